/*
 * Wraps an iFlytek SpeechRecognizer as an app-wide singleton for dictation with a progress dialog.
 * init2 must run first: it creates the recognizer with fixed Mandarin, JSON-result, cloud-engine
 * parameters, along with the dialog and the toast. startListening clears earlier partial results
 * and starts a session. The recognizer listener shows the dialog when speech begins, switches it
 * to the recognizing state at the end, and stores each partial result under its sn field. On the
 * last result it joins them in arrival order, passes the text to the OnResultListener and
 * dismisses the dialog.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.view.IatRecognizeDialog;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceInputManager {

    /**
     * Created eagerly when the class loads; the Context arrives later through init2, so the
     * instance has no recognizer until then.
     */
    private static VoiceInputManager instance = new VoiceInputManager();
    private static final String TAG = VoiceInputManager.class.getSimpleName();
    // 语音听写对象
    private SpeechRecognizer recognizer;
    // 引擎类型
    private String engineType = "cloud";
    /**
     * Receives the joined text once per session; when it is null, the text is only logged.
     */
    private OnResultListener resultListener;
    // 上下文对象
    private Context context;
    // 用LinkedHashMap存储听写结果
    private Map<String, String> results = new LinkedHashMap<String, String>();
    // 提示Toast
    private Toast toast;
    private IatRecognizeDialog dialog;
    private int resultCode;

    // 初始化监听器
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                Log.d(TAG, "初始化失败,错误码：" + code);
            }
        }
    };

    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            if (dialog != null) {
                dialog.show();
                dialog.showListening();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // On an error the dialog closes and the listener gets nothing. Partial results stay in
            // the map until the next startListening clears them.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (dialog != null) {
                // The end of speech only changes the dialog's state; the dialog closes when the
                // last result or an error arrives.
                dialog.showRecognizing();
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());
            // Partial results arrive one per call, and only the final call (isLast) assembles and
            // delivers the text.
            saveResult(results);
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                // LinkedHashMap iterates in insertion order, so the pieces join in the order they
                // arrived. A repeated sn replaces its earlier text in place rather than adding
                // another piece.
                for (String s : VoiceInputManager.this.results.keySet()) {
                    builder.append(VoiceInputManager.this.results.get(s));
                }
                if (resultListener != null) {
                    resultListener.onTextResult(builder.toString());
                }
                Log.i("VoiceDebug", "讯飞识别的文本为：" + builder.toString());
                // Cleared after delivery so the next session starts empty.
                VoiceInputManager.this.results.clear();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * If the JSON cannot be parsed, sn stays null and the text is stored under a null key, which
     * LinkedHashMap allows. A later unparsable result then overwrites it.
     */
    private void saveResult(RecognizerResult results) {
        String text = JsonResultParser.extractTexts(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.results.put(sn, text);
    }

    public static VoiceInputManager getInstance() {
        return instance;
    }

    /**
     * Must be called before startListening, which uses recognizer without a null check.
     */
    public void init2(Context context) {
        this.context = context;
        // 初始化识别无UI识别对象
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        // 设置识别参数
        setParameters();

        dialog = new IatRecognizeDialog(context, R.style.like_toast_dialog_style);
        // Cancelling the dialog calls stopListening rather than cancel, which ends recording but
        // still lets the recognizer return a result for what was heard.
        dialog.setCancelListener(new IatRecognizeDialog.CancelListener() {
            @Override
            public void onCancel() {
                if (recognizer != null) recognizer.stopListening();
            }
        });

        // showToast reuses this one Toast, so a repeated message replaces the text instead of
        // stacking.
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    private void setParameters() {
        // Setting params to null clears any earlier parameter set before the fixed values below
        // are applied.
        recognizer.setParameter("params", null);
        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("engine_type", engineType);
        recognizer.setParameter("result_type", "json");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");
        recognizer.setParameter("vad_bos", "5000");
        recognizer.setParameter("vad_eos", "1800");
        recognizer.setParameter("asr_ptt", "1");
        recognizer.setParameter("audio_format", "wav");
        // The audio of each session is saved as a wav file under the app's external files
        // directory.
        recognizer.setParameter("asr_audio_path", App.getInstance().getExternalFilesDir("") + "/msc/iat.wav");
    }

    public void startListening() {
        results.clear();
        // A non-zero return code means the session did not start. It is logged, and shown as a
        // toast once init2 has created the toast.
        resultCode = recognizer.startListening(recognizerListener);

        if (resultCode != 0) {
            showToast("听写失败,错误码：" + resultCode);
            Log.i(TAG, "听写失败,错误码：" + resultCode);
        }
    }

    public boolean isListening() {
        // Returns false before init2 has created the recognizer.
        if (recognizer != null) return recognizer.isListening();
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * The recognizer field is not cleared here, so init2 must run again before the next session.
     */
    public void destroy() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        toast = null;
        context = null;
        resultListener = null;
    }

    public interface OnResultListener {
        void onTextResult(String text);
    }

    public void setResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Unlike stopListening, cancel abandons the session, and the dialog is closed only if it is
     * showing.
     */
    public void cancel() {
        if (recognizer != null) recognizer.cancel();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void stopListening() {
        if (recognizer != null) recognizer.stopListening();
    }

    /**
     * Does nothing before init2 or after destroy, when toast is null.
     */
    private void showToast(String text) {
        if (toast != null) {
            toast.setText(text);
            toast.show();
        }
    }
}
