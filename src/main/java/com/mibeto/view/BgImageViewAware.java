/*
 * Lets Universal Image Loader deliver images into a view's background; both delivery paths,
 * drawable and bitmap, end in setBackground, so the ImageView's scaleType has no effect.
 */
package com.mibeto.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

/**
 * Universal Image Loader target that sets the loaded image as the view's background.
 */
public class BgImageViewAware extends ViewAware {

    public BgImageViewAware(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        view.setBackground(drawable);
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        // Wrapping with the view's Resources gives the drawable the screen density, so the bitmap
        // is not scaled as if it were mdpi.
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
    }
}
