/*
 * Turns a server response envelope into typed result beans. The envelope is a JSON object whose
 * "r" string is passed through one of two AppUtils decoders, logged, and parsed into an org.json
 * object. One lazily created shared instance holds the last decoded text and its parsed object.
 * parseResponse or parseDecodedResponse fills that state and returns the instance, and the caller
 * then picks the to... converter that matches the endpoint. Converters either read the parsed
 * object field by field with org.json, map the text onto a bean class with fastjson, or
 * re-serialize the parsed object for fastjson; each parse overwrites the shared state, so the
 * converter must run before the next parse call.
 */
package com.zentaria.irecruit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.zxing.aty.ScanResult;
import com.zentaria.irecruit.accuratedistribution.beans.GetRelationMenuListBean;
import com.zentaria.irecruit.accuratedistribution.beans.GetRelationProcessBean;
import com.zentaria.irecruit.accuratedistribution.beans.RelationshipGetIsSubmitBean;
import com.zentaria.irecruit.agent.bean.AddOrderResult;
import com.zentaria.irecruit.agent.bean.AgentJobResult;
import com.zentaria.irecruit.agent.bean.AgentOrderList;
import com.zentaria.irecruit.agent.bean.AgentOrderTrackList;
import com.zentaria.irecruit.agent.bean.Agreement;
import com.zentaria.irecruit.agent.bean.AgreementCode;
import com.zentaria.irecruit.agent.bean.DistributeType;
import com.zentaria.irecruit.agent.bean.FactoryAndDate;
import com.zentaria.irecruit.agent.bean.GetBankCode;
import com.zentaria.irecruit.agent.bean.GetCashLog;
import com.zentaria.irecruit.agent.bean.GetCashTracking;
import com.zentaria.irecruit.agent.bean.GetCompanyRule;
import com.zentaria.irecruit.agent.bean.GetJobList;
import com.zentaria.irecruit.agent.bean.GetMoneyAccount;
import com.zentaria.irecruit.agent.bean.IdentityAddr;
import com.zentaria.irecruit.agent.bean.IdentityBean;
import com.zentaria.irecruit.agent.bean.IdentityCodeList;
import com.zentaria.irecruit.agent.bean.MoneyTypeBean;
import com.zentaria.irecruit.agent.bean.MoneyTypeItemBean;
import com.zentaria.irecruit.agent.bean.MyMoneyResult;
import com.zentaria.irecruit.agent.bean.PreRegisterJobResult;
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
import com.zentaria.irecruit.bean.BaseCodeListResultList;
import com.zentaria.irecruit.bean.BaseData;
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
import com.zentaria.irecruit.bean.Edu;
import com.zentaria.irecruit.bean.EduExperience;
import com.zentaria.irecruit.bean.EmployresResultBean;
import com.zentaria.irecruit.bean.EmployresViewBean;
import com.zentaria.irecruit.bean.EnrollFactoryList;
import com.zentaria.irecruit.bean.EnrollPoint;
import com.zentaria.irecruit.bean.EnrollPointList;
import com.zentaria.irecruit.bean.FactoriesAndAwardWays;
import com.zentaria.irecruit.bean.Family;
import com.zentaria.irecruit.bean.FrgMine;
import com.zentaria.irecruit.bean.FrgMineList;
import com.zentaria.irecruit.bean.FrgMineTabList;
import com.zentaria.irecruit.bean.FrgMyPhoto;
import com.zentaria.irecruit.bean.GetAgreement;
import com.zentaria.irecruit.bean.GetApplet;
import com.zentaria.irecruit.bean.GetEmpPhotosBean;
import com.zentaria.irecruit.bean.GetEmpStatus;
import com.zentaria.irecruit.bean.GetFamily;
import com.zentaria.irecruit.bean.GetHomePageScreen;
import com.zentaria.irecruit.bean.GetInterviewEmpResumeBean;
import com.zentaria.irecruit.bean.GetMajor;
import com.zentaria.irecruit.bean.GetManpowerChooseForm;
import com.zentaria.irecruit.bean.GetManpowerChooseFormDetail;
import com.zentaria.irecruit.bean.GetMsgCount;
import com.zentaria.irecruit.bean.GetNDASignStatus;
import com.zentaria.irecruit.bean.GetPwdSetting;
import com.zentaria.irecruit.bean.GetResume;
import com.zentaria.irecruit.bean.GetTechTrackingBean;
import com.zentaria.irecruit.bean.GetTempCardInfoResult;
import com.zentaria.irecruit.bean.HeadshipListBean;
import com.zentaria.irecruit.bean.HitEggInit;
import com.zentaria.irecruit.bean.HitEggResult;
import com.zentaria.irecruit.bean.HomeUsurpScreenResult;
import com.zentaria.irecruit.bean.IRShelf;
import com.zentaria.irecruit.bean.InductionTrainingCalendar;
import com.zentaria.irecruit.bean.InductionTrainingCourseList;
import com.zentaria.irecruit.bean.InductionTrainingExam;
import com.zentaria.irecruit.bean.InductionTrainingManagerCourseList;
import com.zentaria.irecruit.bean.InductionTrainingManagerSign;
import com.zentaria.irecruit.bean.InterviewempInfoBean;
import com.zentaria.irecruit.bean.Jobs;
import com.zentaria.irecruit.bean.LiveAreaBean;
import com.zentaria.irecruit.bean.LoginNew;
import com.zentaria.irecruit.bean.LoginResult;
import com.zentaria.irecruit.bean.LuckyTurntableAward;
import com.zentaria.irecruit.bean.LuckyTurntableAwardResult;
import com.zentaria.irecruit.bean.Messages;
import com.zentaria.irecruit.bean.MyApplyTracking;
import com.zentaria.irecruit.bean.MyReward;
import com.zentaria.irecruit.bean.MyRewardItem;
import com.zentaria.irecruit.bean.NDAAndARPA;
import com.zentaria.irecruit.bean.NdaDialogResult;
import com.zentaria.irecruit.bean.NotifyEditor;
import com.zentaria.irecruit.bean.NotifyEditorList;
import com.zentaria.irecruit.bean.PerfectAccountInfo;
import com.zentaria.irecruit.bean.PerfectBean;
import com.zentaria.irecruit.bean.PerfectCompanyBean;
import com.zentaria.irecruit.bean.PerfectCredentialsBean;
import com.zentaria.irecruit.bean.PerfectUserTypeBean;
import com.zentaria.irecruit.bean.PrizeRecords;
import com.zentaria.irecruit.bean.ProjectExp;
import com.zentaria.irecruit.bean.ProjectExperience;
import com.zentaria.irecruit.bean.Province;
import com.zentaria.irecruit.bean.QuestionAnsweredBean;
import com.zentaria.irecruit.bean.QuestionUnAnswerBean;
import com.zentaria.irecruit.bean.QuestionnaireList;
import com.zentaria.irecruit.bean.RecordBean;
import com.zentaria.irecruit.bean.RecordItemBean;
import com.zentaria.irecruit.bean.RecordItemListBean;
import com.zentaria.irecruit.bean.RecordTheNumberOfWXShareBean;
import com.zentaria.irecruit.bean.RecruitBranch;
import com.zentaria.irecruit.bean.RegisterGetBaseSelectList;
import com.zentaria.irecruit.bean.ReportOnlineCode;
import com.zentaria.irecruit.bean.ResumeInfo;
import com.zentaria.irecruit.bean.RewardTrack;
import com.zentaria.irecruit.bean.SaveEduExperience;
import com.zentaria.irecruit.bean.SaveFamily;
import com.zentaria.irecruit.bean.SaveProjectExperience;
import com.zentaria.irecruit.bean.SaveResumeBase;
import com.zentaria.irecruit.bean.SaveWorkExperience;
import com.zentaria.irecruit.bean.SecondMenuResult;
import com.zentaria.irecruit.bean.Selection;
import com.zentaria.irecruit.bean.ShareWebpages;
import com.zentaria.irecruit.bean.ShoeQueryResult;
import com.zentaria.irecruit.bean.ShoeQueryResultDetail;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;
import com.zentaria.irecruit.bean.SocialDetails;
import com.zentaria.irecruit.bean.SocialJob;
import com.zentaria.irecruit.bean.SocialJobs;
import com.zentaria.irecruit.bean.SubmitIDCardImgsResult;
import com.zentaria.irecruit.bean.SubmitManpowerChooseFormEmp;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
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
import com.zentaria.irecruit.bean.WorkExp;
import com.zentaria.irecruit.bean.WorkExperience;
import com.zentaria.irecruit.livingcircle.bean.AuditCommentBean;
import com.zentaria.irecruit.livingcircle.bean.PostCommentBean;
import com.zentaria.irecruit.livingcircle.bean.PostCommentListBean;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.livingcircle.bean.PostHomeResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the decoded state between a parse call and the converter call. The private constructor
 * forces every caller through the two static parse methods, and both of them hand back this same
 * object.
 */
public class ResponseParser {
	/**
	 * Joined with "==========" to form the debug log tag under which each decoded payload is
	 * written.
	 */
	private static final String logTag = "ad";
	/**
	 * Envelope key whose string value carries the encoded payload; a response without it leaves
	 * both json and rawJson null after parsing.
	 */
	private static final String responseKey = "r";
	/**
	 * Parsed payload from the last parse. It is null when the "r" key was missing or the decoded
	 * text was not a JSON object, and every converter that reads it tests for null first.
	 */
	private JSONObject json = null;
	/**
	 * Shared instance created on the first parse and never replaced afterward, so every caller
	 * receives the same object and the same fields.
	 */
	private static ResponseParser instance = null;

	private ResponseParser() {
	}

	/**
	 * Decoded payload text of the last parse. It is assigned before org.json parsing, so text that
	 * org.json rejects stays here while json becomes null, and fastjson converters gated only on
	 * rawJson will still try to map it.
	 */
	private String rawJson = null;

	/**
	 * Decodes the envelope with AppUtils.decrypt, keeps and logs the resulting text, then parses
	 * it into json; on a JSONException json is set to null and the converters see an empty state.
	 */
	private void decryptAndParse(JSONObject json) {
		try {
			// Clearing first keeps a failed parse from exposing the previous response's text to
			// the next converter call.
			rawJson = null;
			// getString throws JSONException when "r" is absent, which lands in the catch with
			// both fields null.
			String r = json.getString(responseKey);
			String j = AppUtils.decrypt(r);
			// Stored before parsing so the decoded text remains available even when it is not a
			// valid JSON object.
			rawJson = j;
			LogUtils2.logDebug(logTag + "==========", j);
			// The org.json constructor accepts only an object here; a top-level array or malformed
			// text throws and sends control to the catch.
			JSONObject jj = new JSONObject(j);
			this.json = jj;
		} catch (JSONException e) {
			e.printStackTrace();
			// Only json is reset in this branch; rawJson keeps whatever was assigned before the
			// failure, so a decoded but unparsable payload is still visible through getRawJson.
			this.json = null;
		}
	}

	/**
	 * Same steps and same state handling as decryptAndParse, except that the payload goes through
	 * AppUtils.decryptWithKey instead of AppUtils.decrypt.
	 */
	private void decodeAndParse(JSONObject json) {
		try {
			rawJson = null;
			String r = json.getString(responseKey);
			String j = AppUtils.decryptWithKey(r);
			rawJson = j;
			LogUtils2.logDebug(logTag + "==========", j);
			JSONObject jj = new JSONObject(j);
			this.json = jj;
		} catch (JSONException e) {
			e.printStackTrace();
			this.json = null;
		}
	}

	/**
	 * Entry point for responses decoded by AppUtils.decrypt: creates the shared instance if
	 * needed, overwrites its state with this response and returns it for one converter call. The
	 * argument must be non-null, since getString on a null response fails outside the catch.
	 */
	public static ResponseParser parseResponse(JSONObject response) {
		// Double-checked creation: the class lock is taken only while no instance exists yet, and
		// the inner check stops a second construction by a thread that waited on the lock.
		if (instance == null) {
			synchronized (ResponseParser.class) {
				if (instance == null) {
					instance = new ResponseParser();
				}
			}
		}
		// Runs outside the lock, so the fields afterwards hold whatever the most recent caller
		// parsed, whichever thread that was.
		instance.decryptAndParse(response);
		return instance;
	}

