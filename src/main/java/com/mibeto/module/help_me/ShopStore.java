package com.mibeto.module.help_me;

public class ShopStore {


    /**
     * An int, so a missing value reads as 0, the pending state.
     */
    public int state;//: "0",//     state: 状态：0为待审核状态，1为审核通过，2为审核失败
    public String add_time;//": "1568480917",//提交时间
    public String examine_time;//": "",//审核时间
    public String msg;//": ""//失败原因
}
