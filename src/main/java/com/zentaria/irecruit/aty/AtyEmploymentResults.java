/*
 * Records or displays the hiring outcome for one candidate, depending on the employStatus intent
 * extra: "-1" opens an editable entry form, and any other value, null included, opens a read-only
 * view. In view mode getEmployresView fetches the saved result and setEmploymentResults fills the
 * form. In entry mode getHeadshipList fills the supervisor picker that initOptionPicker builds.
 * The radio listener, the picker callback and the comment text watcher each update shared state
 * (isHire, indexId, the comment) and then call setSubBtnStatus to decide whether submission is
 * allowed. Submitting passes through a confirmation dialog to addEmployresResult, which on success
 * returns RESULT_OK to the caller and closes.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.EmployresResultBean;
import com.zentaria.irecruit.bean.EmployresViewBean;
import com.zentaria.irecruit.bean.HeadshipListBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.pickerview.builder.OptionsPickerBuilder;
import com.zentaria.irecruit.view.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *就业结果
 **/
public class AtyEmploymentResults extends AtyBase implements View.OnClickListener {
    /**
     * Tag passed to App.addRequest for each of the three Volley requests this screen queues.
     */
    private static final String TAG = AtyEmploymentResults.class.getSimpleName();
    private RadioButton hire, no_hire;
    private RadioGroup radio_group;
    private EditText et_interview_comments;
    private Button btn_submit;
    /**
     * isHire holds "1" or "0" from the radio group, and indexId holds the code of the chosen
     * supervisor. Both start as "", which setSubBtnStatus treats as unset. name, mainId, matchId
     * and employStatus are overwritten from intent extras in onCreate and become null when an
     * extra is absent.
     */
    private String name = "", indexId = "",isHire = "",mainId = "",matchId = "",employStatus="";
    private TextView tv_management, title, tv_1, tv_2;
    private LinearLayout ll_selector;
    private ProgressDialog progressDialog;
    public static int REQUEST_CODE = 456;

    /**
     * Reference to this activity, used as the Context for dialogs, toasts and error handling
     * inside anonymous listener classes.
     */
    private Activity aty;

