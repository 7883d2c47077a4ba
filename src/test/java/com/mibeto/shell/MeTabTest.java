/*
 * Robolectric tests for the me tab of HomeActivity, opened with showTab at position 2. The main
 * test walks ENTRIES in order and checks the intent each click records right after that click. The
 * same test then covers the hotline dial intent, the "敬请期待" dialog, both version-check replies
 * driven by the store's latestVersion, and logout through the confirm dialog. The other tests
 * check that entries lead to login when nobody is logged in, and that a refused token shows the
 * server's message.
 */
package com.mibeto.shell;

import static com.mibeto.shell.ShellSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.TestSupport;
import com.mibeto.ui.HomeActivity;
import com.mibeto.ui.LoginActivity;
import com.mibeto.ui.WebActivity;
import com.mibeto.ui.fragment.MeFragment;
import com.mibeto.ui.me.MeApplyHelpActivity;
import com.mibeto.ui.me.MeApplyJiLuActivity;
import com.mibeto.ui.me.MeApplyingActivity;
import com.mibeto.ui.me.MeCodeActivity;
import com.mibeto.ui.me.MePaysActivity;
import com.mibeto.ui.me.MeStartsActivity;
import com.mibeto.ui.me.MeWriteCodeActivity;
import com.mibeto.ui.me.MyDataActivity;
import com.mibeto.ui.me.YiJianActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.SharePreHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The me tab's header, entries, hotline, version check, "敬请期待" and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Each pair is a view id and the activity its click must start. about_tv and help_ll both open
     * WebActivity, and their addresses are not checked.
     */
    private static final Object[][] ENTRIES = {
            {R.id.meinfo_tv, MyDataActivity.class}, {R.id.me_applying_rl, MeApplyingActivity.class},
            {R.id.starts_tv, MeStartsActivity.class}, {R.id.apply_tv, MeApplyHelpActivity.class},
            {R.id.applying_tv, MeApplyJiLuActivity.class}, {R.id.code_tv, MeWriteCodeActivity.class},
            {R.id.yaoqing_ll, MeCodeActivity.class}, {R.id.pay_ll, MePaysActivity.class},
            {R.id.usersfk_tv, YiJianActivity.class}, {R.id.about_tv, WebActivity.class},
            {R.id.help_ll, WebActivity.class}};

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void meTabHeaderEntriesVersionAndLogout() {
        TestSupport.loginAs("13800003001", "钱多多");
        HomeActivity home = startHome().get();
        View me = showTab(home, 2, MeFragment.class).getView();
        TextView name = me.findViewById(R.id.name_tv);
        // The header name arrives with the user info request, so it is awaited before any entry is
        // clicked.
        TestSupport.waitFor(() -> "钱多多".contentEquals(name.getText()));

        for (Object[] entry : ENTRIES) {
            click(me, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), nextStartedClass(home));
        }
        // The hotline row starts an ACTION_DIAL intent with no component, so the intent itself is
        // checked for its action and number.
        click(me, R.id.call_rl);
        Intent dial = nextStarted(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // This entry starts nothing and only shows the "敬请期待" dialog.
        click(me, R.id.tuiguang_ll);
        assertEquals("敬请期待", TestSupport.dialogMessage());

        // up to date: "200" shows its message; a newer version: "-1" opens the update dialog
        click(me, R.id.versions_tv);
        TestSupport.waitFor(() -> "已是最新版本".equals(TestSupport.dialogMessage()));
        // Raising the store's latest version above the installed one turns the next check into the
        // update case.
        TestSupport.backend().store.latestVersion = "2.0.0";
        click(me, R.id.versions_tv);
        TestSupport.waitFor(() -> "新版更新".equals(TestSupport.dialogMessage()));
        // Dismissing the update dialog leaves no open dialog that could be mistaken for the logout
        // prompt.
        ShadowDialog.getLatestDialog().dismiss();

        click(me, R.id.exit_tv);
        assertEquals("确定退出登录", TestSupport.dialogMessage());
        // Confirming logout ends the login, leaves "_token" empty in the preferences and resets
        // the header to "请登录".
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertFalse(AccountManagerUtils.getInstance().isLogin());
        assertEquals("", SharePreHelper.getIns().getTextData("_token"));
        assertEquals("请登录", name.getText().toString());
    }

    @Test
    public void loggedOutEntriesGoToLogin() {
        // Opening the me tab while logged out starts LoginActivity at once, so that intent is
        // taken before the entries are clicked.
        HomeActivity home = startHome().get();
        View me = showTab(home, 2, MeFragment.class).getView();
        assertEquals(LoginActivity.class.getName(), nextStartedClass(home));
        assertEquals("请登录", ((TextView) me.findViewById(R.id.name_tv)).getText().toString());
        // When nobody is logged in, each of these four entries must start LoginActivity instead of
        // its own screen.
        for (int id : new int[]{R.id.meinfo_tv, R.id.versions_tv, R.id.exit_tv, R.id.call_rl}) {
            click(me, id);
            assertEquals(LoginActivity.class.getName(), nextStartedClass(home));
        }
    }

    @Test
    public void expiredTokenShowsTheServerMessage() {
        // The backend refuses this token, so each authenticated request answers with the expiry
        // message.
        AccountManagerUtils.getInstance().setToken("expired");
        HomeActivity home = startHome().get();
        // the home tab's unread count is refused first
        TestSupport.waitFor(() -> "登录已失效，请重新登录".equals(TestSupport.dialogMessage()));
        // The first dialog is dismissed so that the second wait concerns the dialog raised by the
        // me tab's own request.
        ShadowDialog.getLatestDialog().dismiss();
        showTab(home, 2, MeFragment.class);
        TestSupport.waitFor(() -> "登录已失效，请重新登录".equals(TestSupport.dialogMessage()));
    }
}
