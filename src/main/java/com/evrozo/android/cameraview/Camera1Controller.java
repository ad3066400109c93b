/*
 * Drives the legacy android.hardware.Camera API behind a preview view, frame listeners and picture
 * listeners. start picks the camera whose facing matches, opens it, builds filtered preview and
 * picture size tables, applies parameters and starts preview; stop drains the frame thread and
 * releases the camera. Preview frames go to frameListener on a background HandlerThread, gated by
 * takingPicture and frameBusy so that at most one frame is handled at a time and none during a
 * capture. Settings changed while the camera is closed are only stored, and openCamera applies
 * them through updateCameraParameters. All setters edit the cached parameters object and then push
 * it with setParameters.
 */
package com.evrozo.android.cameraview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

class Camera1Controller extends CameraController {

    /**
     * Maps the integer flash codes used by setFlash and getFlash to Camera.Parameters mode
     * strings. A code outside 0..4 gets null from get, so the supported-modes check in
     * setFlashInternal does not match it.
     */
    private static final android.support.v4.util.SparseArrayCompat<String> FLASH_MODES = new android.support.v4.util.SparseArrayCompat<>();

    static {
        FLASH_MODES.put(0, Camera.Parameters.FLASH_MODE_OFF);
        FLASH_MODES.put(1, Camera.Parameters.FLASH_MODE_ON);
        FLASH_MODES.put(2, Camera.Parameters.FLASH_MODE_TORCH);
        FLASH_MODES.put(3, Camera.Parameters.FLASH_MODE_AUTO);
        FLASH_MODES.put(4, Camera.Parameters.FLASH_MODE_RED_EYE);
    }

    /**
     * Index for Camera.open. chooseCamera sets it, and it is -1 when no camera has the requested
     * facing.
     */
    private int cameraId;

    /**
     * Lower bound on width*height, 384000, for kept sizes whenever a maximum size is configured.
     * It applies to picture sizes as well as preview sizes. Example: 640x480 = 307200 is dropped
     * and 1280x720 = 921600 is kept.
     */
    final private static int minPreviewPixels = 480 * 800;

    /**
     * Set by takePictureInternal and cleared by handlePicture's posted task or by the failure
     * paths. While it is set, the frame callback skips every frame.
     */
    final private AtomicBoolean takingPicture = new AtomicBoolean(false);
    /**
     * True from the moment a frame is posted to the background handler until its onFrame call
     * returns. stopBackgroundThread2 also clears it.
     */
    final private AtomicBoolean frameBusy = new AtomicBoolean(false);

    private boolean autoFocus;
    private int facing;
    private int flashMode;
    private int displayRotation;

    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private final SizeMap previewSizes = new SizeMap();
    private final SizeMap pictureSizes = new SizeMap();

    private AspectRatio aspectRatio;
    private Camera.Parameters parameters;

    private Camera camera;
    /**
     * True between start and stop. updateCameraParameters uses it to stop preview before changing
     * sizes and to restart it afterwards.
     */
    private boolean previewing;

    /**
     * Finger spacing at the last applied zoom step. Null means the next touch event only records a
     * baseline.
     */
    protected Float pinchDistance;//缩放参数记录

    private HandlerThread backgroundThread;
    private Handler backgroundHandler;

    /**
     * Latest frame handed to the posted runnable. previewWidth and previewHeight are read from the
     * camera on the first frame after stop zeroes them.
     */
    private byte[] lastFrame;
    private int previewWidth;
    private int previewHeight;

