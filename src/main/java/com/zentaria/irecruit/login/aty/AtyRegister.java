/*
 * Runs one phone-verification screen that serves several flows (registration, forgotten password,
 * binding or changing a phone number, phone unlock), picked by the TYPE extra and kept in
 * strTitle. The user types a phone number, a picture captcha made locally by CaptchaGenerator and
 * a dynamic code sent by the server. Focus and text listeners check the first two and enable the
 * code link, and getMobileDynamicPwd then asks for a code and starts a 60-second countdown. submit
 * routes by strTitle either to checkDynamicPwd or straight to an unlock request, and a passed
 * check leads to the password panel or AtyRegisterConfirmAccount. The fields dynamicMessageId,
 * dynamicCode and phoneNum carry results between these steps, and the forgotten-password flow can
 * detour through a photo download and face check via EventBus and onActivityResult.
 */
package com.zentaria.irecruit.login.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyCheckFaceLiving;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.AgreementItem;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GetAgreement;
import com.zentaria.irecruit.bean.GetPwdSetting;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.model.PhotoDownloadEvent;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CaptchaGenerator;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ServiceTermsAgreeBookDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and focus listener for every bound view, and every Volley request
 * it builds goes through app.addRequest under the same tag.
 */
@SuppressLint("InlinedApi")
public class AtyRegister extends AtyBase implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Used as the request tag for every request queued from this screen.
     */
    private static final String TAG = AtyRegister.class.getSimpleName();
    private Button btn_back;
    private TextView title;
    /**
     * Key of the extra read in onCreate; its value becomes strTitle and must match one of the
     * title constants below for any flow-specific branch to run.
     */
    public static final String TYPE = "TYPE";
    public static final String FLAG = "FLAG";
    public static final String TITLE = "TITLE";
    public static final String TELEPHONE = "TELEPHONE";
    /**
     * These two keys hand the user's dynamic code and the server's message id to
     * AtyRegisterConfirmAccount, so that screen can repeat the verification.
     */
    public static final String DYNAMIC_CODE = "DYNAMIC_CODE";
    public static final String DYNAMIC_MESSAGE_ID = "DYNAMIC_MESSAGE_ID";
    /**
     * Besides being shown as the title, these strings select the flow: strTitle is compared to
     * them with equals throughout the class, and a title matching none of them falls into the
     * default branches.
     */
    public static final String REGISTER = "注册";
    public static final String FORGET_PWD = "忘记密码";
    public static final String BOUND_PHONE = "绑定手机号";
    public static final String CHANGE_PHONE = "更改手机号码";
    public static final String PHONE_UNLOCK = "手机号解锁";
    private TextView tv_dynamic_code;
    private TextView tv_phone_error;
    private TextView tv_security_code_error;
    private TextView tv_dynamic_code_error;
    private Button btn_next_step;

    private EditText et_account;
    private EditText et_security_code;
    private EditText et_dynamic_code;
    private ImageView img_del_account;
    private ImageView img_security_code;

    private ImageView img_pwd_show_hide;
    private ImageView img_confirm_pwd_show_hide;

    private ImageView iv_service_terms_book;
    private LinearLayout ll_service_terms_book;

    private String strTitle;
    private ProgressDialog progressDialog;
    private ServiceTermsAgreeBookDialog serviceTermsAgreeBookDialog = null;

    /**
     * Id returned by a successful GetDynamicPassword call. It is sent back as "Id" with the check,
     * register, change-password and unlock requests, and stays empty until a code request
     * succeeds.
     */
    private String dynamicMessageId = "";
    /**
     * dynamicCode and phoneNum are copied from the input fields in submit. setPwdForRegister and
     * setPwdForForgetPwd send these copies, not the live field text.
     */
    private String dynamicCode = "";
    private String phoneNum;
    /**
     * Non-null only while a countdown runs; phoneRight reads it to keep the code link unclickable
     * until DynamicCodeTimer.onFinish sets it back to null.
     */
    private DynamicCodeTimer connectTimeOut1 = null;

    private LinearLayout ly_register;
    private LinearLayout ly_input_pwd;
    private EditText et_pwd;
    private EditText et_confirm_pwd;
    private EditText et_infactory_time;
    private TextView tv_pwd_error;
    private Button btn_update_pwd;
    /**
     * phoneIsRight and secruityIsRight must both be true before phoneRight enables the code link
     * and the next-step button; phoneError disables them as soon as either check fails.
     */
    private boolean phoneIsRight = false;
    private boolean secruityIsRight = false;
    /**
     * Filled by loadFaceSetting's response. While it is null, registerNewAccount skips the
     * entry-date check and the face path.
     */
    private GetPwdSetting getPwdSetting;
    private TextView tv_service_terms_book;
    /**
     * Set only when isShowTermsBook gets an ok answer with at least one item; saveLog treats null
     * or empty as nothing to log.
     */
    List<AgreementItem> agreementItems;
    /**
     * Set when the face-check screen is launched and cleared when its result (request code 16)
     * comes back, so repeated download-success events start it only once.
     */
    private boolean isFaceShow = false;

    /**
     * REQUEST_CODE tags the call to AtyRegisterConfirmAccount. CLOSE_ATY is both a result this
     * screen accepts from it and the result it sets on itself before closing, so the screen that
     * opened it can close as well.
     */
    public static final int REQUEST_CODE = 20;
    public static final int CLOSE_ATY = 11;
    public static final String ACCOUNT_ID = "ACCOUNT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to the app's activity list here and removed again in onBackPressed.
        app.addActivity((Activity) this);
        setContentView(R.layout.aty_register);

        // strTitle decides every branch for the screen's lifetime; the app name is used only when
        // there is no intent at all.
        if (this.getIntent() == null) {
            strTitle = getString(R.string.app_name);
        } else {
            strTitle = this.getIntent().getStringExtra(TYPE);
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume draws a new captcha, so the generator's current code changes and later
        // comparisons in the watcher and focus handler check against the new image.
        img_security_code.setImageBitmap(CaptchaGenerator.getInstance().createBitmap());
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer update the label once the activity is gone.
        if (connectTimeOut1 != null) {
            connectTimeOut1.cancel();
        }
        // Registration happens only in loadFaceSetting, so flows that never reach it have nothing
        // to unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 初始化 View，并设置监听
     */
    private void initView() {
        // Binds the views of both panels, ly_register for phone verification and ly_input_pwd for
        // setting a password; showInputPwd later swaps which one is visible.
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_dynamic_code = (TextView) findViewById(R.id.tv_dynamic_code);
        tv_phone_error = (TextView) findViewById(R.id.tv_phone_error);
        tv_security_code_error = (TextView) findViewById(R.id.tv_security_code_error);
        tv_dynamic_code_error = (TextView) findViewById(R.id.tv_dynamic_code_error);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        et_account = (EditText) findViewById(R.id.et_account);
        et_security_code = (EditText) findViewById(R.id.et_security_code);
        et_dynamic_code = (EditText) findViewById(R.id.et_dynamic_code);
        img_del_account = (ImageView) findViewById(R.id.img_del_account);
        img_security_code = (ImageView) findViewById(R.id.img_security_code);

        img_pwd_show_hide = (ImageView) findViewById(R.id.img_pwd_show_hide);
        img_confirm_pwd_show_hide = (ImageView) findViewById(R.id.img_confirm_pwd_show_hide);

        iv_service_terms_book = (ImageView) findViewById(R.id.iv_service_terms_book);
        ll_service_terms_book = (LinearLayout) findViewById(R.id.ll_service_terms_book);

        ly_register = (LinearLayout) findViewById(R.id.ly_register);
        ly_input_pwd = (LinearLayout) findViewById(R.id.ly_input_pwd);
        tv_pwd_error = (TextView) findViewById(R.id.tv_pwd_error);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        et_infactory_time = (EditText) findViewById(R.id.et_infactory_time);
        btn_update_pwd = (Button) findViewById(R.id.btn_update_pwd);
        tv_service_terms_book = (TextView) findViewById(R.id.tv_service_terms_book);

        // Listeners are wired after every view is bound, because several handlers reach across
        // views (for example the captcha watcher changes tv_dynamic_code and btn_next_step).
        title.setText(strTitle);

        btn_back.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        tv_dynamic_code.setOnClickListener(this);
        img_del_account.setOnClickListener(this);
        img_security_code.setOnClickListener(this);

        img_pwd_show_hide.setOnClickListener(this);
        img_confirm_pwd_show_hide.setOnClickListener(this);
        btn_update_pwd.setOnClickListener(this);
        iv_service_terms_book.setOnClickListener(this);

        // The tag holds the terms state as a string: "1" unchecked, "2" checked, "-1" the terms
        // request failed. submit and serviceTermsBook read it.
        iv_service_terms_book.setTag("1");
        et_account.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is shown only while the phone field has text; clearing it
                // through img_del_account hides the icon again through this watcher.
                if (!TextUtils.isEmpty(et_account.getText())) {
                    img_del_account.setVisibility(View.VISIBLE);
                } else {
                    img_del_account.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_security_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only exact length 4 or longer is judged. A matching four-character entry sets
                // the flag and may enable the buttons. A wrong four-character entry or any longer
                // entry sets the error and disables them. Lengths 0 to 3 change nothing, so the
                // flag and buttons keep whatever state they had.
                if (et_security_code.getText().length() == 4
                        && et_security_code.getText().toString().equals(CaptchaGenerator.getInstance().getCode())) {
                    tv_security_code_error.setVisibility(View.GONE);
                    secruityIsRight = true;
                    phoneRight();
                } else if ((et_security_code.getText().length() == 4 && !et_security_code.getText().toString()
                        .equals(CaptchaGenerator.getInstance().getCode())) || et_security_code.getText().length() > 4) {
                    tv_security_code_error.setText("图片验证码输入有误");
                    tv_security_code_error.setVisibility(View.VISIBLE);
                    secruityIsRight = false;
                    phoneError();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // All four fields share onFocusChange, which validates on blur and clears error text on
        // focus.
        et_account.setOnFocusChangeListener(this);
        et_security_code.setOnFocusChangeListener(this);
        et_pwd.setOnFocusChangeListener(this);
        et_confirm_pwd.setOnFocusChangeListener(this);

        // Any edit to the confirmation hides the mismatch message that registerNewAccount shows.
        et_confirm_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_pwd_error.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Only registration loads the terms row. The other flows hide it, raise the next button's
        // top margin and, for binding or changing a phone, relabel that button.
        if (strTitle.equals(REGISTER)) {
            isShowTermsBook();
        } else {
            ll_service_terms_book.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_next_step.getLayoutParams();
            params.topMargin = 30;
            if (strTitle.equals(BOUND_PHONE) || strTitle.equals(CHANGE_PHONE)) {
                btn_next_step.setText("确定");
            }
        }
    }


    /**
     * Posts the encrypted Agreement-GetAgreement request for the registration terms. Its outcome
     * decides whether the terms row is shown and whether submit requires the box to be ticked.
     */
    private void isShowTermsBook() {

        JSONObject object = new JSONObject();

        try {
            object.put("Type", "Regist");
            object.put("AccountId", app.getUserId());
            object.put("Func", "Agreement-GetAgreement");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonParams = AppUtils.encryptJson(object);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonParams, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            private void handleResponse(JSONObject response) {
                // The row is hidden first, so every answer except ok with items leaves it hidden.
                ll_service_terms_book.setVisibility(View.GONE);

                GetAgreement getAgreement = ResponseParser.parseResponse(response).toGetAgreement();
                if (getAgreement != null) {
                    // An ok answer with an empty list, or an isOk other than "1", leaves the tag
                    // at "1". Only a null parse result or a network error sets "-1". In submit, a
                    // hidden row with tag "-1" blocks the user, while a hidden row with tag "1"
                    // lets them through.
                    if (getAgreement.getIsOk().equals("1")) {
                        if (getAgreement.getList().size() > 0) {
                            agreementItems = new ArrayList<>();
                            agreementItems.addAll(getAgreement.getList());
                            agreement();
                            ll_service_terms_book.setVisibility(View.VISIBLE);
                        } else {
                            ll_service_terms_book.setVisibility(View.GONE);
                        }
                    }

                } else {
                    iv_service_terms_book.setTag("-1");
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                iv_service_terms_book.setTag("-1");
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Joins the agreement names into one sentence and makes each name a link. One name stays as
     * is, two become "A、B", and three or more use "、" between names with "和" before the last.
     */
    private void agreement() {
        String agreeName = "";
        if (agreementItems.size() == 1) {
            agreeName = agreementItems.get(0).getName();
        } else if (agreementItems.size() == 2) {
            agreeName = agreementItems.get(0).getName() + "、" + agreementItems.get(1).getName();
        } else {
            // Example with four names A, B, C, D: index 0 adds "A、", index 1 adds "B、", index 2
            // (size−2) adds "C和", and index 3 adds "D", giving "A、B、C和D".
            for (int i = 0; i < agreementItems.size(); i++) {
                if (i == agreementItems.size() - 2) {
                    agreeName += agreementItems.get(i).getName() + "和";
                } else if (i == agreementItems.size() - 1) {
                    agreeName += agreementItems.get(i).getName();
                } else {
                    agreeName += agreementItems.get(i).getName() + "、";
                }
            }
        }
        SpannableString spanableInfo = new SpannableString(agreeName);
        for (AgreementItem agreementItem : agreementItems) {
            // Each span covers the first place the item's name occurs in the joined text and opens
            // that item's URL when tapped.
            spanableInfo.setSpan(
                    new DelegatingClickSpan(new AgreementClickListener(agreementItem)), agreeName.indexOf(agreementItem.getName()),
                    agreeName.indexOf(agreementItem.getName()) + agreementItem.getName().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_service_terms_book.setText(spanableInfo);
        // ClickableSpan gets no taps unless the TextView uses LinkMovementMethod.
        tv_service_terms_book.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.btn_next_step:
                submit();
                break;
            case R.id.btn_update_pwd:
                registerNewAccount();
                break;
            case R.id.img_confirm_pwd_show_hide:
                // The show/hide icons keep their state in a string tag, "0" hidden and "1" shown.
                // initView never sets it, so the starting value comes from the layout.
                if (img_confirm_pwd_show_hide.getTag().equals("0")) {
                    img_confirm_pwd_show_hide.setTag("1");
                    img_confirm_pwd_show_hide.setImageDrawable(getResources().getDrawable(R.drawable.pwd_show));
                    et_confirm_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    img_confirm_pwd_show_hide.setTag("0");
                    img_confirm_pwd_show_hide.setImageDrawable(getResources().getDrawable(R.drawable.pwd_hide));
                    et_confirm_pwd.setInputType(129);
                }
                // Changing the input type moves the cursor, so the selection is put back at the
                // end of the text.
                CharSequence charconfirmSequence = et_confirm_pwd.getText();
                if (charconfirmSequence instanceof Spannable) {
                    Spannable spanconfirmText = (Spannable) charconfirmSequence;
                    Selection.setSelection(spanconfirmText, charconfirmSequence.length());
                }
                break;
            case R.id.img_del_account:
                // Setting empty text also fires the phone watcher, which hides the delete icon.
                et_account.setText("");
                tv_phone_error.setVisibility(View.GONE);
                break;
            case R.id.img_pwd_show_hide:
                if (img_pwd_show_hide.getTag().equals("0")) {
                    img_pwd_show_hide.setTag("1");
                    img_pwd_show_hide.setImageDrawable(getResources().getDrawable(R.drawable.pwd_show));
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    img_pwd_show_hide.setTag("0");
                    img_pwd_show_hide.setImageDrawable(getResources().getDrawable(R.drawable.pwd_hide));
                    et_pwd.setInputType(129);
                }
                CharSequence pwdSequence = et_pwd.getText();
                if (pwdSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) pwdSequence;
                    Selection.setSelection(spanText, pwdSequence.length());
                }
                break;
            case R.id.img_security_code:
                // A fresh image is drawn and the entry cleared. Empty text hits neither branch of
                // the captcha watcher, so secruityIsRight is not reset here.
                img_security_code.setImageBitmap(CaptchaGenerator.getInstance().createBitmap());
                et_security_code.setText("");
                break;
            case R.id.iv_service_terms_book:
                serviceTermsBook();
                break;
            case R.id.tv_dynamic_code:// 点击获取动态验证码
                // Checks run in order: an empty phone shows an error and also resets the captcha;
                // an empty captcha, or one shorter than four characters, shows its own error. The
                // captcha value itself is not compared here.
                if (TextUtils.isEmpty(et_account.getText())) {
                    tv_phone_error.setVisibility(View.VISIBLE);
                    tv_phone_error.setText("请输入手机号");
                    et_security_code.setText("");
                    img_security_code.setImageBitmap(CaptchaGenerator.getInstance().createBitmap());
                } else {
                    if (TextUtils.isEmpty(et_security_code.getText())) {
                        tv_security_code_error.setVisibility(View.VISIBLE);
                        tv_security_code_error.setText("请输入图片验证码");
                    } else {
                        if (et_security_code.getText().length() < 4) {
                            tv_security_code_error.setText("图片验证码输入有误");
                            tv_security_code_error.setVisibility(View.VISIBLE);
                        } else {
                            // Each flow sends its own UserType letter: registration A, forgotten
                            // password B (C when a "flag" extra exists), bind phone D, change
                            // phone F with "flag" or J without, phone unlock K. No request is sent
                            // for any other title.
                            if (strTitle.equals(REGISTER)) {
                                /**
                                 * 注册
                                 */
                                getMobileDynamicPwd("A");
                            } else if (strTitle.equals(FORGET_PWD)) {

                                if (getIntent().getStringExtra("flag") != null) {
                                    getMobileDynamicPwd("C");
                                } else {
                                    /**
                                     * 忘记密码
                                     */
                                    getMobileDynamicPwd("B");
                                }
                            } else if (strTitle.equals(BOUND_PHONE)) {

                                /**
                                 * 绑定手机号
                                 */
                                getMobileDynamicPwd("D");
                            } else if (strTitle.equals(CHANGE_PHONE)) {
                                /**
                                 * 更改手机号码
                                 */
                                if (getIntent().getStringExtra("flag") != null) {
                                    getMobileDynamicPwd("F");
                                } else {
                                    getMobileDynamicPwd("J");
                                }
                            } else if (strTitle.equals(PHONE_UNLOCK)) {
                                getMobileDynamicPwd("K");
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * 切换用户条款的勾选状态
     */
    private void serviceTermsBook() {

        // Flips between unchecked "1" and checked "2", swapping the icon. Any tag other than "1",
        // including "-1", becomes "1".
        if (iv_service_terms_book.getTag().equals("1")) {
            iv_service_terms_book.setTag("2");
            iv_service_terms_book.setImageResource(R.drawable.radio_btn_pressed);
        } else {
            iv_service_terms_book.setTag("1");
            iv_service_terms_book.setImageResource(R.drawable.a000067);
        }
    }

    /**
     * 校验输入并提交动态验证码
     */
    private void submit() {
        // The first failed check shows a toast and no request is sent. The order is phone, picture
        // captcha, dynamic code, then terms acceptance.
        if (TextUtils.isEmpty(et_account.getText().toString())) {
            ToastUtils.showToast(this, "请输入手机号码");
        } else if (TextUtils.isEmpty(et_security_code.getText().toString())) {
            ToastUtils.showToast(this, "请输入图片验证码");
        } else if (TextUtils.isEmpty(et_dynamic_code.getText().toString())) {
            ToastUtils.showToast(this, "请输入动态验证码");
        } else if ((ll_service_terms_book.getVisibility() == View.VISIBLE && iv_service_terms_book.getTag().equals("1"))
                || (ll_service_terms_book.getVisibility() == View.GONE && iv_service_terms_book.getTag().equals("-1"))) {
            ToastUtils.showToast(this, "请阅读并同意用户条款");
        } else {
            // Saves the code and phone number for the later password requests, which read these
            // fields instead of the inputs.
            dynamicCode = et_dynamic_code.getText().toString();
            phoneNum = et_account.getText().toString();
            // Binding or changing a phone skips checkDynamicPwd: the unlock request itself carries
            // Id and Dpassword. Binding with LOCKFLAG "1" uses the scanned-card variant.
            if (strTitle.equals(BOUND_PHONE)) {
                /**
                 * 绑定手机号
                 */
                if (getIntent().getStringExtra("LOCKFLAG") != null && getIntent().getStringExtra("LOCKFLAG").equals("1")) {
                    unlockAccountByCarNO_S();
                } else {
                    unlockAccountByCarNO();
                }
            } else if (strTitle.equals(CHANGE_PHONE)) {

                /**
                 * 更改手机号码
                 */
                unlockAccountByCarNO();
            } else if (strTitle.equals(REGISTER)) {
                // The agreement log is sent before the code check and is not tied to its result.
                saveLog();
                /**
                 * 注册
                 */
                checkDynamicPwd("A");
            } else if (strTitle.equals(FORGET_PWD)) {
                if (getIntent().getStringExtra("flag") != null) {
                    checkDynamicPwd("C");
                } else {
                    /**
                     * 忘记密码
                     */
                    checkDynamicPwd("B");
                }
            } else if (strTitle.equals(PHONE_UNLOCK)) {
                /**
                 * 解锁手机号
                 */
                checkDynamicPwd("K");
            } else {
                /**
                 * 其它需要校验动态验证码的界面
                 */
                checkDynamicPwd("");
            }
        }
    }

    /**
     * Records which agreements were accepted, posting their ids with the typed phone number as
     * AccountId.
     */
    private void saveLog() {
        if (agreementItems == null || agreementItems.size() == 0)
            return;

        String agreeIds = "";
        for (AgreementItem agreementItem : agreementItems) {
            agreeIds += agreementItem.getId() + ",";
        }

        // Ids 3 and 7 build "3,7," and lose the final comma here. The early return ensures at
        // least one id, so the string is never empty at this point.
        agreeIds = agreeIds.substring(0, agreeIds.length() - 1);

        JSONObject object = new JSONObject();

        try {
            // Here AccountId is the typed phone number, while isShowTermsBook sends
            // app.getUserId().
            object.put("AccountId", et_account.getText().toString());
            object.put("Type", "Regist");
            object.put("Ids", agreeIds);
            object.put("Func", "Agreement-SaveLog");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonParams = AppUtils.encryptJson(object);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonParams, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            // The screen does not react to either the answer or an error from this log request.
            private void handleResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Validates the password panel before any request: both fields filled, both equal (the
     * mismatch shows inline, not as a toast), and an entry date when the loaded settings ask for
     * one.
     */
    private void registerNewAccount() {

        if (TextUtils.isEmpty(et_pwd.getText())) {
            ToastUtils.showToast(this, "请输入密码");
            return;
        } else if (TextUtils.isEmpty(et_confirm_pwd.getText())) {
            ToastUtils.showToast(this, "请再次输入密码");
            return;
        } else if (!et_pwd.getText().toString().equals(et_confirm_pwd.getText().toString())) {
            tv_pwd_error.setVisibility(View.VISIBLE);
            return;
        } else if (getPwdSetting != null && getPwdSetting.getNeedInDate().equals("Y")
                && TextUtils.isEmpty(et_infactory_time.getText().toString())) {
            ToastUtils.showToast(this, "请输入入集团日期");
            return;
        }
        // Registration and phone unlock set the password directly. A forgotten password goes
        // through the face check first when the settings require it. Other titles stop after
        // validation.
        if (strTitle.equals(REGISTER) || strTitle.equals(PHONE_UNLOCK)) {
            /**
             * 注册/手机号解锁
             */
            setPwdForRegister();
        } else if (strTitle.equals(FORGET_PWD)) {
            /**
             * 忘记密码
             */
            if (getPwdSetting != null && getPwdSetting.getNeedFace().equals("Y")) {
                // Asks AtyMain to download the employee photos. The outcome arrives as a
                // PhotoDownloadEvent in loadPhotoSuccess, which depends on the EventBus
                // registration done in loadFaceSetting.
                progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
                progressDialog.setMessage("正在登录，请稍候……");
                progressDialog.show();
                AtyMain.mobileCardGetEmpPhotos(true, getPwdSetting.getEmpNo());
            } else {
                setPwdForForgetPwd();
            }
        }
    }

    /**
     * Switches from the verification panel to the password panel and retitles the screen.
     */
    private void showInputPwd() {
        title.setText("设置密码");
        ly_input_pwd.setVisibility(View.VISIBLE);
        ly_register.setVisibility(View.GONE);
    }

    /**
     * Registers for EventBus events, then loads the password settings that decide whether an entry
     * date and a face check are needed. checkDynamicPwd calls it only for flows other than
     * registration and phone unlock.
     */
    private void loadFaceSetting() {
        EventBus.getDefault().register(this);
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.point_message));// 正在加载 , 请稍等......
        progressDialog.setCancelable(false);
        progressDialog.show();

        JSONObject object = new JSONObject();

        try {
            object.put("UserNo", et_account.getText().toString());
            object.put("Func", "Account-GetPwdSetting");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonParams = AppUtils.encryptJson(object);
        // The dialog is closed first. NeedInDate "Y" shows and focuses the date field, "N" hides
        // it, and any other value leaves it unchanged. isOk "0" shows the server's message.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonParams, response -> {
            if (AtyRegister.this.progressDialog != null) {
                AtyRegister.this.progressDialog.dismiss();
            }

            if (response != null) {
                AtyRegister.this.getPwdSetting = ResponseParser.parseResponse(response).toGetPwdSetting();
                if (getPwdSetting != null) {
                    if (getPwdSetting.getIsOk().equals("1")) {
                        if (getPwdSetting.getNeedInDate().equals("Y")) {
                            AtyRegister.this.et_infactory_time.setVisibility(View.VISIBLE);
                            AtyRegister.this.et_infactory_time.requestFocus();
                        } else if (getPwdSetting.getNeedInDate().equals("N")) {
                            AtyRegister.this.et_infactory_time.setVisibility(View.GONE);
                        }
                    } else if (getPwdSetting.getIsOk().equals("0")) {
                        ToastUtils.showToast(AtyRegister.this, getPwdSetting.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(AtyRegister.this, R.string.server_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog, so getPwdSetting stays null and
                // registerNewAccount runs without the extra checks.
                if (AtyRegister.this.progressDialog != null) {
                    AtyRegister.this.progressDialog.dismiss();
                }
            }
        });
        app.addRequest(request, TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From AtyRegisterConfirmAccount, RESULT_OK opens the password panel, and CLOSE_ATY is
        // passed on to this screen's caller before closing.
        if (requestCode == REQUEST_CODE) {
            if(resultCode == RESULT_OK) {
                showInputPwd();
            } else if (resultCode == CLOSE_ATY) {
                setResult(CLOSE_ATY);
                this.onBackPressed();
            }
        } else if (requestCode == 16) {
            isFaceShow = false;
            if (resultCode == RESULT_OK) {
                if (strTitle.equals(FORGET_PWD)) {
                    setPwdForForgetPwd();
                }
            }
        }
    }

    /**
     * Greys out the code link and disables both it and the next-step button.
     */
    private void phoneError() {
        tv_dynamic_code.setTextColor(getResources().getColor(R.color.light_notes_color));
        tv_dynamic_code.setClickable(false);
        btn_next_step.setClickable(false);
    }

    /**
     * Nothing changes unless both flags are true. Even then, the code link stays unclickable while
     * a countdown runs, so fixing an input cannot cut the wait short.
     */
    private void phoneRight() {
        if (phoneIsRight && secruityIsRight) {
            tv_dynamic_code.setTextColor(getResources().getColor(R.color.blue02));
            tv_dynamic_code.setClickable(connectTimeOut1 == null);
            btn_next_step.setClickable(true);
        }
    }

    /**
     * 获取动态密码
     *
     * @param userType 用户类型
     */
    private void getMobileDynamicPwd(String userType) {
        // Requests a dynamic code for the typed phone with the flow's UserType letter, showing a
        // blocking dialog until the answer arrives.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.get_dynamic_pwd));
        progressDialog.setCancelable(false);
        progressDialog.show();

        JSONObject object = new JSONObject();

        try {
            object.put("Func", "AccountIII-GetDynamicPassword");
            object.put("Telephone", et_account.getText().toString());
            object.put("UserType", userType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonParams = AppUtils.encryptJson(object);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonParams, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            private void handleResponse(JSONObject response) {
                CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();
                progressDialog.dismiss();
                if (result != null) {
                    if (result.getIsOk().equals("1")) {

                        // Records when the code was sent in preferences.
                        AppPreferences.setDynamicPwdTime(AtyRegister.this, System.currentTimeMillis());
                        // Keeps the server's message id, which every later verification request
                        // must send back.
                        dynamicMessageId = result.getId();
                        //开始倒计时
                        if (connectTimeOut1 != null) {
                            connectTimeOut1.cancel();
                        }
                        // Counts down 60 000 ms and ticks every 1 000 ms. Each tick shows the
                        // remaining whole seconds; for example 59 400 ms left is shown as "59s".
                        connectTimeOut1 = new DynamicCodeTimer(60000, 1000);
                        connectTimeOut1.start();
                        tv_dynamic_code.setClickable(false);
                        // On success the server's message goes into the same view used for errors.
                        tv_dynamic_code_error.setText(result.getMsg());
                        tv_dynamic_code_error.setVisibility(View.VISIBLE);
                    } else if (result.getIsOk().equals("0")) {
                        tv_dynamic_code_error.setText(result.getMsg());
                        tv_dynamic_code_error.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null parse result shows the generic server error.
                    ToastUtils.showToastRes(AtyRegister.this, R.string.server_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorHandler.handle(error, AtyRegister.this);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * 校验动态密码
     *
     * @param userType 用户类型
     */
    private void checkDynamicPwd(String userType) {
        // Asks the server to confirm the code, sending the typed phone, the saved message id, the
        // flow letter and the saved code.
        progressDialog = new ProgressDialog(this, 3);
        progressDialog.setMessage(getString(R.string.check_info));
        progressDialog.setCancelable(false);
        progressDialog.show();
        JSONObject object = new JSONObject();

        try {
            object.put("Func", "AccountIII-CheckDynamicPassword");
            object.put("Telephone", et_account.getText().toString());
            object.put("Id", dynamicMessageId);
            object.put("UserType", userType);
            object.put("Password", dynamicCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonParams = AppUtils.encryptJson(object);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonParams, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            private void handleResponse(JSONObject response) {
                CommonResult checkResult = ResponseParser.parseResponse(response).toCommonResultRaw();
                progressDialog.dismiss();

                if (checkResult != null) {
                    /**
                     * 1成功 0失败
                     */
                    if (checkResult.getIsOk().equals("1")) {
                        // For registration and phone unlock, status "0" goes straight to the
                        // password panel, and "1" or "2" opens AtyRegisterConfirmAccount with that
                        // status as FLAG. Any other status does nothing.
                        if (strTitle.equals(REGISTER) || strTitle.equals(PHONE_UNLOCK)) {
                            /**
                             * 0-->输入密码 1、2-->确认手机号
                             */
                            if ("0".equals(checkResult.getStatus())) {
                                showInputPwd();
                            } else if (checkResult.getStatus().equals("1")) {
                                // All verification data travels in extras, so the confirmation
                                // screen can finish the process; its result returns through
                                // REQUEST_CODE.
                                Intent intent  = new Intent(AtyRegister.this, AtyRegisterConfirmAccount.class);
                                intent.putExtra(FLAG, "1");
                                intent.putExtra(TELEPHONE, et_account.getText().toString());
                                intent.putExtra(TITLE, strTitle);
                                intent.putExtra(DYNAMIC_MESSAGE_ID, dynamicMessageId);
                                intent.putExtra(DYNAMIC_CODE, dynamicCode);
                                startActivityForResult(intent, REQUEST_CODE);
                            } else if (checkResult.getStatus().equals("2")) {
                                Intent intent  = new Intent(AtyRegister.this, AtyRegisterConfirmAccount.class);
                                intent.putExtra(FLAG, "2");
                                intent.putExtra(TELEPHONE, et_account.getText().toString());
                                intent.putExtra(TITLE, strTitle);
                                intent.putExtra(DYNAMIC_MESSAGE_ID, dynamicMessageId);
                                intent.putExtra(DYNAMIC_CODE, dynamicCode);
                                startActivityForResult(intent, REQUEST_CODE);
                            }
                        } else {
                            // Other flows show the password panel at once, and loadFaceSetting
                            // then adjusts it once the settings arrive.
                            showInputPwd();
                            // 加载密码设置（入集团日期、人脸）
                            loadFaceSetting();
                        }
                    } else if (checkResult.getIsOk().equals("0")) {
                        // A failed check shows the server's message inline and leaves the
                        // verification panel up.
                        tv_dynamic_code_error.setVisibility(View.VISIBLE);
                        tv_dynamic_code_error.setText(checkResult.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(AtyRegister.this, R.string.server_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorHandler.handle(error, AtyRegister.this);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * 获取动态密码倒计时
     */
    class DynamicCodeTimer extends CountDownTimer {
        public DynamicCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils2.logDebug(getClass(), "left time : " + (millisUntilFinished / 1000));
            tv_dynamic_code.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Clearing the field lets phoneRight enable the link again. The link is made clickable
            // here directly, without checking the input flags.
            connectTimeOut1 = null;
            tv_dynamic_code.setClickable(true);
            tv_dynamic_code.setText("获取动态验证码");
        }
    }

    /**
     * 注册时，设置密码
     */
    private void setPwdForRegister() {
        // Creates the account with the saved phone, message id and code, the new password,
        // DataSource "2" and the location values stored in preferences.
        progressDialog = new ProgressDialog(this, 3);
        progressDialog.setMessage(getString(R.string.setmessge_set_new_pwd));
        progressDialog.setCancelable(false);
        progressDialog.show();

        JSONObject object = new JSONObject();

        try {
            object.put("Func", "AccountIII-RegisterNewAccount");
            object.put("Telephone", phoneNum);
            object.put("Id", dynamicMessageId);
            object.put("Dpassword", dynamicCode);
            object.put("UserPwd", et_pwd.getText().toString());
            object.put("DataSource", "2");
            object.put("Province", AppPreferences.getProvince(this));
            object.put("City", AppPreferences.getCity(this));
            object.put("Area", AppPreferences.getArea(this));
            object.put("Longitude", AppPreferences.getLongitude(this));
            object.put("Latitude", AppPreferences.getLatitude(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonParams = AppUtils.encryptJson(object);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonParams, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            private void handleResponse(JSONObject response) {

                CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();

                progressDialog.dismiss();

                if (result != null) {
                    if (result.getIsOk().equals("1")) {

                        ToastUtils.showToast(AtyRegister.this, "密码设置成功");

                        // On success the login screen opens only when no user is logged in.
                        // CLOSE_ATY is then set so the caller closes too.
                        if (!AppPreferences.isLogin(AtyRegister.this)) {// 如果未登录则跳转到登录界面
                            startActivity(new Intent(AtyRegister.this, AtyLoginNew.class));
                        }
                        setResult(CLOSE_ATY);
                        AtyRegister.this.onBackPressed();

                    } else if (result.getIsOk().equals("0")) {
                        ToastUtils.showToast(AtyRegister.this, result.getMsg());
                    }

                } else {
                    ToastUtils.showToastRes(AtyRegister.this, R.string.server_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                ErrorHandler.handle(error, AtyRegister.this);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * 忘记密码
     */
    private void setPwdForForgetPwd() {

        // Resets the password with the saved phone, message id and code. InGroupDate is sent only
        // when the date field is visible, otherwise an empty string.
        progressDialog = new ProgressDialog(this, 3);
        progressDialog.setMessage(getString(R.string.setmessge_set_new_pwd));
        progressDialog.setCancelable(false);
        progressDialog.show();
        JSONObject object = new JSONObject();

        try {
            object.put("Func", "AccountIII-ChangePasswordByTelPWD");
            object.put("Telephone", phoneNum);
            object.put("Id", dynamicMessageId);
            object.put("Dpassword", dynamicCode);
            object.put("NewPassword", et_pwd.getText().toString());
            object.put("InGroupDate", et_infactory_time.getVisibility() == View.VISIBLE ? et_infactory_time.getText().toString() : "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonParams = AppUtils.encryptJson(object);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonParams, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            private void handleResponse(JSONObject response) {

                CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();

                progressDialog.dismiss();

                if (result != null) {
                    if (result.getIsOk().equals("1")) {
                        ToastUtils.showToast(AtyRegister.this, "密码设置成功");
                        // Same success handling as registration: open login if not logged in, then
                        // close with CLOSE_ATY.
                        if (!AppPreferences.isLogin(AtyRegister.this)) {// 如果未登录则跳转到登录界面
                            startActivity(new Intent(AtyRegister.this, AtyLoginNew.class));
                        }
                        setResult(CLOSE_ATY);
                        AtyRegister.this.onBackPressed();

                    } else if (result.getIsOk().equals("0")) {
                        ToastUtils.showToast(AtyRegister.this, result.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(AtyRegister.this, R.string.server_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorHandler.handle(error, AtyRegister.this);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Asks the server whether the phone fits the given type. isOk "0" marks it wrong and shows the
     * message; any other isOk marks it right. A network error leaves phoneIsRight as the focus
     * handler set it.
     */
    private void checkTelephoneStatus(String type) {
        JSONObject object = new JSONObject();

        try {
            object.put("Func", "AccountIII-CheckTelephoneStatus");
            object.put("Telephone", et_account.getText().toString());
            object.put("Type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonParams = AppUtils.encryptJson(object);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonParams, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            private void handleResponse(JSONObject response) {
                CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();
                if (result != null) {
                    if (result.getIsOk().equals("0")) {
                        tv_phone_error.setVisibility(View.VISIBLE);
                        tv_phone_error.setText(result.getMsg());
                        phoneIsRight = false;
                        phoneError();
                    } else {
                        tv_phone_error.setVisibility(View.GONE);
                        phoneIsRight = true;
                        phoneRight();
                    }
                } else {
                    ToastUtils.showToastRes(AtyRegister.this, R.string.server_error);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handle(error, AtyRegister.this);
            }
        });
        app.addRequest(request, TAG);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            // When the phone field loses focus, an empty entry or a length other than 11 fails
            // locally. A length of 11 marks the phone valid right away and then asks the server,
            // which may still reject it.
            case R.id.et_account:
                if (!hasFocus) {
                    if (TextUtils.isEmpty(et_account.getText().toString())) {
                        tv_phone_error.setVisibility(View.VISIBLE);
                        tv_phone_error.setText("请输入手机号");
                        phoneIsRight = false;
                        phoneError();
                    } else if (et_account.getText().length() != 11) {
                        tv_phone_error.setVisibility(View.VISIBLE);
                        tv_phone_error.setText("手机号码输入有误");
                        phoneIsRight = false;
                        phoneError();
                    } else {
                        phoneIsRight = true;
                        phoneRight();
                        tv_phone_error.setVisibility(View.GONE);
                        // The server type follows the flow. Registration, titles not listed and
                        // bind or change phone all send "REGISTER".
                        if (strTitle.equals(REGISTER)) {
                            checkTelephoneStatus("REGISTER");
                        } else if (strTitle.equals(PHONE_UNLOCK)) {
                            checkTelephoneStatus("UNLOCK");
                        } else if (strTitle.equals(FORGET_PWD)) {
                            checkTelephoneStatus("FORGET");
                        } else {
                            checkTelephoneStatus("REGISTER");
                        }
                    }
                } else {
                    // Focusing the phone field clears the captcha entry and draws a new image, so
                    // a captcha typed for an earlier number cannot be reused.
                    tv_phone_error.setVisibility(View.GONE);
                    tv_security_code_error.setVisibility(View.GONE);
                    et_security_code.setText("");
                    img_security_code.setImageBitmap(CaptchaGenerator.getInstance().createBitmap());
                }
                break;
            case R.id.et_security_code:
                // Only failures are handled on blur, with a different message for empty and wrong
                // input. A match is left to the text watcher, which already set the flag.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(et_security_code.getText())
                            || !et_security_code.getText().toString().equals(CaptchaGenerator.getInstance().getCode())) {
                        if (TextUtils.isEmpty(et_security_code.getText())) {
                            tv_security_code_error.setText("请输入图片验证码");
                        } else {
                            tv_security_code_error.setText("图片验证码输入有误");
                        }
                        tv_security_code_error.setVisibility(View.VISIBLE);
                        secruityIsRight = false;
                        phoneError();
                    }
                } else {
                    tv_security_code_error.setVisibility(View.GONE);
                }
                break;
            case R.id.et_pwd:
                // Focusing either password field hides the mismatch message.
                if (hasFocus) {
                    tv_pwd_error.setVisibility(View.GONE);
                }
                break;
            case R.id.et_confirm_pwd:
                if (hasFocus) {
                    tv_pwd_error.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * accountId 被锁的账号Id telephone 重新绑定的手机号码
     */
    private void unlockAccountByCarNO() {

        JSONObject object = new JSONObject();

        try {
            object.put("Func", "AccountIII-UnlockAccountByCarNO");
            object.put("AccountId", this.getIntent().getStringExtra(ACCOUNT_ID));
            object.put("NewTelephone", et_account.getText().toString());
            object.put("Id", dynamicMessageId);
            object.put("Dpassword", dynamicCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonParams = AppUtils.encryptJson(object);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonParams, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            private void handleResponse(JSONObject response) {

                CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();
                if (result != null) {
                    if (result.getIsOk().equals("1")) {

                        if (strTitle.equals(CHANGE_PHONE)) {
                            ToastUtils.showToast(AtyRegister.this, "修改成功");
                            AtyRegister.this.setResult(CLOSE_ATY, new Intent().putExtra("VALUE", et_account.getText().toString()));
                            AtyRegister.this.onBackPressed();
                        } else {
                            startActivity(new Intent(AtyRegister.this, AtyLoginNew.class));
                            setResult(CLOSE_ATY);
                            AtyRegister.this.onBackPressed();
                        }

                    } else {
                        ToastUtils.showToast(AtyRegister.this, result.getMsg());
                    }

                } else {
                    ToastUtils.showToastRes(AtyRegister.this, R.string.server_error);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handle(error, AtyRegister.this);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * scanCardno 扫码识别卡号 accountId 被锁的账号Id telephone 重新绑定的手机号码
     */
    private void unlockAccountByCarNO_S() {
        JSONObject object = new JSONObject();

        try {
            object.put("Func", "AccountIII-UnlockAccountByScanCarNO");
            object.put("AccountId", this.getIntent().getStringExtra(ACCOUNT_ID));
            object.put("ScanCardno", this.getIntent().getStringExtra("CARDNO"));
            object.put("NewTelephone", et_account.getText().toString());
            object.put("Id", dynamicMessageId);
            object.put("Dpassword", dynamicCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonParams = AppUtils.encryptJson(object);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonParams, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            private void handleResponse(JSONObject response) {

                CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();
                if (result != null) {
                    if (result.getIsOk().equals("1")) {
                        Intent intent = new Intent(AtyRegister.this, AtyPerfectInfoOver.class);
                        intent.putExtra(TITLE, "解锁成功");
                        intent.putExtra("CONTENT", "解锁成功");
                        intent.putExtra("BTN", "返回登录");
                        startActivity(intent);
                        setResult(CLOSE_ATY);
                        AtyRegister.this.onBackPressed();

                    } else {
                        ToastUtils.showToast(AtyRegister.this, result.getMsg());
                    }

                } else {
                    ToastUtils.showToastRes(AtyRegister.this, R.string.server_error);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handle(error, AtyRegister.this);
            }
        });
        app.addRequest(request, TAG);
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().unregister(this);
        app.removeActivity((Activity) this);
        super.onBackPressed();
    }

    @Subscribe
    public void loadPhotoSuccess(PhotoDownloadEvent event) {
        if (event == null) {
            return;
        }

        if (event.action.equals("com.zentaria.irecruit.mobilePhotoDownloadSuccess")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            Intent intent = new Intent();
            intent.putExtra("workStation", false);
            intent.putExtra("pocketmanager", false);
            intent.putExtra("NATIVEONLYFACE", true);
            intent.setClass(this, AtyCheckFaceLiving.class);
            if (!isFaceShow) {
                isFaceShow = true;
                startActivityForResult(intent, 16);
            }
        } else if (event.action.equals("com.zentaria.irecruit.mobilePhotoDownloadError")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ToastUtils.showToast(this, !TextUtils.isEmpty(event.message) ? event.message : "获取比对图片失败，请重新登录");
        }
    }

    /**
     * Lets an OnClickListener act as a text link. updateDrawState removes the underline and draws
     * the link in blue02.
     */
    private class DelegatingClickSpan extends ClickableSpan {

        private final View.OnClickListener listener;

        public DelegatingClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }
        @Override
        public void onClick(View mView) {
            listener.onClick(mView);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.blue02));
        }
    }

    /**
     * Opens the agreement's URL in AtyWebView, wrapped in a GridViewItemInfo with the agreement
     * name as its menu title.
     */
    private class AgreementClickListener implements View.OnClickListener {

        private AgreementItem agreementItem;

        public AgreementClickListener(AgreementItem agreementItem) {
            this.agreementItem = agreementItem;
        }

        @Override
        public void onClick(View mView) {
            GridViewItemInfo itemInfo = new GridViewItemInfo();
            itemInfo.setWebURL(agreementItem.getUrl());
            itemInfo.setMenuName(agreementItem.getName());
            startActivity(new Intent(AtyRegister.this, AtyWebView.class).putExtra("itemInfo", itemInfo));
        }
    }
}
