/*
 * Robolectric tests drive the discovery tab of HomeActivity and the DiscoveryDetailsActivity it
 * opens, against the TestSupport backend. Each test starts from ShellSupport.reset, so nobody is
 * logged in. Robolectric records started activities instead of launching them, so the list test
 * builds the details screen itself from the captured intent. The other two tests cover a refused
 * login reply that arrives after the screen is destroyed, and a case id the backend does not know.
 */
package com.mibeto.shell;

import static com.mibeto.shell.ShellSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mibeto.R;
import com.mibeto.TestSupport;
import com.mibeto.ui.HomeActivity;
import com.mibeto.ui.fragment.DiscoveryFragment;
import com.mibeto.ui.me.DiscoveryDetailsActivity;
import com.mibeto.utils.AccountManagerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The discovery tab's case list and a case's details (photo grid, NewsDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    @Before
    public void setUp() {
        reset();
    }

    /**
     * The generic findViewById infers TextView from the return type, so callers need no cast.
     */
    private static TextView text(DiscoveryDetailsActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void caseListOpensDetailsWithPhotosAndHelp() {
        HomeActivity home = startHome().get();
        DiscoveryFragment discovery = showTab(home, 1, DiscoveryFragment.class);
        // PullToRefreshListView wraps the real ListView, and the adapter and rows live on
        // getRefreshableView().
        ListView list = ((PullToRefreshListView) discovery.getView().findViewById(R.id.base_listview)).getRefreshableView();
        int cases = TestSupport.backend().store.list("cases").size();
        // Loading is asynchronous, so the test polls until the adapter holds every case in the
        // backend store's "cases" list.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == cases);

        // Row 0 is built without layout and clicked directly. The click must start the details
        // screen with the case id "1" as STRING_EXTRA.
        list.getAdapter().getView(0, null, list).performClick();
        Intent intent = nextStarted(home);
        assertEquals(DiscoveryDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("STRING_EXTRA"));

        // setup() runs create, start and resume. The details request then answers later, so the
        // grid adapter is awaited before the three photos and the text fields are checked.
        DiscoveryDetailsActivity details = Robolectric.buildActivity(DiscoveryDetailsActivity.class, intent).setup().get();
        GridView photos = details.findViewById(R.id.home_5_gridview);
        TestSupport.waitFor(() -> photos.getAdapter() != null);
        assertEquals(3, photos.getAdapter().getCount());
        assertEquals("小宇", text(details, R.id.vip_name_tv).getText().toString());
        assertEquals("150000元", text(details, R.id.money_tv).getText().toString());
        // The regex accepts any run of spaces between the sex and the age.
        assertTrue(text(details, R.id.vip_discovery_tv).getText().toString().matches("男 +6岁"));
        assertEquals("2024-02-01 - 2024-02-15", text(details, R.id.gongshi_date_tv).getText().toString());

        // The help link opens a dialog, read through TestSupport.dialogMessage, whose text
        // mentions "公示".
        details.findViewById(R.id.help_tv).performClick();
        assertTrue(TestSupport.dialogMessage().contains("公示"));
    }

    @Test
    public void expiredLoginReplyAfterLeavingShowsNothing() {
        // The backend refuses this token, so it answers the discovery request with the refusal.
        AccountManagerUtils.getInstance().setToken("expired");
        // The activity is started and destroyed while the store's monitor is held, so the
        // backend's reply can only be handled after destroy().
        synchronized (TestSupport.backend().store) {// "-1" comes after the screen has gone
            ActivityController<HomeActivity> home = startHome();
            showTab(home.get(), 1, DiscoveryFragment.class);
            home.pause().stop().destroy();
        }
        // There is no event to wait for, so one second is let pass for the late reply before
        // checking that no dialog appeared.
        long settled = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        assertNull(TestSupport.dialogMessage());
    }

    @Test
    public void unknownCaseShowsTheServerMessage() {
        // The activity is built on its own with an id the backend does not know. The test waits
        // for the server's message to appear in a dialog.
        Intent intent = new Intent().putExtra("STRING_EXTRA", "999");
        Robolectric.buildActivity(DiscoveryDetailsActivity.class, intent).setup();
        TestSupport.waitFor(() -> "案例不存在".equals(TestSupport.dialogMessage()));
    }
}
