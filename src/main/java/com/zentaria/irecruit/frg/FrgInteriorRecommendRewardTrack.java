/*
 * Shows one year of reward tracking data for one of four status tabs, fetched with a single
 * encrypted JSON POST through Volley. loadData builds the request from selectedType, selectedYear,
 * the user id and itemId, and its success listener fills the four counters, the money texts, a
 * newly built pie chart, the per-row detail list and the monthly histogram list. onClick changes
 * the tab or the year and reloads, or swaps the list view for the chart view. The year buttons'
 * tags act as a busy flag that each finished, failed or stopped load resets, and onStop and
 * onStart cancel and later repeat an unfinished load.
 */
package com.zentaria.irecruit.frg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.zentaria.irecruit.bean.RewardTrack;
import com.zentaria.irecruit.bean.RewardTrackDetail;
import com.zentaria.irecruit.bean.RewardTrackDetailItem;
import com.zentaria.irecruit.bean.RewardTrackHistogram;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.MyListView;
import com.zentaria.irecruit.view.RewardTrackHistogramView;
import com.zentaria.irecruit.view.RewardTrackPieChartView;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【内部推荐】查进度
 */
public class FrgInteriorRecommendRewardTrack extends Fragment implements View.OnClickListener {

    /**
     * Used both to tag queued requests in loadData and to cancel them in onStop, so every request
     * this fragment sends can be cancelled as one group.
     */
    private static final String TAG = "FrgInteriorRecommendRewardTrack";
    private View rootView;
    private App app;
    private Context context;
    private ProgressDialog progressDialog;
    // Widgets
    private TextView yearText, ongoingNameText, incentiveNameText, finishedNameText, noAwardNameText;
    private TextView ongoingValueText, incentiveValueText, finishedValueText, noAwardValueText;
    private TextView totalMoneyText, moneyText;
    private LinearLayout ongoingLayout, incentiveLayout, finishedLayout, noAwardLayout;
    private ListView rewardTrackListView;
    private ListView histogramListView;
    private LinearLayout homeLayout, chartLayout;

    private RelativeLayout switchLayout;
    private ImageView switchImage;
    private Button prevYearButton, nextYearButton;

    // Variables
    private String empNo, itemId;
    /**
     * Tab code sent as "Type" in the request and read by updateTabColors: "1" ongoing, "2"
     * finished, "3" incentive, "4" no award, matching the cases in onClick. It starts at "1", so
     * the first load asks for the ongoing tab.
     */
    private String selectedType = "1";
    /**
     * currentYear is fixed when the views are built and is the upper bound for selectedYear.
     * selectedYear starts equal to it and moves by one per year-button press.
     */
    private int currentYear, selectedYear;
    /**
     * Tracks which of homeLayout and chartLayout is visible. Only the ll_switch click reads or
     * changes it.
     */
    private Boolean chartShown = false;

    /**
     * Created by the first successful response that parses to a non-null RewardTrack and reused
     * afterwards. ToggleClickListener also reads it to refresh the list.
     */
    private RewardDetailAdapter detailAdapter = null;
    private RelativeLayout pieChartLayout;
    private RewardTrackPieChartView pieChartView = null;
    private RelativeLayout histogramLayout;
    private RewardTrackHistogramView histogramView = null;
    private HistogramAdapter histogramAdapter;

    private Boolean firstLoad = false;
    /**
     * Set by onStop only when a load was still in flight, so that onStart can send it again. It
     * stays false on the first start, so onCreateView's load is not sent twice.
     */
    private boolean loadCancelled = false;

