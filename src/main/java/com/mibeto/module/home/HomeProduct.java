/*
 * One goods entry in a HomeGoods section: image, name, promotion price and id, all strings.
 */
package com.mibeto.module.home;

public class HomeProduct {


    public String goods_image;
    public String goods_name;
    public String goods_promotion_price;
    public String goods_id;
}
