/*
 * Holds one item of a home-page content block in a flat shape that serves both layout tiles and
 * discounted goods. Layout fields come as image, type and data triples for one main tile, one
 * square tile and three rectangles, where type names the kind of target and data holds its value.
 * The remaining fields describe one time-limited discount goods entry: the same set HomeProduct2
 * has, plus goods_promotion_price. All fields are strings except time, which is an int.
 */
package com.mibeto.module.home;

public class ContentObject {

    public String title;//": "精品推荐"
    public String image;
    public String type;//": "keyword"
    /**
     * data holds the value for type; in the sample, type "keyword" pairs with a comma-separated
     * list of two terms, so one tile can carry several keywords.
     */
    public String data;//": "滤芯,饮水机"
    public String square_image;
    public String square_type;//": "keyword",
    public String square_data;//": "滤芯,饮水机",
    public String rectangle1_image;
    public String rectangle1_type;//": "keyword",
    public String rectangle1_data;//": "滤芯,饮水机",
    public String rectangle2_image;
    public String rectangle2_type;//": "keyword",
    public String rectangle2_data;//": "滤芯,饮水机",
    public String rectangle3_image;
    public String rectangle3_type;//": "keyword",
    public String rectangle3_data;//": "滤芯,饮水机",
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
     * Prices are decimal strings; the sample pairs goods_price "35.90" with xianshi_price "0.20",
     * so any comparison or sum needs parsing first.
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
     * An int, while start_time and end_time are strings and HomeProduct2 keeps time as a String,
     * so code moving data between the two types must convert it.
     */
    public int time;//" => 1575071076
    public String goods_promotion_price;//" => "0.2",

    /**
     * Lists every field; a null field prints as the word null inside its quotes, since string
     * concatenation turns null into "null".
     */
    @Override
    public String toString() {
        return "ContentObject{" +
                "title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", type='" + type + '\'' +
                ", data='" + data + '\'' +
                ", square_image='" + square_image + '\'' +
                ", square_type='" + square_type + '\'' +
                ", square_data='" + square_data + '\'' +
                ", rectangle1_image='" + rectangle1_image + '\'' +
                ", rectangle1_type='" + rectangle1_type + '\'' +
                ", rectangle1_data='" + rectangle1_data + '\'' +
                ", rectangle2_image='" + rectangle2_image + '\'' +
                ", rectangle2_type='" + rectangle2_type + '\'' +
                ", rectangle2_data='" + rectangle2_data + '\'' +
                ", rectangle3_image='" + rectangle3_image + '\'' +
                ", rectangle3_type='" + rectangle3_type + '\'' +
                ", rectangle3_data='" + rectangle3_data + '\'' +
                ", xianshi_goods_id='" + xianshi_goods_id + '\'' +
                ", xianshi_id='" + xianshi_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", xianshi_name='" + xianshi_name + '\'' +
                ", xianshi_title='" + xianshi_title + '\'' +
                ", xianshi_explain='" + xianshi_explain + '\'' +
                ", store_id='" + store_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", xianshi_price='" + xianshi_price + '\'' +
                ", goods_image='" + goods_image + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", lower_limit='" + lower_limit + '\'' +
                ", state='" + state + '\'' +
                ", xianshi_recommend='" + xianshi_recommend + '\'' +
                ", gc_id_1='" + gc_id_1 + '\'' +
                ", time='" + time + '\'' +
                ", goods_promotion_price='" + goods_promotion_price + '\'' +
                '}';
    }
}
