// Stand-in for the AMap SDK (3D map): a marker moved along a line in the given total time, in
// steps on the main looper.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.StandInFix;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    public interface MoveListener {
        /** The distance (metres) still to go. */
        void move(double distance);
    }

    private static final long STEP_MS = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AMap map;
    private final List<LatLng> points = new ArrayList<LatLng>();
    private Marker marker;
    private BitmapDescriptor descriptor;
    private MoveListener moveListener;
    private long totalMs = 10000;
    private long elapsedMs;
    private float rotate;
    private boolean visible = true;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            elapsedMs = Math.min(totalMs, elapsedMs + STEP_MS);
            double total = length(points);
            double done = total * elapsedMs / Math.max(1, totalMs);
            if (marker != null) marker.setPosition(pointAt(done));
            if (moveListener != null) moveListener.move(total - done);
            if (elapsedMs < totalMs) handler.postDelayed(this, STEP_MS);
        }
    };

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setPoints(List<LatLng> pts) {
        points.clear();
        if (pts != null) points.addAll(pts);
        elapsedMs = 0;
        if (!points.isEmpty()) {
            if (marker == null) {
                marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor)
                        .rotateAngle(rotate).visible(visible));
            } else {
                marker.setPosition(points.get(0));
            }
        }
    }

    /** Total time of the move, in seconds. */
    public void setTotalDuration(int seconds) { totalMs = seconds * 1000L; }
    public void setMoveListener(MoveListener l) { moveListener = l; }

    public void setDescriptor(BitmapDescriptor d) {
        descriptor = d;
        if (marker != null) marker.setIcon(d);
    }

    public void setRotate(float r) {
        rotate = r;
        if (marker != null) marker.setRotateAngle(r);
    }

    public void setVisible(boolean v) {
        visible = v;
        if (marker != null) marker.setVisible(v);
    }

    public void startSmoothMove() {
        handler.removeCallbacks(step);
        if (points.size() > 1) handler.postDelayed(step, STEP_MS);
    }

    public void stopMove() { handler.removeCallbacks(step); }
    public Marker getMarker() { return marker; }
    public LatLng getPosition() { return marker == null ? null : marker.getPosition(); }

    public void destroy() {
        stopMove();
        if (marker != null) marker.remove();
        marker = null;
    }

    private static double length(List<LatLng> pts) {
        double d = 0;
        for (int i = 1; i < pts.size(); i++) d += dist(pts.get(i - 1), pts.get(i));
        return d;
    }

    private static double dist(LatLng a, LatLng b) {
        return StandInFix.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    private LatLng pointAt(double along) {
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1), b = points.get(i);
            double seg = dist(a, b);
            if (along <= seg && seg > 0) {
                double f = along / seg;
                return new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
            }
            along -= seg;
        }
        return points.get(points.size() - 1);
    }
}
