package mlxy.utils;

import android.content.Context;

/** Stand-in for the unserved mlxy utility library's dimension helper (obfuscated c). */
public final class c {

    private c() {
    }

    /** dp to pixels, rounded. */
    public static int a(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
