/*
 * Shows one job's details and lets a logged-in user share it or open its enrolment page. onCreate
 * reads the job ID from the intent, builds the views and a list header, then posts an encrypted
 * detail request. The parsed response is stored in jobResult, which the header texts, the list
 * adapter, the click handlers and copy() all read. Sharing runs from the share board through
 * shareToOther, requestShareInfo and shareWeb to ShareHelper, and ShareStatusUpdater records when
 * each share starts and ends. When the intent carries an itemInfo with a row type and a menu ID,
 * initMoreMenu loads an optional floating menu, and toClass acts on it when it is tapped.
 */
package com.zentaria.irecruit.agent.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.PreRegisterJobBean;
import com.zentaria.irecruit.agent.bean.PreRegisterJobResult;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.ShareWebpages;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.bean.WebPage;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.service.LoadMenuStarter;
import com.zentaria.irecruit.share.ShareHelper;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ClipboardHelper;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ShareStatusUpdater;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.WxShareHelper;
import com.zentaria.irecruit.view.GetJobDialog;
import com.zentaria.irecruit.view.NeedIdDialog;
import com.zentaria.irecruit.view.SharePopup;
import com.zentaria.irecruit.view.SuspendMenuPopup;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, share board and popup callbacks, clipboard changes
 * and job-success events, so all these callbacks run on the same instance and share its fields.
 */
