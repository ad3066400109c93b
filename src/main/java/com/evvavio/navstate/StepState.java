/*
 * A step-by-step simulation state whose steps come from the simulate step factory.
 */
package com.evvavio.navstate;

import com.velsanix.map.interfaces.MapBridgeImpl;
import com.evvavio.navi.SimulateStepFactory;

public class StepState extends NavState {

    public StepState(){
        routeBuilder = new SimulateStepFactory();
    }

    @Override
    public void advanceStep() {
        // Runs the next step between showNavigation and hideNavigation. Past the last step it
        // drops the current step but, unlike RouteState, keeps the list.
        if ((this.currentIndex + 1) < this.stepList.size()) {

            MapBridgeImpl mapBridge = MapBridgeImpl.getInstance();
            mapBridge.showNavigation();
            mapBridge.getStatusCode(true);
            this.currentIndex = this.currentIndex + 1;
            this.currentStep =  this.stepList.get(this.currentIndex);

            this.currentStep.execute();
            mapBridge.hideNavigation();
        } else {

            this.currentStep = null;
            this.currentIndex = -1;
        }
    }
}
