/*
 * Shows the signed-in user's course list for one status, optionally narrowed by a course-name
 * keyword, and opens ClarityActivity for a tapped course. Every load goes through loadCourses,
 * which sends the status and keyword as an encrypted JSON POST through the app's shared Volley
 * queue. On success it replaces the contents of courseList, the same list the adapter renders. A
 * load starts when the view is created, on each onResume, when updateStatus is called and when
 * either search control is clicked. While binding rows, the adapter reads the current keyword to
 * colour the matching part of each title.
 */
package com.zentaria.irecruit.videoplayer.frg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.zentaria.irecruit.videoplayer.bean.CourseBean;
import com.zentaria.irecruit.videoplayer.view.RoundFillProgress;
import com.zentaria.irecruit.view.LinearLayoutManagerWrapper;
import com.leon.lfilepickerlibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程
 */
public class MyStudyFragment extends FrgBase implements View.OnClickListener {
    private static final String TAG = MyStudyFragment.class.getSimpleName();
    private View rootView;
    private Context context;
    private App app;
    /**
     * Created once in the constructor and handed to the adapter, so each load refills this same
     * instance with clear and addAll rather than replacing it.
     */
    private ArrayList<CourseBean.ListBean> courseList;
    private CourseListAdapter adapter;
    /**
     * Null until the first search click. After that it holds the trimmed text of the search box,
     * which is sent with every later load and read by the adapter when it binds titles.
     */
    private String keyword;
    RecyclerView recyclerView;
    EditText searchEditText;
    private TextView searchTextView;
    LinearLayout titleBarLayout;//标题栏
    /**
     * Course status filter sent with each request. It is first read from the "Status" argument and
     * later replaced by updateStatus.
     */
    private String status;

