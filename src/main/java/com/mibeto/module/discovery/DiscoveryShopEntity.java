/*
 * Reply payload of shopList and storeList: entrance info plus the shops.
 */
package com.mibeto.module.discovery;

import com.mibeto.adapter.discovery.EntranceInfo;
import com.mibeto.module.BaseModule;

import java.util.List;

public class DiscoveryShopEntity extends BaseModule {
    public EntranceInfo entranceInfo;
    public List<DiscoveryShop> store_list;
}
