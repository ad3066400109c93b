/*
 * Shows a modal dialog with scrollable content text and confirm and cancel buttons, whose labels
 * and content come from the four-argument constructor. onCreate inflates the layout, finds the
 * views, fills in the texts and binds the clicks, in that order. Either button notifies the
 * optional OnConfirmCancelListener and then dismisses the dialog.
 */
package com.zentaria.irecruit.videoplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class CommitCancelDialog extends Dialog implements View.OnClickListener {

    private TextView titleView, contentView;// 标题、内容控件
    private Button confirmButton, cancelButton;// 确定按钮、取消按钮
    private Context context;
    private View dividerLine;
    private OnConfirmCancelListener listener;

    /**
     * Leaves the context and the cancel, confirm and content strings null, and fillData later
     * passes those nulls to setText.
     */
    public CommitCancelDialog(Context context) {
        super(context, R.style.dialog);
    }

    private String cancelText, confirmText, contentText;

    public CommitCancelDialog(Context context, String cancelText, String confirmText, String contentText) {
        super(context, R.style.dialog);
        this.context = context;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.contentText = contentText;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commit_cancel_dialog);
        // Must follow setContentView so that findViewById finds the views, and fillData in turn
        // needs the views found here.
        initViews();
        fillData();
        bindListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.confirm_cancel_title);
        contentView = (TextView) findViewById(R.id.confirm_cancel_content);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        dividerLine = findViewById(R.id.line);
        // Lets the content text scroll inside its view when it is taller than the space it has.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void fillData() {
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        contentView.setText(contentText);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, and with no listener set a click only dismisses the
        // dialog.
        switch (v.getId()) {
            case R.id.bt_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            case R.id.bt_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * Read on each click, so it may be set or replaced at any time before one.
     */
    public void setOnConfirmCancelListener(OnConfirmCancelListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmCancelListener {
        public void onConfirm();

        public void onCancel();
    }
}
