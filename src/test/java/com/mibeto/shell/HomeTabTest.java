/*
 * Robolectric tests for the home tab of HomeActivity and the message screens, all fed by the
 * TestSupport backend. Started activities are only recorded, so each test pulls the next intent
 * with nextStarted and builds the target screen from it when it needs to inspect that screen. Two
 * tests read private HomeFragment fields by reflection to follow the notice rotation after the
 * fragment is gone. Static Constant fields are reset in setUp because they outlive a single test.
 */
package com.mibeto.shell;

import static com.mibeto.shell.ShellSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mibeto.R;
import com.mibeto.TestSupport;
import com.mibeto.module.Constant;
import com.mibeto.module.newentity.GonggaoEntity;
import com.mibeto.ui.HomeActivity;
import com.mibeto.ui.LoginActivity;
import com.mibeto.ui.WebActivity;
import com.mibeto.ui.fragment.HomeFragment;
import com.mibeto.ui.me.HomeApplyingActivity;
import com.mibeto.ui.messages.HomeMessagesActivity;
import com.mibeto.ui.messages.MessagesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import backend.Store;

/**
 * The home tab (banner, plan cards, fees, notice line, unread badge) and the messages (the list,
 * a message, the unread count dropping).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void setUp() {
        reset();
        // The fees are zeroed so that the home test can tell the fee reply wrote them: annualfee
        // must then equal the store's value, and minmoney must be above zero.
        Constant.annualfee = 0;
        Constant.minmoney = 0;
    }

    /**
     * The home request adds the plan cards later, so this waits for exactly two children. With a
     * different card count from the backend the wait never succeeds.
     */
    private static ViewGroup planCards(HomeActivity home) {
        ViewGroup cards = home.findViewById(R.id.home_context_ll);
        TestSupport.waitFor(() -> cards.getChildCount() == 2);
        return cards;
    }

    @Test
    public void homeTabOpensBannerPlansAndNotice() {
        TestSupport.loginAs("13800002001", "孙莉");
        HomeActivity home = startHome().get();
        View card = planCards(home).getChildAt(0);
        // The value is read through Number because the store's "fees" map is untyped, so it may
        // hold any numeric type.
        assertEquals(((Number) ((java.util.Map<?, ?>) TestSupport.backend().store.data.get("fees")).get("annualfee")).intValue(), Constant.annualfee);
        assertTrue(Constant.minmoney > 0);

        ((ViewGroup) home.findViewById(R.id.view_pager)).getChildAt(0).performClick();
        // The first banner page must open WebActivity with the backend's "page/child" address.
        Intent web = nextStarted(home);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestSupport.backend().url() + "page/child", web.getStringExtra("STRING_EXTRA"));

        // The card title is read before the click because it must come back as STRING_EXTRA on the
        // plan screen, next to stc_id "1". The click also sets Constant.id to "1".
        String title = ((TextView) card.findViewById(R.id.p_introduction)).getText().toString();
        card.performClick();
        Intent plan = nextStarted(home);
        assertEquals(HomeApplyingActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("1", plan.getStringExtra("stc_id"));
        assertEquals(title, plan.getStringExtra("STRING_EXTRA"));
        assertEquals("1", Constant.id);

        // the notice line shows the first active notice and opens it
        TextView notice = home.findViewById(R.id.gongneng_atv);
        // The notice line is filled by a later request, so its text is awaited before clicking.
        TestSupport.waitFor(() -> notice.getText().length() > 0);
        notice.performClick();
        Intent detail = nextStarted(home);
        assertEquals(HomeMessagesActivity.class.getName(), detail.getComponent().getClassName());
        // The notice travels as a Serializable GonggaoEntity. Its a_title must match the shown
        // line, and its a_text must be what HomeMessagesActivity displays.
        GonggaoEntity info = (GonggaoEntity) detail.getSerializableExtra("OBJECT_EXTRA");
        assertEquals(notice.getText().toString(), info.a_title);
        HomeMessagesActivity shown = Robolectric.buildActivity(HomeMessagesActivity.class, detail).setup().get();
        assertEquals(info.a_text, ((TextView) shown.findViewById(R.id.message_context_tv)).getText().toString());
    }

    /**
     * Reads a private field of the given HomeFragment. A renamed field makes getDeclaredField
     * throw NoSuchFieldException.
     */
    private static Object field(HomeFragment fragment, String name) throws Exception {
        Field field = HomeFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(fragment);
    }

    @Test
    public void noticeRotationEndsWithTheFragment() throws Exception {
        TestSupport.loginAs("13800002004", "周青");
        ActivityController<HomeActivity> controller;
        HomeFragment fragment;
        // Start and destroy both happen while the store is locked, so article_list is filled only
        // after the fragment is destroyed.
        synchronized (TestSupport.backend().store) {// the replies come after the screen has gone
            controller = startHome();
            fragment = (HomeFragment) visibleFragment(controller.get());
            controller.pause().stop().destroy();
        }
        // The checked reflection exception is wrapped in AssertionError so it can leave the
        // lambda. The wait ends once article_list has entries, that is, once the late reply was
        // handled.
        TestSupport.waitFor(() -> {
            try {
                return !((List<?>) field(fragment, "article_list")).isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Even after that late reply, the rotation task must not be queued on autoTextViewHandler.
        assertFalse(((Handler) field(fragment, "autoTextViewHandler")).hasCallbacks((Runnable) field(fragment, "task")));
    }

    @Test
    public void loggedOutPlanCardAndMessageIconGoToLogin() {
        // After reset nobody is logged in, so the second plan card and the message icon must each
        // start LoginActivity.
        HomeActivity home = startHome().get();
        planCards(home).getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStartedClass(home));
        home.findViewById(R.id.home_message_iv).performClick();
        assertEquals(LoginActivity.class.getName(), nextStartedClass(home));
    }

    @Test
    public void messagesAreListedReadAndTheBadgeDrops() {
        Store.User user = TestSupport.loginAs("13800002002", "周杰");
        Store store = TestSupport.backend().store;
        // These two unread pushes for the user should make the badge read "2" once the count
        // request returns.
        store.addPush(user.id, "缴费成功", "您的订单已提交");
        store.addPush(user.id, "新好友加入", "好友填写了您的邀请码");
        ActivityController<HomeActivity> controller = startHome();
        HomeActivity home = controller.get();
        TextView badge = home.findViewById(R.id.home_message_num);
        TestSupport.waitFor(() -> "2".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);

        home.findViewById(R.id.home_message_iv).performClick();
        Intent list = nextStarted(home);
        assertEquals(MessagesActivity.class.getName(), list.getComponent().getClassName());
        // Home is paused while the messages screen is in front, so that resume() below replays the
        // return to home.
        controller.pause();
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class, list).setup().get();
        ListView listView = ((PullToRefreshListView) messages.findViewById(R.id.base_listview)).getRefreshableView();
        // Listing the messages marks them read in the store, so the unread count is already zero
        // once both rows are in.
        TestSupport.waitFor(() -> listView.getAdapter().getCount() == 2);
        assertEquals(0, store.unreadPushes(user.id));

        // Row 0 holds the push added second, "新好友加入". Clicking it opens HomeMessagesActivity with
        // that push's text.
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("新好友加入", ((TextView) row.findViewById(R.id.message_titles_tv)).getText().toString());
        row.performClick();
        Intent open = nextStarted(messages);
        HomeMessagesActivity message = Robolectric.buildActivity(HomeMessagesActivity.class, open).setup().get();
        assertEquals("好友填写了您的邀请码", ((TextView) message.findViewById(R.id.message_context_tv)).getText().toString());

        // Resuming home refreshes the unread count, and the badge hides once the count is zero.
        controller.resume();
        TestSupport.waitFor(() -> badge.getVisibility() == View.GONE);
    }
}
