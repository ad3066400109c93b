/*
 * A process-wide singleton that holds the route start, the chosen destination POI and the camera
 * attach mode, and owns the current NavState. Public entry points write these shared fields, then
 * install a new state and call startState, so each state's startNavigation reads the fields as
 * they are at that moment. The dispatch methods forward map changes, camera updates, refreshes and
 * step advances to whichever state is current. applyTripMode chooses between an indoor route state
 * and the route selection page.
 */
package com.evvavio.navstate;

import android.os.Bundle;

import java.util.Locale;

import com.velsanix.foundation.utils.IndoorConfig;
import com.velsanix.map.interfaces.MapBridgeImpl;
import com.velsanix.map.interfaces.MapConfig;
import com.velsanix.map.interfaces.TripModeType;
import com.dx.location.LocationManager2;
import com.evvavio.navigation.NaviController;
import com.evvavio.views.AMapScanMapFragment;

public class NavManager {
    /**
     * The instance is created lazily on the first getInstance call.
     */
    private static NavManager instance = null;

    /**
     * poiType records whether the start is indoor or outdoor ("indoorpoi" or "outdoorpoi"). It is
     * set from the location fix or by setRouteParams.
     */
    public String poiType = "";
    /**
     * targetLon, targetLat and targetFloorId hold the route's start point, either the user's last
     * fix or a configured start. The poi fields hold the destination.
     */
    public double targetLon = 0;
    public double targetLat = 0;
    public String targetFloorId = "";
    /**
     * This is the display label for the start point. setDestination and reloadLocation restore
     * this default, and MapState.onRefresh checks for it.
     */
    public String myLocationLabel = "我的位置";
    /**
     * This is the destination kind. PoiState and applyTripMode compare it case-insensitively with
     * "indoorpoi".
     */
    public String targetType = "";
    public double poiLon = 0;
    public double poiLat = 0;
    public String poiId = "";
    public String poiName = "";
    public String poiAddress = "";
    public String floorId = "";

    public String floorName = "";
    private NavState state = null;

    /**
     * A non-zero value makes MapState react to map changes. The value is also copied into page
     * bundles.
     */
    public int cameraAttachMode = 0;


    /**
     * The manager begins in IdleState, so calling startState before any other state is set does
     * nothing.
     */
    public NavManager() {
        this.state = new IdleState();
    }

    public String getFloorName() {
        return floorName;
    }

    public static NavManager getInstance() {
        if (instance == null) {
            instance = new NavManager();
        }

        return instance;
    }

    public NavState getState() {
        return state;
    }

    /**
     * This swaps in the new state but does not stop or deactivate the old one. Callers start the
     * new state separately with startState.
     */
    public void setState(NavState newState) {
        if (this.state != newState) {
            boolean bOldRoutePage = false;
            if (this.state != null) {
                bOldRoutePage = (this.state.getClass() == RouteState.class) || (this.state.getClass() == StepState.class);
            }

            boolean bNewMapPage = false;
            if (newState != null) {
                bNewMapPage = newState.getClass() == RouteState.class;
                if (!bNewMapPage) {
                    bNewMapPage = newState.getClass() == StepState.class;
                }
            }
        }

        this.state = newState;
    }

    /**
     * These forwarders call the current state directly; state is null only after setState(null).
     */
    public void dispatchMapEvent(int deltaX, int deltaY) {
        state.onMapChanged(deltaX, deltaY);
    }

    public void refreshState() {
        state.onRefresh();
    }

    public void startState() {
        state.startNavigation();
    }

    /**
     * Stopping means moving on a step: route and step states advance or reset, and other states
     * ignore the call.
     */
    public void stopState() {
        state.advanceStep();
    }

    public void dispatchToState(boolean in2D, Bundle cameraBundle) {
        state.onCameraUpdate(in2D, cameraBundle);
    }


    public void setCameraAttachMode(int cameraAttachMode) {
        this.cameraAttachMode = cameraAttachMode;
    }

    public int getCameraAttachMode() {
        return cameraAttachMode;
    }


    public void switchToMapState() {
        setState(new MapState());
        startState();
    }

    /**
     * Indoors, this reopens the 2D map page with the attach mode. Outdoors, with outdoor maps
     * enabled, it centres on the last fix at level 17 via moveCamera, which requires MapState to
     * be the current state.
     */
    public void showMapPage() {
        MapBridgeImpl mapBridge = MapBridgeImpl.getInstance();
        LocationManager2 sharedInstance = LocationManager2.getInstance();
        String mode = mapBridge.getCurrentFragment().getTag();
        boolean in2D = "2DMap".equalsIgnoreCase(mode);

        if (sharedInstance.isIndoor()) {
            Bundle initBundle = MapConfig.getInstance().buildPageBundle("MapPage");

            int camAttachMode = NavManager.getInstance().getCameraAttachMode();
            initBundle.putInt("cameraAttachMode", camAttachMode);

            mapBridge.showPage("2DMap", initBundle);
        } else {
            if (IndoorConfig.getInstance().outdoorEnabled) {

                double longitude = sharedInstance.lastResult.longitude;
                double latitude = sharedInstance.lastResult.latitude;
                moveCamera(longitude, latitude, 17, 0, "", false);
            }
        }

    }

