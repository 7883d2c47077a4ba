/*
 * Application class that keeps a static reference to itself and initialises preferences, JPush,
 * ShareSDK and, only in the main process, ShareInstall. It also keeps a list of activities that
 * callers add and remove, which backHome uses to finish every tracked screen except home and login
 * ones.
 */
package com.mibeto.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.mibeto.utils.SharePreHelper;
import com.sh.sdk.shareinstall.ShareInstall;

import java.util.ArrayList;
import java.util.List;

public class MApplication extends Application {

    /**
     * Returns the instance stored by onCreate.
     */
    public static MApplication getInstance() {
        if (application == null) {
            application = new MApplication();
        }
        return application;
    }

    private static MApplication application;
    private List<Activity> activities = new ArrayList<>();

    /**
     * Finds the running process whose pid matches this one and compares its name with the package
     * name, which is the main process's name; it returns false if no entry matches.
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Preferences are set up before the other SDKs, because onCreate runs once for each of the
        // app's processes.
        SharePreHelper.getIns().initialize(this, null);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        ShareSDK.initSDK(this);
        if (isMainProcess()) {
            ShareInstall.getInstance().init(getApplicationContext());
        }
    }

    /**
     * 添加Activity到容器中
     */
    public void addCurrentActivity(Activity activity) {
        // Each activity is stored once; repeated adds are ignored.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeCurrentActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * Only forgets the tracked activities; none of them is finished.
     */
    public void logout() {
        activities.clear();
    }

    public void backHome() {
        for (Activity activity : activities) {
            // Matching uses a substring of the local class name, so any class whose name contains
            // "HomeActivity" or "LoginActivity" survives. The list is cleared afterwards, so the
            // survivors are no longer tracked either.
            if (!activity.isFinishing() && !activity.getLocalClassName().contains("HomeActivity") && !activity.getLocalClassName().contains("LoginActivity")) {
                activity.finish();
            }
        }
        activities.clear();
    }

}
