/*
 * Builds route-page steps only for indoor route steps (type 3). Types 0, 1, 2, 4 and 5 are
 * recognised but produce nothing, and any other type is skipped. For route types [0, 3, 3, 6], it
 * returns two RoutePageSteps.
 */
package com.evvavio.navi;

import com.evvavio.overlay.DXNaviPath;
import com.evvavio.navstate.NavState;

import java.util.ArrayList;
import java.util.List;

public class RoutePageStepFactory extends StepFactory {
	
	@Override
	public List<NaviStep> createSteps(DXNaviPath.DXRoutePath route, NavState event)
	{
		NaviStep step = null;
		
		List<NaviStep> steps = new ArrayList<NaviStep>();
		
		for(int i = 0; i < route.getSteps().size(); i++)
		{
		    DXNaviPath.DXRouteStep routeStep = route.getSteps().get(i);
		    // The step is reset on every pass so that the previous indoor step is not added again
		    // for a non-indoor type.
		    step = null;
		    if(routeStep.mRouteType == 0 || routeStep.mRouteType == 1 || routeStep.mRouteType == 2)
			{
				//driving,bus,walking
			}else if(routeStep.mRouteType == 3)
			{
				// indoor
				step=new RoutePageStep();
			}else if(routeStep.mRouteType == 4 || routeStep.mRouteType == 5)
			{
				//taxi,subway
			}else{
				continue;
			}
			
			// only indoor steps have a route page
			if(step == null)
			{
				continue;
			}
			
			// Only a listener is set; neither the trip mode nor the location-change flag is filled
			// in.
			step.routeStep = routeStep;
			step.setListener(event);
			steps.add(step);
		}
		
		return steps;
	}
}
