package com.mibeto.dialog.network_toast;

import android.app.Activity;
import android.view.View;

import com.mibeto.R;

/**
 * 确认对话框: a message with 取消 and 确定. Either button closes it and calls the listener with
 * itself, so the listener tells them apart by id (R.id.cancel / R.id.confirm).
 */
public class HelpMessagesDialog2 extends HelpMessagesDialog {

    public HelpMessagesDialog2(Activity activity) {
        super(activity, R.layout.dialog_help_messages2);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(v);
            }
        });
    }
}
