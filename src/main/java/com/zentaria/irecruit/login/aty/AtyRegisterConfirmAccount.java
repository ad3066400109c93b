/*
 * Asks whether an existing account tied to a telephone number belongs to the user, during
 * registration or phone unlock, and if so unlocks it by the verified phone code or by an ID card
 * number. onCreate reads the title, flag, telephone and dynamic code values from the intent, sets
 * up the buttons, then requests the account's id, name and photo. The button meaning "mine" either
 * sends the phone unlock request directly or switches to ID card input. The confirm button there
 * runs a card check, then the card unlock request. isClose and resultCode are shared across these
 * steps and decide whether back restores the button group or finishes with a result.
 */
package com.zentaria.irecruit.login.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.AccountBaseInfo;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册和解锁时确认对象是否本人的页面
 *
 */
public class AtyRegisterConfirmAccount extends AtyBase implements View.OnClickListener {
    
    /**
     * Tag under which every request of this page is queued.
     */
    private static final String TAG = AtyRegisterConfirmAccount.class.getSimpleName();
    
    private TextView title;
    
    private Button btn_back;
    
    private TextView tv_account_name;
    
    private TextView tv_tip;
    
    private Button btn_authentication;
    
    private Button btn_register;
    
    private Button btn_confirm_idcard;
    
    private LinearLayout ly_btn_group;
    
    private LinearLayout ly_input_idcard;
    
    private EditText et_id_card;
    
    /**
     * Expected to be "注册" or "手机号解锁". It decides which button means the account is the user's. Any
     * other title leaves the layout's labels and makes both buttons do nothing.
     */
    private String strTitle;
    
    private ImageView iv_head_img;
    
    // 标志1.通过原账户的手机号认证的 2.通过身份证认证的
    private String flag = "";
    
    private String telephone = "";
    
    private String accountID = "";
    
    /**
     * This and dynamicCode come from the intent and are sent as "Id" and "Dpassword" in both
     * unlock requests.
     */
    private String dynamicMessageId = "";
    
    private String dynamicCode = "";
    
    /**
     * False only while the ID card input is shown. Back then restores the button group instead of
     * closing the page.
     */
    private boolean isClose = true;
    
