/*
 * Shows a server-supplied list of online activities and an optional floating menu, and opens
 * whichever entry the user taps. onCreate binds the views and fires the list request, then fires
 * the floating-menu request only when the launching intent carries an itemInfo with both a row
 * type and a menu id. Both requests build a JSON body, pass it through AppUtils.encryptJson and
 * POST it to ApiUrls.iRecruitApiUrl under the same TAG, which onBackPressed later hands to app for
 * cancelling. The menu response fills isShow, showType, beanSuspend and listSuspend, which toClass
 * reads when a floating view is tapped. List taps go through FrgHome.openItem.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.AtyOnlineActivityBean;
import com.zentaria.irecruit.bean.AtyOnlineActivityItemBean;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.frg.FrgHome;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.RotateTextView;
import com.zentaria.irecruit.view.SuspendMenuPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线上活动
 */
public class AtyOnlineActivity extends AtyBase implements View.OnClickListener {
    /**
     * Both requests are queued under this tag, and onBackPressed passes the same tag to app.
     */
    private static final String TAG = AtyDistribute.class.getSimpleName();
    private Button btn_back;
    private ImageView img_default;
    private ImageView img_suspend;
    private ListView listview_online;
    private TextView title;
    private TextView tv_suspend;
    /**
     * Starts empty and is replaced only when the menu response brings a non-empty list, so a
     * TabList tap with no entries opens no popup.
     */
    private List<SuspendMenuBean> listSuspend = new ArrayList<>();

    /**
     * Set to true only by a menu response whose IsShow is "Y". Until then, taps on the floating
     * views do nothing.
     */
    private boolean isShow = false;
    /**
     * The empty default matches neither branch in toClass.
     */
    private String showType = "";

