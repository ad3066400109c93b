/*
 * Recognizes a bank card in a bitmap through the TRECAPI engine and packs the fields it reads into
 * a DecodeResult. Both decode methods load the bitmap into the engine, can save the engine's
 * image, run TR_RECOCR, read the name, number, short number, period and bank fields, and call
 * TR_FreeImage before returning on every path after a successful load. decodeByBitmap first checks
 * where the card sits inside the framing rectangle and passes that value to the FinderView; it
 * returns null when recognition is skipped or reads nothing. decodeByPicture has no placement
 * check and returns a result with code 0 on failure. Both methods reuse the result field and reset
 * it to null at the start of each call.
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

public class BankCardEngine implements RecognitionEngine{

    private static final String TAG = BankCardEngine.class.getSimpleName();

    /**
     * Holds the result built by the current call; each decode method sets it back to null first,
     * so any path that returns before building one returns null and not the previous call's value.
     */
    DecodeResult result = null;
    /**
     * Per-frame decode. Returns null when loading fails, when the alignment value is not in the
     * accepted set, when TR_GetCardNumState gives TR_FAIL, when recognition is not TR_OK, or when
     * both number and name are null. Returns code 400 on ERR_HTTP_RECEIVE_400, and code 200 with
     * the fields, the framing rectangle and the bitmap on success.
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
            // The file name joins the current time in milliseconds with the framing rectangle; for
            // example, time 1000 and a rectangle with left 10, top 20, right 300 and bottom 200
            // give <path>/1000(10_20_300_200).jpg.
            trecapi.TR_SaveImage(engineConfig.getEngineSavePath() + "/" + System.currentTimeMillis() + "(" + framingRect.left + "_" + framingRect.top + "_" + framingRect.right + "_" + framingRect.bottom + ")" + ".jpg");
        }

        final int ret = trecapi.TR_BankJudgeExist4Margin(framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
        // The alignment value reaches the FinderView before the check below, so the overlay is
        // updated on every frame, including frames that are never recognized.
        finderView.setAlignmentLine(ret);
        DebugLog.info("finded ret:" + ret);

        //只有这些对齐结果才进行识别
        if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {

            // Recognition runs only for alignment values 15, 7, 11 or 13; any other value goes
            // straight to TR_FreeImage and returns null.
            TStatus recStatus = trecapi.TR_RECOCR();
            DebugLog.info("recStatus:" + recStatus);

            /*返回400, 信息检验失败*/
            if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
                // A 400 result carries only a code and a description; no fields, rectangle or
                // bitmap are set.
                result = new DecodeResult();
                result.getInfo().setCode(400);
                result.getInfo().setDesc("\u4fe1\u606f\u68c0\u9a8c\u5931\u8d25");
                //释放引擎中的图片
                trecapi.TR_FreeImage();
                return result;
            }


            // This check follows the 400 case, so a 400 response is reported even when this state
            // would fail; TR_FAIL here returns null.
            TStatus status = trecapi.TR_GetCardNumState();
            if (status == TStatus.TR_FAIL) {
                DebugLog.info("status check faild");
                //释放引擎中的图片
                trecapi.TR_FreeImage();
                return result;
            }

            // Any status other than TR_OK, including null, leaves result null.
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                String name = trecapi.TR_GetOCRFieldStringBuf(TFieldID.SSC_NAME);
                String num = trecapi.TR_GetOCRFieldStringBuf(TFieldID.SSC_NUM);
                String shortNum = trecapi.TR_GetOCRFieldStringBuf(TFieldID.SSC_SHORTNUM);
                String period    = trecapi.TR_GetOCRFieldStringBuf(TFieldID.SSC_PERIOD);
                String bank = trecapi.TR_GetOCRFieldStringBuf(TFieldID.SSC_BANKNUM);
                String alllInfo = trecapi.TR_GetOCRStringBuf();
                String jsonInfo = trecapi.TR_GetJsonStringBuffer();

                // A number or a name is enough; the other fields may be null and are passed to
                // setFieldString as they are.
                if (num != null || name != null) {
                    result = new DecodeResult();
                    result.getInfo().setFramingRectIntArr(new int[]{
                            framingRect.left,
                            framingRect.top,
                            framingRect.right,
                            framingRect.bottom
                    });

                    result.getInfo().setFieldString(TFieldID.SSC_NAME, name);
                    result.getInfo().setFieldString(TFieldID.SSC_NUM, num);
                    result.getInfo().setFieldString(TFieldID.SSC_SHORTNUM, shortNum);
                    result.getInfo().setFieldString(TFieldID.SSC_PERIOD, period);
                    result.getInfo().setFieldString(TFieldID.SSC_BANKNUM, bank);
                    result.getInfo().setAllinfo(alllInfo);
                    result.getInfo().setJsonInfo(jsonInfo);
                    result.setBitmap(bitmap);
                    result.getInfo().setCode(200);
                    result.getInfo().setDesc("\u8bc6\u522b\u5b8c\u6210");
                }
            }

        }

        //释放引擎中的图片
        trecapi.TR_FreeImage();
        // Reached after success, after a skipped alignment or after an empty read; TR_FreeImage
        // has run on each of these paths.
        return result;
    }


    /**
     * Single-picture decode. It has no alignment or card number state check. Only a failed load
     * returns null; every later failure returns a result with code 0.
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
            // Unlike the per-frame path, the name holds only the time in milliseconds, for example
            // <path>/1000.jpg.
            trecapi.TR_SaveImage(engineConfig.getEngineSavePath() + "/" + System.currentTimeMillis() + ".jpg");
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

        if (recStatus != null && recStatus == TStatus.TR_OK) {
            String name = trecapi.TR_GetOCRFieldStringBuf(TFieldID.SSC_NAME);
            String num = trecapi.TR_GetOCRFieldStringBuf(TFieldID.SSC_NUM);
            String shortNum = trecapi.TR_GetOCRFieldStringBuf(TFieldID.SSC_SHORTNUM);
            String period    = trecapi.TR_GetOCRFieldStringBuf(TFieldID.SSC_PERIOD);
            String bank = trecapi.TR_GetOCRFieldStringBuf(TFieldID.SSC_BANKNUM);
            String alllInfo = trecapi.TR_GetOCRStringBuf();
            String jsonInfo = trecapi.TR_GetJsonStringBuffer();

            // As in the per-frame path, a number or a name is enough; when both are null, the else
            // branch reports code 0.
            if (num != null || name != null) {
                result = new DecodeResult();

                result.getInfo().setFieldString(TFieldID.SSC_NAME, name);
                result.getInfo().setFieldString(TFieldID.SSC_NUM, num);
                result.getInfo().setFieldString(TFieldID.SSC_SHORTNUM, shortNum);
                result.getInfo().setFieldString(TFieldID.SSC_PERIOD, period);
                result.getInfo().setFieldString(TFieldID.SSC_BANKNUM, bank);
                result.getInfo().setAllinfo(alllInfo);
                result.getInfo().setJsonInfo(jsonInfo);

                // The framing rectangle is stored only when isDecodeInRectOfTakeMode is false;
                // when it is true, the result carries no rectangle from this method.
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
            // Covers every recognition status other than TR_OK and ERR_HTTP_RECEIVE_400, including
            // null.
            result = new DecodeResult();
            result.getInfo().setCode(0);
            result.getInfo().setDesc("\u8bc6\u522b\u5931\u8d25");
        }

        //释放引擎中的图片
        trecapi.TR_FreeImage();
        return result;
    }
}
