/*
 * Opens a camera while the screen is resumed, shows its preview, takes one picture on the shutter
 * button and finishes with the saved file's path as the result. The camera lives only between
 * onResume and onPause, and whichever of onResume and surfaceCreated runs second starts the
 * preview. The taking flag blocks repeat presses until a picture arrives.
 */
package com.zentaria.irecruit.idcustomcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.zentaria.irecruit.R;

/**
 * Takes a photo of one side of an ID card (type 1: the portrait side, 2: the emblem side) with
 * the back camera at 16:9, saves it with ImageSaver and returns its path in the "result" extra
 * (request code 19).
 */
public class CameraActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {

    public static final int REQUEST_CODE = 19;
    public static final int TYPE_FRONT = 1;
    public static final int TYPE_BACK = 2;

    /**
     * Null while paused and whenever CameraHelper.openCamera returns null; every use checks for
     * null first.
     */
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * True from a shutter press until the picture is handled, so extra presses don't call
     * takePicture again.
     */
    private boolean taking;

    /**
     * The result comes back to the caller's onActivityResult under REQUEST_CODE; a missing type
     * extra is read as TYPE_FRONT.
     */
    public static void navToCamera(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_camera);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_surface);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        TextView tip = (TextView) findViewById(R.id.camera_tip);
        // Only type 2 gets the emblem-side prompt; type 1, any other value or a missing extra gets
        // the portrait-side one.
        tip.setText(getIntent().getIntExtra("type", TYPE_FRONT) == TYPE_BACK ? "请将身份证国徽面放入框内" : "请将身份证人像面放入框内");
        findViewById(R.id.camera_take).setOnClickListener(this);
        findViewById(R.id.camera_close).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = CameraHelper.openCamera();
        // Cleared on each resume, since a picture requested before onPause released the camera
        // never arrives and would leave the shutter blocked.
        taking = false;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = CameraHelper.chooseSixteenNineSize(parameters.getSupportedPictureSizes());
            // With no 16:9 size found, the camera keeps its default picture size.
            if (size != null) {
                parameters.setPictureSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            // If the surface does not exist yet, surfaceCreated starts the preview again once it
            // does.
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            // Released and nulled so later callbacks see no camera and the device camera is free
            // for other users.
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_take) {
            if (camera != null && !taking) {
                taking = true;
                // Only the third callback, the JPEG one, is given, so data holds compressed image
                // bytes.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        onPicture(data);
                    }
                });
            }
        } else if (v.getId() == R.id.camera_close) {
            finish();
        }
    }

    /** Saves the picture and returns its path; a picture that can't be decoded is dropped. */
    void onPicture(byte[] data) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            taking = false;
            // Taking a picture stops the preview, so it is restarted for another try.
            if (camera != null) {
                camera.startPreview();
            }
            return;
        }
        // The path is read after the save, so the result carries whatever getLastSavedPath returns
        // at that moment.
        ImageSaver.saveBitmap(bitmap);
        Intent intent = new Intent();
        intent.putExtra("result", ImageSaver.getLastSavedPath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Covers a camera opened in onResume before the surface existed.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
