/*
 * Keeps the chat home screen's conversation list current. Records load from the local database
 * into a RecordListAdapter and are reordered so pinned (top) records come first. EventBus
 * subscribers then apply incoming records, locally sent messages and connection changes. When the
 * chat connection comes up, startSyncing fetches the room list, joins multi-user rooms and pulls
 * single and group offline messages; a CountDownLatch of two holds the final re-sort until both
 * offline requests have answered. A Handler runs two timers: a short countdown that reloads group
 * info after the room list arrives, and a per-room service-end countdown that sends an end notice
 * when it runs out.
 */
package com.zentaria.lib.ichat;

import com.zentaria.lib.ichat.msgutil.MsgExtension;
import rx.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.lib.ichat.bean.ChatEventCode;
import com.zentaria.lib.ichat.bean.ChatLastTimeBean;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.ChatRecord;
import com.zentaria.lib.ichat.bean.CnnStatusBean;
import com.zentaria.lib.ichat.bean.EventBean;
import com.zentaria.lib.ichat.bean.GetGroupOfflineMsg2;
import com.zentaria.lib.ichat.bean.GetSingleOfflineMsgUtc2;
import com.zentaria.lib.ichat.bean.GroupBean;
import com.zentaria.lib.ichat.bean.GroupFriendsBean;
import com.zentaria.lib.ichat.bean.GroupFriendsListBean;
import com.zentaria.lib.ichat.bean.GroupVideoBean;
import com.zentaria.lib.ichat.bean.LanguageTypeBean;
import com.zentaria.lib.ichat.bean.MoreValueBean;
import com.zentaria.lib.ichat.bean.NoDisturbing;
import com.zentaria.lib.ichat.bean.ServiceBean;
import com.zentaria.lib.ichat.bean.ServiceTipsBean;
import com.zentaria.lib.ichat.adapter.RecordListAdapter;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;
import com.zentaria.lib.ichat.offline.ChatRecordSaver;
import com.zentaria.lib.ichat.offline.ChatRoomManager;
import com.zentaria.lib.ichat.offline.ConnectionStatusListener;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener2;
import com.zentaria.lib.ichat.frg.BaseMsgFragment;
import com.zentaria.lib.ichat.frg.DallasFragment;
import com.zentaria.lib.ichat.msgrecyclerview.BaseHeaderFooterAdapter;
import com.zentaria.lib.ichat.msgrecyclerview.MsgRecyclerView;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.msgutil.TimeFormatter;
import com.zentaria.lib.ichat.net.ApiRequest;
import com.zentaria.lib.ichat.net.callback.StringCallback;
import com.zentaria.lib.ichat.service.ConnectService;
import com.zentaria.lib.ichat.util.AesUtil;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.BitmapUtils;
import com.zentaria.lib.ichat.util.DeviceUtil;
import com.zentaria.lib.ichat.util.EventBusHelper;
import com.zentaria.lib.ichat.util.XxtRegisterManager;
import com.zentaria.lib.ichat.util.path.FileStorage;
import com.zentaria.lib.ichat.view.ChatOpener;
import com.zentaria.lib.ichat.view.decoration.BottomDividerDecoration;
import com.zentaria.lib.login.LoginCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能描述: 消息列表首页/根页面
 */
public class FrgMsgHomeRoot extends DallasFragment {

    /**
     * Set in onAttach and used by requestOfflineMessages to hop back to the UI thread once both
     * offline requests have counted down the latch.
     */
    private Activity hostActivity;
    private View popupView;
    private PopupWindow popupWindow;
    /**
     * Captured in initView so the anonymous click listener can hand the fragment itself to
     * ChatOpener.
     */
    private FrgMsgHomeRoot fragmentSelf;
    private RecordListAdapter chatRecordAdapter;
    /**
     * Assigned only when the host activity implements LoginCallback; otherwise it stays null.
     */
    private LoginCallback loginCallback = null;
    /**
     * Starts true; the first connectionClosedOnError flips it to false so the teardown in
     * onCnnStatus runs once. No code here sets it back to true, so later error reports only log.
     */
    private boolean logoutHandled = true;

    /**
     * The what value countdownRunnable sends when its count reaches zero; timerHandler answers by
     * reloading group info and redrawing nicknames.
     */
    private static final int MSG_REFRESH_CODE = 1;      //更新聊天记录
    /**
     * Set by a long press and cleared by the next item click or by popup dismissal, so the click
     * that ends a long press does not also open the chat.
     */
    private boolean longPressActive;

    /**
     * Last room-list response parsed in requestChatList, or null before the first one; every item
     * click passes it to ChatOpener.
     */
    private GroupFriendsBean groupFriendsBean;
    /**
     * Rebuilt from scratch on each successful room-list response and saved to AppPrefs as JSON
     * when non-empty.
     */
    private List<GroupBean> groupBeanList;

    protected Vibrator vibrator;
    /**
     * Used as the minimum gap in milliseconds between two accepted item clicks.
     */
    private static final int REFRESH_DELAY_MS = 1000;
    /**
     * Static; the click thread writes the opened record's unread count here just before resetting
     * that count to zero.
     */
    public static int unReadMessageCount;

    public static final String EMPTY_STRING_A = "";

    /**
     * Static and shared by all instances; starts at "0". Notices and sendServiceEndNotice set it
     * to "10" or "11". onReceiveChatMessageEvent reads it: "9" or "10" restarts the service-end
     * timer, "11" cancels it.
     */
    private static String serviceType = "0";


    public static final String EMPTY_STRING_B = "";


    public static String getServiceType() {
        return serviceType;
    }

    public static void setServiceType(String serviceType) {
        FrgMsgHomeRoot.serviceType = serviceType;
    }

