/*
 * Asks the user to confirm taking a job and, on confirm, posts an encrypted RecAgent-AddOrder
 * request through the app's Volley queue. The cancel button just closes the dialog; the confirm
 * button leaves it open until the server answers. The response handler branches on the IsOk flag.
 * A success shows a toast and hands the new order id to the listener. A failure with the message
 * NeedID routes the user to login or identity setup; any other failure shows the server message in
 * another dialog.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.AddOrderResult;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJobDialog extends Dialog implements View.OnClickListener{

	private Button cancelButton;
	private Button confirmButton;
	private Context context;
	private String jobId;
	private OnJobSuccessListener jobSuccessListener = null;

	public GetJobDialog(Context context , String jobId) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.jobId = jobId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_job_dialog);

		setupViews();
	}

	private void setupViews() {
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		confirmButton = (Button) findViewById(R.id.btn_confirm);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				requestAddOrder(jobId);
				break;
			case R.id.btn_cancel:
				dismiss();
				break;

			default:
				break;
		}
	}

	/**
	 * The request carries the function name, the current user id and the job id. If building or
	 * encrypting them throws JSONException, ens stays an empty object and is still posted.
	 */
	private void requestAddOrder(final String jobId) {

		JSONObject params = new JSONObject();
		JSONObject ens = new JSONObject();
		try {
			params.put("Func", "RecAgent-AddOrder");
			params.put("UserId", App.getInstance().getUserId());
			params.put("JobId", jobId);
			ens = AppUtils.encryptJson(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, ens, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject responses) {
				ResponseParser3 parser3 = ResponseParser3.fromJson(responses);
				AddOrderResult result = parser3.parseAddOrderResult();
				if (result != null) {

					// IsOk "0" means the order was refused. For NeedID the path depends on whether
					// a user id exists: with none the login screen opens with menu id 999,
					// otherwise the identity dialog is shown for the same menu id.
					if (result.getIsOk().equals("0")) {
						if (result.getMsg().equals("NeedID")) {
							if(TextUtils.isEmpty(App.getInstance().getUserId())){
								Intent intent = new Intent(context, AtyLoginSelect.class);
								GridViewItemInfo itemInfo = new GridViewItemInfo();
								itemInfo.setNeedLogin("I");
								itemInfo.setMenuID("999");
								intent.putExtra("itemInfo", itemInfo);
								context.startActivity(intent);
								GetJobDialog.this.dismiss();
							}else{
								GridViewItemInfo itemData = new GridViewItemInfo();
								itemData.setMenuID("999");
								GetJobDialog.this.dismiss();
								new NeedIdDialog(context,itemData, "").show();
							}

						} else {
							new CommonDiaolg(context, result.getMsg()).show();
							onBackPressed();
						}
					} else if(result.getIsOk().equals("1")){
						ToastUtil.show(context, "接单成功");
						// The listener receives the order id from the parsed result, and the
						// dialog is closed only on this path.
						if(jobSuccessListener != null){
							jobSuccessListener.onGetJobSuccess(result.getOrderId());
							dismiss();
						}
					}
				}
			}

		}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and HTTP failures go to ErrorHandler and leave the dialog open,
						// so the user can confirm again or cancel.
						ErrorHandler.showError(error, context);

					}
				});

		App.getInstance().addRequest(request, "GetJobDialog");
	}

	public void setJobSuccessListener(OnJobSuccessListener listener) {
		this.jobSuccessListener = listener;
	}

	public interface OnJobSuccessListener {
		void onGetJobSuccess(String orderId);
	}
}
