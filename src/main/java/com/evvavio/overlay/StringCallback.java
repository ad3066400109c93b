/*
 * Callback interface that delivers a single string result to its implementer.
 */
package com.evvavio.overlay;

/**
 * string callback
 */
public interface StringCallback {
    void onResult(String result);
}