    /**
     * Passed to setResult when the page finishes. It stays 11 unless a "not mine" button sets
     * RESULT_OK, and both unlock successes set it back to 11.
     */
    private int resultCode = 11;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_register_have_id_card);
        
        strTitle = getIntent().getStringExtra("TITLE");
        flag = getIntent().getStringExtra("FLAG");
        telephone = getIntent().getStringExtra("TELEPHONE");
        dynamicMessageId = getIntent().getStringExtra("DYNAMIC_MESSAGE_ID");
        dynamicCode = getIntent().getStringExtra("DYNAMIC_CODE");
        
        initView();
        // Requested after initView because the response writes into the name and photo views.
        getOriginAccountInfo();
    }
    
    /**
     * 初始化View
     */
    private void initView() {
        title = (TextView)findViewById(R.id.title);
        title.setText(strTitle);
        tv_account_name = (TextView)findViewById(R.id.tv_account_name);
        tv_tip = (TextView)findViewById(R.id.tv_tip);
        et_id_card = (EditText)findViewById(R.id.et_id_card);
        btn_back = (Button)findViewById(R.id.btn_back);
        btn_authentication = (Button)findViewById(R.id.btn_authentication);
        btn_register = (Button)findViewById(R.id.btn_register);
        btn_confirm_idcard = (Button)findViewById(R.id.btn_confirm_idcard);
        
        ly_btn_group = (LinearLayout)findViewById(R.id.ly_btn_group);
        ly_input_idcard = (LinearLayout)findViewById(R.id.ly_input_idcard);
        iv_head_img = (ImageView)findViewById(R.id.iv_head_img);
        
        // initView is also called from onBackPressed to leave the ID card input. These lines then
        // reset the visibility, and the listeners and labels below are set again.
        ly_btn_group.setVisibility(View.VISIBLE);
        ly_input_idcard.setVisibility(View.GONE);
        
        btn_back.setOnClickListener(this);
        btn_authentication.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_confirm_idcard.setOnClickListener(this);
        
        // The two titles swap the buttons' roles. Under "注册", btn_authentication means the account
        // is the user's and btn_register goes on creating a new account; under "手机号解锁" it is the
        // reverse. flag picks whether the "mine" label offers login or ID verification.
        if (strTitle.equals("注册")) {
            btn_register.setText("不是我的，继续创建新账号");
            if (flag.equals("1")) {
                btn_authentication.setText("是我的，立即登录");
            } else {
                btn_authentication.setText("是我的，立即身份认证");
            }
            
        } else if (strTitle.equals("手机号解锁")) {
            btn_authentication.setText("不是我的，继续创建新账号");
            if (flag.equals("1")) {
                btn_register.setText("是我的，立即登录");
            } else {
                btn_register.setText("是我的，立即身份认证");
            }
        }
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            
            // Mirrors the labels set in initView. Flag "2" opens the ID card input, "1" unlocks by
            // phone, and any other flag does nothing.
            case R.id.btn_authentication: {
                if (strTitle.equals("注册")) {
                    if (flag.equals("2")) {
                        inputIdCard();
                    } else if (flag.equals("1")) {
                        unlockAccountByTelNO();
                    }
                    
                } else if (strTitle.equals("手机号解锁")) {
                    // The "not mine" choice: the page finishes with RESULT_OK instead of the
                    // default 11.
                    isClose = true;
                    resultCode = RESULT_OK;
                    onBackPressed();
                }
                
                break;
            }
            
            case R.id.btn_register: {
                if (strTitle.equals("手机号解锁")) {
                    
                    if (flag.equals("2")) {
                        inputIdCard();
                    } else if (flag.equals("1")) {
                        unlockAccountByTelNO();
                    }
                } else if (strTitle.equals("注册")) {
                    isClose = true;
                    resultCode = RESULT_OK;
                    onBackPressed();
                }
                
                break;
            }
            
            case R.id.btn_confirm_idcard: {
                // An empty number is rejected here. No format check is done before the server
                // call.
                if (TextUtils.isEmpty(et_id_card.getText().toString())) {
                    ToastUtils.showToast(AtyRegisterConfirmAccount.this, "请输入身份证号");
                    return;
                }
                
                checkAccountCardNO();
                break;
                
            }
            
        }
    }
    
    /**
     * Only changes what is shown. The request is sent later from btn_confirm_idcard.
     */
    private void inputIdCard() {
        ly_btn_group.setVisibility(View.GONE);
        ly_input_idcard.setVisibility(View.VISIBLE);
        // Set so the next back press restores the button group instead of finishing.
        isClose = false;
        tv_tip.setText("请输入该手机号绑定的身份证号");
        
    }
    
    /**
     * 获取原有账号的基本信息
     */
    private void getOriginAccountInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Func", "AccountIII-GetOriginAccountInfo");
            // Only the telephone is sent. The response supplies the accountID the later requests
            // need.
            jsonObject.put("Telephone", telephone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        JSONObject jsonObjectRaw = AppUtils.encryptJson(jsonObject);
        
        // 1 = POST
        JsonObjectRequest request = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, jsonObjectRaw, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleAccountInfo(response);
            }
            
            protected void handleAccountInfo(JSONObject response) {
                AccountBaseInfo accountBaseInfo = ResponseParser.parseResponse(response).toAccountBaseInfo();
                if (accountBaseInfo != null) {
                    if (accountBaseInfo.getIsOk().equals("1")) {
                        // accountID is filled only when this request succeeds. While it is still
                        // "", the unlock and card check requests are not sent; this request is
                        // made again instead.
                        accountID = accountBaseInfo.getAccountID();
                        tv_account_name.setText(accountBaseInfo.getAccountName());
                        // The photo is loaded only for a non-empty URL. Otherwise the ImageView
                        // keeps what the layout gave it.
                        if (accountBaseInfo.getImgUrl() != null && !accountBaseInfo.getImgUrl().equals("")) {
                            showPhoto(accountBaseInfo.getImgUrl());
                        }
                    } else {
                        ToastUtils.showToast(AtyRegisterConfirmAccount.this, accountBaseInfo.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(AtyRegisterConfirmAccount.this, R.string.server_error);
                }
                
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyRegisterConfirmAccount.this);
            }
        });
        
        app.addRequest(request, TAG);
    }
    
    /**
     * 手机号认证
     */
    private void unlockAccountByTelNO() {
        // The click itself is dropped here. The user has to press again once the account info has
        // arrived.
        if (TextUtils.isEmpty(accountID)) {
            getOriginAccountInfo();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Func", "AccountIII-UnlockAccountByTelNO");
            jsonObject.put("AccountId", accountID);
            jsonObject.put("Telephone", telephone);
            jsonObject.put("Id", dynamicMessageId);
            jsonObject.put("Dpassword", dynamicCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        JSONObject jsonObjectRaw = AppUtils.encryptJson(jsonObject);
        
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, jsonObjectRaw, new Response.Listener<JSONObject>() {
            
            @Override
            public void onResponse(JSONObject response) {
                handleUnlockByTelResult(response);
            }
            
            protected void handleUnlockByTelResult(JSONObject response) {
                
                // A null result shows server_error. Any IsOk other than "1" shows the server
                // message and keeps the page open.
                CommonResult commonResult = ResponseParser.parseResponse(response).toCommonResultRaw();
                if (commonResult != null) {
                    if (commonResult.getIsOk().equals("1")) {
                        // resultCode and isClose are set before onBackPressed so the page finishes
                        // with 11. The login screen is started first.
                        resultCode = 11;
                        isClose = true;
                        startActivity(new Intent(AtyRegisterConfirmAccount.this, AtyLoginNew.class));
                        onBackPressed();
                    } else {
                        ToastUtils.showToast(AtyRegisterConfirmAccount.this, commonResult.getMsg());
                        
                    }
                } else {
                    ToastUtils.showToastRes(AtyRegisterConfirmAccount.this, R.string.server_error);
                }
                
            }
        }, new Response.ErrorListener() {
            
            @Override
            public void onErrorResponse(VolleyError error) {
                
                ErrorHandler.handleError(error, AtyRegisterConfirmAccount.this);
            }
        });
        app.addRequest(jsonObjectRequest, TAG);
        
    }
    
    /**
     * 校验用户身份证号是否正确，正确则继续调用 unlockAccountByCarNO
     */
    private void checkAccountCardNO() {
        // Same guard as the phone unlock. The typed number stays in the field for the next press.
        if (TextUtils.isEmpty(accountID)) {
            getOriginAccountInfo();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Func", "AccountIII-CheckAccountCardNO");
            jsonObject.put("AccountId", accountID);
            // 身份证号
            jsonObject.put("CardNo", et_id_card.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        JSONObject jsonObjectRaw = AppUtils.encryptJson(jsonObject);
        
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, jsonObjectRaw, new Response.Listener<JSONObject>() {
            
            @Override
            public void onResponse(JSONObject response) {
                handleCheckCardResult(response);
            }
            
            protected void handleCheckCardResult(JSONObject response) {
                
                CommonResult commonResult = ResponseParser.parseResponse(response).toCommonResultRaw();
                if (commonResult != null) {
                    if (commonResult.getIsOk().equals("1")) {
                        // The second step runs only after the server accepts the card number. The
                        // unlock request itself does not send the card number.
                        unlockAccountByCarNO();
                    } else {
                        ToastUtils.showToast(AtyRegisterConfirmAccount.this, commonResult.getMsg());
                        
                    }
                } else {
                    ToastUtils.showToastRes(AtyRegisterConfirmAccount.this, R.string.server_error);
                }
                
            }
        }, new Response.ErrorListener() {
            
            @Override
            public void onErrorResponse(VolleyError error) {
                
                ErrorHandler.handleError(error, AtyRegisterConfirmAccount.this);
            }
        });
        app.addRequest(jsonObjectRequest, TAG);
        
    }
    
    /**
     * 身份证认证
     */
    private void unlockAccountByCarNO() {
        // No accountID guard here, because the only caller, the check response, runs only after
        // checkAccountCardNO found accountID set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Func", "AccountIII-UnlockAccountByCarNO");
            jsonObject.put("AccountId", accountID);
            // The phone number goes under "NewTelephone" here, unlike the "Telephone" key of the
            // phone unlock.
            jsonObject.put("NewTelephone", telephone);
            jsonObject.put("Id", dynamicMessageId);
            jsonObject.put("Dpassword", dynamicCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        JSONObject jsonObjectRaw = AppUtils.encryptJson(jsonObject);
        
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, jsonObjectRaw, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleUnlockByCarResult(response);
            }
            
            protected void handleUnlockByCarResult(JSONObject response) {
                
                CommonResult commonResult = ResponseParser.parseResponse(response).toCommonResultRaw();
                if (commonResult != null) {
                    if (commonResult.getIsOk().equals("1")) {
                        ToastUtils.showToast(AtyRegisterConfirmAccount.this, "认证成功");
                        resultCode = 11;
                        startActivity(new Intent(AtyRegisterConfirmAccount.this, AtyLoginNew.class));
                        isClose = true;
                        onBackPressed();
                    } else {
                        ToastUtils.showToast(AtyRegisterConfirmAccount.this, commonResult.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(AtyRegisterConfirmAccount.this, R.string.server_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyRegisterConfirmAccount.this);
            }
        });
        
        app.addRequest(jsonObjectRequest, TAG);
    }
    
    private void showPhoto(String imageUrl) {
        // In Volley's ImageRequest, a maximum width and height of 0 mean the image is decoded
        // without scaling down.
        ImageRequest imageRequest = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                handleBitmap(bitmap);
            }
            
            protected void handleBitmap(Bitmap bitmap) {
                // The round bitmap is set both as the background, made fully transparent by alpha
                // 0, and as the image itself. toRoundBitmap runs once for each.
                BitmapDrawable bd = new BitmapDrawable(BitmapUtils.toRoundBitmap(bitmap));
                iv_head_img.setBackgroundDrawable(bd);
                iv_head_img.getBackground().setAlpha(0);
                iv_head_img.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed download, the default head image is shown instead.
                iv_head_img.setImageResource(R.drawable.frg_my_head);
            }
        });
        
        app.addRequest(imageRequest, TAG);
    }
    
    @Override
    public void onBackPressed() {
        try {
            // Has two outcomes. From the ID card input, the first back only restores the button
            // group. Otherwise the page finishes with the current resultCode.
            if (!isClose) {
                // 身份证输入界面时返回按钮组，不关闭页面
                isClose = true;
                // Re-finds the views and resets labels, visibility and listeners to their state at
                // creation.
                initView();
                
            } else {
                // Set before super so the result is in place when the activity finishes.
                setResult(resultCode);
                super.onBackPressed();
            }
        } catch (Exception e) {
        }
    }
}
