package com.mylhyl.acp;

import java.util.List;

/** Stand-in for the unserved Acp library (AcpListener): the outcome of a request. */
public interface AcpListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
