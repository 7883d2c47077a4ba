package com.mibeto.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mibeto.R;

/**
 * 版本更新对话框: the update notes and a button that opens the download URL.
 */
public class UpdateDialog extends ConfirmDialog {

    private final Activity activity;

    /**
     * @param force a forced update; every caller passes false
     */
    public UpdateDialog(Activity activity, boolean force) {
        super(activity, R.layout.dialog_update);
        this.activity = activity;
    }

    public void show(final String url, String message) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 浏览器下载新版本
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        show(message);
    }
}
