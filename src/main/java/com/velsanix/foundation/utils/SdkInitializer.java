package com.velsanix.foundation.utils;

import android.content.Context;

/**
 * Starts the navigation SDK with the application context: the bitmap loader and the data loader.
 */
public class SdkInitializer {
	private static SdkInitializer instance;

	public static SdkInitializer getInstance() {
		if (instance == null) {
			instance = new SdkInitializer();
		}
		return instance;
	}

	public void init(Context context) {
		BitmapLoader.getInstance().init(context);
		DataLoader.getInstance().init(context);
	}
}
