package com.evvavio.utlis;

import android.content.Context;

/**
 * Short messages to the user, shown as toasts.
 */
public class MessageUtils extends ToastHelper {

	public static void showMessage(Context context, String message) {
		showToast(context, message);
	}

	public static void show(Context context, String message) {
		showToast(context, message);
	}
}
