/*
 * Stand-in for the customised Cordova fork that the indoor map pages were built against (its
 * CordovaInterface hands out the hosting fragment and the app listener, which the served
 * org.apache.cordova:framework does not). No web engine runs here; only what the callers use.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.velsanix.map.interfaces.MessageCallback;
import com.velsanix.map.interfaces.StringListListener;

/** getActivity() and getContext() the activity, getFragment() the hosting fragment, getMessageCallback() the app listener. */
public interface CordovaInterface {
    Activity getActivity();

    Context getContext();

    Fragment getFragment();

    StringListListener getCommonInvokeInterface();

    MessageCallback getMessageCallback();
}
