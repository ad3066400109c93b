/*
 * Builds every server address the app uses as strings, once, when the class is loaded. Bare
 * operation names come first. Then come fixed hosts that go through host(), which swaps their
 * scheme and host for an override. The rest is prefixed with the base address that JniManager
 * returns and carries the fixed query values s1 to s3 (and often platformId) plus %s slots in
 * java.util.Formatter syntax, left for whoever fills them. Static fields initialize in the order
 * written, so any field built from commonUrl has to stay declared after it. The instance fields at
 * the end are built anew for each ApiUrls object.
 */
package com.zentaria.irecruit.utils;

import com.zentaria.irecruit.jni.JniManager;

public class ApiUrls {
	/**
	 * These are operation names, not URLs: none has a scheme or host, and nothing in this class
	 * joins them to a base address.
	 */
	public static final String onlineTrainIndexApi = "OnlineTraining-GetOnlineTrainIndex";		//在线培训首页
	public static final String courseDetailApi = "OnlineTraining-GetCourseDetailById";			//课程详情、获取考试次数和在培的时候开始调用
	public static final String coursewareApi = "OnlineTraining-GetCoursewareByCourseId";		//课程内容文件
	public static final String examByCourseApi = "OnlineTraining-GetExamByCourseId";			//试卷详情
	public static final String myLearnListApi = "OnlineTraining-GetMyLearnList";				//我的学习(变持续学习）
	public static final String myExamListApi = "OnlineTraining-GetMyExamList";					//我的考试
	public static final String typeCourseListApi = "OnlineTraining-GetTypeCourseList";			//课程库列表（培训类型的课程）
	public static final String indexThumbApi = "OnlineTraining-GetIndexThumb";					//首页缩略图
	public static final String saveCourseCommentApi = "OnlineTraining-SaveCourseComment";		//发布课程评论
	public static final String paperListApi = "OnlineTraining-GetPaperList";					//试卷列表（点击参与考试时候调用）
	public static final String saveExamResultApi = "OnlineTraining-SaveExamResult";
	public static final String saveFaceRecordApi = "OnlineTraining-SaveFaceRecord";				//生效一次考试记录
	public static final String saveCoursewareProgressApi = "OnlineTraining-SaveCoursewareProgress";		//保存课程阅读进度
	public static final String empNoByIdCardApi = "OnlineTraining-GetEmpNoByIdCard";			//根据身份证返回员工号
	public static final String isShowEntranceApi = "Assistant-IsShowEntrence";                  //根据员工号排除不显示小助手入口
	public static final String insScreenNoRemindApi = "Frame-InsScreenNoRemind";
	/**
	 * host() keeps only the path, so this becomes the override base plus "api/gateway/v2/request";
	 * the example host written here is never used as is.
	 */
	public static final String gatewayUrl = host("http://gateway.example/api/gateway/v2/request");
	public static final String akdApiUrl = host("https://portal.example/AKDAPI/api/N/");
	/**
	 * appType, systemCode, secretCode and platformId are pasted as literal query values into most
	 * templates below, so changing one changes every URL built after it.
	 */
	private static final String appType = "2";
    private static final String systemCode = "CDTFRAME";
    private static final String secretCode = "APP_SECRET_PLACEHOLDER";
	private static final String platformId = "1";
	private static final String scCode = "SC";
	private static final String cklnCode = "CKLN";
	private static final String aflcomCode = "AFLCOM";
	private static final String upsCode = "UPS";
	private static final String snpwdCode = "SNPWD";
	private static final String loCode = "LO";
	private static final String apiBaseUrl = host("http://api.example/");
	/**
	 * This address also goes through host(), so the OCR request goes to the override base plus
	 * "rest/160601/ocr/ocr_idcard.json", not to the host written in the literal.
	 */
	public static final String ocrIdCardUrl = host("https://cardnumber.market.alicloudapi.com/rest/160601/ocr/ocr_idcard.json");

