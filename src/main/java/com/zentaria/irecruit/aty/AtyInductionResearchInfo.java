/*
 * Loads the signed-in employee's profile for one survey, lets them confirm area, classroom,
 * marital status and education, saves it, and then opens the answer screen. onCreate takes the
 * survey id, title and time limit from the launching intent, initView wires the widgets, and
 * initData posts an encrypted "Survey-GetEmpInfo" request whose reply fills the read-only fields
 * and the four spinners. Spinner choices are held in the string fields classId, className, marryId
 * and levelId, which onItemSelected updates by position in the matching list. The go button checks
 * those four values before initDataSubmit posts "Survey-SaveEmpInfo"; on success the answer screen
 * is started and this one is closed.
 */
package com.zentaria.irecruit.aty;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.AtyResearch;
import com.zentaria.irecruit.bean.AtyResearchClass;
import com.zentaria.irecruit.bean.AtyResearchClassName;
import com.zentaria.irecruit.bean.AtyResearchCodeDesc;
import com.zentaria.irecruit.bean.AtyResearchInfo;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.utils.ToastUtil;
import com.zentaria.irecruit.view.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyInductionResearchInfo extends AtyBase implements View.OnClickListener, AdapterView.OnItemSelectedListener{
    private final static String TAG = AtyInductionResearchInfo.class.getSimpleName();
    private Button btn_back ,btn_go;
    private TextView title,tv_times;
    private EditText et_emp_no,et_emp_name,et_emp_sex,et_age,et_card_id,et_domicile,et_tel,ed_01,et_skill;
    private NiceSpinner spinner_marry,spinner_level,spinner_class_id,spinner_class_name;
    private ProgressDialog progressDialog;
    /**
     * Selection state sent on submit, where an empty string means nothing chosen. times is
     * replaced in onCreate by the TIMES extra, shown in the instructions and passed on to the
     * answer screen.
     */
    private String levelId = "",marryId = "",classId = "",className = "",times = "0";
    /**
     * Lists backing the spinners; each spinner shows strings built from its list in the same
     * order, so a spinner position indexes straight into its list. listClassName holds the
     * classrooms of the area currently chosen.
     */
    private List<AtyResearchClass> listClass = new ArrayList<>();
    private List<AtyResearchClassName> listClassName = new ArrayList<>();
    private List<AtyResearchCodeDesc> listMarry = new ArrayList<>();
    private List<AtyResearchCodeDesc> listLevel = new ArrayList<>();
    /**
     * Survey id and title from the launching intent, sent to the server and forwarded unchanged to
     * the answer screen.
     */
    private String surveyId = "",showTitle = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_induction_research_info);
        // The extras are read before initData runs, since its request needs surveyId.
        surveyId = getIntent().getStringExtra("ID");
        showTitle = getIntent().getStringExtra("SHOWTITLE");
        times = getIntent().getStringExtra("TIMES");
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        tv_times = (TextView) findViewById(R.id.tv_times);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_go = (Button) findViewById(R.id.btn_go);
        et_emp_no = (EditText) findViewById(R.id.et_emp_no);
        et_emp_name = (EditText)findViewById(R.id.et_emp_name);
        et_emp_sex = (EditText) findViewById(R.id.et_emp_sex);
        et_age = (EditText) findViewById(R.id.et_age);
        et_card_id = (EditText)findViewById(R.id.et_card_id);
        et_domicile = (EditText) findViewById(R.id.et_domicile);
        et_tel = (EditText) findViewById(R.id.et_tel);
        ed_01 = (EditText) findViewById(R.id.ed_01);
        spinner_marry = (NiceSpinner) findViewById(R.id.spinner_marry);
        spinner_level = (NiceSpinner) findViewById(R.id.spinner_level);
        spinner_class_id = (NiceSpinner) findViewById(R.id.spinner_class_id);
        spinner_class_name = (NiceSpinner) findViewById(R.id.spinner_class_name);
        et_skill = (EditText) findViewById(R.id.et_skill);
        title.setText("员工问卷测评");
        // Profile fields filled from the server cannot take focus, so they cannot be edited by
        // typing; among the text inputs only the skills field stays editable.
        et_emp_no.setFocusable(false);
        et_emp_no.setFocusableInTouchMode(false);
        et_emp_name.setFocusable(false);
        et_emp_name.setFocusableInTouchMode(false);
        et_emp_sex.setFocusable(false);
        et_emp_sex.setFocusableInTouchMode(false);
        et_age.setFocusable(false);
        et_age.setFocusableInTouchMode(false);
        et_card_id.setFocusable(false);
        et_card_id.setFocusableInTouchMode(false);
        et_domicile.setFocusable(false);
        et_domicile.setFocusableInTouchMode(false);
        et_tel.setFocusable(false);
        et_tel.setFocusableInTouchMode(false);
        ed_01.setFocusable(false);
        ed_01.setFocusableInTouchMode(false);
        // This activity handles both buttons and all four spinners, telling them apart by view id
        // in onClick and onItemSelected.
        btn_back.setOnClickListener(this);
        btn_go.setOnClickListener(this);
        spinner_marry.setOnItemSelectedListener(this);
        spinner_level.setOnItemSelectedListener(this);
        spinner_class_id.setOnItemSelectedListener(this);
        spinner_class_name.setOnItemSelectedListener(this);
    }

    /**
     * Fetches the profile and the option lists for this survey; everything the form shows arrives
     * in the single response handled below.
     */
    private void initData() {
        // The dialog covers the screen until the request answers; both the success and the error
        // listener dismiss it.
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("加载信息……");
        progressDialog.show();
        JSONObject reqJsonObj = new JSONObject();
        JSONObject reqJsonObjAfterEnc = new JSONObject();
        try {
            // The request is built as plain JSON and then passed through AppUtils.encryptJson; the
            // encrypted object is what gets posted.
            reqJsonObj.put("Func", "Survey-GetEmpInfo");
            reqJsonObj.put("EmpNo", App.getInstance().getUserId());
            reqJsonObj.put("SurveyId",surveyId);
            reqJsonObjAfterEnc = AppUtils.encryptJson(reqJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.apiV103Url, reqJsonObjAfterEnc,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // ResponseParser3 turns the reply into an AtyResearch holding the profile list
                // plus the area, marital and education lists.
                AtyResearch atyResearch = ResponseParser3.fromJson(response).parseAtyResearch();
                // A null parse result, or an IsOk value other than "1" or "0", leaves the screen
                // unchanged with no message.
                if(atyResearch!=null){
                    if(atyResearch.getIsOk().equals("1")){
                        if(atyResearch.getListInfo()!=null&&atyResearch.getListInfo().size()>0){
                            // Only the first info entry is used to fill the form.
                            AtyResearchInfo info = atyResearch.getListInfo().get(0);
                            // The time limit is put into HTML so the number shows in bold red
                            // inside the instruction text.
                            Spanned sp = Html.fromHtml("请认真阅读以下题目,在读懂题目的基础上,根据你的实际情况答题," +
                                    "总答题时间<font color=#de2526><b>"+times+"</b></font>分钟,请注意答题时间!");
                            tv_times.setText(sp);
                            et_emp_no.setText(info.getEmpNo());
                            et_emp_name.setText(info.getEmpName());
                            et_emp_sex.setText(info.getEmpSexDesc());
                            et_age.setText(info.getAge());
                            et_card_id.setText(info.getEmpCardId());
                            et_domicile.setText(info.getDomicile());
                            et_tel.setText(info.getTelephone());
                            //区
                            if(info.getClassId()!=null&&!info.getClassId().equals("")){
                                spinner_class_id.setText(info.getClassId());
                                classId = info.getClassId();
                            }
                            //教室
                            if(info.getClassName()!=null&&!info.getClassName().equals("")){
                                spinner_class_name.setText(info.getClassName());
                                className = info.getClassName();
                            }
                            // Marital status and education show the description but store the
                            // code; the marital block tests the description while the education
                            // block tests the code before copying.
                            if(info.getMarryStateDesc()!=null&&!info.getMarryStateDesc().equals("")){
                                spinner_marry.setText(info.getMarryStateDesc());
                                marryId = info.getMarryState();
                            }
                            if(info.getEduLevel()!=null&&!info.getEduLevel().equals("")){
                                spinner_level.setText(info.getEduLevelDesc());
                                levelId = info.getEduLevel();
                            }
                            et_skill.setText(info.getSpecialSkills());
                        }
                        // The area list is handled after the presets above, so the loop below can
                        // use an area and classroom that came from the server.
                        if(atyResearch.getListClass()!=null&&atyResearch.getListClass().size()>0){
                            listClass = atyResearch.getListClass();
                            spinner_class_id.attachDataSource(getClassId(listClass));
                            // With no area chosen, the first area becomes the chosen one and its
                            // classrooms are loaded. With a chosen area,
                            // only the matching entry loads its classrooms. If no entry matches,
                            // the classroom spinner gets no list. A classroom is only defaulted to
                            // the first one when none came from the server.
                            for (int i = 0 ; i <listClass.size();i++){
                                //默认第一次加载第一个区及其教室
                                if(classId.equals("")){
                                    // Example: with classId empty and areas A and B, i = 0 takes
                                    // this branch and sets classId to A, so at i = 1 the else-if
                                    // compares A with B and loads nothing more; this branch
                                    // therefore runs at most once.
                                    classId = listClass.get(0).getClassId();
                                    listClassName = listClass.get(0).getListClassName();
                                    spinner_class_name.attachDataSource(getClassName(listClassName));
                                    if(className.equals("")&&listClassName!=null&&listClassName.size()>0){
                                        spinner_class_name.setText(listClassName.get(0).getClassName());
                                        className = listClassName.get(0).getClassName();
                                    }
                                }else if(classId.equals(listClass.get(i).getClassId())){
                                    // Reached for the entry whose id equals the preset area; a
                                    // classroom preset from the server is kept, and the spinner
                                    // only receives the list.
                                    listClassName = listClass.get(i).getListClassName();
                                    spinner_class_name.attachDataSource(getClassName(listClassName));
                                    if(className.equals("")&&listClassName!=null&&listClassName.size()>0){
                                        spinner_class_name.setText(listClassName.get(0).getClassName());
                                        className = listClassName.get(0).getClassName();
                                    }
                                }
                            }
                        }
                        // Marital and education spinners show each entry's description; positions
                        // match listMarry and listLevel for the lookup in onItemSelected.
                        if(atyResearch.getListMarry()!=null&&atyResearch.getListMarry().size()>0){
                            listMarry = atyResearch.getListMarry();
                            spinner_marry.attachDataSource(getFactoryLocation(listMarry));
                        }
                        if(atyResearch.getListLevel()!=null&&atyResearch.getListLevel().size()>0){
                            listLevel = atyResearch.getListLevel();
                            spinner_level.attachDataSource(getFactoryLocation(listLevel));
                        }
                    }else  if(atyResearch.getIsOk().equals("0")){
                        ToastUtil.show(AtyInductionResearchInfo.this,atyResearch.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error the dialog is closed and ErrorHandler reports the
                // VolleyError.
                progressDialog.dismiss();
                ErrorHandler.showError(volleyError,AtyInductionResearchInfo.this);
            }
        });
        // Requests are queued under TAG, the same tag onBackPressed passes when this activity
        // leaves.
        app.addRequest(jsonObjReq,TAG);
    }
    /**
     * Maps areas to their ids in list order; a null or empty list yields an empty list, which
     * gives the spinner no entries.
     */
    private List<String> getClassId(List<AtyResearchClass> list){
        List<String> listString = new ArrayList<>();
        if(list!=null&&list.size()>0){
            for(AtyResearchClass bean : list){
                listString.add(bean.getClassId());
            }
        }
        return listString;
    }
    /**
     * Same mapping for classroom names, used whenever the area list is loaded or the area changes.
     */
    private List<String> getClassName(List<AtyResearchClassName> list){
        List<String> listString = new ArrayList<>();
        if(list!=null&&list.size()>0){
            for(AtyResearchClassName bean : list){
                listString.add(bean.getClassName());
            }
        }
        return listString;
    }
    /**
     * Maps code-and-description entries to their descriptions, used for both marital status and
     * education.
     */
    private List<String> getFactoryLocation(List<AtyResearchCodeDesc> list){
        List<String> listString = new ArrayList<>();
        if(list!=null&&list.size()>0){
            for(AtyResearchCodeDesc bean : list){
                listString.add(bean.getCodeDesc());
            }
        }
        return listString;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the app drops this activity and is given TAG, matching
        // the tag of the requests queued here.
        app.removeActivityAndCancel(this,TAG );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_go:
                // Checks run in the order area, classroom, marital status, education, and only the
                // first missing one is reported. Removing "区" and "教室" treats a value that is only
                // that word as unset: "区" becomes "" and prompts, while "3区" becomes "3" and
                // passes.
                if(classId.replace("区","").equals("")){
                    ToastUtil.show(AtyInductionResearchInfo.this,"请选择区!");
                }else if(className.replace("教室","").equals("")){
                    ToastUtil.show(AtyInductionResearchInfo.this,"请选择教室!");
                }else if(marryId.equals("")){
                    ToastUtil.show(AtyInductionResearchInfo.this,"请选择婚姻状况!");
                }else if(levelId.equals("")){
                    ToastUtil.show(AtyInductionResearchInfo.this,"请选择学历!");
                }else {
                    initDataSubmit();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.spinner_class_id:
                // Spinner positions follow listClass order, so position picks the area directly.
                classId = listClass.get(position).getClassId();
                //联动区与教室
                if(listClass!=null&&listClass.size()>0){
                    // Choosing an area reloads the classroom spinner from the entry with that id
                    // and resets the classroom to its first one; an area with no classrooms leaves
                    // the previous classroom list and className in place.
                    for(int i = 0 ; i < listClass.size();i++){
                        if(classId.equals(listClass.get(i).getClassId())){
                            if(listClass.get(i).getListClassName()!=null&&listClass.get(i).getListClassName().size()>0){
                                listClassName = listClass.get(i).getListClassName();
                                spinner_class_name.attachDataSource(getClassName(listClassName));
                                spinner_class_name.setText(listClassName.get(0).getClassName());
                                className = listClassName.get(0).getClassName();
                            }
                        }
                    }
                }
                break;
            case R.id.spinner_class_name:
                if(listClassName!=null&&listClassName.size()>0){
                    // The guard means a classroom pick with no loaded list leaves className
                    // unchanged.
                    className = listClassName.get(position).getClassName();
                }
                break;
            case R.id.spinner_marry:
                // Stores the code, not the shown description, for submission.
                marryId = listMarry.get(position).getId();
                break;
            case R.id.spinner_level:
                levelId = listLevel.get(position).getId();
                break;

        }
    }

    /**
     * With no selection the state fields keep their previous values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    private void initDataSubmit() {
        // A fresh dialog replaces the field, so dismiss in the callbacks acts on this submit
        // dialog.
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("提交信息……");
        progressDialog.show();
        JSONObject reqJsonObj = new JSONObject();
        JSONObject reqJsonObjAfterEnc = new JSONObject();
        try {
            reqJsonObj.put("Func", "Survey-SaveEmpInfo");
            // The sender goes as UserId from the app, while EmpNo and the other profile values are
            // read back from the form and trimmed.
            reqJsonObj.put("UserId", App.getInstance().getUserId());
            reqJsonObj.put("SurveyId",surveyId);
            reqJsonObj.put("EmpNo",et_emp_no.getText().toString().trim());
            reqJsonObj.put("EmpName",et_emp_name.getText().toString().trim());
            reqJsonObj.put("EmpSex",et_emp_sex.getText().toString().trim());
            reqJsonObj.put("Age",et_age.getText().toString().trim());
            reqJsonObj.put("IdCard",et_card_id.getText().toString().trim());
            reqJsonObj.put("Domicile",et_domicile.getText().toString().trim());
            reqJsonObj.put("Telephone",et_tel.getText().toString().trim());
            // Placeholder words are stripped before sending, so "3区" goes as "3" and "A教室" as "A".
            reqJsonObj.put("ClassNo",classId.replace("区",""));
            reqJsonObj.put("ClassName",className.replace("教室",""));
            reqJsonObj.put("MarryState",marryId);
            reqJsonObj.put("EduLevel",levelId);
            reqJsonObj.put("SpecialSkills",et_skill.getText().toString().trim());
            reqJsonObjAfterEnc = AppUtils.encryptJson(reqJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.apiV103Url, reqJsonObjAfterEnc,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                CommonResult result = ResponseParser3.fromJson(response).parseCommonResultDirect();
                if(result!=null){
                    if(result.getIsOk().equals("1")){
                        // On success the answer screen gets the time limit under the key "TEMES",
                        // plus the employee name, survey id and title.
                        Intent intent = new Intent(AtyInductionResearchInfo.this, AtyInductionResearchAnswer.class);
                        intent.putExtra("TEMES",times);
                        intent.putExtra("EMPNAME",et_emp_name.getText().toString().trim());
                        intent.putExtra("ID",surveyId);
                        intent.putExtra("SHOWTITLE",showTitle);
                        startActivity(intent);
                        // Leaves through the same path as the back button, including
                        // removeActivityAndCancel with TAG.
                        onBackPressed();
                    }else if(result.getIsOk().equals("0")){
                        ToastUtil.show(AtyInductionResearchInfo.this,result.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                ErrorHandler.showError(volleyError,AtyInductionResearchInfo.this);
            }
        });
        app.addRequest(jsonObjReq,TAG);
    }


}
