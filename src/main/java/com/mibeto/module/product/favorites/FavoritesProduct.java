/*
 * One favourited product as six strings matching the commented JSON sample; in that sample
 * goods_id and fav_id carry the same value, and the price stays text.
 */
package com.mibeto.module.product.favorites;

/**
 * 描述：收藏的商品
 */
public class FavoritesProduct {

    //        "goods_id": "511",
    //                "fav_id": "511",
    //                "goods_name": "红米Note4八核金属智能手机指纹移动联通双4G全网通4X内存64G存储双卡双待",
    //                "goods_price": "1458.00",
    //                "store_id": "38",
    //                "goods_image_url": ""
    public String goods_id;
    public String fav_id;
    public String goods_name;
    public String goods_price;
    public String store_id;
    public String goods_image_url;
}
