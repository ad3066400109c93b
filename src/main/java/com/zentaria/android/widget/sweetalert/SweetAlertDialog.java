/*
 * Builds its whole view tree in code during onCreate and keeps the texts, labels and cancel
 * visibility in fields, so the setters can be called before or after the dialog is shown. Each
 * setter stores its value and updates the view only once it exists, and onCreate then replays the
 * stored values. Both buttons share onClick, which tells the button listener first and then hands
 * the click to the matching per-button listener or dismisses.
 */
package com.zentaria.android.widget.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert dialog with a type mark (error, success or warning), a title, a text and a confirm button
 * on the right, optionally a cancel button on the left. A button with its own
 * {@link OnSweetClickListener} leaves closing to that listener; otherwise it closes the dialog.
 * The {@link OnButtonClickListener} hears both buttons as well.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Alert types; any value other than the three marked types shows no mark.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    private final int alertType;
    private TextView markView;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;
    private CharSequence titleText;
    private String contentText;
    /**
     * Default button labels, shown until setConfirmText or setCancelText replaces them.
     */
    private String confirmText = "确定";
    private String cancelText = "取消";
    /**
     * False by default, so the cancel button stays hidden until a setter shows it.
     */
    private boolean showCancel;
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;
    private OnButtonClickListener buttonClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public interface OnButtonClickListener {
        void onClickleft();

        void onClickRight();
    }

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        // The back key closes the dialog, but a tap outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before the setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(6 * density);
        root.setBackgroundDrawable(background);
        // A white rounded panel at least 260 dp wide, e.g. 520 px at density 2.
        root.setMinimumWidth((int) (260 * density));

        // Mark, title and content stack vertically and centred, with half-pad gaps between the
        // text lines.
        markView = new TextView(context);
        markView.setTextSize(36);
        markView.setGravity(Gravity.CENTER);
        root.addView(markView);
        titleView = new TextView(context);
        titleView.setTextSize(19);
        titleView.setTextColor(Color.parseColor("#575757"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, pad / 2, 0, 0);
        root.addView(titleView);
        contentView = new TextView(context);
        contentView.setTextSize(14);
        contentView.setTextColor(Color.parseColor("#797979"));
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, pad / 2, 0, pad);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        cancelButton.setOnClickListener(this);
        // Added before the confirm button, so cancel sits on the left.
        buttons.addView(cancelButton);
        confirmButton = new Button(context);
        confirmButton.setOnClickListener(this);
        buttons.addView(confirmButton);
        root.addView(buttons);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }

        // The mark is a coloured character chosen by type; any other type hides the mark line.
        switch (alertType) {
            case ERROR_TYPE:
                markView.setText("✕");
                markView.setTextColor(Color.parseColor("#F27474"));
                break;
            case SUCCESS_TYPE:
                markView.setText("✓");
                markView.setTextColor(Color.parseColor("#A5DC86"));
                break;
            case WARNING_TYPE:
                markView.setText("!");
                markView.setTextColor(Color.parseColor("#F8BB86"));
                break;
            default:
                markView.setVisibility(View.GONE);
                break;
        }
        // Replays values set before onCreate, when the view fields were still null and the setters
        // only stored them.
        setTitleText(titleText);
        setContentText(contentText);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        showCancelButton(showCancel);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The inherited setTitle is routed to this layout's title line, not the window title.
        setTitleText(title);
    }

    public SweetAlertDialog setTitleText(CharSequence text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
            // Only null hides the line; an empty string leaves a visible, blank line.
            titleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        if (contentView != null) {
            contentView.setText(text);
            contentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        if (confirmButton != null) {
            confirmButton.setText(text);
        }
        return this;
    }

    /** Setting a cancel text also shows the cancel button. */
    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
        // Null hides the cancel button; any other text shows it.
        return showCancelButton(text != null);
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        if (cancelButton != null) {
            cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setButtonClickListener(OnButtonClickListener listener) {
        buttonClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button is treated as cancel.
        boolean confirm = v == confirmButton;
        OnSweetClickListener listener = confirm ? confirmClickListener : cancelClickListener;
        // Runs before the per-button listener or dismiss, so it is told even when the click then
        // closes the dialog.
        if (buttonClickListener != null) {
            if (confirm) {
                buttonClickListener.onClickRight();
            } else {
                buttonClickListener.onClickleft();
            }
        }
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
