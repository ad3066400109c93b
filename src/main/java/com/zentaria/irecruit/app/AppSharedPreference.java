/*
 * Stores and reads app-wide settings and session data as key/value pairs in one private preference
 * file named SYS_SHAREDPREF, through static getter/setter pairs. Each call opens the file again
 * with a Context. Each call also overwrites the shared static settings field, so no call depends
 * on an earlier one. Each setter writes synchronously with commit(), and each getter supplies its
 * own default for a key that was never written. needShowGuide links the stored version code, a
 * full clear and the login flag, so the order of those calls matters.
 */
package com.zentaria.irecruit.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zentaria.irecruit.utils.AppUtils;

/**
 * SharedPreferences存储工具类.
 */
public class AppSharedPreference {

    // Shared Preferences
    private static SharedPreferences settings = null;

    /**
     * Every accessor goes through here except the HAVE_NEWS pair, so all keys share one file. The
     * platform caches the instance per file name, so repeated calls are cheap.
     */
    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("SYS_SHAREDPREF", Context.MODE_PRIVATE);
    }

    /**
     * 获得登录时间.
     *
     * @param context
     */
    public static long getLastLoginTime(Context context) {
        // The static field only holds the most recent instance; every method reassigns it before
        // use. When no login time was saved, the current time is returned, so elapsed time since
        // last login reads as about zero.
        settings = getSP(context);
        return settings.getLong("LAST_LOGIN_TIME", System.currentTimeMillis());
    }


    /**
     * 保存登录时间.
     *
     * @param context
     * @param loginTime
     */
    public static void setLastLoginTime(Context context, long loginTime) {
        settings = getSP(context);
        // commit() writes to disk on the calling thread before returning; its boolean success
        // result is ignored here and in every other setter.
        settings.edit().putLong("LAST_LOGIN_TIME", loginTime).commit();
    }


    /**
     * 获取是否首次登录.
     *
     * @param context
     */
    public static Boolean getIsFirstLogin(Context context) {
        settings = getSP(context);
        // Returns true until a false is written, so a fresh install or a cleared file counts as
        // first login.
        return settings.getBoolean("IS_FIRST_LOGIN", true);
    }

    /**
     * 保存是否首次登录.
     *
     * @param context
     * @param isFirst
     */
    public static void setIsFirstLogin(Context context, Boolean isFirst) {
        settings = getSP(context);
        // The Boolean is unboxed for putBoolean, so passing null throws NullPointerException. The
        // same holds for every setter taking a Boolean.
        settings.edit().putBoolean("IS_FIRST_LOGIN", isFirst).commit();
    }

    /**
     * 获取登录账号
     *
     * @param context
     * @return
     */
    public static String getSysUserID(Context context) {
        settings = getSP(context);
        // An empty string means no user ID is saved; setLastVersonCode relies on this through
        // TextUtils.isEmpty.
        return settings.getString("USER_ID", "");
    }

    /**
     * 设置用户ID
     *
     * @param context
     */
    public static void setSysUserID(Context context, String userID) {
        settings = getSP(context);
        // The platform treats putString with a null value like remove, so a later read falls back
        // to "".
        settings.edit().putString("USER_ID", userID).commit();
    }

    /**
     * 设置用户名称
     *
     * @param context
     */
    public static void setSysUserName(Context context, String userName) {
        settings = getSP(context);
        settings.edit().putString("USER_NAME", userName).commit();
    }

    /**
     * 获取用户名称
     *
     * @param context
     * @return
     */
    public static String getSysUserName(Context context) {
        settings = getSP(context);
        return settings.getString("USER_NAME", "");
    }

    /**
     * 获取保存的网络状态
     *
     * @param context
     * @return
     */
    public static boolean getCurrentNetworkState(Context context) {
        settings = getSP(context);
        // Defaults to connected (true) when no state has been saved.
        return settings.getBoolean("NETWORK_STATE", true);
    }

    /**
     * 保存当前网络状态
     *
     * @param context
     */
    public static void setCurrentNetworkState(Context context, boolean isConnected) {
        settings = getSP(context);
        settings.edit().putBoolean("NETWORK_STATE", isConnected).commit();
    }

    /**
     * 保存是否已登录
     *
     * @param context
     */
    public static void setIsLogin(Context context, Boolean isLogin) {
        settings = getSP(context);
        settings.edit().putBoolean("IS_LOGIN", isLogin).commit();
    }

    /**
     * 获取是否已登录
     *
     * @param context
     * @return
     */
    public static Boolean isLogin(Context context) {
        settings = getSP(context);
        // Defaults to not logged in. setLastVersonCode may set this to true as a side effect.
        return settings.getBoolean("IS_LOGIN", false);
    }

    /**
     * 获取是否需要安全授权
     *
     * @param context
     * @return
     */
    public static Boolean getSecurityNeedAuthorized(Context context) {
        settings = getSP(context);
        // Defaults to false until a value is saved.
        return settings.getBoolean("IS_SECURITY_AUTHORIZED", false);
    }


    /**
     * 设置是否需要安全授权
     *
     * @param context
     */
    public static void setSecurityNeedAuthorized(Context context, Boolean is_need) {
        settings = getSP(context);
        settings.edit().putBoolean("IS_SECURITY_AUTHORIZED", is_need).commit();
    }


    /**
     * 清除所有SharedPreference数据.
     */
    public static void clearAllSharedPreference(Context context) {
        settings = getSP(context);
        // Removes every key in the file, including LAST_VERSON_CODE, USER_ID and TOKEN. The next
        // needShowGuide call therefore sees version 0 and returns true.
        settings.edit().clear().commit();
    }

    /**
     * 保存这个用户的类型
     *
     * @param context
     * @param type    用户类型
     */
    public static void setUserType(Context context, String type) {
        settings = getSP(context);
        settings.edit().putString("USER_TYPE", type).commit();
    }


    /**
     * 获取这个用户的类型
     *
     * @param context
     * @return 用户类型，默认30565
     */
    public static String getUserType(Context context) {
        settings = getSP(context);
        // When nothing is saved, the literal "30565" is returned instead of an empty string.
        return settings.getString("USER_TYPE", "30565");
    }

    /**
     * 保存是否同意服务提条款
     *
     * @param context
     */
    public static void setIsAgreeServiceTerms(Context context, Boolean isAgree) {
        settings = getSP(context);
        // Stored under a mixed-case key, unlike most keys here; readers must use the exact same
        // spelling.
        settings.edit().putBoolean("IsAgreeServiceTerms", isAgree).commit();
    }

    /**
     * 获取是否同意服务提条款
     *
     * @param context
     * @return
     */
    public static Boolean getIsAgreeServiceTerms(Context context) {
        settings = getSP(context);
        return settings.getBoolean("IsAgreeServiceTerms", false);
    }


    public static void setUserTelNum(Context context, String str) {
        settings = getSP(context);
        settings.edit().putString("USER_TEL_NUM", str).commit();
    }

    public static String getUserTelNum(Context context) {
        settings = getSP(context);
        // Defaults to "" when no number has been saved.
        return settings.getString("USER_TEL_NUM", "");
    }


    public static void setChangeUser(Context context, Boolean flag) {
        settings = getSP(context);
        settings.edit().putBoolean("IS_CHANGE_USER", flag).commit();
    }

    public static boolean isChangeUser(Context context) {
        settings = getSP(context);
        // Defaults to false, so a switch is only reported after setChangeUser(true).
        boolean flag = settings.getBoolean("IS_CHANGE_USER", false);
        return flag;
    }

    /**
     * 是否需要显示引导页
     *
     * @return
     */
    public static boolean needShowGuide(Context context) {
        settings = getSP(context);
        // Compares the stored version code (0 if none) with the running app's code. For example,
        // with version 10 installed and nothing saved, 0 != 10, so 10 is saved and true is
        // returned. On the next launch 10 == 10 gives false. A guide is therefore shown once per
        // version change.
        if (getLastVersonCode(context) == AppUtils.getAppVersionCode(context)) {
            return false;
        } else {
            // For running versions 7 or lower, the whole file is wiped on a version change. This
            // also drops USER_ID, so the login check in setLastVersonCode finds nothing.
            if (AppUtils.getAppVersionCode(context) <= 7) {
                clearAllSharedPreference(context);
            }
            // Must run after the clear; otherwise the saved code would be wiped and the guide
            // would show on every launch.
            setLastVersonCode(context, AppUtils.getAppVersionCode(context));
            return true;
        }
    }

    public static int getLastVersonCode(Context context) {
        settings = getSP(context);
        int versionCode = settings.getInt("LAST_VERSON_CODE", 0);
        return versionCode;
    }

    /**
     * 保存上次运行的版本号.
     *
     * @param context
     * @param code
     */
    public static void setLastVersonCode(Context context, int code) {
        settings = getSP(context);
        // 如果已保存过用户登录的账号，以后版本不需要登录
        SharedPreferences.Editor editor = settings.edit();
        // If a user ID survives, IS_LOGIN is forced to true, so a saved account stays logged in
        // after a version change.
        if (!TextUtils.isEmpty(getSysUserID(context))) {
            setIsLogin(context, true);
        }
        // The editor was created before setIsLogin committed its own edit. The two writes are
        // separate commits, not one atomic change.
        editor.putInt("LAST_VERSON_CODE", code);
        editor.commit();
    }


    /**
     * 设置签到时间.
     *
     * @param context
     * @param time
     */
    public static void setSignTime(Context context, String time) {
        settings = getSP(context);
        settings.edit().putString("SIGN_TIME", time).commit();
    }

    public static String getSignTime(Context context) {
        settings = getSP(context);
        return settings.getString("SIGN_TIME", "");
    }


    /**
     * 保存Token.
     *
     * @param context
     * @param token
     */
    public static void setToken(Context context, String token) {
        settings = getSP(context);
        settings.edit().putString("TOKEN", token).commit();
    }

    public static String getToken(Context context) {
        settings = getSP(context);
        return settings.getString("TOKEN", "");
    }


    /**
     * 保存消息数量.
     *
     * @param context
     */
    public static void setHaveNews(Context context, int number) {
        // Opens the same file with MODE_MULTI_PROCESS, which asks the framework to reload it when
        // another process has changed it. A count written in one process can then be read in
        // another.
        settings = context.getSharedPreferences("SYS_SHAREDPREF", Context.MODE_MULTI_PROCESS);
        settings.edit().putInt("HAVE_NEWS", number).commit();
    }


    public static int getHaveNews(Context context) {
        settings = context.getSharedPreferences("SYS_SHAREDPREF", Context.MODE_MULTI_PROCESS);
        // Defaults to 0 messages when nothing has been saved.
        return settings.getInt("HAVE_NEWS", 0);
    }


    /**
     * 是否已连接服务器.
     *
     * @param context
     */
    public static void setIsConnectServer(Context context, boolean isConnet) {
        settings = getSP(context);
        settings.edit().putBoolean("IS_CONNECT_SERVER", isConnet).commit();
    }

    /**
     * 是否已连接服务器.
     *
     * @param context
     */
    public static boolean isConnectServer(Context context) {
        settings = getSP(context);
        // Defaults to not connected, unlike NETWORK_STATE, which defaults to connected.
        return settings.getBoolean("IS_CONNECT_SERVER", false);
    }

    /**
     * 获取工厂
     *
     * @param context
     * @return
     */
    public static String getFactory(Context context) {
        settings = getSP(context);
        return settings.getString("HOME_FACTORY", "");
    }

    /**
     * 设置工厂
     *
     * @param context
     */
    public static void setFactory(Context context, String factory) {
        settings = getSP(context);
        settings.edit().putString("HOME_FACTORY", factory).commit();
    }

    /**
     * 获取工厂ID
     *
     * @param context
     * @return
     */
    public static String getFactoryID(Context context) {
        settings = getSP(context);
        // When no factory ID is saved, the literal "45" is returned, while getFactory returns "".
        return settings.getString("HOME_FACTORY_ID", "45");
    }

    /**
     * 设置工厂ID
     *
     * @param context
     */
    public static void setFactoryID(Context context, String factoryID) {
        settings = getSP(context);
        settings.edit().putString("HOME_FACTORY_ID", factoryID).commit();
    }


    /**
     * 保存菜单版本号.
     *
     * @param context
     * @param version
     */
    public static void setMenuVersion(Context context, String version) {
        settings = getSP(context);
        settings.edit().putString("MENU_VERSION", version).commit();
    }

    /**
     * 获取菜单版本号.
     *
     * @param context
     */
    public static String getMenuVersion(Context context) {
        settings = getSP(context);
        return settings.getString("MENU_VERSION", "");
    }

    /**
     * 应用需要更新标识
     *
     * @param context
     * @return
     */
    public static boolean getIsAppNeedUpdate(Context context) {
        settings = getSP(context);
        return settings.getBoolean("IS_APPNEED_UPDATE", false);
    }

    /**
     * 设置应用需要更新标识.
     *
     * @param context
     * @param flag
     */
    public static void setIsAppNeedUpdate(Context context, boolean flag) {
        settings = getSP(context);
        settings.edit().putBoolean("IS_APPNEED_UPDATE", flag).commit();
    }

    /**
     * 获取是否首次安装.
     *
     * @param context
     */
    public static Boolean isFirstInstall(Context context) {
        settings = getSP(context);
        // Uses the same IS_FIRST_LOGIN key as getIsFirstLogin, so the two getters always return
        // the same value.
        return settings.getBoolean("IS_FIRST_LOGIN", true);
    }

    /**
     * 保存是否首次安装.
     *
     * @param context
     * @param isFirst
     */
    public static void setIsFirstInstall(Context context, Boolean isFirst) {
        settings = getSP(context);
        // Writes the same key as setIsFirstLogin, so calling either setter changes both the
        // first-install and the first-login readings.
        settings.edit().putBoolean("IS_FIRST_LOGIN", isFirst).commit();
    }

    /**
     * 获取ID卡号
     *
     * @param context
     * @return
     */
    public static String getIDCard(Context context) {
        settings = getSP(context);
        return settings.getString("IDCARD", "");
    }

    /**
     * 设置ID卡号
     *
     * @param context
     */
    public static void setIDCard(Context context, String IDCard) {
        settings = getSP(context);
        settings.edit().putString("IDCARD", IDCard).commit();
    }

    /**
     * 获取员工卡号
     *
     * @param context
     * @return
     */
    public static String getEuid(Context context) {
        settings = getSP(context);
        return settings.getString("Euid", "");
    }

    /**
     * 设置员工卡号
     *
     * @param context
     */
    public static void setEuid(Context context, String Euid) {
        settings = getSP(context);
        settings.edit().putString("Euid", Euid).commit();
    }

    /**
     * 获取site
     *
     * @param context
     * @return
     */
    public static String getSite(Context context) {
        settings = getSP(context);
        return settings.getString("site", "");
    }

    /**
     * 设置site
     *
     * @param context
     */
    public static void setSite(Context context, String site) {
        settings = getSP(context);
        settings.edit().putString("site", site).commit();
    }

    /**
     * 保存首页地址
     *
     * @param context
     * @param strPage
     */
    public static void setHomePage(Context context, String strPage) {
        settings = getSP(context);
        settings.edit().putString("HOME_PAGE", strPage).commit();
    }

    public static String getHomePage(Context context) {
        settings = getSP(context);
        return settings.getString("HOME_PAGE", "");
    }

    /**
     * 保存动态密码时间
     *
     * @param context
     * @param time
     */
    public static void setDynamicPwdTime(Context context, long time) {
        settings = getSP(context);
        settings.edit().putLong("DYNAMIC_PWD_TIME", time).commit();
    }

    /**
     * 获取动态密码时间
     *
     * @param context
     * @return
     */
    public static long getDynamicPwdTime(Context context) {
        settings = getSP(context);
        // Returns 0 when no time has been saved.
        return settings.getLong("DYNAMIC_PWD_TIME", 0);
    }
    /**
     * 保存记录号
     *
     * @param context
     * @param record
     */
    public static void setRecordNumber(Context context, String record) {
        settings = getSP(context);
        settings.edit().putString("record", record).commit();
    }

    /**
     * 获取记录号
     *
     * @param context
     * @return
     */
    public static String getRecordNumber(Context context) {
        settings = getSP(context);
        // Defaults to "" when no record number has been saved.
        return settings.getString("record", "");
    }
}
