/*
 * Wraps Toast creation so callers can show a message for the long duration in one call.
 */
package com.evvavio.utlis;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	public static void showToast(Context context, String message)
	{
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.show();
	}
}
