/*
 * Lets the user pick a province, city and district, then fetches and lists the enrollment points
 * for that area and returns the tapped point to the calling screen. onCreate starts CacheThread to
 * preload the province list. selectAddress fills the AreaPicker and toggles it. OnConfirm stores
 * the picked area and calls initData, which posts an encrypted request and refills the list shared
 * with PointAdapter. Tapping a row's select area sets result code 10 with the chosen item under
 * "ID" and goes back. onBackPressed cancels this screen's requests and writes the province list to
 * the file cache on a new thread.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.EnrollPoint;
import com.zentaria.irecruit.bean.EnrollPointList;
import com.zentaria.irecruit.bean.Province;
import com.zentaria.irecruit.dao.LocalDatabaseDao;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.FileCache;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.AreaPicker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyDispatchEnrollPointList extends AtyBase implements View.OnClickListener, AreaPicker.PickerListener {
    private static final int SALARY_CONFIRM = 20;
    private static final String TAG = AtyDispatchEnrollPointList.class.getSimpleName();

    private Button btn_back;
    private TextView title;
    private TextView tv_title_address;
    private ImageView img_select_address;

    /**
     * Posted as OrgName with every request; the only assignment in this class, in OnConfirm, sets
     * it back to an empty string.
     */
    private String orgName = "";
    private String orgProvince;
    private String orgCity;
    private String orgDistrict;

    private ListView listview_point_list;
    private PointAdapter pointAdapter = null;
    /**
     * The same list object is handed to PointAdapter, so initData clears and refills it in place
     * and a notifyDataSetChanged call is enough to show the new rows.
     */
    private List<EnrollPointList> list = new ArrayList<EnrollPointList>();
    private String menuItemId = "";

    private ProgressDialog progressDialog;

    private AreaPicker ap_area;
    private List<Province> provinces;
    private CacheThread cacheThread;
    /**
     * selectAddress sets this to false; CacheThread assigns provinces only while it is still true,
     * so a slower preload never replaces the list the picker was already given.
     */
    private boolean addAddress = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_enroll_point_list);

        // The preload starts once per activity instance. If the user opens the picker before it
        // finishes, provinces may still be null, and selectAddress then loads the list itself.
        if (cacheThread == null) {
            cacheThread = new CacheThread();
            cacheThread.start();
        }

        // Forwarded unchanged as the MenuItemId request field; getStringExtra gives null when the
        // launching intent has no such extra.
        menuItemId = getIntent().getStringExtra("MenuItemId");
        initView();
    }

    private void initView() {
        img_select_address = (ImageView) findViewById(R.id.img_select_address);
        title = (TextView) findViewById(R.id.title);
        tv_title_address = (TextView) findViewById(R.id.tv_title_address);
        btn_back = (Button) findViewById(R.id.btn_back);
        listview_point_list = (ListView) findViewById(R.id.listview_point_list);
        ap_area = (AreaPicker) findViewById(R.id.ap_area);
        title.setText("网点选择");
        tv_title_address.setText("请选择省市区!");
        btn_back.setOnClickListener(this);
        ap_area.setPickerListener(this);
        img_select_address.setOnClickListener(this);
    }

    /**
     * Expects orgProvince, orgCity and orgDistrict to be set, as OnConfirm does before calling.
     * The header joins them with hyphens, so "A", "B" and "C" show as "A-B-C".
     */
    private void initData() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("加载数据……");
        progressDialog.show();
        tv_title_address.setText(orgProvince + "-" + orgCity + "-" + orgDistrict);

        JSONObject json = new JSONObject();
        JSONObject encryptJson = new JSONObject();
        try {
            json.put("Func", "Dispatch-GetPointList");
            json.put("UserNo", App.getInstance().getUserId());
            json.put("MenuItemId", menuItemId);
            json.put("OrgName", orgName);
            json.put("OrgProvince", orgProvince);
            json.put("OrgCity", orgCity);
            json.put("OrgDistrict", orgDistrict);
            // If any put throws, the exception is only logged and encryptJson keeps the empty
            // object created above, which is then what gets posted.
            encryptJson = AppUtils.encryptJson(json);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        com.android.volley.Response.Listener<JSONObject> listener = new
                com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed before parsing, so it closes even when the
                        // parsed result is null or rejected.
                        progressDialog.dismiss();
                        // A null EnrollPoint skips all updates. getIsOk "1" means success; any
                        // other value shows the server's message as a toast.
                        EnrollPoint pointItem = ResponseParser.parseResponse(response).toEnrollPoint();
                        if (pointItem != null) {
                            if (pointItem.getIsOk().equals("1")) {
                                // Clearing and notifying before the size check means an empty
                                // result blanks the list instead of leaving rows from the previous
                                // area.
                                list.clear();
                                if (pointAdapter != null)
                                    pointAdapter.notifyDataSetChanged();
                                if (pointItem.getList() != null && pointItem.getList()
                                        .size() != 0) {
                                    list.addAll(pointItem.getList());
                                    // The adapter is created on the first non-empty result and
                                    // reused afterwards, because it holds this same list object.
                                    if (pointAdapter == null) {
                                        pointAdapter = new PointAdapter(AtyDispatchEnrollPointList.this, list);
                                        listview_point_list.setAdapter(pointAdapter);
                                    } else
                                        pointAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showToast(AtyDispatchEnrollPointList.this, "暂无网点");
                                }
                            } else {
                                ToastUtils.showToast(AtyDispatchEnrollPointList.this, pointItem
                                        .getMsg());
                            }
                        }
                    }
                };
        com.android.volley.Response.ErrorListener errorListener = new com.android.volley
                .Response
                .ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                progressDialog.dismiss();
                ErrorHandler.handleError(error, AtyDispatchEnrollPointList.this);
            }
        };


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, encryptJson,
                listener, errorListener);
        // Tagged with TAG, the same tag onBackPressed passes to removeActivityAndCancel.
        app.addRequest(jsonObjectRequest, TAG);
    }

    /**
     * Each tap toggles the picker between shown and hidden and refreshes its data. Provinces come
     * from the file cache first and from the local database second. If both give null, setData is
     * not called and the picker keeps whatever data it had.
     */
    private void selectAddress() {
        addAddress = false;
        if (provinces == null) {
            provinces = FileCache.loadProvinces(Province.class.getSimpleName());
        }
        if (provinces == null) {
            // No cached provinces: fall back to the local database
            LocalDatabaseDao d = new LocalDatabaseDao(AtyDispatchEnrollPointList.this);
            if (d.getProvinces() != null) {
                provinces = new ArrayList<>();
                provinces.addAll(d.getProvinces());
                ap_area.setData(provinces);
            }
        } else {
            ap_area.setData(provinces);
        }
        ap_area.setVisibility(ap_area.getVisibility() == View.VISIBLE ? View.GONE : View
                .VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed with the same TAG used when requests were added in
        // initData.
        app.removeActivityAndCancel(this, TAG);
        // The province list is written off the main thread under the same key that
        // FileCache.loadProvinces reads, so the next visit can take it from the file cache rather
        // than the database.
        new Thread() {
            @Override
            public void run() {
                FileCache.saveAreaInfo(Province.class.getSimpleName(),
                        provinces);
            }
        }.start();
    }


    @Override
    public void OnConfirm(String province, String city, String district) {
        ToastUtils.showToast(AtyDispatchEnrollPointList.this, province + "-" + city + "-" +
                district);
        orgName = "";
        orgProvince = province;
        orgCity = city;
        orgDistrict = district;
        initData();
    }

    @Override
    public void OnCancel(String province, String city, String district) {

    }

    @Override
    public void onClick(View v) {
        // The back button uses the same onBackPressed path as the system back key, so it also
        // cancels requests and saves the province cache.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_select_address:
                selectAddress();
                break;
        }
    }


    // Preloads the province list in the background unless the user already picked an address
    class CacheThread extends Thread {
        @Override
        public void run() {
            super.run();
            List<Province> cacheProvince = null;
            // This is the same file-cache-then-database lookup as selectAddress, run off the main
            // thread.
            cacheProvince = FileCache.loadProvinces(Province.class.getSimpleName());
            if (cacheProvince == null) {
                LocalDatabaseDao d = new LocalDatabaseDao(AtyDispatchEnrollPointList.this);
                cacheProvince = d.getProvinces();
            }
            // provinces is written only before selectAddress has run; once the user has opened the
            // picker, the list it received is left alone.
            if (addAddress) {
                provinces = cacheProvince;
            }
        }
    }

    /**
     * Adapter over the activity's EnrollPointList items. Each row shows a name and an address plus
     * a hidden check icon, and the row's select area is wired to return that item.
     */
    protected class PointAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        private List<EnrollPointList> items;


        public PointAdapter(Context context, List<EnrollPointList> items) {
            super();
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Child views are cached as the row's tag, so recycled rows skip findViewById.
         */
        class ViewHolder {
            RelativeLayout layout = null;
            TextView nameView = null;
            TextView addressView = null;
            ImageView okView = null;

            public ViewHolder(RelativeLayout layout, TextView name, TextView address,
                              ImageView ok) {
                this.layout = layout;
                nameView = name;
                addressView = address;
                okView = ok;
            }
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
            ViewHolder holder = null;
            TextView nameView = null;
            TextView addressView = null;
            RelativeLayout layout = null;
            ImageView okView = null;
            // A null convertView means a fresh row must be inflated and its views looked up;
            // otherwise the recycled row's tag already holds them.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_enroll_point_list_item, null);
                layout = (RelativeLayout) convertView.findViewById(R.id.rl_select_ok);
                nameView = (TextView) convertView.findViewById(R.id.tv_org_name);
                addressView = (TextView) convertView.findViewById(R.id.tv_org_address);
                okView = (ImageView) convertView.findViewById(R.id.img_org_ok);
                holder = new ViewHolder(layout, nameView, addressView, okView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                layout = holder.layout;
                nameView = holder.nameView;
                addressView = holder.addressView;
                okView = holder.okView;
            }

            EnrollPointList item = items.get(position);
            nameView.setText(item.getOrgName());
            addressView.setText(item.getOrgAddress());
            // The check icon is hidden on every bind because a recycled row may still show it from
            // an earlier tap.
            okView.setVisibility(View.INVISIBLE);
            // A new listener is created on each bind and captures the current position, so a
            // recycled row returns the item it now displays.
            layout.setOnClickListener(new ItemClickListener(position, okView));
            return convertView;

        }

        // Returns the chosen point to the caller and closes the screen
        private class ItemClickListener implements View.OnClickListener {
            private int position;
            private ImageView okIcon;

            public ItemClickListener(int position, ImageView ok) {
                this.position = position;
                okIcon = ok;
            }

            @Override
            public void onClick(View v) {
                okIcon.setVisibility(View.VISIBLE);
                EnrollPointList item = items.get(position);

                Intent intent = new Intent();
                Bundle b = new Bundle();

                b.putSerializable("ID", item);
                intent.putExtras(b);
                // The caller receives result code 10 with the item as a Serializable under "ID".
                // onBackPressed then finishes the screen, cancels requests and saves the province
                // cache.
                AtyDispatchEnrollPointList.this.setResult(10, intent);
                onBackPressed();
            }

        }

    }

}
