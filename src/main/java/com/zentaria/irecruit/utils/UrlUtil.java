/*
 * Builds, once at class load, the full request URLs for the app's remote services as public string
 * constants. The JniManager singleton supplies a base address, a push server address and a push
 * port. Every other address is that base plus a service path, an action code and a query whose
 * first fields s1, s2 and s3 carry SYSTEM_ID, USER_ID and PASSWORD. Most constants are format
 * templates: each %s is a positional slot that callers fill with String.format, while fixed values
 * such as APP_ID or a platform name sit between slots at positions that differ per endpoint.
 * Static fields initialize top to bottom, so each constant must be declared after the fields it
 * concatenates.
 */
package com.zentaria.irecruit.utils;

import com.zentaria.irecruit.jni.JniManager;

/**
 * Used only through its static fields. Every public field depends on a runtime call, so none is a
 * compile-time constant, and reading any of them triggers class initialization, which runs the
 * JniManager calls below.
 */
public class UrlUtil {

    /**
     * 通讯加密通行证
     */
    private static final String APP_ID = "1";
    /**
     * Fixed s2 value in every query that uses the s1, s2, s3 prefix. It is concatenated as is,
     * with no encoding, so text with reserved URL characters here would change how each query
     * parses.
     */
    private static final String USER_ID = "USER_ID_PLACEHOLDER";
    /**
     * Fixed s3 value, placed directly after USER_ID in the same prefix; like the other fixed
     * fields, it is joined into each URL once during class initialization.
     */
    private static final String PASSWORD = "PASSKEY_PLACEHOLDER";
    /**
     * Fixed s1 value that opens the query of every prefixed endpoint. It is separate from APP_ID,
     * which the endpoints place at varying positions from s4 to s8.
     */
    private static final String SYSTEM_ID = "2";
    /**
     * Action code for the first-login identity check; CheckLoginPwd appends it to the account API
     * base and then expects eight formatted values, s4 through s11.
     */
    private static final String CKLN_ACTION = "CKLN";
    /**
     * Action code used by firstLogin. SETNEWPWD spells the same code as a literal and builds an
     * identical query, so the two constants hold equal strings, yet editing this field changes
     * only firstLogin.
     */
    private static final String SNPWD_ACTION = "SNPWD";
    /**
     * Action code for isFirstLogin, which is the only endpoint built on the AppAccountCom service
     * path.
     */
    private static final String AFLCOM_ACTION = "AFLCOM";
    /**
     * Action code appended to APP_FRAME_URL by LOGINOUT, whose three slots, s4 to s6, the caller
     * fills in order.
     */
    private static final String LOGOUT_ACTION = "LO";
    /**
     * Action code for checkDynamicPwd, the one endpoint built on APP_ACCOUNT_URL; it takes six
     * slots, s4 through s9.
     */
    private static final String UPS_ACTION = "UPS";
    /**
     * Action code for AGREE_SERVICE_TERMS_BOOK. Unlike most endpoints, it writes its service path
     * out in full rather than using APP_FRAME_URL, and that path differs in letter case from the
     * field; all paths are sent exactly as written.
     */
    private static final String SC_ACTION = "SC";

    /**
     * Obtained once when the class initializes and read by the three lookups that follow, so it
     * must stay declared before them. Reassigning this field later changes no URL, because every
     * URL is built during initialization.
     */
    static JniManager jniManager = JniManager.getInstance();
    /**
     * Base for every service address below except the push host and port. Paths are appended with
     * no separator added, so any separator between host and path must already be in this value. If
     * the lookup returned null, string concatenation would put the text null at the front of each
     * URL.
     */
    private static final String CommonURL = jniManager.getCommonUrl();

    /**
     * 会话保持的接口
     */
    public static final String url_post = CommonURL + "iRecruitApiV103/Api/N";

    /**
     * DD PUSH的接口
     */
    public static final String DDPUSH_URL = jniManager.getDDPushUrl();
    /**
     * Port for the push server, read as an int at class initialization alongside DDPUSH_URL;
     * neither push value is combined with the base URL.
     */
    public static final int DDPUSH_SERVER_PORT = jniManager.getDDPushServerPort();

    // APP Frame的接口
    private static final String APP_FRAME_URL = CommonURL + "AppFrame/AppFrame.svc/";

