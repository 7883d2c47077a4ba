/*
 * Starts Baidu location updates for an Activity once location permissions are granted and passes
 * each fix to a registered BaiduMapsLatLong callback. getInstance builds one instance per
 * Activity, whose constructor requests the permissions. The grant callback calls initMyLocation to
 * create and start the LocationClient, and MyLocationListener forwards each result.
 * BaiduStartLocation and BaiduTopLocation act only once that client exists, and fixes that arrive
 * before setMaplocations is called are dropped.
 */
package com.mibeto.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.mibeto.interfaces.BaiduMapsLatLong;

/**
 * 百度地图定位功能
 *
 */
public class MapLocations {

    private LocationClient mLocationClient;//百度地图自带
    public MapLocations.MyLocationListener mMyLocationListener;//百度地图自带
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private Activity mContext;
    /**
     * The same three permissions the constructor requests, in a form that can be passed to
     * hasAllPermissions.
     */
    public static String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.ACCESS_FINE_LOCATION,};

    private BaiduMapsLatLong baiduMapsLatLong = null;

    private MapLocations(Activity context) {

        this.mContext = context;
        // These checks are only logged; the request below decides on its own which permissions
        // still need a prompt.
        final boolean hasPermission = PermissionsManager.getInstance().hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        final boolean hasPermission1 = PermissionsManager.getInstance().hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        final boolean hasPermission2 = PermissionsManager.getInstance().hasPermission(mContext, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        Log.e("TAG", "hasPermission--->" + hasPermission);
        Log.e("TAG", "hasPermission1--->" + hasPermission1);
        Log.e("TAG", "hasPermission2--->" + hasPermission2);
        // hasAllPermissions returns true when no permission is denied, so true here means all are
        // granted.
        Log.e("TAG", "这是一次尝试--->" + hasAllPermissions(mContext, LOCATION_PERMISSIONS));
        // Prompts only for permissions not yet granted. Location starts only from onGranted, so
        // without a grant no client exists and the start and stop methods do nothing.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this.mContext, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                Log.e("TAG", "onGranted--->");
                initMyLocation();
            }

            @Override
            public void onDenied(String permission) {
                Log.e("TAG", "onDenied--->");
                // Shows the app's own permission dialog, passing "定位" as the feature that needs
                // the permission.
                PermissionUtils.getInstance().showMyPermissionsDialog(mContext, "定位");
            }
        });

    }

    /**
     * 检查权限
     */
    public static boolean hasAllPermissions(Context cnt, String... permission) {
        boolean relust = true;
        // Stops at the first denied permission; an empty argument list leaves the result true.
        for (String per : permission) {
            if (ActivityCompat.checkSelfPermission(cnt, per) == PackageManager.PERMISSION_DENIED) {
                relust = false;
                break;
            }
        }
        return relust;
    }

    private static MapLocations instance;

    /**
     * A caller with another Activity gets a new instance for it, with its own permission request
     * and location client, so no finished Activity stays in use.
     */
    public static synchronized MapLocations getInstance(Activity context) {
        // A repeated call with the same Activity returns the cached object without asking for
        // permissions again.
        if (instance == null || instance.mContext != context) {
            instance = new MapLocations(context);
        }
        return instance;
    }


    //定位
    public void setMaplocations(BaiduMapsLatLong baiduMapsLatLong) {
        // The listener reads this field on each fix, so setting, replacing or clearing it takes
        // effect from the next update.
        this.baiduMapsLatLong = baiduMapsLatLong;
    }


    private void initMyLocation() {
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mLocationClient = new LocationClient(mContext);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 是否打开gps进行定位
        option.setIsNeedAddress(true);
        // bd09ll gives latitude and longitude in Baidu's coordinate system, which is what the
        // LatLng handed to the callback carries.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a new fix every 1000 ms, so the callback keeps firing until BaiduTopLocation
        // stops the client.
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        // Location begins as soon as permission is granted, with no call to BaiduStartLocation
        // needed.
        mLocationClient.start();
    }

    /**
     * 开始定位-----百度地图
     */
    public void BaiduStartLocation() {
        // The isStarted checks let start and stop be called repeatedly. The null check turns both
        // methods into no-ops before permission has been granted.
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    /**
     * 停止定位-----百度地图
     */
    public void BaiduTopLocation() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }


    /**
     * An inner, non-static class, so each fix can reach the outer instance's callback and pass
     * MapLocations.this along.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                final LocationClientOption locationOption = new LocationClientOption();
                locationOption.setIsNeedAddress(true);
                if (baiduMapsLatLong != null) {
                    // The address text joins city, district and floor with no separator. These
                    // fields are requested by setIsNeedAddress(true) in initMyLocation.
                    baiduMapsLatLong.onMapLocation(MapLocations.this, new LatLng(location.getLatitude(), location.getLongitude()), location.getCity() + location.getDistrict() + location.getFloor());
                }
            }
        }
    }
}
