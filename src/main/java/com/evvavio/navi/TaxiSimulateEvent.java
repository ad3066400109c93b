/*
 * A navigation step for taxi simulation. When it runs with a route step attached, it packs that
 * step's start and end coordinates and its route state into a Bundle and opens the taxi-simulation
 * page with it.
 */
package com.evvavio.navi;

import android.os.Bundle;

public class TaxiSimulateEvent extends NaviStep {
    public TaxiSimulateEvent(){
    }
    @Override
    public void execute() {
        // When no route step is attached, nothing is shown.
        if(routeStep != null) {
            Bundle carParam = new Bundle();
            carParam.putDouble("startLon", routeStep.mStartPoint.mPosition.getLongitude());
            carParam.putDouble("startLat", routeStep.mStartPoint.mPosition.getLatitude());
            carParam.putDouble("endLon", routeStep.mEndPoint.mPosition.getLongitude());
            carParam.putDouble("endLat", routeStep.mEndPoint.mPosition.getLatitude());
            carParam.putString("routeState", String.valueOf(routeStep.routeState));
            mapManager.showPage("amapTaxiSimulate", carParam);
        }
    }
}
