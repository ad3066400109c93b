/*
 * Mutable longitude and latitude pair; isZero is true only when both are exactly 0, which is the
 * value set by the no-argument constructor.
 */
package com.velsanix.foundation.utils;

public class Coordinate{
    public double lon;
    public double lat;
    
    public Coordinate() {
        lon = 0;
        lat = 0;
    }
    
    public Coordinate(double xlon, double ylat) {
        lon = xlon;
        lat = ylat;
    }
    
    public boolean isZero() {
        return lon == 0 && lat == 0;
    }

}
