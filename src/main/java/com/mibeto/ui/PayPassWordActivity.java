package com.mibeto.ui;

import com.mibeto.R;
import com.mibeto.ui.base.TextHeaderActivity;

/**
 * 支付密码: opened after the password code is checked; its caller passes nothing to show.
 */
public class PayPassWordActivity extends TextHeaderActivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pay_password);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "支付密码");
    }

    @Override
    public void initView() {

    }
}