	/**
	 * host() calls JniManager.getInstance() itself rather than using this field, because the
	 * host() calls above run while this field is still null.
	 */
	static JniManager jniManager = JniManager.getInstance();
	/**
	 * Read once at class load; every later "commonUrl + ..." freezes this value, so a base address
	 * that changes afterwards is not seen by these fields.
	 */
	private static final String commonUrl = jniManager.getCommonUrl();
    /**
     * apiV103Url and apiUrl hold the same text as this field; apiUrl is concatenated separately
     * rather than aliased.
     */
    public static final String iRecruitApiUrl = commonUrl + "iRecruitApiV103/Api/N";		//iRecruit 业务接口统一地址
    public static final String apiV103Url = iRecruitApiUrl;
	public static final String ddPushUrl = jniManager.getDDPushUrl();
	/**
	 * The push port comes from JniManager as an int and is stored as is, with no range check here.
	 */
	public static final int    ddPushServerPort = jniManager.getDDPushServerPort();
	private static final String appFrameUrl = commonUrl + "AppFrame/AppFrame.svc/";
    /**
     * trainingUrl and trainingSvcUrl are built from identical text, so endpoints on either prefix
     * reach the same service path.
     */
    private static final String trainingUrl = commonUrl + "appframe/Training/Training.svc/";
	private static final String trainingSvcUrl = commonUrl + "appframe/Training/Training.svc/";
	private static final String accountUrl = commonUrl + "appframe/APPAccount.svc/";
    private static final String accountApiUrl = commonUrl + "appframe/APPAccountAPI/AccountAPI.svc/";
	/**
	 * Three %s slots (s4, s5, s6) are filled in order and s7 is always platformId, so a format
	 * call needs exactly three arguments, for example format(idavUrl, a, b, c) gives
	 * "...&s4=a&s5=b&s6=c&s7=1".
	 */
	public static final String idavUrl = appFrameUrl + "IDAV?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s&s7=" + platformId;	//检查版本更新信息
	public static final String touserUrl = commonUrl + "irecruitweb/home/touser.html";			//H5员工自荐表
	public static final String touserPageUrl = touserUrl;
	public static final String innerRecommendUrl = commonUrl + "workflow/eHRManage/InnerRecommend.svc/";
    /**
     * scCode is inserted as the operation segment, so this resolves to "...APPFrame.svc/SC?..."
     * with two %s slots, s4 and s5; scUrl below is the same string.
     */
    public static final String appFrameScUrl = commonUrl + "appframe/APPFrame.svc/"+scCode+"?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s";
    public static final String scUrl = appFrameScUrl;
    /**
     * Only s5 is a slot here, because platformId takes s4, so one argument fills it.
     */
    public static final String cflUrl = accountApiUrl + "CFL?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s";			//获取修改密码短信验证码（发送验证码）
    public static final String gdp2Url = accountApiUrl + "GDP2?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=Android";	//获取修改密码的摘要
    public static final String cklnUrl = accountApiUrl + "CKLN?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=%s&s11=%s";			//校验员工档案信息
	/**
	 * Ten %s slots: s5 to s9, then s11 to s15; s10 is fixed to Android, so the sixth argument
	 * lands in s11, not s10.
	 */
	public static final String snpwdUrl = accountApiUrl + "SNPWD?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=Android&s11=%s&s12=%s&s13=%s&s14=%s&s15=%s";	//修改密码接口(SNPWD)
    public static final String aflcomUrl = commonUrl + "appframe/AppAccountCom.svc/" + aflcomCode + "?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s";			//检查手机的CDT公司代码
	public static final String gslUrl = commonUrl + "appframe/APPFrame.svc/GSL?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s";			//安全策略屏（app启动时候获取安全策略）GSL
	public static final String cteUrl = accountApiUrl + "CTE?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s";				//转账公司
	/**
	 * Here platformId sits at s8, after four slots s4 to s7, whereas most templates put it at s4;
	 * the position of platformId decides which argument lands in which parameter, so check each
	 * template before filling it.
	 */
	public static final String ranUrl = accountApiUrl + "RAN?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s&s7=%s&s8=" + platformId; //RAN员工档案信息
	public static final String gdiUrl = commonUrl + "workflow/InformationQuery/InforQuery.svc/GDI?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s";						//工厂通讯录接口
	public static final String loUrl = appFrameUrl + "LO?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s";												//用户登录接口
	public static final String cpsUrl = appFrameUrl + "CPS?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=ANDROID&s8=%s";		//改密码接口
	/**
	 * s5 is platformId, so the first argument fills s4 and the next three fill s6, s7 and s8.
	 */
	public static final String gtlUrl = trainingUrl + "GTL?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=" + platformId + "&s6=%s&s7=%s&s8=%s";			//获取课程列表接口
    public static final String grrUrl = trainingUrl + "GRR?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=" + platformId + "&s6=%s&s7=%s&s8=%s&s9=%s&s10=%s&s11=%s";		//获取当前课程的考试结果
    public static final String gsdiUrl = commonUrl + "appframe/Training/TrainingTest.svc/GSDI?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s";			//生滴一次记录
    public static final String gerUrl = commonUrl + "appframe/Training/TrainingTest.svc/GER?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s";				//获取考试id
	public static final String gcaUrl = trainingSvcUrl + "GCA?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s";				//获取培训列表
	public static final String gmccUrl = trainingSvcUrl + "GMCC?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s";					//获取考试通过后信息
	public static final String liUrl = commonUrl + "workflow/eHRManage/NewEMPCheckIn.svc/LI?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s";						//入职信息查询接口
	public static final String ircUrl = commonUrl + "workflow/eHRManage/NewEMPCheckIn.svc/IRC?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s";						//获取智能入职状态查询接口
	public static final String gtmUrl = trainingSvcUrl + "GTM?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s";// 获取课程详情接口
	public static final String imccUrl = trainingSvcUrl + "IMCC?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s&s8=%s";		//培训成绩上传（未考试确认时调用）
	public static final String dmccUrl = trainingSvcUrl + "DMCC?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s";	//删除培训考试结果
    public static final String gmcnUrl = trainingSvcUrl + "GMCN?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s";		//获取考试未通过的数量
    public static final String imcUrl = trainingSvcUrl + "IMC?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s";			//培训考试成绩上传
	public static final String gbd2Url = trainingSvcUrl + "GBD2?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=" + platformId + "&s7=%s";					//获取录像列表
	public static final String gbcUrl = trainingSvcUrl + "GBC?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=" + platformId + "&s7=%s&s8=%s";					//获取课程列表
	public static final String gtbiUrl = trainingSvcUrl + "GTBI?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s";					//获取课程详情
	public static final String gshUrl = trainingSvcUrl + "GSH?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s";					//获取slideShow
	public static final String getoiUrl = commonUrl + "appframe/Training/TrainingTest.svc/GETOI?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s";
    private static final String eispwfBaseUrl = commonUrl + "eispwf/";
    /**
     * The two slots are positional: the first argument becomes role and the second becomes userno.
     */
    public static final String userPhotoUrl = eispwfBaseUrl + "common/getuserphoto.ashx?role=%s&userno=%s"; 	// 用户头像
    public static final String stlUrl = trainingSvcUrl + "STL?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s&s7=" + platformId + "&s8=%s";    	// 学习进度，上传课程学习时间进度(使用)
    public static final String ctlUrl = trainingSvcUrl + "CTL?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s&s7=" + platformId + "&s8=%s";    	// 删除学习进度
	public static final String gsarUrl = trainingSvcUrl + "GSAR?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s";   // 在线培训-推荐笔记和书籍接口
	public static final String pcUrl = trainingSvcUrl + "PC?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s&s7=" + platformId + "&s8=%s";             // 评论
	/**
	 * platformId fills both s5 and s6, which leaves three slots: s4, s7 and s8.
	 */
	public static final String grmUrl = trainingSvcUrl + "GRM?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=" + platformId + "&s6=" + platformId + "&s7=%s&s8=%s";             // 或如最新的名单
	public static final String championUrl = grmUrl;	// 擂台冠军 (GRM: user id, IMEI, course id)
	public static final String gmlUrl = trainingSvcUrl + "GML?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=" + platformId + "&s7=%s";					//获取录像列表(新)
	public static final String gbbyttUrl = trainingSvcUrl + "GBBYTT?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=" + platformId + "&s6=%s";					//获取书币显示
	public static final String gmcpUrl = trainingSvcUrl + "GMCP?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s";					//判断是否有默认计算
	public static final String gcifUrl = trainingSvcUrl + "GCIF?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=" + platformId + "&s7=%s";					//切换默认计划
	public static final String gbbytdUrl = trainingSvcUrl + "GBBYTD?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s&s7=%s&s8=" + platformId + "&s9=%s";   // 备份和覆盖书币显示数据
	public static final String gmciUrl = trainingSvcUrl + "GMCI?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s";					// 获取我的证书列表界面
	public static final String gmcqrUrl = trainingSvcUrl + "GMCQR?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s";					// 获取证书二维码数据
	/**
	 * Only filename and pageindex are slots; type is fixed to 2 in the query.
	 */
	public static final String downFileUrl = commonUrl + "iRecruitWeb/appnotice/downfile.ashx?filename=%s&pageindex=%s&type=2"; 						// 下载考试文件
	public static final String grnUrl = innerRecommendUrl + "GRN?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s";				// 根据用户ID获取对应待报到的内推报到信息
	public static final String grpUrl = innerRecommendUrl + "GRP?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s";				// 根据用户ID和内推流水ID修改报到信息(留用/放弃)
	public static final String geptUrl = innerRecommendUrl + "GEPT?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s";				// 根据当前登录用户获取员工内推信息
	public static final String grtUrl = innerRecommendUrl + "GRT?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s";				// 修改内推信息状态所需要的数据
	/**
	 * Thirteen slots, s4 to s16, with no fixed value between them, so arguments map one to one in
	 * that order.
	 */
	public static final String rsUrl = innerRecommendUrl + "RS?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=%s&s11=%s&s12=%s&s13=%s&s14=%s&s15=%s&s16=%s"; 		//保存内推信息
	public static final String commitmentBookUrl = commonUrl + "irecruitweb/Recommend/CommitmentBook.html?Type=%s";				// H5承诺书
	public static final String gpuUrl = commonUrl + "appframe/APPFrame.svc/GPU?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s&s8=%s"; 	//获取个人信息
    public static final String dlbUrl = trainingSvcUrl + "DLB?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=" + platformId + "&s7=%s";   //获取课程下是否必修课如果是必修课则不进行录音等
	public static final String imlUrl = trainingSvcUrl + "IML?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=%s&s11=%s";
	public static final String upsUrl = accountUrl + "UPS?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s";//修改密码用于，验证是否已经进行密保设置

