/*
 * Runs the chat sign-in for the logged-in account as a chain of asynchronous API calls: a
 * registration check, then the shield list, then the home settings, which carry the chat server
 * host and port. Each step starts the next one from its own callback, so the order comes from the
 * code and not from the caller. Two step counters, registerStep and homeSettingStep, record where
 * the chain stands, and checkRegisterState reads them to skip, retry or resume it. The outcome of
 * the home settings call is posted as a StartChatService event with a flag string: "yes" on
 * success, a digit otherwise. Most failures also send an exception report. handleServiceEvent
 * turns the start and stop events it is handed into ConnectService starts and stops.
 */
package com.zentaria.lib.ichat.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.error.NetworkUtil;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.lib.ichat.bean.ChatEventCode;
import com.zentaria.lib.ichat.bean.ChatSettingBean;
import com.zentaria.lib.ichat.bean.EventBean;
import com.zentaria.lib.ichat.bean.NoDisturbing;
import com.zentaria.lib.ichat.bean.RegisterXxtInfo;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.frg.ChatTeamFragment;
import com.zentaria.lib.ichat.net.ApiRequest;
import com.zentaria.lib.ichat.net.NetConfigs;
import com.zentaria.lib.ichat.net.callback.ErrorCallback;
import com.zentaria.lib.ichat.net.callback.FaultCallback;
import com.zentaria.lib.ichat.net.callback.StringCallback;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener2;
import com.zentaria.lib.ichat.service.ConnectService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A process-wide singleton whose fields are shared by the callbacks of every request it starts.
 * None of this state is persisted, so a new process starts again at step 0 with enabled set to
 * false.
 */
public class XxtRegisterManager {

    private static XxtRegisterManager instance;
    /**
     * Stays false until setEnabled(true) is called. While it is false, init does nothing and
     * checkRegisterState neither retries nor resumes the chain.
     */
    private boolean enabled = false;
    /**
     * Set to true only when the server answers IsOK "1" with an IsRegister other than "0". Every
     * failure path sets it back to false.
     */
    private boolean registered = false;
    /**
     * Mirrors the last ConnectXXT event passed to handleEventCode. In this class only isConnected
     * reads it.
     */
    private boolean connected = false;
    private int registerStep = 0; // 注册步骤：0-未开始，1-进行中，2-注册成功，3-注册失败
    private int homeSettingStep = 0; // 首页设置步骤：0-未开始，1-进行中，2-成功，3-失败

    /**
     * Creation and lookup both happen under the class lock, so concurrent first calls get the same
     * instance.
     */
    public static XxtRegisterManager getInstance() {
        synchronized (XxtRegisterManager.class) {
            if (instance == null) {
                instance = new XxtRegisterManager();
            }
            return instance;
        }
    }

    private XxtRegisterManager() {
    }

