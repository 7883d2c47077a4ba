/*
 * A first-level category, with a string id and the display name that MenuAdapter shows.
 */
package com.mibeto.module.category;

import java.io.Serializable;

/**
 * 一级分类
 */
public class GoodsClass implements Serializable {
    public String gc_id;
    public String gc_name;
}
