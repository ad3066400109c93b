/*
 * Collects a school's cooperation request and posts it to the same API as the company form,
 * without an image. onCreateView inflates the form, wires the submit button and requests the
 * banner with Tpye 2. On submit, validateForm stops at the first empty field. Otherwise the six
 * fields are encrypted with encryptJson and posted, and the decrypted reply decides which toast
 * appears.
 */
package com.zentaria.irecruit.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.ContactUsBanner;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the submit button is registered for clicks, so onClick has a single case.
 */
public class FrgContactSchoolCooperation extends Fragment implements View.OnClickListener {
    private View rootView;
    private static final String logTag = "FrgContactSchoolCooperation";

    private ImageView topBanner;
    private EditText schoolName;
    private EditText contacts;
    private EditText contactPhone;
    private EditText address;
    private EditText contactEmail;
    private EditText cooperateIntention;

    private Button submitButton;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.frg_school_cooperation, null);
        initViews();

        loadBanner();
        return rootView;
    }

    private void initViews() {
        topBanner = (ImageView) rootView.findViewById(R.id.topBanner);
        schoolName = (EditText) rootView.findViewById(R.id.school_name);
        contacts = (EditText) rootView.findViewById(R.id.school_contacts);
        contactPhone = (EditText) rootView.findViewById(R.id.contact_phone);
        address = (EditText) rootView.findViewById(R.id.school_address);
        contactEmail = (EditText) rootView.findViewById(R.id.contact_email);
        cooperateIntention = (EditText) rootView.findViewById(R.id.cooperate_intention);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);

        submitButton.setOnClickListener(this);

    }

    /**
     * Same flow as the company form's banner request, but with Tpye 2. Only an IsOk of "1" loads
     * the URL, with ad_1 as the default image.
     */
    private void loadBanner() {

        Map<String, String> params = new HashMap<>();
        params.put("Func", "ConnectUs-Banner");
        params.put("UserNo", App.getInstance().getUserId());
        params.put("Tpye", "2");

        JSONObject jsonObject = new JSONObject(params);
        jsonObject = AppUtils.encryptJson(jsonObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String result = null;
                try {
                    // If r is absent, the exception is only printed and a null result is passed on
                    // to decrypt.
                    result = response.getString("r");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String content = AppUtils.decrypt(result);
                if (content != null) {
                    ContactUsBanner banner = JSON.parseObject(content, ContactUsBanner.class);
                    if (banner != null && banner.getIsOk().equals("1")) {
                        AppUtils.loadImageWithDefault(topBanner, R.drawable.ad_1, banner.getBunnerUrl());
                    }
                }

            }
        }, new Response.ErrorListener() {

            // Banner failures are ignored, so the user sees no message.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> header = new HashMap<>();
                header.put("Accept", "application/json");
                return header;
            }
        };

        App.getInstance().addRequest(jsonObjectRequest, "FrgContactCompanyCooperation");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitForm();
                break;
        }
    }

    /**
     * Posts ConnectUs-School, with School in place of Company and no LegalPerson or image, so
     * plain encryptJson is used instead of the device variant.
     */
    private void submitForm() {
        // A true result means a field was empty and its toast has already been shown.
        if (validateForm()) {
            return;
        } else {

            Map<String, String> params = new HashMap<>();
            params.put("Func", "ConnectUs-School");
            params.put("UserNo", App.getInstance().getUserId());
            params.put("School", schoolName.getText().toString());
            params.put("Linkman", contacts.getText().toString());
            params.put("Tel", contactPhone.getText().toString());
            params.put("Region", address.getText().toString());
            params.put("Email", contactEmail.getText().toString());
            params.put("Purpose", cooperateIntention.getText().toString());

            JSONObject jsonObject = new JSONObject(params);
            jsonObject = AppUtils.encryptJson(jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    String result = null;
                    try {
                        result = response.getString("r");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String content = AppUtils.decrypt(result);
                    CommonResult commonResult = JSON.parseObject(content, CommonResult.class);
                    // A reply that gives no result shows server_error, IsOk "1" shows success and
                    // "0" shows the server message. Other values give no feedback.
                    if (commonResult == null) {
                        ToastUtils.showToast(App.getInstance(), App.getInstance().getString(R.string.server_error));
                    } else if (commonResult.getIsOk().equals("1")) {
                        ToastUtils.showToast(App.getInstance(), "提交成功");
                    } else if (commonResult.getIsOk().equals("0")) {
                        ToastUtils.showToast(App.getInstance(), commonResult.getMsg());
                    }


                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport or HTTP errors show the same server_error toast as a reply that
                    // yields no result.
                    ToastUtils.showToast(App.getInstance(), App.getInstance().getString(R.string.server_error));
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> header = new HashMap<>();
                    header.put("Accept", "application/json");
                    return header;
                }
            };

            App.getInstance().addRequest(jsonObjectRequest, "FrgContactSchoolCooperation");
        }
    }

    /**
     * Checks the six fields in form order and stops at the first empty one, showing its prompt and
     * returning true. It returns false only when every field has at least one character. No image
     * is required here.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(schoolName.getText().toString())) {
            ToastUtils.showToast(getActivity(), "请输入院校名称");
            return true;
        }

        if (TextUtils.isEmpty(contacts.getText().toString())) {
            ToastUtils.showToast(getActivity(), "请输入院校联系人");
            return true;
        }

        if (TextUtils.isEmpty(contactPhone.getText().toString())) {
            ToastUtils.showToast(getActivity(), "请输入联系电话");
            return true;
        }

        if (TextUtils.isEmpty(address.getText().toString())) {
            ToastUtils.showToast(getActivity(), "请输入院校地址");
            return true;
        }

        if (TextUtils.isEmpty(contactEmail.getText().toString())) {
            ToastUtils.showToast(getActivity(), "请输入联系邮箱");
            return true;
        }

        if (TextUtils.isEmpty(cooperateIntention.getText().toString())) {
            ToastUtils.showToast(getActivity(), "请输入合作意向");
            return true;
        }

        return false;
    }
}
