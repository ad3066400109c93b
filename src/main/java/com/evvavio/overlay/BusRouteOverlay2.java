/*
 * Draws a planned transit path made of walk, bus, railway and taxi legs on an AMap, and replays
 * the same path as a chain of MovingMarker segments. drawRoute goes through the BusPath steps in
 * order, drawing each leg's line and markers. Where one leg's end and the next leg's start differ,
 * it adds a connector, then calls recycleBitmaps. buildSegments turns the same steps into an
 * ordered segment list. startNavigation clears and rebuilds that list and starts its first entry,
 * and nextSegment moves segmentIndex forward until it passes the end. Listener callbacks happen
 * only when the public listener field is non-null.
 */
package com.evvavio.overlay;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.Doorway;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.TaxiItem;
import com.amap.api.services.route.WalkStep;
import com.velsanix.foundation.utils.BitmapLoader;
import com.velsanix.map.interfaces.ProgressCallback;
import com.evvavio.utlis.BusPathTextUtils;
import com.evvavio.utlis.DXLatLonPoint;
import com.evvavio.utlis.NaviDataCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示公交线路的类
 */
public class BusRouteOverlay2 extends NaviOverlay implements ProgressCallback {
    private BusPath busPath;
    /**
     * End point of the most recent walk sub-step drawn by drawWalkSteps. drawRoute uses it as the
     * start of the dotted line to endPoint for a step that has no leg at all. It stays null until
     * a walk step has been drawn.
     */
    private LatLng lastWalkLatLng;

    /**
     * Ordered playback list: each walk sub-step, then the step's bus line, then its railway, step
     * by step. Taxi legs get no entry.
     */
    private List<MovingMarker> segments;
    /**
     * Index of the segment currently playing. nextSegment advances it; startNavigation resets it
     * and rebuilds the segments.
     */
    private int            segmentIndex   = 0;
    /**
     * Public and optional; every use below checks it for null first.
     */
    public OverlayListener listener       = null;

    /**
     * Loaded at 20x20 by each buildSegments call and shared by every marker of that kind that the
     * call creates.
     */
    Bitmap walkIcon = null;
    Bitmap busIcon = null;
    Bitmap subwayIcon = null;

    /**
     * 通过此构造函数创建公交路线图层。
     *
     * @param context 当前activity。
     * @param amap 路线显示的地图。
     * @param busPath 公交路线规划方案。
     * @param fromLat 路线的起点经纬度。
     * @param toLat 路线的终点。
     */
    public BusRouteOverlay2(Context context, AMap amap,
                            BusPath busPath, LatLonPoint fromLat,
                            LatLonPoint toLat) {
        super(context);
        this.busPath = busPath;
        this.startPoint = BusPathTextUtils.toLatLng(fromLat);
        this.endPoint = BusPathTextUtils.toLatLng(toLat);
        this.aMap = amap;

        segments = new ArrayList<MovingMarker>();
    }

