package com.evvavio.route;

import android.content.Context;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.services.core.LatLonPoint;
import com.evvavio.navstate.NavManager;
import com.evvavio.overlay.DXNaviPath;
import com.evvavio.utlis.BusPathTextUtils;
import com.evvavio.utlis.DXLatLonPoint;
import com.evvavio.utlis.NaviDataCollector;
import com.velsanix.map.interfaces.TripModeType;

import java.util.HashMap;

/**
 * Plans the outdoor routes of a trip mode with the AMap navigation and runs the chosen one (GPS
 * or simulated). The routes come back to the requesting page through its RouteCallback, the end of
 * a navigation to the page that started it.
 */
public class RouteManager implements AMapNaviListener {

    /**
     * A route page implements the show* methods, a navigation page onSuccess and onFailure.
     */
    public interface RouteCallback {
        /** The navigation reached its destination. */
        default void onSuccess() { }
        /** The navigation could not be run. */
        default void onFailure() { }
        default void onRouteFailed(DXNaviPath.DXRouteResult result, int errorCode) { }
        default void showDriveRoutes(DXNaviPath.DXRouteResult result, int type) { }
        default void showBusRoutes(DXNaviPath.DXRouteResult result, int type) { }
        default void showWalkRoutes(DXNaviPath.DXRouteResult result, int type) { }
        default void showTaxiRoutes(DXNaviPath.DXRouteResult result, int type) { }
        default void showSubwayRoutes(DXNaviPath.DXRouteResult result, int type) { }
        default void showRouteError(String error) { }
    }

    private static final String NO_ROUTE = "无可通行路线，请选择其他交通方式。";
    private static RouteManager instance = null;

    public static RouteManager getInstance() {
        if (instance == null) {
            instance = new RouteManager();
        }
        return instance;
    }

    private AMapNavi navi = null;
    private TripModeType tripMode = null;
    private LatLonPoint startPoint = null;
    private LatLonPoint endPoint = null;
    private RouteCallback routeCallback = null;
    private RouteCallback naviCallback = null;
    private int[] routeIds = new int[0];

    public void init(Context context) {
        navi = AMapNavi.getInstance(context);
        navi.addAMapNaviListener(this);
        navi.addAMapNaviListener(NaviDataCollector.getInstance());
    }

    /**
     * Plans the routes of the trip mode between the two points; a null point is the start (or
     * the destination) that NavManager holds. Bus and subway routes are not planned by the
     * navigation, so they are reported as none.
     */
    public void requestRoute(TripModeType mode, LatLonPoint start, LatLonPoint end, RouteCallback callback) {
        NavManager nav = NavManager.getInstance();
        this.tripMode = mode;
        this.startPoint = start != null ? start : new LatLonPoint(nav.targetLat, nav.targetLon);
        this.endPoint = end != null ? end : new LatLonPoint(nav.poiLat, nav.poiLon);
        this.routeCallback = callback;
        switch (mode) {
            case TripModeTypeWalk:
                navi.calculateWalkRoute(BusPathTextUtils.toNaviLatLng(startPoint), BusPathTextUtils.toNaviLatLng(endPoint));
                break;
            case TripModeTypeDrive:
            case TripModeTypeTaxi: {
                java.util.List<com.amap.api.navi.model.NaviLatLng> from = new java.util.ArrayList<>();
                java.util.List<com.amap.api.navi.model.NaviLatLng> to = new java.util.ArrayList<>();
                from.add(BusPathTextUtils.toNaviLatLng(startPoint));
                to.add(BusPathTextUtils.toNaviLatLng(endPoint));
                navi.calculateDriveRoute(from, to, null, navi.strategyConvert(true, false, false, false, true));
                break;
            }
            default:
                if (callback != null) callback.showRouteError(NO_ROUTE);
                break;
        }
    }

    /** Chooses the index-th planned route for the navigation. */
    public void selectRoute(int index) {
        if (index >= 0 && index < routeIds.length) {
            navi.selectRouteId(routeIds[index]);
        }
    }

    /**
     * Runs the chosen route: type 1 navigates by GPS, 2 simulates. callback hears how it ends.
     */
    public void startRoute(int type, RouteCallback callback) {
        this.naviCallback = callback;
        if (navi == null || !navi.startNavi(type)) {
            this.naviCallback = null;
            if (callback != null) callback.onFailure();
        }
    }

    /** Speed of a simulated navigation, in km/h. */
    public void setSpeed(int speed) {
        navi.setEmulatorNaviSpeed(speed);
    }

    public void pause() {
        if (navi != null) navi.pauseNavi();
    }

    public void resume() {
        if (navi != null) navi.resumeNavi();
    }

    /** Stops the navigation; its page and the route page hear nothing more. */
    public void release() {
        naviCallback = null;
        routeCallback = null;
        if (navi != null) navi.stopNavi();
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        RouteCallback callback = routeCallback;
        if (callback == null || tripMode == null) return;
        routeIds = ids;
        HashMap<Integer, AMapNaviPath> paths = navi.getNaviPaths();
        DXNaviPath.DXRouteResult result = new DXNaviPath.DXRouteResult();
        for (int id : ids) {
            AMapNaviPath naviPath = paths.get(id);
            if (naviPath == null) continue;
            DXNaviPath.DXRoutePath path = new DXNaviPath.DXRoutePath();
            DXNaviPath.DXRouteStep step;
            if (tripMode == TripModeType.TripModeTypeWalk) {
                DXNaviPath.DXRouteWalkStep walkStep = new DXNaviPath.DXRouteWalkStep();
                walkStep.naviPath = naviPath;
                walkStep.id = id;
                step = walkStep;
            } else {
                DXNaviPath.DXRouteDriveStep driveStep = tripMode == TripModeType.TripModeTypeTaxi
                        ? new DXNaviPath.DXRouteTaxiStep() : new DXNaviPath.DXRouteDriveStep();
                driveStep.naviPath = naviPath;
                driveStep.id = id;
                step = driveStep;
            }
            step.mRouteType = tripMode.Value();
            step.mStartPoint = pointInfo(startPoint);
            step.mEndPoint = pointInfo(endPoint);
            path.mSteps.add(step);
            path.mOutdoorStep = step;
            path.mDistance = naviPath.getAllLength();
            path.mDuration = naviPath.getAllTime();
            result.mPaths.add(path);
        }
        switch (tripMode) {
            case TripModeTypeWalk: callback.showWalkRoutes(result, tripMode.Value()); break;
            case TripModeTypeTaxi: callback.showTaxiRoutes(result, tripMode.Value()); break;
            default: callback.showDriveRoutes(result, tripMode.Value()); break;
        }
    }

    private static DXNaviPath.DXPointInfo pointInfo(LatLonPoint p) {
        DXNaviPath.DXPointInfo info = new DXNaviPath.DXPointInfo();
        info.mPosition = new DXLatLonPoint(p.getLatitude(), p.getLongitude());
        return info;
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        if (routeCallback != null) routeCallback.showRouteError(NO_ROUTE);
    }

    @Override
    public void onArriveDestination() {
        RouteCallback callback = naviCallback;
        naviCallback = null;
        if (callback != null) callback.onSuccess();
    }
}
