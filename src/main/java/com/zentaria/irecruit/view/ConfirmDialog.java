/*
 * Shows a two-button confirmation dialog whose title and message are fixed at construction and
 * bound to the layout's views in onCreate. onStart then sizes the window to 90% of the screen
 * width with wrapped height and centres it. Either button reports to the optional
 * OnConfirmListener, and every click then dismisses the dialog, so callers need not dismiss it
 * themselves.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class ConfirmDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private TextView titleView;
	private TextView contentView;
	private Button confirmButton;
	private Button cancelButton;
	private OnConfirmListener listener;
	private String title;
	private String content;

	/**
	 * Only stores the strings; the views do not exist until onCreate, so the text is applied there
	 * rather than here.
	 */
	public ConfirmDialog(Context context, String titleStr, String contentStr) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = titleStr;
		this.content = contentStr;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (this != null) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm);
			// Width is 90% of the display width in pixels, truncated to int: a 1080-pixel-wide
			// screen gives 972. Height follows the content.
			getWindow().setLayout((int) (dm.widthPixels * 0.90),
					WindowManager.LayoutParams.WRAP_CONTENT);
			Window window = getWindow();
			// Gravity is changed on the window attributes and written back with setAttributes so
			// that the window picks up the change.
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.gravity = Gravity.CENTER;
			window.setAttributes(wl);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog_layout);
		initViews();
	}

	private void initViews() {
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
		// Both buttons share this handler, keyed by view id. With no listener set, a click still
		// closes the dialog.
		switch (v.getId()) {
		case R.id.btn_confirm:
			if (listener != null) {
				listener.onConfirm(v);
			}
			break;
		case R.id.btn_cancel:
			if (listener != null) {
				listener.onCancel(v);
			}
			break;
		default:
			break;
		}
		dismiss();
	}

	public interface OnConfirmListener {
		public void onConfirm(View view);

		public void onCancel(View view);
	}

	/**
	 * May be called before or after show(), because the listener is read only when a button is
	 * clicked.
	 */
	public void setListener(OnConfirmListener listener) {
		this.listener = listener;
	}
}
