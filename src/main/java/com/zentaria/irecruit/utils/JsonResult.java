/*
 * Turns JSON replies from the app's web service into result beans for the micro-class, book,
 * recommendation and check-in screens. Most parsers look up one named wrapper object in the reply
 * and copy its IsOK and Msg strings. They then map fixed keys onto setters, building inner beans
 * for nested arrays. Instance parsers read the reply given to the constructor; static parsers take
 * the reply as an argument and share no state. A null reply yields null. An exception during
 * parsing is printed and the partly filled bean is returned, so callers must check both the status
 * and any list for null.
 */
package com.zentaria.irecruit.utils;

import android.text.TextUtils;

import com.zentaria.irecruit.bean.AdList;
import com.zentaria.irecruit.bean.BookCommentList;
import com.zentaria.irecruit.bean.BookCommentResult;
import com.zentaria.irecruit.bean.BookInfo;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.HomeUsurpScreenResult;
import com.zentaria.irecruit.bean.IWantRecommandPhoneAndRewards;
import com.zentaria.irecruit.bean.IWantRecommandRewardsFactory;
import com.zentaria.irecruit.bean.IWantRecommandRewardsType;
import com.zentaria.irecruit.bean.InternalRecommandDetailOneStatusEntity;
import com.zentaria.irecruit.bean.InternalRecommandDetailTwoStatusEntity;
import com.zentaria.irecruit.bean.InternalRecommendHistoryInfo;
import com.zentaria.irecruit.bean.InternalRecommendRecordsLineChart;
import com.zentaria.irecruit.bean.LineChartNode;
import com.zentaria.irecruit.microclass.bean.ChampionInfo;
import com.zentaria.irecruit.microclass.bean.ChampionInfo.ChampionEntry;
import com.zentaria.irecruit.microclass.bean.CourseAbsentees;
import com.zentaria.irecruit.microclass.bean.CourseAbsentees.Absentee;
import com.zentaria.irecruit.microclass.bean.CreditQuery;
import com.zentaria.irecruit.microclass.bean.CreditQueryList;
import com.zentaria.irecruit.microclass.bean.CreditTargetList;
import com.zentaria.irecruit.microclass.bean.CreditTtlTime;
import com.zentaria.irecruit.microclass.bean.MCCourseSerie;
import com.zentaria.irecruit.microclass.bean.MCCourseSeries;
import com.zentaria.irecruit.microclass.bean.AnswerOption;
import com.zentaria.irecruit.microclass.bean.MicroClassAttendanceInfo;
import com.zentaria.irecruit.microclass.bean.MicroClassHomeResult;
import com.zentaria.irecruit.microclass.bean.MicroClassHomeResult.CourseInfo;
import com.zentaria.irecruit.microclass.bean.MicroClassHomeResult.CourseTypeGroup;
import com.zentaria.irecruit.microclass.bean.LeaveRecord;
import com.zentaria.irecruit.microclass.bean.MicroClassMyVacateList;
import com.zentaria.irecruit.microclass.bean.MicroClassOnlineTestResult;
import com.zentaria.irecruit.microclass.bean.MicroClassQuestionInfoResult;
import com.zentaria.irecruit.microclass.bean.MicroClassQuestionsInfoForOnlineCourse;
import com.zentaria.irecruit.microclass.bean.MicroClassQuestionsInfoForOnlineCourse.TopicOption;
import com.zentaria.irecruit.microclass.bean.MicroClassQuestionsInfoForOnlineCourse.TestTopic;
import com.zentaria.irecruit.microclass.bean.MicroClassTopicInfo;
import com.zentaria.irecruit.microclass.bean.CollectInfo;
import com.zentaria.irecruit.microclass.bean.MicroCollectResult;
import com.zentaria.irecruit.microclass.bean.MicroMyPlan;
import com.zentaria.irecruit.microclass.bean.PlanMonth;
import com.zentaria.irecruit.microclass.bean.PlanCourse;
import com.zentaria.irecruit.microclass.bean.MicroMyVacateBean;
import com.zentaria.irecruit.microclass.bean.CourseNoticeItem;
import com.zentaria.irecruit.microclass.bean.CourseNoticeResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance wraps one reply, and no parser changes the stored JSON. Several parsers can
 * therefore run against the same instance; each fills its bean only if its own wrapper key is
 * present.
 */
public class JsonResult {
	/**
	 * Status codes are compared as text with the IsOK string, so the branches below fire only on
	 * an exact match such as "1" or "0".
	 */
	private static final String IS_OK_0 = "0";
	private static final String IS_OK_1 = "1";
	private static final String IS_OK_2 = "2";
	private static final String IS_OK_5 = "5";
	/**
	 * Log tag for the constructor, which appends a run of '=' to it before logging the reply.
	 */
	private static final String TAG = JsonResult.class.getSimpleName();
	
	/**
	 * Set only by the one-argument constructor. After the no-argument constructor it stays null,
	 * and every parser that reads it returns null without parsing.
	 */
	private JSONObject response;

	/**
	 * With this constructor only getSubmitCheckInResultFromSocial and the static parsers do useful
	 * work, since they read their own argument instead of the field.
	 */
	public JsonResult() {}

	/**
	 * The argument must be non-null. It is logged through toString() before it is stored, so a
	 * null throws NullPointerException at the logging call and the field is never set.
	 */
	public JsonResult(JSONObject responseString) {
		LogUtils2.logDebug(TAG+"=======", responseString.toString());
		this.response = responseString;
	}

