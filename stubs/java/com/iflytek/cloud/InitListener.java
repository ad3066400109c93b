package com.iflytek.cloud;

/** Stand-in for the unserved iFlytek MSC speech SDK: told the engine's init result code. */
public interface InitListener {
    void onInit(int code);
}
