/*
 * Collects a query string on a small screen and hands it to the internal recommendation detail
 * screen. Cancel just closes the screen. Confirm trims the text and forwards it under the CONTENT
 * extra, then finishes this screen so that back navigation skips it.
 */
package com.zentaria.irecruit.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.ToastUtils;

public class AtyRecommendDialog extends AtyBase implements View.OnClickListener {

	private Button	bt_recommend_cancel;
	private Button	bt_recommend_confirm;
	private EditText	recommend_query_content;
	private InputMethodManager	inputMethodManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_recommend_dialog);
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		initView();
		
	}
	private void initView() {
		bt_recommend_cancel = (Button) findViewById(R.id.bt_recommend_cancel);
		bt_recommend_confirm = (Button) findViewById(R.id.bt_recommend_confirm);
		recommend_query_content = (EditText) findViewById(R.id.recommend_query_content);
	
		bt_recommend_cancel.setOnClickListener(this);
		bt_recommend_confirm.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_recommend_cancel:
			this.finish();
			break;
		case R.id.bt_recommend_confirm:
			// Whitespace-only input counts as empty because the text is trimmed before its length
			// is checked. For example, "  " trims to length 0 and takes the toast branch, so the
			// screen stays open for another try.
			if (recommend_query_content.getText().toString().trim().length()>0){
				Intent intent = new Intent(AtyRecommendDialog.this, AtyIntenalRecommendDetail.class);
				intent.putExtra("CONTENT", recommend_query_content.getText().toString().trim());
				this.startActivity(intent);	
				// This screen finishes only after the detail screen has started. Pressing back
				// there returns past this dialog, not to it.
				AtyRecommendDialog.this.finish();
			}else{
				ToastUtils.showToastDuration(AtyRecommendDialog.this, "请输入身份证号", 1);
			}
			break;
		default:
			break;
		}
	}
	
}
