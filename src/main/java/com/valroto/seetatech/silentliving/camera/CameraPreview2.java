package com.valroto.seetatech.silentliving.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;

import com.valroto.seetatech.silentliving.config.CameraConfig;
import com.valroto.seetatech.silentliving.util.CameraUtil;

/**
 * Front-camera preview on a TextureView; each preview frame goes to the CameraPreviewCallback set
 * with setCameraCallbacks.
 */
public class CameraPreview2 extends TextureView implements TextureView.SurfaceTextureListener {

    private Camera camera;
    private CameraPreviewCallback callbacks;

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

    /** 打开相机（如未打开）并重新开始预览 */
    public void restartPreview() {
        if (camera == null && !openCamera()) {
            return;
        }
        try {
            if (getSurfaceTexture() != null) {
                camera.setPreviewTexture(getSurfaceTexture());
            }
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    if (callbacks != null) {
                        callbacks.onPreviewFrame(data, cam);
                    }
                }
            });
            camera.startPreview();
        } catch (Exception e) {
            if (callbacks != null) {
                callbacks.onError(-1);
            }
        }
    }

    /** 暂停预览，相机保持打开 */
    public void pausePreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void stopPreviewAndFreeCamera() {
        if (camera != null) {
            pausePreview();
            camera.release();
            camera = null;
        }
    }

    private boolean openCamera() {
        try {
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
            Camera.Size size = CameraUtil.findClosestSize(false, CameraConfig.PREVIEW_WIDTH,
                    CameraConfig.PREVIEW_HEIGHT, parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            return true;
        } catch (Exception e) {
            camera = null;
            if (callbacks != null) {
                callbacks.onError(-1);
            }
            return false;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (camera != null) {
            restartPreview();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stopPreviewAndFreeCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
