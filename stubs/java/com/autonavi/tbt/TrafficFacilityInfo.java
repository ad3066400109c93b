// Stand-in for the AMap SDK (navigation engine): a callback argument type; the stand-in never
// sends one.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
