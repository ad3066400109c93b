/*
 * Shows short messages through one shared Toast. Every show method cancels the Toast that is on
 * screen, builds a new one from the application context and shows it, so a new message replaces
 * the old one rather than queuing behind it. cancelToast hides the current one.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Holds only the Toast shown last; each show call replaces it. It is built from the
     * application context, so this static field does not keep an Activity alive.
     */
    private static Toast toast;

    public static void showToast(Context context, CharSequence msg) {
        // Null or empty text returns early and leaves any Toast on screen untouched.
        if (msg == null || "".equals(msg.toString()))
            return;
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            // Cancelling first hides a message still on screen, so rapid calls show only the
            // newest text.
            toast.cancel();
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * The resource variants have no empty check: whatever the resId points to is shown.
     */
    public static void showToastRes(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        }
        toast.show();
    }


    public static void showLongToast(Context context, CharSequence msg) {
        if (msg == null || "".equals(msg.toString()))
            return;
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        } else {
            toast.cancel();
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static void showLongToastRes(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
        } else {
            toast.cancel();
            toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**
     * duration is passed straight to makeText, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showToastDuration(Context context, CharSequence msg, int duration) {
        if (msg == null || "".equals(msg.toString()))
            return;
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            toast.cancel();
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        }
        toast.show();
    }

    public static void showToastResDuration(Context context, int resId, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), resId, duration);
        } else {
            toast.cancel();
            toast = Toast.makeText(context.getApplicationContext(), resId, duration);
        }
        toast.show();
    }

    public static void showToastWithGravity(Context context, CharSequence msg, int gravity) {
        if (msg == null || "".equals(msg.toString()))
            return;
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg,  Toast.LENGTH_SHORT);
            // Gravity is applied with zero x and y offsets, and only to this Toast; the next show
            // from another method uses the default position.
            toast.setGravity(gravity, 0, 0);
        } else {
            toast.cancel();
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }


    /**
     * The field keeps the cancelled Toast; the next show call cancels it again and then replaces
     * it.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
