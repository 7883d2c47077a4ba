/*
 * Holds one goods entry with id, name, price, promotion price and image URL, all kept as strings;
 * toString prints every field in single quotes.
 */
package com.mibeto.module.product.priducts;

public class CommendGoods {
    public String goods_id;
    public String goods_name;
    public String goods_price;
    public String goods_promotion_price;
    public String goods_image_url;

    @Override
    public String toString() {
        return "CommendGoods{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", goods_promotion_price='" + goods_promotion_price + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                '}';
    }
}
