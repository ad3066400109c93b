/*
 * Shows the current user's pushed messages in a list that is fetched page by page as the user
 * scrolls, and opens the linked screen when a message is tapped. loadPushList posts an encrypted
 * request for page pageNo and decrypts the reply's "r" field. The reply then either creates the
 * adapter, appends to the list (when loadingMore is set) or replaces the list. The adapter keeps
 * the same list object as pushList, so every later change is made in place and shows after
 * notifyDataSetChanged. onCreateView sends no request; the first page is fetched by refresh.
 */
package com.zentaria.irecruit.frg;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GetPushListResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.PushData;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.error.NetworkUtil;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.lib.charon.pulltorefreshlistview.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgNotification extends FrgBase implements AdapterView.OnItemClickListener {
	
	private static final String TAG = "FrgNotification";

	private View rootView;
	private TextView titleView;
	private LoadMoreListView listView;
	
	private Button backButton;
	private ImageView emptyImage;
	private TextView loadingEndView;
	
	/**
	 * After the first non-empty reply this is the same object the adapter reads, so it is only
	 * cleared and refilled from then on, never reassigned.
	 */
	private List<PushData> pushList = new ArrayList<PushData>();
	private NotificationAdapter adapter = null;
	
	/**
	 * 1-based page number sent as "Page". onLoadMore raises it before sending, and the error
	 * listener lowers it again when a load-more request fails, so a retry asks for the same page.
	 */
	private int pageNo = 1;
	/**
	 * Set by a scroll-triggered load so that a successful reply appends instead of replacing; only
	 * refresh sets it back to false.
	 */
	private Boolean loadingMore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_notification_view, null);
		initViews();
		return rootView;
	}
	
	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.title);
		backButton = (Button) rootView.findViewById(R.id.btn_back);
		emptyImage = (ImageView) rootView.findViewById(R.id.img_default);
		loadingEndView = (TextView) rootView.findViewById(R.id.tv_loading_end);
		listView = (LoadMoreListView) rootView.findViewById(R.id.lv_receive_msg);
		
		// Nothing in this class makes the back button visible again.
		backButton.setVisibility(View.GONE);
		titleView.setText("消息");
		
		// Reaching the end of the list calls loadMoreListener, which fetches the next page.
		listView.setOnLoadMoreListener(loadMoreListener);
		listView.setOnItemClickListener(this);
	}
	
	private void loadPushList() {
		// Hidden before each request; the reply handler shows it again only when page 1 comes back
		// empty. No request is sent when the network is unavailable.
		emptyImage.setVisibility(View.GONE);
		if(NetworkUtil.isNetworkAvailable(getActivity())) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Func", "Connect-PushdataList");
			params.put("User", App.getInstance().getUserId());
			params.put("DeviceId", AppUtils.getStoredImei(getActivity()));
			params.put("Page", "" + pageNo);
			
			// 将Map类型的params转换成JSONObject类型传入到请求中
			JSONObject jsonParams = new JSONObject(params);
			
			// 对参数进行加密
			JSONObject encryptedJsonParams = AppUtils.encryptJson(jsonParams);

			// The body is the encrypted form of the parameters; the reply's "r" field is decrypted
			// and parsed into GetPushListResult.
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, 
					ApiUrls.iRecruitApiUrl, encryptedJsonParams, 
					new Response.Listener<JSONObject>() {
						@Override
						@RequiresApi(api = Build.VERSION_CODES.M)
						public void onResponse(JSONObject response) {
							String decryptedJsonStr = null;
							try {
								decryptedJsonStr = response.getString("r");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							String decryptedJsonRestult = AppUtils.decrypt(decryptedJsonStr);
							GetPushListResult r = JSON.parseObject(decryptedJsonRestult, GetPushListResult.class);
							// isOk "1" means success and "0" shows the server's message; any other
							// value changes nothing.
							if (r.getIsOk().equals("1")) {
								if (r.getList() != null && r.getList().size() > 0) {
									// On the first non-empty reply the returned list becomes
									// pushList and the adapter is built over it; later replies
									// edit that same list.
									if (adapter == null) {
										pushList = r.getList();
										if (pushList != null & pushList.size() > 0) {
											adapter = new NotificationAdapter(pushList, getContext());
											listView.setAdapter(adapter);
										}
									} else {
										// A load-more appends the next page; otherwise the list is
										// replaced by the page just fetched.
										if (loadingMore) {
											pushList.addAll(r.getList());
										} else {
											pushList.clear();
											pushList.addAll(r.getList());
										}
									}

									// Ends the footer's loading state and redraws in both the
									// append and the replace case.
									listView.onLoadMoreComplete();
									adapter.notifyDataSetChanged();
								} else {
									// An empty page 1 means there are no messages at all, so the
									// placeholder is shown. An empty later page, for example page
									// 4, means the end was reached, so only the footer is hidden.
									if (pageNo == 1) { // 初次加载，请求的第一页的数据
										emptyImage.setVisibility(View.VISIBLE);
										listView.hideFooterView();
									} else {
										listView.hideFooter();
									}
								}
							} else if (r.getIsOk().equals("0")) {
								ToastUtils.showToastDuration(getContext(), r.getMsg(), Toast.LENGTH_SHORT);
							}
						}
					}, 
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ErrorHandler.handleError(error, getContext());
							// Only a load-more request moved pageNo forward, so only then is it
							// stepped back. A failed request for page 3 leaves pageNo at 2.
							if (loadingMore) {
								pageNo--;
								listView.onLoadMoreComplete();
							}
						}
					}) {
			};

			// Add request to RequestQueue.
			App.getInstance().addRequest(request, TAG);
		}
	}

	/**
	 * Marks the request as a load-more and advances to the next page before sending it.
	 */
	private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			loadingMore = true;
			
			pageNo++;
			loadPushList();
		}
	};
	
	/**
	 * 刷新：从第一页重新加载
	 */
	public void refresh() {
		pageNo = 1;
		loadingMore = false;
		// Empties the shown list at once; once the adapter exists it reads this same list, so it
		// is emptied too.
		pushList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		loadPushList();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks at positions outside pushList do nothing.
		if (position < pushList.size()) {
			PushData item = pushList.get(position);
			// The read flag is sent before navigating; the red dot clears only when that request
			// succeeds.
			markAsRead(position);

			Intent intent = new Intent();
			GridViewItemInfo itemInfo = new GridViewItemInfo();
			
			itemInfo.setFlag(1);
			
			// 设置内容项名称
			if (item.getItemName() != null && !TextUtils.isEmpty(item.getItemName())) {
				itemInfo.setMenuName(item.getItemName());
			} else {
				itemInfo.setMenuName("公告");
			}
			
			itemInfo.setWebURL(item.getLinkTo());
			itemInfo.setMenuID(item.getMenuId());
			itemInfo.setItemId(item.getItemId());
			
			// 如果是H5网页，则跳转到Web页面显示，如果是Native(N)，则通过Class进行跳转
			if (item.getLinkType().equals("N")) {  // Native，本地原生
				// The activity class comes from the class name the server sent with the item. Link
				// types other than "N" and "W" start nothing.
				Class<?> cls = AppUtils.classForName(item.getAndroidClass());

				intent.setClass(getActivity(), cls);
				intent.putExtra("itemInfo", itemInfo);
				startActivity(intent);
			} else if (item.getLinkType().equals("W")) {  // Web，网页链接
				intent.setClass(getActivity(), AtyWebView.class);
				intent.putExtra("itemInfo", itemInfo);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Sends the read flag for the message at position. On success it asks AtyMain to refresh the
	 * unread count and marks the cached item "Y" so its red dot disappears. The callback looks
	 * position up again in pushList; any exception in that update is caught and ignored.
	 */
	private void markAsRead(final int position) {
		JSONObject params = new JSONObject();

		// Starts empty so that a request body still exists if adding a parameter throws.
		JSONObject encryptedJSONParams = new JSONObject();
		
		try {
			params.put("Func", "Connect-SetPustFlag");
			params.put("User", App.getInstance().getUserId());
			params.put("DeviceId", AppUtils.getStoredImei(getActivity()));
			params.put("MsgId", pushList.get(position).getMsgID());
			
			encryptedJSONParams = AppUtils.encryptJson(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, encryptedJSONParams, 
		new Response.Listener<JSONObject>() {
					
			@Override
			public void onResponse(JSONObject response) {
				// Unlike loadPushList, this reply is decoded by ResponseParser; a null result is
				// ignored.
				final ResponseParser parser = ResponseParser.parseResponse(response);
				CommonResult r = parser.toCommonResultRaw();
				if (r != null) {
					if (r.getIsOk().equals("0")) {  // 不正确
						ToastUtils.showToast(getActivity(), r.getMsg());
					} else { // 正确
						try {
							// The cast requires the hosting activity to be AtyMain.
							if (getActivity() != null) {
								((AtyMain) getActivity()).getMsgCount();   // 调用获取未读消息提醒红点
							}

							pushList.get(position).setReadFlag("Y");
							adapter.notifyDataSetChanged();
						} catch (Exception e) {}
					}
				}
			}
				
		}, new Response.ErrorListener() {
			
			@Override
			@RequiresApi(api = Build.VERSION_CODES.M)
			public void onErrorResponse(VolleyError error) {
				if (error != null) {  
					ErrorHandler.handleError(error, getContext());
				}
			}
		});

		// Add request to RequestQueue.
        App.getInstance().addRequest(request, TAG);
	}
	
	/**
	 * Binds each PushData to a row, with a date header and a red dot for unread items. It reads
	 * the list it was given directly, so in-place edits to pushList show after
	 * notifyDataSetChanged.
	 */
	protected class NotificationAdapter extends BaseAdapter {

		private Context context;
		private List<PushData> items;
		private LayoutInflater inflater;
		/**
		 * Position of the row bound most recently; compared with the current position when
		 * deciding on the date header.
		 */
		private int lastPosition;

		public NotificationAdapter(List<PushData> items, Context context) {
			try {
				this.items = items;
				this.lastPosition = 0;
				this.context = context;
				this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			} catch (Exception e) {}
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView dateView = null;
			TextView titleView = null;
			TextView contentView = null;
			TextView timeView = null;
			ImageView redDotView = null;

			// New rows cache their child views in a ViewHolder tag; recycled rows reuse those
			// views without looking them up again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_notifi_item, null);
				
				dateView = (TextView) convertView.findViewById(R.id.tv_push_date);
				titleView = (TextView) convertView.findViewById(R.id.tv_title);
				contentView = (TextView) convertView.findViewById(R.id.tv_content);
				timeView = (TextView) convertView.findViewById(R.id.tv_push_time);
				redDotView = (ImageView) convertView.findViewById(R.id.img_red_dot);

				convertView.setTag(new ViewHolder(dateView, titleView, contentView, timeView, redDotView));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				
				dateView = holder.dateView;
				titleView = holder.titleView;
				contentView = holder.contentView;
				timeView = holder.timeView;
				redDotView = holder.redDotView;
			}
			
			PushData item = items.get(position);			
			// 设置PushDate日期标题是否显示
			if (position != 0 && (lastPosition >= position || items.get(position - 1).getPushDate().equals(item.getPushDate()))) {
				if (lastPosition >= position && !item.getPushDate().equals(items.get(position - 1).getPushDate())) {
					dateView.setVisibility(View.VISIBLE);
					dateView.setText(item.getPushDate());
				} else {
					dateView.setVisibility(View.GONE);
				}
			} else {
				dateView.setVisibility(View.VISIBLE);
				dateView.setText(item.getPushDate());
			}
			
			// 设置小红点是否显示
			if ("N".equals(item.getReadFlag())) {
				redDotView.setVisibility(View.VISIBLE);
			} else if ("Y".equals(item.getReadFlag())) {
				redDotView.setVisibility(View.GONE);
			}
			
			// 记录上一次绘制的position，默认值是0
			this.lastPosition = position;
			
			// 设置消息的具体内容
			contentView.setText(item.getContent());
			timeView.setText(item.getPushTime());
			
			// 设置标题
			titleView.setText(item.getTitle());

			return convertView;
		}
		
		/**
		 * Child views of one row, stored as that row's tag.
		 */
		class ViewHolder  {
			TextView dateView = null;
			TextView titleView = null;
			TextView contentView = null;
			TextView timeView = null;
			ImageView redDotView = null;
			
			public ViewHolder(TextView dateView, TextView titleView, TextView contentView, TextView timeView, ImageView redDotView) {
				this.contentView = contentView;
				this.dateView = dateView;
				this.timeView = timeView;
				this.titleView = titleView;
				this.redDotView = redDotView;
			}
		}
	}
}
