/*
 * Exercises the temporary-badge flow from home menu item 106. The entry screen checks the ID
 * number, the ID-card screen needs front and back photos, and the perfect screen takes a one-inch
 * photo and a phone number and submits. A second visit with the same ID lands on the result
 * screen. Another test builds an approved answer with an empty card list by hand and starts the
 * result screen directly. The photo helper answers whichever request the popup starts: a camera
 * request by writing into the Uri its intent carries, a gallery request by returning a temp file's
 * Uri.
 */
package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.account.PerfectAppealTest;
import com.zentaria.irecruit.agent.AgentEnrollTest;
import com.zentaria.irecruit.aty.AtyTempBrandEntry;
import com.zentaria.irecruit.aty.AtyTempBrandIDCard;
import com.zentaria.irecruit.aty.AtyTempBrandPerfect;
import com.zentaria.irecruit.aty.AtyTempBrandResult;
import com.zentaria.irecruit.bean.GetTempCardInfoResult;
import com.zentaria.irecruit.bean.TempStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The temporary badge from its menu item: a new hire without a badge gives ID-card photos, a one-inch photo
 * (from the camera app or the gallery) and a phone number; coming back, the badge is under review.
 */
@RunWith(AppTestRunner.class)
public class TempBrandTest {

    @Test
    public void newHireAppliesForABadgeAndSeesItUnderReview() throws Exception {
        HomeMenu.storeLogIn();
        Activity entry = HomeMenu.open("106");
        assertTrue(String.valueOf(entry), entry instanceof AtyTempBrandEntry);
        Taps.tap(entry.findViewById(R.id.report_login_bt));
        // An empty ID field only toasts; no screen is started, as the null follow shows.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(Users.follow(entry));
        Users.settle(300); // ButterKnife takes the next tap once the main looper has run

        ((EditText) entry.findViewById(R.id.report_idcard_et)).setText("110101199001011234");
        Taps.tap(entry.findViewById(R.id.report_login_bt));
        Users.settle(2000);
        Activity idCard = Users.follow(entry);
        assertTrue(String.valueOf(idCard), idCard instanceof AtyTempBrandIDCard);
        // Submitting with no photos is refused with a toast and starts nothing.
        Taps.tap(idCard.findViewById(R.id.submit));
        assertEquals("您还没有完整选择身份证的正反面", ShadowToast.getTextOfLatestToast());
        assertNull(Users.follow(idCard));
        Users.settle(300);

        // Permissions and storage are set before the first photo, since the camera path writes a
        // file the screen reads back.
        grantCameraAndStorage();
        // The front comes from the camera and the back from the gallery, so both popup sources are
        // covered at 320 by 200.
        photo(idCard, R.id.request_front_idcard, R.id.btn_take_picture, 320, 200);
        photo(idCard, R.id.request_back_idcard, R.id.btn_pick_picture, 320, 200);
        AgentEnrollTest.showsAsCard(idCard, R.id.request_front_idcard);
        AgentEnrollTest.showsAsCard(idCard, R.id.request_back_idcard);
        // The submit button lies below the photos and is scrolled into sight first.
        Taps.tap(Taps.inSight(idCard.findViewById(R.id.submit)));
        Activity perfect = Users.follow(idCard);
        assertTrue(String.valueOf(perfect), perfect instanceof AtyTempBrandPerfect);
        Users.settle(300);
        // The one-inch photo is 40 by 30; the width check on the shown drawable confirms it is
        // displayed at the size it was taken.
        photo(perfect, R.id.iv_self_photo, R.id.btn_take_picture, 40, 30);
        assertEquals(40, ((BitmapDrawable) ((ImageView) perfect.findViewById(R.id.iv_self_photo)).getDrawable()).getBitmap().getWidth());
        ((EditText) perfect.findViewById(R.id.et_phone_number)).setText("13800000001");
        Taps.tap(perfect.findViewById(R.id.submit));
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("TempCard-Card");
        assertTrue(stored, stored.contains("\"Tel\":\"13800000001\"") && stored.contains("\"IsOK\":\"1\""));
        // The stored Pics value ends with the _2 name, a bar, then the _3 name carrying the ID
        // number, so three photos were kept.
        assertTrue(stored, stored.contains("_2.jpg|TempCard-Card-110101199001011234_3.jpg\"")); // the three photos kept
        // Each entry is a file suffix and an expected width split on the colon, e.g. 1.jpg:320
        // gives the front photo's file and 320; only the camera photos are checked, not the
        // gallery one.
        for (String kept : new String[]{"1.jpg:320", "3.jpg:40"}) { // the camera's photos as it took them
            // The served file is fetched from the fake server under files/ with the badge name,
            // the ID number and the suffix.
            try (InputStream served = new URL(AppTestRunner.SERVER.url() + "files/TempCard-Card-110101199001011234_" + kept.split(":")[0]).openStream()) {
                assertEquals(Integer.parseInt(kept.split(":")[1]), BitmapFactory.decodeStream(served).getWidth());
            }
        }
        // The followed screen only goes into the failure message; the check is that the perfect
        // screen finishes after submitting.
        assertTrue(String.valueOf(Users.follow(perfect)), perfect.isFinishing());

        // Coming back later with the same ID number, the badge shows as under review.
        Activity again = HomeMenu.open("106");
        ((EditText) again.findViewById(R.id.report_idcard_et)).setText("110101199001011234");
        // With a badge already submitted for this ID number, the same button now leads to the
        // result screen instead of the ID-card screen.
        Taps.tap(again.findViewById(R.id.report_login_bt));
        Users.settle(2000);
        Activity result = Users.follow(again);
        assertTrue(String.valueOf(result), result instanceof AtyTempBrandResult);
        assertTrue(Screens.texts(result).toString(), Screens.texts(result).contains("审批中"));
    }

