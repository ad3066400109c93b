/*
 * Maps a Volley error object to one of four localized messages, which showMessage shows as a toast
 * and getErrorMsg returns. Both check the same cases in the same order: timeout, then network or
 * no-connection, then server or auth failure. Anything else, including null, gets the generic
 * message.
 */
package com.zentaria.irecruit.tools;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.ToastUtils;

public class VolleyErrorHelper {

	public static void showMessage(Object err, Context context) {
		if (err instanceof TimeoutError) {
			// 超时错误 
			ToastUtils.showToast(context, context.getString(R.string.server_timeout));
		} else if (isNetworkProblem(err)) {
			// 网络连接互动错误  
			ToastUtils.showToast(context, context.getString(R.string.netWork_error));
		} else if (isServerProblem(err)) {
			// 服务器错误 
			ToastUtils.showToast(context, context.getString(R.string.server_error));
		} else {
			// 其他问题 
			ToastUtils.showToast(context, context.getString(R.string.other_error));
		}
	}

	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	private static boolean isServerProblem(Object error) {
		// AuthFailureError is grouped with ServerError, so an authentication failure shows the
		// server message rather than the network one.
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}
	
	public static String getErrorMsg(Context context,Object err) {
		// Starts at the generic message, so an error that matches no branch returns it unchanged.
		String msg=context.getString(R.string.other_error);  //其他问题 
		if (err instanceof TimeoutError) {
			// 超时错误
			msg = context.getString(R.string.server_timeout);
		} else if (isNetworkProblem(err)) {
			// 网络连接互动错误 
			msg = context.getString(R.string.netWork_error);
		} else if (isServerProblem(err)) {
			// 服务器错误
			msg = context.getString(R.string.server_error);
		} 
		return msg;
	}
	
}
