/*
 * Form screen that adds one education entry to a resume, or edits an existing one. Callers launch
 * it through startActivityFrom. That method copies the resume id, the entry id and two option
 * lists from AtySocialRecruitCreateResume into static fields before the activity exists. When an
 * entry id is present, initData fetches that entry and pre-fills the views and the three id
 * fields; without one, the form starts empty. The date, major, level and form pickers fill the
 * text views and the ids MajorId, EduId and EduType. The save button validates the form, posts
 * everything and, on success, broadcasts the returned entry id and finishes. All requests share
 * TAG and one progress dialog handled by showDialog and hideDialog.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.zentaria.irecruit.bean.Edu;
import com.zentaria.irecruit.bean.GetMajor;
import com.zentaria.irecruit.bean.SaveEduExperience;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.DatePickerDialogControllable;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;
import com.zentaria.irecruit.view.MajorPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 社招新建个人简历-保存教育情况
 */
public class AtySocialRecruitAddEdu extends AtyBase {
    /**
     * Major tree kept after the first successful fetch; on_rl_major requests it only while this
     * list is empty.
     */
    private List<GetMajor.MajorType> majorTypes = new ArrayList<>();
    /**
     * Last end-date picker created by on_rl_end_time.
     */
    DatePickerDialogControllable datePicker = null;
    /**
     * Server ids sent on save, set either from the loaded entry or from the pickers; saving is
     * refused while any of the three is empty.
     */
    private String MajorId; /*专业ID*/
    private String EduId;   /*学历程度*/
    private String EduType;  /*学历形式*/
    private Context context;
    /**
     * Static so the static startActivityFrom can set them before the activity is created; a call
     * with a null bundle leaves them as the previous call set them.
     */
    private static String resumeId;    /*简历ID*/
    private static String eduId;    /*教育经历Id*/
    private static List<BaseData.Factor> eduLevel; /*学历程度选择*/
    private static List<BaseData.Factor> eduFormList; /*学历形式选择*/

    private ProgressDialog pDialog;
    private final String TAG = AtySocialRecruitAddEdu.class.getSimpleName();

