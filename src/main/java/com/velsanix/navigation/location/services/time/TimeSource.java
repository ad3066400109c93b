package com.velsanix.navigation.location.services.time;

/**
 * The time stamps of the positioning requests: milliseconds since the epoch.
 */
public class TimeSource {
	public static long getTime() {
		return System.currentTimeMillis();
	}
}
