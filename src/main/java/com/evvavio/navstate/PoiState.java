/*
 * Shows a single destination point after NavManager has set its poi fields. Indoor destinations
 * open the 2D map page with sharing shown and the outdoor button hidden, targeted by poi id when
 * one is set and otherwise by coordinates, name and floor. Other destination types open the
 * outdoor POI page with coordinates, name and address. A refresh forwards the manager's start
 * point and label to the navigation callback.
 */
package com.evvavio.navstate;

import android.os.Bundle;

import com.velsanix.foundation.utils.NaviConfig;
import com.velsanix.map.interfaces.MapBridgeImpl;
import com.velsanix.map.interfaces.MapConfig;
import com.evvavio.geocode.MapNavigator;

import java.util.HashMap;

public class PoiState extends NavState {
    MapBridgeImpl map;

    public PoiState()  {
        super();
        map = MapBridgeImpl.getInstance();
    }

    @Override
    public void startNavigation() {

        NavManager sharedManager = NavManager.getInstance();
        if (sharedManager.targetType.equalsIgnoreCase("indoorpoi")) {
            Bundle bundle = MapConfig.getInstance().buildPageBundle("MapPage");

            // A non-empty id takes priority. For example, setPoiLocation passes an empty id, so
            // the page gets lon, lat, name and floor instead.
            if ((sharedManager.poiId != "") && (sharedManager.poiId.length() > 0)) {
                bundle.putString("targetID", sharedManager.poiId);
            } else {
                // Coordinates are sent as text; for example, 120.5 becomes "120.5".
                bundle.putString("targetLon", new StringBuilder(String.valueOf(sharedManager.poiLon)).toString());
                bundle.putString("targetLat", new StringBuilder(String.valueOf(sharedManager.poiLat)).toString());
                bundle.putString("targetName", sharedManager.poiName);
                bundle.putString("targetFloorId", sharedManager.floorId);
            }
            bundle.putString("showShare", "1");
            bundle.putString("showToOutDoorBtn", "0");



            map.showPage("2DMap", bundle);
        } else {
            Bundle amapInfo = new Bundle();
            amapInfo.putDouble("targetPoiLon", sharedManager.poiLon);
            amapInfo.putDouble("targetPoiLat", sharedManager.poiLat);
            amapInfo.putString("targetPoiName", sharedManager.poiName);
            amapInfo.putString("targetPoiAddress", sharedManager.poiAddress);
            map.showPage("amapPoi", amapInfo);
        }
    }

    @Override
    public void onRefresh() {
        // This sends the same payload as MapState's refresh, without its outdoor early return, and
        // is skipped when no callback is registered.
        MapNavigator.NavigationCallback callback = MapNavigator.getInstance().callback;
        if (callback != null) {
            HashMap<String, String> mapInfo = new HashMap<>();
            mapInfo.put("bdid", MapConfig.getInstance().getBdid());
            mapInfo.put("key", MapConfig.getInstance().getToken());
            mapInfo.put("page", "MapPage");
            mapInfo.put("targetName", NavManager.getInstance().myLocationLabel);
            mapInfo.put("targetLon", new StringBuilder(String.valueOf(NavManager.getInstance().targetLon)).toString());
            mapInfo.put("targetLat", new StringBuilder(String.valueOf(NavManager.getInstance().targetLat)).toString());
            mapInfo.put("targetFloorId", NavManager.getInstance().targetFloorId);
            mapInfo.put("simulate", "true");
            mapInfo.put("sharetype", "0");
            callback.onJsEvent(NaviConfig.getInstance().getBaseUrl(), mapInfo);
        }
    }
}
