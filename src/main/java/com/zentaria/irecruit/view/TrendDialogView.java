/*
 * Shows a news image in a dialog and, when the image is tapped, records the view with the backend
 * and opens the news target. Call setNews before the dialog is first shown, because onCreate
 * copies the stored bitmap into the image view. Each tap also reads the news fields, so they must
 * be set. A tap sends a Frame-SetRecentNews request through the app's request queue. It then
 * starts a mapped activity, the web view or the login screen, and closes the dialog, which clears
 * the news reference.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.RecentNews;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendDialogView extends Dialog implements View.OnClickListener {

	private static final String TAG = TrendDialogView.class.getSimpleName();
	private ImageView closeImage, contentImage;
	private Bitmap contentBitmap;
	private Context context;
	/**
	 * Holds the item from setNews until the next back press or close, and is null after that.
	 */
	private RecentNews news = null;

	public TrendDialogView(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	/**
	 * The bitmap is only applied in onCreate, so calling this after the dialog is created replaces
	 * the news but not the image on screen.
	 */
	public void setNews(RecentNews news, Bitmap bitmap) {
		this.news = news;
		this.contentBitmap = bitmap;
	}

	public RecentNews getNews() {
		return news;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trend_dialog);

		initViews();

	}

	private void initViews() {
		closeImage = (ImageView) findViewById(R.id.img_close);
		contentImage = (ImageView) findViewById(R.id.img_content);
		contentImage.setImageBitmap(contentBitmap);

		closeImage.setOnClickListener(this);
		contentImage.setOnClickListener(this);
	}

	/**
	 * The record request is queued before navigation and runs asynchronously, so its reply may
	 * arrive after the new screen has started.
	 */
	private void openNews() {
		sendSetRecentNews();

		Intent intent = new Intent();
		// NeedLogin "N" opens the content directly; any other value sends the user to the login
		// selection screen instead.
		if(news.getNeedLogin().equals("N")){
		GridViewItemInfo itemInfo = new GridViewItemInfo();
		itemInfo.setFlag(1);
		// The menu name falls back to a fixed label when the item name is null. Type "1" forces
		// that same label even when an item name exists.
		if (news.getItemName() != null) {
			itemInfo.setMenuName(news.getItemName());
		} else {
		itemInfo.setMenuName("公告");
		}
		if (news.getType() != null && news.getType().equals("1")) {
		itemInfo.setMenuName("公告");
		}
		itemInfo.setWebURL(news.getLinkTo());
		itemInfo.setMenuID(news.getMenuId());
		itemInfo.setItemId(news.getItemId());
		// LinkType "N" opens a native screen resolved from the news item's class name; any other
		// value loads the link URL in the web view.
		if (news.getLinkType().equals("N")) {
			Class c = AppUtils.classForName(news.getAndroidClass());
			intent.setClass(context, c);
		} else {
			intent.setClass(context, AtyWebView.class);
		}
		// The target screen receives all of its data through the "itemInfo" extra.
		intent.putExtra("itemInfo", itemInfo);
		context.startActivity(intent);
		}
		else {
			intent.setClass(context, AtyLoginSelect.class);
			context.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.img_close:
			onBackPressed();
			break;
		// openNews must run first, because onBackPressed nulls the news field that openNews and
		// its request read.
		case R.id.img_content:
			openNews();
			onBackPressed();
			break;
		}
	}

	/**
	 * Clears news after closing, so getNews returns null until setNews is called again.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		news = null;
	}

	/**
	 * @Description:调用API：Frame-SetRecentNews-设置近期条目
	 */
	private void sendSetRecentNews() {
		// The function name, user id and news id go into plain JSON, which AppUtils.encryptJson
		// then wraps. If a put throws, the still-empty encyptObject is sent.
		JSONObject requestObject = new JSONObject();
		JSONObject encyptObject = new JSONObject();
		try {
			requestObject.put("Func", "Frame-SetRecentNews");
			requestObject.put("UserNo", App
					.getInstance().getUserId());
			requestObject.put("NewsId", news.getNewsId());
			encyptObject = AppUtils.encryptJson(requestObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, encyptObject, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				handleResponse(response);
			}

			private void handleResponse(JSONObject response) {
				CommonResult commonResult = ResponseParser
						.parseResponse(response).toCommonResultRaw();
				// IsOk "0" shows the server message as a toast; "1" does nothing visible.
				if (commonResult != null) {
					if (commonResult.getIsOk().equals("0")) {
						ToastUtils.showToast(context,
								commonResult.getMsg());
					} else if (commonResult.getIsOk().equals("1")) {
					}

				}

			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures go to the shared ErrorHandler along with the dialog's context.
				ErrorHandler.handleError(error, context);
			}
		});

		App.getInstance().addRequest(request, TAG);
	}

}
