/*
 * Hosts three fragments declared in the layout (orders, wallet, order tracking) and switches
 * between them through three tab labels, with showTitle as the one place that restyles the tabs
 * and shows one fragment while hiding the other two. onCreate looks up the views and fragments,
 * opens the left tab, and, when the launching intent carries an itemInfo with both a row type and
 * a menu id, posts an encrypted request for a floating side menu. That response fills isShow,
 * showType, beanSuspend and listSuspend, which toClass reads when the floating image or text is
 * tapped. Requests are tagged with TAG so onBackPressed can cancel them.
 */
package com.zentaria.irecruit.agent.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.frg.FrgAgentMyMoney;
import com.zentaria.irecruit.agent.frg.FrgAgentMyOrder;
import com.zentaria.irecruit.agent.frg.FrgAgentOrderTrack;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.view.SuspendMenuPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理商-我的订单、我的钱包、订单跟踪;
 */
public class AtyAgentInfo extends AtyBase implements View.OnClickListener {
	/**
	 * The activity itself, passed to AppUtils when the menu request fields are built.
	 */
	private Context context = this;

	private ImageView img_suspend;// 侧边按钮
	private TextView tv_suspend;// 侧边文字

	private static final String TAG = AtyAgentInfo.class.getSimpleName();

	// 左侧button 返回键
	private Button btn_back;
	// 标题
	private TextView title;
	/**
	 * 这三个就是tab的标签
	 */
	private TextView tv_left;

	private TextView tv_centent;

	private TextView tv_right;

	private GridViewItemInfo itemInfo;

	/**
	 * Looked up from the layout in initView rather than created here, so the layout must declare
	 * fragment1 to fragment3 with the fragment classes these are later cast to.
	 */
	private Fragment frgMyOrder, frgMyMoney, frgMyOrderTrack;

	/**
	 * Empty-state container and its text, handed to the order fragment so it can show them when it
	 * has nothing to list.
	 */
	private RelativeLayout rl_defalut;

	private TextView tv_defalut;

