/*
 * An agent-side form for enrolling a job seeker into an order. It loads the order's factory and
 * expected arrival window, reads ID card fields from photos of both sides of the card, and derives
 * birthday and sex from the ID number. The agent then picks a department distribution type and a
 * three-level chain of dispatching company, return-fee model and return-fee rule before
 * submitting. Photos go from the camera screen through Luban compression into a background upload
 * to a recognition service, and the result fills the ID fields that start out locked. The ID
 * number, the issuing authority and factoryId drive two lookups whose results are cached in
 * fields. Each upstream change clears the selections below it, and a successful submission resets
 * the whole form to its locked starting state.
 */
package com.zentaria.irecruit.agent.aty;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.agent.bean.DistributeType;
import com.zentaria.irecruit.agent.bean.DistributeTypeItem;
import com.zentaria.irecruit.agent.bean.FactoryAndDate;
import com.zentaria.irecruit.agent.bean.GetCompanyRule;
import com.zentaria.irecruit.agent.bean.IDContentBackResult;
import com.zentaria.irecruit.agent.bean.IDContentFrontResult;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.idcustomcamera.CameraActivity;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtils;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.utils.ToastUtil;
import com.zentaria.irecruit.view.InternalRecommendBookDialog;
import com.zentaria.irecruit.view.LeaveSimpleDialog;
import com.zentaria.irecruit.view.dialog.BaseDialogFragment;
import com.zentaria.irecruit.view.dialog.DatePickerDialog;
import com.zentaria.irecruit.view.dialog.DialogActionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Handles every click and the pledge checkbox itself, using view ids to route them. It keeps the
 * whole form state in fields that the Volley callbacks, the OCR thread's UI posts and the dialog
 * listeners all read and write, so these must stay on the main thread.
 */
