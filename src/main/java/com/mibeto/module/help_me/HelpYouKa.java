/*
 * Holds one card application record with holder, card number, mobile, request time and a string
 * state (0 requested, 1 handled).
 */
package com.mibeto.module.help_me;

import java.io.Serializable;

public class HelpYouKa implements Serializable {


    public String id;//" => "1",
    public String member_id;//" => "4",
    public String name;
    public String card_number;
    /**
     * Numeric, unlike the string state: 0 debit card, 1 credit card.
     */
    public int type;//" => 1//0借记卡1信用卡
    public String mobile;
    public String time;//" => "1568537555"//申请时间
    public String state;//" => 0//0申请1已处理
}
