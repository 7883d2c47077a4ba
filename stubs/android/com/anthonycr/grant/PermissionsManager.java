/*
 * Stand-in for the Grant permissions library (com.anthonycr.grant, not served by any registry):
 * the platform's own permission checks and request dialog. When every permission is granted the
 * action runs at once; otherwise the missing ones are asked for, and the platform's answer reaches
 * the action through a small fragment added to the asking activity.
 */
package com.anthonycr.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {

    private static PermissionsManager instance;

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
        } else {
            // the app's screens are FragmentActivities: a fragment hears the answer
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = missing.toArray(new String[0]);
            fragment.action = action;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "grant_request").commitAllowingStateLoss();
        }
    }

    /** Asks for the permissions when added and hands the answer to the action. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionsResultAction action;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated by the system without its action: nothing left to answer
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            String denied = null;
            for (int i = 0; i < grantResults.length && denied == null; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied = asked[i];
                }
            }
            if (grantResults.length == 0) {
                denied = permissions[0];
            }
            if (denied == null) {
                action.onGranted();
            } else {
                action.onDenied(denied);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
