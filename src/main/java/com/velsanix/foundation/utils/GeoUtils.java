/*
 * Computes the great-circle distance between two longitude/latitude points in degrees. It uses the
 * spherical law of cosines on a sphere of radius EARTH_RADIUS meters.
 */
package com.velsanix.foundation.utils;

public class GeoUtils
{

	public static double EARTH_RADIUS = 6378137.0;
	public static double DEG_TO_RAD = Math.PI/ 180.0;
	
	
    /**
     * The cosine is clamped to [-1, 1] because rounding can push it slightly past 1 for identical
     * points, and acos would then return NaN.
     */
    public static double centralAngle(double longitude1/*弧度*/, double latitude1/*弧度*/, double longitude2/*弧度*/, double latitude2/*弧度*/)
    {  
        // 经度差  
        double delta_longitude = longitude1 - longitude2;  
  
        // 计算球心角    弧度
        return Math.abs(  Math.acos(  Math.max(-1.0, Math.min(1.0,  Math.cos(latitude1) * Math.cos(latitude2) * Math.cos(delta_longitude)  + Math.sin(latitude1) * Math.sin(latitude2)  ))  )  );
    } 
    
    /**
     * Inputs are converted from degrees to radians, so the result is in meters. One degree of
     * longitude on the equator gives about 111319 m.
     */
    public static double distanceMeters(  double lng1, double lat1,  double lng2, double lat2)
    {
    	double c = centralAngle( DEG_TO_RAD * lng1, DEG_TO_RAD * lat1, DEG_TO_RAD * lng2, DEG_TO_RAD * lat2);
    	return c * EARTH_RADIUS;
    }
}
