/*
 * Requests Android runtime permissions from a fixed table of nine, either one at a time or all
 * missing ones together, and routes the system's answer to a listener. A single request uses the
 * permission's position in PERMISSIONS as its request code, so the INDEX_ constants, PERMISSIONS
 * and the R.array.permissions string array must stay in the same order. Batch requests use
 * REQUEST_CODE_ALL (100), which lies outside that range. Callers start with requestPermission or
 * requestMultiPermissions and must forward the Activity's onRequestPermissionsResult here with a
 * listener. A denial shows a dialog whose OK button opens the app's system settings page.
 */
package com.zentaria.irecruit.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.zentaria.irecruit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限申请工具：单个权限通过 PERMISSIONS 的下标申请，多个权限使用 REQUEST_CODE_ALL。
 */
public class PermissionHelper {
    /**
     * Each INDEX_ value is both a position in PERMISSIONS and the request code used when asking
     * for that permission alone.
     */
    public static final int INDEX_RECORD_AUDIO = 0;
    public static final int INDEX_GET_ACCOUNTS = 1;
    public static final int INDEX_READ_PHONE_STATE = 2;
    public static final int INDEX_CALL_PHONE = 3;
    public static final int INDEX_CAMERA = 4;
    public static final int INDEX_ACCESS_FINE_LOCATION = 5;
    public static final int INDEX_ACCESS_COARSE_LOCATION = 6;
    public static final int INDEX_READ_EXTERNAL_STORAGE = 7;
    public static final int INDEX_WRITE_EXTERNAL_STORAGE = 8;
    /**
     * Request code for batch requests. It must stay at or above PERMISSIONS.length so that
     * onRequestPermissionsResult can tell it apart from a single index.
     */
    public static final int REQUEST_CODE_ALL = 100;
    public static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    public static final String PERMISSION_GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
    public static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String PERMISSION_CALL_PHONE = "android.permission.CALL_PHONE";
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    public static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * The order here defines the request codes. A new entry needs an INDEX_ constant and a
     * matching item in R.array.permissions, which showRationale and onRequestPermissionsResult
     * read by the same index.
     */
    public static final String PERMISSIONS[] = new String[]{
            PERMISSION_RECORD_AUDIO,
            PERMISSION_GET_ACCOUNTS,
            PERMISSION_READ_PHONE_STATE,
            PERMISSION_CALL_PHONE,
            PERMISSION_CAMERA,
            PERMISSION_ACCESS_FINE_LOCATION,
            PERMISSION_ACCESS_COARSE_LOCATION,
            PERMISSION_READ_EXTERNAL_STORAGE,
            PERMISSION_WRITE_EXTERNAL_STORAGE};
    private static final String TAG = "an";

