/*
 * Shows the signed-in user's reward totals and reward records. onCreate first computes two scale
 * ratios from the display size, then binds the views and posts one encrypted request carrying the
 * user number. The Volley success callback dismisses the progress dialog and fills three total
 * fields. It then shifts four views by the ratios, replaces the drawing container's content with a
 * new DrawImageView, and attaches a RewardAdapter when records exist. The ratios must be set
 * before the request goes out, because the callback reads them. Requests are queued under TAG, and
 * the same TAG is passed when the screen is left.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.MyReward;
import com.zentaria.irecruit.bean.MyRewardItem;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.DrawImageView;
import com.zentaria.irecruit.view.MyListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyMyReward extends AtyBase implements View.OnClickListener {

    /**
     * Tag under which the request is queued and later handed to removeActivityAndCancel, so both
     * calls must use this same value.
     */
    private final static String TAG = AtyMyReward.class.getSimpleName();
    private View view1;
    private View view2;
    private TextView title;
    private Button btn_back;
    private MyListView listview_my_reward;
    private RelativeLayout rl_my_reward;
    private ProgressDialog progressDialog;
    /**
     * rateHeight and rateWidth hold display height over 1184 and display width over 720; both are
     * set in onCreate and read only in the response callback to scale the translation offsets.
     */
    private float rateHeight;
    private float rateWidth;
    private LinearLayout ly_right_yes;
    private LinearLayout ly_left_no;
    private TextView tv_reward_give;
    private TextView tv_reward_wait;
    private TextView tv_reward_all;
    /**
     * Rebuilt on every successful response; rl_my_reward is cleared first, so only the latest
     * drawing is shown.
     */
    private DrawImageView showView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_reward);
        // 获取当前屏幕的像素
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // The int pixel sizes are widened to float so the ratios below keep their fractions.
        float width = wm.getDefaultDisplay().getWidth();
        float height = wm.getDefaultDisplay().getHeight();
        // 计算出当前手机屏幕尺寸的比率
        rateWidth = (float) (width / 720.0);
        // Worked example: a 1080 by 1776 display gives rateWidth 1080 / 720 = 1.5 and rateHeight
        // 1776 / 1184 = 1.5.
        rateHeight = (float) (height / 1184.0);
        // initView must run before initData, since the request callback writes into the views
        // bound there.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        ly_left_no = (LinearLayout) findViewById(R.id.ly_left_no);
        ly_right_yes = (LinearLayout) findViewById(R.id.ly_right_yes);

        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        rl_my_reward = (RelativeLayout) findViewById(R.id.rl_my_reward);
        listview_my_reward = (MyListView) findViewById(R.id.listview_my_reward);
        tv_reward_give = (TextView) findViewById(R.id.tv_reward_give);
        tv_reward_wait = (TextView) findViewById(R.id.tv_reward_wait);
        tv_reward_all = (TextView) findViewById(R.id.tv_reward_all);

        title.setText("我的奖金");
        btn_back.setOnClickListener(this);
    }

    /**
     * 请求我的奖金接口
     */
    private void initData() {
        listview_my_reward.setFocusable(false); // 禁用ListView获取焦点（作用：当Activity开启时，默认滚动到Listview的顶部）
        // Whichever of the two listeners runs dismisses this dialog, so it stays up until the
        // request ends either way.
        progressDialog = new ProgressDialog(this,
                ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("验证信息……");
        progressDialog.show();
        JSONObject jobjPara = new JSONObject();
        JSONObject finalJson = new JSONObject();
        try {
            jobjPara.put("Func", "Frame-GetMyReward");
            jobjPara.put("UserNo", App.getInstance().getUserId());
            // If building the parameters throws, the exception is only printed and the empty
            // finalJson created above is still sent.
            finalJson = AppUtils.encryptJson(jobjPara);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers onResponse or onErrorResponse on the main thread, so both callbacks may
        // touch views directly.
        JsonObjectRequest jor = new JsonObjectRequest(Method.POST,
                ApiUrls.iRecruitApiUrl, finalJson,
                new Response.Listener<JSONObject>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(JSONObject response) {
                        showReward(response);
                    }

                    @SuppressLint("NewApi")
                    public void showReward(JSONObject response) {
                        MyReward myReward = ResponseParser
                                .parseResponse(response).toMyReward();
                        // The dialog is closed before the result is checked, so it also closes
                        // when parsing yields null or an unexpected status.
                        progressDialog.dismiss();
                        if (myReward != null) {
                            String isOk = myReward.getIsOk();
                            String message = myReward.getMsg();
                            // Status "0" shows the server message as a toast and "1" fills the
                            // screen; any other value leaves the screen unchanged.
                            if (isOk.equals("0")) {
                                ToastUtils.showToast(AtyMyReward.this, message);
                            } else if (isOk.equals("1")) {
                                tv_reward_give
                                        .setText(myReward.getRewardGive());
                                tv_reward_wait
                                        .setText(myReward.getRewardWait());
                                tv_reward_all.setText(myReward.getRewardAll());
                                // Offsets are scaled pixel shifts: view1 and view2 move up and
                                // down by rateWidth times 15, the two LinearLayouts by rateHeight
                                // times 28. With rateHeight 1.5, ly_right_yes rises 42 pixels and
                                // ly_left_no drops 42.
                                view1.setTranslationY(rateWidth * (-15));
                                ly_right_yes.setTranslationY(rateHeight
                                        * (-28));
                                view2.setTranslationY(rateWidth * 15);
                                ly_left_no.setTranslationY(rateHeight * 28);
                                // 添加动态绘图
                                showView = new DrawImageView(AtyMyReward.this);
                                // The drawing gets the pending and paid amounts as the same
                                // strings shown in the text fields.
                                showView.setInfo(myReward.getRewardWait(),
                                        myReward.getRewardGive());
                                // Clearing first stops repeated loads from stacking drawings
                                // inside the container.
                                rl_my_reward.removeAllViews();
                                rl_my_reward.addView(showView);
                                // With no records the ListView keeps whatever adapter it had,
                                // which on the first load is none, so the list stays empty.
                                if (myReward.getList() != null
                                        && myReward.getList().size() > 0) {
                                    listview_my_reward
                                            .setAdapter(new RewardAdapter(
                                                    AtyMyReward.this, myReward
                                                            .getList()));
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // On failure only the error is reported; none of the totals or the list is
                        // touched.
                        ErrorHandler.handleError(error, AtyMyReward.this);
                    }
                });
        // The request carries TAG so the app object can match it when the activity is removed.
        app.addRequest(jor, TAG);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling and hands this activity and the same TAG used by
        // addRequest to the app object.
        app.removeActivityAndCancel(this, TAG);
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view registered with this listener, so it reuses the system
        // back path.
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * ListView数据加载适配器
     */
    protected class RewardAdapter extends BaseAdapter {

        /**
         * The adapter holds a reference to the caller's list rather than a copy.
         */
        private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局
        private List<MyRewardItem> items;
        private Context context;

        /* 构造函数 */

        public RewardAdapter(Context context, List<MyRewardItem> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();// 返回列表的长度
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
         * Recycles rows: only when convertView is null is a new row inflated and its four
         * TextViews cached in a RewardHolder tag. Otherwise the cached views are reused, skipping
         * findViewById.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            TextView tv_reward_type;// 奖励名称
            TextView tv_rec_name;// 被推荐人的姓名
            TextView tv_reward_desc;// 奖励描述
            TextView tv_cash_num;// 奖金金额

            // 如果convertView为null，则新建布局并缓存控件
            if (convertView == null) {
                // Inflating with a null parent means the row root's XML layout parameters are not
                // resolved against the list.
                view = inflater.inflate(R.layout.aty_my_reward_item, null);
                tv_reward_type = (TextView) view
                        .findViewById(R.id.tv_reward_type);// 得到奖励名称的控件
                tv_rec_name = (TextView) view.findViewById(R.id.tv_rec_name);
                tv_reward_desc = (TextView) view.findViewById(R.id.tv_reward_desc);
                tv_cash_num = (TextView) view.findViewById(R.id.tv_cash_num);
                RewardHolder rewardHolder = new RewardHolder(tv_reward_type,
                        tv_rec_name, tv_reward_desc, tv_cash_num);
                // 通过setTag将自定义的rewardHolder（为控件的集合）缓存
                view.setTag(rewardHolder);
            } else {
                // 如果convertView不为null的话，则利用Tag属性直接获取初始化好的布局
                RewardHolder rewardHolder = (RewardHolder) view.getTag();
                tv_reward_type = rewardHolder.typeView;
                tv_rec_name = rewardHolder.recNameView;
                tv_reward_desc = rewardHolder.descView;
                tv_cash_num = rewardHolder.cashView;
            }

            // Every row's text is rewritten on each call, so a recycled row never shows its
            // previous item.
            MyRewardItem item = items.get(position);
            tv_reward_type.setText(item.getRewardType());
            // Adds fixed punctuation: a name "abc" shows as "(abc)" and a description "xyz" as
            // "xyz:".
            tv_rec_name.setText("(" + item.getRecName() + ")");
            tv_reward_desc.setText(item.getRewardDesc() + ":");
            tv_cash_num.setText(item.getCashNum());
            return view;
        }

        /**
         * 新建类，用来存放ListView Item每个子项的布局参数
         */
        class RewardHolder {
            /**
             * Holds one row's four views; it is stored in the row's tag and read back in getView.
             */
            TextView typeView = null;// 奖励名称
            TextView recNameView = null;// 被推荐人的姓名
            TextView descView = null;// 奖励描述
            TextView cashView = null;// 奖金金额

            /**
             * 构造方法，用于在实例化对象是初始化成员变量，如果不初始化，则默认为null
             */
            public RewardHolder(TextView tv_reward_type, TextView tv_rec_name,
                    TextView tv_reward_desc, TextView tv_cash_num) {
                this.typeView = tv_reward_type;// 奖励名称
                this.recNameView = tv_rec_name;// 被推荐人的姓名
                this.descView = tv_reward_desc;// 奖励描述
                this.cashView = tv_cash_num;// 奖金金额
            }
        }
    }
}
