/*
 * Shows one course type's online-training courses in a two-column grid, with pull-to-refresh and
 * paged loading. initViews wires the adapter and a PagingRefreshHelper around the shared courses
 * list, then starts the first refresh. Each refresh or load-more call from the helper goes to
 * loadCourses, which posts an encrypted request and, on success, either replaces the list or
 * appends to it through the helper. Tapping a course opens ClarityActivity with that course's id
 * and name. onDestroy drops the adapter and helper, and late responses check for that before
 * touching them.
 */
package com.zentaria.irecruit.videoplayer.frg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.frg.FrgBase;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CollectionUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ptr.MyRecyclerView;
import com.zentaria.irecruit.utils.ptr.PagingRefreshHelper;
import com.zentaria.irecruit.videoplayer.aty.ClarityActivity;
import com.zentaria.irecruit.videoplayer.bean.CourseBean;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseListFragment extends FrgBase implements PtrClassicDefaultHeader.CurrentPercent {
    private View rootView;
    private App app;
    /**
     * Tag that every request from this fragment is queued under through App.addRequest.
     */
    private final static String requestTag =CourseListFragment.class.getSimpleName();
    MyRecyclerView recyclerView;
    PtrClassicFrameLayout refreshLayout;
    private CourseAdapter courseAdapter;
    /**
     * Backing list shared by the adapter, the paging helper and the click handler, so item
     * positions index straight into it.
     */
    private List<CourseBean.ListBean> courses=new ArrayList<>();
    /**
     * Set from the arguments and sent as the CourseType filter with every page request.
     */
    private String courseType="";
    private PagingRefreshHelper<CourseBean.ListBean> pageHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frgment_course_list, container,
                false);
        app = App.getInstance();
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Needs an arguments bundle: getArguments() is dereferenced directly.
        courseType = getArguments().getString("CourseType");
        initViews();
        return rootView;
    }

    private void initViews() {
        recyclerView = (MyRecyclerView) rootView.findViewById(R.id.mRecyclerView);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.rotate_header_web_view_frame_hn);
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        courseAdapter = new CourseAdapter(getContext(), R.layout.item_more_courselist, courses);
        recyclerView.setAdapter(courseAdapter);
        refreshLayout.getHeader().setCurrentPercent(this);
        // The helper gets the same list instance the adapter renders, so its appends and the
        // refresh-time clear act on the visible data.
        pageHelper = new PagingRefreshHelper<>(refreshLayout, courseAdapter, courses);
        pageHelper.bindRecyclerView(true, recyclerView);
        // Set before refresh(true) below, so the first load reaches loadCourses.
        pageHelper.setRefreshListener(new PagingRefreshHelper.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isRefresh, int pageIndex, int pageSize) {
                loadCourses(isRefresh, pageIndex, pageSize);
            }
        });
        recyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                // Guards against a click that maps to no row, which would otherwise throw from
                // courses.get.
                if (position == -1) {
                    return;
                }
                Intent intent=new Intent(getContext(),ClarityActivity.class);
                // The id is turned into a string by concatenating it with an empty string, so the
                // extra is always read back as a String.
                intent.putExtra("CourseId",  ""+courses.get(position).getCourseId());
                intent.putExtra("CourseName",  courses.get(position).getCourseName());
                startActivity(intent);
            }
        });
        // First load, run as a refresh so the list and any empty-state header are reset.
        pageHelper.refresh(true);
    }
    /**
     * Builds the page request, encrypts it with AppUtils.encryptJson and POSTs it. The response is
     * parsed into a CourseBean with fastjson. Only an IsOK of "1" changes the list, "0" and "2"
     * only show the server message, and a null bean shows the generic server error.
     */
    private void loadCourses(final boolean isRefresh, final int pageIndex, final int pageSize){
        JSONObject jsonObject=new JSONObject();
        try {
            new ApiUrls();
            jsonObject.put("Func", "OnlineTraining-GetOnlineTrainIndex");
            jsonObject.put("EmpNo", App.getInstance().getUserAlias());
            jsonObject.put("CourseName", "");
            jsonObject.put("CourseType", courseType);
            // Converts pageIndex into a 1-based page number by integer division: pageIndex 0 with
            // size 10 gives page 1, and 20 gives page 3.
            jsonObject.put("Page", (pageIndex / pageSize + 1));
            jsonObject.put("Size",  pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject1 = AppUtils.encryptJson(jsonObject);
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, ApiUrls.apiUrl, jsonObject1,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // onDestroy sets pageHelper to null, so a response that arrives after the
                        // fragment is destroyed stops here.
                        if (pageHelper == null) {
                            return;
                        }
                        CourseBean bean= com.alibaba.fastjson.JSONObject
                                .parseObject(ResponseParser.parseResponse(response).getRawJson(),CourseBean.class);
                        if (bean!= null) {
                            if (TextUtils.equals(bean.getIsOK(),"1")) {
                                List<CourseBean.ListBean> addData=bean.getList();
                                if (isRefresh) {
                                    //刷新成功清除之前的数据,刷新新的数据
                                    courses.clear();
                                    // Clears any earlier empty-state header before the new result
                                    // decides whether one is needed.
                                    courseAdapter.removeAllHeaderView();
                                    if (CollectionUtils.isEmpty(addData)) {
                                        // The empty-state view needs an activity to inflate from,
                                        // so a detached fragment shows no header.
                                        if (getActivity() != null) {
                                            View top = View.inflate(getActivity(), R.layout.listview_empty, null);
                                            TextView tv_reason = (TextView) top.findViewById(R.id.tv_reason);
                                            ImageView iv_bg = (ImageView) top.findViewById(R.id.iv_pic_no);
                                            iv_bg.setBackgroundResource(R.drawable.agent_empty);
                                            tv_reason.setText("暂无课程");
                                            pageHelper.addHeaderView(top);
                                        }
                                    } else {
                                        courses.addAll(addData);
                                        if (null != courseAdapter) {
                                            courseAdapter.setNewData(courses);
                                            courseAdapter.notifyDataSetChanged();
                                        }
                                        //如果没有更多数据则设置提示
                                        if (CollectionUtils.size(addData) < pageSize) {
                                            pageHelper.loadMoreFail();
                                        }
                                    }
                                    // Runs whether or not the refresh returned rows, so the pull
                                    // header always closes.
                                    pageHelper.finishRefresh();
                                } else {
                                    //加载更多
                                    pageHelper.appendData(addData);
                                }
                            } else if (TextUtils.equals(bean.getIsOK(),"2")){
                                ToastUtils.showToast(getContext(),bean.getMsg());
                            }else if (TextUtils.equals(bean.getIsOK(),"0")){
                                ToastUtils.showToast(getContext(),bean.getMsg());
                            }
                        }else{
                            ToastUtils.showToastRes(getContext(), R.string.server_error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, getContext());
                // Only a refresh has a pull header to close. A failed load-more leaves the helper
                // as it is.
                if (isRefresh && pageHelper != null) {
                    pageHelper.finishRefresh();
                }
            }
        });
        app.addRequest(request, requestTag);
    }
    /**
     * Finds findStr in mainStr ignoring case by lowercasing both and quoting the search text, so
     * regex characters match literally. It returns the start index or null if there is no match:
     * "Java Basics" with "basics" gives 5.
     */
    public static Integer indexOfIgnoreCase(String mainStr, String findStr) {
        Pattern p = Pattern.compile(Pattern.quote(findStr.toLowerCase()));
        Matcher m = p.matcher(mainStr.toLowerCase());
        if (m.find()) {
            return m.start();
        }
        return null;
    }
    /**
     * Drops the adapter and helper so that response callbacks can detect the teardown through
     * their null checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (courseAdapter!=null){
            courseAdapter=null;
        }
        if (pageHelper!=null){
            pageHelper=null;
        }
    }

    /**
     * Receives the pull header's progress, set up in initViews. The value is not used.
     */
    @Override
    public void getCurrentPercent(float percent) {

    }

    private class CourseAdapter extends BaseHolderAdapter<CourseBean.ListBean>{
        /**
         * Used for color resources. Image loading uses the base adapter's mContext.
         */
        private Context context;
        public CourseAdapter(Context context, int layoutResId, List<CourseBean.ListBean> data) {
            super(layoutResId, data);
            this.context=context;
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseBean.ListBean item) {
            Glide.with(mContext).load(item.getImageUrl()).placeholder(R.drawable.icon_course_bg).into((ImageView) helper.getView(R.id.img));
            helper.setText(R.id.tv_title,item.getCourseName() );
            helper.setText(R.id.tv_condition, item.getHadLearn());
            helper.setText(R.id.tv_course_isselect, item.getIsRequired());
            TextView isselectTv=(TextView) helper.getView(R.id.tv_course_isselect);
            // Only these two label values change the text color. Any other value keeps the color
            // the view already had.
            if (item.getIsRequired().equals("选修")){
                isselectTv.setTextColor(context.getResources().getColor(R.color.xuanxiu_color));
            }else if (item.getIsRequired().equals("必修")){
                isselectTv.setTextColor(context.getResources().getColor(R.color.nopass_color));
            }
        }

    }
}
