package com.mibeto.module;

import com.mibeto.module.newentity.AddInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量与共享的临时数据
 */
public class Constant {

    /**
     * 广播: 切换首页的tab, extra "position" 为下标
     */
    public static final String MESSAGE_BACK_HOME_EXTRA = "com.mibeto.MESSAGE_BACK_HOME";

    public static String id;//计划id
    public static String p_introduction;//计划名称
    public static int annualfee;//年费
    public static int minmoney;//最低充值

    /**
     * true: 回到HomeActivity时切换到首页
     */
    public static boolean isBooleanHomeIndex = false;

    /**
     * 已选择的互助成员
     */
    public static List<AddInfo> addInfoList = new ArrayList<>();

    /**
     * WebActivity的页面类型, 以ordinal传递
     */
    public enum WebType {
        XY, GG, BANNER, ABOUT
    }
}
