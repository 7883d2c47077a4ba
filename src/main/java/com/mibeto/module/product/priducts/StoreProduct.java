package com.mibeto.module.product.priducts;

//店铺的 源头model 复合型数据
public class StoreProduct {
    public String store_id;//店铺的id
    public String store_name;//店铺的 名字
    /**
     * Holds the three store ratings. It stays null unless filled.
     */
    public StoreEntity store_credit;
}
