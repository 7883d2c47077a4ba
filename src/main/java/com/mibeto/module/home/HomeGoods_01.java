/*
 * Like HomeGoods, but adds current_time and holds HomeProduct2 discount entries that carry their
 * own start and end times.
 */
package com.mibeto.module.home;

import com.mibeto.module.BaseModule;

import java.util.List;

public class HomeGoods_01 extends BaseModule {
    public String title;
    public String current_time;
    public List<HomeProduct2> item;
}