@SuppressLint("InflateParams")
public class AtyPreRegisterJobDescription extends AtyBase implements View.OnClickListener, ShareHelper.ShareCallback,
        ClipboardHelper.ClipChangeListener, GetJobDialog.OnJobSuccessListener, SharePopup.ShareCallback
{
    /**
     * Used as the Volley tag for every request this screen adds to the queue.
     */
    private static final String TAG = AtyPreRegisterJobDescription.class.getSimpleName();

    private Button btn_back;
    private Context context;
    private TextView title, remainTime, companyName, subAddress, location, jobName;
    private TextView tv_invite_others, tv_pre_enroll;
    private LayoutInflater inflater;
    private View header;
    private ListView listView;
    private JobListAdapter adapter;
    private ProgressDialog progressDialog;
    private ImageView iconAddress;
    private ImageView imageView7;
    private LinearLayout llCompanyAddress;
    /**
     * jobID starts as "1", but onCreate overwrites it with the JOB_ID extra, which is null when
     * the extra is absent.
     */
    private String jobID = "1", orderID = "";
    private ShareHelper uMengShare;
    /**
     * Stays null until a detail response parses; the adapter count, both action buttons, copy()
     * and the share popup depend on it.
     */
    private PreRegisterJobResult jobResult;
    /**
     * A shared singleton; onCreate adds this activity as a listener and onDestroy removes it, and
     * the two calls must stay paired.
     */
    private ClipboardHelper clipBoard = ClipboardHelper.getInstance();
    private ProgressDialog shareDialog;
    /**
     * Set in onCreate to "0" or "1" depending only on whether a FLAG extra is present.
     */
    private String flag = "";
    /**
     * Records a share start in shareWeb and a share end in onActivityResult.
     */
    ShareStatusUpdater recordTheNumberofWXShare = new ShareStatusUpdater(this);
    private List<SuspendMenuBean> listSuspend = new ArrayList<>();
    private TextView tv_suspend;
    private ImageView img_suspend;
    /**
     * isShow, showType and beanSuspend are filled only by a successful initMoreMenu response;
     * until then toClass does nothing.
     */
    private boolean isShow = false;
    private String showType = "";
    private SuspendBean beanSuspend = new SuspendBean();
    private GridViewItemInfo itemInfo;
    /**
     * Set to true whenever the ID dialog is shown and never reset in this class, so every later
     * onResume reloads the details.
     */
    private boolean isShowDialog=false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_pre_job_descriptions);
        jobID = getIntent().getStringExtra("JOB_ID");
        orderID = getIntent().getStringExtra("ORDER_ID");
        // Only the presence of the FLAG extra matters, not its value.
        flag = getIntent().getStringExtra("FLAG") == null ? "0" : "1";
        // The field is always null on a fresh instance, so a helper is created here; setting the
        // callback routes share board choices back to shareToOther and copy.
        if (uMengShare == null)
            uMengShare = new ShareHelper(this, "0");
        uMengShare.setCallback(this);
        // Order matters: initView sets context and listView, addHeaderView uses both and creates
        // the adapter, and getData's response writes into the header views and notifies the
        // adapter.
        initView();
        addHeaderView();
        getData();
        clipBoard.addListener(this);
        // Read after getData has started; the floating-menu request is sent only when both the row
        // type and the menu ID are non-null.
        itemInfo = (GridViewItemInfo) this.getIntent().getSerializableExtra("itemInfo");
        if (itemInfo != null && itemInfo.getRowType() != null && itemInfo.getMenuID() != null)
        {
            initMoreMenu();
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initView()
    {
        tv_suspend = (TextView) findViewById(R.id.tv_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        // context is first assigned here; addHeaderView, the progress dialog and the toasts all
        // read it afterwards.
        context = this;
        title = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.listView);
        tv_invite_others = (TextView) findViewById(R.id.tv_invite_others);
        tv_pre_enroll = (TextView) findViewById(R.id.tv_pre_enroll);
        btn_back = (Button) findViewById(R.id.btn_back);
        title.setText("职位详情");
        tv_invite_others.setClickable(true);
        tv_pre_enroll.setClickable(true);
        tv_invite_others.setOnClickListener(this);
        tv_pre_enroll.setOnClickListener(this);
        tv_pre_enroll.setTextColor(Color.parseColor("#de2526"));
        tv_invite_others.setTextColor(Color.parseColor("#de2526"));
        btn_back.setOnClickListener(this);
    }

    @SuppressLint("InflateParams")
    private void addHeaderView()
    {
        // Kept as a field because the adapter's getView inflates its rows with it.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        header = inflater.inflate(R.layout.job_list_header, null);
        jobName = (TextView) header.findViewById(R.id.jobName);
        companyName = (TextView) header.findViewById(R.id.companyName);
        subAddress = (TextView) header.findViewById(R.id.subAddress);
        remainTime = (TextView) header.findViewById(R.id.remainTime);
        location = (TextView) header.findViewById(R.id.companyAddress);
        iconAddress = (ImageView) header.findViewById(R.id.iconAddress);
        imageView7 = (ImageView) header.findViewById(R.id.imageView7);
        llCompanyAddress = (LinearLayout) header.findViewById(R.id.llCompanyAddress);
        imageView7.setVisibility(View.GONE);
        // Passing false for isSelectable keeps the header from acting as a clickable row; it is
        // added before setAdapter, which older ListView versions require.
        listView.addHeaderView(header, null, false);
        // The adapter reports zero rows until jobResult arrives.
        adapter = new JobListAdapter();
        listView.setAdapter(adapter);
    }

    private void getData()
    {
        // The dialog is shown before the request and dismissed in both the success and the error
        // listeners.
        showProgressDialog();
        JSONObject parameters = new JSONObject();
        try
        {
            parameters.put("Func", "Appointment-GetJobDetailV1014");
            parameters.put("AccountId", App.getInstance().getUserId());
            parameters.put("JobId", jobID);
            parameters.put("DataSource", "APP");
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
            // A JSONException only raises a toast; the request is still built from whatever fields
            // were added.
            ToastUtils.showToast(context, "数据转换出错");
        }
        JSONObject finalJson = AppUtils.encryptJson(parameters);
        // Method 1 is Volley's POST; the encrypted object is the request body.
        JsonObjectRequest request = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, finalJson,
                new Response.Listener<JSONObject>()
                {

                    @Override
                    public void onResponse(JSONObject response)
                    {
                        handleJobDetail(response);
                    }

                    private void handleJobDetail(JSONObject response)
                    {
                        hideProgressDialog();
                        // A null result means the response could not be turned into a
                        // PreRegisterJobResult.
                        jobResult = ResponseParser.parseResponse(response).toPreRegisterJobResult();
                        if (jobResult != null)
                        {
                            // IsOK "1" fills the header, and "0" shows the server's message; any
                            // other value only dismisses the progress dialog.
                            if (TextUtils.equals("1", jobResult.getIsOK()))
                            {
                                jobName.setText(jobResult.getJobName());
                                companyName.setText(jobResult.getOrderName());
                                remainTime.setText(jobResult.getSurplusTimes());
                                location.setText(jobResult.getCompanyAdd());
                                subAddress.setText(jobResult.getCompanyCity());
                                // Makes the ListView call getCount again, which now reads the new
                                // result's list.
                                adapter.notifyDataSetChanged();
                            }
                            else if (TextUtils.equals("0", jobResult.getIsOK()))
                            {
                                ToastUtils.showToast(context, jobResult.getMsg());
                            }

                        }
                        else
                        {
                            // A null parse result falls back to the generic server_error string.
                            ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                        }
                    }
                }, new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError arg0)
                    {
                        ErrorHandler.handleError(arg0, context);
                        hideProgressDialog();
                    }
                });
        app.addRequest(request, TAG);
    }

    /**
     * Holds no data of its own and reads rows straight from jobResult, so replacing jobResult and
     * notifying the adapter is enough to refresh the list.
     */
    class JobListAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // Returns 0 while the result or its list is null, so an empty screen is shown before
            // the load and after a failed one.
            if (jobResult != null && jobResult.getList() != null)
            {
                return jobResult.getList().size();
            }
            return 0;

        }

        @Override
        public Object getItem(int position)
        {
            return getItemBean(position);
        }

        public PreRegisterJobBean getItemBean(int position)
        {
            // Assumes jobResult and its list exist; the ListView only asks for positions below
            // getCount, which keeps this safe from index errors.
            return jobResult.getList().get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row IDs are just positions; nothing here relies on stable IDs.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final PreRegisterJobBean bean = getItemBean(position);

            // Recycled rows are reused and their child views looked up again on each call, so
            // every field must be set in every branch below.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.job_list_item, null, false);
            }
            TextView jobTitle = (TextView) convertView.findViewById(R.id.jobTitle);
            TextView jobSubTitle = (TextView) convertView.findViewById(R.id.jobSubTitle);
            TextView jobDesc = (TextView) convertView.findViewById(R.id.jobDesc);
            ImageView copyIcon = (ImageView) convertView.findViewById(R.id.copyIcon);
            // An empty title hides its view; the visible branch must reset visibility because a
            // recycled row may have been hidden earlier.
            if (bean.getTitle().isEmpty())
            {
                jobTitle.setVisibility(View.GONE);
            }
            else
            {
                jobTitle.setVisibility(View.VISIBLE);
                // Newlines become <br/> because Html.fromHtml treats raw newlines as whitespace;
                // for example "Age\nSkills" would show on one line, while "Age<br/>Skills" shows
                // on two.
                jobTitle.setText(Html.fromHtml(bean.getTitle().replaceAll("\n", "<br/>")));
            }
            if (bean.getSubTitle().isEmpty())
            {
                jobSubTitle.setVisibility(View.GONE);
            }
            else
            {
                jobSubTitle.setVisibility(View.VISIBLE);
                jobSubTitle.setText(Html.fromHtml(bean.getSubTitle().replaceAll("\n", "<br/>")));
            }
            // The description is always shown, with no empty check, after the same newline
            // conversion.
            jobDesc.setText(Html.fromHtml(bean.getInsDesc().replaceAll("\n", "<br/>")));
            copyIcon.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Copies the raw InsDesc text, not the HTML form; the first argument is the
                    // clip label, which OnPrimaryClipChanged later shows as a toast.
                    clipBoard.setPlainText("已复制内容到粘贴板", bean.getInsDesc());
                }
            });

            return convertView;
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showProgressDialog()
    {
        // One dialog is kept and reused, because getData runs again from onResume and
        // onGetJobSuccess.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();
    }

    private void hideProgressDialog()
    {
        progressDialog.dismiss();
    }

    @Override
    public void onClick(View v)
    {
        // This intent is used only by the login branches; the enrolment branch replaces it.
        Intent intent = new Intent();
        switch (v.getId())
        {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_invite_others:
                // An empty user ID means no login, so the login selection screen opens instead of
                // the action.
                if (TextUtils.isEmpty(app.getUserId()))
                {
                    intent.setClass(context, AtyLoginSelect.class);
                    startActivity(intent);
                }
                else
                {  if(jobResult!=null&&!TextUtils.equals(jobResult.getHasCardno(), "Y")){
                	// When details are loaded but HasCardno is not "Y", the ID dialog replaces the
                	// share board; if jobResult is still null, the share board opens directly.
                	GridViewItemInfo info = new GridViewItemInfo();
                	info.setMenuID("998");
                	new NeedIdDialog(context, info, "").show();
                	// Flags onResume to reload details, so HasCardno is fetched again after the
                	// user returns from the ID flow.
                	isShowDialog=true;
                }else{
                    // The user's choice on the board comes back through shareToOther or copy.
                    uMengShare.showShareBoard();
                	}
                }
                break;
            case R.id.tv_pre_enroll:
                if (TextUtils.isEmpty(app.getUserId()))
                {
                    intent.setClass(context, AtyLoginSelect.class);
                    startActivity(intent);
                }
                else
                {
                    // Same ID-card check as for inviting others.
                    if(jobResult!=null&&!TextUtils.equals(jobResult.getHasCardno(), "Y")){
                    	GridViewItemInfo info = new GridViewItemInfo();
                    	info.setMenuID("998");
                    	new NeedIdDialog(context, info, "").show();
                    	isShowDialog=true;
                    }else{
                	// The enrolment page opens in AtyWebView with flag 1; if the details are not
                	// loaded or the page URL is empty, the tap does nothing.
                	if (jobResult != null && !TextUtils.isEmpty(jobResult.getEnrollPage()))
                	{
                        GridViewItemInfo info = new GridViewItemInfo();
                        info.setWebURL(jobResult.getEnrollPage());
                        info.setMenuName("预约报名");
                        info.setFlag(1);
                        intent = new Intent(context, AtyWebView.class).putExtra("itemInfo", info);
                        startActivity(intent);
                	}
                    }
                }
                break;
            // The image and the text form of the floating entry both go to toClass; initMoreMenu
            // makes at most one of them visible.
            case R.id.img_suspend:
                toClass();
                break;
            case R.id.tv_suspend:
                toClass();
                break;
        }
    }

    @Override
    public void copy()
    {
        // Ignored before details load; the order name becomes the clip label and the link becomes
        // the copied text.
        if (jobResult == null)
        {
            return;
        }
        clipBoard.setPlainText(jobResult.getOrderName(), jobResult.getLinkTo());
    }

    @Override
    public void downLoad()
    {

    }

    @Override
    public void shareToOther(SHARE_MEDIA i, String type)
    {
        // Share content is fetched from the server first; the platform and type are carried
        // through to shareWeb once the response arrives.
        requestShareInfo(1, i, type);
    }

    private void shareWeb(SHARE_MEDIA i, String type)
    {
        // Reads the webPage field, which requestShareInfo sets just before calling this method.
        WebPage pages = new WebPage();
        pages.setDes(webPage.getDes());
        pages.setIconUrl(webPage.getIconUrl());
        pages.setLinkUrl(webPage.getLinkUrl());
        pages.setTitle(webPage.getTitle());
        // Without network only a toast is shown, and no share start is recorded.
        if (getNetworkstate())
        {
            // The start is recorded before the share; onActivityResult later reports the end using
            // AppPreferences.getRecord.
            recordTheNumberofWXShare.updateShareStart("", webPage.getTitle(), type);
            uMengShare.shareWebPage(i, pages);
        }
        else
            ToastUtils.showToast(this, "网络不给力");
    }

    /**
     * Holds the first page of the latest successful share-info response.
     */
    ShareWebpages.Webpage webPage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI so the social SDK receives results of flows it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Both branches make the same call, so every result reports a share end with resultCode as
        // a string, for example 0 becomes "0".
        if (requestCode == 10103 && resultCode == 0)
        {
            recordTheNumberofWXShare.updateShareEnd(AppPreferences.getRecord(this), resultCode + "");
        }
        else
        {
            recordTheNumberofWXShare.updateShareEnd(AppPreferences.getRecord(this), resultCode + "");
        }
    }

    private void showGetJobDialog()
    {
        // Success comes back through onGetJobSuccess with the new order ID.
        GetJobDialog job = new GetJobDialog(context, jobID);
        job.setJobSuccessListener(this);
        job.show();

    }

    @Override
    public void shareToWX(int i)
    {

    }

    private void showDialogFrBottom()
    {
        // Reads jobResult's order name, so it needs loaded details; the popup is anchored at the
        // bottom of rl_parent.
        SharePopup popup = new SharePopup(AtyPreRegisterJobDescription.this,jobResult.getOrderName());
        popup.setCallback(this);
        popup.showAtLocation((View) findViewById(R.id.rl_parent), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // After the normal back handling, the activity is removed from the app's activity list.
        app.removeActivity(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void OnPrimaryClipChanged(ClipboardManager cm)
    {
        // The toast shows the clip label, so a row copy shows its fixed message and copy() shows
        // the order name.
        CharSequence temp = cm.getPrimaryClipDescription().getLabel();
        if (!StringUtils.isEmpty(temp))
        {
            ToastUtils.showToast(context, cm.getPrimaryClipDescription().getLabel());
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing the listener stops the singleton from calling back into a destroyed activity;
        // the UMShareAPI instance is released as well.
        clipBoard.removeListener(this);
        UMShareAPI.get(this).release();
    }

    private void requestShareInfo(int shareType, final SHARE_MEDIA mShareType, final String type)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("Func", "Appointment-GetJobShare");
            json.put("UserId", App.getInstance().getUserId());
            json.put("JobId", jobID);
            // Shown inside the try, so a JSONException in the fields above skips both the dialog
            // and the request.
            showLoadingDialog();
            JsonObjectRequest request = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl,
                    AppUtils.encryptJson(json), new Response.Listener<JSONObject>()
                    {

                        @Override
                        public void onResponse(JSONObject response)
                        {
                            handleShareInfo(response);
                        }

                        private void handleShareInfo(JSONObject response)
                        {
                            // Dismissed before parsing, so every outcome below leaves the dialog
                            // closed.
                            shareDialog.dismiss();
                            ShareWebpages webpages = ResponseParser.parseResponse(response).toShareWebpages();
                            if (webpages == null)
                            {
                                ToastUtils.showToastRes(context, R.string.server_error);
                                return;
                            }
                            // Needs IsOk "1" and at least one page; only the first page is shared,
                            // and any other outcome shows the server message.
                            if ("1".equals(webpages.getIsOk()) && webpages.getWebpageList().size() > 0)
                            {
                                webPage = webpages.getWebpageList().get(0);
                                shareWeb(mShareType, type);
                            }
                            else
                            {
                                ToastUtils.showToast(context, webpages.getMsg());
                            }
                        }
                    }, new Response.ErrorListener()
                    {

                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            ErrorHandler.handleError(error, context);
                            shareDialog.dismiss();
                        }
                    });
            App.getInstance().addRequest(request, TAG);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            ToastUtils.showToast(context, "参数错误");
        }
    }

    private void shareWebPage(final int type, final ShareWebpages.Webpage webpage)
    {
        // An empty icon URL stops here with a toast before any download starts.
        if (TextUtils.isEmpty(webpage.getIconUrl()))
        {
            ToastUtils.showToast(context, "参数错误");
            return;
        }
        // Max width and height of 0 tell Volley's ImageRequest to decode the icon at full size.
        ImageRequest request = new ImageRequest(webpage.getIconUrl(), new Response.Listener<Bitmap>()
        {

            @Override
            public void onResponse(Bitmap response)
            {
                handleIconLoaded(response);
            }

            private void handleIconLoaded(Bitmap response)
            {
                // Assumes shareDialog was already created, since dismiss is called on it without a
                // null check.
                shareDialog.dismiss();
                if (response == null)
                {
                    ToastUtils.showToastRes(context, R.string.server_error);
                    return;
                }
                WxShareHelper helper = WxShareHelper.getInstance();
                // The downloaded bitmap is passed as the thumbnail together with the link, title,
                // description and the caller's type.
                helper.shareWebpage(webpage.getLinkUrl(), response, webpage.getTitle(), webpage.getDes(), type, null);
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                shareDialog.dismiss();
                ErrorHandler.handleError(error, context);
            }
        });
        App.getInstance().addRequest(request, TAG);
    }

    private void showLoadingDialog()
    {
        // Created and given its message once, then shown again on later share requests.
        if (shareDialog == null)
        {
            shareDialog = new ProgressDialog(context);
            shareDialog.setMessage("正在请求需要分享的信息");
        }
        shareDialog.show();
    }

    @Override
    public void onGetJobSuccess(String orderId)
    {
        // Stores the new order, reloads the details so HasCardno and the other fields update, and
        // starts a menu reload.
        orderID = orderId;
        getData();
        new LoadMenuStarter(this).startLoad();
    }

    @SuppressLint("NewApi")
    private void toClass()
    {
        // Nothing happens until a menu response has set isShow.
        if (isShow)
        {
            if (showType.equals("TabList"))
            {
                // A TabList menu with no items does nothing; otherwise the popup lists listSuspend
                // below img_suspend.
                if (listSuspend != null && listSuspend.size() > 0)
                {
                    SuspendMenuPopup popup = new SuspendMenuPopup(AtyPreRegisterJobDescription.this);
                    popup.setCallback(new SuspendMenuPopup.SuspendMenuCallback()
                    {

                        @Override
                        public void onItemSelected(int position)
                        {
                        }

                        @Override
                        public List<SuspendMenuBean> getItems()
                        {
                            return listSuspend;
                        }
                    });
                    popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                }
            }
            else if (showType.equals("ToInfo"))
            {
                // ToInfo with link type "W" opens the link in AtyWebView, and "N" opens the
                // activity class from the response; any other link type does nothing.
                if (beanSuspend.getLinkType().equals("W"))
                {
                    Intent intent = new Intent(this, AtyWebView.class);
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setFlag(1);
                    info.setMenuName(beanSuspend.getItemName());
                    info.setWebURL(beanSuspend.getLinkTo());
                    info.setMenuID(beanSuspend.getMenuId());
                    info.setRowType(beanSuspend.getRowType());
                    intent.putExtra("itemInfo", info);
                    startActivity(intent);
                }
                else if (beanSuspend.getLinkType().equals("N") && beanSuspend.getAndroidClass() != null)
                {
                    Intent intent = new Intent(this, beanSuspend.getAndroidClass());
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setMenuID(beanSuspend.getMenuId());
                    info.setRowType(beanSuspend.getRowType());
                    intent.putExtra("itemInfo", info);
                    startActivity(intent);
                }
            }
        }
    }

    private void initMoreMenu()
    {
        JSONObject json = new JSONObject();
        JSONObject finalJson = new JSONObject();
        try
        {
            json.put("Func", "Frame-GetMoreList");
            json.put("AccountId", App.getInstance().getUserId());
            // The request carries the app version and device ID, plus the row type and menu ID
            // from the intent's itemInfo.
            json.put("AppVersion", AppUtils.getEncryptedAppVersion(this));
            json.put("DeviceId", AppUtils.getStoredImei(this));
            json.put("Type", itemInfo.getRowType());
            json.put("MenuId", itemInfo.getMenuID());
            // finalJson starts as an empty object, so if building the fields fails, an empty
            // object is posted.
            finalJson = AppUtils.encryptJson(json);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        JsonObjectRequest getJobTitle = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, finalJson,
                new Response.Listener<JSONObject>()
                {

                    @Override
                    public void onResponse(JSONObject response)
                    {
                        handleMoreMenu(response);
                    }

                    public void handleMoreMenu(JSONObject response)
                    {
                        SuspendBean bean = ResponseParser.parseResponse(response).toSuspendBean();
                        // beanSuspend is replaced only when IsOk is "1"; failed responses leave
                        // the earlier state untouched.
                        if (bean != null && bean.getIsOk().equals("1"))
                        {
                            beanSuspend = bean;
                            // IsShow "Y" enables the entry; a picture URL takes priority over the
                            // name text, and the visible view gets a right margin of 25 pixels.
                            if (bean.getIsShow().equals("Y"))
                            {
                                isShow = true;
                                showType = bean.getShowType();
                                if (!TextUtils.isEmpty((bean.getPicUrl())))
                                {
                                    img_suspend.setVisibility(View.VISIBLE);
                                    AppUtils.loadImageWithDefault(img_suspend, R.drawable.banner_default,
                                            bean.getPicUrl());
                                    ((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
                                }
                                else if (!TextUtils.isEmpty((bean.getName())))
                                {
                                    tv_suspend.setVisibility(View.VISIBLE);
                                    tv_suspend.setText(bean.getName());
                                    ((RelativeLayout.LayoutParams) tv_suspend.getLayoutParams()).rightMargin = 25;
                                }
                                // An empty or missing list keeps the previous listSuspend, which
                                // starts out empty.
                                if (bean.getList() != null && bean.getList().size() > 0)
                                {
                                    listSuspend = bean.getList();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Errors are only reported, so the floating entry stays hidden.
                        ErrorHandler.handleError(error, AtyPreRegisterJobDescription.this);
                    }
                });
        app.addRequest(getJobTitle, TAG);
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Once the ID dialog has been shown, every resume fetches the details again.
        if(isShowDialog){
            getData();
        }
    }
}
