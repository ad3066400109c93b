/*
 * Shows a searchable, letter-indexed list of cities together with the current city, a location fix
 * from AMap and recently chosen cities, and hands the chosen city's name and number back to the
 * caller as the activity result. onCreate starts location, then loads and groups the data, then
 * binds the views. It does this at once, or only after the permission callback reports the
 * fine-location permission as granted. Areas from the local database are sorted and interleaved
 * with letter header rows in lvData, which the list adapter and the search filter share, while
 * letters feeds the side index bar. Picking a city reorders the history, saves it to the file
 * cache under cacheName and closes the screen.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.Area;
import com.zentaria.irecruit.bean.HistoryContainer;
import com.zentaria.irecruit.bean.HistoryContainer.History;
import com.zentaria.irecruit.dao.LocalDatabaseDao;
import com.zentaria.irecruit.utils.PinyinConverter;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.callback.CallbackRegistry;
import com.zentaria.lib.ichat.callback.CallbackType;
import com.zentaria.irecruit.utils.callback.ResultCallback;
import com.zentaria.irecruit.utils.FileCache;
import com.zentaria.irecruit.view.adapterview.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 定位选择
 */
public class AtyLocationSelector extends AtyBase implements TextWatcher, OnClickListener, AMapLocationListener {

    private Button btn_back;
    private QuickIndexBar bar_index;
    private TextView title;
    private Context context;
    private EditText et_search;
    private ImageView img_clear;
    private View divider_line_1, divider_line_2;
    private GridView gv_last;
    private ListView lv_cities;
    private TextView tv_cur_location, tv_geo_location, tv_no_info, tv_index_layout;
    private LinearLayout ll_cur_last, ll_cur, ll_no_info;

    /**
     * The simple class name doubles as the file cache key, so the load in initData and both saves
     * read and write the same entry.
     */
    private String cacheName = HistoryContainer.class.getSimpleName();

    /**
     * Holds the last first-visible list position seen by the scroll handler, so the index bar is
     * only updated when that position changes.
     */
    private int preIndex = -1; // 之前Item序号

    /**
     * Sorted in initData and never changed afterwards; every search rebuilds lvData and letters
     * from this list.
     */
    private List<Area> areas; // 从数据库获取的原生数据

    private List<Area> history; // 从缓存获取的浏览历史

    private List<String> letters; // 字母表

    /**
     * Mixes header rows with city rows, and is the very list object held by CityAdapter. For that
     * reason it is cleared and refilled in place, never reassigned.
     */
    private List<Area> lvData; // List的数据源

    private CityAdapter lvAdapter;

    private Handler mHandler = new Handler();

    // 定位数据
    // 声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient = null;
    // 声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_location_selector);
        context = this;

