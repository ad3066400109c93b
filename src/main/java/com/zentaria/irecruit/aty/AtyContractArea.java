/*
 * Presents three contract menu rows, each opening AtyContractQuery with a flagTo extra of "1", "2"
 * or "3". Rows one and three open it at once. Row two does so directly only when no user id is
 * stored; otherwise it starts CheckPwdActivity for a result, and onActivityResult opens the query
 * with "2" after a successful check.
 */
package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;

/**
 * 合同专区
 */
public class AtyContractArea extends AtyBase implements OnClickListener {
	private Button btn_back;

	private TextView title;

	private LinearLayout ly_01;
	private LinearLayout ly_02;
	private LinearLayout ly_03;
	/**
	 * Request code that links the password check started in onClick to its result in
	 * onActivityResult.
	 */
	private int VERIFICATION=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_contract_area);

		initView();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);

		title = (TextView) findViewById(R.id.title);

		ly_01 = (LinearLayout)findViewById(R.id.ly_01);
		ly_02 = (LinearLayout)findViewById(R.id.ly_02);
		ly_03 = (LinearLayout)findViewById(R.id.ly_03);
		
		title.setText("合同专区");

		btn_back.setOnClickListener(this);
		
		ly_01.setOnClickListener(this);
		ly_02.setOnClickListener(this);
		ly_03.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.ly_01:
			//跳转
			Intent intent = new Intent(this, AtyContractQuery.class);
			intent.putExtra("flagTo", "1");
			startActivity(intent);
			break;
		case R.id.ly_02:
			//跳转 先判断是否登录，未登录直接进到查询页面中，否则先验证密码
			if(TextUtils.isEmpty(AppPreferences.getUserId(this))){
				// Reuses the intent variable declared in the ly_01 case, since all cases of a
				// switch share one block scope.
				intent = new Intent(this, AtyContractQuery.class);
				intent.putExtra("flagTo", "2");
				startActivity(intent);
			} else{
				intent = new Intent(this, CheckPwdActivity.class);
				startActivityForResult(intent,VERIFICATION);
			}
			break;
		case R.id.ly_03:
			//跳转
			intent = new Intent(this, AtyContractQuery.class);
			intent.putExtra("flagTo", "3");
			startActivity(intent);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed check leaves the user on this screen.
		if (requestCode == VERIFICATION && resultCode == RESULT_OK) {
			Intent intent1 = new Intent(this, AtyContractQuery.class);
			intent1.putExtra("flagTo", "2");
			startActivity(intent1);
		}
	}

}
