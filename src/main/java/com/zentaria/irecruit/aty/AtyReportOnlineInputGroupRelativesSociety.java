/*
 * Collects up to three relative entries on one page of a multi-page online report form; each row
 * holds an account number, a name and a relationship. On start it refills the rows from intent
 * extras and posts an encrypted "Register-GetBaseCode" request. The reply fills majorTypeVals, the
 * option list that all three relationship pickers share. When an account field loses focus, a
 * "Register-GetEmpName" lookup fills that row's name. Next copies all earlier-page extras plus
 * this page's rows into a bundle and opens one of two follow-up pages with request code 3, while
 * back returns the rows with result code 2.
 */
package com.zentaria.irecruit.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.bean.ActivityEnrollItemDetail;
import com.zentaria.irecruit.bean.BaseCodeListResult;
import com.zentaria.irecruit.bean.BaseCodeListResultList;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.DropDataBean;
import com.zentaria.irecruit.bean.DropDataBeanItem;
import com.zentaria.irecruit.bean.ReportGroupRelatives;
import com.zentaria.irecruit.bean.ReportOnlineBeanGroupRelatives;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.utils.ToastUtil;
import com.zentaria.irecruit.view.ActivityEnrollDialog;
import com.zentaria.irecruit.view.ConfirmDialog;
import com.zentaria.irecruit.view.LeaveSimpleDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyReportOnlineInputGroupRelativesSociety extends AtyBase implements View.OnClickListener {

    /**
     * Sent as "Type" in the base code request; the items the server returns for this value become
     * the relationship picker options.
     */
    private static final String REQUEST_TYPE_CODE = "15";
    private static final int MAX_ITEMS_COUNT = 3;
    /**
     * Both network requests on this screen are queued under this tag through app.addRequest.
     */
    private static final String TAG = AtyReportOnlineInputWorkInfo.class
            .getSimpleName();
    /**
     * Starts as the launching intent and is the source of every restored and forwarded extra.
     * nextPage replaces it with the outgoing intent. After that, reads in nextPage, upBack and
     * onActivityResult use the new one, which carries the same keys because the bundle is attached
     * to it.
     */
    private Intent intent;
    private Context mContext;
    /**
     * Replaced by the "reportGroupRelations" extra when that extra exists; the list field then
     * takes the list from that bean.
     */
    ReportOnlineBeanGroupRelatives reportOnlineBeanGroupRelatives = new ReportOnlineBeanGroupRelatives();
    /**
     * Starts empty and only changes when initView finds a non-null reportGroupRelations bean.
     */
    List<ReportGroupRelatives> reportGroupRelatives_list = new ArrayList<>();

    private EditText group_relatives_account0, group_relatives_account1, group_relatives_account2;
    private EditText group_relatives_name0, group_relatives_name1, group_relatives_name2;
    private TextView group_relatives0, group_relatives1, group_relatives2;
    /**
     * Relation ids set by a picker choice or by restored relatives_idN extras. Each stays null
     * until one of those sets it, and it travels forward and back together with the visible
     * relationship text.
     */
    private String relation_id0, relation_id1, relation_id2;
    private TextView title, tv_guide;
    private TextView btn_back;
    private TextView bt_next_page02;
    private TextView bt_up_page01;
    private ActivityEnrollDialog choiceDialog;
    /**
     * Rebuilt on each successful base code reply and used only to gather items before they are
     * copied into majorTypeVals.
     */
    BaseCodeListResult baseCodeListResult;
    /**
     * Option list shared by all three relationship pickers. It holds no entries until the base
     * code reply fills it, and the request error path leaves it empty.
     */
    private List<ActivityEnrollItemDetail> majorTypeVals = new ArrayList<ActivityEnrollItemDetail>();
    private ActivityEnrollItemDetail activityEnrollItemDetail;
    private ConfirmDialog dialog;
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Reused on each forward navigation and replaced by the returned extras after result 3, so
     * keys written earlier stay in it unless they are overwritten.
     */
    Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_report_online_input_group_relatives_item_society);
        // The intent must be stored before initView runs, because every restored value is read
        // from it; initDate then starts the option request once the views exist.
        intent = getIntent();
        initView();
        initDate();

    }
    /**
     * Binds the views, registers listeners and refills each row from the keys that upBack or
     * nextPage wrote on an earlier visit, so coming back to this screen shows the previous
     * entries. A field is set only when its key is present; otherwise it keeps its layout default.
     */
    private void initView() {


        // If this extra holds null, the bean becomes null and the list keeps its earlier value.
        if (intent.hasExtra("reportGroupRelations")) {
            reportOnlineBeanGroupRelatives = (ReportOnlineBeanGroupRelatives) intent.getSerializableExtra("reportGroupRelations");
            if (reportOnlineBeanGroupRelatives != null) {
                reportGroupRelatives_list = reportOnlineBeanGroupRelatives.getReportGroupRelatives_list();
            }
        }
        title = (TextView)findViewById(R.id.title);
        title.setText("事业群近亲属关系");
        tv_guide = (TextView) findViewById(R.id.tv_guide);
        tv_guide.setVisibility(View.GONE);
        mContext = this;
        // The back, next and previous controls are cast to Button and routed through onClick to
        // upBack or nextPage.
        btn_back = (Button) findViewById(R.id.btn_back);
        bt_next_page02 = (Button) findViewById(R.id.bt_next_page02);
        bt_up_page01 = (Button) findViewById(R.id.bt_up_page01);
        btn_back.setOnClickListener(this);
        bt_next_page02.setOnClickListener(this);
        bt_up_page01.setOnClickListener(this);
        group_relatives_account0 = (EditText)findViewById(R.id.group_relatives_account0);
        group_relatives_account1 = (EditText)findViewById(R.id.group_relatives_account1);
        group_relatives_account2 = (EditText)findViewById(R.id.group_relatives_account2);
        if (intent.hasExtra("relativesAccount0")) {
            group_relatives_account0.setText(intent.getStringExtra("relativesAccount0"));
        }
        if (intent.hasExtra("relativesAccount1")) {
            group_relatives_account1.setText(intent.getStringExtra("relativesAccount1"));
        }
        if (intent.hasExtra("relativesAccount2")) {
            group_relatives_account2.setText(intent.getStringExtra("relativesAccount2"));
        }
        // Losing focus on an account field starts a name lookup for that row; each listener passes
        // its own row index as the flag.
        group_relatives_account0.setOnFocusChangeListener(new RelativesAccountFocusListener0());
        group_relatives_account1.setOnFocusChangeListener(new RelativesAccountFocusListener1());
        group_relatives_account2.setOnFocusChangeListener(new RelativesAccountFocusListener2());
        group_relatives_name0 = (EditText)findViewById(R.id.group_relatives_name0);
        if (intent.hasExtra("relativesName0")) {
            group_relatives_name0.setText(intent.getStringExtra("relativesName0"));
        }
        group_relatives_name1 = (EditText)findViewById(R.id.group_relatives_name1);
        if (intent.hasExtra("relativesName1")) {
            group_relatives_name1.setText(intent.getStringExtra("relativesName1"));
        }
        group_relatives_name2 = (EditText)findViewById(R.id.group_relatives_name2);
        if (intent.hasExtra("relativesName2")) {
            group_relatives_name2.setText(intent.getStringExtra("relativesName2"));
        }
        group_relatives0 = (TextView)findViewById(R.id.group_relatives0);
        group_relatives1 = (TextView)findViewById(R.id.group_relatives1);
        group_relatives2 = (TextView)findViewById(R.id.group_relatives2);
        // The visible relationship text is refilled here together with its relation id from
        // relatives_idN. A later choice in the picker replaces both.
        if (intent.hasExtra("relatives0")) {
            group_relatives0.setText(intent.getStringExtra("relatives0"));
            relation_id0 = intent.getStringExtra("relatives_id0");
        }
        if (intent.hasExtra("relatives1")) {
            group_relatives1.setText(intent.getStringExtra("relatives1"));
            relation_id1 = intent.getStringExtra("relatives_id1");
        }
        if (intent.hasExtra("relatives2")) {
            group_relatives2.setText(intent.getStringExtra("relatives2"));
            relation_id2 = intent.getStringExtra("relatives_id2");
        }
        group_relatives0.setOnClickListener(this);
        group_relatives1.setOnClickListener(this);
        group_relatives2.setOnClickListener(this);

    }
    /**
     * Builds {"Func":"Register-GetBaseCode","Type":"15"}, encrypts it with AppUtils.encryptJson
     * and posts it to apiV103Url. On a JSONException the stack trace is printed and encryptJson
     * keeps its empty initial object. This method is called only from onCreate.
     */
    private void initDate() {
        JSONObject jsonObject = new JSONObject();
        JSONObject encryptJson = new JSONObject();
        try {
            jsonObject.put("Func", "Register-GetBaseCode");
            jsonObject.put("Type", REQUEST_TYPE_CODE);
            encryptJson = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, encryptJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseBaseCodeList(response);
                    }

                    // A null parse result ends here without any message. IsOk "0" shows the server
                    // message as a toast. IsOk "1" with a non-empty list turns each item into a
                    // DropDataBean that wraps an ActivityEnrollItemDetail holding the item's id
                    // and name. Any other result changes nothing.
                    public void parseBaseCodeList(JSONObject json) {
                        ResponseParser3 parser = ResponseParser3.fromJson(json);
                        BaseCodeListResultList list = parser.parseBaseCodeList();
                        if (list == null) {
                            return;
                        }
                        if (list.getIsOk().equals("0")) {
                            ToastUtil.show(AtyReportOnlineInputGroupRelativesSociety.this, list.getMsg());
                        } else if (list.getIsOk().equals("1") && list.getList() != null && list.getList().size() > 0) {
                            List<DropDataBean> tempList = new ArrayList<DropDataBean>();
                            baseCodeListResult = new BaseCodeListResult();
                            if (list.getList() != null && list.getList().size() > 0) {
                                for (DropDataBeanItem codeBean : list.getList()) {
                                    DropDataBean codeItem = new DropDataBean();
                                    ActivityEnrollItemDetail item = new ActivityEnrollItemDetail();
                                    codeItem.setTypeId(codeBean.getTypeId());
                                    codeItem.setParentId(codeBean.getParentId());
                                    item.setId(codeBean.getId());
                                    item.setName(codeBean.getName());
                                    codeItem.setDetail(item);
                                    tempList.add(codeItem);
                                }
                                baseCodeListResult.setList(tempList);
                            }

                            // Only details whose bean has a typeId reach majorTypeVals, and they
                            // are appended in server order. Example: with three server items where
                            // one lacks a typeId, the pickers show two entries.
                            for (DropDataBean bean : baseCodeListResult.getList()) {
                                if (bean == null || bean.getTypeId() == null) {
                                    continue;
                                }
                                majorTypeVals.add(bean.getDetail());
                            }
                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are reported through ErrorHandler, and the picker list keeps
                // whatever it already held.
                ErrorHandler.showError(error, AtyReportOnlineInputGroupRelativesSociety.this);
            }
        });


        // Volley delivers the reply on the main thread, so the listener can update views and
        // fields directly.
        app.addRequest(request, TAG);
    }

    @Override
    public void onClick(View v) {
        // Routes taps: both back controls return the entries through upBack, next moves forward,
        // and each relationship text opens the picker for its own row.
        switch (v.getId()) {
            case R.id.bt_up_page01:
                upBack();
                break;
            case R.id.bt_next_page02:
                nextPage();
                break;
            case R.id.group_relatives0:
                showDialog(majorTypeVals);
                break;
            case R.id.group_relatives1:
                showDialog1(majorTypeVals);
                break;
            case R.id.group_relatives2:
                showDialog2(majorTypeVals);
                break;
            case R.id.btn_back:
                upBack();
                break;

        }
    }


    /**
     * Opens a picker over the list it is given, which is majorTypeVals cast to List<Object>.
     * Choosing an ActivityEnrollItemDetail stores its id in relation_id0 and shows its name in row
     * 0; a selected object of any other type is ignored.
     */
    public void showDialog(Object object){
        List<Object> dataList= (List<Object>) object;
        LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, dataList);
        dialog.setItemSelectedListener(new LeaveSimpleDialog.OnLeaveItemSelectedListener() {
            @Override
            public void onItemSelected(Object object) {
                if(object instanceof ActivityEnrollItemDetail){
                    ActivityEnrollItemDetail item= (ActivityEnrollItemDetail) object;

                    // The id and the text are set together so that the forwarded relatives_id0
                    // matches the relatives0 text on screen.
                    relation_id0 =item.getId();
                    group_relatives0.setText(item.getName());

                }
            }
        });
        if( !dialog.isShowing() ) {
            dialog.show();
        }
    }
    /**
     * Works like showDialog but writes relation_id1 and the text of row 1.
     */
    public void showDialog1(Object object){
        List<Object> dataList= (List<Object>) object;
        LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, dataList);
        dialog.setItemSelectedListener(new LeaveSimpleDialog.OnLeaveItemSelectedListener() {
            @Override
            public void onItemSelected(Object object) {
                if(object instanceof ActivityEnrollItemDetail){
                    ActivityEnrollItemDetail item= (ActivityEnrollItemDetail) object;

                    relation_id1=item.getId();
                    group_relatives1.setText(item.getName());

                }
            }
        });
        if( !dialog.isShowing() ) {
            dialog.show();
        }
    }
    /**
     * Works like showDialog but writes relation_id2 and the text of row 2.
     */
    public void showDialog2(Object object){
        List<Object> dataList= (List<Object>) object;
        LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, dataList);
        dialog.setItemSelectedListener(new LeaveSimpleDialog.OnLeaveItemSelectedListener() {
            @Override
            public void onItemSelected(Object object) {
                if(object instanceof ActivityEnrollItemDetail){
                    ActivityEnrollItemDetail item= (ActivityEnrollItemDetail) object;

                    relation_id2=item.getId();
                    group_relatives2.setText(item.getName());

                }
            }
        });
        if( !dialog.isShowing() ) {
            dialog.show();
        }
    }

    /**
     * The three listeners differ only in the flag they pass to getEmpName, "0" to "2", matching
     * the row whose account field lost focus.
     */
    private class RelativesAccountFocusListener0 implements View.OnFocusChangeListener {
        public void onFocusChange(View v, boolean hasFocus){
            if(!hasFocus){
                getEmpName("0");

            }
        }
    }
    private class RelativesAccountFocusListener1 implements View.OnFocusChangeListener {
        public void onFocusChange(View v, boolean hasFocus){
            if(!hasFocus){
                getEmpName("1");

            }
        }
    }
    private class RelativesAccountFocusListener2 implements View.OnFocusChangeListener {
        public void onFocusChange(View v, boolean hasFocus){
            if(!hasFocus){
                getEmpName("2");

            }
        }
    }
    /**
     * Reads the account text of the row named by flag and posts
     * {"Func":"Register-GetEmpName","EmpNo":...} encrypted. A flag outside "0" to "2" sends an
     * empty EmpNo. A request goes out on every focus loss, including when the field is empty or
     * unchanged.
     */
    private void getEmpName(String flag) {
        String empno = "";
        if(flag.equals("0")){
        empno = group_relatives_account0.getText().toString();
        }else if (flag.equals("1"))
            empno = group_relatives_account1.getText().toString();
        else if(flag.equals("2"))
            empno = group_relatives_account2.getText().toString();
        JSONObject jsonObject = new JSONObject();
        JSONObject encryptJson = new JSONObject();
        try {
            jsonObject.put("Func", "Register-GetEmpName");
            jsonObject.put("EmpNo", empno);
            encryptJson = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, encryptJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseEmpName(response);
                    }
                    // The flag captured from the call decides which name field receives EmpName
                    // when IsOk is "1". IsOk "0" shows the server message instead, and a null
                    // result or any other value leaves the fields unchanged. Example: leaving
                    // account field 1 sends flag "1", so a successful reply fills only
                    // group_relatives_name1.
                    public void parseEmpName(JSONObject json) {
                        ResponseParser3 parser = ResponseParser3.fromJson(json);
                        CommonResult result = parser.parseCommonResultDirect();
                        if (result == null) {
                            return;
                        }
                        if(result.getIsOk().equals("0")){
                            ToastUtil.show(AtyReportOnlineInputGroupRelativesSociety.this, result.getMsg());
                        }
                        else if(result.getIsOk().equals("1")){

                            if (flag.equals("0")){
                                group_relatives_name0.setText(result.getEmpName());
                            }
                            else if (flag.equals("1")){
                                group_relatives_name1.setText(result.getEmpName());

                            }
                            else if (flag.equals("2")){
                                group_relatives_name2.setText(result.getEmpName());

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the row's name field keeps its current text.
                ErrorHandler.showError(error, AtyReportOnlineInputGroupRelativesSociety.this);
            }
        });
        // Several lookups can run at the same time; each reply updates only its own row because of
        // the captured flag.
        app.addRequest(request, TAG);
    }
    @Override
    public void onBackPressed() {
        upBack();

    }
    /**
     * Copies every earlier-page value from the current intent into the shared bundle, adds this
     * page's three rows and opens the next page with request code 3.
     */
    private void nextPage(){

        bundle.putString("IDCARD",intent.getStringExtra("IDCARD"));
        bundle.putString("base_name",intent.getStringExtra("base_name"));
        bundle.putString("base_account",intent.getStringExtra("base_account"));
        bundle.putString("base_education_background",intent.getStringExtra("base_education_background"));
        bundle.putString("base_education_background_id",intent.getStringExtra("base_education_background_id"));
        bundle.putString("base_education_school",intent.getStringExtra("base_education_school"));
        bundle.putString("base_education_time",intent.getStringExtra("base_education_time"));
        bundle.putString("base_education_professional",intent.getStringExtra("base_education_professional"));
        bundle.putString("base_phone_number",intent.getStringExtra("base_phone_number"));
        bundle.putString("base_marital_status",intent.getStringExtra("base_marital_status"));
        bundle.putString("base_marital_status_id",intent.getStringExtra("base_marital_status_id"));
        bundle.putString("base_spouse_name",intent.getStringExtra("base_spouse_name"));
        bundle.putString("base_spouse_ID",intent.getStringExtra("base_spouse_ID"));
        bundle.putString("base_emergency_name",intent.getStringExtra("base_emergency_name"));
        bundle.putString("base_emergency_ralation",intent.getStringExtra("base_emergency_ralation"));
        bundle.putString("base_emergency_ralation_id",intent.getStringExtra("base_emergency_ralation_id"));
        bundle.putString("base_emergency_phonenumber",intent.getStringExtra("base_emergency_phonenumber"));
        bundle.putString("base_qq_number",intent.getStringExtra("base_qq_number"));
        bundle.putString("base_weixin_number",intent.getStringExtra("base_weixin_number"));
        bundle.putString("base_s_province",intent.getStringExtra("base_s_province"));
        bundle.putString("base_s_city",intent.getStringExtra("base_s_city"));
        bundle.putString("base_s_county",intent.getStringExtra("base_s_county"));
        bundle.putString("base_s_street",intent.getStringExtra("base_s_street"));
        bundle.putString("base_s_shequ",intent.getStringExtra("base_s_shequ"));
        bundle.putString("base_detailed_address",intent.getStringExtra("base_detailed_address"));
        bundle.putString("base_sleep_type",intent.getStringExtra("base_sleep_type"));
        bundle.putString("isTyUser",intent.getStringExtra("isTyUser"));
        bundle.putString("isZzUser",intent.getStringExtra("isZzUser"));
        bundle.putString("tip_url",intent.getStringExtra("tip_url"));
        bundle.putString("caseType",intent.getStringExtra("caseType"));
        bundle.putString("flag",intent.getStringExtra("flag"));
        bundle.putString("webURL_Card",intent.getStringExtra("webURL_Card"));
        bundle.putString("validation_date",intent.getStringExtra("validation_date"));
        bundle.putString("id_birth_place",intent.getStringExtra("id_birth_place"));
        bundle.putString("id_signed_organization",intent.getStringExtra("id_signed_organization"));
        bundle.putString("minority_group_name",intent.getStringExtra("minority_group_name"));
        bundle.putString("COMPANY_NAME",intent.getStringExtra("COMPANY_NAME"));
        bundle.putString("JOB",intent.getStringExtra("JOB"));
        bundle.putString("JOIN_TIME",intent.getStringExtra("JOIN_TIME"));
        bundle.putString("END_TIME",intent.getStringExtra("END_TIME"));
        bundle.putString("WORK_ADDR",intent.getStringExtra("WORK_ADDR"));
        bundle.putString("WORK_EXPERENCE",intent.getStringExtra("WORK_EXPERENCE"));
        // Writes the received company name to standard output; this does not change the bundle.
        System.out.println(intent.getStringExtra("COMPANY_NAME") + "-----------基本信息--------------");
        bundle.putString("onecall",intent.getStringExtra("onecall"));
        bundle.putString("onecall_id",intent.getStringExtra("onecall_id"));
        bundle.putString("onename",intent.getStringExtra("onename"));
        bundle.putString("onephone",intent.getStringExtra("onephone"));
        bundle.putString("twocall",intent.getStringExtra("twocall"));
        bundle.putString("twocall_id",intent.getStringExtra("twocall_id"));
        bundle.putString("twoname",intent.getStringExtra("twoname"));
        bundle.putString("twophone",intent.getStringExtra("twophone"));
        // majorBeans is forwarded as the same serializable extra this screen received.
        bundle.putSerializable("majorBeans",intent.getSerializableExtra("majorBeans"));
        // These are the same twelve keys that initView reads, so the next page can hand them back
        // and this screen can restore them.
        bundle.putString("relativesAccount0",group_relatives_account0.getText().toString());
        bundle.putString("relativesName0",group_relatives_name0.getText().toString());
        bundle.putString("relatives0",group_relatives0.getText().toString());
        bundle.putString("relatives_id0",relation_id0);
        bundle.putString("relativesAccount1",group_relatives_account1.getText().toString());
        bundle.putString("relativesName1",group_relatives_name1.getText().toString());
        bundle.putString("relatives1",group_relatives1.getText().toString());
        bundle.putString("relatives_id1",relation_id1);
        bundle.putString("relativesAccount2",group_relatives_account2.getText().toString());
        bundle.putString("relativesName2",group_relatives_name2.getText().toString());
        bundle.putString("relatives2",group_relatives2.getText().toString());
        bundle.putString("relatives_id2",relation_id2);
        // isTyUser picks the path: "1" adds address and type and later opens the social security
        // page, while any other value opens the work info page. Example: with isTyUser "0",
        // address and type are skipped and AtyReportOnlineInputWorkInfoSociety starts.
        if(intent.getStringExtra("isTyUser").equals("1")){
            bundle.putString("address",intent.getStringExtra("address"));
            bundle.putString("type",intent.getStringExtra("type"));
        }
        // The work-page values come from the intent, which holds what onActivityResult stored
        // after result 3, so reopening the next page refills its fields.
        bundle.putString("report_company_name",intent.getStringExtra("report_company_name"));
        bundle.putString("report_position",intent.getStringExtra("report_position"));
        bundle.putString("report_work_address",intent.getStringExtra("report_work_address"));
        bundle.putString("et_start_date",intent.getStringExtra("et_start_date"));
        bundle.putString("et_end_date",intent.getStringExtra("et_end_date"));
        bundle.putString("report_leave_reason",intent.getStringExtra("report_leave_reason"));
        bundle.putString("report_leave_reason_id",intent.getStringExtra("report_leave_reason_id"));
        bundle.putString("WORK_EXPERENCE",intent.getStringExtra("WORK_EXPERENCE"));
        if(intent.getStringExtra("isTyUser").equals("1")){
            // From here the intent field points to the outgoing intent; it receives every bundle
            // key below, so later reads still find the earlier-page values.
            intent =  new Intent(AtyReportOnlineInputGroupRelativesSociety.this, AtyReportOnlineInputSocialSecuritySociety.class);
        }
        else{
            intent =  new Intent(AtyReportOnlineInputGroupRelativesSociety.this, AtyReportOnlineInputWorkInfoSociety.class);
        }
        intent.putExtras(bundle);
        // Request code 3 is the one matched in onActivityResult.
        startActivityForResult(intent, 3);
    }

    /**
     * Writes this page's three rows into the intent field, returns it with result code 2 and
     * finishes. After a forward trip, the intent field is the outgoing intent, so the returned
     * extras also include everything the bundle held.
     */
    private void upBack(){
        intent.putExtra("relativesAccount0",group_relatives_account0.getText().toString());
        intent.putExtra("relativesName0",group_relatives_name0.getText().toString());
        intent.putExtra("relatives0",group_relatives0.getText().toString());
        intent.putExtra("relatives_id0",relation_id0);
        intent.putExtra("relativesAccount1",group_relatives_account1.getText().toString());
        intent.putExtra("relativesName1",group_relatives_name1.getText().toString());
        intent.putExtra("relatives1",group_relatives1.getText().toString());
        intent.putExtra("relatives_id1",relation_id1);
        intent.putExtra("relativesAccount2",group_relatives_account2.getText().toString());
        intent.putExtra("relativesName2",group_relatives_name2.getText().toString());
        intent.putExtra("relatives2",group_relatives2.getText().toString());
        intent.putExtra("relatives_id2",relation_id2);
        setResult(2, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 is handled. Result 103 from the next page is passed upward as 102
        // without data and closes this screen too, so the whole chain closes. Result 3 copies the
        // next page's work entries into the intent so that a later nextPage or upBack carries
        // them. Other result codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 3:
                switch (resultCode) {
                    case 103:
                        setResult(102);
                        finish();
                        break;
                    case 3://还原数据
                        // The returned extras also replace the bundle field, which the next call
                        // to nextPage writes into.
                        bundle = data.getExtras();
                        // isTyUser is read from the intent field; after nextPage that field is the
                        // outgoing intent, which got isTyUser from the bundle.
                        if (intent.getStringExtra("isTyUser").equals("1")) {
                            intent.putExtra("address", bundle.getString("address"));
                            intent.putExtra("type", bundle.getString("type"));
                        }
                        intent.putExtra("report_company_name", bundle.getString("report_company_name"));
                        intent.putExtra("report_position", bundle.getString("report_position"));
                        intent.putExtra("report_work_address", bundle.getString("report_work_address"));
                        intent.putExtra("et_start_date", bundle.getString("et_start_date"));
                        intent.putExtra("et_end_date", bundle.getString("et_end_date"));
                        intent.putExtra("report_leave_reason", bundle.getString("report_leave_reason"));
                        intent.putExtra("report_leave_reason_id", bundle.getString("report_leave_reason_id"));
                        intent.putExtra("WORK_EXPERENCE", bundle.getString("WORK_EXPERENCE"));

                        break;
                    default:
                        break;
                }
                break;

        }

    }

}
