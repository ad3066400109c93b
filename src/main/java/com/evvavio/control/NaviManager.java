/*
 * Connects a host activity to the navigation stack and relays events between them. attach hands
 * the activity and fragment to the shared singletons, and open waits for the server configuration,
 * then starts the locator and either loads the named map or searches for a building. Commands
 * arrive as string lists whose first element selects an action on the shared NavManager.
 * MapUpdater gets this class's Handler, which loads the navi JSON on MSG_LOAD_NAVI_DATA and passes
 * every message code to the optional ShareClient. Page show events move NavManager between the
 * idle and map states.
 */
package com.evvavio.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.velsanix.app.ContextHolder;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.AppConstants;
import com.velsanix.foundation.utils.BitmapLoader;
import com.velsanix.foundation.utils.DataLoader;
import com.velsanix.foundation.utils.ServerConfig;
import com.velsanix.map.fragment.DXBaseFragment;
import com.velsanix.map.fragment.DXNavigationFragment;
import com.velsanix.map.fragment.PageListener;
import com.velsanix.map.interfaces.MapConfig;
import com.velsanix.map.interfaces.MapUpdater;
import com.velsanix.map.interfaces.PageManager;
import com.velsanix.map.interfaces.StringListListener;
import com.velsanix.map.page.MapPageManager;
import com.velsanix.navigation.location.common.PositionResult;
import com.brivono.LocationListener;
import com.brivono.LocationManager2;
import com.brivono.LocationResult;
import com.evvavio.dialog.ChoicePopup;
import com.evvavio.navstate.IdleState;
import com.evvavio.navstate.MapState;
import com.evvavio.navstate.NavManager;
import com.evvavio.navstate.NavState;
import com.evvavio.route.GeoFence;
import com.evvavio.route.RouteManager;
import com.evvavio.utlis.ViewHelper;
import com.evvavio.utlis.NaviDataCollector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NaviManager  implements PageListener, StringListListener, LocationCallback{
	static public int MODE_NONE = -1;
	static public int MODE_0 = 0;
	static public int MODE_1 = 1;
	static public int MODE_2 = 2;
	static public int MODE_3 = 3;
	static public int MODE_4 = 4;
	static public int MODE_5 = 5;
	static public int MODE_6 = 6;
	static public int MODE_7 = 7;
	static public int MODE_8 = 8;
	static public int MODE_9 = 9;
	static public int MODE_9B = 9;
	static public int MODE_10 = 10;
	static public int MODE_11 = 11;
	static public int MODE_12 = 12;
	static public int MODE_13 = 13;
	static public int MODE_14 = 14;
	static public int MODE_15 = 15;
	/**
	 * Created lazily by getInstance, and kept for the life of the process.
	 */
	private static NaviManager instance = null;
	/**
	 * Set by the first loadMap: that call registers the pages, and every later call resets the
	 * page manager instead.
	 */
	private boolean initialized = false;
	/**
	 * Keeps startLocator from requesting location and installing its listener more than once, even
	 * when open is called again.
	 */
	private boolean locatorStarted = false;
	
	private FragmentActivity activity = null;
	private Fragment fragment = null;
	private NavManager mapNavigator = NavManager.getInstance();
	public HashMap<String, String> params = new HashMap<String, String>();
	private LocationSearcher locationSearcher = null;
	ServerConfig serverConfig;
	
	/**
	 * Optional. Every use checks for null, so without a client all messages, page and location
	 * managers and geofences are dropped.
	 */
	public ShareClient shareClient = null;
	
	public interface ShareClient{
		public void onParams(String key, HashMap<String, String> kv);
		public void onMessage(Context contxt, int msg);
		public void onPageManager(MapPageManager pageMgr);
		public void onLocationManager(LocationManager2 locationManager);
		public boolean onHandle(int action);
		public void onGeoFences(List<GeoFence> fences);
	}
	
	public void setShareClient(ShareClient client){
		shareClient = client;
	}
	
	@Override
	public void onStringList(ArrayList<String> params){
		// The first element names the command, and the remaining elements are its positional
		// arguments. An empty list throws here, and a name that matches no branch does nothing.
		String param = params.get(0);
		if(param.equals("openMap")){
			mapNavigator.setCameraAttachMode(0);
			mapNavigator.switchToMapState();
			return;
		}
		if(param.equals("toOutDoorMap")){
			// Order here is lat, lng, level; the level is parsed as a double and truncated, so
			// "17.9" gives 17.
			double lat = Double.parseDouble(params.get(1));
			double lng = Double.parseDouble(params.get(2));
			int level = (int) Double.parseDouble(params.get(3));
			mapNavigator.setCameraAttachMode(0);
			mapNavigator.moveCamera(lat, lng, level, 0, "", false);
			return;
		}
		if(param.equals("toLocate")){
			int mode = Integer.parseInt(params.get(1));
			// Mode 0 is replaced by 1, so this command never detaches the camera;
			// "outdoorToLocate" below passes 0 through unchanged.
			if(mode == 0) mode = 1;
			mapNavigator.setCameraAttachMode(mode);
			mapNavigator.showMapPage();
			return;
		}
		
		if(param.equals("outdoorToLocate")){
			int mode = Integer.parseInt(params.get(1));
			mapNavigator.setCameraAttachMode(mode);
			
			
			if(LocationManager2.getInstance().isIndoor()){
				mapNavigator.dispatchMapEvent(0, 3);
			}else{
				mapNavigator.showLookAt();
			}
			return;
		}
		
		if(param.equals("locationModeChanged")){
			return;
		}
		
		if(param.equals("showPoi")){
			// The seventh element is optional. Only "outdoorpoi", in any case, selects the outdoor
			// path, which reads its name at indices 4-5 and its coordinates at indices 2-3.
			// Anything else shows the indoor POI named at index 1.
			String type = params.size() > 6 ? params.get(6) : null;
			if("outdoorpoi".equalsIgnoreCase(type)){
				mapNavigator.showOutdoorPoi(params.get(4), params.get(5), Double.valueOf(params.get(2)), Double.valueOf(params.get(3)));
			}else{
				mapNavigator.showIndoorPoi(params.get(1));
			}
			return;
		}
		if(param.equals("inputStartPosition")){
			mapNavigator.showStartEditPage();
			return;
		}
		
		if(param.equals("takeToThere")){
			String id = params.get(1);
			double lat = Double.parseDouble(params.get(2));
			double lng = Double.parseDouble(params.get(3));
			String floor = params.get(4);
			String name = params.get(5);
			String address = params.get(6);
			
			// In simulation only the destination is set. Otherwise a route is started from the
			// default start point.
			if(AppConfig.getInstance().simulate){
				mapNavigator.setDestination(id, lat, lng, floor, name, address);
			}else{
				mapNavigator.startRouteFromDefault(id, lat, lng, floor, name, address);
			}
			
			return;
		}
		
		if(param.equals("startNavigation")){
			mapNavigator.switchToRouteState();
			return;
		}
		if(param.equals("startSimulate")){
			mapNavigator.switchToStepState();
			return;
		}
		
		if(param.equals("goBack")){
			mapNavigator.queryMapState(true);
			return;
		}
		if(param.equals("onGoBack")){
			if(shareClient != null){
				int type = Integer.parseInt(params.get(1));
				shareClient.onHandle(type);
			}
			return;
		}
		if(param.equals("onNavigationFinished")){
			this.advanceRoute();
			return;
		}
		
		// From here on the branches have no return and compare ignoring case, but at most one of
		// them can match a given name.
		if(param.equalsIgnoreCase("selectStartPoint")){
			PageManager mgr = PageManager.getInstance();
			mgr.showPage("selectStartPoint", null);
		}
		if(param.equalsIgnoreCase("sharedMyPos")){
			// Index 1 is the longitude and index 2 the latitude, the reverse of the order used by
			// "toOutDoorMap" and "takeToThere".
			mapNavigator.targetLon = Double.parseDouble(params.get(1));
			mapNavigator.targetLat = Double.parseDouble(params.get(2));
			mapNavigator.targetFloorId = params.get(3);
			mapNavigator.myLocationLabel = params.get(4);
			
			mapNavigator.refreshState();
		}
		if(param.equalsIgnoreCase("InitFinshed")){
			if(shareClient != null){
				shareClient.onMessage(activity, AppConstants.MSG_INIT_FINISHED);
			}
		}
	};
	
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static NaviManager getInstance(){
		if(instance == null){
			instance = new NaviManager();
		}
		return instance;
	}
	
	public Fragment getCurrentFragment(){
		PageManager pm = PageManager.getInstance();
		return pm.getFragment();
	}
	
	
	/**
	 * Runs once, from the first loadMap. PageManager is registered as LocationManager2's listener
	 * here, after startLocator has already installed its own listener, because start calls
	 * startLocator before loadMap.
	 */
	private void initPageManager(){
		PageManager pm = PageManager.getInstance();
		pm.registerPages();
		LocationManager2.getInstance().setListener(pm);
		
		MapPageManager pageMgr = MapPageManager.getInstance();
		if(shareClient != null){
			shareClient.onPageManager(pageMgr);
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The navi data is loaded first, then every message, including this one, is passed on
			// to the share client; a load that failed reaches it as DATA_ERROR.
			int code = msg.what;
			if (msg.what == AppConstants.MSG_LOAD_NAVI_DATA && !loadNaviData()) {
				code = AppConstants.DATA_ERROR;
			}
			
			if(shareClient != null){
				shareClient.onMessage(activity, code);
			}
		};
	};
	
	/**
	 * Starts location once per process. Each fix is converted to a PositionResult for PageManager,
	 * and mode changes go to NavManager through dispatchModeChange.
	 */
	private void startLocator(){
		if(locatorStarted) return;
		LocationManager2.getInstance().requestLocation();
		if(shareClient != null){
			shareClient.onLocationManager(LocationManager2.getInstance());
		}
		LocationManager2.getInstance().setListener(new LocationListener() {
			
			
			@Override
			public void onStateChanged(int prevMode, int currentMode) {
				dispatchModeChange(prevMode, currentMode);
			}
			
			@Override
			public void onStarted() {
				
			}
			
			@Override
			public void onMessage(String message) {
				
			}
			
			@Override
			public void onLocation(LocationResult location) {
				// Radius and accuracy are truncated to ints, so a radius of 12.7 becomes 12.
				PositionResult pr = new PositionResult(location.latitude, location.longitude, location.areaId, location.speed, (int) location.radius);
				pr.indoor = location.isInside();
				
				pr.pressure = location.pressure;
				pr.temperature = location.temperature;
				pr.accuracy = (int) location.accuracy;
				pr.bearing = location.bearing;
				PageManager pm = PageManager.getInstance();
				pm.onPositionResult(pr);
			}
			
			@Override
			public void onEvent(String event, int code, Bundle extras) {
				
			}
			
			@Override
			public void onError(String error) {
				
			}
		});
		
		// The source is started after the listener is set, so the first updates already reach it.
		LocationManager2.getInstance().startSource();
		locatorStarted = true;
	}
	
	private boolean loadNaviData(){
		// Builds <external storage>/indoor_navi/map_data/<label>/io_navi.json, so label must be
		// set by loadMap first. Returns false when that file could not be read.
		String path = Environment.getExternalStorageDirectory().toString() + AppConstants.FILE_SEPARATOR + "indoor_navi" + AppConstants.FILE_SEPARATOR + "map_data" + AppConstants.FILE_SEPARATOR + NavManager.getInstance().floorName + AppConstants.FILE_SEPARATOR + "io_navi.json";
		try {
			AppConfig.getInstance().load(path);
			// This runs after AppConfig.load has replaced the values, so LocationManager2 gets the
			// id from the file just read.
			LocationManager2.getInstance().currentId = AppConfig.getInstance().currentId;
			// Simulation keeps the location source running, while real positioning stops it;
			// startLocating is called in both cases.
			if(AppConfig.getInstance().simulate){
				LocationManager2.getInstance().startSource();
			}else{
				LocationManager2.getInstance().stopSource();
			}
			
			LocationManager2.getInstance().startLocating(NavManager.getInstance().floorName);
			MapConfig.getInstance().setFullScreen(AppConfig.getInstance().simulate);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Must run before open. ContextHolder, RouteManager, BitmapLoader and the other singletons
	 * need the activity, and location sources read their context from ContextHolder.
	 */
	public void attach(FragmentActivity activity, Fragment fragment){
		this.activity = activity;
		// A null fragment is replaced by an empty Fragment, so showChoice and PageManager always
		// receive a non-null one.
		if(fragment == null){
			this.fragment = new Fragment();
		}else{
			this.fragment = fragment;
		}
		
		// Stored statically, so the last activity attached decides the density used everywhere.
		ViewHelper.density = activity.getResources().getDisplayMetrics().density;
		
		BitmapLoader loader = BitmapLoader.getInstance();
		loader.init(activity);
		
		RouteManager routeManager = RouteManager.getInstance();
		routeManager.init(activity);
		
		NaviDataCollector collector = NaviDataCollector.getInstance();
		collector.init(activity);
		
		ContextHolder.setContext(this.activity);
		
		
		PageManager pageManager = PageManager.getInstance();
		// PageManager gets this object as its command target and is also told to report page
		// events back through addListener.
		pageManager.init(this, this.activity, this.fragment);
		
		
		pageManager.addListener(this);
		
		DataLoader dataLoader = DataLoader.getInstance();
		dataLoader.init(this.activity.getApplicationContext());
		if(AppConstants.DEBUG){
			dataLoader.enableDebug();
		}
	}
	
	public void open(final String mapName) {
		
		// When the configuration is not ready it is requested with the map token and bdid. A
		// failed request returns silently and nothing is started.
		if(!ServerConfig.getInstance().isReady()){
			ServerConfig.getInstance().requestConfig(MapConfig.getInstance().getToken(), MapConfig.getInstance().getBdid(), 
					new ServerConfig.ConfigListener(){

						@Override
						public void onLoaded(boolean success) {
							if(success == false){
								return;
							}
							start(mapName);
						}
						
					});
		}else{
			start(mapName);
		}
	}
	
	private void start(String mapName){
		// startLocator runs before any map is chosen. A null mapName throws at the length check,
		// while an empty one starts a building search whose results come back through onResult.
		startLocator();
		
		// Without a map name the building is searched for first
		if(mapName.length() == 0){
			// The searcher is created once and reused on later empty names.
			if(locationSearcher == null){
				locationSearcher = new LocationSearcher(activity);
				locationSearcher.setCallback(this);
			}
			locationSearcher.start();
		}else{
			loadMap(mapName);
		}
	}
	
	
	/**
	 * The map name is used both as NavManager.floorName, which loadNaviData needs for its path,
	 * and as the building id in MapConfig. The config is then saved.
	 */
	public void loadMap(String mapName) {
		mapNavigator.floorName = mapName;
		MapConfig.getInstance().setBdid(mapName);
		AppConfig.getInstance().save();
		
		
		if(!initialized){
			initPageManager();
			initialized = true;
		}else{
			PageManager pageManager = PageManager.getInstance();
			pageManager.reset();
		}
		
		
		// Download completion is reported through handler, which triggers loadNaviData and the
		// ShareClient messages.
		MapUpdater.getInstance().onDownloaded(mapName, handler);
	}

	/**
	 * Keys are matched ignoring case, and unknown keys are ignored. Flags are true only for "true"
	 * in any case, so "1" or "yes" count as false.
	 */
	public void setConfig(String key, String value) {
		if("isCrypt".equalsIgnoreCase(key)){
			MapConfig.useEncryptedAssets = "true".equalsIgnoreCase(value);
		}else if("simulate".equalsIgnoreCase(key)){
			MapConfig.getInstance().setSimulate("true".equalsIgnoreCase(value));
		}else if("Token".equalsIgnoreCase(key)){
			MapConfig.getInstance().setToken(value);
		}else if("AutoNavigation".equalsIgnoreCase(key)){
			MapConfig.getInstance().setAutoMode("true".equalsIgnoreCase(value));
		}else if("wbrs".equalsIgnoreCase(key)){
			MapConfig.getInstance().setWbrs("true".equalsIgnoreCase(value));
		}else if("logLevel".equalsIgnoreCase(key)){
			// A value that is not an integer throws NumberFormatException.
			MapConfig.getInstance().setLogLevel(Integer.parseInt(value));
		}else if("userId".equalsIgnoreCase(key)){
			MapConfig.getInstance().setUserId(value);
		}
	}
	
	public void showMainPage(String mapName){
		mapNavigator.showMainPage(mapName);
	}
	
	public void setIndoorPoi(String params){
		mapNavigator.setIndoorPoi(params);
	}
	
	public void setPoiLocation(double x, double y, String floorId, String name){
		mapNavigator.setPoiLocation(x, y, floorId, name);
	}
	
	public void setIndoorTarget(String name){
		mapNavigator.showIndoorPoi(name);
	}
	
	public void setIndoorPoiWithFloor(String floorId, double x, double y, String returnId){
		mapNavigator.setIndoorPoiWithFloor(floorId, x, y, returnId);
	}
	
	
	
	
	/**
	 * The same query as goBack and startIdle, but with false, and its result is returned to the
	 * caller.
	 */
	public int selectMode() {
		return mapNavigator.queryMapState(false);
	}
	
	/**
	 * The state is queried before IdleState is set and started.
	 */
	public void startIdle(){
		mapNavigator.queryMapState(true);
		mapNavigator.setState(new IdleState());
		mapNavigator.startState();
	}
	
	public void advanceRoute(){
		mapNavigator.stopState();
	}
	
	public void switchMap(boolean pdr, Bundle params){
		mapNavigator.dispatchToState(pdr,params);
	}
	
	public void dispatchLocation(LocationResult result) {
		mapNavigator.dispatchRouteEvent(result);
	}
	
	public void dispatchModeChange(int prevMode, int currentMode){
		mapNavigator.dispatchMapEvent(prevMode, currentMode);
	}
	

	@Override
	public void onPageShow(Fragment fragment) {
		// Nothing changes before NavManager has a state.
		NavState state = mapNavigator.getState();
		if(state == null) return;
		// The exact class is compared, so a subclass of MapState is not switched back to
		// idle.
		if("mainpage".equalsIgnoreCase(fragment.getTag()) && state.getClass() == MapState.class){
			mapNavigator.setState(new IdleState());
		}
		
		if("2dmap".equalsIgnoreCase(fragment.getTag())){
			// A fragment tagged "2dmap" is cast to DXBaseFragment, so any other fragment type with
			// this tag throws ClassCastException.
			DXBaseFragment df = (DXBaseFragment) fragment;
			if("mappage".equalsIgnoreCase(df.page)){
				mapNavigator.setState(new MapState());
			}
		}
		
		if("amap".equalsIgnoreCase(fragment.getTag())){
			mapNavigator.setState(new MapState());
		}
	}
	
	public interface ChoiceListener{
		void onChoice(int index);
	}
	
	/**
	 * The popup belongs to the fragment stored by attach and is centred on its view.
	 */
	public void showChoice(String title, List<String> items, ChoiceListener listener){
		ChoicePopup popup =  new ChoicePopup(fragment, items, title, listener);
		popup.showAtLocation(fragment.getView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Geofences found by the building search go to the ShareClient, which then chooses the map.
	 */
	@Override
	public void onResult(List<GeoFence> fences) {
		if(shareClient != null){
			shareClient.onGeoFences(fences);
		}
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onStart() {
		
	}

	/**
	 * The navigation fragment changed its page: the page is now shown.
	 */
	@Override
	public void onFragmentChanged(Fragment fragment) {
		onPageShow(fragment);
	}

	/**
	 * Commands from the native pages take the same way as those from the web pages.
	 */
	public void dispatch(ArrayList<String> params) {
		onStringList(params);
	}

	/**
	 * Same path as dispatch: the list is handled by onStringList.
	 */
	public void sendCommand(ArrayList<String> params) {
		onStringList(params);
	}

	/**
	 * Back to the previous page; a map on top handles the request first.
	 */
	public void goBack() {
		// Does nothing unless attach was given a DXNavigationFragment.
		if (fragment instanceof DXNavigationFragment) {
			((DXNavigationFragment) fragment).goBack(false);
		}
	}

	/**
	 * Back to the previous page at once.
	 */
	public void back() {
		if (fragment instanceof DXNavigationFragment) {
			((DXNavigationFragment) fragment).goBack(true);
		}
	}

	/**
	 * Ends the running outdoor navigation.
	 */
	public void stop() {
		RouteManager.getInstance().release();
	}

	/**
	 * Ends the running navigation and returns to the idle state.
	 */
	public void stopNavi() {
		// The route is released before the idle state is set.
		stop();
		mapNavigator.setState(new IdleState());
	}

	/**
	 * The user ends the navigation: it stops and its page is left.
	 */
	public void exitNavi() {
		// The state is reset before the page is left, so the page shown next sees the idle state.
		stopNavi();
		goBack();
	}

	/**
	 * Releases the route and leaves at once. Unlike stopNavi, it does not change the NavManager
	 * state.
	 */
	public void exit() {
		stop();
		back();
	}

}
