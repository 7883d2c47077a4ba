/*
 * Static helpers shared by the shell tests. reset, called from each test's setUp, puts the store's
 * latest version back to 1.0.0 and clears the login both in memory and in preferences, along with
 * the home-index flag. startHome and showTab build or switch screens and then wait through
 * TestSupport.waitFor until visibleFragment finds the expected fragment. nextStarted and
 * nextStartedClass read the intents Robolectric records instead of launching activities, and each
 * call takes one intent off that record.
 */
package com.mibeto.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.mibeto.R;
import com.mibeto.TestSupport;
import com.mibeto.module.Constant;
import com.mibeto.ui.HomeActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.SharePreHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Helpers for the app shell tests: a clean start, the home screen, its tabs and fragments.
 */
final class ShellSupport {

    private ShellSupport() {
    }

    /** Backend up, logged out, flags and the latest version reset. */
    static void reset() {
        // Static state lives on between tests in the same JVM, so every field the tests change is
        // put back here.
        TestSupport.backend().store.latestVersion = "1.0.0";
        AccountManagerUtils.getInstance().setToken(null);
        AccountManagerUtils.getInstance().setUser(null);
        // The stored token is cleared too, because a launch restores the login from "_token".
        SharePreHelper.getIns().setTextData("_token", null);
        Constant.isBooleanHomeIndex = false;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    static ActivityController<HomeActivity> startHome() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // setup() alone is not enough, so this returns only after some fragment is shown.
        TestSupport.waitFor(() -> visibleFragment(home.get()) != null);
        return home;
    }

    static void clickTab(Activity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.common_tab_layout)).getChildAt(position).performClick();
    }

    static boolean tabSelected(Activity activity, int position) {
        return ((ViewGroup) activity.findViewById(R.id.common_tab_layout)).getChildAt(position).isSelected();
    }

    /** The shown fragment of the home screen, or null. */
    static Fragment visibleFragment(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment counts as shown when it is added, not hidden and has a view. The first
            // match in the manager's order is returned.
            if (f.isAdded() && !f.isHidden() && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    static <T extends Fragment> T showTab(FragmentActivity activity, int position, Class<T> type) {
        clickTab(activity, position);
        // Waits until the shown fragment has the requested type, then returns it with a checked
        // cast.
        TestSupport.waitFor(() -> type.isInstance(visibleFragment(activity)));
        return type.cast(visibleFragment(activity));
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextStartedClass(Activity activity) {
        Intent intent = nextStarted(activity);
        // For implicit intents such as ACTION_DIAL this falls back to the action, and it returns
        // null when nothing was started.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }
}
