/*
 * Lists the current user's challenges page by page, filtered by a search keyword, and opens a
 * tapped entry for reading. onResume, the search button and the Enter key each reset pageIndex to
 * 1 and call getChallengeInfo. That method builds the request URL from encrypted device and user
 * ids, the keyword and the page, and challengeInfoTask sends it. The response callback either
 * replaces data (page 1) or appends to it. The list's load-more callback fetches the next page,
 * and the loadMore flag keeps such requests from overlapping. Item taps read data by position, so
 * data must match the list the adapter was built on.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.artifex.mupdf.MuPDFActivity;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.adapter.ChallengeAdapter;
import com.zentaria.irecruit.microclass.bean.ChallengeInfos;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;
import com.zentaria.irecruit.view.adapterview.ExtendedListView;
import com.zentaria.irecruit.view.adapterview.ExtendedListViewListener;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AtyMicroMyChallenge extends AtyBase implements TextWatcher,
		View.OnClickListener, View.OnKeyListener, ExtendedListViewListener {
	
	private static final String TAG = AtyMicroMyChallenge.class.getSimpleName();
	/**
	 * Local course PDFs are looked up as SAVEPATH + course name + ".pdf".
	 */
	private static final String SAVEPATH = AppConfig.StoragePaths.BOOK_DIR;
	
	private Context context;
	private App app;
	
	private TextView tv_title, tv_no_info;
	private EditText et_keyword;
	private ImageView img_clear;
	private Button btn_back;
	private Button btn_search;
	private ProgressBar pb_loading;
	private ExtendedListView lv_challenge_list;
	
	private InputMethodManager imm;
	
	/**
	 * The next page to request. A value of 1 also switches the callbacks into first-page mode,
	 * with the progress bar, the empty-state text and the list replaced rather than appended to.
	 */
	private int pageIndex = 1;
	/**
	 * Keyword sent with every request; it changes only on search or Enter, so typing alone does
	 * not refilter the list.
	 */
	private String strSearch = "";
	/**
	 * Gate for onLoadMore, cleared when a load-more request starts. It is set back to true by a
	 * full page, by an unparsable later page or by a failed later request.
	 */
	private boolean loadMore = true;
	
	/**
	 * Accumulated entries; null until the first page with status "1" arrives, and item clicks
	 * index into it.
	 */
	private ChallengeInfos data;
	
	private ChallengeAdapter mAdapter;
	
	/**
	 * Chooses whether a tap opens the course material or the course detail screen.
	 */
	private boolean isRead = true;
	/**
	 * Entry tapped last; readLocal and readOnline read it, so it must be set before either runs.
	 */
	private ChallengeInfos.ChallengeDetail detail;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_my_challenge);
		context = this;
		app = App.getInstance();
		app.addActivity(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the front with the current strSearch, from page 1, so the
		// response replaces the list instead of appending a page that is already shown.
		pageIndex = 1;
		getChallengeInfo();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		img_clear = (ImageView) findViewById(R.id.img_clear);
		btn_search = (Button) findViewById(R.id.btn_search);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		tv_no_info = (TextView) findViewById(R.id.tv_no_info);
		lv_challenge_list = (ExtendedListView) findViewById(R.id.lv_challenge_list);
		
		tv_title.setText("我的挑战");
		
		btn_back.setOnClickListener(this);
		et_keyword.addTextChangedListener(this);
		et_keyword.setOnClickListener(this);
		et_keyword.setOnKeyListener(this);
		img_clear.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		lv_challenge_list.setEnablePullRefresh(false);
		lv_challenge_list.setExtendedListViewListener(this);
		lv_challenge_list.setOnItemClickListener(new ChallengeItemClickListener());
	}
	
	/**
	 * Opens the tapped entry: a local PDF when one exists, otherwise the online page reader, or
	 * the course detail screen when isRead is false.
	 */
	class ChallengeItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			detail = data.getChallengeDetails().get(position);
			if (isRead) {
				// For course name "A" this checks SAVEPATH + "A.pdf", and it accepts only an
				// existing file, not a directory.
				File file = new File(SAVEPATH + detail.getCourseName() + ".pdf");
				if (file.exists() && !file.isDirectory()) {
					readLocal();
				} else {
					readOnline();
				}
			} else {
				Intent intent = new Intent(context, AtyMicroClassCourseDetail.class);
				intent.putExtra("course_id", detail.getCourseId());
				startActivity(intent);
			}
		}
		
	}

	/**
	 * The URL placeholders are filled in order with the encrypted IMEI, the encrypted user id, the
	 * encrypted keyword (each URL-encoded) and the page number. An exception while building the
	 * URL is printed, and no request is sent. When offline, only the network error dialog is
	 * shown.
	 */
	private void getChallengeInfo() {
		if (getNetworkstate()) {
			try {
				String url = String.format(ApiUrls.gmcUrl
						, URLEncoder.encode(AppUtils.getEncryptedImei(context))
						, URLEncoder.encode(AesCrypto.encrypt(app.getUserId()))
						, URLEncoder.encode(AesCrypto.encrypt(strSearch))
						, Integer.toString(pageIndex));

				challengeInfoTask(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			new NetworkErrorDialog(context).show();
		}
	}
	
	private void challengeInfoTask(String url) {
		// A first-page load hides both the list and the empty-state text behind the progress bar
		// until the response arrives.
		if (pageIndex == 1) {
			pb_loading.setVisibility(View.VISIBLE);
			lv_challenge_list.setVisibility(View.GONE);
			tv_no_info.setVisibility(View.GONE);
		}
		JsonObjectRequest request = new JsonObjectRequest(
				0, url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (pageIndex == 1) {
							pb_loading.setVisibility(View.GONE);
						} else {
							lv_challenge_list.stopLoadMore();
						}
						// A null parse result is treated as a server error below.
						ChallengeInfos infos = JsonParser.parseChallengeInfos(response);
						if (infos != null) {
							String isOK = infos.getIsOk();
							// Status codes: "0" and "2" show the server message, "1" carries data,
							// and "5" shows an exit dialog that finishes all activities on
							// confirm.
							if ("0".equals(isOK)) {
								if (pageIndex == 1) {
									tv_no_info.setText(infos.getMsg());
									tv_no_info.setVisibility(View.VISIBLE);
								} else {
									ToastUtils.showToast(context, infos.getMsg());
								}
							} else if ("1".equals(isOK)) {
								if (pageIndex == 1) {
									data = infos;
									// a new first page replaces the list, so the adapter is rebuilt on it
									mAdapter = null;
									lv_challenge_list.setVisibility(View.VISIBLE);
								} else {
									// Later pages are appended onto the list already held by data.
									data.getChallengeDetails().addAll(infos.getChallengeDetails());
								}
								// A page of 10 or more entries counts as full, so another page may
								// follow. For example, 10 entries move pageIndex to 2 and switch
								// load-more on (again after a reload from page 1), while 7 entries
								// switch it off.
								if (infos.getChallengeDetails().size() >= 10) {
									// pageIndex advances only after a full page succeeds, so a
									// failed load-more asks for the same page again.
									pageIndex++;
									loadMore = true;
									lv_challenge_list.setEnableLoadMore(true);
								} else {
									lv_challenge_list.setEnableLoadMore(false);
								}
								refreshLV();
							} else if ("2".equals(isOK)) {
								if (pageIndex == 1) {
									tv_no_info.setVisibility(View.VISIBLE);
									tv_no_info.setText(infos.getMsg());
								} else {
									lv_challenge_list.setEnableLoadMore(false);
									ToastUtils.showToast(context, infos.getMsg());
								}
							} else if ("5".equals(isOK)) {
								ExitDialog dialog = new ExitDialog(context, infos.getMsg());
								dialog.setCallback(new ExitDialog.ExitCallback() {
									
									@Override
									public void onConfirm() {
										app.finishAllActivities();
									}
									
									@Override
									public void onCancel() {
										
									}
								});
								dialog.show();
							}
						} else {
							// Parsing failed: page 1 shows the error in place of the list, and a
							// later page toasts it and re-arms load-more.
							if (pageIndex == 1) {
								tv_no_info.setText(getResources().getString(R.string.server_error));
								tv_no_info.setVisibility(View.VISIBLE);
							} else {
								ToastUtils.showToast(context, getResources().getString(R.string.server_error));
								loadMore = true;
							}
						}
					}
		}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Request failure: page 1 shows the server error text, and a later page
						// reports through ErrorHandler, stops the footer and re-arms load-more.
						if (pageIndex == 1) {
							pb_loading.setVisibility(View.GONE);
							tv_no_info.setText(context.getResources().getString(R.string.server_error));
							tv_no_info.setVisibility(View.VISIBLE);
						} else {
							ErrorHandler.handleError(error, context);
							lv_challenge_list.stopLoadMore();
							loadMore = true;
						}
					}
		});
		// The TAG lets onBackPressed cancel every pending request of this screen.
		app.addRequest(request, TAG);
	}
	
	/**
	 * A new adapter is built once per first page, because the callback nulls mAdapter there. Later
	 * pages only notify the existing adapter.
	 */
	private void refreshLV() {
		if (mAdapter == null) {
			mAdapter = new ChallengeAdapter(context, data.getChallengeDetails());
			lv_challenge_list.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(et_keyword.getText().toString().trim())) {
			img_clear.setVisibility(View.VISIBLE);
		} else {
			img_clear.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.et_keyword:
			if (!TextUtils.isEmpty(et_keyword.getText().toString().trim())) {
				img_clear.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.img_clear:
			et_keyword.setText("");
			break;
		case R.id.btn_search:
			// Hides the keyboard, takes the trimmed keyword and restarts from page 1 so the
			// results replace the list.
			manageInput(v);
			img_clear.setVisibility(View.GONE);
			strSearch = et_keyword.getText().toString().trim();
			pageIndex = 1;
			getChallengeInfo();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// The flag is cleared before the request, so repeated scroll callbacks during one fetch
		// start no extra requests.
		if (loadMore) {
			loadMore = false;
			getChallengeInfo();
		}
	}
	
	private void readLocal() {
		// Opens the local file in MuPDFActivity with the same course extras that readOnline passes
		// to the online reader.
		Uri uri = Uri.parse(SAVEPATH + detail.getCourseName() + ".pdf");
		Intent intent = new Intent(context, MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		intent.putExtra("MC", true);
		intent.putExtra("course_id", detail.getCourseId());
		intent.putExtra("course_name", detail.getCourseName());
		intent.putExtra("can_test", true);
		intent.putExtra("test_mode", "2");
		startActivity(intent);
	}
	
	private void readOnline() {
		// An empty page count means no online reading, and a toast says so.
		if (TextUtils.isEmpty(detail.getPageCount())) {
			ToastUtils.showToast(context, "暂不支持在线阅读");
			return;
		}
		List<String> urlList = new ArrayList<String>();
		// Builds one URL per page from the file id. For example, a page count of "3" gives three
		// URLs with pages "1", "2" and "3".
		for (int i = 1; i <= Integer.valueOf(detail.getPageCount()); i++) {
			urlList.add(String.format(ApiUrls.downFileUrl, detail.getFileId(), i + ""));
		}
		Intent intent = new Intent(context, AtyMicroClassReadPDFOnline.class);
		intent.putStringArrayListExtra("URLS", (ArrayList<String>) urlList);
		intent.putExtra("course_id", detail.getCourseId());
		intent.putExtra("course_name", detail.getCourseName());
		intent.putExtra("can_test", true);
		intent.putExtra("test_mode", "2");
		startActivity(intent);
	}
	
	private void manageInput(View v) {
		// The input method service is fetched once and reused; then the soft keyboard is hidden
		// for the given view's window.
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    }
	    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (v.getId()) {
		case R.id.et_keyword:
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// Only the key-up half of Enter starts a search, so one press sends one request.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					manageInput(v);
					strSearch = et_keyword.getText().toString().trim();
					pageIndex = 1;
					img_clear.setVisibility(View.GONE);
					getChallengeInfo();
				}
			}
			break;

		default:
			break;
		}
		// Returning true consumes both the down and up Enter events, so the EditText does not
		// handle them itself.
		return keyCode == KeyEvent.KEYCODE_ENTER;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancelling the tagged requests keeps late callbacks from touching this screen's views
		// after it closes.
		app.cancelRequests(TAG);
		app.removeActivityAndCancel(this, TAG);
		if (imm != null) {
			imm = null;
		}
		finish();
	}

}
