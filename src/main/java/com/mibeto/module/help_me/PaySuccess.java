/*
 * Carries only the order id returned after a successful payment.
 */
package com.mibeto.module.help_me;

public class PaySuccess {

    public String order_id;//: "店铺开启付款成功",

}
