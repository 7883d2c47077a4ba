package com.mibeto.module.newentity;

public class NewsPayEntity {

    public String alipay;//	string：【nowater】 支付宝支付信息
    /**
     * The meaning is inverted: 0 is success, so the int default of 0 reads as success.
     */
    public int status;// 1或0 微信扫码支付  1：失败；0：成功

}
