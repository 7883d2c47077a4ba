package com.mibeto.interfaces;

import com.baidu.mapapi.model.LatLng;
import com.mibeto.utils.MapLocations;

/**
 * 定位结果回调
 */
public interface BaiduMapsLatLong {

    /**
     * @param address 城市+区县+楼层
     */
    void onMapLocation(MapLocations mapLocations, LatLng latLng, String address);
}
