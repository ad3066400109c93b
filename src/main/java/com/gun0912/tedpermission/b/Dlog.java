package com.gun0912.tedpermission.b;

public class a_2 {

    static final String a = "tedpark";

    // The logging methods below are intentionally no-ops.

    public static void a(String msg) {
    }

    public static void b(String msg) {
    }

    public static void c(String msg) {
    }

    public static void d(String msg) {
    }

    public static void e(String msg) {
    }

    /**
     * Prefixes the message with the caller's file and method name.
     */
    public static String f(String msg) {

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
