/*
 * Shows a staff member's recommendation tracking records for one selected year and status (in
 * progress, ended or exception), fetched from the server, as a list whose rows can expand into a
 * timeline of log entries or an embedded web page. Loading waits until the view has been built and
 * the page is visible to the user, tracked by viewReady and userVisible, so loadRecords can be
 * reached from onCreateView or setUserVisibleHint in either order. The year arrows and the three
 * status tabs change year or statusType, recolour the tabs and reload. RecordAdapter builds the
 * record rows and stores each item's expand state so recycled rows redraw correctly, and
 * RecordDetailAdapter draws the timeline inside a row.
 */
package com.zentaria.irecruit.frg;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zentaria.irecruit.bean.RecordBean;
import com.zentaria.irecruit.bean.RecordItemBean;
import com.zentaria.irecruit.bean.RecordItemListBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener; onClick dispatches on the ids of the five views
 * registered in initViews.
 */
public class FrgStaffApplyProgressTracking extends Fragment implements View.OnClickListener {

    private static final String TAG = "FrgStaffApplyProgressTracking";

    private App app;

    private Context context;

    private TextView upYearView;

    private TextView nowYearView;

    private TextView downYearView;

    private TextView ongoingCountView;

    private TextView inCountView;

    private TextView exceptionCountView;

    private TextView ongoingTab;

    private TextView inTab;

    private TextView exceptionTab;

    private LinearLayout ongoingLayout;

    private LinearLayout overLayout;

    private LinearLayout exceptionLayout;

    private ListView recordListView;

    private View rootView;

    private ProgressDialog progressDialog;

    /**
     * Year being queried. It starts at DateUtil.getYear() in onCreateView, can move down without
     * limit and can move up only until it equals the current year again; it is sent as a string
     * and shown with the 年 suffix.
     */
    private int year;

    private String statusType = "1"; // 推荐状态 1进行中 2已结束 3异常

    private RecordAdapter recordAdapter = null;

    /**
     * Package-visible list that becomes the data of each new RecordAdapter; it is cleared and
     * refilled on every successful load, so the fragment and the current adapter share one list
     * instance.
     */
    List<RecordItemBean> records = new ArrayList<>();

    /**
     * Each bound row creates its own timeline adapter, so this field only points at the one
     * created most recently.
     */
    private RecordDetailAdapter detailAdapter = null;

    /**
     * True from the end of onCreateView until onStop. loadRecords writes to view fields, so
     * setUserVisibleHint only calls it while this is true.
     */
    private boolean viewReady = false;

    /**
     * Last value passed to setUserVisibleHint; loadRecords does nothing when it is false, so
     * clicks and lifecycle calls made while the page is hidden send no request.
     */
    private boolean userVisible = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout parameters of the XML root are not
        // resolved against the container.
        rootView = inflater.inflate(R.layout.commonworker_record, null);
        context = getActivity();
        app = App.getInstance();
        year = DateUtil.getYear();
        initViews();
        viewReady = true;
        // setUserVisibleHint can arrive before the view exists; it then only stores the flag, so
        // the first load for a page that is already visible happens here.
        if (userVisible) {
            loadRecords(statusType, userVisible);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored before the check so that a later onCreateView sees it. loadRecords is
        // called for hidden hints too, but with false it returns without doing anything.
        userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (viewReady) {
            loadRecords(statusType, userVisible);
        }
    }

