package com.yc.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.yc.video.config.VideoPlayerConfig;
import com.yc.video.ui.view.BasisVideoController;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the unserved YCVideoPlayer's player view: plays the address with the platform's
 * VideoView, starts from the builder's skip position or the global ProgressManager's saved one,
 * saves the position on pause and release, and reports play states to its listeners and the
 * global BuriedPointEvent.
 */
public class VideoPlayer extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    private final VideoView videoView;
    private final List<OnVideoStateListener> listeners = new ArrayList<>();
    private String url;
    private int startPosition;
    private int screenScaleType;
    private int state = STATE_IDLE;
    private BasisVideoController controller;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            if (startPosition > 0) {
                videoView.seekTo(startPosition);
            }
            if (state != STATE_PAUSED) {
                videoView.start();
                setState(STATE_PLAYING);
            }
        });
        videoView.setOnCompletionListener(mp -> {
            setState(STATE_COMPLETED);
            VideoPlayerConfig config = VideoViewManager.getConfig();
            if (config != null && config.buriedPointEvent != null) {
                config.buriedPointEvent.playerCompletion(url);
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * In this stub the scale type is only stored and never applied to the VideoView, unlike the
     * library, whose player scales its render view by it.
     */
    public void setScreenScaleType(int type) {
        this.screenScaleType = type;
    }

    public void setController(BasisVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoBuilder(VideoPlayerBuilder builder) {
        this.startPosition = builder.skipPositionWhenPlay;
    }

    public void addOnStateChangeListener(OnVideoStateListener listener) {
        listeners.add(listener);
    }

    public void removeOnStateChangeListener(OnVideoStateListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (url == null) {
            return;
        }
        VideoPlayerConfig config = VideoViewManager.getConfig();
        if (startPosition <= 0 && config != null && config.progressManager != null) {
            startPosition = (int) config.progressManager.getSavedProgress(url);
        }
        if (config != null && config.buriedPointEvent != null) {
            config.buriedPointEvent.playerIn(url);
        }
        setState(STATE_PREPARING);
        videoView.setVideoPath(url);
    }

    public void replay(boolean resetPosition) {
        if (resetPosition) {
            startPosition = 0;
        }
        start();
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        saveProgress();
        setState(STATE_PAUSED);
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            videoView.start();
            setState(STATE_PLAYING);
        }
    }

    public void release() {
        saveProgress();
        videoView.stopPlayback();
        VideoPlayerConfig config = VideoViewManager.getConfig();
        if (config != null && config.buriedPointEvent != null) {
            config.buriedPointEvent.playerDestroy(url);
        }
        setState(STATE_IDLE);
    }

    /**
     * Always false in this stub; the library's player handles the back key itself, leaving full
     * screen and returning true when it is in full screen.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void seekTo(long position) {
        if (state >= STATE_PREPARED) {
            videoView.seekTo((int) position);
        }
    }

    public long getDuration() {
        return state >= STATE_PREPARED ? videoView.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return state >= STATE_PREPARED ? videoView.getCurrentPosition() : 0;
    }

    private void saveProgress() {
        VideoPlayerConfig config = VideoViewManager.getConfig();
        if (url != null && state >= STATE_PREPARED && config != null && config.progressManager != null) {
            config.progressManager.saveProgress(url, state == STATE_COMPLETED ? 0 : getCurrentPosition());
        }
    }

    private void setState(int newState) {
        state = newState;
        for (OnVideoStateListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(newState);
        }
    }
}
