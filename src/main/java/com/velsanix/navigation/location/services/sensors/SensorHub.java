/*
 * Keeps a singleton registry of sensor sources, the beacon scanner and the motion sensors, and
 * brings them up together. start rebuilds the registry, checks each source's support on the given
 * context, and initializes only the sources that pass. The filtered list is shared state that
 * later calls iterate over.
 */
package com.velsanix.navigation.location.services.sensors;

import android.content.Context;

import com.velsanix.navigation.location.services.sensors.source.SensorSource;
import com.velsanix.navigation.location.services.sensors.motion.MotionSensorSource;
import com.velsanix.navigation.location.services.sensors.beacon.BeaconScanner;

import java.util.ArrayList;

public class SensorHub {

	ArrayList<SensorSource> sources = new ArrayList<SensorSource>();
	ArrayList<SensorSource> availableSources = new ArrayList<SensorSource>();

	private static SensorHub instance = null;
	
	/**
	 * Clearing first means repeated start calls do not add the same singletons twice.
	 */
	void registerSources() {
		sources.clear();
		sources.add(BeaconScanner.getInstance());
		sources.add(MotionSensorSource.getInstance());
	}

	public static SensorHub getInstance() {
		if (instance == null) {
			instance = new SensorHub();
		}
		return instance;
	}

	/**
	 * Rebuilds availableSources and returns false as soon as a required source is unsupported,
	 * which leaves the list only partly filled. Example: beacon unsupported but not required and
	 * motion supported gives [motion] and true.
	 */
	boolean filterAvailableSources(Context context) {
		availableSources.clear();
		for (int i = 0; i < sources.size(); i++) {
			SensorSource source = sources.get(i);
			if (!source.isSupported(context)) {
				// An unsupported source only fails the whole check when it is required
				if (source.isRequired()) {
					return false;
				}
			} else {
				availableSources.add(source);
			}
		}
		return true;
	}

	void startSources(Context context) {
		for (int i = 0; i < availableSources.size(); i++) {
			SensorSource source = availableSources.get(i);
			source.initialize(context);
		}
	}

	boolean startIfAvailable(Context context) {
		if (!filterAvailableSources(context)) {
			return false;
		} else {
			startSources(context);
		}
		return true;

	}

	public void start(Context context) {
		registerSources();
		startIfAvailable(context);
	}

	void stopSources() {
		for (int i = 0; i < availableSources.size(); i++) {
			SensorSource source = availableSources.get(i);
			source.startListening();
		}
	}

	public void stop() {
		stopSources();
	}

}
