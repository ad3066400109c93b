/*
 * Shows a searchable list of books in one series, loaded from the server one page at a time. The
 * series id and name come from intent extras. initData builds the request URL. loadBookTask sends
 * it through the app's request queue. parseBookResponse acts on the result code. pageIndex,
 * canLoadMore and searchSeq are shared across these steps: a search, from the button or Enter,
 * resets pageIndex to 1, and load-more moves to the next page only after a full page of 10
 * arrives. searchSeq drops replies that belong to an earlier search. Tapping a row opens the
 * detail screen for that book.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.BookInfo;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.adapter.BookAdapter;
import com.zentaria.irecruit.microclass.bean.BookListResponse;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.ExitDialog.ExitCallback;
import com.zentaria.irecruit.view.NetworkErrorDialog;
import com.zentaria.irecruit.view.adapterview.ExtendedListView;
import com.zentaria.irecruit.view.adapterview.ExtendedListViewListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AtyMicroClassCourseSection extends AtyBase implements TextWatcher, OnClickListener, OnKeyListener, ExtendedListViewListener{

	private final static String TAG = AtyMicroClassCourseSection.class.getSimpleName();
	private Button btn_back;
	private TextView title;
	private EditText et_amccs_search;
	private ImageView img_amccs_clear;
	private Button btn_amccs_serach;
	private ProgressBar pb_amccs_loading;
	private TextView tv_amccs_no_courseware;
	private ExtendedListView lv_amccs_detail;
	
	private Context context;
	/**
	 * Replaced in onCreate by the "SERIE_ID" extra; getStringExtra gives null when the extra is
	 * absent, so the empty default does not survive then.
	 */
	private String serieId = "";
	private String serieName = "";
	/**
	 * Holds every page loaded for the current search; the adapter is built on this same list, so
	 * clear, addAll and notifyDataSetChanged are enough to refresh the rows.
	 */
	private List<BookInfo> bookList = new ArrayList<BookInfo>();
	private BookAdapter mAdapter = null;
	/**
	 * The 1-based page asked for next; parseBookResponse advances it only after a page of 10 or
	 * more books.
	 */
	private int pageIndex = 1;
	/**
	 * Raised each time a first-page request starts, so replies to requests made before it are
	 * ignored.
	 */
	private int searchSeq = 0;
	
	/**
	 * Cleared in onLoadMore and set back when a reply or error arrives, or when there is no
	 * network, so a second load-more cannot start while one is pending.
	 */
	private boolean canLoadMore = true;
	/**
	 * True only between onResume and onStop, so replies that arrive while the screen is hidden
	 * raise no toast.
	 */
	private boolean showToast = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_courses_section);
		serieId = getIntent().getStringExtra("SERIE_ID");
		serieName = getIntent().getStringExtra("SERIE_NAME");
		context = this;
		// Registration lets finishAllActivities (code "5") and removeActivityAndCancel (back)
		// reach this screen.
		app.addActivity(this);
		initView();
		setListetner();
		// Runs after initView because it reads the search field and changes views; the field is
		// empty at start, so the first load is an unfiltered page 1.
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showToast =  true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		showToast = false;
	}



	private void initView(){
		btn_back = (Button)findViewById(R.id.btn_back);
		title = (TextView)findViewById(R.id.title);
		title.setText(serieName);
		et_amccs_search = (EditText)findViewById(R.id.et_amccs_search);
		img_amccs_clear = (ImageView)findViewById(R.id.img_amccs_clear);
		btn_amccs_serach = (Button)findViewById(R.id.btn_amccs_search);
		pb_amccs_loading = (ProgressBar)findViewById(R.id.pb_amccs_loading);
		tv_amccs_no_courseware = (TextView)findViewById(R.id.tv_amccs_no_courseware);
		lv_amccs_detail = (ExtendedListView)findViewById(R.id.lv_amccs_detail);
		// Paging uses load-more only; onRefresh is empty.
		lv_amccs_detail.setEnablePullRefresh(false);
	}
	
	private void setListetner(){
		btn_back.setOnClickListener(this);
		et_amccs_search.addTextChangedListener(this);
		et_amccs_search.setOnKeyListener(this);
		img_amccs_clear.setOnClickListener(this);
		btn_amccs_serach.setOnClickListener(this);
		lv_amccs_detail.setExtendedListViewListener(this);
		lv_amccs_detail.setOnItemClickListener(new BookItemClickListener());
	}
	
	private void initData(){
		// A trimmed empty keyword is still encrypted and sent.
		String keyword = et_amccs_search.getText().toString().trim();
		String url;
		try {
			// Each value is AES-encrypted and then URL-encoded; the IMEI comes back already
			// encrypted. The argument order (user, series, keyword, page, IMEI) must match the
			// placeholders in gbbytdUrl.
			url = String.format(ApiUrls.gbbytdUrl, 
					URLEncoder.encode(AesCrypto.encrypt(app.getUserId())), URLEncoder.encode(AesCrypto.encrypt(serieId)), URLEncoder.encode(AesCrypto.encrypt(keyword)), 
					URLEncoder.encode(AesCrypto.encrypt(pageIndex + "")), URLEncoder.encode(AppUtils.getEncryptedImei(context)));
			if(getNetworkstate()){
				loadBookTask(url);
			}else{
				new NetworkErrorDialog(context).show();
				// onLoadMore cleared the flag, so it is restored here to let a later scroll try
				// again.
				canLoadMore = true;
			}
		} catch (Exception e) {
			// Only printed; no request is sent and no view changes.
			e.printStackTrace();
		}
	}
	
	private void loadBookTask(String url){

		// A first-page load starts a new search: bump the sequence, show the spinner, and hide
		// both the list and the empty text.
		if(pageIndex == 1){
			searchSeq++;
			// A load-more still outstanding for the old search will be ignored, so its footer
			// state is ended here.
			lv_amccs_detail.stopLoadMore();
			pb_amccs_loading.setVisibility(View.VISIBLE);
			tv_amccs_no_courseware.setVisibility(View.GONE);
			lv_amccs_detail.setVisibility(View.GONE);
		}
		// Captured per request. Example: search A runs with seq 1 and its page 2 is pending;
		// search B raises searchSeq to 2; when A's page-2 reply arrives, 1 != 2 and it is ignored.
		final int seq = searchSeq;
		// 0 = GET
		JsonObjectRequest request = new JsonObjectRequest(0, url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if(seq == searchSeq){
					parseBookResponse(response);
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if(seq != searchSeq){
					return;
				}
				canLoadMore = true;
				// pageIndex is read when the reply arrives, not when it was sent; because stale
				// replies return early, it still belongs to this search.
				if(pageIndex == 1){
					pb_amccs_loading.setVisibility(View.GONE);
				}else{
					lv_amccs_detail.stopLoadMore();
				}
				if(pageIndex == 1){
					tv_amccs_no_courseware.setText(getResources().getString(R.string.server_error));
					tv_amccs_no_courseware.setVisibility(View.VISIBLE);
				}else{
					// Load-more is turned back on so the user can retry the failed page.
					lv_amccs_detail.setEnableLoadMore(true);
				}
				ErrorHandler.handleError(error, context);
			}

		});
		// Tagged with TAG so removeActivityAndCancel(this, TAG) can drop the request when the user
		// goes back.
		app.addRequest(request, TAG);
	}

	private void parseBookResponse(JSONObject response) {

		JsonResultParser2 parser = new JsonResultParser2(response);
		BookListResponse book = parser.parseBooksByTypeDetail();
		// The flag and loading indicators are reset before branching, so every outcome ends them,
		// including codes not handled below.
		canLoadMore = true;
		if(pageIndex == 1){
			pb_amccs_loading.setVisibility(View.GONE);
		}else{
			lv_amccs_detail.stopLoadMore();
		}
		if(book != null){
			if("0".equals(book.getCode())){
				// Code "0": on page 1 the server message is toasted; on a later page the footer
				// stays usable for a retry.
				if(pageIndex == 1){
					shortToast(book.getMessage());
				}else{
					lv_amccs_detail.setEnableLoadMore(true);
				}
			}else if("1".equals(book.getCode())){
				if(pageIndex == 1){
					lv_amccs_detail.setVisibility(View.VISIBLE);
					// Cleared only on page 1, so a new search replaces the rows and later pages
					// append.
					bookList.clear();
				}
				// A short page marks the end. Example: page 1 returns 10 books, so pageIndex
				// becomes 2 and the footer stays on; page 2 returns 4, so they are appended (14
				// rows), pageIndex stays 2 and load-more turns off.
				if(book.getBooks().size() < 10){
					lv_amccs_detail.setEnableLoadMore(false);
				}else{
					pageIndex = pageIndex + 1;
					lv_amccs_detail.setEnableLoadMore(true);
				}
				bookList.addAll(book.getBooks());
				// The adapter is created on the first successful page and reused after that.
				if(mAdapter == null){
					mAdapter = new BookAdapter(context, bookList);
					lv_amccs_detail.setAdapter(mAdapter);
				}else{
					mAdapter.notifyDataSetChanged();
				}
			}else if("2".equals(book.getCode())){
				// Code "2": on page 1 the message goes in the empty view; on a later page it means
				// there is nothing more to load.
				if(pageIndex == 1){
					tv_amccs_no_courseware.setText(book.getMessage());
					tv_amccs_no_courseware.setVisibility(View.VISIBLE);
				}else{
					lv_amccs_detail.setEnableLoadMore(false);
				}
			} else if("5".equals(book.getCode())){
				// Code "5": confirming closes every registered activity; cancelling leaves the
				// screen as it is.
				ExitDialog dialog = new ExitDialog(context, book.getMessage());
				dialog.setCallback(new ExitCallback() {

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
		}else{
			// The parser returned null: page 1 shows the server error in the empty view, while a
			// later page toasts it and keeps load-more open.
			if(pageIndex == 1){
				tv_amccs_no_courseware.setText(getResources().getString(R.string.server_error));
				tv_amccs_no_courseware.setVisibility(View.VISIBLE);
			}
			else{
				shortToast(getResources().getString(R.string.server_error));
				lv_amccs_detail.setEnableLoadMore(true);
			}
		}		
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_amccs_clear:
			et_amccs_search.setText("");
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_amccs_search:
			// Starts a new search: hide the results, restart at page 1, request, then hide the
			// keyboard. onKey repeats these steps for Enter.
			if(lv_amccs_detail.getVisibility() == View.VISIBLE){
				lv_amccs_detail.setVisibility(View.GONE);
			}
			if(tv_amccs_no_courseware.getVisibility() == View.VISIBLE){
				tv_amccs_no_courseware.setVisibility(View.GONE);
			}
			if(bookList == null){
				bookList = new ArrayList<BookInfo>();
			}
			pageIndex  = 1;
			initData();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(btn_amccs_serach.getWindowToken(), 0);
			break;
		}		
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// The clear icon shows only while the field has text.
		if(!TextUtils.isEmpty(et_amccs_search.getText())){
			img_amccs_clear.setVisibility(View.VISIBLE);
		}else{
			img_amccs_clear.setVisibility(View.GONE);
		}
	}
	

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch(v.getId()){
		case R.id.et_amccs_search:
			// Only the key-up of Enter counts, so one press starts one search, not one for down
			// and one for up.
			if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
				if(lv_amccs_detail.getVisibility() == View.VISIBLE){
					lv_amccs_detail.setVisibility(View.GONE);
				}
				if(tv_amccs_no_courseware.getVisibility() == View.VISIBLE){
					tv_amccs_no_courseware.setVisibility(View.GONE);
				}
				if(bookList == null){
					bookList = new ArrayList<BookInfo>();
				}
				pageIndex  = 1;
				initData();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(btn_amccs_serach.getWindowToken(), 0);
			}
			break;
		}
		// Returning false leaves the key event unconsumed.
		return false;
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Removes this screen from the app's list and cancels its requests tagged TAG.
		app.removeActivityAndCancel(this, TAG);
		finish();
	}
	
	class BookItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(context, AtyMicroClassCourseDetail.class);
			// The tapped position indexes bookList directly, and that book's id is sent as
			// "course_id".
			intent.putExtra("course_id", bookList.get(position).getBookId());
			startActivity(intent);
		}
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Ignored while a request is pending; initData uses the pageIndex left by the last full
		// page.
		if(canLoadMore){
			canLoadMore = false;
			initData();
		}
	}
	
	private void shortToast(String msg){
		// Suppressed while the screen is stopped.
		if(showToast){
			ToastUtils.showToast(context, msg);
		}
	}
}
