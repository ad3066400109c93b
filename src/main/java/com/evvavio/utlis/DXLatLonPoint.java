package com.evvavio.utlis;

import com.amap.api.services.core.LatLonPoint;

/**
 * A route point (latitude, longitude) of the SDK's own route data.
 */
public class DXLatLonPoint extends LatLonPoint {

	public DXLatLonPoint(double latitude, double longitude) {
		super(latitude, longitude);
	}
}
