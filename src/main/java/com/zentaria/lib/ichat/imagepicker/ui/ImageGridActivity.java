package com.zentaria.lib.ichat.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zentaria.irecruit.utils.callback.Callback;
import com.zentaria.irecruit.utils.callback.CallbackRegistry;
import com.zentaria.lib.ichat.callback.CallbackType;

/**
 * The picker's image grid: lets the user pick an image with the system's gallery chooser and
 * hands its result (the image's Uri in getData()) back to the caller unchanged, and the picked
 * image to the chat's ON_CROP callback (where the picker hands its cropped image).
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
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Callback<Object> crop = CallbackRegistry.getInstance().get(CallbackType.ON_CROP);
        if (resultCode == RESULT_OK && data != null && data.getData() != null && crop != null) crop.call(data.getData());
        setResult(resultCode, data);
        finish();
    }
}
