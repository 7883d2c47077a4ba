/*
 * Binds activity goods (BaoKuanGoods) from a list the caller owns into the shared goods_item
 * layout. It shows the same name, ¥-prefixed promotion price and image that HomeGridViewAdapter2
 * shows for ContentObject.
 */
package com.mibeto.adapter.product;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.adapter.SimpleListAdapter;
import com.mibeto.module.baokuan_shangpin.BaoKuanGoods;
import com.mibeto.utils.GlideUtils;

import java.util.List;

/**
 * 活动商品列表
 */
public class BaoKuanAdapter extends SimpleListAdapter<BaoKuanGoods> {


    public BaoKuanAdapter(Activity context, List<BaoKuanGoods> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every bind overwrites the name, price and image, which recycled rows need because they
        // still hold the previous item's values.
        convertView = inflate(R.layout.goods_item, convertView, parent);
        BaoKuanGoods goods = list.get(position);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(goods.goods_name);
        ((TextView) convertView.findViewById(R.id.goods_price)).setText("¥" + goods.goods_promotion_price);
        GlideUtils.loadImage(context, goods.goods_image, convertView.findViewById(R.id.goods_image));
        return convertView;
    }
}
