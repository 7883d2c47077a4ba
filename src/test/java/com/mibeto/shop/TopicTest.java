/*
 * Robolectric tests for the two topic screens, each opened with an id in STRING_EXTRA.
 * ProductZhuTiActivity shows one activity's title, description and goods list.
 * ProductZhuTi2Activity builds its page from sections, and taps on its banner or section images
 * start one of these two screens with the linked id. Ids that the backend lacks must produce an
 * error dialog.
 */
package com.mibeto.shop;

import static com.mibeto.TestSupport.dialogMessage;
import static com.mibeto.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.TestSupport;
import com.mibeto.ui.product.ProductZhuTi2Activity;
import com.mibeto.ui.product.ProductZhuTiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Both topic pages, and taps routed by ViewUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /**
     * Both screens read their id from STRING_EXTRA, so the helper builds the intent for either
     * class.
     */
    private static <T extends Activity> T open(Class<T> screen, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("STRING_EXTRA", id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void activityPage() {
        ProductZhuTiActivity page = open(ProductZhuTiActivity.class, "1");
        ListView goods = page.findViewById(R.id.base_mlistview);
        // The goods list fills in asynchronously, so the assertions below wait until its 2 rows
        // are present.
        waitFor(() -> goods.getAdapter().getCount() == 2);
        assertEquals("健康月特惠", text(page.findViewById(R.id.header_title)));
        assertEquals("精选保健品限时优惠", text(page.findViewById(R.id.desc_tv)));
        View row = goods.getAdapter().getView(1, null, goods);
        assertEquals("乳清蛋白粉 900g", text(row.findViewById(R.id.goods_name)));
        assertEquals("¥199.00", text(row.findViewById(R.id.goods_price)));
    }

    @Test
    public void specialPageAndSectionTaps() {
        ProductZhuTi2Activity page = open(ProductZhuTi2Activity.class, "1");
        LinearLayout sections = page.findViewById(R.id.home_context_ll);
        // The backend sends three sections for special 1, and each becomes one child view of
        // home_context_ll.
        waitFor(() -> sections.getChildCount() == 3);// home1, home2, goods
        assertEquals("本期推荐", text(sections.getChildAt(0).findViewById(R.id.home_0_titles)));
        // The second section has no title, so its title row is hidden.
        assertEquals(View.GONE, sections.getChildAt(1).findViewById(R.id.home_1_titles_ll).getVisibility());
        ViewGroup grid = sections.getChildAt(2).findViewById(R.id.home_5_gridview);
        assertEquals(2, ((android.widget.GridView) grid).getAdapter().getCount());

        ((ViewGroup) page.findViewById(R.id.view_pager)).getChildAt(0).performClick();// banner: activity 1
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductZhuTiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("STRING_EXTRA"));
        // The next three taps come from different parts of the page and target both kinds of
        // screen.
        sections.getChildAt(1).findViewById(R.id.home_1_image_01).performClick();// square: special 2
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductZhuTi2Activity.class.getName(), next.getComponent().getClassName());
        // Its intent is popped in the next line without reassigning next, so next still holds the
        // special 2 intent used below.
        sections.getChildAt(1).findViewById(R.id.home_1_image_02).performClick();// rectangle 1: activity 1
        assertEquals("1", shadowOf(page).getNextStartedActivity().getStringExtra("STRING_EXTRA"));

        ProductZhuTi2Activity second = Robolectric.buildActivity(ProductZhuTi2Activity.class, next).setup().get();
        LinearLayout secondSections = second.findViewById(R.id.home_context_ll);
        // Special 2 has a single goods section and no banners, so the view pager is hidden.
        waitFor(() -> secondSections.getChildCount() == 1);// goods1: one list
        assertEquals("母婴好物", text(secondSections.getChildAt(0).findViewById(R.id.home_7_titles)));
        assertEquals(View.GONE, second.findViewById(R.id.view_pager).getVisibility());// no banners

        // After the reload, the count is still 3 and not 6, which shows that the old section views
        // were removed and not appended to.
        page.onPullDownToRefresh(null);// a reload replaces the sections
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, sections.getChildCount());
    }

    @Test
    public void unknownIdsShowTheMessage() {
        // Id 99 is absent from the backend data for both kinds of page, and each kind shows its
        // own message.
        open(ProductZhuTiActivity.class, "99");
        waitFor(() -> "活动不存在".equals(dialogMessage()));
        open(ProductZhuTi2Activity.class, "99");
        waitFor(() -> "专题不存在".equals(dialogMessage()));
    }
}
