package com.msd.ocr.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the ID-card OCR library's scan screen. It has no camera: it returns at once with
 * "OCRResult" = the JSON of the setting (system property) {@code msd.ocr.result}, e.g.
 * {"name":"...","num":"..."}, and "fullImg" = the setting {@code msd.ocr.image} (a picture path,
 * may be empty). Without the setting the scan is cancelled.
 */
public class IdcardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = System.getProperty("msd.ocr.result");
        if (result == null || result.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("OCRResult", result);
            data.putExtra("fullImg", System.getProperty("msd.ocr.image", ""));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
