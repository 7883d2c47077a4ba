/*
 * Gives each screen a text header and a single click entry point. The header ids are looked up in
 * the content layout, so initHeaderStyle works only after setContentLayout. onClick sends the back
 * view to onLeftClick, which finishes the screen by default. It sends the right text or right
 * image to onRightClick, and every other view to performClick. Subclasses therefore register their
 * own views with setOnClickListener(this) and override performClick.
 */
package com.mibeto.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mibeto.R;
import com.mibeto.utils.AccountManagerUtils;

/**
 * Screen with the text header (layout header_text_layout included in each screen's layout).
 * onCreate calls setContentLayout, initTitleBar and initView in that order.
 */
public abstract class TextHeaderActivity extends BaseActivity implements View.OnClickListener {

    public enum HeaderStyle {
        LEFT,//只有返回
        BOTH//返回和右边按钮
    }

    protected TextView title;
    protected TextView right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run first, because initTitleBar and initView call findViewById on the views
        // this layout creates.
        setContentLayout();
        initTitleBar();
        initView();
    }

    public abstract void setContentLayout();

    public abstract void initTitleBar();

    public abstract void initView();

    public void initHeaderStyle(HeaderStyle style, String titleText) {
        // The right text is empty; with LEFT it is hidden anyway.
        initHeaderStyle(style, titleText, "");
    }

    public void initHeaderStyle(HeaderStyle style, String titleText, String rightText) {
        findViewById(R.id.header_left).setOnClickListener(this);
        title = findViewById(R.id.header_title);
        title.setText(titleText);
        right = findViewById(R.id.header_right);
        right.setText(rightText);
        right.setOnClickListener(this);
        // Only BOTH shows the right text; LEFT sets it to GONE, so it takes no space.
        right.setVisibility(style == HeaderStyle.BOTH ? View.VISIBLE : View.GONE);
    }

    protected void onLeftClick(View view) {
        finish();
    }

    protected void onRightClick(View view) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_left) {
            onLeftClick(v);
        } else if (v.getId() == R.id.header_right || v.getId() == R.id.header_right_iv) {
            onRightClick(v);
        } else {
            performClick(v);
        }
    }

    /**
     * Clicks on the screen's own views.
     */
    public void performClick(View view) {
    }

    public boolean isLogin() {
        return AccountManagerUtils.getInstance().isLogin();
    }

    /**
     * 设置下拉刷新的提示文字
     */
    public void initRefreshListView(Activity activity, PullToRefreshListView listView) {
        BaseFragment.initRefreshLabels(listView);
    }
}
