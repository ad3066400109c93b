/*
 * Lists posts waiting for moderation, page by page, and opens the detail screen for a tapped post.
 * loadData posts the current page number, json2PostItem turns the reply into a result, and
 * assignWidgets either replaces the list (page 1) or appends to it. Pull-to-refresh resets the
 * page to 1 and scrolling to the end advances it. A failed or empty later page steps it back, so
 * the same page is requested again. A detail screen that returns RESULT_OK triggers a reload from
 * page 1.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.livingcircle.adapter.WrapperRvAdapter;
import com.zentaria.irecruit.livingcircle.adapter.PublishAdapter;
import com.zentaria.irecruit.livingcircle.base.LivingBaseActivity;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.livingcircle.bean.PostHomeResult;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *发帖审核
 */
public class PostListAuditActivity extends LivingBaseActivity{

	private static final String TAG = PostListAuditActivity.class.getSimpleName();

	private Context context;
	private PublishAdapter adapter;
	private WrapperRvAdapter wrapperRvAdapter;
	private LoadMoreRecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;

	private TextView total_number;
	/**
	 * Page to request next. loadData reads it when sending, and the callbacks read it again when
	 * they choose between refresh and load-more handling.
	 */
	private int page=1;
	/**
	 * Size of postList before an append, used as the insert position in notifyItemRangeInserted.
	 */
	private int preTotalCount=0;

