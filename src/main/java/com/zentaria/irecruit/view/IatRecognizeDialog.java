/*
 * Centred dialog with no title for voice input, switching between a listening state and a
 * recognising state. Each state has its own animated microphone image and tip text. The views are
 * bound in onCreate, so showListening and showRecognizing only work after the dialog has been
 * shown. Every dismissal stops both animations and then calls the CancelListener, whether it came
 * from a tap outside or from code.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class IatRecognizeDialog extends Dialog {

  private ImageView micRecordView;
  private ImageView micRecognizeView;
  private TextView tipView;

  private AnimationDrawable recordAnimation;
  private AnimationDrawable recognizeAnimation;

  private CancelListener cancelListener;

  public IatRecognizeDialog(@NonNull Context context) {
    super(context);
  }

  public IatRecognizeDialog(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
  }

  protected IatRecognizeDialog(@NonNull Context context, boolean cancelable,
                               @Nullable DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.iat_recognize_dialog);

    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.gravity = Gravity.CENTER;
    // A tap outside cancels the dialog, which goes through dismiss and so notifies the
    // CancelListener.
    setCanceledOnTouchOutside(true);

    micRecordView = (ImageView) findViewById(R.id.mic_record_view);
    micRecognizeView = (ImageView) findViewById(R.id.mic_recognize_view);
    tipView = (TextView) findViewById(R.id.tip);

    // The images in the layout must hold AnimationDrawable sources, or these casts throw.
    recordAnimation = (AnimationDrawable) micRecordView.getDrawable();
    recognizeAnimation = (AnimationDrawable) micRecognizeView.getDrawable();
  }

  /**
   * Hides the listening image and stops its animation before starting the recognising one.
   */
  public void showRecognizing() {
    tipView.setText("正在识别...");
    micRecordView.setVisibility(View.GONE);
    micRecognizeView.setVisibility(View.VISIBLE);

    recordAnimation.stop();
    recognizeAnimation.start();
  }

  /**
   * Mirror of showRecognizing: it stops the recognising animation and starts the listening one.
   */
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
    // The null checks cover a dismiss that happens before onCreate has bound the animations.
    if (recordAnimation != null) {
      recordAnimation.stop();
    }
    if (recognizeAnimation != null) {
      recognizeAnimation.stop();
    }

    if (cancelListener != null) {
      cancelListener.onCancel();
    }
  }

  public void setCancelListener(CancelListener listener) {
    cancelListener = listener;
  }
  public interface CancelListener {
    void onCancel();
  }
}
