package com.mibeto.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.SharePreHelper;

/**
 * 启动页: restores the saved token, opens HomeActivity and finishes. The launch data (install info
 * read by ShareInstall) is handed on to HomeActivity.
 */
public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManagerUtils.getInstance().setToken(SharePreHelper.getIns().getTextData("_token"));
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}
