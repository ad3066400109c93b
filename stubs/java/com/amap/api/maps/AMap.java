// Stand-in for the AMap SDK (3D map): the map behind a map view, keeping its camera, markers and
// lines in memory and telling the listeners about changes. Nothing is rendered.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.location.StandInFix;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final float MIN_ZOOM = 3f;
    public static final float MAX_ZOOM = 20f;

    public interface OnCameraChangeListener {
        /** While the camera moves. */
        void onCameraChange(CameraPosition position);

        /** When the camera has stopped. */
        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** The whole info window. */
        View getInfoWindow(Marker marker);

        /** Only the contents of the info window. */
        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        /** The animation has finished. */
        void onFinish();

        void onCancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private CameraPosition camera = new CameraPosition(new LatLng(StandInFix.latitude(), StandInFix.longitude()), 10f, 0f, 0f);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private AMapGestureListener gestureListener;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean buildingsShown = true;

    public AMap(View view) {
        this.view = view;
    }

    int viewWidth() { return view == null ? 0 : view.getWidth(); }
    int viewHeight() { return view == null ? 0 : view.getHeight(); }

    public CameraPosition getCameraPosition() { return camera; }
    public Projection getProjection() { return projection; }
    public UiSettings getUiSettings() { return uiSettings; }
    /**
     * Every marker ever added comes back, on screen or not; AMap gives only the markers in view.
     */
    public List<Marker> getMapScreenMarkers() { return new ArrayList<Marker>(markers); }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, viewWidth(), viewHeight());
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The callback hears onFinish before this returns, not after an animation as in AMap, and
     * onCancel is never called.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    /** The camera is moved at once; the callback hears that the animation finished after durationMs. */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) handler.postDelayed(callback::onFinish, durationMs);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(markers, this, options);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(polylines, options);
        polylines.add(p);
        return p;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraChangeListener = l; }
    /**
     * Click and gesture listeners are only kept here. The stub never calls them because it takes
     * no touch input.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setAMapGestureListener(AMapGestureListener l) { gestureListener = l; }

    /** The stand-in's map is loaded at once: the listener hears so on the main looper. */
    public void setOnMapLoadedListener(final OnMapLoadedListener l) {
        if (l != null) handler.post(l::onMapLoaded);
    }

    /**
     * Only the flag is kept. No own position is fetched or shown, unlike AMap.
     */
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public void setMyLocationStyle(MyLocationStyle style) { if (style != null) myLocationStyle = style; }

    public void showBuildings(boolean shown) { buildingsShown = shown; }
    /**
     * Reloading and redrawing do nothing in this stub.
     */
    public void reloadMap() { }
    public void runOnDrawFrame() { }
}
