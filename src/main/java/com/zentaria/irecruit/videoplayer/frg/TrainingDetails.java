/*
 * Shows the details of one online-training course and lets the user send feedback on it.
 * onCreateView inflates the layout, reads the course id from the fragment arguments, wires the
 * views and posts an encrypted detail request. The detail response fills the text views and stores
 * the course name in a field, which saveComment later sends with the feedback text. Both requests
 * share one queue tag, so onDestroyView cancels whichever is still pending. Each response carries
 * an IsOK status: "1" means success, while "2" and "0" only show the server's message.
 */
package com.zentaria.irecruit.videoplayer.frg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.frg.FrgBase;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.CollectionUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.videoplayer.bean.CourseBean;
import com.zentaria.irecruit.view.dialog.BottomEditCommitDialog;
import com.zentaria.irecruit.view.dialog.TextCommitListener;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.evvavio.utlis.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 课程详情
 */
public class TrainingDetails extends FrgBase {

    /**
     * Tag given to every request this fragment queues, so that onDestroyView can cancel all of
     * them with one call.
     */
    private static final String TAG = "TrainingDetails";
    /**
     * Host activity, taken in onCreateView; the detail callback uses it to resolve colour
     * resources.
     */
    private Context context;
    private App app;

    /**
     * Set only when the detail response has a non-empty course name; until then it is null, and
     * saveComment sends whatever it holds at that moment.
     */
    private String courseName;
    /**
     * Course id from the "CourseId" argument; both the detail request and the feedback request
     * send it.
     */
    private String courseId;
    private View rootView;
    private ImageView feedbackView;

