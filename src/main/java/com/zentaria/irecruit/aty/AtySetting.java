/*
 * Settings screen that turns each tapped row into a move to another screen or an in-place action:
 * password changes, cache clearing, the about page, the personal-info permission page, logout and
 * account deletion. Account deletion is gated. Tapping its row first opens CheckPwdActivity for a
 * result, and only RESULT_OK under request code VERIFICATION sends the encrypted delete request. A
 * successful deletion runs the same userLoginOut sequence as the exit row. Every network request
 * is queued under TAG, so onBackPressed can cancel whatever is still pending for this screen.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.aty.AtyAgentChangePwd;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.app.LogoutHelper;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.CacheUtils;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.view.ConfirmCancelDialog;
import com.zentaria.lib.ichat.offline.ChatRoomManager;
import com.zentaria.lib.ichat.offline.ConnectionStatusListener;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener2;
import com.zentaria.lib.ichat.service.ConnectService;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.mfrspush.PushPrefs;
import com.zentaria.mfrspush.PushServerApi;

import org.json.JSONObject;

/**
 * 设置
 */
public class AtySetting extends AtyBase implements View.OnClickListener {

    /**
     * Tag attached to each request queued here; onBackPressed passes the same tag to remove this
     * activity and cancel its requests.
     */
    private static String TAG = AtySetting.class.getSimpleName();

    private TextView tv_cache;
    private TextView title;
    /**
     * Request code for the password check; onActivityResult compares against it before deleting
     * the account.
     */
    private int VERIFICATION = 1;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_setting_view);
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        tv_cache = (TextView) findViewById(R.id.tv_cache);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ly_change_pay_pwd).setOnClickListener(this);
        findViewById(R.id.ly_change_login_pwd).setOnClickListener(this);
        findViewById(R.id.ll_cache).setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
        findViewById(R.id.ll_delete_account).setOnClickListener(this);

        findViewById(R.id.setting_exit).setOnClickListener(this);
        findViewById(R.id.ly_personalinfo_permission).setOnClickListener(this);
    }

    private void initData() {
        title.setText("设置");
        // The size string is recomputed from CacheUtils on every call, which is why the
        // clear-cache confirm handler calls initData again to refresh the label.
        tv_cache.setText(CacheUtils.getCacheSize(getApplicationContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ly_change_pay_pwd:
                startActivity(new Intent(AtySetting.this, AtyAgentChangePwd.class));
                break;
            case R.id.ly_change_login_pwd:
                startActivity(new Intent(AtySetting.this, AtyModifyPassword.class));
                break;
            case R.id.ll_cache:
                ConfirmCancelDialog dialog = new ConfirmCancelDialog(this, "温馨提醒", "是否清除缓存");
                dialog.setListener(new ConfirmCancelDialog.ConfirmListener() {

                    @Override
                    public void dialog_Confirm() {
                        // Runs only on confirm; cancel leaves the cache and the shown size
                        // untouched.
                        CacheUtils.clearCache(getApplicationContext());
                        initData();
                    }

                    @Override
                    public void cancel_Confirm() {

                    }
                });
                dialog.show();
                break;
            case R.id.ll_about:
                startActivity(new Intent(AtySetting.this, AtyAbout.class));
                break;
            case R.id.setting_exit:
                userLoginOut();
                break;
            case R.id.ly_personalinfo_permission:
                startActivity(new Intent(AtySetting.this, AtyPersonalInfoPermission.class));
                break;
            case R.id.ll_delete_account:
                Intent intent = new Intent(AtySetting.this, CheckPwdActivity.class);
                // Started for a result so deletion happens only after the check screen reports
                // success back through onActivityResult.
                startActivityForResult(intent, VERIFICATION);
                break;
        }
    }

    /**
     * Shared by the exit row and by a successful account deletion; the order matters because the
     * chat timestamp is read before logout and written back after it.
     */
    private void userLoginOut() {
        PushServerApi.logoutUser(AtySetting.this, PushPrefs.getMfrs(AtySetting.this));
        // Kept in a local so the value read before logoutHelper.logout() is the one stored
        // afterwards, whatever logout does to preferences.
        String lastMsgTime = AppPrefs.getChatLastTime();

        LogoutHelper logoutHelper = new LogoutHelper(AtySetting.this, app);
        logoutHelper.logout();

        AppPrefs.setChatLastTime(lastMsgTime);
        // Stores the running version code so it is kept after logout.
        AppPreferences.setLastVersionCode(AtySetting.this, AppUtils.getAppVersionCode(AtySetting.this));

        Intent intent = new Intent(this, AtyMain.class);
        startActivity(intent);

        // Chat teardown: the static status callback is cleared, room listeners unregistered, the
        // message listener logged out and the connection service stopped.
        ConnectionStatusListener.callback = null;

        ChatRoomManager.getInstance().unregisterListeners();
        MultiChatMessageListener2.getInstance().logout();
        stopService(new Intent(this, ConnectService.class));
        // Finishes this screen through onBackPressed, which also cancels requests tagged with TAG.
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed; a cancelled check screen or another request code leads to no
        // deletion.
        if (requestCode == VERIFICATION && resultCode == RESULT_OK) {
            deleteAccount();
        }
    }

    private void deleteAccount() {
        // Dismissed in both the success and the error callback.
        progressDialog = new ProgressDialog(AtySetting.this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("请稍候……");
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        JSONObject mJson = new JSONObject();
        try {
            jsonObject.put("Func", "AccountIII-Delete");
            jsonObject.put("AccountId", AppPreferences.getUserId(AtySetting.this));
            // If building or encrypting throws, the exception is printed and the empty mJson
            // created above is what gets posted.
            mJson = AppUtils.encryptJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest registerRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, mJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                handleDeleteResult(jsonObject);
            }

            public void handleDeleteResult(JSONObject response) {
                progressDialog.dismiss();
                CommonResult commonResult = ResponseParser.parseResponse(response).toCommonResultRaw();
                // "1" means the account was deleted: the server message is shown and the user is
                // logged out; any other value only shows the message.
                if (commonResult.getIsOk().equals("1")) {
                    AppUtils.showToast(AtySetting.this, commonResult.getMsg());
                    userLoginOut();
                } else {
                    AppUtils.showToast(AtySetting.this, commonResult.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                ErrorHandler.handleError(volleyError, AtySetting.this);
            }
        });
        // Queued under TAG so leaving the screen cancels it.
        app.addRequest(registerRequest, TAG);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first, then this activity is removed from the app's tracking
        // and its tagged requests are cancelled.
        super.onBackPressed();
        app.removeActivityAndCancel(this, TAG);
    }
}
