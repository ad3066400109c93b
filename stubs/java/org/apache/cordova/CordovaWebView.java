/*
 * Stand-in for the customised Cordova fork that the indoor map pages were built against (its
 * CordovaInterface hands out the hosting fragment and the app listener, which the served
 * org.apache.cordova:framework does not). No web engine runs here; only what the callers use.
 */
package org.apache.cordova;

public interface CordovaWebView {
}
