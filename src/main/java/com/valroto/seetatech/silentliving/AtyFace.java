/*
 * Runs a camera face-check screen that sends each preview frame to the presenter. The presenter
 * reports back through setStatus with the liveness verdict and through setResult with a matched
 * name. onResume and the retry button both call resumeRecognition, which marks the controller
 * running, resets the shared FaceCheckState, restarts the preview and arms an 18-second timeout;
 * onPause clears the flag and cancels the timeout. A spoof or blurry verdict, an unknown name or
 * the timeout pauses the preview and shows the retry button with a message. A name found in
 * originalPhotos finishes the activity.
 */
package com.valroto.seetatech.silentliving;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.facelibrary.R;
import com.valroto.seetatech.silentliving.bean.OriginalPhotoBean;
import com.valroto.seetatech.silentliving.camera.CameraPreview2;
import com.valroto.seetatech.silentliving.camera.CameraPreviewCallback;
import com.valroto.seetatech.silentliving.mvp.FaceCheckContract;
import com.valroto.seetatech.silentliving.mvp.FaceCheckController;
import com.valroto.seetatech.silentliving.util.FaceCheckState;
import com.valroto.seetatech.silentliving.util.FileUtil;
import com.seeta.sdk.FaceAntiSpoofing;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

public class AtyFace extends Activity implements View.OnClickListener, FaceCheckContract.FaceCheckView {

    /**
     * Delay in milliseconds before the timeout task reports that no face was found.
     */
    private final static long TIMEOUT_MS = 18000;
    Timer timer = null;
    /**
     * Holds the single pending timeout. startTimeout reuses it, and it is cleared either by
     * cancelTimeout or by the task itself when it fires.
     */
    private TimerTask timeoutTask = null;

    CameraPreview2 cameraPreview;
    private Button retryButton;
    private TextView tipView;
    /**
     * Set by the first setResult call, so later results are ignored until onResume or the retry
     * button clears it.
     */
    private boolean resultHandled = false;

    private FaceCheckContract.FaceCheckPresenter presenter;
    /**
     * True from startRecognition until the first REAL, SPOOF or FUZZY status arrives; setStatus
     * ignores every status while this is false or the status is null.
     */
    private boolean recognizing = false;
    List<OriginalPhotoBean> originalPhotos;

    private FaceCheckController faceCheckController = null;//活检的功能控制类

    /**
     * Forwards every raw preview frame to the presenter, with zero for the three extra arguments.
     * Any exception is swallowed so it does not escape into the camera callback.
     */
    private CameraPreviewCallback previewCallback = new CameraPreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            try {
                presenter.checkFrame(data, 0, 0, 0);
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(int status) {

        }
    };

    @Override
    public boolean isActive() {
        return false;
    }

    private enum RecognitionViewStatue{
        ONGOING,
        FAIL,
        SUCCESS
    }


    @Override
    public void setStatus(FaceAntiSpoofing.Status status, Mat gray_frame, Rect cutFrame) {
        // Every setStatus call locks the same class object, so only one verdict can pass the
        // recognizing check and act.
        synchronized (Activity.class) {
            if (status != null && recognizing) {
                switch (status) {
                    // A REAL verdict only ends the liveness phase and leaves the screen unchanged;
                    // the success screen comes only from setResult.
                    case REAL:
                        recognizing = false;
                        break;
                    case SPOOF:
                        recognizing = false;
                        abortRecognition("假人脸");
                        break;
                    case FUZZY:
                        recognizing = false;
                        abortRecognition("图像过于模糊");
                        break;
                }
            }
        }
    }

    /**
     * Cancels the timeout first, so it cannot later replace this failure message with its own.
     */
    private void abortRecognition(final String message) {
        cancelTimeout();
        recognizing = false;
        showFailure(message);
    }

    private void showFailure(final String message) {
        cameraPreview.pausePreview();
        updateStatus(RecognitionViewStatue.FAIL, message + "");
    }