    /**
     * Holds the whole menu response once IsOk is "1". The ToInfo branch reads its link type, link
     * target, name, menu id and row type.
     */
    private SuspendBean beanSuspend = new SuspendBean();//悬浮菜单
    /**
     * Null when the intent has no itemInfo extra. initMoreMenu reads its row type and menu id.
     */
    private GridViewItemInfo itemInfo;
    /**
     * Shown in initData and dismissed in both callbacks of the list request.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_online_activity);
        initView();
        initData();
        // Read after initData, so the list request is already queued. The menu request is only
        // sent when itemInfo and both of its fields are non-null, because initMoreMenu
        // dereferences them.
        itemInfo = (GridViewItemInfo) this.getIntent().getSerializableExtra("itemInfo");
        if (itemInfo != null && itemInfo.getRowType() != null && itemInfo.getMenuID() != null)
            initMoreMenu();//悬浮菜单接口
    }

    private void initView() {
        tv_suspend = (TextView) findViewById(R.id.tv_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);

        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(R.id.title);
        listview_online = (ListView) findViewById(R.id.listview_online);
        img_default = (ImageView) findViewById(R.id.img_default);
        title.setText("线上活动");
        // The placeholder image stays hidden until the list response reports an empty list or a
        // failure.
        img_default.setVisibility(View.GONE);

        btn_back.setOnClickListener(this);
    }

    private void initData() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("加载信息……");
        progressDialog.show();
        // Starts as an empty object, so if building or encrypting throws JSONException, the
        // request is still sent with an empty body rather than null.
        JSONObject jsonObjectEncrypted = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Func", "Activity-OnlineActivity");
            jsonObject.put("UserId", App.getInstance().getUserId());
            // The Site key carries the user token, not a site name.
            jsonObject.put("Site", App.getInstance().getUserToken());
            jsonObjectEncrypted = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 1 = POST
        JsonObjectRequest request = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, jsonObjectEncrypted, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first so the dialog closes on every outcome, including a null bean.
                progressDialog.dismiss();
                ResponseParser rp = ResponseParser.parseResponse(response);
                AtyOnlineActivityBean aob = rp.toAtyOnlineActivityBean();
                // A null bean leaves the screen empty, with no placeholder and no message.
                if (aob != null) {
                    if (aob.getIsOk().equals("1")) {
                        if (aob.getList() != null && aob.getList().size() > 0) {
                            // The adapter and the click listener get the same list, so a row
                            // position indexes the same item in both.
                            listview_online.setAdapter(new OnlineAdapter(AtyOnlineActivity.this, aob.getList()));
                            listview_online.setOnItemClickListener(new OnlineItemClickListener(aob.getList()));
                        } else {
                            img_default.setVisibility(View.VISIBLE);
                        }
                    } else if (aob.getIsOk().equals("0")) {
                        img_default.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(AtyOnlineActivity.this, aob.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                // On a network error the placeholder stays hidden, and the error is handed to
                // ErrorHandler with this activity.
                ErrorHandler.handleError(volleyError, AtyOnlineActivity.this);
            }
        });
        // Queued under TAG, which lets onBackPressed cancel it by tag.
        app.addRequest(request, TAG);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass handling and passes this activity and TAG, the tag both
        // requests were queued under.
        app.removeActivityAndCancel(this, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The on-screen back button goes through onBackPressed, so the same tag-based
                // cleanup runs.
                onBackPressed();
                break;
            // The image and the text are alternative faces of the same floating entry, since the
            // menu response makes at most one of them visible, so both map to toClass.
            case R.id.img_suspend:
                toClass();
                break;
            case R.id.tv_suspend:
                toClass();
                break;
        }
    }

    /**
     * 处理悬浮菜单点击
     */
    @SuppressLint("NewApi")
    private void toClass() {
        // Example: showType "TabList" with three menu entries opens a popup below img_suspend.
        // "ToInfo" with link type "W" opens AtyWebView on the link target. "N" starts the class
        // the bean names. Any other show type does nothing.
        if (isShow) {
            if (showType.equals("TabList")) {
                if (listSuspend != null && listSuspend.size() > 0) {
                    SuspendMenuPopup suspendMenuPopup = new SuspendMenuPopup(this);
                    suspendMenuPopup.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {
                        @Override
                        public List<SuspendMenuBean> getItems() {
                            return listSuspend;
                        }

                        @Override
                        public void onItemSelected(int index) {

                        }
                    });
                    // The popup is anchored on img_suspend even when the menu was shown as text.
                    suspendMenuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                }
            } else if (showType.equals("ToInfo")) {
                // beanSuspend is the server bean here, because showType can only be "ToInfo" after
                // the response assigned both fields.
                if (beanSuspend.getLinkType().equals("W")) {
                    Intent intent = new Intent(this, AtyWebView.class);
                    GridViewItemInfo temp = new GridViewItemInfo();
                    temp.setFlag(1);
                    temp.setMenuName(beanSuspend.getItemName());
                    temp.setWebURL(beanSuspend.getLinkTo());
                    temp.setMenuID(beanSuspend.getMenuId());
                    temp.setRowType(beanSuspend.getRowType());
                    intent.putExtra("itemInfo", temp);
                    startActivity(intent);
                } else if (beanSuspend.getLinkType().equals("N") && beanSuspend.getAndroidClass() != null) {
                    // Only the menu id and row type are forwarded, so the started screen can
                    // request its own floating menu in the same way.
                    Intent intent = new Intent(this, beanSuspend.getAndroidClass());
                    GridViewItemInfo temp = new GridViewItemInfo();
                    temp.setMenuID(beanSuspend.getMenuId());
                    temp.setRowType(beanSuspend.getRowType());
                    intent.putExtra("itemInfo", temp);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 获取悬浮菜单
     */
    private void initMoreMenu() {
        // Same fallback as initData: an empty body is sent if building the JSON fails.
        JSONObject jsonObjectEncrypted = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Func", "Frame-GetMoreList");
            jsonObject.put("AccountId", App.getInstance().getUserId());
            jsonObject.put("AppVersion", AppUtils.getEncryptedAppVersion(this));
            jsonObject.put("DeviceId", AppUtils.getStoredImei(this));
            // Row type and menu id come from itemInfo, which onCreate has already checked for
            // null.
            jsonObject.put("Type", itemInfo.getRowType());
            jsonObject.put("MenuId", itemInfo.getMenuID());

            jsonObjectEncrypted = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 1 = POST
        JsonObjectRequest request = new JsonObjectRequest(1,
                ApiUrls.iRecruitApiUrl, jsonObjectEncrypted, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseParser rp = ResponseParser.parseResponse(response);
                SuspendBean suspendBean = rp.toSuspendBean();
                // The bean is stored whenever IsOk is "1", even if IsShow is not "Y". isShow then
                // stays false, so toClass ignores it.
                if (suspendBean != null && suspendBean.getIsOk().equals("1")) {
                    beanSuspend = suspendBean;
                    if (suspendBean.getIsShow().equals("Y")) {
                        isShow = true;
                        showType = suspendBean.getShowType();
                        // A picture URL takes priority over a name. If both are empty, isShow is
                        // still true but no floating view is made visible.
                        if (!TextUtils.isEmpty(suspendBean.getPicUrl())) {
                            img_suspend.setVisibility(View.VISIBLE);
                            AppUtils.loadImageWithDefault(img_suspend, R.drawable.banner_default, suspendBean.getPicUrl());
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                            lp.rightMargin = 25;
                        } else if (!TextUtils.isEmpty(suspendBean.getName())) {
                            tv_suspend.setVisibility(View.VISIBLE);
                            tv_suspend.setText(suspendBean.getName());
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_suspend.getLayoutParams();
                            lp.rightMargin = 25;
                        }
                        // An empty or missing list keeps the previous listSuspend.
                        if (suspendBean.getList() != null && suspendBean.getList().size() > 0) {
                            listSuspend = suspendBean.getList();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the error is reported, since this request shows no dialog.
                ErrorHandler.handleError(error, AtyOnlineActivity.this);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * 线上活动适配器
     *
     */
    protected class OnlineAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<AtyOnlineActivityItemBean> items;

        public OnlineAdapter(Context context, List<AtyOnlineActivityItemBean> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Never zero in practice, because the adapter is only created for a non-empty list.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            ImageView img_content = null;
            ImageView online_tip = null;
            RotateTextView tv_rotate = null;
            // First inflation caches the three child views in a ViewHolder stored as the row's
            // tag. Recycled rows read them back instead of calling findViewById again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_online_activity_item, null);
                img_content = (ImageView) convertView.findViewById(R.id.img_content);
                online_tip = (ImageView) convertView.findViewById(R.id.online_tip);
                tv_rotate = (RotateTextView) convertView.findViewById(R.id.tv_rotate);
                holder = new ViewHolder(img_content, online_tip, tv_rotate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                img_content = holder.imageView;
                online_tip = holder.tipView;
                tv_rotate = holder.rotateView;
            }
            AtyOnlineActivityItemBean item = items.get(position);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img_content.getLayoutParams();
            // Height is one fifth of the second value in App's integer list, using integer
            // division. For example, 1920 gives 384.
            lp.height = App.getInstance().getIntegerList().get(1).intValue() / 5;
            img_content.setLayoutParams(lp);
            AppUtils.loadImageWithDefault(img_content, R.drawable.banner_default, item.getBigImg());
            // The badge shows for any non-empty status other than "-1", and the text is drawn
            // rotated by 315 degrees.
            if (item.getActivityStatus().length() > 0 && !item.getActivityStatus().equals("-1")) {
                online_tip.setVisibility(View.VISIBLE);
                tv_rotate.setVisibility(View.VISIBLE);
                tv_rotate.setText(item.getActivityStatus());
                tv_rotate.setDegrees(315);
            } else {
                // Both badge views are hidden explicitly because a recycled row may still show the
                // badge of its previous item.
                online_tip.setVisibility(View.GONE);
                tv_rotate.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, matching the position-based lookup in the click
            // listener.
            return position;
        }

        /**
         * Caches the banner, badge icon and rotated text of one inflated row.
         */
        class ViewHolder {
            ImageView imageView = null;
            ImageView tipView = null;
            RotateTextView rotateView = null;

            public ViewHolder(ImageView imageView, ImageView tipView, RotateTextView rotateView) {
                this.imageView = imageView;
                this.tipView = tipView;
                this.rotateView = rotateView;
            }
        }
    }

    /**
     * 线上活动列表项单击事件
     */
    private class OnlineItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * The same list the adapter shows, so the clicked position picks the matching item.
         */
        private List<AtyOnlineActivityItemBean> items;

        public OnlineItemClickListener(List<AtyOnlineActivityItemBean> items) {
            this.items = items;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Copies the item into a HomeItemResult. The activity id is used as both the menu id
            // and the parameter.
            HomeItemResult item = new HomeItemResult();
            item.setNeedLogin(items.get(position).getNeedLogin());
            item.setLinkType(items.get(position).getLinkType());
            item.setAndroidClass(items.get(position).getAndroidClass());
            item.setMenuId(items.get(position).getActivityId());
            item.setParameter(items.get(position).getActivityId());
            item.setLinkTo(items.get(position).getLinkTo());
            item.setItemName(items.get(position).getTitle());
            // A fresh FrgHome is created only to call openItem with this activity, which then
            // handles opening the item according to its login requirement and link fields.
            FrgHome frgHome = new FrgHome();
            frgHome.openItem(AtyOnlineActivity.this, item);
        }
    }
}
