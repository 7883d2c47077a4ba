package com.mibeto.module.newentity;

import java.util.List;

public class ApplyNewInfo {
    /**
     * The count and the total arrive as text, so parse them before any arithmetic.
     */
    public String number; //	int	申请次数 必须(不显示字段)
    public String money;  //	float	总赔付金额 必须(不显示字段)
    public List<AppliNewList> info;

    /**
     * This is a non-static inner class, so each entry keeps a reference to its enclosing
     * ApplyNewInfo.
     */
    public class AppliNewList {
        public String id; //gs_id	中间表id  不需要显示字段
        public String gs_id;

        public String r_time;  //	timesamp	申请时间 必须(小标题+内容)
        public String r_money; // float	赔付金额 必须(小标题+内容)
        public String v_name;// 	string	申请人姓名 必须(小标题+内容)
        public String illness;//	string	疾病名称 必须(小标题+内容)

    }
}
