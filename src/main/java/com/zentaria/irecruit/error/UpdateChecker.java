/*
 * Creating an instance starts a version check at once. The check posts an encrypted
 * Frame-VersionUpd request carrying the current user id, decrypts the reply's "r" field into
 * VersionInfo, and compares its version code with the installed one. A newer remote version shows
 * an UpdateDialog and stores a needs-update flag; otherwise the flag is stored as false. Errors
 * and a missing "r" change nothing, so the stored flag keeps its earlier value.
 */
package com.zentaria.irecruit.error;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.bean.VersionInfo;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.UpdateDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

    private Context context;
    private UpdateDialog updateDialog;

    public UpdateChecker(Context context) {
        this.context = context;
        // The request goes out from the constructor, and the context passed in is the one later
        // used to build the dialog when the reply arrives.
        requestVersionInfo();
    }

    private void handleVersionInfo(VersionInfo versionInfo) {
        int currentVersion = AppUtils.getAppVersionCode(context);
        int remoteVersion = versionInfo.getVersionCode();
        // For example, installed code 5 and remote code 6 show the dialog. An equal or lower
        // remote code only clears the flag.
        if (currentVersion < remoteVersion) {
            updateDialog = new UpdateDialog(context);
            updateDialog.show();
            updateDialog.showVersion(versionInfo);
            PreferenceStore.setAppNeedUpdate(context, true);
        } else
            PreferenceStore.setAppNeedUpdate(context, false);

    }

    private void requestVersionInfo() {
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("Func", "Frame-VersionUpd");
        App app = App.getInstance();
        mapParam.put("UserNo", app.getUserId());
        String url = ApiUrls.apiV103Url;
        JSONObject params = AppUtils.encryptJson(new JSONObject(mapParam));
        JsonObjectRequest versionRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String encodeData = null;
                // Without "r" the listener returns early, with no dialog and no flag update.
                try {
                    encodeData = response.getString("r");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // The decrypted text goes straight to fastjson with no try, so a parse or decrypt
                // failure surfaces inside this listener.
                VersionInfo data = JSON.parseObject(AppUtils.decrypt(encodeData), VersionInfo.class);
                handleVersionInfo(data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                //设置返回码数据类型,比如这里我想要的是json格式的数据
                HashMap<String, String> headers = new HashMap<String, String>();
                // Asks the server for a JSON body, which the JsonObjectRequest listener expects.
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        app.addRequest(versionRequest, "CheckUpdate");
    }


}
