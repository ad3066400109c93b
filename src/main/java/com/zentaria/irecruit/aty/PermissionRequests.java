/*
 * Gates five device features on Android runtime permissions for an AtyPermissionCheck activity.
 * Each check method calls the feature method at once when the permission is already held;
 * otherwise it asks the system with a fixed request code from 0 to 4. The activity must pass its
 * permission result to onRequestPermissionsResult, which uses that code to pick the matching
 * feature or denial callback. The request codes and the switch cases must stay in step.
 */
package com.zentaria.irecruit.aty;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 权限请求及请求结果分发
 * 
 */
final class PermissionRequests {

	/**
	 * Each single-permission array serves the held check, the system request and, for the other
	 * features, the rationale check after a refusal.
	 */
	private static final String[] WRITE_STORAGE_PERMISSIONS = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * Request code 0 sent here is the one that case 0 of the result handler matches.
	 */
	static void checkStoragePermission(AtyPermissionCheck target) {
		if (PermissionUtils.hasSelfPermissions(target, WRITE_STORAGE_PERMISSIONS)) {
			target.checkStroagePermission();
		} else {
			ActivityCompat.requestPermissions(target, WRITE_STORAGE_PERMISSIONS, 0);
		}
	}

	private static final String[] LOCATION_PERMISSIONS = new String[] { "android.permission.ACCESS_COARSE_LOCATION" };

	static void getLocationWithCheck(AtyPermissionCheck target) {
		if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
			target.getLocation();
		} else {
			ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, 1);
		}
	}

	private static final String[] PHONE_STATE_PERMISSIONS = new String[] { "android.permission.READ_PHONE_STATE" };

	static void getPhoneStateWithCheck(AtyPermissionCheck target) {
		if (PermissionUtils.hasSelfPermissions(target, PHONE_STATE_PERMISSIONS)) {
			target.getPhoneState();
		} else {
			ActivityCompat.requestPermissions(target, PHONE_STATE_PERMISSIONS, 2);
		}
	}

	private static final String[] RECORD_AUDIO_PERMISSIONS = new String[] { "android.permission.RECORD_AUDIO" };

	static void getRecordAudioWithCheck(AtyPermissionCheck target) {
		if (PermissionUtils.hasSelfPermissions(target, RECORD_AUDIO_PERMISSIONS)) {
			target.getRecordAudio();
		} else {
			ActivityCompat.requestPermissions(target, RECORD_AUDIO_PERMISSIONS, 3);
		}
	}

	private static final String[] CAMERA_PERMISSIONS = new String[] { "android.permission.CAMERA" };

	static void startCameraWithCheck(AtyPermissionCheck target) {
		if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
			target.startCamera();
		} else {
			ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 4);
		}
	}

	/**
	 * Request codes outside 0 to 4 match no case and are ignored.
	 */
	static void onRequestPermissionsResult(AtyPermissionCheck target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		// Storage has no denial callbacks, so a refused storage request calls nothing.
		case 0:
			if (PermissionUtils.verifyPermissions(grantResults))
				target.checkStroagePermission();
			break;
		case 1:
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.getLocation();
			} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
				target.onLocationDenied();
			} else {
				target.onLocationNever();
			}
			break;
		case 2:
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.getPhoneState();
			} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
				target.onPhomeStateDenied();
			} else {
				target.onPhoneStateNever();
			}
			break;
		case 3:
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.getRecordAudio();
			} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, RECORD_AUDIO_PERMISSIONS)) {
				target.onRecordAudioDenied();
			} else {
				target.onRecordAudioNever();
			}
			break;
		case 4:
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.startCamera();
			} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
				target.onCameraDenied();
			} else {
				target.onCameraNever();
			}
			break;
		}

	}
}
