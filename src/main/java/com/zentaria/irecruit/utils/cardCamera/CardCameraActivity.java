/*
 * Runs a full-screen portrait camera screen that previews through a SurfaceView, draws a crop
 * frame sized from a CardCameraConfig, and returns the framed part of a preview frame as a Bitmap.
 * onCreate sets up the title bar and surface callbacks, then the one-shot onGlobalLayout measures
 * the surface and runs setupLayout, which lays out the buttons first and then sizes the frame from
 * their heights. A capture tap only sets captureRequested; the next preview frame clears it and is
 * handled on a new thread that converts, rotates, scales, crops and optionally compresses it, then
 * posts the result back to the UI thread. The result is either shown with cancel and save buttons
 * or handed straight to the static ResultCallback, after which the activity finishes. Fields such
 * as borderWidth, cropLeft and lastCaptureTime are written on the UI thread and read or reset on
 * the worker thread.
 */
package com.zentaria.irecruit.utils.cardCamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.irecruit.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class CardCameraActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Intent extra key under which the caller passes a Serializable CardCameraConfig; when the
     * extra is absent, onCreate falls back to a default config.
     */
    public static final String EXTRA_CONFIG = "CONFIG";

    private SurfaceView surfaceView;
    private Camera camera;
    private CardCameraConfig config;
    private RelativeLayout resultLayout;
    private ImageView resultImage;
    private Context context;
    /**
     * Static, so it outlives any single activity instance and must be set before the screen is
     * started; saveAndFinish delivers nothing and does not finish while it is null.
     */
    private static ResultCallback callback;
    /**
     * Set to true only by computeBorderWidth when the frame height is taken from the whole view;
     * layoutBorder then shrinks only the height and keeps the width.
     */
    private boolean fillHeight = false; //剪切框高度是否填满整个界面
    /**
     * True while the result layout is on screen; onBackPressed uses it to hide the result instead
     * of leaving the screen.
     */
    private boolean resultShowing = false;
    /**
     * The save listeners read this field when they are clicked, so a later capture shown in the
     * same result layout is the one that gets saved.
     */
    private Bitmap resultBitmap; //当前显示的结果图
    /**
     * Set on the UI thread by requestCapture and read and cleared in the preview callback, so one
     * tap yields at most one processed frame.
     */
    private boolean captureRequested = false; //标记是否请求了照片获取
    /**
     * Zero means no capture is in progress; processCapturedImage resets it to zero when it
     * finishes, so the next tap is accepted at once.
     */
    private long lastCaptureTime = 0;//上一次照片获取的时间
    /**
     * Height in pixels, or 0 when the title bar is hidden; layoutBorder reads it to keep the frame
     * clear of the title.
     */
    private int titleHeight = 0; //标题布局高度
    private int borderWidth = 0; //边框布局宽度
    private int borderHeight = 0;//边框布局高度
    /**
     * cropLeft and cropTop are filled in on the first capture only (while cropTop is still 0) and
     * reused by later captures.
     */
    private int cropLeft = 0;//剪切图片时的left
    private int cropTop = 0;//剪切图片时的top
    /**
     * viewWidth and viewHeight are the measured surface size from onGlobalLayout; they are the
     * target for both preview-size matching and the scaling of captured frames.
     */
    private int viewWidth; //整个界面布局的宽度
    private int viewHeight; //整个界面布局的高度
    /**
     * Stays 0 when no flash images are configured, in which case the flash button takes no room in
     * the frame calculation.
     */
    private int flashBottom = 0; //闪光灯按钮布局高度加marTop
    private int takePictureAreaHeight = 0;//拍照按钮布局高度加marTop与marBottom


    /**
     * Stores the receiver for the cropped picture in a static field shared by every instance of
     * this screen.
     */
    public static void setResultCallback(ResultCallback resultCallback) {
        callback = resultCallback;
    }

    /**
     * Receives the cropped, optionally compressed picture on the UI thread just before the screen
     * finishes.
     */
    public interface ResultCallback {
        //bitmap 拍得并剪切后的照片
        void onBitmapReceived(Bitmap bitmap);
    }

    /**
     * Initialize App
     **/

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        //强制屏幕竖屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // The orientation is locked before super.onCreate so the rest of the layout and the
            // fixed 90-degree camera rotation assume portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        //检测是否有camera硬件
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY)) {
            // finish() only schedules the close, so onCreate still runs the setup below on a
            // device without a camera.
            showMessage("No Camera Support.", true);
        }
        Window window = getWindow();
        //无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature above must come before setContentView, which Android requires for
        // window features.
        setContentView(R.layout.activity_card_camera);
        config = (CardCameraConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        //若传来的自定义配置为null，则创建一个默认配置
        if (config == null) {
            config = new CardCameraConfig();
        }
        context = this;
        // Runs before the first layout pass, so titleHeight is already set when onGlobalLayout
        // later calls layoutBorder.
        setupViews();
    }

    private void setupViews() {
        initSurface();
        setupTitleBar();
    }

    private void initSurface() {
        surfaceView = (SurfaceView) findViewById(R.id.camera_sv);
        // The surface size is unknown until the first layout pass, so the rest of the camera
        // layout waits for onGlobalLayout.
        surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Any failure from opening to starting the preview falls into the catch below,
                    // which releases the camera and closes the screen.
                    camera = Camera.open();
                    camera.setPreviewDisplay(holder);
                    Camera.Parameters parameters = camera.getParameters();
                    // setDisplayOrientation turns only the on-screen preview; setRotation affects
                    // pictures from takePicture, not the raw preview frames used here, so
                    // processCapturedImage rotates each frame itself.
                    camera.setDisplayOrientation(90);
                    parameters.setRotation(90);
                    // The preview size is picked by aspect ratio against the measured surface, so
                    // the frame that is later stretched to viewWidth by viewHeight keeps roughly
                    // its proportions.
                    Point cameraParameter = findBestPreviewSize(parameters, new Point(viewWidth, viewHeight));
                    parameters.setPreviewSize(cameraParameter.x, cameraParameter.y);
                    parameters.setPictureFormat(ImageFormat.JPEG);
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(parameters);
                    camera.startPreview();
                    // The same parameters and display are applied again and the preview restarted
                    // after cancelling any pending autofocus.
                    camera.cancelAutoFocus();
                    camera.setParameters(parameters);
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();

                } catch (Exception ex) {
                    showMessage("相机打开失败", true);
                    Log.e("相机打开失败", ex.getMessage());
                    // On failure the activity finishes and camera ends up null, so no preview
                    // callback is registered.
                    if (camera != null) {
                        camera.release();
                    }
                    camera = null;
                    return;
                }

                // Registered only after the camera opened without error; it is called for every
                // preview frame but does work only when a capture was requested.
                camera.setPreviewCallback((data, camera1) -> processPreviewFrame(data, camera1));
            }

            /**
             * 处理相机帧数据并根据请求触发照片获取。
             * 检查是否已请求照片获取，如果已请求，则重置请求并启动新线程处理帧数据。
             *
             * @param data 相机帧数据
             * @param camera 相机实例
             */
            private void processPreviewFrame(byte[] data, Camera camera) {
                // Clearing the flag before starting the thread means later frames are ignored
                // until the next tap sets it again.
                if (captureRequested) {
                    captureRequested = false;
                    // The conversion and crop are heavy, so they run on a fresh thread instead of
                    // the camera callback thread; the frame array is handed over as is.
                    new Thread(() -> processFrameAsync(data, camera)).start();
                }
            }

            private void processFrameAsync(byte[] data, Camera camera) {
                CardCameraActivity.this.handlePreviewFrame(data, camera);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The callback is cleared and the camera released here, so a frame thread that
                // later queries the camera meets the exception handled in handlePreviewFrame.
                if (camera != null) {
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                    camera.release();
                    camera = null;
                }
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once so the layout setup runs only once; the setLayoutParams calls inside it
        // cause further layout passes that would otherwise re-enter it.
        surfaceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        viewWidth = surfaceView.getMeasuredWidth();
        viewHeight = surfaceView.getMeasuredHeight();
        setupLayout();

    }

    //处理帧数据
    private void handlePreviewFrame(byte[] data, Camera camera) {
        Camera.Size size;
        try {
            // getParameters throws once the camera has been released, which can happen between the
            // frame arriving and this thread running.
            size = camera.getParameters().getPreviewSize(); //获取预览大小
        } catch (RuntimeException e) {
            // The camera was released while the screen was closing.
            return;
        }
        // The preview format is never changed, so the frame is in Android's default NV21 format
        // and in the sensor's landscape size.
        final YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);  //创建YuvImage
        ByteArrayOutputStream bos = new ByteArrayOutputStream(); // 创建ByteArrayOutputStream
        // The whole frame is encoded as JPEG at quality 80 only to turn NV21 into something
        // BitmapFactory can decode.
        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, bos); //压缩为JPEG格式
        Bitmap bitmap = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.size()); // 解码为Bitmap
        processCapturedImage(bitmap);
    }

    //在新线程中处理图片
    private void processCapturedImage(Bitmap bitmap) {
        // Rotating by 90 degrees turns the landscape frame upright for the portrait screen; a
        // 1280x720 frame becomes 720x1280.
        Matrix m = new Matrix();
        m.postRotate(90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        //图片放大到和屏幕大小一样
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Width and height are scaled separately so the bitmap matches the view exactly and the
        // frame's on-screen pixel positions can be used as crop coordinates; 720x1280 into a
        // 1080x1920 view scales both by 1.5.
        float scaleWidth = ((float) viewWidth) / width;
        float scaleHeight = ((float) viewHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // Only the rotated copy is recycled here; the scaled copy is cropped below.
        bitmap.recycle();
        Bitmap bitmapClip = null;
        Bitmap bitmapResult = null;

        // The crop origin is taken from the layout: cropLeft is the width of the translucent strip
        // left of the frame, and cropTop centres the frame vertically, for example (1920 - 600) /
        // 2 = 660.
        if (cropTop == 0) {
            View leftV = this.findViewById(R.id.left_v);
            cropLeft = leftV.getMeasuredWidth();
            cropTop = (viewHeight - borderHeight) / 2;
        }

        try {
            // Throws if the frame rectangle reaches outside the scaled bitmap; bitmapResult then
            // stays null and the result path reports a null picture.
            bitmapClip = Bitmap.createBitmap(resizeBitmap, cropLeft, cropTop, borderWidth, borderHeight);
            //压缩失败时显示未压缩的剪切图
            bitmapResult = bitmapClip;
            // bitmapResult already holds the uncropped-size clip, so if compression throws the
            // uncompressed clip is still shown.
            bitmapResult = compressToFileSize(bitmapClip);

        } catch (Exception e) {
            Log.e("图片压缩", e.getMessage());
        } finally {
            // Runs on success and failure alike, so the capture button is always unlocked and the
            // UI always gets a result, possibly null.
            lastCaptureTime = 0;
            Bitmap finalBitmap = bitmapResult;
            runOnUiThread(() -> showBitmap(finalBitmap));
        }
    }

    private void showBitmap(Bitmap bitmap) {
        displayResult(bitmap);
    }

    //质量压缩
    private Bitmap compressToFileSize(final Bitmap img) {

        //压缩到指定大小
        if (config.getFileMaxSize() == 0) {
            return img;
        }
        //根据byte长度压缩
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        img.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
        final int size = config.getFileMaxSize();
        int quality = 100;
        // The loop tests the length of the previous encoding, and quality has already been stepped
        // down since that encoding was made.
        while(byteStream.toByteArray().length / 1024 > size && quality >= 0)
        {
            byteStream.reset();
            img.compress(Bitmap.CompressFormat.JPEG, quality, byteStream);
            // n is the limit divided by the current size in whole KB; with a 200 KB limit and 900
            // KB output, n is 0 and quality drops by only 1.
            int n = size / (byteStream.toByteArray().length / 1024);
            if (n > 4) {
                quality -= 10;
            } else if (n > 3) {
                quality -= 5;
            } else {
                quality -= 1;
            }

        }
        img.recycle();
        // The returned picture is decoded from the last encoding that was made, even when the loop
        // stopped because quality fell below 0.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(byteStream.toByteArray()), null, null);
    }

    //显示结果布局,并绘制结果图,设置结果布局内控件
    private void displayResult(Bitmap bitmap) {
        // When result display is off, the picture goes straight to saveAndFinish without a
        // confirmation step.
        if (config.isShowResultImg()) {
            // The result layout, title and buttons are configured only on the first result; later
            // captures just show the layout again and swap the image.
            if (resultLayout == null) {
                resultLayout = (RelativeLayout) findViewById(R.id.result_rl);
                resultImage = (ImageView) findViewById(R.id.result_iv);
                resultLayout.setVisibility(View.VISIBLE);
                resultLayout.setBackgroundColor(config.getResultBgColor());
                setupResultTitle();
                LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.buttons_ll);
                int buttonsLayoutHeight = dpToPx((float) config.getButtonsBgHeight());

                // Image buttons are used only when both button images are configured; otherwise
                // both buttons fall back to text.
                if (config.getCancelButtonImg() == null || config.getSaveButtonImg() == null) {
                    setupTextButtons(bitmap, buttonsLayout, buttonsLayoutHeight);

                } else {
                    setupImageButtons(bitmap, buttonsLayout, buttonsLayoutHeight);
                }

                // When the buttons are not meant to overlay the picture, the image is lifted by
                // the button bar's height so nothing is covered.
                if (!config.getButtonsIsInTheImg()) {
                    RelativeLayout.LayoutParams resultImageParams =
                            (RelativeLayout.LayoutParams) resultImage.getLayoutParams();
                    resultImageParams.bottomMargin = buttonsLayoutHeight;
                    resultImage.setLayoutParams(resultImageParams);
                }
            }
            if (resultLayout.getVisibility() == View.GONE) {
                resultLayout.setVisibility(View.VISIBLE);
            }
            resultShowing = true;
            resultBitmap = bitmap;
            resultImage.setImageBitmap(bitmap);

        } else {
            saveAndFinish(bitmap);
        }

    }

    //设置TextView按钮
    private void setupTextButtons(final Bitmap bitmap, LinearLayout buttonsLayout, int buttonsLayoutHeight) {
        final ImageView cancelButtonImageView = (ImageView) findViewById(R.id.cancel_iv);
        final ImageView saveButtonImageView = (ImageView) findViewById(R.id.save_iv);
        final TextView cancelButtonTextView = (TextView) findViewById(R.id.cancel_tv);
        final TextView saveButtonTextView = (TextView) findViewById(R.id.save_tv);

        if (cancelButtonImageView.getVisibility() == View.VISIBLE) {
            cancelButtonImageView.setVisibility(View.GONE);
        }
        if (saveButtonImageView.getVisibility() == View.VISIBLE) {
            saveButtonImageView.setVisibility(View.GONE);
        }
        if (cancelButtonTextView.getVisibility() == View.GONE) {
            cancelButtonTextView.setVisibility(View.VISIBLE);
        }
        if (saveButtonTextView.getVisibility() == View.GONE) {
            saveButtonTextView.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams buttonsLayoutParams =
                (RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams();
        buttonsLayoutParams.height = buttonsLayoutHeight;
        buttonsLayout.setLayoutParams(buttonsLayoutParams);

        cancelButtonTextView.setText(config.getCancelButtonText());
        cancelButtonTextView.setTextSize(config.getCancelButtonTextSize());
        cancelButtonTextView.setTextColor(config.getCancelButtonTextColor());
        cancelButtonTextView.setBackgroundColor(config.getCancelButtonBgColor());

        saveButtonTextView.setText(config.getSaveButtonText());
        saveButtonTextView.setTextSize(config.getSaveButtonTextSize());
        saveButtonTextView.setTextColor(config.getSaveButtonTextColor());
        saveButtonTextView.setBackgroundColor(config.getSaveButtonBgColor());

        cancelButtonTextView.setOnClickListener(v -> onCancelClick(v));

        // The listener reads the resultBitmap field at click time rather than the bitmap passed to
        // this method.
        saveButtonTextView.setOnClickListener(v -> onSaveClick(resultBitmap, v));
    }

    //取消按钮点击回调
    private void onCancelClick(View v) {
        resultLayout.setVisibility(View.GONE);
        resultShowing = false;
    }

    //保存按钮点击回调
    private void onSaveClick(Bitmap bitmap, View v) {
        saveAndFinish(bitmap);

    }

    //设置ImageView按钮
    private void setupImageButtons(final Bitmap bitmap, LinearLayout buttonsLayout, int buttonsLayoutHeight) {
        final ImageView cancelButtonImageView = (ImageView) findViewById(R.id.cancel_iv);
        final ImageView saveButtonImageView = (ImageView) findViewById(R.id.save_iv);
        final TextView cancelButtonTextView = (TextView) findViewById(R.id.cancel_tv);
        final TextView saveButtonTextView = (TextView) findViewById(R.id.save_tv);
        if (cancelButtonTextView.getVisibility() == View.VISIBLE) {
            cancelButtonTextView.setVisibility(View.GONE);
        }
        if (saveButtonTextView.getVisibility() == View.VISIBLE) {
            saveButtonTextView.setVisibility(View.GONE);
        }
        if (cancelButtonImageView.getVisibility() == View.GONE) {
            cancelButtonImageView.setVisibility(View.VISIBLE);
        }
        if (saveButtonImageView.getVisibility() == View.GONE) {
            saveButtonImageView.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams buttonsLayoutParams =
                (RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams();
        buttonsLayoutParams.height = buttonsLayoutHeight;
        buttonsLayout.setLayoutParams(buttonsLayoutParams);
        cancelButtonImageView.setImageBitmap(config.getCancelButtonImg());
        saveButtonImageView.setImageBitmap(config.getSaveButtonImg());
        cancelButtonImageView.setBackgroundColor(config.getCancelButtonBgColor());
        saveButtonImageView.setBackgroundColor(config.getSaveButtonBgColor());

        int cancelLRPadding = dpToPx((float) config.getCancelButtonImgLRPad());
        int cancelTBPadding = dpToPx((float) config.getCancelButtonImgTBPad());
        int saveLRPadding = dpToPx((float) config.getSaveButtonImgLRPad());
        int saveTBPadding = dpToPx((float) config.getSaveButtonImgTBPad());
        cancelButtonImageView.setPadding(cancelLRPadding, cancelTBPadding, cancelLRPadding, cancelTBPadding);
        saveButtonImageView.setPadding(saveLRPadding, saveTBPadding, saveLRPadding, saveTBPadding);

        cancelButtonImageView.setOnClickListener(v -> onCancelImageClick(v));

        saveButtonImageView.setOnClickListener(v -> onSaveImageClick(resultBitmap, v));
    }
    //取消按钮点击回调
    private void onCancelImageClick(View v) {
        resultLayout.setVisibility(View.GONE);
        resultShowing = false;
    }

    //保存按钮点击回调
    private void onSaveImageClick(Bitmap bitmap, View v) {
        saveAndFinish(bitmap);
    }

    //设置结果布局中的标题栏
    private void setupResultTitle() {
        TextView resultTitleTextView = (TextView) findViewById(R.id.result_title_tv);
        RelativeLayout.LayoutParams resultTitleParams =
                (RelativeLayout.LayoutParams) resultTitleTextView.getLayoutParams();
        if ("".equals(config.getResultTitleText())) {
            resultTitleParams.height = 1;

        } else {
            resultTitleParams.height = dpToPx((float) config.getResultTitleHeight());
            resultTitleTextView.setText(config.getResultTitleText());
            resultTitleTextView.setTextSize(config.getResultTitleTextSize());
            resultTitleTextView.setTextColor(config.getResultTitleTextColor());
        }
        resultTitleTextView.setLayoutParams(resultTitleParams);
    }

    //保存并退出,回调给用户的被剪切后的图
    private void saveAndFinish(Bitmap bitmap) {
        if (callback != null) {
            resultShowing = false;
            if (bitmap != null) {
                callback.onBitmapReceived(bitmap);
                finish();

            } else {
                Toast.makeText(context, config.getResultFileNullTip(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Camera Layout
     **/

    private void setupLayout() {
        setupTakePictureButton();
        setupFlashButton();
        setupBorderBackground();
        layoutBorder();
    }

    //设置闪光灯按钮
    private void setupFlashButton() {
        final ImageView flashButton = (ImageView) findViewById(R.id.flash_light_iv);
        if (config.getFlashLightOnImg() == null || config.getFlashLightOffImg() == null) {
            if (flashButton.getVisibility() == View.VISIBLE) {
                flashButton.setVisibility(View.GONE);
            }
            return;
        }
        //若配置了开关图片，则初始化闪光灯按钮
        int flashImageHeight = dpToPx((float) config.getFlashLightImgHeight());
        final Bitmap flashLightOnImg = config.getFlashLightOnImg();
        final Bitmap flashLightOffImg = config.getFlashLightOffImg();
        if (flashButton.getVisibility() == View.GONE) {
            flashButton.setVisibility(View.VISIBLE);
        }
        flashButton.setImageBitmap(flashLightOffImg);
        flashButton.setSelected(false);
        ConstraintLayout.LayoutParams flashButtonParams =
                (ConstraintLayout.LayoutParams) flashButton.getLayoutParams();
        flashButtonParams.height = flashImageHeight;
        //宽度没设置，就用高度算（宽=4/5高）
        if (config.getFlashLightImgWidth() == 0) {
            // A missing width is derived from the pixel height; a height of 30 dp at density 3
            // gives 90 px and a width of 72 px.
            flashButtonParams.width = 4 * flashImageHeight / 5;
        } else {
            flashButtonParams.width = dpToPx((float) config.getFlashLightImgWidth());
        }

        flashButtonParams.topMargin = dpToPx((float) config.getFlashLightImgMarTop());
        // The space taken above the frame by the flash button, used by layoutBorder.
        flashBottom = flashImageHeight + flashButtonParams.topMargin;
        flashButton.setLayoutParams(flashButtonParams);
        //闪光灯点击监听
        flashButton.setOnClickListener(v -> toggleFlashImage(flashButton, flashLightOnImg, flashLightOffImg, v));

    }
    //闪光灯按钮点击回调，切换闪光灯图标及关闭和打开闪光灯
    private void toggleFlashImage(ImageView flashButton
            , Bitmap flashLightOnImg, Bitmap flashLightOffImg
            , View v) {
        if (toggleFlashlight()) {
            flashButton.setSelected(true);
            flashButton.setImageBitmap(flashLightOnImg);
        } else {
            flashButton.setSelected(false);
            flashButton.setImageBitmap(flashLightOffImg);
        }
    }



    //设置拍照按钮
    private void setupTakePictureButton() {
        final ImageView takePictureButtonImageView = (ImageView) findViewById(R.id.camera_iv);
        final TextView takePictureButtonTextView = (TextView) findViewById(R.id.camera_tv);
        if (config.getTakePictureButtonImg() == null) {
            //置空拍摄图片按钮，使用TextView
            if (takePictureButtonImageView.getVisibility() == View.VISIBLE) {
                takePictureButtonImageView.setVisibility(View.GONE);
            }
            if (takePictureButtonTextView.getVisibility() == View.GONE) {
                takePictureButtonTextView.setVisibility(View.VISIBLE);
            }

            ConstraintLayout.LayoutParams takePictureButtonParams =
                    (ConstraintLayout.LayoutParams) takePictureButtonTextView.getLayoutParams();

            int takePictureButtonHeight = dpToPx((float) config.getTakePictureButtonHeight());
            int takePictureButtonWidth = dpToPx((float) config.getTakePictureButtonWidth());
            int takePictureButtonTopMargin = dpToPx((float) config.getTakePictureButtonMarTop());
            int takePictureButtonBottomMargin = dpToPx((float) config.getTakePictureButtonMarBottom());

            takePictureButtonParams.height = takePictureButtonHeight;
            // A width of 0 keeps the width defined in the layout resource.
            if (takePictureButtonWidth > 0) {
                takePictureButtonParams.width = takePictureButtonWidth;
            }
            takePictureButtonParams.topMargin = takePictureButtonTopMargin;
            takePictureButtonParams.bottomMargin = takePictureButtonBottomMargin;
            takePictureAreaHeight = takePictureButtonHeight + takePictureButtonTopMargin + takePictureButtonBottomMargin;
            int takePictureButtonLRMargin = dpToPx((float) config.getTakePictureButtonMarLR());
            takePictureButtonParams.leftMargin = takePictureButtonLRMargin;
            takePictureButtonParams.rightMargin = takePictureButtonLRMargin;
            takePictureButtonTextView.setLayoutParams(takePictureButtonParams);

            takePictureButtonTextView.setText(config.getTakePictureButtonText());
            takePictureButtonTextView.setTextSize(config.getTakePictureButtonTextSize());
            takePictureButtonTextView.setTextColor(config.getTakePictureButtonTextColor());

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(config.getTakePictureButtonBgColor());
            if (config.getTakePictureButtonBgStrokeWidth() > 0) {
                gradientDrawable.setStroke(dpToPx((float) config.getTakePictureButtonBgStrokeWidth()),
                        config.getTakePictureButtonBgStrokeColor());
            }
            gradientDrawable.setCornerRadius(dpToPx((float) config.getTakePictureButtonBgRadius()));
            takePictureButtonTextView.setBackground(gradientDrawable);

            takePictureButtonTextView.setOnClickListener(v -> onCaptureClick(v));

            return;
        }

        //使用自定义拍照按钮
        if (takePictureButtonTextView.getVisibility() == View.VISIBLE) {
            takePictureButtonTextView.setVisibility(View.GONE);
        }
        if (takePictureButtonImageView.getVisibility() == View.GONE) {
            takePictureButtonImageView.setVisibility(View.VISIBLE);
        }

        ConstraintLayout.LayoutParams takePictureButtonParams =
                (ConstraintLayout.LayoutParams) takePictureButtonImageView.getLayoutParams();

        int takePictureButtonWidth = dpToPx((float) config.getTakePictureButtonWidth());
        int takePictureButtonHeight = dpToPx((float) config.getTakePictureButtonHeight());
        int takePictureButtonTopMargin = dpToPx((float) config.getTakePictureButtonMarTop());
        int takePictureButtonBottomMargin = dpToPx((float) config.getTakePictureButtonMarBottom());

        // An image button with no width set is made square.
        if (takePictureButtonWidth == 0) {
            takePictureButtonWidth = takePictureButtonHeight;
        }
        takePictureButtonParams.width = takePictureButtonWidth;
        takePictureButtonParams.height = takePictureButtonHeight;
        takePictureButtonParams.topMargin = takePictureButtonTopMargin;
        takePictureButtonParams.bottomMargin = takePictureButtonBottomMargin;
        takePictureAreaHeight = takePictureButtonHeight + takePictureButtonTopMargin + takePictureButtonBottomMargin;
        int takePictureButtonLRMargin = dpToPx((float) config.getTakePictureButtonMarLR());
        takePictureButtonParams.leftMargin = takePictureButtonLRMargin;
        takePictureButtonParams.rightMargin = takePictureButtonLRMargin;
        takePictureButtonImageView.setLayoutParams(takePictureButtonParams);
        takePictureButtonImageView.setImageBitmap(config.getTakePictureButtonImg());

        takePictureButtonImageView.setOnClickListener(v -> onCaptureImageClick(v));
    }

    //拍照按钮TextView点击回调
    private void onCaptureClick(View v) {
        requestCapture();
    }

    //拍照按钮ImageView点击回调
    private void onCaptureImageClick(View v) {
        requestCapture();
    }

    //两次点击时间间隔已确认是否执行点击拍照
    private void requestCapture() {
        if (lastCaptureTime == 0 || (System.currentTimeMillis()-lastCaptureTime) > 1500) {
            lastCaptureTime = System.currentTimeMillis();
            captureRequested = true;
        }
    }

    //以证件的比例设置剪切框高度和宽度
    private void layoutBorder() {
        // Works out the frame height from the card type (via computeBorderWidth), swaps the aspect
        // when rotation is on, then shrinks the frame if half of it plus the title, or plus the
        // flash and capture buttons, is taller than half the view.
        int borderPadding = dpToPx((float) config.getBorderBgMarLR()) * 2;
        float borderWidthPx = viewWidth - borderPadding;
        Bitmap bitmapBackground = config.getCustomBorderImg();
        if (bitmapBackground == null) {
            setupCornerViews();
        } else {
            showCustomBorder(bitmapBackground);
        }

        // Despite its name the value returned is the frame height for the given width.
        float result = computeBorderWidth(borderPadding, borderWidthPx, bitmapBackground);

        float ratio = result / borderWidthPx;

        // With rotation on, the height-to-width ratio is inverted: width 1000 and height 600 give
        // ratio 0.6, and the new height is 1000 / 0.6, about 1667.
        if (config.getIsRotating()) {
            if (!fillHeight) {
                if (borderWidthPx != result) {
                    borderWidthPx = viewWidth - borderPadding;
                    result = borderWidthPx / ratio;
                }
            }
        }

        float borderExtra = result / 2;
        float surfaceCenterHeight = viewHeight / 2;
        float resultPlusTitle = borderExtra + titleHeight;
        float resultPlusButtons = borderExtra + flashBottom + takePictureAreaHeight;
        float widthAndHeightRatio = borderWidthPx / result;

        // Only the larger of the two sides is checked; any overflow past the view centre is
        // removed twice, once for each half.
        if (resultPlusButtons < resultPlusTitle) {
            if (resultPlusTitle > surfaceCenterHeight) {
                float diffHeight = (resultPlusTitle - surfaceCenterHeight) * 2;
                result = result - diffHeight;
                if (fillHeight) {
                    //若高度填满则不对宽度进行处理
                } else {
                    borderWidthPx = result * widthAndHeightRatio;
                }
            }
        } else {
            if (resultPlusButtons > surfaceCenterHeight) {
                // Example: view height 1920, height 1667, controls 420 px; 833 + 420 - 960 = 293,
                // so the height drops by 586 to about 1080 and the width becomes 1080 x 0.6 = 648.
                float diffHeight = (resultPlusButtons - surfaceCenterHeight) * 2;
                result = result - diffHeight;
                if (fillHeight) {
                    //若高度填满则不对宽度进行处理
                } else {
                    borderWidthPx = result * widthAndHeightRatio;
                }
            }
        }

        // The float sizes are truncated to whole pixels.
        setBorderSize((int) borderWidthPx, (int) result);
    }

    //设置剪切框布局的宽高,半透明背景自适应
    @SuppressLint("ClickableViewAccessibility")
    private void setBorderSize(int borderWidthPx, int result) {
        RelativeLayout borderRelativeLayout = (RelativeLayout) findViewById(R.id.border_rl);
        ConstraintLayout.LayoutParams borderLayoutParams =
                (ConstraintLayout.LayoutParams) borderRelativeLayout.getLayoutParams();
        borderLayoutParams.width = borderWidthPx;
        borderLayoutParams.height = result;
        borderWidth = borderWidthPx;
        borderHeight = result;
        borderRelativeLayout.setLayoutParams(borderLayoutParams);

        borderRelativeLayout.setOnTouchListener((v, event) -> onBorderTouch(v, event));
    }

    //自动对焦触摸回调
    private boolean onBorderTouch(View v, MotionEvent event) {
        if(camera != null) {
            camera.autoFocus((success, camera) -> onAutoFocus(success, camera));
        }
        return false;
    }

    /**
     * The autofocus outcome is not acted on.
     */
    private static void onAutoFocus(boolean success, Camera camera) {

    }

    //自定义的枚举类型选择对应比例
    private float computeBorderWidth(int borderPadding, float borderWidthPx, Bitmap bitmapBackground) {
        float result;
        float cardTypeValue = config.getCardType();
        if (cardTypeValue == 0) {
            if (config.getCardTypeEnum() != null) {
                switch (config.getCardTypeEnum()) {
                    case ID_CARD_V:
                        result = (float) (borderWidthPx * 1.5);
                        break;
                    case ID_CARD_H:
                        result = (float) (borderWidthPx * 0.6);
                        break;
                    case CARS_CARD_H:
                    case TAIWAN_CARD_H:
                    case A4_H:
                        result = (float) (borderWidthPx * 0.67);
                        break;
                    case CARS_CARD_V:
                        result = (float) (borderWidthPx * 1.35);
                        break;
                    case TAIWAN_CARD_V:
                    case A4_V:
                        result = (float) (borderWidthPx * 1.33);
                        break;
                    case SHE_BAO_CARD:
                        result = (float) (borderWidthPx * 0.6);
                        break;
                    case MARRIAGE_LICENSE_V:
                        result = (float) (borderWidthPx * 1.37);
                        break;
                    case MARRIAGE_LICENSE_H:
                        result = (float) (borderWidthPx * 0.65);
                        break;
                    case DEGREE_CERTIFICATE_V:
                        result = (float) (borderWidthPx * 1.39);
                        break;
                    case DEGREE_CERTIFICATE_H:
                        result = (float) (borderWidthPx * 0.66);
                        break;
                    case NATIONAL_TAX_V:
                        result = (float) (borderWidthPx * 1.45);
                        break;
                    case NATIONAL_TAX_H:
                        result = (float) (borderWidthPx * 0.615);
                        break;
                    default:
                        if (bitmapBackground == null) {
                            // Height fills the view minus the side padding, and fillHeight tells
                            // layoutBorder to leave the width alone when it shrinks the frame.
                            result = viewHeight - borderPadding;
                            fillHeight = true;
                        } else {
                            result = borderWidthPx * getAspectRatio(bitmapBackground);
                        }

                }
            } else {
                if (bitmapBackground == null) {
                    result = viewHeight - borderPadding;
                    fillHeight = true;
                } else {
                    result = borderWidthPx * getAspectRatio(bitmapBackground);
                }
            }

        } else {
            if (bitmapBackground == null) {
                result = borderWidthPx * cardTypeValue;
            } else {
                result = borderWidthPx * getAspectRatio(bitmapBackground);
            }

        }
        return result;
    }

    /**
     * Height over width, so a 400x250 image gives 0.625.
     */
    private float getAspectRatio(Bitmap bitmap) {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        return bitmapHeight / bitmapWidth;
    }

    /**
     * A custom image replaces the four drawn corner marks.
     */
    private void showCustomBorder(Bitmap bitmap) {
        findViewById(R.id.top_left_v).setVisibility(View.GONE);
        findViewById(R.id.top_right_v).setVisibility(View.GONE);
        findViewById(R.id.bottom_left_v).setVisibility(View.GONE);
        findViewById(R.id.bottom_right_v).setVisibility(View.GONE);
        ImageView customBorderImageView = (ImageView) findViewById(R.id.custom_border_iv);
        customBorderImageView.setVisibility(View.VISIBLE);
        customBorderImageView.setImageBitmap(bitmap);
    }

    //绘制剪切框四个角的形状
    private void setupCornerViews() {
        int borderCornerSize = dpToPx((float) config.getBorderLineLength());
        setupTopLeftCorner(borderCornerSize);
        setupTopRightCorner(borderCornerSize);
        setupBottomLeftCorner(borderCornerSize);
        setupBottomRightCorner(borderCornerSize);
    }

    //设置剪切框四周背景，除了剪切框区域
    private void setupBorderBackground() {
        int borderBgColor = config.getBorderBgTranColor();
        findViewById(R.id.left_v).setBackgroundColor(borderBgColor);
        findViewById(R.id.top_v).setBackgroundColor(borderBgColor);
        findViewById(R.id.right_v).setBackgroundColor(borderBgColor);
        findViewById(R.id.bottom_v).setBackgroundColor(borderBgColor);
    }

    /**
     * Positions 1 to 4 in createCornerDrawable map to top-left, top-right, bottom-left and
     * bottom-right.
     */
    private void setupTopLeftCorner(int borderCornerSize) {
        View topLeft = findViewById(R.id.top_left_v);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLeft.getLayoutParams();
        params.width = borderCornerSize;
        params.height = borderCornerSize;
        topLeft.setLayoutParams(params);
        topLeft.setBackground(createCornerDrawable(1));
    }

    private void setupTopRightCorner(int borderCornerSize) {
        View topRight = findViewById(R.id.top_right_v);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topRight.getLayoutParams();
        params.width = borderCornerSize;
        params.height = borderCornerSize;
        topRight.setLayoutParams(params);
        topRight.setBackground(createCornerDrawable(2));
    }

    private void setupBottomLeftCorner(int borderCornerSize) {
        View bottomLeft = findViewById(R.id.bottom_left_v);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLeft.getLayoutParams();
        params.width = borderCornerSize;
        params.height = borderCornerSize;
        bottomLeft.setLayoutParams(params);
        bottomLeft.setBackground(createCornerDrawable(3));
    }

    private void setupBottomRightCorner(int borderCornerSize) {
        View bottomRight = findViewById(R.id.bottom_right_v);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomRight.getLayoutParams();
        params.width = borderCornerSize;
        params.height = borderCornerSize;
        bottomRight.setLayoutParams(params);
        bottomRight.setBackground(createCornerDrawable(4));
    }

    //标题栏
    private void setupTitleBar() {
        titleHeight = dpToPx((float) config.getTitleHeight());

        RelativeLayout titleRelativeLayout = (RelativeLayout) findViewById(R.id.title_rl);
        // The 30 threshold is compared against the raw dp value from the config, not the pixel
        // height.
        if (config.getTitleHeight() >= 30) {
            if (titleRelativeLayout.getVisibility() == View.GONE) {
                titleRelativeLayout.setVisibility(View.VISIBLE);
            }
            ConstraintLayout.LayoutParams titleParams =
                    (ConstraintLayout.LayoutParams) titleRelativeLayout.getLayoutParams();
            titleParams.height = titleHeight;
            titleRelativeLayout.setLayoutParams(titleParams);

            titleRelativeLayout.setBackgroundColor(config.getTitleBgColor());

            ImageView backButton = (ImageView) findViewById(R.id.back_iv);

            if (config.getTitleBackImage() != null) {
                RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
                backParams.width = dpToPx((float) config.getTitleBackWidth());
                backParams.leftMargin = config.getTitleBackMarLeft();
                backButton.setLayoutParams(backParams);
                backButton.setImageBitmap(config.getTitleBackImage());

                int backLRPad = dpToPx((float) config.getTitleBackLRPad());
                int backTBPad = dpToPx((float) config.getTitleBackTBPad());
                backButton.setPadding(backLRPad, backTBPad, backLRPad, backTBPad);
                backButton.setOnClickListener(v -> onBackClick(v));
            } else {
                // Without a back image the icon is cleared and no click listener is set.
                backButton.setImageResource(0);
            }

            TextView titleTextView = (TextView) findViewById(R.id.title_tv);
            titleTextView.setText(config.getTitleText());
            titleTextView.setTextSize(config.getTitleTextSize());
            titleTextView.setTextColor(config.getTitleTextColor());
        } else {
            titleHeight = 0;
            titleRelativeLayout.setVisibility(View.GONE);
        }
    }

    //点击回调
    private void onBackClick(View v) {
        onBackPressed();
    }

    //剪切框每个角的形状
    private LayerDrawable createCornerDrawable(int position) {
        int gravityTop = -4;
        int gravityBottom = -4;
        int gravityLeft = -4;
        int gravityRight = -4;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(dpToPx((float) config.getBorderLineWidth()), config.getBorderLineColor());
        LayerDrawable backgroundDrawable = new LayerDrawable(new Drawable[]{gradientDrawable});
        switch (position) {
            case 1:
                gravityBottom = -4;
                gravityTop = 0;
                gravityLeft = 0;
                gravityRight = -4;
                break;
            case 2:
                gravityBottom = -4;
                gravityTop = 0;
                gravityRight = 0;
                gravityLeft = -4;
                break;
            case 3:
                gravityTop = -4;
                gravityBottom = 0;
                gravityLeft = 0;
                gravityRight = -4;
                break;
            default:
                gravityTop = -4;
                gravityBottom = 0;
                gravityRight = 0;
                gravityLeft = -4;
                break;
        }

        // dpToPx truncates negative values toward zero; at density 3, -4 dp becomes -11 px.
        gravityTop = dpToPx((float) gravityTop);
        gravityBottom = dpToPx((float) gravityBottom);
        gravityLeft = dpToPx((float) gravityLeft);
        gravityRight = dpToPx((float) gravityRight);
        backgroundDrawable.setLayerInset(0, gravityLeft, gravityTop, gravityRight, gravityBottom);
        return backgroundDrawable;
    }

    private void showMessage(String message, boolean finish) {
        // Falls back to the activity itself because onCreate can call this before the context
        // field is assigned.
        Context context = this.context;
        if (context == null) {
            context = this;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        if (finish) {
            finish();
        }
    }

    /**
     * Returns whether the torch is on after the call; no camera or no flash mode gives false, and
     * any mode other than off is switched to off.
     */
    public boolean toggleFlashlight() {
        if (this.camera != null) {
            Camera.Parameters params = this.camera.getParameters();
            if (params.getFlashMode() == null) {
                return false;
            }
            if (params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                this.camera.setParameters(params);
                return true;
            } else {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                this.camera.setParameters(params);
                return false;
            }
        }
        return false;
    }

    //选取宽高比与界面最接近的预览尺寸
    private Point findBestPreviewSize(Camera.Parameters parameters, Point surfacePoint) {
        float surfaceRatio = (float) (surfacePoint.x) / (float) (surfacePoint.y);
        float delta = 100f;
        Camera.Size result = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            float tmpDelta = Math.abs((float) size.height / (float) size.width - surfaceRatio);
            if (tmpDelta < delta) {
                result = size;
                delta = tmpDelta;
            }
        }
        if (result == null) {
            return new Point(0, 0);
        } else {
            return new Point(result.width, result.height);
        }
    }

    /**
     * Rounds to the nearest pixel for positive values; 10 dp at density 2.625 gives 26.25 + 0.5,
     * truncated to 26.
     */
    private int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    @Override
    public void onBackPressed() {
        // While a result is visible, Back returns to the live preview instead of closing the
        // screen.
        if (resultShowing) {
            if (resultLayout != null) {
                resultLayout.setVisibility(View.GONE);
            }
            resultShowing = false;
        } else {
            super.onBackPressed();
        }
    }

}
