package com.yc.videosqllite.manager;

import android.content.Context;

/** Stand-in for the unserved YCVideoPlayer position cache: its settings. */
public class CacheConfig {

    boolean effective;
    int type;
    Context context;
    int cacheMax;
    boolean log;

    public void setIsEffective(boolean effective) {
        this.effective = effective;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCacheMax(int cacheMax) {
        this.cacheMax = cacheMax;
    }

    public void setLog(boolean log) {
        this.log = log;
    }
}
