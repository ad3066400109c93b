/*
 * Shows one resume's work-experience entry as a form, either empty for a new entry or filled from
 * the server when an existing entry id is given. startActivityFrom puts the resume id, entry id
 * and option lists into static fields, and onCreate binds the views and reads the ids again from
 * the intent. initData then loads the entry for editing. The choice rows and date rows open
 * dialogs that write both the shown text and the option id into fields. Saving posts the typed
 * text together with those ids, and on success it broadcasts the returned entry id and closes the
 * screen.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.BaseData;
import com.zentaria.irecruit.bean.SaveWorkExperience;
import com.zentaria.irecruit.bean.WorkExp;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CommonUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.DatePickerDialogControllable;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职业经历，添加或者编辑都在这里
 */
public class AtySocialRecruitAddWork extends AtyBase {

    /**
     * Static, so every instance shares it. startActivityFrom sets it, and onCreate sets it again
     * from the intent extras when they are present. If the bundle is null, the value from the
     * previous call stays.
     */
    private static String resumeId;// 简历id
    /**
     * Zero means a new entry: initData loads nothing, and saving sends an empty WorkExpId. Any
     * other value is treated as an existing entry to edit.
     */
    private static int workExpId;// 工作经历id

    /**
     * Tag that both server requests are queued under through app.addRequest.
     */
    private final String TAG = AtySocialRecruitAddWork.class.getSimpleName();

