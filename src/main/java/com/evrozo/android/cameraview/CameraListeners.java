package com.evrozo.android.cameraview;

import android.graphics.Bitmap;

/** The callbacks that CameraView hands to its host. */
public final class CameraListeners {

    public interface OnCameraErrorListener {
        void onCameraError(Exception e, String errorCode);
    }

    public interface OnFocusLockedListener {
        void onFocusLocked();
    }

    public interface OnFrameBytesListener {
        /** An NV21 preview frame of w x h, taken at the given display rotation. */
        void onFrameBytes(byte[] data, int w, int h, int rotation);
    }

    public interface OnPictureTakenListener {
        /** The picture and the angle it must be turned back by (the host rotates by -degree). */
        void onPictureTaken(Bitmap bitmap, int degree);
    }

    public interface OnTurnCameraFailListener {
        void onTurnCameraFail(Exception e);
    }

    private CameraListeners() {
    }
}