    /**
     * Returns early for a null activity or a code outside 0..8. If the permission is already
     * granted, the listener is called at once, synchronously. Otherwise, when the system says a
     * rationale should be shown (the user denied before without choosing not to be asked again),
     * an explanation dialog raises the request on OK. In the remaining case the system prompt is
     * raised directly, and the answer arrives later through onRequestPermissionsResult.
     */
    public static void requestPermission(final Activity activity, final int requestCode, OnPermissionGrantedListener listener) {
        if (activity == null) return;
        LogUtils2.logInfo(TAG, "requestPermission requestCode:" + requestCode);
        if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
            LogUtils2.logVerbose2(TAG, "requestPermission illegal requestCode:" + requestCode);
            return;
        }
        final String permission = PERMISSIONS[requestCode]; //权限
        int permissionCheck = 0;
        // A RuntimeException from the permission check ends the request with a toast and a log
        // entry instead of propagating.
        try {
            permissionCheck = ActivityCompat.checkSelfPermission(activity, permission); //判断有没有权限
        } catch (RuntimeException e) {
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
            LogUtils2.logError(TAG, "RuntimeException:" + e.getMessage());
            return;
        }
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {//没有权限
            LogUtils2.logInfo(TAG, "ActivityCompat.checkSelfPermission != PackageManager.PERMISSION_GRANTED");
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                //返回true表示之前申请过，
                //false的情况:1:第一次申请权限 2.不再提示权限时
                LogUtils2.logInfo(TAG, "requestPermission shouldShowRequestPermissionRationale");
                showRationale(activity, requestCode, permission);
            } else {
                LogUtils2.logDebug(TAG, "requestCameraPermission else");
                // The request code carries the PERMISSIONS index, so the result handler can tell
                // which permission and which label the answer concerns.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                //requestCode表示你请求的code，在回调的时候，可以根据code判断是哪个回调的值
            }
        } else {/**已经有该权限了*/
            LogUtils2.logDebug(TAG, "ActivityCompat.checkSelfPermission ==== PackageManager.PERMISSION_GRANTED");
            listener.onPermissionGranted(requestCode);
        }
        return;
    }

    /**
     * Handles the REQUEST_CODE_ALL answer by collecting every permission whose result is not
     * PERMISSION_GRANTED. If none were refused, the listener gets REQUEST_CODE_ALL; otherwise one
     * settings dialog covers them all.
     */
    private static void handleMultiPermissionsResult(final Activity activity, String[] permissions, int[] grantResults, OnPermissionGrantedListener listener) {
        if (activity == null) return;
        LogUtils2.logDebug(TAG, "onRequestPermissionsResult permissions length:" + permissions.length);
        Map<String, Integer> perms = new HashMap<>();
        ArrayList<String> notGrantedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            LogUtils2.logDebug(TAG, "permissions: [i]:" + i + ", permissions[i]"
                    + permissions[i] + ",grantResults[i]:" + grantResults[i]);
            perms.put(permissions[i], grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                notGrantedPermissions.add(permissions[i]);
        }
        // An empty result means the system interrupted the request, so neither the listener nor
        // the dialog runs.
        if (grantResults.length == 0) return;
        if (notGrantedPermissions.size() == 0) {
            Toast.makeText(activity, "all permission success" + notGrantedPermissions, Toast.LENGTH_SHORT).show();
            listener.onPermissionGranted(REQUEST_CODE_ALL);
        } else
            showSettingsDialog(activity, "those permission need granted!");
    }

    /**
     * Splits the missing permissions into two groups. The first has no rationale flag (never
     * asked, or refused with "don't ask again"); the second was denied before. It then requests
     * them in one system prompt with REQUEST_CODE_ALL. A null list means a permission check threw,
     * and nothing is requested.
     */
    public static void requestMultiPermissions(Activity activity) {
        List<String> permissionsList = getDeniedPermissions(activity, false);
        List<String> shouldRationalePermissionsList = getDeniedPermissions(activity, true);
        if (permissionsList == null || shouldRationalePermissionsList == null) return;
        LogUtils2.logInfo(TAG, "requestMultiPermissions permissionsList:" + permissionsList.size() + " , " + permissionsList.toString() +
                ",shouldRationalePermissionsList:" + shouldRationalePermissionsList.size() + " , " + shouldRationalePermissionsList.toString());
        if (permissionsList.size() > 0) {
            // When both groups are non-empty they go out together, and the else branch covers the
            // case where only previously denied ones remain. If both are empty, nothing is
            // requested and the listener is not called.
            permissionsList.addAll(shouldRationalePermissionsList);
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ALL);
            LogUtils2.logInfo(TAG, "showMessageOKCancel requestPermissions");
        } else if (shouldRationalePermissionsList.size() > 0) {
            ActivityCompat.requestPermissions(activity, shouldRationalePermissionsList.toArray(new String[shouldRationalePermissionsList.size()]),
                    REQUEST_CODE_ALL);
            LogUtils2.logInfo(TAG, "showMessageOKCancel requestPermissions");
        }
    }

    /**
     * The message comes from R.array.permissions at the same index as the request code. OK raises
     * the single-permission request again, and Cancel only closes the dialog.
     */
    private static void showRationale(final Activity activity, final int requestCode, final String permission) {
        showMessageDialog(activity, "Rationale: " + activity.getResources().getStringArray(R.array.permissions)[requestCode],
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{permission},
                                requestCode);
                        LogUtils2.logDebug(TAG, "showMessageOKCancel requestPermissions:" + permission);
                    }
                });
    }

    /**
     * Both the rationale and the settings prompts use this dialog; the null negative listener
     * means Cancel only dismisses it.
     */
    private static void showMessageDialog(final Activity activity, String showRationale, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(showRationale)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Entry point for the Activity's permission callback. Code 100 goes to batch handling, and any
     * code outside 0..8 only shows an "illegal requestCode" toast. For codes 0..8 the permission
     * counts as granted only when exactly one result came back and it is PERMISSION_GRANTED.
     */
    public static void onRequestPermissionsResult(final Activity activity, int requestCode,
                                                  @NonNull String[]
                                                          permissions, @NonNull int[] grantResults, OnPermissionGrantedListener listener) {
        if (activity == null) return;
        LogUtils2.logDebug(TAG, "requestPermissionsResult requestCode:" + requestCode);
        if (requestCode == REQUEST_CODE_ALL) {
            handleMultiPermissionsResult(activity, permissions, grantResults, listener);
        } else if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
            LogUtils2.logVerbose2(TAG, "requestPermissionsResult illegal requestCode:" + requestCode);
            Toast.makeText(activity, "illegal requestCode:" + requestCode, Toast.LENGTH_SHORT).show();
        } else {
            LogUtils2.logInfo(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ",permissions:"
                    + permissions.toString() + ",grantResults:" + grantResults.toString() + ",length:" + grantResults.length);
            // 权限被用户同意。
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils2.logInfo(TAG, "onRequestPermissionsResult PERMISSION_GRANTED");
                listener.onPermissionGranted(requestCode);
            } else {
                LogUtils2.logInfo(TAG, "onRequestPermissionsResult PERMISSION NOT GRANTED");
                // A refusal leads to a dialog offering the app's settings page, because once the
                // user chooses not to be asked again the system prompt can no longer appear.
                showSettingsDialog(activity, "Result" + activity.getResources().getStringArray(R.array.permissions)[requestCode]);
            }
        }

    }

    /**
     * OK opens the system application-details screen for this app, using a package: URI built from
     * the Activity's package name.
     */
    private static void showSettingsDialog(final Activity activity, String showResult) {
        showMessageDialog(activity, showResult, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                LogUtils2.logDebug(TAG, "getPackageName(): " + activity.getPackageName());
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Checks every entry of PERMISSIONS and returns the ones not granted, filtered by the
     * rationale flag. With shouldRational true it keeps only those the system would explain
     * (denied before); with false it keeps the rest (first request or "don't ask again"). Each
     * call builds a new list, so requestMultiPermissions may add to it. If a check throws, it
     * shows a toast and returns null.
     */
    public static ArrayList<String> getDeniedPermissions(Activity activity, boolean shouldRational) {
        ArrayList<String> permissionsList = new ArrayList<>();
        // Check permission
        for (int i = 0; i < PERMISSIONS.length; i++) {
            final String permission = PERMISSIONS[i]; //权限
            int permissionCheck = 0;
            try {
                permissionCheck = ActivityCompat.checkSelfPermission(activity, permission); //判断有没有权限
            } catch (RuntimeException e) {
                Toast.makeText(activity, "please open those permission", Toast.LENGTH_SHORT).show();
                LogUtils2.logError(TAG, "RuntimeException:" + e.getMessage());
                return null;
            }
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {//没有权限
                LogUtils2.logInfo(TAG, "getNoGrantedPermission ActivityCompat.checkSelfPermission != PackageManager.PERMISSION_GRANTED:" + permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    //返回true表示之前申请过，
                    //false的情况:1:第一次申请权限 2.不再提示权限时
                    LogUtils2.logInfo(TAG, "shouldShowRequestPermissionRationale if");
                    if (shouldRational)
                        permissionsList.add(permission);
                } else {
                    if (!shouldRational)
                        permissionsList.add(permission);
                    LogUtils2.logInfo(TAG, "shouldShowRequestPermissionRationale else");
                }
            }
        }
        return permissionsList;
    }

    /**
     * Receives a single-permission index 0..8 or REQUEST_CODE_ALL.
     */
    public interface OnPermissionGrantedListener {
        void onPermissionGranted(int requestCode);
    }
}
