package com.evvavio.overlay;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Calculate the marker run position along a polyline (for amap)
 */
public class PolylineInterpolator {

    private List<LatLng> points;
    private int segmentCount;
    //start fraction of each segment in [0,1]
    private List<Double> fractions;
    //cumulative distance from the start to the end of each segment
    private List<Double> cumulativeLengths;
    //route distance
    private double totalLength;

    /**
     * Planar distance in degrees, not meters. totalLength and every length here share that unit.
     */
    private double distance(LatLng p1, LatLng p2) {
        LatLng p12 = new LatLng(p1.latitude - p2.latitude, p1.longitude - p2.longitude);
        return Math.sqrt(p12.latitude * p12.latitude + p12.longitude * p12.longitude);
    }

    /**
     * Direction from p2 to p1, scaled to length 1. Two equal points give a zero length and NaN
     * components.
     */
    private LatLng unitVector(LatLng p1, LatLng p2) {
        LatLng p = new LatLng(p1.latitude - p2.latitude, p1.longitude - p2.longitude);
        double dp1p2 = Math.sqrt(p.latitude * p.latitude + p.longitude * p.longitude);
        return new LatLng(p.latitude/dp1p2, p.longitude/dp1p2);
    }

    public static int getSampleCount(List<LatLng> points) {
        // Always 100, whatever the point list.
        return 100;
    }

    //initialize with a polyline list
    public PolylineInterpolator(List<LatLng> points) {
        this.points = points;
        // Needs at least two points. Fewer leave no segments, totalLength 0, and fractions holding
        // only 1.0.
        segmentCount = this.points.size() - 1;

        fractions = new ArrayList<Double>();
        cumulativeLengths = new ArrayList<Double>();
        totalLength = 0;
        List<Double> cls = new ArrayList<Double>();
        //caculate the cumulativeLengths
        for(int i = 0; i < segmentCount; i++) {
            totalLength += distance(this.points.get(i + 1), this.points.get(i));
            cumulativeLengths.add(new Double(totalLength));
            cls.add(cumulativeLengths.get(i));
        }

        List<Double> cs = new ArrayList<Double>();
        //Caculate the each segment percentage
        double cc = 0;
        // For (0,0), (0,3), (4,3), the lengths are 3 and 4, so totalLength is 7 and fractions
        // become [0, 3/7, 1.0].
        for(int i = 0; i < segmentCount; i++) {
            fractions.add(new Double(cc));
            cs.add(cc);
            cc += distance(this.points.get(i + 1), this.points.get(i)) / totalLength;
        }
        // The end is stored as exactly 1.0 rather than the rounded running sum. fractions has
        // segmentCount + 1 entries.
        fractions.add(new Double(1.0d));
    }

    /**
     * Returns the last segment whose start fraction is not above the input. For 0.5 with [0, 3/7,
     * 1.0] this is 1. The input must be in [0, 1): 1.0 returns segmentCount and pointAt then reads
     * past the last point, while a negative input returns -1.
     */
    public int findSegment(float fraction) {
        int c = 0;
        for( ; c <= segmentCount; c++) {
            if(fractions.get(c).doubleValue() > fraction)
                break;
        }
        return c - 1;
    }

    /**
     * Calculate the route distance between two fractions
     * @return distance
     */
    double segmentLength(double r1, double r2) {
        // Both ends are clamped to [0, 1] before scaling by totalLength.
        r1 = Math.max(0, Math.min(r1, 1));
        r2 = Math.max(0, Math.min(r2, 1));
        return totalLength * Math.abs(r2 - r1);
    }

    /**
     * Calculate the position based on the route distance percentage
     * @param fraction route distance percentage
     * @return position
     */
    public LatLng pointAt(float fraction) {
        int segment = Math.min(findSegment(fraction), segmentCount - 1);
        // In the example, 0.5 on segment 1 gives 7 × (0.5 − 3/7) = 0.5 along that segment.
        double pointSegment = segmentLength(fractions.get(segment).doubleValue(), fraction);
        LatLng uv = unitVector(points.get(segment + 1), points.get(segment));
        LatLng pt = points.get(segment);
        LatLng p = new LatLng(uv.latitude*pointSegment, uv.longitude*pointSegment);
        // With direction (1, 0) from (0,3), the example's 0.5 lands at (0.5, 3).
        return new LatLng(pt.latitude + p.latitude, pt.longitude + p.longitude);
    }
}
