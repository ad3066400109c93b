/*
 * Turns encoded image bytes into an Android Bitmap through the native dewlt call. Two native
 * libraries are loaded when the class initializes, and a failure to load either one is swallowed.
 */
package com.pelderex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class Utils {
	
	static {
		try{
			System.loadLibrary("wlt2bmp");
		} catch (UnsatisfiedLinkError e) {
			
		}
		
		// getJNIVersion is called inside this try, so a missing native method is caught here as
		// well.
		try {
			System.loadLibrary("dewlt-jni");
			Log.i("precision.utils", "JNI ver:"+getJNIVersion());
		} catch (UnsatisfiedLinkError ignore) {
			
		}
	}
	
	public static native int dewlt(byte[] image, byte[] bitmap);
	public static native int getJNIVersion();
	
	public static Bitmap decodeWlt(byte[] wltData) {
		byte[] bmpData = new byte[38862];
		int ret = -1;
		try {
			ret = dewlt(wltData, bmpData);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
		// ret stays -1 if the native method is missing, so that case returns null just like a
		// negative native result.
		if (ret < 0) {
			return null;
		} else {
			return BitmapFactory.decodeByteArray(bmpData, 0, bmpData.length);
		}
		
	}
}
