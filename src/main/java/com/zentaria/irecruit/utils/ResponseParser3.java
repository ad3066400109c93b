/*
 * Turns encrypted server replies into the app's bean objects. fromJson hands each reply to one
 * shared instance. Its parseResponse takes the "r" field, decrypts it with AppUtils.decrypt, and
 * keeps both the decrypted text (rawJson) and, when that text is a JSON object, an org.json view
 * of it (response). The caller then picks the parseXxx method for the endpoint, which either binds
 * the whole text with fastjson or walks response key by key. Every fromJson call overwrites both
 * fields, so a parse method must run before the next reply is loaded. Most methods log failures
 * and return null or a partly filled bean.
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
import com.zentaria.irecruit.bean.Edu;
import com.zentaria.irecruit.bean.EduExperience;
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
import com.zentaria.irecruit.bean.GetEmpStatus;
import com.zentaria.irecruit.bean.GetFamily;
import com.zentaria.irecruit.bean.GetHomePageScreen;
import com.zentaria.irecruit.bean.GetMajor;
import com.zentaria.irecruit.bean.GetManpowerChooseForm;
import com.zentaria.irecruit.bean.GetManpowerChooseFormDetail;
import com.zentaria.irecruit.bean.GetMsgCount;
import com.zentaria.irecruit.bean.GetNDASignStatus;
import com.zentaria.irecruit.bean.GetResume;
import com.zentaria.irecruit.bean.GetTempCardInfoResult;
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
import com.zentaria.irecruit.bean.LiveAreaBean;
import com.zentaria.irecruit.bean.LoginResult;
import com.zentaria.irecruit.bean.LuckyTurntableAward;
import com.zentaria.irecruit.bean.LuckyTurntableAwardResult;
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
import com.zentaria.irecruit.bean.UserInfo;
import com.zentaria.irecruit.bean.UserInfoInit;
import com.zentaria.irecruit.bean.UserInfoList;
import com.zentaria.irecruit.bean.WorkAgainReward;
import com.zentaria.irecruit.bean.WorkAgainRewardBean;
import com.zentaria.irecruit.bean.WorkAgainRewardBeanList;
import com.zentaria.irecruit.bean.WorkExp;
import com.zentaria.irecruit.bean.WorkExperience;
import com.zentaria.irecruit.livingcircle.bean.CommentGroupBean;
import com.zentaria.irecruit.livingcircle.bean.PostCommentBean;
import com.zentaria.irecruit.livingcircle.bean.PostDetailBean;
import com.zentaria.irecruit.livingcircle.bean.PostHomeResult;
import com.zentaria.irecruit.livingcircle.bean.AuditCommentBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds exactly one decoded reply at a time. The private constructor leaves fromJson as the only
 * way to get an instance, and every parse method reads the two shared fields rather than taking
 * arguments. A caller therefore always uses a fixed sequence: fromJson(reply), then one or more
 * parse calls, all before the next fromJson.
 */
public class ResponseParser3 {
    /**
     * Prefix for the debug line that prints each decrypted reply, so the log entries of this
     * parser can be filtered together.
     */
    private final static String TAG = ResponseParser3.class.getSimpleName();
    /**
     * Created lazily on the first fromJson call and reused for every later reply; nothing ever
     * resets it to null.
     */
    private static ResponseParser3 instance = null;

    /**
     * org.json view of rawJson, or null when "r" is missing or the decrypted text is not a JSON
     * object. Because it is built from rawJson, whenever this field is non-null rawJson is
     * non-null too. Hand-written parsers and the fastjson methods that guard on response rely on
     * that.
     */
    private JSONObject response = null;
    /**
     * Decrypted text of the last reply, kept as text so fastjson can bind it directly. It can be
     * non-null while response is null: decryption worked but the text was not a JSON object. If
     * reading "r" itself fails, rawJson is null.
     */
    private String rawJson = null;

    /**
     * Private so that fromJson, with its single shared instance, is the only place an object of
     * this class is built.
     */
    private ResponseParser3() {
    }

    /**
     * Refreshes both fields from one reply. It decrypts the "r" string, logs the text, then tries
     * to read it as a JSON object. Any JSONException, whether from a missing "r" or from text that
     * is not an object, ends with response null. Only the first case also leaves rawJson null.
     */
    private void parseResponse(JSONObject response) {
        JSONObject jo;
        // Cleared before anything else so that a reply lacking "r" cannot leave the previous
        // reply's text in place for the rawJson-guarded parsers.
        this.rawJson = null;
        try {
            // The payload sits in the "r" field. A reply without it throws here, leaving rawJson
            // null.
            this.rawJson = AppUtils.decrypt(response.getString("r"));// 解密响应数据
            LogUtils2.logDebug(TAG + "==========", this.rawJson);
            // Throws JSONException when the decrypted text is an array or other non-object JSON.
            // rawJson has already been set at that point, so the fastjson parsers can still see
            // the text while the hand-written ones see a null response.
            jo = new JSONObject(rawJson);
        } catch (JSONException e) {
            e.printStackTrace();
            jo = null;
        }
        // Assigned once at the end, from either the parsed object or null. Whatever happened in
        // the try block, response never keeps the previous reply.
        this.response = jo;
    }

    /**
     * Returns the same shared object on every call after re-parsing it with the new reply. A
     * reference kept from an earlier call therefore reflects the latest reply, not the one it was
     * obtained with.
     */
    public static ResponseParser3 fromJson(JSONObject jo) {
        // Double-checked creation: the unlocked test skips the lock on every call after the first,
        // and the second test inside the lock stops two first callers from each building an
        // instance.
        if (instance == null) {
            synchronized (ResponseParser3.class) {
                if (instance == null) {
                    instance = new ResponseParser3();
                }
            }
        }
        // Runs outside the lock and writes the shared fields, so the parser holds whatever reply
        // was passed last. The argument must be non-null: parseResponse calls getString on it
        // directly and only catches JSONException.
        instance.parseResponse(jo);
        return instance;
    }

    /**
     * 获取解释器内部原始响应报文jo
     */
    public JSONObject getResponse() {
        // Hands out the shared parsed object itself, which is null in the cases described on the
        // field. Changes a caller makes to it are seen by later parse calls on the same reply.
        return this.response;
    }

