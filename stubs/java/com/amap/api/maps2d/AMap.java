// Stand-in for the AMap SDK (2D map): the map behind a MapView, keeping its camera, markers and
// lines in memory, under the obfuscated names the callers use. Nothing is rendered.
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

    public LatLng getCameraTarget() { return target; }
    public float getCameraZoom() { return zoom; }
    public List<Marker> getMapScreenMarkers() { return new ArrayList<Marker>(markers); }

    /** addMarker(options). */
    public Marker a(MarkerOptions options) {
        Marker m = new Marker(markers, options);
        markers.add(m);
        return m;
    }

    /** addPolyline: a line of the given points (used by the route overlays). */
    public Polyline a(List<LatLng> points, int color) {
        Polyline p = new Polyline(polylines, points, color);
        polylines.add(p);
        return p;
    }

    /** moveCamera(update). */
    public void a(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = update.zoom;
    }

    /** setMyLocationStyle(style). */
    public void a(MyLocationStyle style) { myLocationStyle = style; }
    /** setMyLocationRotateAngle(angle). */
    public void a(float angle) { myLocationRotateAngle = angle; }
    /** setMyLocationType(type). */
    public void a(int type) { myLocationType = type; }
    /** setOnMarkerClickListener(listener). */
    public void a(OnMarkerClickListener l) { markerClickListener = l; }
    /** setLocationSource(source). */
    public void a(LocationSource source) { locationSource = source; }
    /** getUiSettings(). */
    public UiSettings k() { return uiSettings; }
}
