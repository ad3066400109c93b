/*
 * Draws a walking path as one textured polyline with a direction marker at the start of each step,
 * and replays the path as MovingMarker segments. drawRoute calls initPolyline to create a fresh
 * PolylineOptions. It then adds the start point, every step's points and the end point to it, and
 * adds it to the map once through showPolyline. buildSegments makes one segment per walk step,
 * startNavigation rebuilds the list and starts the first, and nextSegment advances through the
 * rest, then notifies the listener that navigation has ended.
 */
package com.evvavio.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.velsanix.foundation.utils.BitmapLoader;
import com.velsanix.map.interfaces.ProgressCallback;
import com.evvavio.utlis.BusPathTextUtils;
import com.evvavio.utlis.DXLatLonPoint;
import com.evvavio.utlis.ViewHelper;
import com.evvavio.utlis.NaviDataCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示步行路线的类
 */
public class WalkRouteOverlay extends NaviOverlay implements ProgressCallback {

    private List<MovingMarker> segments;
    private WalkPath           walkPath;
    /**
     * Builder shared by initPolyline, addStepPoints, addSegment and showPolyline. It is null until
     * initPolyline first runs and is replaced on every drawRoute.
     */
    private PolylineOptions polyline;

    private int              segmentIndex = 0;
    public OverlayListener listener     = null;

    /**
     * Filled from getWalkIcon() on the first initPolyline and reused after that for every
     * direction marker.
     */
    private BitmapDescriptor arrowIcon = null;


    public WalkRouteOverlay(Context context, AMap amap,
                            OverlayListener listener, WalkPath path,
                            LatLonPoint fromLat, LatLonPoint toLat) {
        super(context);
        this.context = context;
        this.aMap = amap;
        this.walkPath = path;
        this.listener = listener;
        this.startPoint = BusPathTextUtils.toLatLng(fromLat);
        this.endPoint = BusPathTextUtils.toLatLng(toLat);

        segments = new ArrayList<MovingMarker>();
    }

    /**
     * 添加步行路线到Map中。
     */

    public void drawRoute() {
        // Must come first because every later step appends to polyline, which is null before the
        // first call.
        initPolyline();

        try {
            List<WalkStep> walkSteps = walkPath.getSteps();

            // The requested start and end points bracket the step points, so the line reaches both
            // ends even when the step polylines don't.
            polyline.add(this.startPoint);

            for (int i = 0; i < walkSteps.size(); i++) {
                WalkStep step = walkSteps.get(i);

                // The marker sits on the first point of each step, so a step with an empty
                // polyline throws here.
                addDirectionMarker(step, BusPathTextUtils.toLatLng(step.getPolyline().get(0)));
                addStepPoints(step);
            }

            polyline.add(this.endPoint);

            recycleBitmaps();
            showPolyline();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the last point of step_0 and the first point of step_1 to the same polyline when
     * equals() reports them different.
     */
    private void connectSteps(WalkStep step_0, WalkStep step_1) {
        LatLonPoint lastWalkPoint_0 = lastPoint(step_0);
        LatLonPoint firstWalkPoint_1 = firstPoint(step_1);
        if(!lastWalkPoint_0.equals(firstWalkPoint_1)) {
            drawConnector(lastWalkPoint_0, firstWalkPoint_1);
        }
    }

    private LatLonPoint lastPoint(WalkStep step) {
        return step.getPolyline().get(step.getPolyline().size() - 1);
    }

    private LatLonPoint firstPoint(WalkStep step) {
        return step.getPolyline().get(0);
    }

    private void drawConnector(LatLonPoint p0, LatLonPoint p1) {
        addSegment(BusPathTextUtils.toLatLng(p0), BusPathTextUtils.toLatLng(p1));
    }

    private void addSegment(LatLng start, LatLng end) {
        polyline.add(new LatLng[] { start, end });
    }

    private void addStepPoints(WalkStep step) {
        List<LatLonPoint> toPoints = step.getPolyline();
        List<DXLatLonPoint> newPoints = new ArrayList<DXLatLonPoint>();

        for(int i=0;i<toPoints.size();i++){
            LatLonPoint p = toPoints.get(i);
            newPoints.add(new DXLatLonPoint(p.getLatitude(), p.getLongitude()));
        }

        polyline.addAll(BusPathTextUtils.toLatLngs(newPoints));
    }

    /**
     * The title puts the action and the road on separate lines, and the snippet is the step
     * instruction.
     */
    private void addDirectionMarker(WalkStep step, LatLng position) {
        addMarker(new MarkerOptions()
                          .position(position)
                          .title("方向:" + step.getAction() + "\n道路:" + step.getRoad())
                          .snippet(step.getInstruction())
                          .visible(markerVisible)
                          .anchor(0.5f,0.5f)
                          .icon(this.arrowIcon));
    }

    /**
     * 初始化步行路线的折线样式
     */

    private void initPolyline() {
        if(this.arrowIcon==null){
            arrowIcon = getWalkIcon();
        }

        this.polyline = null;
        polyline = new PolylineOptions();
        polyline.color(getWalkColor()).width(this.getLineWidth());

        // The arrow texture replaces a plain coloured stroke on the walk line.
        BitmapDescriptor  mRedTexture = ViewHelper.createBitmapDescriptor("amap_route_color_texture_6_arrow.png");
        polyline.setCustomTexture(mRedTexture);
    }


    private void showPolyline() {
        addPolyline(polyline);
    }

    /**
     * One segment per walk step, in path order. The bitmap is loaded again for each step, and
     * step.getInstruction() becomes the text sent to the listener.
     */
    public void buildSegments(){
        List<WalkStep> walkSteps = walkPath.getSteps();

        for(int i = 0; i<walkSteps.size();i++){
            WalkStep step = walkSteps.get(i);

            List<LatLonPoint> walkPoints = step.getPolyline();
            List<DXLatLonPoint> newPoints = new ArrayList<DXLatLonPoint>();

            for(int j=0;j<walkPoints.size();j++){
                LatLonPoint p = walkPoints.get(j);
                newPoints.add(new DXLatLonPoint(p.getLatitude(), p.getLongitude()));
            }

            ArrayList<LatLng> latLngs = BusPathTextUtils.toLatLngs(newPoints);

            String trackId = step.getInstruction();
            MovingMarker mk = new MovingMarker(latLngs, trackId,
                    BitmapLoader.getInstance().loadSizedBitmap("icon_walk.png",20,20) ,this,this.aMap);
            segments.add(mk);
        }
    }


    public void startNavigation(){
        // Clearing and resetting before rebuilding lets a repeated call restart from the first
        // step.
        segments.clear();
        segmentIndex = 0;
        buildSegments();
        NaviDataCollector.getInstance().report("开始为您导航");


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
        // Past the last segment, each further call repeats the end message, report and onStop.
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
