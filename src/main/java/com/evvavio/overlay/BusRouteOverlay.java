/*
 * Draws one transit plan of a DXBusPath on the AMap and plays it back as a simulated ride.
 * addToMap and startNavigation walk the steps in the same order: walk sub-steps, then the bus
 * line, then the railway of each step. The first builds coloured lines and markers, the second
 * builds one MovingMarker per leg. segments and segmentIndex hold the ride's state: resume builds
 * the list once and starts the current leg, and nextSegment moves the index on and reports arrival
 * after the last leg.
 */
package com.evvavio.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.velsanix.foundation.utils.BitmapLoader;
import com.velsanix.map.interfaces.ProgressCallback;
import com.evvavio.utlis.BusPathTextUtils;
import com.evvavio.utlis.DXLatLonPoint;
import com.evvavio.utlis.NaviDataCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * One bus or subway plan of a DXBusPath on the map: walk legs, bus lines and railway legs in their
 * colours, a marker at each boarding point, and the start and end markers. The simulated ride
 * plays the same legs back, one moving marker each, and reports each leg to the listener.
 */
public class BusRouteOverlay extends NaviOverlay implements ProgressCallback {

    private DXNaviPath.DXBusPath busPath;
    private OverlayListener listener = null;
    private List<MovingMarker> segments = new ArrayList<MovingMarker>();
    /**
     * Index of the leg now moving. It only grows, so once it reaches segments.size() the ride is
     * over, and resume and pause do nothing.
     */
    private int segmentIndex = 0;

    public BusRouteOverlay(Context context, AMap amap, DXNaviPath.DXBusPath busPath,
                           LatLonPoint fromPoint, LatLonPoint toPoint) {
        super(context);
        // NaviOverlay never sets aMap itself, so it must be set here before any drawing.
        this.aMap = amap;
        this.busPath = busPath;
        this.startPoint = BusPathTextUtils.toLatLng(fromPoint);
        this.endPoint = BusPathTextUtils.toLatLng(toPoint);
    }

    public void setListener(OverlayListener listener) {
        this.listener = listener;
    }

    public void setNodeIconVisibility(boolean visible) {
        // Only boarding markers follow this; the start and end markers stay as they are.
        setMarkersVisible(visible);
    }

    public void setRouteWidth(float width) {
        // Only stores the width, so lines already drawn keep theirs and the next addToMap uses the
        // new one.
        setLineWidth(width);
    }

    public void setVisible(boolean visible) {
        for (Polyline p : polylines) {
            p.setVisible(visible);
        }
        setMarkersVisible(visible);
    }

    public void addToMap() {
        for (DXNaviPath.DXBusStep step : busPath.getSteps()) {
            if (step.getWalk() != null) {
                for (DXNaviPath.DXWalkStep walkStep : step.getWalk().getSteps()) {
                    // Each walk sub-step is its own line, so a walk with three sub-steps adds
                    // three lines.
                    addLeg(walkStep.getPolyline(), getWalkColor());
                }
            }
            DXNaviPath.DXRouteBusLineItem busLine = step.getBusLine();
            // A one-point bus line passes this check, but addLeg draws no line for it; the
            // boarding marker is still placed at that point.
            if (busLine != null && busLine.mPolyline != null && busLine.mPolyline.size() > 0) {
                addLeg(busLine.mPolyline, getBusColor());
                addMarker(new MarkerOptions().position(BusPathTextUtils.toLatLng(busLine.mPolyline.get(0)))
                        .title(busLine.getBusLineName()).icon(getBusIcon()).visible(markerVisible));
            }
            DXNaviPath.DXRouteRailwayItem railway = step.getRailway();
            if (railway != null) {
                addLeg(railwayStations(railway), getRailwayColor());
            }
        }
        // Added last, after the lines and boarding markers.
        addStartEndMarkers();
    }

    public void removeFromMap() {
        clear();
    }

    /** Takes the drawn plan off the map, so that the next show draws it afresh on top. */
    public void prepare() {
        clear();
    }

    public void show() {
        addToMap();
        // Drawing comes first because zoomToFit's bounds include every added polyline; zooming
        // before drawing would frame only the start and end points.
        zoomToFit();
    }

