/*
 * Runs a camera capture screen for ID card recognition and hands the recognized fields to the
 * static resultCallback as a string map. The side requested in the intent sets the starting state:
 * FLAG_SIDE starts on the back, and any other side starts on the front. In two-side mode, a front
 * capture with all six front fields filled is stored in the map, and the expected side and tip
 * picture switch to the back. The next matching capture then adds its own fields, reports the map
 * and finishes. The close button, the back key and a failed TAKE decode put an error code into the
 * same map, report it and finish. The finder rectangle geometry and tip text are chosen per engine
 * id.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import cn.org.bjca.signet.component.ocr.consts.IDCardSide;
import cn.org.bjca.signet.component.ocr.consts.OcrErrorCodes;
import cn.org.bjca.signet.component.ocr.model.OcrResultParams;
import cn.org.bjca.signet.component.ocr.engine.IdCardRecognizer;
import cn.org.bjca.signet.component.ocr.util.CameraUtils;
import cn.org.bjca.signet.component.ocr.util.ResultChecker;
import cn.org.bjca.signet.component.ocr.util.ToastHelper;

import com.syrirex.TFieldID;
import com.syrirex.TengineID;
import com.evrozo.android.activity.CameraActivity;
import com.evrozo.android.cameraview.FinderView;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.InfoCollection;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 示例自定义的UI图片拍摄Activity<br>
 * 继承com.evrozo.android.activity.CameraActivity
 */
public class SimpleCustomUIIDCardActivity extends CameraActivity {

	// 待传入的回调
	public static IdCardRecognizer resultCallback;

	/**
	 * Accumulates output across captures: in two-side mode the front entries stay here while the
	 * back is captured, so one map carries both sides when the callback fires.
	 */
	private Map<String, String> resultMap = new HashMap<String, String>();
	
	/**
	 * Side the next capture must show; a capture of the other side only produces a toast. It moves
	 * from IDFRONT to IDBACK once an accepted front is stored in two-side mode.
	 */
	private InfoCollection.IDCardType currentIdCardType = InfoCollection.IDCardType.IDFRONT;

	// 识别单面或者双面
	private IDCardSide idCardSide;

