package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for the unserved iFlytek MSC speech SDK: dictation. No engine: startListening answers ErrorCode.ERROR_NO_ENGINE. */
public class SpeechRecognizer extends Engine {

    private SpeechRecognizer(InitListener listener) {
        super(listener);
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    public int startListening(RecognizerListener listener) {
        return ErrorCode.ERROR_NO_ENGINE;
    }

    public void stopListening() {
    }

    public void cancel() {
    }

    public boolean isListening() {
        return false;
    }
}
