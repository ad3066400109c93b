/*
 * Holds map settings in two tiers: static fields for app identity, page URLs and the share flag,
 * and instance fields that are reached through a singleton created on first use. buildPageBundle
 * flattens most instance settings, plus showShare, into a Bundle of strings that is handed to a
 * page. fullScreen, userId, loadingMode, loadingTimeout and ready are stored but never put into
 * that Bundle.
 */
package com.velsanix.map.interfaces;

import android.os.Bundle;

import com.velsanix.foundation.utils.Constants;

import java.io.File;

public class MapConfig {
    public static final String separator = File.separator;

    /**
     * 应用ID（AppID）
     */
    public static String appId = "";
    /**
     * 应用密码（AppSecret）
     */
    public static String appSecret = "";
    /**
     * 应用版本
     */
    public static String appVersion = "";
    /**
     * 应用所属的渠道
     */
    public static String appChannel = "";
    /**
     * 地图页面URL
     */
    public static String mapPageUrl = "file:///android_crypt_asset/EvvaVio.bundle/map/map.html";
    public static String indexPageUrl = "file:///android_crypt_asset/EvvaVio.bundle/map/index.html";
    /**
     * This is read only by the constructor. Clearing it after the singleton exists leaves the
     * encrypted-asset URLs in place, and setting it back to true later never restores them once
     * they have been rewritten.
     */
    public static boolean useEncryptedAssets = true;
    /**
     * 是否显示分享
     */
    public static boolean showShare = true;// 是否显示分享
    public static MapConfig instance = null;

    public static MapConfig getInstance() {
        if (instance == null)
            instance = new MapConfig();
        return instance;
    }

    private boolean autoMode = false;
    private boolean simulate = false;
    private boolean wbrsEnabled = true;
    private boolean noMapBottomBar = false;// 地图页无底部栏
    private boolean depend = true;// 依赖性
    private boolean ready = false;
    private String bdid = "";// 楼宇ID
    private String token = "YOUR_TOKEN";// 认证字符串
    private String mainCss = "main_blue";// 主皮肤
    private int loadingMode = 1;
    private int loadingTimeout = 1020;
    private int logLevel = Constants.RETRY_DELAY;
    private boolean fullScreen = false;
    private String userId = "";

    MapConfig() {
        if (!useEncryptedAssets) {
            mapPageUrl = "file:///android_asset/EvvaVio.bundle/map/map.html";
            indexPageUrl = "file:///android_asset/EvvaVio.bundle/map/index.html";
        }
    }

    public String getBdid() {
        return bdid;
    }

    public void setBdid(String v) {
        bdid = v;
    }

    public void setToken(String v) {
        token = v;
    }

    public void setWbrs(boolean v) {
        wbrsEnabled = v;
    }

    public void setLogLevel(int v) {
        logLevel = v;
    }

    public void setUserId(String v) {
        userId = v;
    }

    public void setFullScreen(boolean v) {
        fullScreen = v;
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException on unboxing;
     * setSimulate behaves the same way.
     */
    public void setAutoMode(Boolean v) {
        autoMode = v;
    }

    public void setSimulate(Boolean v) {
        simulate = v;
    }

    public String getToken() {
        return token;
    }

    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean v) {
        ready = v;
    }

    /**
     * Every value is a string: flags become "true" or "false", and logLevel becomes its decimal
     * text. With the defaults, simulate is "false", wbrs "true", auto "false", depend "true" and
     * noMapBottomBar "false".
     */
    public Bundle buildPageBundle(String page) {
        Bundle buddle = new Bundle();
        buddle.putString("page", page);
        buddle.putString("maincss", mainCss);
        buddle.putString("bdid", bdid);
        buddle.putString("simulate", (simulate) ? ("true") : ("false"));
        buddle.putString("wbrs", (wbrsEnabled) ? ("true") : ("false"));
        buddle.putString("token", token);
        buddle.putString("auto", (autoMode) ? ("true") : ("false"));
        buddle.putString("logLevel", String.valueOf(logLevel));
        buddle.putString("depend", (depend) ? ("true") : ("false"));
        buddle.putString("noMapBottomBar", (noMapBottomBar) ? ("true") : ("false"));
        // Unlike the other flags, showShare is encoded as "1" or "0". It comes from the static
        // field, so it is the same for every page.
        buddle.putString("showShare", (showShare) ? ("1") : ("0"));
        return buddle;
    }
}