    /**
     * Each room joinGroupChat joins successfully is appended here; this code only ever appends to
     * the list.
     */
    private List<MultiUserChat> mucChatList = new ArrayList<>();

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_message_home;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        // The remaining steps must run in this order: the adapter is attached before
        // initFirstRecord adds the pinned service row, and before loadChatRecords replaces the
        // list from the database.
        fragmentSelf = this;
        MsgRecyclerView recyclerView = (MsgRecyclerView) findViewById(R.id.recycler_message_record);
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        ((TextView) findViewById(com.mylhyl.acp.R.id.title)).setText("");
        // Without a LayoutManager the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext())); //RecyclerView 需要设置 LayoutManager
        recyclerView.addItemDecoration(new BottomDividerDecoration());
        recyclerView.setOnItemClickListener(itemClickListener);
        recyclerView.setOnItemLongClickListener(itemLongClickListener);
        // Starts empty; rows arrive through initFirstRecord, loadChatRecords and the event
        // handlers.
        chatRecordAdapter = new RecordListAdapter(this, getContext(), new ArrayList<>());
        recyclerView.setAdapter(chatRecordAdapter); //设置adapter
        // When logged in, the service row is also written to the database, so the reload by
        // loadChatRecords brings it back after it clears the list.
        initFirstRecord();
        // If the manager is not enabled and registered, the list shows only the first record until
        // a SetDBDataList event triggers a reload.
        if (XxtRegisterManager.getInstance().isEnabled() && XxtRegisterManager.getInstance().isRegistered()) {
            loadChatRecords();
        }
        // Registration happens after the adapter exists, so events delivered from here on find a
        // list to update.
        EventBusHelper.register(this);
        // Used only for the short vibration on long press.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        // An instanceof check, so hosts that do not implement LoginCallback attach without error.
        if (activity instanceof LoginCallback) {
            loginCallback = (LoginCallback) activity;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatEventCode(ChatEventCode eventCode) {
        switch (eventCode) {
            // The database content changed, so the whole list is rebuilt.
            case SetDBDataList:
                loadChatRecords();
                break;
            // loadChatLastTime first makes sure the account has a stored last-time entry, then
            // calls startSyncing, whose offline request reads that entry. refreshNoDisturbing and
            // checkVCard run after it on the same event.
            case ConnectXXTSuccess:
                loadChatLastTime();
                refreshNoDisturbing();
                checkVCard();
                break;
            // Only cancels the pending tick; endServerTime keeps whatever value it had reached.
            case OverEndServerTime:
                if (endServerTimeRunnable != null) {
                    timerHandler.removeCallbacks(endServerTimeRunnable);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatEventCode(EventBean<String> event) {
        // Resets the countdown to 300 one-second ticks, about five minutes, and restarts it for
        // the room named in the event data.
        if (event.getCode() == ChatEventCode.RefreshEndServerTime) {
            endServerTime = 300;
            startServiceTimer(event.getData());
        }
    }

    /**
     * For each row, looks up a NoDisturbing entry keyed by the friend username and sets mute only
     * when isMute is "1". Rows without an entry keep their current flag. One full notify follows
     * the loop.
     */
    private void refreshNoDisturbing() {
        for (ChatRecord chatRecord : chatRecordAdapter.getDataList()) {
            NoDisturbing noDisturbing = ChatDbManager.getInstance().getLocalDao().findById(NoDisturbing.class, chatRecord.getFriendUsername());
            if (noDisturbing != null) {
                chatRecord.setMuteMessage("1".equals(noDisturbing.getIsMute()));
            }
        }
        chatRecordAdapter.notifyDataChanged();
    }

    /**
     * The stored value is a JSON array of ChatLastTimeBean, one per account. This method only adds
     * an entry when the current account has none, stamping both time and multiTime with now.
     * Existing entries are never changed here. It then redraws nicknames and starts syncing.
     */
    private void loadChatLastTime() {
        String json = AppPrefs.getChatLastTime();
        List<ChatLastTimeBean> beanList = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            ChatLastTimeBean chatLastTimeBean = new ChatLastTimeBean();
            chatLastTimeBean.setEmpNo(AppPrefs.getLoginAccount());
            chatLastTimeBean.setTime(DateFormatter.now());
            chatLastTimeBean.setMultiTime(DateFormatter.now());
            beanList.add(chatLastTimeBean);
            AppPrefs.setChatLastTime(JSON.toJSON(beanList).toString());
            AppPrefs.setChatLastTimeSaved(true);
        } else {
            // If parsing yields null or an empty list, nothing is written and the account still
            // has no entry; requestOfflineMessages then falls back to the list's own times.
            beanList = JSONObject.parseArray(json, ChatLastTimeBean.class);
            if (beanList != null && !beanList.isEmpty()) {
                String NickName = AppPrefs.getLoginAccount();
                boolean contain = false;
                // The match is exact and case-sensitive against the login account as stored, not
                // lowercased.
                for (ChatLastTimeBean item : beanList) {
                    if (TextUtils.equals(item.getEmpNo(), NickName)) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    String time = DateFormatter.now();
                    ChatLastTimeBean chatLastTimeBean = new ChatLastTimeBean();
                    chatLastTimeBean.setEmpNo(NickName);
                    chatLastTimeBean.setTime(time);
                    chatLastTimeBean.setMultiTime(time);
                    beanList.add(chatLastTimeBean);
                    AppPrefs.setChatLastTime(JSON.toJSON(beanList).toString());
                    AppPrefs.setChatLastTimeSaved(true);
                }
            }
        }

        if (chatRecordAdapter != null) {
            // Clears any search filter, then redraws only the nickname payload of every row
            // instead of rebinding whole rows.
            chatRecordAdapter.setFilter("");
            chatRecordAdapter.notifyRangeChanged(0,chatRecordAdapter.getCount(),R.id.chat_friend_nickname);
        }
        // 同步消息
        startSyncing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCnnStatus(CnnStatusBean cnnStatusBean) {
        // The status arrives as a plain string from the connection layer; other values fall
        // through and do nothing.
        switch (cnnStatusBean.getStr()) {
            case "reconnectionSuccessful"://连接成功
                // After a reconnect the room list, room listeners and offline messages are fetched
                // again.
                startSyncing();
                break;
            case "connectionClosedOnError"://连接断开
                LogUtils2.logDebug("smack=====Logout++++");
                // The teardown clears the connection callback and joined rooms, resets the
                // multi-chat listener singleton and stops ConnectService. The flag keeps a burst
                // of error reports from repeating it.
                if (logoutHandled) {
                    logoutHandled = false;
                    // show notify
                    XxtRegisterManager.getInstance().reportException("1", "",  cnnStatusBean.getDes());
                    //clean multi group
                    ConnectionStatusListener.callback = null;
                    ChatRoomManager.getInstance().clearRooms();
                    //clean multi define.
                    MultiChatMessageListener2.resetInstance();
                    //stop connect service.
                    Intent intent = new Intent(getContext(), ConnectService.class);
                    getContext().stopService(intent);
                }
                break;
        }
    }

    /**
     * 监听本地发送消息事件
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onChatMessageIsMe(ChatMessage event) {
        // Events can still arrive after the fragment starts being removed; they are dropped here.
        if (isRemoving()) return;
        if (chatRecordAdapter != null) {
            // Walkie-talkie messages flagged "1" never touch the list; loadChatRecords drops such
            // records by the same rule.
            if (event.getWalkieTalkie() != null) {
                if ("1".equals(event.getWalkieTalkie())) {
                    return;
                }
            }
            // Several message types (offline call, agree-add, robot lists) return early and so are
            // never saved by ChatRecordSaver at the end.
            if (event.getMessageType() == MessageType.MESSAGE_TYPE_CALL_OFFLINE.value()) {
                return;
            }
            // For a multi-user notice, the content is a LanguageTypeBean whose enName holds
            // comma-separated fields; the first field picks the case. Codes "6" and "5" can close
            // the room, "9" rebinds the service row, "10" and "11" set serviceType, and "12" and
            // "13" switch mute.
            if (event.getMessageType() == MessageType.MESSAGE_TYPE_MULTI_NOTICE.value()) {
                LogUtils2.logInfo("smack==getMessageType======getMessageType====chatRecord=============");
                boolean isClose = false;
                // String.split drops trailing empty parts, so an enName made only of commas, such
                // as ",", yields an empty array; the length check covers that case.
                String[] splits = JSON.parseObject(event.getContent(), LanguageTypeBean.class)
                        .getEnName().split(",");


                if (splits.length > 0) {
                    if (splits[0].equals("6")) {//用户退出群聊
                        isClose = true;
                        // Passing false refreshes the room list without joining the non-service
                        // rooms.
                        requestChatList(false);
                    } else if (splits[0].equals("5")) {//结束聊天
                        requestChatList(false);
                        // Closes when the first moreMsg field equals the login account, ignoring
                        // case, and the fourth field is one of three accepted values. For example,
                        // "u1,n1,x,app" with login "U1" closes. Strings with fewer than four
                        // fields never close.
                        String[] moreMsg = event.getMoreMsg().split(",");
                        if (moreMsg.length >= 4) {
                            if (moreMsg[0].equalsIgnoreCase(AppPrefs.getLoginAccount()) && moreMsg[3].equals("")) {
                                isClose = true;
                            } else if (moreMsg[0].equalsIgnoreCase(AppPrefs.getLoginAccount()) && moreMsg[3].equals("glasses")) {
                                isClose = true;
                            } else if (moreMsg[0].equalsIgnoreCase(AppPrefs.getLoginAccount()) && moreMsg[3].equals("app")) {
                                isClose = true;
                            }
                        }
                    } else if (splits[0].equals("9")) {//人工结束
                        // Points every row whose customer-service field matches the value
                        // createRecordFromMessage gives the pinned service record at the event's
                        // room. The change runs on the UI thread because this subscriber runs on a
                        // background thread.
                        if (splits.length >= 2) {
                            getActivity().runOnUiThread(() -> {
                                for (int i = 0; i < chatRecordAdapter.getDataList().size(); i++) {
                                    if (chatRecordAdapter.getDataList().get(i).getCustomerService().equals("")) {
                                        ChatRecord chatRecord = chatRecordAdapter.getDataList().get(i);
                                        chatRecord.setFriendUsername(event.getFriendUsername());
                                        chatRecord.setChatJid(MultiChatMessageListener2.getInstance().toRoomJid(event.getFriendUsername(), true));
                                        chatRecordAdapter.getDataList().set(i, chatRecord);
                                    }
                                }
                            });
                        }
                    } else if (splits[0].equals("10")) {//服务提示
                        if (splits.length >= 2) {
                            // A bare "10" with no second field leaves serviceType unchanged; the
                            // same holds for "11".
                            serviceType = "10";
                        }
                    } else if (splits[0].equals("11")) {//服务提示
                        if (splits.length >= 2) {
                            serviceType = "11";
                        }
                    } else if (splits[0].equals("12")) {//开启免打扰
                        if (splits.length >= 2) {
                            // An upsert: a new row is keyed by shieldId = friend username, with
                            // the lowercased account as jidNode and typeId "0". loadChatRecords
                            // reads typeId "0" as not no-disturbing, so only the mute flag takes
                            // effect.
                            NoDisturbing stickGroupInfo = ChatDbManager.getInstance().getLocalDao().findById(NoDisturbing.class, event.getFriendUsername());
                            if (stickGroupInfo == null) {
                                stickGroupInfo = new NoDisturbing();
                                stickGroupInfo.setJidNode(AppPrefs.getLoginAccount().toLowerCase());
                                stickGroupInfo.setShieldId(event.getFriendUsername());
                                stickGroupInfo.setTypeId("0");
                            }
                            stickGroupInfo.setIsMute("1");
                            ChatDbManager.getInstance().getLocalDao().saveOrUpdate(stickGroupInfo);
                            // Only the first row for that friend is updated, then the loop stops.
                            getActivity().runOnUiThread(() -> {
                                for (int i = 0; i < chatRecordAdapter.getDataList().size(); i++) {
                                    if (chatRecordAdapter.getDataList().get(i).getFriendUsername().equals(event.getFriendUsername())) {
                                        chatRecordAdapter.getDataList().get(i).setMuteMessage(true);
                                        chatRecordAdapter.notifyItemUpdated(i);
                                        break;
                                    }
                                }
                            });
                        }
                    } else if (splits[0].equals("13")) {//关闭免打扰
                        if (splits.length >= 2) {
                            // Mirrors the code "12" branch but writes isMute "0".
                            NoDisturbing stickGroupInfo = ChatDbManager.getInstance().getLocalDao().findById(NoDisturbing.class, event.getFriendUsername());
                            if (stickGroupInfo == null) {
                                stickGroupInfo = new NoDisturbing();
                                stickGroupInfo.setJidNode(AppPrefs.getLoginAccount().toLowerCase());
                                stickGroupInfo.setShieldId(event.getFriendUsername());
                                stickGroupInfo.setTypeId("0");
                            }
                            stickGroupInfo.setIsMute("0");
                            ChatDbManager.getInstance().getLocalDao().saveOrUpdate(stickGroupInfo);
                            getActivity().runOnUiThread(() -> {
                                for (int i = 0; i < chatRecordAdapter.getDataList().size(); i++) {
                                    if (chatRecordAdapter.getDataList().get(i).getFriendUsername().equals(event.getFriendUsername())) {
                                        chatRecordAdapter.getDataList().get(i).setMuteMessage(false);
                                        chatRecordAdapter.notifyItemUpdated(i);
                                        break;
                                    }
                                }
                            });
                        }
                    }
                }

                // The room is found by turning the friend username into a room JID. Only
                // NotConnectedException is caught; leaving still happens after requestChatList has
                // been started.
                if (isClose) {
                    MultiUserChat multiUserChat = MultiChatMessageListener2.getInstance().getMultiUserChat2(MultiChatMessageListener2.getInstance().getRoomJid(event.getFriendUsername()));
                    try {
                        LogUtils2.logInfo("smack==getMessageType===muc===getMessageType====chatRecord=============" + event.getFriendUsername());
                        multiUserChat.leave();
                    } catch (SmackException.NotConnectedException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Person messages trigger a room-list refresh with joins and return before
            // ChatRecordSaver, so they are not saved here.
            if (event.getMessageType() == MessageType.MESSAGE_TYPE_PERSON.value()) {
                LogUtils2.logInfo("smack==getMessageType======getMessageType====chatRecord=============");
                requestChatList(true);
                return;
            }

            // For a delete-room message the content carries the room name, which is used to find
            // and leave the room after the list refresh starts.
            if (event.getMessageType() == MessageType.MESSAGE_TYPE_DELETE_MUC.value()) {
                requestChatList(false);
                LogUtils2.logInfo("smack==getMessageType======getMessageType====chatRecord=============");
                MultiUserChat multiUserChat = MultiChatMessageListener2.getInstance().getMultiUserChat2(MultiChatMessageListener2.getInstance().getRoomJid(event.getContent()));
                try {
                    multiUserChat.leave();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
                return;
            }

            if (event.getMessageType() == MessageType.MESSAGE_TYPE_AGREE_ADD.value()) {
                LogUtils2.logInfo("smack==getMessageType===return===getMessageType====chatRecord=============");
                return;
            }

            // Marks every row whose friend and chat time match the recalled message; the loop does
            // not stop at the first match. Reposting the ChatRecord delivers it to
            // onReceiveChatMessageEvent, which accepts recall types even when they are not newer.
            if (event.getMessageType() == MessageType.MESSAGE_TYPE_BACK.value()) {
                for (int i = 0; i < chatRecordAdapter.getDataList().size(); i++) {
                    if (chatRecordAdapter.getDataList().get(i).getFriendUsername().equals(event.getFriendUsername())&&chatRecordAdapter.getDataList().get(i).getChatTime().equals(event.getDatetime())) {
                        LogUtils2.logInfo("smack==MsgHome======getMessageType====chatMessage=============**" + event.getFriendUsername());
                        ChatRecord chatDto = chatRecordAdapter.getDataList().get(i);
                        chatDto.setmMessageType(MessageType.MESSAGE_TYPE_BACK.value());
                        EventBus.getDefault().post(chatDto);
                    }
                }
                return;
            }

            // A tip is acted on only when it is under 120000 ms old, has message type "4" and
            // carries one fixed content string. For example, a tip 90 s old passes; one 150 s old
            // is dropped.
            if (event.getMessageType() == MessageType.MESSAGE_TYPE_SERVICE_TIPS.value()) {
                LogUtils2.logInfo("smack==getMessageType===return===getMessageType====chatRecord=============");
                if (!TextUtils.isEmpty(event.getContent())) {
                    ServiceTipsBean serviceTipsBean = JSON.parseObject(event.getContent(), ServiceTipsBean.class);
                    long poorTime = System.currentTimeMillis() - DateFormatter.toMillis(event.getDatetime());
                    if (poorTime < 120000 && serviceTipsBean != null&&TextUtils.equals(serviceTipsBean.getMessagType(),"4")&&TextUtils.equals(serviceTipsBean.getContent(),"##123456789")) {
                        getActivity().runOnUiThread(() -> {
                            parseServiceTipsTxt(serviceTipsBean);
                        });
                    }
                }
                return;
            }

            if (event.getMessageType() == MessageType.MESSAGE_TYPE_ROBOT_LIST.value() || event.getMessageType() == MessageType.MESSAGE_TYPE_ROBOT_QA_LIST.value()) {

                return;
            }

            // Only messages this account sent are saved from here; received messages reach the
            // list as ChatRecord events instead.
            if (event.isMeSend()) {
                ChatRecordSaver.save(event);
            }
        }
    }

    private static void parseServiceTipsTxt(ServiceTipsBean serviceTipsBean) {
        try {
            if (!TextUtils.isEmpty(serviceTipsBean.getTxt1())) {
                Integer.parseInt(serviceTipsBean.getTxt1());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatMessageEvent(ChatRecord event) {
        // Runs on the main thread, so it may change the adapter list directly.
        if (isRemoving()) return;
        if (chatRecordAdapter != null) {
            // isFromOut 1 marks the service room's record, as set by createRecordFromMessage.
            // Incoming records for it drive the service-end timer according to serviceType.
            if (event.getIsFromOut() == 1) {
                if ("9".equals(FrgMsgHomeRoot.getServiceType()) || "10".equals(FrgMsgHomeRoot.getServiceType())) {
                    EventBusHelper.postEvent(ChatEventCode.RefreshEndServerTime,event.getFriendUsername());
                }

                if ("11".equals(FrgMsgHomeRoot.getServiceType())) {
                    EventBusHelper.post(ChatEventCode.OverEndServerTime);
                }
            }
            //判断消息是否已存在列表,存在就刷新
            if (chatRecordAdapter.getDataList().contains(event)) {
                //查询要刷新的位置
                int indexOf = chatRecordAdapter.getDataList().indexOf(event);
                // The incoming record does not carry the no-disturbing flag, so the existing row's
                // value is copied over.
                event.setNoDisturbing(chatRecordAdapter.getDataList().get(indexOf).isNoDisturbing());
                // Accepted only when the new time equals or follows the listed one, or for a
                // recall. An older record arriving late therefore cannot replace a newer row.
                if (chatRecordAdapter.getDataList().get(indexOf).getChatTime().equals(event.getChatTime()) || DateFormatter.isBefore(chatRecordAdapter.getDataList().get(indexOf).getChatTime(), event.getChatTime()) || event.getmMessageType() == MessageType.MESSAGE_TYPE_BACK.value()) {
                    //替换原有位置的消息对象
                    if (event.isTop()) {
                        // A pinned record keeps its slot and is replaced in place.
                        chatRecordAdapter.getDataList().set(indexOf, event);
                        chatRecordAdapter.refreshItem(event, indexOf);
                    } else {
                        // An unpinned record moves to the first unpinned slot. Its order becomes
                        // one above row 0 when nothing is pinned, or one below the last pinned row
                        // otherwise. For example, with pinned orders 5 and 4, newIndex is 2 and
                        // the new order is 3.
                        int newIndex = findInsertPosition();
                        if (newIndex == 0) {
                            event.setMsgOrder(chatRecordAdapter.getDataList().get(newIndex).getMsgOrder() + 1);
                        } else {
                            event.setMsgOrder(chatRecordAdapter.getDataList().get(newIndex - 1).getMsgOrder() - 1);
                        }
                        if (indexOf == newIndex) {
                            chatRecordAdapter.getDataList().set(indexOf, event);
                            chatRecordAdapter.refreshItem(event, indexOf);
                        } else {
                            // An unpinned row always sits at or after the first unpinned slot, so
                            // removing it first leaves newIndex valid for the insert.
                            chatRecordAdapter.getDataList().remove(indexOf);
                            chatRecordAdapter.notifyItemDeleted(indexOf);
                            chatRecordAdapter.insertItem(event, newIndex);
                        }
                    }
                    // Written only after the list change; the early return below skips both the
                    // write and the unread broadcast.
                    ChatDbManager.getInstance().getLocalDao().saveOrUpdate(event);
                }else{
                    return;
                }
            } else {
                // Same order rule as above. On an empty list the order is left as received.
                int index = findInsertPosition();
                if(index == 0){
                    if (chatRecordAdapter.getDataList().size() > 0) {
                        event.setMsgOrder(chatRecordAdapter.getDataList().get(index).getMsgOrder()+1);
                    }
                }else{
                    event.setMsgOrder(chatRecordAdapter.getDataList().get(index - 1).getMsgOrder() - 1);
                }
                // Any stored NoDisturbing row for the friend sets the flag here; its typeId is not
                // read on this path.
                NoDisturbing stickGroupInfo = ChatDbManager.getInstance().getLocalDao().findById(NoDisturbing.class, event.getFriendUsername());
                if (stickGroupInfo != null) {
                    event.setNoDisturbing(true);
                }
                // Nothing has changed the list since the previous call, so this returns the same
                // index.
                chatRecordAdapter.insertItem(event, findInsertPosition());//插入消息记录
                LogUtils2.logInfo("smack========mGroupImageDataBeanList===44=");
                // insert rather than saveOrUpdate, since the record was not in the list.
                ChatDbManager.getInstance().getLocalDao().insert(event);
            }
            //记录最后一条信息
            BaseMsgFragment.sRecord = event;
            // The total unread count is broadcast after every accepted update so badges elsewhere
            // stay in step.
            EventBusHelper.postEvent(ChatEventCode.RefreshUnReaderNum,"" + chatRecordAdapter.getUnreadCount());
        }
    }

    /**
     * The query runs on the io scheduler. Filtering, flagging and reordering run on the main
     * thread, where the adapter contents are replaced. An error is only logged, so the list keeps
     * its previous content.
     */
    private void loadChatRecords() {
        Observable.create((Observable.OnSubscribe<List<ChatRecord>>) subscriber -> {
            List<ChatRecord> records = ChatQueries.listRecords();
            LogUtils2.logInfo("smack========msghome====list.size()========" + records.size());
            subscriber.onNext(records);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> LogUtils2.logInfo("get chat record failure"))
                .doOnNext(listE -> {
                    // Walkie-talkie records are dropped through the iterator so removal during the
                    // walk is allowed.
                    if (!listE.isEmpty()) {
                        //判断免打扰
                        Iterator<ChatRecord> iterator = listE.iterator();
                        while (iterator.hasNext()) {
                            ChatRecord chatRecordE = iterator.next();
                            if (chatRecordE.getWalkieTalkie() != null) {
                                if ("1".equals(chatRecordE.getWalkieTalkie())) {
                                    iterator.remove();
                                }
                            }
                            // noDisturbing is true only when an entry exists and its typeId is not
                            // "0"; mute is true only when isMute is "1". Records without an entry
                            // get both flags false.
                            NoDisturbing stickGroupInfo = ChatDbManager.getInstance().getLocalDao().findById(NoDisturbing.class, chatRecordE.getFriendUsername());
                            if (stickGroupInfo != null) {
                                if (!TextUtils.equals(stickGroupInfo.getTypeId(), "0")) {
                                    chatRecordE.setNoDisturbing(true);
                                } else {
                                    chatRecordE.setNoDisturbing(false);
                                }
                                if (TextUtils.equals(stickGroupInfo.getIsMute(), "1")) {
                                    chatRecordE.setMuteMessage(true);
                                } else {
                                    chatRecordE.setMuteMessage(false);
                                }
                            } else {
                                chatRecordE.setNoDisturbing(false);
                                chatRecordE.setMuteMessage(false);
                            }
                        }
                    }
                    //从数据库查数据后进行重新排序,先重新排置顶的, 再排非置顶的
                    Collections.sort(listE);
                    // After the natural sort, unpinned records keep that order while pinned ones
                    // are sorted again below.
                    List<ChatRecord> isTopList = new ArrayList<>();
                    List<ChatRecord> noTopList = new ArrayList<>();
                    for (int i = 0; i < listE.size(); i++) {
                        if (listE.get(i).isTop()) {
                            isTopList.add(listE.get(i));
                        } else {
                            noTopList.add(listE.get(i));
                        }
                    }
                    // Any record with isFromOut 1 is placed first; the rest sort by msgOrder,
                    // highest first. For example, orders 3, 7 and 5 come out as 7, 5, 3.
                    Collections.sort(isTopList, (o1, o2) -> {
                        if (o1.getIsFromOut() == 1) {
                            return -1;
                        }
                        if (o2.getIsFromOut() == 1) {
                            return 1;
                        }
                        return o2.getMsgOrder() - o1.getMsgOrder();
                    });
                    listE.clear();
                    listE.addAll(isTopList);
                    listE.addAll(noTopList);
                    isTopList.clear();
                    noTopList.clear();
                    // The adapter's own list is cleared and refilled, so rows added earlier (such
                    // as by initFirstRecord) survive only if they came back from the query.
                    chatRecordAdapter.getDataList().clear();
                    chatRecordAdapter.addAll(listE);
                })
                .subscribe(bean -> {
                    //通知未读消息
                    EventBusHelper.postEvent(ChatEventCode.RefreshUnReaderNum,"" + chatRecordAdapter.getUnreadCount());
                    // When not yet connected, syncing waits for the ConnectXXTSuccess event
                    // instead.
                    if (XxtRegisterManager.getInstance().isConnected()) {
                        loadChatLastTime();
                    }
                });
    }

    private long lastItemClickTime;

    /**
     * The service row (isFromOut 1) gets no popup. Raw screen coordinates are stored so
     * showItemPopupMenu can place the popup beside the finger. A vibration failure is ignored so
     * the menu still opens.
     */
    MsgRecyclerView.OnItemLongClickListener itemLongClickListener = new MsgRecyclerView.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(BaseHeaderFooterAdapter adapter, int layoutPosition, View view, MotionEvent event) {
            ChatRecord chatRecord = chatRecordAdapter.getItem(layoutPosition);
            if (chatRecord != null) {
                if (chatRecord.getIsFromOut() == 1) {
                    return;
                }
            }
            longPressActive = true;
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
            try {
                vibrator.vibrate(30);
            } catch (Exception e) {
            }
            showItemPopupMenu(view, layoutPosition);
        }
    };

    private float touchRawX;
    private float touchRawY;

    /**
     * Two guards must both pass: DeviceUtil.isRapidRepeat and a 1000 ms gap since the last
     * accepted click. For example, clicks at 0, 600 and 1200 ms open the chat at 0 and 1200 only.
     */
    private MsgRecyclerView.OnItemClickListener itemClickListener = new MsgRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(BaseHeaderFooterAdapter adapter, int layoutPosition, View view) {
            if (!longPressActive) { // 避免与长按事件冲突
                if (DeviceUtil.isRapidRepeat()) return;
                //防止重复点击
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastItemClickTime < REFRESH_DELAY_MS) {
                    return;
                }
                lastItemClickTime = nowTime;
                ChatRecord chatRecord = chatRecordAdapter.getItem(layoutPosition);
                // Set before the chat screen opens, so that screen's listener already sees which
                // conversation is in front.
                MultiChatMessageListener.lastFrom =  chatRecord.getFriendUsername();
                //点击进入聊天页面
                ChatOpener.openChat(fragmentSelf, chatRecord.toChatUser(), groupFriendsBean);
                // The database read and write run off the UI thread. The notice fields come from
                // the stored copy, and the unread count is saved to the static field before the
                // reset. The row refresh and unread broadcast go back to the UI thread.
                new Thread(() -> {
                    ChatRecord chatRecordE = ChatQueries.findRecordWithFriend(chatRecord.getMeUsername(), chatRecord.getFriendUsername());
                    if (chatRecordE != null) {
                        chatRecord.setNoticeId(chatRecordE.getNoticeId());
                        chatRecord.setNoticeIsShow(chatRecordE.getNoticeIsShow());
                    }
                    unReadMessageCount = chatRecord.getUnReadMessageCount();
                    chatRecord.resetUnReadMessageCount();
                    chatRecord.setAiTe(false);
                    ChatDbManager.getInstance().getLocalDao().saveOrUpdate(chatRecord);
                    getActivity().runOnUiThread(() -> {
                        chatRecordAdapter.updateRecord(chatRecord);
                        EventBusHelper.postEvent(ChatEventCode.RefreshUnReaderNum,"" + chatRecordAdapter.getUnreadCount());
                    });
                }).start();
            }
            // Cleared on every click, so only the one click that ends a long press is skipped.
            longPressActive = false;
        }
    };

    /**
     * 长按item 时显示弹窗
     */
    private void showItemPopupMenu(View itemView, int position) {
        // The popup view and window are each created once and reused; only labels, position and
        // listeners change per show.
        if (popupView == null) {
            popupView = View.inflate(getContext(), R.layout.item_list_option_pop, null);
        }

        TextView tvDelete = (TextView) popupView.findViewById(R.id.tv_delete_record);
        TextView tvReaded = (TextView) popupView.findViewById(R.id.tv_readed);
        // Offers "mark read" when the row has unread messages and "mark unread" otherwise.
        if (chatRecordAdapter.getDataList().size() > 0) {
            if (chatRecordAdapter.getDataList().get(position).getUnReadMessageCount() > 0) {
                tvReaded.setText(getResources().getString(R.string.record_readed));
            } else {
                tvReaded.setText(getResources().getString(R.string.record_unread));
            }
        }

        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which the
        // offset maths below needs.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupView.measure(widthMeasureSpec, heightMeasureSpec);
        int popWidth = popupView.getMeasuredWidth();
        int popHeight = popupView.getMeasuredHeight();
        int screenWidth = DeviceUtil.getScreenWidth(getActivity().getWindow().getDecorView().getContext());
        int screenHeight = DeviceUtil.getScreenHeight(getActivity().getWindow().getDecorView().getContext());

        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, popWidth, WindowManager.LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //手指往左上,右上,左下,右下 四个弹框动画
        float offsetX;
        float offsetY;
        // A touch in the left half opens to the right of the finger, and a touch in the top third
        // opens below it. For example, on a 1080×1920 screen a touch at (300, 1500) gives x = 320
        // and y = 1500 − popHeight − 20, with the right_top animation.
        if (touchRawX <= (screenWidth >> 1)) {
            offsetX = touchRawX + 20;
            if (touchRawY < screenHeight / 3.0) {
                offsetY = touchRawY;
                popupWindow.setAnimationStyle(R.style.pop_animation_right_bottom);
            } else {
                offsetY = touchRawY - popHeight - 20;
                popupWindow.setAnimationStyle(R.style.pop_animation_right_top);
            }
        } else {
            offsetX = touchRawX - popWidth - 20;
            if (touchRawY < screenHeight / 3.0) {
                offsetY = touchRawY;
                popupWindow.setAnimationStyle(R.style.pop_animation_left_bottom);
            } else {
                offsetY = touchRawY - popHeight;
                popupWindow.setAnimationStyle(R.style.pop_animation_left_top);
            }
        }
        // Offsets are absolute screen positions, since the popup is anchored to the decor view
        // with NO_GRAVITY.
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) offsetX, (int) offsetY);

        // Listeners are rebound on each show because the reused popup must act on the row just
        // pressed.
        tvDelete.setOnClickListener(view -> deleteRecord(position, view));
        tvReaded.setOnClickListener(view -> toggleReadState(position, view));
        // Dismissing by an outside touch also clears the long-press flag, so the next click is not
        // swallowed.
        popupWindow.setOnDismissListener(() -> resetLongPressFlag());
    }

