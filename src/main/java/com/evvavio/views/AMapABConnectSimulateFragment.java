/*
 * Simulated form of the two-point walk screen. It ends navigation by itself 10 seconds after the
 * route loads, unless the user stops it first or the fragment is destroyed.
 */
package com.evvavio.views;

import android.os.Bundle;
import android.os.Handler;

import com.evvavio.control.NaviManager;

public class AMapABConnectSimulateFragment extends AMapABConnectNaviFragment {
    Handler simulateHandler = null;
    Runnable stopRunnable = null;

    /**
     * Besides stopping navigation, it cancels the pending timer and clears both fields, so a
     * manual stop prevents the timed one from running later.
     */
    @Override
    public void stopNavigation() {
        NaviManager.getInstance().stopNavi();
        if (simulateHandler != null) {
            simulateHandler.removeCallbacks(stopRunnable);
            simulateHandler = null;
            stopRunnable = null;
        }
    }

    /**
     * 10秒结束模拟
     */
    @Override
    public void loadBundle(Bundle arguments) {
        super.loadBundle(arguments);
        // The null check keeps a second loadBundle from scheduling another timer. new Handler()
        // binds to the calling thread's Looper.
        if (simulateHandler == null) {
            simulateHandler = new Handler();
            stopRunnable = new Runnable() {
                @Override
                public void run() {
                    stopNavigation();
                }
            };
            simulateHandler.postDelayed(stopRunnable, 10000);
        }

    }

    @Override
    public void onDestroy() {
        // Cancels the timer so stopNavigation cannot run after the fragment is gone.
        if (simulateHandler != null) {
            simulateHandler.removeCallbacks(stopRunnable);
            simulateHandler = null;
            stopRunnable = null;
        }
        super.onDestroy();
    }
}
