/*
 * Reads and writes app settings through static accessors over two SharedPreferences files:
 * SYS_SHAREDPREF for account, location, version and server flags, and PERMISSION_SHAREDPREF for
 * the policy and first-launch flags. Each accessor opens its file by name, and every write calls
 * commit(), so the value is on disk when the method returns. clearAll empties only SYS_SHAREDPREF,
 * so the permission flags survive a reset. The version checks compare the stored LAST_VERSON_CODE
 * with the installed version code and record the new code once it changes.
 */
package com.zentaria.irecruit.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zentaria.irecruit.utils.AppUtils;

public class PreferenceStore {

	/**
	 * Holds whichever file the latest accessor opened; each method that reads it assigns it first,
	 * so nothing carries over between calls.
	 */
	private static SharedPreferences prefs;

	private static SharedPreferences getSysPrefs(Context ctx) {
		return ctx.getSharedPreferences("SYS_SHAREDPREF", Context.MODE_PRIVATE);
	}

	/**
	 * Returns true once per change of version code, downgrades included. Example: stored 25,
	 * installed 26 sets NEED_SHOW_POLICY, stores 26 and returns true; the next call sees 26 = 26
	 * and returns false. Stored 30, installed 31 stores 31 without the policy flag.
	 */
	public static boolean checkAndUpdateVersion(Context ctx) {
		prefs = getSysPrefs(ctx);
		if (getLastVersionCode(ctx) == AppUtils.getAppVersionCode(ctx)) {
			return false;
		}else{
			// A fresh install reads the default 0 here, so it also gets the policy flag.
			if (getLastVersionCode(ctx) <=  25) {
				setNeedShowPolicy(ctx,true);
			}
			setLastVersionCode(ctx, AppUtils.getAppVersionCode(ctx));
			return true;
		}
	}

	/**
	 * Kept in PERMISSION_SHAREDPREF, so clearAll does not reset it; false until setNeedShowPolicy
	 * stores true.
	 */
	public static boolean getNeedShowPolicy(Context ctx) {
		SharedPreferences preferences = getPermissionPrefs(ctx);
		return preferences.getBoolean("NEED_SHOW_POLICY", false);
	}

	public static boolean setNeedShowPolicy(Context ctx, boolean isNeedShowPolicy) {
		SharedPreferences preferences = getPermissionPrefs(ctx);
		// Returns commit()'s result: true once the flag is written to disk.
		return preferences.edit().putBoolean("NEED_SHOW_POLICY", isNeedShowPolicy).commit();
	}
	private static SharedPreferences getPermissionPrefs(Context ctx) {
		return ctx.getSharedPreferences("PERMISSION_SHAREDPREF", Context.MODE_PRIVATE);
	}
	
	/**
	 * Defaults to false, so it reads true only after setFirstLaunch(ctx, true) has been stored.
	 */
	public static boolean isFirstLaunch(Context ctx){
		prefs = getPermissionPrefs(ctx);
		return prefs.getBoolean("IS_FIRST", false);
	}
	
	public static void setFirstLaunch(Context ctx, boolean isFirst){
		prefs = getPermissionPrefs(ctx);
		prefs.edit().putBoolean("IS_FIRST", isFirst).commit();
	}

	public static String getUserId(Context ctx) {
		prefs = getSysPrefs(ctx);
		// An empty string means no user is stored; setLastVersionCode tests exactly that.
		return prefs.getString("USER_ID", "");
	}

