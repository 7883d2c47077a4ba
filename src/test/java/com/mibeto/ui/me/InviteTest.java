/*
 * Tests for the invite screens: the quota screen with its invitee list and member switch, showing
 * and sharing one's own code, and entering a friend's code. They rely on PlansTestBase for the
 * logged-in user, the store and the screen helpers. Store fields are set while holding the store's
 * lock, and the tests then check both screen text and store records. newUser leaves the new user
 * logged in, so a test that needs the original user restores that user's token afterwards.
 */
package com.mibeto.ui.me;

import static com.mibeto.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.mibeto.R;
import com.mibeto.TestSupport;
import com.mibeto.utils.AccountManagerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Quota and invitees, my invite, entering a friend's code. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends PlansTestBase {

    @Test
    public void quotaInviteesAndMemberSwitch() {
        Store.User friend = newUser("赵六");
        // newUser switched the session to 赵六, so the original user's token is put back.
        AccountManagerUtils.getInstance().setToken(user.token);
        Store.Member m = member("张三", "1");
        synchronized (store) {
            // Pointing 赵六's inviter at the logged-in user is what makes the invitee list show one
            // friend.
            friend.inviter = user.id;
            friend.city = "杭州市";
            m.balance = 30;
        }

        MeStartsActivity starts = start(MeStartsActivity.class, new Intent());
        View s = starts.getWindow().getDecorView();
        LinearLayout invitees = rows(starts, R.id.context_ll, 1);
        assertEquals("我已邀请(1)名好友", text(s, R.id.people_num_tv));
        // Before any member is picked, the heading names 王五.
        assertEquals("王五的总额度", text(s, R.id.me_edu_help));
        assertEquals("30", text(s, R.id.vipcount_tv));
        assertEquals("赵六", text(invitees.getChildAt(0), R.id.name_tv));
        assertEquals("杭州市", text(invitees.getChildAt(0), R.id.city_tv));

        click(starts, R.id.header_right);
        MeFrimilysActivity picker = follow(starts, MeFrimilysActivity.class);
        rows(picker, R.id.context_ll, 1).getChildAt(0).performClick();
        returnResult(starts, picker);
        // Picking the one member in MeFrimilysActivity switches the heading to that member's name.
        waitFor(() -> text(s, R.id.me_edu_help).equals("张三的总额度"));

        click(starts, R.id.yaoqing_tv);
        Intent invite = shadowOf(starts).getNextStartedActivity();
        assertEquals(MeCodeActivity.class.getName(), invite.getComponent().getClassName());
        // The invite screen gets the picked member's id as "v_id", and the quota screen finishes.
        assertEquals(m.id, invite.getStringExtra("v_id"));
        assertTrue(starts.isFinishing());
    }

    @Test
    public void showCopyAndShareMyInvite() {
        MeCodeActivity code = start(MeCodeActivity.class, new Intent());
        View c = code.getWindow().getDecorView();
        waitFor(() -> text(c, R.id.code_tv).contains(user.myinvita));

        click(code, R.id.copy_tv);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) code.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds exactly the displayed code text.
        assertEquals(text(c, R.id.code_tv), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(code, R.id.share_tv);
        Intent chooser = shadowOf(code).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Sharing wraps an ACTION_SEND in a chooser, and the shared text is an invite link on the
        // backend.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(TestSupport.backend().url() + "invite?code="));
    }

    @Test
    public void enterFriendsCode() {
        // Keeps the first user, whose code is entered once newUser has logged in 赵六.
        Store.User friend = user;
        newUser("赵六");
        MeWriteCodeActivity write = start(MeWriteCodeActivity.class, new Intent());
        type(write.getWindow().getDecorView(), R.id.login_account_et, friend.myinvita);
        click(write, R.id.commit_bt);
        closeMessage("邀请码填写成功");
        assertTrue(write.isFinishing());
        synchronized (store) {
            // The inviter is set on the currently logged-in user, 赵六, not on the code's owner.
            assertEquals(friend.id, store.userByToken(AccountManagerUtils.getInstance().getToken()).inviter);
        }
    }

    @Test
    public void ownAndUnknownCodesAreRefused() {
        MeWriteCodeActivity write = start(MeWriteCodeActivity.class, new Intent());
        View w = write.getWindow().getDecorView();
        // Entering one's own code is refused before any unknown-code check.
        type(w, R.id.login_account_et, user.myinvita);
        click(write, R.id.commit_bt);
        closeMessage("不能填写自己的邀请码");
        type(w, R.id.login_account_et, "0000000");
        click(write, R.id.commit_bt);
        closeMessage("邀请码不存在");
        // Neither refusal sets an inviter.
        assertNull(user.inviter);
    }
}
