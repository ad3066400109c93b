/*
 * Shows a dialog where the user types a reason and confirms it. onCreate inflates the layout,
 * wires the confirm and close controls, and sets the window attributes to 90% of the screen width
 * with wrap-content height. Confirm passes the current text to the listener given through
 * setConfirmListener; close only dismisses.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zentaria.irecruit.R;

public class RefuseReasonInputDialog extends Dialog {

    private EditText reasonInput;
    private Button confirmButton;
    private ImageView closeButton;

    protected RefuseReasonInputDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // The context is kept because onCreate uses it to reach the WindowManager.
        this.context = context;
    }

    public RefuseReasonInputDialog(@NonNull Context context) {
        this(context, 0);
    }

    public RefuseReasonInputDialog(@NonNull Context context, int themeResId) {
        // The public one-argument constructor delegates here, so both public constructors apply
        // R.style.dialog.
        super(context, R.style.dialog);
        this.context=context;
    }

    /**
     * Receives the confirm button and the typed text exactly as entered, which may be empty.
     */
    protected interface ConfirmListener {
        void onConfirm(View view, String reason);
    }

    private RefuseReasonInputDialog.ConfirmListener confirmListener;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reason_input_dialog);
        initViews();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.windowAnimations = R.anim.dialog_in_scale01;
        // Width is 90% of the display width in pixels; on a 1080-pixel-wide screen that is 972.
        lp.width = (int) (dm.widthPixels * 0.90);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void initViews() {
        reasonInput = (EditText) findViewById(R.id.et_reason_input);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        closeButton = (ImageView) findViewById(R.id.closeDialog);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, confirm does nothing. In either case the dialog stays
                // open, since nothing here dismisses it.
                if (confirmListener != null) {
                    confirmListener.onConfirm(confirmButton, reasonInput.getText().toString());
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

    public void setConfirmListener(RefuseReasonInputDialog.ConfirmListener listener) {
        confirmListener = listener;
    }
}
