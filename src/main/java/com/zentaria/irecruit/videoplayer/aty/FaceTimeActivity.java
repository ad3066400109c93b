/*
 * Runs one timed face check against a stored head photo. Once camera and storage permission is
 * granted, it starts the camera preview and feeds each frame to the presenter handed over through
 * setPresenter. The presenter answers through setStatus, whose liveness verdict can end the
 * attempt early, and through setResult, where a non-empty similarity string means a match.
 * Outcomes leave as EventBus MessageEvents: "Y" on a match, "N" once the failed frame's upload
 * completes, and "closeFace" when the user leaves. An 18 s Timer marks the attempt failed if
 * nothing else ends it first, and the checkLocal and isLivingCheck flags make each attempt act on
 * only its first result and first liveness verdict.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.Manifest;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.idcustomcamera.ImageFileSaver;
import com.zentaria.irecruit.network.ApiClient;
import com.zentaria.irecruit.network.ResultCallback;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.BitmapUtils;
import com.zentaria.irecruit.utils.ImageEncoder;
import com.zentaria.irecruit.view.ProgressRing;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.evvavio.utlis.ToastHelper;
import com.seeta.sdk.FaceAntiSpoofing;
import com.yc.video.ui.MessageEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.opencv.core.Mat;
import org.opencv.core.Rect;

public class FaceTimeActivity extends AtyBase implements View.OnClickListener, FaceCheckContract.FaceCheckView {
    /**
     * Delay of 18 s, after which scheduleTimeout's task shows the "no face found" failure unless
     * the attempt has ended first.
     */
    private final static long TIMEOUT_MILLS = 18000;

    /**
     * Screen states for setViewStatus; only FAIL changes more than the tip text, by showing the
     * retry button.
     */
    private enum RecognitionViewStatue {
        ONGOING, FAIL, SUCCESS
    }
    
    /**
     * Set only in onPermissionGranted; reCapture starts the camera only when this is true, so
     * without the grant a resume just resets the controller and shows the ongoing tip.
     */
    private boolean hasPermissions;

    CameraPreview2 mCameraPreview;
    private ProgressRing progressRing;
    private Button btn_again;
    private ImageView img_close;
    private TextView tv_check_tip;
    /**
     * Created lazily by scheduleTimeout and dropped by cancel; a cancelled java.util.Timer can't
     * schedule again, so it must be nulled for the next schedule to build a new one.
     */
    Timer timer = null;
    /**
     * scheduleTimeout reuses a non-null task, so every path that ends or fires the timeout nulls
     * this field.
     */
    private TimerTask timeoutTask = null;
    List<OriginalPhotoBean> originalPhotoBeans;
    private FaceCheckContract.FaceCheckPresenter mPresenter;
    /**
     * Makes setResult act on only the first result of an attempt; onResume and the retry button
     * clear it again.
     */
    private boolean checkLocal = false;
    /**
     * True from startCamera until setStatus sees the first REAL, SPOOF or FUZZY verdict, so each
     * attempt reacts to one verdict only.
     */
    private boolean isLivingCheck = false;//控制活体检测次数
    private String similarity;//相似度
    /**
     * Controller built over the head photo; start, reset and release go through it, while preview
     * frames go through mPresenter instead.
     */
    private FaceCheckController presenter = null;
    /**
     * Taken from the "position" extra and echoed in each MessageEvent except the one posted by
     * img_close.
     */
    private String positionTime;//标识
    private String facePicStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_time);
        positionTime = getIntent().getStringExtra("position");
        initView();

        // Reference photo path for the comparison; this runs before the file is known to exist.
        String photoPath = AppConfig.StoragePaths.getMobileCardHeadPath("MobileCard_empPhoto_0");
        // A stored threshold string wins and an empty one falls back to 0.6; Float.valueOf throws
        // NumberFormatException on non-numeric text.
        String  threshold = AppPreferences.getThreshold(getApplicationContext());
        if (!StringUtils.isEmpty((CharSequence) threshold)) {
            FaceCheckController.setThreshold(Float.valueOf(threshold));
        } else {
            FaceCheckController.setThreshold(0.6f);
        }
        FileUtil.copyModelFiles(this);
        // The grant callback repeats the layout, threshold and controller setup done here, and
        // also downloads the head photo when it is missing.
        new TedPermission(mContext)
                .setPermissions((Manifest.permission.CAMERA), (Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .setDeniedMessage(getString(R.string.rationale_camera))

                .setDeniedCloseButtonText("取消")
                .setGotoSettingButtonText("设置")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Lets reCapture start the camera from now on; this callback itself does
                        // not start it.
                        hasPermissions = true;
                        // Inflating the layout again creates new views, so initView must run again
                        // to rebind the fields and click listeners.
                        setContentView(R.layout.activity_face_time);
                        initView();
                        String headPath = AppConfig.StoragePaths.getMobileCardHeadPath("MobileCard_empPhoto_0");
                        File headFile = new File(headPath);
                        if (!headFile.exists()) {// 此工牌不存在  有权限的时候 本地加载一次
                            if (!StringUtils.isEmpty((CharSequence) App.getInstance().getUserAlias())) {//有工号的时候
                                // getFaceImage saves the downloaded photo at headPath, or shows a
                                // toast and finishes after one second when no bitmap comes back.
                                getFaceImage();
                            }
                        }
                        FileUtil.copyModelFiles(FaceTimeActivity.this);
                        String threshold = AppPreferences.getThreshold(getApplicationContext());
                        if (!StringUtils.isEmpty((CharSequence) threshold)) {
                            FaceCheckController.setThreshold(Float.valueOf(threshold));
                        } else {
                            FaceCheckController.setThreshold(0.6f);
                        }
                        originalPhotoBeans = new ArrayList<>();
                        // The controller compares frames against this single reference photo.
                        originalPhotoBeans.add(new OriginalPhotoBean(headPath, "123"));
                        // getFaceImage deletes this same head_obj output when it saves a new head
                        // photo.
                        presenter = new FaceCheckController(FaceTimeActivity.this, originalPhotoBeans, AppConfig.StoragePaths.getMobileCardOutPath("head_obj"));
                    }

                    // On denial hasPermissions stays false, so the camera and the timeout never
                    // start.
                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                }).check();

        // Runs whatever the permission outcome, so reCapture has a non-null presenter to reset on
        // the first onResume.
        originalPhotoBeans = new ArrayList<>();
        originalPhotoBeans.add(new OriginalPhotoBean(photoPath, "123"));
        presenter = new FaceCheckController(FaceTimeActivity.this,originalPhotoBeans,AppConfig.StoragePaths.getMobileCardOutPath("head_obj"));

    }

    /**
     * Receives each liveness verdict under a lock on AtyFace.class, ignoring a null status and any
     * verdict after the attempt's first. REAL only clears the flag and leaves matching to
     * setResult, while SPOOF and FUZZY end the attempt as a failure with a reason shown in the
     * tip.
     */
    @Override
    public void setStatus(FaceAntiSpoofing.Status status,  Mat clarity,  Rect  pose) {
        synchronized (AtyFace.class) {
            if (status == null){
                return;
            }

            if(isLivingCheck) {//进行活体检测
                switch (status) {
                    case REAL://活体
                        isLivingCheck =false;
                        break;
                    case SPOOF://非活体
                        isLivingCheck =false;
                        recordSpoofAndFuzzy("假人脸");
                        break;
                    case FUZZY://无法判断,请重新检测
                        isLivingCheck =false;
                        recordSpoofAndFuzzy("图像过于模糊");
                        break;
                }
            }
        }
    }
    /**
     * Stops the ring and the timeout before dead_live pauses the camera, so the timeout cannot
     * later overwrite the failure tip.
     */
    private void recordSpoofAndFuzzy(String str) {
        progressRing.stopRecycle();
        cancel();
        isLivingCheck = false;
        dead_live(str);
    }

    /**
     * FAIL is the only state that reveals btn_again, through which onClick starts a new attempt.
     */
    private void dead_live(String title) {
        mCameraPreview.pausePreview();
        progressRing.stopRecycle();
        setViewStatus(RecognitionViewStatue.FAIL, "" + title);
    }

    /**
     * The frame callback and onDestroy use mPresenter; a frame that arrives before it is set
     * throws inside onPreviewFrame's try and is dropped.
     */
    @Override
    public void setPresenter(FaceCheckContract.FaceCheckPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Only the first call of an attempt acts. A non-empty sim counts as a match: the preview
     * pauses, "Y" is posted and the screen finishes after one second. Otherwise the attempt fails
     * and the frame is encoded and uploaded, with "N" posted when the request completes.
     */
    @Override
    public void setResult(String sim, float threshold,  Bitmap bmp) {
        // Rounds the threshold to two decimals: 0.6789 × 100 = 67.89, Math.round gives 68, and 68
        // / 100 gives 0.68, the text sent in the event.
        float value = Math.round(threshold*100)/(float)100;
        if (!checkLocal) {
            checkLocal = true;
            if (!StringUtils.isEmpty((CharSequence) AppPreferences.getThreshold(mContext)))
                Float.valueOf(AppPreferences.getThreshold(mContext));
            // An empty sim is treated as a failed match.
            if (!StringUtils.isEmpty((CharSequence) sim)) {
                mCameraPreview.pausePreview();
                progressRing.stopRecycle();
                setViewStatus(RecognitionViewStatue.SUCCESS, "识别成功");
                //刷脸成功
                EventBus.getDefault().post(new MessageEvent("Y" ,positionTime ,value+"" , ""));
                // Finishing waits one second, leaving the success tip on screen; new Handler()
                // binds to the calling thread's Looper, which must exist.
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                };

                handler.postDelayed(runnable, 1000); //延迟1s执行


            } else {
                // Cancelling first keeps the pending timeout from replacing the failure tip that
                // dead_live sets.
                cancel();
                dead_live("对比失败，请重新识别");
                Date date = new Date();
                // Names the upload with pattern yyyyMMddHHmmss, 14 digits, to which ".jpeg" is
                // appended.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                String name = sdf.format(date);//时间
                String encode = null;
                // Encoding only runs on API 26 or later; otherwise encode stays null when
                // imgMessage is built.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encode = ImageEncoder.encodeBitmap(bmp);
                }
                // imgMessage joins the file name and the encoded image with a '|'.
                WeakHashMap<String, String> params2 = new WeakHashMap<>();
                params2.put("sysCode", "");
                params2.put("apiID", "YOUR_API_ID");
                params2.put("userKey", "YOUR_USER_KEY");
                params2.put("imgMessage", name + ".jpeg" + "|" + encode);

                // "N" is posted once, from onError or from onSuccess. facePicStr holds the server's
                // img only after a successful upload.
                ApiClient.request("FaceTimeActivity", params2, new ResultCallback() {
                    @Override
                    public void onSuccess(String requestUrl, String result) {
                        Log.e("识别识别上传图片信息：",result);
                        CommonResult data = JSONObject.parseObject(result, CommonResult.class);
                        String isok = data.getIsOK();
                        if (isok.equals("1")) {
                            String img = data.getImg();
                            facePicStr = img;
                        }
                        //刷脸失败
                        EventBus.getDefault().post(new MessageEvent("N" ,positionTime ,value+"",facePicStr));
                    }
                    @Override
                    public void onError(String requestUrl, String error) {
                        Log.e("识别识别上传图片信息：", error);
                        EventBus.getDefault().post(new MessageEvent("N" ,positionTime ,value+"",facePicStr));
                    }
                    @Override
                    public void onStart() {
                    }
                });

            }

        }
    }
    /**
     * Hands the camera preview to the contract as its TextureView.
     */
    @Override
    public TextureView getTextureView() {
        return mCameraPreview;
    }
    /**
     * Must follow every setContentView, since each inflation creates new view objects; it also
     * leaves the progress ring stopped.
     */
    private void initView() {
        progressRing = (ProgressRing) findViewById(R.id.progressRing);
        mCameraPreview = (CameraPreview2) findViewById(R.id.camera_preview);
        btn_again = (Button) findViewById(R.id.btn_again);
        tv_check_tip = (TextView) findViewById(R.id.tv_check_tip);
        img_close = (ImageView) findViewById(R.id.img_close);

        btn_again.setOnClickListener(this);
        img_close.setOnClickListener(this);
        progressRing.stopRecycle();
    }

    /**
     * Posts "closeFace" with the position and pauses the camera before the screen closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new MessageEvent("closeFace" ,positionTime ,"", ""));
        mCameraPreview.pausePreview();
        finish();
    }

    /**
     * Always reports inactive to the contract.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Clears FaceCheckController's static active flag, which reCapture sets again on resume, and
     * cancels the pending timeout.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FaceCheckController.active = false;
        cancel();
    }

    @Override
    public void onClick(View v) {

        // btn_again is visible only after a failure; checkLocal is cleared before reCapture so the
        // new attempt's first result counts.
        if (v.getId() == R.id.btn_again) {
            checkLocal = false;
            reCapture();
            setViewStatus(RecognitionViewStatue.ONGOING, "人脸识别中");
        }

        if (v.getId() == R.id.img_close) {
            // Unlike onBackPressed, this event carries no position.
            EventBus.getDefault().post(new MessageEvent("closeFace"));
            mCameraPreview.pausePreview();
            finish();
        }
    }

    /**
     * Each resume starts a new attempt; with permission, reCapture restarts the camera and the
     * timeout, and checkLocal is cleared so the next result is handled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reCapture();
        setViewStatus(RecognitionViewStatue.ONGOING, "人脸识别中");
        checkLocal = false;
    }

    /**
     * Passes each preview frame with the camera's preview size and a 0 argument to mPresenter; any
     * exception, such as a presenter not yet set, drops that frame silently.
     */
    private CameraPreviewCallback mCameraCallbacks = new CameraPreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            try {
                Camera.Size size = camera.getParameters().getPreviewSize();
                mPresenter.processFrame(data, size.width, size.height, 0);
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(int exception) {

        }
    };
    /**
     * Steps run in order: the controller starts, FaceCheckState resets, isLivingCheck arms the
     * single liveness verdict, the preview restarts with the frame callback, and the 18 s timeout
     * begins.
     */
    public void startCamera(){

        if(presenter!=null){
            presenter.start();
        }

        FaceCheckState.reset();
        isLivingCheck =true;//控制活体检测次数
        //启动相机接口
        mCameraPreview.setCameraCallbacks(mCameraCallbacks);
        mCameraPreview.restartPreview();
        scheduleTimeout();
    }
    /**
     * Called from onResume and the retry button; presenter.reset runs even without permission and
     * relies on onCreate having built the controller.
     */
    private void reCapture() {
        //初始化识别控制完成 开始识别
        FaceCheckController.active = true;
        presenter.reset();
        if (hasPermissions) {
            progressRing.recycle();
            //启动相机接口
            startCamera();
        }
    }
    /**
     * cancel has its own try, so the camera release still runs if it throws; the release steps
     * share one try, so an exception in any of them skips the ones after it.
     */
    @Override
    protected void onDestroy() {
        try {
            cancel();
        } catch (Exception e) {
        }
        try {
            mCameraPreview.stopPreviewAndFreeCamera();
            mPresenter.release();
            presenter.release();
            FaceCheckState.faceBitmap.recycle();
            FaceCheckState.faceBitmap = null;
            FaceCheckState.status = null;
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Hides btn_again first and shows it again only for FAIL, so ONGOING and SUCCESS both leave it
     * hidden.
     */
    private void setViewStatus(RecognitionViewStatue statue, String title) {

        tv_check_tip.setText(title);
        btn_again.setVisibility(View.GONE);
        switch (statue) {
            case FAIL:
                btn_again.setVisibility(View.VISIBLE);
                break;
            case ONGOING:
                break;
            case SUCCESS:
                break;
        }
    }

    /**
     * Reuses an existing task and timer when present. When the task fires, it moves to the UI
     * thread, nulls itself and shows the "no face" failure with the camera paused; the timer stays
     * alive for the next schedule, and exceptions from scheduling are swallowed.
     */
    public void scheduleTimeout() {
        try {
            if (timeoutTask == null) {
                timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A fired TimerTask cannot be scheduled again, so nulling it
                                    // lets the next scheduleTimeout build a fresh one.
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
            if (timer == null)
                timer = new Timer();
            // One-shot run after TIMEOUT_MILLS, 18000 ms.
            timer.schedule(timeoutTask, TIMEOUT_MILLS);
        } catch (Exception e) {

        }
    }

    /**
     * A cancelled Timer ends its thread for good, so both fields are nulled and scheduleTimeout
     * creates new ones next time.
     */
    private void cancel() {
        try {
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
     * Builds the photo URL by appending the user alias to the stored face URL and records it with
     * setHeadLivingOne before downloading. On success, the old head_obj output is deleted,
     * NEED_RELOAD_HEAD is cleared and the bitmap becomes the head photo; if no bitmap comes back,
     * a toast shows and the screen finishes after one second.
     */
    private void getFaceImage() {
        String faceUrl = AppPreferences.getFaceUrl(mContext) + App.getInstance().getUserAlias();
        AppPreferences.setHeadLivingOne(faceUrl);
        Bitmap bmp = null;
        try {
            // Fetched on a worker thread (the main thread only waits), as a download on the main
            // thread throws.
            bmp = AppUtils.downloadBitmap(faceUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bmp != null) {
            // If no file path comes back, nothing is deleted or saved.
            String path = AppConfig.StoragePaths.getOrCreateMobileCardHeadFile("MobileCard_empPhoto_0");
            if (path != null) {
                ImageFileSaver.deleteFile(AppConfig.StoragePaths.getMobileCardOutPath("head_obj"));
                AppPreferences.setFlag("NEED_RELOAD_HEAD", false);
                BitmapUtils.saveBitmap(bmp, path);

            }
        } else {
            // new Handler() binds to the calling thread's Looper; the inner runOnUiThread keeps
            // the toast and finish on the UI thread.
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showToast(mContext, "对比照片异常请稍后再试！");
                            finish();
                        }
                    });
                }
            };
            handler.postDelayed(runnable, 1000); //延迟1s执行
        }
    }

}
