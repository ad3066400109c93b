package com.zentaria.irecruit.zxing.tools;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.iportal.zxing.camera.CameraManager;
import com.zentaria.irecruit.R;

/**
 * Runs the scan loop of AtyCapture on its main thread: starts the preview, hands preview frames to
 * the decode thread until one holds a code, then passes the result to the screen.
 * R.id.restart_preview starts the loop again after a result.
 */
public final class CaptureActivityHandler extends Handler {

    private final AtyCapture activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;

    /** decodeMode: DecodeThread.BARCODE_MODE and/or DecodeThread.QRCODE_MODE bits. */
    public CaptureActivityHandler(AtyCapture activity, CameraManager cameraManager, int decodeMode) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(activity, decodeMode);
        decodeThread.start();
        cameraManager.startPreview();
        requestFrame();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview || message.what == R.id.decode_failed) {
            requestFrame();
        } else if (message.what == R.id.decode_succeeded) {
            activity.handleDecode((Result) message.obj, message.getData());
        }
    }

    /** Stops the preview and the decode thread; no result reaches the screen afterwards. */
    public void quit() {
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void requestFrame() {
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
    }
}
