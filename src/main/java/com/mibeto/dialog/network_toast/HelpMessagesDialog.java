package com.mibeto.dialog.network_toast;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.mibeto.R;

/**
 * 提示对话框: a message and one button that closes it and calls the listener, if any.
 */
public class HelpMessagesDialog {

    protected final Dialog dialog;
    private View.OnClickListener listener;

    public HelpMessagesDialog(Activity activity) {
        this(activity, R.layout.dialog_help_messages);
    }

    /**
     * layout holds message_tv and the confirm button.
     */
    protected HelpMessagesDialog(Activity activity, int layout) {
        dialog = new Dialog(activity);
        dialog.setContentView(layout);
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(v);
            }
        });
    }

    /**
     * Closes the dialog and hands the click on to the listener.
     */
    protected void close(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void show(String message) {
        ((TextView) dialog.findViewById(R.id.message_tv)).setText(message);
        dialog.show();
    }
}
