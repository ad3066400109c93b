/*
 * A form that collects a name, an expected start date, a factory and an emergency contact, and
 * posts them to the recruiting API. On creation a Recommend-RecInit call fills the factory
 * spinner, selects the first factory by default and refreshes the stored phone and ID-card
 * numbers. Picking a factory clears the date and sends Recommend-GetDataByFactory, whose answer
 * sets exceptDate, the range the date picker is limited to. The date field opens a picker only
 * after a factory pick and once that range has arrived. Submitting checks the fields in order and
 * posts Recommend-RecInsertNew, then shows the server's message. Every request is an encrypted
 * JSON POST to the same URL, added to the App's queue under TAG.
 */
package com.zentaria.irecruit.frg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.AwardAndDate;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.FactoriesAndAwardWays;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.DatePickerDialogControllable;
import com.zentaria.irecruit.view.NiceSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and spinner-selection listener, so onClick and onItemSelected dispatch on
 * view ids.
 */
public class FrgWorkAgain extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = "FrgWorkAgain";

    private View rootView;
    private Context context;
    private App app;

    /**
     * Filled by loadInitData and read by position in onItemSelected, which relies on the spinner
     * showing the entries in this list's order.
     */
    private List<SimpleKeyValueBean> factories;
    private ProgressDialog dialog;
    private EditText nameEdit;
    private TextView identityNoText;
    private TextView phoneNoText;
    private EditText urgentNameEdit;
    private EditText urgentTelEdit;
    private TextView expectedInDateText;
    /**
     * Id of the factory to submit. It is set to the first entry on init and replaced on each
     * spinner pick, and it also decides whether a loadDataByFactory response is still current.
     */
    private String selectedFactoryId;

    private Button submitButton;
    private NiceSpinner factorySpinner;
    /**
     * Read from the ITEM_ID argument, or an empty string when the fragment has no arguments, and
     * sent with every request.
     */
    private String menuItemId;
    /**
     * Date-range text from the server for the selected factory. While it is empty, showDatePicker
     * only shows a hint toast instead of a picker.
     */
    private String exceptDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_work_again, container, false);
        context = getActivity();
        app = App.getInstance();
        // initViews must run first because it sets menuItemId, which loadInitData sends.
        initViews();
        loadInitData();
        return rootView;
    }

    private void initViews() {
        menuItemId = getArguments() == null ? "" : getArguments().getString("ITEM_ID");
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        identityNoText = (TextView) rootView.findViewById(R.id.et_identity_no);
        urgentNameEdit = (EditText) rootView.findViewById(R.id.et_urgent_name);
        urgentTelEdit = (EditText) rootView.findViewById(R.id.et_urgent_tel);
        phoneNoText = (TextView) rootView.findViewById(R.id.tv_phone_no);
        expectedInDateText = (TextView) rootView.findViewById(R.id.spinner_expected_in_date);
        factorySpinner = (NiceSpinner) rootView.findViewById(R.id.spinner_expected_factory);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);

        phoneNoText.setText("联系方式: " + AppPreferences.getUserTelNum(context));
        identityNoText.setText("身份证号码: " + AppPreferences.getIdCard(context));

        submitButton.setOnClickListener(this);
        expectedInDateText.setOnClickListener(this);
        factorySpinner.setOnItemSelectedListener(this);
        // This comes after setOnClickListener, which makes a view clickable, so the date field
        // stays inert until onItemSelected enables it.
        expectedInDateText.setClickable(false);
    }

    private void submitRecommend() {
        // A new dialog is created for each submit, and both the success and error listeners
        // dismiss it.
        dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("提交信息……");
        dialog.show();

        JSONObject json = new JSONObject();
        // Starts as an empty object, so if building the payload throws before encryption, the
        // request still goes out carrying this empty object.
        JSONObject result = new JSONObject();
        try {
            json.put("Func", "Recommend-RecInsertNew");
            // Only plain spaces are stripped. Phone and ID are taken from preferences, which
            // loadInitData refreshed from the server, not from the labels.
            json.put("Namec", nameEdit.getText().toString().replaceAll(" ", ""));
            json.put("PhoneNo", AppPreferences.getUserTelNum(context));
            json.put("IdentityNo", AppPreferences.getIdCard(context));
            json.put("ExpectedInDate", expectedInDateText.getText().toString().replaceAll(" ", ""));
            json.put("ExpectedFactory", selectedFactoryId);
            json.put("UrgentName", urgentNameEdit.getText().toString().replaceAll(" ", ""));
            json.put("UrgentTel", urgentTelEdit.getText().toString().replaceAll(" ", ""));
            json.put("MenuItemId", menuItemId);
            json.put("RelationshipId", "");
            json.put("RewardTypeId", "");
            json.put("EditPhone", "");
            json.put("EditBy", App.getInstance().getUserId());
            json.put("RandCode", "");
            json.put("EditIdCard", "");
            result = AppUtils.encryptJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Method 1 is Volley's POST.
        JsonObjectRequest request = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, result,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonResult commonResult = ResponseParser.parseResponse(response).toCommonResult();
                        // Dismissed whatever the outcome. An isOk of 0 or 1 shows the server
                        // message, and any other value or a null result shows nothing.
                        dialog.dismiss();
                        if (commonResult != null) {
                            String isOk = commonResult.getIsOk();
                            String msg = commonResult.getMsg();
                            if (isOk.equals("0")) {
                                ToastUtils.showToast(context, msg);
                            } else if (isOk.equals("1")) {
                                ToastUtils.showToast(context, msg);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ErrorHandler.handleError(error, context);
            }
        });
        app.addRequest(request, TAG);
    }

    private void loadInitData() {
        JSONObject json = new JSONObject();
        try {
            json.put("Func", "Recommend-RecInit");
            json.put("UserNo", App.getInstance().getUserId());
            json.put("MenuItemId", menuItemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Encryption sits outside the try, so after a JSONException the request still carries the
        // fields put before the failure.
        JSONObject result = AppUtils.encryptJson(json);
        JsonObjectRequest request = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, result,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        FactoriesAndAwardWays factoriesAndAwardWays = ResponseParser.parseResponse(response).toFactoriesAndAwardWays();
                        if (factoriesAndAwardWays != null) {
                            factories = factoriesAndAwardWays.getFactories();
                            // The spinner shows only the value strings, and the ids stay in
                            // factories at matching positions.
                            factorySpinner.attachDataSource(toValueList(factories));
                            // This defaults the selection to the first factory when the list is
                            // non-empty. onItemSelected replaces the selection when the user picks
                            // another entry.
                            if (factories != null && factories.size() > 0) {
                                selectedFactoryId = factories.get(0).getId();
                            }

                            // Server values overwrite the stored phone and ID card, which onClick
                            // checks for emptiness and submitRecommend sends.
                            AppPreferences.setIdCard(context, factoriesAndAwardWays.getUserCardID());
                            AppPreferences.setUserTelNum(context, factoriesAndAwardWays.getUserPhone());
                            phoneNoText.setText("联系方式：" + AppPreferences.getUserTelNum(context));
                            identityNoText.setText("身份证号码：" + AppPreferences.getIdCard(context));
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

    private void loadDataByFactory(final String factoryId) {
        JSONObject json = new JSONObject();
        try {
            json.put("Func", "Recommend-GetDataByFactory");
            json.put("UserNo", App.getInstance().getUserId());
            json.put("MenuItemId", menuItemId);
            // factoryId is final so the listener can compare the factory this request was made for
            // with the current selection.
            json.put("Factory", factoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject result = AppUtils.encryptJson(json);
        JsonObjectRequest request = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, result,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AwardAndDate awardAndDate = ResponseParser.parseResponse(response).toAwardAndDate();
                        // If the user picked another factory after this request was sent,
                        // selectedFactoryId no longer matches and this stale range is dropped.
                        if (awardAndDate != null && TextUtils.equals(factoryId, selectedFactoryId)) {
                            // This range stays in place until another factory is selected;
                            // showDatePicker parses it.
                            exceptDate = awardAndDate.getExceptDate();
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
     * Returns an empty list for null or empty input, and keeps the input order so spinner position
     * i shows factories entry i.
     */
    private List<String> toValueList(List<SimpleKeyValueBean> keyValueBeans) {
        List<String> valueList = new ArrayList<>();
        if (keyValueBeans != null && keyValueBeans.size() > 0) {
            for (SimpleKeyValueBean data : keyValueBeans) {
                valueList.add(data.getValue());
            }
        }
        return valueList;
    }

    private void showDatePicker(final TextView textView) {
        String fromInDateStr = null;
        String toInDateStr = null;
        // exceptDate is a "from-to" range; an 11-character value carries only the start date
        if (exceptDate != null && exceptDate.lastIndexOf("-") >= 0) {
            // The start is the text before the last hyphen and the end is the text after the first
            // hyphen, which split at the same place when the range has a single hyphen. For an
            // 11-character value whose last hyphen is at index 10, the start is its first 10
            // characters and the end falls back to the fixed date in the code.
            fromInDateStr = exceptDate.substring(0, exceptDate.lastIndexOf("-"));
            if (exceptDate.length() == 11) {
                toInDateStr = "2060/12/30";
            } else {
                toInDateStr = exceptDate.substring((exceptDate.indexOf("-") + 1), exceptDate.length());
            }
        } else {
            ToastUtils.showToastDuration(context, "请先选择意向厂区，后选择日期", Toast.LENGTH_SHORT);
        }
        // Both bounds are set only when a hyphen was found in exceptDate.
        if (fromInDateStr != null && toInDateStr != null) {
            Calendar fromInDate = DateUtil.parseDate(fromInDateStr);
            Calendar toInDate = DateUtil.parseDate(toInDateStr);
            // The picker is bounded by the parsed start and end calendars.
            DatePickerDialogControllable datePickerDialog = new DatePickerDialogControllable(context, fromInDate, toInDate);
            datePickerDialog.setOnDateSetListener(new DatePickerDialogControllable.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                    // Built as year/month/day from the picker's values without zero padding, and
                    // sent as ExpectedInDate after spaces are removed.
                    String date = Integer.toString(year) + "/" + Integer.toString(monthOfYear) + "/" + Integer.toString(dayOfMonth);
                    textView.setText(date);
                }
            });
            datePickerDialog.show();
        } else {
            ToastUtils.showToastDuration(context, "请先选择意向厂区，后选择日期", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Checks run in order and only the first failure is reported. submitRecommend runs
                // only when every check passes.
                if (nameEdit.getText().toString().replaceAll(" ", "").equals("")) {
                    ToastUtils.showToast(context, "请输入姓名");
                } else if(AppPreferences.getUserTelNum(context).equals("")) {
                    ToastUtils.showToast(context, "手机号码获取有误,请重新登录试试");
                } else if(AppPreferences.getIdCard(context).equals("")) {
                    ToastUtils.showToast(context, "身份证号码获取有误,请重新登录试试");
                } else if (expectedInDateText.getText().toString().replaceAll(" ", "").equals("")) {
                    ToastUtils.showToast(context, "请选择意向入职日期");
                } else if (factorySpinner.getText().toString().replaceAll(" ", "").equals("")) {
                    ToastUtils.showToast(context, "请选择意向入职厂区");
                } else if (urgentNameEdit.getText().toString().replaceAll(" ", "").equals("")) {
                    ToastUtils.showToast(context, "请输入紧急联系人姓名");
                } else if (urgentTelEdit.getText().toString().replaceAll(" ", "").equals("")) {
                    ToastUtils.showToast(context, "请输入紧急联系人电话");
                } else {
                    submitRecommend();
                }
                break;

            case R.id.spinner_expected_in_date:
                // Reachable only after a factory pick has made the date field clickable.
                showDatePicker(expectedInDateText);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinner_expected_factory:
                // The position indexes factories directly because the spinner data came from
                // toValueList in the same order.
                selectedFactoryId = factories.get(position).getId();
                exceptDate = "";
                // selectedFactoryId is set before the request so the response's factory check
                // compares against this pick.
                loadDataByFactory(selectedFactoryId);
                // The allowed date range depends on the factory, so any date picked for the
                // previous factory is cleared. loadDataByFactory answers asynchronously, so until
                // it returns, exceptDate stays empty and the picker refuses to open.
                expectedInDateText.setText("");
                expectedInDateText.setClickable(true);
                break;

            default:
                break;
        }
    }

    /**
     * Nothing is cleared here, so the previous factory and date range stay in effect.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
