/*
 * Runs as a started Android service that logs the stored account into the chat server and turns
 * incoming chat messages into system notifications. A start command calls connect, which registers
 * or fetches the connection on an IO thread. Then, on the main thread, it checks authentication,
 * logs in if needed, and posts success or error codes through EventBus. ChatMessage events arrive
 * on a background EventBus thread and, unless muted, busy or self-sent, become notifications
 * titled from the chat record and the cached group list. That list is parsed from preferences on
 * creation and replaced on ServiceBean events; login failures are reported remotely through
 * ApiRequest.
 */
package com.zentaria.lib.ichat.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.lib.ichat.bean.ChatEventCode;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.ChatRecord;
import com.zentaria.lib.ichat.bean.CnnStatusBean;
import com.zentaria.lib.ichat.bean.GroupBean;
import com.zentaria.lib.ichat.bean.IportalBean;
import com.zentaria.lib.ichat.bean.LanguageTypeBean;
import com.zentaria.lib.ichat.bean.LoginResult;
import com.zentaria.lib.ichat.bean.NoDisturbing;
import com.zentaria.lib.ichat.bean.ServiceBean;
import com.zentaria.lib.ichat.bean.User;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.db.DbTimeUtil;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.msgutil.TimeFormatter;
import com.zentaria.lib.ichat.net.ApiRequest;
import com.zentaria.lib.ichat.net.callback.StringCallback;
import com.zentaria.lib.ichat.offline.ConnectionStatusListener;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener2;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.DeviceUtil;
import com.zentaria.lib.ichat.util.EventBusHelper;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Also set as the static ConnectionStatusListener callback on each start, so connection status
 * changes reach onStatus.
 */
public class ConnectService extends Service implements ConnectionStatusListener.ConnectionCallback {

    /**
     * Static flag, true from onCreate until onDestroy, letting other code see whether an instance
     * is alive without binding.
     */
    public static boolean running = false;
    public static String actionShowFloating = "action_show_floating";
    public static String actionDismissFloating = "action_dismiss_floating";

