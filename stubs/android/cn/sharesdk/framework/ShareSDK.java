/*
 * Stand-in for the ShareSDK social-share SDK (not served by any registry). Sharing goes through
 * the platform's share sheet in the app, so initialisation has nothing to set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
