// Stand-in for the AMap SDK (navigation): a point of a navigation route.
package com.amap.api.navi.model;

/**
 * Not Parcelable here, unlike the SDK's NaviLatLng.
 */
public class NaviLatLng {
    private double latitude;
    private double longitude;

    public NaviLatLng() {
    }

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
