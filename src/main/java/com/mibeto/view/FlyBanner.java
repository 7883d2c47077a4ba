/*
 * An image carousel: setImagesUrl() resets to the first image and, for two or more, starts a
 * self-reposting Runnable on the Handler that advances every INTERVAL. showImage() alone sets
 * position, loads the image through GlideUtils and updates the "n/total" label at bottom right. A
 * tap reports the current position to the listener, and detaching from the window removes the
 * pending Runnable so the loop stops.
 */
package com.mibeto.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibeto.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: shows one image of the list at a time, moves to the next every 3 s and reports a tap
 * with the position of the image shown.
 */
public class FlyBanner extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final long INTERVAL = 3000;

    private final ImageView imageView;
    private final TextView indicatorView;
    private final Handler handler = new Handler();
    private List<String> imagesUrl = new ArrayList<>();
    /**
     * Always 0 for an empty list, otherwise in 0..size-1, since only showImage() writes it.
     */
    private int position;
    private OnItemClickListener onItemClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showImage(position + 1);
            // The Runnable reposts itself, so removeCallbacks(next) is the only way it stops.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorView = new TextView(context);
        indicatorView.setTextColor(0xFFFFFFFF);
        indicatorView.setPadding(8, 4, 8, 4);
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check excludes an empty list, where position is 0 but there is no item
                // to report.
                if (onItemClickListener != null && position < imagesUrl.size()) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public void setImagesUrl(List<String> imagesUrl) {
        // The caller's list is kept, not copied, and must be non-null.
        this.imagesUrl = imagesUrl;
        // Removing the pending Runnable first keeps a second call from running two loops at once.
        handler.removeCallbacks(next);
        showImage(0);
        if (imagesUrl.size() > 1) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void showImage(int index) {
        // With three URLs, showImage(3) wraps to 0, so the label goes from "3/3" back to "1/3".
        position = imagesUrl.isEmpty() ? 0 : index % imagesUrl.size();
        if (imagesUrl.isEmpty()) {
            imageView.setImageDrawable(null);
            indicatorView.setText("");
            return;
        }
        // The cast needs the view to sit in an Activity context.
        GlideUtils.loadImage((Activity) getContext(), imagesUrl.get(position), imageView);
        indicatorView.setText((position + 1) + "/" + imagesUrl.size());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }
}
