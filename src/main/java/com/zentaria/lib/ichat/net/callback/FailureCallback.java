/*
 * Parameterless listener invoked when a request fails without any response.
 */
package com.zentaria.lib.ichat.net.callback;

public interface FailureCallback {
    void onFailure();
}
