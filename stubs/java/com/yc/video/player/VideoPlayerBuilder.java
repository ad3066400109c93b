package com.yc.video.player;

/** Stand-in for the unserved YCVideoPlayer: per-player options (the position to start from). */
public class VideoPlayerBuilder {

    final int skipPositionWhenPlay;

    public VideoPlayerBuilder(Builder builder) {
        this.skipPositionWhenPlay = builder.skipPositionWhenPlay;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int skipPositionWhenPlay;

        public Builder skipPositionWhenPlay(int position) {
            this.skipPositionWhenPlay = position;
            return this;
        }
    }
}
