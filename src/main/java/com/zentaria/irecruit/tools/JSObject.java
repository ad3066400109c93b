/*
 * Exposes getPwd to WebView JavaScript through @JavascriptInterface; it logs its argument and
 * returns a fixed string.
 */
package com.zentaria.irecruit.tools;

import android.webkit.JavascriptInterface;

import com.zentaria.irecruit.utils.LogUtils2;

public class JSObject {
	private static String TAG = JSObject.class.getSimpleName()+"====";
 
	//javascript调用getpwd，就是获取密码
	@JavascriptInterface
	public String getPwd(String txt){
		LogUtils2.logDebug(TAG, "getPwlogDebug("+ txt+")......");
		return "123456";
	}
	
	
	
}
