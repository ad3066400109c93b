package com.iflytek.cloud;

/** Stand-in for the unserved iFlytek MSC speech SDK: one recognition result as the engine's JSON text. */
public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
