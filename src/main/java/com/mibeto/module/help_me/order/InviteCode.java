/*
 * Describes one invited member: id, int level (0 ordinary, 1 recommend group, 2 regional group),
 * mobile, nickname and registration time.
 */
package com.mibeto.module.help_me.order;

public class InviteCode {


    public String member_id;//" => "4"//会员ID
    public int user_level;//" => "0"//会员等级0普通会员1推荐群2地区群
    public String member_mobile;//会员手机号
    public String user_name;//会员昵称
    public String register_time;//" => "1561853678"//注册时间
}
