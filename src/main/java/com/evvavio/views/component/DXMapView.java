/*
 * Wraps a TextureMapView created by initialize, which configures the AMap once with a location
 * marker, hidden buildings and trimmed controls, then fills this layout with the map;
 * getOutdoorMap returns null until initialize has run.
 */
package com.evvavio.views.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.MyLocationStyle;
import com.evvavio.utlis.ViewHelper;

public class DXMapView extends RelativeLayout {
	
	private TextureMapView mMapView;
	private AMap mAMap;

	public DXMapView(Context context) {
		super(context);
	}
	
	public AMap getOutdoorMap(){
		return mAMap;
	}
	
	public void initialize(Bundle savedInstanceState,int viewID) {
		
		//动态创建TextureMapView控件并设置显示属性
		mMapView = new TextureMapView(getContext());
		mMapView.setId(viewID);
		//执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mMapView.onCreate(savedInstanceState);

		// The guard limits the style setup to the first initialize call; later calls leave the
		// earlier AMap in place.
		if (mAMap == null) {
			mAMap = mMapView.getMap();

			mAMap.setMyLocationEnabled(true);
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			// Location updates are requested every 2000 ms.
			myLocationStyle.interval(2000);
			myLocationStyle.myLocationType(5);
			myLocationStyle.myLocationIcon(ViewHelper.createSizedBitmapDescriptor("default_navi_car_icon_3x.png",54,54));
	        // An alpha of 64 out of 255 makes the accuracy circle about a quarter opaque.
	        myLocationStyle.radiusFillColor(Color.argb(64, 128, 128, 255));
	        mAMap.setMyLocationStyle(myLocationStyle);
	        mAMap.showBuildings(false);
			mAMap.setMyLocationEnabled(true);
			UiSettings uiSettings = mAMap.getUiSettings(); // 得到UiSettings实例
			uiSettings.setLogoBottomMargin(-50);
			uiSettings.setZoomControlsEnabled(false);
			uiSettings.setCompassEnabled(true);
			
		}
		
		RelativeLayout.LayoutParams topLayoutlp = new RelativeLayout.LayoutParams(
    			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(mMapView, topLayoutlp);
	}
}
