/*
 * Shows a re-hire registration form, fetches its choice lists from the recruiting API and posts
 * the filled form back. onCreateView binds the views and the local yes/no choices, then
 * loadInitData fetches the factory list and refreshes the stored phone and ID numbers. Picking a
 * factory in onItemSelected clears the chosen date and calls loadDataByFactory, whose reply sets
 * exceptDate, the range that showDatePicker turns into the picker's min and max bounds. onClick
 * checks the fields in a fixed order and calls submitRegistration only when every check passes.
 * All three requests build a JSON body, pass it through AppUtils.encryptJson and post it to the
 * same API URL.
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

import com.android.volley.Request;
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
 * 重新入职信息登记
 */

public class FrgWorkAgainMessageRegistered extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener {
    private View rootView;
    private App app;
    private Context context;
    /**
     * Filled only by the init response; positions in this list line up with factorySpinner's
     * entries because the spinner is built from it through toStringList, so onItemSelected can map
     * a position back to an id.
     */
    private List<SimpleKeyValueBean> factories;
    private EditText nameEdit, urgentNameEdit, urgentTelEdit;
    private TextView phoneNoText, expectedInDateText, identityNoText;
    private NiceSpinner factorySpinner, yesNoSpinner;
    private Button submitButton;
    private ProgressDialog progressDialog;
    private static final String TAG = FrgWorkAgainMessageRegistered.class.getSimpleName();
    /**
     * Position 0 is yes with id "1" and position 1 is no with id "0"; yesNoSpinner shows the
     * values in this order and onItemSelected indexes back into this list.
     */
    private List<SimpleKeyValueBean> yesNoOptions = new ArrayList<>();
    private List<SimpleKeyValueBean> cachedOptions = null;
    /**
     * exceptDate holds the raw date range from loadDataByFactory, and while it is empty
     * showDatePicker will not open; isWantIn starts empty, so submission is blocked until the
     * yes/no spinner reports a selection.
     */
    private String expectedFactory, isWantIn = "", itemId, exceptDate = "";   // 意向厂区，是否愿意再次入职

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_work_again_message_registered, container, false);
        // Must be set before initViews, which reads AppPreferences through this context.
        this.context = getActivity();
        app = App.getInstance();

        initViews();

        // Runs after initViews because the request sends itemId, which initViews sets, and the
        // reply writes to views bound there.
        loadInitData();

        return rootView;
    }

    private void initViews() {

        // Sent as MenuItemId in every request; with no arguments it is the empty string, and with
        // arguments lacking the key Bundle.getString gives null.
        itemId = getArguments() == null ? "" : getArguments().getString("ITEM_ID");

        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        identityNoText = (TextView) rootView.findViewById(R.id.et_identity_no);
        urgentNameEdit = (EditText) rootView.findViewById(R.id.et_urgent_name);
        urgentTelEdit = (EditText) rootView.findViewById(R.id.et_urgent_tel);
        phoneNoText = (TextView) rootView.findViewById(R.id.tv_phone_no);
        expectedInDateText = (TextView) rootView.findViewById(R.id.spinner_expected_in_date);
        factorySpinner = (NiceSpinner) rootView.findViewById(R.id.spinner_expected_factory);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        yesNoSpinner = (NiceSpinner) rootView.findViewById(R.id.spinner_yes_no);

        // Shows the stored values until the init response replaces them with the server's.
        phoneNoText.setText("联系方式: " + AppPreferences.getUserTelNum(context));
        identityNoText.setText("身份证号码: " + AppPreferences.getIdCard(context));

        submitButton.setOnClickListener(this);
        expectedInDateText.setOnClickListener(this);
        factorySpinner.setOnItemSelectedListener(this);
        yesNoSpinner.setOnItemSelectedListener(this);

        for (int i = 0; i < 2; i++) {      // 本地生成是与否的选项

            if (i == 0) {

                SimpleKeyValueBean yesBean = new SimpleKeyValueBean();
                yesBean.setId("1");
                yesBean.setValue("是");
                yesNoOptions.add(yesBean);

            } else {

                SimpleKeyValueBean noBean = new SimpleKeyValueBean();
                noBean.setId("0");
                noBean.setValue("否");
                yesNoOptions.add(noBean);
            }
        }

        // The spinner shows only the display values; the chosen position maps back to yesNoOptions
        // for the id, so position 1 gives "0".
        yesNoSpinner.attachDataSource(toStringList(yesNoOptions));
        // setOnClickListener above makes the view clickable, so this call must come after it to
        // keep the date field inert until a factory is chosen, when onItemSelected enables it
        // again.
        expectedInDateText.setClickable(false);
    }

    /**
     * 提交信息
     */
    private void submitRegistration() {

        // A new dialog is made for each submission; both the success and the error listener
        // dismiss it.
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("提交信息……");
        progressDialog.show();

        JSONObject controlObj = new JSONObject();
        JSONObject contentObj = new JSONObject();

        try {

            contentObj.put("Func", "Recommend-RecInsertNew");
            // Only ASCII spaces are stripped, so "a b c" is sent as "abc"; the same stripping is
            // used by the checks in onClick.
            contentObj.put("Namec", nameEdit.getText().toString().replaceAll(" ", ""));
            // Phone and ID come from preferences, not from the labels, so they are the values last
            // stored by the init response or login.
            contentObj.put("PhoneNo", AppPreferences.getUserTelNum(context));
            contentObj.put("IdentityNo", AppPreferences.getIdCard(context));
            // The text here is what showDatePicker wrote, year/month/day joined by slashes.
            contentObj.put("ExpectedInDate", expectedInDateText.getText().toString().replaceAll(" ", ""));   // 意向入职日期
            // This is the factory id from the factories list, not the text shown in the spinner.
            contentObj.put("ExpectedFactory", expectedFactory);   // 意向入职厂区
            contentObj.put("UrgentName", urgentNameEdit.getText().toString().replaceAll(" ", ""));
            contentObj.put("UrgentTel", urgentTelEdit.getText().toString().replaceAll(" ", ""));
            contentObj.put("MenuItemId", itemId);
            contentObj.put("IsWantIn", isWantIn);
            contentObj.put("RelationshipId", "");
            contentObj.put("RewardTypeId", "");
            contentObj.put("EditPhone", "");
            contentObj.put("EditBy", App.getInstance().getUserId());
            contentObj.put("RandCode", "");
            contentObj.put("EditIdCard", "");

            // If any put throws, controlObj stays the empty object created above and that object
            // is what gets posted.
            controlObj = AppUtils.encryptJson(contentObj);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, controlObj,

                                                                         new Response.Listener<JSONObject>() {

                                                                             public void onResponse(JSONObject jsonObject) {

                                                                                 handleSubmitResponse(jsonObject);

                                                    }

                                                                             public void handleSubmitResponse(JSONObject response) {

                                                                                 ResponseParser p = ResponseParser.parseResponse(response);

                                                                                 // The dialog is dismissed after parsing whatever the
                                                                                 // result; a null result shows nothing more.
                                                                                 CommonResult result = p.toCommonResultRaw();

                                                                                 progressDialog.dismiss();

                                                                                 if (result != null) {

                                                                                     String isOK = result.getIsOk();
                                                                                     String msg = result.getMsg();

                                                                                     // isOk "0" and "1" both show the server message; any
                                                                                     // other value shows nothing.
                                                                                     if (isOK.equals("0")) {

                                                                                         ToastUtils.showToast(context, msg);

                                                                                     } else if (isOK.equals("1")) {

                                                                                         ToastUtils.showToast(context, msg);
                                                                                     }
                                                                                 }

                                                                             }

                                                                         },

                                                                         new Response.ErrorListener() {

                                                                     public void onErrorResponse(VolleyError volleyError) {

                                                                         progressDialog.dismiss();
                                                                         // Dismisses the dialog first so it does not stay on
                                                                         // screen, then hands the error to ErrorHandler.
                                                                         ErrorHandler.handleError(volleyError, context);
                                                                     }
                                                                         }

                                                                             );

        // Queued through the App instance under this fragment's TAG, as are the other two
        // requests.
        app.addRequest(request, TAG);
    }

    /**
     * 加载初始化工厂数据源
     */
    private void loadInitData() {

        // No progress dialog is shown for this request; the factory spinner stays empty until the
        // reply arrives.
        JSONObject contentObj = new JSONObject();

        try {

            contentObj.put("Func", "Recommend-RecInit");
            contentObj.put("UserNo", App.getInstance().getUserId());
            contentObj.put("MenuItemId", itemId);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        // Called outside the try, so it runs even when a put fails, with whatever keys were added
        // before the failure.
        JSONObject controlObj = AppUtils.encryptJson(contentObj);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, controlObj,

                                                                                  new Response.Listener<JSONObject>() {

                                                                                      public void onResponse(JSONObject jsonObject) {

                                                                                          handleInitResponse(jsonObject);
                                                                             }

                                                                                      public void handleInitResponse(JSONObject response) {

                                                                                          ResponseParser p = ResponseParser.parseResponse(response);
                                                                                          // A null result leaves the spinner empty and the
                                                                                          // stored phone and ID unchanged.
                                                                                          FactoriesAndAwardWays factoriesAndAwardWays = p.toFactoriesAndAwardWays();

                                                                                          if (factoriesAndAwardWays != null) {

                                                                                              factories = factoriesAndAwardWays.getFactories();
                                                                                              factorySpinner.attachDataSource(toStringList(factories));

                                                                                              // Preselects the first factory id so expectedFactory
                                                                                              // is set even if the user never touches the spinner.
                                                                                              // An empty list leaves it null.
                                                                                              expectedFactory = factories.isEmpty() ? null : factories.get(0).getId();
                                                                                              // Server values overwrite the stored ones, so the
                                                                                              // checks in onClick and the body in
                                                                                              // submitRegistration use them from here on.
                                                                                              AppPreferences.setIdCard(context, factoriesAndAwardWays.getUserCardID());        // 服务器返回的用户身份证号码
                                                                                              AppPreferences.setUserTelNum(context, factoriesAndAwardWays.getUserPhone());     // 服务器返回的用户手机号码

                                                                                              // Labels are refreshed from preferences so they show
                                                                                              // the values just stored.
                                                                                              phoneNoText.setText("联系方式：" + AppPreferences.getUserTelNum(context));
                                                                                              identityNoText.setText("身份证号码：" + AppPreferences.getIdCard(context));
                                                                                          }
                                                                                      }

                                                                         }, new Response.ErrorListener() {

                                                                             public void onErrorResponse(VolleyError volleyError) {

                                                                                     ErrorHandler.handleError(volleyError, context);
                                                                                 }
                                                                             }

                                                                                     );

        app.addRequest(request, TAG);
    }

    /**
     * 根据厂区获取意向入职日期范围
     */
    private void loadDataByFactory(final String factory) {

        // factory is final so the listener can compare it with expectedFactory when the reply
        // arrives.
        JSONObject contentObj = new JSONObject();

        try {

            contentObj.put("Func", "Recommend-GetDataByFactory");
            contentObj.put("UserNo", App.getInstance().getUserId());
            contentObj.put("MenuItemId", itemId);
            contentObj.put("Factory", factory);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        JSONObject controlObj = AppUtils.encryptJson(contentObj);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, controlObj,

                                                                                  new Response.Listener<JSONObject>() {

                                                                                      public void onResponse(JSONObject jsonObject) {

                                                                                          handleFactoryResponse(jsonObject);
                                                                                      }

                                                                                      public void handleFactoryResponse(JSONObject response) {

                                                                                          ResponseParser p = ResponseParser.parseResponse(response);
                                                                                          AwardAndDate awardAndDate = p.toAwardAndDate();

                                                                                          // If the user picks factory A and then B before A's
                                                                                          // reply arrives, A's reply has factory A while
                                                                                          // expectedFactory is B, so it is dropped and only
                                                                                          // B's reply sets the range.
                                                                                          if (awardAndDate != null && TextUtils.equals(factory, expectedFactory)) {

                                                                                              // Only a parsed response for the currently chosen
                                                                                              // factory updates exceptDate. Otherwise it keeps
                                                                                              // its current value.
                                                                                              exceptDate = awardAndDate.getExceptDate();
                                                                                          }
                                                                                      }

                                                                                  }, new Response.ErrorListener() {

                                                                                      public void onErrorResponse(VolleyError volleyError) {

                                                                                          // On failure exceptDate stays empty for this
                                                                                          // factory, so the picker keeps refusing until
                                                                                          // another factory is chosen.
                                                                                          ErrorHandler.handleError(volleyError, context);
                                                                                      }
                                                                                  }

                                                                                      );

        app.addRequest(request, TAG);
    }

    /* SimpleKeyValueBean -> String */
    private List<String> toStringList(List<SimpleKeyValueBean> dataSource) {
        // A null or empty source gives an empty list, so attachDataSource never receives null from
        // here.
        List<String> ret = new ArrayList<>();
        if (dataSource != null && dataSource.size() > 0) {
            for (SimpleKeyValueBean bean : dataSource) {
                ret.add(bean.getValue());
            }
        }
        return ret;
    }

    /**
     * 选择时间
     */
    private void showDatePicker(final TextView textView) {

        // minDate and maxDate both stay null unless exceptDate is non-null and non-empty, and the
        // picker opens only when both are set.
        String minDate = null, maxDate = null;

        // exceptDate is read as start, dash, end; both cuts below assume the dates themselves
        // contain no dash.
        if (exceptDate !=null && !exceptDate.isEmpty()) {

            // For a value "A-B" with a 10-character A, lastIndexOf finds the dash at index 10 and
            // minDate is A.
            minDate  =  exceptDate.substring(0, exceptDate.lastIndexOf("-"));

            // Length 11 means a 10-character start date followed by the dash with nothing after
            // it.
            if (exceptDate.length() == 11) {

                // 没有结束日期时使用默认上限
                maxDate = "2060/12/30";

            } else {

                // Everything after the first dash, so B in "A-B".
                maxDate = exceptDate.substring(exceptDate.indexOf("-") + 1, exceptDate.length());
            }

        } else {

            ToastUtils.showToastDuration(context, "请先选择意向厂区，后选择日期", Toast.LENGTH_SHORT);
        }

        if (minDate != null && maxDate != null) {
            // DateUtil.parseDate turns both strings into the Calendar bounds the picker limits its
            // choice to.
            Calendar minCal = DateUtil.parseDate(minDate);
            Calendar maxCal = DateUtil.parseDate(maxDate);
            DatePickerDialogControllable dD = new DatePickerDialogControllable(context, minCal, maxCal);

            dD.setOnDateSetListener(new DatePickerDialogControllable.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    // Numbers are joined without zero padding, so a single-digit month or day
                    // stays one digit in the text and in the submitted ExpectedInDate.
                    String sDate = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                    textView.setText(sDate);
                }
            });
            dD.show();
        } else {
            ToastUtils.showToastDuration(context, "请先选择意向厂区，后选择日期", Toast.LENGTH_SHORT);

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.spinner_expected_factory:
                // Same position in factories as in the spinner, since the spinner was filled from
                // that list.
                expectedFactory = factories.get(position).getId();      // 获取用户选择的意向厂区对应id
                // Cleared before the request so the picker cannot open on the previous factory's
                // range while the new one loads.
                exceptDate = "";
                loadDataByFactory(expectedFactory);
                // Clears any date picked under the previous factory. Until the new range arrives,
                // the picker does not open.
                expectedInDateText.setText("");
                // The first factory selection is what makes the date field respond to clicks.
                expectedInDateText.setClickable(true);
                break;

            case R.id.spinner_yes_no:
                // Yes gives "1" and no gives "0", the value submitted as IsWantIn.
                isWantIn = yesNoOptions.get(position).getId();
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {

        // The date text and the submit button are the only views registered with this listener.
        switch (v.getId()) {

            case R.id.spinner_expected_in_date:
                showDatePicker(expectedInDateText);
                break;

            case R.id.btn_submit:

                // Checks run in order and the first failure shows its message and stops; with a
                // name filled in but no yes/no choice yet, the yes/no message shows and the later
                // checks are not reached.
                if (nameEdit.getText().toString().replaceAll(" ", "").equals("")) {

                    ToastUtils.showToast(context, "请输入姓名");

                } else if (AppPreferences.getUserTelNum(context).equals("")) {

                    ToastUtils.showToast(context, "手机号码获取有误,请重新登录试试");

                } else if (AppPreferences.getIdCard(context).equals("")) {

                    ToastUtils.showToast(context, "身份证号码获取有误,请重新登录试试");

                } else if (isWantIn.equals("")) {

                    ToastUtils.showToast(context, "请选择是否愿意再次入职");

                } else if (factorySpinner.getText().toString().replaceAll(" ", "").equals("")) {

                    // Checks the spinner's text rather than expectedFactory, so the id sent is
                    // whatever the last selection or the init preselection set.
                    ToastUtils.showToast(context, "请选择意向入职厂区");

                } else if (expectedInDateText.getText().toString().replaceAll(" ", "").equals("")) {

                    ToastUtils.showToast(context, "请选择意向入职日期");

                } else if (urgentNameEdit.getText().toString().replaceAll(" ", "").equals("")) {

                    ToastUtils.showToast(context, "请输入紧急联系人姓名");

                } else if (urgentTelEdit.getText().toString().replaceAll(" ", "").equals("")) {

                    ToastUtils.showToast(context, "请输入紧急联系人电话");

                } else {
                    // Reached only when every field above is non-empty after space stripping.
                    submitRegistration();
                }

                break;
        }
    }
}