    /**
     * Inflates the layout, wires the views and starts the first load right away. Only ITEM_ID is
     * read from the arguments: with no arguments itemId is "", and with arguments that lack the
     * key, Bundle.getString returns null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_i_reward_track, container, false);
        itemId = getArguments() == null ? "" : getArguments().getString("ITEM_ID");
        initViews();
        loadData();
        return rootView;
    }

    /**
     * Binds every widget and sets up the shared state that loadData and onClick depend on, so it
     * must run before the first loadData. Both year buttons, the four tab layouts and the switch
     * layout all send their clicks to this fragment's onClick.
     */
    private void initViews() {
        firstLoad = true;
        context = getActivity();
        // The year is read once here, so the upper limit for the next-year button stays the same
        // while this view exists.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        selectedYear = currentYear;
        app = App.getInstance();
        empNo = app.getUserId();

        yearText = (TextView) rootView.findViewById(R.id.tv_year);
        ongoingNameText = (TextView) rootView.findViewById(R.id.tv_ongoing_name);
        incentiveNameText = (TextView) rootView.findViewById(R.id.tv_incentive_award_name);
        finishedNameText = (TextView) rootView.findViewById(R.id.tv_finished_name);
        noAwardNameText = (TextView) rootView.findViewById(R.id.tv_no_award_name);
        ongoingValueText = (TextView) rootView.findViewById(R.id.tv_ongoing_value);
        incentiveValueText = (TextView) rootView.findViewById(R.id.tv_incentive_award_value);
        finishedValueText = (TextView) rootView.findViewById(R.id.tv_finished_value);
        noAwardValueText = (TextView) rootView.findViewById(R.id.tv_no_award_value);
        totalMoneyText = (TextView) rootView.findViewById(R.id.tv_total_money);
        moneyText = (TextView) rootView.findViewById(R.id.tv_money);

        ongoingLayout = (LinearLayout) rootView.findViewById(R.id.ll_ongoing);
        incentiveLayout = (LinearLayout) rootView.findViewById(R.id.ll_incentive_award);
        finishedLayout = (LinearLayout) rootView.findViewById(R.id.ll_finished);
        noAwardLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_award);

        switchLayout = (RelativeLayout) rootView.findViewById(R.id.ll_switch);
        rewardTrackListView = (ListView) rootView.findViewById(R.id.lv_reward_track);
        histogramListView = (ListView) rootView.findViewById(R.id.lv_histogram_chart);
        homeLayout = (LinearLayout) rootView.findViewById(R.id.ll_home);
        chartLayout = (LinearLayout) rootView.findViewById(R.id.ll_chart);
        switchImage = (ImageView) rootView.findViewById(R.id.img_switch);