    // Training的接口
    private static final String TRAINING_URL = CommonURL + "appframe/Training/Training.svc/";

    // MicroClass的接口
    private static final String MicroClassURL = CommonURL + "appframe/Training/Training.svc/";

    // APPAccount的接口
    private static final String APP_ACCOUNT_URL = CommonURL + "appframe/APPAccount.svc/";

    /**
     * Base for the account endpoints: the first-login check, dynamic password, identity check,
     * password setting and visitor registration. TRAINING_URL and MicroClassURL above hold the
     * same path, so endpoints built on either one reach the same service.
     */
    private static final String ACCOUNT_API_URL = CommonURL + "appframe/APPAccountAPI/AccountAPI.svc/";

    /**
     * Template with three slots, s4 to s6, followed by a fixed s7. For example,
     * String.format(APP_OPEN_LOG, a, b, c) gives the IDAV URL with s1=SYSTEM_ID, s2=USER_ID,
     * s3=PASSWORD, then s4=a&s5=b&s6=c&s7=APP_ID. Too few arguments make String.format throw
     * MissingFormatArgumentException, and extra ones are ignored. Values are inserted unencoded,
     * so callers must encode reserved characters themselves.
     */
    public static final String APP_OPEN_LOG = APP_FRAME_URL + "IDAV" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3="
            + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s" + "&s7=" + APP_ID;
    // 招募服务条款
    public static final String SERVICE_TERMS_BOOK = CommonURL + "irecruitweb/home/touser.html";
    /**
     * Base for the internal recommendation endpoints: history, line chart, history detail,
     * recommender info and submission, each adding its own action code. Submission takes thirteen
     * slots, s4 through s16. The commitment book page is built from CommonURL instead and has no
     * s1 to s3 prefix.
     */
    public static final String INTERNAL_RECOMMEND = CommonURL + "workflow/eHRManage/InnerRecommend.svc/";
    /**
     * 同意招募服务条款
     */
    public static final String AGREE_SERVICE_TERMS_BOOK = CommonURL + "appframe/APPFrame.svc/" + SC_ACTION + "?s1="
            + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s";

    /**
     * 判断用户是否第一次登陆
     */
    public static final String isUserFirstLogin = ACCOUNT_API_URL + "CFL" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID
            + "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s";

    /**
     * 获取第一次登录动态密码
     */
    public static final String getDynamicPwd = ACCOUNT_API_URL + "GDP2" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3="
            + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=Android";

    /**
     * 第一次登录程序验证身份
     */
    public static final String CheckLoginPwd = ACCOUNT_API_URL + CKLN_ACTION + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID
            + "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s" + "&s9=%s" + "&s10=%s"
            + "&s11=%s";

    /**
     * 第一次登录程序成功之后初步修改密码
     */
    public static final String firstLogin = ACCOUNT_API_URL + SNPWD_ACTION + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID
            + "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s" + "&s9=%s" + "&s10=Android"
            + "&s11=%s" + "&s12=%s" + "&s13=%s" + "&s14=%s" + "&s15=%s";

    /**
     * 用户是否第一次登录
     */
    public static final String isFirstLogin = CommonURL + "appframe/AppAccountCom.svc/" + AFLCOM_ACTION + "?s1=" + SYSTEM_ID
            + "&s2=" + USER_ID + "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s";

    /**
     * 这里是检测登录用户是否被顶替
     */
    public static final String CHECK_USURP_SCREEN = CommonURL + "appframe/APPFrame.svc/" + "GSL" + "?s1=" + SYSTEM_ID
            + "&s2=" + USER_ID + "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s";

    /**
     * 访客发送动态密码接口
     */
    public static final String VISITOR_REGISTER_PHONE = ACCOUNT_API_URL + "CTE" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3="
            + PASSWORD + "&s4=" + APP_ID + "&s5=%s";

    /**
     * 注册新用户接口
     */
    public static final String VISITOR_REGISTER = ACCOUNT_API_URL + "RAN" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3="
            + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=" + APP_ID;
    /**
     * 获取分发部门接口
     */
    public static final String GET_DISTRIBUTE = CommonURL + "workflow/InformationQuery/InforQuery.svc/" + "GDI" + "?s1=" + SYSTEM_ID
            + "&s2=" + USER_ID + "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s";

