package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.AgentEnrollTest;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.login.aty.AtyPerfectInfo;
import com.zentaria.irecruit.login.aty.AtyPerfectInfoSubmitCardPhoto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * A scan that differs from the typed ID number is refused; a matching one whose number another account
 * holds shows that account (ShowResultDialog); "appeal" opens the manual review, which sends the number with the
 * card's front and back photos and leads to the main screen.
 */
@RunWith(AppTestRunner.class)
public class PerfectAppealTest {

    @After
    public void putCardAway() {
        System.clearProperty("msd.ocr.result");
    }

    @Test
    public void takenIdNumberGoesToManualReview() throws Exception {
        Steps.loggedIn("13800000003");
        sameStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AtyPerfectInfo.class).putExtra("BOOLEAN", "HOME");
        Activity perfect = Robolectric.buildActivity(AtyPerfectInfo.class, open).setup().get();
        Users.settle(800);
        Steps.type(perfect, R.id.edit_card_no, "110101199303031234");
        scan(perfect, "110101199303031299");
        assertEquals("输入与扫描结果不一致,请核对", ShadowToast.getTextOfLatestToast());

        scan(perfect, "110101199303031234");
        Dialog taken = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(taken).contains("Zhao Lei"));
        Taps.tap(taken.findViewById(R.id.btn_down));
        Intent asked = shadowOf(perfect).peekNextStartedActivityForResult().intent;
        Activity review = Users.follow(perfect);
        assertTrue(String.valueOf(review), review instanceof AtyPerfectInfoSubmitCardPhoto);

        cardPhotos(review, R.id.rl_front, R.id.rl_back);
        Steps.tap(review, R.id.btn_submit);
        Users.settle(1500);
        List<Map<String, Object>> appeals = Steps.rows("AccountIII-AccountIdentityAppeal");
        assertEquals("110101199303031234", appeals.get(appeals.size() - 1).get("CardNo"));
        assertEquals("13800000003", appeals.get(appeals.size() - 1).get("TelNo"));
        assertTrue(String.valueOf(appeals), String.valueOf(appeals.get(appeals.size() - 1).get("Pics")).matches(".+_1\\.jpg\\|.+_2\\.jpg")); // both photos kept
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertTrue(Users.follow(review) instanceof AtyMain);
        shadowOf(perfect).receiveResult(asked, shadowOf(review).getResultCode(), null);
        assertTrue(perfect.isFinishing());
    }

    /**
     * The app keeps its storage paths in constants made once per test run, the camera's FileProvider its roots once
     * per run too: both are pointed at this test's external storage, as on a phone, where it never changes.
     */
    public static void sameStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.StoragePaths.ROOT_DIR).getParentFile().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The ID scan (OCR stand-in) reading the given number, its result handed back to the profile. */
    private static void scan(Activity perfect, String number) {
        System.setProperty("msd.ocr.result", "{\"num\":\"" + number + "\"}");
        Steps.tap(perfect, R.id.img_card);
        Intent asked = shadowOf(perfect).peekNextStartedActivityForResult().intent;
        Activity scanner = Users.follow(perfect);
        shadowOf(perfect).getNextStartedActivityForResult();
        shadowOf(perfect).receiveResult(asked, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Users.settle(800);
    }

    /** The camera app photographs the card's front and back (a tap on each side's slot); both show as cards. */
    static void cardPhotos(Activity form, int front, int back) throws Exception {
        photo(form, front, "front.jpg");
        photo(form, back, "back.jpg");
        AgentEnrollTest.showsAsCard(form, R.id.btn_add_front);
        AgentEnrollTest.showsAsCard(form, R.id.btn_add_back);
    }

    /** The camera app writing a photo of the card side to the file the screen named, then returning. */
    private static void photo(Activity review, int side, String file) throws Exception {
        Steps.tap(review, side);
        Intent camera = shadowOf(review).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap card = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        File photo = new File(AppConfig.StoragePaths.CACHE_DIR, file);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(review).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