    public MyStudyFragment() {
        courseList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mystudy, container, false);
        // The fragment must be created with an arguments Bundle, or getArguments() returns null
        // and this line throws. A missing "Status" key gives a null status.
        status = getArguments().getString("Status");
        context = getActivity();
        app = App.getInstance();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//不自动弹出键盘
        initViews();
        loadCourses();
        return rootView;
    }

    /**
     * Replaces the status filter and reloads at once. The keyword from the last search is kept.
     */
    public void updateStatus(String status, String obejct) {
        this.status = status;
        loadCourses();

    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        searchEditText = (EditText) rootView.findViewById(R.id.et_search);
        searchTextView = (TextView) rootView.findViewById(R.id.tv_search);
        titleBarLayout = (LinearLayout) rootView.findViewById(R.id.ll_bg_title_seach);
        searchEditText.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context, LinearLayoutManager.VERTICAL, false));
        // The adapter is given courseList itself, so changes to that list show after a notify.
        adapter = new CourseListAdapter(R.layout.item_mystudy, courseList);
        recyclerView.setAdapter(adapter);
        //实现点击事件
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(context, ClarityActivity.class);
                intent.putExtra("CourseId", courseList.get(position).getCourseId() + "");
                intent.putExtra("CourseName", courseList.get(position).getCourseName());
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the request body from Func, the user alias, the status and the keyword, encrypts it
     * with AppUtils.encryptJson and queues it under TAG. The reply is handled later by the
     * listeners below.
     */
    private void loadCourses() {
        //请求接口
        final JSONObject jsonObject = new JSONObject();
        try {
            ApiUrls apiUrls = new ApiUrls();
            jsonObject.put("Func", "OnlineTraining-GetMyLearnList");
            jsonObject.put("EmpNo", App.getInstance().getUserAlias());
            jsonObject.put("Status", status);
            // With a null keyword, Android's JSONObject.put removes the mapping, so the CourseName
            // key is left out until a search has been made.
            jsonObject.put("CourseName", keyword);
        } catch (JSONException v4) {
            v4.printStackTrace();
        }
        JSONObject encryptedJson = AppUtils.encryptJson(jsonObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                ApiUrls.apiUrl,
                encryptedJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // ResponseParser unwraps the response and fastjson maps its raw JSON onto
                        // CourseBean. A null result is reported below as a server error.
                        CourseBean results = com.alibaba.fastjson.JSONObject.parseObject(ResponseParser.parseResponse(response).getRawJson(), CourseBean.class);
                        if (results != null) {
                            // IsOK "1" means success, "2" and "0" show the server's message, and
                            // any other code changes nothing.
                            if (TextUtils.equals(results.getIsOK(), "1")) {
                                // The list is cleared before the emptiness check, so an empty
                                // result also removes the courses shown by the previous load.
                                courseList.clear();
                                if (!CollectionUtils.isEmpty(results.getList())) {
                                    List<CourseBean.ListBean> courselist = results.getList();
                                    courseList.addAll(courselist);
                                    // adapter is null once onDestroyView has run, so a reply that
                                    // arrives after the view is gone updates only courseList.
                                    if (adapter != null) {
                                        adapter.setNewData(courseList);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // getActivity() returns null while the fragment is detached,
                                    // and inflating the empty view needs the activity.
                                    if (getActivity() != null) {
                                        View emptyView = View.inflate(getActivity(), R.layout.listview_empty, null);
                                        TextView tv_reason = (TextView) emptyView.findViewById(R.id.tv_reason);
                                        ImageView iv_pic_no = (ImageView) emptyView.findViewById(R.id.iv_pic_no);
                                        iv_pic_no.setBackgroundResource(R.drawable.agent_empty);
                                        tv_reason.setText("暂无课程");
                                        if (adapter != null) {
                                            // The "no courses" message is shown as a header view
                                            // above the now-empty list.
                                            adapter.addHeaderView(emptyView);
                                        }
                                    }
                                }
                            } else if (TextUtils.equals(results.getIsOK(), "2")) {
                                ToastUtils.showToast(getContext(), results.getMsg());
                            } else if (TextUtils.equals(results.getIsOK(), "0")) {
                                ToastUtils.showToast(getContext(), results.getMsg());
                            }
                        } else {
                            ToastUtils.showToastRes(getContext(), R.string.server_error);
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, getContext());
            }
        }
        );
        app.addRequest(jsonObjectRequest, TAG);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both search controls read the trimmed box text into keyword and reload with it.
        switch (v.getId()) {
            case R.id.et_search:
                keyword = searchEditText.getText().toString().trim();
                loadCourses();
                break;
            case R.id.tv_search:
                keyword = searchEditText.getText().toString().trim();
                loadCourses();
                break;
        }
    }

    /**
     * Renders CourseBean.ListBean rows from the shared courseList through the item_mystudy layout.
     */
    private class CourseListAdapter extends BaseHolderAdapter<CourseBean.ListBean> {

        public CourseListAdapter(int layoutResId, List<CourseBean.ListBean> datas) {
            super(layoutResId, datas);
        }

        /**
         * Binds one course row: cover image with a placeholder, title with an optional keyword
         * highlight, learned count, status text and progress ring.
         */
        @Override
        protected void convert(final BaseViewHolder helper, CourseBean.ListBean item) {
            Glide.with(mContext).load(item.getImageUrl()).placeholder(R.drawable.icon_course_bg).into((ImageView) helper.getView(R.id.img));
            // The title is highlighted only when a keyword is set and the title contains it
            // exactly, case included. Otherwise the plain title is set.
            if (!com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty((CharSequence) keyword)) {
                if (item.getCourseName().contains(keyword)) {
                    //设置部分字体颜色
                    final TextView textView = (TextView) helper.getView(R.id.tv_title);
                    textView.setText(item.getCourseName());
                    // Example: with title "Java Basics" and keyword "Basics", indexOfIgnoreCase
                    // gives 5, so the span covers 5 to 11 and only "Basics" is drawn red without
                    // an underline.
                    SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());
                    style.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.red));
                            ds.setUnderlineText(false);
                        }
                    }, indexOfIgnoreCase(textView.getText().toString(), keyword), indexOfIgnoreCase(textView.getText().toString(), keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(style);
                    // The colour comes from the ClickableSpan's updateDrawState.
                    // LinkMovementMethod lets the TextView pass touches on to that span.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    helper.setText(R.id.tv_title, item.getCourseName());
                }
            } else {
                helper.setText(R.id.tv_title, item.getCourseName());
            }
            helper.setText(R.id.tv_condition, item.getLearnOverNum());
            helper.setText(R.id.tv_study_status, item.getLearnStatus());
            RoundFillProgress roundFillProgress = (RoundFillProgress) helper.getView(R.id.circle2);
            roundFillProgress.setmBili(item.getLearnProgress());
        }

    }

    /**
     * Finds where searchStr first occurs in str, ignoring case, by lower-casing both and matching
     * the quoted search text. Example: str "Safety Training" with searchStr "TRAIN" gives 7. It
     * returns null rather than -1 when nothing matches, so a caller that unboxes the result must
     * first know a match exists, as convert does with its contains check.
     */
    public static Integer indexOfIgnoreCase(String str, String searchStr) {
        // the search text is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(searchStr.toLowerCase()));
        Matcher matcher = pattern.matcher(str.toLowerCase());
        if (matcher.find()) {
            return matcher.start();
        } else {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the field is null, the pending response listener skips adapter updates for the
        // destroyed view.
        if (adapter != null)
            adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment comes back to the foreground, so the list shows current
        // server data after returning from ClarityActivity. On first display this runs after
        // onCreateView has already started a load.
        loadCourses();
    }


}
