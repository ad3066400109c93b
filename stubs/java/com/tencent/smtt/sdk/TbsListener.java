package com.tencent.smtt.sdk;

/** Stand-in for the Tencent X5 (TBS) SDK's kernel download/install listener (no kernel here: never called). */
public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int percent);
}
