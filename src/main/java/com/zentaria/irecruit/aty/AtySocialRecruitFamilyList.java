/*
 * Shows the family members attached to one social-recruitment resume and lets the user add, edit
 * or delete them. startActivityFrom stores the resume id and relation list in static fields before
 * launching, and both initData and cancel read them when building requests. initData posts an
 * encrypted SocialRecruit-GetFamily request through app's queue. On success it either shows the
 * empty state or refills familylist and sets a fresh FamilyAdapter. A broadcast on the family
 * action reruns initData, and a confirmed delete in a row calls cancel, which removes the matching
 * entry locally once the server reports success.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.zentaria.irecruit.bean.Family;
import com.zentaria.irecruit.bean.GetFamily;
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

public class AtySocialRecruitFamilyList extends AtyBase {

    /**
     * Used as the tag when each request is added to app's queue.
     */
    private final String TAG = AtySocialRecruitFamilyList.class.getSimpleName();

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_suspend)
    TextView tv_suspend;
    @BindView(R.id.ll_no_choose)
    LinearLayout ll_no_choose;
    @BindView(R.id.no_choose)
    TextView no_choose;
    @BindView(R.id.iv_social_noresume)
    ImageView iv_social_noresume;

    /**
     * Non-null only between showDialog and a dismissal, so a second initData while loading does
     * not stack another dialog.
     */
    private ProgressDialog pDialog;

    private Context context;

    private FamilyAdapter familylistAdapter;
    /**
     * The adapters are given this same list, so clear/addAll in initData and remove in cancel
     * change what the list view shows once it is notified or the adapter is set again.
     */
    private List<Family> familylist = new ArrayList<Family>();

    /**
     * Static and written only by startActivityFrom when a bundle is given, so the values outlive
     * this instance and a launch with a null bundle reuses whatever the previous launch stored, or
     * null.
     */
    private static String resumeId;
    private static List<BaseData.Factor> relationList;

    public static void startActivityFrom(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AtySocialRecruitFamilyList.class);

        if (bundle != null) {
            intent.putExtras(bundle);
            // Copied from AtySocialRecruitCreateResume's static field at launch time rather than
            // read from the bundle, so that field must already hold the relation list.
            relationList = AtySocialRecruitCreateResume.relationList;
            // Defaults to null when the bundle lacks "ResumeId"; org.json's put with a null value
            // removes the key, so the requests then carry no ResumeId.
            resumeId = bundle.getString("ResumeId", null);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_recruit_familyinfo);
        // Binding must follow setContentView so the annotated views exist in the layout.
        ButterKnife.bind(this);

        context = this;
        // initView registers the receiver before the first load starts.
        initView();
        initData();
    }


    private void initView() {

        title.setText("家庭信息");
        tv_suspend.setVisibility(View.VISIBLE);
        tv_suspend.setText(R.string.edit);
        tv_suspend.setVisibility(View.GONE);
        no_choose.setText("添加家庭成员");

        // Any broadcast with this action reruns initData, reloading the whole list.
        IntentFilter intentFilter = new IntentFilter("zentaria.socialrecuit.family.action");

        //注册BroadcastReceiver
        registerReceiver(broadcastReceiver, intentFilter);

    }

    private void initData() {

        // Without a network nothing is requested and no dialog is shown, so the screen keeps its
        // previous content.
        if (getNetworkstate()) {
            showDialog();

            JSONObject json = new JSONObject();
            try {

                json.put("UserId", app.getUserId());
                json.put("ResumeId", resumeId);
                json.put("Func", "SocialRecruit-GetFamily");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON body is encrypted by AppUtils.encryptJson before posting, and Volley
            // delivers both listeners on the main thread, where views can be touched.
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST, ApiUrls.iRecruitApiUrl,
                    AppUtils.encryptJson(json),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            hideDialog();
                            // A null parse result is treated as a server error and only a toast is
                            // shown.
                            GetFamily gf = ResponseParser.parseResponse(response).toGetFamily();
                            if (gf == null) {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                            } else {
                                // isOk is compared as a string: "1" fills the screen, "0" and "2"
                                // both toast the server's message, and any other value leaves the
                                // screen unchanged with the dialog already hidden.
                                switch (gf.getIsOk()) {
                                    case "1":
                                        hideDialog();
                                        // Null and empty lists are handled alike: placeholder
                                        // image shown, list hidden.
                                        if (gf.getList() == null || gf.getList().size() == 0) {
                                            iv_social_noresume.setVisibility(View.VISIBLE);
                                            tv_suspend.setVisibility(View.INVISIBLE);
                                            listView.setVisibility(View.GONE);
                                            // Replaces the click listener the binding installed on
                                            // this view, so after an empty result a tap also
                                            // passes relationList, unlike onClick below.
                                            ll_no_choose.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("ResumeId", resumeId);
                                                    bundle.putSerializable("relationList", (Serializable) relationList);
                                                    AtySocialRecruitAddFamily.startActivityFrom(context, bundle);
                                                }
                                            });
                                        } else {
                                            // Sent on every load that returns exactly one member,
                                            // with PERFECT set to 106; zero or two or more members
                                            // send nothing.
                                            if (gf.getList().size() == 1) {
                                                Intent intent = new Intent("zentaria.socialrecuit.action");
                                                intent.putExtra("PERFECT", 106);
                                                sendBroadcast(intent);
                                            }
                                            iv_social_noresume.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                            familylist.clear();
                                            familylist.addAll(gf.getList());
                                            // A new adapter with editMode false is created on each
                                            // successful load instead of notifying the existing
                                            // one.
                                            familylistAdapter = new FamilyAdapter(context, familylist, false);
                                            listView.setAdapter(familylistAdapter);
                                        }
                                        break;
                                    case "0":
                                        hideDialog();
                                        ToastUtils.showToast(context, gf.getMsg());
                                        break;
                                    case "2":
                                        hideDialog();
                                        ToastUtils.showToast(context, gf.getMsg());
                                        break;
                                    default:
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
            app.addRequest(request, TAG);
        }
    }

    /**
     * Created as a field initializer so it exists before initView registers it; onReceive's own
     * context parameter shadows the field and is not used.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    /**
     * position is the row index captured when the row was bound. On success the row with that id
     * is removed locally instead of reloading. No progress dialog is shown, and a result other
     * than "1" gives no feedback.
     */
    private void cancel(final int id, final int position) {
        // With no network the delete is silently dropped.
        if (getNetworkstate()) {

            JSONObject json = new JSONObject();
            try {

                json.put("UserId", app.getUserId());
                json.put("DataId", id);
                json.put("ResumeId", resumeId);
                json.put("Func", "SocialRecruit-DelFamily");


            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST, ApiUrls.iRecruitApiUrl,
                    AppUtils.encryptJson(json),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            CommonResult cr = ResponseParser.parseResponse(response).toCommonResultRaw();
                            if (cr == null) {
                                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                            } else {
                                if (cr.getIsOk().equals("1")) {
                                    ToastUtils.showToast(context, cr.getMsg());
                                    // Scans by id rather than using the bound position, so a
                                    // reload between binding and confirming cannot remove the
                                    // wrong entry; only the first match goes. Example: ids [7, 9,
                                    // 12] and id 9 removes index 1, leaving [7, 12].
                                    for (int i = 0; i < familylist.size(); i++) {
                                        if (familylist.get(i).getId() == id) {
                                            familylist.remove(i);
                                            break;
                                        }
                                    }
                                    // familylistAdapter was set by the load that rendered the row
                                    // being deleted, so it is non-null here; setting it again
                                    // forces the list to redraw from familylist.
                                    familylistAdapter.notifyDataSetChanged();
                                    listView.setAdapter(familylistAdapter);

                                }
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.handleError(error, context);
                }
            });
            app.addRequest(request, TAG);
        }
    }

    /**
     * Handler bound to the empty-state row; it passes only the resume id, not relationList.
     */
    @OnClick(R.id.ll_no_choose)
    void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("ResumeId", resumeId);
        AtySocialRecruitAddFamily.startActivityFrom(context, bundle);
    }

    /**
     * Renders each Family as name, relation text and phone, and attaches delete and edit handlers
     * to every row it binds.
     */
    private class FamilyAdapter extends BaseAdapter {
        private Context context;
        private List<Family> families;
        private boolean editMode = true;

        public FamilyAdapter(Context context, List<Family> families, boolean editMode) {
            this.context = context;
            this.families = families;
            this.editMode = editMode;
        }

        @Override
        public int getCount() {
            return families.size();
        }

        @Override
        public Object getItem(int position) {
            return families.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position, not the Family's id.
            return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup arg2) {
            // A recycled row is reused as is; ViewCache then returns its existing children, and
            // the listeners below are replaced on every bind so they match the current position.
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.social_family, null);
            }
            TextView tv_familyname = ViewCache.findViewCached(v,
                    R.id.tv_familyname);

            TextView tv_relation = ViewCache.findViewCached(v,
                    R.id.tv_relation);

            TextView tv_tel = ViewCache.findViewCached(v,
                    R.id.tv_tel);

            // Captured for the delete confirmation, so confirming deletes this row's entry by id
            // even if the list changes before the tap.
            Family family = families.get(position);

            tv_familyname.setText(family.getFamilyName());
            tv_relation.setText(family.getRelationDesc());
            tv_tel.setText(family.getFamilyPhone());

            LinearLayout ll_content = ViewCache.findViewCached(v,
                    R.id.ll_content);
            LinearLayout ly_del = ViewCache.findViewCached(v, R.id.ly_del);
            LinearLayout ly_edit = ViewCache.findViewCached(v, R.id.ly_edit);

            ly_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only confirming triggers the delete request; cancel_Confirm does nothing.
                    ConfirmCancelDialog ccdlDialog = new ConfirmCancelDialog(AtySocialRecruitFamilyList.this, "", "您确定删除家庭信息吗？");
                    ccdlDialog.setListener(new ConfirmCancelDialog.ConfirmListener() {

                        @Override
                        public void dialog_Confirm() {
                            cancel(family.getId(), position);
                        }

                        @Override
                        public void cancel_Confirm() {
                        }
                    });
                    ccdlDialog.show();

                }
            });

            ly_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ResumeId", resumeId);
                    // Reads familylist at tap time by position and sends the id as a string, along
                    // with relationList for the relation choices.
                    bundle.putString("familyId", String.valueOf(familylist.get(position).getId()));
                    bundle.putSerializable("relationList", (Serializable) relationList);
                    AtySocialRecruitAddFamily.startActivityFrom(context, bundle);
                }
            });

            return v;
        }
    }

    /**
     * The dismiss listener also clears pDialog when the dialog is closed by other means, such as
     * the back key, so the next call builds a new one.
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
     * Repeated calls, as in the load response handler, do nothing after the first.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Toggles by comparing the current label: on "编辑" it rebuilds the adapter with editMode true
     * and relabels, otherwise it rebuilds with editMode false and restores the label.
     */
    @OnClick(R.id.tv_suspend)
    void on_tv_suspend() {
        String s = tv_suspend.getText().toString();
        if (s.equals("编辑")) {
            familylistAdapter = new FamilyAdapter(context, familylist, true);
            listView.setAdapter(familylistAdapter);
            tv_suspend.setText("完成");
        } else {
            familylistAdapter = new FamilyAdapter(context, familylist, false);
            listView.setAdapter(familylistAdapter);
            tv_suspend.setText("编辑");
        }
    }

    @OnClick(R.id.btn_back)
    void on_btn_back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in initView; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(broadcastReceiver);
    }

}