    /**
     * 注销的接口
     */
    public static final String LOGINOUT = APP_FRAME_URL + LOGOUT_ACTION + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" + PASSWORD
            + "&s4=%s" + "&s5=%s" + "&s6=%s";

    /**
     * Connect Push 接口
     */
    public static final String CONNECT_PUSH = APP_FRAME_URL + "CPS" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" + PASSWORD
            + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=ANDROID" + "&s8=%s";

    // MicroClass的接口

    /**
     * MicroClass获取考试题目
     */
    public static final String MICRO_CLASS_GET_TEST_LIST = TRAINING_URL + "GTL" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3="
            + PASSWORD + "&s4=%s" + "&s5=" + APP_ID + "&s6=%s" + "&s7=%s" + "&s8=%s";
    /**
     * MicroClass 提交考试结果
     */
    public static final String MICRO_CLASS_SENT_TEST_RESULT = TRAINING_URL + "GRR" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=%s" + "&s5=" + APP_ID + "&s6=%s" + "&s7=%s" + "&s8=%s" + "&s9=%s" + "&s10=%s"
            + "&s11=%s";

    /**
     * 获取考试详情
     */
    public static final String GET_EAXM_DETAIL = CommonURL + "appframe/Training/TrainingTest.svc/" + "GSDI" + "?s1="
            + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s";

    /**
     * 考试答案提交
     */
    public static final String EXAM_ANSWER_SUBMIT = CommonURL + "appframe/Training/TrainingTest.svc/" + "GER" + "?s1="
            + SYSTEM_ID
            + "&s2=" + USER_ID + "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s"
            + "&s9=%s";

    /**
     * 获取缺考信息
     */
    public static final String MC_ABSENTEE = MicroClassURL + "GCA" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" + PASSWORD
            + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s";

    /**
     * 获取我的收藏
     */
    public static final String GET_MICRO_CLASS_MY_COLLECT = MicroClassURL + "GMCC" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID
            + "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s";

    // 获得报到信息
    public static final String GET_REPORT_ONLINE = CommonURL + "workflow/eHRManage/NewEMPCheckIn.svc/" + "LI" + "?s1="
            + SYSTEM_ID
            + "&s2=" + USER_ID + "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s";

    // 获得报到证二维码
    public static final String GET_CARD_QRCODE = CommonURL + "workflow/eHRManage/NewEMPCheckIn.svc/" + "IRC" + "?s1="
            + SYSTEM_ID
            + "&s2=" + USER_ID + "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s";

    /**
     * 获取我的课程
     */
    public static final String MICRO_CLASS_COURSE = MicroClassURL + "GTM" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" +
            PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s" + "&s9=%s";

    /**
     * 课程收藏
     */
    public static final String MICRO_CLASS_ADD_COLLECT = MicroClassURL + "IMCC" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3="
            + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s";

    /**
     * 删除我的收藏
     */
    public static final String DELETE_MICRO_CLASS_MY_COLLECT = MicroClassURL
            + "DMCC" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s";

    /**
     * 获取我的消息
     */
    public static final String GET_MICRO_CLASS_MY_NOTICE = MicroClassURL + "GMCN" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s";

    /**
     * 课程报名
     */
    public static final String MICRO_CLASS_APPLY = MicroClassURL + "IMC?" + "s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3="
            + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s";

    // 获取课程详情
    public static final String MC_COURSE_DETAIL = MicroClassURL + "GBD2" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3="
            + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=" + APP_ID + "&s7=%s";

    // 获取课程的微课评论详情
    public static final String MC_COURSE_COMMENT = MicroClassURL + "GBC" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" +
            PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=" + APP_ID + "&s7=%s" + "&s8=%s";

    // 获取轮播图
    public static final String MICRO_CLASS_BANNER = MicroClassURL + "GTBI?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" +
            PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s";

    /**
     * 获取课程系列
     */
    public static final String MC_HOME_COURSE_SERIES = MicroClassURL + "GSH" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3="
            + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s";

    /**
     * 获取我的考试
     */
    public static final String GET_EXAM_LIST = CommonURL + "appframe/Training/TrainingTest.svc/" + "GETOI" + "?s1=" + SYSTEM_ID
            + "&s2=" + USER_ID + "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s";

