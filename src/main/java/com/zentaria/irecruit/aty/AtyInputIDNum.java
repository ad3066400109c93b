/*
 * Screen where the user enters an ID card number to unlock a menu item. On create it reads the
 * item from the itemInfo extra and asks for a binding hint, which fills the title, hint, tip and
 * image. Confirm checks that the field is not empty, then submits the number. On success the
 * number is saved, a menu reload starts, the result becomes RESULT_OK, and leaving through
 * onBackPressed opens the item's target screen, except for the web-view and public-intro screens.
 */
package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.BindingHintResult;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.service.LoadMenuStarter;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyInputIDNum extends AtyBase implements OnClickListener {
	private final static String TAG = AtyInputIDNum.class.getSimpleName();
	private TextView title, tv_hint, tv_warm_tip, tv_error;
	private Button btn_back, btn_confirm;
	private EditText et_id_num;
	private ImageView img_tip;
	private GridViewItemInfo gInfo = null;
	/**
	 * Returned to the caller in onBackPressed. It stays RESULT_CANCELED unless the submission
	 * succeeds.
	 */
	private int resultCode = RESULT_CANCELED;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_input_id_num);
		initView();
		// The itemInfo extra is required, because getMenuID is called on it directly.
		if (null != getIntent()) {
			gInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
					"itemInfo");
			loadBindingHint(gInfo.getMenuID());
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_warm_tip = (TextView) findViewById(R.id.tv_warm_tip);
		tv_error = (TextView) findViewById(R.id.tv_error);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		img_tip = (ImageView) findViewById(R.id.img_tip);
		et_id_num = (EditText) findViewById(R.id.et_id_num);
		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	private void loadBindingHint(String menuId) {
		JSONObject jsonRequest = new JSONObject();
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("Func", "Frame-BindingHint");
			jsonParam.put("Id", menuId);
			jsonRequest = AppUtils.encryptJson(jsonParam);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonRequest,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleResponse(response);
					}

					public void handleResponse(JSONObject response) {
						ResponseParser jsonResult = ResponseParser
								.parseResponse(response);
						BindingHintResult infos = jsonResult
								.toBindingHintResult();
						if (infos != null) {
							if (infos.getIsOk().equals("0")) {
								ToastUtils.showToast(AtyInputIDNum.this,
										infos.getMsg());
							} else if (infos.getIsOk().equals("1")) {
								// A failed image download is only logged; the title, hint and tip
								// below are still filled.
								try {
									img_tip.setImageBitmap(AppUtils
											.downloadBitmap(infos.getUrl()));
								} catch (Exception e) {
									e.printStackTrace();
								}
								title.setText(infos.getTitle());
								tv_hint.setText(infos.getHint());
								tv_warm_tip.setText(infos.getWarmTip());
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyInputIDNum.this);
					}
				});
		App.getInstance().addRequest(jsonObjectRequest, TAG);
	}

	private void submitIdCard() {
		JSONObject jsonRequest = new JSONObject();
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("Func", "AccountII-UpdIDCardNo");
			// The user id comes from the application object and the number is sent exactly as
			// typed.
			jsonParam.put("Uid", app.getUserId());
			jsonParam.put("IdCardNo", et_id_num.getText().toString());
			jsonRequest = AppUtils.encryptJson(jsonParam);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonRequest,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleResponse(response);
					}

					public void handleResponse(JSONObject response) {
						ResponseParser jsonResult = ResponseParser
								.parseResponse(response);
						CommonResult infos = jsonResult
								.toCommonResultRaw();
						if (infos != null) {
							// On failure the server's message is shown inline in tv_error rather
							// than as a toast, so the user can correct the number.
							if (infos.getIsOk().equals("0")) {
								tv_error.setVisibility(View.VISIBLE);
								tv_error.setText(infos.getMsg());
							} else if (infos.getIsOk().equals("1")) {
								tv_error.setVisibility(View.GONE);
								// resultCode is set to RESULT_OK before onBackPressed, so that
								// method both forwards to the item and reports success to the
								// caller.
								AppPreferences.setIdCard(AtyInputIDNum.this,
										et_id_num.getText().toString());
								new LoadMenuStarter(AtyInputIDNum.this)
										.startLoad();
								resultCode = RESULT_OK;
								ToastUtils.showToast(AtyInputIDNum.this, "认证成功");
								onBackPressed();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyInputIDNum.this);
					}
				});
		App.getInstance().addRequest(jsonObjectRequest, TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_confirm:
			// Only emptiness is checked before submitting.
			if (TextUtils.isEmpty(et_id_num.getText().toString())) {
				ToastUtils.showToast(this, "请输入身份证号!");
			} else
				submitIdCard();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The target screen opens only after a successful submission and only for a named class
		// other than the web-view and public-intro screens. The result is set for the caller in
		// every case.
		if (resultCode == RESULT_OK
				&& gInfo != null
				&& gInfo.getClassName() != null
				&& !gInfo.getClassName().equals(AtyWebView.class.getSimpleName())
				&& !gInfo.getClassName().equals(AtyPublicIntro.class.getSimpleName())) {
			Intent i = new Intent(this, gInfo.getIntentClass());
			i.putExtra("itemInfo", gInfo);
			startActivity(i);
		}
		setResult(resultCode);
		super.onBackPressed();
	}

}
