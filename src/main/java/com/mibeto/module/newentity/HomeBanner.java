/*
 * One carousel entry: a title, an ImageEntity picture and an addr string.
 */
package com.mibeto.module.newentity;

/***
 * 首页轮播图
 */
public class HomeBanner {

    public String title;
    public ImageEntity url;
    public String addr;
}
