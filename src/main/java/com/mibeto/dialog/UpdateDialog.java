package com.mibeto.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mibeto.R;

/**
 * 版本更新对话框: the update notes and a button that opens the download URL.
 * A forced update can't be cancelled.
 */
public class UpdateDialog {

    private final Activity activity;
    private final Dialog dialog;
    private final boolean force;

    public UpdateDialog(Activity activity, boolean force) {
        this.activity = activity;
        this.force = force;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_update);
        dialog.setCancelable(!force);
        View cancel = dialog.findViewById(R.id.cancel);
        cancel.setVisibility(force ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void show(final String url, String message) {
        ((TextView) dialog.findViewById(R.id.message_tv)).setText(message);
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 浏览器下载新版本
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                if (!force) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