    /**
     * Starts the registration chain only when the manager is enabled and an account is logged in.
     * Otherwise it returns without changing any state.
     */
    public void init(final Context context) {
        boolean enabled = isEnabled();
        if (enabled && AppPreferences.isLoggedIn()) {
            System.out.println("getIsRegisterXxt--init--");
            requestRegister(context);
        }
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Whether the registration request has been answered (registered or failed). */
    public boolean isResultReady() {
        // Step 1 (in progress) and step 0 (not started, which is also the state after an empty
        // account) both count as not ready.
        return registerStep == 2 || registerStep == 3;
    }

    /** Whether this account is registered for the chat service. */
    public boolean hasPermission() {
        // Returns the same flag as isRegistered.
        return registered;
    }

    /** The message tab was shown: registration and home settings are checked (and retried when they failed). */
    public void onTabShown() {
        // Delegates entirely, so all the skip and retry rules live in checkRegisterState.
        checkRegisterState();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * XXTPermissionsSuccess re-runs init, so registration starts only if the manager is enabled
     * and logged in at that moment. The three ConnectXXT codes only update connected, and any
     * other code is ignored.
     */
    public void handleEventCode(Context context, ChatEventCode eventCode) {
        switch (eventCode) {
            case XXTPermissionsSuccess:
                init(context);
                break;
            case ConnectXXTFail:
                connected = false;
                break;
            case ConnectXXTError:
                connected = false;
                break;
            case ConnectXXTSuccess:
                connected = true;
                break;
        }
    }

    /**
     * The event data goes to ConnectService under the "Flag" extra, so the flag chosen by the home
     * settings handlers ("yes" or "2" to "5") reaches the service. A stop event carries no extra.
     */
    public void handleServiceEvent(Context context, EventBean<String> eventBean) {
        switch (eventBean.getCode()) {
            case StartChatService:
                Intent service = new Intent(context, ConnectService.class);
                service.putExtra("Flag", eventBean.getData());
                context.startService(service);
                break;
            case StopChatService:
                Intent service2 = new Intent(context, ConnectService.class);
                context.stopService(service2);
                break;
        }
    }

    /**
     * 检查注册状态和首页设置状态
     */
    public void checkRegisterState() {
        // 如果正在进行中，跳过本次检查
        if (registerStep == 1 || homeSettingStep == 1) {
            return;
        }

        // 注册失败时重试
        if (registerStep == 3 && isEnabled()) {
            System.out.println("getIsRegisterXxt--checkRequestFail--");
            // Retries with the application context because no caller context is available here.
            // The return stops the shield list step from also running in this pass.
            requestRegister(App.getAppContext2());
            return;
        }

        // 如果首页设置失败或尚无连接，重新获取屏蔽列表及首页设置
        if (isEnabled() && (
                (registerStep == 2 && homeSettingStep == 3) ||
                        MultiChatMessageListener2.getInstance().getConnection() == null)) {
            // Resumes from the shield list rather than from registration, so a failed home
            // settings call is retried without registering again. The connection check stands on
            // its own, so with no connection this also runs at register steps 0 and 2, for example
            // before any registration.
            requestShieldList(App.getAppContext2());
        }
    }

    /**
     * 注册接口 - 获取注册状态
     */
    private void requestRegister(final Context context) {

        String empNo = AppPrefs.getLoginAccount();

        System.out.println("getIsRegisterXxt--nEmpNo--" + empNo);
        // An empty account resets the step to 0 instead of 3, so checkRegisterState won't retry
        // registration for it. A later init or permission event has to start it again.
        if (TextUtils.isEmpty(empNo)) {
            registered = false;
            registerStep = 0;
            return;
        }
        // Set before the request is sent so that a checkRegisterState call during the round trip
        // returns early instead of sending a second request.
        registerStep = 1; // 标记进行中

        Map<String, String> nParams = new WeakHashMap<>();
        nParams.put("Func", "账号-Account-getIsRegisterXxt2");
        nParams.put("EmpNo", empNo);
        nParams.put("FromApp", "recruit");
        // The three callbacks cover a decoded answer, an error with a code, and a fault with no
        // details. The last two both end at step 3.
        ApiRequest.newBuilder().setParam(nParams).setCustomHandlerId("ffff-1638513627620-10195227226-1272")
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleRegisterResponse(context, response);
                    }
                }).setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onRegisterError(errorCode, errorMsg);
                    }
                }).setFaultCallback(new FaultCallback() {
                    @Override
                    public void onFault() {
                        onRegisterFailure();
                    }
                })
                .build()
                .request();
    }

    /**
     * 处理注册响应
     */
    private void handleRegisterResponse(Context context, String response) {
        try {
            // The body is decrypted before parsing. A decrypt or parse failure lands in the catch
            // below, which marks step 3 without showing any message.
            String decryptJson = AesUtil.decryptJson(response);


            RegisterXxtInfo registerXxtInfo = JSON.parseObject(decryptJson, RegisterXxtInfo.class);
            // Any IsOK other than "1" marks the registration failed, so checkRegisterState retries it.
            if (TextUtils.equals(registerXxtInfo.getIsOK(), "1")) { // 如果返回值为1是正确
                if (TextUtils.equals(registerXxtInfo.getCompanyId(), "76372")) { // 是否为制造版,是-true,否-false
                    AppPrefs.setManufacturer(true);
                } else {
                    AppPrefs.setManufacturer(false);
                }

                // With IsRegister "0" the server message is shown and the registration is marked
                // failed. Nothing below runs and no shield list is requested.
                if (TextUtils.equals(registerXxtInfo.getIsRegister(), "0")) { // 没有注册
                    ToastUtils.showLongToast(context, registerXxtInfo.getMsg());
                    onRegisterFailure();
                } else { // 注册聊天信鸽

                    NetConfigs.getContext().release();

                    // Only "0" and "1" change the stored setting. Any other value, or none, keeps
                    // the previous one.
                    if (TextUtils.equals(registerXxtInfo.getIsOpenfire(), "0")) {
                        AppPrefs.setOpenFire(false);
                    } else if (TextUtils.equals(registerXxtInfo.getIsOpenfire(), "1")) {
                        AppPrefs.setOpenFire(true);
                    }

                    AppPrefs.setEmpName(registerXxtInfo.getEmpName());
                    AppPrefs.setChineseName(registerXxtInfo.getChineseName());
                    AppPrefs.setEnName(registerXxtInfo.getEnName());

                    // Success is recorded before the shield list is requested, so a
                    // checkRegisterState call while that request runs sees step 2 rather than 1.
                    registered = true;
                    registerStep = 2; // 注册成功
                    EventBusHelper.post(ChatEventCode.SetDBDataList);

                    // 获取屏蔽列表
                    requestShieldList(context);

                }
            } else {
                onRegisterFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Leaves the same state as onRegisterFailure, so checkRegisterState will retry. Unlike
            // the IsRegister "0" branch, no message is shown.
            registered = false;
            registerStep = 3; // 标记失败
        }
    }

    /**
     * 注册错误回调
     */
    private void onRegisterError(int errorCode, String errorMsg) {
        // The error code and message are not used, so any server error ends the same way as a
        // fault.
        registered = false;
        registerStep = 3; // 标记失败
    }

    /**
     * 注册失败回调
     */
    private void onRegisterFailure() {
        registered = false;
        registerStep = 3; // 标记失败
    }

    /**
     * 获取屏蔽列表
     *
     * @param context 上下文
     */
    private void requestShieldList(final Context context) {
        // Needs no state from registration beyond the login account, which lets checkRegisterState
        // call it directly to resume the chain.
        Map<String, String> nParams = new WeakHashMap<String, String>();
        nParams.put("EmpNo", AppPrefs.getLoginAccount());
        nParams.put("Func", "聊天业务-AppMessegeAddressBook-getShieldList");
        ApiRequest.newBuilder().setParam(nParams).setCustomHandlerId("ffff-1599184121784-10195227226-0214")
                .setShowHud(true).setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        handleShieldListResponse(context, data);
                    }
                }).setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onShieldListFailure(context, errorCode, errorMsg);
                    }
                }).setFaultCallback(new FaultCallback() {
                    @Override
                    public void onFault() {
                        onShieldListError(context);
                    }
                })
                .build()
                .request();
    }

    /**
     * 处理屏蔽列表响应
     */
    private void handleShieldListResponse(Context context, String data) {
        // Whatever the outcome here (success, an IsOK other than "1", or an exception), the chain
        // goes on to requestHomeSetting below. The home settings therefore never depend on the
        // shield list.
        try {
            String decryptJson = AesUtil.decryptJson(data);

            JSONObject json = new JSONObject(decryptJson);
            // The stored list is cleared only on IsOK "1"; other answers keep the previous rows.
            // Because the clear runs before the entries are parsed, an entry that fails to parse
            // leaves the table empty, since insertAll is never reached.
            if ("1".equals(json.getString("IsOK"))) {
                //清空列表然后在存储数据库
                ChatDbManager.getInstance().getLocalDao().deleteAll(NoDisturbing.class);

                Collection<NoDisturbing> collection = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(json.getString("List"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    NoDisturbing noDisturbing = JSON.parseObject(jsonArray.getJSONObject(i).toString(), NoDisturbing.class);
                    collection.add(noDisturbing);
                }
                // All rows go in with a single insertAll after the loop, so an empty List array
                // leaves the table empty.
                ChatDbManager.getInstance().getLocalDao().insertAll(collection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取屏蔽列表后，请求首页设置
        requestHomeSetting(context);
    }

    /**
     * 获取屏蔽列表错误回调
     */
    private void onShieldListError(Context context) {
        // 即使屏蔽列表获取失败，也继续请求首页设置
        requestHomeSetting(context);
    }

    /**
     * 获取屏蔽列表失败回调
     */
    private void onShieldListFailure(Context context, int errorCode, String errorMsg) {
        // 即使屏蔽列表获取失败，也继续请求首页设置
        requestHomeSetting(context);
    }

    /**
     * 获取首页设置
     * 获取服务器信息，包括xmpp连接信息、反馈地址等
     * 注意：获取到信鸽服务器地址后，需要启动并连接信鸽
     *
     * @param context 上下文
     */
    @SuppressLint("DefaultLocale")
    private void requestHomeSetting(final Context context) {
        // This is the only place homeSettingStep becomes 1. It stays 1 until one of the three
        // callbacks sets 2 or 3, and meanwhile checkRegisterState returns early.
        homeSettingStep = 1; // 标记首页设置进行中

        Map<String, String> nParams = new WeakHashMap<String, String>();
        nParams.put("Func", "框架-Better-getHomeSetting");
        nParams.put("EmpNo", AppPrefs.getLoginAccount());
        nParams.put("ClientType", "ANDROID");
        // A version name of 2.1.0 is sent as V2.1.0. reportException builds XxtVersion the same
        // way.
        nParams.put("Version", String.format("V%s", DeviceUtil.getAppVersionName()));
        nParams.put("VersionType", "1");

        // Type is set only for the three listed language names. For any other value it is left out
        // of the request entirely.
        String language = DeviceUtil.getLanguage(context);
        if (TextUtils.equals(language, "English")) {
            nParams.put("Type", "E");
        } else if (TextUtils.equals(language, "TraditionalChinese")) {
            nParams.put("Type", "F");
        } else if (TextUtils.equals(language, "SimplifiedChinese")) {
            nParams.put("Type", "J");
        }

        // The parameter text is captured once, before sending, so every report for this request
        // quotes the inputs that were actually sent.
        final String mStrPinParam = nParams.toString();
        ApiRequest.newBuilder().setParam(nParams).setCustomHandlerId("ffff-1663744237032-10195227226-0406")
                .setShowHud(true).setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        handleHomeSettingResponse(mStrPinParam, context, data);
                    }
                }).setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onHomeSettingFailure(mStrPinParam, errorCode, errorMsg);
                    }
                }).setFaultCallback(new FaultCallback() {
                    @Override
                    public void onFault() {
                        onHomeSettingTimeout(context, mStrPinParam);
                    }
                })
                .build()
                .request();
    }


    /**
     * 处理首页设置响应
     * 解析服务器信息，提取信鸽服务器地址和端口号，启动信鸽连接服务
     * xmppServerIp 和 xmppServerPort 是信鸽服务器地址，需要启动并连接信鸽
     */
    private void handleHomeSettingResponse(String mStrPinParam, final Context context, String data) {
        try {
            // Any failure from here on, such as a bad decrypt, a null head URL or a non-numeric
            // port, reaches the catch. The catch marks step 3, posts flag "4" and sends a report.
            String decryptJson = AesUtil.decryptJson(data);

            LogUtils.e("smack=getServerInfo====" + decryptJson);

            ChatSettingBean serviceSettingBean = JSON.parseObject(decryptJson, ChatSettingBean.class);

            if (serviceSettingBean != null) {
                if (TextUtils.equals(serviceSettingBean.getIsOK(), "1")) {
                    if (serviceSettingBean.getList() != null && serviceSettingBean.getList().size() > 0) {
                        // The account is encrypted and then URL-encoded, and each occurrence of
                        // that text in the head URL is replaced by {UserNo} before saving. A URL
                        // that does not contain it is saved unchanged.
                        String encode = AesUtil.encryptDefault(AppPrefs.getLoginAccount());// 工号编码
                        String encode2 = URLEncoder.encode(encode);

                        // Only the first entry of List is read, here and below, and any further
                        // entries are ignored.
                        AppPrefs.setHeadUrl(serviceSettingBean.getList().get(0).getHeadUrl().replace(encode2, "{UserNo}"));// 头像地址保存

                        // 处理信鸽服务器地址，启动信鸽连接
                        if (TextUtils.isEmpty(serviceSettingBean.getList().get(0).getXmppServerIp()) || TextUtils.isEmpty(serviceSettingBean.getList().get(0).getXmppServerPort())) {
                            // 信鸽服务器信息为空
                            // 设置首页设置步骤为失败
                            homeSettingStep = 3;
                            // An empty host or port fails this step with flag "4", but the
                            // feedback and finder settings below are still saved before the
                            // return.
                            EventBusHelper.postEvent(ChatEventCode.StartChatService, "4");
                            reportException("4", "接口调用异常", String.format("入参:%s,出参:%s", mStrPinParam, data));
                        } else {
                            // 设置信鸽服务器地址和端口号
                            // 然后发送事件启动信鸽连接服务，连接信鸽服务器
                            MultiChatMessageListener2.serverPort = Integer.parseInt(serviceSettingBean.getList().get(0).getXmppServerPort());
                            // Host and port are stored in static fields before the start event is
                            // posted, so both are already set when it goes out. A non-numeric port
                            // text makes parseInt throw into the catch.
                            MultiChatMessageListener2.serverHost = serviceSettingBean.getList().get(0).getXmppServerIp();

                            // 启动信鸽连接服务，开始连接信鸽服务器
                            EventBusHelper.postEvent(ChatEventCode.StartChatService, "yes");
                            // Step 2 is set only here. The return below skips the step 3
                            // assignment that follows the branches.
                            homeSettingStep = 2; // 首页设置成功
                        }

                        // 保存其他配置信息
                        ChatTeamFragment.shareUrl = serviceSettingBean.getList().get(0).getFeedbackUrl(); // 反馈地址
                        ChatTeamFragment.questionList = serviceSettingBean.getList2();
                        // An empty finder URL keeps the one saved earlier.
                        if (!TextUtils.isEmpty(serviceSettingBean.getList().get(0).getFindEmpUrl())) {
                            AppPrefs.setFinderUrl(serviceSettingBean.getList().get(0).getFindEmpUrl()); // 同事查找地址
                        }
                        // Both the success branch and the empty-server branch leave here, so
                        // neither reaches the shared step 3 assignment. The empty-server branch
                        // has already set step 3 itself.
                        return;

                    } else {
                        // An IsOK "1" answer with a null or empty List counts as a call exception.
                        EventBusHelper.postEvent(ChatEventCode.StartChatService, "4");
                        reportException("4", "接口调用异常", String.format("入参:%s,出参:%s", mStrPinParam, data));
                    }
                } else if (TextUtils.equals(serviceSettingBean.getIsOK(), "0")) {
                    // IsOK "0" is the only case that shows the server message, and it uses flag
                    // "5" instead of "4". Any other IsOK value, or a null bean, falls back to "4".
                    ToastUtils.showToast(context, "" + serviceSettingBean.getMsg());
                    EventBusHelper.postEvent(ChatEventCode.StartChatService, "5");
                    reportException("5", "isok=0", String.format("入参:%s,出参:%s", mStrPinParam, data));
                } else {
                    EventBusHelper.postEvent(ChatEventCode.StartChatService, "4");
                    reportException("4", "接口调用异常", String.format("入参:%s,出参:%s", mStrPinParam, data));
                }
            } else {
                EventBusHelper.postEvent(ChatEventCode.StartChatService, "4");
                reportException("4", "接口调用异常", String.format("入参:%s,出参:%s", mStrPinParam, data));
            }
            // Reached only by the branches that did not return early, all of which are failures.
            homeSettingStep = 3;
        } catch (Exception e) {
            homeSettingStep = 3;
            EventBusHelper.postEvent(ChatEventCode.StartChatService, "4");
            reportException("4", "接口调用异常", String.format("入参:%s,出参:%s", mStrPinParam, data));
            e.printStackTrace();
        }
    }

    /**
     * 首页设置接口超时回调
     *
     * @param context   上下文
     * @param mStrPinParam 请求参数字符串
     */
    private void onHomeSettingTimeout(Context context, String mStrPinParam) {
        // Marks failure first, then picks the flag by network state. Online gives "3" with a
        // timeout report; offline gives "2" and sends no report.
        homeSettingStep = 3; // 标记首页设置失败
        // 网络已连接时才视为接口超时
        boolean connection = NetworkUtil.isNetworkConnected(context);
        if (connection) {
            EventBusHelper.postEvent(ChatEventCode.StartChatService, "3");
            reportException("3", "接口超时", String.format("入参:%s", mStrPinParam));
        } else {
            EventBusHelper.postEvent(ChatEventCode.StartChatService, "2");
        }
    }

    /**
     * 首页设置接口失败回调
     *
     * @param mStrPinParam 请求参数字符串
     * @param errorCode    错误码
     * @param errorMsg     错误信息
     */
    private void onHomeSettingFailure(String mStrPinParam, int errorCode, String errorMsg) {
        homeSettingStep = 3; // 标记首页设置失败
        // HTTP 408 and 504 are both treated as timeouts under flag "3", and their report includes
        // the code. Every other code is "4" and reports the error message instead.
        if (408 == errorCode) {
            EventBusHelper.postEvent(ChatEventCode.StartChatService, "3");
            reportException("3", "接口超时", String.format("入参:%s,code:%d", mStrPinParam, errorCode));
        } else if (504 == errorCode) {
            EventBusHelper.postEvent(ChatEventCode.StartChatService, "3");
            reportException("3", "接口超时", String.format("入参:%s,code:%d", mStrPinParam, errorCode));
        } else {
            EventBusHelper.postEvent(ChatEventCode.StartChatService, "4");
            reportException("4", "接口调用异常", String.format("入参:%s,接口异常信息:%s", mStrPinParam, errorMsg));
        }
    }

    /**
     * 异常上报接口
     * 上报异常信息，方便后续排查问题
     *
     * @param exceptionType  异常类型
     * @param exceptionModule 接口请求的模块
     * @param exceptionDesc   异常描述
     */
    public void reportException(String exceptionType, String exceptionModule, String exceptionDesc) {
        // Fire and forget: the callbacks below do nothing, so the result of a report is ignored
        // and a failed report never triggers another report.
        Map<String, String> nParams = new WeakHashMap<String, String>();
        nParams.put("Func", "Exception-addXxtExceptionInfo");
        nParams.put("EmpNo", AppPrefs.getLoginAccount());
        // EmpName comes from the value saved during registration, so it reflects the last
        // successful registration.
        nParams.put("EmpName", AppPrefs.getEmpName());
        nParams.put("XxtVersion", String.format("V%s", DeviceUtil.getAppVersionName()));
        nParams.put("DeviceType", "2");
        nParams.put("ExceptionType", exceptionType);
        nParams.put("ExceptionModule", exceptionModule);
        nParams.put("OsHardwareInfo", DeviceUtil.getDeviceModel()); // 手机型号
        nParams.put("OsType", "Android");
        nParams.put("OsVersion", DeviceUtil.getOsVersion());
        nParams.put("ExceptionDesc", exceptionDesc);
        ApiRequest.newBuilder().setParam(nParams).setCustomHandlerId("ffff-1602300216698-10195227226-0247").setShowHud(true).setCallback(new StringCallback() {
            @Override
            public void onSuccess(String data) {
                onReportSuccess(data);
            }
        }).setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                onReportError(errorCode, errorMsg);
            }
        }).setFaultCallback(new FaultCallback() {
            @Override
            public void onFault() {
                onReportFailure();
            }
        })
                .build()
                .request();
    }

    /**
     * 异常上报成功回调
     *
     * @param data 返回数据
     */
    private static void onReportSuccess(String data) {
    }

    /**
     * 异常上报错误回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    private static void onReportError(int errorCode, String errorMsg) {
    }

    /**
     * 异常上报失败回调
     */
    private static void onReportFailure() {
    }

}
