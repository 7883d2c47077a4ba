/*
 * Holds one card record as the server returns it: card number, back-side code, add, expiry and
 * receive times as raw strings, plus a state with its text.
 */
package com.mibeto.module.help_me;

import java.io.Serializable;

public class HuiMinCard implements Serializable {

    public String id;//": "1",
    public String member_id;//": "4",
    public String card_number;
    public String card_back_number;//卡背面字符串
    public String add_time;//": "1568273086"
    /**
     * State is a string code (0 under review, 1 expired, 2 pending review), and state_desc carries
     * the matching text to show.
     */
    public String state;//": "2",//0审核1已过期2待审核
    public String state_desc;//": "已失效, 详情请查看审核结果",//描述
    public String lose_time;//": "1568273086",//失效时间
    public String receive_time;//": "1568637669"//领取时间

    /**
     * Preformatted text forms of the two times; lose_time_text can be empty even when lose_time is
     * set, as the sample shows.
     */
    public String lose_time_text;//": "",
    public String receive_time_text;//": "2019-09-16 23:54:29"

}
