package com.mibeto.module.newentity;

public class MeCodeEntity {

//    erweima               string：my             二维码图片地址                           ack,token
//    href                       string：my             二维码图片下载地址                  ack,token
//    info               string：my             海报信息语句                                ack,token
    public String erweima;
    /**
     * Each field stays null when absent, so check it before loading images or showing text.
     */
    public String href;
    public String info;
}
