/*
 * Opens the back camera and shows its preview turned to portrait. It also hands single preview
 * frames to a handler, one per request. `openDriver` must run first, since every other call checks
 * that `camera` is non-null and otherwise does nothing. `startPreview` and `stopPreview` keep the
 * `previewing` flag in step with the camera. That flag decides whether frame requests are taken.
 * `closeDriver` stops the preview before it releases the camera.
 */
package com.zentaria.iportal.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera for the scanner, shows its preview turned to portrait, and hands single
 * preview frames to a handler on request.
 */
public class CameraManager {

    private final CameraConfig config;
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context) {
        config = new CameraConfig(context);
    }

    public synchronized boolean isCameraOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // `Camera.open()` with no argument opens the first back-facing camera and returns null
            // when there is none, which is turned into the `IOException` below.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
        }
        camera.setPreviewDisplay(holder);
        // `readParameters` must run before `applyParameters`, because applying uses the preview
        // size that reading stores.
        config.readParameters(camera);
        config.applyParameters(camera);
        // The 90-degree rotation turns only the shown preview; frame data stays in the camera's
        // landscape layout.
        camera.setDisplayOrientation(90);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback keeps a pending frame request from firing after the
            // preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as a message: what = message, obj = the NV21 data,
     * arg1/arg2 = its width/height.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        // A request made while not previewing is dropped. Each accepted request delivers just one
        // frame, so a caller asks again for every frame it wants.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Point resolution = config.getCameraResolution();
                    // Width and height come from the chosen preview size, not from the frame
                    // itself.
                    handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
                }
            });
        }
    }

    public Point getCameraResolution() {
        return config.getCameraResolution();
    }
}
