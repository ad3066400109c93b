/*
 * Maps an error object to one of four message resources: timeout, network, server (which also
 * covers auth failure) and other. The instanceof checks run in that fixed order, so timeout wins
 * first and anything unmatched, including null, falls to other. showError shows the message as a
 * toast and getErrorMessage returns it. handleError, handle and handleVolleyError all just call
 * showError.
 */
package com.zentaria.irecruit.error;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.ToastUtil;

public class ErrorHandler {
	
	public static void showError(final Object error,  Context context){
		
		// Any exception from resource lookup or the toast is swallowed here, so callers never see
		// a failure from showing an error.
		try{
			if (error instanceof TimeoutError) {
				ToastUtil.show(context, context.getResources().getString(R.string.server_timeout));
			}else if (isNetworkError(error)) {
				try{
					ToastUtil.show(context, context.getResources().getString(R.string.netWork_error));
				}catch (Exception e) {
				}catch (Throwable e) {
				}
			} else if (isServerError(error)) {
				ToastUtil.show(context, context.getResources().getString(R.string.server_error));
			} else{
				ToastUtil.show(context, context.getResources().getString(R.string.other_error));
			}
		}catch (Exception e) {
		}
	}
	
	public static void handleError(Object error, Context context) {
		showError(error, context);
	}

	public static void handle(Object error, Context context) {
		showError(error, context);
	}

	public static void handleVolleyError(Object error, Context context) {
		showError(error, context);
	}

	public static boolean isNetworkError(Object error){
	    return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}	

	private static boolean isServerError(Object error){
	    return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}
	
	/**
	 * Same mapping as showError but returns the text and has no try, so a failing resource lookup
	 * reaches the caller.
	 */
	public static String getErrorMessage(Context context, Object error){
		
		if(error instanceof TimeoutError){
			return context.getResources().getString(R.string.server_timeout);
		} else if(isNetworkError(error)){
			return context.getResources().getString(R.string.netWork_error);
		} else if(isServerError(error)){
			return context.getResources().getString(R.string.server_error);
		}else{
			return context.getResources().getString(R.string.other_error);
		}
	}

}
