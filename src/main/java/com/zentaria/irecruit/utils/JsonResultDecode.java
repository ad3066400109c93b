/*
 * Turns encoded server replies into the app's bean objects. A caller passes the raw reply to
 * getInstance. That call reads the string under field "r", runs it through AppUtils.decrypt, logs
 * the result and parses it into an org.json object, keeping both the text and the object on one
 * shared instance. Each decode method then reads that state in one of two ways: it copies named
 * keys by hand from the parsed object into a new bean, or it hands the decrypted text to fastjson
 * to map onto a bean class. Results reflect the latest getInstance call, so a caller must decode
 * its reply before another reply replaces the shared state.
 */
package com.zentaria.irecruit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.zxing.aty.ScanResult;
import com.zentaria.irecruit.agent.bean.AgentJobResult;
import com.zentaria.irecruit.agent.bean.AgentOrderList;
import com.zentaria.irecruit.agent.bean.AgentOrderTrackList;
import com.zentaria.irecruit.agent.bean.FactoryAndDate;
import com.zentaria.irecruit.agent.bean.GetBankCode;
import com.zentaria.irecruit.agent.bean.GetCashLog;
import com.zentaria.irecruit.agent.bean.GetCashTracking;
import com.zentaria.irecruit.agent.bean.GetJobList;
import com.zentaria.irecruit.agent.bean.GetMoneyAccount;
import com.zentaria.irecruit.agent.bean.MyMoneyResult;
import com.zentaria.irecruit.agent.bean.ShelfStepBean;
import com.zentaria.irecruit.bean.AccountBaseInfo;
import com.zentaria.irecruit.bean.AdList;
import com.zentaria.irecruit.bean.AreaList;
import com.zentaria.irecruit.bean.AtyOnlineActivityBean;
import com.zentaria.irecruit.bean.AtyOnlineActivityItemBean;
import com.zentaria.irecruit.bean.AtyResearch;
import com.zentaria.irecruit.bean.AtyResearchAnswer;
import com.zentaria.irecruit.bean.AtyResearchAnswerList;
import com.zentaria.irecruit.bean.AtyResearchClass;
import com.zentaria.irecruit.bean.AtyResearchClassName;
import com.zentaria.irecruit.bean.AtyResearchCodeDesc;
import com.zentaria.irecruit.bean.AtyResearchInfo;
import com.zentaria.irecruit.bean.AwardAndDate;
import com.zentaria.irecruit.bean.BindingHintResult;
import com.zentaria.irecruit.bean.ChangeTelResult;
import com.zentaria.irecruit.bean.CheckCalendar;
import com.zentaria.irecruit.bean.CheckDetail;
import com.zentaria.irecruit.bean.CheckLoginResult;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.DispatchLaborBean;
import com.zentaria.irecruit.bean.DispatchManagementBean;
import com.zentaria.irecruit.bean.DispatchManagementList;
import com.zentaria.irecruit.bean.DispatchTrace;
import com.zentaria.irecruit.bean.DispatchTraceList;
import com.zentaria.irecruit.bean.DispatchTraceListItem;
import com.zentaria.irecruit.bean.DistributeResult;
import com.zentaria.irecruit.bean.DynamicPassword;
import com.zentaria.irecruit.bean.DynamicPasswordResult;
import com.zentaria.irecruit.bean.EnrollFactoryList;
import com.zentaria.irecruit.bean.EnrollPoint;
import com.zentaria.irecruit.bean.EnrollPointList;
import com.zentaria.irecruit.bean.FactoriesAndAwardWays;
import com.zentaria.irecruit.bean.FrgMine;
import com.zentaria.irecruit.bean.FrgMineList;
import com.zentaria.irecruit.bean.FrgMyPhoto;
import com.zentaria.irecruit.bean.GetMsgCount;
import com.zentaria.irecruit.bean.HitEggInit;
import com.zentaria.irecruit.bean.HitEggResult;
import com.zentaria.irecruit.bean.HomeUsurpScreenResult;
import com.zentaria.irecruit.bean.IRShelf;
import com.zentaria.irecruit.bean.InductionTrainingCalendar;
import com.zentaria.irecruit.bean.InductionTrainingCourseList;
import com.zentaria.irecruit.bean.InductionTrainingExam;
import com.zentaria.irecruit.bean.InductionTrainingManagerCourseList;
import com.zentaria.irecruit.bean.InductionTrainingManagerSign;
import com.zentaria.irecruit.bean.Jobs;
import com.zentaria.irecruit.bean.LoginNew;
import com.zentaria.irecruit.bean.LoginResult;
import com.zentaria.irecruit.bean.LuckyTurntableAward;
import com.zentaria.irecruit.bean.LuckyTurntableAwardResult;
import com.zentaria.irecruit.bean.Messages;
import com.zentaria.irecruit.bean.MyApplyTracking;
import com.zentaria.irecruit.bean.MyReward;
import com.zentaria.irecruit.bean.MyRewardItem;
import com.zentaria.irecruit.bean.NotifyEditor;
import com.zentaria.irecruit.bean.NotifyEditorList;
import com.zentaria.irecruit.bean.PerfectAccountInfo;
import com.zentaria.irecruit.bean.PerfectBean;
import com.zentaria.irecruit.bean.PerfectCompanyBean;
import com.zentaria.irecruit.bean.PerfectCredentialsBean;
import com.zentaria.irecruit.bean.PerfectUserTypeBean;
import com.zentaria.irecruit.bean.PrizeRecords;
import com.zentaria.irecruit.bean.Province;
import com.zentaria.irecruit.bean.QuestionAnsweredBean;
import com.zentaria.irecruit.bean.QuestionUnAnswerBean;
import com.zentaria.irecruit.bean.QuestionnaireList;
import com.zentaria.irecruit.bean.RecordBean;
import com.zentaria.irecruit.bean.RecordItemBean;
import com.zentaria.irecruit.bean.RecordItemListBean;
import com.zentaria.irecruit.bean.RecordTheNumberOfWXShareBean;
import com.zentaria.irecruit.bean.RecruitBranch;
import com.zentaria.irecruit.bean.RewardTrack;
import com.zentaria.irecruit.bean.SecondMenuResult;
import com.zentaria.irecruit.bean.Selection;
import com.zentaria.irecruit.bean.ShareWebpages;
import com.zentaria.irecruit.bean.ShoeQueryResult;
import com.zentaria.irecruit.bean.ShoeQueryResultDetail;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;
import com.zentaria.irecruit.bean.TraceRecordBean;
import com.zentaria.irecruit.bean.TraineeAdvice;
import com.zentaria.irecruit.bean.TraineeAdviceList;
import com.zentaria.irecruit.bean.TraineeNoticeList;
import com.zentaria.irecruit.bean.TraineeNoticeListItem;
import com.zentaria.irecruit.bean.TraineeQuestionResult;
import com.zentaria.irecruit.bean.UnlockByIDCardBean;
import com.zentaria.irecruit.bean.UserInfo;
import com.zentaria.irecruit.bean.UserInfoInit;
import com.zentaria.irecruit.bean.UserInfoList;
import com.zentaria.irecruit.bean.WorkAgainReward;
import com.zentaria.irecruit.bean.WorkAgainRewardBean;
import com.zentaria.irecruit.bean.WorkAgainRewardBeanList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared decoder whose two state fields are overwritten on every getInstance call. Methods
 * return null when the state they read is absent. The hand-built ones can return a partly filled
 * bean, because a missing key throws JSONException, which is printed rather than rethrown, after
 * the earlier setters have already run.
 */
public class JsonResultDecode {

	/**
	 * Prefix for the debug log of each decrypted reply.
	 */
	private final static String TAG = JsonResultDecode.class.getSimpleName();
	/**
	 * Name of the reply field that holds the encoded payload. If a reply lacks it, getString
	 * throws and both state fields end up null.
	 */
	private final static String key = "r";

	/**
	 * Created lazily in getInstance and reused for every later reply.
	 */
	private static JsonResultDecode mInstanc = null;
	/**
	 * Parsed form of the decrypted text, read by the hand-built decode methods. It is null when
	 * reading "r" or parsing the text failed.
	 */
	private JSONObject response = null;
	
	/**
	 * Decrypted reply text, read by the fastjson-based methods. It can be non-null while response
	 * is null, when the decrypted text is not a JSON object, so methods gated on s_result still
	 * attempt a parse in that case.
	 */
	private String s_result = null;

	/**
	 * The lock guards only the creation of the instance. The re-initialisation below runs outside
	 * it on every call and replaces the shared state, so two threads decoding at once can end up
	 * reading each other's reply.
	 */
	public static JsonResultDecode getInstance(JSONObject _result) {
		if (mInstanc == null) {
			synchronized (JsonResultDecode.class) {
				if (mInstanc == null) {
					mInstanc = new JsonResultDecode();
				}
			}
		}
		// Running this even when the instance already exists is what makes each call decode the
		// reply just passed in, rather than a stale one.
		mInstanc.initJsonResultDecode(_result);
		return mInstanc;
	}

	/**
	 * Private, so getInstance is the only way to obtain a decoder; the state starts empty until
	 * initJsonResultDecode runs.
	 */
	private JsonResultDecode() {
		response = null;
		s_result = null;
	}

	/**
	 * Only JSONException is caught here. A null reply raises a NullPointerException from
	 * getString, which reaches the caller of getInstance instead.
	 */
	private void initJsonResultDecode(JSONObject _result) {
		String s_result_Decode = null;
		// Clearing the text first means that, if reading "r" fails, the text from the previous
		// reply is not left behind. The catch clears response for the same reason.
		s_result = null;
		try {
			s_result_Decode = _result.getString(key);

			// From this point s_result holds the decrypted text even if the parse below fails.
			s_result = AppUtils.decrypt(s_result_Decode);

			// Logs the decrypted text under TAG plus a row of equals signs.
			LogUtils2.logDebug(TAG + "==========", s_result);

			// Throws JSONException when the text is not a JSON object; the catch then nulls
			// response while s_result keeps the text.
			response = new JSONObject(s_result);

		} catch (JSONException e) {
			response = null;
			e.printStackTrace();
		}
	}

