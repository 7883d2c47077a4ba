/*
 * Holds the adv_url string of a shop list's entrance.
 */
package com.mibeto.adapter.discovery;

import java.io.Serializable;

/**
 * 店铺列表的入口信息
 */
public class EntranceInfo implements Serializable {
    public String adv_url;
}