    /**
     * Indoors this behaves like showMapPage. Outdoors, when the shown fragment is not the 2D map,
     * it loads a level-17 look-at bundle for the last fix straight into that fragment instead of
     * switching pages.
     */
    public void showLookAt() {
        MapBridgeImpl mapBridge = MapBridgeImpl.getInstance();
        LocationManager2 sharedInstance = LocationManager2.getInstance();
        String mode = mapBridge.getCurrentFragment().getTag();
        boolean in2D = "2DMap".equalsIgnoreCase(mode);

        if (sharedInstance.isIndoor()) {
            Bundle initBundle = MapConfig.getInstance().buildPageBundle("MapPage");
            int camerAttachMode = NavManager.getInstance().getCameraAttachMode();
            initBundle.putInt("cameraAttachMode", camerAttachMode);
            mapBridge.showPage("2DMap", initBundle);
        } else {
            double longitude = sharedInstance.lastResult.longitude;
            double latitude = sharedInstance.lastResult.latitude;


            if (!in2D) {
                // The cast requires any non-2D current fragment to be the outdoor scan-map
                // fragment.
                AMapScanMapFragment amapfragement = (AMapScanMapFragment) mapBridge.getCurrentFragment();
                Bundle goBack = MapConfig.getInstance().buildPageBundle("MapPage");
                // With lon 120.5 and lat 30.25 this gives "120.500000,30.250000,17,0.000000".
                goBack.putString("lookat",
                        String.format(Locale.US, "%f,%f,%d,%f", longitude, latitude, 17, 0.0));

                goBack.putInt("cameraAttachMode", cameraAttachMode);
                goBack.putString("name", IndoorConfig.getInstance().name);
                amapfragement.loadBundle(goBack);

            }
        }
    }

    /**
     * This builds a MapPage bundle whose lookat string is lon,lat,level,angle with six decimals,
     * and hands it to the current state as a camera update. isFrom2D selects the 2D or 3D page.
     */
    public void moveCamera(double longitude, double latitude, int level, double angle, String name, boolean isFrom2D) {
        // This throws ClassCastException unless the current state is a MapState.
        MapState state = (MapState) getState();

        Bundle cameraInfo = MapConfig.getInstance().buildPageBundle("MapPage");
        // Locale.US keeps the decimal separator a dot, so commas only separate the four fields.
        cameraInfo.putString("lookat",
                String.format(Locale.US, "%f,%f,%d,%f", longitude, latitude, level, angle));

        cameraInfo.putInt("cameraAttachMode", cameraAttachMode);
        cameraInfo.putString("name", IndoorConfig.getInstance().name);
        dispatchToState(isFrom2D, cameraInfo);
    }

    /**
     * Shows an indoor POI by its id; PoiState reads targetType and poiId when it starts.
     */
    public void showIndoorPoi(String poiID) {


        this.targetType = "indoorpoi";
        this.poiId = poiID;
        setState(new PoiState());
        startState();
    }

    /**
     * This clears any poiId left from an earlier indoor POI. PoiState then opens the outdoor POI
     * page with this name, address and these coordinates.
     */
    public void showOutdoorPoi(String poiName, String poiAddress, double poiLon, double poiLat) {
        this.targetType = "outdoorpoi";
        this.poiLon = poiLon;
        this.poiLat = poiLat;
        this.poiId = "";
        this.poiName = poiName;
        this.poiAddress = poiAddress;

        setState(new PoiState());
        startState();
    }

    /**
     * Copies the last location fix into the start fields. Indoors, the fix's floor number is
     * looked up as a string key in the locating maps, and its label becomes the start floor. An
     * unknown floor or an outdoor fix leaves the floor id empty.
     */
    private void loadCurrentLocation() {
        LocationManager2 sharedInstance = LocationManager2.getInstance();
        this.targetLon = sharedInstance.lastResult.longitude;
        this.targetLat = sharedInstance.lastResult.latitude;
        boolean indoor = sharedInstance.isIndoor();
        this.poiType = indoor ? "indoorpoi" : "outdoorpoi";

        if (indoor) {
            IndoorConfig.Region2 regionInfo = IndoorConfig.getInstance().locatingMapsById.get(String.valueOf(sharedInstance.lastResult.floor));
            if (regionInfo == null) {
                this.targetFloorId = "";
            } else {
                this.targetFloorId = regionInfo.label;
            }

        } else {
            this.targetFloorId = "";
        }
    }