    private Context context;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_suspend)
    TextView tv_suspend;
    @BindView(R.id.rl_start_time)
    RelativeLayout rl_start_time;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.rl_end_time)
    RelativeLayout rl_end_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.et_company_name)
    EditText et_company_name;

    @BindView(R.id.rl_company_property)
    RelativeLayout rl_company_property;
    @BindView(R.id.tv_company_property)
    TextView tv_company_property;
    @BindView(R.id.rl_company_sort)
    RelativeLayout rl_company_sort;
    @BindView(R.id.tv_company_sort)
    TextView tv_company_sort;
    @BindView(R.id.rl_company_scale)
    RelativeLayout rl_company_scale;
    @BindView(R.id.tv_company_scale)
    TextView tv_company_scale;
    @BindView(R.id.et_company_depart)
    EditText et_company_depart;
    @BindView(R.id.et_company_job)
    EditText et_company_job;
    @BindView(R.id.et_salary)
    EditText et_salary;
    @BindView(R.id.et_company_manager)
    EditText et_company_manager;
    @BindView(R.id.et_company_manager_tel)
    EditText et_company_manager_tel;

    @BindView(R.id.rl_leave_reason)
    RelativeLayout rl_leave_reason;
    @BindView(R.id.tv_leave_reason)
    TextView tv_leave_reason;
    @BindView(R.id.et_detail)
    EditText et_detail;


    private ProgressDialog pDialog;

    /**
     * Option lists shared by all instances and copied from AtySocialRecruitCreateResume in
     * startActivityFrom. They stay null until that method runs with a bundle, which is why the
     * click handlers test them before opening a dialog.
     */
    private static List<BaseData.Factor> companyPropertyList = null;
    /**
     * Company-type options use Factor2, whose value lands in the String field companyTypeId rather
     * than in an int id.
     */
    private static List<BaseData.Factor2> companySortList = null;
    private static List<BaseData.Factor> companyScaleList = null;
    private static List<BaseData.Factor> leaveReasonList = null;

    /**
     * The static ids and lists are set before the activity starts, so onCreate and the click
     * handlers can use them. With a null bundle, the intent carries no extras and every static
     * keeps its earlier value.
     */
    public static void startActivityFrom(Context context, Bundle bl) {
        Intent intent = new Intent(context, AtySocialRecruitAddWork.class);

        if (bl != null) {
            intent.putExtras(bl);

            resumeId = bl.getString("ResumeId", null);
            // getInt returns 0 when the key is absent, so a bundle without "workExpId" opens the
            // screen as a new entry.
            workExpId = bl.getInt("workExpId");

            companyScaleList = AtySocialRecruitCreateResume.companyScaleList;
            companyPropertyList = AtySocialRecruitCreateResume.companyPropertyList;
            companySortList = AtySocialRecruitCreateResume.companySortList;
            leaveReasonList = AtySocialRecruitCreateResume.leaveReasonList;
        }
        context.startActivity(intent);
    }

    /**
     * Option ids of the current choices, sent on save in place of the shown text. They stay 0
     * until the server fills them in edit mode or a choice dialog sets them.
     */
    private int companyPropertyId = 0, empNumId = 0, leaveId = 0;
    /**
     * Kept as text because the Factor2 choice gives a string value; in edit mode the server's
     * number is turned into text with String.valueOf.
     */
    private String companyTypeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_recruit_addwork);
        ButterKnife.bind(this);
        context = this;

        // Intent extras take priority over the static values, and a missing "workExpId" reads as
        // 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            resumeId = extras.getString("ResumeId", null);
            workExpId = extras.getInt("workExpId");
        }

        // Views must already be bound by ButterKnife.bind above, since both methods write to the
        // bound fields.
        initView();
        initData();
    }

    private void initView() {
        title.setText("添加工作经历");
        tv_suspend.setText("保存");
        tv_suspend.setVisibility(View.VISIBLE);

        // Starts the form at the top.
        scrollView.smoothScrollTo(0, 0);
    }

    private void initData() {
        // The detail request is sent only when editing and the network is available; otherwise the
        // form stays empty.
        if (workExpId != 0 && getNetworkstate()) {//工作经历Id为0不进行修改，当属于新添加。
            //工作经历详情
            JSONObject param = new JSONObject();
            try {
                // The parameters are encrypted by AppUtils.encryptJson and posted to the single
                // API address, and the "Func" value selects the server operation.
                param.put("UserId", app.getUserId());
                param.put("DataId", workExpId);
                param.put("ResumeId", resumeId);
                param.put("Func", "SocialRecruit-GetWorkExpDetail");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    ApiUrls.iRecruitApiUrl,
                    AppUtils.encryptJson(param),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            //解析json值
                            ResponseParser.parseResponse(response);
                            WorkExp data = ResponseParser.parseResponse(response).toWorkExp();
                            // If the reply cannot be turned into a WorkExp, a server-error toast
                            // is shown and the screen closes, so the user never edits a half-empty
                            // form.
                            if (data == null) {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                                finish();
                                return;
                            }
                            // emptyIfNull keeps a missing server field from showing as text in the
                            // form.
                            tv_start_time.setText(CommonUtils.emptyIfNull(data.getDateFrom()));
                            tv_end_time.setText(CommonUtils.emptyIfNull(data.getDateTo()));
                            et_company_name.setText(CommonUtils.emptyIfNull(data.getCompanyName()));
                            tv_company_property.setText(CommonUtils.emptyIfNull(data.getCompanyProperty()));
                            tv_company_sort.setText(CommonUtils.emptyIfNull(data.getCompanyType()));
                            tv_company_scale.setText(CommonUtils.emptyIfNull(data.getEmpNum()));
                            et_company_depart.setText(CommonUtils.emptyIfNull(data.getDeptName()));
                            // The salary is turned into text with String.valueOf before it is put
                            // in the field.
                            et_salary.setText(CommonUtils.emptyIfNull(String.valueOf(data.getSalary())));
                            et_company_manager.setText(CommonUtils.emptyIfNull(data.getManagerName()));
                            et_company_manager_tel.setText(CommonUtils.emptyIfNull(data.getManagerTel()));
                            et_detail.setText(CommonUtils.emptyIfNull(data.getWorkExperienceDetail()));
                            et_company_job.setText(CommonUtils.emptyIfNull(data.getJobName()));
                            tv_leave_reason.setText(CommonUtils.emptyIfNull(data.getLeaveReason()));

                            // The ids are stored apart from the shown text, because saving sends
                            // these ids. An entry that is reloaded and saved without a new choice
                            // sends back the same ids it was loaded with.
                            companyPropertyId = data.getCompanyPropertyId();
                            empNumId = data.getEmpNumId();
                            companyTypeId = String.valueOf(data.getCompanyTypeId());
                            leaveId = data.getLeaveReasonId();

                            // Puts the cursor after the loaded company name.
                            et_company_name.setSelection(et_company_name.getText().toString().length());//光标移至最后一位

                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network and HTTP failures go to the shared error handler, and the form stays
                    // as it is.
                    ErrorHandler.handleVolleyError(error, AtySocialRecruitAddWork.this.context);
                }
            });

            app.addRequest(request, TAG);
        }

    }

    @OnClick(R.id.tv_suspend)
    void on_tv_suspend() {// 保存
        // Nothing happens when there is no network. Otherwise every field is sent as it stands,
        // including empty ones.
        if (getNetworkstate()) {

            JSONObject param = new JSONObject();
            try {
                param.put("UserId", app.getUserId());
                param.put("ResumeId", resumeId);
                // A new entry sends an empty string and an existing one sends the number; for
                // example, 0 becomes "" and 15 becomes 15.
                param.put("WorkExpId", workExpId == 0 ? "" : Integer.valueOf(workExpId));
                // Dates are the year/month/day strings that the date dialogs wrote, or whatever
                // the server loaded.
                param.put("DateFrom", tv_start_time.getText().toString());
                param.put("DateTo", tv_end_time.getText().toString());
                param.put("CompanyName", et_company_name.getText().toString());
                // Property, type, scale and leave reason are sent as option ids, not as the text
                // the user sees.
                param.put("CompanyProperty", companyPropertyId);
                param.put("CompanyType", companyTypeId);
                param.put("EmpNum", empNumId);
                param.put("DeptName", et_company_depart.getText().toString());
                param.put("Salary", et_salary.getText().toString());
                param.put("ManagerName", et_company_manager.getText().toString());
                param.put("ManagerTel", et_company_manager_tel.getText().toString());
                param.put("ExperienceDetail", et_detail.getText().toString());
                param.put("Position", et_company_job.getText().toString());
                param.put("LeaveReason", leaveId);
                param.put("Func", "SocialRecruit-SaveWorkExperience");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    ApiUrls.iRecruitApiUrl,
                    AppUtils.encryptJson(param),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            //解析json值
                            SaveWorkExperience data = ResponseParser.parseResponse(response).toSaveWorkExperience();
                            // Unlike the load path, an unreadable reply leaves the screen open so
                            // the user can try again.
                            if (data == null) {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                                return;
                            }

                            // Result codes: "0" and "2" show the server's message and keep the
                            // form open, "1" stores the entry and closes, and any other value
                            // shows a data-error toast.
                            switch (data.getIsOk()) {
                                case "0":
                                case "2":
                                    ToastUtils.showToast(context, data.getMsg());
                                    break;
                                case "1":
                                    storeExperience(data);
                                    break;
                                default:
                                    ToastUtils.showToast(context, context.getResources().getString(R.string.data_error));
                                    break;
                            }

                        }
                    },

                    new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.handleVolleyError(error, AtySocialRecruitAddWork.this.context);
                }
            });
            app.addRequest(request, TAG);
        }
    }

    /**
     * Broadcasts the entry id that the server returned on the "zentaria.socialrecuit.work.action"
     * action, so any registered receiver can update itself, and then closes this screen.
     */
    private void storeExperience(SaveWorkExperience data) {
        final Intent intent = new Intent("zentaria.socialrecuit.work.action");
        intent.putExtra("WorkExpIdOut", data.getWorkExpIdOut());
        this.sendBroadcast(intent);
        finish();
    }

    private void showDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * The list is checked first, so a tap does nothing until startActivityFrom has copied in a
     * non-empty list.
     */
    @OnClick(R.id.rl_company_property)
    void on_rl_company_property() {
        if (companyPropertyList != null && companyPropertyList.size() > 0)
            showChoiceDialog(companyPropertyList, 1);
    }

    @OnClick(R.id.rl_company_sort)
    void on_rl_company_sort() {
        if (companySortList != null && companySortList.size() > 0)
            showChoiceDialog(companySortList, 2);
    }

    @OnClick(R.id.rl_company_scale)
    void on_rl_company_scale() {
        if (companyScaleList != null && companyScaleList.size() > 0)
            showChoiceDialog(companyScaleList, 3);
    }

    /**
     * The lists hold either Factor or Factor2 items, so they come in as Object and are used as a
     * raw List. The listener picks the branch by item type. A Factor choice is routed by key: 1 is
     * property, 3 is scale and 4 is leave reason. A Factor2 choice always updates the company
     * type, which is why key 2 has no case. For example, with key 3, picking an option whose val
     * is 5 shows its text in tv_company_scale and sets empNumId to 5.
     */
    private void showChoiceDialog(Object objList, final int key) {
        final List list = (List) objList;
        final LeaveChoiceDialogView choiceDialogView = new LeaveChoiceDialogView(context, list);
        choiceDialogView.setListener(new LeaveChoiceDialogView.ChoiceListener() {
            @Override
            public void onChoiceSelected(Object factor) {//选择后的
                if (factor instanceof BaseData.Factor) {
                    final BaseData.Factor dataFactor = (BaseData.Factor) factor;
                    switch (key) {
                        case 1:// 公司属性
                            tv_company_property.setText(dataFactor.getTxt());
                            companyPropertyId = dataFactor.getVal();
                            break;
                        case 3:// 公司规模
                            tv_company_scale.setText(dataFactor.getTxt());
                            empNumId = dataFactor.getVal();
                            break;
                        case 4:// 离职原因
                            tv_leave_reason.setText(dataFactor.getTxt());
                            leaveId = dataFactor.getVal();
                            break;
                    }
                } else if (factor instanceof BaseData.Factor2) {
                    final BaseData.Factor2 dataFactor = (BaseData.Factor2) factor;
                    tv_company_sort.setText(dataFactor.getTxt());
                    companyTypeId = dataFactor.getVal();
                }
            }
        });
        // A new dialog is built on each tap, and it is shown only when it is not already showing.
        if (!choiceDialogView.isShowing()) {
            choiceDialogView.show();
        }
    }

    @OnClick(R.id.rl_start_time)
    void on_rl_start_time() {
        DatePickerDialog dialog = new DatePickerDialog(this);
        dialog.setListener(new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // The date is built without zero padding; year 2020, month 3 and day 7 give
                // "2020/3/7".
                String date = Integer.toString(year) + '/' + Integer.toString(month) + '/' + Integer.toString(day);
                tv_start_time.setText(date);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.rl_end_time)
    void on_rl_end_time() {
        // The end date can be picked only after a start date is set. The parsed start date is the
        // lowest date allowed and the current time is the highest, and tapping with no start date
        // does nothing.
        if (!TextUtils.isEmpty(tv_start_time.getText().toString())) {
            Calendar min = DateUtil.parseDate(tv_start_time.getText().toString());
            Calendar max = Calendar.getInstance();
            DatePickerDialogControllable endDateDialog = new DatePickerDialogControllable(this, min,max);
            endDateDialog.setOnDateSetListener(new DatePickerDialogControllable.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                    String date = Integer.toString(year) + '/' + Integer.toString(monthOfYear) + '/' + Integer.toString(dayOfMonth);
                    tv_end_time.setText(date);
                }
            });

            endDateDialog.show();
        }
    }

    /**
     * Key 4 sends the choice to the leave-reason text and leaveId.
     */
    @OnClick(R.id.rl_leave_reason)
    void on_rl_leave_reason() {
        showChoiceDialog(leaveReasonList, 4);
    }

    /**
     * Closes the screen without saving or sending a broadcast.
     */
    @OnClick(R.id.btn_back)
    void on_btn_back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
