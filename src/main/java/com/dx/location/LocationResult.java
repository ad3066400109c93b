/*
 * Mutable holder for one location fix; it is built from a PositionResult and handed to
 * LocationCallback with an indoor flag.
 */
package com.dx.location;

import com.velsanix.foundation.utils.HttpFileUtils;
import com.velsanix.navigation.location.common.PositionResult;

public class LocationResult {

		public double timestamp;

		public double longitude/*经度*/;

		public double latitude/*纬度*/;

		public int floor = 0;

		public int sourceType;

		public float accuracy/*精度*/;

		public double heading = 0.0;

		public double altitude = 0.0;

		public int provider;

		public double speed;

		public double x = 0.0;

		public double y = 0.0;

		public int indoorFlag = 0;

		public LocationResult() {
		}

		/**
		 * Copies each PositionResult field into a location slot by position: x to latitude, y to
		 * longitude, and z truncated to floor. status goes to sourceType, which getState reads
		 * back; confidence goes to timestamp, and sampleCountA to provider.
		 */
		public LocationResult(PositionResult result) {
			
			longitude = result.y;
			latitude = result.x;
			floor = (int) result.z;
			x = result.rotationX;
		    y = result.rotationY;
		    heading = result.translationX;
		    altitude = result.translationY;
		    sourceType = result.status;
		    timestamp = result.confidence;
            accuracy = result.deviationX;
		    provider = result.sampleCountA;
		}
		
		/**
		 * indoorFlag holds 1 for indoor and 0 otherwise; evaluate also writes it directly.
		 */
		public void setIndoor(boolean ind) {
			if(ind)
				indoorFlag = 1;
			else 
				indoorFlag = 0;
		}
		
		public int getState() {
			return sourceType;
		}

		@Override
		public String toString() {
			// Prefixes the current time rather than the fix timestamp, then prints latitude,
			// longitude, floor, indoor flag and state.
			String ret = HttpFileUtils.formatDate("MM-dd HH:mm:ss");
			ret += "[" + String.format("%f", latitude) + "," + String.format("%f", longitude)
					+ "," + floor
					+ "," + indoorFlag
					+ "," + sourceType
					+  "]" + "\n";
			return ret;
		}
		
	}
