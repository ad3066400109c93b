/*
 * Posts a short toast to the activity's UI thread, so any thread may call it; a context that is
 * not an Activity fails the cast.
 */
package cn.org.bjca.signet.component.ocr.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	public static void showToast(final Context context, final String message) {
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
