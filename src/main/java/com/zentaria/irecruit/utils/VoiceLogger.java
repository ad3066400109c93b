/*
 * Sends a voice-operation log entry to the server, fire-and-forget. It builds a JSON body with the
 * function name, user id, app version, menu id and operation type, encrypts it with
 * AppUtils.encryptJson, and queues a Volley POST through App, tagged with this class's simple
 * name. Both response listeners are empty, so success and failure are ignored.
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

public class VoiceLogger {
	
	/**
	 * 上传语音操作日志
	 */
	public static  void sendVoiceLog(final Context context,String MenuId,String OptType){
		JSONObject locParam = new JSONObject();
		try {
			locParam.put("Func", "Message-InsertVoiceLog");
			locParam.put("AccountId", App.getInstance().getUserId());
			locParam.put("AppVersion", AppUtils.getAppVersionName(context));
			locParam.put("MenuId", MenuId);
			locParam.put("OptType", OptType);
		} catch (JSONException e) {
			// If a put fails, the fields added so far are still sent.
			e.printStackTrace();
		}

		JSONObject paramJson = AppUtils.encryptJson(locParam);

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, paramJson, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});

		App.getInstance().addRequest(request, VoiceLogger.class.getSimpleName());
	}
}
