/*
 * Wraps a single UserInfo from the same package under member_info.
 */
package com.mibeto.module.me;

import com.mibeto.module.BaseModule;

public class UserInfoEntity extends BaseModule {

    public UserInfo member_info;

}
