/*
 * Plain record of one browsed product, every field a String named after the keys of the commented
 * JSON sample; toString renders all fields as name='value' pairs.
 */
package com.mibeto.module.product;

public class Product {

    //    "goods_id": "1",
//            "goods_name": "优惠券1",
//            "goods_promotion_price": "10.00",
//            "goods_promotion_type": "0",
//            "goods_marketprice": "10.00",
//            "goods_price": "0.00",
//            "goods_image": "",
//            "store_id": "31",
//            "gc_id": "1",
//            "gc_id_1": "0",
//            "gc_id_2": "0",
//            "gc_id_3": "0",
//            "browsetime": "1518675095",
//            "goods_image_url": ""
    public String goods_id;
    /**
     * Prices, ids and category levels stay as text exactly as the sample shows them, e.g. "10.00",
     * so any arithmetic or comparison needs explicit parsing by the caller, which fails on empty
     * values.
     */
    public String goods_name;
    public String goods_promotion_price;
    public String goods_promotion_type;
    public String goods_marketprice;
    public String goods_price;
    public String goods_image;
    public String store_id;
    public String gc_id;
    public String gc_id_1;
    public String gc_id_2;
    public String gc_id_3;
    public String browsetime;
    public String goods_image_url;
    /**
     * These two fields have no key in the commented sample above.
     */
    public String browsetime_day;
    public String browsetime_text;


    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order; a null field appears as the text null
        // inside the quotes, e.g. goods_image='null'.
        return "Product{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_promotion_price='" + goods_promotion_price + '\'' +
                ", goods_promotion_type='" + goods_promotion_type + '\'' +
                ", goods_marketprice='" + goods_marketprice + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", goods_image='" + goods_image + '\'' +
                ", store_id='" + store_id + '\'' +
                ", gc_id='" + gc_id + '\'' +
                ", gc_id_1='" + gc_id_1 + '\'' +
                ", gc_id_2='" + gc_id_2 + '\'' +
                ", gc_id_3='" + gc_id_3 + '\'' +
                ", browsetime='" + browsetime + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", browsetime_day='" + browsetime_day + '\'' +
                ", browsetime_text='" + browsetime_text + '\'' +
                '}';
    }
}
