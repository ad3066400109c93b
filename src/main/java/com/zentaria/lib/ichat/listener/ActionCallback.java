/*
 * Single-method callback signalling that an action has finished, with no result attached.
 */
package com.zentaria.lib.ichat.listener;

public interface ActionCallback {
    void onComplete();
}
