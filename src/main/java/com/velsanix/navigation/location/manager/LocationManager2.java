/*
 * Singleton that sets up the native positioning engine, runs it, and passes its positions to a
 * caller. start stores the context, handler and listener, writes config values and launches the
 * engine; startLocating needs that context to start the evaluation service, then polls the engine
 * on a timer. notifyPosition moves each result onto the caller's handler. stop cancels the timer,
 * shuts the engine down and clears the stored references, so the order runs start, startLocating,
 * stop.
 */
package com.velsanix.navigation.location.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.velsanix.navigation.location.common.PositionCallback;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.services.main.offline.LocalizationHandler;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluationService;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluator;
import com.velsanix.navigation.location.services.sensors.SensorHub;

/**
 * Location Manager. This class provides a set of API to use positioning
 * services.
 * 
 */
public class LocationManager2 {
	String bdid = "";
	private static LocationManager2 instance = null;

	Context context;

	boolean locating = false;

	/**
	 * Created on the first call; later calls return that same object.
	 */
	public static LocationManager2 getInstance() {
		if (instance == null)
			instance = new LocationManager2();
		return instance;
	}

	public LocationManager2() {
	}

	final float scaleFactor = 3.0f;

	/**
	 * Configures and launches the positioning engine.
	 */
	public int start(Context context, Handler handler,
			PositionCallback listener) {
		this.context = context;

		// Files live under "indoor_navi/" on external storage, with map resources in its
		// "map_data/" subfolder.
		String rootDir = Environment.getExternalStorageDirectory()
				+ "/indoor_navi/";
		String resDir = rootDir + "map_data" + "/";
		String bDeviceName = android.os.Build.MODEL;
		// Spaces in the model name become underscores, so "Pixel 7" is passed as "Pixel_7".
		bDeviceName = bDeviceName.replace(" ", "_");

		LocationEvaluator.createConfigOptions("main", null);

		LocationEvaluator.setConfigOptionsText("main", "rootDir", rootDir);
		LocationEvaluator.setConfigOptionsText("main", "resDir", resDir);
		// The bdid is read now, so setBdid must come before start to reach the engine config.
		LocationEvaluator.setConfigOptionsText("main", "bdid", getBdid());
		LocationEvaluator.setConfigOptionsText("main", "osName", "android");
		LocationEvaluator.setConfigOptionsText("main", "deviceName",
				bDeviceName);

		LocalizationHandler.startWithConfig("");

		SensorHub.getInstance().start(context);

		// notifyPosition drops every result until both the listener and the handler are set here.
		this.listener = listener;
		this.handler = handler;
		LocalizationHandler.launchEngine();
		return 0;
	}

	PositionCallback listener = null;
	Handler handler = null;

	public void notifyPosition(final PositionResult result) {
		if (handler == null || listener == null)
			return;
		// Results are delivered on the caller's handler thread, not on the thread that reports
		// them.
		handler.post(new Runnable() {

			@Override
			public void run() {

				// The listener is read again inside the runnable because stop may clear it before
				// the post runs.
				PositionCallback current = listener;
				if (current == null)
					return;
				current.onPositionResult(result);
				// onError is called after every position with the engine's current state, not only
				// on failure.
				current.onError(LocationEvaluator.getLocationState());

			}
		});

	}

	void startLocationService() {

		// Needs the context stored by start.
		Intent it = new Intent(context, LocationEvaluationService.class);
		context.startService(it);

	}

	/**
	 * 启动位置服务
	 */
	public int startLocating() {

		startLocationService();
		LocalizationHandler.requestStart();
		SensorHub.getInstance().stop();
		locating = true;
		// The first poll comes after 200 ms; the ticker then repeats every 333 ms, about three
		// requests a second.
		timerHandler.postDelayed(locationTicker, 200);
		return 0;

	}

	/**
	 * A Handler built without a looper uses the looper of the thread that creates it, which is the
	 * thread that first calls getInstance, and that thread must have one.
	 */
	Handler timerHandler = new Handler() {

	};

	Runnable locationTicker = new Runnable() {

		public void run() {
			LocalizationHandler.requestPositionUpdate();

			// Reposting itself keeps polling until stop removes the ticker.
			timerHandler.postDelayed(this, 333);
		}

	};

	/**
	 * Only asks the engine to relocate; the ticker keeps running and isLocating stays unchanged.
	 */
	public int pause() {
		LocalizationHandler.requestRelocation();
		return 0;
	}

	/**
	 * Stop the locating services
	 */
	public int stop() {
		// The ticker is removed first so no position requests reach the engine while it shuts
		// down.
		timerHandler.removeCallbacks(locationTicker);
		locating = false;
		LocalizationHandler.shutdownEngine();
		LocalizationHandler.doNothing();
		LocationEvaluator.release();
		if (handler != null)
			handler.removeCallbacks(null);
		// After these are cleared, notifyPosition does nothing until start runs again.
		handler = null;
		listener = null;
		context = null;
		return 0;
	}

	/**
	 * Set the BDID of a client
	 * 
	 * @param bdid
	 *            : the BDID to set
	 */
	public void setBdid(String bdid) {
		this.bdid = bdid;
	}

	public String getBdid() {
		return this.bdid;
	}

	String bdidCache = new String("");

	/**
	 * True from startLocating until stop; pause does not change it.
	 */
	public boolean isLocating() {
		return locating;
	}

	public void startRouteMatching(String bdid) {
		LocationEvaluator.startRouteMatch(bdid);
	}

	public void stopRouteMatching() {
		LocationEvaluator.stopRouteMatch();
	}

}
