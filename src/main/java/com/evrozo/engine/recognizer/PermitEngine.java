/*
 * Reads EEP card fields from a camera bitmap through the TRECAPI engine, in an aligned and a free
 * mode. Both methods load the bitmap, may save it, run TR_RECOCR and copy seven EEP fields plus
 * the whole-text and JSON buffers into a DecodeResult. They free the engine image before each
 * return that follows a load that did not return TR_FAIL. The aligned mode first runs the edge
 * check, reports it to the FinderView and recognises only for four values. It also stops on a
 * TR_FAIL number state. The free mode skips both checks and turns a missing number or a non-OK
 * status into a code-0 result.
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
 * EEP 证件识别引擎
 */
public class PermitEngine implements RecognitionEngine {

    private static final String TAG = PermitEngine.class.getSimpleName();
    /**
     * Reset to null at the start of each call; the aligned mode returns it still null on every
     * early exit except the 400 case.
     */
    DecodeResult result = null;

    /**
     * 对齐识别
     */
    @Override
    public DecodeResult decodeByBitmap(Bitmap mSrcBitmap, Rect recognizerRect, FinderView finderView, Context mContext, TRECAPI engine, EngineConfig engineConfig) {
        result = null;
        // 加载位图
        TStatus ret = engine.TR_LoadMemBitMap(mSrcBitmap);
        // Only TR_FAIL aborts here, returning null with no TR_FreeImage call; any other status
        // proceeds.
        if (ret == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
        } else {
            // 保存内存中的图像，一般用于调试
            if (engineConfig.isEngineSaveBitmap()) {
                // The name is the millisecond timestamp plus the rectangle edges, e.g.
                // "<millis>(40_120_680_520).jpg" for left 40, top 120, right 680, bottom 520.
                engine.TR_SaveImage(engineConfig.getEngineSavePath() + "/" + System.currentTimeMillis() + "(" + recognizerRect.left + "_" + recognizerRect.top + "_" + recognizerRect.right + "_" + recognizerRect.bottom + ").jpg");
            }
            /*
             * 对齐模式下，每次识别之前需要判断定位框的位置是否匹配，判断是用方法【TR_BankJudgeExist4Margin】
			 */
            int alignDir = engine.TR_BankJudgeExist4Margin(recognizerRect.left, recognizerRect.top, recognizerRect.right, recognizerRect.bottom);
            // The FinderView gets every edge-check value, including those that block recognition.
            finderView.setAlignmentLine(alignDir);
            DebugLog.info("finded ret:" + alignDir);
            // Any value outside these four skips recognition, frees the image and returns null.
            if (alignDir == 15 || alignDir == 7 || alignDir == 11 || alignDir == 13) {
                // 开始识别
                TStatus recStatus = engine.TR_RECOCR();
                DebugLog.info("recStatus:" + recStatus);
                // A 400 status frees the image and returns code 400 with the verification-failed
                // description at once.
                if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
                    result = new DecodeResult();
                    result.getCardInfo().setCode(400);
                    result.getCardInfo().setDesc("信息检验失败");
                    engine.TR_FreeImage();
                    return result;
                }
                // The number state is queried right after TR_RECOCR, before its status is checked.
                // Only TR_FAIL stops here, freeing the image and returning the still-null result.
                // A null or other state goes on.
                TStatus recordStatus = engine.TR_GetCardNumState();
                if (recordStatus != null && recordStatus == TStatus.TR_FAIL) {
                    DebugLog.info("status check faild");
                    engine.TR_FreeImage();
                    return result;
                }
                // 获取到识别信息
                if (recStatus != null && recStatus == TStatus.TR_OK) {
                    // 获取各字段
                    String eep_num = engine.TR_GetOCRFieldStringBuf(TFieldID.EEP_NUM);
                    String eep_name = engine.TR_GetOCRFieldStringBuf(TFieldID.EEP_NAME);
                    String eep_birth = engine.TR_GetOCRFieldStringBuf(TFieldID.EEP_BIRTH);
                    String eep_sex = engine.TR_GetOCRFieldStringBuf(TFieldID.EEP_SEX);
                    String eep_period = engine.TR_GetOCRFieldStringBuf(TFieldID.EEP_PERIOD);
                    String eep_place_issue = engine.TR_GetOCRFieldStringBuf(TFieldID.EEP_PLACE_ISSUE);
                    String eep_machine_rcode = engine.TR_GetOCRFieldStringBuf(TFieldID.EEP_MACHINE_RCODE);
                    String all_Info = engine.TR_GetOCRStringBuf();
                    String json_Info = engine.TR_GetJsonStringBuffer();
                    // Only a null number leaves result null; an empty string still yields code
                    // 200.
                    if (eep_num != null) {
                        result = new DecodeResult();
                        // Stored in left, top, right, bottom order.
                        result.getCardInfo().setFramingRectIntArr(new int[]{recognizerRect.left, recognizerRect.top, recognizerRect.right, recognizerRect.bottom});
                        result.getCardInfo().setFieldString(TFieldID.EEP_NUM, eep_num);
                        result.getCardInfo().setFieldString(TFieldID.EEP_NAME, eep_name);
                        result.getCardInfo().setFieldString(TFieldID.EEP_BIRTH, eep_birth);
                        result.getCardInfo().setFieldString(TFieldID.EEP_SEX, eep_sex);
                        result.getCardInfo().setFieldString(TFieldID.EEP_PERIOD, eep_period);
                        result.getCardInfo().setFieldString(TFieldID.EEP_PLACE_ISSUE, eep_place_issue);
                        result.getCardInfo().setFieldString(TFieldID.EEP_MACHINE_RCODE, eep_machine_rcode);
                        result.getCardInfo().setAllinfo(all_Info);
                        result.getCardInfo().setJsonInfo(json_Info);
                        result.setBitmap(mSrcBitmap);
                        result.getCardInfo().setCode(200);
                        result.getCardInfo().setDesc("识别完成");
                    }
                }
            }
            // 释放内存地址，每次识别结束之后都需要释放内存
            engine.TR_FreeImage();
            // Frees the image on every path that reaches here, whether result is null or filled.
            return result;
        }
        // Reached only after TR_FAIL, returning null.
        return result;
    }

    /**
     * 非对齐识别
     */
    @Override
    public DecodeResult decodeByPicture(Bitmap mSrcBitmap, Rect recognizerRect, FinderView finderView, Context mContext, TRECAPI engine, EngineConfig engineConfig) {
        result = null;
        // 加载位图
        TStatus ret = engine.TR_LoadMemBitMap(mSrcBitmap);
        // TR_FAIL returns null without freeing; any other load status goes on to recognition.
        if (ret == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
        } else {
            // 保存内存中的图像，一般用于调试
            if (engineConfig.isEngineSaveBitmap()) {
                // In this mode the file name is just the millisecond timestamp.
                engine.TR_SaveImage(engineConfig.getEngineSavePath() + "/" + System.currentTimeMillis() + ".jpg");
            }
            /*
             * 非对齐模式下，识别之前不需要判断定位框的位置是否匹配
			 */
            TStatus recStatus = engine.TR_RECOCR();
            // Recognition runs with no edge check or number-state check. A 400 status still
            // returns code 400 after freeing the image.
            if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
                result = new DecodeResult();
                result.getCardInfo().setCode(400);
                result.getCardInfo().setDesc("信息检验失败");
                engine.TR_FreeImage();
                return result;
            }
            // 获取到识别信息
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                // 获取各字段
                String eep_num = engine.TR_GetOCRFieldStringBuf(TFieldID.EEP_NUM);
                String eep_name = engine.TR_GetOCRFieldStringBuf(TFieldID.EEP_NAME);
                String eep_birth = engine.TR_GetOCRFieldStringBuf(TFieldID.EEP_BIRTH);
                String eep_sex = engine.TR_GetOCRFieldStringBuf(TFieldID.EEP_SEX);
                String eep_period = engine.TR_GetOCRFieldStringBuf(TFieldID.EEP_PERIOD);
                String eep_place_issue = engine.TR_GetOCRFieldStringBuf(TFieldID.EEP_PLACE_ISSUE);
                String eep_machine_rcode = engine.TR_GetOCRFieldStringBuf(TFieldID.EEP_MACHINE_RCODE);
                String all_Info = engine.TR_GetOCRStringBuf();
                String json_Info = engine.TR_GetJsonStringBuffer();
                // Unlike the aligned mode, a null number here gives a code-0 result rather than
                // null.
                if (eep_num != null) {
                    result = new DecodeResult();
                    result.getCardInfo().setFieldString(TFieldID.EEP_NUM, eep_num);
                    result.getCardInfo().setFieldString(TFieldID.EEP_NAME, eep_name);
                    result.getCardInfo().setFieldString(TFieldID.EEP_BIRTH, eep_birth);
                    result.getCardInfo().setFieldString(TFieldID.EEP_SEX, eep_sex);
                    result.getCardInfo().setFieldString(TFieldID.EEP_PERIOD, eep_period);
                    result.getCardInfo().setFieldString(TFieldID.EEP_PLACE_ISSUE, eep_place_issue);
                    result.getCardInfo().setFieldString(TFieldID.EEP_MACHINE_RCODE, eep_machine_rcode);
                    result.getCardInfo().setAllinfo(all_Info);
                    result.getCardInfo().setJsonInfo(json_Info);
                    // The rectangle is attached only when isDecodeInRectOfTakeMode is false.
                    if (!engineConfig.isDecodeInRectOfTakeMode()) {
                        result.getCardInfo().setFramingRectIntArr(new int[]{recognizerRect.left, recognizerRect.top, recognizerRect.right, recognizerRect.bottom});
                    }
                    result.setBitmap(mSrcBitmap);
                    result.getCardInfo().setCode(200);
                    result.getCardInfo().setDesc("识别完成");
                } else {
                    result = new DecodeResult();
                    result.getCardInfo().setCode(0);
                    result.getCardInfo().setDesc("识别失败");
                }
            } else {
                // A null or non-OK status other than 400 also gives code 0, so every outcome after
                // a load that did not fail is non-null.
                result = new DecodeResult();
                result.getCardInfo().setCode(0);
                result.getCardInfo().setDesc("识别失败");
            }

            // 释放内存地址，每次识别结束之后都需要释放内存
            engine.TR_FreeImage();
            // Frees the loaded image after both the code-0 and the code-200 results.
            return result;
        }
        // Only reached after TR_FAIL, returning null.
        return result;
    }

}
