/*
 * Connects a Cordova web view with native code. The page registers a lasting callback with
 * addMessageListener, and native code pushes Bundle contents to it through sendMessage. Other
 * actions turn a string into a TokenCodec token or back, or pass every argument as a string list
 * to the listener taken from the Cordova interface in initialize.
 */
package com.velsanix.navigation.plugins.bridge;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.velsanix.foundation.utils.TokenCodec;
import com.velsanix.map.interfaces.StringListListener;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaFragment;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionPlugin extends CordovaPlugin  {
	private CallbackContext callbackContext = null;
	Context activity;
	public static CallbackContext staticCallback;
	public static final String TAG = "BuildingList";
	public StringListListener listener;
	public CordovaFragment fragment = null;
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		if (action.equals("addMessageListener")) {
			// No result is sent now; the context is kept for sendMessage, and a later registration
			// replaces it.
			this.callbackContext = callbackContext;
		}else if(action.equals("encode")){
			String salt = "";
			// The salt argument is optional; with only one argument an empty salt is used.
			if(args.length()>1){
				salt = args.getString(1);
				}
			String token = TokenCodec.encode(args.getString(0), salt);
			PluginResult r = new PluginResult(PluginResult.Status.OK, token);
			r.setKeepCallback(true);
			callbackContext.sendPluginResult(r);
		}else if(action.equals("decode")){
			String salt = "";
			if(args.length()>1){
				salt = args.getString(1);
			}
			String token = TokenCodec.decode(args.getString(0),salt);
			PluginResult r = new PluginResult(PluginResult.Status.OK, token);
			r.setKeepCallback(true);
			callbackContext.sendPluginResult(r);
		}else if (action.equals("postMessage")) {
			
			ArrayList<String> stringList = new ArrayList<String>();
			for (int i = 0; i < args.length(); i++) {
				// getString also turns a number into text, so the arguments ["a", 2] become the
				// list a, 2 in the same order.
				stringList.add(args.getString(i));
			}
			if (listener != null) {
				listener.onStringList(stringList);
			}
			
			return true;
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		Log.d(TAG, "JSBridge initialize");
		super.initialize(cordova, webView);
		activity = cordova.getActivity();
		listener = cordova.getCommonInvokeInterface();
		// The cast fails if the host fragment is not a CordovaFragment; afterwards the fragment
		// holds this plugin in mJSBridge.
		fragment = (CordovaFragment) cordova.getFragment();
		fragment.mJSBridge = this;
	}
	
	// Forwards the bundle's entries as a JSON object to the registered message listener
	public boolean sendMessage(Bundle callback){
		if (callbackContext != null) {
			try {
				JSONObject jsonObject = new JSONObject();
				for (String key : callback.keySet()) {
					// Values become strings, so floor=3 is sent as {"floor":"3"}; a null value
					// throws here, the catch prints the stack trace and nothing is sent.
					jsonObject.put(key, callback.get(key).toString());
				}
				PluginResult pluginResult = new PluginResult(
						PluginResult.Status.OK, jsonObject);
				pluginResult.setKeepCallback(true);
				callbackContext.sendPluginResult(pluginResult);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		// The result is true whether or not a message went out.
		return true;
	}

}
