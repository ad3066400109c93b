/*
 * Shows the work-experience entries of one resume and lets the user add, edit or delete them. The
 * static resume id and four lookup lists are set by startActivityFrom before the activity starts,
 * so they must be filled by a call with a non-null bundle first. onCreate binds the views,
 * registers a broadcast receiver that reruns initData, and loads the list. initData posts an
 * encrypted request and either shows the empty state or fills worklist, which the adapter shares
 * by reference. Row actions open the add/edit screen or confirm a delete; cancel posts the delete
 * and removes the entry from worklist.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.WorkExp;
import com.zentaria.irecruit.bean.WorkExperience;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CommonUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ViewCache;
import com.zentaria.irecruit.view.ConfirmCancelDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作经历
 */
public class AtySocialRecruitWorkList extends AtyBase {
    /**
     * Set to this activity in onCreate; the network callbacks and row listeners use it for toasts,
     * resources and launching screens.
     */
    private Context context;
    /**
     * Only one loading dialog exists at a time; null means none is showing, and both hideDialog
     * and the dismiss listener reset it.
     */
    private ProgressDialog pDialog;
    private final static String TAG = AtySocialRecruitWorkList.class.getSimpleName();
    /**
     * Backing list handed to every WorkExpAdapter by reference, so clearing, refilling or removing
     * here changes what the list shows once the adapter is notified or reset.
     */
    private List<WorkExp> worklist = new ArrayList<>();
    private WorkExpAdapter worklistAdapter;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.ll_no_choose)
    LinearLayout ll_no_choose;
    @BindView(R.id.no_choose)
    TextView no_choose;
    @BindView(R.id.iv_social_noresume)
    ImageView iv_social_noresume;
    @BindView(R.id.tv_suspend)
    TextView tv_suspend;
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;

    // 添加工作经历
    @OnClick(R.id.ll_no_choose)
    void onClick(View v) {
        // ButterKnife attaches this handler, which passes only ResumeId; the empty-state branches
        // of initData later replace it with a listener that also passes the four lookup lists.
        Bundle bundle = new Bundle();
        bundle.putString("ResumeId", resumeId);
        AtySocialRecruitAddWork.startActivityFrom(context, bundle);
    }

    /**
     * Static, so it is shared by every instance and keeps its last value if startActivityFrom is
     * called with a null bundle.
     */
    private static String resumeId;

    /**
     * Copied from AtySocialRecruitCreateResume at launch and forwarded to the add/edit screen; the
     * (Serializable) casts there throw ClassCastException if a non-null list does not implement
     * Serializable.
     */
    private static List<BaseData.Factor> companyPropertyList;
    private static List<BaseData.Factor2> companySortList;
    private static List<BaseData.Factor> companyScaleList;
    private static List<BaseData.Factor> leaveReasonList;

    /**
     * The static fields are assigned before startActivity, so onCreate and initData read the
     * values for this launch.
     */
    public static void startActivityFrom(Context context, Bundle bundle) {
        Intent starter = new Intent(context, AtySocialRecruitWorkList.class);
        if (bundle != null) {
            starter.putExtras(bundle);
            // Copied only when a bundle is given; with a null bundle the lists and resumeId keep
            // whatever an earlier launch stored.
            companyPropertyList = AtySocialRecruitCreateResume.companyPropertyList;
            companySortList = AtySocialRecruitCreateResume.companySortList;
            companyScaleList = AtySocialRecruitCreateResume.companyScaleList;
            leaveReasonList = AtySocialRecruitCreateResume.leaveReasonList;
            // 简历id
            resumeId = bundle.getString("ResumeId", null);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run right after setContentView, because initView writes to
        // tv_suspend, title and no_choose.
        setContentView(R.layout.aty_social_recruit_edulist);
        ButterKnife.bind(this);

        // Assigned before initView and initData so the callbacks they create can use it.
        context = this;
        initView();
        initData();
    }

    private void initView() {
        // The toggle ends up GONE; later code only switches it to INVISIBLE in the empty-list
        // branches.
        tv_suspend.setVisibility(View.VISIBLE);
        tv_suspend.setText(R.string.edit);
        tv_suspend.setVisibility(View.GONE);
        title.setText("工作经历");
        no_choose.setText("添加工作经历");
        // Any broadcast with this action reloads the list through initData; the matching
        // unregisterReceiver is in onDestroy.
        IntentFilter intentFilter = new IntentFilter("zentaria.socialrecuit.work.action");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Does nothing while offline: no dialog, no toast and no request. Otherwise it sends UserId,
     * ResumeId and the Func name in an encrypted body.
     */
    private void initData() {
        if (getNetworkstate()) {
            showDialog();
            JSONObject json = new JSONObject();
            try {
                // 工号
                json.put("UserId", app.getUserId());
                // 简历ID
                json.put("ResumeId", resumeId);
                json.put("Func", "SocialRecruit-GetWorkExperience");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    WorkExperience workEXpListbase = ResponseParser.parseResponse(response)
                            .toWorkExperience();
                    // A reply that cannot be parsed hides the dialog and shows the server_error toast.
                    if (workEXpListbase == null) {
                        hideDialog();
                        ToastUtils.showToast(AtySocialRecruitWorkList.this.context,
                                AtySocialRecruitWorkList.this.context.getResources().getString(R.string.server_error));
                    } else if (workEXpListbase != null) {
                        // Branches on the status string: "0" and "2" show the server message, "1"
                        // renders the data, and any other value shows data_error.
                        switch (workEXpListbase.getIsOk()) {
                            case "0":
                            case "2":
                                hideDialog();
                                ToastUtils.showToast(AtySocialRecruitWorkList.this.context, workEXpListbase.getMsg());
                                break;
                            case "1":
                                hideDialog();
                                // A null list and an empty list get the same handling: show the
                                // empty image, hide the list, and replace the ll_no_choose
                                // listener. worklist and the current adapter keep their previous
                                // rows, but the list stays hidden.
                                if (workEXpListbase.getList() == null) {
                                    iv_social_noresume.setVisibility(View.VISIBLE);
                                    tv_suspend.setVisibility(View.INVISIBLE);
                                    listView.setVisibility(View.GONE);
                                    ll_no_choose.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("ResumeId", resumeId);
                                            bundle.putSerializable("companyPropertyList",
                                                    (Serializable) companyPropertyList);
                                            bundle.putSerializable("companyScaleList", (Serializable) companyScaleList);
                                            bundle.putSerializable("companySortList", (Serializable) companySortList);
                                            bundle.putSerializable("leaveReasonList", (Serializable) leaveReasonList);
                                            AtySocialRecruitAddWork.startActivityFrom(AtySocialRecruitWorkList.this.context, bundle);
                                        }
                                    });
                                } else if (workEXpListbase.getList().size() == 0) {
                                    iv_social_noresume.setVisibility(View.VISIBLE);
                                    tv_suspend.setVisibility(View.INVISIBLE);
                                    listView.setVisibility(View.GONE);
                                    ll_no_choose.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("ResumeId", resumeId);
                                            bundle.putSerializable("companyPropertyList",
                                                    (Serializable) companyPropertyList);
                                            bundle.putSerializable("companyScaleList", (Serializable) companyScaleList);
                                            bundle.putSerializable("companySortList", (Serializable) companySortList);
                                            bundle.putSerializable("leaveReasonList", (Serializable) leaveReasonList);
                                            AtySocialRecruitAddWork.startActivityFrom(AtySocialRecruitWorkList.this.context, bundle);
                                        }
                                    });
                                } else {
                                    // The broadcast is sent only when exactly one entry comes
                                    // back; with two or more, nothing is broadcast.
                                    if (workEXpListbase.getList().size() == 1) {
                                        Intent intent = new Intent("zentaria.socialrecuit.action");
                                        intent.putExtra("PERFECT", 104);
                                        AtySocialRecruitWorkList.this.sendBroadcast(intent);
                                    }
                                    iv_social_noresume.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    // Clearing before addAll makes each reload replace the rows
                                    // instead of appending to them; a fresh adapter in non-edit
                                    // mode is installed every time.
                                    worklist.clear();
                                    worklist.addAll(workEXpListbase.getList());
                                    worklistAdapter = new WorkExpAdapter(context, worklist, false);
                                    listView.setAdapter(worklistAdapter);
                                }
                                break;
                            default:
                                hideDialog();
                                ToastUtils.showToast(AtySocialRecruitWorkList.this.context,
                                        AtySocialRecruitWorkList.this.context.getResources().getString(R.string.data_error));
                                break;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is hidden before ErrorHandler runs, so a failed load never leaves
                    // the spinner up.
                    hideDialog();
                    ErrorHandler.handle(error, context);
                }
            });
            // The request is queued under TAG, shared with the delete requests from cancel.
            app.addRequest(jsonObjectRequest, TAG);
        }
    }

    /**
     * A new dialog is created only when none exists, so repeated calls while one is showing do
     * nothing; the dismiss listener clears the field so the next call builds a fresh one.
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
     * The field is nulled here as well as by the dismiss listener, so a later showDialog always
     * creates a new dialog.
     */
    private void hideDialog() {

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    // 创建ListView适配器
    private class WorkExpAdapter extends BaseAdapter {

        /**
         * Keeps the row data and the edit-mode flag given when the adapter is created.
         */
        private Context context;
        /**
         * This is the activity's worklist itself, not a copy.
         */
        private List<WorkExp> items;
        private boolean editMode = false;

        public WorkExpAdapter(Context context, List<WorkExp> items, boolean editMode) {
            this.context = context;
            this.items = items;
            this.editMode = editMode;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids shift when an earlier row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when one is given; otherwise it inflates social_edu
            // without a parent.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.social_edu, null);
            }
            // ViewCache caches the lookups per row view, so reused rows skip repeated findViewById
            // calls.
            TextView time = (TextView) ViewCache.findViewCached(convertView, R.id.tv_time);
            TextView company_name = (TextView) ViewCache.findViewCached(convertView, R.id.tv_where);
            TextView jobName = (TextView) ViewCache.findViewCached(convertView, R.id.tv_doing);
            final WorkExp workExp = items.get(position);
            // emptyIfNull keeps a missing date, company or job name from showing as the text
            // "null".
            time.setText(CommonUtils.emptyIfNull(workExp.getWorkDate()));
            company_name.setText(CommonUtils.emptyIfNull(workExp.getCompanyName()));
            jobName.setText(CommonUtils.emptyIfNull(workExp.getJobName()));
            LinearLayout ll_content = (LinearLayout) ViewCache.findViewCached(convertView, R.id.ll_content);
            LinearLayout ly_del = (LinearLayout) ViewCache.findViewCached(convertView, R.id.ly_del);
            LinearLayout ly_edit = (LinearLayout) ViewCache.findViewCached(convertView, R.id.ly_edit);
            // Listeners are reattached on every bind because a recycled view still holds the
            // previous row's listeners; each one captures this bind's position and entry.
            ly_del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ConfirmCancelDialog confirmDialog = new ConfirmCancelDialog(AtySocialRecruitWorkList.this, "", "您确定删除工作经历吗？");
                    confirmDialog.setListener(new ConfirmCancelDialog.ConfirmListener() {
                        @Override
                        public void dialog_Confirm() {
                            // Only confirming deletes; cancel finds the entry to remove by its id.
                            cancel(workExp.getId(), position);
                        }

                        @Override
                        public void cancel_Confirm() {

                        }
                    });
                    confirmDialog.show();
                }
            });
            ly_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Opens the add/edit screen in edit mode by adding workExpId; ResumeId goes
                    // through putSerializable here, but through putString in the add paths.
                    bundle.putSerializable("workExpId", items.get(position).getId());
                    bundle.putSerializable("companyPropertyList", (Serializable) companyPropertyList);
                    bundle.putSerializable("companyScaleList", (Serializable) companyScaleList);
                    bundle.putSerializable("companySortList", (Serializable) companySortList);
                    bundle.putSerializable("ResumeId", resumeId);
                    bundle.putSerializable("leaveReasonList", (Serializable) leaveReasonList);
                    AtySocialRecruitAddWork.startActivityFrom(AtySocialRecruitWorkList.this.context, bundle);
                }
            });
            return convertView;
        }
    }

    // 删除item
    private void cancel(final int workexperieceId, final int position) {
        // Does nothing while offline. No loading dialog is shown for a delete, so the callbacks
        // never hide one.
        if (getNetworkstate()) {
            JSONObject json = new JSONObject();

            try {
                json.put("UserId", app.getUserId());
                json.put("DataId", workexperieceId);
                json.put("ResumeId", resumeId);
                json.put("Func", "SocialRecruit-DelWorkExperience");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    CommonResult eduCancelListbase = ResponseParser.parseResponse(response)
                            .toCommonResultRaw();
                    if (eduCancelListbase == null) {
                        ToastUtils.showToast(AtySocialRecruitWorkList.this.context,
                                AtySocialRecruitWorkList.this.context.getResources().getString(R.string.server_error));
                    } else {
                        // Only "1" removes the row locally; any other value shows the server's message.
                        // For example, deleting row 2 of 3 leaves rows 0 and 1, and the old row 2
                        // becomes position 1.
                        if (eduCancelListbase.getIsOk().equals("1")) {
                            ToastUtils.showToast(AtySocialRecruitWorkList.this.context, eduCancelListbase.getMsg());

                            // Removes the first entry whose id matches; if none matches, the list
                            // is left unchanged.
                            for (int i = 0; i < worklist.size(); i++) {
                                if (worklist.get(i).getId() == workexperieceId) {
                                    worklist.remove(i);
                                    break;
                                }
                            }
                            // The adapter is notified and then set again, which redraws the list
                            // from worklist after the removal.
                            worklistAdapter.notifyDataSetChanged();
                            listView.setAdapter(worklistAdapter);
                        } else {
                            ToastUtils.showToast(AtySocialRecruitWorkList.this.context, eduCancelListbase.getMsg());
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only the shared error handler runs, since a delete has no dialog to hide.
                    ErrorHandler.handle(error, context);
                }
            });
            app.addRequest(jsonObjectRequest, TAG);
        }
    }

    /**
     * Returns "" for null or empty input and the text otherwise; for example, null gives "" and
     * "A" gives "A".
     */
    private String IfEmptyToBlank(String text) {
        return text == null || TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * The branch depends on the label exactly equaling 编辑; any other text, including 完成, takes the
     * else branch. Both branches build a new adapter over the same worklist with the opposite mode
     * and flip the label.
     */
    @OnClick(R.id.tv_suspend)
    void on_tv_suspend() {
        if (tv_suspend.getText().toString().equals("编辑")) {
            worklistAdapter = new WorkExpAdapter(context, worklist, true);
            listView.setAdapter(worklistAdapter);
            tv_suspend.setText("完成");
        } else {
            worklistAdapter = new WorkExpAdapter(context, worklist, false);
            listView.setAdapter(worklistAdapter);
            tv_suspend.setText("编辑");
        }
    }

    @OnClick(R.id.btn_back)
    void on_btn_back() {
        finish();
    }

    /**
     * Reloads the whole list on every matching broadcast, regardless of the intent's extras.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    /**
     * Unregisters the receiver registered in initView; without this the activity would stay
     * registered after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
