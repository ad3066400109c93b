/*
 * Shows one post awaiting moderation and lets the reviewer approve or reject it. On creation the
 * views are bound, the button handlers are attached and a detail request is sent with the post id
 * from the launching intent; the reply is parsed and its first post is rendered. Approving sends
 * audit result "1" with an empty reason. Rejecting first opens a reason dialog and sends "-1" only
 * with a non-empty reason. A successful audit reply sets RESULT_OK and closes the screen; failures
 * show a toast and keep it open.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.ItemTemplate;
import com.zentaria.irecruit.adapter.ViewHolder;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.livingcircle.bean.PostHomeResult;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.view.CircleNetworkImageView;
import com.zentaria.irecruit.view.NestFullListView;

/*
 *帖子审核
 */
public class PostDetailAuditActivity extends AtyBase {

	/**
	 * Tag passed with every request this screen queues on the app request queue.
	 */
	private static final String TAG = PostDetailAuditActivity.class.getSimpleName();

	private Context context;
	private TextView post_title;
	private TextView post_content;
	private TextView post_date;
	private NestFullListView post_images;
	private CircleNetworkImageView post_author_head;
	private TextView post_author_nick;

	private Button btn_pass;
	private Button btn_refuse;

	/**
	 * Last parsed detail reply, written by the detail response callback and passed to
	 * assignmentWidgets.
	 */
	private PostHomeResult result;

	private ProgressDialog progressDialog;
	/**
	 * Set by loadData during onCreate, so it holds a value before either audit button can be
	 * pressed; both requests send it as MainId.
	 */
	private String postId;

