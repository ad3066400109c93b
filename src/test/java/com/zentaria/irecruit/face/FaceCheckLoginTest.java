package com.zentaria.irecruit.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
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

/**
 * Issue 16: an account that needs the face check (NeedFace "Y") logs in; the app fetches the employee photo
 * (MobileCard-GetEmpPhotos) and opens AtyCheckFaceLiving. Another employee's face in the camera fails the
 * compare; after "again", the employee's own face passes, and the login completes on the main screen.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvJpeg.class)
public class FaceCheckLoginTest {

    @Test
    public void faceCheckFailsForAnotherFaceAndPassesForTheEmployee() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        Activity login = openLoginScreen();
        ((EditText) login.findViewById(R.id.et_account)).setText("qianfeng");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("Qian2468");
        login.findViewById(R.id.ll_service_terms_book).performClick();
        login.findViewById(R.id.btn_login).performClick();
        Users.settle(3000);

        Activity face = Users.follow(login);
        assertTrue(String.valueOf(face), face instanceof AtyCheckFaceLiving);
        Users.settle(500);
        TextView tip = face.findViewById(R.id.tv_check_tip);
        assertEquals("人脸识别中", tip.getText().toString());

        showFace(face, "E10002");
        assertEquals("对比失败，请重新识别", tip.getText().toString());
        assertEquals(View.VISIBLE, face.findViewById(R.id.btn_again).getVisibility());

        face.findViewById(R.id.btn_again).performClick();
        showFace(face, "E10004");
        assertEquals("识别成功", tip.getText().toString());
        Users.settle(1500);
        assertTrue(face.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());

        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        Activity main = Users.follow(login);
        assertTrue(String.valueOf(main), main instanceof AtyMain);
    }

    /** Puts the given employee's photo (as the stand-in serves it) in front of the camera as one NV21 preview frame. */
    private static void showFace(Activity face, String empNo) throws Exception {
        Bitmap photo;
        try (InputStream in = new URL(AppTestRunner.SERVER.url() + "files/photo/" + empNo + ".png").openStream()) {
            photo = BitmapFactory.decodeStream(in);
        }
        Field field = com.valroto.seetatech.silentliving.camera.CameraPreview2.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(face.findViewById(R.id.camera_preview));
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap frame = Bitmap.createScaledBitmap(photo, size.width, size.height, false);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int c = frame.getPixel(x, y);
                nv21[y * size.width + x] = (byte) ((299 * (c >> 16 & 255) + 587 * (c >> 8 & 255) + 114 * (c & 255)) / 1000);
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        Users.settle(300);
    }

    /** As in LoginTest: the start, then "Me" tab -> its login button -> AtyLoginSelect's login button. */
    private static Activity openLoginScreen() {
        Activity welcome = Users.open(WelcomeFirstPager.class, null);
        Users.settle(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        Users.settle(3000);
        Activity main = Users.follow(welcome);
        Users.settle(3000);
        ViewGroup bar = main.findViewById(R.id.ly_bottom);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ("Me".equals(((TextView) bar.getChildAt(i).findViewById(R.id.tv_home_bar)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
        Users.settle(1000);
        main.findViewById(R.id.btn_my_login).performClick();
        Activity select = Users.follow(main);
        assertTrue(String.valueOf(select), select instanceof AtyLoginSelect);
        Users.settle(500);
        select.findViewById(R.id.btn_login).performClick();
        Activity login = Users.follow(select);
        assertTrue(String.valueOf(login), login instanceof AtyLoginNew);
        Users.settle(1500);
        return login;
    }
}
