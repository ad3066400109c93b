/*
 * Shows the "problem logging in" menu, which opens account recovery screens and passes their
 * success back to the caller. Each row starts a screen with request code 20 and a TYPE extra
 * naming the mode. When that screen returns result 11, this screen returns 11 to its own caller
 * and closes. This lets a login screen further back close in turn.
 */
package com.zentaria.irecruit.login.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;

public class AtyForgetPwdPre extends AtyBase implements View.OnClickListener {

	private static final String TAG = AtyForgetPwdPre.class.getSimpleName();
	private Button back;
	private TextView title;
	private RelativeLayout rl_phone, rl_unlock, rl_idcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_forgetpwd_pre);
		app = App.getInstance();
		app.addActivity(this);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		rl_unlock = (RelativeLayout) findViewById(R.id.rl_unlock);
		rl_idcard = (RelativeLayout) findViewById(R.id.rl_idcard);
		back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		title.setText("登录遇到问题");
		rl_idcard.setOnClickListener(this);
		rl_unlock.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Both AtyRegister rows open the same activity and differ only in the TYPE extra. The
		// ID-card row opens AtyUnlockByIDCard instead. All three use request code 20, which
		// onActivityResult checks.
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.rl_phone:
			intent.setClass(this, AtyRegister.class);
			intent.putExtra("TYPE", "忘记密码");
			startActivityForResult(intent, 20);
			break;
		case R.id.rl_unlock:
			intent.setClass(this, AtyRegister.class);
			intent.putExtra("TYPE", "手机号解锁");
			startActivityForResult(intent, 20);
			break;
		case R.id.rl_idcard:
			intent.setClass(this, AtyUnlockByIDCard.class);
			intent.putExtra("TYPE", "绑定手机号");
			startActivityForResult(intent, 20);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair of request 20 and result 11 is relayed. Any other result leaves this menu
		// open so the user can pick another option.
		if (requestCode == 20 && resultCode == 11) {
			setResult(11);
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
	}
}
