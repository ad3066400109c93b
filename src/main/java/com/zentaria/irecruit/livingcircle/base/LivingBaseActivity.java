/*
 * Base activity for the living-circle screens that sends the favorite and praise requests for a
 * post and updates that post's controls when the server accepts the change. Each request builds a
 * JSON body with a Func name, the user id, the post id and a flag. The body is passed through
 * AppUtils.encryptJson and POSTed with Volley, queued through app.addRequest with TAG. On a
 * response whose IsOk is "1", the views found by id inside the given container are updated; any
 * other result and every error leave the screen unchanged. It also opens the post detail screen
 * for commenting and shows or hides a single shared progress dialog.
 */
package com.zentaria.irecruit.livingcircle.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.livingcircle.ui.PostDetailActivity;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class LivingBaseActivity extends AtyBase {

	private static final String TAG = "LivingBaseActivity";

	private Context context;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// showProgressDialog builds its dialog from this field, so it only works once onCreate has
		// run.
		context = this;
	}

	/**
	 * 收藏贴子
	 */
	protected void favoritePost(final View container, final String param1,
			final String flag) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Func", "Posts-SubmitCollect");
			jsonObject.put("AccountId",
					app.getUserId());
			jsonObject.put("MainId",
					param1);
			jsonObject.put("CollectFlag", flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request sends this processed object, not jsonObject itself.
		JSONObject jsonParam = AppUtils.encryptJson(jsonObject);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, jsonParam,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						handleFavoriteResponse(response);

					}

					/**
					 * 获取收藏按钮对象，并设置样式与文字信息
					 */
					public void handleFavoriteResponse(JSONObject response) {
						CommonResult commonResult;
						// A response that cannot be turned into a CommonResult is ignored with no
						// UI change.
						if ((commonResult = ResponseParser
								.parseResponse(response).toCommonResultRaw()) == null) {
							return;
						}
						if ("1".equals(commonResult.getIsOk())) {
							TextView mFavoriteState = (TextView) container
									.findViewById(R.id.favorite_state);
							ImageView mFavoriteBtn = (ImageView) container
									.findViewById(R.id.iv_favorite);
							// flag "1" selects the collected state; any other value restores the
							// default look. flag must not be null, or equals throws.
							if (flag.equals("1")) {
								mFavoriteBtn
										.setImageResource(R.mipmap.favorite_pressed);
								mFavoriteState.setText("已收藏");
								mFavoriteState
										.setTextColor(getResources()
												.getColor(
														R.color.pressed_yellow));
							} else {
								mFavoriteBtn
										.setImageResource(R.mipmap.favorite_default);
								mFavoriteState.setText("收藏");
								mFavoriteState
										.setTextColor(getResources()
												.getColor(
														R.color.defaultTextColor));
							}
						}
					}
				}, new Response.ErrorListener() {
					// Network failures are not reported; the favorite controls keep their previous
					// state.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		// Requests are queued through the app object under this class's TAG.
		app.addRequest(request, TAG);
	}

	/***
	 * 跳转到详情页面进行评论
	 */
	protected void commentPost(Context context, String param1) {

		Intent intent = new Intent();
		// Uses the context passed in, not the field; the detail screen reads postId and the
		// fromComment flag from the extras.
		intent.setClass(context, PostDetailActivity.class);
		intent.putExtra("postId", param1);
		intent.putExtra("fromComment", true);
		startActivity(intent);

	}

	/**
	 * 添加赞
	 * 
	 * @param flag 表示是添加赞还是取消赞
	 */
	protected void praisePost(final View container, final String param1,
			final String flag) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Func", "Posts-SubmitPraise");
			jsonObject.put("AccountId",
					app.getUserId());
			jsonObject.put("MainId",
					param1);
			// Same request shape as favoritePost, with PraiseFlag in place of CollectFlag.
			jsonObject.put("PraiseFlag", flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject jsonParam = AppUtils.encryptJson(jsonObject);

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, jsonParam,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						handlePraiseResponse(response);

					}

					public void handlePraiseResponse(JSONObject response) {
						CommonResult commonResult;
						if ((commonResult = ResponseParser
								.parseResponse(response).toCommonResultRaw()) == null) {
							return;
						}
						if ("1".equals(commonResult.getIsOk())) {

							/**
							 * 设置按钮的样式以及赞的数量
							 */
							TextView mPraiseCount = (TextView) container
									.findViewById(R.id.praise_count);
							ImageView mPraiseBtn = (ImageView) container
									.findViewById(R.id.iv_praise);

							if (flag.equals("1")) {

								mPraiseBtn.setImageResource(R.mipmap.praise_pressed);
								// Empty count text counts as zero; non-numeric text makes parseInt
								// throw.
								mPraiseCount.setText(String.valueOf((TextUtils.isEmpty(mPraiseCount.getText()) ? 0 : Integer
										.parseInt(mPraiseCount.getText()
												.toString())) + 1));
							} else {

								// When un-praising with empty count text, it returns before
								// anything changes, so the pressed icon stays.
								if (TextUtils.isEmpty(mPraiseCount.getText())) {
									return;
								}
								// A count of 0 or below also stops here, so the count never drops
								// below zero; e.g. "3" becomes "2", while "0" stays "0" with the
								// icon unchanged.
								if (Integer.parseInt(mPraiseCount.getText()
										.toString()) <= 0) {
									return;
								}

								mPraiseBtn.setImageResource(R.mipmap.praise_default);
								mPraiseCount.setText(String.valueOf(Integer
										.parseInt(mPraiseCount.getText()
												.toString()) - 1));
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});

		app.addRequest(request, TAG);

	}

	public void showProgressDialog() {
		if (progressDialog == null) {
			// Created once and reused by later calls.
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		}
		// The check keeps repeated calls from calling show() on a dialog that is already showing.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideProgressDialog() {
		// Does nothing before the first showProgressDialog; the dialog object is kept for reuse
		// afterwards.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
