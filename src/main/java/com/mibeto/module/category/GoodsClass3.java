/*
 * A third-level category. CategoryAdapter groups these by gcParentId, which is a boxed Long and so
 * may be null.
 */
package com.mibeto.module.category;

import java.io.Serializable;

/**
 * 三级分类; gcParentId/gcParentName 为所属二级分类, 用于分组的头部
 */
public class GoodsClass3 implements Serializable {
    public String gcParentName;
    public Long gcParentId;
    public String categoryImage;
    public String gc_id;
    public String gc_name;
}
