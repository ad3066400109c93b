/*
 * Keeps app settings and the signed-in user's data as key–value pairs in Android
 * SharedPreferences, behind static getters and setters. Most entries go to a private file named
 * SYS_SHAREDPREF. The policy-consent and first-run flags go to PERMISSION_SHAREDPREF, and
 * per-permission entries go to PERMISSION_STATE, which is opened in multi-process mode. Nearly
 * every write uses apply(), so the value is visible in memory at once and reaches disk in the
 * background; setNeedShowPolicy alone uses commit() and reports whether the write succeeded. Two
 * startup checks compare the stored version code with the installed one and record the new code
 * through setLastVersionCode; on a change, one may flag the policy page and the other may wipe the
 * system file.
 */
package com.zentaria.irecruit.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.zentaria.irecruit.utils.AppUtils;

public class AppPreferences {
    public AppPreferences() {
    }

    /*保存用户最后一次登录时间*/
    public static void setLastLoginTime(Context context,long loginTime) {
        prefs = getSysPrefs(context);
        prefs.edit()
                .putLong("LAST_LOGIN_TIME", loginTime)
                .apply();
    }

    /*获取用户最后一次登录时间*/
    public static long getLastLoginTime(Context context) {
        // With no stored entry, the call returns the moment it was made, so a never-saved login
        // time reads as "just now" and not as 0.
        long defaultLoginTime = System.currentTimeMillis();
        prefs = getSysPrefs(context);
        return prefs.getLong("LAST_LOGIN_TIME", defaultLoginTime);
    }

    /**
     * 包含对首次安装/版本更新的检测
     *
     * @return 是否初次启动或版本更新
     */
    public static boolean checkAndUpdateVersion(Context context) {
        // Both branches read LAST_VERSON_CODE, and checkAndResetOnUpgrade reads and writes the
        // same key. Whichever of the two runs first after an install or upgrade records the new
        // code, and the other then returns false. Example: stored 20, installed 30 leads to 20 <=
        // 25, so NEED_SHOW_POLICY is set, 30 is stored, and the result is true. A fresh install
        // reads the default 0, which also falls under 25.
        prefs = getSysPrefs(context);
        if (getLastVersionCode(context) == AppUtils.getAppVersionCode(context)) {
            return false;
        } else {
            //当最高版本小于等于25时，则判断为旧版本
            if (getLastVersionCode(context) <= 25) {
                //设置为新版本需要提示用户阅读协议
                setNeedShowPolicy(context, true);
            }
            // The policy flag is written before the version code is recorded. The flag goes to
            // PERMISSION_SHAREDPREF, so a later clearAll on the system file leaves it in place.
            setLastVersionCode(context, AppUtils.getAppVersionCode(context));
            return true;
        }
    }

    /**
     * The write opens the file through App.getInstance() instead of a caller's context; the getter
     * below reads the same SYS_SHAREDPREF file, so the two still meet.
     */
    public static void setHeadLivingOne(String headLiving) {
        prefs = getSysPrefs(App.getInstance());
        prefs.edit().putString("HEADLIVINGONE", headLiving).apply();
    }

    public static String getHeadLivingOne(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("HEADLIVINGONE", "");
    }

    public static void setHeadLivingTwo(String headLiving) {
        prefs = getSysPrefs(App.getInstance());
        prefs.edit().putString("HEADLIVINGTWO", headLiving).apply();
    }

    public static String getHeadLivingTwo(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("HEADLIVINGTWO", "");
    }

    public static void setHeadLivingThree(String headLiving) {
        prefs = getSysPrefs(App.getInstance());
        prefs.edit().putString("HEADLIVINGTHREE", headLiving).apply();
    }

    public static String getHeadLivingThree(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("HEADLIVINGTHREE", "");
    }

    /**
     * Takes any caller-chosen key in the system file. The key shares a namespace with the named
     * entries in this file and is erased by clearAll.
     */
    public static void setFlag(String flag, boolean value) {
        getSysPrefs(App.getInstance()).edit().putBoolean(flag, value).apply();
    }


