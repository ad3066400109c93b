/*
 * Stores the chat module's login, profile, location, chat and feature-flag state in Android
 * SharedPreferences behind static getters and setters. Most accessors read or write one key of the
 * SYS_SHAREDPREF file through getPrefs, and each getter returns a fixed default (mostly "", false
 * or 0) when the key is absent. A second file, PERMISSION_SHAREDPREF, is reached through a
 * caller-supplied Context and holds the policy, first-launch, emotion and last-version values.
 * Generic put/get methods and getObject/putObject let callers store values under their own key
 * names in the main file, with objects kept as hex-encoded serialized bytes. Writes go through
 * apply(), which updates the in-memory map at once and writes to disk in the background;
 * setNeedShowPolicy alone uses commit() and reports the result.
 */
package com.zentaria.lib.ichat.util;

import com.zentaria.irecruit.utils.ApiUrls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.ChatEventCode;
import com.zentaria.lib.ichat.db.DbTimeUtil;
import com.zentaria.lib.ichat.msgutil.HexUtil;
import com.zentaria.lib.ichat.msgutil.SerializeUtil;
import com.zentaria.lib.ichat.net.NetConfigs;

public class AppPrefs {

    /**
     * Name of the main preferences file; clearAll wipes every key in it, including keys that
     * callers wrote by name through putString, putInt, putBoolean or putObject.
     */
    private static final String keySysSharedPref = "SYS_SHAREDPREF";


    /**
     * These strings are the on-disk key names, so renaming one makes the values saved under the
     * old name unreachable; case matters, so "EMP_NAME" and "emp_name" are different keys.
     */
    private static final String keyEmpName = "EMP_NAME";
    private static final String keyChineseName = "CHINESE_NAME";//员工中文名
    private static final String keyEnName = "EN_NAME";
    private static final String keyRoleId = "ROLE_ID";

    private static final String keyAccountInfo = "ACCOUNT_INFO";
    private static final String keyTabBar = "TAB_BAR";
    private static final String keyEmpNo = "EMP_NO";
    private static final String keyGroupTip = "GROUP_TIP";
    private static final String keyContactsGroupTip = "CONTACTS_GROUP_TIP";

    private static final String keyPreEmpNo = "PRE_EMP_NO";
    private static final String keyHomeFragment = "HOME_FRAGMENT";
    private static final String keyOpenOtherApp = "OPEN_OTHER_APP";
    private static final String keyHaveNews = "HAVE_NEWS";
    private static final String keyNeedSendQrcode = "NEED_SEND_QRCODE";
    private static final String keyLoginNavigation = "LOGIN_NAVIGATION";
    private static final String keyEmpPwd = "EMP_PWD";//密码
    private static final String keyTimeZone = "TIME_ZONE";//时区
    private static final String keyShowNotifi = "SHOW_NOTIFI";
    private static final String keyLogoutAppTime = "LOGOUTAPPTIME";
    private static final String keyLanguageType = "LANGUAGE_TYPE";
    private static final String keyAppOnlineTimeIn = "APPONLINETIME_IN";
    private static final String keyAppOnlineTimeOut = "APPONLINETIME_OUT";
    private static final String keyAppOnlineTimeCount = "APPONLINETIME_COUNT";
    private static final String keyAppLoginCount = "APPLOGIN_COUNT";
    private static final String keyAppReception = "APPRECEPTION"; //接待人id

    private static final String keyHeadUrl = "HEAD_URL";


    private static final String keyShareContent = "SHARE_CONTENT"; //分享内容
    private static final String keyShareAppName = "SHARE_APP_NAME";
    private static final String keyShareAppIcon = "SHARE_APP_ICON";
    private static final String keyAppNeedUpdate = "IS_APPNEED_UPDATE"; //app需要升级提示
    private static final String keyChatLastTime = "CHAT_LAST_TIME"; //聊天最后一条消息的时间


