/*
 * Turns JSON responses from a web service into bean objects. Most parsers open the wrapper object
 * named after the service call, copy "IsOK" and "Msg", and read the payload arrays only when IsOK
 * is "1". Null input returns null. A JSONException is caught and logged, so a missing key gives
 * null if the wrapper or IsOK fails, and otherwise a bean filled up to the failing key.
 * parseAttendStatusReport also writes into a list the caller passes in.
 */
package com.zentaria.irecruit.utils;

import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.microclass.bean.AttendCourseToday;
import com.zentaria.irecruit.microclass.bean.AttendStatusReport;
import com.zentaria.irecruit.microclass.bean.BookListResponse;
import com.zentaria.irecruit.microclass.bean.ChallengeInfos;
import com.zentaria.irecruit.microclass.bean.HomeBannerInfo;
import com.zentaria.irecruit.microclass.bean.HomeCourseInfo;
import com.zentaria.irecruit.microclass.bean.MicroClassCourse;
import com.zentaria.irecruit.microclass.bean.MicroClassCourseList;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseDetail;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseOfDate;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseResult;
import com.zentaria.irecruit.microclass.bean.SeriesHome;
import com.zentaria.irecruit.microclass.bean.TestOnlineInfo;
import com.zentaria.irecruit.microclass.bean.TestOnlineListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {

	/**
	 * The wrapper key comes from funName, so this reads any result holding IsOK, Msg and
	 * NextAction, with no check on IsOK's value. If Msg is missing, the bean is returned with only
	 * isOk set.
	 */
	public static CommonResult parseCommonResult(JSONObject json,String funName){
		if (null == json) {
			return null;
		}
		
		CommonResult commonResult = null;
		try {
			JSONObject jsonObj = json.getJSONObject(funName);
			commonResult = new CommonResult();
			commonResult.setIsOk(jsonObj.getString("IsOK"));
			commonResult.setMsg(jsonObj.getString("Msg"));
			commonResult.setNextAction(jsonObj.getString("NextAction"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commonResult;
	}
	
	
	public static HomeBannerInfo parseHomeBannerInfo(JSONObject json){
		
		if (null == json) {
			return null;
		}
		
		HomeBannerInfo bannerInfo = null;
		try {
			JSONObject jsonObj = json.getJSONObject("GetBannerInfoResult");
			
			// org.json's getJSONObject throws instead of returning null, so a missing wrapper also
			// ends as null through the catch. The has check returns null rather than an empty bean
			// when the wrapper lacks IsOK.
			if (null == jsonObj || !jsonObj.has("IsOK")) {
				return bannerInfo;
			}
			bannerInfo = new HomeBannerInfo();
			String isOk = jsonObj.getString("IsOK");
			bannerInfo.setIsOk(isOk);
			bannerInfo.setMsg(jsonObj.getString("Msg"));
			
			// Any IsOK other than "1" leaves bannerDetails unset, so the caller gets only isOk and
			// msg.
			if ("1".equals(isOk)) {
				HomeBannerInfo.BannerDetail bannerDetail;
				List<HomeBannerInfo.BannerDetail> bannerDetails = new ArrayList<HomeBannerInfo.BannerDetail>();
				JSONArray bannerArr = jsonObj.getJSONArray("BannerDetail");
				for (int i = 0; i < bannerArr.length(); i++) {
					JSONObject obj = bannerArr.getJSONObject(i);
					
					// BannerDetail is an inner class, so each instance is tied to this bannerInfo.
					bannerDetail = bannerInfo.new BannerDetail();
					// The arguments are positional and must follow fill's parameter order. All six
					// keys are required, and one missing key aborts the loop.
					bannerDetail.fill(obj.getString("CLASS_ID"),
							obj.getString("LINK_URL"),
							obj.getString("PIC_URL"),
							obj.getString("DATA_ID"),
							obj.getString("IS_COLLECT"),
							obj.getString("SCH_ID"));
					bannerDetails.add(bannerDetail);
				}
				// The list is attached only after the whole array parses, so a failure partway
				// leaves bannerDetails unset, not partly filled.
				bannerInfo.setBannerDetails(bannerDetails);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bannerInfo;
	}
	
	public static HomeCourseInfo parseHomeCourseInfo(JSONObject json){
		
		if (null == json) {
			return null;
		}
		
		HomeCourseInfo resultInfo = null;
		try {
			JSONObject jsonObj = json.getJSONObject("GetTrainingMainResult");
			
			if (null == jsonObj || !jsonObj.has("IsOK")) {
				return resultInfo;
			}
			resultInfo = new HomeCourseInfo();
			String isOk = jsonObj.getString("IsOK");
			resultInfo.setIsOk(isOk);
			resultInfo.setMsg(jsonObj.getString("Msg"));
			
			if ("1".equals(isOk)) {
				JSONArray jsonArr = jsonObj.getJSONArray("CourseTypeList");
				List<HomeCourseInfo.CourseType> courseTypes = new ArrayList<HomeCourseInfo.CourseType>();
				HomeCourseInfo.CourseType courseType;
				// Two levels deep: each CourseTypeList entry carries its own CourseList, which is
				// fully parsed into courseDetails before the CourseType is built around it.
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					JSONArray courseArr = obj.getJSONArray("CourseList");
					List<HomeCourseInfo.CourseDetail> courseDetails = new ArrayList<HomeCourseInfo.CourseDetail>();
					for (int j = 0; j < courseArr.length(); j++) {
						JSONObject courseObj = courseArr.getJSONObject(j);
						HomeCourseInfo.CourseDetail courseDetail = resultInfo.new CourseDetail();
						// Thirteen positional string arguments, all required; their order must
						// match CourseDetail.fill.
						courseDetail.fill(courseObj.getString("COURSE_DETAIL_URL"),
								courseObj.getString("COURSE_ID"), 
								courseObj.getString("COURSE_NAME"), 
								courseObj.getString("COURSE_SCHEDULE"), 
								courseObj.getString("COURSE_SIZE"), 
								courseObj.getString("ENROLL_NUMBER"),
								courseObj.getString("IS_ONLINE"),
								courseObj.getString("IS_SERIES"),
								courseObj.getString("LIMIT_NUMBER"),
								courseObj.getString("PIC_URL"),
								courseObj.getString("TIME_LENGTH"),
								courseObj.getString("SCH_ID"),
								courseObj.getString("IS_COLLECT"));
						courseDetails.add(courseDetail);
					}
					courseType = resultInfo.new CourseType();
					courseType.fill(obj.getString("TYPE_ID"),
							obj.getString("TYPE_NAME"), courseDetails);
					courseTypes.add(courseType);
				}
				resultInfo.setCourseTypes(courseTypes);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultInfo;
	}
	
	public static SeriesHome parseSeriesHome(JSONObject json){
		if (null == json) {
			return null;
		}
		
		SeriesHome resultInfo = null;
		try {
			JSONObject jsonObj = json.getJSONObject("GetSeriesHomeResult");
			
			if (null == jsonObj || !jsonObj.has("IsOK")) {
				return resultInfo;
			}
			resultInfo = new SeriesHome();
			String isOk = jsonObj.getString("IsOK");
			resultInfo.setIsOk(isOk);
			resultInfo.setMsg(jsonObj.getString("Msg"));
			
			if ("1".equals(isOk)) {
				// Title, Rows and Cols are stored as strings, not numbers.
				resultInfo.setTitle(jsonObj.getString("Title"));
				resultInfo.setRows(jsonObj.getString("Rows"));
				resultInfo.setCols(jsonObj.getString("Cols"));
				
				JSONArray jsonArr = jsonObj.getJSONArray("SeriesList");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					BookListResponse bookListResponse = new BookListResponse();
					bookListResponse.setSeriesId(obj.getString("Series_ID"));
					bookListResponse.setSeriesName(obj.getString("Series_Name"));
					bookListResponse.setCoverUrl(obj.getString("Conver_URL"));
					// Entries are appended straight into the list returned by getSeriesList, so
					// that getter must return a mutable list. Entries parsed before a failure stay
					// in it.
					resultInfo.getSeriesList().add(bookListResponse);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultInfo;
	}
	
	public static TestOnlineInfo parseTestOnlineInfo(JSONObject json){
		if (null == json) {
			return null;
		}
		
		TestOnlineInfo resultInfo = null;
		try {
			JSONObject jsonObj = json.getJSONObject("GetExamTestOnlineInfoResult");
			
			if (null == jsonObj || !jsonObj.has("IsOK")) {
				return resultInfo;
			}
			resultInfo = new TestOnlineInfo();
			String isOk = jsonObj.getString("IsOK");
			resultInfo.setIsOk(isOk);
			resultInfo.setMsg(jsonObj.getString("Msg"));
			
			if ("1".equals(isOk)) {
				ArrayList<TestOnlineListItem> itemList = new ArrayList<TestOnlineListItem>();
				JSONArray jsonArr = jsonObj.getJSONArray("ExamSourceInfo");
				// Every key read in this loop is required. Any missing key stops parsing, and
				// itemList is then never set.
				for (int i = 0; i < jsonArr.length(); i++) {
					TestOnlineListItem item = new TestOnlineListItem();
					JSONObject itemObj = jsonArr.getJSONObject(i);
					
					item.setCourse_id(itemObj.getString("COURSE_ID"));
					item.setCourse_name(itemObj.getString("COURSE_NAME"));
					item.setCourse_limit(itemObj.getString("LEVEL_EMP"));
					item.setCourse_category(itemObj.getString("COURSE_TYPE"));
					item.setExam_end_date(itemObj.getString("EXAM_END_DATE"));
					item.setExam_emp_num(itemObj.getString("ONLINE_TEST_TIMES"));
					item.setEnd_eum_emp(itemObj.getString("END_EUM_EMP"));
					item.setPic_url(itemObj.getString("PIC_URL"));
					item.setPass_score(itemObj.getString("PASS_SCORE"));
					item.setLimit_time(itemObj.getString("ONLINE_TEST_TIMES"));
					item.setStatus_flag(itemObj.getString("STATUS_FLAG"));
					item.setSchedule_id(itemObj.getString("SCHEDULE_ID"));
					item.setTopic_num(itemObj.getString("TOPIC_NUM"));
					item.setTest_comment(itemObj.getString("TEST_COMMENT"));
					item.setLIB_ID(itemObj.getString("LIB_ID"));
					itemList.add(item);
				}
				resultInfo.setItemList(itemList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultInfo;
	}
	
	public static MicroClassMyCourseResult parseMyCourseResult(JSONObject json){
		if (null == json) {
			return null;
		}
		
		MicroClassMyCourseResult myCourseResult = null;
		try {
			// Unlike the banner, course and series parsers, there is no check for IsOK first. A
			// missing IsOK throws after the bean is created, so an empty bean is returned.
			JSONObject jsonObj = json.getJSONObject("GetMyCourseInfoResult");
			myCourseResult = new MicroClassMyCourseResult();
			myCourseResult.setIsOk(jsonObj.getString("IsOK"));
			myCourseResult.setMsg(jsonObj.getString("Msg"));
			if ("1".equals(myCourseResult.getIsOk())) {
				List<MicroClassMyCourseOfDate> courseOfDates = new ArrayList<MicroClassMyCourseOfDate>();
				MicroClassMyCourseOfDate courseOfDate;
				JSONArray dateArr = jsonObj.getJSONArray("CourseDateList");
				// Courses come grouped by date: each CourseDateList entry has a Course_Date and
				// its own CDInfoList of course records.
				for (int i = 0; i < dateArr.length(); i++) {
					courseOfDate = new MicroClassMyCourseOfDate();
					JSONObject dateObj = dateArr.getJSONObject(i);
					courseOfDate.setCourse_date(dateObj.getString("Course_Date"));
					
					List<MicroClassMyCourseDetail> courseDetails = new ArrayList<MicroClassMyCourseDetail>();
					MicroClassMyCourseDetail courseDetail;
					JSONArray detailArr = dateObj.getJSONArray("CDInfoList");
					for (int j = 0; j < detailArr.length(); j++) {
						courseDetail = new MicroClassMyCourseDetail();
						JSONObject detailObj = detailArr.getJSONObject(j);
						
						// These seventeen keys are required, and any one missing aborts the whole
						// parse.
						courseDetail.setAttendance_status(detailObj.getString("ATTENDANCE_STATUS"));
						courseDetail.setCourseDetail(detailObj.getString("COURSE_DETAIL_URL"));
						courseDetail.setCourseId(detailObj.getString("COURSE_ID"));
						courseDetail.setCourseName(detailObj.getString("COURSE_NAME"));
						courseDetail.setCourseLength(detailObj.getString("COURSE_TIME"));
						courseDetail.setData_id(detailObj.getString("DATA_ID"));
						courseDetail.setEdu_score(detailObj.getString("EDU_SCORE"));
						courseDetail.setIs_leave(detailObj.getString("IS_LEAVE"));
						courseDetail.setLeave_date(detailObj.getString("LEAVE_DATE"));
						courseDetail.setLeave_time(detailObj.getString("LEAVE_TIME"));
						courseDetail.setPic_url(detailObj.getString("PIC_URL"));
						courseDetail.setSch_id(detailObj.getString("SCH_ID"));
						courseDetail.setStudy_address(detailObj.getString("STUDY_ADDRESS"));
						courseDetail.setStudy_hours(detailObj.getString("STUDY_HOURS"));
						courseDetail.setStudy_time(detailObj.getString("STUDY_TIME"));
						courseDetail.setCourseLecturer(detailObj.getString("TEACHER_NAME"));
						courseDetail.setTest_lib_id(detailObj.getString("TEST_LIB_ID"));
						
						// The four test-related keys are optional. When a key is absent its setter
						// is skipped and the field keeps its default value.
						if (detailObj.has("ONLINE_TEST_TIMES")) {
							courseDetail.setTest_limit_time(detailObj.getString("ONLINE_TEST_TIMES"));
						}
						if (detailObj.has("PASS_SCORE")) {
							courseDetail.setPass_score(detailObj.getString("PASS_SCORE"));
						}
						if (detailObj.has("TOPIC_NUM")) {
							courseDetail.setTopic_num(detailObj.getString("TOPIC_NUM"));
						}
						if (detailObj.has("TEST_COMMENT")) {
							courseDetail.setTestComment(detailObj.getString("TEST_COMMENT"));
						}
						
						
						courseDetails.add(courseDetail);
					}
					
					courseOfDate.setCourseDetails(courseDetails);
					courseOfDates.add(courseOfDate);
				}
				myCourseResult.setCourseOfDates(courseOfDates);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myCourseResult;
	}
	
	public static MicroClassCourseList parseSignInfo(JSONObject json){
		if (null == json) {
			return null;
		}
		MicroClassCourseList courseList = null;
		try {
			// The key "GeSignInfoResult" must match the response exactly. Course_List is read
			// whatever IsOK says, so a failure response without that array leaves courseList
			// unset.
			JSONObject jsonObj = json.getJSONObject("GeSignInfoResult");
			courseList = new MicroClassCourseList();
			courseList.setIsOk(jsonObj.getString("IsOK"));
			courseList.setMsg(jsonObj.getString("Msg"));
			
			List<MicroClassCourse> courses = new ArrayList<MicroClassCourse>();
			MicroClassCourse course;
			JSONArray jsonArr = jsonObj.getJSONArray("Course_List");
			for (int i = 0; i < jsonArr.length(); i++) {
				course = new MicroClassCourse();
				JSONObject courseObj = jsonArr.getJSONObject(i);
				course.setCalendar(courseObj.getString("Calendar"));
				course.setCourseLecturer(courseObj.getString("Course_Lecturer"));
				course.setCourseLength(courseObj.getString("Course_Length"));
				course.setCourseName(courseObj.getString("Course_Name"));
				course.setCoursePlace(courseObj.getString("Course_Place"));
				course.setCourseTime(courseObj.getString("Course_Time"));
				course.setCourseUrl(courseObj.getString("Course_Url"));
				course.setSchId(courseObj.getString("SCH_ID"));
				courses.add(course);
			}
			// The list is set only after every course parses.
			courseList.setCourseList(courses);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return courseList;
	}
	
	/**
	 * Does not build new records. It updates the remarks in attendList in place and attaches that
	 * same list to the report.
	 */
	public static AttendStatusReport parseAttendStatusReport(JSONObject json, List<AttendStatusReport.AttendRecord> attendList){
		if (null == json) {
			return null;
		}
		// Logs the whole raw response before parsing.
		LogUtils2.logDebug("AttendStatusReport", json.toString());
		AttendStatusReport statusReport = null;
		try {
			JSONObject jsonObj = json.getJSONObject("GetAttendStatusReportResult");
			statusReport = new AttendStatusReport();
			statusReport.setIsOk(jsonObj.getString("IsOK"));
			statusReport.setMsg(jsonObj.getString("Msg"));
			if (statusReport.getIsOk().equals("1")) {
				JSONArray jsonArr = jsonObj.getJSONArray("AttendStatusLT");
				// Every status entry is checked against every record, so the cost is the product
				// of the two sizes. A later entry for the same day overwrites an earlier one.
				for (int i=0; i<jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					for (int j=0;j<attendList.size(); j++) {
						AttendStatusReport.AttendRecord a = attendList.get(j);
						// Only attended records whose remark is not "0" change. Example: an
						// AttendDate with "07" at index 8 and 9 gives 7, so a record with
						// getDate() 7 takes that entry's AttendFlag as its remark. Only the day is
						// compared, so the month and year play no part in the match.
						if (a.isAttended()) {
							// characters 8-9 of AttendDate are the day of month
							if (a.getDate()==Integer.valueOf(obj.getString("AttendDate").subSequence(8, 10).toString()).intValue() && !a.getRemark().equals("0")) {
								attendList.get(j).setRemark(obj.getString("AttendFlag"));
							}
						}
					}
				}
				// If IsOK is not "1", the caller's list keeps its old remarks and is not attached
				// to the report.
				statusReport.setList(attendList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return statusReport;
	}
	
	public static AttendCourseToday parseAttendCourseToday(JSONObject json){
		if (null == json) {
			return null;
		}
		
		AttendCourseToday cToday = null;
		try {
			JSONObject jsonObj = json.getJSONObject("GetAttendCourseTodayResult");
			cToday = new AttendCourseToday();
			cToday.setIsOk(jsonObj.getString("IsOK"));
			cToday.setMsg(jsonObj.getString("Msg"));
			// IsOK must be present, since it was read above, so getIsOk() is not null at this
			// point.
			if (cToday.getIsOk().equals("1")) {
				JSONArray jsonArr = jsonObj.getJSONArray("CourseTodayLT");
				List<AttendCourseToday.CourseItem> list = new ArrayList<AttendCourseToday.CourseItem>();
				AttendCourseToday.CourseItem courseItem;
				for (int i=0; i<jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					// CourseItem is an inner class, so it is created through cToday.
					courseItem = cToday.new CourseItem();
					courseItem.setAttendFlag(obj.getString("AttendFlag"));
					courseItem.setCourseName(obj.getString("Course_Name"));
					courseItem.setDayTime(obj.getString("Day_Time"));
					courseItem.setEcardOnTime(obj.getString("Ecard_On_Time"));
					courseItem.setEcardOffTime(obj.getString("Ecard_Off_Time"));
					list.add(courseItem);
				}
				cToday.setList(list);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cToday;
	}
	
	public static ChallengeInfos parseChallengeInfos(JSONObject json){
		if (null == json) {
			return null;
		}
		ChallengeInfos response = null;
		try {
			JSONObject jsonObj = json.getJSONObject("GetMyChallengeResult");
			response = new ChallengeInfos();
			response.setIsOk(jsonObj.getString("IsOK"));
			response.setMsg(jsonObj.getString("Msg"));
			if ("1".equals(response.getIsOk())) {
				JSONArray jarr_detail=jsonObj.getJSONArray("MyChallengeDetail");
				JSONObject jobj_detail = null;
				for (int i = 0; i < jarr_detail.length(); i++) {
					// ChallengeDetail is an inner class tied to this response.
					ChallengeInfos.ChallengeDetail cd = response.new ChallengeDetail();
					jobj_detail=(JSONObject) jarr_detail.get(i);
					cd.setBookId(jobj_detail.getString("Book_ID"));
					cd.setBookPic(jobj_detail.getString("Book_Pic"));
					cd.setTitle(jobj_detail.getString("Title"));
					cd.setAuthor(jobj_detail.getString("Author"));
					cd.setLastScore(jobj_detail.getString("Last_Score"));
					cd.setGameTime(jobj_detail.getString("Game_Time"));
					cd.setTopicRate(jobj_detail.getString("Topic_Rate"));
					// isNull is true both for a missing key and for a JSON null, so Book_Pages and
					// Book_Name are optional. The seven keys above them are required.
					if (!jobj_detail.isNull("Book_Pages")) {
						cd.setBookPages(jobj_detail.getString("Book_Pages"));
					}
					if (!jobj_detail.isNull("Book_Name")) {
						cd.setBookName(jobj_detail.getString("Book_Name"));
					}
					// Each detail is appended to the list returned by getChallengeDetails, so that
					// list must already exist. Details parsed before a failure stay in it.
					response.getChallengeDetails().add(cd);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
}