    /** An approved answer whose card list is empty closes the result screen (it crashed reading the first card). */
    @Test
    public void approvedWithEmptyCardListClosesResult() {
        HomeMenu.storeLogIn();
        Activity entry = HomeMenu.open("106");
        // The answer is built by hand with IsOk set to 6 and an empty card list, then passed in
        // the bundle under result.
        GetTempCardInfoResult approved = new GetTempCardInfoResult();
        approved.setIsOk("6");
        approved.setList(new ArrayList<TempStatus>());
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", approved);
        AtyTempBrandResult.startActivityFrom(entry, bundle);
        Activity result = Users.follow(entry);
        // The result screen is started and already finishing, with no card to read.
        assertTrue(String.valueOf(result), result instanceof AtyTempBrandResult && result.isFinishing());
    }

    private static void grantCameraAndStorage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PerfectAppealTest.sameStorage();
    }

    /**
     * Taps the photo view and, in the popup, the camera (the camera app writes a picture of that size to the address
     * it is given) or the gallery (which returns one).
     */
    private static void photo(Activity screen, int photoView, int source, int width, int height) throws IOException {
        Taps.tap(screen.findViewById(photoView));
        Users.settle(300);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(source));
        Users.settle(300);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The popup button that was tapped decides whether the camera or the gallery request is
        // expected.
        boolean camera = source == R.id.btn_take_picture;
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.intent.getAction());
        // For the camera the picture must go to the EXTRA_OUTPUT Uri the screen chose; for the
        // gallery any new temp file will do.
        Uri picture = camera ? asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : Uri.fromFile(File.createTempFile("photo", ".jpg"));
        // The camera's Uri is opened through the content resolver, which accepts the Uri the
        // screen gave, while the gallery file is a plain path.
        try (OutputStream file = camera ? screen.getContentResolver().openOutputStream(picture) : new FileOutputStream(picture.getPath())) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // The camera answers with no data, since the picture is already at its output Uri; the
        // gallery answers with the file's Uri as data.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(picture));
        Users.settle(300);
    }
}