    /**
     * A flag that was never set reads as false. The result is boxed, so a caller that unboxes it
     * gets the primitive value.
     */
    public static Boolean getFlag(String flag) {
        return getSysPrefs(App.getInstance()).getBoolean(flag, false);
    }

    /**
     * 判断是否需要展示隐私政策页面
     * @param context
     * @return
     */
    public static boolean isNeedShowPolicy(Context context){
        return getPermissionPrefs(context).getBoolean("NEED_SHOW_POLICY",false);
    }

    /**
     * 设置是否需要展示隐私政策页面
     * @param context
     * @param share
     * @return
     */
    public static boolean setNeedShowPolicy(Context context, boolean share){
        // commit() writes to disk synchronously and returns true only if the write succeeded. The
        // version check relies on this result holding before later startup steps read it.
        return getPermissionPrefs(context).edit()
                .putBoolean("NEED_SHOW_POLICY", share)
                .commit();
    }

    /**
     * 判断是否同意了隐私政策
     * @param context
     * @return
     */
    public static boolean isAgreePolicy(Context context){
        return getPermissionPrefs(context).getBoolean("AGREE_POLICY",false);
    }

    /**
     * 设置是否同意隐私政策
     * @param context
     * @param share
     */
    public static void setAgreePolicy(Context context, boolean share){
        getPermissionPrefs(context).edit()
                .putBoolean("AGREE_POLICY", share)
                .apply();
    }

    /**
     * @return 隐私权限和安全性的二次弹框
     */
    private static SharedPreferences getPermissionPrefs(Context context) {
        // This file is separate from SYS_SHAREDPREF, so clearAll does not reset the policy-consent
        // or IS_FIRST entries kept here.
        return context.getSharedPreferences("PERMISSION_SHAREDPREF", Context.MODE_PRIVATE);
    }

    /**
     * 是否首次（保存在权限配置中）
     */
    public static boolean isFirst(Context context) {
        // Defaults to false, unlike IS_FIRST_LOGIN in the system file, which defaults to true.
        return getPermissionPrefs(context).getBoolean("IS_FIRST", false);
    }

    public static void setFirst(Context context, boolean isFirst) {
        getPermissionPrefs(context).edit().putBoolean("IS_FIRST", isFirst).apply();
    }

    /**
     * 判断是否首次登陆
     */
    public static Boolean isFirstLogin(Context context) {
        // isFirstLoginFlag and setFirstLoginFlag use the same IS_FIRST_LOGIN key, so the two pairs
        // of methods read and write one shared value.
        prefs = getSysPrefs(context);
        return prefs.getBoolean("IS_FIRST_LOGIN", true);
    }

    public static void setFirstLogin(Context context, Boolean isFirstLogin) {
        prefs = getSysPrefs(context);
        prefs.edit().putBoolean("IS_FIRST_LOGIN", isFirstLogin).apply();
    }

    /**
     * @return 获取用户的ID
     */
    public static String getUserId(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("USER_ID", "");
    }

