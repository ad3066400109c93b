package com.velsanix.foundation.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Navigation settings of the open building, read from its io_navi.json (see NaviManager.loadNaviData).
 * getInstance hands out one shared object.
 */
public class AppConfig {

	public static class Point {
		public double latitude;
		public double longitude;
	}

	public static class Coordinate {
		public double lon;
		public double lat;
	}

	/** An area of accepted indoor fixes: a polygon of points. */
	public static class Filter {
		public List<Point> points = new ArrayList<Point>();

		/** Ray casting: true when the point lies inside the polygon. */
		public boolean accepts(Point p) {
			boolean inside = false;
			for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
				Point a = points.get(i), b = points.get(j);
				if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
						&& p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
					inside = !inside;
				}
			}
			return inside;
		}
	}

	private static AppConfig instance;

	public boolean enabled = false;
	public boolean simulate = false;
	public Point origin = new Point();
	public double distanceOffset = 0;
	public HashMap<String, Filter> filters = new HashMap<String, Filter>();
	public String title = "";
	public Point point = new Point();
	public int strategy = 0;
	public String currentId = "";
	public Coordinate startPoint = new Coordinate();
	public String startName = "";
	public String serverUrl = "";

	private String path;

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public void load(String path) throws JSONException, IOException {
		this.path = path;
		JSONObject json = new JSONObject(HttpFileUtils.readFileText(path));
		enabled = json.optBoolean("enabled", enabled);
		simulate = json.optBoolean("simulate", simulate);
		origin = readPoint(json.optJSONArray("origin"), origin);
		distanceOffset = json.optDouble("distanceOffset", distanceOffset);
		title = json.optString("title", title);
		point = readPoint(json.optJSONArray("point"), point);
		strategy = json.optInt("strategy", strategy);
		currentId = json.optString("currentId", currentId);
		Point start = readPoint(json.optJSONArray("startPoint"), null);
		if (start != null) {
			startPoint.lat = start.latitude;
			startPoint.lon = start.longitude;
		}
		startName = json.optString("startName", startName);
		serverUrl = json.optString("serverUrl", serverUrl);
		JSONObject jsonFilters = json.optJSONObject("filters");
		if (jsonFilters != null) {
			filters.clear();
			for (Iterator<String> it = jsonFilters.keys(); it.hasNext(); ) {
				String key = it.next();
				JSONArray arr = jsonFilters.getJSONArray(key);
				Filter filter = new Filter();
				for (int i = 0; i < arr.length(); i++) {
					filter.points.add(readPoint(arr.getJSONArray(i), null));
				}
				filters.put(key, filter);
			}
		}
	}

	/** Writes the chosen start back to the file last loaded; nothing is written before a load. */
	public void save() {
		if (path == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(HttpFileUtils.readFileText(path));
			json.put("currentId", currentId);
			json.put("startPoint", new JSONArray().put(startPoint.lon).put(startPoint.lat));
			json.put("startName", startName);
			FileOutputStream out = new FileOutputStream(new File(path));
			try {
				out.write(json.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A point is written [longitude, latitude]. */
	private static Point readPoint(JSONArray arr, Point fallback) {
		if (arr == null || arr.length() < 2) {
			return fallback;
		}
		Point p = new Point();
		p.longitude = arr.optDouble(0);
		p.latitude = arr.optDouble(1);
		return p;
	}
}
