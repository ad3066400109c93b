/*
 * Shows the agent's orders loaded from the server as a swipeable list, deletes orders that carry a
 * watermark, and opens detail or tracking screens from a row. onCreate builds the views, then
 * initData creates the shared progress dialog and sends the order request. If the launching intent
 * carries an item with both a row type and a menu ID, a second request fetches the floating menu
 * settings. Each request is an encrypted JSON POST to one API URL, queued under TAG. The order
 * response installs an OrderAdapter, the delete response removes the matching row from it, and the
 * menu response leaves state that toClass reads when the menu image or text is tapped.
 */
package com.zentaria.irecruit.agent.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.AgentOrder;
import com.zentaria.irecruit.agent.bean.AgentOrderList;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExpiredWaterMark;
import com.zentaria.irecruit.view.ItemActionCallback;
import com.zentaria.irecruit.view.SuspendMenuPopup;
import com.zentaria.irecruit.view.SwipeListView;
import com.zentaria.irecruit.view.SwipeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：顾问我的订单
 *
 */
public class AtyAgentMyOrder
        extends AtyBase implements OnClickListener {

    /**
     * Simple class name used to tag every queued request and passed again in onBackPressed when
     * the activity is removed.
     */
    private static final String TAG = AtyAgentMyOrder.class.getSimpleName();

    /**
     * Assigned only in initView; the order response sets its adapter, so initView must run before
     * the first request is sent, as it does in onCreate.
     */
    private SwipeListView lv_order;

    /** The adapter installed by the latest successful load, or null. */
    private OrderAdapter orderAdapter;

    /** 加载对话框 */
    private ProgressDialog progressDialog;

    /**
     * Read from the "itemInfo" extra; initMoreMenu sends its row type and menu ID. It is null when
     * the extra is absent, and then the menu request is never sent.
     */
    private GridViewItemInfo itemInfo;

    /**
     * Text entry of the floating menu; the menu response makes it visible only when the picture
     * URL is empty and a name is present.
     */
    private TextView tv_suspend;
    /**
     * Image entry of the floating menu; the menu response makes it visible when the picture URL is
     * non-empty, and the text entry is then left alone.
     */
    private ImageView img_suspend;
    /**
     * Items for the "TabList" popup; it is replaced only by a non-empty list from the server, so
     * it stays an empty list when none arrives.
     */
    private List<SuspendMenuBean> listSuspend = new ArrayList<SuspendMenuBean>();

    /**
     * Set true only by a menu response whose isShow is "Y" and never reset here; toClass returns
     * immediately while it is false.
     */
    private boolean isShow = false;// 巡所菜单特定条件显示开关标志
    private String showType = "";// 巡所菜单特定条件显示的操作对象：TabList：小TAB、ToInfo：其他（栏位或界面等）
    /**
     * Starts as an empty bean and is replaced by any menu response with isOk "1", even when that
     * response does not enable the menu.
     */
    private SuspendBean beanSuspend = new SuspendBean();

    /**
     * The order request is queued before the intent extra is read, so the list and the menu load
     * in parallel and their responses may arrive in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_agent_my_order);
        initView();
        initData();

        // Without this extra no menu request is sent, and the floating entries are never made
        // visible by this screen.
        itemInfo = (GridViewItemInfo) this.getIntent().getSerializableExtra("itemInfo");
        if (itemInfo != null) {
            // Both values are required because initMoreMenu sends them as the Type and MenuId
            // parameters.
            if (itemInfo.getRowType() != null && itemInfo.getMenuID() != null) {
                initMoreMenu();
            }
        }
    }

    /**
     * The activity is the click listener for both menu entries; onClick routes either ID to
     * toClass.
     */
    private void initView() {
        tv_suspend = (TextView) findViewById(R.id.tv_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        lv_order = (SwipeListView) findViewById(R.id.lv_order);
    }

    private void initData() {
        // One dialog is created for the whole screen and shared by the order load and the delete
        // request; each shows it before queueing and dismisses it in both callbacks.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("加载中……");
        AgentOrderTask();
    }

    /**
     * 网络请求 顾问订单
     */
    private void AgentOrderTask() {
        progressDialog.show();
        // The plain JSON carries Func and UserId and is then passed through AppUtils.encryptJson;
        // if a put throws, param stays the empty object created here and that object is posted.
        JSONObject map = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            map.put("Func", "Agent-GetOrder");
            map.put("UserId", App.getInstance().getUserId());
            param = AppUtils.encryptJson(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers both callbacks on the main thread, so they can touch the dialog and
        // views directly.
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl,
                param, new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        // A null parse result skips everything below, leaving only the dialog
                        // dismissed.
                        AgentOrderList agentOrderList = ResponseParser.parseResponse(response)
                                .toAgentOrderList();

                        if (agentOrderList != null) {
                            // An isOk of "0" shows the server message; "1" rebuilds the list; any
                            // other value changes nothing on screen.
                            if (agentOrderList.getIsOk().equals("0")) {
                                ToastUtils.showToast(AtyAgentMyOrder.this,
                                        agentOrderList.getMsg());
                            } else if (agentOrderList.getIsOk().equals("1")) {
                                List<AgentOrder> agentOrders = agentOrderList.getList();
                                // A null or empty list shows the no_data toast and keeps any
                                // adapter installed by an earlier load.
                                if (agentOrders != null && agentOrders.size() > 0) {
                                    for (int i = 0; i < agentOrders.size(); i++) {
                                        // Writes four fields of each order to standard output; the
                                        // adapter below does not depend on this loop.
                                        System.out.println("-----" + agentOrders.get(i).getPlaceColor());
                                        System.out.println("-----" + agentOrders.get(i).getJobName());
                                        System.out.println("-----" + agentOrders.get(i).getCompanyName());
                                        System.out.println("-----" + agentOrders.get(i)
                                                .getReward());
                                    }
                                    // A new adapter is created on every successful load and keeps
                                    // the response's list object itself, so a later removeOrder
                                    // edits that same list.
                                    orderAdapter = new OrderAdapter(agentOrderList.getList());
                                    lv_order.setAdapter(orderAdapter);
                                } else {
                                    ToastUtils.showToastRes(AtyAgentMyOrder.this, R.string
                                            .no_data);
                                }

                            }
                        }
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        ErrorHandler.handleError(error, AtyAgentMyOrder.this);
                    }
                });

        // Queued on the application's request queue under TAG, the same tag the other requests
        // from this screen use.
        App.getInstance().addRequest(request, TAG);
    }

    /**
     * 删除订单
     * @param orderId
     */
    private void deleteOrderTask(final String orderId) {
        // Sends Agent-DeleteOrder with the user and order IDs; orderId is final so the success
        // callback can pass it to removeOrder.
        progressDialog.show();
        JSONObject param = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            param.put("Func", "Agent-DeleteOrder");
            param.put("UserId", App.getInstance().getUserId());
            param.put("OrderId", orderId);
            // Encrypted as in the order load; on a JSONException the empty object is posted
            // instead.
            object = AppUtils.encryptJson(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl,
                object, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // Success removes the row locally; the list is not reloaded from the server.
                CommonResult commonResult = ResponseParser
                        .parseResponse(response)
                        .toCommonResultRaw();

                // A null result does nothing; "0" shows the server message; "1" confirms and
                // removes the row by ID; other values leave the list unchanged.
                if (commonResult != null) {
                    if (commonResult.getIsOk().equals("0")) {
                        ToastUtils.showToast(AtyAgentMyOrder.this, commonResult.getMsg());
                    } else if (commonResult.getIsOk().equals("1")) {
                        ToastUtils.showToast(AtyAgentMyOrder.this, "删除成功!");
                        // Guards the case where no successful load has installed an adapter, so
                        // only the toast appears.
                        if (orderAdapter != null) {
                            orderAdapter.removeOrder(orderId);
                        }
                    }
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorHandler.handleError(error, AtyAgentMyOrder.this);
            }
        });

        App.getInstance().addRequest(request, TAG);
    }

    /**
     * Acts on the state left by the menu response: nothing while isShow is false; "TabList" opens
     * a drop-down popup of listSuspend; "ToInfo" opens the web view for link type "W" or the
     * bean's Android class for "N". Any other showType does nothing.
     */
    @SuppressLint("NewApi")
    private void toClass() {
        if (!isShow) return;
        if (showType.equals("TabList")) {
            // The popup is built only when items exist; since listSuspend starts empty, a tap does
            // nothing until the server has sent items.
            if (listSuspend != null && listSuspend.size() > 0) {
                SuspendMenuPopup suspendMenuPopup = new SuspendMenuPopup(this);
                // The callback gives the popup the current listSuspend as its items when it asks
                // for them.
                suspendMenuPopup.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {
                    @Override
                    public List<SuspendMenuBean> getItems() {
                        return listSuspend;
                    }

                    @Override
                    public void onItemSelected(int selectedIndex) {
                    }
                });
                // The popup is anchored below the image entry even when the tap came from the text
                // entry.
                suspendMenuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, 80);
            }
        } else if (showType.equals("ToInfo")) {
            // Link type "W" opens AtyWebView with a new item holding flag 1, the name, URL, menu
            // ID and row type, under the same "itemInfo" key that onCreate reads.
            if (beanSuspend.getLinkType().equals("W")) {
                Intent intent = new Intent(AtyAgentMyOrder.this,
                        AtyWebView.class);
                // This local variable shadows the itemInfo field, so the field used by
                // initMoreMenu is left unchanged.
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                itemInfo.setFlag(1);
                itemInfo.setMenuName(beanSuspend.getItemName());
                itemInfo.setWebURL(beanSuspend.getLinkTo());
                itemInfo.setMenuID(beanSuspend.getMenuId());
                itemInfo.setRowType(beanSuspend.getRowType());
                intent.putExtra("itemInfo", itemInfo);
                startActivity(intent);
            } else if (beanSuspend.getLinkType().equals("N") && beanSuspend.getAndroidClass() != null) {
                Intent intent = new Intent(AtyAgentMyOrder.this,
                        beanSuspend.getAndroidClass());
                GridViewItemInfo ItemInfo = new GridViewItemInfo();
                ItemInfo.setMenuID(beanSuspend.getMenuId());
                ItemInfo.setRowType(beanSuspend.getRowType());
                intent.putExtra("itemInfo", ItemInfo);
                startActivity(intent);
            }
        }
    }

    /**
     * Sends Frame-GetMoreList with the account, encrypted app version, stored device ID, and
     * itemInfo's row type and menu ID; itemInfo must be non-null, which onCreate checks. No
     * progress dialog is shown, and errors go straight to ErrorHandler.
     */
    private void initMoreMenu() {
        JSONObject param = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            param.put("Func", "Frame-GetMoreList");
            param.put("AccountId", App.getInstance().getUserId());
            param.put("AppVersion", AppUtils.getEncryptedAppVersion(this));
            param.put("DeviceId", AppUtils.getStoredImei(this));
            param.put("Type", itemInfo.getRowType());
            param.put("MenuId", itemInfo.getMenuID());
            object = AppUtils.encryptJson(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl,
                object, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                SuspendBean bean =
                        ResponseParser.parseResponse(response).toSuspendBean();
                // Responses with any isOk other than "1" are ignored and the defaults remain. A
                // "1" response is stored even when isShow is not "Y", but toClass still returns
                // early because the flag stays false.
                if (bean != null && bean.getIsOk().equals("1")) {
                    beanSuspend = bean;
                    if (bean.getIsShow().equals("Y")) {
                        isShow = true;
                        showType = bean.getShowType();
                        // The picture takes precedence over the name. If both are empty, isShow is
                        // still true but neither entry becomes visible, so nothing can be tapped.
                        if (!TextUtils.isEmpty(bean.getPicUrl())) {
                            img_suspend.setVisibility(View.VISIBLE);
                            AppUtils.loadImageWithDefault(img_suspend, R.drawable
                                    .banner_default, bean.getPicUrl());
                            // The cast requires both entries to be direct children of a
                            // RelativeLayout; the margin of 25 is in pixels and is written into
                            // the existing params object.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                    img_suspend
                                            .getLayoutParams();
                            params.rightMargin = 25;
                        } else if (!TextUtils.isEmpty(bean.getName())) {
                            tv_suspend.setVisibility(View.VISIBLE);
                            tv_suspend.setText(bean.getName());
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                    tv_suspend
                                            .getLayoutParams();
                            params.rightMargin = 25;
                        }
                        // A null or empty list keeps the previous listSuspend.
                        if (bean.getList() != null && bean.getList().size() > 0) {
                            listSuspend = bean.getList();
                        }

                    }
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyAgentMyOrder.this);
            }
        });

        // Queued with TAG like the other requests, here through the inherited app field that
        // onBackPressed also uses.
        app.addRequest(request, TAG);
    }

    /**
     * Binds each order to a row wrapped in a SwipeView with delete and edit actions. Through
     * openedView it closes the previously opened row when another one opens. Active and expired
     * orders are styled apart by whether the watermark is empty.
     */
    private class OrderAdapter extends BaseAdapter {
        /**
         * Taken from the activity once, when the adapter is constructed.
         */
        private LayoutInflater inflater = getLayoutInflater();
        /**
         * Held by reference, not copied; removeOrder and replaceOrders change this list in place.
         */
        private List<AgentOrder> orders;
        /**
         * The row last reported as opened; it is shared by every row's slide listener, which
         * compares it with the reporting view.
         */
        private SwipeView openedView;

        public OrderAdapter(List<AgentOrder> orders) {
            this.orders = orders;
        }

        @Override
        public int getCount() {
            // Assumes a non-null list; AgentOrderTask builds the adapter only after checking that
            // the list is non-null and non-empty.
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the ID, so IDs shift for later rows after removeOrder.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View contentView;
            SwipeView swipeView;
            ViewHolder viewHolder;
            // Recycled views always come from this method, so each convertView is a SwipeView
            // whose tag holds its ViewHolder.
            swipeView = (SwipeView) convertView;

            if (swipeView == null) {
                // A new row inflates the item layout, wraps it in a SwipeView, and builds the
                // holder from the wrapper, whose lookups reach into the inflated content.
                contentView = inflater.inflate(R.layout.aty_agent_info_order_item,
                        null);
                swipeView = new SwipeView(AtyAgentMyOrder.this);
                swipeView.setContentItemView(contentView);
                viewHolder = new ViewHolder(swipeView);

                //添加滑动事件监听
                swipeView.setOnSlideListener(new ItemActionCallback() {
                    @Override
                    public void onItemClick(View slideView, int Action) {
                        //当前有View是打开状态,并且不是当前View
                        if (openedView != null && openedView != slideView) {
                            openedView.shrink();
                        }
                        if (Action == 2) {//打开View
                            openedView = (SwipeView) slideView;
                        }
                    }
                });

                swipeView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) swipeView.getTag();
            }

            // SwipeListView keeps the open row in a static field; every bind shrinks it, so
            // scrolling or a data refresh closes any open row.
            if (SwipeListView.mSwipeView != null) {//当listView中有View处于打开状态
                SwipeListView.mSwipeView.shrink();//关闭View
            }

            final AgentOrder order = this.orders.get(position);
            // A null order returns the row without rebinding, so a recycled view still shows its
            // previous order.
            if (order == null) return swipeView;
            //数据的对应
            viewHolder.companyNameText.setText(order.getCompanyName());
            viewHolder.jobNameText.setText(order.getJobName());
            // Counts get a unit suffix; for example, an enroll count of 3 displays as "3人".
            viewHolder.enrollNumText.setText(order.getEnrollNum() + "人");
            viewHolder.needNumText.setText(order.getNeedNum() + "人");
            viewHolder.surplusDaysText.setText(order.getSurplusDays() + "天");
            // The planned reward gets a prefix and a suffix, so 200 shows "￥200元"; the reward on
            // the next line gets only the prefix.
            viewHolder.planRewardText.setText("￥" + order.getPlanReward() + "元");
            viewHolder.rewardText.setText("￥" + order.getReward());
            // Each status button shows a label, a line break and a count; for example, 4 ongoing
            // shows "进行中" over "4人".
            viewHolder.ongoingText.setText("进行中\n" + order.getOngoingNum() + "人");
            viewHolder.successText.setText("已录用\n" + order.getSuccessNum() + "人");
            viewHolder.failText.setText("淘汰\n" + order.getFailNum() + "人");
            viewHolder.placeText.setText(order.getWorkPlace());
            viewHolder.deleteButton.setText("删除");
            viewHolder.editButton.setText("修改");

            // A new listener is attached on every bind and captures this position's order,
            // replacing the one left on a recycled row.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orders == null) return;
                    //只有已过期（带水印）的订单可以删除
                    if (!TextUtils.isEmpty(order.getWaterMark())) {
                        // The row is removed by deleteOrderTask once the server confirms the
                        // deletion.
                        deleteOrderTask(order.getOrderId());
                    } else {
                        // An order without a watermark only gets this toast, and no request is
                        // sent.
                        Toast.makeText(AtyAgentMyOrder.this, "不能删除", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // The detail area gets no type, while the three status buttons pass "0", "1" and "2",
            // which AtyAgentOrderTrack receives as the "type" extra.
            viewHolder.detailLayout.setOnClickListener(
                    new OrderClickListener(order.getJobId(), order.getOrderId()));
            viewHolder.ongoingText.setOnClickListener(new OrderClickListener(order.getJobId()
                    , order.getOrderId(), "0"));

            viewHolder.successText.setOnClickListener(new OrderClickListener(order.getJobId()
                    , order.getOrderId(), "1"));
            viewHolder.failText.setOnClickListener(new OrderClickListener(order.getJobId()
                    , order.getOrderId(), "2"));
            // Each branch sets every color, background, visibility and clickable flag that the
            // other branch changes, so a recycled row never keeps the styling of its previous
            // order.
            if (TextUtils.isEmpty(order.getWaterMark())) {
                viewHolder.markImage.setVisibility(View.GONE);
                // The place color string must be in a form Color.parseColor accepts, such as
                // "#RRGGBB"; it colors both the place text and its rounded background.
                viewHolder.placeText.setTextColor(Color.parseColor(order.getPlaceColor()));
                viewHolder.buttonBackground.setBackgroundResource(R.drawable
                        .btn_recommend_bg_white);
                ((GradientDrawable) viewHolder.placeBackground.getBackground()).setColor(Color
                        .parseColor
                                (order.getPlaceColor()));
                viewHolder.detailLayout.setClickable(true);
                viewHolder.ongoingText.setClickable(true);
                viewHolder.successText.setClickable(true);
                viewHolder.failText.setClickable(true);
                viewHolder.bottomLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewHolder.companyNameText.setTextColor(Color.parseColor("#000000"));
                viewHolder.jobNameText.setTextColor(Color.parseColor("#000000"));
                viewHolder.labelText1.setTextColor(Color.parseColor("#595959"));
                viewHolder.labelText2.setTextColor(Color.parseColor("#595959"));
                viewHolder.enrollNumText.setTextColor(Color.parseColor("#595959"));
                viewHolder.needNumText.setTextColor(Color.parseColor("#595959"));
                viewHolder.labelText3.setTextColor(Color.parseColor("#595959"));
                viewHolder.labelText4.setTextColor(Color.parseColor("#595959"));
                viewHolder.surplusDaysText.setTextColor(Color.parseColor("#595959"));
                viewHolder.planRewardText.setTextColor(Color.parseColor("#595959"));
                viewHolder.successText.setTextColor(Color.parseColor("#595959"));
                viewHolder.failText.setTextColor(Color.parseColor("#595959"));
                // Restores the text colors captured in ViewHolder, since the expired branch
                // replaces them with a single color; the saved ColorStateList keeps any
                // state-dependent colors from the layout.
                viewHolder.ongoingText.setTextColor(viewHolder.ongoingTextColors);
                viewHolder.rewardText.setTextColor(Color.parseColor("#595959"));
                viewHolder.ongoingText.setBackgroundResource(R.drawable.btn_recommend_bg);
                viewHolder.successText.setBackgroundResource(R.drawable.btn_recommend_bg_kongxin);
                viewHolder.failText.setBackgroundResource(R.drawable.btn_recommend_bg_kongxin);
                // Delete gets a different background here than on expired rows, matching the rule
                // that only rows with a watermark can be deleted.
                viewHolder.deleteButton.setBackgroundColor(Color.parseColor("#f5f5f5"));
            } else {
                viewHolder.placeText.setTextColor(Color.parseColor("#b5afaf"));
                viewHolder.buttonBackground.setBackgroundResource(R.drawable
                        .btn_recommend_bg_gay);
                ((GradientDrawable) viewHolder.placeBackground.getBackground()).setColor(Color
                        .parseColor
                                ("#b5afaf"));
                // These calls run after the listeners were attached above; setOnClickListener
                // makes a view clickable again, so reversing the order would leave expired rows
                // clickable.
                viewHolder.detailLayout.setClickable(false);
                viewHolder.ongoingText.setClickable(false);
                viewHolder.successText.setClickable(false);
                viewHolder.failText.setClickable(false);
                viewHolder.bottomLayout.setBackgroundColor(Color.parseColor("#e5e4e4"));

                //删除过期原有的背景和字体颜色
                viewHolder.markImage.setVisibility(View.VISIBLE);
                // The watermark string is loaded as an image URL, with banner_default as the
                // fallback.
                AppUtils.loadImageWithDefault(viewHolder.markImage, R.drawable
                                .banner_default
                        , order.getWaterMark());
                viewHolder.companyNameText.setTextColor(Color.parseColor("#868585"));
                viewHolder.jobNameText.setTextColor(Color.parseColor("#868585"));
                viewHolder.labelText1.setTextColor(Color.parseColor("#b5afaf"));
                viewHolder.labelText2.setTextColor(Color.parseColor("#b5afaf"));
                viewHolder.enrollNumText.setTextColor(Color.parseColor("#b5afaf"));
                viewHolder.needNumText.setTextColor(Color.parseColor("#b5afaf"));
                viewHolder.labelText3.setTextColor(Color.parseColor("#b5afaf"));
                viewHolder.labelText4.setTextColor(Color.parseColor("#b5afaf"));
                viewHolder.surplusDaysText.setTextColor(Color.parseColor("#b5afaf"));
                viewHolder.planRewardText.setTextColor(Color.parseColor("#b5afaf"));
                viewHolder.ongoingText.setTextColor(Color.parseColor("#868585"));
                viewHolder.successText.setTextColor(Color.parseColor("#b5afaf"));
                viewHolder.failText.setTextColor(Color.parseColor("#b5afaf"));
                viewHolder.rewardText.setTextColor(Color.parseColor("#b5afaf"));

                viewHolder.ongoingText.setBackgroundResource(R.drawable.btn_recommend_bg_no);
                viewHolder.successText.setBackgroundResource(R.drawable.btn_recommend_bg_no);
                viewHolder.failText.setBackgroundResource(R.drawable.btn_recommend_bg_no);
                viewHolder.deleteButton.setBackgroundColor(Color.parseColor("#F90000"));
            }

            return swipeView;
        }

        /**
         * Empties and refills the held list in place without calling notifyDataSetChanged, so the
         * list view refreshes only after a caller notifies it.
         */
        public void replaceOrders(List<AgentOrder> newOrders) {
            orders.clear();
            orders.addAll(newOrders);
        }

        /**
         * Scans in order and removes only the first row with a matching ID, then notifies and
         * returns; TextUtils.equals treats two nulls as equal. For IDs [A, B, C], removing B
         * leaves [A, C], and C moves to position 1. No match changes nothing.
         */
        private void removeOrder(String orderId) {
            for (int i = 0; i < orders.size(); i++) {
                AgentOrder o = orders.get(i);
                if (o != null && TextUtils.equals(o.getOrderId(), orderId)) {
                    orders.remove(i);
                    notifyDataSetChanged();
                    return;
                }
            }
        }

        /**
         * Caches the item's view lookups once per created row so that rebinding skips repeated
         * findViewById calls.
         */
        class ViewHolder {
            private TextView enrollNumText;
            private TextView needNumText;
            private TextView surplusDaysText;
            private TextView planRewardText;
            private TextView rewardText;
            private TextView ongoingText;
            private TextView successText;
            private TextView failText;
            private TextView companyNameText;
            private ImageView markImage;
            private TextView jobNameText;
            private LinearLayout detailLayout;
            private LinearLayout trackLayout;
            private ExpiredWaterMark waterMark;
            private LinearLayout bottomLayout;
            private TextView labelText1;
            private TextView labelText2;
            private TextView labelText3;
            private TextView labelText4;
            private TextView placeText;
            private LinearLayout placeBackground;
            private LinearLayout buttonBackground;
            private TextView deleteButton;
            private TextView editButton;
            private ColorStateList ongoingTextColors;

            ViewHolder(View view) {
                enrollNumText = (TextView) view.findViewById(R.id.tv_order_01);
                needNumText = (TextView) view.findViewById(R.id.tv_order_02);
                surplusDaysText = (TextView) view.findViewById(R.id.tv_order_03);
                planRewardText = (TextView) view.findViewById(R.id.tv_order_04);
                rewardText = (TextView) view.findViewById(R.id.tv_order_05);
                ongoingText = (TextView) view.findViewById(R.id.tv_order_06);
                // Captured right after lookup, before any bind recolors the view, so active rows
                // can later restore the layout's original colors.
                ongoingTextColors = ongoingText.getTextColors();
                successText = (TextView) view.findViewById(R.id.tv_order_07);
                failText = (TextView) view.findViewById(R.id.tv_order_08);
                companyNameText = (TextView) view.findViewById(R.id.tv_company_name);
                jobNameText = (TextView) view.findViewById(R.id.tv_job_name);
                detailLayout = (LinearLayout) view.findViewById(R.id.ll_detail);
                trackLayout = (LinearLayout) view.findViewById(R.id.ll_track);
                waterMark = (ExpiredWaterMark) view.findViewById(R.id.water_mark);
                markImage = (ImageView) view.findViewById(R.id.mark_image);
                bottomLayout = (LinearLayout) view.findViewById(R.id.LinearLayout1);
                labelText1 = (TextView) view.findViewById(R.id.tv_10);
                labelText2 = (TextView) view.findViewById(R.id.tv_11);
                labelText3 = (TextView) view.findViewById(R.id.tv_12);
                labelText4 = (TextView) view.findViewById(R.id.tv_13);
                placeText = (TextView) view.findViewById(R.id.tv_place);
                placeBackground = (LinearLayout) view.findViewById(R.id.ly_01);
                buttonBackground = (LinearLayout) view.findViewById(R.id.ly_02);
                deleteButton = (TextView) view.findViewById(R.id.tv_left);
                editButton = (TextView) view.findViewById(R.id.tv_right);
            }
        }

        /**
         * A new instance is created per view on each bind; onClick chooses the target from the
         * clicked view's ID, so the constructor used and the view it is attached to decide which
         * extras are sent.
         */
        public class OrderClickListener implements OnClickListener {
            /**
             * The intent is created with the listener and reused on later clicks, and each click
             * writes the same keys again.
             */
            private Intent intent = new Intent();
            private String orderId;
            private int jobIdNum;
            private String jobId;
            private String type;

            /**
             * Stores the ID in jobIdNum, separate from the String jobId that onClick sends as
             * JOB_ID.
             */
            public OrderClickListener(int jobId, String orderId) {
                this.jobIdNum = jobId;
                this.orderId = orderId;
            }

            public OrderClickListener(String jobId, String orderId) {
                this.jobId = jobId;
                this.orderId = orderId;
            }

            /**
             * The type is forwarded as the "type" extra to the tracking screen; getView passes
             * "0", "1" or "2" depending on the status button.
             */
            public OrderClickListener(String jobId, String orderId, String type) {
                this.jobId = jobId;
                this.orderId = orderId;
                this.type = type;
            }

            @Override
            public void onClick(View v) {
                // Routes on the clicked view's ID, so this listener only acts when attached to one
                // of the IDs handled below.
                switch (v.getId()) {
                    case R.id.ll_detail:

                        // The detail screen gets the order ID both as the item's menu ID and as
                        // ORDER_ID, plus JOB_ID.
                        GridViewItemInfo viewItemInfo = new GridViewItemInfo();
                        viewItemInfo.setMenuID(orderId);
                        intent.putExtra("itemInfo", viewItemInfo);
                        intent.putExtra("JOB_ID", jobId);
                        intent.putExtra("ORDER_ID", orderId);
                        intent.setClass(AtyAgentMyOrder.this, AtyAgentJobDescription.class);
                        startActivity(intent);
                        break;
                    case R.id.ll_track:
                        intent.setClass(AtyAgentMyOrder.this, AtyAgentOrderTrack.class);
                        intent.putExtra("OrderId", orderId);
                        startActivity(intent);
                        break;
                    // All three status buttons open the same tracking screen with the order ID;
                    // only the type extra differs between them.
                    case R.id.tv_order_06://进行中
                        intent.setClass(AtyAgentMyOrder.this, AtyAgentOrderTrack.class);
                        intent.putExtra("OrderId", orderId);
                        intent.putExtra("type", type);
                        startActivity(intent);
                        break;
                    case R.id.tv_order_07://已录用
                        intent.setClass(AtyAgentMyOrder.this, AtyAgentOrderTrack.class);
                        intent.putExtra("OrderId", orderId);
                        intent.putExtra("type", type);
                        startActivity(intent);
                        break;
                    case R.id.tv_order_08://淘汰
                        intent.setClass(AtyAgentMyOrder.this, AtyAgentOrderTrack.class);
                        intent.putExtra("OrderId", orderId);
                        intent.putExtra("type", type);
                        startActivity(intent);
                        break;
                    case R.id.tv_left://删除

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Finishes through the superclass first, then passes this activity and TAG to the
     * application's removeActivityAndCancel.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivityAndCancel(this, TAG);
    }

    /**
     * Handles both floating menu entries registered in initView, and toClass decides whether a tap
     * opens a popup or a new screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                onBackPressed();
                break;
            case R.id.img_suspend://巡所菜单图片，判断是弹出列表还是跳转界面
                toClass();
                break;
            case R.id.tv_suspend://巡所菜单文字，判断是弹出列表还是跳转界面
                toClass();
                break;
            default:
                break;
        }

    }


}
