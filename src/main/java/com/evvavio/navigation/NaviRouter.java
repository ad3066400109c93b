/*
 * Requests a route from the server through RouteService, parses the JSON reply into a
 * DXRouteResult and hands each outdoor segment to the AMap navigation engine for calculation. In
 * every path, each step whose route type is drive, walk or taxi is stored as the path's outdoor
 * step and planned. Drive and taxi steps use the driving calculation and walk steps use the
 * walking one. Server errors go to the RouteCallback, with a default message when the server gives
 * none. The engine reports calculation results through the AMapNaviListener methods, whose bodies
 * here are empty.
 */
package com.evvavio.navigation;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.velsanix.map.interfaces.MapBridgeImpl;
import com.velsanix.map.interfaces.TripModeType;
import com.evvavio.overlay.DXNaviPath;
import com.evvavio.overlay.RouteJsonParser;
import com.evvavio.utlis.BusPathTextUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 请求算路数据并解析到模型上，室外路段交给高德导航计算
 */
public class NaviRouter implements AMapNaviListener, RouteService.RouteListener {
    private static NaviRouter instance = null;

    public void register() { // 注册监听
        // The last result is cleared first so a failed request leaves no stale result; dispatch
        // then makes this object the single RouteService listener, replacing any earlier one.
        routeResult = null;
        RouteService.getInstance().dispatch(this);
    }

    /**
     * 最近一次的算路结果
     */
    protected DXNaviPath.DXRouteResult routeResult;

    // 算路结果处理
    @Override
    public void onRoute(RouteResponse response) {
        // A non-zero code covers server errors, missing replies and unparseable replies, all of
        // which RouteService delivers with code 1 or the server's own code.
        if (response.code != 0) {
            String message = response.message;
            // A null or blank message is replaced by a fixed user-facing text so the callback
            // always has something to show.
            if (message == null || message.trim().length() == 0) {
                message = "无可通行路线，请选择其他交通方式。";
            }
            if (callback != null) {
                callback.onRouteError(message);
            }
            return ;
        }
        // routeResult --> paths --> path --> steps --> step
        DXNaviPath.DXRouteResult result = RouteJsonParser.parseRouteResult((JSONObject) response.data);
        routeResult = result;
        // 处理结果
        MapBridgeImpl.getInstance();
        for (int i = 0; i < result.getPaths().size(); i++) {
            DXNaviPath.DXRoutePath p = result.getPaths().get(i);
            for (int j = 0; j < p.getSteps().size(); j++) {
                DXNaviPath.DXRouteStep s = p.getSteps().get(j);
                // mRouteType is used as an ordinal into TripModeType's declared constants, so it
                // must lie between 0 and the constant count minus one, or the array lookup throws.
                switch (TripModeType.values()[s.mRouteType]) {
                    case TripModeTypeDrive:
                        // A path with several outdoor steps keeps the last one, and each such step
                        // issues its own engine calculation.
                        p.mOutdoorStep = s;
                        planDriveRoute(s.mStartPoint.mPosition, s.mEndPoint.mPosition);
                        break;
                    case TripModeTypeWalk:
                        p.mOutdoorStep = s;
                        planWalkRoute(s.mStartPoint.mPosition, s.mEndPoint.mPosition);
                        break;
                    case TripModeTypeTaxi:
                        p.mOutdoorStep = s;
                        // Taxi segments are planned like driving segments, because planRoute
                        // simply delegates to planDriveRoute.
                        planRoute(s.mStartPoint.mPosition, s.mEndPoint.mPosition);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    protected AMapNavi naviEngine; // 高德导航，计算室外路线
    protected List<NaviLatLng> startPoints;
    protected List<NaviLatLng> endPoints;
    protected List<NaviLatLng> waypoints;
    protected RouteCallback callback;

    public boolean planRoute(LatLonPoint startPosition, LatLonPoint endPosition) {
        return planDriveRoute(startPosition, endPosition);
    }

    public boolean planDriveRoute(LatLonPoint startPosition, LatLonPoint endPosition) {
        // The shared lists are cleared so each calculation has exactly one start point and one end
        // point; waypoints is passed through as it is.
        startPoints.clear();
        endPoints.clear();
        startPoints.add(BusPathTextUtils.toNaviLatLng(startPosition));
        endPoints.add(BusPathTextUtils.toNaviLatLng(endPosition));
        int strategy;
        try {
            // Five boolean preferences are converted into the engine's strategy code; if the
            // conversion throws, no calculation is requested and false is returned.
            strategy = naviEngine.strategyConvert(true, false, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        naviEngine.calculateDriveRoute(startPoints, endPoints, waypoints, strategy);
        // True only means the request was issued; the computed route arrives later through the
        // listener callbacks.
        return true;
    }

    public boolean planWalkRoute(LatLonPoint startPosition, LatLonPoint endPosition) {
        naviEngine.calculateWalkRoute(BusPathTextUtils.toNaviLatLng(startPosition), BusPathTextUtils.toNaviLatLng(endPosition));
        // Returns true unconditionally, and no strategy conversion is needed for walking.
        return true;
    }

    /**
     * These AMapNaviListener callbacks are all empty, so engine events such as navigation progress
     * and calculation success or failure cause no action here.
     */
    @Override
    public void onInitNaviSuccess() {}
    @Override
    public void onInitNaviFailure() {}
    @Override
    public void onStartNavi(int i) {}
    @Override
    public void onTrafficStatusUpdate() {}
    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {}
    @Override
    public void onGetNavigationText(int i, String s) {}
    @Override
    public void onGetNavigationText(String s) {}
    @Override
    public void onEndEmulatorNavi() {}
    @Override
    public void onArriveDestination() {}

    @Override
    public void onGpsOpenStatus(boolean b) {}

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {}

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {}

    @Override
    public void onArrivedWayPoint(int i) {}

    @Override
    public void onNaviDirectionChanged(int drivingStatus) {}

    @Override
    public void showCross(AMapNaviCross naviCross) {}

    @Override
    public void hideCross() {}

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {}

    @Override
    public void hideModeCross() {}

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {}

    @Override
    public void hideLaneInfo() {}

    @Override
    public void onCalculateRouteSuccess(int[] ints) {}

    @Override
    public void onCalculateRouteFailure(int i) {}

    @Override
    public void onCalculateRouteSuccess() {}

    @Override
    public void notifyParallelRoad(int i) {}

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {}

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {}

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {}

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {}

    @Override
    public void onPlayRing(int i) {}

    @Override
    public void onGetNavigationText(String s, String s1) {

    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints) {

    }
}
