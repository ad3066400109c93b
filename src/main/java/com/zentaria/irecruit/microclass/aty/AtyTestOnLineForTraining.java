/*
 * Runs a timed online training exam: it fetches the question set for a library id, shows one
 * question at a time with its choices, and submits the chosen answers either when the user
 * confirms or when the countdown ends. initData requests the exam info. On status "1" it stores
 * the info in questionInfo, starts an ExamCountDownTimer sized from the exam length, and renders
 * the first question through initAnswerView. AnswerAdapter and its ChoiceClickListener write
 * selections straight into the shared questionInfo topics, which the submit button and
 * buildAnswers later read to build the answer string. examSubmit sends that encrypted string and,
 * on success, opens the result screen and closes this one.
 */
package com.zentaria.irecruit.microclass.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.Choice;
import com.zentaria.irecruit.microclass.bean.ExamInfo;
import com.zentaria.irecruit.microclass.bean.OnlineTestTopic;
import com.zentaria.irecruit.microclass.bean.TestResult;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ConfirmCancelDialog;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyTestOnLineForTraining extends AtyBase implements View.OnClickListener {
	private static final String TAG = AtyTestOnLineForTraining.class.getSimpleName();
	private Button btn_back;
	private Button btn_prev_question;
	private Button btn_next_question;
	private TextView tv_test_online_question; // 题目
	private LinearLayout ll_testpaper_submit; // 提交试卷

	private ProgressBar refresh_test_online_progressbar;
	private LinearLayout ll_exam_online_stage; // 总的容器
	private ListView lv_question; // 选项
	private TextView question_now_num; //当前题号
	private TextView question_total_num; //总共题数
	private TextView count_time; //倒计时

	private LinearLayout ll_exam_online;
	private LinearLayout ll_now_vs_ttl;


	/**
	 * One-based: the question list is indexed with pageNumNow - 1, and the prev/next buttons keep
	 * it between 1 and pageNumTotal.
	 */
	private int pageNumNow = 1; //当前是第几道
	private int pageNumTotal = 0; //总共多少道
	/**
	 * Exam length in minutes as sent by the server; it is multiplied by 60*1000 for the timer, so
	 * 30 gives 1,800,000 ms.
	 */
	private int resLen = 0; //考试时长

	private ExamCountDownTimer connectTimeEnd = null; //计时器
	/**
	 * Updated on each tick so onRestart can start a new timer from where the old one was stopped;
	 * set to 0 by onFinish so no timer is recreated after the exam has been auto-submitted.
	 */
	private long remainingMillis = 0; //剩余时间
	
	private ProgressDialog progressDialog;

	private String LIB_ID;

	private String schId;
	
	private TextView tv_on_info; //提示信息
	private Context context;

	/**
	 * Set only on a status "1" response; the navigation, adapter and submit paths all read its
	 * question list, so they assume the exam has loaded.
	 */
	public ExamInfo questionInfo;

	private String url2 = null;
	boolean hasLoaded = true;
	/**
	 * Rebuilt from scratch on each submit tap and by the timer, then encrypted into the submit
	 * URL.
	 */
	private String answerSumit = "";
	String is_necceary;
	/**
	 * Identity sent with the answers. It comes from getSysUserID, while the question request
	 * encrypts app.getUserId() instead.
	 */
	private String account="";
	String test_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_induction_training_exam);
		context = this;
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();

	}

	private void initView() {
		tv_test_online_question = (TextView) findViewById(R.id.tv_test_online_question);
		count_time = (TextView) findViewById(R.id.count_time);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_prev_question = (Button) findViewById(R.id.btn_prev_question);
		btn_next_question = (Button) findViewById(R.id.btn_next_question);
		ll_testpaper_submit = (LinearLayout) findViewById(R.id.ll_testpaper_submit);

		refresh_test_online_progressbar = (ProgressBar) findViewById(R.id.refresh_test_online_progressbar);

		ll_exam_online_stage = (LinearLayout) findViewById(R.id.ll_exam_online_stage);
		lv_question = (ListView) findViewById(R.id.lv_question);
		question_now_num = (TextView) findViewById(R.id.question_now_num);
		question_total_num = (TextView) findViewById(R.id.question_total_num);

		ll_exam_online = (LinearLayout) findViewById(R.id.ll_exam_online);
		ll_now_vs_ttl = (LinearLayout) findViewById(R.id.ll_now_vs_ttl);

		tv_on_info = (TextView) findViewById(R.id.tv_no_info);
		ll_testpaper_submit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_prev_question.setOnClickListener(this);
		btn_next_question.setOnClickListener(this);
	}

	/**
	 * Reads the library and schedule ids from the launching intent, then requests the exam
	 * asynchronously. The request is tagged with TAG so onBackPressed can cancel it.
	 */
	private void initData() {
		LIB_ID = getIntent().getStringExtra("LIB_ID");
		schId = getIntent().getStringExtra("SCH_ID");
        account=getSysUserID();
		// 初始化答案数据
		if (getNetworkstate()) {
			try {
				// The user id and device IMEI are encrypted and then URL-encoded; LIB_ID is put
				// into the format string as is. Any exception while building the URL or request is
				// only printed, and no request is sent.
				String e = String.format(ApiUrls.gsdiUrl, URLEncoder.encode(AesCrypto.encrypt(app.getUserId())),
						URLEncoder.encode(AppUtils.getEncryptedImei(this)),LIB_ID);

				JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, e, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						handleQuestionInfo(response);
					}

					public void handleQuestionInfo(JSONObject object) {
						refresh_test_online_progressbar.setVisibility(View.GONE);
						// 0：提示信息
						// 1：开始考试，返回考试时长、题目总数和题目信息
						// 2：提示信息
						// 5：提示信息，确认后关闭所有页面

						ExamInfo info = new JsonResultParser2(object)
								.parseSourceDetailInfo();
						// A null result means the response could not be parsed, and a generic
						// server error message is shown instead.
						if (info != null) {
							if ("0".equals(info.getStatus())) {
								tv_on_info.setText(info.getMessage());
								tv_on_info.setVisibility(View.VISIBLE);
							} else if ("1".equals(info.getStatus())) {
								questionInfo = info;
								resLen =Integer.parseInt(info.getResLen());

								// The timer is only created here, so connectTimeEnd stays null
								// when the exam did not start, which lets onStop, onRestart and
								// onBackPressed skip it.
								connectTimeEnd = new ExamCountDownTimer(resLen*60*1000, 1000);
								connectTimeEnd.start();

								// pageNumTotal comes from the server's count rather than the list
								// size, and the next button relies on it to stop at the last
								// question.
								pageNumTotal=Integer.valueOf(info.getPageTotal());
								initAnswerView();
							} else if ("2".equals(info.getStatus())) {
								tv_on_info.setText(info.getMessage());
								tv_on_info.setVisibility(View.VISIBLE);
							} else if ("5".equals(info.getStatus())) {
								ExitDialog exitDialog = new ExitDialog(context, info.getMessage());
								exitDialog.setCallback(new ExitDialog.ExitCallback() {
											@Override
											public void onConfirm() {
												// Closes every activity registered with App, not
												// only this one.
												app.finishAllActivities();
											}

											@Override
											public void onCancel() {
											}
										});
								exitDialog.show();
							}
						} else {
							tv_on_info.setText(getResources().getString(
									R.string.server_error));
							tv_on_info.setVisibility(View.VISIBLE);
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyTestOnLineForTraining.this);
					}
				});
				app.addRequest(jor, TAG);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			refresh_test_online_progressbar.setVisibility(View.GONE);
			new NetworkErrorDialog(this).show();
		}
	}

	/**
	 * Redraws the whole question screen for pageNumNow: the header labels, the question text and a
	 * fresh AnswerAdapter bound to that question's choices. It runs after loading and after each
	 * prev/next step, so the adapter is replaced rather than updated. The visibility changes only
	 * matter on the first call and are repeated afterwards.
	 */
	private void initAnswerView() {
		question_now_num.setText("第"+String.valueOf(pageNumNow) + "题");
		question_total_num.setText(String.valueOf("共"+pageNumTotal + "题"));
		tv_test_online_question.setText(questionInfo.getQuestionList().get(pageNumNow - 1).getQuestionText());

		AnswerAdapter mQuestionAdapter = new AnswerAdapter(context, pageNumNow - 1);
		lv_question.setAdapter(mQuestionAdapter);
		
		ll_exam_online.setVisibility(View.GONE);
		ll_now_vs_ttl.setVisibility(View.VISIBLE);
		ll_testpaper_submit.setVisibility(View.VISIBLE);
		tv_test_online_question.setVisibility(View.VISIBLE);
		ll_exam_online_stage.setVisibility(View.VISIBLE);

	}

	@SuppressLint("InlinedApi")
	private void examSubmit(String url) {
		progressDialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("正在为您提交，请稍候……");
		progressDialog.show();

		JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null,new Response.Listener<JSONObject>(){
			@Override
			public void onResponse(JSONObject response) {
				handleSubmitResult(response);
			}

            private void handleSubmitResult(JSONObject response) {
                if (response != null) {
                    TestResult result = null;
                    try {
                        // The reply is read from the AddExamResultResult object. The employee
                        // number, exam result and schedule id are read only when IsOK is "1". A
                        // JSON error leaves result null or partly filled, and a null result shows
                        // the server error toast.
                        JSONObject object = response.getJSONObject("AddExamResultResult");
                        result = new TestResult();
                        result.setIsOk(object.getString("IsOK"));
                        result.setMsg(object.getString("Msg"));
                        if("1".equals(result.getIsOk())){
                            result.setEmpNo(object.getString("EMP_NO"));
                            result.setExamResult(object.getString("EXAMRESULT"));
                            result.setSchId(object.getString("SCHEDULE_ID"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                    if (result != null) {
                        if ("0".equals(result.getIsOk())) {
                            ToastUtils.showToast(context, result.getMsg());
                        } else if ("1".equals(result.getIsOk())) {
                            // The TestResult is passed to the result screen as an extra.
                            // onBackPressed then closes this exam and cancels its timer and
                            // pending requests.
                            Intent resultInent = new Intent(context, AtyTestResult.class);
                            resultInent.putExtra("test_result", result);
                            startActivity(resultInent);
                            onBackPressed();
                        } else if ("2".equals(result.getIsOk())) {
                            ToastUtils.showToast(context, result.getMsg());
                        } else if ("5".equals(result.getIsOk())) {
                            ExitDialog dialog = new ExitDialog(context,result.getMsg());
                            dialog.setCallback(new ExitDialog.ExitCallback() {
                                @Override
                                public void onConfirm() {
                                    app.finishAllActivities();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            dialog.show();
                        }

                    } else {
                        ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                    }


                }
            }
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				ErrorHandler.handleError(error, AtyTestOnLineForTraining.this);
			}
		});
		app.addRequest(jor, TAG);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// 上一题
			case R.id.btn_prev_question:
				// Stops at the first question with a toast rather than wrapping around.
				if (pageNumNow>1){
					pageNumNow--;
					initAnswerView();
				}else{
					ToastUtils.showToast(AtyTestOnLineForTraining.this, "已经是第一题了");
				}

				break;
			// 下一题
			case R.id.btn_next_question:
				if (pageNumNow<pageNumTotal){
					pageNumNow++;
					initAnswerView();
				}else{
					ToastUtils.showToast(AtyTestOnLineForTraining.this, "已经是最后一题了");
				}
				break;
			// 提交试卷
			case R.id.ll_testpaper_submit:
				// Answers are recomputed from the current selections on every tap, so edits made
				// after a cancelled confirmation are included.
				answerSumit = "";
				int blankCount = 0;	// 空白题目数量（未回答的数量）
				List<OnlineTestTopic> questionList = questionInfo.getQuestionList();
				for(int i=0 ; i<questionList.size() ; i++){
					// Topics with a null selection list are neither counted as blank nor added;
					// only non-null empty lists count as unanswered. Example: topics with
					// selections [A], [] and [B,C] give blankCount 1 and the strings of the first
					// and third topics.
					if(questionList.get(i).getSelectedAnswers() != null){
						if(questionList.get(i).getSelectedAnswers().size() == 0){
							blankCount++;
						}else{
							answerSumit += questionList.get(i).toString();
						}
					}
				}

				// 去掉末尾的分隔符
				if(answerSumit.length() > 0){
					answerSumit = answerSumit.substring(0, answerSumit.length() - 1);
				}
				String message;
				if(blankCount == 0){
					message = "您确定要交卷吗?";
				}else{
					message = String.valueOf(blankCount) + "道题未做答，您确定要交卷吗?";
				}

				ConfirmCancelDialog confirm = new ConfirmCancelDialog(this, "提交答案", message);
				confirm.setListener(new ConfirmCancelDialog.ConfirmListener(){
					@Override
					public void dialog_Confirm() {
						// Network state is checked again at confirm time because the dialog can
						// stay open. The submit URL carries the encrypted account and answer
						// string, plus LIB_ID and schId.
						if (getNetworkstate()) {
							try {
								String e = String.format(ApiUrls.gerUrl, URLEncoder.encode(AesCrypto.encrypt(account)),
										URLEncoder.encode(AppUtils.getEncryptedImei(context)),
										LIB_ID, URLEncoder.encode(AesCrypto.encrypt(answerSumit)),schId);

								examSubmit(e);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							new NetworkErrorDialog(context).show();
						}
					}

					@Override
					public void cancel_Confirm() {

					}
				});
				confirm.show();
				break;
			// 返回
			case R.id.btn_back:
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (connectTimeEnd != null) {
			connectTimeEnd.cancel();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (connectTimeEnd != null && remainingMillis > 0) {
			connectTimeEnd = new ExamCountDownTimer(remainingMillis, 1000);
			connectTimeEnd.start();
		}
	}

	/**
	 * Builds the same answer string as the submit button but without counting blank questions,
	 * since the timer submits without asking. Topics with a null or empty selection list are
	 * skipped.
	 */
	private String buildAnswers() {
		String answers = "";
		for (OnlineTestTopic topic : questionInfo.getQuestionList()) {
			if (topic.getSelectedAnswers() != null && topic.getSelectedAnswers().size() > 0) {
				answers += topic.toString();
			}
		}
		// 去掉末尾的分隔符
		if (answers.length() > 0) {
			answers = answers.substring(0, answers.length() - 1);
		}
		return answers;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (connectTimeEnd != null) {
			connectTimeEnd.cancel();
		}
		app.removeActivityAndCancel(this,TAG);
	}

    // 适配器
	class AnswerAdapter extends BaseAdapter {

		private int questionIndex;
		private List<Choice> choices;
		private LayoutInflater inflater;

		public AnswerAdapter(Context context, int questionIndex) {
			this.questionIndex = questionIndex;
			choices = questionInfo.getQuestionList().get(questionIndex).getChoices();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return choices.size();
		}

		@Override
		public Object getItem(int position) {
			return choices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater
						.inflate(R.layout.aty_microclass_answer_item, null);
				holder.answerText = (TextView) view
						.findViewById(R.id.choice_item_answer);
				holder.checkIcon = (ImageView) view.findViewById(R.id.iv_choice_item_answer);
				holder.itemLayout = (RelativeLayout)view.findViewById(R.id.rl_choice_item_answer);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// A new listener is attached on every bind because a recycled row can show a different
			// position.
			holder.itemLayout.setOnClickListener(new ChoiceClickListener(questionIndex, position));

			Choice choice = choices.get(position);
			if (choice.getText() != null) {
				holder.answerText.setText(choice.getText());
			}

			if(choice.isSelected()){
				holder.checkIcon.setBackgroundResource(R.drawable.a00003); // 选中
			}else{
				holder.checkIcon.setBackgroundResource(R.drawable.a00002); // 未选中
			}

			return view;

		}

		class ViewHolder {
			TextView answerText = null;
			ImageView checkIcon = null;
			RelativeLayout itemLayout = null;
		}

		/**
		 * Resolves the question and the choice once, when the row is bound, and changes them in
		 * place on click, keeping each Choice's selected flag and the question's selected-answers
		 * list in step.
		 */
		class ChoiceClickListener implements View.OnClickListener{
			private int questionIndex;
			private int choiceIndex;
			private Choice choice;
			private OnlineTestTopic question;

			public ChoiceClickListener(int questionIndex ,int choiceIndex){
				this.questionIndex = questionIndex;
				this.choiceIndex = choiceIndex;
				this.choice = questionInfo.getQuestionList().get(questionIndex).getChoices().get(choiceIndex);
				this.question  = questionInfo.getQuestionList().get(questionIndex);

			}

			@Override
			public void onClick(View view) {
				// Single choice: tapping an already selected choice does nothing, so it cannot be
				// cleared. Otherwise every flag is reset, the tapped one is set, and the selected
				// list is replaced by its value alone.
				if(question.getType().equals("1")){ // 如果是单选题
					if(!choice.isSelected()){ // 如果没有选中
						int totalChoiceSize = question.getChoices().size();
						ArrayList<String> selectedList = question.getSelectedAnswers();
						for(int i=0 ; i<totalChoiceSize ; i++){
							question.getChoices().get(i).setSelected(false);
						}

						choice.setSelected(true);
						selectedList.clear();
						selectedList.add(choice.getValue());
						question.setSelectedAnswers(selectedList);

						AnswerAdapter.this.notifyDataSetChanged();
					}
				}else if(question.getType().equals("2")){ // 如果是多选题
					// Multiple choice toggles. A selected choice's value is removed (first match
					// only), and an unselected one's value is appended. Example: with [A]
					// selected, tapping C gives [A, C]; tapping A then gives [C].
					ArrayList<String> selectedList = question.getSelectedAnswers();
					if(choice.isSelected()){ // 如果已经被选中，则从选中队列中清除
						for(int j=0 ; j<selectedList.size() ; j++){
							if(choice.getValue().equals(selectedList.get(j))){
								selectedList.remove(j);
								break;
							}
						}
					}else{ // 如果没有被选中，添加到已选中列表
						selectedList.add(choice.getValue());
					}

					// 切换选中状态
					question.getChoices().get(choiceIndex).setSelected(!choice.isSelected());
					AnswerAdapter.this.notifyDataSetChanged();
				}else if(questionInfo.getQuestionList().get(questionIndex).getType().equals("3")){ // 如果是判断题

				}

			}
		}

	}

	/**
	 * Counts down the exam at a one-second interval, shows the remaining time as HH:MM:SS, and
	 * submits automatically when it reaches zero.
	 */
	class ExamCountDownTimer extends CountDownTimer {
		public ExamCountDownTimer(long millisInFuture,long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			remainingMillis = millisUntilFinished;
			// Example: 3,725,000 ms left gives sc 3725, mc 62, h 1, m 2 and s = 3725 - 3600 - 120
			// = 5, shown as 01:02:05. Hours are not capped, so 10 or more prints without padding.
			long sc = millisUntilFinished / 1000;// 秒
			long mc = sc / 60;// 分钟
			int h = (int) (mc / 60);// 小时
			int m = (int) (mc % 60);
			int s = (int) (sc - h * 60 * 60 - m * 60);

			String hour = "00";
			String minute = "00";
			String second = "00";
			String countDown = hour + ":" + minute + ":" + second;

			if (h >= 0 && h < 10) {
				hour = "0" + Integer.toString(h);
			} else {
				hour = Integer.toString(h);
			}

			if (m < 10 && m > 0) {
				minute = "0" + Integer.toString(m);
			} else if (m == 0) {
				minute = "00";
			} else if (m >= 10) {
				minute = Integer.toString(m);
			}

			if (s == 0) {
				second = "00";
			} else if (s > 0 && s < 10) {
				second = "0" + Integer.toString(s);
			} else if (s >= 10) {
				second = Integer.toString(s);
			}

			countDown = hour + ":" + minute + ":" + second;
			count_time.setText("倒计时" + countDown);
		}

		@Override
		public void onFinish() {
			// Cleared first so that onRestart will not recreate a timer after time has run out.
			remainingMillis = 0;
			// Without a network the answers are not sent; only an error dialog is shown.
			if (getNetworkstate()) {
				ToastUtils.showLongToast(AtyTestOnLineForTraining.this, "时间到,系统自动交卷");
				try {
					// Answers are rebuilt from the current selections, replacing any string built
					// by an earlier, cancelled submit.
					answerSumit = buildAnswers();
					url2 = String.format(ApiUrls.gerUrl, URLEncoder.encode(AesCrypto.encrypt(account)),
							URLEncoder.encode(AppUtils.getEncryptedImei(context)),
							LIB_ID, URLEncoder.encode(AesCrypto.encrypt(answerSumit)), schId);
					examSubmit(url2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				new NetworkErrorDialog(AtyTestOnLineForTraining.this).show();
			}
		}
	}

}
