package com.velsanix.navigation.location.services.sensors.speed;

/**
 * The walking speed last estimated from the motion sensors, in metres per second; 0 until one is
 * estimated.
 */
public class SpeedEstimator {
	public static float currentSpeed = 0;
}
