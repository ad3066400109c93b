package com.zentaria.crash;

import android.content.Context;
import android.os.Looper;

/**
 * Keeps the process alive after an uncaught exception: a crash on a worker thread only reaches the
 * handler; a crash on the main thread makes the guard run the main loop itself (safe mode), so the
 * exceptions after it go to the handler instead of ending the app.
 */
public final class CrashGuard {

    private static ExceptionHandler sHandler;

    private static boolean sInstalled;

    private static boolean sSafeMode;

    private CrashGuard() {
    }

    public static synchronized void install(Context context, ExceptionHandler handler) {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        sHandler = handler;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                sHandler.uncaughtExceptionHappened(t, e);
                if (t == Looper.getMainLooper().getThread()) {
                    checkBlackScreen(e);
                    safeMode();
                }
            }
        });
    }

    public static boolean isSafeMode() {
        return sSafeMode;
    }

    private static void safeMode() {
        sSafeMode = true;
        sHandler.enterSafeMode();
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                checkBlackScreen(e);
                sHandler.exceptionHandled(e);
            }
        }
    }

    /** A crash inside a frame or an activity's launch leaves the screen unpainted. */
    private static void checkBlackScreen(Throwable e) {
        for (StackTraceElement element : e.getStackTrace()) {
            String cls = element.getClassName();
            String method = element.getMethodName();
            if (("android.view.Choreographer".equals(cls) && "doFrame".equals(method))
                    || ("android.app.ActivityThread".equals(cls) && method.startsWith("handleLaunchActivity"))) {
                sHandler.mayBeBlackScreen(e);
                return;
            }
        }
    }
}
