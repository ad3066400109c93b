/*
 * Shows one user's recommendation-tracking records for a selected year, split into three tabs
 * (type "1", "2" and "3"), with a summary count for each tab and a list of people. The tab areas
 * and the year arrows change recordType and year, and loadRecords then posts those values with the
 * item id and fills the counts and the shared records list. A load runs only once both the view
 * exists (loaded) and the fragment is visible (setUserVisibleHint), and whichever of the two
 * happens last triggers it. Each row is drawn by RecordItemAdapter, which nests a collapsible
 * RecordItemListAdapter timeline. Sent requests are kept in pendingRequests so that onDestroyView
 * can cancel them and close the progress dialog.
 */
package com.zentaria.irecruit.frg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.RecordBean;
import com.zentaria.irecruit.bean.RecordItemBean;
import com.zentaria.irecruit.bean.RecordItemListBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐记录
 */
public class FrgInteriorRecommendRecord extends Fragment implements View.OnClickListener {

    /**
     * Passed to app.addRequest as the tag on every request this fragment sends.
     */
    private static final String TAG = "FrgInteriorRecommendRecord";

    private App app;
    private Context context;

    private ProgressDialog progressDialog;
    private View rootView;
    private LinearLayout lyGoing, lyOver, lyException;
    private TextView tvUpYear, tvNowYear, tvDownYear;
    private TextView tvRecOngoing, tvRecIn, tvRecEx;
    private TextView tvRecOngoingUp, tvRecInUp, tvRecExUp;
    private ListView listviewRec;
    private RecordItemAdapter recordAdapter = null;
    /**
     * Single list instance shared by reference with RecordItemAdapter; it is cleared and refilled
     * in place so that notifyDataSetChanged shows the new rows without building a new adapter.
     */
    private List<RecordItemBean> records = new ArrayList<>();
    /**
     * Every request is added when sent and nothing removes it on completion; the list is only
     * emptied in onDestroyView after cancelling each entry.
     */
    private final List<JsonObjectRequest> pendingRequests = new ArrayList<>();

