/*
 * Shows one of two housing agreements in a web view, and allows submitting only after the user
 * ticks a read-confirmation arrow. protocolType chooses the title, the label and the page to load.
 * When submit is pressed with the tick on, the host activity passed in receives submitNoticeInfo
 * with that type. The dialog is sized from the screen and stays open after submit; only the close
 * icon dismisses it.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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

/**
 * 睡眠协议列表项中 公寓员工管理规约和申请离住弹出的协议
 */
public class SleepProtocolDialog extends AlertDialog implements View.OnClickListener{

	private static String TAG = "SleepProtocolDialogView";
	   private Button submitButton;
	   private Context context;
	   private WebView webView;
	   private ImageView closeView,arrowView;
	   private TextView agreeView,titleView;
	   private LinearLayout rootLayout;
	   /**
	    * Starts unticked in every new dialog; only the arrow icon changes it.
	    */
	   private boolean agreed = false;
	   private AtyReportOnlineInputInfoSinglePageMode listener ;
	   /**
	    * Any value other than 0 or 1 loads no page and leaves the layout's default texts.
	    */
	   private int protocolType = 0; //0代表公寓员工管理规约 1代表离住切结

	   public SleepProtocolDialog(Context context,int protocolType, AtyReportOnlineInputInfoSinglePageMode listener) {
		   super(context,R.style.Theme_CustomDialog);
	    this.context = context;
	    this.protocolType = protocolType;
	    this.listener = listener;
	   }

	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.sloop_protocol);
	    
	    // An empty drawable replaces the theme's window background, so only the layout's own
	    // drawing is visible.
	    getWindow().setBackgroundDrawable(new BitmapDrawable());
	    LogUtils2.logDebug(TAG, "SleepProtocolDialogView");
	    bindViews();
	   }

	   @SuppressLint("JavascriptInterface")
	   private void bindViews() {
	    submitButton = (Button) findViewById(R.id.submit);
	    submitButton.setOnClickListener(this);
	    agreeView = (TextView) findViewById(R.id.tv_agree);
	    titleView = (TextView) findViewById(R.id.tv_title);
	    webView = (WebView) findViewById(R.id.webview);
	    closeView = (ImageView) findViewById(R.id.iv_colose);
	    closeView.setOnClickListener(this);
	    arrowView = (ImageView) findViewById(R.id.iv_arrow);
	    arrowView.setOnClickListener(this);
	    rootLayout = (LinearLayout) findViewById(R.id.ll_root);
	    //设置业务布局的宽高
       WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        Display display = wm.getDefaultDisplay();  
        int screenWidth = display.getWidth();  
        int screenHeight = display.getHeight();
        
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)rootLayout.getLayoutParams();
        // The integer division runs first: a 1920 px tall screen gives 1920/3 = 640, times 2 =
        // 1280 px; a 1080 px wide screen gives a 1000 px width.
        lp.height = screenHeight/3*2;
        lp.width =  screenWidth - 80;
        rootLayout.setLayoutParams(lp);

	    webView.setWebChromeClient(new WebChromeClient());
	    webView.getSettings().setJavaScriptEnabled(true); // 开启Javascript
		webView.getSettings().setAllowFileAccessFromFileURLs(true);
		// Page scripts reach a new instance of that activity class under the name "Android"; this
		// is a separate object, not the dialog's listener.
		webView.addJavascriptInterface(new AtyReportOnlineInputSocialSecurity(), "Android");
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Pages are loaded from the network each time rather than from the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// setMixedContentMode exists only from API 21, so older devices keep their default
		// behavior. From 21 on, non-HTTPS resources inside an HTTPS page are blocked.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
        // Removes the three interfaces some older WebView versions register on their own; the
        // "Android" interface added above stays.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        if(protocolType == 0 ){
        	  agreeView.setText("我已阅读管理规约");
              titleView.setText("公寓员工管理规约");
        	webView.loadUrl(com.zentaria.irecruit.utils.ApiUrls.host("https://www.recruit-portal.example/H5Page/siglepage/assets/stactichtml/apartmentStaff.html"));
        }else if(protocolType == 1 ){
        	 agreeView.setText("我已阅读外住切结书");
             titleView.setText("员工外住切结书");
        	webView.loadUrl(com.zentaria.irecruit.utils.ApiUrls.host("https://www.recruit-portal.example/H5Page/siglepage/assets/stactichtml/livingOutside.html"));
        }
	   }

	   @Override
	   public void onClick(View view) {
	    switch (view.getId()) {
	    case R.id.submit:
	     // Submit does not dismiss. With the tick off it only shows a toast, and the listener is
	     // not called.
	     if (agreed) {
	    	listener.submitNoticeInfo(protocolType);
	     } else {
	      Toast.makeText(context, "请遵守协议", Toast.LENGTH_SHORT).show();
	     }
	     break;
	    case R.id.iv_colose:
	    	this.dismiss();
	    	break;
	    case R.id.iv_arrow:
	    	// Each tap flips agreed and swaps the label color and the arrow image together, so
	    	// after every tap both match the flag.
	    	if(agreed){
	    	  agreed = false;
	    	  agreeView.setTextColor(Color.parseColor("#5283FD"));
	    	  arrowView.setImageResource(R.drawable.arrow_unselect_sleep_protocol);
	    	}
	    	else	
	    	{
	    	  agreed = true;
	    	  agreeView.setTextColor(Color.parseColor("#333333"));
	    	  arrowView.setImageResource(R.drawable.arrow_select_sleep_protocol);
	    	}
	    	  
	    	break;
	    }
	   }

}
