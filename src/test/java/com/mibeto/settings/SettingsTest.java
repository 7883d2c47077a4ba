/*
 * Robolectric tests for the settings and "me" screens: version check, cache clearing, logout and
 * re-login, feedback, about, FAQ, nickname editing and message details. They share the in-process
 * backend, so a test that changes Store fields puts them back in finally. Async screens are
 * checked with waitFor on a dialog text, a title or a background, and the next screens are read
 * from the ShadowActivity rather than run.
 */
package com.mibeto.settings;

import static com.mibeto.TestSupport.backend;
import static com.mibeto.TestSupport.dialogMessage;
import static com.mibeto.TestSupport.loginAs;
import static com.mibeto.TestSupport.waitFor;
import static com.mibeto.settings.Ui.click;
import static com.mibeto.settings.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.ui.AboutActivity;
import com.mibeto.ui.HomeMessageDetailsActivity;
import com.mibeto.ui.LoginActivity;
import com.mibeto.ui.me.MeAboutsActivity;
import com.mibeto.ui.me.MeHelpsActivity;
import com.mibeto.ui.me.MePaysActivity;
import com.mibeto.ui.me.NickNameEditActivity;
import com.mibeto.ui.me.SettingActivity;
import com.mibeto.ui.me.YiJianActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.SharePreHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import backend.Store;

