package com.umeng.socialize.common;

/** Stand-in for the unserved Umeng U-Share SDK: its worker setting (the stand-in shares nothing). */
public final class QueuedWork {

    public static boolean isUseThreadPool = true;

    private QueuedWork() {
    }
}
