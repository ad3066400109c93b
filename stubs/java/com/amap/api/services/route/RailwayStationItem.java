// Stand-in for the AMap SDK (routes): a railway station.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RailwayStationItem {
    String name = "";
    LatLonPoint location;

    public String getName() { return name; }
    public LatLonPoint getLocation() { return location; }
}
