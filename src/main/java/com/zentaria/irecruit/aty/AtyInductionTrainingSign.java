/*
 * Shows the manual sign-in sheet for one training session. It posts an encrypted request built
 * from the current user and the intent's Date and Cid extras, caches the returned attendees in a
 * local LitePal table, and lists them through SignItemAdapter. Search and the all button never go
 * back to the server: they requery that local table, by UserNo or in full, and swap the adapter's
 * rows. Tapping a row's sign-in or sign-out icon posts the opposite status, and the row's flag
 * flips in memory and in the table only after the server answers IsOK 1. Both requests share one
 * progress dialog and one Volley tag, which back and destroy cancel.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.InductionTrainingManagerSign;
import com.zentaria.irecruit.bean.InductionTrainingManagerSignItem;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * @ClassName: AtyInductionTrainingSign
 * @Description: 手工簽到
 */

public class AtyInductionTrainingSign extends AtyBase implements View.OnClickListener {
    private static final String TAG = AtyInductionTrainingSign.class.getSimpleName();
    /**
     * Holds the attendee list from the last server reply. Being static, it is shared by every
     * instance of this activity, and the adapter built on the first load keeps this same list
     * object as its rows.
     */
    private static List<InductionTrainingManagerSignItem> list = new ArrayList<InductionTrainingManagerSignItem>();
    private Context context = null;
    private TextView title = null;
    private TextView tv_show_message = null;
    private Button btn_back = null;
    private Button btn_search = null;
    private Button btn_all = null;
    private EditText et_serch = null;
    /**
     * Trimmed, upper-cased search text, set on each search just before the table is queried.
     */
    private String et_serch_str = null;
    private ListView lv_sign = null;
    /**
     * One field serves both the list load and every sign submit. Each new show replaces the
     * reference, so onDestroy can only dismiss the most recent dialog.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Created on the first load that returns rows; later loads reuse it and copy new rows into it.
     */
    private SignItemAdapter signAdapter = null;

