/*
 * Plain unit tests that need no backend. DisNavigationAdapter is measured inside a RecyclerView,
 * and NumberInputFilter is driven by typing into an EditText one key at a time. TimeFormate's
 * parsing, difference and relative-time helpers are checked against fixed or clock-relative
 * strings.
 */
package com.mibeto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.widget.EditText;

import com.mibeto.R;
import com.mibeto.adapter.home.DisNavigationAdapter;
import com.mibeto.utils.NumberInputFilter;
import com.mibeto.utils.TimeFormate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * DisNavigationAdapter, NumberInputFilter and TimeFormate on input of our own.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void disNavigationShowsOnePictureEach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        // The RecyclerView creates item views only once it is measured and laid out, which the
        // test does by hand here.
        recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        DisNavigationAdapter adapter = new DisNavigationAdapter(activity, new String[]{"http://127.0.0.1/a.png", "http://127.0.0.1/b.png"});
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        recycler.measure(1000, 1000);
        recycler.layout(0, 0, 1000, 1000);
        // Two URLs give two children, and each child has the picture view.
        assertEquals(2, recycler.getChildCount());
        assertTrue(recycler.getChildAt(1).findViewById(R.id.home_navi_header_iv) != null);
        // Passing null to Update empties the adapter.
        adapter.Update(null);
        assertEquals(0, adapter.getItemCount());
    }

    /**
     * Each call types into a fresh EditText, but the filter is shared. A change made with
     * setDecimalDigits therefore applies to every later call.
     */
    private static String type(NumberInputFilter filter, String... keys) {
        EditText edit = new EditText(Robolectric.buildActivity(Activity.class).get());
        edit.setFilters(new InputFilter[]{filter});
        for (String key : keys) {
            edit.append(key);
        }
        return edit.getText().toString();
    }

    @Test
    public void numberInputFilterLimits() {
        NumberInputFilter filter = new NumberInputFilter();
        assertEquals("35", type(filter, "3", "5"));
        assertEquals("0", type(filter, "0", "5"));// after a lone 0 only "." goes in
        assertEquals("0.5", type(filter, "0", ".", "5"));
        // The fifth key would be a third decimal, so the filter drops it.
        assertEquals("3.14", type(filter, "3", ".", "1", "4", "1"));// two decimals
        EditText full = new EditText(Robolectric.buildActivity(Activity.class).get());
        full.setFilters(new InputFilter[]{filter});
        full.append("3.14");
        // Inserting at position 0 turns "3.14" into "13.14". Replacing index 3 (the first decimal)
        // then gives "13.24", and both edits pass the filter.
        full.getText().insert(0, "1");// the whole part takes more digits
        full.getText().replace(3, 4, "2");// a fraction digit is retyped
        assertEquals("13.24", full.getText().toString());
        filter.setDecimalDigits(0);
        // With no decimals allowed, a leading 0 still blocks any further digit, while "51" goes in
        // whole.
        assertEquals("0", type(filter, "0", "1"));
        assertEquals("51", type(filter, "5", "1"));
    }

    /**
     * Formats a time millis before now in the pattern the helper parses; negative millis give a
     * future time.
     */
    private static String ago(long millis) {
        return TimeFormate.getStandardDate(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis)));
    }

    @Test
    public void timeFormats() {
        assertEquals("2024-01-02 03:04", TimeFormate.formatTime("2024/01/02 03:04:05"));
        // formatTime expects slashes, so a dash-separated date yields null.
        assertNull(TimeFormate.formatTime("2024-01-02 03:04:05"));
        assertEquals("13:45", TimeFormate.formatHourTime("2024-01-02 13:45:00"));
        assertEquals(13, TimeFormate.getHour("2024-01-02 13:45:00"));
        // A bare hour:minute string has no date part, and getHour returns 0 for it.
        assertEquals(0, TimeFormate.getHour("13:45"));
        // The result depends on the clock, so only its shape is checked.
        assertTrue(TimeFormate.getTime(8).matches("\\d{4}-\\d{2}-\\d{2}"));

        String start = "2024-01-01 00:00";
        String end = "2024-01-02 02:30";// 26 h 30 min later
        // The start and end are 26 h 30 min apart. Kind 1 gives the whole hours (26), kind 2 the
        // minutes left over (30) and kind 3 the whole days (1).
        assertEquals(26, TimeFormate.dateDiff(1, start, end));
        assertEquals(30, TimeFormate.dateDiff(2, start, end));
        assertEquals(1, TimeFormate.dateDiff(3, start, end));
        assertEquals(150, TimeFormate.dateDiff(0, start, end));
        assertEquals(150, TimeFormate.dateDiff(start, end));

        // With two arguments, equal times count as in order but a later first time does not. With
        // one argument, only a future time passes.
        assertTrue(TimeFormate.checkTime(start, start));
        assertFalse(TimeFormate.checkTime(end, start));
        assertTrue(TimeFormate.checkTime("2999-01-01 00:00"));
        assertFalse(TimeFormate.checkTime("2000-01-01 00:00"));
        assertTrue(TimeFormate.checkServiceTime("2999/01/01 00:00:00"));

        // 90 s shows as 2 minutes, 150 min as 3 hours and 84 h as 4 days, so a half unit counts as
        // a whole one. A future time shows the just-now text.
        assertEquals("30秒前", ago(30000));
        assertEquals("2分钟前", ago(90000));
        assertEquals("3小时前", ago(150 * 60000));
        assertEquals("4天前", ago(84 * 3600000L));
        assertEquals("刚刚", ago(-60000));
    }
}
