/*
 * Builds the home screen from a cached JSON row list kept in preferences. It places the page in
 * one of two pull-to-refresh scroll areas and turns each row into views according to its rowType
 * string. showHomeList walks the rows, createRowView builds a single row, and createGroupView
 * turns a run of rows into tabs over a ViewPager, while the inner adapters and click listeners
 * fill list cells and route taps to openItem. A pull starts LoadMenuStarter; the refresh broadcast
 * then closes the header, asks AtyMain to reload its tab bar and rebuilds the page from the cache.
 * openItem opens a native screen, a web view, a login screen, an ID dialog, or a mini-program
 * found by a server request, and further encrypted POST requests log menu taps, take orders and
 * check whether to show a floating helper.
 */
package com.zentaria.irecruit.frg;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.BaseItemBinder;
import com.zentaria.irecruit.adapter.ImagePagerAdapter;
import com.zentaria.irecruit.adapter.ViewHolder;
import com.zentaria.irecruit.adapter.ViewListPagerAdapter;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.app.IntentCallback;
import com.zentaria.irecruit.app.IntentHandler;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.DynamicItemBean;
import com.zentaria.irecruit.bean.GetApplet;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.bean.HomeListResult;
import com.zentaria.irecruit.bean.HomeResult;
import com.zentaria.irecruit.bean.LettleHelperBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.service.LoadMenuStarter;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.CommonDiaolg;
import com.zentaria.irecruit.view.FloatingView.FloatingViewManager;
import com.zentaria.irecruit.view.MenuLinearLayout;
import com.zentaria.irecruit.view.MenuRadioItem;
import com.zentaria.irecruit.view.MyGridView;
import com.zentaria.irecruit.view.MyListView;
import com.zentaria.irecruit.view.MyScrollView;
import com.zentaria.irecruit.view.MyTextSwitcher;
import com.zentaria.irecruit.view.NeedIdDialog;
import com.zentaria.irecruit.view.NestFullListView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for scroll changes of both MyScrollViews, the pull percentage of both
 * refresh headers and image clicks from banner adapters, so all these callbacks land on one
 * instance and share its current* fields.
 */
