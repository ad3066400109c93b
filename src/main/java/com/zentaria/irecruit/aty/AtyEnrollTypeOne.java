/*
 * Shows the first registration screen and forwards the password and phone number it received to a
 * binding screen. When that screen returns result 401 for request 400, this one reports 301 to its
 * own caller and closes, so a finished registration closes both screens.
 */
package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;

//账号注册
public class AtyEnrollTypeOne extends AtyBase implements OnClickListener {
    private Button btn_back, bt_next;
	private TextView title;
	private String pwd = "";
	private String tel = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_enroll_type_one);

    	initView();
    }

	private void initView() {   
    	title =(TextView) findViewById(R.id.title);
    	title.setText("注册");
    	btn_back = (Button) findViewById(R.id.btn_back);
    	bt_next = (Button) findViewById(R.id.bt_next);
    	btn_back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		
		if(getIntent() != null){
			// getStringExtra returns null when an extra is absent, so pwd and tel can become null
			// despite their empty defaults.
			pwd = getIntent().getStringExtra("PWD");
			tel = getIntent().getStringExtra("TEL");
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();	
        	break;
		case R.id.bt_next:
			Intent intent = new Intent(this, AtyEnrollTypeOneBinding.class);
			intent.putExtra("PWD", pwd);
			intent.putExtra("TEL", tel);
			// Request code 400 is what onActivityResult checks below.
			startActivityForResult(intent, 400);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 400 && resultCode == 401){
			// The result is set before closing so the caller receives 301 once this screen
			// finishes.
			setResult(301);
			onBackPressed();
		}
	}
}
