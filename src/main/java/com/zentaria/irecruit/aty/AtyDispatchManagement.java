/*
 * Shows yearly and monthly dispatch totals, plus a per-record list, for the period held in
 * newCalendar. initData formats that period as year/month, posts an encrypted Dispatch-GetCarry
 * request and, on success, fills both summary blocks and refills the list shared with
 * DispatchAdapter. The left and right buttons step newCalendar through DateUtil, and tapping the
 * date opens a year-month picker. Each of these paths replaces newCalendar and then calls initData
 * again. Going back cancels the requests tagged with this screen's TAG.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.DispatchManagementBean;
import com.zentaria.irecruit.bean.DispatchManagementList;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.DatePickerDialogByYearMonth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyDispatchManagement extends AtyBase implements View.OnClickListener {
    private static final String TAG = AtyDispatchManagement.class.getSimpleName();
    /**
     * initData sets year and month, and the response handler reads them to build the summary
     * titles; month is 1-based.
     */
    private int year;
    private int month;
    private TextView title;
    private Button btn_back;
    private TextView tv_year;
    private Button btn_right;
    private Button btn_left;
    private TextView tv_year_title;
    private TextView tv_year_all;
    private TextView tv_year_in;
    private TextView tv_year_on_going;
    private TextView tv_month_title;
    private TextView tv_month_all;
    private TextView tv_month_in;
    private TextView tv_month_on_going;
    private ListView listview_dispatch;
    private ProgressDialog progressDialog;
    /**
     * The selected period starts at the current time. Each navigation path assigns a new Calendar
     * here and then calls initData.
     */
    private Calendar newCalendar = Calendar.getInstance();

    /**
     * This list is shared by reference with DispatchAdapter and refilled in place on each
     * successful response.
     */
    private List<DispatchManagementList> list = new ArrayList<DispatchManagementList>();
    private DispatchAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dispatch_managerment);
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_year = (TextView) findViewById(R.id.tv_year);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_left = (Button) findViewById(R.id.btn_left);
        tv_year_title = (TextView) findViewById(R.id.tv_year_title);
        tv_year_all = (TextView) findViewById(R.id.tv_year_all);
        tv_year_in = (TextView) findViewById(R.id.tv_year_in);
        tv_year_on_going = (TextView) findViewById(R.id.tv_year_on_going);
        tv_month_title = (TextView) findViewById(R.id.tv_month_title);
        tv_month_all = (TextView) findViewById(R.id.tv_month_all);
        tv_month_in = (TextView) findViewById(R.id.tv_month_in);
        tv_month_on_going = (TextView) findViewById(R.id.tv_month_on_going);
        listview_dispatch = (ListView) findViewById(R.id.listview_dispatch);
        title.setText("输送管理");
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_year.setOnClickListener(this);
    }

    private void initData() {
        // The same "yyyy/MM" string is both displayed and sent as YearMonth, so the label matches
        // the requested period.
        String strDate = DateUtil.formatMillis(newCalendar.getTimeInMillis(), "yyyy/MM");
        tv_year.setText(strDate);
        year = newCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a raw value of 2 is stored as month 3.
        month = newCalendar.get(Calendar.MONTH) + 1;
        listview_dispatch.setFocusable(false);

        // A new dialog is created for each request and stays shown until one of the two callbacks
        // dismisses it.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("验证信息……");
        progressDialog.show();
        JSONObject object = new JSONObject();
        JSONObject encryptJson = new JSONObject();
        try {
            object.put("Func", "Dispatch-GetCarry");
            object.put("UserNo", App.getInstance().getUserId());
            object.put("YearMonth", strDate);
            // If any put throws, the exception is only logged and encryptJson keeps the empty
            // object created above, which is then what gets posted.
            encryptJson = AppUtils.encryptJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        com.android.volley.Response.Listener<JSONObject> listener = new com.android.volley
                .Response
                .Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The response is parsed before the dialog is dismissed. A null bean leaves the
                // screen unchanged apart from the closed dialog.
                DispatchManagementBean bean = ResponseParser.parseResponse(response).toDispatchManagementBean();
                progressDialog.dismiss();
                if (bean != null) {
                    String isOK = bean.getIsOK();
                    String msg = bean.getMsg();
                    // isOK "0" shows the server message and "1" fills the screen; any other value
                    // changes nothing.
                    if (isOK.equals("0")) {
                        ToastUtils.showToast(AtyDispatchManagement.this, msg);
                    } else if (isOK.equals("1")) {
                        // The titles use the year and month fields as they stand when the response
                        // arrives. Month 3 appears as the single digit 3 before the month suffix,
                        // with no zero padding.
                        tv_year_title.setText(Integer.toString(year) + "年度汇总:");
                        tv_month_title.setText(Integer.toString(year) + "年" + Integer.toString
                                (month)
                                + "月度汇总:");
                        tv_year_all.setText(bean.getYearAll());
                        tv_year_in.setText(bean.getYearIn());
                        tv_year_on_going.setText(bean.getYearOnGoing());
                        tv_month_all.setText(bean.getMonthAll());
                        tv_month_in.setText(bean.getMonthIn());
                        tv_month_on_going.setText(bean.getMonthOnGoing());
                        // The list is cleared before the new items are checked, so an empty result
                        // shows no rows once an existing adapter is notified. Before the first
                        // adapter exists, nothing is on screen to clear.
                        list.clear();
                        if (bean.getList() != null && bean.getList().size() > 0) {
                            list.addAll(bean.getList());
                            // The adapter is created once on the first non-empty result; after
                            // that, notifying it is enough because it shares this list.
                            if (adapter == null) {
                                adapter = new DispatchAdapter(AtyDispatchManagement.this,
                                        list);
                                listview_dispatch.setAdapter(adapter);
                            } else
                                adapter.notifyDataSetChanged();
                        } else if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }


            }
        };
        com.android.volley.Response.ErrorListener errorListener = new com.android.volley
                .Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                progressDialog.dismiss();
                ErrorHandler.handleError(error, AtyDispatchManagement.this);
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, encryptJson,
                listener, errorListener);
        app.addRequest(jsonObjectRequest, TAG);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_left:
                // getPreviousPeriod and getNextPeriod return the Calendar to use. It replaces
                // newCalendar, and initData then reformats the period and fetches it again.
                newCalendar = DateUtil.getPreviousPeriod(newCalendar);
                initData();
                break;
            case R.id.btn_right:
                newCalendar = DateUtil.getNextPeriod(newCalendar);
                initData();
                break;
            case R.id.tv_year:
                // The picked year and month become a Calendar through DateUtil.parseDate, replace
                // newCalendar and trigger a reload.
                DatePickerDialogByYearMonth datePickerDialog = new
                        DatePickerDialogByYearMonth(this);
                datePickerDialog.setOnDateSetListener(new
                                                              DatePickerDialogByYearMonth
                                                                      .OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int
                            month, int dayOfMonth) {
                        // Built as year/month/1 without zero padding (month 3 stays "3"), the form
                        // parseDate reads. dayOfMonth from the picker is not used.
                        String dateString = Integer.toString(year) + "/" + Integer.toString(month) + "/1";
                        newCalendar = DateUtil.parseDate(dateString);
                        initData();
                    }
                });
                datePickerDialog.show();
                break;
        }

    }


    protected class DispatchAdapter extends BaseAdapter {
        private Context context;
        private List<DispatchManagementList> items;
        private LayoutInflater inflater;

        /**
         * items is the activity's list itself, so refills done there appear after
         * notifyDataSetChanged without passing a new list.
         */
        public DispatchAdapter(Context context, List<DispatchManagementList> list) {
            super();
            this.context = context;
            items = list;
            inflater = LayoutInflater.from(context);

        }

        /**
         * Holds the five text views of one row and is stored as the row's tag, so recycled rows
         * skip findViewById.
         */
        class ViewHolder {
            TextView actDateView = null;
            TextView carryTotalView = null;
            TextView inNumView = null;
            TextView noNumView = null;
            TextView exNumView = null;

            public ViewHolder(TextView time, TextView total, TextView inNum, TextView noNum,
                              TextView exNum) {
                actDateView = time;
                carryTotalView = total;
                inNumView = inNum;
                noNumView = noNum;
                exNumView = exNum;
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
            TextView actDateView = null;
            TextView carryTotalView = null;
            TextView inNumView = null;
            TextView noNumView = null;
            TextView exNumView = null;

            // A null convertView means a new row is inflated and its views are cached in a holder;
            // otherwise the views come from the recycled row's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_dispatch_managerment_item, null);
                actDateView = (TextView) convertView.findViewById(R.id.tv_act_date);
                carryTotalView = (TextView) convertView.findViewById(R.id.tv_carry_ttl);
                inNumView = (TextView) convertView.findViewById(R.id.tv_in_num);
                noNumView = (TextView) convertView.findViewById(R.id.tv_no_num);
                exNumView = (TextView) convertView.findViewById(R.id.tv_ex_num);
                holder = new ViewHolder(actDateView, carryTotalView, inNumView, noNumView, exNumView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                actDateView = holder.actDateView;
                carryTotalView = holder.carryTotalView;
                inNumView = holder.inNumView;
                noNumView = holder.noNumView;
                exNumView = holder.exNumView;
            }

            // All five fields are set on every bind, so a recycled row never keeps text from the
            // item it showed before.
            DispatchManagementList dispatchItem = items.get(position);
            actDateView.setText(dispatchItem.getActDate());
            carryTotalView.setText(dispatchItem.getCarryTtl());
            inNumView.setText(dispatchItem.getInNum());
            noNumView.setText(dispatchItem.getNoNum());
            exNumView.setText(dispatchItem.getExNum());
            return convertView;

        }

    }

    @Override
    public void onBackPressed() {
        // removeActivityAndCancel receives the same TAG that initData used when adding requests,
        // and it runs after super.onBackPressed.
        super.onBackPressed();
        app.removeActivityAndCancel(this, TAG);
    }
}
