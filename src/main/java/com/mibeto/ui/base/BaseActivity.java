/*
 * Base for the app's screens. Each screen registers itself with MApplication in onCreate and
 * unregisters in onDestroy, and gets a permission flow that ends in permissionSuccess.
 * requestPermission finds the permissions still missing and either calls permissionSuccess right
 * away or asks the system. The system's answer comes back through onRequestPermissionsResult.
 * BaseFragment reuses the two static helpers.
 */
package com.mibeto.ui.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.mibeto.ui.MApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类: keeps the activity in MApplication's list and asks for permissions.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MApplication.getInstance().addCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MApplication.getInstance().removeCurrentActivity(this);
    }

    /**
     * Calls permissionSuccess(requestCode) once every permission is granted, asking for the
     * missing ones first.
     */
    public void requestPermission(String[] permissions, int requestCode) {
        String[] missing = missingPermissions(this, permissions);
        if (missing.length == 0) {
            permissionSuccess(requestCode);
        } else {
            // The same requestCode comes back in onRequestPermissionsResult and is passed on to
            // permissionSuccess, so subclasses tell their requests apart by it.
            ActivityCompat.requestPermissions(this, missing, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission is refused, nothing is called and the screen stays as it is.
        if (allGranted(grantResults)) {
            permissionSuccess(requestCode);
        }
    }

    static String[] missingPermissions(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // The input order is kept. For example, of {CAMERA, READ_EXTERNAL_STORAGE} with only
        // CAMERA granted, the result is {READ_EXTERNAL_STORAGE}.
        return missing.toArray(new String[0]);
    }

    static boolean allGranted(int[] grantResults) {
        // An empty array counts as all granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限获取成功
     */
    public void permissionSuccess(int requestCode) {
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
