/*
 * Turns JSON replies from the app's web service into result beans. The beans cover screen ads,
 * online tests, micro-class courses, books, credits, attendance, leave and internal recommendation
 * rewards. Instance methods read the JSONObject given to the constructor, while the static methods
 * and parsePostCheckIn read a JSONObject argument, so a parser built with the no-argument
 * constructor is only useful for those. Most methods unwrap one top-level key named after the
 * service call, copy IsOK and Msg, then fill fields and nested lists from that object. A missing
 * key or wrong type raises JSONException, which is caught and printed, so the caller usually gets
 * a partly filled bean rather than null. Apart from the response field, nothing is kept between
 * calls.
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
import com.zentaria.irecruit.microclass.bean.BookListResponse;
import com.zentaria.irecruit.microclass.bean.BookTypeTotalResult;
import com.zentaria.irecruit.microclass.bean.Choice;
import com.zentaria.irecruit.microclass.bean.ChampionInfo;
import com.zentaria.irecruit.microclass.bean.CourseAbsentees;
import com.zentaria.irecruit.microclass.bean.CollectInfo;
import com.zentaria.irecruit.microclass.bean.CourseNoticeItem;
import com.zentaria.irecruit.microclass.bean.CourseNoticeResult;
import com.zentaria.irecruit.microclass.bean.CreditQueryList;
import com.zentaria.irecruit.microclass.bean.CreditQuery;
import com.zentaria.irecruit.microclass.bean.CreditTargetList;
import com.zentaria.irecruit.microclass.bean.CreditTtlTime;
import com.zentaria.irecruit.microclass.bean.ExamInfo;
import com.zentaria.irecruit.microclass.bean.LeaveRecord;
import com.zentaria.irecruit.microclass.bean.MicroClassAttendanceInfo;
import com.zentaria.irecruit.microclass.bean.MicroClassHomeResult;
import com.zentaria.irecruit.microclass.bean.MicroClassMyVacateList;
import com.zentaria.irecruit.microclass.bean.MicroClassOnlineTestResult;
import com.zentaria.irecruit.microclass.bean.MicroClassQuestionsInfoForOnlineCourse;
import com.zentaria.irecruit.microclass.bean.MicroCollectResult;
import com.zentaria.irecruit.microclass.bean.MicroMyPlan;
import com.zentaria.irecruit.microclass.bean.MicroMyVacateBean;
import com.zentaria.irecruit.microclass.bean.OnlineTestTopic;
import com.zentaria.irecruit.microclass.bean.PlanCourse;
import com.zentaria.irecruit.microclass.bean.PlanMonth;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析从服务器发回的json result
 */
public class JsonResultParser2 {
 
	/**
	 * Holds the whole service reply. Each instance method looks up its own top-level key in it, so
	 * any method can be called on any instance, but only the method whose key is present yields
	 * data; the others end in a caught exception.
	 */
	private JSONObject response = null;
	/**
	 * Joined with the string ======= to form the log tag the constructor writes with, so the
	 * logged tag reads ac=======.
	 */
	private static final String TAG = "ac";

	/**
	 * 服务器接口返回信息状态信息
	 */
	private static final String STATUS_OK = "1";
	private static final String STATUS_FAIL = "0";
	private static final String STATUS_PARTIAL = "2";
	private static final String STATUS_CLOSED = "5";
	
	/**
	 * constructor
	 * 
	 * @param json
	 */
	public JsonResultParser2(JSONObject json) {
		// Calls toString on json before storing it, so passing null throws here. Use the
		// no-argument constructor when there is no reply.
		LogUtils2.logDebug(TAG + "=======", json.toString());
		response = json;
	}

	/**
	 * Leaves response null, so every method that reads response returns null at once; only the
	 * static parsers and parsePostCheckIn, which take their own JSONObject, do real work on such
	 * an instance.
	 */
	public JsonResultParser2() {
	}

