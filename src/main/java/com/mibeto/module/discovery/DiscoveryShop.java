/*
 * One shop in a shop list. Its ids, images, counts and distance are all kept as strings from the
 * reply.
 */
package com.mibeto.module.discovery;

import java.io.Serializable;

/**
 * 店铺
 */
public class DiscoveryShop implements Serializable {
    public String store_id;
    public String store_name;
    public String store_logo;
    public String store_avatar_url;
    public String store_collect;
    public String store_sales;
    public String juli;//距离(km)
    public String introduction;
}
