package com.evrozo.android.activity;

import android.app.Activity;
import android.media.MediaPlayer;

import com.evrozo.android.cameraview.R;

/** Plays the beep when a card is recognised; the player lives while the camera screen is resumed. */
public class CameraLifecycleHelper {
    private final Activity activity;
    private MediaPlayer beep;

    public CameraLifecycleHelper(Activity activity) {
        this.activity = activity;
    }

    public void resume() {
        if (beep == null) {
            // Null when the sound can't be loaded; recognition then goes on silently.
            beep = MediaPlayer.create(activity, R.raw.beep);
        }
    }

    public void pause() {
        if (beep != null) {
            beep.release();
            beep = null;
        }
    }

    public void onDecoded() {
        if (beep != null) {
            beep.start();
        }
    }
}
