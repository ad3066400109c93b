/*
 * Shows a non-cancelable dialog with a terms page in a WebView and confirm and cancel buttons.
 * Cancel dismisses the dialog and calls the listener's onCancelled. Confirm dismisses it and
 * stores agreement locally. Only when agreement was not stored before, it builds a sign URL from
 * the encrypted, URL-encoded clause value and device ID and queues a GET request. The response's
 * SignClauseResult.IsOK decides the final stored flag, and onAgreed runs on either outcome.
 * setListener has to be called before any button is pressed, because both paths use the listener
 * without a null check.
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
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.AppUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签署知情同意书对话框
 */
public class ServiceTermsAgreeBookDialog extends Dialog implements
		View.OnClickListener {
	private Button confirmButton;
	private Button cancelButton;
	private WebView webView;

	private App app;
	private Context context;
	private SignListener listener;
	/**
	 * Encrypted and sent as the first format argument of the sign URL.
	 */
	private String clauseParam;
	/**
	 * Tag attached to the queued request.
	 */
	private String logTag = ServiceTermsAgreeBookDialog.class.getSimpleName();

	public ServiceTermsAgreeBookDialog(Context context, String clauseParam) {
		super(context, R.style.Theme_CustomDialog);
		this.getWindow().setWindowAnimations(R.style.Ani_dialog_scale);
		this.app = App.getInstance();
		this.clauseParam = clauseParam;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_terms_agree_book_dialog);
		initViews();
	}

	private void initViews() {
		// Back presses and outside taps do not close it, so only the two buttons end the dialog.
		this.setCancelable(false);
		this.webView = (WebView) findViewById(R.id.wv_service_terms_book);

		// Drops any objects registered under these bridge names before the page loads.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.loadUrl(ApiUrls.touserUrl);

		this.confirmButton = (Button) findViewById(R.id.btn_confirm);
		this.confirmButton.setOnClickListener(this);

		this.cancelButton = (Button) findViewById(R.id.btn_cancle_out);
		this.cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle_out:
			this.dismiss();
			this.listener.onCancelled();
			break;

		case R.id.btn_confirm:
			this.dismiss();
			// The old flag is read before it is overwritten. If the order were reversed, the check
			// below would always see true and the request would never be sent.
			boolean agreed = AppPreferences.isAgreeServiceTerms(this.context);
			AppPreferences.setAgreeServiceTerms(this.context, true);
			if (!agreed) {
				try {
					String sen = AesCrypto.encrypt(clauseParam);
					// Encrypted text is URL-encoded so it can sit in the query string.
					sen = URLEncoder.encode(sen);
					String url = ApiUrls.appFrameScUrl;
					String sIMEI = AppUtils.getEncryptedImei(this.context);
					sIMEI = URLEncoder.encode(sIMEI);
					// The URL template is expected to take two format arguments: the clause value
					// first, then the device ID.
					url = String.format(url, sen, sIMEI);
					this.requestSign(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * Sends a bodyless GET. The callbacks run later, after the dialog has been dismissed.
	 */
	public void requestSign(String url) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						this.handleResponse(response);
					}

					public void handleResponse(JSONObject response) {
						JSONObject jSignClauseResult;
						try {
							jSignClauseResult = response.getJSONObject("SignClauseResult");
							String IsOK = jSignClauseResult.getString("IsOK");
							String Msg = jSignClauseResult.getString("Msg");
							
							// IsOK is compared as a string. Any value other than "1", for example
							// "0", resets the flag to false, so the next confirm sends the request
							// again.
							if (IsOK.equals("1")) {
								AppPreferences.setAgreeServiceTerms(context, true);
								listener.onAgreed();
							} else {
								AppPreferences.setAgreeServiceTerms(context, false);
								listener.onAgreed();// 同意知情书回调
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On network or HTTP errors the flag stays true and no listener method is
						// called.
						ErrorHandler.handleError(error, context);
					}
				});
		this.app.addRequest(request, logTag);
	}

	public void setListener(SignListener listener) {
		this.listener = listener;
	}

	public interface SignListener {
		public void onAgreed();

		public void onCancelled();
	}
}