    /**
     * For single chats, the friend's cached images are deleted first. The stored last time is then
     * advanced to this record's send time; requestOfflineMessages uses the later of that and the
     * newest row, so the deleted history is not fetched again. Both database tables are cleared
     * for the pair before the row goes.
     */
    private void deleteRecord(int position, View view) {
        popupWindow.dismiss();

        if (!chatRecordAdapter.getDataList().get(position).isMulti()) {
            String friendUsername = chatRecordAdapter.getDataList().get(position).getFriendUsername();
            String downloadPath = FileStorage.getDownloadPath();
            String photoPath = downloadPath + "/" + friendUsername;
            BitmapUtils.deleteImageFile(photoPath, getContext()); //删除图片缓存
        }

        // 重新设置时间戳
        String json = AppPrefs.getChatLastTime();
        List<ChatLastTimeBean> beanList = new ArrayList<>();
        // With nothing stored, a single entry is created, using time for single chats and
        // multiTime for groups.
        if (TextUtils.isEmpty(json)) {
            ChatLastTimeBean chatLastTimeBean = new ChatLastTimeBean();
            chatLastTimeBean.setEmpNo(AppPrefs.getLoginAccount());
            if (!chatRecordAdapter.getDataList().get(position).isMulti()) {
                chatLastTimeBean.setTime(chatRecordAdapter.getDataList().get(position).getmSendTime());
            } else {
                chatLastTimeBean.setMultiTime(chatRecordAdapter.getDataList().get(position).getmSendTime());
            }
            beanList.add(chatLastTimeBean);
            AppPrefs.setChatLastTime(JSON.toJSON(beanList).toString());
        } else {
            beanList = JSONObject.parseArray(json, ChatLastTimeBean.class);
            if (beanList != null && beanList.size() > 0) {
                boolean contain = false;
                for (int i = 0; i < beanList.size(); i++) {
                    if (TextUtils.equals(beanList.get(i).getEmpNo(), AppPrefs.getLoginAccount())) {
                        // The stored value is only moved forward, when its time is before the
                        // record's chat time; an entry already later stays as it is.
                        if (DateFormatter.isBefore(DateFormatter.toDatetime(beanList.get(i).getTime()), chatRecordAdapter.getDataList().get(position).getChatTime())) {
                            if (!chatRecordAdapter.getDataList().get(position).isMulti()) {
                                beanList.get(i).setTime(chatRecordAdapter.getDataList().get(position).getmSendTime());
                            } else {
                                beanList.get(i).setMultiTime(chatRecordAdapter.getDataList().get(position).getmSendTime());
                            }
                            AppPrefs.setChatLastTime(JSON.toJSON(beanList).toString());
                        }
                        contain = true;
                    }
                }
                // An account without an entry gets one carrying this record's send time.
                if (!contain) {
                    ChatLastTimeBean chatLastTimeBean = new ChatLastTimeBean();
                    chatLastTimeBean.setEmpNo(AppPrefs.getLoginAccount());
                    if (!chatRecordAdapter.getDataList().get(position).isMulti()) {
                        chatLastTimeBean.setTime(chatRecordAdapter.getDataList().get(position).getmSendTime());
                    } else {
                        chatLastTimeBean.setMultiTime(chatRecordAdapter.getDataList().get(position).getmSendTime());
                    }
                    beanList.add(chatLastTimeBean);
                    AppPrefs.setChatLastTime(JSON.toJSON(beanList).toString());
                }
            }
        }
        //删除消息
        String[] args = {AppPrefs.getLoginAccount().toLowerCase(), chatRecordAdapter.getDataList().get(position).getFriendUsername()};
        ChatDbManager.getInstance().getLocalDao().delete(ChatRecord.class, "meUserName=? and friendUserName=?", args);

        String[] args_2 = {AppPrefs.getLoginAccount().toLowerCase(), chatRecordAdapter.getDataList().get(position).getFriendUsername()};
        ChatDbManager.getInstance().getLocalDao().delete(ChatMessage.class, "meUserName=? and friendUserName=?", args_2);
        // The row is removed only after the database deletes have been issued, and the adapter is
        // told which position went.
        chatRecordAdapter.getDataList().remove(position);//删除聊天消息记录
        chatRecordAdapter.notifyItemDeleted(position);
    }

