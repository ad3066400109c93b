/*
 * Shows a two-tab pager of trainee question fragments, unreplied first and replied second, with a
 * strip of tab buttons above it. onCreate looks up the views, then initData fills the shared
 * fragment list, gives it to a pager adapter and links the button strip to the pager. When getData
 * gets a reply whose IsOk is "1", it stores the result, empties the list, removes the buttons and
 * runs initData again, so the tabs are rebuilt from scratch.
 */
package com.zentaria.irecruit.aty;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.TraineeQuestionResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.frg.FrgTraineeQuestionAnswered;
import com.zentaria.irecruit.frg.FrgTraineeQuestionUnAnswer;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.MenuLinearLayout;
import com.zentaria.irecruit.view.MenuRadioItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员问题解答界面
 *
 */
public class AtyTraineeAnswerQuestion extends AtyBase implements View.OnClickListener {
	
	private static final String TAG = AtyContactUs.class.getSimpleName(); 
	private Button btn_back;
	private ViewPager viewpager;
	private TextView title;
	private MenuLinearLayout ly_menu_btn;
	/**
	 * Fragment pages in tab order. The pager adapter holds this same list object, so clearing or
	 * adding here changes what the adapter reports.
	 */
	private List<Fragment> list=new ArrayList<Fragment>();
	//网络请求返回实体对象
	private TraineeQuestionResult traineeResult = null;
	private boolean isSendAnswer = false;
	
	
	public boolean isSendAnswer() {
		return isSendAnswer;
	}

	public void setSendAnswer(boolean isSendAnswer) {
		this.isSendAnswer = isSendAnswer;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_answer_question);
		
		initView();
		initData();
	}
	
	
	/**
	 * The request body names the function and the user and is encrypted by AppUtils.encryptJson.
	 * If a put throws, the partly filled object is still encrypted and sent.
	 */
	public void getData(){
		JSONObject js = new JSONObject();
		try {
			js.put("Func", "Cadet-GetMsgAnswer");
			js.put("UserNo", App.getInstance().getUserId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONObject jsonObject = null;
		jsonObject = AppUtils.encryptJson(js);
		JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(JsonRequest.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject, new Response.Listener< JSONObject >() {
			public void onResponse(JSONObject response) {
				handleResponse(response);
			};
			public void handleResponse(JSONObject response) {
				TraineeQuestionResult result = ResponseParser.parseResponse(response).toTraineeQuestionResult();
				// A null parse result shows the server-busy text. A result whose IsOk is anything
				// other than "1" shows its own message and leaves the tabs as they are.
				if (result != null) {
					if(result.getIsOk().equals("1")){
						traineeResult = result;
						// refreshData and removeAllViews must run before initData, which appends
						// two fragments and two buttons; without them one reload would leave four
						// pages and four buttons.
						refreshData();
						ly_menu_btn.removeAllViews();
						initData();
					}else{
						ToastUtils.showToast(AtyTraineeAnswerQuestion.this, result.getMsg());
					}
				} else {
					ToastUtils.showToast(AtyTraineeAnswerQuestion.this, getResources().getString(R.string.server_busy));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorHandler.handleError(error, AtyTraineeAnswerQuestion.this);
			}
			});
		app.addRequest(jsonArrayRequest, TAG);	
	}
	
	private void initView(){
		btn_back=(Button)findViewById(R.id.btn_back);
		title=(TextView)findViewById(R.id.title);
		ly_menu_btn=(MenuLinearLayout)findViewById(R.id.ly_menu_btn);
		viewpager=(ViewPager)findViewById(R.id.viewpager);
		title.setText("答疑解惑");
		btn_back.setOnClickListener(this);
	}
	private void initData(){
		Bundle args = new Bundle();
		MenuRadioItem unanswered=new MenuRadioItem(this);
		unanswered.setIconTitle("未回复");
		list.add(FrgTraineeQuestionUnAnswer.getInstance(args));
		// Each tab button is one third as wide as the first value in app.getIntegerList(), using
		// integer division: 1080 gives 360 and 1000 gives 333. Both fragments get the same empty
		// Bundle.
		unanswered.setLayoutParams(new LinearLayout.LayoutParams(app.getIntegerList().get(0)/3,LinearLayout.LayoutParams.WRAP_CONTENT));
		ly_menu_btn.addView(unanswered);
		
		MenuRadioItem answered=new MenuRadioItem(this);
		answered.setIconTitle("已回复");
		list.add(FrgTraineeQuestionAnswered.getInstance(args));
		answered.setLayoutParams(new LinearLayout.LayoutParams(app.getIntegerList().get(0)/3,LinearLayout.LayoutParams.WRAP_CONTENT));
		ly_menu_btn.addView(answered);
		
		// A new adapter is set on each call so the pager picks up the rebuilt list, and
		// initShow(0) then selects the unreplied tab.
		viewpager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), list));
		ly_menu_btn.setViewPager(viewpager, list);
		ly_menu_btn.initShow(0);
	}
	//更新数据
	private void refreshData() {
		list.clear();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Page adapter backed by a list from the caller: position n returns the nth fragment, and the
	 * page count is the list size.
	 */
	protected class FragmentListPagerAdapter extends FragmentPagerAdapter {

		List<Fragment> fragments;

		public FragmentListPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.fragments = list;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
	}
}
