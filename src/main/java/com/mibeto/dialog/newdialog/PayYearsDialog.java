/*
 * Builds a list dialog of payment terms and reports the chosen number of years with its label.
 */
package com.mibeto.dialog.newdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 选择缴费年限: a list of 1 to 5 years; a choice reports the number of years and its label.
 */
public class PayYearsDialog {

    private static final int MAX_YEARS = 5;

    public interface OnYearsSelectListener {
        void onYearsSelect(int years, String label);
    }

    private final AlertDialog dialog;

    public PayYearsDialog(Context context, final OnYearsSelectListener listener) {
        // The labels run from "1年" to "5年" and are built once in the constructor; index i holds
        // year i+1.
        final String[] labels = new String[MAX_YEARS];
        for (int i = 0; i < MAX_YEARS; i++) {
            labels[i] = (i + 1) + "年";
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("缴费年限")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which is the zero-based row, so the third row reports 3 years and the
                        // label "3年".
                        listener.onYearsSelect(which + 1, labels[which]);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
