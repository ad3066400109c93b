/*
 * Runs the driving navigation view as a simulation. The route is started as type 2 instead of 1,
 * RouteManager's speed is set to 120 once the view is built, and the route is paused and resumed
 * with the fragment.
 */
package com.evvavio.views;

import android.os.Bundle;

import com.evvavio.control.NaviManager;
import com.evvavio.route.RouteManager;

public class AMapDriveSimulateFragment extends AMapDriveNaviFragment{
	@Override
	protected void initMapView(Bundle mapBundle) {
		super.initMapView(mapBundle);
		//模拟导航加速
		RouteManager.getInstance().setSpeed(120);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		RouteManager.getInstance().resume();
	}
	
	
	@Override
	public void onPause(){
		super.onPause();
		RouteManager.getInstance().pause();
	}

	/**
	 * Replaces the parent's loadBundle without calling it, so only this simulated route is started.
	 */
	@Override
	public void loadBundle(Bundle container) {
		if (container == null){
			container = getArguments();
		}
		// Parses the bundle the same way as the parent: a null bundle uses the arguments, and
		// routeState must parse as an integer.
		routeState = Integer.parseInt(container.getString("routeState"));
		
		RouteManager.getInstance().startRoute(2, new RouteManager.RouteCallback() {
			
			@Override
			public void onSuccess() {
				NaviManager.getInstance().stop();
				if ((routeState & 2) != 0){
					showExitDialog2();
				}
			}
			
			@Override
			public void onFailure() {
				NaviManager.getInstance().stop();
				if ((routeState & 2) != 0){
					showExitDialog2();
				}
			}
		});
	}
	

}
