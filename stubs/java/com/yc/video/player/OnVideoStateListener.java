package com.yc.video.player;

/**
 * Stand-in for the unserved YCVideoPlayer: player mode and play state changes. Play states are the
 * VideoPlayer.STATE_* numbers (2 prepared, 3 playing, 4 paused, 5 completed, -1 error).
 */
public interface OnVideoStateListener {

    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
