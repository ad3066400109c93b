/*
 * Wraps an iFlytek SpeechRecognizer in one shared instance for Mandarin dictation, with a dialog
 * that follows the recognition steps. init2 must run first: it creates the recognizer, sets its
 * parameters and builds the dialog and toast, and startListening uses the recognizer without a
 * null check. During a session, the recognizer listener shows the dialog when speech begins and
 * switches it to recognizing when speech ends. It collects each partial result by its sn, and on
 * the last one joins them in arrival order, passes the text to the ResultListener and closes the
 * dialog.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.SpeechRecognizeDialog;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.sunflower.FlowerCollector;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceRecognizer {
	/**
	 * Created when the class loads and shared by every caller, so a later init2 call replaces the
	 * context, recognizer and dialog set by an earlier one.
	 */
	private static VoiceRecognizer instance = new VoiceRecognizer();

	private static final String TAG = VoiceRecognizer.class.getSimpleName();

	public static VoiceRecognizer getInstance() {
		return instance;
	}

	private Context context;
	private SpeechRecognizer recognizer; // 语音识别对象
	private SpeechRecognizeDialog dialog;
	private String engineType = "cloud"; // 云端识别引擎
	private int errorCode;
	/**
	 * The insertion order of this LinkedHashMap is the order in which the final text is joined.
	 */
	private Map<String, String> results = new LinkedHashMap<String, String>(); //语音识别结果
	private Toast toast;

	public void init2(Context context) {
		this.context = context;

		this.recognizer = SpeechRecognizer.createRecognizer(context, initListener);
		setParameters(); // set params

		dialog = new SpeechRecognizeDialog(context, R.style.like_toast_dialog_style); //语音识别对话框
		dialog.setCancelListener(new SpeechRecognizeDialog.OnRecognizeCancelListener() {

			@Override
			public void onCancel() {
				if (null != recognizer) {
					// 停止语音识别
					recognizer.stopListening();
				}
			}
		});
		// Built once with empty text so that showToast only needs to reset the text; before init2
		// the toast is null and showToast does nothing.
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	private void setParameters() {
		recognizer.setParameter("params", null);
		// 设置听写引擎
		recognizer.setParameter("domain", "iat");
		// 设置引擎类型
		recognizer.setParameter("engine_type", engineType);
		// 设置返回结果格式
		recognizer.setParameter("result_type", "json");
		// 设置语言
		recognizer.setParameter("language", "zh_cn");
		// 设置语言区域
		recognizer.setParameter("accent", "mandarin");

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		recognizer.setParameter("vad_bos", "5000");

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		recognizer.setParameter("vad_eos", "1800");

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		recognizer.setParameter("asr_ptt", "1");

		// 设置音频保存格式和路径
		recognizer.setParameter("audio_format", "wav");
		recognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
	}

	public void startListening() {
		FlowerCollector.onEvent(context, "iat_recognize");
		// Clears any segments left over from an earlier session that ended without a last result,
		// so they are not joined into this one.
		results.clear();
		errorCode = recognizer.startListening(recognizerListener);
		if (errorCode != ErrorCode.SUCCESS) {
			showToast("听写失败,错误码：" + errorCode);
			Log.i(TAG,"听写失败,错误码：" + errorCode);
		}
	}

	/**
	 * 识别器是否正在倾听
	 */
	public boolean isListening() {
		if (recognizer != null) {
			return recognizer.isListening();
		} else {
			return false;
		}
	}

	/**
	 * Starts a FlowerCollector page period named TAG; onPause ends it, so the two are called as a
	 * pair from the host screen's lifecycle.
	 */
	public void onResume() {
		FlowerCollector.onResume(context);
		FlowerCollector.onPageStart(TAG);
	}

	public void onPause() {
		FlowerCollector.onPageEnd(TAG);
		FlowerCollector.onPause(context);
	}

	public void destroy() {
		if (null != recognizer) {
			recognizer.cancel();
			recognizer.destroy();
		}
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	private InitListener initListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				Log.d(TAG, "初始化失败,错误码："+code);
			}
		}
	};

	// 听写监听器
	private RecognizerListener recognizerListener = new RecognizerListener() {
		// 开始说话调回调
		@Override
		public void onBeginOfSpeech() {
			if (dialog != null) {
				dialog.show();
				dialog.showListening();
			}
		}

		@Override
		public void onError(SpeechError arg0) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}

		@Override
		public void onEndOfSpeech() {
			if (dialog != null) {
				dialog.showRecognizing();
			}
		}

		/**
		 * @param resultBuffer
		 *            返回值
		 * @param arg1
		 *            是否为最后一次结果
		 */
		@Override
		public void onResult(RecognizerResult resultBuffer, boolean arg1) {
			Log.d(TAG, resultBuffer.getResultString());
			appendResult(resultBuffer);
			// arg1 marks the last result of the session; only then are the collected segments
			// joined, handed to the listener and cleared.
			if (arg1) {
				StringBuilder sb = new StringBuilder();
				for (String key : results.keySet()) {
					sb.append(results.get(key));
				}
				if (listener != null) {
					listener.onResult2(sb.toString());
				}
				Log.i("Alex", "讯飞识别的文本为：" + sb.toString());
				results.clear();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			Log.d(TAG, "返回音频数据："+ data.length);
		}

	};

	/**
	 * If the JSON fails to parse, sn stays null, which LinkedHashMap accepts as a key. A segment
	 * whose sn is already present replaces the earlier text but keeps its original position in the
	 * join order.
	 */
	private void appendResult(RecognizerResult buffer) {
		String result = JsonResultParser.extractTexts(buffer.getResultString());
		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(buffer.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		results.put(sn, result);
	}

	private ResultListener listener;

	public interface ResultListener {
		void onResult2(String result);
	}

	public void setResultListener(ResultListener listener) {
		this.listener = listener;
	}

	public void cancel() {
		if (recognizer != null) {
			recognizer.cancel();
		}
		// Unlike stopListening, this also closes the dialog at once instead of waiting for a
		// result or an error callback.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void stopListening() {
		if (recognizer != null) {
			recognizer.stopListening();
		}
	}

	private void showToast(String message) {
		if (toast != null) {
			toast.setText(message);
			toast.show();
		}
	}
}
