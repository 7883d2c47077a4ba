/*
 * Holds one withdrawal request record: member, holder name, card number, bank, request time and a
 * state flag (0 requested, 1 handled).
 */
package com.mibeto.module.help_me;

import java.io.Serializable;

public class HelpTiXian implements Serializable {

    public String id;//" => "2",
    public String member_id;//" => "4",
    public String name;
    public String card_number;
    public String time;//" => "1568638230"//申请提现时间
    public String state;//" => 0//0申请1已处理
    public String bank;//" => "交通银行"
}
