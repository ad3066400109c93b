/*
 * Collects a new hire's ID card number for online check-in and asks the server whether they may
 * continue. A tap on the agree button rejects an empty trimmed entry with a toast; otherwise
 * submitData posts an encrypted Register-CheckCardLimit call through app's request queue. When the
 * reply parses with IsOk "1", the employee number and name it carries are handed to
 * AtyReportOnlineCodeCheck and this screen closes itself. This handler does nothing for any other
 * reply, and network failures go to ErrorHandler.
 */
package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.ReportOnlineCode;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyReportOnlineCode extends AtyBase implements View.OnClickListener {

	private static final String TAG = AtyReportOnlineCode.class.getSimpleName();

	private Button btn_back;// 返回
	private TextView title;// 标题文字
	private EditText edt_card_no;
	private Button btn_agree;
	private TextView tv_version_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_report_online_code);

		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		edt_card_no = (EditText) findViewById(R.id.edt_card_no);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		tv_version_code = (TextView) findViewById(R.id.tv_version_code);

		tv_version_code.setText("新人劳动合同条形码扫描");
		title.setText("线上报道");

		btn_back.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		JSONObject params = new JSONObject();
		try {
			params.put("Func", "Register-CheckCardLimit");
			// The ID number is sent trimmed, matching the emptiness check in onClick.
			params.put("IdCard", edt_card_no.getText().toString().trim());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The encrypted object, not params, is the request body.
		JSONObject data = AppUtils.encryptJson(params);

		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				ApiUrls.iRecruitApiUrl, data,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						handleCheckLimitResponse(response);
					}

					private void handleCheckLimitResponse(JSONObject response) {
						ReportOnlineCode data = ResponseParser
								.parseResponse(response).toReportOnlineCode();

						// TextUtils.equals is null-safe, so a missing IsOk or an unparsed reply
						// simply skips navigation.
						if (data != null
								&& TextUtils.equals(data.getIsOk(), "1")) {
							// 确认并跳转
							Intent intent = new Intent(AtyReportOnlineCode.this,
									AtyReportOnlineCodeCheck.class);
							// These extra keys must match the ones AtyReportOnlineCodeCheck reads
							// in onCreate.
							intent.putExtra("EmpNo", data.getEmpNo());
							intent.putExtra("name", data.getName());
							startActivity(intent);
							// Leaving right after startActivity closes this screen and drops it
							// from app's activity list, so backing out of the check screen does
							// not return here.
							onBackPressed();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyReportOnlineCode.this);
					}
				});
		app.addRequest(request, TAG);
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
			// Only emptiness is checked; the format of the ID number is left to the server.
			if (TextUtils.isEmpty(edt_card_no.getText().toString().trim())) {
				ToastUtils.showToastDuration(AtyReportOnlineCode.this,
						"请输入身份证号", Toast.LENGTH_LONG);

				return;
			}

			submitData();
			break;

		default:
			break;
		}
	}
}
