package com.gun0912.tedpermission.a;

import android.os.Handler;
import android.os.Looper;

import com.event.core.EventDispatcher;

/**
 * Delivers posted events on the main thread.
 */
public final  class a_2 extends EventDispatcher {

    private static a_2 b;

    private final Handler c = new Handler(Looper.getMainLooper());

    public static a_2 a() {
        if (b == null) {
            b = new a_2();
        }
        return b;
    }

    @Override
    public void a(final Object obj) {

        // On the main thread the event is dispatched directly; from any other thread it is
        // re-posted to the main looper, so super.a only ever runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.a(obj);
        } else {
            // Re-post from the main thread
            c.post(new Runnable() {
                @Override
                public void run() {
                    // This runs on the main thread, so the re-entry takes the direct branch.
                    a_2.a().a(obj);
                }
            });
        }
    }
}
