/*
 * Shows one image full screen. It reads the "imageUrl" extra from the launching intent, loads it
 * into the image view with Glide, and closes the screen when the image is tapped.
 */
package com.zentaria.irecruit.accuratedistribution.atys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zentaria.irecruit.R;

public class AtyShowImage extends Activity {
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.aty_authentication_progress_show_pic);
        String imageUrl = getIntent().getStringExtra("imageUrl");
        imageView = (ImageView) findViewById(R.id.iv_pic);

        // Glide.with(this) binds the load to this activity, so the load is stopped when the
        // activity is destroyed.
        Glide.with(this).load(imageUrl).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture is the only exit this screen adds besides the system Back
                // key.
                AtyShowImage.this.finish();
            }
        });
    }
}
