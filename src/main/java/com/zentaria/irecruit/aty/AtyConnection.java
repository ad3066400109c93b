/*
 * Shows a contact screen with two sections that expand and collapse on tap, and an optional
 * floating menu button. When the incoming itemInfo has both a row type and a menu ID, it posts an
 * encrypted request for the menu settings. A successful response decides whether an image button
 * or a text button appears and stores what a tap should do. The choices are a dropdown list of
 * entries, a web page, or a native screen.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.view.SuspendMenuPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyConnection extends AtyBase implements View.OnClickListener {
	/**
	 * Used both to tag the network request and to remove the activity and cancel its requests on
	 * back.
	 */
	private static final String TAG = "AtyConnection";
	private TextView title;
	private Button btn_back;
	private GridViewItemInfo itemInfo;
	private RelativeLayout rl_one,rl_two;
	private LinearLayout ly_one,ly_two;
	private ImageView img_01,img_02;
	private ImageView img_suspend;
	private TextView tv_suspend;
	/**
	 * Replaced by the response list only when that list is non-empty.
	 */
	private List<SuspendMenuBean> listSuspend = new ArrayList<SuspendMenuBean>();
	/**
	 * Set only by a successful response whose IsShow is "Y"; until then toClass does nothing.
	 */
	private boolean isShow = false;
	private String showType = "";
	/**
	 * Starts empty and is replaced only when a response succeeds.
	 */
	private SuspendBean beanSuspend = new SuspendBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_connection);

		initView();// 初始化界面布局
		// 获取一级列表参数
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");
		// The request is sent only when itemInfo, its row type and its menu ID are all present.
		if (itemInfo != null
				&& itemInfo.getRowType() != null
				&& itemInfo.getMenuID() != null) {
			initMoreMenu();
		}

	}

	/**
	 * 初始化菜单控件
	 */
	private void initView() {
		tv_suspend = (TextView) findViewById(R.id.tv_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		ly_one = (LinearLayout) findViewById(R.id.ly_one);
		ly_two = (LinearLayout) findViewById(R.id.ly_two);
		img_01 = (ImageView) findViewById(R.id.img_01);
		img_02 = (ImageView) findViewById(R.id.img_02);
		// The tag holds each section's state: 1 means expanded and 2 means collapsed; each tap
		// flips it.
		rl_one.setTag(1);
		rl_two.setTag(2);
		
		title.setText("联系我们");
		
		btn_back.setOnClickListener(this);
		rl_one.setOnClickListener(this);
		rl_two.setOnClickListener(this);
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
			this.onBackPressed();
			break;
			
		case R.id.img_suspend://浮动菜单
			toClass();
			break;
		case R.id.rl_one:
	        // getTag returns an Integer, so equals(1) compares it with the boxed value 1 rather
	        // than by reference.
	        if(rl_one.getTag().equals(1)){
	        	rl_one.setTag(2);
	            ly_one.setVisibility(View.GONE);
	            img_01.setImageResource(R.drawable.connection_down);
	        }else{
	            rl_one.setTag(1);
	            ly_one.setVisibility(View.VISIBLE);
	            img_01.setImageResource(R.drawable.connection_up);
	        }
	        break;
	    case R.id.rl_two:
	        if(rl_two.getTag().equals(1)){
	        	rl_two.setTag(2);
	            ly_two.setVisibility(View.GONE);
	            img_02.setImageResource(R.drawable.connection_down);
	        }else{
	            rl_two.setTag(1);
	            ly_two.setVisibility(View.VISIBLE);
	            img_02.setImageResource(R.drawable.connection_up);
	        }
			break;
		case R.id.tv_suspend://浮动菜单
			toClass();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void toClass(){
		// "TabList" opens a dropdown built from listSuspend; "ToInfo" opens a single target chosen
		// by link type; any other showType does nothing.
		if(isShow){
			if(showType.equals("TabList")){//列表
				if(listSuspend != null && listSuspend.size() > 0){
					SuspendMenuPopup pw = new SuspendMenuPopup(this);
					pw.setCallback(new SuspendMenuPopup.SuspendMenuCallback(){

						@Override
						public void onItemSelected(int position) {

						}

						@Override
						public List<SuspendMenuBean> getItems() {
							return listSuspend;
						}
				    	
				    });
				    // The popup is anchored under img_suspend even when the floating button shown
				    // is the text one.
				    pw.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
				}
			}else if(showType.equals("ToInfo")){//菜单
				// "W" opens a web view with flag 1 and the link as its URL; "N" starts the bean's
				// Android class and is skipped when that class is null.
				if (beanSuspend.getLinkType().equals("W")){//网页
					Intent intent = new Intent(AtyConnection.this, AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(beanSuspend.getItemName());
					itemInfo.setWebURL(beanSuspend.getLinkTo());
					itemInfo.setMenuID(beanSuspend.getMenuId());
					itemInfo.setRowType(beanSuspend.getRowType());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				}else if(beanSuspend.getLinkType().equals("N")){//Native
					if (beanSuspend.getAndroidClass() != null){
						Intent intent = new Intent(AtyConnection.this, beanSuspend.getAndroidClass());
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setMenuID(beanSuspend.getMenuId());
						itemInfo.setRowType(beanSuspend.getRowType());
						intent.putExtra("itemInfo", itemInfo);
						startActivity(intent);
					}
				}
			}
			
		}
	}
	
	
	/**
     * 获取功能项
     */
    private void initMoreMenu(){
    	// If building the JSON throws, encryptedJson stays an empty object and that empty object
    	// is posted.
    	JSONObject json = new JSONObject();
		JSONObject encryptedJson = new JSONObject();
		try {
			json.put("Func", "Frame-GetMoreList");
			json.put("AccountId", App.getInstance().getUserId());
			json.put("AppVersion", AppUtils.getEncryptedAppVersion(this));
			json.put("DeviceId", AppUtils.getStoredImei(this));
			
			json.put("Type", itemInfo.getRowType());
			json.put("MenuId", itemInfo.getMenuID());

			encryptedJson = AppUtils.encryptJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Posted to the API URL; a success goes to handleMoreMenuResponse and an error goes to
		// ErrorHandler.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
				encryptedJson, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleMoreMenuResponse(response);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyConnection.this);
					}
				});

		app.addRequest(request, TAG);
    }

    protected void handleMoreMenuResponse(JSONObject response) {
		ResponseParser parser = ResponseParser.parseResponse(response);
		SuspendBean item = parser.toSuspendBean();
		// Success means a parsed bean whose IsOk is "1"; anything else leaves the floating menu
		// hidden.
		if (item != null && item.getIsOk().equals("1")) {//成功
			beanSuspend = item;
			if(item.getIsShow().equals("Y")){//浮动菜单显示
				isShow = true;
				showType = item.getShowType();
				// An image URL wins over a name; the right margin of 25 is in pixels because it is
				// set directly on the layout params.
				if(!TextUtils.isEmpty(item.getPicUrl())){//图片
					img_suspend.setVisibility(View.VISIBLE);
					AppUtils.loadImageWithDefault(img_suspend, R.drawable.banner_default,
							item.getPicUrl());
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();  
		            lp.rightMargin= 25; 
				}else if(!TextUtils.isEmpty(item.getName())){//文字
					tv_suspend.setVisibility(View.VISIBLE);
					tv_suspend.setText(item.getName());
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_suspend.getLayoutParams();  
		            lp.rightMargin= 25; 
				}
				
				// An empty or missing list leaves the previous listSuspend in place.
				if(item.getList() != null && item.getList().size() > 0){//列表
		    		listSuspend = item.getList();
		    	}
			}
		}
	}
}
