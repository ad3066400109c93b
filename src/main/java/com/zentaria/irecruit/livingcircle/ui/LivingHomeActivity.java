/*
 * Shows a paged feed of posts, with a strip of pinned posts above it and a popup menu whose
 * entries come from the server. On creation it first restores the last saved feed from a cache
 * file, so content can appear before the network answers, and then requests the menu and page one
 * of the feed. Swipe-to-refresh resets the page to 1 and reloads, while scrolling to the end
 * increments the page and appends what comes back. Each feed response is checked against the page
 * that was current when it was sent, and the page is rolled back after a failed load-more so the
 * next scroll retries it. On destroy the most recently parsed response is written back to the
 * cache file.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.BaseItemBinder;
import com.zentaria.irecruit.adapter.ViewHolder;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.livingcircle.adapter.PopMenuAdapter;
import com.zentaria.irecruit.livingcircle.adapter.PostActionAdapter;
import com.zentaria.irecruit.livingcircle.adapter.WrapperRvAdapter;
import com.zentaria.irecruit.livingcircle.base.LivingBaseActivity;
import com.zentaria.irecruit.livingcircle.base.PostActionListener;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.livingcircle.bean.PostHomeResult;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CacheFileUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.view.NestFullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that ties the feed list, the pinned strip and the menu popup to two server calls, both
 * sent through the app request queue under TAG.
 */
public class LivingHomeActivity extends LivingBaseActivity {

    private static final String TAG = LivingHomeActivity.class.getSimpleName();
    /**
     * The same name is used by loadCache to read and by onDestroy to write, so both work on one
     * serialized PostHomeResult.
     */
    private static final String filename ="LivingHomePage";
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PostActionAdapter adapter;
    private WrapperRvAdapter wrapperRvAdapter;
    private View divider;
    private Context context;
    /**
     * True shows the whole pinned list, false shows only the first pinned post as one line;
     * topsSwitch toggles it and showTops reads it, so a reload keeps the user's choice.
     */
    private boolean expand = false;
    /**
     * mTops backs the topsContainer binder and postList is handed to PostActionAdapter, so both
     * lists are changed in place with clear and addAll; swapping in new list objects would leave
     * the adapters showing the old ones.
     */
    private List<PostDetailBean> mTops = new ArrayList<>();
    private List<PostDetailBean> postList = new ArrayList<>();

    private TextView default_top;
    private TextView default_top_icon;

    /**
     * One-based number of the page to request; load-more increments it before sending and the
     * failure paths decrement it again, so the next scroll retries the same page.
     */
    private int page = 1;
    /**
     * List size before a page is appended; it becomes the start position passed to
     * notifyItemRangeInserted.
     */
    private int preTotalCount = 0;
    private NestFullListView topsContainer;
    /**
     * Last parsed feed response, kept so onDestroy can cache it.
     */
    private PostHomeResult result;
    private ImageView iv_post_entrance;

    private LinearLayout ll_top;

    private RelativeLayout rl_defalut;
    private TextView      tv_defalut;

