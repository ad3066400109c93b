// Stand-in for the AMap SDK (routes; not part of it): routes are straight segments between the
// given points; distance by haversine, duration from a fixed speed per mode.
package com.amap.api.services.route;

import com.amap.api.location.StandInFix;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public final class StandInRoutes {
    public static final double WALK_SPEED = 1.2;   // m/s
    public static final double BUS_SPEED = 6.0;    // m/s
    public static final double DRIVE_SPEED = 11.0; // m/s

    private StandInRoutes() {
    }

    public static float distance(LatLonPoint a, LatLonPoint b) {
        return (float) StandInFix.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    /** The point a fraction f of the way from a to b. */
    public static LatLonPoint between(LatLonPoint a, LatLonPoint b, double f) {
        return new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
    }

    /** The straight line from a to b, with a point about every 200 m. */
    public static List<LatLonPoint> line(LatLonPoint a, LatLonPoint b) {
        int n = (int) Math.max(1, Math.min(50, Math.ceil(distance(a, b) / 200)));
        List<LatLonPoint> pts = new ArrayList<LatLonPoint>();
        for (int i = 0; i <= n; i++) pts.add(between(a, b, (double) i / n));
        return pts;
    }

    static WalkStep walkStep(LatLonPoint a, LatLonPoint b, String road) {
        WalkStep s = new WalkStep();
        s.polyline = line(a, b);
        s.distance = distance(a, b);
        s.duration = (float) (s.distance / WALK_SPEED);
        s.road = road;
        s.action = "直行";
        s.instruction = "沿" + road + "步行" + Math.round(s.distance) + "米";
        return s;
    }

    static WalkPath walkPath(LatLonPoint a, LatLonPoint b) {
        WalkPath p = new WalkPath();
        fillWalk(p, a, b);
        return p;
    }

    static void fillWalk(WalkPath p, LatLonPoint a, LatLonPoint b) {
        WalkStep s = walkStep(a, b, "示例路");
        p.steps.add(s);
        p.distance = s.distance;
        p.duration = (long) s.duration;
    }

    static DrivePath drivePath(LatLonPoint a, LatLonPoint b) {
        DrivePath p = new DrivePath();
        DriveStep s = new DriveStep();
        s.polyline = line(a, b);
        s.distance = distance(a, b);
        s.duration = (float) (s.distance / DRIVE_SPEED);
        s.road = "示例大道";
        s.instruction = "沿示例大道行驶" + Math.round(s.distance) + "米";
        p.steps.add(s);
        p.distance = s.distance;
        p.duration = (long) s.duration;
        return p;
    }

    /** Walk a tenth of the way to a stop, ride the bus to a stop a tenth before the end, walk on. */
    static BusPath busPath(LatLonPoint a, LatLonPoint b) {
        LatLonPoint on = between(a, b, 0.1), off = between(a, b, 0.9);
        BusPath p = new BusPath();

        BusStep first = new BusStep();
        first.walk = new RouteBusWalkItem();
        fillWalk(first.walk, a, on);
        first.walk.origin = a;
        first.walk.destination = on;
        RouteBusLineItem line = new RouteBusLineItem();
        line.busLineName = "示例1路";
        line.departure = new BusStationItem("示例站(北)", on);
        line.arrival = new BusStationItem("示例站(南)", off);
        line.polyline = line(on, off);
        line.distance = distance(on, off);
        line.duration = (float) (line.distance / BUS_SPEED);
        line.passStationNum = Math.max(0, (int) (line.distance / 800) - 1);
        first.busLines.add(line);
        p.steps.add(first);

        BusStep last = new BusStep();
        last.walk = new RouteBusWalkItem();
        fillWalk(last.walk, off, b);
        last.walk.origin = off;
        last.walk.destination = b;
        p.steps.add(last);

        p.walkDistance = first.walk.distance + last.walk.distance;
        p.busDistance = line.distance;
        p.distance = p.walkDistance + p.busDistance;
        p.duration = first.walk.duration + (long) line.duration + last.walk.duration;
        p.cost = 2f;
        return p;
    }
}
