/*
 * Shows one post with its comment list, and lets the user comment, reply to a comment, delete a
 * comment, and toggle favorite, praise and top state. onCreate binds the views, wires the
 * listeners and a layout listener, then loadData sends the post-detail and comment-list requests.
 * Their Volley responses fill the header through assignmentWidgets and the list through
 * fillTheCommentsList, in whichever order they return. Every request is a JSON object with a Func
 * name, passed through AppUtils.encryptJson and posted to the same ApiUrls endpoint under TAG. The
 * fields result, topFlag, floorId, toAccountId, isHost and showKeyBoard carry state between the
 * listeners and the response callbacks.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.BaseItemBinder;
import com.zentaria.irecruit.adapter.ViewHolder;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.livingcircle.adapter.PostCommentAdapter;
import com.zentaria.irecruit.livingcircle.base.LivingBaseActivity;
import com.zentaria.irecruit.livingcircle.bean.PostCommentBean;
import com.zentaria.irecruit.livingcircle.bean.PostCommentListBean;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.livingcircle.bean.PostHomeResult;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.KeyboardUtils2;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.view.CircleNetworkImageView;
import com.zentaria.irecruit.view.NestFullListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailActivity extends LivingBaseActivity {
	private static final String TAG = PostDetailActivity.class.getSimpleName();

	private TextView post_title, post_content, post_author_nick, post_date;;
	private CircleNetworkImageView post_author_head;
	private NestFullListView post_images;
	private TextView tv_favorite, tv_praise, tv_top, tv_all_comments, tv_author_comments;
	private NestFullListView nest_lv;
	private EditText et_input_response;
	private Button btn_response;
	private TextView tv_no_data;
	private LinearLayout ll_favorite, ll_praise, ll_top;
	private ImageView iv_favorite, iv_praise, iv_top;
	private View line_below_all, line_below_author;
	
	private LinearLayout ll_container;
	/**
	 * isHost picks the comment tab: "0" for all comments, "1" for the author's only. floorId and
	 * toAccountId start as "0" and empty and are sent with every comment. The reply menu sets
	 * them, and sending a comment resets them.
	 */
	private String postId, isHost = "0", floorId = "0";
	/**
	 * Local copy of the post's top state, "0" or "1", set from the detail response. It is null
	 * until then, so the top button does nothing before the detail arrives.
	 */
	private String topFlag;
	private String toAccountId = "";
	private Context context;
	private PostCommentAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is cleared and refilled in place and never
	 * reassigned, so the adapter keeps seeing the same list object.
	 */
	private List<PostCommentBean> commentBeanList = new ArrayList<PostCommentBean>();
	/**
	 * Last parsed detail response. The favorite, praise and comment handlers read its first post
	 * and flip its flags, and they do nothing useful while it is null.
	 */
	private PostHomeResult result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_posts_detail);
		
		initWidgets();
		setListeners();
		// Registered before loading so that showKeyBoard tracks the soft keyboard from the first
		// layout pass; onReply, onBackPressed and onStop all read that flag.
		ll_container.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		
		loadData();
	}
	
	private void initWidgets() {
		context = this;
		post_title = (TextView) findViewById(R.id.post_title);
		post_content = (TextView) findViewById(R.id.post_content);
		post_author_head = (CircleNetworkImageView) findViewById(R.id.post_author_head);
		post_author_nick = (TextView) findViewById(R.id.post_author_nick);
		post_date = (TextView) findViewById(R.id.post_date);
		post_images = (NestFullListView) findViewById(R.id.post_images);
		
		ll_favorite = (LinearLayout) findViewById(R.id.ll_favorite);
		ll_praise = (LinearLayout) findViewById(R.id.ll_praise);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		iv_favorite = (ImageView) findViewById(R.id.iv_favorite);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		iv_top = (ImageView) findViewById(R.id.iv_top);
		
		tv_favorite = (TextView) findViewById(R.id.favorite_state);
		tv_praise = (TextView) findViewById(R.id.praise_count);
		tv_top = (TextView) findViewById(R.id.tv_top);
		tv_all_comments = (TextView) findViewById(R.id.tv_all_comments);
		tv_author_comments = (TextView) findViewById(R.id.tv_author_comments);
		
		nest_lv = (NestFullListView) findViewById(R.id.nest_lv);
		et_input_response = (EditText) findViewById(R.id.et_input_response);
		btn_response = (Button) findViewById(R.id.btn_response);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		
		line_below_all = findViewById(R.id.line_below_all);
		line_below_author = findViewById(R.id.line_below_author);
		
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		
		((TextView)findViewById(R.id.title)).setText("帖子详情");
		
		// The adapter is given commentBeanList itself, so later changes to that list only need
		// nest_lv.updateUI() to show.
		adapter = new PostCommentAdapter(context, R.layout.wrap_comment_item, commentBeanList);
		nest_lv.setAdapter(adapter);
	}

	private void setListeners() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		adapter.setActionListener(new PostCommentAdapter.PostCommentActionListener() {
			@Override
			public void onViewAll(View v, int position, PostCommentBean postCommentBeans) {
				// Opens the floor's full thread, passing the floor id, the post id, and the
				// comment author's id and nick as the floor host.
				Intent intent = new Intent(context, FloorCommentsActivity.class)
						.putExtra("floorId", postCommentBeans.getFloorId())
						.putExtra("postId", postId)
						.putExtra("floorHostId", postCommentBeans.getPostAuthorId())
						.putExtra("floorHostNick", postCommentBeans.getPostAuthorNick());
				startActivity(intent);
			}

			@Override
			public void onCommentClick(View v, int position,
					PostCommentBean postCommentBeans) {

			}
		});
		
		adapter.setMenuListener(new PostCommentAdapter.CommentMenuListener() {
			@Override
			public void onReply(View view, int position) {
				// Reply mode: the hint names the target, and the target's account and floor are
				// stored for the next comment(). They stay set until a comment is sent.
				et_input_response.setHint("回复 " + commentBeanList.get(position).getPostAuthorNick() + ": ");
				
				toAccountId = commentBeanList.get(position).getPostAuthorId();
				floorId = commentBeanList.get(position).getFloorId();
				
				// Opens the keyboard only when the layout listener has not already seen it open.
				if (!showKeyBoard)
					KeyboardUtils2.showKeyboard(context, et_input_response);
			}
			@Override
			public void onDelete(View view, int position) {
				deleteResponse(position);
			}
		});
		
		ll_favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The local flag is flipped first and the new value is passed on with the view, so
				// a second tap sends the opposite value. A flag other than "0" or "1" makes the
				// tap do nothing.
				if (result != null && result.getPostList() != null && !result.getPostList().isEmpty()) {
					if ("0".equals(result.getPostList().get(0).getFavoriteFlag())) {
						result.getPostList().get(0).setFavoriteFlag("1");
						favoritePost(ll_favorite, postId, "1");
					} else if ("1".equals(result.getPostList().get(0).getFavoriteFlag())) {
						result.getPostList().get(0).setFavoriteFlag("0");
						favoritePost(ll_favorite, postId, "0");
					}
				}
			}
		});
		
		ll_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flip-then-send pattern as the favorite button, applied to the praise flag.
				if (result != null && result.getPostList() != null && !result.getPostList().isEmpty()) {
					if ("0".equals(result.getPostList().get(0).getPraisesFlag())) {
						result.getPostList().get(0).setPraisesFlag("1");
						praisePost(ll_praise, postId, "1");
					} else if ("1".equals(result.getPostList().get(0).getPraisesFlag())) {
						result.getPostList().get(0).setPraisesFlag("0");
						praisePost(ll_praise, postId, "0");
					}
				}
			}
		});
		
		ll_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads topFlag instead of the post bean; while it is still null, neither branch
				// matches.
				if (result != null && result.getPostList() != null) {
					if ("0".equals(topFlag)) {
						topFlag = "1";
						// topFlag is flipped before the request is sent, and toppingPost flips it
						// back if the server refuses.
						toppingPost(postId, topFlag);
					} else if ("1".equals(topFlag)) {
						topFlag = "0";
						toppingPost(postId, topFlag);
					}
				}
			}
		});
		
		btn_response.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment();
			}
		});
		
		
		tv_all_comments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the tab that is already shown returns early, so no duplicate request is
				// sent.
				if ("0".equals(isHost)) {
					return;
				}
				
				isHost = "0";
				
				tv_all_comments.setTextColor(getResources().getColor(R.color.theme_black));
				tv_author_comments.setTextColor(getResources().getColor(R.color.support_word_color));
				
				line_below_all.setVisibility(View.VISIBLE);
				line_below_author.setVisibility(View.INVISIBLE);
				
				// Reloads page 1 with the new isHost value; the list is replaced when the response
				// comes back.
				loadPostComments();
			}
		});
		
		tv_author_comments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(isHost)) {
					return;
				}
				isHost = "1";
				
				tv_all_comments.setTextColor(getResources().getColor(R.color.support_word_color));
				tv_author_comments.setTextColor(getResources().getColor(R.color.theme_black));
				
				line_below_all.setVisibility(View.INVISIBLE);
				line_below_author.setVisibility(View.VISIBLE);
				
				loadPostComments();
			}
		});
		
		et_input_response.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This only restyles the button and sets whether it is clickable.
				// setOnClickListener already made the button clickable before any text was typed,
				// so comment() still checks for empty text.
				if (s.length() > 0) {
					btn_response.setTextColor(getResources().getColor(R.color.theme_black));
					btn_response.setClickable(true);
				} else {
					btn_response.setTextColor(getResources().getColor(R.color.gray02));
					btn_response.setClickable(false);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private void deleteResponse(final int position) {
		// The bean is captured now and removed with remove(Object) in the callback rather than by
		// index, so positions that shift while the request is pending do not pick a different row.
		final PostCommentBean bean = commentBeanList.get(position);
		JSONObject object = new JSONObject();
		try {
			object.put("Func", "Posts-DeleteComment");
			object.put("AccountId", app.getUserId());
			object.put("CommentId", bean.getCommentId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject body = AppUtils.encryptJson(object);

		JsonObjectRequest request = new JsonObjectRequest(
				Method.POST, ApiUrls.iRecruitApiUrl,
				body, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						CommonResult item = ResponseParser.parseResponse(response).toCommonResultRaw();
						if (item != null) {
							if ("1".equals(item.getIsOk())) {
								// The item chosen when the delete was made is removed locally,
								// with no reload. If the server says no, nothing is shown.
								commentBeanList.remove(bean);
								nest_lv.updateUI();
							}
						} else {
							// A null parse result is treated as a server error.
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
	
	
	private void toppingPost(final String postId, final String topFlag) {
		JSONObject object = new JSONObject();
		try {
			object.put("Func", "Posts-SubmitTopPost");
			object.put("AccountId", app.getUserId());
			object.put("MainId", postId);
			object.put("TopFlag", topFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject body = AppUtils.encryptJson(object);

		JsonObjectRequest request = new JsonObjectRequest(
				Method.POST, ApiUrls.iRecruitApiUrl,
				body, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						CommonResult item = ResponseParser.parseResponse(response).toCommonResultRaw();
						if (item != null) {
							if ("1".equals(item.getIsOk())) {
								if ("1".equals(topFlag)) {
									tv_top.setText("已置顶");
								} else {
									tv_top.setText("置顶");
								}
							} else {
								// The parameter shadows the field, so the field is reached through
								// PostDetailActivity.this. A refusal undoes the click handler's
								// flip: if "1" was sent, the field goes back to "0", and the
								// reverse.
								PostDetailActivity.this.topFlag = "1".equals(topFlag) ? "0" : "1";
								showToast(item.getMsg());
							}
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
	

	private void comment() {
		if (result != null && result.getPostList() != null && !result.getPostList().isEmpty()) {
			// A comment is allowed only when the post's state is the empty string. Any other
			// state, including null, shows the review toast and returns.
			if (!"".equals(result.getPostList().get(0).getState())) {
				showToast("该帖子还在审核中,暂时不能评论");
				return;
			}
			String content = et_input_response.getText().toString();
			if (TextUtils.isEmpty(content)) {
				showToast("回复内容不能为空哦~");
				return;
			}

				// The body takes floorId and toAccountId as they are now: the values set by
				// onReply, or "0" and empty for a plain comment.
				JSONObject object = new JSONObject();
				try {
					object.put("Func", "Posts-SubmitComment");
					object.put("AccountId", app.getUserId());
					object.put("MainId", postId);
					object.put("FloorId", floorId);

					object.put("ToAccountId", toAccountId);

					object.put("Content", content);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONObject body = AppUtils.encryptJson(object);

				JsonObjectRequest request = new JsonObjectRequest(
						Method.POST, ApiUrls.iRecruitApiUrl,
						body, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								hideProgressDialog();
								CommonResult item = ResponseParser.parseResponse(response).toCommonResultRaw();
								if (item != null) {
									if ("1".equals(item.getIsOk())) {
										showToast("回复成功");
										loadPostComments();
									} else {
										showToast(item.getMsg());
									}
								} else {
									showToast(context.getResources().getString(R.string.server_error));
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								hideProgressDialog();
								ErrorHandler.handleError(error, context);
							}
						});
				app.addRequest(request, TAG);
				// The dialog is shown after the request is queued, and both callbacks hide it.
				showProgressDialog();
				et_input_response.setText("");
				// Reply state is reset as soon as the request is queued, not on success, because
				// the body already holds the old values. A failed send therefore leaves the next
				// comment as a plain one.
				floorId = "0";
				toAccountId = "";
				KeyboardUtils2.hideKeyboard(context, et_input_response);
		} else {
			showToast("未获取到该帖子的详情,请重试");
		}
	}
	
	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	private void loadData() {
		// postId comes from the launching Intent and is sent by every request; getStringExtra
		// gives null if the extra is absent.
		postId = getIntent().getStringExtra("postId");
		// Both requests are queued at once. Each fills its own widgets, so their responses may
		// arrive in either order.
		loadPostDetail();
		loadPostComments();
	}

	private void loadPostDetail() {
		JSONObject object = new JSONObject();
		try {
			object.put("Func", "Posts-GetPostDetail");
			object.put("AccountId", app.getUserId());
			object.put("MainId", postId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject body = AppUtils.encryptJson(object);

		JsonObjectRequest request = new JsonObjectRequest(
				Method.POST, ApiUrls.iRecruitApiUrl,
				body, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Hides the dialog shown at the end of loadPostDetail; the comment-list
						// request never shows or hides it.
						hideProgressDialog();
						// Kept in the field so that click handlers can read and flip the post's
						// flags later. If parsing gives null, assignmentWidgets leaves the header
						// as it was.
						result = ResponseParser.parseResponse(response).toPostHomeResult();
						assignmentWidgets(result);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideProgressDialog();
						ErrorHandler.handleError(error, context);
					}
				});
		app.addRequest(request, TAG);
		showProgressDialog();
	}

	private void loadPostComments() {
		JSONObject object = new JSONObject();
		try {
			object.put("Func", "Posts-GetCommentList");
			object.put("AccountId", app.getUserId());
			object.put("MainId", postId);
			object.put("IsHost", isHost);
			// Only page 1 is requested, so the list holds just the first page of comments.
			object.put("PageNum", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject body = AppUtils.encryptJson(object);

		JsonObjectRequest request = new JsonObjectRequest(
				Method.POST, ApiUrls.iRecruitApiUrl,
				body, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						PostCommentListBean result = ResponseParser.parseResponse(response).toPostComments();
						fillTheCommentsList(result);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, context);
					}
				});
		app.addRequest(request, TAG);
	}

	private void fillTheCommentsList(PostCommentListBean result) {
		if (result != null) {
			// The list is filled only when the parsed bean's getPostId() is "1". Otherwise its
			// getPostTitle() text is shown in tv_no_data, and a null bean shows the server error
			// text there.
			if ("1".equals(result.getPostId())) {
				// An empty comment list clears the list and shows the no-data text. A non-empty
				// result replaces the list and hides that text.
				if (result.getComments() == null || result.getComments().isEmpty()) {
					commentBeanList.clear();
					nest_lv.updateUI();
					tv_no_data.setVisibility(View.VISIBLE);
				} else {
					tv_no_data.setVisibility(View.GONE);
					commentBeanList.clear();
					commentBeanList.addAll(result.getComments());
					nest_lv.updateUI();
				}
			} else {
				tv_no_data.setText(result.getPostTitle());
				tv_no_data.setVisibility(View.VISIBLE);
			}
		} else {
			tv_no_data.setText(context.getResources().getString(R.string.server_error));
			tv_no_data.setVisibility(View.VISIBLE);
		}
	}

	private void assignmentWidgets(final PostHomeResult result) {
		// The header changes only when isOK is "1" and the post list is non-empty, and then only
		// from the first post.
		if (result != null && result.getIsOK().equals("1")) {
			if (result.getPostList() != null && !result.getPostList().isEmpty()) {
				PostDetailBean item = result.getPostList().get(0);
				if (item != null) {
					//标题，如果没有，就隐藏
					if (TextUtils.isEmpty(item.getPostTitle())) {
						post_title.setVisibility(View.GONE);
					} else {
						post_title.setVisibility(View.VISIBLE);
					}
					post_title.setText(item.getPostTitle());
					
					post_content.setText(item.getPostContent());
					post_author_nick.setText(item.getPostNick());
					post_date.setText(item.getCreateDate());
					
					if (item.getContentPics() != null && !item.getContentPics().isEmpty()) {
						post_images.setAdapter(new BaseItemBinder<String>(R.layout.nestlv_post_images, item.getContentPics()) {
							@Override
							public void bindView(final int position, final String item, ViewHolder holder) {
								final ImageView view = (ImageView)holder.findView(R.id.imageView);
								// Deferred with post so that getWidth() is read after layout
								// rather than during binding, when it can still be 0.
								view.post(new Runnable() {
									@Override
									public void run() {
										int width = view.getWidth();// 获取宽度
										view.setTag(position);
										AppUtils.loadImageRounded(position, view, width, R.drawable.image_default, item);
									}
								});
							}
						});
						post_images.setVisibility(View.VISIBLE);
					} else {
						post_images.setVisibility(View.GONE);
					}
					
					// Only admins see the top button. topFlag is reset from the server each time
					// the detail loads, and the label follows it.
					if (item.getIsAdmin().equals("1")) {
						ll_top.setVisibility(View.VISIBLE);
					} else {
						ll_top.setVisibility(View.GONE);
					}
					
					topFlag = item.getIsTop();
					if (topFlag.equals("1")) {
						tv_top.setText("已置顶");
					} else {
						tv_top.setText("置顶");
					}
					
					if (item.getFavoriteFlag().equals("1")) {
						tv_favorite.setText("已收藏");
						tv_favorite.setTextColor(context.getResources().getColor(R.color.pressed_yellow));
						iv_favorite.setImageResource(R.mipmap.favorite_pressed);
					} else {
						tv_favorite.setText("收藏");
						tv_favorite.setTextColor(context.getResources().getColor(R.color.defaultTextColor));
						iv_favorite.setImageResource(R.mipmap.favorite_default);
					}
					
					// The praise count text comes straight from the bean; the praise flag only
					// picks the icon.
					tv_praise.setText(item.getPraiseCounts());
					if (item.getPraisesFlag().equals("1")) {
						iv_praise.setImageResource(R.mipmap.praise_pressed);
					} else {
						iv_praise.setImageResource(R.mipmap.praise_default);
					}
					
					post_author_head.setDefaultImageResId(R.drawable.zwtb);
					post_author_head.setErrorImageResId(R.drawable.a000063);
					post_author_head.setImageUrl(item.getHeadUrl(),
							App.getInstance().getImageLoader());
				}
			}
		}
		
		//如果是从评论页面进入的,就滚到评论列表
		if (getIntent().getBooleanExtra("fromComment", false)) {
			// Runs even when the detail failed to parse. The 400 ms delay gives the header and
			// list time to lay out; smoothScrollBy then moves by nest_lv's top plus its padding,
			// relative to the current scroll position.
			final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
			scrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.smoothScrollBy(0, nest_lv.getTop() + nest_lv.getPaddingTop());
				}
			}, 400);
		}
		
	}

	@Override
	public void onBackPressed() {
		// Hides the keyboard only when the layout listener saw it open; super.onBackPressed() then
		// runs as usual.
		if (showKeyBoard)
			KeyboardUtils2.hideKeyboard(context, et_input_response);

		super.onBackPressed();
	}
	@Override
	protected void onStop() {
		// Same check as onBackPressed, so the keyboard does not stay up after the activity stops.
		if (showKeyBoard)
			KeyboardUtils2.hideKeyboard(context, et_input_response);
		super.onStop();
	}

	/**
	 * Set and cleared only by globalLayoutListener. The value is inferred from window sizes, not
	 * reported by the keyboard itself.
	 */
	private boolean showKeyBoard = false;
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			ll_container.getWindowVisibleDisplayFrame(r);

			int statusBarHeight = getStatusBarHeight(context);

			int screenHeight = ll_container.getRootView().getHeight();
			// Height hidden from the window. Example: root 1920, visible frame from 72 to 1000,
			// status bar 72, gives a heightDiff of 992 and 920 after the status bar, so
			// showKeyBoard turns true. A frame from 72 to 1920 gives 72 and 0 after the status
			// bar, so it turns false.
			int heightDiff = screenHeight - (r.bottom - r.top);

			// Both checks are strict, so a value of exactly 150 leaves either state unchanged.
			if (showKeyBoard) {
				if (heightDiff - statusBarHeight < 150)
					showKeyBoard = false;
			} else {
				if (heightDiff - statusBarHeight > 150) {
					showKeyBoard = true;
				}

			}
		}
	};

	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;

		try {
			// Reads the status_bar_height dimension id from com.android.internal.R$dimen by
			// reflection and resolves it to pixels. Any exception is printed and 0 is returned,
			// and the keyboard check then uses the raw height difference.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return statusBarHeight;
	}
}
