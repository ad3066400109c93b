/*
 * Gives feedback on a read code: one short tone on the music stream and a vibration. The tone
 * generator is created on the first beep and kept until close, and both methods are synchronized
 * so a beep cannot overlap its release.
 */
package com.zentaria.irecruit.zxing.tools;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps (unless the phone is silent or on vibrate) and vibrates briefly when a code is read.
 */
public final class BeepManager {

    private static final int BEEP_DURATION_MS = 150;
    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // Lets the volume keys on this screen adjust the music stream the tone plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Only normal ringer mode plays the tone; silent and vibrate modes skip it but still
        // vibrate.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates on every call whatever the ringer mode.
        vibrator.vibrate(VIBRATE_DURATION_MS);
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            // Cleared so a later beep creates a fresh generator instead of using the released one.
            toneGenerator = null;
        }
    }
}
