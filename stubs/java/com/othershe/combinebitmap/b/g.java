package com.othershe.combinebitmap.b;

import android.content.Context;

/** Stand-in for the unserved CombineBitmap library's units helper: dp to pixels. */
public class g {

    public static int a(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
