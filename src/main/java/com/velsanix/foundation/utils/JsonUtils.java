/*
 * Helpers that read JSONObject values with a fallback default.
 */
package com.velsanix.foundation.utils;

import org.json.JSONObject;

public class JsonUtils
{

	/**
	 * The value is read as text. Missing or empty text gives the default, "12" gives 12, and
	 * "12.5" throws NumberFormatException.
	 */
	public static int optIntOr(JSONObject json, String key, int defaultValue)
	{
		String str = json.optString(key);
		return str.length()>0 ? Integer.parseInt(str): defaultValue;
	}
	
	public static String optStringOr(JSONObject json, String key, String defaultValue)
	{
		return json.optString(key, defaultValue);
	}
	
}
