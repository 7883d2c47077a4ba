package com.mibeto.ui.address;

import com.mibeto.R;
import com.mibeto.ui.base.TextHeaderActivity;

/**
 * 地址管理: opened from the settings screen, which passes nothing to show.
 */
public class AddressActivity extends TextHeaderActivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_address);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "地址管理");
    }

    @Override
    public void initView() {

    }
}
