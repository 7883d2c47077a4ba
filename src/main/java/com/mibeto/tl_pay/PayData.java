/*
 * Holds one payment request as public fields, all strings except orderAmount, which is an int,
 * with no logic of its own.
 */
package com.mibeto.tl_pay;

public class PayData {
    public String ext1;
    public String inputCharset;
    public String merchantId;
    public String orderCurrency;
    public String orderDatetime;
    public String orderNo;
    public String payType;
    public String productName;
    public String receiveUrl;
    public String signMsg;
    public String signType;
    public String version;
    public int orderAmount;
}
