package com.mibeto.module;

/**
 * 助帮用户
 */
public class HelpUserInfo extends BaseModule {
}
