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
        this(activity, R.layout.dialog_confirm);
    }

    /**
     * layout holds message_tv, confirm and cancel.
     */
    protected ConfirmDialog(Activity activity, int layout) {
        super(activity, layout);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