	/**
	 * 解析广告首页
	 */
	public HomeUsurpScreenResult parseScreenList() {
		// Stays null only when there is no response. Otherwise the bean is created before the try,
		// so a parse failure still returns a non-null bean that carries whatever was set before
		// the first missing key.
		HomeUsurpScreenResult result = null;

		if (response != null) {
			result = new HomeUsurpScreenResult();
			try {
				JSONObject object = response
						.getJSONObject("GetScreenListResult");
				result.setIsOk(object.getString("IsOK"));
				result.setMsg(object.getString("Msg"));
				List<AdList> list = new ArrayList<AdList>();
				// An empty List array gives an empty ad list. A missing or non-array List throws
				// before setAdList, so IsOK and Msg are stored but the ad list is left as the bean
				// had it.
				JSONArray array = object.getJSONArray("List");
				for (int i = 0; i < array.length(); i++) {
					AdList ad = new AdList();
					JSONObject object2 = array.getJSONObject(i);
					// Duration and Url are kept as text; getString also accepts numeric JSON
					// values and returns them as strings.
					ad.setDuration(object2.getString("Duration"));
					ad.setUrl(object2.getString("Url"));
					list.add(ad);
				}
				result.setAdList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}


	//完成在线学习的试题列表返回
	public MicroClassQuestionsInfoForOnlineCourse parseTestQuestions() {
		// Stays null without a response. The limit, test id, name and topic count are read
		// whatever IsOK says, so a failure reply lacking them stops parsing right after Msg.
		MicroClassQuestionsInfoForOnlineCourse microClassQuestionsInfoList = null;
		if (response != null) {
			microClassQuestionsInfoList = new MicroClassQuestionsInfoForOnlineCourse();
        	try {
        		JSONObject json = response.getJSONObject("GetTestsResult");	
        		microClassQuestionsInfoList.setIsOk(json.getString("IsOK"));
        		microClassQuestionsInfoList.setMsg(json.getString("Msg"));
        		
        		//在线学习相关
        		microClassQuestionsInfoList.setLimitSeconds(json.getString("limit_seconds"));
        		microClassQuestionsInfoList.setTestId(json.getString("test_id"));
        		microClassQuestionsInfoList.setTestName(json.getString("test_name"));
        		microClassQuestionsInfoList.setTopicQty(json.getString("topic_qty"));
        		
        		List<MicroClassQuestionsInfoForOnlineCourse.TestTopic> testTopicList = new ArrayList<MicroClassQuestionsInfoForOnlineCourse.TestTopic>();
				JSONArray objArray2 = json.getJSONArray("topic_list");
				for (int i = 0; i < objArray2.length(); i++) {
					JSONObject object2 = objArray2.getJSONObject(i);
	
					// TestTopic and TopicOption are inner classes, so each is created through the
					// outer bean instance with the qualified new form and is tied to that bean.
					MicroClassQuestionsInfoForOnlineCourse.TestTopic testTopic = microClassQuestionsInfoList.new TestTopic();
					testTopic.setPicUrl(object2.getString("pic_url"));
					testTopic.setTitle(object2.getString("title"));
					testTopic.setTopicId(object2.getString("topic_id"));
					// Every topic is tagged single_choice whatever the server sends; no type key
					// is read from the topic object.
					testTopic.setTopicType("single_choice");
	
					JSONArray objArray3 = object2.getJSONArray("answer_list");
					List<MicroClassQuestionsInfoForOnlineCourse.TopicOption> questionOptionItemList = new ArrayList<MicroClassQuestionsInfoForOnlineCourse.TopicOption>();
					for (int k = 0; k < objArray3.length(); k++) {
						JSONObject object3 = objArray3.getJSONObject(k);
						MicroClassQuestionsInfoForOnlineCourse.TopicOption questionOptionItem = microClassQuestionsInfoList.new TopicOption();
						questionOptionItem.setDesc(object3.getString("desc"));
						questionOptionItem.setId(object3.getString("id"));
						// The server's order value goes through CommonUtils.numberToLetter before
						// it is stored, so callers see that method's output rather than the raw
						// order.
						questionOptionItem.setOrder(CommonUtils.numberToLetter(object3.getString("order")));
						questionOptionItem.setPicUrl(object3.getString("pic_url"));
						questionOptionItem.setScore(object3.getString("score"));
						questionOptionItemList.add(questionOptionItem);
					}
					// Options are attached only after the inner loop finishes, and the topic list
					// only after the outer loop, so one bad option drops the whole topic list.
					testTopic.setOptions(questionOptionItemList);//问题答案
					testTopicList.add(testTopic);//添加问题
				}
				microClassQuestionsInfoList.setTopicList(testTopicList);//添加所有问题列表
        				
			} catch (Exception e) {
				// Catches Exception rather than only JSONException, so runtime errors inside the
				// loops, including any raised by numberToLetter, are swallowed too and the partly
				// filled bean is returned.
				e.printStackTrace();
			}
        }
        return microClassQuestionsInfoList;
	}


	//完成在线学习的学习摇一摇奖品奖励回调
	public MicroClassOnlineTestResult parseRingResult() {
		MicroClassOnlineTestResult online = null;

        if(response != null) {
        	online = new MicroClassOnlineTestResult();    	     
        	try{	
        		JSONObject json = response.getJSONObject("GetRingResultResult");
        		online.setIsOk(json.getString("IsOK"));
        		online.setMsg(json.getString("Msg")); 
        		// Result, reward type, count and picture are read only when IsOK equals STATUS_OK.
        		// On any other status those keys may be absent without error, and the fields keep
        		// their defaults.
        		if(STATUS_OK.equals(online.getIsOk())){
            		//在线学习相关
            		online.setResult(json.getString("result"));
            		online.setRewardType(json.getString("reward_type"));
            		online.setNum(json.getString("num"));
            		online.setRewardPic(json.getString("reward_pic"));    
            	}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return online;
	}




	/**
	 * Builds an ExamInfo from GetSourceDetailInfoResult: course name, attempt count, topic count
	 * and pass score, then one OnlineTestTopic per TopicInfo entry with its OptionsList choices.
	 * Nothing is gated on IsOK, so a failure reply without these keys ends in a caught
	 * JSONException after Msg. The topic list is attached only after every topic and choice
	 * parses, so one malformed option leaves the topics unset.
	 */
	public ExamInfo parseSourceDetailInfo(){
		ExamInfo examInfo = null;
        if(response != null) {
        	examInfo = new ExamInfo();
  
        	try{
        		JSONObject json = response.getJSONObject("GetSourceDetailInfoResult");
        		examInfo.setIsOk(json.getString("IsOK"));
        		examInfo.setMsg(json.getString("Msg"));
        		
        		examInfo.setCourseName(json.getString("COURSE_NAME"));
        		examInfo.setOnlineTestTimes(json.getString("ONLINE_TEST_TIMES"));
        		examInfo.setTopicNum(json.getString("TOPIC_NUM"));
        		examInfo.setPassScore(json.getString("PASS_SCORE"));
        		
        		List<OnlineTestTopic> testTopicList = new ArrayList<OnlineTestTopic>();
                JSONArray array = json.getJSONArray("TopicInfo");
                for (int i = 0; i < array.length(); i++) {
                	OnlineTestTopic topic = new OnlineTestTopic();
                	JSONObject obj = array.getJSONObject(i);
					topic.setTopicId(obj.getString("TOPIC_ID"));
					topic.setSubjectDesc(obj.getString("SUBJECT_DESC"));
					topic.setTestType(obj.getString("TEST_TYPE"));
					topic.setIsNecessary(obj.getString("IS_NECESSARY"));
					
					// Each topic starts with its own empty, mutable answer-id list, so the answer
					// list is never null after parsing and can be appended to directly.
					List<String> answerList = new ArrayList<String>();
					topic.setAnswerIds(answerList);
					
					List<Choice> choiceList = new ArrayList<Choice>();
					JSONArray optionsArray = obj.getJSONArray("OptionsList");
					for(int j = 0;j<optionsArray.length();j++){
						Choice choice = new Choice();
						JSONObject optionsObj = optionsArray.getJSONObject(j);
						choice.setOptionId(optionsObj.getString("OPTION_ID"));
						choice.setOptionName(optionsObj.getString("OPTION_NAME"));
						choice.setOptionOrder(optionsObj.getString("OPTION_ORDER"));
						choice.setScoreNum(optionsObj.getString("SCORE_NUM"));
						// Every choice starts unselected; selection state is never taken from the
						// reply.
						choice.setSelected(false);
						choiceList.add(choice);
					}
					topic.setChoices(choiceList);
					testTopicList.add(topic);
                }	
                examInfo.setTopics(testTopicList);
        	}  catch (JSONException e) {
				e.printStackTrace();
			}      
        }
		return examInfo;
	}


	/**
	 * Returns a fixed five-question demo exam without reading any key from response, yet it still
	 * returns null when response is null. Each question has the same text and the same four
	 * options, and every option scores 1.
	 */
	public ExamInfo buildSampleOnlineTest(){
		ExamInfo examInfo = null;
        if(response != null) {            
        	examInfo = new ExamInfo();
        	examInfo.setIsOk("1");
    		examInfo.setMsg("");
    		examInfo.setCourseName("消防安全");
    		examInfo.setOnlineTestTimes("60");
    		// TopicNum is the literal 5 and must stay equal to the loop bound below, since nothing
    		// derives it from the size of the topic list.
    		examInfo.setTopicNum("5");
    		examInfo.setPassScore("100");
        	List<OnlineTestTopic> testTopicList = new ArrayList<OnlineTestTopic>();
        	for(int i=0;i<5;i++)
        	{
        		OnlineTestTopic topic = new OnlineTestTopic();
        		// Topic ids are the loop index as text, so the five topics get ids 0 to 4; option
        		// ids and orders below follow the same rule, 0 to 3.
        		topic.setTopicId(i+"");
				topic.setSubjectDesc("1,下列哪些语句关于内存回收的寿命是正确的？");
				topic.setTestType("1");
				topic.setIsNecessary("1");		
				List<String> answerList = new ArrayList<String>();
				topic.setAnswerIds(answerList);				
				List<Choice> choiceList = new ArrayList<Choice>();	
				for(int j = 0;j<4;j++)
				{
					Choice choice = new Choice();
					choice.setOptionId(j+"");
					// The four if blocks pick the label by index; each j from 0 to 3 matches
					// exactly one of them, so every choice gets a name.
					if(j==0)
					{
						choice.setOptionName("A:程序员必须创建一个线程来释放内存");
					}
					if(j==1)
					{
						choice.setOptionName("B:内存回收程序负责释放无用内存");
					}
					if(j==2)
					{
						choice.setOptionName("C:内存回收程序允许程序员直接释放内存");
					}
					if(j==3)
					{
						choice.setOptionName("D:内存回收程序可在指定的的时间释放内存");
					}
					choice.setOptionOrder(j+"");
					choice.setScoreNum("1");
					choice.setSelected(false);
					choiceList.add(choice);
				}	
				topic.setChoices(choiceList);
				testTopicList.add(topic);	
        	}
        	examInfo.setTopics(testTopicList);         
        }
		return examInfo;
	}


	/**
	 * 解析缺勤
	 */
	public CourseAbsentees parseCourseAbsentees() {
		// The bean is created inside the try here, but its construction does not throw
		// JSONException, so the result is still non-null whenever response is.
		CourseAbsentees parseRes = null;
		if (response != null) {
			try {
				parseRes = new CourseAbsentees();
				JSONObject jsonObj = response.getJSONObject("GetCourseAbsentResult");
				parseRes.setIsOk(jsonObj.getString("IsOK"));
				parseRes.setMsg(jsonObj.getString("Msg"));

				// Absentee rows are read only on STATUS_OK, and each is added at once to the
				// collection returned by getAbsentees, so rows parsed before a failure stay in the
				// bean.
				if (STATUS_OK.equals(parseRes.getIsOk())) {
					JSONArray array = jsonObj.getJSONArray("AbsentDetail");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						// Absentee is an inner class of CourseAbsentees and must be created
						// through the result instance.
						CourseAbsentees.Absentee absentee = parseRes.new Absentee();
						absentee.setEmpName(obj.getString("Emp_Name"));
						absentee.setEmpNo(obj.getString("Emp_No"));
						absentee.setItem(obj.getString("Item"));
						parseRes.getAbsentees().add(absentee);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return parseRes;
	}

	/**
	 * 解析接受卡片的返回结果
	 */
	public CommonResult parseReceiveCardResult() {
		CommonResult result = null;
		if (response != null) {
			result = new CommonResult();

			try {
				// Reads NextAction as well as IsOK and Msg. A reply without NextAction throws
				// after the status and message are set, so the caller still sees them.
				JSONObject obj = response.getJSONObject("IsReceiveCardResult");
				result.setIsOk(obj.getString("IsOK"));
				result.setMsg(obj.getString("Msg"));
				result.setNextAction(obj.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 解析登录回调包
	 * @param loginResultKey
	 * @return
	 */
	public CommonResult parseLoginResult(String loginResultKey){
		// Reads the LoginResult object only for its status and message; NextAction is not read, so
		// the bean's nextAction keeps its default.
		CommonResult result = null;
		if (response != null) {
			try {
				result = new CommonResult();
				JSONObject loginResultObj = response.getJSONObject("LoginResult");
				// Both values are read into locals before either setter runs, so if Msg is missing
				// the bean is left with no status at all. Methods that call setIsOk first behave
				// differently here.
				String isOK = loginResultObj.getString("IsOK");
				String msg = loginResultObj.getString("Msg");
				result.setIsOk(isOK);
				result.setMsg(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * 我的微课堂收藏列表
	 */
	public MicroCollectResult parseMyCourseCollect() {
		MicroCollectResult microCollectResult = null;
		if (response != null) {
			microCollectResult = new MicroCollectResult();
			try {
				JSONObject json = response.getJSONObject("GetMyCourseCollectResult");
				microCollectResult.setIsOk(json.getString("IsOK"));
				microCollectResult.setMsg(json.getString("Msg"));
				List<CollectInfo> courseCollectInfoList = new ArrayList<CollectInfo>();
				// CDInfoList is parsed whatever IsOK says. Each entry needs all eight keys, and
				// the list is attached only after the loop, so one incomplete entry discards every
				// collected course.
				JSONArray objArray = json.getJSONArray("CDInfoList");
				for (int i = 0; i < objArray.length(); i++) {
					CollectInfo courseCollectInfoItem = new CollectInfo();
					JSONObject object = objArray.getJSONObject(i);
					courseCollectInfoItem.setPicUrl(object.getString("PIC_URL"));
					courseCollectInfoItem.setCourseName(object.getString("COURSE_NAME"));
					courseCollectInfoItem.setCourseTime(object.getString("COURSE_TIME"));
					courseCollectInfoItem.setCourseId(object.getString("COURSE_ID"));
					courseCollectInfoItem.setDataId(object.getString("DATA_ID"));
					courseCollectInfoItem.setStudyHours(object.getString("STUDY_HOURS"));
					courseCollectInfoItem.setCourseDetailUrl(object.getString("COURSE_DETAIL_URL"));
					courseCollectInfoItem.setSchId(object.getString("SCH_ID"));
					courseCollectInfoList.add(courseCollectInfoItem);
				}
				microCollectResult.setMicroiCollectInfo_list(courseCollectInfoList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return microCollectResult;
	}

	/**
	 * 微课堂首页信息
	 */
	public MicroClassHomeResult parseTrainingMain() {
		MicroClassHomeResult microClassHomeResult = null;
		if (response != null) {
			microClassHomeResult = new MicroClassHomeResult();
			try {
				JSONObject jsObj = response.getJSONObject("GetTrainingMainResult");
				microClassHomeResult.setIsOk(jsObj.getString("IsOK"));
				microClassHomeResult.setMsg(jsObj.getString("Msg"));
				// Any status except the literal 0 counts as having data, so statuses such as 2 or
				// 5 still parse CourseTypeList. When IsOK is 0, courseTypes is never set.
				if (!microClassHomeResult.getIsOk().equals("0")) {
					List<MicroClassHomeResult.CourseTypeGroup> courseTypes = new ArrayList<MicroClassHomeResult.CourseTypeGroup>();
					JSONArray courseTypeArray = jsObj.getJSONArray("CourseTypeList");
					for (int i = 0; i < courseTypeArray.length(); i++) {
						JSONObject objType = courseTypeArray.getJSONObject(i);
						List<MicroClassHomeResult.CourseInfo> courseInfo_list = new ArrayList<MicroClassHomeResult.CourseInfo>();
						JSONArray courseInfoArray = objType.getJSONArray("CourseList");
						for (int j = 0; j < courseInfoArray.length(); j++) {
							JSONObject objCI = courseInfoArray.getJSONObject(j);
							MicroClassHomeResult.CourseInfo courseInfo = microClassHomeResult.new CourseInfo();
							// setAll takes the thirteen course values by position, so this
							// argument order must match the parameter order of CourseInfo.setAll.
							// All the values are strings, so a swap compiles but stores values in
							// the wrong fields.
							courseInfo.setAll(objCI.getString("COURSE_DETAIL_URL"),
									objCI.getString("COURSE_ID"),
									objCI.getString("COURSE_NAME"),
									objCI.getString("COURSE_SCHEDULE"),
									objCI.getString("COURSE_SIZE"),
									objCI.getString("ENROLL_NUMBER"),
									objCI.getString("IS_ONLINE"),
									objCI.getString("IS_SERIES"),
									objCI.getString("LIMIT_NUMBER"),
									objCI.getString("PIC_URL"),
									objCI.getString("TIME_LENGTH"),
									objCI.getString("SCH_ID"),
									objCI.getString("IS_COLLECT"));
							courseInfo_list.add(courseInfo);
						}
						// The group is built only after its courses, so a failure inside any
						// CourseList drops that group and all later ones, and setCourseTypes is
						// skipped entirely.
						MicroClassHomeResult.CourseTypeGroup type = microClassHomeResult.new CourseTypeGroup();
						type.setAll(objType.getString("TYPE_ID"), objType
								.getString("TYPE_NAME"), courseInfo_list);
						courseTypes.add(type);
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
	 * 通用类解析，用于能返回下面信息的解析
	 * {"IsOK":"0","Msg":"错误信息","NextAction":"不起作用"}
	 * @param resultKey 调用webService回调的key
	 * @return
	 */
	
	public CommonResult parseCommonResultByKey(String resultKey){
		// The caller names the top-level key. A key absent from the response throws and yields an
		// empty bean, not null. NextAction is required, so a reply lacking it keeps only IsOK and
		// Msg.
		CommonResult commonResult=null;
		if(response!=null){
			try{
				commonResult=new CommonResult();
				JSONObject obj=response.getJSONObject(resultKey);
				commonResult.setIsOk(obj.getString("IsOK"));
				commonResult.setMsg(obj.getString("Msg"));
				commonResult.setNextAction(obj.getString("NextAction"));
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return commonResult;
	}
	
	
	/**
	 * 我的微课堂通知列表
	 */
	public CourseNoticeResult parseMyCourseNotice() {
		CourseNoticeResult courseNoticeResult = null;
		if (response != null) {
			courseNoticeResult = new CourseNoticeResult();
			try {
				JSONObject json = response.getJSONObject("GetMyCourseNoticeResult");
				courseNoticeResult.setIsOk(json.getString("IsOK"));
				courseNoticeResult.setMsg(json.getString("Msg"));
				List<CourseNoticeItem> courseNoticeItem_list = new ArrayList<CourseNoticeItem>();
				JSONArray objArray = json.getJSONArray("MyNoticeList");
	
				// Each notice needs all ten keys. The list is attached only after the loop, so one
				// malformed notice leaves the notice list unset, and an empty MyNoticeList gives
				// an empty list.
				for (int i = 0; i < objArray.length(); i++) {
					CourseNoticeItem courseNoticeItem = new CourseNoticeItem();
					JSONObject object = objArray.getJSONObject(i);
					courseNoticeItem.setIsRead(object.getString("IS_READ"));
					courseNoticeItem.setNoticeDesc(object.getString("NOTICE_DESC"));
					courseNoticeItem.setNoticeDate(object.getString("NOTICE_DATE"));
					courseNoticeItem.setId(object.getString("ID"));
					courseNoticeItem.setNoticeTime(object.getString("NOTICE_TIME"));
					courseNoticeItem.setNoticeType(object.getString("NOTICE_TYPE"));
					courseNoticeItem.setCourseName(object.getString("COURSE_NAME"));
					courseNoticeItem.setLinkUrl(object.getString("LINK_URL"));
					courseNoticeItem.setSchId(object.getString("SCH_ID"));
					courseNoticeItem.setCourseId(object.getString("COURSE_ID"));
	
					courseNoticeItem_list.add(courseNoticeItem);
				}
				courseNoticeResult.setNoticeList(courseNoticeItem_list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return courseNoticeResult;
	}

	/**
	 * 删除我的收藏回调解析
	 */
	public CommonResult parseDeleteCollectResult() {
		CommonResult result = null;
		if (response != null) {
			result = new CommonResult();
			try {
				JSONObject json = response
						.getJSONObject("DeleteMyCourseCollectResult");
				// Only IsOK and Msg are read from DeleteMyCourseCollectResult; this reply has no
				// payload.
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 我的出勤率
	 */
	public MicroClassAttendanceInfo parseAttendanceRate() {
		MicroClassAttendanceInfo attendanceInfo = null;
		if (response != null) {
			attendanceInfo = new MicroClassAttendanceInfo();
			try {
				JSONObject json = response
						.getJSONObject("GeAttendanceRateResult");
				attendanceInfo.setIsOk(json.getString("IsOK"));
				attendanceInfo.setMsg(json.getString("Msg"));
				attendanceInfo.setNextAction(json.getString("NextAction"));
				// The attendance counts are copied as text, one key after another. A missing key
				// stops the copy there and leaves later counts unset; because Exception is caught,
				// non-JSON errors end the same way. Course_AbsentCnt feeds setCourseAbsentcnt.
				attendanceInfo.setCourseSignDue(json
						.getString("Course_SignDue"));
				attendanceInfo.setCourseSignEnter(json
						.getString("Course_SignEnter"));
				attendanceInfo.setCourseSignOut(json
						.getString("Course_SignOut"));
				attendanceInfo.setCourseSignRegister(json
						.getString("Course_SignRegister"));
				attendanceInfo.setCourseSignVacate(json
						.getString("Course_SignVacate"));
				attendanceInfo.setCourseAbsentcnt(json
						.getString("Course_AbsentCnt"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return attendanceInfo;
	}

	/**
	 * 发表书评回调解析
	 */
	public BookCommentResult parsePublishCommentResult() {
		BookCommentResult result = null;
		if (response != null) {
			result = new BookCommentResult();
			try {
				JSONObject json = response
						.getJSONObject("PublishCommentResult");
				// PublishCommentResult fills the same BookCommentResult type as the comment
				// listing, but only with status and message, so its comment list is never set.
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 得到书评
	 */
	public BookCommentResult parseBookComments() {
		BookCommentResult result = null;
		if (response != null) {
			result = new BookCommentResult();
			try {
				JSONObject json = response.getJSONObject("GetBookCommentResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));

				List<BookCommentList> lis = new ArrayList<BookCommentList>();
				// Comments are parsed whatever IsOK says. An empty array gives an empty list
				// rather than null, and USER, CONTENT, PUBLISH_TIME and UP_DOWN are required on
				// every comment.
				JSONArray objArray = json.getJSONArray("Comments");
				if (objArray.length() != 0) {
					for (int i = 0; i < objArray.length(); i++) {
						BookCommentList bookCommentList = new BookCommentList();
						JSONObject object = objArray.getJSONObject(i);
						bookCommentList
								.setUser(object.getString("USER"));
						bookCommentList.setContent(object
								.getString("CONTENT"));
						bookCommentList.setPublishTime(object
								.getString("PUBLISH_TIME"));
						bookCommentList.setUpDowm(object
								.getString("UP_DOWN"));

						lis.add(bookCommentList);
					}

				}
				result.setList(lis);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 学习摇一摇
	 */
	public ChampionInfo parseRingMain() {
		ChampionInfo champion = null;

		if (response != null) {
			champion = new ChampionInfo();
			try {
				JSONObject json = response.getJSONObject("GetRingMainResult");
				champion.setIsOk(json.getString("IsOK"));
				champion.setMsg(json.getString("Msg"));
				//json返回成功才解析内容
				if ("1".equals(json.getString("IsOK"))) {
					JSONArray jArray = json.getJSONArray("ringclass_list");
					JSONObject jObject = null;
					for (int i = 0; i < jArray.length(); i++) {
						// Elements are fetched with get and cast. A non-object element therefore
						// throws ClassCastException, which this method catches because it catches
						// Exception.
						jObject = (JSONObject) jArray.get(i);
						ChampionInfo.ChampionEntry entry = champion.new ChampionEntry();
						entry.setTypeId(jObject.getString("type_id"));
						entry.setTypeName(jObject.getString("type_name"));
						entry.setUserNo(jObject.getString("user_no"));
						entry.setUserName(jObject.getString("user_name"));
						entry.setUserDept(jObject.getString("user_dept"));
						entry.setLevel(jObject.getString("level"));
						entry.setHeadPicUrl(jObject.getString("head_pic_url"));
						entry.setBestScore(jObject.getString("best_score"));
						entry.setWinDays(jObject.getString("win_days"));
						entry.setWinRate(jObject.getString("win_rate"));
						entry.setChallengeWinRate(jObject.getString("challenge_win_rate"));
						entry.setGameTime(jObject.getString("game_time"));
						// Entries go straight into the list returned by getChampions, so champions
						// parsed before a failure remain in the bean.
						champion.getChampions().add(entry);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return champion;
	}

	/**
	 * 我的请假
	 */
	public MicroClassMyVacateList parseMyLeave() {
		MicroClassMyVacateList list = null;

		if (response != null) {
			list = new MicroClassMyVacateList();
			try {
				JSONObject json = response.getJSONObject("GetMyLeaveResult");
				list.setIsOk(json.getString("IsOK"));
				list.setMsg(json.getString("Msg"));

				//json返回成功才解析内容
				if ("1".equals(list.getIsOk())) {
					List<LeaveRecord> leaveRecordList = new ArrayList<LeaveRecord>();
					JSONArray objArray = json.getJSONArray("LeaveList");
					for (int i = 0; i < objArray.length(); i++) {
						LeaveRecord leaveRecordItem = new LeaveRecord();
						JSONObject object = objArray.getJSONObject(i);
						leaveRecordItem.setSchId(object.getString("SchID"));
						leaveRecordItem.setCourseId(object.getString("CourseID"));
						leaveRecordItem.setCourseName(object.getString("CourseName"));
						leaveRecordItem.setStudyDate(object.getString("StudyDate"));
						leaveRecordItem.setStudyTime(object.getString("StudyTime"));
						leaveRecordList.add(leaveRecordItem);
					}
					// The leave list is attached only after every record parses, so one record
					// missing SchID, CourseID, CourseName, StudyDate or StudyTime leaves the
					// vacate list unset.
					list.setVacateList(leaveRecordList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * 图书分类分页（栏目型）
	 */
	public BookTypeTotalResult parseBooksByTypeTotal() {
		BookTypeTotalResult result = null;
		if (response != null) {
			result = new BookTypeTotalResult();
			try {
				JSONObject json = response
						.getJSONObject("GetBooksByTypeTotalResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));

				// Each BookType entry becomes a BookListResponse that holds its books. Books are
				// added to the group as they parse, but the group joins the result only after its
				// inner loop, so a failure keeps the earlier complete groups and drops the partial
				// one.
				JSONArray objArray = json.getJSONArray("BookType");
				for (int i = 0; i < objArray.length(); i++) {
					JSONObject object = objArray.getJSONObject(i);
					BookListResponse bookList = new BookListResponse();
					bookList.setTypeId(object.getString("TypeID"));
					bookList.setTypeName(object.getString("TypeName"));

					JSONArray bkArray = object.getJSONArray("BookList");
					for (int j = 0; j < bkArray.length(); j++) {
						BookInfo bookInfo = new BookInfo();
						JSONObject obj = bkArray.getJSONObject(j);
						// Key and setter names differ in places: BRIEF_INTRO goes to setBriefInfo,
						// COVER_URL to setBookCoverUrl, ID to setBookId, SIZE to setShowSize and
						// UP_TIMES to setUpTiems. The same mapping is repeated in
						// parseBooksByTypeDetail and must be kept aligned there by hand.
						bookInfo.setAuthor(obj.getString("AUTHOR"));
						bookInfo.setBookType(obj.getString("BOOK_TYPE"));
						bookInfo.setBriefInfo(obj.getString("BRIEF_INTRO"));
						bookInfo.setBookCoverUrl(obj.getString("COVER_URL"));
						bookInfo.setDownTimes(obj.getString("DOWN_TIMES"));
						bookInfo.setBookId(obj.getString("ID"));
						bookInfo.setIsDown(obj.getString("IS_DOWN"));
						bookInfo.setIsNew(obj.getString("IS_NEW"));
						bookInfo.setIsOnline(obj.getString("IS_ONLINE"));
						bookInfo.setLookTimes(obj.getString("LOOK_TIMES"));
						bookInfo.setPrice(obj.getString("PRICE"));
						bookInfo.setPublishTime(obj.getString("PUBLISH_TIME"));
						bookInfo.setShowSize(obj.getString("SIZE"));
						bookInfo.setStyleFlag(obj.getString("STYLE_FLAG"));
						bookInfo.setSummary(obj.getString("SUMMARY"));
						bookInfo.setTitle(obj.getString("TITLE"));
						bookInfo.setType(obj.getString("TYPE"));
						bookInfo.setUpTiems(obj.getString("UP_TIMES"));
						bookInfo.setWebUrl(obj.getString("WEB_URL"));

						bookList.getBooks().add(bookInfo);
					}
					result.getBookTypes().add(bookList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 我的培训计划
	 */
	public MicroMyPlan parseMyCoursePlan() {
		MicroMyPlan microMyPlan = null;

		if (response != null) {
			microMyPlan = new MicroMyPlan();
			try {
				JSONObject json = response
						.getJSONObject("GetMyCoursePlanResult");
				microMyPlan.setIsOk(json.getString("IsOK"));
				microMyPlan.setMsg(json.getString("Msg"));

				// Months and their courses are gathered in local lists and attached only after
				// both loops finish. Any missing key therefore leaves the plan list unset, and an
				// empty PlanMonthList gives an empty list.
				List<PlanMonth> planMonthList = new ArrayList<PlanMonth>();
				JSONArray objArray = json.getJSONArray("PlanMonthList");
				for (int i = 0; i < objArray.length(); i++) {
					PlanMonth planMonth = new PlanMonth();
					JSONObject object = objArray.getJSONObject(i);
					planMonth.setSubjectName(object.getString("SUBJECT_NAME"));
					planMonth.setYearMonth(object.getString("YEAR_MONTH"));

					List<PlanCourse> planCourseList = new ArrayList<PlanCourse>();
					JSONArray objArray2 = object.getJSONArray("PlanDetailList");
					for (int j = 0; j < objArray2.length(); j++) {
						PlanCourse planCourseItem = new PlanCourse();
						JSONObject object2 = objArray2.getJSONObject(j);
						planCourseItem.setCourseId(object2.getString("COURSE_ID"));
						planCourseItem.setCourseName(object2.getString("COURSE_NAME"));
						planCourseItem.setEduScore(object2.getString("EDU_SCORE"));

						planCourseList.add(planCourseItem);
					}
					planMonth.setCourses(planCourseList);

					planMonthList.add(planMonth);
				}
				microMyPlan.setList(planMonthList);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return microMyPlan;
	}

	/**
	 * 图书分类查询列表
	 */
	public BookListResponse parseBooksByTypeDetail() {
		BookListResponse dResult = null;
		if (response != null) {
			dResult = new BookListResponse();
			try {
				JSONObject json = response
						.getJSONObject("GetBooksByTypeDetailResult");
				dResult.setIsOk(json.getString("IsOK"));
				dResult.setMsg(json.getString("Msg"));

				// Uses the same nineteen book keys as the grouped listing. Each book is added to
				// the bean's list at once, so books before a failing entry are kept.
				JSONArray objArray = json.getJSONArray("BookList");
				for (int i = 0; i < objArray.length(); i++) {
					JSONObject object = objArray.getJSONObject(i);
					BookInfo bookInfo = new BookInfo();
					bookInfo.setAuthor(object.getString("AUTHOR"));
					bookInfo.setBookType(object.getString("BOOK_TYPE"));
					bookInfo.setBriefInfo(object.getString("BRIEF_INTRO"));
					bookInfo.setBookCoverUrl(object.getString("COVER_URL"));
					bookInfo.setDownTimes(object.getString("DOWN_TIMES"));
					bookInfo.setBookId(object.getString("ID"));
					bookInfo.setIsDown(object.getString("IS_DOWN"));
					bookInfo.setIsNew(object.getString("IS_NEW"));
					bookInfo.setIsOnline(object.getString("IS_ONLINE"));
					bookInfo.setLookTimes(object.getString("LOOK_TIMES"));
					bookInfo.setPrice(object.getString("PRICE"));
					bookInfo.setPublishTime(object.getString("PUBLISH_TIME"));
					bookInfo.setShowSize(object.getString("SIZE"));
					bookInfo.setStyleFlag(object.getString("STYLE_FLAG"));
					bookInfo.setSummary(object.getString("SUMMARY"));
					bookInfo.setTitle(object.getString("TITLE"));
					bookInfo.setType(object.getString("TYPE"));
					bookInfo.setUpTiems(object.getString("UP_TIMES"));
					bookInfo.setWebUrl(object.getString("WEB_URL"));

					dResult.getBooks().add(bookInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return dResult;
	}

	/**
	 * 学分查询
	 */
	public CreditQuery parseCreditInfo() {
		CreditQuery result = null;
		if (response != null) {
			result = new CreditQuery();
			try {
				JSONObject json = response.getJSONObject("GetCreditInfoResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));

				List<CreditQueryList> list = new ArrayList<CreditQueryList>();
				List<CreditTargetList> list1 = new ArrayList<CreditTargetList>();
				List<CreditTtlTime> list2 = new ArrayList<CreditTtlTime>();

				// All three arrays are fetched before any is parsed, so if CreditDetail,
				// CreditTarget or CreditTTL is missing, none of the three lists is set. Otherwise
				// totals, details and targets are each attached right after their own loop, and an
				// empty array gives an empty list.
				JSONArray objArray = json.getJSONArray("CreditDetail");
				JSONArray objArray1 = json.getJSONArray("CreditTarget");
				JSONArray objArray2 = json.getJSONArray("CreditTTL");

				if (objArray2.length() != 0) {
					for (int i = 0; i < objArray2.length(); i++) {
						CreditTtlTime creditSummary = new CreditTtlTime();
						JSONObject object = objArray2.getJSONObject(i);
						creditSummary.setTtlScore(object.getString("TTL_SCORE"));
						creditSummary.setYearDefine(object.getString("YEAR_DEFINE"));
						list2.add(creditSummary);
					}
				}

				result.setCtt(list2);

				if (objArray.length() != 0) {
					for (int i = 0; i < objArray.length(); i++) {
						CreditQueryList creditDetailItem = new CreditQueryList();
						JSONObject object = objArray.getJSONObject(i);
						// Detail keys map to setters with different names: STUDY_CLASS goes to
						// creditClass, CLASS_TYPE to creditType, CREDIT_SCORE to creditCount,
						// STUDY_DATE to creditTime and IS_TEACHER to creditYesOrNo.
						creditDetailItem.setCreditClass(object.getString("STUDY_CLASS"));
						creditDetailItem.setCreditType(object.getString("CLASS_TYPE"));
						creditDetailItem.setCreditCount(object.getString("CREDIT_SCORE"));
						creditDetailItem.setCreditTime(object.getString("STUDY_DATE"));
						creditDetailItem.setCreditYesOrNo(object.getString("IS_TEACHER"));
						creditDetailItem.setStudyHours(object.getString("STUDY_HOURS"));
						list.add(creditDetailItem);
					}
				}

				result.setList(list);

				if (objArray1.length() != 0) {
					for (int i = 0; i < objArray1.length(); i++) {
						CreditTargetList creditQueryItem = new CreditTargetList();
						JSONObject object = objArray1.getJSONObject(i);
						creditQueryItem.setClassType(object.getString("CLASS_TYPE"));
						creditQueryItem.setPlanScore(object.getString("PLAN_SCORE"));
						creditQueryItem.setActualScore(object.getString("ACTUAL_SCORE"));
						creditQueryItem.setIsTtl(object.getString("IS_TTL"));
						// Lookups are case-sensitive, so the lower-case min_score and mixed-case
						// Achieve_rate must be spelled exactly as the server sends them.
						creditQueryItem.setMinScore(object.getString("min_score"));
						creditQueryItem.setAchieveRate(object.getString("Achieve_rate"));
						list1.add(creditQueryItem);
					}
				}
				result.setList1(list1);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 内部推荐累计及成功推荐奖励笔数
	 * 
	 * @param json从服务器端获取到的json
	 * @return 
	 */
	public static InternalRecommendHistoryInfo parseRecommendNum(JSONObject json) {
		// Static, so it reads its json argument rather than response. The four history and
		// current-year counters are copied as text whatever IsOK says.
		InternalRecommendHistoryInfo result = null;
		if (json != null) {
			result = new InternalRecommendHistoryInfo();
			try {
				JSONObject rewardTypeJSON = json.getJSONObject("GetRecommendNumResult");
				result.setIsOK(rewardTypeJSON.getString("IsOK"));
				result.setMsg(rewardTypeJSON.getString("Msg"));
				result.setHisTotal(rewardTypeJSON.getString("HisTotal"));
				result.setHisSuccess(rewardTypeJSON.getString("HisSuccess"));
				result.setCurYearTotal(rewardTypeJSON.getString("CurYearTotal"));
				result.setCurYearSuccess(rewardTypeJSON.getString("CurYearSuccess"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}



	// 奖励进度曲线
	public static InternalRecommendRecordsLineChart parseRewardProcess(JSONObject json) {
		InternalRecommendRecordsLineChart result = null;
		if (json != null) {
			result = new InternalRecommendRecordsLineChart();
			try {
				JSONObject jsonObj = json.getJSONObject("GetRewardProcessResult"); 
				result.setIsOK(jsonObj.getString("IsOK"));
				result.setMsg(jsonObj.getString("Msg"));
				// TextUtils.equals tolerates null, so this comparison cannot throw even if the
				// bean's status were unset.
				if (TextUtils.equals(result.getIsOK(), STATUS_OK)) {
					// 1代表成功
					result.setSendCash(jsonObj.getString("SendCash"));
					result.setSumCash(jsonObj.getString("SumCash"));
					result.setWaitCash(jsonObj.getString("WaitCash"));
					JSONArray jsonArr = jsonObj.getJSONArray("ProcessList"); 
					List<LineChartNode> sendNodes = new ArrayList<LineChartNode>(); 
					List<LineChartNode> waitNodes = new ArrayList<LineChartNode>(); 
					if (jsonArr != null && jsonArr.length() > 0) {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObject = jsonArr.getJSONObject(i);
							// Entries whose Status is exactly 1 go to sendNodes, and every other
							// status goes to waitNodes. For example, statuses 1, 0, 1 give two
							// send nodes and one wait node, and a status of 2 also counts as
							// waiting. Month feeds setMouth.
							if (jsonObject.getString("Status").equals(STATUS_OK)) {
								// 已发送
								LineChartNode node = new LineChartNode();
								node.setCash(jsonObject.getString("Cash"));
								node.setMouth(jsonObject.getString("Month"));
								sendNodes.add(node);
							} else {
								// 代表未发
								LineChartNode node = new LineChartNode();
								node.setCash(jsonObject.getString("Cash"));
								node.setMouth(jsonObject.getString("Month"));
								waitNodes.add(node);
							}
						}
						// An empty side is stored as null rather than an empty list, so statuses
						// 1, 1 leave the wait nodes null. An empty ProcessList also sets both to
						// null, and callers must null-check both lists.
						if (sendNodes.size() <= 0) {
							sendNodes = null;
						}
						
						if (waitNodes.size() <= 0) {
							waitNodes = null;
						}
						result.setSendNode(sendNodes);
						result.setWaitNode(waitNodes);
					} else {
						result.setSendNode(null);
						result.setWaitNode(null);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}



	// 内部推荐历史记录具体状态
	public static List<InternalRecommandDetailOneStatusEntity> parseEmpProcessTrack(JSONObject json) {
		List<InternalRecommandDetailOneStatusEntity> entities = null;
		if (json != null) {
			entities = new ArrayList<InternalRecommandDetailOneStatusEntity>();
			try {
				// This reply's top-level value is an array rather than an object, and IsOK and Msg
				// are carried on each element instead of once for the whole reply.
				JSONArray array = json.getJSONArray("GetEmpProcessTrackResult");
				// An empty array returns null. A missing or non-array key instead throws, is
				// caught, and returns the empty list created above, so callers can meet either
				// null or an empty list.
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObj = array.getJSONObject(i);
						InternalRecommandDetailOneStatusEntity entity = new InternalRecommandDetailOneStatusEntity();
						entity.setIsOk(jsonObj.getString("IsOK"));
						entity.setMsg(jsonObj.getString("Msg"));
						entity.setStatus(jsonObj.getString("Status"));
						entity.setName(jsonObj.getString("Name"));
						entity.setTelephone(jsonObj.getString("Telephone"));
						entity.setStatusID(jsonObj.getString("StatusID"));
						JSONArray jsonArr = jsonObj.getJSONArray("ProcessList"); 
						List<InternalRecommandDetailTwoStatusEntity> twoEntities = new ArrayList<InternalRecommandDetailTwoStatusEntity>();
						// An element whose ProcessList is empty gets a null sub-list rather than
						// an empty one; each progress step keeps its Date and Status.
						if (jsonArr != null && jsonArr.length() > 0) {
							for (int j = 0; j < jsonArr.length(); j++) {
								JSONObject object = jsonArr.getJSONObject(j);
								InternalRecommandDetailTwoStatusEntity twoStatusEntity = new InternalRecommandDetailTwoStatusEntity();
								twoStatusEntity.setProgressDate(object.getString("Date"));
								twoStatusEntity.setStatus(object.getString("Status"));
								twoEntities.add(twoStatusEntity);
							}
							entity.setTwoList(twoEntities);
						} else {
							entity.setTwoList(null);
						}

						// Each entry is added only after its sub-list is built, so after a failure
						// the returned list holds only the entries completed before it.
						entities.add(entity);
					}

				} else {
					// 没有记录时返回null
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return entities;
	}
	/**
	 * 获取一本书的详细信息
	 */
	public BookInfo parseBookDetail() {
		BookInfo bookInfo = null;

		if (response != null) {
			bookInfo = null;
			try {
				// Created inside the try, but construction cannot throw JSONException, so the bean
				// is non-null whenever response is.
				bookInfo = new BookInfo();
				JSONObject json = response
						.getJSONObject("GetBookDetail2Result");
				bookInfo.setIsOk(json.getString("IsOK"));
				bookInfo.setMsg(json.getString("Msg"));
				bookInfo.setBookId(json.getString("ID"));
				bookInfo.setAuthor(json.getString("AUTHOR"));
				bookInfo.setBookCoverUrl(json.getString("COVER_URL"));
				bookInfo.setTitle(json.getString("TITLE"));
				// Here SIZE goes to setSize and SHOW_SIZE to setShowSize, while the list parsers
				// put SIZE into setShowSize. The download flag key is also IS_DOWNLOAD here but
				// IS_DOWN in the lists.
				bookInfo.setSize(json.getString("SIZE"));
				bookInfo.setPrice(json.getString("PRICE"));
				bookInfo.setSummary(json.getString("SUMMARY"));
				bookInfo.setIsOnline(json.getString("IS_ONLINE"));
				bookInfo.setIsDown(json.getString("IS_DOWNLOAD"));
				bookInfo.setBriefInfo(json.getString("BRIEF_INTRO"));
				bookInfo.setUpTiems(json.getString("UP_TIMES"));
				bookInfo.setDownTimes(json.getString("DOWN_TIMES"));
				bookInfo.setPublishTime(json.getString("PUBLISH_TIME"));
				bookInfo.setBookName(json.getString("BOOK_NAME"));
				bookInfo.setBookPage(json.getString("BOOK_PAGES"));
				bookInfo.setIsAddSheet(json.getString("IS_ADD_SHEET"));
				bookInfo.setHasPraise(json.getString("HAS_PRAISE"));
				bookInfo.setShowSize(json.getString("SHOW_SIZE"));
				bookInfo.setStyleFlag(json.getString("STYLE_FLAG"));
				bookInfo.setWebUrl(json.getString("WEB_URL"));
				bookInfo.setLookTimes(json.getString("LOOK_TIMES"));
				
				// 有IS_TEST时才解析IS_TEST和TEST_TYPE
				if(!json.isNull("IS_TEST")) {
					bookInfo.setIsTest(json.getString("IS_TEST"));
					bookInfo.setTestType(json.getString("TEST_TYPE"));
				} 

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return bookInfo;
	}

	/**
	 * 下载图书解析回调包
	 */
	public CommonResult parseDownloadBookResult() {
		CommonResult parseRes = null;
		if (response != null) {
			try {
				parseRes = new CommonResult();
				JSONObject jsonObj = response.getJSONObject("DownloadBookResult");
				// Both values are read before either setter runs, so a reply missing Msg leaves
				// the bean without its status as well.
				String isOK = jsonObj.getString("IsOK");
				String msg = jsonObj.getString("Msg");
				parseRes.setIsOk(isOK);
				parseRes.setMsg(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return parseRes;
	}

	/**
	 * 添加请假
	 */
	public MicroMyVacateBean parseInsertMyLeave() {
		MicroMyVacateBean addVacate = null;

		if (response != null) {
			addVacate = new MicroMyVacateBean();
			try {
				JSONObject json = response.getJSONObject("InsertMyLeaveResult");
				// Only status and message come back from InsertMyLeaveResult; because Exception is
				// caught, any failure just leaves these unset.
				addVacate.setIsOk(json.getString("IsOK"));
				addVacate.setMsg(json.getString("Msg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return addVacate;
	}

	/**
	 * 得到动态密码解析
	 */
	public CommonResult parseDynamicPassword() {
		// Unlike parseDynamicPasswordFromJson, NextAction is required here for every status.
		CommonResult parseRes = null;

		if (response != null) {
			parseRes = new CommonResult();

			try {
				JSONObject jsonObj = response
						.getJSONObject("GetDynamicPassword2Result");
				// All three values are read before any setter runs, so a reply missing NextAction
				// leaves the bean with no IsOK or Msg either.
				String isOK = jsonObj.getString("IsOK");
				String msg = jsonObj.getString("Msg");
				String nextAction = jsonObj.getString("NextAction");

				parseRes.setIsOk(isOK);
				parseRes.setMsg(msg);
				parseRes.setNextAction(nextAction);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return parseRes;
	}

	/**
	 * 推荐奖励方式与手机
	 * 
	 * @param json从后台getRewardType返回的数据
	 * @return
	 */
	public static IWantRecommandPhoneAndRewards parseRewardType(JSONObject json) {
		IWantRecommandPhoneAndRewards parseRes = null;
		if (json != null) {
			parseRes = new IWantRecommandPhoneAndRewards();
			try {
				JSONObject rewardTypeJSON = json.getJSONObject("GetRewardTypeResult");
				parseRes.setIsOk(rewardTypeJSON.getString("IsOK"));
				parseRes.setMsg(rewardTypeJSON.getString("Msg"));
				// Telephone and both lists are read only on STATUS_OK. On other statuses those
				// keys may be absent, and rewards and factorys keep their defaults.
				if (TextUtils.equals(parseRes.getIsOk(), STATUS_OK)) {
					// 证明接口成功
					parseRes.setTelephone(rewardTypeJSON.getString("Telephone"));
					JSONArray baseCodeListJAR = rewardTypeJSON.getJSONArray("BaseCodeList");
					List<IWantRecommandRewardsType> rewardsTypeList = new ArrayList<IWantRecommandRewardsType>();
					// An empty BaseCodeList sets rewards to null, not an empty list. The size
					// check after the loop gives null in the same case, because the loop adds one
					// entry per element.
					if (baseCodeListJAR != null&& baseCodeListJAR.length() > 0) {
						// 证明有数据准备解析
						for (int i = 0; i < baseCodeListJAR.length(); i++) {
							JSONObject baseCodeListJSON = baseCodeListJAR.getJSONObject(i);
							IWantRecommandRewardsType type = new IWantRecommandRewardsType();
							type.setID(baseCodeListJSON.getString("ID"));
							type.setName(baseCodeListJSON.getString("Name"));
							type.setOrder(baseCodeListJSON.getString("Order"));
							rewardsTypeList.add(type);
						}
						
						if (rewardsTypeList.size() <= 0) {
							parseRes.setRewards(null);
						} else {
							parseRes.setRewards(rewardsTypeList);
						}
					} else {
						// baseCodeListJAR里面没有东西
						parseRes.setRewards(null);
					}

					// FactoryList is read only after BaseCodeList parses fully, so a malformed
					// reward entry leaves the factories unset. Each factory's FactoryName key
					// feeds setName, and an empty list is stored as null.
					JSONArray factoryListJAR = rewardTypeJSON.getJSONArray("FactoryList");
					List<IWantRecommandRewardsFactory> factoryList = new ArrayList<IWantRecommandRewardsFactory>();
					if (factoryListJAR != null && factoryListJAR.length() > 0) {
						// 解析FactoryList数据
						for (int i = 0; i < factoryListJAR.length(); i++) {
							JSONObject factoryListJSON = factoryListJAR.getJSONObject(i);
							IWantRecommandRewardsFactory factory = new IWantRecommandRewardsFactory();
							factory.setID(factoryListJSON.getString("ID"));
							factory.setName(factoryListJSON.getString("FactoryName"));
							factory.setOrder(factoryListJSON.getString("Order"));
							factoryList.add(factory);
						}
						if (factoryList.size() <= 0) {
							parseRes.setFactorys(null);
						} else {
							parseRes.setFactorys(factoryList);
						}
					} else {
						parseRes.setFactorys(null);
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return parseRes;
	}

	/**
	 * 推荐提交方法
	 * 
	 * @param json从后台RecommendSubmit返回的数据
	 * @return
	 */
	public static CommonResult parseRecommendSubmit(JSONObject json) {
		CommonResult parseRes = null;
		if (json != null) {
			parseRes = new CommonResult();
			try {
				JSONObject object = json.getJSONObject("RecommendSubmitResult");
				// Static and argument-driven; only IsOK and Msg are copied from
				// RecommendSubmitResult.
				parseRes.setIsOk(object.getString("IsOK"));
				parseRes.setMsg(object.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return parseRes;
	}

	/**
	 * 解析动态密码返回的json
	 * 
	 * @param json从后台GetDynamicPassword2返回的数据
	 * @return
	 */
	public static CommonResult parseDynamicPasswordFromJson(JSONObject json) {
		CommonResult commResult = null;
		if (json != null) {
			commResult = new CommonResult();
			try {
				JSONObject commResultJSON = json.getJSONObject("GetDynamicPassword2Result");
				String isOK = commResultJSON.getString("IsOK");
				String msg = commResultJSON.getString("Msg");
				// IsOK and Msg are stored for any status; NextAction only on STATUS_OK.
				commResult.setIsOk(isOK);
				commResult.setMsg(msg);
				if (TextUtils.equals(isOK, STATUS_OK)) {
					// Because the lookup happens only on success, failure replies may omit
					// NextAction without raising an exception.
					String nextAction = commResultJSON.getString("NextAction");
					commResult.setNextAction(nextAction);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commResult;
	}

	/**
	 * 考勤签到
	 * 
	 * @param json
	 * @return
	 */
	public CommonResult parsePostCheckIn(JSONObject json) {
		// Instance method that reads its json argument instead of response, so it works on a
		// parser built with either constructor; only status and message are copied.
		CommonResult book = null;

		if (json != null) {
			book = new CommonResult();
			try {
				JSONObject js = json.getJSONObject("PostCheckInResult");
				book.setIsOk(js.getString("IsOK"));
				book.setMsg(js.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return book;
	}

	/**
	 * 解析获取页面地址的返回结果
	 * 
	 * @param json
	 * @return
	 */
	public static CommonResult parsePageUrl(JSONObject json) {
		CommonResult book = null;

		if (json != null) {
			book = new CommonResult();
			try {
				// Static like the other argument-driven parsers; only IsOK and Msg are copied from
				// GetPageUrlResult.
				JSONObject js = json.getJSONObject("GetPageUrlResult");
				book.setIsOk(js.getString("IsOK"));
				book.setMsg(js.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return book;
	}

	/**
	 * 提交体验码
	 */
	public CommonResult parseSubmitExperience() {
		CommonResult result = null;
		if (response != null) {
			result = new CommonResult();
			try {
				JSONObject json = response
						.getJSONObject("SubmitExperienceResult");
				// Copies only the status and message of SubmitExperienceResult; a missing wrapper
				// leaves an empty bean.
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 登记自助签到
	 */
	public CommonResult parseSubmitCheckIn() {
		CommonResult result = null;
		if (response != null) {
			result = new CommonResult();
			try {
				JSONObject json = response.getJSONObject("SubmitCheckInResult");
				// Copies only the status and message of SubmitCheckInResult, read from response.
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	/**
	 * 连接push服务器
	 */
	public CommonResult parseConnectPushServer() {
		CommonResult result = null;
		if (response != null) {
			result = new CommonResult();
			try {
				JSONObject json = response.getJSONObject("ConnectPushServerResult");
				// Copies only the status and message of ConnectPushServerResult; NextAction is not
				// read.
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
