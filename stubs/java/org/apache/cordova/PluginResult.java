/*
 * Stand-in for the customised Cordova fork that the indoor map pages were built against (its
 * CordovaInterface hands out the hosting fragment and the app listener, which the served
 * org.apache.cordova:framework does not). No web engine runs here; only what the callers use.
 */
package org.apache.cordova;

import org.json.JSONObject;

public class PluginResult {
    public enum Status { NO_RESULT, OK, ERROR }

    private final Status status;
    private final Object message;
    private boolean keepCallback = false;

    public PluginResult(Status status, String message) { this.status = status; this.message = message; }

    public PluginResult(Status status, JSONObject message) { this.status = status; this.message = message; }

    public PluginResult(Status status, int message) { this.status = status; this.message = message; }

    public void setKeepCallback(boolean b) { keepCallback = b; }

    public Status getStatus() { return status; }

    public Object getMessage() { return message; }

    public boolean getKeepCallback() { return keepCallback; }
}
