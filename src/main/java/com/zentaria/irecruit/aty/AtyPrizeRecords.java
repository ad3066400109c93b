/*
 * Shows the signed-in user's prize records in a list and, when the launching intent asks for it, a
 * floating button with extra navigation. onCreate builds the views and sends an encrypted
 * "Draw-History" POST whose parsed result fills list2 through PrizeRecordsAdapter. If the intent's
 * itemInfo has both a row type and a menu id, a second request, "Frame-GetMoreList", sets isShow,
 * showType, beanSuspend and listSuspend, and toClass reads them when the button is tapped. Both
 * requests are queued under TAG, and onBackPressed passes the same TAG to the app. Tapping a row
 * opens AtyCardWebView with a coupon URL or a gift URL carrying encrypted parameters.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.PrizeRecords;
import com.zentaria.irecruit.bean.PrizeRecordsItem;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.RotateTextView;
import com.zentaria.irecruit.view.SuspendMenuPopup;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖纪录
 */
public class AtyPrizeRecords extends AtyBase implements OnClickListener {

	/** 请求标签 */
	private static final String TAG = "AtyPrizeRecords";

	/**
	 * Holds the activity itself, so the anonymous Volley callbacks can pass a Context without
	 * writing AtyPrizeRecords.this.
	 */
	private Context context = this;

