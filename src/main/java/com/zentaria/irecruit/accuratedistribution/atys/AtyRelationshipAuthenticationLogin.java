/*
 * Screen where the user enters an ID card number, prefilled from stored preferences, and submits
 * it. onClick rejects an empty entry, then submitIdCard posts an encrypted
 * Relationship-GetIsSubmit request. The reply decides the next screen: the authentication form or
 * the progress screen, and this screen then closes. A progress dialog stays up while the request
 * is pending. onDestroy uses the pendingRequest and progressDialog fields to cancel the request
 * and dismiss the dialog if the screen goes away first.
 */
package com.zentaria.irecruit.accuratedistribution.atys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.accuratedistribution.beans.RelationshipGetIsSubmitBean;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ToastUtil;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.evvavio.utlis.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyRelationshipAuthenticationLogin extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = AtyRelationshipAuthenticationLogin.class.getSimpleName();
    private EditText idCardEdit;
    protected App app;
    private ProgressDialog progressDialog;
    /**
     * Holds the latest request queued by submitIdCard, so that onDestroy can cancel it and its
     * reply is not delivered after the screen is gone.
     */
    private Request<?> pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(1);
        setContentView(R.layout.aty_relationship_authentication_login);
        app = App.getInstance();
        ((TextView) findViewById(R.id.tv_center_title)).setText("亲属关系认证");

        idCardEdit = (EditText) findViewById(R.id.et_idcard);
        idCardEdit.setText(PreferenceStore.getIdCard(this));
        // Puts the cursor after the prefilled number, so new typing appends to it instead of
        // landing at the start.
        idCardEdit.setSelection(idCardEdit.getText().toString().length());
        findViewById(R.id.but_back).setOnClickListener(this);
        findViewById(R.id.but_go).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancel before super.onDestroy so neither listener runs later and calls dismiss or
        // startActivity on a finished screen.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        // A dialog still showing when the screen is destroyed would leak its window, so it is
        // dismissed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_back:
                finish();
                break;
            case R.id.but_go:
                String idCard = idCardEdit.getText().toString();
                // Only the exact empty string is rejected; input of spaces alone still goes to
                // submitIdCard and the server.
                if ("".equals(idCard)) {
                    ToastUtil.show(this, "输入的身份证号不能为空");
                } else {
                    submitIdCard(idCard);
                }
                break;
        }
    }

    private void submitIdCard(final String idCard) {
        // A new dialog is made on every submit and overwrites the field, so onDestroy can only
        // reach the most recent one.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("请稍候……");
        progressDialog.show();

        JSONObject contentJson = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            contentJson.put("Func", "Relationship-GetIsSubmit");
            contentJson.put("EmpCard", idCard);
            // If building the JSON throws, param stays the empty object made above and the request
            // is still sent with it.
            param = AppUtils.encryptJson(contentJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                RelationshipGetIsSubmitBean bean = ResponseParser3.fromJson(response)
                        .parseRelationshipIsSubmit();
                // Three codes are checked in turn. IsOK not "1" shows Msg. Res not "1" shows
                // Result. Otherwise IsSubmit "0" opens the form and "1" opens progress. Any other
                // IsSubmit value does nothing after the dialog closes, and the user stays here.
                if ("1".equals(bean.getIsOK())) {
                    if ("1".equals(bean.getRes())) {
                        if ("0".equals(bean.getIsSubmit())) {
                            Intent intent = new Intent(AtyRelationshipAuthenticationLogin.this, AtyRelationshipAuthentication.class);
                            intent.putExtra("idcard", idCard);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so Back from the
                            // next screen does not return to the ID entry.
                            finish();
                        } else if ("1".equals(bean.getIsSubmit())) {
                            Intent intent = new Intent(AtyRelationshipAuthenticationLogin.this, AtyAuthenticationProgress.class);
                            intent.putExtra("idcard", idCard);
                            startActivity(intent);
                            finish();
                        }


                    } else {
                        ToastHelper.showToast(AtyRelationshipAuthenticationLogin.this, bean.getResult());
                    }
                } else {
                    ToastHelper.showToast(AtyRelationshipAuthenticationLogin.this, bean.getMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorHandler.showError(error, AtyRelationshipAuthenticationLogin.this);
            }
        });
        // Stored before queueing, so a destroy that happens right after the call still finds it to
        // cancel.
        pendingRequest = request;
        app.addRequest(request, TAG);
    }
}
