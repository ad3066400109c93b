/*
 * Gates fragment features behind Android runtime permissions and routes the system's answers back
 * to PermissionCheckFragment. Each ...WithPermissionCheck method calls the fragment's granted
 * callback at once if the permission is already held. Otherwise camera and storage may first have
 * the fragment show a rationale with a callback object, and failing that every flow calls
 * requestPermissions with its own request code. The fragment must pass its permission results to
 * onRequestPermissionsResult, which uses that code to pick the granted, denied or never-ask-again
 * callback. The three storage flows ask for one permission but use separate codes, so a grant ends
 * in a different fragment method.
 */
package com.zentaria.lib.ichat.frg;

import android.Manifest;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runtime permission checks and result dispatch for {@link PermissionCheckFragment}.
 */
final class PermissionRequests {

  /**
   * Request codes are matched in onRequestPermissionsResult, so every flow needs a distinct value
   * or two flows would share one result branch.
   */
  private static final int REQUEST_CODE_WRITE_STORAGE_6 = 6;
  /**
   * These arrays are handed straight to requestPermissions and PermissionUtils; they are shared
   * statics, so their contents must not be changed.
   */
  private static final String[] STORAGE_PERMISSIONS_6 = new String[] {
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };
  private static final int REQUEST_CODE_WRITE_STORAGE_7 = 7;
  private static final int REQUEST_CODE_WRITE_STORAGE_8 = 8;
  private static final String[] STORAGE_PERMISSIONS_7 =new String[] {
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };
  /**
   * The 6, 7 and 8 arrays hold the same single permission; only their request codes, and so the
   * method called on a grant, differ.
   */
  private static final String[] STORAGE_PERMISSIONS_8 = new String[] {
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };
  private static final int REQUEST_CODE_LOCATION = 9;
  private static final String[] LOCATION_PERMISSIONS = new String[] {
      Manifest.permission.ACCESS_FINE_LOCATION
  };
  private static final int REQUEST_CODE_RECORD_AUDIO = 10;
  private static final String[] AUDIO_PERMISSIONS = new String[] {
      Manifest.permission.RECORD_AUDIO
  };
  private static final int REQUEST_CODE_CAMERA = 11;
  private static final String[] CAMERA_PERMISSIONS = new String[] {
      Manifest.permission.CAMERA
  };

  /**
   * Only static helpers; no instances are made.
   */
  private PermissionRequests() {
  }

