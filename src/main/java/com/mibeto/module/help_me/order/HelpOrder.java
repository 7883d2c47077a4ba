/*
 * Holds one order row: order and refund numbers, member, amount, type, times, payment state, note,
 * progress and payment type.
 */
package com.mibeto.module.help_me.order;

public class HelpOrder {

    public String id;//" => "1",
    /**
     * A numeric tag kept beside the string id, so code can key rows by a Long.
     */
    public Long tag;//用此参数做ID
    public String order_sn;//" => "2890X840715D",//订单号
    public String return_order_sn;//" => "",//退款单号
    public String member_id;//" => "93",//所属会员
    public String order_fee;//" => "3.0000",//订单金额
    public int type;//" => "1",//类型
    public String return_time;//" => "",//退款时间
    public String add_time;//" => "1562137766",//会员注册时间
    /**
     * state is the int payment flag (0 unpaid, 1 paid), while order_desc is a string tracking
     * progress (0 in progress, 1 done).
     */
    public int state;//" => "1",//状态:0未支付1已支付
    public String note;//" => "店铺开启款",//备注
    public String order_desc;//": "1",//0助力中1助力完成
    public String pay_type;//": "1"//支付类型:1余额，2微信，3阿里支付,5线下支付
}
