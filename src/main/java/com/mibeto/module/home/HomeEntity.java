/*
 * Gathers the home page data: the entrance list, banner list and HomeOther content blocks, plus
 * three goods sections. goods1 uses the HomeGoods_01 shape with HomeProduct2 items.
 */
package com.mibeto.module.home;

import com.mibeto.module.BaseModule;
import com.mibeto.module.Entrance;

import java.util.List;

public class HomeEntity extends BaseModule {

    public List<Entrance> entrance;
    public List<Banner> adv_list;
    public List<HomeOther> other;

    public HomeGoods_01 goods1;
    public HomeGoods goods;
    public HomeGoods goods2;

}