    private TextView titleView;
    private TextView conditionView;
    private TextView courseTypeView;
    private TextView isSelectView;
    private TextView authorView;
    private TextView occupationView;
    private TextView introduceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frg_trainingdetails, container, false);
        context = getActivity();
        app = App.getInstance();
        //封装的 bundle
        courseId = getArguments().getString("CourseId");

        // The views must be looked up before the request is queued, because the response callback
        // writes straight into these fields.
        initViews();

        loadCourseDetail();

        return rootView;
    }


    private void initViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        conditionView = rootView.findViewById(R.id.tv_condition);
        courseTypeView = rootView.findViewById(R.id.tv_course_type);
        isSelectView = rootView.findViewById(R.id.tv_course_isselect);
        authorView = rootView.findViewById(R.id.tv_author);
        occupationView = rootView.findViewById(R.id.tv_occupation);
        introduceView = rootView.findViewById(R.id.tv_training_introduce);
        feedbackView = rootView.findViewById(R.id.tv_feedback);
        // The feedback icon opens a bottom edit dialog. Its listener receives the typed text and
        // either submits it or asks the user to enter something.
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomEditCommitDialog.newInstance(new TextCommitListener() {
                    @Override
                    public void onClick(String content) {
                        // Blank input is refused by checking the trimmed text, so "   " trims to
                        // "" and only shows a toast. Accepted text is passed to saveComment
                        // untrimmed.
                        if (!StringUtils.isEmpty((CharSequence) content.trim())) {
                            saveComment(content);
                        } else {
                            ToastHelper.showToast(TrainingDetails.this.getContext(), "请输入反馈内容！");
                        }
                    }


                }).show(getFragmentManager(), getClass().getSimpleName());
            }
        });
    }


    /**
     * 课程详情
     */
    private void loadCourseDetail() {
        // The server picks its action from the "Func" value; EmpNo is the logged-in user's alias.
        JSONObject params = new JSONObject();
        try {
            new ApiUrls();
            params.put("Func", "OnlineTraining-GetCourseDetailById");
            params.put("EmpNo", App.getInstance().getUserAlias());
            params.put("CourseId", courseId);
        } catch (JSONException e) {
            // A JSON failure is only printed, and the request still goes out with whatever keys
            // were added before it.
            e.printStackTrace();
        }
        // The request body is the encrypted form of the params, not the params themselves.
        JSONObject json = AppUtils.encryptJson(params);

        // Volley calls these listeners on the main thread, so they can update the views directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiUrl, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // ResponseParser unwraps the response, and fastjson maps its raw JSON onto
                // CourseBean. A null result falls through to the server-error toast.
                CourseBean courseBean = com.alibaba.fastjson.JSONObject.parseObject(ResponseParser.parseResponse(response).getRawJson(), CourseBean.class);
                if (courseBean != null) {
                    if (TextUtils.equals(courseBean.getIsOK(), "1")) {
                        // Only the first list entry is shown. An empty or null list leaves every
                        // view as the layout set it.
                        if (!CollectionUtils.isEmpty(courseBean.getList())) {
                            CourseBean.ListBean listBean = courseBean.getList().get(0);
                            {
                                if (listBean != null) {
                                    // The name and learned count overwrite their views only when
                                    // non-empty, so blank values keep the existing text.
                                    if (!StringUtils.isEmpty((CharSequence) listBean.getCourseName())) {
                                        courseName = listBean.getCourseName();//赋值课程名称
                                        titleView.setText(listBean.getCourseName());
                                    }
                                    if (!StringUtils.isEmpty((CharSequence) listBean.getLearnedNum())) {
                                        conditionView.setText(listBean.getLearnedNum());
                                    }
                                    // The type text is always set. The background is then chosen
                                    // from three fixed type labels, and any other label keeps the
                                    // current background.
                                    courseTypeView.setText(listBean.getCourseType());
                                    if (listBean.getCourseType().equals("通识类")) {
                                        courseTypeView.setBackgroundResource(R.drawable.bg_green_12_corners);
                                    } else if (listBean.getCourseType().equals("管理类")) {
                                        courseTypeView.setBackgroundResource(R.drawable.bg_oragen_12_corners);
                                    } else if (listBean.getCourseType().equals("专业类")) {
                                        courseTypeView.setBackgroundResource(R.drawable.bg_blue_12_corners);
                                    }
                                    // The required/elective label changes only the text colour;
                                    // any other value keeps the existing colour but is still shown
                                    // as text.
                                    if (listBean.getIsRequired().equals("选修")) {
                                        isSelectView.setTextColor(context.getResources().getColor(R.color.xuanxiu_color));
                                    } else if (listBean.getIsRequired().equals("必修")) {
                                        isSelectView.setTextColor(context.getResources().getColor(R.color.nopass_color));
                                    }
                                    isSelectView.setText(listBean.getIsRequired());

                                    introduceView.setText(listBean.getCourseRemark());

                                }
                            }
                        }
                    } else if (TextUtils.equals(courseBean.getIsOK(), "2")) {
                        // Status "2" and status "0" are handled the same way: the server's Msg is
                        // toasted. Any other status changes nothing.
                        ToastUtils.showToast(TrainingDetails.this.getContext(), courseBean.getMsg());
                    } else if (TextUtils.equals(courseBean.getIsOK(), "0")) {
                        ToastUtils.showToast(TrainingDetails.this.getContext(), courseBean.getMsg());
                    }

                } else {
                    // Reached when parsing yields no bean at all.
                    ToastUtils.showToastRes(TrainingDetails.this.getContext(), R.string.server_error);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are passed to the shared ErrorHandler with the current
                // context.
                ErrorHandler.handle(error, TrainingDetails.this.getContext());
            }

        });
        app.addRequest(request, TAG);
    }

    @Override
    public void onDestroyView() {
        // Requests are cancelled before the view is torn down, so that Volley does not deliver a
        // late response into views that no longer exist.
        app.cancelRequests(TAG);
        super.onDestroyView();
    }

    /**
     * 课程反馈
     *
     * @param content 反馈内容
     */
    private void saveComment(String content) {
        // Besides the course and the text, the feedback carries the course name from the detail
        // response and the user's alias twice, as EmpNo and as AddBy.
        JSONObject params = new JSONObject();
        try {
            new ApiUrls();
            params.put("Func", "OnlineTraining-SaveCourseComment");
            params.put("EmpNo", App.getInstance().getUserAlias());
            params.put("CourseId", courseId);
            params.put("CourseName", courseName);
            params.put("Content", content);
            // Site is filled from the user token held by App.
            params.put("Site", App.getInstance().getUserToken());
            params.put("AddBy", App.getInstance().getUserAlias());
            params.put("AddName", App.getInstance().getCachedUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The feedback body is encrypted in the same way as the detail request.
        JSONObject json = AppUtils.encryptJson(params);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiUrl, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The result is mapped onto CommonResult, whose status getter is getIsOk rather
                // than CourseBean's getIsOK.
                CommonResult courseBean = com.alibaba.fastjson.JSONObject.parseObject(ResponseParser.parseResponse(response).getRawJson(), CommonResult.class);
                if (courseBean != null) {
                    if (TextUtils.equals(courseBean.getIsOk(), "1")) {
                        // On success the server's own message is shown as a short toast, using the
                        // stored activity context.
                        Toast.makeText(context, courseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(courseBean.getIsOk(), "2")) {
                        ToastUtils.showToast(TrainingDetails.this.getContext(), courseBean.getMsg());
                    } else if (TextUtils.equals(courseBean.getIsOk(), "0")) {
                        ToastUtils.showToast(TrainingDetails.this.getContext(), courseBean.getMsg());
                    }

                } else {
                    ToastUtils.showToastRes(TrainingDetails.this.getContext(), R.string.server_error);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handle(error, TrainingDetails.this.getContext());
            }

        });
        // It uses the same tag as the detail request, so leaving the view also cancels a pending
        // feedback submission.
        app.addRequest(request, TAG);

    }


}