    /**
     * Written on the main thread (onCreate, ServiceBean events) and read on EventBus async
     * threads, hence volatile. The list is replaced whole and never edited in place, and it stays
     * null until non-empty group data is stored.
     */
    private volatile List<GroupBean> groups;
    /**
     * Last Flag extra received by onStartCommand; overwritten on every start.
     */
    private String flag;
    private static final int serviceErrorCode = 100016;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started.
        return null;
    }

    //创建服务
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("smack====onCreate()====");
        // Registered before the group list loads; a message handled in that gap simply gets its
        // untranslated group name.
        EventBusHelper.register(this);
        String groupData = AppPrefs.getGroupData();
        if (!TextUtils.isEmpty(groupData)) {
            List<GroupBean> parsed = JSONObject.parseArray(groupData, GroupBean.class);
            // Drops null entries so translateGroupName can call getName on every element.
            parsed.removeAll(Collections.singleton(null));
            // Assigned only after cleaning, so concurrent readers never see a list that still
            // holds nulls.
            groups = parsed;
        }
        running = true;
    }

    /**
     * Returns the Chinese name of the first group whose name equals the given title, otherwise the
     * title itself. For example, with a group named "dev" whose Chinese name is 开发, "dev" gives 开发
     * and "ops" gives "ops". A null or empty list also returns the title.
     */
    private String translateGroupName(String finalTitle) {
        // Local copy so a concurrent reload cannot swap the list halfway through the loop.
        List<GroupBean> groups = this.groups;
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getName().equals(finalTitle)) {
                    return groups.get(i).getChineseName();
                }
                if (i == groups.size() - 1) {
                    return finalTitle;
                }
            }
            return finalTitle;
        }
        return finalTitle;
    }

    //启动服务
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start points the static status callback here; onDestroy clears it only if it still
        // points at this instance.
        ConnectionStatusListener.callback = this;
        flag = intent.getStringExtra("Flag");
        // Without a stored login account nothing is started. A missing or empty Flag, or "yes",
        // connects; any other value such as "no" only posts ConnectXXTFail.
        if (!TextUtils.isEmpty(AppPrefs.getLoginAccount())) {
            if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "yes")) {
                connect(AppPrefs.getLoginAccount());
            } else if (!TextUtils.isEmpty(flag) && !TextUtils.equals(flag, "yes")) {
                EventBusHelper.post(ChatEventCode.ConnectXXTFail);
            } else {
                connect(AppPrefs.getLoginAccount());
            }
        }
        // Not sticky: if the process is killed, the system does not recreate the service until it
        // is started again explicitly.
        return Service.START_NOT_STICKY;
    }

    // 群组改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatMessageEvent(ServiceBean bean) {
        // Runs on the main thread. The list is reloaded only when the event asks for it, and empty
        // stored data keeps the previous list instead of clearing it.
        if (bean.isNeedUpdate()) {
            String groupData = AppPrefs.getGroupData();
            if (!TextUtils.isEmpty(groupData)) {
                List<GroupBean> parsed = JSONObject.parseArray(groupData, GroupBean.class);
                parsed.removeAll(Collections.singleton(null));
                groups = parsed;
            }
        }
    }

    /**
     * Delivered on an EventBus background thread, so the database lookups and notification work
     * below stay off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onReceiveChatMessageEvent(ChatMessage message) {
        // Call-state and call-record messages never produce a notification.
        if (message.getMessageType() == MessageType.MESSAGE_TYPE_CALL_STATE.value() ||
                message.getMessageType() == MessageType.MESSAGE_TYPE_CALL_RECORD.value()) {
            return;
        }
        LogUtils.e("smack====ConnectService.getContent()====" + message.getContent() + "===username==" + message.getFriendUsername() + App.getInstance().isBusy());
        // Any NoDisturbing row keyed by the friend's username mutes notifications for that
        // conversation.
        NoDisturbing disturbing = ChatDbManager.getInstance().getLocalDao().findById(NoDisturbing.class, message.getFriendUsername());


        // No notification while the app reports itself busy, or for messages this user sent.
        if (!App.getInstance().isBusy() && !message.isMeSend()) {
            ChatRecord chatRecord = findChatRecord(message);
            // A matching chat record is required; a message from a conversation with no record yet
            // shows nothing.
            if (disturbing == null && chatRecord != null) {
                if (chatRecord.isMulti()) {
                    // Group notices already hold the full sentence, while ordinary group messages
                    // are prefixed with the record's friend nickname and a colon.
                    if (message.getMessageType() == MessageType.MESSAGE_TYPE_MULTI_NOTICE.value()) {
                        showNotification(getPackageName(), translateGroupName(chatRecord.getFriendUsername()), message.getContent(), message.getDatetime(), message.getMessageType());
                    } else {
                        showNotification(getPackageName(), translateGroupName(chatRecord.getFriendUsername()), chatRecord.getFriendNickname() + ":" + message.getContent(), message.getDatetime(), message.getMessageType());
                    }
                } else {
                    // One-to-one chats are titled with the friend's nickname instead of a group
                    // name.
                    showNotification(getPackageName(), chatRecord.getFriendNickname(), message.getContent(), message.getDatetime(), message.getMessageType());
                }
            }
        }
    }

    /**
     * The channelId doubles as the Android O+ channel id; onReceiveChatMessageEvent passes the
     * package name.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification(String channelId, String title, String message, String time, int type) {
        // A fixed request code plus FLAG_UPDATE_CURRENT means all these notifications share one
        // PendingIntent, which opens the app's launcher activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 123, getLaunchIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        // Ticker and content text both come from getNotificationText; the post time is parsed from
        // the message datetime in yyyy-MM-dd HH:mm:ss.SSS form.
        builder.setPriority(2)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker((CharSequence) getNotificationText(message, type))
                .setContentTitle((CharSequence) title)
                .setContentText((CharSequence) getNotificationText(message, type))
                .setDefaults(5)
                .setWhen(TimeFormatter.parseTime(time, "yyyy-MM-dd HH:mm:ss.SSS"))
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification needs a registered channel; creating one that already
        // exists does not reset its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
            NotificationChannel mChannel = new NotificationChannel(channelId, "消息通知", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }
        Notification notification = builder.build();
        // A random id makes each message a separate notification instead of replacing the previous
        // one.
        notificationManager.notify(new SecureRandom().nextInt(), notification);
    }

    /**
     * Turns a message body into preview text by type. Text and recalled messages pass through,
     * while media, links and service tips become localized labels. Group notices are decoded, and
     * unknown types return the body unchanged.
     */
    private String getNotificationText(String message, int type) {
        if (type == MessageType.MESSAGE_TYPE_TEXT.value()) {
            return message;
        } else if (type == MessageType.MESSAGE_TYPE_FILE.value()) {
            return getApplicationContext().getResources().getString(R.string.chat_file);
        } else if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
            return getApplicationContext().getResources().getString(R.string.chat_picture);
        } else if (type == MessageType.MESSAGE_TYPE_VOICE.value()) {
            return getApplicationContext().getResources().getString(R.string.chat_voice);
        } else if (type == MessageType.MESSAGE_TYPE_MULTI_NOTICE.value()) {
            // A JSON notice carries the names in several languages; the field matching the device
            // language is used, falling back to the Chinese name.
            if (message.startsWith("{")) {
                LanguageTypeBean typeBean = JSON.parseObject(message, LanguageTypeBean.class);
                if (TextUtils.equals(DeviceUtil.getLanguage(getApplicationContext()), "English")) {
                    return formatMultiNotice(typeBean.getEnName().split(",")) ;
                } else if (TextUtils.equals(DeviceUtil.getLanguage(getApplicationContext()), "TraditionalChinese")) {
                    return formatMultiNotice(typeBean.getEmpName().split(",")) ;
                } else if (TextUtils.equals(DeviceUtil.getLanguage(getApplicationContext()), "SimplifiedChinese")) {
                    return formatMultiNotice(typeBean.getChineseName().split(",")) ;
                } else {
                    return formatMultiNotice(typeBean.getChineseName().split(",")) ;
                }
            } else {
                // Plain notices are comma-separated: a numeric event code followed by names.
                String[] muts = message.split(",");
                return formatMultiNotice(muts) ;
            }
        } else if (type == MessageType.MESSAGE_TYPE_BACK.value()) {
            return message;
        } else if (type == MessageType.MESSAGE_TYPE_FORWARD_WEB.value()) {
            return getApplicationContext().getResources().getString(R.string.forward_link);
        } else if (type == MessageType.MESSAGE_TYPE_SERVICE_TIPS.value()) {
            return getApplicationContext().getResources().getString(R.string.others_23);
        } else if (type == MessageType.MESSAGE_TYPE_SERVICE_TIPS.value()) {
            try {
                IportalBean portalBean = JSON.parseObject(message, IportalBean.class);
                if (portalBean != null) {
                    if (portalBean.getContentType().equals("0")) {
                        return portalBean.getContents();
                    } else {
                        return portalBean.getTitle();
                    }
                } else {
                    return portalBean.getTitle();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * The first field selects one of 16 templates and the rest fill in names; each code needs two
     * or three fields. For example, ["4","x","y"] gives x + multi_update_name_tips + y, while code
     * 6 wraps the name between two strings. Unknown codes or too few fields give an empty string,
     * so the notification text is blank.
     */
    private String formatMultiNotice(String[] muts) {
        String message;
        if (muts.length > 0) {
            if (muts[0].equals("1") && muts.length >= 3) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.multi_invite_one) + muts[2]
                        + getApplicationContext().getResources().getString(R.string.multi_invite_two);
            } else if (muts[0].equals("2") && muts.length >= 2) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.multi_add_admin_13);
            } else if (muts[0].equals("3") && muts.length >= 3) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.multi_delete_one) + muts[2]
                        + getApplicationContext().getResources().getString(R.string.multi_delete_two);
            } else if (muts[0].equals("4") && muts.length >= 3) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.multi_update_name_tips) + muts[2];
            } else if (muts[0].equals("5") && muts.length >= 2) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.multi_exit_tips);
            } else if (muts[0].equals("6") && muts.length >= 2) {
                message = getApplicationContext().getResources().getString(R.string.multi_delete_tips_01)
                        + muts[1]
                        + getApplicationContext().getResources().getString(R.string.multi_delete_tips_02);
            } else if (muts[0].equals("7") && muts.length >= 2) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.multi_add_admin_01);
            } else if (muts[0].equals("8") && muts.length >= 2) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.multi_add_admin_04);
            } else if (muts[0].equals("9") && muts.length >= 2) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.irecruit_status_01);
            } else if (muts[0].equals("10") && muts.length >= 2) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.irecruit_status_03);
            } else if (muts[0].equals("11") && muts.length >= 2) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.irecruit_status_04);
            } else if (muts[0].equals("12") && muts.length >= 2) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.multi_add_admin_15);
            } else if (muts[0].equals("13") && muts.length >= 2) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.multi_add_admin_16);
            } else if (muts[0].equals("14") && muts.length >= 2) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.irecruit_status_09);
            } else if (muts[0].equals("15") && muts.length >= 2) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.irecruit_status_10);
            } else if (muts[0].equals("16") && muts.length >= 2) {
                message = muts[1] + getApplicationContext().getResources().getString(R.string.irecruit_status_08);
            } else {
                message = "";
            }
        } else {
            message = "";
        }
        return message;

    }



    public void connect(final String user) {
        // The registration parameters hold just the employee name under key "name".
        Map what = new HashMap();
        what.put("name", AppPrefs.getEmpName());
        // Registration runs on an IO thread; its result is checked on the main thread, where
        // EventBus posts and toasts are made.
        Observable.just(what)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(wt -> loginXmpp(user, wt))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(b -> checkLoginState(user, b));
    }

    /**
     * Lowercases the account and registers it as both username and password. When isOpenFire is
     * set, it only obtains the connection and reports true without registering.
     */
    private static Boolean loginXmpp(String user, Map params) {
        user = user.toLowerCase();
        LogUtils.e("smack===ConnectService===XMPPTCPConnection====username====mConnection11");
        if (AppPrefs.isOpenFire()) {
            MultiChatMessageListener2.getInstance().getConnection();
            return true;
        } else {
            boolean registered = MultiChatMessageListener2.getInstance().register(user, user, params);
            return registered;
        }
    }

    /**
     * Whether to log in is decided by the connection's authentication state, not by isSuccess,
     * which is only logged.
     */
    private void checkLoginState(String username, Boolean isSuccess) {
        try {
            // A session already logged in is reported as connected; a new or closed one logs in.
            if (MultiChatMessageListener2.getInstance().getConnection() != null && MultiChatMessageListener2.getInstance().getConnection().isAuthenticated()) {
                LogUtils.e("smack===ConnectService===Login====username====2" + username);
                EventBusHelper.post(ChatEventCode.ConnectXXTSuccess);
            } else {
                LogUtils.e("smack===ConnectService===Login====username====1" + username);
                // Login passes the stored account for both fields; buildLoginObservable lowercases
                // it.
                loginUser(AppPrefs.getLoginAccount(), AppPrefs.getLoginAccount());
            }
            if (isSuccess) {
                LogUtils.e("smack=====registerUser======success");
            } else {
                LogUtils.e("smack=====registerUser======fail");
            }
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught here: it is reported as type "2" with the
            // server host and port, and ConnectXXTError is posted.
            LogUtils.e("smack===ConnectService===Error====username====");
            reportException("2", "登录不上XMPP", String.format("服务器地址:%s,端口:%s,异常原因:%s", MultiChatMessageListener2.serverHost, MultiChatMessageListener2.serverPort, e.toString()));
            EventBusHelper.post(ChatEventCode.ConnectXXTError);
            e.printStackTrace();
        }
    }

    private void loginUser(String username, String password) {
        final String user = username;
        LogUtils.e("smack====ConnectService===Login====username====" + user);
        // The login itself runs on an IO thread inside flatMap. The User value only starts the
        // chain, since buildLoginObservable logs in with the lowercased account as both name and
        // password.
        Observable.just(new User(username, password))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(user1 -> buildLoginObservable(user, user1))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> onLoginResult(result));
    }

    private static Observable<LoginResult> buildLoginObservable(final String accout, User user) {
        String acc = accout.toLowerCase();
        LoginResult result = MultiChatMessageListener2.getInstance().login(acc, acc);
        return Observable.just(result);
    }

    /**
     * Runs on the main thread, so it can toast. Failure shows the error, reports it remotely and
     * posts ConnectXXTError; success posts ConnectXXTSuccess.
     */
    private void onLoginResult(LoginResult result) {
        Intent intent = new Intent();
        intent.setAction("Connect");
        if (!result.isSuccess()) {
            LogUtils2.logError("smack===ConnectService===Login====fail====" + result.getErrorMsg());
            LogUtils2.logError(result.getErrorMsg());
            ToastUtils.showToast(this, result.getErrorMsg());
            reportException("2", "登录不上XMPP", String.format("服务器地址:%s,端口:%s,异常原因:%s", MultiChatMessageListener2.serverHost, MultiChatMessageListener2.serverPort, result.getErrorMsg()));
            EventBusHelper.post(ChatEventCode.ConnectXXTError);
        } else {
            LogUtils.e("smack====ConnectService===Login=======success");
            intent.putExtra("Login", true);
            EventBusHelper.post(ChatEventCode.ConnectXXTSuccess);
        }
    }

    /**
     * Returns the conversation's record, creating one stamped with this user's name and account if
     * none exists. An existing record changes only when both times are non-empty and DbTimeUtil
     * reports the record's time as earlier than the message's. For example, a record at 10:00 and
     * a message at 10:05 update it.
     */
    private ChatRecord updateChatRecord(ChatMessage message) {

        LogUtils.e("smack========ConnectService====chatRecord====================================");
        ChatRecord chatRecord = findChatRecord(message);
        if (chatRecord == null) {
            chatRecord = new ChatRecord(message);
            fillMeInfo(chatRecord);
        } else {
            LogUtils.e("smack========ConnectService====chatRecord====================================" + message.getDatetime() + "---" + chatRecord.getFriendNickname() + "---" + message.isSendOk());
            if (!TextUtils.isEmpty(message.getDatetime()) &&
                    !TextUtils.isEmpty(chatRecord.getChatTime()) &&
                    DbTimeUtil.DateFormatter.isEarlier(chatRecord.getChatTime(), message.getDatetime())) {
                chatRecord.setChatTime(message.getDatetime());
                //最后一条消息类型
                chatRecord.setLastMessage(message.getMessageType(), message.getContent());
                //最后一条消息本端发送是否成功
                chatRecord.setSendOk(message.isSendOk());
                if (message.isMulti()) {
                    // moreMsg is comma-separated. The sender nickname is its second field, used
                    // only when there are at least three fields: "a,nick,b" gives "nick", and
                    // "a,nick" gives "".
                    String moreMsg = message.getMoreMsg();
                    String[] moreMsgs = moreMsg.split(",");
                    String sendNickName = moreMsgs.length > 2 ? moreMsgs[1] : "";
                    chatRecord.setFriendNickname(sendNickName);
                }
                //发送者与接收者不是同一个人
                if (!chatRecord.getFriendUsername().equals(message.getFriendUsername())) {
                    chatRecord.updateUnReadMessageCount();
                }
                chatRecord.setmMessageType(message.getMessageType());
            }
        }
        return chatRecord;
    }


    private void fillMeInfo(ChatRecord chatRecord) {
        chatRecord.setMeNickname(AppPrefs.getEmpName());
        // The account is stored lowercased, matching the lowercased name used for login.
        chatRecord.setMeUsername(AppPrefs.getLoginAccount().toLowerCase());
    }

    /**
     * Scans every record from ChatQueries.listRecords, fetched again on each call, and returns the
     * first whose friend username matches, or null.
     */
    private ChatRecord findChatRecord(ChatMessage message) {
        for (ChatRecord record : ChatQueries.listRecords()) {
            if (record.getFriendUsername().equals(message.getFriendUsername())) {
                return record;
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtils.e("smack====ConnectService===Logout=======success-----onDestroy");
        // The logout time is recorded before unregistering. The static callback is cleared only if
        // it still points here, so a newer instance's registration survives.
        AppPrefs.setLogoutAppTime(DbTimeUtil.DateFormatter.currentTime());
        EventBusHelper.unregister(this);
        if (ConnectionStatusListener.callback == this) {
            ConnectionStatusListener.callback = null;
        }
        running = false;
        super.onDestroy();
    }

    /**
     * Forwards each status change as a CnnStatusBean on EventBus for any subscriber.
     */
    @Override
    public void onStatus(String code, String des) {
        Log.d("werasf", "des:" + des);
        LogUtils.e("smack===ConnectService====cnnStatus====" + code);
        EventBusHelper.post(new CnnStatusBean(code, des));
    }

    /**
     * 创建无声音的保活通知
     */
    private Notification createKeepAliveNotification() {
        // Uses its own silent, default-importance channel, so keep-alive notifications make no
        // sound; auto-cancel is off, so tapping does not dismiss it.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notification_keep_live_nosound",
                    "system", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return new NotificationCompat.Builder(this, "notification_keep_live_nosound")
                .setContentTitle((CharSequence) getResources().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_launcher)
                .build();
    }


    /**
     * Sends one report with account, name, app version prefixed with "V" ("1.2" becomes "V1.2"),
     * device model and OS details. Success, failure and error go to handlers that do nothing, so
     * callers get no result back.
     */
    public void reportException(String exceptionType, String exceptionModule, String exceptionDesc) {
        Map<String, Object> pram = new WeakHashMap<>();
        pram.put("Func", "Exception-addXxtExceptionInfo");
        pram.put("EmpNo", AppPrefs.getLoginAccount());
        pram.put("EmpName", AppPrefs.getEmpName());
        pram.put("XxtVersion", "V" + DeviceUtil.getAppVersionName());
        pram.put("DeviceType", "2");
        pram.put("ExceptionType", exceptionType);
        pram.put("ExceptionModule", exceptionModule);
        pram.put("OsHardwareInfo", DeviceUtil.getDeviceModel());
        pram.put("OsType", "Android");
        pram.put("OsVersion", DeviceUtil.getOsVersion());
        pram.put("ExceptionDesc", exceptionDesc);
        ApiRequest.newBuilder()
                .params(pram)
                .appId("YOUR_APP_ID")
                .enabled(true)
                .success((StringCallback) s -> onSuccessResult(s))
                .failure(() -> onFinish())
                .error((code, msg) -> onError(code, msg))
                .build()
                .execute();
    }

    private static void onSuccessResult(String s) {
    }

    private static void onFinish() {

    }

    private static void onError(int code, String msg) {
    }

    /**
     * Finds the launcher activity belonging to this package among all launcher activities; returns
     * null when none matches.
     */
    private Intent getLaunchIntent() {
        PackageManager mPackageManager = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 必须加上FLAG_ACTIVITY_NEW_TASK,否则启动activity会报错
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> apps = mPackageManager.queryIntentActivities(mainIntent, 1);
        String activityName = null;
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo ri = apps.get(i);
            // The first entry from this package wins; other apps' launcher activities are skipped.
            if (ri.activityInfo.packageName.equals(getPackageName())) {
                activityName = ri.activityInfo.name;
                break;
            }
        }
        if (TextUtils.isEmpty(activityName)) {
            return null;
        }
        ComponentName componentName = new ComponentName(getPackageName(), activityName);
        mainIntent.setComponent(componentName);
        return mainIntent;
    }

}