    private static final String keyXxtDialNumber = "xxt_dial_number";
    private static final String keyDialNumberLinphone = "dial_number_linphone";
    private static final String keyUserLoginFirstForChat = "USER_LOGIN_FIRST_FOR_CHAT";
    private static final String keyUserLoginFirstForMulti = "USER_LOGIN_FIRST_FOR_MULTI";
    private static final String keyIsFake = "IS_FAKE";
    private static final String keyIsOpenFire = "IS_OPEN_FIRE";
    private static final String keyShowClearAllUnreadDialog = "SHOW_CLEAR_ALL_UNREAD_DIALOG";
    private static final String keyManufacturer = "Manufacturer";
    private static final String keyPtalk = "PTALK";
    private static final String keyPostLevelId = "Postlevelid";
    private static final String keyPostLevelOrder = "Postlevelorder";
    private static final String keyHeadShipId = "HeadShipId";
    private static final String keyHeadShipOrder = "HeadShipOrder";
    private static final String keyEmpSexId = "EmpSexId";
    private static final String keyEmpGroupEmail = "EmpGroupEmail";
    private static final String keyHasCooperationPermission = "HAS_COOPERATION_PERMISSION";
    private static final String keyIsCreate = "IS_CREATE";
    private static final String keyHasDatabasePermission = "HAS_DATABASE_PERMISSION";
    private static final String keyFinderUrl = "FINDER_URL";
    private static final String keyWorkFactory = "WORK_FACTORY";

    private static final String keyWorkTime = "WORK_TIME";
    private static final String keyWorkTips = "WORK_TIPS";
    private static final String keyDisturb = "DISTURB";
    private static final String keyGroupImageData = "GROUPIMAGEDATA";
    private static final String keyGroupData = "GROUPDATA";

    // 定位相关的Key
    public static class LocationKeys {
        /**
         * The location keys are public, so callers can also reach these values through
         * getString/putString with the same names; they live in the SYS_SHAREDPREF file and are
         * emptied by clearAll.
         */
        public static final String keyProvince = "Province";
        public static final String keyCity = "City";
        public static final String keyDistrict = "District";
        public static final String keyLatitude = "Latitude";
        public static final String keyLongitude = "Longitude";
        public static final String keyLocationJson = "LocationJson";
    }


    /**
     * Looks the file up on every call instead of holding it in a field; Android caches
     * SharedPreferences instances by name within a process, so repeated lookups return the same
     * object. Every accessor using it depends on App.getAppContext2() supplying a context.
     */
    private static SharedPreferences getPrefs() {
        return App.getAppContext2().getApplicationContext().getSharedPreferences(keySysSharedPref, Context.MODE_PRIVATE);
    }


    public static String getAccountInfo() {
        // Returns "" when nothing was stored or after clearAll.
        return getPrefs().getString(keyAccountInfo, "");
    }

    public static void setAccountInfo(String mAccountInfo) {
        getPrefs().edit().putString(keyAccountInfo, mAccountInfo).apply();
    }

    /**
     * The account is not kept in this file; it comes from AppPreferences.getIdCard using the app
     * context.
     */
    public static String getLoginAccount() {
        return AppPreferences.getIdCard(App.getAppContext2());
    }

    public static void setEmpName(String mEmpName) {
        getPrefs().edit().putString(keyEmpName, mEmpName).apply();
    }

    public static String getEmpName() {
        String empName = getPrefs().getString(keyEmpName, "");
        // Every read is written to the log through LogUtils2.logError; getChineseName, getEnName,
        // getRoleId, getTimeZone and the share getters follow the same pattern.
        LogUtils2.logError("getEmpName", empName);
        return empName;
    }

    public static void setChineseName(String value) {
        getPrefs().edit().putString(keyChineseName, value).apply();
    }

    public static String getChineseName() {
        String empName = getPrefs().getString(keyChineseName, "");
        LogUtils2.logError("getChineseName", empName);
        return empName;
    }

    public static void setEnName(String value) {
        getPrefs().edit().putString(keyEnName, value).apply();
    }

    public static String getEnName() {
        String empName = getPrefs().getString(keyEnName, "");
        LogUtils2.logError("getEnName", empName);
        return empName;
    }

    public static void setRoleId(String value) {
        getPrefs().edit().putString(keyRoleId, value).apply();
    }

    public static String getRoleId() {
        String roleId = getPrefs().getString(keyRoleId, "");
        LogUtils2.logError("getRoleId", roleId);
        return roleId;
    }

    public static void setHeadUrl(String value) {
        getPrefs().edit().putString(keyHeadUrl, value).apply();
    }

