package com.zentaria.irecruit.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;

/**
 * 授权登录：已登录的用户确认把本账号授权给 iPortal。
 * Started for request 100 by AtyLogin and AtyLoginNew; result 101 means the user authorized, and
 * the caller then hands the stored user id back to iPortal. Any other result means no.
 */
public class AtyAuthorizeLogin extends AtyBase implements View.OnClickListener {

	private TextView title;
	private Button btn_back;
	private TextView tv_account;
	private Button btn_authorize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_authorize_login);

		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_account = (TextView) findViewById(R.id.tv_account);
		btn_authorize = (Button) findViewById(R.id.btn_authorize);

		title.setText("授权登录");
		tv_account.setText(AppPreferences.getUserName(this));
		btn_back.setOnClickListener(this);
		btn_authorize.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_authorize) {
			setResult(101);
			finish();
		} else if (id == R.id.btn_back) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
}
