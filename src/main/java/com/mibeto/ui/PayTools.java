package com.mibeto.ui;

import android.app.Activity;

import com.alipay.Alipay;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;

/**
 * 支付: hands the order string from the backend to Alipay and shows the outcome.
 */
public class PayTools {

    private Activity activity;

    public PayTools(Activity activity) {
        this.activity = activity;
    }

    /**
     * status is the backend's order status: 0 the order was made, anything else it failed.
     */
    public void doAlipay(String orderString, int status) {
        HelpMessagesDialog messagesDialog = new HelpMessagesDialog(activity);
        if (status != 0) {
            messagesDialog.show("下单失败");
        } else if (new Alipay(activity).pay(orderString)) {
            messagesDialog.show("支付成功");
        } else {
            messagesDialog.show("支付未完成");
        }
    }
}
