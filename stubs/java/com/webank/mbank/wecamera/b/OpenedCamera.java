package com.webank.mbank.wecamera.b;

/** Stand-in for the unserved WeCamera SDK: an opened camera; cameraId() gives its camera id. */
public class OpenedCamera {
    private final int cameraId;

    public OpenedCamera(int cameraId) {
        this.cameraId = cameraId;
    }

    public int cameraId() {
        return cameraId;
    }
}
