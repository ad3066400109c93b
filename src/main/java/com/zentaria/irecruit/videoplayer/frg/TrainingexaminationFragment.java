/*
 * Shows the exam state of one course. The exam state is the pass line over the full score, whether
 * the user still has to sit the exam, a table of past attempts, or an empty state when the course
 * has no exam. onCreateView inflates the layout, reads the course id, looks up the views and posts
 * an encrypted request. The response is checked in three steps: first the IsOK status, then the
 * ExistExam flag, then ExamStatus, and each step decides which layouts become visible. The request
 * is tagged so onDestroyView can cancel it.
 */
package com.zentaria.irecruit.videoplayer.frg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.frg.FrgBase;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.videoplayer.bean.ExaminationBean;
import com.zentaria.irecruit.view.tablbeview.TableView;
import com.leon.lfilepickerlibrary.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainingexaminationFragment extends FrgBase {
    /**
     * Queue tag, used both when adding the request and when cancelling it.
     */
    private static final String TAG = "TrainingexaminationFragment";
    Unbinder unbinder;
    /**
     * These fields carry ButterKnife annotations, but bindViews also assigns each of them by
     * findViewById, so they are set whether or not a binding class runs.
     */
    @BindView(R.id.iv_pic_no)
    ImageView ivPicNo;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.lin_examination)
    LinearLayout linExamination;
    @BindView(R.id.tabview)
    TableView tabview;
    @BindView(R.id.tv_pass_line)
    TextView tvPassLine;
    @BindView(R.id.tv_condition)
    TextView tvCondition;
    @BindView(R.id.lin_examination_record)
    LinearLayout linExaminationRecord;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    private View rootView;
    private Context context;
    private App app;
    private String courseId;
    /**
     * Column headings for the attempt table, passed to the TableView each time records are shown.
     */
    private String[] tableHeaders = {"时间", "分数", "是否通过"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_examination, container, false);
        // The id must be read before loadExamination, which puts it in the request params.
        courseId = getArguments().getString("CourseId");
        // Views are bound before the request is queued, so the callback can find them.
        bindViews();
        loadExamination();
        return rootView;
    }

    private void bindViews() {
        tvPassLine = rootView.findViewById(R.id.tv_pass_line);
        tvCondition = rootView.findViewById(R.id.tv_condition);
        linExaminationRecord = rootView.findViewById(R.id.lin_examination_record);
        ivPicNo = rootView.findViewById(R.id.iv_pic_no);
        tvReason = rootView.findViewById(R.id.tv_reason);
        tvReload = rootView.findViewById(R.id.tv_reload);
        linearlayout = rootView.findViewById(R.id.linearlayout);
        layoutEmpty = rootView.findViewById(R.id.layout_empty);
        linExamination = rootView.findViewById(R.id.lin_examination);
        tabview = rootView.findViewById(R.id.tabview);
    }

    /**
     * Context and App are refreshed on every call; the callback uses this context for colours and
     * toasts.
     */
    public void loadExamination(){
        context = getActivity();
        app = App.getInstance();
        // Func selects the exam lookup on the server; EmpNo and CourseId identify the user and the
        // course.
        JSONObject params = new JSONObject();
        try {
            new ApiUrls();
            params.put("Func", "OnlineTraining-GetExamByCourseId");
            params.put("EmpNo", App.getInstance().getUserAlias());
            params.put("CourseId", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The params are sent encrypted.
        JSONObject json = AppUtils.encryptJson(params);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiUrl, json, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The unwrapped raw JSON is mapped onto ExaminationBean; a null bean leads to the
                // server-error toast.
                ExaminationBean bean = com.alibaba.fastjson.JSONObject.parseObject(ResponseParser.parseResponse(response).getRawJson(), ExaminationBean.class);
                if (bean != null) {
                    if (TextUtils.equals(bean.getIsOK(), "1")) {
                            // ExistExam "Y" shows exam data and "N" shows the empty state. Any
                            // other value changes no view.
                            if(bean.getExistExam().equals("Y")){
                                // The exam panel is revealed only when both scores are non-empty.
                                // For example, DrawScore "60" and FullScore "100" give "…60/100".
                                if(!StringUtils.isEmpty((CharSequence) bean.getDrawScore()) && !StringUtils.isEmpty((CharSequence) bean.getFullScore())){
                                    tvPassLine.setText("及格线/总分："+bean.getDrawScore()+ "/"+bean.getFullScore());
                                    layoutEmpty.setVisibility(View.GONE);
                                    linExamination.setVisibility(View.VISIBLE);
                                }

                               // Statuses "0" and "1" both hide the records and show the same
                               // not-yet-taken label, in different colours. Statuses "2" and "3"
                               // show the records and the taken label.
                               if(bean.getExamStatus().equals("0")){
                                   linExaminationRecord.setVisibility(View.GONE);
                                   tvCondition.setText("待考试");
                                   tvCondition.setTextColor(context.getResources().getColor(R.color.heart_help_title_tx));
                               }else if(bean.getExamStatus().equals("1")){
                                   linExaminationRecord.setVisibility(View.GONE);
                                   tvCondition.setText("待考试");
                                   tvCondition.setTextColor(context.getResources().getColor(R.color.nopass_color));
                               }else if(bean.getExamStatus().equals("2") || bean.getExamStatus().equals("3")){
                                   linExaminationRecord.setVisibility(View.VISIBLE);
                                   tvCondition.setText("已考试");
                                   tvCondition.setTextColor(context.getResources().getColor(R.color.nopass_color));
                                   //表格填充数据
                                   tabview.removeAllViews();
                                   // The old rows are removed first so repeated loads do not
                                   // stack. The row count is set to the list size before the
                                   // content is handed over.
                                   tabview.setTableHead(tableHeaders);
                                   tabview.setRownum(bean.getList().size());
                                   List<ExaminationBean.ListBean> data = bean.getList();
                                   tabview.setTableContent(data);
                               }
                            }
                            else if(bean.getExistExam().equals("N")) {
                                // The empty layout gets its own image and a no-exam reason.
                                layoutEmpty.setVisibility(View.VISIBLE);
                                linExamination.setVisibility(View.GONE);
                                ivPicNo.setBackgroundResource(R.drawable.agent_empty);
                                tvReason.setText("暂无考试");
                            }

                    } else if (TextUtils.equals(bean.getIsOK(), "2")) {
                        // Status "2" and status "0" only toast the server's message.
                        ToastUtils.showToast(context, bean.getMsg());
                    } else if (TextUtils.equals(bean.getIsOK(), "0")) {
                        ToastUtils.showToast(context, bean.getMsg());
                    }

                } else {
                    ToastUtils.showToastRes(context, R.string.server_error);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures go to the shared ErrorHandler.
                ErrorHandler.handle(error, getContext());
            }

        });
        App.getInstance().addRequest(request, TAG);

    }

    @Override
    public void onDestroyView() {
        // Pending requests under this tag are cancelled before the view is destroyed, so no
        // response lands in removed views.
        App.getInstance().cancelRequests(TAG);
        super.onDestroyView();
    }

}
