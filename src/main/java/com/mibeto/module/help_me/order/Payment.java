/*
 * One payment method: its code, display name and an int state where 0 is disabled and 1 enabled.
 */
package com.mibeto.module.help_me.order;

public class Payment {

    public String payment_code;//" => "wxpay",//支付方式:wxpay微信,alipay支付宝
    public String payment_name;//" => "微信支付",//支付方式名称
    public int state;//" => ""状态:0-禁用1-启用
}
