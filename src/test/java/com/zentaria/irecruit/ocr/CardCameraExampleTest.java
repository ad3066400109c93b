/*
 * Drives the card-camera flow end to end under Robolectric. Each test grants permissions,
 * registers a camera and opens the launcher's popup on a plain FragmentActivity, then taps its
 * camera button to reach CardCameraActivity. The surface callbacks are fired by hand and the
 * private camera field is read by reflection. After a shutter tap, a drawn preview frame built by
 * card and nv21 is fed through the camera shadow. One test checks that the result page appears and
 * that save delivers a bitmap and finishes; the other retakes after cancel and checks that save
 * passes on the very bitmap shown on the result page.
 */
package com.zentaria.irecruit.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.face.ShadowYuvJpeg;
import com.zentaria.irecruit.utils.cardCamera.BitmapCallback;
import com.zentaria.irecruit.utils.cardCamera.CardCameraActivity;
import com.zentaria.irecruit.utils.cardCamera.CardCameraLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

/**
 * Library example: the card camera of utils/cardCamera. CardCameraLauncher offers camera or gallery; with
 * the camera, CardCameraActivity frames an ID card (type "1"), the shutter takes the next preview frame (a card the
 * example draws), the result page shows the cut-out and "save" hands it to the caller's BitmapCallback.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvJpeg.class)
public class CardCameraExampleTest {

    @Test
    public void takesTheFramedCard() throws Exception {
        // Permissions are granted up front, and one CameraInfo is registered so ShadowCamera
        // reports a camera for the activity to open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true); // a phone with a camera
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-slot array lets the anonymous callback store the bitmap, since a local captured by
        // it must be effectively final.
        final Bitmap[] got = new Bitmap[1];
        CardCameraLauncher.create().setActivity(host).setCardType("1").setTipText("身份证人像面").show(new BitmapCallback() {
            @Override
            public void onBitmapReceived(Bitmap bitmap) {
                got[0] = bitmap;
            }
        });
        Users.settle(100); // the popup laid out
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_picture));
        Activity camera = Users.follow(host);
        assertTrue(String.valueOf(camera), camera instanceof CardCameraActivity);

        SurfaceView preview = camera.findViewById(R.id.camera_sv);
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) preview.getHolder();
        // Fired by hand so the activity's surface-created handling runs before its camera field is
        // read below.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        // The shutter is tapped first, so the frame fed in below is the one it takes.
        Taps.tap(camera.findViewById(R.id.camera_iv));
        // The private camera field gives the Camera whose shadow can deliver a preview frame. Its
        // preview size sets the drawn frame's size, so the NV21 buffer matches the preview the
        // camera is configured for.
        Field open = CardCameraActivity.class.getDeclaredField("camera");
        open.setAccessible(true);
        Camera device = (Camera) open.get(camera);
        Camera.Size size = device.getParameters().getPreviewSize();
        shadowOf(device).invokePreviewCallback(nv21(card(size.width, size.height)));
        Users.settle(1500);
        // A visible result_rl shows that the result page is up.
        assertEquals(android.view.View.VISIBLE, camera.findViewById(R.id.result_rl).getVisibility());

        // No settle follows the save tap: the callback is checked right away, so the bitmap must
        // be handed over and finish requested within the tap itself.
        Taps.tap(camera.findViewById(R.id.save_tv));
        assertNotNull(got[0]);
        System.out.println("CardCameraLauncher result: " + got[0].getWidth() + "x" + got[0].getHeight() + " picture of the framed card");
        assertTrue(camera.isFinishing());
    }

    @Test
    public void savesTheRetakenCard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Bitmap[] got = new Bitmap[1];
        CardCameraLauncher.create().setActivity(host).setCardType("1").setTipText("身份证人像面").show(new BitmapCallback() {
            @Override
            public void onBitmapReceived(Bitmap bitmap) {
                got[0] = bitmap;
            }
        });
        Users.settle(100);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_picture));
        Activity camera = Users.follow(host);
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) ((SurfaceView) camera.findViewById(R.id.camera_sv)).getHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        Field open = CardCameraActivity.class.getDeclaredField("camera");
        open.setAccessible(true);
        Camera device = (Camera) open.get(camera);
        Camera.Size size = device.getParameters().getPreviewSize();
        Taps.tap(camera.findViewById(R.id.camera_iv));
        shadowOf(device).invokePreviewCallback(nv21(card(size.width, size.height)));
        Users.settle(1500);
        Taps.tap(camera.findViewById(R.id.cancel_tv)); // the first shot is dropped and the card taken again
        Taps.tap(camera.findViewById(R.id.camera_iv));
        shadowOf(device).invokePreviewCallback(nv21(card(size.width, size.height)));
        Users.settle(1500);
        // The bitmap on the result page after the retake is compared by identity below, so save
        // must pass on this object itself.
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) camera.findViewById(R.id.result_iv)).getDrawable()).getBitmap();

        Taps.tap(camera.findViewById(R.id.save_tv));
        assertTrue("save hands over the picture shown", shown == got[0]);
    }

    /** A card on a dark table, as the preview (landscape) sees it. */
    private static Bitmap card(int w, int h) {
        // For a 640x480 preview, the card spans 80,60 to 560,420, and the text is 40 px high with
        // its baseline at y=160 from x≈107.
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.rgb(40, 40, 40));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(230, 236, 240));
        canvas.drawRect(w / 8f, h / 8f, w * 7 / 8f, h * 7 / 8f, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(h / 12f);
        canvas.drawText("Li Lei 110101199001011234", w / 6f, h / 3f, paint);
        return frame;
    }

    private static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // NV21 is a full-size Y plane followed by an interleaved VU plane of half the pixel count,
        // so it takes w*h*3/2 bytes; 640x480 gives 307200 + 153600 = 460800. Filling with 128
        // leaves every chroma value neutral, which makes the picture grey.
        byte[] out = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(out, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                // Luma uses the BT.601 weights in thousandths: the table rgb(40,40,40) maps to
                // 40000/1000 = 40, and the card rgb(230,236,240) maps to 234662/1000 = 234.
                out[y * w + x] = (byte) ((299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000);
            }
        }
        return out;
    }
}
