package com.mibeto.module.home;

public class Banner {

    public String image;//banner信息
    /**
     * Optional, so it may be null; guard before comparing.
     */
    public String type;//产品类型 （可选）
    public String data;//跳转
}