    private String recordType = "1";// 1：进行中，2：已结束，3：异常
    /**
     * loaded and visible together gate loading: loaded is true once the views exist, and visible
     * holds the latest user-visible hint.
     */
    private boolean loaded = false;
    private boolean visible = false;
    /**
     * Starts at DateUtil.getYear(), moves by exactly one per arrow click and is sent to the server
     * as a decimal string.
     */
    private int year;
    private String itemId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_record, container, false);
        // Empty when the fragment has no arguments bundle; if a bundle exists but lacks ITEM_ID,
        // getString yields null instead.
        itemId = getArguments() == null ? "" : getArguments().getString("ITEM_ID");
        app = App.getInstance();
        context = getActivity();
        year = DateUtil.getYear();
        initViews();

        // Set only after initViews so that loadRecords never runs against unbound views; if the
        // visible hint arrived before the view was created, the deferred load happens here.
        loaded = true;
        if (visible) {
            loadRecords(recordType,visible);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the response callbacks from writing into views and a dialog that are
        // being torn down.
        for (JsonObjectRequest pending : pendingRequests) {
            pending.cancel();
        }
        pendingRequests.clear();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    private void initViews() {
        tvRecOngoingUp = (TextView) rootView.findViewById(R.id.tv_rec_ongoing_up);
        tvRecInUp = (TextView) rootView.findViewById(R.id.tv_rec_in_up);
        tvRecExUp = (TextView) rootView.findViewById(R.id.tv_rec_ex_up);

        tvUpYear = (TextView) rootView.findViewById(R.id.tv_up_year);
        tvNowYear = (TextView) rootView.findViewById(R.id.tv_now_year);
        tvDownYear = (TextView) rootView.findViewById(R.id.tv_down_year);

        tvRecOngoing = (TextView) rootView.findViewById(R.id.tv_rec_ongoing);
        tvRecIn = (TextView) rootView.findViewById(R.id.tv_rec_in);
        tvRecEx = (TextView) rootView.findViewById(R.id.tv_rec_ex);

        lyGoing = (LinearLayout) rootView.findViewById(R.id.ly_going);
        lyOver = (LinearLayout) rootView.findViewById(R.id.ly_over);
        lyException = (LinearLayout) rootView.findViewById(R.id.ly_exception);
        listviewRec = (ListView) rootView.findViewById(R.id.listview_rec);

        // Shows the starting year before any load completes.
        tvNowYear.setText(Integer.toString(year));

        tvUpYear.setOnClickListener(this);
        tvDownYear.setOnClickListener(this);
        lyGoing.setOnClickListener(this);
        lyOver.setOnClickListener(this);
        lyException.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before onCreateView, while loaded is still false, so the load is
        // left to onCreateView. When the fragment becomes hidden after creation, loadRecords is
        // called with false and does nothing.
        visible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);

        if (loaded) {
            loadRecords(recordType,visible);
        }
    }

    /**
     * Does nothing unless the visible parameter is true; the parameter shadows the field of the
     * same name, and every caller passes the field.
     */
    private void loadRecords(String type, boolean visible) {
        if (visible) {
            listviewRec.setFocusable(false);
            // Each call creates a new dialog and stores it in the field, and both callbacks
            // dismiss whichever dialog the field holds when they run.
            progressDialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("验证信息……");
            progressDialog.show();

            // Refreshes the year label so it matches the year being requested after an arrow
            // click; for example, one click on the up arrow shows and sends year minus one.
            tvNowYear.setText(Integer.toString(year));
            JSONObject json = new JSONObject();
            JSONObject encryptedBody = new JSONObject();
            try {
                // Func names the server action, Type carries the tab code, MenuItemId the argument
                // item id and Year the selected year as text.
                json.put("Func", "Recommend-RecTracking");
                json.put("EmpNo", App.getInstance().getUserId());
                json.put("Type", type);
                json.put("MenuItemId", itemId);
                json.put("Year", Integer.toString(year));
                // The plain JSON is passed through AppUtils.encryptJson; on a JSONException the
                // request is sent with the empty JSONObject created above.
                encryptedBody = AppUtils.encryptJson(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    ApiUrls.iRecruitApiUrl, encryptedBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The raw response is turned into a RecordBean by ResponseParser; when that
                    // bean is null, the only effect of the response is closing the dialog.
                    RecordBean recordBean = ResponseParser.parseResponse(response).toRecordBean();
                    progressDialog.dismiss();
                    if (recordBean != null) {
                        String retCode = recordBean.getIsOk();
                        String msg = recordBean.getMsg();
                        // Code "0" shows the server message as a toast and leaves the screen
                        // unchanged; "1" refreshes counts and list; any other code changes
                        // nothing.
                        if (retCode.equals("0")) {
                            ToastUtils.showToast(context, msg);

                        } else if (retCode.equals("1")) {
                            tvRecOngoing.setText(recordBean.getRecOnGoing());
                            tvRecIn.setText(recordBean.getRecIn());
                            tvRecEx.setText(recordBean.getRecEx());

                            // Cleared before refilling so that rows from the previous year or tab
                            // disappear; when the server returns no items, the empty list is still
                            // pushed to the adapter and the list shows nothing.
                            records.clear();
                            if (recordBean.getListItem() != null && recordBean.getListItem().size() > 0) {
                                records.addAll(recordBean.getListItem());
                                // The adapter is created on the first successful response and
                                // reused for later ones, because it reads the same records list.
                                if (recordAdapter == null) {
                                    recordAdapter = new RecordItemAdapter(context, records);
                                    listviewRec.setAdapter(recordAdapter);
                                } else {
                                    recordAdapter.notifyDataSetChanged();
                                }

                            } else {
                                if (recordAdapter == null) {
                                    recordAdapter = new RecordItemAdapter(context, records);
                                    listviewRec.setAdapter(recordAdapter);
                                } else {
                                    recordAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request closes the dialog and hands the error to ErrorHandler with
                    // this fragment's context.
                    progressDialog.dismiss();
                    ErrorHandler.handleError(error, context);
                }
            });
            pendingRequests.add(request);
            app.addRequest(request, TAG);
        }
    }

    /**
     * Colours the selected tab's count and label red and the other four labels gray; any
     * recordType other than "1" or "2" colours the third tab.
     */
    private void updateTabColors() {
        if (recordType.equals("1")) {
            tvRecOngoingUp.setTextColor(getResources().getColor(R.color.theme_red));
            tvRecOngoing.setTextColor(getResources().getColor(R.color.theme_red));
            tvRecInUp.setTextColor(getResources().getColor(R.color.theme_gray));
            tvRecIn.setTextColor(getResources().getColor(R.color.theme_gray));
            tvRecExUp.setTextColor(getResources().getColor(R.color.theme_gray));
            tvRecEx.setTextColor(getResources().getColor(R.color.theme_gray));

        } else if (recordType.equals("2")) {
            tvRecOngoingUp.setTextColor(getResources().getColor(R.color.theme_gray));
            tvRecOngoing.setTextColor(getResources().getColor(R.color.theme_gray));
            tvRecInUp.setTextColor(getResources().getColor(R.color.theme_red));
            tvRecIn.setTextColor(getResources().getColor(R.color.theme_red));
            tvRecExUp.setTextColor(getResources().getColor(R.color.theme_gray));
            tvRecEx.setTextColor(getResources().getColor(R.color.theme_gray));

        } else {
            tvRecOngoingUp.setTextColor(getResources().getColor(R.color.theme_gray));
            tvRecOngoing.setTextColor(getResources().getColor(R.color.theme_gray));
            tvRecInUp.setTextColor(getResources().getColor(R.color.theme_gray));
            tvRecIn.setTextColor(getResources().getColor(R.color.theme_gray));
            tvRecExUp.setTextColor(getResources().getColor(R.color.theme_red));
            tvRecEx.setTextColor(getResources().getColor(R.color.theme_red));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both year arrows reset the tab to "1" before reloading, so changing the year always
            // returns to the first tab; the reload only runs while the fragment is visible.
            case R.id.tv_up_year:
                year -= 1;
                recordType = "1";
                updateTabColors();
                loadRecords(recordType,visible);
                break;
            case R.id.tv_down_year:
                year += 1;
                recordType = "1";
                updateTabColors();
                loadRecords(recordType,visible);
                break;
            case R.id.ly_going:
                recordType = "1";
                updateTabColors();
                loadRecords(recordType,visible);
                break;
            case R.id.ly_over:
                recordType = "2";
                updateTabColors();
                loadRecords(recordType,visible);
                break;
            case R.id.ly_exception:
                recordType = "3";
                updateTabColors();
                loadRecords(recordType,visible);
                break;
        }
    }

    /**
     * Binds one person per row from the list it was given, which is the fragment's records list,
     * so changes appear after notifyDataSetChanged.
     */
    protected class RecordItemAdapter extends BaseAdapter {

        private Context context;
        private List<RecordItemBean> items;
        private LayoutInflater inflater;

        public RecordItemAdapter(Context context, List<RecordItemBean> items) {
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
            // Row id is simply the position; items carry no id of their own here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            TextView nameView, phoneView, statusView;
            RelativeLayout showHideLayout;
            MyListView innerList;

            // Holder pattern: the row layout is inflated once, its views are cached in the row's
            // tag, and a recycled row reuses them without further findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_record_item, null);
                nameView = (TextView) convertView.findViewById(R.id.tv_rec_name);
                phoneView = (TextView) convertView.findViewById(R.id.tv_rec_phone);
                statusView = (TextView) convertView.findViewById(R.id.tv_rec_status);
                showHideLayout = (RelativeLayout) convertView.findViewById(R.id.rl_show_or_gone);
                innerList = (MyListView) convertView.findViewById(R.id.listview_rec_item);
                holder = new ItemViewHolder(nameView, phoneView, statusView, showHideLayout, innerList);
                convertView.setTag(holder);

            } else {
                holder = (ItemViewHolder) convertView.getTag();
                nameView = holder.nameView;
                phoneView = holder.phoneView;
                statusView = holder.statusView;
                showHideLayout = holder.showHideLayout;
                innerList = holder.innerList;
            }

            RecordItemBean item = items.get(position);
            nameView.setText(item.getRecName());
            phoneView.setText(item.getRecPhone());
            statusView.setText(item.getRecStatus());
            // A new listener is made on each bind so that it toggles the inner list belonging to
            // the row currently shown.
            showHideLayout.setOnClickListener(new ToggleClickListener(position, innerList));
            // Every bind resets the row to expanded (tag 1, VISIBLE), so a collapsed state does
            // not survive scrolling or a reload.
            innerList.setTag(1);
            innerList.setVisibility(View.VISIBLE);
            // A new inner adapter is built on every bind from this item's own log list.
            RecordItemListAdapter listAdapter = new RecordItemListAdapter(context, item.getListBean());
            innerList.setAdapter(listAdapter);

            return convertView;
        }

        /**
         * 展开/收起子列表，tag 1 为展开，2 为收起
         */
        private class ToggleClickListener implements View.OnClickListener {

            /**
             * Stored but not read; the click only uses innerList.
             */
            private int position;
            private MyListView innerList;

            public ToggleClickListener(int position, MyListView innerList) {
                this.position = position;
                this.innerList = innerList;

            }

            @Override
            public void onClick(View v) {

                // The tag holds a boxed Integer, so equals(1) compares by value; a tag of 1
                // collapses the list and stores 2, and any other tag expands it and stores 1.
                if (innerList.getTag().equals(1)) {
                    innerList.setVisibility(View.GONE);
                    innerList.setTag(2);
                } else {
                    innerList.setVisibility(View.VISIBLE);
                    innerList.setTag(1);
                }

            }
        }

        /**
         * Caches the five row views looked up once per inflated row.
         */
        class ItemViewHolder {
            TextView nameView = null;
            TextView phoneView = null;
            TextView statusView = null;
            RelativeLayout showHideLayout = null;
            MyListView innerList = null;

            public ItemViewHolder(TextView nameView, TextView phoneView, TextView statusView, RelativeLayout showHideLayout, MyListView innerList) {
                this.nameView = nameView;
                this.phoneView = phoneView;
                this.statusView = statusView;
                this.showHideLayout = showHideLayout;
                this.innerList = innerList;
            }
        }
    }

    /**
     * Draws one person's log entries as a vertical timeline inside the nested list of a
     * RecordItemAdapter row.
     */
    protected class RecordItemListAdapter extends BaseAdapter {

        private Context context;
        private List<RecordItemListBean> items;
        private LayoutInflater inflater;

        public RecordItemListAdapter(Context context, List<RecordItemListBean> items) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemListViewHolder holder;
            TextView datView, descView;
            View upLine, downLine;
            ImageView circleImage;
            LinearLayout heightLayout;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_record_item_item, null);
                datView = (TextView) convertView.findViewById(R.id.tv_log_date);
                descView = (TextView) convertView.findViewById(R.id.tv_rec_log_desc);
                upLine = convertView.findViewById(R.id.view_up);
                downLine = convertView.findViewById(R.id.view_down);
                circleImage = (ImageView) convertView.findViewById(R.id.img_centent);
                heightLayout = (LinearLayout) convertView.findViewById(R.id.ly_get_height);

                holder = new ItemListViewHolder(datView, descView, upLine, downLine, circleImage,heightLayout);
                convertView.setTag(holder);

            } else {
                holder = (ItemListViewHolder) convertView.getTag();
                datView = holder.dateView;
                descView = holder.descView;
                upLine = holder.upLine;
                downLine = holder.downLine;
                circleImage = holder.circleImage;
                heightLayout = holder.heightLayout;
            }

            RecordItemListBean item = items.get(position);
            datView.setText(item.getLogDate());
            descView.setText(item.getRecLogDesc());

            // Reset to visible first because a recycled row may previously have been the last
            // entry, which hid this line.
            downLine.setVisibility(View.VISIBLE);
            // Every entry except the last gets a red dot; the last gets a gray dot and no
            // connector below it. For example, with three entries, positions 0 and 1 are red and
            // position 2 is gray with its down line hidden.
            if (position < items.size() - 1) {
                circleImage.setImageResource(R.drawable.red_yuan);
            } else {
                circleImage.setImageResource(R.drawable.gray_yuan);
                downLine.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Caches the six entry views; upLine and heightLayout are stored but not changed by
         * getView.
         */
        class ItemListViewHolder {
            TextView dateView = null;
            TextView descView = null;
            View upLine = null;
            View downLine = null;
            ImageView circleImage = null;
            LinearLayout heightLayout = null;

            public ItemListViewHolder(TextView dateView, TextView descView, View upLine, View downLine, ImageView circleImage, LinearLayout heightLayout) {
                this.dateView = dateView;
                this.descView = descView;
                this.upLine = upLine;
                this.downLine = downLine;
                this.circleImage = circleImage;
                this.heightLayout = heightLayout;
            }
        }
    }


}
