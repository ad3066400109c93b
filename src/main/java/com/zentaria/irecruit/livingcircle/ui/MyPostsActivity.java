/*
 * Shows the signed-in user's own posts as a paged list grouped by post date, with a status filter
 * in a popup menu. onCreate first restores cached groups into myPostList, then builds the views
 * around that shared list, then requests the status options and the first page. Each page request
 * posts a JSON body holding the account, status and page number, and the response is parsed into
 * date groups. Page 1 replaces the list; later pages are appended after any group whose date
 * matches the last shown group is merged into it. The page field is shared by refresh, load-more,
 * the filter and the response handlers, and onDestroy writes the list back to the cache.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.livingcircle.adapter.KeyValueAdapter;
import com.zentaria.irecruit.livingcircle.adapter.MyPostsAdapter;
import com.zentaria.irecruit.livingcircle.adapter.WrapperRvAdapter;
import com.zentaria.irecruit.livingcircle.base.LivingBaseActivity;
import com.zentaria.irecruit.livingcircle.base.PostActionListener;
import com.zentaria.irecruit.livingcircle.bean.MyPostGroupByDate;
import com.zentaria.irecruit.livingcircle.bean.MyPostGroupResult;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.livingcircle.bean.StatusListResult;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.CacheFileUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的帖子
 */
public class MyPostsActivity extends LivingBaseActivity {

