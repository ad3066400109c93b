/*
 * Unlock-by-ID-card screen: the ID number is filled in by an external OCR scanner (request 16) and
 * then checked against the server. The number goes into a JSON body, is encrypted with
 * AppUtils.encryptJson and posted through Volley. The parsed reply either opens AtyRegister in
 * phone-binding mode or shows the server's message. A link opens AtyForgetPwdByIdcard (request
 * 20), and if that returns 11, this screen passes 11 on and closes. On every creation an OCR data
 * file is copied from the assets into the tessdata directory.
 */
package com.zentaria.irecruit.login.aty;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.AccountBaseInfo;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.scanidcard.launch.OcrResultParser;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.msd.ocr.idcard.LibraryInitOCR;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyUnlockByIDCard extends AtyBase implements View.OnClickListener {

	/**
	 * Tag under which requests are queued, so that removeActivityAndCancel can drop pending ones
	 * when the screen closes.
	 */
	private static final String TAG = AtyUnlockByIDCard.class.getSimpleName();
	private Button btn_back, btn_next_step;
	private TextView title;
	private EditText et_id_card;
	private LinearLayout ly_input_idcard;
	private ImageView img_scan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_unlock_by_idcard);
		app.addActivity(this);
		// Copies the data file before the UI is set up, overwriting any earlier copy on every
		// creation.
		write();
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next_step = (Button) findViewById(R.id.btn_next_step);
		et_id_card = (EditText) findViewById(R.id.et_id_card);
		img_scan = (ImageView) findViewById(R.id.img_scan);
		ly_input_idcard = (LinearLayout) findViewById(R.id.ly_input_idcard);

		title.setText("身份证解锁");
		btn_back.setOnClickListener(this);
		btn_next_step.setOnClickListener(this);
		img_scan.setOnClickListener(this);
		ly_input_idcard.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		case R.id.btn_next_step:

			// Only an empty field is rejected. Any other text, including whitespace, is sent to
			// the server for checking.
			if (TextUtils.isEmpty(et_id_card.getText().toString())) {
				ToastUtils.showToast(this, "请扫描身份证");
			} else {
				checkCardNo();
			}

			break;

		case R.id.img_scan:
			// Scanning starts only after camera and storage access are granted. When access is
			// denied, TedPermission shows the configured dialog with a settings button, and this
			// listener does nothing.
			new TedPermission(this)
					.setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.setDeniedMessage("请在设置中允许本应用使用相机权限")
					.setDeniedCloseButtonText("取消")
					.setGotoSettingButtonText("设置")
					.setPermissionListener(new PermissionListener() {
						@Override
						public void onPermissionGranted() {
							Bundle bundle = new Bundle();
							bundle.putBoolean("saveImage", false);
							// Request code 16 must match the check in onActivityResult, or the
							// scanned number is never shown.
							LibraryInitOCR.startScan(AtyUnlockByIDCard.this, false, 16, bundle);
						}

						@Override
						public void onPermissionDenied(ArrayList<String> deniedPermissions) {

						}
					}).check();

			break;
		case R.id.ly_input_idcard:
			startActivityForResult(new Intent(this, AtyForgetPwdByIdcard.class), 20);

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 16 && resultCode == RESULT_OK) {

			// Only the number field of the parsed OCR result is used. A cancelled scan falls
			// outside this branch and leaves the field unchanged.
			et_id_card.setText(OcrResultParser.parse(data.getStringExtra("OCRResult")).getNum());

		} else if (requestCode == 20 && resultCode == 11) {

			// Passes result 11 from the password-reset screen up to this screen's caller.
			setResult(11);
			onBackPressed();
		}
	}

	/**
	 * 检测输入的身份证号码是否已存在
	 */
	private void checkCardNo() {
		// If put fails, the JSONException is only logged, and the request is still sent with
		// whatever fields were set.
		JSONObject json = new JSONObject();
		try {
			json.put("Func", "AccountIII-CheckCardNOExists");
			json.put("CardNo", et_id_card.getText().toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject jsonObject = AppUtils.encryptJson(json);
		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				Request.Method.POST,
				ApiUrls.iRecruitApiUrl,
				jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// isOk "1" opens registration with the returned account ID. "2" and "0"
						// show the server's message, and any other value does nothing. A null
						// parse result shows the generic server error.
						AccountBaseInfo accountBaseInfo = ResponseParser.parseResponse(response).toAccountIdInfo();
						if (accountBaseInfo != null) {
							if (accountBaseInfo.getIsOk().equals("1")) {
								startActivity(new Intent(AtyUnlockByIDCard.this, AtyRegister.class)
										.putExtra("TYPE", "绑定手机号")
										.putExtra("ACCOUNT_ID", accountBaseInfo.getAccountID())
								);
							} else if (accountBaseInfo.getIsOk().equals("2")) {
								ToastUtils.showToast(AtyUnlockByIDCard.this, accountBaseInfo.getMsg());
							} else if (accountBaseInfo.getIsOk().equals("0")) {
								ToastUtils.showToast(AtyUnlockByIDCard.this, accountBaseInfo.getMsg());
							}
						} else {
							ToastUtils.showToastRes(AtyUnlockByIDCard.this, R.string.server_error);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleVolleyError(error, AtyUnlockByIDCard.this);
					}
				}
		);
		app.addRequest(jsonRequest, TAG);
	}

	@Override
	public void onBackPressed() {
		// After super handles the back action, requests tagged with TAG are cancelled, so a check
		// still in flight gets no callback on this screen.
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
	}

	/**
	 * Streams the asset in 512-byte chunks until read returns -1. The finally block closes both
	 * streams through closeQuietly, including when an exception interrupts the copy.
	 */
	private void write() {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = getResources().getAssets().open("id.traineddata");
			File f = new File(AppConfig.StoragePaths.TESSDATA_DIR);
			if (!f.exists()) {
				f.mkdirs();
			}
			out = new FileOutputStream(AppConfig.StoragePaths.TESSDATA_DIR + "/id.traineddata");
			byte[] buffer = new byte[512];
			int rs;
			while ((rs = in.read(buffer)) > 0) {
				out.write(buffer, 0, rs);
			}
			out.flush();
			out.close();
			in.close();
			System.out.println("success");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	/**
	 * Skips null and only logs an IOException from close, so cleanup in finally never throws.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
