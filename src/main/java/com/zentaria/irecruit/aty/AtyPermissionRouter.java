/*
 * Gates six device features behind Android runtime permissions for an AtyPermissionCheck activity.
 * Each request method calls the feature's callback on the activity right away when its permission
 * is already held. Otherwise it asks the system, tagging the request with a code unique to that
 * feature. The user's answer reaches onRequestPermissionsResult only if the activity forwards its
 * own permission result there. That method maps the code back to the same permission array and
 * leads to a success, "never" or "denied" callback. Only constant tables are kept, and the private
 * constructor allows no instances.
 */
package com.zentaria.irecruit.aty;

import android.support.v4.app.ActivityCompat;
import permissions.dispatcher.PermissionUtils;

/**
 * Checks and requests the runtime permissions needed by AtyPermissionCheck.
 */
final class AtyPermissionRouter {

    /**
     * Codes 0 to 5 are how onRequestPermissionsResult tells the answers apart, so each must stay
     * distinct. Two features sharing a code would send one feature's answer to the other's
     * callbacks.
     */
    private static final int REQUEST_CODE_STORAGE_NO_CAMERA = 0;
    private static final int REQUEST_CODE_STORAGE = 1;
    private static final int REQUEST_CODE_LOCATION = 2;
    private static final int REQUEST_CODE_PHONE_STATE = 3;
    private static final int REQUEST_CODE_RECORD_AUDIO = 4;
    private static final int REQUEST_CODE_CAMERA = 5;

    /**
     * Each array holds one permission. It is used to check or request that permission and, after a
     * refusal, to ask about the rationale. STORAGE_NO_CAMERA_PERMISSIONS and STORAGE_PERMISSIONS
     * hold the same permission; only their request codes differ, and so which success callback is
     * reached.
     */
    private static final String[] STORAGE_NO_CAMERA_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
    private static final String[] PHONE_STATE_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE"};
    private static final String[] RECORD_AUDIO_PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};

    private AtyPermissionRouter() {
    }

    /**
     * When CAMERA is already granted, startCamera runs synchronously inside this call. Otherwise
     * the call returns at once, and startCamera, if it runs at all, comes later from
     * onRequestPermissionsResult with code 5.
     */
    static void requestCamera(AtyPermissionCheck target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.startCamera();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA);
        }
    }


    /**
     * Same pattern with code 1: checkStroagePermission runs now if storage is held, or later once
     * the user grants it.
     */
    static void requestStorage(AtyPermissionCheck target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.checkStroagePermission();
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }
    }

    /**
     * Code 0 sends a grant to checkStorgaeNoCameraPermission instead, though the permission
     * checked is the same.
     */
    static void requestStorageNoCamera(AtyPermissionCheck target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_NO_CAMERA_PERMISSIONS)) {
            target.checkStorgaeNoCameraPermission();
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_NO_CAMERA_PERMISSIONS, REQUEST_CODE_STORAGE_NO_CAMERA);
        }
    }

    /**
     * This and the next two methods follow the same pattern with codes 3, 4 and 2, calling
     * getPhoneState, getRecordAudio or getLocation when the permission is held.
     */
    static void requestPhoneState(AtyPermissionCheck target) {
        if (PermissionUtils.hasSelfPermissions(target, PHONE_STATE_PERMISSIONS)) {
            target.getPhoneState();
        } else {
            ActivityCompat.requestPermissions(target, PHONE_STATE_PERMISSIONS, REQUEST_CODE_PHONE_STATE);
        }
    }

    static void requestRecordAudio(AtyPermissionCheck target) {
        if (PermissionUtils.hasSelfPermissions(target, RECORD_AUDIO_PERMISSIONS)) {
            target.getRecordAudio();
        } else {
            ActivityCompat.requestPermissions(target, RECORD_AUDIO_PERMISSIONS, REQUEST_CODE_RECORD_AUDIO);
        }
    }

    static void requestLocation(AtyPermissionCheck target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.getLocation();
        } else {
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, REQUEST_CODE_LOCATION);
        }
    }

    /**
     * When a permission is refused and no rationale may be shown any more, the user chose "never ask again".
     */
    static void onRequestPermissionsResult(AtyPermissionCheck target, int requestCode, int[] grantResults) {
        // PermissionUtils.verifyPermissions counts the request as granted only when every entry in
        // grantResults is granted; an empty array counts as not granted. For example, code 5 with
        // one PERMISSION_DENIED entry gives onCameraNever while
        // shouldShowRequestPermissionRationale is false, and onCameraDenied while it is true. A
        // code outside 0 to 5 matches no case, and nothing is called.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    target.onCameraNever();
                } else {
                    target.onCameraDenied();
                }
                // Nothing follows the switch, so return here and break in the later cases both end
                // the method.
                return;

            case REQUEST_CODE_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkStroagePermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                    target.onStorageNever();
                } else {
                    target.onStorageDenied();
                }
                return;

            // Both storage codes share onStorageNever and onStorageDenied; only the success
            // callback differs.
            case REQUEST_CODE_STORAGE_NO_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkStorgaeNoCameraPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_NO_CAMERA_PERMISSIONS)) {
                    target.onStorageNever();
                } else {
                    target.onStorageDenied();
                }
                return;
            case REQUEST_CODE_PHONE_STATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getPhoneState();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
                    target.onPhoneStateNever();
                } else {
                    target.onPhomeStateDenied();
                }
                break;

            case REQUEST_CODE_RECORD_AUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getRecordAudio();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, RECORD_AUDIO_PERMISSIONS)) {
                    target.onRecordAudioNever();
                } else {
                    target.onRecordAudioDenied();
                }
                break;
            case REQUEST_CODE_LOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                    target.onLocationNever();
                } else {
                    target.onLocationDenied();
                }
                break;
        }
    }
}
