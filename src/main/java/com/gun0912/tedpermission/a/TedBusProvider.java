package com.gun0912.tedpermission.a;

import android.os.Handler;
import android.os.Looper;

import com.event.core.EventDispatcher;

/**
 * Delivers posted events on the main thread.
 */
public final  class TedBusProvider extends EventDispatcher {

    private static TedBusProvider instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static TedBusProvider getInstance() {
        if (instance == null) {
            instance = new TedBusProvider();
        }
        return instance;
    }

    @Override
    public void post(final Object obj) {

        // On the main thread the event is dispatched directly; from any other thread it is
        // re-posted to the main looper, so super.post only ever runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(obj);
        } else {
            // Re-post from the main thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This runs on the main thread, so the re-entry takes the direct branch.
                    TedBusProvider.getInstance().post(obj);
                }
            });
        }
    }
}