	public static final String gsldUrl = trainingSvcUrl + "GSLD?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s&s8=%s";//上传分享次数
	public static final String gasrUrl = trainingSvcUrl + "GASR?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s";//获取当前课程下通过的人员列表
	/**
	 * ATTEND_STATUS_REPORT_URL is an alias for gasrUrl, just as ATTEND_COURSE_TODAY_URL below is
	 * for gactUrl; they share the same template and slots.
	 */
	public static final String ATTEND_STATUS_REPORT_URL = gasrUrl;
	public static final String gactUrl = trainingSvcUrl + "GACT?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s";//获取当前课程下是否是认证课程
	public static final String ATTEND_COURSE_TODAY_URL = gactUrl;
	public static final String snpwdAccountUrl = accountApiUrl + "SNPWD?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=Android&s11=%s&s12=%s&s13=%s&s14=%s&s15=%s";	//修改密码接口
	public static final String gmcUrl = trainingSvcUrl + "GMC?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s&s8=%s";	//获取当前课程基础信息
    public static final String seUrl = commonUrl + "workflow/eHRManage/NewEMPCheckIn.svc/SE?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=%s&s11=%s"; //自荐表信息
    /**
     * Twenty-one slots, s4 to s24, all positional; sediUrl below has the same count on a different
     * operation.
     */
    public static final String sciUrl = commonUrl + "workflow/eHRManage/NewEMPCheckIn.svc/SCI?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=%s&s11=%s&s12=%s&s13=%s&s14=%s&s15=%s&s16=%s&s17=%s&s18=%s&s19=%s&s20=%s&s21=%s&s22=%s&s23=%s&s24=%s";
    public static final String gplUrl = commonUrl + "appFrame/AppFrame.svc/GPL?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s"; 	//获取首页九宫格图标
	public static final String sediUrl = commonUrl +  "workflow/eHRManage/NewEMPCheckIn.svc/SEDI?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=%s&s5=%s&s6=%s&s7=%s&s8=%s&s9=%s&s10=%s&s11=%s&s12=%s&s13=%s&s14=%s&s15=%s&s16=%s&s17=%s&s18=%s&s19=%s&s20=%s&s21=%s&s22=%s&s23=%s&s24=%s";

