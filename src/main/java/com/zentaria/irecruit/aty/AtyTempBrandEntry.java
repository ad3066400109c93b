/*
 * Collects an ID card number, posts it with a fixed function name to the recruitment API through
 * the app's request queue, and routes the user according to the code in the parsed reply. onLogin
 * checks the input and the network state, shows one progress dialog and builds the encrypted JSON
 * request. The Volley listeners run later: they hide that dialog, then either report an error or
 * open the result screen or the photo-upload screen with a Bundle. The pDialog field is shared by
 * showDialog, hideDialog and the dismiss listener, which all set it back to null so the next
 * request can build a new dialog.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zentaria.irecruit.bean.GetTempCardInfoResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 临时厂牌办理入口
 */
public class AtyTempBrandEntry extends AtyBase {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and stay null before that call;
     * the generated binding's unbind nulls them again.
     */
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_version_code)
    TextView tv_version_code;
    @BindView(R.id.report_idcard_et)
    EditText report_idcard_et;
    @BindView(R.id.report_login_bt)
    Button report_login_bt;

    /**
     * Holds this activity, set in onCreate, so the anonymous Volley listeners can show toasts and
     * resolve string resources.
     */
    private Context context;
    /**
     * Read again on each tap; the response listener reads this field, not a local copy, when it
     * puts the number into the Bundle.
     */
    private String idcardStr;

    /**
     * Passed to app.addRequest as the tag of every request sent from this screen.
     */
    private final String TAG = AtyTempBrandEntry.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, because binding looks the views up in
        // the window's decor view, and initView must run after binding because it writes to bound
        // views.
        setContentView(R.layout.aty_temp_brand_entry);
        ButterKnife.bind(this);
        context = this;
        initView();
    }

    private void initView() {
        title.setText(getResources().getText(R.string.temp_brand_title));
        tv_version_code.setText("临时厂牌办理信息填写");
    }

    @Override
    protected void onNewIntent(Intent intent) {     //清空输入的身份证号码
        super.onNewIntent(intent);
        report_idcard_et.setText("");
    }

    @OnClick(R.id.report_login_bt)
    void onLogin() {
        // 1.判断身份证号码是否为空
        idcardStr = report_idcard_et.getText().toString();
        // Only empty text is rejected; any non-empty text, spaces included, goes to the server as
        // typed.
        if (TextUtils.isEmpty(idcardStr)) {
            ToastUtils.showToast(AtyTempBrandEntry.this,"请输入正确的身份证号");
        } else {
            // 2.判断网络连接
            if (getNetworkstate()) {
                // 3.通过网络查询，验证查询结果
                try {
                    // The dialog is shown before the request is queued; showDialog builds one only
                    // when pDialog is null, so repeated taps do not stack dialogs.
                    showDialog();
                    JSONObject param = new JSONObject();
                    try {
                        param.put("IdCard", idcardStr);
                        param.put("IsRight", "");
                        param.put("Func", "TempCard-GetCardInfoN");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 发起请求
                    JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                            AppUtils.encryptJson(param),
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // Both listeners hide the dialog first, so it closes whatever
                                    // the outcome.
                                    hideDialog();
                                    ResponseParser responseParser = ResponseParser.parseResponse(response);
                                    GetTempCardInfoResult getTempCardInfoResult = responseParser.toGetTempCardInfoResult();
                                    // A reply the parser cannot turn into a result is shown as a
                                    // server_error toast, and the user stays on this screen.
                                    if (getTempCardInfoResult == null) {
                                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                                    } else {
                                        // 4.根据查询结果跳转页面
                                        Bundle bundle = new Bundle();
                                        // Routing on isOk: "1" and "6" open AtyTempBrandResult
                                        // with only the result, "3" also passes idcardStr, "4"
                                        // opens AtyTempBrandIDCard with both, "2" only shows a
                                        // toast, and any other value does nothing visible.
                                        switch (getTempCardInfoResult.getIsOk()) {
                                            case "1":
                                                bundle.putSerializable("result", getTempCardInfoResult);
                                                AtyTempBrandResult.startActivityFrom(AtyTempBrandEntry.this, bundle);
                                                break;
                                            case "2":
                                                ToastUtils.showToast(AtyTempBrandEntry.this, "您无权进入");
                                                break;
                                            case "3":
                                                bundle.putSerializable("result", getTempCardInfoResult);
                                                bundle.putString("idcardStr", idcardStr);
                                                AtyTempBrandResult.startActivityFrom(AtyTempBrandEntry.this, bundle);
                                                break;
                                            case "4":
                                                bundle.putString("idcardStr", idcardStr);
                                                bundle.putSerializable("result", getTempCardInfoResult);
                                                AtyTempBrandIDCard.startActivityFrom(AtyTempBrandEntry.this, bundle);
                                                break;
                                            case "6":
                                                bundle.putSerializable("result", getTempCardInfoResult);
                                                AtyTempBrandResult.startActivityFrom(AtyTempBrandEntry.this, bundle);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    hideDialog();
                                    // Failures reported by Volley go to ErrorHandler along with
                                    // this activity's context.
                                    ErrorHandler.handle(error, context);
                                }
                            });
                    app.addRequest(objectRequest, TAG);
                } catch (Exception e) {
                    // Exceptions thrown while the request is built or queued are only printed.
                    e.printStackTrace();
                }
            } else {
                // With no network, no request is sent; a NetworkErrorDialog is shown instead.
                NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(this);
                networkErrorDialog.show();
            }
        }
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Null whenever no dialog is on screen; showDialog, hideDialog and the dismiss listener all
     * keep this rule.
     */
    ProgressDialog pDialog;

    /**
     * 显示等待层
     */
    private void showDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Reset on any dismissal, including one made by the user, so the next
                    // showDialog builds a fresh dialog.
                    pDialog = null;
                }
            });
        }
    }

    /**
     * 隐藏等待层
     */
    private void hideDialog() {
        // Does nothing when there is no dialog or it is not showing; only a dialog that is showing
        // gets dismissed and cleared.
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
                pDialog = null;
            }
        }
    }

}
