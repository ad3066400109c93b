/*
 * Runs a bank-card pass of the TRECAPI OCR engine over one bitmap and packs the recognized fields
 * into a DecodeResult. decodeByBitmap serves preview frames: it loads the image, optionally saves
 * it, asks the engine for an edge check inside framingRect, passes that value to the FinderView,
 * and runs OCR only for six accepted values. decodeByPicture serves a still picture: it runs OCR
 * at once and returns a code-0 result on failure where the preview path returns null. Whenever the
 * engine accepts the bitmap, each path calls TR_FreeImage before returning.
 */
package com.evrozo.engine.recognizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.syrirex.TFieldID;
import com.syrirex.TRECAPI;
import com.syrirex.TStatus;
import com.evrozo.android.cameraview.DebugLog;
import com.evrozo.android.cameraview.DecodeResult;
import com.evrozo.android.cameraview.FinderView;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.RecognitionEngine;

public class BankCardRecognizer implements RecognitionEngine {

    private static final String TAG = BankCardRecognizer.class.getSimpleName();

    /**
     * Shared by both methods; each call resets it to null and returns it, so it holds the last
     * call's outcome until the next call.
     */
    DecodeResult result = null;

    @Override
    public DecodeResult decodeByBitmap(Bitmap bitmap, Rect framingRect, FinderView finderView, Context mContext, TRECAPI trecapi, EngineConfig engineConfig) {
        // Reset so a result from an earlier frame is not returned when this frame yields nothing.
        result = null;
        // When loading fails, nothing else runs, TR_FreeImage is not called and null is returned.
        if (trecapi.TR_LoadMemBitMap(bitmap) == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
        } else {
            // Debug copy of the loaded image; a rect of (10, 20, 300, 200) gives a name such as
            // <savePath>/<millis>(10_20_300_200).jpg.
            if (engineConfig.isEngineSaveBitmap()) {
                String str = engineConfig.getEngineSavePath();
                str += "/" + System.currentTimeMillis();
                str += "(" + framingRect.left + "_" + framingRect.top + "_" + framingRect.right + "_" + framingRect.bottom + ")";
                str += ".jpg";
                trecapi.TR_SaveImage(str);
            }
            // The engine checks card edges within the framing rectangle; the same value drives the
            // finder overlay through setAlignmentLine, whether or not OCR follows.
            int ret = trecapi.TR_BankJudgeExist4Margin(framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
            finderView.setAlignmentLine(ret);
            DebugLog.info("finded ret:" + ret);
            // 只有边框检测结果满足这些值时才进行识别
            if (ret == 15 || ret == 7 || ret == 11 || ret == 13 || ret == 14 || ret == 10){
                TStatus recStatus = trecapi.TR_RECOCR();
                DebugLog.info("recStatus:" + recStatus);
                // A 400 status gives a result with only code 400 and a description, no fields; the
                // image is freed here because this early return skips the shared free further
                // down.
                if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
                    result = new DecodeResult();
                    result.getInfoCollection().setCode(400);
                    result.getInfoCollection().setDesc("信息检验失败");
                    trecapi.TR_FreeImage();
                    return result;
                } else if (trecapi.TR_GetCardNumState() == TStatus.TR_FAIL) {
                    DebugLog.info("status check faild");
                } else if (recStatus != null && recStatus == TStatus.TR_OK) {
                    String bankNum = trecapi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_NUM),
                            bankName = trecapi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_NAME),
                            bankOrgCode = trecapi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_ORGCODE),
                            bankClass = trecapi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_CLASS),
                            bankCardName = trecapi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_CARD_NAME),
                            allInfo;
                    // Built by string concatenation, so a field the engine returns as null appears
                    // as the text "null" in allInfo.
                    allInfo = "银行卡号: " + bankNum + "\n"
                            + "发卡行    : " + bankName + "\n"
                            + "机构代码: " + bankOrgCode + "\n"
                            + "卡种         : " + bankClass + "\n"
                            + "卡名         : " + bankCardName + "\n";

                    String jsonInfo = trecapi.TR_GetJsonStringBuffer();

                    /*
                     * 开始处理图片就是显示用的图片获取和转换了
                     */
                    Bitmap mBitmap = null;

                    // The cropped field image is fetched only for a non-empty input bitmap; the
                    // engine's reported size sets the decode length, and any exception leaves
                    // mBitmap null without losing the text result.
                    if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                        try {
                            byte[] byteArray = trecapi.TR_GetFieldImage(TFieldID.TBANK_IMG_STREAM);
                            int byteArraySize = trecapi.TR_GetFieldImageSize();
                            if (byteArraySize > 0 && byteArray != null && byteArray.length > 0) {
                                mBitmap = BitmapFactory
                                        .decodeByteArray(byteArray, 0,
                                                byteArraySize);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A missing card number leaves the result null even though OCR reported TR_OK;
                    // other null fields are stored by setFieldString as its placeholder message.
                    if (bankNum != null) {
                        result = new DecodeResult();
                        // A fresh array in left, top, right, bottom order, so the result does not
                        // share the caller's Rect.
                        result.getInfoCollection().setFramingRectIntArr(new int[]{framingRect.left, framingRect.top, framingRect.right, framingRect
                                .bottom});
                        result.getInfoCollection().setFieldString(TFieldID.TBANK_NUM, bankNum);
                        result.getInfoCollection().setFieldString(TFieldID.TBANK_NAME, bankName);
                        result.getInfoCollection().setFieldString(TFieldID.TBANK_ORGCODE,
                                bankOrgCode);
                        result.getInfoCollection().setFieldString(TFieldID.TBANK_CLASS, bankClass);
                        result.getInfoCollection().setFieldString(TFieldID.TBANK_CARD_NAME,
                                bankCardName);
                        result.getInfoCollection().setAllinfo(allInfo);
                        result.getInfoCollection().setJsonInfo(jsonInfo);
                        // The full input bitmap and the cropped field image travel together; the
                        // field image may be null.
                        result.setBitmap(bitmap);
                        result.setFieldBitmap(mBitmap);

                        result.getInfoCollection().setCode(200);
                        result.getInfoCollection().setDesc("识别完成");
                    }
                }
            }
            // Shared exit for every path after a successful load except the 400 return.
            trecapi.TR_FreeImage();
            return result;
        }
        // Reached only when TR_LoadMemBitMap failed, so result is still null.
        return result;
    }

    @Override
    public DecodeResult decodeByPicture(Bitmap bitmap, Rect framingRect, FinderView finderView, Context mContext, TRECAPI trecapi, EngineConfig engineConfig) {
        // Reset so a failed load returns null instead of an earlier result.
        result = null;
        if (trecapi.TR_LoadMemBitMap(bitmap) == TStatus.TR_FAIL) {
                DebugLog.info("engine load bitmap faild");
        } else {
            // Still pictures are saved without rect coordinates in the name, such as
            // <savePath>/<millis>.jpg.
            if (engineConfig.isEngineSaveBitmap()) {
                String str = engineConfig.getEngineSavePath();
                str += "/" + System.currentTimeMillis();
                str += ".jpg";
                trecapi.TR_SaveImage(str);
            }
            // No edge check and no card-number state check on this path; OCR runs on the whole
            // loaded image.
            TStatus recStatus = trecapi.TR_RECOCR();
            if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
                result = new DecodeResult();
                result.getInfoCollection().setCode(400);
                result.getInfoCollection().setDesc("信息检验失败");
                trecapi.TR_FreeImage();
                return result;
            }
            // Anything other than TR_OK, including null, falls to the code-0 branch below.
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                String bankNum = trecapi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_NUM),
                        bankName = trecapi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_NAME),
                        bankOrgCode = trecapi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_ORGCODE),
                        bankClass = trecapi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_CLASS),
                        bankCardName = trecapi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_CARD_NAME),
                        allInfo;
                allInfo = "银行卡号: " + bankNum + "\n"
                        + "发卡行    : " + bankName + "\n"
                        + "机构代码: " + bankOrgCode + "\n"
                        + "卡种         : " + bankClass + "\n"
                        + "卡名         : " + bankCardName + "\n";

                String jsonInfo = trecapi.TR_GetJsonStringBuffer();

                /*
                 * 开始处理图片就是显示用的图片获取和转换了
                 */
                Bitmap mBitmap = null;

                if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                    try {
                        byte[] byteArray = trecapi.TR_GetFieldImage(TFieldID.TBANK_IMG_STREAM);
                        int byteArraySize = trecapi.TR_GetFieldImageSize();
                        if (byteArraySize > 0 && byteArray != null && byteArray.length > 0) {
                            mBitmap = BitmapFactory
                                    .decodeByteArray(byteArray, 0,
                                            byteArraySize);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The card number decides success here as in decodeByBitmap, but a missing number
                // yields a code-0 result rather than null.
                if (bankNum != null) {
                    result = new DecodeResult();
                    result.getInfoCollection().setFieldString(TFieldID.TBANK_NUM, bankNum);
                    result.getInfoCollection().setFieldString(TFieldID.TBANK_NAME, bankName);
                    result.getInfoCollection().setFieldString(TFieldID.TBANK_ORGCODE,
                            bankOrgCode);
                    result.getInfoCollection().setFieldString(TFieldID.TBANK_CLASS, bankClass);
                    result.getInfoCollection().setFieldString(TFieldID.TBANK_CARD_NAME,
                            bankCardName);
                    result.getInfoCollection().setAllinfo(allInfo);
                    result.getInfoCollection().setJsonInfo(jsonInfo);
                    // The rectangle is stored only when decoding inside the rect is off for take
                    // mode; otherwise it is not set here.
                    if (!engineConfig.isDecodeInRectOfTakeMode()) {
                        result.getInfoCollection().setFramingRectIntArr(new int[]{framingRect.left, framingRect.top, framingRect.right, framingRect
                                .bottom});
                    }
                    result.setBitmap(bitmap);
                    result.setFieldBitmap(mBitmap);

                    result.getInfoCollection().setCode(200);
                    result.getInfoCollection().setDesc("识别完成");
                } else {
                    // Code 0 with a failure description marks an OCR pass that gave no card
                    // number.
                    result = new DecodeResult();
                    result.getInfoCollection().setCode(0);
                    result.getInfoCollection().setDesc("识别失败");
                }
            } else {
                // Any OCR status other than TR_OK or the 400 status also ends in a code-0 result.
                result = new DecodeResult();
                result.getInfoCollection().setCode(0);
                result.getInfoCollection().setDesc("识别失败");
            }
            // Frees the engine image on the paths that reach here; the 400 branch frees it itself.
            trecapi.TR_FreeImage();
            return result;
        }
        // Reached only after a failed load; result is still null.
        return result;
    }
}
