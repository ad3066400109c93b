/*
 * Runs a timed online test for one course: it reads the course name and id from the launching
 * intent and fetches the question set over Volley. It then steps the user through the questions
 * one at a time while a countdown runs. Single- and multiple-choice answers are scored locally as
 * each question is confirmed and added up in an AnswerCard; short-answer text is cleared without
 * scoring. After the last question, or when the timer ends, the card's totals are sent in a second
 * request, and on success a delayed handler message opens the result screen and closes this one.
 * The adapter, the click listener and the scoring code all read currentQuestionPos and
 * currentQuestionType, so these must be updated before the list is refreshed.
 */
package com.zentaria.irecruit.microclass.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.zentaria.android.widget.LoadingPage;
import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.MicroClassOnlineTestResult;
import com.zentaria.irecruit.microclass.bean.MicroClassQuestionsInfoForOnlineCourse;
import com.zentaria.irecruit.microclass.bean.MicroClassQuestionsInfoForOnlineCourse.TestTopic;
import com.zentaria.irecruit.microclass.bean.MicroClassQuestionsInfoForOnlineCourse.TopicOption;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.ResUtils;
import com.zentaria.irecruit.view.AtyMicroClassSignListView;
import com.zentaria.irecruit.view.ExitDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

/**
 * 微课在线考试的主界面
 * 
 */
public class AtyTestForOnlineCourse extends AtyBase implements View.OnClickListener {
	/**
	 * Also used as the Volley request tag, so the cancelRequests and removeActivityAndCancel calls
	 * drop the requests queued by this screen.
	 */
	private static final String TAG = AtyTestForOnlineCourse.class
			.getSimpleName();
	/**
	 * Extra key under which testResultBean is handed to AtyTestResult.
	 */
	public static final String TEST_RESULT = "test_result";

	/**
	 * Possible values of currentQuestionType, set from the topic's type string by
	 * refreshQuestionType; any other string becomes 100, which falls into the default branches.
	 */
	public static final int TYPE_SINGLE_CHOICE = 1; // 单选题
	public static final int TYPE_MULTIPLE_CHOICE = 2;// 多选题
	public static final int TYPE_SAQ = 3; // 问答题

	private Button btn_next;
	private Button btn_back;
	private FrameLayout fl_content;
	private TextView tv_title; // 标题栏
	private TextView tv_spare_time;// 考试剩余时间
	/**
	 * Taken from the topic list size in onLoadingSuccess; index mQuestionQty - 1 is the last
	 * question, and confirming it submits the test.
	 */
	private int mQuestionQty; // 题目数量
	private int currentQuestionPos = 0; // 当前问题的位置
	private TextView tv_question_num; // 当前是第几题,共几题
	private AtyMicroClassSignListView lv_question; // 多选和单选的ListView
	private EditText et_saq_answer;// 简答题的answer EditText

	private Context mContext;
	private String title; // 考试题目的标题
	private int currentQuestionType;
	private ProgressDialog progressDialog;
	private MicroClassOnlineTestResult testResultBean;
	private TextView tv_test_online_question;
	private NetworkImageView img_test_online_question;
	private OptionAdapter mAdapter;
	private AtyTestForOnlineCourse.AnswerCard answerCard;
	private String courseId; // 考试的ID
	private LoadingPage mContentPage;// 嵌套页面
	/**
	 * Starts empty so it is never null before loading; it is replaced by the server's topic list
	 * on success.
	 */
	private List<TestTopic> mQuestionList = new ArrayList<TestTopic>();
	private MicroClassQuestionsInfoForOnlineCourse mQuestionInfo;
	private CountDownTimer countDownTimer;
	private boolean isTesting;// 是否正在考试
	private SweetAlertDialog sDialog;
	/**
	 * The option currently chosen on a single-choice question; it is reset to null after each
	 * accepted answer so the next question starts with no choice.
	 */
	private MicroClassQuestionsInfoForOnlineCourse.TopicOption lastSelectedSingleAnswer;

