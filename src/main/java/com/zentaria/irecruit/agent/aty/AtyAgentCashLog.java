/*
 * Shows the user's withdrawal history, their total withdrawn and a round head photo. onCreate sets
 * up views, requests the cash log, then shows the photo. A cached file at HEADIMG_PATH is used
 * directly; otherwise the photo URL is requested, and the image is downloaded, displayed and saved
 * to that path for later visits. CashLogAdapter renders each log entry's amount and time into a
 * reused row.
 */
package com.zentaria.irecruit.agent.aty;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.GetCashLog;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.FrgMyPhoto;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.BitmapUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyAgentCashLog extends AtyBase implements View.OnClickListener {
	private final static String TAG = AtyAgentCashLog.class.getSimpleName();
	private Button btn_back;
	private TextView title, tv_cash_ttl, tv_cash_name;
	private ImageView img_icon_head;
	private ListView lv_cash_list;
	/**
	 * Computed for each instance of this screen, using the user id current when it is created.
	 */
	private final String HEADIMG_PATH = AppConfig.StoragePaths
			.getHeadIconPath(App.getInstance().getUserId());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_agent_cash_log);
		initView();
		initData();
		// The photo step runs right after the cash log request is queued; both replies arrive
		// independently and update separate views.
		showPhoto();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("提现记录");
		tv_cash_ttl = (TextView) findViewById(R.id.tv_cash_ttl);
		tv_cash_name = (TextView) findViewById(R.id.tv_cash_name);
		btn_back = (Button) findViewById(R.id.btn_back);
		img_icon_head = (ImageView) findViewById(R.id.img_icon_head);
		lv_cash_list = (ListView) findViewById(R.id.lv_cash_list);
		btn_back.setOnClickListener(this);
	}

	// Uses the cached head image if present, otherwise loads it from the server
	private void showPhoto() {
		Bitmap source = BitmapFactory.decodeFile(HEADIMG_PATH);
		if (source == null) {
			initPhoto();
		} else {
			// The rounded bitmap is set as the background and then made fully transparent with
			// alpha 0, so only the rounded foreground image set next is visible.
			Bitmap blurBitmap = BitmapUtils.toRoundBitmap(source);
			BitmapDrawable drawable = new BitmapDrawable(blurBitmap);
			img_icon_head.setBackgroundDrawable(drawable);
			img_icon_head.getBackground().setAlpha(0);
			img_icon_head.setImageBitmap(BitmapUtils.toRoundBitmap(source));
		}
	}

	private void initData() {
		JSONObject json = new JSONObject();
		JSONObject enJson = new JSONObject();
		try {
			json.put("Func", "Agent-GetCashLog");
			json.put("UserId", App.getInstance().getUserId());
			enJson = AppUtils.encryptJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, enJson,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleCashLogResponse(response);
					}

					public void handleCashLogResponse(JSONObject josonObject) {
						GetCashLog result = ResponseParser.parseResponse(
								josonObject).toGetCashLog();
						// A null result leaves the screen unchanged, with no message.
						if (result != null) {
							if (result.getIsOk().equals("0")) {
								ToastUtils.showToast(AtyAgentCashLog.this,
										result.getMsg());
							} else if (result.getIsOk().equals("1")) {
								// The label is built from app's user name, and the total is shown
								// as the server sends it.
								tv_cash_name.setText(app.getUserName() + "共提现");
								tv_cash_ttl.setText(result.getCashTtl());
								List<GetCashLog.CashLog> list = result.getList();
								// The adapter is set only for a non-empty list, so a missing or
								// empty list leaves the list view with no adapter.
								if (list != null && list.size() > 0) {
									lv_cash_list
											.setAdapter(new CashLogAdapter(list));
								}
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentCashLog.this);
					}
				});

		App.getInstance().addRequest(request, TAG);
	}

	/**
	 * Asks the server for the user's photo URL. The id is sent under UserNo here, while the cash
	 * log request uses UserId.
	 */
	private void initPhoto() {
		JSONObject jsonObject = new JSONObject();
		JSONObject encrptySign = new JSONObject();
		try {
			jsonObject.put("Func", "Account-GetUserPhoto");
			jsonObject.put("UserNo", App.getInstance().getUserId());
			encrptySign = AppUtils.encryptJson(jsonObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, encrptySign,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handlePhotoResponse(response);
					}

					public void handlePhotoResponse(JSONObject josonObject) {
						FrgMyPhoto result = ResponseParser.parseResponse(
								josonObject).toFrgMyPhoto();
						if (result != null) {
							if (result.getIsOk().equals("0")) {
								ToastUtils.showToast(AtyAgentCashLog.this,
										result.getMsg());
							} else if (result.getIsOk().equals("1")) {
								// An empty photo value leaves the head image unchanged, and
								// nothing is downloaded.
								if (!TextUtils.isEmpty(result.getPhoto()))
									setPicToView(result.getPhoto());
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentCashLog.this);
					}
				});
		app.addRequest(request, TAG);
	}

	private void setPicToView(String url) {
		// A max width and height of 0 make Volley decode the image at full size, using ARGB_8888.
		ImageRequest request = new ImageRequest(url,
				new Response.Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap response) {
						handleBitmapResponse(response);
					}

					public void handleBitmapResponse(Bitmap bitmap) {
						Bitmap blurBitmap = BitmapUtils.toRoundBitmap(bitmap);
						BitmapDrawable drawable = new BitmapDrawable(blurBitmap);
						img_icon_head.setBackgroundDrawable(drawable);
						img_icon_head.getBackground().setAlpha(0);
						img_icon_head.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
						// Saves the original, unrounded bitmap, so the next visit's showPhoto
						// finds the file and skips both requests.
						BitmapUtils.saveBitmap(bitmap, HEADIMG_PATH);
					}
				}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On download failure, the bundled frg_my_head drawable is shown the same
						// way. Nothing is saved, so the next visit asks the server again.
						Bitmap source = BitmapFactory.decodeResource(
								getResources(), R.drawable.frg_my_head);
						Bitmap blurBitmap = BitmapUtils.toRoundBitmap(source);
						BitmapDrawable drawable = new BitmapDrawable(blurBitmap);
						img_icon_head.setBackgroundDrawable(drawable);
						img_icon_head.getBackground().setAlpha(0);
						img_icon_head.setImageBitmap(BitmapUtils.toRoundBitmap(source));
					}
				});
		app.addRequest(request, TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Backs the list with the server's entries in the order given; item ids are simply the
	 * positions.
	 */
	private class CashLogAdapter extends BaseAdapter {
		List<GetCashLog.CashLog> cashLogs;

		public CashLogAdapter(List<GetCashLog.CashLog> cashLogs) {
			this.cashLogs = cashLogs;
		}

		@Override
		public int getCount() {
			return cashLogs.size();
		}

		@Override
		public Object getItem(int position) {
			return cashLogs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			CashLogViewHolder holder;
			// A row's first use inflates cash_log_item and stores its two text views in a holder
			// tag. Recycled rows reuse that holder instead of looking the views up again.
			if (convertView == null) {
				view = LayoutInflater.from(AtyAgentCashLog.this).inflate(
						R.layout.cash_log_item, null);
				TextView timeView = (TextView) view.findViewById(R.id.tv_time);
				TextView numView = (TextView) view.findViewById(R.id.tv_num);
				holder = new CashLogViewHolder(timeView, numView);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (CashLogViewHolder) view.getTag();
			}
			// The amount goes to tv_num and the status time to tv_time.
			holder.numView.setText(cashLogs.get(position).getRewardNum());
			holder.timeView.setText(cashLogs.get(position).getStatusTime());
			return view;
		}

		class CashLogViewHolder {
			TextView timeView;
			TextView numView;

			public CashLogViewHolder(TextView timeView, TextView numView) {
				this.timeView = timeView;
				this.numView = numView;
			}
		}
	}
}
