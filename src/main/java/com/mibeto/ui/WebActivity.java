/*
 * Shows a web page in CustWebView, with a header title chosen by the "TYPE" extra.
 */
package com.mibeto.ui;

import com.mibeto.R;
import com.mibeto.module.Constant;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.view.CustWebView;

/**
 * 网页: "TYPE" is a Constant.WebType ordinal that picks the title, "STRING_EXTRA" the address.
 */
public class WebActivity extends TextHeaderActivity {

    /**
     * This array is indexed by Constant.WebType ordinal, so its order has to follow the enum's
     * declaration order.
     */
    private static final String[] TITLES = {"用户协议", "公告", "详情", "关于我们"};

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initTitleBar() {
        // When "TYPE" is absent, the BANNER ordinal is used.
        int type = getIntent().getIntExtra("TYPE", Constant.WebType.BANNER.ordinal());
        initHeaderStyle(HeaderStyle.LEFT, TITLES[type]);
    }

    @Override
    public void initView() {
        CustWebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra("STRING_EXTRA"));
    }
}
