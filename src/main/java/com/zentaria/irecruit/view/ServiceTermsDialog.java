/*
 * Shows the service terms in a non-cancelable dialog with a web view and two buttons, and records
 * the user's agreement. Confirm dismisses the dialog and stores agreement locally. Only when the
 * stored flag was previously false does it also send a Volley GET carrying the encrypted user code
 * and device id; the JSON reply then sets the stored flag and notifies the listener. Cancel
 * dismisses and notifies the listener. setListener must be called before cancel is pressed or a
 * reply arrives.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AesCipher;
import com.zentaria.irecruit.utils.AppUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTermsDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ServiceTermsListener listener;
	private Button confirmButton, cancelButton;
	private WebView webView;
	
	private String userCode;
	private App app;
	private String TAG = ServiceTermsDialog.class.getSimpleName();

	public ServiceTermsDialog(Context context, String userCode) {
		super(context, R.style.Theme_CustomDialog);
		this.getWindow().setWindowAnimations(R.style.Ani_dialog_scale);
		app = App.getInstance();
		this.userCode = userCode;
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_terms_agree_book_dialog);
		initViews();
	}

	private void initViews() {
		// The back key and outside taps cannot close it, so the user has to press one of the two
		// buttons.
		this.setCancelable(false);
		webView = (WebView) findViewById(R.id.wv_service_terms_book);
		// Removes the three interfaces some older WebView versions add on their own, before any
		// page is loaded.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.loadUrl(ApiUrls.touserPageUrl);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);	
		cancelButton = (Button) findViewById(R.id.btn_cancle_out);
		cancelButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			this.dismiss();
			// The previous value is read before it is set to true, so the sign request goes out
			// only when the terms had not been agreed before; a repeated confirm sends nothing and
			// calls no listener.
			boolean agreed = PreferenceStore.isAgreeServiceTerms(context);
			PreferenceStore.setAgreeServiceTerms(context, true);
			if (!agreed) {
				try {
					// Both values are encrypted and URL-encoded before being placed into the URL
					// template; any exception here is only printed, and no request is sent.
					String scUrlFormat = String.format(ApiUrls.scUrl,
							URLEncoder.encode(AesCipher.encrypt(userCode)),
							URLEncoder.encode(AppUtils.getEncryptedImei(context)));
					requestSignClause(scUrlFormat);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.btn_cancle_out:
			this.dismiss();
			listener.onCancelled();
			break;
		}
	}

	public void requestSignClause(String url) {
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject statusJsonObject) {
						parseSignResult(statusJsonObject);
					}
					
					// Expects a SignClauseResult object holding IsOK and Msg strings. IsOK "1"
					// keeps the stored flag true, any other value sets it false, and onAgreed is
					// called in both cases. A missing key throws; the exception is printed and the
					// listener is not called.
					public void parseSignResult(JSONObject jsonObject) {
						try {
							jsonObject = jsonObject
									.getJSONObject("SignClauseResult");
							String isOK = jsonObject.getString("IsOK");
							String msg = jsonObject.getString("Msg");
							if (isOK.equals("1")){
								PreferenceStore.setAgreeServiceTerms(context, true);
								listener.onAgreed();
							}else{
								PreferenceStore.setAgreeServiceTerms(context, false);
								listener.onAgreed();
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or HTTP error only the error is shown; the flag stays true
						// from the confirm click, and no listener callback runs.
						ErrorHandler.showError(error, context);
					}
				});
        // The request is tagged with this class's name when it is handed to App.
        app.addRequest(req, TAG);
	}
	
	public void setListener(ServiceTermsListener listener) {
		this.listener = listener;
	}

	public interface ServiceTermsListener {
		void onAgreed();

		void onCancelled();
	}

}
