package com.mibeto.module.newentity;

/***平账实体***/
public class PingZentity {

    /**
     * The amount is held as text, so parse it before arithmetic.
     */
    public String v_money;//	float	融资类型
    public String start_time;//	timesamp	筹款开始时间
    public String end_time;//	timesamp	筹款结束日期
    public String wait_time;//	timesamp	等待期
    public String p_introduction;//	string	互助名
    public String v_name;//	string	成员姓名
    public String v_idcard;//	string	身份证号
    public String v_balance;//	string	申请状态
    public String photo;//	string	图片地址
    /**
     * The member number is text, so leading zeros survive.
     */
    public String v_num;//	string	会员号
}
