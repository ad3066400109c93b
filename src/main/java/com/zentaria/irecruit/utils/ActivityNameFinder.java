/*
 * Names a long list of page classes inside one package-private method, find(), which builds one
 * object of each and throws it away. Nothing is stored, returned or shared, and the class has no
 * state of its own. Because every class is referenced directly, this file compiles only while each
 * listed class exists at its imported path and has a no-argument constructor it can reach.
 * Renaming, moving or deleting a page therefore means editing both its import and its call here,
 * and a new page is added the same way.
 */
package com.zentaria.irecruit.utils;

import com.zentaria.irecruit.agent.aty.AtyAgentHelpHeEnroll;
import com.zentaria.irecruit.agent.aty.AtyAgentInfo;
import com.zentaria.irecruit.agent.aty.AtyAgentJobDescription;
import com.zentaria.irecruit.aty.AtyContactUs;
import com.zentaria.irecruit.aty.AtyDispatchArea;
import com.zentaria.irecruit.aty.AtyDispatchManagement;
import com.zentaria.irecruit.aty.AtyDispatchMap;
import com.zentaria.irecruit.aty.AtyDispatchProgressTrace;
import com.zentaria.irecruit.aty.AtyDistributeLogin;
import com.zentaria.irecruit.aty.AtyDsipatchCheck;
import com.zentaria.irecruit.aty.AtyEnrollTypeOne;
import com.zentaria.irecruit.aty.AtyEnrollTypeOneBinding;
import com.zentaria.irecruit.aty.AtyEnrollTypeTwo;
import com.zentaria.irecruit.aty.AtyEnrollTypeTwoBinding;
import com.zentaria.irecruit.aty.AtyEntryOnlineInputFromSociety;
import com.zentaria.irecruit.aty.AtyForgetPwd;
import com.zentaria.irecruit.aty.AtyForgetPwdNext;
import com.zentaria.irecruit.aty.AtyIWantToRecommenMyshelfNew;
import com.zentaria.irecruit.aty.AtyIWantToRecommentNew;
import com.zentaria.irecruit.aty.AtyIWouldEnroll;
import com.zentaria.irecruit.aty.AtyIWouldRecommend;
import com.zentaria.irecruit.aty.AtyInductionResearchAnswer;
import com.zentaria.irecruit.aty.AtyInductionResearchInfo;
import com.zentaria.irecruit.aty.AtyInductionResearchOver;
import com.zentaria.irecruit.aty.AtyInductionTraining;
import com.zentaria.irecruit.aty.AtyInductionTrainingExam;
import com.zentaria.irecruit.aty.AtyIntenalRecommendImage;
import com.zentaria.irecruit.aty.AtyInterviewAddressManage;
import com.zentaria.irecruit.aty.AtyLocationSelector;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtyModifyPassword;
import com.zentaria.irecruit.aty.AtyMyApplyTracking;
import com.zentaria.irecruit.aty.AtyMyBaseInfo;
import com.zentaria.irecruit.aty.AtyOuterRegister;
import com.zentaria.irecruit.aty.AtyReportOnline;
import com.zentaria.irecruit.aty.AtyReportOnlineSuccess;
import com.zentaria.irecruit.aty.AtyScanQRCode;
import com.zentaria.irecruit.aty.AtyScheduleInterview;
import com.zentaria.irecruit.aty.AtyScheduleInterviewDetail;
import com.zentaria.irecruit.aty.AtySecondMenu;
import com.zentaria.irecruit.aty.AtyTraineeAdvice;
import com.zentaria.irecruit.aty.AtyTraineeAnswer;
import com.zentaria.irecruit.aty.AtyTraineeNotice;
import com.zentaria.irecruit.aty.AtyTraineeNotify;
import com.zentaria.irecruit.aty.AtyTraineeNotifyEditor;
import com.zentaria.irecruit.aty.AtyTraineePlan;
import com.zentaria.irecruit.aty.AtyTraineeQuestion;
import com.zentaria.irecruit.aty.AtyTraineeStaff;
import com.zentaria.irecruit.aty.AtyUnlockAccount;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.aty.AtyWorkInZentariaAgain;
import com.zentaria.irecruit.aty.AtyWorkInZentariaAgainReward;
import com.zentaria.irecruit.aty.AtyWorkInZentariaAgainTrace;
import com.zentaria.irecruit.frg.FrgDispatchBranch;
import com.zentaria.irecruit.frg.FrgInteriorRecommendIntro;
import com.zentaria.irecruit.frg.FrgInteriorRecommendRewardTrack;
import com.zentaria.irecruit.lock.UnlockGesturePasswordActivity;
import com.zentaria.irecruit.microclass.aty.AtyMicroClass;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassAttendanceStatistic;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassCollect;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassCourseComment;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassCourseDetail;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassCourseSection;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassCourseStore;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassDetail;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassList;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassReadPDFOnline;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassSearch;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassSign;
import com.zentaria.irecruit.microclass.aty.AtyMicroMyAttendance;
import com.zentaria.irecruit.microclass.aty.AtyMicroMyChallenge;
import com.zentaria.irecruit.microclass.aty.AtyMicroMyCourse;
import com.zentaria.irecruit.microclass.aty.AtyMicroMyVacate;
import com.zentaria.irecruit.microclass.aty.AtyMyChallengeIndex;
import com.zentaria.irecruit.microclass.aty.AtyTestForOnlineCourse;
import com.zentaria.irecruit.microclass.aty.AtyTestOnLineForTraining;
import com.zentaria.irecruit.microclass.aty.AtyTestOnLineStartIndex;
import com.zentaria.irecruit.microclass.aty.FrgMicroClassExam;
import com.zentaria.irecruit.microclass.aty.FrgMicroClassHome;
import com.zentaria.irecruit.microclass.aty.FrgMicroClassManager;
import com.zentaria.irecruit.microclass.aty.FrgMicroClassMy;
import com.zentaria.irecruit.microclass.aty.FrgMyCourseCompletion;
import com.zentaria.irecruit.microclass.aty.FrgMyCoursePendingExamination;
import com.zentaria.irecruit.microclass.aty.FrgMyCourseToStart;
import com.zentaria.irecruit.welcompager.AtyGuidePager;
import com.zentaria.irecruit.welcompager.WelcomeFirstPager;