    /**
     * When both start and destination are indoor, the trip mode is set to indoor and StartState
     * loads the route. Any other mix, such as an outdoor start with an indoor POI, opens the route
     * selection page without changing state.
     */
    private void applyTripMode() {
        boolean isIndoorPoi = poiType.equalsIgnoreCase("indoorpoi");

        if (targetType.equalsIgnoreCase("indoorpoi") && isIndoorPoi) {
            MapBridgeImpl sharedInstance = MapBridgeImpl.getInstance();
            sharedInstance.tripMode = TripModeType.TripModeTypeIndoor;
            this.setState(new StartState());
            this.startState();
        } else {
            showRouteSelectPage();
        }
    }

    /**
     * Routes from the user's current location. It resets the controller, loads the start from the
     * last fix, restores the default label, stores the destination, then chooses the flow.
     */
    public void setDestination(String poiId, double poiLon, double poiLat, String floorId, String poiName, String targetType) {
        NaviController.getInstance().reset();
        loadCurrentLocation();
        this.myLocationLabel = "我的位置";

        this.poiId = poiId;
        this.poiLon = poiLon;
        this.poiLat = poiLat;
        this.floorId = floorId;
        this.poiName = poiName;
        this.targetType = targetType;
        applyTripMode();
    }

    /**
     * Uses the building's configured start position and floor as an indoor start with a fixed
     * label. The values are then passed through setRouteParams.
     */
    public void startRouteFromDefault(String poiId, double poiLon, double poiLat, String floorId, String poiName, String targetType) {
        NaviController.getInstance().reset();

        this.poiLon = poiLon;
        this.poiLat = poiLat;
        this.floorId = floorId;
        this.poiName = poiName;
        this.targetType = targetType;
        this.poiId = poiId;


        IndoorConfig sharedInstance = IndoorConfig.getInstance();
        IndoorConfig.LatLng2 centerPoint = sharedInstance.startPosition;
        String centerFloor = sharedInstance.startFloor;
        setRouteParams(centerPoint.longitude, centerPoint.latitude, centerFloor, "默认起点", "indoorpoi", this.poiLon, this.poiLat, this.floorId, this.poiName, this.targetType);
    }

    /**
     * Refreshes the start from the newest fix while keeping the stored destination, then chooses
     * the flow again.
     */
    public void reloadLocation() {
        NaviController.getInstance().reset();
        loadCurrentLocation();
        this.myLocationLabel = "我的位置";
        this.applyTripMode();
    }

    public void switchToRouteState() {
        setState(new RouteState());
        startState();
    }

    public void switchToStepState() {
        setState(new StepState());
        startState();
    }

    public void showRouteSelectPage() {
        Bundle extras = new Bundle();
        MapBridgeImpl.getInstance().showPage("routeSelectPage", extras);
    }

    public void showStartEditPage() {


        MapBridgeImpl.getInstance().showPage("startEditPage", null);

    }

    public int queryMapState(boolean checkAnim) {

        int mapState = MapBridgeImpl.getInstance().getStatusCode(checkAnim);

        return mapState;
    }

    /**
     * Sets the start and destination explicitly. An empty label falls back to the default start
     * label. myLocLabel must not be null, because length() is called on it.
     */
    public void setRouteParams(double targetLon, double targetLat, String targetFloorId, String myLocLabel, String poiType, double poiLon, double poiLat, String floorId, String poiName, String targetType) {
        NaviController.getInstance().reset();

        this.targetLon = targetLon;
        this.targetLat = targetLat;
        this.poiType = poiType;
        this.poiLon = poiLon;
        this.poiLat = poiLat;
        this.floorId = floorId;
        this.poiName = poiName;
        this.targetType = targetType;
        this.targetFloorId = targetFloorId;

        if (myLocLabel.length() == 0) {
            this.myLocationLabel = "我的位置";
        } else {
            this.myLocationLabel = myLocLabel;
        }

        applyTripMode();
    }


    /**
     * Opens the main map page of the given building.
     */
    public void showMainPage(String buildingId) {
        // The given id is stored in floorName, which getFloorName returns.
        this.floorName = buildingId;
        MapBridgeImpl.getInstance().showPage("MainPage", MapConfig.getInstance().buildPageBundle("MainPage"));
    }

    public void setIndoorPoi(String poiId) {
        showIndoorPoi(poiId);
    }

    /**
     * Routes from the current location to an indoor point given by its position and floor.
     */
    public void setPoiLocation(double x, double y, String floorId, String name) {
        // x and y become poiLon and poiLat. With an empty id, the destination is given only by
        // coordinates, floor and name.
        setDestination("", x, y, floorId, name, "indoorpoi");
    }

    public void setIndoorPoiWithFloor(String floorId, double x, double y, String returnId) {
        // returnId becomes the poi id, and the name is left empty.
        setDestination(returnId, x, y, floorId, "", "indoorpoi");
    }

    /**
     * A new location fix: the current state refreshes what it shows.
     */
    public void dispatchRouteEvent(com.brivono.LocationResult result) {
        // The result itself is not passed on; states read the manager's fields and the location
        // manager instead.
        refreshState();
    }
}
