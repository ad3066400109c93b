/*
 * Loads and shows the signed-in user's credit record for the current calendar year. onCreate binds
 * the views, then initData puts the screen into a loading state and queues a Volley GET request
 * whose URL carries the encrypted user id, year and device id. The response listener parses the
 * JSON, hides the spinner, and shows either a message text or a scroll view holding a summary line
 * and two lists of item views. The back button and the back key share one exit path that passes
 * the same tag the request was queued under.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.CreditQueryList;
import com.zentaria.irecruit.microclass.bean.CreditQuery;
import com.zentaria.irecruit.microclass.bean.CreditTargetList;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.view.CreditQueryListItem;
import com.zentaria.irecruit.view.MicroCreditItem;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class AtyMicroMyCredit extends AtyBase implements OnClickListener {
	/**
	 * Tag under which this activity's requests are queued and later handed to
	 * removeActivityAndCancel, so both calls must use this same value.
	 */
	private final static String TAG=AtyMicroMyCredit.class.getSimpleName();
	private Button btn_back;
	private TextView title;
	private TextView micro_credit_tx;
	private Context context;
	private ScrollView micro_credit_scrollview;
	private ProgressBar micro_credit_progressbar;
	private LinearLayout credit_linearlayout;
	private LinearLayout credit_linearlayout_item;
	private TextView credit_tv_time;
	private TextView credit_result_count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_my_credit);
		// Kept so the anonymous error listener can hand the activity to ErrorHandler.
		context=this;
		app=App.getInstance();
		app.addActivity(this);
		// initView must run first, because initData toggles the views it looks up.
		initView();
		initData();	
	}
	private void initView(){
		btn_back=(Button) findViewById(R.id.btn_back);
		title=(TextView) findViewById(R.id.title);
		micro_credit_tx=(TextView) findViewById(R.id.micro_credit_tx);
		micro_credit_scrollview=(ScrollView) findViewById(R.id.micro_credit_scrollview);
		micro_credit_progressbar=(ProgressBar) findViewById(R.id.micro_credit_progressbar);
		credit_linearlayout=(LinearLayout) findViewById(R.id.credit_linearlayout);
		credit_linearlayout_item=(LinearLayout) findViewById(R.id.credit_linearlayout_item);
		credit_tv_time=(TextView) findViewById(R.id.credit_tv_time);
		credit_result_count=(TextView) findViewById(R.id.credit_result_count);
		title.setText("我的学分");
		btn_back.setOnClickListener(this);
	}
	/**
	 * 处理获取到的数据
	 */
	private void initData(){
		// The year comes from the device clock, so only the current calendar year is ever queried.
		Calendar cal = Calendar.getInstance();    
		int year=cal.get(Calendar.YEAR);
		// Loading state: both result views are hidden and only the spinner shows until a response,
		// an error or the offline branch hides it.
		micro_credit_tx.setVisibility(View.GONE);
		micro_credit_scrollview.setVisibility(View.GONE);
		micro_credit_progressbar.setVisibility(View.VISIBLE);
		try{
			if (getNetworkstate()) {
				// Each value is encrypted and then URL-encoded before being formatted into
				// gcifUrl, so that it can sit in a query string.
				String url = String.format(ApiUrls.gcifUrl,URLEncoder.encode(AesCrypto.encrypt(app.getUserId())),
						URLEncoder.encode(AesCrypto.encrypt(Integer.toString(year))),
						URLEncoder.encode(AppUtils.getEncryptedImei(this)));
				JsonObjectRequest jsonReq = new JsonObjectRequest(Method.GET, url, null,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
							handleCreditResponse(response);
							}

							public void handleCreditResponse(JSONObject response) {
								JsonResultParser2 jp2 = new JsonResultParser2(response);
								CreditQuery cq = jp2.parseCreditInfo();
								micro_credit_progressbar.setVisibility(View.GONE);
								// A null parse result is shown as the server_error string.
								if (null != cq) {
									// isOk values "0" and "2" both show the server's message text,
									// and only "1" reveals the scroll view.
									if ("0".equals(cq.getIsOk())) {
										micro_credit_tx.setVisibility(View.VISIBLE);
										micro_credit_tx.setText(cq.getMsg());
									} else if ("1".equals(cq.getIsOk())) {
										micro_credit_scrollview.setVisibility(View.VISIBLE);
										// Only the first entry of getCtt() feeds the year label
										// and total score, so a "1" reply must carry at least one
										// entry.
										credit_tv_time.setText(cq.getCtt().get(0).getYearDefine());
										credit_result_count.setText(cq.getCtt().get(0).getTtlScore());
										// The upper layout is filled from list1 and the lower one
										// from list.
										addList(cq.getList1());
										addListItem(cq.getList());
									} else if ("2".equals(cq.getIsOk())) {
										micro_credit_tx.setVisibility(View.VISIBLE);
										micro_credit_tx.setText(cq.getMsg());
									} else if (TextUtils.equals(cq.getIsOk(), "5")) {

									}
								} else {
									micro_credit_tx.setVisibility(View.VISIBLE);
									micro_credit_tx.setText(getResources().getString(R.string.server_error));
								}
							}
						}, 
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
									// On error the spinner is hidden but neither result view is
									// shown, and ErrorHandler reports the failure.
									micro_credit_progressbar.setVisibility(View.GONE);
									ErrorHandler.handleError(error,context);
							}
						});
				app.addRequest(jsonReq, TAG);
			} else {
				// Offline, no request is queued and only the dialog is shown.
				micro_credit_progressbar.setVisibility(View.GONE);
				NetworkErrorDialog ned = new NetworkErrorDialog(AtyMicroMyCredit.this);
				ned.show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Clearing the layout first means a repeated call replaces the rows instead of appending to
	 * them, with one CreditQueryListItem per entry.
	 */
	private void addList(List<CreditTargetList> list){
		credit_linearlayout.removeAllViews();
		for(CreditTargetList item : list){
			CreditQueryListItem cqli = new CreditQueryListItem(this, item);
            credit_linearlayout.addView(cqli); 
		}
	}
	/**
	 * Same clear-then-fill pattern as addList, building one MicroCreditItem per entry.
	 */
	private void addListItem(List<CreditQueryList> list){
		credit_linearlayout_item.removeAllViews();
		for(CreditQueryList item : list){
			MicroCreditItem cqli = new MicroCreditItem(this, item);
			credit_linearlayout_item.addView(cqli); 
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Passes TAG, the tag the credit request was queued under.
		app.removeActivityAndCancel(this, TAG);
		this.finish();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_back:
				// The on-screen back button goes through onBackPressed so both exits run the same
				// cleanup.
				onBackPressed();
				break;
		}
	}
}
