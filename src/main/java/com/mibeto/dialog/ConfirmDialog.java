package com.mibeto.dialog;

import android.app.Activity;
import android.view.View;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;

/**
 * 确认对话框: both buttons close it; only confirm calls the listener.
 */
public class ConfirmDialog extends HelpMessagesDialog {

    public ConfirmDialog(Activity activity) {
        super(activity, R.layout.dialog_confirm);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
