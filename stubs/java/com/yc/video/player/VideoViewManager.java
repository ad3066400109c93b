package com.yc.video.player;

import com.yc.video.config.VideoPlayerConfig;

/** Stand-in for the unserved YCVideoPlayer: holds the global player settings. */
public final class VideoViewManager {

    private static VideoPlayerConfig config;

    private VideoViewManager() {
    }

    public static void setConfig(VideoPlayerConfig playerConfig) {
        config = playerConfig;
    }

    public static VideoPlayerConfig getConfig() {
        return config;
    }
}
