package com.zentaria.irecruit.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.zentaria.irecruit.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

import demo.com.fsklibrary.FddImage;
import demo.com.fsklibrary.FddOCR;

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

    /** FddOCR: the sign service answers (on the network's thread), the OCR runs, and a card it can't read is told on screen. */
    @Test
    public void anUnreadCardIsToldOnScreen() throws Exception {
        assertEquals("resultCode: -1 ; resultMsg: no card was scanned",
                ocrToast("{\"success\":true,\"data\":{\"orderId\":\"o1\",\"nonceStr\":\"n1\",\"userId\":\"u1\",\"sign\":\"s1\"}}"));
    }

    /** FddOCR: a sign service's refusal (no data in it) is told on screen with the server's message. */
    @Test
    public void aRefusedSignIsToldOnScreen() throws Exception {
        assertEquals("身份证号有误", ocrToast("{\"success\":false,\"msg\":\"身份证号有误\"}"));
    }

    /** The toast FddOCR's startOcr of a front side ends in, the sign service giving the answer. */
    private static String ocrToast(String answer) throws Exception {
        HttpServer sign = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sign.createContext("/", exchange -> {
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        sign.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new FddOCR(activity, new WebView(activity), "app1").startOcr("110101199001011234", "http://127.0.0.1:" + sign.getAddress().getPort() + "/", 1);
            for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            return ShadowToast.getTextOfLatestToast();
        } finally {
            sign.stop(0);
        }
    }
}