    public static String getHeadUrl() {
        // When no head URL is stored, the default is the template passed through ApiUrls.host; it
        // still contains the literal {UserNo} placeholder, which this method does not fill in.
        String roleId = getPrefs().getString(keyHeadUrl, ApiUrls.host("https://photos.example/webpage/common/getuserphotoEncrypt.ashx?userno={UserNo}&role=KCWNgExCX7f4KQYL8C8LDw%3D%3D"));
        return roleId;
    }

    /**
     * Empties only the SYS_SHAREDPREF file, then posts ExitChat. Values in PERMISSION_SHAREDPREF
     * (policy flag, first-launch flag, emotion use, last version code) survive, and so does the login account held by
     * AppPreferences. apply() updates the in-memory map at once, so reads made right after this
     * call already see the defaults.
     */
    public static void clearAll() {
        // Only clear() is queued on this editor, so every key in the file is removed, including
        // keys written under caller-chosen names.
        getPrefs().edit().clear().apply();
        // The event is posted after the clear, so a handler of ExitChat that reads these
        // preferences gets the defaults rather than the old session's values.
        EventBusHelper.postEvent(ChatEventCode.ExitChat, "");
    }

    public static void setPreEmpNo(String mPreEmpNo) {
        getPrefs().edit().putString(keyPreEmpNo, mPreEmpNo).apply();
    }

    public static String getPreEmpNo() {
        return getPrefs().getString(keyPreEmpNo, "");
    }

    public static void setHomeFragment(String mHomeFragment) {
        getPrefs().edit().putString(keyHomeFragment, mHomeFragment).apply();
    }

    public static String getHomeFragment() {
        // Default is a fully qualified fragment class name, returned until setHomeFragment stores
        // another value.
        return getPrefs().getString(keyHomeFragment, "com.zentaria.dallas_mo.main.home.HomeFullTimeFragment");
    }

    public static boolean isOpenOtherApp() {
        return getPrefs().getBoolean(keyOpenOtherApp, false);
    }

    public static void setOpenOtherApp(boolean mOpenOtherApp) {
        getPrefs().edit().putBoolean(keyOpenOtherApp, mOpenOtherApp).apply();
    }

    public static void setHaveNews(int mHaveNews) {
        // Uses NetConfigs.getContext() and MODE_MULTI_PROCESS but the same file name as getPrefs,
        // so the value shares the SYS_SHAREDPREF file and is cleared by clearAll; with
        // MODE_MULTI_PROCESS the framework reloads the file when another process has changed it.
        NetConfigs.getContext().getSharedPreferences(keySysSharedPref, Context.MODE_MULTI_PROCESS).edit().putInt(keyHaveNews, mHaveNews).apply();
    }

    public static int getHaveNews() {
        // Returns 0 when no value was stored.
        return NetConfigs.getContext().getSharedPreferences(keySysSharedPref, Context.MODE_MULTI_PROCESS).getInt(keyHaveNews, 0);
    }

    public static void setNeedSendQrcode(String value) {
        getPrefs().edit().putString(keyNeedSendQrcode, value).apply();
    }

    public static String getNeedSendQrcode() {
        return getPrefs().getString(keyNeedSendQrcode, "");
    }

    public static void setEmpPwd(String mPwd) {
        getPrefs().edit().putString(keyEmpPwd, mPwd).apply();
    }

    public static String getEmpPwd() {
        String pwd = getPrefs().getString(keyEmpPwd, "");
        return pwd;
    }

    public static void setTimeZone(String mTimeZone) {
        getPrefs().edit().putString(keyTimeZone, mTimeZone).apply();
    }

    public static String getTimeZone() {
        String timeZone = getPrefs().getString(keyTimeZone, "");
        LogUtils2.logError("getTimeZone", timeZone);
        return timeZone;
    }

    /**
     * Writes to the same file as the named setters, so a name equal to one of the key constants
     * overwrites that setting.
     */
    public static void putString(String name, String value) {
        getPrefs().edit().putString(name, value).apply();
    }

    public static String getString(String name) {
        return getString(name, "");
    }

    /**
     * Passing null as defaultValue lets a caller tell an absent key (null) from a stored empty
     * string (""); getObject relies on this.
     */
    public static String getString(String name, String defaultValue) {
        return getPrefs().getString(name, defaultValue);
    }

    public static void putInt(String name, int value) {
        getPrefs().edit().putInt(name, value).apply();
    }

    public static int getInt(String name) {
        // Returns 0 for an absent key; use the two-argument form when 0 is a meaningful stored
        // value.
        return getPrefs().getInt(name, 0);
    }

