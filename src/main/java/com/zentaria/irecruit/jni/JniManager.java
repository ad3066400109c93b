/*
 * Loads the irecruitcommon native library once, when the class is initialised, and hands out one
 * instance, created on the first getInstance call, whose native methods return three strings and
 * an integer port.
 */
package com.zentaria.irecruit.jni;

/**
 * Common jni utils
 */
public class JniManager {
    private static final String TAG = JniManager.class.getSimpleName();

    private static JniManager instance;

    static {
        System.loadLibrary("irecruitcommon");
    }

    private JniManager() {

    }

    public static JniManager getInstance() {
        if (instance == null) {
            instance = new JniManager();
        }
        return instance;
    }

    public native String getCommonUrl();

    public native String getAesKey();

    public native String getDDPushUrl();

    public native int getDDPushServerPort();
}
