/*
 * Shows a paged list of comments for the item whose id arrives in the "course_id" intent extra,
 * and lets the user post a new comment. onCreate loads the first page through initData, which
 * builds an encrypted query URL and passes it to loadCommentTask. Each successful page is appended
 * to commentList and advances pageIndex, and tapping the footer hint runs initData again for the
 * next page. canLoadMore lets only one page request run at a time, and showToast silences toasts
 * while the screen is paused. submit checks the text and sends it through submitTask, and both
 * requests are queued under TAG so onBackPressed can cancel them.
 */
package com.zentaria.irecruit.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.BookCommentList;
import com.zentaria.irecruit.bean.BookCommentResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.MyListView;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 图书评论
 */
public class AtyMicroClassCourseComment extends AtyBase implements View.OnClickListener {
	
	private static final String TAG = AtyMicroClassCourseComment.class.getSimpleName();
	private Button btn_back;
	private TextView title;
	private TextView tv_submit;
	private EditText et_comment_detail;
	
	private TextView tv_no_comment;
	private ProgressBar pb_loading;
	private MyListView lv_comment;
	private RelativeLayout footer_content;
	private ProgressBar footer_progressbar;
	private TextView footer_hint_textview;
	
	private CommentAdapter mAdapter;

	private Context context;
	private String bookId = "";
	/**
	 * One-based number of the next page to fetch. It advances only after a page with result code
	 * "1", so a page that fails is asked for again with the same index.
	 */
	private int pageIndex = 1;
	private List<BookCommentList> commentList;
	
