package com.mibeto.adapter.ad;

import android.app.Activity;

import com.mibeto.adapter.home.HomeGridViewAdapter2;
import com.mibeto.module.home.ContentObject;

import java.util.List;

/**
 * 专题页商品列表: the same rows as HomeGridViewAdapter2, one under another.
 */
public class AdProductListViewAdapter2 extends HomeGridViewAdapter2 {

    /**
     * @param type the only caller passes ""; nothing reads it
     */
    public AdProductListViewAdapter2(Activity context, List<ContentObject> list, String type) {
        super(context, list);
    }
}
