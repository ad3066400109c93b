package com.yc.video.player;

/** Stand-in for the unserved YCVideoPlayer: saves and gives back the play position of a video. */
public abstract class ProgressManager {

    public abstract void saveProgress(String url, long progress);

    public abstract long getSavedProgress(String url);
}
