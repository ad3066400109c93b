/*
 * Sends one voice-usage record to the server. The account, app version, menu id and operation type
 * are packed into JSON, encrypted with AppUtils, and posted through the app's Volley queue.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.app.App;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceLogReporter {

	/**
	 * 语音信息记录
	 * 
	 * @param menuId
	 *            菜单名称
	 * @param optType
	 *            语音内容
	 */
	public static void insertVoiceLog(Context context, String menuId, String optType) {
		JSONObject json = new JSONObject();
		try {
			json.put("Func", "Message-InsertVoiceLog");
			json.put("AccountId", App.getInstance().getUserId());
			json.put("AppVersion", AppUtils.getAppVersionName(context));
			json.put("MenuId", menuId);
			json.put("OptType", optType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Encryption runs even if building the JSON failed part way, so the request carries
		// whatever fields were put before the failure.
		JSONObject encrypted = AppUtils.encryptJson(json);
		
		// The success and error callbacks do nothing, so failures are silent and nothing is
		// returned to the caller.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.apiV103Url, encrypted, 
				new Response.Listener<JSONObject>(){
					@Override
					public void onResponse(JSONObject response) {
						onSuccess(response);
					}
					protected void onSuccess(JSONObject response){
						
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				});
		
		App.getInstance().addRequest(request, VoiceLogReporter.class.getSimpleName());
		
	}
	
}
