/*
 * Lists the user's courses whose query carries COURSE_STATUS_TO_START, as one tab of
 * AtyMicroMyCourse, through a MyCourseQrAdapter. loadCourses builds the encrypted, URL-encoded
 * query, and requestCourses sends it with Volley under TAG. The handler logs the raw JSON, parses
 * it and branches on the isOk code, keeping one list that is cleared and refilled and an adapter
 * that is created once. Loading happens on creation, when the fragment is shown again, and after
 * any activity result. Hiding cancels nothing here; onStop cancels the adapter's own requests if
 * an adapter exists, then the fragment's tagged ones.
 */
package com.zentaria.irecruit.microclass.aty;

import android.annotation.SuppressLint;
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
import com.zentaria.irecruit.microclass.adapter.MyCourseQrAdapter;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseOfDate;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseResult;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonParser;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;
import com.zentaria.irecruit.view.adapterview.ExtendedListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FrgMyCourseToStart extends FrgBase
{
	private static final String TAG = FrgMyCourseToStart.class.getSimpleName();

	private AtyMicroMyCourse parentActivity;
	private App app;
	private Context context;
	private View rootView;

	/**
	 * Third value formatted into the course URL.
	 */
	private static final String COURSE_STATUS_TO_START = "0";

	private TextView emptyView;
	private ProgressBar loadingBar;
	private ExtendedListView courseList;

	private List<MicroClassMyCourseOfDate> courseDates;
	private MyCourseQrAdapter courseAdapter;

	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		parentActivity = (AtyMicroMyCourse) activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent; the lint warning for that is suppressed on this method.
		rootView = inflater.inflate(R.layout.frg_my_course, null);
		app = App.getInstance();
		context = getActivity();
		initViews();
		loadCourses();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);

		// Only becoming visible matters here; hiding leaves pending requests running.
		if (!hidden)
		{
			loadCourses();
		}
	}

	/**
	 * 取消所有請求任務
	 */
	@Override
	public void onStop()
	{
		super.onStop();

		// No adapter exists until the first successful load, so there may be nothing to cancel on
		// it.
		if (courseAdapter != null)
		{
			courseAdapter.cancelRequests();
		}

		app.cancelRequests((Object) TAG);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from a started activity reloads the list, whatever the codes are.
		loadCourses();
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
				// The user id is encrypted and both values are URL-encoded to fit the query
				// string; any failure is caught and printed, and no request is sent.
				String userId = URLEncoder.encode(AesCrypto.encrypt(app.getUserId()));
				String encodeImei = URLEncoder.encode(AppUtils.getEncryptedImei(context));
				String courseStatus = COURSE_STATUS_TO_START;
				requestCourses(String.format(ApiUrls.gmciUrl, userId, encodeImei, courseStatus));
			}
			catch (Exception e)
			{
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
		// The spinner is shown alone while the request is in flight.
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

			private void handleCourseResponse(JSONObject result)
			{
				loadingBar.setVisibility(View.GONE);
				// Writes the raw response to the debug log before parsing.
				LogUtils2.logDebug(TAG, result.toString());
				if (result != null)
				{
					MicroClassMyCourseResult myCourseResult = JsonParser.parseMyCourseResult(result);
					if (myCourseResult != null)
					{
						// Codes 0 and 2 both show the server's message; a code outside 0, 1, 2 and
						// 5 matches nothing and leaves the list and empty view hidden.
						if ("0".equals(myCourseResult.getIsOk()))
						{
							emptyView.setText(myCourseResult.getMsg());
							emptyView.setVisibility(View.VISIBLE);
						}
						else if ("1".equals(myCourseResult.getIsOk())) // 成功返回
						{
							// The first success creates the list and later ones empty it, so with
							// 3 old dates and 5 new ones the list holds exactly the 5, in the same
							// object that showCourses uses.
							if (courseDates == null)
							{
								courseDates = new ArrayList<MicroClassMyCourseOfDate>();
							}
							else
							{
								courseDates.clear();
							}

							courseDates.addAll(myCourseResult.getCourseOfDates());
							courseList.setVisibility(View.VISIBLE);
							showCourses();
						}
						else if ("2".equals(myCourseResult.getIsOk()))
						{
							emptyView.setText(myCourseResult.getMsg());
							emptyView.setVisibility(View.VISIBLE);
						}
						else if ("5".equals(myCourseResult.getIsOk())) // 退出
						{
							// The dialog's confirm finishes all activities; cancel leaves this
							// screen as it is.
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
					else
					{
						// An unparseable response shows the server error text.
						emptyView.setText(context.getResources().getString(R.string.server_error));
						emptyView.setVisibility(View.VISIBLE);
					}

				}
			}// end handleResponse here:
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				loadingBar.setVisibility(View.GONE);
				ErrorHandler.handleError(error, context);

				// Besides the ErrorHandler report, a network error also shows the server error
				// text, so the screen is not left blank.
				emptyView.setText(context.getResources().getString(R.string.server_error));
				emptyView.setVisibility(View.VISIBLE);
			}
		});

		app.addRequest(request, TAG);
	}

	private void showCourses()
	{
		if (courseAdapter == null)
		{
			// Created on the first success with courseDates; later loads only notify it of the
			// refilled list.
			courseAdapter = new MyCourseQrAdapter(context, courseDates);
			courseList.setAdapter(courseAdapter);
		}
		else
		{
			courseAdapter.notifyDataSetChanged();
		}
	}
}
