/*
 * Receives WeChat SDK share callbacks by handing each incoming intent to WeChatShareHelper with
 * this activity as handler. onResp then either lets that helper take the result, or shows a toast
 * and reports a status code before finishing.
 */
package com.zentaria.irecruit.wx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.utils.ShareStatusRequester;
import com.zentaria.irecruit.utils.WeChatShareHelper;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Built at construction with this activity as its context and reused for every response.
	 */
	ShareStatusRequester shareRecorder = new ShareStatusRequester(
			WXEntryActivity.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_wx_entry);
		WeChatShareHelper.getInstance().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent delivered to the running activity goes through the same handler as the first
		// one.
		WeChatShareHelper.getInstance().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses that arrive once the activity is already closing are ignored.
		if (isFinishing()) {
			return;
		}
		WeChatShareHelper weChatShareHelper = WeChatShareHelper.getInstance();
		// If the helper takes the result, the activity finishes with no toast and no status
		// report.
		if (weChatShareHelper.notifyResult(resp.errCode == 0)) {
			finish();
			return;
		}

		int result = R.string.share_exception;
		// Each known code sets a message and a status, e.g. ERR_USER_CANCEL shows share_cancel and
		// reports "-2"; an unknown code shows share_exception and reports nothing.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.share_success;
			shareRecorder.updateShareEnd(PreferenceStore.getRecord(this), "0");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.share_cancel;
			shareRecorder.updateShareEnd(PreferenceStore.getRecord(this), "-2");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.share_deny;
			shareRecorder.updateShareEnd(PreferenceStore.getRecord(this), "-4");
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			result = R.string.share_fail;
			shareRecorder.updateShareEnd(PreferenceStore.getRecord(this), "-3");
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = R.string.share_unsupport;
			shareRecorder.updateShareEnd(PreferenceStore.getRecord(this), "-5");
			break;
		case BaseResp.ErrCode.ERR_COMM:
			result = R.string.share_common_error;
			shareRecorder.updateShareEnd(PreferenceStore.getRecord(this), "-1");
			break;
		default:
			result = R.string.share_exception;
			break;
		}

		Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_LONG).show();
		finish();
	}
}
