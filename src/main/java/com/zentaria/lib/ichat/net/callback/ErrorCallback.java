/*
 * Listener for a request's error response, given a numeric code and message.
 */
package com.zentaria.lib.ichat.net.callback;

public interface ErrorCallback {
    void onError(int code, String msg);
}
