/*
 * A recommended brand: its id, name and picture, all strings.
 */
package com.mibeto.module.category;

import java.io.Serializable;

/**
 * 推荐品牌
 */
public class RecommendClass implements Serializable {
    public String brand_id;
    public String brand_name;
    public String brand_pic;
}