	/**
	 * Same as parseResponse except that decoding goes through AppUtils.decryptWithKey; both entry
	 * points share one instance and one set of fields, so mixing them still overwrites the same
	 * state.
	 */
	public static ResponseParser parseDecodedResponse(JSONObject response) {
		if (instance == null) {
			synchronized (ResponseParser.class) {
				if (instance == null) {
					instance = new ResponseParser();
				}
			}
		}
		instance.decodeAndParse(response);
		return instance;
	}

	/**
	 * Exposes the parsed payload for callers that need fields no converter reads; null after a
	 * failed parse.
	 */
	public JSONObject getJson() {
		return json;
	}

	/**
	 * Decoded text of the last parse, or null when the envelope had no "r" key.
	 */
	public String getRawJson() {
		return rawJson;
	}

	/**
	 * Builds a CommonResult by hand from IsOK, Msg and Status, with Status stored as the next
	 * action. Keys are read in that order and a missing one stops the rest; for example, a payload
	 * with IsOK and Msg but no Status yields a result whose next action is unset rather than a
	 * null result.
	 */
	public CommonResult toCommonResult() {
		CommonResult result = null;
		if (json != null) {
			result = new CommonResult();
			try {
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				result.setNextAction(json.getString("Status"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * fastjson maps the whole decoded text onto LoginResult by property name; any exception during
	 * mapping is printed and null is returned.
	 */
	public LoginResult toLoginResult() {

		LoginResult result = null;
		try {
			if (rawJson != null) {
				result = JSON.parseObject(rawJson, LoginResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Like toCommonResult, but the next-action slot receives AuthId instead of Status, so the same
	 * holder can carry an authorization id back to the caller.
	 */
	public CommonResult toCommonResultAuth() {
		CommonResult result = null;
		if (json != null) {
			result = new CommonResult();
			try {
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				result.setNextAction(json.getString("AuthId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Reads only IsOK and Msg, which suits responses with no status or id field; a missing Msg
	 * leaves only IsOk set on the returned result.
	 */
	public CommonResult toCommonResultBasic() {
		CommonResult result = null;
		if (json != null) {
			result = new CommonResult();
			try {
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Gated on json rather than rawJson, so text that org.json already rejected is never handed to
	 * fastjson and the result is simply null.
	 */
	public CommonResult toCommonResultRaw() {
		if (json != null) {
			try {
				return JSON.parseObject(rawJson, CommonResult.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Reads the user's card id and phone plus three Id/Txt arrays, List, List2 and List3, into
	 * factory, award and relation key-value lists on one bean.
	 */
	public FactoriesAndAwardWays toFactoriesAndAwardWays() {
		FactoriesAndAwardWays bean = null;
		if (json != null) {
			bean = new FactoriesAndAwardWays();
			List<SimpleKeyValueBean> factories = new ArrayList<SimpleKeyValueBean>();
			List<SimpleKeyValueBean> awards = new ArrayList<SimpleKeyValueBean>();
			List<SimpleKeyValueBean> relations = new ArrayList<SimpleKeyValueBean>();
			JSONObject jobj = null;
			try {
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setUserCardID(json.getString("UserCardId"));
				bean.setUserPhone(json.getString("UserPhone"));
				// Each element maps Id to the pair's id and Txt to its value; for example
				// {"Id":"5","Txt":"A"} becomes a pair with id 5 and value A.
				JSONArray fac = json.getJSONArray("List");
				if (fac.length() > 0) {
					for (int i = 0; i < fac.length(); i++) {
						jobj = fac.getJSONObject(i);
						SimpleKeyValueBean kv = new SimpleKeyValueBean();
						kv.setId(jobj.getString("Id"));
						kv.setValue(jobj.getString("Txt"));
						factories.add(kv);
					}
				}
				JSONArray awd = json.getJSONArray("List2");
				if (awd.length() > 0) {
					for (int i = 0; i < awd.length(); i++) {
						SimpleKeyValueBean kv = new SimpleKeyValueBean();
						jobj = awd.getJSONObject(i);
						kv.setId(jobj.getString("Id"));
						kv.setValue(jobj.getString("Txt"));
						awards.add(kv);
					}
				}
				JSONArray rs = json.getJSONArray("List3");
				if (rs.length() > 0) {
					for (int i = 0; i < rs.length(); i++) {
						SimpleKeyValueBean kv = new SimpleKeyValueBean();
						jobj = rs.getJSONObject(i);
						kv.setId(jobj.getString("Id"));
						kv.setValue(jobj.getString("Txt"));
						relations.add(kv);
					}
				}
				// The three lists are attached only after all arrays parse; if List3 is missing,
				// the bean keeps IsOk, Msg, card id and phone but carries no lists at all.
				bean.setFactories(factories);
				bean.setAwardWays(awards);
				bean.setRelations(relations);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;

	}

	/**
	 * Reads four summary counts and a List of records, each with its own nested List of
	 * LogDate/RecLogDesc entries attached as that record's list bean.
	 */
	public RecordBean toRecordBean() {
		RecordBean bean = null;
		if (json != null) {
			bean = new RecordBean();
			try {
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setRecTtl(json.getString("RecTtl"));
				// The payload key is RecOngoing with a lower-case g, while the setter is
				// setRecOnGoing.
				bean.setRecOnGoing(json.getString("RecOngoing"));
				bean.setRecIn(json.getString("RecIn"));
				bean.setRecEx(json.getString("RecEx"));
				JSONArray jsonArray = json.getJSONArray("List");
				List<RecordItemBean> list = new ArrayList<RecordItemBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsObj = jsonArray.getJSONObject(i);
					RecordItemBean rib = new RecordItemBean();
					rib.setRecId(jsObj.getString("RecId"));
					rib.setRecName(jsObj.getString("RecName"));
					rib.setRecPhone(jsObj.getString("RecPhone"));
					rib.setRecStatus(jsObj.getString("RecStatus"));
					rib.setHopeFactory(jsObj.getString("HopeFactory"));
					rib.setHopeIndate(jsObj.getString("HopeIndate"));
					rib.setLinkUrl(jsObj.getString("LinkUrl"));

					// Every record must carry its own List array; one record without it throws,
					// and because setListItem runs after the loop the whole top-level list is left
					// unset.
					JSONArray jsonArray1 = jsObj.getJSONArray("List");
					List<RecordItemListBean> list1 = new ArrayList<RecordItemListBean>();
					for (int j = 0; j < jsonArray1.length(); j++) {
						JSONObject js = jsonArray1.getJSONObject(j);
						RecordItemListBean b = new RecordItemListBean();
						b.setLogDate(js.getString("LogDate"));
						b.setRecLogDesc(js.getString("RecLogDesc"));
						list1.add(b);
					}
					rib.setListBean(list1);
					list.add(rib);
				}
				bean.setListItem(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return bean;
	}

	/**
	 * fastjson mapping without a try block, so malformed text throws to the caller instead of
	 * yielding null; only a null rawJson returns null.
	 */
	public GetTechTrackingBean toTechTrackingBean() {
		GetTechTrackingBean bean = null;
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson, GetTechTrackingBean.class);
		}
		return bean;
	}

	/**
	 * Same unguarded fastjson mapping as toTechTrackingBean, onto RewardTrack.
	 */
	public RewardTrack toRewardTrack() {
		RewardTrack bean = null;
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson, RewardTrack.class);
		}
		return bean;
	}

	/**
	 * Marks a caller-built month grid with attendance data. The list passed in is changed in place
	 * and also attached to the result, but only when IsOK is "1"; otherwise the bean holds only
	 * IsOk and Msg and the list is untouched.
	 */
	public InductionTrainingCalendar toInductionTrainingCalendar(
			List<InductionTrainingCalendar.AttendStatusLT> listAttendStatusLT) {

		InductionTrainingCalendar bean = null;
		if (json != null) {
			try {
				bean = new InductionTrainingCalendar();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));

				if (bean.getIsOk().equals("1")) {
					JSONArray jsonArray = json.getJSONArray("List");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsObj = jsonArray.getJSONObject(i);
							// Scans the grid for the cell whose day number matches this entry;
							// cells outside the current month are skipped so padding days from
							// neighbouring months never take the mark.
							for (int j = 0; j < listAttendStatusLT.size(); j++) {
								InductionTrainingCalendar.AttendStatusLT statusLT = listAttendStatusLT
										.get(j);
								// Characters 8 and 9 of Date are taken as the day number: for a
								// yyyy-MM-dd string ending in -07 this gives 7. A shorter string
								// or non-digits throws a runtime exception that is not caught
								// here, since only JSONException is handled.
								Boolean isToDate = statusLT.getAttendDate() == Integer
										.valueOf(jsObj.getString("Date")
												.subSequence(8, 10).toString());
								if (statusLT.isInCurrentMon() && isToDate) {
									listAttendStatusLT.get(j).setAttendFlag(
											jsObj.getString("Tag"));
									listAttendStatusLT.get(j).setColor(
											jsObj.getString("Color"));
									// Stops at the first matching cell, so each server entry sets
									// the tag and colour of at most one day.
									break;
								}
							}
						}
					}
					bean.setList(listAttendStatusLT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return bean;
	}

	/**
	 * Always reads IsOK and Msg; only when IsOK equals "1" does it also read user, company, enroll
	 * date, current status and the ActDate/ActDesc/DetailInfo trace list.
	 */
	public DispatchLaborBean toDispatchLaborBean() {
		DispatchLaborBean bean = null;
		if (json != null) {
			bean = new DispatchLaborBean();
			try {
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				if (TextUtils.equals("1", bean.getIsOk())) {
					bean.setUserName(json.getString("UserName"));
					bean.setCorName(json.getString("CorName"));
					bean.setEnrollDate(json.getString("EnrollDate"));
					bean.setCurState(json.getString("CurStatus"));
					// The trace list is attached only after every entry parses, so one malformed
					// entry leaves the header fields set and the records unset.
					JSONArray jsonArray = json.getJSONArray("List");
					List<TraceRecordBean> list = new ArrayList<TraceRecordBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsObj = jsonArray.getJSONObject(i);
						TraceRecordBean rib = new TraceRecordBean();
						rib.setDate(jsObj.getString("ActDate"));
						rib.setTitle(jsObj.getString("ActDesc"));
						rib.setDetail(jsObj.getString("DetailInfo"));
						list.add(rib);
					}
					bean.setRecords(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;

	}

	/**
	 * Reads the top-level profile fields and then a List of further profiles with the same nine
	 * keys into UserInfoList entries.
	 */
	public UserInfo toUserInfo() {
		UserInfo bean = null;
		if (json != null) {
			bean = new UserInfo();
			try {
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setUserName(json.getString("UserName"));
				bean.setTel(json.getString("Tel"));
				bean.setSex(json.getString("Sex"));
				bean.setBirthday(json.getString("Birthday"));
				bean.setIdCardNo(json.getString("IdCardNo"));
				bean.setQq(json.getString("Qq"));
				bean.setWeixin(json.getString("Weixin"));
				bean.setEmail(json.getString("Email"));
				bean.setPhoto(json.getString("Photo"));
				// A missing List after the top-level fields leaves the bean filled in but with no
				// list set.
				JSONArray jsArray = json.getJSONArray("List");
				List<UserInfoList> list = new ArrayList<UserInfoList>();
				for (int i = 0; i < jsArray.length(); i++) {
					JSONObject ject = jsArray.getJSONObject(i);
					UserInfoList b = new UserInfoList();
					b.setBirthday(ject.getString("Birthday"));
					b.setEmail(ject.getString("Email"));
					b.setIdCardNo(ject.getString("IdCardNo"));
					b.setPhoto(ject.getString("Photo"));
					b.setQq(ject.getString("Qq"));
					b.setSex(ject.getString("Sex"));
					b.setTel(ject.getString("Tel"));
					b.setUserName(ject.getString("UserName"));
					b.setWeixin(ject.getString("Weixin"));
					list.add(b);

				}
				bean.setList(list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Maps each List entry's id, org code, name, address, coordinates, phone and icon into
	 * EnrollPointList entries; IsOK is stored but not checked.
	 */
	public EnrollPoint toEnrollPoint() {
		EnrollPoint bean = null;
		if (json != null) {
			try {
				bean = new EnrollPoint();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				JSONArray jsonArray = json.getJSONArray("List");
				List<EnrollPointList> list = new ArrayList<EnrollPointList>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsObj = jsonArray.getJSONObject(i);
					EnrollPointList rib = new EnrollPointList();
					rib.setIconUrl(jsObj.getString("IconUrl"));
					rib.setId(jsObj.getString("Id"));
					rib.setOrgAddress(jsObj.getString("OrgAddress"));
					rib.setOrgCode(jsObj.getString("OrgCode"));
					rib.setOrgLatitude(jsObj.getString("OrgLatitude"));
					rib.setOrgLongitude(jsObj.getString("OrgLongitude"));
					rib.setOrgName(jsObj.getString("OrgName"));
					rib.setOrgTel(jsObj.getString("OrgTel"));
					list.add(rib);
				}
				bean.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
	/**
	 * Shares the EnrollPoint holder with toEnrollPoint but fills its factory list from FactoryId
	 * and FactoryDesc pairs; the point list stays unset.
	 */
	public EnrollPoint toEnrollFactoryPoint() {
		EnrollPoint bean = null;
		if (json != null) {
			try {
				bean = new EnrollPoint();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				JSONArray jsonArray = json.getJSONArray("List");
				List<EnrollFactoryList> list = new ArrayList<EnrollFactoryList>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsObj = jsonArray.getJSONObject(i);
					EnrollFactoryList rib = new EnrollFactoryList();
					rib.setFactoryId(jsObj.getString("FactoryId"));
					rib.setFactoryDesc(jsObj.getString("FactoryDesc"));
					list.add(rib);
				}
				bean.setFactoryList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Catches every exception from fastjson, so a null result covers both a missing payload and
	 * text that does not map onto the class.
	 */
	public InductionTrainingCourseList toInductionTrainingCourseList() {
		InductionTrainingCourseList bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson,
						InductionTrainingCourseList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Same guarded fastjson mapping, onto QuestionnaireList.
	 */
	public QuestionnaireList toQuestionnaireList() {
		QuestionnaireList bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, QuestionnaireList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Same guarded fastjson mapping, onto the manager-side course list class.
	 */
	public InductionTrainingManagerCourseList toInductionTrainingManagerCourseList() {
		InductionTrainingManagerCourseList bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson,
						InductionTrainingManagerCourseList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Same guarded fastjson mapping, onto InductionTrainingManagerSign.
	 */
	public InductionTrainingManagerSign toInductionTrainingManagerSign() {
		InductionTrainingManagerSign bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson,
						InductionTrainingManagerSign.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Gated on rawJson, so it still hands fastjson text that org.json rejected; the resulting
	 * exception is caught and null returned. toCommonResultPlain below does exactly the same.
	 */
	public CommonResult toCommonResult2() {
		CommonResult bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, CommonResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto GetEmpStatus; null when no text was decoded or mapping fails.
	 */
	public GetEmpStatus toEmpStatus() {
		GetEmpStatus bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, GetEmpStatus.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto GetNDASignStatus.
	 */
	public GetNDASignStatus toNdaSignStatus() {
		GetNDASignStatus bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, GetNDASignStatus.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto GetManpowerChooseForm; the detail variant below maps the same
	 * way onto its own class.
	 */
	public GetManpowerChooseForm toManpowerChooseForm() {
		GetManpowerChooseForm bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, GetManpowerChooseForm.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public GetManpowerChooseFormDetail toManpowerChooseFormDetail() {
		GetManpowerChooseFormDetail bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson,
						GetManpowerChooseFormDetail.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto the submit result for the manpower choose form.
	 */
	public SubmitManpowerChooseFormEmp toSubmitManpowerChooseFormEmp() {
		SubmitManpowerChooseFormEmp bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson,
						SubmitManpowerChooseFormEmp.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto MyApplyTracking.
	 */
	public MyApplyTracking toMyApplyTracking() {
		MyApplyTracking bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, MyApplyTracking.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads branches from List and city names from List2 only when IsOK is "1"; otherwise only
	 * IsOk and Msg are set and both lists stay unset.
	 */
	public RecruitBranch toRecruitBranch() {
		RecruitBranch bean = null;
		if (json != null) {
			try {
				String isOk = json.getString("IsOK");
				String msg = json.getString("Msg");
				bean = new RecruitBranch();
				bean.setIsOk(isOk);
				bean.setMsg(msg);
				if ("1".equals(isOk)) {
					JSONArray jsonArray = json.getJSONArray("List");
					List<RecruitBranch.Branch> listBs = new ArrayList<RecruitBranch.Branch>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsobj = jsonArray.getJSONObject(i);
						// Branch is an inner class, so each entry is created through the owning
						// bean instance.
						RecruitBranch.Branch branch = bean.new Branch();
						branch.setId(jsobj.getString("Id"));
						branch.setOrgCode(jsobj.getString("OrgCode"));
						branch.setOrgName(jsobj.getString("OrgName"));
						branch.setOrgAddress(jsobj.getString("OrgAddress"));
						branch.setOrgLatitude(jsobj.getString("OrgLatitude"));
						branch.setOrgLongitude(jsobj.getString("OrgLongitude"));
						branch.setOrgTel(jsobj.getString("OrgTel"));
						branch.setIconUrl(jsobj.getString("IconUrl"));
						listBs.add(branch);
					}
					bean.setBranches(listBs);
					// List2 entries contribute only their OrgCity string; the branches are
					// attached before this point, so a missing List2 still leaves them in place.
					jsonArray = json.getJSONArray("List2");
					List<String> cities = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsobj = jsonArray.getJSONObject(i);
						cities.add(jsobj.getString("OrgCity"));
					}
					bean.setCities(cities);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto InductionTrainingExam.
	 */
	public InductionTrainingExam toInductionTrainingExam() {
		InductionTrainingExam bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, InductionTrainingExam.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * NoticeAuthor becomes the notice source and AddDate its time. IsOK is not checked, so List is
	 * read even on failure responses and its absence leaves the notice list unset.
	 */
	public TraineeNoticeList toTraineeNoticeList() {
		TraineeNoticeList bean = null;
		if (json != null) {
			try {
				bean = new TraineeNoticeList();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				JSONArray jsonArray = json.getJSONArray("List");
				List<TraineeNoticeListItem> list = new ArrayList<TraineeNoticeListItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsObj = jsonArray.getJSONObject(i);
					TraineeNoticeListItem rib = new TraineeNoticeListItem();
					rib.setNoticeContent(jsObj.getString("NoticeContent"));
					rib.setNoticeFrom(jsObj.getString("NoticeAuthor"));
					rib.setNoticeTime(jsObj.getString("AddDate"));
					rib.setNoticeTitle(jsObj.getString("NoticeTitle"));
					list.add(rib);
				}
				bean.setTraineeNoticeList_list(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads message and answer pairs with their dates from List regardless of IsOK.
	 */
	public TraineeAdvice toTraineeAdvice() {
		TraineeAdvice bean = null;
		if (json != null) {
			try {
				bean = new TraineeAdvice();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				JSONArray jsonArray = json.getJSONArray("List");
				List<TraineeAdviceList> list = new ArrayList<TraineeAdviceList>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsObj = jsonArray.getJSONObject(i);
					TraineeAdviceList rib = new TraineeAdviceList();
					rib.setAnswerDate(jsObj.getString("AnswerDate"));
					rib.setAnswerMassage(jsObj.getString("AnswerMassage"));
					rib.setLeaveMessage(jsObj.getString("LeaveMessage"));
					rib.setPubDate(jsObj.getString("PubDate"));
					list.add(rib);
				}
				bean.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Maps onto ScanResult from the portal's zxing package with the same guarded fastjson pattern.
	 */
	public ScanResult toScanResult() {
		ScanResult bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, ScanResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto DistributeResult.
	 */
	public DistributeResult toDistributeResult() {
		DistributeResult bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, DistributeResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads reward rows from List, each with a nested List of ActDate/RewDesc/RewStatus steps; a
	 * row missing its nested List aborts the remaining rows and leaves the outer list unset.
	 */
	public WorkAgainReward toWorkAgainReward() {
		WorkAgainReward bean = null;
		if (json != null) {
			try {
				bean = new WorkAgainReward();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				JSONArray jsonArray = json.getJSONArray("List");
				List<WorkAgainRewardBean> list = new ArrayList<WorkAgainRewardBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsObj = jsonArray.getJSONObject(i);
					WorkAgainRewardBean rib = new WorkAgainRewardBean();
					rib.setBackDate(jsObj.getString("BackDate"));
					rib.setRewStatus(jsObj.getString("RewStatus"));
					rib.setUserName(jsObj.getString("UserName"));
					rib.setUserNo(jsObj.getString("UserNo"));
					rib.setWorkFactory(jsObj.getString("WorkFactory"));

					JSONArray jsonArray1 = jsObj.getJSONArray("List");
					List<WorkAgainRewardBeanList> list1 = new ArrayList<WorkAgainRewardBeanList>();
					for (int j = 0; j < jsonArray1.length(); j++) {
						JSONObject js = jsonArray1.getJSONObject(j);
						WorkAgainRewardBeanList b = new WorkAgainRewardBeanList();
						b.setActDate(js.getString("ActDate"));
						b.setRewDesc(js.getString("RewDesc"));
						b.setRewStatus(js.getString("RewStatus"));
						list1.add(b);
					}
					rib.setList(list1);
					list.add(rib);
				}
				bean.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return bean;
	}

	/**
	 * Builds a province list, each province holding the cities from its own nested List, only when
	 * IsOK is "1"; on any other value only Msg is read.
	 */
	public AreaList toAreaList() {
		AreaList bean = null;
		if (json != null) {
			try {
				bean = new AreaList();
				String isok = json.getString("IsOK");
				bean.setIsOk(isok);
				if ("1".equals(isok)) {
					JSONArray jsArray = json.getJSONArray("List");
					List<Province> provinces = new ArrayList<Province>();
					for (int i = 0; i < jsArray.length(); i++) {
						JSONObject ject = jsArray.getJSONObject(i);
						Province province = new Province();
						// Province and City expose public fields, which are written directly here
						// rather than through setters.
						province.province = ject.getString("OrgProvince");
						JSONArray city = ject.getJSONArray("List");
						List<Province.City> cities = new ArrayList<Province.City>();
						for (int j = 0; j < city.length(); j++) {
							JSONObject city1 = city.getJSONObject(j);
							// City is an inner class of Province, so each one is created from the
							// province it belongs to.
							Province.City c = province.new City();
							c.city = city1.getString("OrgCity");
							cities.add(c);
						}
						province.cities = cities;
						provinces.add(province);
					}
					bean.setProvinces(provinces);
				} else {
					bean.setMsg(json.getString("Msg"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads month and year totals and a List of daily dispatch rows; IsOK is not checked, so the
	 * List key has to be present even on failure or the row list stays unset.
	 */
	public DispatchManagementBean toDispatchManagementBean() {
		DispatchManagementBean bean = null;
		if (json != null) {
			try {
				bean = new DispatchManagementBean();
				bean.setIsOK(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setMonthAll(json.getString("MonthAll"));
				bean.setMonthIn(json.getString("MonthIn"));
				bean.setMonthOnGoing(json.getString("MonthOngoing"));
				bean.setYearAll(json.getString("YearAll"));
				bean.setYearIn(json.getString("YearIn"));
				bean.setYearOnGoing(json.getString("YearOngoing"));
				JSONArray jsArray = json.getJSONArray("List");
				List<DispatchManagementList> list = new ArrayList<DispatchManagementList>();
				for (int i = 0; i < jsArray.length(); i++) {
					JSONObject ject = jsArray.getJSONObject(i);
					DispatchManagementList b = new DispatchManagementList();
					b.setActDate(ject.getString("ActDate"));
					b.setCarryTtl(ject.getString("CarryTtl"));
					b.setExNum(ject.getString("ExNum"));
					b.setInNum(ject.getString("InNum"));
					b.setNoNum(ject.getString("NoNum"));
					list.add(b);
				}
				bean.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Two-level trace: each dispatch entry from List carries its own List of FlowDesc/DetailDesc
	 * steps, attached before the entry is added.
	 */
	public DispatchTrace toDispatchTrace() {
		DispatchTrace bean = null;
		if (json != null) {
			try {
				bean = new DispatchTrace();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				JSONArray jsArray = json.getJSONArray("List");
				List<DispatchTraceList> list = new ArrayList<DispatchTraceList>();
				for (int i = 0; i < jsArray.length(); i++) {
					JSONObject ject = jsArray.getJSONObject(i);
					DispatchTraceList b = new DispatchTraceList();
					b.setDisId(ject.getString("DisId"));
					b.setDisName(ject.getString("DisName"));
					b.setEnrollDate(ject.getString("EnrollDate"));
					b.setRecruitPoint(ject.getString("RecruitPoint"));
					b.setStatusDesc(ject.getString("StatusDesc"));
					JSONArray jsonArray = ject.getJSONArray("List");
					List<DispatchTraceListItem> listItems = new ArrayList<DispatchTraceListItem>();
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject = jsonArray.getJSONObject(j);
						DispatchTraceListItem ti = new DispatchTraceListItem();
						ti.setDetailDesc(jsonObject.getString("DetailDesc"));
						ti.setFlowDesc(jsonObject.getString("FlowDesc"));
						listItems.add(ti);
					}
					b.setList(listItems);
					list.add(b);
				}
				bean.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads factory names and coordinates from List when IsOK is "1", else Msg; the longitude key
	 * is spelled Longtitude in the payload and must be read that way.
	 */
	public FactoriesAndAwardWays toFactoriesOnly() {
		FactoriesAndAwardWays bean = null;
		if (json != null) {
			try {
				String isok = json.getString("IsOK");
				bean = new FactoriesAndAwardWays();
				bean.setIsOk(isok);
				if ("1".equals(isok)) {
					JSONArray jsonArray = json.getJSONArray("List");
					List<SimpleKeyValueBean> list = new ArrayList<SimpleKeyValueBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jso = jsonArray.getJSONObject(i);
						SimpleKeyValueBean b = new SimpleKeyValueBean();
						b.setValue(jso.getString("Factory"));
						b.setLatitude(jso.getString("Latitude"));
						b.setLongitude(jso.getString("Longtitude"));
						// Code is optional: entries without it get an empty id instead of
						// throwing, so one entry without a code does not cut the list short.
						if (jso.has("Code")) {
							b.setId(jso.getString("Code"));
						} else {
							b.setId("");
						}
						list.add(b);
					}
					bean.setFactories(list);
				} else {
					bean.setMsg(json.getString("Msg"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads InformForId/BatDesc pairs and starts every entry with flag "0", independent of
	 * anything the server sends.
	 */
	public NotifyEditor toNotifyEditor() {
		NotifyEditor bean = null;
		if (json != null) {
			try {
				bean = new NotifyEditor();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				JSONArray jsArray = json.getJSONArray("List");
				List<NotifyEditorList> list = new ArrayList<NotifyEditorList>();
				for (int i = 0; i < jsArray.length(); i++) {
					JSONObject ject = jsArray.getJSONObject(i);
					NotifyEditorList b = new NotifyEditorList();
					b.setBatDesc(ject.getString("BatDesc"));
					b.setInformForId(ject.getString("InformForId"));
					b.setFlag("0");
					list.add(b);
				}
				bean.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto EmployresResultBean.
	 */
	public EmployresResultBean toEmployresResultBean() {
		EmployresResultBean bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, EmployresResultBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto EmployresViewBean.
	 */
	public EmployresViewBean toEmployresViewBean() {
		EmployresViewBean bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, EmployresViewBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	/**
	 * Guarded fastjson mapping onto GetApplet.
	 */
	public GetApplet toGetApplet() {
		GetApplet bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, GetApplet.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto HeadshipListBean.
	 */
	public HeadshipListBean toHeadshipListBean() {
		HeadshipListBean bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, HeadshipListBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto InterviewempInfoBean; the resume variant below follows the
	 * same pattern.
	 */
	public InterviewempInfoBean toInterviewempInfoBean() {
		InterviewempInfoBean bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, InterviewempInfoBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public GetInterviewEmpResumeBean toGetInterviewEmpResumeBean() {
		GetInterviewEmpResumeBean bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, GetInterviewEmpResumeBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Splits List into unanswered and answered questions by StatusFlag. Everything happens only
	 * when IsOK is "1", so on failure the bean is returned with IsOk, Msg and both lists unset.
	 */
	public TraineeQuestionResult toTraineeQuestionResult() {
		TraineeQuestionResult bean = null;
		if (json != null) {
			bean = new TraineeQuestionResult();
			List<QuestionAnsweredBean> beans = new ArrayList<QuestionAnsweredBean>();
			List<QuestionUnAnswerBean> unAnswerBeans = new ArrayList<QuestionUnAnswerBean>();
			try {
				if (json.getString("IsOK").equals("1")) {
					bean.setIsOk(json.getString("IsOK"));
					bean.setMsg(json.getString("Msg"));

					JSONArray jsonArray = json.getJSONArray("List");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsObj = jsonArray.getJSONObject(i);
							// getInt reads the flag as a number; values other than 0 and 1 fall
							// through both branches and the entry is dropped.
							int statusFlag = jsObj.getInt("StatusFlag");
							//未回答
							if (statusFlag == 0) {
								QuestionUnAnswerBean qtab = new QuestionUnAnswerBean();
								qtab.setMsgID(jsObj.getString("MsgId"));
								qtab.setAccountNo(jsObj.getString("AccountNo"));
								qtab.setAnswerUserNo(jsObj
										.getString("AnswerUserNo"));
								qtab.setStatusFlag(jsObj.getInt("StatusFlag"));
								qtab.setStatusDesc(jsObj
										.getString("StatusDesc"));
								qtab.setStuName(jsObj.getString("AccountName"));
								qtab.setQuestionTime(jsObj.getString("AddDate"));
								qtab.setQuestionDetail(jsObj
										.getString("MsgContent"));
								qtab.setAnswerTeacher(jsObj
										.getString("AnswerUserName"));
								unAnswerBeans.add(qtab);
								//已回答
							} else if (statusFlag == 1) {
								// Answered entries carry the same keys as unanswered ones plus
								// AnswerDate and AnswerContent.
								QuestionAnsweredBean qtab = new QuestionAnsweredBean();

								qtab.setMsgID(jsObj.getString("MsgId"));
								qtab.setAccountNo(jsObj.getString("AccountNo"));
								qtab.setAnswerUserNo(jsObj
										.getString("AnswerUserNo"));
								qtab.setStatusFlag(jsObj.getInt("StatusFlag"));
								qtab.setStatusDesc(jsObj
										.getString("StatusDesc"));
								qtab.setStuName(jsObj.getString("AccountName"));
								qtab.setQuestionTime(jsObj.getString("AddDate"));
								qtab.setQuestionDetail(jsObj
										.getString("MsgContent"));
								qtab.setAnswerTeacher(jsObj
										.getString("AnswerUserName"));
								qtab.setAnswerTime(jsObj.getString("AnswerDate"));
								qtab.setAnswerDetail(jsObj
										.getString("AnswerContent"));
								beans.add(qtab);

							}

						}
					}
					// Both lists are attached even when empty; for example, an empty List yields
					// two empty lists rather than null.
					bean.setAnsweredBeans(beans);

					bean.setUnAnswerBeans(unAnswerBeans);

				}

			} catch (Exception e) {
				// Catches every exception, including a non-numeric StatusFlag, and returns the
				// bean as filled so far.
				e.printStackTrace();
			}
		}
		return bean;

	}

	/**
	 * Reads total, given and waiting reward amounts plus a List of per-recruit rewards with cash
	 * number, name, description and type.
	 */
	public MyReward toMyReward() {
		MyReward bean = null;
		if (json != null) {
			try {
				bean = new MyReward();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setRewardAll(json.getString("RewardAll"));
				bean.setRewardGive(json.getString("RewardGive"));
				bean.setRewardWait(json.getString("RewardWait"));
				JSONArray jsonArray = json.getJSONArray("List");
				List<MyRewardItem> list = new ArrayList<MyRewardItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsObj = jsonArray.getJSONObject(i);
					MyRewardItem rib = new MyRewardItem();
					rib.setCashNum(jsObj.getString("CashNum"));
					rib.setRecName(jsObj.getString("RecName"));
					rib.setRewardDesc(jsObj.getString("RewardDesc"));
					rib.setRewardType(jsObj.getString("RewardType"));
					list.add(rib);
				}
				bean.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Builds the calendar's day list from ActDate/CheNum pairs when IsOK is "1", else reads Msg.
	 */
	public CheckCalendar toCheckCalendar() {
		CheckCalendar bean = null;
		if (json != null) {
			try {
				String isok = json.getString("IsOK");
				bean = new CheckCalendar();
				bean.setIsOk(isok);
				if ("1".equals(isok)) {
					JSONArray jsArray = json.getJSONArray("List");
					List<CheckCalendar.DayOfCalendar> list = new ArrayList<CheckCalendar.DayOfCalendar>();
					for (int i = 0; i < jsArray.length(); i++) {
						// DayOfCalendar is an inner class, so each day is created through the
						// bean.
						CheckCalendar.DayOfCalendar b = bean.new DayOfCalendar();
						JSONObject jsonObject = jsArray.getJSONObject(i);
						b.setActDate(jsonObject.getString("ActDate"));
						b.setCheNum(jsonObject.getString("CheNum"));
						list.add(b);
					}
					bean.setDayList(list);
				} else {
					bean.setMsg(json.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads CheckAll and per-point counts when IsOK is "1", else Msg; CheckPoint is an inner class
	 * created through the bean.
	 */
	public CheckDetail toCheckDetail() {
		CheckDetail bean = null;
		if (json != null) {
			try {
				String isok = json.getString("IsOK");
				bean = new CheckDetail();
				bean.setIsOk(isok);
				if ("1".equals(isok)) {
					bean.setCheckAll(json.getString("CheckAll"));
					JSONArray jsArray = json.getJSONArray("List");
					List<CheckDetail.CheckPoint> list = new ArrayList<CheckDetail.CheckPoint>();
					for (int i = 0; i < jsArray.length(); i++) {
						CheckDetail.CheckPoint b = bean.new CheckPoint();
						JSONObject jsonObject = jsArray.getJSONObject(i);
						b.setPointName(jsonObject.getString("PointName"));
						b.setCheNum(jsonObject.getString("CheNum"));
						list.add(b);
					}
					bean.setPoints(list);
				} else {
					bean.setMsg(json.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads the menu entries of List, each with link target, link type, Android class name and
	 * login requirement.
	 */
	public FrgMine toFrgMine() {
		FrgMine bean = null;
		if (json != null) {
			try {
				bean = new FrgMine();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				JSONArray jsonArray = json.getJSONArray("List");
				List<FrgMineList> list = new ArrayList<FrgMineList>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsObj = jsonArray.getJSONObject(i);
					FrgMineList rib = new FrgMineList();
					rib.setAndroidClass(jsObj.getString("AndroidClass"));
					rib.setGroupId(jsObj.getString("GroupId"));
					rib.setIconUrl(jsObj.getString("IconUrl"));
					rib.setLinkTo(jsObj.getString("LinkTo"));
					rib.setLinkType(jsObj.getString("LinkType"));
					rib.setMenuId(jsObj.getString("MenuId"));
					rib.setMenuName(jsObj.getString("MenuName"));
					rib.setNeedLogin(jsObj.getString("NeedLogin"));
					list.add(rib);
				}
				bean.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads List2 rather than List into the same FrgMine holder's second list; MenuLevel is read
	 * as an int, so a non-numeric value throws and that list is left unset.
	 */
	public FrgMine toFrgMineTab() {
		FrgMine bean = null;
		if (json != null) {
			try {
				bean = new FrgMine();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				JSONArray jsonArray = json.getJSONArray("List2");
				List<FrgMineTabList> list = new ArrayList<FrgMineTabList>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsObj = jsonArray.getJSONObject(i);
					FrgMineTabList rib = new FrgMineTabList();
					rib.setAndroidClass(jsObj.getString("AndroidClass"));
					rib.setMenuOrder(jsObj.getString("MenuOrder"));
					rib.setPicUrl(jsObj.getString("PicUrl"));
					rib.setLinkTo(jsObj.getString("LinkTo"));
					rib.setLinkType(jsObj.getString("LinkType"));
					rib.setMenuId(jsObj.getString("MenuId"));
					rib.setItemName(jsObj.getString("ItemName"));
					rib.setNeedLogin(jsObj.getString("NeedLogin"));
					rib.setMenuLevel(jsObj.getInt("MenuLevel"));
					list.add(rib);
				}
				bean.setList2(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads four Val/Txt arrays, job categories, sites, education and salary, in that order when
	 * IsOK is "1". Each list is attached as soon as it is built, so a missing later array keeps
	 * the earlier lists on the bean.
	 */
	public Selection toSelection() {
		Selection bean = null;
		if (json != null) {
			try {
				String isOk = json.getString("IsOK");
				bean = new Selection();
				bean.setIsOk(isOk);
				if ("1".equals(isOk)) {
					JSONArray array = json.getJSONArray("ListJobCatg");
					List<SimpleKeyValueBean> jobsList = new ArrayList<SimpleKeyValueBean>();
					for (int i = 0; i < array.length(); i++) {
						SimpleKeyValueBean b = new SimpleKeyValueBean();
						JSONObject object = array.getJSONObject(i);
						b.setId(object.getString("Val"));
						b.setValue(object.getString("Txt"));
						jobsList.add(b);
					}
					bean.setJobList(jobsList);
					array = json.getJSONArray("ListSite");
					List<SimpleKeyValueBean> listArea = new ArrayList<SimpleKeyValueBean>();
					for (int i = 0; i < array.length(); i++) {
						SimpleKeyValueBean b = new SimpleKeyValueBean();
						JSONObject object = array.getJSONObject(i);
						b.setId(object.getString("Val"));
						b.setValue(object.getString("Txt"));
						listArea.add(b);
					}
					bean.setAreaList(listArea);
					array = json.getJSONArray("ListEdu");
					List<SimpleKeyValueBean> listEdu = new ArrayList<SimpleKeyValueBean>();
					for (int i = 0; i < array.length(); i++) {
						SimpleKeyValueBean b = new SimpleKeyValueBean();
						JSONObject object = array.getJSONObject(i);
						b.setId(object.getString("Val"));
						b.setValue(object.getString("Txt"));
						listEdu.add(b);
					}
					bean.setEduList(listEdu);
					array = json.getJSONArray("ListSal");
					List<SimpleKeyValueBean> listSal = new ArrayList<SimpleKeyValueBean>();
					for (int i = 0; i < array.length(); i++) {
						SimpleKeyValueBean b = new SimpleKeyValueBean();
						JSONObject object = array.getJSONObject(i);
						b.setId(object.getString("Val"));
						b.setValue(object.getString("Txt"));
						listSal.add(b);
					}
					bean.setSalaryList(listSal);
				} else {
					bean.setMsg(json.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	public Messages toMessages() {
		Messages bean = null;
		if (json != null) {
			bean = new Messages();
		}
		return bean;
	}

	/**
	 * Reads job postings when IsOK is "1": Name becomes the title, CompName the company, Site the
	 * city, Education the education level and PubTime the publish time.
	 */
	public Jobs toJobs() {
		Jobs bean = null;
		if (json != null) {
			try {
				String isOk = json.getString("IsOK");
				bean = new Jobs();
				bean.setIsOk(isOk);
				if ("1".equals(isOk)) {
					JSONArray array = json.getJSONArray("List");
					List<Jobs.Job> jobs = new ArrayList<Jobs.Job>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						// Job is an inner class of Jobs, created through the bean.
						Jobs.Job job = bean.new Job();
						job.setId(jsonObject.getString("Id"));
						job.setIcon(jsonObject.getString("Icon"));
						job.setTitle(jsonObject.getString("Name"));
						job.setCompany(jsonObject.getString("CompName"));
						job.setSalary(jsonObject.getString("Salary"));
						job.setCity(jsonObject.getString("Site"));
						job.setEdu(jsonObject.getString("Education"));
						job.setPublishTime(jsonObject.getString("PubTime"));
						job.setLinkType(jsonObject.getString("LinkType"));
						job.setLinkTo(jsonObject.getString("LinkTo"));
						jobs.add(job);
					}
					bean.setJobs(jobs);
				} else {
					bean.setMsg(json.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads only IsOK, Msg and Photo.
	 */
	public FrgMyPhoto toFrgMyPhoto() {
		FrgMyPhoto bean = null;
		if (json != null) {
			try {
				bean = new FrgMyPhoto();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setPhoto(json.getString("Photo"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads a List of Duration/Url pairs regardless of IsOK, attaching it after every entry
	 * parses.
	 */
	public HomeUsurpScreenResult toHomeUsurpScreenResult() {
		HomeUsurpScreenResult bean = null;
		if (json != null) {
			bean = new HomeUsurpScreenResult();
			try {
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				List<AdList> listBeans = new ArrayList<AdList>();
				JSONArray jArray = json.getJSONArray("List");
				for (int i = 0; i < jArray.length(); i++) {
					AdList ad = new AdList();
					JSONObject jsonObject = jArray.getJSONObject(i);
					ad.setDuration(jsonObject.getString("Duration"));
					ad.setUrl(jsonObject.getString("Url"));
					listBeans.add(ad);
				}
				bean.setAdList(listBeans);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto HitEggInit; the result variant below maps the same way.
	 */
	public HitEggInit toHitEggInit() {

		HitEggInit bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, HitEggInit.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public HitEggResult toHitEggResult() {
		HitEggResult bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, HitEggResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Identical to toCommonResult2: guarded fastjson mapping of the whole text onto CommonResult.
	 */
	public CommonResult toCommonResultPlain() {
		CommonResult bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, CommonResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto LuckyTurntableAward; the result and prize record variants
	 * below follow the same pattern.
	 */
	public LuckyTurntableAward toLuckyTurntableAward() {
		LuckyTurntableAward bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, LuckyTurntableAward.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public LuckyTurntableAwardResult toLuckyTurntableAwardResult() {
		LuckyTurntableAwardResult bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, LuckyTurntableAwardResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public PrizeRecords toPrizeRecords() {
		PrizeRecords bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, PrizeRecords.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads AuthId and Cont alongside IsOK and Msg; the try wraps the null check, so a missing key
	 * returns the bean filled up to that key.
	 */
	public ChangeTelResult toChangeTelResult() {
		ChangeTelResult bean = null;
		try {
			if (json != null) {
				bean = new ChangeTelResult();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setAuthId(json.getString("AuthId"));
				bean.setContent(json.getString("Cont"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto UserInfoInit.
	 */
	public UserInfoInit toUserInfoInit() {
		UserInfoInit bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, UserInfoInit.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto AgentOrderList.
	 */
	public AgentOrderList toAgentOrderList() {
		AgentOrderList bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, AgentOrderList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto MyMoneyResult; the cash tracking and cash log variants below
	 * work the same way.
	 */
	public MyMoneyResult toMyMoneyResult() {
		MyMoneyResult bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, MyMoneyResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public GetCashTracking toGetCashTracking() {
		GetCashTracking bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, GetCashTracking.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public GetCashLog toGetCashLog() {
		GetCashLog bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, GetCashLog.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Unguarded fastjson mapping: parse errors propagate to the caller, and only a null rawJson
	 * returns null.
	 */
	public GetJobList toGetJobList() {
		GetJobList bean = null;
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson, GetJobList.class);
		}
		return bean;
	}

	/**
	 * Same unguarded mapping, onto DistributeType.
	 */
	public DistributeType toDistributeType() {
		DistributeType bean = null;
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson, DistributeType.class);
		}
		return bean;
	}

	/**
	 * Same unguarded mapping, onto GetCompanyRule.
	 */
	public GetCompanyRule toGetCompanyRule() {
		GetCompanyRule bean = null;
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson, GetCompanyRule.class);
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto AgentOrderTrackList.
	 */
	public AgentOrderTrackList toAgentOrderTrackList() {
		AgentOrderTrackList bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, AgentOrderTrackList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Gated on json but parsed from rawJson, so null is returned whenever the last decode produced
	 * no parsable object, without trying fastjson.
	 */
	public AgentJobResult toAgentJobResult() {
		if (json != null) {
			try {
				AgentJobResult bean = JSON.parseObject(rawJson,
						AgentJobResult.class);
				return bean;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Same json-gated fastjson mapping, onto PreRegisterJobResult.
	 */
	public PreRegisterJobResult toPreRegisterJobResult() {
		if (json != null) {
			try {
				PreRegisterJobResult bean = JSON.parseObject(rawJson,
						PreRegisterJobResult.class);
				return bean;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Guarded fastjson mapping onto GetMoneyAccount; the bank code variant below does the same.
	 */
	public GetMoneyAccount toGetMoneyAccount() {
		GetMoneyAccount bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, GetMoneyAccount.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public GetBankCode toGetBankCode() {
		GetBankCode bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, GetBankCode.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads four arrays: List of classrooms grouped by area, List2 of survey participants, and
	 * List3 and List4 of code descriptions stored as the marriage and level lists. Area ids and
	 * class names get fixed suffixes appended, for example ClassId 3 becomes 3区.
	 */
	public AtyResearch toAtyResearch() {
		AtyResearch bean = null;
		if (json != null) {
			try {
				bean = new AtyResearch();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				List<AtyResearchClass> list = new ArrayList<AtyResearchClass>();
				JSONArray jsonArray = json.getJSONArray("List");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsObj1 = jsonArray.getJSONObject(i);
					AtyResearchClass rb1 = new AtyResearchClass();
					rb1.setClassId(jsObj1.getString("ClassId") + "区");
					List<AtyResearchClassName> list1 = new ArrayList<AtyResearchClassName>();
					JSONArray jsonArray1 = jsObj1.getJSONArray("List");
					for (int j = 0; j < jsonArray1.length(); j++) {
						JSONObject jsObj2 = jsonArray1.getJSONObject(j);
						AtyResearchClassName rc = new AtyResearchClassName();
						rc.setClassName(jsObj2.getString("ClassName") + "教室");
						list1.add(rc);
					}
					rb1.setListClassName(list1);
					list.add(rb1);
				}
				bean.setListClass(list);

				List<AtyResearchInfo> list2 = new ArrayList<AtyResearchInfo>();
				JSONArray jsonArray2 = json.getJSONArray("List2");
				for (int i = 0; i < jsonArray2.length(); i++) {
					JSONObject jsObj = jsonArray2.getJSONObject(i);
					AtyResearchInfo rb = new AtyResearchInfo();
					rb.setSurveyId(jsObj.getString("SurveyId"));
					rb.setEmpNo(jsObj.getString("EmpNo"));
					rb.setEmpName(jsObj.getString("EmpName"));
					rb.setEmpSex(jsObj.getString("EmpSex"));
					rb.setEmpSexDesc(jsObj.getString("EmpSexDesc"));
					rb.setAge(jsObj.getString("Age"));
					rb.setEmpCardId(jsObj.getString("EmpCardId"));
					rb.setDomicile(jsObj.getString("Domicile"));
					rb.setTelephone(jsObj.getString("Telephone"));
					rb.setClassNo(jsObj.getString("ClassNo"));
					rb.setMarryState(jsObj.getString("MarryState"));
					rb.setMarryStateDesc(jsObj.getString("MarryStateDesc"));
					rb.setEduLevel(jsObj.getString("EduLevel"));
					rb.setEduLevelDesc(jsObj.getString("EduLevelDesc"));
					rb.setSpecialSkills(jsObj.getString("SpecialSkills"));
					rb.setLimitTimes(jsObj.getString("LimitTimes"));
					// The same suffixes are appended here so participant entries match the grouped
					// names built from List.
					rb.setClassId(jsObj.getString("ClassId") + "区");
					rb.setClassName(jsObj.getString("ClassName") + "教室");
					list2.add(rb);
				}
				bean.setListInfo(list2);

				List<AtyResearchCodeDesc> list3 = new ArrayList<AtyResearchCodeDesc>();
				JSONArray jsonArray3 = json.getJSONArray("List3");
				for (int i = 0; i < jsonArray3.length(); i++) {
					JSONObject jsObj = jsonArray3.getJSONObject(i);
					AtyResearchCodeDesc rb = new AtyResearchCodeDesc();
					rb.setSurveyId(jsObj.getString("SurveyId"));
					rb.setId(jsObj.getString("Id"));
					// Both code lists read CodeDesc1 into the code description.
					rb.setCodeDesc(jsObj.getString("CodeDesc1"));
					list3.add(rb);
				}
				bean.setListMarry(list3);

				List<AtyResearchCodeDesc> list4 = new ArrayList<AtyResearchCodeDesc>();
				JSONArray jsonArray4 = json.getJSONArray("List4");
				for (int i = 0; i < jsonArray4.length(); i++) {
					JSONObject jsObj = jsonArray4.getJSONObject(i);
					AtyResearchCodeDesc rb = new AtyResearchCodeDesc();
					rb.setSurveyId(jsObj.getString("SurveyId"));
					rb.setId(jsObj.getString("Id"));
					rb.setCodeDesc(jsObj.getString("CodeDesc1"));
					list4.add(rb);
				}
				bean.setListLevel(list4);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads questions from List, each with its own option list; every option starts with click
	 * flag "0" regardless of the payload.
	 */
	public AtyResearch toAtyResearchAnswers() {
		AtyResearch bean = null;
		if (json != null) {
			try {
				bean = new AtyResearch();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				List<AtyResearchAnswer> list1 = new ArrayList<AtyResearchAnswer>();
				JSONArray jsonArray1 = json.getJSONArray("List");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject jsObj = jsonArray1.getJSONObject(i);
					AtyResearchAnswer rb = new AtyResearchAnswer();
					rb.setTypeId(jsObj.getString("TypeId"));
					rb.setQuestionId(jsObj.getString("QuestionId"));
					rb.setQuestion(jsObj.getString("Question"));
					rb.setFactor(jsObj.getString("Factor"));
					rb.setIsImportant(jsObj.getString("IsImportant"));
					rb.setOptionNum(jsObj.getString("OptionNum"));
					rb.setCheckType(jsObj.getString("CheckType"));

					List<AtyResearchAnswerList> list2 = new ArrayList<AtyResearchAnswerList>();
					JSONArray jsonArray2 = jsObj.getJSONArray("List");
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONObject jsObj2 = jsonArray2.getJSONObject(j);
						AtyResearchAnswerList rb2 = new AtyResearchAnswerList();
						rb2.setOptionId(jsObj2.getString("OptionId"));
						rb2.setOptionName(jsObj2.getString("OptionName"));
						rb2.setOptionOrder(jsObj2.getString("OptionOrder"));
						// OptionScore is stored through setOptionScope.
						rb2.setOptionScope(jsObj2.getString("OptionScore"));
						rb2.setIsDefault(jsObj2.getString("IsDefault"));
						rb2.setFlagClick("0");
						list2.add(rb2);
					}
					rb.setList(list2);
					list1.add(rb);
				}
				bean.setListAnswer(list1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads shelf layout entries when IsOK is "1". ServerIP is read afterwards in every case, so
	 * it is set on failure responses too as long as the key exists.
	 */
	public IRShelf toIRShelf() {
		IRShelf bean = null;
		if (json != null) {
			try {
				String isOK = json.getString("IsOK");
				bean = new IRShelf();
				bean.setIsOk(isOK);
				bean.setMsg(json.getString("Msg"));
				if ("1".equals(isOK)) {
					JSONArray jsonArray = json.getJSONArray("List");
					List<IRShelf.Shelf> listshelfs = new ArrayList<IRShelf.Shelf>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						IRShelf.Shelf shelf = bean.new Shelf();
						shelf.setBgImgUrl(jsonObject.getString("BackImgUrl"));
						shelf.setLinkTo(jsonObject.getString("LinkTo"));
						shelf.setQrcodeSize(jsonObject.getString("QrcodeSize"));
						shelf.setX(jsonObject.getString("X"));
						shelf.setY(jsonObject.getString("Y"));
						shelf.setWebUrl(jsonObject.getString("WebUrl"));
						shelf.setMsg(jsonObject.getString("Content"));
						shelf.setWidth(jsonObject.getString("Width"));
						// The text x coordinate is read from the key TettX while the y coordinate
						// uses TextY.
						shelf.setTxtX(jsonObject.getString("TettX"));
						shelf.setTxtY(jsonObject.getString("TextY"));
						shelf.setColor(jsonObject.getString("Color"));
						shelf.setSize(jsonObject.getString("FontSize"));
						listshelfs.add(shelf);
					}
					bean.setShelfList(listshelfs);
				}
				bean.setServerIP(json.getString("ServerIP"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads shareable pages from List and then ServerIP; IsOK is stored but not checked, so a
	 * missing List on a failure response skips ServerIP.
	 */
	public ShareWebpages toShareWebpages() {
		ShareWebpages bean = null;
		try {
			if (json != null) {
				String isOK = json.getString("IsOK");
				bean = new ShareWebpages();
				bean.setIsOk(isOK);
				bean.setMsg(json.getString("Msg"));
				JSONArray jsArray = json.getJSONArray("List");
				List<ShareWebpages.Webpage> list = new ArrayList<ShareWebpages.Webpage>();
				for (int i = 0; i < jsArray.length(); i++) {
					JSONObject jsonObject = jsArray.getJSONObject(i);
					ShareWebpages.Webpage webpage = bean.new Webpage();
					webpage.setTitle(jsonObject.getString("Title"));
					webpage.setDes(jsonObject.getString("About"));
					webpage.setIconUrl((jsonObject.getString("Icon")));
					webpage.setLinkUrl((jsonObject.getString("LinkTo")));
					list.add(webpage);

				}
				bean.setWebpageList(list);
				bean.setServerIP(json.getString("ServerIP"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto SecondMenuResult.
	 */
	public SecondMenuResult toSecondMenuResult() {
		SecondMenuResult bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, SecondMenuResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads ExpectDate and an Id/Txt award list; the award list is attached only after every entry
	 * parses.
	 */
	public AwardAndDate toAwardAndDate() {
		AwardAndDate bean = null;
		if (json != null) {
			bean = new AwardAndDate();
			List<SimpleKeyValueBean> awards = new ArrayList<SimpleKeyValueBean>();
			JSONObject jobj = null;
			try {
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setExceptDate(json.getString("ExpectDate"));
				JSONArray awd = json.getJSONArray("List");
				if (awd.length() > 0) {
					for (int i = 0; i < awd.length(); i++) {
						SimpleKeyValueBean kv = new SimpleKeyValueBean();
						jobj = awd.getJSONObject(i);
						kv.setId(jobj.getString("Id"));
						kv.setValue(jobj.getString("Txt"));
						awards.add(kv);
					}
				}
				bean.setAwardWays(awards);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return bean;

	}

	/**
	 * Collects the Step strings from List when IsOK is "1", else reads Msg; catches every
	 * exception and returns the bean as filled so far.
	 */
	public ShelfStepBean toShelfStepBean() {
		ShelfStepBean bean = null;
		try {
			if (json != null) {
				bean = new ShelfStepBean();
				String isok = json.getString("IsOK");
				bean.setIsOk(isok);
				if ("1".equals(isok)) {
					JSONArray jsonArray = json.getJSONArray("List");
					List<String> stepList = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						stepList.add(jsonObject.getString("Step"));
					}
					bean.setStepList(stepList);
				} else {
					bean.setMsg(json.getString("Msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Guarded fastjson mapping onto BindingHintResult.
	 */
	public BindingHintResult toBindingHintResult() {
		BindingHintResult bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, BindingHintResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads only expected date and factory id besides IsOK and Msg.
	 */
	public FactoryAndDate toFactoryAndDate() {
		FactoryAndDate bean = null;
		try {
			if (json != null) {
				bean = new FactoryAndDate();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setExceptDate(json.getString("ExpectDate"));
				bean.setFactoryId(json.getString("FactoryId"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Maps each List entry to a shoe-box detail. Payload keys differ from the setter names:
	 * BoxArea feeds the address, BoxColumn the row number, BuName the department and ToolStatus
	 * the key-borrow field.
	 */
	public ShoeQueryResult toShoeQueryResult() {
		ShoeQueryResult bean = null;
		try {
			if (json != null) {
				String isok = json.getString("IsOK");
				bean = new ShoeQueryResult();
				bean.setIsOk(isok);
				bean.setMsg(json.getString("Msg"));
				JSONArray jsonArray = json.getJSONArray("List");
				List<ShoeQueryResultDetail> list = new ArrayList<ShoeQueryResultDetail>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ShoeQueryResultDetail detail = new ShoeQueryResultDetail();
					detail.setShoeAddress(jsonObject.getString("BoxArea"));
					detail.setShoeBoxMap((jsonObject.getString("ShoeBoxMap")));
					detail.setShoeBoxWay(jsonObject.getString("ShoeBoxWay"));
					detail.setShoeDepartment((jsonObject.getString("BuName")));
					detail.setShoeEndDays(jsonObject.getString("UseEndDt"));
					detail.setShoeFloorNumber(jsonObject.getString("BoxFloor"));
					detail.setShoeKeyBorrow(jsonObject.getString("ToolStatus"));
					detail.setShoeLockType(jsonObject.getString("LockType"));
					detail.setShoeNumber(jsonObject.getString("BoxCode"));
					detail.setShoeRowsNumber(jsonObject.getString("BoxColumn"));
					detail.setShoeStartDays(jsonObject.getString("UseStartDt"));
					detail.setShoeState(jsonObject.getString("BoxStatus"));
					list.add(detail);
				}
				bean.setShoeQueryResultList(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;

	}

	/**
	 * Gated on json, parsed from rawJson with fastjson; any exception leaves the result null.
	 */
	public GetMsgCount toGetMsgCount() {
		GetMsgCount msgCount = null;
		if (json != null) {
			try {
				msgCount = JSON.parseObject(rawJson, GetMsgCount.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return msgCount;

	}

	/**
	 * Reads activity entries with link data, Android class name, login flag and status from List
	 * regardless of IsOK.
	 */
	public AtyOnlineActivityBean toAtyOnlineActivityBean() {
		AtyOnlineActivityBean bean = null;
		try {
			if (json != null) {
				bean = new AtyOnlineActivityBean();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				JSONArray array = json.getJSONArray("List");
				List<AtyOnlineActivityItemBean> list = new ArrayList<AtyOnlineActivityItemBean>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					AtyOnlineActivityItemBean item = new AtyOnlineActivityItemBean();
					item.setActivityId(object.getString("ActivityId"));
					item.setTitle(object.getString("Title"));
					item.setBigImg(object.getString("BigImg"));
					item.setLinkType(object.getString("LinkType"));
					item.setLinkTo(object.getString("LinkTo"));
					item.setAndroidClass(object.getString("AndroidClass"));
					item.setNeedLogin(object.getString("NeedLogin"));
					item.setActivityStatus(object.getString("ActivityStatus"));
					list.add(item);
				}
				bean.setList(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads an Id alongside IsOK and Msg.
	 */
	public DynamicPassword toDynamicPassword() {
		DynamicPassword bean = null;
		if (json != null) {
			try {
				bean = new DynamicPassword();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setId(json.getString("Id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads Status alongside IsOK and Msg.
	 */
	public DynamicPasswordResult toDynamicPasswordResult() {
		DynamicPasswordResult bean = null;
		if (json != null) {
			try {
				bean = new DynamicPasswordResult();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setStatus(json.getString("Status"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads account id, employee number, role, status, phone and name; Telephone feeds
	 * setTeltPhone.
	 */
	public LoginNew toLoginNew() {
		LoginNew bean = null;
		if (json != null) {
			try {
				bean = new LoginNew();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setAccountId(json.getString("AccountId"));
				bean.setEmpNo(json.getString("EmpNo"));
				bean.setRoleId(json.getString("RoleId"));
				bean.setStatus(json.getString("Status"));
				bean.setTeltPhone(json.getString("Telephone"));
				bean.setUserName(json.getString("UserName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Fills PerfectBean's user-type list from List; IsNeedCardno and IsNeedCompany become the
	 * card-number and company requirement flags.
	 */
	public PerfectBean toPerfectUserTypes() {
		PerfectBean bean = null;
		try {
			if (json != null) {
				bean = new PerfectBean();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				JSONArray array = json.getJSONArray("List");
				List<PerfectUserTypeBean> list = new ArrayList<PerfectUserTypeBean>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					PerfectUserTypeBean typeBean = new PerfectUserTypeBean();
					typeBean.setIsSelect(object.getString("IsSelect"));
					typeBean.setNeedCardNO(object.getString("IsNeedCardno"));
					typeBean.setNeedCompany(object.getString("IsNeedCompany"));
					typeBean.setTypeID(object.getString("TypeId"));
					typeBean.setTypeName(object.getString("TypeName"));
					list.add(typeBean);
				}
				bean.setUserTypeList(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Fills the company list of the same PerfectBean type from CompanyId, CompanyName and
	 * IsSelect.
	 */
	public PerfectBean toPerfectCompanies() {
		PerfectBean bean = null;
		try {
			if (json != null) {
				bean = new PerfectBean();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				JSONArray array = json.getJSONArray("List");
				List<PerfectCompanyBean> list = new ArrayList<PerfectCompanyBean>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					PerfectCompanyBean company = new PerfectCompanyBean();
					company.setIsSelect(object.getString("IsSelect"));
					company.setCompanyID(object.getString("CompanyId"));
					company.setCompanyName(object.getString("CompanyName"));
					list.add(company);
				}
				bean.setCompanyList(list);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Fills the credentials list from TypeId, TypeName and IsSelect entries.
	 */
	public PerfectBean toPerfectCredentials() {
		PerfectBean bean = null;
		try {
			if (json != null) {
				bean = new PerfectBean();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				JSONArray array = json.getJSONArray("List");
				List<PerfectCredentialsBean> list = new ArrayList<PerfectCredentialsBean>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					PerfectCredentialsBean credentials = new PerfectCredentialsBean();
					credentials.setIsSelect(object.getString("IsSelect"));
					credentials.setTypeID(object.getString("TypeId"));
					credentials.setTypeName(object.getString("TypeName"));
					list.add(credentials);
				}
				bean.setCredentialsList(list);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads the flat profile fields in order; a missing key partway leaves the later fields unset
	 * while the bean is still returned.
	 */
	public PerfectBean toPerfectBean() {
		PerfectBean bean = null;
		try {
			if (json != null) {
				bean = new PerfectBean();

				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setCompanyID(json.getString("CompanyId"));
				bean.setCompanyName(json.getString("CompanyName"));
				bean.setHeadPhoto(json.getString("HeadPhoto"));
				bean.setTelNO(json.getString("TelNo"));
				bean.setTypeID(json.getString("TypeId"));
				bean.setTypeModifyFlag(json.getString("TypeModifyFlag"));
				bean.setTypeName(json.getString("TypeName"));
				bean.setUserBirth(json.getString("UserBirth"));
				bean.setUserBlog(json.getString("UserBlog"));
				bean.setUserCardNO(json.getString("UserCardNo"));
				bean.setUserMail(json.getString("UserMail"));
				bean.setUserName(json.getString("UserName"));
				bean.setUserQQ(json.getString("UserQq"));
				bean.setUserSex(json.getString("UserSex"));
				bean.setUserWechat(json.getString("UserWechat"));
				bean.setNeedCardNO(json.getString("NeedCardNo"));
				bean.setNeedCompany(json.getString("NeedCompany"));
				bean.setCardTypeID(json.getString("CardTypeId"));
				bean.setCardTypeName(json.getString("CardTypeName"));
				bean.setAuditStatus(json.getString("AuditStatus"));
				bean.setScanTimeOut(json.getString("ScanTimeOut"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * AccountId is stored as uid and EmpNo as user number.
	 */
	public PerfectAccountInfo toPerfectAccountInfo() {
		PerfectAccountInfo bean = null;
		try {
			if (json != null) {
				bean = new PerfectAccountInfo();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setRoleID(json.getString("RoleId"));
				bean.setTelephone(json.getString("Telephone"));
				bean.setUid(json.getString("AccountId"));
				bean.setUserName(json.getString("UserName"));
				bean.setUserNO(json.getString("EmpNo"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads status, account id and dialog type alongside IsOK and Msg.
	 */
	public UnlockByIDCardBean toUnlockByIDCardBean() {
		UnlockByIDCardBean bean = null;
		try {
			if (json != null) {
				bean = new UnlockByIDCardBean();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setStatus(json.getString("Status"));
				bean.setAccountId(json.getString("AccountId"));
				bean.setDialogType(json.getString("DialogType"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads the full account header; toAccountIdInfo and toAccountNameInfo below read subsets into
	 * the same type.
	 */
	public AccountBaseInfo toAccountBaseInfo() {
		AccountBaseInfo bean = null;
		try {
			if (json != null) {
				bean = new AccountBaseInfo();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setAccountID(json.getString("AccountId"));
				bean.setAccountName(json.getString("AccountName"));
				bean.setEmpNo(json.getString("EmpNo"));
				bean.setRoleID(json.getString("RoleId"));
				bean.setImgUrl(json.getString("ImgUrl"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	public AccountBaseInfo toAccountIdInfo() {
		AccountBaseInfo bean = null;
		try {
			if (json != null) {
				bean = new AccountBaseInfo();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setAccountID(json.getString("AccountId"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	public AccountBaseInfo toAccountNameInfo() {
		AccountBaseInfo bean = null;
		try {
			if (json != null) {
				bean = new AccountBaseInfo();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setAccountName(json.getString("AccountName"));
				bean.setImgUrl(json.getString("ImgUrl"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Gated on json, parsed from rawJson with fastjson; any exception returns null.
	 */
	public CheckLoginResult toCheckLoginResult() {
		CheckLoginResult bean = null;
		try {
			if (json != null) {
				bean = JSON.parseObject(rawJson, CheckLoginResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Same json-gated fastjson mapping, onto RecordTheNumberOfWXShareBean.
	 */
	public RecordTheNumberOfWXShareBean toRecordTheNumberOfWXShareBean() {
		RecordTheNumberOfWXShareBean bean = null;
		try {
			if (json != null) {
				bean = JSON.parseObject(rawJson,
						RecordTheNumberOfWXShareBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads an entry's own link and menu fields plus a List of menu items. AndroidClass strings
	 * are resolved with AppUtils.classForName for the entry and for each item, and OutMenuId feeds
	 * the entry's menu id.
	 */
	public SuspendBean toSuspendBean() {
		SuspendBean bean = null;
		try {
			if (json != null) {
				bean = new SuspendBean();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setDialogType(json.getString("DialogType"));
				bean.setIsShow(json.getString("IsShow"));
				bean.setName(json.getString("Name"));
				bean.setPicUrl(json.getString("PicUrl"));
				bean.setShowType(json.getString("ShowType"));
				bean.setItemName(json.getString("ItemName"));
				bean.setLinkTo(json.getString("LinkTo"));
				bean.setLinkType(json.getString("LinkType"));
				bean.setRowType(json.getString("RowType"));
				bean.setMenuId(json.getString("OutMenuId"));
				bean.setAndroidClass(AppUtils.classForName(
						json.getString("AndroidClass")));
				JSONArray array = json.getJSONArray("List");
				List<SuspendMenuBean> list = new ArrayList<SuspendMenuBean>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					SuspendMenuBean item = new SuspendMenuBean();
					item.setItemName(object.getString("ItemName"));
					item.setLinkType(object.getString("LinkType"));
					item.setLinkTo(object.getString("LinkTo"));
					item.setPicUrl(object.getString("PicUrl"));
					item.setRowType(object.getString("RowType"));
					item.setMenuId(object.getString("MenuId"));
					item.setAndroidClass(AppUtils.classForName(
							object.getString("AndroidClass")));
					list.add(item);
				}
				bean.setList(list);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Json-gated fastjson mapping onto AddOrderResult.
	 */
	public AddOrderResult toAddOrderResult() {
		AddOrderResult bean = null;
		try {
			if (json != null) {
				bean = JSON.parseObject(rawJson, AddOrderResult.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * IsShowBtn goes into the generic pro1 slot of CommonResult.
	 */
	public CommonResult toCommonResultWithBtn() {
		CommonResult result = null;
		if (json != null) {
			result = new CommonResult();
			try {
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				result.setPro1(json.getString("IsShowBtn"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Reads SurplusTtl and reward items from List. Each item starts checked, and its cash-reward
	 * flag is seeded from SurplusReward, the same value as its surplus reward.
	 */
	public MoneyTypeBean toMoneyTypeBean() {
		MoneyTypeBean bean = null;
		try {
			if (json != null) {
				bean = new MoneyTypeBean();
				bean.setIsOk(json.getString("IsOK"));
				bean.setMsg(json.getString("Msg"));
				bean.setSurplusTtl(json.getString("SurplusTtl"));
				JSONArray array = json.getJSONArray("List");
				List<MoneyTypeItemBean> list = new ArrayList<MoneyTypeItemBean>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					MoneyTypeItemBean item = new MoneyTypeItemBean();
					item.setRewardTypeId(object.getString("RewardTypeId"));
					item.setItemName(object.getString("ItemName"));
					item.setCashReward(object.getString("CashReward"));
					item.setCompanyName(object.getString("CompanyName"));
					item.setJobName(object.getString("JobName"));
					item.setJobNo(object.getString("JobNo"));
					item.setSurplusReward(object.getString("SurplusReward"));
					item.setJobReward(object.getString("JobReward"));
					item.setRewardType(object.getString("RewardType"));
					item.setCheckedFlag(true);
					item.setCashRewardFlag(object.getString("SurplusReward"));
					list.add(item);
				}
				bean.setTypeList(list);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Re-serializes the parsed org.json object and lets fastjson map it; the instance created
	 * first is replaced by fastjson's result, and parse errors are not caught.
	 */
	public SocialJobs toSocialJobs() {
		SocialJobs bean = null;
		if (json != null) {
			bean = new SocialJobs();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(), SocialJobs.class);

		}
		return bean;
	}

	/**
	 * Same re-serialize-and-map step as toSocialJobs, onto SocialDetails.
	 */
	public SocialDetails toSocialDetails() {
		SocialDetails bean = null;
		if (json != null) {
			bean = new SocialDetails();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(), SocialDetails.class);

		}
		return bean;
	}

	public List<SocialJob> toSocialJobList() {
		return null;
	}

	/**
	 * Parses the CommonResult directly from the JSON object with fastjson.
	 */
	public CommonResult toCommonResultFromJson() {
		// Built from json.toString() rather than rawJson, so it only runs when org.json accepted
		// the text.
		CommonResult commonResult = null;
		if (json != null) {
			commonResult = new CommonResult();
			commonResult = com.alibaba.fastjson.JSONObject.parseObject(json.toString(),
					CommonResult.class);
		}
		return commonResult;
	}

	/**
	 * Re-serializes json and maps it onto GetResume; fastjson errors propagate.
	 */
	public GetResume toGetResume() {
		GetResume bean = null;
		if (json != null) {
			bean = new GetResume();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(), GetResume.class);
		}
		return bean;
	}

	/**
	 * Same re-serialize-and-map step, onto RegisterGetBaseSelectList.
	 */
	public RegisterGetBaseSelectList toRegisterGetBaseSelectList() {
		RegisterGetBaseSelectList bean = null;
		if (json != null) {
			bean = new RegisterGetBaseSelectList();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(),
					RegisterGetBaseSelectList.class);
		}
		return bean;
	}
	
	/**
	 * 获取居住地区
	 */
	public LiveAreaBean toLiveAreaBean() {
		// Re-serializes json and maps it onto LiveAreaBean.
		LiveAreaBean bean = null;
		if (json != null) {
			bean = new LiveAreaBean();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(), LiveAreaBean.class);
		}
		return bean;
	}
	
	/**
	 * Same re-serialize-and-map step, onto BaseData.
	 */
	public BaseData toBaseData() {
		BaseData bean = null;
		if (json != null) {
			bean = new BaseData();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(), BaseData.class);
		}
		return bean;
	}

	/**
	 * Same re-serialize-and-map step, onto SaveResumeBase.
	 */
	public SaveResumeBase toSaveResumeBase() {
		SaveResumeBase bean = null;
		if (json != null) {
			bean = new SaveResumeBase();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(),
					SaveResumeBase.class);
		}
		return bean;
	}
	
	public EduExperience toEduExperience() {
		EduExperience bean = null;
		if (json != null) {
			bean = new EduExperience();
			bean = com.alibaba.fastjson.JSONObject
					.parseObject(json.toString(), EduExperience.class);
		}
		return bean;
	}
	
	public ResumeInfo toResumeInfo() {
		ResumeInfo bean = null;
		if (json != null) {
			bean = new ResumeInfo();
			bean = com.alibaba.fastjson.JSONObject
					.parseObject(json.toString(), ResumeInfo.class);
		}
		return bean;
	}
	
	/**
	 * Maps only the first element of List. An empty or missing List throws JSONException from the
	 * array access, which is caught, so the fresh empty Edu created beforehand is returned instead
	 * of null.
	 */
	public Edu toEdu() {
		Edu bean = null;
		if (json != null) {
			bean = new Edu();
			try {
				bean = com.alibaba.fastjson.JSONObject.parseObject(json.getJSONArray("List").get(0).toString(), Edu.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
	
	public SaveEduExperience toSaveEduExperience() {
		SaveEduExperience bean = null;
		if (json != null) {
			bean = new SaveEduExperience();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(), SaveEduExperience.class);
		}
		return bean;
	}
	
	public WorkExperience toWorkExperience() {
		WorkExperience bean = null;
		if (json != null) {
			bean = new WorkExperience();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(), WorkExperience.class);
		}
		return bean;
	}
	
	/**
	 * Same first-element mapping as toEdu; for example, a List of three entries yields only the
	 * first as a WorkExp.
	 */
	public WorkExp toWorkExp() {
		WorkExp bean = null;
		if (json != null) {
			bean = new WorkExp();
			try {
				bean = com.alibaba.fastjson.JSONObject.parseObject(json.getJSONArray("List").get(0).toString(), WorkExp.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
	
	public SaveWorkExperience toSaveWorkExperience() {
		SaveWorkExperience bean = null;
		if (json != null) {
			bean = new SaveWorkExperience();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(), SaveWorkExperience.class);
		}
		return bean;
	}
	
	public ProjectExperience toProjectExperience() {
		ProjectExperience bean = null;
		if (json != null) {
			bean = new ProjectExperience();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(), ProjectExperience.class);
		}
		return bean;
	}
	
	/**
	 * Same first-element mapping, onto ProjectExp, with the empty default returned when List is
	 * empty.
	 */
	public ProjectExp toProjectExp() {
		ProjectExp bean = null;
		if (json != null) {
			bean = new ProjectExp();
			try {
				bean = com.alibaba.fastjson.JSONObject.parseObject(json.getJSONArray("List").get(0).toString(), ProjectExp.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
	
	public SaveProjectExperience toSaveProjectExperience() {
		SaveProjectExperience bean = null;
		if (json != null) {
			bean = new SaveProjectExperience();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(), SaveProjectExperience.class);
		}
		return bean;
	}
	
	public GetFamily toGetFamily() {
		GetFamily bean = null;
		if (json != null) {
			bean = new GetFamily();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(), GetFamily.class);
		}
		return bean;
	}
	
	/**
	 * Same first-element mapping, onto Family.
	 */
	public Family toFamily() {
		Family bean = null;
		if (json != null) {
			bean = new Family();
			try {
				bean = com.alibaba.fastjson.JSONObject.parseObject(json.getJSONArray("List").get(0).toString(), Family.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	public SaveFamily toSaveFamily() {
		SaveFamily bean = null;
		if (json != null) {
			bean = new SaveFamily();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(), SaveFamily.class);
		}
		return bean;
	}
	
	public GetMajor toGetMajor() {
		GetMajor bean = null;
		if (json != null) {
			bean = new GetMajor();
			bean = com.alibaba.fastjson.JSONObject.parseObject(json.toString(), GetMajor.class);
		}
		return bean;
	}

	/**
	 * Reads posts with counts, flags and a nested picture URL list when IsOK is "1", else Msg.
	 * Unlike most converters here, any JSONException returns null instead of a partly filled bean.
	 */
	public PostHomeResult toPostHomeResult() {
		PostHomeResult bean = null;
		if (json != null) {
			bean = new PostHomeResult();
			try {
				bean.setIsOK(json.getString("IsOK"));
				if (bean.getIsOK().equals("1")) {
					JSONArray jsonArray = json.getJSONArray("List");
					List<PostDetailBean> list = new ArrayList<PostDetailBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsObj = jsonArray.getJSONObject(i);
						PostDetailBean rib = new PostDetailBean();
						// MainId is the post id and AccountId its author.
						rib.setPostId(jsObj.getString("MainId"));
						rib.setPostAuthorId(jsObj.getString("AccountId"));
						rib.setHeadUrl(jsObj.getString("AccountPicUrl"));
						rib.setCommentCounts(jsObj.getString("CommentTimes"));
						rib.setPraiseCounts(jsObj.getString("PraiseTimes"));
						rib.setFavoriteFlag(jsObj.getString("CollectFlag"));
						rib.setPraisesFlag(jsObj.getString("PraiseFlag"));
						rib.setPostContent(jsObj.getString("Content"));
						rib.setPostTitle(jsObj.getString("Subject"));
						rib.setRefreshDate(jsObj.getString("RefreshDate"));
						rib.setIsAdmin(jsObj.getString("IsAdmin"));
						rib.setIsTop(jsObj.getString("IsTop"));
						rib.setState(jsObj.getString("Status"));
						// Each picture entry contributes only its PicUrl.
						JSONArray pics = jsObj.getJSONArray("List");
						List<String> pic = new ArrayList<String>();
						for (int j = 0; j < pics.length(); j++) {
							JSONObject po = pics.getJSONObject(j);
							pic.add(po.getString("PicUrl"));
						}
						
						rib.setContentPics(pic);
						
						list.add(rib);
					}
					bean.setPostList(list);
				} else {
					bean.setMsg(json.getString("Msg"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return bean;
	}

	/**
	 * Reads comments with nested replies when IsOK is "1". The IsOK value is kept through
	 * setPostId and read back with getPostId for the check, and on failure Msg goes into
	 * setPostTitle; a JSONException returns null.
	 */
	public PostCommentListBean toPostComments() {
		PostCommentListBean bean = null;
		if (json != null) {
			bean = new PostCommentListBean();
			try {
				bean.setPostId(json.getString("IsOK"));
				if ("1".equals(bean.getPostId())) {
					List<PostCommentBean> list = new ArrayList<PostCommentBean>();
					JSONArray jsonArray = json.getJSONArray("List");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsObj = jsonArray.getJSONObject(i);
						PostCommentBean d = new PostCommentBean();
						d.setCommentId(jsObj.getString("CommentId"));
						d.setCommentContent(jsObj.getString("Content"));
						d.setCreateDate(jsObj.getString("CreateDate"));
						d.setFloorId(jsObj.getString("FloorId"));
						d.setFloorNumber(jsObj.getString("FloorNum"));
						d.setIsHost(jsObj.getString("IsHost"));
						d.setPostAuthorHead(jsObj.getString("AccountPicUrl"));
						d.setPostAuthorId(jsObj.getString("AccountId"));
						d.setPostAuthorNick(jsObj.getString("AccountName"));
						d.setTtlCount(jsObj.getString("TtlCnt"));
						// Each comment's List holds its replies, mapped to AuditCommentBean with
						// Status stored through setSelected.
						JSONArray rjsonArray = jsObj.getJSONArray("List");
						List<AuditCommentBean> rlist = new ArrayList<AuditCommentBean>();
						for (int j = 0; j < rjsonArray.length(); j++) {
							AuditCommentBean rd = new AuditCommentBean();
							JSONObject rjsObj = rjsonArray.getJSONObject(j);
							rd.setCommentId(rjsObj.getString("CommentId"));

							rd.setAccountId(rjsObj.getString("AccountId"));
							rd.setFirstName(rjsObj.getString("FirstName"));
							rd.setSecondName(rjsObj.getString("SecondName"));
							rd.setContent(rjsObj.getString("Content"));
							rd.setSelected(rjsObj.getString("Status"));
							rd.setCreateDate(rjsObj.getString("CreateDate"));
							rlist.add(rd);
						}
						d.setResponseList(rlist);
						list.add(d);
					}
					bean.setComments(list);
				} else {
					bean.setPostTitle(json.getString("Msg"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return bean;
	}

	/**
	 * Unguarded fastjson mapping onto BaseCodeListResultList; parse errors propagate.
	 */
	public BaseCodeListResultList toBaseCodeListResultList() {
		BaseCodeListResultList bean = null;
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson,
					BaseCodeListResultList.class);
		}
		return bean;
	}

	/**
	 * Starts from a fresh instance, so a null rawJson returns an empty result instead of null;
	 * parse errors still propagate.
	 */
	public GetTempCardInfoResult toGetTempCardInfoResult() {
		GetTempCardInfoResult bean = new GetTempCardInfoResult();
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson,
					GetTempCardInfoResult.class);
		}
		return bean;
	}
	
	/**
	 * Same default-instance pattern, onto SubmitIDCardImgsResult.
	 */
	public SubmitIDCardImgsResult toSubmitIDCardImgsResult() {
		SubmitIDCardImgsResult bean = new SubmitIDCardImgsResult();
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson,
					SubmitIDCardImgsResult.class);
		}
		return bean;
	}
	
	/**
	 * Same default-instance pattern, onto NdaDialogResult.
	 */
	public NdaDialogResult toNdaDialogResult() {
		NdaDialogResult bean = new NdaDialogResult();
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson,
					NdaDialogResult.class);
		}
		return bean;
	}
	
	public NDAAndARPA toNDAAndARPA() {
		NDAAndARPA bean = new NDAAndARPA();
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson,
					NDAAndARPA.class);
		}
		return bean;
	}
	
	/**
	 * Same default-instance pattern, onto IdentityBean; the address and code list variants below
	 * match it.
	 */
	public IdentityBean toIdentityBean() {
		IdentityBean bean = new IdentityBean();
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson, IdentityBean.class);
		}
		return bean;
	}
	
	public IdentityAddr toIdentityAddr() {
		IdentityAddr bean = new IdentityAddr();
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson, IdentityAddr.class);
		}
		return bean;
	}
	
	public IdentityCodeList toIdentityCodeList() {
		IdentityCodeList bean = new IdentityCodeList();
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson, IdentityCodeList.class);
		}
		return bean;
	}
	
	/**
	 * Same default-instance pattern, onto ReportOnlineCode.
	 */
	public ReportOnlineCode toReportOnlineCode() {
		ReportOnlineCode bean = new ReportOnlineCode();
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson, ReportOnlineCode.class);
		}
		return bean;
	}
	
	/**
	 * Same default-instance pattern, onto GetAgreement and, below, GetHomePageScreen.
	 */
	public GetAgreement toGetAgreement() {
		GetAgreement bean = new GetAgreement();
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson, GetAgreement.class);
		}
		return bean;
	}
	
	public GetHomePageScreen toGetHomePageScreen() {
		GetHomePageScreen bean = new GetHomePageScreen();
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson, GetHomePageScreen.class);
		}
		return bean;
	}
	
	/**
	 * Guarded fastjson mapping onto Agreement, returning null on any exception; the code variant
	 * below matches it.
	 */
	public Agreement toAgreement() {
		Agreement bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, Agreement.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public AgreementCode toAgreementCode() {
		AgreementCode bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, AgreementCode.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * Guarded fastjson mapping onto RelationshipGetIsSubmitBean; the two relation beans below
	 * follow the same pattern.
	 */
	public RelationshipGetIsSubmitBean toRelationshipGetIsSubmitBean() {
		RelationshipGetIsSubmitBean bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, RelationshipGetIsSubmitBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public GetRelationMenuListBean toGetRelationMenuListBean() {
		GetRelationMenuListBean bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, GetRelationMenuListBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public GetRelationProcessBean toGetRelationProcessBean() {
		GetRelationProcessBean bean = null;
		try {
			if (rawJson != null) {
				bean = JSON.parseObject(rawJson, GetRelationProcessBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * Default-instance pattern: an empty bean when no text was decoded, fastjson errors propagate.
	 */
	public GetEmpPhotosBean toGetEmpPhotosBean() {
		GetEmpPhotosBean bean = new GetEmpPhotosBean();
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson, GetEmpPhotosBean.class);
		}
		return bean;
	}
	
	/**
	 * Same default-instance pattern, onto GetPwdSetting.
	 */
	public GetPwdSetting toGetPwdSetting() {
		GetPwdSetting bean = new GetPwdSetting();
		if (rawJson != null) {
			bean = JSON.parseObject(rawJson, GetPwdSetting.class);
		}
		return bean;
	}
}
