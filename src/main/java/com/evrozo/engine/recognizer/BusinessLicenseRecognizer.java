/*
 * Runs a business-license pass of the TRECAPI OCR engine and fills a DecodeResult with nine
 * license fields, in the same two modes as the bank-card recognizer. decodeByBitmap checks edges
 * within framingRect, passes the value to the FinderView and runs OCR only for four accepted
 * values; decodeByPicture runs OCR at once. Either code or name being present counts as success.
 * The overall text comes from the engine's full OCR string, and no cropped field image is
 * attached. After a successful load, each path calls TR_FreeImage before returning.
 */
package com.evrozo.engine.recognizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.syrirex.TFieldID;
import com.syrirex.TRECAPI;
import com.syrirex.TStatus;
import com.evrozo.android.cameraview.DebugLog;
import com.evrozo.android.cameraview.DecodeResult;
import com.evrozo.android.cameraview.FinderView;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.RecognitionEngine;

public class BusinessLicenseRecognizer implements RecognitionEngine {
    private static final String TAG = BusinessLicenseRecognizer.class.getSimpleName();
    /**
     * Reset at the start of each call and returned at its end; it keeps the last outcome between
     * calls.
     */
    DecodeResult result = null;

    @Override
    public DecodeResult decodeByBitmap(Bitmap bitmap, Rect framingRect, FinderView finderView, Context mContext, TRECAPI trecapi, EngineConfig engineConfig) {
        result = null;
        if (trecapi.TR_LoadMemBitMap(bitmap) == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
        } else {
            // Debug copy named from the save path, the current millis and the rect corners.
            if (engineConfig.isEngineSaveBitmap()) {
                String str = engineConfig.getEngineSavePath();
                str += "/" + System.currentTimeMillis();
                str += "(" + framingRect.left + "_" + framingRect.top + "_" + framingRect.right + "_" + framingRect.bottom + ")";
                str += ".jpg";
                trecapi.TR_SaveImage(str);
            }
            // Uses the same engine edge check as the bank-card path; the value goes to the finder
            // overlay even when no OCR follows.
            int ret = trecapi.TR_BankJudgeExist4Margin(framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
            finderView.setAlignmentLine(ret);
            DebugLog.info("finded ret:" + ret);
            // 只有边框检测结果满足这些值时才进行识别
            if (ret == 15 || ret == 7 || ret == 11 || ret == 13){
                TStatus recStatus = trecapi.TR_RECOCR();
                DebugLog.info("recStatus:" + recStatus);
                // The 400 path frees the image itself because it returns before the shared free.
                if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
                    result = new DecodeResult();
                    result.getInfoCollection().setCode(400);
                    result.getInfoCollection().setDesc("信息检验失败");
                    trecapi.TR_FreeImage();
                    return result;
                } else if (trecapi.TR_GetCardNumState() == TStatus.TR_FAIL) {
                    DebugLog.info("status check faild");
                } else if (recStatus != null && recStatus == TStatus.TR_OK) {
                    // info is the engine's whole OCR text, used as allinfo instead of a string
                    // built from the fields.
                    String code = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_CODE),
                            name = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_NAME),
                            type = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_TYPE),
                            addr = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_ADDR),
                            person = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_PERSON),
                            captial = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_CAPTIAL),
                            time = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_DATE),
                            period = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_PERIOD),
                            company = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_ISSUE),
                            info = trecapi.TR_GetOCRStringBuf();

                    String jsonInfo = trecapi.TR_GetJsonStringBuffer();

                    // Either code or name suffices; fields the engine returns as null are stored
                    // by setFieldString as its placeholder message.
                    if (code != null || name != null) {
                        result = new DecodeResult();
                        result.getInfoCollection().setFramingRectIntArr(new int[]{framingRect.left, framingRect.top, framingRect.right, framingRect
                                .bottom});
                        result.getInfoCollection().setFieldString(TFieldID.BLIC_CODE, code);
                        result.getInfoCollection().setFieldString(TFieldID.BLIC_NAME, name);
                        result.getInfoCollection().setFieldString(TFieldID.BLIC_TYPE, type);
                        result.getInfoCollection().setFieldString(TFieldID.BLIC_ADDR, addr);
                        result.getInfoCollection().setFieldString(TFieldID.BLIC_PERSON, person);
                        result.getInfoCollection().setFieldString(TFieldID.BLIC_CAPTIAL, captial);
                        result.getInfoCollection().setFieldString(TFieldID.BLIC_DATE, time);
                        result.getInfoCollection().setFieldString(TFieldID.BLIC_PERIOD, period);
                        result.getInfoCollection().setFieldString(TFieldID.BLIC_ISSUE, company);
                        // setAllinfo does no null check, so a null whole-text result is stored as
                        // null.
                        result.getInfoCollection().setAllinfo(info);
                        result.getInfoCollection().setJsonInfo(jsonInfo);
                        // Only the input bitmap is attached; no field image is set.
                        result.setBitmap(bitmap);

                        result.getInfoCollection().setCode(200);
                        result.getInfoCollection().setDesc("识别完成");
                    }
                }
            }
            // Shared free for every path after a successful load except the 400 return.
            trecapi.TR_FreeImage();
            return result;
        }
        // Reached only after a failed load; result is null.
        return result;
    }

    @Override
    public DecodeResult decodeByPicture(Bitmap bitmap, Rect framingRect, FinderView finderView, Context mContext, TRECAPI trecapi, EngineConfig engineConfig) {
        result = null;
        if (trecapi.TR_LoadMemBitMap(bitmap) == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
        } else {
            if (engineConfig.isEngineSaveBitmap()) {
                String str = engineConfig.getEngineSavePath();
                str += "/" + System.currentTimeMillis();
                str += ".jpg";
                trecapi.TR_SaveImage(str);
            }
            // No edge check and no card-number state check when decoding a still picture.
            TStatus recStatus = trecapi.TR_RECOCR();
            if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
                result = new DecodeResult();
                result.getInfoCollection().setCode(400);
                result.getInfoCollection().setDesc("信息检验失败");
                trecapi.TR_FreeImage();
                return result;
            }
            // Any other status, including null, leads to the code-0 branch.
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                String code = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_CODE),
                        name = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_NAME),
                        type = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_TYPE),
                        addr = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_ADDR),
                        person = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_PERSON),
                        captial = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_CAPTIAL),
                        time = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_DATE),
                        period = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_PERIOD),
                        company = trecapi.TR_GetOCRFieldStringBuf(TFieldID.BLIC_ISSUE),
                        info = trecapi.TR_GetOCRStringBuf();

                String jsonInfo = trecapi.TR_GetJsonStringBuffer();

                // Both key fields missing gives a code-0 failure result rather than null.
                if (code == null && name == null) {
                    result = new DecodeResult();
                    result.getInfoCollection().setCode(0);
                    result.getInfoCollection().setDesc("识别失败");
                } else {
                    result = new DecodeResult();
                    result.getInfoCollection().setFieldString(TFieldID.BLIC_CODE, code);
                    result.getInfoCollection().setFieldString(TFieldID.BLIC_NAME, name);
                    result.getInfoCollection().setFieldString(TFieldID.BLIC_TYPE, type);
                    result.getInfoCollection().setFieldString(TFieldID.BLIC_ADDR, addr);
                    result.getInfoCollection().setFieldString(TFieldID.BLIC_PERSON, person);
                    result.getInfoCollection().setFieldString(TFieldID.BLIC_CAPTIAL, captial);
                    result.getInfoCollection().setFieldString(TFieldID.BLIC_DATE, time);
                    result.getInfoCollection().setFieldString(TFieldID.BLIC_PERIOD, period);
                    result.getInfoCollection().setFieldString(TFieldID.BLIC_ISSUE, company);
                    result.getInfoCollection().setAllinfo(info);
                    result.getInfoCollection().setJsonInfo(jsonInfo);
                    // The rectangle is recorded only when decoding inside the rect is off for take
                    // mode.
                    if (!engineConfig.isDecodeInRectOfTakeMode()) {
                        result.getInfoCollection().setFramingRectIntArr(new int[]{framingRect.left, framingRect.top, framingRect.right, framingRect
                                .bottom});
                    }
                    result.setBitmap(bitmap);

                    result.getInfoCollection().setCode(200);
                    result.getInfoCollection().setDesc("识别完成");
                }
            } else {
                // Non-OK OCR status, other than 400, gives a code-0 result.
                result = new DecodeResult();
                result.getInfoCollection().setCode(0);
                result.getInfoCollection().setDesc("识别失败");
            }
            // Frees the engine image for every branch that reaches here.
            trecapi.TR_FreeImage();
            return result;
        }
        // Reached only when the engine rejected the bitmap; result is null.
        return result;
    }
}
