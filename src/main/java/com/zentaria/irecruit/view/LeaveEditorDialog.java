/*
 * Asks for a leave reason in a dialog that closes only through its buttons. Confirm trims the
 * input. An empty result shows a toast and keeps the dialog open; anything else goes to the
 * listener's onSubmit, and then the dialog is dismissed. Cancel dismisses the dialog without
 * calling the listener.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.ToastUtils;

/**
 * 请假说明对话框
 */
public class LeaveEditorDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "LeaveEditorDialog";
    private Button confirmButton;
    private Button cancelButton;
    private EditText reasonInput;
    private Context context;

    public LeaveEditorDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_editor_dialog);
        initViews();

    }

    private void initViews() {
        // Back and outside touches do not close the dialog, so only the two buttons end it.
        setCancelable(false);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        reasonInput = (EditText) findViewById(R.id.et_reason);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Trimming makes input that is only whitespace, such as "   ", become empty, so it
                // is rejected the same way as no input.
                String reason = reasonInput.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showToast(context, "请填写请假原因");
                } else {
                    // listener is used without a null check, so setListener must be called before
                    // the user can confirm.
                    listener.onSubmit(reason);
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                // Cancel only dismisses; onCancel is not called from this class.
                dismiss();
                break;
        }
    }

    public void setListener(SubmitListener listener) {
        this.listener = listener;
    }

    private SubmitListener listener;

    public static interface SubmitListener {
        void onSubmit(String reason);

        void onCancel();
    }
}
