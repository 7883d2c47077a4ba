/*
 * Robolectric tests that drive the registration, password and phone-code screens against the
 * in-process backend and check both the UI and the backend's Store. Each flow types into fields by
 * id, clicks, and uses waitFor until a dialog text, a disabled button or a started activity shows
 * the async reply arrived. Codes are read back from the store, so no SMS is needed, and a surely
 * different code is tried first to see the rejection.
 */
package com.mibeto.settings;

import static com.mibeto.TestSupport.backend;
import static com.mibeto.TestSupport.dialogMessage;
import static com.mibeto.TestSupport.waitFor;
import static com.mibeto.settings.Ui.click;
import static com.mibeto.settings.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.bumptech.glide.request.Request;
import com.mibeto.R;
import com.mibeto.ui.PayPassWordActivity;
import com.mibeto.ui.Password2Activity;
import com.mibeto.ui.RegisterActivity;
import com.mibeto.ui.TelCodeActivity;
import com.mibeto.utils.AccountManagerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Register (captcha, SMS code, password), reset a password, the TelCode flows. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * backend() runs before any activity is built, since it sets the api.base.url the app is
     * pointed at.
     */
    @Before
    public void setUp() {
        backend();
        Ui.logOut();
    }

    @Test
    public void registerNewPhone() throws Exception {
        String phone = "13655510001";
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.regist_tel_num_et, phone);
        click(a, R.id.regist_time_code);
        Dialog captcha = Ui.latestDialog();
        waitForCaptchaImage(captcha);

        // a wrong image captcha: the backend's message, the dialog stays
        typeCaptcha(captcha, "abcd");
        click(captcha, R.id.confirm);
        // waitFor is needed because the verdict comes back over the network; the captcha dialog
        // must stay open so the user can retry.
        waitFor(() -> "图片验证码错误".equals(dialogMessage()));
        assertTrue(captcha.isShowing());

        typeCaptcha(captcha, Ui.captchaText());
        click(captcha, R.id.confirm);
        waitFor(() -> !captcha.isShowing());
        // A disabled code button means the SMS code was issued and the countdown started.
        assertFalse(a.findViewById(R.id.regist_time_code).isEnabled());
        String code = backend().store.lastCode(phone, "register");

        // Picks a six-digit code sure to differ from the real one: "111111" if the real code
        // happens to be "000000", else "000000".
        type(a, R.id.regist_code_et, "000000".equals(code) ? "111111" : "000000");
        click(a, R.id.login_next_);
        waitFor(() -> "验证码错误或已过期".equals(dialogMessage()));

        type(a, R.id.regist_code_et, code);
        click(a, R.id.login_next_);
        ShadowActivity sa = shadowOf(a);
        waitFor(() -> sa.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
        // RegisterActivity starts Password2Activity for result with request code 100 and passes
        // the phone as "regist_tel".
        assertEquals(100, next.requestCode);
        assertEquals(Password2Activity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(phone, next.intent.getStringExtra("regist_tel"));

        Password2Activity p = Robolectric.buildActivity(Password2Activity.class, next.intent).setup().get();
        // "abc12345" mixes letters and digits, so it passes the two-kinds rule.
        type(p, R.id.regist_pwd_et, "abc12345");
        type(p, R.id.regist_pwd_et2, "abc12345");
        click(p, R.id.login_commit_);
        waitFor(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        Store.User u = backend().store.userByPhone(phone);
        // Success logs the user in: the stored user's key is the token the backend holds for this
        // phone.
        assertEquals(u.token, AccountManagerUtils.getInstance().getUser().key);
        assertEquals(phone, AccountManagerUtils.getInstance().getUser().mobile);

        // Handing RESULT_OK back to RegisterActivity makes it finish with RESULT_OK as well,
        // closing the whole flow.
        sa.receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
    }

    @Test
    public void registerChecksPhoneAndCodeFirst() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ten digits with a leading 2: rejected by a toast before any captcha dialog opens.
        type(a, R.id.regist_tel_num_et, "2365551000");
        click(a, R.id.regist_time_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.latestDialog());

        type(a, R.id.regist_tel_num_et, "13655510002");
        click(a, R.id.login_next_);
        // With a valid phone but an empty code field, the next button only toasts.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // an existing phone can't register again
        backend().store.createUser("13655510003");
        type(a, R.id.regist_tel_num_et, "13655510003");
        click(a, R.id.regist_time_code);
        Dialog captcha = Ui.latestDialog();
        waitForCaptchaImage(captcha);
        typeCaptcha(captcha, Ui.captchaText());
        click(captcha, R.id.confirm);
        waitFor(() -> "该手机号已注册".equals(dialogMessage()));
        // No code went out, so the button stays enabled and no countdown runs.
        assertTrue(a.findViewById(R.id.regist_time_code).isEnabled());
    }

    @Test
    public void resetPasswordOfExistingPhone() {
        // issueCode stores a "register" code directly, so the reset screen is reached without the
        // captcha and SMS steps.
        Store.User u = backend().store.createUser("13655510004");
        String code = backend().store.issueCode(u.phone, "register");
        Intent intent = new Intent().putExtra("regist_tel", u.phone).putExtra("regist_code", code);
        Password2Activity p = Robolectric.buildActivity(Password2Activity.class, intent).setup().get();
        type(p, R.id.regist_pwd_et, "new_pass1");
        type(p, R.id.regist_pwd_et2, "new_pass1");
        click(p, R.id.login_commit_);
        waitFor(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals(u.token, AccountManagerUtils.getInstance().getUser().key);
        // The stored password hash after the reset, compared below to show the rejected second
        // attempt changed nothing.
        String hash = u.password;

        // the code was used up
        Password2Activity again = Robolectric.buildActivity(Password2Activity.class, intent).setup().get();
        type(again, R.id.regist_pwd_et, "other_pass2");
        type(again, R.id.regist_pwd_et2, "other_pass2");
        click(again, R.id.login_commit_);
        waitFor(() -> "验证码错误或已过期".equals(dialogMessage()));
        assertEquals(hash, u.password);
    }

    @Test
    public void passwordRules() {
        Password2Activity p = Robolectric.buildActivity(Password2Activity.class).setup().get();
        type(p, R.id.regist_pwd_et, "abc123");
        // The commit button enables once both fields hold text, even when they differ; the
        // mismatch is caught on click by a toast, without a request.
        assertFalse(p.findViewById(R.id.login_commit_).isEnabled());
        type(p, R.id.regist_pwd_et2, "abc124");
        assertTrue(p.findViewById(R.id.login_commit_).isEnabled());
        click(p, R.id.login_commit_);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        // "12345678" holds only digits, one kind of character, so the strength rule rejects it
        // with a dialog.
        type(p, R.id.regist_pwd_et, "12345678");
        type(p, R.id.regist_pwd_et2, "12345678");
        click(p, R.id.login_commit_);
        assertEquals("密码太过简单，请使用2种以上字符设置密码", dialogMessage());
    }

    /** Waits until Glide has finished the captcha image, so its reply can't land in a later test. */
    private static void waitForCaptchaImage(Dialog captcha) {
        // The ImageView's tag is cast to Glide's Request; isComplete() turns true once that load
        // has finished.
        waitFor(() -> ((Request) captcha.findViewById(R.id.captcha_iv).getTag()).isComplete());
    }

    /** Sends the code of the flow, types a wrong one, then the right one. */
    private TelCodeActivity telCode(String type, String phone, String purpose) {
        // type selects the flow through "STRING_EXTRA"; a null phone keeps whatever number the
        // screen filled in itself.
        Intent intent = new Intent().putExtra("STRING_EXTRA", type);
        TelCodeActivity a = Robolectric.buildActivity(TelCodeActivity.class, intent).setup().get();
        if (phone != null) {
            type(a, R.id.regist_tel_num_et, phone);
        }
        // The code is looked up for the number actually in the field, which in the pay and login
        // flows comes from the screen, not the test.
        String sentTo = ((android.widget.EditText) a.findViewById(R.id.regist_tel_num_et)).getText().toString();
        click(a, R.id.regist_time_code);
        waitFor(() -> !a.findViewById(R.id.regist_time_code).isEnabled());
        String code = backend().store.lastCode(sentTo, purpose);
        type(a, R.id.regist_code_et, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.login_next_);
        waitFor(() -> "验证码错误或已过期".equals(dialogMessage()));
        type(a, R.id.regist_code_et, code);
        click(a, R.id.login_next_);
        return a;
    }

    @Test
    public void payCodeOpensPassword() {
        Ui.userWithKey("13655510005");
        TelCodeActivity a = telCode(null, null, "pay");
        // In the pay flow the phone field is not focusable, so the number can't be edited.
        assertFalse(a.findViewById(R.id.regist_tel_num_et).isFocusable());
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, next.requestCode);
        assertEquals(Password2Activity.class.getName(), next.intent.getComponent().getClassName());
    }

    @Test
    public void loginCodeOpensPayPassword() {
        Ui.userWithKey("13655510006");
        TelCodeActivity a = telCode("STRING_EXTRA", null, "loginpwd");
        waitFor(a::isFinishing);
        // The login-password flow finishes TelCodeActivity and opens PayPassWordActivity.
        assertEquals(PayPassWordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newMobileIsBound() {
        Store.User u = Ui.userWithKey("13655510007");
        // The bind flow sends the code to the new number typed into the field; success changes the
        // user's mobile in the store, and confirming the dialog closes the screen.
        TelCodeActivity a = telCode("OBJECT_EXTRA", "13655510008", "bind");
        waitFor(() -> "修改成功".equals(dialogMessage()));
        assertEquals("13655510008", u.mobile);
        click(Ui.latestDialog(), R.id.confirm);
        assertTrue(a.isFinishing());
    }

    private static void typeCaptcha(Dialog d, String text) {
        ((android.widget.EditText) d.findViewById(R.id.captcha_et)).setText(text);
    }
}