    public AtyInductionTrainingSign() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_induction_training_sign);
        initView();
        initData();
    }

    private void initView() {
        context = this;
        title = (TextView) findViewById(R.id.title);
        tv_show_message = (TextView) findViewById(R.id.tv_show_message);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_all = (Button) findViewById(R.id.btn_all);
        et_serch = (EditText) findViewById(R.id.et_serch);
        lv_sign = (ListView) findViewById(R.id.lv_sign);

        // 响应返回点击
        btn_back.setOnClickListener(this);
        // 响应查询点击
        btn_search.setOnClickListener(this);
        // 響應全部點擊
        btn_all.setOnClickListener(this);

        // 响应键盘事件
        et_serch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        searchApply();
                        break;
                    default:
                        break;
                }
                // Returning false lets the editor keep its default handling of the action even
                // after a search has run.
                return false;
            }
        });
    }

    private void initData() {
        title.setText("手工签到");
        // The list is fetched from the server once here; search and the all button later read from
        // the local table it fills.
        getSignList();
    }

    /**
     * @Description: 查询
     */
    private void searchApply() {
        // Work numbers are matched exactly against UserNo, so input is trimmed and upper-cased
        // with a fixed locale. For example, " ab12 " is searched as "AB12".
        et_serch_str = et_serch.getText().toString().trim().toUpperCase(Locale.US);

        // 关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before results or toasts appear, whether or not the search finds
        // anything.
        imm.hideSoftInputFromWindow(et_serch.getWindowToken(), 0);

        if (!TextUtils.isEmpty(et_serch_str)) {
            // Queries the rows saved by the last load rather than the server, returning every
            // stored row whose UserNo equals the text.
            List<InductionTrainingManagerSignItem> list = DataSupport.where("UserNo = ?", et_serch_str).find(InductionTrainingManagerSignItem.class);

            if (list != null && list.size() > 0) {
                // Replaces the adapter's rows with the matches; the all button brings the full set
                // back from the table.
                signAdapter.updateItems(list);
                signAdapter.notifyDataSetChanged();
            } else {
                // With no match, the current rows stay as they were and only the searched text is
                // reported.
                ToastUtils.showToast(context, "查询不到" + et_serch_str);
            }
        } else {
            ToastUtils.showToast(context, "请输入工号");
        }
    }

    private void getSignList() {
        // Hides any earlier empty-list notice; it is shown again only if this load returns no
        // rows.
        tv_show_message.setVisibility(View.GONE);

        /**
         * 设置转菊花
         */
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.loading));
        // Cancelable, so the user can dismiss the spinner; the request keeps running until
        // requests with this tag are cancelled.
        progressDialog.setCancelable(true);
        progressDialog.show();

        JSONObject jb = new JSONObject();
        JSONObject jobj = new JSONObject();
        try {
            jb.put("Func", "TrainMng-GetUserList");
            jb.put("UserNo", getSysUserID());
            // Date and Cid come from the starting intent's extras and pick the session whose
            // attendees are listed.
            jb.put("Date", getIntent().getExtras().getString("Date"));
            jb.put("Cid", getIntent().getExtras().getString("Cid"));
            // Only the encrypted object is posted. If a put throws, the exception is printed and
            // jobj stays the empty object created above.
            jobj = AppUtils.encryptJson(jb);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jobj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();

                InductionTrainingManagerSign signs = ResponseParser.parseResponse(response).toInductionTrainingManagerSign();
                if (signs != null) {
                    // The static list is replaced before IsOK is checked, so any reply that parses
                    // overwrites it with whatever list it carried.
                    list = signs.getList();
                    // IsOK 1 means success, and IsOK 0 carries a message to show. Any other value
                    // leaves the screen untouched.
                    if (signs.getIsOK().equals("1")) {
                        // The table is cleared and refilled only when the reply has rows, so an
                        // empty reply keeps the earlier cache for search and the all button.
                        if (list != null && list.size() > 0) {

                            // 先删除数据库中上次查询数据
                            DataSupport.deleteAll(InductionTrainingManagerSignItem.class);
                            // 保存本次查询数据
                            DataSupport.saveAll(list);

                            // The first load creates the adapter around this list and attaches it.
                            // Later loads copy the new rows into the adapter's existing list
                            // instead.
                            if (signAdapter == null) {
                                signAdapter = new SignItemAdapter(list, context);
                                lv_sign.setAdapter(signAdapter);
                            } else {
                                signAdapter.updateItems(list);
                                signAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // An empty list shows the notice and leaves any rows already in the
                            // adapter as they were.
                            tv_show_message.setVisibility(View.VISIBLE);
                            tv_show_message.setText(R.string.no_message);

                        }
                    } else if (signs.getIsOK().equals("0")) {
                        ToastUtils.showToast(context, signs.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Failures only close the spinner and go to the shared ErrorHandler; no retry
                // happens here.
                ErrorHandler.handleError(error, context);
            }
        });

        // Tagged with TAG so that onBackPressed and onDestroy can cancel it.
        app.addRequest(jr, TAG);

    }

    /**
     * Binds attendee rows to the list view. It mutates its held list in place through updateItems,
     * and submitSign sends one toggle per tap and updates the tapped row on success.
     */
    private class SignItemAdapter extends BaseAdapter {
        private List<InductionTrainingManagerSignItem> items;
        private LayoutInflater inflater = getLayoutInflater();
        private Context context;

        public SignItemAdapter(List<InductionTrainingManagerSignItem> items, Context context) {
            this.items = items;
            this.context = context;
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
            // Rows have no stable id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder = null;
            View v = convertView;
            // Child views are inflated and looked up only for a new row; a recycled row reuses the
            // holder stored as its tag.
            if (v == null) {
                v = inflater.inflate(R.layout.aty_induction_training_sign_item, null);
                TextView numView = (TextView) v.findViewById(R.id.tv_num);
                TextView userNoView = (TextView) v.findViewById(R.id.tv_userno);
                TextView nameView = (TextView) v.findViewById(R.id.tv_username);
                ImageView signInView = (ImageView) v.findViewById(R.id.img_sign_in);
                ImageView signOutView = (ImageView) v.findViewById(R.id.img_sign_out);
                LinearLayout rowLayout = (LinearLayout) v.findViewById(R.id.ll_bg);

                itemViewHolder = new ItemViewHolder(numView, userNoView, nameView, signInView,
                        signOutView, rowLayout);

                v.setTag(itemViewHolder);

            } else
                itemViewHolder = (ItemViewHolder) v.getTag();

            final InductionTrainingManagerSignItem info = items.get(position);

            // Listeners are rebuilt on every bind so that a recycled row targets the item now at
            // this position. Both icons share one listener type, which tells them apart by view
            // id.
            itemViewHolder.signInView.setOnClickListener(new SignClickListener(info, position));
            itemViewHolder.signOffView.setOnClickListener(new SignClickListener(info, position));
            // Even positions get bg_theme_withe_drawable and odd ones bg_theme_gray_drawable,
            // striping the rows: position 0 uses the first, position 1 the second.
            if (position % 2 == 0) {
                itemViewHolder.rowLayout
                        .setBackgroundResource(R.drawable.bg_theme_withe_drawable);
            } else {
                itemViewHolder.rowLayout
                        .setBackgroundResource(R.drawable.bg_theme_gray_drawable);
            }
            itemViewHolder.numView.setText(info.getRowNum());
            itemViewHolder.userNoView.setText(info.getUserNo());
            itemViewHolder.nameView.setText(info.getName());

            // Only the exact value Y shows a00017; anything else, N included, shows a00016. Every
            // branch sets a drawable, so a recycled row never keeps the previous item's icon.
            if (info.getIsSignIn().equals("Y")) {
                itemViewHolder.signInView.setBackgroundResource(R.drawable.a00017);
            } else {
                itemViewHolder.signInView.setBackgroundResource(R.drawable.a00016);
            }
            if (info.getIsSignOff().equals("Y")) {
                itemViewHolder.signOffView.setBackgroundResource(R.drawable.a00017);
            } else {
                itemViewHolder.signOffView.setBackgroundResource(R.drawable.a00016);
            }
            return v;
        }

        /**
         * Copies into the list the adapter already holds instead of replacing the reference, so
         * callers must call notifyDataSetChanged afterwards, as each caller here does.
         */
        public void updateItems(List<InductionTrainingManagerSignItem> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        /**
         * Captures the item and its position at bind time so the reply can update that same row.
         */
        private class SignClickListener implements View.OnClickListener {

            private InductionTrainingManagerSignItem signInfo;
            private int position = 0;

            public SignClickListener(InductionTrainingManagerSignItem signInfo, int position) {
                this.signInfo = signInfo;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                String Student = signInfo.getUserNo();
                String Id = signInfo.getCid();
                String Flag = "";
                String Status = "";
                // Status is the opposite of the current flag. A row with IsSignIn Y sends IN with
                // N, and any other value sends IN with Y; sign-out works the same way with OFF and
                // IsSignOff.
                switch (v.getId()) {
                    case R.id.img_sign_in:
                        // 签到
                        Flag = "IN";
                        if (signInfo.getIsSignIn().equals("Y")) {
                            Status = "N";
                        } else {
                            Status = "Y";
                        }
                        submitSign(Student, Flag, Status, Id, position);
                        break;
                    case R.id.img_sign_out:
                        // 签退
                        Flag = "OFF";
                        if (signInfo.getIsSignOff().equals("Y")) {
                            Status = "N";
                        } else {
                            Status = "Y";
                        }
                        submitSign(Student, Flag, Status, Id, position);
                        break;
                }
            }
        }

        /**
         * Posts one sign change. The local row is left alone until the server answers IsOK 1, so a
         * failed or cancelled request leaves the icon as it was.
         */
        private void submitSign(String Student, final String Flag, final String Status, final String Id, final int position) {

            /**
             * 设置转菊花
             */
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(true);
            progressDialog.show();

            JSONObject jb = new JSONObject();
            JSONObject jobj = new JSONObject();
            try {
                jb.put("Func", "TrainMng-SetMngSign");
                jb.put("UserNo", getSysUserID());
                jb.put("Student", Student);
                jb.put("Id", Id);
                jb.put("Flag", Flag);
                jb.put("Status", Status);
                jobj = AppUtils.encryptJson(jb);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jobj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            // A reply that parses to null skips both the toast and the update.
                            CommonResult res = ResponseParser.parseResponse(response).toCommonResult2();
                            if (res != null) {
                                if (res.getIsOK().equals("1")) {
                                    ToastUtils.showToast(context, res.getMsg());
                                    InductionTrainingManagerSignItem info = new InductionTrainingManagerSignItem();
                                    // Flips the flag selected by Flag on the in-memory item and
                                    // writes the same value to every stored row with that UserNo,
                                    // so later searches and the all button show the new state.
                                    if (Flag.equals("IN")) {
                                        if (items.get(position).getIsSignIn().equals("Y")) {
                                            items.get(position).setIsSignIn("N");
                                            ContentValues values = new ContentValues();
                                            values.put("IsSignIn","N");
                                            DataSupport.updateAll(InductionTrainingManagerSignItem.class,values,"UserNo = ?",items.get(position).getUserNo());
                                        } else {
                                            items.get(position).setIsSignIn("Y");
                                            ContentValues values = new ContentValues();
                                            values.put("IsSignIn","Y");
                                            DataSupport.updateAll(InductionTrainingManagerSignItem.class,values,"UserNo = ?",items.get(position).getUserNo());
                                        }

                                    } else {
                                        if (items.get(position).getIsSignOff().equals("Y")) {
                                            items.get(position).setIsSignOff("N");
                                            ContentValues values = new ContentValues();
                                            values.put("IsSignOff","N");
                                            DataSupport.updateAll(InductionTrainingManagerSignItem.class,values,"UserNo = ?",items.get(position).getUserNo());
                                        } else {
                                            items.get(position).setIsSignOff("Y");
                                            ContentValues values = new ContentValues();
                                            values.put("IsSignOff","Y");
                                            DataSupport.updateAll(InductionTrainingManagerSignItem.class,values,"UserNo = ?",items.get(position).getUserNo());
                                        }
                                    }
                                    // Redraws the list so that the tapped row's icon picks up the
                                    // new flag.
                                    signAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showToast(context, res.getMsg());
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    ErrorHandler.handleError(error, context);
                }
            });

            app.addRequest(jr, TAG);

        }

        /**
         * Caches one row's child views so getView can skip findViewById on recycled rows.
         */
        class ItemViewHolder {
            private TextView numView = null;
            private TextView userNoView = null;
            private TextView nameView = null;
            private ImageView signInView = null;
            private ImageView signOffView = null;
            private LinearLayout rowLayout = null;

            public ItemViewHolder(TextView numView, TextView userNoView, TextView nameView, ImageView signInView, ImageView signOffView, LinearLayout rowLayout) {
                this.numView = numView;
                this.userNoView = userNoView;
                this.nameView = nameView;
                this.signInView = signInView;
                this.signOffView = signOffView;
                this.rowLayout = rowLayout;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_search:
                searchApply();
                break;
            case R.id.btn_all:
                // 列表尚未加载成功时没有适配器
                if (signAdapter != null) {
                    // Reloads every row cached by the last load that returned rows, which undoes
                    // any search filter.
                    List<InductionTrainingManagerSignItem> list = DataSupport.findAll(InductionTrainingManagerSignItem.class);
                    signAdapter.updateItems(list);
                    signAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels this screen's pending requests so that load or sign replies are not delivered
        // after leaving.
        app.cancelRequests(TAG);
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled and any showing dialog is dismissed before the window goes away.
        app.cancelRequests(TAG);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

}
