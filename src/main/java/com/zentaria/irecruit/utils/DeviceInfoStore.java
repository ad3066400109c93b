/*
 * Saves a device name and MAC address under the keys name and mac in the calling Activity's own
 * private preferences, committing synchronously.
 */
package com.zentaria.irecruit.utils;

import android.app.Activity;
import android.content.SharedPreferences;

public class DeviceInfoStore {

	public static void saveDeviceInfo(Activity activity, String name, String mac){
		SharedPreferences.Editor editor = activity.getPreferences(Activity.MODE_PRIVATE).edit();
		editor.putString("name", name);
		editor.putString("mac", mac);
		editor.commit();
	}
	
}
