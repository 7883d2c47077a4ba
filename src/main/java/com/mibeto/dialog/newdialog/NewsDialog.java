package com.mibeto.dialog.newdialog;

import android.app.Activity;

import com.mibeto.dialog.network_toast.HelpMessagesDialog;

/**
 * 公示说明: tells how a published help case came about; its button closes it.
 */
public class NewsDialog extends HelpMessagesDialog {

    public NewsDialog(Activity activity) {
        super(activity);
    }

    public void show() {
        show("本案例经平台审核后公示。");
    }
}
