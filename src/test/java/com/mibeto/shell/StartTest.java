/*
 * Robolectric tests for starting the app and for the shell of HomeActivity. launch plays the
 * launcher path: LoadingActivity is built with ACTION_MAIN and optional data, must finish and name
 * HomeActivity, and that activity is then built from the recorded intent and awaited until
 * HomeFragment shows. The tests build on this to cover a login that returns as an activity result,
 * a start with a restored token, and tab switching and restoring. Exiting is observed by turning
 * System.exit into an exception. Every test starts from ShellSupport.reset.
 */
package com.mibeto.shell;

import static com.mibeto.shell.ShellSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.TestSupport;
import com.mibeto.module.Constant;
import com.mibeto.module.MUser;
import com.mibeto.ui.HomeActivity;
import com.mibeto.ui.LoadingActivity;
import com.mibeto.ui.LoginActivity;
import com.mibeto.ui.StartServiceReceiver;
import com.mibeto.ui.TabContainer;
import com.mibeto.ui.fragment.DiscoveryFragment;
import com.mibeto.ui.fragment.HomeFragment;
import com.mibeto.ui.fragment.MeFragment;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.SharePreHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import backend.Store;
import cn.jpush.android.api.JPushInterface;

/**
 * Start, tabs, login from the me tab, install info, push id, version check, and back twice exits.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        reset();
    }

    /** Starts the app as the launcher does and returns the HomeActivity it opens. */
    private static ActivityController<HomeActivity> launch(Uri data) {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN, data)).setup().get();
        // LoadingActivity must finish itself during the same setup, so it never stays under the
        // home screen.
        assertTrue(loading.isFinishing());
        Intent home = nextStarted(loading);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        TestSupport.waitFor(() -> visibleFragment(controller.get()) instanceof HomeFragment);
        return controller;
    }

    @Test
    public void loggedOutMeTabAsksForLoginAndShowsAfterLogin() {
        // loginAs creates the user on the backend. Clearing the token right after leaves the app
        // logged out while the user still exists for the code login.
        Store.User user = TestSupport.loginAs("13800001001", "王芳");
        AccountManagerUtils.getInstance().setToken(null);
        ActivityController<HomeActivity> controller = launch(null);
        HomeActivity home = controller.get();
        assertFalse(AccountManagerUtils.getInstance().isLogin());
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.common_tab_layout)).getChildCount());

        clickTab(home, 2);
        // The me tab needs a login, so clicking it starts LoginActivity for a result with
        // TabContainer.LOGIN_REQUEST_CODE.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(TabContainer.LOGIN_REQUEST_CODE, login.requestCode);
        // Meanwhile the me tab is shown with the logged-out header.
        TestSupport.waitFor(() -> "请登录".contentEquals(((TextView) home.findViewById(R.id.name_tv)).getText()));
        // Home is paused while the login screen is in front, so resume() below replays the return.
        controller.pause();

        // log in on the login screen with the code the backend issued
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        ((EditText) loginActivity.findViewById(R.id.login_account_et)).setText(user.phone);
        // Requesting a code makes the backend record one for this phone with the purpose "login",
        // and the test reads it back from the store.
        loginActivity.findViewById(R.id.regist_time_code).performClick();
        TestSupport.waitFor(() -> TestSupport.backend().store.lastCode(user.phone, "login") != null);
        ((EditText) loginActivity.findViewById(R.id.regist_code_et)).setText(TestSupport.backend().store.lastCode(user.phone, "login"));
        loginActivity.findViewById(R.id.login_btn).performClick();
        // The login call is asynchronous. On success the screen finishes with RESULT_OK, and the
        // token is saved under "_token".
        TestSupport.waitFor(loginActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(loginActivity).getResultCode());
        assertEquals(user.token, SharePreHelper.getIns().getTextData("_token"));

        // back on the home tab first, so that the switch made by the result is seen
        clickTab(home, 0);
        // The result is handed to home directly, because the two activities were built separately.
        // RESULT_OK for the login request switches to the me tab, which shows after resume().
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        controller.resume();
        TestSupport.waitFor(() -> visibleFragment(home) instanceof MeFragment);
        assertTrue(tabSelected(home, 2));
        TextView name = home.findViewById(R.id.name_tv);
        TestSupport.waitFor(() -> "王芳".contentEquals(name.getText()));
    }

    @Test
    public void loggedInStartRestoresTokenStoresInstallInfoSendsPushIdAndOffersUpdate() {
        Store.User user = TestSupport.loginAs("13800001002", "李雷");
        // The in-memory token is null, so the login can come back only from "_token" in the
        // preferences and the stored MUser.
        AccountManagerUtils.getInstance().setToken(null);
        SharePreHelper.getIns().setTextData("_token", user.token);
        MUser mUser = new MUser();
        mUser.key = user.token;
        mUser.userid = user.id;
        AccountManagerUtils.getInstance().setUser(mUser);
        TestSupport.backend().store.latestVersion = "9.9.9";
        grantStorage();

        // The launch data carries info=INV123, and starting the app must store that value under
        // "_psw".
        HomeActivity home = launch(Uri.parse("https://open.example/start?info=INV123")).get();
        assertEquals(user.token, AccountManagerUtils.getInstance().getToken());
        assertEquals("INV123", SharePreHelper.getIns().getTextData("_psw"));
        Context app = RuntimeEnvironment.getApplication();
        // Waits until the local push registration id equals the pushId the backend holds for this
        // user.
        TestSupport.waitFor(() -> JPushInterface.getRegistrationID(app).equals(user.pushId));

        // "-1" from the version check opens the update dialog with the download URL
        TestSupport.waitFor(() -> "新版更新".equals(TestSupport.dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Confirming starts an intent whose data is the download address for version 9.9.9.
        assertTrue(nextStarted(home).getDataString().contains("download?version=9.9.9"));
    }

    @Test
    public void bootStartsTheLauncher() {
        Context app = RuntimeEnvironment.getApplication();
        // The receiver is called directly with BOOT_COMPLETED. It starts LoadingActivity from the
        // application context, which requires FLAG_ACTIVITY_NEW_TASK.
        new StartServiceReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void tabsSwitchByBroadcastAndByHomeIndexFlag() {
        TestSupport.loginAs("13800001003", "赵敏");
        ActivityController<HomeActivity> controller = startHome();
        HomeActivity home = controller.get();

        // A broadcast with action MESSAGE_BACK_HOME_EXTRA and position 1 must show and select the
        // discovery tab.
        home.sendBroadcast(new Intent(Constant.MESSAGE_BACK_HOME_EXTRA).putExtra("position", 1));
        TestSupport.waitFor(() -> visibleFragment(home) instanceof DiscoveryFragment);
        assertTrue(tabSelected(home, 1));

        // With the flag set, the next resume returns to the home tab and clears the flag, so it
        // acts only once.
        Constant.isBooleanHomeIndex = true;
        controller.pause().resume();
        TestSupport.waitFor(() -> visibleFragment(home) instanceof HomeFragment);
        assertTrue(tabSelected(home, 0));
        assertFalse(Constant.isBooleanHomeIndex);
    }

    @Test
    public void restoredHomeTakesUpItsSavedTabs() {
        ActivityController<HomeActivity> controller = startHome();
        showTab(controller.get(), 1, DiscoveryFragment.class);
        // recreate() saves and restores state. The restored activity must reuse the saved
        // fragments instead of adding a second set.
        controller.recreate();
        HomeActivity home = controller.get();
        TestSupport.waitFor(() -> visibleFragment(home) instanceof HomeFragment);
        int homes = 0;
        int shown = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            homes += f instanceof HomeFragment ? 1 : 0;
            shown += f.isHidden() ? 0 : 1;
        }
        // A duplicate HomeFragment or a second unhidden fragment would break one of these counts.
        assertEquals(1, homes);
        assertEquals(1, shown);
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceExits() {
        HomeActivity home = startHome().get();
        // The first back press only shows the exit hint toast and leaves the activity running.
        home.onBackPressed();
        assertEquals(home.getString(R.string.tips_exit_str), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        // This manager turns System.exit into an exception, so the second back press can be
        // observed without ending the test JVM. Its empty checkPermission lets every other check
        // pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onBackPressed();
            fail("System.exit expected");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is put back even when an assertion fails.
            System.setSecurityManager(previous);
        }
        // The activity is already finishing when the exit throws, so finish() runs before
        // System.exit.
        assertTrue(home.isFinishing());
    }
}
