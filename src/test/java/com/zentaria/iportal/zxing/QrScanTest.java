/*
 * Drives the QR scanner end to end. A logged-in user with camera and storage permissions opens the
 * scanner from the home menu, and generated QR codes are fed to the camera as preview frames. A
 * code outside the crop square must be ignored, and one inside it must open the induction-training
 * screen. A listener on the request queue decrypts each queued API body so the test can check the
 * Core-Scan request's code and user number.
 */
package com.zentaria.iportal.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;

import com.android.volley.RequestQueue;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.iportal.zxing.camera.CameraManager;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyInductionTraining;
import com.zentaria.irecruit.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The scanner, opened from its home menu item, decodes an iRecruit code in the camera's picture, asks the
 * server about it (Core-Scan) and opens the screen the answer names.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {

    @Test
    public void codeInTheCameraOpensItsScreen() throws Exception {
        // Stores user 10001's login and starts the SDKs without opening a screen, so the scanner
        // finds a logged-in user.
        HomeMenu.storeLogIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> sent = new CopyOnWriteArrayList<>(); // what the app asks the server, as plain text
        // Each queued request with a body is parsed as JSON and its "s" field decrypted; bodies
        // that fail to parse are skipped.
        App.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            try {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getBody() != null) {
                    sent.add(AppUtils.decrypt(new JSONObject(new String(request.getBody(), "UTF-8")).optString("s")));
                }
            } catch (Exception notJson) {
                // not an API request
            }
        });
        // 146 is the MenuId this test uses for the scanner's home menu item; open returns the
        // screen that the tap started.
        AtyCapture scanner = (AtyCapture) HomeMenu.open("146");

        show(scanner, "iRecruit://IR-TRAIN-T1", 0, 0); // in the picture's corner, outside the scanner's square: not read
        Users.settle(1000);
        // The checked text must be absent, since the first code lay outside the crop square.
        assertFalse(Screens.texts(scanner).toString(), Screens.texts(scanner).contains("扫描完成"));
        // The crop square's centre is used as portrait coordinates; subtracting 100, half the
        // code's 200 pixels, centres the code on it.
        Rect square = scanner.getCropRect();
        show(scanner, "iRecruit://IR-TRAIN-T1", square.centerX() - 100, square.centerY() - 100);
        Activity result = null;
        // Polls up to 50 times, settling 200 ms between tries (10 seconds in all), until the
        // scanner has started another screen.
        for (int i = 0; i < 50 && (result = Users.follow(scanner)) == null; i++) Users.settle(200);
        assertTrue(String.valueOf(result), result instanceof AtyInductionTraining);
        Users.settle(2000);
        assertTrue(Screens.texts(result).toString(), Screens.texts(result).contains("入职培训"));
        JSONObject scan = null;
        // If several Core-Scan requests were sent, the last one is kept.
        for (String request : sent) if (request.contains("Core-Scan")) scan = new JSONObject(request);
        assertEquals(String.valueOf(sent), "IR-TRAIN-T1", scan.getString("Code"));
        // 10001 is the user id that storeLogIn stored.
        assertEquals("10001", scan.getString("UserNo"));
    }

    /** Puts the code, drawn black on white at (left, top), in the camera's portrait picture as one preview frame (NV21, turned as the sensor lies). */
    private static void show(AtyCapture scanner, String code, int left, int top) throws Exception {
        // The camera field is private, so reflection reads it; that camera's Robolectric shadow is
        // what delivers preview frames.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner.getCameraManager());
        // The preview is width by height; the portrait picture below is height pixels wide and
        // width pixels tall.
        int width = scanner.getCameraManager().getCameraResolution().x, height = scanner.getCameraManager().getCameraResolution().y;
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        byte[] portrait = new byte[width * height];
        // Starts all white; only dark modules are set to 0.
        Arrays.fill(portrait, (byte) 255);
        // Rows are height bytes long, so left + 200 must not pass the row's end and top + 200 must
        // not pass width, or pixels spill into the next row or out of the array.
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) if (qr.get(x, y)) portrait[(y + top) * height + x + left] = 0;
        // NV21 is a full luminance plane followed by half as many chroma bytes, so the frame is
        // 3/2 of width*height; only the luminance plane is filled.
        byte[] frame = new byte[width * height * 3 / 2];
        // Portrait pixel (px, py) lands at frame column py, row height-1-px; with height 480, the
        // portrait's pixel (0, 0) goes to row 479, column 0.
        for (int py = 0; py < width; py++) for (int px = 0; px < height; px++) frame[py + (height - 1 - px) * width] = portrait[py * height + px];
        // Delivers the frame to the scanner's registered preview callback as one camera frame.
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
