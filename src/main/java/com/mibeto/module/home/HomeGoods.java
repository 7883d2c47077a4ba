/*
 * A titled goods section whose items are HomeProduct entries of image, name, promotion price and
 * id.
 */
package com.mibeto.module.home;

import com.mibeto.module.BaseModule;

import java.util.List;

public class HomeGoods extends BaseModule {
    public String title;
    public List<HomeProduct> item;
}
