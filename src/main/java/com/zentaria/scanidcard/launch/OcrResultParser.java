/*
 * Launches the ID card scanning screen for a result and turns JSON result text into a ScanResult.
 * The caller's request code is passed through unchanged so it can recognise the returned result.
 */
package com.zentaria.scanidcard.launch;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.scanidcard.bean.ScanResult;
import com.zentaria.scanidcard.ui.IDCActivity;

public class OcrResultParser {


    /**
     * Launch errors are logged under the ScanCard tag instead of being thrown.
     */
    public static void startScan(Activity activity, int request) {
        try {
            Intent intent = new Intent();
            intent.setClass(activity, IDCActivity.class);
            activity.startActivityForResult(intent, request);
        } catch (Exception e) {
            Log.e("ScanCard", e.getMessage());
        }
    }

    /**
     * FragmentActivity extends Activity, so this overload is chosen for fragment activities, and
     * it behaves the same as the Activity overload.
     */
    public static void startScan(FragmentActivity activity, int request) {
        try {
            Intent intent = new Intent();
            intent.setClass(activity, IDCActivity.class);
            activity.startActivityForResult(intent, request);
        } catch (Exception e) {
            Log.e("ScanCard", e.getMessage());
        }
    }


    public static ScanResult parse(String result) {
        // Null or empty text returns null, while whitespace-only text is not empty and reaches the
        // parser.
        if (!TextUtils.isEmpty(result)) {
            ScanResult scanResult = JSONObject.parseObject(result, ScanResult.class);
            return scanResult;
        } else {
            return null;
        }
    }
}
