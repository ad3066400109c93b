/*
 * Collects a referral (the recommended person's name, phone, ID number, expected interview date,
 * target factory, relationship and reward way) and posts it to the recruiting API. When the view
 * is created, an init request is sent; its reply fills the factory, reward-way and relationship
 * spinners and refreshes the user's stored phone and ID number. Choosing a factory unlocks the
 * other pickers and clears their choices. It also sends a second request that replaces the reward
 * ways and supplies the date window the date picker uses. Submission runs validateInput first,
 * then posts the form behind a progress dialog, and every request is kept in pendingRequests and
 * cancelled in onDestroy.
 */
package com.zentaria.irecruit.frg;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.zentaria.irecruit.bean.TRelationToMe;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.DatePickerDialogControllable;
import com.zentaria.irecruit.view.InternalRecommendBookDialog;
import com.zentaria.irecruit.view.NiceSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>填写选择个人信息的Fragment<p/>
 */
public class FrgInteriorRecommendIRecommend extends Fragment implements AdapterView.OnItemSelectedListener,
        View.OnClickListener {

    /**
     * Func values tell the single API endpoint which operation to run. Every request in this class
     * posts to ApiUrls.iRecruitApiUrl and differs only by Func and its other fields.
     */
    private static final String INIT_FUNC = "Recommend-RecInit";

    private static final String INSERT_FUNC = "Recommend-RecInsertNew";
    private static final String TAG = FrgInteriorRecommendIRecommend.class.getSimpleName();


    private Context context;

    // 被推荐人姓名
    private EditText recommendedNameInput;
    // 被推荐人联系方式
    private EditText recommendedContactInput;
    // 被推荐人身份证号码
    private EditText recommendedIdInput;
    // 被推荐人预计面试时间
    private TextView preInterviewDateView;
    // 被推荐人意向入职厂区
    private NiceSpinner factorySpinner;
    // 被推荐人与推荐人关系
    private NiceSpinner relationshipSpinner;
    // 推荐人获得奖励方式
    private NiceSpinner awardWaysSpinner;

    // 用于显示当前登录用户的联系方式
    private TextView userPhoneView;
    // 用于显示当前登录用户的身份证号码
    private TextView userIdView;
    // 复选框
    private CheckBox agreeCheckBox;

    // Buttons
    private Button submitButton;

    /**
     * Passed to InternalRecommendBookDialog as its theme argument in showBookDialog.
     */
    private static final int DIALOG_THEME = InternalRecommendBookDialog.TYPE_RECOMMEND_ALL;
    /**
     * Filled from the server replies. onItemSelected uses a spinner position directly as an index
     * into these lists, which works because each spinner's labels are built from the same list in
     * the same order.
     */
    private List<SimpleKeyValueBean> factories;
    private List<SimpleKeyValueBean> awardWays;
    private List<TRelationToMe> relationsCache;
    private List<SimpleKeyValueBean> relations;
    /**
     * Ids read by validateInput and sent on submit. They are null before any choice and are reset
     * to null on init; the relationship and reward ids become an empty string when the factory
     * changes.
     */
    private String selectedFactoryId;
    private String selectedRelationshipId;

    private String selectedAwardWaysId;

    /**
     * Date-range text from the factory reply. It stays null until a factory has been chosen and
     * its reply has arrived, and showDatePicker checks for that.
     */
    private String exceptDate;
    /**
     * Last known checkbox state. The listener compares against it so that only a change to checked
     * opens the book dialog.
     */
    private boolean agreed;

    private App app;

    /**
     * Menu item id from the ITEM_ID argument, sent with every request.
     */
    private String menuItemId;

    private InternalRecommendBookDialog bookDialog;

    // Requests sent by this fragment, cancelled when it is destroyed.
    private final List<Request<?>> pendingRequests = new ArrayList<Request<?>>();

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. These
     * assignments only restate the field defaults.
     */
    public FrgInteriorRecommendIRecommend() {
        // Required empty public constructor
        factories = null;
        awardWays = null;
        relationsCache = null;
        relations = null;
        agreed = false;
    }


    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.frg_iwould_recommend, null);
        // 初始化界面信息
        this.context = this.getActivity();
        this.app = App.getInstance();

        // 初始化Views
        initViews(view);

        // Sent only after initViews, because its reply writes into the spinners and labels that
        // initViews looks up.
        loadInitData();

        return view;
    }

    private void initViews(View view) {
        // 从参数中获取当前菜单项Id
        menuItemId = (this.getArguments() == null ? "" : this.getArguments().getString(
                "ITEM_ID"));

        recommendedNameInput = (EditText) view.findViewById(R.id.id_input_recommended_name);
        recommendedContactInput = (EditText) view
                .findViewById(R.id.id_input_recommended_contact);
        recommendedIdInput = (EditText) view.findViewById(R.id.id_input_recommended_id);
        preInterviewDateView = (TextView) view.findViewById(R.id.pre_interview_date);

        userPhoneView = (TextView) view.findViewById(R.id.tv_user_phone);
        userIdView = (TextView) view.findViewById(R.id.tv_user_id);

        factorySpinner = (NiceSpinner) view.findViewById(R.id.id_factory_spinner);
        relationshipSpinner = (NiceSpinner) view.findViewById(R.id.id_relationship_spinner);
        awardWaysSpinner = (NiceSpinner) view.findViewById(R.id.id_award_ways_spinner);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.checkBox_agree);
        // getUserVisibleHint keeps the book dialog from opening while this fragment is on a page
        // the user is not viewing. Unchecking the box never opens the dialog.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (agreed != isChecked && getUserVisibleHint() && isChecked) {
                    showBookDialog();
                }
                agreed = isChecked;
            }
        });
        submitButton = (Button) view.findViewById(R.id.btn_submit_recommendInfo);

        // 设置监听器
        factorySpinner.setOnItemSelectedListener(this);
        relationshipSpinner.setOnItemSelectedListener(this);
        awardWaysSpinner.setOnItemSelectedListener(this);
        preInterviewDateView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 设置显示当前登录用户信息相关文本
        userPhoneView.setText("联系方式：" + AppPreferences.getUserTelNum(context));
        userIdView.setText("身份证号码：" + AppPreferences.getIdCard(context));

        // The relationship, reward and date pickers stay locked until a factory is chosen in
        // onItemSelected.
        relationshipSpinner.setClickable(false);
        awardWaysSpinner.setClickable(false);
        preInterviewDateView.setClickable(false);
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause 执行了");
        super.onPause();
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart 执行了");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume 执行了");
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop 执行了");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy 执行了");
        // A cancelled Volley request delivers no reply, so no listener touches the views or
        // context after the fragment is destroyed. The list is cleared only here.
        for (Request<?> request : pendingRequests) {
            request.cancel();
        }
        pendingRequests.clear();
        super.onDestroy();
    }


    private void loadInitData() {
        // 当界面加载的时候初始化内容
        JSONObject initObject = new JSONObject();
        try {
            initObject.put("Func", INIT_FUNC);
            initObject.put("UserNo", App.getInstance().getUserId());
            initObject.put("MenuItemId", menuItemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The plain object is passed through AppUtils.encryptJson, and the result is what gets
        // posted.
        JSONObject initRequestObject = AppUtils.encryptJson(initObject);
        JsonObjectRequest initRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, initRequestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleInitResponse(response);
            }

            public void handleInitResponse(JSONObject initResponse) {
                FactoriesAndAwardWays factoriesAndAwardWays = ResponseParser.parseResponse(initResponse).toFactoriesAndAwardWays();
                if (factoriesAndAwardWays != null) {
                    // Only the strings "1" and "0" are handled. Any other isOk value leaves the
                    // spinners unfilled and shows no message.
                    if (factoriesAndAwardWays.getIsOk().equals("1")) {
                        factories = factoriesAndAwardWays.getFactories();
                        awardWays = factoriesAndAwardWays.getAwardWays();
                        relations = factoriesAndAwardWays.getRelations();

                        factorySpinner.attachDataSource(toValueList(factories));
                        awardWaysSpinner.attachDataSource(toValueList(awardWays));
                        relationshipSpinner.attachDataSource(toRelationValueList(relations));

                        // 初始化选中类型
                        selectedFactoryId = null;
                        selectedRelationshipId = null;
                        selectedAwardWaysId = null;

                        // 个人信息
                        AppPreferences.setIdCard(context, factoriesAndAwardWays.getUserCardID());
                        AppPreferences.setUserTelNum(context, factoriesAndAwardWays.getUserPhone());
                        userPhoneView.setText("联系方式：" + AppPreferences.getUserTelNum(context));
                        userIdView.setText("身份证号码：" + AppPreferences.getIdCard(context));

                    } else if (factoriesAndAwardWays.getIsOk().equals("0")) {
                        ToastUtils.showToast(context, factoriesAndAwardWays.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, context);
            }
        });

        pendingRequests.add(initRequest);
        app.addRequest(initRequest, TAG);
    }

    /**
     * Requests the reward ways and date window for one factory. The reply replaces awardWays and
     * exceptDate and leaves factories and relations unchanged.
     */
    private void loadAwardWaysByFactory(String factoriesId) {
        JSONObject awardWaysObject = new JSONObject();
        try {
            awardWaysObject.put("Func", "Recommend-GetDataByFactory");
            awardWaysObject.put("UserNo", App.getInstance().getUserId());
            awardWaysObject.put("MenuItemId", menuItemId);
            awardWaysObject.put("Factory", factoriesId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject awardWaysRequestObject = AppUtils.encryptJson(awardWaysObject);
        JsonObjectRequest awardWaysRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, awardWaysRequestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleAwardWaysResponse(response);
            }

            public void handleAwardWaysResponse(JSONObject awardResponse) {
                AwardAndDate awardsAndDate = ResponseParser.parseResponse(awardResponse).toAwardAndDate();
                if (awardsAndDate != null) {
                    // Stored even when null; in that case showDatePicker keeps asking for a
                    // factory.
                    exceptDate = awardsAndDate.getExceptDate();
                    awardWays.clear();
                    awardWays = awardsAndDate.getAwardWays();
                    // Rebuilding the spinner from the new list keeps its positions aligned with
                    // awardWays for onItemSelected.
                    awardWaysSpinner.attachDataSource(toValueList(awardWays));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, context);
            }
        });

        pendingRequests.add(awardWaysRequest);
        app.addRequest(awardWaysRequest, TAG);
    }


    /**
     * 将{@link List}&lt;{@link SimpleKeyValueBean}&gt;List转换为{@link List}&lt;{@link String}&gt;List
     */
    private List<String> toValueList(List<SimpleKeyValueBean> list) {
        // Null or empty input gives an empty list, so attachDataSource never receives null.
        List<String> valueList = new ArrayList<String>();
        if (list != null && list.size() > 0) {
            for (SimpleKeyValueBean item : list) {
                valueList.add(item.getValue());
            }
        }
        return valueList;
    }

    /**
     * 将关系的{@link List}&lt;{@link SimpleKeyValueBean}&gt;List转换为{@link List}&lt;{@link String}&gt;List
     */
    private List<String> toRelationValueList(List<SimpleKeyValueBean> list) {
        // Same conversion as toValueList, applied to the relation list from the init reply.
        List<String> valueList = new ArrayList<String>();
        if (list != null && list.size() > 0) {
            for (SimpleKeyValueBean item : list) {
                valueList.add(item.getValue());
            }
        }
        return valueList;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.id_factory_spinner:
                this.selectedFactoryId = factories.get(position).getId();
                // Every factory selection sends a new reward-way request. Each reply simply
                // replaces the list and the spinner.
                loadAwardWaysByFactory(this.selectedFactoryId);

                relationshipSpinner.setClickable(true);
                awardWaysSpinner.setClickable(true);
                preInterviewDateView.setClickable(true);


                // The date, relationship and reward text and ids are cleared because the date
                // window and reward list depend on the factory, so the user must choose them
                // again. The empty values fail the matching checks in validateInput.
                preInterviewDateView.setText("");
                relationshipSpinner.setText("");
                awardWaysSpinner.setText("");
                selectedRelationshipId = "";
                selectedAwardWaysId = "";

                break;
            case R.id.id_relationship_spinner:
                // relations comes only from the init reply, so the same list serves every factory.
                this.selectedRelationshipId = relations.get(position).getId();
                break;
            case R.id.id_award_ways_spinner:
                this.selectedAwardWaysId = awardWays.get(position).getId();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    //click event manage method
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_interview_date:
                showDatePicker(preInterviewDateView);
                break;
            case R.id.btn_submit_recommendInfo:
                submitRecommend();
                break;
            default:
                break;
        }
    }

    private void showDatePicker(final TextView preInterviewDateView) {
        String startDate = null;
        String endDate = null;
        // startDate is everything before the last '-', and endDate is everything after the first
        // '-'. For a value shaped "A-B" that gives A and B, and DateUtil.parseDate turns both into
        // the picker's limits.
        if (this.exceptDate != null) {
            startDate = this.exceptDate.substring(0,
                    this.exceptDate.lastIndexOf("-"));
            // For an 11-character value the end limit is a fixed far-off constant instead of text
            // taken from exceptDate.
            if (this.exceptDate.length() == 11) {
                endDate = "2060/12/30";
            } else {
                endDate = this.exceptDate.substring(
                        this.exceptDate.indexOf("-") + 1,
                        this.exceptDate.length());
            }
        } else {
            // With no factory reply there is no window, so the picker is not opened.
            ToastUtils.showToastDuration(context, "请先选择意向厂区，后选择日期", Toast.LENGTH_SHORT);
            return;
        }
        if (startDate != null && endDate != null) {
            Calendar minCalendar = DateUtil.parseDate(startDate);
            Calendar maxCalendar = DateUtil.parseDate(endDate);

            DatePickerDialogControllable dialog = new DatePickerDialogControllable(
                    context, minCalendar, maxCalendar);
            dialog.setOnDateSetListener(new DatePickerDialogControllable.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int dayOfMonth) {
                    // The fields are joined with '/' and not zero-padded; for example, month 3 and
                    // day 7 appear as "/3/7" after the year. This text is later sent as
                    // ExpectedInDate.
                    String monthStr = Integer.toString(year) + "/"
                            + Integer.toString(month) + "/"
                            + Integer.toString(dayOfMonth);
                    preInterviewDateView.setText(monthStr);
                }
            });
            dialog.show();
        } else {
            ToastUtils.showToastDuration(context, "请先选择意向厂区，后选择日期", Toast.LENGTH_SHORT);
        }

    }


    /**
     * <p/>
     * 展示推荐规则
     * <p/>
     */
    private void showBookDialog() {
        // One book dialog is created on first use and then reused. The isShowing check prevents a
        // second show while it is open.
        if (bookDialog == null) {
            bookDialog = new InternalRecommendBookDialog(context, DIALOG_THEME);
        }
        if (!bookDialog.isShowing()) {
            bookDialog.show();
        }
    }


    /**
     * 表单验证
     */
    private boolean validateInput() {
        // Checks run in form order and stop at the first failure, so each attempt shows at most
        // one toast.
        if (TextUtils.isEmpty(recommendedNameInput.getText().toString().trim())) {
            ToastUtils.showToastDuration(context, "请填写被推荐人姓名", Toast.LENGTH_SHORT);
            return false;
        }
        if (TextUtils.isEmpty(recommendedContactInput.getText().toString().trim())) {
            ToastUtils.showToastDuration(context, "请填写被推荐人联系方式", Toast.LENGTH_SHORT);
            return false;
        }
        // Only the length is checked: 11 or more characters pass whatever they contain.
        if (recommendedContactInput.getText().toString().trim().length() < 11) {
            ToastUtils.showToastDuration(context, "请填写正确的联系方式", Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(recommendedIdInput.getText().toString().trim())) {
            ToastUtils.showToastDuration(context, "请填写被推荐人身份证号码", Toast.LENGTH_SHORT);
            return false;
        }
        // The ID number must be exactly 18 characters after trimming; its content is not checked.
        if (recommendedIdInput.getText().toString().trim().length() != 18) {
            ToastUtils.showToastDuration(context, "请填写正确的身份证号码", Toast.LENGTH_SHORT);
            return false;
        }
        if (TextUtils.isEmpty(preInterviewDateView.getText().toString().trim())) {
            ToastUtils.showToastDuration(context, "请选择被推荐人预计面试日期", Toast.LENGTH_SHORT);
            return false;
        }
        if (TextUtils.isEmpty(selectedFactoryId)) {
            ToastUtils.showToastDuration(context, "请选择被推荐人意向入职厂区", Toast.LENGTH_SHORT);
            return false;
        }
        if (TextUtils.isEmpty(selectedRelationshipId)) {
            ToastUtils.showToastDuration(context, "请选择被推荐人与推荐人关系", Toast.LENGTH_SHORT);
            return false;
        }
        if (selectedAwardWaysId == null || selectedAwardWaysId == "") {
            ToastUtils.showToastDuration(context, "请选择推荐人获得奖励方式", Toast.LENGTH_SHORT);
            return false;
        }
        // The checkbox itself is read here, not the agreed field.
        if (!agreeCheckBox.isChecked()) {
            ToastUtils.showToastDuration(context, "请先阅读并同意《推荐承诺书》", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void submitRecommend() {
        if (!validateInput()) {
            return;
        } else {
            // Shown before the request is sent and dismissed in both the success and error
            // listeners, so it closes however the request ends.
            final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getString(R.string.submitting_recommend_info));
            progressDialog.show();

            JSONObject insertObject = new JSONObject();
            try {
                insertObject.put("Func", INSERT_FUNC);
                insertObject.put("Namec", recommendedNameInput.getText().toString().trim());
                insertObject.put("PhoneNo", recommendedContactInput.getText().toString().trim());
                insertObject.put("IdentityNo", recommendedIdInput.getText().toString().trim());
                insertObject.put("ExpectedInDate", preInterviewDateView.getText().toString().trim());
                insertObject.put("RelationshipId", selectedRelationshipId);
                insertObject.put("RewardTypeId", selectedAwardWaysId);
                // The submitter's phone and ID number come from preferences, which the init reply
                // refreshes.
                insertObject.put("EditPhone", AppPreferences.getUserTelNum(context));
                insertObject.put("EditBy", App.getInstance().getUserId());
                insertObject.put("ExpectedFactory", selectedFactoryId);
                // RandCode, UrgentName and UrgentTel are always sent empty.
                insertObject.put("RandCode", "");
                insertObject.put("MenuItemId", menuItemId);
                insertObject.put("UrgentName", "");
                insertObject.put("UrgentTel", "");
                insertObject.put("EditIdCard", AppPreferences.getIdCard(context));
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
            JSONObject submitJsonObject = AppUtils.encryptJson(insertObject);
            JsonObjectRequest submitRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, submitJsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleSubmitResponse(response);
                        }

                        public void handleSubmitResponse(JSONObject response) {
                            progressDialog.dismiss();
                            CommonResult commonResult = ResponseParser.parseResponse(response).toCommonResultRaw();
                            if (commonResult != null) {
                                // Only isOk "1" counts as success. Any other value, including
                                // null, is a failure that shows the server message, or the default
                                // text when that message is empty.
                                if (TextUtils.equals(commonResult.getIsOk(), "1")) {
                                    // The second argument becomes the SweetAlertDialog type: 2 for
                                    // success, 1 for failure.
                                    showResultDialog("恭喜您，提交成功", 2);
                                } else {
                                    if (TextUtils.isEmpty(commonResult.getMsg())) {
                                        commonResult.setMsg("提交失败,请稍后重试");
                                    }
                                    showResultDialog(commonResult.getMsg(), 1);
                                }
                            } else {
                                // A null parse result shows the server-busy string as a toast
                                // instead of a dialog.
                                ToastUtils.showToast(context, context.getResources().getString(R.string.server_busy));
                            }
                        }

                        private void showResultDialog(String message, int messageType) {
                            SweetAlertDialog resultDialog = new SweetAlertDialog(context, messageType);
                            resultDialog.setTitleText("温馨提示");
                            resultDialog.setContentText(message);
                            resultDialog.show();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    ErrorHandler.handleError(error, context);
                }
            });

            // Recorded before queuing so onDestroy can cancel it. The TAG passed to addRequest is
            // the same one every request here uses.
            pendingRequests.add(submitRequest);
            app.addRequest(submitRequest, TAG);
        }


    }
}
