/*
 * Shows an about screen built from reusable info rows, each given its title text here, along with
 * the installed version name and a pending-update marker read from stored preferences. onCreate
 * registers the activity with the shared App, then runs initView to look up views and attach this
 * class as their click listener, then initData to fill in text. onClick sends row taps to an
 * update check, a QR download screen, or a web view opened on the privacy or agreement URL.
 * Leaving through back removes the activity from the App again.
 */
package com.zentaria.irecruit.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.error.UpdateChecker;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtils;
import com.zentaria.irecruit.utils.ToastUtil;
import com.zentaria.irecruit.view.UpdateDialog;

/**
 * 关于我要聘界面
 */
public class AtyAbout extends AtyBase implements View.OnClickListener{

	private Context context;
	private TextView title;
	private Button btn_back;

	/**
	 * Passed with this activity to removeActivityAndCancel when the screen is left by back.
	 */
	private static final String TAG = AtyAbout.class.getSimpleName();
	private TextView tv_version_code;
	private UpdateDialog dialog;
	private LinearLayout version_update_include,help_feedback_include,function_introduce_include
								,qr_download_include,personal_privacy_include,user_agreement_include;
	private TextView version_update_tv,help_feedback_tv,qr_download_tv,function_introduce_tv,copyright
						,version_update_content,personal_privacy_tv,user_agreement_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.aty_about_view);
		// The app field is inherited; registering here pairs with the removal in onBackPressed.
		app = App.getInstance();
		app.addActivity(this);
		// initView must run before initData, because initData writes into views that initView
		// looks up; reversed, those fields are still null.
		initView();
		initData();
	}

	private void initView(){
		title = (TextView)findViewById(R.id.title);
		btn_back = (Button)findViewById(R.id.btn_back);
		tv_version_code = (TextView)findViewById(R.id.tv_version_code);
		version_update_include = (LinearLayout)findViewById(R.id.version_update_include);
		function_introduce_include = (LinearLayout)findViewById(R.id.function_introduce_include);
		help_feedback_include = (LinearLayout)findViewById(R.id.help_feedback_include);
		qr_download_include = (LinearLayout)findViewById(R.id.qr_download_include);
		// Every include row reuses the same child id tv_info_title, so each lookup is scoped to
		// its own row, since an activity-wide findViewById would return only the first match.
		version_update_tv = (TextView)version_update_include.findViewById(R.id.tv_info_title);
		version_update_content = (TextView)version_update_include.findViewById(R.id.tv_info_content);
		function_introduce_tv = (TextView)function_introduce_include.findViewById(R.id.tv_info_title);
		help_feedback_tv = (TextView)help_feedback_include.findViewById(R.id.tv_info_title);
		qr_download_tv = (TextView)qr_download_include.findViewById(R.id.tv_info_title);
		copyright = (TextView)findViewById(R.id.copyright);
		personal_privacy_include = (LinearLayout)findViewById(R.id.personal_privacy_include);
		user_agreement_include = (LinearLayout)findViewById(R.id.user_agreement_include);
		personal_privacy_tv = (TextView)personal_privacy_include.findViewById(R.id.tv_info_title);
		user_agreement_tv = (TextView)user_agreement_include.findViewById(R.id.tv_info_title);

		version_update_include.setOnClickListener(this);
		function_introduce_include.setOnClickListener(this);
		help_feedback_include.setOnClickListener(this);
		qr_download_include.setOnClickListener(this);
		personal_privacy_include.setOnClickListener(this);
		user_agreement_include.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		copyright.setText(copyright.getText().toString().replace("2020", String.valueOf(DateUtils.getCurrentYear())));
		
	}
	
	private void initData(){
		title.setText("关于我要聘");
		tv_version_code.setText(AppUtils.getAppVersionName(this));
		version_update_tv.setText("版本更新");
		function_introduce_tv.setText("功能介绍");
		qr_download_tv.setText("扫码下载");
		personal_privacy_tv.setText("个人隐私政策");
		user_agreement_tv.setText("用户协议");
		help_feedback_tv.setText("帮助与反馈(客服待确认)");
		help_feedback_tv.setTextColor(getResources().getColor(R.color.viewfinder_frame));

		// The status text depends only on the stored flag, not on a fresh check; a pending update
		// shows "New" in a highlight colour.
		if (PreferenceStore.isAppNeedUpdate(this)){
			version_update_content.setText("New");
			version_update_content.setTextColor(getResources().getColor(R.color.icon_base_3));
		}else {
			version_update_content.setText("已是最新版本");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.version_update_include:
			// An UpdateChecker is created only when the inherited network check returns true;
			// otherwise a toast asks the user to connect.
			if (getNetworkstate()){
				new UpdateChecker(this);
			}else{
				ToastUtil.show(this, "请连接网络", 0);
			}
			break;
		case R.id.qr_download_include:
			Intent intent = new Intent(this,AtyQrDownload.class);
			startActivity(intent);
			break;
		case R.id.personal_privacy_include:
			// The privacy and agreement rows build the same kind of item, flag 1 plus a URL, and
			// differ only in which ApiUrls value is passed to AtyWebView under the "itemInfo" key.
			GridViewItemInfo itemInfo = new GridViewItemInfo();
			itemInfo.setFlag(1);
			itemInfo.setWebURL(ApiUrls.privacyPolicyUrl);
			Intent intent2 = new Intent(this,AtyWebView.class);
			intent2.putExtra("itemInfo", itemInfo);
			startActivity(intent2);
			break;
		case R.id.user_agreement_include:
			GridViewItemInfo itemInfo1 = new GridViewItemInfo();
			itemInfo1.setFlag(1);
			itemInfo1.setWebURL(ApiUrls.userAgreementUrl);
			Intent intent3 = new Intent(this,AtyWebView.class);
			intent3.putExtra("itemInfo", itemInfo1);
			startActivity(intent3);
			break;
		case R.id.btn_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the activity is dropped from the App registry
		// under TAG.
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
	}

	@Override
	public void onmygc() {
		super.onmygc();
	}

	@Override
	public void onMessageReceiverEventHandler(Intent arg0) {
		
	}

}
