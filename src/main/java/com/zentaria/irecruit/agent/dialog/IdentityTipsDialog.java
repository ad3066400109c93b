/*
 * A two-button prompt that shows a caller-given message and, on either button, calls the matching
 * method of an optional listener and then closes itself. The message is held until onCreate sets
 * the layout and fills the text view.
 */
package com.zentaria.irecruit.agent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class IdentityTipsDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private String message;
	private Button btnCancel;
	private Button btnConfirm;
	private TextView tvContent;
	private OnTipsClickListener listener;

	public IdentityTipsDialog(Context context, String message) {
		super(context, R.style.dialog);
		this.context = context;
		this.message = message;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_tips);
		initViews();
	}
	
	private void initViews() {
		btnCancel = (Button) findViewById(R.id.bt_cancel);
		btnConfirm = (Button) findViewById(R.id.bt_confirm);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvContent.setText(message);
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener is called before dismiss(), so its callback runs while the dialog is still
		// showing; with no listener, either button just closes it.
		switch (v.getId()) {
		case R.id.bt_cancel:
			if (null != listener) {
				listener.onCancel();
			}
			dismiss();
			break;

		case R.id.bt_confirm:
			if (null != listener) {
				listener.onConfirm();
			}
			dismiss();
			break;
		}
	}
	
	public interface OnTipsClickListener {
		void onConfirm();
		void onCancel();
	}
	
	/**
	 * Replaces any earlier listener; passing null keeps both buttons closing the dialog without
	 * callbacks.
	 */
	public void setListener(OnTipsClickListener listener) {
		this.listener = listener;
	}
}
