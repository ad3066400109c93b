package com.zentaria.lib.ichat.net.callback;

/**
 * Called when a request gets no reply at all (the same moment as {@link FailureCallback}).
 */
public interface FaultCallback {
    void onFault();
}
