package com.zentaria.scanidcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.msd.ocr.idcard.LibraryInitOCR;

/**
 * Scans an ID card with the OCR library and hands its result ("OCRResult", "fullImg") back to
 * the screen that started this one.
 */
public class IDCActivity extends Activity {
    private static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("saveImage", true);
            LibraryInitOCR.startScan(this, false, REQUEST_SCAN, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN) {
            setResult(resultCode, data);
            finish();
        }
    }
}
