package com.mibeto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.mibeto.utils.AccountManagerUtils;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

/**
 * Shared test support: the replacement backend started in-process once, the app pointed at it
 * through api.base.url, and a wait that runs the main looper while replies arrive.
 */
public final class TestSupport {

    private static Backend backend;

    public static Backend backend() {
        if (backend == null) {
            backend = Backend.start(0);
        }
        // Set on every call: a second Robolectric sandbox has its own backend and moves it.
        System.setProperty("api.base.url", backend.url());
        return backend;
    }

    /**
     * Runs the main looper until cond holds; replies arrive on OkHttp's threads.
     */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A user with a finished profile, holding a token as after logging in.
     */
    public static Store.User loginAs(String phone, String name) {
        Store.User user = backend().store.userByPhone(phone);
        if (user == null) {
            user = backend().store.createUser(phone);
        }
        user.name = name;
        AccountManagerUtils.getInstance().setToken(user.token);
        return user;
    }

    /**
     * The text of the newest HelpMessagesDialog-style dialog, or null when none shows.
     */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(R.id.message_tv);
        return message == null ? null : message.getText().toString();
    }
}
