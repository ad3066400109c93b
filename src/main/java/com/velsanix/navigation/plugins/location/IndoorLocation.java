package com.velsanix.navigation.plugins.location;

import com.velsanix.navigation.jsbridge.LocationJsPlugin;
import com.velsanix.navigation.location.common.PositionResult;

/**
 * Indoor location plugin of the map page: passes each position fix to the page.
 */
public class IndoorLocation extends LocationJsPlugin {

	public void updatePosition(PositionResult result) {
		sendLocationResult(result);
	}
}
