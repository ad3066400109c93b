package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;

import com.valroto.seetatech.silentliving.camera.CameraPreview2;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.aty.AtyCheckFaceLiving;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Random;

/** The face check: the Seeta stand-in computes from the frames; Robolectric's camera delivers them (NV21). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvJpeg.class)
public class FaceCheckTest {

    /** Job 24: the face check compares the camera's face with the stored employee photo: another face is refused, the photo's face passes. */
    @Test
    public void matchingFacePassesOtherFails() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Bitmap photo = face(1);
        File stored = new File(AppConfig.StoragePaths.getMobileCardHeadPath("MobileCard_empPhoto_0"));
        stored.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(stored)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Opened as the login and password screens open it once the employee photo is stored.
        Intent intent = new Intent().putExtra("workStation", false).putExtra("pocketmanager", false).putExtra("NATIVEONLYFACE", true);
        Activity check = Robolectric.buildActivity(AtyCheckFaceLiving.class, intent).setup().get();
        Users.settle(300);
        assertTrue(Screens.texts(check).contains("人脸识别中"));
        Camera camera = camera(check);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21(Bitmap.createScaledBitmap(face(2), size.width, size.height, true)));
        Users.settle(500);
        assertTrue(Screens.texts(check).contains("对比失败，请重新识别"));
        check.findViewById(R.id.btn_again).performClick();
        shadowOf(camera(check)).invokePreviewCallback(nv21(Bitmap.createScaledBitmap(photo, size.width, size.height, true)));
        Users.settle(1500);
        assertTrue(Screens.texts(check).contains("识别成功"));
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    public static Camera camera(Activity check) throws Exception {
        Object preview = check.findViewById(R.id.camera_preview);
        Field field = CameraPreview2.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(preview);
    }

    /** A made-up face picture: a head with eyes and mouth, which differ with the seed. */
    public static Bitmap face(int seed) {
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(seed == 1 ? Color.rgb(200, 210, 230) : Color.rgb(40, 60, 40));
        Paint paint = new Paint();
        paint.setColor(seed == 1 ? Color.rgb(230, 190, 160) : Color.rgb(120, 80, 60));
        canvas.drawOval(40, 40 + seed * 10, 200, 280, paint);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(seed == 1 ? 90 : 70, 130, 12, paint);
        canvas.drawCircle(seed == 1 ? 150 : 170, 130, 12, paint);
        canvas.drawRect(90, seed == 1 ? 220 : 190, 150, seed == 1 ? 235 : 250, paint);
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
        return Math.max(0, Math.min(255, c));
    }

    /** The picture as the camera delivers it (NV21). */
    public static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        byte[] out = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                out[y * w + x] = (byte) Math.max(0, Math.min(255, ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if (y % 2 == 0 && x % 2 == 0) {
                    int i = w * h + (y / 2) * w + x;
                    out[i] = (byte) Math.max(0, Math.min(255, ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                    out[i + 1] = (byte) Math.max(0, Math.min(255, ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                }
            }
        }
        return out;
    }
}
