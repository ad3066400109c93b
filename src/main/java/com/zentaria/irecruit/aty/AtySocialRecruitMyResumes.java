/*
 * Lists the signed-in user's resumes from the recruit API and lets the user open, edit or delete
 * each one. onCreate binds the views, wires the create-resume buttons, starts the first load with
 * initData and registers a broadcast receiver that reruns initData. initData posts an encrypted
 * JSON request and, on reply, refills the shared resumeList in place and installs a new
 * ResumesAdapter over it, switching between the list panel and the empty-state panel. Each row's
 * delete controls call cancel, which removes the entry from that same resumeList and notifies the
 * current adapter. The receiver registered in onCreate is unregistered in onDestroy, so those two
 * calls stay paired.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GetResume;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ViewCache;
import com.zentaria.irecruit.view.ConfirmCancelDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on AtyBase for the app object, which supplies the user id, the request queue and the
 * window size, and for getNetworkstate, which gates both network requests.
 */
public class AtySocialRecruitMyResumes extends AtyBase {

    /**
     * Used as the tag under which both the load and delete requests are queued in app.addRequest.
     */
    private final String TAG = AtySocialRecruitMyResumes.class.getSimpleName();

    @BindView(R.id.lv_resume)
    ListView lv_resume;
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.social_noresume)
    RelativeLayout social_noresume;
    @BindView(R.id.social_have_resume)
    RelativeLayout social_have_resume;
    @BindView(R.id.tv_suspend)
    TextView tv_suspend;
    @BindView(R.id.tv_social_crresume)
    TextView tv_social_crresume;
    @BindView(R.id.btn_create_your_resume)
    Button btn_create_your_resume;
    @BindView(R.id.rl_no_data_myresumes)
    RelativeLayout rl_no_data_myresumes;
    /**
     * Set to this in onCreate before initView runs; the request callbacks use it for toasts and
     * resources, and the row listeners use it to start other screens.
     */
    private Context context;
    /**
     * Non-null only while a loading dialog is open: showDialog builds one only when this is null,
     * and both the dismiss listener and hideDialog reset it to null.
     */
    private ProgressDialog pDialog;
    /**
     * Null until the first successful load; then replaced on every load and on every edit-mode
     * toggle, and cancel always notifies whichever instance is current.
     */
    private ResumesAdapter resumesAdapter;
    /**
     * Starts at -1 before any row is tapped; row taps write it through
     * ResumesAdapter.setChoosePosition.
     */
    private int choosePositon = -1;
    /**
     * The single list that every ResumesAdapter instance reads, because the constructor keeps the
     * reference. Loads clear and refill it rather than replacing it, so an adapter stays in step
     * after notifyDataSetChanged.
     */
    private List<GetResume.Resume> resumeList = new ArrayList<>();
    // Reloads the resume list whenever the social recruit broadcast arrives
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast starts a fresh request; if a load is already showing its dialog,
            // showDialog leaves that one open instead of stacking a second.
            initData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_recruit_myresumes);
        // Must run before initView, which uses the bound fields; it goes through
        // AtySocialRecruitMyResumes_ViewBinding, which also attaches the @OnClick handlers.
        ButterKnife.bind(this);
        context = this;
        initView();
        initData();
        // Registered after the first load has been queued; the receiver stays active until
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("zentaria.socialrecuit.action");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void initView() {
        title.setText("我的简历");
        // tv_suspend ends up INVISIBLE, so the edit toggle keeps its space in the title bar
        // without being shown.
        tv_suspend.setVisibility(View.VISIBLE);
        tv_suspend.setText("编辑");
        tv_suspend.setVisibility(View.INVISIBLE);
        LayoutInflater.from(context).inflate(R.layout.social_detail_footer, null);

        View footer2 = LayoutInflater.from(context).inflate(R.layout.social_choose_resumes_footer, null);
        TextView choose = (TextView) footer2.findViewById(R.id.choose);
        choose.setText("新建简历");
        footer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtySocialRecruitCreateResume.startActivityFrom(context, null);
            }
        });
        // Passing a null bundle opens the create screen for a new resume; the row edit controls
        // pass a bundle holding the row's resume under "Resume" instead.
        btn_create_your_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtySocialRecruitCreateResume.startActivityFrom(context, null);
            }
        });
    }

    private void initData() {
        // When offline nothing is requested and the panels stay as they were, with no message
        // shown.
        if (getNetworkstate()) {
            showDialog();
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserId", app.getUserId());
                jsonObject.put("Func", "SocialRecruit-GetResume");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body carries UserId and Func ("SocialRecruit-GetResume"), is encrypted by
            // AppUtils.encryptJson and is posted to ApiUrls.iRecruitApiUrl.
            Request<JSONObject> getJobListRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(jsonObject),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Dismissed first so the dialog closes even if parsing below
                                // throws. The catch reports any exception as a server error and
                                // shows the empty-state panel, e.g. when getIsOk() is null.
                                hideDialog();
                                // A null result from toGetResume is treated as a server error, the
                                // same as an exception in the catch below.
                                GetResume getResume = ResponseParser.parseResponse(response).toGetResume();
                                if (getResume == null) {
                                    ToastUtils.showToast(context,
                                            context.getResources().getString(R.string.server_error));
                                    rl_no_data_myresumes.setVisibility(View.VISIBLE);
                                    social_have_resume.setVisibility(View.GONE);
                                } else {
                                    // Only the exact string "1" counts as success; any other value
                                    // shows the empty-state panel with no toast.
                                    if (getResume.getIsOk().equals("1")) {
                                        social_have_resume.setVisibility(View.VISIBLE);
                                        rl_no_data_myresumes.setVisibility(View.GONE);
                                        lv_resume.setVisibility(View.VISIBLE);
                                        // Cleared and refilled in place so the list object that
                                        // adapters hold stays the same one.
                                        resumeList.clear();
                                        resumeList.addAll(getResume.getList());
                                        // false gives editMode false, so the choose boxes are
                                        // hidden after every reload.
                                        resumesAdapter = new ResumesAdapter(context, resumeList, false);
                                        lv_resume.setAdapter(resumesAdapter);
                                        // A tap only records the position and redraws the rows;
                                        // opening, editing and deleting go through each row's own
                                        // controls.
                                        lv_resume.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                resumesAdapter.setChoosePosition(position);
                                                resumesAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // A successful reply with an empty list still ends on the
                                        // empty-state panel, e.g. IsOk "1" with a list of size 0.
                                        if (resumeList.size() == 0) {
                                            rl_no_data_myresumes.setVisibility(View.VISIBLE);
                                            social_have_resume.setVisibility(View.GONE);
                                        }
                                    } else {
                                        social_have_resume.setVisibility(View.GONE);
                                        rl_no_data_myresumes.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                ToastUtils.showToast(context,
                                        context.getResources().getString(R.string.server_error));
                                rl_no_data_myresumes.setVisibility(View.VISIBLE);
                                social_have_resume.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Closes the loading dialog before the error is reported, then hides the list
                    // panel even if an earlier load filled it; resumeList itself is left
                    // unchanged.
                    hideDialog();
                    ErrorHandler.handleError(error, context);
                    rl_no_data_myresumes.setVisibility(View.VISIBLE);
                    social_have_resume.setVisibility(View.GONE);
                }
            });
            app.addRequest(getJobListRequest, TAG);
        }
    }

    /**
     * Deletes one resume on the server. On success the resume that was at position when this was
     * called is removed, so later changes to resumeList do not shift the target. No progress
     * dialog is shown.
     */
    private void cancel(String resumeId, final int position) {
        if (getNetworkstate()) {
            // position must index resumeList when this runs; an out-of-range value throws here
            // before any request is sent.
            final GetResume.Resume target = resumeList.get(position);
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserId", app.getUserId());
                jsonObject.put("ResumeId", resumeId);
                // The body carries UserId, ResumeId and Func ("SocialRecruit-DelResume") and is
                // encrypted and posted the same way as the load request.
                jsonObject.put("Func", "SocialRecruit-DelResume");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Request<JSONObject> getJobListRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(jsonObject),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // No dialog was opened for this request, so none is dismissed here.
                            CommonResult commonResult = ResponseParser.parseResponse(response).toCommonResultRaw();
                            if (commonResult == null) {
                                ToastUtils.showToast(context,
                                        context.getResources().getString(R.string.server_error));
                            } else {
                                // Comparing from the literal side means a null IsOk simply counts
                                // as failure; a reply that is not "1" shows nothing at all.
                                if ("1".equals(commonResult.getIsOk())) {
                                    ToastUtils.showToast(context, commonResult.getMsg());
                                    resumeList.remove(target);
                                    resumesAdapter.notifyDataSetChanged();
                                    // Setting the same adapter again makes the ListView rebuild
                                    // its rows from the shortened list.
                                    lv_resume.setAdapter(resumesAdapter);
                                    // Deleting the last resume switches to the empty-state panel
                                    // without reloading.
                                    if (resumeList.size() == 0) {
                                        social_have_resume.setVisibility(View.GONE);
                                        rl_no_data_myresumes.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.handleError(error, context);
                }
            });
            app.addRequest(getJobListRequest, TAG);
        }
    }

    /**
     * Reads the list it was built with, which is always resumeList here, so deletions and reloads
     * show after a notify. The third constructor argument decides whether rows show the choose
     * box.
     */
    private class ResumesAdapter extends BaseAdapter {
        private Context context;
        private List<GetResume.Resume> resumes;

        /**
         * The third argument is stored in editMode: true shows each row's choose box and widens
         * its content, false hides the box.
         */
        public ResumesAdapter(Context context, List<GetResume.Resume> resumes, boolean selectable) {
            this.context = context;
            this.resumes = resumes;
            this.editMode = selectable;
        }

        /**
         * Field initializers run before the constructor body even though they are declared below
         * it, so the value passed to the constructor is the one that holds.
         */
        private boolean editMode = false;
        private boolean selectable = true;

        @Override
        public int getCount() {
            return resumes.size();
        }

        @Override
        public Object getItem(int position) {
            return resumes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are position + 1, so the first row has id 1 and ids shift when a resume is
            // deleted.
            return position + 1;
        }

        /**
         * Writes the activity's field, not adapter state, so the recorded position outlives the
         * adapter being replaced.
         */
        public void setChoosePosition(int position) {
            choosePositon = position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Rows are recycled; texts, visibilities, weights and listeners are set again below
            // for each position so a reused row shows its new item.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.social_resume_2, null);
            } else {
                view = convertView;
            }
            final TextView choose_box = (TextView) ViewCache.findViewCached(view, R.id.choose_box);
            RelativeLayout rl_choose_box = (RelativeLayout) ViewCache.findViewCached(view, R.id.rl_choose_box);
            rl_choose_box.setVisibility(View.VISIBLE);
            final TextView CompleteRate = (TextView) ViewCache.findViewCached(view, R.id.tv_perfect_level);
            TextView tv_id = (TextView) ViewCache.findViewCached(view, R.id.id);
            LinearLayout llContent = (LinearLayout) ViewCache.findViewCached(view, R.id.ll_content);
            CompleteRate.setVisibility(View.VISIBLE);
            if (editMode) {
                rl_choose_box.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = llContent.getLayoutParams();
                // Width is the first value of app.getWindowWH() plus 45 pixels, e.g. 1080 gives
                // 1125, so the content extends past the row next to the choose box.
                layoutParams.width = app.getWindowWH().get(0) + 45;
                llContent.setLayoutParams(layoutParams);
            } else {
                rl_choose_box.setVisibility(View.GONE);
            }
            TextView tv_Resumename = (TextView) ViewCache.findViewCached(view, R.id.tv_resumename);
            TextView tv_updatedate = (TextView) ViewCache.findViewCached(view, R.id.tv_updatedate);
            TextView tv_intent = (TextView) ViewCache.findViewCached(view, R.id.tv_intent);
            TextView tv_write = (TextView) ViewCache.findViewCached(view, R.id.tv_write);
            TextView tv_read = (TextView) ViewCache.findViewCached(view, R.id.tv_read);
            LinearLayout ll_iv_write = (LinearLayout) ViewCache.findViewCached(view, R.id.ll_iv_write);
            LinearLayout ll_iv_read = (LinearLayout) ViewCache.findViewCached(view, R.id.ll_iv_read);
            LinearLayout ll_iv_delete = (LinearLayout) ViewCache.findViewCached(view, R.id.ll_iv_delete);
            ImageView iv_finish = (ImageView) ViewCache.findViewCached(view, R.id.iv_finish);
            ImageView iv_surplus = (ImageView) ViewCache.findViewCached(view, R.id.iv_surplus);
            final GetResume.Resume resume = resumes.get(position);
            // Null or empty names and dates are shown as empty text rather than "null".
            tv_Resumename.setText(TextUtils.isEmpty(resume.getResumeName()) ? "" : resume.getResumeName());
            tv_updatedate.setText(TextUtils.isEmpty(resume.getUpdateDate()) ? "" : resume.getUpdateDate());
            if (TextUtils.isEmpty(resume.getExpectJob())) {
                tv_intent.setVisibility(View.GONE);
            } else {
                tv_intent.setText(resume.getExpectJob());
                tv_intent.setVisibility(View.VISIBLE);
            }

            // A rate such as "85%" is shown as "85%完整"; an empty or null rate is shown as "0%完整".
            CompleteRate.setText(TextUtils.isEmpty(resume.getCompleteRate()) ? "0%完整" : resume.getCompleteRate() + "完整");
            // Split the completeness bar into filled and remaining weights, dropping the trailing "%"
            int finishWeight = Integer.parseInt(TextUtils.isEmpty(resume.getCompleteRate()) ? "0" : resume.getCompleteRate().substring(0, resume.getCompleteRate().length() - 1));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_finish.getLayoutParams();
            // The filled and remaining parts take weights finishWeight and 100 - finishWeight,
            // e.g. "85%" gives 85 and 15, filling 85% of the bar. A zero-weight part is set to
            // GONE, so "0%" shows only the remainder and "100%" only the filled part.
            params.weight = finishWeight;
            iv_finish.setLayoutParams(params);
            if (finishWeight == 0) {
                iv_finish.setVisibility(View.GONE);
            } else {
                iv_finish.setVisibility(View.VISIBLE);
            }
            params = (LinearLayout.LayoutParams) iv_surplus.getLayoutParams();
            params.weight = 100 - finishWeight;
            iv_surplus.setLayoutParams(params);
            if (100 - finishWeight == 0) {
                iv_surplus.setVisibility(View.GONE);
            } else {
                iv_surplus.setVisibility(View.VISIBLE);
            }
            // tv_write and ll_iv_write open the create screen in edit mode with this row's resume
            // under "Resume"; tv_read and ll_iv_read open the read screen with the same bundle.
            // resume is the item captured when the row was bound.
            tv_write.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Resume", resume);
                    AtySocialRecruitCreateResume.startActivityFrom(AtySocialRecruitMyResumes.this.context, bundle);
                }
            });
            tv_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Resume", resume);
                    AtySocialRecruitReadResume.startActivityFrom(AtySocialRecruitMyResumes.this.context, bundle);
                }
            });
            ll_iv_write.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Resume", resume);
                    AtySocialRecruitCreateResume.startActivityFrom(AtySocialRecruitMyResumes.this.context, bundle);
                }
            });
            ll_iv_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Resume", resume);
                    AtySocialRecruitReadResume.startActivityFrom(AtySocialRecruitMyResumes.this.context, bundle);
                }
            });
            ll_iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion from this control waits for the confirm dialog; dialog_Confirm
                    // calls cancel with the position captured when the row was bound, and the
                    // cancel callback does nothing.
                    ConfirmCancelDialog confirmCancelDialog = new ConfirmCancelDialog(AtySocialRecruitMyResumes.this, "", "您确定删除简历吗？");
                    confirmCancelDialog.setListener(new ConfirmCancelDialog.ConfirmListener() {
                        @Override
                        public void dialog_Confirm() {
                            cancel(resumes.get(position).getResumeId(), position);
                        }

                        @Override
                        public void cancel_Confirm() {

                        }
                    });
                    confirmCancelDialog.show();
                }
            });
            // The choose box calls cancel directly without a confirm dialog; it can only be tapped
            // while editMode shows rl_choose_box.
            choose_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel(resumes.get(position).getResumeId(), position);
                }
            });
            return view;
        }
    }

    /**
     * Builds a dialog only when none is open, so overlapping loads share one. The dismiss listener
     * clears pDialog so the next call can build a new one.
     */
    private void showDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, 3);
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
     * Does nothing when no dialog is showing; dismiss also triggers the listener set in
     * showDialog, which clears pDialog as well.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @OnClick(R.id.tv_suspend)
    void on_tv_suspend() {
        // The mode is read from the label itself: "编辑" switches to a new adapter with editMode
        // true and relabels to "完成", any other label switches back.
        if (tv_suspend.getText().toString().equals("编辑")) {
            resumesAdapter = new ResumesAdapter(context, resumeList, true);
            lv_resume.setAdapter(resumesAdapter);
            tv_suspend.setText("完成");
        } else {
            resumesAdapter = new ResumesAdapter(context, resumeList, false);
            lv_resume.setAdapter(resumesAdapter);
            tv_suspend.setText("编辑");
        }
    }

    @OnClick(R.id.tv_social_crresume)
    void on_tv_social_crresume() {
        AtySocialRecruitCreateResume.startActivityFrom(context, null);
    }


    @OnClick(R.id.btn_back)
    void onBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so reloads stop once the activity is
        // destroyed.
        unregisterReceiver(broadcastReceiver);
    }
}
