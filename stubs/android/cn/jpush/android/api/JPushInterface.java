/*
 * Stand-in for the JPush push SDK (not served by any registry). A push service is not rebuilt:
 * this keeps one registration id per install in preferences and remembers the alias and tags
 * the app sets, so the app's calls run. No push ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    public static void setDebugMode(boolean debug) {
        // the stand-in writes no log either way
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("alias", alias)
                .putStringSet("tags", new HashSet<>(tags))
                .apply();
    }
}
