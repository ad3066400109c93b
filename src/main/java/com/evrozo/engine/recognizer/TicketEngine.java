/*
 * Runs the ticket recognizer of a TRECAPI instance on one bitmap and packs the recognized ticket
 * fields into a DecodeResult. It has two modes. The live-frame mode first asks the engine whether
 * the document fills the finder rectangle. The still-picture mode recognizes at once. Both modes
 * load the bitmap into the engine, optionally save it, run OCR, read every ticket field plus the
 * full text and the JSON buffer, and free the engine image before returning. The result field is
 * shared by both methods and is reset at the start of each call.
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

/**
 * 票据识别引擎
 */
public class TicketEngine implements RecognitionEngine {
    private static final String TAG = TicketEngine.class.getSimpleName();
    /**
     * Holds the value returned by the last decode call. Each method sets it to null first, so a
     * value left from an earlier frame is never handed back by a later call.
     */
    DecodeResult result = null;

    /**
     * Returns null when the load fails, when the margin check gives any value other than the four
     * accepted ones, when OCR is neither TR_OK nor the 400 error, when the card-number state check
     * fails, or when both card number and name are null. A 400 status from OCR gives a result with
     * code 400 instead.
     */
    @Override
    public DecodeResult decodeByBitmap(Bitmap bitmap, Rect frameRect, FinderView finderView, Context act, TRECAPI mTRECAPI, EngineConfig config) {
        result = null;
        // The bitmap must be loaded before any other engine call. On failure the method returns at
        // once, without saving or calling TR_FreeImage.
        TStatus ret = mTRECAPI.TR_LoadMemBitMap(bitmap);
        if (ret == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }
        if (config.isEngineSaveBitmap()) {
            // The file name carries the time in milliseconds and the frame edges, so a rect of
            // 10,20,300,200 is saved as the save path plus "/<millis>(10_20_300_200).jpg".
            mTRECAPI.TR_SaveImage(config.getEngineSavePath() + "/" + System.currentTimeMillis()
                    + "(" + frameRect.left + "_" + frameRect.top + "_" + frameRect.right + "_" + frameRect.bottom + ").jpg");
        }
        int findResult = mTRECAPI.TR_BankJudgeExist4Margin(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
        // The finder view gets the raw margin value on every frame, before the decision to
        // recognize, so the overlay is updated even when no OCR runs.
        finderView.setAlignmentLine(findResult);
        DebugLog.info("finded ret:" + findResult);
        // Only these four margin values lead to OCR. For any other value the image is freed and
        // null is returned.
        if (findResult == 15 || findResult == 7 || findResult == 11 || findResult == 13) {
            TStatus ocrResult = mTRECAPI.TR_RECOCR();
            DebugLog.info("recStatus:" + ocrResult);
            if (ocrResult == TStatus.ERR_HTTP_RECEIVE_400) {
                result = new DecodeResult();
                result.getInfo().setCode(400);
                result.getInfo().setDesc("信息检验失败");
                mTRECAPI.TR_FreeImage();
                return result;
            }
            // This state check runs for every OCR status other than 400. A TR_FAIL here ends the
            // call with null even when OCR succeeded.
            ret = mTRECAPI.TR_GetCardNumState();
            if (ret == TStatus.TR_FAIL) {
                DebugLog.info("status check faild");
                mTRECAPI.TR_FreeImage();
                return result;
            }
            if (ocrResult != null && ocrResult == TStatus.TR_OK) {
                //扫描结果
                String START = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_START);
                String NUM = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_NUM);
                String END = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_END);
                String TIME = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_TIME);
                String SEAT = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_SEAT);
                String NAME = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_NAME);
                String PRICE = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_PRICE);
                String SEATCLASS = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_SEATCLASS);
                String CARDNUM = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_CARDNUM);
                String ALLINFO = mTRECAPI.TR_GetOCRStringBuf();
                String JSONInfo = mTRECAPI.TR_GetJsonStringBuffer();
                // A frame counts as recognized if either the card number or the name was read. The
                // other fields may still be null and are stored as they are.
                if (CARDNUM != null || NAME != null) {
                    result = new DecodeResult();
                    result.getInfo().setFramingRectIntArr(new int[]{frameRect.left, frameRect.top, frameRect.right, frameRect.bottom});
                    result.getInfo().setFieldString(TFieldID.TIC_START, START);
                    result.getInfo().setFieldString(TFieldID.TIC_NUM, NUM);
                    result.getInfo().setFieldString(TFieldID.TIC_END, END);
                    result.getInfo().setFieldString(TFieldID.TIC_TIME, TIME);
                    result.getInfo().setFieldString(TFieldID.TIC_SEAT, SEAT);
                    result.getInfo().setFieldString(TFieldID.TIC_NAME, NAME);
                    result.getInfo().setFieldString(TFieldID.TIC_PRICE, PRICE);
                    result.getInfo().setFieldString(TFieldID.TIC_SEATCLASS, SEATCLASS);
                    result.getInfo().setFieldString(TFieldID.TIC_CARDNUM, CARDNUM);
                    result.getInfo().setAllinfo(ALLINFO);
                    result.getInfo().setJsonInfo(JSONInfo);
                    result.setBitmap(bitmap);
                    result.getInfo().setCode(200);
                    result.getInfo().setDesc("识别完成");
                }
            }
        }
        mTRECAPI.TR_FreeImage();
        return result;
    }

    /**
     * Unlike the live mode, there is no margin check and no card-number state check. After a
     * successful load the method never returns null: success gives code 200, a 400 status gives
     * code 400, and an OCR failure or a missing card number and name gives code 0.
     */
    @Override
    public DecodeResult decodeByPicture(Bitmap bitmap, Rect frameRect, FinderView finderView, Context context, TRECAPI mTRECAPI, EngineConfig config) {
        result = null;
        TStatus ret = mTRECAPI.TR_LoadMemBitMap(bitmap);
        if (ret == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }
        if (config.isEngineSaveBitmap()) {
            mTRECAPI.TR_SaveImage(config.getEngineSavePath() + "/" + System.currentTimeMillis() + ".jpg");
        }
        TStatus ocrResult = mTRECAPI.TR_RECOCR();

        if (ocrResult == TStatus.ERR_HTTP_RECEIVE_400) {
            result = new DecodeResult();
            result.getInfo().setCode(400);
            result.getInfo().setDesc("信息检验失败");
            mTRECAPI.TR_FreeImage();
            return result;
        }
        if (ocrResult != null && ocrResult == TStatus.TR_OK) {
            //扫描结果
            String START = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_START);
            String NUM = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_NUM);
            String END = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_END);
            String TIME = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_TIME);
            String SEAT = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_SEAT);
            String NAME = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_NAME);
            String PRICE = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_PRICE);
            String SEATCLASS = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_SEATCLASS);
            String CARDNUM = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.TIC_CARDNUM);
            String ALLINFO = mTRECAPI.TR_GetOCRStringBuf();
            String JSONInfo = mTRECAPI.TR_GetJsonStringBuffer();
            if (CARDNUM == null && NAME == null) {
                result = new DecodeResult();
                result.getInfo().setCode(0);
                result.getInfo().setDesc("识别失败");
            } else {
                result = new DecodeResult();
                result.getInfo().setFieldString(TFieldID.TIC_START, START);
                result.getInfo().setFieldString(TFieldID.TIC_NUM, NUM);
                result.getInfo().setFieldString(TFieldID.TIC_END, END);
                result.getInfo().setFieldString(TFieldID.TIC_TIME, TIME);
                result.getInfo().setFieldString(TFieldID.TIC_SEAT, SEAT);
                result.getInfo().setFieldString(TFieldID.TIC_NAME, NAME);
                result.getInfo().setFieldString(TFieldID.TIC_PRICE, PRICE);
                result.getInfo().setFieldString(TFieldID.TIC_SEATCLASS, SEATCLASS);
                result.getInfo().setFieldString(TFieldID.TIC_CARDNUM, CARDNUM);
                result.getInfo().setAllinfo(ALLINFO);
                result.getInfo().setJsonInfo(JSONInfo);
                // The framing rect is stored only when the config says the take mode does not
                // decode inside the rect.
                if(!config.isDecodeInRectOfTakeMode()){
                    result.getInfo().setFramingRectIntArr(new int[]{frameRect.left, frameRect.top, frameRect.right, frameRect.bottom});
                }
                result.setBitmap(bitmap);
                result.getInfo().setCode(200);
                result.getInfo().setDesc("识别完成");
            }
        } else {
            // Covers a null status and any status other than TR_OK or the 400 error.
            result = new DecodeResult();
            result.getInfo().setCode(0);
            result.getInfo().setDesc("识别失败");
        }
        mTRECAPI.TR_FreeImage();
        return result;
    }
}