    // 获取个人用户的图片
    private static final String SEARCH_COMMON_URL = CommonURL + "eispwf/";
    /**
     * Uses a different query style from the services above: two named parameters and no s1 to s3
     * prefix. String.format(userImg, r, u) yields the photo handler URL under eispwf ending in
     * ?role=r&userno=u, taking the arguments in that order.
     */
    public static final String userImg = SEARCH_COMMON_URL + "common/getuserphoto.ashx" + "?role=%s" + "&userno=%s";

    /**
     * 提交 缺勤原因
     */
    public static final String SUBMIT_TRANING_LEAVE_RESULT = MicroClassURL + "STL?" + "s1=" + SYSTEM_ID + "&s2=" + USER_ID
            + "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s" + "&s7=" + APP_ID + "&s8=%s";

    /**
     * 撤销 缺勤原因 参数和提交缺勤原因接口相同
     */
    public static final String CANCLE_TRAINING_LEAVE_RESULT = MicroClassURL + "CTL?" + "s1=" + SYSTEM_ID + "&s2=" + USER_ID
            + "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s" + "&s7=" + APP_ID + "&s8=%s";

    /**
     * 获取考勤统计和点名详情
     */
    public static final String GET_MICRO_CLASS_Attendance_STATISTIC = MicroClassURL + "GSAR" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s" + "&s9=%s";

    /**
     * 发布评论
     */
    public static final String MC_PUBLISH_COMMENT = MicroClassURL + "PC?" + "s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3="
            + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s" + "&s7=" + APP_ID + "&s8=%s";

    /**
     * 获取弹幕详情
     */
    public static final String MICRO_CLASS_START_CHALLENGE = MicroClassURL + "GRM?" + "s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=%s" + "&s5=" + APP_ID + "&s6=" + APP_ID + "&s7=%s" + "&s8=%s";

    /**
     * 我的缺勤
     */
    public static final String GET_MY_LEAVE_RESULT = MicroClassURL + "GML?" + "s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3="
            + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=" + APP_ID + "&s7=%s";

    /**
     * 课程门店详情
     */
    public static final String MC_COURSE_STORE = MicroClassURL + "GBBYTT" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" +
            PASSWORD + "&s4=%s" + "&s5=" + APP_ID + "&s6=%s";

    /**
     * 获取我的培训计划
     */
    public static final String GET_MICRO_MY_PLAN = MicroClassURL + "GMCP" + "?s1=" + SYSTEM_ID + "&s2=" +
            USER_ID + "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s";

    /**
     * 获取课程学分
     */
    public static final String GET_MICRO_MY_COURSE_CREDIT = MicroClassURL + "GCIF" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=" + APP_ID + "&s7=%s";

    /**
     * 获取课程明细
     */
    public static final String MC_COURSE_SECTION_DETAIL = MicroClassURL + "GBBYTD" + "?s1=" + SYSTEM_ID + "&s2=" +
            USER_ID + "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=" + APP_ID + "&s9=%s";

    /**
     * 获取我的培训课程
     */
    public static final String GET_MICRO_MY_COURSE = MicroClassURL + "GMCI" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s";

    /**
     * 获取课程二维码
     */
    public static final String MC_QRCode = MicroClassURL + "GMCQR?" + "s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" +
            PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s";

    // 在线书籍阅读
    public static final String READ_BOOK_ONLINE = CommonURL + "iRecruitWeb/appnotice/downfile.ashx?filename=%s" + "&pageindex=%s"
            + "&type=" + 2;
    // 内部推荐历史记录
    public static final String INTERNAL_RECOMMEND_HISTORY = INTERNAL_RECOMMEND + "GRN" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s";
    // 内部推荐历史记录折线图
    public static final String INTERNAL_RECOMMEND_LINE_CHART = INTERNAL_RECOMMEND + "GRP" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s";
    // 内部推荐历史详情接口
    public static final String INTERNAL_RECOMMEND_HISTORY_DETAIL = INTERNAL_RECOMMEND + "GEPT" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s";
    //获取推荐人信息
    public static final String I_WANT_RECOMMEND_GETINFO = INTERNAL_RECOMMEND + "GRT" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s";
    // 提交内部推荐接口
    public static final String I_WANT_RECOMMEND_SUBMIT = INTERNAL_RECOMMEND + "RS" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s" + "&s9=%s" + "&s10=%s" + "&s11=%s" +
            "&s12=%s" + "&s13=%s" + "&s14=%s" + "&s15=%s" + "&s16=%s";
    // 内部推荐书籍接口
    public static final String INTERNAL_RECOMMEND_BOOK = CommonURL + "irecruitweb/Recommend/CommitmentBook.html" + "?Type=%s";

