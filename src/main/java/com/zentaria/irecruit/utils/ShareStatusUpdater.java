/*
 * Reports the start and end of a share to the server through Volley. Each method builds a JSON
 * body with a Func name, the current user's AccountId and the share fields, encrypts it with
 * AppUtils.encryptJson, and posts it to ApiUrls.iRecruitApiUrl. The post goes through the App
 * request queue under one tag. A successful start reply (IsOk "1") stores the returned UserShareId
 * in AppPreferences; updateShareEnd takes a userShareId as its parameter. Network errors from
 * either method go to ErrorHandler with the stored context.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.RecordTheNumberOfWXShareBean;
import com.zentaria.irecruit.error.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareStatusUpdater {

    /**
     * Tag passed to App.addRequest with every request from both methods.
     */
    private static final String TAG = "ar";
    protected App app = App.getInstance();
    private Context context;

    public ShareStatusUpdater(Context context) {
        this.context = context;
    }


    public void updateShareStart(String shareId,String shareTitle,String shareType) {

        JSONObject json = new JSONObject();
        JSONObject toJSON = new JSONObject();
        try {
            json.put("Func", "Activity-UpdShareStatusStart");
            json.put("AccountId", app.getUserId());
            json.put("ShareId", shareId);
            json.put("ShareTitle", shareTitle);
            json.put("ShareType", shareType);
            // If building the body throws a JSONException, toJSON stays the empty object created
            // above, and that object is what gets posted.
            toJSON = AppUtils.encryptJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, toJSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The IsOk field decides whether the new share id is kept; a reply of "0" leaves
                // the preferences untouched.
                RecordTheNumberOfWXShareBean bean = ResponseParser.parseResponse(response).toRecordTheNumberOfWXShareBean();
                if (bean.getIsOk().equals("1")) {
                    AppPreferences.setRecord(context, bean.getUserShareId());
                } else if (bean.getIsOk().equals("0")) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, context);
            }
        });

        app.addRequest(request, TAG);
    }



    /**
     * Sends the final ShareStatus for the record identified by userShareId, with errors handled
     * the same way as in updateShareStart.
     */
    public void updateShareEnd(String userShareId,String shareStatus) {

        JSONObject json = new JSONObject();
        JSONObject toJSON = new JSONObject();
        try {
            json.put("Func", "Activity-UpdShareStatusEnd");
            json.put("AccountId", app.getUserId());
            json.put("UserShareId", userShareId);
            json.put("ShareStatus", shareStatus);
            toJSON = AppUtils.encryptJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, toJSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                RecordTheNumberOfWXShareBean bean = ResponseParser.parseResponse(response).toRecordTheNumberOfWXShareBean();
                if(bean!=null){
                    if (bean.getIsOk().equals("1")) {

                    } else if (bean.getIsOk().equals("0")) {

                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, context);

            }
        });

        app.addRequest(request, TAG);
    }
}
