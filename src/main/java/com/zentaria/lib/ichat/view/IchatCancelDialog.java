/*
 * Shows a title and message dialog with confirm and cancel buttons and reports the choice to an
 * optional listener. onCreate inflates the layout, then binds views, fills text and attaches click
 * handlers in that order, since the later steps use the view fields set first. Either button calls
 * its listener method, if one is set, and then dismisses the dialog.
 */
package com.zentaria.lib.ichat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class IchatCancelDialog extends Dialog implements View.OnClickListener {

    private CancelDialogListener listener;
    private Context context;
    private String content,title;
    private TextView contentView, titleView;
    private Button confirmButton, cancelButton;
    private View line;

    public IchatCancelDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * Title and content are only stored here and shown in onCreate; the one-argument constructor
     * leaves both null.
     */
    public IchatCancelDialog(Context context, String title, String content) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ichat_cancel_dialog);
        bindViews();
        initContent();
        bindListeners();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.confirm_cancel_title);
        contentView = (TextView) findViewById(R.id.confirm_cancel_content);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        line = findViewById(R.id.line);
        // Lets long content scroll inside its TextView instead of growing the dialog.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void initContent(){
        // A null or empty title hides the title view rather than leaving a blank line.
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setText(title);
        }
        contentView.setText(content);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                if(listener != null){
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.bt_confirm:
                if(listener != null){
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    /**
     * Works only after onCreate has run, for example after show(), because the button and divider
     * fields are null before then.
     */
    public void hideCancelButton(){
        cancelButton.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    public void setListener(CancelDialogListener listener){
        this.listener = listener;
    }

    public interface CancelDialogListener{
        void onConfirm();
        void onCancel();
    }
}
