/*
 * Feeds accelerometer, magnetic field and orientation readings to LocalizationHandler as a sensor
 * source. initialize records whether all three sensor types exist and fetches the SensorManager.
 * startListening then registers one listener for all three, with delays taken from
 * LocationServiceConfig. The listener forwards each reading with a per-type code and keeps the
 * latest orientation azimuth in a static field that other code can read.
 */
package com.velsanix.navigation.location.services.sensors.motion;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.velsanix.navigation.location.services.LocationServiceConfig;
import com.velsanix.navigation.location.services.main.offline.LocalizationHandler;
import com.velsanix.navigation.location.services.sensors.source.SensorSource;

import java.util.List;

@SuppressLint("NewApi")
@TargetApi(3)
public class MotionSensorSource implements SensorSource {

	private static MotionSensorSource instance = null;

	private Sensor accelerometer = null;
	private Sensor orientation = null;
	private Sensor magnetometer = null;
	private Sensor gyroscope = null;
	private Sensor lightSensor = null;
	private Context context = null;
	/**
	 * initialize overwrites this with motionSensorsRequired, so when the source is not required,
	 * startListening returns 1 even on capable hardware.
	 */
	private boolean enabled = true;
	private boolean sensorsAvailable;
	/**
	 * First orientation value of the last reading; it stays 0 until one arrives.
	 */
	public static float azimuth = 0;

	@SuppressLint("NewApi")
	final SensorEventListener sensorListener = new SensorEventListener() {


		@Override
		public void onAccuracyChanged(Sensor paramAnonymousSensor,int paramAnonymousInt) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Codes 5, 8 and 7 tag accelerometer, magnetic field and orientation data, and a
			// single event matches at most one branch.
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				LocalizationHandler.sendSensorData(
						event.values, 5);
			}

			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				LocalizationHandler.sendSensorData(
						event.values, 8);
			}

			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				azimuth = event.values[0];
				LocalizationHandler.sendSensorData(
						event.values, 7);
			}


		}
	};

	/**
	 * This is a singleton class. Get it through this method; the instance is
	 * created on first use.
	 * 
	 */
	public static MotionSensorSource getInstance() {
		if (instance == null) {
			instance = new MotionSensorSource();
		}
		return instance;
	}

	private SensorManager sensorManager = null;

	@Override
	public int startListening() {

		// Both flags come from initialize, which must run first, since sensorManager is null
		// before it.
		if (!enabled)
			return 1;

		if (!sensorsAvailable)
			return 1;

		// Get the default sensor for accelerometer,
		// magnetometer and orientation
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		// Register this class as a listener for the sensors
		sensorManager.registerListener(sensorListener, accelerometer, LocationServiceConfig.accelerometerDelay);
		sensorManager.registerListener(sensorListener, magnetometer, LocationServiceConfig.magnetometerDelay);
		sensorManager.registerListener(sensorListener, orientation, LocationServiceConfig.orientationDelay);

		return 0;
	}

	@Override
	public boolean isRequired() {
		return LocationServiceConfig.motionSensorsRequired;
	}

	@Override
	public boolean isSupported(Context context) {
	
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		
		boolean acc = false;
		boolean mag = false;
		boolean orient = false;
		
		// Sets each flag when any sensor of that type is listed; sensors of other types are
		// ignored.
		List<Sensor> allSensors = manager.getSensorList(Sensor.TYPE_ALL);
		
		for (int i=0; i<allSensors.size(); i++) {
			Sensor sensor = allSensors.get(i);
			if (sensor.getType() == Sensor.TYPE_ACCELEROMETER)
				acc = true;
			else if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
				mag = true;
			else if (sensor.getType() == Sensor.TYPE_ORIENTATION)
				orient = true;
		}
		
		// Accelerometer, magnetometer and orientation sensors are all needed
		if (!acc || !mag || !orient) {
			return false;
		} 
		return true;
	}				

	/**
	 * Returns 0 when all three sensor types exist, else 1, and fetches the SensorManager either
	 * way.
	 */
	@Override
	public int initialize(Context context) {
		this.context = context;
		this.enabled = LocationServiceConfig.motionSensorsRequired;
		this.sensorsAvailable = this.isSupported(context);
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return this.sensorsAvailable? 0 : 1;
	}

}
