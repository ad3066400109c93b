/*
 * Acts as the process-wide application object. onCreate installs a crash guard, registers itself
 * for broadcast events, and stores the main thread id, a main-thread Handler and the application
 * context in statics. It then builds the Volley queue and image loader and creates the storage
 * directories. initSdks runs only when the first-run or policy-agreed preference is true. Screens
 * register in two lists: atyList for broadcast fan-out and finishAllAtys, and activityList for
 * finishTopActivity and exitApp. User id, name, token and IMEI are cached in fields and refilled
 * from AppPreferences when empty, and the static helpers that read appContext2 need onCreate to
 * have run first.
 */
package com.zentaria.irecruit.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zentaria.crash.CrashGuard;
import com.zentaria.crash.ExceptionHandler;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.ImageInfo;
import com.zentaria.irecruit.lock.LockPatternUtils;
import com.zentaria.irecruit.receiver.IrecruitBroadcastReceiver;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ClipboardHelper;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.WeChatShareHelper;
import com.zentaria.irecruit.utils.WxShareHelper;
import com.zentaria.irecruit.videoplayer.VideoBuriedPointEvent;
import com.zentaria.irecruit.volley.cache.BitmapCache;
import com.zentaria.lib.ichat.MoApplication;
import com.iflytek.cloud.SpeechUtility;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.common.QueuedWork;
import com.yc.kernel.factory.PlayerFactory;
import com.yc.kernel.utils.PlayerFactoryUtils;
import com.yc.video.config.VideoPlayerConfig;
import com.yc.video.player.ProgressManager;
import com.yc.video.player.VideoViewManager;
import com.yc.videosqllite.manager.CacheConfig;
import com.yc.videosqllite.manager.LocationManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Implements the receiver's EventListener so network and menu-refresh broadcasts reach every
 * screen registered through registerAty.
 */
public class App extends MoApplication implements IrecruitBroadcastReceiver.EventListener {

    /**
     * Set to the running application in onCreate, after which getInstance simply returns it.
     */
    private static App instance;

    public static final float BACKOFF_MULTIPLIER = 1f;

    /**
     * Passed by addRequest to Volley's DefaultRetryPolicy as its maximum retry count.
     */
    public static final int RETRY_UNLIMITED = -1;

    /**
     * Initial socket timeout in milliseconds that addRequest gives every request.
     */
    public static final int TIMEOUT_MS = 10000;

    /**
     * Size of the fixed thread pool created when the object is constructed.
     */
    private static final int THREAD_COUNT = 3;

    /**
     * Stored by onCreate and null before that, so getContext, getAppContext2, initVolley and the
     * two app-info builders all depend on onCreate having run.
     */
    private static Context appContext2;

    // 声明mainThreadId
    private static int mainThreadId;

    // 声明一个handler
    private static Handler mainHandler;

    // Volley request queue
    private RequestQueue requestQueue;

    // Volley image loader
    private ImageLoader imageLoader;

    /**
     * Built in onCreate with this application as its context.
     */
    private LockPatternUtils lockPatternUtils;

