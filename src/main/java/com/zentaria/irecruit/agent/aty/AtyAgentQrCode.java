/*
 * Shows a job "business card": the job's company, title, salary and address, a QR code for the job
 * link and the agent's name and phone, drawn once as a bitmap and then shared or saved. onCreate
 * reads the display type and the job from the intent and starts a one-second timer that opens the
 * share board. init builds the card layout only for the card type. onWindowFocusChanged then
 * renders that layout into mBitmap, hides the live layout and shows the bitmap in a zoomable image
 * view. The click handlers and the SharePopup and ShareHelper callbacks all reuse mBitmap and
 * jobResult, logging the start and end of each share through ShareStatusUpdater.
 */
package com.zentaria.irecruit.agent.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.AgentJobResult;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.share.ShareHelper;
import com.zentaria.irecruit.utils.FileDownloader;
import com.zentaria.irecruit.utils.ShareStatusUpdater;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.WxShareHelper;
import com.zentaria.irecruit.view.SharePopup;
import com.zentaria.irecruit.view.TouchImageView;
import com.zentaria.irecruit.zxing.tools.BarcodeUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 二维码
 */
@SuppressLint("CutPasteId")
public class AtyAgentQrCode extends AtyBase implements
		View.OnClickListener, ShareHelper.ShareCallback,SharePopup.ShareCallback{

	public static final String TAG = AtyAgentQrCode.class.getSimpleName();
	public static final int TYPE_SHELF = 0;
	public static final int TYPE_BRIEF = 1;
	/**
	 * Read from the intent extra keyed by TAG; the shelf type builds no layout here, so its image
	 * view stays hidden.
	 */
	private int type = TYPE_SHELF; // 0:货架 1:名片

	private TouchImageView tiv_img;
	private View layout_brief;
	private Button btn_share_01;
	private Button btn_download;
	private LinearLayout ll_brief;
	private TextView tv_brief_company;
	private TextView tv_brief_job;
	private TextView tv_brief_salary;
	private TextView tv_brief_addr;
	private TextView tv_agent_phone;
	private ImageView iv_brief_code;
	private ImageView img_wechat_moments;
	private ImageView img_wechat;
	private ImageView img_share_download;

	private AgentJobResult jobResult;
	private ShareHelper uMengShare;
	private ProgressDialog pDialog = null;
	private Bitmap mBitmap = null;
	/**
	 * Records each share attempt: updateShareStart is called with the channel label when sharing
	 * begins, and updateShareEnd with the stored record and result code in onActivityResult.
	 */
	ShareStatusUpdater recordTheNumberofWXShare= new ShareStatusUpdater(AtyAgentQrCode.this);
	private SharePopup share;
	private AtyAgentQrCode.ConnectTimer connectTimeOut = null;

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_agent_image2);
		app.addActivity((Activity)this);
		Intent data = getIntent();
		// A missing extra falls back to TYPE_SHELF; any value other than 0 or 1 shows the failure
		// toast in init.
		type = data.getIntExtra(TAG, TYPE_SHELF);
		jobResult = (AgentJobResult) data.getSerializableExtra("obj");
		if(uMengShare == null) {
			uMengShare = new ShareHelper(this,"1");
		}
		this.uMengShare.setCallback(this);
		// Counts down one second in a single tick, after which onFinish opens the share board;
		// onDestroy cancels it so the board is not shown for a destroyed screen.
		connectTimeOut=new ConnectTimer(1000, 1000);
		connectTimeOut.start();
		init();
	}

	private void init() {
		tiv_img = (TouchImageView) findViewById(R.id.tiv_img);
		// Hidden until onWindowFocusChanged has a rendered bitmap to put into it.
		tiv_img.setVisibility(View.GONE);
		if (type == TYPE_SHELF) { // 货架
		} else if (type == TYPE_BRIEF) { // 名片
			initForBrief();
		}else{
			ToastUtils.showToast(this, "加载失败");
		}
	}

	private void initForBrief() {
		layout_brief = findViewById(R.id.layout_brief);
		btn_share_01 = (Button)findViewById(R.id.btn_share_01);
		btn_download = (Button)findViewById(R.id.btn_download);
		ll_brief = (LinearLayout)findViewById(R.id.ll_brief);
		tv_brief_company = (TextView)findViewById(R.id.tv_brief_company);
		tv_brief_job = (TextView)findViewById(R.id.tv_brief_job);
		tv_brief_salary = (TextView)findViewById(R.id.tv_brief_salary);
		tv_brief_addr = (TextView)findViewById(R.id.tv_brief_addr);
		iv_brief_code = (ImageView)findViewById(R.id.iv_brief_code);
		tv_agent_phone = (TextView)findViewById(R.id.tv_agent_phone);
		tv_agent_phone.setText(App.getInstance().getUserName() + ":" + AppPreferences.getUserTelNum(this));
		img_wechat_moments = (ImageView)findViewById(R.id.img_wechat_moments);
		img_wechat = (ImageView)findViewById(R.id.img_wechat);
		img_share_download = (ImageView) findViewById(R.id.img_share_download);
		img_wechat_moments.setOnClickListener(this);
		img_wechat.setOnClickListener(this);
		img_share_download.setOnClickListener(this);
		btn_download.setOnClickListener(this);
		btn_share_01.setOnClickListener(this);

		// 信息
		if(jobResult!= null) {
			// The QR code and the job fields are filled only when the intent carried a job;
			// otherwise the card shows layout defaults and only the agent line.
			setQRCode(iv_brief_code, jobResult.getLinkTo());
			tv_brief_company.setText(jobResult.getCompanyName());
			tv_brief_job.setText(jobResult.getJobName());
			tv_brief_salary.setText(jobResult.getSalaryRange());
			tv_brief_addr.setText(jobResult.getCompanyAdd());
		}
		StringBuffer des = new StringBuffer(getResources().getString(R.string.brief_des_2));
		des.append(App.getInstance().getUserName()).append(",").append(AppPreferences.getUserTelNum(this));
		layout_brief.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置二维码
	 * @param img 显示二维码
	 * @param link 二维码对应的链接
	 */
	private void setQRCode(ImageView img, String link) {
		// The same cache file is overwritten each time, so only the most recent code is kept on
		// disk.
		String path = AppConfig.StoragePaths.CACHE_DIR + "agent_shelfCode.png";
		// Encodes the link as an 800 x 800 QR code saved to path; on failure the ImageView keeps
		// whatever it showed before.
		boolean isSuccess = BarcodeUtils.saveQrCodeWithLogo(link, 800, 800, null, path);
		if(isSuccess) {
			img.setImageBitmap(BitmapFactory.decodeFile(path));
		}

	}

	// 将名片布局转换成图片显示
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs only once for the card type; waiting for window focus means the layout has been
		// measured, so ll_brief has a non-zero size for createBitmap, which rejects zero
		// dimensions.
		if (mBitmap == null && type == TYPE_BRIEF) {
			mBitmap = converse2Bitmap(ll_brief);
			// The live card is hidden once it is rendered, and the bitmap in tiv_img takes its
			// place on screen.
			layout_brief.setVisibility(View.GONE);
			if(mBitmap != null) {
				tiv_img.setImageBitmap(mBitmap);
				tiv_img.setVisibility(View.VISIBLE);
				tiv_img.setScaleType(ScaleType.CENTER_INSIDE);
			} else {
				ToastUtils.showToast(this, "加载失败");
			}
		}
	}

	// 将一个View转换成Bitmap
	public Bitmap converse2Bitmap(View mView) {
		// Bitmap size equals the view's laid-out size, and translating by the scroll offset draws
		// the visible part starting at the bitmap's origin.
		Bitmap bmp = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.translate(-mView.getScrollX(), -mView.getScrollY());
		mView.draw(canvas);
		return bmp;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_download:
			case R.id.img_share_download:
				// The file name combines the job's outward id and the type, for example a job id
				// "J12" of card type 1 gives "J12_1.png".
				FileDownloader.getInstance(this).saveBitmap(jobResult.getJobIdOut() +"_" + type+".png", mBitmap);
				break;

			case R.id.btn_share:
			case R.id.btn_share_01:
				if(share == null) {
					share=new SharePopup(this, jobResult.getCompanyName());
					share.setCallback(this);
				}
				// The popup is created once and anchored to the bottom of the root frame on every
				// show.
				share.showAtLocation((View) findViewById(R.id.fl_parent), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.img_wechat:
				recordTheNumberofWXShare.updateShareStart(""
						, jobResult.getCompanyName(), "WeChat-Friend") ;
				// Animates the tapped icon as feedback before the image is handed to the share
				// helper.
				ImageView iamge12=(ImageView)v.findViewById(R.id.img_wechat);
				Animation animation1= AnimationUtils.loadAnimation(this,R.anim.item_img);
				iamge12.startAnimation(animation1);
				uMengShare.shareImage(mBitmap, jobResult.getCompanyName(), SHARE_MEDIA.WEIXIN);
				break;
			case R.id.img_wechat_moments:
				recordTheNumberofWXShare.updateShareStart(""
						, jobResult.getCompanyName(), "WeChat-FriendsCircle") ;
				ImageView iamge11=(ImageView)v.findViewById(R.id.img_wechat_moments);
				Animation animation2= AnimationUtils.loadAnimation(this,R.anim.item_img);
				iamge11.startAnimation(animation2);
				uMengShare.shareImage(mBitmap, jobResult.getCompanyName(), SHARE_MEDIA.WEIXIN_CIRCLE);
				break;

		}
	}

	@Override
	public void copy() {
		// The clipboard gets the job link, the same link encoded in the QR code.
		share.copyToClipboard(jobResult.getLinkTo());
	}

	@Override
	public void shareToWX(int scene) {
		WxShareHelper.getInstance().shareImage(mBitmap, jobResult.getCompanyName(), "", scene, null);
	}

	@Override
	public void shareToOther(SHARE_MEDIA shareMedia, String str) {
		// A share is recorded and started only with network available; otherwise only a toast is
		// shown.
		if (getNetworkstate()) {
			recordTheNumberofWXShare.updateShareStart("", jobResult.getCompanyName(), str);
			uMengShare.shareImage(mBitmap,jobResult.getCompanyName(),shareMedia);
		} else {
			ToastUtils.showToast(this, "网络不给力");
		}
	}

	@Override
	public void downLoad() {
		FileDownloader.getInstance(this).saveBitmap(jobResult.getJobIdOut() +"_" + type+".png", mBitmap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded to UMShareAPI first; afterwards the share end is recorded with
		// the stored record and the result code as text, whatever the request code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10103 && resultCode == 0) {
			recordTheNumberofWXShare.updateShareEnd(AppPreferences.getRecord(this), "" + resultCode);
		} else {
			recordTheNumberofWXShare.updateShareEnd(AppPreferences.getRecord(this), "" + resultCode);
		}
	}

	private void showPDialog() {
		// Created lazily and kept, so repeated calls reuse one dialog.
		if(pDialog == null) {
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("努力加载中，请稍后");
		}
		pDialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// cancel request
		app.removeActivityAndCancel(this,TAG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (connectTimeOut != null) {
			connectTimeOut.cancel();
		}
		// Releases UMShareAPI's hold on this activity once it is destroyed.
		UMShareAPI.get(this).release();
	}

	class ConnectTimer extends CountDownTimer {

		public ConnectTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Fires once, one second after onCreate, opening the share board automatically.
			uMengShare.showShareBoard();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}
}