    /**
     * @description Activity跳转
     */
    public static void startActivityFrom(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AtySocialRecruitAddEdu.class);
        if (bundle != null) {
            intent.putExtras(bundle);
            // A missing "eduId" gives null, which makes initData skip the detail fetch and makes
            // save send an empty EduExpId.
            resumeId = bundle.getString("ResumeId", null);
            eduId = bundle.getString("eduId", null);
            // The level and form option lists are taken from the create-resume screen's static
            // fields rather than fetched here.
            eduLevel = AtySocialRecruitCreateResume.eduLevel;
            eduFormList = AtySocialRecruitCreateResume.eduFormList;
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_recruit_addedu);
        // Binds the @BindView fields; it must run before initView, which writes to title and
        // tv_suspend.
        ButterKnife.bind(this);
        context = this;
        initView();
        initData();
    }

    /**
     * @description 初始化控件信息
     */
    private void initView() {
        title.setText("添加教育经历");
        tv_suspend.setText("保存");
        tv_suspend.setVisibility(View.VISIBLE);
    }

    /**
     * @description 初始化数据
     */
    private void initData() {
        // Detail is loaded only when editing (eduId set) and the network check passes; otherwise
        // the form stays blank.
        if (eduId != null && getNetworkstate()) {
            showDialog();
            JSONObject params = new JSONObject();
            try {
                params.put("UserId", app.getUserId());
                params.put("DataId", eduId);
                params.put("ResumeId", resumeId);
                params.put("Func", "SocialRecruit-GetEduExpDetail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest typesReq = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(params), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleEduDetail(response);
                }

                public void handleEduDetail(JSONObject response) {
                    ResponseParser.parseResponse(response);
                    Edu edu = ResponseParser.parseResponse(response).toEdu();
                    hideDialog();
                    // A null Edu means the response could not be turned into an entry, so an error
                    // toast is shown and the screen closes.
                    if (edu == null) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                        finish();
                    } else {
                        // TextUtils.isEmpty is true for both null and "", so a missing field is
                        // shown as an empty string.
                        tv_start_time.setText(TextUtils.isEmpty(edu.getDateFrom()) ? "" : edu.getDateFrom());
                        tv_end_time.setText(TextUtils.isEmpty(edu.getDateTo()) ? "" : edu.getDateTo());
                        et_school_name.setText(TextUtils.isEmpty(edu.getSchoolName()) ? "" : edu.getSchoolName());
                        tv_major.setText(TextUtils.isEmpty(edu.getMajorName()) ? "" : edu.getMajorName());
                        tv_education.setText(TextUtils.isEmpty(edu.getEduLevel()) ? "" : edu.getEduLevel());
                        tv_edu_form.setText(TextUtils.isEmpty(edu.getEduType()) ? "" : edu.getEduType());
                        et_school_addr.setText(TextUtils.isEmpty(edu.getSchoolAddr()) ? "" : edu.getSchoolAddr());
                        // Moves the cursor to the end of the pre-filled school name.
                        et_school_name.setSelection(et_school_name.getText().toString().length());
                        // The ids are copied as well so an edited entry can be saved without
                        // re-picking major, level and form.
                        MajorId = edu.getMajorId();
                        EduId = edu.getEduLevelId();
                        EduType = edu.getEduTypeId();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideDialog();
                    ErrorHandler.handleError(volleyError, context);
                }
            });
            app.addRequest(typesReq, TAG);
        }
    }

    /**
     * @description 保存教育经历信息
     */
    @OnClick(R.id.tv_suspend)
    void on_tv_suspend() {
        // Address is the only field that may be blank; start date, end date, school name and the
        // three ids are required.
        if (TextUtils.isEmpty(tv_start_time.getText().toString())
                || TextUtils.isEmpty(tv_end_time.getText().toString()) || TextUtils.isEmpty(EduId)
                || TextUtils.isEmpty(MajorId) || TextUtils.isEmpty(et_school_name.getText().toString())
                || TextUtils.isEmpty(EduType)) {
            ToastUtils.showToast(context, "请按要求填写完整信息");
            return;
        }
        // With no network the tap does nothing after validation.
        if (getNetworkstate()) {
            showDialog();
            JSONObject params = new JSONObject();
            try {
                params.put("UserId", app.getUserId());
                params.put("ResumeId", resumeId);
                // Empty string when adding and the existing id when editing, which presumably lets
                // the server tell the two apart.
                params.put("EduExpId", eduId == null ? "" : eduId);
                params.put("DateFrom", tv_start_time.getText().toString());
                params.put("DateTo", tv_end_time.getText().toString());
                params.put("EduId", EduId);
                params.put("Major", MajorId);
                params.put("SchoolName", et_school_name.getText().toString());
                params.put("SchoolAddr", et_school_addr.getText().toString());
                params.put("EduType", EduType);
                params.put("Func", "SocialRecruit-SaveEduExperience");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest typesReq = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(params), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleSaveResult(response);
                }

                public void handleSaveResult(JSONObject response) {
                    SaveEduExperience saveEduExperience = ResponseParser.parseResponse(response).toSaveEduExperience();
                    if (saveEduExperience == null) {
                        hideDialog();
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    } else {
                        // "0" and "2" show the server's message, "1" means saved, and any other
                        // value shows the generic data error.
                        switch (saveEduExperience.getIsOk()) {
                            case "0":
                            case "2":
                                hideDialog();
                                ToastUtils.showToast(context, saveEduExperience.getMsg());
                                break;
                            case "1":
                                hideDialog();
                                // hideDialog runs first so the dialog is dismissed before finish()
                                // closes the activity.
                                storeExperience(saveEduExperience);
                                break;
                            default:
                                hideDialog();
                                ToastUtils.showToast(context, context.getResources().getString(R.string.data_error));
                                break;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideDialog();
                    ErrorHandler.handleError(volleyError, context);
                }
            });
            app.addRequest(typesReq, TAG);
        }
    }

    /**
     * @description 向"个人简历"页面发送经历信息
     */
    private void storeExperience(SaveEduExperience saveEduExperience) {
        // Broadcast with the action string the resume screen listens for, carrying the id returned
        // by the save in "EduExpId".
        Intent payIntent = new Intent("zentaria.socialrecuit.edu.action");
        payIntent.putExtra("EduExpId",saveEduExperience.getEduExpIdOut());
        sendBroadcast(payIntent);
        finish();
    }

    /**
     * @description 加载进度条显示
     */
    private void showDialog() {
        // At most one dialog exists; a second call while one is alive does nothing, and the
        // dismiss listener clears the reference however it is dismissed.
        if (pDialog == null) {
            pDialog = new ProgressDialog(AtySocialRecruitAddEdu.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    pDialog = null;
                }
            });
        }
    }

    /**
     * @description 加载进度条隐藏
     */
    private void hideDialog() {
        if (pDialog != null) {
            // Dismisses only a dialog that is still showing; a reference to a hidden dialog is
            // kept until its dismiss listener clears it.
            if(pDialog.isShowing()) {
                pDialog.dismiss();
                pDialog = null;
            }
        }
    }

    /**
     * @description 开始时间控件显示
     */
    @OnClick(R.id.rl_start_time)
    void on_rl_start_time() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(AtySocialRecruitAddEdu.this);
        datePickerDialog.setListener(new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Builds year/month/day without zero padding, e.g. 2015, 9 and 1 become
                // "2015/9/1"; DateUtil.parseDate reads this text back in on_rl_end_time.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(Integer.toString(year));
                stringBuffer.append("/");
                stringBuffer.append(Integer.toString(month));
                stringBuffer.append("/");
                stringBuffer.append(Integer.toString(day));
                tv_start_time.setText(stringBuffer.toString());
            }
        });
        datePickerDialog.show();
    }

    /**
     * @description 结束时间控件显示
     */
    @OnClick(R.id.rl_end_time)
    void on_rl_end_time() {
        // The end date can be picked only after a start date exists; the picker is limited to the
        // range from the start date to today.
        if (!TextUtils.isEmpty(tv_start_time.getText().toString())) {
            Calendar minDate;
            minDate = DateUtil.parseDate(tv_start_time.getText().toString());
            Calendar currentDate = Calendar.getInstance();
            datePicker = new DatePickerDialogControllable(AtySocialRecruitAddEdu.this, minDate, currentDate);
            datePicker.setOnDateSetListener(new DatePickerDialogControllable.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(Integer.toString(year));
                    stringBuffer.append("/");
                    stringBuffer.append(Integer.toString(month));
                    stringBuffer.append("/");
                    stringBuffer.append(Integer.toString(day));
                    tv_end_time.setText(stringBuffer.toString());
                }
            });
            datePicker.show();
        }
    }

    /**
     * @description 专业选择控件显示
     */
    @OnClick(R.id.rl_major)
    void on_rl_major() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden first so it does not cover the major picker.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // Fetches only when online and nothing is cached; in every other case the cached list is
        // shown, empty if it was never loaded.
        if (getNetworkstate() && majorTypes.size() == 0) {
            showDialog(); // 界面加载
            JSONObject params = new JSONObject();
            try {
                params.put("UserId", app.getUserId());
                params.put("Func", "SocialRecruit-GetMajor");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest majorReq = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                    AppUtils.encryptJson(params), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleMajorResult(response);
                }

                public void handleMajorResult(JSONObject response) {
                    GetMajor getMajor = ResponseParser.parseResponse(response).toGetMajor();
                    if (getMajor == null) {
                        hideDialog();
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    } else {
                        switch (getMajor.getIsOk()) {
                            case "0":
                            case "2":
                                hideDialog();
                                ToastUtils.showToast(context, getMajor.getMsg());
                                break;
                            case "1":
                                hideDialog();
                                // A successful but empty reply leaves the cache empty and opens no
                                // picker, so the next tap fetches again.
                                if (getMajor.getList() != null && getMajor.getList().size() > 0) {
                                    majorTypes.addAll(getMajor.getList());
                                    storeMajor(majorTypes);
                                }
                                break;
                            default:
                                hideDialog();
                                ToastUtils.showToast(context, context.getResources().getString(R.string.data_error));
                                break;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideDialog();
                    ErrorHandler.handleError(volleyError, context);
                }
            });
            app.addRequest(majorReq, TAG);
        } else {
            storeMajor(majorTypes);
        }
    }

    /**
     * @description 专业选择数据加载
     */
    private void storeMajor(final List<GetMajor.MajorType> majorTypes) {
        // The shadow is shown behind the picker; tapping it runs on_shadow_view.
        shadow_view.setVisibility(View.VISIBLE);
        majorpicker.setData(majorTypes);
        majorpicker.setPickerListener(new MajorPicker.PickerListener() {
            @Override
            public void onPicked(int groupPos, int childPos) {
                // Only groups with sub-entries set a major. For example, groupPos 2 and childPos 0
                // take the first major of the third group, and + "" turns its id into a String.
                // Any pick then hides the shadow.
                if (majorTypes.get(groupPos).getList() != null && majorTypes.get(groupPos).getList().size() != 0) {
                    MajorId = majorTypes.get(groupPos).getList().get(childPos).getMajorId() + "";
                    tv_major.setText(majorTypes.get(groupPos).getList().get(childPos).getMajorName());
                }
                shadow_view.setVisibility(View.GONE);
            }

            @Override
            public void onPickedText(String smallText, String bigText) {
            }
        });
        // Toggles the picker, so a second tap on the major row closes an open picker.
        majorpicker.setVisibility(majorpicker.getVisibility() == View.VISIBLE
                ? View.GONE : View.VISIBLE);
    }

    /**
     * @description 学历程度选择控件显示
     */
    @OnClick(R.id.rl_education)
    void on_rl_education() {
        // Uses the list copied in startActivityFrom; a null or empty list makes the tap do
        // nothing.
        if (eduLevel != null && eduLevel.size() > 0) {
            showChoiceDialog(eduLevel, 1);
        }
    }

    /**
     * @description 控制背景
     */
    @OnClick(R.id.shadow_view)
    void on_shadow_view() {
        // Hides only the shadow; the major picker's own visibility is unchanged.
        shadow_view.setVisibility(View.GONE);
    }

    /**
     * @description 学历形式选择控件显示
     */
    @OnClick(R.id.rl_edu_form)
    void on_rl_edu_form() {
        if (eduFormList != null && eduFormList.size() > 0) {
            showChoiceDialog(eduFormList, 2);
        }
    }

    /***
     * @description 选择对话框显示（1：学历程度，2：学历形式）
     */
    private void showChoiceDialog(Object seq, final int type) {
        // The raw List is handed to the dialog as is; type 1 fills the level view and EduId, type
        // 2 the form view and EduType, and any selection that is not a BaseData.Factor is ignored.
        List list = (List) seq;
        LeaveChoiceDialogView dialog = new LeaveChoiceDialogView(context, list);
        dialog.setListener(new LeaveChoiceDialogView.ChoiceListener() {
            @Override
            public void onChoiceSelected(Object obj) {
                if (obj instanceof BaseData.Factor) {
                    BaseData.Factor option = (BaseData.Factor) obj;
                    switch (type) {
                        case 1:
                            tv_education.setText(option.getTxt());
                            // The numeric value is stored as text because the save check and
                            // request treat these ids as strings.
                            EduId = String.valueOf(option.getVal());
                            break;
                        case 2:
                            tv_edu_form.setText(option.getTxt());
                            EduType = String.valueOf(option.getVal());
                            break;
                    }
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * @description 关闭界面
     */
    @OnClick(R.id.btn_back)
    void on_btn_back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Views injected by ButterKnife.bind in onCreate; they are null until that call.
     */
    @BindView(R.id.title)
    TextView title;            //标题
    @BindView(R.id.tv_suspend)
    TextView tv_suspend;      //提交按钮
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.rl_edu_form)
    RelativeLayout rl_edu_form;
    @BindView(R.id.majorpicker)
    MajorPicker majorpicker;
    @BindView(R.id.shadow_view)
    View shadow_view;
    @BindView(R.id.rl_major)
    RelativeLayout rl_major;
    @BindView(R.id.rl_education)
    RelativeLayout rl_education;
    @BindView(R.id.rl_end_time)
    RelativeLayout rl_end_time;
    @BindView(R.id.rl_start_time)
    RelativeLayout rl_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.et_school_name)
    EditText et_school_name;
    @BindView(R.id.tv_major)
    TextView tv_major;
    @BindView(R.id.tv_education)
    TextView tv_education;
    @BindView(R.id.tv_edu_form)
    TextView tv_edu_form;
    @BindView(R.id.et_school_addr)
    EditText et_school_addr;
}
