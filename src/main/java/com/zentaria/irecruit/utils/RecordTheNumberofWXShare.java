/*
 * Reports the start and end of a share to the server: each method builds a JSON body with a Func
 * name and the current user's AccountId, passes it through AppUtils.encryptJson, and queues a
 * Volley POST to UrlUtil.url_post through App under this class's TAG. The start reply's
 * UserShareId is saved with AppSharedPreference.setRecordNumber, while the end call takes a
 * userShareId as its argument. Both replies are decoded by JsonResultDecode, and network errors
 * are shown through VolleyErrorHelper using the stored Context.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppSharedPreference;
import com.zentaria.irecruit.bean.RecordTheNumberOfWXShareBean;
import com.zentaria.irecruit.tools.VolleyErrorHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordTheNumberofWXShare {
	private static final String TAG = RecordTheNumberofWXShare.class
			.getSimpleName();
	protected App app = App.getInstance();
	/**
	 * Kept for the lifetime of the pending requests, since both listeners use it after the reply
	 * arrives.
	 */
	private Context context;

	public RecordTheNumberofWXShare(Context context) {
		this.context = context;
	}
	
	public void recordTheNumberofWXShareStart(String shareId, String shareTitle, String shareType) {
	JSONObject jObject = new JSONObject();
	JSONObject jsonRequest = new JSONObject();
	try {
		jObject.put("Func", "Activity-UpdShareStatusStart");
		jObject.put("AccountId", app.getUserId());
		jObject.put("ShareId", shareId);
		jObject.put("ShareTitle", shareTitle);
		jObject.put("ShareType", shareType);
		// If building or encrypting throws, jsonRequest keeps the empty JSONObject from its
		// declaration and that empty body is still posted.
		jsonRequest = AppUtils.encryptJson(jObject);
	} catch (JSONException e1) {
		e1.printStackTrace();
	}

	JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.POST,
			UrlUtil.url_post, jsonRequest,
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					RecordTheNumberOfWXShareBean json = JsonResultDecode
							.getInstance(response).recordTheNumber();
					if (json == null) {
						return;
					}
					// Reads json only after the null check above.
					System.out.println(json.getUserShareId()+"=================");
					// Only IsOK "1" stores the id; "0" or any other value leaves the stored record
					// number as it was.
					if (json.getIsOk().equals("1")) {
						AppSharedPreference.setRecordNumber(context, json.getUserShareId());
					} else if (json.getIsOk().equals("0")) {
						
					}
				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyErrorHelper.showMessage(error, context);
				}
			});
	app.addRequest(jRequest, TAG);
}
	
	/**
	 * Sends the end status for the share named by userShareId; the reply is decoded, but neither
	 * IsOK branch acts on it.
	 */
	public void recordTheNumberofWXShareEnd(String userShareId, String shareStatus) {
		JSONObject jObject = new JSONObject();
		JSONObject jsonRequest = new JSONObject();
		try {
			jObject.put("Func", "Activity-UpdShareStatusEnd");
			jObject.put("AccountId", app.getUserId());
			jObject.put("UserShareId", userShareId);
			jObject.put("ShareStatus", shareStatus);
			jsonRequest = AppUtils.encryptJson(jObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.POST,
				UrlUtil.url_post, jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						RecordTheNumberOfWXShareBean json = JsonResultDecode
								.getInstance(response).recordTheNumber();
						if(json != null) {
							if (json.getIsOk().equals("1")) {
								
							} else if (json.getIsOk().equals("0")) {
								
							}
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyErrorHelper.showMessage(error, context);
					}
				});
		app.addRequest(jRequest, TAG);
	}
}
