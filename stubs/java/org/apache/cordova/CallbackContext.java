/*
 * Stand-in for the customised Cordova fork that the indoor map pages were built against (its
 * CordovaInterface hands out the hosting fragment and the app listener, which the served
 * org.apache.cordova:framework does not). No web engine runs here; only what the callers use.
 */
package org.apache.cordova;

import org.json.JSONObject;

public class CallbackContext {
    /** There is no page to answer here; the result is dropped. */
    public void sendPluginResult(PluginResult result) { }

    public void success() { sendPluginResult(new PluginResult(PluginResult.Status.OK, "")); }

    public void success(int message) { sendPluginResult(new PluginResult(PluginResult.Status.OK, message)); }

    public void success(JSONObject message) { sendPluginResult(new PluginResult(PluginResult.Status.OK, message)); }
    public void error(JSONObject message) { sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message)); }
}
