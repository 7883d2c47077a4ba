/*
 * Turns a banner's type, data and title into an Intent for the matching screen and starts it.
 */
package com.mibeto.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mibeto.module.Constant;
import com.mibeto.ui.product.ProductZhuTi2Activity;
import com.mibeto.ui.product.ProductZhuTiActivity;

/**
 * 广告位点击跳转
 */
public class ViewUtils {

    /**
     * type "url": 网页(data为地址); "activity": 活动专题(data为活动id, title为初始标题);
     * "special": 专题页(data为专题id). Other types open nothing.
     */
    public static void onBannerView(Activity activity, String type, String data, String title) {
        Intent intent;
        // TextUtils.equals accepts null, so a null type reaches the last branch and nothing opens.
        // For example, type "special" with data "12" starts ProductZhuTi2Activity with
        // STRING_EXTRA "12".
        if (TextUtils.equals(type, "url")) {
            intent = new Intent(activity, WebActivity.class);
            intent.putExtra("TYPE", Constant.WebType.BANNER.ordinal());
        } else if (TextUtils.equals(type, "activity")) {
            intent = new Intent(activity, ProductZhuTiActivity.class);
            intent.putExtra("OBJECT_EXTRA", title);
        } else if (TextUtils.equals(type, "special")) {
            intent = new Intent(activity, ProductZhuTi2Activity.class);
        } else {
            return;
        }
        // All three branches use this key for data.
        intent.putExtra("STRING_EXTRA", data);
        activity.startActivity(intent);
    }
}
