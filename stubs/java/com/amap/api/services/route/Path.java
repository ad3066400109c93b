// Stand-in for the AMap SDK (routes): what every route path has.
package com.amap.api.services.route;

public class Path {
    float distance;
    long duration;

    public float getDistance() { return distance; }
    public long getDuration() { return duration; }
}
