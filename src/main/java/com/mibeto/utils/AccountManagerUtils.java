/*
 * Holds the signed-in session in one shared object: a token whose presence decides isLogin, two
 * user objects and a HelpSetting, all read and written through plain accessors. getInstance hands
 * every caller the same instance, so a value stored by one screen is what the others read.
 */
package com.mibeto.utils;

import android.text.TextUtils;

import com.mibeto.module.HelpSetting;
import com.mibeto.module.HelpUserInfo;
import com.mibeto.module.MUser;

/**
 * 帐号管理
 */
public class AccountManagerUtils {

    public String token;

    public HelpSetting getHelpSetting() {
        return helpSetting;
    }

    public void setHelpSetting(HelpSetting helpSetting) {
        this.helpSetting = helpSetting;
    }

    public HelpSetting helpSetting;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private static AccountManagerUtils accountUtils;

    /**
     * 私有化构造函数
     */
    private AccountManagerUtils() {
    }

    /**
     * 用于获取单例模式
     */
    public static AccountManagerUtils getInstance() {
        // Created on the first call and kept in the static field, so all later calls return this
        // same object and its stored state.
        if (accountUtils == null) {
            // 需要添加同步锁，保证获取的为单例
            accountUtils = new AccountManagerUtils();
        }
        return accountUtils;
    }

    /**
     * 用户获取是否登录
     *
     * @return bool 是否登录
     */
    public boolean isLogin() {
        // Any non-empty token counts as logged in; both null and an empty string count as logged
        // out.
        return !TextUtils.isEmpty(token);
    }

    private MUser user;//用户

    private HelpUserInfo help_user;//新的用户

    public MUser getUser() {
        return user;
    }

    public HelpUserInfo getHelpUser() {
        return help_user;
    }

    public String getUserkey() {
        // Returns "" rather than null when no user is stored, so callers can use the key without a
        // null check.
        return user == null ? "" : user.key;
    }

    /**
     * 保存用户
     *
     * @param user
     */
    public void setUser(MUser user) {
        this.user = user;
    }

    /**
     * 保存助帮用户
     *
     * @param user
     */
    public void setHelp_user(HelpUserInfo user) {
        this.help_user = user;
    }

    /**
     * 重置为null
     */
    public void reset() {
        // Clears only user; token, help_user and helpSetting keep their values, so isLogin still
        // follows the token.
        this.user = null;
    }

}
