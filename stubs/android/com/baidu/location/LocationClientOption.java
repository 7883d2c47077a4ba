/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the
 * settings a LocationClient runs with.
 */
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    boolean needAddress;
    int scanSpan;

    /** true: the GPS provider is used besides the network provider. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** true: city and district are looked up for each fix. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /**
     * The platform gives WGS84 coordinates and the stand-in hands them on unchanged, whatever
     * coordinate type is asked for.
     */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
