/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): only the location
 * display mode the app names. No map is drawn.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }
}
