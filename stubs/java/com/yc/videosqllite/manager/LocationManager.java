package com.yc.videosqllite.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the unserved YCVideoPlayer position cache: the saved play position of a video
 * address, kept in the app's preferences while the cache is effective.
 */
public final class LocationManager {

    private static final LocationManager INSTANCE = new LocationManager();
    private CacheConfig config;

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public void init(CacheConfig config) {
        this.config = config;
    }

    public long get(String url) {
        if (config == null || !config.effective || config.context == null || url == null) {
            return 0;
        }
        SharedPreferences prefs = config.context.getSharedPreferences("video_location_cache", Context.MODE_PRIVATE);
        return prefs.getLong(url, 0);
    }
}
