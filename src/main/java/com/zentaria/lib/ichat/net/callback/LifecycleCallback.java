/*
 * Listener with separate hooks for a request finishing or failing.
 */
package com.zentaria.lib.ichat.net.callback;

public interface LifecycleCallback {
    void onComplete();

    void onFailed();
}