	/**
	 * These four are static but not final. privacyPolicyUrl and userAgreementUrl copy the value
	 * present at class load, so later assigning privacyPageUrl does not change privacyPolicyUrl.
	 */
	public static String privacyPageUrl = host("https://h5.example/H5Page/SiglePage/v3/iRecruit/stactichtml/personalPrivacy.html");
	public static String agreementPageUrl = host("https://h5.example/H5Page/SiglePage/v3/iRecruit/stactichtml/userAgreemens.html");
	public static String privacyPolicyUrl = privacyPageUrl;
	public static String userAgreementUrl = agreementPageUrl;

	public static final String apiUrl = commonUrl + "iRecruitApiV103/Api/N";
    /**
     * From here on the fields are per instance: each new ApiUrls() runs host() again, so an
     * override set after class load still shows up in these, though not in the static fields.
     */
    public String signaturesUrl = host("http://portal.example/Payment/signatures_url.aspx");
    public String notifyUrl = host("http://portal.example/Payment/notify_url.aspx");
    /**
     * Only s1 is a slot, and the base is commonUrl rather than a host() rewrite.
     */
    public String gcml2Url = commonUrl + "workflow/InformationQuery/InforQuery.svc/GCML2?s1=%s";// 首页上传壁纸

    public String uploadImgUrl = host("http://portal.example/v8/AppFrame/APPAccountAPI/UploadImg.ashx");//上传头像
    /**
     * The host is replaced but "v10/workflow/InformationQuery/InforQuery.svc/" stays, so gucsUrl
     * and smciUrl resolve to the override base plus that path plus "gucs?..." or "smci?...".
     */
    private String inforQueryBaseUrl = host("http://portal.example/v10/workflow/InformationQuery/InforQuery.svc/");
    public String gucsUrl = inforQueryBaseUrl + "gucs?s1=%s&s2=%s";// 获取壁纸列表
    public String smciUrl = inforQueryBaseUrl + "smci?s1=%s&s2=%s&s3=%s";// 更新壁纸列表

