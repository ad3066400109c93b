/*
 * Cordova plugin that links the web page to the native location manager. execute dispatches
 * actions named by the page: watchLocation keeps the page's callback, which sendLocationResult
 * later fills with position JSON, and other actions reply once through sendMessage. locationType,
 * set from the page, decides how isLocating answers and whether onDestroy stops the manager.
 * initialize must run first, since it fetches the manager singleton that execute uses.
 */
package com.velsanix.navigation.jsbridge;

import android.util.Log;

import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.manager.LocationManager2;
import com.velsanix.navigation.plugins.location.IndoorLocation;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaFragment;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地定位服务插件
 * 
 */
public class LocationJsPlugin extends CordovaPlugin {

	private LocationManager2 locationManager;
	/**
	 * Stays 0 until setLocationType runs, and 0 is the value onDestroy checks before stopping the
	 * manager.
	 */
	private int locationType;// 定位类型

	private CallbackContext locationCallback;// 位置回调函数
	/**
	 * Static, so one message callback is shared by every instance of this plugin.
	 */
	public static CallbackContext messageCallback;// 消息回调
	private String bdid;

	public CordovaFragment fragment;

	public void sendLocationResult(PositionResult result) {
		String code = ResultCodes.code220;// 返回位置信息
		// Positions are dropped while no page callback is registered, for example after
		// clearWatch.
		if (locationCallback != null) {
			JSONObject content = new JSONObject();
			JSONObject location = new JSONObject();
			try {
				if (code != null) {
					content.put("code", code);
				}
				// A null result still sends a reply, holding only code and msg.
				if (result != null) {
					location.put("x", result.x);
					location.put("y", result.y);
					location.put("z", result.z);
					// Accuracy goes out as "r" and deviationX as "a".
					location.put("r", result.accuracy);
					location.put("a", result.deviationX);
					content.put("location", location);

					JSONObject realPos = new JSONObject();
					realPos.put("x", result.rotationX);
					realPos.put("y", result.rotationY);
					content.put("real_pos", realPos);

					JSONObject targetPos = new JSONObject();
					targetPos.put("x", result.translationX);
					targetPos.put("y", result.translationY);
					content.put("target_pos", targetPos);
				}
				content.put("msg", "Location Successed");
				PluginResult r = new PluginResult(PluginResult.Status.OK,
						content);
				// Keeping the callback lets each later position reach the same page callback
				// instead of ending it after one result.
				r.setKeepCallback(true);
				locationCallback.sendPluginResult(r);
			} catch (JSONException e) {
				e.printStackTrace();
				PluginResult r = new PluginResult(PluginResult.Status.ERROR,
						e.toString());
				// The error reply also keeps the callback, so later positions can still arrive.
				r.setKeepCallback(true);
				locationCallback.sendPluginResult(r);
			}
		}
	}

	/**
	 * 发送消息到WEB端
	 */
	public void sendMessage(CallbackContext mCallbackContext,String Msg) {
		// Unlike position results, these replies do not set keepCallback, so Cordova's default
		// ends the page callback after this one message.
		if (mCallbackContext != null) {
			JSONObject content = new JSONObject();
			try {
				content.put("msg", Msg);
				// Every reply sent here carries code 201, whatever the message text.
				content.put("code", ResultCodes.code201);
				mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, content));
			} catch (JSONException e) {
				e.printStackTrace();
				mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, e.toString()));
			}
		}
	}

	/**
	 * Sets the context of the Command.
	 * 
	 * @param cordova
	 *            The context of the main Activity.
	 * @param webView
	 *            The CordovaWebView Cordova is running in.
	 */
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		Log.d("IndoorLocation", "LocatingManage initialize");
		super.initialize(cordova, webView);
		locationManager = LocationManager2.getInstance();
		
		// Registers this plugin on the fragment so native code can reach it.
		fragment = (CordovaFragment) cordova.getFragment();
		fragment.mIndoorLocation = (IndoorLocation) this;
	}

	@Override

	public boolean execute(String action, JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		boolean status = false;
		// Both watch actions only store the callback and reply nothing now; results arrive later
		// with the callback kept.
		if (action.equals("watchLocation")) {
			locationCallback = callbackContext;// 保存定位回调
		} else if (action.equals("watchMsg")) {
			messageCallback = callbackContext;// 保存消息回调
		} else if (action.equals("clearWatch")) {
			// 清除回调函数
			clearLocationCallback();
			// The reply goes to the clearWatch callback, not to the stored location callback that
			// was just cleared.
			sendMessage(callbackContext,"location end sendOk");
		} else if (action.equals("getBdid")) {

			sendMessage(callbackContext,bdid);
		} else if (action.equals("setBdid")) {

			sendMessage(callbackContext,bdid);
		} else if (action.equals("setLocationType")) {
			// A missing argument throws JSONException; a non-numeric string such as "abc" throws
			// NumberFormatException; "3" gives 3.
			int type = Integer.valueOf(args.getString(0));
			setLocationType(type);
			sendMessage(callbackContext,"setLocationType sendOk");
		} else if (action.equals("setLocationConfig")) {
			// 设置定位配置
		} else if (action.equals("isLocating")) {
			// Type 3 always answers 1 without asking the manager.
			if(3 == locationType){
				
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, 1));
			}else{
				// Other types first request a relocation, then answer 1 or 0 from the manager's
				// locating flag.
				locationManager.pause();
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, locationManager.isLocating()?1:0));
			}
		} else if (action.equals("startMatchRoute")) {
			// 设置匹配航向点
			locationManager.startRouteMatching(args.getString(0));
			sendMessage(callbackContext,"");
		} else if (action.equals("stopMatchRoute")) {
			// 停止匹配航向点
			locationManager.stopRouteMatching();
			sendMessage(callbackContext,"");
		} else {
			// Returning false tells Cordova the action is unknown; every handled action,
			// setLocationConfig included, returns true.
			return status;
		}
		return true;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Only the default type 0 clears the callback and stops the shared manager; other types
		// leave it running.
		if(locationType == 0){
			clearLocationCallback();
			LocationManager2.getInstance().stop();
		}

		try {
			// The one-second sleep blocks the calling thread for every type, and an interrupt is
			// printed and then ignored.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除定位回调
	 */
	public void clearLocationCallback() {
		locationCallback = null;
	}

	/**
	 * 设置定位类型
	 */
	public void setLocationType(int type){
		locationType = type;
	}

}
