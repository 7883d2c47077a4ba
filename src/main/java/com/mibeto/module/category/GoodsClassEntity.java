/*
 * Reply payload of goodsClass(), listing first-level categories.
 */
package com.mibeto.module.category;

import com.mibeto.module.BaseModule;

import java.util.List;

public class GoodsClassEntity extends BaseModule {
    public List<GoodsClass> class_list;
}
