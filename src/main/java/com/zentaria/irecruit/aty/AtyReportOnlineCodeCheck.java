/*
 * Second step of online check-in: shows the name and employee number passed in by
 * AtyReportOnlineCode, fills tv_code from a barcode scan, and submits that code for the employee.
 * Tapping img_code starts AtyCapture for a result, and onActivityResult copies its SCAN_RESULT
 * into tv_code. The agree button accepts only a trimmed code of 8 to 15 characters, then asks for
 * confirmation in a CommentDialog before submitData posts an encrypted Register-SubmitBarCode
 * call. The server's message is toasted either way, and the screen closes only when IsOk is "1".
 */
package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.ReportOnlineCode;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.CommentDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyReportOnlineCodeCheck extends AtyBase implements
		View.OnClickListener {

	private static final String TAG = AtyReportOnlineCodeCheck.class
			.getSimpleName();

	private Button btn_back;// 返回
	private TextView title;// 标题文字
	private Button btn_agree;
	private TextView tv_name, tv_account, tv_code;
	/**
	 * Both come from the launching intent and stay fixed for this screen's life; empNo is also
	 * sent with the barcode.
	 */
	private String name, empNo;
	private ImageView img_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_report_online_code_check);

		// Keys match the extras AtyReportOnlineCode puts; a missing extra leaves the field null
		// and its TextView empty.
		empNo = getIntent().getStringExtra("EmpNo");
		name = getIntent().getStringExtra("name");
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_code = (TextView) findViewById(R.id.tv_code);
		btn_back = (Button) findViewById(R.id.btn_back);
		img_code = (ImageView) findViewById(R.id.img_code);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		title.setText("线上报道");
		tv_name.setText(name);
		tv_account.setText(empNo);
		btn_back.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		img_code.setOnClickListener(this);
	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		JSONObject params = new JSONObject();
		try {
			params.put("Func", "Register-SubmitBarCode");
			params.put("EmpNo", empNo);
			// tv_code is filled in onActivityResult, so this is the most recently scanned value.
			params.put("BarCode", tv_code.getText().toString().trim());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject data = AppUtils.encryptJson(params);

		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				ApiUrls.iRecruitApiUrl, data,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						handleSubmitResponse(response);
					}

					private void handleSubmitResponse(JSONObject response) {
						ReportOnlineCode data = ResponseParser
								.parseResponse(response).toReportOnlineCode();

						// A null parse result produces no toast at all.
						if (data != null) {
							if (TextUtils.equals(data.getIsOk(), "1")) {
								ToastUtils.showToastDuration(
										AtyReportOnlineCodeCheck.this,
										data.getMsg(), Toast.LENGTH_LONG);

								onBackPressed();
							} else {
								ToastUtils.showToastDuration(
										AtyReportOnlineCodeCheck.this,
										data.getMsg(), Toast.LENGTH_LONG);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyReportOnlineCodeCheck.this);
					}
				});
		app.addRequest(request, TAG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 扫描条形码成功后返回
		if (resultCode == 11) {
			String result = intent.getStringExtra("SCAN_RESULT");
			tv_code.setText(result);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			onBackPressed();
			break;
		case R.id.btn_agree:// 同意
			if (TextUtils.isEmpty(tv_code.getText().toString().trim())) {
				ToastUtils.showToastDuration(AtyReportOnlineCodeCheck.this,
						"请扫描条形码", Toast.LENGTH_LONG);

				return;
			} else {
				// Bounds are inclusive: a 7-character code is rejected, 8 and 15 pass, 16 is
				// rejected, all with the same prompt as an empty code.
				if (tv_code.getText().toString().trim().length() < 8
						|| tv_code.getText().toString().trim().length() > 15) {
					ToastUtils.showToastDuration(AtyReportOnlineCodeCheck.this,
							"请扫描条形码", Toast.LENGTH_LONG);
					return;
				}
			}

			// Submission waits for the dialog; only a true result from its ConfirmListener calls
			// submitData, so cancelling leaves tv_code as it is.
			CommentDialog dialog = new CommentDialog(
					AtyReportOnlineCodeCheck.this, "仅扫描合同上方的条形码有效,否则将影响入职报道!");
			dialog.setListener(new CommentDialog.ConfirmListener() {
				@Override
				public void onResult(boolean state) {
					if (state) {
						submitData();
					}
				}
			});
			dialog.showDialog();
			break;
		case R.id.img_code:
			Intent intent = new Intent(AtyReportOnlineCodeCheck.this,
					AtyCapture.class);
			intent.putExtra("Report", "Report");
			intent.putExtra("flag", "common");
			// Started with request code 10; the result is matched in onActivityResult by result
			// code alone.
			startActivityForResult(intent, 10);
			break;
		default:
			break;
		}
	}
}
