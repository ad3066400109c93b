package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for the unserved iFlytek MSC speech SDK: text to speech. No engine: startSpeaking answers ErrorCode.ERROR_NO_ENGINE. */
public class SpeechSynthesizer extends Engine {

    private SpeechSynthesizer(InitListener listener) {
        super(listener);
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(listener);
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        return ErrorCode.ERROR_NO_ENGINE;
    }

    public boolean isSpeaking() {
        return false;
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public void stopSpeaking() {
    }
}
