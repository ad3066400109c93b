/*
 * The base state for the navigation manager, and the listener for the steps it builds. A state
 * turns the route selected in the navigation controller into an ordered list of steps through its
 * step factory, runs the first step, and tracks the current step and its index. The event hooks do
 * nothing here and are overridden by subclasses. When no route is selected yet, startNavigation
 * asks the controller for a trip and retries loading when a route of any type arrives.
 */
package com.evvavio.navstate;

import android.os.Bundle;

import com.velsanix.map.interfaces.MapBridgeImpl;
import com.velsanix.map.interfaces.TripModeType;
import com.evvavio.navi.NaviStep;
import com.evvavio.navi.StepFactory;
import com.evvavio.navi.StepListener;
import com.evvavio.navigation.NaviController;
import com.evvavio.overlay.DXNaviPath;

import java.util.ArrayList;
import java.util.List;

public class NavState implements StepListener {
    protected List<NaviStep>  stepList = new ArrayList<>();
    protected NaviStep currentStep = null;
    /**
     * currentIndex stays -1 and currentStep stays null until a route with at least one step loads.
     */
    protected int currentIndex = -1;
    /**
     * Subclasses that load routes assign this. It is null here, so loadRoute with a selected path
     * needs a subclass that sets it.
     */
    protected StepFactory routeBuilder = null;
    public TripModeType tripMode = TripModeType.TripModeTypeIndoor;
    /**
     * MapState and RouteState check this before reacting to map changes.
     */
    protected boolean active = true;


    /**
     * Returns true whenever a path is selected, even if the factory yields no steps. In that case
     * nothing runs and the index keeps its previous value.
     */
    protected boolean loadRoute()
    {
        boolean result = false;

        DXNaviPath.DXRoutePath routePath = NaviController.getInstance().getSelectedPath();

        if (routePath != null) {
            this.stepList = routeBuilder.createSteps(routePath, this);

            if (this.stepList.size() > 0) {
                this.currentStep = this.stepList.get(0);
                this.currentIndex = 0;
                this.currentStep.execute();
            }
            result = true;
        }
        return result;
    }

    public void onCameraUpdate(boolean in2D, Bundle cameraBundle) {

    }
    public void advanceStep(){

    }

    /**
     * When no path is selected, this starts a trip in the bridge's current trip mode. Each route
     * callback reloads the route. A route error leaves the state without steps.
     */
    public void startNavigation() {
        if (!loadRoute()) {
            // This reference lets the anonymous observer call this state's loadRoute.
            NavState mThis = this;
            TripModeType mode = MapBridgeImpl.getInstance().tripMode;
            NaviController sharedObj = NaviController.getInstance();
            sharedObj.startTrip(mode, null, null, new NaviController.RouteObserver() {
                @Override
                public void onBusRoute(DXNaviPath.DXRouteResult routeResult, int d) {
                    mThis.loadRoute();
                }

                @Override
                public void onIndoorRoute(DXNaviPath.DXRouteResult routeResult, int i) {
                    mThis.loadRoute();
                }

                @Override
                public void onSubwayRoute(DXNaviPath.DXRouteResult routeResult, int d) {
                    mThis.loadRoute();
                }

                @Override
                public void onDriveRoute(DXNaviPath.DXRouteResult routeResult, int d) {
                    mThis.loadRoute();
                }

                @Override
                public void onTaxiRoute(DXNaviPath.DXRouteResult routeResult, int d) {
                    mThis.loadRoute();
                }

                @Override
                public void onWalkRoute(DXNaviPath.DXRouteResult routeResult, int d) {
                    mThis.loadRoute();
                }

                @Override
                public void onRouteError(String status) {

                }
            });
        }
    }
    public void onMapChanged(int deltaX, int deltaY) {

    }

    public void onRefresh() {

    }

}
