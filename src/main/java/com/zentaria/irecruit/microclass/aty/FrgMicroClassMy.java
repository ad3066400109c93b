/*
 * Builds the personal page of the micro-class section. It shows a header image, the user's account
 * and name, a round head photo, and six rows that each open another activity. onCreateView
 * inflates the layout, then initViews binds the views and makes the fragment the click listener of
 * every row, then loadUserInfo fills the text and queues a Volley image request tagged with TAG.
 * onClick maps the tapped row's id to its activity class, and onStop cancels whatever is still
 * queued under TAG.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.frg.FrgBase;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.BitmapUtils;

public class FrgMicroClassMy extends FrgBase
{
	private Context context;
	private View view;
	private App app;

	/**
	 * Shared request tag: loadHeadImage queues under it and onStop cancels by it, so both must use
	 * this same value.
	 */
	private static final String TAG = FrgMicroClassMy.class.getSimpleName();

	private ImageView backgroundImage;
	private ImageView headIcon;
	private TextView accountView;
	private TextView nameView;
	private RelativeLayout planLayout, creditLayout, courseLayout, vacateLayout, attendanceLayout, challengeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.frg_micro_class_my, container, false);
		context = getActivity();
		app = App.getInstance();
		// initViews must run before loadUserInfo, which writes into the views it looks up.
		initViews();
		loadUserInfo();
		return view;
	}

	private void initViews()
	{
		backgroundImage = (ImageView) view.findViewById(R.id.micro_my_img);
		// Full width, a quarter of the screen height
		FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				app.getIntegerList().get(1).intValue() / 4);
		// Uses integer division on the second entry of the app's integer list: a stored value of
		// 1920 gives a height of 480 pixels, and any remainder is dropped.
		backgroundImage.setLayoutParams(backParams);

		headIcon = (ImageView) view.findViewById(R.id.micro_my_icon_head);

		accountView = (TextView) view.findViewById(R.id.my_tx_account);
		nameView = (TextView) view.findViewById(R.id.my_tx_name);

		planLayout = (RelativeLayout) view.findViewById(R.id.micro_my_rlout_plan);
		creditLayout = (RelativeLayout) view.findViewById(R.id.micro_my_rlout_credit);
		courseLayout = (RelativeLayout) view.findViewById(R.id.micro_my_rlout_course);
		vacateLayout = (RelativeLayout) view.findViewById(R.id.micro_my_rlout_vacate);
		attendanceLayout = (RelativeLayout) view.findViewById(R.id.rl_my_attendance);
		challengeLayout = (RelativeLayout) view.findViewById(R.id.micro_my_rlout_challenge);

		// Each row sends its click to onClick below, which chooses the activity by the row's view
		// id.
		planLayout.setOnClickListener(this);
		creditLayout.setOnClickListener(this);
		courseLayout.setOnClickListener(this);
		vacateLayout.setOnClickListener(this);
		attendanceLayout.setOnClickListener(this);
		challengeLayout.setOnClickListener(this);
	}

	private void loadUserInfo()
	{
		String id = App.getInstance().getUserId();
		String name = App.getInstance().getUserName();

		accountView.setText(id);
		nameView.setText(name);
		try
		{
			// The photo address is formatted from the stored user type and the plain user id; any
			// exception here is printed, and the account and name stay set.
			String url = String.format(ApiUrls.userPhotoUrl, AppPreferences.getUserType(context), app.getUserId());
			loadHeadImage(url);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void loadHeadImage(final String path)
	{
		// A maximum width and height of 0 ask Volley to decode the image at full size, as
		// ARGB_8888.
		ImageRequest request = new ImageRequest(path, new Response.Listener<Bitmap>()
		{
			@Override
			public void onResponse(Bitmap bitmap)
			{
				showHeadImage(bitmap);
			}

			private void showHeadImage(Bitmap bitmap)
			{
				Bitmap backBitmap = BitmapUtils.toRoundBitmap(bitmap);
				BitmapDrawable bkDrawable = new BitmapDrawable(getResources(), backBitmap);
				if (bitmap != null)
				{
					// The rounded copy becomes a fully transparent background and is also set as
					// the image, so only the round picture shows over the square view.
					headIcon.setBackgroundDrawable(bkDrawable);
					headIcon.getBackground().setAlpha(0); // 设置背景透明度
					headIcon.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
				}
			}
		}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Any load failure falls back to the bundled profile icon.
				headIcon.setImageResource(R.drawable.icon_profile);
			}
		});

		app.addRequest(request, TAG);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		Intent i = new Intent();
		switch (v.getId())
		{
			case R.id.micro_my_rlout_plan:
				i.setClass(getActivity(), AtyMicroMyPlan.class);
				break;
			case R.id.micro_my_rlout_credit:
				i.setClass(getActivity(), AtyMicroMyCredit.class);
				break;
			case R.id.micro_my_rlout_course:
				i.setClass(getActivity(), AtyMicroMyCourse.class);
				break;
			case R.id.micro_my_rlout_vacate:
				i.setClass(getActivity(), AtyMicroMyVacate.class);
				break;
			case R.id.rl_my_attendance:
				i.setClass(getActivity(), AtyMicroMyAttendance.class);
				break;
			case R.id.micro_my_rlout_challenge:
				i.setClass(getActivity(), AtyMicroMyChallenge.class);
				break;
		}
		startActivity(i);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		app.cancelRequests((Object) TAG);
	}
}
