/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): one fix
 * from the platform's LocationManager, with the city and district from the platform's Geocoder
 * when an address was asked for and one is known (null otherwise). The stand-in knows no indoor
 * floor, so getFloor() is null.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;

    BDLocation(double latitude, double longitude, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getFloor() {
        return null;
    }
}
