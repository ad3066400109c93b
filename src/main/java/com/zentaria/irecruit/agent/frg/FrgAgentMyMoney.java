/*
 * Shows an agent's money totals and withdrawal tracking, and sends taps on to the withdraw,
 * card-check, cash-log and web pages. When the view is created it wires the click listeners and
 * posts two encrypted Volley requests to ApiUrls.iRecruitApiUrl: one for the totals and one for
 * the cash-tracking steps. Their callbacks fill the text views, store the detail-page URLs and
 * fill the list through CashTrackingAdapter. A third request, loadCardCheck, stores the status
 * string that decides where the withdraw button leads, and for S0 it shows an animated card-check
 * banner. Coming back from the withdraw screen reloads the totals and the tracking list.
 */
package com.zentaria.irecruit.agent.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.aty.AtyAgentCashLog;
import com.zentaria.irecruit.agent.aty.AtyAgentCheck;
import com.zentaria.irecruit.agent.aty.AtyAgentChecking;
import com.zentaria.irecruit.agent.aty.AtyAgentNoRealName;
import com.zentaria.irecruit.agent.aty.AtyAgentWithdrawCash;
import com.zentaria.irecruit.agent.bean.GetCashTracking;
import com.zentaria.irecruit.agent.bean.MyMoneyResult;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.frg.FrgBase;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgAgentMyMoney extends FrgBase {
    /**
     * Request code for the withdraw screen; onActivityResult matches on it to refresh the data.
     */
    public static final int REQUEST_WITHDRAW = 3;
    private static final String TAG = FrgAgentMyMoney.class.getSimpleName();
    private View rootView;
    private TextView rewardCashView;
    private TextView rewardCashTtlView;
    private TextView rewardTtlView;
    private TextView noCashTrackingView;
    private TextView salaryCashView;
    private Button withdrawButton;
    private ListView cashTrackingListView;
    private LinearLayout cashLogLayout;
    private LinearLayout questionLayout;
    private LinearLayout rewardTtlLayout;
    private LinearLayout rewardCashTtlLayout;
    private LinearLayout salaryCashLayout;
    private LinearLayout cardCheckLayout;
    /**
     * Set only by a successful loadCardCheck response. While it is still empty, the withdraw
     * button matches no branch in onClick and opens nothing.
     */
    private String cardCheckStatus = "";
    /**
     * These four URLs start empty and are replaced by the first entry of each successful my-money
     * response; onClick reads them when a layout is tapped.
     */
    private String descriptionUrl = "";
    private String rewardTtlUrl = "";
    private String rewardCashTtlUrl = "";
    private String salaryCashUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before the loads, because the response callbacks write into the views
        // it looks up. The two requests run independently, so their responses may arrive in either
        // order; each one touches only its own views and fields.
        rootView = inflater.inflate(R.layout.frg_agent_my_money, container, false);

        initViews();
        loadMyMoney();
        loadCashTracking();
        return rootView;
    }

    private void initViews() {
        rewardCashView = (TextView) rootView.findViewById(R.id.tv_reward_cash);
        rewardCashTtlView = (TextView) rootView
                .findViewById(R.id.tv_reward_cash_ttl);
        rewardTtlView = (TextView) rootView.findViewById(R.id.tv_reward_ttl);
        noCashTrackingView = (TextView) rootView.findViewById(R.id.tv_no_cash_tracking);
        salaryCashView = (TextView) rootView.findViewById(R.id.tv_salary_cash);
        withdrawButton = (Button) rootView.findViewById(R.id.btn_withdraw_cash);
        cashTrackingListView = (ListView) rootView.findViewById(R.id.lv_cash_tracking);
        cashLogLayout = (LinearLayout) rootView.findViewById(R.id.ly_cash_log);
        cardCheckLayout = (LinearLayout) rootView.findViewById(R.id.ly_card_check);
        questionLayout = (LinearLayout) rootView.findViewById(R.id.ly_question);
        //点击图层跳转至相应页面。
        rewardTtlLayout = (LinearLayout) rootView.findViewById(R.id.ly_reward_ttl);
        rewardCashTtlLayout = (LinearLayout) rootView.findViewById(R.id.ly_reward_cash_ttl);
        salaryCashLayout = (LinearLayout) rootView.findViewById(R.id.ly_salary_cash);

        // Every listener is the fragment itself, so all taps go through onClick, which tells them
        // apart by view id.
        withdrawButton.setOnClickListener(this);
        cashLogLayout.setOnClickListener(this);
        cardCheckLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        rewardTtlLayout.setOnClickListener(this);
        rewardCashTtlLayout.setOnClickListener(this);
        salaryCashLayout.setOnClickListener(this);
    }

    /**
     * Builds a request with Func Agent-GetMyMoney and the current user id, encrypts it and posts
     * it. The response fills the four total fields and stores the detail URLs.
     */
    private void loadMyMoney() {
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();

        try {
            jsonObject.put("Func", "Agent-GetMyMoney");
            jsonObject.put("UserId", App.getInstance().getUserId());
            // If put or encryptJson throws, the trace is printed and json stays the empty object
            // created above, which is what gets posted.
            json = AppUtils.encryptJson(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, json, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleMyMoneyResponse((JSONObject) response);
            }

            public void handleMyMoneyResponse(JSONObject jsonObject) {

                // A null parse result is skipped silently, with no toast and no view change.
                MyMoneyResult MyMoneyResult = ResponseParser.parseResponse(jsonObject).toMyMoneyResult();

                if (MyMoneyResult != null) {
                    // IsOk "0" shows the server message as a toast, "1" means data is present, and
                    // any other value is ignored.
                    if (MyMoneyResult.getIsOk().equals("0"))
                        ToastUtils.showToast(getActivity(), MyMoneyResult.getMsg());
                    else if (MyMoneyResult.getIsOk().equals("1")) {
                        List<MyMoneyResult.MyMoney> MyMoneyList = MyMoneyResult.getList();
                        // Only the first list entry is used. For example, a list of two entries
                        // displays entry 0 and never reads entry 1. An empty or missing list shows
                        // the no-data toast and leaves the earlier values on screen.
                        if (MyMoneyList != null && MyMoneyList.size() > 0) {
                            rewardCashView.setText(MyMoneyList.get(0).getRewardCash());
                            rewardCashTtlView.setText(MyMoneyList.get(0).getRewardCashTtl());
                            rewardTtlView.setText(MyMoneyList.get(0).getRewardTtl());
                            salaryCashView.setText(MyMoneyList.get(0).getSalaryCash());
                            descriptionUrl = MyMoneyList.get(0).getDescriptionUrl();
                            rewardTtlUrl = MyMoneyList.get(0).getRewardTtlUrl();
                            rewardCashTtlUrl = MyMoneyList.get(0).getRewardCashTtlUrl();
                            salaryCashUrl = MyMoneyList.get(0).getSalaryCashUrl();
                        } else {
                            ToastUtils.showToastRes(getActivity(), R.string.no_data);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            @RequiresApi(api = 23)
            public void onErrorResponse(VolleyError error) {
                // Only a non-null error is passed on to ErrorHandler with the fragment's context.
                if (error != null)
                    ErrorHandler.handleError(error, getContext());

            }
        });

        // The request is queued under the class-name tag, the same tag used by the other two
        // loads.
        App.getInstance().addRequest(jsonObjectRequest, TAG);
    }

    /**
     * Same encrypted POST pattern as loadMyMoney, with Func Agent-GetCashTracking. The list and
     * the no-tracking text are shown in turn, so exactly one of them is visible after a successful
     * response.
     */
    private void loadCashTracking() {
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();

        try {
            jsonObject.put("Func", "Agent-GetCashTracking");
            jsonObject.put("UserId", App.getInstance().getUserId());
            json = AppUtils.encryptJson(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                json, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleCashTrackingResponse((JSONObject) response);
            }

            public void handleCashTrackingResponse(JSONObject jsonObject) {
                GetCashTracking cashTracking = ResponseParser.parseResponse(jsonObject).toGetCashTracking();

                if (cashTracking != null) {
                    if (cashTracking.getIsOk().equals("0"))
                        ToastUtils.showToast(getActivity(), cashTracking.getMsg());
                    else if (cashTracking.getIsOk().equals("1")) {
                        List<GetCashTracking.CashTracking> cashTrackingList
                                = cashTracking.getList();
                        if (cashTrackingList != null && cashTrackingList.size() > 0) {
                            cashTrackingListView.setVisibility(View.VISIBLE);
                            noCashTrackingView.setVisibility(View.GONE);
                            // Every successful response builds a new adapter over the returned
                            // list, so a reload after a withdrawal replaces the rows instead of
                            // adding to them.
                            cashTrackingListView.setAdapter(new CashTrackingAdapter(cashTrackingList));
                        } else {
                            // An empty or missing list hides the ListView and shows the
                            // placeholder text instead.
                            noCashTrackingView.setVisibility(View.VISIBLE);
                            cashTrackingListView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            @RequiresApi(api = 23)
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, getContext());
            }
        });

        App.getInstance().addRequest(jsonObjectRequest, TAG);
    }

    /**
     * Public entry point that refreshes the withdrawal permission state. It puts the result in
     * cardCheckStatus and shows the card-check banner only for S0.
     */
    public void loadCardCheck() {
        // The banner is hidden before the request, so a status other than S0 leaves it hidden.
        cardCheckLayout.setVisibility(View.GONE);
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();

        try {
            jsonObject.put("Func", "Agent-GetCardCheck");
            jsonObject.put("UserId", App.getInstance().getUserId());
            json = AppUtils.encryptJson(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, json, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleCardCheckResponse((JSONObject) response);
            }

            public void handleCardCheckResponse(JSONObject jsonObject) {

                // Here the Msg field carries the status code on success, not a message text. For
                // example, IsOk "1" with Msg "S1" stores "S1" and keeps the banner hidden.
                CommonResult commonResult = ResponseParser.parseResponse(jsonObject).toCommonResultRaw();
                if (commonResult.getIsOk().equals("0")) {
                    ToastUtils.showToast(getActivity(), commonResult.getMsg());
                } else if (commonResult.getIsOk().equals("1")) {
                    cardCheckStatus = commonResult.getMsg();
                    if (cardCheckStatus.equals("S0")) {
                        cardCheckLayout.setVisibility(View.VISIBLE);
                        // Slides the banner down from 100 pixels above its place to its final
                        // position over 1000 ms. Only the Y offset changes.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, -100.0f, 0f);
                        translateAnimation.setDuration(1000);
                        cardCheckLayout.setAnimation(translateAnimation);
                        translateAnimation.startNow();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            @RequiresApi(api = 23)
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, getContext());
            }
        });

        App.getInstance().addRequest(jsonObjectRequest, TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode is not checked, so coming back from the withdraw screen refreshes both
        // the totals and the tracking list whether or not a withdrawal happened.
        if (requestCode == REQUEST_WITHDRAW) {
            //交易记录马上更新
            loadMyMoney();
            loadCashTracking();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_withdraw_cash:
                //跳转至提现界面
                if (cardCheckStatus.equals("S0")) {
                    startActivity(new Intent(getActivity(), AtyAgentNoRealName.class));
                } else if (cardCheckStatus.equals("S1")) {
                    startActivityForResult(new Intent(getActivity(), AtyAgentWithdrawCash.class), REQUEST_WITHDRAW);
                } else if (cardCheckStatus.equals("S2")) {
                    startActivity(new Intent(getActivity(), AtyAgentChecking.class));
                }
                break;
            case R.id.ly_card_check:
                startActivity(new Intent(getActivity(), AtyAgentCheck.class));
                break;
            case R.id.ly_cash_log:
                //跳转至交易记录界面
                startActivity(new Intent(getActivity(), AtyAgentCashLog.class));
                break;
            case R.id.ly_question:
                // Flag 1 and a fixed menu title go with descriptionUrl. The URL is whatever the
                // last my-money response stored, or empty before one arrives.
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                itemInfo.setFlag(1);
                itemInfo.setMenuName("奖金领取说明");
                itemInfo.setWebURL(descriptionUrl);
                startActivity(new Intent(getActivity(), AtyWebView.class).putExtra("itemInfo", itemInfo));
                break;
            case R.id.ly_reward_ttl:
                // The tap does nothing until a my-money response has stored a non-empty URL for
                // this layout.
                if (!TextUtils.isEmpty(rewardTtlUrl) && rewardTtlUrl != null)
                    openWebPage(rewardTtlUrl);
                break;
            case R.id.ly_reward_cash_ttl:
                if (!TextUtils.isEmpty(rewardCashTtlUrl) && rewardCashTtlUrl != null)
                    openWebPage(rewardCashTtlUrl);
                break;
            case R.id.ly_salary_cash:
                if (!TextUtils.isEmpty(salaryCashUrl) && salaryCashUrl != null)
                    openWebPage(salaryCashUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Packs the URL into a GridViewItemInfo with an empty menu name and the AtyWebView class and
     * name, then starts AtyWebView with it under the itemInfo extra.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent();
        GridViewItemInfo itemInfo = new GridViewItemInfo();
        itemInfo.setMenuName("");
        itemInfo.setClassName(AtyWebView.class.getSimpleName());
        itemInfo.setIntentClass(AtyWebView.class);
        itemInfo.setWebURL(url);
        intent.setClass(getActivity(), AtyWebView.class);
        intent.putExtra("itemInfo", itemInfo);
        startActivity(intent);
    }

    /**
     * Holds one row per tracking step and draws each row as a coloured point plus a status
     * description.
     */
    private class CashTrackingAdapter extends BaseAdapter {
        List<GetCashTracking.CashTracking> items;

        /**
         * Keeps the caller's list reference; the fragment does not change it afterwards, because
         * each reload creates a new adapter.
         */
        public CashTrackingAdapter(List<GetCashTracking.CashTracking> cashTrackingList) {
            items = cashTrackingList;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            ImageView pointView;
            TextView descView;
            // A new row is inflated only when the ListView has none to recycle. Its two child
            // views are cached in a ViewHolder on the tag so recycled rows skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.cash_tracking_item, null);
                pointView = (ImageView) view.findViewById(R.id.img_point);
                descView = (TextView) view.findViewById(R.id.tv_status_desc);
                viewHolder = new ViewHolder(pointView, descView);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                pointView = viewHolder.pointView;
                descView = viewHolder.descView;
            }

            // Flag 0 gets a gray point with secondary text colour. Flags 1 and 2 both get a red
            // point with theme_black text. Every styled row shows its status description.
            if (items.get(i).getStatusFlag().equals("0")) {
                pointView.setImageResource(R.drawable.cash_tracking_gray_point);
                descView.setTextColor(ContextCompat.getColor(getActivity(), R.color.abc_secondary_text_material_light));
                descView.setText(items.get(i).getStatusDesc());
            } else if (items.get(i).getStatusFlag().equals("1")) {
                pointView.setImageResource(R.drawable.cash_tracking_red_point);
                descView.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_black));
                descView.setText(items.get(i).getStatusDesc());
            } else if (items.get(i).getStatusFlag().equals("2")) {
                pointView.setImageResource(R.drawable.cash_tracking_red_point);
                descView.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_black));
                descView.setText(items.get(i).getStatusDesc());
            }

            return view;
        }


        /**
         * Caches one row's point image and description text so getView can reuse them when the row
         * is recycled.
         */
        class ViewHolder {
            ImageView pointView;
            TextView descView;

            public ViewHolder(ImageView pointView, TextView descView) {
                this.pointView = pointView;
                this.descView = descView;

            }
        }
    }
}
