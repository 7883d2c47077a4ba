package com.mibeto.module.newentity;

public class ApplyingInfoMsg {
    public String p_id; //	string	计划id 必须(不显示字段)
    public String p_phone; //	string	成员电话 必须(小标题+内容)
    public String p_donation;    //	float	金额 必须(小标题+内容)
    public String p_rule;       //	string	使用规则 必须(小标题+内容)
    public String p_event;       //	string	发生事件 必须(小标题+内容)
    public String p_problem;    //	string	疾病或事故 必须(小标题+内容)
    public String p_condition;   //	string	治疗状况 必须(小标题+内容)
    public String p_terms;       //	string	申请条件 必须(小标题+内容)
    public String p_health;      //	string	身体情况 必须(小标题+内容)
    public String p_waiting;     //	string	等待期 必须(小标题+内容)
    public String p_introduction; //	string	成员姓名 必须(小标题+内容)
    public String p_service;     //	string	服务年限 必须(小标题+内容)
    public String p_promise;     //	string	风险承诺 必须(小标题+内容)
    /**
     * The member count and amounts are all text, so parse them before comparing or adding.
     */
    public String p_number;      //	int	会员数量 必须(小标题+内容)
    public String p_balance;     //	string	融资类型
    public String operate_time;  //	timezone	审核时间 必须(不显示字段)
    public String operator;      //	string	操作人员 必须(不显示字段)

    /***标题***/
    public String p_donation_title;    //	float	金额 必须(小标题+内容)
    /**
     * Each *_title field holds heading text that pairs by name with a field above, e.g.
     * p_rule_title with p_rule.
     */
    public String p_rule_title;       //	string	使用规则 必须(小标题+内容)
    public String p_event_title;       //	string	发生事件 必须(小标题+内容)
    public String p_condition_title;   //	string	治疗状况 必须(小标题+内容)
    public String p_waiting_title;     //	string	等待期 必须(小标题+内容)
    public String p_balance_title;     //	string	融资类型 必须(小标题+内容)
}
