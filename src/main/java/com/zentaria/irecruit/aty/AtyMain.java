/*
 * Runs the main screen: a bottom tab bar built from menu entries cached in DictionaryDao, a header
 * whose transparency follows the home page's scroll, and a site (factory) spinner. onCreate builds
 * the bar from the cache. It then fires encrypted POSTs to one API URL for account status, the
 * site list, the tab bar and the home screen dialog, and starts a one-shot location fix. The tab
 * bar reply chains into the message count request. The chosen site lives in app's user code. The
 * flags get and geo record whether the site list reply and the location result have arrived, so
 * the first-site fallback waits for both. Static methods download the employee's mobile card
 * photos one at a time and report through EventBus.
 */
package com.zentaria.irecruit.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.error.Relocatable;
import com.zentaria.irecruit.error.UpdateChecker;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppDataCleaner;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.app.IntentCallback;
import com.zentaria.irecruit.bean.CheckLoginResult;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.FactoriesAndAwardWays;
import com.zentaria.irecruit.bean.GetEmpPhotosBean;
import com.zentaria.irecruit.bean.GetHomePageScreen;
import com.zentaria.irecruit.bean.GetMsgCount;
import com.zentaria.irecruit.bean.HomeTabBar;
import com.zentaria.irecruit.bean.HomeTabBarList;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;
import com.zentaria.irecruit.dao.DictionaryDao;
import com.zentaria.irecruit.frg.FrgHome;
import com.zentaria.irecruit.frg.FrgMy;
import com.zentaria.irecruit.frg.FrgNotification;
import com.zentaria.irecruit.frg.FrgService;
import com.zentaria.irecruit.frg.FrgWebView;
import com.zentaria.irecruit.login.aty.AtyLoginNew;
import com.zentaria.irecruit.model.PhotoDownloadEvent;
import com.zentaria.irecruit.login.aty.AtyPerfectInfo;
import com.zentaria.irecruit.login.aty.AtyVerifyPhone;
import com.zentaria.irecruit.service.LoadMenuStarter;
import com.zentaria.mfrspush.ddpush.OnlineService;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.LocationHelper;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.utils.ToastUtil;
import com.zentaria.irecruit.view.NiceSpinnerInHome;
import com.zentaria.irecruit.view.HomeScreenDialog;
import com.zentaria.irecruit.welcompager.WelcomeFirstPager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyMain extends AtyBase implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, AMapLocationListener, Relocatable, FrgHome.HomeScrollListener {

    /**
     * Used as the Volley request tag for most requests sent from this class.
     */
    public static final String TAG = AtyMain.class.getSimpleName();
    private TextView tv_search_key;
    /**
     * initTabBar fills homeTabBars, homeBarViews and pages together, and clickTabBar reads them
     * with the same index. Each entry in pages is either a Fragment hosted in fl_fragment or a
     * Class started as an activity.
     */
    List<View> homeBarViews = new ArrayList<View>();
    List<HomeTabBar> homeTabBars = new ArrayList<HomeTabBar>();
    List<Object> pages = new ArrayList<Object>();

    private boolean canShowNews = false;

    private TextView title;
    private LinearLayout ly_bg;
    private LinearLayout ly_bottom;
    private LinearLayout ly_et_bg;
    /**
     * Index of the tab whose fragment is showing. onScroll, onResume and loadTabBar only act when
     * it is 0, the first bar.
     */
    public int selectPosition = 0;
    private int width;
    private int height;
    private NiceSpinnerInHome nsih_site;
    private Bitmap bit = null;
    private Context context;
    private Activity aty;
    /**
     * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
     * exits.
     */
    private long mExitTime;
    /**
     * Alpha limits for onScroll. The search box starts at alpha 110, and both backgrounds reach
     * full opacity once the page has scrolled 220 units.
     */
    private static final int defaultHigh = 110;
    private static final int scrollHigh = 220;
    /**
     * Set when a new tab bar arrives while this screen is not on top or another tab is selected.
     * onResume rebuilds the bar and clears the flag.
     */
    private boolean refreshTabBar = false;
    /**
     * 1000.0 lies outside any valid latitude, so it marks that no location fix has arrived.
     * getNearFactory checks it before choosing the nearest site.
     */
    private double latitude = 1000.0;
    private double longitude = 1000.0;
    private List<SimpleKeyValueBean> factories = new ArrayList<>();

    /**
     * Static, so the list is shared by every instance. Each callback receives the intent in
     * onRefreshMenuEventHandler.
     */
    public static List<IntentCallback> iMessageReceiveCallbacks = new ArrayList<IntentCallback>();
    /**
     * geo stays true until the first location callback, and get stays true until the site list
     * request ends either way. The first-site fallbacks in onLocationChanged and getNearFactory
     * run only when both are false.
     */
    private boolean geo = true;
    private boolean get = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        aty = this;

        setContentView(R.layout.aty_main);

        AppUtils.getScreenSize(this);
        initView();

        // The bar is first built from cached entries so it appears before loadTabBar's reply.
        initTabBar();
        isUnlock();

        // The activity the app last recorded as current is finished, then this one takes its
        // place.
        if (app.getCurrentActivity() != null)
            app.getCurrentActivity().finish();

        app.setCurrentActivity(this);

        UpdateChecker updateChecker = new UpdateChecker(this);
        // Menus load at once only when a user code is already set. Otherwise the site list reply
        // or the location fallback starts the load.
        if (!TextUtils.isEmpty(app.getUserCode())) {
            refreshInfoByFactory();
        }
        // Starts a fix whose single result arrives in onLocationChanged. The helper is stopped and
        // destroyed there, so relocation must start it again.
        LocationHelper.getInstance().setLocationListener(this).startLocation();
        requestFactory();

        // Fetches the server's tab bar. Its reply rebuilds the bar and then requests the unread
        // message count.
        loadTabBar();

        loadRecentNews();

    }

    /**
     * The dialog is created once per activity. interceptDialog fills and shows it, here and again
     * after each site change.
     */
    private void loadRecentNews() {
        screenDialogView = new HomeScreenDialog(AtyMain.this);
        interceptDialog();
    }

    /**
     * When the system restores this activity, it opens the welcome pager and backs out of this
     * screen instead of rebuilding it from saved state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        startActivity(new Intent(this, WelcomeFirstPager.class));
        onBackPressed();
    }

    /**
     * Runs on every onResume. It registers the device with the push server and sends RESET to
     * OnlineService. From Android O a background service must be started with
     * startForegroundService, hence the version check.
     */
    private void connectPush() {
        connectPushAsync();

        Intent intent = new Intent(this, OnlineService.class);
        intent.putExtra("CMD", "RESET");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForegroundService(intent);
        else
            startService(intent);
    }

    /**
     * Sends the account check only when an account id is stored; with none, nothing is requested.
     */
    private void isUnlock() {

        if (!TextUtils.isEmpty(PreferenceStore.getAccountId(this))) {
            checkAccountStatus();
        }
    }

    /**
     * Posts Connect-PushServer with the user, device UUID and stored IMEI. The reply carries its
     * encrypted payload in field r, which is decrypted and parsed. Only an IsOk of "1" records the
     * push connection as made, and a network error shows the server error toast.
     */
    private void connectPushAsync() {
        String url = ApiUrls.apiV103Url;

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Func", "Connect-PushServer");
        parameters.put("UserNo", App.getInstance().getUserId());
        parameters.put("Uuid", AppUtils.getDeviceUuid((Context) this).toString());
        parameters.put("DeviceId", AppUtils.getStoredImei(this));
        JSONObject parameterJsons = new JSONObject(parameters);
        // The plain parameters are encrypted into the posted body, as in every POST in this class.
        JSONObject jsonResult = AppUtils.encryptJson(parameterJsons);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonResult, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String r = null;
                try {
                    r = response.getString("r");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String decrypt = AppUtils.decrypt(r);
                CommonResult result = JSON.parseObject(decrypt, CommonResult.class);
                if (result != null && "1".equals(result.getIsOk())) {
                    PreferenceStore.setPushConnected(AtyMain.this, true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(AtyMain.this, getString(R.string.server_error));
            }
        }) {
            // Replaces Volley's default headers so that the server is asked for JSON.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }

        };
        App.getInstance().addRequest(request, "AtyMain");
    }

    private void initView() {
        line = findViewById(R.id.line);
        ly_bg = (LinearLayout) findViewById(R.id.ly_bg);
        ly_et_bg = (LinearLayout) findViewById(R.id.ly_et_bg);
        ly_bottom = (LinearLayout) findViewById(R.id.ly_bottom);

        // 设置透明度
        ly_bg.getBackground().mutate().setAlpha(1);
        // With the header at alpha 1, the search box at 110 equals defaultHigh, the value onScroll
        // gives it at scroll 0.
        ly_et_bg.getBackground().mutate().setAlpha(110);
        // Forces the divider to one pixel high.
        line.getLayoutParams().height = 1;

        nsih_site = (NiceSpinnerInHome) findViewById(R.id.nsih_site);
        String factory = PreferenceStore.getHomeFactory(this);
        // A stored site name of "NULL" is shown as a blank.
        nsih_site.setText(factory.equals("NULL")?" ":factory);
        // ItemClickListener maps spinner positions to factories.
        nsih_site.addOnItemClickListener(new ItemClickListener());

        tv_search_key = (TextView) findViewById(R.id.tv_search_key);
        tv_search_key.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
    }

    /**
     * Rebuilds the bar from the cached DictionaryDao entries; when the cache returns null nothing
     * changes. Old fragments are removed from the fragment manager before pages is cleared. This
     * way, rebuilds triggered from onResume or loadTabBar do not leave stale fragments in
     * fl_fragment.
     */
    private void initTabBar() {
        if (new DictionaryDao(this).getHomeTabBars() != null) {
            homeTabBars.clear();
            homeTabBars.addAll(new DictionaryDao(this).getHomeTabBars());

            homeBarViews.clear();

            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i) instanceof Fragment) {
                    getSupportFragmentManager().beginTransaction().remove(((Fragment) pages.get(i))).commit();
                }
            }
            pages.clear();
            ly_bottom.removeAllViews();

            // Each bar gets an equal-weight item in ly_bottom. Its icon is decoded from the menu
            // icon folder, with the zwtb drawable as the fallback when the file cannot be decoded.
            for (int i = 0; i < homeTabBars.size(); i++) {
                HomeTabBar bar = homeTabBars.get(i);
                View item = LayoutInflater.from(this).inflate(R.layout.home_tab_bar_item, null);
                item.setOnClickListener(new TabClickListener(i));

                ImageView img_home_bar = (ImageView) item.findViewById(R.id.img_home_bar);
                TextView tv_home_bar = (TextView) item.findViewById(R.id.tv_home_bar);

                Bitmap bitmap = AppUtils.decodeBitmapFile(AppConfig.StoragePaths.menuIcon + bar.getPicURL());
                if (bitmap != null)
                    img_home_bar.setImageBitmap(bitmap);
                else
                    img_home_bar.setImageDrawable(getResources().getDrawable(R.drawable.zwtb));

                tv_home_bar.setText(bar.getItemName());
                // Colours are stored as hex without the '#', so FF0000 becomes #FF0000 before
                // parsing.
                if (bar.getUnPressedColor() != null && !TextUtils.isEmpty(bar.getUnPressedColor())) {
                    tv_home_bar.setTextColor(Color.parseColor("#" + bar.getUnPressedColor()));
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                item.setLayoutParams(params);
                ly_bottom.addView(item);
                homeBarViews.add(item);

                // For link type N, a class name containing Frg becomes a fragment with its menu id
                // in ITEM_ID; any other class name is kept as a Class to launch. Link type W wraps
                // the link in an FrgWebView.
                if ("N".equals(bar.getLinkType())) {
                    if (bar.getAndroidClass().contains("Frg")) {
                        pages.add(Fragment.instantiate(this, bar.getAndroidClass()));
                        Bundle data = new Bundle();
                        data.putString("ITEM_ID", bar.getMenuID());
                        ((Fragment) pages.get(pages.size() - 1)).setArguments(data);
                        // Each fragment is added hidden; clickTabBar shows one at a time.
                        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, (Fragment) pages.get(i)).hide((Fragment) pages.get(i)).commit();
                    } else {
                        pages.add(AppUtils.classForName(bar.getAndroidClass()));
                    }
                    // The home fragment reports its scroll height here, which drives onScroll.
                    if (bar.getAndroidClass().contains("FrgHome"))
                        ((FrgHome) pages.get(i)).setScrollListener(this);
                } else if ("W".equals(bar.getLinkType())) {
                    FrgWebView frgWebView = FrgWebView.newInstance();
                    frgWebView.setUrlAndTitle(bar.getLinkTo(), bar.getItemName());
                    pages.add(frgWebView);
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, (Fragment) pages.get(i)).hide((Fragment) pages.get(i)).commit();
                }
            }

            // Selects the first bar. If that bar's page is a Class, this starts the activity
            // instead.
            clickTabBar(0);
        }
    }

    @Override
    public void relocation() {
        // Restarts the one-shot fix, because onLocationChanged destroys the helper after each
        // result.
        LocationHelper.getInstance().setLocationListener(this).startLocation();
    }

    /**
     * Holds the bar index fixed when the bar was built, and routes the click to clickTabBar with
     * it.
     */
    private class TabClickListener implements View.OnClickListener {
        private int position;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            clickTabBar(position);
        }
    }

    /**
     * For a fragment page, it logs the menu through insertMenu and marks the chosen bar with its
     * pressed icon and colour. It then shows that bar's fragment, hides the rest and updates the
     * header. For a Class page it only starts the activity, and selectPosition and the bar look
     * stay unchanged.
     */
    public void clickTabBar(int position) {
        if (pages.get(position) instanceof Fragment) {
            selectPosition = position;
            for (int i = 0; i < homeTabBars.size(); i++) {

                HomeTabBar homeTabBar = homeTabBars.get(i);
                View item = homeBarViews.get(i);
                ImageView img_home_bar = (ImageView) item.findViewById(R.id.img_home_bar);
                TextView tv_home_bar = (TextView) item.findViewById(R.id.tv_home_bar);

                if (position == i) {

                    insertMenu(homeTabBar.getMenuID(), homeTabBar.getItemName());

                    img_home_bar.setImageBitmap(AppUtils.decodeBitmapFile(AppConfig.StoragePaths.menuIcon + homeTabBar.getPressed()));
                    tv_home_bar.setText(homeTabBar.getItemName());
                    tv_home_bar.setTextColor(Color.parseColor("#" + homeTabBar.getPressedColor()));

                    // The plain title is hidden first. It returns only for native tabs that are
                    // not the home, notification, my or service pages.
                    title.setVisibility(View.GONE);
                    // The home tab shows the ly_bg header that onScroll fades in.
                    if (homeTabBar.getAndroidClass().contains(FrgHome.class.getName())) {
                        ly_bg.setVisibility(View.VISIBLE);
                    } else {
                        ly_bg.setVisibility(View.GONE);

                        if (homeTabBar.getAndroidClass().contains(FrgNotification.class.getName())) {
                            ((FrgNotification) pages.get(i)).refresh();
                        } else if (homeTabBar.getAndroidClass().contains(FrgMy.class.getName())) {
                            ((FrgMy) pages.get(i)).refresh();
                        } else if (homeTabBar.getAndroidClass().endsWith(FrgService.class.getName())) {
                            ((FrgService) pages.get(i)).loadServicePage();
                        } else {
                            // Web tabs clear their cache and reload each time they are chosen.
                            if (homeTabBar.getLinkType().equals("W")) {
                                ((FrgWebView) pages.get(i)).clearCacheAndReload();
                            } else {
                                title.setVisibility(View.VISIBLE);
                                title.setText(homeTabBar.getItemName());
                            }
                        }
                    }

                    getSupportFragmentManager().beginTransaction().show((Fragment) pages.get(i)).commit();

                } else {
                    img_home_bar.setImageBitmap(AppUtils.decodeBitmapFile(AppConfig.StoragePaths.menuIcon + homeTabBar.getPicURL()));
                    tv_home_bar.setText(homeTabBar.getItemName());
                    if (!TextUtils.isEmpty(homeTabBar.getUnPressedColor()))
                        tv_home_bar.setTextColor(Color.parseColor("#" + homeTabBar.getUnPressedColor()));

                    if (pages.get(i) instanceof Fragment) {
                        getSupportFragmentManager().beginTransaction().hide(((Fragment) pages.get(i))).commit();
                    }

                }
            }
        } else {
            startActivity(new Intent(this, (Class) pages.get(position)));
        }
    }

    /**
     * Redraws every bar's pressed or unpressed look for position without showing or hiding
     * fragments. It also updates the badge on notification bars. getMsgCount and
     * onRefreshMenuEventHandler call it after counts change.
     */
    public void refreshTabBar(int position) {
        for (int i = 0; i < homeTabBars.size(); i++) {
            HomeTabBar homeTabBar = homeTabBars.get(i);
            View item = homeBarViews.get(i);
            ImageView img_home_bar = (ImageView) item.findViewById(R.id.img_home_bar);
            TextView tv_home_bar = (TextView) item.findViewById(R.id.tv_home_bar);
            FrameLayout fl_count = (FrameLayout) item.findViewById(R.id.fl_count);
            TextView tv_count = (TextView) item.findViewById(R.id.tv_count);

            if (position == i) {
                img_home_bar.setImageBitmap(AppUtils.decodeBitmapFile(AppConfig.StoragePaths.menuIcon + homeTabBar.getPressed()));
                tv_home_bar.setText(homeTabBar.getItemName());
                tv_home_bar.setTextColor(Color.parseColor("#" + homeTabBar.getPressedColor()));
            } else {
                img_home_bar.setImageBitmap(AppUtils.decodeBitmapFile(AppConfig.StoragePaths.menuIcon + homeTabBar.getPicURL()));
                tv_home_bar.setText(homeTabBar.getItemName());
                if (!TextUtils.isEmpty(homeTabBar.getUnPressedColor()))
                    tv_home_bar.setTextColor(Color.parseColor("#" + homeTabBar.getUnPressedColor()));
            }

            if (homeTabBar.getAndroidClass().contains("FrgNotification")) {
                // The badge shows the count text unless it is empty or "0"; for example, "3" is
                // shown and "0" hides it.
                if (!TextUtils.isEmpty(homeTabBar.getMsgCount()) && !homeTabBar.getMsgCount().equals("0")) {
                    fl_count.setVisibility(View.VISIBLE);
                    tv_count.setText(homeTabBar.getMsgCount());
                } else {
                    fl_count.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_key:
                // The search field opens AtyDynamic in Search mode.
                Intent intent = new Intent(this, AtyDynamic.class);
                intent.putExtra("FUNCTION", "Search");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push connection is renewed on every resume.
        connectPush();

        // A bar deferred by loadTabBar is rebuilt only while the first tab is selected. Otherwise
        // the flag stays set for a later resume.
        if (refreshTabBar && selectPosition == 0) {
            initTabBar();
            refreshTabBar = false;
        }
    }

    private View line;
    HomeScreenDialog screenDialogView;

    @Override
    public void onScroll(int hight) {
        int r;
        try {
            if (hight < 0) {
                ly_bg.setVisibility(View.GONE);
            } else {
                if (selectPosition == 0) {
                    ly_bg.setVisibility(View.VISIBLE);
                    if (hight < scrollHigh) {
                        r = 255 * hight / scrollHigh;
                        // 设置透明度
                        ly_bg.getBackground().mutate().setAlpha(r);
                        r = 255 * (defaultHigh + 145 * hight / scrollHigh) / 255;
                        ly_et_bg.getBackground().mutate().setAlpha(r);

                    } else {
                        r = 255;
                        // 设置透明度
                        ly_bg.getBackground().mutate().setAlpha(r);
                        ly_et_bg.getBackground().mutate().setAlpha(r);
                    }
                }
            }


        } catch (Exception e) {

        }

    }

    /**
     * Hands the user code currently set on app to LoadMenuStarter. Each site change and fallback
     * in this class ends here.
     */
    private void refreshInfoByFactory() {
        LoadMenuStarter menuServiceStarter = new LoadMenuStarter(this);
        menuServiceStarter.startLoad();
    }

    /**
     * Spinner positions index factories because attachDataSource was given that list. A pick sets
     * the user code, reloads menus and asks for the home screen dialog of the new site.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            app.setUserCode(factories.get(position).getId());
            refreshInfoByFactory();
            interceptDialog();
        }
    }

    /**
     * Restores the last saved site into the user code and the spinner first, so requests sent
     * meanwhile use it, then posts Frame-ChooseTheFactory. A good reply fills factories and the
     * spinner and runs getNearFactory. A null reply, an IsOk other than "1" or a network error
     * sets the fixed code "45" and loads menus for it.
     */
    private void requestFactory() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Func", "Frame-ChooseTheFactory");
            jsonObject.put("UserNo", app.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        app.setUserCode(PreferenceStore.getHomeFactoryId(this));
        nsih_site.setText(PreferenceStore.getHomeFactory(this));
        String url = ApiUrls.apiV103Url;
        final JSONObject jsonResult = AppUtils.encryptJson(jsonObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonResult, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                FactoriesAndAwardWays factoryList = ResponseParser3.fromJson(response).parseFactoryList();
                // get is cleared on every outcome, so the location callback knows the site list
                // request has finished.
                get = false;
                if (factoryList == null) {
                    ToastUtil.show(AtyMain.this, getResources().getString(R.string.server_error));
                    app.setUserCode("45");
                    refreshInfoByFactory();
                    return;
                }

                if ("1".equals(factoryList.getIsOk())) {
                    factories.clear();
                    factories.addAll(factoryList.getFactories());
                    nsih_site.attachDataSource(factories);
                    getNearFactory(factories);
                } else {
                    String message = factoryList.getMsg();
                    ToastUtil.show(AtyMain.this, message);
                    app.setUserCode("45");
                    refreshInfoByFactory();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(error, AtyMain.this);
                get = false;
                app.setUserCode("45");
                refreshInfoByFactory();
            }
        });

        App.getInstance().addRequest(jsonObjectRequest, "FrgHome");
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LocationHelper.getInstance().stopLocation();
        LocationHelper.getInstance().destroy();
        geo = false;
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            PreferenceStore.setLatitude(this, String.valueOf(latitude));
            PreferenceStore.setLongitude(this, String.valueOf(longitude));
            PreferenceStore.setProvince(this, amapLocation.getProvince());
            PreferenceStore.setCity(this, amapLocation.getCity());
            PreferenceStore.setDistrict(this, amapLocation.getDistrict());
            PreferenceStore.setAddress(this, amapLocation.getAddress());
            // If the site list has not arrived yet, requestFactory's reply calls getNearFactory
            // with these coordinates instead.
            if (factories.size() != 0) {
                getNearFactory(factories);
            }
            try {
                JSONObject location = new JSONObject();
                location.put("formattedAddress", amapLocation.getAddress());
                location.put("country", amapLocation.getCountry());
                location.put("province", amapLocation.getProvince());
                location.put("city", amapLocation.getCity());
                location.put("district", amapLocation.getDistrict());
                location.put("citycode", amapLocation.getCityCode());
                location.put("adcode", amapLocation.getAdCode());
                location.put("street", amapLocation.getStreet());
                location.put("number", amapLocation.getStreetNum());
                location.put("POIName", amapLocation.getPoiName());
                location.put("latitude", amapLocation.getLatitude());
                location.put("longitude", amapLocation.getLongitude());
                // getTime is epoch milliseconds. Here it is formatted as year-month-day
                // hours:minutes:seconds in the device's default time zone.
                location.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(amapLocation.getTime()));
                PreferenceStore.setLocationJson(this, location.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The first site becomes the user code only when both requests are done and no site
            // name is saved. Menus then load for whatever code is set.
            if (!get && !geo) {
                if (factories.size() > 0 && TextUtils.isEmpty(PreferenceStore.getHomeFactory(this))) {
                    nsih_site.setText(factories.get(0).getValue());
                    app.setUserCode(factories.get(0).getId());
                }
                refreshInfoByFactory();
            }
            PreferenceStore.setLocationJson(this, "");
        }
    }

    /**
     * Makes the site closest to the current fix the user code. This happens only when a fix exists
     * (latitude is not 1000.0), the list is non-empty and every site has both coordinates.
     * Otherwise, once get and geo are both cleared, the first site is used if no site name is
     * saved.
     */
    private void getNearFactory(List<SimpleKeyValueBean> arrayList) {
        boolean isFactoryLocationNull = false;
        // The scan stops at the first factory that lacks either coordinate. If one is found,
        // nearest-site selection is skipped for the whole list.
        for (int i = 0; i < arrayList.size(); i++) {
            if (!TextUtils.isEmpty(arrayList.get(i).getLatitude()) && !TextUtils.isEmpty(arrayList.get(i).getLongitude())) {
                isFactoryLocationNull = false;
            } else
                isFactoryLocationNull = true;
            if (isFactoryLocationNull)
                break;
        }

        if (latitude != 1000.0 && arrayList.size() > 0 && !isFactoryLocationNull) {
            LatLng locationN = new LatLng(latitude, longitude);
            // Distances are straight-line meters. For [500, 300, 800], the first sets interval to
            // 500, the second is smaller so postion becomes 1, and the third is larger, giving
            // index 1. Equal distances keep the earlier site.
            float interval = -1;
            int postion = 0;
            for (int i = 0; i < arrayList.size(); i++) {
                float this_interval = AMapUtils.calculateLineDistance(locationN, getFactoryLatng(arrayList.get(i)));
                if (i == 0) {
                    interval = this_interval;
                } else if (i > 0) {
                    if (interval > this_interval) {
                        interval = this_interval;
                        postion = i;
                    }
                }
            }
            nsih_site.setText(arrayList.get(postion).getValue());
            app.setUserCode(arrayList.get(postion).getId());
            refreshInfoByFactory();
        } else if (!get & !geo) {
            if (arrayList.size() > 0 && TextUtils.isEmpty(PreferenceStore.getHomeFactory(this))) {
                // Both callers pass factories, so this reads the same list as arrayList.
                nsih_site.setText(factories.get(0).getValue());
                app.setUserCode(factories.get(0).getId());
                refreshInfoByFactory();
            }
        }
    }

    private LatLng getFactoryLatng(SimpleKeyValueBean bean) {
        // Parses the site's string coordinates. getNearFactory calls this only after checking that
        // both are non-empty.
        LatLng factoryLatng = new LatLng(Double.valueOf(bean.getLatitude()), Double.valueOf(bean.getLongitude()));
        return factoryLatng;
    }

    @Override
    protected void onStop() {
        // Saves the spinner text as the site name and app's user token as the site id.
        // requestFactory reads both back on the next start.
        super.onStop();
        PreferenceStore.setHomeFactory(this, nsih_site.getText().toString());
        PreferenceStore.setHomeFactoryId(this, app.getUserToken());
    }

    @Override
    public void onRefreshMenuEventHandler(Intent intent) {
        // Forwards the intent to each registered callback and redraws the bar after each non-null
        // one, so the bar can be redrawn several times per event.
        if (iMessageReceiveCallbacks != null && iMessageReceiveCallbacks.size() > 0) {
            for (IntentCallback callback : iMessageReceiveCallbacks) {
                if (callback != null) {
                    callback.handleIntent(intent);

                    refreshTabBar(selectPosition);
                }
            }
        }
    }

    //加载底部菜单栏
    public void loadTabBar() {
        // Posts Frame-GetTablebar with the user, site and app version. A reply with IsOk "1" and a
        // non-empty list replaces the cached bars. The bar is rebuilt now only if this screen is
        // on top with the first tab selected; otherwise refreshTabBar defers the rebuild to
        // onResume. Either way, the message count is requested next.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("Func", "Frame-GetTablebar");
        parameters.put("UserNo", App.getInstance().getUserId());
        parameters.put("Site", App.getInstance().getUserToken());
        parameters.put("AppVersion", AppUtils.getAppVersionName(this));
        JSONObject parameterJsons = new JSONObject(parameters);
        JSONObject jsonResult = AppUtils.encryptJson(parameterJsons);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, jsonResult, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String r = null;
                try {
                    r = response.getString("r");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String decrypt = AppUtils.decrypt(r);
                HomeTabBarList homeTabBarList = JSON.parseObject(decrypt, HomeTabBarList.class);
                if (homeTabBarList.getIsOk().equals("1") && (homeTabBarList.getList() != null && homeTabBarList.getList().size() > 0))
                    new DictionaryDao(AtyMain.this).saveHomeTabBars(homeTabBarList.getList());

                if (AppUtils.isTopActivity(AtyMain.this, AtyMain.class.getSimpleName())
                        && selectPosition == 0) {
                    initTabBar();
                } else {
                    refreshTabBar = true;
                }
                getMsgCount();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(error, AtyMain.this);
            }
        });
        App.getInstance().addRequest(jsonObjectRequest, "AtyMain");
    }

    /**
     * Asks for the unread message count. An IsOk of "0" shows the server message. An IsOk of "1"
     * stores the count on each notification bar and redraws the bar.
     */
    public void getMsgCount() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonResult = new JSONObject();
        try {
            jsonObject.put("Func", "Connect-GetMsgCount");
            jsonObject.put("UserNo", App.getInstance().getUserId());
            jsonResult = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, jsonResult, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                GetMsgCount messageCount = ResponseParser3.fromJson(response).parseGetMsgCount();

                if (messageCount != null) {
                    if (messageCount.getIsOk().equals("0")) {
                        ToastUtil.show(AtyMain.this, messageCount.getMsg());
                    } else if (messageCount.getIsOk().equals("1")) {
                        for (HomeTabBar homeTabBar : homeTabBars) {
                            if (homeTabBar.getAndroidClass().contains("FrgNotification")) {
                                homeTabBar.setMsgCount(messageCount.getCount());
                                refreshTabBar(selectPosition);
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(error, AtyMain.this);
            }
        });
        App.getInstance().addRequest(jsonObjectRequest, TAG);
    }


    /**
     * Requests home page screen entries for the current site, with the user token sent as
     * FacoryId, and for the account. The dialog is shown only when IsOk is "1" and the list is
     * non-empty; otherwise nothing appears.
     */
    public void interceptDialog() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonResult = new JSONObject();
        try {
            jsonObject.put("Func", "Frame-HomePageScreenList");
            jsonObject.put("FacoryId", app.getUserToken());
            jsonObject.put("AccountId", App.getInstance().getUserId());
            jsonResult = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, jsonResult, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                GetHomePageScreen homePageScreenResult = ResponseParser3.fromJson(response).parseHomePageScreen();
                if (homePageScreenResult != null && "1".equals(homePageScreenResult.getIsOk())) {
                    if (homePageScreenResult.getList() != null && homePageScreenResult.getList().size() > 0) {
                        screenDialogView.setScreenInfo(homePageScreenResult);
                        screenDialogView.show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(error, AtyMain.this);
            }
        });
        App.getInstance().addRequest(jsonObjectRequest, TAG);
    }

    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed. The first press, or one more than 2000 ms after the last, shows
        // a toast and records the time. A second press within 2000 ms marks the app exited and
        // finishes all activities. It also sends RESET to OnlineService when push is enabled.
        // Other keys get the default handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(AtyMain.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                PreferenceStore.setAppExited(this, true);
                app.finishAllActivities();
                onBackPressed();
                if (PreferenceStore.isPushEnabled(this)) {
                    Intent intent = new Intent(this, OnlineService.class);
                    intent.putExtra("CMD", "RESET");
                    startService(intent);
                }
            }

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Sends the account id, the last stored location parts and device details to
     * AccountIII-CheckAccountStatus. It runs from onCreate before the new fix arrives, so the
     * location is the one stored earlier. On IsOk "1", the returned profile fields are stored
     * before the status is checked.
     */
    private void checkAccountStatus() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Func", "AccountIII-CheckAccountStatus");
            jsonObject.put("AccountId", PreferenceStore.getAccountId(this));
            jsonObject.put("Province", PreferenceStore.getProvince(this));
            jsonObject.put("City", PreferenceStore.getCity(this));
            jsonObject.put("Area", PreferenceStore.getDistrict(this));
            jsonObject.put("Longitude", PreferenceStore.getLongitude(this));
            jsonObject.put("Latitude", PreferenceStore.getLatitude(this));
            jsonObject.put("OsType", "Android");
            jsonObject.put("DeviceId", AppUtils.getStoredImei(this));
            jsonObject.put("ModelNo", AppUtils.getDeviceModel(this));
            jsonObject.put("OsVer", AppUtils.getOsVersion());
            jsonObject.put("AppVer", AppUtils.getAppVersionName(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonResult = AppUtils.encryptJson(jsonObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, jsonResult, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CheckLoginResult result = ResponseParser3.fromJson(response).parseCheckLoginResult();
                if (result != null) {
                    if (result.getIsOk().equals("1")) {
                        PreferenceStore.setUserName(AtyMain.this, result.getUserName());
                        PreferenceStore.setRoleId(AtyMain.this, result.getRoleID());
                        PreferenceStore.setTelephone(AtyMain.this, result.getTelephone());
                        PreferenceStore.setEmpNo(AtyMain.this, result.getEmpNo());
                        PreferenceStore.setAccountId(AtyMain.this, result.getAccountId());
                        PreferenceStore.setUserCardNo(AtyMain.this, result.getUserCardNo());
                        // LOCK opens phone verification with request code 20, and WAIT opens the
                        // profile form flagged HOME. INVALID clears app data, reloads menus and
                        // opens login. Any other status does nothing more.
                        if (result.getStatus().equals("LOCK")) {
                            Intent intent = new Intent(AtyMain.this, AtyVerifyPhone.class);
                            startActivityForResult(intent, 20);
                        } else if (result.getStatus().equals("WAIT")) {
                            Intent intent = new Intent(AtyMain.this, AtyPerfectInfo.class);
                            intent.putExtra("BOOLEAN", "HOME");
                            startActivity(intent);
                        } else if (result.getStatus().equals("INVALID")) {//无效用户
                            new AppDataCleaner(AtyMain.this, app).clearAppData();
                            LoadMenuStarter menuServiceStarter = new LoadMenuStarter(AtyMain.this);
                            menuServiceStarter.startLoad();
                            Intent intent = new Intent(AtyMain.this, AtyLoginNew.class);
                            startActivity(intent);
                        }

                    } else {
                        ToastUtil.show(AtyMain.this, result.getMsg());
                    }
                } else {
                    ToastUtil.show(AtyMain.this, R.string.server_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(error, AtyMain.this);
            }
        });

        app.addRequest(jsonObjectRequest, TAG);
    }

    /**
     * Reports a tab selection to LOG-InsertMenu. The reply is ignored and only errors are shown.
     * It runs each time clickTabBar selects a fragment tab, including the first selection in
     * initTabBar.
     */
    private void insertMenu(String menuID, String menuName) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonResult = new JSONObject();
        try {
            jsonObject.put("Func", "LOG-InsertMenu");
            jsonObject.put("AccountId", App.getInstance().getUserId());
            jsonObject.put("MenuId", menuID);
            jsonObject.put("MenuName", menuName);
            jsonResult = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, jsonResult, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(error, AtyMain.this);
            }
        });
        App.getInstance().addRequest(jsonObjectRequest, TAG);
    }

    /**
     * Fetches the employee's stored photos for the local face compare (with the server's compare
     * threshold) and saves them as MobileCard_empPhoto_0, _1, ...; when notify is set, a
     * PhotoDownloadEvent then tells the waiting screen "...mobilePhotoDownloadSuccess" or
     * "...mobilePhotoDownloadError" (with the server's message, if any).
     */
    public static void mobileCardGetEmpPhotos(final boolean notify, String empNo) {
        final App app = App.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("Func", "MobileCard-GetEmpPhotos");
            json.put("EmpNo", empNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, AppUtils.encryptJson(json),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        GetEmpPhotosBean bean = ResponseParser.parseResponse(response).toGetEmpPhotosBean();
                        // Any of a null bean, an IsOk other than "1", or a null or empty list ends
                        // with the error event. The event carries the server message when the bean
                        // parsed.
                        if (bean == null || !"1".equals(bean.getIsOk()) || bean.getList() == null || bean.getList().isEmpty()) {
                            postPhotoEvent(notify, false, bean == null ? null : bean.getMsg());
                            return;
                        }
                        // The threshold is stored only when the server sends one; otherwise the
                        // saved value stays.
                        if (!TextUtils.isEmpty(bean.getThreshold())) {
                            AppPreferences.setThreshold(app, bean.getThreshold());
                        }
                        // Starts the one-at-a-time download at index 0.
                        saveEmpPhoto(notify, bean.getList(), 0);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        postPhotoEvent(notify, false, null);
                    }
                });
        app.addRequest(request, TAG);
    }

    /**
     * Downloads photo index and saves it, then recurses with index + 1 from the response, so only
     * one image request is in flight at a time. The first failed download or write stops the chain
     * with the error event, and files written before it stay on disk. Past the last index it posts
     * success.
     */
    private static void saveEmpPhoto(final boolean notify, final List<GetEmpPhotosBean.ListBean> photos, final int index) {
        if (index >= photos.size()) {
            // The old compare output belongs to the previous photo.
            new File(AppConfig.StoragePaths.getMobileCardOutPath("head_obj")).delete();
            postPhotoEvent(notify, true, null);
            return;
        }
        // Max width and height of 0 ask Volley for the image at its full size, decoded as
        // ARGB_8888.
        ImageRequest request = new ImageRequest(photos.get(index).getEmpPhoto(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                String path = AppConfig.StoragePaths.getOrCreateMobileCardHeadFile("MobileCard_empPhoto_" + index);
                // try-with-resources closes the stream whether or not the write succeeds.
                try (FileOutputStream out = new FileOutputStream(path)) {
                    // Written as JPEG at quality 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                    postPhotoEvent(notify, false, null);
                    return;
                }
                saveEmpPhoto(notify, photos, index + 1);
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                postPhotoEvent(notify, false, null);
            }
        });
        App.getInstance().addRequest(request, TAG);
    }

    /**
     * Does nothing unless notify is set. The same action string goes into both action and type.
     * message is null except when mobileCardGetEmpPhotos passes the server's message.
     */
    private static void postPhotoEvent(boolean notify, boolean success, String message) {
        if (!notify) {
            return;
        }
        String action = success ? "com.zentaria.irecruit.mobilePhotoDownloadSuccess" : "com.zentaria.irecruit.mobilePhotoDownloadError";
        PhotoDownloadEvent event = new PhotoDownloadEvent(null, null, success);
        event.action = action;
        event.type = action;
        event.message = message;
        EventBus.getDefault().post(event);
    }
}
