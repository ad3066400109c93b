package com.zentaria.irecruit.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.iportal.zxing.aty.AtyMyQRCode;
import com.zentaria.iportal.zxing.aty.AtyMyQRCodeDetailInfo;
import com.zentaria.iportal.zxing.aty.AtyScanResultTxt;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyInductionTraining;
import com.zentaria.irecruit.zxing.tools.QrCodeEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** My business-card QR and where a scanned code leads. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCardTest {

    /** "my card" shows a QR encoded here from the code the stand-in gives the user; it decodes back to it. */
    @Test
    public void myCardShowsMyCodeAsQr() throws Exception {
        Promo.logIn();
        Activity card = Promo.openHomeMenu("147");
        assertTrue(String.valueOf(card), card instanceof AtyMyQRCode);
        Promo.settleUntil(() -> ((ImageView) card.findViewById(R.id.iv_qr_code)).getDrawable() != null, 10000);
        List<String> texts = Screens.texts(card);
        assertTrue(texts.toString(), texts.contains("名片") && texts.contains("Zhang Wei"));
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr_code)).getDrawable();
        assertNotNull("a QR is shown", qr);
        assertEquals("iRecruit://IR-CARD-10001", Screens.qr(qr.getBitmap()));
    }

    /**
     * A card code in a picture picked from the gallery opens the screen Core-Scan names, as another
     * user's card and a course's code do; an unknown code gets the server's message; an iportal code the scan service calls expired shows the expired page, a valid one the
     * card's details; plain text shows as the result.
     */
    @Test
    public void scannedCodesLeadToTheirResults() throws Exception {
        Promo.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        File picture = File.createTempFile("card", ".png"); // the code drawn as "my card" draws it
        assertTrue(QrCodeEncoder.encodeToFile("iRecruit://IR-CARD-10001", 800, 800, null, picture.getPath()));
        Activity card = scan(null, picture);
        assertTrue(String.valueOf(card), card instanceof AtyMyQRCodeDetailInfo);
        assertNull(scan("iRecruit://IR-CARD-99999", null));
        assertEquals("二维码无效或已过期", ShadowToast.getTextOfLatestToast());
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10002"); // Li Na shows her card: its code is hers
        Promo.openHomeMenu("147");
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10001");
        assertTrue(scan("iRecruit://IR-CARD-10002", null) instanceof AtyMyQRCodeDetailInfo);
        assertTrue(scan("iRecruit://IR-TRAIN-T1", null) instanceof AtyInductionTraining); // a course's code opens the induction training

        Activity expired = scan("iportal:IP-OLD-10002", null);
        assertTrue(String.valueOf(expired), expired instanceof AtyScanResultTxt);
        assertTrue(Screens.texts(expired).toString(), Screens.texts(expired).contains("此二维码已过期！"));
        Activity details = scan("iportal:IP-CARD-10002", null);
        assertTrue(String.valueOf(details), details instanceof AtyMyQRCodeDetailInfo);
        assertEquals("Li Na", details.getIntent().getStringExtra("USER_NAME"));

        Activity text = scan("Locker 12, row B", null);
        assertTrue(Screens.texts(text).toString(), Screens.texts(text).contains("Locker 12, row B"));
    }

    /**
     * The scanner opened from its home menu item, handed a decoded code (as its camera decoder does) or given the
     * picture picked from the gallery ("album"); the screen it opens.
     */
    private static Activity scan(String code, File picture) {
        Activity scanner = Promo.openHomeMenu("146");
        assertTrue(String.valueOf(scanner), scanner instanceof AtyCapture);
        int toasts = ShadowToast.shownToastCount();
        if (picture == null) {
            ((AtyCapture) scanner).handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
        } else {
            Taps.tap(scanner.findViewById(R.id.btn_photo));
            Intent pick = shadowOf(scanner).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        Promo.settleUntil(() -> shadowOf(scanner).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts, 10000);
        Activity next = Users.follow(scanner);
        Promo.settleRequests();
        return next;
    }
}
