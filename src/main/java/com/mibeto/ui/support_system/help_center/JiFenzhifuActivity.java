/*
 * Shows a scanned store's name and number under the 积分支付 title. The screen only displays what the
 * Intent carries.
 */
package com.mibeto.ui.support_system.help_center;

import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.ui.base.TextHeaderActivity;

/**
 * 积分支付: shows the scanned store, its name from OBJECT_EXTRA and its id from STRING_EXTRA.
 */
public class JiFenzhifuActivity extends TextHeaderActivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_jifenzhifu);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "积分支付");
    }

    /**
     * The name is shown as given; the id is shown after the 店铺编号： label.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(R.id.jifen_store_name)).setText(getIntent().getStringExtra("OBJECT_EXTRA"));
        ((TextView) findViewById(R.id.jifen_store_id)).setText("店铺编号：" + getIntent().getStringExtra("STRING_EXTRA"));
    }
}
