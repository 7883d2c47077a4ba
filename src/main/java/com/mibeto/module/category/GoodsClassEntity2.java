/*
 * Reply payload of goodsClass(gcId): second-level categories with their children.
 */
package com.mibeto.module.category;

import com.mibeto.module.BaseModule;

import java.util.List;

public class GoodsClassEntity2 extends BaseModule {
    public List<GoodsClass2> class_list;
}
