package com.mibeto.module;

/**
 * 版本信息
 */
public class Versions extends BaseModule {
    public boolean need_update;//是否需要更新
    public String url;//下载地址
    public String message;//更新说明
}
