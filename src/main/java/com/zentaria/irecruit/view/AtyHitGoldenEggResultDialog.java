/*
 * Shows the outcome of one egg-smash draw. It sends the draw request as soon as the dialog is
 * created and swaps the progress bar for the result area when a reply or an error arrives. The
 * exit button is the only way out because the dialog is not cancelable, and cancel tells the
 * optional DismissCallback. A successful draw writes the remaining try count back into the
 * HitEggResult the caller passed in, so the caller sees the updated count.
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
import com.zentaria.irecruit.utils.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyHitGoldenEggResultDialog extends Dialog implements
		View.OnClickListener {
	private Context context;
	private HitEggResult hitResult;
	private ImageView resultImage;
	private Button exitButton;
	private TextView resultText;
	private String userNo;
	private String actId;
	private App app;
	private static final String TAG = "AtyHitGoldenEggResultDialog";
	private ProgressBar progressBar;
	private DismissCallback callback;
	private ImageView titleImage;
	private LinearLayout resultLayout;

	public AtyHitGoldenEggResultDialog(Context context, HitEggResult result,
			String userNo, String actId) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		hitResult = result;
		this.userNo = userNo;
		this.actId = actId;
		this.app = App.getInstance();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_hit_golden_egg_result);
		// A BitmapDrawable with no bitmap draws nothing, which leaves the window background
		// transparent around the themed content.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		initViews();
		startDraw();
	}

	private void initViews() {
		resultText = (TextView) findViewById(R.id.tv_hit_egg_result);
		resultImage = (ImageView) findViewById(R.id.iv_hit_egg_result);
		titleImage = (ImageView) findViewById(R.id.iv_egg_title);
		progressBar = (ProgressBar) findViewById(R.id.refresh_overtime_working_progressbar);
		exitButton = (Button) findViewById(R.id.btn_exit);
		resultLayout = (LinearLayout) findViewById(R.id.ll_hit_egg_result);
		exitButton.setOnClickListener(this);
		// Because the dialog is not cancelable, the back key and outside touches do not close it.
		// The exit button goes through cancel, so the callback fires on every close that uses that
		// button.
		setCancelable(false);
	}

	private void startDraw() {
		requestEggDraw();
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * super.cancel runs first, so the dialog is already cancelled when onDismiss is called.
	 */
	@Override
	public void cancel() {
		super.cancel();
		if (callback != null) {
			callback.onDismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit:
			cancel();
			break;
		default:
			break;
		}

	}

	/**
	 * The plain fields go into json, and the encrypted form is what gets sent. If a JSONException
	 * occurs, tempJson is still the empty object created above, and that empty object is posted.
	 */
	public void requestEggDraw() {
		JSONObject json = new JSONObject();
		JSONObject tempJson = new JSONObject();
		try {
			json.put("Func", "Draw-SmashKingEgg");
			json.put("DeviceId", AppUtils.getStoredImei(context));
			json.put("UserNo", userNo);
			json.put("ActId", actId);
			tempJson = AppUtils.encryptJson(json);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest re = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, tempJson,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						progressBar.setVisibility(View.GONE);
						resultLayout.setVisibility(View.VISIBLE);
						// An IsOK of "1" shows the first award's picture and text and copies its
						// remaining try count into hitResult. Both result lists must therefore
						// have at least one entry. An IsOK of "0" shows the server message. Any
						// other value leaves the text as it was.
						final HitEggResult result = ResponseParser.parseResponse(response)
								.toHitEggResult();
						if (result.getIsOK().equals("1")) {
							AppUtils.loadImageWithDefault(resultImage,
									R.drawable.dialog_bg, result.getList()
											.get(0).getAwardPic());
							resultText.setText(result.getList().get(0)
									.getWinresult());
							hitResult.getList().get(0)
							.setResttimes(result.getList().get(0)
									.getResttimes());
						} else if (result.getIsOK().equals("0")) {
							resultText.setText(result.getMsg());
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The result area is shown with a generic server-error string before
						// ErrorHandler is given the Volley error.
						progressBar.setVisibility(View.GONE);
						resultLayout.setVisibility(View.VISIBLE);
						resultText.setText(context.getResources().getString(R.string.server_error));
						ErrorHandler.handleError(error, context);
					}
				});
		// The request is tagged with TAG when it joins App's queue.
		app.addRequest(re, TAG);
	}

	public void setCallback(DismissCallback callback) {
		this.callback = callback;
	}

	public interface DismissCallback {
		public void onDismiss();
	}

}
