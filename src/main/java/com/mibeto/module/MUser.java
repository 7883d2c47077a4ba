package com.mibeto.module;

/**
 * 用户
 */
public class MUser extends BaseModule {
    public String key;//用户key
    public String userid;//用户id
    public String mobile;//手机号
}
