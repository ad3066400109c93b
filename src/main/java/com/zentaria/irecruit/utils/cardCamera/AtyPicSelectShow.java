/*
 * Starts the gallery picker when the screen is first created and decodes the chosen image into a
 * Bitmap. It passes the Bitmap to the static listener, then clears the listener and closes. The
 * listener must be set before the activity starts. It serves one pick only, because every result,
 * including a cancel, clears it.
 */
package com.zentaria.irecruit.utils.cardCamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Lets the user pick a card picture from the gallery and hands it to the listener set before
 * this screen starts; a cancelled pick hands nothing.
 */
public class AtyPicSelectShow extends Activity {
    private static final int REQUEST_PICK = 1;
    private static ImageResultListener imageResultListener;

    public interface ImageResultListener {
        void onImageSelected(Bitmap bitmap);
    }

    public static void setImageResultListener(ImageResultListener listener) {
        imageResultListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launches the picker only on a fresh start. After recreation the earlier pick request is
        // still pending, and launching again would open a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = null;
            // try-with-resources closes the stream. A failed open or decode leaves bitmap null, so
            // nothing is handed on.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null && imageResultListener != null) {
                imageResultListener.onImageSelected(bitmap);
            }
        }
        imageResultListener = null;
        finish();
    }
}
