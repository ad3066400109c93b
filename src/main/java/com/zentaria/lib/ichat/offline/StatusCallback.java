/*
 * Callback type that receives a single state string.
 */
package com.zentaria.lib.ichat.offline;

public interface StatusCallback {
    void onStatus(String state);
}
