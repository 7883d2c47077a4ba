/*
 * Stand-in for the Handmark PullToRefresh library (not served by any registry): a vertical layout
 * with a label row over the refreshable child. A pull that the mode allows, started where the child
 * can't scroll further, calls the OnRefreshListener2; the child view does the rest.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface ILoadingLayout {
        void setPullLabel(CharSequence label);

        void setReleaseLabel(CharSequence label);

        void setRefreshingLabel(CharSequence label);
    }

    private final T refreshableView;
    private final TextView labelView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    /**
     * The labels start empty, so nothing shows until the app sets them. The library has default
     * pull, release and refreshing texts.
     */
    private CharSequence pullLabel = "", releaseLabel = "", refreshingLabel = "";
    private float downY;
    private int pulling; // 1 from start, -1 from end, 0 none

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        labelView = new TextView(context);
        labelView.setVisibility(GONE);
        // There is only this one label row, at the top, and a pull from the end shows its text
        // there too. The library shows a footer at the bottom for that direction.
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                pullLabel = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                releaseLabel = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                refreshingLabel = label;
            }
        };
    }

    /**
     * Only the label is hidden. No refreshing state is kept, so a new pull can fire the listener
     * again before this is called, unlike the library, which tracks that it is refreshing.
     */
    public void onRefreshComplete() {
        labelView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
                pulling = 1;
            } else if (-dy > touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == 0) {
            return false;
        }
        boolean released = Math.abs(event.getY() - downY) > getHeight() / 6f;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            labelView.setText(released ? releaseLabel : pullLabel);
            labelView.setVisibility(VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int direction = pulling;
            pulling = 0;
            if (!released || listener == null) {
                labelView.setVisibility(GONE);
            } else {
                labelView.setText(refreshingLabel);
                if (direction > 0) {
                    listener.onPullDownToRefresh(this);
                } else {
                    listener.onPullUpToRefresh(this);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            pulling = 0;
            labelView.setVisibility(GONE);
        }
        return true;
    }
}
