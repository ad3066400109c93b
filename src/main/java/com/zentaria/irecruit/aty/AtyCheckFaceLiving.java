/*
 * Runs a camera face-verification screen that compares a live face against a stored reference
 * photo and returns the outcome to the calling screen. After camera permission is granted, a
 * FaceCheckController is built over that photo path. Each preview frame goes to the presenter
 * registered through setPresenter. setStatus reacts to the liveness verdict, and setResult reacts
 * to the comparison result. An 18-second Timer marks the attempt failed unless cancel stops it
 * first. On failure the user can retry, close the screen, or switch to a password screen, whose
 * returned password is passed back to the caller.
 */
package com.zentaria.irecruit.aty;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.seetatech.silentliving.AtyFace;
import com.valroto.seetatech.silentliving.bean.OriginalPhotoBean;
import com.valroto.seetatech.silentliving.camera.CameraPreview2;
import com.valroto.seetatech.silentliving.camera.CameraPreviewCallback;
import com.valroto.seetatech.silentliving.mvp.FaceCheckContract;
import com.valroto.seetatech.silentliving.mvp.FaceCheckController;
import com.valroto.seetatech.silentliving.util.FaceCheckState;
import com.valroto.seetatech.silentliving.util.FileUtil;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.idcustomcamera.ImageFileSaver;
import com.zentaria.irecruit.utils.BitmapUtils;
import com.zentaria.irecruit.utils.HttpHelper;
import com.zentaria.irecruit.utils.ImageEncoder;
import com.zentaria.irecruit.view.ProgressRing;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.evvavio.utlis.MessageUtils;
import com.seeta.sdk.FaceAntiSpoofing;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

