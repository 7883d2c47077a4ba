package com.mibeto.ui.me;

import android.content.Intent;
import android.view.View;

import com.mibeto.R;
import com.mibeto.ui.base.ImageHeaderActivity;

/**
 * Yes-or-no step before applying. 否 closes this screen, and 是 opens MeAddApplyingActivity.
 */
public class HomeApplyingDetialActivity extends ImageHeaderActivity {
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_homeapplyingdetails_layout);
    }

    @Override
    public void initTitleBar() {
        String title = getIntent().getStringExtra("STRING_EXTRA");
        initHeaderStyle(HeaderStyle.BOTH, title, R.mipmap.icon_news);
    }

    @Override
    public void initView() {
        findViewById(R.id.no_tv).setOnClickListener(this);//否
        findViewById(R.id.yes_tv).setOnClickListener(this);//是
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.no_tv:
                finish();
                break;
            case R.id.yes_tv:
                intent = new Intent(this, MeAddApplyingActivity.class);
                // This screen is not finished, so Back from the apply form returns here.
                startActivity(intent);
                break;
        }
    }
}
