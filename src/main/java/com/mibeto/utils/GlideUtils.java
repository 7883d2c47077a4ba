/*
 * Loads images into an ImageView through Glide, each helper showing the same placeholder while
 * loading and on failure and differing only in caching. A String argument selects a path or URL
 * overload, and an Integer selects the resource overload.
 */
package com.mibeto.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mibeto.R;

/**
 * Glide
 *
 */
public class GlideUtils {
    //不使用内存和磁盘缓存加载图片
    public static void AraImage(Activity activity, String Image_Path, ImageView imageView) {
        // Skipping both the memory and the disk cache makes every call fetch the image again, so
        // new content at an unchanged path is shown.
        Glide.with(activity).load(Image_Path)
                .placeholder(R.mipmap.placeholder_1)
                .error(R.mipmap.placeholder_1)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    //加载网络图片，磁盘缓存原图
    public static void loadImage(Activity activity, String Image_Path, ImageView imageView) {
        // SOURCE keeps only the original downloaded data on disk, so repeat loads of the same path
        // skip the network.
        Glide.with(activity).load(Image_Path)
                .placeholder(R.mipmap.placeholder_1)
                .error(R.mipmap.placeholder_1)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    //加载本地资源图片
    public static void loadImage(Activity activity, Integer Image_Path, ImageView imageView) {
        // ALL caches both the original and the resized result.
        Glide.with(activity).load(Image_Path)
                .placeholder(R.mipmap.placeholder_1)
                .error(R.mipmap.placeholder_1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

}
