package com.zentaria.irecruit.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;

import com.evrozo.android.activity.CameraActivity;
import com.syrirex.TRECAPI;
import com.syrirex.TengineID;
import com.evrozo.android.cameraview.CameraSize;
import com.evrozo.android.cameraview.CameraView;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import cn.org.bjca.signet.component.ocr.activity.SimpleCustomUIIDCardActivity;
import cn.org.bjca.signet.component.ocr.consts.IDCardSide;
import cn.org.bjca.signet.component.ocr.consts.PicAnalysisMode;
import cn.org.bjca.signet.component.ocr.engine.IdCardRecognizer;

/**
 * Library example: the BJCA ID-card OCR. IdCardRecognizer starts SimpleCustomUIIDCardActivity in
 * take-picture mode for the portrait side; a picture of a made card is taken, and the recognizer's onResult gets
 * the card's fields (the OCR engine stand-in reads them from the setting syrirex.ocr.fields).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdCardOcrExampleTest {

    @Test
    public void readsThePortraitSideOfATakenPicture() throws Exception {
        System.setProperty("syrirex.ocr.fields",
                "NAME=Li Lei;SEX=男;FOLK=汉;BIRTHDAY=1990-01-01;ADDRESS=1 North Road, North Park;NUM=110101199001011234");
        try {
            final Map<String, String> result = new HashMap<>();
            Activity ocr = start(IDCardSide.INFO_SIDE, result);
            assertTrue(String.valueOf(ocr), ocr instanceof SimpleCustomUIIDCardActivity);
            take(ocr);

            System.out.println("IdCardRecognizer result: " + result.get("USER_NAME") + ", " + result.get("USER_SEX") + ", "
                    + result.get("USER_FOLK") + ", " + result.get("USER_BIRTHDAY") + ", " + result.get("USER_ADDRESS") + ", "
                    + result.get("USER_ID_CARD_NUMBER") + " (" + result.get("ERR_CODE") + ")");
            assertEquals("0x00000000", result.get("ERR_CODE"));
            assertEquals("Li Lei", result.get("USER_NAME"));
            assertEquals("110101199001011234", result.get("USER_ID_CARD_NUMBER"));
            assertTrue(ocr.isFinishing());
        } finally {
            System.clearProperty("syrirex.ocr.fields");
        }
    }

    /** Both sides: the front (no issue or period on it) moves on to the back, and the result holds both. */
    @Test
    public void readsBothSidesOneAfterTheOther() throws Exception {
        System.setProperty("syrirex.ocr.fields",
                "NAME=Li Lei;SEX=男;FOLK=汉;BIRTHDAY=1990-01-01;ADDRESS=1 North Road, North Park;NUM=110101199001011234");
        try {
            final Map<String, String> result = new HashMap<>();
            Activity ocr = start(IDCardSide.BOTH_SIDE, result);
            take(ocr);
            assertTrue(!ocr.isFinishing());

            // the card is turned over: the engine now reads the emblem side
            Field engine = CameraActivity.class.getDeclaredField("engine");
            engine.setAccessible(true);
            ((TRECAPI) engine.get(ocr)).TR_SetSupportEngine(TengineID.TIDCARDBACK);
            System.setProperty("syrirex.ocr.fields", "ISSUE=北园公安局;PERIOD=2020.01.01-2040.01.01");
            take(ocr);

            assertEquals("0x00000000", result.get("ERR_CODE"));
            assertEquals("Li Lei", result.get("USER_NAME"));
            assertEquals("北园公安局", result.get("USER_ID_CARD_ISSUE"));
            assertTrue(ocr.isFinishing());
        } finally {
            System.clearProperty("syrirex.ocr.fields");
        }
    }

    /** A picture that does not decode (the camera hands on no bitmap) closes the screen with an error for the caller. */
    @Test
    public void aPictureThatDoesNotDecodeIsReported() throws Exception {
        final Map<String, String> result = new HashMap<>();
        Activity ocr = start(IDCardSide.INFO_SIDE, result);
        Method take = CameraActivity.class.getDeclaredMethod("onPictureTaken", Bitmap.class, int.class);
        take.setAccessible(true);
        take.invoke(ocr, null, 0);

        assertEquals("0x12200000", result.get("ERR_CODE"));
        assertTrue(ocr.isFinishing());
    }

    /** Grants the camera, has the recognizer open its screen for the side (answers go to result), and returns it. */
    private static Activity start(IDCardSide side, final Map<String, String> result) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new IdCardRecognizer(host) {
            @Override
            public void onResult(Map<String, String> map) {
                result.putAll(map);
            }
        }.startRecognition(side, PicAnalysisMode.MODE_TAKE);
        Activity ocr = Users.follow(host);
        Users.settle(500);
        return ocr;
    }

    /** Takes a picture of a made card, of the size the camera takes pictures in (as the view is turned). */
    private static void take(Activity ocr) throws Exception {
        Field view = CameraActivity.class.getDeclaredField("cameraView");
        view.setAccessible(true);
        CameraSize size = ((CameraView) view.get(ocr)).calculationRect(true).getSize();
        Bitmap card = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.rgb(230, 236, 240));
        Paint ink = new Paint();
        ink.setTextSize(36);
        canvas.drawText("Li Lei  110101199001011234", 40, 120, ink);
        canvas.drawRect(card.getWidth() * 2 / 3, 160, card.getWidth() - 40, 420, ink);
        Method take = CameraActivity.class.getDeclaredMethod("onPictureTaken", Bitmap.class, int.class);
        take.setAccessible(true);
        take.invoke(ocr, card, 0);
        Users.settle(500);
    }
}
