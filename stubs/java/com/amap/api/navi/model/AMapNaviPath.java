// Stand-in for the AMap SDK (navigation): a computed route: straight segments between the given
// points, length by haversine, time from the mode's speed.
package com.amap.api.navi.model;

import com.amap.api.location.StandInFix;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coords;
    private final double speed;
    private final int strategy;

    public AMapNaviPath(List<NaviLatLng> coords, double speed, int strategy) {
        this.coords = new ArrayList<NaviLatLng>(coords);
        this.speed = speed;
        this.strategy = strategy;
    }

    public List<NaviLatLng> getCoordList() { return coords; }
    public NaviLatLng getStartPoint() { return coords.get(0); }
    public NaviLatLng getEndPoint() { return coords.get(coords.size() - 1); }
    public int getStrategy() { return strategy; }

    /** Metres per second along this route. */
    public double getSpeed() { return speed; }

    /** Length in metres. */
    public int getAllLength() {
        double d = 0;
        for (int i = 1; i < coords.size(); i++) d += distance(coords.get(i - 1), coords.get(i));
        return (int) Math.round(d);
    }

    /** Time in seconds. */
    public int getAllTime() {
        return (int) Math.round(getAllLength() / speed);
    }

    public LatLngBounds getBoundsForPath() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (NaviLatLng p : coords) b.include(new LatLng(p.getLatitude(), p.getLongitude()));
        return b.build();
    }

    static double distance(NaviLatLng a, NaviLatLng b) {
        return StandInFix.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    /** The point that lies the given number of metres along the route. */
    public NaviLatLng pointAt(double metres) {
        for (int i = 1; i < coords.size(); i++) {
            NaviLatLng a = coords.get(i - 1), b = coords.get(i);
            double seg = distance(a, b);
            if (metres <= seg && seg > 0) {
                double f = metres / seg;
                return new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
            }
            metres -= seg;
        }
        return getEndPoint();
    }
}
