/*
 * Lists the user's exams for one status, optionally filtered by a course-name keyword, in a single
 * unpaged request. The list is loaded when the view is created, again when updateStatus is called,
 * and on each tap of the search field or button, and every successful response replaces the list.
 * The adapter highlights the keyword in titles and shows the score, pass state and an exam action
 * button that opens TestPaperActivity. A row tap opens ClarityActivity. Views are bound with
 * ButterKnife and released in onDestroyView.
 */
package com.zentaria.irecruit.videoplayer.frg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.zentaria.irecruit.videoplayer.aty.ClarityActivity;
import com.zentaria.irecruit.videoplayer.aty.TestPaperActivity;
import com.zentaria.irecruit.videoplayer.bean.CourseBean;
import com.zentaria.irecruit.view.LinearLayoutManagerWrapper;
import com.leon.lfilepickerlibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MyExaminationFragment extends FrgBase {
    private View rootView;
    /**
     * The host activity, used for the layout manager, intents and the adapter's color lookups.
     */
    private Context context;
    private App app;
    private final static String requestTag =MyExaminationFragment.class.getSimpleName();
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_bg_title_seach)
    LinearLayout llBgTitleSeach;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    Unbinder unbinder;
    private List<CourseBean.ListBean> exams=new ArrayList<>();
    private ExamAdapter examAdapter;
    /**
     * Status filter, first taken from the arguments and later replaced by updateStatus.
     */
    private String status;
    /**
     * Search text from the last search tap. It stays null until the first search, and org.json's
     * put then leaves the CourseName key out of the request.
     */
    private  String keyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.fragment_mystudy,container,false);
        unbinder=ButterKnife.bind(this,rootView);
        // Needs an arguments bundle: getArguments() is dereferenced directly.
        status = getArguments().getString("Status");
        context=getActivity();
        app = App.getInstance();
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initRecyclerView();
        // The views are already bound at this point, which the response handler relies on.
        loadExams();
        return rootView;
    }

    //外部调用: 更新状态并重新加载数据
    public void updateStatus(String status,String keyword){
        // Reloads with the new status and the keyword kept from the last search.
        this.status=status;
        loadExams();
    }


    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context, LinearLayoutManager.VERTICAL, false));
        examAdapter = new ExamAdapter(R.layout.item_myexamination,exams);
        mRecyclerView.setAdapter(examAdapter);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index straight into exams, the list the adapter renders.
                Intent intent=new Intent(context,ClarityActivity.class);
                intent.putExtra("CourseId",  ""+exams.get(position).getCourseId());
                intent.putExtra("CourseName",  exams.get(position).getCourseName());
              startActivity(intent);
            }
        });
    }

    /**
     * Sends Status and the keyword as an encrypted POST and parses the reply into a CourseBean. On
     * IsOK "1" the list is cleared and refilled, or an empty-state header is added when no rows
     * come back. "0" and "2" only show the server message, and a null bean shows the generic
     * server error.
     */
    private void loadExams(){
        JSONObject jsonObject=new JSONObject();
        try {
            new ApiUrls();
            jsonObject.put("Func", "OnlineTraining-GetMyExamList");
            jsonObject.put("EmpNo", App.getInstance().getUserAlias());
            jsonObject.put("Status", status);
            jsonObject.put("CourseName", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject1 = AppUtils.encryptJson(jsonObject);
       JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, ApiUrls.apiUrl, jsonObject1,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CourseBean bean= com.alibaba.fastjson.JSONObject
                                .parseObject(ResponseParser.parseResponse(response).getRawJson(),CourseBean.class);
                        if (bean!= null) {
                            if (TextUtils.equals(bean.getIsOK(),"1")) {
                                exams.clear();
                                if (CollectionUtils.isEmpty(bean.getList())){
                                    // examAdapter is set to null in onDestroyView, so a response
                                    // that arrives after the view is gone adds no header.
                                    if (getActivity()!=null && examAdapter!=null){
                                        View top = View.inflate(getActivity(), R.layout.listview_empty, null);
                                        TextView tv_reason = (TextView) top.findViewById(R.id.tv_reason);
                                        ImageView iv_bg = (ImageView) top.findViewById(R.id.iv_pic_no);
                                        iv_bg.setBackgroundResource(R.drawable.agent_empty);
                                        tv_reason.setText("暂无课程");
                                        examAdapter.addHeaderView(top);
                                    }
                                }else {
                                    List<CourseBean.ListBean>  examList=bean.getList();
                                    exams.addAll(examList);
                                    if (null != examAdapter) {
                                        examAdapter.setNewData(exams);
                                        examAdapter.notifyDataSetChanged();
                                    }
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
            }
        });
        app.addRequest(request, requestTag);
    }

    /**
     * The search field and the search button both run the same trimmed-keyword reload.
     */
    @OnClick({R.id.et_search, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_search:
            case R.id.tv_search:
                keyword = etSearch.getText().toString().trim();
                loadExams();
                break;
        }
    }

    /**
     * Same case-insensitive search as in CourseListFragment: it lowercases both strings, quotes
     * the search text, and returns the match start or null.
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
     * Unbinding clears the bound view fields. Nulling the adapter makes later responses skip their
     * adapter updates.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (examAdapter!=null){
            examAdapter=null;
        }
    }
    private class ExamAdapter extends BaseHolderAdapter<CourseBean.ListBean>{

        public ExamAdapter(int layoutResId, List<CourseBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CourseBean.ListBean item) {
            Glide.with(mContext).load(item.getImageUrl()).placeholder(R.drawable.icon_course_bg).into((ImageView) helper.getView(R.id.img));
            // The keyword is shared across all rows, so every title is checked against the last
            // search.
            if (com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty((CharSequence) keyword)){
                helper.setText(R.id.tv_title,item.getCourseName() );
            }else{
                helper.setText(R.id.tv_title,item.getCourseName() );
                // For title "Java Basics" and keyword "Basics", indexOfIgnoreCase returns 5, so
                // the span covers characters 5 to 11.
                if (item.getCourseName().contains(keyword)){
                    TextView tv_title=(TextView) helper.getView(R.id.tv_title);
                    tv_title.setText(item.getCourseName());
                    SpannableStringBuilder ss = new SpannableStringBuilder(tv_title.getText().toString());
                    // The empty onClick still needs a ClickableSpan for updateDrawState to recolor
                    // the matched text red without an underline.
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.red));
                            ds.setUnderlineText(false);
                        }
                        @Override
                        public void onClick(View widget) {
                        }
                    }, indexOfIgnoreCase(tv_title.getText().toString(),keyword), indexOfIgnoreCase(tv_title.getText().toString(),keyword) + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_title.setText(ss);
                    // LinkMovementMethod is needed for the TextView to handle the clickable span.
                    tv_title.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            helper.setText(R.id.tv_condition, item.getLearnOverNum());
            // "Y" rows show the score and the action view, and "N" rows show only a start-exam
            // action. Any other status leaves both views as the recycled row had them.
            if ("Y".equals(item.getStatus())){
                helper.getView(R.id.tv_myscore).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_ispass).setVisibility(View.VISIBLE);
                // No score text means the score view keeps its previous text and color.
                if (!com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty((CharSequence) item.getMyScore())){
                    if ("Y".equals(item.getIsPass())){
                        helper.setText(R.id.tv_myscore, "已通过 " +item.getMyScore());
                        helper.setTextColor(R.id.tv_myscore,context.getResources().getColor(R.color.catalogue_title));
                    }else if ("N".equals(item.getIsPass())){
                        helper.setText(R.id.tv_myscore, "未通过 " +item.getMyScore() );
                        helper.setTextColor(R.id.tv_myscore,context.getResources().getColor(R.color.nopass_color));
                    }

                }
               // ReExam "Y" turns the action into a retake label, and "N" hides it.
               if (item.getReExam().equals("Y")){
                   helper.setText(R.id.tv_ispass,"重新考试");
               }else if (item.getReExam().equals("N")){
                   helper.getView(R.id.tv_ispass).setVisibility(View.GONE);
               }
            }else if ("N".equals(item.getStatus())){
                // INVISIBLE, not GONE, so the score keeps its space and the row layout does not
                // shift.
                helper.getView(R.id.tv_myscore).setVisibility(View.INVISIBLE);
                helper.getView(R.id.tv_ispass).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_ispass,"开始考试");
            }
            // A listener is set on every bind, so a recycled row always opens the exam for its
            // current item.
            helper.getView(R.id.tv_ispass).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转考试试卷
                    Intent toTest=new Intent(mContext, TestPaperActivity.class);
                    // The extra key here is lowercase "courseId", unlike the "CourseId" key sent
                    // to ClarityActivity.
                    toTest.putExtra("courseId",  ""+item.getCourseId());
                    startActivity(toTest);
                }
            });
        }
    }
}
