/*
 * One favourited store held as strings; the commented sample includes a fav_id key, but this class
 * declares no such field, so that value is not kept here.
 */
package com.mibeto.module.product.favorites;

/**
 * 描述：收藏的店铺
 */
public class FavoritesShop {

    //         "store_id": "13",
//                 "fav_id": "13",
//                 "store_name": "大家乐",
//                 "store_collect": "1",
//                 "fav_time": "1190080238",
//                 "goods_count": "0",
//                 "store_avatar_url": "",
//                 "fav_time_text": "2007年09月18日"
    public String store_id;
    public String store_collect;
    public String store_name;
    public String fav_time;
    public String goods_count;
    public String store_avatar_url;
    public String fav_time_text;
}