/**
 * Has only the compiler-supplied default constructor, and calling find() on any instance does the
 * same work, since no field or argument changes what it builds.
 */
public class ActivityNameFinder {

    // 引用各页面类，使其保留在编译结果中
    void find() {
        // If find() runs, each statement runs that class's constructor and instance initializers,
        // top to bottom in this order, and the result becomes unreachable at once. Any side effect
        // inside a constructor therefore happens here as well, and an exception from one stops
        // every call after it.
        new WelcomeFirstPager();
        new AtyGuidePager();
        // AtyMain, AtySecondMenu and AtyOuterRegister come from the aty package, while the two
        // calls above are the only classes imported from welcompager.
        new AtyMain();
        new AtySecondMenu();
        new AtyOuterRegister();
        // UnlockGesturePasswordActivity is the only class imported from the lock package; it
        // appears again further down and is built once per appearance.
        new UnlockGesturePasswordActivity();

        // The calls from here to AtyMicroClassCollect take classes from microclass.aty, with
        // AtyWebView, UnlockGesturePasswordActivity and AtyForgetPwd mixed in; their order has no
        // effect on whether the file compiles.
        new AtyMicroClass();
        // The Frg-prefixed names here sit in microclass.aty like the Aty ones; the call needs
        // nothing of their base type beyond an accessible no-argument constructor.
        new FrgMicroClassHome();
        new FrgMicroClassMy();
        new FrgMicroClassExam();
        new FrgMicroClassManager();
        new AtyMicroClassDetail();
        new AtyMicroClassList();
        // AtyMicroClassSign is named on two lines, so one run of find() constructs it twice.
        new AtyMicroClassSign();
        new AtyMicroClassSign();
        new AtyMicroMyAttendance();
        new AtyWebView();
        new UnlockGesturePasswordActivity();
        new AtyForgetPwd();
        new AtyTestForOnlineCourse();
        new AtyMicroClassCourseStore();
        new AtyMicroClassCourseSection();
        new AtyMicroClassCourseDetail();
        new AtyMicroClassReadPDFOnline();
        new AtyMicroClassCourseComment();
        new AtyMyChallengeIndex();
        new AtyMicroMyCourse();
        //微课
        new FrgMyCourseToStart();
        new FrgMyCoursePendingExamination();
        new FrgMyCourseCompletion();
        new AtyMicroMyVacate();
        new AtyMicroMyChallenge();
        new AtyMicroClassAttendanceStatistic();
        new AtyMicroClassSearch();
        new AtyTestOnLineForTraining();
        new AtyTestOnLineStartIndex();
        new AtyMicroClassCollect();
        // From AtyEntryOnlineInputFromSociety to AtyReportOnline every class comes from the aty
        // package except FrgInteriorRecommendRewardTrack and FrgDispatchBranch, which are imported
        // from frg.
        new AtyEntryOnlineInputFromSociety();
        // AtyOuterRegister and AtyForgetPwd were already built earlier in the method; these lines
        // construct each of them a second time.
        new AtyOuterRegister();
        new AtyForgetPwd();
        new AtyForgetPwdNext();
        new AtyModifyPassword();
        new AtyMyBaseInfo();
        new FrgInteriorRecommendRewardTrack();
        new AtyScheduleInterview();
        new AtyScheduleInterviewDetail();
        new AtyDispatchManagement();
        new AtyInterviewAddressManage();
        new AtyInductionTraining();
        new AtyTraineeAdvice();
        new AtyTraineeAnswer();
        new AtyTraineeNotice();
        new AtyTraineeNotify();
        new AtyTraineePlan();
        new AtyTraineeQuestion();
        new AtyTraineeStaff();
        new AtyIWouldRecommend();
        new AtyIWouldEnroll();
        new AtyDispatchProgressTrace();
        new AtyScanQRCode();
        new AtyWorkInZentariaAgain();
        new AtyWorkInZentariaAgainTrace();
        new AtyWorkInZentariaAgainReward();
        new AtyIWantToRecommentNew();
        new AtyIWantToRecommenMyshelfNew();
        new AtyLocationSelector();
        new AtyInductionTrainingExam();
        new AtyContactUs();
        new AtyTraineeNotifyEditor();
        new FrgDispatchBranch();
        new AtyDispatchArea();
        new AtyDispatchMap();
        new AtyDsipatchCheck();
        new AtyMyApplyTracking();
        new AtyDistributeLogin();
        new AtyReportOnlineSuccess();
        new AtyReportOnline();

        // 就绩代理
        new AtyAgentInfo();
        // AtyAgentInfo above and the two calls here are the only classes imported from agent.aty,
        // so dropping that package would touch only these three lines and their imports.
        new AtyAgentHelpHeEnroll();
        new AtyAgentJobDescription();

        // From here to the end every class comes from the aty package except
        // FrgInteriorRecommendIntro, which is imported from frg.
        new AtyInductionResearchInfo();
        new AtyInductionResearchAnswer();
        new AtyInductionResearchOver();

        new FrgInteriorRecommendIntro();
        new AtyIntenalRecommendImage();
        new AtyUnlockAccount();
        // The four enroll classes are built in the order One, Two, One-binding, Two-binding, and
        // AtyEnrollTypeOne is constructed once more on the last line, so a run ends with its
        // constructor.
        new AtyEnrollTypeOne();
        new AtyEnrollTypeTwo();
        new AtyEnrollTypeOneBinding();
        new AtyEnrollTypeTwoBinding();
        new AtyEnrollTypeOne();
    }
}