	private static final int DISMISS_PROGRESS_DIALOG = 1;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == DISMISS_PROGRESS_DIALOG) {
				dismissProgressDialog();
				navigateToResult();
			}
		};

		// Passes the result bean with the course name and id, then closes this activity through
		// onBackPressed(true), so going back from the result screen does not return to the test.
		private void navigateToResult() {
			// 跳转到【考试结果】界面
			Intent intent = new Intent(mContext, AtyTestResult.class);
			intent.putExtra(AtyTestForOnlineCourse.TEST_RESULT, testResultBean);
			intent.putExtra("course_name", title); // 考试的标题
			intent.putExtra("course_id", courseId); // 传递考试的ID

			AtyTestForOnlineCourse.this.startActivity(intent);
			onBackPressed(true);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = AtyTestForOnlineCourse.this;
		setContentView(R.layout.aty_test_for_online_course);
		app = App.getInstance();
		app.addActivity(this);
		// Order matters: initTestActivityInfo fills title and courseId, which initData and the
		// request use, and initView must find the views before initData sets the title.
		initTestActivityInfo();
		initView();
		initData();
	}

	private void initTestActivityInfo() {
		Intent intent = getIntent();
		title = intent.getStringExtra("course_name");// 考试的名称
		courseId = intent.getStringExtra("course_id");// 考试ID
	}

	/**
	 * 创建WEB请求，获取考试题目以及考试的相关信息，填充到考试题目界面
	 * 
	 * @throws InvalidKeyException
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public void onLoad() throws InvalidKeyException,
			UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		// 恢复按钮文字
		if (btn_next != null) {
			// Restores the "下一题" label, because a previous run may have left it reading "完成".
			btn_next.setText("下一题");
		}
		// While questions load, isTesting is false, so back leaves without the confirmation
		// dialog; any running timer is stopped.
		isTesting = false;
		cancelTextCountDown();

		// The user id and the encrypted IMEI are AES-encrypted and then URL-encoded before being
		// formatted into the question URL together with courseId.
		String url = String.format(ApiUrls.gtlUrl, "USELESS", courseId,
				URLEncoder.encode(AesCrypto.encrypt(app.getUserId())),
				URLEncoder.encode(AesCrypto.encrypt(AppUtils
						.getEncryptedImei(mContext))));
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleResultResponse(response);
					}

					// Dispatches on getIsOk: "0" toasts the message and shows the error page; "1"
					// stores the data and starts the test; "2" puts the message on the empty page;
					// "5" shows an ExitDialog whose confirm finishes every activity. Other codes
					// change nothing, and a null parse result shows the error page.
					public void handleResultResponse(JSONObject response) {
						MicroClassQuestionsInfoForOnlineCourse questionNewInfo = new JsonResultParser2(
								response).parseTestQuestions();

						if (questionNewInfo == null) {
							mContentPage
									.showRightPage(LoadingPage.ResultState.STATE_ERROR);
							return;
						}
						if ("0".equals(questionNewInfo.getIsOk())) { // 出错
							ToastUtils.showToast(mContext,
									questionNewInfo.getMsg());
							mContentPage
									.showRightPage(LoadingPage.ResultState.STATE_ERROR);

						} else if ("1".equals(questionNewInfo.getIsOk())) { // 正常
							mQuestionInfo = questionNewInfo;
							onLoadingSuccess();
						} else if ("2".equals(questionNewInfo.getIsOk())) { // 空白
							mContentPage.setTitle1(questionNewInfo.getMsg());
							mContentPage
									.showRightPage(LoadingPage.ResultState.STATE_EMPTY);

						} else if ("5".equals(questionNewInfo.getIsOk())) { // 自定义Dialog
							ExitDialog dialog = new ExitDialog(mContext,
									questionNewInfo.getMsg());
							dialog.setCallback(new ExitDialog.ExitCallback() {

								@Override
								public void onCancel() {
								}

								@Override
								public void onConfirm() {
									App.getInstance().finishAllActivities();
								}
							});
							dialog.show();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure goes to the shared error handler and switches the page
						// to its error state.
						ErrorHandler.handleError(error, AtyTestForOnlineCourse.this);
						mContentPage
								.showRightPage(LoadingPage.ResultState.STATE_ERROR);
					}
				});
		// Queued under TAG so that onStop can cancel it.
		app.addRequest(request, TAG);

	}

	private void initData() {
		// Falls back to "在线挑战" when the intent carried no course name.
		if (TextUtils.isEmpty(title)) {
			tv_title.setText("在线挑战");
		} else {
			tv_title.setText(title);
		}
	}

	/**
	 * 初始化整体界面,下一阶段加载数据后,填充数据
	 */
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.title);
		fl_content = (FrameLayout) findViewById(R.id.fl_content);

		// The content views below are looked up inside mContentPage, which holds the test layout;
		// the image view is found through the activity's own hierarchy.
		mContentPage = new ContentLoadingPage(mContext);
		fl_content.addView(mContentPage);

		btn_next = (Button) mContentPage.findViewById(R.id.btn_next);
		tv_spare_time = (TextView) mContentPage.findViewById(R.id.tv_spare_time);
		tv_question_num = (TextView) mContentPage
				.findViewById(R.id.tv_question_num);
		tv_test_online_question = (TextView) mContentPage
				.findViewById(R.id.tv_test_online_question);
		lv_question = (AtyMicroClassSignListView) mContentPage
				.findViewById(R.id.lv_question);
		lv_question.setIsInScrollView(true);
		lv_question.setR(5);
		lv_question.setCornerType(1111);

		et_saq_answer = (EditText) mContentPage.findViewById(R.id.et_saq_answer);
		img_test_online_question = (NetworkImageView) findViewById(R.id.img_test_online_question);// 图片展示
		
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	/**
	 * 当成功获取到数据时,将数据填充到布局中
	 */
	private void onLoadingSuccess() {
		// An empty topic list counts as bad data: a long toast is shown, the page goes to its
		// empty state, and the test never starts.
		mQuestionQty = mQuestionInfo.getTopicList().size();
		if (mQuestionQty <= 0) {
			ToastUtils.showLongToast(mContext, "数据异常，请联系管理员");
			mContentPage.showRightPage(LoadingPage.ResultState.STATE_EMPTY);
			return;
		}
		mQuestionList = mQuestionInfo.getTopicList();
		// Starts at the first question; the adapter and the item listener both read
		// currentQuestionPos, so they always work on the current question's options.
		currentQuestionPos = 0;
		mAdapter = new OptionAdapter();
		lv_question.setAdapter(mAdapter);
		lv_question.setOnItemClickListener(new QuestionItemClickListener());
		// From here on, back asks for confirmation before leaving.
		isTesting = true;
		// AnswerCard takes its startTime at construction, so elapsed time is counted from when the
		// questions are first shown.
		answerCard = new AnswerCard();
		answerCard.courseId = courseId;

		// The default of 7,200,000 ms (two hours) is used when limitSeconds is missing or not a
		// number; for example, "1800" gives 1,800,000 ms, a 30-minute timer.
		long delayMillis = 7200000;
		try {
			delayMillis = Long.parseLong(mQuestionInfo.getLimitSeconds()
					.trim()) * 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		textCountDown(delayMillis);
		refreshQuestionView(currentQuestionPos);
		mContentPage.showRightPage(LoadingPage.ResultState.STATE_SUCCESS);
	}

	/**
	 * 根据position,更新当前核心View，【多选】和【列表】的填充数据,在列表或者下一题的时候更新
	 * 
	 * @param position
	 */
	private void refreshQuestionView(int position) {
		// 切换题目数量
		tv_question_num.setText(String.format("%d/%d", position + 1,
				mQuestionQty));
		// 切换文本内容
		tv_test_online_question.setText(mQuestionList.get(position).getTitle()
				.trim());
		// 切换图片
		refreshImageView(position);
		// 切换考试的模式
		refreshQuestionType();

		// Both choice types share the list view and only refresh it so that getView reads the new
		// question's options. Short-answer hides the list, empties the text box, and requests
		// focus after 500 ms, once the view is visible.
		switch (currentQuestionType) {
		case TYPE_SINGLE_CHOICE: { // 单选
			lv_question.setVisibility(View.VISIBLE);
			et_saq_answer.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			break;
		}
		case TYPE_MULTIPLE_CHOICE: { // 多选
			lv_question.setVisibility(View.VISIBLE);
			et_saq_answer.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			break;
		}
		case TYPE_SAQ: { // 简答
			lv_question.setVisibility(View.GONE);
			et_saq_answer.setVisibility(View.VISIBLE);
			et_saq_answer.setText("");
			et_saq_answer.setFocusable(true);
			et_saq_answer.setFocusableInTouchMode(true);
			et_saq_answer.postDelayed(new Runnable() {

				@Override
				public void run() {
					et_saq_answer.requestFocus();// 出现页面的时候获取焦点
				}
			}, 500);
			// The input's max ems comes from the topic's sort number parsed as an integer; a
			// non-numeric value makes parseInt throw here.
			et_saq_answer.setMaxEms(Integer.parseInt(mQuestionList.get(position).getSortNo().trim()));// 字数上限
			break;
		}
		// An unknown type disables the next button and stops the timer, so the test cannot move
		// past this question.
		default:
			ToastUtils.showLongToast(mContext, "试题类型错误，请联系管理员");
			btn_next.setEnabled(false);
			cancelTextCountDown();
			break;
		}
	}

	/**
	 * 控制图片的显示，当topicId为空的时候图片不显示
	 */
	private void refreshImageView(int position) {
		// Hidden first so that a question without an image does not keep showing the previous
		// question's picture.
		img_test_online_question.setVisibility(View.GONE);

		// The trimmed topic id is used as the image URL; an empty id means the question has no
		// image.
		String topicId = mQuestionList.get(position).getTopicId().trim();
		if (TextUtils.isEmpty(topicId))
			return;

		img_test_online_question.setDefaultImageResId(R.drawable.micro_class_img_default);
		img_test_online_question.setErrorImageResId(R.drawable.micro_class_img_default);
		img_test_online_question.setImageUrl(topicId, app.getImageLoader());
		img_test_online_question.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取当前题目的类型：single_choice（单选）,multiple_choice（多选）,SAQ（简答）
	 */
	private void refreshQuestionType() {
		// Reads the type at currentQuestionPos, not at the position passed to refreshQuestionView,
		// so callers must update currentQuestionPos first; onClick does this with a pre-increment.
		String score = mQuestionList.get(currentQuestionPos).getType().trim();

		if ("single_choice".equals(score)) {
			currentQuestionType = TYPE_SINGLE_CHOICE;
		} else if ("multiple_choice".equals(score)) {
			currentQuestionType = TYPE_MULTIPLE_CHOICE;
		} else if ("SAQ".equals(score)) {
			currentQuestionType = TYPE_SAQ;
		} else {
			currentQuestionType = 100;// 用于错误的提示
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回按钮
			onBackPressed();
			break;
		case R.id.btn_next:// 下一题
			// checkAnswer both validates and scores, so each accepted press adds the current
			// question to the card once before moving on.
			if (checkAnswer()) {// 检测答案是否为空
				lastSelectedSingleAnswer = null;// 记录单选题的上一次点击
				// With 5 questions, presses at positions 0 to 3 advance. The press at position 3
				// (mQuestionQty - 2) also relabels the button "完成", and the press at position 4
				// stops the timer and submits. With a single question, position 0 already equals
				// mQuestionQty - 1, so the first press submits.
				if (currentQuestionPos == mQuestionQty - 1) { // 交卷
					cancelTextCountDown();
					showProgressDialog("稍等片刻，答案马上就提交成功了");
					postAnswer();
				} else {
					if (currentQuestionPos == mQuestionQty - 2) {// 最后一题,更改button文字替换
						refreshQuestionView(++currentQuestionPos);
						btn_next.setText("完成");
					} else {
						refreshQuestionView(++currentQuestionPos);//next question
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 判断答案是否符合答题规则
	 * 
	 * @return
	 */
	private boolean checkAnswer() {
		switch (currentQuestionType) {
		case TYPE_SINGLE_CHOICE: // 单选
			// Both a missing choice and a choice toggled off by a second tap count as no answer.
			if (lastSelectedSingleAnswer == null
					|| !lastSelectedSingleAnswer.isSelected()) {
				ToastUtils.showLongToast(mContext, "请选择一个答案");
				return false;
			} else {
				// The chosen option's mark is the question's score, and an unparsable mark is
				// logged and counts as 0. For example, mark "2" adds 2 to score and 1 to both
				// correctCount and answeredCount, while mark "0" adds only to answeredCount.
				int score = 0;
				try { // 题目得分
					score = Integer.parseInt(lastSelectedSingleAnswer
							.getOptionMark().trim());
				} catch (Exception e) {
					Log.e("iPortal", "试题答案得分解析异常");
				}
				answerCard.score = answerCard.score + score;
				if (score > 0) {// 正确计算器增加
					answerCard.correctCount++;
				}
				answerCard.answeredCount++;// 答案计算器增加
			}
			break;
		case TYPE_MULTIPLE_CHOICE: { // 多选
			// The marks of all selected options are summed, and the question counts as correct
			// only when the sum is above zero; for example, selected marks "1" and "0" add 1 to
			// score and count as correct.
			boolean hasSelected = false;
			int multiScore = 0;
			for (TopicOption option : mQuestionList.get(currentQuestionPos).getOptions()) {
				if (option.isSelected()) {
					hasSelected = true;
					try { // 题目得分
						multiScore += Integer.parseInt(option.getOptionMark().trim());
					} catch (Exception e) {
						Log.e("iPortal", "试题答案得分解析异常");
					}
				}
			}
			if (!hasSelected) {
				ToastUtils.showLongToast(mContext, "请至少选择一个答案");
				return false;
			}
			answerCard.score = answerCard.score + multiScore;
			if (multiScore > 0) {// 正确计算器增加
				answerCard.correctCount++;
			}
			answerCard.answeredCount++;// 答案计算器增加
			break;
		}
		// Short answers are discarded: the text is cleared and nothing is added to the card. Any
		// other type also returns true without scoring.
		case TYPE_SAQ:
			et_saq_answer.setText(""); // 放弃简答
			break;
		}
		return true;
	}

	/**
	 * 发送考试结果与答案到服务器,服务器返回考试成绩等基本信息
	 */
	private void postAnswer() {
		try {
			// Sends the elapsed seconds, total score, course id, and correct and answered counts,
			// with the user id and IMEI encrypted and encoded as in onLoad. Any exception while
			// building the request is only printed.
			String url = String.format(ApiUrls.grrUrl,
					URLEncoder.encode(AesCrypto.encrypt(app.getUserId())),
					answerCard.getElapsedTime(), Integer
							.toString(answerCard.score), answerCard.courseId,
					Integer.toString(answerCard.correctCount),
					Integer.toString(answerCard.answeredCount),
					URLEncoder.encode(AesCrypto.encrypt(AppUtils
							.getEncryptedImei(mContext))));
			JsonObjectRequest request = new JsonObjectRequest(Method.GET, url,
					null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							handleResultResponse(response);
						}

						// Uses the same isOk codes as loading. On "1" the result is stored and the
						// progress dialog stays up for two more seconds, until the handler message
						// dismisses it and opens the result screen; every other handled branch
						// dismisses the dialog first.
						public void handleResultResponse(JSONObject response) {
							MicroClassOnlineTestResult result = new JsonResultParser2(
									response).parseRingResult();

							if (result == null) {
								dismissProgressDialog();
								
								mContentPage
										.showRightPage(LoadingPage.ResultState.STATE_ERROR);
								return;
							}
							if ("0".equals(result.getIsOk())) { // 出错
								dismissProgressDialog();
								
								ToastUtils.showToast(mContext, result.getMsg());
								mContentPage
										.showRightPage(LoadingPage.ResultState.STATE_ERROR);

							} else if ("1".equals(result.getIsOk())) { // 正常

								testResultBean = result;
								mHandler.sendEmptyMessageDelayed(
										DISMISS_PROGRESS_DIALOG, 2 * 1000);

							} else if ("2".equals(result.getIsOk())) { // 空白
								dismissProgressDialog();
								
								mContentPage
										.showRightPage(LoadingPage.ResultState.STATE_EMPTY);

							} else if ("5".equals(result.getIsOk())) { // 自定义Dialog
								dismissProgressDialog();
								
								ExitDialog dialog = new ExitDialog(mContext,
										result.getMsg());
								dialog.setCallback(new ExitDialog.ExitCallback() {

									@Override
									public void onCancel() {
									}

									@Override
									public void onConfirm() {
										App.getInstance().finishAllActivities();
									}
								});
								dialog.show();
							}
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network failure the dialog is removed and the user stays on the
							// last question with the timer already cancelled.
							dismissProgressDialog();
							ErrorHandler.handleError(error, AtyTestForOnlineCourse.this);
						}
					});

			app.addRequest(request, TAG);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 交卷后,显示提示信息
	 * 
	 * @param message
	 */
	@SuppressLint("InlinedApi")
	private void showProgressDialog(String message) {
		// Not cancelable, so the user cannot dismiss it while the answers are being sent.
		progressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Nulling the field makes repeated calls harmless, for example from onDestroy after the
	 * handler has already dismissed the dialog.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Performs the normal back action, removes this activity from the app's list while cancelling
	 * its TAG requests, then finishes; the flag is not read.
	 */
	private void onBackPressed(boolean fromButton) {
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
		finish();
	}

	@Override
	public void onBackPressed() {
		// During a test, back opens a confirmation dialog instead of leaving at once.
		if (isTesting) {
			showExitAlertMsgDialog();

		} else {
			onBackPressed(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer here keeps onFinish from submitting after the activity is gone.
		cancelTextCountDown();
		dismissProgressDialog();
	}

	/**
	 * 考试的计时器
	 * 
	 * @param delayMillis
	 */
	private void textCountDown(final long delayMillis) {
		// Ticks once per second. For example, 125,000 ms left shows "2：5" (seconds are not
		// zero-padded), and 45,000 ms left shows "45 秒".
		countDownTimer = new CountDownTimer(delayMillis, 1 * 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				int leftSeconds = (int) (millisUntilFinished / 1000);
				int minutes = leftSeconds / 60;
				int sencods = leftSeconds % 60;
				if (minutes > 0) {
					tv_spare_time.setText(String.format("%d：%d", minutes,
							sencods));
				} else {
					tv_spare_time.setText(String.format("%d 秒", sencods));
				}
				Log.i("StoneMarkUtil", "onTick millisUntilFinished = "
						+ millisUntilFinished);
			}

			@Override
			public void onFinish() { // 交卷
				showProgressDialog("考试结束,正在提交答案");
				postAnswer();
			}
		};
		countDownTimer.start();
	}

	/**
	 * Nulling the field lets onLoad, onClick and onDestroy all call this without checking whether
	 * a timer exists.
	 */
	private void cancelTextCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * 退出考试提醒
	 */
	private void showExitAlertMsgDialog() {
		// Confirm leaves through onBackPressed(true), which skips the isTesting check; cancel only
		// dismisses the dialog.
		sDialog = new SweetAlertDialog(this, 3)
				.setTitleText("现在退出考试吗？")
				.setContentText("本次考试的答案和成绩将被作废").setCancelText("取消")
				.setConfirmText("确定").showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						onBackPressed(true);
					}
				}).setButtonClickListener(new SweetAlertDialog.OnButtonClickListener() {

					@Override
					public void onClickRight() {

					}

					@Override
					public void onClickleft() {

					}
				});
		sDialog.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops every pending TAG request when the activity stops, including a submission still in
		// flight.
		app.cancelRequests(TAG);
	}

	/**
	 * 适配AtyTestForOnlineCourse的ListView的Item
	 */
	private class OptionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Every adapter method reads the options at currentQuestionPos, so calling
			// notifyDataSetChanged after a position change is enough to show the next question's
			// options.
			return mQuestionList.get(currentQuestionPos).getOptions().size();
		}

		@Override
		public Object getItem(int position) {
			return mQuestionList.get(currentQuestionPos).getOptions()
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows reuse the holder kept in the view tag; the background is set on every
			// bind so that a recycled row does not keep another option's highlight.
			OptionViewHolder holder = null;
			if (convertView == null) {
				holder = new OptionViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.aty_test_for_online_course_lv_item, null);

				holder.checkBoxView = (TextView) convertView
						.findViewById(R.id.tv_check_box);
				holder.answerTextView = (TextView) convertView
						.findViewById(R.id.tv_answer_item);
				convertView.setTag(holder);
			} else {
				holder = (OptionViewHolder) convertView.getTag();
			}

			holder.checkBoxView.setText(mQuestionList.get(currentQuestionPos)
					.getOptions().get(position).getOptionKey());
			holder.answerTextView.setText(mQuestionList.get(currentQuestionPos)
					.getOptions().get(position).getOptionText());

			if (mQuestionList.get(currentQuestionPos).getOptions().get(position)
					.isSelected()) {// 如果被选中
				convertView
						.setBackgroundColor(getResources().getColor(
								R.color.lv_item_selected_online_test));
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}
	}

	/**
	 * 适配器ViewHolder
	 */
	class OptionViewHolder {
		TextView checkBoxView; // 被选中项
		TextView answerTextView; // 答案选项
	}

	/**
	 * 答案的监听器，如果有勾选答案，背景变化
	 */
	class QuestionItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Selection state is stored on the TopicOption objects themselves, and checkAnswer
			// later reads it from there.
			TopicOption answer = mQuestionList.get(currentQuestionPos)
					.getOptions().get(position);
			// Short-answer questions hide the list, and the other types have no case here, so
			// their clicks change nothing.
			switch (currentQuestionType) {
			case TYPE_SINGLE_CHOICE:// 单选
				// Tapping a different option deselects the previous one. Tapping the same option
				// again toggles it off, which checkAnswer then treats as unanswered.
				if (lastSelectedSingleAnswer != null
						&& answer != lastSelectedSingleAnswer) {// 取消上一个答案选择
					lastSelectedSingleAnswer.setSelected(false);
				}
				answer.setSelected(!answer.isSelected());
				lastSelectedSingleAnswer = answer;
				mAdapter.notifyDataSetChanged();
				break;
			case TYPE_MULTIPLE_CHOICE:// 多选
				// Each tap toggles one option on its own, so any number of options can be
				// selected.
				answer.setSelected(!answer.isSelected());
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * LoadingPage subclass that supplies the test content layout and hands loading to the
	 * activity's onLoad, where exceptions are only printed. Its back action goes to
	 * onBackPressed(true).
	 */
	class ContentLoadingPage extends LoadingPage {

		public ContentLoadingPage(Context ctx) {
			super(ctx);
		}

		@Override
		public View onCreateSuccessView() {
			return ResUtils.inflateView(R.layout.aty_test_for_online_course_content);
		}

		@Override
		public void onLoad() {
			try {
				AtyTestForOnlineCourse.this.onLoad();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onBackPress() {
			AtyTestForOnlineCourse.this.onBackPressed(true);
		}
	}

	private class AnswerCard {
		/**
		 * Fixed when the card is created in onLoadingSuccess; it is the reference point for
		 * getElapsedTime.
		 */
		public long startTime = System.currentTimeMillis();
		public int correctCount;
		public int answeredCount;
		public int score;
		public String courseId;

		public String getElapsedTime() {
			// Returns whole seconds since creation, truncated; for example, 95,400 ms elapsed
			// gives "95".
			return Long.toString((System.currentTimeMillis() - startTime) / 1000);
		}
	}
}
