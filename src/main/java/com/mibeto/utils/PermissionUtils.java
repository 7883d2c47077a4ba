/*
 * Shows a missing-permission dialog whose click listener sends the user to this app's page in the
 * system settings; callers reach it through one lazily created shared instance.
 */
package com.mibeto.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.mibeto.dialog.network_toast.HelpMessagesDialog;

/**
 * 权限提示
 */
public class PermissionUtils {

    private static PermissionUtils instance;

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    /**
     * 权限被拒绝时提示, 确定后打开本应用的设置页
     *
     * @param name 权限名称, 如"定位"
     */
    public void showMyPermissionsDialog(final Activity activity, String name) {
        HelpMessagesDialog messagesDialog = new HelpMessagesDialog(activity);
        messagesDialog.show("缺少" + name + "权限，请在设置中打开");
        messagesDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Uri.fromParts yields "package:" followed by this app's package name, the data
                // form the app-details settings screen needs to open this app's page.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
    }
}
