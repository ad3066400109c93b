/*
 * Collects a reason for one employee's leave (type 0) or leave cancellation (type 1) and sends it
 * to the server. The constructor stores the type and the target user, and onCreate inflates the
 * layout, wires the clicks and schedules the soft keyboard to open. On confirm, the reason, both
 * user ids and the value from getEncryptedImei are encrypted, URL-encoded and put into the type's
 * URL template, then sent as a Volley GET tagged with TAG. The reply decides whether to toast,
 * notify the listener and close, or offer an app-wide exit; dismiss hides the keyboard and cancels
 * requests under TAG.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 请假/销假对话框
 */
public class VacateDialog extends Dialog implements View.OnClickListener {

	/**
	 * Volley tag for this dialog's requests; it is the class name, so dismiss cancels requests
	 * from every instance that are still pending.
	 */
	private static final String TAG = VacateDialog.class.getSimpleName();

	private TextView titleView;
	/**
	 * 原因输入框
	 */
	private EditText reasonInput;
	private Button cancelButton;
	private Button confirmButton;

	/**
	 * 0 picks the leave texts, URL and result key, and 1 picks the cancellation ones; in the
	 * response, any value other than 0 reads the cancellation key.
	 */
	private int vacateType;
	/**
	 * The employee the request is about, sent together with the logged-in user's id taken from
	 * App.
	 */
	private String userId;
	private String employeeName;

	private LinearLayout progressLayout;

	private Context context;
	private App app;

	/**
	 * 输入键盘管理
	 */
	private InputMethodManager inputMethodManager;

	/**
	 * Optional; when null, a successful submit only closes the dialog.
	 */
	private VacateListener listener;

	/**
	 * Touches outside are ignored, so the dialog closes through the cancel button, the back key or
	 * a successful result.
	 */
	public VacateDialog(Context context, int vacateType, String userId, String employeeName) {
		super(context, R.style.Theme_CustomDialog);

		this.context = context;
		this.app = App.getInstance();
		this.vacateType = vacateType;
		this.userId = userId;
		this.employeeName = employeeName;

		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_vacate);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		reasonInput = (EditText) findViewById(R.id.et_reason);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		progressLayout = (LinearLayout) findViewById(R.id.ll_pb);

		titleView.setText(employeeName + (vacateType == 0 ? "请假原因" : "销假原因"));
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		reasonInput.setOnClickListener(this);

		// 打开输入法对话框
		Timer timer = new Timer();
		// Runs once, 250 ms after the views are set up, on the Timer's own thread; the manager is
		// fetched lazily because hideKeyboard resets it to null.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (inputMethodManager == null) {
					inputMethodManager = (InputMethodManager) reasonInput.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
				}
				inputMethodManager.showSoftInput(reasonInput, 0);
			}
		}, 250);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			hideKeyboard();
			dismiss();
			break;
		case R.id.btn_confirm:
			// Trimming makes a whitespace-only reason count as empty, which shows a toast and
			// leaves the dialog open.
			String reason = reasonInput.getText().toString().trim();
			if (TextUtils.isEmpty(reason)) {
				ToastUtils.showToast(context, (vacateType == 0 ? "请假原因" : "销假原因") + "不能为空");
				return;
			}

			// The field stops taking focus so the keyboard stays down while the request runs;
			// tapping it again reaches the et_reason case, which makes it focusable in touch mode.
			hideKeyboard();
			reasonInput.clearFocus();
			reasonInput.setFocusable(false);

			String vacateUrl = null;
			// The format fills four placeholders in order: current user id, target user id,
			// reason, device value. If encryption or encoding throws, the stack trace is printed
			// and no request is sent.
			try {
				if (vacateType == 0) {
					vacateUrl = String.format(ApiUrls.stlUrl,
							URLEncoder.encode(AesCrypto.encrypt(app.getUserId())),
							URLEncoder.encode(AesCrypto.encrypt(userId)),
							URLEncoder.encode(AesCrypto.encrypt(reason)),
							URLEncoder.encode(AppUtils.getEncryptedImei(context)));
				} else if (vacateType == 1) {
					vacateUrl = String.format(ApiUrls.ctlUrl,
							URLEncoder.encode(AesCrypto.encrypt(app.getUserId())),
							URLEncoder.encode(AesCrypto.encrypt(userId)),
							URLEncoder.encode(AesCrypto.encrypt(reason)),
							URLEncoder.encode(AppUtils.getEncryptedImei(context)));
				}

				requestVacate(vacateUrl);
			} catch (Exception e) {
			    e.printStackTrace();
			}

			break;
		case R.id.et_reason:
			reasonInput.setFocusableInTouchMode(true);
			break;
		}
	}

	private void requestVacate(String vacateUrl) {
		// The progress bar stays visible until either callback hides it.
		progressLayout.setVisibility(View.VISIBLE);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, vacateUrl, null, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				progressLayout.setVisibility(View.GONE);
				if (response != null) {
					CommonResult commonResult;
					if (vacateType == 0) {
						commonResult = JsonParser.parseCommonResult(response, "SubmitTrainingLeaveResult");
					} else {
						commonResult = JsonParser.parseCommonResult(response, "CancelTrainingLeaveResult");
					}
					if (commonResult != null) {
						// "0" shows the server message and keeps the dialog open for another try;
						// "1" shows any message before dismiss, because showMessage toasts only
						// while the dialog is showing. "2" and unlisted codes only hide the
						// progress bar.
						if ("0".equals(commonResult.getIsOk())) {
							showMessage(commonResult.getMsg());
						} else if ("1".equals(commonResult.getIsOk())) {
							// 业务请求成功
							if (!TextUtils.isEmpty(commonResult.getMsg())) {
								showMessage(commonResult.getMsg());
							}
							if (listener != null) {
							    listener.onVacated();
                            }
							dismiss();
						} else if ("2".equals(commonResult.getIsOk())) {
						} else if ("5".equals(commonResult.getIsOk())) {
							// Confirming the exit dialog finishes every activity through App;
							// cancelling leaves everything as it is.
							ExitDialog exitDialog = new ExitDialog(context, commonResult.getMsg());
							exitDialog.setCallback(new ExitDialog.ExitCallback() {
								@Override
								public void onConfirm() {
									app.finishAllActivities();
								}

								@Override
								public void onCancel() {
								}
							});
							exitDialog.show();
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressLayout.setVisibility(View.GONE);
				// On a network or HTTP error, the progress bar is hidden, ErrorHandler reports the
				// error and the dialog stays open.
				ErrorHandler.handleError(error, context);
			}
		});
		app.addRequest(jsonObjectRequest, TAG);
	}

	/**
	 * Acts only if the manager was created, then clears it, so a second call does nothing.
	 */
	private void hideKeyboard() {
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(reasonInput.getWindowToken(), 0);
			inputMethodManager = null;
		}
	}

	@Override
	public void dismiss() {
		// Cancelling the tag after closing stops Volley from delivering a late reply to the
		// callbacks above.
		super.dismiss();

		hideKeyboard();
		if (inputMethodManager != null) {
			inputMethodManager = null;
		}
		app.cancelRequests(TAG);
	}

	/**
	 * 设置请假/销假监听器
	 * 
	 * @param listener 请假/销假监听器
	 */
	public void setVacateListener(VacateListener listener) {
		this.listener = listener;
	}

	private void showMessage(String text) {
		if (isShowing()) {
			ToastUtils.showToast(context, text);
		}
	}

	/**
	 * 请假/销假监听器
	 */
	public interface VacateListener {

		/**
		 * 请假/销假回调接口
		 */
		void onVacated();

        void onCancelled();
	}
}
