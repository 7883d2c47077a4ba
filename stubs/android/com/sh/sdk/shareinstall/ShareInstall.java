/*
 * Stand-in for the ShareInstall attribution SDK (not served by any registry). An attribution
 * service is not rebuilt: it answers with the install parameters carried by the launching
 * intent's data URI, e.g. "...?info=CODE" gives {"info":"CODE"}, and "{}" when there are none.
 */
package com.sh.sdk.shareinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sh.sdk.shareinstall.listener.AppGetInfoListener;

import org.json.JSONObject;

public class ShareInstall {

    private static ShareInstall instance;

    public static ShareInstall getInstance() {
        if (instance == null) {
            instance = new ShareInstall();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void getInfo(Intent intent, AppGetInfoListener listener) {
        JSONObject info = new JSONObject();
        Uri uri = intent == null ? null : intent.getData();
        if (uri != null && uri.isHierarchical()) {
            try {
                for (String name : uri.getQueryParameterNames()) {
                    info.put(name, uri.getQueryParameter(name));
                }
            } catch (Exception e) {
                // a parameter name can't be null here
            }
        }
        listener.onGetInfoFinish(info.toString());
    }
}