public class AtyCheckFaceLiving extends AtyBase implements View.OnClickListener,
        FaceCheckContract.FaceCheckView {
    // 识别超时时间
    private final static long TIMEOUT_MILLS = 18000;

    // 自定义时间控件
    private ProgressRing progressRing;
    /**
     * 相机预览View
     */
    CameraPreview2 mCameraPreview;

    private ImageView img_close;
    private TextView tv_title;
    // 识别结果视图
    private TextView tv_check_tip;
    // 重试按钮
    private Button btn_again;
    // 输入密码按钮
    private Button btn_input_pwd;
    /**
     * Set only through setPresenter and kept apart from the presenter field; every preview frame
     * goes here, and it is released in onDestroy.
     */
    private FaceCheckContract.FaceCheckPresenter mPresenter;
    /**
     * Becomes true only in the permission-granted callback, and reCapture starts the ring and
     * camera only when it is true, so nothing is captured before permission.
     */
    private boolean hasPermissions;
    /**
     * Shared by scheduleTimeout, its own run body and cancel; each of them may null it, and a null
     * value makes the next scheduleTimeout build a fresh task.
     */
    private TimerTask timeoutTask;
    List<OriginalPhotoBean> originalPhotoBeans;
    Timer timer = null;
    /**
     * Latches after the first setResult of an attempt so later results are ignored; retry, the
     * password button and onResume all reset it.
     */
    private boolean checkLocal = false;
    /**
     * True from startCamera until setStatus handles the first liveness verdict, so only one
     * verdict per attempt can end it.
     */
    private boolean isLivingCheck = false;
    private FaceCheckController presenter;
    private String mH5DataSource;
    private String mMenuId = "", mH5MenuId = "";
    private String pwd = "";
    private String verify;
    private String faceUrl;
    private String facePicStr;
    private String similarity;
    private boolean isWorkStation = false;
    private boolean mIsH5Jump = false;
    private boolean nativeonlyface = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_face_living);
        timeoutTask = null;

        initView();

        String fileName="MobileCard_empPhoto_0";
        String leftEyeImgPath = AppConfig.StoragePaths.getMobileCardHeadPath(fileName);
        // An empty stored threshold falls back to 0.6; otherwise the string is parsed with
        // Float.valueOf, which throws NumberFormatException on non-numeric text.
        String strThreshold = AppPreferences.getThreshold(this.getApplicationContext());
        if (!StringUtils.isEmpty((CharSequence) strThreshold)) {
            float f1 = Float.valueOf(strThreshold).floatValue();
            FaceCheckController.setThreshold(f1);
        } else {
            FaceCheckController.setThreshold(0.6f);
        }
        FileUtil.copyModelFiles(AtyCheckFaceLiving.this);
        Intent intent = getIntent();
        if (intent != null) {
            verify = intent.getStringExtra("H5");
            mH5DataSource = intent.getStringExtra("H5DataSource");
            mMenuId = intent.getStringExtra("TYPEFACE");
            mH5MenuId = intent.getStringExtra("H5MenuId");
            faceUrl = intent.getStringExtra("FaceURL");
            isWorkStation = intent.getBooleanExtra("workStation", false);
            // Both "face" and "onlyface" mark the screen as opened from H5, but only "onlyface"
            // later hides the password button; nativeonlyface is read only for non-H5 launches.
            if (verify != null && !verify.equals("") && verify.equals("face")) {
                mIsH5Jump = true;
            } else if (verify != null && !verify.equals("") && verify.equals("onlyface")) {
                mIsH5Jump = true;
            } else {
                mIsH5Jump = false;
                nativeonlyface = intent.getBooleanExtra("NATIVEONLYFACE", false);
            }
        }
        // The listener may run after onCreate has gone on, so the controller setup below is
        // repeated at the end of onCreate for the case where it has not run yet.
        new TedPermission(mContext)
                .setPermissions(Manifest.permission.CAMERA)
                .setDeniedMessage(getString(R.string.rationale_camera))
                .setDeniedCloseButtonText("取消")
                .setGotoSettingButtonText("设置")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        hasPermissions = true;
                        // Inflates the layout again and rebinds every view field, so earlier
                        // references to the old views are replaced.
                        setContentView(R.layout.aty_check_face_living);
                        initView();
                        String fileName="MobileCard_empPhoto_0";
                        String leftEyeImgPath = AppConfig.StoragePaths.getMobileCardHeadPath(fileName);
                        File file = new File(leftEyeImgPath);
                        // If no reference photo exists on disk yet and a user code is known, a
                        // download of the employee photos is requested before the controller is
                        // built.
                        if (!file.exists() && !StringUtils.isEmpty((CharSequence)App.getInstance().getUserCode())){
                            AtyMain.mobileCardGetEmpPhotos(true,App.getInstance().getUserCode());
                        }
                        FileUtil.copyModelFiles(AtyCheckFaceLiving.this);
                        String strThreshold = AppPreferences.getThreshold(getApplicationContext());
                        if (!StringUtils.isEmpty((CharSequence) strThreshold)) {
                            float f1 = Float.valueOf(strThreshold).floatValue();
                            FaceCheckController.setThreshold(f1);
                        } else {
                            FaceCheckController.setThreshold(0.6f);
                        }
                        originalPhotoBeans = new ArrayList<>();
                        originalPhotoBeans.add(new OriginalPhotoBean(leftEyeImgPath, "123"));
                        // Any controller that already exists at this point is released before it
                        // is replaced, so only one instance stays live.
                        if (presenter != null) {
                            presenter.release();
                        }
                        presenter = new FaceCheckController(AtyCheckFaceLiving.this, originalPhotoBeans,
                                AppConfig.StoragePaths.getMobileCardOutPath("head_obj"));
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .check();


        // Falls back to creating the controller when the permission callback has not yet made one,
        // using the same reference photo and output path.
        originalPhotoBeans = new ArrayList<>();

        originalPhotoBeans.add(new OriginalPhotoBean(leftEyeImgPath, "123"));
        if (presenter == null) {
            presenter = new FaceCheckController(this, originalPhotoBeans,
                    AppConfig.StoragePaths.getMobileCardOutPath("head_obj"));
        }

    }




    @Override
    public void setStatus(FaceAntiSpoofing.Status status, Mat mat, Rect mRectFace) {
        // Status handling runs while holding the monitor of AtyFace.class, so it is serialized
        // with any other code that locks that class.
        synchronized (AtyFace.class) {
            // Every branch clears isLivingCheck, so only the first non-null verdict after
            // startCamera counts; REAL only clears the flag and leaves success to setResult.
            if (status != null && isLivingCheck) {
                switch (status) {
                    case REAL:
                        isLivingCheck=false;
                        break;
                    case SPOOF:
                        isLivingCheck=false;
                        recordSpoofAndFuzzy("未能识别到人脸");
                        break;
                    case FUZZY:
                        isLivingCheck=false;
                        recordSpoofAndFuzzy("图像过于模糊");
                        break;
                }
            }
        }
    }


    /**
     * Stops the ring and the timeout before showing the failure, so the timer cannot later
     * overwrite this message.
     */
    private void recordSpoofAndFuzzy(String info) {
        progressRing.stopRecycle();
        cancel();
        isLivingCheck = false;
        deadLive(info);
    }

    /**
     * Pauses the preview so no more frames are processed, then shows FAIL, which brings up the
     * retry button.
     */
    private void deadLive(String info) {
        mCameraPreview.pausePreview();
        progressRing.stopRecycle();
        setViewStatus(RecognitionViewStatue.FAIL, info + "");

    }


    @Override
    public void setPresenter(FaceCheckContract.FaceCheckPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setResult(String leftEye, float score, Bitmap leftMap) {
        int s = Math.round(100 * score);

        // Only the first result of an attempt is handled; a later call does nothing until
        // checkLocal is reset.
        if (!checkLocal) {
            checkLocal = true;
            // A non-empty leftEye counts as a match; an empty or null one is a failed comparison.
            if (!StringUtils.isEmpty((CharSequence) leftEye)) {
                mCameraPreview.pausePreview();
                progressRing.stopRecycle();
                setViewStatus(RecognitionViewStatue.SUCCESS, "识别成功");
                // After 1000 ms the result intent, with type "face", is returned as RESULT_OK and
                // the screen finishes; runOnUiThread makes sure this happens on the UI thread.
                Handler handler= new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("type","face");
                                intent.putExtra("password","123456");
                                setResult(RESULT_OK, intent);
                                AtyCheckFaceLiving.this.finish();
                            }
                        });
                    }
                },1000);
            } else {
                // Cancels the timeout and shows the failure; on API 26 and above the captured
                // bitmap is then passed to ImageEncoder.encode.
                cancel();
                deadLive("对比失败，请重新识别");
                Date date = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);//设置日期格式
                String fileName = df.format(date);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ImageEncoder.encode(leftMap);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one used by the password button in onClick; the password is read
        // from the returned extras.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            pwd = data.getExtras().getString("password");
            // H5 callers get RESULT_OK with type "password"; native callers get result code 1 with
            // type "1". In both cases this screen then finishes.
            if (mIsH5Jump) {
                Intent intent = new Intent();
                intent.putExtra("type", "password");
                intent.putExtra("password", pwd);
                setResult(RESULT_OK, intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("type", "1");
                intent.putExtra("password", pwd);
                setResult(1, intent);
            }
            finish();
        }
    }


    @Override
    public TextureView getTextureView() {
        // Gives the check contract the preview view that frames are drawn into.
        return mCameraPreview;
    }

    /**
     * 初始化View视图
     */
    private void initView() {
        // 环状视图初始化
        progressRing = (ProgressRing) findViewById(R.id.progressRing);
        // 相机预览初始化
        mCameraPreview = (CameraPreview2) findViewById(R.id.camera_preview);
        btn_again = (Button) findViewById(R.id.btn_again);
        btn_input_pwd = (Button) findViewById(R.id.btn_input_pwd);
        tv_check_tip = (TextView) findViewById(R.id.tv_check_tip);
        img_close = (ImageView) findViewById(R.id.img_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_again.setOnClickListener(this);
        btn_input_pwd.setOnClickListener(this);
        img_close.setOnClickListener(this);
        // The ring starts stopped; reCapture starts it once permission is held.
        progressRing.stopRecycle();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mCameraPreview.pausePreview();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the shared static active flag, which reCapture sets again, and cancels the
        // timeout so it cannot fire while the screen is in the background.
        FaceCheckController.active = false;
        cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_again:
                //重拍
                checkLocal = false;
                // Re-arms the whole capture (controller, camera, timeout) before showing the
                // in-progress message again.
                reCapture();
                setViewStatus(RecognitionViewStatue.ONGOING, "人脸识别中");
                break;
            case R.id.btn_input_pwd:
                checkLocal = false;
                Intent intent = new Intent(this, CheckPwdActivity.class);
                if (mIsH5Jump) {
                    intent.putExtra("H5", "password");
                }
                startActivityForResult(intent, 10);
                break;
            case R.id.img_close:
                mCameraPreview.pausePreview();
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts a new attempt, including a return from the password screen that gave
        // no result.
        reCapture();
        setViewStatus(RecognitionViewStatue.ONGOING, "人脸识别中");
        checkLocal = false;
    }

    @Override
    public void startCamera() {
        // The order matters: state is reset and isLivingCheck is set before the callback is
        // attached and the preview restarts, so early frames and verdicts are counted.
        if (presenter != null) {
            presenter.prepare();
        }
        FaceCheckState.reset();
        isLivingCheck = true;
        mCameraPreview.setCameraCallbacks(mCameraCallbacks);
        mCameraPreview.restartPreview();
        scheduleTimeout();
    }

    private void reCapture() {
        FaceCheckController.active = true;
        // The controller is resumed even without permission; the block below restarts the camera
        // only when permission is held.
        presenter.resumeCheck();
        if (hasPermissions) {
            progressRing.recycle();
            startCamera();
        }
    }

    /**
     * 相机预览数据回调，将每一帧交给识别处理
     */
    private CameraPreviewCallback mCameraCallbacks = new CameraPreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            try {
                // The preview size is read from the camera for each frame, and rotation is passed
                // as 0; any exception is swallowed so one bad frame does not stop the preview.
                Camera.Size size = camera.getParameters().getPreviewSize();
                mPresenter.processFrame(data, size.width, size.height, 0);
            } catch (Exception ignored) {

            }
        }

        @Override
        public void onPreviewError(int e) {
        }
    };

    //停止识别并释放资源
    @Override
    protected void onDestroy() {
        // All teardown steps share one try, so a failure skips the steps after it, but
        // super.onDestroy still runs.
        try {
            cancel();
            mCameraPreview.stopPreviewAndFreeCamera();
            mPresenter.release();
            presenter.release();
            // Clears the static face bitmap and status held in FaceCheckState, which other screens
            // can also reach.
            FaceCheckState.faceBitmap.recycle();
            FaceCheckState.faceBitmap = null;
            FaceCheckState.status = null;
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * 设置当前人脸识别视图状态
     */
    private void setViewStatus(RecognitionViewStatue viewStatue, String info) {
        // Both buttons are hidden first; only FAIL shows them again, so ONGOING and SUCCESS leave
        // them hidden.
        tv_check_tip.setText(info);
        btn_again.setVisibility(View.GONE);
        btn_input_pwd.setVisibility(View.GONE);
        switch (viewStatue) {
            case ONGOING:
                break;

            case FAIL:
                btn_again.setVisibility(View.VISIBLE);
                // Since && binds tighter than ||, this reads as verify equals "onlyface", or
                // nativeonlyface; INVISIBLE keeps the button's space in the layout.
                if (verify != null && !verify.equals("") && verify.equals("onlyface") || nativeonlyface) {
                    btn_input_pwd.setVisibility(View.INVISIBLE);
                    return;
                }
                btn_input_pwd.setVisibility(View.VISIBLE);
                break;

            case SUCCESS:
                break;
        }
    }


    private enum RecognitionViewStatue {
        ONGOING,    //进行中
        FAIL,       //失败
        SUCCESS     //成功
    }

    /**
     * 启动超时任务
     */
    public void scheduleTimeout() {
        try {
            // A task is built only when none is pending, and a Timer only when none exists; the
            // task fires on the timer thread and moves to the UI thread to show the failure.
            if (timeoutTask == null) {
                timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Nulling the reference lets the next scheduleTimeout build a
                                    // new task.
                                    timeoutTask.cancel();
                                    timeoutTask = null;
                                } catch (Exception e) {
                                }
                                progressRing.stopRecycle();
                                setViewStatus(RecognitionViewStatue.FAIL, "未能识别到人脸");
                                mCameraPreview.pausePreview();
                            }
                        });
                    }
                };
            }
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(timeoutTask, TIMEOUT_MILLS);
        } catch (Exception e) {
        }
    }

    /**
     * 取消超时任务
     */
    private void cancel() {
        try {
            // Both references are nulled so the next scheduleTimeout starts with a new task and a
            // new Timer.
            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 读取对比照片并保存到本地
     *
     */
    private void getFaceImage() {

        HttpHelper httpHelper = new HttpHelper();
        // Loads the reference photo from the URL stored in preferences.
        Bitmap bitmap = httpHelper.loadBitmap(AppPreferences.getHeadLivingOne(this));

        if (bitmap != null) {
            String filePath = AppConfig.StoragePaths.getOrCreateMobileCardHeadFile("MobileCard_empPhoto_0");
            if (filePath != null) {
                // Before saving, deletes the cached output under head_obj and clears
                // NEED_RELOAD_HEAD, so stale derived data does not outlive the new photo.
                ImageFileSaver.deleteFile(AppConfig.StoragePaths.getMobileCardOutPath("head_obj"));
                AppPreferences.setFlag("NEED_RELOAD_HEAD", false);
                BitmapUtils.saveBitmap(bitmap, filePath);
            }
        } else {
            // When the download fails, shows an error message after 1000 ms and closes the screen.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageUtils.showMessage(mContext, "对比照片异常请稍后再试！");
                            AtyCheckFaceLiving.this.finish();
                        }
                    });
                }
            }, 1000);
        }

    }

    @Override
    public boolean isActive() {
        // Returns false on every call, whatever state the screen is in.
        return false;
    }
}
