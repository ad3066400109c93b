package com.yc.video.config;

/**
 * Stand-in for the unserved YCVideoPlayer: the app's hook for playback events (tracking). The
 * stand-in player reports a start, a completion and a release with the video address.
 */
public interface BuriedPointEvent {

    void playerIn(String url);

    void playerCompletion(String url);

    void playerDestroy(String url);
}
