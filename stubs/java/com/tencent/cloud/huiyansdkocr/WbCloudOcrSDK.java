package com.tencent.cloud.huiyansdkocr;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.cloud.huiyansdkocr.net.EXIDCardResult;

import java.io.Serializable;

/**
 * Stand-in for the Tencent Cloud (WeBank) ID-card OCR SDK, which signs in to its service and
 * scans a card with its own camera screen. Sign-in succeeds when the Bundle's "inputData" has
 * every field set, else it fails with code -20000 (wrong parameters). There is no camera or
 * service: the card in front of the camera is the setting (system property) {@code wbocr.card},
 * a JSON object with EXIDCardResult's field names. A scan finishes with code "0" when the side
 * asked for carries its fields (front: name and cardNum, back: validDate), else with "-1".
 */
public class WbCloudOcrSDK {
    private static final WbCloudOcrSDK INSTANCE = new WbCloudOcrSDK();
    private InputData inputData;
    private EXIDCardResult result;

    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeFrontSide, WBOCRSDKTypeBackSide
    }

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface IDCardScanResultListener {
        void onFinish(String resultCode, String resultMsg);
    }

    public static WbCloudOcrSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Bundle bundle, OcrLoginListener listener) {
        InputData data = (InputData) bundle.getSerializable("inputData");
        if (data == null || data.missingField()) {
            listener.onLoginFailed("-20000", "inputData has an empty field");
            return;
        }
        inputData = data;
        listener.onLoginSuccess();
    }

    public void startActivityForOcr(Context context, IDCardScanResultListener listener, WBOCRTYPEMODE type) {
        String card = System.getProperty("wbocr.card");
        if (inputData == null) {
            listener.onFinish("-1", "not signed in");
            return;
        }
        if (card == null) {
            listener.onFinish("-1", "no card was scanned");
            return;
        }
        result = new Gson().fromJson(card, EXIDCardResult.class);
        boolean read = type == WBOCRTYPEMODE.WBOCRSDKTypeFrontSide
                ? !TextUtils.isEmpty(result.name) && !TextUtils.isEmpty(result.cardNum)
                : !TextUtils.isEmpty(result.validDate);
        listener.onFinish(read ? "0" : "-1", read ? "success" : "the card's " + type + " was not read");
    }

    public EXIDCardResult getResultReturn() {
        return result;
    }

    public static class InputData implements Serializable {
        final String orderNo;
        final String openApiAppId;
        final String openApiAppVersion;
        final String openApiNonce;
        final String openApiUserId;
        final String openApiSign;

        public InputData(String orderNo, String openApiAppId, String openApiAppVersion, String openApiNonce,
                         String openApiUserId, String openApiSign) {
            this.orderNo = orderNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
        }

        boolean missingField() {
            return TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(openApiAppId) || TextUtils.isEmpty(openApiNonce)
                    || TextUtils.isEmpty(openApiUserId) || TextUtils.isEmpty(openApiSign);
        }
    }
}
