/*
 * Product detail fields: text id, name, jingle and price, a voucher flag, an int cart flag, double
 * gcgx prices, purchase limits, and two spec lists, one flat and one grouped.
 */
package com.mibeto.module.product.priducts;

import java.util.List;

//商品信息的Model
public class GoodInfo {
    public String goods_id;
    public String goods_name;
    public String goods_jingle;
    public String goods_price;
    public String remark;
    public int goods_salenum;
    public String xs_time;
    public String down_price;

    @Override
    public String toString() {
        // Prints only some of the fields; remark, sale count, xs_time, down_price, cart and both
        // limits are left out.
        return "GoodInfo{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_jingle='" + goods_jingle + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", voucher=" + voucher +
                ", gcgx_type='" + gcgx_type + '\'' +
                ", gcgx_price=" + gcgx_price +
                ", gcgx_line_through_price=" + gcgx_line_through_price +
                ", evaluation_count=" + evaluation_count +
                ", spec=" + spec +
                ", spec_detail=" + spec_detail +
                '}';
    }

    //        "voucher":商品优惠券,true是有优惠券,false是没有优惠券
    public boolean voucher;
    //       是否可以加入购物车(int),1是,0否
    public int cart;

    //    "gcgx_type": "家政服务",
    public String gcgx_type;
    //    "gcgx_price": 0,
    public double gcgx_price;
    //    "gcgx_line_through_price": 0,
    public double gcgx_line_through_price;
    //    "evaluation_count": 0,
    public int evaluation_count;
    /**
     * A flat list in which each item pairs a spec's id and name with one value.
     */
    public List<SpecificationItem> spec;//商品的 规格类型
    public List<SpecificationKey> spec_detail;//商品的规格包括 类型的具体

    /**
     * Both limits read 0 when never set, since that is Java's default for an int field.
     */
    public int lower_limit; // 商品的最少购买数量
    public int upper_limit;// 商品的最多购买数量
}
