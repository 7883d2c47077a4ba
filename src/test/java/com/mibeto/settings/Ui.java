package com.mibeto.settings;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mibeto.TestSupport;
import com.mibeto.module.MUser;
import com.mibeto.utils.AccountManagerUtils;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import backend.Store;

/** Small helpers for the settings/register tests: typing, clicking, the backend's debug routes. */
final class Ui {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Logged out: no token, no stored users. */
    static void logOut() {
        AccountManagerUtils.getInstance().setToken(null);
        AccountManagerUtils.getInstance().setUser(null);
        AccountManagerUtils.getInstance().setHelp_user(null);
    }

    /** Logged in with a token and the MUser (key == token) that the key-auth screens need. */
    static Store.User userWithKey(String phone) {
        Store.User u = TestSupport.loginAs(phone, "测试");
        MUser m = new MUser();
        m.key = u.token;
        m.userid = u.id;
        m.mobile = u.mobile;
        AccountManagerUtils.getInstance().setUser(m);
        return u;
    }

    /** The text of the last image captcha the backend issued (its debug route). */
    static String captchaText() throws Exception {
        URL url = new URL(TestSupport.backend().url() + "index.php?control=seccode&action=debug");
        try (InputStream in = url.openStream()) {
            Map<?, ?> reply = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
            return (String) reply.get("data");
        }
    }
}