    /**
     * Orders sizes by area in descending order, so sorted lists start with the largest. Example:
     * 1920x1080 (2073600) sorts before 1280x720 (921600).
     */
    private Comparator<Camera.Size> sizeComparator = new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            int lm = lhs.height * lhs.width;
            int rm = rhs.height * rhs.width;
            return rm < lm ? -1 : (rm > lm ? 1 : 0);
        }
    };

    Context context;

    Camera1Controller(PreviewBase preview, Context context) {
        super(preview, context);
        this.context = context;
        // When the surface changes on an open camera, the surface is re-attached and the sizes are
        // recomputed against the new view dimensions. The frame callback is then installed again.
        preview.setSurfaceListener(new PreviewBase.SurfaceListener() {

            @Override
            public void onSurfaceChanged() {
                if (camera != null) {
                    setUpPreview();
                    updateCameraParameters();
                    setFrameCallback();
                }
            }

        });

    }

    @Override
    boolean start() {
        boolean success = true;
        orientationDetector.enable(surface);
        chooseCamera();
        openCamera();
        if (preview.isReady()) {
            setUpPreview();
            setFrameCallback();
        }
        // This flag is set before the null check, so it is true even when the camera failed to
        // open.
        previewing = true;
        startBackgroundThread();
        if (camera != null) {
            camera.startPreview();
        } else {
            success = false;
        }
        return success;
    }

    @Override
    void stop() {
        orientationDetector.disable();
        previewWidth = 0;
        previewHeight = 0;
        // Runs before stopPreview and release. quit drops queued frame tasks and join waits for a
        // running one to finish.
        stopBackgroundThread2();
        if (camera != null) {
            camera.stopPreview();
        }
        previewing = false;
        releaseCamera();
    }

    @SuppressLint("NewApi")
    private void setUpPreview() {
        try {
            if (preview.getOutputClass() == SurfaceHolder.class) {
                camera.setPreviewDisplay(preview.getSurfaceHolder());
            } else {
                camera.setPreviewTexture((SurfaceTexture) preview.getSurfaceTexture());
            }
        } catch (final Exception e) {
            if (errorListener != null) {
                preview.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        errorListener.onError(e, "设置Preview失败");
                    }
                });
            }
        }
    }

    /**
     * Installs a plain preview callback with no buffer queue. Frames that cannot be handled right
     * away are dropped, not queued.
     */
    private void setFrameCallback() {
        try {
            Camera.PreviewCallback cb = new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(final byte[] data, final Camera cam) {
                    // A frame is dropped during a capture, while the background thread is stopped,
                    // or while the previous frame is still being handled.
                    if (data != null &&
                            !takingPicture.get() &&
                            backgroundHandler != null &&
                            data != null &&
                            !frameBusy.get() &&
                            backgroundHandler != null) {
                        if (frameListener != null) {
                            lastFrame = data;
                            // The camera is queried only while the cached value is 0, which is
                            // once per session after stop resets it.
                            if (previewWidth == 0) {
                                previewWidth = cam.getParameters().getPreviewSize().width;
                            }
                            if (previewHeight == 0) {
                                previewHeight = cam.getParameters().getPreviewSize().height;
                            }
                            if (previewHeight > 0 && previewWidth > 0 && lastFrame.length > 0) {
                                // frameBusy is set before posting and cleared after onFrame, so
                                // later frames are dropped until the listener returns.
                                frameBusy.set(true);
                                backgroundHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This reads the lastFrame field when it runs. Frames are
                                        // dropped before they reach the assignment while frameBusy
                                        // is set, so the field still holds the frame stored above.
                                        frameListener.onFrame(
                                                lastFrame,
                                                previewWidth,
                                                previewHeight,
                                                orientation());
                                        frameBusy.set(false);
                                    }
                                });
                            }
                        }
                    }
                }
            };
            camera.setPreviewCallback(cb);

        } catch (final Exception e) {
            if (errorListener != null) {
                preview.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        errorListener.onError(e, "设置预览或帧回调错误");
                    }
                });
            }
        }
    }

    @Override
    boolean isCameraOpened() {
        return camera != null;
    }

    @Override
    void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        if (isCameraOpened()) {
            stop();
            start();
        }
    }

    @Override
    public int getFacing() {
        return facing;
    }

    @Override
    Set<AspectRatio> getSupportedAspectRatios() {
        SizeMap idx = previewSizes;
        for (AspectRatio ratio : idx.ratios()) {
            if (pictureSizes.sizes(ratio) == null) {
                idx.remove(ratio);
            }
        }
        return idx.ratios();
    }

    @Override
    boolean setAspectRatio(AspectRatio ratio, boolean surfaceDestroyed) {
        if (aspectRatio == null || !isCameraOpened()) {
            aspectRatio = ratio;
            return true;
        } else if (!aspectRatio.equals(ratio)) {
            final Set<CameraSize> sizes = previewSizes.sizes(ratio);
            if (sizes == null) {
                throw new UnsupportedOperationException(ratio + " is not supported");
            } else {
                aspectRatio = ratio;
                updateCameraParameters();
                return true;
            }
        }
        return false;
    }

    @Override
    AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    @Override
    void setAutoFocus(boolean autoFocus) {
        if (this.autoFocus == autoFocus) {
            return;
        }
        if (updateAutoFocus(autoFocus)) {
            camera.setParameters(parameters);
        }
    }

    @Override
    boolean getAutoFocus() {
        if (!isCameraOpened()) {
            return autoFocus;
        }
        final String focusMode = parameters.getFocusMode();
        return focusMode != null && focusMode.contains("continuous");
    }

    @Override
    void setZoom(float zoom) {
        try {
            if (zoom < 0 || zoom > 1) {
                return;
            }
            if (!parameters.isZoomSupported()) {
                return;
            }
            final List<Integer> zoomRatios = parameters.getZoomRatios();
            if (zoomRatios == null || zoomRatios.size() <= 0) {
                return;
            }
            int idx = Math.round((zoomRatios.size() - 1) * zoom);
            if (idx < 0 || idx >= zoomRatios.size()) {
                return;
            }
            parameters.setZoom(idx);
            camera.setParameters(parameters);
        } catch (final Exception e) {
            e.printStackTrace();
            if (errorListener != null) {
                preview.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        errorListener.onError(e, "改变镜头缩放失败");
                    }
                });
            }
        }
    }

    @Override
    void setFlash(int flash) {
        if (flash == flashMode) {
            return;
        }
        if (setFlashInternal(flash)) {
            camera.setParameters(parameters);
        }
    }

    @Override
    int getFlash() {
        return flashMode;
    }

    @Override
    void takePicture() {
        if (!isCameraOpened()) {
            if (errorListener != null) {
                errorListener.onError(new Exception("camera open error"), "打开摄像头失败");
            }
            return;
        }
        if (getAutoFocus()) {
            camera.cancelAutoFocus();
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    takePictureInternal();
                }
            });
        } else {
            takePictureInternal();
        }
    }

    /**
     * The frame thread is stopped first so no frames are forwarded during the capture. getAndSet
     * makes an overlapping call a no-op. Raw and postview callbacks are null, so only the shutter
     * and JPEG callbacks fire.
     */
    private void takePictureInternal() {
        stopBackgroundThread2();
        try {
            if (!takingPicture.getAndSet(true)) {
                camera.takePicture(new Camera.ShutterCallback() {
                    @Override
                    public void onShutter() {
                        DebugLog.debug("takePictureInternal onShutter");
                        if (shutterListener != null) {
                            shutterListener.onShutter();
                        }
                    }
                }, null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(final byte[] data, Camera camera) {
                        // jpeg
                        DebugLog.debug("takePictureInternal jpeg onPictureTaken");
                        if (data != null && data.length > 0) {
                            DebugLog.debug("jpeg data.length:" + data.length);
                            handlePicture(data, camera, 1);
                        } else {
                            DebugLog.debug("jpeg data is null");
                            takingPicture.set(false);
                            startBackgroundThread();
                            try {
                                camera.startPreview();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (final Exception e) {
            if (errorListener != null) {
                preview.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        errorListener.onError(e, "点击拍照错误");
                    }
                });
            }
            // If takePicture throws, the flag and the frame thread are restored so preview frames
            // are forwarded again.
            takingPicture.set(false);
            startBackgroundThread();
        }
    }

    /**
     * Creates a new frame thread and posts the delivery to it. The task clears takingPicture,
     * passes the JPEG to pictureListener with orientation(), and passes it to processPicture with
     * currentPictureSize and the orientation argument (1 from the JPEG callback). Then it restarts
     * preview. If startPreview throws, it retries once after 500 ms on the view's thread, and only
     * a second failure reaches errorListener.
     */
    private void handlePicture(final byte[] data, final Camera cam, final int orientation) {
        startBackgroundThread();
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                takingPicture.set(false);
                if (pictureListener != null) {
                    pictureListener.onPictureTaken(data, orientation());
                }
                processPicture(
                        data,
                        currentPictureSize.getWidth(),
                        currentPictureSize.getHeight(),
                        orientation);
                if (cam != null) {
                    cam.cancelAutoFocus();
                    try {
                        DebugLog.debug("try camera.startPreview()");
                        cam.startPreview();
                        DebugLog.debug("try camera.startPreview()");
                    } catch (final RuntimeException e) {
                        e.printStackTrace();
                        DebugLog.debug("catch camera.startPreview()");
                        preview.getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    DebugLog.debug("try again camera.startPreview()");
                                    cam.startPreview();
                                    DebugLog.debug("try again camera.startPreview()");
                                } catch (final RuntimeException e) {
                                    e.printStackTrace();
                                    DebugLog.debug("catch again camera.startPreview()");
                                    preview.getView().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (errorListener != null) {
                                                errorListener.onError(e, "拍照后无法再次预览错误");
                                            }
                                        }
                                    });
                                }
                            }
                        }, 500);
                    }
                }
            }
        });
    }


    @Override
    public int getCameraOrientation() {
        if (cameraInfo != null) {
            if (getFacing() == 1) {
                return cameraInfo.orientation - 180;
            } else {
                return cameraInfo.orientation;
            }
        }
        return 0;
    }


    /**
     * Takes the first camera whose CameraInfo.facing equals the facing field, so facing uses the
     * CameraInfo values. cameraInfo keeps the matched camera's info, which
     * calculateDisplayOrientation reads later. If none matches, cameraId becomes -1 and
     * cameraErrorListener is told.
     */
    private void chooseCamera() {
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                cameraId = i;
                return;
            }
        }
        cameraId = -1;
        if (cameraErrorListener != null) {
            cameraErrorListener.onCameraError(new RuntimeException("Cannot find suitable camera."));
        }
    }

    /**
     * Any open camera is released first. The fetched parameters object is cached and shared by
     * every setter. Sizes are sorted largest first before they go into the size maps.
     */
    private void openCamera() {
        DebugLog.debug("openCamera");
        try {
            if (camera != null)
                releaseCamera();
            camera = Camera.open(cameraId);
            parameters = camera.getParameters();
            // Supported preview sizes
            previewSizes.clear();
            StringBuilder previewBuilder = new StringBuilder();
            previewBuilder.append("Supported Preview Size: ");
            List<Camera.Size> prsizes = parameters.getSupportedPreviewSizes();
            Collections.sort(prsizes, sizeComparator);
            for (Camera.Size size : prsizes) {
                previewBuilder.append(size.width).append(" x ").append(size.height).append(" ");

                // A maximum of 0 keeps every size. Otherwise both sides must fit the maximum and
                // the area must reach minPreviewPixels. Example with maxPreviewSize 1920:
                // 1920x1080 is kept, while 2560x1440 and 640x480 are dropped.
                if (maxPreviewSize == 0) {
                    previewSizes.add(new CameraSize(size.width, size.height));
                } else {
                    if (size.width <= maxPreviewSize &&
                            size.height <= maxPreviewSize &&
                            size.width * size.height >= minPreviewPixels) {
                        previewSizes.add(new CameraSize(size.width, size.height));
                    }
                }

            }

            DebugLog.info(previewBuilder.toString());

            // Supported picture sizes;
            pictureSizes.clear();
            StringBuilder pictureBuilder = new StringBuilder();
            pictureBuilder.append("Supported Picture Size: ");
            List<Camera.Size> pisizes = parameters.getSupportedPictureSizes();
            Collections.sort(pisizes, sizeComparator);
            for (Camera.Size size : pisizes) {
                pictureBuilder.append(size.width).append(" x ").append(size.height).append(" ");

                // Picture sizes use the same filter with maxPictureSize. The pixel floor is still
                // minPreviewPixels.
                if (maxPictureSize == 0) {
                    pictureSizes.add(new CameraSize(size.width, size.height));
                } else {
                    if (size.width <= maxPictureSize &&
                            size.height <= maxPictureSize &&
                            size.width * size.height >= minPreviewPixels) {
                        pictureSizes.add(new CameraSize(size.width, size.height));
                    }
                }

            }

            DebugLog.info(pictureBuilder.toString());

            // A ratio set earlier through setAspectRatio survives the reopen. Only a missing ratio
            // gets the default.
            if (aspectRatio == null) {
                aspectRatio = AspectRatioDefaults.DEFAULT;
            }
            updateCameraParameters();
            // calculateDisplayOrientation reads the window's current rotation; the displayRotation
            // argument is only logged. The result is also stored in cameraDisplayOrientation.
            int displayOrientation = calculateDisplayOrientation(displayRotation);
            camera.setDisplayOrientation(displayOrientation);
            cameraDisplayOrientation = displayOrientation;
            DebugLog.debug("相机cameraDisplayOrientation2:" + cameraDisplayOrientation);
        } catch (final Exception e) {
            if (errorListener != null) {
                preview.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        errorListener.onError(e, "初始化摄像头错误");
                    }
                });
            }
        }
    }

    /**
     * Returns DEFAULT if previewSizes has it, otherwise the last ratio iterated, and null when
     * there are no ratios.
     */
    private AspectRatio findDefaultAspectRatio() {
        AspectRatio aspectRatio = null;
        for (AspectRatio ratio : previewSizes.ratios()) {
            aspectRatio = ratio;
            if (ratio.equals(AspectRatioDefaults.DEFAULT)) {
                break;
            }
        }
        return aspectRatio;
    }


    private void updateCameraParameters() {
        try {
            // A ratio with no preview sizes is replaced by findDefaultAspectRatio's choice before
            // a size is picked.
            SortedSet<CameraSize> sizes = previewSizes.sizes(aspectRatio);
            if (sizes == null) {
                aspectRatio = findDefaultAspectRatio();
                sizes = previewSizes.sizes(aspectRatio);
            }
            currentPreviewSize = chooseOptimalSize(sizes);

            // Largest picture size in this ratio
            final SortedSet<CameraSize> pictureSizes = this.pictureSizes.sizes(aspectRatio);
            // With no picture sizes in this ratio, the first supported size, largest first, whose
            // area lies between minPreviewPixels and maxPictureSize squared is used. Example:
            // maxPictureSize 2000 allows up to 4000000, so 1920x1080 qualifies. The camera's
            // current picture size is used only while currentPictureSize is still null.
            if (pictureSizes == null || pictureSizes.isEmpty()) {
                List<Camera.Size> prsizes = parameters.getSupportedPictureSizes();
                Collections.sort(prsizes, sizeComparator);
                for (Camera.Size size : prsizes) {
                    if (size.width * size.height >= minPreviewPixels
                            && size.width * size.height <= maxPictureSize * maxPictureSize) {
                        currentPictureSize = new CameraSize(size.width, size.height);
                        break;
                    }
                }
                if (currentPictureSize == null) {
                    Camera.Size pictureSize = parameters.getPictureSize();
                    currentPictureSize = new CameraSize(pictureSize.width, pictureSize.height);
                }
            } else {
                // Starts from last() and keeps the largest area, so the result does not depend on
                // the set's ordering.
                currentPictureSize = pictureSizes.last();
                for (CameraSize size : pictureSizes) {
                    if (currentPictureSize.getWidth() * currentPictureSize.getHeight() < size.getWidth() * size.getHeight()) {
                        currentPictureSize = size;
                    }
                }
            }

            // Preview size cannot change while preview runs, so preview is stopped here and
            // restarted after setParameters.
            if (previewing) {
                if (camera != null)
                    camera.stopPreview();
            }

            DebugLog.info("Set Preview Size:" + currentPreviewSize.getWidth() + " x " + currentPreviewSize.getHeight());
            DebugLog.info("Set Picture Size:" + currentPictureSize.getWidth() + " x " + currentPictureSize.getHeight());

            parameters.setPreviewSize(currentPreviewSize.getWidth(), currentPreviewSize.getHeight());
            parameters.setPictureSize(currentPictureSize.getWidth(), currentPictureSize.getHeight());
            // Sets the JPEG rotation from the displayRotation field.
            parameters.setRotation(displayRotation);

            // set prefer preview format
            List<Integer> preFormats = parameters.getSupportedPreviewFormats();
            DebugLog.debug("preFormats:" + preFormats.toString());
            // Requests NV21 frames only when the camera lists them. JPEG output gets quality 100.
            if (preFormats.contains(ImageFormat.NV21)) {
                parameters.setPreviewFormat(ImageFormat.NV21);
            }

            // set prefer picture format
            List<Integer> picFormats = parameters.getSupportedPictureFormats();
            DebugLog.debug("picFormats:" + picFormats.toString());
            if (picFormats.contains(ImageFormat.JPEG)) {
                parameters.setPictureFormat(ImageFormat.JPEG);
                parameters.setJpegQuality(100);
            }


            // Focus and flash are reapplied to the same parameters object. Their return values are
            // not needed because setParameters follows anyway.
            updateAutoFocus(autoFocus);
            setFlashInternal(flashMode);

            if (camera != null) {
                camera.setParameters(parameters);
                if (previewing) {
                    camera.startPreview();
                }
            }
        } catch (final Exception e) {
            if (errorListener != null) {
                preview.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        errorListener.onError(e, "配置摄像头参数错误");
                    }
                });
            }
        }
    }

    /**
     * Before layout, this returns the set's first element. After layout, width and height are
     * swapped for rotation 90 or 270, because camera sizes are landscape. It returns the first
     * size, in the set's order, that covers both. Example: a 1080x1920 view at rotation 90 wants
     * 1920x1080, so a 1920x1080 size matches.
     */
    private CameraSize chooseOptimalSize(final SortedSet<CameraSize> sizes) {
        CameraSize size = null;
        if (!preview.isReady()) { // Not yet laid out
            size = sizes.first();
        } else {
            int desiredWidth = preview.getWidth();
            int desiredHeight = preview.getHeight();
            // Swap w/h if in portrait mode
            if (isRotatedSideways(displayRotation)) {
                int temp = desiredWidth;
                desiredWidth = desiredHeight;
                desiredHeight = temp;
            }
            // Falls back to the last size when none is large enough
            for (CameraSize s : sizes) {
                size = s;
                if (desiredWidth <= s.getWidth() && desiredHeight <= s.getHeight()) {
                    return s;
                }
            }
        }
        return size;
    }


    /**
     * The callback is cleared before release so no frame arrives for a released camera. Nulling
     * camera makes isCameraOpened false.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Converts the window rotation to degrees and combines it with the sensor orientation. Back
     * camera: (sensor - degrees + 360) % 360; sensor 90 at 270 degrees gives 180. Front camera
     * also mirrors: sensor 270 at 90 degrees gives (360 - 0) % 360 = 0.
     */
    private int calculateDisplayOrientation(int displayRotation) {
        int degrees = 0;
        DebugLog.debug("screenOrientationDegrees:" + displayRotation);
        switch (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - ((degrees + cameraInfo.orientation)) % 360) % 360;
        }

        return ((cameraInfo.orientation - degrees) + 360) % 360;
    }

    private boolean isRotatedSideways(int displayRotation) {
        return displayRotation == 90 || displayRotation == 270;
    }

    /**
     * Always stores the flag. When the camera is open, it picks continuous-picture if requested
     * and supported, otherwise fixed, infinity, or the first listed mode, and returns true so the
     * caller pushes parameters. A closed camera returns false, and so does any exception after
     * errorListener is notified.
     */
    private boolean updateAutoFocus(boolean autoFocus) {
        try {
            this.autoFocus = autoFocus;
            if (isCameraOpened()) {
                final List<String> modes = parameters.getSupportedFocusModes();
                if (autoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                } else if (modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
                } else {
                    parameters.setFocusMode(modes.get(0));
                }
                return true;
            } else {
                return false;
            }
        } catch (final Exception e) {
            if (errorListener != null) {
                preview.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        errorListener.onError(e, "配置对焦错误");
                    }
                });
            }
            return false;
        }
    }

    /**
     * A closed camera only stores the code. An open camera applies a supported request and returns
     * true. For an unsupported request, a still-supported current mode is kept and false is
     * returned, otherwise the mode becomes off with code 0. Example: requesting 4 while auto (3)
     * is supported keeps auto.
     */
    private boolean setFlashInternal(int flash) {
        try {
            if (isCameraOpened()) {
                List<String> modes = parameters.getSupportedFlashModes();
                String mode = FLASH_MODES.get(flash);
                if (modes != null && modes.contains(mode)) {
                    parameters.setFlashMode(mode);
                    flashMode = flash;
                    return true;
                }
                String currentMode = FLASH_MODES.get(flashMode);
                if (modes == null || !modes.contains(currentMode)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    flashMode = 0;
                    return true;
                }
                return false;
            } else {
                flashMode = flash;
                return false;
            }
        } catch (final Exception e) {
            if (errorListener != null) {
                preview.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        errorListener.onError(e, "配置闪光灯错误");
                    }
                });
            }
            return false;
        }
    }


    /**
     * Each call creates and starts a fresh thread and handler and replaces both fields.
     */
    private void startBackgroundThread() {
        backgroundThread = new HandlerThread("CameraFrameBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * quit discards pending frame tasks and join waits for the running one. frameBusy is then
     * cleared so the next thread can accept frames. On interruption, the fields are left as they
     * were.
     */
    private void stopBackgroundThread2() {
        DebugLog.debug("stopBackgroundThread()");
        try {
            if (backgroundThread != null) {
                backgroundThread.quit();
            }
            if (backgroundThread != null) {
                backgroundThread.join();
            }
            backgroundThread = null;
            backgroundHandler = null;
            frameBusy.set(false);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    @Override
    boolean onTouchEvent(MotionEvent event) {
        try {
            Camera.Parameters params = camera.getParameters();
            int maxZoom = params.getMaxZoom();
            int zoom = params.getZoom();
            float newDist = spacing(event);
            if (pinchDistance == null) {//没初始化，设置初始参数，不放大
                pinchDistance = newDist;
                return true;
            }
            int result = maxZoom / 30 + 1;
            boolean change = false;// 是否改变
            if (newDist - pinchDistance >= minPinchDelta) {//放大
                if (zoom < maxZoom) {
                    result = zoom + result > maxZoom ? maxZoom - zoom : result;
                    zoom = zoom + result;
                }
                change = true;
            } else if (pinchDistance - newDist >= minPinchDelta) {// 缩小
                if (zoom > 0) {
                    result = zoom - result < 1 ? zoom - 1 : result;
                    zoom = zoom - result;
                }
                change = true;
            }
            if (change) {
                pinchDistance = newDist;
                params.setZoom(zoom);
                parameters.setZoom(zoom);
                camera.setParameters(params);
            }
            return true;
        } catch (final Exception e) {
            if (errorListener != null) {
                preview.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        errorListener.onError(e, "摄像头缩放失败");
                    }
                });
            }
        }
        return false;
    }

    @Override
    void resetPinch() {
        this.pinchDistance = null;
    }

    @Override
    protected void focusAt(Point pointer) {
        if (camera == null) {
            return;
        }
        final List<String> supportedModes = camera.getParameters().getSupportedFocusModes();
        if (supportedModes != null && supportedModes.size() > 0 && !supportedModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            return; // Auto focus is not supported.
        }
        final Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                DebugLog.debug("onAutoFocus:" + success);
                try {
                    Camera1Controller.this.camera.cancelAutoFocus();
                    if (updateAutoFocus(autoFocus)) {
                        Camera1Controller.this.camera.setParameters(parameters);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        final Camera.Parameters cameraParameters = camera.getParameters();
        if (cameraParameters.getMaxNumFocusAreas() <= 0) {
            try {
                camera.autoFocus(focusCallback);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            return;
        }
        camera.cancelAutoFocus();
        List<Camera.Area> focusAreas = new ArrayList<>();
        List<Camera.Area> meteringAreas = new ArrayList<>();
        final Camera.Size previewSize = cameraParameters.getPreviewSize();
        // radiusScale scales the 300-unit box, so 1.5 gives a 450-unit metering box around the
        // same point.
        Rect focusArea = calculateFocusArea(pointer.x, pointer.y, 1f, previewSize);
        Rect meteringArea = calculateFocusArea(pointer.x, pointer.y, 1.5f, previewSize);
        if (focusArea == null || meteringArea == null) {
            return;
        }
        focusAreas.add(new Camera.Area(focusArea, 1000));
        meteringAreas.add(new Camera.Area(meteringArea, 1000));
        cameraParameters.setMeteringAreas(meteringAreas);
        cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        cameraParameters.setFocusAreas(focusAreas);
        try {
            camera.setParameters(cameraParameters);
        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            camera.autoFocus(focusCallback);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps view coordinates into the -1000..1000 area space with the axes swapped: view y becomes
     * area x and view x becomes area y. Example: a 1080x1920 view tapped at (540, 960) gives
     * center (0, 0) and rect (-150, -150, 150, 150). A tap at (0, 0) clamps to (-1000, -1000,
     * -700, -700).
     */
    private Rect calculateFocusArea(float x, float y, final float radiusScale, final Camera.Size previewSize) {
        try {
            int touchAreaSize = Float.valueOf(300f * radiusScale).intValue();
            int rotatedX = (int) ((y / preview.getHeight()) * 2000 - 1000);
            int rotatedY = (int) ((x / preview.getWidth()) * 2000 - 1000);
            // Left and top are clamped so that the whole box stays inside -1000..1000.
            int left = clamp(rotatedX - touchAreaSize / 2, -1000, 1000 - touchAreaSize);
            int top = clamp(rotatedY - touchAreaSize / 2, -1000, 1000 - touchAreaSize);
            RectF rectF = new RectF(left, top, left + touchAreaSize, top + touchAreaSize);
            return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
        } catch (Exception e) {// protect crash
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The upper bound is checked first, so when min exceeds max the result is max.
     */
    private static int clamp(int value, int min, int max) {
        if (value > max) {
            return max;
        } else {
            if (value < min) {
                return min;
            }
        }
        return value;
    }
}
