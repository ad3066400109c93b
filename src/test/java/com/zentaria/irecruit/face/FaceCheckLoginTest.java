/*
 * Drives an account through login into the face check and feeds its camera preview frames.
 * openLoginScreen walks from the welcome screen to AtyLoginNew, and the test then submits the
 * credentials and follows into AtyCheckFaceLiving. showFace downloads an employee photo from the
 * test server, scales it to the camera's preview size, converts it with nv21 and pushes it through
 * the shadow camera's preview callback. camera() reaches that camera by reflection. The face
 * check's result is handed back to the login screen by hand, which then opens AtyMain.
 */
package com.zentaria.irecruit.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valroto.seetatech.silentliving.camera.CameraPreview2;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyCheckFaceLiving;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.login.aty.AtyLoginNew;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.welcompager.WelcomeFirstPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Random;

/**
 * An account that needs the face check (NeedFace "Y") logs in; the app fetches the employee photo
 * (MobileCard-GetEmpPhotos) and opens AtyCheckFaceLiving. Another employee's face in the camera fails the
 * compare; after "again", the employee's own face passes, and the login completes on the main screen.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvJpeg.class)
public class FaceCheckLoginTest {

    @Test
    public void faceCheckFailsForAnotherFaceAndPassesForTheEmployee() throws Exception {
        // The camera permission is granted to the application before any screen opens, so a
        // permission check in the app finds it already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // One front-facing camera is registered at id 0 in ShadowCamera, so there is a front
        // camera for the face check to find.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        Activity login = openLoginScreen();
        ((EditText) login.findViewById(R.id.et_account)).setText("qianfeng");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("Qian2468");
        Taps.tap(login.findViewById(R.id.ll_service_terms_book));
        Taps.tap(login.findViewById(R.id.btn_login));
        // Gives the login request and the requests after it time to answer before the next started
        // screen is followed.
        Users.settle(3000);

        Activity face = Users.follow(login);
        assertTrue(String.valueOf(face), face instanceof AtyCheckFaceLiving);
        Users.settle(500);
        TextView tip = face.findViewById(R.id.tv_check_tip);
        assertEquals("人脸识别中", tip.getText().toString());

        // The other employee's photo goes first, so the compare fails and the "again" button
        // shows.
        showFace(face, "E10002");
        assertEquals("对比失败，请重新识别", tip.getText().toString());
        assertEquals(View.VISIBLE, face.findViewById(R.id.btn_again).getVisibility());

        Taps.tap(face.findViewById(R.id.btn_again));
        showFace(face, "E10004");
        assertEquals("识别成功", tip.getText().toString());
        Users.settle(1500);
        assertTrue(face.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());

        // Robolectric does not pass an activity result back by itself. The login screen gets the
        // intent it started the check with, plus the check's result code and intent, so its result
        // handling runs and moves on to the main screen.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        Activity main = Users.follow(login);
        assertTrue(String.valueOf(main), main instanceof AtyMain);
    }

    /** Puts the given employee's photo (as the stand-in serves it) in front of the camera as one NV21 preview frame. */
    private static void showFace(Activity face, String empNo) throws Exception {
        Bitmap photo;
        // try-with-resources closes the download stream even if decoding throws.
        try (InputStream in = new URL(AppTestRunner.SERVER.url() + "files/photo/" + empNo + ".png").openStream()) {
            photo = BitmapFactory.decodeStream(in);
        }
        Camera camera = camera(face);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Scaling to the preview size makes the frame exactly width*height*3/2 bytes, matching the
        // preview format. The filter flag is false, so pixels are sampled without smoothing.
        shadowOf(camera).invokePreviewCallback(nv21(Bitmap.createScaledBitmap(photo, size.width, size.height, false)));
        Users.settle(300);
    }

    /** The camera of the face check on screen. */
    public static Camera camera(Activity check) throws Exception {
        Object preview = check.findViewById(R.id.camera_preview);
        // getDeclaredField finds only a field declared in CameraPreview2 itself. The view with id
        // camera_preview must be a CameraPreview2, or field.get throws.
        Field field = CameraPreview2.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(preview);
    }

    /** A made-up face picture: a head with eyes and mouth, which differ with the seed. */
    public static Bitmap face(int seed) {
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Only seed 1 takes the first branch of each choice. Any other seed gets the second set of
        // colours and feature positions and differs only in the oval's top, which is 40 + seed*10
        // (seed 2 gives 60).
        canvas.drawColor(seed == 1 ? Color.rgb(200, 210, 230) : Color.rgb(40, 60, 40));
        Paint paint = new Paint();
        paint.setColor(seed == 1 ? Color.rgb(230, 190, 160) : Color.rgb(120, 80, 60));
        canvas.drawOval(40, 40 + seed * 10, 200, 280, paint);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(seed == 1 ? 90 : 70, 130, 12, paint);
        canvas.drawCircle(seed == 1 ? 150 : 170, 130, 12, paint);
        canvas.drawRect(90, seed == 1 ? 220 : 190, 150, seed == 1 ? 235 : 250, paint);
        // The same seed always yields the same noise. nextInt(25) - 12 gives d in -12..12, added
        // equally to all three channels.
        Random skin = new Random(seed); // a real face has texture: a flat picture is taken for a blurred one
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y), d = skin.nextInt(25) - 12;
                bitmap.setPixel(x, y, Color.rgb(clamp(Color.red(c) + d), clamp(Color.green(c) + d), clamp(Color.blue(c) + d)));
            }
        }
        return bitmap;
    }

    private static int clamp(int c) {
        // Keeps a channel in 0..255; for example 250 + 12 = 262 becomes 255.
        return Math.max(0, Math.min(255, c));
    }

    /** The picture as the camera delivers it (NV21). */
    public static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // The buffer holds w*h luma bytes followed by w*h/2 interleaved chroma bytes. For 240x320
        // that is 76,800 + 38,400 = 115,200 bytes.
        byte[] out = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                // BT.601 integer luma in the 16..235 range: white gives (220*255 + 128) >> 8 =
                // 219, plus 16 = 235.
                out[y * w + x] = (byte) Math.max(0, Math.min(255, ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                // Each 2x2 block gets one chroma pair, taken from its top-left pixel. Because x is
                // even, (y/2)*w + x puts neighbouring blocks' pairs side by side.
                if (y % 2 == 0 && x % 2 == 0) {
                    int i = w * h + (y / 2) * w + x;
                    // V is stored before U, the NV21 order ShadowYuvJpeg reads back. A grey pixel
                    // with r = g = b gives 128 for both.
                    out[i] = (byte) Math.max(0, Math.min(255, ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                    out[i + 1] = (byte) Math.max(0, Math.min(255, ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                }
            }
        }
        return out;
    }

    /** As in LoginTest: the start, then "Me" tab -> its login button -> AtyLoginSelect's login button. */
    private static Activity openLoginScreen() {
        Activity welcome = Users.open(WelcomeFirstPager.class, null);
        Users.settle(1500);
        // Agrees to the dialog shown at the first start, before the welcome screen moves on.
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        Users.settle(3000);
        Activity main = Users.follow(welcome);
        Users.settle(3000);
        ViewGroup bar = main.findViewById(R.id.ly_bottom);
        // The loop does not break, so every bottom-bar child labelled "Me" gets a tap.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ("Me".equals(((TextView) bar.getChildAt(i).findViewById(R.id.tv_home_bar)).getText().toString())) {
                Taps.tap(bar.getChildAt(i));
            }
        }
        Users.settle(1000);
        Taps.tap(main.findViewById(R.id.btn_my_login));
        Activity select = Users.follow(main);
        assertTrue(String.valueOf(select), select instanceof AtyLoginSelect);
        Users.settle(500);
        // AtyLoginSelect's own login button leads on to AtyLoginNew, the screen the test fills in.
        Taps.tap(select.findViewById(R.id.btn_login));
        Activity login = Users.follow(select);
        assertTrue(String.valueOf(login), login instanceof AtyLoginNew);
        Users.settle(1500);
        return login;
    }
}
