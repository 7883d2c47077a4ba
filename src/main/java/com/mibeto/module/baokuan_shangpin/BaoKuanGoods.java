/*
 * One activity product: its id, name, image and promotion price, all strings.
 */
package com.mibeto.module.baokuan_shangpin;

import java.io.Serializable;

/**
 * 活动商品
 */
public class BaoKuanGoods implements Serializable {
    public String goods_id;
    public String goods_name;
    public String goods_image;
    public String goods_promotion_price;
}
