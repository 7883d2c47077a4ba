package com.mibeto.ui.shops;

import android.text.TextUtils;

import com.mibeto.module.discovery.DiscoveryShop;
import com.mibeto.ui.fragment.DiscoveryFragment;

/**
 * 店铺: shows the store whose store_id comes as STRING_EXTRA, looked up in the last loaded
 * DiscoveryFragment.store_list.
 */
public class ShopsActivity extends ShopsDetails2Activity {

    @Override
    protected DiscoveryShop getShop() {
        String storeId = getIntent().getStringExtra("STRING_EXTRA");
        if (DiscoveryFragment.store_list != null) {
            for (DiscoveryShop shop : DiscoveryFragment.store_list) {
                if (TextUtils.equals(shop.store_id, storeId)) {
                    return shop;
                }
            }
        }
        return null;
    }
}
