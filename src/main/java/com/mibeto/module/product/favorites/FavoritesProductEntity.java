/*
 * BaseModule subclass holding the favorites_list of FavoritesProduct entries.
 */
package com.mibeto.module.product.favorites;

import com.mibeto.module.BaseModule;

import java.util.List;

public class FavoritesProductEntity extends BaseModule {

    /**
     * 收藏商品列表
     */
    public List<FavoritesProduct> favorites_list;

}