	/**
	 * The adapter keeps this same list object, so loadRecords clears and refills it in place
	 * instead of replacing it, and notifyDataSetChanged is then enough to redraw.
	 */
	private ArrayList<PrizeRecordsItem> list2 = new ArrayList<PrizeRecordsItem>();
	private ListView listView;
	private PrizeRecordsAdapter adapter;
	private ProgressBar refresh_luckyturntable_title_list_progressbar;
	private TextView tv_luckyturntable_list_show_nomessage;
	private Button btn_back;
	private ImageView img_default;
	private TextView title;
	private GridViewItemInfo itemInfo;
	/** 浮标 */
	private TextView tv_suspend;
	private ImageView img_suspend;
	/** 浮标菜单集合 */
	private List<SuspendMenuBean> listSuspend = new ArrayList<SuspendMenuBean>();
	/**
	 * isShow, showType and beanSuspend are written only by loadMoreMenu; until isShow becomes
	 * true, toClass ignores taps on the floating button.
	 */
	private boolean isShow = false;
	private String showType = "";
	private SuspendBean beanSuspend = new SuspendBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_luckyturntable_records);
		initView();
		initData();
		// itemInfo is read after initData, so the records request goes out whatever the extras
		// hold; the menu request is sent only when both row type and menu id are non-null, which
		// initMoreMenu relies on.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		if (itemInfo != null) {
			if (itemInfo.getRowType() != null && itemInfo.getMenuID() != null) {
				initMoreMenu();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same TAG under which initData and initMoreMenu queued their requests.
		App.getInstance().removeActivityAndCancel(this, TAG);
	}

	private void initView() {
		tv_suspend = (TextView) findViewById(R.id.tv_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		img_default = (ImageView) findViewById(R.id.img_default);
		// The placeholder image stays hidden until a response reports an empty list or a failure.
		img_default.setVisibility(View.GONE);
		btn_back.setOnClickListener(this);
		tv_luckyturntable_list_show_nomessage = (TextView) findViewById(R.id.tv_luckyturntable_list_show_nomessage);
		refresh_luckyturntable_title_list_progressbar = (ProgressBar) findViewById(R.id.refresh_luckyturntable_title_list_progressbar);
		listView = (ListView) findViewById(R.id.lv_luckyturntable_title_list);
		title = (TextView) findViewById(R.id.title);
		title.setText("中奖记录");
	}

	private void initData() {
		// The progress bar stays visible until either the success listener or the error listener
		// hides it.
		refresh_luckyturntable_title_list_progressbar.setVisibility(View.VISIBLE);

		JSONObject json = new JSONObject();
		JSONObject requestJson = new JSONObject();
		try {
			json.put("Func", "Draw-History");
			json.put("DeviceId", AppUtils.getStoredImei(context));
			json.put("UserNo", getSysUserID());
			// If building the JSON throws, the exception is only printed and requestJson keeps its
			// empty initial object, so the request is still sent with an empty body.
			requestJson = AppUtils.encryptJson(json);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Method 1 is Volley's POST; the encrypted JSON is the request body.
		JsonObjectRequest request = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, requestJson, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				loadRecords(response);
			}

			/**
			 * 更新相关控件 加载数据
			 * 
			 * @param jso
			 *            response
			 */
			public void loadRecords(JSONObject jso) {

				refresh_luckyturntable_title_list_progressbar.setVisibility(View.GONE);

				PrizeRecords records = ResponseParser.parseResponse(jso).toPrizeRecords();
				// "1" means success, "0" shows the server message as a toast plus the placeholder,
				// and "2" shows the message in the text view; any other value only hides the
				// progress bar.
				if (records.getIsOK().equals("1")) {
					// A null or empty list shows the placeholder and leaves list2 and the adapter
					// untouched.
					if (records.getList() == null || records.getList().size() <= 0) {
						img_default.setVisibility(View.VISIBLE);
					} else {
						list2.clear();
						list2.addAll(records.getList());
						// The adapter is created on the first non-empty result and reused
						// afterwards.
						if (adapter == null) {
							adapter = new PrizeRecordsAdapter(AtyPrizeRecords.this, list2);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				} else if (records.getIsOK().equals("0")) {
					ToastUtils.showToast(context, records.getMsg());
					img_default.setVisibility(View.VISIBLE);
				} else if (records.getIsOK().equals("2")) {
					tv_luckyturntable_list_show_nomessage.setVisibility(View.VISIBLE);
					tv_luckyturntable_list_show_nomessage.setText(records.getMsg());
				}
			}

		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				refresh_luckyturntable_title_list_progressbar.setVisibility(View.GONE);
				ErrorHandler.handleError(error, context);
			}
		});

		// The request is sent through the app's queue under TAG.
		app.addRequest(request, TAG);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_suspend:
			toClass();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void toClass() {
		// Case by showType: "TabList" opens a popup of listSuspend when it has entries; "ToInfo"
		// opens a screen chosen by the link type of beanSuspend.
		if (isShow) {
			if (showType.equals("TabList")) {

				if (listSuspend != null && listSuspend.size() > 0) {
					SuspendMenuPopup menuPopup = new SuspendMenuPopup(this);
					menuPopup.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {
						@Override
						public List<SuspendMenuBean> getItems() {
							return listSuspend;
						}

						@Override
						public void onItemSelected(int itemId) {

						}
					});
					// The popup is anchored below img_suspend whether the text or the image was
					// tapped.
					menuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
				}
			} else if (showType.equals("ToInfo")) {
				// "W" opens AtyWebView with flag 1, the item name and the link as its URL; "N"
				// starts the activity class held by the bean, but only when that class is
				// non-null.
				if (beanSuspend.getLinkType().equals("W")) {
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(beanSuspend.getItemName());
					itemInfo.setWebURL(beanSuspend.getLinkTo());
					itemInfo.setMenuID(beanSuspend.getMenuId());
					itemInfo.setRowType(beanSuspend.getRowType());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				} else if (beanSuspend.getLinkType().equals("N")) {
					if (beanSuspend.getAndroidClass() != null) {
						Intent intent = new Intent(this, beanSuspend.getAndroidClass());
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setMenuID(beanSuspend.getMenuId());
						itemInfo.setRowType(beanSuspend.getRowType());
						intent.putExtra("itemInfo", itemInfo);
						startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * Runs only after onCreate has checked that itemInfo, its row type and its menu id are
	 * non-null.
	 */
	private void initMoreMenu() {
		JSONObject json = new JSONObject();
		JSONObject requestJson = new JSONObject();
		try {
			json.put("Func", "Frame-GetMoreList");
			json.put("AccountId", App.getInstance().getUserId());
			json.put("AppVersion", AppUtils.getEncryptedAppVersion(this));
			json.put("DeviceId", AppUtils.getStoredImei(this));
			json.put("Type", itemInfo.getRowType());
			json.put("MenuId", itemInfo.getMenuID());
			requestJson = AppUtils.encryptJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, requestJson, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				loadMoreMenu(response);
			}

			public void loadMoreMenu(JSONObject jso) {
				// Any exception while parsing or applying the result is swallowed, so on bad data
				// the floating button just stays hidden.
				try {
					SuspendBean suspendBean = ResponseParser.parseResponse(jso).toSuspendBean();
					// beanSuspend is replaced only when IsOk is "1"; isShow turns true only when
					// IsShow is also "Y".
					if (suspendBean != null && suspendBean.getIsOk().equals("1")) {
						beanSuspend = suspendBean;

						if (suspendBean.getIsShow().equals("Y")) {

							isShow = true;
							showType = suspendBean.getShowType();
							// A picture URL takes priority: the image is shown if one is present,
							// otherwise the text label if a name is present, otherwise neither.
							if (!TextUtils.isEmpty(suspendBean.getPicUrl())) {
								img_suspend.setVisibility(View.VISIBLE);
								AppUtils.loadImageWithDefault(img_suspend, R.drawable.banner_default, suspendBean.getPicUrl());

								RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
								// Changes the existing layout params object in place, giving a
								// right margin of 25 pixels.
								p.rightMargin = 25;
							} else {
								if (!TextUtils.isEmpty(suspendBean.getName())) {
									tv_suspend.setVisibility(View.VISIBLE);
									tv_suspend.setText(suspendBean.getName());

									RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) tv_suspend.getLayoutParams();
									p.rightMargin = 25;
								}
							}
							// An empty or null list from the server leaves the previous
							// listSuspend in place.
							if (suspendBean.getList() != null && suspendBean.getList().size() > 0) {
								listSuspend = suspendBean.getList();
							}
						}
					}
				} catch (Exception e) {
				}
			}

		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorHandler.handleError(error, AtyPrizeRecords.this);

			}
		});

		app.addRequest(request, TAG);
	}

	/**
	 * Binds rows from the list passed in, which is list2, so changes to list2 show up after
	 * notifyDataSetChanged.
	 */
	public class PrizeRecordsAdapter extends BaseAdapter {

		private List<PrizeRecordsItem> items;
		private Context context;
		private LayoutInflater inflater;

		public PrizeRecordsAdapter(Context context, List<PrizeRecordsItem> items) {
			super();
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's id is simply its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated once and their child views cached in a ViewHolder; recycled
			// rows fetch the holder back from the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_luckyturntable_records_item, null);
				LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_happy_time_title_list);
				ImageView icon01 = (ImageView) convertView.findViewById(R.id.img__luckyturntable_icon01);
				ImageView icon02 = (ImageView) convertView.findViewById(R.id.img__luckyturntable_icon02);
				TextView title = (TextView) convertView.findViewById(R.id.tv_luckyturntable_title);
				TextView prize = (TextView) convertView.findViewById(R.id.tv_luckyturntable_prize);
				TextView time = (TextView) convertView.findViewById(R.id.tv_luckyturntable_time);
				TextView giftTime = (TextView) convertView.findViewById(R.id.tv_gift_time);
				TextView giftAddress = (TextView) convertView.findViewById(R.id.tv_gift_address);
				Button getGiftButton = (Button) convertView.findViewById(R.id.bu_get_gift);
				LinearLayout giftTimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_gift_time);
				TextView giftPrizeTime = (TextView) convertView.findViewById(R.id.tv_gift_prize_time);
				ImageView cardImage = (ImageView) convertView.findViewById(R.id.card_img);
				ImageView onlineTip = (ImageView) convertView.findViewById(R.id.online_tip0);
				RotateTextView rotateText = (RotateTextView) convertView.findViewById(R.id.tv_rotate0);
				holder = new ViewHolder(layout, icon01, icon02, title, prize, time, giftTime, giftAddress, getGiftButton, giftTimeLayout, giftPrizeTime,
						cardImage, onlineTip, rotateText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The base size comes from index 1 of the app's integer list, and image heights are
			// fractions of it: for 1080, "Good" gets 1080/4 = 270, "Card" 1080/5 = 216, and any
			// other type 1080/6 = 180.
			int width = App.getInstance().getIntegerList().get(1);
			int w = width / 4;
			PrizeRecordsItem item = items.get(position);
			// Rows are recycled, so the status tip and rotated label are hidden on every bind;
			// without this, a row could keep the label of the item shown in it before.
			holder.onlineTip.setVisibility(View.GONE);
			holder.rotateText.setVisibility(View.GONE);

			if (item.getAwardType().equals("Good")) {
				holder.layout.setVisibility(View.GONE);
				holder.cardImage.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.cardImage.getLayoutParams();
				lp.height = width / 4;
				holder.cardImage.setLayoutParams(lp);
				// "Good" items load their draw background picture, while the other branches load
				// the card picture URL.
				AppUtils.loadImageWithDefault(holder.cardImage, R.drawable.banner_default, item.getDrawBgPic());
				// For "Good" and "Card" the status label shows only when the description is
				// non-empty and not "-1"; the final branch shows it whenever the description is
				// non-empty.
				if (item.getStatusDesc().length() > 0 && !item.getStatusDesc().equals("-1")) {
					holder.onlineTip.setVisibility(View.VISIBLE);
					holder.rotateText.setVisibility(View.VISIBLE);
					holder.rotateText.setText(item.getStatusDesc());
					// The label is drawn rotated 315 degrees over the tip image.
					holder.rotateText.setDegrees(315);
				}
			} else if (item.getAwardType().equals("Card")) {
				holder.layout.setVisibility(View.GONE);
				holder.cardImage.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.cardImage.getLayoutParams();
				lp.height = width / 5;
				holder.cardImage.setLayoutParams(lp);
				AppUtils.loadImageWithDefault(holder.cardImage, R.drawable.banner_default, item.getCtPicurl());
				if (item.getStatusDesc().length() > 0 && !item.getStatusDesc().equals("-1")) {
					holder.onlineTip.setVisibility(View.VISIBLE);
					holder.rotateText.setVisibility(View.VISIBLE);
					holder.rotateText.setText(item.getStatusDesc());
					holder.rotateText.setDegrees(315);
				}
			} else {
				holder.layout.setVisibility(View.GONE);
				holder.cardImage.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.cardImage.getLayoutParams();
				lp.height = width / 6;
				holder.cardImage.setLayoutParams(lp);
				AppUtils.loadImageWithDefault(holder.cardImage, R.drawable.banner_default, item.getCtPicurl());
				if (item.getStatusDesc().length() > 0) {
					holder.onlineTip.setVisibility(View.VISIBLE);
					holder.rotateText.setVisibility(View.VISIBLE);
					holder.rotateText.setText(item.getStatusDesc());
					holder.rotateText.setDegrees(315);
				}

			}

			// A new listener is made on each bind with the current position; it reads the item
			// from items at click time.
			holder.cardImage.setOnClickListener(new ItemClickListener(position));
			return convertView;
		}

		class ViewHolder {
			LinearLayout layout = null;
			ImageView icon01 = null;
			ImageView icon02 = null;
			TextView title = null;
			TextView prize = null;
			TextView time = null;
			TextView giftTime = null;
			TextView giftAddress = null;
			Button getGiftButton = null;
			LinearLayout giftTimeLayout = null;
			TextView giftPrizeTime = null;
			ImageView cardImage = null;
			ImageView onlineTip = null;
			RotateTextView rotateText = null;

			public ViewHolder(LinearLayout layout, ImageView icon01, ImageView icon02, TextView title, TextView prize, TextView time, TextView giftTime,
					TextView giftAddress, Button getGiftButton, LinearLayout giftTimeLayout, TextView giftPrizeTime, ImageView cardImage,
					ImageView onlineTip, RotateTextView rotateText) {
				super();
				this.layout = layout;
				this.icon01 = icon01;
				this.icon02 = icon02;
				this.title = title;
				this.prize = prize;
				this.time = time;
				this.giftTime = giftTime;
				this.giftAddress = giftAddress;
				this.getGiftButton = getGiftButton;
				this.giftTimeLayout = giftTimeLayout;
				this.giftPrizeTime = giftPrizeTime;
				this.cardImage = cardImage;
				this.onlineTip = onlineTip;
				this.rotateText = rotateText;
			}
		}

		/**
		 * Opens the detail page for one row, taking the item by the position captured when the row
		 * was bound.
		 */
		private class ItemClickListener implements OnClickListener {
			private int position;

			public ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				PrizeRecordsItem item = items.get(position);
				// "Card" and "Ticket" items open their coupon URL unchanged with the title "卡券详情";
				// all other types open their gift address with the title "中奖详情".
				if (item.getAwardType().equals("Card") || item.getAwardType().equals("Ticket")) {
					DateUtil.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-ddHH:mm:ss");
					Intent intent = new Intent(AtyPrizeRecords.this, AtyCardWebView.class);
					try {
						intent.putExtra("URL", item.getCtUrl());
						intent.putExtra("TYPE", "卡券详情");
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Intent intent = new Intent(AtyPrizeRecords.this, AtyCardWebView.class);
					try {
						// Each id is encrypted and then URL-encoded with the single-argument
						// URLEncoder.encode, which uses the platform's default charset; a gift
						// address "…/gift" becomes "…/gift?PrizeID=<enc>&UserNO=<enc>".
						String mygiftAddress = item.getGiftAddress() + "?PrizeID=" + URLEncoder.encode(AppUtils.encrypt(item.getAwardId())) + "&UserNO="
								+ URLEncoder.encode(AppUtils.encrypt(App.getInstance().getUserId()));
						intent.putExtra("URL", mygiftAddress);
						intent.putExtra("TYPE", "中奖详情");
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

}
