/*
 * Shows the about screen with a left-style header and fills one text view with the app name
 * followed by the formatted local version text.
 */
package com.mibeto.ui;

import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AppUtils;

/**
 * 关于我们页面
 */
public class AboutActivity extends TextHeaderActivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "关于我们");
    }

    @Override
    public void initView() {
        TextView about_1_tv = findViewById(R.id.about_1_tv);
        // The version name is the format argument of local_version_str, and the result is joined
        // straight onto the app name with no separator added here.
        about_1_tv.setText(getString(R.string.app_name)+
                getString(R.string.local_version_str, AppUtils.getVersionName(this)));
    }

}
