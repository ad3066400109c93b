/*
 * Full-screen popup that shows the first entry of a home-page screen list as an image, with an
 * optional close button and an optional "no longer display" link. setHomePageScreenData must be
 * called before each show(), because show() runs initViews, which reads element 0, and dismiss()
 * clears the data. Tapping the image opens a native activity, a web view, or, for link type "L",
 * posts a no-remind request whose result reaches messageHandler and, on success, logs the user out
 * and opens login selection. The "no longer display" link posts the same request and ignores its
 * outcome.
 */
package com.zentaria.irecruit.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.app.LogoutHelper;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GetHomePageScreen;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.HomePageScreen;
import com.zentaria.irecruit.bean.ResultBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DensityUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.lib.ichat.offline.ChatRoomManager;
import com.zentaria.lib.ichat.offline.ConnectionStatusListener;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener2;
import com.zentaria.lib.ichat.service.ConnectService;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.mfrspush.PushPrefs;
import com.zentaria.mfrspush.PushServerApi;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenDialogView extends Dialog implements View.OnClickListener {
	private static final String TAG = TrendDialogView.class.getSimpleName();

	private ImageView imgClose;
	private ImageView imgContent;
	private TextView tvNoLongerDisplay;
	private RelativeLayout rlContent;

	private Context context;

	private HomePageScreen currentScreen;

	private boolean isFirstShow = true;

	private GetHomePageScreen homePageScreenData;//首页ableview的数据

	private static final int MSG_DISMISS = 1;
	private static final int MSG_SERVER_ERROR = 1;
	private static final int MSG_RESULT = 2;
	private ProgressDialog progressDialog;

    /**
     * The same default cover is used while loading, on a failed load and when the URL is null, and
     * the picture is fitted inside the view.
     */
    private RequestOptions glideOptions = new RequestOptions().fitCenter().placeholder(R.drawable.default_cover_5x4)
            .error(R.drawable.default_cover_5x4).fallback(R.drawable.default_cover_5x4);

	public ScreenDialogView(@NonNull Context context) {
		// fullScreenDialog is the base style, and onCreate stretches the window further.
		super(context, R.style.fullScreenDialog);
		this.context = context;
	}

	public void setHomePageScreenData(GetHomePageScreen data) {
		this.homePageScreenData = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog.show() calls onCreate on first show. Zero decor padding, MATCH_PARENT sizes and a
		// transparent background let the layout cover the whole screen.
		setContentView(R.layout.screen_dialog);
		Window window = getWindow();
		// 对话框的内容（父类Dialog）内边距设为0
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		// 设置对话框（父类Dialog）布局宽度
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// 设置对话框（父类Dialog）布局高度
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void show() {
		// The context is cast to Activity, so the dialog must be built with an Activity. When that
		// activity is destroyed, neither the dialog nor its views are set up.
		if (!AppUtils.isActivityDestroyed((Activity) context)) {
			super.show();
			// This runs after super.show() because findViewById needs the content view that
			// onCreate sets during the first show.
			initViews();
			if (isFirstShow) {
				isFirstShow = false;
			}
		}
	}

	private void initViews() {
		imgClose = (ImageView) findViewById(R.id.img_close);
		imgContent = (ImageView) findViewById(R.id.img_content);
		tvNoLongerDisplay = (TextView) findViewById(R.id.tv_no_longer_display);
		rlContent = (RelativeLayout) findViewById(R.id.rl_content);

		// Only the first list entry is shown; a null data object or an empty list throws here.
		currentScreen = homePageScreenData.getList().get(0);

        // "0" hides the close button and "1" shows it; any other value keeps the layout's own
        // visibility.
        if (currentScreen.getShowCloseButton().equals("0")) {//显示关闭按钮否

            imgClose.setVisibility(View.GONE);
        } else if (currentScreen.getShowCloseButton().equals("1")) {

            imgClose.setVisibility(View.VISIBLE);
        }

        imgClose.setOnClickListener(this);
        imgContent.setOnClickListener(this);
		tvNoLongerDisplay.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tvNoLongerDisplay.setOnClickListener(this);

        if ("1".equals(currentScreen.getShowFlag())) {
            tvNoLongerDisplay.setVisibility(View.VISIBLE);
        } else {

            tvNoLongerDisplay.setVisibility(View.GONE);
            // Without the opt-out link, the back key can't close the dialog, so it closes only
            // through the image or a visible close button.
            this.setCancelable(false);
        }

		// The image keeps a fixed 1.32 height-to-width ratio: a 1080 px screen with 60 dp equal to
		// 180 px gives width 900 and height 1188. Only the height is written to the layout params.
		int screenWidth = getScreenWidth(context);
		int imgContentWidth = screenWidth - AppUtils.dpToPx(context, 60);
		int imgContentHeight = (int) ((double) imgContentWidth * 1.32);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgContent.getLayoutParams();
        lp.height = imgContentHeight;
        imgContent.setLayoutParams(lp);

		// This is checked again because Glide refuses to start a load for a destroyed Activity.
		if (!AppUtils.isActivityDestroyed((Activity) context)) {
			Glide.with(context)
                    .load(currentScreen.getPicUrl()).apply(glideOptions).into(imgContent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_close:
			this.dismiss();
			break;

		case R.id.img_content:
			// The target is opened before dismiss(); dismiss clears homePageScreenData but not
			// currentScreen, so the later requests can still read the screen id.
			openScreenTarget();
			this.dismiss();
			break;

		case R.id.tv_no_longer_display:
			requestNoRemind();
			this.dismiss();
			break;

		default:
			break;
		}
	}

	private void openScreenTarget() {
        Intent intent = new Intent();
        GridViewItemInfo itemInfo = new GridViewItemInfo();

        itemInfo.setFlag(1);
        // When there is no screen nothing opens, though onClick still dismisses the dialog.
        if (currentScreen == null) {
            return;
        }
        if(currentScreen.getScreenName()!=null){

            itemInfo.setMenuName(currentScreen.getScreenName());
        }else{

            // Fallback title for the opened page when the screen has no name.
            itemInfo.setMenuName("公告");
        }
        itemInfo.setWebURL(currentScreen.getLinkTo());
        itemInfo.setMenuID(currentScreen.getMenuId());
        itemInfo.setItemId(currentScreen.getItemId());
        // "N" opens the activity class named by the server, "L" takes the no-remind-and-logout
        // path, and any other value, including null, opens AtyWebView with the link URL in
        // itemInfo.
        if ("N".equals(currentScreen.getLinkType())) {
            Class<?> cls = AppUtils.classForName(currentScreen.getAndroidClassName());
            intent.setClass(context, cls);
            intent.putExtra("itemInfo", itemInfo);
            context.startActivity(intent);
        } else if ("L".equals(currentScreen.getLinkType())) {
            requestNoRemindThenOpenLink();
        } else {
            intent.setClass(context, AtyWebView.class);
            intent.putExtra("itemInfo", itemInfo);
            context.startActivity(intent);
        }
    }

    private void requestNoRemindThenOpenLink() {
		// Every branch of messageHandler dismisses this progress dialog.
		progressDialog = new ProgressDialog(context);
		progressDialog
				.setMessage(context.getString(R.string.setmessge_login_out));
		progressDialog.show();

		JSONObject json = new JSONObject();
		try {
			new ApiUrls();
			json.put("Func", "Frame-InsScreenNoRemind");
			json.put("AccountId", App.getInstance().getUserId());
			json.put("ScreenId", currentScreen.getScreenId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject encryptJsn = AppUtils.encryptJson(json);
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.apiUrl, encryptJsn,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The raw JSON from the parser is mapped onto ResultBean; a null result is
						// reported as a server error.
						String body = ResponseParser
								.parseResponse(response).getRawJson();
						ResultBean result = new Gson()
								.fromJson(body,
										ResultBean.class);
						if (result != null) {
							messageHandler
									.sendMessage(messageHandler
											.obtainMessage(MSG_RESULT,
													result));
						} else {
							messageHandler
									.sendEmptyMessage(MSG_SERVER_ERROR);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handle(error, context);
						messageHandler.sendEmptyMessage(MSG_SERVER_ERROR);
					}
				});
		App.getInstance().addRequest(req, TAG);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so it must
	 * be constructed on a thread with a looper, such as the main thread.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SERVER_ERROR:
				progressDialog.dismiss();
				AppUtils.showToast(context, context
						.getString(R.string.server_error));
				break;

			case MSG_RESULT:
				progressDialog.dismiss();
				ResultBean result = (ResultBean) msg.obj;
				// An IsOK value of "1" leads to logout; any other value shows the server's
				// message.
				if (result.getIsOK().equals("1")) {
					logoutAndGoToLogin();
				} else {
					AppUtils.showToast(context, result.getMsg());
				}
				break;

			default:
				progressDialog.dismiss();
				break;
			}
		}
	};

	private void logoutAndGoToLogin() {
        PushServerApi.logoutUser(context,
                PushPrefs.getMfrs(context));
        // The chat last-time value is read before LogoutHelper.logout() and written back after it,
        // so it is the same after logout whatever logout does to stored preferences.
        String LocalAuthCodeData_Last = AppPrefs.getChatLastTime();

        LogoutHelper logoutHelper = new LogoutHelper(context,
                App.getInstance());
        logoutHelper.logout();

        AppPrefs.setChatLastTime(LocalAuthCodeData_Last);

        // Stores the current app version code as the last version.
        AppPreferences
                .setLastVersionCode(context, AppUtils.getAppVersionCode(context));

        // 登出接口
        ConnectionStatusListener.callback = null;
        ChatRoomManager.getInstance().unregisterListeners();
        MultiChatMessageListener2.getInstance().logout();

        Intent appService = new Intent(
                context,
                ConnectService.class);
        context.stopService(appService);

        this.dismiss();
        Intent intent = new Intent(context,
                AtyLoginSelect.class);
        context.startActivity(intent);
    }

	@Override
	public void dismiss() {
		// Clearing the data means a later show() needs a fresh setHomePageScreenData call, or
		// initViews fails.
		homePageScreenData = null;
		super.dismiss();
	}

    /**
     * Neither listener does anything, so the outcome is never reported. If building the body
     * throws, the empty encrypt object is posted instead. This request goes to iRecruitApiUrl,
     * while requestNoRemindThenOpenLink posts to apiUrl.
     */
    private void requestNoRemind() {
        JSONObject request = new JSONObject();
        JSONObject encrypt = new JSONObject();
        try {
            request.put("Func", "Frame-InsScreenNoRemind");
            request.put("AccountId", App.getInstance()
                    .getUserId());
            request.put("ScreenId", currentScreen.getScreenId());
            encrypt = AppUtils.encryptJson(request);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, encrypt,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        App.getInstance().addRequest(jsonRequest, TAG);

    }

    /**
     * Width in pixels, taken from the display metrics that DensityUtils returns.
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(context);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }
}
