/*
 * Turns the JSON replies of the micro-class web calls into the app's result beans, with one static
 * method per reply type. Each method takes the whole reply, returns null when it is null, then
 * reads the wrapper object under a fixed key and copies IsOK and Msg into a new bean. Most methods
 * read their list fields only when IsOK is "1"; courseListResponse reads its list whatever IsOK
 * says. A JSONException from any getString or getJSON call is caught and printed, and the method
 * returns whatever it built up to that point, which may be null or a bean without its list.
 * attendStatusResponse writes flags into a list the caller passes in rather than building a new
 * one.
 */
package com.zentaria.irecruit.utils;

import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.microclass.bean.AttendCourseToday;
import com.zentaria.irecruit.microclass.bean.AttendCourseToday.CourseTodayLT;
import com.zentaria.irecruit.microclass.bean.AttendStatusReport;
import com.zentaria.irecruit.bean.InductionTrainingCalendar.AttendStatusLT;
import com.zentaria.irecruit.microclass.bean.ChallengeInfos;
import com.zentaria.irecruit.microclass.bean.ChallengeInfos.ChallengeDetail;
import com.zentaria.irecruit.microclass.bean.HomeBannerInfo;
import com.zentaria.irecruit.microclass.bean.HomeBannerInfo.BannerDetail;
import com.zentaria.irecruit.microclass.bean.HomeCourseInfo;
import com.zentaria.irecruit.microclass.bean.HomeCourseInfo.CourseInfo;
import com.zentaria.irecruit.microclass.bean.HomeCourseInfo.CourseType;
import com.zentaria.irecruit.microclass.bean.HomeSerieInfo;
import com.zentaria.irecruit.microclass.bean.MCCourseSerie;
import com.zentaria.irecruit.microclass.bean.MicroClassCourse;
import com.zentaria.irecruit.microclass.bean.MicroClassCourseList;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseDetail;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseOfDate;
import com.zentaria.irecruit.microclass.bean.MicroClassMyCourseResult;
import com.zentaria.irecruit.microclass.bean.TestOnlineListItem;
import com.zentaria.irecruit.microclass.bean.TestOnlineLists;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MicroClassResponseUtil {
	/**
	 * 公共解析方法
	 * @param response
	 * @param url_Output
	 * @return
	 */

	public static CommonResult commonResponse(JSONObject response, String url_Output){
		// Stays null if the wrapper key is missing, because getJSONObject throws before the bean
		// is created; if a later field is missing, the bean comes back with only the fields read
		// before the throw.
		CommonResult result = null;

		if(response == null){
			return result;
		}
		try {
			// url_Output names the wrapper key, so one method serves any call whose reply holds
			// just IsOK, Msg and NextAction; no IsOK value is checked here.
			JSONObject data = response.getJSONObject(url_Output);

			result = new CommonResult();
			result.setIsOk(data.getString("IsOK"));
			result.setMsg(data.getString("Msg"));
			// getString already yields a String, so toString returns the same value.
			result.setNextAction(data.getString("NextAction").toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 課程主界面轮换图
	 * @param response
	 * @return
	 */
	public static HomeBannerInfo homeBannerInfoResponse(JSONObject response){
		HomeBannerInfo info = null;

		if(response == null){
			return info;
		}
		
		try {
			JSONObject jobject = response.getJSONObject("GetBannerInfoResult");
			// The has("IsOK") check means a wrapper without IsOK gives null rather than an empty
			// bean.
			if(jobject != null && jobject.has("IsOK")){
				info = new HomeBannerInfo();

				String isok = jobject.getString("IsOK");
				info.setIsOk(isok);
				info.setMsg(jobject.getString("Msg"));
				// Only IsOK "1" loads banners; any other value, e.g. "0", returns a bean with IsOk
				// and Msg but no banner list set.
				if("1".equals(isok)){
					List<BannerDetail> bannerDetails = new ArrayList<BannerDetail>();
					JSONArray jsonArray = jobject.getJSONArray("BannerDetail");
					for(int i = 0; i < jsonArray.length(); ++i){
						JSONObject as = jsonArray.getJSONObject(i);
						// BannerDetail is created through info.new, so it is an inner class bound
						// to this HomeBannerInfo instance, which is why info must exist first.
						BannerDetail bannerDetail = info.new BannerDetail();
						// Six keys are passed by position; a missing one throws and ends the
						// parse, and since setBannerDetails runs only after the loop, info then
						// has no banner list at all.
						bannerDetail.setBannerDetail(as.getString("CLASS_ID"), as.getString("LINK_URL"),
													 as.getString("PIC_URL"), as.getString("DATA_ID"),
													 as.getString("IS_COLLECT"), as.getString("SCH_ID"));

						bannerDetails.add(bannerDetail);
					}
					info.setBannerDetails(bannerDetails);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return info;
	}
	
	/**
	 * 课程主界面数据解析
	 * @param response
	 * @return
	 */
	public static HomeCourseInfo homeCourseInfoResponse(JSONObject response){
		HomeCourseInfo result = null;
		
		if(response == null){
			return result;
		}

		try {
			JSONObject jObject = response.getJSONObject("GetTrainingMainResult");
			if(jObject != null && jObject.has("IsOK")){
				result = new HomeCourseInfo();

				String isok = jObject.getString("IsOK");
				result.setIsOk(isok);
				result.setMsg(jObject.getString("Msg"));
				if("1".equals(isok)){
					// Two levels: each CourseTypeList entry holds its own CourseList, and each
					// CourseType receives the CourseInfo list built for it by the inner loop.
					JSONArray json_courseTypes = jObject.getJSONArray("CourseTypeList");
					List<CourseType> courses = new ArrayList<HomeCourseInfo.CourseType>();
					for(int i = 0; i < json_courseTypes.length(); ++i){
						JSONObject each_courseTypes = json_courseTypes.getJSONObject(i);
						JSONArray json_courses = each_courseTypes.getJSONArray("CourseList");
						
						// A fresh list per type keeps the courses of one type out of the next.
						List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();
						for(int j = 0; j < json_courses.length(); ++j){
							JSONObject each_courses = json_courses.getJSONObject(j);
							CourseInfo course_info = result.new CourseInfo();
							// Thirteen values are passed by position, so their order must match
							// the parameter order of setCourseInfo.
							course_info.setCourseInfo(each_courses.getString("COURSE_DETAIL_URL"), each_courses.getString("COURSE_ID"),
													  each_courses.getString("COURSE_NAME"), each_courses.getString("COURSE_SCHEDULE"),
													  each_courses.getString("COURSE_SIZE"), each_courses.getString("ENROLL_NUMBER"),
													  each_courses.getString("IS_ONLINE"), each_courses.getString("IS_SERIES"),
													  each_courses.getString("LIMIT_NUMBER"), each_courses.getString("PIC_URL"),
													  each_courses.getString("TIME_LENGTH"), each_courses.getString("SCH_ID"),
													  each_courses.getString("IS_COLLECT"));
							
							courseInfos.add(course_info);
						}
						// The type is created only after its courses parsed, so a type whose
						// course list fails never reaches courses.
						CourseType courseType = result.new CourseType();
						courseType.setCourseType(each_courseTypes.getString("TYPE_ID"), each_courseTypes.getString("TYPE_NAME"), courseInfos);
						courses.add(courseType);
					}
					// Set only after every type parsed; one bad entry anywhere leaves result with
					// no course types.
					result.setCourseTypes(courses);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return result;
	}
	
	
	
	/**
	 * 微课系列
	 */
	public static HomeSerieInfo homeSerieInfoResponse(JSONObject response){
		HomeSerieInfo result = null;
		
		if(response == null){
			return result;
		}
		
		try {
			JSONObject jsonObj = response.getJSONObject("GetSeriesHomeResult");
			if(jsonObj != null && jsonObj.has("IsOK")){
				result = new HomeSerieInfo();
				
				String isok = jsonObj.getString("IsOK");
				result.setIsOK(isok);
				result.setMsg(jsonObj.getString("Msg"));
				
				if("1".equals(isok)){
					// Title, Rows and Cols are stored as the strings the reply gives; no number
					// parsing happens here.
					result.setSeriesName(jsonObj.getString("Title"));
					result.setRowNum(jsonObj.getString("Rows"));
					result.setColumnNum(jsonObj.getString("Cols"));
					
					JSONArray jsonArray = jsonObj.getJSONArray("SeriesList");
					for(int i = 0, size = jsonArray.length(); i < size; ++i){
						JSONObject jObject = jsonArray.getJSONObject(i);
						MCCourseSerie seriesLT = new MCCourseSerie();
						seriesLT.setSerieId(jObject.getString("Series_ID"));
						seriesLT.setSerieName(jObject.getString("Series_Name"));
						seriesLT.setSerieCover(jObject.getString("Conver_URL"));
						
						// Series go straight into the list getSerieList returns, so series parsed
						// before a failing entry stay in result.
						result.getSerieList().add(seriesLT);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	

	/**
	 * 线上考试列表的数据解析
	 * @param response
	 * @return
	 */
	public static TestOnlineLists testOnlineListsResponse(JSONObject response){
		TestOnlineLists result = null;
		
		if(response == null){
			return result;
		}
		
		try{
			JSONObject jo = response.getJSONObject("GetExamTestOnlineInfoResult");
			if (jo != null && jo.has("IsOK")) {
				result = new TestOnlineLists();
				String isok = jo.getString("IsOK");
				result.setIsOk(isok);
				result.setMsg(jo.getString("Msg"));
				if("1".equals(isok)){
					ArrayList<TestOnlineListItem> listItems = new ArrayList<TestOnlineListItem>();
					JSONArray ja = jo.getJSONArray("ExamSourceInfo");
					for(int i = 0, list_size = ja.length(); i < list_size; i++){
						TestOnlineListItem listItem = new TestOnlineListItem();
						JSONObject jo_list = ja.getJSONObject(i);
						listItem.setCourse_id(jo_list.getString("COURSE_ID"));
						listItem.setCourse_name(jo_list.getString("COURSE_NAME"));
						listItem.setCourse_limit(jo_list.getString("LEVEL_EMP"));
						listItem.setCourse_category(jo_list.getString("COURSE_TYPE"));
						listItem.setExam_end_date(jo_list.getString("EXAM_END_DATE"));
						listItem.setExam_emp_num(jo_list.getString("ONLINE_TEST_TIMES"));
						listItem.setEnd_eum_emp(jo_list.getString("END_EUM_EMP"));
						listItem.setPic_url(jo_list.getString("PIC_URL"));
						listItem.setPass_score(jo_list.getString("PASS_SCORE"));
						listItem.setLimit_time(jo_list.getString("ONLINE_TEST_TIMES"));
						listItem.setStatus_flag(jo_list.getString("STATUS_FLAG"));
						listItem.setSchedule_id(jo_list.getString("SCHEDULE_ID"));
						listItem.setTopic_num(jo_list.getString("TOPIC_NUM"));
						listItem.setTest_comment(jo_list.getString("TEST_COMMENT"));
						listItem.setLIB_ID(jo_list.getString("LIB_ID"));
						listItems.add(listItem);
					}
					// Set only after every item parsed; a missing key in any item leaves result
					// with no item list.
					result.setListItem(listItems);
				}
			}
		}catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 我的课程
	 * @param response
	 * @return
	 */
	public static MicroClassMyCourseResult microClassMyCourseResonse(JSONObject response){
		MicroClassMyCourseResult result = null;

		if(response == null){
			return result;
		}
		try {
			JSONObject jObject = response.getJSONObject("GetMyCourseInfoResult");
			// No has("IsOK") check guards this, so a wrapper without IsOK throws at the next
			// getString and returns a bean with nothing set.
			result = new MicroClassMyCourseResult();
			result.setIsOk(jObject.getString("IsOK"));
			result.setMsg(jObject.getString("Msg"));
			if("1".equals(result.getIsOk())){
				List<MicroClassMyCourseOfDate> ofDates = new ArrayList<MicroClassMyCourseOfDate>();//保存对应日期的课程
				JSONArray jCourseDates = jObject.getJSONArray("CourseDateList");
				
				// The outer loop walks dates and the inner loop walks each date's CDInfoList,
				// giving one MicroClassMyCourseOfDate per date entry with its own details list.
				for(int i = 0, size1 = jCourseDates.length(); i < size1; ++i){
					MicroClassMyCourseOfDate courseOfDate = new MicroClassMyCourseOfDate();
					JSONObject jCourses = jCourseDates.getJSONObject(i);
					courseOfDate.setCourse_date(jCourses.getString("Course_Date"));

					List<MicroClassMyCourseDetail> details = new ArrayList<MicroClassMyCourseDetail>();//保存同一天的课程
					JSONArray jCourse = jCourses.getJSONArray("CDInfoList");
					
					for(int j = 0, size2 = jCourse.length(); j < size2; ++j){
						MicroClassMyCourseDetail detail = new MicroClassMyCourseDetail();
						JSONObject juse = jCourse.getJSONObject(j);
						// These seventeen keys are required: a missing one throws and abandons the
						// whole reply, leaving courseOfDates unset.
						detail.setAttendance_status(juse.getString("ATTENDANCE_STATUS"));
						detail.setCourseDetail(juse.getString("COURSE_DETAIL_URL"));
						detail.setCourseId(juse.getString("COURSE_ID"));
						detail.setCourseName(juse.getString("COURSE_NAME"));
						detail.setCourseLength(juse.getString("COURSE_TIME"));
						detail.setData_id(juse.getString("DATA_ID"));
						detail.setEdu_score(juse.getString("EDU_SCORE"));
						detail.setIs_leave(juse.getString("IS_LEAVE"));
						detail.setLeave_date(juse.getString("LEAVE_DATE"));
						detail.setLeave_time(juse.getString("LEAVE_TIME"));
						detail.setPic_url(juse.getString("PIC_URL"));
						detail.setSch_id(juse.getString("SCH_ID"));
						detail.setStudy_address(juse.getString("STUDY_ADDRESS"));
						detail.setStudy_hours(juse.getString("STUDY_HOURS"));
						detail.setStudy_time(juse.getString("STUDY_TIME"));
						detail.setCourseLecturer(juse.getString("TEACHER_NAME"));
						detail.setTest_lib_id(juse.getString("TEST_LIB_ID"));
						
						// The four test fields are optional; when a key is absent its setter is
						// not called and the detail keeps the bean's own default.
						if (juse.has("ONLINE_TEST_TIMES"))
							detail.setTest_limit_time(juse.getString("ONLINE_TEST_TIMES"));
						
						if (juse.has("PASS_SCORE"))
							detail.setPass_score(juse.getString("PASS_SCORE"));
						
						if (juse.has("TOPIC_NUM"))
							detail.setTopic_num(juse.getString("TOPIC_NUM"));
						
						if (juse.has("TEST_COMMENT"))
							detail.setTestComment(juse.getString("TEST_COMMENT"));
						
						details.add(detail);
					}
					courseOfDate.setCourseDetails(details);
					ofDates.add(courseOfDate);
				}
				result.setCourseOfDates(ofDates);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	

	/**
	 * 签到课程列表
	 * @param response
	 * @return
	 */
	public static MicroClassCourseList courseListResponse(JSONObject response){
		MicroClassCourseList result = null;
		
		if(response == null){
			return result;
		}

		try {
			JSONObject jo = response.getJSONObject("GeSignInfoResult");
			result = new MicroClassCourseList();
			result.setIsOk(jo.getString("IsOK"));
			result.setMsg(jo.getString("Msg"));
			// The course list is read whether or not IsOK is "1"; a reply without Course_List
			// throws here and returns the bean with only IsOk and Msg set.
			List<MicroClassCourse> courses = new ArrayList<MicroClassCourse>();
			JSONArray j_course = jo.getJSONArray("Course_List");
			for(int i = 0, sizes = j_course.length(); i < sizes; ++i){
				MicroClassCourse course = new MicroClassCourse();
				JSONObject jCourse = j_course.getJSONObject(i);
				course.setCalendar(jCourse.getString("Calendar"));
				course.setCourseLecturer(jCourse.getString("Course_Lecturer"));
				course.setCourseLength(jCourse.getString("Course_Length"));
				course.setCourseName(jCourse.getString("Course_Name"));
				course.setCoursePlace(jCourse.getString("Course_Place"));
				course.setCourseTime(jCourse.getString("Course_Time"));
				course.setCourseUrl(jCourse.getString("Course_Url"));
				course.setSchId(jCourse.getString("SCH_ID"));
				
				courses.add(course);
			}
			result.setCourseList(courses);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return result;
	}
	
	

	/**
	 * 考勤信息统计
	 * @param response
	 * @return
	 */
	public static AttendStatusReport attendStatusResponse(JSONObject response, List<AttendStatusLT> list){
		// String.valueOf turns a null response into "null", so this log call is made even before
		// the null check.
		LogUtils2.logDebug("AttendStatusReport", String.valueOf(response));

		AttendStatusReport result = null;

		if(response == null){
			return result;
		}

		try {
			JSONObject jObject = response.getJSONObject("GetAttendStatusReportResult");
			result = new AttendStatusReport();
			result.setIsOk(jObject.getString("IsOK"));
			result.setMsg(jObject.getString("Msg"));
			if(result.getIsOk().equals("1")){
				
				JSONArray jList = jObject.getJSONArray("AttendStatusLT");
				// Each reply entry is checked against the whole caller list, so the work is reply
				// size times list size.
				for(int p = 0, size11 = jList.length(); p < size11; ++p){
					JSONObject jus = jList.getJSONObject(p);

					for(int u = 0, size22 = list.size(); u < size22; ++u){
						AttendStatusLT status = list.get(u);
						// A reply entry matches by the characters at index 8 and 9 of AttendDate
						// parsed as an integer, e.g. "07" matches an entry whose getAttendDate()
						// is 7. Only current-month entries whose flag is not already "0" are
						// overwritten, so once a reply sets a day to "0", later reply entries for
						// that day leave it alone.
						if(status.isInCurrentMon() && status.getAttendDate() == Integer.valueOf(jus.getString("AttendDate").subSequence(8, 10).toString()).intValue() && !status.getAttendFlag().equals("0")){
							list.get(u).setAttendFlag(jus.getString("AttendFlag"));
						}
					}
				}
				
				// The caller's list was changed in place and is returned as the same list; when
				// IsOK is not "1" the list is left as passed in and no status list is set.
				result.setStatusList(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	

	/**
	 * 当前学员今日课程
	 * @param response
	 * @return
	 */
	public static AttendCourseToday attendCourseTodayResponse(JSONObject response){
		AttendCourseToday result = null;
		
		if(response == null){
			return result;
		}

		try {
			JSONObject jObject = response.getJSONObject("GetAttendCourseTodayResult");
			result = new AttendCourseToday();
			result.setIsOk(jObject.getString("IsOK"));
			result.setMsg(jObject.getString("Msg"));
			if(result.getIsOk().equals("1")){
				JSONArray jList = jObject.getJSONArray("CourseTodayLT");
				List<CourseTodayLT> list = new ArrayList<CourseTodayLT>();
				
				for(int u = 0, size11 = jList.length(); u < size11; ++u){
					JSONObject jus = jList.getJSONObject(u);
					// CourseTodayLT is an inner class, so it is created through the result
					// instance made above.
					CourseTodayLT lt = result.new CourseTodayLT();
					lt.setAttendFlag(jus.getString("AttendFlag"));
					lt.setCourseName(jus.getString("Course_Name"));
					lt.setDayTime(jus.getString("Day_Time"));
					// Ecard_On_Time and Ecard_Off_Time become the sign-in and sign-out times.
					lt.setSignInTime(jus.getString("Ecard_On_Time"));
					lt.setSignOutTime(jus.getString("Ecard_Off_Time"));
					
					list.add(lt);
				}
				result.setList(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 大PK
	 * @param response
	 * @return
	 */
	public static ChallengeInfos challengeResponse(JSONObject response){
		ChallengeInfos result = null;
		
		if(response == null){
			return result;
		}
		
		try{
			JSONObject jObject = response.getJSONObject("GetMyChallengeResult");
			
			result = new ChallengeInfos();
			result.setIsOk(jObject.getString("IsOK"));
			result.setMsg(jObject.getString("Msg"));
			
			if("1".equals(result.getIsOk())){
				JSONArray jArray = jObject.getJSONArray("MyChallengeDetail");
				for(int i = 0; i < jArray.length(); ++i){
					ChallengeDetail bean = result.new ChallengeDetail();
					JSONObject jObject2 = (JSONObject) jArray.get(i);
					
					bean.setBookId(jObject2.getString("Book_ID"));
					bean.setBookPic(jObject2.getString("Book_Pic"));
					bean.setTitle(jObject2.getString("Title"));
					bean.setAuthor(jObject2.getString("Author"));
					bean.setLastScore(jObject2.getString("Last_Score"));
					bean.setGameTime(jObject2.getString("Game_Time"));
					bean.setTopicRate(jObject2.getString("Topic_Rate"));
					
					if(!jObject2.isNull("Book_Pages"))//"Book_Pages"以及"Book_Name"可能不存在或为NULL，所以需要先判断。
						bean.setBookPage(jObject2.getString("Book_Pages"));
					
					if(!jObject2.isNull("Book_Name"))
						bean.setBookName(jObject2.getString("Book_Name"));
					
					// Details go straight into the list getChallengeDetails returns, so entries
					// parsed before a failing one stay in result.
					result.getChallengeDetails().add(bean);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return result;
	}
}