    private DismissPopupWindow menuPopupWindow;
    private PopupListView menuListView;
    private PopMenuAdapter menuAdapter;
    /**
     * Filled by the loadMenu response and shared with menuAdapter; the 5 is only an initial
     * capacity.
     */
    private List<SuspendMenuBean> menuList = new ArrayList<>(5);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_living_home);
        // initWidgets must run first, because setListeners uses the adapter it creates and
        // loadCache calls updateUI on topsContainer, which is found there.
        initWidgets();
        setListeners();
        // Cached posts are shown first; the page-one response of loadData later clears and
        // replaces them.
        loadCache();
        loadMenu();
        loadData();
        // Either listener of the loadData request hides this dialog again.
        showProgressDialog();
    }
    /**
     * Reads the object that onDestroy serialized; a null read, for example before any cache
     * exists, leaves both lists empty. Posts are replaced only when the cached list has entries,
     * while the pinned list is cleared whenever a cached object exists.
     */
    private void loadCache() {
        PostHomeResult data = (PostHomeResult) CacheFileUtils.readSerializable(context,filename);
        if(null != data){
            if(null != data.getPostList() && !data.getPostList().isEmpty() ){
                postList.clear();
                postList.addAll(data.getPostList());
            }
            mTops.clear();

            if (data.getTops() != null && !data.getTops().isEmpty()) {
                mTops.addAll(data.getTops());
                // Rebuilds the nested pinned views from mTops.
                topsContainer.updateUI();
            }
        }



    }

    /**
     * Builds the menu popup, the feed RecyclerView and the pinned-post binder; every view and
     * adapter used later is looked up or created here.
     */
    private void initWidgets() {
        // The popup is attached to the iconMenu view, and its content layout supplies the listView
        // used for the menu entries.
        menuPopupWindow = new DismissPopupWindow(context, findViewById(R.id.iconMenu), R.layout.response_comment_layout);
        menuListView = (PopupListView) menuPopupWindow.getContentView().findViewById(R.id.listView);
        menuAdapter = new PopMenuAdapter(context, menuList);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SuspendMenuBean bean = menuList.get(position);
                // An entry with NeedLogin "Y" and an empty user id opens the login selection and
                // closes this screen. Otherwise the entry opens the class resolved from
                // AndroidClass, with ItemName passed as the title; if no class was resolved, the
                // click only dismisses the popup.
                if (bean.getNeedLogin().equals("Y") && TextUtils.isEmpty(app.getUserId())) {
                    startActivity(new Intent(context, AtyLoginSelect.class));
                    finish();
                } else {
                    if (bean.getAndroidClass() != null) {
                        startActivity(new Intent(context, bean.getAndroidClass()).putExtra("title", bean.getItemName()));
                    }
                }
                // Reached on every branch, so the popup closes whatever the entry does.
                menuPopupWindow.dismiss();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerView);
        topsContainer = (NestFullListView) findViewById(R.id.topsContainer);
        default_top = (TextView) findViewById(R.id.default_top_title);
        default_top_icon = (TextView) findViewById(R.id.default_top_icon);
        iv_post_entrance = (ImageView) findViewById(R.id.iv_post_entrance);
        divider = findViewById(R.id.divider);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        rl_defalut = (RelativeLayout) findViewById(R.id.rl_defalut);
        tv_defalut = (TextView) findViewById(R.id.tv_defalut);
        layoutManager =  new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PostActionAdapter(context, postList);

        ListDividerDecoration itemDecoration = new ListDividerDecoration(context, LinearLayoutManager.VERTICAL);
        itemDecoration.setDivider(R.drawable.recycler_divider);
        recyclerView.addItemDecoration(itemDecoration);

        // The RecyclerView holds the wrapper, so every notify call in loadData goes to
        // wrapperRvAdapter rather than to the inner PostActionAdapter.
        wrapperRvAdapter = new WrapperRvAdapter(adapter);
        recyclerView.setAdapter(wrapperRvAdapter);

        topsContainer.setAdapter(new BaseItemBinder<PostDetailBean>(R.layout.top_textview_layout, mTops) {

            @Override
            public void bindView(int position, final PostDetailBean bean, ViewHolder holder) {
                TextView textView = (TextView) holder.findView(R.id.textView);
                // A pinned entry shows its title in 【】 when it has one and its content otherwise;
                // a title of "Notice" is shown as 【Notice】.
                if (TextUtils.isEmpty(bean.getPostTitle())) {
                    textView.setText(bean.getPostContent());
                }else {
                    textView.setText(new StringBuffer("【").append(bean.getPostTitle()).append("】"));
                }

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // bean is final so that each row's click opens the detail page for its own
                        // postId.
                        startActivity(new Intent(context, PostDetailActivity.class).
                                putExtra("postId", bean.getPostId()));
                    }
                });
            }
        });
    }

    private void setListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Switches between the collapsed single line and the full pinned list; the divider is left
        // as showTops set it.
        findViewById(R.id.topsSwitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand = !expand;
                if (expand) {
                    default_top.setVisibility(View.GONE);
                    default_top_icon.setVisibility(View.GONE);
                    topsContainer.setVisibility(View.VISIBLE);
                }else {
                    default_top.setVisibility(View.VISIBLE);
                    default_top_icon.setVisibility(View.VISIBLE);
                    topsContainer.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.iconMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenuWindow();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from page 1, and setCanLoadMore(true) allows
                // paging again after the end of the list was reached earlier.
                page = 1;
                loadData();
                recyclerView.setCanLoadMore(true);
            }
        });
        recyclerView.initLoadMore(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore2() {
                // The page is raised before the request because loadData copies the current page
                // into requestPage.
                page++;
                loadData();
            }
        });
        default_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collapsed line shows the first pinned post, so a click opens mTops.get(0).
                startActivity(new Intent(context, PostDetailActivity.class).
                        putExtra("postId", mTops.get(0).getPostId()));
            }
        });
        iv_post_entrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PostMomentsActivity.class));
            }
        });
        adapter.setOnPostActionListener(new PostActionListener() {
            @Override
            public void onFavoriteClick(View view, int position, String postId, String authorId) {
                favoritePost(view,postId,authorId);
            }

            @Override
            public void onCommentClick(View view, int position, String postId, String authorId) {
                commentPost(context, postId);
            }

            @Override
            public void onPraiseClick(View view, int position, String postId, String authorId) {
                praisePost(view, postId, authorId);
            }

            @Override
            public void onItemClick(View view, int position, String postId) {
                // Opens the detail page only for a position inside the current postList.
                if(position >= 0 && position < postList.size()){
                startActivity(new Intent(context, PostDetailActivity.class).
                        putExtra("postId", postId));
                }
            }
        });
        // The search field acts as a button: the touch-down opens SearchPostActivity and returns
        // true, so that press is consumed instead of reaching the field.
        findViewById(R.id.et_search).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startActivity(new Intent(context, SearchPostActivity.class));
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Posts the Posts-GetChildMenu call with the account id and app version, encrypting the body
     * through AppUtils.encryptJson. Parsed entries are appended to menuList, so each call adds to
     * what is already there.
     */
    private void loadMenu() {
        JSONObject body = new JSONObject();
        try {
            body.put("Func", "Posts-GetChildMenu");
            body.put("AccountId", app.getUserId());
            body.put("AppVersion", AppUtils.getAppVersionName(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject params = AppUtils.encryptJson(body);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ResponseParser parser = ResponseParser.parseResponse(response);
                        SuspendBean bean = parse2SuspendBean(parser.getJson());
                        if (bean != null && bean.getList() != null) {
                            menuList.addAll(bean.getList());
                            menuAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorHandler.handleError(error, context);
                    }
                });
        // The request is queued under TAG through the app object.
        app.addRequest(request, TAG);
    }

    /**
     * Returns null for a null json or for any missing or mistyped field. When IsOK is not "1" it
     * returns a bean whose list was never set, which is why the caller checks both the bean and
     * its list.
     */
    private SuspendBean parse2SuspendBean(JSONObject json) {
        SuspendBean bean = null;
        if (json != null) {
            bean = new SuspendBean();
            try {
                if ("1".equals(json.getString("IsOK"))) {
                    List<SuspendMenuBean> list = new ArrayList<>();
                    JSONArray jsonArray = json.getJSONArray("List");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SuspendMenuBean suspendMenuBean = new SuspendMenuBean();
                        suspendMenuBean.setMenuId(jsonObject.getString("MenuId"));//菜单Id
                        suspendMenuBean.setItemName(jsonObject.getString("ItemName"));//功能名称
                        suspendMenuBean.setLinkType(jsonObject.getString("LinkType"));//链接类型
                        suspendMenuBean.setLinkTo(jsonObject.getString("LinkTo"));//链接地址
                        // The class is resolved by name through AppUtils.classForName; an empty
                        // name leaves it unset, so clicking that entry opens nothing.
                        if (!TextUtils.isEmpty(jsonObject.getString("AndroidClass"))) {
                            suspendMenuBean.setAndroidClass(AppUtils.classForName(jsonObject.getString("AndroidClass")));
                        }
                        suspendMenuBean.setMenuOrder(jsonObject.getString("MenuOrder"));//菜单排序号
                        suspendMenuBean.setNeedLogin(jsonObject.getString("NeedLogin"));//是否需要登录
                        suspendMenuBean.setPicUrl(jsonObject.getString("PicUrl"));//图标地址
                        list.add(suspendMenuBean);
                    }
                    bean.setList(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return bean;
    }

    private void loadData(){
        // Fixes the page this request is for, so the response can tell whether page changed while
        // it was in flight.
        final int requestPage = page;
        JSONObject body = new JSONObject();
        try {
            body.put("Func", "Posts-GetPostList");
            // The feed reads the user id from AppPreferences, while loadMenu takes it from
            // app.getUserId().
            body.put("AccountId", AppPreferences.getUserId(context));
            body.put("SearchKey", "");
            body.put("PageNum", page);
            Log.d("Morgan","page = "+page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject params = AppUtils.encryptJson(body);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is hidden on every response, including stale ones.
                        hideProgressDialog();
                        // A response for a page other than the current one is stale and is dropped.
                        if (requestPage != page) {
                            // A stale response still stops the indicator that its own request
                            // started: the footer for a load-more, the spinner for a refresh.
                            if (requestPage > 1) {
                                recyclerView.loadMoreComplete();
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            return;
                        }
                        // Ends the indicator for the current request before parsing, so it stops
                        // even when parsing fails.
                        if (page == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        }else{
                            recyclerView.loadMoreComplete();
                        }
                        ResponseParser parser = ResponseParser.parseResponse(response);
                        JSONObject json = parser.getJson();
                         result = json2PostItem(json);
                        if(result != null){
                            if ("1".equals(result.getIsOK())) {
                                // Pinned posts are only updated by page 1. Because mTops has just
                                // been cleared, a response with no pinned posts hides the whole
                                // ll_top strip.
                                if (page == 1) {//更新置顶
                                    mTops.clear();
                                    if (result.getTops() != null && !result.getTops().isEmpty()) {
                                        showTops();
                                        // The collapsed line uses the same title-or-content rule
                                        // as the pinned list rows.
                                        if (TextUtils.isEmpty(result.getTops().get(0).getPostTitle())) {
                                            default_top.setText(result.getTops().get(0).getPostContent());
                                        }else {
                                            default_top.setText(new StringBuffer("【").append(result.getTops().get(0).getPostTitle()).append("】"));
                                        }
                                        mTops.addAll(result.getTops());
                                        topsContainer.updateUI();
                                    }else if(mTops.isEmpty()){
                                        ll_top.setVisibility(View.GONE);
                                    }
                                }

                                //更新朋友圈
                                if (page == 1) {
                                    // Page 1 replaces the whole list. An empty result shows the
                                    // placeholder with the server Msg, or the default text when
                                    // Msg is null or empty.
                                    postList.clear();
                                    if (result.getPostList()!= null && !result.getPostList().isEmpty()) {
                                        rl_defalut.setVisibility(View.GONE);
                                        postList.addAll(result.getPostList());
                                        wrapperRvAdapter.notifyDataSetChanged();
                                    }
                                    else {
                                        wrapperRvAdapter.notifyDataSetChanged();
                                        rl_defalut.setVisibility(View.VISIBLE);
                                        if(result != null && result.getMsg() != null && !"".equals(result.getMsg())){
                                            tv_defalut.setText(result.getMsg()+ "");
                                        }else{
                                            tv_defalut.setText("暂无数据");
                                        }
                                    }
                                } else {
                                    // Appending a page: with 20 posts shown and 10 returned for
                                    // page 2, the call is notifyItemRangeInserted(20, 10) and
                                    // preTotalCount becomes 30.
                                    preTotalCount = postList.size();
                                    if (result.getPostList()!= null && !result.getPostList().isEmpty()) {
                                        postList.addAll(result.getPostList());
                                        wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, result.getPostList().size());
                                        recyclerView.loadMoreComplete();
                                        preTotalCount = postList.size();
                                    }//无数据
                                    else {
                                        // An empty page marks the end of the list, and page is
                                        // decremented so it again names the last page that had
                                        // data; only a refresh enables paging again.
                                        recyclerView.loadMoreNoMore();
                                        if(page > 1)
                                                page--;
                                    }
                                }
                            }else{
                                // When IsOK is not "1", a load-more rolls page back and shows the
                                // failure state; a failed page 1 keeps whatever the list already
                                // showed. In both cases the server Msg is shown as a toast.
                                if(page > 1) {
                                    page--;
                                    recyclerView.loadMoreFailed();
                                }
                                showToast(result.getMsg());
                            }
                        }else{
                            // A null result, from a null json or a parse error, is handled the
                            // same way but shows the server_error string.
                            if(page > 1) {
                                page--;
                                recyclerView.loadMoreFailed();
                            }
                            showToast(getResources().getString(R.string.server_error));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressDialog();
                        // A network error rolls back a load-more or stops the refresh spinner,
                        // then passes the error to ErrorHandler.
                        if(page > 1) {
                            page--;
                            recyclerView.loadMoreFailed();
                        }
                        else
                            swipeRefreshLayout.setRefreshing(false);

                        ErrorHandler.handleError(error, context);
                    }
                });
        app.addRequest(request,TAG);
    }

    private void showToast(String text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    /**
     * Makes the pinned strip visible and applies the current expand state; the divider is shown in
     * both states.
     */
    private void showTops() {
        ll_top.setVisibility(View.VISIBLE);
        if(expand){
            default_top.setVisibility(View.GONE);
            default_top_icon.setVisibility(View.GONE);
            topsContainer.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }else {
            topsContainer.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            default_top.setVisibility(View.VISIBLE);
            default_top_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps server keys onto PostDetailBean. "List" holds the feed posts, each with its own nested
     * picture list, and "List2" holds the pinned posts. Msg is read before IsOK is checked, and
     * any missing key makes the method return null, which loadData reports with the server_error
     * toast.
     */
    private PostHomeResult json2PostItem(JSONObject json) {
        PostHomeResult postHomeResult = null;
        if(json != null) {
            try {
                postHomeResult = new PostHomeResult();
                postHomeResult.setIsOK(json.getString("IsOK"));
                postHomeResult.setMsg(json.getString("Msg"));
                if (postHomeResult.getIsOK().equals("1")) {
                    JSONArray array = json.getJSONArray("List");
                    List<PostDetailBean> data = new ArrayList<>();
                    for(int i = 0; i < array.length() ; i++){
                        JSONObject item = array.getJSONObject(i);
                        PostDetailBean bean = new PostDetailBean();
                        bean.setPostId(item.getString("MainId"));
                        bean.setPostAuthorId(item.getString("AccountId"));
                        bean.setHeadUrl(item.getString("AccountPicUrl"));
                        bean.setCommentCounts(item.getString("CommentTimes"));
                        bean.setPraiseCounts(item.getString("PraiseTimes"));
                        bean.setFavoriteFlag(item.getString("CollectFlag"));
                        bean.setPraisesFlag(item.getString("PraiseFlag"));
                        bean.setPostContent(item.getString("Content"));
                        bean.setPostTitle(item.getString("Subject"));
                        bean.setRefreshDate(item.getString("RefreshDate"));
                        bean.setCreateDate(item.getString("CreateDate"));
                        bean.setPostNick(item.getString("AccountName"));
                        bean.setState(item.getString("Status"));
                        // Each post's picture URLs are taken from the PicUrl of every object in
                        // its own List, in order.
                        JSONArray pics = item.getJSONArray("List");
                        List<String> list = new ArrayList<>();
                        for(int j = 0; j < pics.length(); j++){
                            list.add(pics.getJSONObject(j).getString("PicUrl"));
                        }
                        bean.setContentPics(list);
                        data.add(bean);
                    }
                    postHomeResult.setPostList(data);

                    // Pinned entries carry only the id and the title, so the other fields are
                    // never set from this response.
                    JSONArray array2 = json.getJSONArray("List2");
                    List<PostDetailBean> topList = new ArrayList<>();
                    for(int i = 0; i < array2.length() ; i++){
                        JSONObject item = array2.getJSONObject(i);
                        PostDetailBean bean = new PostDetailBean();
                        bean.setPostId(item.getString("MainId"));
                        bean.setPostTitle(item.getString("Subject"));
                        topList.add(bean);
                    }
                    postHomeResult.setTops(topList);
                }
            }catch (JSONException e){
                e.printStackTrace();
                return null;
            }
        }
        return postHomeResult;
    }

    /**
     * Places the popup at END|TOP with an x offset of 10 and a y just below the icon: location[1]
     * is the icon's vertical screen position, so an icon at 60 with a measured height of 48 gives
     * y = 108.
     */
    private void popMenuWindow() {
        int[] location = new int[2];
        ImageView iconMenu = (ImageView) findViewById(R.id.iconMenu);
        iconMenu.getLocationOnScreen(location);
        int locationOnScreenX = location[1];
        int viewHeight = iconMenu.getMeasuredHeight();
        int y = locationOnScreenX + viewHeight;
        menuPopupWindow.showAtLocation(iconMenu, Gravity.END | Gravity.TOP,10,y);
    }

    @Override
    protected void onDestroy() {
        // Saves result to the cache file when it has a post list, so the next onCreate can show it
        // at once; result is the last parsed response, which may be for a later page than 1.
        if(result != null && result.getPostList() != null  && !CacheFileUtils.writeSerializable(context,filename,result)){
            CacheFileUtils.writeSerializable(context,filename,result);
        }
        super.onDestroy();

    }
}
