package mlxy.utils;

import android.content.Context;

/** Stand-in for the unserved mlxy utility library's dimension helper (Dev). */
public final class Dev {

    private Dev() {
    }

    /** dp to pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
