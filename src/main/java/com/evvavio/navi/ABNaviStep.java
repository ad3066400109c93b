/*
 * Opens the page for a point-to-point route step, choosing a map page by the step's view type. An
 * outdoor step, or one with no view set, goes to the ABRouteNavi page, with coordinates as doubles
 * and the polyline as a Serializable. Any other view goes to the 2DMap page. That branch starts
 * from a bundle built by MapConfig and adds coordinates as strings, the target floor, the line
 * string and the route state. Nothing happens when no route step is assigned.
 */
package com.evvavio.navi;

import android.os.Bundle;

import com.amap.api.services.core.LatLonPoint;
import com.velsanix.map.interfaces.MapConfig;
import com.velsanix.map.interfaces.TripModeType;

import java.io.Serializable;

public class ABNaviStep extends NaviStep{
	
	
	/**
	 * Marks every instance, and every subclass using this constructor, with the AB trip mode.
	 */
	public ABNaviStep()
	{
		super();
		this.tripMode = TripModeType.TripModeTypeAB;
	}
	@Override
	public void execute() {
		if (this.routeStep != null) {
			String view=this.routeStep.mView;
			// A null view counts as outdoor, so only an explicit non-"outdoor" value selects the
			// indoor map.
			if(view==null || "outdoor".equals(view)){
				Bundle bundle = new Bundle();
				LatLonPoint startPoint=this.routeStep.mStartPoint.mPosition;
				LatLonPoint endPoint=this.routeStep.mEndPoint.mPosition;
				//open map
				bundle.putDouble("startLon", startPoint.getLongitude());
				bundle.putDouble("startLat", startPoint.getLatitude());
				bundle.putDouble("targetLon", endPoint.getLongitude());
				bundle.putDouble("targetLat", endPoint.getLatitude());
				bundle.putString("targetName", this.routeStep.mEndPoint.mName);
				bundle.putString("startName", this.routeStep.mStartPoint.mName);
				bundle.putString("buttonText", this.routeStep.mButtonText);
				// The polyline is stored as a Serializable, so the cast throws ClassCastException
				// at runtime if the object is not serializable.
				bundle.putSerializable("lines", (Serializable) this.routeStep.mPolyline);

				this.mapManager.showPage("ABRouteNavi", bundle);
			}else{
				// if type is indoor, go to map page
				Bundle bundle = MapConfig.getInstance().buildPageBundle("ShowVirtualLinePage".trim());
				
				String endFloor=this.routeStep.mEndPoint.mFloorId;
				LatLonPoint startPoint=this.routeStep.mStartPoint.mPosition;
				LatLonPoint endPoint=this.routeStep.mEndPoint.mPosition;
				String endName=this.routeStep.mEndPoint.mName;
				String startName=this.routeStep.mStartPoint.mName;
				
				// Indoors the coordinates travel as strings, whereas the outdoor branch uses
				// doubles, so each target page must read the matching type.
				bundle.putString("startLon",String.valueOf(startPoint.getLongitude()));
				bundle.putString("startLat",String.valueOf(startPoint.getLatitude()));
				bundle.putString("targetLon",String.valueOf(endPoint.getLongitude()));
				bundle.putString("targetLat",String.valueOf(endPoint.getLatitude()));
				bundle.putString("targetFloorId", endFloor);
				bundle.putString("targetName", endName);
				bundle.putString("startName", startName);
				bundle.putString("lines", this.routeStep.getLineStr());
				bundle.putString("buttonText", this.routeStep.mButtonText);
				// Only the indoor branch forwards the route state.
				bundle.putString("routeState", String.valueOf(this.routeStep.routeState));
				
				this.mapManager.showPage("2DMap", bundle);
			}
		}
	}

}