    /** Starts the simulated ride, or goes on with the leg that pause stopped. */
    public void resume() {
        // An empty list means no ride has been built yet, so the legs are built here on the first
        // call.
        if (segments.size() == 0) {
            startNavigation();
        } else if (segmentIndex < segments.size()) {
            segments.get(segmentIndex).start();
        }
    }

    public void pause() {
        if (segmentIndex < segments.size()) {
            segments.get(segmentIndex).stop();
        }
    }

    private void startNavigation() {
        for (DXNaviPath.DXBusStep step : busPath.getSteps()) {
            if (step.getWalk() != null) {
                for (DXNaviPath.DXWalkStep walkStep : step.getWalk().getSteps()) {
                    // The walk instruction becomes the leg's trackId, the text handed to
                    // listener.onTrackChanged.
                    addSegment(walkStep.getPolyline(), walkStep.getInstruction(), "icon_walk.png");
                }
            }
            DXNaviPath.DXRouteBusLineItem busLine = step.getBusLine();
            if (busLine != null && busLine.mPolyline != null && busLine.mPolyline.size() > 0) {
                addSegment(busLine.mPolyline, "乘坐" + busLine.getBusLineName(), "icon_bus.png");
            }
            DXNaviPath.DXRouteRailwayItem railway = step.getRailway();
            if (railway != null) {
                addSegment(railwayStations(railway), "乘坐" + railway.getName(), "icon_ditie.png");
            }
        }
        NaviDataCollector.getInstance().report("开始为您导航");
        // Every leg may have been skipped for having fewer than two points, leaving nothing to
        // start.
        if (segments.size() > 0) {
            MovingMarker mk = segments.get(segmentIndex);
            if (listener != null) {
                listener.onTrackChanged(mk.trackId);
            }
            mk.start();
        }
    }

    @Override
    public void nextSegment() {
        // This overlay is given to each MovingMarker as its ProgressCallback. With three legs the
        // index goes 0, 1, 2, and the call that makes it 3 takes the arrival branch.
        segmentIndex += 1;
        if (segmentIndex < segments.size()) {
            MovingMarker mk = segments.get(segmentIndex);
            if (listener != null) {
                listener.onTrackChanged(mk.trackId);
            }
            mk.start();
        } else {
            if (listener != null) {
                // The arrival text is passed as the track id, so the listener shows it like a leg
                // title before onStop.
                listener.onTrackChanged("到达目的地，导航结束");
            }
            NaviDataCollector.getInstance().report("到达目的地，导航结束");
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    /**
     * Joins the departure stop, the via stops in order and the arrival stop. One via stop and both
     * ends give three points, and a missing end stop is just left out.
     */
    private List<DXLatLonPoint> railwayStations(DXNaviPath.DXRouteRailwayItem railway) {
        List<DXLatLonPoint> points = new ArrayList<DXLatLonPoint>();
        if (railway.getDeparturestop() != null) {
            points.add(railway.getDeparturestop().mLocation);
        }
        for (DXNaviPath.DXRailwayStationItem station : railway.getViastops()) {
            points.add(station.mLocation);
        }
        if (railway.getArrivalstop() != null) {
            points.add(railway.getArrivalstop().mLocation);
        }
        return points;
    }

    private void addLeg(List<DXLatLonPoint> points, int color) {
        // A line needs two points, so shorter legs are dropped without drawing anything.
        if (points.size() < 2) {
            return;
        }
        addPolyline(new PolylineOptions().addAll(BusPathTextUtils.toLatLngs(points)).color(color).width(getLineWidth()));
    }

    private void addSegment(List<DXLatLonPoint> points, String trackId, String icon) {
        // Legs under two points get no MovingMarker, so segments can be shorter than the list of
        // legs.
        if (points.size() < 2) {
            return;
        }
        List<LatLng> latLngs = BusPathTextUtils.toLatLngs(points);
        segments.add(new MovingMarker(latLngs, trackId, BitmapLoader.getInstance().loadSizedBitmap(icon, 20, 20), this, aMap));
    }
}
