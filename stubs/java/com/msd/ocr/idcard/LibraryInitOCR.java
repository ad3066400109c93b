package com.msd.ocr.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the ID-card OCR library's entry (com.msd.ocr.idcard.LibraryInitOCR). It starts
 * {@link IdcardScanActivity}, which returns the card that its setting gives.
 */
public class LibraryInitOCR {

    /** Starts the scan; the result comes to onActivityResult with requestCode. */
    public static void startScan(Activity activity, boolean frontAndBack, int requestCode, Bundle options) {
        Intent intent = new Intent(activity, IdcardScanActivity.class);
        if (options != null) {
            intent.putExtras(options);
        }
        intent.putExtra("frontAndBack", frontAndBack);
        activity.startActivityForResult(intent, requestCode);
    }
}
