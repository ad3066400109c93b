/*
 * Stand-in for the customised Cordova fork that the indoor map pages were built against (its
 * CordovaInterface hands out the hosting fragment and the app listener, which the served
 * org.apache.cordova:framework does not). No web engine runs here; only what the callers use.
 */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

/** The fork's obfuscated CordovaPlugin: a(k,p) initialize, a(action,args,cb) execute, a() pause, b() destroy. */
public class m {
    public k cordova;
    public p webView;

    public void a(k cordova, p webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    public boolean a(String action, JSONArray args, b callbackContext) throws JSONException {
        return false;
    }

    public void a() {
    }

    public void b() {
    }
}