/** Settings (version, cache, logout), feedback, about, FAQ, nickname, message details. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        backend();
        Ui.logOut();
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void versionCheckAfterStoragePermission() {
        Store store = backend().store;
        String latest = store.latestVersion;
        try {
            SettingActivity a = settings();
            click(a, R.id.version_lt);
            // Without storage permission the click only requests it, with request code 1, and
            // shows no dialog.
            assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
            assertNull(Ui.latestDialog());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            // "1.0.0" equals the app's own version (see aboutScreens), so the check reports it is
            // current.
            store.latestVersion = "1.0.0";
            click(a, R.id.version_lt);
            waitFor(() -> "当前是最新版本".equals(dialogMessage()));

            // A higher version makes the dialog show store.versionMessage; confirming opens the
            // download URL with that version and dismisses the dialog.
            store.latestVersion = "1.0.1";
            click(a, R.id.version_lt);
            waitFor(() -> store.versionMessage.equals(dialogMessage()));
            Dialog update = Ui.latestDialog();
            click(update, R.id.confirm);
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().endsWith("download?version=1.0.1"));
            assertFalse(update.isShowing());
        } finally {
            // The backend outlives this test, so the original latestVersion must go back even when
            // an assertion fails.
            store.latestVersion = latest;
        }
    }

    @Test
    public void clearCache() throws Exception {
        SettingActivity a = settings();
        // A file inside a subdirectory checks that clearing removes nested folders too, not only
        // top-level files.
        File cached = new File(a.getCacheDir(), "img/cached.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(a, R.id.cach_tv);
        Dialog dialog = Ui.latestDialog();
        click(dialog, R.id.confirm);
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.getParentFile().exists());
        // The dialog stays open after confirm and closes only through cancel.
        assertTrue(dialog.isShowing());
        click(dialog, R.id.cancel);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutAndLoginAgain() {
        Ui.userWithKey("13655510011");
        // Putting the token under "_token" lets the test see logout overwrite it.
        SharePreHelper.getIns().setTextData("_token", AccountManagerUtils.getInstance().getToken());
        SettingActivity a = settings();
        assertEquals(View.VISIBLE, a.findViewById(R.id.logout_lt).getVisibility());
        click(a, R.id.logout_lt);
        assertEquals("确定退出？", ((TextView) Ui.latestDialog().findViewById(R.id.message_tv)).getText().toString());
        click(Ui.latestDialog(), R.id.confirm);
        assertFalse(AccountManagerUtils.getInstance().isLogin());
        // Logout writes "" rather than removing the key, which would read back as null.
        assertEquals("", SharePreHelper.getIns().getTextData("_token"));
        assertNull(AccountManagerUtils.getInstance().getUser());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // logged out: the entries open the login screen, whose result shows the logout row again
        SettingActivity b = settings();
        // Logged out, the logout row is hidden and entries like data_tv open LoginActivity for
        // result with request code 100.
        assertEquals(View.GONE, b.findViewById(R.id.logout_lt).getVisibility());
        click(b, R.id.data_tv);
        ShadowActivity.IntentForResult login = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);
        // loginAs puts a token in place before the result arrives, as a real login would; the
        // RESULT_OK then makes the screen show the logout row again.
        loginAs("13655510011", "测试");
        shadowOf(b).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, b.findViewById(R.id.logout_lt).getVisibility());
    }

    @Test
    public void sendFeedback() {
        Store.User u = loginAs("13655510012", "测试");
        YiJianActivity a = Robolectric.buildActivity(YiJianActivity.class).setup().get();
        click(a, R.id.header_right);
        // Empty content is rejected by a toast before any request.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.feed_et, "希望增加夜间模式");
        click(a, R.id.header_right);
        waitFor(() -> "感谢您的反馈".equals(dialogMessage()));
        // Each feedback entry holds the user id and then the text; the newest is last.
        String[] last = backend().store.feedback.get(backend().store.feedback.size() - 1);
        assertEquals(u.id, last[0]);
        assertEquals("希望增加夜间模式", last[1]);
        click(Ui.latestDialog(), R.id.confirm);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutScreens() {
        SettingActivity s = settings();
        click(s, R.id.about_tv);
        Intent about = shadowOf(s).getNextStartedActivity();
        // AboutActivity is built from the intent SettingActivity started, so it gets the same
        // extras.
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("互助当前版本 1.0.0", ((TextView) a.findViewById(R.id.about_1_tv)).getText().toString());

        loginAs("13655510013", "测试");
        MeAboutsActivity m = Robolectric.buildActivity(MeAboutsActivity.class).setup().get();
        View image = m.findViewById(R.id.about_image_iv);
        // The about image arrives asynchronously and is set as the view's background, not its
        // image, so the test waits for a background.
        waitFor(() -> image.getBackground() != null);
    }

    @Test
    public void faq() {
        MeHelpsActivity a = Robolectric.buildActivity(MeHelpsActivity.class).setup().get();
        assertEquals("常见问题", ((TextView) a.findViewById(R.id.header_title)).getText().toString());
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, "问：如何加入互助计划？", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view carries this question, so the FAQ text is shown once.
        assertEquals(1, found.size());
    }

    @Test
    public void editNickname() {
        // The extras set the title, input type, starting text and a length of 6 for the editor.
        Intent intent = new Intent()
                .putExtra(NickNameEditActivity.DEFAULT_TITLE, "修改昵称")
                .putExtra(NickNameEditActivity.INPUT_TYPE, InputType.TYPE_CLASS_TEXT)
                .putExtra(NickNameEditActivity.DEFAULT_TEXT, "张三")
                .putExtra(NickNameEditActivity.LENGTH, 6);
        NickNameEditActivity a = Robolectric.buildActivity(NickNameEditActivity.class, intent).setup().get();
        EditText name = a.findViewById(R.id.nickname_et);
        assertEquals("修改昵称", ((TextView) a.findViewById(R.id.header_title)).getText().toString());
        assertEquals("张三", name.getText().toString());
        // The delete icon shows with the starting text and is hidden after it is tapped.
        assertEquals(View.VISIBLE, a.findViewById(R.id.delete_iv).getVisibility());

        click(a, R.id.delete_iv);
        assertEquals(View.GONE, a.findViewById(R.id.delete_iv).getVisibility());
        name.setText("李四😀");
        click(a, R.id.header_right);
        // Text with an emoji is refused by a toast and the screen stays open.
        assertEquals("昵称不能输入表情", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        name.setText("李四李四李四李四");
        click(a, R.id.header_right);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Eight characters were typed but the result carries only the first six, matching LENGTH
        // 6.
        assertEquals("李四李四李四", shadowOf(a).getResultIntent().getStringExtra(NickNameEditActivity.EXTRA_KEY));
    }

    @Test
    public void messageDetails() {
        Store.User u = Ui.userWithKey("13655510014");
        // addOrder puts an order for this user into the store; its id is the extra the details
        // screen loads.
        Store.Order order = backend().store.addOrder(u, "fee", 120, "1");
        Intent intent = new Intent().putExtra("STRING_EXTRA", order.id);
        HomeMessageDetailsActivity a = Robolectric.buildActivity(HomeMessageDetailsActivity.class, intent).setup().get();
        TextView title = a.findViewById(R.id.header_title);
        // The title switches to "订单详情" only after the backend's reply, so it marks that the rows
        // are filled.
        waitFor(() -> "订单详情".equals(title.getText().toString()));
        LinearLayout rows = a.findViewById(R.id.orders_desc_ll);
        View first = rows.getChildAt(0);
        assertEquals("订单号", ((TextView) first.findViewById(R.id.level_name_tv)).getText().toString());
        assertEquals(order.id, ((TextView) first.findViewById(R.id.level_val_tv)).getText().toString());

        View pay = a.findViewById(R.id.order_ll_3);
        // The pay row is visible for this order and opens MePaysActivity with the same order id.
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MePaysActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.id, next.getStringExtra("STRING_EXTRA"));

        Intent other = new Intent().putExtra("STRING_EXTRA", "999999");
        // An id the store does not know makes the screen show "消息不存在".
        Robolectric.buildActivity(HomeMessageDetailsActivity.class, other).setup();
        waitFor(() -> "消息不存在".equals(dialogMessage()));
    }
}
