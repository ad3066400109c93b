/*
 * Lists the user's courses whose query carries COURSE_STATUS_PENDING, as one tab of
 * AtyMicroMyCourse. loadCourses checks the host's network state, encrypts and URL-encodes the user
 * id and IMEI, and formats the course URL. requestCourses sends that URL with Volley under TAG
 * while a spinner shows, and the response handler branches on the result's isOk code. One list
 * object is kept for the fragment's life: each success clears and refills it, and showCourses
 * creates the adapter once and afterwards only notifies it. The list reloads on creation, on
 * becoming visible and on any activity result, while hiding and stopping cancel pending requests.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.frg.FrgBase;
import com.zentaria.irecruit.microclass.adapter.MyCourseAdapter;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseOfDate;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseResult;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonParser;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;
import com.zentaria.irecruit.view.adapterview.ExtendedListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FrgMyCoursePendingExamination extends FrgBase
{
	private static final String TAG = FrgMyCoursePendingExamination.class.getSimpleName();

	private AtyMicroMyCourse parentActivity;
	private App app;
	private Context context;
	private View rootView;

	private static final String COURSE_STATUS_PENDING = "2";

	private TextView emptyView;
	private ProgressBar loadingBar;
	private ExtendedListView courseList;

	/**
	 * Created on the first successful load and afterwards only cleared and refilled, so the object
	 * given to the adapter at creation is the one that later loads update.
	 */
	private List<MicroClassMyCourseOfDate> courseDates;
	private MyCourseAdapter courseAdapter;

	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		parentActivity = (AtyMicroMyCourse) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.frg_my_course, null);
		app = App.getInstance();
		context = getActivity();
		initViews();
		loadCourses();
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after any returning activity, whatever the request and result codes are.
		loadCourses();
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);

		if (hidden)
		{
			app.cancelRequests((Object) TAG);
		}
		else
		{
			loadCourses();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		app.cancelRequests((Object) TAG);
	}

	private void initViews()
	{
		emptyView = (TextView) rootView.findViewById(R.id.tv_no_info);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);

		courseList = (ExtendedListView) rootView.findViewById(R.id.lv);
		courseList.setEnablePullRefresh(false);
		courseList.setEnableLoadMore(false);
	}

	private void loadCourses()
	{
		if (parentActivity.getNetworkstate())
		{
			try
			{
				// URL-encoding keeps the encrypted id and IMEI from breaking the query string.
				String userId = URLEncoder.encode(AesCrypto.encrypt(app.getUserId()));
				String encodeImei = URLEncoder.encode(AppUtils.getEncryptedImei(context));
				String courseStatus = COURSE_STATUS_PENDING;

				requestCourses(String.format(ApiUrls.gmciUrl, userId, encodeImei, courseStatus));
			}
			catch (Exception e)
			{
				// A failure here is only printed; no request is sent and the views keep their
				// state.
				e.printStackTrace();
			}
		}
		else
		{
			new NetworkErrorDialog(context).show();
		}
	}

	private void requestCourses(final String path)
	{
		// The spinner stands alone until a callback hides it.
		loadingBar.setVisibility(View.VISIBLE);

		emptyView.setVisibility(View.GONE);
		courseList.setVisibility(View.GONE);

		JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, path, null, new Response.Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject response)
			{
				handleCourseResponse(response);
			}

			private void handleCourseResponse(JSONObject response)
			{
				loadingBar.setVisibility(View.GONE);
				MicroClassMyCourseResult myCourseResult = JsonParser.parseMyCourseResult(response);
				// A null parse result shows the server error text; codes other than 0, 1, 2 and 5
				// match no branch and leave every view hidden.
				if (myCourseResult == null)
				{
					emptyView.setText(context.getResources().getString(R.string.server_error));
					emptyView.setVisibility(View.VISIBLE);
				}
				else if ("0".equals(myCourseResult.getIsOk()))
				{
					emptyView.setText(myCourseResult.getMsg());
					emptyView.setVisibility(View.VISIBLE);
				}
				else if ("1".equals(myCourseResult.getIsOk())) // 成功返回
				{
					List<MicroClassMyCourseOfDate> newDates = myCourseResult.getCourseOfDates();
					// Refills in place: with 4 old dates and a response of 2, the list ends with
					// those 2. A null date list from the result leaves it empty, and the list view
					// is still shown.
					if (courseDates == null)
					{
						courseDates = new ArrayList<MicroClassMyCourseOfDate>();
					}
					courseDates.clear();
					if (newDates != null)
					{
						courseDates.addAll(newDates);
					}
					courseList.setVisibility(View.VISIBLE);
					showCourses();
				}
				else if ("2".equals(myCourseResult.getIsOk()))
				{
					emptyView.setText("暂无相关信息");
					emptyView.setVisibility(View.VISIBLE);
				}
				else if ("5".equals(myCourseResult.getIsOk())) // 退出
				{
					// For code 5, the server message appears in a dialog whose confirm finishes
					// all activities; cancel does nothing.
					ExitDialog exitDialog = new ExitDialog(context, myCourseResult.getMsg());
					exitDialog.setCallback(new ExitDialog.ExitCallback()
					{

						@Override
						public void onConfirm()
						{
							app.finishAllActivities();
						}

						@Override
						public void onCancel()
						{

						}
					});
					exitDialog.show();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// On a network error the spinner hides and ErrorHandler reports it; the empty view
				// is not shown.
				loadingBar.setVisibility(View.GONE);
				ErrorHandler.handleError(error, context);
			}
		});

		app.addRequest(request, TAG);
	}

	private void showCourses()
	{
		// The first success creates the adapter on courseDates; later successes only notify it,
		// which depends on the field still holding that same object.
		if (courseAdapter == null)
		{
			courseAdapter = new MyCourseAdapter(context, courseDates);
			courseList.setAdapter(courseAdapter);
		}
		else
		{
			courseAdapter.notifyDataSetChanged();
		}
	}
}
