/*
 * Runs each com.evrozo.engine recognizer made by DecodeEngineFactory over one drawn card picture
 * and checks that it returns the field value configured for its kind. The syrirex.ocr.fields
 * system property supplies every field's text before the loop and is cleared after each test. Each
 * kind gets its own TRECAPIImpl, set to that kind before decoding. A final passport decode of a
 * blank picture must give no result or a code other than 200.
 */
package com.zentaria.irecruit.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evrozo.android.cameraview.DecodeResult;
import com.evrozo.engine.DecodeEngineFactory;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.RecognitionEngine;
import com.syrirex.TFieldID;
import com.syrirex.TRECAPIImpl;
import com.syrirex.TengineID;
import com.zentaria.irecruit.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Library example: the com.evrozo.engine recognizers, as DecodeEngineFactory makes them for a card
 * kind, each run on a picture of a card that the example draws (take mode: decodeByPicture), with the OCR engine
 * stand-in reading the card's fields from the setting syrirex.ocr.fields. A blank picture is recognised as nothing.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardRecognizersExampleTest {

    /**
     * Clearing the property keeps the configured field values from reaching any later test that
     * reads them.
     */
    @After
    public void putCardsAway() {
        System.clearProperty("syrirex.ocr.fields");
    }

    @Test
    public void eachRecognizerReadsItsCard() {
        System.setProperty("syrirex.ocr.fields", "NAME=Li Lei;NUM=110101199001011234;PAS_PASNO=E12345678;PAS_NAME=LI LEI;"
                + "TBANK_NUM=6222020200112233445;TBANK_NAME=Bank of Test;DL_NUM=110101199001011234;DL_NAME=Li Lei;"
                + "LPR_NUM=京A12345;LPR_PLATECOLOR=蓝;SSC_NUM=110101199001011234;SSC_NAME=Li Lei;BLIC_CODE=91110000100000000X;"
                + "BLIC_NAME=Test Co.;DP_PLATENO=京A12345;DP_OWNER=Li Lei;EEP_NUM=C12345678;EEP_NAME=LI LEI;TIC_NUM=G1234;TIC_NAME=Li Lei");
        // Each row holds the engine kind, the field to read back and the expected value, which
        // equals that field's entry in the property above; for example, TIDBANK reads TBANK_NUM as
        // 6222020200112233445.
        Object[][] cards = {
                {TengineID.TIDCARD2, TFieldID.NUM, "110101199001011234"},
                {TengineID.TIDPASSPORT, TFieldID.PAS_PASNO, "E12345678"},
                {TengineID.TIDBANK, TFieldID.TBANK_NUM, "6222020200112233445"},
                {TengineID.TIDJSZCARD, TFieldID.DL_NUM, "110101199001011234"},
                {TengineID.TIDLPR, TFieldID.LPR_NUM, "京A12345"},
                {TengineID.TIDSSCCARD, TFieldID.SSC_NUM, "110101199001011234"},
                {TengineID.TIDBIZLIC, TFieldID.BLIC_CODE, "91110000100000000X"},
                {TengineID.TIDXSZCARD, TFieldID.DP_PLATENO, "京A12345"},
                {TengineID.TIDEEPHK, TFieldID.EEP_NUM, "C12345678"},
                {TengineID.TIDTICKET, TFieldID.TIC_NUM, "G1234"},
        };
        Bitmap card = card();
        Rect frame = new Rect(0, 0, card.getWidth(), card.getHeight());
        for (Object[] c : cards) {
            TengineID kind = (TengineID) c[0];
            // A fresh TRECAPIImpl per kind, set to that kind, keeps one kind's engine setting from
            // carrying into the next decode; the same object also goes into EngineConfig.
            TRECAPIImpl ocr = new TRECAPIImpl();
            ocr.TR_SetSupportEngine(kind);
            RecognitionEngine engine = new DecodeEngineFactory().create(kind);
            // The frame covers the whole 856x540 picture, so the full card is decoded.
            DecodeResult result = engine.decodeByPicture(card, frame, null, RuntimeEnvironment.getApplication(), ocr, new EngineConfig(ocr, kind));
            String read = result.getInfo().getFieldString((TFieldID) c[1]);
            System.out.println(engine.getClass().getSimpleName() + " (" + kind + "): " + c[1] + " = " + read + " (code " + result.getInfo().getCode() + ")");
            assertEquals(c[2], read);
        }

        TRECAPIImpl ocr = new TRECAPIImpl();
        Bitmap blank = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        // The property is still set here, so this case differs from the loop only in the picture.
        DecodeResult none = new DecodeEngineFactory().create(TengineID.TIDPASSPORT)
                .decodeByPicture(blank, frame, null, RuntimeEnvironment.getApplication(), ocr, new EngineConfig(ocr, TengineID.TIDPASSPORT));
        assertTrue(none == null || none.getInfo().getCode() != 200);
    }

    /** A card-sized picture with a line of text and a portrait box. */
    private static Bitmap card() {
        // A default Paint is black, so the text and the filled box come out dark on the light
        // background.
        Bitmap card = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.rgb(230, 236, 240));
        Paint ink = new Paint();
        ink.setTextSize(36);
        canvas.drawText("Li Lei  110101199001011234", 40, 120, ink);
        canvas.drawRect(600, 160, 816, 420, ink);
        return card;
    }
}
