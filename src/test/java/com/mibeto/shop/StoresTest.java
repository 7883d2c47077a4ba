/*
 * Robolectric tests for store lookup against the test backend. Keyword search in SearchActivity is
 * followed into ShopsDetails2Activity, and a simulated location fix is checked for distance
 * ordering. A denied location request must lead to the app settings screen, and Shop2Adapter must
 * page through the store list. setUp resets the static DiscoveryFragment.store_list before each
 * test. The paging test adds nine stores to the backend's shared data and removes them in a
 * finally block, so the other tests always see the original list.
 */
package com.mibeto.shop;

import static com.mibeto.TestSupport.backend;
import static com.mibeto.TestSupport.dialogMessage;
import static com.mibeto.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mibeto.R;
import com.mibeto.TestSupport;
import com.mibeto.adapter.home.Shop2Adapter;
import com.mibeto.ui.fragment.DiscoveryFragment;
import com.mibeto.ui.search.SearchActivity;
import com.mibeto.ui.shops.ShopsActivity;
import com.mibeto.ui.shops.ShopsDetails2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Searching stores, a store list page by page and a location fix.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Before
    public void setUp() {
        backend();
        // Because the field is static, its value would otherwise survive from one test to the next
        // in the same JVM.
        DiscoveryFragment.store_list = null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Types the keyword and taps header_right, then waits until the adapter holds the expected
     * number of rows. populateItems lays the rows out so that getChildAt returns real item views;
     * with rows 0 the list simply stays empty.
     */
    private static ListView search(SearchActivity screen, String keyword, int rows) {
        ((EditText) screen.findViewById(R.id.search_et)).setText(keyword);
        screen.findViewById(R.id.header_right).performClick();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.base_listview)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == rows);
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void searchAndOpenStore() {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The keyword matches two stores in the backend data.
        ListView list = search(screen, "康源", 2);
        assertEquals("康源大药房(中心店)", text(list.getChildAt(0), R.id.shop_name));
        assertEquals("主营范围：药品、保健品", text(list.getChildAt(0), R.id.zhuyi_tv));

        list.getChildAt(0).performClick();
        ShopsDetails2Activity details = Robolectric.buildActivity(ShopsDetails2Activity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("康源大药房(中心店)", text(details.findViewById(android.R.id.content), R.id.shop_name));
        // The collect count and the sales count are joined into a single text.
        assertEquals("128收藏  2360销量", ((TextView) details.findViewById(R.id.shop_sales)).getText().toString());

        search(screen, "没有这家店", 0);
        // A search with no results shows empty_view instead of the list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void locationFixGivesDistances() {
        // The permissions are granted before the activity is built, so the fix simulated below is
        // accepted.
        ShopScreens.grant(ShopScreens.LOCATION);
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9821);// at 仁和堂医疗器械
        fix.setLongitude(116.3067);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> true);// delivered on the main thread

        // An empty keyword returns all 4 stores. The fix sits on one of them, which sorts first at
        // a distance of 0.00 km.
        ListView list = search(screen, "", 4);
        assertEquals("仁和堂医疗器械", text(list.getChildAt(0), R.id.shop_name));// nearest first
        assertEquals("距离0.00km", text(list.getChildAt(0), R.id.sales_tv));
    }

    @Test
    public void deniedLocationOffersSettings() {
        // A first SearchActivity is run through its whole lifecycle; the second one must still
        // show its own dialog when permission is denied.
        Robolectric.buildActivity(SearchActivity.class).setup().pause().stop().destroy();// an earlier search
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        int denied = PackageManager.PERMISSION_DENIED;
        // Request code 1 is answered with all three location permissions denied, as a user
        // refusing them would. The dialog's button then opens the app's details page in Settings.
        screen.getSupportFragmentManager().findFragmentByTag("grant_request")
                .onRequestPermissionsResult(1, ShopScreens.LOCATION, new int[]{denied, denied, denied});
        assertEquals("缺少定位权限，请在设置中打开", dialogMessage());
        ShopScreens.confirm();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void storeListPageByPage() {
        // The backend keeps its stores as raw maps under data.stores.list; the new entries must
        // use the same keys the backend reads.
        List<Map<String, Object>> stores = (List<Map<String, Object>>) ((Map<String, Object>) backend().store.data.get("stores")).get("list");
        List<Map<String, Object>> added = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {// 12 stores of entrance 1: two pages of 10
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("store_id", "90" + i);
            s.put("store_name", "分店" + i);
            s.put("e_id", "1");
            // Store i lies i/100 degrees north of the origin passed to UpdateView below and has
            // the same longitude, so distance grows with i and the new stores sort after the
            // original nearest one.
            s.put("lat", 39.9087 + i / 100.0);
            s.put("lng", 116.3975);
            s.put("logo", "store_1");
            s.put("store_collect", "1");
            s.put("store_sales", "2");
            added.add(s);
        }
        // The list is changed while holding the store's monitor, as is the removal in finally. The
        // removal runs even when an assertion fails.
        synchronized (backend().store) {
            stores.addAll(added);
        }
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // A list and an adapter with entrance id 1 are built by hand on a bare Activity, with
            // no screen of their own.
            PullToRefreshListView list = new PullToRefreshListView(host, null);
            Shop2Adapter adapter = new Shop2Adapter(host, "1");
            list.setAdapter(adapter);
            // The arguments are keyword, longitude and latitude; the first page holds 10 stores.
            adapter.UpdateView("", "116.3975", "39.9087");
            waitFor(() -> adapter.getCount() == 10);
            assertEquals("康源大药房(中心店)", adapter.getItem(0).store_name);
            // Each refreshUp asks for the next page. Page two adds the remaining 2 stores, and a
            // third call adds nothing, so the count stays 12.
            adapter.refreshUp(list);
            waitFor(() -> adapter.getCount() == 12);
            adapter.refreshUp(list);// no more pages
            waitFor(() -> true);
            assertEquals(12, adapter.getCount());

            // The distance label is built as the prefix plus the item's juli value plus km.
            View last = adapter.getView(11, null, list.getRefreshableView());
            assertEquals("距离" + adapter.getItem(11).juli + "km", text(last, R.id.juli_tv));
            last.performClick();
            Intent open = shadowOf(host).getNextStartedActivity();
            // A row tap passes the store_id in STRING_EXTRA, and ShopsActivity loads its name from
            // that id.
            assertEquals(adapter.getItem(11).store_id, open.getStringExtra("STRING_EXTRA"));
            ShopsActivity shop = Robolectric.buildActivity(ShopsActivity.class, open).setup().get();
            assertEquals(adapter.getItem(11).store_name, ((TextView) shop.findViewById(R.id.shop_name)).getText().toString());

            // refreshDown reloads from the first page, so the count drops back to 10 instead of
            // growing.
            adapter.refreshDown(list);
            waitFor(() -> adapter.getCount() == 10);
        } finally {
            synchronized (backend().store) {
                stores.removeAll(added);
            }
        }
    }
}
