/*
 * Cordova plugin that carries messages between the web page and native map code.
 * addMessageListener stores the page's callback, which sendBundleToJs later fills with Bundle
 * data. encode and decode run TextCodec and reply at once. postMessage sends its string arguments
 * to the MessageCallback taken from Cordova at initialize, which must run first.
 */
package com.velsanix.navigation.messaging;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.velsanix.foundation.utils.TextCodec;
import com.velsanix.map.interfaces.MessageCallback;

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

public class MessagePlugin extends CordovaPlugin  {

	Context context;
	public CordovaFragment fragment;
	public MessageCallback mapListener;
	private CallbackContext callbackContext;
	
	@Override
	public boolean execute(String action, JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		boolean status = false;
		String value = "";

		if (action.equals("addMessageListener")) {
			this.callbackContext = callbackContext;
		}else if (action.equals("encode")) {
			String key ="";
			// An optional second argument is the key; with one argument, such as ["abc"], the key
			// stays "".
			if(args.length()>1)
				key = args.getString(1);
			value = TextCodec.encode(args.getString(0),key);
			PluginResult r = new PluginResult(PluginResult.Status.OK, value);
			// The reply keeps the callback, so Cordova does not close it after this result.
			r.setKeepCallback(true);
			callbackContext.sendPluginResult(r);
		}else if (action.equals("decode")) {
			String key="";
			if(args.length()>1)
				key = args.getString(1);
			value = TextCodec.decode(args.getString(0),key);
			PluginResult r = new PluginResult(PluginResult.Status.OK, value);
			r.setKeepCallback(true);
			callbackContext.sendPluginResult(r);
		}else if (action.equals("postMessage")) {
			ArrayList<String> param = new ArrayList<String>();
			// Each argument is read as a string, in order.
			for(int i=0;i<args.length();i++){
				param.add(args.getString(i));
			}
			// With no native listener the message is dropped, and postMessage sends the page no
			// reply in either case.
			if(mapListener!=null){
				mapListener.onMessage(param);
			}
		}else {
			// false tells Cordova the action is unknown.
			return status;
		}
		return true;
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
		Log.d("BuildingList", "JSBridge initialize");
		super.initialize(cordova, webView);
		context = cordova.getContext();
		// The native message target comes from Cordova here, so postMessage cannot forward
		// anything before initialize.
		mapListener = cordova.getMessageCallback();
		// A ClassCastException is thrown if cordova.getFragment() returns something other than a
		// CordovaFragment.
		fragment = (CordovaFragment) cordova.getFragment();
		fragment.mMessagePlugin = this;
	}

	/**
	 * 将bundle数据发送到页面
	 */
	public boolean sendBundleToJs(Bundle bundle){
		CallbackContext callbackContext2 = callbackContext;
		try {
			// Nothing is sent until the page has called addMessageListener.
			if(callbackContext2 != null){
				JSONObject content = new JSONObject();
				for(String key:bundle.keySet()){
					// Each value is sent as its toString text; a null value throws, the catch
					// below absorbs it, and the result is false.
					content.put(key, bundle.get(key).toString());
				}					

				PluginResult r = new PluginResult(PluginResult.Status.OK, content );
				// Keeping the callback lets later bundles reach the same page listener; an empty
				// bundle sends {} and returns true.
				r.setKeepCallback(true);	
				callbackContext.sendPluginResult(r);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is false when no listener is registered or the message could not be sent.
		return false;
	}


}