    /**
     * Finds the tab labels, count labels, year arrows and the list, shows the current year and
     * registers the clickable views. It must run before loadRecords, which writes to these fields.
     */
    private void initViews() {
        ongoingTab = (TextView) rootView.findViewById(R.id.tv_rec_ongoing_up);
        inTab = (TextView) rootView.findViewById(R.id.tv_rec_in_up);
        exceptionTab = (TextView) rootView.findViewById(R.id.tv_rec_ex_up);
        upYearView = (TextView) rootView.findViewById(R.id.tv_up_year);
        nowYearView = (TextView) rootView.findViewById(R.id.tv_now_year);
        downYearView = (TextView) rootView.findViewById(R.id.tv_down_year);
        ongoingCountView = (TextView) rootView.findViewById(R.id.tv_rec_ongoing);
        inCountView = (TextView) rootView.findViewById(R.id.tv_rec_in);
        exceptionCountView = (TextView) rootView.findViewById(R.id.tv_rec_ex);
        ongoingLayout = (LinearLayout) rootView.findViewById(R.id.ly_going);
        overLayout = (LinearLayout) rootView.findViewById(R.id.ly_over);
        exceptionLayout = (LinearLayout) rootView.findViewById(R.id.ly_exception);
        recordListView = (ListView) rootView.findViewById(R.id.records_explv);

        nowYearView.setText(year + "年");

        upYearView.setOnClickListener(this);
        downYearView.setOnClickListener(this);
        ongoingLayout.setOnClickListener(this);
        overLayout.setOnClickListener(this);
        exceptionLayout.setOnClickListener(this);
    }

