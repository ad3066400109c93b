/*
 * Logs a user in and writes a stored head photo made from one test face. It opens the face check
 * as a bridge would, with an empty item, and feeds the camera a preview frame made from a
 * different face, so the check fails and shows the password button. Tapping it opens the password
 * screen, whose result is passed back by hand. The face check then finishes carrying the typed
 * password in its own result intent.
 */
package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.aty.AtyCheckFaceLiving;
import com.zentaria.irecruit.face.FaceCheckLoginTest;
import com.zentaria.irecruit.face.ShadowYuvJpeg;
import com.zentaria.irecruit.aty.CheckPwdActivity;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The face check's fallback: opened as a web page's bridge opens a page (FrgWebView getCall: the class and the item), the
 * face check offers the password when the face fails; the right password (Account-CheckPassword) ends the check.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvJpeg.class)
public class FacePasswordTest {

    @Test
    public void failedFaceFallsBackToPassword() throws Exception {
        Steps.loggedIn("13800000001");
        // Granted before the screen opens, so the camera read below is there to take a frame.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The stored photo is written at the path AppConfig gives for this name, as JPEG at
        // quality 95, before the check screen is opened.
        File stored = new File(AppConfig.StoragePaths.getMobileCardHeadPath("MobileCard_empPhoto_0"));
        stored.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(stored)) {
            FaceCheckLoginTest.face(1).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent page = new Intent(RuntimeEnvironment.getApplication(), AtyCheckFaceLiving.class).putExtra("itemInfo", new GridViewItemInfo());
        Activity check = Users.open(AtyCheckFaceLiving.class, page);
        Users.settle(300);
        Camera camera = FaceCheckLoginTest.camera(check);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is the second face scaled to the preview size the camera reports and turned
        // into NV21; a face unlike the stored one is what makes the check fail.
        shadowOf(camera).invokePreviewCallback(FaceCheckLoginTest.nv21(Bitmap.createScaledBitmap(FaceCheckLoginTest.face(2), size.width, size.height, true)));
        Users.settle(500);
        assertEquals(View.VISIBLE, check.findViewById(R.id.btn_input_pwd).getVisibility());

        Taps.tap(check.findViewById(R.id.btn_input_pwd));
        // peek leaves the request for follow below; the intent kept here is matched by
        // receiveResult later.
        Intent asked = shadowOf(check).peekNextStartedActivityForResult().intent;
        AppUtils.getScreenSize(check); // measured by the main screen, which the user passed on the way here
        Activity password = Users.follow(check);
        assertTrue(String.valueOf(password), password instanceof CheckPwdActivity);
        Steps.type(password, R.id.check_pwd_content, "Pass1234");
        Taps.tap(password.findViewById(R.id.bt_check_pwd_confirm));
        Users.settle(800);
        // The password screen's code and intent go back to the face check, which finishes and
        // passes the typed password on in its result.
        shadowOf(check).receiveResult(asked, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        assertTrue(check.isFinishing());
        assertEquals("Pass1234", shadowOf(check).getResultIntent().getStringExtra("password"));
    }
}