    /**
     * 重新获取动态密码接口
     */
    public static final String AGAIN = CommonURL + "appframe/APPFrame.svc/" + "GPU" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID
            + "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s";

    /**
     * 下载书籍
     */
    public static final String MC_DOWNLOAD_BOOK = MicroClassURL + "DLB?s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=" + APP_ID + "&s7=%s";

    /**
     * 获取微课请假列表
     */
    public static final String GET_MICRO_MY_COURSE_VACATE = MicroClassURL + "IML" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s" + "&s9=%s" + "&s10=%s" + "&s11=%s";

    /**
     * 判断动态密码接口是否过期
     */
    public static final String checkDynamicPwd = APP_ACCOUNT_URL + UPS_ACTION + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" +
            PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s" + "&s9=%s";

    /**
     * 在线报课获取课程列表
     */
    public static final String GET_MICRO_CLASS_COURSE_LIST = MicroClassURL + "GSLD" + "?s1=" + SYSTEM_ID + "&s2=" +
            USER_ID + "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s";

    /**
     * 微课获取考勤报告
     */
    public static final String GET_ATTEND_STATUS_REPORT = MicroClassURL + "GASR?" + "s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s";

    /**
     * 获取今天的课
     */
    public static final String GET_ATTEND_COURSE_TODAY = MicroClassURL + "GACT?" + "s1=" + SYSTEM_ID + "&s2=" + USER_ID +
            "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s";

    /**
     * 第一次登陆密码验证通过
     */
    public static final String SETNEWPWD = ACCOUNT_API_URL + "SNPWD" + "?s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" + PASSWORD
            + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s" + "&s9=%s" + "&s10=Android" + "&s11=%s" + "&s12=%s"
            + "&s13=%s" + "&s14=%s" + "&s15=%s";

    /**
     * 获取我的挑战
     */
    public static final String MC_MY_CHALLENGE = MicroClassURL + "GMC?" + "s1=" + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" +
            PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s";

    /**
     * 一般工作经历接口
     */
    public static final String SUBMIT_WORK_EXPERIENCE = CommonURL + "workflow/eHRManage/NewEMPCheckIn.svc/" + "SE" + "?s1="
            + SYSTEM_ID
            + "&s2=" + USER_ID + "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s" + "&s9=%s"
            + "&s10=%s" + "&s11=%s";

    /**
     * 提交基本信息
     */
    public static final String SUBMIT_APP_BASE_INFO = CommonURL + "workflow/eHRManage/NewEMPCheckIn.svc/" + "SCI" + "?s1=" + SYSTEM_ID
            + "&s2=" + USER_ID + "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s" + "&s9=%s" + "&s10=%s" + "&s11=%s"
            + "&s12=%s" + "&s13=%s" + "&s14=%s" + "&s15=%s" + "&s16=%s" + "&s17=%s" + "&s18=%s" + "&s19=%s" + "&s20=%s"
            + "&s21=%s" + "&s22=%s" + "&s23=%s" + "&s24=%s";

    /**
     * 获取Push消息
     */
    public static final String GET_PUSH_LIST = CommonURL + "appFrame/AppFrame.svc/" + "GPL" + "?s1=" + SYSTEM_ID + "&s2="
            + USER_ID + "&s3=" + PASSWORD + "&s4=" + APP_ID + "&s5=%s" + "&s6=%s" + "&s7=%s";

    /**
     * 报到信息
     */
    public static final String SREPORT_INFO_SUBMIT = CommonURL + "workflow/eHRManage/NewEMPCheckIn.svc/" + "SEDI" + "?s1="
            + SYSTEM_ID + "&s2=" + USER_ID + "&s3=" + PASSWORD + "&s4=%s" + "&s5=%s" + "&s6=%s" + "&s7=%s" + "&s8=%s" + "&s9=%s"
            + "&s10=%s" + "&s11=%s" + "&s12=%s" + "&s13=%s" + "&s14=%s" + "&s15=%s" + "&s16=%s" + "&s17=%s" + "&s18=%s" + "&s19=%s" + "&s20=%s"
            + "&s21=%s" + "&s22=%s" + "&s23=%s" + "&s24=%s";
}
