// Stand-in for the AMap SDK (routes): one step of a transit route.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusStep {
    RouteBusWalkItem walk;
    List<RouteBusLineItem> busLines = new ArrayList<RouteBusLineItem>();
    RouteRailwayItem railway;
    TaxiItem taxi;
    Doorway entrance;
    Doorway exit;

    public RouteBusWalkItem getWalk() { return walk; }
    public RouteBusLineItem getBusLine() { return busLines.isEmpty() ? null : busLines.get(0); }
    public List<RouteBusLineItem> getBusLines() { return busLines; }
    public RouteRailwayItem getRailway() { return railway; }
    public TaxiItem getTaxi() { return taxi; }
    public Doorway getEntrance() { return entrance; }
    public Doorway getExit() { return exit; }
}
