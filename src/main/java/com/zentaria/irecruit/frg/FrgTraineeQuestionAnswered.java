/*
 * Shows the trainee's answered questions in a list that stays hidden until the first successful
 * load. onCreateView inflates the layout, binds the adapter to answeredList, then posts a
 * "Cadet-GetMsgAnswer" request. The response refills answeredList in place, so the adapter sees
 * the change. When the tab becomes visible, the list is fetched again only if the host
 * AtyTraineeAnswerQuestion reports that an answer was sent; FrgTraineeQuestionUnAnswer sets that
 * flag after a successful submit.
 */
package com.zentaria.irecruit.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.QuestionAnsweredAdapter;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyTraineeAnswerQuestion;
import com.zentaria.irecruit.bean.QuestionAnsweredBean;
import com.zentaria.irecruit.bean.TraineeQuestionResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgTraineeQuestionAnswered extends Fragment {
	private View rootView;
	private static final String requestTag = FrgTraineeQuestionAnswered.class
			.getSimpleName();
	private static FrgTraineeQuestionAnswered instance;
	private ListView listView;
	private QuestionAnsweredAdapter adapter;
	private App app;

	/**
	 * The adapter holds this same list object, and loads clear and refill it rather than replacing
	 * it.
	 */
	private List<QuestionAnsweredBean> answeredList = new ArrayList<QuestionAnsweredBean>();

	public static FrgTraineeQuestionAnswered getInstance(Bundle bundle) {
		return new FrgTraineeQuestionAnswered();
	}

	/**
	 * Call before onCreateView: initListView gives the current reference to the adapter, so a list
	 * set later is refilled by loads but not shown.
	 */
	public void setAnsweredList(List<QuestionAnsweredBean> answeredList) {
		this.answeredList = answeredList;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		app = App.getInstance();
		rootView = inflater.inflate(R.layout.frg_question_answered, null);
		initListView();
		loadAnsweredList();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("aa", "onStart------------------");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("aa", "onResume------------------");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i("aa", "setUserVisibleHint------------------" + isVisibleToUser);
		if (isVisibleToUser) {// 当切换到已回复页面时，如果之前回复过问题，重新加载已回复列表
			if (((AtyTraineeAnswerQuestion) getActivity()).isSendAnswer()) {
				loadAnsweredList();
			}
		}
	}

	private void initListView() {
		listView = (ListView) rootView.findViewById(R.id.question_answer_lv);
		adapter = new QuestionAnsweredAdapter(getActivity(), answeredList);
		listView.setAdapter(adapter);
		// Stays hidden until a response with IsOk equal to "1" arrives; failures and other IsOk
		// values never make it visible.
		listView.setVisibility(View.GONE);
	}

	private void loadAnsweredList() {
		JSONObject obj = new JSONObject();
		try {
			// This is the same Func the unanswered tab uses; this tab keeps only the answered part
			// of the parsed result.
			obj.put("Func", "Cadet-GetMsgAnswer");
			obj.put("UserNo", App.getInstance().getUserCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The plain JSON goes through AppUtils.encryptJson, and that result becomes the POST body.
		JSONObject requestObj = AppUtils.encryptJson(obj);
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, requestObj,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						TraineeQuestionResult result = ResponseParser
								.parseResponse(response)
								.toTraineeQuestionResult();
						// A null result or an IsOk other than "1" changes nothing, so the list
						// keeps its previous rows and visibility.
						if (result != null){
							if (result.getIsOk().equals("1")){
								// Clearing and then calling addAll keeps the adapter's list
								// reference, so notifyDataSetChanged redraws the new rows.
								answeredList.clear();
								answeredList.addAll(result.getAnsweredBeans());
								adapter.notifyDataSetChanged();
								listView.setVisibility(View.VISIBLE);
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
}
