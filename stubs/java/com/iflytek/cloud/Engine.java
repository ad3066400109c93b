package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the iFlytek stand-in: the cloud and local speech engines cannot be had here, so the init
 * listener is told ERROR_NO_ENGINE on the main thread and every start answers ERROR_NO_ENGINE.
 */
abstract class Engine {

    final Map<String, String> parameters = new HashMap<>();

    Engine(InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.ERROR_NO_ENGINE));
        }
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public boolean destroy() {
        parameters.clear();
        return true;
    }
}
