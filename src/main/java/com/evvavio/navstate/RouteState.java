/*
 * A route-following state whose steps come from the mode step factory. On each map change, it
 * derives a route type from the bridge's trip mode and the indoor flag, then jumps to the first
 * step with that type. If no jump happens, it requests a new trip and tries the jump again when
 * route results arrive. advanceStep walks the steps in order and clears the list after the last
 * one.
 */
package com.evvavio.navstate;

import com.velsanix.map.interfaces.MapBridgeImpl;
import com.velsanix.map.interfaces.TripModeType;
import com.dx.location.LocationManager2;
import com.evvavio.navi.ModeStepFactory;
import com.evvavio.navi.NaviStep;
import com.evvavio.navigation.NaviController;
import com.evvavio.overlay.DXNaviPath;

public class RouteState extends NavState {
    /**
     * The route type last chosen in onMapChanged, or -1 before that. The route observer reads this
     * field when results arrive, so a later map change can replace the value it uses.
     */
    private int routeType = -1;

    public RouteState(){
        routeBuilder = new ModeStepFactory();
    }

    /**
     * Jumps to the first step whose route type matches, but only when that type and index differ
     * from the current step's. The new step runs between showNavigation and hideNavigation.
     * Returns false when no step matches or the current step already has that type.
     */
    protected boolean switchRouteType(int routeType) {
        boolean bSwitched = false;
        MapBridgeImpl sharedObj = MapBridgeImpl.getInstance();

        NaviStep newStep = null;
        int index = -1;

        for (int i = 0; i < this.stepList.size(); i++) {
            NaviStep getCurrentStep = this.stepList.get(i);
            if (getCurrentStep.routeStep.mRouteType == routeType) {
                newStep = getCurrentStep;
                index = i;
                break;
            }
        }

        if ((newStep != null) && (newStep.routeStep.mRouteType != this.currentStep.routeStep.mRouteType) && this.currentIndex != index) {
            this.currentStep = newStep;
            this.currentIndex = index;
            sharedObj.showNavigation();
            sharedObj.getStatusCode(true);
            currentStep.execute();
            sharedObj.hideNavigation();
            bSwitched = true;
        }
        return bSwitched;
    }

    @Override
    public void onMapChanged(int deltaX, int deltaY) {

        // Reacts only when the current step handles location changes.
        if (this.active && (this.currentStep != null) && (this.currentStep.handleLocationChange)) {
            MapBridgeImpl mapBridge = MapBridgeImpl.getInstance();
            LocationManager2 sharedInstance = LocationManager2.getInstance();
            // Leaving the building while in indoor mode switches the bridge to walking, so the
            // outdoor leg is chosen.
            if (!sharedInstance.isIndoor()) {
                if (mapBridge.tripMode == TripModeType.TripModeTypeIndoor) {
                    mapBridge.tripMode = TripModeType.TripModeTypeWalk;
                }
            }

            NavManager manager = NavManager.getInstance();
            routeType = -1;

            // Outdoors, the type follows the trip mode. Indoors it is the indoor type, except that
            // a subway trip with an indoor destination gives the AB type; for example, subway
            // mode, an indoor fix and targetType "indoorpoi" yield AB.
            routeType = mapBridge.tripMode.Value();

            if (sharedInstance.isIndoor()) {
                routeType = TripModeType.TripModeTypeIndoor.Value();
            }

            if (mapBridge.tripMode == TripModeType.TripModeTypeSubway
                    && manager.targetType.length() != 0
                    && manager.targetType.equalsIgnoreCase("indoorpoi")
                    && sharedInstance.isIndoor()) {
                routeType = TripModeType.TripModeTypeAB.Value();
            }


            // When no jump happens, a trip is requested in the current mode, and each route
            // callback retries with routeType as it stands at that time.
            if (!switchRouteType(routeType)) {
                TripModeType mode = MapBridgeImpl.getInstance().tripMode;
                NaviController sharedObj = NaviController.getInstance();
                sharedObj.startTrip(mode, null, null, new NaviController.RouteObserver() {
                    @Override
                    public void onBusRoute(DXNaviPath.DXRouteResult routeResult, int d) {

                        switchRouteType(routeType);
                    }

                    @Override
                    public void onIndoorRoute(DXNaviPath.DXRouteResult routeResult, int i) {
                        switchRouteType(routeType);
                    }

                    @Override
                    public void onSubwayRoute(DXNaviPath.DXRouteResult routeResult, int d) {
                        switchRouteType(routeType);
                    }

                    @Override
                    public void onDriveRoute(DXNaviPath.DXRouteResult routeResult, int d) {
                        switchRouteType(routeType);
                    }

                    @Override
                    public void onTaxiRoute(DXNaviPath.DXRouteResult routeResult, int d) {
                        switchRouteType(routeType);
                    }

                    @Override
                    public void onWalkRoute(DXNaviPath.DXRouteResult routeResult, int d) {
                        switchRouteType(routeType);
                    }

                    @Override
                    public void onRouteError(String status) {

                    }
                });
            }
        }
    }

    @Override
    public void advanceStep() {
        // Moves to the next step after the status check. Past the last step it resets to no step
        // and empties the list; for example, with 3 steps at index 2, the list is cleared.
        if ((this.currentIndex + 1) < this.stepList.size()) {
            MapBridgeImpl.getInstance().getStatusCode(true);
            this.currentIndex += 1;

            this.currentStep = this.stepList.get(this.currentIndex);
            this.currentStep.execute();
        } else {
            this.currentStep = null;
            this.currentIndex = -1;
            this.stepList.clear();
        }
    }
}
