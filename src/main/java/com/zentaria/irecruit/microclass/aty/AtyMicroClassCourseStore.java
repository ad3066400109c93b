/*
 * Shows the catalogue of course types in a single list with no paging. onCreate gets the App,
 * registers the screen and sets up views. initData builds a URL from the encrypted user id and
 * IMEI, then calls bookListTask, which shows the spinner and queues a GET tagged TAG.
 * parseCourseTypeResponse hides the spinner and, depending on the result code, shows a message in
 * the tip view, fills the list, or opens an exit dialog. Going back cancels the requests tagged
 * TAG.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.adapter.CourseSectionAdapter;
import com.zentaria.irecruit.microclass.bean.BookListResponse;
import com.zentaria.irecruit.microclass.bean.BookTypeTotalResult;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.ExitDialog.ExitCallback;
import com.zentaria.irecruit.view.NetworkErrorDialog;
import com.zentaria.irecruit.view.adapterview.ExtendedListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AtyMicroClassCourseStore extends AtyBase implements OnClickListener{

	private final static String TAG = AtyMicroClassCourseStore.class.getSimpleName();
	/**
	 * Server result codes, compared in parseCourseTypeResponse.
	 */
	private final static String IS_OK_0 = "0";
	private final static String IS_OK_1 = "1";
	private final static String IS_OK_2 = "2";
	private final static String IS_OK_5 = "5";

	private Button btn_back;
	private TextView title;
	private ProgressBar pb_loading;
	private TextView tv_tip;
	private ExtendedListView lv_micro_class_courses;

	/**
	 * Set from App.getInstance() in onCreate before any use; it handles registration, the request
	 * queue and the user id.
	 */
	private App app;
	private Context context;
	/**
	 * Replaced by the list from a code "1" reply, then handed to the adapter.
	 */
	private List<BookListResponse> courseTypes;
	private CourseSectionAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_course_store);
		app = App.getInstance();
		app.addActivity(this);
		context = this;
		initView();
		initData();
	}
	
	
	private void initView(){
		btn_back = (Button)findViewById(R.id.btn_back);
		title = (TextView)findViewById(R.id.title);
		pb_loading = (ProgressBar)findViewById(R.id.pb_loading);
		tv_tip = (TextView)findViewById(R.id.tv_tip);
		lv_micro_class_courses = (ExtendedListView)findViewById(R.id.lv_micro_class_courses);
		title.setText("课程库");
		btn_back.setOnClickListener(this);
		// The catalogue comes in one response, so pull-to-refresh and load-more are both off.
		lv_micro_class_courses.setEnablePullRefresh(false);
		lv_micro_class_courses.setEnableLoadMore(false);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}
	
	private void initData(){
		String url;
		if(getNetworkstate()){
			try {
				// The user id is AES-encrypted and URL-encoded; the IMEI is already encrypted. The
				// order must match the placeholders in gbbyttUrl.
				url = String.format(ApiUrls.gbbyttUrl, URLEncoder.encode(AesCrypto.encrypt(app.getUserId())), URLEncoder.encode(AppUtils.getEncryptedImei(context)));
				bookListTask(url);
			} catch (Exception e) {
				// Only printed; bookListTask is not reached, so the spinner never shows.
				e.printStackTrace();
			}
		}else{
			// Without a network, no request is made; a dialog opens and the tip view shows the
			// internet error.
			new NetworkErrorDialog(context).show();
			tv_tip.setText(getResources().getString(R.string.internet_error));
			tv_tip.setVisibility(View.VISIBLE);
		}
	}

	// 设置列表视图
	private void initLV(){
		// The first call builds the adapter with the list view and the current courseTypes; later
		// calls only notify.
		if(mAdapter == null){
			mAdapter = new CourseSectionAdapter(context, lv_micro_class_courses, courseTypes);
			lv_micro_class_courses.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void bookListTask(String finalUrl) {

		// A new load shows the spinner and hides any earlier tip.
		pb_loading.setVisibility(View.VISIBLE);
		tv_tip.setVisibility(View.GONE);
		
		// 0 = GET
		JsonObjectRequest request = new JsonObjectRequest(0, finalUrl, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				parseCourseTypeResponse(response);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a request error the spinner is hidden, the server error shows in the tip
				// view, and then ErrorHandler gets the error.
				pb_loading.setVisibility(View.GONE);
				tv_tip.setText(getResources().getString(R.string.server_error));
				tv_tip.setVisibility(View.VISIBLE);
				ErrorHandler.handleError(error, context);
			}
			
		});
		// Tagged so removeActivityAndCancel(this, TAG) can cancel it on back.
		app.addRequest(request, TAG);
	}

	private void parseCourseTypeResponse(JSONObject response) {

		// Hidden first so every outcome ends the spinner, including codes not handled below.
		pb_loading.setVisibility(View.GONE);
		
		JsonResultParser2 parser = new JsonResultParser2(response);
		BookTypeTotalResult courseCenter = parser.parseBooksByTypeTotal();
		if(courseCenter != null){
			// Codes "0" and "2" both show the server message in the tip view.
			if(IS_OK_0.equals(courseCenter.getCode())){
				tv_tip.setText(courseCenter.getMessage());
				tv_tip.setVisibility(View.VISIBLE);
			}else if(IS_OK_1.equals(courseCenter.getCode())){
				if(courseTypes == null){
					courseTypes = new ArrayList<BookListResponse>();
				}
				courseTypes = courseCenter.getCourseTypes();
				// Code "1": the list is made visible and given the new course types.
				lv_micro_class_courses.setVisibility(View.VISIBLE);
				initLV();
			}else if(IS_OK_2.equals(courseCenter.getCode())){
				tv_tip.setText(courseCenter.getMessage());
				tv_tip.setVisibility(View.VISIBLE);
			}else if(IS_OK_5.equals(courseCenter.getCode())){
				// Code "5": confirming closes every registered activity; cancelling does nothing.
				ExitDialog dialog = new ExitDialog(context , courseCenter.getMessage());
				dialog.setCallback(new ExitCallback() {
					
					@Override
					public void onConfirm() {
						app.finishAllActivities();
					}

					@Override
					public void onCancel() {
						
					}
				});
				dialog.show();
			}
		}else{
			// A null parse shows the generic server error.
			tv_tip.setText(getResources().getString(R.string.server_error));
			tv_tip.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Removes this screen from the app's list and cancels its pending requests tagged TAG.
		app.removeActivityAndCancel(this , TAG);
		finish();
	}
}
