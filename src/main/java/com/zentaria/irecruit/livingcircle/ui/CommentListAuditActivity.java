/*
 * Shows a paged list of posts that have comments waiting for review, and opens a per-post review
 * screen when a row is tapped. onCreate wires the widgets and starts the first request.
 * Pull-to-refresh resets page to 1 and the load-more footer increments it; both then call
 * loadData, which posts an encrypted request and hands the parsed PostHomeResult to
 * assignmentWidgets. The shared page field decides, on both the success and error path, whether
 * the list is replaced or appended and which loading animation stops. postList backs the adapter,
 * so it is changed in place and the wrapping adapter is notified afterwards.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.zentaria.irecruit.livingcircle.adapter.PostAuditAdapter;
import com.zentaria.irecruit.livingcircle.adapter.WrapperRvAdapter;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.livingcircle.bean.PostHomeResult;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论审核（帖子列表）
 */
public class CommentListAuditActivity extends AtyBase{

    private static final String TAG = CommentListAuditActivity.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    /**
     * Backing list handed to PostAuditAdapter; it is cleared and appended in place and never
     * reassigned, so the adapter keeps reading the same instance.
     */
    private List<PostDetailBean> postList = new ArrayList<>();
    private PostAuditAdapter adapter;
    /**
     * Row count before an append, used as the start position passed to notifyItemRangeInserted.
     */
    private int preTotalCount;
    /**
     * Sent as PageNum; 1 means a refresh that replaces the list, and any higher value appends to
     * it.
     */
    private int page = 1;

