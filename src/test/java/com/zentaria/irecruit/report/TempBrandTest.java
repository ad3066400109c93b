package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.AgentEnrollTest;
import com.zentaria.irecruit.aty.AtyTempBrandEntry;
import com.zentaria.irecruit.aty.AtyTempBrandIDCard;
import com.zentaria.irecruit.aty.AtyTempBrandPerfect;
import com.zentaria.irecruit.aty.AtyTempBrandResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Job 50: the temporary badge from its menu item: a new hire without a badge gives ID-card photos, a one-inch photo
 * and a phone number; coming back, the badge is under review.
 */
@RunWith(AppTestRunner.class)
public class TempBrandTest {

    @Test
    public void newHireAppliesForABadgeAndSeesItUnderReview() {
        HomeMenu.storeLogIn();
        Activity entry = HomeMenu.open("106");
        assertTrue(String.valueOf(entry), entry instanceof AtyTempBrandEntry);
        Taps.tap(entry.findViewById(R.id.report_login_bt));
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(Users.follow(entry));
        Users.settle(300); // ButterKnife takes the next tap once the main looper has run

        ((EditText) entry.findViewById(R.id.report_idcard_et)).setText("110101199001011234");
        Taps.tap(entry.findViewById(R.id.report_login_bt));
        Users.settle(2000);
        Activity idCard = Users.follow(entry);
        assertTrue(String.valueOf(idCard), idCard instanceof AtyTempBrandIDCard);
        Taps.tap(idCard.findViewById(R.id.submit));
        assertEquals("您还没有完整选择身份证的正反面", ShadowToast.getTextOfLatestToast());
        assertNull(Users.follow(idCard));
        Users.settle(300);

        grantCameraAndStorage();
        pickPhoto(idCard, R.id.request_front_idcard, 320, 200);
        pickPhoto(idCard, R.id.request_back_idcard, 320, 200);
        AgentEnrollTest.showsAsCard(idCard, R.id.request_front_idcard);
        AgentEnrollTest.showsAsCard(idCard, R.id.request_back_idcard);
        Taps.tap(Taps.inSight(idCard.findViewById(R.id.submit)));
        Activity perfect = Users.follow(idCard);
        assertTrue(String.valueOf(perfect), perfect instanceof AtyTempBrandPerfect);
        Users.settle(300);
        pickPhoto(perfect, R.id.iv_self_photo, 40, 30);
        ((EditText) perfect.findViewById(R.id.et_phone_number)).setText("13800000001");
        Taps.tap(perfect.findViewById(R.id.submit));
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("TempCard-Card");
        assertTrue(stored, stored.contains("\"Tel\":\"13800000001\"") && stored.contains("\"IsOK\":\"1\""));
        assertTrue(stored, stored.contains("_2.jpg|TempCard-Card-110101199001011234_3.jpg\"")); // the three photos kept
        assertTrue(String.valueOf(Users.follow(perfect)), perfect.isFinishing());

        // Coming back later with the same ID number, the badge shows as under review.
        Activity again = HomeMenu.open("106");
        ((EditText) again.findViewById(R.id.report_idcard_et)).setText("110101199001011234");
        Taps.tap(again.findViewById(R.id.report_login_bt));
        Users.settle(2000);
        Activity result = Users.follow(again);
        assertTrue(String.valueOf(result), result instanceof AtyTempBrandResult);
        assertTrue(Screens.texts(result).toString(), Screens.texts(result).contains("审批中"));
    }

    private static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps the photo view, picks the gallery in the popup, and returns a picture of that size as the gallery app would. */
    private static void pickPhoto(Activity screen, int photoView, int width, int height) {
        Taps.tap(screen.findViewById(photoView));
        Users.settle(300);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_picture));
        Users.settle(300);
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picture;
        try {
            picture = File.createTempFile("photo", ".jpg");
            try (FileOutputStream file = new FileOutputStream(picture)) {
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Users.settle(300);
    }
}
