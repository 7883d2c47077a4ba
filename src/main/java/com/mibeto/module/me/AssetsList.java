/*
 * Wraps a list of Assets entries in a BaseModule subclass.
 */
package com.mibeto.module.me;

import com.mibeto.module.BaseModule;

import java.util.List;

/**
 * 描述：资产详情
 */
public class AssetsList extends BaseModule {

    public List<Assets> list;

}
