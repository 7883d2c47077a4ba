/*
 * Holds four plain strings, title, desc, img and url, for a shared link.
 */
package com.mibeto.module.me;

/**
 * 描述：分享的链接
 */
public class ShareLinks {

    public String title;
    public String desc;
    public String img;
    public String url;

}
