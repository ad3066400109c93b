/*
 * Exposes one @JavascriptInterface method to page scripts in a WebView. It logs the argument it
 * receives and returns a constant string.
 */
package com.zentaria.irecruit.error;

import android.webkit.JavascriptInterface;

import com.zentaria.irecruit.utils.LogUtils2;

public class JsBridge {
	
	private static String TAG = JsBridge.class.getSimpleName() + "====";
	
	@JavascriptInterface
	public String getPwd(String str){
		
		LogUtils2.logDebug(TAG, "getPwd(" + str + ")......");
		
		return "123456";
	}

}
