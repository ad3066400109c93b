/*
 * Shows toasts through one shared Toast object that is created on first use and then reused, so a
 * new message replaces the text of the current toast instead of stacking another. Only the first
 * creation sets the duration; later calls to show, showLong or the length overload change only the
 * text, so a showLong after a show stays short.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    public static void show(Context ctx, CharSequence text) {
        if (toast == null) {
            // The application context from the first call stays with the toast for as long as it exists.
            toast = Toast.makeText(ctx.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void show(Context ctx, int resId) {
        if (toast == null) {
            toast = Toast.makeText(ctx.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    public static void showLong(Context ctx, CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(ctx.getApplicationContext(), text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }


    public static void show(Context ctx, CharSequence text,int length) {
        if (toast == null) {
            toast = Toast.makeText(ctx.getApplicationContext(), text, length);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * Hides the toast but keeps the object, so the next show call reuses it.
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
