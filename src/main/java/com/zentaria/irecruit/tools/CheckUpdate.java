/*
 * Asks the server for the latest version info as soon as an instance is built, then records
 * whether the installed app is older. The constructor queues an encrypted POST on the App request
 * queue. When the reply arrives, its "r" field is decrypted and parsed as VersionInfo, and
 * compareVersion decides whether to show the update dialog and how to set the shared-preference
 * flag. The flag is therefore set only after the reply, not by the time the constructor returns. A
 * failed request leaves the flag at its previous value.
 */
package com.zentaria.irecruit.tools;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppSharedPreference;
import com.zentaria.irecruit.bean.VersionInfo;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.UrlUtil;
import com.zentaria.irecruit.view.UpdateDialogView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdate {

	private Context context;
	private UpdateDialogView dialog;

    public CheckUpdate(Context context) {
        this.context = context;
        checkUpdate();
    }

    /**
	 * 比對版本編號
	 * 
	 * @param versionInfo
	 *            服務器上最新的版本信息
	 */
	private void compareVersion(VersionInfo versionInfo) {
		 
		int localVerCode = AppUtils.getAppVersionCode(context);
		final int serviceVerCode = versionInfo.getVersionCode();
		// Example: local 12 and server 13 shows the dialog and stores true, while local 13 against
		// server 13, or local 14 against server 13, stores false.
		if (localVerCode < serviceVerCode) {
			// 本地保存的版本号小于最新服务器上的版本号
			// 此时需要更新apk

			// 提示用户升级
			dialog = new UpdateDialogView(context);
			dialog.show();
			//显示更新信息
			dialog.showVersionInfo(versionInfo); 
			
			AppSharedPreference.setIsAppNeedUpdate(context, true);
		} else if (localVerCode >= serviceVerCode) {
			// 本地版本号不小于服务器版本号
			// 此时不需要更新

			AppSharedPreference.setIsAppNeedUpdate(context, false);
		}
	}

	// 检查更新
	private void checkUpdate(){
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("Func", "Frame-VersionUpd");
		param.put("UserNo", App.getInstance().getUserId());
		JSONObject jsonRequest = AppUtils.encryptJson(new JSONObject(param)); 
		JsonRequest<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,UrlUtil.url_post,jsonRequest, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							String encodejson = null;
							try {
								// If "r" is missing, the stack trace is printed and encodejson
								// stays null, which is still passed on to decrypt.
								encodejson = response.getString("r");
							} catch (JSONException e1) {
								e1.printStackTrace();
							} 
							String json = AppUtils.decrypt(encodejson);
							
							VersionInfo versionInfo = JSON.parseObject(json, VersionInfo.class);
							compareVersion(versionInfo);
						}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								
							}
						}) {
					// Every request built here carries only this Accept header.
					@Override
					public Map<String, String> getHeaders() {
						HashMap<String, String> headers = new HashMap<String, String>();
						headers.put("Accept", "application/json");
						return headers;
					} 
				};
				App.getInstance().addRequest(jsonObjReq, "CheckUpdate");
				
	}
	
	
}
