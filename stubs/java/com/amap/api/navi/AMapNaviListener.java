// Stand-in for the AMap SDK (navigation): what the navigation tells its listeners. The callers
// implement different generations of this interface (old and new callbacks), so every method has
// an empty default; the stand-in AMapNavi sends the ones marked "sent".
package com.amap.api.navi;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

public interface AMapNaviListener {
    /** Sent once the navigation is ready (when the listener is added). */
    default void onInitNaviSuccess() { }
    default void onInitNaviFailure() { }
    /** Sent when a route has been computed: the ids of the new paths. */
    default void onCalculateRouteSuccess(int[] routeIds) { }
    default void onCalculateRouteSuccess() { }
    default void onCalculateMultipleRoutesSuccess(int[] routeIds) { }
    /** Sent when no route can be computed (no start or end point). */
    default void onCalculateRouteFailure(int errorCode) { }
    /** Sent when the navigation starts (1 = GPS, 2 = emulator). */
    default void onStartNavi(int type) { }
    /** Sent at every step along the route. */
    default void onLocationChange(AMapNaviLocation location) { }
    /** Sent at every step along the route. */
    default void onNaviInfoUpdate(NaviInfo naviInfo) { }
    default void onNaviInfoUpdated(AMapNaviInfo naviInfo) { }
    /** Sent when the navigation starts and ends. */
    default void onGetNavigationText(int type, String text) { }
    default void onGetNavigationText(String text) { }
    default void onGetNavigationText(String text, String extra) { }
    /** Sent at the end of the route. */
    default void onArriveDestination() { }
    default void notifyDestinationReached() { }
    /** Sent at the end of an emulated navigation. */
    default void onEndEmulatorNavi() { }
    default void notifyNaviEnded() { }
    default void onArrivedWayPoint(int index) { }
    default void onTrafficStatusUpdate() { }
    default void onGpsOpenStatus(boolean enabled) { }
    default void onReCalculateRouteForYaw() { }
    default void onReCalculateRouteForTrafficJam() { }
    default void onPlayRing(int type) { }
    default void onNaviRouteNotify(int type) { }
    default void onSpeechText(String text) { }
    default void onNaviDirectionChanged(int drivingStatus) { }
    default void notifyParallelRoad(int type) { }
    default void onNaviCrossUpdate(AMapNaviCross cross) { }
    default void showCross(AMapNaviCross cross) { }
    default void hideCross() { }
    default void showModeCross(AMapModelCross cross) { }
    default void hideModeCross() { }
    default void onLaneInfo(AMapLaneInfo[] laneInfos, byte[] background, byte[] recommended) { }
    default void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] background, byte[] recommended) { }
    default void hideLaneInfo() { }
    default void onUpdateCameraInfo(AMapNaviCameraInfo[] infos) { }
    default void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) { }
    default void onTrafficFacilityInfo(TrafficFacilityInfo info) { }
    default void onTrafficFacilityInfoUpdate(AMapNaviTrafficFacilityInfo info) { }
    default void onTrafficFacilityInfoUpdate(AMapNaviTrafficFacilityInfo[] infos) { }
    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) { }
    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) { }
    default void onAimLessModeStat(AimLessModeStat stat) { }
    default void onAimLessModeCongestionInfoUpdate(AimLessModeCongestionInfo info) { }
    default void updateAimlessModeStatistics(AimLessModeStat stat) { }
    default void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) { }
}