    /**
     * pvOptions is built only in entry mode. options1Items stays null until the supervisor list
     * arrives, and onClick checks that before showing the picker.
     */
    private OptionsPickerView<OptionItem> pvOptions;
    private List<OptionItem> options1Items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_employment_results);
        aty = this;
        name = getIntent().getStringExtra("name");
        mainId = getIntent().getStringExtra("mainId");
        matchId = getIntent().getStringExtra("matchId");
        employStatus = getIntent().getStringExtra("employStatus");
        // initView must run before initData. initData restyles views that initView looked up, and
        // its setClickable(false) calls only last because they come after initView's
        // setOnClickListener calls, which make those views clickable.
        initView();
        initData();
    }

    private void initData() {
        title.setText(String.format("录用结果（%s）", name));
        // Only the literal "-1" selects entry mode. A missing extra (null) falls into this
        // read-only branch.
        if (!"-1".equals(employStatus)) {//查看
            //获取录用情况数据
            getEmployresView(mainId);
            btn_submit.setVisibility(View.GONE);
            et_interview_comments.setBackgroundResource(R.drawable.bg_frame_gray_no);
            ll_selector.setBackgroundResource(R.drawable.bg_frame_gray_no);
            hire.setClickable(false);
            no_hire.setClickable(false);
            // initView's setOnClickListener made ll_selector clickable; this turns that off so the
            // selector cannot react in view mode.
            ll_selector.setClickable(false);
            et_interview_comments.setEnabled(false);
        } else {//录入
            // The supervisor request is asynchronous and its reply is handled after onCreate
            // returns. By then initOptionPicker below has built pvOptions, which reconstructData
            // needs.
            getHeadshipList();
            initOptionPicker();
            btn_submit.setVisibility(View.VISIBLE);
            et_interview_comments.setBackgroundResource(R.drawable.bg_frame_gray);
            ll_selector.setBackgroundResource(R.drawable.bg_frame_gray);
            hire.setClickable(true);
            no_hire.setClickable(true);
            ll_selector.setClickable(true);
            et_interview_comments.setEnabled(true);
        }
    }

    private void initView() {
        hire = findViewById(R.id.hire);
        no_hire = findViewById(R.id.no_hire);
        radio_group = findViewById(R.id.radio_group);
        et_interview_comments = findViewById(R.id.et_interview_comments);
        btn_submit = findViewById(R.id.btn_submit);
        tv_management = findViewById(R.id.tv_management);
        ll_selector = findViewById(R.id.ll_selector);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        title = findViewById(R.id.title);
        // The width is read inside a posted Runnable so that it runs after layout, when getWidth
        // returns the measured size instead of 0. tv_2 is then given the same width so the two
        // labels line up.
        tv_1.post(new Runnable() {

            @Override
            public void run() {
                final int width = tv_1.getWidth();
                aty.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_2.getLayoutParams();
                        layoutParams.width = width;
                        tv_2.setLayoutParams(layoutParams);
                    }
                });
            }
        });
        monitoringRadioGrop();
        findViewById(R.id.btn_back).setOnClickListener(this);
        ll_selector.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        et_interview_comments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Re-checks the submit button on every edit, so clearing the comment disables
                // submission again.
                setSubBtnStatus(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // setOnClickListener above left btn_submit clickable. This resets it so submission stays
        // off until setSubBtnStatus enables it.
        btn_submit.setClickable(false);
    }

    //设置提交按钮状态
    private void setSubBtnStatus(String content) {
        // All three inputs must be set. For example, a comment "ok" with isHire "1" but indexId
        // still "" gives a grey, unclickable button. Once the picker sets indexId, the same input
        // turns the button red and clickable.
        if (!TextUtils.isEmpty(content)
                && !"".equals(indexId) && !"".equals(isHire)) {
            btn_submit.setClickable(true);
            btn_submit.setBackgroundColor(getResources().getColor(R.color.theme_red));
        } else {
            btn_submit.setClickable(false);
            btn_submit.setBackgroundColor(Color.parseColor("#BBBBBB"));
        }
    }

    //RadioGroup监听是否录用
    private void monitoringRadioGrop() {
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any other checked id leaves isHire unchanged.
                switch (i) {
                    case R.id.hire://是
                        isHire = "1";
                        break;
                    case R.id.no_hire://否
                        isHire = "0";
                        break;
                }
                //隐藏软键盘
                hintKeyBoard();
                // In view mode, setEmploymentResults calls setChecked, which also fires this
                // listener and sets isHire. The submit button is hidden there, so the re-check has
                // no visible effect.
                setSubBtnStatus(et_interview_comments.getText().toString());
            }
        });
    }

    /**
     * 录用结果设置
     */
    private void addEmployresResult(String mainId,String matchId,String content,String headshipId,String employStatus) {
        // The progress dialog shown here is dismissed in both the success and error listeners.
        showProgressDialog();
        JSONObject jsonObj = new JSONObject();
        JSONObject tokenObj = new JSONObject();
        try {
            jsonObj.put("AccountId", App.getInstance().getUserId());
            jsonObj.put("MainId", mainId);
            jsonObj.put("MatchId", matchId);
            jsonObj.put("InterviewComment", content);
            jsonObj.put("HeadshipId", headshipId);
            jsonObj.put("EmployStatus", employStatus);
            jsonObj.put("Func", "Tech-addEmployresResult");
            // If any put throws, the exception is only printed and tokenObj stays the empty object
            // created above. The request is then sent with an empty JSON body.
            tokenObj = AppUtils.encryptJson(jsonObj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String url = ApiUrls.iRecruitApiUrl;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, tokenObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgressDialog();
                        // IsOK "1" means success. IsOK "2" opens a one-button dialog with the
                        // server message and leaves the form open for correction. Any other or
                        // empty IsOK shows the server message, or the server_error string when the
                        // message is empty. A null bean also falls back to server_error.
                        EmployresResultBean para_EmployresResultBean = ResponseParser.parseResponse(response).toEmployresResultBean();
                        if (para_EmployresResultBean != null) {
                            if (!TextUtils.isEmpty(para_EmployresResultBean.getIsOK())) {
                                if ("1".equals(para_EmployresResultBean.getIsOK())) {
                                    // 成功
                                    ToastUtils.showToastDuration(aty, "提交成功", 0);
                                    // Tells the launching screen that a result was recorded before
                                    // this activity closes.
                                    setResult(RESULT_OK);
                                    finish();
                                } else if ("2".equals(para_EmployresResultBean.getIsOK())) {
                                    customDialog(1, para_EmployresResultBean.getMsg());
                                } else {
                                    if (!TextUtils.isEmpty(para_EmployresResultBean.getMsg())) {
                                        ToastUtils.showToastDuration(aty, para_EmployresResultBean.getMsg(), 0);
                                    } else {
                                        ToastUtils.showToastDuration(aty, getString(R.string.server_error),
                                                0);
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(para_EmployresResultBean.getMsg())) {
                                    ToastUtils.showToastDuration(aty, para_EmployresResultBean.getMsg(), 0);
                                } else {
                                    ToastUtils.showToastDuration(aty, getString(R.string.server_error),
                                            0);
                                }
                            }
                        } else {
                            ToastUtils.showToastDuration(aty, getString(R.string.server_error), 0);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ErrorHandler.handleError(error, aty);
            }
        });
        App.getInstance().addRequest(request, TAG);
    }

    /**
     * 录用情况数据获取
     */
    private void getEmployresView(String mainId) {
        showProgressDialog();
        JSONObject jsonObj = new JSONObject();
        JSONObject tokenObj = new JSONObject();
        try {
            jsonObj.put("AccountId", App.getInstance().getUserId());
            jsonObj.put("MainId", mainId);
            jsonObj.put("Func", "Tech-GetEmployresView");
            tokenObj = AppUtils.encryptJson(jsonObj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String url = ApiUrls.iRecruitApiUrl;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, tokenObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgressDialog();
                        // Reply handling mirrors addEmployresResult, except that success fills the
                        // form and no other IsOK value is treated specially.
                        EmployresViewBean para_EmployresViewBean = ResponseParser.parseResponse(response).toEmployresViewBean();
                        if (para_EmployresViewBean != null) {
                            if (!TextUtils.isEmpty(para_EmployresViewBean.getIsOK())) {
                                if ("1".equals(para_EmployresViewBean.getIsOK())) {
                                    //成功
                                    setEmploymentResults(para_EmployresViewBean);
                                } else {
                                    if (!TextUtils.isEmpty(para_EmployresViewBean.getMsg())) {
                                        ToastUtils.showToastDuration(aty, para_EmployresViewBean.getMsg(), 0);
                                    } else {
                                        ToastUtils.showToastDuration(aty, getString(R.string.server_error),
                                                0);
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(para_EmployresViewBean.getMsg())) {
                                    ToastUtils.showToastDuration(aty, para_EmployresViewBean.getMsg(), 0);
                                } else {
                                    ToastUtils.showToastDuration(aty, getString(R.string.server_error),
                                            0);
                                }
                            }
                        } else {
                            ToastUtils.showToastDuration(aty, getString(R.string.server_error), 0);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ErrorHandler.handleError(error, aty);
            }
        });
        App.getInstance().addRequest(request, TAG);
    }

    /**
     * 数据展示
     */
    private void setEmploymentResults(EmployresViewBean employresViewBean) {
        // Only the first list entry is shown; a null or empty list leaves the form blank.
        // tv_management receives the raw HeadshipId, because the picker's code-to-label list is
        // never loaded in view mode. EmployStatus "1" checks hire, and any other value, including
        // null, checks no_hire.
        if(employresViewBean.getList()!=null&&employresViewBean.getList().size() != 0){
            et_interview_comments.setText(employresViewBean.getList().get(0).getInterviewComment());
            tv_management.setText(employresViewBean.getList().get(0).getHeadshipId());
            if("1".equals(employresViewBean.getList().get(0).getEmployStatus())){
                hire.setChecked(true);
            }else{
                no_hire.setChecked(true);
            }
        }
    }

    /**
     * 数据重组
     */
    private void reconstructData(HeadshipListBean headshipListBean) {
        // Each call replaces the list. Row i of the picker is entry i of the server list, and
        // onOptionsSelect relies on that index match. Val becomes the code and Txt the shown
        // label. For example, an entry with Val "12" and Txt "A" shows as "A", and choosing it
        // sets indexId to "12".
        options1Items = new ArrayList<>();
        for (int i = 0; i < headshipListBean.getList().size(); i++) {
            OptionItem optionItem = new OptionItem(headshipListBean.getList().get(i).getVal(), headshipListBean.getList().get(i).getTxt());
            options1Items.add(optionItem);
        }
        pvOptions.setPicker(options1Items);
    }

    /**
     * 获取主管数据
     */
    private void getHeadshipList() {
        // No progress dialog is shown for this request. A reply whose IsOK is not "1", or whose
        // list is null, is dropped silently, leaving options1Items null so tapping the selector
        // does nothing.
        JSONObject jsonObj = new JSONObject();
        JSONObject tokenObj = new JSONObject();
        try {
            jsonObj.put("AccountId", App.getInstance().getUserId());
            jsonObj.put("Func", "Tech-GetHeadshipList");
            tokenObj = AppUtils.encryptJson(jsonObj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String url = ApiUrls.iRecruitApiUrl;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, tokenObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        HeadshipListBean para_HeadshipListBean = ResponseParser.parseResponse(response).toHeadshipListBean();
                        if (para_HeadshipListBean != null) {
                            if (!TextUtils.isEmpty(para_HeadshipListBean.getIsOK())) {
                                if ("1".equals(para_HeadshipListBean.getIsOK())) {
                                    //成功
                                    if (para_HeadshipListBean.getList() != null) {
                                        reconstructData(para_HeadshipListBean);
                                    }
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, aty);
            }
        });
        App.getInstance().addRequest(request, TAG);
    }

    // 条件选择器初始化
    private void initOptionPicker() {
        // options1 is the row index into options1Items. The callback shows that row's label,
        // stores its code in indexId, then re-checks the submit button.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getLabel();
                tv_management.setText(tx);
                indexId = options1Items.get(options1).getCode();
                setSubBtnStatus(et_interview_comments.getText().toString());
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setItemVisibleCount(3)
                .setSelectOptions(0)
                .setTitleBgColor(-1)
                .setBgColor(-1)
                .setTitleColor(-1)
                .setSubmitColor(getResources().getColor(R.color.theme_red))
                .setCancelColor(getResources().getColor(R.color.theme_red))
                .setTextColorCenter(Color.BLACK)
                .setOutSideCancelable(true)
                .setCyclic(false)
                .setOutSideColor(0x55000000)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    // Intermediate wheel movement is ignored; only the confirmed selection above
                    // updates state.
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        //返回的分别是三个级别的选中位置

                    }
                })
                .build();
    }

    private void showProgressDialog() {
        // One dialog is created lazily and reused for every request; only its message and
        // visibility change.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(aty, ProgressDialog.THEME_HOLO_LIGHT);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Assumes showProgressDialog ran first. It is called only from listeners of requests that
        // showed the dialog.
        progressDialog.dismiss();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.ll_selector://直属主管
                hintKeyBoard();
                // In view mode the list is never loaded, so nothing opens. In entry mode the
                // picker opens only after the supervisor list has arrived with at least one entry.
                if (options1Items != null && options1Items.size() != 0) {
                    //弹出条件选择器
                    pvOptions.show();
                }
                break;
            case R.id.btn_submit://提交
                // Submit does not send directly. The dialog's right button calls
                // addEmployresResult.
                customDialog(2, "请确认信息填写无误后提交");
                break;
        }
    }


    // 自定义弹出框
    public void customDialog(int i, String string) {
        // Mode 1 shows only a dismiss button and is used for the server's IsOK "2" message. Any
        // other value shows cancel plus a confirm button that submits.
        final AlertDialog dialog = new AlertDialog.Builder(aty).create();
        View view = View.inflate(aty, R.layout.dialog_aty_employment_results, null);
        dialog.setView(view);
        // 弹出对话框
        dialog.show();
        Button btn_left = (Button) view.findViewById(R.id.btn_left);
        Button btn_right = (Button) view.findViewById(R.id.btn_right);
        View line = view.findViewById(R.id.line);
        TextView tv_tip = view.findViewById(R.id.tv_tip);
        tv_tip.setText(string);
        //1: 只显示一个按钮，2：显示两个按钮
        if (i == 1) {
            btn_left.setText("确定");
            btn_right.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            btn_left.setText("取消");
            btn_right.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        // The right button's label and listener are set in both modes, but the button is hidden in
        // mode 1.
        btn_right.setText("确认提交");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The comment, indexId and isHire are read when the user confirms, not when the
                // dialog opened.
                addEmployresResult(mainId,matchId,
                        et_interview_comments.getText().toString(),indexId,isHire);
            }
        });
    }

    /**
     * 收起键盘
     */
    private void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Pairs a server code with its display label. The picker shows getPickerViewText, so the label
     * appears on the wheel while the code is what gets submitted.
     */
    static class OptionItem implements IPickerViewData {
        private String code;
        private String label;

        public OptionItem(String code, String label) {
            this.code = code;
            this.label = label;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public String getPickerViewText() {
            return label;
        }
    }
}
