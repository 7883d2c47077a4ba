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
        show("本案例已通过审核并在公示期内公示，互助金由全体成员分摊。如有异议，请在公示期内联系客服。");
    }
}