    @Override
    public void setPresenter(FaceCheckContract.FaceCheckPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setResult(String name, float similarity, Bitmap bitmap) {
        // Only the first result after a start is handled; for example, a second call with another
        // name is dropped.
        if (!resultHandled) {
            resultHandled = true;
            // Collects the names in originalPhotos and checks whether the reported name is among
            // them. An empty list takes the failure branch.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < originalPhotos.size(); i++) {
                list.add(originalPhotos.get(i).getName());
            }
            if(list.contains(name)) {
                // The timeout is not cancelled here; finish() leads to onPause, which cancels it.
                cameraPreview.pausePreview();
                updateStatus(RecognitionViewStatue.SUCCESS, "识别成功");
                finish();
            } else {
                cancelTimeout();
                showFailure("对比失败，请重新识别");
            }
        }

    }

    @Override
    public TextureView getTextureView() {
        return cameraPreview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_face);
        FileUtil.copyModelFiles(this);
        bindViews();
    }

    private void bindViews() {
        cameraPreview = (CameraPreview2) findViewById(R.id.camera_preview);
        retryButton = (Button) findViewById(R.id.btn_again);
        tipView = (TextView) findViewById(R.id.tv_check_tip);
        retryButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        cameraPreview.pausePreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static running flag that resumeRecognition sets, and stops the timeout so it
        // cannot fire while the screen is hidden.
        FaceCheckController.running = false;
        cancelTimeout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_again:
                resultHandled = false;
                resumeRecognition();
                updateStatus(RecognitionViewStatue.ONGOING, "人脸识别中");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeRecognition();
        updateStatus(RecognitionViewStatue.ONGOING, "人脸识别中");
        resultHandled = false;
    }

    public void startRecognition() {
        // The controller's models and photo features are loaded before the shared state is reset
        // for a new attempt.
        if (faceCheckController != null) {
            faceCheckController.prepare();
        }
        // Puts the shared status back to DETECTING and the frame count to zero before new frames
        // arrive.
        FaceCheckState.reset();
        recognizing = true;
        // Callbacks are attached before restartPreview so that the first frames reach the
        // presenter.
        cameraPreview.setCameraCallbacks(previewCallback);
        cameraPreview.restartPreview();
        startTimeout();
    }

    private void resumeRecognition() {
        FaceCheckController.running = true;
        if (faceCheckController != null) {
            faceCheckController.start();
        }
        startRecognition();
    }

    @Override
    protected void onDestroy() {
        try{
            // An exception in any of these steps skips the remaining ones, but super.onDestroy
            // still runs.
            cancelTimeout();
            cameraPreview.stopPreviewAndFreeCamera();
            presenter.release();
            if (faceCheckController != null) {
                faceCheckController.release();
            }
            FaceCheckState.faceBitmap.recycle();
            FaceCheckState.faceBitmap = null;
            FaceCheckState.status = null;
        } catch (Exception e) {
            //do nothing
        }
        super.onDestroy();
    }

    /**
     * Hides the retry button for every status, then shows it again only for FAIL.
     */
    private void updateStatus(RecognitionViewStatue statue, String message){
        tipView.setText(message);
        retryButton.setVisibility(View.GONE);

        switch (statue){
            case FAIL:
                retryButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void startTimeout() {
        try {
            // The task is built once and reused until it fires or cancelTimeout drops it.
            if (timeoutTask == null) {
                timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Timer tasks run on the timer's own thread, so the view updates are
                        // posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    timeoutTask.cancel();
                                    timeoutTask = null;
                                } catch (Exception e) {
                                }
                                updateStatus(RecognitionViewStatue.FAIL, "未能识别到人脸");
                                cameraPreview.pausePreview();
                            }
                        });
                    }
                };
            }
            // The Timer is created lazily, so each attempt after cancelTimeout gets a fresh one.
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(timeoutTask, TIMEOUT_MS);
        } catch (Exception e) {
        }
    }

    private void cancelTimeout() {
        try {
            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }
            // A cancelled java.util.Timer cannot schedule again, so the field is nulled for
            // startTimeout to replace.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }
    }
}
