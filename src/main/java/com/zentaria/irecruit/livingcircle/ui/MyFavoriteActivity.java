/*
 * Shows the signed-in user's collected posts as a paged vertical list with pull-to-refresh and
 * scroll-to-load-more. onCreate builds the views, wires the listeners and requests page 1. Refresh
 * resets the page to 1, and load-more increments it before calling loadData. loadData posts an
 * encrypted JSON request through the app's Volley queue. Its response is decoded by
 * ResponseParser, turned into a PostHomeResult by parseJsonObj, and merged by fillWidgets into
 * favoritePostList, which the adapter shares. The page field holds the page of the request in
 * flight, and the callbacks read it to tell a refresh apart from a load-more.
 */
package com.zentaria.irecruit.livingcircle.ui;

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
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.livingcircle.adapter.FavoriteListAdapter;
import com.zentaria.irecruit.livingcircle.adapter.WrapperRvAdapter;
import com.zentaria.irecruit.livingcircle.base.LivingBaseActivity;
import com.zentaria.irecruit.livingcircle.base.PostActionListener;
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

public class MyFavoriteActivity extends LivingBaseActivity {
	private Context context;
	private LoadMoreRecyclerView favoriteRv;
	private String TAG = "MyFavoriteActivity";
	private SwipeRefreshLayout swipeRefreshLayout;
	private FavoriteListAdapter adapter;
	private WrapperRvAdapter wrapperRvAdapter;
	/**
	 * One-based page number. It is decremented again whenever a load-more page fails or comes back
	 * empty, so it always names the last page that loaded.
	 */
	private int page = 1;
	/**
	 * Handed by reference to FavoriteListAdapter, so it is mutated in place and the wrapper
	 * adapter is notified after each change.
	 */
	private List<PostDetailBean> favoritePostList = new ArrayList<>();
	private TextView tv_defalut;
	private RelativeLayout rl_defalut;
	/**
	 * Item count before a load-more append, used as the start position of the inserted range.
	 */
	private int preTotalCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_living_myfavorite);
		initWidgets();
		setListeners();
		loadData();
		// Volley delivers its callbacks later on the main thread, so the dialog shown after the
		// request is queued is still hidden by either callback.
		showProgressDialog();
	}

	private void initWidgets() {
		rl_defalut = (RelativeLayout) findViewById(R.id.rl_defalut);
		tv_defalut = (TextView) findViewById(R.id.tv_defalut);
		favoriteRv = (LoadMoreRecyclerView) findViewById(R.id.favoriteRv);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		TextView title = (TextView) findViewById(R.id.title);
		// Uses the caller's "title" extra when present, otherwise a default title.
		title.setText(getIntent().getStringExtra("title") == null ? "我的收藏" : getIntent().getStringExtra("title"));
		// layoutManager
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		favoriteRv.setLayoutManager(layoutManager);

		// 添加分隔线
		ListDividerDecoration itemDecoration = new ListDividerDecoration(context, 1);
		itemDecoration.setDivider(R.drawable.recycler_divider);
		favoriteRv.addItemDecoration(itemDecoration);

		// adapter
		adapter = new FavoriteListAdapter(context, favoritePostList);
		// The wrapper is what the RecyclerView sees, so change notifications go to it rather than
		// to the inner adapter.
		wrapperRvAdapter = new WrapperRvAdapter(adapter);
		favoriteRv.setAdapter(wrapperRvAdapter);
	}

	private void setListeners() {
		// 下拉刷新
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to 1 makes the callbacks stop the refresh spinner and replace the list
				// instead of appending to it.
				page = 1;
				loadData();
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// adapter帖子相关的操作回调
		adapter.setListener(new PostActionListener() {
			@Override
			public void onFavoriteClick(View view, int position, String postId, String favoriteFlag) {
				favoritePost(view, postId, favoriteFlag);
			}

			@Override
			public void onCommentClick(View view, int position, String postId, String postAuthorId) {
				commentPost(context, postId);
			}

			@Override
			public void onPraiseClick(View view, int position, String postId, String praisesFlag) {
				praisePost(view, postId, praisesFlag);
			}

			@Override
			public void onItemClick(View view, int position, String postId) {
				startActivity(new Intent(context, PostDetailActivity.class).putExtra("postId", postId));
			}
		});

		// 上拉加载
		favoriteRv.initLoadMore(new LoadMoreRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore2() {
				// The page is advanced before the request, so the callbacks see page > 1 and treat
				// the result as an append.
				page++;
				loadData();
			}
		});
	}

	// 加载数据
	private void loadData() {
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("Func", "Posts-GetMyCollect");
			paramJson.put("AccountId", app.getUserId());
			paramJson.put("PageNum", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The plain parameters are encrypted before sending, and the response is decoded by
		// ResponseParser on the way back.
		JSONObject jsonObject = AppUtils.encryptJson(paramJson);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
				jsonObject, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonData) {
						hideProgressDialog();
						// A page of 1 means the request came from the initial load or a refresh,
						// so only the swipe spinner needs stopping.
						if (page == 1) {
							swipeRefreshLayout.setRefreshing(false);
						} else {
							favoriteRv.loadMoreComplete();
						}
						jsonData = ResponseParser.parseResponse(jsonData).getJson();
						// 数据处理并加载
						PostHomeResult postHomeResult = parseJsonObj(jsonData);
						fillWidgets(postHomeResult);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideProgressDialog();
						if (page == 1) {
							swipeRefreshLayout.setRefreshing(false);
						} else {
							// Rolls back the increment made for this load-more, so the next scroll
							// asks for the same page again. For example, a failing page 3 leaves
							// page at 2, and the next load-more requests 3 again.
							page--;
							favoriteRv.loadMoreFailed();
						}
						ErrorHandler.handleError(error, context);
					}
				});
		// Tagging the request with TAG groups it under this activity's name in the app's queue.
		app.addRequest(jsonObjectRequest, TAG);
	}

	// 填充数据
	private void fillWidgets(PostHomeResult postHomeResult) {
		// The empty-state panel is only updated for a successful first page. Later pages never
		// show or hide it.
		if (page == 1 && postHomeResult != null && postHomeResult.getIsOK() != null && "1".equals(postHomeResult.getIsOK())) {
			if (postHomeResult == null || postHomeResult.getPostList() == null || postHomeResult.getPostList().size() == 0) {
				// 显示无数据
				rl_defalut.setVisibility(View.VISIBLE);
				if (postHomeResult != null && postHomeResult.getMsg() != null && !"".equals(postHomeResult.getMsg())) {
					tv_defalut.setText(postHomeResult.getMsg() + "");
				} else {
					tv_defalut.setText("暂无数据");
				}
			} else {
				rl_defalut.setVisibility(View.GONE);
			}
		}
		if (postHomeResult != null) {
			if (postHomeResult.getPostList() != null) {
				if (page == 1) {
					// A first page replaces the whole list rather than appending, so a refresh
					// drops any pages loaded earlier.
					favoritePostList.clear();
					favoritePostList.addAll(postHomeResult.getPostList());
					wrapperRvAdapter.notifyDataSetChanged();
				} else {
					// Worked example: with 10 items shown and page 2 returning 10 more,
					// preTotalCount is 10 and items 10 to 19 are reported as inserted.
					preTotalCount = favoritePostList.size();
					if (postHomeResult.getPostList() != null && !postHomeResult.getPostList().isEmpty()) {
						favoritePostList.addAll(postHomeResult.getPostList());
						int currentAdd = postHomeResult.getPostList().size();
						wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, currentAdd);
					} else {
						// An empty later page means the end of the list. The page is stepped back,
						// and the load-more control is told there is nothing more to load.
						page--;
						favoriteRv.loadMoreNoMore();
					}
				}
			} else {
				if (page != 1) {
					showToast(postHomeResult.getMsg());
				}
			}
		} else {
			// A null result comes from a null response or from a JSON parse failure in
			// parseJsonObj.
			showToast(context.getResources().getString(R.string.server_error));
		}
	}

	private void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	// 解析json数据
	private PostHomeResult parseJsonObj(JSONObject jsonData) {
		PostHomeResult postHomeResult = null;
		if (jsonData != null) {
			postHomeResult = new PostHomeResult();
			try {
				postHomeResult.setIsOK(jsonData.getString("IsOK"));
				postHomeResult.setMsg(jsonData.getString("Msg"));
				if (postHomeResult.getIsOK().equals("1")) {
					JSONArray postsArray = jsonData.getJSONArray("List");
					List<PostDetailBean> posts = new ArrayList<PostDetailBean>();
					for (int i = 0; i < postsArray.length(); i++) {
						JSONObject postObj = postsArray.getJSONObject(i);
						PostDetailBean postDetailBean = new PostDetailBean();
						postDetailBean.setPostId(postObj.getString("MainId"));
						postDetailBean.setPostAuthorId(postObj.getString("AccountId"));
						postDetailBean.setHeadUrl(postObj.getString("AccountPicUrl"));
						postDetailBean.setCommentCounts(postObj.getString("CommentTimes"));
						postDetailBean.setPraiseCounts(postObj.getString("PraiseTimes"));
						postDetailBean.setFavoriteFlag(postObj.getString("CollectFlag"));
						postDetailBean.setPraisesFlag(postObj.getString("PraiseFlag"));
						postDetailBean.setPostContent(postObj.getString("Content"));
						postDetailBean.setPostTitle(postObj.getString("Subject"));
						postDetailBean.setCreateDate(postObj.getString("CreateDate"));
						postDetailBean.setPostNick(postObj.getString("UserName"));
						postDetailBean.setState(postObj.getString("Status"));
						// Each post keeps just the single PicUrl string, wrapped in a one-element
						// list.
						List<String> contentPics = new ArrayList<String>(1);

						String picUrl = postObj.getString("PicUrl");
						contentPics.add(picUrl);
						postDetailBean.setContentPics(contentPics);
						posts.add(postDetailBean);
					}
					postHomeResult.setPostList(posts);
				} else {
					postHomeResult.setMsg(jsonData.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return postHomeResult;
	}
}