	private static final String TAG=MyPostsActivity.class.getSimpleName();
	/**
	 * Cache file name read by loadCache and written by onDestroy.
	 */
	private static final String filename="MyPostList";
	private SwipeRefreshLayout swipeRefreshLayout;
	private LoadMoreRecyclerView recyclerView;
	private MyPostsAdapter adapter;
	private WrapperRvAdapter wrapperRvAdapter;
	private RelativeLayout rl_defalut;
	private TextView tv_defalut,tv_title,tv_suspend;
	/**
	 * One-based number of the page most recently requested. Refresh and the filter reset it to 1,
	 * load-more raises it before sending, and a failed or empty load-more lowers it again.
	 */
	private int page=1;
	/**
	 * Sent as "Status". It stays empty until the user picks an option, then holds that option's
	 * id.
	 */
	private String status="";
	private Context context;
	/**
	 * Shared by reference with MyPostsAdapter, so it is only ever cleared and refilled in place.
	 * Assigning a new list would leave the adapter showing the old one. The same list is what
	 * onDestroy caches.
	 */
	private List<MyPostGroupByDate> myPostList=new ArrayList<MyPostGroupByDate>();
	private List<SimpleKeyValueBean> options=new ArrayList<SimpleKeyValueBean>();
	private DismissPopupWindow menuPopupWindow;
	private KeyValueAdapter optionAdapter;
	/**
	 * Size of myPostList before an append, used as the start position for notifyItemRangeInserted.
	 */
	private int preTotalCount=0;
	/**
	 * Set by handleMoreData when incoming posts were folded into the last existing group;
	 * fillWidgets reads it and resets it.
	 */
	private boolean is_merged=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		// context must be assigned first because loadCache passes it on. The cache must also be
		// read before initWidgets, so the adapter is created over a list that already holds the
		// cached groups and shows them before the network replies.
		loadCache();
		setContentView(R.layout.activity_my_posts);
		initWidgets();
		setListeners();
		loadOptions();
		loadData();
	}

	private void loadCache() {
		// Unchecked cast of whatever onDestroy stored; a null result leaves the list empty.
		List<MyPostGroupByDate> list = (List<MyPostGroupByDate>) CacheFileUtils.readSerializable(context, filename);
		if (list != null) {
			myPostList.addAll(list);
		} 
	}


	private void initWidgets() {
		rl_defalut=(RelativeLayout)findViewById(R.id.rl_defalut);
		tv_defalut=(TextView)findViewById(R.id.tv_defalut);
		tv_title=(TextView)findViewById(R.id.title);
		tv_suspend=(TextView)findViewById(R.id.tv_suspend);
		tv_title.setText("我的帖子");

		swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
		recyclerView=(LoadMoreRecyclerView)findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
		adapter = new MyPostsAdapter(context, myPostList);
		// The wrapper is what the RecyclerView sees, so every change notification below goes
		// through wrapperRvAdapter, not adapter.
		wrapperRvAdapter=new WrapperRvAdapter(adapter);
		recyclerView.setAdapter(wrapperRvAdapter);

		menuPopupWindow = new DismissPopupWindow(context, tv_suspend, R.layout.response_comment_layout);
		PopupListView lv = (PopupListView) menuPopupWindow.getContentView().findViewById(R.id.listView);
		// Backed by options, which loadOptions fills once the status list arrives.
		optionAdapter = new KeyValueAdapter(context, options);
		lv.setAdapter(optionAdapter);
	}


	private void setListeners() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Praise and comment clicks delegate to praisePost and commentPost; favorite clicks do
		// nothing on this screen.
		adapter.setListener(new PostActionListener() {
			@Override
			public void onPraiseClick(View view, int position, String postid,String status) {
				praisePost(view,postid,status);
			}

			@Override
			public void onCommentClick(View view, int position, final String postId,String status) {
				commentPost(context,postId);
			}

			@Override
			public void onItemClick(View view, int position,String postId) {
				startActivity(new Intent(context,PostDetailActivity.class).putExtra("postId", postId));
			}

			@Override
			public void onFavoriteClick(View view, int position, String postId, String flag) {
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to 1 makes fillWidgets replace the list instead of appending to it.
				page=1;
				loadData();
			}
		});

		recyclerView.initLoadMore(new LoadMoreRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore2() {
				// Raised before the request so loadData sends the next page; the error handler or
				// an empty result undoes it.
				page++;
				loadData();
			}
		});

		tv_suspend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopWindow();
			}
		});

		optionAdapter.setOnItemClickListener(new KeyValueAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// A new filter restarts at page 1, so the filtered result replaces the old list.
				page=1;
				status=options.get(position).getId();
				tv_suspend.setText(options.get(position).getValue());
				loadData();
				menuPopupWindow.dismiss();
			}
		});
	}

	private void showPopWindow() {
		View parent=(View)tv_suspend.getParent();
		int[] location=new int[2];
		parent.getLocationOnScreen(location);
		// y is the screen bottom of tv_suspend's parent, and the popup opens 2 px below it, 10 px
		// from the end edge. For example, a parent top at 200 with height 96 gives y=296 and a
		// popup top at 298.
		int y=location[1]+parent.getMeasuredHeight();

		if (menuPopupWindow != null) {
			menuPopupWindow.showAtLocation(tv_suspend, Gravity.END|Gravity.TOP, 10, y+2);
		}
	}

	private void loadData() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("Func", "Posts-GetMyPostList");
			obj.put("AccountId", app.getUserId());
			obj.put("Status", status);
			obj.put("PageNum", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject newobj=AppUtils.encryptJson(obj);
		// Captures the page at send time, because a refresh or another load-more may change page
		// before this response arrives.
		final int requestPage=page;

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,ApiUrls.iRecruitApiUrl,newobj,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The requested page decides which indicator to stop: the pull-to-refresh
						// spinner for the first page, the load-more footer otherwise.
						if (requestPage == 1) {
							swipeRefreshLayout.setRefreshing(false);
						}else {
							recyclerView.loadMoreComplete();
						}
						// Drops a response for a page above the current one. For example, if page
						// 3 was requested and a refresh then reset page to 1, 3 > 1 and the stale
						// rows are not appended to the fresh list. The indicator above is still
						// stopped.
						if (requestPage > page) {
							return;
						}

						JSONObject jsonObject= ResponseParser.parseResponse(response).getJson();

						MyPostGroupResult result=parseJsonObj(jsonObject);
						fillWidgets(result);

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (requestPage == 1) {
					swipeRefreshLayout.setRefreshing(false);
				}
				else {
					recyclerView.loadMoreComplete();
					// The page is rolled back only if it is still the one that failed; if a
					// refresh already reset it, it is left alone.
					if (requestPage == page) {
						page--;
					}
				}

				ErrorHandler.handleError(error, context);

			}
		});
		app.addRequest(request, TAG);
	}

	private void loadOptions() {	
		JSONObject obj = new JSONObject();
		try {
			obj.put("Func", "Posts-GetStatusList");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject newobj=AppUtils.encryptJson(obj);

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,ApiUrls.iRecruitApiUrl,newobj,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						JSONObject jsonObject=ResponseParser.parseResponse(response).getJson();
						StatusListResult statusListResult=parse2StatusBean(jsonObject);
						if (statusListResult!=null) {
							if ("1".equals(statusListResult.getIsOK())) {
								if (statusListResult.getList()!=null && !statusListResult.getList().isEmpty()) {
									// Only the label shows the first option; status stays empty,
									// so requests keep the empty status until an option is tapped.
									tv_suspend.setText(statusListResult.getList().get(0).getValue());
									Drawable drawable=context.getResources().getDrawable(R.drawable.ic_arrow_down);
									// setCompoundDrawables draws nothing unless the drawable's
									// bounds are set, so they are set to its intrinsic size.
									drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
									tv_suspend.setCompoundDrawables(null, null, drawable, null);
									tv_suspend.setCompoundDrawablePadding(10);
									tv_suspend.setVisibility(View.VISIBLE);
									// Appended, not replaced; loadOptions is called only from
									// onCreate.
									options.addAll(statusListResult.getList());
									optionAdapter.notifyDataSetChanged();
								}
							}else {
								showToast(statusListResult.getMsg());
							}
						}else {
							showToast(context.getResources().getString(R.string.server_error));
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorHandler.handleError(error, context);
			}
		});
		app.addRequest(request, TAG);	
	}

	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns null for a null input or when any expected key is missing or mistyped
	 * (JSONException). On IsOK "1" it fills the list from Id/StatusDesc pairs; otherwise it fills
	 * Msg.
	 */
	private StatusListResult parse2StatusBean(JSONObject obj) {
		StatusListResult result=null;
		if (obj!=null) {
			result=new StatusListResult();
			try {
				result.setIsOK(obj.getString("IsOK"));
				if (result.getIsOK().equals("1")) {
					List<SimpleKeyValueBean> list=new ArrayList<SimpleKeyValueBean>();
					JSONArray jsonArray=obj.getJSONArray("List");
					for (int i = 0; i < jsonArray.length(); i++) {
						SimpleKeyValueBean bean=new SimpleKeyValueBean();
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						bean.setId(jsonObject.getString("Id"));
						bean.setValue(jsonObject.getString("StatusDesc"));
						list.add(bean);
					}

					result.setList(list);
				}else {
					result.setMsg(obj.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}	
		}
		return result;
	}

	/**
	 * Branches on the page field rather than the page of the request. A null result shows the
	 * server-error toast, and an IsOK other than "1" shows the server's message.
	 */
	private void fillWidgets(MyPostGroupResult result) {
		if (result!=null) {
			if ("1".equals(result.getIsOK())) {
				// The first page refills the shared list in place. When it is empty, the
				// placeholder view is shown with the server message if there is one, else a fixed
				// default text.
				if (page == 1) {
					myPostList.clear();
					myPostList.addAll(result.getPostGroupByDateList());
					wrapperRvAdapter.notifyDataSetChanged();
					if (result==null || result.getPostGroupByDateList()==null || result.getPostGroupByDateList().size()==0) {
                	 	rl_defalut.setVisibility(View.VISIBLE);
                        if (result!=null && result.getMsg()!=null && !"".equals(result.getMsg())) {
							tv_defalut.setText(""+result.getMsg());
						}else {
							tv_defalut.setText("暂无数据");
						}
                     }else {
                    	rl_defalut.setVisibility(View.GONE);
                     }
				} else if (page==1) {
					  if (result.getPostGroupByDateList()!=null) {
						  myPostList.clear();
						  myPostList.addAll(result.getPostGroupByDateList());
						  wrapperRvAdapter.notifyDataSetChanged();
					  }
                      if (result==null || result.getPostGroupByDateList()==null || result.getPostGroupByDateList().size()==0) {
                	 	rl_defalut.setVisibility(View.VISIBLE);
                        if (result!=null && result.getMsg()!=null && !"".equals(result.getMsg())) {
							tv_defalut.setText(""+result.getMsg());
						}else {
							tv_defalut.setText("暂无数据");
						}
                     }else {
                    	rl_defalut.setVisibility(View.GONE);
                     }
	        	}else {	    	
					// For later pages, the old size is recorded before handleMoreData may remove
					// incoming groups that it merged into the last existing group.
					preTotalCount=myPostList.size();
					handleMoreData(result);
					// Merging changed the last existing group, so besides inserting what is left,
					// its position is refreshed. For example, with 5 groups whose last is dated D,
					// a page with groups D and E puts D's posts into the fifth group and appends
					// E: insert 1 item at 5, change item 4.
					if (is_merged) {
						myPostList.addAll(result.getPostGroupByDateList());
						int increaseCount=result.getPostGroupByDateList().size();
						wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, increaseCount);
						wrapperRvAdapter.notifyItemChanged(preTotalCount-1);
						preTotalCount=myPostList.size();
						is_merged=false;
					}
					else if (result.getPostGroupByDateList()!=null && !result.getPostGroupByDateList().isEmpty()) {
                        myPostList.addAll(result.getPostGroupByDateList());
                        int increaseCount=result.getPostGroupByDateList().size();
						wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, increaseCount);
						preTotalCount=myPostList.size();
					}
					else{
						// A page with no groups and nothing merged means the end was reached; page
						// is rolled back and the footer switches to its no-more state.
						page--;
						recyclerView.loadMoreNoMore();
					}
				}
			}else {
				showToast(result.getMsg());
			}
		}else {
			showToast(context.getResources().getString(R.string.server_error));
		}
	}
	/**
	 * Expects myPostList to hold at least one group, since it reads the last one. Each incoming
	 * group with the same PostDate as that group has its posts appended to it and is removed from
	 * the incoming list, so the caller appends only the rest.
	 */
	private void handleMoreData(MyPostGroupResult result) {
		MyPostGroupByDate myPostGroupByDate_old=myPostList.get(myPostList.size()-1);
		String postDate_old=myPostGroupByDate_old.getPostDate();
		if (result != null && result.getPostGroupByDateList() != null && !result.getPostGroupByDateList().isEmpty()) {
			for (Iterator<MyPostGroupByDate> iterator = result.getPostGroupByDateList().iterator(); iterator.hasNext(); ) {
				MyPostGroupByDate myPostGroupByDate_new = iterator.next();
				if (postDate_old.equals(myPostGroupByDate_new.getPostDate())) {
					is_merged = true;// 有相同时间组的数据
					myPostGroupByDate_old.getPostList().addAll(myPostGroupByDate_new.getPostList());
					// Removing through the iterator keeps the loop valid; removing from the list
					// directly would throw ConcurrentModificationException.
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Returns null for a null input or when any required key is missing at any level. IsOK,
	 * DialogType and Msg are read even on success, so all three must be present.
	 */
	private MyPostGroupResult parseJsonObj(JSONObject jsonObject) {
		MyPostGroupResult result=null;
		if (jsonObject!=null) {
			result=new MyPostGroupResult();
			try {
				result.setIsOK(jsonObject.getString("IsOK"));
				result.setDialogType(jsonObject.getString("DialogType"));
				result.setMsg(jsonObject.getString("Msg"));
				if ("1".equals(result.getIsOK())) {	
					JSONArray postGroupByDateArray=jsonObject.getJSONArray("List");
					List<MyPostGroupByDate> list=new ArrayList<MyPostGroupByDate>();
					for (int i = 0; i < postGroupByDateArray.length(); i++) {					
						JSONObject postGroupByDateObj=postGroupByDateArray.getJSONObject(i);
						MyPostGroupByDate mBean=new MyPostGroupByDate();
						mBean.setDayName(postGroupByDateObj.getString("DayName"));
						mBean.setMonthName(postGroupByDateObj.getString("MonthName"));
						mBean.setPostDate(postGroupByDateObj.getString("PostDate"));
						JSONArray postDetailBeanArray=postGroupByDateObj.getJSONArray("List");

						List<PostDetailBean> dataList=new ArrayList<PostDetailBean>();
						for (int j = 0; j < postDetailBeanArray.length(); j++) {
							PostDetailBean bean=new PostDetailBean();
							JSONObject detailBeanObj=postDetailBeanArray.getJSONObject(j);
							bean.setPostId(detailBeanObj.getString("MainId"));
							bean.setPostTitle(detailBeanObj.getString("Subject"));
							bean.setPostContent(detailBeanObj.getString("Content"));
							bean.setCommentCounts(detailBeanObj.getString("CommentTimes"));
							bean.setPraiseCounts(detailBeanObj.getString("PraiseTimes"));
							bean.setRefuseReason(detailBeanObj.getString("RefuseDesc"));
							bean.setState(detailBeanObj.getString("Status"));
							bean.setPraisesFlag(detailBeanObj.getString("PraiseFlag"));

							List<String> contentPics=new ArrayList<String>();
							// PicUrl is a comma-separated list. "a.jpg,b.jpg" gives two entries, a
							// value with no comma gives one, and an empty value gives an empty
							// list.
							String pics=detailBeanObj.getString("PicUrl");
							if (!TextUtils.isEmpty(pics)) {
								if (pics.contains(",")) {
									contentPics.addAll(Arrays.asList(pics.split(",")));
								}
								else {
									contentPics.add(pics);
								}
							}
							bean.setContentPics(contentPics);
							dataList.add(bean);
						}	
						mBean.setPostList(dataList);
						list.add(mBean);
					}

					result.setPostGroupByDateList(list);				
				}
				else {
					result.setMsg(jsonObject.getString("Msg"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		// Stores every loaded page under the current filter, which loadCache restores on the next
		// launch. The ArrayList field is Serializable, so the cast holds.
		CacheFileUtils.writeSerializable(context, filename, (Serializable)myPostList);
		super.onDestroy();
	}
}
