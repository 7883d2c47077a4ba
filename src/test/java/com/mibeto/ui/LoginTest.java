/*
 * Robolectric tests for SMS-code login in LoginActivity and for profile completion in
 * LoginWanshanActivity, run against the test backend. The backend's Store records every issued
 * code and every user, so the tests read the code a request produced and then check the user
 * fields the screens changed. setUp clears the token so that each test starts logged out. A first
 * login of a new phone leads to the profile screen, while a login with a completed profile simply
 * finishes with RESULT_OK.
 */
package com.mibeto.ui;

import static com.mibeto.TestSupport.backend;
import static com.mibeto.TestSupport.dialogMessage;
import static com.mibeto.TestSupport.loginAs;
import static com.mibeto.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.SharePreHelper;
import com.mibeto.view.TimingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Logging in by SMS code and completing the profile (LoginActivity, LoginWanshanActivity). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        backend();
        AccountManagerUtils.getInstance().setToken(null);
    }

    /** Picks options in the open picker, one index per level. */
    static void pick(int... indices) {
        // The latest alert dialog is fetched on each pass because choosing at one level opens the
        // picker for the next level. pick(1, 1) takes the second province and then its second
        // city.
        for (int i : indices) {
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(picker).clickOnItem(i);
        }
    }

    /** Types phone, asks for a code, waits for the countdown and returns the code the backend issued. */
    private static String requestCode(LoginActivity a, String phone) {
        ((EditText) a.findViewById(R.id.login_account_et)).setText(phone);
        TimingView timing = a.findViewById(R.id.regist_time_code);
        timing.performClick();
        // The TimingView is disabled once the countdown starts, which happens only after a code
        // request is accepted; the code can then be read from the store for this phone and
        // purpose.
        waitFor(() -> !timing.isEnabled());
        return backend().store.lastCode(phone, "login");
    }

    private static LoginActivity logIn(String phone) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = requestCode(a, phone);
        ((EditText) a.findViewById(R.id.regist_code_et)).setText(code);
        a.findViewById(R.id.login_btn).performClick();
        // A successful login finishes the activity, whether it moves on to the profile screen or
        // returns straight away.
        waitFor(a::isFinishing);
        return a;
    }

    @Test
    public void newUserLogsInCompletesProfileWithInviterThenLogsInAgain() {
        Store.User inviter = loginAs("13911110001", "邀请人");
        AccountManagerUtils.getInstance().setToken(null);
        // The inviter's invitation code is saved under _psw before the new user logs in;
        // completing the profile then links the new user to the inviter, as asserted further down.
        SharePreHelper.getIns().setTextData("_psw", inviter.myinvita);
        String phone = "13811110001";

        LoginActivity login = logIn(phone);
        // A phone without a profile is sent to the profile screen with the phone in STRING_EXTRA,
        // and the new token is stored both in memory and in preferences.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginWanshanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("STRING_EXTRA"));
        Store.User user = backend().store.userByPhone(phone);
        assertEquals(user.token, AccountManagerUtils.getInstance().getToken());
        assertEquals(user.token, SharePreHelper.getIns().getTextData("_token"));

        LoginWanshanActivity profile = Robolectric.buildActivity(LoginWanshanActivity.class, next).setup().get();
        ((EditText) profile.findViewById(R.id.name_tv)).setText("李四");
        // Choosing this option stores sex as "2".
        profile.findViewById(R.id.sex_nv).performClick();
        profile.findViewById(R.id.picker_tv).performClick();
        pick(1, 1);
        assertEquals("广东省深圳市", ((TextView) profile.findViewById(R.id.picker_tv)).getText().toString());
        profile.findViewById(R.id.login_btn).performClick();
        waitFor(profile::isFinishing);

        assertEquals("李四", user.name);
        assertEquals("2", user.sex);
        assertEquals("广东省", user.provie);
        assertEquals("深圳市", user.city);
        assertEquals(inviter.id, user.inviter);

        AccountManagerUtils.getInstance().setToken(null);
        // Now that the profile is complete, the login starts no screen and returns RESULT_OK with
        // the same token.
        LoginActivity again = logIn(phone);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(user.token, AccountManagerUtils.getInstance().getToken());
    }

    @Test
    public void emptyCodeOnlyShowsToast() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_account_et)).setText("13811110002");
        // With no code entered, only a toast appears. No request reaches the backend, so no user
        // is created for the phone.
        a.findViewById(R.id.login_btn).performClick();
        assertEquals(a.getString(R.string.tips_empty_code_text), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(backend().store.userByPhone("13811110002"));
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = requestCode(a, "13811110003");
        ((EditText) a.findViewById(R.id.regist_code_et)).setText(code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.login_btn).performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("验证码错误或已过期", dialogMessage());
        assertFalse(a.isFinishing());
        assertNull(AccountManagerUtils.getInstance().getToken());
    }

    @Test
    public void badPhoneGetsNoCodeAndNoCountdown() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_account_et)).setText("12345");
        a.findViewById(R.id.regist_time_code).performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("请输入正确的手机号", dialogMessage());
        assertTrue(a.findViewById(R.id.regist_time_code).isEnabled());
    }

    @Test
    public void profileWithoutRegionIsRefused() {
        // The user is created directly in the store and is logged in by token alone. Submitting
        // with no region chosen is refused, and the name stays empty.
        Store.User user = backend().store.createUser("13811110004");
        AccountManagerUtils.getInstance().setToken(user.token);
        LoginWanshanActivity a = Robolectric.buildActivity(LoginWanshanActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.name_tv)).setText("王五");
        a.findViewById(R.id.login_btn).performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("请选择所在地区", dialogMessage());
        assertFalse(a.isFinishing());
        assertEquals("", user.name);
    }
}