    /**
     * 解析成LoginResult
     */
    public LoginResult parseLoginResult() {
        // Binds the whole decrypted text to LoginResult with fastjson, so the bean's field names
        // must match the reply's keys. Keys the bean lacks are ignored and missing keys leave
        // defaults.
        LoginResult result = null;
        try {
            // Guarded on rawJson rather than response: a reply whose text is not a JSON object
            // still reaches fastjson. Its failure is caught below, so the caller gets null either
            // way.
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, LoginResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析成CommonResult
     */
    public CommonResult parseCommonResult() {
        // Reads IsOK, then Msg. The bean is created before the try, so it is null only when
        // response is null. A reply lacking Msg returns a bean with IsOk set and Msg unset, since
        // getString throws on the first absent key.
        CommonResult comR = null;
        if (response != null) {
            comR = new CommonResult();
            try {
                comR.setIsOk(response.getString("IsOK"));
                comR.setMsg(response.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return comR;
    }

    /**
     * 解析成CommonResult【直接】
     */
    public CommonResult parseCommonResultDirect() {
        // Binds rawJson with fastjson but tests response. Since a non-null response implies
        // non-null text, fastjson never gets null here. A reply whose text is not a JSON object
        // returns null from this method, while parseCommonResult2 would still try to bind it.
        CommonResult result = null;
        try {
            if (response != null) {
                result = JSON.parseObject(rawJson, CommonResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析成FactoriesAndAwardWays（工厂、奖励方式、关系）
     */
    public FactoriesAndAwardWays parseFactoriesAndAwardWays() {
        // Collects three Id/Txt lists from List, List2 and List3 into SimpleKeyValueBean entries.
        // The lists are attached only after all reads succeed. A missing key anywhere, including
        // UserCardId or UserPhone, leaves all three lists unset even though IsOk and Msg were
        // already filled.
        FactoriesAndAwardWays ways = null;
        if (response != null) {
            ways = new FactoriesAndAwardWays();
            List<SimpleKeyValueBean> factories = new ArrayList<SimpleKeyValueBean>();
            List<SimpleKeyValueBean> awardWays = new ArrayList<SimpleKeyValueBean>();
            List<SimpleKeyValueBean> relations = new ArrayList<SimpleKeyValueBean>();
            try {
                ways.setIsOk(response.getString("IsOK"));
                ways.setMsg(response.getString("Msg"));
                ways.setUserCardID(response.getString("UserCardId"));
                ways.setUserPhone(response.getString("UserPhone"));

                // List 工厂
                JSONArray array = response.getJSONArray("List");
                // The length test only skips the loop. An empty array still yields an empty list
                // that is attached, not null.
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        SimpleKeyValueBean model = new SimpleKeyValueBean();
                        model.setId(obj.getString("Id"));
                        model.setValue(obj.getString("Txt"));
                        factories.add(model);
                    }
                }

                // List2 奖励方式
                JSONArray array2 = response.getJSONArray("List2");
                if (array2.length() > 0) {
                    for (int i = 0; i < array2.length(); i++) {
                        SimpleKeyValueBean model = new SimpleKeyValueBean();
                        JSONObject obj = array2.getJSONObject(i);
                        model.setId(obj.getString("Id"));
                        model.setValue(obj.getString("Txt"));
                        awardWays.add(model);
                    }
                }

                // List3 关系
                JSONArray array3 = response.getJSONArray("List3");
                if (array3.length() > 0) {
                    for (int i = 0; i < array3.length(); i++) {
                        SimpleKeyValueBean model = new SimpleKeyValueBean();
                        JSONObject obj = array3.getJSONObject(i);
                        model.setId(obj.getString("Id"));
                        model.setValue(obj.getString("Txt"));
                        relations.add(model);
                    }
                }
                ways.setFactories(factories);
                ways.setAwardWays(awardWays);
                ways.setRelations(relations);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ways;
    }

    /**
     * 解析成RecordBean
     */
    public RecordBean parseRecordBean() {
        // Reads the summary counts, then List, where each record carries its own nested List of
        // log lines. The outer list is set only after every record is read. So one record missing,
        // for example, LinkUrl drops the whole outer list, while the counts stay filled.
        RecordBean record = null;
        if (response != null) {
            record = new RecordBean();
            try {
                record.setIsOk(response.getString("IsOK"));
                record.setMsg(response.getString("Msg"));
                record.setRecTtl(response.getString("RecTtl"));
                record.setRecOnGoing(response.getString("RecOngoing"));
                record.setRecIn(response.getString("RecIn"));
                record.setRecEx(response.getString("RecEx"));

                // List
                JSONArray recList = response.getJSONArray("List");
                List<RecordItemBean> listItem = new ArrayList<RecordItemBean>();
                for (int i = 0; i < recList.length(); i++) {
                    JSONObject obj = recList.getJSONObject(i);
                    RecordItemBean itemBean = new RecordItemBean();
                    itemBean.setRecId(obj.getString("RecId"));
                    itemBean.setRecName(obj.getString("RecName"));
                    itemBean.setRecPhone(obj.getString("RecPhone"));
                    itemBean.setRecStatus(obj.getString("RecStatus"));
                    itemBean.setHopeFactory(obj.getString("HopeFactory"));
                    itemBean.setHopeIndate(obj.getString("HopeIndate"));
                    itemBean.setLinkUrl(obj.getString("LinkUrl"));

                    // List2
                    JSONArray array = obj.getJSONArray("List");
                    List<RecordItemListBean> listBeanList = new ArrayList<RecordItemListBean>();

                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object = array.getJSONObject(j);

                        RecordItemListBean listBean = new RecordItemListBean();
                        listBean.setLogDate(object.getString("LogDate"));
                        listBean.setRecLogDesc(object.getString("RecLogDesc"));

                        listBeanList.add(listBean);
                    }

                    // Each record gets its own fresh list. An empty inner array gives the record
                    // an empty list rather than null.
                    itemBean.setListBean(listBeanList);
                    listItem.add(itemBean);
                }
                record.setListItem(listItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return record;
    }

    /**
     * 解析成RewardTrack
     */
    public RewardTrack parseRewardTrack() {
        // No try block: a fastjson failure here propagates to the caller instead of returning null
        // as most fastjson methods in this class do.
        RewardTrack rewardtrack = null;
        if (rawJson != null) {
            rewardtrack = JSON.parseObject(rawJson, RewardTrack.class);
        }
        return rewardtrack;
    }

    /**
     * 解析成AttendCalendar
     */
    public InductionTrainingCalendar parseAttendCalendar(
            List<InductionTrainingCalendar.AttendStatusLT> list) {
        // Fills attendance marks into a calendar the caller has already built. For each row of the
        // reply it scans the supplied list for the first current-month entry whose day number
        // equals the row's day, and copies the row's Tag and Color onto it. The list is changed in
        // place, so marks written before a failure stay in the caller's list.
        InductionTrainingCalendar oc = null;
        if (response != null) {
            try {
                oc = new InductionTrainingCalendar();
                oc.setIsOk(response.getString("IsOK"));
                oc.setMsg(response.getString("Msg"));
                // Rows are read only on IsOK "1". Otherwise the caller's list is untouched and the
                // returned bean has no list set.
                if (oc.getIsOk().equals("1")) {
                    JSONArray list2 = response.getJSONArray("List");
                    if (list2.length() > 0) {
                        for (int t = 0; t < list2.length(); t++) {
                            JSONObject obj = list2.getJSONObject(t);
                            // 匹配本月日期
                            for (int i = 0; i < list.size(); i++) {
                                InductionTrainingCalendar.AttendStatusLT model = list.get(i);
                                // Characters 8 and 9 of Date are taken as the day, which assumes a
                                // yyyy-MM-dd shape: "07" becomes 7 and is compared with
                                // getAttendDate(). A Date shorter than ten characters or with
                                // non-digits there throws a runtime exception that the
                                // JSONException handler does not catch.
                                Boolean dateEqual = (model.getAttendDate() == Integer
                                        .valueOf(obj.getString("Date").subSequence(
                                                8, 10).toString()).intValue());
                                // Entries whose isInCurrentMon() is false are skipped even when
                                // their day number matches, so a row for day 3 marks only the
                                // current month's 3.
                                if (model.isInCurrentMon()) {
                                    if (dateEqual) {
                                        list.get(i).setAttendFlag(
                                                obj.getString("Tag"));
                                        list.get(i).setColor(
                                                obj.getString("Color"));
                                        // Stops at the first match, so each reply row marks at
                                        // most one calendar entry. Two rows with the same day both
                                        // write to that entry, and the later one wins.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The same list object the caller passed in is attached, not a copy.
                    oc.setList(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return oc;
    }

    /**
     * 获取人力派遣信息
     */
    public DispatchLaborBean parseDispatchLabor() {
        // IsOK and Msg are always read. The name, company, enrollment date, status and trace
        // records are read only when IsOK is "1", so a failure reply returns a bean holding just
        // those two values.
        DispatchLaborBean dlb = null;
        if (response != null) {
            dlb = new DispatchLaborBean();
            try {
                dlb.setIsOk(response.getString("IsOK"));
                dlb.setMsg(response.getString("Msg"));
                // TextUtils.equals tolerates null on either side. Putting the literal first keeps
                // the comparison safe even if getIsOk() were null.
                if (TextUtils.equals("1", dlb.getIsOk())) {
                    dlb.setUserName(response.getString("UserName"));
                    dlb.setCorName(response.getString("CorName"));
                    dlb.setEnrollDate(response.getString("EnrollDate"));
                    dlb.setCurState(response.getString("CurStatus"));
                    // 解析List
                    JSONArray list = response.getJSONArray("List");
                    // Each List entry maps ActDate to date, ActDesc to title and DetailInfo to
                    // detail. The records are attached only after the whole array is read.
                    List<TraceRecordBean> trb = new ArrayList<TraceRecordBean>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject obj = list.getJSONObject(i);
                        TraceRecordBean record = new TraceRecordBean();
                        record.setDate(obj.getString("ActDate"));
                        record.setTitle(obj.getString("ActDesc"));
                        record.setDetail(obj.getString("DetailInfo"));
                        trb.add(record);
                    }
                    dlb.setRecords(trb);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dlb;
    }

    /**
     * 获取用户信息
     */
    public UserInfo parseUserInfo() {
        // Reads eleven top-level profile keys and then a List whose entries repeat nine of those
        // keys. Every key is required. The first absent one stops parsing, leaving later setters
        // and the list unset in the returned bean.
        UserInfo info = null;
        if (response != null) {
            try {
                info = new UserInfo();
                info.setIsOk(response.getString("IsOK"));
                info.setMsg(response.getString("Msg"));
                info.setUserName(response.getString("UserName"));
                info.setTel(response.getString("Tel"));
                info.setSex(response.getString("Sex"));
                info.setBirthday(response.getString("Birthday"));
                info.setIdCardNo(response.getString("IdCardNo"));
                info.setQq(response.getString("Qq"));
                info.setWeixin(response.getString("Weixin"));
                info.setEmail(response.getString("Email"));
                info.setPhoto(response.getString("Photo"));

                // UserInfoList
                JSONArray array = response.getJSONArray("List");
                List<UserInfoList> list = new ArrayList<UserInfoList>();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    UserInfoList model = new UserInfoList();
                    model.setBirthday(object.getString("Birthday"));
                    model.setEmail(object.getString("Email"));
                    model.setIdCardNo(object.getString("IdCardNo"));
                    model.setPhoto(object.getString("Photo"));
                    model.setQq(object.getString("Qq"));
                    model.setSex(object.getString("Sex"));
                    model.setTel(object.getString("Tel"));
                    model.setUserName(object.getString("UserName"));
                    model.setWeixin(object.getString("Weixin"));
                    list.add(model);
                }
                info.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 解析成EnrollPoint
     */
    public EnrollPoint parseEnrollPoint() {
        // Each List element must carry all eight keys, from IconUrl through OrgTel. The list is
        // attached only after the loop, so one incomplete element leaves the bean with IsOk and
        // Msg and no list.
        EnrollPoint ep = null;
        if (response != null) {
            ep = new EnrollPoint();
            try {
                ep.setIsOk(response.getString("IsOK"));
                ep.setMsg(response.getString("Msg"));

                // EnrollPointList
                JSONArray array = response.getJSONArray("List");
                List<EnrollPointList> list = new ArrayList<EnrollPointList>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    EnrollPointList epl = new EnrollPointList();
                    epl.setIconUrl(object.getString("IconUrl"));
                    epl.setId(object.getString("Id"));
                    epl.setOrgAddress(object.getString("OrgAddress"));
                    epl.setOrgCode(object.getString("OrgCode"));
                    epl.setOrgLatitude(object.getString("OrgLatitude"));
                    epl.setOrgLongitude(object.getString("OrgLongitude"));
                    epl.setOrgName(object.getString("OrgName"));
                    epl.setOrgTel(object.getString("OrgTel"));
                    list.add(epl);
                }
                ep.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ep;
    }

    /**
     * 根据组织+日期获取所需工厂信息
     */
    public EnrollPoint parseEnrollFactories() {
        // Reuses EnrollPoint but fills its factory list rather than the list parseEnrollPoint
        // fills. Callers of this method must read getFactoryList, since the other list stays
        // unset.
        EnrollPoint model = null;
        if (response != null) {
            model = new EnrollPoint();
            try {
                model.setIsOk(response.getString("IsOK"));
                model.setMsg(response.getString("Msg"));

                // EnrollFactoryList
                JSONArray list2 = response.getJSONArray("List");
                List<EnrollFactoryList> factories = new ArrayList<EnrollFactoryList>();
                for (int i = 0; i < list2.length(); i++) {
                    JSONObject obj = list2.getJSONObject(i);
                    EnrollFactoryList factory = new EnrollFactoryList();
                    factory.setFactoryId(obj.getString("FactoryId"));
                    factory.setFactoryDesc(obj.getString("FactoryDesc"));
                    factories.add(factory);
                }
                model.setFactoryList(factories);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     * 培训课程
     */
    public InductionTrainingCourseList parseInductionTrainingCourses() {
        // Any Exception from fastjson, including a value that cannot convert to a bean field's
        // type, is caught and logged, and the caller gets null, the same as when rawJson is null.
        InductionTrainingCourseList itcl = null;
        try {
            if (rawJson != null) {
                itcl = JSON.parseObject(rawJson,
                        InductionTrainingCourseList.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itcl;
    }

    /**
     * 问卷
     */
    public QuestionnaireList parseQuestionnaire() {
        // Same null-on-any-failure binding as the course list, targeting QuestionnaireList.
        QuestionnaireList itcl = null;
        try {
            if (rawJson != null) {
                itcl = JSON.parseObject(rawJson, QuestionnaireList.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itcl;
    }

    /**
     * 管理人员后台-培训课程
     */
    public InductionTrainingManagerCourseList parseInductionTrainingManagerCourses() {
        // Fastjson binding of the manager course list, guarded on rawJson, so null means either no
        // text or a bind failure; the caller cannot tell which.
        InductionTrainingManagerCourseList itcl = null;
        try {
            if (rawJson != null) {
                itcl = JSON.parseObject(rawJson,
                        InductionTrainingManagerCourseList.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itcl;
    }

    /**
     * 全出勤扫码签到
     */
    public InductionTrainingManagerSign parseInductionTrainingManagerSign() {
        // Binds the scan sign-in reply. Like its neighbours it catches Exception, not only JSON
        // errors.
        InductionTrainingManagerSign itms = null;
        try {
            if (rawJson != null) {
                itms = JSON.parseObject(rawJson, InductionTrainingManagerSign.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itms;
    }

    /**
     * CommonResult
     */
    public CommonResult parseCommonResult2() {
        // Same target type as parseCommonResultDirect, but guarded on rawJson, so text that is not
        // a JSON object is still handed to fastjson.
        CommonResult result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, CommonResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取员工状态
     */
    public GetEmpStatus parseEmpStatus() {
        // Returns null on a missing "r" or any bind failure; otherwise every key of the reply that
        // matches a GetEmpStatus field is copied.
        GetEmpStatus result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, GetEmpStatus.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取NDA是否签署
     */
    public GetNDASignStatus parseNdaSignStatus() {
        // Fastjson binding of the NDA sign status; null when rawJson is null or binding throws.
        GetNDASignStatus result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, GetNDASignStatus.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取劳务申请表
     */
    public GetManpowerChooseForm parseManpowerChooseForm() {
        // Binds the whole manpower form reply; nested arrays map onto whatever list fields
        // GetManpowerChooseForm declares.
        GetManpowerChooseForm result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, GetManpowerChooseForm.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取选员状态
     */
    public GetManpowerChooseFormDetail parseManpowerChooseFormDetail() {
        // Fastjson binding of the form detail reply, with the same null-on-failure handling as the
        // methods above.
        GetManpowerChooseFormDetail result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, GetManpowerChooseFormDetail.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Binds the reply to a submitted employee choice; a null return also covers the case where the
     * reply had no "r" field.
     */
    public SubmitManpowerChooseFormEmp parseSubmitManpowerChooseFormEmp() {
        SubmitManpowerChooseFormEmp result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, SubmitManpowerChooseFormEmp.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取我申请的进度
     */
    public MyApplyTracking parseMyApplyTracking() {
        // Fastjson binding of the apply-progress reply.
        MyApplyTracking result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, MyApplyTracking.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null before creating anything when response is null. Otherwise the bean always gets
     * IsOk and Msg, and only an IsOK of "1" adds branches from List and city names from List2.
     */
    public RecruitBranch parseRecruitBranch() {
        if (null == response) {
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
                // Branch 列表
                JSONArray list = response.getJSONArray("List");
                List<RecruitBranch.Branch> branchList = new ArrayList<RecruitBranch.Branch>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject object = list.getJSONObject(i);

                    // Branch is an inner class of RecruitBranch, so each branch is created through
                    // the bean it will belong to.
                    RecruitBranch.Branch b = branch.new Branch();
                    b.setId(object.getString("Id"));
                    b.setOrgCode(object.getString("OrgCode"));
                    b.setOrgName(object.getString("OrgName"));
                    b.setOrgAddress(object.getString("OrgAddress"));
                    b.setOrgLatitude(object.getString("OrgLatitude"));
                    b.setOrgLongitude(object.getString("OrgLongitude"));
                    b.setOrgTel(object.getString("OrgTel"));
                    b.setIconUrl(object.getString("IconUrl"));
                    branchList.add(b);
                }
                branch.setBranches(branchList);

                // 城市列表
                JSONArray list2 = response.getJSONArray("List2");
                List<String> cityList = new ArrayList<String>();
                for (int i = 0; i < list2.length(); i++) {
                    // List2 elements contribute only their OrgCity string; any other keys in them
                    // are ignored.
                    cityList.add(list2.getJSONObject(i).getString("OrgCity"));
                }
                branch.setCities(cityList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return branch;
    }

    /**
     * Fastjson binding of the exam reply; failures give null.
     */
    public InductionTrainingExam parseInductionTrainingExam() {
        InductionTrainingExam itcl = null;
        try {
            if (rawJson != null) {
                itcl = JSON
                        .parseObject(rawJson, InductionTrainingExam.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itcl;
    }

    /**
     * Maps NoticeAuthor to the notice's sender and AddDate to its time. The list is attached only
     * after all notices are read.
     */
    public TraineeNoticeList parseTraineeNoticeList() {
        TraineeNoticeList tnl = null;
        if (response != null) {
            try {
                tnl = new TraineeNoticeList();
                tnl.setIsOk(response.getString("IsOK"));
                tnl.setMsg(response.getString("Msg"));
                JSONArray noticeList = response.getJSONArray("List");

                // List
                List<TraineeNoticeListItem> tnli = new ArrayList<TraineeNoticeListItem>();
                for (int i = 0; i < noticeList.length(); i++) {
                    JSONObject noticeItem = noticeList.getJSONObject(i);
                    TraineeNoticeListItem item = new TraineeNoticeListItem();
                    item.setNoticeContent(noticeItem
                            .getString("NoticeContent"));
                    item.setNoticeFrom(noticeItem.getString("NoticeAuthor"));
                    item.setNoticeTime(noticeItem.getString("AddDate"));
                    item.setNoticeTitle(noticeItem.getString("NoticeTitle"));
                    tnli.add(item);
                }
                tnl.setTraineeNoticeList_list(tnli);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tnl;
    }

    /**
     * Each List element needs AnswerDate, AnswerMassage, LeaveMessage and PubDate. One missing key
     * leaves the advice list unset.
     */
    public TraineeAdvice parseTraineeAdvice() {
        TraineeAdvice ta = null;
        if (response != null) {
            try {
                ta = new TraineeAdvice();
                ta.setIsOk(response.getString("IsOK"));
                ta.setMsg(response.getString("Msg"));

                // List
                JSONArray array = response.getJSONArray("List");
                List<TraineeAdviceList> list = new ArrayList<TraineeAdviceList>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    TraineeAdviceList model = new TraineeAdviceList();
                    model.setAnswerDate(obj.getString("AnswerDate"));
                    model.setAnswerMassage(obj.getString("AnswerMassage"));
                    model.setLeaveMessage(obj.getString("LeaveMessage"));
                    model.setPubDate(obj.getString("PubDate"));
                    list.add(model);
                }
                ta.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ta;
    }

    /**
     * 解析扫码结果
     */
    public ScanResult parseScanResult() {
        // Binds the scan reply to ScanResult from the scanning package; null when there is no text
        // or binding fails.
        ScanResult result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, ScanResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询分发结果状态
     */
    public DistributeResult parseDistributeResult() {
        // Fastjson binding of the distribution status reply.
        DistributeResult result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, DistributeResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取工作再奖赏活动
     */
    public WorkAgainReward parseWorkAgainReward() {
        // Reads a two-level list: each reward record holds its own nested List of dated steps. A
        // record with a missing key stops the whole loop, so the outer list is never attached.
        WorkAgainReward wa = null;
        if (response != null) {
            try {
                wa = new WorkAgainReward();
                wa.setIsOk(response.getString("IsOK"));
                wa.setMsg(response.getString("Msg"));

                // List
                JSONArray array = response.getJSONArray("List");
                List<WorkAgainRewardBean> list = new ArrayList<WorkAgainRewardBean>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);

                    WorkAgainRewardBean item = new WorkAgainRewardBean();
                    item.setBackDate(obj.getString("BackDate"));
                    item.setRewStatus(obj.getString("RewStatus"));
                    item.setUserName(obj.getString("UserName"));
                    item.setUserNo(obj.getString("UserNo"));
                    item.setWorkFactory(obj.getString("WorkFactory"));

                    // List
                    JSONArray array2 = obj.getJSONArray("List");
                    List<WorkAgainRewardBeanList> list2 = new ArrayList<WorkAgainRewardBeanList>();
                    for (int j = 0; j < array2.length(); j++) {
                        JSONObject obj2 = array2.getJSONObject(j);
                        WorkAgainRewardBeanList item2 = new WorkAgainRewardBeanList();
                        item2.setActDate(obj2.getString("ActDate"));
                        item2.setRewDesc(obj2.getString("RewDesc"));
                        item2.setRewStatus(obj2.getString("RewStatus"));

                        list2.add(item2);
                    }
                    item.setList(list2);
                    list.add(item);
                }
                wa.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return wa;
    }

    /**
     * 人力派遣-获取全国的分公司信息
     */
    public AreaList parseAreaList() {
        // Msg is read only on failure, so a success reply's bean carries no message. Provinces
        // come from List, each with its cities under its own nested List, and are assigned
        // directly to public fields rather than through setters.
        AreaList areaList = null;

        if (null == response) {
            return null;
        }

        try {
            areaList = new AreaList();

            String isOK = response.getString("IsOK");
            areaList.setIsOk(isOK);

            if ("1".equals(isOK)) {
                // List
                JSONArray list = response.getJSONArray("List");
                List<Province> provinces = new ArrayList<Province>();

                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);

                    Province province = new Province();

                    String proName = obj.getString("OrgProvince");
                    province.province = proName;

                    // List2
                    JSONArray list2 = obj.getJSONArray("List");
                    List<Province.City> cities = new ArrayList<Province.City>();

                    for (int j = 0; j < list2.length(); j++) {
                        JSONObject obj2 = list2.getJSONObject(j);

                        // City is an inner class of Province, so each city is created through the
                        // province it is added to.
                        Province.City city = province.new City();
                        city.city = obj2.getString("OrgCity");

                        cities.add(city);
                    }

                    province.cities = cities;
                    provinces.add(province);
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
     * 人力派遣-获取人力派遣管理信息
     */
    public DispatchManagementBean parseDispatchManagement() {
        // Reads the eight summary values as strings, then one row per List entry with its date and
        // counts. A missing summary key throws before the list is read, leaving the list unset.
        DispatchManagementBean dispatchManagement = null;

        if (null == response) {
            return null;
        }

        try {
            dispatchManagement = new DispatchManagementBean();

            dispatchManagement.setIsOK(response.getString("IsOK"));
            dispatchManagement.setMsg(response.getString("Msg"));
            dispatchManagement.setMonthAll(response.getString("MonthAll"));
            dispatchManagement.setMonthIn(response.getString("MonthIn"));
            dispatchManagement.setMonthOnGoing(response
                    .getString("MonthOngoing"));
            dispatchManagement.setYearAll(response.getString("YearAll"));
            dispatchManagement.setYearIn(response.getString("YearIn"));
            dispatchManagement.setYearOnGoing(response.getString("YearOngoing"));

            // list
            JSONArray list = response.getJSONArray("List");

            List<DispatchManagementList> managementList = new ArrayList<DispatchManagementList>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);

                DispatchManagementList item = new DispatchManagementList();
                item.setActDate(obj.getString("ActDate"));
                item.setCarryTtl(obj.getString("CarryTtl"));
                item.setExNum(obj.getString("ExNum"));
                item.setInNum(obj.getString("InNum"));
                item.setNoNum(obj.getString("NoNum"));

                managementList.add(item);
            }

            dispatchManagement.setList(managementList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dispatchManagement;
    }

    /**
     * 人力派遣-个人技能报名情况
     */
    public DispatchTrace parseDispatchTrace() {
        // Each enrollment row has a nested List of flow steps. All rows are read regardless of
        // IsOK, so a failure reply must still carry List or the list stays unset.
        DispatchTrace trace = null;

        if (null == response) {
            return null;
        }

        try {
            trace = new DispatchTrace();
            trace.setIsOk(response.getString("IsOK"));
            trace.setMsg(response.getString("Msg"));

            JSONArray list = response.getJSONArray("List");

            List<DispatchTraceList> dtList = new ArrayList<DispatchTraceList>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);

                DispatchTraceList dt = new DispatchTraceList();
                dt.setDisId(obj.getString("DisId"));
                dt.setDisName(obj.getString("DisName"));
                dt.setEnrollDate(obj.getString("EnrollDate"));
                dt.setRecruitPoint(obj.getString("RecruitPoint"));
                dt.setStatusDesc(obj.getString("StatusDesc"));

                JSONArray array2 = obj.getJSONArray("List");
                List<DispatchTraceListItem> dtList2 = new ArrayList<DispatchTraceListItem>();
                for (int j = 0; j < array2.length(); j++) {
                    JSONObject obj2 = array2.getJSONObject(j);

                    DispatchTraceListItem dtl = new DispatchTraceListItem();
                    dtl.setDetailDesc(obj2.getString("DetailDesc"));
                    dtl.setFlowDesc(obj2.getString("FlowDesc"));

                    dtList2.add(dtl);
                }
                dt.setList(dtList2);

                dtList.add(dt);
            }

            trace.setList(dtList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return trace;
    }

    /**
     * Produces only the factories part of FactoriesAndAwardWays. Each factory carries name,
     * latitude and longitude from Factory, Latitude and Longtitude. Award ways and relations are
     * left unset, and Msg is read only when IsOK is not "1".
     */
    public FactoriesAndAwardWays parseFactoryList() {
        FactoriesAndAwardWays factoriesAndAwardWays = null;

        if (response == null) {
            return null;
        }

        try {
            String isOk = response.getString("IsOK");
            factoriesAndAwardWays = new FactoriesAndAwardWays();
            factoriesAndAwardWays.setIsOk(isOk);

            if ("1".equals(isOk)) {
                // List 工厂信息
                JSONArray array = response.getJSONArray("List");
                List<SimpleKeyValueBean> factories = new ArrayList<SimpleKeyValueBean>();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);

                    SimpleKeyValueBean model = new SimpleKeyValueBean();
                    model.setValue(obj.getString("Factory"));
                    model.setLatitude(obj.getString("Latitude"));
                    model.setLongitude(obj.getString("Longtitude"));
                    // Code is the one optional key: an absent Code gives an id of "" instead of
                    // aborting the loop as the other keys would.
                    model.setId(obj.has("Code") ? obj.getString("Code") : "");
                    factories.add(model);
                }

                factoriesAndAwardWays.setFactories(factories);
            } else {
                factoriesAndAwardWays.setMsg(response.getString("Msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return factoriesAndAwardWays;
    }

    /**
     * 中心通知小编
     */
    public NotifyEditor parseNotifyEditor() {
        // Every item starts with flag "0", so the list is fully unselected when first shown. Any
        // selection state has to be added by the caller afterwards.
        NotifyEditor ne = null;
        if (response != null) {
            try {
                ne = new NotifyEditor();
                ne.setIsOk(response.getString("IsOK"));
                ne.setMsg(response.getString("Msg"));

                // List
                JSONArray array = response.getJSONArray("List");
                List<NotifyEditorList> list = new ArrayList<NotifyEditorList>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);

                    NotifyEditorList item = new NotifyEditorList();
                    item.setBatDesc(obj.getString("BatDesc"));
                    item.setInformForId(obj.getString("InformForId"));
                    item.setFlag("0"); // 未选中
                    list.add(item);
                }
                ne.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ne;
    }

    /**
     * Splits the List into unanswered and answered questions by StatusFlag. Both lists are created
     * up front, so a success reply with an empty List attaches two empty lists. Exception is
     * caught, so a runtime error also leaves the bean partly filled.
     */
    public TraineeQuestionResult parseTraineeQuestionResult() {
        TraineeQuestionResult result = null;

        if (response != null) {
            result = new TraineeQuestionResult();
            List<QuestionAnsweredBean> answeredBeans = new ArrayList<QuestionAnsweredBean>();
            List<QuestionUnAnswerBean> unAnswerBeans = new ArrayList<QuestionUnAnswerBean>();
            try {
                // IsOk and Msg are set only inside this branch: a reply whose IsOK is not "1"
                // returns a bean with neither value set.
                if (response.getString("IsOK").equals("1")) {
                    result.setIsOk(response.getString("IsOK"));
                    result.setMsg(response.getString("Msg"));

                    JSONArray list = response.getJSONArray("List");
                    if (list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject obj = list.getJSONObject(i);
                            // getInt accepts a number or a numeric string. A flag of 0 goes to the
                            // unanswered list and 1 to the answered list, which also reads
                            // AnswerDate and AnswerContent. Any other value drops the row
                            // silently.
                            int StatusFlag = obj.getInt("StatusFlag");
                            if (StatusFlag == 0) {// 未回复
                                QuestionUnAnswerBean item = new QuestionUnAnswerBean();
                                item.setMsgID(obj.getString("MsgId"));
                                item.setAccountNo(obj.getString("AccountNo"));
                                item.setAnswerUserNo(obj
                                        .getString("AnswerUserNo"));
                                item.setStatusFlag(obj.getInt("StatusFlag"));
                                item.setStatusDesc(obj.getString("StatusDesc"));
                                item.setStuName(obj.getString("AccountName"));
                                item.setQuestionTime(obj.getString("AddDate"));
                                item.setQuestionDetail(obj
                                        .getString("MsgContent"));
                                item.setAnswerTeacher(obj
                                        .getString("AnswerUserName"));
                                unAnswerBeans.add(item);

                            } else if (StatusFlag == 1) {// 已回复
                                QuestionAnsweredBean item = new QuestionAnsweredBean();
                                item.setMsgID(obj.getString("MsgId"));
                                item.setAccountNo(obj.getString("AccountNo"));
                                item.setAnswerUserNo(obj
                                        .getString("AnswerUserNo"));
                                item.setStatusFlag(obj.getInt("StatusFlag"));
                                item.setStatusDesc(obj.getString("StatusDesc"));
                                item.setStuName(obj.getString("AccountName"));
                                item.setQuestionTime(obj.getString("AddDate"));
                                item.setQuestionDetail(obj
                                        .getString("MsgContent"));
                                item.setAnswerTeacher(obj
                                        .getString("AnswerUserName"));
                                item.setAnswerTime(obj.getString("AnswerDate"));
                                item.setAnswerDetail(obj
                                        .getString("AnswerContent"));
                                answeredBeans.add(item);
                            }
                        }
                    }
                    // Reached only when every row parsed. A failure in any row leaves both lists
                    // unset.
                    result.setAnsweredBeans(answeredBeans);
                    result.setUnAnswerBeans(unAnswerBeans);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    // 我的奖励
    public MyReward parseMyReward() {
        // Reads the three totals as strings before the list. One reward item missing CashNum or
        // another key leaves the list unset while the totals stay filled.
        MyReward myreward = null;
        if (response != null) {
            try {
                myreward = new MyReward();
                myreward.setIsOk(response.getString("IsOK"));
                myreward.setMsg(response.getString("Msg"));
                myreward.setRewardAll(response.getString("RewardAll"));
                myreward.setRewardGive(response.getString("RewardGive"));
                myreward.setRewardWait(response.getString("RewardWait"));

                // List
                JSONArray list2 = response.getJSONArray("List");
                List<MyRewardItem> list = new ArrayList<MyRewardItem>();
                for (int i = 0; i < list2.length(); i++) {
                    JSONObject obj = list2.getJSONObject(i);
                    MyRewardItem item = new MyRewardItem();
                    item.setCashNum(obj.getString("CashNum"));
                    item.setRecName(obj.getString("RecName"));
                    item.setRewardDesc(obj.getString("RewardDesc"));
                    item.setRewardType(obj.getString("RewardType"));
                    list.add(item);
                }
                myreward.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return myreward;
    }

    /**
     * On IsOK "1" builds one entry per day from ActDate and CheNum. Otherwise only Msg is added,
     * so a failure reply's bean has no day list.
     */
    public CheckCalendar parseCheckCalendar() {
        CheckCalendar cc = null;

        if (null == response) {
            return null;
        }

        try {
            String isOK = response.getString("IsOK");
            cc = new CheckCalendar();
            cc.setIsOk(isOK);

            if ("1".equals(isOK)) {
                // List
                JSONArray list = response.getJSONArray("List");

                List<CheckCalendar.DayOfCalendar> dayList = new ArrayList<CheckCalendar.DayOfCalendar>();
                for (int i = 0; i < list.length(); i++) {
                    // DayOfCalendar is an inner class, created through the CheckCalendar it
                    // belongs to.
                    CheckCalendar.DayOfCalendar dayOfCalendar = cc.new DayOfCalendar();
                    JSONObject obj = list.getJSONObject(i);
                    dayOfCalendar.setActDate(obj.getString("ActDate"));
                    dayOfCalendar.setCheNum(obj.getString("CheNum"));

                    dayList.add(dayOfCalendar);
                }
                cc.setDayList(dayList);
            } else {
                cc.setMsg(response.getString("Msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cc;
    }

    /**
     * On success reads the CheckAll total and one CheckPoint per List entry. On failure only Msg
     * is stored, leaving CheckAll and the points unset.
     */
    public CheckDetail parseCheckDetail() {
        CheckDetail cd = null;

        if (null == response) {
            return null;
        }

        try {
            String isOK = response.getString("IsOK");
            cd = new CheckDetail();
            cd.setIsOk(isOK);

            if ("1".equals(isOK)) {
                cd.setCheckAll(response.getString("CheckAll"));

                // List
                JSONArray list = response.getJSONArray("List");

                List<CheckDetail.CheckPoint> cpList = new ArrayList<CheckDetail.CheckPoint>();
                for (int i = 0; i < list.length(); i++) {
                    CheckDetail.CheckPoint cp = cd.new CheckPoint();
                    JSONObject obj = list.getJSONObject(i);
                    cp.setPointName(obj.getString("PointName"));
                    cp.setCheNum(obj.getString("CheNum"));

                    cpList.add(cp);
                }
                cd.setPoints(cpList);
            } else {
                cd.setMsg(response.getString("Msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cd;
    }

    /**
     * Builds menu entries from the top-level List. The tab entries in List2 are handled separately
     * by parseFrgMineTabs on the same reply type.
     */
    public FrgMine parseFrgMine() {
        FrgMine frgMine = null;
        if (response != null) {
            try {
                frgMine = new FrgMine();
                frgMine.setIsOk(response.getString("IsOK"));
                frgMine.setMsg(response.getString("Msg"));

                // List
                JSONArray list2 = response.getJSONArray("List");
                List<FrgMineList> list = new ArrayList<FrgMineList>();
                for (int i = 0; i < list2.length(); i++) {
                    JSONObject obj = list2.getJSONObject(i);
                    FrgMineList item = new FrgMineList();
                    item.setAndroidClass(obj.getString("AndroidClass"));
                    item.setGroupId(obj.getString("GroupId"));
                    item.setIconUrl(obj.getString("IconUrl"));
                    item.setLinkTo(obj.getString("LinkTo"));
                    item.setLinkType(obj.getString("LinkType"));
                    item.setMenuId(obj.getString("MenuId"));
                    item.setMenuName(obj.getString("MenuName"));
                    item.setNeedLogin(obj.getString("NeedLogin"));
                    list.add(item);
                }
                frgMine.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return frgMine;
    }

    /**
     * Reads only List2 into the bean's second list. The first list stays unset, so for a combined
     * reply both this and parseFrgMine must be called, each returning its own bean.
     */
    public FrgMine parseFrgMineTabs() {
        FrgMine frgmine = null;
        if (response != null) {
            try {
                frgmine = new FrgMine();
                frgmine.setIsOk(response.getString("IsOK"));
                frgmine.setMsg(response.getString("Msg"));

                // List2
                JSONArray list2 = response.getJSONArray("List2");
                List<FrgMineTabList> list = new ArrayList<FrgMineTabList>();
                for (int i = 0; i < list2.length(); i++) {
                    JSONObject obj = list2.getJSONObject(i);
                    FrgMineTabList item = new FrgMineTabList();

                    item.setAndroidClass(obj.getString("AndroidClass"));
                    item.setMenuOrder(obj.getString("MenuOrder"));
                    item.setPicUrl(obj.getString("PicUrl"));
                    item.setLinkTo(obj.getString("LinkTo"));
                    item.setLinkType(obj.getString("LinkType"));
                    item.setMenuId(obj.getString("MenuId"));
                    item.setItemName(obj.getString("ItemName"));
                    item.setNeedLogin(obj.getString("NeedLogin"));
                    // MenuLevel is the only int in the item. A non-numeric value makes getInt
                    // throw, which stops the loop and leaves List2 unset.
                    item.setMenuLevel(obj.getInt("MenuLevel"));
                    list.add(item);
                }
                frgmine.setList2(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return frgmine;
    }

    /**
     * On IsOK "1" fills four Val/Txt lists in a fixed order: job types, areas, education, salary.
     * Each list is attached right after its own loop, so a failure in a later array keeps the
     * earlier lists. For example, a bad ListEdu leaves jobs and areas set but education and salary
     * unset.
     */
    public Selection parseSelection() {
        Selection selection = null;

        if (response == null) {
            return null;
        }

        try {
            String isOk = response.getString("IsOK");
            selection = new Selection();
            selection.setIsOk(isOk);

            if ("1".equals(isOk)) {
                // 工作类型 ListJobCatg
                JSONArray array = response.getJSONArray("ListJobCatg");
                List<SimpleKeyValueBean> jobList = new ArrayList<SimpleKeyValueBean>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);

                    SimpleKeyValueBean model = new SimpleKeyValueBean();
                    model.setId(obj.getString("Val"));
                    model.setValue(obj.getString("Txt"));

                    jobList.add(model);
                }
                selection.setJobList(jobList);

                // 地区信息 ListSite
                JSONArray array2 = response.getJSONArray("ListSite");
                List<SimpleKeyValueBean> areaList = new ArrayList<SimpleKeyValueBean>();
                for (int i = 0; i < array2.length(); i++) {
                    JSONObject obj = array2.getJSONObject(i);

                    SimpleKeyValueBean model = new SimpleKeyValueBean();
                    model.setId(obj.getString("Val"));
                    model.setValue(obj.getString("Txt"));
                    areaList.add(model);
                }
                selection.setAreaList(areaList);

                // 学历信息 ListEdu
                JSONArray array3 = response.getJSONArray("ListEdu");
                List<SimpleKeyValueBean> eduList = new ArrayList<SimpleKeyValueBean>();
                for (int i = 0; i < array3.length(); i++) {
                    JSONObject obj = array3.getJSONObject(i);

                    SimpleKeyValueBean model = new SimpleKeyValueBean();
                    model.setId(obj.getString("Val"));
                    model.setValue(obj.getString("Txt"));
                    eduList.add(model);
                }
                selection.setEduList(eduList);

                // 薪资信息 ListSal
                JSONArray array4 = response.getJSONArray("ListSal");
                List<SimpleKeyValueBean> salaryList = new ArrayList<SimpleKeyValueBean>();
                for (int i = 0; i < array4.length(); i++) {
                    JSONObject obj = array4.getJSONObject(i);

                    SimpleKeyValueBean model = new SimpleKeyValueBean();
                    model.setId(obj.getString("Val"));
                    model.setValue(obj.getString("Txt"));
                    salaryList.add(model);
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
     * On success maps each List entry to a Job: Name becomes the title, CompName the company, Site
     * the city, Education the education level and PubTime the publish time. On failure only Msg is
     * added.
     */
    public Jobs parseJobs() {
        Jobs jobs = null;
        if (null == response) {
            return null;
        }

        try {
            String isOk = response.getString("IsOK");
            jobs = new Jobs();
            jobs.setIsOk(isOk);

            if ("1".equals(isOk)) {
                // 职位列表
                JSONArray array = response.getJSONArray("List");
                List<Jobs.Job> list = new ArrayList<Jobs.Job>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);

                    // Job is an inner class of Jobs, created through the bean that will hold it.
                    Jobs.Job job = jobs.new Job();
                    job.setId(obj.getString("Id"));
                    job.setIcon(obj.getString("Icon"));
                    job.setTitle(obj.getString("Name"));
                    job.setCompany(obj.getString("CompName"));
                    job.setSalary(obj.getString("Salary"));
                    job.setCity(obj.getString("Site"));
                    job.setEdu(obj.getString("Education"));
                    job.setPublishTime(obj.getString("PubTime"));
                    job.setLinkType(obj.getString("LinkType"));
                    job.setLinkTo(obj.getString("LinkTo"));
                    list.add(job);
                }
                jobs.setJobs(list);
            } else {
                jobs.setMsg(response.getString("Msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobs;
    }

    /**
     * Reads the three values in order; a missing Photo leaves it unset while IsOk and Msg stay
     * filled.
     */
    public FrgMyPhoto parseFrgMyPhoto() {
        FrgMyPhoto fmp = null;
        if (response != null) {
            try {
                fmp = new FrgMyPhoto();
                fmp.setIsOk(response.getString("IsOK"));
                fmp.setMsg(response.getString("Msg"));
                fmp.setPhoto(response.getString("Photo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fmp;
    }

    /**
     * Each ad entry takes only Duration and Url. The bean is created before the try, so it is
     * non-null whenever response is.
     */
    public HomeUsurpScreenResult parseHomeUsurpScreenResult() {
        HomeUsurpScreenResult future = null;
        if (response != null) {
            future = new HomeUsurpScreenResult();
            try {
                future.setIsOk(response.getString("IsOK"));
                future.setMsg(response.getString("Msg"));
                List<AdList> list = new ArrayList<AdList>();
                JSONArray jsonArray = response.getJSONArray("List");
                for (int i = 0; i < jsonArray.length(); i++) {
                    AdList model = new AdList();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    model.setDuration(obj.getString("Duration"));
                    model.setUrl(obj.getString("Url"));
                    list.add(model);
                }
                future.setAdList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return future;
    }

    /**
     * 初始化砸蛋活动
     */
    public HitEggInit parseHitEggInit() {
        // Fastjson binding of the egg game's initial state.
        HitEggInit model = null;
        try {
            if (rawJson != null) {
                model = JSON.parseObject(rawJson, HitEggInit.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 砸蛋
     */
    public HitEggResult parseHitEggResult() {
        // Fastjson binding of one egg hit; null on missing text or bind failure.
        HitEggResult result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, HitEggResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 初始化大转盘活动
     */
    public LuckyTurntableAward parseLuckyTurntableAward() {
        // Binds the turntable setup reply; Exception from fastjson is caught and logged.
        LuckyTurntableAward model = null;
        try {
            if (rawJson != null) {
                model = JSON.parseObject(rawJson, LuckyTurntableAward.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 转动转盘
     */
    public LuckyTurntableAwardResult parseLuckyTurntableAwardResult() {
        // Fastjson binding of one turntable spin result.
        LuckyTurntableAwardResult result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson,
                        LuckyTurntableAwardResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取中奖记录信息
     */
    public PrizeRecords parsePrizeRecords() {
        // Binds the prize records reply; null when there is no text or binding fails.
        PrizeRecords result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson,
                        PrizeRecords.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 更改手机解析成ChangeTelResult
     */
    public ChangeTelResult parseChangeTelResult() {
        // The bean is created only inside the null check, so a null response returns null. The
        // reply's Cont key is stored as content. Exception is caught, so the bean comes back
        // partly filled if AuthId or Cont is absent.
        ChangeTelResult result = null;
        try {
            if (response != null) {
                result = new ChangeTelResult();
                result.setIsOk(response.getString("IsOK"));
                result.setMsg(response.getString("Msg"));

                result.setAuthId(response.getString("AuthId"));
                result.setContent(response.getString("Cont"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 初始化我的信息解析成UserInfoInit
     */
    public UserInfoInit parseUserInfoInit() {
        // Binds the profile initialisation reply with fastjson.
        UserInfoInit result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, UserInfoInit.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * AgentOrderList-我的订单
     */
    public AgentOrderList parseAgentOrderList() {
        // Fastjson binding of the agent order list reply.
        AgentOrderList result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, AgentOrderList.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * MyMoneyResult-我的钱包
     */
    public MyMoneyResult parseMyMoneyResult() {
        // Binds the wallet reply; null on failure.
        MyMoneyResult result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, MyMoneyResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * GetCashTracking-提现进度查询
     */
    public GetCashTracking parseGetCashTracking() {
        // Fastjson binding of the withdrawal progress reply.
        GetCashTracking result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, GetCashTracking.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * GetCashLog-提现记录查询
     */
    public GetCashLog parseGetCashLog() {
        // Binds the withdrawal history reply; null when rawJson is null or binding throws.
        GetCashLog result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, GetCashLog.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * GetJobList-代理商工作岗位查询
     */
    public GetJobList parseGetJobList() {
        // No try block: a fastjson error propagates to the caller. Only a missing text returns
        // null.
        GetJobList result = null;
        if (rawJson != null) {
            result = JSON.parseObject(rawJson, GetJobList.class);
        }
        return result;
    }

    /**
     * Same unguarded pattern as parseGetJobList: null only when rawJson is null; bind errors reach
     * the caller.
     */
    public DistributeType parseDistributeType() {
        DistributeType result = null;
        if (rawJson != null) {
            result = JSON.parseObject(rawJson, DistributeType.class);
        }
        return result;
    }

    /**
     * Unguarded fastjson binding. The caller must handle any runtime exception from fastjson
     * itself.
     */
    public GetCompanyRule parseGetCompanyRule() {
        GetCompanyRule result = null;
        if (rawJson != null) {
            result = JSON.parseObject(rawJson, GetCompanyRule.class);
        }
        return result;
    }


    /**
     * AgentOrderTrackList-我的订单
     */
    public AgentOrderTrackList parseAgentOrderTrackList() {
        // Fastjson binding of the order tracking reply.
        AgentOrderTrackList result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, AgentOrderTrackList.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * AgentJobResult-发布职位
     */
    public AgentJobResult parseAgentJobResult() {
        // Guarded on response, so a reply whose text is not a JSON object gives null even though
        // rawJson holds text.
        AgentJobResult result = null;
        try {
            if (response != null) {
                result = JSON.parseObject(rawJson, AgentJobResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * PreRegisterJobResult
     */
    public PreRegisterJobResult parsePreRegisterJobResult() {
        // Same response guard as parseAgentJobResult, binding the pre-registration reply.
        PreRegisterJobResult result = null;
        try {
            if (response != null) {
                result = JSON.parseObject(rawJson, PreRegisterJobResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fastjson binding of the payout account reply.
     */
    public GetMoneyAccount parseGetMoneyAccount() {
        GetMoneyAccount result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, GetMoneyAccount.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取银行代码列表
     */
    public GetBankCode parseGetBankCode() {
        // Binds the bank code list reply; null on failure.
        GetBankCode result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, GetBankCode.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads four arrays in order: classes with nested class names from List, participant info from
     * List2, and two code tables from List3 and List4. Each result is attached after its own loop,
     * so a failure in List3 keeps the classes and info but leaves both code tables unset.
     */
    public AtyResearch parseAtyResearch() {
        AtyResearch research = null;
        if (response != null) {
            research = new AtyResearch();
            try {
                research.setIsOk(response.getString("IsOK"));
                research.setMsg(response.getString("Msg"));

                // ListClass(List)
                List<AtyResearchClass> lc = new ArrayList<AtyResearchClass>();
                JSONArray lcArray = response.getJSONArray("List");
                for (int i = 0; i < lcArray.length(); i++) {
                    JSONObject obj = lcArray.getJSONObject(i);
                    AtyResearchClass model = new AtyResearchClass();
                    // The class id and class name get the literal suffixes shown in the code
                    // appended. An id of "3" is stored as "3" followed by that character, both
                    // here and in the info rows, so the two can be compared as stored.
                    model.setClassId(obj.getString("ClassId") + "区");

                    // ListClassName(List2)
                    List<AtyResearchClassName> lcn = new ArrayList<AtyResearchClassName>();
                    JSONArray lcnArray = obj.getJSONArray("List");
                    for (int j = 0; j < lcnArray.length(); j++) {
                        JSONObject objC = lcnArray.getJSONObject(j);
                        AtyResearchClassName modelC = new AtyResearchClassName();
                        modelC.setClassName(objC.getString("ClassName") + "教室");
                        lcn.add(modelC);
                    }
                    model.setListClassName(lcn);
                    lc.add(model);
                }
                research.setListClass(lc);

                // ListInfo(List2)
                List<AtyResearchInfo> li = new ArrayList<AtyResearchInfo>();
                JSONArray liArray = response.getJSONArray("List2");
                for (int i = 0; i < liArray.length(); i++) {
                    JSONObject obj = liArray.getJSONObject(i);
                    AtyResearchInfo model = new AtyResearchInfo();
                    model.setSurveyId(obj.getString("SurveyId"));
                    model.setEmpNo(obj.getString("EmpNo"));
                    model.setEmpName(obj.getString("EmpName"));
                    model.setEmpSex(obj.getString("EmpSex"));
                    model.setEmpSexDesc(obj.getString("EmpSexDesc"));
                    model.setAge(obj.getString("Age"));
                    model.setEmpCardId(obj.getString("EmpCardId"));
                    model.setDomicile(obj.getString("Domicile"));
                    model.setTelephone(obj.getString("Telephone"));
                    model.setClassNo(obj.getString("ClassNo"));
                    model.setMarryState(obj.getString("MarryState"));
                    model.setMarryStateDesc(obj.getString("MarryStateDesc"));
                    model.setEduLevel(obj.getString("EduLevel"));
                    model.setEduLevelDesc(obj.getString("EduLevelDesc"));
                    model.setSpecialSkills(obj.getString("SpecialSkills"));
                    model.setLimitTimes(obj.getString("LimitTimes"));
                    model.setClassId(obj.getString("ClassId") + "区");
                    model.setClassName(obj.getString("ClassName") + "教室");
                    li.add(model);
                }
                research.setListInfo(li);

                // ListMarry(List3)
                List<AtyResearchCodeDesc> lm = new ArrayList<AtyResearchCodeDesc>();
                JSONArray lmArray = response.getJSONArray("List3");
                for (int i = 0; i < lmArray.length(); i++) {
                    JSONObject obj = lmArray.getJSONObject(i);
                    AtyResearchCodeDesc model = new AtyResearchCodeDesc();
                    model.setSurveyId(obj.getString("SurveyId"));
                    model.setId(obj.getString("Id"));
                    // Both code tables read CodeDesc1 into codeDesc; other description keys in the
                    // reply are not used.
                    model.setCodeDesc(obj.getString("CodeDesc1"));
                    lm.add(model);
                }
                research.setListMarry(lm);

                // ListLevel(List4)
                List<AtyResearchCodeDesc> ll = new ArrayList<AtyResearchCodeDesc>();
                JSONArray llArray = response.getJSONArray("List4");
                for (int i = 0; i < llArray.length(); i++) {
                    JSONObject obj = llArray.getJSONObject(i);
                    AtyResearchCodeDesc model = new AtyResearchCodeDesc();
                    model.setSurveyId(obj.getString("SurveyId"));
                    model.setId(obj.getString("Id"));
                    model.setCodeDesc(obj.getString("CodeDesc1"));
                    ll.add(model);
                }
                research.setListLevel(ll);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return research;
    }

    /**
     * Builds the question list from List, each question with its nested option list. Every option
     * starts with click flag "0", so no option shows as chosen until the caller changes it.
     */
    public AtyResearch parseAtyResearchAnswers() {
        AtyResearch answer = null;
        if (response != null) {
            answer = new AtyResearch();
            try {
                answer.setIsOk(response.getString("IsOK"));
                answer.setMsg(response.getString("Msg"));

                // ListAnswer(List)
                List<AtyResearchAnswer> la = new ArrayList<AtyResearchAnswer>();
                JSONArray laArray = response.getJSONArray("List");
                for (int i = 0; i < laArray.length(); i++) {
                    JSONObject obj = laArray.getJSONObject(i);
                    AtyResearchAnswer model = new AtyResearchAnswer();
                    model.setTypeId(obj.getString("TypeId"));
                    model.setQuestionId(obj.getString("QuestionId"));
                    model.setQuestion(obj.getString("Question"));
                    model.setFactor(obj.getString("Factor"));
                    model.setIsImportant(obj.getString("IsImportant"));
                    model.setOptionNum(obj.getString("OptionNum"));
                    model.setCheckType(obj.getString("CheckType"));

                    // Answer(List2)
                    List<AtyResearchAnswerList> al = new ArrayList<AtyResearchAnswerList>();
                    JSONArray alArray = obj.getJSONArray("List");
                    for (int j = 0; j < alArray.length(); j++) {
                        JSONObject objA = alArray.getJSONObject(j);
                        AtyResearchAnswerList modelA = new AtyResearchAnswerList();
                        modelA.setOptionId(objA.getString("OptionId"));
                        modelA.setOptionName(objA.getString("OptionName"));
                        modelA.setOptionOrder(objA.getString("OptionOrder"));
                        modelA.setOptionScope(objA.getString("OptionScore"));
                        modelA.setIsDefault(objA.getString("IsDefault"));
                        modelA.setFlagClick("0");// 未点击
                        al.add(modelA);
                    }
                    model.setList(al);
                    la.add(model);
                }
                answer.setListAnswer(la);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return answer;
    }

    /**
     * IsOk and Msg are always read, and shelves only on IsOK "1". ServerIP is read last and
     * outside the success branch, so it is required even in failure replies. When it is missing,
     * the shelf list is already attached but the server address stays unset.
     */
    public IRShelf parseIRShelf() {
        IRShelf shelf = null;
        // 解析
        if (null != response) {
            try {
                String isOk = response.getString("IsOK");

                shelf = new IRShelf();
                shelf.setIsOk(isOk);
                shelf.setMsg(response.getString("Msg"));

                if ("1".equals(isOk)) {
                    // 解析List
                    JSONArray array = response.getJSONArray("List");
                    List<IRShelf.Shelf> list = new ArrayList<IRShelf.Shelf>();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        // Shelf is an inner class of IRShelf. Each shelf's QR code size and
                        // position plus its text position, colour and font size are kept as
                        // strings.
                        IRShelf.Shelf model = shelf.new Shelf();
                        model.setBgImgUrl(object.getString("BackImgUrl"));
                        model.setLinkTo(object.getString("LinkTo"));
                        model.setQrcodeSize(object.getString("QrcodeSize"));
                        model.setX(object.getString("X"));
                        model.setY(object.getString("Y"));
                        model.setWebUrl(object.getString("WebUrl"));
                        model.setMsg(object.getString("Content"));
                        model.setWidth(object.getString("Width"));
                        model.setTxtX(object.getString("TettX"));
                        model.setTxtY(object.getString("TextY"));
                        model.setColor(object.getString("Color"));
                        model.setSize(object.getString("FontSize"));

                        list.add(model);
                    }
                    shelf.setShelfList(list);
                }
                shelf.setServerIP(response.getString("ServerIP"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return shelf;
    }

    /**
     * Reads the webpage list regardless of IsOK, then ServerIP. A reply lacking List skips
     * ServerIP as well, since the throw happens first.
     */
    public ShareWebpages parseShareWebpages() {
        ShareWebpages wp = null;
        if (null != response) {
            try {
                String isOk = response.getString("IsOK");
                wp = new ShareWebpages();
                wp.setIsOk(isOk);
                wp.setMsg(response.getString("Msg"));

                // list
                JSONArray array = response.getJSONArray("List");
                List<ShareWebpages.Webpage> list = new ArrayList<ShareWebpages.Webpage>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    // Webpage is an inner class created through its ShareWebpages bean. About maps
                    // to the description and Icon to the icon URL.
                    ShareWebpages.Webpage model = wp.new Webpage();
                    model.setTitle(object.getString("Title"));
                    model.setDes(object.getString("About"));
                    model.setIconUrl(object.getString("Icon"));
                    model.setLinkUrl(object.getString("LinkTo"));

                    list.add(model);
                }
                wp.setWebpageList(list);
                wp.setServerIP(response.getString("ServerIP"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return wp;
    }

    /**
     * 生活圈-获取二级菜单数据
     */
    public SecondMenuResult parseSecondMenuResult() {
        // Fastjson binding of the second-level menu reply.
        SecondMenuResult result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, SecondMenuResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads IsOK, Msg and ExpectDate (stored as exceptDate), then the Id/Txt award ways. The list
     * is created before the try, so only a missing key, not an empty array, leaves it unset.
     */
    public AwardAndDate parseAwardAndDate() {
        AwardAndDate future = null;
        if (null != response) {
            future = new AwardAndDate();
            List<SimpleKeyValueBean> list = new ArrayList<SimpleKeyValueBean>();
            try {
                future.setIsOk(response.getString("IsOK"));
                future.setMsg(response.getString("Msg"));
                future.setExceptDate(response.getString("ExpectDate"));
                // 解析List
                JSONArray array = response.getJSONArray("List");

                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        SimpleKeyValueBean model = new SimpleKeyValueBean();
                        JSONObject object = array.getJSONObject(i);
                        model.setId(object.getString("Id"));
                        model.setValue(object.getString("Txt"));
                        list.add(model);
                    }
                }
                future.setAwardWays(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return future;
    }

    /**
     * On IsOK "1" collects just the Step string of each List entry, in reply order. Otherwise only
     * Msg is stored. Exception is caught, so a missing Step aborts the loop and leaves the steps
     * unset.
     */
    public ShelfStepBean parseShelfStep() {
        ShelfStepBean bean = null;
        try {
            if (response != null) {
                bean = new ShelfStepBean();
                String isOK = response.getString("IsOK");
                bean.setIsOk(isOK);
                if ("1".equals(isOK)) {
                    JSONArray array = response.getJSONArray("List");
                    List<String> list = new ArrayList<String>();
                    for (int t = 0; t < array.length(); t++) {
                        JSONObject obj = array.getJSONObject(t);
                        list.add(obj.getString("Step"));
                    }
                    bean.setStepList(list);
                } else {
                    bean.setMsg(response.getString("Msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Fastjson binding of the binding hint reply.
     */
    public BindingHintResult parseBindingHintResult() {
        BindingHintResult result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, BindingHintResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads four top-level values with no list. ExpectDate is stored as exceptDate, and a missing
     * FactoryId leaves only that value unset.
     */
    public FactoryAndDate parseFactoryAndDate() {
        FactoryAndDate future = null;
        try {
            if (response != null) {
                future = new FactoryAndDate();
                future.setIsOk(response.getString("IsOK"));
                future.setMsg(response.getString("Msg"));
                future.setExceptDate(response.getString("ExpectDate"));
                future.setFactoryId(response.getString("FactoryId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return future;
    }

    /**
     * Reads each shoe box entry's twelve keys into ShoeQueryResultDetail, mapping BoxArea to
     * address and BuName to department. IsOK is not checked, so a failure reply must still carry
     * List or the list stays unset.
     */
    public ShoeQueryResult parseShoeQueryResult() {
        ShoeQueryResult model = null;
        try {
            if (response != null) {
                String isOK = response.getString("IsOK");
                model = new ShoeQueryResult();
                model.setIsOk(isOK);
                model.setMsg(response.getString("Msg"));
                JSONArray array = response.getJSONArray("List");
                List<ShoeQueryResultDetail> list = new ArrayList<ShoeQueryResultDetail>();
                for (int t = 0; t < array.length(); t++) {
                    JSONObject obj = array.getJSONObject(t);
                    ShoeQueryResultDetail detail = new ShoeQueryResultDetail();
                    detail.setShoeAddress(obj.getString("BoxArea"));
                    detail.setShoeBoxMap(obj.getString("ShoeBoxMap"));
                    detail.setShoeBoxWay(obj.getString("ShoeBoxWay"));
                    detail.setShoeDepartment(obj.getString("BuName"));
                    detail.setShoeEndDays(obj.getString("UseEndDt"));
                    detail.setShoeFloorNumber(obj.getString("BoxFloor"));
                    detail.setShoeKeyBorrow(obj.getString("ToolStatus"));
                    detail.setShoeLockType(obj.getString("LockType"));
                    detail.setShoeNumber(obj.getString("BoxCode"));
                    detail.setShoeRowsNumber(obj.getString("BoxColumn"));
                    detail.setShoeStartDays(obj.getString("UseStartDt"));
                    detail.setShoeState(obj.getString("BoxStatus"));
                    list.add(detail);
                }
                model.setShoeQueryResultList(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Guarded on response, so text that is not a JSON object gives null here.
     */
    public GetMsgCount parseGetMsgCount() {
        GetMsgCount msgCount = null;
        try {
            if (response != null) {
                msgCount = JSON.parseObject(rawJson, GetMsgCount.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgCount;
    }

    /**
     * 解析成互动活动
     */
    public AtyOnlineActivityBean parseAtyOnlineActivity() {
        // Each activity needs all eight keys, ActivityStatus included. The list is read regardless
        // of IsOK and attached only after every item parsed.
        AtyOnlineActivityBean aatb = null;
        try {
            if (response != null) {
                aatb = new AtyOnlineActivityBean();
                aatb.setIsOk(response.getString("IsOK"));
                aatb.setMsg(response.getString("Msg"));

                JSONArray list = response.getJSONArray("List");
                List<AtyOnlineActivityItemBean> aaalist = new ArrayList<AtyOnlineActivityItemBean>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    AtyOnlineActivityItemBean aaab = new AtyOnlineActivityItemBean();
                    aaab.setActivityId(obj.getString("ActivityId"));
                    aaab.setTitle(obj.getString("Title"));
                    aaab.setBigImg(obj.getString("BigImg"));
                    aaab.setLinkType(obj.getString("LinkType"));
                    aaab.setLinkTo(obj.getString("LinkTo"));
                    aaab.setAndroidClass(obj.getString("AndroidClass"));
                    aaab.setNeedLogin(obj.getString("NeedLogin"));
                    aaab.setActivityStatus(obj.getString("ActivityStatus"));
                    aaalist.add(aaab);
                }
                aatb.setList(aaalist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aatb;
    }

    /**
     * 解析用户已加入身份List
     */
    public PerfectBean parsePerfectUserTypes() {
        // Reads the identity types offered to the user. IsNeedCardno and IsNeedCompany become
        // per-type needCardNO and needCompany values. Fills only the user-type list of
        // PerfectBean.
        PerfectBean userTypes = null;
        try {
            if (response != null) {
                userTypes = new PerfectBean();
                userTypes.setIsOk(response.getString("IsOK"));
                userTypes.setMsg(response.getString("Msg"));

                JSONArray list = response.getJSONArray("List");
                List<PerfectUserTypeBean> pubList = new ArrayList<PerfectUserTypeBean>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    PerfectUserTypeBean pub = new PerfectUserTypeBean();
                    pub.setIsSelect(obj.getString("IsSelect"));
                    pub.setNeedCardNO(obj.getString("IsNeedCardno"));
                    pub.setNeedCompany(obj.getString("IsNeedCompany"));
                    pub.setTypeID(obj.getString("TypeId"));
                    pub.setTypeName(obj.getString("TypeName"));
                    pubList.add(pub);
                }
                userTypes.setUserTypeList(pubList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userTypes;
    }

    /**
     * 解析用户企业List
     */
    public PerfectBean parsePerfectCompanies() {
        // Fills the company list of PerfectBean from CompanyId, CompanyName and IsSelect. The
        // other lists of the bean stay unset.
        PerfectBean perfectBean = null;
        try {
            if (response != null) {
                perfectBean = new PerfectBean();
                perfectBean.setIsOk(response.getString("IsOK"));
                perfectBean.setMsg(response.getString("Msg"));

                JSONArray list = response.getJSONArray("List");
                List<PerfectCompanyBean> companyList = new ArrayList<PerfectCompanyBean>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    PerfectCompanyBean pub = new PerfectCompanyBean();
                    pub.setIsSelect(obj.getString("IsSelect"));
                    pub.setCompanyID(obj.getString("CompanyId"));
                    pub.setCompanyName(obj.getString("CompanyName"));
                    companyList.add(pub);
                }
                perfectBean.setCompanyList(companyList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return perfectBean;
    }

    /**
     * 解析用户证件List
     */
    public PerfectBean parsePerfectCredentials() {
        // Fills the credential type list of PerfectBean. Same bean type as the two methods above,
        // but a different list is set.
        PerfectBean perfectBean = null;
        try {
            if (response != null) {
                perfectBean = new PerfectBean();
                perfectBean.setIsOk(response.getString("IsOK"));
                perfectBean.setMsg(response.getString("Msg"));

                JSONArray list = response.getJSONArray("List");
                List<PerfectCredentialsBean> pcb = new ArrayList<PerfectCredentialsBean>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    PerfectCredentialsBean pc = new PerfectCredentialsBean();
                    pc.setIsSelect(obj.getString("IsSelect"));
                    pc.setTypeID(obj.getString("TypeId"));
                    pc.setTypeName(obj.getString("TypeName"));
                    pcb.add(pc);
                }
                perfectBean.setCredentialsList(pcb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return perfectBean;
    }

    /**
     * 解析用户完善信息
     */
    public PerfectBean parsePerfectBean() {
        // Reads the full profile as flat top-level values in three groups: identity data, card
        // requirements, then audit and scan timeout. Every key is required, and a missing key
        // leaves that value and all later ones unset.
        PerfectBean perfectBean = null;
        try {
            if (response != null) {
                perfectBean = new PerfectBean();
                perfectBean.setIsOk(response.getString("IsOK"));
                perfectBean.setMsg(response.getString("Msg"));
                //基本属性
                perfectBean.setCompanyID(response.getString("CompanyId"));
                perfectBean.setCompanyName(response.getString("CompanyName"));
                perfectBean.setHeadPhoto(response.getString("HeadPhoto"));
                perfectBean.setTelNO(response.getString("TelNo"));
                perfectBean.setTypeID(response.getString("TypeId"));
                perfectBean.setTypeModifyFlag(response.getString("TypeModifyFlag"));
                perfectBean.setTypeName(response.getString("TypeName"));
                perfectBean.setUserBirth(response.getString("UserBirth"));
                perfectBean.setUserBlog(response.getString("UserBlog"));
                perfectBean.setUserCardNO(response.getString("UserCardNo"));
                perfectBean.setUserMail(response.getString("UserMail"));
                perfectBean.setUserName(response.getString("UserName"));
                perfectBean.setUserQQ(response.getString("UserQq"));
                perfectBean.setUserSex(response.getString("UserSex"));
                perfectBean.setUserWechat(response.getString("UserWechat"));
                //基本属性1：是否需要证件号码-是否需要所属公司-证件类型
                perfectBean.setNeedCardNO(response.getString("NeedCardNo"));
                perfectBean.setNeedCompany(response.getString("NeedCompany"));
                perfectBean.setCardTypeID(response.getString("CardTypeId"));
                perfectBean.setCardTypeName(response.getString("CardTypeName"));
                //基本属性2：审核状态-扫码超时
                perfectBean.setAuditStatus(response.getString("AuditStatus"));
                perfectBean.setScanTimeOut(response.getString("ScanTimeOut"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return perfectBean;
    }

    /**
     * 解析账号基本信息
     */
    public PerfectAccountInfo parsePerfectAccountInfo() {
        // Reads the account summary. AccountId is stored as the uid and EmpNo as the user number.
        PerfectAccountInfo accountInfo = null;
        try {
            if (response != null) {
                accountInfo = new PerfectAccountInfo();
                accountInfo.setIsOk(response.getString("IsOK"));
                accountInfo.setMsg(response.getString("Msg"));
                accountInfo.setRoleID(response.getString("RoleId"));
                accountInfo.setTelephone(response.getString("Telephone"));
                accountInfo.setUid(response.getString("AccountId"));
                accountInfo.setUserName(response.getString("UserName"));
                accountInfo.setUserNO(response.getString("EmpNo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accountInfo;
    }

    /**
     * 解析基础信息数据--账号编号、姓名、工号、角色和头像
     */
    public AccountBaseInfo parseAccountBaseInfo() {
        // Reads the five account fields after IsOK and Msg. The other AccountBaseInfo methods
        // below fill smaller subsets of the same bean.
        AccountBaseInfo accountBaseInfo = null;
        try {
            if (response != null) {
                accountBaseInfo = new AccountBaseInfo();
                accountBaseInfo.setIsOk(response.getString("IsOK"));
                accountBaseInfo.setMsg(response.getString("Msg"));
                accountBaseInfo.setAccountID(response.getString("AccountId"));
                accountBaseInfo.setAccountName(response.getString("AccountName"));
                accountBaseInfo.setEmpNo(response.getString("EmpNo"));
                accountBaseInfo.setRoleID(response.getString("RoleId"));
                accountBaseInfo.setImgUrl(response.getString("ImgUrl"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accountBaseInfo;
    }

    /**
     * 解析基础信息数据--账号编号
     */
    public AccountBaseInfo parseAccountId() {
        // Fills only the account id of AccountBaseInfo; name, number, role and image stay unset.
        AccountBaseInfo accountBaseInfo = null;
        try {
            if (response != null) {
                accountBaseInfo = new AccountBaseInfo();
                accountBaseInfo.setIsOk(response.getString("IsOK"));
                accountBaseInfo.setMsg(response.getString("Msg"));
                accountBaseInfo.setAccountID(response.getString("AccountId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accountBaseInfo;
    }

    /**
     * 解析基础信息数据--用户名和头像
     */
    public AccountBaseInfo parseAccountNameImg() {
        // Fills only the name and image URL of AccountBaseInfo.
        AccountBaseInfo accountBaseInfo = null;
        try {
            if (response != null) {
                accountBaseInfo = new AccountBaseInfo();
                accountBaseInfo.setIsOk(response.getString("IsOK"));
                accountBaseInfo.setMsg(response.getString("Msg"));
                accountBaseInfo.setAccountName(response.getString("AccountName"));
                accountBaseInfo.setImgUrl(response.getString("ImgUrl"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accountBaseInfo;
    }

    /**
     * CheckLoginResult-验证是否登录
     */
    public CheckLoginResult parseCheckLoginResult() {
        // Guarded on response: text that is not a JSON object gives null, just as a missing "r"
        // does.
        CheckLoginResult result = null;
        try {
            if (response != null) {
                result = JSON.parseObject(rawJson, CheckLoginResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * RecordTheNumberOfWXShareBean
     */
    public RecordTheNumberOfWXShareBean parseRecordTheNumberOfWXShare() {
        // Fastjson binding of the share count reply, with the same response guard.
        RecordTheNumberOfWXShareBean result = null;
        try {
            if (response != null) {
                result = JSON.parseObject(rawJson, RecordTheNumberOfWXShareBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 悬浮广告
     */
    public SuspendBean parseSuspend() {
        // Reads the floating ad's own twelve values, then its menu entries from List. Both the ad
        // and each menu entry pass their AndroidClass string through AppUtils.classForName before
        // storing it. The menu list is attached only after every entry parsed.
        SuspendBean suspend = null;
        try {
            if (response != null) {
                suspend = new SuspendBean();
                suspend.setIsOk(response.getString("IsOK"));
                suspend.setMsg(response.getString("Msg"));
                suspend.setDialogType(response.getString("DialogType"));
                suspend.setIsShow(response.getString("IsShow"));
                suspend.setName(response.getString("Name"));
                suspend.setPicUrl(response.getString("PicUrl"));
                suspend.setShowType(response.getString("ShowType"));
                suspend.setItemName(response.getString("ItemName"));
                suspend.setLinkTo(response.getString("LinkTo"));
                suspend.setLinkType(response.getString("LinkType"));
                suspend.setRowType(response.getString("RowType"));
                suspend.setMenuId(response.getString("OutMenuId"));
                // The string read from the reply is passed straight to AppUtils.classForName, and
                // its return value is what the bean stores.
                suspend.setAndroidClass(AppUtils.classForName(response.getString("AndroidClass")));

                //悬浮广告菜单列表
                JSONArray list = response.getJSONArray("List");
                List<SuspendMenuBean> menuBeanList = new ArrayList<SuspendMenuBean>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    SuspendMenuBean smb = new SuspendMenuBean();
                    smb.setItemName(obj.getString("ItemName"));
                    smb.setLinkType(obj.getString("LinkType"));
                    smb.setLinkTo(obj.getString("LinkTo"));
                    smb.setPicUrl(obj.getString("PicUrl"));
                    smb.setRowType(obj.getString("RowType"));
                    smb.setMenuId(obj.getString("MenuId"));
                    smb.setAndroidClass(AppUtils.classForName(obj.getString("AndroidClass")));
                    menuBeanList.add(smb);
                }
                suspend.setList(menuBeanList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return suspend;
    }

    /**
     * AddOrderResult-提交提现
     */
    public AddOrderResult parseAddOrderResult() {
        // Fastjson binding of the withdrawal submission reply, guarded on response.
        AddOrderResult result = null;
        try {
            if (response != null) {
                result = JSON.parseObject(rawJson, AddOrderResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 提成类型
     */
    public MoneyTypeBean parseMoneyType() {
        // Reads the remaining total and one commission type per List entry. Every item starts
        // checked, so the whole list is selected by default.
        MoneyTypeBean mtb = null;
        try {
            if (response != null) {
                mtb = new MoneyTypeBean();
                mtb.setIsOk(response.getString("IsOK"));
                mtb.setMsg(response.getString("Msg"));
                mtb.setSurplusTtl(response.getString("SurplusTtl"));

                JSONArray list = response.getJSONArray("List");
                List<MoneyTypeItemBean> mtib = new ArrayList<MoneyTypeItemBean>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);

                    MoneyTypeItemBean mti = new MoneyTypeItemBean();
                    mti.setRewardTypeId(obj.getString("RewardTypeId"));
                    mti.setItemName(obj.getString("ItemName"));
                    mti.setCashReward(obj.getString("CashReward"));
                    mti.setCompanyName(obj.getString("CompanyName"));
                    mti.setJobName(obj.getString("JobName"));
                    mti.setJobNo(obj.getString("JobNo"));
                    mti.setSurplusReward(obj.getString("SurplusReward"));
                    mti.setJobReward(obj.getString("JobReward"));
                    mti.setRewardType(obj.getString("RewardType"));
                    mti.setCheckedFlag(true);
                    // The cash reward flag is filled from SurplusReward, the same key used for
                    // surplusReward just above, so both start with equal values.
                    mti.setCashRewardFlag(obj.getString("SurplusReward"));
                    mtib.add(mti);
                }
                mtb.setTypeList(mtib);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mtb;
    }

    /**
     * 获取职位列表-SocialJobs
     */
    public SocialJobs parseSocialJobs() {
        // Binds response.toString(), the org.json re-serialisation, rather than rawJson. The bean
        // made on the line before is discarded. No try block, so a fastjson error reaches the
        // caller.
        SocialJobs result = null;
        if (null != response) {
            result = new SocialJobs();
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), SocialJobs.class);
        }
        return result;
    }

    /**
     * 获取职位详情-SocialDetails
     */
    public SocialDetails parseSocialDetails() {
        SocialDetails result = null;
        if (null != response) {
            result = new SocialDetails();
            // Same re-serialise-and-bind step as parseSocialJobs. The pre-created bean is always
            // replaced by fastjson's result.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), SocialDetails.class);
        }
        return result;
    }

    /**
     * CommonResultFull-直接解析
     */
    public CommonResult parseCommonResultFull() {
        CommonResult result = null;
        if (null != response) {
            result = new CommonResult();
            // Binds the whole object to CommonResult with fastjson instead of reading IsOK and Msg
            // by hand as parseCommonResult does.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), CommonResult.class);
        }
        return result;
    }

    /**
     * GetResume-解析简历数据
     */
    public GetResume parseResume() {
        GetResume result = null;
        if (null != response) {
            result = new GetResume();
            // Fastjson binding of the resume reply from the re-serialised response; errors
            // propagate.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), GetResume.class);
        }
        return result;
    }

    /**
     * RegisterGetBaseSelectList
     */
    public RegisterGetBaseSelectList parseRegisterBaseSelectList() {
        RegisterGetBaseSelectList result = null;
        if (null != response) {
            result = new RegisterGetBaseSelectList();
            // Binds the registration select lists from the re-serialised response.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), RegisterGetBaseSelectList.class);
        }
        return result;
    }

    /**
     * LiveAreaBean-获取生活圈标签信息
     */
    public LiveAreaBean parseLiveArea() {
        LiveAreaBean result = null;
        if (null != response) {
            result = new LiveAreaBean();
            // Fastjson binding of the living circle tag reply; null only when response is null.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), LiveAreaBean.class);
        }
        return result;
    }

    /**
     * BaseData
     */
    public BaseData parseBaseData() {
        BaseData result = null;
        if (null != response) {
            result = new BaseData();
            // Binds the base data reply from the re-serialised response.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), BaseData.class);
        }
        return result;
    }

    /**
     * SaveResumeBase-保存基本信息
     */
    public SaveResumeBase parseSaveResumeBase() {
        SaveResumeBase result = null;
        if (null != response) {
            result = new SaveResumeBase();
            // Fastjson binding of the save-resume reply; no exception handling.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), SaveResumeBase.class);
        }
        return result;
    }

    /**
     * 教育经历(EduExperience)
     */
    public EduExperience parseEduExperience() {
        EduExperience result = null;
        if (null != response) {
            result = new EduExperience();
            // Binds the education history reply from the re-serialised response.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), EduExperience.class);
        }
        return result;
    }

    /**
     * 简历查看(ResumeInfo)
     */
    public ResumeInfo parseResumeInfo() {
        ResumeInfo result = null;
        if (null != response) {
            result = new ResumeInfo();
            // Fastjson binding of the resume view reply.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), ResumeInfo.class);
        }
        return result;
    }

    /**
     * Edu-单条教育经历
     */
    public Edu parseEdu() {
        // Binds only the first element of List. An absent List or an empty array makes
        // JSONException, which is caught, and the method then returns the blank Edu made above
        // rather than null.
        Edu result = null;
        if (null != response) {
            result = new Edu();
            try {
                result = com.alibaba.fastjson.JSONObject.parseObject(response.getJSONArray("List").get(0).toString(), Edu.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * SaveEduExperience-保存教育经历
     */
    public SaveEduExperience parseSaveEduExperience() {
        SaveEduExperience result = null;
        if (null != response) {
            result = new SaveEduExperience();
            // Fastjson binding of the save-education reply.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), SaveEduExperience.class);
        }
        return result;
    }

    /**
     * 工作经历(WorkExperience)
     */
    public WorkExperience parseWorkExperience() {
        WorkExperience result = null;
        if (null != response) {
            result = new WorkExperience();
            // Binds the work history reply from the re-serialised response.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), WorkExperience.class);
        }
        return result;
    }

    /**
     * WorkExp-单条工作经历
     */
    public WorkExp parseWorkExp() {
        // First List element only. With no element, the caught JSONException leaves the caller a
        // blank WorkExp, so an empty reply and an empty record look alike.
        WorkExp result = null;
        if (null != response) {
            result = new WorkExp();
            try {
                result = com.alibaba.fastjson.JSONObject.parseObject(response.getJSONArray("List").get(0).toString(), WorkExp.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 保存工作经历(SaveWorkExperience)
     */
    public SaveWorkExperience parseSaveWorkExperience() {
        SaveWorkExperience result = null;
        if (null != response) {
            result = new SaveWorkExperience();
            // Fastjson binding of the save-work reply.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), SaveWorkExperience.class);
        }
        return result;
    }

    /**
     * 项目经验(ProjectExperience)
     */
    public ProjectExperience parseProjectExperience() {
        ProjectExperience result = null;
        if (null != response) {
            result = new ProjectExperience();
            // Binds the project history reply from the re-serialised response.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), ProjectExperience.class);
        }
        return result;
    }

    /**
     * ProjectExp-单条项目经验
     */
    public ProjectExp parseProjectExp() {
        // Same first-element rule as parseEdu. A missing or empty List returns an empty
        // ProjectExp, not null.
        ProjectExp result = null;
        if (null != response) {
            result = new ProjectExp();
            try {
                result = com.alibaba.fastjson.JSONObject.parseObject(response.getJSONArray("List").get(0).toString(), ProjectExp.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * SaveProjectExperience-保存项目经历
     */
    public SaveProjectExperience parseSaveProjectExperience() {
        SaveProjectExperience result = null;
        if (null != response) {
            result = new SaveProjectExperience();
            // Fastjson binding of the save-project reply.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), SaveProjectExperience.class);
        }
        return result;
    }

    /**
     * GetFamily-家庭成员
     */
    public GetFamily parseGetFamily() {
        GetFamily result = null;
        if (null != response) {
            result = new GetFamily();
            // Binds the family members reply; errors from fastjson reach the caller.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), GetFamily.class);
        }
        return result;
    }

    /**
     * Family-单个家庭成员
     */
    public Family parseFamily() {
        // Takes the first family member from List. When there is none, the blank Family built
        // above is returned.
        Family result = null;
        if (null != response) {
            result = new Family();
            try {
                result = com.alibaba.fastjson.JSONObject.parseObject(response.getJSONArray("List").get(0).toString(), Family.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * SaveFamily-保存单个家庭成员
     */
    public SaveFamily parseSaveFamily() {
        SaveFamily result = null;
        if (null != response) {
            result = new SaveFamily();
            // Fastjson binding of the save-family reply.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), SaveFamily.class);
        }
        return result;
    }

    /**
     * Major-专业
     */
    public GetMajor parseMajor() {
        GetMajor result = null;
        if (null != response) {
            result = new GetMajor();
            // Binds the major list reply from the re-serialised response.
            result = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), GetMajor.class);
        }
        return result;
    }

    /***
     * 解析生活圈首页帖子数据，解析失败时返回null
     */
    public PostHomeResult parsePostHome() {
        // Unlike most hand-written parsers here, this returns null, not a partial bean, when any
        // JSONException occurs. IsOK is read first and posts only on "1". Each post collects the
        // PicUrl of every entry in its own nested List, in reply order.
        PostHomeResult result = null;
        if (null != response) {
            try {
                result = new PostHomeResult();
                result.setIsOK(response.getString("IsOK"));
                // getString never returns null, so calling equals on the stored value is safe once
                // the read has succeeded.
                if (result.getIsOK().equals("1")) { //解析帖子列表
                    JSONArray list = response.getJSONArray("List");
                    List<PostDetailBean> dataList = new ArrayList<PostDetailBean>();
                    for (int g = 0; g < list.length(); g++) {
                        JSONObject obj1 = list.getJSONObject(g);
                        PostDetailBean bean = new PostDetailBean();
                        bean.setPostId(obj1.getString("MainId"));
                        bean.setPostAuthorId(obj1.getString("AccountId"));
                        bean.setHeadUrl(obj1.getString("AccountPicUrl"));
                        bean.setCommentCounts(obj1.getString("CommentTimes"));
                        bean.setPraiseCounts(obj1.getString("PraiseTimes"));
                        bean.setFavoriteFlag(obj1.getString("CollectFlag"));
                        bean.setPraisesFlag(obj1.getString("PraiseFlag"));
                        bean.setPostContent(obj1.getString("Content"));
                        bean.setPostTitle(obj1.getString("Subject"));
                        bean.setRefreshDate(obj1.getString("RefreshDate"));
                        bean.setIsAdmin(obj1.getString("IsAdmin"));
                        bean.setIsTop(obj1.getString("IsTop"));
                        bean.setState(obj1.getString("Status"));
                        JSONArray listPic = obj1.getJSONArray("List");
                        List<String> contentPics = new ArrayList<String>();
                        for (int h = 0; h < listPic.length(); h++) {
                            JSONObject obj2 = listPic.getJSONObject(h);
                            contentPics.add(obj2.getString("PicUrl"));
                        }
                        bean.setContentPics(contentPics);
                        dataList.add(bean);
                    }
                    result.setPostList(dataList);
                } else {
                    result.setMsg(response.getString("Msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // This early return discards the partly filled bean, so a caller sees either a
                // complete post list or null.
                return null;
            }
        }
        return result;
    }

    /**
     * @remark 解析帖子评论数据_返回评论组，解析失败时返回null
     */
    public CommentGroupBean parsePostComments() {
        // Returns null on any JSONException, like parsePostHome. On IsOK "1" each top-level
        // comment carries its replies from a nested List. Status of a reply is stored through
        // setSelected. Otherwise only Msg is added.
        CommentGroupBean result = null;
        if (null != response) {
            try {
                result = new CommentGroupBean();
                result.setIsOK(response.getString("IsOK"));
                if ("1".equals(result.getIsOK())) {
                    List<PostCommentBean> data_groupList = new ArrayList<PostCommentBean>();
                    JSONArray list = response.getJSONArray("List");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject obj = list.getJSONObject(i);
                        PostCommentBean item = new PostCommentBean();
                        item.setCommentId(obj.getString("CommentId"));
                        item.setCommentContent(obj.getString("Content"));
                        item.setCreateDate(obj.getString("CreateDate"));
                        item.setFloorId(obj.getString("FloorId"));
                        item.setFloorNumber(obj.getString("FloorNum"));
                        item.setIsHost(obj.getString("IsHost"));
                        item.setPostAuthorHead(obj.getString("AccountPicUrl"));
                        item.setPostAuthorId(obj.getString("AccountId"));
                        item.setPostAuthorNick(obj.getString("AccountName"));
                        item.setTtlCount(obj.getString("TtlCnt"));
                        //解析子评论
                        JSONArray listc = obj.getJSONArray("List");
                        List<AuditCommentBean> replyItem = new ArrayList<AuditCommentBean>();
                        for (int ii = 0; ii < listc.length(); ii++) {
                            AuditCommentBean bean = new AuditCommentBean();
                            JSONObject objc = listc.getJSONObject(ii);
                            bean.setCommentId(objc.getString("CommentId"));
                            bean.setAccountId(objc.getString("AccountId"));
                            bean.setFirstName(objc.getString("FirstName"));
                            bean.setSecondName(objc.getString("SecondName"));
                            bean.setContent(objc.getString("Content"));
                            bean.setSelected(objc.getString("Status"));
                            bean.setCreateDate(objc.getString("CreateDate"));
                            replyItem.add(bean);
                        }
                        // Each comment keeps its own reply list; a comment with an empty nested
                        // array gets an empty list.
                        item.setResponseList(replyItem);
                        data_groupList.add(item);
                    }
                    result.setComments(data_groupList);
                } else {
                    result.setMsg(response.getString("Msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }

    /**
     * 证件类型查询
     */
    public BaseCodeListResultList parseBaseCodeList() {
        // No try block: null only when rawJson is null, and any fastjson error propagates.
        BaseCodeListResultList result = null;
        if (rawJson != null) {
            result = JSON.parseObject(rawJson, BaseCodeListResultList.class);
        }
        return result;
    }

    /**
     * 获取临时身份证明信息
     */
    public GetTempCardInfoResult parseTempCardInfo() {
        // Starts from a blank bean, so a missing "r" returns an empty GetTempCardInfoResult
        // instead of null. When text exists, fastjson's result replaces it. No try block, so bind
        // errors propagate.
        GetTempCardInfoResult result = new GetTempCardInfoResult();
        if (rawJson != null) {
            result = JSON.parseObject(rawJson, GetTempCardInfoResult.class);
        }
        return result;
    }

    /**
     * 提交身份证明信息
     */
    public SubmitIDCardImgsResult parseSubmitIdCardImgs() {
        // Same blank-default pattern: no text gives an empty SubmitIDCardImgsResult rather than
        // null.
        SubmitIDCardImgsResult result = new SubmitIDCardImgsResult();
        if (rawJson != null) {
            result = JSON.parseObject(rawJson, SubmitIDCardImgsResult.class);
        }
        return result;
    }

    /**
     * 获取nda弹窗
     */
    public NdaDialogResult parseNdaDialog() {
        // Returns a blank NdaDialogResult when there is no text; otherwise the fastjson result,
        // unguarded.
        NdaDialogResult result = new NdaDialogResult();
        if (rawJson != null) {
            result = JSON.parseObject(rawJson, NdaDialogResult.class);
        }
        return result;
    }

    /**
     * 获取nda arpa声明
     */
    public NDAAndARPA parseNdaAndArpa() {
        // Blank NDAAndARPA on missing text; fastjson result otherwise.
        NDAAndARPA result = new NDAAndARPA();
        if (rawJson != null) {
            result = JSON.parseObject(rawJson, NDAAndARPA.class);
        }
        return result;
    }

    /**
     * 获取查询身份证明
     */
    public IdentityBean parseIdentity() {
        // Starts with an empty IdentityBean, replaced by fastjson's result when text exists.
        IdentityBean result = new IdentityBean();
        if (rawJson != null) {
            result = JSON.parseObject(rawJson, IdentityBean.class);
        }
        return result;
    }

    /**
     * 获取查询地址
     */
    public IdentityAddr parseIdentityAddr() {
        // Same blank-default binding for the address reply.
        IdentityAddr result = new IdentityAddr();
        if (rawJson != null) {
            result = JSON.parseObject(rawJson, IdentityAddr.class);
        }
        return result;
    }

    /**
     * 获取查询证件类型信息
     */
    public IdentityCodeList parseIdentityCodeList() {
        // Empty IdentityCodeList when rawJson is null; any bind error reaches the caller.
        IdentityCodeList result = new IdentityCodeList();
        if (rawJson != null) {
            result = JSON.parseObject(rawJson, IdentityCodeList.class);
        }
        return result;
    }

    /**
     * 获取查询代理码接口
     */
    public ReportOnlineCode parseReportOnlineCode() {
        // Blank ReportOnlineCode on missing text; fastjson result otherwise.
        ReportOnlineCode result = new ReportOnlineCode();
        if (rawJson != null) {
            result = JSON.parseObject(rawJson, ReportOnlineCode.class);
        }
        return result;
    }

    /**
     * 获取协议
     */
    public GetAgreement parseAgreement() {
        // Same blank-default pattern for the agreement reply, so callers need no null check for a
        // missing "r".
        GetAgreement result = new GetAgreement();
        if (rawJson != null) {
            result = JSON.parseObject(rawJson, GetAgreement.class);
        }
        return result;
    }

    /**
     * 获取闪屏
     */
    public GetHomePageScreen parseHomePageScreen() {
        // Returns an empty GetHomePageScreen when there is no text.
        GetHomePageScreen result = new GetHomePageScreen();
        if (rawJson != null) {
            result = JSON.parseObject(rawJson, GetHomePageScreen.class);
        }
        return result;
    }

    /**
     * 获取协议
     */
    public Agreement parseAgreementBean() {
        // Unlike parseAgreement, this starts from null and catches fastjson errors, so both
        // missing text and bind failure give null.
        Agreement result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, Agreement.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取协议组
     */
    public AgreementCode parseAgreementCode() {
        // Catches Exception and returns null on any failure.
        AgreementCode result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, AgreementCode.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取是否签署
     */
    public RelationshipGetIsSubmitBean parseRelationshipIsSubmit() {
        // Fastjson binding of the signed-or-not reply.
        RelationshipGetIsSubmitBean result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, RelationshipGetIsSubmitBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取关系维护首页
     */
    public GetRelationMenuListBean parseRelationMenuList() {
        // Binds the relationship menu reply; null on missing text or failure.
        GetRelationMenuListBean result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, GetRelationMenuListBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fastjson binding of the relationship process reply, with the same null-on-failure handling.
     */
    public GetRelationProcessBean parseRelationProcess() {
        GetRelationProcessBean result = null;
        try {
            if (rawJson != null) {
                result = JSON.parseObject(rawJson, GetRelationProcessBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the decrypted text of the most recent reply, which can be non-null while
     * getResponse() is null.
     */
    public String getRawJson() {
        return rawJson;
    }
}
