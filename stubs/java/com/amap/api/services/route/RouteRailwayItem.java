// Stand-in for the AMap SDK (routes): the train ride of a transit step (the stand-in plans none).
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class RouteRailwayItem {
    String name = "";
    RailwayStationItem departure;
    RailwayStationItem arrival;
    List<RailwayStationItem> viastops = new ArrayList<RailwayStationItem>();

    public String getName() { return name; }
    public RailwayStationItem getDeparturestop() { return departure; }
    public RailwayStationItem getArrivalstop() { return arrival; }
    public List<RailwayStationItem> getViastops() { return viastops; }
}
