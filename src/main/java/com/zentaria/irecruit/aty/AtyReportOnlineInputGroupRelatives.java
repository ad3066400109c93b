/*
 * Collects up to three business-group relatives, each row holding an account number, a name and a
 * relation, as one page in a chain of online report screens. On create, the fields are restored
 * from the launching intent's extras, and the relation choices (base code type 15) are requested
 * from the server into majorTypeVals, which all three relation pickers share. When an account
 * field loses focus, the server is asked for that employee's name, which is written into the name
 * field on the same row. Next forwards the earlier pages' extras plus this page's values to the
 * following page, and back hands this page's values to the caller with result 2.
 */
package com.zentaria.irecruit.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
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
import com.zentaria.irecruit.utils.ToastUtil;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.ConfirmDialog;
import com.zentaria.irecruit.view.ActivityEnrollDialog;
import com.zentaria.irecruit.view.LeaveSimpleDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录入事业群近亲属信息页
 */
public class AtyReportOnlineInputGroupRelatives extends AtyBase implements View.OnClickListener {

    /**
     * Tag passed with every request this screen queues through app.addRequest; its value is
     * AtyReportOnlineInputWorkInfo's simple name.
     */
    private static final String TAG = AtyReportOnlineInputWorkInfo.class.getSimpleName();
    /**
     * Sent as "Type" in the base-code request of initDate, so the response lists the relation
     * choices for the three pickers.
     */
    private static final String REQUEST_TYPE_CODE = "15";
    private static final int MAX_ITEMS_COUNT = 3;
    private TextView btn_back;
    private TextView bt_up_page01;
    private TextView bt_next_page02;
    private Context mContext;
    private ConfirmDialog dialog;
    /**
     * Starts as the launching intent. nextPage replaces it with the intent sent to the next page,
     * and from then on upBack, onActivityResult and any later nextPage read and write that new
     * object, which carries every key nextPage put in the bundle.
     */
    private Intent intent;
    /**
     * Gathers the extras for the next page. onActivityResult can replace it with the extras that
     * page returns, so a later nextPage writes its keys onto that returned bundle.
     */
    Bundle bundle=new Bundle();
    private ActivityEnrollItemDetail activityEnrollItemDetail;
    private EditText group_relatives_account0;
    private EditText group_relatives_name0;
    private TextView group_relatives0;
    private EditText group_relatives_account1;
    private EditText group_relatives_name1;
    private TextView group_relatives1;
    private EditText group_relatives_account2;
    private EditText group_relatives_name2;
    private TextView group_relatives2;
    private TextView title, tv_guide;
    BaseCodeListResult baseCodeListResult;
    /**
     * Replaced in initView by the reportGroupRelations extra when present; otherwise it stays this
     * empty object.
     */
    ReportOnlineBeanGroupRelatives reportOnlineBeanGroupRelatives = new ReportOnlineBeanGroupRelatives();
    List<ReportGroupRelatives> reportGroupRelatives_list = new ArrayList<ReportGroupRelatives>();
    /**
     * Relation ids for rows 0 to 2, each kept beside the display text in group_relatives0 to
     * group_relatives2; null until a choice is made or an id is restored.
     */
    private String relation_id0;
    private String relation_id1;
    private String relation_id2;
    private ActivityEnrollDialog choiceDialog;
    /**
     * Relation choices filled by the initDate response and handed to all three pickers; stays
     * empty until that response arrives or if it fails.
     */
    private List<ActivityEnrollItemDetail> majorTypeVals = new ArrayList<ActivityEnrollItemDetail>();
    private ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_report_online_input_group_relatives_item);
        intent = getIntent();
        initView();
        // initDate runs after initView and its request is asynchronous, so a picker opened before
        // the response arrives gets an empty list.
        initDate();
    }

    private void initView() {
        // The list is taken only when the extra exists and is non-null, otherwise the empty list
        // from the field initializer is kept.
        if (intent.hasExtra("reportGroupRelations")) {
            reportOnlineBeanGroupRelatives = (ReportOnlineBeanGroupRelatives) intent
                    .getSerializableExtra("reportGroupRelations");
            if (reportOnlineBeanGroupRelatives != null) {
                reportGroupRelatives_list = reportOnlineBeanGroupRelatives.getReportGroupRelatives_list();
            }
        }
        title = (TextView) findViewById(R.id.title);
        title.setText("事业群近亲属关系");
        tv_guide = (TextView) findViewById(R.id.tv_guide);
        tv_guide.setVisibility(View.GONE);
        mContext = this;
        // These three views are cast to Button, so the layout must declare them as buttons even
        // though the fields are typed as TextView.
        btn_back = (Button) findViewById(R.id.btn_back);
        bt_next_page02 = (Button) findViewById(R.id.bt_next_page02);
        bt_up_page01 = (Button) findViewById(R.id.bt_up_page01);
        btn_back.setOnClickListener(this);
        bt_next_page02.setOnClickListener(this);
        bt_up_page01.setOnClickListener(this);

        group_relatives_account0 = (EditText) findViewById(R.id.group_relatives_account0);
        group_relatives_account1 = (EditText) findViewById(R.id.group_relatives_account1);
        group_relatives_account2 = (EditText) findViewById(R.id.group_relatives_account2);
        // Each account, name and relation field is filled only when its key is present, so a first
        // visit shows the layout's empty fields.
        if (intent.hasExtra("relativesAccount0")) {
            group_relatives_account0.setText(intent.getStringExtra("relativesAccount0"));
        }
        if (intent.hasExtra("relativesAccount1")) {
            group_relatives_account1.setText(intent.getStringExtra("relativesAccount1"));
        }
        if (intent.hasExtra("relativesAccount2")) {
            group_relatives_account2.setText(intent.getStringExtra("relativesAccount2"));
        }
        // Each listener triggers getEmpName with its own row flag whenever the field loses focus.
        group_relatives_account0.setOnFocusChangeListener(new Account0FocusListener());
        group_relatives_account1.setOnFocusChangeListener(new Account1FocusListener());
        group_relatives_account2.setOnFocusChangeListener(new Account2FocusListener());
        group_relatives_name0 = (EditText) findViewById(R.id.group_relatives_name0);
        if (intent.hasExtra("relativesName0")) {
            group_relatives_name0.setText(intent.getStringExtra("relativesName0"));
        }
        group_relatives_name1 = (EditText) findViewById(R.id.group_relatives_name1);
        if (intent.hasExtra("relativesName1")) {
            group_relatives_name1.setText(intent.getStringExtra("relativesName1"));
        }
        group_relatives_name2 = (EditText) findViewById(R.id.group_relatives_name2);
        if (intent.hasExtra("relativesName2")) {
            group_relatives_name2.setText(intent.getStringExtra("relativesName2"));
        }

        group_relatives0 = (TextView) findViewById(R.id.group_relatives0);
        group_relatives1 = (TextView) findViewById(R.id.group_relatives1);
        group_relatives2 = (TextView) findViewById(R.id.group_relatives2);
        // Relation text and id are restored as a pair, and the id is read only when the text key
        // relatives0 to relatives2 exists.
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
       
        // All three relation rows share onClick, which picks the dialog method by view id.
        group_relatives0.setOnClickListener(this);
        group_relatives1.setOnClickListener(this);
        group_relatives2.setOnClickListener(this);
    }

    /**
     * Builds {"Func":"Register-GetBaseCode","Type":"15"}, encrypts it with AppUtils.encryptJson
     * and posts it to ApiUrls.apiV103Url; the reply fills majorTypeVals.
     */
    private void initDate() {
        JSONObject json = new JSONObject();
        JSONObject jj = new JSONObject();
        try {
            json.put("Func", "Register-GetBaseCode");
            json.put("Type", REQUEST_TYPE_CODE);
            jj = AppUtils.encryptJson(json);
        } catch (JSONException e) {
            // If building the body throws, the trace is printed and jj stays the empty object
            // created above, which is still posted.
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST, ApiUrls.apiV103Url, jj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleBaseCodeResponse(response);
                    }

                    public void handleBaseCodeResponse(JSONObject json) {
                        // An isOk of "0" shows the server message as a toast; "1" with a non-empty
                        // list fills the choices; any other value, or a null parse result, leaves
                        // the screen unchanged.
                        BaseCodeListResultList baseCodeListResultList = ResponseParser3.fromJson(json)
                                .parseBaseCodeList();
                        if (baseCodeListResultList != null) {
                            if (baseCodeListResultList.getIsOk().equals("0")) {
                                ToastUtil.show(AtyReportOnlineInputGroupRelatives.this,
                                        baseCodeListResultList.getMsg());
                            } else if (baseCodeListResultList.getIsOk().equals("1")) {
                                if (baseCodeListResultList.getList() != null
                                        && baseCodeListResultList.getList().size() > 0) {
                                    List<DropDataBean> dropDataBeans = new ArrayList<DropDataBean>();
                                    DropDataBean dropDataBean;
                                    // The field is replaced on each successful response, holding
                                    // the converted list.
                                    baseCodeListResult = new BaseCodeListResult();
                                    if (baseCodeListResultList.getList() != null
                                            && baseCodeListResultList.getList().size() > 0) {
                                        // Each DropDataBeanItem becomes a DropDataBean: typeId and
                                        // parentId are copied onto the bean, and id and name go
                                        // into a new ActivityEnrollItemDetail set as its detail,
                                        // the object the pickers show and return.
                                        for (DropDataBeanItem beanItem : baseCodeListResultList.getList()) {
                                            dropDataBean = new DropDataBean();
                                            ActivityEnrollItemDetail activityEnrollItemDetail = new ActivityEnrollItemDetail();
                                            dropDataBean.setTypeId(beanItem.getTypeId());
                                            dropDataBean.setParentId(beanItem.getParentId());
                                            activityEnrollItemDetail.setId(beanItem.getId());
                                            activityEnrollItemDetail.setName(beanItem.getName());
                                            dropDataBean.setDetail(activityEnrollItemDetail);
                                            dropDataBeans.add(dropDataBean);
                                        }
                                        baseCodeListResult.setList(dropDataBeans);
                                    }
                                    // This loop skips each entry with no type id, so only
                                    // entries with one reach majorTypeVals. Results are
                                    // appended to majorTypeVals, which is filled once per
                                    // onCreate.
                                    for (DropDataBean majorBean : baseCodeListResult.getList()) {
                                        if (majorBean == null || majorBean.getTypeId() == null) {
                                            continue;
                                        }
                                        majorTypeVals.add(majorBean.getDetail());
                                    }
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error only ErrorHandler reacts; majorTypeVals
                        // stays as it was, empty on the first load.
                        ErrorHandler.showError(error, AtyReportOnlineInputGroupRelatives.this);
                    }
                });
        // Queues the request under TAG; it runs asynchronously and its listener fires later.
        app.addRequest(jsonRequest, TAG);
    }

    @Override
    public void onClick(View v) {
        // Both the back button and the previous-page button call upBack, so they behave the same.
        // The three relation rows all pass the shared majorTypeVals and differ only in which row's
        // id and text their dialog sets.
        switch (v.getId()) {
        case R.id.btn_back:
            upBack();
            break;
        case R.id.bt_next_page02:
            nextPage();
            break;
        case R.id.group_relatives0:// 第一个近亲属关系
            showDialog(majorTypeVals);
            break;
        case R.id.group_relatives1:// 第二个近亲属关系
            showDialog1(majorTypeVals);
            break;
        case R.id.group_relatives2:// 第三个近亲属关系
            showDialog2(majorTypeVals);
            break;
        case R.id.bt_up_page01:
            upBack();
            break;
        }
    }

    /**
     * 显示选择近亲属关系dialog
     * 
     * @param obj
     */
    public void showDialog(Object obj) {
        // Unchecked cast of the shared list; this local shadows the field but refers to the same
        // list object.
        final List<ActivityEnrollItemDetail> majorTypeVals = (List<ActivityEnrollItemDetail>) obj;
        // A new dialog is built over the same list on each click.
        LeaveSimpleDialog leaveDialog = new LeaveSimpleDialog(AtyReportOnlineInputGroupRelatives.this,(List) majorTypeVals);
        leaveDialog.setItemSelectedListener(new LeaveSimpleDialog.OnLeaveItemSelectedListener() {
            @Override
            public void onItemSelected(Object object) {
                // A selection that is not an ActivityEnrollItemDetail is ignored, leaving the
                // row's id and text as they were.
                if (object instanceof ActivityEnrollItemDetail) {
                    ActivityEnrollItemDetail activityEnrollItemDetail = (ActivityEnrollItemDetail) object;
                    // Id and display name are set together, so nextPage and upBack always send a
                    // matching pair for this row.
                    relation_id0 = activityEnrollItemDetail.getId();
                    group_relatives0.setText(activityEnrollItemDetail.getName());
                }
            }
        });
        if (!leaveDialog.isShowing()) {
            leaveDialog.show();
        }
    }

    /**
     * Same as showDialog, but the chosen item sets relation_id1 and the text of the second
     * relation row.
     */
    public void showDialog1(Object obj) {
        final List<ActivityEnrollItemDetail> majorTypeVals = (List<ActivityEnrollItemDetail>) obj;
        LeaveSimpleDialog leaveDialog = new LeaveSimpleDialog(AtyReportOnlineInputGroupRelatives.this,(List) majorTypeVals);
        leaveDialog.setItemSelectedListener(new LeaveSimpleDialog.OnLeaveItemSelectedListener() {
            @Override
            public void onItemSelected(Object object) {
                if (object instanceof ActivityEnrollItemDetail) {
                    ActivityEnrollItemDetail activityEnrollItemDetail = (ActivityEnrollItemDetail) object;
                    relation_id1 = activityEnrollItemDetail.getId();
         
                    group_relatives1.setText(activityEnrollItemDetail.getName());
                }
            }
        });
        if (!leaveDialog.isShowing()) {
            leaveDialog.show();
        }
    }

    /**
     * Same as showDialog, but the chosen item sets relation_id2 and the text of the third relation
     * row.
     */
    public void showDialog2(Object obj) {
        final List<ActivityEnrollItemDetail> majorTypeVals = (List<ActivityEnrollItemDetail>) obj;
        LeaveSimpleDialog leaveDialog = new LeaveSimpleDialog(AtyReportOnlineInputGroupRelatives.this,(List) majorTypeVals);
        leaveDialog.setItemSelectedListener(new LeaveSimpleDialog.OnLeaveItemSelectedListener() {
            @Override
            public void onItemSelected(Object object) {
                if (object instanceof ActivityEnrollItemDetail) {
                    ActivityEnrollItemDetail activityEnrollItemDetail = (ActivityEnrollItemDetail) object;
                    relation_id2 = activityEnrollItemDetail.getId();
                    group_relatives2.setText(activityEnrollItemDetail.getName());
                }
            }
        });
        if (!leaveDialog.isShowing()) {
            leaveDialog.show();
        }
    }
    /**
     * Reacts only to loss of focus, and does so on every loss, so each time the user leaves the
     * field a lookup is sent, even when the text has not changed.
     */
    private class Account0FocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                getEmpName("0");
            }
        }
    }
    /**
     * Row 1 version of Account0FocusListener.
     */
    private class Account1FocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                getEmpName("1");
            }
        }
    }
    /**
     * Row 2 version of Account0FocusListener.
     */
    private class Account2FocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                getEmpName("2");
            }
        }
    }
  /**
   * The flag "0", "1" or "2" picks which account field is read and which name field the reply
   * fills; any other flag leaves tel as the initial literal and sets no field.
   */
  private void getEmpName(final String flag) {
      String tel="";
      if(flag.equals("0")){
         tel=group_relatives_account0.getText().toString();
      }else if(flag.equals("1")){
          tel=group_relatives_account1.getText().toString();
      }else if(flag.equals("2")){
          tel=group_relatives_account2.getText().toString();
      }
      
      JSONObject json = new JSONObject();
      JSONObject jj = new JSONObject();
      try {
          // The account text is sent as typed in "EmpNo", under Func "Register-GetEmpName",
          // encrypted the same way as in initDate.
          json.put("Func", "Register-GetEmpName");
          json.put("EmpNo", tel);
          jj = AppUtils.encryptJson(json);
      } catch (JSONException e) {
          e.printStackTrace();
      }

      JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST, ApiUrls.apiV103Url, jj,
              new Response.Listener<JSONObject>() {
                  @Override
                  public void onResponse(JSONObject response) {
                      handleEmpNameResponse(response);
                  }

                  // flag is captured as final, so a reply that arrives after focus has moved on
                  // still fills the row that asked. A name typed by the user in that row is
                  // overwritten when an isOk "1" reply arrives.
                  public void handleEmpNameResponse(JSONObject json) {
                      CommonResult commonResult = ResponseParser3.fromJson(json).parseCommonResultDirect();
                      if (commonResult != null) {
                          // An isOk of "0" shows the server message as a toast and leaves the name
                          // field untouched; values other than "0" and "1" are ignored.
                          if (commonResult.getIsOk().equals("0")) {
                              ToastUtil.show(AtyReportOnlineInputGroupRelatives.this, commonResult.getMsg());
                          } else if (commonResult.getIsOk().equals("1")) {
                              if(flag.equals("0")){
                                  group_relatives_name0.setText(commonResult.getEmpName());
                              }else if(flag.equals("1")){
                                  group_relatives_name1.setText(commonResult.getEmpName());
                              }else if(flag.equals("2")){
                                  group_relatives_name2.setText(commonResult.getEmpName());
                              }
                          }
                      }
                  }
              }, new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError error) {
                      ErrorHandler.showError(error, AtyReportOnlineInputGroupRelatives.this);
                  }
              });
      app.addRequest(jsonRequest, TAG);

  }
    
    /**
     * The system back key goes through upBack, so this page's values are returned with result 2
     * instead of the activity just closing.
     */
    @Override
    public void onBackPressed() {
        upBack();
    }

    /**
     * Copies the earlier pages' extras from intent into bundle unchanged, adds this page's twelve
     * values (account, name, relation text and relation id for each of three rows), then starts
     * the social security or the work info page depending on isTyUser.
     */
    private void nextPage() {
        bundle.putString("IDCARD", intent.getStringExtra("IDCARD"));
        bundle.putString("base_name", intent.getStringExtra("base_name"));
        bundle.putString("base_account", intent.getStringExtra("base_account"));
        bundle.putString("base_education_background", intent.getStringExtra("base_education_background"));
        bundle.putString("base_education_background_id", intent.getStringExtra("base_education_background_id"));
        bundle.putString("base_education_school", intent.getStringExtra("base_education_school"));
        bundle.putString("base_education_time", intent.getStringExtra("base_education_time"));
        bundle.putString("base_education_professional", intent.getStringExtra("base_education_professional"));
        bundle.putString("base_phone_number", intent.getStringExtra("base_phone_number"));
        bundle.putString("base_marital_status", intent.getStringExtra("base_marital_status"));
        bundle.putString("base_marital_status_id", intent.getStringExtra("base_marital_status_id"));
        bundle.putString("base_spouse_name", intent.getStringExtra("base_spouse_name"));
        bundle.putString("base_spouse_ID", intent.getStringExtra("base_spouse_ID"));
        bundle.putString("base_emergency_name", intent.getStringExtra("base_emergency_name"));
        bundle.putString("base_emergency_ralation", intent.getStringExtra("base_emergency_ralation"));
        bundle.putString("base_emergency_ralation_id", intent.getStringExtra("base_emergency_ralation_id"));
        bundle.putString("base_emergency_phonenumber", intent.getStringExtra("base_emergency_phonenumber"));
        bundle.putString("base_qq_number", intent.getStringExtra("base_qq_number"));
        bundle.putString("base_weixin_number", intent.getStringExtra("base_weixin_number"));
        bundle.putString("isTyUser", intent.getStringExtra("isTyUser"));
        bundle.putString("isZzUser", intent.getStringExtra("isZzUser"));
        bundle.putString("tip_url", intent.getStringExtra("tip_url"));
        bundle.putString("caseType", intent.getStringExtra("caseType"));
        bundle.putString("flag", intent.getStringExtra("flag"));
        bundle.putString("webURL_Card", intent.getStringExtra("webURL_Card"));
        bundle.putString("onecall", intent.getStringExtra("onecall"));
        bundle.putString("onecall_id", intent.getStringExtra("onecall_id"));
        bundle.putString("onename", intent.getStringExtra("onename"));
        bundle.putString("onephone", intent.getStringExtra("onephone"));
        bundle.putString("twocall", intent.getStringExtra("twocall"));
        bundle.putString("twocall_id", intent.getStringExtra("twocall_id"));
        bundle.putString("twoname", intent.getStringExtra("twoname"));
        bundle.putString("twophone", intent.getStringExtra("twophone"));
        // The majorBeans object from an earlier page is passed through as it came.
        bundle.putSerializable("majorBeans",intent.getSerializableExtra("majorBeans"));
        bundle.putString("relativesAccount0", group_relatives_account0.getText().toString());
        bundle.putString("relativesName0", group_relatives_name0.getText().toString());
        bundle.putString("relatives0", group_relatives0.getText().toString());
        // relation_id0 to relation_id2 are set by a choice in the relation dialog on this
        // screen, or restored by initView from relatives_id0 to relatives_id2 together with the
        // shown text relatives0 to relatives2.
        bundle.putString("relatives_id0", relation_id0);
        bundle.putString("relativesAccount1", group_relatives_account1.getText().toString());
        bundle.putString("relativesName1", group_relatives_name1.getText().toString());
        bundle.putString("relatives1", group_relatives1.getText().toString());
        bundle.putString("relatives_id1", relation_id1);
        bundle.putString("relativesAccount2", group_relatives_account2.getText().toString());
        bundle.putString("relativesName2", group_relatives_name2.getText().toString());
        bundle.putString("relatives2", group_relatives2.getText().toString());
        bundle.putString("relatives_id2", relation_id2);
        // isTyUser must be present, since equals is called on it; address and type are forwarded
        // only when it is "1".
        if(intent.getStringExtra("isTyUser").equals("1")){
            bundle.putString("address", intent.getStringExtra("address"));
            bundle.putString("type", intent.getStringExtra("type"));
        }
        // These report keys are read from intent. After the next page returns with result 3,
        // onActivityResult has written its values into intent, so opening it again restores what
        // the user entered there.
        bundle.putString("report_company_name", intent.getStringExtra("report_company_name"));
        bundle.putString("report_position", intent.getStringExtra("report_position"));
        bundle.putString("report_work_address", intent.getStringExtra("report_work_address"));
        bundle.putString("et_start_date", intent.getStringExtra("et_start_date"));
        bundle.putString("et_end_date", intent.getStringExtra("et_end_date"));
        bundle.putString("report_leave_reason", intent.getStringExtra("report_leave_reason"));
        bundle.putString("report_leave_reason_id", intent.getStringExtra("report_leave_reason_id"));
        // An isTyUser of "1" leads to AtyReportOnlineInputSocialSecurity; any other value leads to
        // AtyReportOnlineInputWorkInfo.
        if(intent.getStringExtra("isTyUser").equals("1")){
            intent = new Intent(AtyReportOnlineInputGroupRelatives.this, AtyReportOnlineInputSocialSecurity.class);
        }else{
            intent = new Intent(AtyReportOnlineInputGroupRelatives.this, AtyReportOnlineInputWorkInfo.class);
        }
        
        intent.putExtras(bundle);
        // Request code 3 is the one onActivityResult handles.
        startActivityForResult(intent, 3);
    }

    /**
     * Puts this page's twelve values onto intent and finishes with result 2, so the previous page
     * can restore them the next time it opens this one. If nextPage ran earlier, intent is the
     * object built for the next page, so the bundle's keys travel along too.
     */
    private void upBack() {
        intent.putExtra("relativesAccount0", group_relatives_account0.getText().toString());
        intent.putExtra("relativesName0", group_relatives_name0.getText().toString());
        intent.putExtra("relatives0", group_relatives0.getText().toString());
        intent.putExtra("relatives_id0", relation_id0);
        intent.putExtra("relativesAccount1", group_relatives_account1.getText().toString());
        intent.putExtra("relativesName1", group_relatives_name1.getText().toString());
        intent.putExtra("relatives1", group_relatives1.getText().toString());
        intent.putExtra("relatives_id1", relation_id1);
        intent.putExtra("relativesAccount2", group_relatives_account2.getText().toString());
        intent.putExtra("relativesName2", group_relatives_name2.getText().toString());
        intent.putExtra("relatives2", group_relatives2.getText().toString());
        intent.putExtra("relatives_id2", relation_id2);
        setResult(2, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3, the one nextPage uses, is handled; other codes do nothing beyond
        // the superclass call.
        switch (requestCode) {
        // 下一页返回
        case 3:
            switch (resultCode) {
            // A result of 103 from the next page closes this screen too and reports 102 upward, so
            // the chain unwinds one page at a time: 103 from the next page becomes 102 here.
            case 103:
                setResult(102);
                finish();
                break;
            // A result of 3 means the next page sent its fields back. They are copied into intent
            // so the following nextPage forwards them: for example, a report_company_name entered
            // there reappears when that page is opened again.
            case 3:
                 // bundle now holds the returned extras, and a later nextPage adds its keys onto
                 // this bundle.
                 bundle = data.getExtras();
                // Reads isTyUser from intent, which at this point is the intent built by nextPage,
                // so it holds the value forwarded there.
                if(intent.getStringExtra("isTyUser").equals("1")){
                    intent.putExtra("address", bundle.getString("address"));
                    intent.putExtra("type", bundle.getString("type"));
                }
                intent.putExtra("report_company_name",  bundle.getString("report_company_name"));
                intent.putExtra("report_position",  bundle.getString("report_position"));
                intent.putExtra("report_work_address",  bundle.getString("report_work_address"));
                intent.putExtra("et_start_date",  bundle.getString("et_start_date"));
                intent.putExtra("et_end_date",  bundle.getString("et_end_date"));
                intent.putExtra("report_leave_reason",  bundle.getString("report_leave_reason"));
                intent.putExtra("report_leave_reason_id",  bundle.getString("report_leave_reason_id"));
                break;
            default:
                break;
            }
            break;
        }
    }
}
