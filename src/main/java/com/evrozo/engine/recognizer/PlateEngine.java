/*
 * Runs licence-plate OCR through a TRECAPI handle and returns the plate number, plate colour, full
 * text and JSON in a DecodeResult. decodeByBitmap handles camera frames: it shows the margin
 * result on FinderView but recognizes regardless, then also requires TR_GetCardNumState to be
 * TR_OK and a non-empty number. decodeByPicture skips the margin check and turns failures into
 * code 0 results. Both clear the shared result field, load, optionally save, recognize, read, then
 * call TR_FreeImage.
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

public class PlateEngine implements RecognitionEngine {
	private static final String TAG = PlateEngine.class.getSimpleName();
	/**
	 * Holds the latest outcome; each decode method clears it first so stale plates are never
	 * returned.
	 */
	DecodeResult result = null;

	@Override
	public DecodeResult decodeByBitmap(Bitmap bitmap, Rect framingRect,FinderView finderView, Context context, TRECAPI trapi,EngineConfig engineConfig) {
		this.result = null;
		// A failed load returns null without calling TR_FreeImage.
		if (trapi.TR_LoadMemBitMap(bitmap) == TStatus.TR_FAIL) {
			DebugLog.info("engine load bitmap faild");
			return result;
		}
		if (engineConfig.isEngineSaveBitmap()) {
			trapi.TR_SaveImage(engineConfig.getEngineSavePath()+"/"+System.currentTimeMillis()+"("+framingRect.left+"_"+framingRect.top+"_"+framingRect.right+"_"+framingRect.bottom+")"+".jpg");
		}

		// Unlike the ID-card engine, the margin result only drives the alignment line; OCR runs
		// whatever value comes back.
		int ret = trapi.TR_BankJudgeExist4Margin(framingRect.left,
				framingRect.top, framingRect.right, framingRect.bottom);
		finderView.setAlignmentLine(ret);
		DebugLog.info("finded ret:"+ret);

		TStatus ocrRet = trapi.TR_RECOCR();
		DebugLog.info("recStatus:"+ocrRet);
		// A 400 status returns code 400 and frees the image before the early return.
		if (ocrRet == TStatus.ERR_HTTP_RECEIVE_400) {
			result = new DecodeResult();
			result.getInfo().setCode(400);
			result.getInfo().setDesc("信息检验失败");
			trapi.TR_FreeImage();
			return result;
		}

		if (ocrRet != null && ocrRet == TStatus.TR_OK) {
			// A second gate after OCR: a null or non-OK card-number state leaves result null.
			TStatus tStatus = trapi.TR_GetCardNumState();
			if (tStatus != null && tStatus == TStatus.TR_OK) {
				String num = trapi.TR_GetOCRFieldStringBuf(TFieldID.LPR_NUM);
				String carColor = trapi.TR_GetOCRFieldStringBuf(TFieldID.LPR_PLATECOLOR);
				String allInfop = trapi.TR_GetOCRStringBuf();
				String json=trapi.TR_GetJsonStringBuffer();
				// An empty string counts as no plate, so the call returns null.
				if (num!=null&&!"".equals(num)) {
					result = new DecodeResult();
					int[] framingIntArr = new int[4];
					framingIntArr[0] = framingRect.left;
					framingIntArr[1] = framingRect.top;
					framingIntArr[2] = framingRect.right;
					framingIntArr[3] = framingRect.bottom;
					result.getInfo().setFramingRectIntArr(
							framingIntArr);
					result.getInfo().setFieldString(
							TFieldID.LPR_NUM, num);// 车牌号
					result.getInfo().setFieldString(TFieldID.LPR_PLATECOLOR,
							carColor);// 车颜色
					result.getInfo()
					.setAllinfo(allInfop);
					result.getInfo().setJsonInfo(json);
					// The camera frame itself is returned; plates get no cropped image.
					result.setBitmap(bitmap);
					result.getInfo().setCode(200);
					result.getInfo().setDesc("识别完成");
				}
			}
		}
		trapi.TR_FreeImage();
		return result;
	}

	@Override
	public DecodeResult decodeByPicture(Bitmap bitmap, Rect framingRect,FinderView finderView, Context context, TRECAPI trapi,EngineConfig engineConfig) {
		this.result = null;
		if (trapi.TR_LoadMemBitMap(bitmap) == TStatus.TR_FAIL) {
			DebugLog.info("engine load bitmap faild");
			return result;
		}
		if (engineConfig.isEngineSaveBitmap()) {
			trapi.TR_SaveImage(engineConfig.getEngineSavePath()+"/"+System.currentTimeMillis() + ".jpg");
		}

		TStatus ocrRet = trapi.TR_RECOCR();
		if (ocrRet == TStatus.ERR_HTTP_RECEIVE_400) {
			result = new DecodeResult();
			result.getInfo().setCode(400);
			result.getInfo().setDesc("信息检验失败");
			trapi.TR_FreeImage();
			return result;
		}

		if (ocrRet != null && ocrRet == TStatus.TR_OK) {
			String num = trapi.TR_GetOCRFieldStringBuf(TFieldID.LPR_NUM);
			String carColor = trapi.TR_GetOCRFieldStringBuf(TFieldID.LPR_PLATECOLOR);
			String allInfop = trapi.TR_GetOCRStringBuf();
			String json=trapi.TR_GetJsonStringBuffer();
			// Only null is rejected here, so an empty number still yields code 200, unlike the
			// camera path.
			if (num != null) {
				result = new DecodeResult();
				result.getInfo()
						.setFieldString(TFieldID.LPR_NUM, num);// 车牌号
				result.getInfo().setFieldString(TFieldID.LPR_PLATECOLOR, carColor);// 车牌颜色
				result.getInfo()
				.setAllinfo(allInfop);
				result.getInfo().setJsonInfo(json);

				int[] framingIntArr=null;
				// The framing rectangle is stored only outside decode-in-rect take mode.
				if (!engineConfig.isDecodeInRectOfTakeMode()) {
					framingIntArr = new int[4];
					framingIntArr[0] = framingRect.left;
					framingIntArr[1] = framingRect.top;
					framingIntArr[2] = framingRect.right;
					framingIntArr[3] = framingRect.bottom;
					result.getInfo().setFramingRectIntArr(
							framingIntArr);
				}
				result.setBitmap(bitmap);
				result.getInfo().setCode(200);
				result.getInfo().setDesc("识别完成");
			}else{
				// A null number gives code 0 with desc "recognition failed".
				result=new DecodeResult();
				result.getInfo().setCode(0);
				result.getInfo().setDesc("识别失败");
			}
		}else{
			// Any status other than TR_OK or the 400 case, including null, also gives code 0
			// "recognition failed".
			result=new DecodeResult();
			result.getInfo().setCode(0);
			result.getInfo().setDesc("识别失败");
		}
		trapi.TR_FreeImage();
		return result;
	}

}
