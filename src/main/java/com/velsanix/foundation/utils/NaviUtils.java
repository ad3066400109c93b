package com.velsanix.foundation.utils;

/**
 * A trip end (start or stop) handed to NaviController.startTrip.
 */
public class NaviUtils {
	public double latitude;
	public double longitude;
	public String floorId;
}
