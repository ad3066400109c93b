/*
 * Shows the interview résumé for one record. It reads the name and mainId extras, blocks
 * screenshots, then posts an encrypted request through the app's request queue while a progress
 * dialog is shown. On a successful reply with a non-empty list, ResumeAdapter draws one row per
 * list entry. Each row holds a nested PicAdapter that lists the images whose URLs are packed into
 * that entry's url string, separated by "|". A floating bar above the list follows the title of
 * the first visible row as the user scrolls, tapping an image opens it full width in a transparent
 * dialog, and failures or empty replies swap the list for a placeholder message.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.GetInterviewEmpResumeBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.view.ZoomImageView2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyInterviewSchedulingDetailedInformation extends AtyBase implements View.OnClickListener {

    private final static String TAG = AtyInterviewSchedulingDetailedInformation.class.getSimpleName();
    private Activity aty;
    /**
     * Overwritten in onCreate by getStringExtra, which yields null when the extra is absent, so
     * the "" default does not survive; String.format would then print "null" in the title.
     */
    private String name = "";
    /**
     * Record id sent to the server as MainId; read from the intent before initData needs it.
     */
    private String mainId;
    private TextView title;
    /**
     * Floating title bar kept in step with the first visible row of rv_content.
     */
    private TextView mSuspensionBar;

    /**
     * Created lazily on first show and reused for later requests.
     */
    private ProgressDialog progressDialog;
    private RecyclerView rv_content;
    private LinearLayout ll_title_bar;
    private LinearLayout ll_placeholder;
    private TextView tv_placeholder_tip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_interview_scheduling_detailed_information);
        aty = this;
        // The extras must be read before initView and initData, because initData formats the title
        // with name and sends mainId.
        name = getIntent().getStringExtra("name");
        mainId = getIntent().getStringExtra("mainId");
        ScreenshotsAreProhibited();
        initView();
        initData();
    }

    /**
     * 防止截屏
     */
    private void ScreenshotsAreProhibited() {
        // FLAG_SECURE treats the window content as secure, so the system blocks screenshots and
        // display on non-secure screens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }


    private void initView() {
        ll_title_bar = findViewById(R.id.ll_title_bar);
        tv_placeholder_tip = findViewById(R.id.tv_placeholder_tip);
        ll_placeholder = findViewById(R.id.ll_placeholder);
        mSuspensionBar = findViewById(R.id.tv);
        rv_content = findViewById(R.id.rv_content);
        title = findViewById(R.id.title);
        findViewById(R.id.btn_back).setOnClickListener(this);

    }

    private void initData() {
        title.setText(String.format("详细信息（%s）", name));
        // The layout manager has to be set here, before any reply arrives, because setData's
        // scroll listener casts it to LinearLayoutManager.
        rv_content.setLayoutManager(new LinearLayoutManager(aty));
        getInterviewEmpResume(mainId);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 加载数据
     *
     * @param bean 数据
     */
    private void setData(GetInterviewEmpResumeBean bean) {
        ResumeAdapter resumeAdapter = new ResumeAdapter(bean);
        // Index 0 exists here because onResponse calls setData only when the list is non-empty.
        updateSuspensionBar(bean.getList().get(0).getTitle());

        rv_content.setAdapter(resumeAdapter);

        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Captured once, when the listener is created, and reused on every scroll callback.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) rv_content.getLayoutManager();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible index is used directly as an index into the same list the
                // adapter shows, so the bar names the row at the top: with row 2 partly at the
                // top, the bar shows entry 2's title.
                int position = layoutManager.findFirstVisibleItemPosition();
                updateSuspensionBar(bean.getList().get(position).getTitle());
            }
        });
    }

    /**
     * 更新悬停Bar
     *
     * @param title 界面标题名称
     */
    private void updateSuspensionBar(String title) {
        mSuspensionBar.setText(title);
    }


    /**
     * 查看员工面试简历页面
     */
    private void getInterviewEmpResume(String MainId) {
        // Shown before the request is built; both the success and the error listener dismiss it.
        showProgressDialog();
        JSONObject jObjParam = new JSONObject();
        JSONObject jObjData = new JSONObject();
        try {
            jObjParam.put("AccountId", App.getInstance().getUserId());
            jObjParam.put("MainId", MainId);
            jObjParam.put("Func", "Tech-GetInterviewEmpResume");
            // The encrypted object is what gets posted; if a put throws, jObjData stays the empty
            // object created above and that is sent instead.
            jObjData = AppUtils.encryptJson(jObjParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, so they may touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                jObjData, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                // Resets to the list view first; the branches below bring the placeholder back
                // when there is nothing to show.
                isplaceholder(false, "暂无内容");
                GetInterviewEmpResumeBean bean = ResponseParser.parseResponse(response).toGetInterviewEmpResumeBean();
                if (bean != null) {
                    // Success needs IsOK to equal exactly "1" and a non-null, non-empty list.
                    // Otherwise the server's Msg is shown, or the default text when Msg is empty.
                    if (!TextUtils.isEmpty(bean.getIsOK()) && "1".equals(bean.getIsOK()) && bean.getList() != null && bean.getList().size() != 0) {
                        ll_title_bar.setVisibility(View.VISIBLE);
                        setData(bean);
                    } else {
                        if (!TextUtils.isEmpty(bean.getMsg())) {
                            isplaceholder(true, bean.getMsg());
                        } else {
                            isplaceholder(true, "暂无内容");
                        }

                    }

                } else {
                    isplaceholder(true, "暂无内容");
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                isplaceholder(true, "暂无内容");
                ErrorHandler.handleError(error, AtyInterviewSchedulingDetailedInformation.this);

            }
        }

        );
        // Queued under this class's TAG through the app-wide queue.
        App.getInstance().addRequest(jsonObjectRequest, TAG);

    }

    /**
     * 占位符
     *
     * @param placeholder 是否需要占位符
     * @param msg         提示
     */
    private void isplaceholder(boolean placeholder, String msg) {
        // The list and the placeholder always get opposite visibilities, so exactly one of them
        // shows.
        rv_content.setVisibility(placeholder ? View.GONE : View.VISIBLE);
        ll_placeholder.setVisibility(placeholder ? View.VISIBLE : View.GONE);
        tv_placeholder_tip.setText(msg);
    }

    private void showBigPic(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aty, R.style.TransparentDialog);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // Zero decor padding plus a MATCH_PARENT width lets the image span the screen width. The
        // attributes are applied before the content is set and the dialog shown.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        View dialogContentView = LayoutInflater.
                from(aty).
                inflate(R.layout.aty_big_pic,
                        null,
                        false);
        ZoomImageView2 ivPic = dialogContentView.findViewById(R.id.iv_pic);
        ivPic.setDailog(dialog);
        // Glide loads the URL asynchronously into the zoomable view.
        Glide.with(aty).load(url).into(ivPic);
        dialog.setView(dialogContentView);
        dialog.show();
    }

    private void showProgressDialog() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(aty, ProgressDialog.THEME_HOLO_LIGHT);
        // Touches outside do not close the dialog, so it stays up until a listener dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();
    }

    private void hideProgressDialog() {
        progressDialog.dismiss();
    }


    class ResumeAdapter extends RecyclerView.Adapter {

        /**
         * Screen width in pixels minus ResUtils.dipToPx(30.0F); computed once in the constructor
         * and shared by every nested PicAdapter through the outer instance.
         */
        private final int itemWidth;

        /**
         * Same bean the activity's scroll listener reads, so row positions and bar titles line up.
         */
        GetInterviewEmpResumeBean resumeBean;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ResumeAdapter(GetInterviewEmpResumeBean bean) {
            this.resumeBean = bean;
            DisplayMetrics dm = new DisplayMetrics();
            // Reads the default display's metrics from the activity's window manager.
            aty.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            itemWidth = screenWidth - ResUtils.dipToPx(30.0F);
        }


        @NonNull
        public ItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.
                    from(aty).
                    inflate(R.layout.item_content_interview_scheduling_detailed_information,
                            parent,
                            false);
            return new ItemHolder(view);
        }

        public void bindItem(@NonNull ItemHolder holder, int position) {
            holder.tvTitle.setText(resumeBean.getList().get(position).getTitle());
            // A fresh layout manager and PicAdapter are installed on every bind, because recycled
            // holders move between entries with different image lists.
            holder.rvItem.setLayoutManager(new LinearLayoutManager(aty));
            List<String> urls = new ArrayList<>();
            if (!TextUtils.isEmpty(resumeBean.getList().get(position).getUrl())) {
                // The regex needs "\\|" because a bare | means alternation. "a.jpg|b.jpg" gives
                // two URLs; "a||b" gives an empty middle element, while trailing empty parts are
                // dropped by String.split.
                String[] split = resumeBean.getList().get(position).getUrl().split("\\|");
                if (split != null && split.length != 0) {
                    urls.addAll(Arrays.asList(split));
                }
            }
            // Each row gets its own image list, built from that entry alone.
            PicAdapter resumeAdapter = new PicAdapter(urls);
            holder.rvItem.setAdapter(resumeAdapter);
        }


        @Override
        public int getItemCount() {
            try {
                // Any exception, such as a null list, counts as zero rows instead of propagating.
                return resumeBean.getList().size();
            } catch (Exception e) {
                return 0;
            }

        }

        class PicAdapter extends RecyclerView.Adapter {

            List<String> picUrls;

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                bindPic((PicHolder) holder, position);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return createPicHolder(parent, viewType);
            }

            public PicAdapter(List<String> picUrls) {
                this.picUrls = picUrls;
            }

            @NonNull
            public PicHolder createPicHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.
                        from(aty).
                        inflate(R.layout.item_content_item_pic,
                                parent,
                                false);
                return new PicHolder(view);
            }

            public void bindPic(@NonNull PicHolder holder, @SuppressLint("RecyclerView") int position) {
                // Every image uses the shared itemWidth; height wraps, capped at five times the
                // width. For example, a width of 990 px allows up to 4950 px of height.
                int width = itemWidth;
                ViewGroup.LayoutParams params = holder.ivPic.getLayoutParams();
                params.width = width;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.ivPic.setLayoutParams(params);
                holder.ivPic.setMaxWidth(width);
                holder.ivPic.setMaxHeight(width * 5);

                //加载网络图片
                Glide.with(aty).load(picUrls.get(position)).into(holder.ivPic);
                holder.ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time; the listener is replaced on
                        // each bind, so a recycled holder opens its current image.
                        showBigPic(picUrls.get(position));
                    }
                });

            }

            @Override
            public int getItemCount() {
                try {
                    // Returns 0 instead of throwing if picUrls is null.
                    return picUrls.size();
                } catch (Exception e) {
                    return 0;
                }
            }

            class PicHolder extends RecyclerView.ViewHolder {
                ImageView ivPic;


                public PicHolder(View itemView) {
                    super(itemView);
                    // Looks up the image view in item_content_item_pic under the id iv.
                    ivPic = itemView.findViewById(R.id.iv);
                }
            }
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            RecyclerView rvItem;
            TextView tvTitle;


            public ItemHolder(View itemView) {
                super(itemView);
                // Nested list that PicAdapter fills with this entry's images.
                rvItem = itemView.findViewById(R.id.rv_item);
                // Shows the entry's title, the same text the floating bar takes when this row is
                // first visible.
                tvTitle = itemView.findViewById(R.id.tv_1);
            }
        }
    }


}
