/*
 * Shows the micro-class home screen: a banner carousel, up to three course sections and a series
 * grid, each filled from its own JSON GET request. loadHomeData runs on every resume and whenever
 * the fragment is shown again. It sends the three requests under one tag, so stopping or hiding
 * the fragment cancels them together. Each response or error passes through recordPendingMessage,
 * which keeps the most severe status message of the round, and then raises requestCount.
 * showPendingMessage acts only when the third request has answered, showing a toast or an exit
 * dialog depending on severity and on the isPending, isCourseOk and isSeriesOk flags the responses
 * set.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.frg.FrgBase;
import com.zentaria.irecruit.microclass.adapter.BannerAdapter;
import com.zentaria.irecruit.microclass.adapter.HomeCourseAdapter;
import com.zentaria.irecruit.microclass.adapter.HomeSeriesAdapter;
import com.zentaria.irecruit.microclass.bean.BookListResponse;
import com.zentaria.irecruit.microclass.bean.HomeBannerInfo;
import com.zentaria.irecruit.microclass.bean.HomeCourseInfo;
import com.zentaria.irecruit.microclass.bean.SeriesHome;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonParser;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.MyListView;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FrgMicroClassHome extends FrgBase {
    
    /**
     * Used both as the log tag and as the request tag; every request is added with it, so
     * cancelRequests(TAG) drops all of this screen's outstanding requests at once.
     */
    private static final String TAG = "FrgMicroClassHome";
    
    private View rootView;
    private ViewFlow bannerFlow;
    private ProgressBar loadingBar;
    private LinearLayout bannerLayout,newLayout, hotLayout, recommendLayout, seriesLayout, allNewButton, allHotButton, allRecommendButton, allSeriesButton;
    private TextView seriesTitle;
    private MyListView newList, hotList, recommendList, seriesList;
    private HomeCourseAdapter newAdapter, hotAdapter, recommendAdapter;
    /**
     * Two rows for the series adapter: index 0 holds the first columnCount books and index 1 holds
     * the rest, possibly none; the rows are rebuilt in place on each normal series response.
     */
    private List<List<BookListResponse>> seriesGroups = new ArrayList<List<BookListResponse>>();
    private HomeSeriesAdapter seriesAdapter;
    
    // number of finished requests; messages are shown once all three are done
    private int requestCount = 0;
    /**
     * Ranks used by recordPendingMessage, where a larger value wins. Status 1 maps to LOW, which
     * showPendingMessage has no case for, so a message attached to a normal status is never shown.
     */
    private static final int SEVERITY_MINOR = 1;
    private static final int SEVERITY_LOW = 10;
    private static final int SEVERITY_MEDIUM = 100;
    private static final int SEVERITY_HIGH = 1000;
    private static final int SEVERITY_FATAL = 10000;
    private Object[] pendingResult = new Object[2];//message severity and content
    private Context context;
    private App app;
    /**
     * Set to true by status 1 and false by status 2 of the banner, course and series responses
     * respectively; any other status leaves the value from an earlier round, because loadHomeData
     * does not reset them.
     */
    private boolean isPending = false, isCourseOk = false, isSeriesOk = false;
    private AtyMicroClass activity;
  /**
   * The host must be an AtyMicroClass, or the cast throws ClassCastException; loadHomeData uses it
   * for the network check.
   */
  @Override
