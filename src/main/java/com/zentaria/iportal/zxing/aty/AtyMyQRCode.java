package com.zentaria.iportal.zxing.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.BitmapUtils;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.utils.ToastUtil;
import com.zentaria.irecruit.view.NetworkErrorDialog;
import com.zentaria.irecruit.view.SuspendMenuPopup;
import com.zentaria.irecruit.zxing.tools.QrCodeEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的名片（个人二维码）
 */
public class AtyMyQRCode extends AtyBase implements View.OnClickListener {

    private static final String TAG = AtyMyQRCode.class.getSimpleName();
    private Button back;
    private ImageView iv_qr_code;
    /**
     * Static, so one path is shared by all instances of this activity; initData assigns it before
     * LoadQrcode is first called.
     */
    private static String filePath;
    /**
     * Created only when the network is up at start, so it stays null otherwise; back and destroy
     * cancel it and set it to null, which ends the restart loop in onFinish.
     */
    private QrRefreshTimer myCountDownTimer;
    private Context context;
    private ImageView iv_head_img;
    private TextView tv_username;
    private TextView title;
    private TextView tv_waring;
    private TextView tv_refresh;
    /**
     * Entries for the TabList popup; replaced only when the server returns a non-empty list.
     */
    private List<SuspendMenuBean> listSuspend = new ArrayList<SuspendMenuBean>();
    /**
     * Set to true only after the more-menu response reports IsShow as Y; until then toClass
     * ignores taps.
     */
    private boolean isShow = false;
    /**
     * TabList or ToInfo selects the branch in toClass; any other value makes taps do nothing.
     */
    private String showType = "";
    /**
     * Holds the last successful more-menu response; in ToInfo mode its link type, target and IDs
     * decide where a tap leads.
     */
    private SuspendBean beanSuspend = new SuspendBean();
    /**
     * Comes from the launching intent and may be null, in which case the more menu is never
     * requested.
     */
    private GridViewItemInfo itemInfo;
    private TextView tv_suspend;
    private ImageView img_suspend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_qrcode);
		initView();
        initData();
		// The more menu is requested only when both the row type and the menu ID are present,
		// because initMoreMenu sends both to the server.
		itemInfo=(GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		if(itemInfo != null && itemInfo.getRowType() != null && itemInfo.getMenuID() != null){
			initMoreMenu();
		}
    }

    private void initView() {
		tv_suspend = (TextView) findViewById(R.id.tv_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
        // Kept for the toasts and error dialogs raised from request callbacks.
        context = this;
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        iv_head_img = (ImageView) findViewById(R.id.iv_head_img);
        // The title view ID comes from the com.mylhyl.acp resource class, not from this app's R.
        title = (TextView) findViewById(com.mylhyl.acp.R.id.title);
        tv_waring = (TextView) findViewById(R.id.tv_waring);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        tv_username = (TextView) findViewById(R.id.tv_username);
    }

    private void initData() {
        title.setText("名片");
        tv_username.setText(app.getUserName());

        // A fixed file that each successful QR response overwrites and the ImageView then reads
        // back.
        filePath=AppConfig.StoragePaths.getQrCodePath();

        if (getNetworkstate()){
            LoadHeadImg();
            LoadQrcode();

            // Runs 60000 ms with 100 ms ticks; onTick is empty, so only the finish after one
            // minute has any effect.
            myCountDownTimer = new QrRefreshTimer(60000,100);
            myCountDownTimer.start();

        }else{
            // Without network nothing is loaded and no timer is created, so the card stays empty
            // until the refresh text is tapped.
            new NetworkErrorDialog(AtyMyQRCode.this).show();
        }
    }

    /**
     * 加载二维码
     */
    private void LoadQrcode() {
        JSONObject requestObject = new JSONObject();
        JSONObject requestJO = new JSONObject();
        try {
            requestObject.put("Func", "Account-GetQRCode");
            requestObject.put("UserNo", getSysUserID());

            // The encrypted object becomes the request body; if a JSONException is thrown while
            // building it, the empty requestJO is posted instead.
            requestJO = AppUtils.encryptJson(requestObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, requestJO, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleQrResponse(response);
            }

            public void handleQrResponse(JSONObject response){
                ResponseParser3 parser = ResponseParser3.fromJson(response);
                CommonResult result = parser.parseCommonResult2();
                if (result!=null){
                    // An IsOK of 1 means success; any other value shows the server's message as a
                    // toast, and a null parse result is ignored.
                    if (result.getIsOK().equals("1")){//成功
                        boolean encodeedResult = QrCodeEncoder.encodeToFile("iRecruit://"+ result.getQrCode(), 800,800, null, filePath);//生成二维码
                        if (encodeedResult){
                            // The image is replaced only when encoding reports success; otherwise
                            // the previous QR image stays on screen.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_qr_code.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                }
                            });
                        }
                    }else{
                        ToastUtil.show(context, result.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(error, context);
            }
        });

        // Adding the request under TAG lets onBackPressed cancel it by that tag.
        app.addRequest(request, TAG);
    }

    /**
     * 加载头像
     */
    private void LoadHeadImg() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // If the cached avatar file exists, it is decoded and rounded. Otherwise decoding
                // the missing path yields null, and the bundled frg_my_head image is rounded
                // instead.
                if (new File(AppConfig.StoragePaths.getHeadIconPath(getSysUserID())).exists()){
                    BitmapDrawable bd = new BitmapDrawable(BitmapUtils.toRoundBitmap(BitmapFactory.decodeFile(AppConfig.StoragePaths.getHeadIconPath(getSysUserID()))));
                    iv_head_img.setBackgroundDrawable(bd);
                    // The rounded bitmap also becomes the background but is made fully
                    // transparent, so only the foreground image shows.
                    iv_head_img.getBackground().setAlpha(0);// 0~255透明度值
                    iv_head_img.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapFactory.decodeFile(AppConfig.StoragePaths.getHeadIconPath(getSysUserID()))));//显示圆角图片
                }else{
                    Bitmap bm = BitmapFactory.decodeFile(AppConfig.StoragePaths.getHeadIconPath(getSysUserID()));
                    if (bm == null){
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.frg_my_head);
                    }
                    BitmapDrawable bd = new BitmapDrawable(BitmapUtils.toRoundBitmap(bm));
                    iv_head_img.setBackgroundDrawable(bd);
                    iv_head_img.getBackground().setAlpha(0);// 0~255透明度值
                    iv_head_img.setImageBitmap(BitmapUtils.toRoundBitmap(bm));//显示圆角图片
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;

            // Both the text form and the image form of the floating button lead to toClass.
            case R.id.tv_suspend:
                toClass();
                break;
            case R.id.img_suspend:
                toClass();
                break;

            // A manual refresh reloads the QR code once; it does not restart the countdown.
            case R.id.tv_refresh:
                if (getNetworkstate()){
                    LoadQrcode();
                }else{
                    new NetworkErrorDialog(AtyMyQRCode.this).show();
                }
                break;

            default:
                break;
        }

    }

	@SuppressLint("NewApi")
	private void toClass() {
		// Nothing happens until the more-menu response has set isShow.
		if (isShow) {
			if (showType.equals("TabList")) {
				if (listSuspend != null && listSuspend.size() > 0) {
					// TabList shows listSuspend as a drop-down below the image button; selecting
					// an entry has no handler here.
					SuspendMenuPopup menuPopup = new SuspendMenuPopup(AtyMyQRCode.this);
					menuPopup.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {

						@Override
						public List<SuspendMenuBean> getItems() {
							return listSuspend;
						}
						public void onItemSelected(int itemIndex) {}
					});
					menuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0,Gravity.BOTTOM);
				}
			} else if(showType.equals("ToInfo")) {
				// ToInfo navigates directly: link type W opens AtyWebView on the returned URL with
				// flag 1, N starts the returned Android class if one is set, and any other type
				// does nothing.
				if (beanSuspend.getLinkType().equals("W")) {
					Intent intent = new Intent(AtyMyQRCode.this,AtyWebView.class);
					// A new GridViewItemInfo is built for the next screen; this local shadows the
					// field of the same name.
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(beanSuspend.getItemName());
					itemInfo.setWebURL(beanSuspend.getLinkTo());
					itemInfo.setMenuID(beanSuspend.getMenuId());
					itemInfo.setRowType(beanSuspend.getRowType());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				} else if (beanSuspend.getLinkType().equals("N")) {
					if (beanSuspend.getAndroidClass() != null) {
						Intent intent = new Intent(AtyMyQRCode.this,
								beanSuspend.getAndroidClass());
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
	 * 更多菜单请求
	 */
	private void initMoreMenu() {
		// 加载本地用户信息，请求网络数据
		JSONObject requestObject = new JSONObject();
		JSONObject requestJO = new JSONObject();
		try {
			// The body carries the account, the encrypted app version, the stored device ID, and
			// the row type and menu ID from the launching itemInfo.
			requestObject.put("Func", "Frame-GetMoreList");
			requestObject.put("AccountId", App.getInstance().getUserId());
			requestObject.put("AppVersion", AppUtils.getEncryptedAppVersion(AtyMyQRCode.this));
			requestObject.put("DeviceId", AppUtils.getStoredImei(AtyMyQRCode.this));
			requestObject.put("Type", itemInfo.getRowType());
			requestObject.put("MenuId", itemInfo.getMenuID());

			requestJO = AppUtils.encryptJson(requestObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, requestJO,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleMoreMenuResponse(response);
					}

					public void handleMoreMenuResponse(JSONObject response) {
						ResponseParser3 parser = ResponseParser3.fromJson(response);
						SuspendBean bean = parser.parseSuspend();
						// Only an IsOk of 1 replaces beanSuspend; any other outcome keeps the
						// earlier state, and the button stays hidden.
						if (bean != null && bean.getIsOk().equals("1")) {
							beanSuspend = bean;

							// An IsShow of Y enables the button. A picture URL wins over a name,
							// so at most one of img_suspend and tv_suspend is made visible, with a
							// right margin of 25.
							if (bean.getIsShow().equals("Y")) {
								isShow = true;
								showType = bean.getShowType();
								if (!TextUtils.isEmpty(bean.getPicUrl())) {
									img_suspend.setVisibility(View.VISIBLE);
									AppUtils.loadImageWithDefault(img_suspend, R.drawable.banner_default,
											bean.getPicUrl());
									
									((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
								} else if (!TextUtils.isEmpty(bean.getName())) {
									tv_suspend.setVisibility(View.VISIBLE);
									tv_suspend.setText(bean.getName());

									((RelativeLayout.LayoutParams) tv_suspend.getLayoutParams()).rightMargin = 25;
								}
								// A missing or empty list keeps the earlier listSuspend, which
								// starts out empty, and in that case toClass shows no popup.
								if (bean.getList() != null && bean.getList().size() > 0) {
									listSuspend = bean.getList();
								}
							}
						};
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.showError(error, AtyMyQRCode.this);
					}
				});

		app.addRequest(request, TAG);
	}

    /**
     * Restarts itself from onFinish, so each completed minute reloads the QR code and starts
     * another minute.
     */
    private class QrRefreshTimer extends CountDownTimer {

        public QrRefreshTimer (long millisInFuture, long countDownInterval){
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // Each finish either reloads the QR code or shows the network error dialog; the timer
            // is restarted in both cases.
            if (getNetworkstate()){
                LoadQrcode();
            }else{
                new NetworkErrorDialog(AtyMyQRCode.this).show();
            }

            // This null check ends the loop once onBackPressed or onDestroy has cancelled the
            // timer and cleared the field.
            if (myCountDownTimer !=null){
                myCountDownTimer.start();
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the requests this screen queued under TAG, then stops the refresh loop.
        app.cancelRequests(TAG);
        if (myCountDownTimer!=null){
            myCountDownTimer.cancel();
            myCountDownTimer=null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the timer cancellation for exits that do not go through onBackPressed.
        if (myCountDownTimer!=null){
            myCountDownTimer.cancel();
            myCountDownTimer=null;
        }
    }
}
