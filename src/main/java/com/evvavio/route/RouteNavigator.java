/*
 * Turns a route answer delivered by RouteDispatcher into navigable routes by recalculating its
 * outdoor legs with the AMap navigation engine. onRouteResult parses the JSON into a
 * DXRouteResult, keeps it as a template, and asks AMapNavi to calculate a drive or walk route for
 * each outdoor step. AMapNavi then calls onCalculateRouteSuccess, which copies the first template
 * path once per calculated route, attaches the AMap path to the outdoor step and hands the new
 * result to RouteListener. Failures at any stage go to onRouteFailed. init must run before any
 * calculation, and clear drops the template so that later engine callbacks are ignored.
 */
package com.evvavio.route;

import android.content.Context;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.velsanix.map.interfaces.PageManager;
import com.velsanix.map.interfaces.TripModeType;
import com.evvavio.overlay.DXNaviPath;
import com.evvavio.overlay.RouteJsonParser;
import com.evvavio.utlis.BusPathTextUtils;
import com.evvavio.utlis.NaviDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RouteNavigator implements AMapNaviListener, RouteDispatcher.RouteCallback {

    /**
     * A lazily created single instance, so its template and point lists are shared by every
     * caller.
     */
    private static RouteNavigator instance = null;

    public static RouteNavigator getInstance() {
        if (null == instance) {
            instance = new RouteNavigator();
        }
        return instance;
    }

    protected RouteListener listener = null;
    protected AMapNavi navi = null;
    protected NaviDataCollector naviDataListener = null;
    protected Context context = null;
    /**
     * Reused for every drive calculation: the list is cleared and refilled with one start point
     * and one end point each time.
     */
    protected final List<NaviLatLng> startPoints = new ArrayList<>();
    protected final List<NaviLatLng> endPoints = new ArrayList<>();
    protected List<NaviLatLng> waypoints;
    /**
     * The template from the last successful dispatcher response. It is null until then and again
     * after clear, and while it is null onCalculateRouteSuccess ignores engine results.
     */
    protected DXNaviPath.DXRouteResult routeResult = null;

    public void setListener(RouteListener listener) {
        this.listener = listener;
    }

    /**
     * Registers both this object and the NaviDataCollector with the same AMapNavi instance. navi
     * stays null until this runs, so the calculation methods depend on it.
     */
    public void init(Context context) {
        this.context = context;
        navi = AMapNavi.getInstance(context);
        naviDataListener = NaviDataCollector.getInstance();
        navi.addAMapNaviListener(this);
        navi.addAMapNaviListener(naviDataListener);
    }

    public void clear() {
        routeResult = null;
        // After this, further dispatcher responses no longer reach onRouteResult.
        RouteDispatcher.getInstance().removeCallback(this);
    }

    @Override
    public void onRouteResult(RouteResponse response) {
        // Any non-zero status is a failure, and a blank or missing message is replaced with the
        // fixed fallback text.
        if (response.status != 0) {
            String message = response.message;
            if (message == null || message.trim().length() == 0)
                message = "无可通行路线，请选择其他交通方式。";
            if (listener != null)
                listener.onRouteFailed(message);
            return;
        }
        JSONObject jsonObject = (JSONObject) response.data;
        // A successful response must carry a JSONObject in data. The template is stored before any
        // calculation starts so that the engine callbacks can find it.
        DXNaviPath.DXRouteResult result = RouteJsonParser.parseRouteResult(jsonObject);
        this.routeResult = result;

        PageManager.getInstance();
        // Start an AMap calculation for each outdoor step of every path
        for (int i = 0; i < result.getPaths().size(); i++) {
            DXNaviPath.DXRoutePath path = result.getPaths().get(i);
            for (int j = 0; j < path.getSteps().size(); j++) {
                DXNaviPath.DXRouteStep step = path.getSteps().get(j);
                // mRouteType is used as an ordinal of TripModeType, so it must be a valid index.
                // Each outdoor step starts its own calculation, and if a path has several outdoor
                // steps, mOutdoorStep ends up as the last one. Taxi legs are calculated as driving
                // routes through searchRoute.
                switch (TripModeType.values()[step.mRouteType]) {
                    case TripModeTypeDrive: {
                        path.mOutdoorStep = step;
                        calculateDriveRoute(step.mStartPoint.mPosition, step.mEndPoint.mPosition);
                        break;
                    }
                    case TripModeTypeWalk: {
                        path.mOutdoorStep = step;
                        calculateWalkRoute(step.mStartPoint.mPosition, step.mEndPoint.mPosition);
                        break;
                    }
                    case TripModeTypeTaxi: {
                        path.mOutdoorStep = step;
                        searchRoute(step.mStartPoint.mPosition, step.mEndPoint.mPosition);
                        break;
                    }
                    default:
                        break;
                }
            }
        }

    }

    public boolean searchRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
        return calculateDriveRoute(startPoint, endPoint);
    }

    public boolean calculateDriveRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
        this.startPoints.clear();
        this.endPoints.clear();

        startPoints.add(BusPathTextUtils.toNaviLatLng(startPoint));
        endPoints.add(BusPathTextUtils.toNaviLatLng(endPoint));
        int strategy = 0;
        try {
            // If the engine cannot convert the strategy flags, no calculation is started and false
            // is returned.
            strategy = this.navi.strategyConvert(true, false, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // true only means the request was handed to AMapNavi; the outcome arrives later through
        // onCalculateRouteSuccess or onCalculateRouteFailure.
        this.navi.calculateDriveRoute(this.startPoints, this.endPoints, this.waypoints, strategy);
        return true;
    }

    public boolean calculateWalkRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
        // Walk legs bypass the shared point lists and pass single points directly; the outcome
        // again arrives through the calculate callbacks.
        this.navi.calculateWalkRoute(BusPathTextUtils.toNaviLatLng(startPoint), BusPathTextUtils.toNaviLatLng(endPoint));
        return true;
    }

    @Override
    public void onInitNaviFailure() {
        if (listener != null) {
            listener.onNaviInitFailure();
        }
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // The engine's error code is not inspected, so every calculation failure yields the same
        // fallback text.
        if (this.listener != null)
            this.listener.onRouteFailed("无可通行路线，请选择其他交通方式。");
    }

    @Override
    public void onInitNaviSuccess() {
        if (listener != null) {
            listener.onNaviInitSuccess();
        }
    }

    @Override
    public void onCalculateRouteSuccess(int[] paths) {

        // Engine results that arrive without a template, whether before any response or after
        // clear, are dropped without notice.
        if (routeResult == null)
            return;

        if (paths.length == 0 || routeResult.getPaths().size() == 0) {
            if (this.listener != null)
                this.listener.onRouteFailed("无可通行路线，请选择其他交通方式。");
            return;
        }

        DXNaviPath.DXRouteResult result = new DXNaviPath.DXRouteResult();
        List<DXNaviPath.DXRoutePath> pathList = routeResult.getPaths();
        // Only the first template path serves as the pattern for every calculated route.
        DXNaviPath.DXRoutePath path = pathList.get(0);

        HashMap<Integer, AMapNaviPath> naviPaths = this.navi.getNaviPaths();
        if (null != naviPaths) {
            // Example: ids {3, 4} give a result with two paths. Each is a copy of the template
            // steps, and its outdoor step carries AMap path 3 or 4 together with that id.
            for (int i = 0; i < paths.length; i++) {
                int id = paths[i];
                AMapNaviPath naviPath = naviPaths.get(id);
                buildPath(naviPath, path, result, id);
            }
        } else {
            // Without a path map, the engine's single current path is used under id 0. If that
            // path is null too, the result is reported with no paths.
            int id = 0;
            AMapNaviPath naviPath = this.navi.getNaviPath();
            if (null != naviPath) {
                buildPath(naviPath, path, result, id);
            }
        }

        if (this.listener != null)
            this.listener.onRouteSuccess(result);
    }

    // Copies the template path and attaches the calculated AMap path to its outdoor step
    private void buildPath(AMapNaviPath naviPath, DXNaviPath.DXRoutePath path, DXNaviPath.DXRouteResult result, int id) {
        // The built path is appended to the result before its steps are filled in.
        DXNaviPath.DXRoutePath buildPath = new DXNaviPath.DXRoutePath();
        result.mPaths.add(buildPath);

        for (int j = 0; j < path.getSteps().size(); j++) {
            DXNaviPath.DXRouteStep step = path.getSteps().get(j);
            DXNaviPath.DXRouteStep buildStep = step.clone();
            buildPath.mSteps.add(buildStep);

            // Distance and duration become the AMap path's totals for the whole route, reassigned
            // on every step. With a template that has no steps, they keep their defaults.
            buildPath.mDistance = naviPath.getAllLength();
            buildPath.mDuration = naviPath.getAllTime();

            // clone must return the subclass that matches the route type, or the cast throws
            // ClassCastException. Every outdoor step in the copy gets the same AMap path and id.
            switch (TripModeType.values()[step.mRouteType]) {
                case TripModeTypeDrive: {
                    DXNaviPath.DXRouteDriveStep driveStep = (DXNaviPath.DXRouteDriveStep) buildStep;
                    driveStep.naviPath = naviPath;
                    driveStep.id = id;
                    buildPath.mOutdoorStep = buildStep;
                    break;
                }
                case TripModeTypeWalk: {
                    DXNaviPath.DXRouteWalkStep walkStep = (DXNaviPath.DXRouteWalkStep) buildStep;
                    walkStep.naviPath = naviPath;
                    walkStep.id = id;
                    buildPath.mOutdoorStep = buildStep;
                    break;
                }
                case TripModeTypeTaxi: {
                    DXNaviPath.DXRouteTaxiStep taxiStep = (DXNaviPath.DXRouteTaxiStep) buildStep;
                    taxiStep.naviPath = naviPath;
                    taxiStep.id = id;
                    buildPath.mOutdoorStep = buildStep;
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The guidance callbacks from here down do nothing in this class. NaviDataCollector is
     * registered on the same engine in init and receives these events as well.
     */
    @Override
    public void onGetNavigationText(int i, String s) {
    }

    @Override
    public void onNaviCrossUpdate(AMapNaviCross aMapNaviCross) {
    }

    @Deprecated
    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    @Deprecated
    @Override
    public void onTrafficFacilityInfoUpdate(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    public void onAimLessModeCongestionInfoUpdate(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public void onAimLessModeStat(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Deprecated
    @Override
    public void onTrafficFacilityInfo(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void onSpeechText(String s) {
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
    }

    @Override
    public void onLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
    }

    @Override
    public void onUpdateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onTrafficFacilityInfoUpdate(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
    }

    @Override
    public void onArrivedWayPoint(int i) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }


    /**
     * Start, arrival and end-of-navigation events are likewise left to the other registered
     * listener.
     */
    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onPlayRing(int i) {
    }

    @Override
    public void onNaviRouteNotify(int i) {
    }

    @Override
    public void notifyDestinationReached() {

    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void notifyNaviEnded() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

}