public void onAttach(Context context) {
	super.onAttach(context);
	   activity = (AtyMicroClass)context;
	
}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_micro_class_home, container, false);
        context = getActivity();
        app = App.getInstance();
        initViews();
        return rootView;
    }
    
    /**
     * Reloads every part each time the fragment resumes, including on return from the list and
     * store activities opened in onClick.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	loadHomeData();
    }
    
	/**
	 * Hiding cancels the pending requests, so a round cut short never reaches three answers and
	 * shows no message; showing the fragment again starts a fresh round.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			app.cancelRequests(TAG);
		} else {
			loadHomeData();
		}
	}
    
    private void initViews() {
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        
        bannerLayout = (LinearLayout) rootView.findViewById(R.id.ll_banner);
        // The banner height is one quarter of the value at index 1 of App's integer list, and its
        // width fills the parent.
        LayoutParams bannerParams = new LayoutParams(LayoutParams.MATCH_PARENT, App.getInstance().getIntegerList().get(1)/4);
        bannerLayout.setLayoutParams(bannerParams);
        bannerFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
        
        newLayout = (LinearLayout) rootView.findViewById(R.id.ll_new);
        allNewButton = (LinearLayout) rootView.findViewById(R.id.ll_all_new);
        newList = (MyListView)rootView.findViewById(R.id.lv_new);
        hotLayout = (LinearLayout) rootView.findViewById(R.id.ll_hot);
        allHotButton = (LinearLayout) rootView.findViewById(R.id.ll_all_hot);
        hotList = (MyListView)rootView.findViewById(R.id.lv_hot);
        recommendLayout = (LinearLayout) rootView.findViewById(R.id.ll_recommend);
        allRecommendButton = (LinearLayout) rootView.findViewById(R.id.ll_all_recommend);
        recommendList = (MyListView)rootView.findViewById(R.id.lv_recommend);
        
        seriesLayout = (LinearLayout) rootView.findViewById(R.id.ll_series);
        seriesTitle = (TextView) rootView.findViewById(R.id.tv_series_title);
        allSeriesButton = (LinearLayout) rootView.findViewById(R.id.ll_all_serie);
        seriesList = (MyListView) rootView.findViewById(R.id.lv_serie);
        
        // Only the series button is wired here; the three course buttons get their listener in
        // showCourseGroups, and only when their section has courses.
        allSeriesButton.setOnClickListener(this);
    }
    
    private void loadHomeData() {
    	// Without a network only the dialog is shown; nothing is requested, so the counter, the
    	// message slots and the content already on screen stay as they were.
    	if (!activity.getNetworkstate()) {
			NetworkErrorDialog dialog = new NetworkErrorDialog(context);
			dialog.show();
			return;
		}
        // Starts a fresh round. The counter and message slots must be cleared before any request
        // is queued, because the asynchronous callbacks update both.
        requestCount = 0;
        pendingResult = new Object[2];
        //banner
        String bannerUrl = String.format(ApiUrls.gtbiUrl, URLEncoder.encode(AppUtils.encrypt(app.getUserId())), URLEncoder.encode(AppUtils.getEncryptedImei(context)));
        loadBanner(bannerUrl);
        //course
        String courseUrl = String.format(ApiUrls.gtmUrl, URLEncoder.encode(AppUtils.encrypt(app.getUserId())), URLEncoder.encode(AppUtils.getEncryptedImei(context)), "0", URLEncoder.encode(AppUtils.encrypt("")), "");
        loadCourses(courseUrl);
        //series
        String serieUrl = String.format(ApiUrls.gshUrl, URLEncoder.encode(AppUtils.encrypt(app.getUserId())), URLEncoder.encode(AppUtils.getEncryptedImei(context)));
        loadSeries(serieUrl);
    }
    
    private void loadBanner(String bannerUrl) {
        JsonObjectRequest getBannerRequest = new JsonObjectRequest(Method.GET, bannerUrl, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject result) {
                // The shared progress bar is hidden by whichever request answers first, whether it
                // succeeded or not.
                loadingBar.setVisibility(View.GONE);
                LogUtils2.logDebug(TAG, result.toString());
                // A null body skips recording and counting entirely, so this request adds nothing
                // toward the three answers of the round.
                if (result != null) {
                    HomeBannerInfo bannerInfo = JsonParser.parseHomeBannerInfo(result);
                    if (bannerInfo != null) {
                        if(bannerLayout.getVisibility()==View.GONE)bannerLayout.setVisibility(View.VISIBLE);
                        
                        // Status codes are 0 for no data, 1 for normal, 2 for fail and 5 for
                        // close; only 1 fills the carousel, and each of the others gets an empty
                        // adapter with a side buffer of 3.
                        String isOk = bannerInfo.getIsOk();
                        if ("1".equals(isOk)) {
                            isPending = true;
                        } else if ("2".equals(isOk)) {
                            isPending = false;
                        }
                        recordPendingMessage(isOk, bannerInfo.getMsg());
                        
                        if ("0".equals(isOk)) {//no data
                            bannerFlow.setAdapter(new BannerAdapter(context, null));
                            bannerFlow.setmSideBuffer(3);
                        } else if ("1".equals(isOk)) {//normal
                            // bannerCount changes only here; on any other status it keeps its last
                            // value, which starts at 3.
                            bannerCount = bannerInfo.getBannerDetails().size();
                            
                            bannerFlow.setAdapter(new BannerAdapter(context, bannerInfo.getBannerDetails()));
                            bannerFlow.setmSideBuffer(bannerInfo.getBannerDetails().size());
                        } else if ("2".equals(isOk)) {//fail
                            bannerFlow.setAdapter(new BannerAdapter(context, null));
                            bannerFlow.setmSideBuffer(3);
                        } else if ("5".equals(isOk)) {//close
                            bannerFlow.setAdapter(new BannerAdapter(context, null));
                            bannerFlow.setmSideBuffer(3);
                        }
                    } else {
                        // A body that cannot be parsed is recorded as a server error at HIGH
                        // severity.
                        recordPendingMessage(String.valueOf(SEVERITY_HIGH), context.getResources().getString(R.string.server_error));
                    }
                    requestCount = requestCount != 3 ? (requestCount + 1) : 0;
                    showPendingMessage();
                    // The indicator, time span and selection index are set after every non-null
                    // banner response, whatever its status; the auto-flow timer starts only when
                    // the last known banner count is above one.
                    CircleFlowIndicator indic = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindic);
                    indic.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    bannerFlow.setFlowIndicator(indic);
                    bannerFlow.setTimeSpan(3000);
                    bannerFlow.setSelection(3000);
                    if(bannerCount>1)bannerFlow.startAutoFlowTimer();
                }
            }

           
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingBar.setVisibility(View.GONE);
                String errorMsg;
                // NetworkError or NoConnectionError gives the network message, ServerError or
                // AuthFailureError gives the server message, and any other failure gives the
                // generic one.
                if (isNetworkError(error)) {
                    errorMsg = context.getResources().getString(R.string.netWork_error);
                } else if (isServerError(error)) {
                    errorMsg = context.getResources().getString(R.string.server_error);
                } else {
                    errorMsg = context.getResources().getString(R.string.other_error);
                }
                // String.valueOf(SEVERITY_HIGH) is "1000", which the switch in
                // recordPendingMessage sends to its default branch, mapping it back to HIGH. A
                // failed request therefore outranks the normal, no-data and fail statuses, but not
                // close.
                recordPendingMessage(String.valueOf(SEVERITY_HIGH), errorMsg);
                requestCount = requestCount != 3 ? (requestCount + 1) : 1;
                showPendingMessage();
            }
        });
        app.addRequest(getBannerRequest, TAG);
    }
    /**
     * Holds the number of banners from the last normal banner response and decides whether
     * auto-flow starts.
     */
    int bannerCount = 3;
    
    private void loadCourses(String courseUrl) {
        JsonObjectRequest getCourseRequest = new JsonObjectRequest(Method.GET, courseUrl, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject result) {
                loadingBar.setVisibility(View.GONE);
                LogUtils2.logDebug(TAG, result.toString());
                HomeCourseInfo courseInfo = JsonParser.parseHomeCourseInfo(result);
                if (courseInfo != null) {
                    String isOk = courseInfo.getIsOk();
                    if ("1".equals(isOk)) {
                        isCourseOk = true;
                    } else if ("2".equals(isOk)) {
                        isCourseOk = false;
                    }
                    recordPendingMessage(isOk, courseInfo.getMsg());
                    
                    // Statuses 0 and 5, and any other value, leave the course sections as the
                    // previous round left them.
                    if ("1".equals(isOk) || "2".equals(isOk)) {//normal or fail, both should display group
                        showCourseGroups(courseInfo.getCourseTypes());
                    }
                } else {
                    recordPendingMessage(String.valueOf(SEVERITY_HIGH), context.getResources().getString(R.string.server_error));
                }
                requestCount = requestCount != 3 ? (requestCount + 1) : 1;
                showPendingMessage();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingBar.setVisibility(View.GONE);
                String errorMsg;
                if (isNetworkError(error)) {
                    errorMsg = context.getResources().getString(R.string.netWork_error);
                } else if (isServerError(error)) {
                    errorMsg = context.getResources().getString(R.string.server_error);
                } else {
                    errorMsg = context.getResources().getString(R.string.other_error);
                }
                recordPendingMessage(String.valueOf(SEVERITY_HIGH), errorMsg);
                requestCount = requestCount != 3 ? (requestCount + 1) : 1;
                showPendingMessage();
            }
        });
        app.addRequest(getCourseRequest, TAG);
    }
    
    private void loadSeries(String seriesUrl) {
        JsonObjectRequest getSeriesRequest = new JsonObjectRequest(Method.GET, seriesUrl, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject result) {
                loadingBar.setVisibility(View.GONE);
                LogUtils2.logDebug(TAG, result.toString());
                if (result != null) {
                    SeriesHome seriesHome = JsonParser.parseSeriesHome(result);
                    if (seriesHome != null) {
                        String status = seriesHome.getIsOk();
                        if ("1".equals(status)) {
                            isSeriesOk = true;
                        } else if ("2".equals(status)) {
                            isSeriesOk = false;
                        }
                        recordPendingMessage(status, seriesHome.getMsg());
                        
                        // Status 2 hides only the list; seriesLayout keeps whatever visibility it
                        // had before.
                        if ("2".equals(seriesHome.getIsOk())) {//no data
                            seriesGroups.clear();
                            seriesList.setVisibility(View.GONE);
                        } else if ("1".equals(seriesHome.getIsOk())) {
                            seriesTitle.setText(seriesHome.getTitle());//series name
                            
                            int columnCount = Integer.parseInt(seriesHome.getColumnCount());//column count
                            // The whole adapter is refreshed when the row layout may change: on
                            // first fill, or when the second row may switch between empty and
                            // filled. With columnCount 4: the last round had 6 books (row 1 held
                            // 2) and now there are 4, so 4 - 4 <= 0 and needRefresh is true. The
                            // last round had 6 and now there are 7: neither clause holds, so only
                            // the inner grids are notified.
                            boolean needRefresh = (seriesGroups.size() == 0 
                                    || (seriesGroups.get(1).size() == 0 && seriesHome.getBooks().size() - columnCount != 0)
                                    || (seriesGroups.get(1).size() > 0 && seriesHome.getBooks().size() - columnCount <= 0));
                            seriesGroups.clear();
                            // With fewer books than columns, all go in row 0 and row 1 is empty;
                            // otherwise row 0 takes the first columnCount books and row 1 the
                            // rest, so 10 books with 4 columns give rows of 4 and 6. Both rows are
                            // subList views of the parsed book list.
                            if (seriesHome.getBooks().size() < columnCount) {
                                seriesGroups.add(seriesHome.getBooks());
                                seriesGroups.add(new ArrayList<BookListResponse>());
                            } else {
                                seriesGroups.add(seriesHome.getBooks().subList(0, columnCount));
                                seriesGroups.add(seriesHome.getBooks().subList(columnCount, seriesHome.getBooks().size()));
                            }
                            // The adapter is created once and holds the same seriesGroups list,
                            // which is cleared and refilled in place, so notifying it is enough to
                            // show the new rows.
                            if (seriesAdapter == null) {
                                seriesAdapter = new HomeSeriesAdapter(context, seriesGroups);
                                seriesList.setAdapter(seriesAdapter);
                            } else {
                                if (needRefresh) {
                                    seriesAdapter.notifyDataSetChanged();
                                } else {
                                    // When the row shape is unchanged, only the per-row grid
                                    // adapters are told that their data changed.
                                    for(int i = 0; i < seriesAdapter.gridViews.size(); i ++) {
                                        ((BaseAdapter) seriesAdapter.gridViews.get(i).getAdapter()).notifyDataSetChanged();
                                    }
                                }
                            }
                            
                            seriesList.setVisibility(View.VISIBLE);
                            seriesLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recordPendingMessage(String.valueOf(SEVERITY_HIGH), context.getResources().getString(R.string.server_error));
                    }
                    requestCount = requestCount != 3 ? (requestCount + 1) : 1;
                    showPendingMessage();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingBar.setVisibility(View.GONE);
                String errorMsg;
                if (isNetworkError(error)) {
                    errorMsg = context.getResources().getString(R.string.netWork_error);
                } else if (isServerError(error)) {
                    errorMsg = context.getResources().getString(R.string.server_error);
                } else {
                    errorMsg = context.getResources().getString(R.string.other_error);
                }
                recordPendingMessage(String.valueOf(SEVERITY_HIGH), errorMsg);
                requestCount = requestCount != 3 ? (requestCount + 1) : 1;
                showPendingMessage();
            }
        });
        app.addRequest(getSeriesRequest, TAG);
    }
    
    private void showCourseGroups(List<HomeCourseInfo.CourseType> courseTypes) {
        boolean hasCourseNew = false, hasCourseHot = false, hasCourseRecommend = false; 
        
        // Each call builds new adapters for the types present. A type id absent from the response
        // leaves its flag false, so that section is hidden even if an earlier round showed it.
        if (courseTypes != null && courseTypes.size() != 0) {
            for (int i = 0; i < courseTypes.size(); i ++) {
                HomeCourseInfo.CourseType courseType = courseTypes.get(i);
                if (courseType.typeId.equals("1")) {//new
                    newAdapter = new HomeCourseAdapter(context, courseType.courseList);
                    newList.setAdapter(newAdapter);
                    hasCourseNew = courseType.courseList.size() > 0 ? true : false;
                } else if (courseType.typeId.equals("2")) {//hot
                    hotAdapter = new HomeCourseAdapter(context, courseType.courseList);
                    hotList.setAdapter(hotAdapter);
                    hasCourseHot = courseType.courseList.size() > 0 ? true : false;
                } else if (courseType.typeId.equals("3")) {//recommend
                    recommendAdapter = new HomeCourseAdapter(context, courseType.courseList);
                    recommendList.setAdapter(recommendAdapter);
                    hasCourseRecommend = courseType.courseList.size() > 0 ? true : false;
                }
            }
        }
        newLayout.setVisibility(hasCourseNew ? View.VISIBLE : View.GONE);
        // A null listener makes the "all" button inert while its section is hidden.
        allNewButton.setOnClickListener(hasCourseNew ? this : null);
        hotLayout.setVisibility(hasCourseHot ? View.VISIBLE : View.GONE);
        allHotButton.setOnClickListener(hasCourseHot ? this : null);
        recommendLayout.setVisibility(hasCourseRecommend ? View.VISIBLE : View.GONE);
        allRecommendButton.setOnClickListener(hasCourseRecommend ? this : null);
    }
    
    /**
     * Opens the course list for one type id; the list activity receives the id and the display
     * title as the TYPE_ID and TYPE_NAME extras.
     */
    private void openCourseList(String type, String title) {
        Intent intent = new Intent(getActivity(), AtyMicroClassList.class);
        intent.putExtra("TYPE_ID", type);
        intent.putExtra("TYPE_NAME", title);
        startActivityForResult(intent, 0);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ll_all_new:
            // These type ids match those in showCourseGroups: 1 for new, 2 for hot and 3 for
            // recommended.
            openCourseList("1", "最新课程");
            break;
        case R.id.ll_all_hot:
            openCourseList("2", "热门课程");
            break;
        case R.id.ll_all_recommend:
            openCourseList("3", "推荐课程");
            break;
        case R.id.ll_all_serie:
            Intent intent = new Intent(getActivity(), AtyMicroClassCourseStore.class);
            startActivityForResult(intent, 0);
        }
    }
    
    /**
     * Toasts appear only while the fragment is visible, so a round that finishes while it is
     * hidden shows nothing.
     */
    private void showToast(String message) {
        if(this.isVisible()) {//avoid fragment has been detached
            ToastUtils.showToast(context, message);
        }
    }
    
    /**
     * Runs after every answer but acts only on the third. It resets the counter before checking
     * the message, so a round with an empty message still ends here.
     */
    private void showPendingMessage() {
        if (requestCount == 3) {
            requestCount = 0;
            
            int severity = (Integer) pendingResult[0];
            // An empty or null message suppresses all output, the exit dialog included.
            if (TextUtils.isEmpty((String) pendingResult[1])) return;//empty message should not display
            
            // MINOR (status 2) and HIGH (errors) are shown only if no flag is true. MEDIUM (status
            // 0) is shown only if at least one flag is true. LOW (status 1) has no case and shows
            // nothing.
            switch (severity) {
            case SEVERITY_MINOR:
                if (!isPending && !isCourseOk && !isSeriesOk) {
                    showToast(pendingResult[1].toString());
                }
                break;
            case SEVERITY_MEDIUM:
                if (isPending || isCourseOk || isSeriesOk) {
                    showToast(pendingResult[1].toString());
                }
                break;
            case SEVERITY_HIGH:
                if (!isPending && !isCourseOk && !isSeriesOk) {
                    showToast(pendingResult[1].toString());
                }
                break;
            case SEVERITY_FATAL:
                // Status 5 opens an exit dialog; confirming finishes every activity through App,
                // and cancelling only closes the dialog.
                ExitDialog exitDialog = new ExitDialog(context, pendingResult[1].toString());
                exitDialog.setCallback(new ExitDialog.ExitCallback() {
                    
                    @Override
                    public void onConfirm() {
                        App.getInstance().finishAllActivities();
                    }
                    
                    @Override
                    public void onCancel() {}
                });
                exitDialog.show();
                break;
            }
        }
    }
    
    private void recordPendingMessage(String status, String message) {
        // A null or non-numeric status makes Integer.parseInt throw NumberFormatException, which
        // leaves iStatus at 0, so such a status is ranked as no data (MEDIUM).
        int iStatus = 0;
        try {
            iStatus = Integer.parseInt(status);
        } catch (NumberFormatException e) {
        }
        int severity;
        switch (iStatus) {
        case 0://no data
            severity = SEVERITY_MEDIUM;
            break;
        case 1://normal
            severity = SEVERITY_LOW;
            break;
        case 2://fail
            severity = SEVERITY_MINOR;
            break;
        case 5://close
            severity = SEVERITY_FATAL;
            break;
        default://high
            severity = SEVERITY_HIGH;
            break;
        }
        
        // The first record sets both slots. Later records keep the highest severity together with
        // the newest message of that severity. Example: records with status 5 and then 1 leave
        // severity 10000 (FATAL) with the status-5 message. Nothing here resets pendingResult;
        // loadHomeData clears it at the start of each round.
        if (pendingResult[0] == null) {
            pendingResult[0] = severity;
            pendingResult[1] = message;
        } else {
            if (severity >= (Integer) pendingResult[0]) {// keep the highest severity
                pendingResult[0] = severity;
                pendingResult[1] = message;// keep the message of that severity
            }
        }
    }
    
    private boolean isNetworkError(Object error) {
        return error instanceof NetworkError || error instanceof NoConnectionError;
    }
    
    private boolean isServerError(Object error) {
        return error instanceof ServerError || error instanceof AuthFailureError;
    }
    
    /**
     * Cancels the outstanding tagged requests so that their callbacks do not run against this
     * fragment after it stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        app.cancelRequests(TAG);
    }
}
