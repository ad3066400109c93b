/*
 * Lets the user enter a reason for a leave request (type 0) or a leave cancellation (type 1) for
 * the named applicant, then submits it to the server. On confirm, a non-blank reason is encrypted
 * together with the current user id, the applicant number and an encrypted device id. Each value
 * is URL-encoded into the chosen URL template and sent as a GET request while a progress overlay
 * shows. The reply's IsOk code decides whether the dialog closes and notifies OnSubmitListener,
 * shows a message, ignores the reply or opens a logout dialog. The InputMethodManager in imm is
 * shared by the keyboard timer and hideKeyboard, and dismissing cancels pending requests by tag.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.AesCipher;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonParser;
import com.zentaria.irecruit.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LeaveReasonDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	private int type;
	private String userNo;
	private String applicantName;
	private TextView titleView;
	private EditText reasonInput;
	private OnSubmitListener listener;
	private Button cancelButton;
	private Button confirmButton;
	private InputMethodManager imm;
	private LinearLayout mpb;

	private static final String TAG = LeaveReasonDialog.class.getSimpleName();

	private App app;

	/**
	 * type picks the title label, the URL template and the result key. Touches outside the dialog
	 * do not close it.
	 */
	public LeaveReasonDialog(Context context, int type, String userNo,
			String applicantName) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.app = App.getInstance();
		this.type = type;
		this.userNo = userNo;
		this.applicantName = applicantName;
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
		mpb = (LinearLayout) findViewById(R.id.ll_pb);
		// The title is the applicant name followed by the leave label when type is 0, and the
		// cancel-leave label for any other type.
		titleView.setText(applicantName + (type == 0 ? "请假原因" : "销假原因"));
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		reasonInput.setOnClickListener(this);
		// The keyboard is opened 250 ms later from a Timer, after the dialog window has had time
		// to appear. The InputMethodManager is fetched on first use and kept in imm for
		// hideKeyboard.
		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {
				if (imm == null) {
					imm = (InputMethodManager) reasonInput.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
				}
				imm.showSoftInput(reasonInput, 0);
			}
		}, 250);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			String reason = reasonInput.getText().toString().trim();
			// The reason is trimmed first, so input made only of whitespace counts as empty. The
			// toast names the missing field, and the dialog stays open.
			if (TextUtils.isEmpty(reason)) {
				ToastUtil.show(context, (type == 0 ? "请假原因" : "销假原因") + "不能为空");
				break;
			}
			hideKeyboard();
			reasonInput.clearFocus();
			// The input loses focus while the request is sent. Tapping it again restores
			// focus-in-touch through the et_reason case below.
			reasonInput.setFocusable(false);
			try {
				// Values go into the template in this order: user id, applicant number, reason,
				// device id. Each encrypted value is URL-encoded so it can be placed in the query
				// string.
				String url = null;
				if (type == 0) {
					url = String.format(ApiUrls.stlUrl,
							URLEncoder.encode(AesCipher.encrypt(app
									.getUserId())),
							URLEncoder.encode(AesCipher.encrypt(userNo)),
							URLEncoder.encode(AesCipher.encrypt(reason)),
							URLEncoder.encode((AppUtils.getEncryptedImei(context))));
				} else if (type == 1) {
					url = String.format((ApiUrls.ctlUrl),
							URLEncoder.encode(AesCipher.encrypt(app
									.getUserId())),
							URLEncoder.encode(AesCipher.encrypt(userNo)),
							URLEncoder.encode(AesCipher.encrypt(reason)),
							URLEncoder.encode((AppUtils.getEncryptedImei(context))));
				}
				submitRequest(url);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_cancel:
			// The keyboard is hidden before dismiss. dismiss calls hideKeyboard again, which does
			// nothing once imm is null.
			hideKeyboard();
			dismiss();
			break;
		case R.id.et_reason:
			reasonInput.setFocusableInTouchMode(true);
			break;
		default:
			break;
		}
	}

	private void submitRequest(String url) {
		// The overlay stays visible until one of the two callbacks hides it.
		mpb.setVisibility(View.VISIBLE);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						mpb.setVisibility(View.GONE);
						if (response != null) {
							CommonResult result = null;
							// The parser key must match the operation: type 0 reads
							// SubmitTrainingLeaveResult, and any other type reads
							// CancelTrainingLeaveResult.
							if (type == 0) {
								result = JsonParser.parseCommonResult(
										response, "SubmitTrainingLeaveResult");
							} else {
								result = JsonParser.parseCommonResult(
										response, "CancelTrainingLeaveResult");
							}
							if (result != null) {
								// "0" keeps the dialog open and shows the message. "1" shows any
								// message, notifies the listener and closes. "2" is ignored. "5"
								// opens LogoutDialog, whose logout closes all activities through
								// App.
								if ("0".equals(result.getIsOk())) {
									showMessage(result.getMsg());
								} else if ("1".equals(result.getIsOk())) {
									if (!TextUtils.isEmpty(result.getMsg())) {
										showMessage(result.getMsg());
									}
									if (listener != null) {
										listener.onSubmit();
									}
									dismiss();
								} else if ("2".equals(result.getIsOk())) {
									// 状态2不做处理
								} else if ("5".equals(result.getIsOk())) {
									LogoutDialog dialog = new LogoutDialog(
											context, result.getMsg());
									dialog.setOnLogoutListener(new LogoutDialog.OnLogoutListener() {

										@Override
										public void onLogout() {
											app.finishAllActivities();
										}
									});
									dialog.show();
								}
							}
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mpb.setVisibility(View.GONE);
						ErrorHandler.showError(error, context);
					}
				});
		app.addRequest(request, TAG);
	}

	/**
	 * Setting imm to null after hiding means later calls do nothing until the timer fetches the
	 * manager again.
	 */
	private void hideKeyboard() {
		if (imm != null) {
			imm.hideSoftInputFromWindow(reasonInput.getWindowToken(), 0); // 隐藏键盘
			imm = null;
		}
	}

	/**
	 * Besides closing, this cancels the requests tagged TAG, so a late Volley reply is not
	 * delivered to the closed dialog.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		hideKeyboard();
		if (imm != null) {
			imm = null;
		}
		app.cancelRequests(TAG);
	}

	public void setSubmitListener(OnSubmitListener listener) {
		this.listener = listener;
	}

	public interface OnSubmitListener {
		public void onSubmit();
	}

	/**
	 * Shows a toast only while the dialog is still showing, so a reply that arrives after it has
	 * closed stays silent.
	 */
	private void showMessage(String result) {
		if (isShowing()) {
			ToastUtil.show(context, result);
		}
	}
}
