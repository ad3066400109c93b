package com.zentaria.irecruit.videoplayer.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.videoplayer.aty.FaceTimeActivity;
import com.yc.video.player.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom control of a course video (the only one; ClarityActivity removes the default bar). Once a
 * second it shows the play progress, saves the play position under "euid,courseId,coursewareId"
 * (the key ClarityActivity resumes from) and, when playback passes one of the face-check times
 * (seconds), pauses the video and opens FaceTimeActivity with that time as "position". The result
 * comes back to ClarityActivity as a MessageEvent, which removes a passed time with setFacetime.
 */
public class DefinitionControlView extends LinearLayout {

    public interface OnRateSwitchListener {
        void onRateSwitch(String url);
    }

    private static final long POLL_MILLIS = 1000;

    private final String positionKey;
    private final SeekBar seekBar;
    private List<String> faceTime = new ArrayList<>();
    private OnRateSwitchListener onRateSwitchListener;
    private long lastPosition = -1;
    private boolean dragging;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            update();
            postDelayed(this, POLL_MILLIS);
        }
    };

    public DefinitionControlView(Context context, String courseId, String coursewareId) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        positionKey = AppPreferences.getEuidNew(context) + "," + courseId + "," + coursewareId;
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                VideoPlayer player = findPlayer();
                if (player != null) {
                    player.seekTo(bar.getProgress());
                }
            }
        });
    }

    public void setFacetime(List<String> timeList) {
        this.faceTime = timeList;
    }

    public List<String> getFaceTime() {
        return faceTime;
    }

    /** Whether the user may drag the progress bar (courses with FastForward 1 may not). */
    public void isCanchangeprogress(boolean canChange) {
        seekBar.setEnabled(canChange);
    }

    /** Each course video is offered in one clarity only, so no switch is offered yet. */
    public void setOnRateSwitchListener(OnRateSwitchListener listener) {
        this.onRateSwitchListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(poll, POLL_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(poll);
        super.onDetachedFromWindow();
    }

    private void update() {
        VideoPlayer player = findPlayer();
        if (player == null) {
            return;
        }
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        seekBar.setMax((int) duration);
        if (!dragging) {
            seekBar.setProgress((int) position);
        }
        if (position <= 0) {
            return;
        }
        // A finished video starts from the beginning next time.
        AppPreferences.setIntPref(getContext(), positionKey, duration > 0 && position >= duration ? 0 : (int) position);
        // Only a running video is checked: while a check has paused it, the position stands still.
        boolean playing = lastPosition >= 0 && position != lastPosition;
        lastPosition = position;
        if (!playing || faceTime == null) {
            return;
        }
        for (String time : faceTime) {
            if (reached(time, position)) {
                player.pause();
                Intent intent = new Intent(getContext(), FaceTimeActivity.class);
                intent.putExtra("position", time);
                getContext().startActivity(intent);
                return;
            }
        }
    }

    private static boolean reached(String time, long positionMillis) {
        try {
            return positionMillis >= Float.parseFloat(time.trim()) * 1000;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private VideoPlayer findPlayer() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof VideoPlayer)) {
            parent = parent.getParent();
        }
        return (VideoPlayer) parent;
    }
}
