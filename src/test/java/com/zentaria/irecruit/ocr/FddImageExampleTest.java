package com.zentaria.irecruit.ocr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;

import com.zentaria.irecruit.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import demo.com.fsklibrary.FddImage;

/**
 * Library example: demo/com/fsklibrary's FddImage, the web page's photo bridge. A taken photo (a made
 * 800x600 picture at FddImage.imagePath) is shrunk, saved and handed to the page as
 * javascript:photographCallback({"img": base64, "type": ...}).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FddImageExampleTest {

    @Test
    public void aTakenPhotoGoesToThePageAsBase64() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(activity);
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.rgb(40, 120, 200));
        File taken = File.createTempFile("fdd_img", ".jpg");
        try (FileOutputStream out = new FileOutputStream(taken)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FddImage.imagePath = taken.getPath();
        FddImage.compressImagePath = taken.getPath() + ".small.png";

        new FddImage(activity, page).getImage();

        String url = shadowOf(page).getLastLoadedUrl();
        System.out.println("FddImage: " + url.substring(0, Math.min(120, url.length())) + "... (" + url.length() + " chars)");
        assertTrue(url, url.startsWith("javascript:photographCallback({") && url.contains("\"img\""));
    }
}
