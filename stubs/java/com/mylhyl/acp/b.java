package com.mylhyl.acp;

import java.util.List;

/** Stand-in for the unserved Acp library (obfuscated AcpListener): the outcome of a request. */
public interface b {

    void onGranted();

    void onDenied(List<String> permissions);
}
