package com.valroto.seetatech.silentliving.camera;

import android.hardware.Camera;

/**
 * Receives the preview frames (NV21) of a CameraPreview2, and the error when the camera can't be
 * opened or started.
 */
public interface CameraPreviewCallback {

    void onPreviewFrame(byte[] data, Camera camera);

    void onError(int status);
}
