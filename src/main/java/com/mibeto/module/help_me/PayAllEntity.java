package com.mibeto.module.help_me;

public class PayAllEntity {

    public String id;//接口编号
    public String name;//选项名称
    /**
     * Amount as text; parse it before any arithmetic.
     */
    public String val;//充值金额
}
