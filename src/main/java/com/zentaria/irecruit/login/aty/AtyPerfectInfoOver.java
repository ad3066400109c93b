/*
 * Final screen after a completion step; its title, content and button text come from the "TITLE",
 * "CONTENT" and "BTN" extras, with built-in fallbacks when an extra is null or empty. Whether a
 * TITLE was given picks the exit path: with one, leaving opens AtyLoginNew; without one, either
 * on-screen button first starts LoadMenuStarter and then closes.
 */
package com.zentaria.irecruit.login.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.service.LoadMenuStarter;

/**
 * 完善信息完成
 */
public class AtyPerfectInfoOver extends AtyBase implements View.OnClickListener {

	private static final String TAG = AtyPerfectInfoOver.class.getSimpleName();
	private String titleBack = "";
	private String contentBack = "";
	private String btnBack = "";

	private TextView title;
	private Button btn_back;

	private Button btn_ok;

	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_perfect_info_over);

		titleBack = getIntent().getStringExtra("TITLE");
		contentBack = getIntent().getStringExtra("CONTENT");
		btnBack = getIntent().getStringExtra("BTN");

		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);

		btn_back = (Button) findViewById(R.id.btn_back);

		btn_ok = (Button) findViewById(R.id.btn_ok);

		tv_content = (TextView) findViewById(R.id.tv_content);

		// Each of the three texts falls back on its own, so a caller may set any subset of the
		// extras.
		if (titleBack != null && !titleBack.equals("")) {
			title.setText(titleBack);
		} else {
			title.setText("认证完成");
		}

		if (contentBack != null && !contentBack.equals("")) {
			tv_content.setText(contentBack);
		} else {
			tv_content.setText("完成认证");
		}

		if (btnBack != null && !btnBack.equals("")) {
			btn_ok.setText(btnBack);
		} else {
			btn_ok.setText("确定");
		}

		btn_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs on every exit, including the system back key, which never starts the menu load
		// because only the buttons do that.
		if (titleBack != null && !titleBack.equals("")) {
			startActivity(new Intent(this, AtyLoginNew.class));
		}
		app.removeActivityAndCancel(this, TAG);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			// Both buttons share this rule: the menu load starts only when no title was passed,
			// and the login screen opens only when one was.
			if (titleBack == null || titleBack.equals("")) {
				LoadMenuStarter loadMenuStarter = new LoadMenuStarter(this);
				loadMenuStarter.startLoad();
			}
			onBackPressed();
		} else if (id == R.id.btn_ok) {
			if (titleBack == null || titleBack.equals("")) {
				LoadMenuStarter loadMenuStarter = new LoadMenuStarter(this);
				loadMenuStarter.startLoad();
			}
			onBackPressed();
		}
	}

}
