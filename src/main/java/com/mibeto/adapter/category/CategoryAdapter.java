/*
 * Shows third-level categories in a grid with sticky headers. Each cell gets the name and image of
 * one GoodsClass3, and the grid asks getHeaderId and getHeaderView for the header of the group
 * each item falls in.
 */
package com.mibeto.adapter.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.adapter.SimpleListAdapter;
import com.mibeto.module.category.GoodsClass3;
import com.mibeto.utils.GlideUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * 分类网格: items are grouped under sticky headers by gcParentId (gcParentName is the header
 * text). Items of one group must follow each other in the list, as CategoryFragment adds them.
 */
public class CategoryAdapter extends SimpleListAdapter<GoodsClass3> implements StickyGridHeadersSimpleAdapter {


    public CategoryAdapter(Activity context, List<GoodsClass3> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(R.layout.category_grid_item, convertView, parent);
        GoodsClass3 goodsClass = list.get(position);
        ((TextView) convertView.findViewById(R.id.category_name)).setText(goodsClass.gc_name);
        GlideUtils.loadImage(context, goodsClass.categoryImage, convertView.findViewById(R.id.category_image));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The boxed gcParentId is unboxed to long, so an item with a null gcParentId throws here.
        // Neighbouring items with equal ids share one header: ids 7, 7, 9 give two headers.
        return list.get(position).gcParentId;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header text is read from the item at position, so every item of a group should carry
        // the same gcParentName.
        convertView = inflate(R.layout.category_grid_header, convertView, parent);
        ((TextView) convertView.findViewById(R.id.category_header_name)).setText(list.get(position).gcParentName);
        return convertView;
    }
}
