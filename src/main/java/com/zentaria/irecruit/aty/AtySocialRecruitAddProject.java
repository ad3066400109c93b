/*
 * Lets the user add or edit one project entry in a resume. It reads a resume id and an optional
 * project id from the launch intent; when a project id is present, it posts a detail request and
 * fills the two date labels and three text fields from the reply. Each date row opens a wheel
 * dialog that writes y/m/d text into its label, and the end row opens only after a start date is
 * set. Saving posts every field, with the project id left empty for a new entry, to the same
 * endpoint; on success it broadcasts the returned id and closes. Both requests share one progress
 * dialog held in pDialog and are queued with TAG.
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
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.bean.ProjectExp;
import com.zentaria.irecruit.bean.SaveProjectExperience;
import com.zentaria.irecruit.utils.ToastUtil;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtils;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.view.DateWheelDialog;
import com.zentaria.irecruit.view.WheelDateDialog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加项目经历
 */
public class AtySocialRecruitAddProject extends AtyBase {
    /**
     * These view fields are package-visible so the ButterKnife binding class can assign them
     * during ButterKnife.bind(this) in onCreate; they stay null until that call.
     */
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
    @BindView(R.id.et_project_name)
    EditText et_project_name;
    @BindView(R.id.et_project_character)
    EditText et_project_character;
    @BindView(R.id.et_project_detail)
    EditText et_project_detail;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    //接口请求的context
    private Context context;
    //等待dialog
    private ProgressDialog pDialog;
    //简历id
    private static String resumeId;
    //项目经历id(编辑的时候必要)
    private static String projectId;

    /**
     * Tag passed with each Volley request queued through app.addRequest.
     */
    private static final String TAG = AtySocialRecruitAddProject.class
            .getSimpleName();


    /**
     * Fills the static resumeId and projectId before the activity starts. onCreate reads both again
     * from the intent, so a null bundle opens the screen in add mode. A bundle
     * without "projectId" sets it to "", which opens the screen in add mode.
     */
    public static void startActivityFrom(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AtySocialRecruitAddProject.class);
        if (bundle != null) {
            intent.putExtras(bundle);
            resumeId = bundle.getString("ResumeId", null);
            projectId = bundle.getString("projectId", "");
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_recruit_addproject);
        ButterKnife.bind(this);

        context = this;
        Bundle extras = getIntent().getExtras();
        // The static fields are reassigned from this instance's own intent, so they match the
        // screen just created even if another launch left different values. With no extras,
        // resumeId is null and the entry is treated as new.
        resumeId = extras != null ? extras.getString("ResumeId", null) : null;
        projectId = extras != null ? extras.getString("projectId", "") : "";

