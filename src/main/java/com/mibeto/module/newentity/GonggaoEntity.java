package com.mibeto.module.newentity;

import java.io.Serializable;

/***
 * 公告实体类
 */
public class GonggaoEntity implements Serializable {

    public String a_id; //	int	公告id 必要(不显示字段)
    public String a_title; //	string	公告标题 必要 (小标题+内容)
    public String a_text; //	string	公告正文 必要 (小标题+内容)
    public String a_time;    //	timesamp	创建时间 必要 (小标题+内容)
    public String op;     //	string	操作人员 必要 (不显示字段)
    /**
     * The status is text, so compare it with "1" rather than the number 1.
     */
    public String a_status;     //	int	状态 0：无效，1，有效 必要 (不显示字段)

}
