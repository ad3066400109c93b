/*
 * Screen for entering one family member of a resume and saving it through the recruitment API. The
 * launcher stores the resume id, family id and relation options in static fields; onCreate
 * re-reads the ids from the intent, binds the views and, if a family id is present, posts a detail
 * request whose response fills the form. Picking a relation in the choice dialog sets both the
 * shown text and RelationId. Saving requires all eight form values to be non-empty, posts them
 * with a progress dialog shown, and on success broadcasts an action and closes the screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.BaseData;
import com.zentaria.irecruit.bean.Family;
import com.zentaria.irecruit.bean.SaveFamily;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加或编辑家庭成员
 */
public class AtySocialRecruitAddFamily extends AtyBase {
    /**
     * Used as the tag when queuing Volley requests through app.
     */
    private final String TAG = AtySocialRecruitAddFamily.class.getSimpleName();
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_suspend)
    TextView tv_suspend;
    @BindView(R.id.et_family_name)
    EditText et_family_name;
    @BindView(R.id.rl_relation)
    RelativeLayout rl_relation;
    @BindView(R.id.tv_relation)
    TextView tv_relation;
    @BindView(R.id.et_family_tel)
    EditText et_family_tel;
    @BindView(R.id.et_family_fuwudanwei)
    EditText et_family_fuwudanwei;
    @BindView(R.id.et_family_danweidizhi)
    EditText et_family_danweidizhi;
    @BindView(R.id.et_family_zhiwei)
    EditText et_family_zhiwei;
    @BindView(R.id.et_family_zhiwu)
    EditText et_family_zhiwu;
    @BindView(R.id.et_family_zhuzhi)
    EditText et_family_zhuzhi;

    /**
     * These static values come from startActivityFrom and are read again from the intent extras in
     * onCreate. Launching with a null bundle keeps the values from the previous launch.
     */
    private static String familyId;
    /**
     * Set to this activity in onCreate and used for toasts, resources and error handling inside
     * the request callbacks.
     */
    private Context context;
    /**
     * Non-null only while a progress dialog exists; showDialog and hideDialog both rely on that to
     * avoid a second dialog.
     */
    private ProgressDialog pDialog;
    private static String resumeId;
    /**
     * Relation value sent with the save request; it stays null until a detail response is loaded
     * or a relation is chosen in the dialog.
     */
    private String RelationId;
    /**
     * Relation options taken from AtySocialRecruitCreateResume at launch; on_rl_relation ignores
     * taps while this is null or empty.
     */
    private static List<BaseData.Factor> relationList;

    /**
     * Puts the extras on the intent and also copies them into the static fields before the
     * activity starts; relationList is refreshed only on this path.
     */
    public static void startActivityFrom(Context from, Bundle bundle) {
        Intent intent = new Intent(from, AtySocialRecruitAddFamily.class);
        if (null != bundle) {
            intent.putExtras(bundle);
            resumeId = bundle.getString("ResumeId",null);
            familyId = bundle.getString("familyId",null);
            relationList = AtySocialRecruitCreateResume.relationList;
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-reading from the intent restores the ids whenever the activity is created again from
        // the same intent, even if the static fields were reset.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            resumeId = extras.getString("ResumeId", null);
            familyId = extras.getString("familyId", null);
        }
        setContentView(R.layout.aty_social_recruit_addfamily);
        // bind must follow setContentView because it looks the views up in the inflated layout;
        // initView and initData then use those fields.
        ButterKnife.bind(this);
        context = this;
        initView();
        initData();
    }

    private void initView() {
        title.setText("添加家庭成员");
        tv_suspend.setText("保存");
        tv_suspend.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // Only an existing record, one with a non-empty familyId, is fetched; otherwise the form
        // stays empty and the save request sends an empty FamilyId.
        if (!TextUtils.isEmpty(familyId) && getNetworkstate()) {
            JSONObject json = new JSONObject();
            try {
                json.put("UserId", app.getUserId());
                json.put("DataId",familyId);
                json.put("ResumeId",resumeId);
                // Func selects the server operation; load and save share the same URL and differ
                // only in this value.
                json.put("Func", "SocialRecruit-GetFamilyDetail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Volley delivers both callbacks on the main thread, so they can update the views
            // directly.
            JsonObjectRequest getFamilyDetail = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleFamilyDetail(response);
                }

                private void handleFamilyDetail(JSONObject object) {
                    ResponseParser.parseResponse(object);
                    Family family = ResponseParser.parseResponse(object).toFamily();
                    // With no parsed Family there is nothing to edit, so a server-error toast is
                    // shown and the screen closes.
                    if (family == null) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                        finish();
                    } else {
                        et_family_name.setText(TextUtils.isEmpty(family.getFamilyName()) ? "" : family.getFamilyName());
                        et_family_tel.setText(TextUtils.isEmpty(family.getFamilyPhone()) ? "" : family.getFamilyPhone());
                        tv_relation.setText(TextUtils.isEmpty(family.getRelationDesc()) ? "" : family.getRelationDesc());
                        // Keeping the loaded relation means saving without reopening the relation
                        // dialog sends the existing value.
                        RelationId = String.valueOf(family.getRelationId());
                        // Moves the cursor to the end of the loaded name so typing continues after
                        // it.
                        et_family_name.setSelection(et_family_name.getText().toString().length());
                        et_family_fuwudanwei.setText(TextUtils.isEmpty(family.getCompany()) ? "" : family.getCompany());
                        et_family_danweidizhi.setText(TextUtils.isEmpty(family.getCompanyAddress()) ? "" : family.getCompanyAddress());
                        et_family_zhiwei.setText(TextUtils.isEmpty(family.getPosition()) ? "" : family.getPosition());
                        et_family_zhiwu.setText(TextUtils.isEmpty(family.getDuty()) ? "" : family.getDuty());
                        et_family_zhuzhi.setText(TextUtils.isEmpty(family.getAddress()) ? "" : family.getAddress());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // hideDialog does nothing when no dialog is showing, so it can be called here
                    // unconditionally.
                    hideDialog();
                    ErrorHandler.handleError(error,AtySocialRecruitAddFamily.this.context);
                }
            });
            app.addRequest(getFamilyDetail,TAG);
        }
    }

    /**
     * Creates and shows a dialog only when none exists, so repeated save taps do not stack
     * dialogs; the dismiss listener resets pDialog however the dialog closes, including by the
     * back key.
     */
    private void showDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    /**
     * Does nothing when no dialog is showing, which lets every response path call it without
     * checking.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Saves only when all eight fields hold text; TextUtils.isEmpty does not trim, so a value of
     * only spaces passes. For example, a blank phone field skips the request and shows a toast
     * asking for complete information.
     */
    @OnClick(R.id.tv_suspend)
    void on_tv_suspend() {
        //判断是否有数据未填写
        if (!TextUtils.isEmpty(et_family_name.getText().toString()) &&
                !TextUtils.isEmpty(et_family_tel.getText().toString()) &&
                !TextUtils.isEmpty(tv_relation.getText().toString()) &&
                !TextUtils.isEmpty(et_family_fuwudanwei.getText().toString()) &&
                !TextUtils.isEmpty(et_family_danweidizhi.getText().toString()) &&
                !TextUtils.isEmpty(et_family_zhiwei.getText().toString()) &&
                !TextUtils.isEmpty(et_family_zhiwu.getText().toString()) &&
                !TextUtils.isEmpty(et_family_zhuzhi.getText().toString())) {
            // When getNetworkstate() returns false nothing is sent and no message is shown here.
            if (getNetworkstate()) {
                showDialog();
                JSONObject json = new JSONObject();
                try {
                    json.put("UserId", app.getUserId());
                    json.put("ResumeId",resumeId);
                    // Sends an empty FamilyId when no id was supplied, otherwise the id of the
                    // record that was loaded for editing.
                    json.put("FamilyId",TextUtils.isEmpty(familyId)?"":familyId);
                    json.put("FamilyName",et_family_name.getText().toString());
                    json.put("RelationId",RelationId);
                    json.put("FamilyPhone",et_family_tel.getText().toString());
                    json.put("Company",et_family_fuwudanwei.getText().toString());
                    json.put("CompanyAddress",et_family_danweidizhi.getText().toString());
                    json.put("Position",et_family_zhiwei.getText().toString());
                    json.put("Duty",et_family_zhiwu.getText().toString());
                    json.put("Address",et_family_zhuzhi.getText().toString());
                    json.put("Func", "SocialRecruit-SaveFamily");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsonObjectRequest saveFamilyRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject object) {
                        handleSaveResult(object);
                    }

                    private void handleSaveResult(JSONObject object) {
                        SaveFamily saveFamily = ResponseParser.parseResponse(object).toSaveFamily();
                        if (saveFamily == null) {
                            hideDialog();
                            ToastUtils.showToast(AtySocialRecruitAddFamily.this.context, AtySocialRecruitAddFamily.this.context.getResources().getString(R.string.server_error));
                        } else {
                            // IsOk "1" means success; "0" and "2" show the server's own message;
                            // any other value shows a data-error toast. Each branch hides the
                            // progress dialog first.
                            switch (saveFamily.getIsOk()) {
                                case "0":
                                case "2":
                                    hideDialog();
                                    ToastUtils.showToast(context, saveFamily.getMsg());
                                    break;
                                case "1":
                                    hideDialog();
                                    storeProject(saveFamily);
                                    break;
                                default:
                                    hideDialog();
                                    ToastUtils.showToast(AtySocialRecruitAddFamily.this.context, AtySocialRecruitAddFamily.this.context.getResources().getString(R.string.data_error));
                                    break;
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures close the progress dialog and are passed to
                        // ErrorHandler with this activity's context.
                        hideDialog();
                        ErrorHandler.handleError(error, AtySocialRecruitAddFamily.this.context);
                    }
                });
                app.addRequest(saveFamilyRequest, TAG);
            }
        } else {
            ToastUtils.showToast(context, "请按要求填写完整信息");
        }
    }

    /**
     * Broadcasts a fixed action so any receiver registered for it can react to the saved member,
     * then closes the screen.
     */
    private void storeProject(SaveFamily save) {
        sendBroadcast(new Intent("zentaria.socialrecuit.family.action"));
        finish();
    }

    @OnClick(R.id.rl_relation)
    void on_rl_relation() {
        // The dialog opens only when relation options exist; with a null or empty list the tap has
        // no effect.
        if (relationList != null && relationList.size() > 0) {
            showChoiceDialog(relationList, 1);
        }
    }

    /**
     * Lists the options in a LeaveChoiceDialogView; a selected Factor sets the shown text from
     * getTxt and RelationId from getVal, and any other selected object is ignored.
     */
    private void showChoiceDialog(Object o, final int type) {
        List<BaseData.Factor> datas = (List<BaseData.Factor>) o;
        LeaveChoiceDialogView leaveChoiceDialogView = new LeaveChoiceDialogView(this.context, (List) datas);
        leaveChoiceDialogView.setListener(new LeaveChoiceDialogView.ChoiceListener() {
            @Override
            public void onChoiceSelected(Object o) {
                if (o instanceof BaseData.Factor) {
                    BaseData.Factor factor = (BaseData.Factor) o;
                    tv_relation.setText(factor.getTxt());
                    RelationId = String.valueOf(factor.getVal());
                }
            }
        });
        if (!leaveChoiceDialogView.isShowing()) {
            leaveChoiceDialogView.show();
        }
    }

    @OnClick(R.id.btn_back)
    void on_btn_back() {
        // Closes without saving and without sending the broadcast.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
