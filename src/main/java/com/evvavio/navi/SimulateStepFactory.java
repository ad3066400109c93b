/*
 * Builds a simulation step for each route step using the same type numbers as the navigation
 * factory, including AB (6). Unknown types are skipped. It neither touches event.tripMode nor
 * copies the location-change flag.
 */
package com.evvavio.navi;

import com.evvavio.overlay.DXNaviPath;
import com.evvavio.navstate.NavState;

import java.util.ArrayList;
import java.util.List;

public class SimulateStepFactory extends StepFactory {
	
	@Override
	public List<NaviStep> createSteps(DXNaviPath.DXRoutePath route, NavState event)
	{
		NaviStep step = null;
		
		List<NaviStep> steps = new ArrayList<NaviStep>();
		
		// The list is fetched once and reused for both the size check and element access.
		List<DXNaviPath.DXRouteStep> routeSteps = route.getSteps();
		
		for(int i = 0; i < routeSteps.size(); i++)
		{
			DXNaviPath.DXRouteStep routeStep = routeSteps.get(i);
			// Every recognised branch assigns step and unknown types continue, so no stale step
			// from an earlier pass can be added.
			if(routeStep.mRouteType == 0)
			{
				step = new DriveSimulateStep();
				
			}else if(routeStep.mRouteType == 1)
			{
				step  = new BusSimulateStep();
				
			}else if(routeStep.mRouteType == 2)
			{
				step = new WalkSimulateEvent();
				
			}else if(routeStep.mRouteType == 3)
			{
				step = new IndoorSimulateStep();
			}else if(routeStep.mRouteType == 4)
			{
				step = new TaxiSimulateEvent();
				
			}else if(routeStep.mRouteType == 5)
			{
				//subway
				step = new SubwaySimulateStep();
			}else if(routeStep.mRouteType == 6)
			{
				step = new ABSimulateStep();
			}else{
				continue;
			}
			
			// Steps keep handleLocationChange false because this factory never copies it.
			step.routeStep = routeStep;
			step.setListener(event);
			steps.add(step);
		}
		
		return steps;
	}
}
