// Stand-in for the AMap SDK (routes): the taxi ride of a transit step (the stand-in plans none),
// with the obfuscated getters the callers use.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class TaxiItem {
    LatLonPoint origin;
    LatLonPoint destination;
    String sname = "";
    String tname = "";
    float distance;
    float duration;

    public LatLonPoint getOrigin() { return origin; }
    public LatLonPoint getDestination() { return destination; }
    public String getSname() { return sname; }
    public String getTname() { return tname; }
    public float getDistance() { return distance; }
    public float getDuration() { return duration; }

    /** getOrigin(). */
    public LatLonPoint a() { return origin; }
    /** getDestination(). */
    public LatLonPoint b() { return destination; }
    /** getSname(). */
    public String e() { return sname; }
}
