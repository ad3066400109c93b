/*
 * Stand-in for the customised Cordova fork that the indoor map pages were built against (its
 * CordovaInterface hands out the hosting fragment and the app listener, which the served
 * org.apache.cordova:framework does not). No web engine runs here; only what the callers use.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velsanix.map.interfaces.MessageCallback;
import com.velsanix.map.interfaces.StringListListener;
import com.velsanix.navigation.messaging.MessagePlugin;
import com.velsanix.navigation.plugins.bridge.PositionPlugin;
import com.velsanix.navigation.plugins.location.IndoorLocation;

/**
 * The fork's page host: a web view in the given container, and the plugins that register
 * themselves on it when they start (mMessagePlugin, mJSBridge and mIndoorLocation are set by the
 * plugins' initialize).
 */
public class CordovaFragment extends Fragment {
    public MessagePlugin mMessagePlugin;
    public PositionPlugin mJSBridge;
    public IndoorLocation mIndoorLocation;

    private Activity activity;
    private StringListListener listener;
    private WebView webView;

    public static CordovaFragment newInstance(Bundle args) {
        CordovaFragment fragment = new CordovaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Builds the web view in the container and starts the bridge plugin. */
    public void initFragment(Activity activity, Bundle args, ViewGroup container, StringListListener listener) {
        this.activity = activity;
        this.listener = listener;
        webView = new WebView(container.getContext());
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Host host = new Host();
        new PositionPlugin().initialize(host, null);
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void unloadView() {
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }

    /** What the plugins see as their Cordova interface. */
    private class Host implements CordovaInterface {
        @Override
        public Activity getActivity() { return activity; }

        @Override
        public Fragment getFragment() { return CordovaFragment.this; }

        @Override
        public StringListListener getCommonInvokeInterface() { return listener; }

        @Override
        public Context getContext() { return activity; }

        /** The host is given no message listener. */
        @Override
        public MessageCallback getMessageCallback() { return null; }
    }
}
