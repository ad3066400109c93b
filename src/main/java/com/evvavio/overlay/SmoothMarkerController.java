/*
 * Animates an icon marker along a polyline on an AMap map. The constructor resamples the given
 * points into an evenly spaced list through PolylineInterpolator and loads it into a hidden
 * SmoothMoveMarker, keeping the bounds of the raw points for camera fitting. start shows the
 * marker, begins the move, fits the camera and shows a dialog with the title; stop hides the
 * marker and halts the move.
 */
package com.evvavio.overlay;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.velsanix.map.interfaces.MapEvents;
import com.evvavio.utlis.DialogHelper;
import com.evvavio.utlis.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Smooth move marker for Amap
 */
public class SmoothMarkerController implements SmoothMoveMarker.MoveListener {

    public SmoothMoveMarker marker;
    public List<LatLng> points;
    //text passed to DialogHelper when the move starts
    public String markerTitle;
    public Bitmap icon;
    //listener
    public MapEvents callback;
    public AMap map;
    private LatLngBounds bounds;

    public SmoothMarkerController(List<LatLng> points, String markerTitle, Bitmap icon,
                                  MapEvents callback, AMap map) {
        this.markerTitle = markerTitle;
        this.icon = icon;
        this.callback = callback;
        this.map = map;
        marker = new SmoothMoveMarker(map);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(icon);
        marker.setDescriptor(bitmapDescriptor);
        // The bounds are built from the raw input points, not from the resampled list stored in
        // this.points.
        bounds = buildBounds(points);
        this.points = new ArrayList<LatLng>();
        int count = PolylineInterpolator.getSampleCount(points);
        PolylineInterpolator pl = new PolylineInterpolator(points);
        //sample point
        for (int i = 0; i < count; i++) {
            // Dividing by count - 1 makes the first fraction 0 and the last 1, so with 100 samples
            // i = 50 maps to about 0.505 of the route length. Math.max keeps a count of 1 from
            // dividing by zero.
            LatLng pt = pl.pointAt((float) i / (float) Math.max(count - 1, 1));
            this.points.add(pt);
        }

        marker.setPoints(this.points);
        marker.setTotalDuration(10);
        // The marker stays hidden until start is called, and move updates are routed to this
        // controller.
        marker.setVisible(false);
        marker.setMoveListener(this);
        marker.setRotate(0);
    }

    public void start() {
        marker.setVisible(true);
        marker.startSmoothMove();
        fitCamera();
        DialogHelper.getInstance().show(markerTitle);
    }

    public void stop() {
        marker.setVisible(false);
        marker.stopMove();
    }

    private LatLngBounds buildBounds(List<LatLng> latLngs) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < latLngs.size(); i++) {
            b.include(latLngs.get(i));
        }
        return b.build();
    }

    /**
     * Fit the camera to the route of the marker
     */
    public void fitCamera() {
        // Padding is 100 on the left, right and bottom and 200 on top, animated over 300 ms.
        if (points != null && points.size() > 0) {
            if (map != null) {
                marker.setVisible(true);
                map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                                ViewHelper.toPixels(100), ViewHelper.toPixels(100), ViewHelper.toPixels(200), ViewHelper.toPixels(100)),
                        300, null);
            }
        }
    }

    /**
     * Distance updates from the moving marker are ignored.
     */
    @Override
    public void move(double distance) {
    }
}
