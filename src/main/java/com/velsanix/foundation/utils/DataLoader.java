package com.velsanix.foundation.utils;

import android.content.Context;

/**
 * Holds the application context the map data is loaded with, and the debug switch.
 */
public class DataLoader {
	private static DataLoader instance;

	private Context context;
	private boolean debug = false;

	public static DataLoader getInstance() {
		if (instance == null) {
			instance = new DataLoader();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void enableDebug() {
		debug = true;
		Constants.debugMode = true;
	}
}
