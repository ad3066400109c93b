/*
 * A browsing state that shows the plain map and keeps it in line with the camera and the user's
 * location. The class-wide currentMode string records which page kind is showing, so a camera
 * update switches pages only when the requested 2D or 3D kind differs. When the camera follows the
 * user, a map change either reloads the indoor 2D page or moves the outdoor camera to the last
 * fix. A refresh forwards the manager's start point to the navigation callback, unless the user is
 * outdoors with the default start label.
 */
package com.evvavio.navstate;

import android.os.Bundle;

import com.velsanix.foundation.utils.IndoorConfig;
import com.velsanix.foundation.utils.NaviConfig;
import com.velsanix.map.interfaces.MapBridgeImpl;
import com.velsanix.map.interfaces.MapConfig;
import com.dx.location.LocationManager2;
import com.evvavio.geocode.MapNavigator;

import java.util.HashMap;

public class MapState extends NavState{
    MapBridgeImpl map;
    /**
     * This field is static, so the last shown mode is shared by all MapState instances. It starts
     * empty, which matches neither mode, so the first camera update always switches pages.
     */
    static String currentMode="";

    public MapState(){
        super();
        map = MapBridgeImpl.getInstance();
    }

    @Override
    public void onCameraUpdate(boolean in2D, Bundle cameraBundle)
    {

        // This is true when the shown page already fits the request. For example, currentMode
        // "amap" with in2D false keeps the page and drops the bundle, while in2D true switches to
        // "2DMap".
        boolean useSameMode = ((this.currentMode.equalsIgnoreCase("amap") && !in2D)
                || (this.currentMode.equalsIgnoreCase("2DMap") && in2D));

        if (!useSameMode) {

            // The map status is queried with the animation check on before the page is replaced.
            NavManager.getInstance().queryMapState(true);

            if (in2D) {
                this.currentMode = "2DMap";
                map.showPage("2DMap", cameraBundle);
            }
            else {
                this.currentMode = "amap";
                map.showPage("amap", cameraBundle);
            }
        }
    }

    @Override
    public void onMapChanged(int deltaX,  int deltaY)
    {
        // The method reacts only while the state is active and the manager's camera attach mode is
        // non-zero; with mode 0, map changes are ignored here.
        if ((this.active) && (NavManager.getInstance().cameraAttachMode != 0)) {

            LocationManager2 sharedInstance = LocationManager2.getInstance();

            if(sharedInstance.isIndoor()){
                MapBridgeImpl.getInstance().getStatusCode(false);
                Bundle initBundle = MapConfig.getInstance().buildPageBundle("MapPage");
                int cameraAttachMode = NavManager.getInstance().getCameraAttachMode();
                initBundle.putInt("cameraAttachMode", cameraAttachMode);
               

                // The outdoor-button flag is sent as the string "1" when the map config is ready,
                // and as "0" otherwise.
                int showToOutdoor = MapConfig.getInstance().getReady()? 1 : 0;
                initBundle.putString("showToOutDoorBtn", new StringBuilder(String.valueOf(showToOutdoor)).toString());
               

                MapBridgeImpl.getInstance().showPage("2DMap", initBundle);
                this.currentMode = "2DMap";
            }
            else {

                if (IndoorConfig.getInstance().outdoorEnabled) {

                    double longitude = sharedInstance.lastResult.longitude;
                    double latitude = sharedInstance.lastResult.latitude;
                    // Outdoors, and only when outdoor maps are enabled, the camera is centred on
                    // the last fix at level 19 with angle 0. moveCamera hands this to the
                    // manager's current state as a 3D camera update.
                    NavManager.getInstance().moveCamera(longitude, latitude, 19, 0.0, "", false);
                }
            }
        }
    }

    /**
     * Unlike the base class, this loads no route. It opens the 2D map page with the attach mode
     * and the outdoor-button flag, and records 2DMap as the shown mode.
     */
    @Override
    public void startNavigation() {
        Bundle initBundle = MapConfig.getInstance().buildPageBundle("MapPage");
        initBundle.putString("cameraAttachMode", new StringBuilder(String.valueOf(NavManager.getInstance().getCameraAttachMode())).toString());
        
        int showToOutdoor = MapConfig.getInstance().getReady() ? 1 : 0;
        initBundle.putString("showToOutDoorBtn", new StringBuilder(String.valueOf(showToOutdoor)).toString());

        MapBridgeImpl.getInstance().showPage("2DMap", initBundle);
        this.currentMode = "2DMap";
    }

    @Override
    public void onRefresh() {
        LocationManager2 sharedInstance = LocationManager2.getInstance();
        String label = NavManager.getInstance().myLocationLabel;
        boolean indoor = sharedInstance.isIndoor();
        // Outdoors with the default start label there is nothing to forward, so the refresh stops
        // here.
        if (("我的位置".equals(label)) && (!indoor)) {
            return;
        }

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
            // The payload describes the manager's start point and label; simulate and sharetype
            // are fixed strings.
            mapInfo.put("simulate", "true");
            mapInfo.put("sharetype", "0");
            // The payload is sent together with the configured base URL.
            callback.onJsEvent(NaviConfig.getInstance().getBaseUrl(), mapInfo);
        }
    }
}
