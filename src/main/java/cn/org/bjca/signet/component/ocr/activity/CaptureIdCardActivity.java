/*
 * Shows a full-screen camera preview with a card-shaped guide, photographs one or both sides of an
 * identity card, runs each photo through the TRECAPI OCR engine and reports the recognised fields
 * through the static IdCardRecognizer callback. Control runs from the permission check to
 * startCapture, which builds the views, registers the accelerometer and starts the engine; the
 * surface callbacks then open the camera and restartPreview configures and starts it. The confirm
 * button focuses and posts FOCUSSED_AND_CAPTURE to the main-thread handler, which takes the
 * picture; the JPEG returns as CARD_PHOTO_READY and is decoded, cropped and recognised. After that
 * the preview is restarted for a retry or for the second side, or the result map is delivered and
 * the activity finishes. The flags readyToCapture, pendingCapture and previewing are shared by the
 * button, the camera callbacks and the handler, and decide when a shot may be taken.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.signet.component.ocr.engine.IdCardRecognizer;
import cn.org.bjca.signet.component.ocr.consts.IDCardSide;
import cn.org.bjca.signet.component.ocr.consts.OcrErrorCodes;
import cn.org.bjca.signet.component.ocr.util.CameraHelper;
import cn.org.bjca.signet.component.ocr.util.CameraUtils;
import cn.org.bjca.signet.component.ocr.util.ResultChecker;
import cn.org.bjca.signet.component.ocr.view.ScanFrameView;

import com.syrirex.TFieldID;
import com.syrirex.TParam;
import com.syrirex.TRECAPI;
import com.syrirex.TRECAPIImpl;
import com.syrirex.TStatus;
import com.syrirex.TengineID;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍摄身份证并进行OCR识别
 */
@SuppressLint("NewApi")
public class CaptureIdCardActivity extends Activity implements SensorEventListener, SurfaceHolder.Callback {
    /**
     * Receives the result map on every exit path (success, back, permission denial, camera
     * failure); it is static and is called without a null check, so it must be assigned before
     * this activity is started.
     */
    public static IdCardRecognizer resultCallback;
    private TStatus status;
    /**
     * OCR engine created in startCapture; the handler loads each photo into it and reads the
     * recognised fields from it afterwards.
     */
    private TRECAPI recognizer;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    Calendar calendar;
    /**
     * Which side or sides to capture, taken from the "IDCardSide" intent extra; it selects the
     * hint text, the icons and which branch of the result check runs.
     */
    private IDCardSide side;
    private FrameLayout rootLayout;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ScanFrameView overlayView;
    private TextView backButton;
    private TextView titleView;

    private LinearLayout topLayout;
    private LinearLayout middleLayout;
    private Button confirmButton;
    private ImageView flagImage;
    private ImageView faceImage;
    private TextView sideLabel;

