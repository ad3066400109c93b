/*
 * Submits a leave request for one course. The starting Intent supplies the schedule id ("SCHID")
 * and course name ("NAME"), and App supplies the user id and name that pre-fill the read-only
 * details. On submit, the trimmed reason must be non-empty and at most 100 characters before
 * initData sends a GET request. Status "1" shows the server message and closes the screen, "5"
 * shows an exit dialog that finishes all activities on confirm, and any other status shows the
 * server message.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.MicroMyVacateBean;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 我要请假 AtyMicroMyCourseVacate
 * 
 */
public class AtyMicroMyCourseVacate extends AtyBase implements View.OnClickListener {
	
	private static final String TAG = AtyMicroMyCourseVacate.class.getSimpleName();
	
	private Button btn_back;
	private Button btn_course_vacate_submit;
	private TextView title;
	private EditText edt_course_name, edt_course_vacate_name
	, edt_course_vacate_account, edt_course_vacate_desc;
	
	/**
	 * Placed in the URL as is, unlike the encrypted account and reason.
	 */
	private String schId = "";
	private String name = "";
	private String account = "";
	private String accountName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_my_course_vacate);
		app = App.getInstance();
		app.addActivity(this);
		Intent intent = getIntent();
		schId = intent.getStringExtra("SCHID");
		name = intent.getStringExtra("NAME");
		// The user id goes both into the account field and, encrypted, into the request.
		account = app.getUserId();
		accountName = app.getUserName();
		initView();
	}


	private void initView() {
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_course_vacate_submit = (Button) findViewById(R.id.btn_course_vacate_submit);
		edt_course_vacate_name = (EditText) findViewById(R.id.edt_course_vacate_name);
		edt_course_vacate_account = (EditText) findViewById(R.id.edt_course_vacate_account);
		edt_course_name = (EditText) findViewById(R.id.edt_course_name);
		edt_course_vacate_desc = (EditText) findViewById(R.id.edt_course_vacate_desc);
		
		title.setText("我要请假");
		edt_course_vacate_name.setText(accountName);
		edt_course_vacate_account.setText(account);
		edt_course_name.setText(name);
		
		btn_back.setOnClickListener(this);
		btn_course_vacate_submit.setOnClickListener(this);
	}

	/**
	 * The URL placeholders are filled in order with the encrypted account, the encrypted IMEI, the
	 * schedule id, three encrypted empty strings and the encrypted reason. An exception while
	 * building the URL is printed and nothing is sent.
	 */
	private void initData(String reason) {
		try {
			String url = String.format(ApiUrls.imlUrl, URLEncoder.encode(AesCrypto.encrypt(account))
					, URLEncoder.encode(AppUtils.getEncryptedImei(this)), schId, URLEncoder.encode(AesCrypto.encrypt(""))
					, URLEncoder.encode(AesCrypto.encrypt("")), URLEncoder.encode(AesCrypto.encrypt(""))
					, URLEncoder.encode(AesCrypto.encrypt(reason)));
			
			if (getNetworkstate()) {
				JsonObjectRequest jsonRequest = new JsonObjectRequest(0, url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						MicroMyVacateBean obj = new JsonResultParser2(response).parseInsertMyLeave();
						if(obj != null){
							if(TextUtils.equals(obj.getIsOk(), "1")){
								ToastUtils.showToast(AtyMicroMyCourseVacate.this, obj.getMsg());
								// A successful submission closes the screen after the toast.
								onBackPressed();
							}else if(TextUtils.equals(obj.getIsOk(), "5")){
								final ExitDialog ed = new ExitDialog(AtyMicroMyCourseVacate.this, obj.getMsg());
								ed.setCallback(new ExitDialog.ExitCallback() {
									
									@Override
									public void onConfirm() {
										app.finishAllActivities();
									}
									
									@Override
									public void onCancel() {
									}
								});
								ed.show();
							}else if(TextUtils.equals(obj.getIsOk(), "2")){
								ToastUtils.showToast(AtyMicroMyCourseVacate.this, obj.getMsg());
							}else{
								ToastUtils.showToast(AtyMicroMyCourseVacate.this, obj.getMsg());
							}
						}else{
							// A null parse result is reported as a server error.
							ToastUtils.showToast(AtyMicroMyCourseVacate.this, getResources().getString(R.string.server_error));
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Request failures are reported through ErrorHandler and leave the form
						// open for another try.
						ErrorHandler.handleError(error, AtyMicroMyCourseVacate.this);
					}
				});
				// Tagged with TAG so removeActivityAndCancel can cancel the request when the
				// screen closes.
				app.addRequest(jsonRequest, TAG);

			}else{
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_course_vacate_submit:
			String desc = edt_course_vacate_desc.getText().toString().trim();
			if(TextUtils.isEmpty(desc)) {
				ToastUtils.showToast(this, "请假原因不能为空!");
			} else if (desc.length()  >100) {
				ToastUtils.showToast(this, "请假原因不能大于100字!");
			} else {
				initData(desc);
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Removes this screen from App and cancels its tagged requests before finishing.
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
		finish();
	}

}
