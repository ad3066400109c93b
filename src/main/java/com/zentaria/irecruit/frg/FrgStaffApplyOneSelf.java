/*
 * Provides a screen where the signed-in user signs themselves up for a factory by giving a name,
 * an intended start date and a factory. On view creation it posts an encrypted init request. The
 * reply fills the factory spinner and saves and shows the user's phone and ID card number. Picking
 * a factory records its id, clears the date and asks for that factory's data, whose exceptDate
 * sets the range of the date picker. Submit checks the three inputs, then posts them with the
 * stored contact data, and every request is kept so it can be cancelled when the view is
 * destroyed.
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
import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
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
 * 员工推荐，推荐自己报名
 */
public class FrgStaffApplyOneSelf extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = "FrgStaffApplyOneSelf";
    private Context context;
    private View rootView;
    private EditText recommendedNameInput;
    private Button submitButton;
    private TextView preInterviewDateText;
    private NiceSpinner factorySpinner;
    private TextView phoneText;
    private TextView idNumberText;
    /**
     * Id of the chosen factory. It is null until the user picks one and is set back to null each
     * time the init reply reloads the list. Factory-data replies are compared against it.
     */
    private String selectedFactoryId;

    /**
     * Same order as the names given to the spinner, so a spinner position indexes this list
     * directly.
     */
    private List<SimpleKeyValueBean> factories;
    private String menuItemId;
    /**
     * Raw range text from the factory-data reply. It stays empty until a reply for the current
     * factory arrives, and showDatePicker treats empty as no factory chosen yet.
     */
    private String exceptDate = "";
    private App app;
    /**
     * Holds every request this fragment sends so onDestroyView can cancel them. It is only emptied
     * there.
     */
    private final List<Request<?>> requests = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_staff_apply_oneself, container, false);
        // Must be set before bindViews, which reads the phone and ID number from preferences
        // through this context.
        context = getActivity();
        app = App.getInstance();
        // Without arguments the menu item id becomes an empty string, and that is what every
        // request sends as MenuItemId.
        menuItemId = getArguments() == null ? "" : getArguments().getString("ITEM_ID");
        bindViews(rootView);
        // Sent after bindViews because its reply writes into the spinner and the text views.
        requestInit();
        return rootView;
    }

    /**
     * 绑定视图
     */
    private void bindViews(View rootView) {
        recommendedNameInput = (EditText) rootView.findViewById(R.id.id_input_recommended_name);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone_number);
        idNumberText = (TextView) rootView.findViewById(R.id.tv_id_number);
        preInterviewDateText = (TextView) rootView.findViewById(R.id.pre_interview_date);
        factorySpinner = (NiceSpinner) rootView.findViewById(R.id.id_factory_spinner);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        preInterviewDateText.setOnClickListener(this);
        factorySpinner.setOnItemSelectedListener(this);
        // Shows the stored values at once. The init reply later overwrites them with the server's
        // values.
        phoneText.setText("联系方式：" + AppPreferences.getUserTelNum(context));
        idNumberText.setText("身份证号码：" + AppPreferences.getIdCard(context));
        // Stays unclickable until onItemSelected enables it for a chosen factory.
        preInterviewDateText.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.pre_interview_date:
                showDatePicker(preInterviewDateText);
                break;
        }
    }


    private void requestInit() {
        JSONObject body = new JSONObject();
        try {
            // The body is passed through AppUtils.encryptJson before the POST. A JSONException is
            // only printed, so the request is still sent with whatever keys were put.
            body.put("Func", "Recommend-RecInit");
            body.put("UserNo", app.getUserId());
            body.put("MenuItemId", menuItemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = AppUtils.encryptJson(body);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseParser parser = ResponseParser.parseResponse(response);
                FactoriesAndAwardWays factoriesAndAwardWays = parser.toFactoriesAndAwardWays();
                if (factoriesAndAwardWays != null) {
                    factories = factoriesAndAwardWays.getFactories();
                    factorySpinner.attachDataSource(toFactoryNames(factories));
                    // After a reload, no factory counts as chosen until the user picks one from
                    // the new list.
                    selectedFactoryId = null;

                    // The reply's values are saved first and the labels are then re-read from
                    // preferences, so the screen and a later submit use the same numbers.
                    AppPreferences.setIdCard(context, factoriesAndAwardWays.getUserCardID());
                    AppPreferences.setUserTelNum(context, factoriesAndAwardWays.getUserPhone());
                    phoneText.setText("联系方式：" + AppPreferences.getUserTelNum(context));
                    idNumberText.setText("身份证号码：" + AppPreferences.getIdCard(context));

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors go to ErrorHandler and no field of this fragment changes.
                ErrorHandler.handleError(volleyError, context);
            }
        });

        // Tracked both here and in App under TAG.
        requests.add(req);
        app.addRequest(req, TAG);
    }


    /**
     * factoryId is final so the listener can compare it with selectedFactoryId. If the user
     * switched factories before this reply arrived, the reply is ignored.
     */
    private void requestFactoryData(final String factoryId) {
        JSONObject body = new JSONObject();
        try {
            body.put("Func", "Recommend-GetDataByFactory");
            body.put("UserNo", App.getInstance().getUserId());
            body.put("MenuItemId", menuItemId);
            body.put("Factory", factoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = AppUtils.encryptJson(body);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseParser parser = ResponseParser.parseResponse(response);
                AwardAndDate awardAndDate = parser.toAwardAndDate();
                if (awardAndDate != null && TextUtils.equals(factoryId, selectedFactoryId)) {
                    // Only a parsed response for the current factory updates exceptDate;
                    // otherwise exceptDate stays empty.
                    exceptDate = awardAndDate.getExceptDate();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorHandler.handleError(volleyError, context);
            }
        });

        requests.add(req);
        app.addRequest(req, TAG);
    }

    /**
     * A null or empty list yields an empty name list, so the spinner gets no entries.
     */
    private List<String> toFactoryNames(List<SimpleKeyValueBean> factories) {
        List<String> result = new ArrayList<>();
        if (factories != null && factories.size() > 0) {
            for (SimpleKeyValueBean f : factories) {
                result.add(f.getValue());
            }
        }
        return result;
    }

    private void submit() {
        if (!validateInput()) {
            return;
        }
        // Final so that both listeners can dismiss it. Each path dismisses it before doing
        // anything else.
        final ProgressDialog submittingRecommendInfoDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        submittingRecommendInfoDialog.setMessage(getString(R.string.submitting_recommend_info));
        submittingRecommendInfoDialog.show();

        JSONObject body = new JSONObject();
        try {
            body.put("Func", "Recommend-RecInsertNew");
            // Trimmed the same way validateInput checked it.
            body.put("Namec", recommendedNameInput.getText().toString().trim());
            // Phone and ID come from preferences, holding whatever the init reply or an earlier
            // session last saved.
            body.put("PhoneNo", AppPreferences.getUserTelNum(context));
            body.put("IdentityNo", AppPreferences.getIdCard(context));
            body.put("ExpectedInDate", preInterviewDateText.getText().toString().trim());
            // Fields this screen does not collect are sent as empty strings.
            body.put("RelationshipId", "");
            body.put("RewardTypeId", "");
            body.put("EditPhone", AppPreferences.getUserTelNum(context));
            body.put("EditBy", App.getInstance().getUserId());
            body.put("ExpectedFactory", selectedFactoryId);
            body.put("RandCode", "");
            body.put("MenuItemId", menuItemId);
            body.put("UrgentName", "");
            body.put("UrgentTel", "");
            body.put("EditIdCard", AppPreferences.getIdCard(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = AppUtils.encryptJson(body);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                submittingRecommendInfoDialog.dismiss();
                ResponseParser parser = ResponseParser.parseResponse(response);
                CommonResult result = parser.toCommonResultRaw();
                if (result != null) {
                    // Only IsOk equal to "1" counts as success (dialog type 2). Any other value
                    // shows type 1 with the server's message, or a default text when the message
                    // is empty.
                    if (TextUtils.equals(result.getIsOk(), "1")) {
                        showDialog("恭喜您，提交成功", 2);
                    } else {
                        if (TextUtils.isEmpty(result.getMsg())) {
                            result.setMsg("提交失败,请稍后重试");
                        }
                        showDialog(result.getMsg(), 1);
                    }
                } else {
                    //解析异常
                    ToastUtils.showToast(context, context.getResources().getString(R.string.server_busy));
                }
            }

            // Passes the type straight to SweetAlertDialog with a fixed title.
            private void showDialog(String contentText, int dialogType) {
                SweetAlertDialog dialog = new SweetAlertDialog(context, dialogType);
                dialog.setTitleText("温馨提示");
                dialog.setContentText(contentText);
                dialog.show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                submittingRecommendInfoDialog.dismiss();
                ErrorHandler.handleError(volleyError, context);
            }
        });

        requests.add(req);
        app.addRequest(req, TAG);
    }

    /**
     * 验证输入
     *
     * @return 验证成功-true, 验证失败-false
     */
    private boolean validateInput() {

        // Checks run in order name, date, factory. The first empty one shows a toast and stops, so
        // each tap shows at most one message.
        if (TextUtils.isEmpty(recommendedNameInput.getText().toString().trim())) {
            ToastUtils.showToastDuration(context, "请填写报名人姓名", Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(preInterviewDateText.getText().toString().trim())) {
            ToastUtils.showToastDuration(context, "请选择意向入职日期", Toast.LENGTH_SHORT);
            return false;
        }

        // Tests the spinner's displayed text, not selectedFactoryId.
        if (TextUtils.isEmpty(factorySpinner.getText().toString().trim())) {
            ToastUtils.showToastDuration(context, "请选择意向入职厂区", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void showDatePicker(final TextView dateTextView) {
        String beginDate = null;
        String endDate = null;
        if (!TextUtils.isEmpty(exceptDate)) {
            // beginDate is the text before the last hyphen. endDate is a fixed far date when the
            // value is 11 characters long, and otherwise the text after the first hyphen. Example:
            // "aaaa-bbbb" (9 characters) gives begin "aaaa" and end "bbbb". An 11-character value
            // ending in a hyphen gives its first 10 characters as begin and the fixed end.
            beginDate = exceptDate.substring(0, exceptDate.lastIndexOf("-"));
            if (exceptDate.length() == 11) {
                endDate = "2060/12/30";
            } else {
                endDate = exceptDate.substring(exceptDate.indexOf("-") + 1, exceptDate.length());
            }
        } else {
            ToastUtils.showToastDuration(context, "请先选择意向厂区，后选择日期", Toast.LENGTH_SHORT);
        }
        // The picker is built only when both bounds are set. With an empty exceptDate both stay
        // null and only a toast is shown.
        if (beginDate != null && endDate != null) {
            Calendar beginCalendar = DateUtil.parseDate(beginDate);
            Calendar endCalendar = DateUtil.parseDate(endDate);
            DatePickerDialogControllable datePickerDialogControllable = new DatePickerDialogControllable(context, beginCalendar,
                    endCalendar);
            datePickerDialogControllable.setOnDateSetListener(new DatePickerDialogControllable.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                    // Joins year, month and day with slashes and no zero padding. This exact text
                    // is later validated and sent as ExpectedInDate.
                    String date = Integer.toString(year) + "/" + Integer.toString(monthOfYear) + "/" + Integer.toString(dayOfMonth);
                    dateTextView.setText(date);
                }
            });
            datePickerDialogControllable.show();
        } else {
            ToastUtils.showToastDuration(context, "请先选择意向厂区，后选择日期", Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.id_factory_spinner) {
            // The spinner position maps to the same index in factories.
            selectedFactoryId = this.factories.get(position).getId();
            // Cleared before the request so the previous factory's range cannot open the picker.
            // The date text is cleared so a date chosen for another factory is not submitted.
            exceptDate = "";
            requestFactoryData(selectedFactoryId);
            preInterviewDateText.setClickable(true);
            preInterviewDateText.setText("");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling every tracked request keeps Volley from delivering replies to listeners that
        // would touch views that no longer exist.
        for (Request<?> r : requests) {
            r.cancel();
        }
        requests.clear();
    }
}
