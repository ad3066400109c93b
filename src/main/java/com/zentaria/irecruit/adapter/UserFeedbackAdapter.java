/*
 * Binds each user feedback record into a row and lets the user rate the official reply. convert
 * fills the images and text, and it shows a nested list holding the record's single official
 * response unless the status marks it as unanswered. It also wires a rating button that opens
 * FeedbackEvaluateDialog. Both dialog outcomes go through submitFeedbackReply, which posts an
 * encrypted request with Volley and, on success, calls the registered OnRefreshListener and
 * redraws the nested list. setRespOptions should run before any rating button is clicked, since
 * each dialog is built from those options at click time.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyUserFeedbackRecords;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;
import com.zentaria.irecruit.bean.UserFeedBackResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.view.NestFullListView;
import com.zentaria.irecruit.view.FeedbackEvaluateDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedbackAdapter extends
		ItemTemplate<UserFeedBackResult.UserFeedBack> {
	private Context context;
	private OnRefreshListener refreshListener;
	/**
	 * Reason choices handed to each rating dialog; null until setRespOptions is called.
	 */
	private List<SimpleKeyValueBean> responseOptions;

	public void setRespOptions(List<SimpleKeyValueBean> options) {
		this.responseOptions = options;
	}

	public UserFeedbackAdapter(Context context, int layoutResId,
			List<UserFeedBackResult.UserFeedBack> datas) {
		super(layoutResId, datas);
		this.context = context;
	}

	@Override
	public void convert(int pos, final UserFeedBackResult.UserFeedBack info,
			ViewHolder holder) {
		final NestFullListView responseLv = (NestFullListView) holder.findView(R.id.responseLv);
		ImageView iconView = (ImageView) holder.findView(R.id.feedbackIcon);
		ImageView emojiView = (ImageView) holder.findView(R.id.feedEmoji);
		ImageView headView = (ImageView) holder.findView(R.id.userHead);
		// Each image view is tagged with its row position, and the same position goes to
		// AppUtils.loadImageInto along with the zwtb placeholder.
		iconView.setTag(pos);
		emojiView.setTag(pos);
		headView.setTag(pos);

		AppUtils.loadImageInto(pos, iconView, R.drawable.zwtb, info.getIcon_path());
		AppUtils.loadImageInto(pos, emojiView, R.drawable.zwtb, info.getEmoji());
		AppUtils.loadImageInto(pos, headView, R.drawable.zwtb,
				info.getUser_head_path());

		holder.setText2(R.id.feedBackType, info.getFeedback_type());
		holder.setText2(R.id.feedBackStatus, info.getResponse_status());
		holder.setText2(R.id.feedBackContent, info.getFeedback_content());
		holder.setText2(R.id.tv_publish_dt, info.getFeedback_dt());
		final List<UserFeedBackResult.OfficialResponse> responses = new ArrayList<UserFeedBackResult.OfficialResponse>();
		responses.add(info.getOfficialResponse());
		if (responses != null && responses.size() > 0) {
			// A status equal to 未回复 hides the reply list; any other status shows it together with
			// the rating button.
			if ("未回复".equals(info.getResponse_status())) {
				responseLv.setVisibility(View.GONE);
			} else {
				responseLv.setVisibility(View.VISIBLE);
				ItemTemplate<UserFeedBackResult.OfficialResponse> template = new ItemTemplate<UserFeedBackResult.OfficialResponse>(
						R.layout.feedback_response_item, responses) {
					@Override
					public void convert(
							int p,
							UserFeedBackResult.OfficialResponse response,
							ViewHolder holder) {
						ImageView izHead = (ImageView) holder
								.findView(R.id.official_head);
						izHead.setTag(p);
						AppUtils.loadImageInto(p, izHead, R.drawable.zwtb,
								response.getReplyIcon());
						holder.setText2(R.id.responseContent,
								response.getResponseContent());
						holder.setText2(R.id.tv_response_dt,
								response.getResponseTime());
					}
				};

				responseLv.setAdapter(template);

				final Button evaluate = (Button) holder
						.findView(R.id.btn_evaluate);
				// The button is hidden once the status is 已评价. Its listener is still set on every
				// bind because recycled rows would otherwise keep the previous record's listener.
				if ("已评价".equals(info.getResponse_status())) {
					evaluate.setVisibility(View.GONE);
				} else {
					evaluate.setVisibility(View.VISIBLE);
				}
				evaluate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final FeedbackEvaluateDialog dialog = new FeedbackEvaluateDialog(
								context, responseOptions);
						dialog.setEvaluateListener(new FeedbackEvaluateDialog.OnEvaluateActionListener() {

							@Override
							public void onPositiveSelected() {
								// Accepting the reply sends status 1 with an empty reason; the
								// negative choice sends nothing.
								submitFeedbackReply(1, info.getId(), "", dialog,
										responseLv);
							}

							@Override
							public void onNegativeSelected() {

							}
						});

						dialog.setReasonListener(new FeedbackEvaluateDialog.OnReasonSelectListener() {

							@Override
							public void onReasonSelected(String reason) {
								// Choosing a reason sends status 0 together with that reason text.
								submitFeedbackReply(0, info.getId(), reason,
										dialog, responseLv);
							}
						});

						dialog.show();
					}
				});

			}
		} else {
			responseLv.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the rating for one feedback record. The dialog and nested list are passed in so the
	 * callbacks can close and redraw them.
	 */
	private void submitFeedbackReply(int state, String replyId,
			String replyReason, final FeedbackEvaluateDialog dialog,
			final NestFullListView listView) {
		JSONObject param = new JSONObject();
		try {
			param.put("Func", "Message-SubmitResp");
			param.put("Id", replyId);
			param.put("Status", state);
			param.put("Detl", replyReason);
			// The plain fields are replaced by the result of AppUtils.encryptJson. If a put
			// throws, the exception is only printed and the request still goes out with whatever
			// param holds.
			param = AppUtils.encryptJson(param);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				ApiUrls.apiV103Url, param,

				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleResponse(response);
					}

					public void handleResponse(JSONObject response3) {
						// The dialog closes on every response, before parsing, so it is gone
						// whether the rating succeeds or fails.
						dialog.dismiss();
						JSONObject res = null;
						try {
							res = ResponseParser3.fromJson(response3)
									.getResponse();

							// An IsOK of "1" means accepted: the owner reloads, the nested list
							// redraws and a success toast shows. Otherwise the server's Msg is
							// shown, or a default retry message when Msg is empty.
							if ("1".equals(res.getString("IsOK"))) {
								if (refreshListener != null) {
									refreshListener.onRefresh();
								}

								listView.updateUI();

								Toast.makeText(context, "评价成功", Toast.LENGTH_SHORT)
										.show();
							} else {
								String msg = res.getString("Msg");
								if (TextUtils.isEmpty(msg)) {
									msg = "评价失败，请稍后重试！";
								}
								Toast.makeText(context, msg, Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							dialog.dismiss();
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// Volley errors also close the dialog, then ErrorHandler reports them in
						// the adapter's context.
						ErrorHandler.showError(error, context);
					}
				});
		// The request is queued with the feedback records screen's class name as its tag.
		App.getInstance().addRequest(request,
				AtyUserFeedbackRecords.class.getSimpleName());
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/** Told after a rating is accepted, so the screen can reload the records. */
	public interface OnRefreshListener {
		public void onRefresh();
	}
}
