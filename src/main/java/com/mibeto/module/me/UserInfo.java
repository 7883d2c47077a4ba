/*
 * Flat data holder for the user-centre page: integer counts of favourite stores, favourite goods,
 * orders in each pending state and returns, plus name, level name and avatar strings.
 */
package com.mibeto.module.me;

import com.mibeto.module.BaseModule;

/**
 * 描述：用户中心页用户信息实体
 */
public class UserInfo extends BaseModule {

    public int favorites_store;
    public int favorites_goods;
    public int order_nopay_count;
    public int order_notakes_count;
    public int order_noreceipt_count;
    public int order_noeval_count;
    public int returns;
    public String user_name;
    public String level_name;
    public String avatar;
}
