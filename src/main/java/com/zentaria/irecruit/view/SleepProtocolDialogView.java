/*
 * Shows one of two agreement documents in a WebView, chosen by type 0 or 1, inside a dialog sized
 * to the screen. An arrow icon toggles the agreed state. Submit forwards the type to the host
 * page's submitNoticeInfo only while agreed is true, and otherwise shows a toast. The close icon
 * dismisses the dialog. Submitting does not close the dialog, so dismissing it is left to the
 * host.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyReportOnlineInputInfoSinglePageMode;
import com.zentaria.irecruit.aty.AtyReportOnlineInputSocialSecurity;
import com.zentaria.irecruit.utils.LogUtils2;

public class SleepProtocolDialogView extends AlertDialog implements View.OnClickListener {
	private Context context;
	private ProgressDialog progressDialog;
	private Button submitButton;
	private WebView webView;
	private ImageView closeView;
	private ImageView arrowView;
	private LinearLayout rootLayout;
	/**
	 * Starts false for each new dialog and is changed only by the arrow icon.
	 */
	private boolean agreed;
	/**
	 * 0 loads the apartment rules page and 1 loads the living-outside statement. Any other value
	 * loads no page and keeps the layout's default texts.
	 */
	private int type;
	private static String TAG = "SleepProtocolDialogView";
	TextView agreeText;
	TextView titleView;

	/**
	 * Receives the submit call with the type. This dialog never dismisses itself after submitting.
	 */
	private AtyReportOnlineInputInfoSinglePageMode pageHost;
	public SleepProtocolDialogView(Context context, int type, AtyReportOnlineInputInfoSinglePageMode pageInfo) {
		super(context, R.style.Theme_CustomDialog);
		agreed = false;
		this.context = context;
		this.type = type;
		this.pageHost = pageInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sloop_protocol);
		// Replaces the themed window background with an empty drawable, so only the layout's own
		// background shows.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		LogUtils2.logDebug(TAG, "SleepProtocolDialogView");
		initViews();
	}

	@SuppressLint("JavascriptInterface") 
	private void initViews(){
		submitButton = (Button) this.findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        agreeText = (TextView)this.findViewById(R.id.tv_agree);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        webView = (WebView) this.findViewById(R.id.webview);
        closeView = (ImageView) this.findViewById(R.id.iv_colose);
        closeView.setOnClickListener(this);
        arrowView = (ImageView) this.findViewById(R.id.iv_arrow);
        arrowView.setOnClickListener(this);
        rootLayout = (LinearLayout) this.findViewById(R.id.ll_root);
        
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay(); 
        int screenWidth=display.getWidth();
        int screenHeight=display.getHeight();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)rootLayout.getLayoutParams();
        // Divides before multiplying, so the value is truncated first. For example, 1920 gives 640
        // and then 1280, and 1000 gives 333 and then 666.
        linearParams.height = screenHeight/3*2;
        // Subtracts 80 raw pixels, not density-independent units, so the margin looks smaller on
        // dense screens.
        linearParams.width = screenWidth-80;
        rootLayout.setLayoutParams(linearParams);
        
        webView.setWebChromeClient(new WebChromeClient());
		WebSettings websettings = webView.getSettings();
		//告诉WebView启用JavaScript执行。默认的是false。
		websettings.setJavaScriptEnabled(true);//设置WebView属性，能够执行Javascript脚本		
		//设置是否允许文件URL中的JavaScript访问其他文件URL的内容。
		websettings.setAllowFileAccessFromFileURLs(true);
		//把类暴露给JS使用，android映射到JS的类
		//参数：Java Object映射到JavaScript对象 ； 映射对象的接口名；
		webView.addJavascriptInterface(new AtyReportOnlineInputSocialSecurity(), "Android");
		//设置渲染优先级为最高
		websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		//设置WebView中任何和缓存数据交互的加载方式
		websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			//5.0 以上开启混合模式加载
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Only these three names are removed. The "Android" object added above stays reachable
		// from page scripts.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		
		// The label, the title and the page URL all follow the type. The page URL is passed
		// through ApiUrls.host before loading.
		if(type == 0){
			agreeText.setText("我已阅读管理规约");
			titleView.setText("公寓员工管理规约");
			webView.loadUrl(com.zentaria.irecruit.utils.ApiUrls.host("https://www.recruit.example/H5Page/siglepage/assets/stactichtml/apartmentStaff.html"));
		}else if(type == 1){
			agreeText.setText("我已阅读外住切结书");
			titleView.setText("员工外住切结书");
			webView.loadUrl(com.zentaria.irecruit.utils.ApiUrls.host("https://www.recruit.example/H5Page/siglepage/assets/stactichtml/livingOutside.html"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Submission is gated on the toggle. With agreed false, the host is never called.
			if(agreed){
				pageHost.submitNoticeInfo(type);
			}else{
				Toast.makeText(context, "请遵守协议", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_colose:
			this.dismiss();
			break;
		case R.id.iv_arrow:
			// Each tap flips agreed and swaps the label color and arrow image between the
			// unselected and selected pair. Repeated taps therefore alternate the state.
			if(agreed){
				agreed = false;
				agreeText.setTextColor(Color.parseColor("#5283FD"));
				arrowView.setImageResource(R.drawable.arrow_unselect_sleep_protocol);
			}else{
				agreed = true;
				agreeText.setTextColor(Color.parseColor("#333333"));
				arrowView.setImageResource(R.drawable.arrow_select_sleep_protocol);
			}
			break;
		default:
			break;
		}
	}
}