	/**
	 * Side-menu state, written only by the initMoreMenu response; until that arrives isShow is
	 * false and showType is empty, so taps on the floating button do nothing.
	 */
	private List<SuspendMenuBean> listSuspend = new ArrayList<SuspendMenuBean>();
	private boolean isShow = false;
	private String showType = "";
	private SuspendBean beanSuspend = new SuspendBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_agent_info);
		app = App.getInstance();
		app.addActivity((Activity) this);
		initView();
		// Must come after initView, because showTitle restyles the tab views and shows or hides
		// the fragments found there.
		showTitle("left");
		// The side menu is requested only when this extra is present and carries both a row type
		// and a menu id, since both go into the request.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");
		// 是否启用侧边button 获取菜单
		if (itemInfo != null && itemInfo.getRowType() != null
				&& itemInfo.getMenuID() != null) {
			initMoreMenu();
		}
	}

	private void initView() {
		rl_defalut = (RelativeLayout) findViewById(R.id.rl_defalut);
		tv_defalut = (TextView) findViewById(R.id.tv_defalut);
		tv_suspend = (TextView) findViewById(R.id.tv_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_centent = (TextView) findViewById(R.id.tv_centent);
		tv_right = (TextView) findViewById(R.id.tv_right);
		// 获取出frag
		frgMyOrder = getSupportFragmentManager().findFragmentById(
				R.id.fragment1);
		frgMyMoney = getSupportFragmentManager().findFragmentById(
				R.id.fragment2);
		frgMyOrderTrack = getSupportFragmentManager().findFragmentById(
				R.id.fragment3);

		((FrgAgentMyOrder) frgMyOrder).setEmptyViews(rl_defalut, tv_defalut);

		title.setText("我的订单");
		tv_left.setOnClickListener(this);
		tv_centent.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the wallet's card check only when the wallet tab is showing, for example after
		// returning from another screen, so the hidden tabs make no request.
		if (frgMyMoney.isVisible()) {
			((FrgAgentMyMoney) frgMyMoney).loadCardCheck();
		}
	}

	@Override
	public void onClick(View v) {
		// The tab keys passed to showTitle are matched exactly and case-sensitively: "left",
		// "Centent" and "Right".
		switch (v.getId()) {
		// 三个tab标签的切换
		case R.id.tv_left:
			showTitle("left");
			break;
		case R.id.tv_right:
			showTitle("Right");
			break;
		case R.id.tv_centent:
			showTitle("Centent");
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_suspend:
			toClass();
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only after the menu response set isShow: "TabList" opens a dropdown popup over the
	 * floating image, and "ToInfo" opens the single target held in beanSuspend.
	 */
	@SuppressLint("NewApi")
	private void toClass() {
		if (isShow) {
			if (showType.equals("TabList")) {
				// The popup is shown only when the response supplied at least one entry; its
				// callback hands the stored list to the popup.
				if (listSuspend != null && listSuspend.size() > 0) {
					SuspendMenuPopup menu = new SuspendMenuPopup(this);
					menu.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {
						@Override
						public List<SuspendMenuBean> getItems() {
							return listSuspend;
						}

						@Override
						public void onItemSelected(int position) {

						}
					});
					menu.showAsDropDown(findViewById(R.id.img_suspend), 0, 0,
							Gravity.BOTTOM);
				}
			} else if (showType.equals("ToInfo")) {
				// Link type "W" opens AtyWebView with flag 1 and the bean's link as the web URL,
				// and "N" starts the activity class the bean provides, passing menu id and row
				// type on in the same itemInfo extra this screen reads.
				if (beanSuspend.getLinkType().equals("W")) {
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(beanSuspend.getItemName());
					info.setWebURL(beanSuspend.getLinkTo());
					info.setMenuID(beanSuspend.getMenuId());
					info.setRowType(beanSuspend.getRowType());
					intent.putExtra("itemInfo", info);
					startActivity(intent);
				} else if (beanSuspend.getLinkType().equals("N")) {
					if (beanSuspend.getAndroidClass() != null) {
						@SuppressWarnings("rawtypes")
						Class clzz = beanSuspend.getAndroidClass();
						Intent intent = new Intent(this, clzz);
						GridViewItemInfo info = new GridViewItemInfo();
						info.setMenuID(beanSuspend.getMenuId());
						info.setRowType(beanSuspend.getRowType());
						intent.putExtra("itemInfo", info);
						startActivity(intent);
					}
				}
			}

		}

	}

	/**
	 * 获取侧边悬浮菜单
	 */
	private void initMoreMenu() {
		// Builds the request body, then encrypts it; if a JSONException is thrown,
		// encryptedJsonObject stays the empty object created here and is still posted.
		JSONObject jsonObject = new JSONObject();
		JSONObject encryptedJsonObject = new JSONObject();
		try {
			jsonObject.put("Func", "Frame-GetMoreList");
			jsonObject.put("AccountId", App.getInstance()
					.getUserId());
			jsonObject.put("AppVersion",
					AppUtils.getEncryptedAppVersion(context));
			jsonObject.put("DeviceId",
					AppUtils.getStoredImei(context));
			jsonObject.put("Type", itemInfo.getRowType());
			jsonObject.put("MenuId", itemInfo.getMenuID());
			// http加密
			encryptedJsonObject = AppUtils.encryptJson(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Method 1 is POST in Volley's Request.Method.
		JsonObjectRequest request = new JsonObjectRequest(
				1, ApiUrls.iRecruitApiUrl,
				encryptedJsonObject, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject rawResponse) {
						handleResponse(rawResponse);
					}

					public void handleResponse(JSONObject jsonObject) {
						SuspendBean bean = ResponseParser
								.parseResponse(jsonObject).toSuspendBean();
						// Only IsOk "1" is accepted; the bean is stored even when IsShow is not
						// "Y", but the flags and views change only for "Y".
						if (bean != null && bean.getIsOk().equals("1")) {
							beanSuspend = bean;
							if (bean.getIsShow().equals("Y")) {
								isShow = true;
								showType = bean.getShowType();
								// An image URL takes priority over the text label, so at most one
								// of the two floating views is made visible; either gets a right
								// margin of 25 pixels.
								if (!TextUtils.isEmpty(bean.getPicUrl())) {
									img_suspend.setVisibility(View.VISIBLE);
									AppUtils.loadImageWithDefault(img_suspend,
											R.drawable.banner_default,
											bean.getPicUrl());
									RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend
											.getLayoutParams();
									params.rightMargin = 25;
								} else if (!TextUtils.isEmpty(bean.getName())) {
									tv_suspend.setVisibility(View.VISIBLE);
									tv_suspend.setText(bean.getName());
									RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_suspend
											.getLayoutParams();
									params.rightMargin = 25;
								}
								// The stored list is replaced only by a non-empty one, so an empty
								// or missing list keeps the previous entries.
								if (bean.getList() != null
										&& bean.getList().size() > 0) {
									listSuspend = bean.getList();
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentInfo.this);

					}
				});
		// Tagged with TAG so removeActivityAndCancel in onBackPressed can cancel it if the screen
		// closes first.
		app.addRequest(request, TAG);
	}

	/**
	 * Each branch makes the chosen tab unclickable with red text on a white background, sets the
	 * other two to white text on black, and shows its fragment in a separate transaction while
	 * hiding the others. A key that matches no branch changes nothing.
	 */
	private void showTitle(String str) {
		if (str.equals("left")) {
			tv_left.setClickable(false);
			tv_centent.setClickable(true);
			tv_right.setClickable(true);
			tv_left.setTextColor(getResources().getColor(R.color.red));
			tv_left.setBackgroundResource(R.drawable.dynamic_white_radius_left);
			tv_centent.setTextColor(getResources().getColor(R.color.white));
			tv_centent
					.setBackgroundResource(R.drawable.dynamic_black_radius_center);
			tv_right.setTextColor(getResources().getColor(R.color.white));
			tv_right.setBackgroundResource(R.drawable.dynamic_black_radius_right);
			getSupportFragmentManager().beginTransaction().show(frgMyOrder)
					.commit();
			getSupportFragmentManager().beginTransaction()
					.hide(frgMyMoney).commit();
			getSupportFragmentManager().beginTransaction()
					.hide(frgMyOrderTrack).commit();

		}
		// The wallet tab reloads its card check every time it is selected, as onResume does when
		// it is already visible.
		if (str.equals("Centent")) {
			tv_left.setClickable(true);
			tv_centent.setClickable(false);
			tv_right.setClickable(true);
			tv_left.setTextColor(getResources().getColor(R.color.white));
			tv_left.setBackgroundResource(R.drawable.dynamic_black_radius_left);
			tv_centent.setTextColor(getResources().getColor(R.color.red));
			tv_centent
					.setBackgroundResource(R.drawable.dynamic_white_radius_center);
			tv_right.setTextColor(getResources().getColor(R.color.white));
			tv_right.setBackgroundResource(R.drawable.dynamic_black_radius_right);
			getSupportFragmentManager().beginTransaction().hide(frgMyOrder)
					.commit();
			getSupportFragmentManager().beginTransaction().show(frgMyMoney)
					.commit();
			getSupportFragmentManager().beginTransaction()
					.hide(frgMyOrderTrack).commit();
			// 我的钱包重新加载审核状态
			((FrgAgentMyMoney) frgMyMoney).loadCardCheck();
		}
		// The tracking tab refreshes its fragment every time it is selected.
		if (str.equals("Right")) {
			tv_left.setClickable(true);
			tv_centent.setClickable(true);
			tv_right.setClickable(false);
			tv_left.setTextColor(getResources().getColor(R.color.white));
			tv_left.setBackgroundResource(R.drawable.dynamic_black_radius_left);
			tv_centent.setTextColor(getResources().getColor(R.color.white));
			tv_centent
					.setBackgroundResource(R.drawable.dynamic_black_radius_center);
			tv_right.setTextColor(getResources().getColor(R.color.red));
			tv_right.setBackgroundResource(R.drawable.dynamic_white_radius_right);
			getSupportFragmentManager().beginTransaction().hide(frgMyOrder)
					.commit();
			getSupportFragmentManager().beginTransaction()
					.hide(frgMyMoney).commit();
			getSupportFragmentManager().beginTransaction()
					.show(frgMyOrderTrack).commit();

			((FrgAgentOrderTrack) frgMyOrderTrack).refresh();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling; it removes this activity from the app's list and
		// cancels its requests tagged with TAG.
		app.removeActivityAndCancel(this, TAG);
	}
}
