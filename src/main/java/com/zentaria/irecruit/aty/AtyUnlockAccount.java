/*
 * Offers to skip or start account activation: the activation button forwards the Uid extra from
 * this screen's intent to AtyUnlockAccountByIdcard with request code 400. When that screen returns
 * result 401, this one sets result 203 and closes, handing the outcome to the screen that started
 * it; back and skip both just close.
 */
package com.zentaria.irecruit.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class AtyUnlockAccount extends AtyBase implements View.OnClickListener {
	private static final String TAG = AtyUnlockAccount.class.getSimpleName();
	private Button btn_back;
	private Button btn_pass;
	private TextView title;
	private Button btn_activite_account;
	/**
	 * Holds this activity and is set in initView.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_activate_account);
		initView();
	}

	private void initView() {
		context = this;
		title = (TextView) findViewById(R.id.title);
		title.setText("登录");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_pass = (Button) findViewById(R.id.btn_pass);
		btn_activite_account = (Button) findViewById(R.id.btn_activite_account);
		btn_back.setOnClickListener(this);
		btn_pass.setOnClickListener(this);
		btn_activite_account.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_pass:
			onBackPressed();
			break;
		case R.id.btn_activite_account:
			activiteAccount();
			break;
		}
	}

	private void activiteAccount() {
		// Falls back to an empty string only when there is no intent; a missing extra yields null,
		// which is forwarded as is.
		String uid = "";
		if (getIntent() != null) {
			uid = getIntent().getStringExtra("Uid");
		}
		Intent intent = new Intent(this, AtyUnlockAccountByIdcard.class)
				.putExtra("Uid", uid);
		startActivityForResult(intent, 400);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code leaves this screen open.
		if (requestCode == 400 && resultCode == 401) {
			setResult(203);
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super, removing this activity from the app's tracking and cancelling requests
		// queued under TAG.
		app.removeActivityAndCancel(this, TAG);
	}
}
