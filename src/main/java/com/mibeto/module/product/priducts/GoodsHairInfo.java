package com.mibeto.module.product.priducts;

import com.mibeto.module.BaseModule;

//商品的 运送 信息的源头 Model
public class GoodsHairInfo extends BaseModule {
    public String area_name; //送到的地方
    //    "content": "至 北京市 天津市 上海市 无货 ",
    public String content;//送货 内容
    //    "if_store_cn": "无货",
    public String if_store_cn;//如果 不能送就是无货
    /**
     * An unset boolean reads as false, so a missing value looks the same as not deliverable.
     */
    public boolean if_store;//是否可以送到。
}
