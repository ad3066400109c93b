/*
 * All three converters go through dip2px, which multiplies dp by the display density and rounds to
 * whole pixels.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels for the given context's display.
 */
public class DensityUtils {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5.0, so 5 pixels.
		return (int) (dp * getDisplayMetrics(context).density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}
}
