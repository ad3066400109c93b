/*
 * Turns each route step into the matching navigation step by its numeric route type: 0 drive, 1
 * bus, 2 walk, 3 indoor, 4 taxi, 5 subway, 6 AB. Unknown types are skipped. For types 0, 1, 2, 4
 * and 5 it also overwrites event.tripMode, so the last such step wins. Each step receives the
 * route step, its location-change flag and the event as listener.
 */
package com.evvavio.navi;

import com.velsanix.map.interfaces.TripModeType;
import com.evvavio.overlay.DXNaviPath;
import com.evvavio.navstate.NavState;

import java.util.ArrayList;
import java.util.List;

public class ModeStepFactory extends StepFactory {
	
	@Override
	public List<NaviStep> createSteps(DXNaviPath.DXRoutePath route, NavState event)
	{
		NaviStep step = null;
		
		List<NaviStep> steps = new ArrayList<NaviStep>();
		
		// route.getSteps() is called on every pass, so the list must not change while the loop
		// runs.
		for(int i = 0; i < route.getSteps().size(); i++)
		{
			DXNaviPath.DXRouteStep routeStep = route.getSteps().get(i);
			if(routeStep.mRouteType == 0)
			{
				step = new DriveNaviStep();
				// The enum constant is picked by ordinal, so route type 0 maps to values()[0];
				// this relies on TripModeType's declaration order.
				event.tripMode = TripModeType.values()[routeStep.mRouteType];
			}else if(routeStep.mRouteType == 1)
			{
				step  = new BusNaviStep();
				event.tripMode = TripModeType.values()[routeStep.mRouteType];
			}else if(routeStep.mRouteType == 2)
			{
				step = new WalkNaviEvent();
				event.tripMode = TripModeType.values()[routeStep.mRouteType];
			}else if(routeStep.mRouteType == 3)
			{
				// Indoor and AB steps leave event.tripMode untouched. For route types [0, 3], the
				// event ends with values()[0].
				step = new IndoorNaviStep();
			}else if(routeStep.mRouteType == 4)
			{
				step = new TaxiNaviStep();
				event.tripMode = TripModeType.values()[routeStep.mRouteType];
			}else if(routeStep.mRouteType == 5)
			{
				//subway
				step = new SubwayNaviStep();
				event.tripMode = TripModeType.values()[routeStep.mRouteType];
			}else if(routeStep.mRouteType == 6)
			{
				step = new ABNaviStep();
			}else{
				// Unknown route types produce no step and do not change the trip mode.
				continue;
			}
			
			// Only this factory copies the location-change flag; in steps from the other factories
			// it stays false.
			step.handleLocationChange = routeStep.mHandleLocationTypeChange;
			step.routeStep = routeStep;
			step.setListener(event);
			steps.add(step);
		}
		
		return steps;
	}
}
