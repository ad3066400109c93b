/*
 * Shows a user's internal-recommendation statistics for one year: a cash summary, a line chart and
 * a bar chart. Two chained Volley GET requests feed the screen. The history request (url1) fills
 * the four count fields, and only its success codes start the chart request (url2). The chart
 * request's handler then draws both charts from those counts plus its own data. The year buttons
 * rebuild url2 for the chosen year and rerun only the chart request, while onRestart replays the
 * whole chain.
 */
package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.InternalRecommendHistoryInfo;
import com.zentaria.irecruit.bean.InternalRecommendRecordsLineChart;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ChartView;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.HistogramView;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;

import org.json.JSONObject;

/*
 *内部推荐统计（历史信息）
 * 
 */
public class AtyIntenalRecommend extends AtyBase implements View.OnClickListener{

	private static final String TAG = AtyIntenalRecommend.class.getSimpleName();
	private Button btn_back;
	private TextView title;
	private TextView tv_internal_recommand_year;
	private TextView tv_recommend_rmb01;
	private TextView tv_recommend_rmb02;
	private TextView tv_recommend_rmb03;
	private Button bt_recommend_up_year;
	private Button bt_recommend_next_year;

	//折线图，柱状图
	private RelativeLayout rl_internal_recommand_linechart;
	private RelativeLayout rl_internal_recommand_histogram;
	
	//当前年份
	private final int NOWYEAR = AppUtils.getCurrentYear();
	
	//显示年份
	private int year = NOWYEAR;
	
	//自己顶替创建的个人信息底层布局
	private Button iv_no_recommend_info;
	private LinearLayout ll_show_recommend_info;
	private Button iv_no_recommend_info2;
	
	
	/**
	 * Built once in initData and reused by onRestart. Unlike url2 it carries no year parameter.
	 */
	private String url1;
	private GridViewItemInfo gridViewItemInfo;//导航界面传过来的信息
	/**
	 * These four counts are written by the history response and read later by the chart response
	 * to build the histogram, so they must be set before intenalRecommendLineChartTask runs.
	 */
	private int hisTotal;  //历史参加职位数
	private int hisSuccess;//历史参加职位成功数
	private int CurYearTotal;//当前年参加职位数
	private int CurYearSuccess;//当前年参加职位成功数
	private InternalRecommendHistoryInfo commonResult;  //存放第一个界面返回的数据bean
	private InternalRecommendRecordsLineChart internalRecommendRecordsLineChart;//存放第二个界面返回的数据bean
	private ProgressBar refresh_internal_recommand_progressbar;
	private String userType;
	
	/**
	 * Chart URL for the currently selected year. Because the year buttons overwrite it, the
	 * history refresh in onRestart chains into the chart of the year last chosen rather than
	 * NOWYEAR.
	 */
	private String url2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//第一步，设置一個要显示view
		setContentView(R.layout.aty_internal_recommend);
		