	/**
	 * Image property of the stored front; 0 means nothing was stored yet, in which case the final
	 * capture's own value is used.
	 */
	private int imageProperty = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_simple_customui_idcard;
	}

	@Override
	protected void initViews() {
		super.initViews();

		// A missing extra is treated as a request for both sides.
		if (getIntent().getSerializableExtra("IDCardSide") == null) {
			idCardSide = IDCardSide.BOTH_SIDE;
		} else {
			idCardSide = (IDCardSide) getIntent().getSerializableExtra("IDCardSide");
		}

		if (IDCardSide.FLAG_SIDE.equals(idCardSide)) {
			this.currentIdCardType = InfoCollection.IDCardType.IDBACK;
		}

		// The initial tip picture comes from the engine config, not from the side chosen above.
		applyTipBitmap(cameraView.getFinderView(), engineConfig.getTipBitmapType());

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing counts as a cancel: the callback gets code 0x11000001 and its message,
				// together with any front fields already stored in the map.
				resultMap.put("ERR_CODE", "0x11000001");
				resultMap.put("ERR_MSG", OcrErrorCodes.errorMessages.get("0x11000001"));

				resultCallback.onResult(resultMap);
				SimpleCustomUIIDCardActivity.this.finish();
			}
		});

	}

	@Override
	protected boolean onDecodeSuccess(EngineConfig.EngingModeType type, InfoCollection info) {

		// The loading dialog is dismissed only in TAKE mode; SCAN decodes leave it alone.
		if (type == EngineConfig.EngingModeType.TAKE) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		if (info != null) {
			OcrResultParams params = buildOcrResultParams(info);

			// Cases are tried in order: no card found, wrong side, an accepted front that still
			// needs the back, and otherwise a final capture that ends the activity.
			if (info.getIdCardType() == InfoCollection.IDCardType.IDNONE) {

				ToastHelper.showToast(this,"识别失败，请重试");

			} else if (currentIdCardType != info.getIdCardType()) {
				// The toast names the side still expected; for example, after the front is stored,
				// a repeated front capture gets the back-side prompt.
				if (currentIdCardType == InfoCollection.IDCardType.IDFRONT) {
					ToastHelper.showToast(this,"请拍摄身份证正面照片");

				} else if (currentIdCardType == InfoCollection.IDCardType.IDBACK) {
					ToastHelper.showToast(this,"请拍摄身份证背面照片");
				}

			} else if (info.getIdCardType() == InfoCollection.IDCardType.IDFRONT && idCardSide.equals(IDCardSide.BOTH_SIDE)) {

				try {
					// The front is accepted only when every front field is non-empty.
					// Otherwise nothing changes and the next capture is tried again.
					if (!hasEmptyFrontField(info)) {

						// Front entries and the success code go into the map now, but the callback
						// is not called until the back is captured.
						putFrontSideResult(info);

						currentIdCardType = InfoCollection.IDCardType.IDBACK;
						imageProperty = info.getImageProperty();
						// Switches the finder tip to the emblem picture so the user turns the card
						// over.
						applyTipBitmap(cameraView.getFinderView(), EngineConfig.TipBitmapType.IDCARD_EMBLEM);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			} else {
				// Reached by a single-side capture of the expected side, or by the back after a
				// stored front; a FLAG_SIDE request therefore reports only back fields.
				if (info.getIdCardType() == InfoCollection.IDCardType.IDFRONT) {
					putFrontSideResult(info);
				} else {
					putBackSideResult(info);
				}

				// Keeps the stored front's value when it is nonzero; for example, a front of 2 and
				// a back of 5 give "2", while a stored 0 falls back to this capture's value.
				if (imageProperty == 0) {
					imageProperty = info.getImageProperty();
				}
				resultMap.put("USER_IMAGE_PROPERTY", String.valueOf(imageProperty));

				// The InfoCollection is also returned through the activity result, with the engine
				// config's result code, before the callback runs.
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", info);
				intent.putExtras(bundle);
				setResult(engineConfig.getResultCode(), intent);
				resultCallback.onResult(resultMap);

				SimpleCustomUIIDCardActivity.this.finish();
			}

			if (info.getImageRotate() == 0) {

			} else if (info.getImageRotate() == 1) {

			} else if (info.getImageRotate() == 2) {

			} else if (info.getImageRotate() == 3) {

			}
		}

		// In SCAN mode recognition restarts after one second whatever the outcome above, including
		// a null info.
		if (type == EngineConfig.EngingModeType.SCAN) {
			restartAfterDelay(1000L);
		}

		return true;
	}

	private OcrResultParams buildOcrResultParams(InfoCollection info) {
		// Reads all eight fields from this one capture, including the issue and period fields.
		OcrResultParams params = new OcrResultParams();
		params.setUserName(info.getFieldString(TFieldID.NAME));
		params.setUserSex(info.getFieldString(TFieldID.SEX));
		params.setUserFolk(info.getFieldString(TFieldID.FOLK));
		params.setUserBirthday(info.getFieldString(TFieldID.BIRTHDAY));
		params.setUserAddress(info.getFieldString(TFieldID.ADDRESS));
		params.setUserNum(info.getFieldString(TFieldID.NUM));
		params.setUserIDCardIssue(info.getFieldString(TFieldID.ISSUE));
		params.setUserIDCardPeriod(info.getFieldString(TFieldID.PERIOD));
		return params;
	}

	private boolean hasEmptyFrontField(InfoCollection info) throws IllegalAccessException {
		// Each of the six front fields goes through ResultChecker.isEmpty, and the first empty one
		// stops the check; issue and period are not checked here because they are read from the
		// back.
		return ResultChecker.isEmpty(info.getFieldString(TFieldID.NAME))
				|| ResultChecker.isEmpty(info.getFieldString(TFieldID.SEX))
				|| ResultChecker.isEmpty(info.getFieldString(TFieldID.FOLK))
				|| ResultChecker.isEmpty(info.getFieldString(TFieldID.BIRTHDAY))
				|| ResultChecker.isEmpty(info.getFieldString(TFieldID.ADDRESS))
				|| ResultChecker.isEmpty(info.getFieldString(TFieldID.NUM));
	}

	/**
	 * Also stores the captured image from CameraActivity.takeBitmap as Base64 and sets the success code,
	 * replacing any earlier ERR_CODE.
	 */
	private void putBackSideResult(InfoCollection info) {
		// Only issue and period are read from a back capture; front entries already in the map are
		// left untouched.
		resultMap.put("USER_ID_CARD_ISSUE",info.getFieldString(TFieldID.ISSUE));
		resultMap.put("USER_ID_CARD_PERIOD",info.getFieldString(TFieldID.PERIOD));
		// takeBitmap is a static field of the base class, so the stored image is whatever that
		// field holds at the moment this runs.
		resultMap.put("USER_ID_CARD_FLAGSIDE_IMGBASE64",CameraUtils.bitmapToBase64(CameraActivity.takeBitmap));
		resultMap.put("ERR_CODE","0x00000000");
		resultMap.put("ERR_MSG", OcrErrorCodes.errorMessages.get("0x00000000"));
	}

	private void putFrontSideResult(InfoCollection info) {
		// Writes the six front fields and the front image under fixed keys; a later call replaces
		// earlier values under the same keys.
		resultMap.put("USER_NAME",info.getFieldString(TFieldID.NAME));
		resultMap.put("USER_SEX",info.getFieldString(TFieldID.SEX));
		resultMap.put("USER_FOLK",info.getFieldString(TFieldID.FOLK));
		resultMap.put("USER_BIRTHDAY",info.getFieldString(TFieldID.BIRTHDAY));
		resultMap.put("USER_ADDRESS",info.getFieldString(TFieldID.ADDRESS));
		resultMap.put("USER_ID_CARD_NUMBER",info.getFieldString(TFieldID.NUM));
		resultMap.put("USER_ID_CARD_INFOSIDE_IMGBASE64",CameraUtils.bitmapToBase64(CameraActivity.takeBitmap));
		resultMap.put("ERR_CODE","0x00000000");
		resultMap.put("ERR_MSG",OcrErrorCodes.errorMessages.get("0x00000000"));
	}

	@Override
	protected boolean onDecodeFail(EngineConfig.EngingModeType type) {
		if (type == EngineConfig.EngingModeType.TAKE) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		// TAKE mode reports the failure through the callback, closes the activity and returns true;
		// every other mode returns false.
		boolean canRetryDecode;
		if (type == EngineConfig.EngingModeType.TAKE) {
			// Front entries stored earlier stay in the map, so the callback can receive front data
			// alongside this failure code.
			resultMap.put("ERR_CODE", "0x12200000");
			resultMap.put("ERR_MSG", OcrErrorCodes.errorMessages.get("0x12200000") + "识别失败");
			resultCallback.onResult(resultMap);
			finish();
			canRetryDecode = true;
		} else {
			canRetryDecode = false;
		}

		return canRetryDecode;
	}

	/**
	 * 根据不同引擎模式应用不同的提示图片（主用于自定义布局）
	 *
	 * @param tipBitmapType 提示图片类型
	 */
	protected FinderView applyTipBitmap(FinderView finderView,
										EngineConfig.TipBitmapType tipBitmapType) {
		// 身份证引擎中处理拍摄页面显示的提示图片
		if (engineId == TengineID.TIDCARD2) {
			// Stays 0 when the config is null or its type is NONE; a requested type other than
			// portrait or emblem returns without touching the view.
			int tipResId = 0;
			// The config's own type acts as an on/off switch while the parameter picks the
			// picture, so a config of NONE also blocks the emblem switch made after the front.
			if (engineConfig != null && engineConfig.getTipBitmapType() != EngineConfig.TipBitmapType.NONE) {
				if (tipBitmapType == EngineConfig.TipBitmapType.IDCARD_PORTRAIT) {
					// 设置身份证正面提示图片
					tipResId = com.evrozo.android.cameraview.R.drawable.tip_idcard_portrait;
				} else if (tipBitmapType == EngineConfig.TipBitmapType.IDCARD_EMBLEM) {
					// 设置身份证反面提示图片
					tipResId = com.evrozo.android.cameraview.R.drawable.tip_idcard_emblem;
				} else {
					return finderView;
				}
			}

			try {
				// Exceptions from decoding or setting the tip are printed, and the finder view is
				// still returned.
				finderView.setTipBitmapToRect(BitmapFactory.decodeResource(getResources(), tipResId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return finderView;
		}
		// Engines other than TIDCARD2 get the finder back without any tip change.
		return finderView;
	}

	// 通过反射调用getRealMetrics获取屏幕真实分辨率
	@Override
	public Point getScreenResolution2(Context activity) {
		// Stays at (0, 0) if the reflective call throws, because the exception is only printed.
		Point screenResolution = new Point();
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		try {
			Class<?> displayClass = Class.forName("android.view.Display");
			// Real metrics give the full display size, including areas such as system bars that
			// getMetrics can leave out.
			Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			screenResolution.x = dm.widthPixels;
			screenResolution.y = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return screenResolution;
	}

	@Override
	protected FinderView configureFinderView(FinderView finderView) {

		// Landscape width of the finder rectangle as a percent of the screen; the TIDJSZCARD,
		// TIDXSZCARD and TIDBIZLIC branches add 2 to it.
		int landscapeWidthPercent = 66;
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// 屏幕长宽比大于1.78时缩小横向宽度百分比
			Point point = getScreenResolution2(this);
			// Example: 2340x1080 gives about 2.17, above 1.78, so the width drops to 60; 1920x1080
			// gives 1.7778 and keeps 66; a (0, 0) resolution gives NaN, the comparison is false,
			// and 66 stays.
			float rate = (float) Math.max(point.x, point.y) / (float) Math.min(point.x, point.y);
			if (rate > 1.78f) {
				landscapeWidthPercent = 60;
			}
		}

		// Settings a branch does not call, such as the centre for TIDJSZCARD, keep the values the
		// FinderView already holds.
		if (engineId == TengineID.TIDLPR) {// 车牌
			finderView.setmIsShowAlignmentLine(false);

			finderView.setRectCenterXPercent(50);
			finderView.setRectCenterYPercent(60);

			finderView.setRectPortraitWidthPercent(60);
			finderView.setRectPortraitHeightPercentByWidth(55);

			finderView.setRectLandscapeWidthPercent(35);
			finderView.setRectLandscapeHeightPercentByWidth(55);

		} else if (engineId == TengineID.TIDJSZCARD) {
			finderView.setRectPortraitWidthPercent(85);
			finderView.setRectPortraitHeightPercentByWidth(67);// 驾驶证长宽比稍有不同

			finderView.setRectLandscapeWidthPercent(landscapeWidthPercent+2);
			finderView.setRectLandscapeHeightPercentByWidth(67);
		} else if (engineId == TengineID.TIDXSZCARD) {// 行驶证
			finderView.setRectPortraitWidthPercent(85);
			finderView.setRectPortraitHeightPercentByWidth(67);

			finderView.setRectLandscapeWidthPercent(landscapeWidthPercent+2);
			finderView.setRectLandscapeHeightPercentByWidth(67);
		} else if (engineId == TengineID.TIDBIZLIC) {
			finderView.setRectCenterXPercent(50);
			finderView.setRectCenterYPercent(50);

			finderView.setRectPortraitWidthPercent(85);
			// Height is a percent of width, so 130 makes the portrait rectangle taller than wide,
			// while 67 in landscape makes it wider than tall.
			finderView.setRectPortraitHeightPercentByWidth(130);// 营业执照纵向

			finderView.setRectLandscapeWidthPercent(landscapeWidthPercent+2);
			finderView.setRectLandscapeHeightPercentByWidth(67);// 营业执照横向
		} else {
			finderView.setRectCenterXPercent(50);
			finderView.setRectCenterYPercent(45);

			finderView.setRectPortraitWidthPercent(85);
			finderView.setRectPortraitHeightPercentByWidth(63);

			finderView.setRectLandscapeWidthPercent(landscapeWidthPercent);
			finderView.setRectLandscapeHeightPercentByWidth(63);

			//自定义角标颜色
			//自定义对齐线颜色
			finderView.setmCornerColor(Color.rgb(16, 117, 223));
			finderView.setmAlignmentColor(Color.rgb(16, 117, 223));
		}

		// In landscape every engine except TIDLPR is recentred at (50, 50), overriding the centres
		// set above; TIDLPR keeps (50, 60).
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			if (engineId != TengineID.TIDLPR) {
				finderView.setRectCenterXPercent(50);
				finderView.setRectCenterYPercent(50);
			}
		}

		return finderView;
	}

	/**
	 * 按当前引擎类型设置取景框提示文字
	 */
	@Override
	protected FinderView applyFinderTip(FinderView finderView) {
		// Engines not listed keep whatever tip text the finder already has.
		if (engineId == TengineID.TIDLPR) {
			finderView.setTipText("将车牌放入框内，并对齐四周边框");
		} else if (engineId == TengineID.TIDBANK) {
			finderView.setTipText("将银行卡放入框内，并对齐四周边框");
		} else if (engineId == TengineID.TIDCARD2) {
			finderView.setTipText("将身份证放入框内，并对齐四周边框");
		} else if (engineId == TengineID.TIDXSZCARD) {
			finderView.setTipText("将行驶证放入框内，并对齐四周边框");
		} else if (engineId == TengineID.TIDJSZCARD) {
			finderView.setTipText("将驾驶证放入框内，并对齐四周边框");
		} else if (engineId == TengineID.TIDTICKET) {
			finderView.setTipText("将火车票放入框内，并对齐四周边框");
		} else if (engineId == TengineID.TIDSSCCARD) {
			finderView.setTipText("将社保卡放入框内，并对齐四周边框");
		} else if (engineId == TengineID.TIDPASSPORT) {
			finderView.setTipText("将护照放入框内，并对齐四周边框");
		} else if (engineId == TengineID.TIDBIZLIC) {
			finderView.setTipText("将营业执照放入框内，并对齐四周边框");
		} else if (engineId == TengineID.TIDEEPHK) {
			finderView.setTipText("将港澳通行证放入框内，并对齐四周边框");
		}
		return finderView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports the same cancel code as the close button and finishes, and the event is
		// still passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			resultMap.put("ERR_CODE", "0x11000001");
			resultMap.put("ERR_MSG", OcrErrorCodes.errorMessages.get("0x11000001"));

			resultCallback.onResult(resultMap);
			SimpleCustomUIIDCardActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
