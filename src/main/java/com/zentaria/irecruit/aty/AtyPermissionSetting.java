/*
 * Shows whether four runtime permissions are granted (fine location, camera, external-storage
 * write and audio recording) and sends the user to the system's details page for this app so they
 * can change them. onCreate inflates the layout and wires the views once through initView.
 * onResume calls initData every time the screen comes to the front, so each row label is re-read
 * and set to a red "not allowed" text or a gray "allowed" text. All four rows open the same
 * settings page, and the back button behaves like the system back key.
 */
package com.zentaria.irecruit.aty;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;

/**
 * Acts as the single click listener for the four permission rows and the back button, telling them
 * apart by view id.
 */
public class AtyPermissionSetting extends AtyBase implements View.OnClickListener {

    private TextView title,
            tvLocation, tvCamera, tvPhotos, tvMicrophone;
    /**
     * These are the clickable rows; only their ids matter to onClick, because every row leads to
     * the same settings page.
     */
    private LinearLayout lyLocation, lyCamera, lyPhotos, lymicrophone;
    private Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_permission_setting);

        // Must run before initData, which writes into the views found here; onCreate always
        // precedes onResume, so that order holds.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume rather than once, so a permission toggled in system settings shows
        // its new state when the user comes back.
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvCamera = (TextView) findViewById(R.id.tv_camera);
        tvPhotos = (TextView) findViewById(R.id.tv_photos);
        tvMicrophone = (TextView) findViewById(R.id.tv_microphone);

        lyLocation = (LinearLayout) findViewById(R.id.ly_location);
        lyCamera = (LinearLayout) findViewById(R.id.ly_camera);
        lyPhotos = (LinearLayout) findViewById(R.id.ly_photos);
        lymicrophone = (LinearLayout) findViewById(R.id.ly_microphone);

        btnBack = (Button) findViewById(R.id.btn_back);

        lyLocation.setOnClickListener(this);
        lyCamera.setOnClickListener(this);
        lyPhotos.setOnClickListener(this);
        lymicrophone.setOnClickListener(this);
        btnBack.setOnClickListener(this);

    }

    private void initData() {
        title.setText("系统权限管理");



        // Only an explicit PERMISSION_DENIED gives the red label; any other result from
        // checkSelfPermission is shown as allowed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_DENIED) {
            tvLocation.setText("未允许访问");
            tvLocation.setTextColor(getResources().getColor(R.color.theme_red));
        } else {
            tvLocation.setText("允许访问");
            tvLocation.setTextColor(getResources().getColor(R.color.text_gray));
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {
            tvCamera.setText("未允许访问");
            tvCamera.setTextColor(getResources().getColor(R.color.theme_red));
        } else {
            tvCamera.setText("允许访问");
            tvCamera.setTextColor(getResources().getColor(R.color.text_gray));
        }

        // The photos row reflects WRITE_EXTERNAL_STORAGE, so granting that storage permission
        // turns this label gray.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED) {
            tvPhotos.setText("未允许访问");
            tvPhotos.setTextColor(getResources().getColor(R.color.theme_red));
        } else {
            tvPhotos.setText("允许访问");
            tvPhotos.setTextColor(getResources().getColor(R.color.text_gray));
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_DENIED) {
            tvMicrophone.setText("未允许访问");
            tvMicrophone.setTextColor(getResources().getColor(R.color.theme_red));
        } else {
            tvMicrophone.setText("允许访问");
            tvMicrophone.setTextColor(getResources().getColor(R.color.text_gray));
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The four row ids fall through to one shared branch, so tapping any row opens the
            // same screen.
            case R.id.ly_location:
            case R.id.ly_camera:
            case R.id.ly_photos:
            case R.id.ly_microphone:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme with this app's own package name points the settings action
                // at this app's details page rather than a general list.
                intent.setData(Uri.fromParts("package", this.getPackageName(), null));
                startActivity(intent);
                break;

            case R.id.btn_back:
                // Routes the on-screen back button through the same path as the hardware back key.
                this.onBackPressed();
                break;

        }
    }
}
