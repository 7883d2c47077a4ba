/*
 * Small helpers that read the app's version name and the screen width in pixels.
 */
package com.mibeto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class AppUtils {

    /**
     * 当前版本名, "" when the package can't be read
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package can throw this checked exception; in that case ""
            // is returned.
            return "";
        }
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getAppWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // This is the width of the default display, taken from the WindowManager, in physical
        // pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