        //初始化布局
        initView();
        //初始化数据
        initData();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        title.setText("添加项目经历");
        tv_suspend.setText("保存");
        tv_suspend.setVisibility(View.VISIBLE);
        // Scrolls the form to its top edge when the screen opens.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //判断是否是编辑
        if (TextUtils.isEmpty(projectId)) {
            // An empty or null projectId means a new entry, so nothing is loaded and the fields
            // stay blank.
            return;
        }
        // When getNetworkstate() returns false, no request is sent and the form stays empty;
        // nothing is shown to the user here.
        if (getNetworkstate()) {
            showDialog();
            // The request body names the detail function in Func and identifies the entry by
            // UserId, ResumeId and DataId. It passes through AppUtils.encryptJson before being
            // posted to ApiUrls.apiV103Url.
            JSONObject jsObj = new JSONObject();
            try {
                jsObj.put("UserId", app.getUserId());
                jsObj.put("DataId", projectId);
                jsObj.put("ResumeId", resumeId);
                jsObj.put("Func", "SocialRecruit-GetProjectExpDetail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url,
                    AppUtils.encryptJson(jsObj), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ResponseParser3.fromJson(response);
                    // A null result from parseProjectExp is handled as a server error: a toast is
                    // shown and the screen closes, so the user never edits an entry whose stored
                    // values were not loaded.
                    ProjectExp projectExp = ResponseParser3.fromJson(response).parseProjectExp();
                    hideDialog();
                    if (projectExp == null) {
                        ToastUtil.show(context, context.getResources().getString(R.string.server_error));
                        finish();
                    } else {
                        // Each value falls back to an empty string when it is null or empty, so
                        // setText always receives a non-null string.
                        tv_start_time.setText(TextUtils.isEmpty(projectExp.getDateFrom()) ? "" : projectExp.getDateFrom());
                        tv_end_time.setText(TextUtils.isEmpty(projectExp.getDateTo()) ? "" : projectExp.getDateTo());
                        et_project_name.setText(TextUtils.isEmpty(projectExp.getProjectName()) ? "" : projectExp.getProjectName());
                        et_project_character.setText(TextUtils.isEmpty(projectExp.getProjectRole()) ? "" : projectExp.getProjectRole());
                        et_project_detail.setText(TextUtils.isEmpty(projectExp.getProjectDetail()) ? "" : projectExp.getProjectDetail());
                        // Places the cursor after the loaded text so typing appends to it; for a
                        // 6-character name, the selection index is 6.
                        et_project_name.setSelection(et_project_name.getText().toString().length());
                        et_project_character.setSelection(et_project_character.getText().toString().length());
                        et_project_detail.setSelection(et_project_detail.getText().toString().length());
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is hidden before the failure is reported; the screen stays open
                    // with empty fields.
                    hideDialog();
                    ErrorHandler.showError(error, context);
                }
            });
            app.addRequest(jsObjRequest, TAG);
        }
    }

    /**
     * 显示dialog
     */
    private void showDialog() {
        // Only one progress dialog exists at a time, so a call while it is showing does nothing.
        // The dismiss listener also clears pDialog when the user closes the dialog, so the next
        // call builds a fresh one.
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

    /**
     * 隐藏dialog
     */
    private void hideDialog() {
        // Clears pDialog immediately instead of waiting for the dismiss listener, so a showDialog
        // call right after this creates a new dialog.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @OnClick(R.id.rl_start_time)
    void on_rl_start_time() {
        DateWheelDialog weelDialog = new DateWheelDialog(this);
        weelDialog.setOnDateSetListener(new DateWheelDialog.OnDateSetListener() {

            @Override
            public void onDateSet(int y, int m, int d) {
                String mYear = Integer.toString(y);
                String mMonth = Integer.toString(m);
                String mDay = Integer.toString(d);
                // The parts are not zero-padded: y=2020, m=3, d=5 gives "2020/3/5". The end date
                // uses the same pattern, and on_rl_end_time parses the start text back with
                // DateUtils.parseDate.
                String date = mYear + "/" + mMonth + "/" + mDay;
                tv_start_time.setText(date);
            }
        });
        weelDialog.show();
    }

    @OnClick(R.id.rl_end_time)
    void on_rl_end_time() {
        // Taps are ignored until the start label has text, because the end picker is built from
        // the start date.
        if (TextUtils.isEmpty(tv_start_time.getText().toString())) {
            return;
        }

        Calendar parseDate = DateUtils.parseDate(tv_start_time
                .getText().toString());
        Calendar nowDate = Calendar.getInstance();

        // The dialog is constructed with the parsed start date and the current time as its two
        // calendars.
        WheelDateDialog weelDialog = new WheelDateDialog(this, parseDate,
                nowDate);
        weelDialog.setOnDateSetListener(new WheelDateDialog.OnDateSetListener() {

            @Override
            public void onDateSet(int y, int m, int d) {
                String mYear = Integer.toString(y);
                String mMonth = Integer.toString(m);
                String mDay = Integer.toString(d);
                String date = mYear + "/" + mMonth + "/" + mDay;
                tv_end_time.setText(date);
            }
        });
        weelDialog.show();
    }

    @OnClick(R.id.tv_suspend)
    void on_tv_suspend() {
        // Saving also requires getNetworkstate() to be true; otherwise the tap has no visible
        // effect here.
        if (getNetworkstate()) {
            showDialog();
            // Every field is sent as the text currently shown, empty strings included, and no
            // check here requires any field to be filled. ProjectId is "" for a new entry and the
            // loaded id when editing.
            JSONObject jsObj = new JSONObject();
            try {
                jsObj.put("UserId", app.getUserId());
                jsObj.put("ResumeId", resumeId);
                jsObj.put("ProjectId", TextUtils.isEmpty(projectId) ? "" : projectId);
                jsObj.put("DateFrom", tv_start_time.getText().toString());
                jsObj.put("DateTo", tv_end_time.getText().toString());
                jsObj.put("ProjectName", et_project_name.getText().toString());
                jsObj.put("ProjectRole", et_project_character.getText().toString());
                jsObj.put("ProjectDesc", et_project_detail.getText().toString());
                jsObj.put("Func", "SocialRecruit-SaveProjectExperience");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url,
                    AppUtils.encryptJson(jsObj), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    SaveProjectExperience saveProjectExperience = ResponseParser3.fromJson(response).parseSaveProjectExperience();
                    // A null parse result shows server_error, while an IsOk value outside "0", "1"
                    // and "2" shows data_error.
                    if (saveProjectExperience == null) {
                        hideDialog();
                        ToastUtil.show(context, context.getResources().getString(R.string.server_error));
                    } else {
                        // For "0" and "2", the server's own message is shown and the form stays
                        // open for correction. "1" means the entry was saved, and storeProject
                        // closes the screen. Every branch hides the dialog first.
                        switch (saveProjectExperience.getIsOk()) {
                            case "0":
                            case "2":
                                hideDialog();
                                ToastUtil.show(context, saveProjectExperience.getMsg());
                                break;
                            case "1":
                                hideDialog();
                                storeProject(saveProjectExperience);
                                break;
                            default:
                                hideDialog();
                                ToastUtil.show(context, context.getResources().getString(R.string.data_error));
                                break;
                        }
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    ErrorHandler.showError(error, context);
                }
            });
            app.addRequest(jsObjRequest, TAG);
        }
    }

    /**
     * 返回到上一个页面
     */
    private void storeProject(SaveProjectExperience saveProjectExperience) {
        // Receivers registered for this action string get the saved entry's id as ProjectIdOut;
        // then the screen closes.
        Intent intent = new Intent("zentaria.socialrecuit.project.action");
        intent.putExtra("ProjectIdOut", saveProjectExperience.getProjectIdOut());
        sendBroadcast(intent);
        finish();
    }

    @OnClick(R.id.btn_back)
    void on_btn_back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
