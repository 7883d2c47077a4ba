package com.mibeto.shop;

import static com.mibeto.TestSupport.loginAs;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mibeto.R;
import com.mibeto.module.MUser;
import com.mibeto.utils.AccountManagerUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;


/**
 * Helpers for the shop-screen tests.
 */
final class ShopScreens {

    static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_FINE_LOCATION};

    /** A fragment shown in a plain FragmentActivity (the fragment has no launcher of its own). */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Logged in with the user key the second service sends (key == token). */
    static Store.User logIn(String phone) {
        Store.User u = loginAs(phone, "用户" + phone.substring(7));
        MUser user = new MUser();
        user.key = u.token;
        user.userid = u.id;
        user.mobile = phone;
        AccountManagerUtils.getInstance().setUser(user);
        return u;
    }

    static void logOut() {
        AccountManagerUtils.getInstance().setToken(null);
        AccountManagerUtils.getInstance().setUser(null);
    }

    /** Taps the button of the showing message dialog. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
    }
}
