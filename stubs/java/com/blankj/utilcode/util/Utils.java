package com.blankj.utilcode.util;

import android.app.Application;

/**
 * Stand-in for the AndroidUtilCode library (the only served version, 1.30.7, is AndroidX-based):
 * finds the running Application through ActivityThread, as the library does when not initialised.
 */
public final class Utils {

    private Utils() {
    }

    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
