/*
 * Puts the camera preview and the finder overlay into one layout, and passes the host's calls to a
 * Camera1Controller. The host's listeners are wrapped in the controller's own callback types and
 * stored in its fields. Two other methods read the controller's current sizes. onMeasure uses the
 * preview size to size the view, and calculationRect maps the finder frame from view pixels onto
 * the camera image. Touches become pinch zoom, pinch reset and tap-to-focus.
 */
package com.evrozo.android.cameraview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The camera preview with the finder frame over it. Preview frames, pictures and camera errors go
 * to the listeners set here; pinch zooms, a tap focuses there.
 */
public class CameraView extends FrameLayout {

    private final CameraController controller;
    private final FinderView finderView;
    /** Sizes the view to the preview's aspect ratio. */
    private boolean makeMeasureSpec;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        // The preview is added before the finder view, so the finder frame is drawn on top of it.
        super(context, attrs);
        PreviewBase preview = new PreviewBase(context);
        controller = new Camera1Controller(preview, context);
        // Autofocus is set before start() opens the camera.
        controller.setAutoFocus(true);
        addView(preview.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        finderView = new FinderView(context);
        addView(finderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FinderView getFinderView() {
        return finderView;
    }

    public CameraController getCameraViewImpl() {
        return controller;
    }

    public void start() {
        // requestLayout makes onMeasure run again, so the view can take its height from the
        // preview size the controller now holds.
        controller.start();
        requestLayout();
    }

    public void stop() {
        controller.stop();
    }

    public void takePicture() {
        controller.takePicture();
    }

    /** 0 off, 1 on, 2 torch, 3 auto, 4 red-eye. */
    public void setFlash(int flash) {
        controller.setFlash(flash);
    }

    /** Turns to the other camera; OnTurnCameraFailListener hears when there is none. */
    public void switchCamera() {
        // Any facing other than back counts as front, so the view turns to the back camera.
        controller.setFacing(controller.getFacing() == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public CameraSize getPreviewSize() {
        // Null until the controller has chosen a size.
        return controller.currentPreviewSize;
    }

    public CameraSize getPictureSize() {
        return controller.currentPictureSize;
    }

    public void setMakeMeasureSpec(boolean makeMeasureSpec) {
        this.makeMeasureSpec = makeMeasureSpec;
    }

    /** Largest side of the picture size. */
    public void setMaximumWidth(int maximumWidth) {
        // Written straight into the controller's field, where 0 means no limit.
        controller.maxPictureSize = maximumWidth;
    }

    /** Largest side of the preview size. */
    public void setMaximumPreviewWidth(int maximumPreviewWidth) {
        controller.maxPreviewSize = maximumPreviewWidth;
    }

    /**
     * The finder frame mapped onto the picture (take) or the preview frame (scan), both turned
     * to the view's orientation. Null before the camera has a size.
     */
    public RectInfo calculationRect(boolean take) {
        // The sizes come from the camera in its own orientation, so both sides are swapped when
        // the view's shape differs from the image's.
        CameraSize size = take ? controller.currentPictureSize : controller.currentPreviewSize;
        if (size == null) {
            return null;
        }
        int w = size.getWidth();
        int h = size.getHeight();
        // For example, a 1280x720 preview in a 1080x1920 portrait view becomes 720x1280.
        if ((getHeight() > getWidth()) != (h > w)) {
            int t = w;
            w = h;
            h = t;
        }
        Rect frame = finderView.getmFramingRect();
        // With no usable frame or no laid-out size, the whole image is used as the rectangle.
        if (frame == null || frame.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return new RectInfo(new CameraSize(w, h), new Rect(0, 0, w, h));
        }
        // With 720x1280 over 1080x1920, both scales are about 0.667, so a frame left of 90 maps to
        // 60. The int casts truncate.
        float sx = w / (float) getWidth();
        float sy = h / (float) getHeight();
        return new RectInfo(new CameraSize(w, h), new Rect((int) (frame.left * sx), (int) (frame.top * sy),
                (int) (frame.right * sx), (int) (frame.bottom * sy)));
    }

    public void setOnFocusLockedListener(final CameraListeners.OnFocusLockedListener l) {
        // Each setter wraps the host listener in the controller's callback type, and null clears
        // the slot instead of wrapping.
        controller.shutterListener = l == null ? null : new CameraController.ShutterListener() {
            @Override
            public void onShutter() {
                l.onFocusLocked();
            }
        };
    }

    public void setOnTurnCameraFailListener(final CameraListeners.OnTurnCameraFailListener l) {
        controller.cameraErrorListener = l == null ? null : new CameraController.CameraErrorListener() {
            @Override
            public void onCameraError(Exception e) {
                l.onTurnCameraFail(e);
            }
        };
    }

    public void setOnCameraErrorListener(final CameraListeners.OnCameraErrorListener l) {
        controller.errorListener = l == null ? null : new CameraController.ErrorListener() {
            @Override
            public void onError(Exception e, String message) {
                l.onCameraError(e, message);
            }
        };
    }

    public void setOnPictureTakenListener(CameraListeners.OnPictureTakenListener l) {
        // The controller already stores the public picture type, so this listener is not wrapped.
        controller.bitmapListener = l;
    }

    public void setOnFrameBytesListener(final CameraListeners.OnFrameBytesListener l) {
        controller.frameListener = l == null ? null : new CameraController.FrameListener() {
            @Override
            public void onFrame(byte[] data, int width, int height, int orientation) {
                l.onFrameBytes(data, width, height, orientation);
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CameraSize size = controller.currentPreviewSize;
        // Leaves the height spec as given when the flag is off or no preview size is known yet.
        if (makeMeasureSpec && size != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int longSide = Math.max(size.getWidth(), size.getHeight());
            int shortSide = Math.min(size.getWidth(), size.getHeight());
            // The integer product is formed before dividing: a width of 1080 with 1280x720 gives
            // 1080 * 1280 / 720 = 1920 in portrait, or 1080 * 720 / 1280 = 607 in landscape.
            int height = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ? width * longSide / shortSide : width * shortSide / longSide;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only moves with two or more fingers reach the controller's pinch handling.
                if (event.getPointerCount() > 1) {
                    controller.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of several fingers resets the pinch, so the next pinch measures from
                // a new start.
                controller.resetPinch();
                break;
            case MotionEvent.ACTION_UP:
                // Focuses where the last finger leaves the screen.
                controller.focusAt(new Point((int) event.getX(), (int) event.getY()));
                break;
        }
        // Consuming every event keeps the rest of each gesture coming to this view.
        return true;
    }
}
