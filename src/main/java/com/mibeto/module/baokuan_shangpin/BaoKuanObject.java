/*
 * An activity's title, description, banner URL and goods list, as carried in BaoKuanEntity.info.
 */
package com.mibeto.module.baokuan_shangpin;

import java.io.Serializable;
import java.util.List;

/**
 * 活动专题
 */
public class BaoKuanObject implements Serializable {
    public String activity_title;
    public String activity_desc;
    public String activity_banner_url;
    public List<BaoKuanGoods> activity_goods_list;
}
