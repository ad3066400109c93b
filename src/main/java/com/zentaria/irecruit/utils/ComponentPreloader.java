/*
 * Creates one instance of each listed activity, fragment and pager class inside a single method
 * and keeps none of them. The first `new` of each class makes the JVM load, link and statically
 * initialize that class before its constructor runs, so calling preloadComponents does that
 * class-loading work whenever the caller chooses. The method calls no lifecycle method and
 * attaches no Context, so only constructors, field initializers and static initializers run.
 * Statements run in source order, and an exception from any one of them ends the method before the
 * remaining classes are touched.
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
import com.zentaria.irecruit.aty.AtySocialRecruitChooseResumes;
import com.zentaria.irecruit.aty.AtySocialRecruitCreateResume;
import com.zentaria.irecruit.aty.AtySocialRecruitDetails;
import com.zentaria.irecruit.aty.AtySocialRecruitEduList;
import com.zentaria.irecruit.aty.AtySocialRecruitList;
import com.zentaria.irecruit.aty.AtySocialRecruitProjectList;
import com.zentaria.irecruit.aty.AtySocialRecruitWorkList;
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
 * Has no fields. Its only method, preloadComponents, is package-private, so it can be called only
 * through an instance created by a class in com.zentaria.irecruit.utils.
 */
public class ComponentPreloader {

