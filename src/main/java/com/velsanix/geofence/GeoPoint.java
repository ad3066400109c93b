package com.velsanix.geofence;

/**
 * A fence corner or a tested position, built (longitude, latitude) as the fence data is written.
 */
public class GeoPoint {
    public double lon;
    public double lat;

    public GeoPoint(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }
}