    public static int getInt(String name, int defaultValue) {
        return getPrefs().getInt(name, defaultValue);
    }

    public static void putBoolean(String name, boolean value) {
        getPrefs().edit().putBoolean(name, value).apply();
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        return getPrefs().getBoolean(name, defaultValue);
    }


    /**
     * Reads the stored hex string, turns it back into bytes and deserializes them. Returns null
     * when the key is absent and also when decoding or deserializing throws, for example if the
     * stored class no longer matches, so null alone does not show which case happened.
     */
    public static Object getObject(String name) {
        try {
            String value = getString(name, null);

            // The null default from getString marks an absent key; returning early avoids handing
            // a null array to the decoder.
            if (value == null) {
                return null;
            }

            return SerializeUtil.deserialize(HexUtil.decodeHex(value.toCharArray()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null value removes the key, so a later getObject returns null. If serialization throws,
     * the exception is printed and the old stored value stays in place.
     */
    public static void putObject(String name, Object value) {
        try {
            if (value == null) {
                getPrefs().edit().remove(name).apply();
                return;
            }

            // SharedPreferences has no byte-array type, so the serialized bytes are stored as hex
            // text that getObject decodes back.
            putString(name, HexUtil.encodeHexString(SerializeUtil.serialize(value)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each location getter returns "" until its setter stores a value.
     */
    public static String getProvince() {
        return getPrefs().getString(LocationKeys.keyProvince, "");
    }

    public static void setProvince(String value) {
        getPrefs().edit().putString(LocationKeys.keyProvince, value).apply();
    }

    public static String getCity() {
        return getPrefs().getString(LocationKeys.keyCity, "");
    }

    public static void setCity(String value) {
        getPrefs().edit().putString(LocationKeys.keyCity, value).apply();
    }

    public static String getDistrict() {
        return getPrefs().getString(LocationKeys.keyDistrict, "");
    }

    public static void setDistrict(String value) {
        getPrefs().edit().putString(LocationKeys.keyDistrict, value).apply();
    }

    public static String getLatitude() {
        return getPrefs().getString(LocationKeys.keyLatitude, "");
    }

    public static void setLatitude(String value) {
        getPrefs().edit().putString(LocationKeys.keyLatitude, value).apply();
    }

    public static String getLongitude() {
        return getPrefs().getString(LocationKeys.keyLongitude, "");
    }

    public static void setLongitude(String value) {
        getPrefs().edit().putString(LocationKeys.keyLongitude, value).apply();
    }

    public static String getLocationJson() {
        return getPrefs().getString(LocationKeys.keyLocationJson, "");
    }

    public static void setLocationJson(String value) {
        getPrefs().edit().putString(LocationKeys.keyLocationJson, value).apply();
    }

    public static void setAppReception(String value) {
        getPrefs().edit().putString(keyAppReception, value).apply();
    }

    public static String getAppReception() {
        return getPrefs().getString(keyAppReception, "");
    }

    public static void setLogoutAppTime(String value) {
        getPrefs().edit().putString(keyLogoutAppTime, value).apply();
    }

    public static String getLogoutAppTime() {
        // When no logout time is stored, the default is the current time from DbTimeUtil; nothing
        // is saved, so repeated calls before setLogoutAppTime can return different values.
        return getPrefs().getString(keyLogoutAppTime, DbTimeUtil.DateFormatter.getCurrentTime());
    }

    public static void setChatLastTime(String value) {
        getPrefs().edit().putString(keyChatLastTime, value).apply();
    }

    public static String getChatLastTime() {
        return getPrefs().getString(keyChatLastTime, "");
    }

    public static void setAppOnlineTimeIn(long value) {
        getPrefs().edit().putLong(keyAppOnlineTimeIn, value).apply();
    }

    public static long getAppOnlineTimeIn() {
        // 0L means no value was recorded; the same holds for the online time-out and count
        // getters.
        return getPrefs().getLong(keyAppOnlineTimeIn, 0L);
    }

    public static void setAppOnlineTimeOut(long value) {
        getPrefs().edit().putLong(keyAppOnlineTimeOut, value).apply();
    }

    public static long getAppOnlineTimeOut() {
        return getPrefs().getLong(keyAppOnlineTimeOut, 0L);
    }

    public static void setAppOnlineTimeCount(long value) {
        getPrefs().edit().putLong(keyAppOnlineTimeCount, value).apply();
    }

    public static long getAppOnlineTimeCount() {
        return getPrefs().getLong(keyAppOnlineTimeCount, 0L);
    }

    public static void setAppLoginCount(int value) {
        getPrefs().edit().putInt(keyAppLoginCount, value).apply();
    }

    public static int getAppLoginCount() {
        // Returns 0 until setAppLoginCount stores a count.
        return getPrefs().getInt(keyAppLoginCount, 0);
    }


    public static void setDisturb(String value) {
        getPrefs().edit().putString(keyDisturb, value).apply();
    }

    public static String getDisturb() {
        return getPrefs().getString(keyDisturb, "");
    }

    public static void setGroupImageData(String value) {
        getPrefs().edit().putString(keyGroupImageData, value).apply();
    }

    /**
     * Reads GROUPDATA, a different key from GROUPIMAGEDATA set just above; the two setters and
     * getters are not paired in source order.
     */
    public static String getGroupData() {
        return getPrefs().getString(keyGroupData, "");
    }

    public static void setGroupData(String value) {
        getPrefs().edit().putString(keyGroupData, value).apply();
    }

    public static String getGroupImageData() {
        return getPrefs().getString(keyGroupImageData, "");
    }


    /**
     * Shared static reassigned by each method that uses it before any read, so its value carries
     * no meaning between calls; it may point to either preferences file.
     */
    private static SharedPreferences cachedPrefs;

    //判断APP版本是否改变（升级/降级）
    public static boolean checkVersionChanged(Context context) {
        cachedPrefs = getPrefs();
        boolean isChanged = false;
        // Compares the stored code with the running one. Example: stored 41, running 42 gives true
        // and stores 42, so the next call returns false. With no stored code in either file the
        // stored value reads 0, so the first check after install reports a change.
        if (getLastVersionCode(context) != DeviceUtil.getAppVersionCode(context)) {
            isChanged = true;
            setLastVersionCode(context, DeviceUtil.getAppVersionCode(context));
        }
        return isChanged;
    }

    public static int getLastVersionCode(Context context) {
        cachedPrefs = getPermissionPrefs(context);
        // Prefers the permission file and falls back to the same key in the SYS file, then to 0.
        // Example: permission file empty and SYS file holding 37 returns 37.
        int code = cachedPrefs.getInt("LAST_VERSON_CODE", getPrefs().getInt("LAST_VERSON_CODE", 0));
        return code;
    }

    public static void setLastVersionCode(Context context, int versionCode) {
        cachedPrefs = getPermissionPrefs(context);
        SharedPreferences.Editor edit = cachedPrefs.edit();
        // Written only to the permission file, so clearAll does not erase it and logging out does
        // not make the next checkVersionChanged report a version change.
        edit.putInt("LAST_VERSON_CODE", versionCode);
        edit.apply();
    }

    private static final String KEY_NEED_SHOW_POLICY = "NEED_SHOW_POLICY";

    public static boolean setNeedShowPolicy(Context context, boolean success) {
        // commit() writes synchronously and returns whether the write reached disk; it is the only
        // write in this class that reports success.
        return getPermissionPrefs(context).edit().putBoolean(KEY_NEED_SHOW_POLICY, success).commit();
    }

    private static final String PERMISSION_SHAREDPREF = "PERMISSION_SHAREDPREF";


    private static SharedPreferences getPermissionPrefs(Context context) {
        // Unlike getPrefs, this uses the passed context; any Context of the same app resolves the
        // same file by this name.
        return context.getSharedPreferences(PERMISSION_SHAREDPREF, Context.MODE_PRIVATE);
    }


    public static boolean isNeedShowPolicy(Context context) {
        // Returns false when the flag was never stored.
        return getPermissionPrefs(context).getBoolean(KEY_NEED_SHOW_POLICY, false);
    }

    private static final String IS_FIRST = "IS_FIRST";

    public static boolean isFirstLaunch(Context context) {
        cachedPrefs = getPermissionPrefs(context);
        // Returns false when the flag was never stored, so a fresh install reads false until
        // setFirstLaunch writes a value.
        return cachedPrefs.getBoolean(IS_FIRST, false);
    }

    public static void setFirstLaunch(Context context, boolean availble) {
        cachedPrefs = getPermissionPrefs(context);
        cachedPrefs.edit().putBoolean(IS_FIRST, availble).apply();

    }

    private static final String keyEmotionUse = "EMOTION_USE";

    public static void setEmotionUse(Context mContext, String emotionuse) {
        cachedPrefs = getPermissionPrefs(mContext);
        cachedPrefs.edit().putString(keyEmotionUse, emotionuse).apply();
    }

    public static String getEmotionUse(Context mContext) {
        cachedPrefs = getPermissionPrefs(mContext);
        // Returns "" when nothing was stored; kept in the permission file, so it survives
        // clearAll.
        return cachedPrefs.getString(keyEmotionUse, "");
    }

    public static void setShareContent(String mShareContent) {
        getPrefs().edit().putString(keyShareContent, mShareContent).apply();
    }

    public static String getShareContent() {
        String shareContent = getPrefs().getString(keyShareContent, "");
        LogUtils2.logError("getIportalShareContent", shareContent);
        return shareContent;
    }

    public static void setShareAppName(String mShareAppName) {
        getPrefs().edit().putString(keyShareAppName, mShareAppName).apply();
    }

    public static String getShareAppName() {
        String shareContent = getPrefs().getString(keyShareAppName, "");
        LogUtils2.logError("getShareAPPName", shareContent);
        return shareContent;
    }

    public static void setShareAppIcon(String value) {
        getPrefs().edit().putString(keyShareAppIcon, value).apply();
    }

    public static String getShareAppIcon() {
        String value = getPrefs().getString(keyShareAppIcon, "");
        LogUtils2.logError("getShareAPPName", value);
        return value;
    }


    public static boolean isAppNeedUpdate() {
        // Returns false until setAppNeedUpdate stores a value; cleared with the rest of the file
        // by clearAll.
        return getPrefs().getBoolean(keyAppNeedUpdate, false);
    }

    public static void setAppNeedUpdate(boolean hasNewVersion) {
        getPrefs().edit().putBoolean(keyAppNeedUpdate, hasNewVersion).apply();
    }

    public static String getXxtDialNumber() {
        return getPrefs().getString(keyXxtDialNumber, "");
    }

    public static void setXxtDialNumber(String value) {
        getPrefs().edit().putString(keyXxtDialNumber, value).apply();
    }

    public static boolean isDialNumberLinphone() {
        return getPrefs().getBoolean(keyDialNumberLinphone, false);
    }

    public static void setDialNumberLinphone(boolean isLinphone) {
        getPrefs().edit().putBoolean(keyDialNumberLinphone, isLinphone).apply();
    }

    public static boolean isUserLoginFirstForChat() {
        return getPrefs().getBoolean(keyUserLoginFirstForChat, false);
    }

    public static void setUserLoginFirstForChat(boolean value) {
        getPrefs().edit().putBoolean(keyUserLoginFirstForChat, value).apply();
    }


    public static boolean isUserLoginFirstForMulti() {
        return getPrefs().getBoolean(keyUserLoginFirstForMulti, false);
    }

    public static void setUserLoginFirstForMulti(boolean value) {
        getPrefs().edit().putBoolean(keyUserLoginFirstForMulti, value).apply();
    }

    public static void setFake(boolean isFake) {
        getPrefs().edit().putBoolean(keyIsFake, isFake).apply();
    }

    public static boolean isFake() {
        // Unlike most flags here, the default is true, so an unset or cleared flag reads as true.
        return getPrefs().getBoolean(keyIsFake, true);
    }

    @SuppressLint("ApplySharedPref")
    public static void setOpenFire(boolean isOpenFire) {
        getPrefs().edit().putBoolean(keyIsOpenFire, isOpenFire).apply();
    }

    public static boolean isOpenFire() {
        // The default is true as well, so after clearAll this reads true until setOpenFire(false)
        // is called.
        return getPrefs().getBoolean(keyIsOpenFire, true);
    }


    @SuppressLint("ApplySharedPref")
    public static void setManufacturer(boolean flag) {
        getPrefs().edit().putBoolean(keyManufacturer, flag).apply();
    }

    public static boolean isManufacturer() {
        return getPrefs().getBoolean(keyManufacturer, false);
    }

    @SuppressLint("ApplySharedPref")
    public static void setPtalk(boolean flag) {
        getPrefs().edit().putBoolean(keyPtalk, flag).apply();
    }

    public static boolean isPtalk() {
        // Returns false until setPtalk stores a value.
        return getPrefs().getBoolean(keyPtalk, false);
    }


    public static void setPostLevelId(String postLevelId) {
        getPrefs().edit().putString(keyPostLevelId, postLevelId).apply();
    }

    public static String getPostLevelId() {
        return getPrefs().getString(keyPostLevelId, "");
    }

    public static void setPostLevelOrder(String postLevelOrder) {
        getPrefs().edit().putString(keyPostLevelOrder, postLevelOrder).apply();
    }

    public static String getPostLevelOrder() {
        return getPrefs().getString(keyPostLevelOrder, "");
    }

    public static void setHeadShipId(String headShipId) {
        getPrefs().edit().putString(keyHeadShipId, headShipId).apply();
    }

    public static String getHeadShipId() {
        return getPrefs().getString(keyHeadShipId, "");
    }

    public static void setHeadShipOrder(String headShipOrder) {
        getPrefs().edit().putString(keyHeadShipOrder, headShipOrder).apply();
    }

    public static String getHeadShipOrder() {
        return getPrefs().getString(keyHeadShipOrder, "");
    }

    public static void setEmpSexId(String empSexId) {
        getPrefs().edit().putString(keyEmpSexId, empSexId).apply();
    }

    public static String getEmpSexId() {
        return getPrefs().getString(keyEmpSexId, "");
    }


    public static void setEmpGroupEmail(String empGroupEmail) {
        getPrefs().edit().putString(keyEmpGroupEmail, empGroupEmail).apply();
    }

    public static String getEmpGroupEmail() {
        return getPrefs().getString(keyEmpGroupEmail, "");
    }


    public static boolean hasCooperationPermission() {
        return getPrefs().getBoolean(keyHasCooperationPermission, false);
    }

    public static void setCooperationPermission(boolean value) {
        getPrefs().edit().putBoolean(keyHasCooperationPermission, value).apply();
    }


    public static void setIsCreate(String workTips) {
        getPrefs().edit().putString(keyIsCreate, workTips).apply();
    }

    public static String getIsCreate() {
        // The default is the string "0", not "", so callers comparing against "" never match an
        // unset value.
        return getPrefs().getString(keyIsCreate, "0");
    }


    public static boolean hasDatabasePermission() {
        // Returns false when unset, so the permission reads as absent after clearAll.
        return getPrefs().getBoolean(keyHasDatabasePermission, false);
    }

    public static void setDatabasePermission(boolean value) {
        getPrefs().edit().putBoolean(keyHasDatabasePermission, value).apply();
    }


    public static void setFinderUrl(String msg) {
        getPrefs().edit().putString(keyFinderUrl, msg).apply();
    }

    public static String getFinderUrl() {
        return getPrefs().getString(keyFinderUrl, "");
    }

    public static void setWorkFactory(String msg) {
        getPrefs().edit().putString(keyWorkFactory, msg).apply();
    }

    public static String getWorkFactory() {
        return getPrefs().getString(keyWorkFactory, "");
    }

    public static void setWorkTime(String workTime) {
        getPrefs().edit().putString(keyWorkTime, workTime).apply();
    }

    public static String getWorkTime() {
        return getPrefs().getString(keyWorkTime, "");
    }


    public static void setWorkTips(String workTips) {
        getPrefs().edit().putString(keyWorkTips, workTips).apply();
    }

    public static String getWorkTips() {
        return getPrefs().getString(keyWorkTips, "");
    }


    /** The organisation code sent in a chat message's moreMsg (callers fall back to "30567" when empty). */
    public static String getOrgCode() {
        // The key is a literal string with no constant or named setter in this class, so within it
        // the value can be written only through putString("OrgCode", ...).
        return getPrefs().getString("OrgCode", "");
    }

    /** Whether the last chat times (setChatLastTime) have been stored. */
    public static void setChatLastTimeSaved(boolean saved) {
        // Uses a literal key through putBoolean, so the flag lives in the SYS_SHAREDPREF file and
        // clearAll resets it to absent.
        putBoolean("ChatLastTimeSaved", saved);
    }

    /** Whether the account has group chats (setGroupData). */
    public static void setHasGroupList(boolean has) {
        // Stored under the literal key "HasGroupList" in the main file, so it is erased by
        // clearAll like the group data it describes.
        putBoolean("HasGroupList", has);
    }
}
