/*
 * Static helpers that hold the application Context, hash a string to MD5 hex and convert dp to
 * pixels; init must run before getAppContext, which otherwise throws.
 */
package com.zentaria.lib.ichat.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.security.MessageDigest;

public final class AppUtils {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(@NonNull Context context) {
        // Only the application context is kept, never the passed Activity or Service, so the
        // static field does not pin a short-lived component.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        if (appContext == null) {
            throw new NullPointerException("u should init first");
        }
        return appContext;
    }

    /**
     * Returns 32 lowercase hex characters; each byte writes its high nibble then its low nibble,
     * so byte 0x0A gives "0a" and leading zeros are kept.
     */
    public static String md5(String pwd) throws Exception {
        // 得到一个信息摘要器
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] result = digest.digest(pwd.getBytes("UTF-8"));
        StringBuffer buffer = new StringBuffer();
        // 把每一个byte 做一个与运算 0xff;
        for (byte b : result) {
            // 与运算
            int number = b & 0xff;
            buffer.append(Character.forDigit((number & 0xf0) >> 4, 16));
            buffer.append(Character.forDigit((number & 0xf), 16));
        }

        return buffer.toString();
    }

    public static int dipToPx(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The result is truncated toward zero: for example, 1.5 dp at density 1.5 gives 2.25 and
        // returns 2.
        int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);

        return pxValue;
    }
}
