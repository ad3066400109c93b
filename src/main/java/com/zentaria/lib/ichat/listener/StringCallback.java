/*
 * Single-method callback that hands one string result back to the caller.
 */
package com.zentaria.lib.ichat.listener;

public interface StringCallback {
    void onResult(String result);
}
