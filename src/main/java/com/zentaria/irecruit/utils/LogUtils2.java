/*
 * Routes app logging through android.util.Log behind one static switch. Each method logs only
 * while enabled is true. The overload chooses the tag: the fixed app tag, a class's full name, or
 * a string the caller gives.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.util.Log;

import com.zentaria.irecruit.app.App;

/**
 * 打印日志的工具类，统一APP打印日志接口
 * Differences with Print Log:
 * 1 implements toggle ON||OFF 
 * 2 distinct label by giving a unique label 
 */
public class LogUtils2 {

	/**
	 * Left uninitialised, so it starts false and nothing is logged until some code sets it to
	 * true.
	 */
	public static boolean enabled;

	private static final String LOG_TAG = "iRecurit";

	/**
	 * Captured from App.getContext() when an instance is created; none of the static log methods
	 * use it.
	 */
	private Context context = App.getContext();

	/**
	 * @return get the default application Context
	 */
	public Context getContext() {
		// The result of getResources() is discarded; the method returns the stored context.
		this.context.getResources();
		return this.context;
	}

	public static void logInfo(String msg) {
		if (enabled) {
			Log.i(LOG_TAG, msg);
		}
	}

	public static void logDebug(String msg) {
		if (enabled) {
			Log.d(LOG_TAG, msg);
		}
	}

	public static void logError(String msg) {
		if (enabled) {
			Log.e(LOG_TAG, msg);
		}
	}

	public static void logVerbose(String msg) {
		if (enabled) {
			Log.v(LOG_TAG, msg);
		}
	}

	public static void logWarn(String msg) {
		if (enabled) {
			Log.w(LOG_TAG, msg);
		}
	}

	public static void logInfo(Class tag, String msg) {
		if (enabled) {
			// The Class overloads use getName() as the tag, for example
			// com.zentaria.irecruit.utils.LogUtils2.
			Log.i(tag.getName(), msg);
		}
	}

	public static void logDebug(Class tag, String msg) {
		if (enabled) {
			Log.d(tag.getName(), msg);
		}
	}

	public static void logWarn(Class tag, String msg) {
		if (enabled) {
			Log.w(tag.getName(), msg);
		}
	}

	public static void logError(Class tag, String msg) {
		if (enabled) {
			Log.e(tag.getName(), msg);
		}
	}

	public static void logVerbose(Class tag, String msg) {
		if (enabled) {
			Log.v(tag.getName(), msg);
		}
	}

	public static void logInfo(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	public static void logDebug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void logError(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}

	public static void logVerbose(String tag, String msg) {
		if (enabled) {
			Log.v(tag, msg);
		}
	}

	/**
	 * Logs exactly as logVerbose(String, String) does.
	 */
	public static void logVerbose2(String tag, String text){
		if (enabled){
			android.util.Log.v(tag, text);
		}
	}

	public static void logException(Class tag, String msg, Exception ex) {
		if (enabled) {
			// Only the exception's message is logged, after a space, with no stack trace; a null
			// message prints as null.
			Log.e(tag.getName(), msg + " " + ex.getMessage());
		}
	}

	// Short names used across the app; they log like the methods above.

}
