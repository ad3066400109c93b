package com.velsanix.foundation.utils;

/**
 * Settings of the page service and of the track upload (host, port and floor from which fixes are sent).
 */
public class NaviConfig {
	private static NaviConfig instance;

	private String baseUrl = "";
	private int floorId = 0;
	private String token = "";
	private int cityId = 0;

	public static NaviConfig getInstance() {
		if (instance == null) {
			instance = new NaviConfig();
		}
		return instance;
	}

	public String getBaseUrl() { return baseUrl; }

	public int getFloorId() { return floorId; }

	public String getToken() { return token; }

	public int getCityId() { return cityId; }
}
