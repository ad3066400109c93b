/*
 * Stand-in for the customised Cordova fork that the indoor map pages were built against (its
 * CordovaInterface hands out the hosting fragment and the app listener, which the served
 * org.apache.cordova:framework does not). No web engine runs here; only what the callers use.
 */
package org.apache.cordova;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velsanix.map.interfaces.MessageCallback;

/** The fork's obfuscated CordovaInterface: a() the activity, b() the hosting fragment, d() the app listener. */
public interface k {
    Context a();

    Fragment b();

    MessageCallback d();
}
