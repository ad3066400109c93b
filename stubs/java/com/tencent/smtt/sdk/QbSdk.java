package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent X5 (TBS) SDK's QbSdk, in place of the served tbssdk jar, whose X5 kernel can't be had here.
 * There is no kernel to download or load: initX5Environment reports on the main thread that the core
 * initialisation finished and that the X5 view was not loaded (false: the system WebView is used), and the kernel
 * version is 0. With no kernel to fetch, the download settings and the install listener change nothing.
 */
public class QbSdk {

    /** The initialisation callbacks. */
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Loaded);
    }

    public static void disableSensitiveApi() {
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
    }

    public static void setTbsListener(TbsListener tbsListener) {
    }

    /** The loaded X5 kernel's version: 0, no kernel here. */
    public static int getTbsVersion(Context context) {
        return 0;
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