    public String appFrameUiUrl = host("http://portal.example/v10/appframe/APPFrame.svc/UI");//获取用户信息
    /**
     * Four slots, s5 to s8, after the fixed s1 to s4.
     */
    public String scanUrl = commonUrl + "scan/AppFrame.svc/SCAN?s1=" + appType + "&s2=" + systemCode + "&s3=" + secretCode + "&s4=" + platformId + "&s5=%s&s6=%s&s7=%s&s8=%s";

    /**
     * A fixed host that the code names goes to this machine: scheme, host and port are replaced by the setting
     * irecruit.hostOverride (system property, else environment variable IRECRUIT_HOST_OVERRIDE, else the base address
     * of JniManager); path and query stay.
     */
    public static String host(String url) {
        // The environment variable is only the default of getProperty, so a set system property
        // always wins; when neither is set, getenv returns null and the next line falls back.
        String to = System.getProperty("irecruit.hostOverride", System.getenv("IRECRUIT_HOST_OVERRIDE"));
        // With no override, the rewritten address points at the same base that commonUrl uses.
        if (to == null) to = JniManager.getInstance().getCommonUrl();
        return url.replaceFirst("^(\\w+://)?[^/]+/?", java.util.regex.Matcher.quoteReplacement(to.endsWith("/") ? to : to + "/"));
    }
}
