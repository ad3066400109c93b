/*
 * Runs a timed induction-training exam. It asks the server for the exam by course id, shows one
 * question at a time with its options, records the chosen options on the question beans, and posts
 * the answers back. The load response fills questionInfo and the question count and starts
 * ExamCountDownTimer, whose ticks keep resLenEnd, the seconds left. Navigation, the adapter and
 * submit all index into questionInfo's list, so it must be loaded before any of them run.
 * pageNumNow picks which question initAnswerView renders, and submitting goes through submit,
 * which serializes every answer and asks for confirmation, then examSubmit, which sends them with
 * the seconds used.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.InductionTrainingExam;
import com.zentaria.irecruit.bean.InductionTrainingExamAnswer;
import com.zentaria.irecruit.bean.InductionTrainingExamQuestion;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyInductionTrainingExam extends AtyBase implements View.OnClickListener {

    private static final String TAG = AtyInductionTrainingExam.class.getSimpleName();
    private TextView tv_test_online_question,count_time;
    /**
     * Whole exam from the server. It stays null until a load response arrives with IsOK "1", and
     * its question beans carry each answer as the user picks options.
     */
    public InductionTrainingExam questionInfo;

    private Button btn_back,btn_prev_question,btn_next_question;
    private LinearLayout ll_testpaper_submit;
    private ProgressBar refresh_test_online_progressbar;
    private LinearLayout ll_exam_online_stage,ll_exam_online,ll_now_vs_ttl;
    private ListView lv_question;
    private TextView question_now_num,question_total_num,tv_on_info;
    /**
     * 1-based index of the shown question. List lookups use pageNumNow-1, so question 1 is list
     * entry 0.
     */
    private int pageNumNow = 1;
    /**
     * Taken from the server's QstnCnt, not from the list size. Next-question navigation stops
     * here, so the list must hold at least this many entries.
     */
    private int pageNumTotal = 0;
    private Context context;
    private ImageView img_for_title;
    /**
     * resLen is the exam length in minutes as sent by the server. resLenEnd is the seconds still
     * left at the latest timer tick, and the difference between the two, in seconds, is reported
     * as time used.
     */
    private int resLen=0,resLenEnd=0;
    private ProgressDialog progressDialog;
    /**
     * Non-null only once an exam has loaded, which is what the stop, restart and back handlers
     * test before touching the timer.
     */
    private ExamCountDownTimer connectTimeEnd = null;
    private String Course_ID;
    private String url2 = null;
    /**
     * Rebuilt by submit on every submit tap and read by examSubmit, so examSubmit must run after
     * submit.
     */
    private String answerSumit = "";
    private String account = "";
    /**
     * Wall-clock time of the last onStop while a timer existed, used by onRestart to subtract the
     * time spent away.
     */
    private long stopTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_induction_training_exam);

        // Views must be bound before initData, since the load callbacks write to the progress bar
        // and the info text.
        initView();
        initData();
    }

    private void initView(){
        context = this;
        tv_test_online_question = (TextView) findViewById(R.id.tv_test_online_question);
        count_time = (TextView)findViewById(R.id.count_time);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_prev_question = (Button)findViewById(R.id.btn_prev_question);
        btn_next_question = (Button)findViewById(R.id.btn_next_question);
        ll_testpaper_submit = (LinearLayout)findViewById(R.id.ll_testpaper_submit);
        refresh_test_online_progressbar = (ProgressBar)findViewById(R.id.refresh_test_online_progressbar);
        ll_exam_online_stage = (LinearLayout)findViewById(R.id.ll_exam_online_stage);
        lv_question = (ListView)findViewById(R.id.lv_question);
        question_now_num = (TextView)findViewById(R.id.question_now_num);
        question_total_num = (TextView)findViewById(R.id.question_total_num);
        ll_exam_online = (LinearLayout)findViewById(R.id.ll_exam_online);
        ll_now_vs_ttl = (LinearLayout)findViewById(R.id.ll_now_vs_ttl);
        tv_on_info = (TextView)findViewById(R.id.tv_no_info);
        img_for_title = (ImageView)findViewById(R.id.img_for_title);

        ll_testpaper_submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_prev_question.setOnClickListener(this);
        btn_next_question.setOnClickListener(this);

    }

    private void initData(){
        // The exam id is the launching intent's flags value, turned into a string.
        Course_ID = String.valueOf(getIntent().getFlags());
        account = getSysUserID();
        JSONObject jsonObject = new JSONObject();
        JSONObject paramWrapper = new JSONObject();
        String url;
        url = ApiUrls.iRecruitApiUrl;
        try {
            jsonObject.put("Func", "Train-GetExam");
            jsonObject.put("UserNo", getSysUserID());
            jsonObject.put("Id", Course_ID);
            // Request fields go through AppUtils.encryptJson. If building the object throws, the
            // exception is printed and the empty wrapper created above is posted instead.
            paramWrapper = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, paramWrapper,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        onExamLoaded(json);
                    }

                    private void onExamLoaded(JSONObject json) {
                        refresh_test_online_progressbar.setVisibility(View.GONE);
                        InductionTrainingExam examInfo = ResponseParser.parseResponse(json).toInductionTrainingExam();
                        if (examInfo != null) {
                            // IsOK decides the outcome: "1" starts the exam, "0" and "2" show the
                            // server message in the info text, and any other value leaves the
                            // screen with only the progress bar hidden.
                            if(examInfo.getIsOK().equals("1")){
                                questionInfo = examInfo;
                                // ExamDuration is read as minutes; for example "30" gives a
                                // 60*30*1000 = 1,800,000 ms countdown that ticks each second.
                                resLen = Integer.parseInt(examInfo.getExamDuration());
                                connectTimeEnd = new ExamCountDownTimer(60*resLen*1000, 1*1000);
                                connectTimeEnd.start();
                                pageNumTotal = Integer.valueOf(examInfo.getQstnCnt());
                                // The first question can only be drawn after questionInfo and
                                // pageNumTotal are set, because initAnswerView reads both.
                                initAnswerView();
                            }else if(examInfo.getIsOK().equals("0"))
                            {
                                tv_on_info.setText(examInfo.getMsg());
                                tv_on_info.setVisibility(View.VISIBLE);
                            }else if(examInfo.getIsOK().equals("2")){
                                tv_on_info.setText(examInfo.getMsg());
                                tv_on_info.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path also hides the progress bar, so the spinner goes away whatever
                // the result.
                refresh_test_online_progressbar.setVisibility(View.GONE);
                ErrorHandler.handleError(error, context);

            }
        });
        // Tagged with TAG, the same tag onBackPressed passes to app when leaving.
        app.addRequest(jsonRequest, TAG);

    }

    private void initAnswerView(){
        // Header labels read "第n题" (question n) and "共n题" (n in total), e.g. "第3题" and "共10题" on
        // the third of ten.
        question_now_num.setText("第"+String.valueOf(pageNumNow)+"题");
        question_total_num.setText(String.valueOf("共"+pageNumTotal+"题"));
        // An empty question text or picture hides its view, so a picture-only question shows just
        // the image.
        if(!TextUtils.isEmpty(questionInfo.getList().get(pageNumNow-1).getQstn())){
            tv_test_online_question.setVisibility(View.VISIBLE);
            tv_test_online_question.setText(questionInfo.getList().get(pageNumNow-1).getQstn());
        }else
        {
            tv_test_online_question.setVisibility(View.GONE);
        }
        // 图片
        if(!TextUtils.isEmpty(questionInfo.getList().get(pageNumNow-1).getQstnPic())){
            img_for_title.setVisibility(View.VISIBLE);
            AppUtils.loadImageWithDefault(img_for_title,R.drawable.banner_default,questionInfo.getList().get(pageNumNow-1).getQstnPic());
        }else
        {
            img_for_title.setVisibility(View.GONE);
        }

        // A new adapter is built on every page change, bound to the current question's option list
        // by its 0-based index.
        AnswerAdapter mAdpter = new AnswerAdapter(context, pageNumNow-1);
        lv_question.setAdapter(mAdpter);
        // Swaps the loading area out and shows the counter, the submit bar and the question area.
        ll_exam_online.setVisibility(View.GONE);
        ll_now_vs_ttl.setVisibility(View.VISIBLE);
        ll_testpaper_submit.setVisibility(View.VISIBLE);
        ll_exam_online_stage.setVisibility(View.VISIBLE);
    }

    private void examSubmit() {

        // The dialog stays up until either the response listener or the error listener dismisses
        // it.
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在为您提交，请稍候……");
        progressDialog.show();

        JSONObject jsonObject = new JSONObject();
        JSONObject paramWrapper = new JSONObject();
        String url = ApiUrls.iRecruitApiUrl;
        try {
            jsonObject.put("Func", "Train-SetExam");
            jsonObject.put("UserNo", getSysUserID());
            jsonObject.put("Id", Course_ID);
            // answerSumit was assembled by submit just before its confirm dialog led here.
            jsonObject.put("Ans", answerSumit);
            // Seconds used are the total seconds minus those left at the last tick. For a
            // 30-minute exam with resLenEnd 1500, 1800 - 1500 = 300 is sent.
            jsonObject.put("UseSeconds", Integer.toString(resLen*60-resLenEnd));
            paramWrapper = AppUtils.encryptJson(jsonObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, paramWrapper,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        onExamSubmitted(json);
                    }

                    private void onExamSubmitted(JSONObject json) {
                        progressDialog.dismiss();
                        // For results "0" and "2", the server message is only shown as a toast and
                        // the exam stays open, so it can be submitted again.
                        CommonResult result = ResponseParser.parseResponse(json).toCommonResult2();

                        if (result != null) {
                            if ("0".equals(result.getIsOK())) {// 错误
                                ToastUtils.showToast(context, result.getMsg());

                            } else if ("1".equals(result.getIsOK())) {// 正常

                                // IsPassed "Y" shows the pass dialog and any other value the fail
                                // dialog; both carry the server message.
                                if (result.getIsPassed().equals("Y")){
                                    SweetAlertDialog sweetalert = new SweetAlertDialog(context, 3);
                                    sweetalert.setTitleText("通过");
                                    sweetalert.setContentText(result.getMsg());
                                    sweetalert.setConfirmText("确定");
                                    sweetalert.setButtonClickListener(new SweetAlertDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClickleft() {

                                        }

                                        @Override
                                        public void onClickRight() {
                                            // Result code 101 is set for the launching screen,
                                            // then the screen closes through onBackPressed, which
                                            // also cancels the timer.
                                            AtyInductionTrainingExam.this.setResult(101);
                                            AtyInductionTrainingExam.this.onBackPressed();
                                            App.getInstance().finishTopActivity();
                                        }

                                    });
                                    sweetalert.show();

                                }else {
                                    SweetAlertDialog sweetalert = new SweetAlertDialog(context, 3);
                                    sweetalert.setTitleText("未通过");
                                    sweetalert.setContentText(result.getMsg());
                                    sweetalert.setConfirmText("确定");
                                    sweetalert.setButtonClickListener(new SweetAlertDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClickleft() {

                                        }

                                        @Override
                                        public void onClickRight() {
                                            // Same closing steps as the pass dialog, so the result
                                            // code alone does not distinguish pass from fail.
                                            AtyInductionTrainingExam.this.setResult(101);
                                            AtyInductionTrainingExam.this.onBackPressed();
                                            App.getInstance().finishTopActivity();
                                        }

                                    });
                                    sweetalert.show();

                                }

                            }else if("2".equals(result.getIsOK())){
                                ToastUtils.showToast(context, result.getMsg());

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // The error path only dismisses the dialog and reports. Answers remain on the
                // question beans, so another submit rebuilds the same string.
                ErrorHandler.handleError(error,AtyInductionTrainingExam.this);

            }
        });
        app.addRequest(jsonRequest, TAG);

    }

    @Override
    public void onClick(View Vcity) {
        // Prev and next keep the page within 1..pageNumTotal and show a toast at either end
        // instead of moving.
        switch (Vcity.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_prev_question:
                if (pageNumNow > 1) {
                    pageNumNow--;
                    initAnswerView();
                }else{
                    ToastUtils.showToast(this,"已经是第一题了");
                }
                break;
            case R.id.btn_next_question:
                if (pageNumNow < pageNumTotal) {
                    pageNumNow++;
                    initAnswerView();

                }else{
                    ToastUtils.showToast(this,"已经是最后一题了");
                }
                break;
            case R.id.ll_testpaper_submit:
                // Submitting is allowed at any time, even with unanswered questions; submit counts
                // them for the confirm message.
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Cleared first so that repeated taps do not append to an earlier submission.
        answerSumit = "";
        List<InductionTrainingExamQuestion> qList = questionInfo.getList();
        int unfinishCount = 0;
        for (int i = 0; i < qList.size(); i++) {
            // A question whose answer is empty or null counts as unanswered and feeds the warning
            // text.
            if (TextUtils.isEmpty(qList.get(i).getAnswer())) {
                unfinishCount += 1;
            }
        }
        // Each "S" or "M" question adds "seq:answer," and questions of any other type are left
        // out. For example, seq 1 single "B" and seq 2 multi "CA" give "1:B,2:AC" once the
        // trailing comma is trimmed.
        for (int i = 0; i < qList.size(); i++) {
            InductionTrainingExamQuestion question = qList.get(i);
            if (question.getTyp().equals("S")) {
                answerSumit = answerSumit + question.getSeq() + ":" + question.getAnswer() + ",";
            } else if (question.getTyp().equals("M")) {
                // Multi-choice letters are sorted by byte value, so the order in which options
                // were clicked does not change the submitted text.
                byte[] c = question.getAnswer().getBytes();
                Arrays.sort(c);
                String finalstr = new String(c);
                answerSumit = answerSumit + question.getSeq() + ":" + finalstr + ",";
            }
        }
        // Drops the final comma; with no qualifying questions the string stays empty.
        if (answerSumit.length() > 0) {
            answerSumit = answerSumit.substring(0, answerSumit.length() - 1);
        }
        // For example, with two blank questions the text reads "2道题未做答，您确定要交卷吗?" (two questions
        // unanswered, submit anyway?).
        String msg = (unfinishCount == 0 ? "您确定要交卷吗?" : unfinishCount + "道题未做答，您确定要交卷吗?");
        SweetAlertDialog sweetalert = new SweetAlertDialog(context, 3);
        sweetalert.setCancelable(true);
        sweetalert.setCanceledOnTouchOutside(false);
        sweetalert.setTitleText("交卷");
        sweetalert.setContentText(msg);
        sweetalert.setConfirmText("交卷");
        sweetalert.setCancelText("检查一下");
        // Only the right-button callback sends the exam. The left one does nothing here, so the
        // user can go back to answering.
        sweetalert.setButtonClickListener(new SweetAlertDialog.OnButtonClickListener() {
            @Override
            public void onClickleft() {

            }

            @Override
            public void onClickRight() {
                examSubmit();
            }

        });
        sweetalert.show();
    }

    /**
     * Counts down the exam, saving the seconds left in resLenEnd on every tick and rendering them
     * as hh:mm:ss. When time runs out it only shows a toast and does not submit.
     */
    class ExamCountDownTimer extends CountDownTimer {


        public ExamCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Whole seconds left, truncated. This value drives UseSeconds and the restart
            // calculation.
            resLenEnd = (int) (millisUntilFinished / 1000);
            // 这里更新UI
            int second;
            int minute;
            int hour;
            // Worked case: 3,725,000 ms is 3725 s, so minute = 62 % 60 = 2, hour = 62 / 60 = 1 and
            // second = 3725 - 3600 - 120 = 5, shown as "01:02:05".
            minute = (int) (millisUntilFinished / 1000) / 60 % 60;
            hour = (int) (millisUntilFinished / 1000) / 60 / 60;
            second = (int) (millisUntilFinished / 1000 - hour * 60 * 60 - minute * 60);

            String sequence = "00:00:00";

            String temp;
            String temp2;
            String temp3;

            // Each part is zero-padded to two digits. Hours of 10 or more print as they are, and
            // out-of-range minutes or seconds fall back to "00".
            if (hour >= 0 && hour < 10) {
                temp = "0" + Integer.toString(hour);
            } else {
                temp = Integer.toString(hour);
            }

            if (minute < 10 && minute > 0) {
                temp2 = "0" + Integer.toString(minute);
            } else if (minute == 0) {
                temp2 = "00";
            } else if (minute >= 10) {
                temp2 = Integer.toString(minute);
            } else {
                temp2 = "00";
            }

            if (second == 0) {
                temp3 = "00";
            } else if (second > 0 && second < 10) {
                temp3 = "0" + Integer.toString(second);
            } else if (second >= 10) {
                temp3 = Integer.toString(second);
            } else {
                temp3 = "00";
            }

            sequence = temp + ":" + temp2 + ":" + temp3;

            count_time.setText("倒计时" + sequence);

        }

        @Override
        public void onFinish() {

            // onFinish does not touch resLenEnd, so UseSeconds is computed from the last ticked
            // value.
            ToastUtils.showLongToast(AtyInductionTrainingExam.this, "考试时间结束");

        }
    }

    /**
     * Lists the options of one question. The question index is fixed when the adapter is built, so
     * a page change needs a new adapter.
     */
    class AnswerAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<InductionTrainingExamAnswer> answers;
        private int position;

        public AnswerAdapter(Context context, int position) {
            this.position = position;
            // Holds the question's own option list, so selection flags set by the click listener
            // show on the next refresh.
            this.answers = questionInfo.getList().get(this.position).getList();
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return answers.size();
        }

        @Override
        public Object getItem(int i) {
            return answers.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            AnswerViewHolder vh;
            // View-holder reuse: a row is inflated and its children are looked up once, and
            // recycled rows fetch them from the tag.
            if (view == null) {
                vh = new AnswerViewHolder();
                view = inflater.inflate(R.layout.aty_microclass_answer_item, null);

                vh.answerText = (TextView) view.findViewById(R.id.choice_item_answer);
                vh.checkIcon = (ImageView) view.findViewById(R.id.iv_choice_item_answer);
                vh.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_choice_item_answer);
                vh.contentImage = (ImageView) view.findViewById(R.id.img_for_content);
                view.setTag(vh);
            } else {
                vh = (AnswerViewHolder) view.getTag();
            }
            // The listener is rebound on every call because a recycled row may now show a
            // different option.
            vh.itemLayout.setOnClickListener(new AnswerClickListener(position, i));
            InductionTrainingExamAnswer answer = answers.get(i);
            if (answer.getCont() != null) {
                vh.answerText.setText(answer.getCont());
            }

            // The icon follows the bean's selected flag, so redraws after notifyDataSetChanged
            // show the current choices.
            if (answer.isSelected()) {
                vh.checkIcon.setBackgroundResource(R.drawable.a00003);
            } else {
                vh.checkIcon.setBackgroundResource(R.drawable.a00002);
            }
            // 图片
            if(!TextUtils.isEmpty(answer.getOptPic())){
                vh.contentImage.setVisibility(View.VISIBLE);
                AppUtils.loadImageWithDefault(vh.contentImage,R.drawable.banner_default,answer.getOptPic());
            }else
            {
                vh.contentImage.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Applies a tap on one option to the bean model, meaning the question's answer string and
         * each option's selected flag, then redraws the list.
         */
        class AnswerClickListener implements View.OnClickListener {

            private int questionPos;
            private int answerPos;
            private InductionTrainingExamAnswer answer;

            private InductionTrainingExamQuestion question;

            public AnswerClickListener(int questionPos, int answerPos) {
                this.questionPos = questionPos;
                this.answerPos = answerPos;
                // Option and question are looked up once here, at bind time, from the 0-based
                // indexes.
                this.answer = questionInfo.getList().get(questionPos).getList().get(answerPos);
                this.question = questionInfo.getList().get(questionPos);
            }

            @Override
            public void onClick(View view) {

                if (question.getTyp().equals("S")) {
                    // 单选
                    if (!answer.isSelected()) {
                        int length = question.getList().size();
                        String opt = answer.getOpt();
                        for (int i = 0; i < length; i++) {
                            question.getList().get(i).setSelected(false);
                        }
                        answer.setSelected(true);
                        question.setAnswer(opt);
                        AnswerAdapter.this.notifyDataSetChanged();
                    }
                } else if (question.getTyp().equals("M")) {
                    // 多选
                    String prev = question.getAnswer();
                    // Multi-choice keeps the answer as concatenated letters. With "A" held,
                    // tapping C gives "AC", and tapping A again removes it by replace, leaving
                    // "C".
                    if (!answer.isSelected()) {
                        prev = prev + answer.getOpt();
                        answer.setSelected(true);
                    } else {
                        prev = prev.replace(answer.getOpt(), "");
                        answer.setSelected(false);
                    }
                    question.setAnswer(prev);

                }
                // Redraws so the check icons follow the updated flags.
                AnswerAdapter.this.notifyDataSetChanged();

            }
        }

        /**
         * Caches the four child views of an option row.
         */
        class AnswerViewHolder {

            TextView answerText = null;
            ImageView checkIcon = null;
            RelativeLayout itemLayout = null;
            ImageView contentImage = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops the ticks while away, and resLenEnd keeps the seconds left at the last
        // tick.
        if (connectTimeEnd != null) {
            connectTimeEnd.cancel();
            stopTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Continues the countdown from where it would be now, counting the time spent away.
        if (connectTimeEnd != null) {
            // For example, 600 s left at stop and 120,000 ms away give 600,000 - 120,000 = 480,000
            // ms for the new timer.
            long remaining = resLenEnd * 1000L - (System.currentTimeMillis() - stopTime);
            if (remaining > 0) {
                connectTimeEnd = new ExamCountDownTimer(remaining, 1*1000);
                connectTimeEnd.start();
            } else {
                // If time ran out while away, a direct onTick(0) shows "00:00:00" and sets
                // resLenEnd to 0, so UseSeconds becomes the full duration. onFinish and its toast
                // are not called on this path.
                connectTimeEnd.onTick(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the timer so it stops updating a closing screen.
        if (connectTimeEnd != null) {
            connectTimeEnd.cancel();
        }
        // Passes this activity and TAG to app, the same tag used for both exam requests.
        app.removeActivityAndCancel(this, TAG);
    }
}