    /**
     * Posts one encrypted request for the given status and the current year, then fills the three
     * counts and the record list from the reply. The parameters shadow the fields, and every
     * caller passes the field values. When the page is not visible nothing happens, not even the
     * year label update.
     */
    private void loadRecords(String statusType, boolean userVisible) {
        if (userVisible) {
            nowYearView.setText(year + "年");
            // A new dialog replaces the field on each call. The handlers below dismiss whatever
            // dialog the field holds when they run, and the report web view in RecordAdapter shows
            // and dismisses this same field.
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("验证信息……");
            progressDialog.show();
            JSONObject paramJson = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                paramJson.put("Func", "Recommend-RecTracking");
                paramJson.put("EmpNo", App.getInstance().getUserId());
                paramJson.put("Type", statusType);
                // The fragment's arguments must carry ITEM_ID, which is sent as the menu item id.
                paramJson.put("MenuItemId", getArguments().getString("ITEM_ID"));
                paramJson.put("Year", Integer.toString(year));
                // If any put throws, the trace is printed and jsonObject stays the empty object
                // created above, and that object is still posted.
                jsonObject = AppUtils.encryptJson(paramJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest recordRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiUrls.iRecruitApiUrl, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            handleRecordResponse(response);

                        }


                        public void handleRecordResponse(JSONObject responseObj) {
                            // The reply is parsed into a RecordBean whose IsOk value chooses the
                            // branch below: "0" shows the server message as a toast, "1" fills the
                            // screen, and any other value leaves the screen unchanged apart from
                            // closing the dialog.
                            RecordBean responseBean = ResponseParser.parseResponse(responseObj).toRecordBean();
                            // 界面未销毁时关闭加载框
                            if (!AppUtils.isActivityDestroyed(getActivity())
                                    && progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();

                            if (responseBean != null) {
                                String isOk = responseBean.getIsOk();
                                String msg = responseBean.getMsg();

                                if (isOk.equals("0")) {
                                    ToastUtils.showToast(context, msg);
                                } else if (isOk.equals("1")) {
                                    // The three counts come from the reply as strings, one per
                                    // status tab, whichever tab is currently selected.
                                    ongoingCountView.setText(responseBean.getRecOnGoing());
                                    inCountView.setText(responseBean.getRecIn());
                                    exceptionCountView.setText(responseBean.getRecEx());
                                    // The existing list is reused rather than replaced so every
                                    // reference to it stays valid. A new adapter is still built
                                    // and set each time, which makes the list rebind every row.
                                    if (records == null) {
                                        records = new ArrayList<>();
                                    } else {
                                        records.clear();
                                    }
                                    records.addAll(responseBean.getListItem());
                                    recordListView.setVisibility(View.VISIBLE);
                                    recordAdapter = new RecordAdapter(context, records);
                                    recordListView.setAdapter(recordAdapter);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Uses the same guard as the success path so a failed request does not
                            // leave the dialog showing, then hands the error to the shared
                            // handler.
                            if (!AppUtils.isActivityDestroyed(getActivity())
                                    && progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            ErrorHandler.handleError(error, context);
                        }
                    }
            );

            // The request goes into the app-wide queue tagged with this fragment's TAG.
            app.addRequest(recordRequest, TAG);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch first changes year or statusType, then recolours the tabs and reloads, so
        // the request always uses the state that was just set.
        switch (v.getId()) {
            case R.id.tv_up_year:
                // There is no lower bound. For example, starting from year Y, three taps query Y
                // minus 3.
                year -= 1;
                updateTabSelection();
                loadRecords(statusType, userVisible);
                break;
            case R.id.tv_down_year:
                // The current year is read again on each tap. At that bound only a toast is shown
                // and no request is sent; otherwise the year goes up by one and the records are
                // reloaded.
                if (year == DateUtil.getYear()) {
                    ToastUtils.showToast(getActivity(), "不能查询到下一年信息了");
                } else {
                    year += 1;
                    loadRecords(statusType, userVisible);
                }
                // Runs in both branches, so the tab colours are refreshed even when the year does
                // not change.
                updateTabSelection();
                break;
            case R.id.ly_going:
                statusType = "1";
                updateTabSelection();
                loadRecords(statusType, userVisible);
                break;
            case R.id.ly_over:
                statusType = "2";
                updateTabSelection();
                loadRecords(statusType, userVisible);
                break;
            case R.id.ly_exception:
                statusType = "3";
                updateTabSelection();
                loadRecords(statusType, userVisible);
                break;

        }
    }

    /**
     * Resets all six labels to gray, then paints the selected tab and its count theme red. Any
     * statusType other than "1" or "2" selects the exception tab.
     */
    private void updateTabSelection() {

        if (statusType.equals("1")) {
            resetTabColors();
            ongoingTab.setTextColor(getResources().getColor(R.color.theme_red));
            ongoingCountView.setTextColor(getResources().getColor(R.color.theme_red));
        } else if (statusType.equals("2")) {
            resetTabColors();
            inTab.setTextColor(getResources().getColor(R.color.theme_red));
            inCountView.setTextColor(getResources().getColor(R.color.theme_red));
        } else {
            resetTabColors();
            exceptionTab.setTextColor(getResources().getColor(R.color.theme_red));
            exceptionCountView.setTextColor(getResources().getColor(R.color.theme_red));
        }
    }

    /**
     * Paints every tab label and count label theme gray so that only the tab chosen afterwards
     * stands out.
     */
    private void resetTabColors() {
        ongoingTab.setTextColor(getResources().getColor(R.color.theme_gray));
        ongoingCountView.setTextColor(getResources().getColor(R.color.theme_gray));
        inTab.setTextColor(getResources().getColor(R.color.theme_gray));
        inCountView.setTextColor(getResources().getColor(R.color.theme_gray));
        exceptionTab.setTextColor(getResources().getColor(R.color.theme_gray));
        exceptionCountView.setTextColor(getResources().getColor(R.color.theme_gray));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only onCreateView sets viewReady back to true, so until it runs again setUserVisibleHint
        // does not load.
        viewReady = false;
    }

    /**
     * Adapter for the record rows over the fragment's records list. Each row shows the
     * recommendee's name, phone, status, type and expected start date, plus two buttons that open
     * either a nested timeline or a web view, never both. The open state is stored on the item, so
     * a recycled row is drawn from its current item rather than from the item it showed before.
     */
    private class RecordAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<RecordItemBean> items;
        private Context context;

        public RecordAdapter(Context context, List<RecordItemBean> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
            this.context = context;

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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row inflates the layout once and caches its children in a RecordHolder set as
            // the view tag; a recycled row reads them back from that tag instead of searching
            // again.
            View view = convertView;
            RecordHolder recordHolder = null;
            MyListView subListView = null;
            Button scheduleButton = null;
            Button reportButton = null;
            TextView nameView, phoneView, statusView, typeView;
            TextView hopeDateView;
            WebView webView = null;

            if (view == null) {
                view = inflater.inflate(R.layout.frg_trace_item_title, null);
                subListView = (MyListView) view.findViewById(R.id.lv_subitem);
                scheduleButton = (Button) view.findViewById(R.id.btn_check_schedule);
                reportButton = (Button) view.findViewById(R.id.btn_reported_information);
                nameView = (TextView) view.findViewById(R.id.userName);
                phoneView = (TextView) view.findViewById(R.id.userPhone);
                statusView = (TextView) view.findViewById(R.id.userStatus);
                typeView = (TextView) view.findViewById(R.id.userType);
                hopeDateView = (TextView) view.findViewById(R.id.tv_hope_indate);
                webView = (WebView) view.findViewById(R.id.webview);
                recordHolder = new RecordHolder(nameView, phoneView, statusView, typeView,
                        hopeDateView, subListView, scheduleButton, reportButton, webView);
                view.setTag(recordHolder);
            } else {
                recordHolder = (RecordHolder) view.getTag();
                subListView = recordHolder.subListView;
                scheduleButton = recordHolder.scheduleButton;
                reportButton = recordHolder.reportButton;
                nameView = recordHolder.nameView;
                phoneView = recordHolder.phoneView;
                statusView = recordHolder.statusView;
                typeView = recordHolder.typeView;
                hopeDateView = recordHolder.hopeDateView;
                webView = recordHolder.webView;
            }

            final RecordItemBean item = items.get(position);
            // Ties the nested list to the item this row currently shows.
            subListView.setTag(item);

            // New listeners are attached on every bind because a recycled row gets a different
            // position and item. Mode 1 is the progress button and mode 2 the report button, and
            // both receive the item's link URL.
            scheduleButton.setOnClickListener(new ExpandClickListener(item.getLinkUrl(), position, subListView, 1, webView, scheduleButton, reportButton));
            reportButton.setOnClickListener(new ExpandClickListener(item.getLinkUrl(), position, subListView, 2, webView, scheduleButton, reportButton));
            nameView.setText(item.getRecName());
            phoneView.setText(item.getRecPhone());
            statusView.setText(item.getRecStatus());
            typeView.setText(item.getRecType());
            hopeDateView.setText(item.getHopeIndate());

            // Restores the saved state. With the list open, the schedule button is gray and the
            // report button red; with the web view open, the colours are reversed; with neither
            // open, both buttons are red and both panels hidden. If both flags are true, the list
            // branch is used.
            if (item.getExpandList() || item.getExpandWebview()) {
                if (item.getExpandList()) {
                    subListView.setVisibility(View.VISIBLE);
                    scheduleButton.setBackgroundResource(R.drawable.bg_gray_button_oneself);
                    scheduleButton.setTextColor(Color.parseColor("#333333"));
                    webView.setVisibility(View.GONE);
                    reportButton.setBackgroundResource(R.drawable.bg_red_button_oneself);
                    reportButton.setTextColor(Color.parseColor("#de2526"));

                } else {
                    webView.setVisibility(View.VISIBLE);
                    reportButton.setBackgroundResource(R.drawable.bg_gray_button_oneself);
                    reportButton.setTextColor(Color.parseColor("#333333"));
                    subListView.setVisibility(View.GONE);
                    scheduleButton.setBackgroundResource(R.drawable.bg_red_button_oneself);
                    scheduleButton.setTextColor(Color.parseColor("#de2526"));
                }
            } else {
                scheduleButton.setBackgroundResource(R.drawable.bg_red_button_oneself);
                scheduleButton.setTextColor(Color.parseColor("#de2526"));
                reportButton.setBackgroundResource(R.drawable.bg_red_button_oneself);
                reportButton.setTextColor(Color.parseColor("#de2526"));
                subListView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
            }

            // The timeline adapter is rebuilt on each bind from the item's log entries. Setting
            // null when there are none keeps a recycled row from showing another record's
            // timeline.
            if (item.getListBean() != null && item.getListBean().size() > 0) {
                detailAdapter = new RecordDetailAdapter(context, item.getListBean());
                subListView.setAdapter(detailAdapter);
            } else {
                subListView.setAdapter(null);
            }

            return view;
        }


        /**
         * Cache of one row's child views, filled once when the row is inflated and read back by
         * getView for recycled rows.
         */
        class RecordHolder {
            RelativeLayout containerLayout;
            MyListView subListView = null;
            Button scheduleButton = null;
            Button reportButton = null;
            WebView webView = null;
            TextView nameView, phoneView, statusView, typeView;
            TextView hopeDateView;

            public RecordHolder(TextView nameView, TextView phoneView, TextView statusView,
                                TextView typeView, TextView hopeDateView, MyListView subListView,
                                Button scheduleButton, Button reportButton, WebView webView) {
                this.nameView = nameView;
                this.phoneView = phoneView;
                this.statusView = statusView;
                this.typeView = typeView;
                this.hopeDateView = hopeDateView;
                this.subListView = subListView;
                this.scheduleButton = scheduleButton;
                this.reportButton = reportButton;
                this.webView = webView;

            }
        }

        /**
         * Toggle for one row's two panels. Opening one panel hides the other, and tapping the
         * button of the panel that is open closes both. Every change is written to
         * items.get(position) so getView can restore it after scrolling.
         */
        class ExpandClickListener implements View.OnClickListener {
            private int position;
            private MyListView listView;
            private int mode;
            private WebView webView;
            Button scheduleButton, reportButton;
            private String url;

            public ExpandClickListener(String url, int position,
                                       MyListView listView, int mode, WebView webView, Button scheduleButton, Button reportButton) {
                this.position = position;
                this.listView = listView;
                this.mode = mode;
                this.webView = webView;
                this.scheduleButton = scheduleButton;
                this.reportButton = reportButton;
                this.url = url;
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                if (mode == 1) {//点击的是查看进度按钮
                    // The list's current visibility is the state: GONE means closed, so this tap
                    // opens the list and closes the web view.
                    if (listView.getVisibility() == View.GONE) {
                        scheduleButton.setBackgroundResource(R.drawable.bg_gray_button_oneself);
                        scheduleButton.setTextColor(Color.parseColor("#333333"));
                        listView.setVisibility(View.VISIBLE);
                        items.get(position).setExpandList(true);

                        reportButton.setBackgroundResource(R.drawable.bg_red_button_oneself);
                        reportButton.setTextColor(Color.parseColor("#de2526"));
                        webView.setVisibility(View.GONE);
                        items.get(position).setExpandWebview(false);
                    } else {
                        // Closing resets both buttons to red and hides both panels, the same look
                        // getView gives an item that has no flags set.
                        scheduleButton.setBackgroundResource(R.drawable.bg_red_button_oneself);
                        scheduleButton.setTextColor(Color.parseColor("#de2526"));
                        listView.setVisibility(View.GONE);
                        items.get(position).setExpandList(false);

                        reportButton.setBackgroundResource(R.drawable.bg_red_button_oneself);
                        reportButton.setTextColor(Color.parseColor("#de2526"));
                        webView.setVisibility(View.GONE);
                        items.get(position).setExpandWebview(false);
                    }
                } else if (mode == 2) {
                    // Opens the report page: the report button turns gray, the list is hidden, and
                    // the web view is configured and loaded if needed.
                    if (webView.getVisibility() == View.GONE) {
                        reportButton.setBackgroundResource(R.drawable.bg_gray_button_oneself);
                        reportButton.setTextColor(Color.parseColor("#333333"));

                        webView.setVisibility(View.VISIBLE);
                        items.get(position).setExpandWebview(true);
                        scheduleButton.setBackgroundResource(R.drawable.bg_red_button_oneself);
                        scheduleButton.setTextColor(Color.parseColor("#de2526"));
                        listView.setVisibility(View.GONE);
                        items.get(position).setExpandList(false);

                        //设置WebView属性，能够执行Javascript脚本
                        WebSettings webSettings = webView.getSettings();

                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        // JavaScript, DOM storage and the application cache are enabled so the
                        // linked page can run its scripts and keep its data.
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setSupportZoom(true);
                        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
                        webSettings.setUseWideViewPort(true);
                        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

                        webSettings.setAppCacheEnabled(true);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
                        // Mixed content mode exists only from API 21, hence the version check.
                        // Compatibility mode lets a secure page load some insecure subresources.
                        if (Build.VERSION.SDK_INT >= 21) {
                            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        }

                        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

                        webSettings.setDisplayZoomControls(false);
                        // Removes the three named JavaScript interfaces from this web view before
                        // any page is loaded.
                        webView.removeJavascriptInterface("searchBoxJavaBridge_");
                        webView.removeJavascriptInterface("accessibility");
                        webView.removeJavascriptInterface("accessibilityTraversal");

                        // The page loads, and the dialog shows, only when the web view is empty or
                        // holds a different URL. For example, on the first open getUrl() is null,
                        // so the page loads; after closing and reopening, getUrl() equals url, so
                        // the loaded page is reused.
                        if (webView.getUrl() == null || !webView.getUrl().equals(url)) {
                            // This is the dialog last created by loadRecords in the fragment.
                            progressDialog.show();
                            webView.loadUrl(url);
                        }

                        //链接在当前WebView中打开，加载完成后关闭加载框
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                progressDialog.dismiss();
                            }
                        });
                    } else {
                        // Tapping the report button while its page is open closes both panels and
                        // clears both flags on the item.
                        reportButton.setBackgroundResource(R.drawable.bg_red_button_oneself);
                        reportButton.setTextColor(Color.parseColor("#de2526"));
                        webView.setVisibility(View.GONE);
                        items.get(position).setExpandWebview(false);
                        scheduleButton.setBackgroundResource(R.drawable.bg_red_button_oneself);
                        scheduleButton.setTextColor(Color.parseColor("#de2526"));
                        listView.setVisibility(View.GONE);
                        items.get(position).setExpandList(false);
                    }
                }
            }
        }
    }

    /**
     * Draws an item's log entries as a vertical timeline inside the nested list. Each row has a
     * dot, a line above and below it, a date and a description. The row's position decides the
     * corner background and the colour of the connecting lines, and the entry at position 0 is
     * highlighted red.
     */
    protected class RecordDetailAdapter extends BaseAdapter {

        private List<RecordItemListBean> items;

        private LayoutInflater inflater;

        private Context context;

        public RecordDetailAdapter(Context context, List<RecordItemListBean> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the same holder pattern as the record rows: children are found once at
            // inflation and taken from the DetailHolder tag for recycled rows.
            DetailHolder detailHolder;
            TextView dateView, dateContent, dateMemo;
            View bottomLine, topLine;
            ImageView imgCentent;
            LinearLayout llRoot;
            TextView lastDesc;
            View view;

            if (convertView == null) {
                view = inflater.inflate(R.layout.aty_my_apply_tracking_item_subitem, null);
                dateView = (TextView) view.findViewById(R.id.tv_money);
                dateContent = (TextView) view.findViewById(R.id.tv_date);
                dateMemo = (TextView) view.findViewById(R.id.tv_status);
                lastDesc = (TextView) view.findViewById(R.id.tv_subitem_desc);
                bottomLine = view.findViewById(R.id.view02);
                topLine = view.findViewById(R.id.view01);
                imgCentent = (ImageView) view.findViewById(R.id.img_centent);
                llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
                detailHolder = new DetailHolder(dateView, dateContent, dateMemo, lastDesc,
                        bottomLine, imgCentent, llRoot, topLine);
                view.setTag(detailHolder);
            } else {
                detailHolder = (DetailHolder) convertView.getTag();
                dateView = detailHolder.dateView;
                dateContent = detailHolder.descriptionView;
                dateMemo = detailHolder.statusView;
                lastDesc = detailHolder.subDescriptionView;
                bottomLine = detailHolder.bottomLineView;
                topLine = detailHolder.topLineView;
                imgCentent = detailHolder.dotView;
                llRoot = detailHolder.rootLayout;
                view = convertView;
            }

            RecordItemListBean item = items.get(position);
            dateContent.setText(item.getRecLogDesc());
            dateView.setText(item.getLogDate());

            // A single entry gets all four corners rounded and its top line painted
            // detail_bgColor. The first of several entries gets rounded top corners and the same
            // top line colour. Every later entry paints the line colour on its top line.
            if (items.size() == 1) {
                llRoot.setBackgroundResource(R.drawable.bg_corner_all_gray);
                topLine.setBackgroundColor(getResources().getColor(R.color.detail_bgColor));
            } else if (position == 0) {
                llRoot.setBackgroundResource(R.drawable.bg_corner_half_gray);
                topLine.setBackgroundColor(getResources().getColor(R.color.detail_bgColor));
            } else {
                topLine.setBackgroundColor(getResources().getColor(R.color.heart_decree_item_title_tx));
            }

            // The last row paints its bottom line detail_bgColor and, when it is not also the
            // first row, takes the bottom-rounded background. With three entries, position 0 gets
            // top corners, position 1 sets no background, and position 2 gets bottom corners.
            if (position == getCount() - 1) {
                if (position != 0) {
                    llRoot.setBackgroundResource(R.drawable.bg_corner_half_gray_bottom);
                }
                bottomLine.setBackgroundColor(getResources().getColor(R.color.detail_bgColor));
            } else {
                bottomLine.setBackgroundColor(getResources().getColor(R.color.heart_decree_item_title_tx));
            }

            // An entry with no date is drawn gray with a gray dot, and an entry with a date is
            // drawn black with a black dot. The date text gets the same colour in both cases.
            if (TextUtils.isEmpty(item.getLogDate())) {
                dateContent.setTextColor(getResources().getColor(R.color.theme_gray));
                dateView.setTextColor(Color.parseColor("#666666"));
                dateMemo.setTextColor(getResources().getColor(R.color.theme_gray));
                imgCentent.setImageResource(R.drawable.gray_yuan);
            } else {
                dateContent.setTextColor(getResources().getColor(R.color.black));
                dateView.setTextColor(Color.parseColor("#666666"));
                dateMemo.setTextColor(getResources().getColor(R.color.black));
                imgCentent.setImageResource(R.drawable.black_yuan);

            }

            // Runs after the date colouring, so the first entry's description and dot are red
            // whether or not it has a date.
            if (position == 0) {
                dateContent.setTextColor(Color.parseColor("#de2526"));
                imgCentent.setImageResource(R.drawable.bg_circle_red);
            }

            return view;
        }

        /**
         * Cached children of one timeline row; getView maps its local names onto these fields when
         * a row is inflated and back again when a row is reused.
         */
        class DetailHolder {

            TextView dateView = null;
            TextView descriptionView = null;
            TextView statusView = null;
            TextView subDescriptionView = null;
            View bottomLineView = null;
            View topLineView = null;
            ImageView dotView = null;
            LinearLayout rootLayout = null;

            public DetailHolder(TextView dateView, TextView dateContent,
                                TextView dateMemo, TextView lastDesc,
                                View bottomLine, ImageView imgCentent,
                                LinearLayout llRoot, View topLine) {
                this.dateView = dateView;
                this.descriptionView = dateContent;
                this.statusView = dateMemo;
                this.subDescriptionView = lastDesc;
                this.bottomLineView = bottomLine;
                this.topLineView = topLine;
                this.dotView = imgCentent;
                this.rootLayout = llRoot;
            }
        }
    }
}
