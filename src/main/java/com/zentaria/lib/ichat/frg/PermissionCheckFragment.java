/*
 * Converts runtime-permission outcomes into callbacks and follow-up actions. PermissionsDispatcher
 * annotations mark the grant, denial, never-ask-again and rationale handlers for each permission,
 * while PermissionRequestHelper issues the requests and receives onRequestPermissionsResult.
 * Audio, location and storage-check outcomes go to a ResultCallback looked up in CallbackRegistry
 * by CallbackType, so a caller must register first and then call the matching request method. A
 * camera grant chains into a storage request, and a storage grant then either takes a photo or
 * opens the image picker, depending on the static storageAllowed flag.
 */
package com.zentaria.lib.ichat.frg;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.callback.CallbackRegistry;
import com.zentaria.irecruit.utils.callback.ResultCallback;
import com.zentaria.lib.ichat.callback.CallbackType;
import com.zentaria.lib.ichat.b.ImagePickHelper;
import com.zentaria.lib.ichat.imagepicker.GlideImageLoader;
import com.zentaria.lib.ichat.imagepicker.ImagePickerConfig;
import com.zentaria.lib.ichat.imagepicker.ui.ImageGridActivity;
import com.zentaria.lib.ichat.imagepicker.view.CropImageView;
import com.zentaria.lib.ichat.permission.PermissionRequestHelper;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class PermissionCheckFragment extends BaseFragment {

    /**
     * Request code for the image grid activity; the picker's result returns to onActivityResult
     * with this value.
     */
    public static final int REQUEST_IMAGE_GRID = 1101; // 选择相册
    /**
     * Static, so its value is shared by every instance. onStorageAllowed reads it to choose
     * between the camera and the picker.
     */
    public static boolean storageAllowed;
    public boolean pendingPermission = false;

    /**
     * 麦克风权限
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    public void onRecordAudioAllowed() {
        // Looked up at result time. When no callback is registered under RECORD_AUDIO, the grant
        // has no effect.
        ResultCallback resultCallback = CallbackRegistry.getInstance().getCallback
                (CallbackType.RECORD_AUDIO);
        if (resultCallback != null) resultCallback.executeCallback(CallbackType.STATE_ALLOW);
    }

    public void requestRecordAudio() {
        PermissionRequestHelper.requestRecordAudioPermission(this);
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    public void onRecordAudioDenied() {
        ResultCallback resultCallback = CallbackRegistry.getInstance().getCallback
                (CallbackType.RECORD_AUDIO);
        // Denial and never-ask-again both report STATE_REFUSE, so callbacks see the same state,
        // and only the toast differs between the two cases.
        if (resultCallback != null) resultCallback.executeCallback(CallbackType.STATE_REFUSE);
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    public void onRecordAudioNeverAskAgain() {
        ToastUtils.showToast(getContext(), "获取麦克风权限已被永久拒绝");
        ResultCallback resultCallback = CallbackRegistry.getInstance().getCallback
                (CallbackType.RECORD_AUDIO);
        if (resultCallback != null) resultCallback.executeCallback(CallbackType.STATE_REFUSE);
    }

    /**
     * 定位权限
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION})
    public void onLocationAllowed() {
        ResultCallback resultCallback = CallbackRegistry.getInstance().getCallback
                (CallbackType.ACCESS_FINE_LOCATION);
        if (resultCallback != null) resultCallback.executeCallback(CallbackType.STATE_ALLOW);
    }

    public void requestLocation() {
        PermissionRequestHelper.requestLocationPermission(this);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION})
    public void onLocationDenied() {
        ToastUtils.showToast(getContext(), "不允许获取位置信息");
        ResultCallback resultCallback = CallbackRegistry.getInstance().getCallback
                (CallbackType.ACCESS_FINE_LOCATION);
        if (resultCallback != null) resultCallback.executeCallback(CallbackType.STATE_REFUSE);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION})
    public void onLocationNeverAskAgain() {
        ToastUtils.showToast(getContext(), "获取位置信息已被永久拒绝");
        ResultCallback resultCallback = CallbackRegistry.getInstance().getCallback
                (CallbackType.ACCESS_FINE_LOCATION);
        if (resultCallback != null) resultCallback.executeCallback(CallbackType.STATE_REFUSE);
    }

    /**
     * 拍照权限
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    public void onCameraAllowed() {
        // A camera grant is not the end of the flow: it immediately requests storage, and
        // onStorageAllowed then performs the capture.
        PermissionRequestHelper.requestStoragePermission(this);
    }

    public void requestCamera() {
        PermissionRequestHelper.requestCameraPermission(this);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    public void onCameraDenied() {
        ToastUtils.showToast(getContext(), "不允许拍照");
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    public void onCameraNeverAskAgain() {
        ToastUtils.showToast(getContext(), "永久拒绝权限");
    }

    @OnShowRationale({Manifest.permission.CAMERA})
    public void showCameraRationale(PermissionRequest request) {
        showRationaleDialog(request);
    }


    /**
     * 存储卡权限
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageAllowed() {
        // A true flag opens the camera capture path; a false flag opens the multi-select picker.
        if (storageAllowed) {
            ImagePickHelper.takePhoto(this);
        } else {
            openImagePicker();
        }
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showStorageRationale(PermissionRequest request) {
        showRationaleDialog(request);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageDenied() {
        ToastUtils.showToast(getContext(), "存储权限已拒绝");
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNeverAskAgain() {
        ToastUtils.showToast(getContext(), "存储权限已被永久拒绝");
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageChecked() {
        ResultCallback resultCallback = CallbackRegistry.getInstance().getCallback
                (CallbackType.CHECK_STORAGE);
        // The callback receives an empty string rather than a CallbackType state, so CHECK_STORAGE
        // callbacks only learn that the permission is held.
        if (resultCallback != null) resultCallback.executeCallback("");
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void requestStorage() {
        PermissionRequestHelper.requestStoragePermissionRetry(this);
    }


    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE})
    public void onPhoneStateDenied() {
        ToastUtils.showToast(getContext(), "不允许获取");
    }

    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE})
    public void onPhoneStateNeverAskAgain() {
        ToastUtils.showToast(getContext(), "永久拒绝权限");
    }


    private void showRationaleDialog(final PermissionRequest request) {
        // No dialog is shown when the fragment is detached, which leaves the pending request
        // neither proceeded nor cancelled. Because the dialog cannot be dismissed, the user must
        // choose one of the two buttons.
        if (getContext() != null)
            new AlertDialog.Builder(getContext())
                    .setPositiveButton("允许", (dialog, which) -> onRationalePositive(request, dialog, which))
                    .setNegativeButton("拒绝", (dialog, which) -> onRationaleNegative(request, dialog, which))
                    .setCancelable(false)
                    .setMessage("权限管理")
                    .show();
    }

    private static void onRationalePositive(final PermissionRequest request, DialogInterface dialog, int which) {
        // proceed() re-issues the system permission request. cancel() below ends the request, and
        // PermissionsDispatcher then calls the matching denied handler.
        request.proceed();
    }

    private static void onRationaleNegative(final PermissionRequest request, DialogInterface dialog, int which) {
        request.cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the helper dispatch to the annotated handler that matches the
        // request code.
        PermissionRequestHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public static Uri getFileUri(String path) {
        File f = new File(path);
        return f.exists() ? Uri.fromFile(f) : null;
    }

    private void openImagePicker() {
        // Mutates the shared singleton config, so these settings stay in place for later picker
        // users. They allow up to 3 images with no camera tile, a rectangular 800×800 crop frame
        // and 1000×1000 output.
        ImagePickerConfig imagePicker = ImagePickerConfig.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(false);
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(true);
        imagePicker.setSelectLimit(3);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);

        ImagePickerConfig.getInstance().setSelectLimit(3);
        Intent intent1 = new Intent(getContext(), ImageGridActivity.class);
        startActivityForResult(intent1, REQUEST_IMAGE_GRID);
    }
}
