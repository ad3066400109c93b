/*
 * Drives the entry-report login's three side buttons under Robolectric. Each test logs in the
 * stored account, opens menu item 103, taps one button and follows to the screen that tap started.
 * It then checks the refusal toast for an empty submission and feeds the screen what an outside
 * app would hand back (a scanned code, a camera file, a gallery Uri) through the shadow activity's
 * result queue. Finally it reads the fake server's collection to see what was stored. The helpers
 * scan and takePhoto take the next started-for-result intent, so each must run right after the tap
 * that starts the outside activity.
 */
package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.AgentEnrollTest;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.aty.AtyReportOnlineCodeCheck;
import com.zentaria.irecruit.aty.AtyReportOnlineIdCardInfo;
import com.zentaria.irecruit.aty.AtyReportOnlineUploadAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The entry-report login's side buttons: scan the labour-contract barcode, upload the ID-card photos and attachments. */
@RunWith(AppTestRunner.class)
public class ReportSideButtonsTest {

    /** The scanner's code goes in only with a barcode's length, after the confirm dialog. */
    @Test
    public void contractBarcodeIsScannedAndSubmitted() {
        HomeMenu.storeLogIn();
        Activity login = HomeMenu.open("103");
        // tv_code leads to the barcode check screen; the settle comes before Users.follow so the
        // started screen is there to follow.
        Taps.tap(login.findViewById(R.id.tv_code));
        Users.settle(2000);
        Activity check = Users.follow(login);
        assertTrue(String.valueOf(check), check instanceof AtyReportOnlineCodeCheck);
        assertEquals("E10001", ((TextView) check.findViewById(R.id.tv_account)).getText().toString());
        Taps.tap(check.findViewById(R.id.btn_agree));
        // Nothing has been scanned yet, so the agree button only toasts and sends nothing.
        assertEquals("请扫描条形码", ShadowToast.getTextOfLatestToast());

        // Six characters are read but still refused below, so the check is on the code's length
        // and not just on its presence.
        scan(check, "HT2026");
        // The toast record is cleared here because the next refusal has the same text; without the
        // reset the assertion could pass on the earlier toast.
        ShadowToast.reset();
        Taps.tap(check.findViewById(R.id.btn_agree));
        assertEquals("请扫描条形码", ShadowToast.getTextOfLatestToast()); // too short for the contract's barcode

        // Twelve characters pass the length check, so agree now opens the confirm dialog, whose
        // btn_save sends the code.
        scan(check, "HT2026120001");
        Taps.tap(check.findViewById(R.id.btn_agree));
        Users.settle(100);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_save));
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("Register-BarCode");
        assertTrue(stored, stored.contains("\"EmpNo\":\"E10001\"") && stored.contains("\"BarCode\":\"HT2026120001\""));
        assertEquals("条形码已提交", ShadowToast.getTextOfLatestToast());
        // After the server stores the code, the screen toasts and finishes itself.
        assertTrue(check.isFinishing());
    }

    /** Both sides of the ID card are photographed before the upload goes out. */
    @Test
    public void idCardPhotosAreUploaded() {
        HomeMenu.storeLogIn();
        // The photo flow needs the camera and storage permissions granted up front, or it would
        // stop at a permission request instead of opening the popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the app works its storage paths out once per process, as on a phone: keep this sandbox's storage there
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.StoragePaths.root).getParentFile().toPath());
        Activity login = HomeMenu.open("103");
        Taps.tap(login.findViewById(R.id.tv_idcard));
        Users.settle(2000);
        Activity photos = Users.follow(login);
        assertTrue(String.valueOf(photos), photos instanceof AtyReportOnlineIdCardInfo);
        Taps.tap(photos.findViewById(R.id.btn_agree));
        // With neither photo taken, the front is asked for first; after the front alone, the back
        // is asked for.
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());

        takePhoto(photos, R.id.request_front_idcard, "online_front.jpg");
        Taps.tap(photos.findViewById(R.id.btn_agree));
        assertEquals("请上传身份证反面照", ShadowToast.getTextOfLatestToast());
        takePhoto(photos, R.id.request_back_idcard, "online_back.jpg");
        AgentEnrollTest.showsAsCard(photos, R.id.request_front_idcard);
        AgentEnrollTest.showsAsCard(photos, R.id.request_back_idcard);
        Taps.inSight(photos.findViewById(R.id.tv_name)); // the form scrolls to his name under the photos
        // The button sits below the form's fold, so it is scrolled into sight before the tap.
        Taps.tap(Taps.inSight(photos.findViewById(R.id.btn_agree)));
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("Register-CardImage");
        assertTrue(stored, stored.contains("\"IdCard\":\"110101199001011234\"") && stored.contains("\"EmpNo\":\"E10001\""));
        // Pics joins the two stored file names with a bar, the one ending _1 before the one ending
        // _2.
        assertTrue(stored, stored.matches("(?s).*\"Pics\":\"Register-CardImage-\\d+_1\\.jpg\\|Register-CardImage-\\d+_2\\.jpg\".*")); // both sides kept
        assertEquals("身份证照片已提交", ShadowToast.getTextOfLatestToast());
    }

    /** The attachments button: document photos from the gallery go up together. */
    @Test
    public void attachmentsAreUploaded() throws IOException {
        HomeMenu.storeLogIn();
        Activity login = HomeMenu.open("103");
        Taps.tap(login.findViewById(R.id.tv_file));
        Users.settle(2000);
        Activity upload = Users.follow(login);
        assertTrue(String.valueOf(upload), upload instanceof AtyReportOnlineUploadAttachment);
        Taps.tap(upload.findViewById(R.id.btn_agree));
        assertEquals("请先添加附件照片", ShadowToast.getTextOfLatestToast());

        Taps.tap(upload.findViewById(R.id.btn_add));
        // btn_add starts an activity for result; the test takes that request and answers it as a
        // gallery would.
        ShadowActivity.IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
        // A small 40 by 30 JPEG in a temp file is enough for the screen to decode and count.
        File picture = File.createTempFile("diploma", ".jpg");
        try (FileOutputStream file = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // One answered gallery request raises the count label to one.
        assertEquals("已添加 1 张", ((TextView) upload.findViewById(R.id.tv_count)).getText().toString());
        Taps.tap(upload.findViewById(R.id.btn_agree));
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("Register-Attachment");
        // A single attachment is stored under one name ending _1.
        assertTrue(stored, stored.contains("\"EmpNo\":\"E10001\"") && stored.matches("(?s).*\"Pics\":\"Register-Attachment-\\d+_1\\.jpg\".*"));
        assertTrue(upload.isFinishing());
    }

    /** What the scanner screen hands back once it has read a code. */
    private static void scan(Activity check, String code) {
        // img_code starts AtyCapture for a result; the class is checked, then the request is
        // answered with result code 11 and the code in the SCAN_RESULT extra.
        Taps.tap(check.findViewById(R.id.img_code));
        ShadowActivity.IntentForResult scanner = shadowOf(check).getNextStartedActivityForResult();
        assertEquals(AtyCapture.class.getName(), scanner.intent.getComponent().getClassName());
        shadowOf(check).receiveResult(scanner.intent, 11, new Intent().putExtra("SCAN_RESULT", code));
    }

    /** Taps the photo view, takes a picture in the popup, and writes it where the camera app was told to. */
    private static void takePhoto(Activity screen, int photoView, String fileName) {
        Taps.tap(screen.findViewById(photoView));
        Users.settle(300);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_picture));
        Users.settle(300);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The picture goes into the app's cache directory under the file name the screen looks
        // for, front and back each with their own name; mkdirs makes the directory if the sandbox
        // has none yet.
        File picture = new File(AppConfig.StoragePaths.CACHE_DIR, fileName);
        picture.getParentFile().mkdirs();
        try (FileOutputStream file = new FileOutputStream(picture)) {
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        } catch (IOException e) {
            // The helper declares no checked exception, so a failed write is rethrown unchecked
            // and fails the test.
            throw new IllegalStateException(e);
        }
        // The result carries no data Intent; the picture reaches the screen only through the file
        // written above.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Users.settle(300);
    }
}
