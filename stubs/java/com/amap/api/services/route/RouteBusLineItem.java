// Stand-in for the AMap SDK (routes): the bus ride of a transit step.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder whose fields StandInRoutes.busPath sets; the getters return them unchanged, and
 * unset stations stay null.
 */
public class RouteBusLineItem {
    String busLineName = "";
    BusStationItem departure;
    BusStationItem arrival;
    List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();
    int passStationNum;
    float distance;
    float duration;

    public String getBusLineName() { return busLineName; }
    public BusStationItem getDepartureBusStation() { return departure; }
    public BusStationItem getArrivalBusStation() { return arrival; }
    public List<LatLonPoint> getPolyline() { return polyline; }
    public int getPassStationNum() { return passStationNum; }
    public float getDistance() { return distance; }
    public float getDuration() { return duration; }
}
