/*
 * Shows a microphone animation while speech is being captured and a second animation while it is
 * being recognized, with a tip text for each state. The caller switches states with showListening
 * and showRecognizing. These use views looked up in onCreate, so they only work once the dialog
 * has been shown. Each dismissal, including a touch outside, stops both animations and tells the
 * cancel listener.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class SpeechRecognizeDialog extends Dialog {

    private AnimationDrawable recordAnimation;
    private AnimationDrawable recognizeAnimation;
    private ImageView micRecordView;
    private ImageView micRecognizeView;
    private TextView tipView;

    private OnRecognizeCancelListener cancelListener;

    public SpeechRecognizeDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.iat_recognize_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);

        micRecordView = (ImageView) findViewById(R.id.mic_record_view);
        micRecognizeView = (ImageView) findViewById(R.id.mic_recognize_view);
        tipView = (TextView) findViewById(R.id.tip);
        // Both image drawables are cast to AnimationDrawable, so the layout must give these views
        // animation-list drawables.
        recordAnimation = (AnimationDrawable) micRecordView.getDrawable();
        recognizeAnimation = (AnimationDrawable) micRecognizeView.getDrawable();
    }

    public void showRecognizing() {
        tipView.setText("正在识别...");
        micRecordView.setVisibility(View.GONE);
        micRecognizeView.setVisibility(View.VISIBLE);
        recordAnimation.stop();
        recognizeAnimation.start();
    }

    public void showListening() {
        tipView.setText("正在倾听 手势上划取消");
        micRecordView.setVisibility(View.VISIBLE);
        micRecognizeView.setVisibility(View.GONE);
        recognizeAnimation.stop();
        recordAnimation.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The null checks cover a dismiss before onCreate has run, when the animations have not
        // been looked up yet.
        if (recordAnimation != null) {
            recordAnimation.stop();
        }

        if (recognizeAnimation != null) {
            recognizeAnimation.stop();
        }
        // The listener fires on every dismiss, not only on user cancels, so callers that close the
        // dialog themselves also receive onCancel.
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public void setCancelListener(OnRecognizeCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface OnRecognizeCancelListener {
        void onCancel();
    }
}
