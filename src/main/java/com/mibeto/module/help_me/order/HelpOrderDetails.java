package com.mibeto.module.help_me.order;

import com.mibeto.module.Level;

import java.util.List;

public class HelpOrderDetails {

    public String order_sn;//" => '2512X30182',//订单号
    public String order_fee;//" => '500.0000',//金额
    public String return_time;//" => ,//退款时间
    public String add_time;//" => 1562052291,//时间
    /**
     * order_desc is a list and type a String here, unlike the String and int in HelpOrder.
     */
    public List<Level> order_desc;//订单备注
    public String note;//" => '充值助力积分',//充值助力积分
    public List<Level> content;//": {
    public String pay_type;//" => '2',//1.余额 2.微信 3.支付宝
    public String type;//" => 1,//订单类型
    public int state;//" => 1,//状态
    public boolean show_delivery;//true// 1显示物流信息0不显示
    public String title;//": "下单账户",//标题
    public String message_id;//": "7"消息ID
}
