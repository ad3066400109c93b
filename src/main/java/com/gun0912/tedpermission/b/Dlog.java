package com.gun0912.tedpermission.b;

public class Dlog {

    static final String TAG = "tedpark";

    // The logging methods below are intentionally no-ops.

    public static void e(String msg) {
    }

    public static void w(String msg) {
    }

    public static void i(String msg) {
    }

    public static void d(String msg) {
    }

    public static void v(String msg) {
    }

    /**
     * Prefixes the message with the caller's file and method name.
     */
    public static String buildLogMsg(String msg) {

        // The index depends on how many frames lie between getStackTrace and the intended caller;
        // adding or removing a wrapper call shifts the reported frame.
        StackTraceElement callerInfo = Thread.currentThread().getStackTrace()[4];
        StringBuilder builder = new StringBuilder();
        String method = callerInfo.getMethodName();
        String className = callerInfo.getFileName().replace(".java", "");

        // No separator follows the bracket, e.g. "[Foo::bar]done".
        return builder.append("[").append(className).append("::").append(method).append("]").append(msg).toString();
    }

}
