/*
 * A dialog with a title, a message and confirm and cancel buttons, which sizes itself to 90% of
 * the screen width and centres itself each time it starts. The title and content are kept in
 * fields and copied into the views only in onCreate, so setTitleText and setContentText must be
 * called before the first show. Either button calls the matching ButtonListener method, if one is
 * set, and then dismisses. setConfirmText and setCancelText write straight to the buttons, so they
 * need the views that initView finds.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private Button cancelButton;
    private Button confirmButton;
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private ButtonListener listener;
    private String title;
    private String content;
    private String confirmText;
    private String cancelText;


    public CommonDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public CommonDialog(Context context, String title, String content) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width comes from the default display's metrics. For example, a display 1080 pixels
        // wide gives (int)(1080 * 0.9) = 972 pixels, and the height wraps the content.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        getWindow().setLayout((int) (dm.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        // Gravity is changed on the window's attribute object and then written back with
        // setAttributes so that it takes effect.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_layout);
        initView();
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        titleView.setText(title);
        contentView.setText(content);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the two button ids reach a listener method. Any other id still falls through to the
        // dismiss below.
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (listener != null) {
                    listener.onConfirmClick(v);
                }
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancelClick(v);
                }
                break;
        }
        // Dismiss runs after the listener callback in both cases, so the callback runs while the
        // dialog is still showing.
        dismiss();
    }

    public String getTitleText() {
        return title;
    }


    /**
     * Only stores the value; the title view is filled from it in initView, so a change made after
     * onCreate is not shown.
     */
    public void setTitleText(String title) {
        this.title = title;
    }


    public String getContentText() {
        return content;
    }


    /**
     * Only stores the value, like setTitleText; the content view reads it once in initView.
     */
    public void setContentText(String content) {
        this.content = content;
    }


    public String getConfirmText() {
        return confirmText;
    }


    /**
     * Unlike the title, this sets the button label at once, so it needs confirmButton, which
     * initView finds during onCreate.
     */
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        confirmButton.setText(confirmText);
    }


    public String getCancelText() {
        return cancelText;
    }


    /**
     * Sets the cancel button label at once, so it needs cancelButton from initView, just as
     * setConfirmText does.
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        cancelButton.setText(cancelText);
    }


    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the button that was clicked, and the dialog dismisses after either
     * callback returns.
     */
    public interface ButtonListener {
        abstract void onConfirmClick(View v);

        abstract void onCancelClick(View v);
    }

}
