// Stand-in for the AMap SDK (routes): the walk of a transit step.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RouteBusWalkItem extends WalkPath {
    LatLonPoint origin;
    LatLonPoint destination;

    public LatLonPoint getOrigin() { return origin; }
    public LatLonPoint getDestination() { return destination; }
}
