/*
 * Stand-in for the Alipay payment SDK (not served by any registry). Payment is a billing service
 * and is not rebuilt: every payment request answers "unpaid", and nothing in the app or in this
 * stand-in can make it answer otherwise.
 */
package com.alipay;

import android.app.Activity;

public class Alipay {

    public Alipay(Activity activity) {
    }

    /**
     * Pays the order described by orderString; true when it was paid. Always false here.
     */
    public boolean pay(String orderString) {
        return false;
    }
}
