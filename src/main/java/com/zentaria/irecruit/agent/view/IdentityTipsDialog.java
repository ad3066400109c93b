/*
 * Shows a message with cancel and confirm buttons, reports the pressed button to an optional
 * TipsDialogListener, and then dismisses itself. The content string passed to the constructor is
 * put on screen only in onCreate, through initViews.
 */
package com.zentaria.irecruit.agent.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class IdentityTipsDialog extends Dialog implements View.OnClickListener {
	private TextView contentView;
	private Button cancelButton;
	private Button confirmButton;
	private Context context;
	private String content;

	private TipsDialogListener listener;

	public IdentityTipsDialog(Context context, String content) {
		super(context, R.style.dialog);
		this.context = context;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_tips);
		initViews();

	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		contentView = (TextView) findViewById(R.id.tv_content);

		contentView.setText(content);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

	}

	/**
	 * Either button dismisses the dialog even when no listener is set; the listener is called
	 * before the dismiss.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancel:
			if (this.getListener() != null) {
				listener.onCancel();
			}
			this.dismiss();
			break;
		case R.id.bt_confirm:
			if (this.getListener() != null) {
				listener.onConfirm();
			}
			this.dismiss();
			break;
		}

	}

	public interface TipsDialogListener {
		public void onConfirm();
		public void onCancel();
	}

	public TipsDialogListener getListener() {
		return listener;
	}

	public void setListener(TipsDialogListener listener) {
		this.listener = listener;
	}

}