	/**
	 * 解析检查是否第一次登陆{"IsOK":"1","Msg":"","Status":"1"}
	 * 
	 * @return
	 */
	public CommonResult isFirstLogin() {
		// Builds the result by hand from response. The reply's Status value is stored in the
		// NextAction slot, so callers read that slot for the login state. A missing key leaves
		// later fields unset but still returns the bean.
		CommonResult CommonResult = null;
		if (response == null) {
			return CommonResult;
		}
		try {
			CommonResult = new CommonResult();
			CommonResult.setIsOk(response.getString("IsOK"));
			CommonResult.setMsg(response.getString("Msg"));
			CommonResult.setNextAction(response.getString("Status"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return CommonResult;
	}

	
	/**
	 * Maps the whole decrypted text onto LoginResult with fastjson. It is gated on s_result rather
	 * than response, so it still tries when org.json could not parse the text; any failure is
	 * printed and null is returned.
	 */
	public LoginResult Login(){
		
		LoginResult loginResult = null;
		try {
			if(s_result == null) return loginResult;
			loginResult= JSON.parseObject(this.s_result,LoginResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginResult;

	}
	/**
	 * 解析获得动态密码{"IsOK":"1","Msg":"","AuthId":"111111"}
	 * 
	 * @return
	 */
	public CommonResult getDynamicCode() {
		// Same bean type as isFirstLogin, but here the AuthId value goes into the NextAction slot.
		// The meaning of that slot depends on which method filled it.
		CommonResult CommonResult = null;
		if (response == null) {
			return CommonResult;
		}
		try {
			CommonResult = new CommonResult();
			CommonResult.setIsOk(response.getString("IsOK"));
			CommonResult.setMsg(response.getString("Msg"));
			CommonResult.setNextAction(response.getString("AuthId"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return CommonResult;
	}

	/**
	 * 解析修改密码{"IsOK":"1","Msg":""}
	 * 
	 * @return
	 */
	public CommonResult getModifyPwd() {
		// Only IsOK and Msg are copied; a reply without Msg returns a bean that has IsOk set but
		// Msg unset.
		CommonResult CommonResult = null;
		if (response == null) {
			return CommonResult;
		}
		try {
			CommonResult = new CommonResult();
			CommonResult.setIsOk(response.getString("IsOK"));
			CommonResult.setMsg(response.getString("Msg"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return CommonResult;
	}

	/**
	 * Uses fastjson on the text but is gated on response. Text that org.json rejected therefore
	 * yields null here without trying, whereas getCommonResult2 would still attempt a parse.
	 */
	public CommonResult getCommnResult() {
		CommonResult CommonResult = null;
		if (response == null)
			return CommonResult;
		try {
			CommonResult = JSON.parseObject(s_result, CommonResult.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return CommonResult;
	}

	/**
	 * Reads four scalar fields and then three arrays of Id/Txt pairs, List, List2 and List3, which
	 * become factories, award ways and relations in that order.
	 */
	public FactoriesAndAwardWays getFactoriesAndAwardWays() {
		FactoriesAndAwardWays facAndAwards = null;
		if (response == null) {
			return facAndAwards;
		}
		// The bean is created before the try, so a missing IsOK still returns a non-null, empty
		// bean rather than null.
		facAndAwards = new FactoriesAndAwardWays();
		List<SimpleKeyValueBean> factories = new ArrayList<SimpleKeyValueBean>();
		List<SimpleKeyValueBean> awardWays = new ArrayList<SimpleKeyValueBean>();
		List<SimpleKeyValueBean> relations = new ArrayList<SimpleKeyValueBean>();
		try {

			facAndAwards.setIsOk(response.getString("IsOK"));
			facAndAwards.setMsg(response.getString("Msg"));
			facAndAwards.setUserCardID(response.getString("UserCardId"));
			facAndAwards.setUserPhone(response.getString("UserPhone"));
			JSONArray jsonArray1 = response.getJSONArray("List");
			if (jsonArray1.length() > 0) {
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject jsonObj = jsonArray1.getJSONObject(i);
					SimpleKeyValueBean bean = new SimpleKeyValueBean();
					bean.setId(jsonObj.getString("Id"));
					bean.setValue(jsonObj.getString("Txt"));
					factories.add(bean);
				}
			}
			JSONArray jsonArray2 = response.getJSONArray("List2");
			if (jsonArray2.length() > 0) {
				for (int i = 0; i < jsonArray2.length(); i++) {
					SimpleKeyValueBean bean = new SimpleKeyValueBean();
					JSONObject jsonObj = jsonArray2.getJSONObject(i);
					bean.setId(jsonObj.getString("Id"));
					bean.setValue(jsonObj.getString("Txt"));
					awardWays.add(bean);
				}
			}
			JSONArray jsonArray3 = response.getJSONArray("List3");
			if (jsonArray3.length() > 0) {
				for (int i = 0; i < jsonArray3.length(); i++) {
					SimpleKeyValueBean bean = new SimpleKeyValueBean();
					JSONObject jsonObj = jsonArray3.getJSONObject(i);
					bean.setId(jsonObj.getString("Id"));
					bean.setValue(jsonObj.getString("Txt"));
					relations.add(bean);
				}
			}
			// The three lists are attached only after all three arrays have parsed. For example, a
			// reply with List and List2 but no List3 throws at the third getJSONArray, and the
			// bean keeps its four scalar fields with none of the lists set.
			facAndAwards.setFactories(factories);
			facAndAwards.setAwardWays(awardWays);
			facAndAwards.setRelations(relations);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return facAndAwards;
	}

	/**
	 * 招聘状态（入职/进行中）， { "IsOK": "1/0", "Msg": "当IsOK为0时，清显示该项错误信息", "RecTtl": "招聘汇总",
	 * "RecOngoing": "招聘中人数", "RecIn":"入职人数", "RecEx":"处理异常人数",
	 * "List":[{"RecId":"guid","RecName":"应征者姓名","RecPhone"
	 * :"联系电话"，"RecStatus": "状态描述","HopeFactory":"意向工厂","HopeIndate":"期望入职日期",
	 * "List":[{"LogDate"
	 * :"操作时间","RecLogDesc":"操作描述"},{"LogDate":"操作时间","RecLogDesc"
	 * :"操作描述"},{"LogDate":"操作时间","RecLogDesc":"操作描述"}]}] }
	 * 
	 * @return
	 */
	public RecordBean getRecord() {
		// Two-level decode: each entry of List is one applicant, and each applicant carries its
		// own List of LogDate/RecLogDesc log lines.
		RecordBean record = null;
		if (response == null)
			return record;
		
		try {

			record = new RecordBean();
			record.setIsOk(response.getString("IsOK"));
			record.setMsg(response.getString("Msg"));
			record.setRecTtl(response.getString("RecTtl"));
			// The reply key is RecOngoing; the bean setter is spelled RecOnGoing.
			record.setRecOnGoing(response.getString("RecOngoing"));
			record.setRecIn(response.getString("RecIn"));
			record.setRecEx(response.getString("RecEx"));
			JSONArray jArray = response.getJSONArray("List");
			List<RecordItemBean> list = new ArrayList<RecordItemBean>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject2 = jArray.getJSONObject(i);
				RecordItemBean bean = new RecordItemBean();
				bean.setRecId(jObject2.getString("RecId"));
				bean.setRecName(jObject2.getString("RecName"));
				bean.setRecPhone(jObject2.getString("RecPhone"));
				bean.setRecStatus(jObject2.getString("RecStatus"));
				bean.setHopeFactory(jObject2.getString("HopeFactory"));
				bean.setHopeIndate(jObject2.getString("HopeIndate"));

				// Every applicant entry must carry its own List. One entry without it aborts the
				// whole loop, and because setListItem runs only after the loop, none of the
				// applicants are attached.
				JSONArray jArray1 = jObject2.getJSONArray("List");
				List<RecordItemListBean> item = new ArrayList<RecordItemListBean>();
				for (int j = 0; j < jArray1.length(); j++) {
					JSONObject jObject3 = jArray1.getJSONObject(j);
					RecordItemListBean itemBean = new RecordItemListBean();
					itemBean.setLogDate(jObject3.getString("LogDate"));
					itemBean.setRecLogDesc(jObject3.getString("RecLogDesc"));
					item.add(itemBean);
				}
				bean.setListBean(item);
				list.add(bean);
			}
			record.setListItem(list);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record;
	}

	/**
	 * 奖励跟踪结果
	 * 
	 * @return
	 */
	public RewardTrack getRewardTrackResult() {

		// There is no try block here, so a fastjson parse failure propagates to the caller instead
		// of yielding null.
		RewardTrack rTrack = null;

		if (s_result != null) {
			rTrack = JSON.parseObject(s_result, RewardTrack.class);
		}
		return rTrack;
	}

	/**
	 * 签到日历 { "IsOK": "1/0", "Msg": "当IsOK为0时，清显示该项错误信息", "List":[ {"Date":"日期",
	 * "Tag":"标记", "Color":"颜色"}] }
	 * 
	 * @return
	 */
	public InductionTrainingCalendar getInductionTrainingCalendar(List<InductionTrainingCalendar.AttendStatusLT> calSignList) {

		// Merges the server's day marks into the caller's calendar cells rather than building a
		// new list. The cells passed in are changed in place and then returned inside the result.
		InductionTrainingCalendar itc = null;
		if (response == null)
			return itc;
		try {

			itc = new InductionTrainingCalendar();
			itc.setIsOk(response.getString("IsOK"));
			itc.setMsg(response.getString("Msg"));
			// On any IsOK other than "1", the list is never attached and the caller's cells are
			// left untouched.
			if (itc.getIsOk().equals("1")) {
				JSONArray jArray = response.getJSONArray("List");
				if (jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jsonObject = jArray.getJSONObject(i);

						// For each server day, scans the caller's cells in order and stops at the
						// first match, so each server entry marks at most one cell.
						for (int j = 0; j < calSignList.size(); j++) {
							InductionTrainingCalendar.AttendStatusLT statusLt = calSignList.get(j);
							// Takes characters 8 and 9 of Date, which is the day part of a
							// yyyy-MM-dd string, as a number; for example, a day part of "07"
							// gives 7. Only JSONException is caught, so a Date shorter than ten
							// characters or a non-numeric day part reaches the caller as an
							// unchecked exception.
							Boolean same = statusLt.getAttendDate() == Integer.valueOf(jsonObject.getString("Date")
									.subSequence(8, 10).toString()).intValue();
							// The isInCurrentMon check keeps a day number from also matching the
							// cells shown for the previous or next month.
							if (statusLt.isInCurrentMon() && same) {

								calSignList.get(j).setAttendFlag(jsonObject.getString("Tag"));
								calSignList.get(j).setColor(jsonObject.getString("Color"));

								break;
							}
						}
					}
				}

				itc.setList(calSignList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return itc;
	}

	/**
	 * 跟踪记录 { "IsOK":"1","Msg":"", "UserName":"","CorName":"","EnrollDate"
	 * :"报到日期", "CurStatus":"当前状态", "List":[ {"ActDate":"操作时间",
	 * "ActDesc":"操作描述", "DetailInfo":"详细信息"} ]
	 * 
	 * @return
	 */
	public DispatchLaborBean getDispatchTraceRecord() {

		// Returns null only when response is null. Otherwise it returns a bean that has at least
		// IsOk and Msg whenever both keys are present.
		DispatchLaborBean dTrace = null;
		if (response == null)
			return dTrace;
		try {
			dTrace = new DispatchLaborBean();
			dTrace.setIsOk(response.getString("IsOK"));
			dTrace.setMsg(response.getString("Msg"));
			// TextUtils.equals tolerates a null IsOk. On any value other than "1", the bean is
			// returned with just IsOk and Msg, and no trace records.
			if (!TextUtils.equals("1", dTrace.getIsOk())) {
				return dTrace;
			}
			// CurStatus is stored through setCurState; the List entries map ActDate, ActDesc and
			// DetailInfo to the date, title and detail of each record.
			dTrace.setUserName(response.getString("UserName"));
			dTrace.setCorName(response.getString("CorName"));
			dTrace.setEnrollDate(response.getString("EnrollDate"));
			dTrace.setCurState(response.getString("CurStatus"));
			JSONArray jArray = response.getJSONArray("List");
			List<TraceRecordBean> list = new ArrayList<TraceRecordBean>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject2 = jArray.getJSONObject(i);
				TraceRecordBean bean = new TraceRecordBean();
				bean.setDate(jObject2.getString("ActDate"));
				bean.setTitle(jObject2.getString("ActDesc"));
				bean.setDetail(jObject2.getString("DetailInfo"));
				list.add(bean);
			}
			dTrace.setRecords(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dTrace;
	}

	/**
	 * 用户资料
	 * 
	 * @return
	 */
	public UserInfo getUserInfo() {
		// Reads the account's own profile from the top level, then a List whose entries repeat the
		// same nine profile keys for other profiles.
		UserInfo userInfo = null;
		if (response == null)
			return userInfo;
		try {
			userInfo = new UserInfo();
			userInfo.setIsOk(response.getString("IsOK"));
			userInfo.setMsg(response.getString("Msg"));
			userInfo.setUserName(response.getString("UserName"));
			userInfo.setTel(response.getString("Tel"));
			userInfo.setSex(response.getString("Sex"));
			userInfo.setBirthday(response.getString("Birthday"));
			userInfo.setIdCardNo(response.getString("IdCardNo"));
			userInfo.setQq(response.getString("Qq"));
			userInfo.setWeixin(response.getString("Weixin"));
			userInfo.setEmail(response.getString("Email"));
			userInfo.setPhoto(response.getString("Photo"));

			// A missing List leaves the top-level profile filled but the list unset, since setList
			// runs only after the loop.
			JSONArray jArray = response.getJSONArray("List");

			List<UserInfoList> list = new ArrayList<UserInfoList>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject2 = jArray.getJSONObject(i);
				UserInfoList bean = new UserInfoList();
				bean.setBirthday(jObject2.getString("Birthday"));
				bean.setEmail(jObject2.getString("Email"));
				bean.setIdCardNo(jObject2.getString("IdCardNo"));
				bean.setPhoto(jObject2.getString("Photo"));
				bean.setQq(jObject2.getString("Qq"));
				bean.setSex(jObject2.getString("Sex"));
				bean.setTel(jObject2.getString("Tel"));
				bean.setUserName(jObject2.getString("UserName"));
				bean.setWeixin(jObject2.getString("Weixin"));
				list.add(bean);

			}
			userInfo.setList(list);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * 预约登记-请求登记点{"IsOK":"1","Msg":"","List":[{"Id":"","OrgCode":"","OrgName":"",
	 * "OrgAddress":"","OrgLatitude":"","OrgLongitude":"","OrgTel":"","IconUrl":""}]}
	 * 
	 * @return
	 */
	public EnrollPoint getPointList() {
		// Each List entry becomes one enrollment point with its code, name, address, coordinates,
		// phone and icon. All of them are kept as strings, including latitude and longitude.
		EnrollPoint point = null;
		if (response == null)
			return point;
		try {

			point = new EnrollPoint();
			point.setIsOk(response.getString("IsOK"));
			point.setMsg(response.getString("Msg"));

			JSONArray jArray = response.getJSONArray("List");

			List<EnrollPointList> list = new ArrayList<EnrollPointList>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject2 = jArray.getJSONObject(i);
				EnrollPointList bean = new EnrollPointList();
				bean.setIconUrl(jObject2.getString("IconUrl"));
				bean.setId(jObject2.getString("Id"));
				bean.setOrgAddress(jObject2.getString("OrgAddress"));
				bean.setOrgCode(jObject2.getString("OrgCode"));
				bean.setOrgLatitude(jObject2.getString("OrgLatitude"));
				bean.setOrgLongitude(jObject2.getString("OrgLongitude"));
				bean.setOrgName(jObject2.getString("OrgName"));
				bean.setOrgTel(jObject2.getString("OrgTel"));
				list.add(bean);
			}
			point.setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return point;
	}

	/**
	 * 预约登记-预约工厂的请求
	 * {"IsOK":"1","Msg":"","List":[{"FactoryId":"工厂ID","FactoryDesc":"工厂描述"}]}
	 * 
	 * @return
	 */
	public EnrollPoint getPointFactory() {
		// Reuses EnrollPoint but fills its factory list, not the point list used by getPointList,
		// so callers must read the matching getter.
		EnrollPoint point = null;
		if (response == null)
			return point;
		try {

			point = new EnrollPoint();
			point.setIsOk(response.getString("IsOK"));
			point.setMsg(response.getString("Msg"));

			JSONArray jArray = response.getJSONArray("List");

			List<EnrollFactoryList> list = new ArrayList<EnrollFactoryList>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject2 = jArray.getJSONObject(i);
				EnrollFactoryList bean = new EnrollFactoryList();
				bean.setFactoryId(jObject2.getString("FactoryId"));
				bean.setFactoryDesc(jObject2.getString("FactoryDesc"));
				list.add(bean);
			}
			point.setFactoryList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return point;
	}

	/**
	 * 培训课程
	 * 
	 */
	public InductionTrainingCourseList getCourseList() {

		// fastjson mapping of the decrypted text; null when there is no text or when the parse
		// fails.
		InductionTrainingCourseList itcl = null;
		if (s_result == null)
			return itcl;

		try {
			if (s_result != null) {
				itcl = JSON.parseObject(s_result, InductionTrainingCourseList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itcl;
	}

	/**
	 * Same fastjson pattern as getCourseList, for the questionnaire list reply.
	 */
	public QuestionnaireList getQuestionnaireList() {

		QuestionnaireList ql = null;
		if (s_result == null)
			return ql;

		try {
			if (s_result != null) {
				ql = JSON.parseObject(s_result, QuestionnaireList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ql;
	}

	/**
	 * Same fastjson pattern, for the manager's course list reply.
	 */
	public InductionTrainingManagerCourseList getManagerCourseList() {

		InductionTrainingManagerCourseList itmcl = null;
		if (s_result == null)
			return itmcl;

		try {
			if (s_result != null) {
				itmcl = JSON.parseObject(s_result, InductionTrainingManagerCourseList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itmcl;
	}

	/**
	 * Same fastjson pattern, for the manager's sign-in list reply.
	 */
	public InductionTrainingManagerSign getManagerSignList() {

		InductionTrainingManagerSign itms = null;
		if (s_result == null)
			return itms;

		try {
			if (s_result != null) {
				itms = JSON.parseObject(s_result, InductionTrainingManagerSign.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itms;
	}

	/**
	 * Gated on s_result, so unlike getCommnResult it still attempts a fastjson parse when org.json
	 * rejected the text.
	 */
	public CommonResult getCommonResult2() {

		CommonResult itms = null;
		if (s_result == null)
			return itms;

		try {
			if (s_result != null) {
				itms = JSON.parseObject(s_result, CommonResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itms;
	}

	/**
	 * 一键申请跟踪
	 * 
	 * @return
	 */
	public MyApplyTracking getMyApplyTrackingResult() {

		// fastjson mapping of the one-click application tracking reply; null when there is no text
		// or the parse fails.
		MyApplyTracking mAppTrack = null;
		if (s_result == null)
			return mAppTrack;

		try {
			if (s_result != null) {
				mAppTrack = JSON.parseObject(s_result, MyApplyTracking.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAppTrack;
	}

	/**
	 * 招聘网点{"IsOK":"1","Msg":"","List2":[{"OrgCity":"城市"}],"List":[{"Id":"","OrgCode":"",
	 * "OrgName":"","OrgAddress":"地址","OrgLatitude":"纬度","OrgLongitude":"经度","OrgTel":"电话",
	 * "IconUrl":""}]}
	 * 
	 * @return
	 */
	public RecruitBranch jsonToRecruitBranch() {
		// Returns null for an absent response; otherwise the bean always carries IsOk and Msg, and
		// only a reply with IsOK "1" gets branches and cities.
		if (response == null) {
			return null;
		}
		RecruitBranch branch = null;
		try {
			String isOK = response.getString("IsOK");
			String msg = response.getString("Msg");
			branch = new RecruitBranch();
			branch.setIsOk(isOK);
			branch.setMsg(msg);
			if ("1".equals(isOK)) {
				JSONArray jArray = response.getJSONArray("List");
				List<RecruitBranch.Branch> branches = new ArrayList<RecruitBranch.Branch>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.getJSONObject(i);
					// Branch is an inner class of RecruitBranch, so each one is created through
					// the enclosing bean.
					RecruitBranch.Branch b = branch.new Branch();
					b.setId(jObject.getString("Id"));
					b.setOrgCode(jObject.getString("OrgCode"));
					b.setOrgName(jObject.getString("OrgName"));
					b.setOrgAddress(jObject.getString("OrgAddress"));
					b.setOrgLatitude(jObject.getString("OrgLatitude"));
					b.setOrgLongitude(jObject.getString("OrgLongitude"));
					b.setOrgTel(jObject.getString("OrgTel"));
					b.setIconUrl(jObject.getString("IconUrl"));
					branches.add(b);
				}
				// Branches are attached before List2 is read, so a reply lacking List2 still
				// yields the branches, just without the city list.
				branch.setBranches(branches);

				JSONArray jArray2 = response.getJSONArray("List2");
				List<String> cities = new ArrayList<String>();
				for (int i = 0; i < jArray2.length(); i++) {
					// Each List2 entry contributes only its OrgCity string; duplicate cities are
					// kept as given.
					String city = jArray2.getJSONObject(i).getString("OrgCity");
					cities.add(city);
				}
				branch.setCities(cities);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return branch;
	}

	/**
	 * 入职培训考试
	 * 
	 * @return
	 */
	public InductionTrainingExam getInductionTrainingExam() {

		// fastjson mapping of the exam reply; null when there is no text or the parse fails.
		InductionTrainingExam itExam = null;
		if (s_result == null)
			return itExam;

		try {
			if (s_result != null) {
				itExam = JSON.parseObject(s_result, InductionTrainingExam.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itExam;
	}

	/**
	 * 入职培训通知 {"IsOK":"1","Msg":"","List":[{"NoticeId":"通知ID","NoticeTitle"
	 * :"标题","NoticeAuthor":"发布者","AddDate":"发布时间","NoticeContent":"通知内容"}
	 * 
	 * ]}
	 * 
	 * @return
	 */
	public TraineeNoticeList getNoticeList() {
		// Maps NoticeAuthor to the notice's sender and AddDate to its time. The NoticeId shown in
		// the reply is not copied.
		TraineeNoticeList notice = null;
		if (response == null)
			return notice;
		try {
			notice = new TraineeNoticeList();
			notice.setIsOk(response.getString("IsOK"));
			notice.setMsg(response.getString("Msg"));
			JSONArray jArray = response.getJSONArray("List");
			List<TraineeNoticeListItem> list = new ArrayList<TraineeNoticeListItem>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject2 = jArray.getJSONObject(i);
				TraineeNoticeListItem bean = new TraineeNoticeListItem();
				bean.setNoticeContent(jObject2.getString("NoticeContent"));
				bean.setNoticeFrom(jObject2.getString("NoticeAuthor"));
				bean.setNoticeTime(jObject2.getString("AddDate"));
				bean.setNoticeTitle(jObject2.getString("NoticeTitle"));
				list.add(bean);
			}
			notice.setTraineeNoticeList_list(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notice;
	}

	/**
	 * 入职培训问答{"IsOK":"1","Msg":"","List":[{"LeaveMessage"
	 * :"留言内容","PubDate":"留言日期","AnswerDate"
	 * :"答复时间","AnswerMassage":"答复信息"}]}
	 * 
	 * @return
	 */
	public TraineeAdvice getQuestionList() {
		// Copies the four List fields per entry as given, including the AnswerMassage key
		// spelling.
		TraineeAdvice advice = null;
		if (response == null)
			return advice;
		try {
			advice = new TraineeAdvice();
			advice.setIsOk(response.getString("IsOK"));
			advice.setMsg(response.getString("Msg"));
			JSONArray jArray = response.getJSONArray("List");
			List<TraineeAdviceList> list = new ArrayList<TraineeAdviceList>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject2 = jArray.getJSONObject(i);
				TraineeAdviceList bean = new TraineeAdviceList();
				bean.setAnswerDate(jObject2.getString("AnswerDate"));
				bean.setAnswerMassage(jObject2.getString("AnswerMassage"));
				bean.setLeaveMessage(jObject2.getString("LeaveMessage"));
				bean.setPubDate(jObject2.getString("PubDate"));
				list.add(bean);
			}
			advice.setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return advice;
	}

	/**
	 * 扫描二维码返回的结果
	 * 
	 * @return
	 */
	public ScanResult getQrcodeResult() {

		// It has no response check, so it works whenever decrypted text exists, even if org.json
		// rejected it.
		ScanResult result = null;
		try {

			if (s_result != null) {
				result = JSON.parseObject(s_result, ScanResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public DistributeResult getDistributeResult() {
		// Same text-gated fastjson pattern as getQrcodeResult, for the distribution reply.
		DistributeResult result = null;
		try {

			if (s_result != null) {
				result = JSON.parseObject(s_result, DistributeResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 返厂再录用奖
	 * 
	 * @return [{"BackDate":"返厂日期","UserName":"姓名","WorkFactory":"工作厂","UserNo":
	 *         "工号","RewStatus":"N/A","List":[{"ActDate":"操作时间","RewDesc":
	 *         "奖励描述","RewStatus":"N/A"}]}]
	 */
	public WorkAgainReward getWorkAgainRewaid() {
		// Two-level decode: each rehire entry has its own List of ActDate/RewDesc/RewStatus steps,
		// so RewStatus is read at both levels.
		WorkAgainReward reward = null;
		if (response == null)
			return reward;
		try {
			reward = new WorkAgainReward();
			reward.setIsOk(response.getString("IsOK"));
			reward.setMsg(response.getString("Msg"));
			JSONArray jArray = response.getJSONArray("List");
			List<WorkAgainRewardBean> list = new ArrayList<WorkAgainRewardBean>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject2 = jArray.getJSONObject(i);
				WorkAgainRewardBean bean = new WorkAgainRewardBean();
				bean.setBackDate(jObject2.getString("BackDate"));
				bean.setRewStatus(jObject2.getString("RewStatus"));
				bean.setUserName(jObject2.getString("UserName"));
				bean.setUserNo(jObject2.getString("UserNo"));
				bean.setWorkFactory(jObject2.getString("WorkFactory"));

				// One entry without a nested List aborts the loop, and no entries are attached to
				// the result.
				JSONArray jArray1 = jObject2.getJSONArray("List");
				List<WorkAgainRewardBeanList> item = new ArrayList<WorkAgainRewardBeanList>();
				for (int j = 0; j < jArray1.length(); j++) {
					JSONObject jObject3 = jArray1.getJSONObject(j);
					WorkAgainRewardBeanList itemBean = new WorkAgainRewardBeanList();
					itemBean.setActDate(jObject3.getString("ActDate"));
					itemBean.setRewDesc((jObject3.getString("RewDesc")));
					itemBean.setRewStatus(jObject3.getString("RewStatus"));
					item.add(itemBean);
				}
				bean.setList(item);
				list.add(bean);
			}
			reward.setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reward;
	}

	/**
	 * 省份及城市列表
	 * 
	 * @return
	 * 
	 */
	public AreaList jsonToProvince() {
		// Builds a province list, each province holding its cities from a nested List. Msg is read
		// only when IsOK is not "1", so a successful result leaves Msg unset.
		if (response == null) {
			return null;
		}
		AreaList areaList = null;
		try {
			areaList = new AreaList();
			String isOk = response.getString("IsOK");
			areaList.setIsOk(isOk);
			if ("1".equals(isOk)) {
				JSONArray jArray = response.getJSONArray("List");
				List<Province> provinces = new ArrayList<Province>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.getJSONObject(i);
					Province p = new Province();
					// Province and City expose public fields, which are written directly here
					// instead of through setters.
					p.province = jObject.getString("OrgProvince");
					JSONArray jArray2 = jObject.getJSONArray("List");
					List<Province.City> cities = new ArrayList<Province.City>();
					for (int j = 0; j < jArray2.length(); j++) {
						JSONObject jObject2 = jArray2.getJSONObject(j);
						// City is an inner class of Province, so it is created through its
						// province.
						Province.City c = p.new City();
						c.city = jObject2.getString("OrgCity");
						cities.add(c);
					}
					p.cities = cities;
					provinces.add(p);
				}
				areaList.setProvinces(provinces);
			} else {
				areaList.setMsg(response.getString("Msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return areaList;
	}

	/**
	 * Copies month and year totals, then one row per day from List. The reply keys MonthOngoing
	 * and YearOngoing feed setters spelled OnGoing.
	 */
	public DispatchManagementBean getDispatchManagement() {
		DispatchManagementBean dispatch = null;
		if (response == null)
			return dispatch;
		try {
			dispatch = new DispatchManagementBean();
			dispatch.setIsOK(response.getString("IsOK"));
			dispatch.setMsg(response.getString("Msg"));
			dispatch.setMonthAll(response.getString("MonthAll"));
			dispatch.setMonthIn(response.getString("MonthIn"));
			dispatch.setMonthOnGoing(response.getString("MonthOngoing"));
			dispatch.setYearAll(response.getString("YearAll"));
			dispatch.setYearIn(response.getString("YearIn"));
			dispatch.setYearOnGoing(response.getString("YearOngoing"));

			JSONArray jArray = response.getJSONArray("List");
			List<DispatchManagementList> list = new ArrayList<DispatchManagementList>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject2 = jArray.getJSONObject(i);
				DispatchManagementList bean = new DispatchManagementList();
				bean.setActDate(jObject2.getString("ActDate"));
				bean.setCarryTtl(jObject2.getString("CarryTtl"));
				bean.setExNum(jObject2.getString("ExNum"));
				bean.setInNum(jObject2.getString("InNum"));
				bean.setNoNum(jObject2.getString("NoNum"));
				list.add(bean);
			}
			dispatch.setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dispatch;
	}

	/**
	 * Two-level decode: each dispatched person from List carries a nested List of
	 * FlowDesc/DetailDesc steps.
	 */
	public DispatchTrace getDispatchTrace() {
		DispatchTrace dTrace = null;
		if (response == null)
			return dTrace;
		try {
			dTrace = new DispatchTrace();
			dTrace.setIsOk(response.getString("IsOK"));
			dTrace.setMsg(response.getString("Msg"));
			JSONArray jArray = response.getJSONArray("List");
			List<DispatchTraceList> list = new ArrayList<DispatchTraceList>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject2 = jArray.getJSONObject(i);
				DispatchTraceList bean = new DispatchTraceList();
				bean.setDisId(jObject2.getString("DisId"));
				bean.setDisName(jObject2.getString("DisName"));
				bean.setEnrollDate(jObject2.getString("EnrollDate"));
				bean.setRecruitPoint(jObject2.getString("RecruitPoint"));
				bean.setStatusDesc(jObject2.getString("StatusDesc"));

				// A person entry without a nested List stops the decode, and no people are
				// attached.
				JSONArray jArray1 = jObject2.getJSONArray("List");
				List<DispatchTraceListItem> item = new ArrayList<DispatchTraceListItem>();
				for (int j = 0; j < jArray1.length(); j++) {
					JSONObject jObject3 = jArray1.getJSONObject(j);
					DispatchTraceListItem itemBean = new DispatchTraceListItem();
					itemBean.setDetailDesc(jObject3.getString("DetailDesc"));
					itemBean.setFlowDesc(jObject3.getString("FlowDesc"));
					item.add(itemBean);
				}
				bean.setList(item);
				list.add(bean);
			}
			dTrace.setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dTrace;
	}

	/**
	 * Reuses FactoriesAndAwardWays, filling only its factories list with name and coordinates; Msg
	 * is read only on failure.
	 */
	public FactoriesAndAwardWays jsonToHomeFactory() {
		if (response == null) {
			return null;
		}
		FactoriesAndAwardWays userUnlockFactories = null;
		try {
			String isOk = response.getString("IsOK");
			userUnlockFactories = new FactoriesAndAwardWays();
			userUnlockFactories.setIsOk(isOk);
			if ("1".equals(isOk)) {
				JSONArray jArray = response.getJSONArray("List");
				List<SimpleKeyValueBean> factories = new ArrayList<SimpleKeyValueBean>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.getJSONObject(i);
					SimpleKeyValueBean factory = new SimpleKeyValueBean();
					factory.setValue(jObject.getString("Factory"));
					factory.setLatitude(jObject.getString("Latitude"));
					// The longitude is read under the key Longtitude, exactly as spelled here.
					// Renaming it would stop matching the reply.
					factory.setLongitude(jObject.getString("Longtitude"));
					// Code is optional: entries without it get an empty id instead of aborting the
					// loop, unlike the other keys, which throw when missing.
					String id ="";
					if(jObject.has("Code")){
						id = jObject.getString("Code");
					}
					factory.setId(id);
					factories.add(factory);
				}
				userUnlockFactories.setFactories(factories);
			} else {
				userUnlockFactories.setMsg(response.getString("Msg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userUnlockFactories;
	}

	/**
	 * Each batch becomes a NotifyEditorList with its description and id.
	 */
	public NotifyEditor getBatchList() {
		NotifyEditor n = null;
		if (response == null)
			return n;
		try {
			n = new NotifyEditor();
			n.setIsOk(response.getString("IsOK"));
			n.setMsg(response.getString("Msg"));
			JSONArray jArray = response.getJSONArray("List");
			List<NotifyEditorList> list = new ArrayList<NotifyEditorList>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject2 = jArray.getJSONObject(i);
				NotifyEditorList bean = new NotifyEditorList();
				bean.setBatDesc(jObject2.getString("BatDesc"));
				bean.setInformForId(jObject2.getString("InformForId"));
				// Every item starts with flag "0", which gives list screens a known starting state
				// before any user action.
				bean.setFlag("0");
				list.add(bean);
			}
			n.setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return n;
	}

	/**
	 * 入职培训问答新接口jsonToAnswerList
	 * 
	 * @return
	 */
	public TraineeQuestionResult getTraineeQuestionResult() {
		// Splits one List of questions into two lists by StatusFlag.
		if (response == null) {
			return null;
		}
		// The result is created before the try, so for any non-null response a non-null bean is
		// returned, even on failure.
		TraineeQuestionResult result = new TraineeQuestionResult();
		List<QuestionAnsweredBean> questionAnsweredList = new ArrayList<QuestionAnsweredBean>();
		List<QuestionUnAnswerBean> questionUnanswerList = new ArrayList<QuestionUnAnswerBean>();
		QuestionUnAnswerBean questionUnAnswerBean;
		QuestionAnsweredBean questionAnsweredBean;
		try {
			// When IsOK is not "1", nothing is copied, not even IsOk or Msg, and the caller gets
			// an empty bean.
			if (response.getString("IsOK").equals("1")) { // Successful
				result.setIsOk(response.getString("IsOK"));
				result.setMsg(response.getString("Msg"));
				JSONArray jsonArray1 = response.getJSONArray("List");
				if (jsonArray1.length() > 0) {
					for (int i = 0; i < jsonArray1.length(); i++) {
						JSONObject jsonObj = jsonArray1.getJSONObject(i);
						// getInt throws when StatusFlag is missing or not numeric. Any Exception
						// is caught below, so the lists already built are not attached in that
						// case.
						int statusFlag = jsonObj.getInt("StatusFlag");
						// 0 means unanswered and 1 means answered; entries with any other flag are
						// skipped silently.
						if (statusFlag == 0) {// unanswered
							questionUnAnswerBean = new QuestionUnAnswerBean();
							questionUnAnswerBean.setMsgID(jsonObj.getString("MsgId"));
							questionUnAnswerBean.setAccountNo(jsonObj.getString("AccountNo"));
							questionUnAnswerBean.setAnswerUserNo(jsonObj.getString("AnswerUserNo"));
							questionUnAnswerBean.setStatusFlag(jsonObj.getInt("StatusFlag"));
							questionUnAnswerBean.setStatusDesc(jsonObj.getString("StatusDesc"));
							questionUnAnswerBean.setStuName(jsonObj.getString("AccountName"));
							questionUnAnswerBean.setQuestionTime(jsonObj.getString("AddDate"));
							questionUnAnswerBean.setQuestionDetail(jsonObj.getString("MsgContent"));
							questionUnAnswerBean.setAnswerTeacher(jsonObj.getString("AnswerUserName"));
							questionUnanswerList.add(questionUnAnswerBean);
						} else if (statusFlag == 1) {// answered
							// Answered entries also carry AnswerDate and AnswerContent, which
							// unanswered ones do not read.
							questionAnsweredBean = new QuestionAnsweredBean();
							questionAnsweredBean.setMsgID(jsonObj.getString("MsgId"));
							questionAnsweredBean.setAccountNo(jsonObj.getString("AccountNo"));
							questionAnsweredBean.setAnswerUserNo(jsonObj.getString("AnswerUserNo"));
							questionAnsweredBean.setStatusFlag(jsonObj.getInt("StatusFlag"));
							questionAnsweredBean.setStatusDesc(jsonObj.getString("StatusDesc"));
							questionAnsweredBean.setStuName(jsonObj.getString("AccountName"));
							questionAnsweredBean.setQuestionTime(jsonObj.getString("AddDate"));
							questionAnsweredBean.setQuestionDetail(jsonObj.getString("MsgContent"));
							questionAnsweredBean.setAnswerTeacher(jsonObj.getString("AnswerUserName"));
							questionAnsweredBean.setAnswerTime(jsonObj.getString("AnswerDate"));
							questionAnsweredBean.setAnswerDetail(jsonObj.getString("AnswerContent"));
							questionAnsweredList.add(questionAnsweredBean);
						}
					}
				}
				result.setAnsweredBeans(questionAnsweredList);
				result.setUnAnswerBeans(questionUnanswerList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Copies three reward totals and then one item per List entry with cash amount, name,
	 * description and type.
	 */
	public MyReward getMyReward() {
		MyReward n = null;
		if (response == null)
			return n;
		try {
			n = new MyReward();
			n.setIsOk(response.getString("IsOK"));
			n.setMsg(response.getString("Msg"));
			n.setRewardAll(response.getString("RewardAll"));
			n.setRewardGive(response.getString("RewardGive"));
			n.setRewardWait(response.getString("RewardWait"));
			JSONArray jArray = response.getJSONArray("List");
			List<MyRewardItem> list = new ArrayList<MyRewardItem>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject2 = jArray.getJSONObject(i);
				MyRewardItem bean = new MyRewardItem();
				bean.setCashNum(jObject2.getString("CashNum"));
				bean.setRecName(jObject2.getString("RecName"));
				bean.setRewardDesc(jObject2.getString("RewardDesc"));
				bean.setRewardType(jObject2.getString("RewardType"));
				list.add(bean);
			}
			n.setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return n;
	}

	/**
	 * Each List entry becomes a day with its ActDate and CheNum. DayOfCalendar is an inner class
	 * of CheckCalendar, created through the calendar.
	 */
	public CheckCalendar jsonToCheckCalendar() {
		if (response == null) {
			return null;
		}
		CheckCalendar calendar = null;
		try {
			String isOK = response.getString("IsOK");
			calendar = new CheckCalendar();
			calendar.setIsOk(isOK);
			if ("1".equals(isOK)) {
				JSONArray jArray = response.getJSONArray("List");
				List<CheckCalendar.DayOfCalendar> dayList = new ArrayList<CheckCalendar.DayOfCalendar>();
				for (int i = 0; i < jArray.length(); i++) {
					CheckCalendar.DayOfCalendar day = calendar.new DayOfCalendar();
					JSONObject jObject = jArray.getJSONObject(i);
					day.setActDate(jObject.getString("ActDate"));
					day.setCheNum(jObject.getString("CheNum"));
					dayList.add(day);
				}
				calendar.setDayList(dayList);
			} else {
				calendar.setMsg(response.getString("Msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	/**
	 * CheckAll is read before the points, so a reply missing it fails before any point is parsed.
	 */
	public CheckDetail jsonToCheckDetail() {
		if (response == null) {
			return null;
		}
		CheckDetail detail = null;
		try {
			String isOK = response.getString("IsOK");
			detail = new CheckDetail();
			detail.setIsOk(isOK);
			if ("1".equals(isOK)) {
				detail.setCheckAll(response.getString("CheckAll"));
				JSONArray jArray = response.getJSONArray("List");
				List<CheckDetail.CheckPoint> points = new ArrayList<CheckDetail.CheckPoint>();
				for (int i = 0; i < jArray.length(); i++) {
					CheckDetail.CheckPoint point = detail.new CheckPoint();
					JSONObject jObject = jArray.getJSONObject(i);
					point.setPointName(jObject.getString("PointName"));
					point.setCheNum(jObject.getString("CheNum"));
					points.add(point);
				}
				detail.setPoints(points);
			} else {
				detail.setMsg(response.getString("Msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail;
	}

	/**
	 * Each List entry becomes a menu row. Its LinkType, LinkTo, AndroidClass and NeedLogin values
	 * are kept as strings for the screen to interpret.
	 */
	public FrgMine getMyList() {
		FrgMine n = null;
		if (response == null)
			return n;
		try {
			n = new FrgMine();
			n.setIsOk(response.getString("IsOK"));
			n.setMsg(response.getString("Msg"));
			JSONArray jArray = response.getJSONArray("List");
			List<FrgMineList> list = new ArrayList<FrgMineList>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject2 = jArray.getJSONObject(i);
				FrgMineList bean = new FrgMineList();
				bean.setAndroidClass(jObject2.getString("AndroidClass"));
				bean.setGroupId(jObject2.getString("GroupId"));
				bean.setIconUrl(jObject2.getString("IconUrl"));
				bean.setLinkTo(jObject2.getString("LinkTo"));
				bean.setLinkType(jObject2.getString("LinkType"));
				bean.setMenuId(jObject2.getString("MenuId"));
				bean.setMenuName(jObject2.getString("MenuName"));
				bean.setNeedLogin(jObject2.getString("NeedLogin"));
				list.add(bean);
			}
			n.setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return n;
	}

	/**
	 * Fills four pick lists, each from an array of Val/Txt pairs mapped to id and value.
	 */
	public Selection jsonToSelection() {
		if (response == null) {
			return null;
		}
		Selection selection = null;
		try {
			String isOK = response.getString("IsOK");
			selection = new Selection();
			selection.setIsOk(isOK);
			if ("1".equals(isOK)) {
				// Each list is attached right after its array parses. If a later array is missing,
				// the earlier lists are kept and the later ones are left unset.
				JSONArray jArray = response.getJSONArray("ListJobCatg");
				List<SimpleKeyValueBean> jobList = new ArrayList<SimpleKeyValueBean>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.getJSONObject(i);
					SimpleKeyValueBean skv = new SimpleKeyValueBean();
					skv.setId(jObject.getString("Val"));
					skv.setValue(jObject.getString("Txt"));
					jobList.add(skv);
				}
				selection.setJobList(jobList);
				JSONArray jArray2 = response.getJSONArray("ListSite");
				List<SimpleKeyValueBean> areaList = new ArrayList<SimpleKeyValueBean>();
				for (int i = 0; i < jArray2.length(); i++) {
					JSONObject jObject = jArray2.getJSONObject(i);
					SimpleKeyValueBean skv = new SimpleKeyValueBean();
					skv.setId(jObject.getString("Val"));
					skv.setValue(jObject.getString("Txt"));
					areaList.add(skv);
				}
				selection.setAreaList(areaList);
				JSONArray jArray3 = response.getJSONArray("ListEdu");
				List<SimpleKeyValueBean> eduList = new ArrayList<SimpleKeyValueBean>();
				for (int i = 0; i < jArray3.length(); i++) {
					JSONObject jObject = jArray3.getJSONObject(i);
					SimpleKeyValueBean skv = new SimpleKeyValueBean();
					skv.setId(jObject.getString("Val"));
					skv.setValue(jObject.getString("Txt"));
					eduList.add(skv);
				}
				selection.setEduList(eduList);
				JSONArray jArray4 = response.getJSONArray("ListSal");
				List<SimpleKeyValueBean> salaryList = new ArrayList<SimpleKeyValueBean>();
				for (int i = 0; i < jArray4.length(); i++) {
					JSONObject jObject = jArray4.getJSONObject(i);
					SimpleKeyValueBean skv = new SimpleKeyValueBean();
					skv.setId(jObject.getString("Val"));
					skv.setValue(jObject.getString("Txt"));
					salaryList.add(skv);
				}
				selection.setSalaryList(salaryList);
			} else {
				selection.setMsg(response.getString("Msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return selection;
	}

	/**
	 * Only checks that a response exists; it returns an empty Messages without reading any key
	 * from it.
	 */
	public Messages jsonToMessage() {
		if (response == null) {
			return null;
		}
		Messages messages = new Messages();
		return messages;
	}

	/**
	 * Reply keys differ from bean names: Name becomes the title, CompName the company, Site the
	 * city and Education the edu value.
	 */
	public Jobs jsonToJobs() {
		if (response == null) {
			return null;
		}
		Jobs jobs = null;
		try {
			String isOK = response.getString("IsOK");
			jobs = new Jobs();
			jobs.setIsOk(isOK);
			if ("1".equals(isOK)) {
				JSONArray jArray = response.getJSONArray("List");
				List<Jobs.Job> myJobs = new ArrayList<Jobs.Job>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.getJSONObject(i);
					Jobs.Job j = jobs.new Job();
					j.setId(jObject.getString("Id"));
					j.setIcon(jObject.getString("Icon"));
					j.setTitle(jObject.getString("Name"));
					j.setCompany(jObject.getString("CompName"));
					j.setSalary(jObject.getString("Salary"));
					j.setCity(jObject.getString("Site"));
					j.setEdu(jObject.getString("Education"));
					j.setPublishTime(jObject.getString("PubTime"));
					j.setLinkType(jObject.getString("LinkType"));
					j.setLinkTo(jObject.getString("LinkTo"));
					myJobs.add(j);
				}
				jobs.setJobs(myJobs);
			} else {
				jobs.setMsg(response.getString("Msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobs;
	}

	/**
	 * Copies only IsOK, Msg and Photo.
	 */
	public FrgMyPhoto getMyPhoto() {
		FrgMyPhoto n = null;
		if (response == null)
			return n;
		try {
			n = new FrgMyPhoto();
			n.setIsOk(response.getString("IsOK"));
			n.setMsg(response.getString("Msg"));
			n.setPhoto(response.getString("Photo"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return n;
	}

	/**
	 * 抢夺首页计时<br/>
	 * 
	 * @return
	 */
	public HomeUsurpScreenResult getUsurpScreenResult() {
		// Each List entry becomes an AdList holding its Duration and Url, both kept as strings.
		HomeUsurpScreenResult n = null;
		if (response == null)
			return n;
		try {
			n = new HomeUsurpScreenResult();
			n.setIsOk(response.getString("IsOK"));
			n.setMsg(response.getString("Msg"));

			List<AdList> list = new ArrayList<AdList>();
			JSONArray jsonArray =response.getJSONArray("List");
			for(int i=0;i<jsonArray.length();i++){
				AdList info = new AdList();
				JSONObject jsonArray3 = jsonArray.getJSONObject(i);
				info.setDuration(jsonArray3.getString("Duration"));
				info.setUrl(jsonArray3.getString("Url"));
				list.add(info);
			}
			n.setAdList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return n;
	}

	/**
	 * fastjson mapping of the egg game's start data; gated on text, so it also runs when org.json
	 * rejected it.
	 */
	public HitEggInit getHitEggInitInfo() {

		HitEggInit hitEggInit = null;
		try {

			if (s_result != null) {
				hitEggInit = JSON.parseObject(s_result, HitEggInit.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hitEggInit;
	}

	/**
	 * Same fastjson pattern, for the result of one egg hit.
	 */
	public HitEggResult getHitEggResult() {

		HitEggResult hitEggResult = null;
		try {

			if (s_result != null) {
				hitEggResult = JSON.parseObject(s_result, HitEggResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hitEggResult;
	}

	/**
	 * Same fastjson pattern, for the prize wheel's start data.
	 */
	public LuckyTurntableAward getLuckyTurntableInitInfo() {

		LuckyTurntableAward luckyTurntableInitInfo = null;
		try {

			if (s_result != null) {
				luckyTurntableInitInfo = JSON.parseObject(s_result, LuckyTurntableAward.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return luckyTurntableInitInfo;
	}

	/**
	 * Same fastjson pattern, for the prize wheel's spin result.
	 */
	public LuckyTurntableAwardResult getLuckyTurntableAwardResult() {

		LuckyTurntableAwardResult luckyTurntableAwardResult = null;
		try {

			if (s_result != null) {
				luckyTurntableAwardResult = JSON.parseObject(s_result, LuckyTurntableAwardResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return luckyTurntableAwardResult;
	}

	/**
	 * Same fastjson pattern, for the prize record list.
	 */
	public PrizeRecords getPrizeRecords() {

		PrizeRecords result = null;
		try {

			if (s_result != null) {
				result = JSON.parseObject(s_result, PrizeRecords.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Catches any Exception rather than only JSONException. The reply key Cont is stored as the
	 * bean's content.
	 */
	public ChangeTelResult getChangeTelResult() {
		ChangeTelResult backResult = null;
		try {
			if (response != null) {
				backResult = new ChangeTelResult();
				backResult.setIsOk(response.getString("IsOK"));
				backResult.setMsg(response.getString("Msg"));
				backResult.setAuthId(response.getString("AuthId"));
				backResult.setContent(response.getString("Cont"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return backResult;
	}

	/**
	 * fastjson mapping of the profile start data; null when there is no text or the parse fails.
	 */
	public UserInfoInit getUserInfoInit() {
		UserInfoInit result = null;
		try {

			if (s_result != null) {
				result = JSON.parseObject(s_result, UserInfoInit.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same fastjson pattern, for the agent order list.
	 */
	public AgentOrderList getAgentOrder() {
		AgentOrderList result = null;
		try {

			if (s_result != null) {
				result = JSON.parseObject(s_result, AgentOrderList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same fastjson pattern, for the money summary.
	 */
	public MyMoneyResult getMyMoney() {
		MyMoneyResult n = null;
		try {

			if (s_result != null) {
				n = JSON.parseObject(s_result, MyMoneyResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return n;
	}

	/**
	 * Same fastjson pattern, for cash tracking.
	 */
	public GetCashTracking getCashTracking() {
		GetCashTracking getCashTracking = null;
		
		try {

			if (s_result != null) {
				getCashTracking = JSON.parseObject(s_result, GetCashTracking.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getCashTracking;
	}

	/**
	 * Same fastjson pattern, for the cash log.
	 */
	public GetCashLog getCashLog() {
		GetCashLog getCashLog = null;
		
		try {

			if (s_result != null) {
				getCashLog = JSON.parseObject(s_result, GetCashLog.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getCashLog;
	}

	/**
	 * There is no try block here, so a fastjson failure propagates to the caller instead of
	 * returning null.
	 */
	public GetJobList getJobList() {
		GetJobList getJobList = null;
		
		if (s_result != null) {
			getJobList  =JSON.parseObject(s_result,GetJobList.class);
		}
		return getJobList;
	}

	/**
	 * Same fastjson pattern, for the agent order track list.
	 */
	public AgentOrderTrackList getAgentOrderTrack() {
		AgentOrderTrackList result = null;
		
		try {

			if (s_result != null) {
				result = JSON.parseObject(s_result, AgentOrderTrackList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Gated on response rather than s_result, so text that org.json rejected yields null without a
	 * fastjson attempt.
	 */
	public AgentJobResult getAgentJobResult() {

		AgentJobResult result = null;
		if (response != null) {

			try {
				result = JSON.parseObject(s_result, AgentJobResult.class);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	/**
	 * fastjson mapping of the money account reply, gated on the decrypted text.
	 */
	public GetMoneyAccount getMoneyAccount(){
		GetMoneyAccount getMoneyAccount = null;
		try {

			if (s_result != null) {
				getMoneyAccount = JSON.parseObject(s_result, GetMoneyAccount.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getMoneyAccount;
		
	}
	/**
	 * Same fastjson pattern, for the bank code reply.
	 */
	public GetBankCode getBankCode(){
		GetBankCode getBankCode = null;
		try {

			if (s_result != null) {
				getBankCode = JSON.parseObject(s_result, GetBankCode.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getBankCode;
	}

	/**
	 * Reads four arrays in turn: areas with their classrooms, user profiles, marriage codes and
	 * education codes. The result is created before the try, so a missing array still returns the
	 * lists parsed before it.
	 */
	public AtyResearch getResearchInfo() {
		AtyResearch result = null;
		if (response == null) {
			return result;
		}
		result = new AtyResearch();
		try {
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			
			//区域及教室
			List<AtyResearchClass> listClass = new ArrayList<AtyResearchClass>();
			JSONArray jsonArray = response.getJSONArray("List");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jObj = jsonArray.getJSONObject(i);
				AtyResearchClass classItem = new AtyResearchClass();
				// Appends the suffix 区 to the raw ClassId, so an id of "3" is shown as "3区";
				// callers comparing ids must account for the suffix.
				classItem.setClassId(jObj.getString("ClassId")+"区");
				
				
				List<AtyResearchClassName> listClassName = new ArrayList<AtyResearchClassName>();
				JSONArray jsonArray1 = jObj.getJSONArray("List");
				for(int j=0;j<jsonArray1.length();j++){
					JSONObject jObj1 = jsonArray1.getJSONObject(j);
					AtyResearchClassName className = new AtyResearchClassName();
					// Appends the suffix 教室 to each classroom name.
					className.setClassName(jObj1.getString("ClassName")+"教室");
					listClassName.add(className);
				}
				classItem.setListClassName(listClassName);
				listClass.add(classItem);
			}
			result.setListClass(listClass);
			
			//用户资料
			List<AtyResearchInfo> listInfo = new ArrayList<AtyResearchInfo>();
			JSONArray jsonArray2 = response.getJSONArray("List2");
			for(int k=0;k<jsonArray2.length();k++){
				JSONObject jObj = jsonArray2.getJSONObject(k);
				AtyResearchInfo info = new AtyResearchInfo();
				info.setSurveyId(jObj.getString("SurveyId"));
				info.setEmpNo(jObj.getString("EmpNo"));
				info.setEmpName(jObj.getString("EmpName"));
				info.setEmpSex(jObj.getString("EmpSex"));
				info.setEmpSexDesc(jObj.getString("EmpSexDesc"));
				info.setAge(jObj.getString("Age"));
				info.setEmpCardId(jObj.getString("EmpCardId"));
				info.setDomicile(jObj.getString("Domicile"));
				info.setTelephone(jObj.getString("Telephone"));
				info.setClassNo(jObj.getString("ClassNo"));
				info.setMarryState(jObj.getString("MarryState"));
				info.setMarryStateDesc(jObj.getString("MarryStateDesc"));
				info.setEduLevel(jObj.getString("EduLevel"));
				info.setEduLevelDesc(jObj.getString("EduLevelDesc"));
				info.setSpecialSkills(jObj.getString("SpecialSkills"));
				info.setLimitTimes(jObj.getString("LimitTimes"));
				// The profile's class id and name get the same suffixes as the area list, so
				// values from the two lists compare equal.
				info.setClassId(jObj.getString("ClassId")+"区");
				info.setClassName(jObj.getString("ClassName")+"教室");
				listInfo.add(info);
			}
			result.setListInfo(listInfo);
			
			//婚姻状况
			List<AtyResearchCodeDesc> listMarry = new ArrayList<AtyResearchCodeDesc>();
			JSONArray jsonArray3 = response.getJSONArray("List3");
			for(int l=0;l<jsonArray3.length();l++){
				JSONObject jObj = jsonArray3.getJSONObject(l);
				AtyResearchCodeDesc codeDesc = new AtyResearchCodeDesc();
				// The description comes from the CodeDesc1 key. List4 below uses the same three
				// keys for education levels.
				codeDesc.setSurveyId(jObj.getString("SurveyId"));
				codeDesc.setId(jObj.getString("Id"));
				codeDesc.setCodeDesc(jObj.getString("CodeDesc1"));
				listMarry.add(codeDesc);
			}
			result.setListMarry(listMarry);
			
			//教育状况
			List<AtyResearchCodeDesc> listLevel = new ArrayList<AtyResearchCodeDesc>();
			JSONArray jsonArray4 = response.getJSONArray("List4");
			for(int m=0;m<jsonArray4.length();m++){
				JSONObject jObj = jsonArray4.getJSONObject(m);
				AtyResearchCodeDesc codeDesc = new AtyResearchCodeDesc();
				codeDesc.setSurveyId(jObj.getString("SurveyId"));
				codeDesc.setId(jObj.getString("Id"));
				codeDesc.setCodeDesc(jObj.getString("CodeDesc1"));
				listLevel.add(codeDesc);
			}
			result.setListLevel(listLevel);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Each List entry is one question with its nested List of options.
	 */
	public AtyResearch getAnswerList() {
		AtyResearch result = null;
		if (response == null) {
			return result;
		}
		result = new AtyResearch();
		try {
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			List<AtyResearchAnswer> listAnswer = new ArrayList<AtyResearchAnswer>();
			JSONArray jsonArray = response.getJSONArray("List");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jObj = jsonArray.getJSONObject(i);
				AtyResearchAnswer answer = new AtyResearchAnswer();
				answer.setTypeId(jObj.getString("TypeId"));
				answer.setQuestionId(jObj.getString("QuestionId"));
				answer.setQuestion(jObj.getString("Question"));
				answer.setFactor(jObj.getString("Factor"));
				answer.setIsImportant(jObj.getString("IsImportant"));
				answer.setOptionNum(jObj.getString("OptionNum"));
				answer.setCheckType(jObj.getString("CheckType"));
				
				List<AtyResearchAnswerList> list = new ArrayList<AtyResearchAnswerList>();
				JSONArray jsonArray1 = jObj.getJSONArray("List");
				for(int j=0;j<jsonArray1.length();j++){
					JSONObject jObj1 = jsonArray1.getJSONObject(j);
					AtyResearchAnswerList option = new AtyResearchAnswerList();
					option.setOptionId(jObj1.getString("OptionId"));
					option.setOptionName(jObj1.getString("OptionName"));
					option.setOptionOrder(jObj1.getString("OptionOrder"));
					// The option's score is read from OptionScore and stored through
					// setOptionScope.
					option.setOptionScope(jObj1.getString("OptionScore"));
					option.setIsDefault(jObj1.getString("IsDefault"));
					// Every option starts with click flag "0", an unselected state for the screen
					// to change.
					option.setFlagClick("0");
					list.add(option);
				}
				answer.setList(list);
				listAnswer.add(answer);
			}
			result.setListAnswer(listAnswer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Each shelf carries a background image, QR code position and size, and a text position,
	 * colour and size, all kept as strings.
	 */
	public IRShelf getIRShelf() {
		IRShelf result = null;
		if (response == null) {
			return result;
		}

		try {
			String isOK = response.getString("IsOK");
			result = new IRShelf();
			result.setIsOk(isOK);
			result.setMsg(response.getString("Msg"));
			if ("1".equals(isOK)) {
				JSONArray jArray = response.getJSONArray("List");
				List<IRShelf.Shelf> shelfList = new ArrayList<IRShelf.Shelf>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.getJSONObject(i);
					IRShelf.Shelf shelf = result.new Shelf();
					shelf.setBgImgUrl(jObject.getString("BackImgUrl"));
					shelf.setLinkTo(jObject.getString("LinkTo"));
					shelf.setQrcodeSize(jObject.getString("QrcodeSize"));
					shelf.setX(jObject.getString("X"));
					shelf.setY(jObject.getString("Y"));
					shelf.setWebUrl(jObject.getString("WebUrl"));
					shelf.setMsg(jObject.getString("Content"));
					shelf.setWidth(jObject.getString("Width"));
					// The text X position is read under the key TettX, exactly as spelled; the Y
					// position uses TextY.
					shelf.setTxtX(jObject.getString("TettX"));
					shelf.setTxtY(jObject.getString("TextY"));
					shelf.setColor(jObject.getString("Color"));
					shelf.setSize(jObject.getString("FontSize"));
					shelfList.add(shelf);
				}
				result.setShelfList(shelfList);
			}
			// ServerIP is read for both success and failure replies. On success it is read only
			// after the list has parsed, so a bad shelf entry also leaves ServerIP unset.
			result.setServerIP(response.getString("ServerIP"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 分享网页
	 * 
	 * @return
	 */
	public ShareWebpages getShareWebpages() {
		// The list is read regardless of IsOK, so a failure reply without List is left with only
		// IsOk and Msg set.
		ShareWebpages result = null;
		try {
			if (response == null) {
				return result;
			}
			String isOK = response.getString("IsOK");
			result = new ShareWebpages();
			result.setIsOk(isOK);
			result.setMsg(response.getString("Msg"));
			JSONArray jArray = response.getJSONArray("List");
			List<ShareWebpages.Webpage> webpageList = new ArrayList<ShareWebpages.Webpage>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				ShareWebpages.Webpage webpage = result.new Webpage();
				// About is stored as the description, Icon as the icon URL and LinkTo as the link
				// URL.
				webpage.setTitle(jObject.getString("Title"));
				webpage.setDes(jObject.getString("About"));
				webpage.setIconUrl(jObject.getString("Icon"));
				webpage.setLinkUrl(jObject.getString("LinkTo"));
				webpageList.add(webpage);
			}
			result.setWebpageList(webpageList);
			// ServerIP comes last, so it is set only when every webpage entry parsed.
			result.setServerIP(response.getString("ServerIP"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 二级菜单界面接口
	 * 
	 * @return
	 */
	public SecondMenuResult getSecondMenuResult() {
		// fastjson mapping of the second-level menu reply; null when there is no text or the parse
		// fails.
		SecondMenuResult getSecondMenuResult = null;
		
		try {

			if (s_result != null) {
				getSecondMenuResult = JSON.parseObject(s_result, SecondMenuResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getSecondMenuResult;
	}

	
	/**
	 * 查询预计日期和波次接口
	 * @return
	 */
	public AwardAndDate getDateAndAwardWays() {
		// ExpectDate is stored through setExceptDate, and each List pair becomes an award way. The
		// bean exists before the try, so a partial reply still returns it.
		AwardAndDate facAndAwards = null;
		if (response == null) {
			return facAndAwards;
		}
		facAndAwards = new AwardAndDate();
		List<SimpleKeyValueBean> awardWays = new ArrayList<SimpleKeyValueBean>();
		try {

			facAndAwards.setIsOk(response.getString("IsOK"));
			facAndAwards.setMsg(response.getString("Msg"));
			facAndAwards.setExceptDate(response.getString("ExpectDate"));
			JSONArray jsonArray1 = response.getJSONArray("List");

			if (jsonArray1.length() > 0) {
				for (int i = 0; i < jsonArray1.length(); i++) {
					SimpleKeyValueBean bean = new SimpleKeyValueBean();
					JSONObject jsonObj = jsonArray1.getJSONObject(i);
					bean.setId(jsonObj.getString("Id"));
					bean.setValue(jsonObj.getString("Txt"));
					awardWays.add(bean);
				}
			}

			facAndAwards.setAwardWays(awardWays);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return facAndAwards;
	}
	/**
	 * 查询步骤列表
	 * @return
	 */
	public ShelfStepBean getShelfStepBean() {
		// On IsOK "1", each List entry contributes its Step string in order; otherwise only Msg is
		// read.
		ShelfStepBean result = null;
		try {
			if (response != null) {
				result = new ShelfStepBean();
				String isOk = response.getString("IsOK");
				result.setIsOk(isOk);
				if ("1".equals(isOk)) {
					JSONArray jArray = response.getJSONArray("List");
					List<String> stepList = new ArrayList<String>();
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject = jArray.getJSONObject(i);
						String step = jObject.getString("Step");
						stepList.add(step);
					}
					result.setStepList(stepList);
				} else {
					result.setMsg(response.getString("Msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 绑定方式提示接口
	 * 
	 * @return
	 */
	public BindingHintResult getBindingHint() {
		// fastjson mapping of the binding hint reply, gated on the decrypted text.
		BindingHintResult bindingHintResult=null;
		
		try {
			if(s_result != null){
				bindingHintResult = JSON.parseObject(s_result, BindingHintResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bindingHintResult;
	}
	
	/**
	 * 查询日期工厂
	 * @return
	 */
	public FactoryAndDate getFactoryAndDate() {
		// Copies IsOK, Msg and ExpectDate; the date is stored through setExceptDate.
		FactoryAndDate result = null;
		try {
			if (response != null) {
				result = new FactoryAndDate();
				result.setIsOk(response.getString("IsOK"));
				result.setMsg(response.getString("Msg"));
				result.setExceptDate(response.getString("ExpectDate"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 *查询鞋柜清单{"IsOK": "1", "Msg": "", "UseStartDt": "生效时间","UseEndDt":"失效期限",
	 *"BuName": "公司名称", "ShoeBoxMap": "鞋柜楼层图", "ShoeBoxWay": "通行方式:0通行证/1钥匙", 
	 *"ToolStatus": "钥匙借用状态（0未借用/1已借用）", "BoxCode": "鞋柜编号", "BoxStatus": "鞋柜状态（0启用/1禁止）",
	 *"BoxArea":"鞋柜区域", "BoxFloor": "鞋柜楼层",  "BoxColumn": "鞋柜列", "LockType": "锁的类型（0大锁/1小锁）" }
	 * @return
	 */
	public ShoeQueryResult getshoeResult() {
		// Each field is read from the entries of List, not from the top level. BoxArea becomes the
		// shoe address and BuName the department, and the flag fields stay as their raw code
		// strings.
		ShoeQueryResult result = null;
		try {
			if (response != null) {
				String isOk = response.getString("IsOK");
				result = new ShoeQueryResult();
				result.setIsOk(isOk);
				result.setMsg(response.getString("Msg"));
				JSONArray jArray = response.getJSONArray("List");
				List<ShoeQueryResultDetail> shoeList = new ArrayList<ShoeQueryResultDetail>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.getJSONObject(i);
					ShoeQueryResultDetail webpage = new ShoeQueryResultDetail();
					webpage.setShoeAddress(jObject.getString("BoxArea"));
					webpage.setShoeBoxMap(jObject.getString("ShoeBoxMap"));
					webpage.setShoeBoxWay(jObject.getString("ShoeBoxWay"));
					webpage.setShoeDepartment(jObject.getString("BuName"));
					webpage.setShoeEndDays(jObject.getString("UseEndDt"));
					webpage.setShoeFloorNumber(jObject.getString("BoxFloor"));
					webpage.setShoeKeyBorrow(jObject.getString("ToolStatus"));
					webpage.setShoeLockType(jObject.getString("LockType"));
					webpage.setShoeNumber(jObject.getString("BoxCode"));
					webpage.setShoeRowsNumber(jObject.getString("BoxColumn"));
					webpage.setShoeStartDays(jObject.getString("UseStartDt"));
					webpage.setShoeState(jObject.getString("BoxStatus"));
					
					shoeList.add(webpage);
				}
				result.setShoeQueryResultList(shoeList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public GetMsgCount getMsgCount() {
		// Gated on response, so text that org.json rejected gives null; otherwise fastjson maps
		// the text.
		GetMsgCount result = null;
		if (response != null) {

			try {
				result = JSON.parseObject(s_result, GetMsgCount.class);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * 在线活动
	 * 
	 * @return
	 */
	public AtyOnlineActivityBean getOnlineActivity() {
		// Copies each activity's id, title, image, link data, Android class and login flag as
		// strings. IsOK is not checked before reading List.
		AtyOnlineActivityBean result = null;
		try {
			if (response == null) {
				return result;
			}
			result = new AtyOnlineActivityBean();
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			JSONArray jArray = response.getJSONArray("List");
			List<AtyOnlineActivityItemBean> list = new ArrayList<AtyOnlineActivityItemBean>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				AtyOnlineActivityItemBean activity = new AtyOnlineActivityItemBean();
				activity.setActivityId(jObject.getString("ActivityId"));
				activity.setTitle(jObject.getString("Title"));
				activity.setBigImg(jObject.getString("BigImg"));
				activity.setLinkType(jObject.getString("LinkType"));
				activity.setLinkTo(jObject.getString("LinkTo"));
				activity.setAndroidClass(jObject.getString("AndroidClass"));
				activity.setNeedLogin(jObject.getString("NeedLogin"));
				list.add(activity);
			}
			result.setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public DynamicPassword getDynamicPassword(){
		// Copies IsOK, Msg and Id; a missing Id leaves it unset but still returns the bean.
		DynamicPassword result = null;
		if (response == null) {
			return result;
		}
		try {
			result = new DynamicPassword();
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			result.setId(response.getString("Id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public DynamicPasswordResult getDynamicPasswordResult(){
		// Copies IsOK, Msg and Status.
		DynamicPasswordResult result = null;
		if (response == null) {
			return result;
		}
		try {
			result = new DynamicPasswordResult();
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			result.setStatus(response.getString("Status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 登录结果{"IsOK":"1","Msg":"","AccountId":"账号id",
	 * "EmpNo":"","RoleId":"角色id","Status":"0","Telephone":"电话",
	 * "UserName":"用户名"}
	 * 
	 * @return
	 */
	public LoginNew getLoginResults() {
		// Telephone is stored through setTeltPhone. Every other key maps to the setter of the same
		// name.
		LoginNew result = null;
		if (response == null) {
			return result;
		}
		try {
			result = new LoginNew();
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			result.setAccountId(response.getString("AccountId"));
			result.setEmpNo(response.getString("EmpNo"));
			result.setRoleId(response.getString("RoleId"));
			result.setStatus(response.getString("Status"));
			result.setTeltPhone(response.getString("Telephone"));
			result.setUserName(response.getString("UserName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 获取用户类型列表 {"IsOK":"1", "Msg":"错误信息", "List":
	 * [{"TypeId":"类型id", "TypeName":"类型名称", "IsSelect":"0",
	 * "IsNeedCompany"
	 * :"1/是否需要企业列表","IsNeedCardno":"1/是否需要用户证件号码和证件类型"},…] }
	 * 
	 * @return
	 */
	public PerfectBean getUserTypeList() {
		// IsNeedCardno and IsNeedCompany become the needCardNO and needCompany flags for each user
		// type.
		PerfectBean result = null;
		if (response == null) {
			return result;
		}
		try {
			result = new PerfectBean();
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			JSONArray jArray = response.getJSONArray("List");
			List<PerfectUserTypeBean> list = new ArrayList<PerfectUserTypeBean>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				PerfectUserTypeBean userTypeBean = new PerfectUserTypeBean();
				userTypeBean.setIsSelect(jObject.getString("IsSelect"));
				userTypeBean.setNeedCardNO(jObject.getString("IsNeedCardno"));
				userTypeBean
						.setNeedCompany(jObject.getString("IsNeedCompany"));
				userTypeBean.setTypeID(jObject.getString("TypeId"));
				userTypeBean.setTypeName(jObject.getString("TypeName"));
				list.add(userTypeBean);
			}
			result.setUserTypeList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 获取企业类型列表 {"IsOK":"1", "Msg":"错误信息", "List":
	 * [{"CompanyId":"企业id", "CompanyName":"企业名称", "IsSelect":"1"},…] }
	 * 
	 * @return
	 */
	public PerfectBean getCompanyTypeList() {
		// Fills the company list of the shared PerfectBean type; the other lists stay unset.
		PerfectBean result = null;
		if (response == null)
			return result;
		try {
			result = new PerfectBean();
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			JSONArray jArray = response.getJSONArray("List");
			List<PerfectCompanyBean> list = new ArrayList<PerfectCompanyBean>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				PerfectCompanyBean companyBean = new PerfectCompanyBean();
				companyBean.setIsSelect(jObject.getString("IsSelect"));
				companyBean.setCompanyID(jObject.getString("CompanyId"));
				companyBean.setCompanyName(jObject.getString("CompanyName"));
				list.add(companyBean);
			}
			result.setCompanyList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 获取证件类型列表 {"IsOK":"1", "Msg":"错误信息", "List":
	 * [{"TypeId":"类型id", "TypeName":"护照",
	 * "IsSelect":"0"},…] }
	 * 
	 * @return
	 */
	public PerfectBean getCardTypeList() {
		// Fills the credentials list of the shared PerfectBean type with id, name and selection
		// flag.
		PerfectBean result = null;
		if (response == null)
			return result;
		try {
			result = new PerfectBean();
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			JSONArray jArray = response.getJSONArray("List");
			List<PerfectCredentialsBean> list = new ArrayList<PerfectCredentialsBean>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				PerfectCredentialsBean credentialsBean = new PerfectCredentialsBean();
				credentialsBean.setIsSelect(jObject.getString("IsSelect"));
				credentialsBean.setTypeID(jObject.getString("TypeId"));
				credentialsBean.setTypeName(jObject.getString("TypeName"));
				list.add(credentialsBean);
			}
			result.setCredentialsList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取完善后用户相关信息
	 * @return
	 */
	public PerfectBean getPerfectUserInfo() {
		// Reads twenty-one top-level keys in order, so a missing key leaves every field after it
		// unset. ScanTimeOut is read last.
		PerfectBean result = null;
		if (response == null) {
			return result;
		}
		try {
			result = new PerfectBean();
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			result.setCompanyID(response.getString("CompanyId"));
			result.setCompanyName(response.getString("CompanyName"));
			result.setHeadPhoto(response.getString("HeadPhoto"));
			result.setTelNO(response.getString("TelNo"));
			result.setTypeID(response.getString("TypeId"));
			result.setTypeModifyFlag(response.getString("TypeModifyFlag"));
			result.setTypeName(response.getString("TypeName"));
			result.setUserBirth(response.getString("UserBirth"));
			result.setUserBlog(response.getString("UserBlog"));
			result.setUserCardNO(response.getString("UserCardNo"));
			result.setUserMail(response.getString("UserMail"));
			result.setUserName(response.getString("UserName"));
			result.setUserQQ(response.getString("UserQq"));
			result.setUserSex(response.getString("UserSex"));
			result.setUserWechat(response.getString("UserWechat"));
			result.setNeedCardNO(response.getString("NeedCardNo"));
			result.setNeedCompany(response.getString("NeedCompany"));
			result.setCardTypeID(response.getString("CardTypeId"));
			result.setCardTypeName(response.getString("CardTypeName"));
			result.setAuditStatus(response.getString("AuditStatus"));
			//某方式提交后需要确认的时间
			result.setScanTimeOut(response.getString("ScanTimeOut"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 提交认证信息后用户信息 {"IsOK":"1", "AccountId":"账号id", "RoleId":"角色id",
	 * "UserName":"用户名", "EmpNo":"工号", "Telephone":"电话",
	 * "Msg":"错误信息" }
	 * 
	 * @return
	 */
	public PerfectAccountInfo getSubmitPerfectUserInfo() {
		// AccountId is stored as the uid and EmpNo as the user number.
		PerfectAccountInfo result = null;
		if (response == null)
			return result;
		try {
			result = new PerfectAccountInfo();
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			result.setRoleID(response.getString("RoleId"));
			result.setTelephone(response.getString("Telephone"));
			result.setUid(response.getString("AccountId"));
			result.setUserName(response.getString("UserName"));
			result.setUserNO(response.getString("EmpNo"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	public UnlockByIDCardBean getUnlockByIdCardResult(){
		// Copies IsOK, Msg, Status, AccountId and DialogType in that order.
		UnlockByIDCardBean result = null;
		if (response == null) {
			return result;
		}
		try {
			result = new UnlockByIDCardBean();
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			result.setStatus(response.getString("Status"));
			result.setAccountId(response.getString("AccountId"));
			result.setDialogType(response.getString("DialogType"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 根据二维码获取账号基本信息，{"AccountName":"用户名","ImgUrl":"头像地址","RoleId":"角色id",
	 * "EmpNo":"工号","AccountId":"账号id","IsOK":"1","Msg":"错误信息"}
	 * 
	 * @return
	 */
	public AccountBaseInfo getAccountInfo() {
		// Fills AccountBaseInfo from the account identity keys and ImgUrl.
		AccountBaseInfo result = null;
		if (response == null)
			return result;
		try {
			result = new AccountBaseInfo();
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			result.setAccountID(response.getString("AccountId"));
			result.setAccountName(response.getString("AccountName"));
			result.setEmpNo(response.getString("EmpNo"));
			result.setRoleID(response.getString("RoleId"));
			result.setImgUrl(response.getString("ImgUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 检验身份证及证件号是否已经注册,{"IsOK":"1" ,  "Msg":"","AccountId":"账号id"}
	 * 
	 * @return
	 */
	public AccountBaseInfo getCheckCardNOExists() {
		// Reuses AccountBaseInfo but fills only IsOk, Msg and the account id.
		AccountBaseInfo result = null;
		if (response == null)
			return result;
		try {
			result = new AccountBaseInfo();
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			result.setAccountID(response.getString("AccountId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 检验身份证及证件号是否已经注册、返回账号，{"IsOK":"1" ,  "Msg":"",
	 * "AccountName":"账号真名", "ImgUrl":"头像地址" }
	 * 
	 * @return
	 */
	public AccountBaseInfo getCheckCardNOExistsB() {
		// Reuses AccountBaseInfo but fills only IsOk, Msg, the account name and the image URL.
		AccountBaseInfo result = null;
		if (response == null)
			return result;
		try {
			result = new AccountBaseInfo();
			result.setIsOk(response.getString("IsOK"));
			result.setMsg(response.getString("Msg"));
			result.setAccountName(response.getString("AccountName"));
			result.setImgUrl(response.getString("ImgUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public CheckLoginResult login(){
		// Gated on response, so a reply that org.json rejected returns null without a fastjson
		// attempt.
		CheckLoginResult result = null;
		try {
			if (response != null) {
				result = JSON.parseObject(s_result, CheckLoginResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public RecordTheNumberOfWXShareBean recordTheNumber(){
		// Same response-gated fastjson pattern, for the share count reply.
		RecordTheNumberOfWXShareBean result = null;
		try {
			if (response != null) {
				result = JSON.parseObject(s_result, RecordTheNumberOfWXShareBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
