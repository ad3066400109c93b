/*
 * Base activity that asks for camera, storage, phone-state, microphone and location permissions.
 * It reports each outcome to the ResultCallback that a caller registered in CallbackRegistry under
 * the matching CallbackType. The public request methods start a request through
 * AtyPermissionRouter, and onRequestPermissionsResult passes the system's answer back to it. The
 * PermissionsDispatcher annotations mark which method handles the grant, the denial and
 * never-ask-again for each permission. Some steps chain: a storage grant through
 * checkStroagePermission goes on to the camera request, and a phone-state refusal goes on to the
 * storage-only request.
 */
package com.zentaria.irecruit.aty;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.callback.CallbackRegistry;
import com.zentaria.lib.ichat.callback.CallbackType;
import com.zentaria.irecruit.utils.callback.ResultCallback;
import com.zentaria.lib.ichat.atys.FrgActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * description: 权限检查activity
 */
@RuntimePermissions
public abstract class AtyPermissionCheck extends FrgActivity {
    /**
     * 允许相机权限的回调方法
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void startCamera() {
        // The camera callback is looked up when the grant arrives; if none is registered, nothing
        // is reported.
        ResultCallback callback = CallbackRegistry.getInstance().getCallback(CallbackType.CHECK_CAMREA);
        if (callback != null) {
            callback.executeCallback(CallbackType.STATE_ALLOW);
        }
    }

    /**
     * 申请相机权限的方法
     */
    public void startCameraWithCheck() {
        AtyPermissionRouter.requestCamera(this);
    }

    /**
     * 不允许权限的回调方法
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        ToastUtils.showToast(this, "不允许拍照");
        ResultCallback callback = CallbackRegistry.getInstance().getCallback(CallbackType.CHECK_CAMREA);
        if (callback != null) {
            callback.executeCallback(CallbackType.STATE_REFUSE);
        }
    }

    /**
     * 拒绝使用，不再提示
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNever() {
        // Both camera denial paths report STATE_REFUSE; only the toast tells a plain denial apart
        // from never-ask-again.
        ToastUtils.showToast(this, "永久拒绝拍照权限");
        ResultCallback callback = CallbackRegistry.getInstance().getCallback(CallbackType.CHECK_CAMREA);
        if (callback != null) {
            callback.executeCallback(CallbackType.STATE_REFUSE);
        }
    }

    /**
     * 允许存储权限后，申请相机权限
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void checkStroagePermission() {
        // A storage grant on this path does not notify CHECK_STORAGE. It moves straight on to the
        // camera request, so the caller hears the outcome through the CHECK_CAMREA callback.
        AtyPermissionRouter.requestCamera(this);
    }

    /**
     * 申请获取存储的权限
     */
    public void checkStroagePermissionWithCheck() {
        AtyPermissionRouter.requestStorage(this);
    }

    /**
     * 允许存储权限回调,不需要相机权限
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void checkStorgaeNoCameraPermission() {
        // Grant handler for the storage-only path, which reports to CHECK_STORAGE. Both this
        // method and checkStroagePermission need WRITE_EXTERNAL_STORAGE, and which one runs
        // depends on the router call that started the request.
        ResultCallback callback = CallbackRegistry.getInstance().getCallback(CallbackType.CHECK_STORAGE);
        if (callback != null) {
            callback.executeCallback(CallbackType.STATE_ALLOW);
        }
    }

    /**
     * 申请存储权限,不需要相机权限
     */
    public void checkStorageNoCamera() {
        AtyPermissionRouter.requestStorageNoCamera(this);
    }

    /**
     * 不允许获取存储权限回调
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        ToastUtils.showToast(this, "不允许获取存储权限");
        // The "REFUSE_STORAGE" flag is set before the storage callback is run.
        AppPreferences.setPermissionFlag("REFUSE_STORAGE", true);
        ResultCallback callback = CallbackRegistry.getInstance().getCallback(CallbackType.CHECK_STORAGE);
        if (callback != null) {
            callback.executeCallback(CallbackType.STATE_REFUSE);
        }
    }

    /**
     * 存储权限拒绝不再提示回调
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageNever() {
        ToastUtils.showToast(this, "永久拒绝存储权限");
        AppPreferences.setPermissionFlag("REFUSE_STORAGE", true);
        ResultCallback callback = CallbackRegistry.getInstance().getCallback(CallbackType.CHECK_STORAGE);
        if (callback != null) {
            callback.executeCallback(CallbackType.STATE_REFUSE);
        }
    }

    /**
     * 获取设备的基本信息
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void getPhoneState() {
        // Reports a phone-state grant with STATE_ALLOW to the callback registered under
        // CHECK_STORAGE.
        ResultCallback callback = CallbackRegistry.getInstance().getCallback(CallbackType.CHECK_STORAGE);
        if (callback != null) {
            callback.executeCallback(CallbackType.STATE_ALLOW);
        }
    }

    /**
     * 获取设备基本信息的方法
     */
    public void getPhoneStateWithCheck() {
        // Requests the permission only while it is denied. If it is already granted, the method
        // returns without running getPhoneState or any callback.
        int pers = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (pers == PackageManager.PERMISSION_DENIED) {
            AtyPermissionRouter.requestPhoneState(this);
        }
    }

