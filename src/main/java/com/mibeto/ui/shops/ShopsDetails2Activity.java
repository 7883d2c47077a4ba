/*
 * Shows one store's logo, name, business scope, distance, collect count and sales. The store is
 * read once, in setContentLayout, through getShop. That runs before initTitleBar and initView, so
 * a subclass such as ShopsActivity can override getShop to take the store from elsewhere.
 */
package com.mibeto.ui.shops;

import android.widget.ImageView;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.module.discovery.DiscoveryShop;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.GlideUtils;

/**
 * 店铺: shows the store passed as OBJECT_EXTRA.
 */
public class ShopsDetails2Activity extends TextHeaderActivity {

    private DiscoveryShop shop;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_shops_details);
        shop = getShop();
    }

    /**
     * The store to show, or null.
     */
    protected DiscoveryShop getShop() {
        return (DiscoveryShop) getIntent().getSerializableExtra("OBJECT_EXTRA");
    }

    @Override
    public void initTitleBar() {
        // With no store, the header shows the default title and initView leaves the layout as
        // inflated.
        initHeaderStyle(HeaderStyle.LEFT, shop == null ? "店铺" : shop.store_name);
    }

    @Override
    public void initView() {
        if (shop == null) {
            return;
        }
        // store_logo is used when it is set; otherwise store_avatar_url is used.
        GlideUtils.loadImage(this, shop.store_logo != null ? shop.store_logo : shop.store_avatar_url, findViewById(R.id.shop_logo));
        ((TextView) findViewById(R.id.shop_name)).setText(shop.store_name);
        ((TextView) findViewById(R.id.shop_introduction)).setText("主营范围：" + shop.introduction);
        ((TextView) findViewById(R.id.shop_juli)).setText("距离" + shop.juli + "km");
        ((TextView) findViewById(R.id.shop_sales)).setText(shop.store_collect + "收藏  " + shop.store_sales + "销量");
    }
}
