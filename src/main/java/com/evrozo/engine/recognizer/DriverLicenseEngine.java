/*
 * Reads driver-licence fields from a camera bitmap through the TRECAPI engine, in two modes. Each
 * method loads the bitmap into the engine and may save the loaded image. It then runs TR_RECOCR
 * and copies each field, the whole recognised text and the JSON buffer into a DecodeResult. Every
 * path after a load that did not return TR_FAIL calls TR_FreeImage before returning.
 * decodeByBitmap first asks the engine whether the card edges sit inside the recognition
 * rectangle, passes that answer to the FinderView, and recognises only for four answer values.
 * decodeByPicture skips that check and returns a non-null result with a code whenever loading does
 * not return TR_FAIL.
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
 * 驾驶证识别引擎
 */
public class DriverLicenseEngine implements RecognitionEngine {

    private static final String TAG = DriverLicenseEngine.class.getSimpleName();
    /**
     * Holds the value the current call returns; both methods set it to null on entry, so a result
     * built for an earlier frame is not returned by a later call.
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
        // Only TR_FAIL counts as a load failure; any other status goes on to recognition. On
        // TR_FAIL the method skips TR_FreeImage and returns null.
        if (ret == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
        } else {
            // 保存内存中的图像，一般用于调试
            if (engineConfig.isEngineSaveBitmap()) {
                // The file name joins the current time in milliseconds with the rectangle edges,
                // e.g. left 40, top 120, right 680, bottom 520 gives
                // "<millis>(40_120_680_520).jpg" under the configured save path.
                engine.TR_SaveImage(engineConfig.getEngineSavePath() + "/" + System.currentTimeMillis() + "(" + recognizerRect.left + "_" + recognizerRect.top + "_" + recognizerRect.right + "_" + recognizerRect.bottom + ").jpg");
            }
            /*
             * 对齐模式下，每次识别之前需要判断定位框的位置是否匹配，判断是用方法【TR_BankJudgeExist4Margin】
			 */
            int alignDir = engine.TR_BankJudgeExist4Margin(recognizerRect.left, recognizerRect.top, recognizerRect.right, recognizerRect.bottom);
            // The FinderView receives every value the edge check returns, including the values
            // that stop recognition below.
            finderView.setAlignmentLine(alignDir);
            DebugLog.info("finded ret:" + alignDir);
            // Only these four values start recognition. Any other value skips straight to
            // TR_FreeImage and returns null.
            if (alignDir == 15 || alignDir == 7 || alignDir == 11 || alignDir == 13) {
                TStatus recStatus = engine.TR_RECOCR();
                DebugLog.info("recStatus:" + recStatus);
                // A 400 status frees the image and returns at once with code 400 and the
                // verification-failed description. Every other failure in this mode returns null
                // instead.
                if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
                    result = new DecodeResult();
                    result.getCardInfo().setCode(400);
                    result.getCardInfo().setDesc("信息检验失败");
                    engine.TR_FreeImage();
                    return result;
                }
                // Any status other than TR_OK, including null, leaves result null and falls
                // through to the free call.
                if (recStatus != null && recStatus == TStatus.TR_OK) {
                    // 获取有效位数是否OK
                    TStatus temp = engine.TR_GetCardNumState();
                    // Fields are read only when TR_GetCardNumState also reports TR_OK. Otherwise
                    // the frame yields null even though recognition itself succeeded.
                    if (temp != null && temp == TStatus.TR_OK) {
                        // 获取驾驶证各字段
                        String dl_Num = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_NUM);
                        String dl_Name = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_NAME);
                        String dl_Sex = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_SEX);
                        String dl_Country = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_COUNTRY);
                        String dl_Address = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_ADDRESS);
                        String dl_Birthday = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_BIRTHDAY);
                        String dl_Issue_Date = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_ISSUE_DATE);
                        String dl_Car_Class = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_CLASS);
                        String dl_Valid_From = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_VALIDFROM);
                        String dl_Valid_For = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_VALIDFOR);

                        // Besides the single fields, the whole recognised text and its JSON form
                        // are read and kept on the result.
                        String all_Info = engine.TR_GetOCRStringBuf();
                        String json_Info = engine.TR_GetJsonStringBuffer();
                        // This mode needs a licence number that is neither null nor empty. Either
                        // case leaves result null, so the caller sees no result for the frame.
                        if (dl_Num != null && !"".equals(dl_Num)) {
                            result = new DecodeResult();
                            // The rectangle is stored as a four-int array in left, top, right,
                            // bottom order.
                            result.getCardInfo().setFramingRectIntArr(new int[]{recognizerRect.left, recognizerRect.top, recognizerRect.right, recognizerRect.bottom});
                            result.getCardInfo().setFieldString(TFieldID.DL_NUM, dl_Num);
                            result.getCardInfo().setFieldString(TFieldID.DL_NAME, dl_Name);
                            result.getCardInfo().setFieldString(TFieldID.DL_SEX, dl_Sex);
                            result.getCardInfo().setFieldString(TFieldID.DL_COUNTRY, dl_Country);
                            result.getCardInfo().setFieldString(TFieldID.DL_ADDRESS, dl_Address);
                            result.getCardInfo().setFieldString(TFieldID.DL_BIRTHDAY, dl_Birthday);
                            result.getCardInfo().setFieldString(TFieldID.DL_ISSUE_DATE, dl_Issue_Date);
                            result.getCardInfo().setFieldString(TFieldID.DL_CLASS, dl_Car_Class);
                            result.getCardInfo().setFieldString(TFieldID.DL_VALIDFROM, dl_Valid_From);
                            result.getCardInfo().setFieldString(TFieldID.DL_VALIDFOR, dl_Valid_For);
                            result.getCardInfo().setAllinfo(all_Info);
                            result.getCardInfo().setJsonInfo(json_Info);
                            // The source bitmap is attached to the result itself, not a copy made
                            // here.
                            result.setBitmap(mSrcBitmap);
                            // Code 200 marks success; the only other code this method sets is 400.
                            result.getCardInfo().setCode(200);
                            result.getCardInfo().setDesc("识别完成");
                        }
                    }
                }
            }
            // 释放内存地址，每次识别结束之后都需要释放内存
            engine.TR_FreeImage();
            return result;
        }
        // Reached only when loading returned TR_FAIL, so this returns the null set on entry.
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
        // Same load rule as the aligned mode: TR_FAIL returns null without freeing anything.
        if (ret == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
        } else {
            // 保存内存中的图像，一般用于调试
            if (engineConfig.isEngineSaveBitmap()) {
                // Unlike the aligned mode, the saved file name carries only the millisecond
                // timestamp and no rectangle edges.
                engine.TR_SaveImage(engineConfig.getEngineSavePath() + "/" + System.currentTimeMillis() + ".jpg");
            }
            /*
             * 非对齐模式下，识别之前不需要判断定位框的位置是否匹配
			 */
            TStatus recStatus = engine.TR_RECOCR();
            // Recognition runs here with no edge check, so the FinderView is never updated in this
            // mode.
            if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
                result = new DecodeResult();
                result.getCardInfo().setCode(400);
                result.getCardInfo().setDesc("信息检验失败");
                engine.TR_FreeImage();
                return result;
            }
            // TR_GetCardNumState is not consulted in this mode; a TR_OK recognition status is
            // enough to read the fields.
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                String dl_Num = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_NUM);
                String dl_Name = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_NAME);
                String dl_Sex = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_SEX);
                String dl_Country = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_COUNTRY);
                String dl_Address = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_ADDRESS);
                String dl_Birthday = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_BIRTHDAY);
                String dl_Issue_Date = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_ISSUE_DATE);
                String dl_Car_Class = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_CLASS);
                String dl_Valid_From = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_VALIDFROM);
                String dl_Valid_For = engine.TR_GetOCRFieldStringBuf(TFieldID.DL_VALIDFOR);

                String all_Info = engine.TR_GetOCRStringBuf();
                String json_Info = engine.TR_GetJsonStringBuffer();
                // Only null counts as a missing number here. An empty string still produces a
                // code-200 result.
                if (dl_Num != null) {
                    result = new DecodeResult();
                    result.getCardInfo().setFieldString(TFieldID.DL_NUM, dl_Num);
                    result.getCardInfo().setFieldString(TFieldID.DL_NAME, dl_Name);
                    result.getCardInfo().setFieldString(TFieldID.DL_SEX, dl_Sex);
                    result.getCardInfo().setFieldString(TFieldID.DL_COUNTRY, dl_Country);
                    result.getCardInfo().setFieldString(TFieldID.DL_ADDRESS, dl_Address);
                    result.getCardInfo().setFieldString(TFieldID.DL_BIRTHDAY, dl_Birthday);
                    result.getCardInfo().setFieldString(TFieldID.DL_ISSUE_DATE, dl_Issue_Date);
                    result.getCardInfo().setFieldString(TFieldID.DL_CLASS, dl_Car_Class);
                    result.getCardInfo().setFieldString(TFieldID.DL_VALIDFROM, dl_Valid_From);
                    result.getCardInfo().setFieldString(TFieldID.DL_VALIDFOR, dl_Valid_For);
                    result.getCardInfo().setAllinfo(all_Info);
                    result.getCardInfo().setJsonInfo(json_Info);
                    // The framing rectangle is stored only when isDecodeInRectOfTakeMode is false;
                    // otherwise this method sets no rectangle on the result.
                    if (!engineConfig.isDecodeInRectOfTakeMode()) {
                        result.getCardInfo().setFramingRectIntArr(new int[]{recognizerRect.left, recognizerRect.top, recognizerRect.right, recognizerRect.bottom});

                    }
                    result.setBitmap(mSrcBitmap);
                    result.getCardInfo().setCode(200);
                    result.getCardInfo().setDesc("识别完成");
                } else {
                    // A missing number gives code 0 with the failed description, so callers get a
                    // non-null result whatever recognition returns.
                    result = new DecodeResult();
                    result.getCardInfo().setCode(0);
                    result.getCardInfo().setDesc("识别失败");
                }
            } else {
                // Any recognition status other than TR_OK and 400, including null, also gives code
                // 0.
                result = new DecodeResult();
                result.getCardInfo().setCode(0);
                result.getCardInfo().setDesc("识别失败");
            }
            // 释放内存地址，每次识别结束之后都需要释放内存
            engine.TR_FreeImage();
            // Frees the loaded image after both the code-0 and the code-200 paths.
            return result;
        }
        // Only reached after TR_FAIL, returning null.
        return result;
    }

}
