package com.mibeto.module;

import java.io.Serializable;

/**
 * 推送消息
 */
public class Messages implements Serializable {
    public String operate_time;//时间
    public String operator;//标题
    public String p_text;//内容
}
