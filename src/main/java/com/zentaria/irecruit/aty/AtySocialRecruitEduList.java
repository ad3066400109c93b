/*
 * Shows the education entries of one resume and lets the user add, edit or delete them.
 * startActivityFrom copies the resume id and two lookup lists into static fields before launching.
 * onCreate binds the views, registers a receiver and calls initData, which posts an encrypted
 * request and fills the list or shows an empty state. Any later broadcast on the edu action
 * reloads the list. Deleting goes through a confirmation dialog, then a server call, and removes
 * the local row only on success. onDestroy unregisters the receiver.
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
import com.zentaria.irecruit.bean.Edu;
import com.zentaria.irecruit.bean.EduExperience;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ViewCache;
import com.zentaria.irecruit.view.ConfirmCancelDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtySocialRecruitEduList extends AtyBase  {
    /**
     * Used as the tag for every request this screen queues through app.addRequest.
     */
    private final String TAG = AtySocialRecruitEduList.class.getSimpleName();
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.ll_no_choose) LinearLayout ll_no_choose;
    @BindView(R.id.no_choose) TextView no_choose;
    @BindView(R.id.iv_social_noresume) ImageView iv_social_noresume;
    @BindView(R.id.tv_suspend) TextView tv_suspend;
    @BindView(R.id.btn_back) Button btn_back;
    @BindView(R.id.title) TextView title;

    private ProgressDialog pDialog;
    private EduAdapter eduAdapter;
    private List<Edu> edulist = new ArrayList<Edu>();
    /**
     * Static, so it is set before the activity exists and kept across launches; a launch with a
     * null bundle reuses the previous resume id.
     */
    private static String resumeId;
    /**
     * Taken from AtySocialRecruitCreateResume at launch and only forwarded to the add/edit screen
     * in bundles.
     */
    private static List<BaseData.Factor> eduLevel,eduFormList;
    private Context context;

    public static void startActivityFrom(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AtySocialRecruitEduList.class);
        if (bundle!=null){
            intent.putExtras(bundle);
            // A bundle without ResumeId leaves resumeId null, and requests are still sent with
            // that value.
            resumeId = bundle.getString("ResumeId",null);
            eduLevel = AtySocialRecruitCreateResume.eduLevel;
            eduFormList = AtySocialRecruitCreateResume.eduFormList;
        }
        // The static fields are assigned before startActivity, so onCreate and initData already
        // see them.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_recruit_edulist);
        // Binding must come before initView and initData because both use the bound views.
        ButterKnife.bind(this);
        context=this;
        initView();
        initData();
    }

    private void initView() {
        // After these three calls the toggle is left GONE; the empty-list branch of initData later
        // switches it to INVISIBLE.
        tv_suspend.setVisibility(View.VISIBLE);
        tv_suspend.setText(R.string.edit);
        tv_suspend.setVisibility(View.GONE);
        title.setText("教育经历");
        // Any broadcast with this action reruns initData, so other screens can refresh this list
        // after a change; the receiver is removed in onDestroy.
        IntentFilter intentFilter = new IntentFilter("zentaria.socialrecuit.edu.action");
        registerReceiver(broadcastReceiver, intentFilter);
        no_choose.setText("添加教育经历");
    }
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };
    /**
     * Bound click handler for the empty-state row; it sends only ResumeId. Once initData finds an
     * empty list, it replaces this listener with one that also sends the lookup lists.
     */
    @OnClick(R.id.ll_no_choose) void onClick(View v) {
        Bundle bundle=new Bundle();
        bundle.putString("ResumeId",resumeId);
        AtySocialRecruitAddEdu.startActivityFrom(context,bundle);
    }
    /**
     * Does nothing when there is no network: no dialog, request or message. Otherwise it shows the
     * progress dialog, posts UserId, ResumeId and the Func name, and hides the dialog on every
     * response or error path.
     */
    private void initData() {
        if (getNetworkstate()) {
            showDialog();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserId", app.getUserId());
                jsonObject.put("ResumeId", resumeId);
                jsonObject.put("Func", "SocialRecruit-GetEduExperience");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest json = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                    AppUtils.encryptJson(jsonObject), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A null parse result means the body could not be read as an EduExperience,
                    // and it is reported as a server error.
                    ResponseParser rs = ResponseParser.parseResponse(response);
                    EduExperience eduExperience = rs.toEduExperience();
                    if (eduExperience == null) {
                        hideDialog();
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    } else {
                        // "1" means success, "0" and "2" show the server's own message, and any
                        // other value shows the generic data error.
                        switch (eduExperience.getIsOk()) {
                            case "1": {
                                hideDialog();
                                // A null or empty list shows the no-resume image and hides the
                                // list.
                                if (eduExperience.getList() == null || eduExperience.getList().size() == 0) {
                                    iv_social_noresume.setVisibility(View.VISIBLE);
                                    tv_suspend.setVisibility(View.INVISIBLE);
                                    listView.setVisibility(View.GONE);
                                    // setOnClickListener replaces the listener bound by
                                    // ButterKnife, so from now on this row also passes eduLevel
                                    // and eduFormList.
                                    ll_no_choose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle=new Bundle();
                                            bundle.putString("ResumeId",resumeId);
                                            bundle.putSerializable("eduLevel", (Serializable) eduLevel);
                                            bundle.putSerializable("eduFormList", (Serializable) eduFormList);
                                            AtySocialRecruitAddEdu.startActivityFrom(context,bundle);
                                        }
                                    });
                                }else{
                                    // Only when exactly one entry exists does it broadcast on the
                                    // other action with PERFECT set to 103; two or more entries
                                    // send nothing.
                                    if (eduExperience.getList().size() == 1) {
                                        Intent intent = new Intent("zentaria.socialrecuit.action");
                                        intent.putExtra("PERFECT", 103);
                                        sendBroadcast(intent);
                                    }
                                    iv_social_noresume.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    // Refills the same list object in place, which the delete path
                                    // then searches and the edit toggle reuses.
                                    edulist.clear();
                                    edulist.addAll(eduExperience.getList());
                                    // Every successful load installs a fresh adapter with editMode
                                    // false, so a reload leaves edit mode.
                                    eduAdapter = new EduAdapter(context, edulist,false);
                                    listView.setAdapter(eduAdapter);
                                }
                            }
                            break;
                            case "0":
                            case "2": {
                                hideDialog();
                                ToastUtils.showToast(context, eduExperience.getMsg());
                            }
                            break;
                            default:
                                hideDialog();
                                ToastUtils.showToast(context, context.getResources().getString(R.string.data_error));
                                break;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    ErrorHandler.handleError(error, context);
                }
            });
            app.addRequest(json, TAG);
        }
    }
    /**
     * Creates and shows a dialog only when none exists, so repeated loads do not stack dialogs;
     * the dismiss listener clears pDialog however the dialog closes.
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
    private void hideDialog() {
        // Only dismisses a dialog that is actually showing; otherwise pDialog is left as it is.
        if(pDialog != null && pDialog.isShowing()){
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * Deletes on the server first. The local row with eduId is removed only when IsOk is "1". Any
     * other non-null result is ignored without a message.
     */
    private void cancel(final String eduId, final int position){
        // Without network the delete is silently skipped and the row stays.
        if (getNetworkstate()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserId", app.getUserId());
                jsonObject.put("DataId", eduId);
                jsonObject.put("ResumeId", resumeId);
                jsonObject.put("Func", "SocialRecruit-DelEduExperience");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest json = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(jsonObject
            ), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ResponseParser rs = ResponseParser.parseResponse(response);
                    CommonResult result= rs.toCommonResultRaw();
                    if (result == null) {
                        // A response that cannot be parsed shows a server error and leaves the
                        // list unchanged.
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }else {
                        if (result.getIsOk().equals("1")) {
                            ToastUtils.showToast(context, result.getMsg());
                            // The row is found by id, so the match holds even if rows shifted
                            // after the dialog opened; only the first row with that id is removed.
                            for (int i = 0; i < edulist.size(); i++) {
                                if (TextUtils.equals(eduId, edulist.get(i).getId())) {
                                    edulist.remove(i);
                                    break;
                                }
                            }
                            // The adapter reads edulist directly, so the removal shows once it is
                            // notified and set on the list again.
                            eduAdapter.notifyDataSetChanged();
                            listView.setAdapter(eduAdapter);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.handleError(error, context);
                }
            });
            app.addRequest(json, TAG);
        }
    }
    // Toggles the list between edit and normal mode
    @OnClick (R.id.tv_suspend) void on_tv_suspend(){
        // The mode is kept in the toggle's visible text: "编辑" switches to an editMode true adapter
        // and shows "完成", and any other text switches back and shows "编辑".
        if (tv_suspend.getText().toString().equals("编辑")){
            eduAdapter = new EduAdapter(context, edulist,true);
            listView.setAdapter(eduAdapter);
            tv_suspend.setText("完成");
        }else{
            eduAdapter = new EduAdapter(context, edulist,false);
            listView.setAdapter(eduAdapter);
            tv_suspend.setText("编辑");
        }
    }
    @OnClick(R.id.btn_back)void on_btn_back(){
        finish();
    }
    /**
     * Adapter over the activity's shared edulist; editMode is fixed per instance, so switching
     * modes means building a new adapter.
     */
    private class EduAdapter extends BaseAdapter {
        private Context context;
        private List<Edu> ex;
        private boolean editMode = false;
        public EduAdapter(Context context, List<Edu> educations ,boolean editMode) {
            this.context = context;
            this.ex = educations;
            this.editMode = editMode;
        }
        @Override
        public int getCount() {
            return ex.size();
        }
        @Override
        public Object getItem(int position) {
            return ex.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Uses the position as the item id, so ids are not stable across deletions.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; only new rows are inflated, with no parent.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.social_edu, null);
            }
            // Children are fetched through ViewCache on every bind, for new and recycled rows
            // alike.
            TextView tv_time = (TextView) ViewCache.findViewCached(convertView, R.id.tv_time);
            TextView tv_where = (TextView) ViewCache.findViewCached(convertView, R.id.tv_where);
            TextView tv_doing = (TextView) ViewCache.findViewCached(convertView, R.id.tv_doing);
            LinearLayout ll_content= (LinearLayout) ViewCache.findViewCached(convertView,R.id.ll_content);
            LinearLayout ly_del= (LinearLayout) ViewCache.findViewCached(convertView,R.id.ly_del);
            LinearLayout ly_edit= (LinearLayout) ViewCache.findViewCached(convertView,R.id.ly_edit);
            ImageView img_doing = (ImageView) ViewCache.findViewCached(convertView, R.id.img_doing);
            // The icon is reset on every bind, so a recycled row never keeps an earlier image.
            img_doing.setImageResource(R.drawable.collect_2);
            Edu edu=ex.get(position);
            tv_time.setText(edu.getEduDate());
            tv_where.setText(edu.getSchoolName());
            tv_doing.setText(edu.getEduLevel());
            // Click listeners are recreated on every bind so they capture this row's position
            // rather than the recycled view's old one.
            ly_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String eduId = ex.get(position).getId();
                    final ConfirmCancelDialog ccd = new ConfirmCancelDialog(AtySocialRecruitEduList.this,
                            "", "您确定删除教育经历吗？");
                    ccd.setListener(new ConfirmCancelDialog.ConfirmListener() {
                        @Override
                        public void dialog_Confirm() {
                           // The entry id is read when the dialog opens, not when the user
                           // confirms.
                           cancel(eduId,position);
                        }

                        @Override
                        public void cancel_Confirm() {

                        }
                    });
                    ccd.show();
                }
            });
            ly_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    // Editing sends the entry id together with the lookup lists and ResumeId,
                    // while adding from the empty state sends no eduId.
                    bundle.putString("eduId",ex.get(position).getId());
                    bundle.putSerializable("eduLevel", (Serializable) eduLevel);
                    bundle.putSerializable("eduFormList",  (Serializable) eduFormList);
                    bundle.putSerializable("ResumeId",  (Serializable) resumeId);
                    AtySocialRecruitAddEdu.startActivityFrom(context,bundle);
                }
            });
            return convertView;
        }
    }
    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initView; it runs before super.onDestroy.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
