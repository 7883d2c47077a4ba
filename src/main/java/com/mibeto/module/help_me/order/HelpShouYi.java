package com.mibeto.module.help_me.order;

public class HelpShouYi {


    public String id;//": "106",
    public Long tag;//用此参数做ID
    public String cats;//" => "1",//积分渠道模块
    public String note;//": "返还",
    public String member_id;//" => "1"//所属会员ID
    public String order_id;//" => "49"//所属订单ID
    public String points;//" => "10.000"//调整积分
    /**
     * Balance after applying points; with type 0 the sample implies 5084.920 − 10.000 = 5074.920
     * before.
     */
    public String change_points;//" => "5084.920"//调整后的助力积分
    public int type;//" => "0"//0增加1减少
    public String types;//" => "推荐群"//原因
    public String order_fee;//" => "10.0000"//原订单金额
    public String time;//" => "1546527658"//调整时间
    public String user_name;//微信昵称
}
