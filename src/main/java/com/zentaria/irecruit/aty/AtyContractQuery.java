/*
 * Takes an ID number and a name, posts them with the entry type to the recruit API, and on success
 * opens the returned page in AtyWebViewForCA. onCreate reads flagTo, sets the title and prefills
 * the ID number. The query button runs query, which checks both fields, builds and encrypts the
 * JSON request, shows a progress dialog and queues the request. Either listener closes the dialog
 * before it acts.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Contract area entry (from AtyContractArea, extra flagTo "1", "2" or "3"): the employee gives ID
 * number and name, the server answers with the page of that contract, which AtyWebViewForCA opens
 * (its type "1" signs, "2" queries).
 */
public class AtyContractQuery extends AtyBase implements View.OnClickListener {
    /**
     * TAG is the tag the request is queued under through app.addRequest.
     */
    private static final String TAG = "AtyContractQuery";

    /**
     * flagTo may be null when the extra is missing; the title then takes the signing text, since
     * only "2" selects the query text, and org.json's put drops the Type key for a null value.
     */
    private String flagTo;
    private EditText et_idcard, et_name;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_contract_query);
        flagTo = getIntent().getStringExtra("flagTo");
        ((TextView) findViewById(R.id.title)).setText("2".equals(flagTo) ? "合同查询" : "合同签订");
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_name = (EditText) findViewById(R.id.et_name);
        // The stored ID number is prefilled; the name is not.
        et_idcard.setText(AppPreferences.getIdCard(this));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_query).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and query buttons have this listener, so the default branch is the back
        // button.
        switch (v.getId()) {
            case R.id.btn_query:
                query();
                break;
            default:
                onBackPressed();
                break;
        }
    }

    private void query() {
        String idCard = et_idcard.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        // The checks run ID number first, so with both fields empty only the ID message shows;
        // input of only spaces counts as empty after trim.
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showToast(this, "请输入身份证号");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, "请输入姓名");
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("Func", "Contract-GetContractUrl");
            request.put("IdCard", idCard);
            request.put("EmpName", name);
            request.put("Type", flagTo);
            request = AppUtils.encryptJson(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is shown before the request is queued and both listeners dismiss it, so each
        // outcome closes it once.
        progressDialog = ProgressDialog.show(this, null, "正在加载中...");
        JsonObjectRequest jor = new JsonObjectRequest(JsonObjectRequest.Method.POST, ApiUrls.iRecruitApiUrl, request,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        // A null result gets the generic server error text.
                        CommonResult result = ResponseParser.parseResponse(response).toCommonResultPlain();
                        if (result == null) {
                            ToastUtils.showToast(AtyContractQuery.this, getString(R.string.server_error));
                        } else if ("1".equals(result.getIsOK()) && !TextUtils.isEmpty(result.getUrl())) {
                            Intent intent = new Intent(AtyContractQuery.this, AtyWebViewForCA.class);
                            // The same flagTo goes on as type, so the web page opens in the mode
                            // that matches this screen.
                            intent.putExtra("type", flagTo);
                            intent.putExtra("url", result.getUrl());
                            // This screen is not finished, so leaving the page returns to the
                            // filled-in form.
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(AtyContractQuery.this, result.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        ErrorHandler.handleError(error, AtyContractQuery.this);
                    }
                });
        app.addRequest(jor, TAG);
    }
}
