package com.velsanix.foundation.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one value of a JSON reply from the configuration server; "" when it is missing.
 */
public class ConfigParser {

	public static String getValue(String json, String key) {
		try {
			return new JSONObject(json).optString(key, "");
		} catch (JSONException e) {
			return "";
		}
	}

	public static String getString(String json, String key) {
		return getValue(json, key);
	}
}
