/*
 * Reads the screen width and height in pixels from the display metrics, and looks up the
 * platform's status bar height dimension.
 */
package com.zentaria.irecruit.view.FloatingView.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and status bar height for placing the floating views.
 */
public class ScreenUtils2 {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the dimension up by name in the android package. An id of 0 means the resource is
        // absent, and the height is then 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