	/**
	 * 加载所有的组件
	 */
	void preloadComponents(){
		// Each variable from here on only receives its instance. The variables go out of scope
		// when the method ends, and no field or return value holds them, so this method keeps no
		// reference to the objects it builds.
		Object welcomeFirstPager = new WelcomeFirstPager();
		// Class initialization runs on the calling thread, and the JVM locks each class while
		// initializing it. If another thread touches one of these classes at the same moment, that
		// thread waits until initialization finishes.
		Object atyGuidePager = new AtyGuidePager();
		Object atyMain = new AtyMain();
		Object atySecondMenu = new AtySecondMenu();
		// AtyOuterRegister, UnlockGesturePasswordActivity, AtyMicroClassSign, AtyForgetPwd and
		// AtyEnrollTypeOne are each constructed twice in this method. Static initialization
		// happens once per class, so the second `new` of each only reruns the constructor.
		Object atyTraineeRegister = new AtyOuterRegister();
		Object unlockGesturePasswordActivity = new UnlockGesturePasswordActivity();
		Object atyMicroClass = new AtyMicroClass();
		// These fragments are only constructed. Nothing here adds them to a FragmentManager or
		// attaches them to an activity.
		Object frgMicroClassHome = new FrgMicroClassHome();
		Object frgMicroClassMy = new FrgMicroClassMy();
		Object frgMicroClassExam = new FrgMicroClassExam();
		Object frgMicroClassManager = new FrgMicroClassManager();
		Object atyMicroClassDetail = new AtyMicroClassDetail();
		Object atyMicroClassList = new AtyMicroClassList();
		Object atyMicroClassSign = new AtyMicroClassSign();
		// atyTraineeSignIn is a second AtyMicroClassSign, built right after the first, so its
		// class is already initialized.
		Object atyTraineeSignIn = new AtyMicroClassSign();
		Object atyMicroMyAttendance = new AtyMicroMyAttendance();
		Object atyWebView = new AtyWebView();
		// atyVerifyPhoneNum holds another UnlockGesturePasswordActivity, not an instance of a
		// separate class.
		Object atyVerifyPhoneNum = new UnlockGesturePasswordActivity();
		Object atyForgetPwd = new AtyForgetPwd();
		Object atyTestForOnlineCourse = new AtyTestForOnlineCourse();
		Object atyMicroClassCourseStore = new AtyMicroClassCourseStore();
		Object atyMicroClassCourseSection = new AtyMicroClassCourseSection();
		Object atyMicroClassCourseDetail = new AtyMicroClassCourseDetail();
		Object atyMicroClassReadPDFOnline = new AtyMicroClassReadPDFOnline();
		Object atyMicroClassCourseComment = new AtyMicroClassCourseComment();
		Object atyMyChallengeIndex = new AtyMyChallengeIndex();
		Object atyMicroMyCourse = new AtyMicroMyCourse();
		Object frgMyCourseToStart = new FrgMyCourseToStart();
		Object frgMyCoursePendingExamination = new FrgMyCoursePendingExamination();
		Object frgMyCourseCompletion = new FrgMyCourseCompletion();
		Object atyMicroMyVacate = new AtyMicroMyVacate();
		Object atyMicroMyChallenge = new AtyMicroMyChallenge();
		Object atyMicroClassAttendanceStatistic = new AtyMicroClassAttendanceStatistic();
		Object atyMicroSearch = new AtyMicroClassSearch();
		Object atyTestOnLineForTraining = new AtyTestOnLineForTraining();
		Object atyTestOnLineStartIndex = new AtyTestOnLineStartIndex();
		Object atyCollectMore = new AtyMicroClassCollect();
		Object atySocietyInput = new AtyEntryOnlineInputFromSociety();
		// atyTraineeRegisterAgain is another AtyOuterRegister, and the next line builds another
		// AtyForgetPwd, so neither adds a new class.
		Object atyTraineeRegisterAgain = new AtyOuterRegister();
		Object atyForgetPwdInputAccount = new AtyForgetPwd();
		Object atyForgetPwdInputPwd = new AtyForgetPwdNext();
		Object atyModifyPassword = new AtyModifyPassword();
		Object atyTraineeBaseInfoSet = new AtyMyBaseInfo();
		// Declared with its concrete type instead of Object. The declared type changes nothing at
		// runtime: the same constructor runs and the reference is dropped the same way.
		FrgInteriorRecommendRewardTrack frgInteriorRecommendRewardTrack = new FrgInteriorRecommendRewardTrack();
		//admin
		Object atyScheduleInterview = new AtyScheduleInterview();
		// No condition guards any of the role-labelled sections. Every line runs on each call,
		// whatever role the user has.
		Object atyScheduleInterviewDetail = new AtyScheduleInterviewDetail();
		Object atyDispatchManagement = new AtyDispatchManagement();
		Object atyInterviewAddressManage = new AtyInterviewAddressManage();
		Object atyInductionTraining = new AtyInductionTraining();
		Object atyTraineeAdvice = new AtyTraineeAdvice();
		Object atyTraineeAnswer = new AtyTraineeAnswer();
		Object atyTraineeNotice = new AtyTraineeNotice();
		Object atyTraineeNotify = new AtyTraineeNotify();
		Object atyTraineePlan = new AtyTraineePlan();
		Object atyTraineeQuestion = new AtyTraineeQuestion();
		Object atyTraineeStaff = new AtyTraineeStaff();

		//trainee
		AtyIWouldRecommend atyIWouldRecommend = new AtyIWouldRecommend();
		AtyIWouldEnroll atyIWouldEnroll = new AtyIWouldEnroll();
		AtyDispatchProgressTrace atyDispatchProgressTrace = new AtyDispatchProgressTrace();
		AtyScanQRCode atyScanQRCode = new AtyScanQRCode();
		AtyWorkInZentariaAgain atyWorkInZentariaAgain = new AtyWorkInZentariaAgain();
		AtyWorkInZentariaAgainTrace atyWorkInZentariaAgainTrace = new AtyWorkInZentariaAgainTrace();
		AtyWorkInZentariaAgainReward atyWorkInZentariaAgainReward = new AtyWorkInZentariaAgainReward();
		AtyIWantToRecommentNew atyIWantToRecommentNew = new AtyIWantToRecommentNew();
		AtyIWantToRecommenMyshelfNew atyIWantToRecommenMyshelfNew = new AtyIWantToRecommenMyshelfNew();
		AtyLocationSelector atyLocationSelector = new AtyLocationSelector();
		AtyInductionTrainingExam atyInductionTrainingExam = new AtyInductionTrainingExam();
		AtyContactUs atyContactUs = new AtyContactUs();
		AtyTraineeNotifyEditor atyTraineeNotifyEditor = new AtyTraineeNotifyEditor();
		FrgDispatchBranch frgDispatchBranch = new FrgDispatchBranch();
		AtyDispatchArea atyDispatchArea = new AtyDispatchArea();
		AtyDispatchMap atyDispatchMap = new AtyDispatchMap();
		AtyDsipatchCheck atyDsipatchCheck = new AtyDsipatchCheck();
		AtyMyApplyTracking atyMyApplyTracking = new AtyMyApplyTracking();
		//dispatch
		AtyDistributeLogin atyDistributeLogin = new AtyDistributeLogin();
		AtyReportOnlineSuccess atyReportOnlineSuccess = new AtyReportOnlineSuccess();
		AtyReportOnline atyReportOnline = new AtyReportOnline();

		//agent
		AtyAgentInfo atyAgentInfo = new AtyAgentInfo();
		// Every class named in this method is a compile-time dependency of this file. Renaming,
		// moving or deleting any listed screen, such as these agent screens, breaks the build
		// until its import and its line here are updated.
		AtyAgentHelpHeEnroll atyAgentHelpHeEnroll = new AtyAgentHelpHeEnroll();
		AtyAgentJobDescription atyAgentJobDescription = new AtyAgentJobDescription();

		AtyInductionResearchInfo atyInductionResearchInfo = new AtyInductionResearchInfo();
		AtyInductionResearchAnswer atyInductionResearchAnswer = new AtyInductionResearchAnswer();
		AtyInductionResearchOver atyInductionResearchOver = new AtyInductionResearchOver();

		FrgInteriorRecommendIntro frgInteriorRecommendIntro = new FrgInteriorRecommendIntro();
		AtyIntenalRecommendImage atyIntenalRecommendImage = new AtyIntenalRecommendImage();
		AtyUnlockAccount atyUnlockAccount = new AtyUnlockAccount();
		// AtyEnrollTypeOne is built here and again after the two binding variants. The later one
		// only reruns the constructor.
		AtyEnrollTypeOne atyEnrollTypeOne = new AtyEnrollTypeOne();
		AtyEnrollTypeTwo atyEnrollTypeTwo = new AtyEnrollTypeTwo();
		AtyEnrollTypeOneBinding atyEnrollTypeOneBinding = new AtyEnrollTypeOneBinding();
		AtyEnrollTypeTwoBinding atyEnrollTypeTwoBinding = new AtyEnrollTypeTwoBinding();
		AtyEnrollTypeOne atyEnrollTypeOne2 = new AtyEnrollTypeOne();
		
		//社招
		Object atySocialRecruitList = new AtySocialRecruitList();
		// After the final statement the method returns. A later call repeats every construction
		// but no class initialization, because each class is already initialized.
		Object atySocialRecruitDetails = new AtySocialRecruitDetails();
		Object atySocialRecruitChooseResumes = new AtySocialRecruitChooseResumes();
		Object atySocialRecruitCreateResume = new AtySocialRecruitCreateResume();
		Object atySocialRecruitEduList = new AtySocialRecruitEduList();
		Object atySocialRecruitWorkList = new AtySocialRecruitWorkList();
		Object atySocialRecruitProjectList = new AtySocialRecruitProjectList();
	}

}