    /**
     * Appends to segments without clearing it, so a second call without a clear adds a full
     * duplicate set; startNavigation clears first.
     */
    public void buildSegments(){
        walkIcon = BitmapLoader.getInstance().loadSizedBitmap("icon_walk",20,20);
        busIcon = BitmapLoader.getInstance().loadSizedBitmap("icon_bus",20,20);
        subwayIcon = BitmapLoader.getInstance().loadSizedBitmap("icon_ditie",20,20);


        List<BusStep> busSteps = busPath.getSteps();

        for(int i = 0; i<busSteps.size();i++){
            BusStep step = busSteps.get(i);

            RouteBusWalkItem walkItem = step.getWalk();
            if(walkItem != null){
                // Each walk sub-step becomes its own segment, and its getInstruction() text is
                // what the listener receives.
                for (int j= 0; j < walkItem.getSteps().size(); j++) {
                    WalkStep walkStep = walkItem.getSteps().get(j);

                    List<LatLonPoint> walkPoints = walkStep.getPolyline();
                    List<DXLatLonPoint> newPoints = new ArrayList<DXLatLonPoint>();

                    // The points are copied into DXLatLonPoint because BusPathTextUtils.toLatLngs
                    // takes that type.
                    for(int k=0;k<walkPoints.size();k++){
                        LatLonPoint p = walkPoints.get(k);
                        newPoints.add(new DXLatLonPoint(p.getLatitude(), p.getLongitude()));
                    }

                    ArrayList<LatLng> latLngs = BusPathTextUtils.toLatLngs(newPoints);

                    String trackId = walkStep.getInstruction();
                    MovingMarker mk = new MovingMarker(latLngs, trackId, walkIcon,this,this.aMap);
                    segments.add(mk);
                }
            }

            RouteBusLineItem busLineItem = step.getBusLine();
            if (busLineItem != null) {
                List<LatLonPoint> latLonPoints = busLineItem.getPolyline();
                List<DXLatLonPoint> newPoints = new ArrayList<DXLatLonPoint>();

                for(int k=0;k<latLonPoints.size();k++){
                    LatLonPoint p = latLonPoints.get(k);
                    newPoints.add(new DXLatLonPoint(p.getLatitude(), p.getLongitude()));
                }
                ArrayList<LatLng> latLngs = BusPathTextUtils.toLatLngs(newPoints);

                // The listener text names the line and the boarding and alighting stations, so
                // getDepartureBusStation() and getArrivalBusStation() must be non-null here.
                String trackId = "乘坐"+busLineItem.getBusLineName()+"，从"+busLineItem.getDepartureBusStation().getBusStationName()+"站上车，到"+busLineItem.getArrivalBusStation().getBusStationName()+"站下车";
                MovingMarker mk = new MovingMarker(latLngs, trackId, busIcon,this,this.aMap);

                segments.add(mk);
            }

            RouteRailwayItem routeRailwayItem = step.getRailway();
            if(routeRailwayItem != null){
                List<LatLng> lineLatLngs = new ArrayList<LatLng>();
                List<RailwayStationItem> stations = new ArrayList<RailwayStationItem>();

                // Station order fixes the line order: getDeparturestop() first, then every entry of
                // getViastops(), then getArrivalstop().
                stations.add(routeRailwayItem.getDeparturestop());
                stations.addAll(routeRailwayItem.getViastops());
                stations.add(routeRailwayItem.getArrivalstop());
                for (int jj = 0; jj < stations.size(); jj++) {
                    lineLatLngs.add(BusPathTextUtils.toLatLng(stations.get(jj).getLocation()));
                }
                // A railway segment carries an empty track text, so onTrackChanged receives ""
                // when it starts.
                MovingMarker mk = new MovingMarker(lineLatLngs, "", subwayIcon,this,this.aMap);
                segments.add(mk);
            }

        }



    }


