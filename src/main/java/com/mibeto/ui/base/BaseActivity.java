package com.mibeto.ui.base;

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
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionSuccess(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        permissionSuccess(requestCode);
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
