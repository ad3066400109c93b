/*
 * Holds one position fix in either of two forms: a planar engine result (x, y, z with rotation,
 * translation, sample counts, deviation and confidence) or a geographic one (latitude, longitude,
 * area and speed). LocationEvaluator fills the planar fields from the native engine's result
 * buffer. LocationEvaluationService's parser fills building, floor, coordinates and status from
 * JSON. Both then hand the object to the location manager. The geographic constructor marks the
 * fix valid, while the empty constructor leaves valid false.
 */
package com.velsanix.navigation.location.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsanix.foundation.utils.HttpFileUtils;

import java.util.ArrayList;

public class PositionResult implements Parcelable {

	public int mode = 0;
	public int buildingId;
	public int floorId;
	public double x;
	public double y;
	public double z;
	public double rotationX = 0;
	public double rotationY = 0;
	public double translationX = 0;
	public double translationY = 0;
	public int sampleCountA = 0;
	public int sampleCountB = 0;
	public double confidence = 0;
	public float deviationX;
	public float deviationY;
	public int status;
	public int weight;
	public boolean valid = false;
	/**
	 * Filled by LocationEvaluator.getLocalizationResult with the engine's coefficients, pointCount
	 * × 3 of them, so 4 points give 12 entries.
	 */
	public ArrayList<Double> values = new ArrayList<Double>();

	public int accuracy;
	public int environmentState;
	public long timestamp;
	public int error;
	public String message;
	/** The fix in geographic terms, as the location manager reports it. */
	public double latitude;
	public double longitude;
	public long areaId;
	public float speed;
	public double pressure;
	public double temperature;
	public double bearing;
	public int code;
	public boolean indoor;

	public PositionResult() {
	}

	/**
	 * A geographic fix; radius is its accuracy in metres.
	 */
	public PositionResult(double latitude, double longitude, long areaId, float speed, int radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.areaId = areaId;
		this.speed = speed;
		// The radius argument is stored as accuracy; there is no separate radius field.
		this.accuracy = radius;
		this.valid = true;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
	@Override
	public String toString() {
		
		// Builds a one-line log entry: a date formatted with the month-day time pattern, then the
		// planar pose in brackets with each double printed by %f (six decimals, e.g. 1.5 gives
		// 1.500000), and deviationX under the label a, followed by a newline.
		StringBuilder builder = new StringBuilder();
		
        builder.append(HttpFileUtils.formatDate("MM-dd HH:mm:ss"));
        
        builder.append(" [");
        
        builder.append("X=");
        builder.append(String.format("%f", x));
        builder.append(",Y=");
        builder.append(String.format("%f", y));
        builder.append(",Z=");
        builder.append(String.format("%f", z));
        
        builder.append(",RX=");
        builder.append(String.format("%f", rotationX));
        builder.append(",RY=");
        builder.append(String.format("%f", rotationY));
        builder.append(",TX=");
        builder.append(String.format("%f", translationX));
        builder.append(",TY=");
        builder.append(String.format("%f", translationY));
        
        builder.append(",a=");
        builder.append(deviationX);
        
        builder.append("]");
        
        builder.append("\n");

		return builder.toString();
	}

}