    /**
     * Created on the first reject tap and reused afterwards; a successful audit dismisses it if it
     * is still showing.
     */
    private ReasonInputDialog reasonInputDialog;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_post_detail);
        // initWidgets must run first, because it sets context and finds the buttons that
        // setListeners attaches handlers to.
        initWidgets();
		setListeners();
		loadData();
	}

	private void initWidgets() {
		context=this;
		post_title=(TextView) findViewById(R.id.post_title);
    	post_content=(TextView) findViewById(R.id.post_content);
		post_author_head=(CircleNetworkImageView) findViewById(R.id.post_author_head);
		post_author_nick=(TextView) findViewById(R.id.post_author_nick);
		post_date=(TextView) findViewById(R.id.post_date);
		post_images=(NestFullListView) findViewById(R.id.post_images);
		btn_pass = (Button)findViewById(R.id.btn_pass);
        btn_refuse = (Button)findViewById(R.id.btn_refuse);
	}

	/**
	 * Creates the dialog once and reuses it; the isShowing check stops a repeated call from
	 * showing it twice.
	 */
	private void showProgressDialog() {
		if(progressDialog==null){
			progressDialog =new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
		}
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
	}
	private void hideProgressDialog() {
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}


	private void setListeners(){
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView title= (TextView)findViewById(R.id.title);
		title.setText("帖子审核");

		btn_pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Approval needs no reason, so an empty string is sent as RejectReason.
				auditingPost("1","");
			}
		});

		btn_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                showReasonDialog();
			}
		});
	}

	/**
	 * Builds the Posts-SubmitAuditPost payload, encrypts it and posts it. The result parameter is
	 * the audit code ("1" approve, "-1" reject), not the field of the same name. A JSONException
	 * while building is only printed, and the request is still sent.
	 */
	private void auditingPost(String result,String reason){
		org.json.JSONObject json = new org.json.JSONObject();
		try {
			json.put("Func", "Posts-SubmitAuditPost");
			json.put("AccountId", app.getUserId());
			json.put("MainId", postId);
			json.put("AuditResult", result);
			json.put("RejectReason",reason);
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		org.json.JSONObject params = AppUtils.encryptJson(json);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, params,
				new Response.Listener<org.json.JSONObject>() {
					@Override
					public void onResponse(org.json.JSONObject response) {
                        // Hidden before parsing, so the dialog closes on every reply, including
                        // one that cannot be parsed.
                        hideProgressDialog();
                        CommonResult result = ResponseParser3.fromJson(response).parseCommonResultDirect();
                        if(result !=null){
                            // Only "1" counts as success; any other value shows the server message
                            // and leaves the reason dialog and the screen open for another try.
                            if("1".equals(result.getIsOk())){
                                if(reasonInputDialog!=null && reasonInputDialog.isShowing()){
                                    reasonInputDialog.dismiss();
                                }
                                // RESULT_OK lets the launching screen know that the post was
                                // handled.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                showToast(result.getMsg());
                            }
                        } else {
                            showToast(context.getResources().getString(R.string.server_error));
                        }
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
				ErrorHandler.showError(error, context);
			}
		});
		app.addRequest(request, TAG);
		// Shown after the request is queued; both callbacks hide it.
		showProgressDialog();
	}

    /**
     * The confirm listener is set again on every call, so confirming always routes into
     * auditingPost with a reject code.
     */
    private void showReasonDialog() {
        if(reasonInputDialog==null){
            reasonInputDialog = new ReasonInputDialog(context);
        }

        reasonInputDialog.setOnConfirmListener(new ReasonInputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View view, String reason) {
                // A null or empty reason is refused locally: no request is sent and the dialog
                // stays open.
                if(TextUtils.isEmpty(reason)) {
                    showToast("拒绝原因不能为空");
                } else {
                    auditingPost("-1",reason);
                }
            }
        });
        if(!reasonInputDialog.isShowing()) {
            reasonInputDialog.show();
        }
    }

	private void loadData() {
		// The list screen puts the id into the intent under "postId".
		postId = getIntent().getStringExtra("postId");

		org.json.JSONObject json = new org.json.JSONObject();
		try {
			json.put("Func", "Posts-GetPostDetail");
			json.put("AccountId", app.getUserId());
			json.put("MainId", postId);
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		org.json.JSONObject params = AppUtils.encryptJson(json);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, params,
				new Response.Listener<org.json.JSONObject>() {
					@Override
					public void onResponse(org.json.JSONObject response) {
						result = ResponseParser3.fromJson(response).parsePostHome();
						assignmentWidgets(result);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorHandler.showError(error, context);
			}
		});
		app.addRequest(request, TAG);
	}

	/**
	 * Renders only the first post of the reply. An empty list or an IsOK other than "1" shows the
	 * server message, and a null result shows the generic server error.
	 */
	private void assignmentWidgets(PostHomeResult result) {
		if(result!=null){
			if (result.getIsOK().equals("1")){
				if(result.getPostList() != null && !result.getPostList().isEmpty()){
					PostDetailBean bean = result.getPostList().get(0);
					if (bean!=null) {
						post_title.setText(bean.getPostTitle());
						post_content.setText(bean.getPostContent());
						post_author_nick.setText(bean.getPostNick());
						post_date.setText(bean.getCreateDate());
						if(bean.getContentPics()!=null && !bean.getContentPics().isEmpty()) {
							post_images.setAdapter(new ItemTemplate<String>(R.layout.nestlv_post_images, bean.getContentPics()) {
								@Override
								public void convert(final int position, final String item, ViewHolder holder) {
									final ImageView imageView = (ImageView) holder.findView(R.id.imageView);
									// The width is read inside post() because the row may not be
									// measured yet when convert runs, and reading it directly
									// could give 0.
									imageView.post(new Runnable() {
										@Override
										public void run() {
											int width = imageView.getWidth();
											imageView.setTag(position);
											AppUtils.loadImageRounded(position, imageView,width, R.drawable.image_default, item);
										}
									});
								}
							});
							post_images.setVisibility(View.VISIBLE);
						} else {
							post_images.setVisibility(View.GONE);
						}
						// The default image shows while loading and the error image shows if the
						// URL fails; both are set before setImageUrl so they apply to this load.
						post_author_head.setDefaultImageResId(R.drawable.zwtb);
						post_author_head.setErrorImageResId(R.drawable.a000063);
						post_author_head.setImageUrl(bean.getHeadUrl(), App.getInstance().getImageLoader());
					}
				} else {
					showToast(result.getMsg());
				}
			} else {
				showToast(result.getMsg());
			}
		} else {
			showToast(context.getResources().getString(R.string.server_error));
		}
	}
	private void showToast(String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
}
