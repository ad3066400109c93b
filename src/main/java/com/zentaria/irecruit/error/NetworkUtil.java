package com.zentaria.irecruit.error;

import android.content.Context;

import com.zentaria.irecruit.utils.CommonUtils;
import com.zentaria.irecruit.utils.CryptoUtils;

/**
 * Network checks for the screens; the bodies live in CryptoUtils and CommonUtils.
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return CryptoUtils.isNetworkAvailable(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return CommonUtils.isNetworkConnected(context);
	}
}
