/*
 * Lists the trainee's unanswered questions and submits the answers typed into each row.
 * onCreateView binds the adapter to unAnsweredList and registers this fragment as its
 * AnswerSubmitListener. It then loads the list with the same "Cadet-GetMsgAnswer" request the
 * answered tab uses, keeping the unanswered part. A submit sends "Cadet-UpdateMsgAnswer" with the
 * message id and text; on success it reloads the list and sets the host activity's sendAnswer
 * flag, so the answered tab fetches again when next shown. All requests share requestTag and are
 * cancelled in onDestroyView.
 */
package com.zentaria.irecruit.frg;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.QuestionUnAnswerAdapter;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyTraineeAnswerQuestion;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.QuestionUnAnswerBean;
import com.zentaria.irecruit.bean.TraineeQuestionResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgTraineeQuestionUnAnswer extends Fragment implements QuestionUnAnswerAdapter.AnswerSubmitListener{
	private static FrgTraineeQuestionUnAnswer instance;
	private View rootView;
	private App app;
	private ListView listView;
	private QuestionUnAnswerAdapter adapter;
	/**
	 * The adapter holds this same list object, and loads refill it in place.
	 */
	private List<QuestionUnAnswerBean> unAnsweredList = new ArrayList<QuestionUnAnswerBean>();

	private static final String requestTag = FrgTraineeQuestionUnAnswer.class
			.getSimpleName();

	/**
	 * These are the Func values for submitting an answer and for fetching the question lists.
	 */
	private static final String updateFunc = "Cadet-UpdateMsgAnswer";
	private static final String getFunc = "Cadet-GetMsgAnswer";

	public static FrgTraineeQuestionUnAnswer getInstance(Bundle bundle) {
		return new FrgTraineeQuestionUnAnswer();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		app = App.getInstance();
		rootView = inflater.inflate(R.layout.frg_question_unanswer, null);
		initListView();
		loadUnAnsweredList();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Cancels pending requests queued under requestTag before the view is torn down, so their
		// callbacks do not run against a destroyed view and adapter.
		app.cancelRequests(requestTag);
		super.onDestroyView();
	}

	private void initListView() {
		listView = (ListView) rootView.findViewById(R.id.question_answer_lv);
		adapter = new QuestionUnAnswerAdapter(getActivity(), unAnsweredList);
		// Submit actions from the rows come back through onAnswerSubmitted.
		adapter.setAnswerListener(this);
		listView.setAdapter(adapter);
		listView.setVisibility(View.GONE);
	}

	private void loadUnAnsweredList() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("Func", getFunc);
			obj.put("UserNo", App.getInstance().getUserCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject requestObj = AppUtils.encryptJson(obj);
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, requestObj,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						TraineeQuestionResult result = ResponseParser
								.parseResponse(response)
								.toTraineeQuestionResult();
						if (result != null) {// 服务器返回
							// An IsOk of "1" refills and shows the list, and "0" shows the server
							// message as a toast; any other value, or a null result, changes
							// nothing.
							if (result.getIsOk().equals("1")) {// 数据获取成功
								unAnsweredList.clear();
								unAnsweredList.addAll(result.getUnAnswerBeans());
								adapter.notifyDataSetChanged();
								listView.setVisibility(View.VISIBLE);
							} else if (result.getIsOk().equals("0")) {// 数据获取失败
								ToastUtils.showToast(getActivity(),
										result.getMsg());
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, getActivity());
					}
				});

		app.addRequest(jsonRequest, requestTag);
	}

	@Override
	public void onAnswerSubmitted(String msgID, String answer) {
		// TextUtils.isEmpty is true for both null and "", so either one shows the toast in the
		// else branch and sends nothing; text made only of spaces still passes.
		if (!TextUtils.isEmpty(answer)) {
			final ProgressDialog progressDialog = new ProgressDialog(
					getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog
					.setMessage(getString(R.string.submitting_recommend_info));
			// Both the success listener and the error listener dismiss this dialog, so every
			// finished request closes it.
			progressDialog.show();
			JSONObject obj = new JSONObject();
			try {
				obj.put("Func", updateFunc);
				obj.put("UserNo", App.getInstance().getUserCode());
				obj.put("MsgId", msgID);
				obj.put("AnswerDesc", answer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject requestObj = AppUtils.encryptJson(obj);
			JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
					ApiUrls.iRecruitApiUrl, requestObj,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							progressDialog.dismiss();
							CommonResult result = ResponseParser.parseResponse(
									response).toCommonResultRaw();
							if (result != null) {
								if (TextUtils.equals(result.getIsOk(), "1")) {
									showDialog("恭喜您，提交成功",
											SweetAlertDialog.SUCCESS_TYPE);
									// The reload runs asynchronously, so the notifyDataSetChanged
									// below runs before the new rows arrive; the actual refresh
									// happens in loadUnAnsweredList's own callback. The sendAnswer
									// flag set next makes FrgTraineeQuestionAnswered fetch again
									// when its tab becomes visible.
									loadUnAnsweredList();
									adapter.notifyDataSetChanged();
									((AtyTraineeAnswerQuestion) getActivity())
											.setSendAnswer(true);
								} else {
									// A failure that arrives without a message gets a default
									// text, so the error dialog is never blank.
									if (TextUtils.isEmpty(result.getMsg()))
										result.setMsg("提交失败,请稍后重试");
									showDialog(result.getMsg(),
											SweetAlertDialog.ERROR_TYPE);
								}
							} else {
								// A null parse result is reported to the user as a busy server.
								ToastUtils.showToast(
										getActivity(),
										getActivity().getResources().getString(
												R.string.server_busy));
							}
						}

						// Builds a SweetAlertDialog of the given type, SUCCESS_TYPE or ERROR_TYPE,
						// with a fixed title and the given text as content.
						private void showDialog(String text, int type) {
							SweetAlertDialog dialog = new SweetAlertDialog(
									getActivity(), type);
							dialog.setTitleText("温馨提示");
							dialog.setContentText(text);
							dialog.show();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							progressDialog.dismiss();
							ErrorHandler.handleError(error, getActivity());
						}
					});
			app.addRequest(jsonRequest, requestTag);
		}else{
			ToastUtils.showToast(getActivity(), "回复内容不能为空");
		}

	}
}