    /**
     * 保存当前用户的ID
     *
     * @param userId
     */
    public static void setUserId(Context context, String userId) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("USER_ID", userId).apply();
    }

    /**
     * 保存用户名称
     *
     * @param context
     * @param userName
     */
    public static void setUserName(Context context, String userName) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("USER_NAME", userName).apply();
    }
    /**
     * 获取用户名称
     *
     * @param context
     */
    public static String getUserName(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("USER_NAME", "");
    }

    /**
     * 保存new用户名称
     *
     * @param context
     * @param userName
     */
    public static void setUserNameNew(Context context, String userName) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("USER_NAME_new", userName).apply();
    }
    /**
     * 获取new用户名称
     *
     * @param context
     */
    public static String getUserNameNew(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("USER_NAME_new", "");
    }

    /**
     * 保存网络状态
     *
     * @param networkState
     */
    public static void setNetworkState(Context context, boolean networkState) {
        prefs = getSysPrefs(context);
        prefs.edit().putBoolean("NETWORK_STATE", networkState).apply();
    }

    /**
     * @return false-无网络连接； true-有网络连接
     */
    public static boolean isNetworkState(Context context) {
        prefs = getSysPrefs(context);
        // An unsaved state reads as connected (true).
        return prefs.getBoolean("NETWORK_STATE", true);
    }

    /**
     * 设置future用户是否登陆
     * @param flag  TRUE-登录 FLASE-退出
     */
    public static void setLogin(Context context, Boolean flag) {
        prefs = getSysPrefs(context);
        prefs.edit().putBoolean("IS_LOGIN", flag).apply();
    }

    /**
     * 判断future用户是否登陆
     *
     * @return TRUE-登录 FLASE-退出
     */
    public static Boolean isLogin(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getBoolean("IS_LOGIN", false);
    }

    /**
     * 判断future用户是否登陆
     *
     * @return TRUE-登录 FLASE-退出
     */
    public static Boolean isLoggedIn() {
        // Reads the same IS_LOGIN key as isLogin, but through App.getAppContext2(), so it needs no
        // context argument.
        prefs = getSysPrefs(App.getAppContext2());
        return prefs.getBoolean("IS_LOGIN", false);
    }

    /**
     * 判断是否已做安全授权
     *
     * @return TRUE-已授权 FLASE-未授权
     */
    public static Boolean isSecurityAuthorized(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getBoolean("IS_SECURITY_AUTHORIZED", false);
    }

    public static void setSecurityAuthorized(Context context, Boolean isSecurityAuthorized) {
        prefs = getSysPrefs(context);
        prefs.edit().putBoolean("IS_SECURITY_AUTHORIZED", isSecurityAuthorized).apply();
    }

    public static void clearAll(Context context) {
        prefs = getSysPrefs(context);
        // Empties only SYS_SHAREDPREF. That includes user id, token, login flag, LAST_VERSON_CODE,
        // HAVE_NEWS and any keys written through setFlag or setIntPref. The PERMISSION_SHAREDPREF
        // and PERMISSION_STATE files are left untouched.
        prefs.edit().clear().apply();
    }

    public static void setUserType(Context context, String userType) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("USER_TYPE", userType).apply();
    }

    public static String getUserType(Context context) {
        prefs = getSysPrefs(context);
        // An unset type returns a fixed non-empty code instead of "". An empty-string test
        // therefore cannot tell whether a type was ever saved.
        return prefs.getString("USER_TYPE", "30565");
    }

    /**
     * 设置用户是否同意服务 条款
     */
    public static void setAgreeServiceTerms(Context context, Boolean flag) {
        prefs = getSysPrefs(context);
        prefs.edit().putBoolean("IsAgreeServiceTerms", flag).apply();
    }

    /**
     * 判断用户是否同意服务 条款
     *
     * @return TRUE-同意   FLASE-不同意
     */
    public static Boolean isAgreeServiceTerms(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getBoolean("IsAgreeServiceTerms", false);
    }

    // 设置用户电话号码
    public static void setUserTelNum(Context context, String tel) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("USER_TEL_NUM", tel).apply();
    }

    public static String getUserTelNum(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("USER_TEL_NUM", "");
    }

    // 是否切换了用户
    public static void setChangeUser(Context context, Boolean flag) {
        prefs = getSysPrefs(context);
        prefs.edit().putBoolean("IS_CHANGE_USER", flag).apply();
    }

    public static boolean isChangeUser(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getBoolean("IS_CHANGE_USER", false);
    }

    /**
     * 包含对首次安装/版本更新的检测
     *
     * @return 是否初次启动或版本更新
     */
    public static boolean checkAndResetOnUpgrade(Context context) {
        prefs = getSysPrefs(context);
        // Example: stored 5, installed 6. The codes differ and 6 <= 7, so the system file is
        // cleared, 6 is recorded, and the result is true. Once the installed code passes 7, an
        // upgrade only records the new code.
        if (getLastVersionCode(context) == AppUtils.getAppVersionCode(context)) {
            return false;
        } else {
            if (AppUtils.getAppVersionCode(context) <= 7) {
                // The clear must come before setLastVersionCode, or it would also erase the code
                // just recorded. Clearing removes USER_ID too, so setLastVersionCode then skips
                // its login-flag step.
                clearAll(context);
            }
            setLastVersionCode(context, AppUtils.getAppVersionCode(context));
            return true;
        }
    }

    public static int getLastVersionCode(Context context) {
        prefs = getSysPrefs(context);
        // A missing entry reads as 0, so a fresh install differs from the installed code unless
        // that code is itself 0.
        return prefs.getInt("LAST_VERSON_CODE", 0);
    }

    public static void setLastVersionCode(Context context, int versionCode) {
        prefs = getSysPrefs(context);
        // The editor is taken before setLogin runs. setLogin reassigns the shared field and
        // applies its own separate edit, so this editor carries only the version code.
        SharedPreferences.Editor editor = prefs.edit();
        //将之前的用户登陆状态重置
        if (!TextUtils.isEmpty(getUserId(context))) {
            setLogin(context, true);
        }
        editor.putInt("LAST_VERSON_CODE", versionCode);
        editor.apply();
    }

    /**
     * 保存本地登录时间
     *
     * @param signTime
     */
    public static void setSignTime(Context context, String signTime) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("SIGN_TIME", signTime).apply();
    }

    /**
     * 获取本地登录时间
     */
    public static String getSignTime(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("SIGN_TIME", "");
    }

    /**
     * 设置用户token
     */
    public static void setToken(Context context, String token) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("TOKEN", token).apply();
    }

    /**
     * 获取用户token
     */
    public static String getToken(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("TOKEN", "");
    }

    public static void setHaveNews(Context context, int haveNews) {
        // This opens the same SYS_SHAREDPREF file as getSysPrefs, but in multi-process mode, so
        // HAVE_NEWS is also wiped by clearAll.
        prefs = context.getSharedPreferences("SYS_SHAREDPREF", Context.MODE_MULTI_PROCESS);
        prefs.edit().putInt("HAVE_NEWS", haveNews).apply();
    }

    public static int getHaveNews(Context context) {
        prefs = context.getSharedPreferences("SYS_SHAREDPREF", Context.MODE_MULTI_PROCESS);
        return prefs.getInt("HAVE_NEWS", 0);
    }

    public static void setConnectServer(Context context, boolean isSuccess) {
        prefs = getSysPrefs(context);
        prefs.edit().putBoolean("IS_CONNECT_SERVER", isSuccess).apply();
    }

    public static boolean isConnectServer(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getBoolean("IS_CONNECT_SERVER", false);
    }

    // 获取菜单版本
    public static String getMenuVersion(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("MENU_VERSION", "");
    }

    public static void setMenuVersion(Context context, String version) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("MENU_VERSION", version).apply();
    }

    /*设置当前用户的首页公司*/
    public static void setHomeFactory(Context context, String factory) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("HOME_FACTORY", factory).apply();
    }

    /*获取当前用户的首页公司*/
    public static String getHomeFactory(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("HOME_FACTORY", "");
    }

    /*设置当前用户的首页公司ID*/
    public static void setHomeFactoryId(Context context, String factoryId) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("HOME_FACTORY_ID", factoryId).apply();
    }

    /*获取当前用户的首页公司ID*/
    public static String getHomeFactoryId(Context context) {
        prefs = getSysPrefs(context);
        // An unset factory id returns a fixed non-empty default, unlike HOME_FACTORY, which
        // defaults to "".
        return prefs.getString("HOME_FACTORY_ID", "45");
    }

    /*是否应用需要升级*/
    public static boolean isAppNeedUpdate(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getBoolean("IS_APPNEED_UPDATE", false);
    }

    /*是否应用需要升级*/
    public static void setAppNeedUpdate(Context context, boolean needUpdate) {
        prefs = getSysPrefs(context);
        prefs.edit().putBoolean("IS_APPNEED_UPDATE", needUpdate).apply();
    }

    // 首页判断是否为首页
    public static void setHomePageHn(Context context, String value) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("HOME_PAGE_HN", value).apply();
    }

    /**
     * 首页判断是否为首页
     */
    public static String getHomePageHn(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("HOME_PAGE_HN", "");
    }


    // 判断是否首次登入
    public static Boolean isFirstLoginFlag(Context context) {
        prefs = getSysPrefs(context);
        // Same key as isFirstLogin, with the same default of true.
        return prefs.getBoolean("IS_FIRST_LOGIN", true);
    }

    public static void setFirstLoginFlag(Context context, Boolean isFirstLogin) {
        prefs = getSysPrefs(context);
        prefs.edit().putBoolean("IS_FIRST_LOGIN", isFirstLogin).apply();
    }

    // 存储登录人的工号
    public static void setEuid(Context context, String euid) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("Euid", euid).apply();
    }

    // 获取登录人的工号
    public static String getEuid(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("Euid", "");
    }

    // 存储new登录人的工号
    public static void setEuidNew(Context context, String euid) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("Euid_new", euid).apply();
    }

    // 获取new登录人的工号
    public static String getEuidNew(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("Euid_new", "");
    }

    // 存储登录人的身份证号
    public static void setIdCard(Context context, String idCard) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("IDCARD", idCard).apply();
    }

    // 获取登录人的身份证号
    public static String getIdCard(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("IDCARD", "");
    }

    /*存储SITE*/
    public static void setSite(Context context, String sie) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("site", sie).apply();
    }

    /*获取SITE*/
    public static String getSite(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("site", "");
    }


    /*首页判断是否为首页*/
    public static void setHomePageGd(Context context, String homePageGd) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("HOME_PAGE_GD", homePageGd).apply();
    }

    /*首页判断是否为首页*/
    public static String getHomePageGd(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("HOME_PAGE_GD", "");
    }

    // 动态密码修改时间
    public static void setDynamicPwdTime(Context context, long dynamicPwdTime) {
        prefs = getSysPrefs(context);
        prefs.edit().putLong("DYNAMIC_PWD_TIME", dynamicPwdTime).apply();
    }

    public static long getDynamicPwdTime(Context context) {
        prefs = getSysPrefs(context);
        // A modification time that was never saved reads as 0.
        return prefs.getLong("DYNAMIC_PWD_TIME", 0);
    }

    public static void setRecord(Context context, String record) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("record", record).apply();
    }

    public static String getRecord(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("record", "");
    }

    public static void setLatitude(Context context, String latitude) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("latitude", latitude).apply();
    }

    public static String getLatitude(Context context) {
        // An unset latitude returns the string "1000", not "", and getLongitude does the same.
        // Callers testing for a missing location must compare against that string.
        return getSysPrefs(context).getString("latitude", "1000");
    }

    public static void setLongitude(Context context, String longitude) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("longitude", longitude).apply();
    }

    public static String getLongitude(Context context) {
        return getSysPrefs(context).getString("longitude", "1000");
    }


    public static void setProvince(Context context, String province) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("province", province).apply();
    }

    public static String getProvince(Context context) {
        return getSysPrefs(context).getString("province", "");
    }

    public static void setCity(Context context, String city) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("city", city).apply();
    }

    public static String getCity(Context context) {
        return getSysPrefs(context).getString("city", "");

    }

    public static void setDistrict(Context context, String district) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("district", district).apply();
    }

    public static String getDistrict(Context context) {
        return getSysPrefs(context).getString("district", "");
    }

    /** The district, under the name the login requests send it ("Area"). */
    public static String getArea(Context context) {
        return getDistrict(context);
    }

    public static void setAddress(Context context, String address) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("address", address).apply();
    }

    public static String getAddress(Context context) {
        return getSysPrefs(context).getString("address", "");
    }

    public static String getLocationJson(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("LocationJson", "");
    }

    public static void setLocationJson(Context context, String locationJson) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("LocationJson", locationJson).apply();
    }

    public static void setLegalAgeOfMarriage(Context context, String legalAgeOfMarriage) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("IS_LEGAL_AGE_OF_MARRIAGE", legalAgeOfMarriage).apply();
    }

    public static String getLegalAgeOfMarriage(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("IS_LEGAL_AGE_OF_MARRIAGE", "");
    }

    /**
     * 保存选项值
     *
     * @param optionValue
     */
    public static void setOptionValue(Context context, String optionValue) {
        prefs = getSysPrefs(context);
        // The key name is the NEED_HEAD_FLAG constant from AppConfig.PrefKeys, not a literal like
        // the other entries.
        prefs.edit().putString(AppConfig.PrefKeys.NEED_HEAD_FLAG, optionValue).apply();
    }

    /**
     * 获取选项值
     */
    public static String getOptionValue(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString(AppConfig.PrefKeys.NEED_HEAD_FLAG, "");
    }

    /**
     * @return 系统的设置信息
     */
    private static SharedPreferences getSysPrefs(Context context) {
        // Every method that goes through here shares this one file, so keys must be unique across
        // them. Writes to it are undone as a group by clearAll.
        return context.getSharedPreferences("SYS_SHAREDPREF", Context.MODE_PRIVATE);
    }

    public static void setPermissionState(Context context, String flag, String permissionState) {
        // PERMISSION_STATE holds strings written here and booleans written by setPermissionFlag.
        // SharedPreferences throws ClassCastException when a key stored as one type is read as the
        // other, so a key must stay with one pair of methods.
        getPermissionStatePrefsOf(context).edit()
                .putString(flag, permissionState)
                .apply();
    }

    public static String getPermissionState(Context context, String flag) {
        return getPermissionStatePrefsOf(context).getString(flag, "");
    }

    public static void setPermissionFlag(String flag, boolean value) {
        // Goes through App.getInstance(), so no context is needed. The file is the same one
        // getPermissionStatePrefsOf opens from a caller's context.
        getPermissionStatePrefs().edit().putBoolean(flag, value).apply();
    }

    public static Boolean getPermissionFlag(String flag) {
        return getPermissionStatePrefs().getBoolean(flag, false);
    }

    private static SharedPreferences getPermissionStatePrefs() {
        return App.getInstance().getSharedPreferences("PERMISSION_STATE", Context.MODE_MULTI_PROCESS);
    }

    private static SharedPreferences getPermissionStatePrefsOf(Context context) {
        return context.getSharedPreferences("PERMISSION_STATE", Context.MODE_MULTI_PROCESS);
    }


    /**
     * 保存阈值
     *
     * @param threshold
     */
    public static void setThreshold(Context context, String threshold) {
        prefs = getSysPrefs(context);
        prefs.edit().putString("Threshold", threshold).apply();
    }

    /**
     * 获取阈值
     */
    public static String getThreshold(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("Threshold", "");
    }

    /*
    *  上传照片
    * */
    public static void setUploadPhoto(Context context, String photo) {
        prefs = getSysPrefs(context);
        prefs.edit()
                .putString("uploadPhoto", photo)
                .apply();
    }

    public static String getUploadPhoto(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("uploadPhoto", "");
    }

    /*
    *  人脸图片地址
    * */
    public static void setFaceUrl(Context context, String faceUrl) {
        prefs = getSysPrefs(context);
        prefs.edit()
                .putString("faceUrl", faceUrl)
                .apply();
    }

    public static String getFaceUrl(Context context) {
        prefs = getSysPrefs(context);
        return prefs.getString("faceUrl", "");
    }

    //按键名保存整数
    public static void setIntPref(Context context, String key, int value) {
        // Writes under any caller-chosen key in the system file, and a missing key reads as 0. If
        // the key already holds a non-int value, getInt throws ClassCastException.
        prefs = getSysPrefs(context);
        prefs.edit()
                .putInt(key, value)
                .apply();
    }

    public static int getIntPref(Context context, String key) {
        prefs = getSysPrefs(context);
        return prefs.getInt(key, 0);
    }

    /**
     * Scratch reference reassigned by most accessors just before they use it. Each method that
     * reads it assigns it first in the same method, so no value carries over between calls.
     */
    private static SharedPreferences prefs;
}
