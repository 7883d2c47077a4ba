package com.mibeto.module.newentity;

public class DiscoveryInfoEntity {
    public String n_id;  //int	主键id  必要(不显示字段)
    public String n_name; //string	宝宝姓名 必要(小标题+内容)
    /**
     * n_age and n_sex are int, so an absent value reads as 0 and can't be told apart from a real
     * 0.
     */
    public int n_age;   //int	年龄 必要 (小标题+内容)
    public int n_sex; //性别 必要(小标题+内容)
    public String n_data; //string	出生日期 必要 (小标题+内容)
    public String n_details; // string	疾病详情 必要 (小标题+内容)
    /**
     * The amount is held as text, so parse it before arithmetic.
     */
    public String n_helpmonry; //double	所需救助金额 必要(小标题  计划融资总金额)
    public String n_survey;    //string	家庭情况 必要(小标题+内容)
    public String n_process;   //string	申请流程 必要(小标题+内容)
    public String n_plan;      //string	何时筹款 必要 (小标题+内容)
    public String n_txurl;     //string	人物图像(小标题+图片)
    public String operate_time; //timezone	操作时间 必要(不显示字段)
    public String operator;     //string	操作人员 必要 (不显示字段)
    public String join_time;    //string	登记日期 必要(小标题+内容)
    public String start_time;   // string	加入互助日期 必要(小标题+内容)
    public String effective_time; //string	有效期 必要(小标题+内容)
    public String end_time;     //string	到期时提示信息 必要(不显示字段)
}
