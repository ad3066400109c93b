package com.othershe.combinebitmap.helper;

import android.content.Context;

/** Stand-in for the unserved CombineBitmap library's units helper: dp to pixels. */
public class Utils {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
