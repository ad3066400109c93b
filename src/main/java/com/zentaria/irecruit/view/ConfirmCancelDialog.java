/*
 * A confirm/cancel dialog with an optional title and a scrollable message. onCreate runs initView,
 * initData and initListener in that order, because initData and initListener use the views that
 * initView finds. A null or empty title hides the title view instead of leaving a blank row. Each
 * button calls its ConfirmListener method, if one is set, and then dismisses.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;

/**
 * 自定义Dialog
 */
public class ConfirmCancelDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String title;
    private String content;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;
    private View divider;
    private ConfirmListener listener;

    /**
     * Title and content stay null with this constructor, so initData hides the title view and sets
     * null as the content text.
     */
    public ConfirmCancelDialog(Context context) {
        super(context, R.style.dialog);
    }

    public ConfirmCancelDialog(Context context, String title, String content) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_login);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.confirm_cancel_title);
        contentView = (TextView) findViewById(R.id.confirm_cancel_content);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        divider = findViewById(R.id.line);
        // The scrolling movement method lets the message scroll inside the content view when it is
        // taller than the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void initData() {
        // TextUtils.isEmpty is true for both null and "". GONE removes the title from the layout
        // so that it takes no space.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        contentView.setText(content);
    }

    private void initListener() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener runs before dismiss. A click from any other view id does nothing and
            // leaves the dialog open.
            case R.id.bt_confirm:
                if (listener != null) {
                    listener.dialog_Confirm();
                }
                dismiss();
                break;
            case R.id.bt_cancel:
                if (listener != null) {
                    listener.cancel_Confirm();
                }
                dismiss();
                break;
        }
    }

    /**
     * Leaves only the confirm button. It must be called after onCreate, because it uses views
     * found in initView.
     */
    public void hideButtons() {
        cancelButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        abstract void dialog_Confirm();

        abstract void cancel_Confirm();
    }

}
