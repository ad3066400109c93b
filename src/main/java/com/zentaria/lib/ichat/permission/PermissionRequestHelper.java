/*
 * Runs runtime permission flows for a PermissionCheckFragment using the PermissionsDispatcher
 * utilities. Each request method first checks whether the permission is already held and, if so,
 * calls the matching success callback at once. Otherwise it either asks the fragment to show a
 * rationale, handing over a PermissionRequest that can later proceed or cancel, or calls
 * requestPermissions with a flow-specific request code. The fragment must pass the system result
 * back into onRequestPermissionsResult with that code, which then picks the success, denied or
 * never-ask-again callback. The request codes are the only link between asking and handling the
 * answer.
 */
package com.zentaria.lib.ichat.permission;

import com.zentaria.lib.ichat.frg.PermissionCheckFragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class PermissionRequestHelper {

    /**
     * Only static members exist, so no instance is ever created.
     */
    private PermissionRequestHelper() {
    }

    /**
     * Each flow has its own code so onRequestPermissionsResult can tell flows apart even when they
     * ask for the same permission. For example, storage codes 5, 6 and 7 all request
     * WRITE_EXTERNAL_STORAGE but lead to different success callbacks.
     */
    private static final int REQUEST_STORAGE_CODE = 5;
    private static final int REQUEST_STORAGE_RETRY_CODE = 6;
    private static final int REQUEST_STORAGE_LEGACY_CODE = 7;
    private static final int REQUEST_FOREGROUND_SERVICE_CODE = 8;
    private static final int REQUEST_LOCATION_CODE = 9;
    private static final int REQUEST_PHONE_STATE_CODE = 10;
    private static final int REQUEST_PHONE_STATE_ALT_CODE = 11;
    private static final int REQUEST_RECORD_AUDIO_CODE = 12;
    private static final int REQUEST_FOREGROUND_SERVICE_ALT_CODE = 13;
    private static final int REQUEST_CAMERA_CODE = 14;

    //录音
    private static final String[] RECORD_AUDIO_PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};
    //定位
    private static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
    //相机
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};


    /**
     * The three storage arrays hold the same permission; each flow checks, requests and re-checks
     * its own array together with its own request code.
     */
    private static final String[] WRITE_STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] WRITE_STORAGE_RETRY_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] WRITE_STORAGE_LEGACY_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] FOREGROUND_SERVICE_PERMISSIONS = new String[]{"android.permission.FOREGROUND_SERVICE"};
    private static final String[] PHONE_STATE_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE"};
    private static final String[] PHONE_STATE_ALT_PERMISSIONS = new String[]{"android.permission.READ_PHONE_STATE"};
    private static final String[] FOREGROUND_SERVICE_ALT_PERMISSIONS = new String[]{"android.permission.FOREGROUND_SERVICE"};

    /**
     * Record audio and location go straight to the system dialog when not granted, with no
     * rationale step, unlike camera and storage.
     */
    public static void requestRecordAudioPermission(PermissionCheckFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), RECORD_AUDIO_PERMISSIONS)) {
            target.onRecordAudioAllowed();
        } else {
            target.requestPermissions(RECORD_AUDIO_PERMISSIONS, REQUEST_RECORD_AUDIO_CODE);
        }
    }

    public static void requestLocationPermission(PermissionCheckFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), LOCATION_PERMISSIONS)) {
            target.onLocationAllowed();
        } else {
            target.requestPermissions(LOCATION_PERMISSIONS, REQUEST_LOCATION_CODE);
        }
    }

    public static void requestCameraPermission(PermissionCheckFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSIONS)) {
            target.onCameraAllowed();
        } else {
            // The rationale flag is true after an earlier denial without never-ask-again. In that
            // case the fragment explains first, and CameraPermissionRequest lets its UI continue
            // or cancel the flow.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                target.showCameraRationale(new CameraPermissionRequest(target));
            } else {
                target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CAMERA_CODE);
            }
        }
    }

    public static void requestStoragePermission(PermissionCheckFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), WRITE_STORAGE_PERMISSIONS)) {
            target.onStorageAllowed();
        } else {
            // Cancelling this rationale reports onStorageDenied through WriteStorageRequest.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, WRITE_STORAGE_PERMISSIONS)) {
                target.showStorageRationale(new WriteStorageRequest(target));
            } else {
                target.requestPermissions(WRITE_STORAGE_PERMISSIONS, REQUEST_STORAGE_CODE);
            }
        }
    }

    /**
     * Differs from requestStoragePermission only in its success callback, onStorageChecked, and in
     * request code 6, which makes the result handler call onStorageChecked again after a grant.
     */
    public static void requestStoragePermissionRetry(PermissionCheckFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), WRITE_STORAGE_RETRY_PERMISSIONS)) {
            target.onStorageChecked();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, WRITE_STORAGE_RETRY_PERMISSIONS)) {
                target.showStorageRationale(new WriteStorageRetryRequest(target));
            } else {
                target.requestPermissions(WRITE_STORAGE_RETRY_PERMISSIONS, REQUEST_STORAGE_RETRY_CODE);
            }
        }
    }

    /**
     * The success callback here is requestStorage, reached either directly or after a grant under
     * code 7.
     */
    public static void requestStoragePermissionLegacy(PermissionCheckFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), WRITE_STORAGE_LEGACY_PERMISSIONS)) {
            target.requestStorage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, WRITE_STORAGE_LEGACY_PERMISSIONS)) {
                target.showStorageRationale(new WriteStorageLegacyRequest(target));
            } else {
                target.requestPermissions(WRITE_STORAGE_LEGACY_PERMISSIONS, REQUEST_STORAGE_LEGACY_CODE);
            }
        }
    }


    /**
     * 权限回调
     */
    public static void onRequestPermissionsResult(PermissionCheckFragment target, int requestCode, int[] grantResults) {
        // The requestCode alone chooses which callbacks fire; a code not listed below is ignored.
        switch (requestCode) {
            case REQUEST_RECORD_AUDIO_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onRecordAudioAllowed();
                } else {
                    // After a denial, a false rationale flag means the user chose never to be
                    // asked again, so the never-ask-again callback fires. A true flag means an
                    // ordinary denial that may be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, RECORD_AUDIO_PERMISSIONS)) {
                        target.onRecordAudioNeverAskAgain();
                    } else {
                        target.onRecordAudioDenied();
                    }
                }
                break;
            case REQUEST_LOCATION_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationAllowed();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                        target.onLocationNeverAskAgain();
                    } else {
                        target.onLocationDenied();
                    }
                }
                break;
            case REQUEST_CAMERA_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraAllowed();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
                break;
            case REQUEST_STORAGE_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStorageAllowed();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, WRITE_STORAGE_PERMISSIONS)) {
                        target.onStorageNeverAskAgain();
                    } else {
                        target.onStorageDenied();
                    }
                }
                break;
            // Retry and legacy storage share the plain flow's denial callbacks; only the grant
            // branch differs.
            case REQUEST_STORAGE_RETRY_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStorageChecked();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, WRITE_STORAGE_RETRY_PERMISSIONS)) {
                        target.onStorageNeverAskAgain();
                    } else {
                        target.onStorageDenied();
                    }
                }
                break;
            case REQUEST_STORAGE_LEGACY_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestStorage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, WRITE_STORAGE_LEGACY_PERMISSIONS)) {
                        target.onStorageNeverAskAgain();
                    } else {
                        target.onStorageDenied();
                    }
                }
                break;
            case REQUEST_PHONE_STATE_CODE:
                // A phone-state grant triggers no callback; only denial outcomes are reported.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // 已授权时无需回调
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
                        target.onPhoneStateNeverAskAgain();
                    } else {
                        target.onPhoneStateDenied();
                    }
                }
                break;
            case REQUEST_PHONE_STATE_ALT_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // 已授权时无需回调
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_STATE_ALT_PERMISSIONS)) {
                        target.onPhoneStateNeverAskAgain();
                    } else {
                        target.onPhoneStateDenied();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Holds the fragment weakly so a rationale left open does not keep the fragment reachable. If
     * the fragment has been collected, proceed and cancel do nothing.
     */
    private static final class WriteStorageRequest implements PermissionRequest {

        private final WeakReference<PermissionCheckFragment> weakTarget;

        private WriteStorageRequest(PermissionCheckFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionCheckFragment target = weakTarget.get();
            if (target == null) return;
            // Re-issues the request with the same code as the direct path, so the answer lands in
            // the REQUEST_STORAGE_CODE branch of onRequestPermissionsResult.
            target.requestPermissions(WRITE_STORAGE_PERMISSIONS, REQUEST_STORAGE_CODE);
        }

        @Override
        public void cancel() {
            PermissionCheckFragment target = weakTarget.get();
            if (target == null) return;
            // Declining the rationale is reported as an ordinary denial, never as never-ask-again.
            target.onStorageDenied();
        }
    }

    private static final class WriteStorageRetryRequest implements PermissionRequest {

        private final WeakReference<PermissionCheckFragment> weakTarget;

        private WriteStorageRetryRequest(PermissionCheckFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionCheckFragment target = weakTarget.get();
            if (target == null) return;
            // Uses the retry code so a grant ends in onStorageChecked rather than
            // onStorageAllowed.
            target.requestPermissions(WRITE_STORAGE_RETRY_PERMISSIONS, REQUEST_STORAGE_RETRY_CODE);
        }

        @Override
        public void cancel() {
            PermissionCheckFragment target = weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }
    }

    private static final class WriteStorageLegacyRequest implements PermissionRequest {

        private final WeakReference<PermissionCheckFragment> weakTarget;

        private WriteStorageLegacyRequest(PermissionCheckFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionCheckFragment target = weakTarget.get();
            if (target == null) return;
            // Uses the legacy code so a grant ends in requestStorage.
            target.requestPermissions(WRITE_STORAGE_LEGACY_PERMISSIONS, REQUEST_STORAGE_LEGACY_CODE);
        }

        @Override
        public void cancel() {
            PermissionCheckFragment target = weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }
    }


    /**
     * Same weak-reference pattern for the camera rationale: proceed resumes with
     * REQUEST_CAMERA_CODE and cancel reports onCameraDenied.
     */
    private static final class CameraPermissionRequest implements PermissionRequest {

        private final WeakReference<PermissionCheckFragment> weakTarget;

        private CameraPermissionRequest(PermissionCheckFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionCheckFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CAMERA_CODE);
        }

        @Override
        public void cancel() {
            PermissionCheckFragment target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }
}
