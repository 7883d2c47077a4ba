package com.mibeto.module.newentity;

public class ApplyingInfo {

    public String v_id;//	string	申请id 必须(不显示字段)
    public String p_id;//	string	计划id 必须(不显示字段)

    public String start_time;//	timesamp	申请时间 必须(小标题+内容)
    public String v_name;//	string 申请人姓名 必须(小标题+内容)
    public String v_balance;//	string	审核状态 必须(小标题+内容)
    public String p_introduction;//	string	互助名称 必须(小标题+内容)
    /**
     * The amount is kept as text despite being a float, so parse it before use.
     */
    public String minmoney;//	float	金额 必须(小标题+内容)
}
