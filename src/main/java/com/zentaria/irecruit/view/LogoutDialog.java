/*
 * Shows a confirmation dialog that cannot be cancelled. Its button either hands control straight
 * to a registered listener (mode "1") or starts a logout after checking the network state. With a
 * stored user id, logout sends a GET request through the app's shared request queue. On an IsOK
 * reply of "1" it clears local app data, opens the login screen, resets the sign time and notifies
 * the listener. With no user id the same local cleanup runs without contacting the server, and the
 * progress dialog created for a request is dismissed by whichever Volley callback fires.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppDataCleaner;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.aty.AtyLogin;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ToastUtil;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutDialog extends Dialog implements
		View.OnClickListener {
	private Context context;
	private String message;
	/**
	 * Defaults to "0"; only "1" changes behaviour, hiding the icon and making confirm skip the
	 * logout and network check entirely.
	 */
	private String mode = "0";
	private ProgressDialog progressDialog;
	private TextView messageView;
	private Button confirmButton;
	private ImageView iconView;
	/**
	 * Used as the tag when the logout request is added to the app's queue, so all requests from
	 * this dialog share one tag.
	 */
	private static final String TAG = LogoutDialog.class.getSimpleName();

	public LogoutDialog(Context context, String message) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.message = message;
	}

	public LogoutDialog(Context context, String message, String mode) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.message = message;
		this.mode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog);
		findViews();
	}

	private void findViews() {
		// Back presses cannot close the dialog, so the user leaves through the confirm button's
		// paths.
		setCancelable(false);
		messageView = (TextView) findViewById(R.id.tv_exit);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		iconView = (ImageView) findViewById(R.id.imageView1);
		confirmButton.setOnClickListener(this);
		// The three-argument constructor must not receive a null mode, since equals is called on
		// it here and again in onClick.
		if (mode.equals("1")) iconView.setVisibility(View.GONE);
		if (message != null) messageView.setText(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			if (mode.equals("1")) {
				if (listener != null)
					listener.onLogout();
				break;
			}
			// Without network only a toast is shown; nothing dismisses the dialog on this path, so
			// the user can press confirm again.
			if (PreferenceStore.getNetworkState(context))
				logout();
			else
				ToastUtil.show(context,
						context.getString(R.string.network_error), Toast.LENGTH_SHORT);
			break;
		}
	}

	private void logout() {
		// A non-empty user id means a server logout is needed; otherwise the cleanup below is
		// purely local.
		if (!TextUtils.isEmpty(App.getInstance().getUserId())) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context.getString(R.string.setmessge_login_out));
			progressDialog.show();
			String userId = App.getInstance().getUserId();
			String deviceId = AppUtils.getEncryptedImei(context);
			// The format string receives three URL-encoded values: the encrypted user id, then the
			// encrypted IMEI twice.
			String url = String.format(ApiUrls.loUrl,
					URLEncoder.encode(AppUtils.encrypt(userId)),
					URLEncoder.encode(deviceId),
					URLEncoder.encode(AppUtils.getEncryptedImei(context)));
			JsonObjectRequest loReq = new JsonObjectRequest(Method.GET,
					url, null,
					new Response.Listener() {

						@Override
						public void onResponse(Object response) {
							handleLoResponse((JSONObject) response);
						}

						public void handleLoResponse(JSONObject response) {
							progressDialog.dismiss();
							// Both default to empty, so a reply lacking IsOK falls to the else
							// branch and toasts whatever Msg was read, possibly an empty string.
							String resultStatus = "", errorMsg = "";
							try {
								resultStatus = response
										.getString("IsOK");
								errorMsg = response.getString("Msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (resultStatus.equals("1")) {
								new AppDataCleaner(context,
										App.getInstance())
										.clearAppData();
								context.startActivity(new Intent(context,
										AtyLogin.class));
								// The sign time is reset to empty only after data has been cleared
								// and the login screen started.
								PreferenceStore.setSignTime(context, "");
								if (listener != null)
									listener.onLogout();
							} else {
								ToastUtil.show(context, errorMsg);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Dismissed here as well as on success, so either outcome removes the
							// progress dialog before the error is reported.
							progressDialog.dismiss();
							ErrorHandler.showError(error, context);
						}

					});
			App.getInstance().addRequest(loReq,
					TAG);
		} else {
			// need not connect internet
			new AppDataCleaner(context, App.getInstance()).clearAppData();
			context.startActivity(new Intent(context, AtyLogin.class));
			PreferenceStore.setSignTime(context, "");
			if (listener != null)
				listener.onLogout();
		}
	}

	/**
	 * Optional; each place that fires it checks for null first, so the dialog works without one.
	 */
	private OnLogoutListener listener;

	public void setOnLogoutListener(OnLogoutListener listener) {
		this.listener = listener;
	}

	/**
	 * Fired after a successful server logout, after local-only cleanup, or directly on confirm in
	 * mode "1".
	 */
	public interface OnLogoutListener {
		void onLogout();
	}

}
