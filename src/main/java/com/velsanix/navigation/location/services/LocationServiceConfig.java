package com.velsanix.navigation.location.services;

import android.hardware.SensorManager;

/**
 * Which sensors the location service needs, and their sampling delays.
 */
public class LocationServiceConfig {
	public static boolean motionSensorsRequired = true;
	public static boolean beaconRequired = true;
	public static int accelerometerDelay = SensorManager.SENSOR_DELAY_GAME;
	public static int magnetometerDelay = SensorManager.SENSOR_DELAY_GAME;
	public static int orientationDelay = SensorManager.SENSOR_DELAY_GAME;
}
