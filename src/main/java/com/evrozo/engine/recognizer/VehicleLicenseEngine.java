/*
 * Runs the vehicle-licence recognizer of a TRECAPI instance on one bitmap and copies the plate,
 * owner, vehicle and back-page fields into a DecodeResult. The live-frame method gates OCR on a
 * margin check against the finder rectangle and on the engine's card-number state. The picture
 * method recognizes at once and reports a code whenever the load succeeds. In both methods the
 * bitmap is loaded first, optionally saved, recognized and read field by field, and TR_FreeImage
 * is called before every return that follows a successful load. The shared result field is cleared
 * at the start of each call.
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
 * 行驶证识别引擎
 */
public class VehicleLicenseEngine implements RecognitionEngine {
    private static final String TAG = VehicleLicenseEngine.class.getSimpleName();
    /**
     * Shared by both decode methods of one instance and overwritten on every call. Each method
     * clears it first, so a rejected frame returns null rather than an earlier result.
     */
    DecodeResult result = null;

    /**
     * Returns null when the load fails, when the margin value is not one of the four accepted
     * ones, when OCR or the card-number state is not TR_OK, or when the plate number is null or
     * empty. A 400 OCR status returns a result with code 400 and no fields.
     */
    @Override
    public DecodeResult decodeByBitmap(Bitmap bitmap, Rect frameRect, FinderView finderView, Context act, TRECAPI mTRECAPI, EngineConfig config) {
        result = null;
        // A TR_FAIL load returns null at once, without saving the image or calling TR_FreeImage.
        TStatus ret = mTRECAPI.TR_LoadMemBitMap(bitmap);
        if (ret == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }
        if(config.isEngineSaveBitmap()){
            // When saving is enabled, the image is written before the margin check, so frames that
            // are later rejected are saved too. The name embeds the rect, e.g.
            // "/<millis>(0_100_720_560).jpg".
            mTRECAPI.TR_SaveImage(config.getEngineSavePath() + "/" + System.currentTimeMillis()
                    + "(" + frameRect.left + "_" + frameRect.top + "_" + frameRect.right + "_" + frameRect.bottom + ").jpg");
        }
        int findResult = mTRECAPI.TR_BankJudgeExist4Margin(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
        // The alignment overlay receives the raw margin value each frame, whether or not
        // recognition goes on.
        finderView.setAlignmentLine(findResult);

        DebugLog.info("finded ret:" + findResult);
        // Any value outside 15, 7, 11 and 13 skips OCR entirely, and the method falls through to
        // free the image and return null.
        if (findResult == 15 || findResult == 7 || findResult == 11 || findResult == 13) {

            TStatus ocrResult = mTRECAPI.TR_RECOCR();
            DebugLog.info("recStatus:" + ocrResult);
            // The 400 case is the only failure in live mode that yields a non-null result. A
            // caller can therefore tell a failed check apart from a frame that gave nothing.
            if (ocrResult == TStatus.ERR_HTTP_RECEIVE_400) {
                result = new DecodeResult();
                result.getInfo().setCode(400);
                result.getInfo().setDesc("信息检验失败");
                mTRECAPI.TR_FreeImage();
                return result;
            }
            if (ocrResult != null && ocrResult == TStatus.TR_OK) {
                //识别是否成功
                ret = mTRECAPI.TR_GetCardNumState();
                if (ret != null && ret == TStatus.TR_OK) {
                    //扫描结果
                    String PLATENO = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_PLATENO);
                    String TYPE = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_TYPE);
                    String OWNER = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_OWNER);
                    String ADDRESS = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_ADDRESS);
                    String USECHARACTER = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_USECHARACTER);
                    String MODEL = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_MODEL);
                    String VIN = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_VIN);
                    String ENGINENO = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_ENGINENO);
                    String REGISTER_DATE = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_REGISTER_DATE);
                    String ISSUE_DATE = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_ISSUE_DATE);
                    String B_PLATENUM = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_PLATENUM);
                    String B_SERIAL = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_SERIAL);
                    String B_PASSENGER = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_PASSENGER);
                    String B_GROSSMASS = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_GROSSMASS);
                    String B_CURBWEIGHT = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_CURBWEIGHT);
                    String B_LOAD = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_LOAD);
                    String B_GAGARITE = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_GAGARITE);
                    String B_TRACTIONMASS = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_TRACTIONMASS);
                    String B_REMARK = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_REMARK);
                    String B_RECODE = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_RECODE);
                    String B_BARNUM = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_BARNUM);
                    String ALLINFO = mTRECAPI.TR_GetOCRStringBuf();
                    String JSONInfo = mTRECAPI.TR_GetJsonStringBuffer();
                    // A frame is accepted only with a non-empty plate number. For example, a
                    // PLATENO of "" gives null here, while the picture method would accept it.
                    if (PLATENO != null && !"".equals(PLATENO)) {
                        result = new DecodeResult();
                        // In live mode the framing rect is stored in every case, unlike the
                        // picture method, where the config decides.
                        result.getInfo().setFramingRectIntArr(new int[]{frameRect.left, frameRect.top, frameRect.right, frameRect.bottom});
                        result.getInfo().setFieldString(TFieldID.DP_PLATENO, PLATENO);
                        result.getInfo().setFieldString(TFieldID.DP_TYPE, TYPE);
                        result.getInfo().setFieldString(TFieldID.DP_OWNER, OWNER);
                        result.getInfo().setFieldString(TFieldID.DP_ADDRESS, ADDRESS);
                        result.getInfo().setFieldString(TFieldID.DP_USECHARACTER, USECHARACTER);
                        result.getInfo().setFieldString(TFieldID.DP_MODEL, MODEL);
                        result.getInfo().setFieldString(TFieldID.DP_VIN, VIN);
                        result.getInfo().setFieldString(TFieldID.DP_ENGINENO, ENGINENO);
                        result.getInfo().setFieldString(TFieldID.DP_REGISTER_DATE, REGISTER_DATE);
                        result.getInfo().setFieldString(TFieldID.DP_ISSUE_DATE, ISSUE_DATE);
                        result.getInfo().setFieldString(TFieldID.DP_B_PLATENUM, B_PLATENUM);
                        result.getInfo().setFieldString(TFieldID.DP_B_SERIAL, B_SERIAL);
                        result.getInfo().setFieldString(TFieldID.DP_B_PASSENGER, B_PASSENGER);
                        result.getInfo().setFieldString(TFieldID.DP_B_GROSSMASS, B_GROSSMASS);
                        result.getInfo().setFieldString(TFieldID.DP_B_CURBWEIGHT, B_CURBWEIGHT);
                        result.getInfo().setFieldString(TFieldID.DP_B_LOAD, B_LOAD);
                        result.getInfo().setFieldString(TFieldID.DP_B_GAGARITE, B_GAGARITE);
                        result.getInfo().setFieldString(TFieldID.DP_B_TRACTIONMASS, B_TRACTIONMASS);
                        result.getInfo().setFieldString(TFieldID.DP_B_REMARK, B_REMARK);
                        result.getInfo().setFieldString(TFieldID.DP_B_RECODE, B_RECODE);
                        result.getInfo().setFieldString(TFieldID.DP_B_BARNUM, B_BARNUM);
                        result.getInfo().setAllinfo(ALLINFO);
                        result.getInfo().setJsonInfo(JSONInfo);
                        result.setBitmap(bitmap);
                        result.getInfo().setCode(200);
                        result.getInfo().setDesc("识别完成");
                    }
                }
            }
        }
        // Every path after a successful load reaches this call except the 400 return, which frees
        // the image itself. The engine image is therefore released once per call.
        mTRECAPI.TR_FreeImage();
        return result;
    }

    /**
     * Skips both the margin check and the card-number state check, so the whole bitmap is
     * recognized. After a successful load it never returns null: it gives code 200 with fields,
     * 400 for the failed check, or 0 for any other outcome.
     */
    @Override
    public DecodeResult decodeByPicture(Bitmap bitmap, Rect frameRect, FinderView finderView, Context context, TRECAPI mTRECAPI, EngineConfig config) {
        result = null;
        TStatus ret = mTRECAPI.TR_LoadMemBitMap(bitmap);
        if (ret == TStatus.TR_FAIL) {
            DebugLog.info("engine load bitmap faild");
            return result;
        }
        if(config.isEngineSaveBitmap()){
            // Picture mode names the saved file by time alone, without the rect suffix used by the
            // live method.
            mTRECAPI.TR_SaveImage(config.getEngineSavePath() + "/" + System.currentTimeMillis()+".jpg");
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
            String PLATENO = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_PLATENO);
            String TYPE = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_TYPE);
            String OWNER = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_OWNER);
            String ADDRESS = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_ADDRESS);
            String USECHARACTER = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_USECHARACTER);
            String MODEL = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_MODEL);
            String VIN = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_VIN);
            String ENGINENO = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_ENGINENO);
            String REGISTER_DATE = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_REGISTER_DATE);
            String ISSUE_DATE = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_ISSUE_DATE);
            String B_PLATENUM = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_PLATENUM);
            String B_SERIAL = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_SERIAL);
            String B_PASSENGER = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_PASSENGER);
            String B_GROSSMASS = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_GROSSMASS);
            String B_CURBWEIGHT = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_CURBWEIGHT);
            String B_LOAD = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_LOAD);
            String B_GAGARITE = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_GAGARITE);
            String B_TRACTIONMASS = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_TRACTIONMASS);
            String B_REMARK = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_REMARK);
            String B_RECODE = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_RECODE);
            String B_BARNUM = mTRECAPI.TR_GetOCRFieldStringBuf(TFieldID.DP_B_BARNUM);
            String ALLINFO = mTRECAPI.TR_GetOCRStringBuf();
            String JSONInfo = mTRECAPI.TR_GetJsonStringBuffer();
            // Only null counts as a missing plate here. An empty string is accepted and yields
            // code 200 with an empty plate field.
            if (PLATENO != null) {
                result = new DecodeResult();
                result.getInfo().setFieldString(TFieldID.DP_PLATENO, PLATENO);
                result.getInfo().setFieldString(TFieldID.DP_TYPE, TYPE);
                result.getInfo().setFieldString(TFieldID.DP_OWNER, OWNER);
                result.getInfo().setFieldString(TFieldID.DP_ADDRESS, ADDRESS);
                result.getInfo().setFieldString(TFieldID.DP_USECHARACTER, USECHARACTER);
                result.getInfo().setFieldString(TFieldID.DP_MODEL, MODEL);
                result.getInfo().setFieldString(TFieldID.DP_VIN, VIN);
                result.getInfo().setFieldString(TFieldID.DP_ENGINENO, ENGINENO);
                result.getInfo().setFieldString(TFieldID.DP_REGISTER_DATE, REGISTER_DATE);
                result.getInfo().setFieldString(TFieldID.DP_ISSUE_DATE, ISSUE_DATE);
                result.getInfo().setFieldString(TFieldID.DP_B_PLATENUM, B_PLATENUM);
                result.getInfo().setFieldString(TFieldID.DP_B_SERIAL, B_SERIAL);
                result.getInfo().setFieldString(TFieldID.DP_B_PASSENGER, B_PASSENGER);
                result.getInfo().setFieldString(TFieldID.DP_B_GROSSMASS, B_GROSSMASS);
                result.getInfo().setFieldString(TFieldID.DP_B_CURBWEIGHT, B_CURBWEIGHT);
                result.getInfo().setFieldString(TFieldID.DP_B_LOAD, B_LOAD);
                result.getInfo().setFieldString(TFieldID.DP_B_GAGARITE, B_GAGARITE);
                result.getInfo().setFieldString(TFieldID.DP_B_TRACTIONMASS, B_TRACTIONMASS);
                result.getInfo().setFieldString(TFieldID.DP_B_REMARK, B_REMARK);
                result.getInfo().setFieldString(TFieldID.DP_B_RECODE, B_RECODE);
                result.getInfo().setFieldString(TFieldID.DP_B_BARNUM, B_BARNUM);
                result.getInfo().setAllinfo(ALLINFO);
                result.getInfo().setJsonInfo(JSONInfo);
                // The framing rect is stored only when the config does not decode inside the rect
                // in take mode.
                if(!config.isDecodeInRectOfTakeMode()){
                    result.getInfo().setFramingRectIntArr(new int[]{frameRect.left, frameRect.top, frameRect.right, frameRect.bottom});
                }
                result.setBitmap(bitmap);
                result.getInfo().setCode(200);
                result.getInfo().setDesc("识别完成");
            } else {
                // Code 0 marks an OCR run that finished with TR_OK but produced no plate number.
                result = new DecodeResult();
                result.getInfo().setCode(0);
                result.getInfo().setDesc("识别失败");
            }
        } else {
            // A null status, or any status other than TR_OK and the 400 error, ends here with code
            // 0.
            result = new DecodeResult();
            result.getInfo().setCode(0);
            result.getInfo().setDesc("识别失败");
        }
        mTRECAPI.TR_FreeImage();
        return result;
    }
}
