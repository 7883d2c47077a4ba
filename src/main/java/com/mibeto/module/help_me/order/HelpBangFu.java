package com.mibeto.module.help_me.order;

public class HelpBangFu {

    public String id;//: "1",//编号
    /**
     * Boxed Long, so it stays null until assigned; unboxing it before then throws.
     */
    public Long tag;//用此参数做ID
    public String member_id;//": "4",//用户ID
    public String order_id;//": "4",//订单ID
    public String points;//": "820",//原积分
    public String recharge_fee;//": "3000.00",//充值金额
    public String helpcenter_proportion;//": "0.00",//调整比例
    public String change_points;//": "9.74",//调整积分
    public String back_count;//": "100",//返还次
    public String last_back_time;//": "1568638237",//最后返还时间
    public String add_time;//": "1562251194",//添加时间
    public int state;//": "1"//状态:0待助力1助力中2助力完成
}
