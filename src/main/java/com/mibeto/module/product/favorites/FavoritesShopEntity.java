/*
 * BaseModule subclass holding the favorites_list of FavoritesShop entries, like the product
 * version.
 */
package com.mibeto.module.product.favorites;

import com.mibeto.module.BaseModule;

import java.util.List;

public class FavoritesShopEntity extends BaseModule {

    /**
     * 收藏店铺列表
     */
    public List<FavoritesShop> favorites_list;

}
