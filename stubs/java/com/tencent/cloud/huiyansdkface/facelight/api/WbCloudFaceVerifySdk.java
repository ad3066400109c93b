/*
 * Checks the sign-in data and settles the face check from the wbface.similarity system property,
 * with no network call and no camera, unlike the Tencent Cloud face verification SDK, which signs
 * in to its service and films the face on its own screen; the Context arguments go unused here.
 */
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

/**
 * Stand-in for the Tencent Cloud (WeBank) face verification SDK, which signs in to its service and
 * films the user's face. Sign-in succeeds when the Bundle's "inputData" has every field set, and
 * fails with domain WBFaceErrorDomainParams otherwise. There is no camera or service: the face
 * check's outcome is the setting (system property) {@code wbface.similarity}, a number 0..100 that
 * passes at 70 or more; without it the check fails as if no face were filmed.
 */
public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private InputData inputData;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle bundle, WbCloudFaceVerifyLoginListener listener) {
        InputData data = (InputData) bundle.getSerializable("inputData");
        if (data == null || data.missingField()) {
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "-1", "传入参数为空", "inputData has an empty field"));
            return;
        }
        inputData = data;
        listener.onLoginSuccess();
    }

    /**
     * The listener is called at once, inside this method and before it returns, rather than later
     * after a camera screen closes as in the real SDK, so callers see the result synchronously.
     */
    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        String similarity = System.getProperty("wbface.similarity");
        if (inputData == null) {
            listener.onFinish(new WbFaceVerifyResult(false, null, null, null,
                    new WbFaceError("WBFaceErrorDomainParams", "-1", "未登录", "initSdk has not succeeded")));
        } else if (similarity == null) {
            listener.onFinish(new WbFaceVerifyResult(false, null, null, null,
                    new WbFaceError("WBFaceErrorDomainNativeProcess", "-1", "没有检测到人脸", "no face was filmed")));
        } else if (Float.parseFloat(similarity) >= 70) {
            listener.onFinish(new WbFaceVerifyResult(true, inputData.openApiSign, similarity, similarity, null));
        } else {
            listener.onFinish(new WbFaceVerifyResult(false, inputData.openApiSign, similarity, similarity,
                    new WbFaceError("WBFaceErrorDomainCompareServer", "-1", "比对失败", "similarity " + similarity + " below 70")));
        }
    }

    public void release() {
        inputData = null;
    }

    public static class InputData implements Serializable {
        final String faceId;
        final String agreementNo;
        final String openApiAppId;
        final String openApiAppVersion;
        final String openApiNonce;
        final String openApiUserId;
        final String openApiSign;
        final FaceVerifyStatus.Mode verifyMode;
        final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }

        boolean missingField() {
            return TextUtils.isEmpty(faceId) || TextUtils.isEmpty(agreementNo) || TextUtils.isEmpty(openApiAppId)
                    || TextUtils.isEmpty(openApiNonce) || TextUtils.isEmpty(openApiUserId)
                    || TextUtils.isEmpty(openApiSign) || verifyMode == null || TextUtils.isEmpty(keyLicence);
        }

        @Override
        public String toString() {
            return "InputData{faceId=" + faceId + ", agreementNo=" + agreementNo + ", appId=" + openApiAppId
                    + ", userId=" + openApiUserId + ", mode=" + verifyMode + "}";
        }
    }
}
