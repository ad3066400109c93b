/*
 * Shows a confirm or cancel dialog for taking an order on one job. Confirm posts an encrypted
 * "RecAgent-AddOrder" request with the current user id and the job id. The server result then
 * picks the next step: login selection, NeedIdDialog, an error dialog, or success handling.
 * Success handling runs the optional callback and opens the agent info screen. Cancel only
 * dismisses the dialog.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.aty.AtyAgentInfo;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.tools.VolleyErrorHelper;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonResultDecode;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.UrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJobDiaolg extends Dialog implements View.OnClickListener {
	private Button btn_cancel;
	private Button btn_confirm;
	private Context context;
	private String jobId;
	/**
	 * When this is null, a successful order still shows the toast, but the dialog stays open and
	 * no screen is started.
	 */
	private GetJobSuccess getJobSuccess = null;

	/**
	 * The id is kept and sent as JobId only when confirm is pressed.
	 */
	public GetJobDiaolg(Context context, String id) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.jobId = id;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_job_dialog);
		// The buttons exist only after setContentView, so the listeners are wired here rather than
		// in the constructor.
		initView();

	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_cancel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_confirm: // 确定接单
			addOrder(jobId);
			break;
		case R.id.btn_cancel: // 取消接单
			dismiss();
			break;
		default:
			break;

		}

	}

	/**
	 * 接单网络请求
	 * 
	 * @param id
	 *            职位id
	 * 
	 * */
	private void addOrder(final String id) {
		JSONObject jObject = new JSONObject();
		JSONObject jsonRequest = new JSONObject();
		try {
			jObject.put("Func", "RecAgent-AddOrder");
			jObject.put("UserId", App.getInstance().getUserId());
			jObject.put("JobId", id);

			jsonRequest = AppUtils.encryptJson(jObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest jRequest = new JsonObjectRequest(Method.POST,
				UrlUtil.url_post, jsonRequest,

				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						CommonResult commonResult = JsonResultDecode
								.getInstance(response).getCommnResult();
						// A null decode result, or an IsOk other than "0" or "1", leaves the
						// dialog open with no feedback.
						if (commonResult != null) {
							/**
							 * IsOk 0:错误 1：成功；Msg为NeedID时需要去登录页面，否则为页面提示语内容
							 * 
							 * */
							if (commonResult.getIsOk().equals("0")) {
								// 登录操作
								if (commonResult.getMsg().equals("NeedID")) {
									// For NeedID, the stored user id decides the path: with none,
									// the login selection screen opens; with one, NeedIdDialog is
									// shown instead.
									if (TextUtils.isEmpty(App.getInstance()
											.getUserId())) {
										Intent intent = new Intent(context,
												AtyLoginSelect.class);
										GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
										// 内部招聘人员登陆
										gridViewItemInfo.setNeedLogin("I");
										gridViewItemInfo.setMenuID("999");
										intent.putExtra("itemInfo",
												gridViewItemInfo);
										context.startActivity(intent);
										GetJobDiaolg.this.dismiss();
										
									} else {
										GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
										gridViewItemInfo
												.setMenuID("999");
										GetJobDiaolg.this.dismiss();
										new NeedIdDialog(context,
												gridViewItemInfo, "").show();
									}
								} else {
									new CommonDiaolg(context, commonResult
											.getMsg()).show();
									// Any other error text gets its own dialog, and this one
									// closes through the back-press handling.
									GetJobDiaolg.this.onBackPressed();
								}

							} else if (commonResult.getIsOk().equals("1")) {
								ToastUtils.showToast(context, "接单成功");
								if (getJobSuccess != null) {
									getJobSuccess.onGetJobSuccess();
									context.startActivity(new Intent(context,
											AtyAgentInfo.class));
									GetJobDiaolg.this.dismiss();
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyErrorHelper.showMessage(error, context);
					}
				});
		// Responses arrive later through the listeners above, and nothing here disables the
		// confirm button in the meantime.
		App.getInstance().addRequest(jRequest, "GetJobDialog");
	}

	public void setGetJobSuccess(GetJobSuccess getJobSuccess) {
		this.getJobSuccess = getJobSuccess;
	}

	/**
	 * Called only after the server reports IsOk "1", before the agent info screen is started.
	 */
	public interface GetJobSuccess {
		void onGetJobSuccess();
	}
}
