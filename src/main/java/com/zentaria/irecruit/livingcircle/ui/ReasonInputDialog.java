/*
 * Shows a dialog where the user types a reason: pressing confirm hands the button and the typed
 * text to the registered OnConfirmListener, and the close image dismisses the dialog. onCreate
 * inflates the layout, wires both buttons through initViews, then sets the window to 90% of the
 * screen width with content height. The listener can be set before or after showing, because the
 * click handler reads the field only when clicked.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zentaria.irecruit.R;

public class ReasonInputDialog extends Dialog {
    private Context context;
    private EditText reasonInput;//原因输入框
    private Button confirmButton;//确认按钮
    private OnConfirmListener listener;//监听
    private ImageView closeButton;//关闭按钮

    public ReasonInputDialog(Context context) {
        this(context,0);
    }

    public ReasonInputDialog(Context context, int themeResId) {
        // A theme ID of 0 falls back to the app's dialog style.
        super(context, themeResId == 0 ? R.style.dialog : themeResId);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reason_input_dialog);
        initViews();
        int mScreenWidth;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.windowAnimations = R.anim.dialog_in_scale01;
        // On a screen 1080 pixels wide this gives (int) 972.0, so 972 pixels.
        wl.width = (int) (mScreenWidth * 0.9);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void initViews() {
        reasonInput = (EditText) findViewById(R.id.et_reason_input);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        closeButton = (ImageView) findViewById(R.id.closeDialog);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, confirm does nothing and the dialog stays open, since only
                // the close image dismisses it.
                if(listener != null){
                    // The text is passed as typed, untrimmed, and may be empty.
                    listener.onConfirm(confirmButton,reasonInput.getText().toString());//提交输入的原因
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener){
        this.listener = listener;
    }

    /**
     * Being protected, this interface can be implemented only from this package or from
     * subclasses.
     */
    protected interface OnConfirmListener{
        void onConfirm(View view, String reason);
    }
}
