/*
 * One time-limited discount goods entry: discount and goods ids, store, names and explanation,
 * normal and discounted price, image, sale window, state and recommend flags, all as strings.
 */
package com.mibeto.module.home;

public class HomeProduct2 {

    public String xianshi_goods_id;//" => "13",
    public String xianshi_id;//" => "65",
    public String goods_id;//" => "3",
    public String xianshi_name;//" => "全部商品服务站限时折扣9.4折",
    public String xianshi_title;//" => "全部商品限时折扣9.4折",
    public String xianshi_explain;//" => "全部商品服务站限时折扣9.4折~",
    public String store_id;//" => "2",
    public String goods_name;//" => "生机果大果3000g",
    public String goods_price;//" => "35.90",
    /**
     * The sample pairs goods_price "35.90" with xianshi_price "0.20", both decimal strings, so
     * arithmetic on them needs parsing first.
     */
    public String xianshi_price;//" => "0.20",
    public String goods_image;
    public String start_time;//" => "1571760000",
    public String end_time;//" => "1575133200",
    public String lower_limit;//" => "2",
    public String state;//" => "1",
    public String xianshi_recommend;//" => "0",
    public String gc_id_1;//" => "1",
    /**
     * A String here, but an int in ContentObject, which carries the same discount fields.
     */
    public String time;//" => 1575071076
}
