/*
 * Contract each sensor source meets: support and requirement checks, one-time setup, then
 * listening.
 */
package com.velsanix.navigation.location.services.sensors.source;

import android.content.Context;

public abstract interface SensorSource {

	int initialize(Context context);

	int startListening();

	boolean isRequired();

	boolean isSupported(Context context);

}
