/*
 * Screen that searches posts by keyword and manages the user's saved search keywords. On creation
 * it fetches the keyword history into a ListView. A search can come from the keyboard's search
 * action, the toolbar text, a history row, pull-to-refresh or scroll-to-end. Each one posts an
 * encrypted request for one page of posts and shows the results in a RecyclerView in place of the
 * history. The page field is shared by all of these paths: new searches reset it to 1, load-more
 * increments it, and failures and empty later pages step it back. History deletions go to the
 * server first and change the local list only on success.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.livingcircle.adapter.PostActionAdapter;
import com.zentaria.irecruit.livingcircle.adapter.SearchHistoryAdapter;
import com.zentaria.irecruit.livingcircle.adapter.WrapperRvAdapter;
import com.zentaria.irecruit.livingcircle.base.LivingBaseActivity;
import com.zentaria.irecruit.livingcircle.base.PostActionListener;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.livingcircle.bean.PostHomeResult;
import com.zentaria.irecruit.livingcircle.bean.SearchHistoryResult;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.KeyboardUtils2;
import com.zentaria.irecruit.utils.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPostActivity extends LivingBaseActivity {

    /**
     * Tag given to every request this screen queues through app.addRequest.
     */
    private static final String TAG = SearchPostActivity.class.getSimpleName();
    private EditText et_search;
    private Button btn_back;
    private TextView clear_history, tv_search, history_label;
    private ListView listView;
    private LoadMoreRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Keyword history backing SearchHistoryAdapter; it is changed in place and then the adapter is
     * notified.
     */
    private List<String> mDatas = new ArrayList<String>();
    /**
     * Posts shown by postAdapter: page 1 replaces the contents and later pages append to them.
     */
    private List<PostDetailBean> postList = new ArrayList<>();
    private Context context;

    private SearchHistoryAdapter adapter;
    private PostActionAdapter postAdapter;
    private WrapperRvAdapter wrapperRvAdapter;
    /**
     * Last parsed search response. It is null when the body could not be parsed.
     */
    private PostHomeResult result;

    /**
     * Next page to request, counted from 1; load-more raises it before searching and the failure
     * paths lower it again.
     */
    private int page = 1;
    /**
     * Size of postList before the latest append, used as the start position for
     * notifyItemRangeInserted.
     */
    private int preTotalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_living_search);
        initWidgets();
        setListeners();
        loadData();
    }

    private void initWidgets() {
        et_search = (EditText) findViewById(R.id.et_search);
        btn_back = (Button) findViewById(R.id.btn_back);
        listView = (ListView) findViewById(R.id.history_list);
        clear_history = (TextView) findViewById(R.id.clear_history);
        tv_search = (TextView) findViewById(R.id.rightMenu);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        history_label = (TextView) findViewById(R.id.history_label);

        // The toolbar's text menu acts as the search button, and the icon menu is hidden.
        tv_search.setVisibility(View.VISIBLE);
        findViewById(R.id.iconMenu).setVisibility(View.GONE);

        adapter = new SearchHistoryAdapter(context, mDatas);
        listView.setAdapter(adapter);

        postAdapter = new PostActionAdapter(context, postList);
        // The RecyclerView is given the wrapper, so data-change notifications are sent to
        // wrapperRvAdapter rather than to postAdapter.
        wrapperRvAdapter = new WrapperRvAdapter(postAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Draws the recycler_divider drawable below every post except the last.
        ListDividerDecoration decoration = new ListDividerDecoration(context, ListDividerDecoration.VERTICAL);
        decoration.setDivider(R.drawable.recycler_divider);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(wrapperRvAdapter);
    }

    private void setListeners() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning false leaves the
                // event unconsumed, so the editor still applies its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    search();
                }
                return false;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                search();
            }
        });

        recyclerView.initLoadMore(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore2() {
                // Raised before the request. search() and its callbacks lower it again if the page
                // fails or comes back empty, so the next scroll retries the same page.
                page++;
                search();
            }
        });

        adapter.setOnRemoveListener(new SearchHistoryAdapter.OnHistoryRemoveListener() {
            @Override
            public void onRemove(int position) {
                // IsAll "0" deletes this single keyword. mDatas changes only after the server
                // confirms.
                String val = mDatas.get(position);
                deleteHistory("0", val);
            }
        });

        postAdapter.setOnPostActionListener(new PostActionListener() {
            @Override
            public void onFavoriteClick(View view, int pos, String postId, String val) {
                favoritePost(view, postId, val);
            }

            @Override
            public void onCommentClick(View view, int pos, String postId, String postAuthorId) {
                commentPost(context, postId);
            }

            @Override
            public void onPraiseClick(View view, int pos, String postId, String val) {
                praisePost(view, postId, val);
            }

            @Override
            public void onItemClick(View view, int pos, String postId) {
                // Ignores positions outside the current post list.
                if (pos >= 0 && pos < postList.size()) {
                    startActivity(new Intent(context, PostDetailActivity.class).putExtra("postId", postId));
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Puts the chosen keyword into the box with the cursor at its end, then searches
                // from page 1.
                et_search.setText(mDatas.get(position));
                et_search.setSelection(mDatas.get(position).length());
                page = 1;
                search();
            }
        });

        clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IsAll "1" with an empty key asks the server to clear all history; the local list
                // is cleared when the server reports success.
                deleteHistory("1", "");
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                search();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests the current page for the text in the search box. Every exit path stops whichever
     * indicator started it, and the callbacks read page when they run.
     */
    private void search() {
        String val = et_search.getText().toString();
        // An empty box aborts the search. For a load-more, the increment is undone and the footer
        // released; otherwise the pull-to-refresh spinner is stopped.
        if (TextUtils.isEmpty(val)) {
            showToast("搜索内容不能为空");
            if (page > 1) {
                page--;
                recyclerView.loadMoreComplete();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }

        // Hides the keyboard only once there is text to search.
        KeyboardUtils2.hideKeyboard(context, et_search);
        JSONObject json = new JSONObject();
        try {
            json.put("Func", "Posts-GetPostList");
            json.put("AccountId", AppPreferences.getUserId(context));
            json.put("SearchKey", val);
            json.put("PageNum", page);

            Log.d("Chou", "page = " + page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body is sent in the form AppUtils.encryptJson returns, not as the raw JSON.
        JSONObject jsonObject = AppUtils.encryptJson(json);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                ApiUrls.iRecruitApiUrl,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A page above 1 means this response answers a load-more, so its footer is
                        // released; otherwise the refresh spinner stops.
                        if (page > 1) {
                            recyclerView.loadMoreComplete();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // json2PostItem returns null when there is no JSON body or when an
                        // expected field is missing, which leads to the server-error toast below.
                        JSONObject json = ResponseParser.parseResponse(response).getJson();
                        result = json2PostItem(json);
                        if (result != null) {
                            if ("1".equals(result.getIsOK())) {
                                // Any successful response switches the screen from the history
                                // list to the results list.
                                history_label.setText("搜索结果");
                                listView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Page 1 replaces the list. With no posts, the list is shown
                                // cleared and a toast says nothing matched.
                                if (page == 1) {
                                    postList.clear();
                                    if (result.getPostList() == null || result.getPostList().isEmpty()) {
                                        showToast("无搜索相关帖子");
                                    } else {
                                        postList.addAll(result.getPostList());
                                    }
                                    wrapperRvAdapter.notifyDataSetChanged();
                                } else {
                                    // Example: with 20 posts shown and a page of 10 arriving,
                                    // preTotalCount becomes 20, 10 items are inserted from
                                    // position 20, and preTotalCount ends at 30.
                                    preTotalCount = postList.size();
                                    if (result.getPostList() == null || result.getPostList().isEmpty()) {
                                        // An empty later page means the end has been reached. page
                                        // returns to the last page that had posts, and the footer
                                        // shows that nothing more is available.
                                        page--;
                                        recyclerView.loadMoreNoMore();
                                    } else {
                                        postList.addAll(result.getPostList());
                                        wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, result.getPostList().size());
                                        preTotalCount = postList.size();
                                    }
                                }
                            } else {
                                // When the server refuses, the load-more step is undone so the
                                // next scroll retries that page, and the server's message is
                                // shown.
                                if (page > 1) {
                                    page--;
                                }
                                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An unparseable body is handled the same way: page is rolled back and
                            // a generic server-error text is shown.
                            if (page > 1) {
                                page--;
                            }
                            Toast.makeText(context, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error, a load-more releases its footer and rolls page back,
                        // while a refresh just stops its spinner. ErrorHandler then reports the
                        // error.
                        if (page > 1) {
                            recyclerView.loadMoreComplete();
                            page--;
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        ErrorHandler.handleError(error, context);
                    }
                }
        );
        app.addRequest(jsonObjectRequest, TAG);
    }

    /**
     * Fetches the keyword history once, from onCreate. The response is passed through parse2Bean
     * into fillWidgets, and a request error goes to ErrorHandler.
     */
    private void loadData() {
        JSONObject json = new JSONObject();
        try {
            json.put("Func", "Posts-GetHistorySearchKey");
            json.put("AccountId", app.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = AppUtils.encryptJson(json);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                ApiUrls.iRecruitApiUrl,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject json = ResponseParser.parseResponse(response).getJson();
                        SearchHistoryResult bean = parse2Bean(json);
                        fillWidgets(bean);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorHandler.handleError(error, context);
                    }
                }
        );
        app.addRequest(jsonObjectRequest, TAG);
    }

    /**
     * sign is sent as IsAll. On success, "0" removes only val from the local list, and any other
     * value clears the whole list.
     */
    private void deleteHistory(final String sign, final String val) {
        JSONObject json = new JSONObject();
        try {
            json.put("Func", "Posts-DeleteHistorySearchKey");
            json.put("AccountId", AppPreferences.getUserId(context));
            json.put("IsAll", sign);
            json.put("SearchKey", val);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = AppUtils.encryptJson(json);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                ApiUrls.iRecruitApiUrl,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();
                        if (result != null) {
                            if ("1".equals(result.getIsOk())) {
                                if ("0".equals(sign)) {
                                    // Removes by value, so the first entry equal to val is dropped
                                    // wherever it now sits.
                                    mDatas.remove(val);
                                } else {
                                    mDatas.clear();
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(result.getMsg());
                            }
                        } else {
                            showToast(context.getResources().getString(R.string.server_error));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorHandler.handleError(error, context);
                    }
                }
        );
        app.addRequest(jsonObjectRequest, TAG);
    }

    private void fillWidgets(SearchHistoryResult bean) {
        if (bean != null) {
            // The history is replaced only on a success that has a list. Any other parsed result
            // shows its message.
            if ("1".equals(bean.getIsOK()) && bean.getList() != null) {
                mDatas.clear();
                mDatas.addAll(bean.getList());
                adapter.notifyDataSetChanged();
            } else {
                showToast(bean.getMsg());
            }
        } else {
            showToast(context.getResources().getString(R.string.server_error));
        }
    }

    private void showToast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null for a null body or when any required field is missing. On IsOK "1" it collects
     * each List entry's SearchKey; otherwise it reads only Msg.
     */
    private SearchHistoryResult parse2Bean(JSONObject json) {
        if (json != null) {
            SearchHistoryResult result = new SearchHistoryResult();
            try {
                result.setIsOK(json.getString("IsOK"));
                if (result.getIsOK().equals("1")) {
                    List<String> list = new ArrayList<String>();
                    JSONArray array = json.getJSONArray("List");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        list.add(obj.getString("SearchKey"));
                    }
                    result.setList(list);
                } else {
                    result.setMsg(json.getString("Msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return result;
        }
        return null;
    }

    /**
     * Builds one page of posts. Msg is required even on success, and a missing field in any post
     * makes the whole result null rather than skipping that post.
     */
    private PostHomeResult json2PostItem(JSONObject json) {
        if (json != null) {
            PostHomeResult result = new PostHomeResult();
            try {
                result.setIsOK(json.getString("IsOK"));
                result.setMsg(json.getString("Msg"));
                if (result.getIsOK().equals("1")) {
                    JSONArray arr = json.getJSONArray("List");
                    List<PostDetailBean> list = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        PostDetailBean item = new PostDetailBean();
                        item.setPostId(obj.getString("MainId"));
                        item.setPostAuthorId(obj.getString("AccountId"));
                        item.setHeadUrl(obj.getString("AccountPicUrl"));
                        item.setCommentCounts(obj.getString("CommentTimes"));
                        item.setPraiseCounts(obj.getString("PraiseTimes"));
                        item.setFavoriteFlag(obj.getString("CollectFlag"));
                        item.setPraisesFlag(obj.getString("PraiseFlag"));
                        item.setPostContent(obj.getString("Content"));
                        item.setPostTitle(obj.getString("Subject"));
                        item.setRefreshDate(obj.getString("RefreshDate"));
                        item.setCreateDate(obj.getString("CreateDate"));
                        item.setPostNick(obj.getString("AccountName"));
                        item.setState(obj.getString("Status"));
                        // Each post's picture URLs come from its own nested List, one PicUrl per
                        // entry, kept in order.
                        JSONArray sub = obj.getJSONArray("List");
                        List<String> subList = new ArrayList<>();
                        for (int j = 0; j < sub.length(); j++) {
                            JSONObject sObj = sub.getJSONObject(j);
                            String piPath = sObj.getString("PicUrl");
                            subList.add(piPath);
                        }
                        item.setContentPics(subList);
                        list.add(item);
                    }
                    result.setPostList(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return result;
        }
        return null;
    }


}
