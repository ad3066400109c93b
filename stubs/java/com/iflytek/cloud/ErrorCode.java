package com.iflytek.cloud;

/**
 * Stand-in for the unserved iFlytek MSC speech SDK: result codes. SUCCESS is 0; ERROR_NO_ENGINE is the stand-in's own
 * code for "no speech engine on this machine".
 */
public final class ErrorCode {

    public static final int SUCCESS = 0;
    public static final int ERROR_NO_ENGINE = 20999;

    private ErrorCode() {
    }
}
