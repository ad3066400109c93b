/*
 * A walking-simulation step. When a route step is attached, it sends that step's start and end
 * longitude and latitude, plus its route state as text, in a Bundle to the walking-simulation
 * page.
 */
package com.evvavio.navi;

import android.os.Bundle;

public class WalkSimulateEvent extends NaviStep {
    public WalkSimulateEvent(){
    }
    @Override
    public void execute() {
        // When no route step is set, nothing is shown.
        if(routeStep != null) {
            Bundle walkSimParam = new Bundle();
            walkSimParam.putDouble("startLon", routeStep.mStartPoint.getPosition().getLongitude());
            walkSimParam.putDouble("startLat", routeStep.mStartPoint.getPosition().getLatitude());
            walkSimParam.putDouble("endLon", routeStep.mEndPoint.getPosition().getLongitude());
            walkSimParam.putDouble("endLat", routeStep.mEndPoint.getPosition().getLatitude());
            walkSimParam.putString("routeState", String.valueOf(routeStep.routeState));
            mapManager.showPage("amapWalkSimulate", walkSimParam);
        }
    }
}
