package com.webank.mbank.wecamera.b;

/** Stand-in for the unserved WeCamera SDK: an opened camera; b() gives its camera id. */
public class d {
    private final int a;

    public d(int cameraId) {
        this.a = cameraId;
    }

    public int b() {
        return a;
    }
}