        // A result of -1 is PackageManager.PERMISSION_DENIED. In that case setup waits for the
        // registered callback, which runs getGPS, initData and initView only if the permission is
        // granted by then, and otherwise only shows a toast.
        if (ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.ACCESS_FINE_LOCATION) == -1) {
            CallbackRegistry.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, new ResultCallback() {

                @Override
                public void executeCallback(@NonNull Object object) {
                    onPermissionResult((CallbackType) object);
                }

                /**
                 * 权限申请结果
                 */
                public void onPermissionResult(@NonNull CallbackType result) {
                    if (ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.ACCESS_FINE_LOCATION) != -1) {
                        getGPS();
                        initData();
                        initView();
                    } else {
                        ToastUtils.showToast(AtyLocationSelector.this, "请开启定位权限");
                    }
                }
            });
            getLocationCheck();
        } else {
            getGPS();
            initData();
            initView();
        }
    }

    /**
     * Requests high-accuracy fixes with address data every 2000 ms. onLocationChanged stops and
     * releases the client on its first callback, so in practice only one result is used.
     */
    private void getGPS() {
        mlocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        // 设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000L);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    /**
     * The first callback, successful or not, ends with closeGPS. An error code of 0 shows the
     * located city. Any other code shows a failure text, and codes 12 or 13 also flash a hint in
     * the index overlay for two seconds.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();
                aMapLocation.getLatitude();
                aMapLocation.getLongitude();//获取定位信息
                aMapLocation.getAccuracy();//获取精度信息
                tv_geo_location.setText(aMapLocation.getCity());
            } else {
                tv_geo_location.setText("定位失败");
                //定位失败时，可通过错误码信息来确定失败的原因
                if (aMapLocation.getErrorCode() == 12 || aMapLocation.getErrorCode() == 13) {
                    showIndexLayout("请检查是否开启定位功能");
                }
            }
        }
        closeGPS();
    }

    /**
     * Nulling the client makes repeated calls harmless, so both onLocationChanged and onDestroy
     * can call this.
     */
    public void closeGPS() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    @Override
    protected void onDestroy() {
        closeGPS();
        super.onDestroy();
    }

    /**
     * history stays null when nothing is cached, which later hides the recent-cities grid and
     * makes the first city pick create the list.
     */
    private void initData() {
        HistoryContainer historyContainer = (HistoryContainer) FileCache.loadExternalObject(cacheName);
        if (historyContainer != null) {
            history = historyToArea(historyContainer);
        }

        areas = new ArrayList<Area>();
        letters = new ArrayList<String>();
        lvData = new ArrayList<Area>();

        LocalDatabaseDao dao = new LocalDatabaseDao(context);

        if (dao.getAreas() != null) {
            areas.addAll(dao.getAreas());
        }

        // Sorting is required because the grouping loop compares each area's initial only with the
        // last letter added. Areas with the same initial must therefore sit next to each other, or
        // a letter would repeat.
        Collections.sort(areas);

        // For example, pinyins beijing, binzhou and chengdu give letters [b, c] and lvData [header
        // b, beijing, binzhou, header c, chengdu]. Each header's number string is its own
        // position, here "0" and "3". Every area needs a non-empty pinyin, since charAt(0) is
        // read.
        for (int i = 0; i < areas.size(); i++) {
            // 根据中文首位字母判断，与上一个是否相同，相同则只加入城市，不同则加入字母及城市
            String preLetter = String.valueOf(areas.get(i).getPinyin().charAt(0));
            if (letters.size() == 0 || !preLetter.equalsIgnoreCase(letters.get(letters.size() - 1))) {
                letters.add(preLetter);
                lvData.add(new Area(preLetter, String.valueOf(lvData.size()), true));
            }
            lvData.add(areas.get(i));
        }
    }

    private void initView() {

        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(R.id.title);
        et_search = (EditText) findViewById(R.id.et_search);
        img_clear = (ImageView) findViewById(R.id.img_clear);
        divider_line_1 = findViewById(R.id.divider_line_1);
        ll_cur = (LinearLayout) findViewById(R.id.ll_cur);
        divider_line_2 = findViewById(R.id.divider_line_2);
        tv_cur_location = (TextView) findViewById(R.id.tv_cur_location);
        ll_cur_last = (LinearLayout) findViewById(R.id.ll_cur_last);
        tv_geo_location = (TextView) findViewById(R.id.tv_geo_location);
        gv_last = (GridView) findViewById(R.id.gv_last);
        lv_cities = (ListView) findViewById(R.id.lv_cities);
        ll_no_info = (LinearLayout) findViewById(R.id.ll_no_info);
        tv_no_info = (TextView) findViewById(R.id.tv_no_info);
        bar_index = (QuickIndexBar) findViewById(R.id.bar_index);
        tv_index_layout = (TextView) findViewById(R.id.tv_index_layout);

        title.setText("定位");

        btn_back.setOnClickListener(this);
        img_clear.setOnClickListener(this);
        et_search.addTextChangedListener(this);

        // This assumes the starting intent carries extras with "city_name". Without extras,
        // getExtras() returns null and this line throws.
        tv_cur_location.setText(getIntent().getExtras().getString("city_name"));
        tv_geo_location.setText("定位中");

        if (history != null) {
            gv_last.setAdapter(new HistoryAdapter());
            gv_last.setOnItemClickListener(new HistoryClickListener());
        }

        ViewGroup.LayoutParams params = bar_index.getLayoutParams();
        // Integer arithmetic multiplies before dividing. A second list value of 1920 gives 9600 /
        // 11 = 872 pixels.
        params.height = 5 * App.getInstance().getIntegerList().get(1) / 11;
        bar_index.setLayoutParams(params);
        bar_index.setLetters(letters);
        bar_index.setOnLetterUpdateListener(new LetterUpdateHandler());

        // The adapter keeps a reference to lvData, so searchByKW only has to refill that list and
        // call notifyDataSetChanged.
        lvAdapter = new CityAdapter(context, lvData);
        lv_cities.setAdapter(lvAdapter);
        lv_cities.setOnScrollListener(new ListScrollHandler());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_clear:
                et_search.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Removing all pending callbacks first cancels an earlier hide. Rapid letter taps therefore
     * keep the overlay visible until two seconds after the last one.
     */
    private void showIndexLayout(String letter) {
        tv_index_layout.setVisibility(View.VISIBLE);
        tv_index_layout.setText(letter);

        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                tv_index_layout.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every edit, including the clear button's setText(""), so each keystroke rebuilds
     * the whole list from areas.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String key = et_search.getText().toString().trim();
        searchByKW(key);
    }

    /**
     * Both branches build lvData and letters with the same header-grouping rule. The list keeps
     * the sorted order of areas, so matches stay grouped by initial.
     */
    private void searchByKW(String key) {

        lvData.clear();
        letters.clear();

        if (TextUtils.isEmpty(key)) {
            // 无搜索关键字
            controllView(View.VISIBLE);

            for (int i = 0; i < areas.size(); i++) {
                // 根据中文首位字母判断，与上一个是否相同，相同则只加入城市，不同则加入字母及城市
                String preLetter = String.valueOf(areas.get(i).getPinyin().charAt(0));
                if (letters.size() == 0 || !preLetter.equalsIgnoreCase(letters.get(letters.size() - 1))) {
                    letters.add(preLetter);
                    lvData.add(new Area(preLetter, String.valueOf(lvData.size()), true));
                }
                lvData.add(areas.get(i));
            }
        } else {
            // 有搜索关键字
            controllView(View.GONE);

            // Matching is a case-insensitive prefix test on pinyin. Pinyin key "bei" keeps
            // beijing, since its first three letters match. A city whose pinyin is shorter than
            // the key is skipped, which also prevents substring from throwing.
            String pinyinKey = PinyinConverter.toPinyin(key); // 将关键字转化为拼音格式

            for (int i = 0; i < areas.size(); i++) {
                // 关键字长度小于等于对应城市的名字拼音，才需要进行拼音比对
                String city = areas.get(i).getPinyin();
                if (pinyinKey.length() <= city.length()) {
                    // 截取与关键字等长的拼音字符串，再进行比对
                    city = city.substring(0, pinyinKey.length());
                    if (pinyinKey.equalsIgnoreCase(city)) {
                        // 根据中文首位字母判断，与上一个是否相同，相同则只加入城市，不同则加入字母及城市
                        String preLetter = String.valueOf(areas.get(i).getPinyin().charAt(0));
                        if (letters.size() == 0 || !preLetter.equalsIgnoreCase(letters.get(letters.size() - 1))) {
                            letters.add(preLetter);
                            lvData.add(new Area(preLetter, String.valueOf(lvData.size()), true));
                        }
                        lvData.add(areas.get(i));
                    }
                }
            }
        }

        bar_index.setLetters(letters);
        lvAdapter.notifyDataSetChanged();

        // The no-result panel echoes the key and appears only when lvData ends up empty. That
        // happens when a search matches nothing, or when areas itself is empty.
        tv_no_info.setText(key);
        ll_no_info.setVisibility(lvData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The clear icon takes the opposite visibility: it shows while searching and hides when the
     * list is full. The current-location, recent-cities and index-bar areas follow the given
     * value.
     */
    private void controllView(int visibility) {
        img_clear.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        ll_cur.setVisibility(visibility);
        divider_line_1.setVisibility(visibility);
        ll_cur_last.setVisibility(visibility);
        divider_line_2.setVisibility(visibility);
        bar_index.setVisibility(visibility);
    }

    /**
     * Returns null for a null container. Otherwise each cached entry becomes a non-header Area
     * with the same name and number, in the same order.
     */
    private List<Area> historyToArea(HistoryContainer historyContainer) {
        List<Area> areas = null;
        if (historyContainer != null) {
            areas = new ArrayList<Area>();
            for (int i = 0; i < historyContainer.getHistory().size(); i++) { // 遍历容器
                areas.add(new Area(historyContainer.getHistory().get(i).getName(), historyContainer.getHistory().get(i).getNum(), false));
            }
        }
        return areas;
    }

    /**
     * The reverse of historyToArea. Order is kept, so the first Area is stored as the most recent
     * entry.
     */
    private HistoryContainer areaToHistory(List<Area> areas) {
        HistoryContainer historyContainer = null;
        if (areas != null) {
            historyContainer = new HistoryContainer();
            for (int i = 0; i < areas.size(); i++) { // 遍历容器
                History history = historyContainer.new History(areas.get(i).getCityName(), areas.get(i).getCityNo());
                historyContainer.getHistory().add(history);
            }
        }
        return historyContainer;
    }

    /**
     * Bound to the history list itself, so the reordering done in the click handlers before
     * leaving the screen needs no notify call.
     */
    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return history.size();
        }

        @Override
        public Object getItem(int position) {
            return history.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.aty_location_selector_gv_item, null);
                holder = new HistoryViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.tv_history);
                convertView.setTag(holder);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
            }

            holder.textView.setText(history.get(position).getCityName());
            return convertView;
        }

        class HistoryViewHolder {
            TextView textView;
        }
    }

    /**
     * Sets the result first, then moves the tapped entry to the front. Tapping the third of [A, B,
     * C] stores [C, A, B] before the screen closes.
     */
    class HistoryClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Area area = history.get(position);
            intent.putExtra("city_name", area.getCityName());
            intent.putExtra("city_number", area.getCityNo());
            setResult(Activity.RESULT_OK, intent);

            history.remove(area);
            history.add(0, area);
            FileCache.saveExternalObject(cacheName, areaToHistory(history));
            onBackPressed();
        }

    }

    /**
     * QuickIndexBar的更新监听实现类
     */
    class LetterUpdateHandler implements QuickIndexBar.OnLetterUpdateListener {

        /**
         * Scans lvData from the top for the first row whose pinyin starts with the letter, which
         * is normally that letter's header. This test is case-sensitive, unlike the grouping in
         * initData and searchByKW. selectedIndex stays -1 when nothing matches.
         */
        @Override
        public void onLetterSelected(String letter) {

            int selectedIndex = -1;
            for (int i = 0; i < lvData.size(); i++) {
                if (letter.equals("" + lvData.get(i).getPinyin().charAt(0))) {
                    selectedIndex = i;
                    break;
                }
            }

            // 将所有的Item项，根据选中字母的位置调整到合适的位置
            lv_cities.setSelection(selectedIndex);

            // 展示当前点击字母的TextView
            showIndexLayout(letter);
        }

    }

    class ListScrollHandler implements OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /**
         * Syncs the index bar only while the search box is empty, that is, while lvData and
         * letters hold the full grouped list.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (TextUtils.isEmpty(et_search.getText().toString().trim())) {

                if (preIndex != firstVisibleItem) {
                    // 获取当前Item的Area对应的首位拼音字母
                    String preLetter = String.valueOf(lvData.get(firstVisibleItem).getPinyin().charAt(0));

                    // 获取当前字母在字母集合中的对应下标
                    int nextIndex = letters.indexOf(preLetter);

                    // 根据字母下标，设置字母列表的当前选中字母序号
                    bar_index.setCurrentSelectedIndex(nextIndex);

                    // 记录之前Item序号
                    preIndex = firstVisibleItem;
                }
            }
        }

    }

    /**
     * Renders header rows as the title text and city rows as the detail text, according to each
     * Area's isTitle flag.
     */
    class CityAdapter extends BaseAdapter {

        private List<Area> cities;
        private LayoutInflater inflater;

        public CityAdapter(Context context, List<Area> cities) {
            this.inflater = LayoutInflater.from(context);
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CityViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_location_selector_lv_item, null);
                holder = new CityViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.detail = (TextView) convertView.findViewById(R.id.tv_detail);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }

            Area area = cities.get(position);

            if (area.isTitle) {
                holder.title.setVisibility(View.VISIBLE);
                holder.detail.setVisibility(View.GONE);
                holder.title.setText(area.getCityName());
            } else {
                holder.title.setVisibility(View.GONE);
                holder.detail.setVisibility(View.VISIBLE);
                holder.detail.setText(area.getCityName());
            }

            // A new listener is set on every bind because views are recycled, so a reused row must
            // act on the Area it now shows. Header rows hide the detail text, so only city rows
            // can be tapped.
            holder.detail.setOnClickListener(new CityClickListener(area));
            return convertView;
        }

        class CityViewHolder {
            TextView title; // 城市首位
            TextView detail; // 城市详情
        }

        /**
         * Returns the tapped city's name and number as the result, records the city at the front
         * of the history, saves it, then closes the screen.
         */
        class CityClickListener implements OnClickListener {

            private Area area;

            public CityClickListener(Area area) {
                this.area = area;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("city_name", area.getCityName());
                intent.putExtra("city_number", area.getCityNo());
                setResult(Activity.RESULT_OK, intent);

                // 存入历史数据
                if (history != null) {
                    // Entries count as the same city when their number strings are equal. A repeat
                    // is removed from its old spot before being re-added at the front.
                    boolean ifExisted = false;
                    for (int i = 0; i < history.size(); i++) {
                        ifExisted = area.getCityNo().equals(history.get(i).getCityNo());
                        if (ifExisted) {
                            history.remove(i);
                            break;
                        }
                    }

                    // A new city is added to a history of three by first dropping the oldest entry
                    // at index 2. For example, [A, B, C] plus D becomes [D, A, B], while picking B
                    // gives [B, A, C].
                    if (!ifExisted && history.size() == 3) {
                        history.remove(2);
                    }
                } else {
                    history = new ArrayList<Area>();
                }

                // This runs in all three cases: a moved repeat, a new city, or a freshly created
                // list. The chosen city always ends up at index 0 of what is saved.
                history.add(0, area);
                FileCache.saveExternalObject(cacheName, areaToHistory(history));
                onBackPressed();
            }

        }
    }

}
