/*
 * Shows a fixed array of image URLs as grid cells, one ImageView per URL, built in code rather
 * than inflated from a layout.
 */
package com.mibeto.adapter.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mibeto.utils.GlideUtils;

/**
 * 图集: one image per URL.
 */
public class HomeGridViewAdapter extends BaseAdapter {

    private final Activity activity;
    private final String[] images;

    public HomeGridViewAdapter(Activity activity, String[] images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public String getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell can be cast straight to ImageView because this adapter only ever returns
        // ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(activity);
            // Converts 100 dp to pixels: at density 2.0 the cell is 200 px high, and Math.round
            // turns density 1.5 into 150 px.
            int height = Math.round(100 * activity.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Each bind loads the URL at this position into the view, whether it is new or reused.
        GlideUtils.loadImage(activity, images[position], imageView);
        return imageView;
    }
}