    private Context context;
    private WrapperRvAdapter wrapperRvAdapter;
    private RelativeLayout rl_defalut;
    private TextView tv_defalut;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_myfavorite);
        initWidgets();
        loadData();
        // The dialog is shown after the request is queued; Volley delivers callbacks on the main
        // thread, which is busy in onCreate until it returns, so hideProgressDialog still runs
        // after this show.
        showProgressDialog();
    }

    /**
     * 显示等待进度框
     */
    private void showProgressDialog(){
        // Created lazily once and then reused; it relies on context, which initWidgets sets, so
        // this must run after initWidgets.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        }
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * 隐藏等待进度框
     */
    private void hideProgressDialog(){
        // Does nothing when the dialog was never created.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    private void initWidgets(){
        // Must be assigned first, because the adapter, the listeners and the progress dialog all
        // read this field.
        context = this;
        rl_defalut = (RelativeLayout)findViewById(R.id.rl_defalut);
        tv_defalut = (TextView)findViewById(R.id.tv_defalut);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        recyclerView = (LoadMoreRecyclerView)findViewById(R.id.favoriteRv);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Falls back to the default review title when the launching intent carries no title extra.
        String title = getIntent().getStringExtra("title") == null ? "评论审核" : getIntent().getStringExtra("title");
        ((TextView)findViewById(R.id.title)).setText(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        adapter = new PostAuditAdapter(context, postList);
        // The RecyclerView gets the wrapper, so every change notification below goes through
        // wrapperRvAdapter rather than the inner adapter.
        wrapperRvAdapter = new WrapperRvAdapter(adapter);
        recyclerView.setAdapter(wrapperRvAdapter);

        /**
         * 下拉松开之后自动刷新
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, so assignmentWidgets clears and replaces the
                // list instead of appending.
                page = 1;
                loadData();
            }
        });

        recyclerView.initLoadMore(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore2() {
                // page is advanced before the request; the error callback moves it back so the
                // failed page is asked for again on the next load-more.
                page ++;
                loadData();
            }
        });

        adapter.setListener(new PostAuditAdapter.PostAuditListener() {
            @Override
            public void onItemClick(View v, int position) {
                PostDetailBean postDetailBean = postList.get(position);
                Intent intent = new Intent(context, CommentByPostAuditActivity.class);
                intent.putExtra("postId", postList.get(position).getPostId());

                // Posts with no title pass their content as the title for the review screen; for
                // example, an empty Subject with Content 'hello' sends postTitle 'hello'.
                if (TextUtils.isEmpty(postDetailBean.getPostTitle())){
                    intent.putExtra("postTitle", postDetailBean.getPostContent());
                }else{
                    intent.putExtra("postTitle", postList.get(position).getPostTitle());
                }

                startActivity(intent);
            }
        });

    }

    /**
     * 加载数据
     */
    private void loadData(){
        // Func picks the server operation, AccountId is the signed-in user and PageNum is the
        // page; the whole object is encrypted by AppUtils before it is posted.
        JSONObject object = new JSONObject();
        try {
            object.put("Func", "Posts-GetWaitCommentTttList");
            object.put("AccountId", app.getUserId());
            object.put("PageNum", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject finalObj = AppUtils.encryptJson(object);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, finalObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                hideProgressDialog();
                // The response is unwrapped by ResponseParser and then parsed; a null result from
                // parse2Bean is reported as a server error in assignmentWidgets.
                JSONObject jsonObject = ResponseParser.parseResponse(json).getJson();
                PostHomeResult postHomeResult = parse2Bean(jsonObject);
                assignmentWidgets(postHomeResult);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                // On failure, page 1 only stops the pull-to-refresh spinner, while a later page
                // stops the footer and rolls page back by one; for example, a failed page 3 leaves
                // page at 2.
                if(page == 1){
                    /**
                     * 动画效果
                     */
                    swipeRefreshLayout.setRefreshing(false);
                }else{
                    /**
                     * 底部停止加载动画
                     */
                    recyclerView.loadMoreComplete();
                    page --;
                }
                ErrorHandler.handleError(error, context);
            }
        });
        app.addRequest(request, TAG);
    }


    /**
     * 填充UI
     */
    private void assignmentWidgets(PostHomeResult postHomeResult) {
        // Stops whichever loading indicator matches the current page before the result is
        // inspected, so a failed or empty result still ends the animation.
        if(page == 1){
            /**
             * 动画效果
             */
            swipeRefreshLayout.setRefreshing(false);
        }else{
            /**
             * 底部停止加载动画
             */
            recyclerView.loadMoreComplete();
        }
        if (postHomeResult!=null){
            // An IsOK of "1" means success; any other value shows the server's Msg as a toast and
            // leaves the list unchanged.
            if (postHomeResult.getIsOK().equals("1")){
                if (page == 1){
                    postList.clear();
                    // An empty first page shows the placeholder with the server message, or the
                    // default no-data text when Msg is empty. It still notifies the adapter so the
                    // rows just cleared disappear.
                    if(postHomeResult.getPostList()==null||postHomeResult.getPostList().isEmpty()){
                        rl_defalut.setVisibility(View.VISIBLE);
                        if(postHomeResult!=null&&postHomeResult.getMsg()!=null&&!postHomeResult.getMsg().equals("")){
                            tv_defalut.setText(""+postHomeResult.getMsg());
                        }else{
                            tv_defalut.setText("暂无数据");
                        }
                        wrapperRvAdapter.notifyDataSetChanged();
                        return;
                    }
                    rl_defalut.setVisibility(View.GONE);
                    postList.addAll(postHomeResult.getPostList());
                    wrapperRvAdapter.notifyDataSetChanged();
                }else{
                    // Appends record the old size so only the new range is inserted; for example,
                    // 20 rows plus 10 new ones notify positions 20 to 29.
                    preTotalCount = postList.size();
                    // An empty later page marks the footer as having no more data and shows Msg;
                    // page keeps its advanced value here.
                    if(postHomeResult.getPostList()==null||postHomeResult.getPostList().isEmpty()){
                        /**
                         * 底部停止加载动画
                         */
                        recyclerView.loadMoreNoMore();
                        showToast(postHomeResult.getMsg());
                    }else{
                        postList.addAll(postHomeResult.getPostList());
                        int itemCount = postHomeResult.getPostList().size();
                        wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, itemCount);
                        preTotalCount = postList.size();

                        /**
                         * 底部停止加载动画
                         */
                        recyclerView.loadMoreComplete();
                    }
                }
            }else{
                showToast(postHomeResult.getMsg());
            }
        } else{
            showToast(context.getResources().getString(R.string.server_error));
        }
    }

    /**
     * 获取评论即帖子列表
     * @param json
     * @return
     */
    private PostHomeResult parse2Bean(JSONObject json) {
        // Returns null for a null response, or when any key read below is missing or has the wrong
        // type. Otherwise it returns a bean whose post list is filled only when IsOK is "1".
        PostHomeResult bean = null;
        if(json!=null){
            bean = new PostHomeResult();
            try {
                bean.setIsOK(json.getString("IsOK"));
                // Msg is read with getString on every response, so a response without Msg fails
                // the whole parse.
                bean.setMsg(json.getString("Msg"));
                if (bean.getIsOK().equals("1")){
                    JSONArray array = json.getJSONArray("List");
                    // This local list shadows the activity's postList field; it is attached to the
                    // result bean, and assignmentWidgets later adds its elements to the field.
                    List<PostDetailBean> postList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i ++ ){
                        PostDetailBean postBean = new PostDetailBean();
                        JSONObject object = array.getJSONObject(i);
                        postBean.setPostId(object.getString("MainId"));//帖子ID
                        postBean.setHeadUrl(object.getString("AccountPicUrl"));//头像地址
                        postBean.setPostAuthorId(object.getString("AccountId"));//发帖人ID
                        postBean.setPostNick(object.getString("UserName"));//发帖人昵称
                        postBean.setCreateDate(object.getString("CreateDate"));//发帖时间
                        postBean.setAuditNumber(object.getString("WaitNum"));//待审核评论数目
                        postBean.setPostTitle(object.getString("Subject"));//标题
                        postBean.setPostContent(object.getString("Content"));//内容
                        postList.add(postBean);
                    }
                    bean.setPostList(postList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return bean;
    }

    /**
     * Toast提示
     * @param msg
     */
    private void showToast(String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
