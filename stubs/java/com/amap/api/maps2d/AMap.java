// Stand-in for the AMap SDK (2D map): the map behind a MapView, keeping its camera, markers and
// lines in memory. Nothing is rendered.
package com.amap.api.maps2d;

import com.amap.api.location.StandInFix;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(StandInFix.latitude(), StandInFix.longitude());
    private float zoom = 10f;
    private MyLocationStyle myLocationStyle;
    private float myLocationRotateAngle;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;

    /**
     * Returns every marker that was added and not removed, whereas the library's call returns only
     * the markers inside the visible screen.
     */
    public List<Marker> getMapScreenMarkers() { return new ArrayList<Marker>(markers); }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(markers, options);
        markers.add(m);
        return m;
    }

    /** A line of the given points (the stand-in's route overlays draw with it). */
    public Polyline addPolyline(List<LatLng> points, int color) {
        Polyline p = new Polyline(polylines, points, color);
        polylines.add(p);
        return p;
    }

    /**
     * Only stores the new centre or zoom, and nothing is redrawn.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = update.zoom;
    }

    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }
    public void setMyLocationRotateAngle(float angle) { myLocationRotateAngle = angle; }
    public void setMyLocationType(int type) { myLocationType = type; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setLocationSource(LocationSource source) { locationSource = source; }
    public UiSettings getUiSettings() { return uiSettings; }
}