    public void drawRoute() {

        // Everything is inside a catch of Throwable. A failure such as an empty polyline list
        // stops drawing at that step, keeps the overlays already added and skips recycleBitmaps.
        try {

            List<BusStep> busSteps = this.busPath.getSteps();

            for(int i = 0; i<busSteps.size();i++){
                BusStep step = busSteps.get(i);


                //link walk to buslins
                if (step.getWalk() != null && step.getWalk().getSteps().size() > 0 && step.getBusLine() != null) {
                    connectWalkToBusLine(step);
                }

                //link the end of this step to the start of the next one
                if (i < busSteps.size() - 1) {
                    BusStep next_step = busSteps.get(i + 1);

                    //bus to walk
                    if (step.getBusLine() != null && next_step.getWalk() != null && next_step.getWalk().getSteps().size() > 0) {
                        connectBusToWalk(step, next_step);
                    }

                    //between buslines
                    if (step.getBusLine() != null && next_step.getWalk() == null && next_step.getBusLine() != null) {
                        connectBusPoints(step, next_step);
                    }

                    //apart buslines
                    if (step.getBusLine() != null && next_step.getWalk() == null && next_step.getBusLine() != null) {
                        connectBusPointsIfApart(step, next_step);
                    }

                    //bus to railway
                    if (step.getBusLine() != null && next_step.getRailway() != null) {
                        connectBusToRailway(step, next_step);
                    }

                    if (next_step.getWalk() != null && next_step.getWalk().getSteps().size() > 0 && step.getRailway() != null) {
                        connectRailwayToWalk(step, next_step);
                    }

                    if (next_step.getRailway() != null && step.getRailway() != null) {
                        connectRailwayToRailway(step, next_step);
                    }

                    if (step.getRailway() != null && next_step.getTaxi() != null) {
                        connectRailwayToTaxi(step, next_step);
                    }

                }


                // A step with no walk and no bus, railway or taxi leg only gets a dotted line from
                // the last walk end to the destination.
                if (step.getWalk() != null && step.getWalk().getSteps().size() > 0) {
                    drawWalkSteps(step);
                } else if (step.getBusLine() == null && step.getRailway() == null && step.getTaxi() == null) {
                    drawDottedLine(this.lastWalkLatLng, this.endPoint);
                }

                if (step.getBusLine() != null) {
                    RouteBusLineItem rbli = step.getBusLine();

                    drawBusLine(rbli);
                    addBusMarker(rbli);

                    // When the path ends on a bus ride, a dotted line joins the last bus line
                    // point to endPoint.
                    if (i == busSteps.size() - 1) {
                        drawDottedLine(BusPathTextUtils.toLatLng(lastBusStopPoint(step)), this.endPoint);
                    }
                }

                if (step.getRailway() != null) {
                    drawRailwayLine(step.getRailway());
                    addRailwayMarkers(step.getRailway());

                    // The same applies to a closing railway step, starting from the location of
                    // getArrivalstop().
                    if (i == busSteps.size() - 1) {
                        drawDottedLine(BusPathTextUtils.toLatLng(step.getRailway().getArrivalstop().getLocation()), this.endPoint);
                    }
                }

                if (step.getTaxi() != null) {
                    drawTaxiLine(step.getTaxi());
                    addTaxiMarker(step.getTaxi());
                }
            }

            // Runs only after every step has been drawn.
            recycleBitmaps();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Dotted connector from the railway arrival stop to the taxi origin, drawn only when equals()
     * reports different points.
     */
    private void connectRailwayToTaxi(BusStep step_0, BusStep step_1) {
        LatLonPoint firstWalkPoint_0 = step_0.getRailway().getArrivalstop().getLocation();
        LatLonPoint firstWalkPoint_1 = step_1.getTaxi().getOrigin();

        if(!firstWalkPoint_0.equals(firstWalkPoint_1)) {
            drawSegment(firstWalkPoint_0, firstWalkPoint_1);
        }
    }

    /**
     * Dotted connector from one railway's arrival stop to the next railway's departure stop, drawn
     * only when they differ.
     */
    private void connectRailwayToRailway(BusStep step_0, BusStep step_1) {
        LatLonPoint firstWalkPoint_0 = step_0.getRailway().getArrivalstop().getLocation();
        LatLonPoint firstWalkPoint_1 = step_1.getRailway().getDeparturestop().getLocation();

        if(!firstWalkPoint_0.equals(firstWalkPoint_1)) {
            drawSegment(firstWalkPoint_0, firstWalkPoint_1);
        }
    }

    /**
     * Dotted connector from the last bus line point to the railway departure stop, drawn only when
     * they differ.
     */
    private void connectBusToRailway(BusStep step_0, BusStep step_1) {
        LatLonPoint lastWalkPoint_0 = lastBusStopPoint(step_0);
        LatLonPoint lastWalkPoint_1 = step_1.getRailway().getDeparturestop().getLocation();

        if(!lastWalkPoint_0.equals(lastWalkPoint_1)) {
            drawSegment(lastWalkPoint_0, lastWalkPoint_1);
        }
    }

    /**
     * Dotted connector from the railway arrival stop to the first point of the next step's walk,
     * drawn only when they differ.
     */
    private void connectRailwayToWalk(BusStep step_0, BusStep step_1) {
        LatLonPoint firstWalkPoint_0 = step_0.getRailway().getArrivalstop().getLocation();
        LatLonPoint firstWalkPoint_1 = firstWalkPoint(step_1);

        if(!firstWalkPoint_0.equals(firstWalkPoint_1)) {
            drawSegment(firstWalkPoint_0, firstWalkPoint_1);
        }
    }

    /**
     * Draws straight lines between the station locations, in departure, via, arrival order, using
     * the railway colour rather than any track shape.
     */
    private void drawRailwayLine(RouteRailwayItem rli) {
        List<LatLng> lineLatLngs = new ArrayList<LatLng>();
        List<RailwayStationItem> stations = new ArrayList<RailwayStationItem>();

        stations.add(rli.getDeparturestop());
        stations.addAll(rli.getViastops());
        stations.add(rli.getArrivalstop());
        for (int jj = 0; jj < stations.size(); jj++) {
            lineLatLngs.add(BusPathTextUtils.toLatLng(stations.get(jj).getLocation()));
        }
        drawPolyline(lineLatLngs);
    }


    /**
     * A taxi leg is a single straight segment from origin to destination in the bus colour.
     */
    private void drawTaxiLine(TaxiItem taxiItem) {
        addPolyline(new PolylineOptions().width(this.getLineWidth()).color(getBusColor())
                                         .add(BusPathTextUtils.toLatLng(taxiItem.getOrigin()))
                                         .add(BusPathTextUtils.toLatLng(taxiItem.getDestination())));
    }

    /**
     * Adds one walk marker at the start of the first sub-step, showing its road and the total walk
     * distance. Each sub-step's polyline is drawn dotted, and a dotted line fills any gap to the
     * next sub-step. A sub-step with an empty polyline throws.
     */
    private void drawWalkSteps(BusStep step) {
        List<WalkStep> steps = step.getWalk().getSteps();
        for (int i0 = 0; i0 < steps.size(); i0++) {
            WalkStep walk_step = steps.get(i0);
            if (i0 == 0) {
                addMarker(BusPathTextUtils.toLatLng(walk_step.getPolyline().get(0)), walk_step.getRoad(), formatWalkDistance(steps));
            }

            List<LatLonPoint> walkPoints = walk_step.getPolyline();
            List<DXLatLonPoint> newPoints = new ArrayList<DXLatLonPoint>();

            for(int i=0;i<walkPoints.size();i++){
                LatLonPoint p = walkPoints.get(i);
                newPoints.add(new DXLatLonPoint(p.getLatitude(), p.getLongitude()));
            }

            List<LatLng> newLatLngs = BusPathTextUtils.toLatLngs(newPoints);

            // Overwritten for every sub-step, so after the loop it holds the last point of the
            // last sub-step.
            this.lastWalkLatLng = newLatLngs.get(newLatLngs.size() - 1);

            drawDottedPolyline(newLatLngs);

            // The last sub-step has no successor, so gap filling stops there.
            if (i0 < steps.size() - 1) {

                LatLng curWalkLatLng = newLatLngs.get(newLatLngs.size() - 1);
                LatLng nextWalkLatLng = BusPathTextUtils.toLatLng(steps
                        .get(i0 + 1).getPolyline().get(0));

                if(!curWalkLatLng.equals(nextWalkLatLng)) {
                    drawDottedLine(curWalkLatLng, nextWalkLatLng);
                }

            }
        }
    }


    private void drawBusLine(RouteBusLineItem busLineItem) {

        List<LatLonPoint> polyline = busLineItem.getPolyline();
        List<DXLatLonPoint> newPoints = new ArrayList<DXLatLonPoint>();

        for(int i=0;i<polyline.size();i++){
            LatLonPoint p = polyline.get(i);
            newPoints.add(new DXLatLonPoint(p.getLatitude(), p.getLongitude()));
        }
        drawLine(newPoints);
    }

    /**
     * An empty point list adds no polyline at all.
     */
    private void drawLine(List<DXLatLonPoint> points) {
        if (points.size() < 1)
            return;

        PolylineOptions options =
                new PolylineOptions().width(this.getLineWidth()).color(getBusColor());
        addPolyline(options.addAll(BusPathTextUtils.toLatLngs(points)));
    }

    /**
     * Walk-icon marker centred on its point, with visibility taken from markerVisible.
     */
    private void addMarker(LatLng latlng, String title, String snippet) {
        addMarker(new MarkerOptions().position(latlng)
                                     .title(title)
                                     .snippet(snippet)
                                     .anchor(0.5F, 0.5F)
                                     .visible(markerVisible)
                                     .icon(getWalkIcon()));
    }

    /**
     * Placed at the departure station. The title is the line name and the snippet comes from
     * describeBusLine.
     */
    private void addBusMarker(RouteBusLineItem busLine) {
        LatLng latlng = BusPathTextUtils.toLatLng(busLine.getDepartureBusStation().getLatLonPoint());
        String title = busLine.getBusLineName();
        String snippet = describeBusLine(busLine);
        addMarker(new MarkerOptions().position(latlng)
                                     .title(title)
                                     .snippet(snippet)
                                     .anchor(0.5F, 0.5F)
                                     .visible(markerVisible)
                                     .icon(getBusIcon()));
    }

    /**
     * Placed at the taxi origin, with a fixed snippet text.
     */
    private void addTaxiMarker(TaxiItem taxi) {
        LatLng latlng = BusPathTextUtils.toLatLng(taxi.getOrigin());
        String title = taxi.getmSname() + "打车";
        String snippet = "到终点";
        addMarker(new MarkerOptions().position(latlng)
                                     .title(title)
                                     .snippet(snippet)
                                     .anchor(0.5F, 0.5F)
                                     .visible(markerVisible)
                                     .icon(getTaxiIcon()));
    }

    /**
     * Adds two bus-icon markers, one at the departure stop and one at the arrival stop. Both carry
     * the railway name as snippet.
     */
    private void addRailwayMarkers(RouteRailwayItem railway) {
        LatLng latlng = BusPathTextUtils.toLatLng(railway.getDeparturestop().getLocation());
        String title = railway.getDeparturestop().getName() + "上车";
        String snippet = railway.getName();
        addMarker(new MarkerOptions().position(latlng)
                                     .title(title)
                                     .snippet(snippet)
                                     .anchor(0.5F, 0.5F)
                                     .visible(markerVisible)
                                     .icon(getBusIcon()));

        latlng = BusPathTextUtils.toLatLng(railway.getArrivalstop().getLocation());
        title = railway.getArrivalstop().getName() + "下车";
        snippet = railway.getName();
        addMarker(new MarkerOptions().position(latlng)
                                     .title(title)
                                     .snippet(snippet)
                                     .anchor(0.5F, 0.5F)
                                     .visible(markerVisible)
                                     .icon(getBusIcon()));
    }

    /**
     * Differences are signed, so a line is drawn only when the next start is more than 0.0001
     * degrees further north or east. From (30.0000, 120.0000), a next start at (30.0002, 120.0000)
     * gives 0.0002 and draws. A next start at (29.9998, 120.0000) gives -0.0002 on latitude and 0
     * on longitude, so nothing is drawn.
     */
    private void connectBusPointsIfApart(BusStep step0, BusStep step1) {
        LatLng latlng0 = BusPathTextUtils.toLatLng(lastBusStopPoint(step0));
        LatLng latlng1 = BusPathTextUtils.toLatLng(firstBusLinePoint(step1));
        if (((latlng1.latitude - latlng0.latitude > 0.0001D) ||
                (latlng1.longitude - latlng0.longitude > 0.0001D))) {
            drawSegmentLine(latlng0, latlng1);
        }
    }

    /**
     * Solid bus-coloured line between the two bus lines whenever the LatLng values differ at all.
     */
    private void connectBusPoints(BusStep step0, BusStep step1) {
        LatLng latlng0 = BusPathTextUtils.toLatLng(lastBusStopPoint(step0));
        LatLng latlng1 = BusPathTextUtils.toLatLng(firstBusLinePoint(step1));
        if(!latlng0.equals(latlng1)) {
            drawSegmentLine(latlng0, latlng1);
        }

    }

    /**
     * Dotted connector from the last bus line point to the first point of the next step's walk,
     * drawn only when they differ.
     */
    private void connectBusToWalk(BusStep step0, BusStep step1) {
        LatLonPoint lastWalkPoint_0 = lastBusStopPoint(step0);
        LatLonPoint firstWalkPoint_1 = firstWalkPoint(step1);

        if(!lastWalkPoint_0.equals(firstWalkPoint_1)) {
            drawSegment(lastWalkPoint_0, firstWalkPoint_1);
        }
    }

    /**
     * Requires a walk with at least one sub-step and a bus line in the same step, which drawRoute
     * checks before calling.
     */
    private void connectWalkToBusLine(BusStep step) {
        LatLonPoint lastWalkPoint = lastWalkPoint(step);
        LatLonPoint firstBusLinePoint = firstBusLinePoint(step);

        if(!lastWalkPoint.equals(firstBusLinePoint)) {
            drawSegment(lastWalkPoint, firstBusLinePoint);
        }
    }

    /**
     * First point of the first walk sub-step; it throws if either list is empty.
     */
    private LatLonPoint firstWalkPoint(BusStep step) {
        WalkStep walk_step = step.getWalk().getSteps().get(0);
        return walk_step.getPolyline().get(0);
    }

    /**
     * Converts both points and draws them as a dotted walk-coloured line.
     */
    private void drawSegment(LatLonPoint p0, LatLonPoint p1) {
        drawDottedLine(BusPathTextUtils.toLatLng(p0), BusPathTextUtils.toLatLng(p1));
    }

    private void drawDottedLine(LatLng p0, LatLng p1) {
        addPolyline(new PolylineOptions().add(new LatLng[] { p0, p1 }).width(this.getLineWidth()).color(getWalkColor()).setDottedLine(true));
    }

    private void drawDottedPolyline(List<LatLng> latLngs) {
        PolylineOptions options = new PolylineOptions().addAll(latLngs).color(getWalkColor()).width(this.getLineWidth());
        options.setDottedLine(true);
        addPolyline(options);
    }



    private void drawPolyline(List<LatLng> latLngs) {
        addPolyline(new PolylineOptions().addAll(latLngs).color(getRailwayColor()).width(this.getLineWidth()));
    }

    /**
     * Sums getDistance() of all sub-steps as a float. For example, 120 and 230 give "步行350.0米".
     */
    private String formatWalkDistance(List<WalkStep> walks) {
        float dis = 0.0F;
        for (WalkStep walk : walks) {
            dis += walk.getDistance();
        }
        return "步行" + dis + "米";
    }

    /**
     * The second width() call replaces 3.0F, so the line uses getLineWidth().
     */
    public void drawSegmentLine(LatLng start, LatLng end) {
        addPolyline(new PolylineOptions().add(new LatLng[] { start, end }).width(3.0F).color(getBusColor()).width(this.getLineWidth()));
    }

    private String describeBusLine(RouteBusLineItem item) {
        // For example, stations A and B with getPassStationNum() of 5 give "(A-->B) 经过6站".
        StringBuilder sb = new StringBuilder();
        sb.append("(").append(item
                .getDepartureBusStation().getBusStationName()).append("-->").append(item.getArrivalBusStation().getBusStationName()).append(")");
        // The count shown is getPassStationNum() plus one. For example, getPassStationNum() of 5 gives "经过6站".
        sb.append(" 经过").append(item.getPassStationNum() + 1).append("站");

        return sb.toString();
    }

    /**
     * Last point of the last walk sub-step; it requires a non-null walk and non-empty lists.
     */
    private LatLonPoint lastWalkPoint(BusStep step) {
        List<WalkStep> steps = step.getWalk().getSteps();
        List<LatLonPoint> points = steps.get(steps.size() - 1).getPolyline();
        return points.get(points.size() - 1);
    }

    /**
     * Returns null when the step has no entrance doorway.
     */
    private LatLonPoint getEntryPoint(BusStep step) {
        Doorway entry = step.getEntrance();
        if (entry == null) {
            return null;
        }
        return entry.getLatLonPoint();
    }

    /**
     * Takes the last element of getPolyline(). The bus line must be non-null and the list non-empty.
     */
    private LatLonPoint lastBusStopPoint(BusStep step){
        List<LatLonPoint> polyline = step.getBusLine().getPolyline();
        return polyline.get(polyline.size() - 1);
    }

    /**
     * Returns null when the step has no exit doorway.
     */
    private LatLonPoint getExitPoint(BusStep step) {
        Doorway exit = step.getExit();
        if (exit == null) {
            return null;
        }
        return exit.getLatLonPoint();
    }

    /**
     * First point of the bus line's polyline; it requires a non-null bus line and a non-empty
     * list.
     */
    private LatLonPoint firstBusLinePoint(BusStep step) {
        return step.getBusLine().getPolyline().get(0);
    }

    public void startNavigation(){
        // Clearing the list and resetting the index before rebuilding makes a repeated call
        // restart from the first segment instead of appending.
        segments.clear();
        segmentIndex = 0;
        buildSegments();

        NaviDataCollector.getInstance().report("开始为您导航");

        // With no segments, nothing starts and the listener gets no track change.
        if(segments.size()>0){
            MovingMarker mk = segments.get(segmentIndex);
            if(listener!=null){
                listener.onTrackChanged(mk.trackId);
            }
            mk.start();
        }
    }

    @Override
    public void nextSegment(){
        // Each call past the last segment increments again and repeats the whole end sequence of
        // message, report and onStop.
        segmentIndex+=1;
        if(segmentIndex<segments.size()){
            MovingMarker mk = segments.get(segmentIndex);
            if(listener!=null){
                listener.onTrackChanged(mk.trackId);
            }
            mk.start();
        }else{
            if(listener!=null){
                listener.onTrackChanged("到达目的地，导航结束");
            }
            NaviDataCollector.getInstance().report("到达目的地，导航结束");
            if(listener!=null){
                listener.onStop();
            }
        }
    }




}
