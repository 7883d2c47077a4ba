package com.mibeto.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.mibeto.R;

/**
 * 清除缓存确认框: clicks on R.id.confirm and R.id.cancel go to the listener, which decides
 * when to dismiss.
 */
public class VersionDialog {

    private final Dialog dialog;

    public VersionDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_version);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        dialog.findViewById(R.id.confirm).setOnClickListener(listener);
        dialog.findViewById(R.id.cancel).setOnClickListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
