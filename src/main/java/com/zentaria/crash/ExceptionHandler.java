package com.zentaria.crash;

/**
 * What the app does with a crash that CrashGuard caught. Each hook is reached through the final
 * method of the same meaning, which swallows whatever the hook itself throws.
 */
public abstract class ExceptionHandler {

    final void uncaughtExceptionHappened(Thread thread, Throwable e) {
        try {
            onUncaughtExceptionHappened(thread, e);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    final void exceptionHandled(Throwable e) {
        try {
            onExceptionHandled(e);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    final void mayBeBlackScreen(Throwable e) {
        try {
            onMayBeBlackScreen(e);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    final void enterSafeMode() {
        try {
            onEnterSafeMode();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /** A thread died of e (for the main thread, just before the guard takes over its loop). */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable e);

    /** The guard's own main loop caught e and goes on. */
    protected abstract void onExceptionHandled(Throwable e);

    /** e broke drawing or an activity's start, so the screen may stay black. */
    protected abstract void onMayBeBlackScreen(Throwable e);

    /** The main thread crashed once: from now on the guard runs its loop. */
    protected abstract void onEnterSafeMode();
}