public class AtyAgentHelpHeEnrollNew extends AtyBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Tags every Volley request this screen queues through app.addRequest, so they can be found by
     * this name in the shared queue.
     */
    private static final String TAG = AtyAgentHelpHeEnrollNew.class.getSimpleName();
    private Context context;
    private Button btn_back;
    private EditText et_name;
    private EditText et_id_num;
    private EditText et_licence_issuing_authority;
    private TextView tv_dispatching_company;
    private TextView tv_return_fee_model;
    private TextView tv_return_fee_rule;
    private EditText ed_want_factory;
    private TextView tv_six_boy;
    private TextView tv_birthday;
    private TextView pre_interview_date;
    private ImageView iv_id_front;
    private ImageView iv_id_back;
    private TextView period_of_validity_start;
    private TextView period_of_validity_end;
    private TextView tv_ds;
    private Button btn_help_ta_apply;
    private EditText ed_phone;
    private CheckBox ck_book;
    /**
     * Intent extra "NeedDevice". Only the exact value "Y" prefills the pre-interview date from
     * exceptDate, both after loading and after a successful submit.
     */
    private String isNeedDevice;

    private String orderId = "";
    private String jobId = "";
    /**
     * Set just before the camera opens, to "front" or "back". It is read later in the compression
     * callback to decide which image view, hints and OCR image type apply, so it must be set
     * before the photo comes back.
     */
    private String idType;
    /**
     * Arrival window from Agent-GetExpectDate, split on '-' into a start part and an end part by
     * showDateDialot and by the prefill code. It stays "" until the response arrives.
     */
    private String exceptDate = "";
    private String factory = "";
    /**
     * Factory id from the expected-date response. It is needed by getType (which runs only once
     * this is non-empty), by getCompanyRule as SiteId, and by the submit payload. An empty value
     * blocks submission in checkEmpty.
     */
    private String factoryId = "";

    /**
     * Option lists shown in the selection dialogs. The three company-related lists are rebuilt
     * from getCompanyRule on every click or selection, and all four are nulled after a successful
     * submit.
     */
    private List<DistributeTypeItem> listType = new ArrayList();
    private List<DistributeTypeItem> listDispatchingCompany = new ArrayList();
    private List<DistributeTypeItem> listReturnFeeModel = new ArrayList();
    private List<DistributeTypeItem> listReturnFeeRule = new ArrayList();
    /**
     * Cached tree from Agent-GetCompanyRule: companies, each with return-fee models, each with
     * rule details. It is null before the first successful response, after an isOk "0" reply, and
     * after submit.
     */
    private GetCompanyRule getCompanyRule;
    /**
     * Ids of the chosen company, model and rule, each "" when nothing is chosen. A model is
     * matched only within the chosen company, and a rule only within the chosen model, so clearing
     * an upstream id also empties the lists below it.
     */
    private String dispatchingCompanyId = "";
    private String returnFeeModelId = "";
    private String returnFeeRuleId = "";
    // false in AtyAgentHelpHeEnrollWithoutCompany: no company rule is asked or required.
    protected boolean withCompany = true;
    private TextView title;
    private EditText registered_place;
    /**
     * Tells the shared date-picker listener which field gets the picked date: "1" pre-interview
     * date, "2" validity start, "3" validity end. It is set in onClick before showDateDialot runs.
     */
    private String mdateSelect = "";
    /**
     * Value (not display text) of the chosen department distribution type, sent as Wantdept. It
     * stays null until set, and checkEmpty calls replaceAll on it.
     */
    private String tv_ds_str;
    private ProgressDialog progressDialog;
    /**
     * Nation read from the front-side OCR result. No view shows it; it is kept only so the submit
     * payload can send it, and it is cleared whenever a new front photo is processed.
     */
    private String nation = "";

    /**
     * initView must run before initData, because the expected-date response writes into
     * ed_want_factory and pre_interview_date.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_agent_help_he_enroll_new);
        context = this;
        app = App.getInstance();
        app.addActivity(this);
        orderId = getIntent().getStringExtra("ORDER_ID");
        jobId = getIntent().getStringExtra("JOB_ID");
        isNeedDevice = getIntent().getStringExtra("NeedDevice");
        initView();
        initData();
    }

    /**
     * Binds the views and wires listeners. The four ID text fields start non-editable and the
     * validity dates start non-clickable; they unlock only after the matching card side has been
     * photographed.
     */
    private void initView() {
        title = findViewById(R.id.title);
        btn_back = findViewById(R.id.btn_back);
        btn_help_ta_apply = findViewById(R.id.btn_help_ta_apply);
        iv_id_front = findViewById(R.id.iv_id_front);
        iv_id_back = findViewById(R.id.iv_id_back);
        ed_want_factory = findViewById(R.id.ed_want_factory);
        pre_interview_date = findViewById(R.id.pre_interview_date);
        period_of_validity_start = findViewById(R.id.period_of_validity_start);
        period_of_validity_end = findViewById(R.id.period_of_validity_end);
        ed_phone = findViewById(R.id.ed_phone);
        tv_ds = findViewById(R.id.tv_ds);
        et_name = findViewById(R.id.et_name);
        et_id_num = findViewById(R.id.et_id_num);
        et_licence_issuing_authority = findViewById(R.id.et_licence_issuing_authority);
        tv_six_boy = findViewById(R.id.tv_six_boy);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_dispatching_company = findViewById(R.id.tv_dispatching_company);
        tv_return_fee_model = findViewById(R.id.tv_return_fee_model);
        tv_return_fee_rule = findViewById(R.id.tv_return_fee_rule);
        ck_book = findViewById(R.id.ck_book);
        registered_place = findViewById(R.id.registered_place);

        ck_book.setOnCheckedChangeListener(this);
        btn_back.setOnClickListener(this);
        iv_id_front.setOnClickListener(this);
        iv_id_back.setOnClickListener(this);
        tv_ds.setOnClickListener(this);
        pre_interview_date.setOnClickListener(this);
        period_of_validity_start.setOnClickListener(this);
        period_of_validity_end.setOnClickListener(this);
        tv_dispatching_company.setOnClickListener(this);
        tv_return_fee_model.setOnClickListener(this);
        tv_return_fee_rule.setOnClickListener(this);
        btn_help_ta_apply.setOnClickListener(this);
        period_of_validity_start.setClickable(false);
        period_of_validity_end.setClickable(false);

        // These stay locked until a front or back photo is decoded in onActivityResult, so the
        // agent cannot type ID data before a photo exists.
        setCanNotEditNoClick(et_name);
        setCanNotEditNoClick(et_id_num);
        setCanNotEditNoClick(et_licence_issuing_authority);
        setCanNotEditNoClick(registered_place);

        // Reacts to every edit of the ID number, including text set by OCR. Only an 18-character
        // value is treated as complete.
        et_id_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any length other than 18 clears the derived birthday and sex, the department
                // choice and the whole company/model/rule chain, so nothing left over from an
                // older number can be submitted.
                if ("".equals(s.toString()) || s.toString().length() != 18) {
                    tv_birthday.setText("");
                    tv_six_boy.setText("");
                    tv_ds.setText("");
                    tv_ds_str = "";
                    tv_dispatching_company.setText("");
                    dispatchingCompanyId = "";
                    tv_return_fee_model.setText("");
                    returnFeeModelId = "";
                    tv_return_fee_rule.setText("");
                    returnFeeRuleId = "";
                } else {
                    // Derives birthday and sex, which also calls getType when factoryId is known.
                    // The company rules are fetched only once the issuing authority is filled,
                    // since the request needs both values.
                    showSexAndBirthday(s.toString());
                    if (!"".equals(et_licence_issuing_authority.getText().toString().trim())) {
                        getCompanyRule(s.toString(), et_licence_issuing_authority.getText().toString().trim(), factoryId);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The company rules are refreshed only when the authority field loses focus, not on each
        // keystroke. An empty authority clears the company chain instead of sending a request.
        et_licence_issuing_authority.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (!"".equals(et_licence_issuing_authority.getText().toString())) {
                        getCompanyRule(et_id_num.getText().toString().trim(), et_licence_issuing_authority.getText().toString(), factoryId);
                    } else {
                        tv_dispatching_company.setText("");
                        dispatchingCompanyId = "";
                        tv_return_fee_model.setText("");
                        returnFeeModelId = "";
                        tv_return_fee_rule.setText("");
                        returnFeeRuleId = "";
                    }
                }
            }
        });
        title.setText("添加报名信息");
    }

    private void initData() {
        getAwardsAndDate(orderId, jobId);
    }

    /**
     * Checking the box opens the pledge dialog. Unchecking does nothing, and checkEmpty only reads
     * the checked state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            new InternalRecommendBookDialog(this, InternalRecommendBookDialog.TYPE_RECOMMEND_3).show();
        }
    }

    /**
     * Asks the server for the order's expected date and factory. The progress dialog shown here is
     * dismissed on both success and error. A null parse result leaves exceptDate, factory and
     * factoryId at their "" defaults.
     */
    private void getAwardsAndDate(String orderId, String jobId) {
        showProgressDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("Func", "Agent-GetExpectDate");
            params.put("OrderId", orderId);
            params.put("JobId", jobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The plain params are wrapped by AppUtils.encryptJson, and the result becomes the POST
        // body sent to apiV103Url. The other requests on this screen follow the same pattern.
        JSONObject data = AppUtils.encryptJson(params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                FactoryAndDate factoryAndDate = ResponseParser3.fromJson(response).parseFactoryAndDate();
                if (factoryAndDate != null) {
                    exceptDate = factoryAndDate.getExceptDate();
                    factory = factoryAndDate.getMsg();
                    factoryId = factoryAndDate.getFactoryId();
                    ed_want_factory.setText(factory);
                    // Prefill takes the text before the last '-' in exceptDate, which is the same
                    // start bound that showDateDialot uses for mode "1".
                    if (TextUtils.equals(isNeedDevice, "Y")) {
                        pre_interview_date.setText(exceptDate.substring(0, exceptDate.lastIndexOf("-")));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ErrorHandler.showError(error, context);
                ToastUtil.show(context, context.getResources().getString(R.string.server_error));// 服务器异常

            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Routes taps by view id. Each selection case rebuilds its option list from getCompanyRule at
     * tap time, and shows the dialog only when the list is non-empty, so a tap with no data does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_interview_date:
                // mdateSelect must be set before the picker opens, because the confirm callback
                // relies on it alone to know which field to fill.
                mdateSelect = "1";
                showDateDialot("1");
                break;
            case R.id.iv_id_back:
                idType = "back";
                takePhoto(2);
                break;
            case R.id.iv_id_front:
                idType = "front";
                takePhoto(1);
                break;
            case R.id.tv_ds:
                // listType is null after an isOk "0" reply or a submit. tv_ds may also be set
                // non-clickable by getType, in which case this case is never reached.
                if (listType != null && listType.size() > 0) {
                    showDialog(listType, DialogShowType.DEPARTMENT);
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.period_of_validity_start:
                mdateSelect = "2";
                showDateDialot("2");
                break;
            case R.id.period_of_validity_end:
                mdateSelect = "3";
                showDateDialot("3");
                break;
            case R.id.tv_dispatching_company:
                // Lists every company in the cached rules. Picking one through showDialog resets
                // and re-derives the model and rule choices.
                listDispatchingCompany = new ArrayList<>();
                if (getCompanyRule != null && getCompanyRule.getList().size() > 0) {
                    for (int i = 0; i < getCompanyRule.getList().size(); i++) {
                        DistributeTypeItem distributeTypeItem = new DistributeTypeItem();
                        distributeTypeItem.setTypeDesc(getCompanyRule.getList().get(i).getCompanyName());
                        distributeTypeItem.setTypeValue(getCompanyRule.getList().get(i).getCompanyId());
                        listDispatchingCompany.add(distributeTypeItem);
                    }
                }
                if (listDispatchingCompany != null && listDispatchingCompany.size() > 0) {
                    showDialog(listDispatchingCompany, DialogShowType.COMPANY);
                }
                break;
            case R.id.tv_return_fee_model:
                // Keeps only the models under the company whose id equals dispatchingCompanyId.
                // With no company chosen, the id is "" and no model is normally listed.
                listReturnFeeModel = new ArrayList<>();
                if (getCompanyRule != null && getCompanyRule.getList().size() > 0) {
                    for (int i = 0; i < getCompanyRule.getList().size(); i++) {
                        if (dispatchingCompanyId.equals(getCompanyRule.getList().get(i).getCompanyId())) {
                            for (int j = 0; j < getCompanyRule.getList().get(i).getList().size(); j++) {
                                DistributeTypeItem distributeTypeItem = new DistributeTypeItem();
                                distributeTypeItem.setTypeDesc(getCompanyRule.getList().get(i).getList().get(j).getRuleName());
                                distributeTypeItem.setTypeValue(getCompanyRule.getList().get(i).getList().get(j).getRuleId());
                                listReturnFeeModel.add(distributeTypeItem);
                            }
                        }
                    }
                }
                if (listReturnFeeModel != null && listReturnFeeModel.size() > 0) {
                    showDialog(listReturnFeeModel, DialogShowType.MODEL);
                }
                break;
            case R.id.tv_return_fee_rule:
                // Two-level filter: first the chosen company, then the chosen model inside it.
                // Only that model's rule details become options.
                listReturnFeeRule = new ArrayList<>();
                if (getCompanyRule != null && getCompanyRule.getList().size() > 0) {
                    for (int i = 0; i < getCompanyRule.getList().size(); i++) {
                        if (dispatchingCompanyId.equals(getCompanyRule.getList().get(i).getCompanyId())) {
                            for (int j = 0; j < getCompanyRule.getList().get(i).getList().size(); j++) {
                                if (returnFeeModelId.equals(getCompanyRule.getList().get(i).getList().get(j).getRuleId())) {
                                    for (int k = 0; k < getCompanyRule.getList().get(i).getList().get(j).getList().size(); k++) {
                                        DistributeTypeItem distributeTypeItem = new DistributeTypeItem();
                                        distributeTypeItem.setTypeDesc(getCompanyRule.getList().get(i).getList().get(j).getList().get(k).getRuleDesc());
                                        distributeTypeItem.setTypeValue(getCompanyRule.getList().get(i).getList().get(j).getList().get(k).getRuleDetailId());
                                        listReturnFeeRule.add(distributeTypeItem);
                                    }
                                }
                            }
                        }
                    }
                }
                if (listReturnFeeRule != null && listReturnFeeRule.size() > 0) {
                    showDialog(listReturnFeeRule, DialogShowType.RULE);
                }
                break;
            case R.id.btn_help_ta_apply:
                // Submission starts only after every check in checkEmpty passes. checkEmpty shows
                // its own toast for the first field that fails.
                if (checkEmpty()) {
                    InsApplyByAgentApp();
                }
                break;
        }
    }

    /**
     * The storage permission request is fired without waiting for its answer. The camera opens
     * only if camera permission is already granted at the moment of the tap; otherwise this call
     * only requests it.
     */
    private void takePhoto(int type) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        int per = ContextCompat.checkSelfPermission(AtyAgentHelpHeEnrollNew.this, Manifest.permission.CAMERA);
        if (per != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AtyAgentHelpHeEnrollNew.this, new String[]{Manifest.permission.CAMERA}, 18);
        } else {
            CameraActivity.navToCamera(AtyAgentHelpHeEnrollNew.this, type);
        }
    }

    /**
     * -1 is Activity.RESULT_OK, so cancelled or failed results are ignored. Only request code 19
     * is handled, and its "result" extra must carry a non-empty file path.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode != -1) {
            return;
        }
        if (data == null) return;
        switch (requestCode) {
            case 19:
                String filePath = data.getStringExtra("result");
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                // Compresses the captured image off the main thread before it is decoded and
                // uploaded. ignoreBy(100) sets Luban's size threshold below which a file is left
                // as is. Compression errors are swallowed, which leaves the form unchanged.
                Luban.with(AtyAgentHelpHeEnrollNew.this)
                        .load(new File(filePath))
                        .ignoreBy(100)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // The compressed file is decoded once. The same bitmap is shown in
                                // the image view and Base64-encoded as jpg for the OCR upload.
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                try {
                                    String string = AppUtils.bitmapToBase64(bitmap, "jpg");
                                    String imgType = "";
                                    // A front photo unlocks name, ID number and address and sends
                                    // image type "2". A back photo unlocks the issuing authority
                                    // and both validity dates and sends image type "3". Any other
                                    // idType leaves imgType "", and saveBitmap then clears nothing
                                    // while its upload parses nothing.
                                    if ("front".equals(idType)) {
                                        iv_id_front.setImageBitmap(bitmap);
                                        imgType = "2";
                                        et_name.setHint("请输入求职者姓名");
                                        et_id_num.setHint("请输入求职者身份证");
                                        registered_place.setHint("请输入户籍地址");
                                        setCanEdit(et_name);
                                        setCanEdit(et_id_num);
                                        setCanEdit(registered_place);
                                    } else if ("back".equals(idType)) {
                                        iv_id_back.setImageBitmap(bitmap);
                                        imgType = "3";
                                        et_licence_issuing_authority.setHint("请输入发证机关");
                                        period_of_validity_start.setHint("请选择有效期开始时间");
                                        period_of_validity_end.setHint("请选择有效期结束时间");
                                        period_of_validity_start.setVisibility(View.VISIBLE);
                                        period_of_validity_end.setVisibility(View.VISIBLE);
                                        setCanEdit(et_licence_issuing_authority);
                                        period_of_validity_start.setClickable(true);
                                        period_of_validity_end.setClickable(true);
                                    }
                                    saveBitmap(imgType, string);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).launch();
                break;
        }
    }

    /**
     * Uploads the Base64 image for recognition and fills the form from the result. The fields for
     * the given side are cleared first, so an old card's values cannot mix with the new photo's
     * values if recognition fails.
     */
    private void saveBitmap(final String imgType, final String string) {
        if ("2".equals(imgType)) {
            et_name.setText("");
            et_id_num.setText("");
            registered_place.setText("");
            nation = "";
        } else if ("3".equals(imgType)) {
            et_licence_issuing_authority.setText("");
            period_of_validity_start.setText("");
            period_of_validity_end.setText("");
        }
        // The network call runs on a plain background thread, because Android does not allow
        // network I/O on the main thread. Every view update is posted back through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // Form-encoded body. Every value goes through URLEncoder, so the body is pure
                    // ASCII, and data.length() therefore equals the byte count sent as
                    // Content-Length.
                    String data = "img_base64=" + URLEncoder.encode(string, "utf-8")
                            + "&compress=" + URLEncoder.encode("1600", "utf-8")
                            + "&img_type=" + URLEncoder.encode(imgType, "utf-8")
                            + "&file=" + URLEncoder.encode("", "utf-8");
                    URL url = new URL(ApiUrls.host("http://ocr.service.example:8060/api/lr/"));
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Content-Length", data.length() + "");
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    try {
                        os.write(data.getBytes());
                    } finally {
                        os.close();
                    }
                    // Only HTTP 200 is parsed. Other codes, and any exception including a JSON
                    // parse failure, leave the freshly cleared fields empty, with only a stack
                    // trace printed.
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {
                        InputStream inputStream = conn.getInputStream();
                        String json = readStreamToString(inputStream);
                        // The branch chooses the result class to match the image type sent. "2"
                        // parses the front-side fields and "3" parses the back-side ones.
                        if ("2".equals(imgType)) {
                            final IDContentFrontResult idContentFrontResult = JSON.parseObject(json, IDContentFrontResult.class);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Appending "" turns a null OCR value into the text "null"
                                    // instead of throwing, so a missing field shows up as that
                                    // literal word.
                                    et_name.setText(idContentFrontResult.getLr_result().getName() + "");
                                    et_id_num.setText(idContentFrontResult.getLr_result().getNumber() + "");
                                    registered_place.setText(idContentFrontResult.getLr_result().getAddress() + "");
                                    nation = idContentFrontResult.getLr_result().getNation() + "";
                                    // Spaces are stripped before the number is used to derive
                                    // birthday and sex. The setText just above has already fired
                                    // the text watcher with the raw text.
                                    String num = et_id_num.getText().toString().replaceAll(" ", "");
                                    showSexAndBirthday(num);
                                }
                            });
                        } else if ("3".equals(imgType)) {
                            final IDContentBackResult idContentBackResult = JSON.parseObject(json, IDContentBackResult.class);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    et_licence_issuing_authority.setText(idContentBackResult.getLr_result().getAuthority() + "");
                                    String duration_of_validity_begin = idContentBackResult.getLr_result().getDuration_of_validity_begin();
                                    String duration_of_validity_end = idContentBackResult.getLr_result().getDuration_of_validity_end();
                                    // Dots are turned into slashes, so a value such as
                                    // "yyyy.MM.dd" becomes "yyyy/MM/dd", the same separator the
                                    // date picker writes. Null or empty values skip the
                                    // replacement.
                                    if (duration_of_validity_begin != null && !"".equals(duration_of_validity_begin)) {
                                        duration_of_validity_begin = duration_of_validity_begin.replaceAll("\\.", "/");
                                    }
                                    if (duration_of_validity_end != null && !"".equals(duration_of_validity_end)) {
                                        duration_of_validity_end = duration_of_validity_end.replaceAll("\\.", "/");
                                    }
                                    // A date that fails isDateStringValid is blanked rather than
                                    // shown, so the agent has to pick it by hand.
                                    if (isDateStringValid(duration_of_validity_begin)) {
                                        period_of_validity_start.setText(duration_of_validity_begin + "");
                                    } else {
                                        period_of_validity_start.setText("");
                                    }
                                    if (isDateStringValid(duration_of_validity_end)) {
                                        period_of_validity_end.setText(duration_of_validity_end + "");
                                    } else {
                                        period_of_validity_end.setText("");
                                    }
                                    // Once the authority is recognized, the company rules are
                                    // fetched with the current ID number. A focus change never
                                    // happens here, because the field was filled by code.
                                    if (!"".equals(et_licence_issuing_authority.getText().toString().trim())) {
                                        getCompanyRule(et_id_num.getText().toString().trim(), et_licence_issuing_authority.getText().toString(), factoryId);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, then decodes it
     * with the platform default charset. The input stream is closed here, and the caller does not
     * close it again.
     */
    public String readStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        while ((len = is.read(buf)) != -1) {
            bao.write(buf, 0, len);
        }
        String s = bao.toString();
        is.close();
        bao.close();
        return s;
    }

    /**
     * One ProgressDialog instance is reused. InsApplyByAgentApp replaces the field with a new
     * instance, after which this method reuses that one.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, 3);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();
    }

    /**
     * Assumes showProgressDialog ran first. Calling it while the field is still null throws
     * NullPointerException.
     */
    private void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Fetches the department distribution types for this ID number and factory. getType is reached
     * only through showSexAndBirthday with an 18-character number and a non-empty factoryId.
     */
    private void getType() {
        JSONObject params = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            params.put("Func", "Recommend-GetDistributeType");
            params.put("AccountId", App.getInstance().getUserId());
            params.put("ApplyCardId", et_id_num.getText().toString().trim());
            params.put("RecType", "51pin_a");
            params.put("Factory", factoryId);
            data = AppUtils.encryptJson(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DistributeType distributeType = ResponseParser3.fromJson(response).parseDistributeType();
                if (distributeType != null) {
                    String isOk = distributeType.getIsOk();
                    String msg = distributeType.getMsg();
                    // isOk "0" means the ID is rejected for this factory. The server message is
                    // shown, and birthday and sex are cleared, so checkEmpty blocks submission
                    // until the number changes.
                    if (isOk.equals("0")) {
                        ToastUtil.show(context, msg);
                        listType = null;
                        tv_birthday.setText("");
                        tv_six_boy.setText("");
                    } else if (isOk.equals("1")) {
                        // The option whose value equals ValueCur is preselected. If several
                        // options match, the last match wins.
                        listType = distributeType.getList();
                        if (listType != null && listType.size() > 0) {
                            for (int i = 0; i < listType.size(); i++) {
                                if (TextUtils.equals(listType.get(i).getTypeValue(), distributeType.getValueCur())) {
                                    tv_ds.setText(listType.get(i).getTypeDesc());
                                    tv_ds_str = listType.get(i).getTypeValue();
                                }
                            }
                        }
                        // IsEdit "0" locks the preselected type. Once tv_ds is not clickable, its
                        // onClick case cannot open the dialog.
                        if (TextUtils.equals(distributeType.getIsEdit(), "0")) {
                            tv_ds.setClickable(false);
                        } else {
                            tv_ds.setClickable(true);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(error, context);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Chinese resident ID layout: characters 6 to 13 are the birth year, month and day, and
     * character 16 is even for female (女) and odd for male (男). For example, a '7' at index 16
     * gives 7 % 2 = 1, which shows 男.
     */
    private void showSexAndBirthday(String idCardNo) {
        if (idCardNo.length() != 18) {
            tv_birthday.setText("");
        } else {
            if (!TextUtils.isEmpty(idCardNo) && !TextUtils.isEmpty(factoryId)) {
                getType();
            }

            // Substrings are copied without validation, so a malformed date part is shown as it
            // is.
            String year = idCardNo.substring(6, 10);
            String month = idCardNo.substring(10, 12);
            String day = idCardNo.substring(12, 14);
            tv_birthday.setText(year + "/" + month + "/" + day);

            // substring(16) then (0, 1) takes the single character at index 16. If that character
            // is not a digit, Integer.parseInt throws NumberFormatException.
            String sex = idCardNo.substring(16).substring(0, 1);
            int sex_int = Integer.parseInt(sex);
            if (sex_int % 2 == 0) {
                tv_six_boy.setText("女");
            } else {
                tv_six_boy.setText("男");
            }
        }
    }

    //弹窗
    private void showDialog(Object obj, final DialogShowType type) {
        // Every list passed in holds DistributeTypeItem, so the unchecked cast holds for all four
        // callers. The type argument only tells the selection callback which field to update.
        List<DistributeTypeItem> list = (List<DistributeTypeItem>) obj;
        LeaveSimpleDialog leaveDialog = new LeaveSimpleDialog(this, (List) list);
        leaveDialog.setItemSelectedListener(new LeaveSimpleDialog.OnLeaveItemSelectedListener() {
            @Override
            public void onItemSelected(Object entity) {
                if (entity instanceof DistributeTypeItem) {
                    DistributeTypeItem e = (DistributeTypeItem) entity;
                    if (type == DialogShowType.DEPARTMENT) {
                        tv_ds.setText(e.getTypeDesc());
                        tv_ds_str = e.getTypeValue();
                    } else if (type == DialogShowType.COMPANY) {
                        tv_dispatching_company.setText(e.getTypeDesc());
                        dispatchingCompanyId = e.getTypeValue();

                        tv_return_fee_model.setText("");
                        returnFeeModelId = "";
                        tv_return_fee_rule.setText("");
                        returnFeeRuleId = "";

                        listReturnFeeModel = new ArrayList<>();
                        if (getCompanyRule != null && getCompanyRule.getList().size() > 0) {
                            for (int i = 0; i < getCompanyRule.getList().size(); i++) {
                                if (dispatchingCompanyId.equals(getCompanyRule.getList().get(i).getCompanyId())) {
                                    for (int j = 0; j < getCompanyRule.getList().get(i).getList().size(); j++) {
                                        DistributeTypeItem distributeTypeItem = new DistributeTypeItem();
                                        distributeTypeItem.setTypeDesc(getCompanyRule.getList().get(i).getList().get(j).getRuleName());
                                        distributeTypeItem.setTypeValue(getCompanyRule.getList().get(i).getList().get(j).getRuleId());
                                        listReturnFeeModel.add(distributeTypeItem);
                                    }
                                }
                            }
                        }
                        if (listReturnFeeModel != null && listReturnFeeModel.size() == 1) {
                            tv_return_fee_model.setText(listReturnFeeModel.get(0).getTypeDesc());
                            returnFeeModelId = listReturnFeeModel.get(0).getTypeValue();
                        }
                        listReturnFeeRule = new ArrayList<>();
                        if (getCompanyRule != null && getCompanyRule.getList().size() > 0) {
                            for (int i = 0; i < getCompanyRule.getList().size(); i++) {
                                if (dispatchingCompanyId.equals(getCompanyRule.getList().get(i).getCompanyId())) {
                                    for (int j = 0; j < getCompanyRule.getList().get(i).getList().size(); j++) {
                                        if (returnFeeModelId.equals(getCompanyRule.getList().get(i).getList().get(j).getRuleId())) {
                                            for (int k = 0; k < getCompanyRule.getList().get(i).getList().get(j).getList().size(); k++) {
                                                DistributeTypeItem distributeTypeItem = new DistributeTypeItem();
                                                distributeTypeItem.setTypeDesc(getCompanyRule.getList().get(i).getList().get(j).getList().get(k).getRuleDesc());
                                                distributeTypeItem.setTypeValue(getCompanyRule.getList().get(i).getList().get(j).getList().get(k).getRuleDetailId());
                                                listReturnFeeRule.add(distributeTypeItem);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (listReturnFeeRule != null && listReturnFeeRule.size() == 1) {
                            tv_return_fee_rule.setText(listReturnFeeRule.get(0).getTypeDesc());
                            returnFeeRuleId = listReturnFeeRule.get(0).getTypeValue();
                        }
                    } else if (type == DialogShowType.MODEL) {
                        tv_return_fee_model.setText(e.getTypeDesc());
                        returnFeeModelId = e.getTypeValue();

                        tv_return_fee_rule.setText("");
                        returnFeeRuleId = "";

                        listReturnFeeRule = new ArrayList<>();
                        if (getCompanyRule != null && getCompanyRule.getList().size() > 0) {
                            for (int i = 0; i < getCompanyRule.getList().size(); i++) {
                                if (dispatchingCompanyId.equals(getCompanyRule.getList().get(i).getCompanyId())) {
                                    for (int j = 0; j < getCompanyRule.getList().get(i).getList().size(); j++) {
                                        if (returnFeeModelId.equals(getCompanyRule.getList().get(i).getList().get(j).getRuleId())) {
                                            for (int k = 0; k < getCompanyRule.getList().get(i).getList().get(j).getList().size(); k++) {
                                                DistributeTypeItem distributeTypeItem = new DistributeTypeItem();
                                                distributeTypeItem.setTypeDesc(getCompanyRule.getList().get(i).getList().get(j).getList().get(k).getRuleDesc());
                                                distributeTypeItem.setTypeValue(getCompanyRule.getList().get(i).getList().get(j).getList().get(k).getRuleDetailId());
                                                listReturnFeeRule.add(distributeTypeItem);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (listReturnFeeRule != null && listReturnFeeRule.size() == 1) {
                            tv_return_fee_rule.setText(listReturnFeeRule.get(0).getTypeDesc());
                            returnFeeRuleId = listReturnFeeRule.get(0).getTypeValue();
                        }
                    } else if (type == DialogShowType.RULE) {
                        tv_return_fee_rule.setText(e.getTypeDesc());
                        returnFeeRuleId = e.getTypeValue();
                    }
                }
            }
        });
        if (!leaveDialog.isShowing()) {
            leaveDialog.show();
        }
    }

    /**
     * Which field a selection dialog writes back to: DEPARTMENT sets tv_ds, COMPANY, MODEL and
     * RULE set the three levels of the fee chain.
     */
    private enum DialogShowType {
        DEPARTMENT,
        COMPANY,
        MODEL,
        RULE
    }

    /**
     * Returns at once when withCompany is false, so the three fee fields stay "" and checkEmpty
     * skips them. Otherwise the current selections are cleared before the request is sent, so a
     * stale chain cannot be submitted while the new one loads.
     */
    private void getCompanyRule(String cardNo, String licensingOrg, String siteId) {
        if (!withCompany) {
            return;
        }
        tv_dispatching_company.setText("");
        dispatchingCompanyId = "";
        tv_return_fee_model.setText("");
        returnFeeModelId = "";
        tv_return_fee_rule.setText("");
        returnFeeRuleId = "";

        JSONObject params = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            params.put("Func", "Agent-GetCompanyRule");
            params.put("AccountId", App.getInstance().getUserId());
            params.put("CardNo", cardNo);
            params.put("LicensingOrg", licensingOrg);
            params.put("SiteId", siteId);
            data = AppUtils.encryptJson(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The parsed tree replaces the cache even when isOk is "0", and is set to null
                // right after the toast in that case.
                getCompanyRule = ResponseParser3.fromJson(response).parseGetCompanyRule();
                if (getCompanyRule != null) {
                    String isOk = getCompanyRule.getIsOk();
                    String msg = getCompanyRule.getMsg();
                    if (isOk.equals("0")) {
                        ToastUtil.show(context, msg);
                        getCompanyRule = null;
                    } else if (isOk.equals("1")) {
                        listDispatchingCompany = new ArrayList<>();
                        if (getCompanyRule != null && getCompanyRule.getList().size() > 0) {
                            for (int i = 0; i < getCompanyRule.getList().size(); i++) {
                                DistributeTypeItem distributeTypeItem = new DistributeTypeItem();
                                distributeTypeItem.setTypeDesc(getCompanyRule.getList().get(i).getCompanyName());
                                distributeTypeItem.setTypeValue(getCompanyRule.getList().get(i).getCompanyId());
                                listDispatchingCompany.add(distributeTypeItem);
                            }
                        }
                        // Auto-selection cascades down the chain. A single company is picked, then
                        // a single model under it, then a single rule under that model. Example:
                        // one company, one model, three rules picks the company and the model and
                        // leaves the rule for the agent. Two companies pick nothing.
                        if (listDispatchingCompany != null && listDispatchingCompany.size() == 1) {
                            tv_dispatching_company.setText(listDispatchingCompany.get(0).getTypeDesc());
                            dispatchingCompanyId = listDispatchingCompany.get(0).getTypeValue();
                        }
                        listReturnFeeModel = new ArrayList<>();
                        if (getCompanyRule != null && getCompanyRule.getList().size() > 0) {
                            for (int i = 0; i < getCompanyRule.getList().size(); i++) {
                                if (dispatchingCompanyId.equals(getCompanyRule.getList().get(i).getCompanyId())) {
                                    for (int j = 0; j < getCompanyRule.getList().get(i).getList().size(); j++) {
                                        DistributeTypeItem distributeTypeItem = new DistributeTypeItem();
                                        distributeTypeItem.setTypeDesc(getCompanyRule.getList().get(i).getList().get(j).getRuleName());
                                        distributeTypeItem.setTypeValue(getCompanyRule.getList().get(i).getList().get(j).getRuleId());
                                        listReturnFeeModel.add(distributeTypeItem);
                                    }
                                }
                            }
                        }
                        if (listReturnFeeModel != null && listReturnFeeModel.size() == 1) {
                            tv_return_fee_model.setText(listReturnFeeModel.get(0).getTypeDesc());
                            returnFeeModelId = listReturnFeeModel.get(0).getTypeValue();
                        }
                        listReturnFeeRule = new ArrayList<>();
                        if (getCompanyRule != null && getCompanyRule.getList().size() > 0) {
                            for (int i = 0; i < getCompanyRule.getList().size(); i++) {
                                if (dispatchingCompanyId.equals(getCompanyRule.getList().get(i).getCompanyId())) {
                                    for (int j = 0; j < getCompanyRule.getList().get(i).getList().size(); j++) {
                                        if (returnFeeModelId.equals(getCompanyRule.getList().get(i).getList().get(j).getRuleId())) {
                                            for (int k = 0; k < getCompanyRule.getList().get(i).getList().get(j).getList().size(); k++) {
                                                DistributeTypeItem distributeTypeItem = new DistributeTypeItem();
                                                distributeTypeItem.setTypeDesc(getCompanyRule.getList().get(i).getList().get(j).getList().get(k).getRuleDesc());
                                                distributeTypeItem.setTypeValue(getCompanyRule.getList().get(i).getList().get(j).getList().get(k).getRuleDetailId());
                                                listReturnFeeRule.add(distributeTypeItem);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (listReturnFeeRule != null && listReturnFeeRule.size() == 1) {
                            tv_return_fee_rule.setText(listReturnFeeRule.get(0).getTypeDesc());
                            returnFeeRuleId = listReturnFeeRule.get(0).getTypeValue();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(error, context);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Shared confirm handler for every date picker opened by choosePicker. It relies only on
     * mdateSelect to choose the target field, and cancel leaves all fields unchanged.
     */
    DialogActionListener actionListener = new DialogActionListener() {
        @Override
        public void onCancel(BaseDialogFragment dialogFragment) {

        }

        @Override
        public void onConfirm(BaseDialogFragment dialogFragment) {
            if (dialogFragment instanceof DatePickerDialog) {
                if ("1".equals(mdateSelect)) {
                    pre_interview_date.setText(getDateString(((DatePickerDialog) dialogFragment).getSelectedDate()));
                } else if ("2".equals(mdateSelect)) {
                    period_of_validity_start.setText(getDateString(((DatePickerDialog) dialogFragment).getSelectedDate()));
                } else if ("3".equals(mdateSelect)) {
                    period_of_validity_end.setText(getDateString(((DatePickerDialog) dialogFragment).getSelectedDate()));
                }
            }
        }
    };

    /**
     * Builds a picker limited to the range between startTime and endTime, both parsed by
     * DateUtils.parseDate. The caller is responsible for showing it.
     */
    BaseDialogFragment choosePicker(int mode, String startTime, String endTime) {
        BaseDialogFragment dialogFragment;
        DatePickerDialog datePickerDialog = DatePickerDialog.newDatePicker(mode, actionListener);
        Calendar start = DateUtils.parseDate(startTime);
        Calendar end = DateUtils.parseDate(endTime);
        datePickerDialog.setDateRange(start, end);
        dialogFragment = datePickerDialog;
        return dialogFragment;
    }

    /**
     * Works out the allowed date range for each field. "1" uses the expected-date window, "2"
     * allows the last 50 years up to today for the validity start, and "3" allows today up to 50
     * years ahead for the validity end.
     */
    private void showDateDialot(String s) {
        String startTime = null;
        String endTime = null;
        if ("1".equals(s)) {
            if (exceptDate != null && !"".equals(exceptDate)) {
                // The start bound is the text before the last '-'. A window such as "A-B" gives
                // start "A" and end "B".
                if (exceptDate.lastIndexOf("-") > 0 && exceptDate.lastIndexOf("-") < exceptDate.length()) {
                    startTime = exceptDate.substring(0, exceptDate.lastIndexOf("-"));
                }
                // A window exactly 11 characters long uses a fixed far-future end bound instead of
                // the text after its first '-'.
                if (exceptDate.length() == 11) {
                    endTime = "2060/12/30";
                } else {
                    endTime = exceptDate.substring(exceptDate.indexOf("-") + 1, exceptDate.length());
                }
            } else {
                startTime = null;
                endTime = null;
            }
        } else {
            if ("2".equals(s)) {
                Calendar ca = Calendar.getInstance();
                int year_ = ca.get(Calendar.YEAR);
                int month_ = ca.get(Calendar.MONTH) + 1;
                int day_ = ca.get(Calendar.DAY_OF_MONTH);
                // Example: with the current year Y, the start choice runs from (Y-50)/1/1 to
                // today, and the end choice runs from today to (Y+50)/12/30.
                startTime = (year_ - 50) + "/1/1";
                endTime = year_ + "/" + month_ + "/" + day_;
            } else {
                Calendar ca = Calendar.getInstance();
                int year_ = ca.get(Calendar.YEAR);
                int month_ = ca.get(Calendar.MONTH) + 1;
                int day_ = ca.get(Calendar.DAY_OF_MONTH);
                startTime = year_ + "/" + month_ + "/" + day_;
                endTime = (year_ + 50) + "/12/30";
            }
        }
        // A null bound only occurs in mode "1" when exceptDate is still "" or has no usable '-'. A
        // toast is shown in that case instead of a picker.
        if (startTime != null && endTime != null) {
            choosePicker(1, startTime, endTime).show(getFragmentManager(), "dialog");
        } else {
            ToastUtil.show(context, "选择日期范围异常", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Calendar.MONTH is zero-based, hence month + 1. The %02d format pads the month and day, so
     * month index 2 and day 7 produce "yyyy/03/07", matching the slash format used elsewhere.
     */
    private String getDateString(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        return String.format(Locale.getDefault(), "%d/%02d/%02d", year, month + 1, date);
    }

    /**
     * Makes the field impossible to focus, which stops typing. It is applied at start and again
     * after a successful submit, until a photo unlocks the field.
     */
    private void setCanNotEditNoClick(EditText etContent) {
        etContent.setFocusable(false);
        etContent.setFocusableInTouchMode(false);
        etContent.setOnClickListener(null);
    }

    /**
     * Restores focus in touch mode so the agent can correct OCR output. It is called only after a
     * photo of the matching side has been processed.
     */
    private void setCanEdit(EditText etContent) {
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
    }

    /**
     * Sends the enrollment. It uses a new progress dialog that is dismissed in both callbacks, and
     * fills the payload from the views, the OCR nation, the chosen ids and the stored location
     * preferences.
     */
    private void InsApplyByAgentApp() {
        progressDialog = new ProgressDialog(context, 3);
        progressDialog.setMessage("提交信息……");
        progressDialog.show();
        JSONObject params = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            params.put("Func", "Agent-InsApplyByAgentApp");
            params.put("Accountid", App.getInstance().getUserId());
            params.put("Name", et_name.getText().toString().trim());
            params.put("Idcard", et_id_num.getText().toString().trim());
            params.put("Sex", tv_six_boy.getText().toString().trim());
            params.put("Nation", nation);// 民族
            params.put("Birthday", tv_birthday.getText().toString().trim());
            params.put("Cardaddress", registered_place.getText().toString().trim());
            params.put("Licenseorg", et_licence_issuing_authority.getText().toString().trim());
            params.put("Carddatefrom", period_of_validity_start.getText().toString().trim());
            params.put("Carddateto", period_of_validity_end.getText().toString());
            params.put("Tel", ed_phone.getText().toString().trim());
            params.put("Arrivedate", pre_interview_date.getText().toString().trim());
            params.put("Wantsiteid", factoryId);//需求厂区
            params.put("Channelmainid", dispatchingCompanyId);//派遣公司
            params.put("RuleModelId", returnFeeModelId);//返还模式
            params.put("RuleId", returnFeeRuleId);//返还规则
            params.put("Wantdept", tv_ds_str);
            params.put("Province", PreferenceStore.getProvince(this));
            params.put("City", PreferenceStore.getCity(this));
            params.put("District", PreferenceStore.getDistrict(this));
            params.put("Longitude", PreferenceStore.getLongitude(this));
            params.put("Latitude", PreferenceStore.getLatitude(this));
            params.put("LocationAddress", PreferenceStore.getAddress(this));
            // The whole payload is encrypted as one object. If a put failed, data stays an empty
            // JSONObject and is sent anyway.
            data = AppUtils.encryptJson(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                CommonResult common = ResponseParser3.fromJson(response).parseCommonResultDirect();
                if (common != null) {
                    String isOk = common.getIsOk();
                    String msg = common.getMsg();
                    // Only isOk "1" resets the form. Any other value shows the server message and
                    // keeps every entered value, so the agent can retry.
                    if ("1".equals(isOk)) {
                        ToastUtil.show(context, msg);
                        et_name.setText("");
                        et_id_num.setText("");
                        tv_six_boy.setText("");
                        tv_birthday.setText("");
                        period_of_validity_start.setText("");
                        period_of_validity_end.setText("");
                        registered_place.setText("");
                        et_licence_issuing_authority.setText("");
                        ed_phone.setText("");
                        tv_ds.setText("");
                        tv_ds_str = "";
                        tv_dispatching_company.setText("");
                        dispatchingCompanyId = "";
                        tv_return_fee_model.setText("");
                        returnFeeModelId = "";
                        tv_return_fee_rule.setText("");
                        returnFeeRuleId = "";
                        et_name.setHint("");
                        et_id_num.setHint("");
                        registered_place.setHint("");
                        et_licence_issuing_authority.setHint("");
                        period_of_validity_start.setHint("");
                        period_of_validity_end.setHint("");
                        nation = "";
                        ck_book.setChecked(false);
                        // Both the background and the image are reset, because the captured bitmap
                        // was set as the image.
                        iv_id_front.setBackgroundResource(R.drawable.bg_id_front);
                        iv_id_front.setImageDrawable(getResources().getDrawable(R.drawable.bg_id_front));
                        iv_id_back.setBackgroundResource(R.drawable.bg_id_back);
                        iv_id_back.setImageDrawable(getResources().getDrawable(R.drawable.bg_id_back));
                        period_of_validity_start.setClickable(false);
                        period_of_validity_end.setClickable(false);

                        // The fields are locked again, so the next applicant also has to start
                        // from photos.
                        setCanNotEditNoClick(et_name);
                        setCanNotEditNoClick(et_id_num);
                        setCanNotEditNoClick(et_licence_issuing_authority);
                        setCanNotEditNoClick(registered_place);

                        // Cached options and rules are dropped, so the next applicant cannot reuse
                        // them. The department, company and fee lists are rebuilt by the next
                        // lookups.
                        listType = null;
                        listDispatchingCompany = null;
                        listReturnFeeRule = null;
                        listReturnFeeModel = null;
                        getCompanyRule = null;
                        if (TextUtils.equals(isNeedDevice, "Y")) {
                            pre_interview_date.setText(exceptDate.substring(0, exceptDate.lastIndexOf("-")));
                        } else {
                            pre_interview_date.setText("");
                        }
                    } else {
                        ToastUtil.show(context, msg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorHandler.showError(error, context);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted. Spaces are stripped
     * before each test, so "138 0000 0000" counts as an 11-digit phone number. The model is not
     * checked on its own, because a rule can only be chosen after a model.
     */
    private boolean checkEmpty() {
        if (et_name.getText().toString().replace(" ", "").equals("")) {
            ToastUtil.show(context, "姓名不能为空");
        } else if (et_id_num.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtil.show(context, "身份证号不能为空");
        } else if (et_id_num.getText().toString().replaceAll(" ", "").length() != 18) {
            ToastUtil.show(context, "身份证号格式不正确");
        } else if (tv_six_boy.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtil.show(context, "性别不能为空");
        } else if (tv_birthday.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtil.show(context, "出生日期不能为空");
        } else if (registered_place.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtil.show(context, "户籍地址不能为空");
        } else if (et_licence_issuing_authority.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtil.show(context, "发证机关不能为空");
        } else if (period_of_validity_start.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtil.show(context, "请选择有效期开始");
        } else if (period_of_validity_end.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtil.show(context, "请选择有效期结束");
        } else if (ed_phone.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtil.show(context, "手机号不能为空");
        } else if (ed_phone.getText().toString().replaceAll(" ", "").length() != 11) {
            ToastUtil.show(context, "手机号格式不正确");
        } else if (pre_interview_date.getText().toString().replaceAll(" ", "").equals("")) {
            ToastUtil.show(context, "请选择预入职日期");
        } else if (factoryId.replaceAll(" ", "").equals("")) {
            ToastUtil.show(context, "需求厂区不能为空");
        } else if (withCompany && dispatchingCompanyId.replaceAll(" ", "").equals("")) {
            ToastUtil.show(context, "请选择派遣公司");
        } else if (withCompany && returnFeeRuleId.replaceAll(" ", "").equals("")) {
            ToastUtil.show(context, "请选择返回规则");
        } else if (tv_ds_str.replaceAll(" ", "").equals("")) {
            ToastUtil.show(context, "请选择部门分发方式");
        } else if (ck_book.isChecked()) {
            return true;
        } else {
            ToastUtil.show(this, "请勾选推荐承诺书");
        }
        return false;
    }

    /**
     * Returns true whenever SimpleDateFormat parses the string without a ParseException, and false
     * for null or a failed parse. The OCR dates are converted to slashes before this check runs.
     */
    public boolean isDateStringValid(String str) {
        if (str == null) {
            return false;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/DD");
        try {
            formatter.parse(str);
            return true;
        } catch (ParseException ex) {
            return false;
        }

    }
}
