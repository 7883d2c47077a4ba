package com.mibeto.ui.me;

import static com.mibeto.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.TestSupport;
import com.mibeto.module.Constant;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Store;

/**
 * Shared set-up for the plan screens: the backend, a fresh logged-in user per test and the plan
 * statics as the home tab sets them, plus small screen helpers.
 */
public abstract class PlansTestBase {

    private static final AtomicInteger PHONES = new AtomicInteger(20000000);

    protected Store store;
    protected Store.User user;

    @Before
    public void setUpPlans() {
        store = TestSupport.backend().store;
        user = newUser("王五");
        Constant.id = "1";
        Constant.p_introduction = "少儿健康互助计划";
        Constant.annualfee = 10;
        Constant.minmoney = 3;
        Constant.isBooleanHomeIndex = false;
        Constant.addInfoList.clear();
    }

    /** A fresh user with a finished profile; the last one made is the logged-in one. */
    protected Store.User newUser(String name) {
        synchronized (store) {
            return TestSupport.loginAs("139" + PHONES.incrementAndGet(), name);
        }
    }

    protected Store.Member member(String name, String relatives) {
        synchronized (store) {
            return store.addMember(user, "1", name, "11010120100101001X", relatives);
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that a started the last, with the intent it used. */
    protected static <T extends Activity> T follow(Activity a, Class<T> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static LinearLayout rows(Activity a, int id, int count) {
        LinearLayout ll = a.findViewById(id);
        waitFor(() -> ll.getChildCount() == count);
        return ll;
    }

    /** Picks entry position in the showing list dialog (relation picker). */
    protected static void pick(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, position, 0);
    }

    /** Waits for the showing message dialog to say message, then closes it through its button. */
    protected static void closeMessage(String message) {
        waitFor(() -> message.equals(TestSupport.dialogMessage()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
    }

    /** Hands the result of picker back to caller as the platform would. */
    protected static void returnResult(Activity caller, Activity picker) {
        assertEquals(true, picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
