/*
 * Runs the login screen for two paths: account-and-password login, and a Uid-based third-party
 * login that starts when the portal app returns a Uid. login() checks the fields, then loginAsync
 * posts an encrypted JSON request through Volley and reads the reply as a LoginResult. A
 * successful unlocked reply stores the session in AppPreferences and starts the menu load. It then
 * sets resultCode to 1 and calls onBackPressed, which may forward to the ID-entry screen or to the
 * target screen in gInfo before finishing with that result. Locked accounts, registration and
 * portal login return through onActivityResult. The fields key, gInfo, resultCode and
 * progressDialog are shared across these callbacks.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.LoginResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.service.LoadMenuStarter;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class AtyLogin extends AtyBase implements View.OnClickListener {
    private static final String TAG = AtyLogin.class.getSimpleName();

    private Button btn_back, btn_login;
    private TextView title;
    private EditText et_account, et_pwd;
    private TextView show_message;
    private TextView tv_enroll;
    private TextView tv_forget_pwd;
    private TextView tv_clean_account;
    private TextView tv_clean_pwd;
    private ImageView icon_iportal;

    private Context context;
    /**
     * Stays 0 until a login completes, then becomes 1. onBackPressed passes it to setResult and
     * only forwards to another screen when it is 1. The onActivityResult parameter of the same
     * name hides it, so that method must write AtyLogin.this.resultCode.
     */
    private int resultCode = 0;
    private Animation animation = null;
    /**
     * Target item from the caller's "itemInfo" extra. It stays null when that extra is absent,
     * which turns off all forwarding in onBackPressed.
     */
    private GridViewItemInfo gInfo = null;
    /**
     * Stays "iRecruit" unless authorizeLogin sees the portal key while no user is logged in.
     * loginAsync reads it to pick what happens after a successful password login.
     */
    private String key = "iRecruit";

    /**
     * Replaced by each request method and dismissed by that request's success or error listener.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any login request, because it may set key. It only needs the launching
        // intent, so it can run before the layout exists. When a user is already logged in, it
        // opens the authorization screen straight away.
        authorizeLogin();
        setContentView(R.layout.aty_login_view);

        if (getIntent() != null) {
            gInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        }

        initView();
    }

    private void initView() {
        // Assigned before any listener is attached. Click handlers, dialogs and request callbacks
        // all use this context.
        context = this;
        title = (TextView) findViewById(R.id.title);
        title.setText("登录");
        tv_enroll = (TextView) findViewById(R.id.tv_enroll);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_login = (Button) findViewById(R.id.btn_login);
        et_account = (EditText) findViewById(R.id.et_account);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        show_message = (TextView) findViewById(R.id.show_message);
        tv_clean_account = (TextView) findViewById(R.id.tv_clean_account);
        tv_clean_pwd = (TextView) findViewById(R.id.tv_clean_pwd);
        icon_iportal = (ImageView) findViewById(R.id.icon_iportal);

        tv_enroll.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_clean_account.setOnClickListener(this);
        tv_clean_pwd.setOnClickListener(this);
        icon_iportal.setOnClickListener(this);

        // On focus, the clear button takes the alpha00 background and the inline server message is
        // wiped, so an old error goes away as soon as the account field is edited. On blur it
        // switches back to alpha255.
        et_account.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tv_clean_account.setBackgroundResource(R.drawable.alpha00);
                show_message.setText("");
            } else {
                tv_clean_account.setBackgroundResource(R.drawable.alpha255);
            }
        });

        et_pwd.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tv_clean_pwd.setBackgroundResource(R.drawable.alpha00);
            } else {
                tv_clean_pwd.setBackgroundResource(R.drawable.alpha255);
            }
        });

        // Loaded once and replayed on each forgot-password tap. onClick checks for null before
        // using it.
        animation = AnimationUtils.loadAnimation(context, R.anim.item_img);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen clears the password and message but keeps the account
        // text.
        et_pwd.setText("");
        show_message.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_clean_account:
                et_account.setText("");
                break;
            case R.id.tv_clean_pwd:
                et_pwd.setText("");
                break;
            case R.id.tv_forget_pwd:
                if (animation != null) {
                    tv_forget_pwd.startAnimation(animation);
                }
                forgetPwd();
                break;
            case R.id.tv_enroll:
                // Request code 200 is shared with the portal and unlock screens; onActivityResult
                // tells them apart by result codes 201 to 203.
                startActivityForResult(new Intent(context, AtyOuterRegister.class), 200);
                break;
            case R.id.icon_iportal:
                // A non-null launch intent means the portal app is installed. The explicit
                // component and the "login" action open its login screen, and a Uid comes back as
                // request 200, result 201.
                if (getPackageManager().getLaunchIntentForPackage("com.zentaria.iportalandroid") != null) {
                    Intent intent = new Intent("login");
                    intent.putExtra("Key", "iRecurit");
                    intent.setComponent(new ComponentName("com.zentaria.iportalandroid", "com.zentaria.iportal.aty.AtyLogin"));
                    startActivityForResult(intent, 200);
                } else {
                    ToastUtils.showToast(context, "您还未安装爱口袋，无法通过爱口袋登录");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 is AtyAuthorizeLogin. Request 200 is the portal app (201), AtyOuterRegister
        // (202) or AtyUnlockAccount (203). A request 34 result is passed straight on to this
        // screen's caller.
        switch (requestCode) {
            case 100:
                // Result 101 returns the stored Euid to this screen's caller as "Uid" with result
                // 201. Any other result finishes without setting a result here.
                if (resultCode == 101) {
                    Intent i = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("Uid", AppPreferences.getEuid(AtyLogin.this));
                    i.putExtras(bundle);
                    setResult(201, i);
                    finish();
                } else {
                    finish();
                }
                break;
            case 200:
                switch (resultCode) {
                    // The portal app handed back a Uid, so log in again through the third-party
                    // call. If no "Uid" is present, nothing happens. Exceptions such as null data
                    // are printed and dropped.
                    case 201:
                        try {
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {
                                if (bundle.containsKey("Uid")) {
                                    authorizeLoginAsync(bundle.getString("Uid"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Results 202 and 203 take the same path as a normal successful login: start
                    // the menu load, mark success, then leave through onBackPressed.
                    case 202:
                        try {
                            LoadMenuStarter loadMenuStarter = new LoadMenuStarter(context);
                            loadMenuStarter.startLoad();
                            AtyLogin.this.resultCode = 1;
                            onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 203:
                        try {
                            LoadMenuStarter loadMenuStarter = new LoadMenuStarter(context);
                            loadMenuStarter.startLoad();
                            AtyLogin.this.resultCode = 1;
                            onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            case 34:
                setResult(resultCode);
                finish();
                break;
        }
    }

    /**
     * Both fields are trimmed, so input of only spaces counts as empty. The account is checked
     * first, then the password; a request is sent only when both are non-empty and
     * getNetworkstate() reports a connection.
     */
    private void login() {
        String account = et_account.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(this, "账号不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(this, "密码不能为空");
        } else {
            if (getNetworkstate()) {
                loginAsync(account, pwd);
            } else {
                new NetworkErrorDialog(context).show();
            }
        }
    }

    private void forgetPwd() {
        startActivity(new Intent(this, AtyForgetPwd.class));
    }

    /**
     * Builds the plain JSON with Func, UserNo, Pwd and DeviceId, then sends it as encrypted by
     * AppUtils.encryptJson. If a JSONException is thrown, jsonObject_data keeps its empty initial
     * object and the request still goes out with it.
     */
    private void loginAsync(String Account, String Password) {
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在登录，请稍候……");
        progressDialog.show();

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject_data = new JSONObject();
        try {
            jsonObject.put("Func", "AccountII-Login");
            jsonObject.put("UserNo", Account);
            jsonObject.put("Pwd", Password);
            jsonObject.put("DeviceId", AppUtils.getStoredImei(context));
            jsonObject_data = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // POSTs to ApiUrls.iRecruitApiUrl. Volley delivers both listeners on the main thread, so
        // they can change views directly.
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, jsonObject_data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            void handleResponse(JSONObject response) {
                progressDialog.dismiss();
                LoginResult loginResult = ResponseParser.parseResponse(response).toLoginResult();
                // IsOK "0" shows the server message inline under the form. IsOK "1" goes on to the
                // lock check. Any other value only closes the dialog.
                if (loginResult.getIsOK().equals("0")) {
                    show_message.setText(loginResult.getMsg());
                } else if (loginResult.getIsOK().equals("1")) {
                    // A locked account opens the unlock screen with the returned Uid. Its result
                    // 203 completes the login through onActivityResult.
                    if (loginResult.getIsLocked().equals("Y")) {
                        Intent intent = new Intent(context, AtyUnlockAccount.class);
                        intent.putExtra("Uid", loginResult.getUid());
                        startActivityForResult(intent, 200);
                    } else if (loginResult.getIsLocked().equals("N")) {
                        // Saves the whole session from the reply: login flag, user name, Uid,
                        // token, phone, ID card and Euid. The change-user flag is also set to
                        // true.
                        AppPreferences.setLogin(context, true);
                        AppPreferences.setUserName(context, loginResult.getUserName());
                        AppPreferences.setUserId(context, loginResult.getUid());
                        AppPreferences.setChangeUser(context, true);
                        AppPreferences.setToken(context, loginResult.getToken());
                        AppPreferences.setUserTelNum(context, loginResult.getTel());
                        AppPreferences.setIdCard(context, loginResult.getIdCardNo());
                        AppPreferences.setEuid(context, loginResult.getEuid());

                        // For the default key the login ends here. With the portal key, the
                        // authorization screen opens instead, and its result 101 returns the Euid
                        // to the portal caller.
                        if (key.equals("iRecruit")) {
                            LoadMenuStarter loadMenuStarter = new LoadMenuStarter(context);
                            loadMenuStarter.startLoad();
                            resultCode = 1;
                            onBackPressed();
                        } else if (key.equals("iPortal")) {
                            startActivityForResult(new Intent(AtyLogin.this, AtyAuthorizeLogin.class), 100);
                        }
                    } else {
                        // An IsLocked value other than "Y" or "N" is reported only as a toast.
                        ToastUtils.showToast(context, loginResult.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorHandler.handleError(error, context);
            }
        });

        // Queued under TAG, the same tag onBackPressed passes to app.removeActivityAndCancel.
        app.addRequest(request, TAG);
    }

    /**
     * Follows the same flow as loginAsync, but sends Func AccountII-LoginThirdParty with the Uid
     * in place of account and password. On failure it shows a toast, not the inline message. On
     * success it always takes the default path and ignores key.
     */
    private void authorizeLoginAsync(String Uid) {
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在登录，请稍候……");
        progressDialog.show();

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject_data = new JSONObject();
        try {
            jsonObject.put("Func", "AccountII-LoginThirdParty");
            jsonObject.put("Uid", Uid);
            jsonObject.put("DeviceId", AppUtils.getStoredImei(context));
            jsonObject_data = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, jsonObject_data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            void handleResponse(JSONObject response) {
                progressDialog.dismiss();
                LoginResult loginResult = ResponseParser.parseResponse(response).toLoginResult();
                if (loginResult.getIsOK().equals("0")) {
                    ToastUtils.showToast(context, loginResult.getMsg());
                } else if (loginResult.getIsOK().equals("1")) {
                    if (loginResult.getIsLocked().equals("Y")) {
                        Intent intent = new Intent(context, AtyUnlockAccount.class);
                        intent.putExtra("Uid", loginResult.getUid());
                        startActivityForResult(intent, 200);
                    } else if (loginResult.getIsLocked().equals("N")) {
                        AppPreferences.setLogin(context, true);
                        AppPreferences.setUserName(context, loginResult.getUserName());
                        AppPreferences.setUserId(context, loginResult.getUid());
                        AppPreferences.setChangeUser(context, true);
                        AppPreferences.setToken(context, loginResult.getToken());
                        AppPreferences.setUserTelNum(context, loginResult.getTel());
                        AppPreferences.setIdCard(context, loginResult.getIdCardNo());
                        AppPreferences.setEuid(context, loginResult.getEuid());

                        LoadMenuStarter loadMenuStarter = new LoadMenuStarter(context);
                        loadMenuStarter.startLoad();
                        resultCode = 1;
                        onBackPressed();
                    } else {
                        ToastUtils.showToast(context, loginResult.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorHandler.handleError(error, context);
            }
        });

        app.addRequest(request, TAG);
    }

    @Override
    public void onBackPressed() {
        // Forwarding only happens after a login (resultCode 1) and when gInfo is present. For
        // example, NeedLogin "I" with no stored ID card opens AtyInputIDNum, not the target.
        // Otherwise any class name except AtyWebView or AtyPublicIntro opens
        // gInfo.getIntentClass().
        if (resultCode == 1 && gInfo != null && (gInfo.getNeedLogin()).equals("I") && (TextUtils.isEmpty(AppPreferences.getIdCard(context)))) {
            Intent intent = new Intent(context, AtyInputIDNum.class);
            intent.putExtra("itemInfo", gInfo);
            startActivity(intent);
        } else if (resultCode == 1 && gInfo != null && (gInfo.getClassName()) != null
                && !(gInfo.getClassName()).equals(AtyWebView.class.getSimpleName())
                && !(gInfo.getClassName()).equals(AtyPublicIntro.class.getSimpleName())) {
            Intent intent = new Intent(AtyLogin.this, gInfo.getIntentClass());
            intent.putExtra("itemInfo", gInfo);
            startActivity(intent);
        }
        // Runs in every case, so a plain back press returns 0 and a completed login returns 1.
        // This happens even when another screen was just started.
        setResult(resultCode);
        app.removeActivityAndCancel(this, TAG);
        super.onBackPressed();
    }

    /**
     * Acts only when the launch extras hold Key equal to the portal value. A logged-in user goes
     * straight to authorization; otherwise key is saved so that a later password login ends in
     * authorization. Missing extras or any other key change nothing.
     */
    private void authorizeLogin() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && (bundle.containsKey("Key")) && bundle.getString("Key").equals("iPortal")) {
            if (AppPreferences.isLogin(this)) {
                startActivityForResult(new Intent(AtyLogin.this, AtyAuthorizeLogin.class), 100);
            } else {
                key = bundle.getString("Key");
            }
        }
    }
}