	/**
	 * Passed to the adapter in initWidgets; it is only cleared and filled in place, never
	 * reassigned.
	 */
	private List<PostDetailBean> postList = new ArrayList<PostDetailBean>();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_audit_post_list);
		initWidgets();
		setListeners();
		loadData();
		// The request is asynchronous, so the dialog goes up after queuing and whichever callback
		// runs hides it.
		showProgressDialog();
	}

	private void initWidgets() {
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title") == null ? "发帖审核" : getIntent().getStringExtra("title"));

		swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
		recyclerView=(LoadMoreRecyclerView) findViewById(R.id.recyclerView);

		total_number = (TextView)findViewById(R.id.total_number);

		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

		ListDividerDecoration dividerDecoration=new ListDividerDecoration(context, LinearLayoutManager.VERTICAL);
		dividerDecoration.setDivider(R.drawable.recycler_divider);
		recyclerView.addItemDecoration(dividerDecoration);

		adapter = new PublishAdapter(context, postList);
		// The RecyclerView holds the wrapper, so change notifications go to it rather than to the
		// inner adapter.
		wrapperRvAdapter = new WrapperRvAdapter(adapter);
		recyclerView.setAdapter(wrapperRvAdapter);
	}

	private void setListeners(){
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				// Refresh always starts over from the first page, and assignWidgets then clears
				// the old rows.
				page = 1;
				loadData();
			}
		});
		recyclerView.initLoadMore(new LoadMoreRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore2() {
				// Incremented before loading; a failure or an empty page decrements it again.
				page++;
				loadData();
			}
		});
        adapter.setListener(new PublishAdapter.PublishClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, PostDetailAuditActivity.class);
                // The position indexes postList directly; request code 100 is matched in
                // onActivityResult.
                intent.putExtra("postId", postList.get(position).getPostId());//传帖子
                startActivityForResult(intent, 100);
            }
        });

	}

	private void loadData() {
		org.json.JSONObject json = new org.json.JSONObject();
		try {
			json.put("Func", "Posts-GetWaitPostList");
			json.put("AccountId", PreferenceStore.getUserId(context));
			json.put("PageNum", page);
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		org.json.JSONObject params = AppUtils.encryptJson(json);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, params,
				new Response.Listener<org.json.JSONObject>() {
					@Override
					public void onResponse(org.json.JSONObject response) {
						hideProgressDialog();
						// page > 1 means this reply answers a load-more, so that spinner is
						// stopped; otherwise the swipe refresh indicator is stopped.
						if (page>1){
							recyclerView.loadMoreComplete();
						} else {
							swipeRefreshLayout.setRefreshing(false);
						}
						org.json.JSONObject jsonObject = ResponseParser3.fromJson(response).getResponse();
						PostHomeResult result = json2PostItem(jsonObject);
						assignWidgets(result);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				if (page>1){
					recyclerView.loadMoreComplete();
					// 加载失败，回退页码，下次重新加载该页
					page--;
				} else {
					swipeRefreshLayout.setRefreshing(false);
				}
				ErrorHandler.showError(error, context);
			}
		});
		app.addRequest(request, TAG);
	}

	/**
	 * Example: with 20 posts shown, if page 2 returns 10, preTotalCount becomes 20, rows 20 to 29
	 * are reported as inserted and preTotalCount ends at 30. If page 2 returns nothing, no-more is
	 * shown and page goes back to 1.
	 */
	private void assignWidgets(PostHomeResult result) {
		if(result != null){
			if ("1".equals(result.getIsOK())){
				// Page 1 replaces the list and updates the pending total; an empty first page
				// still clears the list and shows the message.
				if (page ==1) {
					total_number.setText("当前有 "+result.getTotalCount()+" 个帖子未审核");
					postList.clear();
					if(result.getPostList() != null && !result.getPostList().isEmpty()) {
						postList.addAll(result.getPostList());
					} else {
						showToast(result.getMsg());
					}
					wrapperRvAdapter.notifyDataSetChanged();
				} else {
					preTotalCount = postList.size();
					if(result.getPostList() != null && !result.getPostList().isEmpty()) {
						postList.addAll(result.getPostList());
						wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, result.getPostList().size());
						preTotalCount = postList.size();
					} else {
						recyclerView.loadMoreNoMore();
						if (page > 1) {
							page--;
						}
						showToast(result.getMsg());
					}
				}
			} else {
				// The rollback makes the next load-more ask for the page that failed instead of
				// skipping it.
				if (page > 1) {
					page--;
				}
				showToast(result.getMsg());
			}
		} else {
			if (page > 1) {
				page--;
			}
			showToast(getResources().getString(R.string.server_error));
		}
	}

	/**
	 * Parses the reply by hand. IsOK and Msg are always read; TtlNum and the post list are read
	 * only when IsOK is "1". getString and getJSONArray throw on a missing key, so any absent
	 * field turns the whole reply into null.
	 */
	private PostHomeResult json2PostItem(org.json.JSONObject json) {
		PostHomeResult item = null;
		if(json != null) {
			item = new PostHomeResult();
			try {
				item.setIsOK(json.getString("IsOK"));
				item.setMsg(json.getString("Msg"));
				if(item.getIsOK().equals("1")){
					item.setTotalCount(json.getString("TtlNum"));

					JSONArray jArray = json.getJSONArray("List");
					List<PostDetailBean> list = new ArrayList<PostDetailBean>();
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject = jArray.getJSONObject(i);
						PostDetailBean post = new PostDetailBean();
						post.setPostId(jObject.getString("MainId"));
						post.setPostAuthorId(jObject.getString("AccountId"));
						post.setPostNick(jObject.getString("AccountName"));
						post.setCreateDate(jObject.getString("CreateDate"));
						post.setHeadUrl(jObject.getString("AccountPicUrl"));
						post.setCommentCounts(jObject.getString("CommentTimes"));
						post.setPraiseCounts(jObject.getString("PraiseTimes"));
						post.setFavoriteFlag(jObject.getString("CollectFlag"));
						post.setPraisesFlag(jObject.getString("PraiseFlag"));
						post.setPostContent(jObject.getString("Content"));
						post.setPostTitle(jObject.getString("Subject"));
						post.setRefreshDate(jObject.getString("RefreshDate"));

						// Each post carries its own nested "List" of objects, and their PicUrl
						// values become the picture URLs.
						JSONArray picArray = jObject.getJSONArray("List");
						List<String> picUrls=new ArrayList<String>();
						for (int j = 0; j < picArray.length(); j++) {
							picUrls.add(picArray.getJSONObject(j).getString("PicUrl"));
						}
						post.setContentPics(picUrls);
						list.add(post);
					}
					item.setPostList(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return item;
	}
	private void showToast(String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from the first page after a post is audited, so the list matches the server's
		// current pending posts.
		if(resultCode==RESULT_OK && requestCode ==100){//审核完成后，刷新界面
			page=1;
			loadData();
		}
	}
}