	/**
	 * Starts false and turns true only when a page request ends (response, error, no network or
	 * exception), so footer taps before the first load finishes are ignored.
	 */
	private boolean canLoadMore = false; //是否可以加载更多
	/**
	 * Set false in onPause and back to true in onRestart, so responses that arrive while the
	 * screen is hidden produce no toast.
	 */
	private boolean showToast = true; // 是否显示Toast
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_course_comment);
		context = this;
		bookId = getIntent().getStringExtra("course_id");
		app.addActivity(this);
		initView();
		initData();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		showToast = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		showToast = false;
	}

	/** 初始化view */
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		tv_submit = (TextView) findViewById(R.id.tv_collect);
		et_comment_detail = (EditText) findViewById(R.id.et_comment_detail);
		tv_no_comment = (TextView) findViewById(R.id.tv_no_comment);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		lv_comment = (MyListView) findViewById(R.id.lv_comment);
		
		footer_content = (RelativeLayout) findViewById(R.id.xlistview_footer_content);
		footer_progressbar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
		footer_hint_textview = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
		// The footer stays hidden until the first page comes back with code "1".
		footer_content.setVisibility(View.GONE);
		
		title.setText("发表评论");
		tv_submit.setVisibility(View.VISIBLE);
		tv_submit.setText("提交");
		tv_submit.setTextSize(20);
		tv_submit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
		// The hint text is the load-more trigger; onClick runs it only while canLoadMore is true.
		footer_hint_textview.setOnClickListener(this);
	}
	
	/**初始化数据 */
	private void initData() {
		
		try {
			if (getNetworkstate()) {// 有网络 
				
				// Each value is AES-encrypted (the IMEI comes already encrypted) and then
				// URL-encoded so the ciphertext fits in a query string. The order must match the
				// placeholders in ApiUrls.gbcUrl. Because pageIndex is read here, the same path
				// serves the first page and every later page.
				String getCommentsUrl = String.format(ApiUrls.gbcUrl,
						URLEncoder.encode(AesCrypto.encrypt(bookId)), 
						URLEncoder.encode(AesCrypto.encrypt(Integer.toString(pageIndex))),
						URLEncoder.encode(AesCrypto.encrypt(app.getUserId())),
						URLEncoder.encode(AppUtils.getEncryptedImei(context)));
				
				loadCommentTask(getCommentsUrl);
			} else {
				//没网络
				canLoadMore = true;
				new NetworkErrorDialog(context).show();
			}
		} catch (Exception e) {
			canLoadMore = true;
			e.printStackTrace();
		}
	}

	/**
	 * The first call creates the adapter and attaches it; later calls only notify it, because
	 * commentList is changed in place rather than replaced.
	 */
	private void refreshAdapter() {
		if (mAdapter == null) {
			mAdapter = new CommentAdapter();
			lv_comment.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**提交评论 */
	private void submit() {
		//判断评论内容
		if (et_comment_detail.getText().toString().trim().equals("")) {
			shortToast("请输入评论内容");
		} else if (et_comment_detail.getText().toString().trim().length() > 150) {
			shortToast("评论内容不能大于150字");
		} else {
			try {
				Log.d("SAM", "bookid=" + bookId);
				// The URL is built before the network check, so an encryption failure goes to the
				// catch block and is only printed, with no toast.
				String publishCommentUrl = 
						String.format(ApiUrls.pcUrl, 
								URLEncoder.encode(AesCrypto.encrypt(app.getUserId())),
								URLEncoder.encode(AesCrypto.encrypt(bookId)),
								URLEncoder.encode(AesCrypto.encrypt(et_comment_detail.getText()
										.toString().trim())),
								URLEncoder.encode(AppUtils.getEncryptedImei(this)));
				
				if (getNetworkstate()) {// 有网络
					submitTask(publishCommentUrl);
				} else {
					//没网络
					new NetworkErrorDialog(context).show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**加载评论列表*/
	private void loadCommentTask(String url) {
		// Page 1 uses the full-screen spinner and hides the empty-state text; later pages swap the
		// footer hint for the footer spinner.
		if (pageIndex == 1) {
			tv_no_comment.setVisibility(View.GONE);
			pb_loading.setVisibility(View.VISIBLE);
		} else {
			footer_progressbar.setVisibility(View.VISIBLE);
			footer_hint_textview.setVisibility(View.GONE);
		}
		
		// request
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, null,
				new Response.Listener() {

					@Override
					public void onResponse(Object response) {
						handleCommentListResponse((JSONObject) response);
					}

					// 处理评论之列表数据
					public void handleCommentListResponse(JSONObject response) {
						// 解析json数据
						BookCommentResult result = new JsonResultParser2(response).parseBookComments();
						// Hides whichever spinner loadCommentTask showed for this page.
						if (pageIndex == 1) {
							pb_loading.setVisibility(View.GONE);
						} else {
							footer_progressbar.setVisibility(View.GONE);
						}
						// Code "0": on page 1 the server message fills the empty-state text; on
						// later pages the hint comes back and the message is toasted.
						if ("0".equals(result.getIsOk())) {
							if (pageIndex == 1) {
								tv_no_comment.setText(result.getMsg());
								tv_no_comment.setVisibility(View.VISIBLE);
							} else {
								footer_hint_textview.setVisibility(View.VISIBLE);
								shortToast(result.getMsg());
							}
							
						} else if ("1".equals(result.getIsOk())) {
							// Created lazily; addAll appends, so earlier pages stay in the list.
							if (commentList == null) {
								commentList = new ArrayList<BookCommentList>();
							}
							commentList.addAll(result.getList());
							
							if (pageIndex == 1) {
								lv_comment.setVisibility(View.VISIBLE);
								footer_content.setVisibility(View.VISIBLE);
								footer_hint_textview.setText("点击加载更多");
								
							}
							// The only place pageIndex moves forward, so the next footer tap asks
							// for the following page.
							pageIndex++;
							footer_hint_textview.setVisibility(View.VISIBLE);
							
							refreshAdapter();
						} else if ("2".equals(result.getIsOk())) {
							// Code "2": on later pages the footer says everything is loaded and
							// its click listener is removed, so onClick gets no more load-more
							// taps.
							if (pageIndex == 1) {
								tv_no_comment.setVisibility(View.VISIBLE);
								tv_no_comment.setText(result.getMsg());
							} else {
								footer_hint_textview.setVisibility(View.VISIBLE);
								footer_hint_textview.setText("已经加载全部");
								footer_hint_textview.setOnClickListener(null);
							}
							
						} else if ("5".equals(result.getIsOk())) {
							// Code "5": confirming the dialog calls app.exitApp, and cancelling
							// does nothing.
							ExitDialog dialog = new ExitDialog(context, result.getMsg());
							dialog.setCallback(new ExitDialog.ExitCallback() {
								
								@Override
								public void onConfirm() {
									// 退出APP
									app.exitApp();
								}

								@Override
								public void onCancel() {
									
								}
							});
							dialog.show();
						}
						// Runs for every result code, including unknown ones, so the footer
						// becomes usable again.
						canLoadMore = true;
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Hides the spinner for this page and shows the server-error text on page
						// 1, or brings the hint back on later pages.
						ErrorHandler.handle(error, context);
						
						if (pageIndex == 1) {
							pb_loading.setVisibility(View.GONE);
						} else {
							footer_progressbar.setVisibility(View.GONE);
						}
						if (pageIndex == 1) {
							tv_no_comment.setText(getResources().getString(
									R.string.server_error));
							tv_no_comment.setVisibility(View.VISIBLE);
						} else {
							footer_hint_textview.setVisibility(View.VISIBLE);
						}
						canLoadMore = true;
					}
				});
		
		// Tagging with TAG is what lets onBackPressed cancel this request.
		app.addRequest(request, TAG);
	}
	
	/**submit request */
	private void submitTask(String url) {
		
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, null,
				new Response.Listener() {

					@Override
					public void onResponse(Object response) {
						handleSubmitResponse((JSONObject) response);
					}

					// 处理提交评论结果
					public void handleSubmitResponse(JSONObject response) {
						BookCommentResult publishResult = new JsonResultParser2(response).parsePublishCommentResult();
						// A null parse result is reported as a server error.
						if (publishResult != null) {
							// Success clears the input but does not reload or add to the list
							// shown on screen.
							if ("1".equals(publishResult.getIsOk())) {
								et_comment_detail.setText("");
								shortToast(publishResult.getMsg());
							} else if ("5".equals(publishResult.getIsOk())) {
								ExitDialog dialog = new ExitDialog(context, publishResult.getMsg());
								dialog.setCallback(new ExitDialog.ExitCallback() {
									
									@Override
									public void onConfirm() {
										// 退出APP
										app.exitApp();
									}

									@Override
									public void onCancel() {
										
									}
								});
								dialog.show();
							} else {
								// Any other code just toasts the server message.
								shortToast(publishResult.getMsg());
							}
						} else {
							shortToast(getResources().getString(R.string.server_error));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Only the shared handler runs here, because submit shows no spinner that
						// would need resetting.
						ErrorHandler.handle(error, context);
					}
				});
		app.addRequest(request, TAG);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_collect: // 提交
				submit();
				
				// The keyboard is hidden after every tap on submit, whether or not the text passed
				// the checks.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_comment_detail.getWindowToken(), 0);
				break;
			case R.id.btn_back: // back
				onBackPressed();
				break;
			case R.id.xlistview_footer_hint_textview: // 点击加载更多
				if (canLoadMore) {
					// Cleared before initData so a double tap cannot send two requests for the
					// same page.
					canLoadMore = false;
					initData();
				}
				break;

			default:
				break;
		}
		
	}
	
	/**
	 * Every toast on this screen goes through here and is dropped while showToast is false.
	 */
	private void shortToast(String text) {
		if (showToast) {
			ToastUtils.showToast(context, text);
		}
	}
		
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancels any comment or submit requests still queued under TAG.
		app.cancelRequests(TAG);
		finish();
	}
	
	/**
	 * Reads commentList directly. refreshAdapter creates it only after commentList has been
	 * filled, so getCount never sees a null list.
	 */
	class CommentAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public int getCount() {
			return commentList.size();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder holder;
			// Reuses a recycled row and its holder, and inflates a new row only when none is
			// given.
			if (convertView == null) {
				holder = new CommentViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.aty_my_book_comment_item, null);
				holder.userName = (TextView) convertView.findViewById(R.id.tv_my_book_commnet_item_name);
				holder.content = (TextView) convertView.findViewById(R.id.tv_my_book_commnet_item_content);
				holder.publishTime = (TextView) convertView.findViewById(R.id.tv_my_book_commnet_item_time);
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}
			
			holder.userName.setText(commentList.get(position).getUser());
			holder.content.setText(commentList.get(position).getContent());
			holder.publishTime.setText(commentList.get(position).getPublishTime());
			
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// The position itself serves as the row id.
			return position;
		}
		
		class CommentViewHolder {
			public TextView userName;
			public TextView content;
			public TextView publishTime;
		}
	}
}
