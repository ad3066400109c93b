/*
 * A walking navigation step. The constructor marks its trip mode as walking. When a route step is
 * attached, execute() sends that step's start and end coordinates and its route state to the
 * walking-navigation page.
 */
package com.evvavio.navi;

import android.os.Bundle;

import com.velsanix.map.interfaces.TripModeType;

public class WalkNaviEvent extends NaviStep {
    public WalkNaviEvent(){
        tripMode = TripModeType.TripModeTypeWalk;
    }

    @Override
    public void execute() {
        // When no route step is attached, execution does nothing.
        if (routeStep != null) {
            Bundle walkParam = new Bundle();
            walkParam.putDouble("startLon", routeStep.mStartPoint.getPosition().getLongitude());
            walkParam.putDouble("startLat", routeStep.mStartPoint.getPosition().getLatitude());
            walkParam.putDouble("endLon", routeStep.mEndPoint.getPosition().getLongitude());
            walkParam.putDouble("endLat", routeStep.mEndPoint.getPosition().getLatitude());
            walkParam.putString("routeState", String.valueOf(routeStep.routeState));
            mapManager.showPage("amapWalkNavi", walkParam);
        }
    }
}
