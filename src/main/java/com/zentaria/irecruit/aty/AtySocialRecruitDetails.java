/*
 * Shows one social-recruitment job and lets a logged-in user share it, collect it, apply for it or
 * open a recommendation page. Each resume posts an encrypted "SocialRecruit-GetJobDetail" request
 * through Volley. A successful reply stores the apply, recommend and need-id settings in fields,
 * then builds a list header with the job facts, labels and icons, a footer, and a list of factor
 * rows. The collect, apply and recommend handlers read those fields and the loaded detail sd, so
 * before a load they do nothing, and every action first sends a user who is not logged in to the
 * login screen. Sharing runs from the share board, through ShareHelper's callback, to a share-info
 * request and then the share SDK; the start is recorded before sharing and the end in
 * onActivityResult.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.ShareWebpages;
import com.zentaria.irecruit.bean.SocialDetails;
import com.zentaria.irecruit.bean.SocialJob;
import com.zentaria.irecruit.bean.WebPage;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.share.ShareHelper;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ShareStatusUpdater;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ViewCache;
import com.zentaria.irecruit.view.FlowLayoutNew;
import com.zentaria.irecruit.view.HorizontalListView;
import com.zentaria.irecruit.view.NeedIdDialog;
import com.zentaria.irecruit.view.NestListview;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtySocialRecruitDetails extends AtyBase implements ShareHelper.ShareCallback {
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.lv_detail)
    NestListview lv_detail;
    @BindView(R.id.ll_recommend_job)
    LinearLayout ll_recommend_job;
    @BindView(R.id.ll_share_new)
    LinearLayout ll_share_new;
    @BindView(R.id.ll_collect)
    LinearLayout ll_collect;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.tv_collect)
    TextView tv_collect;
    @BindView(R.id.tv_apply)
    TextView tv_apply;
    private Context context;
    private ProgressDialog pDialog;
    private ProgressDialog shareDialog;
    private final String TAG = AtySocialRecruitDetails.class.getSimpleName();
    /**
     * First entry of the loaded detail list; null until displayContent runs, which is why
     * onCollect checks it before reading the collect flag.
     */
    private SocialDetails.SocialDetail sd;
    /**
     * Static, so startActivityFrom can set it before the activity exists; when non-null its job id
     * takes priority over the jobId extra in every request.
     */
    private static SocialJob job;
    /**
     * Collect-flag values compared with sd's isCollect; a flag with any other value makes
     * onCollect do nothing.
     */
    private static String COLLECTED = "1";
    private static String NOCOLLECTED = "0";
    private ShareHelper uMengShare;
    private String jobId;
    /**
     * First web page returned by the share-info request; shareWeb reads it, so it must be set
     * before shareWeb runs.
     */
    ShareWebpages.Webpage webPage;
    /**
     * Apply mode from the detail reply: "N"/"n" opens resume selection, "W"/"w" opens applyLink in
     * a web view, and anything else, including the empty value before a load, makes onApply do
     * nothing.
     */
    private String applyCtr = "";
    private String applyLink = "";
    /**
     * Recommendation page URL; onRecommendJob opens it only when it is non-null and non-empty.
     */
    private String recLink = "";
    /**
     * Records a share's start in shareWeb and its end in onActivityResult, so both calls go to
     * this one instance.
     */
    ShareStatusUpdater recordTheNumberofWXShare = new ShareStatusUpdater(this);
    /**
     * "Y"/"y" makes onApply show the ID dialog instead of applying.
     */
    private String mNeedId = "";

    /**
     * The "job" serializable is copied into the static field before launch, because the new
     * activity reads job rather than its intent; the bundle must not be null.
     */
    public static void startActivityFrom(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AtySocialRecruitDetails.class);
        intent.putExtras(bundle);
        job = (SocialJob) bundle.getSerializable("job");
        context.startActivity(intent);
    }

    /**
     * Runs on each return to the screen, so the detail is fetched again and the share helper is
     * rebuilt with this activity as its callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        uMengShare = new ShareHelper(this, "0");
        uMengShare.setCallback(this);
        // Removes the header and footer from the previous load, because displayContent adds new
        // ones and a reload would otherwise stack a second pair.
        lv_detail.removeHeaderView(header);
        lv_detail.removeFooterView(footer);
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_recruit_details);
        context = this;
        ButterKnife.bind(this);
        // Fallback job id used when the static job is null.
        jobId = getIntent().getStringExtra("jobId");
        initView();
    }

    private void initView() {
        title.setText("职位详情");
        // Not logged in opens the login screen; otherwise the share board opens, and picking a
        // platform leads back into shareToOther.
        ll_share_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppPreferences.isLogin(AtySocialRecruitDetails.this)) {
                    startActivity(new Intent(AtySocialRecruitDetails.this, AtyLoginSelect.class));
                } else {
                    uMengShare.showShareBoard();
                }
            }
        });

    }


    /**
     * Does nothing offline. Otherwise it shows the loading dialog, posts the encrypted request and
     * branches on the reply's isOk: "1" stores settings and draws the page, "0" and "2" toast the
     * server message, and "5" only hides the dialog.
     */
    private void initData() {
        if (getNetworkstate()) {
            showDialog();
            JSONObject json = new JSONObject();
            try {
                json.put("UserId", app.getUserId());
                // Same job-id choice as the share, apply and collect requests: static job first,
                // then the intent extra.
                json.put("JobId", job == null ? jobId : job.getJobId());
                json.put("Func", "SocialRecruit-GetJobDetail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    SocialDetails socialDetails = ResponseParser.parseResponse(response).toSocialDetails();
                    if (socialDetails == null) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    } else {
                        switch (socialDetails.getIsOk()) {
                            case "1":
                                AtySocialRecruitDetails.this.applyCtr = socialDetails.getApplyCtr();
                                AtySocialRecruitDetails.this.applyLink = socialDetails.getApplyLink();
                                AtySocialRecruitDetails.this.recLink = socialDetails.getRecLink();
                                AtySocialRecruitDetails.this.mNeedId = socialDetails.getNeedId();
                                // The four fields above are set before displayContent so the
                                // action handlers see the new values as soon as the page is drawn.
                                hideDialog();
                                displayContent(socialDetails);
                                break;
                            case "2":
                                hideDialog();
                                ToastUtils.showToast(context, socialDetails.getMsg());
                                break;
                            case "0":
                                hideDialog();
                                ToastUtils.showToast(context, socialDetails.getMsg());
                                break;
                            case "5":
                                hideDialog();
                                break;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideDialog();
                    ErrorHandler.handleError(volleyError, context);
                }
            });
            // Tagged with TAG so requests from this screen share one tag in the app's queue.
            app.addRequest(jsonObjectRequest, TAG);
        }
    }

    /**
     * Kept in fields so onResume can remove them before the next load adds fresh ones.
     */
    View header = null;
    View footer = null;

    /**
     * Builds the header from the first detail entry, the label flow and icon strip from getList2,
     * and the list rows from that entry's factor list, then sets the collect button to match its
     * flag. The detail list must hold at least one entry.
     */
    private void displayContent(SocialDetails socialDetails) {
        final SocialDetails details = socialDetails;
        sd = details.getList().get(0);
        lv_detail.setVisibility(View.VISIBLE);

        header  = LayoutInflater.from(context).inflate(R.layout.social_detail_header, null);
        TextView jobName = (TextView) header.findViewById(R.id.tv_job_name);
        jobName.setText(TextUtils.isEmpty(sd.getJobName()) ? "" : sd.getJobName());
        TextView JobValue = (TextView) header.findViewById(R.id.tv_job_salary);
        JobValue.setText(TextUtils.isEmpty(sd.getSalaryNum()) ? "" : sd.getSalaryNum());
        // A salary color string such as "#E53935" is parsed and applied; a null color keeps the
        // view's current default text color.
        JobValue.setTextColor(sd.getSalaryColor() != null ? Color.parseColor(sd.getSalaryColor()) : JobValue.getTextColors().getDefaultColor());
        TextView JobData = (TextView) header.findViewById(R.id.tv_job_date);
        JobData.setText(TextUtils.isEmpty(sd.getPublishDate()) ? "" : sd.getPublishDate());
        TextView JobCompany = (TextView) header.findViewById(R.id.tv_job_company);
        JobCompany.setText(TextUtils.isEmpty(sd.getCompanyName()) ? "" : sd.getCompanyName());
        FlowLayoutNew layout = (FlowLayoutNew) header.findViewById(R.id.merit);
        // The same getList2 entries feed both these text labels and the icon strip below.
        List<String> labelList = new ArrayList<>();
        for (int i = 0; i < socialDetails.getList2().size(); i++) {
            labelList.add(socialDetails.getList2().get(i).getTitleName());
        }
        // Cleared before adding, so the flow layout holds exactly one label per list entry.
        layout.removeAllViews();
        for (int i = 0; i < labelList.size(); i++) {
            // Inflated with the parent but attachToRoot false, so the layout params come from the
            // flow layout and addView attaches each label once.
            TextView tv_label = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_srflowlayout_label, layout, false);
            tv_label.setText(labelList.get(i));
            tv_label.setTextColor(Color.parseColor("#333333"));
            layout.addView(tv_label);
        }

        TextView JobPlace = (TextView) header.findViewById(R.id.tv_job_place);
        JobPlace.setText(TextUtils.isEmpty(sd.getJobSite()) ? "" : sd.getJobSite());
        Drawable drawable = getResources().getDrawable(R.drawable.social_recruitment_location_gray);
        // setCompoundDrawables draws with the drawable's own bounds, so each icon gets a 55 by 55
        // box first or it would not show.
        drawable.setBounds(0, 0, 55, 55);
        JobPlace.setCompoundDrawables(drawable, null, null, null);
        TextView JobYear = (TextView) header.findViewById(R.id.tv_job_workyear);
        // The view named JobYear gets the education level and the education icon, and JobEdu below
        // gets the work years with the work-year icon.
        JobYear.setText(TextUtils.isEmpty(sd.getEduLevel()) ? "" : sd.getEduLevel());
        Drawable DrawableEdu = getResources().getDrawable(R.drawable.social_recruitment_edu);
        DrawableEdu.setBounds(0, 0, 55, 55);
        JobYear.setCompoundDrawables(DrawableEdu, null, null, null);
        TextView JobEdu = (TextView) header.findViewById(R.id.tv_job_workedu);
        JobEdu.setText(TextUtils.isEmpty(sd.getWorkYear()) ? "" : sd.getWorkYear());
        Drawable DrawableWorkYear = getResources().getDrawable(R.drawable.social_recruitment_work_year);
        DrawableWorkYear.setBounds(0, 0, 55, 55);
        JobEdu.setCompoundDrawables(DrawableWorkYear, null, null, null);
        HorizontalListView mGrid = (HorizontalListView) header.findViewById(R.id.icon_list);
        mGrid.setAdapter(new IconAdapter(context, socialDetails.getList2()));
        // The header has to be added before setAdapter below so the list includes it.
        lv_detail.addHeaderView(header);

        footer =  LayoutInflater.from(context).inflate(R.layout.social_detail_footer, null);
        lv_detail.addFooterView(footer);
        FactorAdapter adapter = new FactorAdapter(context, sd.getList());
        lv_detail.setAdapter(adapter);

        // A flag of "1" shows the collected style with the red heart; any other value shows the
        // collect-prompt style with the gray heart.
        if (sd.getIsCollect().equals("1")) {
            tv_collect.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_stroke));
            tv_collect.setText("已收藏");
            tv_collect.setTextColor(getResources().getColor(R.color.gray_rect_bg));
            iv_collect.setBackgroundResource(R.drawable.red_heart_social_recruit_details);
        } else {
            tv_collect.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_stroke));
            tv_collect.setText("收藏职位");
            tv_collect.setTextColor(getResources().getColor(R.color.red));
            iv_collect.setBackgroundResource(R.drawable.gray_heart_social_recruit_details);
        }
    }

    /**
     * ShareHelper calls this when a platform is picked on the share board; the actual share waits
     * for requestShareInfo's reply.
     */
    @Override
    public void shareToOther(SHARE_MEDIA platform, String shareModuleID) {
        requestShareInfo(1, platform, shareModuleID);
    }

    @Override
    public void downLoad() {

    }

    //	请求招聘信息分享到微信、QQ等的url
    private void requestShareInfo(int docType, final SHARE_MEDIA platForm, final String shareModuleID) {
        // Posts "Paper-GetAgentShare" for this job. On isOk "1" with at least one page, the first
        // page is stored in webPage and shared; otherwise the server message is shown. A JSON
        // error shows a parameter-error toast before any dialog appears.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Func", "Paper-GetAgentShare");
            jsonObject.put("UserId", App.getInstance().getUserId());
            jsonObject.put("JobId", job == null ? jobId : job.getJobId());
            showLoadingDialog();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                    AppUtils.encryptJson(jsonObject), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Dismissed first so the dialog closes whatever the reply holds.
                    shareDialog.dismiss();
                    ShareWebpages shareWebpages = ResponseParser.parseResponse(response).toShareWebpages();
                    if (shareWebpages == null) {
                        ToastUtils.showToastRes(context, R.string.server_error);
                    } else if ("1".equals(shareWebpages.getIsOk())
                            && shareWebpages.getWebpageList().size() > 0) {
                        webPage = shareWebpages.getWebpageList().get(0);
                        shareWeb(platForm,shareModuleID);
                    } else {
                        ToastUtils.showToast(context, shareWebpages.getMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ErrorHandler.handleError(volleyError, context);
                    shareDialog.dismiss();
                }
            });
            App.getInstance().addRequest(jsonObjectRequest, TAG);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "参数错误");
        }
    }

    /**
     * Creates the share dialog once and reuses it on later shares.
     */
    private void showLoadingDialog() {
        if (shareDialog == null) {
            shareDialog = new ProgressDialog(context);
            shareDialog.setMessage("正在请求需要分享的信息");
        }
        shareDialog.show();
    }

    /**
     * Copies the fetched page into a WebPage for the share helper. The start is recorded only when
     * the network is up, just before the share begins, so an offline tap records nothing.
     */
    private void shareWeb(SHARE_MEDIA platForm, String shareModuleID) {
        WebPage page = new WebPage();
        page.setDes(webPage.getDes());
        page.setIconUrl(webPage.getIconUrl());
        page.setLinkUrl(webPage.getLinkUrl());
        page.setTitle(webPage.getTitle());
        if (getNetworkstate()) {
            recordTheNumberofWXShare.updateShareStart("", webPage.getTitle(), shareModuleID);
            uMengShare.shareWebPage(platForm, page);
        } else {
            ToastUtils.showToast(this, "网络不给力");
        }
    }

    /**
     * Shows only when no dialog exists, so overlapping loads share one dialog; the dismiss
     * listener clears the field, so a dismissal from outside hideDialog still lets the next load
     * create a new one.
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
     * Clears the field after dismissing so the next showDialog builds a fresh dialog.
     */
    private void hideDialog() {

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }

    }

    /**
     * One row per factor, showing its item name and value; empty values show as blank text.
     */
    private class FactorAdapter extends BaseAdapter {
        private Context context;
        private List<SocialDetails.SocialDetail.FactorDatail> factors;

        public FactorAdapter(Context context, List<SocialDetails.SocialDetail.FactorDatail> factors) {
            this.context = context;
            this.factors = factors;
        }

        @Override
        public int getCount() {
            return factors.size();
        }

        @Override
        public Object getItem(int position) {
            return factors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when the list has no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.social_factor, null);
            }

            TextView tv_itemName = (TextView) ViewCache.findViewCached(convertView, R.id.itemName);
            TextView tv_itemValue = (TextView) ViewCache.findViewCached(convertView, R.id.itemValue);
            SocialDetails.SocialDetail.FactorDatail factor = factors.get(position);
            tv_itemName.setText(TextUtils.isEmpty(factor.getItemName()) ? "" : factor.getItemName());
            tv_itemValue.setText(TextUtils.isEmpty(factor.getItemValue()) ? "" : factor.getItemValue());
            return convertView;
        }
    }

    /**
     * One cell per getList2 entry, showing the title and loading the icon URL through the app's
     * shared Volley ImageLoader.
     */
    private class IconAdapter extends BaseAdapter {
        private Context context;
        private List<SocialDetails.IconDetail> icons;

        public IconAdapter(Context context, List<SocialDetails.IconDetail> icons) {
            this.context = context;
            this.icons = icons;
        }

        @Override
        public int getCount() {
            return icons.size();
        }

        @Override
        public Object getItem(int position) {
            return icons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.social_icon, null);
            }
            ImageView iv_merit = (ImageView) ViewCache.findViewCached(convertView, R.id.icon);
            TextView tv_meritName = (TextView) ViewCache.findViewCached(convertView, R.id.iconname);
            SocialDetails.IconDetail pic = icons.get(position);
            tv_meritName.setText(TextUtils.isEmpty(pic.getTitleName()) ? "" : pic.getTitleName());
            // The same placeholder image is used while the icon loads and if loading fails.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv_merit, R.drawable.zwtb, R.drawable.zwtb);
            App.getInstance().getImageLoader().get(pic.getIconPic(), listener);
            return convertView;
        }
    }

    /**
     * After the login check, a need-id flag shows the ID dialog and stops. Otherwise applyCtr
     * picks resume selection, started with request code 100 so onActivityResult can mark the job
     * applied, or the web apply link.
     */
    @OnClick({R.id.tv_apply})
    void onApply() {
        if (!AppPreferences.isLogin(this)) {
            startActivity(new Intent(this, AtyLoginSelect.class));
        } else if ("Y".equals(mNeedId) || "y".equals(mNeedId)) {
            GridViewItemInfo itemInfo = new GridViewItemInfo();
            itemInfo.setMenuID("6");
            // Menu ID "6" is passed in the item the dialog receives.
            new NeedIdDialog(context, itemInfo, "LOGIN").show();
            return;
        } else {
            if ("N".equals(applyCtr) || "n".equals(applyCtr)) {
                Bundle bundle = new Bundle();
                bundle.putString("JobId", job == null ? jobId : job.getJobId());
                AtySocialRecruitChooseResumes.startActivityFromWithResult(AtySocialRecruitDetails.this, bundle, 100);
            } else if ("W".equals(applyCtr) || "w".equals(applyCtr)) {
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                itemInfo.setWebURL(applyLink);
                itemInfo.setFlag(1);
                startActivity(new Intent(AtySocialRecruitDetails.this, AtyWebView.class).putExtra("itemInfo", itemInfo));
            }
        }
    }

    /**
     * Opens recLink in the in-app web view with flag 1, the same way onApply opens the web apply
     * link.
     */
    @OnClick({R.id.ll_recommend_job})
    void onRecommendJob() {
        if (!AppPreferences.isLogin(this)) {
            startActivity(new Intent(this, AtyLoginSelect.class));
        } else if (recLink != null && !"".equals(recLink)) {
            GridViewItemInfo itemInfo = new GridViewItemInfo();
            itemInfo.setWebURL(recLink);
            itemInfo.setFlag(1);
            startActivity(new Intent(AtySocialRecruitDetails.this, AtyWebView.class).putExtra("itemInfo", itemInfo));
        }
    }

    /**
     * Must equal the request code passed to resume selection in onApply, or the applied state
     * would never be shown.
     */
    private static final int APPLY = 100;

    /**
     * A RESULT_OK result from resume selection marks the job as applied and disables the apply button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APPLY && resultCode == RESULT_OK) {
            tv_apply.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_stroke));
            tv_apply.setText("已申请");
            tv_apply.setTextColor(getResources().getColor(R.color.gray_rect_bg));
            tv_apply.setClickable(false);
        }

        // Every result is also passed to the share SDK. For results other than resume selection,
        // the end of the share recorded by shareWeb's start is reported with the result code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Both branches make the same end-of-share call: request 10103 with result 0 always
        // reports, and any other request except APPLY reports its result code too.
        if (requestCode == 10103 && resultCode == 0) {
            recordTheNumberofWXShare.updateShareEnd(AppPreferences.getRecord(this), "" + resultCode);
        } else if (requestCode != APPLY) {
            recordTheNumberofWXShare.updateShareEnd(AppPreferences.getRecord(this), "" + resultCode);
        }
    }

    /**
     * Bound to both the heart area and its label. The current flag picks
     * "SocialRecruit-SaveCollect" or "SocialRecruit-CancelCollect"; only an isOk of "1" flips the
     * button style and sd's flag, so the next tap sends the opposite request.
     */
    @OnClick({R.id.ll_collect, R.id.tv_collect})
    void onCollect() {
        if (!AppPreferences.isLogin(this)) {
            startActivity(new Intent(AtySocialRecruitDetails.this, AtyLoginSelect.class));
        } else if (sd == null) {
            // The detail has not loaded yet, so there is no flag to toggle.
            return;
        } else if (sd.getIsCollect().equals(NOCOLLECTED)) {
            // Offline taps are ignored with no message.
            if (getNetworkstate()) {
                JSONObject json = new JSONObject();
                try {
                    json.put("UserId", app.getUserId());
                    json.put("JobId", sd.getJobId());
                    json.put("Func", "SocialRecruit-SaveCollect");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonResult result = ResponseParser.parseResponse(response).toCommonResult();
                        if (result == null) {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                        } else {
                            if (result.getIsOk().equals("1")) {
                                tv_collect.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_stroke));
                                tv_collect.setText("已收藏");
                                tv_collect.setTextColor(getResources().getColor(R.color.border_color));
                                // Updating sd keeps the local flag in step with the server, so the
                                // next tap cancels the collect instead of saving it again.
                                sd.setIsCollect(COLLECTED);
                                iv_collect.setBackgroundResource(R.drawable.red_heart_social_recruit_details);
                            } else {
                                // A failed save keeps the uncollected style and shows the server
                                // message.
                                ToastUtils.showToast(context, result.getMsg());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ErrorHandler.handleError(volleyError, context);
                    }
                });
                app.addRequest(jsonObjectRequest, TAG);
            }
        } else if (sd.getIsCollect().equals(COLLECTED)) {
            if (getNetworkstate()) {
                JSONObject json = new JSONObject();
                try {
                    json.put("UserId", app.getUserId());
                    json.put("JobId", sd.getJobId());
                    json.put("Func", "SocialRecruit-CancelCollect");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonResult result = ResponseParser.parseResponse(response).toCommonResult();
                        if (result == null) {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                        } else {
                            // Any other isOk leaves the button and sd's flag as they were.
                            if (result.getIsOk().equals("1")) {
                                tv_collect.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_stroke));
                                tv_collect.setText("收藏职位");
                                tv_collect.setTextColor(getResources().getColor(R.color.red));
                                sd.setIsCollect(NOCOLLECTED);
                                iv_collect.setBackgroundResource(R.drawable.gray_heart_social_recruit_details);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ErrorHandler.handleError(volleyError, context);
                    }
                });
                app.addRequest(jsonObjectRequest, TAG);
            }
        }
    }

    /**
     * Only closes this screen; requests already queued are not cancelled here.
     */
    @OnClick({R.id.btn_back})
    void onBack() {
        finish();
    }
}
