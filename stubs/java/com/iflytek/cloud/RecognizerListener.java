package com.iflytek.cloud;

import android.os.Bundle;

/** Stand-in for the unserved iFlytek MSC speech SDK: dictation callbacks. */
public interface RecognizerListener {

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onVolumeChanged(int volume, byte[] data);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
