/*
 * Recognizes a passport in a bitmap through the TRECAPI engine and fills a DecodeResult with
 * eleven passport fields plus the full text and JSON output. The flow matches the bank card
 * engine: load the bitmap, save the image if the config asks for it, run TR_RECOCR, read the
 * fields, and call TR_FreeImage before returning on every path after a successful load.
 * decodeByBitmap also uses TR_BankJudgeExist4Margin and TR_GetCardNumState to gate recognition and
 * returns null on any failure. decodeByPicture returns code 0 instead. Both methods need the
 * passport number and the name to be non-null before they build a successful result.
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

public class PassportEngine implements RecognitionEngine{

    private static final String TAG = PassportEngine.class.getSimpleName();

    /**
     * Holds the result built by the current call; each decode method clears it first, so any path
     * that returns before building one returns null.
     */
    DecodeResult result = null;
    /**
     * Per-frame decode. Returns null on a failed load, an alignment value outside the accepted
     * set, TR_FAIL from TR_GetCardNumState, a non-TR_OK recognition, or a missing passport number
     * or name. Returns code 400 on ERR_HTTP_RECEIVE_400, and code 200 with the fields, the framing
     * rectangle and the bitmap on success.
     */
    @Override
    public DecodeResult decodeByBitmap(Bitmap bitmap, Rect framingRect ,FinderView finderView, Context context, TRECAPI trecapi, EngineConfig engineConfig) {
        result = null;

        //加载图片到引擎
        TStatus state = trecapi.TR_LoadMemBitMap(bitmap);
        // A failed load ends the call with null before any engine call that works on an image.
        if (state == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }


        if (engineConfig.isEngineSaveBitmap()) {
            // The file name joins the time in milliseconds with the rectangle; for example, time
            // 1000 and a rectangle of 10, 20, 300, 200 give <path>/1000(10_20_300_200).jpg.
            trecapi.TR_SaveImage(engineConfig.getEngineSavePath() +  "/" + System.currentTimeMillis() + "(" + framingRect.left + "_" + framingRect.top + "_" + framingRect.right + "_" + framingRect.bottom + ")" + ".jpg");
        }

        final int ret = trecapi.TR_BankJudgeExist4Margin(framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
        // The alignment value goes to the FinderView before the check below, so the overlay
        // changes on every frame, even when no recognition follows.
        finderView.setAlignmentLine(ret);
        DebugLog.info("finded ret:" + ret);

        //只有这些对齐结果才进行识别
        if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {

            // Recognition runs only for alignment values 15, 7, 11 or 13; any other value frees
            // the image and returns null.
            TStatus recStatus = trecapi.TR_RECOCR();
            DebugLog.info("recStatus:" + recStatus);

            /*返回400, 信息检验失败*/
            if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
                // A 400 result has only a code and a description; no fields, rectangle or bitmap
                // are attached.
                result = new DecodeResult();
                result.getInfo().setCode(400);
                result.getInfo().setDesc("\u4fe1\u606f\u68c0\u9a8c\u5931\u8d25");
                //释放引擎中的图片
                trecapi.TR_FreeImage();
                return result;
            }


            // Checked only after the 400 case, so a 400 response wins over a failing state here;
            // TR_FAIL returns null, because result is still cleared.
            TStatus status = trecapi.TR_GetCardNumState();
            if (status == TStatus.TR_FAIL) {
                DebugLog.info("status check faild");
                //释放引擎中的图片
                trecapi.TR_FreeImage();
                return result;
            }

            // Fields are read only on TR_OK; any other status, including null, leaves result null.
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                String pasNo = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_PASNO);
                String name = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_NAME);
                String sex    = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_SEX);
                String idCard = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_IDCARDNUM);
                String birth = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_BIRTH);
                String placeOfBirth = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_PLACE_BIRTH);
                String dateOfIssue  = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_DATE_ISSUE);
                String dateOfExpiry  = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_DATE_EXPIRY);
                String placeOfIssue  = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_PLACE_ISSUE);
                String nationOrName = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_NATION_NAME);
                String macRecoLine   = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_MACHINE_RCODE);
                String alllInfo = trecapi.TR_GetOCRStringBuf();
                String jsonInfo = trecapi.TR_GetJsonStringBuffer();

                // Both the passport number and the name must be present, which is stricter than
                // the bank card check that accepts either one; the other nine fields may be null
                // and are stored as they are.
                if (pasNo != null && name != null) {
                    result = new DecodeResult();
                    result.getInfo().setFramingRectIntArr(new int[]{
                            framingRect.left,
                            framingRect.top,
                            framingRect.right,
                            framingRect.bottom
                    });

                    result.getInfo().setFieldString(TFieldID.PAS_PASNO, pasNo);
                    result.getInfo().setFieldString(TFieldID.PAS_NAME, name);
                    result.getInfo().setFieldString(TFieldID.PAS_SEX, sex);
                    result.getInfo().setFieldString(TFieldID.PAS_IDCARDNUM, idCard);
                    result.getInfo().setFieldString(TFieldID.PAS_BIRTH, birth);
                    result.getInfo().setFieldString(TFieldID.PAS_PLACE_BIRTH, placeOfBirth);
                    result.getInfo().setFieldString(TFieldID.PAS_DATE_ISSUE, dateOfIssue);
                    result.getInfo().setFieldString(TFieldID.PAS_DATE_EXPIRY, dateOfExpiry);
                    result.getInfo().setFieldString(TFieldID.PAS_PLACE_ISSUE, placeOfIssue);
                    result.getInfo().setFieldString(TFieldID.PAS_NATION_NAME, nationOrName);
                    result.getInfo().setFieldString(TFieldID.PAS_MACHINE_RCODE, macRecoLine);

                    result.getInfo().setAllinfo(alllInfo);
                    result.getInfo().setJsonInfo(jsonInfo);
                    // The bitmap passed in by the caller is attached to the result, and the
                    // framing rectangle is stored as left, top, right, bottom.
                    result.setBitmap(bitmap);
                    result.getInfo().setCode(200);
                    result.getInfo().setDesc("\u8bc6\u522b\u5b8c\u6210");
                }
            }

        }

        //释放引擎中的图片
        trecapi.TR_FreeImage();
        // Reached after success, a skipped alignment or an incomplete read; TR_FreeImage above has
        // run on each of these paths.
        return result;
    }


    /**
     * Single-picture decode. It has no alignment or card number state check. A failed load returns
     * null; every later failure returns a result with code 0 and a description.
     */
    @Override
    public DecodeResult decodeByPicture(Bitmap bitmap, Rect framingRect ,FinderView finderView,Context context, TRECAPI trecapi, EngineConfig engineConfig) {
        result = null;

        //加载图片到引擎
        TStatus state = trecapi.TR_LoadMemBitMap(bitmap);
        if (state == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }


        if (engineConfig.isEngineSaveBitmap()) {
            // The name holds only the time in milliseconds, for example <path>/1000.jpg, with no
            // rectangle in it.
            trecapi.TR_SaveImage(engineConfig.getEngineSavePath() +  "/" + System.currentTimeMillis() + ".jpg");
        }

        TStatus recStatus = trecapi.TR_RECOCR();
        /*返回400, 信息检验失败*/
        if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
            result = new DecodeResult();
            result.getInfo().setCode(400);
            result.getInfo().setDesc("\u4fe1\u606f\u68c0\u9a8c\u5931\u8d25");
            //释放引擎中的图片
            trecapi.TR_FreeImage();
            return result;
        }

        // Any recognition status other than TR_OK and ERR_HTTP_RECEIVE_400 falls to the outer else
        // and gets code 0.
        if (recStatus != null && recStatus == TStatus.TR_OK) {
            String pasNo = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_PASNO);
            String name = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_NAME);
            String sex    = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_SEX);
            String idCard = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_IDCARDNUM);
            String birth = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_BIRTH);
            String placeOfBirth = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_PLACE_BIRTH);
            String dateOfIssue  = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_DATE_ISSUE);
            String dateOfExpiry  = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_DATE_EXPIRY);
            String placeOfIssue  = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_PLACE_ISSUE);
            String nationOrName = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_NATION_NAME);
            String macRecoLine   = trecapi.TR_GetOCRFieldStringBuf(TFieldID.PAS_MACHINE_RCODE);
            String alllInfo = trecapi.TR_GetOCRStringBuf();
            String jsonInfo = trecapi.TR_GetJsonStringBuffer();

            // As in the per-frame path, the passport number and the name are both required; if
            // either is null, the else branch reports code 0.
            if (pasNo != null && name != null) {
                result = new DecodeResult();

                result.getInfo().setFieldString(TFieldID.PAS_PASNO, pasNo);
                result.getInfo().setFieldString(TFieldID.PAS_NAME, name);
                result.getInfo().setFieldString(TFieldID.PAS_SEX, sex);
                result.getInfo().setFieldString(TFieldID.PAS_IDCARDNUM, idCard);
                result.getInfo().setFieldString(TFieldID.PAS_BIRTH, birth);
                result.getInfo().setFieldString(TFieldID.PAS_PLACE_BIRTH, placeOfBirth);
                result.getInfo().setFieldString(TFieldID.PAS_DATE_ISSUE, dateOfIssue);
                result.getInfo().setFieldString(TFieldID.PAS_DATE_EXPIRY, dateOfExpiry);
                result.getInfo().setFieldString(TFieldID.PAS_PLACE_ISSUE, placeOfIssue);
                result.getInfo().setFieldString(TFieldID.PAS_NATION_NAME, nationOrName);
                result.getInfo().setFieldString(TFieldID.PAS_MACHINE_RCODE, macRecoLine);


                result.getInfo().setAllinfo(alllInfo);
                result.getInfo().setJsonInfo(jsonInfo);
                // The rectangle is stored only when isDecodeInRectOfTakeMode is false; when it is
                // true, the result leaves the rectangle unset.
                if (!engineConfig.isDecodeInRectOfTakeMode()) {
                    result.getInfo().setFramingRectIntArr(new int[]{
                            framingRect.left,
                            framingRect.top,
                            framingRect.right,
                            framingRect.bottom
                    });
                }


                result.setBitmap(bitmap);
                result.getInfo().setCode(200);
                result.getInfo().setDesc("\u8bc6\u522b\u5b8c\u6210");
            } else {
                result = new DecodeResult();
                result.getInfo().setCode(0);
                result.getInfo().setDesc("\u8bc6\u522b\u5931\u8d25");
            }
        } else {
            // Covers every status other than TR_OK and ERR_HTTP_RECEIVE_400, including null, with
            // the same code 0 as a read without a passport number or name.
            result = new DecodeResult();
            result.getInfo().setCode(0);
            result.getInfo().setDesc("\u8bc6\u522b\u5931\u8d25");
        }

        //释放引擎中的图片
        trecapi.TR_FreeImage();
        // Every path that reaches here has called TR_FreeImage, and result is never null at this
        // point, unlike in decodeByBitmap.
        return result;
    }
}
