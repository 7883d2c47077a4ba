/*
 * Carries a single string field, predepoit, on top of BaseModule.
 */
package com.mibeto.module.me;

import com.mibeto.module.BaseModule;

/**
 * 描述：账户余额
 */
public class AssetEntity extends BaseModule {

    public String predepoit;
}
