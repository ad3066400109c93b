/*
 * Non-cancelable dialog with one confirm button. In mode "1" it hides the icon and confirm only
 * calls the ExitCallback. In any other mode, the default being "0", confirm logs the user out when
 * the network is available. If a user id is stored, it sends a logout GET request with encrypted
 * account and device values. On an IsOK of "1" it unregisters push, clears the session through
 * LogoutHelper, opens the login screen, clears the sign time and calls onConfirm. Without a user
 * id it skips the server and runs the same local steps.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.app.LogoutHelper;
import com.zentaria.irecruit.aty.AtyLogin;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.mfrspush.PushPrefs;
import com.zentaria.mfrspush.PushServerApi;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView messageView;
	private Button confirmButton;
	private ImageView iconView;
	private ProgressDialog progressDialog;
	private static final String TAG = "ExitDialog";
	private static final int MODE_SINGLE = 1;
	private static final int MODE_DOUBLE = 2;
	private String message;

	/**
	 * Compared as a string; only "1" changes behaviour, and every other value means logout.
	 */
	private String mode = "0";

	private CommonResult result;

	private ExitCallback callback;

	public ExitDialog(Context context, String message) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.message = message;
	}

	public ExitDialog(Context context, String message, String mode) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.message = message;
		this.mode = mode;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog);
		initViews();
	}

	private void initViews() {
		// The button and the callback are the only ways the dialog's flow ends.
		setCancelable(false);
		this.messageView = ((TextView) findViewById(R.id.tv_exit));
		this.confirmButton = ((Button) findViewById(R.id.btn_confirm));
		this.iconView = ((ImageView) findViewById(R.id.imageView1));
		this.confirmButton.setOnClickListener(this);

		if (mode.equals("1")) {
			iconView.setVisibility(View.GONE);
		}
		if (message != null) {
			messageView.setText(message);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			// In mode "1" a missing callback makes the button do nothing.
			if (mode.equals("1")) {
				if (callback != null) {
					callback.onConfirm();
				}
			} else {
				if (AppPreferences.isNetworkState(context)) {
					logout();
				} else {
					// Without a network the user only sees a toast and the dialog stays up.
					ToastUtils.showToastDuration(context, context.getString(R.string.network_error), 0);
				}
				break;    
			}
		}
	}

	private void logout() {
		if (!TextUtils.isEmpty(App.getInstance().getUserId())) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context.getString(R.string.setmessge_login_out));
			progressDialog.show();
			String accountName = App.getInstance().getUserId();
			// device and encyImei come from the same call, so both query values are identical.
			String device = AppUtils.getEncryptedImei(context);
			String encyImei = AppUtils.getEncryptedImei(context);
			String encryptedEmployeeID = AppUtils.encrypt(accountName);

			// The three encrypted values are URL-encoded and filled into the loUrl format in
			// order: account, device, IMEI.
			String sendUrl = String.format(ApiUrls.loUrl, URLEncoder.encode(encryptedEmployeeID),
					URLEncoder.encode(device), URLEncoder.encode(encyImei));
			
			JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, sendUrl, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							handleResult(response);
						}

						public void handleResult(JSONObject json) {
							// Dismissed first on success and on error, so the progress dialog
							// never outlives the request.
							progressDialog.dismiss();
							String isOK = "";
							String Msg = "";
							// If IsOK is missing, getString throws and both values stay empty, so
							// the code takes the failure branch with an empty toast.
							try {
								isOK = json.getString("IsOK");
								Msg = json.getString("Msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (isOK.equals("1")) {
								// Push unregistration comes before LogoutHelper clears the local
								// session, then the login screen opens.
								PushServerApi.logoutUser(context,PushPrefs.getMfrs(context));
								new LogoutHelper(context,App.getInstance()).logout();
								context.startActivity(new Intent(context, AtyLogin.class));
								AppPreferences.setSignTime(context, "");
								if(callback!=null){
									callback.onConfirm();
								}
							} else {
								ToastUtils.showToast(context, Msg);

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							progressDialog.dismiss();
							// Network or server errors skip every logout step and leave the user
							// logged in.
							ErrorHandler.handleError(error, context);
						}
					});
			// Queued on the app's shared request queue under this class's tag.
			App.getInstance().addRequest(stringRequest,TAG);
		} else {
			// No stored user id means nothing to sign out on the server, so only the local logout
			// runs.
			new LogoutHelper(context,App.getInstance()).logout();
			context.startActivity(new Intent(context, AtyLogin.class));
			AppPreferences.setSignTime(context, "");
			if(callback!=null){
				callback.onConfirm();
			}
		}
	}

	public void setCallback(ExitCallback exitCallback) {
		callback = exitCallback;
	}

	public interface ExitCallback {
		void onConfirm();

		void onCancel();
	}
}
