package com.mibeto.ui.me;

import com.mibeto.R;
import com.mibeto.ui.base.TextHeaderActivity;

/**
 * 申请互助: its callers pass nothing, so the screen is its header and title.
 */
public class MeApplyHelpActivity extends TextHeaderActivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_me_apply_help);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "申请互助");
    }

    @Override
    public void initView() {

    }
}
