/*
 * Shows online training courses whose names match a typed keyword, fetched page by page from the
 * server, with the matching part of each name shown in red. Pressing Enter stores the trimmed
 * search text in keyWord and asks the paging helper to refresh. The helper calls initData through
 * the listener set in initView, passing a page index and a page size. initData posts a request,
 * and its reply either replaces mList, appends to it, or ends the loading state. mList is shared
 * by the adapter, the helper and the row click handler, so all three see the same rows.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.BaseHolderAdapter;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CollectionUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ptr.MyRecyclerView;
import com.zentaria.irecruit.utils.ptr.PagingRefreshHelper;
import com.zentaria.irecruit.videoplayer.bean.CourseBean;
import com.zentaria.irecruit.view.LinearLayoutManagerWrapper;
import com.leon.lfilepickerlibrary.utils.StringUtils;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:培训搜索结果界面
 */
public class TrainingSearchActivity extends AtyBase implements View.OnKeyListener, PtrClassicDefaultHeader.CurrentPercent {

    /**
     * Besides naming the class, TAG is the tag that initData passes to app.addRequest with every
     * course request.
     */
    private static final String TAG = TrainingSearchActivity.class.getSimpleName();
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_bg_title_seach)
    LinearLayout llBgTitleSeach;
    @BindView(R.id.mRecyclerView)
    MyRecyclerView mRecyclerView;
    @BindView(R.id.rotate_header_web_view_frame_hn)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    private PagingRefreshHelper<CourseBean.ListBean> mPtrHelper;
    private CourseAdapter mAdapter;
    /**
     * keyWord starts empty, so the first refresh from initView asks for CourseName "" and the
     * adapter highlights nothing. convert reads it each time a row binds.
     */
    private String keyWord = "";
    /**
     * This one list instance is given to both the adapter and the paging helper. initData clears
     * and refills it in place rather than replacing it, so the click handler indexes the rows
     * actually on screen.
     */
    private List<CourseBean.ListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_search);
        ButterKnife.bind(this);

        initView();
    }


    private void initView() {
        // Enter presses in the search box reach onKey below, which starts a new search.
        etSearch.setOnKeyListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CourseAdapter(R.layout.item_training_catalogue, mList);
        mRecyclerView.setAdapter(mAdapter);

        ptrClassicFrameLayout.getHeader().setCurrentPercent(this);
        // The helper is built after the adapter because it takes the adapter and mList. Its
        // refresh listener is the only path that leads into initData.
        mPtrHelper = new PagingRefreshHelper<>(ptrClassicFrameLayout, mAdapter, mList);
        mPtrHelper.bindRecyclerView(true, mRecyclerView);
        mPtrHelper.setRefreshListener(new PagingRefreshHelper.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isRefresh, int pageIndex, int pageSize) {
                initData(isRefresh, pageIndex, pageSize);
            }
        });

        mRecyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                // A position of -1 refers to no row, and calling mList.get(-1) would throw.
                if (position == -1) return;
                Intent intent = new Intent(mContext, ClarityActivity.class);
                // The id is concatenated with "" so that ClarityActivity receives it as a String
                // extra.
                intent.putExtra("CourseId", mList.get(position).getCourseId() + "");
                intent.putExtra("CourseName", mList.get(position).getCourseName());
                startActivity(intent);
            }
        });
        // Loads the first page as soon as the screen opens, before any search has been typed.
        mPtrHelper.refresh(true);
    }

    private void initData(final boolean isRefresh, int pageIndex, final int pageSize) {

        JSONObject jsonObj = new JSONObject();

        try {
            ApiUrls apiUrls = new ApiUrls();
            jsonObj.put("Func", "OnlineTraining-GetOnlineTrainIndex");
            jsonObj.put("EmpNo", App.getInstance().getUserAlias());
            jsonObj.put("CourseName", keyWord);
            jsonObj.put("CourseType", "");
            // This turns the index into a 1-based page number by integer division. For example,
            // index 20 with size 10 gives page 3, and index 0 gives page 1. pageSize must not be
            // zero: that division throws ArithmeticException, which the JSONException catch does
            // not handle.
            jsonObj.put("Page", pageIndex / pageSize + 1);
            jsonObj.put("Size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // What gets posted is the object returned by AppUtils.encryptJson, not jsonObj itself.
        JSONObject jsonObject = AppUtils.encryptJson(jsonObj);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String rawJson = ResponseParser
                                .parseResponse(response).getRawJson();
                        CourseBean courseBean = com.alibaba.fastjson.JSONObject.parseObject(rawJson, CourseBean.class);
                        if (courseBean != null) {
                            // IsOK "2" and "0" show the server message. Any value but "1" ends
                            // the refresh or load-more.
                            if (TextUtils.equals(courseBean.getIsOK(), "1")) {
                                List<CourseBean.ListBean> list = courseBean.getList();
                                // On a refresh, the rows from the previous search are dropped
                                // before the new page is shown. Load-more replies skip this and go
                                // straight to appendData.
                                if (isRefresh) {
                                    mList.clear();
                                    // This removes the "no courses" header that an earlier empty
                                    // result may have added, so the header never appears twice.
                                    mAdapter.removeAllHeaderView();
                                    mAdapter.setNewData(mList);
                                    mAdapter.notifyDataSetChanged();
                                    if (CollectionUtils.isEmpty(list)) {
                                        View inflate = View.inflate(mContext, R.layout.listview_empty, null);
                                        TextView tv_reason = (TextView) inflate.findViewById(R.id.tv_reason);//描述原因
                                        ImageView img = (ImageView) inflate.findViewById(R.id.iv_pic_no);//图片
                                        img.setBackgroundResource(R.drawable.agent_empty);
                                        tv_reason.setText("暂无课程");
                                        mPtrHelper.addHeaderView(inflate);
                                    } else {
                                        mList.addAll(list);
                                        mAdapter.setNewData(mList);
                                        mAdapter.notifyDataSetChanged();
                                        // For example, with pageSize 10 a first page of 7 rows
                                        // means there is no later page, so load-more is stopped at
                                        // once.
                                        if (CollectionUtils.size(list) < pageSize) {
                                            //最后一页的时候用改方法显示没有更多数据
                                            mPtrHelper.loadMoreFail();
                                        }

                                    }
                                    // Only a successful refresh ends here. Every other outcome
                                    // ends through finishLoading.
                                    mPtrHelper.finishRefresh();
                                } else {
                                    mPtrHelper.appendData(list);
                                }
                            } else if (TextUtils.equals(courseBean.getIsOK(), "2")) {
                                ToastUtils.showToast(mContext, courseBean.getMsg());
                            } else if (TextUtils.equals(courseBean.getIsOK(), "0")) {
                                ToastUtils.showToast(mContext, courseBean.getMsg());
                            }
                            if (!TextUtils.equals(courseBean.getIsOK(), "1")) {
                                finishLoading(isRefresh);
                            }
                        } else {
                            // A null bean, meaning the reply could not be parsed into CourseBean,
                            // is reported as a server error, and the spinner or footer is stopped.
                            ToastUtils.showToastRes(mContext, R.string.server_error);
                            finishLoading(isRefresh);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are reported by ErrorHandler. The loading state still
                // has to be ended here, or the refresh would keep spinning.
                ErrorHandler.handleError(error, mContext);
                finishLoading(isRefresh);
            }
        });
        app.addRequest(jsonObjectRequest, TAG);
    }

    /** Ends the pull-to-refresh, or the load-more, that a failed request left running. */
    private void finishLoading(boolean isRefresh) {
        // onDestroy sets mPtrHelper to null, so a reply that arrives late returns here without
        // touching it.
        if (mPtrHelper == null) {
            return;
        }
        if (isRefresh) {
            mPtrHelper.finishRefresh();
        } else {
            mPtrHelper.loadMoreFail();
        }
    }

    @Override
    public void getCurrentPercent(float percent) {

    }

    private class CourseAdapter extends BaseHolderAdapter<CourseBean.ListBean> {

        public CourseAdapter(int layoutResId, List<CourseBean.ListBean> datas) {
            super(layoutResId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, CourseBean.ListBean item) {
            // Glide shows icon_course_bg until the course image loads.
            Glide.with(mContext).load(item.getImageUrl()).placeholder(R.drawable.icon_course_bg).into((ImageView) holder.getView(R.id.img));
            // Every row shows its course's name; the highlight needs a non-empty keyword that the
            // name holds.
            holder.setText(R.id.tv_title, item.getCourseName());
            if (!com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty((CharSequence) keyWord)) {
                // startChar() ignores case and returns null when the name does not hold the keyword.
                if (startChar(item.getCourseName(), keyWord) != null) {
                    TextView textView = (TextView) holder.getView(R.id.tv_title);
                    textView.setText(item.getCourseName());
                    // The span covers the first case-insensitive match. For example, the name
                    // "Java Basics" with keyword "basics" gives a start of 5, so characters 5 to
                    // 11 turn red.
                    SpannableStringBuilder spStr = new SpannableStringBuilder(textView.getText().toString());
                    spStr.setSpan(new ClickableSpan() {
                                      @Override
                                      public void updateDrawState(TextPaint ds) {
                                          super.updateDrawState(ds);
                                          ds.setColor(mContext.getResources().getColor(R.color.red));
                                          ds.setUnderlineText(false);
                                      }

                                      @Override
                                      public void onClick(View widget) {
                                          //点击文字监听事件
                                      }
                                  }, startChar(textView.getText().toString(), keyWord),
                            startChar(textView.getText().toString(), keyWord) + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spStr);
                    // Without LinkMovementMethod, a ClickableSpan in a TextView does not receive
                    // taps.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            holder.setText(R.id.tv_condition, item.getHadLearn());
            // Appending "" turns the course type into text for setText.
            holder.setText(R.id.tv_course_type, item.getCourseType() + "");
            holder.setText(R.id.tv_course_isselect, item.getIsRequired());
        }

    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Checking for ACTION_UP runs one search per Enter press, even though both the down and up
        // events arrive here.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            //点击搜索按钮
            keyWord = etSearch.getText().toString().trim();
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // refresh(true) reloads from the first page with the new keyWord, which replaces the
            // current rows.
            mPtrHelper.refresh(true);
        }
        // Returning false leaves the key event unconsumed, so the EditText still receives its
        // default handling.
        return false;
    }

    //正则取关键字位置
    public static Integer startChar(String string1, String string2) {
        // Pattern.quote makes characters such as "+" or "." in the keyword match literally.
        // Lowercasing both strings makes "JAVA" match "java". The result is boxed so that null can
        // mean no match.
        Pattern p = Pattern.compile(Pattern.quote(string2.toLowerCase()));
        Matcher m = p.matcher(string1.toLowerCase());
        if (m.find())
            return m.start();
        else
            return null;
    }


    @Override
    public void onDestroy() {
        // The adapter and the helper are set to null after the activity is torn down.
        // finishLoading checks for this null.
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter = null;
        }
        if (mPtrHelper != null) {
            mPtrHelper = null;
        }
    }
}