  /**
   * Audio has no rationale step: when not granted the system dialog is requested directly, and any
   * refusal comes back only through onRequestPermissionsResult.
   */
  static void recordAudioWithPermissionCheck(@NonNull PermissionCheckFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), AUDIO_PERMISSIONS)) {
      target.onRecordAudioAllowed();
    } else {
      target.requestPermissions(AUDIO_PERMISSIONS, REQUEST_CODE_RECORD_AUDIO);
    }
  }

  /**
   * Location takes the same two-way path as audio.
   */
  static void locationWithPermissionCheck(@NonNull PermissionCheckFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), LOCATION_PERMISSIONS)) {
      target.onLocationAllowed();
    } else {
      target.requestPermissions(LOCATION_PERMISSIONS, REQUEST_CODE_LOCATION);
    }
  }

  /**
   * Three outcomes: already granted runs onCameraAllowed now; if the system says an explanation
   * should be shown (as after an earlier refusal), the fragment shows its rationale and
   * CameraCallback decides whether to ask; otherwise the request is sent and the answer arrives
   * later.
   */
  static void cameraWithPermissionCheck(@NonNull PermissionCheckFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSIONS)) {
      target.onCameraAllowed();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
      target.showCameraRationale(new CameraCallback(target));
    } else {
      target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA);
    }
  }

  /**
   * Same flow as camera; a grant, now or later, ends in onStorageAllowed.
   */
  static void storageWithPermissionCheck(@NonNull PermissionCheckFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), STORAGE_PERMISSIONS_6)) {
      target.onStorageAllowed();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS_6)) {
      target.showStorageRationale(new ExternalStorageCallback6(target));
    } else {
      target.requestPermissions(STORAGE_PERMISSIONS_6, REQUEST_CODE_WRITE_STORAGE_6);
    }
  }

  /**
   * Same storage permission under code 7, so a grant ends in onStorageChecked instead.
   */
  static void storageCheckedWithPermissionCheck(@NonNull PermissionCheckFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), STORAGE_PERMISSIONS_7)) {
      target.onStorageChecked();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS_7)) {
      target.showStorageRationale(new ExternalStorageCallback7(target));
    } else {
      target.requestPermissions(STORAGE_PERMISSIONS_7, REQUEST_CODE_WRITE_STORAGE_7);
    }
  }

  /**
   * Same storage permission under code 8; a grant calls requestStorage.
   */
  static void requestStorageWithPermissionCheck(@NonNull PermissionCheckFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), STORAGE_PERMISSIONS_8)) {
      target.requestStorage();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS_8)) {
      target.showStorageRationale(new ExternalStorageCallback8(target));
    } else {
      target.requestPermissions(STORAGE_PERMISSIONS_8, REQUEST_CODE_WRITE_STORAGE_8);
    }
  }

  /**
   * Each case checks the grants, and on refusal asks whether a rationale is still wanted: if not,
   * the user chose not to be asked again. Example: code 7 with {PERMISSION_DENIED} and rationale
   * still wanted gives onStorageDenied.
   */
  static void onRequestPermissionsResult(@NonNull PermissionCheckFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CODE_WRITE_STORAGE_6:
        // verifyPermissions is true only when every entry is PERMISSION_GRANTED.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onStorageAllowed();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS_6)) {
            target.onStorageNeverAskAgain();
          } else {
            target.onStorageDenied();
          }
        }
        break;
      case REQUEST_CODE_WRITE_STORAGE_7:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onStorageChecked();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS_7)) {
            target.onStorageNeverAskAgain();
          } else {
            target.onStorageDenied();
          }
        }
        break;
      case REQUEST_CODE_WRITE_STORAGE_8:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestStorage();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS_8)) {
            target.onStorageNeverAskAgain();
          } else {
            target.onStorageDenied();
          }
        }
        break;
      case REQUEST_CODE_LOCATION:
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
      case REQUEST_CODE_RECORD_AUDIO:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onRecordAudioAllowed();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, AUDIO_PERMISSIONS)) {
            target.onRecordAudioNeverAskAgain();
          } else {
            target.onRecordAudioDenied();
          }
        }
        break;
      case REQUEST_CODE_CAMERA:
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
      // Codes not issued by this class are ignored, so results of the fragment's other requests
      // pass through with no effect.
      default:
        break;
    }
  }

  /**
   * Given to the fragment with its camera rationale: proceed sends the real system request, cancel
   * reports a refusal without asking the system.
   */
  private static final class CameraCallback implements PermissionRequest {
    /**
     * Held weakly so a rationale dialog keeping this callback does not stop the fragment from
     * being collected; once it is gone both methods do nothing.
     */
    private final WeakReference<PermissionCheckFragment> weakTarget;

    private CameraCallback(@NonNull PermissionCheckFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PermissionCheckFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA);
    }

    @Override
    public void cancel() {
      PermissionCheckFragment target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }

  /**
   * Storage counterpart of CameraCallback for code 6; cancel goes to onStorageDenied.
   */
  private static final class ExternalStorageCallback6 implements PermissionRequest {
    private final WeakReference<PermissionCheckFragment> weakTarget;
    private ExternalStorageCallback6(@NonNull PermissionCheckFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PermissionCheckFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(STORAGE_PERMISSIONS_6, REQUEST_CODE_WRITE_STORAGE_6);
    }

    @Override
    public void cancel() {
      PermissionCheckFragment target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }

  /**
   * Same as ExternalStorageCallback6, but proceed uses code 7 so a grant reaches onStorageChecked.
   */
  private static final class ExternalStorageCallback7 implements PermissionRequest {
    private final WeakReference<PermissionCheckFragment> weakTarget;
    private ExternalStorageCallback7(@NonNull PermissionCheckFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PermissionCheckFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(STORAGE_PERMISSIONS_7, REQUEST_CODE_WRITE_STORAGE_7);
    }

    @Override
    public void cancel() {
      PermissionCheckFragment target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }

  /**
   * Same again with code 8, so a grant reaches requestStorage.
   */
  private static final class ExternalStorageCallback8 implements PermissionRequest {
    private final WeakReference<PermissionCheckFragment> weakTarget;
    private ExternalStorageCallback8(@NonNull PermissionCheckFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PermissionCheckFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(STORAGE_PERMISSIONS_8, REQUEST_CODE_WRITE_STORAGE_8);
    }

    @Override
    public void cancel() {
      PermissionCheckFragment target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }
}
