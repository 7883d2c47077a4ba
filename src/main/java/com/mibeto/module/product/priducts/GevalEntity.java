/*
 * Reply body adding a Geval review list to BaseModule's fields.
 */
package com.mibeto.module.product.priducts;

import com.mibeto.module.BaseModule;

import java.util.List;

public class GevalEntity extends BaseModule{

    public List<Geval> goods_eval_list;
}
