package com.evvavio.utlis;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.evvavio.overlay.DXNaviPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Point conversions between the search, map and navi coordinate types, and the texts shown for a
 * transit path.
 */
public class BusPathTextUtils {

	public static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	public static ArrayList<LatLng> toLatLngs(List<? extends LatLonPoint> points) {
		ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
		for (LatLonPoint p : points) {
			latLngs.add(toLatLng(p));
		}
		return latLngs;
	}

	public static NaviLatLng toNaviLatLng(LatLonPoint point) {
		return new NaviLatLng(point.getLatitude(), point.getLongitude());
	}

	/** The line names of the path joined by arrows, e.g. "3路 > 地铁1号线". */
	public static String getTitle(DXNaviPath.DXBusPath path) {
		StringBuilder sb = new StringBuilder();
		for (DXNaviPath.DXBusStep step : path.getSteps()) {
			String name = null;
			if (step.getBusLine() != null) {
				name = step.getBusLine().getBusLineName();
			} else if (step.getRailway() != null) {
				name = step.getRailway().getName();
			}
			if (name == null || name.length() == 0) continue;
			// A line name may carry its route in brackets: only the name is shown.
			int bracket = name.indexOf('(');
			if (bracket > 0) name = name.substring(0, bracket);
			if (sb.length() > 0) sb.append(" > ");
			sb.append(name);
		}
		return sb.toString();
	}

	/** Duration, distance and walking distance of the path. */
	public static String getSubtitle(DXNaviPath.DXBusPath path) {
		return ViewHelper.formatDuration(path.getDuration()) + " | " + ViewHelper.formatDistance(path.getDistance())
				+ " | 步行" + ViewHelper.formatDistance(path.getWalkDistance());
	}

	public static String getPathTitle(DXNaviPath.DXBusPath path) {
		return getTitle(path);
	}

	public static String getPathSummary(DXNaviPath.DXBusPath path) {
		return getSubtitle(path);
	}
}
