/*
 * Extends BaseModule with a payinfo string, a WXEntity named prepay_id and a PayData.
 */
package com.mibeto.tl_pay;

import com.mibeto.module.BaseModule;
import com.mibeto.wxapi.WXEntity;

public class PayEntity extends BaseModule {

    public String payinfo;
    public WXEntity prepay_id;
    public PayData payData;
}
