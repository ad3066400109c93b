package com.zentaria.lib.ichat.net;

import com.zentaria.lib.ichat.MoApplication;

/**
 * Settings of the chat network layer: the application it runs in and the gateway address.
 * MoApplication sets them up with init(app).setBaseUrl(url).build().
 */
public class NetConfigs {

    private static MoApplication context;
    private static String baseUrl;

    private NetConfigs() {
    }

    public static NetConfigs init(MoApplication app) {
        context = app;
        return new NetConfigs();
    }

    public NetConfigs setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    /** Ends the set-up; the settings take effect at once. */
    public void build() {
    }

    public static MoApplication getContext() {
        return context;
    }

    public static MoApplication getAppContext() {
        return context;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
