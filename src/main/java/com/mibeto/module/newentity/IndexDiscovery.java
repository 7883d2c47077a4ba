/*
 * Flat string record for one home-page discovery item, including its image, amount and start and
 * end times.
 */
package com.mibeto.module.newentity;

public class IndexDiscovery {

    public String n_id;

    public String n_name;

    public String n_helpmonry;// 救助金

    public String n_survey; // 关注

    public  String n_txurl;// 图片

    public String n_plan;   // 计划融资

    public String start_time; // 活动开始时间
    public String end_time; // 活动结束时间
}