    /**
     * 拒绝获取手机信息
     */
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void onPhomeStateDenied() {
        ToastUtils.showToast(this, "不允许获取设备信息");
        AppPreferences.setPermissionFlag("REFUSE_PHONE_STATE", true);
        // A phone-state refusal does not end the flow: it records REFUSE_PHONE_STATE and goes on
        // to the storage-only request, whose result reaches the CHECK_STORAGE callback.
        checkStorageNoCamera();
    }

    /**
     * 拒绝获取手机信息（不再提示）
     */
    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void onPhoneStateNever() {
        ToastUtils.showToast(this, "获取设备信息权限已被永久拒绝");
        AppPreferences.setPermissionFlag("REFUSE_PHONE_STATE", true);
        checkStorageNoCamera();
    }

    /**
     * 获取麦克风权限
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void getRecordAudio() {
        ResultCallback callback = CallbackRegistry.getInstance().getCallback(CallbackType.RECORD_AUDIO);
        if (callback != null) {
            callback.executeCallback(CallbackType.STATE_ALLOW);
        }
    }

    /**
     * 检查获取麦克风权限
     */
    public void getRecordAudioCheck() {
        AtyPermissionRouter.requestRecordAudio(this);
    }

    /**
     * 拒绝获取麦克风权限
     */
    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onRecordAudioDenied() {
        ToastUtils.showToast(this, "不允许获取麦克风权限");
        // Microphone refusals report STATE_REFUSE but set no AppPreferences flag, unlike the
        // storage and location refusals.
        ResultCallback callback = CallbackRegistry.getInstance().getCallback(CallbackType.RECORD_AUDIO);
        if (callback != null) {
            callback.executeCallback(CallbackType.STATE_REFUSE);
        }
    }

    /**
     * 拒绝获取麦克风不再提示
     */
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onRecordAudioNever() {
        ToastUtils.showToast(this, "获取麦克风权限已被永久拒绝");
        ResultCallback callback = CallbackRegistry.getInstance().getCallback(CallbackType.RECORD_AUDIO);
        if (callback != null) {
            callback.executeCallback(CallbackType.STATE_REFUSE);
        }
    }

    /**
     * 获取定位信息
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void getLocation() {
        ResultCallback callback = CallbackRegistry.getInstance().getCallback(CallbackType.ACCESS_FINE_LOCATION);
        if (callback != null) {
            callback.executeCallback(CallbackType.STATE_ALLOW);
        }
    }

    /**
     * 权限获取，是否允许获取定位信息
     */
    public void getLocationCheck() {
        AtyPermissionRouter.requestLocation(this);
    }

    /**
     * 拒绝获取GPS信息
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void onLocationDenied() {
        ToastUtils.showToast(this, "不允许获取位置信息");
        // Records the location refusal under "REFUSE_LOCATION" before the location callback is
        // told.
        AppPreferences.setPermissionFlag("REFUSE_LOCATION", true);
        ResultCallback callback = CallbackRegistry.getInstance().getCallback(CallbackType.ACCESS_FINE_LOCATION);
        if (callback != null) {
            callback.executeCallback(CallbackType.STATE_REFUSE);
        }
    }

    /**
     * 拒绝获取GPS信息,不再提示
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void onLocationNever() {
        ToastUtils.showToast(this, "获取位置信息已被永久拒绝");
        AppPreferences.setPermissionFlag("REFUSE_LOCATION", true);
        ResultCallback callback = CallbackRegistry.getInstance().getCallback(CallbackType.ACCESS_FINE_LOCATION);
        if (callback != null) {
            callback.executeCallback(CallbackType.STATE_REFUSE);
        }
    }

    /**
     * 显示对话框询问是否需要权限继续执行后续操作
     */
    private void showRationaleDialog(final PermissionRequest request) {
        // The prompt cannot be dismissed with back or an outside touch, so the user must choose:
        // the positive button proceeds with the pending request and the negative one cancels it.
        new AlertDialog.Builder(this)
                .setPositiveButton("同意使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage("权限管理")
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Calls super first, then passes the request code and grant results to
        // AtyPermissionRouter, the same class that started each request.
        AtyPermissionRouter.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
