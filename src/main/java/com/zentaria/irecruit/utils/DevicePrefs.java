/*
 * Saves and loads a device name and address in the calling activity's own private preferences.
 * Because getPreferences is scoped to the activity, saving and loading must use the same activity
 * class. Loading returns {name, address}, falling back to an empty name and a prompt string.
 */
package com.zentaria.irecruit.utils;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * <p>
 * 保存当前选择的设备的名称及地址
 * </p>
 */
public class DevicePrefs {
	public static void saveDeviceInfo(Activity activity, String deviceName,
			String address) {
		SharedPreferences.Editor editor = activity.getPreferences(Activity.MODE_PRIVATE).edit();
		editor.putString("name", deviceName);
		editor.putString("mac", address);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static String[] loadDeviceInfo(Activity activity) {
		SharedPreferences pref = activity.getPreferences(Activity.MODE_PRIVATE);
		
		String name = pref.getString("name", "");
				
		String mac = pref.getString("mac", "请选取一个设备");
		
		String[] result = new String[] { name, mac };
		return result;
	}
}
