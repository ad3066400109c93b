/*
 * Runs ID-card OCR on a bitmap through a TRECAPI handle and packs the recognized text fields, head
 * photo, card side and, optionally, a cropped full image into a DecodeResult. decodeByBitmap
 * serves live camera frames: it checks the framing rectangle with TR_BankJudgeExist4Margin, feeds
 * the outcome to FinderView, and runs OCR only for a few accepted margin results. decodeByPicture
 * runs OCR straight away on a taken picture and reports failures as code 0 results. Both keep the
 * same call order: load the bitmap, optionally save it, recognize, read fields and images, then
 * TR_FreeImage.
 */
package com.evrozo.engine.recognizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.syrirex.TFieldID;
import com.syrirex.TParam;
import com.syrirex.TRECAPI;
import com.syrirex.TStatus;
import com.syrirex.TengineID;
import com.evrozo.android.cameraview.DebugLog;
import com.evrozo.android.cameraview.DecodeResult;
import com.evrozo.android.cameraview.FinderView;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.InfoCollection;
import com.evrozo.engine.RecognitionEngine;

public class IdCardEngine implements RecognitionEngine {

	/**
	 * Holds the outcome of the latest decode call; both decode methods set it to null first, so a
	 * frame that yields nothing never returns an earlier frame's result.
	 */
	DecodeResult result = null;

