/*
 * Holds the app's constants: keys, status and menu codes, display labels, and the folder paths
 * under the IRecruit directory on external storage. SYS_DIR_CONF is the only nested class with
 * behaviour. Its path fields are built from the external storage root when the class is first
 * touched. Its static block then creates the folders, so first use needs external storage to be
 * mounted. AppManager deletes the folder tree on logout and rebuilds it through
 * createFileDirectory.
 */
package com.zentaria.irecruit.app;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class AppContants {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static final String ATY_MAIN = "AtyMain";

	public static final String DEVICE_TYPE = "Android";

	/** 是否为开发模式下(true=显示更多信息 false=发布模式下) */
	public static class Config {
		/**
		 * A compile-time constant, so any branch guarded by it is fixed when the code is built;
		 * false keeps the release behaviour.
		 */
		public static final boolean DEVELOPER_MODE = false;
	}

	/**
	 * 关于页面的标题
	 */
	public static class ABOUT {
		public static final String TITLE = "关于我要聘";

		public static final String ACTIVITY_DETAIL = "活动详情";

		public static final String DOWNLOAD = "扫码下载";

		public static final String FUNCTION_INTRODUCE = "功能介绍";

		public static final String HELP_FEEDBACK = "帮助与反馈(客服待确认)";

		public static final String VERSION_UPDATE = "版本更新";
	}

	/**
	 * 缓存文件夹路径
	 * 
	 */
	public static class CacheFiles {
		// 食堂缓存
		public static final String FOOD_HOME = "/food/";// 拼装路径
		public static final String FOOD_OTHER = "/foodothers/";// 围餐缓存
		/**
		 * File names placed inside the food cache folders; the folder names above begin and end
		 * with a slash so they can sit between a root path and these names.
		 */
		public static final String getFoodHomeInfo = "getFoodHomeInfo.txt";
		public static final String getFoodHomeArea = "getFoodHomeArea.txt";
		public static final String getPersonalTailorInfo = "getPersonalTailorInfo.txt";

		public static final String MINE_MENU_ICON = "/menuimg/";// 我的界面Menu图标缓存
	}

	/**
	 * These fields are not final, so assigning one at runtime changes the key that every later
	 * reader sees.
	 */
	public static class Params {
		public static String DEFAULT_PRE_NAME= "defaultAccount";
		public static String SERVER_IP = "serverIp";
		public static String SERVER_PORT = "serverPort";
		public static String PUSH_PORT = "pushPort";
		public static String USER_NAME = "userName";
		public static String SENT_PKGS = "sentPkgs";
		public static String RECEIVE_PKGS = "receivePkgs";
	}

	/** 加载状态 */
	public static class LOAD {
		/** 加载成功 */
		public static final String SUCCESS = "load_success";

		/**
		 * String tags and int codes share this class; the ints 0 to 3 are a separate code set from
		 * the strings, so compare each kind only with its own.
		 */
		public static final String LOAD_USRINFO = "loadUserInfo";

		public static final String LOAD_SALARY_COUNT = "loadSalaryCount";
		public static final int LOAD_SUCCESS = 0;
		/** 加载失败 */
		public static final int LOAD_ERROR = 1;

		public static final int LOAD_ICON = 2;

		/** 加载图标失败 */
		public static final int LOAD_ICON_ERROR = 3;
	}

	/** 服务端返回参数名 */
	public static class MODE {

		public static final String WEB = "W";

		public static final String NATIVE = "N";

		public static final String DO_NOTHING = "";
	}

	public static final String iRecruit_qrcode = "iRecruit://";

	// iRecruit://LogOut
	/**
	 * 用户重新登入Tag
	 */
	public static final String LOG_OUT = "LogOut";

	/**
	 * WEBVIEW 传入的url，title， itemInfo
	 * 
	 */
	public static class WEBVIEW {
		public static final String URL = "url";

		public static final String TITLE = "title";

		public static final String ITEMINFO = "itemInfo";

		public static final String SCAN_RESULT = "扫码结果";

		public static final String RESTAPPLY = "请假调休";

	}

	/**
	 * Values repeat across groups: "0" is both HAVE and PARENT_MENU, and "1" to "3" also appear in
	 * both sets, so a code must be read against the set it came from (access status versus menu
	 * type). The five-digit group ids are compared as plain strings.
	 */
	public static class USER_PERMISSION {
		/**
		 * 开发中不能访问
		 */
		public static final String IS_DEVELOP = " 开发中";
		/**
		 * 规划中不能访问
		 */
		public static final String IS_PLAN = " 规划中";

		/**
		 * 可以访问
		 */
		public static final String HAVE = "0";

		/**
		 * 开发中
		 */
		public static final String DEVELOP = "1";

		/**
		 * 规划中
		 */
		public static final String PLAN = "2";

		/**
		 * 需要登陆
		 */
		public static final String NEED_LOGIN = "3";

		/**
		 * 组别操作： 根菜单
		 */
		public static final String PARENT_MENU = "0";

		/**
		 * 组别操作： 原生内容
		 */
		public static final String NATIVE_MENU = "1";

		/**
		 * 组别操作： 网页内容
		 */
		public static final String WEB_MENU = "2";

		/**
		 * 组别操作： 服务号
		 */
		public static final String SERVICE_MENU = "3";

		/**
		 * 组别操作： 公共菜单
		 */
		public static final String COMMON_MENU = "4";

		/**
		 * 没登陆用户组
		 */
		public static final String NO_USER_LOGIN = "30565";

		/**
		 * 游客组
		 */
		public static final String VISITOR = "30566";

		/**
		 * 内部供应商组
		 */
		public static final String IDPBG = "30567";

		/**
		 * 内部供应商组 公司招聘组
		 */
		public static final String IDPBG_PZ = "30568";

		/**
		 * 外部供应商组
		 */
		public static final String IPEBG = "30569";

		/**
		 * 外部供应商组 公司招聘组
		 */
		public static final String IPEBG_PZ = "30570";

	}

	/**
	 * 4 is not assigned here, so a status of 4 matches none of these constants.
	 */
	public static class SERVER_STATUS {

		public static final int ERROR = 0;

		public static final int SUCESS = 1;

		public static final int NO_VALUE = 2;

		public static final int SERVER_ERROR = 3;

		public static final int LOGIN_OUT = 5;
	}

	/**
	 * 性别
	 * 
	 */
	public static class SEX {
		/** 保密 */
		public static final String SECRECY = "男";

		/** 男性 */
		public static final String MALE = "男";

		/** 女性 */
		public static final String FEMALE = "女";
	}

	public static class SYS_ACTION {

		public static final String REFRESH_MENU_ACTION = "com.zentaria.irecruit.refreshMenuAction";

		public static final String LOAD_HOME_TAB_BAR = "com.zentaria,irecruit.loadHomeTabBar";

		public static final String HOME_LIST_RESULT = "HOMELISTRESULT";
	}

	/**
	 * The key strings themselves are what gets stored, so changing a value hides anything already
	 * saved under the old string. regex_pwd accepts 6 to 20 ASCII letters or digits that are
	 * neither all digits nor all letters: abc123 passes, while 123456 and abcdef fail.
	 */
	public static class SYS_CONF {
		public static final String RECORD = "record";

		public static final String SITE = "site";

		public static final String SYS_SHAREDPREF = "SYS_SHAREDPREF";

		public static final String SYS_USER_ID = "USER_ID";

		public static final String USER_NAME = "USER_NAME";

		public static final String EUID = "Euid";

		public static final String IDCARD = "IDCARD";

		public static final String IS_FIRST_LOGIN = "IS_FIRST_LOGIN";

		/** 登录的token */
		public static final String TOKEN = "TOKEN";

		/** 是否有除了推送信息以外的其他新信息, 如果有则Menu根据情况显示new图标 */
		public static final String HAVE_NEWS = "HAVE_NEWS";

		/** 是否需要被强制升级版本 */
		public static final String IS_APPNEED_UPDATE = "IS_APPNEED_UPDATE";

		/** 网络状态 */
		public static final String NETWORK_STATE = "NETWORK_STATE";

		/** 是否授权登录 */
		public static final String IS_SECURITY_AUTHORIZED = "IS_SECURITY_AUTHORIZED";

		public static final String HOME_PAGE = "HOME_PAGE";

		/** 用户类型 */
		public static final String USER_TYPE = "USER_TYPE";

		/** 用户电话号码 */
		public static final String USER_TEL_NUM = "USER_TEL_NUM";

		/** 修改服务地址之后是不是要重新走登录流程 */
		public static final String IS_CHANGE_USER = "IS_CHANGE_USER";

		/** 登录成功后 多少时候之间登录的不用密码 */
		public static final String AUTO_LOGIN_KEY = "AUTO_LOGIN_KEY";

		/** 是否连接成功服务器 */
		public static final String IS_CONNECT_SERVER = "IS_CONNECT_SERVER";

		/** 动态码LastDynamicPwdTimestamp 是否使用过 */
		public static final String DYNAMIC_PWD_TIME = "DYNAMIC_PWD_TIME";

		/** 登录密码使用时间 */
		public static final String USE_LOGIN_PWD_TIME = "USE_LOGIN_PWD_TIME";

		/** 最后登录时间 */
		public static final String LAST_LOGIN_TIME = "LAST_LOGIN_TIME";
		/**
		 * 最后一次打开的版本号
		 */
		public static final String LAST_VERSON_CODE = "LAST_VERSON_CODE";

		// 是否设备锁上
		public static final String IS_DEVICE_LOCK = "IS_DEVICE_LOCK";

		/**
		 * Unlike most keys here, this value is mixed-case and differs from its field name, so
		 * always go through the field rather than retyping the string.
		 */
		public static final String IS_AGREE_SERVICE_TERMS = "IsAgreeServiceTerms";
		// 签到时间
		public static final String SIGN_TIME = "SIGN_TIME";

		// 开启应用的时间
		public static final String OPEN_APP_TIME = "OPEN_APP_TIME";

		/**
		 * 是否已登录
		 */
		public static final String IS_LOGIN = "IS_LOGIN";

		/** 工资核对未查看的内容 */
		public static final String SALARYCONFIRMCOUNT = "SALARYCONFIRMCOUNT";

		/** 密码输入规则 */
		public static final String regex_pwd = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";

		/** 菜单版本号 */
		public static final String MENU_VERSION = "MENU_VERSION";

		/**
		 * 菜单缓存
		 */
		public static final String RESIDEMENUUSERINFO_CACHE = "RESIDEMENUUSERINFO_CACHE";

	}

	public static class Test {
		public static final String CAN_TEST = "can_test";

		public static final String TEST_RESULT = "test_result";

		public static final String COURSE_ID = "course_id";

		public static final String COURSE_NAME = "course_name";

		public static final String TEST_MODE = "test_mode";

		/** 考试模式 */
		public static final String EXAM_MODE = "1";

		/** 挑战模式 */
		public static final String CHALLENGE_MODE = "2";
	}

	public static class IS_PLAN {
		/** 未规划 */
		public static final String NO = "0";

		/** 规划中 */
		public static final String YES = "1";

	}

	/**
	 * 下载 返回消息
	 * 
	 */
	public static class DOWN_LOAD {

		/** 下载错误 */
		public static final int DOWNLOAD_ERROR = 0;

		/** 下载完成 */
		public static final int DOWNLOAD_OK = 1;

		/** 正在下载 */
		public static final int DOWNLOAD_WORK = 2;

		/** 正在下载准备 */
		public static final int DOWNLOAD_PREPARE = 3;
	}

	/**
	 * Static fields are initialised in textual order, so LocalHost_dirpath_complete is set before
	 * the paths built from it, and all of them are set before the static block runs. For storage
	 * root R, LocalHost_dirpath_complete is R/IRecruit and DownFile_dirpath is
	 * R/IRecruit/download/. If getLocalHost_dirPath throws during initialisation, the JVM raises
	 * ExceptionInInitializerError and later uses of the class fail with NoClassDefFoundError.
	 */
	public static class SYS_DIR_CONF {
		/** SD卡基本路径 */
		public static final String LocalHost_dirpath = "/IRecruit";
		/** SD拼装路径 */
		public static final String LocalHost_dirpath_complete = getLocalHost_dirPath()
				+ LocalHost_dirpath;

		/** 升级包保存路径 */
		public static final String UpdateApp_dirpath = "/IRecruit/updateapk/";

		/** 头像存储路径 */
		public static final String Usericon_dirPath = "/IRecruit/.headicon/";

		/** 错误日志缓存路径 */
		public static final String App_crashLog_dirPath = "/IRecruit/.crashlog/";

		/** 文件默认下载路径 */
		public static final String DownFile_dirpath = LocalHost_dirpath_complete
				+ "/download/";

		/** 电子书存放路径 */
		public static final String Book_save_dirpath = LocalHost_dirpath_complete
				+ "/book/";

		/** 文件缓存路径 */
		public static final String cache_dirpath = LocalHost_dirpath_complete
				+ "/ICache/";

		/** 文件存放路径 */
		public static final String File_save_dirpath = LocalHost_dirpath_complete
				+ "/file/";

		/** Menuicon存储路径 */
		public static final String Menu_Icon_dirpath = LocalHost_dirpath_complete
				+ "/.MenuIcon/";

		/** ICON图标,二维码二维码存放位置 */
		public static final String Icon_Cache_dirpath = LocalHost_dirpath_complete
				+ "/.imageloader/cache/";

		/** tesseract 基本路径 */
		public static final String TESSBASE_PATH = getLocalHost_dirPath()
				+ LocalHost_dirpath + "/.tesseract/";

		/** tesseract 数据路径 */
		public static final String TESSDATA_PATH = TESSBASE_PATH
				+ "tessdata/";

		public static final String MENU_ICON_ZIP = "menu_icon.zip";

		// 初始化路径
		static {
			// Runs once per process, when the class loads; each init method catches its own
			// errors, so one folder that cannot be made does not stop the rest.
			initUpdateapkDirPath();
			initHeadIconDirPath();
			initCrashLogDirPath();
			initBookDirPath();
			initCacheDirPath();
			initMenuIconDirPath();
			initDownFileDirPath();
		}

		/** * 清除所有文件缓存数据 */
		public static final void clearAllFiles() {
			// Deletes only the direct children of the IRecruit folder; File.delete returns false
			// for a non-empty directory, so subfolders that hold files stay, and the return values
			// are ignored.
			File ijsdDir = new File(LocalHost_dirpath_complete);
			if (ijsdDir.isDirectory()) {
				File files[] = ijsdDir.listFiles();
				for (File i : files) {
					i.delete(); // 删除文件

				}
			} else {
				// listFiles returns null when the path is not a directory, so this guard ends the
				// method early in that case.
				File files[] = ijsdDir.listFiles();
				if (files == null) return;
				for (File i : files) {
					i.delete(); // 删除文件
				}
			}
		}

		public static boolean isSdPresent() {
			// Only MEDIA_MOUNTED counts; a read-only mount returns false, and getLocalHost_dirPath
			// then throws.
			return Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
		}

		/**
		 * hostPath is fetched only to check that storage is usable; the folder itself comes from
		 * the precomputed absolute Book_save_dirpath. Any exception, including the one
		 * getLocalHost_dirPath throws when storage is absent, is printed and ignored, and the
		 * mkdirs result is not checked.
		 */
		public static void initBookDirPath() {
			try {
				String hostPath = getLocalHost_dirPath();
				if (!TextUtils.isEmpty(hostPath)) {
					File file = new File(Book_save_dirpath);
					if (!file.exists()) {
						file.mkdirs();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Unlike the book folder, this joins the fresh host path with a root-relative constant: R
		 * + /IRecruit/.crashlog/.
		 */
		public static void initCrashLogDirPath() {
			try {
				String hostPath = getLocalHost_dirPath();
				if (!TextUtils.isEmpty(hostPath)) {
					File file = new File(hostPath + App_crashLog_dirPath);
					if (!file.exists()) {
						file.mkdirs();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Same pattern as the crash log folder, giving R/IRecruit/updateapk/.
		 */
		public static void initUpdateapkDirPath() {
			try {
				String hostPath = getLocalHost_dirPath();
				if (!TextUtils.isEmpty(hostPath)) {
					File file = new File(hostPath + UpdateApp_dirpath);
					if (!file.exists()) {
						file.mkdirs();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * createFileDirectory does not call this, so the download folder is created only by the
		 * static block.
		 */
		public static void initDownFileDirPath() {
			try {
				String hostPath = getLocalHost_dirPath();
				if (!TextUtils.isEmpty(hostPath)) {
					File file = new File(DownFile_dirpath);
					if (!file.exists()) {
						file.mkdirs();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Builds R/IRecruit/.headicon/, the folder that getHeadIconPath places file names in.
		 */
		public static void initHeadIconDirPath() {
			try {
				String hostPath = getLocalHost_dirPath();
				if (!TextUtils.isEmpty(hostPath)) {
					File file = new File(hostPath + Usericon_dirPath);
					if (!file.exists()) {
						file.mkdirs();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Creates R/IRecruit/ICache/, the parent folder of the two QR code image paths below.
		 */
		public static void initCacheDirPath() {
			try {
				String hostPath = getLocalHost_dirPath();
				if (!TextUtils.isEmpty(hostPath)) {
					File file = new File(cache_dirpath);
					if (!file.exists()) {
						file.mkdirs();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Creates R/IRecruit/.MenuIcon/; getMenuIconPath uses the app-specific pictures folder
		 * instead and does not depend on this one.
		 */
		public static void initMenuIconDirPath() {
			try {
				String hostPath = getLocalHost_dirPath();
				if (!TextUtils.isEmpty(hostPath)) {
					File file = new File(Menu_Icon_dirpath);
					if (!file.exists()) {
						file.mkdirs();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Throws IllegalArgumentException rather than returning an empty path, so callers either
		 * catch it, as the init methods do, or pass it on.
		 */
		public static String getLocalHost_dirPath() {
			if (!isSdPresent()) {
				throw new IllegalArgumentException("sd card is not exists..");
			}
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		/** 获取头像图片的地址 */
		public static String getHeadIconPath(String userId) {
			// The storage check here is not caught, so the exception reaches the caller. For
			// userId 42 and root R the result is R/IRecruit/.headicon/42.png; a null userId
			// becomes the text "null" in the name.
			return getLocalHost_dirPath() + Usericon_dirPath + userId + ".png";
		}

		/**
		 * 获取用户二维码图片的地址
		 */
		public static String getQrCodePath() {
			// Built from the precomputed cache path, so no storage check runs at call time:
			// R/IRecruit/ICache/qrcode.png.
			return cache_dirpath + "qrcode.png";
		}

		/**
		 * 离线获得二维码邀请码的地址
		 */
		public static String getQrInviteCodePath() {
			return cache_dirpath + "invite_qrcode.png";
		}

		/** 获取menuidcon放到的位置 */
		public static String getMenuIconPath(Context context, String imgPath,
				String relativPath) {
			String localPath = "";
			try {
				// Every slash in imgPath is removed so the name stays flat: imgPath icons/a.png
				// with relativPath /menuimg/ gives <app pictures dir>/menuimg/iconsa.png. Any
				// exception, for example from a null imgPath, is swallowed and the empty string is
				// returned.
				localPath = context.getExternalFilesDir(
						Environment.DIRECTORY_PICTURES).getAbsolutePath()
						+ relativPath
						+ imgPath.replaceAll("/", "");
			} catch (Exception e) {
			}
			return localPath;
		}

		/**
		 * Recreates the same folders as the static block except the download folder; this is
		 * needed after the tree is deleted, because the static block runs only once.
		 */
		public static void createFileDirectory() {
			initUpdateapkDirPath();
			initHeadIconDirPath();
			initCrashLogDirPath();
			initBookDirPath();
			initCacheDirPath();
			initMenuIconDirPath();
		}
	}

	/**
	 * BASE_INFO 基本信息
	 */
	public static class BASE_INFO {

		public static final String TITLE = "基本信息";
		/** 厂区种类Fk_Dept_Id */
		public static final String WORK_FACTORY = "厂区";
		public static final String CORPORATION = "法人";
		public static final String COMMITTEE = "技委会";// 是否科技委
		public static final String INSURANCE_AREA = "投保区域";
		public static final String COMPUTER_NO = "社保卡电脑编号";
		public static final String INSURANCE_NO = "社保卡编号";
		public static final String EDUCATION = "学历信息";
		public static final String IN_ZENTARIA_DATE = "入厂日期";
		public static final String IN_GROUP_DATE = "入事业群日期";
		public static final String DLIDL = "直间接关系";
		public static final String CONTROL_SYSTEM = "管制系统";
		public static final String POST_RANK = "职系";
		public static final String POST_LEVEL = "资位";
		public static final String POST_ABILITY = "职能";
		public static final String HEAD_SHIP = "管理职";
		public static final String RECRUITMENT_ADDRESS = "籍贯";
		public static final String RPR_ADDRESS = "户籍所在地";
		public static final String RPR_TYPE = "户口类型";// rpr_type
		public static final String LIVE_ADDRESS = "住宿地址";
		public static final String LIVE_STATUS = "住宿状况";
		public static final String EMPLOYEE_TYPE = "用工类型";
		public static final String DEPT_NAME = "部门";
		public static final String IN_YEARS = "年资";
		public static final String IS_KEY = "是否关键工站人员";
		public static final String SUI_XIAN = "随线性质";
		public static final String OVERTIME_MODE = "加班类别";
		public static final String CARD_END_DATE = "身份证迄止日";
		public static final String IS_MARRY = "婚姻状况";
		public static final String POLITICAL_ASPECT = "政治面貌";
		public static final String URGENCY_TEL = "紧急联络电话";
		public static final String URGENT_MAN = "紧急联络人";

	}

	/**
	 * ZHUANYI_ID and TIQU_ID pair by name with the two _STR labels; the other ids are compared as
	 * plain strings.
	 */
	public static class GJJTransfer {
		public static final String ZHUANYI_ID = "0";

		public static final String TIQU_ID = "1";

		public static final String ZHUANYI_ID_STR = "转移";

		public static final String TIQU_ID_STR = "提取";

		public static final String HUKOUID = "5594";

		public static final String PERSONID = "4080";
	}

}