	public static void setUserId(Context ctx, String userId) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("USER_ID", userId).commit();
	}

	public static void setUserName(Context ctx, String userName) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("USER_NAME", userName).commit();
	}

	public static String getUserName(Context ctx) {
		prefs = getSysPrefs(ctx);
		return prefs.getString("USER_NAME", "");
	}

	public static boolean getNetworkState(Context ctx) {
		prefs = getSysPrefs(ctx);
		// Defaults to true when never written.
		return prefs.getBoolean("NETWORK_STATE", true);
	}

	public static void setNetworkState(Context ctx, boolean networkState) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putBoolean("NETWORK_STATE", networkState).commit();
	}

	public static void setLoginState(Context ctx, Boolean loginState) {
		prefs = getSysPrefs(ctx);
		// loginState is unboxed by putBoolean, so a null argument throws NullPointerException; the
		// other Boolean setters behave the same way.
		prefs.edit().putBoolean("IS_LOGIN", loginState).commit();
	}
	
	public static Boolean isLoggedIn(Context ctx) {
		prefs = getSysPrefs(ctx);
		// Returns a Boolean that is never null; false when unset.
		return prefs.getBoolean("IS_LOGIN", false);
	}

	public static Boolean isSecurityAuthorized(Context ctx) {
		prefs = getSysPrefs(ctx);
		return prefs.getBoolean("IS_SECURITY_AUTHORIZED", false);
	}
	
	public static void setSecurityAuthorized(Context ctx, Boolean flag) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putBoolean("IS_SECURITY_AUTHORIZED", flag).commit();
	}
	
	public static void clearAll(Context ctx) {
		prefs = getSysPrefs(ctx);
		// Removes every key in SYS_SHAREDPREF, LAST_VERSON_CODE and HAVE_NEWS included, so the
		// next checkAndUpdateVersion reads 0, returns true and sets the policy flag again.
		prefs.edit().clear().commit();
	}
	
	public static void setUserType(Context ctx, String userType) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("USER_TYPE", userType).commit();
	}
	
	public static String getUserType(Context ctx) {
		prefs = getSysPrefs(ctx);
		// When nothing is stored this returns "30565" rather than an empty string.
		return prefs.getString("USER_TYPE", "30565");
	}
	
	public static void setAgreeServiceTerms(Context ctx, Boolean agreeServiceTerms) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putBoolean("IsAgreeServiceTerms", agreeServiceTerms).commit();
	}
	
	public static Boolean isAgreeServiceTerms(Context ctx){
		prefs = getSysPrefs(ctx);
		return prefs.getBoolean("IsAgreeServiceTerms", false);
	}
	
	
	/**
	 * 设置用户手机号
	 * @param ctx
	 * @param userTelNum
	 */
	public static void setUserTelNum(Context ctx,String userTelNum){
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("USER_TEL_NUM", userTelNum).commit();
	}
	
	/**
	 * 获取用户手机号
	 * @param ctx
	 * @return
	 */
	public static String getUserTelNum(Context ctx) {
		prefs = getSysPrefs(ctx);
		return prefs.getString("USER_TEL_NUM", "");
	}
	
	/**
	 * 是否切换员工账号
	 * @param ctx
	 * @param flag
	 */
	public static void setChangeUser(Context ctx, Boolean flag){
		prefs = getSysPrefs(ctx);
		prefs.edit().putBoolean("IS_CHANGE_USER", flag).commit();
	}// end setChangeUser()
	
	/**
	 * Same change test as checkAndUpdateVersion, but a new version code of 7 or below empties
	 * SYS_SHAREDPREF first. Example: stored 5, installed 7 clears everything, then stores 7;
	 * USER_ID is gone by then, so IS_LOGIN stays unset. Both methods write the same key, so
	 * whichever runs first after an update consumes the change and the other returns false.
	 */
	public static boolean checkVersionUpgrade(Context ctx) {
		prefs = getSysPrefs(ctx);
		if (getLastVersionCode(ctx) == AppUtils.getAppVersionCode(ctx)) {
			return false;
		}else{
			if (AppUtils.getAppVersionCode(ctx) <= 7) {
				clearAll(ctx);
			}
			setLastVersionCode(ctx, AppUtils.getAppVersionCode(ctx));
			return true;
		}
	}

	public static int getLastVersionCode(Context ctx) {
		prefs = getSysPrefs(ctx);
		// The key is spelled LAST_VERSON_CODE; a corrected spelling would read back 0 for every
		// stored code.
		return prefs.getInt("LAST_VERSON_CODE", 0);
	}

	public static void setLastVersionCode(Context ctx, int versionCode) {
		prefs = getSysPrefs(ctx);
		final SharedPreferences.Editor editor = prefs.edit();
		// When a user id is stored, IS_LOGIN is committed as true through its own edit; the editor
		// above holds only the version code, so its commit keeps that value.
		if (!TextUtils.isEmpty(getUserId(ctx))) {
			setLoginState(ctx, true);
		}
		editor.putInt("LAST_VERSON_CODE", versionCode);
		editor.commit();
	}

	public static void setSignTime(Context ctx, String param) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("SIGN_TIME", param).commit();
	}

	public static void setToken(Context ctx, String param) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("TOKEN", param).commit();
	}
	
	public static void setHaveNews(Context ctx, int haveNews){
		// Opens the same SYS_SHAREDPREF file in multi-process mode, which rereads it from disk so
		// a count written by another process is seen.
		prefs = ctx.getSharedPreferences("SYS_SHAREDPREF", Context.MODE_MULTI_PROCESS);
		prefs.edit().putInt("HAVE_NEWS", haveNews).commit();
	}
	
	public static int getHaveNews(Context ctx){
		prefs = ctx.getSharedPreferences("SYS_SHAREDPREF", Context.MODE_MULTI_PROCESS);
		return prefs.getInt("HAVE_NEWS", 0);
	}
	
	/**
	 * 服务器连接状态
	 * @param ctx
	 * @param isConnectServer
	 */
	public static void setConnectServer(Context ctx,boolean isConnectServer){
		prefs = getSysPrefs(ctx);
		prefs.edit().putBoolean("IS_CONNECT_SERVER", isConnectServer).commit();
	}
	
	public static String getHomeFactory(Context ctx) {
		prefs = getSysPrefs(ctx);
		return prefs.getString("HOME_FACTORY", "");
	}

	public static void setHomeFactory(Context ctx, String factory) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("HOME_FACTORY", factory).commit();
	}

	public static String getHomeFactoryId(Context ctx) {
		prefs = getSysPrefs(ctx);
		// Defaults to "45" when no factory id is stored.
		return prefs.getString("HOME_FACTORY_ID", "45");
	}
	
	public static void setHomeFactoryId(Context ctx, String factoryId) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("HOME_FACTORY_ID", factoryId).commit();
	}

	public static void setMenuVersion(Context ctx, String menuVersion) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("MENU_VERSION", menuVersion).commit();
	}
	
	public static String getMenuVersion(Context ctx) {
		prefs = getSysPrefs(ctx);
		return prefs.getString("MENU_VERSION", "");
	}
	
	public static boolean isAppNeedUpdate(Context ctx){
		prefs = getSysPrefs(ctx);
		return prefs.getBoolean("IS_APPNEED_UPDATE", false);
	}
	
	public static void setAppNeedUpdate(Context ctx, boolean flag){
		prefs = getSysPrefs(ctx);
		prefs.edit().putBoolean("IS_APPNEED_UPDATE", flag).commit();
	}
	
	public static String getIdCard(Context ctx){
		prefs = getSysPrefs(ctx);
		return prefs.getString("IDCARD", "");
	}
	
	public static void setIdCard(Context ctx, String idCard){
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("IDCARD", idCard).commit();
	}
	
	public static String getEuid(Context ctx){
		prefs = getSysPrefs(ctx);
		return prefs.getString("Euid", "");
	}
	
	public static void setEuid(Context ctx, String euid){
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("Euid", euid).commit();
	}
	
	public static void setSite(Context ctx, String site){
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("site", site).commit();
	}
	
	public static void setHomePageHn(Context ctx,String homePageHn){
		// HN and GD home pages use separate keys; each getter returns an empty string until its
		// setter runs.
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("HOME_PAGE_HN", homePageHn).commit();
	}
	
	public static String getHomePageGd(Context ctx){
		prefs = getSysPrefs(ctx);
		return prefs.getString("HOME_PAGE_GD", "");
	}
	
	public static void setHomePageGd(Context ctx,String homePageGd){
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("HOME_PAGE_GD", homePageGd).commit();
	}
	
	public static String getHomePageHn(Context ctx){
		prefs = getSysPrefs(ctx);
		return prefs.getString("HOME_PAGE_HN", "");
	}
	
	/**
	 * 保存动态密码时间
	 * @param ctx
	 * @param expiryTime
	 */
	public static void setDynamicPwdTime(Context ctx, long expiryTime){
		prefs = getSysPrefs(ctx);
		prefs.edit().putLong("DYNAMIC_PWD_TIME", expiryTime).commit();
	}
	
	/**
	 * 记录
	 * @param ctx
	 * @param record
	 */
	public static void setRecord(Context ctx, String record){
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("record", record).commit();
	}
	
	public static String getRecord(Context ctx) {
		prefs = getSysPrefs(ctx);
		return prefs.getString("record", "");
	}
	
	public static void setLatitude(Context ctx, String latitude) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("latitude", latitude).commit();
	}
	
	public static String getLatitude(Context ctx){
		// Unset returns "1000", outside the ±90 range of any latitude; this reads the file
		// directly and leaves the prefs field as it was.
		return getSysPrefs(ctx).getString("latitude", "1000");
	}
	
	public static void setLongitude(Context ctx,String longitude) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("longitude", longitude).commit();
	}
	
	public static String getLongitude(Context ctx) {
		// Unset returns "1000", outside the ±180 range of any longitude.
		return getSysPrefs(ctx).getString("longitude", "1000");
	}
	
	/**
	 * 地理位置-省
	 * @param ctx
	 */
	public static void setProvince(Context ctx, String province) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("province", province).commit();
	}
	
	public static String getProvince(Context ctx) {
		// Province, city, district and address read the file directly and return an empty string
		// when unset.
		return getSysPrefs(ctx).getString("province", "");
	}
	
	/**
	 * 地理位置-市
	 * @param ctx
	 */
	public static void setCity(Context ctx, String city) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("city", city).commit();
	}
	
	public static String getCity(Context ctx) {
		return getSysPrefs(ctx).getString("city", "");
	}
	
	/**
	 * 地理位置-区县
	 * @param ctx
	 */
	public static void setDistrict(Context ctx, String district) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("district", district).commit();
	}
	
	public static String getDistrict(Context ctx) {
		return getSysPrefs(ctx).getString("district", "");
	}
	
	/**
	 * 保存地址
	 * @param ctx
	 * @param address
	 */
	public static void setAddress(Context ctx, String address) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("address", address).commit();
	}
	
	public static String getAddress(Context ctx) {
		return getSysPrefs(ctx).getString("address", "");
	}
	
	public static String getLocationJson(Context ctx){
		prefs = getSysPrefs(ctx);
		return prefs.getString("LocationJson", "");
	}
	
	public static void setLocationJson(Context ctx, String locationJson){
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("LocationJson", locationJson).commit();
	}
	
	/**
	 * 保存是否是法定结婚年龄
	 * @param ctx
	 * @param value
	 */
	public static void setLegalAgeOfMarriage(Context ctx, String value){
		prefs = getSysPrefs(ctx);
		prefs.edit().putString("IS_LEGAL_AGE_OF_MARRIAGE", value).commit();
	}
	
	/**
	 * 获取是否是法定结婚年龄
	 * @param ctx
	 * @return
	 */
	public static String getLegalAgeOfMarriage(Context ctx){
		prefs = getSysPrefs(ctx);
		return prefs.getString("IS_LEGAL_AGE_OF_MARRIAGE", "");
	}

	// The names AtyMain uses for the account fields above (same keys as the login screens write).

	public static String getAccountId(Context ctx) {
		// Reads the same USER_ID key as getUserId, so either name sees the other's writes.
		return getUserId(ctx);
	}

	public static void setAccountId(Context ctx, String accountId) {
		setUserId(ctx, accountId);
	}

	public static void setRoleId(Context ctx, String roleId) {
		// Writes USER_TYPE, so getUserType returns the role id stored here.
		setUserType(ctx, roleId);
	}

	public static void setTelephone(Context ctx, String telephone) {
		setUserTelNum(ctx, telephone);
	}

	public static void setEmpNo(Context ctx, String empNo) {
		// setEmpNo writes the Euid key and setUserCardNo below writes IDCARD, so getEuid and
		// getIdCard read them back.
		setEuid(ctx, empNo);
	}

	public static void setUserCardNo(Context ctx, String cardNo) {
		setIdCard(ctx, cardNo);
	}

	/** Recorded once the push server accepted this device (Connect-PushServer). */
	public static void setPushConnected(Context ctx, boolean connected) {
		setConnectServer(ctx, connected);
	}

	public static boolean isPushEnabled(Context ctx) {
		prefs = getSysPrefs(ctx);
		// Reads IS_CONNECT_SERVER, which setConnectServer and setPushConnected write; false until
		// one of them stores true.
		return prefs.getBoolean("IS_CONNECT_SERVER", false);
	}

	public static void setAppExited(Context ctx, boolean exited) {
		prefs = getSysPrefs(ctx);
		prefs.edit().putBoolean("IS_APP_EXITED", exited).commit();
	}
}