    private void toggleReadState(int position, View view) {
        popupWindow.dismiss();
        ChatRecord record = chatRecordAdapter.getItem(position);
        // A negative count matches neither branch and is saved unchanged.
        if (record.getUnReadMessageCount() > 0) {
            record.resetUnReadMessageCount();
        } else if (record.getUnReadMessageCount() == 0) {
            record.updateUnReadMessageCount();
        }
        chatRecordAdapter.getDataList().set(position, record);
        chatRecordAdapter.refreshItem(record, position);
        ChatDbManager.getInstance().getLocalDao().saveOrUpdate(record);
    }

    private void resetLongPressFlag() {
        longPressActive = false;
    }

    /**
     * Returns the index of the first unpinned row. If every row is pinned it returns the list
     * size, and an empty list gives 0. For example, [top, top, plain] gives 2, [top, top] gives 2,
     * and [] gives 0.
     */
    private int findInsertPosition() {
        int insertIndex = 0;
        if (chatRecordAdapter.getDataList() != null && chatRecordAdapter.getDataList().size() > 0) {
            for (int i = 0; i < chatRecordAdapter.getDataList().size(); i++) {
                if (!chatRecordAdapter.getDataList().get(i).isTop()) {
                    insertIndex = i;
                    break;
                } else if (i == (chatRecordAdapter.getDataList().size() - 1)) {
                    insertIndex = i + 1;
                    break;
                }
            }
        }
        return insertIndex;
    }

