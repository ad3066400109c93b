/*
 * Builds a tabbed second-level menu from a server response. loadData posts an encrypted request
 * for the menu ID in the launching GridViewItemInfo. On success, initData creates one
 * MenuRadioItem tab per list entry and a matching-by-rule fragment, wiring both to a ViewPager
 * through MenuLinearLayout. The fragment is a web view, a named Frg class, an ID-input page or a
 * login prompt, depending on the item's NeedLogin and LinkType codes and on whether a user id is
 * set. A secondary list feeds a drop-down pop-up that starts other activities. onScroll keeps the
 * current tab centred, and results for REQUESTCODE either close the screen or reload the menu.
 */
package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.SecondMenuItem;
import com.zentaria.irecruit.bean.SecondMenuResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.frg.FrgNeedInputID;
import com.zentaria.irecruit.frg.FrgNeedLogin;
import com.zentaria.irecruit.frg.FrgWebView;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.utils.ToastUtil;
import com.zentaria.irecruit.view.MenuLinearLayout;
import com.zentaria.irecruit.view.MenuRadioItem;
import com.zentaria.irecruit.view.NeedIdDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtySecondMenu extends AtyBase implements View.OnClickListener, MenuLinearLayout.ScrollListener {
	/**
	 * onActivityResult reacts only to this request code. Result 0 closes the screen; result 1 or
	 * RESULT_OK (-1) calls loadData again.
	 */
	public static final int REQUESTCODE = 1;
	/**
	 * Bundle key under which each fragment receives its menu item id.
	 */
	public static final String ItemId = "ITEM_ID";
	private TextView tv_title, tv_manage, tv_first, tv_second, tv_third, tv_fourth, tv_fifth;
	private View include_title_bar;
	private Button btn_back;
	private LinearLayout ly_include, ly_fifth, ly_fourth, ly_third, ly_second, ly_first;
	private HorizontalScrollView horizontalScrollView;
	private MenuLinearLayout ly;
	private ViewPager viewPager;
	private WebView webView;
	private PopupWindow popupWindow;
	/**
	 * Assigned only when the response's list2 is non-empty; initPop reads it when the pop-up is
	 * first built.
	 */
	private List<SecondMenuItem> list2;
	/**
	 * Index of the tab to show. initData sets it from the item whose id matches the incoming one,
	 * and onScroll updates it to the current tab.
	 */
	private int initPosition;
	private ImageView img_ad;
	private ImageView img_second, img_first, img_third, img_fourth, img_fifth;
	private GridViewItemInfo gridViewItemInfo;
	private static final String TAG = AtySecondMenu.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_second_menu2);
		// The launching intent must carry a GridViewItemInfo under "itemInfo", because initView
		// and loadData dereference it immediately.
		gridViewItemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		initView();
		// Runs after initView because the response handler fills ly, tv_manage and viewPager.
		loadData();
	}

	private void initView() {

		tv_title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_manage = (TextView) findViewById(R.id.tv_manange);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		ly = (MenuLinearLayout) findViewById(R.id.ly);
		ly.setOnScrollListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		include_title_bar = findViewById(R.id.include_title_bar);
		tv_title.setText(gridViewItemInfo.getMenuName());

		tv_manage.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	/**
	 * Fields are put into a plain JSON object and then encrypted by AppUtils. If a put throws, ret
	 * remains the empty object created above and is still posted.
	 */
	protected void loadData() {
		JSONObject jsonRequest = new JSONObject();
		JSONObject ret = new JSONObject();
		try {
			jsonRequest.put("Func", "Frame-GetInternal");
			jsonRequest.put("UserNo", app.getUserId());
			jsonRequest.put("Site", app.getUserToken());
			jsonRequest.put("Id", gridViewItemInfo.getMenuID());
			jsonRequest.put("AppVersion", AppUtils.getAppVersionName(this));
			ret = AppUtils.encryptJson(jsonRequest);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Volley delivers both callbacks on the main thread, so handleResponse can touch views
		// directly.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, ret,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleResponse(response);
					}

					public void handleResponse(JSONObject response) {
						SecondMenuResult secondMenuResult = ResponseParser3.fromJson(response)
								.parseSecondMenuResult();
						// An IsOk of "0" shows the server message and "1" rebuilds the tabs; a
						// null result or any other code leaves the screen unchanged.
						if (secondMenuResult != null) {
							if (secondMenuResult.getIsOk().equals("0")) {
								ToastUtil.show(AtySecondMenu.this, secondMenuResult.getMsg());
							} else if (secondMenuResult.getIsOk().equals("1")) {
								initData(secondMenuResult);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						ErrorHandler.showError(arg0, AtySecondMenu.this);
					}
				});

		// Tagging with TAG groups this request with the activity's name in the app's request
		// queue.
		app.addRequest(request, TAG);
	}

	/**
	 * The tab strip is emptied first, but tabs are rebuilt only when both list and list2 are
	 * non-null. Any exception inside is printed and leaves whatever was built so far.
	 */
	private void initData(SecondMenuResult secondMenuResult) {
		ly.removeAllViews();
		try {
			if (secondMenuResult.getList2() != null) {
				if (secondMenuResult.getList() != null) {
					// Shows the manage label only for a non-empty list2; nothing here hides it
					// again.
					if (secondMenuResult.getList2().size() > 0) {
						list2 = secondMenuResult.getList2();
						tv_manage.setVisibility(View.VISIBLE);
						tv_manage.setText(secondMenuResult.getGroupTitle());
					}
					// Tab width is the first value of app.getWindowWH() divided by the tab count,
					// capped at five. For example, 1080 with 3 items gives 360 each. Zero items,
					// or five or more, give 1080 / 5 = 216, so extra tabs scroll horizontally.
					int length = 0;
					if (secondMenuResult.getList().size() > 0 && secondMenuResult.getList().size() < 5) {
						length = app.getWindowWH().get(0) / secondMenuResult.getList().size();
					} else {
						length = app.getWindowWH().get(0) / 5;
					}

					List<Fragment> fragments = new ArrayList<Fragment>();
					for (int i = 0; i < secondMenuResult.getList().size(); i++) {
						SecondMenuItem item = secondMenuResult.getList().get(i);
						// When several items match the incoming id, the last match wins. When none
						// match, initPosition keeps its previous value, which is 0 on the first
						// load.
						if (!TextUtils.isEmpty(gridViewItemInfo.getItemId())
								&& (gridViewItemInfo.getItemId().equals(item.getItemId()))) {
							initPosition = i;
						}
						MenuRadioItem iconRadioItem = new MenuRadioItem(this, item.getPicUrl(), item.getPressed());
						iconRadioItem.setIconTitle(item.getItemName());
						iconRadioItem.setLayoutParams(new LinearLayout.LayoutParams(length,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						ly.addView(iconRadioItem);
						// 判断功能是否需要登录
						if (item.getNeedLogin().equals("N") || !TextUtils.isEmpty(app.getUserId())) {
							// Reached for open items or when a user id is set. "I" items then get
							// an ID-input fragment even for a logged-in user.
							if (item.getNeedLogin().equals("I")) {
								FrgNeedInputID frgNeedInputID = new FrgNeedInputID(this);
								Bundle bundle = new Bundle();
								bundle.putString(ItemId, item.getItemId());
								frgNeedInputID.setArguments(bundle);
								fragments.add(frgNeedInputID);
							} else {
								// "W" loads the item's link in a web view, while "N" means a
								// native screen. Other link types add no fragment.
								if (item.getLinkType().equals("W")) {
									FrgWebView frgWebView = FrgWebView.newInstance();
									frgWebView.setUrl(item.getLinkTo());
									fragments.add(frgWebView);
								} else if (item.getLinkType().equals("N")) {
									// Fragment.instantiate needs a fully qualified class name with
									// a public no-argument constructor. The bundle gives that
									// fragment the item id, link, parameter and the parent menu
									// name.
									if (item.getAndroidClass().contains("Frg")) {
										String className = item.getAndroidClass();
										Bundle bundle = new Bundle();
										bundle.putString(ItemId, item.getItemId());
										bundle.putString("LINK_TO", item.getLinkTo());
										bundle.putString("PARAMETER", item.getParameter());
										bundle.putString("MENUNAME", gridViewItemInfo.getMenuName());
										Fragment fragment = Fragment.instantiate(this, className);
										fragment.setArguments(bundle);
										fragments.add(fragment);
									} else {
										// Native entries that are not Frg classes fall back to a
										// fixed page path resolved through ApiUrls.host.
										FrgWebView frgWebView = FrgWebView.newInstance();
										frgWebView.setUrl(com.zentaria.irecruit.utils.ApiUrls.host("http://intranet.example/v3/Common/Planning.html"));
										fragments.add(frgWebView);
									}
								}

							}

						} else if (item.getNeedLogin().equals("Y")) {
							// Without a user id, "Y" and "I" items both get FrgNeedLogin. The
							// NEEDLOGIN argument records which of the two applied, so the fragment
							// can choose login or ID input.
							FrgNeedLogin frgNeedLogin = new FrgNeedLogin(this);
							Bundle bundle = new Bundle();
							bundle.putString(ItemId, item.getItemId());
							bundle.putString("NEEDLOGIN", "Y");
							frgNeedLogin.setArguments(bundle);
							fragments.add(frgNeedLogin);
						} else if (item.getNeedLogin().equals("I")) {
							FrgNeedLogin frgNeedLogin = new FrgNeedLogin(this);
							Bundle bundle = new Bundle();
							bundle.putString(ItemId, item.getItemId());
							bundle.putString("NEEDLOGIN", "I");
							frgNeedLogin.setArguments(bundle);
							fragments.add(frgNeedLogin);
						}

					}
					// A new adapter is set on each load. Its POSITION_NONE policy makes the pager
					// drop fragments left from a previous load.
					viewPager.removeAllViewsInLayout();
					viewPager.setAdapter(new DemoPagerAdapter(getSupportFragmentManager(), fragments));
					// The old pager binding is cleared before the strip is either hidden or
					// re-bound below.
					ly.clearViewPager();
					// With at most one item the tab strip is hidden. Otherwise tabs are bound to the
					// pager and initPosition is selected.
					if (secondMenuResult.getList().size() <= 1) {
						ly.setVisibility(View.GONE);
					} else {
						ly.setVisibility(View.VISIBLE);
						ly.setViewPager(viewPager, fragments);
						ly.initShow(initPosition);

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Built lazily on the first tap of the manage label. Its width is a third of the first window
	 * value, and it is shown under the title bar shifted right by two thirds. With 1080, that is
	 * width 360 at offset 720. The adapter keeps the list2 reference from this first build.
	 */
	private void initPop() {
		View view = getLayoutInflater().inflate(R.layout.second_menu_pop, null, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_pop);
		popupWindow = new PopupWindow(view, app.getWindowWH().get(0) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.setAdapter(new SecondMenuPopupAdapter(list2));
		listView.setOnItemClickListener(new PopupItemClickListener(list2));
		popupWindow.showAsDropDown(include_title_bar, app.getWindowWH().get(0) / 3 * 2, 0);
	}

	/**
	 * Toggles an existing pop-up and creates it only the first time, so the window and its list
	 * are reused afterwards.
	 */
	private void showPop() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAsDropDown(include_title_bar, app.getWindowWH().get(0) / 3 * 2, 0);
			}
		} else {
			this.initPop();
		}

	}

	private class SecondMenuPopupAdapter extends BaseAdapter {

		private List<SecondMenuItem> items;

		public SecondMenuPopupAdapter(List<SecondMenuItem> items) {
			this.items = items;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(AtySecondMenu.this).inflate(R.layout.second_menu_pop_item, null);
			ImageView img_pop_icon = (ImageView) view.findViewById(R.id.img_pop_icon);
			TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
			// The icon file is looked up under the menu icon storage path plus the item's PicUrl.
			// If decoding yields null, the zwtb drawable is shown instead.
			final Bitmap bit = AppUtils.decodeBitmapFile(AppConfig.StoragePaths.menuIcon + items.get(position).getPicUrl());
			if (bit != null) {
				img_pop_icon.setImageBitmap(bit);
			} else {
				img_pop_icon.setImageDrawable(getResources().getDrawable(R.drawable.zwtb));
			}
			tv_pop_title.setText(items.get(position).getItemName());
			return view;
		}

	}

	private class PopupItemClickListener implements AdapterView.OnItemClickListener {

		private List<SecondMenuItem> items;

		public PopupItemClickListener(List<SecondMenuItem> items) {
			this.items = items;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			// A fresh GridViewItemInfo with flag 1 is passed on. A fixed fallback name is used
			// when the item has no name.
			GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
			gridViewItemInfo.setFlag(1);
			if (items.get(position).getItemName() != null) {
				gridViewItemInfo.setMenuName(items.get(position).getItemName());
			} else {
				gridViewItemInfo.setMenuName("公告");
			}
			gridViewItemInfo.setWebURL(items.get(position).getLinkTo());
			// "N" items open the activity class named by AndroidClass. Every other link type opens
			// AtyWebView with the item's link as WebURL.
			if (items.get(position).getLinkType().equals("N")) {
				Class c = AppUtils.classForName(items.get(position).getAndroidClass());
				intent.setClass(AtySecondMenu.this, c);
			} else {
				intent.setClass(AtySecondMenu.this, AtyWebView.class);
			}
			intent.putExtra("itemInfo", gridViewItemInfo);
			startActivity(intent);
			// The pop-up is dismissed after the new activity is started, so it is closed on
			// return.
			popupWindow.dismiss();
		}

	}

	@Override
	public void onScroll(int currentIndex, float positionOffset) {
		int scrollX = horizontalScrollView.getScrollX();
		MenuRadioItem iconRadioItem = (MenuRadioItem) ly.getChildAt(currentIndex);
		int left = iconRadioItem.getLeft();
		horizontalScrollView.smoothScrollBy(left - scrollX - App.getInstance().getWindowWH().get(0) / 2
				+ (int) positionOffset, 0);
		initPosition = currentIndex;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_manange:
			showPop();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with other request codes are ignored, as are result codes other than 0, 1 and
		// RESULT_OK.
		if (requestCode == REQUESTCODE) {
			switch (resultCode) {
			case 0:
				onBackPressed();
				break;
			case 1:
			case RESULT_OK:
				loadData();
				break;
			}
		}
	}

	// 转向登录页面
	public void startAtyLogin(String itemID, String needLogin) {
		// Fills the shared gridViewItemInfo with this class, item id and login mode so the login
		// screen receives them. This screen then closes.
		Intent intent = new Intent(AtySecondMenu.this, AtyLoginSelect.class);
		gridViewItemInfo.setClassName(TAG);
		gridViewItemInfo.setIntentClass(getClass());
		gridViewItemInfo.setNeedLogin(needLogin);
		gridViewItemInfo.setItemId(itemID);
		intent.putExtra("itemInfo", gridViewItemInfo);
		startActivity(intent);
		onBackPressed();
	}

	// 转向输入ID页面
	public void startAtyInputID(String itemID) {
		// Sets the same return fields as startAtyLogin, except the login mode. It shows
		// NeedIdDialog with this activity as context and then backs out at once.
		gridViewItemInfo.setClassName(TAG);
		gridViewItemInfo.setIntentClass(getClass());
		gridViewItemInfo.setItemId(itemID);
		new NeedIdDialog(AtySecondMenu.this, gridViewItemInfo, "").show();
		onBackPressed();

	}

	/**
	 * Recreates every page on each data change, because getItemPosition always answers
	 * POSITION_NONE.
	 */
	protected class DemoPagerAdapter extends FragmentStatePagerAdapter {

		private List<Fragment> fragments = null;

		public DemoPagerAdapter(FragmentManager fm, List<Fragment> data) {
			super(fm);
			this.fragments = data;
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int i) {
			return fragments.get(i);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
