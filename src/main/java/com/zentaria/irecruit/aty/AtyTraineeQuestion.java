/*
 * Shows the signed-in user's message board: on creation it posts an encrypted request for the
 * user's messages and fills a list with the result, and the submit control posts new text and then
 * reloads that list on success. Both requests are queued through app.addRequest under TAG, so
 * onBackPressed can cancel pending ones with removeActivityAndCancel. The activity owns the list
 * field and hands that same object to the adapter, so each response clears and refills it in place
 * and then notifies the adapter instead of building a new one. Each row shows the post date and
 * message, and shows the reply date and reply text only when the reply date is non-empty.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.TraineeAdvice;
import com.zentaria.irecruit.bean.TraineeAdviceList;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyTraineeQuestion extends AtyBase implements View.OnClickListener {

	/**
	 * Tag attached to every request this screen queues, so they can be cancelled together when the
	 * screen is left.
	 */
	private static final String TAG = AtyTraineeQuestion.class.getSimpleName();
	private Button btn_back;
	private TextView title;
	private TextView tv_submit_question;
	private EditText et_question;
	private ListView listview_advice;
	/**
	 * Replaced by a new dialog on each request and dismissed in both the success and error
	 * callbacks.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Stays null until the first non-empty response, which is why the empty-result branch checks
	 * it before notifying.
	 */
	private TraineeAdviceAdapter adviceAdapter = null;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
	 * only needs notifyDataSetChanged.
	 */
	private List<TraineeAdviceList> list = new ArrayList<TraineeAdviceList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_trainee_question);
		initView();
		// initView runs first because the load callback uses listview_advice when it attaches the
		// adapter.
		initData();
	}

	private void initView() {
		// 初始化组件
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		tv_submit_question = (TextView) findViewById(R.id.tv_submit_question);
		et_question = (EditText) findViewById(R.id.et_question);
		listview_advice = (ListView) findViewById(R.id.listview_advice);
		// 设置数据
		title.setText("我的留言板");
		tv_submit_question.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	// 初始化数据
	private void initData() {
		progressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("加载数据……");
		progressDialog.show();
		JSONObject requestObject = new JSONObject();
		JSONObject requestJson = new JSONObject();
		try {
			requestObject.put("Func", "Cadet-GetLeaveMessage");
			requestObject.put("UserNo", App.getInstance().getUserId());
			// If a put throws, requestJson is still the empty object built above and is sent as
			// is.
			requestJson = AppUtils.encryptJson(requestObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, ApiUrls.iRecruitApiUrl, requestJson,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						progressDialog.dismiss();
						TraineeAdvice traineeAdvice = ResponseParser
								.parseResponse(response).toTraineeAdvice();
						if (traineeAdvice != null) {
							// IsOk "1" updates the list and "0" shows the server message; any
							// other value leaves the list untouched, with the dialog already
							// dismissed.
							if (traineeAdvice.getIsOk().equals("1")) {
								// Cleared before the size check, so an empty result also removes
								// rows shown by an earlier load.
								list.clear();
								if (traineeAdvice.getList() != null && traineeAdvice.getList().size()>0) {
									list.addAll(traineeAdvice.getList());
									// The first non-empty load binds a new adapter to the list;
									// later loads only notify the existing one.
									if (adviceAdapter == null) {
										adviceAdapter = new TraineeAdviceAdapter(
												AtyTraineeQuestion.this, list);
										listview_advice
												.setAdapter(adviceAdapter);
									} else {
										adviceAdapter.notifyDataSetChanged();
									}
								} else {
									// Notifying makes the cleared rows disappear; with no adapter
									// yet, nothing was shown to clear.
									if (adviceAdapter != null) {
										adviceAdapter.notifyDataSetChanged();
									}
									ToastUtils.showToast(AtyTraineeQuestion.this,
											"暂无数据");
								}
							} else if (traineeAdvice.getIsOk().equals("0")) {
								ToastUtils.showToast(AtyTraineeQuestion.this,
										traineeAdvice.getMsg());
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ErrorHandler.handleError(error, AtyTraineeQuestion.this);
					}
				});
		// Queued under TAG so onBackPressed can cancel it.
		app.addRequest(jsonObjectRequest, TAG);
	}

	/**
	 * Posts the trimmed text with Func Cadet-InsertLeaveMessage; on IsOk "1" it clears the input,
	 * shows the server message and calls initData to reload the board, otherwise it shows the
	 * message and keeps the text for another try.
	 */
	private void submitQuestion(String question) {
		progressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("加载数据……");
		progressDialog.show();
		JSONObject requestObject = new JSONObject();
		JSONObject requestJson = new JSONObject();
		try {
			requestObject.put("Func", "Cadet-InsertLeaveMessage");
			requestObject.put("UserNo", App.getInstance().getUserId());
			requestObject.put("MassageContent", question);
			requestJson = AppUtils.encryptJson(requestObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, ApiUrls.iRecruitApiUrl, requestJson,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						progressDialog.dismiss();
						CommonResult simpleResult = ResponseParser
								.parseResponse(response).toCommonResultRaw();
						if (simpleResult != null) {
							if (simpleResult.getIsOk().equals("1")) {
								// The input is emptied only on success, so a rejected post keeps
								// what the user typed.
								et_question.setText("");
								ToastUtils.showToast(AtyTraineeQuestion.this,
										simpleResult.getMsg());
								// Reloads the board so the new message appears; initData opens its
								// own dialog, since this one is already dismissed.
								initData();
							} else {
								ToastUtils.showToast(AtyTraineeQuestion.this,
										simpleResult.getMsg());
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ErrorHandler.handleError(error, AtyTraineeQuestion.this);
					}
				});
		app.addRequest(jsonObjectRequest, TAG);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super, removing this activity from the app's tracking and cancelling requests
		// queued under TAG.
		app.removeActivityAndCancel(this, TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_submit_question:
			// Trimming makes whitespace-only input count as empty and keeps surrounding spaces out
			// of the request.
			String question = et_question.getText().toString().trim();
			if (TextUtils.isEmpty(question)) {
				ToastUtils.showToast(AtyTraineeQuestion.this, "请填写发表内容!");
			} else {
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(INPUT_METHOD_SERVICE);
				// Hides the keyboard before the loading dialog appears.
				imm.hideSoftInputFromWindow(et_question.getWindowToken(), 0);
				submitQuestion(question);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps the caller's list directly rather than a copy, so changes made to that list show up
	 * after notifyDataSetChanged.
	 */
	protected class TraineeAdviceAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<TraineeAdviceList> items;

		public TraineeAdviceAdapter(Context context,
				List<TraineeAdviceList> items) {
			super();
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 一个item对应的数值模型
			TraineeAdviceList traineeAdviceList;
			// 视图
			View view;

			AdviceViewHolder holder = null;
			// 当第一次加载、回收站中无可用视图的时候，我们需要重新构造这个视图
			if (convertView == null) {
				view = inflater.inflate(R.layout.aty_trainee_question_item,
						null);
				holder = new AdviceViewHolder(
						(TextView) view.findViewById(R.id.tv_advice_pubdate),
						(TextView) view
								.findViewById(R.id.tv_advice_leavemessage),
						(TextView) view.findViewById(R.id.tv_advice_answerdate),
						(TextView) view
								.findViewById(R.id.tv_advice_answermassage));
				// 将布局中各项绑定好
				view.setTag(holder);
			} else {
				// 利用现有视图
				view = convertView;
				// The holder was stored as the tag when this view was first inflated, so recycled
				// rows skip the findViewById lookups.
				holder = (AdviceViewHolder) view.getTag();
			}
			traineeAdviceList = items.get(position);
			holder.pubDateView.setText("发表日期 : "
					+ traineeAdviceList.getPubDate());
			holder.leaveMessageView.setText(traineeAdviceList.getLeaveMessage());
			// Both reply views are reset to visible first because a recycled row may still be GONE
			// from an earlier row without a reply.
			holder.answerDateView.setVisibility(View.VISIBLE);
			holder.answerMessageView.setVisibility(View.VISIBLE);
			// For example, an empty answer date hides the date view, while "2" would show the
			// reply-date label followed by 2.
			if(TextUtils.isEmpty(traineeAdviceList.getAnswerDate())){
				holder.answerDateView.setVisibility(View.GONE);
			}else{
				holder.answerDateView.setText("回复日期 : "
						+ traineeAdviceList.getAnswerDate());
			}
			
			// The same reply-date test decides the reply text, so both reply views are shown or
			// hidden together.
			if(TextUtils.isEmpty(traineeAdviceList.getAnswerDate())){
				holder.answerMessageView.setVisibility(View.GONE);
			}else{
				holder.answerMessageView.setText(traineeAdviceList.getAnswerMassage());
			}
			return view;
		}

		// 作为一个内部类
		class AdviceViewHolder {
			TextView pubDateView = null;
			TextView leaveMessageView = null;
			TextView answerDateView = null;
			TextView answerMessageView = null;

			public AdviceViewHolder(TextView pubDateView,
					TextView leaveMessageView, TextView answerDateView,
					TextView answerMessageView) {
				super();
				this.pubDateView = pubDateView;
				this.leaveMessageView = leaveMessageView;
				this.answerDateView = answerDateView;
				this.answerMessageView = answerMessageView;
			}
		}
	}
}