    // 开启线程池
    protected ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);

    /**
     * Screens that receive broadcast callbacks; insertion order is kept, and unregisterAty removes
     * the first equal entry.
     */
    private List<AtyBase> atyList = new LinkedList<AtyBase>();

    /**
     * Activities in the order they were added; finishTopActivity treats the last entry as the top
     * one.
     */
    private List<Activity> activityList = new ArrayList<Activity>();

    /**
     * Only isPending and setPending touch this flag here.
     */
    private boolean pending = false;

    public List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();

    // 应用登录用户的基本信息
    private String userId = "";

    /**
     * Cache shared by getUserName and getCachedUserName, which fill it from different preference
     * keys, so whichever runs first while it is empty decides its value.
     */
    private String userName = "";

    /**
     * getUserToken fills this from the home factory id preference when empty, while setUserToken
     * and setUserCode overwrite it without persisting anything.
     */
    private String userToken = "";

    /**
     * Screen width and height set through setIntegerList; getWindowWH prefers it over display
     * metrics when it is non-empty.
     */
    private List<Integer> integerList;

    private boolean busy = false;

    /**
     * Read by isLoggedIn and written by setLoggedIn, the only two members that touch it.
     */
    private boolean inForeground = false;

    // 手机IMEI
    private String imei = "";

    // 存储当前屏幕的activity
    private Activity currentActivity = null;

    private static boolean sessionFlagA = true;
    private static boolean sessionFlagB = true;
    /**
     * Last timeout applied by setHttpTimeoutSeconds; because it starts at 10, a first call with 10
     * returns before any client is built.
     */
    private static int httpTimeoutSeconds = 10;


    /**
     * 获得主线程id
     *
     * @return 获得mianThreadId
     */
    public static int getMainThreadId() {
        return mainThreadId;
    }
    /**
     * 获得主线程的handler
     *
     * @return mainHandler
     */
    public static Handler getMainHandler() {
        // Null until onCreate creates it; it is bound to the looper of the thread running
        // onCreate, the main thread.
        return mainHandler;
    }

    /**
     * Lazy Initialization
     */
    public static synchronized App getInstance() {
        // Synchronized so that concurrent first callers agree on one object.
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    /**
     * @return 获得Lock pattern 模型
     */
    public LockPatternUtils getLockPatternUtils() {
        return lockPatternUtils;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Installed before the rest of onCreate, so the guard is in place while the remaining
        // setup runs.
        installExceptionHandler();

        // Adds this object to the receiver's static listener list, which makes
        // onNetworkChangeEvent and onRefreshMenuReceiverEvent fire.
        IrecruitBroadcastReceiver.listeners.add(this);

        // 初始化instance
        instance = this;

        lockPatternUtils = new LockPatternUtils(this);

        // Primes the cached id; getUserId checks preferences again on every call anyway.
        userId = AppPreferences.getUserId(this);

        // 初始化MianThreadId
        mainThreadId = android.os.Process.myTid();

        // 初始化mianHandler
        mainHandler = new Handler();

        // Must be assigned before initVolley, which passes appContext2 to Volley.newRequestQueue
        // and BitmapCache.
        appContext2 =  getApplicationContext();
        initVolley();

        // Runs on every launch, whether or not the SDKs below are started.
        AppConfig.StoragePaths.createAllDirs();

        // Otherwise the SDKs stay off until something calls the public initSdks.
        if (AppPreferences.isFirst(appContext2) || AppPreferences.isAgreePolicy(appContext2)) {
            initSdks();
        }
    }

    public void initSdks() {
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.xfyun_app_id));
        ClipboardHelper.init(this);

        // Loads the stored IMEI into the cache; if it is empty, getImei reads preferences again on
        // its next call.
        imei = AppPreferences.getPermissionState(appContext2, "IMEI");

        WxShareHelper.getInstance().init(appContext2);
        WeChatShareHelper.getInstance().register(appContext2); // the WeChat entry (wx/wxapi/WXEntryActivity) answers through it

        QueuedWork.isUseThreadPool = false;
        UMConfigure.init(appContext2, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        disableHiddenApiWarning();

        initX5();

        /* Bugly start */
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext2);
        // The crash report device id is the stored IMEI, which may be an empty string.
        strategy.setDeviceID(AppPreferences.getPermissionState(appContext2, "IMEI"));
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int i, String s, String s1, String s2) {
                // Each field is added only when its TextUtils.isEmpty check fails. Values go through
                // AppUtils.encrypt before being attached to the crash report.
                LinkedHashMap crashHandleStart = new LinkedHashMap<>();
                if (!TextUtils.isEmpty(AppPreferences.getUserId(appContext2))) {
                    crashHandleStart.put("userId", AppUtils.encrypt(AppPreferences.getUserId(appContext2)));
                }
                if (!TextUtils.isEmpty(AppPreferences.getUserTelNum(appContext2))) {
                    crashHandleStart.put("userPhone", AppUtils.encrypt(AppPreferences.getUserTelNum(appContext2)));
                }
                if (!TextUtils.isEmpty(AppPreferences.getUserName(appContext2))) {
                    crashHandleStart.put("userName", AppUtils.encrypt(AppPreferences.getUserName(appContext2)));
                }
                return crashHandleStart;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int i, String s, String s1, String s2) {
                try {
                    // Every crash report gets this fixed UTF-8 byte payload as extra data.
                    return "Extra data.".getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    // Ignore
                }
                return null;
            }
        });
        // 第三个参数为SDK调试模式开关
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);

        // A user is set only when a user id is stored, and the value sent is the Euid preference
        // rather than that id.
        if (!TextUtils.isEmpty(AppPreferences.getUserId(appContext2))) {
            CrashReport.setUserId(AppPreferences.getEuid(appContext2));
        }
        /* Bugly end */

        PlayerFactory player = PlayerFactoryUtils.getPlayer(1);
        //创建VideoPlayerConfig
        VideoPlayerConfig config = VideoPlayerConfig.newBuilder()
                .setContext(this)
                /**埋点点击*/
                .setBuriedPointEvent(new VideoBuriedPointEvent())
                /**是否打印日志*/
                .setLogEnabled(true)
                /**设置自定义的内核*/
                .setPlayerFactory(player)
                /**移动网络提示播放*/
                .setPlayOnMobileNetwork(false)
                /** 音频焦点管理*/
                .setEnableAudioFocus(true)
                /**适配刘海*/
                .setAdaptCutout(true)
                /**设置屏幕方向监听*/
                .setEnableOrientation(false)
                // 【记录视频播放进度】
                .setProgressManager(new ProgressManager() {
                    @Override
                    public void saveProgress(String url, long progress) {
                    }

                    @Override
                    public long getSavedProgress(String url) {
                        // saveProgress above does nothing, so this returns whatever the
                        // LocationManager cache set up in initCacheConfig holds for the url.
                        return LocationManager.getInstance().get(url);
                    }
                })
                .build();
        //初始化全局播放器配置
        VideoViewManager.setConfig(config);

        // 【记录视频 播放 位置信息】
        initCacheConfig();
    }

    // 【记录视频 播放 位置信息】
    private void initCacheConfig() {
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.setIsEffective( true );
        cacheConfig.setType(2);
        cacheConfig.setContext( App.this );
        cacheConfig.setCacheMax( 1000 );
        cacheConfig.setLog( false );
        // Initializes the LocationManager singleton that getSavedProgress reads.
        LocationManager.getInstance().init( cacheConfig );
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing MultiDex here makes classes in
        // secondary dex files loadable by the time onCreate runs.
        MultiDex.install(this);
    }

    private void installExceptionHandler() {
        // Captured before CrashGuard installs its handler, so onMayBeBlackScreen can still hand
        // the exception to the previous default.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        CrashGuard.install(this, new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable e) {
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", e);
                // The posted task only calls onPostedToMain, which is empty.
                new Handler(Looper.getMainLooper()).post(() -> {
                    onPostedToMain();
                });
            }

            @Override
            protected void onExceptionHandled(Throwable e) {
                e.printStackTrace();
            }

            @Override
            protected void onMayBeBlackScreen(Throwable e) { // 交给默认的UncaughtExceptionHandler终止进程
                Thread thread = Looper.getMainLooper().getThread();
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", e);
                // Reports the main thread with a new RuntimeException to the saved handler, which
                // ends the process when it is the platform default.
                defaultHandler.uncaughtException(thread, new RuntimeException("black screen"));
            }

            @Override
            protected void onEnterSafeMode() {
            }

            private void onPostedToMain() {

            }
        });
    }

    private void initX5() {
        QbSdk.disableSensitiveApi();
        QbSdk.PreInitCallback cb =  new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.d("dpf", " onViewInitFinished is " + arg0);
                Log.e("ddd", QbSdk.getTbsVersion(getApplicationContext()) + "");
            }

            @Override
            public void onCoreInitFinished() { }
        };
        QbSdk.setDownloadWithoutWifi(true); // 允许移动网络下进行内核下载
        // The same callback is used again in onInstallFinish, so onViewInitFinished may log more
        // than once per launch.
        QbSdk.initX5Environment(getApplicationContext(), cb);
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
            }

            @Override
            public void onInstallFinish(int i) {// 安装完成后重新初始化X5环境
                QbSdk.initX5Environment(getApplicationContext(), cb);
            }

            @Override
            public void onDownloadProgress(int i) {
            }
        });
    }

    /**
     * 当您的应用使targetSdkVersion >= 28时，反射调用可能会收到错误消息的报警提示
     */
    private void disableHiddenApiWarning() {
        // Hidden-API restrictions start at API 28, so older devices skip both reflective steps.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }

        try {
            // Only looks up the PackageParser$Package(String) constructor and makes it accessible;
            // any failure, such as a missing class, is printed and ignored.
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Gets the current ActivityThread through its static method and sets its
            // mHiddenApiWarningShown field to true, so the platform treats the warning as already
            // shown.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getAppContext2() {
       return appContext2;
    }

    public void registerAty(AtyBase aty) {
        if (atyList != null) {
            // Duplicates are allowed: a screen registered twice gets each broadcast twice until it
            // is unregistered twice.
            atyList.add(aty);
        }
    }

    //可退出程序
    public void addActivity(Activity activity) {
        if (activityList != null) {
            activityList.add(activity);
        }
    }

    public void removeActivityAndCancel(Activity activity, String cancelTag) {
        // Cancels queued requests whose tag equals cancelTag; because addRequest tags untagged
        // requests "TAG", passing "TAG" cancels all of those.
        if (!TextUtils.isEmpty(cancelTag)) {
            cancelRequests(cancelTag);
        }
        if (activityList != null && activityList.size() > 0) {
            activityList.remove(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activityList != null && activityList.size() > 0) {
            activityList.remove(activity);
        }
    }

    public void finishTopActivity() {
        if (activityList != null && activityList.size() > 0) {
            // 退出当前的Activity 
            activityList.get(activityList.size() - 1).finish();
        }
    }

    public void finishAllActivities() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Afterwards also finishes the activity last passed to setCurrentActivity, which may be
        // one already finished in the loop.
        getCurrentActivity().finish();
    }

    public void unregisterAty(AtyBase task) {
        if (atyList != null && atyList.size() > 0) {
            atyList.remove(task);
        }
    }

    // 设置当前屏幕对应的activity
    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
    
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void exitApp() {
        try {
            finishAllActivities();
            // 睡眠500ms
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Lets the analytics SDK save its session state before killProcess ends this process.
            MobclickAgent.onKillProcess(getApplicationContext());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public void finishAllAtys() {
        try {
            // An exception stops the loop and leaves atyList uncleared; otherwise the list is
            // emptied, so later broadcasts reach no screen.
            for (AtyBase task : atyList) {
                if (null!=task) {
                    task.finish();
                }
            }
            atyList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks for a garbage collection in the low-memory callback; the VM may ignore the request.
        System.gc();
    }

    /**
     * 专为activity准备的. Activity自行判断是否做什么功能<br/>
     * 当前程序网络连接改变事件<br/>
     * 因为这类事件只需要在界面上的变化，因此只需要Activity来处理即可<br/>
     *
     * @param intent
     * @param hasInternet 是否有网络
     */
    @Override
    public void onNetworkChangeEvent(Intent intent, boolean hasInternet) {
        // Forwards the event to each registered screen in registration order, skipping null
        // entries.
        for (AtyBase task : atyList) {
            if (null!=task) {
                task.onNetworkChangeEventHandler(intent, hasInternet);
            }
        }
    }

    /**
     * 用来刷新菜单，通知所有Activity<br/>
     * 因为这类事件只需要在界面上的变化，因此只需要Activity来处理即可<br/>
     */
    @Override
    public void onRefreshMenuReceiverEvent(Intent intent) {
        // Same fan-out as network changes, calling each screen's menu-refresh handler.
        for (AtyBase task : atyList) {
            if (null!=task) {
                task.onRefreshMenuReceiverEventHandler(intent);
            }
        }
    }

    /** Get user id */
    public String getUserId() {
        // Re-reads preferences on each call and replaces a cache that differs, so with "A" cached
        // and "B" stored, "B" is returned and cached.
        if (TextUtils.isEmpty(userId) || !userId.equals(AppPreferences.getUserId(this))) {
            userId = AppPreferences.getUserId(this);
        }
        return userId;
    }

    public String getUserCode() {
        return AppPreferences.getEuid(this);
    }

    public String getUserAlias() {
        return AppPreferences.getEuidNew(this);
    }

    // 获取用户姓名
    public String getUserName() {
        // Fills from the name key only when empty, so after setCachedUserName this returns the
        // value from the other key.
        if (TextUtils.isEmpty(userName)) {
            userName = AppPreferences.getUserName(this);
        }
        return userName;
    }

    // 设置用户姓名
    public void setUserName(String userName) {
        AppPreferences.setUserName(this, userName);
        this.userName = userName;
    }

    public String getCachedUserName() {
        // Mirror of getUserName, using the other preference key, so the two getters can return
        // different names from the same cache.
        if (TextUtils.isEmpty(userName)) {
            userName = AppPreferences.getUserNameNew(this);
        }
        return userName;
    }

    public void setCachedUserName(String userName) {
        AppPreferences.setUserNameNew(this, userName);
        this.userName = userName;
    }

    public String getUserToken() {
        if (TextUtils.isEmpty(userToken)) {
            // Falls back to the stored home factory id; a token set only in memory is lost on
            // restart.
            userToken = AppPreferences.getHomeFactoryId(this);
        }
        return userToken;
    }

    // 清除用户id
    public void clearUserId() {
        // When the cache is already empty, a stored id is left in preferences.
        if (!TextUtils.isEmpty(userId)) {
            AppPreferences.setUserId(this, "");
            userId = "";
        }
    }
    //清除用户name
    public void clearUserName(){
        // Unlike clearUserId, this also checks the stored name, so a name held only in preferences
        // is cleared too; the key used by setCachedUserName is left untouched.
        if (!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(AppPreferences.getUserName(this))){
            AppPreferences.setUserName(this,"");
            userName ="";
        }
    }

    //清除用户信息
    public void clearUserInfo(){
        //清除用户id
        clearUserId();
        //清除用户name
        clearUserName();

        //清空值
        resetExtras();
    }

    //子类去重写这个方法,重置需要的东东
    public void resetExtras(){

    }
    /**
     * Stored by reference; getWindowWH returns this same list when it is non-empty.
     */
    public void setIntegerList(List<Integer> list) {
        this.integerList = list;
    }

    public List<Integer> getIntegerList() {
        return integerList;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void initVolley() {
        // Each piece is built only once, and the image loader shares this queue with addRequest.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext2);
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new BitmapCache(appContext2));
        }
    }

    /** get the Volley request queue */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext2);
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Uses requestQueue as it stands, which initVolley or getRequestQueue must already
            // have built.
            imageLoader = new ImageLoader(requestQueue, new BitmapCache(appContext2));
        }
        return imageLoader;
    }

    public <T> void addRequest(Request<T> request, String tag) {
        // 设置超时重试次数
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, RETRY_UNLIMITED,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A null or empty tag becomes "TAG" so cancelRequests can still reach the request.
        request.setTag(TextUtils.isEmpty(tag) ? "TAG" : tag);
        // Uses the field directly, relying on initVolley having run in onCreate.
        requestQueue.add(request);
    }

    public void cancelRequests(Object tag) {
        if (requestQueue != null) {
            // Cancels every queued or in-flight request with an equal tag; nothing happens before
            // the queue exists.
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * 清空imei
     */
    public void clearImei() {
        // Clears both the cache and the stored value, so getImei stays empty until the permission
        // state is written again.
        imei = "";
        AppPreferences.setPermissionState(appContext2, "IMEI", "");
    }

    /**
     * 获得imei
     *
     * @return imei
     */
    public String getImei() {
        LogUtils2.logDebug("   =====  imei App 1: " + imei);
        if (TextUtils.isEmpty(imei)) {
            imei = AppPreferences.getPermissionState(appContext2, "IMEI");
        }
        LogUtils2.logDebug("   =====  imei App 2: " + imei);
        return imei;
    }

    public static boolean isSessionFlagA() {
        return sessionFlagA;
    }

    public static void setSessionFlagA(boolean flag) {
        sessionFlagA = flag;
    }

    public static boolean isSessionFlagB() {
        return sessionFlagB;
    }

    public static void setSessionFlagB(boolean flag) {
        sessionFlagB = flag;
    }

    public static String buildSignedAppInfo() {
        JSONObject json = new JSONObject();
        // substring(1) drops the first character of the version name, so "v1.2.0" would be sent as
        // "1.2.0".
        String versionName = AppUtils.getAppVersionName(appContext2).substring(1);
        try {
            json.put("Os", "Android");
            json.put("DeviceId", AppUtils.getStoredImei(appContext2));
            json.put("AppVer", versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same encrypt routine is used for the crash-report user fields.
        String signInfo = AppUtils.encrypt(json.toString());
        return signInfo;
    }

    public static String buildAppInfoPayload() {
        JSONObject json = new JSONObject();
        String versionName = AppUtils.getAppVersionName(appContext2).substring(1);

        try {
            json.put("Os", "Android");
            json.put("DeviceId", AppUtils.getStoredImei(appContext2));
            json.put("AppVer", versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same JSON fields as buildSignedAppInfo, but encrypted with encryptWithKey.
        String encryptedInfo = AppUtils.encryptWithKey(json.toString());
        return encryptedInfo;
    }

    /**
     * 重建okhttp和okgo的请求超时设置
     *
     * @param seconds
     */
    public static void setHttpTimeoutSeconds(int seconds) {
        // Repeated calls with an unchanged value keep the current OkGo client.
        if (httpTimeoutSeconds == seconds) {
            return;
        }

        // A fresh builder is used, so no other settings of the previous client carry over; read,
        // write and connect timeouts are all set to the given seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (httpTimeoutSeconds != seconds) {
            builder.readTimeout(seconds, TimeUnit.SECONDS)
                    .writeTimeout(seconds, TimeUnit.SECONDS)
                    .connectTimeout(seconds, TimeUnit.SECONDS);
            httpTimeoutSeconds = seconds;
        }

        // Re-initializes OkGo with the new client and no response caching.
        OkGo.getInstance()
                .init(App.getInstance())
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE);
    }

    public static int getHttpTimeoutSeconds() {
        return httpTimeoutSeconds;
    }

    // Names the screens use for the members above.

    public void setUserCode(String userCode) {
        // Writes only the in-memory token; after a restart, getUserToken falls back to the home
        // factory id preference.
        userToken = userCode; // the site picked in AtyMain, which requests send as Site from now on
    }

    /** AtyBase keeps here whether the app was in the foreground when a screen last stopped. */
    public boolean isLoggedIn() {
        return inForeground;
    }

    public void setLoggedIn(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public static Context getContext() {
        // Same value as getAppContext2, and null before onCreate.
        return appContext2;
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    /** The account the user logs in with: the phone number saved at login. */
    public String getAccount() {
        return AppPreferences.getUserTelNum(this);
    }

    /**
     * The screen's width and height in pixels, in that order: the list AtyMain measured
     * (AppUtils.getScreenSize), else the display's metrics.
     */
    public List<Integer> getWindowWH() {
        // Returns the stored list itself, not a copy; the display-metrics fallback is a fixed-size
        // list.
        if (integerList != null && !integerList.isEmpty()) {
            return integerList;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return Arrays.asList(dm.widthPixels, dm.heightPixels);
    }

    public String getSite() {
        return AppPreferences.getSite(this);
    }

    /** Forgets the logged-in user: the login flag, the user's id and name and the token. */
    public void logout() {
        // Clears the login flag, then the id and name through clearUserInfo, which also calls
        // resetExtras, then the cached token; the stored home factory id stays, so the next
        // getUserToken reloads it.
        AppPreferences.setLogin(this, false);
        clearUserInfo();
        userToken = "";
    }
}
