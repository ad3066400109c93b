/*
 * Hosts a full-screen AMap navigation view for driving routes. initMapView builds a LinearLayout
 * that holds the navigation view and makes that layout the root. loadBundle reads routeState and
 * starts route 1 through RouteManager; its success and failure callbacks both stop navigation and,
 * when routeState has the 2 bit set, show the end dialog. The fragment's lifecycle calls are
 * forwarded to the navigation view, and RouteManager is released on destroy.
 */
package com.evvavio.views;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.evvavio.control.NaviManager;
import com.evvavio.dialog.CommomDialog;
import com.evvavio.route.RouteManager;
import com.evvavio.utlis.ViewHelper;

public class AMapDriveNaviFragment extends AMapBaseFragment implements AMapNaviViewListener{
	/**
	 * Created in initMapView; onResume, onPause and onDestroyView all call into it, so initMapView
	 * must have run before any of them.
	 */
	protected AMapNaviView naviView;
	// bit flags; bit 2 shows the exit dialog when the route ends
	protected int routeState = 3;
	
	@Override
	public void onResume(){
		super.onResume();
		naviView.onResume();
	}
	
	
	@Override
	public void onPause(){
		super.onPause();
		naviView.onPause();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		RouteManager.getInstance().release();
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		naviView.onDestroy();
	}
	

	/**
	 * Both buttons dispatch the same goBack command to NaviManager.
	 */
	public void showExitDialog2(){
		CommomDialog dialog = new CommomDialog(getActivity(), "本次导航结束","退出","返回首页", new CommomDialog.DialogButtonListener(){
			@Override
			public void onButtonClick(CommomDialog dialog, int idx) {
				super.onButtonClick(dialog, idx);
				if (idx == 0){
					NaviManager.getInstance().dispatch(ViewHelper.singleStringList("goBack"));
				}else{
					NaviManager.getInstance().dispatch(ViewHelper.singleStringList("goBack"));
				}
			}
		});

		dialog.show();		
	}
	
	@Override
	public void loadBundle(Bundle container) {
		// A null bundle falls back to the fragment arguments; routeState must be stored there as a
		// string holding an integer, or parseInt throws.
		if (container == null){
			container = getArguments();
		}
		routeState = Integer.parseInt(container.getString("routeState"));
		
		RouteManager.getInstance().startRoute(1, new RouteManager.RouteCallback() {
			
			@Override
			public void onSuccess() {
				NaviManager.getInstance().stop();
				if ((routeState & 2) != 0){
					showExitDialog2();
				}
			}
			
			@Override
			public void onFailure() {
				NaviManager.getInstance().stop();
				if ((routeState & 2) != 0){
					showExitDialog2();
				}
			}
		});
		
	}
	
	/**
	 * These empty overrides replace the base class's root layout and map control setup;
	 * initMapView supplies rootView instead.
	 */
	@Override
	protected void createRootLayout(){}
	@Override
	protected void createMapControls(){}

	@Override
	protected void initMapView(Bundle mapBundle) {
		
		LinearLayout linearlayout = new LinearLayout(getActivity());
		linearlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		linearlayout.setVisibility(View.VISIBLE);
		
		
		AMapNaviView m_view = new AMapNaviView(getActivity());
		m_view.setId(1);
		linearlayout.addView(m_view, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		
		this.naviView = m_view;
		// The view gets the map bundle in onCreate before it is used; after that the fragment
		// receives the view's callbacks, such as onNaviCancel.
		this.naviView.onCreate(mapBundle);
		naviView.setAMapNaviViewListener(this);
		this.rootView = linearlayout;
	}

	public void onNaviSetting() {
		
	}

	/**
	 * The navigation view's cancel action exits navigation through NaviManager.
	 */
	public void onNaviCancel() {
		NaviManager.getInstance().exit();
	}

	public void onNaviTurnClick() {
		
	}

	@Override
	public void onNaviMapMode(int arg0) {
		
	}

	public void onNextRoadClick() {
		
	}

	public void onScanViewButtonClick() {
		
	}

	@Override
	public void onLockMap(boolean arg0) {
		
	}

	public void onNaviViewLoaded() {
		Log.d("jdoe", "导航页面加载成功");
		Log.d("jdoe", "请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑");
	}


	public boolean onNaviBackClick() {
		return false;
	}

}
