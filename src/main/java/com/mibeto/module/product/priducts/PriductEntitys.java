package com.mibeto.module.product.priducts;

import com.mibeto.module.BaseModule;
import com.mibeto.module.cart.GiftProduct;

import java.util.List;
import java.util.Map;

/**
 * Product detail payload. Every nested object and list stays null unless filled, so check each one
 * before reading it.
 */
public class PriductEntitys extends BaseModule {

    public GoodInfo goods_info;//商品的所以信息  复合型的数据
    /**
     * Uses the same Geval type as GevalEntity, so changes to Geval affect both.
     */
    public List<Geval> goods_eval_list;//商品的评论数据  是 集合
    public List<CommendGoods> goods_commend_list;//商品的 相关 数据。集合
    public GoodsHairInfo goods_hair_info; //商品送货的信息源。
    public StoreProduct store_info; //商品的 店铺信息
    //    "is_favorate": false,
    public boolean is_favorate;
    //    "spec_list": {
    //        "1": "1",
    //        "2": "2"
    //    },
    public Map<String, String> spec_list;

    /**
     * Several image addresses in one string. Split it on commas before use.
     */
    public String goods_image; //商品的 几张轮播 图,以逗号分隔
    public List<GiftProduct> gift_array; //商品赠品
}
