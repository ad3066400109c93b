/*
 * Fetches the user's application-tracking records from the recruitment API and lists them, where
 * each row can expand either a nested status timeline or an embedded web page. onCreate binds the
 * views and starts the tracking request. When the launching intent carries an itemInfo with both a
 * row type and a menu ID, it also requests the settings for a floating menu. Both requests are
 * encrypted JSON POSTs queued through app.addRequest. Their callbacks fill activity fields
 * (myAdapter, beanSuspend, isShow, showType, listSuspend) that the click handlers read later. Each
 * row's expand state is stored on its MyApplyTrackingItem, so getView can restore it when views
 * are recycled.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.MyApplyTracking;
import com.zentaria.irecruit.bean.MyApplyTrackingItem;
import com.zentaria.irecruit.bean.MyApplyTrackingSubItem;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.MyListView;
import com.zentaria.irecruit.view.SuspendMenuPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyMyApplyTracking extends AtyBase implements OnClickListener {
    /**
     * Tag passed to app.addRequest with both requests this activity sends, so they are queued
     * under the same tag.
     */
    private static final String TAG = AtyMyApplyTracking.class.getSimpleName();
    /**
     * Set to this in initView. The progress dialog, toasts and adapters all use it, so initView
     * must run before TrackingListTask.
     */
    private Context context;
    private Button btn_back;
    private TextView title;
    private TextView tv_show_message;
    private RelativeLayout rl_no_tracking;
    private TextView tv_suspend;
    private ImageView img_suspend;
    /**
     * Read from the intent extra "itemInfo". When it is non-null and has both a row type and a
     * menu ID, it supplies the Type and MenuId fields of the floating-menu request.
     */
    private GridViewItemInfo itemInfo;

    /**
     * Created only when the tracking response reports success and has at least one item. Otherwise
     * it stays null and the list has no adapter.
     */
    private ItemAdapter myAdapter = null;
    private SubItemAdapter myItemAdapter = null;
    /**
     * Entries shown by the TabList popup. A menu response replaces this list only when the
     * response list is non-empty, so otherwise the empty list created here remains.
     */
    private List<SuspendMenuBean> listSuspend = new ArrayList<>();
    /**
     * False until a successful menu response has IsShow "Y". Until then, toClass ignores taps on
     * the floating views.
     */
    private boolean isShow = false;
    /**
     * Starts empty, so neither the "TabList" nor the "ToInfo" branch of toClass matches until a
     * menu response sets it.
     */
    private String showType = "";
    /**
     * A default bean until a menu response with IsOk "1" arrives. That response replaces it even
     * when IsShow is not "Y".
     */
    private SuspendBean beanSuspend = new SuspendBean();

    private ListView lv_tracking;
    /**
     * A new dialog is built on each TrackingListTask call. ExpandClickListener reuses the same
     * field, showing it before a web page load and dismissing it in onPageFinished.
     */
    private ProgressDialog progressDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_apply_tracking);
        // initView runs before initData because TrackingListTask needs context and the bound
        // views.
        initView();
        initData();
        // The extra is read after initData, so the tracking request is already queued when the
        // menu request is considered.
        this.itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        if (itemInfo != null && itemInfo.getRowType()!=null && itemInfo.getMenuID()!=null){
            initMoreMenu();
        }
    }

    /**
     * Binds the layout views, registers this activity as click listener for the back button and
     * both floating views, and sets context.
     */
    private void initView() {
        rl_no_tracking = (RelativeLayout) findViewById(R.id.rl_no_tracking);
        tv_suspend = (TextView) findViewById(R.id.tv_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        context = this;
        title = (TextView) findViewById(R.id.title);
        tv_show_message = (TextView) findViewById(R.id.tv_show_message);
        lv_tracking = (ListView) findViewById(R.id.lv_tracking);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }

    private void initData() {
        title.setText("应聘记录");
        TrackingListTask();
    }

    /**
     * Loads the tracking list. It hides both empty-state views, shows a dialog that can be
     * cancelled with Back but not by touching outside it, and sends Func "Recommend-MyTracking"
     * with UserNo from getSysUserID. The request body is run through AppUtils.encryptJson and
     * posted to ApiUrls.iRecruitApiUrl.
     */
    private void TrackingListTask() {
        // Hides the message and the no-records view before loading, so a view left visible by an
        // earlier load does not show while the new one runs.
        tv_show_message.setVisibility(View.GONE);
        rl_no_tracking.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在加载……");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        JSONObject sourceObj = new JSONObject();
        JSONObject requestObj = new JSONObject();
        try {
            sourceObj.put("Func", "Recommend-MyTracking");
            sourceObj.put("UserNo", getSysUserID());
            requestObj = AppUtils.encryptJson(sourceObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, requestObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first, so the dialog closes whatever the response contains.
                        progressDialog.dismiss();
                        ResponseParser parser = ResponseParser.parseResponse(response);
                        MyApplyTracking myApplyTracking = parser.toMyApplyTracking();
                        // A null parse result changes nothing on screen. IsOK "1" with items
                        // installs the adapter, while IsOK "1" with a null or empty list shows
                        // rl_no_tracking. IsOK "0" shows the server message as a toast, and any
                        // other value shows nothing.
                        if (myApplyTracking != null) {
                            if (myApplyTracking.getIsOK().equals("1")) {
                                List<MyApplyTrackingItem> items = myApplyTracking.getList();
                                if (items != null && items.size() > 0) {
                                    myAdapter = new ItemAdapter(items,context);
                                    lv_tracking.setAdapter(myAdapter);
                                } else {
                                    rl_no_tracking.setVisibility(View.VISIBLE);
                                }
                            } else if (myApplyTracking.getIsOK().equals("0")) {
                                ToastUtils.showToast(context, myApplyTracking.getMsg());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Network and HTTP failures are handed to ErrorHandler with this activity.
                        // The dialog has already been dismissed.
                        ErrorHandler.handleError(error, AtyMyApplyTracking.this);
                    }
                });
        app.addRequest(postRequest, TAG);
    }

    @Override
    public void onClick(View view) {
        // Both the floating image and the floating text lead to the same toClass action.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.img_suspend:
                toClass();
                break;

            case R.id.tv_suspend:
                toClass();
                break;

        }
    }

    @SuppressLint("NewApi")
    private void toClass() {
        if (isShow){
            if (showType.equals("TabList")){
                if (listSuspend != null && listSuspend.size() > 0) {
                    SuspendMenuPopup popup = new SuspendMenuPopup(this);
                    // The popup takes its entries from listSuspend through getItems, and the
                    // selection callback has no body here.
                    popup.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {
                        @Override
                        public List<SuspendMenuBean> getItems() {
                            return listSuspend;
                        }

                        @Override
                        public void onItemSelected(int index) {

                        }
                    });
                    // Anchored under img_suspend even when the tap came from tv_suspend.
                    popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                }
            } else if (showType.equals("ToInfo")){//跳转到指定页
                // Link type "W" opens AtyWebView with flag 1, the item name and the link URL. Type
                // "N" opens the bean's Android class, but only when that class is non-null. Any
                // other link type does nothing.
                if (beanSuspend.getLinkType().equals("W")){
                    Intent intent = new Intent(this, AtyWebView.class);
                    // This local itemInfo hides the activity field of the same name. It is a new
                    // object carrying only what the target screen needs.
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName(beanSuspend.getItemName());
                    itemInfo.setWebURL(beanSuspend.getLinkTo());
                    itemInfo.setMenuID(beanSuspend.getMenuId());
                    itemInfo.setRowType(beanSuspend.getRowType());
                    intent.putExtra("itemInfo", itemInfo);
                    startActivity(intent);
                } else if (beanSuspend.getLinkType().equals("N")){
                    if (beanSuspend.getAndroidClass()!=null){
                        Intent intent = new Intent(this, beanSuspend.getAndroidClass());
                        // For a native target, only the menu ID and row type are passed on, with
                        // no URL or name.
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setMenuID(beanSuspend.getMenuId());
                        itemInfo.setRowType(beanSuspend.getRowType());
                        intent.putExtra("itemInfo", itemInfo);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Requests the floating menu settings. onCreate calls it only after checking that itemInfo and
     * its row type and menu ID are non-null. The request sends the account ID, the encrypted app
     * version, the stored device ID, and the row type and menu ID as Type and MenuId.
     */
    private void initMoreMenu(){
        JSONObject sourceObj = new JSONObject();
        JSONObject requestObj = new JSONObject();
        try {
            sourceObj.put("Func","Frame-GetMoreList");
            sourceObj.put("AccountId", App.getInstance().getUserId());
            sourceObj.put("AppVersion", AppUtils.getEncryptedAppVersion(this));
            sourceObj.put("DeviceId", AppUtils.getStoredImei(this));
            sourceObj.put("Type", itemInfo.getRowType());
            sourceObj.put("MenuId", itemInfo.getMenuID());
            requestObj = AppUtils.encryptJson(sourceObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, requestObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any exception while parsing or updating views is caught and ignored. The
                        // fields then keep whatever values they had reached before the failure.
                        try {
                            ResponseParser parser = ResponseParser.parseResponse(response);
                            SuspendBean bean = parser.toSuspendBean();
                            if (bean != null) {
                                if (bean.getIsOk().equals("1")) {
                                    // Stored on any IsOk "1" response, so toClass sees the latest
                                    // bean even when IsShow is not "Y".
                                    beanSuspend = bean;
                                    if (bean.getIsShow().equals("Y")) {
                                        isShow = true;
                                        showType = bean.getShowType();
                                        // A picture URL takes precedence over a name, so at most
                                        // one floating view becomes visible. If both are empty,
                                        // isShow is still true but neither view is shown, leaving
                                        // nothing to tap.
                                        if (!TextUtils.isEmpty(bean.getPicUrl())) {
                                            img_suspend.setVisibility(View.VISIBLE);
                                            AppUtils.loadImageWithDefault(img_suspend, R.drawable.banner_default, bean.getPicUrl());
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                                            // The margin is written into the view's existing
                                            // LayoutParams object. LayoutParams margins are in
                                            // pixels, so 25 is not scaled for screen density.
                                            params.rightMargin = 25;
                                        } else if (!TextUtils.isEmpty(bean.getName())) {
                                            tv_suspend.setVisibility(View.VISIBLE);
                                            tv_suspend.setText(bean.getName());
                                            RelativeLayout.LayoutParams tvparams = (RelativeLayout.LayoutParams) tv_suspend.getLayoutParams();
                                            tvparams.rightMargin = 25;
                                        }
                                        // Only a non-empty list replaces listSuspend. A "TabList"
                                        // response without entries leaves the popup with nothing
                                        // to show, so toClass skips it.
                                        if (bean.getList() != null && bean.getList().size() > 0) {
                                            listSuspend = bean.getList();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorHandler.handleError(error,AtyMyApplyTracking.this);
                    }
                });

        app.addRequest(postRequest,TAG);
    }

    /**
     * Binds one view per tracking record. The list positions it hands out are the same indexes
     * ExpandClickListener uses to write expand flags back into items.
     */
    private class ItemAdapter extends BaseAdapter {

        private List<MyApplyTrackingItem> items;
        /**
         * Taken from the activity when the adapter is created, so the adapter always inflates with
         * the activity's inflater.
         */
        private LayoutInflater inflater = AtyMyApplyTracking.this.getLayoutInflater();
        private Context context;

        public ItemAdapter(List<MyApplyTrackingItem> items,Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the ID, so IDs are not stable across a reload.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ItemHolder holder;
            // The first bind of a view inflates it and caches its child views in an ItemHolder
            // tag. Recycled views reuse that holder, so every visibility and style below must be
            // set explicitly on each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_my_apply_tracking_item, null);
                TextView tvChannel = (TextView) convertView.findViewById(R.id.tv_item_infos01);
                TextView tvFactory = (TextView) convertView.findViewById(R.id.tv_item_infos02);
                TextView tvJob = (TextView) convertView.findViewById(R.id.tv_item_infos03);
                TextView tvRecName = (TextView) convertView.findViewById(R.id.tv_item_infos04);
                TextView tvCurStatus = (TextView) convertView.findViewById(R.id.tv_item_infos05);
                TextView tvAddDate = (TextView) convertView.findViewById(R.id.tv_item_infos06);
                TextView tvRecPhone = (TextView) convertView.findViewById(R.id.tv_item_infos07);
                LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
                ImageView lineLeft = (ImageView) convertView.findViewById(R.id.iv_line_left);
                MyListView subList = (MyListView) convertView.findViewById(R.id.lv_subitem);
                Button checkScheduleButton = (Button) convertView.findViewById(R.id.btn_check_schedule);
                Button reportButton = (Button) convertView.findViewById(R.id.btn_reported_information);
                WebView webView = (WebView) convertView.findViewById(R.id.webview);
                LinearLayout thirdLineLayout = (LinearLayout) convertView.findViewById(R.id.ll_line_third);

                holder = new ItemHolder(tvChannel, tvFactory, tvJob, tvRecName, tvCurStatus, tvAddDate, itemLayout, subList, tvRecPhone, checkScheduleButton, reportButton, webView, thirdLineLayout , lineLeft );
                convertView.setTag(holder);

            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            MyApplyTrackingItem item = items.get(position);
            Log.d("twer","position:"+position+",,:"+item.toString());
            // The nested list view is tagged with the record it currently shows.
            holder.subList.setTag(item);

            // New listeners are attached on every bind so they capture this row's position and
            // views. A recycled view would otherwise toggle the record it showed earlier. Mode 1
            // is the timeline list and mode 2 is the web page.
            holder.checkScheduleButton.setOnClickListener(new ExpandClickListener(item.getLinkUrl(),position,holder.subList, holder.lineLeft,1,holder.webView,holder.checkScheduleButton,holder.reportButton));
            holder.reportButton.setOnClickListener(new ExpandClickListener(item.getLinkUrl(),position,holder.subList, holder.lineLeft,2,holder.webView,holder.checkScheduleButton,holder.reportButton));

            // The report button appears only when the record has a non-empty link URL. A null URL
            // hides it, as an empty one does.
            if (item.getLinkUrl()!=null && !item.getLinkUrl().equals("")){
                holder.reportButton.setVisibility(View.VISIBLE);
            } else holder.reportButton.setVisibility(View.GONE);

            // These server fields go through Html.fromHtml, so markup in them is rendered rather
            // than shown as text.
            holder.tvChannel.setText(Html.fromHtml(item.getChannelMain()));
            holder.tvFactory.setText(Html.fromHtml(item.getFactoryDesc()));
            holder.tvJob.setText(Html.fromHtml(item.getJobDesc()));
            holder.tvAddDate.setText(Html.fromHtml(item.getAddDate()));
            // Together with the next if, this acts as an if/else. With a recruiter name, the name,
            // the phone and the third line are shown. Without one, all three are hidden again,
            // which a recycled view needs.
            if (!TextUtils.isEmpty(item.getRecName())) {
                holder.tvRecName.setVisibility(View.VISIBLE);
                holder.tvRecName.setText(Html.fromHtml(item.getRecName()));
                holder.tvRecPhone.setText(Html.fromHtml(item.getRecPhone()));
                holder.tvRecPhone.setVisibility(View.VISIBLE);
                holder.thirdLineLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(item.getRecName())){
                holder.tvRecName.setVisibility(View.GONE);
                holder.tvRecPhone.setVisibility(View.GONE);
                holder.thirdLineLayout.setVisibility(View.GONE);
            }

            // The status is set as plain text, unlike the Html-rendered fields above.
            holder.tvCurStatus.setText(item.getCurStatusDesc());

            // Restores the expand state from the record. With neither flag set, both buttons are
            // gray, both panels are hidden and line_red_left is used. If both flags were true, the
            // list branch would win, but ExpandClickListener always clears one flag when it sets
            // the other.
            if (!item.getExpandList() && !item.getExpandWebview()){
                holder.checkScheduleButton.setBackgroundResource(R.drawable.bg_button_gray);
                holder.checkScheduleButton.setTextColor(Color.parseColor("#333333"));
                holder.reportButton.setBackgroundResource(R.drawable.bg_button_gray);
                holder.reportButton.setTextColor(Color.parseColor("#333333"));
                holder.subList.setVisibility(View.GONE);
                holder.webView.setVisibility(View.GONE);
                holder.lineLeft.setBackgroundResource(R.drawable.line_red_left);
            } else {
                if (item.getExpandList()){
                    holder.subList.setVisibility(View.VISIBLE);
                    holder.checkScheduleButton.setBackgroundResource(R.drawable.bg_button_red);
                    holder.checkScheduleButton.setTextColor(Color.parseColor("#de2526"));
                    holder.webView.setVisibility(View.GONE);
                    holder.reportButton.setBackgroundResource(R.drawable.bg_button_gray);
                    holder.reportButton.setTextColor(Color.parseColor("#333333"));
                } else {
                    holder.webView.setVisibility(View.VISIBLE);
                    holder.reportButton.setBackgroundResource(R.drawable.bg_button_red);
                    holder.reportButton.setTextColor(Color.parseColor("#de2526"));
                    holder.subList.setVisibility(View.GONE);
                    holder.checkScheduleButton.setBackgroundResource(R.drawable.bg_button_gray);
                    holder.checkScheduleButton.setTextColor(Color.parseColor("#333333"));
                }
                // line_red_right marks any expanded row, whichever panel is open.
                holder.lineLeft.setBackgroundResource(R.drawable.line_red_right);

            }

            // Each bind creates a new SubItemAdapter for the row's nested list, and the
            // myItemAdapter field keeps only the latest one. Items with no sub-items have the
            // row's adapter cleared.
            if (item.getList()!=null && item.getList().size()>0){
                myItemAdapter = new SubItemAdapter(context,item.getList());
                holder.subList.setAdapter(myItemAdapter);
            } else holder.subList.setAdapter(null);

            // Returned with both panels, both button styles and the nested adapter set for this
            // record.
            return convertView;
        }

        /**
         * Caches the child views of one inflated row so getView does not look them up again on
         * each bind.
         */
        class ItemHolder {
            TextView tvChannel = null;
            TextView tvFactory = null;
            TextView tvJob = null;
            TextView tvRecName = null;
            TextView tvAddDate = null;
            TextView tvCurStatus = null;
            TextView tvRecPhone = null;
            LinearLayout itemLayout = null;
            MyListView subList = null;
            Button checkScheduleButton = null;
            Button reportButton = null;
            WebView webView;
            LinearLayout thirdLineLayout;
            ImageView lineLeft = null;


            public ItemHolder(TextView tvChannel, TextView tvFactory, TextView tvJob, TextView tvRecName, TextView tvCurStatus, TextView tvAddDate, LinearLayout itemLayout, MyListView subList,
                              TextView tvRecPhone, Button checkScheduleButton, Button reportButton, WebView webView, LinearLayout thirdLineLayout, ImageView lineLeft) {
                this.tvChannel = tvChannel;
                this.tvFactory = tvFactory;
                this.tvJob = tvJob;
                this.tvRecName = tvRecName;
                this.tvCurStatus = tvCurStatus;
                this.tvAddDate = tvAddDate;
                this.tvRecPhone = tvRecPhone;
                this.subList = subList;
                this.itemLayout = itemLayout;
                this.checkScheduleButton = checkScheduleButton;
                this.reportButton = reportButton;
                this.webView = webView;
                this.thirdLineLayout = thirdLineLayout;
                this.lineLeft = lineLeft;
            }
        }

        /**
         * Toggles a row between two mutually exclusive panels. Mode 1 controls the nested timeline
         * list and mode 2 the embedded web page. Each click updates the views directly and writes
         * both expand flags to items.get(position), so a later getView shows the same state.
         */
        class ExpandClickListener implements OnClickListener {

            private int position;
            private MyListView subList;
            Button listButton;
            Button webButton;
            private WebView webView;
            private ImageView lineImage;
            private int mode;
            private String url;


            public ExpandClickListener(String url, int position, MyListView subList, ImageView line, int mode, WebView webView,Button listButton,Button webButton) {
                this.position = position;
                this.subList = subList;
                this.lineImage = line;
                this.mode = mode;
                this.webView = webView;
                this.listButton = listButton;
                this.webButton = webButton;
                this.url = url;
            }

            @Override
            public void onClick(View view) {
                if (mode == 1){
                    // The current visibility is taken as the state. Opening the list closes the
                    // web page and sets expandList true and expandWebview false. Tapping again
                    // closes both panels and clears both flags.
                    if (subList.getVisibility() == View.GONE){
                        lineImage.setBackgroundResource(R.drawable.line_red_right);
                        listButton.setBackgroundResource(R.drawable.bg_button_red);
                        listButton.setTextColor(Color.parseColor("#de2526"));
                        subList.setVisibility(View.VISIBLE);
                        items.get(position).setExpandList(true);
                        webButton.setBackgroundResource(R.drawable.bg_button_gray);
                        webButton.setTextColor(Color.parseColor("#333333"));
                        webView.setVisibility(View.GONE);
                        items.get(position).setExpandWebview(false);
                    } else {
                        lineImage.setBackgroundResource(R.drawable.line_red_left);
                        listButton.setBackgroundResource(R.drawable.bg_button_gray);
                        listButton.setTextColor(Color.parseColor("#333333"));
                        subList.setVisibility(View.GONE);
                        items.get(position).setExpandList(false);
                        webButton.setBackgroundResource(R.drawable.bg_button_gray);
                        webButton.setTextColor(Color.parseColor("#333333"));
                        webView.setVisibility(View.GONE);
                        items.get(position).setExpandWebview(false);
                    }
                } else if (mode == 2){
                    // Opening the web page closes the list, then configures the WebView and loads
                    // the URL. The settings are applied again on every open, not only on the first
                    // one.
                    if (webView.getVisibility() == View.GONE){
                        lineImage.setBackgroundResource(R.drawable.line_red_right);
                        webButton.setBackgroundResource(R.drawable.bg_button_red);
                        webButton.setTextColor(Color.parseColor("#de2526"));
                        webView.setVisibility(View.VISIBLE);
                        items.get(position).setExpandWebview(true);
                        listButton.setBackgroundResource(R.drawable.bg_button_gray);
                        listButton.setTextColor(Color.parseColor("#333333"));
                        subList.setVisibility(View.GONE);
                        items.get(position).setExpandList(false);

                            // Enables JavaScript, DOM storage, app cache and automatic image
                            // loading. It allows pinch zoom without the on-screen controls, since
                            // built-in zoom is on but display zoom controls are off. It also uses
                            // a wide viewport in overview mode and lets media play without a user
                            // gesture.
                            WebSettings mWebSettings = webView.getSettings();
                        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        mWebSettings.setJavaScriptEnabled(true); // 支持js
                        // 设置可以支持缩放
                        mWebSettings.setSupportZoom(true);
                        // 设置出现缩放工具
                        mWebSettings.setBuiltInZoomControls(true);
                        //扩大比例的缩放
                        mWebSettings.setUseWideViewPort(true);
                        //自适应屏幕
                        mWebSettings.setLoadWithOverviewMode(true);
                        mWebSettings.setAppCacheEnabled(true);
                        mWebSettings.setDomStorageEnabled(true);
                        mWebSettings.setLoadsImagesAutomatically(true);
                        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
                        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                        // setMixedContentMode exists only from Lollipop, so older devices skip it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        }
                        mWebSettings.setDisplayZoomControls(false);
                        // Removes these three named JavaScript interfaces from the WebView before
                        // any page is loaded in this branch.
                        webView.removeJavascriptInterface("searchBoxJavaBridge_");
                        webView.removeJavascriptInterface("accessibility");
                        webView.removeJavascriptInterface("accessibilityTraversal");

                        // The page loads only when the WebView has no URL yet or shows a different
                        // one. For example, reopening the same row after its page has loaded shows
                        // it again with no reload and no dialog.
                        if (webView.getUrl()==null || !webView.getUrl().equals(url)){
                            // This is the activity's progressDialog created in TrackingListTask.
                            // It is shown here and dismissed in onPageFinished.
                            progressDialog.show();
                            webView.loadUrl(url);
                        }
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // Every link followed inside the page is loaded in this same
                                // WebView. Returning true tells the WebView the navigation has
                                // been handled.
                                view.loadUrl(url);
                                return true;
                            }
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                progressDialog.dismiss();

                            }

                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                            }
                        });
                    } else {
                        // Closing the web page also hides the list and clears both flags, so both
                        // panels end up closed.
                        lineImage.setBackgroundResource(R.drawable.line_red_left);
                        webButton.setBackgroundResource(R.drawable.bg_button_gray);
                        webButton.setTextColor(Color.parseColor("#333333"));
                        webView.setVisibility(View.GONE);
                        items.get(position).setExpandWebview(false);
                        listButton.setBackgroundResource(R.drawable.bg_button_gray);
                        listButton.setTextColor(Color.parseColor("#333333"));
                        subList.setVisibility(View.GONE);
                        items.get(position).setExpandList(false);
                    }
                }
            }
        }
    }

    /**
     * Shows one record's status timeline inside the nested MyListView. Each row's background and
     * divider colors depend on its position, so the rows together form one rounded block.
     */
    protected class SubItemAdapter extends BaseAdapter {
        private List<MyApplyTrackingSubItem> subItems;
        private LayoutInflater inflater;
        private Context context;

        public SubItemAdapter(Context contextC, List<MyApplyTrackingSubItem> subItems) {
            this.context = contextC;
            this.subItems = subItems;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return this.subItems.size();
        }

        @Override
        public Object getItem(int i) {
            return this.subItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Uses the same holder pattern as ItemAdapter. Rows are inflated once and their child
         * views are cached in the tag.
         */
        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            SubItemHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.aty_my_apply_tracking_item_subitem, null);
                TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);
                TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
                TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
                TextView tvDesc = (TextView) view.findViewById(R.id.tv_subitem_desc);
                View dividerBottom = view.findViewById(R.id.view02);
                View dividerTop = view.findViewById(R.id.view01);
                ImageView imgCircle = (ImageView) view.findViewById(R.id.img_centent);
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_root);

                holder = new SubItemHolder(tvMoney, tvDate, tvStatus, tvDesc, dividerBottom,imgCircle,layout,dividerTop);
                view.setTag(holder);
            } else {
                holder = (SubItemHolder) view.getTag();
            }

            MyApplyTrackingSubItem subItem = this.subItems.get(pos);
            // The status description goes into tvDate and the add date into tvMoney.
            holder.tvDate.setText(subItem.getStatusDesc());
            holder.tvMoney.setText(subItem.getAddDate());
            // A single row gets the fully rounded background. With three rows, position 0 gets
            // bg_corner_half_gray and a detail_bgColor top divider, position 1 sets only a
            // heart_decree_item_title_tx top divider, and position 2 gets
            // bg_corner_half_gray_bottom.
            if (subItems.size()==1){
                holder.rootLayout.setBackgroundResource(R.drawable.bg_corner_all_gray);
                holder.dividerTop.setBackgroundColor(getResources().getColor(R.color.detail_bgColor));
            } else {
                if (pos==0){
                    holder.rootLayout.setBackgroundResource(R.drawable.bg_corner_half_gray);
                    holder.dividerTop.setBackgroundColor(getResources().getColor(R.color.detail_bgColor));
                } else holder.dividerTop.setBackgroundColor(getResources().getColor(R.color.heart_decree_item_title_tx));

                if (pos==getCount()-1){
                    holder.rootLayout.setBackgroundResource(R.drawable.bg_corner_half_gray_bottom);
                }
            }

            // The last row's bottom divider uses detail_bgColor, the same color as the first row's
            // top divider. Every inner divider uses heart_decree_item_title_tx.
            if (pos==getCount()-1){
                holder.dividerBottom.setBackgroundColor(getResources().getColor(R.color.detail_bgColor));
            } else holder.dividerBottom.setBackgroundColor(getResources().getColor(R.color.heart_decree_item_title_tx));

            // A step with a non-empty add date is drawn in black with the black_yuan circle. One
            // without a date uses theme_gray and gray_yuan. tvMoney stays #666666 in both cases.
            if (!TextUtils.isEmpty(subItem.getAddDate())){
                holder.tvDate.setTextColor(getResources().getColor(R.color.black));
                holder.tvMoney.setTextColor(Color.parseColor("#666666"));
                holder.tvStatus.setTextColor(getResources().getColor(R.color.black));
                holder.imgCircle.setImageResource(R.drawable.black_yuan);
            } else {
                holder.tvDate.setTextColor(getResources().getColor(R.color.theme_gray));
                holder.tvMoney.setTextColor(Color.parseColor("#666666"));
                holder.tvStatus.setTextColor(getResources().getColor(R.color.theme_gray));
                holder.imgCircle.setImageResource(R.drawable.gray_yuan);
            }


            return view;
        }

        /**
         * Caches the child views of one timeline row, with divider as the bottom divider and
         * dividerTop as the top one.
         */
        class SubItemHolder {
            TextView tvMoney = null;
            TextView tvDate = null;
            TextView tvStatus = null;
            TextView tvDesc = null;
            View dividerBottom = null;
            View dividerTop = null;
            ImageView imgCircle = null;
            LinearLayout rootLayout = null;

            public SubItemHolder(TextView tvMoney, TextView tvDate, TextView tvStatus, TextView tvDesc, View divider,ImageView imgCircle, LinearLayout rootLayout,View dividerTop) {
                this.tvMoney = tvMoney;
                this.tvDate = tvDate;
                this.tvStatus = tvStatus;
                this.tvDesc = tvDesc;
                this.dividerBottom = divider;
                this.dividerTop = dividerTop;
                this.imgCircle = imgCircle;
                this.rootLayout = rootLayout;
            }
        }
    }

    private class HeightJsBridge {
        private int position;
        private WebView webView;
        private Context context;

        public HeightJsBridge(Context context,WebView webView,int position){
            this.context = context;
            this.webView = webView;
            this.position = position;
        }

        @JavascriptInterface
        public void getCall(String result) {
            try {
                JSONObject param = new JSONObject(result);
                // getString throws JSONException when "height" is missing, and so does invalid
                // JSON in the line above. Either case only prints the stack trace below.
                String height = param.getString("height");
                Log.d("dpf", "height:"+height+",position:"+position);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
}
