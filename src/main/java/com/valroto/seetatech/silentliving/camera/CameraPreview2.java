/*
 * Runs the front camera's preview on this TextureView and passes each preview frame to the
 * registered CameraPreviewCallback. restartPreview opens the camera on first use and starts the
 * preview, and wanted records that a preview was asked for, so onSurfaceTextureAvailable can
 * attach the texture if it appears later. pausePreview stops the frames but keeps the camera open;
 * stopPreviewAndFreeCamera also releases it, and a destroyed surface triggers that. Open failures
 * are reported as ERROR_OPEN through onError, and preview start failures as ERROR_PREVIEW through
 * onPreviewError.
 */
package com.valroto.seetatech.silentliving.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;

import com.valroto.seetatech.silentliving.config.CameraConfig;
import com.valroto.seetatech.silentliving.util.CameraUtil;

/**
 * Front-camera preview on a TextureView. Each preview frame (NV21) goes to the callbacks; the
 * camera is opened when the surface is there and the preview has been (re)started.
 */
public class CameraPreview2 extends TextureView implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {

    /**
     * Codes passed to the callbacks: ERROR_OPEN comes from openCamera, ERROR_PREVIEW from an
     * exception while the preview is started.
     */
    public static final int ERROR_OPEN = 1;
    public static final int ERROR_PREVIEW = 2;

    private Camera camera;
    private CameraPreviewCallback callbacks;
    /**
     * True from restartPreview until pausePreview; it is read only when the surface becomes
     * available.
     */
    private boolean wanted;

    public CameraPreview2(Context context) {
        this(context, null);
    }

    public CameraPreview2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setCameraCallbacks(CameraPreviewCallback callbacks) {
        this.callbacks = callbacks;
    }

    /** Opens the camera if needed and (re)starts the preview and the frame delivery. */
    public void restartPreview() {
        wanted = true;
        // A failed open leaves wanted true, so a later available surface makes restartPreview try
        // to open the camera again.
        if (camera == null && !openCamera()) {
            return;
        }
        try {
            // Before the surface exists, the preview starts without a texture;
            // onSurfaceTextureAvailable calls this method again to attach it.
            if (getSurfaceTexture() != null) {
                camera.setPreviewTexture(getSurfaceTexture());
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            if (callbacks != null) {
                callbacks.onPreviewError(ERROR_PREVIEW);
            }
        }
    }

    /** Stops the preview and the frames; the camera stays open. */
    public void pausePreview() {
        wanted = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void stopPreviewAndFreeCamera() {
        pausePreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private boolean openCamera() {
        try {
            // Stays 0 when no camera faces front, so the first camera is used instead.
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                    break;
                }
            }
            camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = CameraUtil.findClosestSize(false, CameraConfig.PREVIEW_WIDTH, CameraConfig.PREVIEW_HEIGHT,
                    parameters.getSupportedPreviewSizes());
            // When no size is found, the camera's default preview size is kept.
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            // Fixed at 90 degrees, whatever the display rotation is.
            camera.setDisplayOrientation(90);
            return true;
        } catch (Exception e) {
            // A later step can throw after Camera.open succeeded, so the opened camera is released
            // here rather than left held.
            if (camera != null) {
                camera.release();
            }
            camera = null;
            if (callbacks != null) {
                callbacks.onError(ERROR_OPEN);
            }
            return false;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (callbacks != null) {
            callbacks.onPreviewFrame(data, camera);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (wanted) {
            restartPreview();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // This also clears wanted, so a new surface does not restart the preview until
        // restartPreview is called again; returning true lets the TextureView release the
        // SurfaceTexture.
        stopPreviewAndFreeCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
