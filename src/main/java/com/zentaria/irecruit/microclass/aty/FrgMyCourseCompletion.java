/*
 * Lists the user's courses whose query carries COURSE_STATUS_COMPLETED, as one tab of
 * AtyMicroMyCourse. loadCourses checks the host's network state, encrypts and URL-encodes the user
 * id and IMEI, and formats them into the course URL. requestCourses sends that URL with Volley
 * under TAG while a spinner shows. The response handler parses the JSON and branches on the
 * result's isOk code: it shows a message for a parse failure, 0 or 2, fills the list for 1, and
 * for 5 offers a dialog that ends all activities. Requests are cancelled when the fragment is
 * hidden or stopped, and resent when it is shown again.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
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
import com.zentaria.irecruit.microclass.adapter.AccomplishAdapter;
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
import java.util.List;

import org.json.JSONObject;

public class FrgMyCourseCompletion extends FrgBase
{
	private static final String TAG = FrgMyCourseCompletion.class.getSimpleName();

	/**
	 * Set in onAttach by casting the host, so attaching to any other activity type throws
	 * ClassCastException; loadCourses reads its network state.
	 */
	private AtyMicroMyCourse parentActivity;
	private App app;
	private Context context;
	private View rootView;

	/**
	 * Third value put into the course URL, after the user id and IMEI.
	 */
	private static final String COURSE_STATUS_COMPLETED = "3";

	private TextView emptyView;
	private ProgressBar loadingBar;
	private ExtendedListView courseList;

	private List<MicroClassMyCourseOfDate> courseDates;
	private AccomplishAdapter courseAdapter;

	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		parentActivity = (AtyMicroMyCourse) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with no parent, so layout_ attributes on the layout's root are not applied.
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

		// Hiding drops pending requests and showing sends a fresh one; the first load comes from
		// onCreateView, since this method runs only when visibility changes.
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
		// With pull-to-refresh and load-more off, the list changes only through loadCourses.
		courseList.setEnablePullRefresh(false);
		courseList.setEnableLoadMore(false);
	}

	private void loadCourses()
	{
		// When offline, only the network dialog is shown; no request or spinner starts.
		if (parentActivity.getNetworkstate())
		{
			try
			{
				// Both values are URL-encoded because they go into the query string, where
				// reserved characters would otherwise change its meaning.
				String userId = URLEncoder.encode(AesCrypto.encrypt(app.getUserId()));
				String encodeImei = URLEncoder.encode(AppUtils.getEncryptedImei(context));
				String courseStatus = COURSE_STATUS_COMPLETED;
				requestCourses(String.format(ApiUrls.gmciUrl, userId, encodeImei, courseStatus));
			}
			catch (Exception e)
			{
				// Failures are only printed; if one comes before requestCourses, no request is
				// sent and the screen stays as it was.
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
		// Only the spinner is visible until a callback arrives, and each callback path hides it
		// again.
		loadingBar.setVisibility(View.VISIBLE);

		emptyView.setVisibility(View.GONE);
		courseList.setVisibility(View.GONE);

		JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, path, null, new Response.Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject data)
			{
				handleCourseResponse(data);
			}

			private void handleCourseResponse(JSONObject data)
			{
				loadingBar.setVisibility(View.GONE);
				// Branches on the result's isOk string; a code other than 0, 1, 2 or 5 matches
				// nothing, so after the spinner hides, both the list and the empty view stay
				// hidden.
				MicroClassMyCourseResult courseResult = JsonParser.parseMyCourseResult(data);
				if (courseResult == null)
				{
					emptyView.setText(context.getResources().getString(R.string.server_error));
					emptyView.setVisibility(View.VISIBLE);
				}
				else if ("0".equals(courseResult.getIsOk()))
				{
					emptyView.setText(courseResult.getMsg());
					emptyView.setVisibility(View.VISIBLE);
				}
				else if ("1".equals(courseResult.getIsOk())) // 成功返回
				{
					// For code 1, the result's list replaces the field, and showCourses builds an
					// adapter on it.
					courseDates = courseResult.getCourseOfDates();
					courseList.setVisibility(View.VISIBLE);
					showCourses();
				}
				else if ("2".equals(courseResult.getIsOk()))
				{
					emptyView.setText("暂无相关信息");
					emptyView.setVisibility(View.VISIBLE);
				}
				else if ("5".equals(courseResult.getIsOk())) // 退出
				{
					// For code 5, a dialog shows the server message; confirming finishes all
					// activities, while cancelling leaves this screen with its views hidden.
					ExitDialog exitDialog = new ExitDialog(context, courseResult.getMsg());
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
				loadingBar.setVisibility(View.GONE);
				// ErrorHandler reports the Volley error, and the empty view stays hidden.
				ErrorHandler.handleError(error, context);
			}
		});

		app.addRequest(request, TAG);
	}

	private void showCourses()
	{
		// The adapter is built on the first successful load. Later loads rebuild it on the new list.
		if (courseAdapter == null)
		{
			courseAdapter = new AccomplishAdapter(context, courseDates);
			courseList.setAdapter(courseAdapter);
		}
		else
		{
			courseAdapter = new AccomplishAdapter(context, courseDates);
			courseList.setAdapter(courseAdapter);
		}

	}

}
