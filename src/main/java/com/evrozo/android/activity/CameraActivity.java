/*
 * Runs a camera screen that recognizes documents with a native engine, either from live preview
 * frames (scan mode) or from a captured photo (take mode). onCreate reads an EngineConfig from the
 * launching intent, pushes its options into the engine and then binds the views; onResume requests
 * the screen orientation, checks permissions, starts the camera and registers callbacks that feed
 * frames and photos into two synchronized handlers. The atomic flags decoding, takeMode and
 * modeChanging decide which handler may run, keep decodes from overlapping, and delay a mode
 * switch until the running decode ends. Results go back to the caller as an "info" extra, and
 * result bitmaps are kept in static fields and can be written to app-private files.
 */
package com.evrozo.android.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.syrirex.TParam;
import com.syrirex.TRECAPI;
import com.syrirex.TStatus;
import com.syrirex.TengineID;
import com.evrozo.android.cameraview.CameraListeners.OnCameraErrorListener;
import com.evrozo.android.cameraview.CameraListeners.OnFocusLockedListener;
import com.evrozo.android.cameraview.CameraListeners.OnFrameBytesListener;
import com.evrozo.android.cameraview.CameraListeners.OnPictureTakenListener;
import com.evrozo.android.cameraview.CameraListeners.OnTurnCameraFailListener;
import com.evrozo.android.cameraview.CameraView;
import com.evrozo.android.cameraview.DebugLog;
import com.evrozo.android.cameraview.DecodeResult;
import com.evrozo.android.cameraview.FinderView;
import com.evrozo.android.cameraview.R;
import com.evrozo.android.cameraview.RectInfo;
import com.evrozo.engine.DecodeEngineFactory;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.EngineConfig.EngingModeType;
import com.evrozo.engine.EngineConfig.ScreenOrientationType;
import com.evrozo.engine.InfoCollection;
import com.evrozo.engine.RecognitionEngine;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity is its own click listener for the five control buttons. Subclasses can change
 * behaviour through the overridable hooks getLayoutId, adjustBitmap, needMirror2, adjustDegree,
 * configureFinderView, applyFinderTip and the decode callbacks, while the two frame and photo
 * handlers are final.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener {

    protected CameraView cameraView;

    /**
     * Stays null when the intent carries no EngineConfig or the config has no engine; most decode
     * and mode-switch paths dereference it.
     */
    protected TRECAPI engine = null;

    protected TengineID engineId;
    /**
     * True while a frame or photo is being decoded; both handlers skip their input while it is
     * set. It is cleared at the end of a decode, by a posted mode switch, or by restartAfterDelay.
     */
    protected AtomicBoolean decoding = new AtomicBoolean(false);
    /**
     * Mirrors engineModeType as an atomic flag, so the handlers can test the mode without reading
     * the enum field.
     */
    protected AtomicBoolean takeMode = new AtomicBoolean(false);
    /**
     * Set by prepareModeChange while a switch is pending; the next decode to finish performs the
     * switch on the view's queue and clears it.
     */
    protected AtomicBoolean modeChanging = new AtomicBoolean(false);
    /**
     * Holds the return value of onDecodeSuccess or onDecodeFail for the last scanned frame; while
     * it is true, onFrameBytes leaves decoding set, so no later frame is decoded.
     */
    protected AtomicBoolean scanSuccess = new AtomicBoolean(false); // 扫码成功记录标志
    protected LoadingDialog loadingDialog;
    protected CameraLifecycleHelper lifecycleHelper;

    /**
     * Starts false, so the first toggle sends the "on" value to the camera view.
     */
    protected boolean flashOn = false;

    protected EngineConfig engineConfig;
    public View shutterEffect; // 快门效果
    public View shutterButton;
    public View turnButton; // 切换摄像头
    public View closeButton; // 关闭当前页面
    public View flashlightButton; // 闪光灯开关
    protected EngineConfig.EngingModeType engineModeType = EngineConfig.EngingModeType.SCAN;
    public View modeChangeButton; // 模式切换按钮
    /**
     * Only assigned when the config enables the scan line, so otherwise it keeps false;
     * changeMode2 restores it when returning to scan mode.
     */
    protected boolean showScanLine; // 记录初始值

    /**
     * Static, so the bitmap is shared by every instance and outlives the activity; each new decode
     * recycles the previous one before replacing it.
     */
    public static Bitmap takeBitmap = null; // 必须保证同时只有一个进入，否则有可能媒介被回收
    public static Bitmap smallBitmap = null; // 必须保证同时只有一个进入，否则有可能媒介被回收

    /**
     * Derived from the engine's use-time string in initEngineConfig; initViews uses it to decide
     * whether the finder shows a version tip.
     */
    protected boolean authorizedVersion = false; // 是否授权版

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.debug("onCreate");
        setContentView(getLayoutId());
        lifecycleHelper = new CameraLifecycleHelper(this);
        // initViews reads engineConfig and engineId, both of which this call fills in, so swapping
        // the two calls would leave them unset when the views are configured.
        initEngineConfig(); // 需要先配置，否则不安全
        initViews();
    }

    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    /**
     * The config is looked up under the extra key equal to EngineConfig's simple class name. With
     * no extra, every field set here keeps its default; with a config but no engine, only a toast
     * is shown and no engine parameters are set.
     */
    protected void initEngineConfig() {
        DebugLog.debug("engineGetAndSetparam()");

        // 初始化识别引擎、识别引擎配置参数
        Serializable engineConfigObj = getIntent().getSerializableExtra(EngineConfig.class.getSimpleName());
        if (engineConfigObj != null) {
            DebugLog.debug("engineGetAndSetparam() engineConfig != null");
            engineConfig = (EngineConfig) engineConfigObj;
            engine = engineConfig.getEngine(); // 引擎
            if (engine == null) {
                Toast.makeText(this, "引擎为空", Toast.LENGTH_SHORT).show();
            } else {
                String useTime = engine.TR_GetUseTimeString();
                // True only when the use-time string is non-null and contains the marker text.
                this.authorizedVersion = (useTime != null && useTime.contains("授权版本")) ? true : false;

                engineId = engineConfig.getTengineID(); // 识别卡种
                TStatus engineStatus = engine.TR_SetSupportEngine(engineId); // 支持哪个引擎识别
                // On an engine error this returns an InfoCollection with code 700 under the "info"
                // key, using the config's result code, and asks the activity to finish; execution
                // continues with the parameter setup below.
                if (engineStatus != null && engineStatus == TStatus.TR_ENGINE_ERROR) {
                    InfoCollection errInfo = new InfoCollection();
                    errInfo.setCode(700);
                    errInfo.setDesc("TR_SetSupportEngine() UnsatisfiedLinkError");
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", errInfo);
                    intent.putExtras(bundle);
                    setResult(engineConfig.getResultCode(), intent);
                    CameraActivity.this.finish();
                }

                // The recognition-mode value is inverted for the bank-card engine: scan mode sends
                // 0 for bank cards and 1 for every other engine, take mode sends 1 and 0.
                // changeMode2 applies the same mapping when the mode is switched later.
                if (engineConfig.getEngingModeType() == EngingModeType.SCAN) {
                    if (engineId == TengineID.TIDBANK) {
                        engine.TR_SetParam(TParam.T_SET_RECMODE, 0);
                    } else {
                        engine.TR_SetParam(TParam.T_SET_RECMODE, 1);
                    }
                } else if (engineConfig.getEngingModeType() == EngingModeType.TAKE) {
                    if (engineId == TengineID.TIDBANK) {
                        engine.TR_SetParam(TParam.T_SET_RECMODE, 1);
                    } else {
                        engine.TR_SetParam(TParam.T_SET_RECMODE, 0);
                    }
                }

                // One config flag drives two engine parameters, the head image and the bank line
                // stream, turning both on or both off together.
                if (engineConfig.isOpenSmallPicture()) {
                    engine.TR_SetParam(TParam.T_SET_HEADIMG, 1);
                    engine.TR_SetParam(TParam.T_SET_BANK_LINE_STREAM, 1);
                } else {
                    engine.TR_SetParam(TParam.T_SET_HEADIMG, 0);
                    engine.TR_SetParam(TParam.T_SET_BANK_LINE_STREAM, 0);
                }
                if (engineConfig.isCheckCopyOfIdcard()) {
                    engine.TR_SetParam(TParam.T_SET_CHECKCOPY_MODE, 1);
                } else {
                    engine.TR_SetParam(TParam.T_SET_CHECKCOPY_MODE, 0);
                }
                if (engineConfig.isOpenImageRotateCheck()) {
                    engine.TR_SetParam(TParam.T_SET_ROTATE_180, 1);
                } else {
                    engine.TR_SetParam(TParam.T_SET_ROTATE_180, 0);
                }

                // Quality evaluation is set to 1 regardless of any config option.
                engine.TR_SetParam(TParam.T_SET_EVALUE_QUALITY, 1);

                if (engineConfig.isDetectMode()) {
                    engine.TR_SetParam(TParam.T_SET_DETECT_MODE, 1);
                } else {
                    engine.TR_SetParam(TParam.T_SET_DETECT_MODE, 0);
                }

                if (engineConfig.isScanDetectMode()) {
                    engine.TR_SetParam(TParam.T_SET_SCAN_MODE, 1);
                } else {
                    engine.TR_SetParam(TParam.T_SET_SCAN_MODE, 0);
                }

                // Saving logs to a file needs both the flag and a non-empty path; with a null or
                // empty path, file output is turned off even when the flag asks for it, while
                // console logging still follows its own flag.
                if (engineConfig.isLogcatSaveToFile()) {
                    if (engineConfig.getLogSaveToFilePath() != null && !"".equals(engineConfig.getLogSaveToFilePath())) {
                        DebugLog.setLogDirectory(engineConfig.getLogSaveToFilePath());
                        DebugLog.configure(engineConfig.isLogcatEnable(), engineConfig.isLogcatSaveToFile());
                    } else {
                        DebugLog.configure(engineConfig.isLogcatEnable(), false);
                    }
                } else {
                    DebugLog.configure(engineConfig.isLogcatEnable(), engineConfig.isLogcatSaveToFile());
                }

            }
        }
    }

    /**
     * Looks up the controls, wires their clicks to this activity, sets visibility from the
     * configured mode and configures the finder overlay. It dereferences engineConfig, so
     * initEngineConfig must have found a config first.
     */
    protected void initViews() {
        DebugLog.debug("initBaseView()");
        cameraView = (CameraView) findViewById(R.id.camera_view);
        shutterEffect = findViewById(R.id.shutter_effect);
        shutterButton = findViewById(R.id.shutter);
        turnButton = findViewById(R.id.turn);
        closeButton = findViewById(R.id.capture_close);
        flashlightButton = findViewById(R.id.capture_flashlight);
        modeChangeButton = findViewById(R.id.capture_mode_change);
        shutterButton.setOnClickListener(this);
        turnButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        flashlightButton.setOnClickListener(this);
        modeChangeButton.setOnClickListener(this);

        // 检查设备是否有闪光灯，没有则不显示闪光灯按钮
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashlightButton.setVisibility(View.INVISIBLE);
        }

        // takeMode is first set here from the config; a mode other than SCAN or TAKE leaves the
        // shutter's layout visibility and the flag's default false untouched.
        engineModeType = engineConfig.getEngingModeType();
        if (engineModeType == EngingModeType.SCAN) {
            shutterButton.setVisibility(View.INVISIBLE);
            takeMode.set(false);
        } else if (engineModeType == EngingModeType.TAKE) {
            shutterButton.setVisibility(View.VISIBLE);
            takeMode.set(true);
        }

        if (!engineConfig.isShowModeChange()) {
            modeChangeButton.setVisibility(View.INVISIBLE);
        }

        // configureFinderView reads getRequestedOrientation, but applyScreenOrientation only
        // requests the configured orientation later, in onResume, so this call sees whatever
        // orientation was requested before the activity was created.
        configureFinderView(cameraView.getFinderView());
        applyFinderTip(cameraView.getFinderView());

        // 加载对话框，默认不显示
        loadingDialog = new LoadingDialog(this);

        // The scan-line options are applied only when enabled; a colour of 0 is treated as unset
        // and leaves the finder's default colour.
        if (engineConfig.isShowScanLine()) {
            cameraView.getFinderView().setmIsShowScanLine(engineConfig.isShowScanLine());
            showScanLine = engineConfig.isShowScanLine();
            if (engineConfig.getScanLineColor() != 0) {
                cameraView.getFinderView().setmScanLineColor(engineConfig.getScanLineColor());
            }
        }

        // The tip is shown for non-authorized engines by default; the config's hide flag is
        // applied afterwards so it can override that result.
        cameraView.getFinderView().setVersionTip(!authorizedVersion); // 默认授权版不显示
        if (engineConfig.isHideVersionTip()) {
            cameraView.getFinderView().setVersionTip(false);
        }

        cameraView.getFinderView().setShowAboutInfo(engineConfig.isShowAboutInfo());

        cameraView.setMakeMeasureSpec(engineConfig.isMakeMeasureSpec());

        // Zero or negative limits leave the camera view's own defaults in place.
        if (engineConfig.getMaximumWidth() > 0) {
            cameraView.setMaximumWidth(engineConfig.getMaximumWidth());
        }
        if (engineConfig.getMaximumPreviewWidth() > 0) {
            cameraView.setMaximumPreviewWidth(engineConfig.getMaximumPreviewWidth());
        }
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.shutter) {
            startTakePicture2();
        } else if (vId == R.id.turn) {
            switchCamera2();
        } else if (vId == R.id.capture_close) {
            CameraActivity.this.finish();
        } else if (vId == R.id.capture_flashlight) {
            toggleFlash();
        } else if (vId == R.id.capture_mode_change) {
            prepareModeChange();
        }
    }

    // 切换相机
    protected void switchCamera2() {
        DebugLog.debug("switchCamera()");
        if (cameraView != null) {
            cameraView.switchCamera();
        }
    }

    // 闪光灯开关
    protected void toggleFlash() {
        DebugLog.debug("changeFlash()");
        if (!flashOn) {
            cameraView.setFlash(2);
            flashOn = true;
        } else {
            cameraView.setFlash(0);
            flashOn = false;
        }
    }

    // 切换模式的第一步，显示切换信息
    protected void prepareModeChange() {
        DebugLog.debug("changeModePrepare()");
        if (modeChanging.compareAndSet(false, true)) {
            if (loadingDialog != null) {
                loadingDialog.show();
                loadingDialog.setMessage("切换中...");
            } else {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                loadingDialog.setMessage("切换中...");
            }
        }
        if (engineModeType == EngingModeType.TAKE && !decoding.get()) {
            changeMode2();
            modeChanging.set(false);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    // 切换模式的第二步，在扫描与拍照模式之间切换
    protected void changeMode2() {
        DebugLog.debug("changeMode()");
        if (engineModeType == EngingModeType.SCAN) {
            engineModeType = EngingModeType.TAKE;
            takeMode.set(true); // 转换为拍照模式
            shutterButton.setVisibility(View.VISIBLE);
            engine.TR_SetSupportEngine(engineId);
            if (engineId == TengineID.TIDBANK) {
                engine.TR_SetParam(TParam.T_SET_RECMODE, 1); //设置识别模式
            } else {
                engine.TR_SetParam(TParam.T_SET_RECMODE, 0); //设置识别模式
            }
            cameraView.getFinderView().setAlignmentLine(0);
            cameraView.getFinderView().setDecodeBitmap(null);
            cameraView.getFinderView().setmIsShowScanLine(false);
        } else if (engineModeType == EngingModeType.TAKE) {
            engineModeType = EngingModeType.SCAN;
            takeMode.set(false); // 转换为扫描模式
            shutterButton.setVisibility(View.INVISIBLE);
            engine.TR_SetSupportEngine(engineId);
            if (engineId == TengineID.TIDBANK) {
                engine.TR_SetParam(TParam.T_SET_RECMODE, 0); //设置识别模式
            } else {
                engine.TR_SetParam(TParam.T_SET_RECMODE, 1); //设置识别模式
            }
            cameraView.getFinderView().setmIsShowScanLine(showScanLine); // 恢复初始值
        }
    }


    @Override
    protected void onResume() {
        // 横竖屏切换屏幕
        applyScreenOrientation();
        super.onResume();
        DebugLog.debug("onResume");
        checkPermissionAndStart();
    }

    // 默认动态申请摄像头权限以及读写SD权限
    protected void checkPermissionAndStart() {
        if (PermissionUtils.hasStoragePermission(this) && PermissionUtils.hasCameraPermission(this)) {
            DebugLog.debug("cameraOnResume()");
            cameraView.start();
            setupCameraCallbacks2();
            lifecycleHelper.resume();
        } else {
            DebugLog.debug("checkPermission()");
            if (!PermissionUtils.hasCameraPermission(this)) {
                PermissionUtils.requestPermission(CameraActivity.this, Manifest.permission.CAMERA, 3002);
            } else {
                PermissionUtils.requestPermission(CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3001);
            }
        }
    }

    // 横竖屏切换屏幕
    protected void applyScreenOrientation() {
        DebugLog.debug("changeScreenOrientation()");
        if (engineConfig != null && engineConfig.getScreenOrientationType() != null) {
            if (engineConfig.getScreenOrientationType() == ScreenOrientationType.LANDSCAPE) {
                DebugLog.debug("Landscape");
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else if (engineConfig.getScreenOrientationType() == ScreenOrientationType.PORTRAIT) {
                DebugLog.debug("Portrait");
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * For the two codes used by checkPermissionAndStart, an empty result array (a cancelled
     * request) or a denial shows a toast and finishes; a grant does nothing here. Any other
     * request code is passed to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugLog.debug("onRequestPermissionsResult()");
        switch (requestCode) {
            case 3001: {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CameraActivity.this, "没有获得相关权限", Toast.LENGTH_SHORT).show();
                    CameraActivity.this.finish();
                }
                break;
            }
            case 3002: {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CameraActivity.this, "没有获得相关权限", Toast.LENGTH_SHORT).show();
                    CameraActivity.this.finish();
                }
                break;
            }
        }
        if (requestCode != 3001 && requestCode != 3002) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Undoes checkPermissionAndStart: stops the camera and pauses the lifecycle helper.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cameraView.stop();
        lifecycleHelper.pause();
        DebugLog.debug("onPause");
    }

    /**
     * Called after cameraView.start(). A focus lock plays the shutter flash, a camera error opens
     * a dialog that finishes the activity, and photos and preview frames are forwarded to the two
     * synchronized handlers, which filter them by mode.
     */
    protected void setupCameraCallbacks2() {
        DebugLog.debug("setupCameraCallbacks()");

        cameraView.setOnFocusLockedListener(new OnFocusLockedListener() {
            @Override
            public void onFocusLocked() {
                playShutterEffect();
            }
        });

        cameraView.setOnTurnCameraFailListener(new OnTurnCameraFailListener() {
            @Override
            public void onTurnCameraFail(Exception e) {
                Toast.makeText(CameraActivity.this, "切换相机失败，确定设备有其它镜头吗？", Toast.LENGTH_SHORT).show();
            }
        });

        cameraView.setOnCameraErrorListener(new OnCameraErrorListener() {
            @Override
            public void onCameraError(Exception e, String errorCode) {
                CameraActivity.this.showErrorDialog(e, errorCode); // 提示Dialog
            }
        });

        cameraView.setOnPictureTakenListener(new OnPictureTakenListener() {
            @Override
            public void onPictureTaken(final Bitmap bitmap, final int degree) {
                CameraActivity.this.onPictureTaken(bitmap, degree);
            }
        });

        cameraView.setOnFrameBytesListener(new OnFrameBytesListener() {
            @Override
            public void onFrameBytes(final byte[] data, final int w, final int h, final int rotation) {
                CameraActivity.this.onFrameBytes(data, w, h, rotation);
            }
        });
    }

    // 相机拍照
    protected void startTakePicture2() {
        DebugLog.debug("startTakePicture()");

        if (cameraView != null) {
            cameraView.takePicture();
        }
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage("识别中...");
        }
    }

    // 解码成功
    protected boolean onDecodeSuccess(EngingModeType type, InfoCollection info) {
        DebugLog.debug("decodeSuccess()");
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        intent.putExtras(bundle);
        CameraActivity.this.setResult(engineConfig.getResultCode(), intent);
        if (engineConfig != null && engineConfig.isSaveToData()) {
            if (takeBitmap != null) {
                saveBitmapToData2(CameraActivity.this, takeBitmap, "takeBitmap", Extension.png, 100);
            }
            if (smallBitmap != null) {
                saveBitmapToData2(CameraActivity.this, smallBitmap, "smallBitmap", Extension.png, 100);
            }
        }

        lifecycleHelper.onDecoded();

        if (type == EngingModeType.TAKE && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        CameraActivity.this.finish();

        return true;
    }

    // 解码失败
    protected boolean onDecodeFail(EngingModeType type) {
        DebugLog.debug("decodeFail()");

        boolean result = false;
        if (type == EngingModeType.TAKE) {
            result = true;

            if (engineConfig != null && engineConfig.isSaveToData()) {
                if (takeBitmap != null) {
                    saveBitmapToData2(CameraActivity.this, takeBitmap, "takeBitmap", Extension.png, 100);
                }
                if (smallBitmap != null) {
                    saveBitmapToData2(CameraActivity.this, smallBitmap, "smallBitmap", Extension.png, 100);
                }
            }

            if (type == EngingModeType.TAKE && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            CameraActivity.this.finish();
        }

        return result;
    }

    // 解码异常
    protected void onDecodeException(EngingModeType type, Throwable e) {
        DebugLog.error("decodeException()");
    }

    // 解码间隔
    protected void restartAfterDelay(long delayMillis) {
        DebugLog.debug("restartDelayMS()");
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decoding.set(false);
            }
        }, delayMillis);
    }

    // 摄入拍照图像时的回调
    protected final synchronized void onPictureTaken(Bitmap bitmap, int degree) {
        DebugLog.debug("decodeByTakeOnCallback() " + degree);
        if (!takeMode.get()) {
            return;
        }
        if (decoding.get()) {
            return;
        }
        decoding.set(true);

        // The previous result bitmaps are recycled and the static fields cleared before this
        // decode, until decodeByTake2 stores new ones.
        if (takeBitmap != null && !takeBitmap.isRecycled()) {
            takeBitmap.recycle();
            takeBitmap = null;
        }
        if (smallBitmap != null && !smallBitmap.isRecycled()) {
            smallBitmap.recycle();
            smallBitmap = null;
        }

        DebugLog.debug("decodeByTake start");
        // A null result from decodeByTake2 covers a null input bitmap, any caught exception and an
        // engine that returned nothing; all of them go to onDecodeFail.
        InfoCollection result = decodeByTake2(bitmap, degree);
        DebugLog.debug("decodeByTake end");
        if (result != null) {
            onDecodeSuccess(EngingModeType.TAKE, result); // 识别成功
        } else {
            onDecodeFail(EngingModeType.TAKE); // 识别失败
        }

        // With a switch pending, decoding stays true until the posted runnable has switched modes,
        // so no frame or photo is decoded with the old mode in between.
        if (modeChanging.get()) {
            cameraView.post(new Runnable() {
                @Override
                public void run() {
                    changeMode2();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    modeChanging.set(false);
                    decoding.set(false);
                }
            });
        } else {
            decoding.set(false);
        }
    }

    // 流数据时的回调
    protected final synchronized void onFrameBytes(byte[] data, int w, int h, int rotation) {
        // takeMode为false表示扫描模式
        if (!takeMode.get() && !decoding.get()) {
            DebugLog.debug("decodeByScanOnCallback()");

            decoding.set(true);

            // As in the take path, the fields are also nulled here, so a failed decode leaves
            // nothing stale to save.
            if (takeBitmap != null && !takeBitmap.isRecycled()) {
                takeBitmap.recycle();
                takeBitmap = null;
            }
            if (smallBitmap != null && !smallBitmap.isRecycled()) {
                smallBitmap.recycle();
                smallBitmap = null;
            }
            // Asks the VM to collect after the recycled bitmaps are dropped, before the new frame
            // bitmap is allocated.
            System.gc();

            DebugLog.debug("decodeByScan start");
            InfoCollection result = decodeByScan2(data, w, h, rotation);
            DebugLog.debug("decodeByScan end");
            if (result != null) {
                scanSuccess.set(onDecodeSuccess(EngingModeType.SCAN, result)); // 识别成功
            } else {
                scanSuccess.set(onDecodeFail(EngingModeType.SCAN)); // 识别失败
            }

            if (modeChanging.get()) {
                cameraView.post(new Runnable() {
                    @Override
                    public void run() {
                        changeMode2();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        modeChanging.set(false);
                        decoding.set(false);
                    }
                });
            } else {
                // After a successful scan the flag stays set, so frames that arrive while the
                // activity finishes are ignored.
                if (!scanSuccess.get()) { // 当扫描成功则不再解码
                    decoding.set(false);
                }
            }
        }
    }

    // 调整Bitmap图像
    protected Bitmap adjustBitmap(Bitmap bitmap) {
        DebugLog.debug("changeBitmap()");
        return bitmap;
    }

    // 镜像
    protected boolean needMirror2() {
        DebugLog.debug("needMirror()");
        return false;
    }

    // 修改旋转角度
    protected float adjustDegree(float degree) {
        DebugLog.debug("changeDegree() " + degree);
        return degree;
    }

    // 扫描模式的解码步骤
    protected final InfoCollection decodeByScan2(byte[] frameBytes, int frameWidth, int frameHeight, int rotation) {
        DebugLog.debug("decodeByScan() w:" + frameWidth + " h:" + frameHeight + " r:" + rotation);

        takeBitmap = convertNv21ToBitmap(frameBytes, frameWidth, frameHeight);

        InfoCollection info = null;
        if (takeBitmap == null) {
            DebugLog.debug("takeBitamp is null");
            onDecodeException(EngingModeType.SCAN, new Exception("bitmap is null"));
            return info;
        }

        int frameBitmapWidth = takeBitmap.getWidth();
        int frameBitmapHeight = takeBitmap.getHeight();
        float degree = 0.0f;
        // For example, a 1280x720 frame in landscape uses the landscape orientation; a 720x1280
        // frame in landscape uses the display orientation minus 90, so 90 becomes 0 and no redraw
        // happens; in portrait a display orientation of 90 turns 1280x720 into 720x1280.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (frameBitmapWidth > frameBitmapHeight) { // 横屏，横向拍摄
                DebugLog.debug("Landscape and w > h");
                degree = cameraView.getCameraViewImpl().getLandscapeOrientation();
            } else { // 横屏，纵向拍摄
                DebugLog.debug("Landscape and w <= h");
                degree = cameraView.getCameraViewImpl().getDisplayOrientation() - 90;
            }
        } else { // 竖屏拍摄
            DebugLog.debug("Portrait");
            degree = cameraView.getCameraViewImpl().getDisplayOrientation();
        }
        degree = adjustDegree(degree); // 不同处理，可以在子类中扩展

        Matrix mat = new Matrix();
        mat.postRotate(degree);

        // 如果想镜像则可以用以下方法
        if (needMirror2()) {
            mat.postScale(-1, 1); // 水平镜像翻转
        }
        // A redraw happens only for a non-zero angle or a mirror. On OutOfMemoryError the
        // unrotated bitmap is kept and decoding continues; any other exception ends the scan with
        // null.
        if (degree != 0.0f || needMirror2()) {
            try {
                DebugLog.debug("Bitmap.createBitmap() degree !=0 or needMirror()");
                takeBitmap = Bitmap.createBitmap(takeBitmap, 0, 0, frameBitmapWidth, frameBitmapHeight, mat, false);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                DebugLog.debug("Bitmap.createBitmap() " + e.getMessage());
                onDecodeException(EngingModeType.SCAN, e);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.debug("Bitmap.createBitmap() " + e.getMessage());
                onDecodeException(EngingModeType.SCAN, e);
                return info;
            }
        }

        DebugLog.info("frameBitmap size2:" + takeBitmap.getWidth() + "x" + takeBitmap.getHeight());

        try {
            // false asks for the preview rectangle used in scan mode; a null result skips the
            // finder update.
            RectInfo rectInfo = cameraView.calculationRect(false); // 扫码需要预览图像矩形框
            if (rectInfo != null) {
                if (cameraView.getFinderView() != null) {
                    cameraView.getFinderView().setScanRectInPhoto(rectInfo.getRect());
                }
            }

            // 测量模式下按预览尺寸截取图像
            if (engineConfig.isMakeMeasureSpec()) {
                try {
                    takeBitmap = Bitmap.createBitmap(takeBitmap, 0, 0, rectInfo.getSize().getWidth(), rectInfo.getSize().getHeight());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    DebugLog.error("isMakeMeasureSpec() " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.error("isMakeMeasureSpec() " + e.getMessage());
                    mat = new Matrix();
                    mat.postRotate(90);
                    takeBitmap = Bitmap.createBitmap(takeBitmap, 0, 0, rectInfo.getSize().getHeight(), rectInfo.getSize().getWidth(), mat, false);
                }
            }

            DebugLog.info("decodeBitmap size:" + takeBitmap.getWidth() + "x" + takeBitmap.getHeight());

            cameraView.getFinderView().setScanPhotoSize(cameraView.getPreviewSize());
            cameraView.getFinderView().setTakePhotoSize(cameraView.getPictureSize());

            // A new engine wrapper is created for every frame according to engineId; the local
            // name shadows the TRECAPI field, which is why the native engine is passed as
            // this.engine.
            RecognitionEngine engine = new DecodeEngineFactory().create(engineId);

            DebugLog.debug("decodeByBitmap() start");
            DecodeResult result = engine.decodeByBitmap(adjustBitmap(takeBitmap),// 识别采取的图片，可自定义处理
                    rectInfo.getRect(), // bitmap上取景框
                    cameraView.getFinderView(),
                    CameraActivity.this,
                    this.engine, // 引擎
                    engineConfig); // 配置参数

            DebugLog.debug("decodeByBitmap() end");
            if (result != null) {
                takeBitmap = result.getTakeBitmap();
                smallBitmap = result.getSmallBitmap();
                info = result.getInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug("decodeByScan() " + e.getMessage());
            onDecodeException(EngingModeType.SCAN, e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            DebugLog.debug("decodeByScan() " + e.getMessage());
            onDecodeException(EngingModeType.SCAN, new Exception("decodeByScan OutOfMemoryError"));
        }
        return info;
    }

    // 将NV21格式图片，即相机预览帧转成Bitmap图像，再处理
    protected Bitmap convertNv21ToBitmap(byte[] frameBytes, int frameWidth, int frameHeight) {
        try {
            YuvImage image = new YuvImage(frameBytes, ImageFormat.NV21, frameWidth, frameHeight, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Rect rect = new Rect(0, 0, frameWidth, frameHeight);// 预览图像大小矩形
            image.compressToJpeg(rect, 70, stream);// 70代表压缩后的JPEG图像是原始图像质量的百分之几，数值越小，图片的质量越小，压缩比越大。
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPreferredConfig = Bitmap.Config.RGB_565;
            option.inMutable = false; // 默认不可变
            takeBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size(), option);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug("nv21ToBitmap() YuvImage " + e.getMessage());
            onDecodeException(EngingModeType.SCAN, e);
            takeBitmap = null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            DebugLog.debug("nv21ToBitmap() YuvImage " + e.getMessage());
            onDecodeException(EngingModeType.SCAN, new Exception("nv21ToBitmap OutOfMemoryError"));
            takeBitmap = null;
        }
        return takeBitmap;
    }

    // 拍照模式的解码步骤
    protected final InfoCollection decodeByTake2(Bitmap result, int rotation) {
        DebugLog.debug("decodeByTake()");

        InfoCollection info = null;
        if (result == null) {
            DebugLog.debug("bitmap is null");
            return info;
        }

        float degree = adjustDegree(rotation); // 不同处理，可以在子类中扩展

        int frameBitmapWidth = result.getWidth();
        int frameBitmapHeight = result.getHeight();

        Matrix mat = new Matrix();
        // The sign is the opposite of the scan path; a reported rotation of 90 turns a 4000x3000
        // photo into 3000x4000. On OutOfMemoryError the unrotated photo is used.
        mat.postRotate(-degree);
        if (needMirror2()) {
            mat.postScale(-1, 1); // 水平镜像翻转
        }
        Bitmap frameBitmap = result;
        if (degree != 0.0f || needMirror2()) {
            DebugLog.debug("degree != 0 or needMirror()");
            try {
                frameBitmap = Bitmap.createBitmap(result, 0, 0, frameBitmapWidth, frameBitmapHeight, mat, false);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                DebugLog.debug("decodeByTake() " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.debug("decodeByTake() " + e.getMessage());
                onDecodeException(EngingModeType.TAKE, e);
                return info;
            }
        }

        DebugLog.info("frameBitmap size2:" + frameBitmap.getWidth() + "x" + frameBitmap.getHeight());

        Bitmap decodeBitmap;
        try {
            // true asks for the rectangle and size that apply to the captured picture, used to cut
            // away image outside the preview area.
            RectInfo rectInfo = cameraView.calculationRect(true); // 拍照模式，计算矩形框用于去除多余的图像
            try {
                float w0 = (float) frameBitmap.getWidth();
                float h0 = (float) frameBitmap.getHeight();
                float ratio = w0 / h0;
                float w1 = rectInfo.getSize().getWidth();
                float h1 = rectInfo.getSize().getHeight();
                float ratio1 = w1 / h1;

                // 手机横屏、照片竖屏时旋转矫正
                if (ratio < 1 && ratio1 >= 1 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mat = new Matrix();
                    mat.postRotate(-90);
                    decodeBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, rectInfo.getSize().getHeight(), rectInfo.getSize().getWidth(), mat, false);
                } else {
                    decodeBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, rectInfo.getSize().getWidth(), rectInfo.getSize().getHeight());
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                DebugLog.debug("decodeByTake() " + e.getMessage());
                decodeBitmap = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                //  width and height must be > 0
                DebugLog.debug("decodeByTake() " + e.getMessage());
                mat = new Matrix();
                mat.postRotate(90);
                decodeBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, rectInfo.getSize().getHeight(), rectInfo.getSize().getWidth(), mat, false);
            }

            DebugLog.info("decodeBitmap size:" + decodeBitmap.getWidth() + "x" + decodeBitmap.getHeight());

            // 身份证在抠图模式下不裁切取景框外的图像
            if (TengineID.TIDCARD2 == engineId) {
                if (engineConfig.isDecodeInRectOfTakeMode() && !engineConfig.isbMattingOfIdcard()) {
                    Rect r = rectInfo.getRect(); // bitmap上取景框
                    decodeBitmap = Bitmap.createBitmap(decodeBitmap, r.left, r.top, r.width(), r.height());
                    DebugLog.info("decodeBitmap fragment size:" + decodeBitmap.getWidth() + "x" + decodeBitmap.getHeight());
                }
            } else {
                if (engineConfig.isDecodeInRectOfTakeMode()) {
                    Rect r = rectInfo.getRect(); // bitmap上取景框
                    decodeBitmap = Bitmap.createBitmap(decodeBitmap, r.left, r.top, r.width(), r.height());
                    DebugLog.info("decodeBitmap fragment size:" + decodeBitmap.getWidth() + "x" + decodeBitmap.getHeight());
                }
            }

            cameraView.getFinderView().setScanPhotoSize(cameraView.getPreviewSize());
            cameraView.getFinderView().setTakePhotoSize(cameraView.getPictureSize());

            // A null bitmap is only logged here; the decode call below still receives whatever
            // adjustBitmap returns for it.
            if (decodeBitmap == null) {
                DebugLog.debug("decodeBitmap is null");
            }

            // As in the scan path, a new engine wrapper per photo, with the native engine passed
            // separately as this.engine.
            RecognitionEngine engine = new DecodeEngineFactory().create(engineId);

            DebugLog.debug("decodeByPicture() start");
            DecodeResult r = engine.decodeByPicture(adjustBitmap(decodeBitmap),
                    rectInfo.getRect(),
                    cameraView.getFinderView(),
                    CameraActivity.this,
                    this.engine,
                    engineConfig);

            DebugLog.debug("decodeByPicture() end");
            if (r != null) {
                takeBitmap = r.getTakeBitmap();
                smallBitmap = r.getSmallBitmap();
                info = r.getInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug("decodeByTake() " + e.getMessage());
            onDecodeException(EngingModeType.TAKE, e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            DebugLog.debug("decodeByTake() " + e.getMessage());
            onDecodeException(EngingModeType.TAKE, new Exception("decodeByTake OutOfMemoryError"));
        }
        return info;
    }

    // 摄像机快门动画
    private void playShutterEffect() {
        shutterEffect.setVisibility(View.VISIBLE);
        shutterEffect.animate()
                .alpha(0.0f)
                .setDuration(300L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shutterEffect.setVisibility(View.GONE);
                        shutterEffect.setAlpha(0.8f);
                    }
                });
    }

    // 底层出现异常
    public void showErrorDialog(Exception e, String errorCode) {
        DebugLog.debug("displayFrameworkBugMessageAndExit()");
        AlertDialog.Builder builder = new AlertDialog.Builder(CameraActivity.this);
        builder.setTitle("警告");
        builder.setMessage("相机出现异常，请重新尝试一下：" + errorCode);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CameraActivity.this.finish();
            }
        });

        builder.show();
    }

    // 获取手机屏幕宽高px
    public Point getScreenResolution2(Context context) {
        DebugLog.debug("getScreenResolution()");
        Point pt = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        try {
            Class.forName("android.view.Display")
                    .getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(d, realMetrics);
            pt.x = realMetrics.widthPixels;
            pt.y = realMetrics.heightPixels;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return pt;
    }

    // 保存照片
    public static boolean saveBitmapToData2(Context context, Bitmap bitmap, String filename, CameraActivity.Extension extension, int quality) {
        DebugLog.debug("saveBitmapToData()");
        boolean saveResult = false;

        if (quality > 100) {
            quality = 100;
        } else if (quality < 1) {
            quality = 1;
        }

        FileOutputStream output = null;
        try {
            output = context.openFileOutput(filename + "." + extension.toString(), 0);

            if (extension == Extension.png) {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, output);
            }

            // The stream is closed here and again in the finally block; the second close only
            // matters when an exception skipped this one.
            if (output != null) {
                output.flush();
                output.close();
            }
            saveResult = true;
        } catch (Exception e) {
            if (e.getMessage() != null) {
                DebugLog.warn(e.getMessage());
            } else {
                e.printStackTrace();
            }
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ignored) {
                }
            }
        }

        return saveResult;
    }

    /**
     * The constant name is lower case because toString() supplies the file extension.
     */
    public enum Extension {
        png
    }

    /**
     * All values are percentages of the screen passed to the finder: the defaults are 85 wide by
     * 63 in portrait and 66 by 63 in landscape. In landscape, screens wider than 1.78:1 drop the
     * landscape width to 60, so 2340x1080 (2.17) gets 60 while 1920x1080 (1.777) keeps 66. A 0x0
     * resolution gives 0/0, which is NaN, fails the comparison and keeps 66.
     */
    protected FinderView configureFinderView(FinderView finderView) {
        int rectPortraitWidth = 85;
        int rectPortraitHeight = 63;
        int rectLandscapeWidth = 66;
        int rectLandscapeHeight = 63;
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Point p = getScreenResolution2(CameraActivity.this); // 实时获取屏幕分辨率
            float ratio = Math.max(p.x, p.y) / (float) Math.min(p.x, p.y);
            if (ratio > 1.78f) { // 判断长宽比是否宽屏
                rectLandscapeWidth = 60;
            }
        }

        // The licence-plate engine uses its own size and centre; the two licence engines add 2 to
        // the landscape width (66 to 68, or 60 to 62) and pass 67 for the height; the
        // business-licence engine passes 130 for the portrait height where the others pass 55 to
        // 67.
        if (engineId == TengineID.TIDLPR) {
            finderView.setRectCenterXPercent(50);
            finderView.setRectCenterYPercent(60);
            finderView.setRectPortraitWidthPercent(60);
            finderView.setRectPortraitHeightPercentByWidth(55);
            finderView.setRectLandscapeWidthPercent(35);
            finderView.setRectLandscapeHeightPercentByWidth(55);
        } else if (engineId == TengineID.TIDJSZCARD) {
            finderView.setRectPortraitWidthPercent(rectPortraitWidth);
            finderView.setRectPortraitHeightPercentByWidth(67);
            rectLandscapeWidth += 2;
            finderView.setRectLandscapeWidthPercent(rectLandscapeWidth);
            finderView.setRectLandscapeHeightPercentByWidth(67);
        } else if (engineId == TengineID.TIDXSZCARD) {
            finderView.setRectPortraitWidthPercent(rectPortraitWidth);
            finderView.setRectPortraitHeightPercentByWidth(67);
            rectLandscapeWidth += 2;
            finderView.setRectLandscapeWidthPercent(rectLandscapeWidth);
            finderView.setRectLandscapeHeightPercentByWidth(67);
        } else if (engineId == TengineID.TIDBIZLIC) {
            finderView.setRectCenterXPercent(50);
            finderView.setRectCenterYPercent(50);
            finderView.setRectPortraitWidthPercent(rectPortraitWidth);
            finderView.setRectPortraitHeightPercentByWidth(130);
            rectLandscapeWidth += 2;
            finderView.setRectLandscapeWidthPercent(rectLandscapeWidth);
            finderView.setRectLandscapeHeightPercentByWidth(67);
        } else {
            finderView.setRectCenterXPercent(50);
            finderView.setRectCenterYPercent(45); // 取景框整体上移一点
            finderView.setRectPortraitWidthPercent(rectPortraitWidth);
            finderView.setRectPortraitHeightPercentByWidth(rectPortraitHeight);
            finderView.setRectLandscapeWidthPercent(rectLandscapeWidth);
            finderView.setRectLandscapeHeightPercentByWidth(rectLandscapeHeight);
        }

        // 横屏时，取景框居中显示
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (engineId != TengineID.TIDLPR) { // 车牌除外
                finderView.setRectCenterXPercent(50);
                finderView.setRectCenterYPercent(50);
            }
        }

        return finderView;
    }

    /**
     * Engine ids not listed here leave the finder's existing tip text unchanged.
     */
    protected FinderView applyFinderTip(FinderView finderView) {
        if (engineId == TengineID.TIDLPR) {
            finderView.setTipText("将车牌放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDBANK) {
            finderView.setTipText("将银行卡放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDCARD2) {
            finderView.setTipText("将身份证放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDXSZCARD) {
            finderView.setTipText("将行驶证放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDJSZCARD) {
            finderView.setTipText("将驾驶证放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDTICKET) {
            finderView.setTipText("将火车票放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDSSCCARD) {
            finderView.setTipText("将社保卡放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDPASSPORT) {
            finderView.setTipText("将护照放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDBIZLIC) {
            finderView.setTipText("将营业执照放入框内，并对齐边缘");
        } else if (engineId == TengineID.TIDEEPHK) {
            finderView.setTipText("将港澳通行证放入框内，并对齐边缘");
        }
        return finderView;
    }

}
