package com.zentaria.lib.ichat.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The picker's image grid: lets the user pick an image with the system's gallery chooser and
 * hands its result (the image's Uri in getData()) back to the caller unchanged.
 */
public class ImageGridActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
