/*
 * Reports the start and end of a share to the server and keeps the share id the server returns.
 * Each method builds a JSON body with a Func name and the current user's AccountId, encrypts it
 * with AppUtils.encryptJson, and posts it to apiV103Url through the app's request queue under this
 * class's tag. updateShareStart stores the returned UserShareId through PreferenceStore.setRecord.
 * updateShareEnd sends a UserShareId with a ShareStatus and takes no action on the reply. In both
 * methods, network errors go to ErrorHandler with the stored context.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.bean.RecordTheNumberOfWXShareBean;
import com.zentaria.irecruit.error.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：用于过滤是否分享成功
 */
public class ShareStatusRequester {
    private static final String TAG = ShareStatusRequester.class.getSimpleName(); // network request tag for cancel
    protected App app = App.getInstance(); // app with request queue
    /**
     * Read later inside the response and error callbacks, for PreferenceStore and for error
     * display.
     */
    private Context context;

    public ShareStatusRequester(Context context) {
        this.context = context;
    }

    public void updateShareStart(String ShareId, String ShareTitle, String ShareTiype) {
        JSONObject bodyJson = new JSONObject();
        JSONObject reqJson = new JSONObject();
        try {
            bodyJson.put("Func", "Activity-UpdShareStatusStart");
            bodyJson.put("AccountId", app.getUserId());
            bodyJson.put("ShareId", ShareId);
            bodyJson.put("ShareTitle", ShareTitle);
            bodyJson.put("ShareType", ShareTiype);
            // The encrypted object replaces the plain body. If a put or the encryption throws
            // JSONException, reqJson stays the empty object created above and the request is still
            // sent.
            reqJson = AppUtils.encryptJson(bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.apiV103Url, reqJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                RecordTheNumberOfWXShareBean res = ResponseParser3.fromJson(response).parseRecordTheNumberOfWXShare();
                // Only an IsOk of "1" stores the id; "0" and any other value leave the stored
                // record unchanged.
                if (res.getIsOk().equals("1")) {
                    PreferenceStore.setRecord(context, res.getUserShareId());
                } else if (res.getIsOk().equals("0")) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(error, context);
            }
        });
        app.addRequest(request, TAG);
    }

    public void updateShareEnd(String user_added_id, final String result) {
        JSONObject bodyJson = new JSONObject();
        JSONObject reqJson = new JSONObject();
        try {
            bodyJson.put("Func", "Activity-UpdShareStatusEnd");
            bodyJson.put("AccountId", app.getUserId());
            bodyJson.put("UserShareId", user_added_id);
            bodyJson.put("ShareStatus", result);
            reqJson = AppUtils.encryptJson(bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.apiV103Url, reqJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                RecordTheNumberOfWXShareBean res = ResponseParser3.fromJson(response).parseRecordTheNumberOfWXShare();
                if (res != null) {
                    // Both branches leave all state unchanged, so only the error listener has a
                    // visible effect for this call.
                    if (res.getIsOk().equals("1")) {
                    } else if (res.getIsOk().equals("0")) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(error, context);
            }
        });
        app.addRequest(request, TAG);
    }
}
