package com.yc.video.config;

import android.content.Context;

import com.yc.kernel.factory.PlayerFactory;
import com.yc.video.player.ProgressManager;

/** Stand-in for the unserved YCVideoPlayer: the global player settings, made by its builder. */
public class VideoPlayerConfig {

    public final Context context;
    public final BuriedPointEvent buriedPointEvent;
    public final boolean logEnabled;
    public final PlayerFactory playerFactory;
    /**
     * Of these settings the stub VideoPlayer reads only buriedPointEvent and progressManager, so
     * the player factory, mobile network, audio focus, cutout and orientation settings take no
     * effect here, unlike in the library.
     */
    public final boolean playOnMobileNetwork;
    public final boolean enableAudioFocus;
    public final boolean adaptCutout;
    public final boolean enableOrientation;
    public final ProgressManager progressManager;

    private VideoPlayerConfig(Builder b) {
        context = b.context;
        buriedPointEvent = b.buriedPointEvent;
        logEnabled = b.logEnabled;
        playerFactory = b.playerFactory;
        playOnMobileNetwork = b.playOnMobileNetwork;
        enableAudioFocus = b.enableAudioFocus;
        adaptCutout = b.adaptCutout;
        enableOrientation = b.enableOrientation;
        progressManager = b.progressManager;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Context context;
        private BuriedPointEvent buriedPointEvent;
        private boolean logEnabled;
        private PlayerFactory playerFactory;
        private boolean playOnMobileNetwork = true;
        private boolean enableAudioFocus = true;
        private boolean adaptCutout;
        private boolean enableOrientation;
        private ProgressManager progressManager;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBuriedPointEvent(BuriedPointEvent event) {
            this.buriedPointEvent = event;
            return this;
        }

        public Builder setLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        public Builder setPlayerFactory(PlayerFactory factory) {
            this.playerFactory = factory;
            return this;
        }

        public Builder setPlayOnMobileNetwork(boolean play) {
            this.playOnMobileNetwork = play;
            return this;
        }

        public Builder setEnableAudioFocus(boolean enable) {
            this.enableAudioFocus = enable;
            return this;
        }

        public Builder setAdaptCutout(boolean adapt) {
            this.adaptCutout = adapt;
            return this;
        }

        public Builder setEnableOrientation(boolean enable) {
            this.enableOrientation = enable;
            return this;
        }

        public Builder setProgressManager(ProgressManager manager) {
            this.progressManager = manager;
            return this;
        }

        public VideoPlayerConfig build() {
            return new VideoPlayerConfig(this);
        }
    }
}
