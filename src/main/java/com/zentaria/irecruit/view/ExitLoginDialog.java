/*
 * Two-button confirmation dialog. onCreate inflates the layout, then finds the views, binds the
 * title and content, and attaches the click handlers in that order, since each step needs the
 * views found by the one before. An empty title removes the title view, and long content scrolls
 * inside its own TextView. Confirm and cancel each notify the optional OnExitConfirmListener and
 * then dismiss the dialog.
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
 * 确认退出登录dialog
 */
public class ExitLoginDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private TextView titleView;
	private TextView contentView;
	private Button confirmButton;
	private Button cancelButton;
	private View divider;
	private OnExitConfirmListener listener;
	private String title;
	private String content;

	public ExitLoginDialog(Context context, String titleStr, String contentStr) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = titleStr;
		this.content = contentStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_login);
		initViews();
		bindData();
		bindListeners();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.confirm_cancel_title);
		contentView = (TextView) findViewById(R.id.confirm_cancel_content);
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		divider = findViewById(R.id.line);
		// ScrollingMovementMethod lets the content TextView scroll by itself when the text is
		// taller than the view, without a ScrollView.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	private void bindData() {
		// TextUtils.isEmpty treats null and "" alike, so either one sets the title to GONE,
		// freeing its space instead of leaving a blank row.
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		contentView.setText(content);
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismiss, so the callback sees the dialog still showing.
		switch (v.getId()) {
		case R.id.bt_cancel:
			if (listener != null) {
				listener.cancel_Confirm();
			}
			dismiss();
			break;
		case R.id.bt_confirm:
			if (listener != null) {
				listener.dialog_Confirm();
			}
			dismiss();
		default:
			break;
		}
	}

	/**
	 * Leaves a single confirm button by hiding cancel and the divider. Needs initViews to have
	 * run, so call it only after show() has triggered onCreate; before that both fields are still
	 * null.
	 */
	public void hideDivider() {
		cancelButton.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
	}

	public interface OnExitConfirmListener {
		/** 确认操作 */
		public void dialog_Confirm();

		/** 取消操作 */
		public void cancel_Confirm();
	}

	public void setListener(OnExitConfirmListener listener) {
		this.listener = listener;
	}
}
