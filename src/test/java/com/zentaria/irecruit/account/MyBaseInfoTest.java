/*
 * Both tests reach the basic info screen from the Me tab's list by the row's text, then change the
 * account. One types a new phone and confirms it with the SMS code in the dialog fragment the
 * screen shows, then checks the account now found by that phone. The other takes a head photo
 * through the camera and crop requests, answering each by hand, then downloads the stored photo to
 * check its size.
 */
package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyMyBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

/** "Me" tab -> "Basic info" shows the user's account; a new phone number is saved once its SMS code is typed. */
@RunWith(AppTestRunner.class)
public class MyBaseInfoTest {

    @Test
    public void newPhoneSavedWithItsCode() {
        Activity info = openBasicInfo();
        assertTrue(Screens.texts(info).toString(), Screens.texts(info).containsAll(Arrays.asList("Qian Feng", "110101199404041234")));
        assertTrue("the sex his ID number gives", ((RadioButton) info.findViewById(R.id.radio_six_boy)).isChecked());

        Steps.type(info, R.id.et_tel, "13900000004");
        Taps.tap(info.findViewById(R.id.btn_over));
        Users.settle(800);
        // The code box lives in the fragment tagged confirmCodeDialog, looked up after the settle
        // above lets it appear.
        View code = ((FragmentActivity) info).getSupportFragmentManager().findFragmentByTag("confirmCodeDialog").getView();
        ((EditText) code.findViewById(R.id.codeInput)).setText(Steps.smsCode("13900000004"));
        Taps.tap(code.findViewById(R.id.btnConfirm));
        Users.settle(800);
        // The same account id found under the new phone shows the phone moved onto the existing
        // account rather than onto a new one.
        assertEquals("10004", Steps.account("13900000004").get("AccountId")); // his account's phone
        assertEquals("男", Steps.account("13900000004").get("UserSex"));
        assertTrue(info.isFinishing());
    }

    /** A new head photo (the camera's picture, cropped) is kept as his, and the server serves it back as sent. */
    @Test
    public void newHeadPhotoKeptAndServed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity info = openBasicInfo();
        // HEADIMG_PATH is a static field read by reflection; its file is where the camera's
        // picture is written below.
        Field path = AtyMyBaseInfo.class.getDeclaredField("HEADIMG_PATH");
        path.setAccessible(true);
        File head = new File((String) path.get(null));
        // the storage the screen's path was made in (once per run), as the camera's FileProvider roots see it on a phone
        ShadowEnvironment.setExternalStorageDirectory(head.getParentFile().getParentFile().getParentFile().toPath());
        // FileProvider keeps its path roots cached by authority; clearing the cache makes the next
        // content address use the storage directory set just above.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Taps.tap(info.findViewById(R.id.rl_modify_head));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Users.settle(300);
        Taps.tap(popup.findViewById(R.id.btn_take_picture));
        Users.settle(300);
        // get, not peek, takes the camera request off the list, so the next get returns the crop
        // request.
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        head.getParentFile().mkdirs();
        // A blank 70 by 80 bitmap stands as the camera's picture; these sizes are the ones checked
        // on the served photo.
        try (FileOutputStream picture = new FileOutputStream(head)) {
            Bitmap.createBitmap(70, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        }
        // Answering the camera with RESULT_OK and an empty intent makes the screen go on to the
        // crop request on the same file.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult(); // the crop writes back in place
        assertEquals("content", crop.intent.getData().getScheme()); // a file:// address given to the crop app throws on Android 7+
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        Users.settle(1500);

        String photo = null;
        // Each matching row overwrites photo, so the last row for this user number is the one
        // checked.
        for (Map<String, Object> row : Steps.rows("Account-UserPhoto")) if ("10004".equals(row.get("UserNo"))) photo = (String) row.get("Photo");
        // The latest toast is the failure message, showing what the screen said if no row was
        // saved.
        assertTrue(ShadowToast.getTextOfLatestToast(), photo != null);
        // The stored address holds a {base} mark, replaced by the server's url to fetch the photo
        // as it was sent.
        try (InputStream served = new URL(photo.replace("{base}", AppTestRunner.SERVER.url())).openStream()) {
            Bitmap kept = BitmapFactory.decodeStream(served);
            // Getting 70 by 80 back shows the photo was not resized on its way through the screen
            // and server.
            assertEquals(70, kept.getWidth());
            assertEquals(80, kept.getHeight());
        }
    }

    /** Qian Feng's "Me" tab -> "Basic info". */
    private static Activity openBasicInfo() {
        Activity main = Steps.meTab("13800000004"); // Qian Feng
        ListView rows = main.findViewById(R.id.mylistview_mine);
        // populateItems lays out the list's rows so getChildAt finds them without drawing.
        shadowOf(rows).populateItems();
        // The loop goes on after a match, so any further row with the same text would be clicked
        // too.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.texts(rows.getChildAt(i)).contains("Basic info")) {
                rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
            }
        }
        // follow opens the activity the main screen asked for last, which the row click has to
        // have started.
        Activity info = Users.follow(main);
        assertTrue(String.valueOf(info), info instanceof AtyMyBaseInfo);
        Users.settle(800);
        return info;
    }
}