		//1、取出传递的数据
		gridViewItemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		
		//2、初始化数据
		app=App.getInstance();
		app.addActivity(this);
		//第二步，初始化view
		initView();
		//第三步，填充数据
		initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//判断网络连接情况，调用内部推荐次数查询接口
		if (getNetworkstate()) {
			//调用接口
			getRecommHistory(url1);
		}else {
			new NetworkErrorDialog(this).show();
		}
	}
	
	private void initView() {
		title = (TextView)findViewById(R.id.title);
		
		tv_internal_recommand_year = (TextView) findViewById(R.id.tv_internal_recommand_year);
		
		tv_recommend_rmb01 = (TextView) findViewById(R.id.tv_recommend_rmb01);
		tv_recommend_rmb02 = (TextView) findViewById(R.id.tv_recommend_rmb02);
		tv_recommend_rmb03 = (TextView) findViewById(R.id.tv_recommend_rmb03);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		bt_recommend_up_year = (Button) findViewById(R.id.bt_recommend_up_year);
		bt_recommend_up_year.setOnClickListener(this);
		
		bt_recommend_next_year = (Button) findViewById(R.id.bt_recommend_next_year);
		bt_recommend_next_year.setOnClickListener(this);
		
		rl_internal_recommand_linechart = (RelativeLayout) findViewById(R.id.rl_internal_recommand_linechart);
		rl_internal_recommand_histogram = (RelativeLayout) findViewById(R.id.rl_internal_recommand_histogram);
		
		iv_no_recommend_info = (Button) findViewById(R.id.iv_no_recommend_info);
		iv_no_recommend_info.setOnClickListener(this);
		iv_no_recommend_info2 = (Button) findViewById(R.id.iv_no_recommend_info2);
		iv_no_recommend_info2.setOnClickListener(this);
		ll_show_recommend_info = (LinearLayout) findViewById(R.id.ll_show_recommend_info);
		
		refresh_internal_recommand_progressbar = (ProgressBar) findViewById(R.id.refresh_internal_recommand_progressbar);
		//设置progress为隐藏
		refresh_internal_recommand_progressbar.setVisibility(View.GONE);
		
		//判断身份
		userType = AppPreferences.getUserType(this);
		//关闭身份
		if("30567".equals(userType) || "30568".equals(userType)){
			iv_no_recommend_info2.setVisibility(View.GONE);
		}
	}
	
	//接口数据处理
	private void initData() {
		title.setText(gridViewItemInfo.getMenuName());
		//第一步，先去显示当前年份
		tv_internal_recommand_year.setText("" + year);
		
		//第二步，对第一个网址中的数据放入到APi中
		url1 = String.format(ApiUrls.grnUrl,URLEncoder.encode(AppUtils.encrypt(getSysUserID())),URLEncoder.encode(AppUtils.getEncryptedImei(AtyIntenalRecommend.this)));
		
		//第三步，对第二个网址中的数据放入到API中
		url2 = String.format(ApiUrls.grpUrl,URLEncoder.encode(AppUtils.encrypt(app.getUserId())), URLEncoder.encode(AppUtils.encrypt(Integer.toString(NOWYEAR))),URLEncoder.encode(AppUtils.getEncryptedImei(AtyIntenalRecommend.this)));
		
		//第四步，判断网络连接情况，调用内部推荐次数查询接口
		if (getNetworkstate()) {
			//调用接口
			getRecommHistory(url1);
		}else {
			new NetworkErrorDialog(AtyIntenalRecommend.this).show();
		}
	}


	/****
	 * 获取内部推荐次数查询-历史信息：第1个网页请求
	 * @param url 
	 */
	private void getRecommHistory(String url) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						parseHistoryResponse(response);
					}

					
					public void parseHistoryResponse(JSONObject response) {
						//从服务器端获取到数据，然后回传回来参数
						commonResult = JsonResultParser2.parseRecommendNum(response);
						//对获取过来的数据进行处理，重点内容
						handleHistoryInfo(commonResult);
					}

					private void handleHistoryInfo(final InternalRecommendHistoryInfo commonResult2) {
						// A null result from the parser is reported as a generic server-error
						// toast.
						if (commonResult2 != null) {
							//IsOK=5,重新登陆
							int isOk = Integer.parseInt(commonResult2.getIsOK());
							switch (isOk) {
							// Codes 1 and 2 are handled identically: the four counts arrive as
							// strings, are parsed to int and stored, and then the chart data is
							// requested.
							case 1:
								//处理历史参加职位数和历史参加职位成功数
								hisTotal = Integer.parseInt(commonResult2.getHisTotal());
								hisSuccess = Integer.parseInt(commonResult2.getHisSuccess());
								//处理当前年参加职位数和当前年参加职位成功数
								CurYearTotal = Integer.parseInt(commonResult2.getCurYearTotal());
								CurYearSuccess = Integer.parseInt(commonResult2.getCurYearSuccess());
								//第五步，再去显示折线图中的数据
								intenalRecommendLineChartTask(url2);
								break;
							case 2:
								//处理历史参加职位数和历史参加职位成功数
								hisTotal = Integer.parseInt(commonResult2.getHisTotal());
								hisSuccess = Integer.parseInt(commonResult2.getHisSuccess());
								//处理当前年参加职位数和当前年参加职位成功数
								CurYearTotal = Integer.parseInt(commonResult2.getCurYearTotal());
								CurYearSuccess = Integer.parseInt(commonResult2.getCurYearSuccess());
								//第五步，再去显示折线图中的数据
								intenalRecommendLineChartTask(url2);
								break;
							// Code 0 only shows the server message, and the chart data is not
							// requested.
							case 0://登陆失败信息
								ToastUtils.showToast(AtyIntenalRecommend.this, commonResult2.getMsg());
								break;
							// Code 5 asks for confirmation. Confirming closes every activity the
							// App tracks, and cancelling leaves the screen as it is. Any other
							// code falls to the default and does nothing.
							case 5:
								ExitDialog dialog = new ExitDialog(AtyIntenalRecommend.this,commonResult2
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
								break;
							default:
								break;
							}	
						}else {
							ToastUtils.showToast(AtyIntenalRecommend.this, getResources().getString(R.string.server_error));
						}
					}
		
					

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyIntenalRecommend.this);
					}
				});

		// Queued under TAG, the same tag that onBackPressed passes to removeActivityAndCancel.
		app.addRequest(request, TAG);
		
	}
	


	/***
	 * 请求折线图信息内容：第2个网页请求
	 * @param url
	 */
	protected void intenalRecommendLineChartTask(String url) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						parseChartResponse(response);
					}

					
					public void parseChartResponse(JSONObject response) {
						//从服务器端获取到数据，然后回传回来参数
						internalRecommendRecordsLineChart = JsonResultParser2.parseRewardProcess(response);
						//对获取过来的数据进行处理，重点内容
						showChart(internalRecommendRecordsLineChart);
					}

					private void showChart(
							final InternalRecommendRecordsLineChart internalRecommendRecordsLineChart2) {
						if (internalRecommendRecordsLineChart2 != null) {
							// Only "1" draws the charts. "5" shows the exit dialog, and any other
							// code shows the server message.
							if (internalRecommendRecordsLineChart2.getIsOK().equals("1")) {
								//设置控件的值，显示标题上面的数据
								tv_recommend_rmb01.setText(internalRecommendRecordsLineChart2.getSumCash());
								
								tv_recommend_rmb02.setText(internalRecommendRecordsLineChart2.getSendCash());
								tv_recommend_rmb03.setText(internalRecommendRecordsLineChart2.getWaitCash());
								
								//设置折线图
								ChartView view1 = new ChartView(AtyIntenalRecommend.this);
								// The line chart gets the sent and waiting node series plus the
								// display for sizing. A new view is built per response and
								// replaces the old one.
								view1.SetInfo(internalRecommendRecordsLineChart2.getSendNode(), internalRecommendRecordsLineChart2.getWaitNode(),getWindowManager().getDefaultDisplay());
								rl_internal_recommand_linechart.removeAllViews();
								rl_internal_recommand_linechart.addView(view1);
								
								
								//设置柱状图
								HistogramView view2 = new HistogramView(AtyIntenalRecommend.this);
								// The histogram is drawn from the counts stored by the history
								// response, not from this response, and is always labelled NOWYEAR
								// even when another year is selected.
								view2.SetInfo(hisTotal,hisSuccess,CurYearTotal,CurYearSuccess,String.valueOf(NOWYEAR),getWindowManager().getDefaultDisplay());
								//添加显示体验,先移除在添加当前view
								rl_internal_recommand_histogram.removeAllViews();
								rl_internal_recommand_histogram.addView(view2);
								
								//设置progress为隐藏
								refresh_internal_recommand_progressbar.setVisibility(View.GONE);
								//判断下一步显示条件
								ll_show_recommend_info.setVisibility(View.VISIBLE);
								
							}else if (internalRecommendRecordsLineChart2.getIsOK().equals("5")) {
								ExitDialog dialog = new ExitDialog(AtyIntenalRecommend.this,internalRecommendRecordsLineChart2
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
								ToastUtils.showToast(AtyIntenalRecommend.this, internalRecommendRecordsLineChart2.getMsg());
							}
						}else {
							ToastUtils.showToast(AtyIntenalRecommend.this, getResources().getString(R.string.server_error));
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyIntenalRecommend.this);
					}
				});

		app.addRequest(request, TAG);
		
	}

	@Override
	public void onmygc(){
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.btn_back:
			onBackPressed();
			break;
		//设置下上一年
		case R.id.bt_recommend_up_year:
			// No lower bound is checked when stepping back a year.
			year--;
			//重新设置每年的值
			tv_internal_recommand_year.setText(""+year);
			
			//第四步，产生折线图,重新生成url网址
			url2 = String.format(ApiUrls.grpUrl,URLEncoder.encode(AppUtils.encrypt(app.getUserId())), URLEncoder.encode(AppUtils.encrypt(Integer.toString(year))),URLEncoder.encode(AppUtils.getEncryptedImei(AtyIntenalRecommend.this)));
			//判断网络状态，执行网络操作
			if (getNetworkstate()) {
				//重新调用一步请求网络获取数据
				intenalRecommendLineChartTask(url2);
				//添加显示体验
				rl_internal_recommand_linechart.removeAllViews();

			}else {
				new NetworkErrorDialog(AtyIntenalRecommend.this).show();
			}
			
			break;
		//设置下下一年
		case R.id.bt_recommend_next_year:
			// The year is incremented first and rolled back on each path that does not load. For
			// example, with year equal to NOWYEAR the increment gives NOWYEAR + 1, fails the
			// check, and is decremented back with a toast.
			year++;
			
			//判断网络状态，执行网络操作
			if (getNetworkstate()) {
				if (year <= NOWYEAR) {
					//重新设置每年的值
					tv_internal_recommand_year.setText(""+year);
					//第四步，产生折线图,重新生成url网址
					url2 = String.format(ApiUrls.grpUrl,URLEncoder.encode(AppUtils.encrypt(app.getUserId())), URLEncoder.encode(AppUtils.encrypt(Integer.toString(year))),URLEncoder.encode(AppUtils.getEncryptedImei(AtyIntenalRecommend.this)));
					//重新调用一步请求网络获取数据
					intenalRecommendLineChartTask(url2);
					//添加显示体验
					rl_internal_recommand_linechart.removeAllViews();
				}else {
					year--;
					tv_internal_recommand_year.setText(""+year);
					ToastUtils.showToast(AtyIntenalRecommend.this, "还没到时间哦！");
					return ;
				}

			}else {
				// Without a network connection the increment is undone. The label was not changed
				// yet, so it still matches year.
				year--;
				new NetworkErrorDialog(AtyIntenalRecommend.this).show();
			}

			break;
		//内部员工点击事件
		case R.id.iv_no_recommend_info:
			Intent intent = new Intent(AtyIntenalRecommend.this, AtyIWantTORecommend.class);
			startActivity(intent);
			break;
		//要推荐人
		case R.id.iv_no_recommend_info2:
			//要跳转界面
			Intent intent2 = new Intent(AtyIntenalRecommend.this, AtyIWantTORecommendMyself.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
