package com.evvavio.utlis;

import android.content.Context;

/**
 * Short message as a toast (the short-named form used by the training pages).
 */
public class h extends ToastHelper {

	public static void a(Context context, String message) {
		showToast(context, message);
	}
}
