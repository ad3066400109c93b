/*
 * Builds a customer-service home screen from a menu description the server sends at startup.
 * onCreate binds the views, and initData then posts an encrypted request. Its answer is parsed by
 * json2Result into modules with MenuType "3", "2" and "1", which fill the common-question labels,
 * the nested question list and the bottom service buttons. Labels and buttons each keep one
 * highlighted entry, recoloured on click through the shared fields selectColor and deselectColor.
 * Tapping the first bottom button first asks a second endpoint for an online agent and opens the
 * chat only when a name comes back; other taps open their screens directly.
 */
package com.zentaria.irecruit.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.MenuItemAdapter;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.CustomMenuItem;
import com.zentaria.irecruit.bean.CustomMenuListResult;
import com.zentaria.irecruit.bean.CustomModuleBean;
import com.zentaria.irecruit.bean.CustomerListResult;
import com.zentaria.irecruit.bean.CustomerService;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.view.FlowLayoutNew;
import com.zentaria.irecruit.view.NestFullListView;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服主页
 *
 */

public class AtyCustomServiceHome extends AtyBase implements
        View.OnClickListener {

    private TextView tv_common_question;
    private LinearLayout ll_container;

    /**
     * Pixel width reported by AppUtils.getScreenSize; read here only to derive item_width.
     */
    private int screenWidth;

    private Context context;
    private float density;
    private ProgressDialog progressDialog;

    private TextView tv_repair_type;
    private NestFullListView poiListView;
    private List<CustomMenuItem> repairList;
    private List<CustomMenuItem> customerList;
    private FlowLayoutNew flowLayout;
    private Button btn_back;
    private TextView title;
    /**
     * Both colour fields are written by generateCommonQustions, generateCustomer and
     * BottomMenuClickListener, and the last writer wins. FlowLabelClickListener reads them, so
     * after startup they hold the type "1" module's colours whenever that module exists.
     */
    private int selectColor;
    private int deselectColor;

    private List<SuspendMenuBean> list;
    private LinearLayout bottomMenuLayout;
    private ImageView img_suspend;
    private TextView tv_name_suspend;
    private boolean isShow = false;
    private GridViewItemInfo itemInfo;
    private int item_width;
    private String showType = "";
    private SuspendBean bean = new SuspendBean(); // 悬浮窗口

    /**
     * The three modules are picked by MenuType in handleModuleList. Each stays null when the
     * response has no module of that type, and if several modules share a type the last one in the
     * list is kept.
     */
    private CustomModuleBean commonModuleBean;
    private CustomModuleBean poiModuleBean;
    private CustomModuleBean customModuleBean;

    /**
     * Holds the service name from the most recent online-agent lookup; set to "" when that lookup
     * finds nobody online.
     */
    String strCustomer = "";

    /**
     * The four %s slots are filled in order by loadCustomerList with the user id, the user type,
     * an empty type and the factory id.
     */
    private static final String CUSTOMER_LIST_URL = com.zentaria.irecruit.utils.ApiUrls.host("http://203.0.113.10:8082/api/online_service/get?userid=%s&roleid=%s&type=%s&factory=%s");
    /**
     * Taken from the "Site" key of the modules response and null until it arrives. It is passed as
     * an extra to the question, advice and web screens and serves as the factory id in the agent
     * lookup.
     */
    private String site;

    /**
     * Stays hidden until a modules response is handled, whether or not it parses, and then opens
     * the feedback-records screen.
     */
    private TextView tvLink;

    private static final String TAG = "AtyCustomServiceHome";

    /**
     * initView must run before initData, because initData uses context, which initView assigns,
     * both for the app version and for the progress dialog.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_service_home);
        initView();
        initData();
    }

    private void initView() {
        // The activity itself serves as the Context for dialogs, inflaters, toasts and intents
        // throughout the class.
        context = this;

        tv_common_question = (TextView) findViewById(R.id.tv_common_question);

        title = (TextView) findViewById(R.id.title);

        btn_back = (Button) findViewById(R.id.btn_back);

        title.setText("客服");

        tvLink = (TextView) findViewById(R.id.tvLink);
        // Kept invisible while loading; handleModuleList makes it visible. A failed request leaves
        // it hidden.
        tvLink.setVisibility(View.INVISIBLE);
        tvLink.setOnClickListener(this);

        bottomMenuLayout = (LinearLayout) findViewById(R.id.bottomMenuLayout);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        flowLayout = (FlowLayoutNew) findViewById(R.id.flowLayout);
        poiListView = (NestFullListView) findViewById(R.id.poiListView);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button and tvLink are routed here; any other view id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tvLink:
                Intent intent = new Intent(context,
                        AtyUserFeedbackRecords.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Creates the dialog lazily once and reuses it afterwards; the isShowing check keeps repeated
     * calls from showing it twice.
     */
    private void showProgressDialog() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(context,
                    ProgressDialog.THEME_HOLO_LIGHT);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created, so the response handlers can call it
     * unconditionally.
     */
    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initData() {
        // For example, a 1080 px screen with dipToPx(15.0f) = 45 gives (1080 - 90) / 4 = 247 px, a
        // quarter of the width left after two 15 dp margins.
        screenWidth = (int) (AppUtils.getScreenSize(this).get(0));
        item_width = (int) ((screenWidth -
                ResUtils.dipToPx(15.0f) * 2) / 4 * 1.0f);

        // When the network check fails, only the error dialog appears and no request is sent, so
        // the screen stays empty and tvLink stays hidden.
        if (getNetworkstate()){
            loadModules();
            // The dialog is shown after the request is queued; this still works because Volley
            // delivers its callbacks on the main thread only after this method has returned.
            showProgressDialog();
        }else{
            new NetworkErrorDialog(this).show();
        }
    }

    /**
     * 加载Modules数据
     */
    private void loadModules() {
        // Func names the server operation. The whole object is then encrypted by
        // AppUtils.encryptJson and posted to the shared iRecruit endpoint.
        JSONObject requestParams = new JSONObject();
        JSONObject paramsJson = null;
        try {
            requestParams.put("Func", "Message-GetCustomerList");
            requestParams.put("AccountId", app.getUserId());
            requestParams.put("Factory", app.getUserToken());
            requestParams.put("AppVersion", AppUtils.getAppVersionCode(context));

            //加密
            paramsJson = AppUtils.encryptJson(requestParams);
        } catch (JSONException e) {
            // If building or encrypting throws, paramsJson stays null and the POST is still queued
            // with a null body.
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                ApiUrls.iRecruitApiUrl,
                paramsJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleModuleList(response);
                    }

                    // tvLink is revealed and the dialog is hidden before parsing, so both happen
                    // even when parsing fails. A null result shows a toast, while a non-"1" IsOK
                    // leaves the screen unchanged with no message.
                    public void handleModuleList(JSONObject response) {
                        tvLink.setVisibility(View.VISIBLE);
                        hideProgressDialog();
                        JSONObject json = ResponseParser.parseResponse(response).getJson();
                        CustomMenuListResult result = json2Result(json);
                        if (null != result) {
                            // json2Result sets the module list only when IsOK is "1", so
                            // resultList is non-null inside this branch.
                            if ("1".equals(result.getIsOk())) { // 查询成功
                                site = result.getSite();
                                List<CustomModuleBean> resultList = result
                                        .getModuleList();
                                for (CustomModuleBean moduleBean : resultList) {
                                    String type = moduleBean.getType();
                                    if ("3".equals(type)) {
                                        commonModuleBean = moduleBean;
                                    }
                                    if ("2".equals(type)) {
                                        poiModuleBean = moduleBean;
                                    }
                                    if ("1".equals(type)) {
                                        customModuleBean = moduleBean;
                                    }
                                }
                                // Each generate method tolerates a null module. site is already
                                // assigned at this point, which generatePoiQuestions and
                                // generateCustomer rely on.
                                generateCommonQustions(commonModuleBean);
                                generatePoiQuestions(poiModuleBean);
                                generateCustomer(customModuleBean);
                            }
                        } else {
                            Toast.makeText(context, "服务器连接异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, the dialog is closed and the error is
                        // handed to ErrorHandler; tvLink stays invisible.
                        hideProgressDialog();
                        ErrorHandler.handleError(error, context);
                    }
                });
        // Queued under its own tag, which is separate from the TAG used by the agent lookup.
        App.getInstance().addRequest(request, "CustomerServiceModules");
    }

    /**
     * Returns null for a null response or for any missing or mistyped key, since every
     * JSONException aborts the whole parse. IsOK, Msg and Site are required even on failure. On
     * "1", every module needs its colours, names and nested List, and every item needs all nine
     * string keys.
     */
    private CustomMenuListResult json2Result(JSONObject response) {
        CustomMenuListResult result = null;
        if (null != response) {
            result = new CustomMenuListResult();
            try {
                result.setIsOk(response.getString("IsOK"));
                result.setMsg(response.getString("Msg"));
                result.setSite(response.getString("Site"));
                if ("1".equals(result.getIsOk())) {
                    List<CustomModuleBean> moduleList = new ArrayList<CustomModuleBean>();
                    JSONArray list = response.getJSONArray("List");
                    // Each module carries its own nested "List" of menu items, parsed in the inner
                    // loop in server order.
                    for (int i = 0; i < list.length(); i++) {
                        CustomModuleBean moduleBean = new CustomModuleBean();
                        JSONObject moduleJson = list.getJSONObject(i);
                        moduleBean.setDeselectColor(moduleJson
                                .getString("DeselectColor"));
                        moduleBean.setSelectColor(moduleJson
                                .getString("SelectColor"));
                        moduleBean.setTitle(moduleJson.getString("MenuName"));
                        moduleBean.setType(moduleJson.getString("MenuType"));
                        List<CustomMenuItem> modules = new ArrayList<CustomMenuItem>();
                        JSONArray item_list = moduleJson.getJSONArray("List");
                        for (int j = 0; j < item_list.length(); j++) {
                            CustomMenuItem module = new CustomMenuItem();
                            JSONObject item_json = item_list.getJSONObject(j);
                            module.setIconPath(item_json.getString("Icon"));
                            module.setName(item_json.getString("MenuName"));
                            module.setMenuId(item_json.getString("MenuId"));
                            module.setWebUrl(item_json.getString("WebUrl"));
                            module.setLinkType(item_json.getString("LinkType"));

                            module.setTypeId(item_json.getString("TypeId"));
                            module.setSubtypeId(item_json
                                    .getString("SubTypeId"));
                            module.setQuestionId(item_json
                                    .getString("QuestionId"));
                            module.setAndroidClass(item_json
                                    .getString("AndroidClass"));

                            modules.add(module);
                        }
                        moduleBean.setCustomMenuItems(modules);
                        moduleList.add(moduleBean);
                    }
                    result.setModuleList(moduleList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }

    /**
     * Hands the items to MenuItemAdapter, which uses the activity_poi_questions row layout. The
     * adapter is given the current site value when it is attached.
     */
    private void generatePoiQuestions(CustomModuleBean moduleBean) {
        if (null != moduleBean && null != moduleBean.getCustomMenuItems()) {
            List<CustomMenuItem> modules = moduleBean.getCustomMenuItems();
            if (null != modules) {
                MenuItemAdapter adapter = new MenuItemAdapter(context,
                        R.layout.activity_poi_questions, modules);
                adapter.setSite(site);
                poiListView.setAdapter(adapter);
            }
        }
    }

    /**
     * Rebuilds the label row from scratch; removeAllViews keeps a repeated response from
     * duplicating labels. Colours arrive as hex without '#', e.g. "FF8800" becomes "#FF8800", and
     * Color.parseColor throws IllegalArgumentException on a malformed value, which is not caught
     * here.
     */
    private void generateCommonQustions(CustomModuleBean commonModuleBean) {
        if (null != commonModuleBean
                && null != commonModuleBean.getCustomMenuItems()) {
            tv_common_question.setText(commonModuleBean.getTitle());

            flowLayout.removeAllViews();
            List<CustomMenuItem> modules = commonModuleBean
                    .getCustomMenuItems();

            String selectColorString = commonModuleBean.getSelectColor();
            selectColor = Color.parseColor("#" + selectColorString);

            String deselectColorString = commonModuleBean.getDeselectColor();
            deselectColor = Color.parseColor("#" + deselectColorString);

            for (int i = 0; i < modules.size(); i++) {
                CustomMenuItem module = modules.get(i);
                TextView tv_flowlayout_label = (TextView) LayoutInflater.from(
                        context).inflate(R.layout.tv_flowlayout_label,
                        flowLayout, false);
                tv_flowlayout_label.setText(module.getName());
                tv_flowlayout_label.setTag(module.getTypeId());
                // The captured index i equals the label's child index in flowLayout, because
                // labels are added in list order after the row was cleared; the click handler
                // relies on that match.
                tv_flowlayout_label.setOnClickListener(new FlowLabelClickListener(i, commonModuleBean));
                // The cast requires the tv_flowlayout_label layout to use a shape drawable as its
                // background; any other drawable type throws ClassCastException.
                GradientDrawable drawable = (GradientDrawable) tv_flowlayout_label.getBackground();
                // Only the first label starts highlighted, with white text on the select colour;
                // the rest use the deselect colour and the theme text colour.
                if (0 == i) {
                    drawable.setColor(selectColor);
                    tv_flowlayout_label.setTextColor(Color.WHITE);
                } else {
                    drawable.setColor(deselectColor);
                    tv_flowlayout_label.setTextColor(context.getResources()
                            .getColor(R.color.text_color));
                }
                tv_flowlayout_label.setBackgroundDrawable(drawable);
                flowLayout.addView(tv_flowlayout_label);
            }
        }
    }

    /**
     * 打开HTML
     *
     * @param info 要打开,携带有info的链接
     */
    private void openWeb(GridViewItemInfo info) {
        // The info object travels as the "itemInfo" extra, the same key MenuItemClickListener uses
        // when it opens AtyWebView.
        Intent intent = new Intent();
        intent.setClass(context, AtyWebView.class);
        intent.putExtra("itemInfo", info);
        startActivity(intent);
    }

    /**
     * 转换dp像素
     */
    private int dp2px(int dpValue) {
        // Rounds to the nearest pixel: at density 1.5, dp2px(7) = (int) (10.5 + 0.5) = 11, and at
        // density 3.0, dp2px(15) = 45.
        return (int) (dpValue * context.getResources()
                .getDisplayMetrics().density + 0.5f);
    }

    /**
     * 展示客服菜单
     */
    private void generateCustomer(CustomModuleBean module) {
        // Each item is inflated from customer_item, and its inner ll_container view is what gets
        // added to bottomMenuLayout. Item 0 is styled as selected and targets
        // AtyCustomServiceOnline; every other item targets AtyUserAdvice and carries site.
        if (null != module && null != module.getCustomMenuItems()) {

            customerList = module.getCustomMenuItems();
            bottomMenuLayout.removeAllViews();
            String selectColorString = module.getSelectColor();
            selectColor = Color.parseColor("#" + selectColorString);

            String deselectColorString = module.getDeselectColor();
            deselectColor = Color.parseColor("#" + deselectColorString);

            for (int i = 0; i < customerList.size(); i++) {
                CustomMenuItem customItem = customerList.get(i);
                View view = LayoutInflater.from(context).inflate(
                        R.layout.customer_item, null);
                // This local variable shadows the field of the same name; the field itself is left
                // untouched here.
                LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
                ImageView iconMenu = (ImageView) view.findViewById(R.id.iconMenu);
                TextView tv_custom_type = (TextView) view.findViewById(R.id.tv_custom_type);
                LinearLayout.LayoutParams customLp = null;
                // One Intent per button is built here and kept by its listener, so the target
                // screen and extras are fixed when the menu is built.
                Intent intent = new Intent();
                // Zero width with weight 1 makes the buttons share the row equally. With three
                // buttons, the margins are 15/7, 7/7 and 7/15 dp, so inner gaps are 14 dp and the
                // outer edges are 15 dp.
                customLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                customLp.gravity = Gravity.CENTER;
                if (0 == i) {
                    ll_container.setBackgroundResource(R.drawable.yellow_round_rect_bg);
                    GradientDrawable drawable = (GradientDrawable) ll_container.getBackground();
                    drawable.setColor(selectColor);
                    tv_custom_type.setTextColor(Color.WHITE);
                    intent.setClass(context, AtyCustomServiceOnline.class);
                    ll_container.setBackgroundDrawable(drawable);
                    customLp.setMargins(dp2px(15), dp2px(5), dp2px(7), dp2px(5));
                } else {
                    // The last button gets the 15 dp right margin only when it is not also the
                    // first, so a single-button row has margins of 15 dp left and 7 dp right.
                    if (customerList.size() - 1 == i) {
                        customLp.setMargins(dp2px(7), dp2px(5), dp2px(15), dp2px(5));
                    } else {
                        customLp.setMargins(dp2px(7), dp2px(5), dp2px(7), dp2px(5));
                    }
                    ll_container.setBackgroundResource(R.drawable.stroke_round_rect_bg);
                    GradientDrawable drawable = (GradientDrawable) ll_container.getBackground();
                    drawable.setColor(deselectColor);
                    intent.putExtra("site", site);
                    intent.setClass(context, AtyUserAdvice.class);
                    ll_container.setBackgroundDrawable(drawable);
                }
                tv_custom_type.setText(customItem.getName());


                ll_container.setLayoutParams(customLp);

                // The position passed here equals the child index, because buttons are added at
                // index i in order after the row was cleared; the click handler recolours by that
                // index.
                ll_container.setOnClickListener(new BottomMenuClickListener(i, intent, module));

                // The image is loaded from the item's icon path, falling back to the zwtb
                // drawable.
                AppUtils.loadImageWithDefault(iconMenu, R.drawable.zwtb, customItem.getIconPath());

                bottomMenuLayout.addView(ll_container, i);

            }
        }
    }

    /**
     * 抓取自动受理客服信息
     */
    private void loadCustomerList(final Intent intent) {
        // Without a user id, a guest id of "guest" plus five random digits is made, e.g.
        // "guest40715". A new id is drawn on every call, so repeated guest taps query with
        // different ids.
        String userId = app.getUserId();
        if (TextUtils.isEmpty(userId)) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("guest");
            Random random = new Random();
            for (int i = 0; i < 5; i++) {
                int str = random.nextInt(10);
                buffer.append(str);
            }
            userId = buffer.toString();
        }
        // A null or empty site falls back to the home factory id stored in AppPreferences.
        String factoryId = site;
        if (TextUtils.isEmpty(factoryId)) {
            factoryId = AppPreferences.getHomeFactoryId(context);
        }
        // The third slot, the type, is always filled with an empty string.
        String url = String.format(CUSTOMER_LIST_URL, userId,
                AppPreferences.getUserType(context), "", factoryId);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleCustomerResponse(response);
                    }

                    public void handleCustomerResponse(JSONObject response) {
                        CustomerListResult result = getServiceCustomerList(response);
                        showCustomerResult(result);
                    }

                    // Only the first online service is used, and the chat opens with it. An empty
                    // list clears strCustomer, so a stale name is not reused.
                    private void showCustomerResult(CustomerListResult result) {
                        if (null != result) {
                            if ("1".equals(result.getIsOk())) {
                                List<CustomerService> customerList = result.getCustomerList();
                                if (null != customerList && !customerList.isEmpty()) {
                                    CustomerService customerService = customerList.get(0);
                                    strCustomer = customerService.getService_name();
                                    if (!TextUtils.isEmpty(strCustomer)) {
                                        intent.putExtra("who", strCustomer);
                                        startActivity(intent);
                                    }
                                } else {
                                    strCustomer = "";
                                    Toast.makeText(
                                            context,
                                            "当前无客服在线，请稍候重试。",
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }
                            } else {
                                Toast.makeText(
                                        context,
                                        result.getMsg(),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        } else {
                            Toast.makeText(
                                    context,
                                    getResources().getString(R.string.server_error),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorHandler.handleError(error, context);
                    }
                });
        // No progress dialog covers this request, so nothing on screen changes until the response
        // or error arrives.
        app.addRequest(request, TAG);
    }

    /**
     * @param response 服务器返回的可在线客服结果
     * @return 在线客户
     */
    private CustomerListResult getServiceCustomerList(JSONObject response) {
        CustomerListResult result = null;
        if (null != response) {
            result = new CustomerListResult();
            try {
                JSONObject serviceListResult = response
                        .getJSONObject("serviceListResult");
                result.setIsOk(serviceListResult.getString("IsOK"));
                // The list is created up front but attached to the result only when IsOK is "1".
                List<CustomerService> customerList = new ArrayList<CustomerService>();
                if ("1".equals(result.getIsOk())) {
                    result.setTips(serviceListResult.getString("prompt"));
                    JSONArray service_list = serviceListResult
                            .getJSONArray("service_list");
                    for (int i = 0; i < service_list.length(); i++) {
                        JSONObject service_json = service_list.getJSONObject(i);
                        CustomerService service = new CustomerService();
                        service.setService_name(service_json
                                .getString("service_name"));
                        service.setService_type(service_json
                                .getString("service_type"));
                        service.setCount(service_json.getString("count"));
                        customerList.add(service);
                    }
                    result.setCustomerList(customerList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Built once per bottom button in generateCustomer and bound to that button's index, its
     * prebuilt Intent and the module it came from.
     */
    class BottomMenuClickListener implements View.OnClickListener {
        private Intent intent;
        private int position;
        CustomModuleBean moduleBean;


        public BottomMenuClickListener(int position,
                                       Intent intent, CustomModuleBean module) {
            this.intent = intent;
            this.position = position;
            moduleBean = module;
        }

        @Override
        public void onClick(View v) {
            // Re-parses the module's colours into the shared fields on every tap, so the flow
            // labels also recolour with these values afterwards.
            int bottomCount = bottomMenuLayout.getChildCount();
            String selectColorString = moduleBean.getSelectColor();
            selectColor = Color.parseColor("#" + selectColorString);

            String deselectColorString = moduleBean.getDeselectColor();
            deselectColor = Color.parseColor("#" + deselectColorString);
            // Every child's background is reset from its resource before recolouring, so the
            // tapped button gets the yellow_round_rect_bg shape and all others get the stroke
            // shape. Each child must be a LinearLayout that contains tv_custom_type.
            for (int m = 0; m < bottomCount; m++) {
                LinearLayout childAt = (LinearLayout) bottomMenuLayout.getChildAt(m);
                TextView tv_custom_type = (TextView) childAt.findViewById(R.id.tv_custom_type);
                if (position == m) {
                    childAt.setBackgroundResource(R.drawable.yellow_round_rect_bg);
                    GradientDrawable drawable = (GradientDrawable) childAt
                            .getBackground();
                    drawable.setColor(selectColor);
                    tv_custom_type.setTextColor(Color.WHITE);

                } else {
                    childAt.setBackgroundResource(R.drawable.stroke_round_rect_bg);
                    GradientDrawable drawable = (GradientDrawable) childAt
                            .getBackground();
                    drawable.setColor(deselectColor);
                    tv_custom_type.setTextColor(getResources().getColor(
                            R.color.text_color));
                }
            }

            // Index 0 is the button whose Intent targets AtyCustomServiceOnline.
            if (position == 0) {
                // loadCustomerList only queues the request; its answer opens the chat with the
                // service staff it finds online.
                loadCustomerList(intent);

            } else {
                // All other buttons start at once with the Intent built in generateCustomer, which
                // already carries site.
                startActivity(intent);
            }

        }
    }

    /**
     * The constructor looks up the menu item eagerly, so position must be a valid index into the
     * module's item list.
     */
    class FlowLabelClickListener implements View.OnClickListener {
        CustomModuleBean moduleBean;
        int position;
        CustomMenuItem item;

        public FlowLabelClickListener(int position, CustomModuleBean moduleBean) {
            this.moduleBean = moduleBean;
            this.position = position;
            item = moduleBean.getCustomMenuItems().get(position);
        }

        @Override
        public void onClick(View v) {
            if (null != flowLayout) {
                int childCount = flowLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    TextView childAt = (TextView) flowLayout.getChildAt(i);
                    GradientDrawable drawable = (GradientDrawable) childAt
                            .getBackground();
                    // Recolouring uses the shared selectColor and deselectColor fields rather than
                    // this listener's moduleBean colours.
                    if (position == i) {
                        drawable.setColor(selectColor);
                        childAt.setTextColor(Color.WHITE);
                    } else {
                        drawable.setColor(deselectColor);
                        childAt.setTextColor(context.getResources().getColor(
                                R.color.text_color));
                    }
                    childAt.setBackgroundDrawable(drawable);
                }
            }
            // The literal is compared first, so a null link type also takes the web branch. "N"
            // items open the auto-answer screen with their menu, type, subtype and question ids,
            // the label text and site.
            if ("N".equals(item.getLinkType())) {
                Intent intent = new Intent();
                intent.setClass(context,
                        AtyCustomerServiceAutoAnswer.class);
                intent.putExtra("menu_id", item.getMenuId());
                intent.putExtra("type_id", item.getTypeId());
                intent.putExtra("subtype_id", item.getSubtypeId());
                intent.putExtra("question_id", item.getQuestionId());
                intent.putExtra("content", item.getName());
                intent.putExtra("site", site);
                startActivity(intent);
            } else {
                GridViewItemInfo info = new GridViewItemInfo();
                info.setWebURL(item.getWebUrl());
                info.setMenuName(item.getName());
                openWeb(info);
            }
        }
    }

    /**
     * "W" items open AtyWebView with flag 1. Any other link type resolves the item's AndroidClass
     * name through AppUtils.classForName and starts that screen with site passed as both "site"
     * and "FACTORYID", and the WebUrl passed as "remark".
     */
    class MenuItemClickListener implements View.OnClickListener {

        CustomMenuItem menuItem;

        public MenuItemClickListener(CustomMenuItem menuItem) {
            this.menuItem = menuItem;
        }

        @Override
        public void onClick(View v) {
            if ("W".equals(menuItem.getLinkType())) {
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                itemInfo.setFlag(1);
                itemInfo.setMenuName(menuItem.getName());
                itemInfo.setWebURL(menuItem.getWebUrl());
                Intent intentWeb = new Intent(AtyCustomServiceHome.this,
                        AtyWebView.class);
                intentWeb.putExtra("itemInfo", itemInfo);
                startActivity(intentWeb);
            } else {
                Intent intentPoi = new Intent();
                intentPoi.putExtra("site", site);
                intentPoi.putExtra("remark",
                        menuItem.getWebUrl());
                intentPoi.putExtra("FACTORYID", site);
                intentPoi.setClass(context,
                        AppUtils.classForName(menuItem
                                .getAndroidClass()));
                startActivity(intentPoi);
            }
        }
    }
}