	@Override
	public DecodeResult decodeByBitmap(Bitmap bitmap, Rect framingRect,FinderView finderView, Context context, TRECAPI trapi,EngineConfig engineConfig) {
		this.result = null;

		// A failed load returns null at once and skips TR_FreeImage; every later path ends by
		// freeing the engine image.
		if (trapi.TR_LoadMemBitMap(bitmap) == TStatus.TR_FAIL) {
			DebugLog.info("engine load bitmap faild");
			return result;
		}
		if (engineConfig.isEngineSaveBitmap()) {
			// The file name is the current time in milliseconds followed by the framing rectangle,
			// e.g. a rect (100,200,900,700) gives "<path>/<millis>(100_200_900_700).jpg".
			trapi.TR_SaveImage(engineConfig.getEngineSavePath()+"/"+System.currentTimeMillis()+"("+framingRect.left+"_"+framingRect.top+"_"+framingRect.right+"_"+framingRect.bottom+")"+".jpg");
		}
		int ret = 0;
		// Starts true so that, with scan-detect mode off, the code goes straight to the margin
		// check below.
		boolean opt =true;
		if (engineConfig.isScanDetectMode()) {
			ret = trapi.TR_BankJudgeExist4Margin(framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
			finderView.setDetectTip(ret);
			DebugLog.info("detect ret:"+ret);
			// all four edges must be detected before recognizing
			opt = (ret&15)==15?true:false;
			// The alignment line is cleared here; when opt holds, it is set again from the fresh
			// margin result below.
			finderView.setAlignmentLine(0);
		}

		if (opt) {
			ret = trapi.TR_BankJudgeExist4Margin(framingRect.left,
					framingRect.top, framingRect.right, framingRect.bottom);
			finderView.setAlignmentLine(ret);
			DebugLog.info("finded ret:"+ret);
			// OCR runs only for these four margin results; any other value falls through to
			// TR_FreeImage and returns null.
			if (ret == 15||ret == 10||ret == 11||ret == 14) {
				TStatus ocrRet = trapi.TR_RECOCR();
				DebugLog.info("recStatus:"+ocrRet);
				// A 400 receive status returns code 400 with desc "information check failed",
				// freeing the image itself because this path returns early.
				if (ocrRet == TStatus.ERR_HTTP_RECEIVE_400) {
					result = new DecodeResult();
					result.getInfo().setCode(400);
					result.getInfo().setDesc("信息检验失败");
					trapi.TR_FreeImage();
					return result;
				}
				boolean canGoOn = true;
				// A failed card-number state blocks field extraction even when OCR returned TR_OK,
				// so result stays null.
				if(trapi.TR_GetCardNumState()==TStatus.TR_FAIL){
					DebugLog.info("status check faild");
					canGoOn=false;
				}
				if (canGoOn&&ocrRet != null && ocrRet == TStatus.TR_OK) {
					// All fields and buffers are read here, while the image is still loaded,
					// because TR_FreeImage runs only at the end.
					String num = trapi.TR_GetOCRFieldStringBuf(TFieldID.NUM);
					String nameStr = trapi.TR_GetOCRFieldStringBuf(TFieldID.NAME);
					String birthday = trapi.TR_GetOCRFieldStringBuf(TFieldID.BIRTHDAY);
					String addressStr = trapi.TR_GetOCRFieldStringBuf(TFieldID.ADDRESS);
					String folkStr = trapi.TR_GetOCRFieldStringBuf(TFieldID.FOLK);
					String sexStr = trapi.TR_GetOCRFieldStringBuf(TFieldID.SEX);
					String passNum = trapi.TR_GetOCRFieldStringBuf(TFieldID.IDC_PASS_NUM);
					String period = trapi.TR_GetOCRFieldStringBuf(TFieldID.PERIOD);
					String isse = trapi.TR_GetOCRFieldStringBuf(TFieldID.ISSUE);
					String allInfop = trapi.TR_GetOCRStringBuf();
					String json=trapi.TR_GetJsonStringBuffer();

					TengineID cardId = trapi.TR_GetCardType();
					int hasRot = trapi.TR_GetParam(TParam.T_SET_ROTATE_180);
					// Only the number decides whether a result is built; the other fields may be
					// null and are stored as they come.
					if (num!=null) {
						result = new DecodeResult();
						// 解码剪切后的人头像
						byte[] headBts = trapi.TR_GetHeadImgBuf();
						int headImgSize = trapi.TR_GetHeadImgBufSize();
						// The head photo is decoded only when the reported size is positive and
						// the buffer is non-empty, using the reported size as length; a decode
						// exception leaves the head bitmap unset but still returns the other
						// fields.
						if(headImgSize>0&&headBts!=null&&headBts.length>0){
							try {
								Bitmap head = BitmapFactory.decodeByteArray(headBts, 0, headImgSize);
								result.setHeadBitmap(head);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// The framing rectangle is stored as left, top, right, bottom.
						int[] framingIntArr = new int[4];
						framingIntArr[0] = framingRect.left;
						framingIntArr[1] = framingRect.top;
						framingIntArr[2] = framingRect.right;
						framingIntArr[3] = framingRect.bottom;
						result.getInfo().setFramingRectIntArr(
								framingIntArr);
						result.getInfo().setFieldString(
								com.syrirex.TFieldID.NAME, nameStr);// 姓名
						result.getInfo().setFieldString(
								com.syrirex.TFieldID.SEX, sexStr);// 性别
						result.getInfo().setFieldString(
								com.syrirex.TFieldID.FOLK, folkStr);// 民族
						result.getInfo().setFieldString(
								com.syrirex.TFieldID.BIRTHDAY,birthday);// 出生日期
						result.getInfo().setFieldString(
								com.syrirex.TFieldID.ADDRESS,addressStr);// 住址
						result.getInfo().setFieldString(
								com.syrirex.TFieldID.NUM, num);// 身份证
						result.getInfo().setFieldString(TFieldID.IDC_PASS_NUM, passNum);

						result.getInfo().setFieldString(
								TFieldID.PERIOD, period);
						result.getInfo().setFieldString(
								TFieldID.ISSUE, isse);
						result.getInfo()
						.setAllinfo(allInfop);
						result.getInfo().setJsonInfo(json);
						// 识别引擎信息
						if (cardId != null&&(cardId==TengineID.TIDCARD2||cardId==TengineID.TIDCARDBACK)) {
							result.getInfo().setIdCardType(cardId==TengineID.TIDCARD2?InfoCollection.IDCardType.IDFRONT:InfoCollection.IDCardType.IDBACK);
						}else{
							result.getInfo().setIdCardType(InfoCollection.IDCardType.IDNONE);
						} 
						if (engineConfig.isCheckCopyOfIdcard()) {// 复印件检测
							// Read only when copy checking is enabled; otherwise the image
							// property is left unset.
							int prop = trapi.TR_GetParam(TParam.T_SET_CHECKCOPY_MODE);
							result.getInfo().setImageProperty(prop);
						} 
						result.getInfo().setImageRotate(hasRot);
						if (engineConfig.isbMattingOfIdcard()) {// 是否返回高清抠边图
							// Requests the full-image field with FULL_IMAGE_OUTSIDE as its nValue.
							TFieldID fid = TFieldID.TR_FULL_IMAGE;
							fid.nValue = engineConfig.FULL_IMAGE_OUTSIDE;
							byte[] imgByte = trapi.TR_GetFieldImage(fid);
							int imgSize = trapi.TR_GetFieldImageSize();
							// A missing, empty, undecodable or failing cropped image falls back to
							// the camera frame, so a built result carries a bitmap on every
							// branch.
							if(imgSize>0&&imgByte!=null&&imgByte.length>0){
								try {
									// A null decode or an exception falls back to the camera
									// frame.
									Bitmap mattingBitmap=BitmapFactory.decodeByteArray(imgByte, 0,imgSize);
									result.setBitmap(mattingBitmap);
									if (result.getBitmap()==null) {
										result.setBitmap(bitmap);
									}
								} catch (Exception e) {
									e.printStackTrace();
									result.setBitmap(bitmap);
								}
							}else{
								result.setBitmap(bitmap);
							}
						}else{
							result.setBitmap(bitmap);
						}
						// Code 200 marks a complete result; in this method, paths that produce no
						// number leave result null instead of a failure code.
						result.getInfo().setCode(200);
						result.getInfo().setDesc("识别完成");
					}
				}
			}

		}
		trapi.TR_FreeImage();
		return result;

	}

	/**
	 * Recognizes a taken picture without margin detection or a card-number state check;
	 * recognition failures return a code 0 result with a reason, and only a failed load returns
	 * null.
	 */
	@Override
	public DecodeResult decodeByPicture(Bitmap bitmap, Rect framingRect,FinderView finderView, Context context, TRECAPI trapi,EngineConfig engineConfig) {
		this.result = null;

		if (trapi.TR_LoadMemBitMap(bitmap) == TStatus.TR_FAIL) {
			DebugLog.info("engine load bitmap faild");
			return result;
		}
		if (engineConfig.isEngineSaveBitmap()) {
			// The saved name here has no rectangle, just "<path>/<millis>.jpg".
			trapi.TR_SaveImage(engineConfig.getEngineSavePath()+"/"+System.currentTimeMillis()+".jpg");
		}
			TStatus ocrRet = trapi.TR_RECOCR();
				// Same 400 handling as the camera path, freeing the image before the early return.
				if (ocrRet == TStatus.ERR_HTTP_RECEIVE_400) {
					result = new DecodeResult();
					result.getInfo().setCode(400);
					result.getInfo().setDesc("信息检验失败");
					trapi.TR_FreeImage();
					return result;
				}
				if (ocrRet != null && ocrRet == TStatus.TR_OK) {
					String num = trapi.TR_GetOCRFieldStringBuf(TFieldID.NUM);
					String nameStr = trapi.TR_GetOCRFieldStringBuf(TFieldID.NAME);
					String birthday = trapi.TR_GetOCRFieldStringBuf(TFieldID.BIRTHDAY);
					String addressStr = trapi.TR_GetOCRFieldStringBuf(TFieldID.ADDRESS);
					String folkStr = trapi.TR_GetOCRFieldStringBuf(TFieldID.FOLK);
					String sexStr = trapi.TR_GetOCRFieldStringBuf(TFieldID.SEX);
					String passNum = trapi.TR_GetOCRFieldStringBuf(TFieldID.IDC_PASS_NUM);
					String period = trapi.TR_GetOCRFieldStringBuf(TFieldID.PERIOD);
					String isse = trapi.TR_GetOCRFieldStringBuf(TFieldID.ISSUE);
					String allInfop = trapi.TR_GetOCRStringBuf();
					String json=trapi.TR_GetJsonStringBuffer();

					TengineID cardId = trapi.TR_GetCardType();
					int hasRot = trapi.TR_GetParam(TParam.T_SET_ROTATE_180);
					// A result is built when either the number or the issuing authority was read,
					// so a card back carrying only the issue field still succeeds.
					if (num!=null||isse!=null) {
						result = new DecodeResult();
						// 解码剪切后的人头像
						byte[] headBts = trapi.TR_GetHeadImgBuf();
						int headImgSize = trapi.TR_GetHeadImgBufSize();
						if(headImgSize>0&&headBts!=null&&headBts.length>0){
							try {
								Bitmap head = BitmapFactory.decodeByteArray(headBts, 0, headImgSize);
								result.setHeadBitmap(head);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						result.getInfo().setFieldString(
								com.syrirex.TFieldID.NAME, nameStr);// 姓名
						result.getInfo().setFieldString(
								com.syrirex.TFieldID.SEX, sexStr);// 性别
						result.getInfo().setFieldString(
								com.syrirex.TFieldID.FOLK, folkStr);// 民族
						result.getInfo().setFieldString(
								com.syrirex.TFieldID.BIRTHDAY,birthday);// 出生日期
						result.getInfo().setFieldString(
								com.syrirex.TFieldID.ADDRESS,addressStr);// 住址
						result.getInfo().setFieldString(
								com.syrirex.TFieldID.NUM, num);// 身份证
						result.getInfo().setFieldString(TFieldID.IDC_PASS_NUM, passNum);

						result.getInfo().setFieldString(
								TFieldID.PERIOD, period);
						result.getInfo().setFieldString(
								TFieldID.ISSUE, isse);
						result.getInfo()
						.setAllinfo(allInfop);
						result.getInfo().setJsonInfo(json);
						// 识别引擎信息
						if (cardId != null&&(cardId==TengineID.TIDCARD2||cardId==TengineID.TIDCARDBACK)) {
							result.getInfo().setIdCardType(cardId==TengineID.TIDCARD2?InfoCollection.IDCardType.IDFRONT:InfoCollection.IDCardType.IDBACK);
						}else{
							result.getInfo().setIdCardType(InfoCollection.IDCardType.IDNONE);
						} 
						int[] framingIntArr=null;
						// In decode-in-rect take mode the framing rectangle is not stored at all.
						if (!engineConfig.isDecodeInRectOfTakeMode()) {
							framingIntArr = new int[4];
							framingIntArr[0] = framingRect.left;
							framingIntArr[1] = framingRect.top;
							framingIntArr[2] = framingRect.right;
							framingIntArr[3] = framingRect.bottom;
							result.getInfo().setFramingRectIntArr(
									framingIntArr); 
						} 
						if (engineConfig.isCheckCopyOfIdcard()) {// 复印件检测
							int prop = trapi.TR_GetParam(TParam.T_SET_CHECKCOPY_MODE);
							result.getInfo().setImageProperty(prop);
						} 
						result.getInfo().setImageRotate(hasRot);
						if (engineConfig.isbMattingOfIdcard()) {// 是否返回高清抠边图
							TFieldID fid = TFieldID.TR_FULL_IMAGE;
							fid.nValue = engineConfig.FULL_IMAGE_OUTSIDE;
							byte[] imgByte = trapi.TR_GetFieldImage(fid);
							int imgSize = trapi.TR_GetFieldImageSize();
							if(imgSize>0&&imgByte!=null&&imgByte.length>0){
								try {
									Bitmap mattingBitmap=BitmapFactory.decodeByteArray(imgByte, 0,imgSize);
									result.setBitmap(mattingBitmap);
									if (result.getBitmap()==null) {
										result.setBitmap(bitmap);
									}
								} catch (Exception e) {
									e.printStackTrace();
									result.setBitmap(bitmap);
								}
							}else{
								result.setBitmap(bitmap);
							}
						}else{
							result.setBitmap(bitmap);
						}
						result.getInfo().setCode(200);
						result.getInfo().setDesc("识别完成");
					}else{
						// Code 0 with desc "recognition failed (no recognition info)": OCR
						// succeeded but neither number nor issue field came back.
						result = new DecodeResult();
						result.getInfo().setCode(0);
						result.getInfo().setDesc("识别失败(无识别信息)");
					}
				}else{
					// Code 0 with desc "recognition failed (status error)" covers a null status
					// and any status other than TR_OK and the 400 case.
					result = new DecodeResult();
					result.getInfo().setCode(0);
					result.getInfo().setDesc("识别失败(识别状态错误)");
				}

		
		trapi.TR_FreeImage();
		return result;

	}

}
