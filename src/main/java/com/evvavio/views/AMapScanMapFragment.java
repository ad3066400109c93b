/*
 * Shows a map with a destination marker, a title and a bottom bar that goes back. loadBundle
 * places the marker and then applies one of three camera modes from the bundle: mode 0 restores a
 * saved lookat string of longitude, latitude, zoom and bearing, while modes 1 and 2 turn on the
 * location layer with a car icon. The indoor button animates the camera to the configured point
 * through CameraAnimationQueue. When the steps end, the map page is opened again with a lookat
 * built from that target.
 */
package com.evvavio.views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.GeoUtils;
import com.velsanix.map.interfaces.MapConfig;
import com.evvavio.control.NaviManager;
import com.evvavio.navstate.NavManager;
import com.evvavio.utlis.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapScanMapFragment extends AMapBaseFragment{
	private String destName = "";
	private AppConfig.Point destPoint = null;
	/**
	 * Set only by animated moves, and kept so that onDestroy can stop a queue that is still
	 * running.
	 */
	private CameraAnimationQueue cameraAnimator = null;
	int defaultZoom = 17;
	@Override
	protected void createMapControls() {
		super.createMapControls();
		setIndoorButtonVisible(true);
		indoorButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The point is read fresh from AppConfig on each click, and move=true makes the
				// camera animate rather than jump.
				destPoint = AppConfig.getInstance().point;
				animateCameraTo(destPoint.longitude, destPoint.latitude, 17, 0, true);
			}
		});
		

		locationModeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
        		// cycles 0 -> 1 -> 2 -> 1
        		int mode = NavManager.getInstance().getCameraAttachMode();
		    	if (mode == 0){
		    		mode = 1;
		    	}else if (mode == 1){
		    		mode = 2;
		    	}else if (mode == 2){
		    		mode = 1;
		    	}
		    	// Any other mode value is passed on unchanged.
		    	setLocationMode(mode);
			}
		});
		
	}
	
	@Override
	protected void initExtraViews() {
		TextView textView = new TextView(getActivity());
		textView.setId(BOTTOM_BAR_ID);
		textView.setText("请选择目的地");
		textView.setBackgroundColor(Color.parseColor("#ffffff"));
		textView.setTextColor(Color.parseColor("#249DDD"));
		textView.setTextSize(18f);
		textView.setGravity(Gravity.CENTER);
		// Tapping the bar returns to the previous page.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NaviManager.getInstance().back();
			}
		});
		
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT, dipToPx(45));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, BOTTOM_BAR_ID);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.rootLayout.addView(textView, params);
	}
	
	@Override
	protected void initMapView(Bundle mapBundle) {
		super.initMapView(mapBundle);
        // Single taps, double taps, scrolls, and touch down and up all set the camera to mode 0,
        // so any such touch detaches the camera; fling, long press and map-stable change nothing.
        aMap.setAMapGestureListener(new AMapGestureListener() {
			
			@Override
			public void onDoubleTap(float arg0, float arg1) {
				setLocationMode(0);
			}
			
			@Override
			public void onMapStable() {
				
			}
			
			@Override
			public void onSingleTap(float arg0, float arg1) {
				setLocationMode(0);
			}
			
			@Override
			public void onFling(float arg0, float arg1) {
				
			}

			@Override
			public void onScroll(float arg0, float arg1) {
				setLocationMode(0);

			}

			@Override
			public void onLongPress(float arg0, float arg1) {
				
			}

			@Override
			public void onDown(float arg0, float arg1) {
				setLocationMode(0);

			}

			@Override
			public void onUp(float arg0, float arg1) {
				setLocationMode(0);

			}
        	
        });
	}

	@Override
	public void loadBundle(Bundle container) {
		if (container == null){
			container = getArguments();
		}
		// The configured point is the fallback when the bundle lacks map_lat or map_lng, so the
		// marker always has a position.
		destPoint = AppConfig.getInstance().point;
		LatLng destLatLng = new LatLng(container.getDouble("map_lat", destPoint.latitude), 
    			container.getDouble("map_lng", destPoint.longitude));
		// If name is absent, the title is set to null.
		destName = container.getString("name");
		setTitle(destName);
		
		MarkerOptions options = new MarkerOptions();
		options.position(destLatLng);
		options.icon(ViewHelper.createSizedBitmapDescriptor("icon_dest.png", 35, 35));
		aMap.addMarker(options);

		// getInt returns 0 when cameraAttachMode is missing, so a bundle without it takes the
		// lookat branch.
		int mode = container.getInt("cameraAttachMode");
		refreshLocationIcon();

		
		if (mode == 0){
    		String lookat = container.getString("lookat");
    		if (lookat != null){
    			// Fewer than four items skips the camera move, and a non-numeric item makes
    			// parsing throw; for example "116.4,39.9,18,0.0" moves to zoom min(17, 18) = 17.
    			String[] items = lookat.split(",");
    			if (items.length >= 4){
	    			double longitude = Double.parseDouble(items[0]);
	    			double latitude = Double.parseDouble(items[1]);
	    			int zoom = Integer.parseInt(items[2]);
	    			double bearing = Double.parseDouble(items[3]);
	    			moveCameraTo(longitude, latitude, Math.min(17, zoom), bearing, false);
    			}
    		}
		}else if (mode == 1){
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false  
	        // Locations are requested every 2000 ms; modes 1 and 2 differ only in the location
	        // type passed here.
	        MyLocationStyle locationStyle = new MyLocationStyle();
	        locationStyle.interval(2000);
	        locationStyle.myLocationType(2);
	        locationStyle.myLocationIcon(ViewHelper.createSizedBitmapDescriptor("default_navi_car_icon_3x.png", 54, 54));
	        locationStyle.radiusFillColor(Color.argb(64, 128, 128, 255));
	        aMap.setMyLocationStyle(locationStyle);

		}else if (mode == 2){
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false  
	        MyLocationStyle locationStyle = new MyLocationStyle();
	        locationStyle.interval(2000);
	        locationStyle.myLocationType(3);
	        locationStyle.myLocationIcon(ViewHelper.createSizedBitmapDescriptor("default_navi_car_icon_3x.png", 54, 54));
	        locationStyle.radiusFillColor(Color.argb(64, 128, 128, 255));
	        aMap.setMyLocationStyle(locationStyle);
		}
	}


	/**
	 * Applies position, zoom and bearing as three instant camera moves, with no animation.
	 */
	public void moveCameraTo(double longitude, double latitude, int zoom, double bearing, boolean move){
		LatLng latLng = new LatLng(latitude, longitude);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
		aMap.moveCamera(CameraUpdateFactory.changeBearing((float) bearing));
		
	}
	
	
	/**
	 * Plays camera steps one after another: each animation gets this queue as its callback, and
	 * onFinish() starts the next. index stays -1 until start; an empty queue never animates and never
	 * calls the listener.
	 */
	class CameraAnimationQueue implements AMap.CancelableCallback{
		public List<CameraStep> steps = new ArrayList<CameraStep>();
		public AMap map = null;
		public int index = -1;
		private AnimationCallback listener = null;
		
		public CameraAnimationQueue(AMap map){
			this.map = map;
		}
		
		public void setListener(AnimationCallback listener){
			this.listener = listener;
		}
		
		public void addStep(CameraStep step){
			steps.add(step);
		}
		
		public void clearSteps(){
			steps.clear();
		}
		
		/**
		 * Plays the first step with this queue as its callback; calling start again restarts from
		 * step 0.
		 */
		public void start(){
			if (steps.size() > 0){
				this.index = 0;
				CameraStep step = steps.get(index);
				map.animateCamera(step.cameraUpdate, step.durationMs, this);
			}
		}

		/**
		 * A cancel does not advance the index, so no later step plays, and the listener, if one is
		 * set, gets onCancelled.
		 */
		@Override
		public void onCancel() {
			if (listener != null){
				listener.onCancelled();
			}
		}

		// called when a camera step has finished; plays the next one
		public void onFinish(){
			// Example with three steps: start plays step 0, the next two finishes move index to 1
			// and 2, and the third finish makes index 3, which reaches the listener.
			index++;
			if (index < steps.size()){
				CameraStep step = steps.get(index);
				map.animateCamera(step.cameraUpdate, step.durationMs, this);
			}else if (listener != null){
				listener.onFinish();
			}
		}
	}
	
	interface AnimationCallback{
		public void onFinish();
		public void onCancelled();
	}
	
	class CameraStep{
		public CameraUpdate cameraUpdate;
		public int durationMs;
		public AMap.CancelableCallback callback;
		public CameraStep(CameraUpdate update, int durationMs, AMap.CancelableCallback callback){
			this.cameraUpdate = update;
			this.durationMs = durationMs;
			this.callback = callback;
		}
	}
	
	/**
	 * With move false, the camera jumps and the map page opens at once with the new lookat. With
	 * move true, the steps below run first, and the page opens with camera mode 0 only after all
	 * of them finish. The bearing argument is used only in lookat.
	 */
	public void animateCameraTo(double longitude, double latitude, int zoom, double bearing, boolean move){
		LatLng latLng = new LatLng(latitude, longitude);
		
		// Read before any move so that each step decision compares against the camera as it was.
		CameraPosition oldPos = aMap.getCameraPosition();

		if (!move){
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));

			// zoom is written as zoom + 1 and loadBundle caps it at 17, so zoom 17 is stored as 18
			// and read back as 17.
			String lookAt = String.format(Locale.US, "%f,%f,%d,%f", longitude, latitude, zoom + 1, bearing);
    		Bundle data = MapConfig.getInstance().buildPageBundle("MapPage");
    		data.putString("lookat", lookAt);
			NaviManager.getInstance().switchMap(true, data);

		}else{
			cameraAnimator = new CameraAnimationQueue(aMap);
			// Tilt is always reset first, over 300 ms.
			cameraAnimator.addStep(new CameraStep(CameraUpdateFactory.changeTilt(0), 300, null));
			//先移动，然后缩放地图，最后调整朝向
			double distance = GeoUtils.distanceMeters(oldPos.target.longitude, oldPos.target.latitude, longitude, latitude);
			// Small changes are skipped: the pan is added only when the target is over 10 metres
			// away, and the zoom only when the current zoom exceeds the target by more than 0.1.
			if (distance > 10){
				cameraAnimator.addStep(new CameraStep(CameraUpdateFactory.changeLatLng(latLng), 300, null));
			}
			if (oldPos.zoom - zoom > 0.1){
				cameraAnimator.addStep(new CameraStep(CameraUpdateFactory.zoomTo(zoom), 500, null));
			}
			double bearingDur;
			// Turn time scales with the shorter turn to north, at 1000 ms per 180 degrees: a
			// bearing of 90 gives 0.5, so 500 ms, and 270 gives (360 - 270) / 180 = 0.5 as well.
			if (oldPos.bearing <= 180){
				bearingDur = oldPos.bearing/180.0;
			}else{
				bearingDur = (360 -  oldPos.bearing)/180.0;
			}
			// A turn below 0.01 of 180 degrees, about 1.8 degrees, is skipped.
			if (bearingDur > 0.01){
				cameraAnimator.addStep(new CameraStep(CameraUpdateFactory.changeBearing(0), (int)(bearingDur * 1000), null));
			}
			// Held in an effectively final local so that the anonymous listener below can capture
			// it.
			String lookAt = String.format(Locale.US, "%f,%f,%d,%f", longitude, latitude, zoom + 1, bearing);
			
			cameraAnimator.setListener(new AnimationCallback() {
				@Override
				public void onFinish() {
		    		Bundle data = MapConfig.getInstance().buildPageBundle("MapPage");
		    		data.putString("lookat", lookAt);
		    		data.putInt("cameraAttachMode", 0);
		    		NaviManager.getInstance().switchMap(true, data);
				}
		
				@Override
				public void onCancelled() {
					
				}
			});
			
			cameraAnimator.start();
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// With the steps and listener cleared, no further step is animated and no page switch
		// happens after the fragment is gone.
		if (cameraAnimator != null){
			cameraAnimator.setListener(null);
			cameraAnimator.clearSteps();
		}
	}
}
