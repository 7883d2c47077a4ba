package com.mibeto.wxapi;

import java.io.Serializable;

/**
 * 微信支付信息
 */
public class WXEntity implements Serializable {
}