        prevYearButton = (Button) rootView.findViewById(R.id.btn_left);
        nextYearButton = (Button) rootView.findViewById(R.id.btn_right);
        pieChartLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pie_chart);
        histogramLayout = (RelativeLayout) rootView.findViewById(R.id.rl_histogram_chart);

        // Set handlers
        prevYearButton.setOnClickListener(this);
        // The four status tabs and the chart switch share the same listener as the year buttons,
        // and onClick tells them apart by view id.
        nextYearButton.setOnClickListener(this);
        ongoingLayout.setOnClickListener(this);
        finishedLayout.setOnClickListener(this);
        incentiveLayout.setOnClickListener(this);
        noAwardLayout.setOnClickListener(this);
        switchLayout.setOnClickListener(this);

        // Set initial values
        prevYearButton.setTag(1);
        // Tag 1 means a year change is allowed. onClick sets both tags to 2 when it starts a year
        // load, and each listener, as well as onStop, puts them back to 1.
        nextYearButton.setTag(1);
    }


    /**
     * Sends one request for the current selectedType and selectedYear and updates the screen from
     * the reply. It shows the year label and a modal progress dialog first. Each call creates a
     * new dialog and stores it in progressDialog, so the listeners and onStop dismiss the dialog
     * of the most recent call.
     */
    private void loadData() {
        yearText.setText(Integer.toString(selectedYear));

        // The dialog is kept in a field because the response, error and onStop paths all dismiss
        // it.
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("加载中……");
        progressDialog.show();

        JSONObject postJsonObject = new JSONObject();
        JSONObject encryptedJsonObject = new JSONObject();

        // The plain payload is built first and then encrypted by AppUtils.encryptJson, and only
        // the encrypted object is posted. If any put throws, the request still goes out with the
        // empty object created above.
        try {
            postJsonObject.put("Func", "Recommend-RewTracking");
            postJsonObject.put("EmpNo", App.getInstance().getUserId());
            postJsonObject.put("MenuItemId", itemId);
            postJsonObject.put("Type", selectedType);
            postJsonObject.put("Year", selectedYear);
            // EmpNo is read from App again here rather than from empNo, and Year is sent as an int
            // while Type is sent as a string.
            encryptedJsonObject = AppUtils.encryptJson(postJsonObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The POST goes to ApiUrls.iRecruitApiUrl. Volley runs both listeners on the main thread,
        // so they can update the views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl,
                encryptedJsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The busy tags are reset and the dialog is closed before parsing, so the
                        // year buttons work again even when the reply holds no usable data.
                        nextYearButton.setTag(1);
                        prevYearButton.setTag(1);
                        progressDialog.dismiss();

                        // ResponseParser.parseResponse unwraps the reply and toRewardTrack maps it
                        // into a model. When the result is null, every view keeps its previous
                        // contents.
                        RewardTrack rewardTrack = ResponseParser.parseResponse(response).toRewardTrack();
                        // The four counters fill the tab labels for all tabs at once, while
                        // getList holds only the rows for the requested Type and year.
                        if (rewardTrack != null) {
                            ongoingValueText.setText(rewardTrack.getRewEmp());
                            finishedValueText.setText(rewardTrack.getRewFinish());
                            incentiveValueText.setText(rewardTrack.getRewAdded());
                            noAwardValueText.setText(rewardTrack.getNoRew());

                            moneyText.setText("已发放:" + rewardTrack.getRewGive() + "    未发放:" + rewardTrack.getRewWait());
                            totalMoneyText.setText(rewardTrack.getRewTtl());

                            // The adapters are created when none exists yet. Later
                            // responses, from a tab change or a year change, copy new rows into
                            // the existing adapters. The error listener also clears firstLoad.
                            if (detailAdapter == null) {
                                detailAdapter = new RewardDetailAdapter(context, rewardTrack.getList());
                                rewardTrackListView.setAdapter(detailAdapter);
                            }
                            else {
                                detailAdapter.replaceData(rewardTrack.getList());
                                detailAdapter.notifyDataSetChanged();
                            }

                            // The pie chart is rebuilt on every response: the old view is removed
                            // and a new one is given the paid and unpaid amounts, so there is
                            // never more than one chart in the layout.
                            pieChartLayout.removeAllViews();
                            pieChartView = new RewardTrackPieChartView(context);
                            pieChartView.setInfo(rewardTrack.getRewGive(), rewardTrack.getRewWait());
                            pieChartLayout.addView(pieChartView);

                            // When getList2 is null, the histogram adapter is neither created nor
                            // changed, so any earlier months stay on screen.
                            if (rewardTrack.getList2() != null) {
                                if (histogramAdapter == null) {
                                    histogramAdapter = new HistogramAdapter(context, rewardTrack.getList2());
                                    histogramListView.setAdapter(histogramAdapter);
                                }
                                else {
                                    histogramAdapter.replaceData(rewardTrack.getList2());
                                    histogramAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        firstLoad = false;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        firstLoad = false;
                        // Same reset as on success, so a failed load never leaves the year buttons
                        // locked. ErrorHandler.handleError then reports the Volley error using the
                        // fragment's context.
                        nextYearButton.setTag(1);
                        prevYearButton.setTag(1);
                        progressDialog.dismiss();
                        ErrorHandler.handleError(error, context);
                    }
                });
        // The request is queued under TAG, which lets onStop cancel it together with any other
        // pending request from this fragment.
        app.addRequest(jsonObjectRequest, TAG);
    }

    /**
     * Paints the selected tab's name and value in theme_red and the other three in theme_gray,
     * based on selectedType. Each case sets all eight text colors, so the result does not depend
     * on which tab was highlighted before. A selectedType outside 1 to 4 changes nothing.
     */
    private void updateTabColors() {
        // Integer.valueOf parses the string tab code, so the switch can compare it with int cases.
        switch (Integer.valueOf(selectedType)) {
            case 2:
                ongoingNameText.setTextColor(getResources().getColor(R.color.theme_gray));
                ongoingValueText.setTextColor(getResources().getColor(R.color.theme_gray));
                incentiveNameText.setTextColor(getResources().getColor(R.color.theme_gray));
                incentiveValueText.setTextColor(getResources().getColor(R.color.theme_gray));
                finishedNameText.setTextColor(getResources().getColor(R.color.theme_red));
                finishedValueText.setTextColor(getResources().getColor(R.color.theme_red));
                noAwardNameText.setTextColor(getResources().getColor(R.color.theme_gray));
                noAwardValueText.setTextColor(getResources().getColor(R.color.theme_gray));
                break;
            case 3:
                ongoingNameText.setTextColor(getResources().getColor(R.color.theme_gray));
                ongoingValueText.setTextColor(getResources().getColor(R.color.theme_gray));
                incentiveNameText.setTextColor(getResources().getColor(R.color.theme_red));
                incentiveValueText.setTextColor(getResources().getColor(R.color.theme_red));
                finishedNameText.setTextColor(getResources().getColor(R.color.theme_gray));
                finishedValueText.setTextColor(getResources().getColor(R.color.theme_gray));
                noAwardNameText.setTextColor(getResources().getColor(R.color.theme_gray));
                noAwardValueText.setTextColor(getResources().getColor(R.color.theme_gray));
                break;
            case 4:
                ongoingNameText.setTextColor(getResources().getColor(R.color.theme_gray));
                ongoingValueText.setTextColor(getResources().getColor(R.color.theme_gray));
                incentiveNameText.setTextColor(getResources().getColor(R.color.theme_gray));
                incentiveValueText.setTextColor(getResources().getColor(R.color.theme_gray));
                finishedNameText.setTextColor(getResources().getColor(R.color.theme_gray));
                finishedValueText.setTextColor(getResources().getColor(R.color.theme_gray));
                noAwardNameText.setTextColor(getResources().getColor(R.color.theme_red));
                noAwardValueText.setTextColor(getResources().getColor(R.color.theme_red));
                break;
            case 1:
                ongoingNameText.setTextColor(getResources().getColor(R.color.theme_red));
                ongoingValueText.setTextColor(getResources().getColor(R.color.theme_red));
                incentiveNameText.setTextColor(getResources().getColor(R.color.theme_gray));
                incentiveValueText.setTextColor(getResources().getColor(R.color.theme_gray));
                finishedNameText.setTextColor(getResources().getColor(R.color.theme_gray));
                finishedValueText.setTextColor(getResources().getColor(R.color.theme_gray));
                noAwardNameText.setTextColor(getResources().getColor(R.color.theme_gray));
                noAwardValueText.setTextColor(getResources().getColor(R.color.theme_gray));
                break;
            default:
                break;
        }

    }

    /**
     * Handles every click in the fragment. Tab clicks set the type, recolor the tabs and reload at
     * once, without checking whether a load is already running. Year clicks are guarded by the
     * button tags. The switch click only changes which views are visible and sends no request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab case keeps the same order: set selectedType first, because both
            // updateTabColors and loadData read it.
            case R.id.ll_ongoing:
                selectedType = "1";
                updateTabColors();
                loadData();
                break;
            case R.id.ll_finished:
                selectedType = "2";
                updateTabColors();
                loadData();
                break;
            case R.id.ll_incentive_award:
                selectedType = "3";
                updateTabColors();
                loadData();
                break;
            case R.id.ll_no_award:
                selectedType = "4";
                updateTabColors();
                loadData();
                break;
            // Switches between the list view and the chart view. The switch image changes between
            // the two drawables so that it matches the current state. The data is not reloaded,
            // because each load already fills both the list and the charts.
            case R.id.ll_switch:
                if (!chartShown) {
                    chartShown = true;
                    homeLayout.setVisibility(View.GONE);
                    chartLayout.setVisibility(View.VISIBLE);
                    switchImage.setImageResource(R.drawable.a00004);
                }
                else {
                    chartShown = false;
                    homeLayout.setVisibility(View.VISIBLE);
                    chartLayout.setVisibility(View.GONE);
                    switchImage.setImageResource(R.drawable.a00005);
                }
                break;
            // Moves one year back. There is no lower limit, and nothing happens while the tag is
            // 2, meaning an earlier year load has not finished.
            case R.id.btn_left:
                if (prevYearButton.getTag().equals(1)) {
                    selectedYear--;
                    loadData();
                    // The tags are set to 2 after loadData queues the request, which blocks more
                    // year clicks until a listener or onStop sets them back to 1.
                    prevYearButton.setTag(2);
                    nextYearButton.setTag(2);
                }
                break;
            case R.id.btn_right:
                // Moves one year forward, unless a year load is in flight.
                if (nextYearButton.getTag().equals(1)) {
                    selectedYear++;
                    // The increment is tried first and checked against currentYear. When
                    // selectedYear already equals currentYear, the new value is one past it, so
                    // the increment is undone, no request is sent and a toast is shown instead.
                    if (selectedYear <= currentYear) {
                        loadData();
                        prevYearButton.setTag(2);
                        nextYearButton.setTag(2);
                    }
                    else {
                        selectedYear--;
                        ToastUtils.showToast(context, "还查不到以后的信息");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Repeats a load that onStop cancelled while it was running. The flag is cleared before
     * calling loadData so that the load is sent only once.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (loadCancelled) {
            loadCancelled = false;
            loadData();
        }
    }

    /**
     * Cancels every pending request from this fragment when it stops being visible. A cancelled
     * request calls neither listener, so any reset must happen here.
     */
    @Override
    public void onStop() {
        super.onStop();
        app.cancelRequests(TAG);
        // Cancelled requests call neither listener, so the dialog and year buttons are reset here,
        // and a cancelled load runs again on the next start.
        if (progressDialog.isShowing()) {
            // The dialog is only still showing while a load is in flight, because both listeners
            // dismiss it, so this records exactly whether a load was cut off.
            loadCancelled = true;
        }
        progressDialog.dismiss();
        prevYearButton.setTag(1);
        nextYearButton.setTag(1);
    }

    /**
     * Feeds the monthly histogram list. Each row shows a month label and two bars, paid and
     * waiting, whose widths are the amounts multiplied by a shared barScale. maxValue and barScale
     * are set once per data set, so bars from different months can be compared.
     */
    protected class HistogramAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<RewardTrackHistogram> histograms;
        /**
         * Default total width used for bars and labels, in pixels, when App gives no positive
         * first integer.
         */
        private int maxBarWidth = 720;
        /**
         * 0 means the bar geometry has not been measured yet. getView measures it on the next
         * bind, and replaceData sets it back to 0.
         */
        private int availableWidth = 0;
        private int maxValue = 0;
        /**
         * Height for both bars, taken from the measured month label so that the bars line up with
         * the text.
         */
        private int histogramHeight;
        private float barScale = 0;

        public HistogramAdapter(Context context, List<RewardTrackHistogram> histograms) {
            this.histograms = histograms;
            this.inflater = LayoutInflater.from(context);

            // Uses two thirds of the first value in App's integer list when that value is
            // positive. Example: 1080 gives 1080 * 2 / 3 = 720, using integer division.
            if (app.getIntegerList() != null && app.getIntegerList().get(0) > 0) {
                maxBarWidth = app.getIntegerList().get(0) * 2 / 3;
            }

            // maxValue is only computed for a non-empty list. Otherwise it keeps its initial value
            // of 0.
            if (histograms != null && histograms.size() > 0) {
                computeMaxValue();
            }
        }

        @Override
        public int getCount() {
            // The count comes from the list passed in, which replaceData later clears and refills
            // in place.
            return histograms.size();
        }

        @Override
        public Object getItem(int position) {
            return histograms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one month row and sizes its two bars. It reuses a recycled row through its
         * HistogramHolder when there is one. On the first bind after construction or replaceData,
         * it measures the label and derives barScale and histogramHeight.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistogramHolder histogramHolder;
            View row = null;
            TextView monthText = null;
            TextView giveText = null;
            TextView waitText = null;
            // A new row is inflated and its three text views are looked up once, then kept in a
            // holder on the row's tag so that recycled rows skip findViewById.
            if (convertView == null) {
                row = inflater.inflate(R.layout.frg_reward_track_histogram_item, null);
                monthText = (TextView) row.findViewById(R.id.tv_month);
                giveText = (TextView) row.findViewById(R.id.tv_give);
                waitText = (TextView) row.findViewById(R.id.tv_wait);
                histogramHolder = new HistogramHolder(monthText, giveText, waitText);
                row.setTag(histogramHolder);
            }
            else {
                row = convertView;
                histogramHolder = (HistogramHolder) row.getTag();
                monthText = histogramHolder.monthText;
                giveText = histogramHolder.giveText;
                waitText = histogramHolder.waitText;
            }

            // The month, paid and waiting texts come straight from the model. The paid and waiting
            // texts are also parsed as integers below to size the bars.
            RewardTrackHistogram histogram = histograms.get(position);
            monthText.setText(histogram.getRewMonth());
            giveText.setText(histogram.getRewGive());
            waitText.setText(histogram.getRewWait());

            if (availableWidth == 0) {
                // First time
                monthText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Bar geometry is measured on the first row bound after construction or
                // replaceData, and reused for every later row. Two month-label widths are reserved out of
                // maxBarWidth. Example: maxBarWidth 720 and a label 60 px wide give availableWidth
                // 600; with maxValue 3000, barScale is 0.2 px per unit, so a give value of 1500
                // draws a bar 300 px wide. If availableWidth comes out as 0, the block runs again
                // on the next row.
                availableWidth = maxBarWidth - monthText.getMeasuredWidth() * 2;
                barScale = (float) availableWidth / maxValue;
                histogramHeight = monthText.getMeasuredHeight();
            }

            // The width of each bar is the amount times barScale, cast to int. Example: with
            // barScale 0.2, a waiting amount of 3000 gives a 600 px bar and 1500 gives 300 px. The
            // height always equals the label's measured height.
            giveText.setLayoutParams(new LinearLayout.LayoutParams((int) (Integer.valueOf(histogram.getRewGive())
                    * barScale), histogramHeight));
            waitText.setLayoutParams(new LinearLayout.LayoutParams((int) (Integer.valueOf(histogram.getRewWait())
                    * barScale), histogramHeight));

            return row;
        }

        /**
         * Copies new entries into the existing list, recalculates maxValue and makes the next
         * bind recompute the bar scale.
         */
        public void replaceData(List<RewardTrackHistogram> histograms) {
            this.histograms.clear();
            this.histograms.addAll(histograms);
            computeMaxValue();
            availableWidth = 0;
        }

        /**
         * maxValue is the largest single give or wait amount over all months, so the longest bar
         * fills availableWidth exactly. Example: months (give 1200, wait 300) and (give 800, wait
         * 3000) give maxValue 3000. It is computed in the constructor, when the list is non-empty,
         * and in replaceData; for an empty list it is 0.
         */
        private void computeMaxValue() {
            int maxVal = 0;
            int currentVal = 0;
            for (int i = 0; i < histograms.size(); i++) {
                currentVal = Integer.valueOf(histograms.get(i).getRewGive());
                int temp = Integer.valueOf(histograms.get(i).getRewWait());
                // The larger of the two amounts in this month is compared with the running
                // maximum, so maxValue covers both bar kinds.
                currentVal = currentVal > temp ? currentVal : temp;
                if (maxVal < currentVal) {
                    maxVal = currentVal;
                }
            }
            maxValue = maxVal;
        }

        /**
         * Caches the three text views of a histogram row, so recycled rows skip the lookups.
         */
        class HistogramHolder {
            TextView monthText = null;
            TextView giveText = null;
            TextView waitText = null;

            public HistogramHolder(TextView monthText, TextView giveText, TextView waitText) {
                this.monthText = monthText;
                this.waitText = waitText;
                this.giveText = giveText;
            }
        }
    }


    /**
     * Feeds the main list, one row per tracked item. Each row carries a nested list of its reward
     * entries. Clicking a row's title hides or shows that nested list, and the choice is kept per
     * position in hiddenPositions, so it stays correct when rows are recycled.
     */
    protected class RewardDetailAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<RewardTrackDetail> details;
        /**
         * Holds the positions whose nested lists are collapsed. When a position is not in the set,
         * its list is expanded, so every row starts expanded.
         */
        private Set<Integer> hiddenPositions = new HashSet<Integer>();

        /**
         * Keeps a reference to the given list rather than a copy, and replaceData later changes
         * that same list in place.
         */
        public RewardDetailAdapter(Context context, List<RewardTrackDetail> details) {
            this.context = context;
            this.details = details;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Object getItem(int position) {
            return details.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds the texts of one row, shows the description only when it is not empty, applies the
         * stored expand state and sets a new DetailItemAdapter on the nested list for this row's
         * items.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView nameText = null;
            TextView phoneText = null;
            TextView inDateText = null;
            TextView moneyText = null;
            MyListView itemListView = null;
            TextView descText = null;
            LinearLayout titleLayout = null;
            RewardDetailHolder holder;

            View row = null;
            if (convertView == null) {
                row = inflater.inflate(R.layout.frg_reward_home_item, null);
                nameText = (TextView) row.findViewById(R.id.tv_rec_name);
                phoneText = (TextView) row.findViewById(R.id.tv_rec_phone);
                inDateText = (TextView) row.findViewById(R.id.tv_rec_indate);
                moneyText = (TextView) row.findViewById(R.id.tv_rec_money);
                descText = (TextView) row.findViewById(R.id.tv_desc);
                titleLayout = (LinearLayout) row.findViewById(R.id.ll_title);
                itemListView = (MyListView) row.findViewById(R.id.listview_rec_item);
                // A new nested list starts with tag "0", meaning expanded. The tag is overwritten
                // from hiddenPositions on every bind below.
                itemListView.setTag("0");

                holder = new RewardDetailHolder(nameText, phoneText, inDateText, moneyText, itemListView, descText, titleLayout);
                row.setTag(holder);
            }
            else {
                row = convertView;
                holder = (RewardDetailHolder) row.getTag();
                nameText = holder.nameText;
                phoneText = holder.phoneText;
                inDateText = holder.inDateText;
                moneyText = holder.moneyText;
                itemListView = holder.itemListView;
                descText = holder.descText;
                titleLayout = holder.titleLayout;
            }
            // A new listener is created on every bind, so a recycled row's title always toggles
            // the position it currently shows and not an earlier one.
            ToggleClickListener toggleClickListener = new ToggleClickListener(itemListView);
            toggleClickListener.position = position;
            titleLayout.setOnClickListener(toggleClickListener);

            RewardTrackDetail detail = details.get(position);
            nameText.setText(detail.getRecName());
            phoneText.setText(detail.getRecPhone());
            inDateText.setText(detail.getInDate());
            moneyText.setText(detail.getRewStatus());
            phoneText.setText(detail.getRecPhone());

            // TextUtils.isEmpty treats both null and "" as empty, so a row without detail info
            // hides its description line.
            if (!TextUtils.isEmpty(detail.getDetailInfo())) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(detail.getDetailInfo());
            }
            else {
                descText.setVisibility(View.GONE);
            }

            // The expand state is stored per data position in hiddenPositions and copied to a
            // String tag on the nested list view. "0" means shown and "1" means hidden.
            itemListView.setTag(hiddenPositions.contains(position) ? "1" : "0");
            if (itemListView.getTag().equals("0")) {
                itemListView.setVisibility(View.VISIBLE);
            }
            else {
                itemListView.setVisibility(View.GONE);
            }

            // The nested adapter is rebuilt on every bind, because a recycled row may have shown
            // another item's entries.
            DetailItemAdapter adapter = new DetailItemAdapter(context, detail.getList());
            itemListView.setAdapter(adapter);

            return row;
        }


        /**
         * Clears hiddenPositions first, because the stored positions pointed at the old rows and
         * would collapse unrelated new ones. The caller must call notifyDataSetChanged afterwards,
         * as the response listener does.
         */
        public void replaceData(List<RewardTrackDetail> details) {
            hiddenPositions.clear();
            this.details.clear();
            this.details.addAll(details);
        }


        /**
         * Click handler for a row's title. It flips the row's expand state in both the nested
         * list's tag and hiddenPositions, then asks the outer adapter to bind again so that the
         * visibility follows.
         */
        class ToggleClickListener implements View.OnClickListener {

            MyListView listView;
            int position;

            public ToggleClickListener(MyListView lv) {
                this.listView = lv;
            }

            @Override
            public void onClick(View v) {
                // The tag reflects the state applied at the last bind, so "0", expanded, turns
                // into "1", hidden, and the position is added to the set. The reverse click
                // removes it.
                if (listView.getTag().equals("0")) {
                    listView.setTag("1");
                    hiddenPositions.add(position);
                }
                else {
                    listView.setTag("0");
                    hiddenPositions.remove(position);
                }
                // Rebinding the whole list applies the new tag through getView, which sets the
                // nested list's visibility.
                if (detailAdapter != null) {
                    detailAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Caches the seven views of a detail row that getView fills on each bind.
         */
        class RewardDetailHolder {
            TextView nameText = null;
            TextView phoneText = null;
            TextView inDateText = null;
            TextView moneyText = null;
            MyListView itemListView = null;
            TextView descText = null;
            LinearLayout titleLayout = null;

            public RewardDetailHolder(TextView nameText, TextView phoneText,
                                      TextView inDateText, TextView moneyText, MyListView itemListView,
                                      TextView descText, LinearLayout titleLayout) {
                this.nameText = nameText;
                this.phoneText = phoneText;
                this.inDateText = inDateText;
                this.moneyText = moneyText;
                this.itemListView = itemListView;
                this.descText = descText;
                this.titleLayout = titleLayout;
            }
        }
    }

    /**
     * Feeds the nested list inside one detail row, one line per reward entry. Each line shows
     * amount, date, status text and an optional description. Entries whose RewFlag is "1" are
     * drawn in black with the red_yuan image and all others in gray with the gray_yuan image.
     */
    protected class DetailItemAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<RewardTrackDetailItem> items;

        public DetailItemAdapter(Context context, List<RewardTrackDetailItem> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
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

        /**
         * Reuses a recycled row through its DetailItemHolder and then sets every text, visibility,
         * color and image again, so no state is left over from the entry the row showed before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView moneyText = null;
            TextView dateText = null;
            TextView statusText = null;
            TextView descText = null;
            View dividerView = null;
            ImageView statusImage = null;
            DetailItemHolder holder;

            View row;
            if (convertView == null) {
                row = inflater.inflate(R.layout.frg_reward_home_item_item, null);

                moneyText = (TextView) row.findViewById(R.id.tv_money);
                dateText = (TextView) row.findViewById(R.id.tv_date);
                statusText = (TextView) row.findViewById(R.id.tv_status);
                descText = (TextView) row.findViewById(R.id.tv_subitem_desc);
                dividerView = row.findViewById(R.id.view02);
                statusImage = (ImageView) row.findViewById(R.id.img_centent);

                holder = new DetailItemHolder(moneyText, dateText, statusText, descText, dividerView, statusImage);
                row.setTag(holder);
            }
            else {
                row = convertView;
                holder = (DetailItemHolder) row.getTag();
                moneyText = holder.moneyText;
                dateText = holder.dateText;
                statusText = holder.statusText;
                descText = holder.descText;
                dividerView = holder.dividerView;
                statusImage = holder.statusImage;
            }
            RewardTrackDetailItem item = items.get(position);
            dateText.setText(item.getRewDate());
            moneyText.setText("金额:" + item.getRewNum());
            statusText.setText(item.getRewFlagDesc());
            // The description line is hidden when the entry has no detail text, whether that text
            // is null or empty.
            if (TextUtils.isEmpty(item.getRewDetail())) {
                descText.setVisibility(View.GONE);
            }
            else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(item.getRewDetail());
            }

            // The divider under the last entry is painted white and the others theme_gray.
            // Example: with three entries, positions 0 and 1 get gray and position 2 gets white.
            if (position == this.getCount() - 1) {
                dividerView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            else {
                dividerView.setBackgroundColor(getResources().getColor(R.color.theme_gray));
            }

            // equals is called on the flag itself, so only the exact string "1" picks the black
            // style. Every other value gets the gray style.
            if (item.getRewFlag().equals("1")) {
                dateText.setTextColor(getResources().getColor(R.color.black));
                moneyText.setTextColor(getResources().getColor(R.color.black));
                statusText.setTextColor(getResources().getColor(R.color.black));
                statusImage.setImageResource(R.drawable.red_yuan);
            }
            else {
                dateText.setTextColor(getResources().getColor(R.color.theme_gray));
                moneyText.setTextColor(getResources().getColor(R.color.theme_gray));
                statusText.setTextColor(getResources().getColor(R.color.theme_gray));
                statusImage.setImageResource(R.drawable.gray_yuan);
            }

            return row;
        }

        /**
         * Caches the six views of an entry row, so recycled rows skip findViewById.
         */
        class DetailItemHolder {
            TextView moneyText = null;
            TextView dateText = null;
            TextView statusText = null;
            TextView descText = null;
            View dividerView = null;
            ImageView statusImage = null;

            public DetailItemHolder(TextView moneyText, TextView dateText,
                                    TextView statusText, TextView descText, View dividerView, ImageView statusImage) {
                this.moneyText = moneyText;
                this.dateText = dateText;
                this.statusText = statusText;
                this.descText = descText;
                this.dividerView = dividerView;
                this.statusImage = statusImage;
            }
        }

    }

}
