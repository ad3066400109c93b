package com.evrozo.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import java.util.Set;

/**
 * Camera control behind CameraView: opens the camera, shows its preview on a PreviewBase and hands
 * preview frames and pictures to the listeners. Camera1Controller implements it.
 */
public abstract class CameraController {

    interface ErrorListener {
        void onError(Exception e, String message);
    }

    interface FrameListener {
        void onFrame(byte[] data, int width, int height, int orientation);
    }

    interface ShutterListener {
        void onShutter();
    }

    interface PictureListener {
        void onPictureTaken(byte[] data, int orientation);
    }

    interface CameraErrorListener {
        void onCameraError(Exception e);
    }

    /** Follows the rotation of the display the preview is shown on. */
    static class OrientationDetector extends OrientationEventListener {
        private Display display;
        private int degrees;

        OrientationDetector(Context context) {
            super(context);
        }

        void enable(Display display) {
            this.display = display;
            update();
            enable();
        }

        @Override
        public void onOrientationChanged(int orientation) {
            update();
        }

        private void update() {
            if (display == null) {
                return;
            }
            switch (display.getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
            }
        }
    }

    protected final PreviewBase preview;
    protected final Display surface;
    protected final OrientationDetector orientationDetector;

    protected ErrorListener errorListener;
    protected FrameListener frameListener;
    protected ShutterListener shutterListener;
    protected PictureListener pictureListener;
    protected CameraErrorListener cameraErrorListener;
    /** Gets each picture decoded to a Bitmap. */
    protected CameraListeners.OnPictureTakenListener bitmapListener;

    protected CameraSize currentPreviewSize;
    protected CameraSize currentPictureSize;
    /** Largest side allowed for preview and picture sizes; 0 means no limit. */
    protected int maxPreviewSize;
    protected int maxPictureSize;
    protected int cameraDisplayOrientation;
    /** How far (px) two fingers must move apart or together before the zoom steps. */
    protected final float minPinchDelta;

    CameraController(PreviewBase preview, Context context) {
        this.preview = preview;
        this.surface = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.orientationDetector = new OrientationDetector(context);
        this.minPinchDelta = 30 * context.getResources().getDisplayMetrics().density;
    }

    abstract boolean start();

    abstract void stop();

    abstract boolean isCameraOpened();

    abstract void setFacing(int facing);

    public abstract int getFacing();

    abstract Set<AspectRatio> getSupportedAspectRatios();

    abstract boolean setAspectRatio(AspectRatio ratio, boolean surfaceDestroyed);

    abstract AspectRatio getAspectRatio();

    abstract void setAutoFocus(boolean autoFocus);

    abstract boolean getAutoFocus();

    abstract void setZoom(float zoom);

    abstract void setFlash(int flash);

    abstract int getFlash();

    abstract void takePicture();

    abstract boolean onTouchEvent(MotionEvent event);

    abstract void resetPinch();

    protected abstract void focusAt(Point pointer);

    public abstract int getCameraOrientation();

    /** The angle the preview is turned by on screen. */
    public int getDisplayOrientation() {
        return cameraDisplayOrientation;
    }

    /** The angle a preview frame is turned by on a landscape screen (the display angle accounts for it). */
    public int getLandscapeOrientation() {
        return cameraDisplayOrientation;
    }

    /** The display rotation in degrees (0, 90, 180, 270). */
    protected int orientation() {
        return orientationDetector.degrees;
    }

    /** Distance between the first two fingers. */
    protected float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Decodes a JPEG picture and hands it to bitmapListener with the angle to turn it back by:
     * the display angle plus the EXIF orientation (1 = normal, 6 = 90, 3 = 180, 8 = 270). A picture
     * that does not decode is handed on as null.
     */
    protected void processPicture(byte[] data, int width, int height, int exifOrientation) {
        if (bitmapListener == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        int exifDegrees = exifOrientation == 6 ? 90 : exifOrientation == 3 ? 180 : exifOrientation == 8 ? 270 : 0;
        bitmapListener.onPictureTaken(bitmap, (720 - cameraDisplayOrientation - exifDegrees) % 360);
    }
}
