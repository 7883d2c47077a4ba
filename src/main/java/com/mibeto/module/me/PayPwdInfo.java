/*
 * Carries one boolean state flag on top of BaseModule.
 */
package com.mibeto.module.me;

import com.mibeto.module.BaseModule;

public class PayPwdInfo extends BaseModule {

    public boolean state;

}
