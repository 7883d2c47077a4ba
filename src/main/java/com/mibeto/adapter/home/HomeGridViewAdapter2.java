/*
 * Binds goods from a list of ContentObject that the caller owns into the goods_item layout,
 * showing the name, the price with a ¥ prefix, and the image. AdProductListViewAdapter2 reuses it
 * unchanged.
 */
package com.mibeto.adapter.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.adapter.SimpleListAdapter;
import com.mibeto.module.home.ContentObject;
import com.mibeto.utils.GlideUtils;

import java.util.List;

/**
 * 专题页商品网格: image, name and promotion price of each item.
 */
public class HomeGridViewAdapter2 extends SimpleListAdapter<ContentObject> {


    public HomeGridViewAdapter2(Activity context, List<ContentObject> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // BaoKuanAdapter inflates the same goods_item layout, so the ids goods_name, goods_price
        // and goods_image must stay in it for both adapters.
        convertView = inflate(R.layout.goods_item, convertView, parent);
        ContentObject goods = list.get(position);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(goods.goods_name);
        ((TextView) convertView.findViewById(R.id.goods_price)).setText("¥" + goods.goods_promotion_price);
        GlideUtils.loadImage(context, goods.goods_image, convertView.findViewById(R.id.goods_image));
        return convertView;
    }
}
