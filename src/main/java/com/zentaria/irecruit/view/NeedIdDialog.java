/*
 * A dialog that asks the user to complete their identity details. On creation it posts a
 * Frame-BindingHint request for the menu item's id and fills its title, hint and warm tip texts
 * from the reply. The confirm button opens AtyPerfectInfo and closes the dialog. The request is
 * queued through App under TAG.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.BindingHintResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.login.aty.AtyPerfectInfo;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedIdDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "NeedIdDialog";
	private Context context;
	private GridViewItemInfo itemInfo = null;
	private TextView titleView, hintView, warmTipView;
	private Button confirmButton;
	private String boolExtra = "";

	public NeedIdDialog(Context context, GridViewItemInfo itemInfo, String boolExtra) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.itemInfo = itemInfo;
		this.boolExtra = boolExtra;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.need_id_dialog);
		initViews();
		// This must come after initViews because the response callback writes into the text views
		// that initViews looks up.
		requestBindingHint();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		hintView = (TextView) findViewById(R.id.tv_hint);
		warmTipView = (TextView) findViewById(R.id.tv_warm_tip);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_confirm) {
			// An empty boolExtra is replaced by DIALOG, so AtyPerfectInfo receives a non-empty
			// BOOLEAN extra; for example, new NeedIdDialog(ctx, info, "") sends DIALOG.
			context.startActivity(new Intent(context, AtyPerfectInfo.class).putExtra("BOOLEAN", (!boolExtra.equals("")) ? boolExtra : "DIALOG"));
			dismiss();
		}
	}
	
	private void requestBindingHint() {
		JSONObject jsonRequest = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonRequest.put("Func", "Frame-BindingHint");
			jsonRequest.put("Id", itemInfo.getMenuID());

			// The request body is the encrypted form of the Func and Id object. If building it
			// throws JSONException, jsonParams stays the empty object created above and is still
			// sent.
			jsonParams = AppUtils.encryptJson(jsonRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonParams, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				BindingHintResult bindingHintResut = ResponseParser.parseResponse(response).toBindingHintResult();
				if (bindingHintResut != null) {
					// IsOk 0 shows the server message as a toast and leaves the texts as they are
					// in the layout. IsOk 1 replaces the title, hint and warm tip. Any other
					// value, or a null result, changes nothing.
					if (bindingHintResut.getIsOk().equals("0")) {
						ToastUtils.showToast(context, bindingHintResut.getMsg());
					} else if (bindingHintResut.getIsOk().equals("1")) {
						titleView.setText(bindingHintResut.getTitle());
						hintView.setText(bindingHintResut.getHint());
						warmTipView.setText(bindingHintResut.getWarmTip());
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and server failures are passed to ErrorHandler with the dialog's
				// context, and the texts keep their layout defaults.
				ErrorHandler.handleError(error, context);
			}
		});

		App.getInstance().addRequest(request, TAG);
	}
}
