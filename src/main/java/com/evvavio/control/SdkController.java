/*
 * Declares ShareClient, the hooks a host app implements for the navigation SDK. They cover status
 * toasts, page registration, geofence lists, positioning engine setup and event reporting.
 */
package com.evvavio.control;

import android.content.Context;

import com.evvavio.route.GeoFence;
import com.positioning.PositioningEngine;
import com.velsanix.map.page.PageRegistry;

import java.util.HashMap;
import java.util.List;

/**
 * Hooks a host app gives the navigation SDK.
 */
public class SdkController {

	public interface ShareClient {
		boolean shouldHandle(int status);

		void showStatusToast(Context context, int status);

		void onRegisterViews(PageRegistry pageManager);

		void onLocationsReady(List<GeoFence> locations);

		void onSetupEngine(PositioningEngine engine);

		/**
		 * Events arrive as a name plus a map of string key-value pairs.
		 */
		void onEvent(String event, HashMap<String, String> kv);
	}
}
