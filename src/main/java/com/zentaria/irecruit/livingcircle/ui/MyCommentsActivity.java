/*
 * Shows the current user's comments as a paged list loaded by a Volley POST. A shared page counter
 * drives every request: pull-to-refresh resets it to 1, the LoadMoreRecyclerView trigger raises
 * it, and errors or empty later pages lower it again. Each response goes through parse2Bean into a
 * PostCommentListBean. fillWidgets then either replaces mDatas (page 1) or appends to it and
 * notifies the wrapper adapter set on the list. Widgets must be built before listeners are set,
 * because initLoadMore needs the wrapper adapter already attached.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.livingcircle.adapter.MyCommentsAdapter;
import com.zentaria.irecruit.livingcircle.adapter.WrapperRvAdapter;
import com.zentaria.irecruit.livingcircle.bean.AuditCommentBean;
import com.zentaria.irecruit.livingcircle.bean.PostCommentBean;
import com.zentaria.irecruit.livingcircle.bean.PostCommentListBean;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentsActivity extends AtyBase {

    private static final String TAG = MyCommentsActivity.class.getSimpleName();
    private Context context;
    private LoadMoreRecyclerView recyclerView;//加载和非加载组件
    private MyCommentsAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed to MyCommentsAdapter and indexed by position in the click handlers. Each change to it
     * is followed by a notify call on the wrapper adapter.
     */
    private List<PostCommentBean> mDatas = new ArrayList<PostCommentBean>();

    private WrapperRvAdapter wrapperRvAdapter;

    /**
     * The 1-based page number sent as PageNum. It changes before a request and is restored on
     * failure, so it always names the page of the request in flight.
     */
    private int page = 1;
    /**
     * Item count before an append, used as the start position for notifyItemRangeInserted.
     */
    private int preTotalCount = 0;//第一次循环时的总数

    private ProgressDialog progressDialog;

    private RelativeLayout rl_defalut;
    private TextView tv_defalut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_living_myfavorite);
        initWidgets();
        setListeners();
        // The request is asynchronous and Volley delivers its result on the main thread after
        // onCreate returns, so the dialog is shown before any response can hide it.
        loadData();
        showProgressDialog();
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, 3);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initWidgets() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rl_defalut = (RelativeLayout) findViewById(R.id.rl_defalut);
        tv_defalut = (TextView) findViewById(R.id.tv_defalut);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.favoriteRv);
        TextView textView = (TextView) findViewById(R.id.title);
        String title = getIntent().getStringExtra("title");
        textView.setText(title == null ? "我的评论" : getIntent().getStringExtra("title"));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new MyCommentsAdapter(context, mDatas);
        wrapperRvAdapter = new WrapperRvAdapter(adapter);
        // The wrapper is set on the list instead of MyCommentsAdapter, so LoadMoreRecyclerView can
        // find it and add its footer.
        recyclerView.setAdapter(wrapperRvAdapter);
    }

    private void setListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCommentsActivity.this.finish();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
        adapter.setOnItemClickListener(new MyCommentsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(context, PostDetailActivity.class).putExtra("postId", mDatas.get(position).getPostId()));
            }

            @Override
            public void onCommentClick(int position) {
                startActivity(new Intent(context, FloorCommentsActivity.class).putExtra("postId", mDatas.get(position).getPostId()).putExtra("fromPost",true));
            }
        });
        // Runs after initWidgets has set the adapter, which initLoadMore needs in order to capture
        // the wrapper.
        recyclerView.initLoadMore(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore2() {
                // The page is raised before the request. The error handler and an empty result
                // lower it again.
                page++;
                loadData();
            }
        });

    }

    /**
     * 加载数据
     */
    private void loadData() {
        JSONObject params = new JSONObject();
        try {
            params.put("Func", "Posts-GetMyComment");
            params.put("AccountId", app.getUserId());
            params.put("PageNum", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // AppUtils encrypts the plain parameters, and the result becomes the request body.
        JSONObject encryptJson = AppUtils.encryptJson(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, encryptJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                // Page 1 means the first load or a refresh, which uses the swipe indicator; later
                // pages use the footer. loadMoreComplete hides the footer before fillWidgets may
                // switch it to no-more.
                if (page == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    recyclerView.loadMoreComplete();
                }
                JSONObject result = ResponseParser.parseResponse(response).getJson();
                PostCommentListBean bean = parse2Bean(result);
                fillWidgets(bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                if (page == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // Undoes the increment so the next bottom scroll retries the same page.
                    page--;
                    recyclerView.loadMoreFailed();
                }
                ErrorHandler.handle(error, context);
            }
        });
        app.addRequest(jsonObjectRequest, TAG);

    }

    /**
     * Maps the parsed reply into a PostCommentListBean, reusing postId for the IsOK flag and
     * postTitle for Msg. Each item's nested List becomes its AuditCommentBean replies. Any missing
     * key throws JSONException and the whole result becomes null, as does a null input;
     * fillWidgets reports a null result as a server error.
     */
    private PostCommentListBean parse2Bean(JSONObject json) {
        PostCommentListBean bean2 = null;
        if (json != null) {
            bean2 = new PostCommentListBean();
            try {
                bean2.setPostId(json.getString("IsOK"));
                bean2.setPostTitle(json.getString("Msg"));
                // Only an IsOK of "1" carries a list; otherwise only Msg is kept.
                if ("1".equals(bean2.getPostId())) {
                    List<PostCommentBean> postCommentBeanList = new ArrayList<PostCommentBean>();
                    JSONArray jsonArray = json.getJSONArray("List");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        PostCommentBean bean = new PostCommentBean();
                        bean.setPostId(item.getString("MainId"));
                        bean.setPostAuthorHead(item.getString("AccountPicUrl"));
                        bean.setPostAuthorId(item.getString("AccountId"));
                        bean.setPostTitle(item.getString("Subject"));
                        bean.setCommentContent(item.getString("Content"));
                        bean.setTtlCount(item.getString("CommentCnt"));
                        bean.setCreateDate(item.getString("CreateDate"));
                        bean.setPostAuthorNick(item.getString("AccountName"));
                        JSONArray list = item.getJSONArray("List");
                        List<AuditCommentBean> auditCommentBeanList = new ArrayList<AuditCommentBean>();
                        for (int j = 0; j < list.length(); j++) {
                            AuditCommentBean auditCommentBean = new AuditCommentBean();
                            JSONObject obj = list.getJSONObject(j);
                            auditCommentBean.setCommentId(obj.getString("CommentId"));
                            auditCommentBean.setAccountId(obj.getString("AccountId"));
                            auditCommentBean.setFirstName(obj.getString("FirstName"));
                            auditCommentBean.setSecondName(obj.getString("SecondName"));
                            auditCommentBean.setContent(obj.getString("Content"));
                            auditCommentBean.setSelected(obj.getString("Status"));
                            auditCommentBean.setCreateDate(obj.getString("CreateDate"));
                            auditCommentBeanList.add(auditCommentBean);
                        }
                        bean.setResponseList(auditCommentBeanList);
                        postCommentBeanList.add(bean);
                    }
                    bean2.setComments(postCommentBeanList);
                } else {
                    bean2.setPostTitle(json.getString("Msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return bean2;
    }

    private void fillWidgets(PostCommentListBean bean) {
        if (bean != null) {
            // The "1" checked here is the IsOK flag stored by parse2Bean.
            if ("1".equals(bean.getPostId())) {
                if (page == 1) {
                    // On the first page, an empty list shows the placeholder panel. It uses the
                    // server's Msg when that is non-empty, or a default text otherwise.
                    if ((bean == null) || (bean.getComments() == null) || (bean.getComments().size() == 0)) {
                        rl_defalut.setVisibility(View.VISIBLE);
                        if (bean != null && bean.getPostTitle() != null && !"".equals(bean.getPostTitle())) {
                            tv_defalut.setText(bean.getPostTitle() + "");
                        } else {
                            tv_defalut.setText("暂无数据");
                        }

                    } else {
                        rl_defalut.setVisibility(View.GONE);
                    }
                }
                if (bean.getComments() != null) {
                    preTotalCount = mDatas.size();
                    if (page == 1) {
                        // A refresh replaces the whole list, so a full notify is used instead of
                        // ranged inserts.
                        mDatas.clear();
                        mDatas.addAll(bean.getComments());
                        wrapperRvAdapter.notifyDataSetChanged();
                    } else {
                        // For example, with 20 items held and 10 arriving, the insert starts at
                        // position 20 with a count of 10, leaving mDatas at 30.
                        preTotalCount = mDatas.size();
                        if (bean.getComments() != null && !bean.getComments().isEmpty()) {
                            mDatas.addAll(bean.getComments());
                            int itemCount = bean.getComments().size();
                            wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, itemCount);
                            preTotalCount = mDatas.size();
                        }
                        else{
                            // An empty later page rolls back the counter and switches the footer
                            // to no-more. Only loading blocks the trigger, so another bottom
                            // scroll requests the same page again.
                            page--;
                            recyclerView.loadMoreNoMore();
                        }

                    }
                } else {
                    // A later page without a list leaves the list unchanged and shows Msg as a toast.
                    if (page != 1) {
                        showToast(bean.getPostTitle());
                    }
                }
            } else {
                // An IsOK other than "1" shows the server's Msg as a toast.
                showToast(bean.getPostTitle());
            }
        } else {
            showToast(context.getResources().getString(R.string.server_error));
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
