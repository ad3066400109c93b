/*
 * Lets the user edit the self-appraisal text of a resume and save it to the recruitment API.
 * Callers start it through startActivityFrom with a bundle holding the resume id and current text.
 * onCreate reads those extras into static fields and shows the text in the editor. A tap on the
 * save label posts the edited text as an encrypted JSON request. The response handler hides the
 * progress dialog on every outcome, and on success it sends a broadcast and closes the screen; the
 * pending request and the dialog are kept in fields so onDestroy can cancel and dismiss them.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AtySocialRecruitSelfEvaluation extends AtyBase {

    /**
     * Used as the tag when the save request is queued.
     */
    private final String TAG = AtySocialRecruitSelfEvaluation.class.getSimpleName();
    /**
     * Written by startActivityFrom and refreshed from the intent extras in onCreate.
     * initData and the save request read them here.
     */
    private static String resumeId;
    /**
     * Text shown in the editor on open; null or empty leaves the editor blank.
     */
    private static String selfAppraise;
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text)
    EditText text;
    @BindView(R.id.tv_suspend)
    TextView tv_suspend;
    /**
     * Non-null only while a progress dialog is shown; showDialog, hideDialog and the dismiss
     * listener keep it that way.
     */
    private ProgressDialog pDialog;
    private Context context;
    /**
     * Last save request, held so onDestroy can cancel it; a second save replaces it without
     * cancelling the first.
     */
    private Request<?> saveRequest;


    /**
     * If data is null the intent carries no extras and the static fields keep their old values,
     * but onCreate then resets both to null from the empty extras.
     */
    public static void startActivityFrom(Context fromActivity, Bundle data) {
        Intent intent = new Intent(fromActivity, AtySocialRecruitSelfEvaluation.class);
        if (data != null) {
            intent.putExtras(data);
            resumeId = data.getString("ResumeId", null);
            selfAppraise = data.getString("selfAppraise", null);
        }
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_recruit_selfevaluation);
        ButterKnife.bind(this);
        context = this;
        Bundle extras = getIntent().getExtras();
        // Reading both keys here, with null when absent, makes the intent the source of these
        // values even when startActivityFrom was not used.
        resumeId = extras != null ? extras.getString("ResumeId", null) : null;
        selfAppraise = extras != null ? extras.getString("selfAppraise", null) : null;
        initView();
        initData();
    }

    private void initView() {
        title.setText("自我评价");
        // tv_suspend serves as the save action, so it is made visible here; its click goes to
        // on_tv_suspend.
        tv_suspend.setText("保存");
        tv_suspend.setVisibility(View.VISIBLE);
    }

    private void initData() {
        if (!TextUtils.isEmpty(selfAppraise)) {
            text.setText(selfAppraise);
            // Places the cursor after the last character so typing continues the existing text.
            text.setSelection(text.getText().toString().length());
        }
    }

    @OnClick(R.id.tv_suspend)
    void on_tv_suspend() {
        //resume自我评价提交
        if (getNetworkstate()) {
            // The dialog is shown before the request is built; every response and error path below
            // calls hideDialog.
            showDialog();
            JSONObject params = new JSONObject();
            try {
                params.put("UserId", app.getUserId());
                params.put("ResumeId", resumeId);
                // The SelfAppraise key is always sent, with an empty string when nothing was
                // typed.
                params.put("SelfAppraise", TextUtils.isEmpty(text.getText().toString()) ? "" :
                        text.getText().toString());
                params.put("Func", "SocialRecruit-SaveSelfAppraise");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The parameters pass through AppUtils.encryptJson before posting, and every save goes
            // to the same iRecruitApiUrl with Func selecting the operation; Volley delivers both
            // callbacks on the main thread, so they can touch the dialog and views directly.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(params), new Response
                    .Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    parseResponse(response);
                }

                public void parseResponse(JSONObject result) {
                    // A null result means the response could not be turned into a CommonResult,
                    // and it is reported as a server error.
                    CommonResult commonResult = ResponseParser.parseResponse(result)
                            .toCommonResultRaw();
                    if (null == commonResult) {
                        hideDialog();
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                        return;
                    }
                    // IsOk is compared as a string: "0" and "2" show the server's message and
                    // leave the screen open, "1" is success, and any other value shows a generic
                    // data error.
                    switch (commonResult.getIsOk()) {
                        case "0":
                        case "2":
                            hideDialog();
                            ToastUtils.showToast(context, commonResult.getMsg()
                            );
                            break;
                        case "1":
                            hideDialog();
                            storeEvaluation(commonResult);
                            break;
                        default:
                            hideDialog();
                            ToastUtils.showToast(context, context.getResources().getString(R.string.data_error)
                            );
                            break;
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError result) {
                    hideDialog();
                    // Network and HTTP failures go to ErrorHandler for user feedback; the text
                    // stays in the editor so the user can save again.
                    ErrorHandler.handleError(result, context);
                }

            });
            saveRequest = request;
            app.addRequest(request, TAG);
            //请求结束
        }
    }

    //通知自我评价已保存并关闭页面
    private void storeEvaluation(CommonResult commonResult) {
        // The broadcast carries only this action and the fixed PERFECT value, not the saved text;
        // finish then closes the screen.
        Intent intent = new Intent("zentaria.socialrecuit.action");
        intent.putExtra("PERFECT", 107);
        sendBroadcast(intent);
        finish();
    }

    //显示加载提示
    private void showDialog() {
        // The null check stops repeated taps on save from stacking dialogs while one is open.
        if (null == pDialog) {
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            // Resets the field when the dialog is dismissed in any other way, such as by the back
            // key, so the next save can show a new one.
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    //隐藏加载提示
    private void hideDialog() {
        // Does nothing when no dialog is showing, so each callback can call it without checking
        // first.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @OnClick(R.id.btn_back)
    void on_btn_back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops Volley from delivering the response after the activity is gone, so
        // parseResponse will not toast or call finish on a destroyed activity.
        if (saveRequest != null) {
            saveRequest.cancel();
        }
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        hideDialog();
        super.onDestroy();

    }

}
