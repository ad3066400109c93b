/*
 * Turns JSON responses from a web service into app beans for micro-class courses, exams, book
 * reading, credits, leave requests and internal recommendation rewards. Instance methods read the
 * JSONObject stored by the one-argument constructor. The static methods take the response as a
 * parameter and ignore that field. Most parsers return null for null input; otherwise they create
 * the result first, open a wrapper object under a fixed key, and copy IsOK and Msg before any
 * nested fields or arrays. A missing key or wrong type throws inside the try block, which prints
 * the exception and returns the partly filled result, so callers receive whatever was set before
 * the failure.
 */
package com.zentaria.irecruit.utils;

import android.text.TextUtils;

import com.zentaria.irecruit.bean.BookCommentList;
import com.zentaria.irecruit.bean.BookCommentResult;
import com.zentaria.irecruit.bean.BookInfo;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.IWantRecommandPhoneAndRewards;
import com.zentaria.irecruit.bean.IWantRecommandRewardsFactory;
import com.zentaria.irecruit.bean.IWantRecommandRewardsType;
import com.zentaria.irecruit.bean.InternalRecommandDetailOneStatusEntity;
import com.zentaria.irecruit.bean.InternalRecommandDetailTwoStatusEntity;
import com.zentaria.irecruit.bean.InternalRecommendHistoryInfo;
import com.zentaria.irecruit.bean.InternalRecommendRecordsLineChart;
import com.zentaria.irecruit.bean.LineChartNode;
import com.zentaria.irecruit.microclass.bean.AnswerOption;
import com.zentaria.irecruit.microclass.bean.ChampionInfo;
import com.zentaria.irecruit.microclass.bean.CourseAbsentees;
import com.zentaria.irecruit.microclass.bean.CourseNoticeItem;
import com.zentaria.irecruit.microclass.bean.CourseNoticeResult;
import com.zentaria.irecruit.microclass.bean.CreditTtlTime;
import com.zentaria.irecruit.microclass.bean.CreditQuery;
import com.zentaria.irecruit.microclass.bean.ExamGroup;
import com.zentaria.irecruit.microclass.bean.ExamTopic;
import com.zentaria.irecruit.microclass.bean.CreditQueryList;
import com.zentaria.irecruit.microclass.bean.MicroClassAttendanceInfo;
import com.zentaria.irecruit.microclass.bean.Choice;
import com.zentaria.irecruit.microclass.bean.ExamInfo;
import com.zentaria.irecruit.microclass.bean.OnlineTestTopic;
import com.zentaria.irecruit.microclass.bean.MicroClassHomeResult;
import com.zentaria.irecruit.microclass.bean.MicroClassMyVacateList;
import com.zentaria.irecruit.microclass.bean.MicroClassOnlineTestResult;
import com.zentaria.irecruit.microclass.bean.MicroClassQuestionsInfoForOnlineCourse;
import com.zentaria.irecruit.microclass.bean.PlanCourse;
import com.zentaria.irecruit.microclass.bean.PlanMonth;
import com.zentaria.irecruit.microclass.bean.CollectInfo;
import com.zentaria.irecruit.microclass.bean.MicroCollectResult;
import com.zentaria.irecruit.microclass.bean.MicroMyPlan;
import com.zentaria.irecruit.microclass.bean.MicroMyVacateBean;
import com.zentaria.irecruit.microclass.bean.CreditTargetList;
import com.zentaria.irecruit.microclass.bean.LeaveRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser2 {
	/**
	 * Used only as the log tag prefix for the debug line written by the one-argument constructor.
	 */
	private static final String TAG = ResponseParser2.class.getSimpleName();
	/**
	 * Response read by the instance parsers. It stays null after the no-argument constructor, and
	 * in that case every instance method returns null without reading anything.
	 */
	private JSONObject json;

	/**
	 * Leaves json null, so every instance parser on such an object returns null. The static
	 * parsers need no instance at all.
	 */
	public ResponseParser2() {
	}

	/**
	 * Logs the whole response and then keeps the reference. json.toString() runs before the field
	 * is assigned, so passing null throws a NullPointerException here. The null checks in the
	 * instance methods therefore only matter after the no-argument constructor.
	 */
	public ResponseParser2(JSONObject json) {
		LogUtils2.logDebug(TAG + "=======", json.toString());
		this.json = json;
	}

	/**
	 * 获取在线课程的考试试题
	 * 
	 * @return
	 */
	public MicroClassQuestionsInfoForOnlineCourse parseTestQuestions() {
		MicroClassQuestionsInfoForOnlineCourse microClassQuestionInfoForOnlineCourse = null;
		if (json != null) {
			microClassQuestionInfoForOnlineCourse = new MicroClassQuestionsInfoForOnlineCourse();
			// Topics are collected in this local list and attached with setTopicList only after
			// the loop ends. If any topic or option fails to parse, the result keeps its header
			// fields but never gets a topic list.
			ArrayList<MicroClassQuestionsInfoForOnlineCourse.TestTopic> microClassQuestionsList = new ArrayList<MicroClassQuestionsInfoForOnlineCourse.TestTopic>();

			try {
				JSONObject getTestsResultObj = json
						.getJSONObject("GetTestsResult");
				// All six header keys are required because getString throws on a missing key. It
				// also coerces non-string values, so a numeric limit_seconds of 90 arrives as the
				// string "90".
				microClassQuestionInfoForOnlineCourse.setIsOk(getTestsResultObj
						.getString("IsOK"));
				microClassQuestionInfoForOnlineCourse
						.setMsg(getTestsResultObj.getString("Msg"));
				microClassQuestionInfoForOnlineCourse
						.setLimitSeconds(getTestsResultObj
								.getString("limit_seconds"));
				microClassQuestionInfoForOnlineCourse
						.setTestId(getTestsResultObj.getString("test_id"));
				microClassQuestionInfoForOnlineCourse
						.setTestName(getTestsResultObj.getString("test_name"));
				microClassQuestionInfoForOnlineCourse
						.setTopicQty(getTestsResultObj.getString("topic_qty"));

				JSONArray questions = getTestsResultObj
						.getJSONArray("topic_list");
				for (int i = 0; i < questions.length(); i++) {
					JSONObject questionObj = questions.getJSONObject(i);
					// TestTopic and TopicOption are inner classes, so each one is created through
					// the result instance it belongs to.
					MicroClassQuestionsInfoForOnlineCourse.TestTopic microClassQuestion = microClassQuestionInfoForOnlineCourse.new TestTopic();
					microClassQuestion.setPicUrl(questionObj
							.getString("pic_url"));
					microClassQuestion.setTitle(questionObj.getString("title"));
					microClassQuestion.setTopicId(questionObj
							.getString("topic_id"));
					// Every topic is marked single_choice whatever the response says; no type
					// field is read from questionObj.
					microClassQuestion.setType("single_choice");

					// 获取选择题的信息
					JSONArray answerList = questionObj
							.getJSONArray("answer_list");
					ArrayList<MicroClassQuestionsInfoForOnlineCourse.TopicOption> answers = new ArrayList<MicroClassQuestionsInfoForOnlineCourse.TopicOption>();
					for (int m = 0; m < answerList.length(); m++) {
						JSONObject answerObj = answerList.getJSONObject(m);
						MicroClassQuestionsInfoForOnlineCourse.TopicOption answer = microClassQuestionInfoForOnlineCourse.new TopicOption();
						answer.setDesc(answerObj.getString("desc"));
						answer.setId(answerObj.getString("id"));
						// The option stores whatever CryptoUtils.numberToLetter returns for the
						// order string, not the raw order value sent in the response.
						answer.setOrder(CryptoUtils
								.numberToLetter(answerObj.getString("order")));
						answer.setPicUrl(answerObj.getString("pic_url"));
						answer.setScore(answerObj.getString("score"));
						answers.add(answer);
					}
					microClassQuestion.setOptions(answers);

					microClassQuestionsList.add(microClassQuestion);
				}
				microClassQuestionInfoForOnlineCourse
						.setTopicList(microClassQuestionsList);
			} catch (Exception e) {
				// This catches Exception rather than only JSONException, so an unchecked error
				// from the order conversion is also printed. The partial result is still returned.
				e.printStackTrace();
			}
		}
		return microClassQuestionInfoForOnlineCourse;
	}

	/**
	 * 获取在线课程的考试结果
	 * 
	 * @return
	 */
	public MicroClassOnlineTestResult parseRingResult(){
		MicroClassOnlineTestResult microClassOnlineTestResult = null;
		if (json != null) {
			microClassOnlineTestResult = new MicroClassOnlineTestResult();
			try {
				// IsOK and Msg are copied for any status. A missing wrapper key throws before
				// either is set, leaving an empty result object.
				JSONObject jsonObject = json.getJSONObject("GetRingResultResult");
				microClassOnlineTestResult.setIsOk(jsonObject.getString("IsOK"));
				microClassOnlineTestResult.setMsg(jsonObject.getString("Msg"));
				// The four reward fields are read only when IsOK is "1". For "0" or any other
				// value the result carries just IsOK and Msg, and a success response missing one
				// of these keys stops the copy at that key.
				if("1".equals(microClassOnlineTestResult.getIsOk())){					
					microClassOnlineTestResult.setResult(jsonObject.getString("result"));
					microClassOnlineTestResult.setRewardType(jsonObject.getString("reward_type"));
					microClassOnlineTestResult.setNum(jsonObject.getString("num"));
					microClassOnlineTestResult.setRewardPic(jsonObject.getString("reward_pic"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return microClassOnlineTestResult;
	}
	
	/**
	 * 构造在线考试的示例数据
	 * 
	 * @return
	 */
	public ExamInfo buildSampleOnlineTest() {
		ExamInfo MicroClassCatalog = null;
		// The content of json is never read. The field serves only as a null check, after which
		// the same fixed exam is built each time.
		if (json != null) {
			MicroClassCatalog = new ExamInfo();
			MicroClassCatalog.setIsOk("1");
			MicroClassCatalog.setMsg("");
			MicroClassCatalog.setCourseName("消防安全");
			MicroClassCatalog.setOnlineTestTimes("60");
			MicroClassCatalog.setTopicNum("5");
			MicroClassCatalog.setPassScore("100");

			List<OnlineTestTopic> microClassDetailList = new ArrayList<OnlineTestTopic>();

			// Builds five topics with ids "0" to "4" that share one question text. Each topic gets
			// four options whose id and order both come from j, so the first option has id and
			// order "0" and the last has "3".
			for (int i = 0; i < 5; i++) {
				OnlineTestTopic microClassDetail = new OnlineTestTopic();
				microClassDetail.setTopicId("" + i);
				microClassDetail.setSubjectDesc("1,下列哪些语句关于内存回收的寿命是正确的？");
				microClassDetail.setTestType("1");
				microClassDetail.setIsNecessary("1");
				// Each topic starts with an empty answer id list. Every option built below starts
				// unselected with a score of "1".
				microClassDetail.setAnswerIds(new ArrayList<String>());

				List<Choice> answerOptions = new ArrayList<Choice>();

				for (int j = 0; j < 4; j++) {
					Choice answer = new Choice();
					answer.setOptionId("" + j);
					if (j == 0) {
						answer.setOptionName("A:程序员必须创建一个线程来释放内存");
					}
					if (j == 1) {
						answer.setOptionName("B:内存回收程序负责释放无用内存");
					}
					if (j == 2) {
						answer.setOptionName("C:内存回收程序允许程序员直接释放内存");
					}
					if (j == 3) {
						answer.setOptionName("D:内存回收程序可在指定的的时间释放内存");
					}

					answer.setOptionOrder("" + j);
					answer.setScoreNum("1");
					answer.setSelected(false);
					answerOptions.add(answer);
				}
				microClassDetail.setChoices(answerOptions);

				microClassDetailList.add(microClassDetail);
			}

			MicroClassCatalog.setTopics(microClassDetailList);
		}
		return MicroClassCatalog;
	}

	/**
	 * Parse the course absent users.
	 * 
	 * @return
	 */
	public CourseAbsentees parseCourseAbsentees() {
		CourseAbsentees courseAbsentees = null;
		if (json != null) {

			try {
				courseAbsentees = new CourseAbsentees();
				JSONObject getCourseAbsentResultObj = json
						.getJSONObject("GetCourseAbsentResult");
				courseAbsentees.setIsOk(getCourseAbsentResultObj
						.getString("IsOK"));
				courseAbsentees.setMsg(getCourseAbsentResultObj
						.getString("Msg"));
				// AbsentDetail is read only when IsOK is "1", so a failure response needs no such
				// array and returns with only IsOK and Msg set.
				if ("1".equals(courseAbsentees.getIsOk())) {
					JSONArray absents = getCourseAbsentResultObj
							.getJSONArray("AbsentDetail");
					for (int i = 0; i < absents.length(); i++) {
						JSONObject absentObj = absents.getJSONObject(i);
						CourseAbsentees.Absentee courseAbsentee = courseAbsentees.new Absentee();
						courseAbsentee.setEmpName(absentObj
								.getString("Emp_Name"));
						courseAbsentee.setEmpNo(absentObj.getString("Emp_No"));
						courseAbsentee.setItem(absentObj.getString("Item"));
						// Entries are appended straight onto the list returned by getAbsentees.
						// Absentees added before a failing element therefore stay in the returned
						// result.
						courseAbsentees.getAbsentees().add(courseAbsentee);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return courseAbsentees;
	}

	/**
	 * Parse Microclass Collect Data.
	 * 
	 * @return
	 */
	public MicroCollectResult parseMyCourseCollect() {
		MicroCollectResult microCollectResult = null;
		if (json != null) {
			microCollectResult = new MicroCollectResult();
			try {
				JSONObject getMyCourseCollectResult = json
						.getJSONObject("GetMyCourseCollectResult");
				microCollectResult.setIsOk(getMyCourseCollectResult
						.getString("IsOK"));
				microCollectResult.setMsg(getMyCourseCollectResult
						.getString("Msg"));

				List<CollectInfo> microCollectInfo_list = new ArrayList<CollectInfo>();
				// CDInfoList is read whatever IsOK says. A failure response without that array
				// throws here and returns a result with only IsOK and Msg set.
				JSONArray cdInfoList = getMyCourseCollectResult
						.getJSONArray("CDInfoList");
				for (int i = 0; i < cdInfoList.length(); i++) {
					CollectInfo microCollectInfo = new CollectInfo();
					JSONObject cdInfoObj = cdInfoList.getJSONObject(i);
					microCollectInfo.setPicUrl(cdInfoObj.getString("PIC_URL"));
					microCollectInfo.setCourseName(cdInfoObj
							.getString("COURSE_NAME"));
					microCollectInfo.setCourseTime(cdInfoObj
							.getString("COURSE_TIME"));
					microCollectInfo.setCourseId(cdInfoObj
							.getString("COURSE_ID"));
					microCollectInfo.setDataId(cdInfoObj.getString("DATA_ID"));
					microCollectInfo.setStudyHours(cdInfoObj
							.getString("STUDY_HOURS"));
					microCollectInfo.setCourseDetailUrl(cdInfoObj
							.getString("COURSE_DETAIL_URL"));
					microCollectInfo.setSchId(cdInfoObj.getString("SCH_ID"));
					microCollectInfo_list.add(microCollectInfo);
				}
				// The collected list is attached only after every entry has parsed. One bad entry
				// leaves the result without any list, not with a shorter one.
				microCollectResult.setMicroiCollectInfo_list(
						microCollectInfo_list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return microCollectResult;
	}

	/**
	 * Parse Microclass Training Data.
	 * 
	 * @return
	 */
	public MicroClassHomeResult parseTrainingMain() {
		MicroClassHomeResult microClassHomeResult = null;
		if (json != null) {

			microClassHomeResult = new MicroClassHomeResult();
			try {
				JSONObject trainingMainJsonObj = json
						.getJSONObject("GetTrainingMainResult");
				microClassHomeResult.setIsOk(trainingMainJsonObj
						.getString("IsOK"));
				microClassHomeResult
						.setMsg(trainingMainJsonObj.getString("Msg"));

				// Any IsOK other than "0" parses course types, so "1" and also unexpected values
				// such as "2" take this path. Only "0" skips it and returns with no course types
				// set.
				if (!microClassHomeResult.getIsOk().equals("0")) {
					List<MicroClassHomeResult.CourseTypeGroup> courseTypes = new ArrayList<MicroClassHomeResult.CourseTypeGroup>();
					JSONArray courseTypeList = trainingMainJsonObj
							.getJSONArray("CourseTypeList");
					for (int i = 0; i < courseTypeList.length(); i++) {
						JSONObject courseTypeListJsonObj = courseTypeList
								.getJSONObject(i);
						List<MicroClassHomeResult.CourseInfo> courseList = new ArrayList<MicroClassHomeResult.CourseInfo>();
						JSONArray courseJsonArray = courseTypeListJsonObj
								.getJSONArray("CourseList");
						for (int j = 0; j < courseJsonArray.length(); j++) {
							JSONObject variableJsonObj = courseJsonArray
									.getJSONObject(j);
							MicroClassHomeResult.CourseInfo courseItem = microClassHomeResult.new CourseInfo();
							// The thirteen values are passed positionally to setAll. Reordering
							// these getString calls changes which bean field receives each value,
							// and any missing key aborts the whole home result.
							courseItem
									.setAll(variableJsonObj
											.getString("COURSE_DETAIL_URL"),
											variableJsonObj
													.getString("COURSE_ID"),
											variableJsonObj
													.getString("COURSE_NAME"),
											variableJsonObj
													.getString("COURSE_SCHEDULE"),
											variableJsonObj
													.getString("COURSE_SIZE"),
											variableJsonObj
													.getString("ENROLL_NUMBER"),
											variableJsonObj
													.getString("IS_ONLINE"),
											variableJsonObj
													.getString("IS_SERIES"),
											variableJsonObj
													.getString("LIMIT_NUMBER"),
											variableJsonObj.getString("PIC_URL"),
											variableJsonObj
													.getString("TIME_LENGTH"),
											variableJsonObj.getString("SCH_ID"),
											variableJsonObj
													.getString("IS_COLLECT"));
							courseList.add(courseItem);
						}
						// A group is built only after all of its courses have parsed, and
						// setCourseTypes runs only after every group. A failure anywhere in the
						// nesting leaves the home result with no course types.
						MicroClassHomeResult.CourseTypeGroup courseType = microClassHomeResult.new CourseTypeGroup();
						courseType.setAll(
								courseTypeListJsonObj.getString("TYPE_ID"),
								courseTypeListJsonObj.getString("TYPE_NAME"),
								courseList);
						courseTypes.add(courseType);
					}
					microClassHomeResult.setCourseTypes(courseTypes);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return microClassHomeResult;
	}

	/**
	 * Parase Common result with the parameter.
	 * 
	 * @param parameter
	 * @return
	 */
	public CommonResult parseCommonResult(String parameter) {
		CommonResult commonResult = null;
		if (json != null) {
			commonResult = new CommonResult();
			try {
				// parameter is the wrapper key, so this one method serves any endpoint whose
				// result object holds IsOK, Msg and NextAction under a name given by the caller.
				JSONObject commonResultObject = json.getJSONObject(parameter);
				commonResult.setIsOk(commonResultObject.getString("IsOK"));
				commonResult.setMsg(commonResultObject.getString("Msg"));
				// NextAction is required here, whereas parseDynamicPasswordResult reads it only on
				// success. A response without it ends with IsOK and Msg set but no next action.
				commonResult
						.setNextAction(commonResultObject.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commonResult;
	}

	/**
	 * Parse Microclass Notice Data.
	 * 
	 * @return
	 */
	public CourseNoticeResult parseMyCourseNotice() {
		CourseNoticeResult microNotificationGroup = null;
		if (json != null) {
			microNotificationGroup = new CourseNoticeResult();
			try {
				JSONObject myCourseNoticeResult = json
						.getJSONObject("GetMyCourseNoticeResult");
				microNotificationGroup.setIsOk(myCourseNoticeResult
						.getString("IsOK"));
				microNotificationGroup.setMsg(myCourseNoticeResult
						.getString("Msg"));

				List<CourseNoticeItem> microNotificationInfo_list = new ArrayList<CourseNoticeItem>();
				// MyNoticeList is read whatever IsOK says, so a failure response without the array
				// returns only the status and message.
				JSONArray myNoticeList = myCourseNoticeResult
						.getJSONArray("MyNoticeList");
				for (int i = 0; i < myNoticeList.length(); i++) {
					CourseNoticeItem microNotificationInfo = new CourseNoticeItem();
					JSONObject myNoticeObj = myNoticeList.getJSONObject(i);
					microNotificationInfo
							.setIsRead(myNoticeObj.getString("IS_READ"));
					microNotificationInfo.setNoticeDesc(myNoticeObj
							.getString("NOTICE_DESC"));
					microNotificationInfo.setNoticeDate(myNoticeObj
							.getString("NOTICE_DATE"));
					microNotificationInfo.setId(myNoticeObj.getString("ID"));
					microNotificationInfo.setNoticeTime(myNoticeObj
							.getString("NOTICE_TIME"));
					microNotificationInfo.setNoticeType(myNoticeObj
							.getString("NOTICE_TYPE"));
					microNotificationInfo
							.setCourseName(myNoticeObj.getString("COURSE_NAME"));
					microNotificationInfo.setLinkUrl(myNoticeObj.getString("LINK_URL"));
					microNotificationInfo.setSchId(myNoticeObj.getString("SCH_ID"));
					microNotificationInfo.setCourseId(myNoticeObj
							.getString("COURSE_ID"));

					microNotificationInfo_list.add(microNotificationInfo);
				}
				// The notice list is attached after every notice parses. A notice missing any of
				// its ten keys leaves the result without items.
				microNotificationGroup.setItems(microNotificationInfo_list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return microNotificationGroup;
	}

	/**
	 * Parse delete result of course collect.
	 * 
	 * @return
	 */
	public CommonResult parseDeleteCourseCollect() {
		CommonResult commonResult = null;
		if (json != null) {
			commonResult = new CommonResult();
			try {
				// Only IsOK and Msg are read. Unlike parseCommonResult, a delete response without
				// NextAction still parses completely.
				JSONObject deleteMyCourseCollectResult = json
						.getJSONObject("DeleteMyCourseCollectResult");
				commonResult
						.setIsOk(deleteMyCourseCollectResult.getString("IsOK"));
				commonResult
						.setMsg(deleteMyCourseCollectResult.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commonResult;
	}

	/**
	 * Parse attendance rate of course.
	 * 
	 * @return
	 */
	public MicroClassAttendanceInfo parseAttendanceRate() {
		MicroClassAttendanceInfo microClassAttendanceInfo = null;
		if (json != null) {
			microClassAttendanceInfo = new MicroClassAttendanceInfo();
			try {
				// The wrapper key is looked up by its exact spelling GeAttendanceRateResult, so
				// the response must use that same string.
				JSONObject getAttendanceRateResult = json
						.getJSONObject("GeAttendanceRateResult");
				microClassAttendanceInfo.setIsOk(getAttendanceRateResult
						.getString("IsOK"));
				microClassAttendanceInfo.setMsg(getAttendanceRateResult
						.getString("Msg"));
				microClassAttendanceInfo.setNextAction(getAttendanceRateResult
						.getString("NextAction"));
				// Nine values are copied in sequence, all required. A missing key stops the copy
				// there, leaving that count and every later one unset, and the broad catch returns
				// what was filled so far.
				microClassAttendanceInfo
						.setCourseSignDue(getAttendanceRateResult
								.getString("Course_SignDue"));
				microClassAttendanceInfo
						.setCourseSignEnter(getAttendanceRateResult
								.getString("Course_SignEnter"));
				microClassAttendanceInfo
						.setCourseSignOut(getAttendanceRateResult
								.getString("Course_SignOut"));
				microClassAttendanceInfo
						.setCourseSignRegister(getAttendanceRateResult
								.getString("Course_SignRegister"));
				microClassAttendanceInfo
						.setCourseSignVacate(getAttendanceRateResult
								.getString("Course_SignVacate"));
				microClassAttendanceInfo
						.setCourseAbsentcnt(getAttendanceRateResult
								.getString("Course_AbsentCnt"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return microClassAttendanceInfo;
	}

	/**
	 * 发表书籍评论结果的解析
	 * 
	 * @return
	 */
	public BookCommentResult parsePublishComment() {
		BookCommentResult book = null;
		if (null != json) {
			book = new BookCommentResult();
			try {
				// Only the status pair is copied from PublishCommentResult; no comment data comes
				// back from this call.
				JSONObject obj = json.getJSONObject("PublishCommentResult");
				book.setIsOk(obj.getString("IsOK"));
				book.setMsg(obj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return book;
	}

	/**
	 * 获取书籍评论结果的解析
	 * 
	 * @return
	 */
	public BookCommentResult parseBookComments() {
		BookCommentResult book = null;
		if (null != json) {
			try {
				book = new BookCommentResult();
				JSONObject obj = json.getJSONObject("GetBookCommentResult");
				book.setIsOk(obj.getString("IsOK"));
				book.setMsg(obj.getString("Msg"));
				// An empty Comments array still gives the result an empty list rather than null.
				// The list is attached only after every comment has parsed.
				List<BookCommentList> commentList = new ArrayList<BookCommentList>();
				JSONArray array = obj.getJSONArray("Comments");
				if (array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						BookCommentList comment = new BookCommentList();
						JSONObject sobj = array.getJSONObject(i);
						comment.setUser(sobj.getString("USER"));
						comment.setContent(sobj.getString("CONTENT"));
						comment.setPublishTime(sobj.getString("PUBLISH_TIME"));
						// The UP_DOWN value is kept as a string in the upDowm field, with no
						// conversion to a number.
						comment.setUpDowm(sobj.getString("UP_DOWN"));
						commentList.add(comment);
					}
				}
				book.setList(commentList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return book;
	}

	// 获取擂台冠军信息
	public ChampionInfo parseChampionInfo() {
		ChampionInfo info = null;
		if (null != json) {
			info = new ChampionInfo();
			try {
				JSONObject jsonObj = json.getJSONObject("GetRingMainResult");
				info.setIsOk(jsonObj.getString("IsOK"));
				info.setMsg(jsonObj.getString("Msg"));
				// IsOK is tested straight from the JSON rather than through the bean getter.
				// Either way, only "1" leads to reading ringclass_list.
				if ("1".equals(jsonObj.getString("IsOK"))) {
					JSONArray array = jsonObj.getJSONArray("ringclass_list");
					for (int i = 0; i < array.length(); i++) {
						// array.get followed by a cast throws ClassCastException, not
						// JSONException, when an element is not an object. The catch on Exception
						// below still handles it and returns the champions added so far.
						JSONObject sobj = (JSONObject) array.get(i);
						ChampionInfo.ChampionEntry champion = info.new ChampionEntry();
						champion.setTypeId(sobj.getString("type_id"));
						champion.setTypeName(sobj.getString("type_name"));
						champion.setUserNo(sobj.getString("user_no"));
						champion.setUserName(sobj.getString("user_name"));
						champion.setUserDept(sobj.getString("user_dept"));
						champion.setLevel(sobj.getString("level"));
						champion.setHeadPicUrl(sobj.getString("head_pic_url"));
						champion.setBestScore(sobj.getString("best_score"));
						champion.setWinDays(sobj.getString("win_days"));
						champion.setWinRate(sobj.getString("win_rate"));
						champion.setChallengeWinRate(sobj
								.getString("challenge_win_rate"));
						champion.setGameTime(sobj.getString("game_time"));
						// Champions are appended directly to the list from getChampions, so
						// entries parsed before a failing one remain in the result.
						info.getChampions().add(champion);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return info;
	}

	// 获取我请假列表数据
	public MicroClassMyVacateList parseMyVacateList() {
		MicroClassMyVacateList microClassMyVacateList = null;
		if (json != null) {
			microClassMyVacateList = new MicroClassMyVacateList();
			try {
				JSONObject getMyLeaveResult = json
						.getJSONObject("GetMyLeaveResult");
				microClassMyVacateList.setIsOk(getMyLeaveResult
						.getString("IsOK"));
				microClassMyVacateList
						.setMsg(getMyLeaveResult.getString("Msg"));
				// The leave list is read only for IsOK "1". The records are attached after all of
				// them parse, so one bad record leaves no vacate list at all.
				if ("1".equals(microClassMyVacateList.getIsOk())) {
					List<LeaveRecord> vacateList = new ArrayList<LeaveRecord>();
					JSONArray leaveList = getMyLeaveResult
							.getJSONArray("LeaveList");
					for (int i = 0; i < leaveList.length(); i++) {
						LeaveRecord vacateItem = new LeaveRecord();
						JSONObject leaveListObject = leaveList.getJSONObject(i);
						vacateItem.setSchId(leaveListObject.getString("SchID"));
						vacateItem.setCourseId(leaveListObject
								.getString("CourseID"));
						vacateItem.setCourseName(leaveListObject
								.getString("CourseName"));
						vacateItem.setStudyDate(leaveListObject
								.getString("StudyDate"));
						vacateItem.setStudyTime(leaveListObject
								.getString("StudyTime"));
						vacateList.add(vacateItem);
					}
					microClassMyVacateList.setVacateList(vacateList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return microClassMyVacateList;
	}

	// 识遍阅读数据解析
	public ExamGroup parseBooksByTypeTotal() {
		ExamGroup topicGroup = null;
		if (null != json) {
			topicGroup = new ExamGroup();
			try {
				JSONObject jsonObj = json
						.getJSONObject("GetBooksByTypeTotalResult");
				// The group's id and name fields carry the response's IsOK and Msg. Callers read
				// the status through getGroupId and the message through getGroupName.
				topicGroup.setGroupId(jsonObj.getString("IsOK"));
				topicGroup.setGroupName(jsonObj.getString("Msg"));
				JSONArray array = jsonObj.getJSONArray("BookType");
				for (int i = 0; i < array.length(); i++) {
					JSONObject tobj = array.getJSONObject(i);
					ExamTopic examTopic = new ExamTopic();
					// Likewise, each category's TypeID is stored as topicType and its TypeName as
					// topicScore.
					examTopic.setTopicType(tobj.getString("TypeID"));
					examTopic.setTopicScore(tobj.getString("TypeName"));
					JSONArray array1 = tobj.getJSONArray("BookList");
					for (int j = 0; j < array1.length(); j++) {
						BookInfo book = new BookInfo();
						JSONObject bobj = array1.getJSONObject(j);
						book.setAuthor(bobj.getString("AUTHOR"));
						book.setBookType(bobj.getString("BOOK_TYPE"));
						book.setBriefInfo(bobj.getString("BRIEF_INTRO"));
						book.setBookCoverUrl(bobj.getString("COVER_URL"));
						book.setDownTimes(bobj.getString("DOWN_TIMES"));
						book.setBookId(bobj.getString("ID"));
						book.setIsDown(bobj.getString("IS_DOWN"));
						book.setIsNew(bobj.getString("IS_NEW"));
						book.setIsOnline(bobj.getString("IS_ONLINE"));
						book.setLookTimes(bobj.getString("LOOK_TIMES"));
						book.setPrice(bobj.getString("PRICE"));
						book.setPublishTime(bobj.getString("PUBLISH_TIME"));
						// In this list the SIZE key fills showSize. parseBookDetail maps SIZE to
						// size and SHOW_SIZE to showSize instead.
						book.setShowSize(bobj.getString("SIZE"));
						book.setStyleFlag(bobj.getString("STYLE_FLAG"));
						book.setSummary(bobj.getString("SUMMARY"));
						book.setTitle(bobj.getString("TITLE"));
						book.setType(bobj.getString("TYPE"));
						book.setUpTiems(bobj.getString("UP_TIMES"));
						book.setWebUrl(bobj.getString("WEB_URL"));
						examTopic.getBooks().add(book);
					}
					// A category joins the group only after all its books parse. A failing book
					// drops its whole category, while categories added earlier stay in the group.
					topicGroup.getTopics().add(examTopic);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return topicGroup;
	}

	// 观看课程计划列表
	public MicroMyPlan parseMyCoursePlan() {
		MicroMyPlan microMyPlan = null;
		if (null != json) {
			microMyPlan = new MicroMyPlan();
			try {
				JSONObject getMyCoursePlanResult = json
						.getJSONObject("GetMyCoursePlanResult");
				microMyPlan.setIsOk(getMyCoursePlanResult.getString("IsOK"));
				microMyPlan.setMsg(getMyCoursePlanResult.getString("Msg"));
				// Months contain courses. Each month gets its course list only after all its
				// courses parse, and the month list is attached last, so any failure leaves the
				// plan with IsOK and Msg only.
				List<PlanMonth> sectionList = new ArrayList<PlanMonth>();
				JSONArray planMonthList = getMyCoursePlanResult
						.getJSONArray("PlanMonthList");
				for (int i = 0; i < planMonthList.length(); i++) {
					PlanMonth section = new PlanMonth();

					JSONObject microClassSectionObject = planMonthList
							.getJSONObject(i);
					section.setSubjectName(microClassSectionObject
							.getString("SUBJECT_NAME"));
					section.setYearMonth(microClassSectionObject
							.getString("YEAR_MONTH"));

					List<PlanCourse> itemList = new ArrayList<PlanCourse>();
					JSONArray planDetailList = microClassSectionObject
							.getJSONArray("PlanDetailList");
					for (int j = 0; j < planDetailList.length(); j++) {
						PlanCourse item = new PlanCourse();
						JSONObject microClassItemObject = planDetailList
								.getJSONObject(j);
						item.setCourseId(microClassItemObject.getString("COURSE_ID"));
						item.setCourseName(microClassItemObject
								.getString("COURSE_NAME"));
						item.setEduScore(microClassItemObject
								.getString("EDU_SCORE"));
						itemList.add(item);
					}
					section.setCourses(itemList);
					sectionList.add(section);
				}
				microMyPlan.setList(sectionList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return microMyPlan;
	}

	// 识遍阅读书籍分类读书法解析
	public ExamTopic parseBooksByTypeDetail() {
		ExamTopic topic = null;
		if (null != json) {
			topic = new ExamTopic();
			try {
				JSONObject jsonObj = json
						.getJSONObject("GetBooksByTypeDetailResult");
				// As in parseBooksByTypeTotal, the topic's id holds IsOK and its title holds Msg,
				// so callers read status and message through those getters.
				topic.setTopicId(jsonObj.getString("IsOK"));
				topic.setTopicTitle(jsonObj.getString("Msg"));
				JSONArray arrayList = jsonObj.getJSONArray("BookList");
				for (int i = 0; i < arrayList.length(); i++) {
					JSONObject list = arrayList.getJSONObject(i);
					BookInfo book = new BookInfo();
					book.setAuthor(list.getString("AUTHOR"));
					book.setBookType(list.getString("BOOK_TYPE"));
					book.setBriefInfo(list.getString("BRIEF_INTRO"));
					book.setBookCoverUrl(list.getString("COVER_URL"));
					book.setDownTimes(list.getString("DOWN_TIMES"));
					book.setBookId(list.getString("ID"));
					book.setIsDown(list.getString("IS_DOWN"));
					book.setIsNew(list.getString("IS_NEW"));
					book.setIsOnline(list.getString("IS_ONLINE"));
					book.setLookTimes(list.getString("LOOK_TIMES"));
					book.setPrice(list.getString("PRICE"));
					book.setPublishTime(list.getString("PUBLISH_TIME"));
					book.setShowSize(list.getString("SIZE"));
					book.setStyleFlag(list.getString("STYLE_FLAG"));
					book.setSummary(list.getString("SUMMARY"));
					book.setTitle(list.getString("TITLE"));
					book.setType(list.getString("TYPE"));
					book.setUpTiems(list.getString("UP_TIMES"));
					book.setWebUrl(list.getString("WEB_URL"));
					// Books are appended straight to getBooks, so on a failure the books parsed
					// before it remain on the topic.
					topic.getBooks().add(book);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return topic;
	}

	/**
	 * 学分接口 通过json信息转换成学分实体类中的信息
	 * 
	 * @return
	 */
	public CreditQuery parseCreditInfo() {
		CreditQuery query = null;
		if (json != null) {
			query = new CreditQuery();
			try {
				JSONObject getCreditInfoResult = json
						.getJSONObject("GetCreditInfoResult");
				query.setIsOk(getCreditInfoResult.getString("IsOK"));
				query.setMsg(getCreditInfoResult.getString("Msg"));

				List<CreditQueryList> credit_list = new ArrayList<CreditQueryList>();
				List<CreditTargetList> credit_target_list = new ArrayList<CreditTargetList>();
				List<CreditTtlTime> credit_ttl_list = new ArrayList<CreditTtlTime>();

				// All three arrays are fetched before any is parsed. A response missing any one of
				// them throws before a list is set, and the result carries only IsOK and Msg.
				JSONArray creditDetail = getCreditInfoResult
						.getJSONArray("CreditDetail");
				JSONArray creditTarget = getCreditInfoResult
						.getJSONArray("CreditTarget");
				JSONArray creditTTL = getCreditInfoResult
						.getJSONArray("CreditTTL");

				// The lists are attached in the order TTL, detail, target. A bad entry in
				// CreditDetail, for example, leaves ctt set but neither list nor list1.
				if (creditTTL.length() != 0) {
					for (int i = 0; i < creditTTL.length(); i++) {
						CreditTtlTime ttlItem = new CreditTtlTime();
						JSONObject sobj = creditTTL.getJSONObject(i);
						ttlItem.setTtlScore(sobj.getString("TTL_SCORE"));
						ttlItem.setYearDefine(sobj.getString("YEAR_DEFINE"));
						credit_ttl_list.add(ttlItem);
					}
				}
				query.setCtt(credit_ttl_list);

				if (creditDetail.length() != 0) {
					for (int i = 0; i < creditDetail.length(); i++) {
						CreditQueryList creditItem = new CreditQueryList();
						JSONObject sobj = creditDetail.getJSONObject(i);
						creditItem.setCreditClass(sobj.getString("STUDY_CLASS"));
						creditItem.setCreditType(sobj.getString("CLASS_TYPE"));
						creditItem.setCreditCount(sobj.getString("CREDIT_SCORE"));
						creditItem.setCreditTime(sobj.getString("STUDY_DATE"));
						// The IS_TEACHER flag is stored as creditYesOrNo, and the CLASS_TYPE key
						// fills creditType.
						creditItem.setCreditYesOrNo(sobj.getString("IS_TEACHER"));
						creditItem.setStudyHours(sobj.getString("STUDY_HOURS"));
						credit_list.add(creditItem);
					}
				}
				query.setList(credit_list);

				if (creditTarget.length() != 0) {
					for (int i = 0; i < creditTarget.length(); i++) {
						CreditTargetList creditItem = new CreditTargetList();
						JSONObject sobj = creditTarget.getJSONObject(i);
						creditItem.setClassType(sobj.getString("CLASS_TYPE"));
						creditItem.setPlanScore(sobj
								.getString("PLAN_SCORE"));
						creditItem.setActualScore(sobj
								.getString("ACTUAL_SCORE"));
						creditItem.setIsTtl(sobj.getString("IS_TTL"));
						// Keys are looked up case-sensitively, so the lower-case min_score and
						// mixed-case Achieve_rate must appear exactly in this form in each target
						// entry.
						creditItem.setMinScore(sobj.getString("min_score"));
						creditItem.setAchieveRate(sobj.getString("Achieve_rate"));
						credit_target_list.add(creditItem);
					}
				}
				query.setList1(credit_target_list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return query;
	}

	/**
	 * parse internal recommand history data
	 * 
	 * @return
	 */
	public static InternalRecommendHistoryInfo parseRecommendHistory(
			JSONObject responeObj) {
		// Being static, this parser works only on responeObj and never touches the instance field
		// or the constructor's logging.
		InternalRecommendHistoryInfo internalRecommend = null;
		if (responeObj != null) {
			internalRecommend = new InternalRecommendHistoryInfo();
			try {
				JSONObject ob = responeObj.getJSONObject("GetRecommendNumResult");
				internalRecommend.setIsOK(ob.getString("IsOK"));
				internalRecommend.setMsg(ob.getString("Msg"));
				// The four counters are read whatever IsOK says. A response lacking them stops
				// here, leaving only IsOK and Msg on the result.
				internalRecommend.setHisTotal(ob.getString("HisTotal"));
				internalRecommend.setHisSuccess(ob.getString("HisSuccess"));
				internalRecommend.setCurYearTotal(ob.getString("CurYearTotal"));
				internalRecommend
						.setCurYearSuccess(ob.getString("CurYearSuccess"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return internalRecommend;
	}

	/**
	 * parse internal records chart information data
	 * 
	 * @return
	 */
	public static InternalRecommendRecordsLineChart parseRecommendRecordsChart(
			JSONObject responeObj) {
		InternalRecommendRecordsLineChart internalRecommendRecordsLineChart = null;
		if (responeObj != null) {
			internalRecommendRecordsLineChart = new InternalRecommendRecordsLineChart();
			try {
				JSONObject ob = responeObj.getJSONObject("GetRewardProcessResult");
				internalRecommendRecordsLineChart.setIsOK(ob.getString("IsOK"));
				internalRecommendRecordsLineChart.setMsg(ob.getString("Msg"));
				// TextUtils.equals compares without failing on null. The cash totals and process
				// list are read only when IsOK is "1", and otherwise both node lists stay unset.
				if (TextUtils.equals(internalRecommendRecordsLineChart.getIsOK(), "1")) {
					internalRecommendRecordsLineChart.setSendCash(ob.getString("SendCash"));
					internalRecommendRecordsLineChart.setSumCash(ob.getString("SumCash"));
					internalRecommendRecordsLineChart.setWaitCash(ob.getString("WaitCash"));
					JSONArray array = ob.getJSONArray("ProcessList");
					List<LineChartNode> sendRewardList = null;
					List<LineChartNode> waitRewardList = null;
					sendRewardList = new ArrayList<LineChartNode>();
					waitRewardList = new ArrayList<LineChartNode>();
					if (array != null && array.length() > 0) {
						for (int j = 0; j < array.length(); j++) {
							JSONObject rewardObj = array.getJSONObject(j);
							// send
							if (rewardObj.getString("Status").equals("1")) {
								LineChartNode sendReward = new LineChartNode();
								sendReward.setCash(rewardObj.getString("Cash"));
								sendReward.setMouth(rewardObj.getString("Month"));
								sendRewardList.add(sendReward);
							} else {
								// wait
								LineChartNode waitReward = new LineChartNode();
								waitReward.setCash(rewardObj.getString("Cash"));
								waitReward.setMouth(rewardObj.getString("Month"));
								waitRewardList.add(waitReward);
							}
						}
						// Empty lists are turned into null, so callers must test for null rather
						// than for size. With every status "1", for example, setWaitNode receives
						// null.
						if (sendRewardList == null || sendRewardList.size() <= 0) {
							sendRewardList = null;
						}
						if (waitRewardList == null || waitRewardList.size() <= 0) {
							waitRewardList = null;
						}
						internalRecommendRecordsLineChart.setSendNode(sendRewardList);
						internalRecommendRecordsLineChart.setWaitNode(waitRewardList);
					} else {
						// An empty ProcessList also sets both node lists to null, which matches
						// the case where one side ends up empty above.
						internalRecommendRecordsLineChart.setSendNode(null);
						internalRecommendRecordsLineChart.setWaitNode(null);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return internalRecommendRecordsLineChart;
	}

	/**
	 * parse internal recommand status detail data, including the one status
	 * entries and their two status process lists.
	 * 
	 * @return
	 */
	public static List<InternalRecommandDetailOneStatusEntity> parseRecommendProgressTrack(
			JSONObject responeObj) {
		List<InternalRecommandDetailOneStatusEntity> internalRecommendProgressTrack = null;
		if (responeObj != null) {
			// The list is created before the try, which gives three outcomes. Null input returns
			// null, and an empty array returns null. A missing key or other failure returns the
			// entries parsed so far, which is an empty list if the failure happens at once.
			internalRecommendProgressTrack = new ArrayList<InternalRecommandDetailOneStatusEntity>();
			try {
				// Here the value under the key is itself an array, not a wrapper object. Each
				// element carries its own IsOK and Msg instead of one status for the whole
				// response.
				JSONArray oneArray = responeObj.getJSONArray("GetEmpProcessTrackResult");
				if (oneArray != null && oneArray.length() > 0) {
					for (int m = 0; m < oneArray.length(); m++) {
						// one status
						JSONObject one = oneArray.getJSONObject(m);
						InternalRecommandDetailOneStatusEntity oneStatus = new InternalRecommandDetailOneStatusEntity();
						oneStatus.setIsOk(one.getString("IsOK"));
						oneStatus.setMsg(one.getString("Msg"));
						oneStatus.setStatus(one.getString("Status"));
						oneStatus.setName(one.getString("Name"));
						oneStatus.setTelephone(one.getString("Telephone"));
						oneStatus.setStatusID(one.getString("StatusID"));
						JSONArray twoArray = one.getJSONArray("ProcessList");
						List<InternalRecommandDetailTwoStatusEntity> twoStatus = new ArrayList<InternalRecommandDetailTwoStatusEntity>();
						// An entry with an empty ProcessList gets a null twoList, not an empty
						// one.
						if (twoArray != null && twoArray.length() > 0) {
							for (int n = 0; n < twoArray.length(); n++) {
								JSONObject two = twoArray.getJSONObject(n);
								InternalRecommandDetailTwoStatusEntity status = new InternalRecommandDetailTwoStatusEntity();
								status.setProgressDate(two.getString("Date"));
								status.setStatus(two.getString("Status"));
								twoStatus.add(status);
							}
							oneStatus.setTwoList(twoStatus);
						} else {
							oneStatus.setTwoList(null);
						}
						// An entry is added only after its process list is done. A failure inside
						// one entry drops that entry and stops the loop, keeping the earlier
						// entries.
						internalRecommendProgressTrack.add(oneStatus);
					}
				} else {
					internalRecommendProgressTrack = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return internalRecommendProgressTrack;
	}

	/**
	 * 获取识遍阅读中电子书籍的详细信息.
	 * 
	 * @return
	 */
	public BookInfo parseBookDetail() {
		BookInfo book = null;
		if (null != json) {
			try {
				// The bean is created inside the try, but this is its first statement, so a
				// null-free json still always returns a BookInfo, even when the wrapper key is
				// missing.
				book = new BookInfo();
				JSONObject jsonObj = json.getJSONObject("GetBookDetail2Result");
				book.setIsOk(jsonObj.getString("IsOK"));
				book.setMsg(jsonObj.getString("Msg"));
				book.setBookId(jsonObj.getString("ID"));
				book.setAuthor(jsonObj.getString("AUTHOR"));
				book.setBookCoverUrl(jsonObj.getString("COVER_URL"));
				book.setTitle(jsonObj.getString("TITLE"));
				book.setSize(jsonObj.getString("SIZE"));
				book.setPrice(jsonObj.getString("PRICE"));
				book.setSummary(jsonObj.getString("SUMMARY"));
				book.setIsOnline(jsonObj.getString("IS_ONLINE"));
				// The detail response uses IS_DOWNLOAD for the download flag, while the book list
				// parsers read IS_DOWN into the same field.
				book.setIsDown(jsonObj.getString("IS_DOWNLOAD"));
				book.setBriefInfo(jsonObj.getString("BRIEF_INTRO"));
				book.setUpTiems(jsonObj.getString("UP_TIMES"));
				book.setDownTimes(jsonObj.getString("DOWN_TIMES"));
				book.setPublishTime(jsonObj.getString("PUBLISH_TIME"));
				book.setBookName(jsonObj.getString("BOOK_NAME"));
				book.setBookPage(jsonObj.getString("BOOK_PAGES"));
				book.setIsAddSheet(jsonObj.getString("IS_ADD_SHEET"));
				book.setHasPraise(jsonObj.getString("HAS_PRAISE"));
				book.setShowSize(jsonObj.getString("SHOW_SIZE"));
				book.setStyleFlag(jsonObj.getString("STYLE_FLAG"));
				book.setWebUrl(jsonObj.getString("WEB_URL"));
				book.setLookTimes(jsonObj.getString("LOOK_TIMES"));
				// isNull is true both for a missing key and for JSON null, so either case skips
				// both test fields. When IS_TEST is present, TEST_TYPE becomes required and a
				// missing one throws after isTest is already set.
				if(!jsonObj.isNull("IS_TEST")){					
					book.setIsTest(jsonObj.getString("IS_TEST"));
					book.setTestType(jsonObj.getString("TEST_TYPE"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return book;
	}

	/**
	 * 单本书籍下载的操作结果信息解析
	 * 
	 * @return
	 */
	public CommonResult parseDownloadBookResult() {
		CommonResult result = null;
		if (null != json) {
			try {
				result = new CommonResult();
				JSONObject jsonObj = json.getJSONObject("DownloadBookResult");
				// Both values are read before either is set. A missing Msg therefore leaves the
				// result with neither IsOK nor Msg.
				String isok = jsonObj.getString("IsOK");
				String msg = jsonObj.getString("Msg");
				result.setIsOk(isok);
				result.setMsg(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * 提交请假请求信息解析
	 * @return
	 */
	public MicroMyVacateBean parseInsertLeaveResult(){
		MicroMyVacateBean microMyVacateBean = null;
		if(json != null){
			microMyVacateBean = new MicroMyVacateBean();
			try {
				// Catches Exception, so any failure while reading the wrapper returns the bean
				// with whatever status fields were set before it.
				JSONObject insertMyLeaveResult = json.getJSONObject("InsertMyLeaveResult");
				microMyVacateBean.setIsOk(insertMyLeaveResult.getString("IsOK"));
				microMyVacateBean.setMsg(insertMyLeaveResult.getString("Msg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return microMyVacateBean;
	}
	/**
	 * Parses the telephone number plus the reward type and factory lists, all of which are read
	 * only when IsOK is "1".
	 */
	public static IWantRecommandPhoneAndRewards parseRewardTypes(JSONObject responeObj) {
		IWantRecommandPhoneAndRewards rew = null;
		if (responeObj != null) {
			rew = new IWantRecommandPhoneAndRewards();
			try {
				JSONObject ob = responeObj.getJSONObject("GetRewardTypeResult");
				String IsOK = ob.getString("IsOK");
				String msg = ob.getString("Msg");
				rew.setIsOk(IsOK);
				rew.setMsg(msg);
				if (TextUtils.equals(rew.getIsOk(), "1")) {
					String tele = ob.getString("Telephone");
					rew.setTelephone(tele);
					JSONArray rewardsType = ob.getJSONArray("BaseCodeList");
					List<IWantRecommandRewardsType> list = new ArrayList<IWantRecommandRewardsType>();
					// An empty BaseCodeList sets rewards to null rather than to an empty list.
					if (rewardsType != null && rewardsType.length() > 0) {
						for (int i = 0; i < rewardsType.length(); i++) {
							JSONObject obs = rewardsType.getJSONObject(i);
							IWantRecommandRewardsType rt = new IWantRecommandRewardsType();
							rt.setID(obs.getString("ID"));
							rt.setName(obs.getString("Name"));
							rt.setOrder(obs.getString("Order"));
							list.add(rt);
						}
						if (list != null && list.size() > 0) {
							rew.setRewards(list);
						} else {
							rew.setRewards(null);
						}
					} else {
						rew.setRewards(null);
					}
					// FactoryList is read after the rewards have been stored. If it is missing,
					// rewards stay set and factorys is never assigned.
					JSONArray factory = ob.getJSONArray("FactoryList");
					List<IWantRecommandRewardsFactory> list2 = new ArrayList<IWantRecommandRewardsFactory>();
					if (factory != null && factory.length() > 0) {
						for (int i = 0; i < factory.length(); i++) {
							JSONObject obs = factory.getJSONObject(i);
							IWantRecommandRewardsFactory rt = new IWantRecommandRewardsFactory();
							rt.setID(obs.getString("ID"));
							// The FactoryName key fills the generic name field, so factories and
							// reward types share the same ID, Name and Order shape.
							rt.setName(obs.getString("FactoryName"));
							rt.setOrder(obs.getString("Order"));
							list2.add(rt);
						}
						if (list2 != null && list2.size() > 0) {
							rew.setFactorys(list2);
						} else {
							rew.setFactorys(null);
						}
					} else {
						rew.setFactorys(null);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return rew;
	}
	/**
	 * parse recommand submit result
	 * 
	 * @param responeObj
	 * @return
	 */
	public static CommonResult parseRecommendSubmitResult(JSONObject responeObj) {
		CommonResult commonResult = null;
		if (responeObj != null) {
			commonResult = new CommonResult();
			try {
				// Only the submission status and message are copied. No identifier of the
				// submitted recommendation is read.
				JSONObject recommend = responeObj.getJSONObject("RecommendSubmitResult");
				commonResult.setIsOk(recommend.getString("IsOK"));
				commonResult.setMsg(recommend.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commonResult;
	}

	/**
	 * 获取动态码接口的返回
	 * 
	 * @param obj
	 * @return
	 */
	public static CommonResult parseDynamicPasswordResult(JSONObject obj) {
		CommonResult result = null;
		if (null != obj) {
			result = new CommonResult();
			try {
				JSONObject jsonOjb;

				jsonOjb = obj.getJSONObject("GetDynamicPassword2Result");

				String isok = jsonOjb.getString("IsOK");
				String msg = jsonOjb.getString("Msg");
				// IsOK and Msg are copied for any value. NextAction is read only when IsOK is "1".
				result.setIsOk(isok);
				result.setMsg(msg);
				if (TextUtils.equals(isok, "1")) {
					String nextAct = jsonOjb.getString("NextAction");
					result.setNextAction(nextAct);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * 页面地址接口返回结果的解析
	 * 
	 * @param obj
	 * @return
	 */
	public static CommonResult parsePageUrlResult(JSONObject obj) {		
		CommonResult commonResult = null;
		if (obj != null) {
			commonResult = new CommonResult();
			try {
				// Only IsOK and Msg are copied from GetPageUrlResult; no other field of that
				// object is read.
				JSONObject jsonObject = obj.getJSONObject("GetPageUrlResult");
				commonResult.setIsOk(jsonObject.getString("IsOK"));
				commonResult.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commonResult;
	}
}