    private final int initialServerTime = 300;
    /**
     * Seconds left on the service-end countdown. Each tick of endServerTimeRunnable takes one; it
     * is set to 300 on RefreshEndServerTime and to the remainder in checkNoticeTimeout.
     */
    private int endServerTime = 300;

    // 倒计时结束后刷新会话列表
    private int refreshCountdown = 4;
    /**
     * Built with the Callback constructor, so it uses the looper of the thread that creates the
     * fragment. Returning false lets normal dispatch continue after the callback.
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_CODE:
                    // Reloads group info, then redraws only the nickname payload of every row.
                    if (chatRecordAdapter != null) {
                        chatRecordAdapter.reloadGroupInfo();
                        LogUtils2.logDebug("smack===multichat=====listener2-----notifyItemRangeChanged");
                        chatRecordAdapter.notifyRangeChanged(0,chatRecordAdapter.getCount(),R.id.chat_friend_nickname);
                    }
                    refreshCountdown = 0;
                    break;
                // Sent by endServerTimeRunnable with the room name as obj; anything that is not a
                // String is ignored.
                case 10086:
                    if (msg.obj instanceof String) {
                        sendServiceEndNotice((String) msg.obj);
                        LogUtils2.logDebug("人工服务结束倒计时 : 结束" + endServerTime);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * startCountdown sets 4 and posts the first run after one second. Each run subtracts one:
     * 4→3→2→1→0, and the fourth run, about four seconds after start, sends MSG_REFRESH_CODE.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            refreshCountdown--;
            if (refreshCountdown < 1) {
                timerHandler.removeCallbacks(countdownRunnable);
                timerHandler.sendMessage(timerHandler.obtainMessage(MSG_REFRESH_CODE));
            } else {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Created lazily on the first startServiceTimer call and reused afterwards; removeCallbacks
     * relies on it being the same object.
     */
    private Runnable endServerTimeRunnable;
    /** The group whose service timer runs: the runnable is made once, so it reads the name started last. */
    private String endServerName;

