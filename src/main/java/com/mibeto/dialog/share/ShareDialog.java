/*
 * Opens the system share chooser with the stored URL as plain text.
 */
package com.mibeto.dialog.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 分享: shares the link through the platform's share sheet.
 */
public class ShareDialog {

    private Activity activity;
    private String url;

    public ShareDialog(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * anchor is not read; the chooser appears wherever the platform places it.
     */
    public void showDialog(View anchor) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