	/**
	 * Reads the GetScreenListResult wrapper: IsOK, Msg and a List array whose entries become
	 * AdList beans. Each bean holds Duration and Url as strings.
	 */
	public HomeUsurpScreenResult getUsurpScreenResult() {
		HomeUsurpScreenResult screenResult = null;
		if (this.response != null) {
			screenResult = new HomeUsurpScreenResult();
			// getJSONObject, getJSONArray and getString throw JSONException when a key is absent.
			// Each step below therefore stops the parse at the first missing key, and the fields
			// set before it are kept.
			try {
				JSONObject jsonObject = response
						.getJSONObject("GetScreenListResult");
				screenResult.setIsOk(jsonObject.getString("IsOK"));
				screenResult.setMsg(jsonObject.getString("Msg"));
				List<AdList> adList = new ArrayList<AdList>();
				JSONArray jsonArray = jsonObject.getJSONArray("List");
				for (int i = 0; i < jsonArray.length(); i++) {
					AdList adList2 = new AdList();
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					adList2.setDuration(jsonObject2.getString("Duration"));
					adList2.setUrl(jsonObject2.getString("Url"));
					adList.add(adList2);
				}
				// The ad list is attached only after the whole array parses. A missing Duration or
				// Url in any entry leaves adList unset, while IsOK and Msg stay filled.
				screenResult.setAdList(adList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return screenResult;
	}

	/**
	 * Builds a test paper from GetTestsResult. It first reads header strings (limit_seconds,
	 * test_id, test_name, topic_qty), then builds one TestTopic per topic_list entry, each with
	 * the options from its answer_list.
	 */
	public MicroClassQuestionsInfoForOnlineCourse getQuestionsInfoForOnlineCourse(){
		MicroClassQuestionsInfoForOnlineCourse result = null;
		if (this.response != null) {
			result = new MicroClassQuestionsInfoForOnlineCourse();
			// The topic list is created before the try but attached only after every topic parses.
			// A failure in any topic leaves the paper with its header fields but no topics.
			ArrayList<TestTopic> topicLists = new ArrayList<MicroClassQuestionsInfoForOnlineCourse.TestTopic>();
			try {
				JSONObject jResult = response
						.getJSONObject("GetTestsResult");
				result.setIsOk(jResult.getString("IsOK"));
				result.setMsg(jResult.getString("Msg"));
				result.setLimitSeconds(jResult.getString("limit_seconds"));
				result.setTestId(jResult.getString("test_id"));
				result.setTestName(jResult.getString("test_name"));
				result.setTopicQty(jResult.getString("topic_qty"));
				JSONArray jTopicList = jResult.getJSONArray("topic_list");
				for (int i = 0; i < jTopicList.length(); i++) {
					JSONObject jTopic = jTopicList.getJSONObject(i);
					// TestTopic and TopicOption are inner classes, so each instance is created
					// through, and bound to, this result object.
					TestTopic topicList = result.new TestTopic();
					
					topicList.setPicUrl(jTopic.getString("pic_url"));
					topicList.setTitle(jTopic.getString("title"));
					topicList.setTopicId(jTopic.getString("topic_id"));
					// Every topic is marked single_choice whatever the reply holds; no type key is
					// read from the topic object.
					topicList.setTopicType("single_choice");
					
					JSONArray jAllAnsForOneTopic = jTopic.getJSONArray("answer_list");
					ArrayList<TopicOption> answerLists = new ArrayList<MicroClassQuestionsInfoForOnlineCourse.TopicOption>();
					for (int j = 0; j < jAllAnsForOneTopic.length(); j++) {
						JSONObject jAns = jAllAnsForOneTopic.getJSONObject(j);
						TopicOption answerList = result.new TopicOption();
						answerList.setDesc(jAns.getString("desc"));
						answerList.setId(jAns.getString("id"));
						String order = jAns.getString("order");
						// The raw "order" string is not stored; only the value returned by
						// CryptoUtils.numberToLetter is.
						answerList.setOrder(CryptoUtils.numberToLetter(order));
						answerList.setPicUrl(jAns.getString("pic_url"));
						answerList.setScore(jAns.getString("score"));
						answerLists.add(answerList);
					}//end of 2nd for
					// Each topic's options are attached after its inner loop finishes, so a topic
					// is added to the paper only with its complete option list.
					topicList.setOptions(answerLists);
					topicLists.add(topicList);
				}// end of 1st for
				result.setTopicList(topicLists);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * Reads the GetRingResultResult wrapper holding the outcome of an online test, with any reward
	 * details.
	 */
	public MicroClassOnlineTestResult getOnlineTestResult() {
		MicroClassOnlineTestResult onlineTestResult = null;
		if (this.response != null) {
			onlineTestResult = new MicroClassOnlineTestResult();
			try {
				JSONObject jsonObject = response
						.getJSONObject("GetRingResultResult");
				onlineTestResult.setIsOk(jsonObject.getString("IsOK"));
				onlineTestResult.setMsg(jsonObject.getString("Msg"));
				// Only status "1" reads result, reward_type, num and reward_pic; any other status
				// leaves them unset. The reads run in order, so after a "1" a missing reward_pic
				// still leaves result, reward type and num filled.
				if (IS_OK_1.equals(onlineTestResult.getIsOk())) {
					onlineTestResult.setResult(jsonObject.getString("result"));
					onlineTestResult.setRewardType(jsonObject
							.getString("reward_type"));
					onlineTestResult.setNum(jsonObject.getString("num"));
					onlineTestResult.setRewardPic(jsonObject
							.getString("reward_pic"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return onlineTestResult;
	}

	/**
	 * Parses GetSourceDetailInfoResult into a question sheet. It reads the course name,
	 * ONLINE_TEST_TIMES, TOPIC_NUM and PASS_SCORE as strings, then TopicInfo entries, each
	 * carrying its own OptionsList.
	 */
	public MicroClassQuestionInfoResult getQuestionInfoResult() {
		MicroClassQuestionInfoResult questionInfoResult = null;
		if (this.response != null) {
			questionInfoResult = new MicroClassQuestionInfoResult();
			try {
				JSONObject jsonObject = response
						.getJSONObject("GetSourceDetailInfoResult");
				questionInfoResult.setIsOk(jsonObject.getString("IsOK"));
				questionInfoResult.setMsg(jsonObject.getString("Msg"));
				questionInfoResult
						.setCourse_name(jsonObject.getString("COURSE_NAME"));
				questionInfoResult.setOnline_test_times(jsonObject
						.getString("ONLINE_TEST_TIMES"));
				questionInfoResult.setTopic_num(jsonObject
						.getString("TOPIC_NUM"));
				questionInfoResult
						.setPass_score(jsonObject.getString("PASS_SCORE"));
				List<MicroClassTopicInfo> micro_topicInfoList = new ArrayList<MicroClassTopicInfo>();
				JSONArray jsonArray1 = jsonObject.getJSONArray("TopicInfo");
				for (int i = 0; i < jsonArray1.length(); i++) {
					MicroClassTopicInfo mTopicInfo = new MicroClassTopicInfo();
					JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
					mTopicInfo.setTopic_id(jsonObject2.getString("TOPIC_ID"));
					mTopicInfo.setSubject_desc(jsonObject2
							.getString("SUBJECT_DESC"));
					mTopicInfo.setTest_type(jsonObject2.getString("TEST_TYPE"));
					mTopicInfo.setIs_necessary(jsonObject2
							.getString("IS_NECESSARY"));
					// Each topic starts with an empty answer list, and each option below starts
					// unselected. The sheet therefore carries fresh answer state that the reply
					// never supplies.
					mTopicInfo.setAnswer(new ArrayList<String>());
					// put micro-answer-option-info into the List
					List<AnswerOption> mAnswerOptionInfoList = new ArrayList<AnswerOption>();
					JSONArray jsonArray2 = jsonObject2
							.getJSONArray("OptionsList");
					for (int j = 0; j < jsonArray2.length(); j++) {
						AnswerOption mAnswerOptionInfo = new AnswerOption();
						JSONObject jsonObject3 = jsonArray2.getJSONObject(j);
						mAnswerOptionInfo.setOptionId(jsonObject3
								.getString("OPTION_ID"));
						mAnswerOptionInfo.setOptionName(jsonObject3
								.getString("OPTION_NAME"));
						mAnswerOptionInfo.setOptionOrder(jsonObject3
								.getString("OPTION_ORDER"));
						mAnswerOptionInfo.setScoreNum(jsonObject3
								.getString("SCORE_NUM"));
						mAnswerOptionInfo.setSelected(false);
						mAnswerOptionInfoList.add(mAnswerOptionInfo);
					}
					// Options are attached once the topic's whole OptionsList parses. The topic
					// list is then set on the sheet only after every topic has parsed.
					mTopicInfo.setOptions(mAnswerOptionInfoList);
					micro_topicInfoList.add(mTopicInfo);
				}
				questionInfoResult.setTopicInfos(micro_topicInfoList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return questionInfoResult;
	}
	
	// builds fixed sample data instead of parsing the response
	public MicroClassQuestionInfoResult getQuestionInfoResultSimple() {
		MicroClassQuestionInfoResult questionInfoResult = null;
		// The reply is only checked for null and never read, so any non-null reply gives the same
		// sheet. That sheet has status "1", an empty message, a test-times value of "60", a topic
		// count of "5" and a pass score of "100".
		if (this.response != null) {
			questionInfoResult = new MicroClassQuestionInfoResult();
			questionInfoResult.setIsOk("1");
			questionInfoResult.setMsg("");
			questionInfoResult.setCourse_name("消防安全");
			questionInfoResult.setOnline_test_times("60");
			questionInfoResult.setTopic_num("5");
			questionInfoResult.setPass_score("100");
			List<MicroClassTopicInfo> micro_topicInfoList = new ArrayList<MicroClassTopicInfo>();
			// Five topics are built, with ids "0" to "4", to match the "5" set as the topic count
			// above. Changing one without the other makes the stated count disagree with the list
			// size.
			for (int i = 0; i < 5; i++) {
				MicroClassTopicInfo mTopicInfo = new MicroClassTopicInfo();
				mTopicInfo.setTopic_id(i+"");
				mTopicInfo.setSubject_desc("1,下列哪些语句关于内存回收的寿命是正确的？");
				mTopicInfo.setTest_type("1");
				mTopicInfo.setIs_necessary("1");
				mTopicInfo.setAnswer(new ArrayList<String>());
				// put micro-answer-option-info into the List
				List<AnswerOption> mAnswerOptionInfoList = new ArrayList<AnswerOption>();
				// Four options per topic, with ids and orders "0" to "3" and a score of "1" each.
				// The four ifs pick the option text by j, so each j from 0 to 3 gets exactly one
				// of the fixed strings.
				for (int j = 0; j < 4; j++) {
					AnswerOption mAnswerOptionInfo = new AnswerOption();
					mAnswerOptionInfo.setOptionId(j+"");
					if(j==0){
						mAnswerOptionInfo.setOptionName("A:程序员必须创建一个线程来释放内存");
					}
					if(j==1){
						mAnswerOptionInfo.setOptionName("B:内存回收程序负责释放无用内存");
					}
					if(j==2){
						mAnswerOptionInfo.setOptionName("C:内存回收程序允许程序员直接释放内存");
					}
					if(j==3){
						mAnswerOptionInfo.setOptionName("D:内存回收程序可在指定的的时间释放内存");
					}
					
					mAnswerOptionInfo.setOptionOrder(j+"");
					mAnswerOptionInfo.setScoreNum("1");
					mAnswerOptionInfo.setSelected(false);
					mAnswerOptionInfoList.add(mAnswerOptionInfo);
				}
				mTopicInfo.setOptions(mAnswerOptionInfoList);
				micro_topicInfoList.add(mTopicInfo);
			}
			questionInfoResult.setTopicInfos(micro_topicInfoList);
		}
		return questionInfoResult;
	}

	/**
	 * Reads GetCourseAbsentResult. Absentee rows are read only when IsOK is "1"; otherwise the
	 * bean holds just the status and message.
	 */
	public CourseAbsentees getAbsentees() {
		CourseAbsentees courseAbsentees = null;
		if (this.response != null) {
			try {
				courseAbsentees = new CourseAbsentees();
				JSONObject jsonObject = response
						.getJSONObject("GetCourseAbsentResult");
				courseAbsentees.setIsOk(jsonObject.getString("IsOK"));
				courseAbsentees.setMsg(jsonObject.getString("Msg"));
				if (IS_OK_1.equals(courseAbsentees.getIsOk())) {
					JSONArray jsonArray = jsonObject
							.getJSONArray("AbsentDetail");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						// Absentee is an inner class, so each row is created through this result.
						// Rows are appended one by one to the list that getAbsentees() returns, so
						// rows parsed before a failing one are kept.
						Absentee absentee = courseAbsentees.new Absentee();
						absentee.setEmpName(jsonObject2.getString("Emp_Name"));
						absentee.setEmpNo(jsonObject2.getString("Emp_No"));
						absentee.setItem(jsonObject2.getString("Item"));
						courseAbsentees.getAbsentees().add(absentee);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return courseAbsentees;
	}

	/**
	 * Reads IsReceiveCardResult. NextAction is fetched like IsOK and Msg, so a reply without it
	 * returns a bean with only the status and message set.
	 */
	public CommonResult getReceiveCardInfo() {
		CommonResult commonResult = null;
		if (this.response != null) {
			commonResult = new CommonResult();
			try {
				JSONObject jsonObject = response
						.getJSONObject("IsReceiveCardResult");
				commonResult.setIsOk(jsonObject.getString("IsOK"));
				commonResult.setMsg(jsonObject.getString("Msg"));
				commonResult.setNextAction(jsonObject.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commonResult;
	}

	/**
	 * Reads the LoginResult wrapper and keeps only its IsOK and Msg strings.
	 */
	public CommonResult ReportOnline(String url) {
		CommonResult commonResult = null;
		if (this.response != null) {
			try {
				commonResult = new CommonResult();
				JSONObject jsonObject = response.getJSONObject("LoginResult");
				String isOK = jsonObject.getString("IsOK");
				String Msg = jsonObject.getString("Msg");
				commonResult.setIsOk(isOK);
				commonResult.setMsg(Msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commonResult;
	}

	/**
	 * Reads GetMyCourseCollectResult. Each CDInfoList entry becomes a CollectInfo holding eight
	 * string fields, and the list is attached only after every entry parses.
	 */
	public MicroCollectResult getMicroCollectInfoResult() {
		MicroCollectResult microCollectResult = null;
		if (this.response != null) {
			microCollectResult = new MicroCollectResult();
			try {
				JSONObject jsonObject = response
						.getJSONObject("GetMyCourseCollectResult");
				microCollectResult.setIsOk(jsonObject.getString("IsOK"));
				microCollectResult.setMsg(jsonObject.getString("Msg"));
				List<CollectInfo> microCollectInfo_list = new ArrayList<CollectInfo>();
				JSONArray jsonArray = jsonObject.getJSONArray("CDInfoList");
				for (int i = 0; i < jsonArray.length(); i++) {
					CollectInfo microCollectInfo = new CollectInfo();
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					microCollectInfo
							.setPicUrl(jsonObject2.getString("PIC_URL"));
					microCollectInfo.setCourseName(jsonObject2
							.getString("COURSE_NAME"));
					microCollectInfo.setCourseTime(jsonObject2
							.getString("COURSE_TIME"));
					microCollectInfo.setCourseId(jsonObject2
							.getString("COURSE_ID"));
					microCollectInfo
							.setDataId(jsonObject2.getString("DATA_ID"));
					microCollectInfo.setStudyHours(jsonObject2
							.getString("STUDY_HOURS"));
					microCollectInfo.setCourseDetailUrl(jsonObject2
							.getString("COURSE_DETAIL_URL"));
					microCollectInfo.setSchId(jsonObject2.getString("SCH_ID"));
					microCollectInfo_list.add(microCollectInfo);
				}
				microCollectResult
						.setMicroiCollectInfo_list(microCollectInfo_list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return microCollectResult;
	}

	/**
	 * Parses GetTrainingMainResult into groups of course types, each holding its courses.
	 */
	public MicroClassHomeResult getMicroClassHomeInfo() {
		MicroClassHomeResult classHomeResult = null;
		if (this.response != null) {
			classHomeResult = new MicroClassHomeResult();
			try {
				JSONObject jResult = response
						.getJSONObject("GetTrainingMainResult");
				classHomeResult.setIsOk(jResult.getString("IsOK"));
				classHomeResult.setMsg(jResult.getString("Msg"));
				// Any status other than "0" fills the groups, so "1" and every other non-zero code
				// are parsed alike. With "0", only IsOK and Msg are set.
				if (!classHomeResult.getIsOk().equals(IS_OK_0)) {
					List<CourseTypeGroup> list = new ArrayList<CourseTypeGroup>();
					JSONArray jsonArray = jResult.getJSONArray("CourseTypeList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObject = jsonArray.getJSONObject(i);
						// A group's courses are gathered into their own list before the group
						// object is built.
						List<CourseInfo> list1 = new ArrayList<CourseInfo>();
						JSONArray jsonArray1 = jObject
								.getJSONArray("CourseList");
						for (int j = 0; j < jsonArray1.length(); j++) {
							JSONObject jObject2 = jsonArray1.getJSONObject(j);
							CourseInfo course = classHomeResult.new CourseInfo();
							// setAll takes thirteen positional strings, and this argument
							// order must match its parameter order. A swap still compiles and
							// silently mixes fields.
							course.setAll(
									jObject2.getString("COURSE_DETAIL_URL"),
									jObject2.getString("COURSE_ID"),
									jObject2.getString("COURSE_NAME"),
									jObject2.getString("COURSE_SCHEDULE"),
									jObject2.getString("COURSE_SIZE"),
									jObject2.getString("ENROLL_NUMBER"),
									jObject2.getString("IS_ONLINE"),
									jObject2.getString("IS_SERIES"),
									jObject2.getString("LIMIT_NUMBER"),
									jObject2.getString("PIC_URL"),
									jObject2.getString("TIME_LENGTH"),
									jObject2.getString("SCH_ID"),
									jObject2.getString("IS_COLLECT"));
							list1.add(course);
						}
						// The group is built only after all its courses parse, with TYPE_ID,
						// TYPE_NAME and that list. A failure inside one CourseList drops that
						// group and every later one, and setCourseTypes is never reached.
						CourseTypeGroup type = classHomeResult.new CourseTypeGroup();
						type.setAll(jObject.getString("TYPE_ID"),
								jObject.getString("TYPE_NAME"), list1);
						list.add(type);
					}
					classHomeResult.setCourseTypes(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return classHomeResult;
	}

	/**
	 * Generic status reader in which flag names the wrapper key. For example, flag
	 * "IsReceiveCardResult" gives the same bean as getReceiveCardInfo. NextAction is always
	 * fetched here, so a wrapper that lacks it comes back with only IsOK and Msg set.
	 */
	public CommonResult getCommonResult(String flag) {
		CommonResult commonResult = null;
		if (this.response != null) {
			commonResult = new CommonResult();
			try {
				JSONObject jResult = response.getJSONObject(flag);
				commonResult.setIsOk(jResult.getString("IsOK"));
				commonResult.setMsg(jResult.getString("Msg"));
				commonResult.setNextAction(jResult.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commonResult;
	}

	/**
	 * Reads GetMyCourseNoticeResult. Each MyNoticeList entry must carry all ten keys, from IS_READ
	 * to COURSE_ID, or the item list is not attached.
	 */
	public CourseNoticeResult getMicroNoticeInfoResult() {
		CourseNoticeResult microNotificationResult = null;
		if (this.response != null) {
			microNotificationResult = new CourseNoticeResult();
			try {
				JSONObject jsonObject = response
						.getJSONObject("GetMyCourseNoticeResult");
				microNotificationResult.setIsOk(jsonObject.getString("IsOK"));
				microNotificationResult.setMsg(jsonObject.getString("Msg"));
				List<CourseNoticeItem> microNotificationInfo_list = new ArrayList<CourseNoticeItem>();
				JSONArray jsonArray = jsonObject.getJSONArray("MyNoticeList");
				for (int i = 0; i < jsonArray.length(); i++) {
					CourseNoticeItem microNotificationInfo = new CourseNoticeItem();
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					microNotificationInfo
							.setIsRead(jsonObject2.getString("IS_READ"));
					microNotificationInfo.setNoticeDesc(jsonObject2
							.getString("NOTICE_DESC"));
					microNotificationInfo.setNoticeDate(jsonObject2
							.getString("NOTICE_DATE"));
					microNotificationInfo.setId(jsonObject2
							.getString("ID"));
					microNotificationInfo.setNoticeTime(jsonObject2
							.getString("NOTICE_TIME"));
					microNotificationInfo.setNoticeType(jsonObject2
							.getString("NOTICE_TYPE"));
					microNotificationInfo.setCourseName(jsonObject2
							.getString("COURSE_NAME"));
					microNotificationInfo
							.setLinkUrl(jsonObject2.getString("LINK_URL"));
					microNotificationInfo
							.setSchId(jsonObject2.getString("SCH_ID"));
					microNotificationInfo.setCourseId(jsonObject2
							.getString("COURSE_ID"));
					microNotificationInfo_list.add(microNotificationInfo);
				}
				microNotificationResult
						.setItems(microNotificationInfo_list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return microNotificationResult;
	}

	/**
	 * Reads DeleteMyCourseCollectResult. Only IsOK and Msg are read; no other payload is expected.
	 */
	public CommonResult deleteMyCollect() {
		CommonResult cResult = null;
		if (response != null) {
			cResult = new CommonResult();
			try {
				JSONObject jObject2 = response
						.getJSONObject("DeleteMyCourseCollectResult");
				cResult.setIsOk(jObject2.getString("IsOK"));
				cResult.setMsg(jObject2.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

	/**
	 * Reads the GeAttendanceRateResult wrapper, spelled exactly as written. After Msg it stores
	 * seven values as strings: NextAction, then the due, enter, out, register and vacate sign
	 * counts, then Course_AbsentCnt. The first missing key stops the rest.
	 */
	public MicroClassAttendanceInfo getMicroClassAttendanceInfo() {
		MicroClassAttendanceInfo microClassAttendanceInfo = null;
		if (this.response != null) {
			microClassAttendanceInfo = new MicroClassAttendanceInfo();
			try {
				JSONObject jsonObject = response
						.getJSONObject("GeAttendanceRateResult");
				microClassAttendanceInfo
						.setIsOk(jsonObject.getString("IsOK"));
				microClassAttendanceInfo.setMsg(jsonObject.getString("Msg"));
				microClassAttendanceInfo.setNextAction(jsonObject.getString("NextAction"));
				microClassAttendanceInfo.setCourseSignDue(jsonObject.getString("Course_SignDue"));
				microClassAttendanceInfo.setCourseSignEnter(jsonObject.getString("Course_SignEnter"));
				microClassAttendanceInfo.setCourseSignOut(jsonObject.getString("Course_SignOut"));
				microClassAttendanceInfo.setCourseSignRegister(jsonObject.getString("Course_SignRegister"));
				microClassAttendanceInfo.setCourseSignVacate(jsonObject.getString("Course_SignVacate"));
				microClassAttendanceInfo.setCourseAbsentcnt(jsonObject.getString("Course_AbsentCnt"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return microClassAttendanceInfo;
	}

	/**
	 * Reads PublishCommentResult, keeping only IsOK and Msg.
	 */
	public BookCommentResult getBookCommentSubmit() {
		BookCommentResult cResult = null;
		if (response != null) {
			cResult = new BookCommentResult();
			try {
				JSONObject jObject2 = response
						.getJSONObject("PublishCommentResult");
				cResult.setIsOk(jObject2.getString("IsOK"));
				cResult.setMsg(jObject2.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

	/**
	 * Reads GetBookCommentResult. The Comments array must be present even when empty; UP_DOWN is
	 * stored through setUpDowm.
	 */
	public BookCommentResult getBookCommentResult() {
		BookCommentResult cResult = null;
		if (response != null) {
			cResult = new BookCommentResult();
			try {
				JSONObject jObject2 = response
						.getJSONObject("GetBookCommentResult");
				cResult.setIsOk(jObject2.getString("IsOK"));
				cResult.setMsg(jObject2.getString("Msg"));
				List<BookCommentList> list1 = new ArrayList<BookCommentList>();
				JSONArray jsonArray1 = jObject2.getJSONArray("Comments");
				if(jsonArray1.length()!=0){
					for (int i = 0; i < jsonArray1.length(); i++) {
						BookCommentList bcl = new BookCommentList();
						JSONObject jsonObject4 = jsonArray1.getJSONObject(i);
						bcl.setUser(jsonObject4.getString("USER"));
						bcl.setContent(jsonObject4.getString("CONTENT"));
						bcl.setPublishTime(jsonObject4.getString("PUBLISH_TIME"));
						bcl.setUpDowm(jsonObject4.getString("UP_DOWN"));
						list1.add(bcl);
					}
				}
				// The list is set outside the length check, so an empty Comments array gives an
				// empty list rather than null.
				cResult.setList(list1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

	/**
	 * Reads GetRingMainResult into a ranking of champions per ring class. Entries are read only
	 * when IsOK is "1", tested here on the raw reply string.
	 */
	public ChampionInfo getChampionInfo() {
		ChampionInfo championInfo = null;
		if (this.response != null) {
			championInfo = new ChampionInfo();
			try {
				JSONObject jResponse = response
						.getJSONObject("GetRingMainResult");
				championInfo.setIsOk(jResponse.getString("IsOK"));
				championInfo.setMsg(jResponse.getString("Msg"));
				if (IS_OK_1.equals(jResponse.getString("IsOK"))) {
					JSONArray jsonArray = jResponse
							.getJSONArray("ringclass_list");
					for (int i = 0; i < jsonArray.length(); i++) {
						// get(i) is cast to JSONObject, so an entry that is not an object throws
						// ClassCastException. The catch of Exception below absorbs it.
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						ChampionInfo.ChampionEntry champion = championInfo.new ChampionEntry();
						champion.setTypeId(jsonObject.getString("type_id"));
						champion.setTypeName(jsonObject.getString("type_name"));
						champion.setUserNo(jsonObject.getString("user_no"));
						champion.setUserName(jsonObject.getString("user_name"));
						champion.setUserDept(jsonObject.getString("user_dept"));
						champion.setLevel(jsonObject.getString("level"));
						champion.setHeadPicUrl(jsonObject
								.getString("head_pic_url"));
						champion.setBestScore(jsonObject
								.getString("best_score"));
						champion.setWinDays(jsonObject.getString("win_days"));
						champion.setWinRate(jsonObject.getString("win_rate"));
						champion.setChallengeWinRate(jsonObject
								.getString("challenge_win_rate"));
						champion.setGameTime(jsonObject.getString("game_time"));
						// Champions are appended one by one to the list that getChampions()
						// returns, so entries parsed before a failure stay in the result.
						championInfo.getChampions().add(champion);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return championInfo;
	}

	/**
	 * Reads GetMyLeaveResult; leave records are read only for IsOK "1". Its keys are in mixed case
	 * (SchID, CourseID, CourseName, StudyDate, StudyTime), unlike the upper-case keys of most
	 * parsers here.
	 */
	public MicroClassMyVacateList getMyLeaveResult() {
		MicroClassMyVacateList microClassMyVacateList = null;
		if (this.response != null) {
			microClassMyVacateList = new MicroClassMyVacateList();
			try {
				JSONObject jsonObject = response
						.getJSONObject("GetMyLeaveResult");
				microClassMyVacateList.setIsOk(jsonObject.getString("IsOK"));
				microClassMyVacateList.setMsg(jsonObject.getString("Msg"));
				if (IS_OK_1.equals(microClassMyVacateList.getIsOk())) {
					List<LeaveRecord> microClassMyVacateCourse_list = new ArrayList<LeaveRecord>();
					JSONArray jsonArray1 = jsonObject.getJSONArray("LeaveList");
					for (int i = 0; i < jsonArray1.length(); i++) {
						LeaveRecord m = new LeaveRecord();
						JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
						m.setSchId(jsonObject2.getString("SchID"));
						m.setCourseId(jsonObject2.getString("CourseID"));
						m.setCourseName(jsonObject2.getString("CourseName"));
						m.setStudyDate(jsonObject2.getString("StudyDate"));
						m.setStudyTime(jsonObject2.getString("StudyTime"));
						microClassMyVacateCourse_list.add(m);
					}
					// The vacate list is set only after every LeaveList entry parses, so a failure
					// leaves it unset rather than partly filled.
					microClassMyVacateList
							.setVacateList(microClassMyVacateCourse_list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return microClassMyVacateList;
	}

	/**
	 * Reads GetBooksByTypeTotalResult. It builds one MCCourseSerie per BookType entry, named by
	 * TypeID and TypeName, each holding the books from its own BookList.
	 */
	public MCCourseSeries getMCCourses() {
		MCCourseSeries result = null;
		if (response != null) {
			result = new MCCourseSeries();
			try {
				JSONObject jsonObject = response
						.getJSONObject("GetBooksByTypeTotalResult");
				result.setIsOK(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				JSONArray seriesArray = jsonObject.getJSONArray("BookType");
				for (int i = 0; i < seriesArray.length(); i++) {
					JSONObject jsonObject2 = seriesArray.getJSONObject(i);
					MCCourseSerie s = new MCCourseSerie();
					s.setSerieId(jsonObject2.getString("TypeID"));
					s.setSerieName(jsonObject2.getString("TypeName"));
					JSONArray booklist = jsonObject2.getJSONArray("BookList");
					for (int j = 0; j < booklist.length(); j++) {
						BookInfo b = new BookInfo();
						JSONObject jsonObject3 = booklist.getJSONObject(j);
						// The key-to-setter mapping is shared with getMCCourseSerie: BRIEF_INTRO
						// goes to setBriefInfo, SIZE to setShowSize and UP_TIMES to setUpTiems.
						// getBookInfoResult maps SIZE to setSize instead.
						b.setAuthor(jsonObject3.getString("AUTHOR"));
						b.setBookType(jsonObject3.getString("BOOK_TYPE"));
						b.setBriefInfo(jsonObject3.getString("BRIEF_INTRO"));
						b.setBookCoverUrl(jsonObject3.getString("COVER_URL"));
						b.setDownTimes(jsonObject3.getString("DOWN_TIMES"));
						b.setBookId(jsonObject3.getString("ID"));
						b.setIsDown(jsonObject3.getString("IS_DOWN"));

						b.setIsNew(jsonObject3.getString("IS_NEW"));
						b.setIsOnline(jsonObject3.getString("IS_ONLINE"));
						b.setLookTimes(jsonObject3.getString("LOOK_TIMES"));
						b.setPrice(jsonObject3.getString("PRICE"));
						b.setPublishTime(jsonObject3.getString("PUBLISH_TIME"));

						b.setShowSize(jsonObject3.getString("SIZE"));
						b.setStyleFlag(jsonObject3.getString("STYLE_FLAG"));
						b.setSummary(jsonObject3.getString("SUMMARY"));
						b.setTitle(jsonObject3.getString("TITLE"));
						b.setType(jsonObject3.getString("TYPE"));

						b.setUpTiems(jsonObject3.getString("UP_TIMES"));
						b.setWebUrl(jsonObject3.getString("WEB_URL"));
						
						s.getBooks().add(b);
					}
					// A series is appended only after all its books parse. A failing book
					// therefore leaves its series out, while every earlier series stays in the
					// result.
					result.getSerieList().add(s);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * SUBJECT_NAME goes to setSubjectName and YEAR_MONTH to setYearMonth. The plan list is attached only
	 * after every month and its PlanDetailList parse.
	 */
	public MicroMyPlan getMicroMyPlan() {
		MicroMyPlan microMyPlan = null;
		if (this.response != null) {
			microMyPlan = new MicroMyPlan();
			try {
				JSONObject jsonObject = response
						.getJSONObject("GetMyCoursePlanResult");
				microMyPlan.setIsOk(jsonObject.getString("IsOK"));
				microMyPlan.setMsg(jsonObject.getString("Msg"));
				List<PlanMonth> micro_plan_list = new ArrayList<PlanMonth>();
				JSONArray jsonArray = jsonObject.getJSONArray("PlanMonthList");
				for (int i = 0; i < jsonArray.length(); i++) {
					PlanMonth m = new PlanMonth();
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					m.setSubjectName(jsonObject2.getString("SUBJECT_NAME"));
					m.setYearMonth(jsonObject2.getString("YEAR_MONTH"));
					// Each month's courses are gathered into their own list before being attached.
					// PlanDetailList must therefore be present even for a month with no courses,
					// or parsing stops there.
					List<PlanCourse> micro_plan_list_item = new ArrayList<PlanCourse>();
					JSONArray jsonArray2 = jsonObject2
							.getJSONArray("PlanDetailList");
					for (int a = 0; a < jsonArray2.length(); a++) {
						PlanCourse n = new PlanCourse();
						JSONObject jsonObject3 = jsonArray2.getJSONObject(a);
						n.setCourseId(jsonObject3.getString("COURSE_ID"));
						n.setCourseName(jsonObject3.getString("COURSE_NAME"));
						n.setEduScore(jsonObject3.getString("EDU_SCORE"));
						micro_plan_list_item.add(n);
					}
					m.setCourses(micro_plan_list_item);
					micro_plan_list.add(m);
				}
				microMyPlan.setList(micro_plan_list);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return microMyPlan;
	}

	/**
	 * Reads a single series from GetBooksByTypeDetailResult. Only IsOK, Msg and BookList are read,
	 * so the series id and name are never set by this parser.
	 */
	public MCCourseSerie getMCCourseSerie() {
		MCCourseSerie result = null;
		if (response != null) {
			result = new MCCourseSerie();
			try {
				JSONObject jsonObject = response
						.getJSONObject("GetBooksByTypeDetailResult");
				result.setIsOK(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				JSONArray booklist = jsonObject.getJSONArray("BookList");
				for (int j = 0; j < booklist.length(); j++) {
					JSONObject jsonObject3 = booklist.getJSONObject(j);
					BookInfo b = new BookInfo();
					b.setAuthor(jsonObject3.getString("AUTHOR"));
					b.setBookType(jsonObject3.getString("BOOK_TYPE"));
					b.setBriefInfo(jsonObject3.getString("BRIEF_INTRO"));
					b.setBookCoverUrl(jsonObject3.getString("COVER_URL"));
					b.setDownTimes(jsonObject3.getString("DOWN_TIMES"));
					b.setBookId(jsonObject3.getString("ID"));
					b.setIsDown(jsonObject3.getString("IS_DOWN"));

					b.setIsNew(jsonObject3.getString("IS_NEW"));
					b.setIsOnline(jsonObject3.getString("IS_ONLINE"));
					b.setLookTimes(jsonObject3.getString("LOOK_TIMES"));
					b.setPrice(jsonObject3.getString("PRICE"));
					b.setPublishTime(jsonObject3.getString("PUBLISH_TIME"));

					b.setShowSize(jsonObject3.getString("SIZE"));
					b.setStyleFlag(jsonObject3.getString("STYLE_FLAG"));
					b.setSummary(jsonObject3.getString("SUMMARY"));
					b.setTitle(jsonObject3.getString("TITLE"));
					b.setType(jsonObject3.getString("TYPE"));

					b.setUpTiems(jsonObject3.getString("UP_TIMES"));
					b.setWebUrl(jsonObject3.getString("WEB_URL"));
					
					// Books are appended one by one, so those parsed before a failing entry stay
					// in the series.
					result.getBooks().add(b);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Reads GetCreditInfoResult, which carries three arrays: CreditDetail, CreditTarget and
	 * CreditTTL.
	 */
	public CreditQuery getMicroMyCredit() {
		CreditQuery cResult = null;
		if (response != null) {
			cResult = new CreditQuery();
			try {
				JSONObject jObject2 = response
						.getJSONObject("GetCreditInfoResult");
				cResult.setIsOk(jObject2.getString("IsOK"));
				cResult.setMsg(jObject2.getString("Msg"));
				List<CreditQueryList> list = new ArrayList<CreditQueryList>();
				List<CreditTargetList> list1 = new ArrayList<CreditTargetList>();
				List<CreditTtlTime> list2 = new ArrayList<CreditTtlTime>();

				// All three arrays are fetched before any is parsed. If any one key is missing,
				// none of the three lists is set, though IsOK and Msg already are.
				JSONArray jsonArray = jObject2.getJSONArray("CreditDetail");
				JSONArray jsonArray1 = jObject2.getJSONArray("CreditTarget");
				JSONArray jsonArray2 = jObject2.getJSONArray("CreditTTL");

				// Totals are parsed first, then details, then targets, and each list is set right
				// after its own loop. A bad CreditDetail entry therefore leaves ctt set but list
				// and list1 unset.
				if (jsonArray2.length() != 0) {
					for (int i = 0; i < jsonArray2.length(); i++) {
						CreditTtlTime ctt = new CreditTtlTime();
						JSONObject jObject5 = jsonArray2.getJSONObject(i);
						ctt.setTtlScore(jObject5.getString("TTL_SCORE"));
						ctt.setYearDefine(jObject5.getString("YEAR_DEFINE"));
						list2.add(ctt);
					}
				}
				// Set outside the length check, so an empty array gives an empty list rather than
				// null. The same holds for the two lists below.
				cResult.setCtt(list2);
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						CreditQueryList cq = new CreditQueryList();
						JSONObject jsonObject3 = jsonArray.getJSONObject(i);
						cq.setCreditClass(jsonObject3.getString("STUDY_CLASS"));
						cq.setCreditType(jsonObject3.getString("CLASS_TYPE"));
						cq.setCreditCount(jsonObject3.getString("CREDIT_SCORE"));
						cq.setCreditTime(jsonObject3.getString("STUDY_DATE"));
						cq.setCreditYesOrNo(jsonObject3.getString("IS_TEACHER"));
						cq.setStudyHours(jsonObject3.getString("STUDY_HOURS"));
						list.add(cq);
					}
				}
				cResult.setList(list);
				if (jsonArray1.length() != 0) {
					for (int i = 0; i < jsonArray1.length(); i++) {
						CreditTargetList ct = new CreditTargetList();
						JSONObject jsonObject4 = jsonArray1.getJSONObject(i);
						ct.setClassType(jsonObject4.getString("CLASS_TYPE"));
						ct.setPlanScore(jsonObject4.getString("PLAN_SCORE"));
						ct.setActualScore(jsonObject4
								.getString("ACTUAL_SCORE"));
						ct.setIsTtl(jsonObject4.getString("IS_TTL"));
						// These two keys are not upper case, unlike the rest of the entry; they
						// must match min_score and Achieve_rate exactly.
						ct.setMinScore(jsonObject4.getString("min_score"));
						ct.setAchieveRate(jsonObject4.getString("Achieve_rate"));
						list1.add(ct);
					}
				}
				cResult.setList1(list1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

	// GetRecommendNum 内部推荐录用历史信息
	public static InternalRecommendHistoryInfo getInternalRecomHisInfo(JSONObject response) {
		// Reads four counters from GetRecommendNumResult as strings, with no status check before
		// them. A reply lacking HisTotal therefore returns a bean with only IsOK and Msg.
		InternalRecommendHistoryInfo historyInfo = null;
		if (response != null) {
			historyInfo = new InternalRecommendHistoryInfo();
			try {
				JSONObject jObject2 = response.getJSONObject("GetRecommendNumResult");
				historyInfo.setIsOK(jObject2.getString("IsOK"));
				historyInfo.setMsg(jObject2.getString("Msg"));
				historyInfo.setHisTotal(jObject2.getString("HisTotal"));
				historyInfo.setHisSuccess(jObject2.getString("HisSuccess"));
				historyInfo.setCurYearTotal(jObject2.getString("CurYearTotal"));
				historyInfo.setCurYearSuccess(jObject2.getString("CurYearSuccess"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return historyInfo;
	}

	// GetRewardProcess 内部推荐奖金走势图
	public static InternalRecommendRecordsLineChart getInternalRecommendLineChart(JSONObject response) {
		// Splits the ProcessList of GetRewardProcessResult into two series of monthly cash nodes,
		// and also reads the send, sum and wait totals.
		InternalRecommendRecordsLineChart lineChart = null;
		if (response != null) {
			lineChart = new InternalRecommendRecordsLineChart();
			List<LineChartNode> list_sendNode = null;
			List<LineChartNode> list_waitNode = null;
			try {
				JSONObject jObject2 = response.getJSONObject("GetRewardProcessResult");
				lineChart.setIsOK(jObject2.getString("IsOK"));
				lineChart.setMsg(jObject2.getString("Msg"));
				// Totals and nodes are read only when IsOK is "1"; with any other status the send
				// and wait nodes are left unset.
				if (TextUtils.equals(lineChart.getIsOK(), IS_OK_1)) {
					lineChart.setSendCash(jObject2.getString("SendCash"));
					lineChart.setSumCash(jObject2.getString("SumCash"));
					lineChart.setWaitCash(jObject2.getString("WaitCash"));
					JSONArray jsonArray = jObject2.getJSONArray("ProcessList");
					list_sendNode = new ArrayList<LineChartNode>();
					list_waitNode = new ArrayList<LineChartNode>();
					if (null != jsonArray && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							// Status "1" puts a node in the send list and any other status puts it
							// in the wait list. For example, statuses "1", "0", "1" give two send
							// nodes and one wait node. Month is stored through setMouth.
							if (jsonObject2.getString("Status").equals("1")) {
								LineChartNode node = new LineChartNode();
								node.setCash(jsonObject2.getString("Cash"));
								node.setMouth(jsonObject2.getString("Month"));
								list_sendNode.add(node);
							} else {
								LineChartNode node = new LineChartNode();
								node.setCash(jsonObject2.getString("Cash"));
								node.setMouth(jsonObject2.getString("Month"));
								list_waitNode.add(node);
							}
						}

						// An empty list is replaced by null, so callers must test for null rather
						// than size zero. For example, if every status is "1", the wait nodes are
						// null.
						if (null == list_sendNode || list_sendNode.size() <= 0) {
							list_sendNode = null;
						}
						if (null == list_waitNode || list_waitNode.size() <= 0) {
							list_waitNode = null;
						}
						lineChart.setSendNode(list_sendNode);
						lineChart.setWaitNode(list_waitNode);
					} else {
						// An empty ProcessList gives null for both series, the same as when each
						// split list ends up empty.
						list_sendNode = null;
						list_waitNode = null;
						lineChart.setSendNode(list_sendNode);
						lineChart.setWaitNode(list_waitNode);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lineChart;
	}
	
	// GetEmpProcessTrack 内部推荐录用人选明细
	public static List<InternalRecommandDetailOneStatusEntity> getRecommendHistoryDetail(JSONObject response) {
		// Returns one entity per element of the top-level GetEmpProcessTrackResult array. Each
		// element carries its own IsOK, Msg, Status, Name, Telephone and StatusID.
		List<InternalRecommandDetailOneStatusEntity> cResult = null;
		if (response != null) {
			cResult = new ArrayList<InternalRecommandDetailOneStatusEntity>();
			try {
				JSONArray jsonArray_one = response.getJSONArray("GetEmpProcessTrackResult");
				if (null != jsonArray_one && jsonArray_one.length() > 0) {
					for (int j = 0; j < jsonArray_one.length(); j++) {
						JSONObject jObject2 = jsonArray_one.getJSONObject(j);
						InternalRecommandDetailOneStatusEntity onelist = new InternalRecommandDetailOneStatusEntity();
						onelist.setIsOk(jObject2.getString("IsOK"));
						onelist.setMsg(jObject2.getString("Msg"));
						onelist.setStatus(jObject2.getString("Status"));
						onelist.setName(jObject2.getString("Name"));
						onelist.setTelephone(jObject2.getString("Telephone"));
						onelist.setStatusID(jObject2.getString("StatusID"));
						JSONArray jsonArray = jObject2.getJSONArray("ProcessList");
						List<InternalRecommandDetailTwoStatusEntity> twolist = new ArrayList<InternalRecommandDetailTwoStatusEntity>();
						// Each person's ProcessList steps are stored with their Date and Status.
						// An empty ProcessList gives a null step list rather than an empty one.
						if (null != jsonArray && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								InternalRecommandDetailTwoStatusEntity node = new InternalRecommandDetailTwoStatusEntity();
								node.setProgressDate(jsonObject2.getString("Date"));
								node.setStatus(jsonObject2.getString("Status"));
								twolist.add(node);
							}
							onelist.setTwoList(twolist);
						} else {
							twolist = null;
							onelist.setTwoList(twolist);
						}
						cResult.add(onelist);
					}
				} else {
					// An empty top-level array gives null, not an empty list, so callers see null
					// both for no reply and for no people.
					cResult = null;
				}
			} catch (JSONException e) {
				// On a parse error the list built so far is returned, holding every person parsed
				// before the failing one.
				e.printStackTrace();
			}
		}
		return cResult;
	}
	

	/**
	 * Reads one book from GetBookDetail2Result. The mapping differs from the list parsers:
	 * IS_DOWNLOAD goes to setIsDown, SIZE to setSize and SHOW_SIZE to setShowSize.
	 */
	public BookInfo getBookInfoResult() {
		BookInfo bookInfo = null;
		if (null != this.response) {
			try {
				bookInfo = new BookInfo();
				JSONObject jsonObject = response.getJSONObject("GetBookDetail2Result");
				bookInfo.setIsOk(jsonObject.getString("IsOK"));
				bookInfo.setMsg(jsonObject.getString("Msg"));
				bookInfo.setBookId(jsonObject.getString("ID"));
				bookInfo.setAuthor(jsonObject.getString("AUTHOR"));
				bookInfo.setBookCoverUrl(jsonObject.getString("COVER_URL"));
				bookInfo.setTitle(jsonObject.getString("TITLE"));
				bookInfo.setSize(jsonObject.getString("SIZE"));
				bookInfo.setPrice(jsonObject.getString("PRICE"));
				bookInfo.setSummary(jsonObject.getString("SUMMARY"));
				bookInfo.setIsOnline(jsonObject.getString("IS_ONLINE"));
				bookInfo.setIsDown(jsonObject.getString("IS_DOWNLOAD"));
				bookInfo.setBriefInfo(jsonObject.getString("BRIEF_INTRO"));
				bookInfo.setUpTiems(jsonObject.getString("UP_TIMES"));
				bookInfo.setDownTimes(jsonObject.getString("DOWN_TIMES"));
				bookInfo.setPublishTime(jsonObject.getString("PUBLISH_TIME"));
	
				bookInfo.setBookName(jsonObject.getString("BOOK_NAME"));
				bookInfo.setBookPage(jsonObject.getString("BOOK_PAGES"));
				bookInfo.setIsAddSheet(jsonObject.getString("IS_ADD_SHEET"));
				bookInfo.setHasPraise(jsonObject.getString("HAS_PRAISE"));
				bookInfo.setShowSize(jsonObject.getString("SHOW_SIZE"));
	
				bookInfo.setStyleFlag(jsonObject.getString("STYLE_FLAG"));
				bookInfo.setWebUrl(jsonObject.getString("WEB_URL"));
				bookInfo.setLookTimes(jsonObject.getString("LOOK_TIMES"));
				// isNull is true both when IS_TEST is absent and when it is JSON null, and then
				// both test fields are skipped. When IS_TEST is present, TEST_TYPE must be too, or
				// only IS_TEST is set before the exception.
				if(!jsonObject.isNull("IS_TEST")){
					bookInfo.setIsTest(jsonObject.getString("IS_TEST"));
					bookInfo.setTestType(jsonObject.getString("TEST_TYPE"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bookInfo;
	}

	/**
	 * Reads DownloadBookResult, keeping only IsOK and Msg.
	 */
	public CommonResult downLoadBook() {
		CommonResult commonResult = null;
		if (null != this.response) {
			try {
				commonResult = new CommonResult();
				JSONObject jsonObject = response.getJSONObject("DownloadBookResult");
				String isOK = jsonObject.getString("IsOK");
				String Msg = jsonObject.getString("Msg");
				commonResult.setIsOk(isOK);
				commonResult.setMsg(Msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commonResult;
	}

	/**
	 * Reads InsertMyLeaveResult for IsOK and Msg. This parser catches any Exception, not only
	 * JSONException.
	 */
	public MicroMyVacateBean getMicroMyCourseVacate() {
		MicroMyVacateBean mmv = null;
		if (null != this.response) {
			mmv = new MicroMyVacateBean();
			try {
				JSONObject jsonObject = response.getJSONObject("InsertMyLeaveResult");
				mmv.setIsOk(jsonObject.getString("IsOK"));
				mmv.setMsg(jsonObject.getString("Msg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mmv;
	}

	/**
	 * This instance form fetches NextAction for every status. A failure reply without NextAction
	 * throws after IsOK and Msg are set, leaving NextAction unset. The static form below reads
	 * NextAction only on success.
	 */
	public CommonResult getSendMessageResultModifyPwd() {
		CommonResult sendMsgResult = null;
		if (null != this.response) {
			sendMsgResult = new CommonResult();
			try {
				JSONObject jsonObject = response.getJSONObject("GetDynamicPassword2Result");

				String isOK = jsonObject.getString("IsOK");
				String Msg = jsonObject.getString("Msg");
				String NextAction = jsonObject.getString("NextAction");
				sendMsgResult.setIsOk(isOK);
				sendMsgResult.setMsg(Msg);
				sendMsgResult.setNextAction(NextAction);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sendMsgResult;
	}

	// GetRewardType 获取电话和奖励类型、厂区列表
	public static IWantRecommandPhoneAndRewards getPhoneAndRewards(JSONObject response) {
		// Telephone, reward types and factories are read only on status "1". Both lists follow one
		// rule: an empty array yields null rather than an empty list.
		IWantRecommandPhoneAndRewards cResult = null;
		if (null != response) {
			cResult = new IWantRecommandPhoneAndRewards();
			try {
				JSONObject jObject2 = response.getJSONObject("GetRewardTypeResult");
				cResult.setIsOk(jObject2.getString("IsOK"));
				cResult.setMsg(jObject2.getString("Msg"));
				if (TextUtils.equals(cResult.getIsOk(), IS_OK_1)) { 				// 返回1 为成功
					cResult.setTelephone(jObject2.getString("Telephone"));
					JSONArray jsonArray = jObject2.getJSONArray("BaseCodeList"); 	// 奖励类型的 JsonArray
					List<IWantRecommandRewardsType> list = new ArrayList<IWantRecommandRewardsType>();
					if (null != jsonArray && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							IWantRecommandRewardsType node = new IWantRecommandRewardsType();
							node.setID(jsonObject2.getString("ID"));
							node.setName(jsonObject2.getString("Name"));
							node.setOrder(jsonObject2.getString("Order"));
							list.add(node);
						}
						if (null != list && list.size() > 0) {
							cResult.setRewards(list);
						} else {
							list = null;
							cResult.setRewards(list);
						}
					} else {
						list = null;
						cResult.setRewards(list);
					}
					
					// The factory array is fetched only after the reward list is set. A missing
					// FactoryList therefore still leaves the telephone and reward types filled.
					JSONArray jsonArrayFactory = jObject2.getJSONArray("FactoryList"); // 厂区的 JsonArray
					List<IWantRecommandRewardsFactory> listFactory = new ArrayList<IWantRecommandRewardsFactory>();
					if (null != jsonArrayFactory && jsonArrayFactory.length() > 0) {
						for (int j = 0; j < jsonArrayFactory.length(); j++) {
							JSONObject jsonObject2 = jsonArrayFactory.getJSONObject(j);
							IWantRecommandRewardsFactory node = new IWantRecommandRewardsFactory();
							node.setID(jsonObject2.getString("ID"));
							// FactoryName is stored through setName, so factories and reward types
							// share the same id, name and order shape.
							node.setName(jsonObject2.getString("FactoryName"));
							node.setOrder(jsonObject2.getString("Order"));
							listFactory.add(node);
						}
						if (null != listFactory && listFactory.size() > 0) {
							cResult.setFactorys(listFactory);
						} else {
							listFactory = null;
							cResult.setFactorys(listFactory);
						}
					} else {
						listFactory = null;
						cResult.setFactorys(listFactory);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

	// RecommendSubmit 推荐提交
	public static CommonResult getIWantRecommResult(JSONObject response) {
		// Reads RecommendSubmitResult for IsOK and Msg; this method touches no instance state.
		CommonResult commonResult = null;
		if (null != response) {
			commonResult = new CommonResult();
			try {
				JSONObject jsonObject = response
						.getJSONObject("RecommendSubmitResult");
				commonResult.setIsOk(jsonObject.getString("IsOK"));
				commonResult.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commonResult;
	}

	/**
	 * This static form sets IsOK and Msg for any status; NextAction is read and set only when IsOK
	 * is "1".
	 */
	public static CommonResult getSendMessageResultModifyPwd(JSONObject response) {
		CommonResult sendMsgResult = null;
		if (null != response) {
			sendMsgResult = new CommonResult();
			try {
				JSONObject jsonObject = response.getJSONObject("GetDynamicPassword2Result");

				String isOK = jsonObject.getString("IsOK");
				String Msg = jsonObject.getString("Msg");
				sendMsgResult.setIsOk(isOK);
				sendMsgResult.setMsg(Msg);
				if (TextUtils.equals(isOK, IS_OK_1)) {
					String NextAction = jsonObject.getString("NextAction");
					sendMsgResult.setNextAction(NextAction);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sendMsgResult;
	}

	// PostCheckIn
	public CommonResult getSubmitCheckInResultFromSocial(JSONObject response) {
		// Reads its argument, not the stored field, so it works even on an instance made with the
		// no-argument constructor.
		CommonResult cResult = null;
		if (response != null) {
			cResult = new CommonResult();
			try {
				JSONObject jObject2 = response.getJSONObject("PostCheckInResult");
				cResult.setIsOk(jObject2.getString("IsOK"));
				cResult.setMsg(jObject2.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

	public static CommonResult getFriendResult(JSONObject response) {
		// Reads GetPageUrlResult, keeping only IsOK and Msg.
		CommonResult commonResult = null;
		if (null != response) {
			commonResult = new CommonResult();
			try {
				JSONObject jsonObject = response.getJSONObject("GetPageUrlResult");
				commonResult.setIsOk(jsonObject.getString("IsOK"));
				commonResult.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commonResult;
	}

	// SubmitExperience
	public CommonResult getSubmitExperienceResult() {
		// Reads SubmitExperienceResult from the stored reply, keeping only IsOK and Msg.
		CommonResult cResult = null;
		if (response != null) {
			cResult = new CommonResult();
			try {
				JSONObject jObject2 = response
						.getJSONObject("SubmitExperienceResult");
				cResult.setIsOk(jObject2.getString("IsOK"));
				cResult.setMsg(jObject2.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

	// SubmitCheckIn
	public CommonResult getSubmitCheckInResult() {
		// Same shape as getSubmitCheckInResultFromSocial, but it reads the SubmitCheckInResult
		// wrapper from the stored reply.
		CommonResult cResult = null;
		if (response != null) {
			cResult = new CommonResult();
			try {
				JSONObject jObject2 = response.getJSONObject("SubmitCheckInResult");
				cResult.setIsOk(jObject2.getString("IsOK"));
				cResult.setMsg(jObject2.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

	// ConnectPushServer
	public CommonResult connectPushServer() {
		// Reads ConnectPushServerResult, keeping only IsOK and Msg.
		CommonResult cResult = null;
		if (response != null) {
			cResult = new CommonResult();
			try {
				JSONObject object = response.getJSONObject("ConnectPushServerResult");
				cResult.setIsOk(object.getString("IsOK"));
				cResult.setMsg(object.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}
}
