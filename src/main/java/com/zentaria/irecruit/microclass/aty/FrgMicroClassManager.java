/*
 * Shows a two-item attendance menu whose items both open AtyMicroClassSign, told apart only by the
 * title string passed under EXTRA_TITLE. Both items are wired to this fragment's onClick when the
 * view is created.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.frg.FrgBase;

public class FrgMicroClassManager extends FrgBase{
    /**
     * These are the values sent for the title extra: the sign-in item sends SIGN_TITLE and the
     * statistics item sends STATISTIC_TITLE.
     */
    public static final String SIGN_TITLE = "签到/签退";
    public static final String STATISTIC_TITLE = "出勤统计";
    public static final String EXTRA_TITLE = "TITLE";
    private View contentView;
    private Context context;
    private RelativeLayout signInButton, statisticButton;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.aty_micro_class_manager, container,
				false);
		context = getActivity();
		initViews();
		return  contentView;
	}
	private void initViews() {
		signInButton = (RelativeLayout) contentView.findViewById(R.id.micro_manager_sign_in);
		statisticButton = (RelativeLayout) contentView.findViewById(R.id.micro_manager_statistic);
		signInButton.setOnClickListener(this);
		statisticButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both branches launch the same activity with startActivity and differ only in the title
		// extra; any other view id is ignored.
		switch (v.getId()) {
		case R.id.micro_manager_sign_in:
			Intent signIntent = new Intent(context, AtyMicroClassSign.class);
			signIntent.putExtra(EXTRA_TITLE, SIGN_TITLE);
	        startActivity(signIntent);
			break;
		case R.id.micro_manager_statistic:
			Intent staIntent = new Intent(context, AtyMicroClassSign.class);
			staIntent.putExtra(EXTRA_TITLE, STATISTIC_TITLE);
	        startActivity(staIntent);
			break;
		default:
			break;
		}
	}
	

}
