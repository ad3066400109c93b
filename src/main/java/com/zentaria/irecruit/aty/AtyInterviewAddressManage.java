/*
 * Screen for managing interview locations: it sets the title and routes four buttons to one click
 * handler, where delete and edit each open a dialog through AppUtils.showSuccessDialog that asks
 * about that address, and back closes the screen.
 */
package com.zentaria.irecruit.aty;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.AppUtils;

public class AtyInterviewAddressManage extends AtyBase implements OnClickListener{
	/**
	 * Used on back to remove this activity from the app and cancel requests under the tag.
	 */
	private static final String TAG = AtyInterviewAddressManage.class.getSimpleName();	

	private Context context;
	// 顶部标题栏
	private TextView title; // 标题
	private Button btn_back; // 返回
	private Button btn_delete ;
	private Button btn_editor;
	private Button btn_add;     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_interview_address_manage);
		initView();
		initData();
	}
	private void initView() {
		// Assigned before any click can happen, because onClick passes it to the dialogs.
		context = this;
		title =(TextView) findViewById(R.id.title);
		btn_back =(Button) findViewById(R.id.btn_back);
		btn_delete =(Button) findViewById(R.id.btn_delete);
		btn_editor =(Button) findViewById(R.id.btn_editor);
		btn_add =(Button) findViewById(R.id.btn_add);
		
		title.setText("面试地点管理");
		btn_editor.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
			 AppUtils.showSuccessDialog(context, "删除地址", "删除这个招募地址吗？");
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_editor:
			 AppUtils.showSuccessDialog(context, "编辑地址", "编辑这个招募地址吗？");
			break;
		case R.id.btn_add:
			 
			break;
		default:
			break;
		}
	}
	private void initData() {
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the superclass has handled back, unregistering this screen and cancelling its
		// tagged requests.
		app.removeActivityAndCancel(this, TAG);
	}
}
