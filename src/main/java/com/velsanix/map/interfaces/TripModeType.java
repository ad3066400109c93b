package com.velsanix.map.interfaces;

/**
 * 出行方式. The declaration order is the route type number of a route step (0 drive ... 6 AB).
 */
public enum TripModeType {
	TripModeTypeDrive, TripModeTypeBus, TripModeTypeWalk, TripModeTypeIndoor, TripModeTypeTaxi, TripModeTypeSubway, TripModeTypeAB;

	/** The route type number of this mode. */
	public int Value() {
		return ordinal();
	}
}
