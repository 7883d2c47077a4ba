package com.mibeto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的读写
 */
public class SharePreHelper {

    private static SharePreHelper ins;
    private SharedPreferences preferences;

    public static SharePreHelper getIns() {
        if (ins == null) {
            ins = new SharePreHelper();
        }
        return ins;
    }

    /**
     * @param name the preferences file, or null for the default one
     */
    public void initialize(Context context, String name) {
        preferences = context.getSharedPreferences(name == null ? "mibeto" : name, Context.MODE_PRIVATE);
    }

    public void setTextData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * null when nothing is stored under key
     */
    public String getTextData(String key) {
        return preferences.getString(key, null);
    }
}