    /**
     * Counts successful tracking focuses; focusTrackingCallback stops re-requesting focus once
     * this passes 1, and only startCapture resets it.
     */
    int focusSuccessCount = 0;
    /**
     * Static, so the cropped card image outlives this instance; startCapture recycles any bitmap
     * left from an earlier run before a new one is taken.
     */
    private static Bitmap cardBitmap;
    private Camera.Parameters cameraParameters;
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };

    /**
     * In BOTH_SIDE mode this is true until the portrait side passes recognition, after which the
     * next photo is checked as the emblem side.
     */
    private boolean frontSideNeeded = true;
    /**
     * True once restartPreview has fully started the preview; the confirm button needs it and
     * clears it so a second tap cannot start another capture until the preview restarts.
     */
    private boolean readyToCapture = false;
    private Camera camera = null;
    private Bitmap photoBitmap = null;

    /**
     * pictureFocusCallback leads to a photo being taken, while focusTrackingCallback only keeps
     * the preview sharp by re-requesting focus.
     */
    private Camera.AutoFocusCallback pictureFocusCallback = null, focusTrackingCallback = null;
    /**
     * Holds the preview size chosen in restartPreview (x is width, y is height), not a screen
     * position; focusAt reapplies it as the preview size.
     */
    private Point focusPoint;
    /**
     * Accumulates fields across captures, so in BOTH_SIDE mode the final callback carries the
     * portrait-side entries stored earlier together with the emblem-side entries.
     */
    private Map<String, String> resultMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra the activity captures both sides, portrait side first.
        if (getIntent().getSerializableExtra("IDCardSide") == null) {
            this.side = IDCardSide.BOTH_SIDE;
        } else {
            this.side = (IDCardSide) getIntent().getSerializableExtra("IDCardSide");
        }
        // The window feature must be requested before any content view is set, which is why this
        // happens here while setContentView waits in startCapture.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Everything else, including the views, is deferred until camera permission is known,
        // either immediately or in onRequestPermissionsResult.
        checkCameraPermission();

    }

    //申请摄像头权限
    private void checkCameraPermission() {
        // Runtime permission checks exist only from API 23; on older releases the manifest grant
        // is enough, so capture starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 256 is the value onRequestPermissionsResult and onActivityResult
                // switch on; changing it here means changing it there.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        256);
            } else {
                startCapture();
            }
        } else {
            startCapture();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the activity triggers a one-off focus while the preview runs, and the focus
        // is cancelled once it reports back so continuous tracking can request it again.
        if (previewing && camera != null) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    camera.cancelAutoFocus();
                }
            });
        }
        return super.onTouchEvent(event);
    }

    /**
     * Motion-detection flags: motionLocked makes onSensorChanged reset instead of measure,
     * stillStarted marks that the phone has just stopped moving, sensorRegistered tells onDestroy
     * whether to unregister.
     */
    boolean motionLocked = false;
    boolean stillStarted = false;
    boolean sensorRegistered = false;

    /**
     * Must run only after camera permission is granted; it is reached from checkCameraPermission,
     * onRequestPermissionsResult or onActivityResult, and each call rebuilds the whole view tree
     * and engine.
     */
    private void startCapture() {
        setContentView(createContentView());
        // 注册传感器
        // 获取传感器的服务，初始化加速计传感器
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 加速度传感器
        accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Clears earlier readings so the first accelerometer event only sets a baseline instead of
        // being compared with stale or zero values.
        resetMotionState();
        sensorRegistered = true;
        sensorManager.registerListener(this, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);

        recognizer = new TRECAPIImpl();

        recognizer.TR_GetUseTimeString();
        // The engine is started with its time key; failure statuses are only printed, so later
        // engine calls still run even if startup failed.
        status = recognizer.TR_StartUP(CaptureIdCardActivity.this,
                recognizer.TR_GetEngineTimeKey());
        if (status == TStatus.TR_TIME_OUT) {
            System.out.println("初始化引擎返回==引擎时间过期");
        } else if (status == TStatus.TR_FAIL) {
            System.out.println("初始化引擎返回==引擎初始化失败");
        } else if (status == TStatus.TR_BUILD_ERR) {
            System.out.println("初始化引擎返回==包名绑定错误");
        } else if (status == TStatus.TR_OK) {
            System.out.println("初始化引擎正常");
        }
        // Restricts the engine to its identity-card recogniser before any image is loaded.
        status = recognizer.TR_SetSupportEngine(TengineID.TIDCARD2);
        if (status == TStatus.TR_FAIL) {
            System.out.println("引擎不支持");
        }

        // The portrait-side branch of CARD_PHOTO_READY rejects any result whose head image buffer
        // is null, so turning this off would make every portrait capture fail.
        int set = 1; // 非0时输出头像图片
        recognizer.TR_SetParam(TParam.T_SET_HEADIMG, set);

        focusSuccessCount = 0;// 自动聚焦次数计数器

        if (cardBitmap != null) {
            cardBitmap.recycle();
            cardBitmap = null;
        }

        surfaceView.setZOrderOnTop(false);
        surfaceHolder = surfaceView.getHolder();
        // A transparent pixel format and setZOrderOnTop(false) keep the surface below the guide
        // frame and controls drawn over it in rootLayout.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Posted with a 300 ms delay so the lens has settled; the handler takes the picture only
        // while pendingCapture is still true.
        pictureFocusCallback = new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (pendingCapture) {
                    handler.sendEmptyMessageDelayed(FOCUSSED_AND_CAPTURE, 300);
                }
            }
        };
        // Keeps focusing until a success: each failure requests focus again with no limit, and
        // successes re-request only while the counter is at most 1.
        focusTrackingCallback = new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    focusSuccessCount++;
                    // Trace: first success makes the count 1 and asks for one more focus; second
                    // success makes it 2 and the loop stops until the sensor or a preview restart
                    // calls focusAt again.
                    if (focusSuccessCount <= 1)
                        handler.sendEmptyMessage(FOCUS_HERE);
                } else {
                    handler.sendEmptyMessage(FOCUS_HERE);
                }
            }
        };
        // If the surface is not ready after 100 ms the camera is still null and the handler drops
        // this message; focus then starts from restartPreview instead.
        handler.sendEmptyMessageDelayed(FOCUS_HERE, 100);
    }

    /**
     * Motion state: 0 means no baseline yet, 1 means still, 2 means the last reading showed
     * movement; lastX, lastY and lastZ hold the previous whole-number reading.
     */
    private long lastMotionTime = 0;
    private int lastX;
    private int lastY;
    private int lastZ;
    private int motionState = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null)
            return;
        if (motionLocked) {
            resetMotionState();
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Readings are truncated to whole m/s², so changes smaller than one unit on an axis do
            // not count as motion.
            int x = (int) event.values[0];
            int y = (int) event.values[1];
            int z = (int) event.values[2];
            calendar = Calendar.getInstance();

            long now = calendar.getTimeInMillis();
            calendar.get(Calendar.SECOND);

            // The first event only records a baseline time; the differences below need a previous
            // reading.
            if (motionState == 0) {// first sensor, init before AutoFocus
                lastMotionTime = now;
                motionState = 1;
            } else {
                int deltaX = Math.abs((lastX - x));
                int deltaY = Math.abs((lastY - y));
                int deltaZ = Math.abs((lastZ - z));
                // Euclidean size of the change between two readings; with whole-number deltas it
                // exceeds 1.4 only when the sum of squares is at least 2, so a change of 1 on one
                // axis is ignored but 1 on two axes counts as movement.
                double variationSize = Math.sqrt(deltaX * deltaX + deltaY
                        * deltaY + deltaZ * deltaZ);

                if (variationSize > 1.4) {
                    motionState = 2;
                } else {
                    // The first quiet reading after movement marks when the phone came to rest;
                    // the check below then gives 0 elapsed, so focus waits for a later event.
                    if (motionState == 2) {
                        lastMotionTime = now;
                        stillStarted = true;
                    }
                    // Example: movement stops at t=1000 ms; a quiet reading at t=1600 ms has 600 >
                    // 500, so one focus is requested and stillStarted is cleared, and no further
                    // focus happens until movement starts and stops again.
                    if (stillStarted && (now - lastMotionTime) > 500
                            && !motionLocked) {
                        stillStarted = false;
                        this.focusAt(this.focusPoint,
                                focusTrackingCallback);
                    }
                    motionState = 1;
                }
            }
            // The previous reading is stored on every accelerometer event, so each comparison is
            // with the event just before it, not with a fixed baseline.
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Mirrors whether the camera preview is running; onTouchEvent needs it before requesting
     * focus, and every stop or release of the camera clears it.
     */
    private boolean previewing = true;

    /**
     * Builds the whole screen in code as a FrameLayout of stacked layers: camera surface, scan
     * frame, top bar, hint text with side icons, and the confirm button; sizes are fractions of
     * the display size so the layout scales with the screen.
     */
    private View createContentView() {
        AssetManager assetManager = this.getAssets();

        rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rootParams);

        surfaceView = new SurfaceView(this);
        // Fixed ids so the surface and overlay can be referred to; both are built without an XML
        // layout.
        surfaceView.setId(0x70000001);
        rootLayout.addView(
                surfaceView,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));


        /**
         * 绘制识别区域框
         */
        overlayView = new ScanFrameView(this, null);
        overlayView.setId(0x70000002);
        rootLayout.addView(overlayView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

        int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();

        int screenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();

        // Example: on a 1920 px tall display the top bar is (int)(1920 × 0.08) = 153 px high, and
        // the back button is 76 px high, half of that.
        int topLayoutHeight = (int) (screenHeight * 0.08);

        final FrameLayout topContainer = new FrameLayout(this);
        topContainer.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout topBarLayout = new LinearLayout(this);
        topBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        topBarLayout.setGravity(Gravity.CENTER);

        TextView leftSpace = new TextView(this);
        topBarLayout.addView(leftSpace, new LayoutParams(
                (int) (screenWidth * 0.04), topLayoutHeight));

        InputStream inputStream = null;
        // A missing asset is ignored: the stream stays null, the button just has no image, and
        // closeStream skips the null stream.
        try {
            inputStream = assetManager
                    .open("ocrIcons/icon_back.png");
        } catch (IOException e) {
        }

        Drawable drawable = Drawable.createFromStream(inputStream, null);
        closeStream(inputStream);

        backButton = new TextView(this);
        backButton.setBackgroundDrawable(drawable);
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        backButton.setGravity(Gravity.CENTER);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The back arrow reports the same cancel code as the system back key and ends the
                // activity.
                finishWithError("0x11000001", "");
            }
        });
        topBarLayout.addView(backButton, new LayoutParams(
                (int) (screenWidth * 0.06), (int) (topLayoutHeight * 0.5)));

        topContainer.addView(topBarLayout, new LayoutParams(
                (int) (screenWidth * 0.14), topLayoutHeight));

        LinearLayout titleContainer = new LinearLayout(this);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setGravity(Gravity.CENTER);
        titleView = new TextView(this);

        /**
         * 设置导航栏字体颜色
         */
        titleView.setTextColor(0xffffffff);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setGravity(Gravity.CENTER);
        titleContainer.addView(titleView, new LayoutParams(
                screenWidth, topLayoutHeight));
        topContainer.addView(titleContainer, new FrameLayout.LayoutParams(
                screenWidth, topLayoutHeight));

        FrameLayout.LayoutParams topLayoutParams = new FrameLayout.LayoutParams(
                screenWidth, topLayoutHeight);

        // 上边距设置70
        topLayoutParams.setMargins(0, 70, 0, 0);

        // The top bar sits 70 px below the screen top, measured in raw pixels rather than dp, so
        // on dense screens it sits comparatively higher.
        rootLayout.addView(topContainer, topLayoutParams);

        screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        screenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
        // topLayout and middleLayout are added as empty spacers only; nothing is placed into them
        // in this method.
        topLayout = new LinearLayout(this);
        int topHeight = (int) (0.2 * screenHeight);

        rootLayout.addView(topLayout,
                new LayoutParams(screenWidth, topHeight));

        middleLayout = new LinearLayout(this);
        middleLayout.setOrientation(LinearLayout.HORIZONTAL);
        middleLayout.setGravity(Gravity.CENTER);
        int middleHeight = (int) (0.4 * screenHeight);

        rootLayout.addView(middleLayout, new LayoutParams(screenWidth,
                middleHeight));

        // 初始化顶部布局
        LinearLayout topLlayout = new LinearLayout(this);
        topLlayout.setOrientation(LinearLayout.VERTICAL);
        topLlayout.setGravity(Gravity.CENTER);
        TextView topInnerView = new TextView(this);
        topLlayout.addView(topInnerView, new LayoutParams(screenWidth,
                (int) (screenHeight * 0.3)));

        // 初始化下部布局1
        LinearLayout bottomLlayout = new LinearLayout(this);
        bottomLlayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLlayout.setGravity(Gravity.CENTER);
        TextView text1 = new TextView(this);

        /**
         * 设置拍照提示文字显示
         */
        text1.setText("将身份证");
        text1.setTextColor(0xffffffff);
        text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text1.setGravity(Gravity.CENTER);
        bottomLlayout.addView(text1, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        sideLabel = new TextView(this);
        // Only FLAG_SIDE starts with the emblem-side hint; BOTH_SIDE and INFO_SIDE start with the
        // portrait side, and the handler switches this label after a successful first side.
        if (IDCardSide.FLAG_SIDE.equals(this.side)) {

            /**
             * 设置拍照提示文字显示
             */
            sideLabel.setText("国徽面");
        } else {

            /**
             * 设置拍照提示文字显示
             */
            sideLabel.setText("头像面");
        }

        /**
         * 设置拍照提示文字字体颜色
         */
        sideLabel.setTextColor(0xff66ccff);
        sideLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        sideLabel.setGravity(Gravity.CENTER);
        bottomLlayout.addView(sideLabel, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView text2 = new TextView(this);
        /**
         * 设置拍照提示文字显示
         */
        text2.setText("完整放入框内");
        text2.setTextColor(0xffffffff);
        text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text2.setGravity(Gravity.CENTER);
        bottomLlayout.addView(text2, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        topLlayout.addView(bottomLlayout, new LayoutParams(screenWidth,
                (int) (screenHeight * 0.7)));
        rootLayout.addView(topLlayout, new FrameLayout.LayoutParams(
                screenWidth, screenHeight));

        // 初始化底部布局
        LinearLayout bottomLayout = new LinearLayout(this);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setGravity(Gravity.CENTER);
        LinearLayout space = new LinearLayout(this);
        bottomLayout.addView(space, new LayoutParams(screenWidth,
                (int) (screenHeight * 0.3)));

        LinearLayout middleBottomLayout = new LinearLayout(this);

        middleBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        middleBottomLayout.setGravity(Gravity.CENTER);
        TextView imageSpace1 = new TextView(this);
        middleBottomLayout.addView(imageSpace1, new LayoutParams(
                (int) (screenWidth * 0.1), (int) (screenHeight * 0.2)));

        inputStream = null;
        try {
            inputStream = assetManager.open("ocrIcons/icon_flag.png");
        } catch (IOException e) {
        }

        RelativeLayout r1 = new RelativeLayout(this);
        RelativeLayout.LayoutParams r1Params = new RelativeLayout.LayoutParams(
                (int) (screenWidth * 0.25),
                ViewGroup.LayoutParams.MATCH_PARENT);
        r1.setLayoutParams(r1Params);

        flagImage = new ImageView(this);
        drawable = Drawable.createFromStream(inputStream, null);
        closeStream(inputStream);

        RelativeLayout.LayoutParams flagParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.15), (int) (screenWidth * 0.15));
        flagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        flagParams.setMargins(0, (int) (screenWidth * 0.005), 0, 0);
        flagImage.setLayoutParams(flagParams);

        // The emblem icon is always in the layout but only visible for the emblem side, so later
        // switching between sides only toggles visibility.
        flagImage.setBackgroundDrawable(drawable);
        //国徽面和头像面切换
        if (IDCardSide.FLAG_SIDE.equals(this.side)) {
            flagImage.setVisibility(View.VISIBLE);
        } else {
            flagImage.setVisibility(View.INVISIBLE);
        }
        r1.addView(flagImage);
        middleBottomLayout.addView(r1);

        TextView imageSpace2 = new TextView(this);
        middleBottomLayout.addView(imageSpace2, new LayoutParams(
                (int) (screenWidth * 0.2), (int) (screenHeight * 0.2)));

        faceImage = new ImageView(this);
        inputStream = null;
        try {
            inputStream = assetManager.open("ocrIcons/icon_face.png");
        } catch (IOException e) {
        }
        drawable = Drawable.createFromStream(inputStream, null);
        closeStream(inputStream);
        faceImage.setBackgroundDrawable(drawable);
        // The face icon is hidden only for FLAG_SIDE; for BOTH_SIDE the handler hides it once the
        // portrait side has been read.
        if (IDCardSide.FLAG_SIDE.equals(this.side)) {
            faceImage.setVisibility(View.INVISIBLE);
        }
        middleBottomLayout.addView(faceImage, new LayoutParams(
                (int) (screenWidth * 0.25), (int) (screenWidth * 0.25)));

        TextView imageSpace3 = new TextView(this);
        middleBottomLayout.addView(imageSpace3, new LayoutParams(
                (int) (screenWidth * 0.1), (int) (screenHeight * 0.2)));


        bottomLayout.addView(middleBottomLayout, new LayoutParams(
                screenWidth, (int) (screenHeight * 0.2)));

        LinearLayout bottomBottomLayout = new LinearLayout(this);
        bottomBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomBottomLayout.setGravity(Gravity.CENTER);
        confirmButton = new Button(this);
        inputStream = null;
        try {
            inputStream = assetManager
                    .open("ocrIcons/icon_confirm.png");
        } catch (IOException e) {
        }

        drawable = Drawable.createFromStream(inputStream, null);
        closeStream(inputStream);
        confirmButton.setBackground(drawable);

        /**
         * 设置按钮显示字
         */
        confirmButton.setText("确定");

        /**
         * 设置按钮字体颜色
         */
        confirmButton.setTextColor(0xffffffff);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirmButton.setPadding(5, 5, 5, 5);
        confirmButton.setVisibility(View.VISIBLE);

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tap is ignored until restartPreview has set readyToCapture, which also
                // blocks double taps during a capture.
                if (readyToCapture && camera != null) {
                    focusAt(focusPoint, pictureFocusCallback);
                    readyToCapture = false;
                    // Focus-then-shoot is requested twice, here and from pictureFocusCallback;
                    // takePicture runs only while pendingCapture is true and clearing it right
                    // after means the later message is ignored unless the flag has been set again
                    // by then.
                    handler.sendEmptyMessageDelayed(FOCUSSED_AND_CAPTURE, 300);
                }
            }
        });
        bottomBottomLayout.addView(confirmButton, new LayoutParams(
                (int) (screenWidth * 0.2), (int) (screenWidth * 0.2)));
        bottomLayout.addView(bottomBottomLayout, new LayoutParams(screenWidth,
                (int) (screenHeight * 0.5)));

        rootLayout.addView(bottomLayout, new LayoutParams(screenWidth,
                screenHeight));

        return rootLayout;
    }

    /**
     * Closes the stream while swallowing close errors; a null stream, left by a failed asset open,
     * is skipped.
     */
    private void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Called before the listener is registered and whenever motionLocked is set, so the next
     * accelerometer event starts a fresh baseline.
     */
    private void resetMotionState() {
        motionState = 0;
        stillStarted = false;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    /**
     * Puts the code and its message into resultMap, delivers the map and finishes; entries stored
     * by an earlier successful side stay in the map next to the error code.
     */
    private void finishWithError(String errorCode, String errorMessage) {
        resultMap.put("ERR_CODE", errorCode);

        // Only the camera-open failure code gets the exception message appended to its standard
        // text; every other code uses the lookup alone.
        if (errorCode.equalsIgnoreCase("0x12200000")) {
            resultMap.put("ERR_MSG", OcrErrorCodes.errorMessages.get("0x12200000") + errorMessage);
        } else {
            resultMap.put("ERR_MSG", OcrErrorCodes.errorMessages.get(errorCode));
        }

        resultCallback.onResult(resultMap);

        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the camera if a surface or result path has not already done so, and unregisters
        // the accelerometer only if startCapture registered it.
        if (camera != null) {
            previewing = false;
            camera.stopPreview();
            readyToCapture = false;
            camera.release();
            camera = null;
        }
        if (sensorRegistered) {
            sensorManager.unregisterListener(this, accelerometer);
            sensorRegistered = false;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An activity result with code 1 is set before finishing, but the caller also gets the
        // cancel code through resultCallback via finishWithError.
        Intent intent = new Intent();
        intent.putExtra("Result", "识别结果：" + null + "    时间:" + "0" + "ms");
        setResult(1, intent);
        if (camera != null) {
            previewing = false;
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        // finishWithError already calls finish(); super.onBackPressed() then runs on an activity
        // that is already finishing.
        finishWithError("0x11000001", "");
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 256 is handled; an empty grant array, as when the request is interrupted,
        // is treated like a denial and closes the activity with the permission error.
        switch (requestCode) {
            case 256:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCapture();
                } else {
                    finishWithError("0x14100001", "");
                }

                break;
            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Rechecks camera permission on return to this activity with request code 256 and either
        // starts capture or reports the permission error.
        switch (requestCode) {
            case 256: {
                int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                    startCapture();
                } else {
                    finishWithError("0x14100001", "");
                }
                break;
            }
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The camera is opened here rather than in startCapture because setPreviewDisplay needs a
        // created surface; permission is checked again since the surface can appear after a
        // denial.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                finishWithError("0x14100001", "");
            } else {
                try {
                    camera = Camera.open();
                    camera.setPreviewDisplay(surfaceHolder);
                } catch (IOException ioe) {
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                    // An IOException from setPreviewDisplay comes after Camera.open succeeded, so
                    // the camera is released before reporting; other exceptions, such as the
                    // camera being in use, report directly.
                    finishWithError("0x12200000", ioe.getMessage());
                } catch (Exception e) {
                    finishWithError("0x12200000", e.getMessage());
                }
            }
        } else {
            try {
                camera = Camera.open();
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException ioe) {
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                finishWithError("0x12200000", ioe.getMessage());
            } catch (Exception e) {
                finishWithError("0x12200000", e.getMessage());
            }
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Every size or format change of the surface fully reconfigures and restarts the preview.
        if (camera != null)
            restartPreview();
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the preview callback before stopping and releasing so no frame is delivered to a
        // released camera; the flags are cleared so the button and touch handler stop using it.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
            readyToCapture = false;
            camera.release();
            camera = null;
        }
    }


    /**
     * Configures picture size, preview size, JPEG format and 90-degree rotation, starts the
     * preview, begins focus tracking and re-arms both capture flags; it serves both the first
     * start and every retry after a failed or completed side.
     */
    public void restartPreview() {
        // A running preview is stopped before new parameters are applied; when readyToCapture is
        // false, as after a photo, the preview is already stopped.
        if (readyToCapture) {
            previewing = false;
            camera.stopPreview();
        }
        if (camera != null) {
            cameraParameters = camera.getParameters();

            List<Camera.Size> pictureSizeList = cameraParameters
                    .getSupportedPictureSizes();

            if (pictureSizeList != null && pictureSizeList.size() > 0) {
                // pickPictureSize needs a non-empty list, which the check above guarantees.
                Camera.Size picSize = pickPictureSize(pictureSizeList);

                cameraParameters.setPictureSize(picSize.width, picSize.height);
            }

            // The chosen preview size is kept in focusPoint so focusAt can set the same size again
            // when it rewrites the parameters.
            this.focusPoint = CameraUtils.getBestPreviewSize(
                    camera, this);
            cameraParameters.setPreviewSize(this.focusPoint.x,
                    this.focusPoint.y);

            CameraHelper.getInstance().logFocusModes(cameraParameters);

            cameraParameters.getSupportedFocusModes();

            List<Integer> pictureFormatList = cameraParameters
                    .getSupportedPictureFormats();

            if (pictureFormatList != null && pictureFormatList.size() > 0) {
                if (pictureFormatList.contains(ImageFormat.JPEG)) {
                    cameraParameters.setPictureFormat(ImageFormat.JPEG);
                }
            }

            // Asks the driver to rotate the saved JPEG by 90 degrees; the handler still rotates
            // any decoded photo that is wider than tall, in case the driver ignores this.
            cameraParameters.set("rotation", 90);
            camera.setParameters(cameraParameters);
            previewing = true;
            // Re-arms the capture so the next FOCUSSED_AND_CAPTURE message may take a picture.
            pendingCapture = true;
            camera.startPreview();
            // Cancels any focus left from before the restart so the tracking focus starts from a
            // clean state.
            camera.cancelAutoFocus();
            focusAt(focusPoint, focusTrackingCallback);

            // Rotates only the on-screen preview to portrait; the saved picture is controlled by
            // the rotation parameter above.
            camera.setDisplayOrientation(90);
            readyToCapture = true;
        }
    }

    /**
     * Message codes for the handler; FOCUSSED_AND_CAPTURE takes a picture, FOCUS_HERE re-requests
     * tracking focus and CARD_PHOTO_READY carries the JPEG bytes.
     */
    private static final int FOCUSSED_AND_CAPTURE = 222,
            FOCUS_HERE = 110, FOCUSSED_AT_CURRENT = 111,
            CARD_PHOTO_READY = 333;
    private boolean focusLocked = false;

    /**
     * True while a picture may be taken; cleared as soon as takePicture is called and set again by
     * restartPreview and by the picture callback.
     */
    private boolean pendingCapture = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Calls autoFocus directly without setting focus areas, so the area set by the
                // last focusAt call is kept.
                case FOCUS_HERE:
                    if (camera != null)
                        camera.autoFocus(focusTrackingCallback);
                    break;
                case FOCUSSED_AT_CURRENT:
                    if (camera != null)
                        camera.autoFocus(pictureFocusCallback);
                    break;
                case FOCUSSED_AND_CAPTURE:
                    // The camera null check matters because a delayed message can arrive after the
                    // surface was destroyed and the camera released.
                    if (camera != null && pendingCapture) {

                        camera.takePicture(shutterCallback, null,
                                pictureCallback);
                        pendingCapture = false;
                    }

                    break;

                case CARD_PHOTO_READY:

                    // The raw JPEG bytes from onPictureTaken; decoding and OCR happen here on the
                    // main thread.
                    byte[] bytes = (byte[]) msg.obj;

                    if (bytes != null) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // RGB_565 uses 2 bytes per pixel instead of 4, halving the memory of a
                        // full-resolution photo; the same options are reused to decode the head
                        // image.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        photoBitmap = BitmapFactory.decodeByteArray(bytes, 0,
                                bytes.length, options);
                        // A landscape bitmap means the JPEG was stored unrotated, so it is turned
                        // to portrait before the crop, which assumes portrait proportions.
                        if (photoBitmap.getWidth() > photoBitmap.getHeight()) {
                            photoBitmap = CameraUtils.rotateBitmap(90, photoBitmap);
                        }

                        getSystemService(Context.WINDOW_SERVICE);

                        int width = photoBitmap.getWidth();
                        int height = photoBitmap.getHeight();

                        // Crop trace for a 1000 × 2000 photo: startY 500, endY 1100, startX 100,
                        // recoWidth 900, recoHeight 600, dif 200, so startY becomes 400 and a 900
                        // × 900 square is cut from (100, 400).
                        int startY = (int) (height * 0.25);
                        int endY = (int) (height * 0.55);
                        int startX = (int) (width * 0.1);
                        int recoWidth = (int) (width * 0.9);
                        int recoHeight = endY - startY;
                        // 按识别框高度差上移起点，截取边长为recoWidth的正方形
                        int dif = recoWidth - startX - recoHeight;
                        startY = startY - (int) (dif * 0.5);

                        Bitmap bitmap2 = photoBitmap;

                        // The square crop must fit inside the photo; startX plus recoWidth is the
                        // full width, and createBitmap throws if the area runs past an edge.
                        cardBitmap = Bitmap.createBitmap(photoBitmap, startX, startY, recoWidth, recoWidth);

                        // The engine reads the whole decoded photo; the cropped square is only
                        // used as the image returned in the result map.
                        status = recognizer.TR_LoadMemBitMap(photoBitmap);
                        status = recognizer.TR_RECOCR();

                        if (status == TStatus.TR_OK) {
                            String NAME = recognizer.TR_GetOCRFieldStringBuf(TFieldID.NAME);
                            String SEX = recognizer.TR_GetOCRFieldStringBuf(TFieldID.SEX);
                            String FOLK = recognizer.TR_GetOCRFieldStringBuf(TFieldID.FOLK);
                            String BIRTHDAY = recognizer.TR_GetOCRFieldStringBuf(TFieldID.BIRTHDAY);
                            String ADDRESS = recognizer.TR_GetOCRFieldStringBuf(TFieldID.ADDRESS);
                            String NUM = recognizer.TR_GetOCRFieldStringBuf(TFieldID.NUM);
                            String ISSUE = recognizer.TR_GetOCRFieldStringBuf(TFieldID.ISSUE);
                            String PERIOD = recognizer.TR_GetOCRFieldStringBuf(TFieldID.PERIOD);
                            byte[] imgheadImage = recognizer.TR_GetHeadImgBuf();

                            // Portrait side is expected for INFO_SIDE, and for BOTH_SIDE until the
                            // first side has passed.
                            if ((IDCardSide.BOTH_SIDE.equals(side) && frontSideNeeded) || IDCardSide.INFO_SIDE.equals(side)) {// 拍摄正面头像面
                                // Issue authority or validity period present means the emblem side
                                // was photographed, so the user is asked for the portrait side and
                                // the preview restarts.
                                if (!ResultChecker.isEmpty(ISSUE) || !ResultChecker.isEmpty(PERIOD)) {//检测是否拍的是头像面
                                    Toast.makeText(CaptureIdCardActivity.this,
                                            "拍摄正面照", Toast.LENGTH_SHORT).show();
                                    restartPreview();
                                } else if (ResultChecker.isEmpty(NAME) || ResultChecker.isEmpty(NUM) || !ResultChecker.isValidName(NAME) || NAME.length() < 2 || !ResultChecker.isValidIdNumber(NUM)) {
                                    Toast.makeText(CaptureIdCardActivity.this,
                                            "辨识失败,请重新拍摄", Toast.LENGTH_SHORT).show();
                                    restartPreview();
                                } else {
                                    // The head photo is required as well, which is why
                                    // startCapture enables head image output on the engine.
                                    if (imgheadImage == null) {
                                        Toast.makeText(CaptureIdCardActivity.this,
                                                "辨识失败,请重新拍摄", Toast.LENGTH_SHORT).show();
                                        restartPreview();
                                    } else {
                                        // The portrait-side fields and both images are stored
                                        // before deciding whether a second side is still needed,
                                        // so they survive into the final callback.
                                        resultMap.put("USER_NAME", NAME);
                                        resultMap.put("USER_SEX", SEX);
                                        resultMap.put("USER_FOLK", FOLK);
                                        resultMap.put("USER_BIRTHDAY", BIRTHDAY);
                                        resultMap.put("USER_ID_CARD_NUMBER", NUM);
                                        resultMap.put("USER_ADDRESS", ADDRESS);
                                        resultMap.put("ERR_CODE", "0x00000000");
                                        resultMap.put("ERR_MSG", OcrErrorCodes.errorMessages.get("0x00000000"));

                                        resultMap.put("USER_ID_CARD_INFOSIDE_IMGBASE64", CameraUtils.bitmapToBase64(cardBitmap));
                                        Bitmap imageHead = BitmapFactory.decodeByteArray(imgheadImage, 0,
                                                imgheadImage.length, options);
                                        resultMap.put("USER_ID_CARD_HEAD_IMGBASE64", CameraUtils.bitmapToBase64(imageHead));

                                        // In BOTH_SIDE mode the screen switches to the emblem side
                                        // and the preview restarts; the callback is not called
                                        // yet.
                                        if (IDCardSide.BOTH_SIDE.equals(side) && null != camera) {
                                            sideLabel.setText("国徽面");

                                            confirmButton.setText("确定");
                                            frontSideNeeded = false;
                                            faceImage.setVisibility(View.INVISIBLE);
                                            flagImage.setVisibility(View.VISIBLE);
                                            restartPreview();

                                        } else if (IDCardSide.INFO_SIDE.equals(side)) {
                                            // The camera is released before the callback and
                                            // finish(), so surfaceDestroyed and onDestroy later
                                            // find it null and skip release.
                                            previewing = false;
                                            camera.stopPreview();
                                            camera.release();
                                            camera = null;

                                            resultCallback.onResult(resultMap);

                                            recognizer.TR_FreeImage();

                                            CaptureIdCardActivity.this.finish();
                                        }
                                    }
                                }
                            } else if ((IDCardSide.BOTH_SIDE.equals(side) && !frontSideNeeded) || IDCardSide.FLAG_SIDE.equals(side)) {// 拍摄背面国徽面
                                // Any portrait-side field present means the wrong side was
                                // photographed; the emblem side must have none of name, address,
                                // birthday, ethnicity or sex.
                                if (!(ResultChecker.isEmpty(NAME) && ResultChecker.isEmpty(ADDRESS) && ResultChecker.isEmpty(BIRTHDAY) && ResultChecker.isEmpty(FOLK) && ResultChecker.isEmpty(SEX))) {
                                    Toast.makeText(CaptureIdCardActivity.this,
                                            "拍摄背面照", Toast.LENGTH_SHORT).show();
                                    restartPreview();
                                } else if (ResultChecker.isEmpty(PERIOD) || ResultChecker.isEmpty(ISSUE)) {
                                    Toast.makeText(CaptureIdCardActivity.this,
                                            "辨识失败,请重新拍摄", Toast.LENGTH_SHORT).show();
                                    restartPreview();
                                } else {
                                    // Emblem-side entries are added to whatever resultMap already
                                    // holds, so in BOTH_SIDE mode the callback receives both sides
                                    // together.
                                    resultMap.put("USER_ID_CARD_ISSUE", ISSUE);
                                    resultMap.put("USER_ID_CARD_PERIOD", PERIOD);
                                    resultMap.put("USER_ID_CARD_FLAGSIDE_IMGBASE64", CameraUtils.bitmapToBase64(cardBitmap));

                                    resultMap.put("ERR_CODE", "0x00000000");
                                    resultMap.put("ERR_MSG", OcrErrorCodes.errorMessages.get("0x00000000"));

                                    // Releases the camera, delivers the map and frees the engine
                                    // image before finishing, in the same order as the
                                    // portrait-only exit.
                                    previewing = false;
                                    camera.stopPreview();
                                    camera.release();
                                    camera = null;
                                    resultCallback.onResult(resultMap);
                                    recognizer.TR_FreeImage();
                                    CaptureIdCardActivity.this.finish();
                                }
                            }

                        } else {
                            // An engine status other than TR_OK restarts the preview silently,
                            // with no message to the user.
                            restartPreview();
                        }
                    } else {
                        // With no picture data the preview is restarted by hand and capture
                        // re-armed, but readyToCapture is not set here, so the confirm button
                        // stays disabled until the next restartPreview.
                        Toast.makeText(CaptureIdCardActivity.this.getApplicationContext(),
                                "拍照数据获取失败，请手动对焦", Toast.LENGTH_SHORT).show();
                        camera.startPreview();
                        pendingCapture = true;
                        previewing = true;
                        camera.autoFocus(focusTrackingCallback);
                    }

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Runs when the JPEG is ready; it only hands the bytes to the handler so decoding and OCR
     * happen in the CARD_PHOTO_READY case.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (data != null) {
                pendingCapture = true;
                previewing = false;
                // Uses the activity's camera field explicitly because the callback parameter of
                // the same name shadows it.
                CaptureIdCardActivity.this.camera.stopPreview();

                Message ms = Message.obtain();
                ms.what = CARD_PHOTO_READY;
                ms.obj = data;
                handler.sendMessage(ms);

                readyToCapture = false;
            }
        }
    };

    private Camera.PictureCallback emptyPictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };

    /**
     * Picks a mid-to-high resolution picture size: pixel counts are sorted ascending and one rank
     * is chosen, then the first size with that pixel count is returned; the list must not be
     * empty.
     */
    private Camera.Size pickPictureSize(List<Camera.Size> sizeList) {
        int[] sizeArr = new int[sizeList.size()];

        for (int i = 0; i < sizeList.size(); i++) {
            Camera.Size size = sizeList.get(i);
            sizeArr[i] = size.width * size.height;
        }
        Arrays.sort(sizeArr);

        // With 20 sizes, 15 > 11 so the fifth-largest count (index 15) is used; with 10 sizes, 5 >
        // 6 fails and index 6 is used; with one size the index is min(1, 0) = 0.
        int target = sizeArr.length - 5 > sizeArr.length / 2 + 1
                ? sizeArr[sizeArr.length - 5] : sizeArr[Math.min(sizeArr.length / 2 + 1, sizeArr.length - 1)];
        // The target came from this same list, so a match always exists and the null return is not
        // reached for a non-empty list.
        for (int i = 0; i < sizeList.size(); i++) {
            Camera.Size size = sizeList.get(i);
            if (target == size.width * size.height) {
                return size;
            }
        }
        return null;
    }

    /**
     * 请求控制自动对焦
     *
     * @param focusPoint        预览尺寸
     * @param autoFocusCallback 对焦回调
     * @return 是否成功发起对焦
     */
    protected boolean focusAt(Point focusPoint,
                              Camera.AutoFocusCallback autoFocusCallback) {
        // Focus area size is half the box width in camera area units; MIN_AREA and MAX_AREA are
        // the bounds of that coordinate space.
        int focusAreaSize = 300;
        int MAX_AREA = 1000, MIN_AREA = -1000;
        // Returns false without touching the camera when it has been released, for example after a
        // delayed sensor event.
        if (camera == null)
            return false;

        Camera.Parameters parameters;
        try {
            parameters = camera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Focus areas exist only from API 14; older releases skip straight to plain autofocus.
        if (Build.VERSION.SDK_INT >= 14) {
            // A camera with no focus areas gets plain autofocus and none of the parameter changes
            // below.
            if (parameters.getMaxNumFocusAreas() <= 0) {
                Log.e("cn.org.bjca.signet", "1");
                return requestAutoFocus(autoFocusCallback);
            }

            // Picture size, preview size, format and rotation are written again because the whole
            // parameter set is applied together with the focus area, keeping it equal to
            // restartPreview's settings.
            List<Camera.Size> pictureSizeList = parameters
                    .getSupportedPictureSizes();

            if (pictureSizeList != null && pictureSizeList.size() > 0) {
                Camera.Size picSize = pickPictureSize(pictureSizeList);

                parameters.setPictureSize(picSize.width, picSize.height);
            }
            parameters.setPreviewSize(focusPoint.x, focusPoint.y);

            List<Integer> pictureFormatList = parameters
                    .getSupportedPictureFormats();

            if (pictureFormatList != null && pictureFormatList.size() > 0) {
                if (pictureFormatList.contains(ImageFormat.JPEG)) {
                    parameters.setPictureFormat(ImageFormat.JPEG);
                }
            }

            int rotation = 90;
            parameters.set("rotation", rotation);

            cameraParameters.getSupportedFocusModes();

            List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();

            // Builds a 600x600 box around the preview centre, which is (0, 0) in the camera area
            // range -1000..1000, and clamps it to that range.
            int left = -focusAreaSize;
            int top = -focusAreaSize;
            int right = focusAreaSize;
            int bottom = focusAreaSize;

            left = left < MIN_AREA ? MIN_AREA : left;
            top = top < MIN_AREA ? MIN_AREA : top;
            right = right > MAX_AREA ? MAX_AREA : right;
            bottom = bottom > MAX_AREA ? MAX_AREA : bottom;

            // Weight 100 is within the allowed 1 to 1000 range; with a single area the weight does
            // not change the result.
            focusAreas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
            parameters.setFocusAreas(focusAreas);
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        Log.e("cn.org.bjca.signet", "2");
        // Reached after the focus area is applied on API 14 and later, and directly on older
        // releases.
        return requestAutoFocus(autoFocusCallback);
    }

    /**
     * Starts autofocus with the given callback and returns false if the camera throws, so callers
     * learn that no callback will follow.
     */
    private boolean requestAutoFocus(Camera.AutoFocusCallback autoFocusCallback) {

        try {
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
