/*
 * A second-level category with a numeric id, a name and its third-level children.
 */
package com.mibeto.module.category;

import java.io.Serializable;
import java.util.List;

/**
 * 二级分类, child为三级分类
 */
public class GoodsClass2 implements Serializable {
    public long gc_id;
    public String gc_name;
    public List<GoodsClass3> child;
}
