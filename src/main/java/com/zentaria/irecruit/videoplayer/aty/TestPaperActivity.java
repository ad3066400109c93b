/*
 * Runs a timed exam: on creation it posts an encrypted request for the paper of the course named
 * in the intent, stores the returned questions in the static questionlist, and shows them one per
 * page in a ViewPager. The user moves between pages with the previous and next buttons, and also
 * through local broadcasts that jump to the next page or to a given index. If the response carries
 * a time limit, a CountDownTimer shows the remaining time, keeps userTime current and submits on
 * its own when it runs out. Submitting builds a "qstId:optionIds;" string from every question's
 * options and posts it with the elapsed seconds. On success it posts an EventBus event and
 * finishes.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CollectionUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.videoplayer.adapter.QuestionPagerAdapter;
import com.zentaria.irecruit.videoplayer.bean.TestPageBean;
import com.zentaria.irecruit.videoplayer.view.AnswerPopupWindow;
import com.zentaria.irecruit.videoplayer.view.CommitCancelDialog;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.yc.video.tool.PlayerUtils;
import com.yc.video.ui.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TestPaperActivity extends AtyBase {
    private static final String TAG = "TestPaperActivity";
    @BindView(R.id.tv_time)
    CheckedTextView tvTime;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_suspend)
    TextView tvSuspend;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.tv_first_page)
    TextView tvFirstPage;
    @BindView(R.id.tv_next_page)
    TextView tvNextPage;
    /**
     * The last successfully parsed paper response; initView reads the course name from it, so it
     * must be assigned before initView runs.
     */
    private TestPageBean testPageBean;
    /**
     * Static, so it outlives this activity. It is cleared on every successful response and
     * refilled from that response's list.
     */
    public static List<TestPageBean.ListBeanX> questionlist = new ArrayList<>();
    public static int currentIndex;
    /**
     * courseId comes from the "courseId" intent extra and is sent with both requests; surveyId is
     * taken from the paper response and is only sent on submit.
     */
    private String courseId, surveyId;
    private QuestionPagerAdapter pagerAdapter;
    /**
     * totle_time is the limit in whole seconds, with 0 meaning no limit; userTime is the elapsed
     * seconds reported as UseTime, and stays 0 when there is no limit.
     */
    private long totle_time, userTime;//总共时间，单位秒， 用户使用时间
    /**
     * Created at most once by startCounter and cancelled by stopCounter.
     */
    private CountDownTimer mDismissTopBottomCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paper);
        ButterKnife.bind(this);
        courseId = getIntent().getStringExtra("courseId");
        tvSuspend.setVisibility(View.VISIBLE);
        tvSuspend.setText("答题卡");
        // The request is asynchronous, so the pager, title and timer stay empty until the response
        // arrives.
        loadData();
    }

    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        try {
            new ApiUrls();
            jsonObject.put("Func", "OnlineTraining-GetPaperList");
            jsonObject.put("EmpNo", App.getInstance().getUserAlias());
            jsonObject.put("CourseId", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole body is replaced by the result of AppUtils.encryptJson before sending;
        // commitTestPage uses the same pattern.
        jsonObject = AppUtils.encryptJson(jsonObject);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response is unwrapped by ResponseParser and its raw JSON is parsed again
                // with fastjson. A null bean means nothing usable came back.
                String rawJson = ResponseParser.parseResponse(response).getRawJson();
                testPageBean = com.alibaba.fastjson.JSONObject.parseObject(rawJson, TestPageBean.class);
                if (testPageBean != null) {
                    // IsOK "1" is success. "2" and "0" only toast the server message and leave the
                    // screen unfilled, and any other value does nothing.
                    if (TextUtils.equals(testPageBean.getIsOK(), "1")) {
                        List<TestPageBean.ListBeanX> list = testPageBean.getList();
                        // Cleared before refilling so questions from an earlier load do not stay
                        // in the shared static list. A null or empty list leaves it empty, and
                        // then there are no pages.
                        questionlist.clear();
                        if (!CollectionUtils.isEmpty(list)) {
                            questionlist.addAll(list);
                        }
                        //考试时间，为空不做倒计时
                        if (StringUtils.isEmpty((CharSequence) testPageBean.getTime())) {
                            totle_time = 0;
                            tvTime.setVisibility(View.GONE);
                        } else {
                            totle_time = Integer.valueOf(testPageBean.getTime());
                            tvTime.setVisibility(View.VISIBLE);
                            startCounter();
                        }
                        // initView must run after questionlist is filled, because its page label
                        // uses the list size.
                        initView();
                        surveyId = testPageBean.getSurveyId();
                    } else if (TextUtils.equals(testPageBean.getIsOK(), "2")) {
                        ToastUtils.showToast(mContext, testPageBean.getMsg());
                    } else if (TextUtils.equals(testPageBean.getIsOK(), "0")) {
                        ToastUtils.showToast(mContext, testPageBean.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(mContext, R.string.server_error);


                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, mContext);

            }
        });
        app.addRequest(request, TAG);
    }

    private void initView() {
        // Shows the starting page counter, for example "1/20" when currentIndex is 0 and there are
        // 20 questions.
        tvPage.setText(currentIndex + 1 + "/" + questionlist.size());
        title.setText(testPageBean.getCourseName());
        vp.setCurrentItem(0);

        // A new adapter and a new listener are attached on each successful load.
        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(pagerAdapter);
        // Keeps the page label and the buttons in step with the visible page. The previous button
        // is disabled on page 0, and the next button's text changes to the submit label on the
        // last page. onViewClicked decides between moving on and submitting by reading that text.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvPage.setText(position + 1 + "/" + questionlist.size());
                if (position == 0) {//第一页，pre不可点
                    tvFirstPage.setClickable(false);
                    tvFirstPage.setBackgroundResource(R.drawable.bg_white_gray_corner_20);
                    tvFirstPage.setTextColor(mContext.getResources().getColor(R.color.first_color));
                } else {//非第一页
                    tvFirstPage.setClickable(true);
                    tvFirstPage.setBackgroundResource(R.drawable.bg_red_gray_corner_20);
                    tvFirstPage.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                }

                // With a single question, position 0 is both the first page and the last, so both
                // branches apply.
                if (position == questionlist.size() - 1) {
                    tvNextPage.setText("提交");
                } else {
                    tvNextPage.setText("下一题");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                currentIndex = state;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // The receiver is registered here rather than in onCreate, so broadcasts are only handled
        // after a successful load; onDestroy unregisters it.
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.leyikao.jumptonext");
        mIntentFilter.addAction("com.leyikao.jumptopage");
        mLocalBroadcastManager.registerReceiver(mMessageReceiver, mIntentFilter);

    }

    /**
     * Handles two local actions. "jumptonext" advances one page, and "jumptopage" moves to the
     * "index" extra, which defaults to page 0 when the extra is absent.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.leyikao.jumptonext")) {
                jumpToNext();
            } else if (intent.getAction().equals("com.leyikao.jumptopage")) {
                int index = intent.getIntExtra("index", 0);
                jumpToPage(index);
            }
        }
    };


    int time = 0;
    int second = 0;//表示秒
    int minute = 0;//表示分
    String timeStr = "00:00";
    int[] iTime = {0, 0, 0, 0};
    //计时器
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    time++;
                    second = time % 60;
                    minute = time / 60;
                    if (minute > 99) {//大于100分钟不在执行
                        return;
                    }

                    if (second < 10 && minute < 10) {//两个个位数
                        iTime[0] = 0;
                        iTime[1] = minute;
                        iTime[2] = 0;
                        iTime[3] = second;
                    } else if (second >= 10 && minute < 10) {//秒是两位数，分是一位数
                        iTime[0] = 0;
                        iTime[1] = minute;
                        iTime[2] = (second + "").charAt(0) - '0';
                        iTime[3] = (second + "").charAt(1) - '0';
                    } else if (second < 10 && minute >= 10) {//秒是一位数，分是两位数
                        iTime[0] = (minute + "").charAt(0) - '0';
                        iTime[1] = (minute + "").charAt(1) - '0';
                        iTime[2] = 0;
                        iTime[3] = second;
                    } else if (second >= 10 && minute >= 10) {//秒两位数  分两位数
                        iTime[0] = (minute + "").charAt(0) - '0';
                        iTime[1] = (minute + "").charAt(1) - '0';
                        iTime[2] = (second + "").charAt(0) - '0';
                        iTime[3] = (second + "").charAt(1) - '0';
                    }

                    tvTime.setText("" + iTime[0] + iTime[1] + ":" + iTime[2] + iTime[3]);

                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };

    /**
     * One handler for the back, answer-card, previous and next views, wired up by the generated
     * binding class.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.btn_back, R.id.tv_suspend, R.id.tv_first_page, R.id.tv_next_page})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back button and onBackPressed show the same dialog. In both, the submission runs
            // from the cancel callback, with force false.
            case R.id.btn_back://用户 返回，就是相当于提交
                CommitCancelDialog commitCancelDialog = new CommitCancelDialog(this, "提交", "继续答题", "考试已开始，无法中断，是否要交卷");

                commitCancelDialog.setOnConfirmCancelListener(new CommitCancelDialog.OnConfirmCancelListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {//做提交的动作
                        //提交所有的试题
                        commitTestPage(false);
                    }
                });
                commitCancelDialog.show();
                break;
            case R.id.tv_first_page://上一页
                jumpToFirst();
                break;
            case R.id.tv_next_page:
                // The branch is chosen by the label that onPageSelected last set on the button.
                if (tvNextPage.getText().toString().equals("下一题")) {
                    jumpToNext();
                } else if (tvNextPage.getText().toString().equals("提交")) {
                    String dialogMsg = "当前题目已答完，是否要交卷";
                    // Any question whose isSelect is false switches to the unanswered-questions
                    // warning. For example, with 10 questions where the 4th is unselected, the
                    // loop stops at i = 3.
                    for (int i = 0; i < questionlist.size(); i++) {
                        if (questionlist.get(i).isSelect() == false) {
                            dialogMsg = "当前还有未答题目，是否还要交卷";
                            break;
                        }
                    }
                    CommitCancelDialog ccdialog = new CommitCancelDialog(this, "继续答题", "提交", dialogMsg);
                    ccdialog.setOnConfirmCancelListener(new CommitCancelDialog.OnConfirmCancelListener() {
                        @Override
                        public void onConfirm() {
                            //提交所有的试题
                            commitTestPage(false);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    ccdialog.show();
                }
                break;
            case R.id.tv_suspend:
                // The answer-card popup reads the shared questionlist directly; its selection
                // callback does nothing.
                AnswerPopupWindow  answerPopupWindow = new AnswerPopupWindow(this);
                answerPopupWindow.setSource(new AnswerPopupWindow.AnswerSource() {
                    @Override
                    public List<TestPageBean.ListBeanX> getAnswers() {
                        return questionlist;
                    }

                    @Override
                    public void onAnswerSelected(int index) {

                    }
                });
                answerPopupWindow.showAsDropDown(findViewById(R.id.rl_bg_title), 0, 0, Gravity.BOTTOM);
                break;
        }
    }

    /**
     * force is true only when the countdown expires, and it changes only the text of the success
     * toast.
     */
    private void commitTestPage(final boolean force) {
        String recordSt = "";
        // Adds one entry for every option of every question. A question with qstId 7 and two
        // options whose optionIds are "a" and "b" adds "7:a;7:b;". Each question's getList must be
        // non-null.
        for (int i = 0; i < questionlist.size(); i++) {
            List<TestPageBean.ListBeanX.ListBean> list = questionlist.get(i).getList();
            for (int j = 0; j < list.size(); j++) {
                recordSt += questionlist.get(i).getQstId() + ":" + list.get(j).getOptionIds() + ";";
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            new ApiUrls();
            jsonObject.put("Func", "OnlineTraining-SaveExamResult");
            jsonObject.put("EmpNo", App.getInstance().getUserAlias());
            jsonObject.put("CourseId", courseId);
            jsonObject.put("SurveyId", surveyId);
            jsonObject.put("Content", recordSt);
            // Sent in seconds. When the countdown expires this is the full limit, because onFinish
            // sets it before calling here.
            jsonObject.put("UseTime", userTime);
            jsonObject.put("CommitType", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonObject = AppUtils.encryptJson(jsonObject);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String rawJson = ResponseParser.parseResponse(response).getRawJson();
                CommonResult commonResult = com.alibaba.fastjson.JSONObject.parseObject(rawJson, CommonResult.class);
                if (commonResult != null) {
                    if (TextUtils.equals(commonResult.getIsOk(), "1")) {
                        if (force) {
                            Toast.makeText(mContext, "作答时间已到请停止作答，系统已自动帮你提交试卷！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, commonResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        // On success it posts the "testpageFinish" event, finishes, and cancels
                        // the countdown so that its onFinish cannot submit a second time. On "2"
                        // or "0" the activity stays open and the timer keeps running.
                        EventBus.getDefault().post(new MessageEvent("testpageFinish"));
                        TestPaperActivity.this.finish();
                        stopCounter();
                    } else if (TextUtils.equals(commonResult.getIsOk(), "2")) {
                        ToastUtils.showToast(mContext, commonResult.getMsg());
                    } else if (TextUtils.equals(commonResult.getIsOk(), "0")) {
                        ToastUtils.showToast(mContext, commonResult.getMsg());
                    }
                } else {
                    ToastUtils.showToastRes(mContext, R.string.server_error);


                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, mContext);

            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Moves one page forward. ViewPager clamps the index, so this has no effect on the last page.
     */
    public void jumpToNext() {
        int currentItem = vp.getCurrentItem();
        vp.setCurrentItem(currentItem + 1);
    }

    /**
     * Moves one page back, despite the name. On page 0 the index is clamped.
     */
    public void jumpToFirst() {
        int currentItem = vp.getCurrentItem();
        vp.setCurrentItem(currentItem - 1);
    }

    public void jumpToPage(int index) {
        vp.setCurrentItem(index);
    }

    /**
     * 开始倒计时
     */
    public void startCounter() {
        // The null check means only one timer is ever created. A zero limit records userTime as 0
        // and creates no timer.
        if (mDismissTopBottomCountDownTimer == null) {
            if (totle_time == 0) {
                userTime = 0;
                return;
            }
            // Counts down 1000 × totle_time milliseconds, ticking once a second. For example, with
            // totle_time 600 and 420000 ms left, userTime becomes 600 − 420 = 180.
            mDismissTopBottomCountDownTimer = new CountDownTimer(1000 * totle_time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvTime.setText(PlayerUtils.formatTime(millisUntilFinished));
                    userTime = totle_time - millisUntilFinished / 1000;
                }

                @Override
                public void onFinish() {
                    // When time runs out the full limit is recorded, and then the paper is
                    // submitted with force set.
                    userTime = totle_time;
                    //上传数据
                    commitTestPage(true);
                }
            };
            mDismissTopBottomCountDownTimer.start();
        }
    }

    /**
     * 停止倒计时
     */
    public void stopCounter() {
        // Only cancels the timer. The field stays set, so a later startCounter call will not
        // create a new timer.
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the page-jump receiver and stops the countdown, so a timer that expires
        // after destruction cannot trigger a submit.
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.unregisterReceiver(mMessageReceiver);
        stopCounter();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Same dialog as the back button: the cancel callback submits, and the confirm callback
        // only closes the dialog.
        CommitCancelDialog commitCancelDialog = new CommitCancelDialog(this, "提交", "继续答题", "考试已开始，无法中断，是否要交卷");

        commitCancelDialog.setOnConfirmCancelListener(new CommitCancelDialog.OnConfirmCancelListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {//做提交的动作
                //提交所有的试题
                commitTestPage(false);
            }
        });
        commitCancelDialog.show();
    }
}
