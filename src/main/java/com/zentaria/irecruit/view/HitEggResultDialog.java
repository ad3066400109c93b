/*
 * Non-cancelable result dialog that posts one draw request to the server as soon as it is created,
 * with a progress bar shown until the reply arrives. A successful reply fills the prize image and
 * text from the first list entry and copies its remaining-times count into the HitEggResult the
 * caller passed in, so the caller's object holds the new count after the dialog closes. The user
 * closes it with the exit button, which calls cancel, and cancel then notifies the optional
 * OnEggClosedListener.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.HitEggResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser3;

import org.json.JSONException;
import org.json.JSONObject;

public class HitEggResultDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	private TextView resultText;
	private HitEggResult result;
	private ImageView resultImage;
	private ImageView titleImage;
	private String userNo;
	private String actId;
	private Button exitButton;
	private ProgressBar progressBar;
	private LinearLayout contentLayout;

	private static final String TAG = HitEggResultDialog.class
			.getSimpleName();

	private App app;

	public HitEggResultDialog(Context context, HitEggResult result,
			String userNo, String actId) {
		// Keeps the caller's HitEggResult reference as given, so writes made in drawEgg's response
		// handler reach the caller's object.
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.result = result;
		this.userNo = userNo;
		this.actId = actId;
		this.app = App.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_hit_golden_egg_result);
		// A BitmapDrawable with no bitmap draws nothing, so it replaces the theme's window
		// background and only the layout's own drawing shows.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		initViews();
		loadData();
	}

	private void initViews() {
		resultText = (TextView) findViewById(R.id.tv_hit_egg_result);
		resultImage = (ImageView) findViewById(R.id.iv_hit_egg_result);
		titleImage = (ImageView) findViewById(R.id.iv_egg_title);
		progressBar = (ProgressBar) findViewById(R.id.refresh_overtime_working_progressbar);
		exitButton = (Button) findViewById(R.id.btn_exit);
		contentLayout = (LinearLayout) findViewById(R.id.ll_hit_egg_result);
		exitButton.setOnClickListener(this);
		// With cancelable set to false, the back key does not close the dialog; the exit button is
		// the user's way out.
		this.setCancelable(false);

	}

	private void loadData() {
		drawEgg();
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * super.cancel runs before the listener is notified. A plain dismiss() does not pass through
	 * here, so it does not fire onEggClosed.
	 */
	@Override
	public void cancel() {
		super.cancel();
		if (listener != null) {
			listener.onEggClosed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit:
			this.cancel(); // dialog消失
			break;
		default:
			break;
		}
	}

	// 砸金蛋
	public void drawEgg() {
		// The request fields go into obj, which AppUtils.encryptJson turns into the body json. If
		// building the fields throws, the empty json created above is posted instead.
		JSONObject obj = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			obj.put("Func", "Draw-SmashKingEgg");
			obj.put("DeviceId", AppUtils.getStoredImei(context));
			obj.put("UserNo", userNo);
			obj.put("ActId", actId);
			json = AppUtils.encryptJson(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.apiV103Url, json, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						progressBar.setVisibility(View.GONE);
						contentLayout.setVisibility(View.VISIBLE);
						HitEggResult rsp = ResponseParser3.fromJson(
								response).parseHitEggResult();
						// IsOK "1" is a prize result, and only the first list entry is used. IsOK
						// "0" shows the server's message. Any other value leaves the text
						// unchanged, but the content area is still revealed above.
						if (rsp.getIsOK().equals("1")) {
							AppUtils.loadImageWithDefault(resultImage,
									R.drawable.dialog_bg, rsp.getList()
											.get(0).getAwardPic());
							resultText.setText(rsp.getList().get(0)
									.getWinresult());
							result.getList()
									.get(0)
									.setResttimes(
											rsp.getList().get(0)
													.getResttimes());
						} else if (rsp.getIsOK().equals("0")) {
							resultText.setText(rsp.getMsg());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or server error, the loader is replaced by the generic
						// server-error text before ErrorHandler reports the error.
						progressBar.setVisibility(View.GONE);
						contentLayout.setVisibility(View.VISIBLE);
						resultText.setText(context.getResources()
								.getString(R.string.server_error));
						ErrorHandler.showError(error, context);
					}
				});
		// The request is tagged with the class name, so all requests from this dialog share a
		// single tag in App.
		app.addRequest(request, TAG);
	}

	private OnEggClosedListener listener;

	public interface OnEggClosedListener {
		public void onEggClosed();
	}

	public void setListener(OnEggClosedListener listener) {
		this.listener = listener;
	}

}