    /**
     * Resets the counter so every call waits the full four ticks again.
     */
    public void startCountdown() {
        refreshCountdown = 4;
        timerHandler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * When logged in, the service record is looked up for the lowercased account. It is created
     * and stored together with its welcome message only when missing, so it persists across
     * reloads. When not logged in, an in-memory record is shown and nothing is written.
     */
    private void initFirstRecord() {
        if (AppPreferences.isLoggedIn()) {
            String empNo = AppPrefs.getLoginAccount().toLowerCase();
            ChatRecord intelligent_customer_service = ChatQueries.findRecordWithFriend(empNo, "");
            if (intelligent_customer_service == null) {
                ChatMessage chatMessage = createWelcomeMessage(empNo);
                ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                intelligent_customer_service = createRecordFromMessage(chatMessage);
                ChatDbManager.getInstance().getLocalDao().insert(intelligent_customer_service);
            }
            //添加智能客服首页
            chatRecordAdapter.addItem(intelligent_customer_service);
        } else {
            //添加智能客服首页
            chatRecordAdapter.addItem(createRecordFromMessage(createWelcomeMessage("")));
        }
    }

    /**
     * Built as an already-sent multi-user text message (sendOk true, status "2") so it displays as
     * delivered; its time is both the send string and the converted datetime.
     */
    private ChatMessage createWelcomeMessage(String meUsername) {
        ChatMessage chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
        chatMessage.setFriendUsername("");
        chatMessage.setFriendChName("");
        chatMessage.setFriendEnName("IntelligentCustomerService");
        chatMessage.setFriendNickname("");
        chatMessage.setMeUsername(meUsername.toLowerCase());
        chatMessage.setMeNickname(AppPrefs.getEmpName());
        chatMessage.setmSendTime(DateFormatter.now());
        chatMessage.setDatetime(DateFormatter.toDatetime(chatMessage.getmSendTime()));
        chatMessage.setMoreMsg("");
        chatMessage.setContent("");
        chatMessage.setMulti(true);
        chatMessage.setSendOk(true);
        chatMessage.setMsgStatus("2");
        return chatMessage;
    }

    /**
     * top = true keeps it pinned, and isFromOut = 1 is the marker the list, click, long-press and
     * room-list code use to recognise the service row. A random UUID is assigned each time one is
     * built.
     */
    private ChatRecord createRecordFromMessage(ChatMessage chatMessage) {
        ChatRecord intelligent_customer_service = new ChatRecord();
        intelligent_customer_service.setCustomerService("");
        intelligent_customer_service.setFriendUsername("");
        intelligent_customer_service.setmSendTime(chatMessage.getmSendTime());
        intelligent_customer_service.setChatTime(chatMessage.getDatetime());
        intelligent_customer_service.setLastMessage(MessageType.MESSAGE_TYPE_TEXT.value(), chatMessage.getContent());
        intelligent_customer_service.setChatJid("");
        intelligent_customer_service.setFriendChName(chatMessage.getFriendChName());
        intelligent_customer_service.setFriendEnName(chatMessage.getFriendEnName());
        intelligent_customer_service.setFriendNickname(chatMessage.getFriendNickname());
        intelligent_customer_service.setMeNickname(chatMessage.getMeNickname());
        intelligent_customer_service.setMeUsername(chatMessage.getMeUsername());
        intelligent_customer_service.setUuid(UUID.randomUUID().toString());
        intelligent_customer_service.setMulti(true);
        intelligent_customer_service.setTop(true);
        intelligent_customer_service.setSendOk(true);
        intelligent_customer_service.setIsFromOut(1);
        return intelligent_customer_service;
    }


    /********************* 同步消息   Start*******************/

    private void startSyncing() {
        LogUtils2.logDebug("smack===multichat=====listener2--addListener---");
        // The room-list request is fired first but answers asynchronously. Room listeners,
        // presence and carbons are set up next, and the offline message requests come last.
        requestChatList(true);
        ChatRoomManager.addListeners();
        MultiChatMessageListener2.getInstance().setPresence(0);
        // The result of enabling carbons is only logged; syncing continues either way.
        if (MultiChatMessageListener2.getInstance().enableCarbons()) {
            LogUtils2.logDebug("smack===multichat=====listener2--sendCarbonsIq---");
        }
        requestOfflineMessages();
    }

    /**
     * Set by either offline response that carries messages, and read on the UI thread after both
     * requests have counted down the latch.
     */
    private boolean needsResort = false;

    /**
     * The lower bound for offline fetching is the newest chatTime among the rows (keeping that
     * row's send time), compared with the account's stored time; the later one wins. For example,
     * a newest row sent at 10:00 and a stored 10:05 gives 10:05. If neither exists, the stored
     * entry is created with now and that is used.
     */
    private void requestOfflineMessages() {
        String lastTime = "";
        String datetime = "";
        if (chatRecordAdapter != null && chatRecordAdapter.getDataList() != null) {
            for (int i = 0; i < chatRecordAdapter.getDataList().size(); i++) {
                if (!TextUtils.isEmpty(chatRecordAdapter.getDataList().get(i).getChatTime())) {
                    if (TextUtils.isEmpty(lastTime)) {
                        lastTime = chatRecordAdapter.getDataList().get(i).getChatTime();
                        datetime = chatRecordAdapter.getDataList().get(i).getmSendTime();
                    } else {
                        if (DateFormatter.isBefore(lastTime, chatRecordAdapter.getDataList().get(i).getChatTime())) {
                            lastTime = chatRecordAdapter.getDataList().get(i).getChatTime();
                            datetime = chatRecordAdapter.getDataList().get(i).getmSendTime();
                        }
                    }
                }
            }
        }
        String json = AppPrefs.getChatLastTime();
        List<ChatLastTimeBean> beanList = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            ChatLastTimeBean chatLastTimeBean = new ChatLastTimeBean();
            chatLastTimeBean.setEmpNo(AppPrefs.getLoginAccount());
            chatLastTimeBean.setTime(DateFormatter.now());
            beanList.add(chatLastTimeBean);
            AppPrefs.setChatLastTime(JSON.toJSON(beanList).toString());
            if (TextUtils.isEmpty(datetime)) {
                datetime = chatLastTimeBean.getTime();
            }
        } else {
            beanList = JSONObject.parseArray(json, ChatLastTimeBean.class);
            if (beanList != null && beanList.size() > 0) {
                String OneLogin = "";
                for (int i = 0; i < beanList.size(); i++) {
                    if (TextUtils.equals(beanList.get(i).getEmpNo(), AppPrefs.getLoginAccount())) {
                        OneLogin = beanList.get(i).getTime();
                    }
                }
                if (TextUtils.isEmpty(OneLogin)) {
                    ChatLastTimeBean chatLastTimeBean = new ChatLastTimeBean();
                    chatLastTimeBean.setEmpNo(AppPrefs.getLoginAccount());
                    chatLastTimeBean.setTime(DateFormatter.now());
                    beanList.add(chatLastTimeBean);
                    AppPrefs.setChatLastTime(JSON.toJSON(beanList).toString());
                    if (TextUtils.isEmpty(datetime)) {
                        datetime = chatLastTimeBean.getTime();
                    }
                } else {
                    if (!TextUtils.isEmpty(datetime)) {
                        // Both values are converted with toDatetime before comparing, since one
                        // comes from a row and the other from preferences.
                        if (DateFormatter.isBefore(DateFormatter.toDatetime(datetime), DateFormatter.toDatetime(OneLogin))) {
                            datetime = OneLogin;
                        }
                    } else {
                        datetime = OneLogin;
                    }
                }
            }
        }

        // Reset before the requests so a flag from an earlier sync cannot trigger a re-sort.
        needsResort = false;
        // A count of two, one per request. On failure, error, a not-OK status, an empty list or an
        // exception each request counts down directly; otherwise the latch is handed to the
        // listener that handles the messages.
        CountDownLatch countDownLatch = new CountDownLatch(2);
        requestSingleOfflineMessages(datetime, countDownLatch);
        requestGroupOfflineMessages(datetime, countDownLatch);
        // The wait runs on its own thread so neither the UI thread nor the network callbacks
        // block.
        new Thread(() -> {
            try {
                countDownLatch.await();
                // 通知页面需要重新排序刷新
                hostActivity.runOnUiThread(() -> {
                    if (needsResort) {
                        needsResort = false;
                        List<ChatRecord> chatDtoList = chatRecordAdapter.getDataList();
                        Collections.sort(chatDtoList);
                        List<ChatRecord> isTopList = new ArrayList<>();
                        List<ChatRecord> noTopList = new ArrayList<>();
                        for (int i = 0; i < chatDtoList.size(); i++) {
                            if (chatDtoList.get(i).isTop()) {
                                isTopList.add(chatDtoList.get(i));
                            } else {
                                noTopList.add(chatDtoList.get(i));
                            }
                        }
                        // Here pinned rows sort only by msgOrder, highest first; the isFromOut
                        // rule used in loadChatRecords is not applied.
                        Collections.sort(isTopList, (o1, o2) -> o2.getMsgOrder() - o1.getMsgOrder());
                        chatDtoList.clear();
                        chatDtoList.addAll(isTopList);
                        chatDtoList.addAll(noTopList);
                        isTopList.clear();
                        noTopList.clear();
                        chatRecordAdapter.notifyDataChanged();
                        EventBusHelper.postEvent(ChatEventCode.RefreshUnReaderNum,"" + chatRecordAdapter.getUnreadCount());
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * The response is decrypted and parsed on a new thread. With refresh true, every room in the
     * list is also joined; with false, only service rooms whose end flag is set are joined.
     */
    private void requestChatList(boolean refresh) {
        WeakHashMap<String, String> jsonMap = new WeakHashMap<>();
        jsonMap.put("Func", "聊天业务-Better-getChatListRecruit");
        jsonMap.put("", AppPrefs.getLoginAccount());
        ApiRequest.newBuilder().params(jsonMap).loadingText("").encrypt(true)
                .success((StringCallback) response -> new Thread(() -> {
                    try {
                        String deStr = AesUtil.decrypt(response);
                        LogUtils2.logDebug("smack===multichat=====listener1===" + deStr + " refresh:" + refresh);
                        groupFriendsBean = JSON.parseObject(deStr, GroupFriendsBean.class);
                        LogUtils2.logDebug("smack===multichat=====listener2" + groupFriendsBean.toString());
                        if (TextUtils.equals(groupFriendsBean.getIsOK(), "1")) {
                            groupBeanList = new ArrayList<>();
                            // For each service room (isFromOut "1"), the first service row in the
                            // list takes that room's name and room JID.
                            for (GroupFriendsListBean item : groupFriendsBean.getList()) {
                                if ("1".equals(item.getIsFromOut())) {
                                    for (ChatRecord chatRecord : chatRecordAdapter.getDataList()) {
                                        if (chatRecord.getIsFromOut() == 1) {
                                            chatRecord.setFriendUsername(item.getName());
                                            chatRecord.setChatJid(MultiChatMessageListener2.getInstance().toRoomJid(item.getName(), true));
                                            break;
                                        }
                                    }
                                }
                                GroupBean groupBean = new GroupBean(item.getRoomid(), item.getName(), item.getNaturalname(), item.getTraditionalName(),
                                        item.getChineseName(), item.getIsFromOut());
                                groupBeanList.add(groupBean);
                                if (!TextUtils.isEmpty(item.getStanza())) {
                                    org.jivesoftware.smack.packet.Message message = PacketParserUtils.parseMessage(PacketParserUtils.getParserFor(item.getStanza()));
                                    if (!TextUtils.isEmpty(message.getBody())) {
                                        GroupVideoBean video = JSON.parseObject(message.getBody(), GroupVideoBean.class);
                                        String sendDate = MsgExtension.of(message).getSendTime();
                                        video.setSendDate(sendDate);
                                    }
                                }
                            }
                            System.out.println("");
                            // A non-empty list is saved and announced with a ServiceBean event;
                            // startCountdown then reloads group info about four seconds later.
                            if (groupBeanList != null && groupBeanList.size() > 0) {
                                AppPrefs.setGroupData(JSON.toJSON(groupBeanList).toString());
                                EventBus.getDefault().post(new ServiceBean(true));
                                startCountdown();
                            } else {
                                AppPrefs.setHasGroupList(false);
                            }
                            // Joining rooms and sending notices go through the network, so they
                            // run on the io scheduler instead of this thread.
                            Observable.just(EMPTY_STRING_A).observeOn(Schedulers.io()).subscribe(s -> {
                                for (GroupFriendsListBean item : groupFriendsBean.getList()) {
                                    LogUtils2.logDebug("smack===multichat=====listener5" + item.getName() + "--" + item.getInMucDate());
                                    LogUtils2.logDebug("smack===LogoutAppTime=======-------" + item.getName() + "--" + item.getInMucDate());
                                    // For a service room the user is not in, the room is joined
                                    // and an end notice sent only when the end flag is set, then
                                    // the room is skipped. When the user is in it, serviceType
                                    // becomes "10" and the room either gets the end notice or has
                                    // its remaining time checked.
                                    if (TextUtils.equals(item.getIsFromOut(), "1")) {
                                        System.out.println("" + item.getIsMucIn() + "**" + item.getIsSendEnd());
                                        if (!item.getIsMucIn()) {
                                            if (item.getIsSendEnd()) {
                                                joinGroupChat(item);
                                                sendServiceEndNotice(item.getName());
                                            }
                                            continue;
                                        }
                                        setServiceType("10");
                                        if (item.getIsSendEnd()) {
                                            joinGroupChat(item);
                                            sendServiceEndNotice(item.getName());
                                            LogUtils2.logInfo("聊天业务-Better-getChatListRecruit接口异常" + item.toString());
                                            continue;
                                        } else {
                                            checkNoticeTimeout(item.getName());
                                        }
                                    }
                                    // Non-service rooms, and service rooms that passed the checks
                                    // above, are joined only on a refreshing call.
                                    if (refresh) {
                                        joinGroupChat(item);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start())
                .failure(FrgMsgHomeRoot::onEmptyAction)
                .error((code, message) -> onEmptyError(code, message))
                .build().post();
    }

    private static void onEmptyError(int code, String message) {

    }

    private static void onEmptyAction() {

    }

    /**
     * Times the newest notice against 300 seconds, taking the first entry listGroupMessages
     * returns. For example, a notice 120 s old sets endServerTime to 180 and starts the timer; one
     * 400 s old just cancels any pending tick. An empty history changes nothing.
     */
    private void checkNoticeTimeout(String item) {
        System.out.println("");
        List<ChatMessage> QueryNum = ChatQueries.listGroupMessages(item);
        if (QueryNum != null && !QueryNum.isEmpty()) {
            ChatMessage chatMessage = QueryNum.get(0);
            long createTime = TimeFormatter.parseTime(chatMessage.getDatetime(), "");
            long nowTime = System.currentTimeMillis();
            long gapTime = nowTime - createTime;
            if (gapTime < 300 * 1000) {
                System.out.println("");
                endServerTime = (int) (300 - gapTime / 1000);
                startServiceTimer(chatMessage.getFriendUsername());
            } else {
                System.out.println("");
                if (endServerTimeRunnable != null) {
                    timerHandler.removeCallbacks(endServerTimeRunnable);
                }
            }
        }
    }

    /**
     * Any pending tick is removed first, so two chains never count down together. For example,
     * with endServerTime 3 the ticks leave 2, 1 and 0, and at about three seconds the 10086
     * message is sent for the latest room name.
     */
    private void startServiceTimer(String friendUsername) {
        if (endServerTimeRunnable != null) {
            timerHandler.removeCallbacks(endServerTimeRunnable);
        }
        endServerName = friendUsername;
        if (endServerTimeRunnable == null) {
            endServerTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    // The field is shared with checkNoticeTimeout and the RefreshEndServerTime
                    // handler, which may reset it while this chain is running.
                    endServerTime--;
                    if (endServerTime < 1) {
                        //发送消息
                        timerHandler.removeCallbacks(endServerTimeRunnable);
                        Message message = new Message();
                        message.what = 10086;
                        message.obj = endServerName;
                        timerHandler.sendMessage(message);
                    } else {
                        LogUtils2.logDebug("人工服务结束倒计时 : " + endServerTime);
                        timerHandler.postDelayed(this, 1000);
                    }
                }
            };
        }
        LogUtils2.logDebug("人工服务结束倒计时 : 开始 : " + endServerTime);
        timerHandler.postDelayed(endServerTimeRunnable, 1000);
    }

    /**
     * Joins with history since the room's inMucDate. A null result means no join, and nothing is
     * recorded.
     */
    private void joinGroupChat(GroupFriendsListBean item) {
        MultiUserChat muChat = MultiChatMessageListener2.getInstance().joinRoomSince(item.getName(), AppPrefs.getLoginAccount().toLowerCase(), null, item.getInMucDate());
        LogUtils2.logDebug("smack===multichat=====listener3");
        if (muChat != null) {
            LogUtils2.logDebug("smack===multichat=====listener4");
            mucChatList.add(muChat);
            ChatRoomManager.addRoom(muChat);
        }
    }

    /**
     * Builds one JSON object whose fields each start with "11,", then strips the array brackets to
     * leave the object text. That text is sent to the room as message type "4", stored locally and
     * posted on EventBus. In onChatMessageIsMe its enName therefore splits to a first field of
     * "11", and moreMsg carries the account first and "app" fourth.
     */
    private void sendServiceEndNotice(String name) {
        JSONArray mArray = new JSONArray();
        org.json.JSONObject mObj = new org.json.JSONObject();
        try {
            mObj.put("ChineseName", "11,\"" + AppPrefs.getChineseName() + "\"");
            mObj.put("", "11,\"" + AppPrefs.getEmpName() + "\"");
            mObj.put("EnName", "11,\"" + AppPrefs.getEnName() + "\"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mArray.put(mObj);
        String mString = mArray.toString();
        mString = mString.replace("[", "").replace("]", "");
        String meUsername = AppPrefs.getLoginAccount();
        // No record yet (e.g. after a fresh install): the notice takes the room's name and the account's own names.
        ChatRecord chatRecord = ChatQueries.findRecordWithFriend(meUsername.toLowerCase(), name);
        MultiUserChat multiUserChat = MultiChatMessageListener2.getInstance().getMultiUserChat2(name);
        String finalMString = mString;
        // When no room object exists for the name, nothing is sent and serviceType stays as it
        // was.
        if (multiUserChat != null) {
            Observable.just(finalMString).observeOn(Schedulers.io()).subscribe(s -> {
                try {
                    String times = DateFormatter.now();
                    String moreMsg = meUsername + "," + AppPrefs.getEmpName() + ",30567,app";
                    MsgExtension.send(multiUserChat, s, "4", moreMsg, null,
                            null, null, times, new MoreValueBean().toString());
                    ChatMessage notice = new ChatMessage(MessageType.MESSAGE_TYPE_MULTI_NOTICE.value(), true);
                    notice.setFriendNickname(chatRecord != null ? chatRecord.getFriendNickname() : name);
                    notice.setFriendUsername(name);
                    notice.setMeUsername(meUsername.toLowerCase());
                    notice.setMeNickname(chatRecord != null ? chatRecord.getMeNickname() : AppPrefs.getEmpName());
                    notice.setMoreMsg(moreMsg);
                    notice.setmSendTime(times);
                    notice.setDatetime(DateFormatter.toDatetime(times));
                    notice.setMulti(true);
                    notice.setContent(s);
                    notice.setSendOk(true);
                    notice.setMsgStatus("2");
                    //保存4事件消息
                    ChatDbManager.getInstance().getLocalDao().insert(notice);
                    //发送4事件消息
                    EventBus.getDefault().post(notice);
                    System.out.println("人工服务结束倒计时------------***");
                    // Setting "11" makes the next incoming service record post OverEndServerTime,
                    // which cancels the timer.
                    setServiceType("11");
                    MultiUserChat muChat = MultiChatMessageListener2.getInstance().getMultiUserChat2(MultiChatMessageListener2.getInstance().getRoomJid(name));
                    try {
                        muChat.leave();
                    } catch (SmackException.NotConnectedException e) {
                        e.printStackTrace();
                    }
                } catch (Exception nullPointerException) {
                    nullPointerException.printStackTrace();
                }
            });
        }
    }

    /**
     * The time is converted with toOfflineTime before sending, unlike the single-chat request,
     * which sends it as is. The first list goes to handleMessages with the latch. The second list
     * is handled on its own thread without the latch, so it never holds up the re-sort.
     */
    private void requestGroupOfflineMessages(String datetime, CountDownLatch countDownLatch) {
        String offinetime = DateFormatter.toOfflineTime(datetime);
        Log.i("sdfe", "sendTime:" + offinetime);
        WeakHashMap<String, String> jsonMap = new WeakHashMap<>();
        jsonMap.put("Func", "聊天业务-Message-getGroupOfflineMsg2");
        jsonMap.put("", AppPrefs.getLoginAccount());
        jsonMap.put("OffineDate", offinetime);
        LogUtils2.logDebug("smack===getMultiOfflineMsg=====time===" + offinetime);
        ApiRequest.newBuilder().params(jsonMap).loadingText("").encrypt(true).success((StringCallback) s -> {
            try {
                String deStr = AesUtil.decrypt(s);
                LogUtils2.logDebug("smack===getMultiOfflineMsg=====listener1===" + deStr);
                GetGroupOfflineMsg2 getGroupOfflineMsg = JSON.parseObject(deStr, GetGroupOfflineMsg2.class);
                if (TextUtils.equals(getGroupOfflineMsg.getIsOK(), "1")) {
                    if (getGroupOfflineMsg.getList() != null && getGroupOfflineMsg.getList().size() > 0) {
                        needsResort = true;//需要重新排序
                        new Thread(() -> {
                            List<org.jivesoftware.smack.packet.Message> messageList = new ArrayList<>();
                            List<String> stringList = new ArrayList<>();
                            for (int i = 0; i < getGroupOfflineMsg.getList().size(); i++) {
                                try {
                                    // A stanza that fails to parse is skipped together with its
                                    // unread count, so the two lists stay aligned index by index.
                                    messageList.add(PacketParserUtils.parseMessage(PacketParserUtils.getParserFor(getGroupOfflineMsg.getList().get(i).getStanza())));
                                    stringList.add(getGroupOfflineMsg.getList().get(i).getUnreadNum());
                                } catch (XmlPullParserException | IOException | SmackException e) {
                                    e.printStackTrace();
                                }
                            }
                            MultiChatMessageListener2.getInstance().handleMessages(messageList, stringList, countDownLatch);
                        }).start();
                    } else {
                        // No unread group messages: count down here, since no listener will.
                        countDownLatch.countDown();
                    }

                    new Thread(() -> {
                        if (getGroupOfflineMsg.getList2() != null && getGroupOfflineMsg.getList2().size() > 0) {
                            List<org.jivesoftware.smack.packet.Message> messageList = new ArrayList<>();
                            for (int i = 0; i < getGroupOfflineMsg.getList2().size(); i++) {
                                try {
                                    messageList.add(PacketParserUtils.parseMessage(PacketParserUtils.getParserFor(getGroupOfflineMsg.getList2().get(i).getStanza())));
                                } catch (XmlPullParserException | IOException | SmackException e) {
                                    e.printStackTrace();
                                }
                            }
                            MultiChatMessageListener2.getInstance().handleOfflineMessages(messageList);
                        }
                    }).start();
                } else {
                    // A response without the OK status still releases its share of the latch.
                    countDownLatch.countDown();
                }
            } catch (Exception e) {
                // A decrypt or parse failure releases the latch too, so the waiting thread is not
                // left blocked.
                countDownLatch.countDown();
                e.printStackTrace();
            }
        }).failure(countDownLatch::countDown).error((code, message) -> onGroupOfflineError(countDownLatch, code, message)).build().post();
    }

    /**
     * The error path counts down just as failure does; the code and message are not used.
     */
    private static void onGroupOfflineError(CountDownLatch countDownLatch, int code, String message) {
        countDownLatch.countDown();
    }

    /**
     * Same flow as the group request, but with ClientType "1" and the raw datetime. The first list
     * also passes the response items to convertOfflineMessages.
     */
    private void requestSingleOfflineMessages(String datetime, CountDownLatch countDownLatch) {
        LogUtils2.logInfo("smack=====getSingleOfflineMsg===1--" + datetime);
        WeakHashMap<String, String> jsonMap = new WeakHashMap<>();
        jsonMap.put("Func", "框架-Message-getSingleOfflineMsgUtc2");
        jsonMap.put("", AppPrefs.getLoginAccount());
        jsonMap.put("ClientType", "1");
        jsonMap.put("OffineDate", datetime);
        ApiRequest.newBuilder().params(jsonMap).loadingText("").encrypt(true).success((StringCallback) s -> {
            try {
                String deStr = AesUtil.decrypt(s);
                LogUtils2.logDebug("smack===getSingleOfflineMsg=====listener1===" + deStr);
                GetSingleOfflineMsgUtc2 getSingleOfflineMsgUtc = JSON.parseObject(deStr, GetSingleOfflineMsgUtc2.class);
                if (TextUtils.equals(getSingleOfflineMsgUtc.getIsOK(), "1")) {
                    if (getSingleOfflineMsgUtc.getList() != null && getSingleOfflineMsgUtc.getList().size() > 0) {
                        needsResort = true; //需要重新排序
                        new Thread(() -> {
                            List<org.jivesoftware.smack.packet.Message> messageList = new ArrayList<>();
                            List<String> stringList = new ArrayList<>();
                            for (int i = 0; i < getSingleOfflineMsgUtc.getList().size(); i++) {
                                try {
                                    messageList.add(PacketParserUtils.parseMessage(PacketParserUtils.getParserFor(getSingleOfflineMsgUtc.getList().get(i).getStanza())));
                                    // An unread count is added only when its stanza parsed,
                                    // keeping both lists the same length.
                                    stringList.add(getSingleOfflineMsgUtc.getList().get(i).getUnreadNum());
                                } catch (XmlPullParserException | IOException | SmackException e) {
                                    e.printStackTrace();
                                }
                            }
                            MultiChatMessageListener2.getInstance().convertOfflineMessages(messageList, stringList, getSingleOfflineMsgUtc.getList(), countDownLatch);
                        }).start();
                    } else {
                        countDownLatch.countDown();
                    }

                    new Thread(() -> {
                        if (getSingleOfflineMsgUtc.getList2() != null && getSingleOfflineMsgUtc.getList2().size() > 0) {
                            List<org.jivesoftware.smack.packet.Message> messageList = new ArrayList<>();
                            for (int i = 0; i < getSingleOfflineMsgUtc.getList2().size(); i++) {
                                try {
                                    messageList.add(PacketParserUtils.parseMessage(PacketParserUtils.getParserFor(getSingleOfflineMsgUtc.getList2().get(i).getStanza())));
                                } catch (XmlPullParserException | IOException | SmackException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The second list goes to processMessages on its own thread and does
                            // not touch the latch.
                            MultiChatMessageListener2.getInstance().processMessages(messageList);
                        }
                    }).start();
                } else {
                    countDownLatch.countDown();
                }
            } catch (Exception e) {
                countDownLatch.countDown();
                e.printStackTrace();
            }
        }).failure(countDownLatch::countDown).error((code, message) -> onSingleOfflineError(countDownLatch, code, message)).build().post();
    }

    /**
     * The error path counts down just as failure does; the code and message are not used.
     */
    private static void onSingleOfflineError(CountDownLatch countDownLatch, int code, String message) {
        countDownLatch.countDown();
    }


    /**
     * Loads this account's vCard on the io scheduler and republishes it when it is missing, lacks
     * USERNO, has an empty ENNAME, or differs from preferences in any listed field. The checks
     * stop at the first match and each issues the same save, so at most one save happens per call.
     */
    private void checkVCard() {
        Observable.just(EMPTY_STRING_B).observeOn(Schedulers.io()).subscribe(s -> {
            VCard vCard = MultiChatMessageListener2.getInstance().loadVCard(AppPrefs.getLoginAccount().toLowerCase());
            if (vCard == null) {
                MultiChatMessageListener2.getInstance().saveVCard("30567", "", AppPrefs.getHeadUrl(), AppPrefs.getEmpName(),
                        AppPrefs.getLoginAccount(), AppPrefs.getEnName(), AppPrefs.getChineseName());
            } else {
                if (vCard.getField("USERNO") == null) {
                    MultiChatMessageListener2.getInstance().saveVCard("30567", "", AppPrefs.getHeadUrl(), AppPrefs.getEmpName(),
                            AppPrefs.getLoginAccount(), AppPrefs.getEnName(), AppPrefs.getChineseName());
                } else if (TextUtils.isEmpty(vCard.getField("ENNAME"))) {
                    MultiChatMessageListener2.getInstance().saveVCard("30567", "", AppPrefs.getHeadUrl(), AppPrefs.getEmpName(),
                            AppPrefs.getLoginAccount(), AppPrefs.getEnName(), AppPrefs.getChineseName());
                } else if (!TextUtils.equals(vCard.getField("ENNAME"), AppPrefs.getEnName())) {
                    MultiChatMessageListener2.getInstance().saveVCard("30567", "", AppPrefs.getHeadUrl(), AppPrefs.getEmpName(),
                            AppPrefs.getLoginAccount(), AppPrefs.getEnName(), AppPrefs.getChineseName());
                } else if (!TextUtils.equals(vCard.getField("POSTLEVELID"), AppPrefs.getPostLevelId())) {
                    MultiChatMessageListener2.getInstance().saveVCard("30567", "", AppPrefs.getHeadUrl(), AppPrefs.getEmpName(),
                            AppPrefs.getLoginAccount(), AppPrefs.getEnName(), AppPrefs.getChineseName());
                } else if (!TextUtils.equals(vCard.getField("POSTLEVELORDER"), AppPrefs.getPostLevelOrder())) {
                    MultiChatMessageListener2.getInstance().saveVCard("30567", "", AppPrefs.getHeadUrl(), AppPrefs.getEmpName(),
                            AppPrefs.getLoginAccount(), AppPrefs.getEnName(), AppPrefs.getChineseName());
                } else if (!TextUtils.equals(vCard.getField("HEADSHIPID"), AppPrefs.getHeadShipId())) {
                    MultiChatMessageListener2.getInstance().saveVCard("30567", "", AppPrefs.getHeadUrl(), AppPrefs.getEmpName(),
                            AppPrefs.getLoginAccount(), AppPrefs.getEnName(), AppPrefs.getChineseName());
                } else if (!TextUtils.equals(vCard.getField("HEADSHIPORDER"), AppPrefs.getHeadShipOrder())) {
                    MultiChatMessageListener2.getInstance().saveVCard("30567", "", AppPrefs.getHeadUrl(), AppPrefs.getEmpName(),
                            AppPrefs.getLoginAccount(), AppPrefs.getEnName(), AppPrefs.getChineseName());
                } else if (!TextUtils.equals(vCard.getField("EMPSEXID"), AppPrefs.getEmpSexId())) {
                    MultiChatMessageListener2.getInstance().saveVCard("30567", "", AppPrefs.getHeadUrl(), AppPrefs.getEmpName(),
                            AppPrefs.getLoginAccount(), AppPrefs.getEnName(), AppPrefs.getChineseName());
                }
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        EventBusHelper.post(ChatEventCode.ShowTabButton);
        XxtRegisterManager.getInstance().onTabShown();
    }


}
