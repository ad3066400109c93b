// Stand-in for the AMap SDK (routes): the taxi ride of a transit step (the stand-in plans none).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class TaxiItem {
    LatLonPoint origin;
    LatLonPoint destination;
    String sname = "";
    float distance;
    float duration;

    public LatLonPoint getOrigin() { return origin; }
    public LatLonPoint getDestination() { return destination; }
    public String getmSname() { return sname; }
    public float getDistance() { return distance; }
    public float getDuration() { return duration; }
}
