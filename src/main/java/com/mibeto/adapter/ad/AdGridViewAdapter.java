/*
 * Fills a grid with ad images from a list the caller owns. Each cell reuses or inflates
 * ad_grid_item and loads the item's image through GlideUtils. A tap passes the item's type and
 * data, with an empty string, to ViewUtils.onBannerView.
 */
package com.mibeto.adapter.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibeto.R;
import com.mibeto.adapter.SimpleListAdapter;
import com.mibeto.module.home.ContentObject;
import com.mibeto.ui.ViewUtils;
import com.mibeto.utils.GlideUtils;

import java.util.List;

/**
 * 广告网格: one image per item; a tap opens the item's type and data through ViewUtils.
 */
public class AdGridViewAdapter extends SimpleListAdapter<ContentObject> {


    public AdGridViewAdapter(Activity context, List<ContentObject> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still carries the click listener of the item it showed before, so the
        // listener is set again on every bind to point at the current item.
        convertView = inflate(R.layout.ad_grid_item, convertView, parent);
        final ContentObject contentObject = list.get(position);
        ImageView image = convertView.findViewById(R.id.ad_grid_image);
        GlideUtils.loadImage(context, contentObject.image, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.onBannerView(context, contentObject.type, contentObject.data, "");
            }
        });
        return convertView;
    }
}
