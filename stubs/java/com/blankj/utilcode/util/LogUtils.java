/*
 * Tags each line with the caller's simple class name, taken from stack frame 2 (callerTag, e,
 * caller).
 */
package com.blankj.utilcode.util;

import android.util.Log;

/** Stand-in for AndroidUtilCode's LogUtils: logs at error level, tagged with the caller's class. */
public final class LogUtils {

    private LogUtils() {
    }

    public static void e(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(content);
        }
        Log.e(callerTag(), sb.toString());
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String name = trace.length > 2 ? trace[2].getClassName() : "LogUtils";
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
