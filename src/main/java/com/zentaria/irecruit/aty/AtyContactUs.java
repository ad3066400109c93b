/*
 * Shows a contact screen with three swipeable pages, each paired with a menu button. onCreate
 * reads a GridViewItemInfo from the starting Intent, then initView binds the views and initData
 * builds the buttons and fragments in matching order. The same fragment list feeds both the pager
 * adapter and the menu layout, so position i means the same page in each. The back button hides
 * any open soft keyboard before leaving.
 */
package com.zentaria.irecruit.aty;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.frg.FrgContactCompanyCooperation;
import com.zentaria.irecruit.frg.FrgContactSchoolCooperation;
import com.zentaria.irecruit.frg.FrgWebView;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.MenuLinearLayout;
import com.zentaria.irecruit.view.MenuRadioItem;

import java.util.ArrayList;
import java.util.List;

public class AtyContactUs extends AtyBase implements OnClickListener{
	private static final String TAG = "AtyContactUs";
	private Button btn_back;

	private TextView title;
	private GridViewItemInfo ginfo;
	private ViewPager viewpager;
	private MenuLinearLayout ly_menu_btn;


	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_contact_us);

		// Must run before initData, which reads this object's web address for the first page;
		// without an itemInfo extra it is null there.
		ginfo = (GridViewItemInfo)getIntent().getSerializableExtra("itemInfo");
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button)findViewById(R.id.btn_back);
		title = (TextView)findViewById(R.id.title);
		ly_menu_btn = (MenuLinearLayout)findViewById(R.id.ly_menu_btn);
		viewpager = (ViewPager)findViewById(R.id.viewpager);

		title.setText("联系我们");
		btn_back.setOnClickListener(this);

	}

	private List<Fragment> list = new ArrayList<Fragment>();
	private void initData() {
		MenuRadioItem menuItem;
		// Each pass adds one button and one fragment, keeping both aligned by index: 0 is the web
		// page, 1 the company cooperation fragment, 2 the school cooperation fragment.
		for(int i = 0;i < 3;i++){
			menuItem = new MenuRadioItem(this);
			if(i==0){
				menuItem.setIconTitle("厂区信息");
				FrgWebView frgWebView = FrgWebView.newInstance();
				frgWebView.setUrl(ginfo.getWebURL());
				list.add(frgWebView);
			} else if(i==1){
				menuItem.setIconTitle("公司合作");
				list.add(new FrgContactCompanyCooperation());
			} else if(i==2){
				menuItem.setIconTitle("校企合作");
				list.add(new FrgContactSchoolCooperation());
			}
			// Each button gets a third of the first value from AppUtils.getScreenSize, so a value
			// of 1080 gives 360 pixels per button.
			menuItem.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.getScreenSize(this).get(0).intValue()/3,LinearLayout.LayoutParams.WRAP_CONTENT));
			ly_menu_btn.addView(menuItem);
		}

		viewpager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),list));
		// The menu gets the pager and the same list the adapter uses, then initShow(0) is called
		// for index 0.
		ly_menu_btn.setViewPager(viewpager, list);
		ly_menu_btn.initShow(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			//隐藏软键盘
			View focus = getCurrentFocus();
			// getCurrentFocus returns null when no view has focus, so the keyboard is hidden only
			// when there is a focused view whose window token can be passed.
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
            onBackPressed();
            break;
		}
		
	}


	/**
	 * Serves pages straight from the list it was given; only the two-argument constructor sets
	 * that list, and getItem and getCount both read it.
	 */
	protected class FragmentListAdapter extends FragmentPagerAdapter {
		List<Fragment> fragments;
		public FragmentListAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public FragmentListAdapter(FragmentManager fm,List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}
		
		
		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	
}
