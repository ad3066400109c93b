/*
 * Listener receiving the String body of a successful request.
 */
package com.zentaria.lib.ichat.net.callback;

public interface StringCallback {
    void onSuccess(String result);
}