public class FrgHome extends FrgBase implements OnClickListener,
		ImagePagerAdapter.OnImageClickListener, IntentHandler, IntentCallback, MyScrollView.ScrollViewListener,
		PtrClassicDefaultHeader.CurrentPercent {

	public static final int DEFAULT_SPAN = 3;

	private View rootView;

	/**
	 * The hn and gd sets are found once in onCreateView; the current* fields alias whichever set
	 * loadCachedHome chose, and showHomeList, the refresh receiver and getCurrentPercent act only
	 * on that set.
	 */
	private LinearLayout homeContainer, groupContainer, currentContainer;

	private MyScrollView homeScroll, groupScroll, currentScroll;

	private PtrClassicFrameLayout homeRefresh, groupRefresh, currentRefresh;

	private AtyMain mainActivity;

	private ArrayList<Integer> rowPositions = new ArrayList<Integer>();
	/**
	 * Rows of the list last shown; showHomeList clears and refills it on each successful rebuild,
	 * and the lists handed to createGroupView are subList views over it.
	 */
	private List<HomeResult> homeResults = new ArrayList<HomeResult>();
	private Context context;
	/**
	 * Stays null until setScrollListener is called; onScrollChanged forwards nothing while it is
	 * null.
	 */
	private ScrollListener scrollListener = null;
	/**
	 * Page count of the menu row (rowType "1") built most recently; createRowView sets it and
	 * setupDots reads it, so setupDots must run before another menu row is built.
	 */
	private int dotCount;
	private int currentPage = 0;

	private RefreshShowHomeReceiver refreshReceiver;

	private EditText searchInput;

	private ListView listView;

	private FrameLayout frameContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
		// Clearing AtyMain's static callback list before adding this instance leaves this fragment
		// as the one registration, even when the view is created again; onDestroy removes it.
		rootView = inflater.inflate(R.layout.frg_home_view, container, false);
		AtyMain.iMessageReceiveCallbacks.clear();
		AtyMain.iMessageReceiveCallbacks.add(this);
		mainActivity = (AtyMain) this.getActivity();

		context = getActivity();
		// Both refresh layouts must be found and configured before loadCachedHome, which points
		// the current* fields at them and toggles their visibility.
		initHomeRefresh();
		initGroupRefresh();

		loadCachedHome();

		// Listens for the refresh action that ends a pull; the receiver is registered on the
		// context here and unregistered in onDestroy.
		refreshReceiver = new RefreshShowHomeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zentaria.irecruit.refreshMenuAction");
		getContext().registerReceiver(refreshReceiver, filter);

		// The helper check runs asynchronously; its response may arrive after the fragment has
		// left its activity, which showLittleHelper checks before using getActivity().
		checkAssistantEntrance();
		return rootView;
	}

	/**
	 * Wires the hn views: scroll events come back to this fragment, and a released pull on
	 * homeRefresh starts LoadMenuStarter while the header stays open until the refresh broadcast
	 * arrives.
	 */
	@SuppressLint("NewApi")
	private void initHomeRefresh() {
		homeContainer = (LinearLayout) rootView
				.findViewById(R.id.home_view_hn);
		homeScroll = (MyScrollView) rootView
				.findViewById(R.id.sv_hn);
		homeScroll.setScrollViewListener(this);
		homeRefresh = (PtrClassicFrameLayout) rootView
				.findViewById(R.id.rotate_header_web_view_frame_hn);
		homeRefresh.setLastUpdateTimeRelateObject(this);
		homeRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View header,
                                             View content) {

				int[] points = new int[2];
				frame.getLocationOnScreen(points);
				// A pull is accepted only when PtrDefaultHandler finds that homeScroll cannot
				// scroll further up, so dragging down in the middle of the page scrolls the
				// content instead.
				PtrDefaultHandler.checkContentCanBePulledDown(frame,
						homeScroll, content);
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						homeScroll, content);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The header stays open after this returns; RefreshShowHomeReceiver closes it with
				// refreshComplete once the new data has been announced.
				new LoadMenuStarter(context).startLoad();
			}
		});

		// Horizontal drags are ignored so ViewPagers inside rows can swipe. Resistance 1.7 slows
		// the header against the finger, a pull must reach 1.2 header heights, and with
		// pull-to-refresh off the refresh starts on release. The header springs back to the
		// refresh height in 200 ms, stays visible while refreshing and closes over 1000 ms
		// afterwards.
		homeRefresh.disableWhenHorizontalMove(true);
		homeRefresh.setResistance(1.7f);
		homeRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
		homeRefresh.setDurationToClose(200);
		homeRefresh.setDurationToCloseHeader(1000);
		homeRefresh.setPullToRefresh(false);
		homeRefresh.setKeepHeaderWhenRefresh(true);
		// The header reports its pull percentage to getCurrentPercent, which turns it into a
		// scroll offset for the ScrollListener.
		homeRefresh.getHeader().setCurrentPercent(this);
	}

	/**
	 * Same setup as initHomeRefresh for the gd views; the two must stay alike because
	 * loadCachedHome can show either one.
	 */
	@SuppressLint("NewApi")
	private void initGroupRefresh() {
		groupContainer = (LinearLayout) rootView
				.findViewById(R.id.home_view_gd);
		groupScroll = (MyScrollView) rootView
				.findViewById(R.id.sv_gd);
		groupScroll.setScrollViewListener(this);
		groupRefresh = (PtrClassicFrameLayout) rootView
				.findViewById(R.id.rotate_header_web_view_frame_gd);
		groupRefresh.setLastUpdateTimeRelateObject(this);
		groupRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View header,
                                             View content) {

				int[] points = new int[2];
				frame.getLocationOnScreen(points);
				PtrDefaultHandler.checkContentCanBePulledDown(frame,
						groupScroll, content);
				// Same top-of-content rule as the home layout, tested against groupScroll.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						groupScroll, content);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				new LoadMenuStarter(context).startLoad();
			}
		});

		groupRefresh.disableWhenHorizontalMove(true);
		groupRefresh.setResistance(1.7f);
		groupRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
		groupRefresh.setDurationToClose(200);
		groupRefresh.setDurationToCloseHeader(1000);
		groupRefresh.setPullToRefresh(false);
		groupRefresh.setKeepHeaderWhenRefresh(true);
		groupRefresh.getHeader().setCurrentPercent(this);
	}

	/**
	 * Chooses the layout to show from cached JSON: the hn cache wins when non-empty, otherwise the
	 * gd cache is used. The home set is assigned first, so with both caches empty the current*
	 * fields still point at real views and the visibility of both layouts is left as it was.
	 */
	private void loadCachedHome() {
		currentContainer = homeContainer;
		currentScroll = homeScroll;
		currentRefresh = homeRefresh;
		if (!TextUtils.isEmpty(AppPreferences.getHomePageHn(context))) {
			HomeListResult homeListResult = JSON.parseObject(
					AppPreferences.getHomePageHn(context),
					HomeListResult.class);
			homeRefresh.setVisibility(View.VISIBLE);
			groupRefresh.setVisibility(View.GONE);
			showHomeList(homeListResult);
		} else if (!TextUtils.isEmpty(AppPreferences.getHomePageGd(context))) {
			HomeListResult homeListResult = JSON.parseObject(
					AppPreferences.getHomePageGd(context),
					HomeListResult.class);
			currentContainer = groupContainer;
			currentScroll = groupScroll;
			currentRefresh = groupRefresh;
			homeRefresh.setVisibility(View.GONE);
			groupRefresh.setVisibility(View.VISIBLE);
			showHomeList(homeListResult);
		}

	}

	/**
	 * Rebuilds currentContainer from a parsed result: null shows a server-error toast, isOk "1"
	 * with a non-empty list replaces the children, isOk "0" toasts the server message, and any
	 * other isOk or an empty list leaves the screen unchanged. An exception thrown while building
	 * stops the loop silently and keeps the rows already added.
	 */
	private void showHomeList(HomeListResult homeListResult) {
		try {
			if (homeListResult == null) {
				ToastUtils.showToast(context,
						getString(R.string.server_error));
			} else if (homeListResult.getIsOk().equals("1")) {
				if (homeListResult.getList() != null
						& homeListResult.getList().size() > 0) {
					homeResults.clear();
					homeResults.addAll(homeListResult.getList());
					View view;
					// Old rows are removed only once a usable list has arrived, so a failed or
					// empty response keeps the previous page on screen.
					currentContainer.removeAllViews();
					// i jumps by the row's rowCount: a count of 1 is a single row, a larger count
					// starts a tab group of that many consecutive entries. For rowCounts 1,3,3,3,1
					// the loop visits i=0 (single), i=1 (group of entries 1 to 3) and i=4
					// (single). rowCount must be at least 1, and a group must fit inside the list
					// for subList.
					for (int i = 0; i < homeResults.size(); i = i
							+ homeResults.get(i).getRowCount()) {
						int count = homeResults.get(i).getRowCount();
						if (homeResults.get(i).getRowCount() == 1) {
							view = createRowView(homeResults.get(i));
						} else {
							view = createGroupView(homeResults.subList(i,
									i + homeResults.get(i).getRowCount()));
						}
						// The first row keeps the params it was inflated with; later rows get 5 px
						// side margins and a bottom margin chosen by the first entry's rowType: 0
						// for "9", 5 for "11", 10 for anything else.
						if (i != 0) {
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							if (homeResults.get(i).getRowType().equals("9")) {
								lp.setMargins(5, 0, 5, 0);
							} else if (homeResults.get(i).getRowType()
									.equals("11")) {
								lp.setMargins(5, 0, 5, 5);
							} else {
								lp.setMargins(5, 0, 5, 10);
							}
							view.setLayoutParams(lp);
						}
						currentContainer.addView(view);
					}
				}
			} else if (homeListResult.getIsOk().equals("0")) {
				ToastUtils.showToast(context, homeListResult.getMsg());
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Builds one MenuRadioItem tab per entry and one FrgCommon page holding that entry's row view,
	 * then hands the pager, the pages and the per-page heights to MenuLinearLayout and starts on
	 * the first tab with initShow(0). An empty list returns the bare layout.
	 */
	private View createGroupView(List<HomeResult> homeResults) {
		List<Fragment> fragments = new ArrayList<Fragment>();
		View rowView = LayoutInflater.from(context).inflate(
				R.layout.frg_home_view_group, null);
		LinearLayout radioGroup = (LinearLayout) rowView
				.findViewById(R.id.home_view_group_btn);
		ViewPager viewPager = (ViewPager) rowView.findViewById(R.id.viewPager);
		if (homeResults.size() > 0) {
			// Tabs split entry 0 of App's integer list evenly: 1080 shared by 3 entries gives each
			// tab a width of 360.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					App.getInstance().getIntegerList().get(0)
							/ homeResults.size(),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			List<Integer> heights = new ArrayList<Integer>();
			for (HomeResult homeResult : homeResults) {
				MenuRadioItem menuRadioItem = new MenuRadioItem(context);
				menuRadioItem.setIconTitle(homeResult.getTitle());
				menuRadioItem.setLayoutParams(params);
				menuRadioItem.setTextSize(14);
				radioGroup.addView(menuRadioItem);
				View view = createRowView(homeResult);
				if (homeResult.getRowType().equals("0")) {
					// A banner page gets a fixed height: entry 1 of the integer list divided by 7,
					// times 2, with integer division first, so 1920 gives 274 * 2 = 548, plus 5
					// for a recorded page height of 553. The same formula sets the banner height
					// in setupBanner.
					heights.add(App.getInstance().getIntegerList().get(1)
							/ 7 * 2 + 5);
					view.setLayoutParams(new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, App.getInstance()
									.getIntegerList().get(1) / 7 * 2));
				} else {
					// Other rows are measured with no constraints to get their natural height, and
					// 5 is added for the recorded page height.
					view.measure(View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
							.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					heights.add(view.getMeasuredHeight() + 5);
				}
				FrgCommon frg = FrgCommon.newInstance();
				frg.setRootView(view);
				fragments.add(frg);
			}

			// Pages are added through the hosting activity's support FragmentManager, so context
			// must be a FragmentActivity.
			HomePagerAdapter mPagerAdapter = new HomePagerAdapter(
					((FragmentActivity) context).getSupportFragmentManager(),
					fragments);
			viewPager.setAdapter(mPagerAdapter);

			((MenuLinearLayout) radioGroup).setViewPagerHeight(viewPager,
					fragments, heights);

			((MenuLinearLayout) radioGroup).initShow(0);
		}

		return rowView;
	}

	/**
	 * Returns the view for one row, chosen by rowType from "0" to "13"; any other value returns
	 * null. The click listeners set here all end in openItem.
	 */
	@SuppressLint({ "NewApi", "WrongConstant" })
	private View createRowView(HomeResult homeResult) {
		View view = null;
		// rowType "0": a banner, set up only when the row has items.
		if (homeResult.getRowType().equals("0")) {
			view = LayoutInflater.from(context).inflate(R.layout.banner_view,
					null);
			if (homeResult.getList() != null && homeResult.getList().size() > 0) {
				setupBanner(homeResult.getList(), view);
			}
		} else if (homeResult.getRowType().equals("1")) {
			view = LayoutInflater.from(context).inflate(R.layout.home_menu_view, null);
			RelativeLayout rl = (RelativeLayout) view
					.findViewById(R.id.rl);
			// A menu row pages its items into grids of column * row cells: 10 items with 4 columns
			// and 2 rows give per = 8 and dotCount = ceil(10 / 8) = 2, so page 0 holds items 0 to
			// 7 and page 1 items 8 and 9.
			int per = Integer.valueOf(homeResult.getColumn())
					* Integer.valueOf(homeResult.getRow());
			dotCount = (int) Math.ceil(homeResult.getList().size() * 1.0 / per);
			List<View> vs = new ArrayList<View>();
			ViewPager viewPager = (ViewPager) view
					.findViewById(R.id.viewpager);
			for (int i = 0; i < dotCount; i++) {
				MyGridView gridView = (MyGridView) LayoutInflater
						.from(context)
						.inflate(R.layout.gridview, viewPager, false);
				gridView.setNumColumns(Integer.valueOf(homeResult
						.getColumn()));
				gridView.setAdapter(new MenuGridAdapter(homeResult.getList(), i,
						per));
				vs.add(gridView);
				// Each page's click listener gets only that page's sublist, so the grid position
				// indexes it directly; the last page's sublist ends at the list size instead of (i
				// + 1) * per.
				if (i < dotCount - 1) {
					gridView.setOnItemClickListener(new RowItemClickListener(
							homeResult.getList().subList(i * per,
									(i + 1) * per), homeResult
									.getRowType()));
				} else {
					gridView.setOnItemClickListener(new RowItemClickListener(
							homeResult.getList().subList(i * per,
									homeResult.getList().size()),
							homeResult.getRowType()));
				}
			}
			ViewListPagerAdapter X1 = new ViewListPagerAdapter(vs);
			viewPager.setAdapter(X1);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl
					.getLayoutParams();
			// The height derives from the height set in the layout: with a layout height of 200
			// and 2 rows it becomes 2 * (200 / 2 - 10) = 180, and 190 once dots are shown.
			params.height = Integer.valueOf(homeResult.getRow())
					* (params.height / 2 - 10);
			if (dotCount > 1) {
				LinearLayout ll_dot = (LinearLayout) view
						.findViewById(R.id.ll_dot);
				ll_dot.setVisibility(View.VISIBLE);
				// setupDots uses the dotCount computed above for this row.
				setupDots(ll_dot, viewPager);
				params.height += 10;
			} else {
				LinearLayout ll_dot = (LinearLayout) view
						.findViewById(R.id.ll_dot);
				ll_dot.setVisibility(View.GONE);
			}
		} else if (homeResult.getRowType().equals("2")) {
			// rowType "2": one image taken from the first item, width entry 0 minus 10 and height
			// scaled by 200/750, so 1070 gives 285.
			view = LayoutInflater.from(context).inflate(R.layout.image_item,
					null);
			ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
			int realWidth = App.getInstance().getIntegerList().get(0) - 10;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgView
					.getLayoutParams();
			params.width = realWidth;
			params.height = (int) (realWidth / 750.0 * 200.0);
			loadImage(imgView, R.drawable.a00002, homeResult.getList().get(0).getPicUrl());
			imgView.setOnClickListener(new ItemClickListener(homeResult.getList()
					.get(0)));
		} else if (homeResult.getRowType().equals("3")
				|| homeResult.getRowType().equals("7")) {
			// rowTypes "3" and "7": a strip with one image per item, three widths to a row. With
			// entry 0 at 1080 and 10 dp as 30 px, each is (1080 - 10 - 30) / 3 = 346 wide, and 489
			// tall for "3" (ratio 320/226) or 204 tall for "7" (ratio 142/240).
			view = LayoutInflater.from(context).inflate(
					R.layout.img_group_three, null);
			LinearLayout ly_scroll = (LinearLayout) view
					.findViewById(R.id.ly_scroll);
			for (HomeItemResult item : homeResult.getList()) {
				View imgView = LayoutInflater.from(context).inflate(R.layout.img_view,
						null);
				ImageView imgAd = (ImageView) imgView.findViewById(R.id.img_ad);

				loadImage(imgAd, R.drawable.a00002, item.getPicUrl());
				int itemPerWidth = (App.getInstance().getIntegerList().get(0)
						- 10 - ResUtils.dipToPx(10)) / 3;

				int height = 0;

				if (homeResult.getRowType().equals("3")) {
					height = (int) (itemPerWidth / 226.0 * 320.0);
				} else if (homeResult.getRowType().equals("7")) {
					height = (int) (itemPerWidth / 240.0 * 142.0);
				}
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgAd
						.getLayoutParams();
				layoutParams.height = height;
				layoutParams.width = itemPerWidth;
				// Items after the first get a 5 dp left gap; the index comes from indexOf, the
				// first position whose item equals this one.
				int index = homeResult.getList().indexOf(item);
				if (index != 0) {
					layoutParams.setMargins(ResUtils.dipToPx(5), 0, 0, 0);
				}
				ly_scroll.addView(imgView);
				imgView.setOnClickListener(new ItemClickListener(item));
			}

		} else if (homeResult.getRowType().equals("4")) {
			// rowType "4": a text switcher over all items, each held 3000 ms; an empty list leaves
			// it without resources.
			view = LayoutInflater.from(context).inflate(R.layout.text_ad,
					null);
			MyTextSwitcher textAd = (MyTextSwitcher) view.findViewById(R.id.ts_ad);
			if (homeResult.getList().size() > 0) {
				textAd.setResources(homeResult.getList());
				textAd.setTextStillTime(3000);
			}
		} else if (homeResult.getRowType().equals("5")) {
			// rowType "5": a two-column grid of ImageGroupAdapter cells; taps index the full item
			// list.
			view = LayoutInflater.from(context).inflate(
					R.layout.img_group_four, null);
			MyGridView gridView = (MyGridView) view
					.findViewById(R.id.gv_img_ad);
			gridView.setNumColumns(2);
			gridView.setAdapter(new ImageGroupAdapter(homeResult.getList()));
			gridView.setOnItemClickListener(new RowItemClickListener(homeResult
					.getList(), homeResult.getRowType()));
		} else if (homeResult.getRowType().equals("6")) {
			// rowType "6": four fixed images, so the list needs at least four items. The first
			// image is sized from entry 0: 1080 with 5 dp as 15 px gives (1080 - 10 - 15) / 7 * 5
			// = 150 * 5 = 750 wide, the division truncating first, and 750 * 320 / 500 = 480 tall.
			view = LayoutInflater.from(context).inflate(
					R.layout.img_group_four_2, null);

			ImageView img_fisrt = (ImageView) view.findViewById(R.id.img_first);
			ImageView img_second = (ImageView) view
					.findViewById(R.id.img_second);
			ImageView img_third = (ImageView) view.findViewById(R.id.img_third);
			ImageView img_fourth = (ImageView) view
					.findViewById(R.id.img_fourth);

			loadImage(img_fisrt, R.drawable.a00002, homeResult.getList().get(0).getPicUrl());
			loadImage(img_second, R.drawable.a00002, homeResult.getList().get(1).getPicUrl());
			loadImage(img_third, R.drawable.a00002, homeResult.getList().get(2).getPicUrl());
			loadImage(img_fourth, R.drawable.a00002, homeResult.getList().get(3).getPicUrl());
			int width = (App.getInstance().getIntegerList().get(0) - 10 - ResUtils
					.dipToPx(5)) / 7 * 5;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_fisrt
					.getLayoutParams();
			params.width = width;
			params.height = (int) (width / 500.0 * 320.0);
			img_fisrt.setOnClickListener(new ItemClickListener(homeResult
					.getList().get(0)));
			img_second.setOnClickListener(new ItemClickListener(homeResult
					.getList().get(1)));
			img_third.setOnClickListener(new ItemClickListener(homeResult
					.getList().get(2)));
			img_fourth.setOnClickListener(new ItemClickListener(homeResult
					.getList().get(3)));
		} else if (homeResult.getRowType().equals("8")) {
			// rowType "8": a titled list. The title colour is a hex string stored without its
			// leading '#', which is added before parsing. A tap on the whole view opens a
			// HomeItemResult built from the row's own name and link fields, while list items open
			// their own entries.
			view = LayoutInflater.from(context).inflate(
					R.layout.new_dynamic_view, null);
			MyListView lv_dynamic = (MyListView) view
					.findViewById(R.id.lv_dynamic);
			TextView tv_dynamic_title = (TextView) view
					.findViewById(R.id.tv_dynamic_title);
			ImageView img_title_icon = (ImageView) view
					.findViewById(R.id.img_title_icon);
			if (homeResult.getTitleIcon() != null) {
				Glide.with(context).load(
						homeResult.getTitleIcon()).into(img_title_icon);
			}
			tv_dynamic_title.setText(homeResult.getTitle());
			if (homeResult.getTextColor() != null) {
				tv_dynamic_title.setTextColor(Color.parseColor("#"
						+ homeResult.getTextColor()));
			}
			HomeItemResult HomeItemResult = new HomeItemResult();
			HomeItemResult.setItemName(homeResult.getTitle());
			HomeItemResult.setAndroidClass(homeResult.getAndroidClass());
			HomeItemResult.setLinkTo(homeResult.getLinkTo());
			HomeItemResult.setLinkType(homeResult.getLinkType());
			view.setOnClickListener(new ItemClickListener(HomeItemResult));
			lv_dynamic.setAdapter(new DynamicItemAdapter(homeResult.getList(),
					homeResult.getRowType()));
			lv_dynamic.setOnItemClickListener(new RowItemClickListener(
					homeResult.getList(), homeResult.getRowType()));
		} else if (homeResult.getRowType().equals("9")) {
			// rowType "9": only the title with its optional icon and colour; this row sets no
			// click handling.
			view = LayoutInflater.from(context).inflate(
					R.layout.tv_title, null);

			ImageView img_title_icon = (ImageView) view
					.findViewById(R.id.img_title_icon);
			if (homeResult.getTitleIcon() != null) {
				Glide.with(context).load(
						homeResult.getTitleIcon()).into(img_title_icon);
			}
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			if (homeResult.getTextColor() != null) {
				tv_title.setTextColor(Color.parseColor("#"
						+ homeResult.getTextColor()));
			}
			tv_title.setText(homeResult.getTitle());
		} else if (homeResult.getRowType().equals("10")) {
			// rowType "10": the same titled-list pattern as "8" on the agent_view layout, with
			// cells drawn by the adapter's "10" branch.
			view = LayoutInflater.from(context).inflate(
					R.layout.agent_view, null);
			MyListView lv_dynamic = (MyListView) view
					.findViewById(R.id.lv_dynamic);
			ImageView img_title_icon = (ImageView) view
					.findViewById(R.id.img_title_icon);
			TextView tv_dynamic_title = (TextView) view
					.findViewById(R.id.tv_dynamic_title);

			tv_dynamic_title.setText(homeResult.getTitle());

			if (homeResult.getTitleIcon() != null) {
				Glide.with(context).load(
						homeResult.getTitleIcon()).into(img_title_icon);
			}
			if (homeResult.getTextColor() != null) {
				tv_dynamic_title.setTextColor(Color.parseColor("#"
						+ homeResult.getTextColor()));
			}
			HomeItemResult HomeItemResult = new HomeItemResult();
			HomeItemResult.setItemName(homeResult.getTitle());
			HomeItemResult.setAndroidClass(homeResult.getAndroidClass());
			HomeItemResult.setLinkTo(homeResult.getLinkTo());
			HomeItemResult.setLinkType(homeResult.getLinkType());
			view.setOnClickListener(new ItemClickListener(HomeItemResult));
			lv_dynamic.setAdapter(new DynamicItemAdapter(homeResult.getList(),
					homeResult.getRowType()));
			lv_dynamic.setOnItemClickListener(new RowItemClickListener(
					homeResult.getList(), homeResult.getRowType()));
		} else if (homeResult.getRowType().equals("11")) {
			// rowType "11": columns of stacked images. The first item's rowNum sets the column
			// count, and entry 0 minus 5 px per column is the base width. With 1080 and 2 columns
			// the base is 1070; an item with wScale "0.5" and imgScale "0.6" becomes 535 by 321.
			view = LayoutInflater.from(context).inflate(
					R.layout.frghome_type_11, null);
			int itemCount = Integer.valueOf(homeResult.getList().get(0)
					.getRowNum());
			int itemPer = (App.getInstance().getIntegerList().get(0) - itemCount
					* 5);
			// Column j collects every item whose pType is the text of j, so each column scans the
			// whole list; all columns but the last get 5 px right padding. The inflated root must
			// be a LinearLayout for the cast that adds each column.
			for (int j = 1; j <= itemCount; j++) {
				LinearLayout linearLayout = new LinearLayout(context);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				if (j < itemCount) {
					linearLayout.setPadding(0, 0, 5, 0);
				}
				linearLayout.setLayoutParams(layoutParams);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				for (HomeItemResult item : homeResult.getList()) {
					if (item.getPType().equals("" + j)) {
						ImageView imageView = new ImageView(context);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
								(int) (itemPer * Float
										.parseFloat(item.getWScale())),
								(int) (itemPer
										* Float.parseFloat(item.getWScale()) * Float
										.valueOf(item.getImgScale())));
						layoutParams1.bottomMargin = 5;
						imageView.setLayoutParams(layoutParams1);

						loadImage(imageView, R.drawable.a00002, item.getPicUrl());
						imageView.setOnClickListener(new ItemClickListener(item));
						linearLayout.addView(imageView);
					}
				}
				((LinearLayout) view).addView(linearLayout);

			}
		} else if (homeResult.getRowType().equals("12")) {
			// rowType "12": the same titled-list pattern, with cells from the adapter's "12"
			// branch.
			view = LayoutInflater.from(context).inflate(
					R.layout.agent_view, null);
			MyListView lv_dynamic = (MyListView) view
					.findViewById(R.id.lv_dynamic);
			ImageView img_title_icon = (ImageView) view
					.findViewById(R.id.img_title_icon);
			TextView tv_dynamic_title = (TextView) view
					.findViewById(R.id.tv_dynamic_title);

			tv_dynamic_title.setText(homeResult.getTitle());

			if (homeResult.getTitleIcon() != null) {
				Glide.with(context).load(
						homeResult.getTitleIcon()).into(img_title_icon);
			}
			if (homeResult.getTextColor() != null) {
				tv_dynamic_title.setTextColor(Color.parseColor("#"
						+ homeResult.getTextColor()));
			}
			HomeItemResult HomeItemResult = new HomeItemResult();
			HomeItemResult.setItemName(homeResult.getTitle());
			HomeItemResult.setAndroidClass(homeResult.getAndroidClass());
			HomeItemResult.setLinkTo(homeResult.getLinkTo());
			HomeItemResult.setLinkType(homeResult.getLinkType());
			view.setOnClickListener(new ItemClickListener(HomeItemResult));
			lv_dynamic.setAdapter(new DynamicItemAdapter(homeResult.getList(),
					homeResult.getRowType()));
			lv_dynamic.setOnItemClickListener(new RowItemClickListener(
					homeResult.getList(), homeResult.getRowType()));
		} else if("13".equals(homeResult.getRowType())){
			// rowType "13" is built by createAgentView.
			view =createAgentView(view, homeResult);

		}

		return view;

	}

	/**
	 * Builds the agent_view list for rowType "13"; the view argument is replaced by a new
	 * inflation. Unlike "10" and "12", the row's own link opens from the "more" text rather than
	 * from the whole view.
	 */
	private View createAgentView(View view,HomeResult homeResult) {
		view = LayoutInflater.from(context).inflate(
				R.layout.agent_view, null);
		MyListView lv_dynamic = (MyListView) view
				.findViewById(R.id.lv_dynamic);
		ImageView img_title_icon = (ImageView) view
				.findViewById(R.id.img_title_icon);
		TextView tv_dynamic_title = (TextView) view
				.findViewById(R.id.tv_dynamic_title);

		tv_dynamic_title.setText(homeResult.getTitle());
		TextView tv_dynamic_more = (TextView) view
				.findViewById(R.id.tv_dynamic_more);
		if (homeResult.getTitleIcon() != null) {
			Glide.with(context).load(
					homeResult.getTitleIcon()).into(img_title_icon);
		}
		if (homeResult.getTextColor() != null) {
			tv_dynamic_title.setTextColor(Color.parseColor("#"
					+ homeResult.getTextColor()));
		}
		HomeItemResult HomeItemResult = new HomeItemResult();
		HomeItemResult.setItemName(homeResult.getTitle());
		HomeItemResult.setAndroidClass(homeResult.getAndroidClass());
		HomeItemResult.setLinkTo(homeResult.getLinkTo());
		HomeItemResult.setLinkType(homeResult.getLinkType());
		tv_dynamic_more.setOnClickListener(new ItemClickListener(HomeItemResult));
		lv_dynamic.setAdapter(new DynamicItemAdapter(homeResult.getList(),
				homeResult.getRowType()));
		lv_dynamic.setOnItemClickListener(new RowItemClickListener(
				homeResult.getList(), homeResult.getRowType()));
		return view;
	}

	private Bitmap loadBitmap(String url) {
		try {
			return AppUtils.downloadBitmap(url);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps a tapped list or grid position into the item list given here, which for menu pages is
	 * that page's sublist. Taps in menu rows ("1") are logged to the server before the item opens.
	 */
	private class RowItemClickListener implements OnItemClickListener {
		private List<HomeItemResult> homeItemResults;
		private String rowType;

		public RowItemClickListener(List<HomeItemResult> homeItemResults,
				String rowType) {
			this.homeItemResults = homeItemResults;
			this.rowType = rowType;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (rowType.equals("1")) {
				logMenuClick(homeItemResults.get(position).getMenuId(),
						homeItemResults.get(position).getItemName());
			}
			openItem(context, homeItemResults.get(position));
		}
	}

	/**
	 * Routes a tapped item by linkType: "S" does nothing, "N" opens the native class named by
	 * androidClass, "X" asks the server for a mini-program and returns, and any other value opens
	 * AtyWebView. The login rule follows: a non-empty needLogin other than "N" with no user id
	 * sends the user to AtyLoginSelect carrying itemInfo; needLogin "I" with a user id shows
	 * NeedIdDialog; every other case starts the target with its extras.
	 */
	public void openItem(Context context, HomeItemResult homeItemResult) {
		if (!homeItemResult.getLinkType().equals("S")) {
			Intent intent = new Intent();
			GridViewItemInfo itemInfo = new GridViewItemInfo();
			itemInfo.setMenuID(homeItemResult.getMenuId());
			itemInfo.setNeedLogin(homeItemResult.getNeedLogin());
			itemInfo.setRowType(homeItemResult.getRowType());
			if (homeItemResult.getItemName() != null) {
				itemInfo.setMenuName(homeItemResult.getItemName());
			} else {
				itemInfo.setMenuName("");
			}
			if (homeItemResult.getLinkType().equals("N")) {
				itemInfo.setClassName(homeItemResult.getAndroidClass());
				Class<?> cls = AppUtils.classForName(homeItemResult
						.getAndroidClass());
				itemInfo.setIntentClass(cls);
				intent.setClass(context, cls);
			} else if (homeItemResult.getLinkType().equals("X")){
				fetchAppletList(App.getInstance().getUserId(),
						homeItemResult.getMenuId(), context);
				return;
			} else {
				if (!TextUtils.isEmpty(homeItemResult.getItemName())) {
					itemInfo.setMenuName(homeItemResult.getItemName());
				} else {
					itemInfo.setMenuName("");
				}
				// The share fields are copied only when isShare ends with "Y".
				if(homeItemResult.getIsShare()!= null && homeItemResult.getIsShare().endsWith("Y")) {
					itemInfo.setIsShare(homeItemResult.getIsShare());
					itemInfo.setWebURL(homeItemResult.getLinkTo());
					itemInfo.setShareIcon(homeItemResult.getShareIcon());
					itemInfo.setItemDesc(homeItemResult.getItemDesc());
				}
				itemInfo.setClassName(AtyWebView.class.getSimpleName());
				itemInfo.setIntentClass(AtyWebView.class);
				intent.setClass(context, AtyWebView.class);
			}
			// needLogin "I" while logged out matches here first, because "I" is not "N", so the
			// login screen opens; once a user id exists, the same item shows NeedIdDialog instead.
			if (!TextUtils.isEmpty(homeItemResult.getNeedLogin())
					&& !homeItemResult.getNeedLogin().equals("N")
					&& TextUtils.isEmpty(App.getInstance().getUserId())) {
				itemInfo.setNeedLogin(homeItemResult.getNeedLogin());
				intent.setClass(context, AtyLoginSelect.class);
				intent.putExtra("itemInfo", itemInfo);
				context.startActivity(intent);
			} else {
				if (!TextUtils.isEmpty(homeItemResult.getNeedLogin())
						&& homeItemResult.getNeedLogin().equals("I")) {
					new NeedIdDialog(context, itemInfo, "").show();
				} else {
					itemInfo.setFlag(1);
					itemInfo.setWebURL(homeItemResult.getLinkTo());
					itemInfo.setParameter(homeItemResult.getParameter());
					itemInfo.setWebURL(homeItemResult.getLinkTo());
					// The target receives the menu id under both "JOB_ID" and "jobId", the order
					// id under "ORDER_ID", itemInfo with flag 1, and "flag" set to "common".
					intent.putExtra("JOB_ID", homeItemResult.getMenuId());
					intent.putExtra("ORDER_ID", homeItemResult.getOrderId());
					intent.putExtra("itemInfo", itemInfo);
					intent.putExtra("flag", "common");
					intent.putExtra("jobId", homeItemResult.getMenuId());
					context.startActivity(intent);
				}
			}
		}

	}

	/**
	 * Opens one fixed item on click; used for single images and for whole-row title links.
	 */
	public class ItemClickListener implements OnClickListener {
		private HomeItemResult item;

		public ItemClickListener(HomeItemResult item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			openItem(context, item);
		}
	}

	/**
	 * Adds one dot per page (dotCount) and follows page changes so one dot is marked selected. It
	 * replaces any page-change listener the pager had, and the container must start without dot
	 * children, since dot positions are taken as page indices.
	 */
	@SuppressLint("InflateParams")
	public void setupDots(final LinearLayout ll_dot, ViewPager viewPager) {
		for (int i = 0; i < dotCount; i++) {
			ll_dot.addView(LayoutInflater.from(context).inflate(R.layout.dot,
					null));
		}
		ll_dot.getChildAt(0).findViewById(R.id.v_dot)
				.setBackgroundResource(R.drawable.dot_selected);
		// A one-element array lets the anonymous listener change the stored index, since captured
		// locals must be effectively final.
		final int[] selected = {0};
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// selected[0] holds this row's previously selected page, so its dot is reset
				// before the new one is marked.
				ll_dot.getChildAt(selected[0]).findViewById(R.id.v_dot)
						.setBackgroundResource(R.drawable.dot_normal);
				ll_dot.getChildAt(position).findViewById(R.id.v_dot)
						.setBackgroundResource(R.drawable.dot_selected);
				selected[0] = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Presents one page of a shared item list: page pageIndex covers positions from pageIndex *
	 * pageSize onwards, and every method offsets by that amount.
	 */
	private class MenuGridAdapter extends BaseAdapter {
		private List<HomeItemResult> items;

		private int pageIndex;

		private int pageSize;

		private LayoutInflater inflater = LayoutInflater.from(context);

		public MenuGridAdapter(List<HomeItemResult> items, int pageIndex,
				int pageSize) {
			this.items = items;
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
		}

		@Override
		public int getCount() {
			// A full page unless the list ends inside it: 10 items with pageSize 8 give 8 for page
			// 0 and 10 - 8 = 2 for page 1; 16 items give 8 for both.
			if (items.size() > (pageIndex + 1) * pageSize) {
				return pageSize;
			} else {
				return items.size() - pageIndex * pageSize;
			}
		}

		@Override
		public Object getItem(int position) {
			return items.get(position + pageIndex * pageSize);
		}

		@Override
		public long getItemId(int position) {
			return position + pageIndex * pageSize;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuViewHolder viewHolder;
			// Views are looked up once when inflated and reused through the tag on later calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.home_menu_item, parent,
						false);
				viewHolder = new MenuViewHolder();
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_menu_name);
				viewHolder.iconView = (ImageView) convertView
						.findViewById(R.id.img_menu);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MenuViewHolder) convertView.getTag();
			}

			viewHolder.nameView.setText(items
					.get(position + pageIndex * pageSize).getItemName());

			// Names longer than five characters drop to text size 10.
			if (viewHolder.nameView.getText().toString().length() > 5) {
				viewHolder.nameView.setTextSize(10);
			}

			// The icon is decoded from a file under the menu icon directory named by picUrl, not
			// fetched over the network; a null decode falls back to the zwtb drawable.
			Bitmap bitmap = AppUtils
					.decodeBitmapFile(AppConfig.StoragePaths.MENU_ICON_DIR
							+ items.get(position + pageIndex * pageSize)
									.getPicUrl());
			if (bitmap != null) {
				viewHolder.iconView.setImageBitmap(bitmap);
			} else {
				viewHolder.iconView.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.zwtb));
			}
			return convertView;

		}

		class MenuViewHolder {
			public TextView nameView;

			public ImageView iconView;
		}
	}

	/**
	 * Cells for the rowType "5" grid: name, description and prop1, with the picture loaded over
	 * the network. Each call inflates a new view.
	 */
	private class ImageGroupAdapter extends BaseAdapter {
		List<HomeItemResult> items;

		public ImageGroupAdapter(List<HomeItemResult> items) {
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
			View view = LayoutInflater.from(context).inflate(
					R.layout.img_group_four_item, null);
			ImageView img_first = (ImageView) view.findViewById(R.id.img_first);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			tv_title.setText(items.get(position).getItemName());
			tv_content.setText(items.get(position).getItemDesc());
			tv_price.setText(items.get(position).getProp1());
			loadImage(img_first, R.drawable.zwtb, items.get(position).getPicUrl());
			return view;
		}

	}

	/**
	 * Draws list cells for rowTypes "8", "10", "12" and "13", with one layout and one
	 * DynamicViewHolder constructor per type. One adapter instance has one rowType, so a recycled
	 * convertView carries the holder of the same layout. For any other rowType the passed
	 * convertView is returned unchanged.
	 */
	private class DynamicItemAdapter extends BaseAdapter {
		private List<HomeItemResult> items;
		private String rowType;

		public DynamicItemAdapter(List<HomeItemResult> items, String rowType) {
			this.items = items;
			this.rowType = rowType;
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
			DynamicViewHolder holder;
			if (rowType.equals("8")) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.new_dynamic_item, null);
					NetworkImageView imageView = (NetworkImageView) convertView
							.findViewById(R.id.img_dynamic);
					TextView titleView = (TextView) convertView
							.findViewById(R.id.tv_title);
					TextView contentView = (TextView) convertView
							.findViewById(R.id.tv_content);
					TextView siteView = (TextView) convertView
							.findViewById(R.id.tv_site);
					TextView degreeView = (TextView) convertView
							.findViewById(R.id.tv_degree);
					TextView dateView = (TextView) convertView
							.findViewById(R.id.tv_date);
					TextView priceView = (TextView) convertView
							.findViewById(R.id.tv_price);
					holder = new DynamicViewHolder(imageView, titleView,
							contentView, siteView, degreeView, dateView,
							priceView);
					convertView.setTag(holder);
				} else {
					holder = (DynamicViewHolder) convertView.getTag();
				}
				// The default and error images are set before setImageUrl so the placeholder shows
				// while loading and on failure; the URL is also stored as the view's tag.
				holder.imageView.setDefaultImageResId(R.drawable.icon_list_default);
				holder.imageView.setErrorImageResId(R.drawable.icon_list_default);
				holder.imageView.setImageUrl(items.get(position).getPicUrl(), App.getInstance().getImageLoader());
				holder.imageView.setTag(items.get(position).getPicUrl());

				// Item type "0" shows every field; type "1" hides title and site, keeps the degree
				// view's space with INVISIBLE and puts the name in the content line. Other types
				// leave those views as they were.
				if (items.get(position).getType().equals("0")) {
					holder.titleView.setVisibility(View.VISIBLE);
					holder.siteView.setVisibility(View.VISIBLE);
					holder.degreeView.setVisibility(View.VISIBLE);
					holder.priceView.setVisibility(View.VISIBLE);
					holder.titleView.setText(items.get(position).getItemName());
					holder.contentView.setText(items.get(position)
							.getItemDesc());
					holder.priceView
							.setText(items.get(position).getProp1());
					holder.siteView.setText(items.get(position).getProp2());
					holder.degreeView.setText(items.get(position).getProp3());
				} else if (items.get(position).getType().equals("1")){
					holder.titleView.setVisibility(View.GONE);
					holder.contentView.setText(items.get(position)
							.getItemName());
					holder.siteView.setVisibility(View.GONE);
					holder.degreeView.setVisibility(View.INVISIBLE);
				}


				holder.dateView.setText(items.get(position).getProp4());
			} else if (rowType.equals("10")) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.new_dynamic_item_02, null);
					TextView titleView = (TextView) convertView
							.findViewById(R.id.tv_name);
					TextView contentView = (TextView) convertView
							.findViewById(R.id.tv_desc);
					TextView siteView = (TextView) convertView
							.findViewById(R.id.tv_prop2);
					TextView degreeView = (TextView) convertView
							.findViewById(R.id.tv_prop3);
					TextView dateView = (TextView) convertView
							.findViewById(R.id.tv_prop4);
					TextView prop5View = (TextView) convertView
							.findViewById(R.id.tv_prop5);
					TextView priceView = (TextView) convertView
							.findViewById(R.id.tv_price);
					TextView orderView = (TextView) convertView
							.findViewById(R.id.tv_get_order);
					LinearLayout orderLayout = (LinearLayout) convertView
							.findViewById(R.id.ly_order_taking);
					ImageView iconView = (ImageView) convertView
							.findViewById(R.id.imageView1);
					NestFullListView placardList = (NestFullListView) convertView
							.findViewById(R.id.lv_placard);

					holder = new DynamicViewHolder(titleView, contentView,
							siteView, degreeView, dateView, prop5View,
							priceView, orderView, orderLayout, iconView,
							placardList);
					convertView.setTag(holder);
				} else {
					holder = (DynamicViewHolder) convertView.getTag();
				}
				holder.titleView.setText(items.get(position).getItemName());
				holder.contentView.setText(items.get(position).getItemDesc());
				holder.priceView.setText("￥" + items.get(position).getProp1());
				holder.siteView.setText(items.get(position).getProp2());
				holder.degreeView.setText(items.get(position).getProp3());
				holder.dateView.setText(items.get(position).getProp4());
				holder.prop5View.setText(items.get(position).getProp5());
				// placeColor is parsed as is, so it must carry its own '#', unlike the row title
				// colours. mutate() gives this cell its own background drawable, so the stroke
				// colour does not spread to other views sharing it.
				holder.prop5View.setTextColor(Color.parseColor(items.get(
						position).getPlaceColor()));
				((GradientDrawable) holder.prop5View.getBackground().mutate())
						.setStroke(1,
								Color.parseColor(items.get(position)
										.getPlaceColor()));
				final String placeColor = items.get(position).getPlaceColor();
				// A non-empty orderId marks the item as already taken: grey text, a different icon
				// and a non-clickable layout. Otherwise the layout is clickable and submits an
				// order for this item's menuId.
				if (!TextUtils.isEmpty(items.get(position).getOrderId())) {
					holder.iconView.setImageDrawable(getResources().getDrawable(
							R.drawable.money_order));
					holder.orderView.setTextColor(ContextCompat.getColor(context,
							R.color.theme_gray));
					holder.orderView.setText("已接单");
					holder.orderLayout.setClickable(false);
				} else {
					holder.iconView.setImageDrawable(getResources().getDrawable(
							R.drawable.rmb));
					holder.orderView.setTextColor(ContextCompat.getColor(context,
							R.color.theme_red));
					holder.orderView.setText("接单招人");
					holder.orderLayout.setClickable(true);
					holder.orderLayout.setOnClickListener(new OrderClickListener(
							items.get(position).getMenuId()));
				}
				// prop6 holds tags separated by "|", each written as "name,flag". A tag without a
				// comma gets an empty flag. An empty prop6 still yields one tag with no comma.
				String[] placards = items.get(position).getProp6()
						.split("\\|");
				List<DynamicItemBean> placardsList = new ArrayList<DynamicItemBean>();
				for (int i = 0; i < placards.length; i++) {
					String[] str = placards[i].split(",");
					DynamicItemBean itemBean = new DynamicItemBean();
					itemBean.setName(str[0]);
					itemBean.setFlag(str.length > 1 ? str[1] : "");
					placardsList.add(itemBean);
				}
				// Built anew on every getView, so a recycled cell shows the current item's tags;
				// placeColor is copied into a final local for the inner class.
				BaseItemBinder<DynamicItemBean> placardAdapter = new BaseItemBinder<DynamicItemBean>(
						R.layout.new_dynamic_item_02_item, placardsList) {
					@Override
					public void bindView(int position, DynamicItemBean item,
							ViewHolder holder) {
						TextView yView = (TextView) holder.findView(R.id.tv_item_y);
						TextView nView = (TextView) holder.findView(R.id.tv_item_n);
						LinearLayout linearLayout = (LinearLayout) holder
								.findView(R.id.LinearLayout1);
						// Tags flagged "Y" use the outlined view in placeColor; any other flag,
						// the empty one included, uses the plain view.
						if (TextUtils.equals(item.getFlag(), "Y")) {
							yView.setVisibility(View.VISIBLE);
							nView.setVisibility(View.GONE);
							yView.setText(item.getName());
							yView.setTextColor(Color.parseColor(placeColor));
							((GradientDrawable) yView.getBackground().mutate())
									.setStroke(1,
											Color.parseColor(placeColor));
						} else {
							yView.setVisibility(View.GONE);
							nView.setVisibility(View.VISIBLE);
							nView.setText(item.getName());
						}

						/**
						 * 要标签之间有间隔就添加
						 */
						if (position != 0) {
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.MATCH_PARENT);
							layoutParams.leftMargin = 20;
							linearLayout.setLayoutParams(layoutParams);
						}

					}
				};
				holder.placardList.setAdapter(placardAdapter);
			} else if (rowType.equals("12")) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.socialrecruit_view, null);

					TextView tv_job_name, tv_job_company, tv_job_jobin, tv_job_date, tv_job_salary;

					tv_job_name = (TextView) convertView.findViewById(R.id.tv_job_name);
					tv_job_salary = (TextView) convertView.findViewById(R.id.tv_job_salary);
					tv_job_company = (TextView) convertView.findViewById(R.id.tv_job_company);
					tv_job_jobin = (TextView) convertView.findViewById(R.id.tv_job_jobin);
					tv_job_date = (TextView) convertView.findViewById(R.id.tv_job_date);
					holder = new DynamicViewHolder(tv_job_name, tv_job_salary, tv_job_company,
							tv_job_jobin, tv_job_date);
					convertView.setTag(holder);
				} else {
					holder = (DynamicViewHolder) convertView.getTag();
				}
				holder.titleView.setText(items.get(position).getItemName());
				holder.contentView.setText(items.get(position).getProp4());
				holder.siteView.setText(items.get(position).getProp1());
				holder.degreeView.setText(items.get(position).getItemDesc());
				holder.dateView.setText(items.get(position).getProp3());
			} else if("13".equals(rowType)){
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.home_dynamic_item_13, null);
					TextView titleView = (TextView) convertView
							.findViewById(R.id.tv_name);
					TextView contentView = (TextView) convertView
							.findViewById(R.id.tv_desc);
					TextView siteView = (TextView) convertView
							.findViewById(R.id.tv_prop2);
					TextView degreeView = (TextView) convertView
							.findViewById(R.id.tv_prop3);
					TextView dateView = (TextView) convertView
							.findViewById(R.id.tv_prop4);
					TextView prop5View = (TextView) convertView
							.findViewById(R.id.tv_prop5);
					TextView prop6View = (TextView) convertView
							.findViewById(R.id.tv_prop6);
					TextView priceView = (TextView) convertView
							.findViewById(R.id.tv_price);
					TextView orderView = (TextView) convertView
							.findViewById(R.id.tv_get_order);
					LinearLayout orderLayout = (LinearLayout) convertView
							.findViewById(R.id.ly_order_taking);
					ImageView iconView = (ImageView) convertView
							.findViewById(R.id.imageView1);
					holder = new DynamicViewHolder(titleView, contentView,
							siteView, degreeView, dateView, prop5View,prop6View,
							priceView, orderView, orderLayout, iconView);
					convertView.setTag(holder);
				} else {
					holder = (DynamicViewHolder) convertView.getTag();
				}

				HomeItemResult homeItemResult = items.get(position);

				// For rowType "13", prop3 and prop2 get one suffix and prop4 another, prop6 goes
				// into degreeView, and prop5's text and outline take placeColor as in "10".
				holder.titleView.setText(homeItemResult.getItemName());
				holder.contentView.setText(homeItemResult.getItemDesc());
				holder.priceView.setText("￥" + homeItemResult.getProp1());
				holder.siteView.setText(homeItemResult.getProp3()+"人");
				holder.degreeView.setText(homeItemResult.getProp6());
				holder.dateView.setText(homeItemResult.getProp4()+"天");
				holder.prop5View.setText(homeItemResult.getProp5());
				holder.prop6View.setText(homeItemResult.getProp2()+"人");
				holder.prop5View.setTextColor(Color.parseColor(homeItemResult.getPlaceColor()));
				((GradientDrawable) holder.prop5View.getBackground().mutate())
						.setStroke(1,
								Color.parseColor(homeItemResult.getPlaceColor()));

			}

			return convertView;
		}

		/**
		 * Holds the views of one cell. The constructors serve, in order, rowTypes "8", "10", "13"
		 * and "12"; fields a constructor does not set stay null, so each branch of getView touches
		 * only its own fields.
		 */
		public class DynamicViewHolder {
			NetworkImageView imageView;
			TextView titleView, contentView, siteView, degreeView, dateView,
					priceView, prop5View, orderView,prop6View;
			LinearLayout orderLayout;
			ImageView iconView;
			NestFullListView placardList;

			public DynamicViewHolder(NetworkImageView imageView,
					TextView titleView, TextView contentView,
					TextView siteView, TextView degreeView, TextView dateView,
					TextView priceView) {
				this.imageView = imageView;
				this.titleView = titleView;
				this.contentView = contentView;
				this.siteView = siteView;
				this.degreeView = degreeView;
				this.dateView = dateView;
				this.priceView = priceView;
			}

			public DynamicViewHolder(TextView titleView,
					TextView contentView, TextView siteView,
					TextView degreeView, TextView dateView,
					TextView prop5View, TextView priceView,
					TextView orderView,	LinearLayout orderLayout,
					ImageView iconView, NestFullListView placardList) {
				super();
				this.titleView = titleView;
				this.contentView = contentView;
				this.siteView = siteView;
				this.degreeView = degreeView;
				this.dateView = dateView;
				this.priceView = priceView;
				this.prop5View = prop5View;
				this.orderView = orderView;
				this.orderLayout = orderLayout;
				this.iconView = iconView;
				this.placardList = placardList;
			}



			public DynamicViewHolder(TextView titleView,
					TextView contentView, TextView siteView,
					TextView degreeView, TextView dateView,
					TextView prop5View, TextView prop6View, TextView priceView,
					TextView orderView, LinearLayout orderLayout,
					ImageView iconView) {
				super();
				this.titleView = titleView;
				this.contentView = contentView;
				this.siteView = siteView;
				this.degreeView = degreeView;
				this.dateView = dateView;
				this.priceView = priceView;
				this.prop6View = prop6View;
				this.prop5View = prop5View;
				this.orderView = orderView;
				this.orderLayout = orderLayout;
				this.iconView = iconView;
			}

			public DynamicViewHolder(TextView titleView,
										   TextView contentView, TextView siteView,
										   TextView degreeView, TextView dateView) {
				super();
				this.titleView = titleView;
				this.contentView = contentView;
				this.siteView = siteView;
				this.degreeView = degreeView;
				this.dateView = dateView;
			}

		}

		/**
		 * Submits an order for the menuId captured when the cell was bound.
		 */
		private class OrderClickListener implements OnClickListener {
			private String menuId;

			public OrderClickListener(String menuId) {
				this.menuId = menuId;
			}

			@Override
			public void onClick(View v) {
				submitOrder(menuId);
			}
		}
	}

	/**
	 * One listener is kept; a later call replaces the earlier one.
	 */
	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Sizes and starts the banner: height entry 1 / 7 * 2 (1920 gives 548), side buffer and
	 * starting position from the item count, and a time span of count * 1000 ms. With 4 items the
	 * span is 4000 ms and the flow starts at position 4000; a single item does not auto-advance.
	 */
	private void setupBanner(List<HomeItemResult> HomeItemResults, View view) {
		ViewFlow viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewFlow
				.getLayoutParams();
		layoutParams.height = App.getInstance().getIntegerList().get(1) / 7 * 2;
		ImagePagerAdapter imgAdapter = new ImagePagerAdapter(context,
				(List) HomeItemResults, new HomeItemResult());
		imgAdapter.setOnImageClickListener(this);
		viewFlow.setAdapter(imgAdapter);
		CircleFlowIndicator viewFlowIndicator = (CircleFlowIndicator) view
				.findViewById(R.id.viewflowindic);
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) viewFlowIndicator
				.getLayoutParams();
		viewFlowIndicator.setLayoutParams(p);
		viewFlow.setmSideBuffer(HomeItemResults.size());
		viewFlow.setFlowIndicator(viewFlowIndicator);
		viewFlow.setTimeSpan(HomeItemResults.size() * 1000);
		viewFlow.setSelection(HomeItemResults.size() * 1000);
		if (HomeItemResults.size() > 1) {
			viewFlow.startAutoFlowTimer();
		}

	}

	/**
	 * Closes the header on the layout that was refreshing before loadCachedHome may switch the
	 * current* fields, asks AtyMain to reload its tab bar, then rebuilds the page from
	 * preferences.
	 */
	public class RefreshShowHomeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.zentaria.irecruit.refreshMenuAction")) {
				currentRefresh.refreshComplete();
				HomeListResult homeListResult = (HomeListResult) intent
						.getSerializableExtra("HOMELISTRESULT");
				((AtyMain) getActivity()).loadTabBar();
				loadCachedHome();
			}
		}
	}

	/**
	 * Posts an encrypted "RecAgent-AddOrder" request for the current user and this job; if
	 * building the JSON fails, infoJson stays the empty object and is still sent. isOk "1" shows a
	 * toast and reloads the menu; isOk "0" with message "NeedID" sends a logged-out user to login
	 * and shows NeedIdDialog to a logged-in one, and any other message appears in a CommonDiaolg.
	 * A null parse result is ignored.
	 */
	private void submitOrder(String menuId) {
		JSONObject jsonObject = new JSONObject();
		JSONObject infoJson = new JSONObject();

		try {
			jsonObject.put("Func", "RecAgent-AddOrder");
			jsonObject.put("UserId", App.getInstance().getUserId());
			jsonObject.put("JobId", menuId);

			infoJson = AppUtils.encryptJson(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, infoJson,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						CommonResult result;
						result = ResponseParser.parseResponse(response)
								.toCommonResultRaw();
						if (result != null) {
							if (result.getIsOk().equals("0")) {
								if (result.getMsg().equals("NeedID")) {
									if (TextUtils.isEmpty(App
											.getInstance().getUserId())) {
										Intent intent = new Intent(
												context,
												AtyLoginSelect.class);
										GridViewItemInfo itemInfo = new GridViewItemInfo();
										itemInfo.setNeedLogin("I");
										itemInfo.setMenuID("999");
										intent.putExtra("itemInfo",
												itemInfo);
										startActivity(intent);
									} else {
										GridViewItemInfo itemInfo = new GridViewItemInfo();
										itemInfo.setMenuID("999");
										new NeedIdDialog(
												context, itemInfo,
												"")
												.show();
									}
								} else {
									new CommonDiaolg(context, result.getMsg()).show();
								}
							} else if (result.getIsOk().equals("1")) {
								ToastUtils.showToast(context, "接单成功");
								new LoadMenuStarter(context).startLoad();
							}

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handle(error, context);
					}

				});
		// Requests are queued under the tag "FrgHome", shared by every request in this class.
		App.getInstance().addRequest(jsObjRequest, "FrgHome");
	}

	/**
	 * Receives the vertical scroll offset of the visible page, or the synthetic values from
	 * getCurrentPercent.
	 */
	public interface ScrollListener {
		public void onScroll(int scrollY);
	}

	/** The home screen's header listener (AtyMain): the scroll offset of the home page. */
	public interface HomeScrollListener extends ScrollListener {
	}

	@Override
	public void startIntent(Intent intent) {

	}

	@Override
	public void startIntentFlagged(Intent intent, boolean inMain) {

	}

	@Override
	public void handleIntent(Intent intent) {
		startIntent(intent);
	}

	/**
	 * Banner images hand back the clicked object, which must be a HomeItemResult.
	 */
	@Override
	public void onImageClick(Object obj) {
		openItem(context, (HomeItemResult) obj);
	}

	/**
	 * Logs a menu tap with the user and menu ids; a successful response is ignored and errors go
	 * to ErrorHandler.
	 */
	private void logMenuClick(String menuId, String menuName) {
		JSONObject jsonObject = new JSONObject();
		JSONObject infoJson = new JSONObject();
		try {
			jsonObject.put("Func", "LOG-InsertMenu");
			jsonObject.put("AccountId", App.getInstance().getUserId());
			jsonObject.put("MenuId", menuId);
			jsonObject.put("MenuName", menuName);

			infoJson = AppUtils.encryptJson(jsonObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, infoJson,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handle(error, context);
					}

				});
		App.getInstance().addRequest(jsObjRequest, "FrgHome");
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Uses one drawable for both the placeholder and the failure image, and lets Volley's
	 * ImageLoader set the bitmap on imgView when it arrives.
	 */
	private void loadImage(ImageView imgView, int erroImage, String url) {
		final int defaultImage = erroImage;
		final int errorImage = erroImage;
		ImageLoader.ImageListener listener = ImageLoader
				.getImageListener(imgView, defaultImage, errorImage);
		App.getInstance().getImageLoader().get(url, listener);

	}

	/**
	 * Both scroll views report here; only the new vertical offset t is forwarded.
	 */
	@Override
	public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl,
                                int oldt) {
		if (scrollListener != null) {
			scrollListener.onScroll(t);
		}
	}

	/**
	 * Turns the header's pull percentage into an offset: below 0.1 reports 0, as if at the top,
	 * otherwise -1. A pull of 0.05 sends 0 and one of 0.3 sends -1.
	 */
	@Override
	public void getCurrentPercent(float percent) {
		if (percent < 0.1) {
			onScrollChanged(currentScroll, 0, 0, 0, 0);
		} else {
			onScrollChanged(currentScroll, 0, -1, 0, 0);
		}
	}

	/**
	 * Serves the prebuilt FrgCommon pages of one tab group; getItem returns the stored instance
	 * for each position rather than creating one.
	 */
	protected class HomePagerAdapter extends FragmentStatePagerAdapter {

		List<Fragment> fragments;

		public HomePagerAdapter(FragmentManager fm, List<Fragment> fragmnets) {
			super(fm);
			this.fragments = fragmnets;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * Undoes the receiver and callback registrations made in onCreateView before the base
	 * teardown.
	 */
	@Override
	public void onDestroy() {
		if (refreshReceiver != null) {
			getContext().unregisterReceiver(refreshReceiver);
		}
		AtyMain.iMessageReceiveCallbacks.remove(this);
		super.onDestroy();
	}

	/**
	 * Asks the server for the mini-program linked to a menu entry, sending jobId as MenuId. When
	 * isOk is "1" and the list is non-empty, the first entry is launched; any other answer does
	 * nothing.
	 */
	public void fetchAppletList(String accountId, String jobId,
			final Context mContext) {
		JSONObject jsonObject = new JSONObject();
		JSONObject infoJson = new JSONObject();
		try {
			jsonObject.put("AccountId", accountId);
			jsonObject.put("MenuId", jobId);
			jsonObject.put("AppletParam", "");
			jsonObject.put("Func", "AppApplet-GetAppletList");
			infoJson = AppUtils.encryptJson(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, infoJson,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						GetApplet requestMeApp;
						requestMeApp = ResponseParser.parseResponse(response)
								.toGetApplet();
						if (requestMeApp.getIsOk().equals("1")) {
							if (requestMeApp.getList().size() > 0) {
								GetApplet.GetAppletInfo requestApp = requestMeApp
										.getList().get(0);
								launchMiniProgram(mContext,
										requestApp.getProgramId(),
										requestApp.getPath(),
										requestApp.getMiniprogramType());
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handle(error, mContext);
					}
				});
		App.getInstance().addRequest(jsObjRequest, "FrgHome");
	}

	/**
	 * 打开小程序
	 */
	private void launchMiniProgram(Context context, String userName,
			String path, String miniprogramType) {
		// programId arrives as userName. miniprogramType "0" and "1" pass through as numbers; any
		// other value, null included, becomes 2.
		String appId = "YOUR_WECHAT_APP_ID";
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = userName;
		req.path = path;
		if (TextUtils.equals(miniprogramType, "0")) {
			req.miniprogramType = 0;
		} else if (TextUtils.equals(miniprogramType, "1")) {
			req.miniprogramType = 1;
		} else {
			req.miniprogramType = 2;
		}
		api.sendReq(req);
	}
	/**
	 * Asks whether to show the helper entrance, sending the stored ID card number; the lambdas
	 * pass the response to showLittleHelper and errors to handleError.
	 */
	public void checkAssistantEntrance() {
		JSONObject jsonObject = new JSONObject();
		JSONObject infoJson = new JSONObject();
		try {
			jsonObject.put("Func", "Assistant-IsShowEntrence");
			jsonObject.put("IdCard",AppPreferences.getIdCard(getContext()));

			infoJson = AppUtils.encryptJson(jsonObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl, infoJson,
				response -> showLittleHelper(response),
				error -> handleError(error));
		App.getInstance().addRequest(jsObjRequest, "FrgHome");
	}
	private void handleError(VolleyError error) {
		ErrorHandler.handle(error,getContext());
	}
	private void showLittleHelper(JSONObject jsonObject) {
		if (getActivity() == null) return; // a home screen already replaced: the helper stays with the one shown
		// With isOK "1", show modes "1" and "2" both bind the FloatingViewManager singleton to the
		// helper URL and this activity; mode "0", an empty mode or any other value shows nothing.
		// Parse and binding errors are swallowed.
		try {
			LettleHelperBean helperBean= JSON.parseObject(
					ResponseParser.parseResponse(jsonObject).getRawJson(),
					LettleHelperBean.class);
			if (helperBean.getIsOK().equals("1")){
				if(!TextUtils.isEmpty(helperBean.getShowMode())) {
					if(helperBean.getShowMode().equals("2")) {
						FloatingViewManager.getInstance(context).setUrlAndTitle(helperBean.getUrl(),"小助手").bindListener().setActivity(getActivity());
					} else if (helperBean.getShowMode().equals("0")) {

					} else if (helperBean.getShowMode().equals("1")) {
						FloatingViewManager.getInstance(context).setUrlAndTitle(helperBean.getUrl(),"小助手").bindListener().setActivity(getActivity());
					}
				}
			}
		}  catch (Exception e){

		}

	}
}
