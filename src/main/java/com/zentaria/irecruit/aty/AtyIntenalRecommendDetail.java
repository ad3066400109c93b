/*
 * Loads the user's recommendation progress list in one Volley GET and shows it in an expandable
 * list. Depending on the status carried by the first entry, it may instead show a no-message text
 * or an exit dialog. initData picks the request parameters from the launching intent, and
 * getInternalRecommDetailInfo parses the reply into onelist, over which the adapter is built. The
 * request is queued under TAG, which onBackPressed passes on for cancellation.
 */
package com.zentaria.irecruit.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.InternalRecommendHistoryAdapter;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.InternalRecommandDetailOneStatusEntity;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * 推荐进度跟踪
 * 
 */
public class AtyIntenalRecommendDetail extends AtyBase implements
		View.OnClickListener {

	private static final String TAG = AtyIntenalRecommendDetail.class
			.getSimpleName();

	private TextView title;
	private Button btn_back;
	// 声明一个ExpandableListView控件
	private ExpandableListView expandlistView;
	// 存放数据的列表用于一级节点数据
	private List<InternalRecommandDetailOneStatusEntity> onelist;
	// 自己编辑的Adapter
	private InternalRecommendHistoryAdapter statusAdapter;

	// 进度条
	private ProgressBar refresh_internal_recommend_progressbar; // 刷新的进度条
	// 无信息的情况下要显示提示信息
	private TextView tv_internal_recommend_show_nomessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_internal_recommend_history);
		app = App.getInstance();
		app.addActivity(this);
		//初始化view
		initView();
		//填充數據
		initData();
	}

	// 初始化view
	private void initView() {
		title = (TextView) findViewById(R.id.title);

		// 展开的控件
		expandlistView = (ExpandableListView) findViewById(R.id.internal_recommend_expandlist);
		
		// 进度条
		refresh_internal_recommend_progressbar = (ProgressBar) findViewById(R.id.refresh_internal_recommend_progressbar);
		//无信息：提示
		tv_internal_recommend_show_nomessage = (TextView) findViewById(R.id.tv_internal_recommend_show_nomessage);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		// Returning true consumes the click, so the list's built-in toggling does not also run;
		// the listener toggles the group itself.
		expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if (parent.isGroupExpanded(groupPosition)) { // 展开的要闭合
					parent.collapseGroup(groupPosition);
				} else { // 闭合的要展开
					parent.expandGroup(groupPosition);
				}

				return true;
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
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

	// 初始化網絡數據
	private void initData() {
		String urlpage = null;
		// 对传递过来的信息进行处理
		String intviewName = getIntent().getStringExtra("CONTENT");
		String str = String.valueOf(getIntent().getFlags());
		if (intviewName == null) {
			title.setText("推荐进度追踪");
			//请求网页API
			urlpage = String.format(ApiUrls.geptUrl,URLEncoder.encode(AppUtils.encrypt(getSysUserID())),URLEncoder.encode(AppUtils.encrypt(str)),URLEncoder.encode(AppUtils.getEncryptedImei(AtyIntenalRecommendDetail.this)));
		} else {
			title.setText("进度追踪");
			//请求网页API
			urlpage = String.format(ApiUrls.geptUrl,URLEncoder.encode(AppUtils.encrypt(intviewName)),URLEncoder.encode(AppUtils.encrypt("")),URLEncoder.encode(AppUtils.encrypt("")));
		}
		//判断网络情况：请求数据
		if (getNetworkstate()) {
			getInternalRecommDetailInfo(urlpage);
		} else {
			new NetworkErrorDialog(AtyIntenalRecommendDetail.this).show();
		}
	}

	/***
	 * 请求历史信息
	 */
	private void getInternalRecommDetailInfo(String url) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						parseDetailResponse(response);
					}

					
					public void parseDetailResponse(JSONObject response) {
						onelist = JsonResultParser2.parseEmpProcessTrack(response);
						//填充数据
						showDetailList(onelist);
					}

					private void showDetailList(List<InternalRecommandDetailOneStatusEntity> onelist2) {
						//设置progress为隐藏
						refresh_internal_recommend_progressbar.setVisibility(View.GONE);
						
						// A null or empty list gives the server-error toast. Otherwise the first
						// entry's isOk, name and msg decide what is shown.
						if (onelist2 != null&&onelist2.size()>0) {
							if (onelist2.get(0) != null) {
								//判断是否查到数据
								if (onelist2.get(0).getIsOk().equals("1")) {
									// A name equal to the text "null" is treated as having no
									// data, and only the no-message text is shown.
									if (!"null".equals(onelist2.get(0).getName())) {
										// The whole list, including the first entry that carries
										// the status, is handed to the adapter. onelist and
										// onelist2 are the same list here.
										statusAdapter = new InternalRecommendHistoryAdapter(AtyIntenalRecommendDetail.this, onelist);			
										// 为ExpandablieListView添加数据
										expandlistView.setAdapter(statusAdapter);
										expandlistView.setGroupIndicator(null);
										// Group 0 is opened at start. setAdapter must come first
										// so that the group exists.
										expandlistView.expandGroup(0);
									}else {
										
										tv_internal_recommend_show_nomessage.setVisibility(View.VISIBLE);
									}
								}else {
									// "5" asks for confirmation and closes all tracked activities.
									// Any other code shows the server's message in the no-message
									// text.
									if (onelist2.get(0).getIsOk().equals("5")) {
										ExitDialog dialog = new ExitDialog(AtyIntenalRecommendDetail.this,onelist2.get(0)
												.getMsg());
										dialog.setCallback(new ExitDialog.ExitCallback() {
													
													@Override
													public void onConfirm() {
														app.finishAllActivities();
													}
													
													@Override
													public void onCancel() {
														
													}
											});
										dialog.show();
									}else {
										tv_internal_recommend_show_nomessage.setVisibility(View.VISIBLE);
										tv_internal_recommend_show_nomessage.setText(onelist2.get(0).getMsg());
									}
								}
							}else {
								tv_internal_recommend_show_nomessage.setVisibility(View.VISIBLE);
							}
						}else {
							ToastUtils.showToast(AtyIntenalRecommendDetail.this, getResources().getString(R.string.server_error));
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The progress bar is hidden on failure too, so it does not stay visible
						// after the request ends.
						refresh_internal_recommend_progressbar.setVisibility(View.GONE);
						ErrorHandler.handleError(error,
								AtyIntenalRecommendDetail.this);
					}
				});

		app.addRequest(request, TAG);
	}

}
