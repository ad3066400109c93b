package com.valroto.seetatech.silentliving.camera;

import android.hardware.Camera;

/**
 * Receives the preview frames of {@link CameraPreview2}. onError reports a camera that could not
 * be opened, onPreviewError a preview that could not be started (the codes are in CameraPreview2).
 */
public abstract class CameraPreviewCallback {

    public abstract void onPreviewFrame(byte[] data, Camera camera);

    public void onError(int error) {
    }

    public void onPreviewError(int error) {
    }
}
