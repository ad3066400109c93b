// Stand-in for the AMap SDK (routes): a subway entrance or exit.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class Doorway {
    String name = "";
    LatLonPoint point;

    public String getName() { return name; }
    public LatLonPoint getLatLonPoint() { return point; }
}
