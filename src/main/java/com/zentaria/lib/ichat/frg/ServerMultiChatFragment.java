/*
 * Runs a group chat screen for a service room that starts with an automatic question-answer
 * service and can move to a group of listed staff over an XMPP multi-user chat. initView wires the
 * views and resolves the room. It then loads the room list, member avatars and missed messages,
 * registers on EventBus and starts the greeting chain: add the user, fetch the welcome message,
 * fetch the hot questions. Outgoing text, images, voice and files are stored as ChatMessage rows
 * and posted on EventBus, so onReceiveChatMessageEvent appends or updates them in the list, and
 * then go out through MsgExtension. Service state is held in FrgMsgHomeRoot's service type and
 * moves between "0"/"11", "9" (group just created) and "10" through notice messages whose name
 * fields start with that code and a comma. Only while the type is "10" does typed text go to the
 * room; in other states it goes to the answer service.
 */
package com.zentaria.lib.ichat.frg;

import com.zentaria.irecruit.utils.ApiUrls;

import com.zentaria.lib.ichat.msgutil.MsgExtension;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.callback.CallbackRegistry;
import com.zentaria.irecruit.utils.callback.Callback;
import com.zentaria.lib.ichat.FrgMsgHomeRoot;
import com.zentaria.lib.ichat.MoApplication;
import com.zentaria.lib.ichat.bean.ChatEventCode;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.ChatRecord;
import com.zentaria.lib.ichat.bean.GetGroupNickName;
import com.zentaria.lib.ichat.bean.GroupChatBean2;
import com.zentaria.lib.ichat.bean.GroupChatItemBean;
import com.zentaria.lib.ichat.bean.GroupFriendsBean;
import com.zentaria.lib.ichat.bean.GroupFriendsListBean;
import com.zentaria.lib.ichat.bean.GroupImageDataBean;
import com.zentaria.lib.ichat.bean.GroupVideoBean;
import com.zentaria.lib.ichat.bean.HistoryMsgBean;
import com.zentaria.lib.ichat.bean.LanguageTypeBean;
import com.zentaria.lib.ichat.bean.MoreValueBean;
import com.zentaria.lib.ichat.bean.MsgCreateMultiChatBean;
import com.zentaria.lib.ichat.bean.NoDisturbing;
import com.zentaria.lib.ichat.bean.RobotGetAnswerBySolutionIdOrQuestion;
import com.zentaria.lib.ichat.bean.RobotGetCommonQuestion;
import com.zentaria.lib.ichat.bean.RobotGetHotQuestion;
import com.zentaria.lib.ichat.bean.SelSpecialistBean;
import com.zentaria.lib.ichat.bean.SelSpecialistItemBean;
import com.zentaria.lib.ichat.bean.SingleOfflineMsg;
import com.zentaria.lib.ichat.bean.UrlsBean;
import com.zentaria.lib.ichat.callback.CallbackType;
import com.zentaria.lib.ichat.combine.CombineBuilderFactory;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;
import com.zentaria.lib.ichat.db.util.TextCheck;
import com.zentaria.lib.ichat.offline.ChatRoomManager;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener2;
import com.zentaria.lib.ichat.msgutil.KeyBoardMoreFunType;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.net.ApiRequest;
import com.zentaria.lib.ichat.net.NetConfigs;
import com.zentaria.lib.ichat.net.callback.StringCallback;
import com.zentaria.lib.ichat.util.AesUtil;
import com.zentaria.lib.ichat.util.ChatImageCodec;
import com.zentaria.lib.ichat.util.JniCompressImg;
import com.zentaria.lib.ichat.util.XxtRegisterManager;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.EventBusHelper;
import com.zentaria.lib.ichat.util.BitmapUtils;
import com.zentaria.lib.ichat.util.SoftKeyboardWatcher;
import com.zentaria.lib.ichat.util.ImageWatermark;
import com.zentaria.lib.ichat.util.path.FileSizeChecker;
import com.zentaria.lib.ichat.util.path.FileStorage;
import com.zentaria.lib.ichat.view.ChatTextHelper;
import com.zentaria.lib.ichat.view.IchatCancelDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Works on the base class's chatUser (the room shown, which switchToGroup repoints), records,
 * messages, adapter and its add and update helpers; network callbacks, Rx actions and plain worker
 * threads all read and write the same fields declared below.
 */
public class ServerMultiChatFragment extends BaseMsgFragment implements View.OnClickListener {
    private LinearLayout recruitLayout;
    private TextView recruitNameText;
    private TextView recruitStatusText;
    private ImageView voiceSwitchIcon;
    private LinearLayout earLayout;
    private ImageView earIcon;
    private TextView earText;
    private Button backButton;
    private ImageView disturbIcon;
    private ImageView muteIcon;
    private TextView cancelText;
    private LinearLayout moreSelectLayout;
    /**
     * Room list for the login account, taken from the fragment arguments under "GroupFriendsBean"
     * or from requestGroupChatList; bindGroupFriends reads it to find this room's server id.
     */
    private GroupFriendsBean groupFriends;
    /**
     * Rooms from groupFriends. Each lookup scans it for the entry whose name equals chatUser's
     * friend username to get the room id. It stays empty until a reply with IsOK "1" and a
     * non-empty list arrives, so lookups before that find nothing.
     */
    private List<GroupFriendsListBean> friendsList = new ArrayList<>();
    private Context context10;
    /**
     * Sender tag sent with outgoing room messages and saved on their local rows, built in initView
     * as account, employee name, org code and "app" joined by commas.
     */
    private String moreMsgTag = "";
    /**
     * Set to this in initView so anonymous Rx actions can hand the fragment to
     * ChatTextHelper.containsSticker.
     */
    private ServerMultiChatFragment chatFragment;
    /**
     * Watches the soft keyboard so the list jumps to its last item when the keyboard opens;
     * released in onDestroyView.
     */
    private SoftKeyboardWatcher keyboardObserver;
    /**
     * Set to the resend flag just before a text is sent. While true, the next ChatMessage event
     * updates an existing row instead of adding one, and the flag is cleared. A resend posts the
     * stored original again, so this keeps it from showing twice.
     */
    private boolean ignoreNextMessage = false;
    private MoreValueBean moreValue = new MoreValueBean();
    /**
     * Audio route flag toggled by loadListener; starts in speaker mode.
     */
    private boolean speakerOn = true;
    private String atAllEnabled = "";
    /**
     * Lower-cased login account read once when the fragment is built, used as the owner of rows
     * stored by saveRobotMessage.
     */
    private String loginEmpNoLower = AppPrefs.getLoginAccount().toLowerCase();
    /**
     * 多聊天室
     */
    private MultiUserChat multiUserChat;
    /**
     * Server room id for this chat, filled by requestOfflineMsg from friendsList; stays empty
     * while no room name matches, and onOfflineMsgResult uses it to find the sync row.
     */
    String roomId = "";
    /**
     * Last room-member reply, whose nested lists are flattened into groupMembers.
     */
    private GroupChatBean2 groupChatInfo;
    /**
     * Members of this room from the last member reply, cleared on each reply and saved to prefs
     * for the avatar grid.
     */
    private List<GroupChatItemBean> groupMembers = new ArrayList<>();
    /**
     * Per-room member lists read from prefs by refreshGroupAvatar.
     */
    private List<GroupImageDataBean> groupImageList = new ArrayList<>();
    /**
     * sendTime is shared by sendTextMessage and saveLocalMessage so the sent text and its stored
     * row carry the same time. groupCreateTime and noticeContent are set by switchToGroup and
     * reused by saveGroupNotice and sendGroupNotice, so the local and sent notices share time and
     * body.
     */
    private String sendTime, groupCreateTime, noticeContent;
    private static final int COUNTDOWN_MSG = 1;
    /**
     * Seconds left before the group notice is sent; startCountdown sets it to 5, each tick lowers
     * it, and the handler sets it to 0 once the notice is sent.
     */
    private int countdownSeconds = 4;

    /**
     * Built in the constructor without an explicit Looper, so it posts to the looper of the thread
     * that constructs the fragment.
     */
    private Handler countdownHandler;
    private Runnable countdownTask;

    /**
     * Builds the countdown pair: countdownTask lowers countdownSeconds and reposts itself every
     * second; once the value falls below 1 it sends COUNTDOWN_MSG, whose callback calls
     * sendGroupNotice. From startCountdown's 5 the ticks at 1 s to 5 s leave 4, 3, 2, 1 and 0, so
     * the notice is sent about five seconds after the countdown starts.
     */
    public ServerMultiChatFragment() {
        // 初始化 Handler
        countdownHandler = new Handler(msg -> {
            if (msg.what == COUNTDOWN_MSG) {
                sendGroupNotice();
                countdownSeconds = 0;
            }
            return false;
        });

        // 初始化倒计时 Runnable
        countdownTask = new Runnable() {
            @Override
            public void run() {
                countdownSeconds--;
                if (countdownSeconds < 1) {
                    // 倒计时结束
                    countdownHandler.removeCallbacks(countdownTask);
                    countdownHandler.sendMessage(countdownHandler.obtainMessage(COUNTDOWN_MSG));
                } else {
                    // 更新倒计时
                    countdownHandler.postDelayed(this, 1000);
                }
            }
        };
    }


    @Override
    public Object getLayoutId() {
        return R.layout.server_multi_chat_fragment;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View nestFullTitle) {
        // Cached for callbacks that run after the view is built, including worker-thread and
        // network callbacks.
        context10 = getContext();
        chatFragment = this;
        // Without a chat user there is no room to show, so the fragment closes itself before
        // touching any view.
        if (chatUser == null) {
            popSelf();
            return;
        }
        String irecruitCode;
        // With no stored org code the tag uses the fixed code 30567, giving
        // "account,name,30567,app".
        if (TextUtils.isEmpty(AppPrefs.getOrgCode())) {
            irecruitCode = "30567";
        } else {
            irecruitCode = AppPrefs.getOrgCode();
        }
        moreMsgTag = AppPrefs.getLoginAccount() + "," + AppPrefs.getEmpName() + "," + irecruitCode + ",app";
        moreValue.setEnname(AppPrefs.getEnName());
        TextView titleText = findViewById(com.mylhyl.acp.R.id.title);
        voiceSwitchIcon = findViewById(R.id.iv_voiceswitching);
        earLayout = findViewById(R.id.ll_ear);
        earIcon = findViewById(R.id.iv_ear);
        earText = findViewById(R.id.tv_ear);
        backButton = findViewById(R.id.btn_back);
        disturbIcon = findViewById(R.id.iv_disturb);
        muteIcon = findViewById(R.id.iv_mute_message);
        cancelText = findViewById(R.id.tv_cancel);
        moreSelectLayout = findViewById(R.id.lin_more_select);
        TextView totalNumText = findViewById(R.id.tx_total_num);
        recruitLayout = findViewById(R.id.ly_irecruit_come);
        recruitNameText = findViewById(R.id.tv_irecruit_come_name);
        recruitStatusText = findViewById(R.id.tv_irecruit_come_status);
        titleText.setText("我要聘专属客服");
        totalNumText.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        recruitStatusText.setOnClickListener(this);

        // Looks up the room connection for the stored room JID; it can be null here, and each send
        // path repeats the lookup before showing the disconnected toast.
        multiUserChat = MultiChatMessageListener2.getInstance().getMultiUserChat2(chatUser.getChatJid());
        // The ON_CROP callback receives the cropped image Uri and sends it as an image through
        // onCropResult.
        CallbackRegistry.getInstance().register(CallbackType.ON_CROP, (Callback<Uri>) result -> {
            onCropResult(result);
        });

        initViews(nestFullTitle);
        // The no-disturb row is read from the local database on a plain thread; loadNoDisturbing
        // then moves to the UI thread to change the icons.
        new Thread(() -> {
            loadNoDisturbing();
        }).start();
        // A room list passed in the arguments saves one network call; without it the list is
        // requested and bound when the reply arrives. Either way bindGroupFriends goes on to the
        // nickname, members and missed messages.
        groupFriends = (GroupFriendsBean) getArguments().getSerializable("GroupFriendsBean");
        if (groupFriends != null) {
            bindGroupFriends();
        } else {
            requestGroupChatList();
        }
        // A true flag returns to speaker mode only when the route is on the earpiece; a false flag
        // always switches to the earpiece and shows the voice-switch icon. onRequest hides the
        // route banner.
        loadListener = new OnLoadListener() {
            @Override
            public void onRequestWithFlag(boolean visible) {
                if (visible) {
                    if (!speakerOn) {
                        earLayout.setVisibility(View.VISIBLE);
                        earIcon.setImageDrawable(context10.getResources().getDrawable(R.mipmap.icon_loud_blue));
                        earText.setText(context10.getResources().getString(R.string.chat_speaker_mode_on));
                        voiceSwitchIcon.setVisibility(View.GONE);
                        speakerOn = true;
                    }
                } else {
                    earLayout.setVisibility(View.VISIBLE);
                    earIcon.setImageDrawable(context10.getResources().getDrawable(R.mipmap.icon_ear_blue));
                    earText.setText(context10.getResources().getString(R.string.chat_speaker_mode_off));
                    voiceSwitchIcon.setVisibility(View.VISIBLE);
                    speakerOn = false;
                }
            }

            @Override
            public void onRequest() {
                earLayout.setVisibility(View.GONE);
            }
        };

        // Shows the service-room row of the tool box, which holds the question and recruit buttons
        // wired below.
        chatKeyboard.getToolBoxView().getLlServerMulti().setVisibility(View.VISIBLE);
        chatKeyboard.getToolBoxView().getTvQuestion().setOnClickListener(view -> {
            onQuestionClick(view);
        });
        // At open the recruit button follows the registration permission only in type "0" or "11"
        // and only when the registration result is already in; otherwise it waits for an
        // XXTPermissions event.
        if ((FrgMsgHomeRoot.getServiceType().equals("0")
                || FrgMsgHomeRoot.getServiceType().equals("11"))
                && XxtRegisterManager.getInstance().isResultReady()) {
            setRecruitVisible(XxtRegisterManager.getInstance().hasPermission());
        }
        chatKeyboard.getToolBoxView().getTvRecruit().setOnClickListener(view -> {
            onRecruitClick(view);
        });
        // When the keyboard opens, the list scrolls to its last item so the newest message stays
        // visible.
        keyboardObserver = new SoftKeyboardWatcher()
                .watch(getView(), hasOpened -> {
                    scrollToBottom(hasOpened);
                });


        // Sets the banner and button from stored notice history before live events start to
        // arrive.
        restoreRecruitStatus();

        // Registration lets onChatEventCode and onReceiveChatMessageEvent receive events.
        EventBusHelper.register(this);
        // Starts the chain add_chatuser, then the welcome message, then hot questions; each step
        // runs only after the previous reply parses.
        addChatUser();
    }

    /**
     * The Uri is passed along with the file because sendMediaInternal reads the bitmap and the
     * stored picture path from it.
     */
    private void onCropResult(Uri cropResult) {
        String imgPath = FileStorage.getPathFromUri(context10, cropResult);
        File photo = new File(imgPath);
        sendMedia(photo, MessageType.MESSAGE_TYPE_IMAGE.value(), null, cropResult);
    }

    /**
     * Reads the no-disturb row keyed by the room's friend username on the calling worker thread
     * and hands it to the UI thread.
     */
    private void loadNoDisturbing() {
        NoDisturbing noDisturbing = ChatDbManager.getInstance().getLocalDao().findById(NoDisturbing.class, chatUser.getFriendUsername());
        getActivity().runOnUiThread(() -> {
            showNoDisturbing(noDisturbing);
        });
    }

    /**
     * Shows the no-disturb icon when the row's type id is anything but "0" and the mute icon when
     * isMute is "1"; a missing row, or one whose shield id differs from the room name (case
     * ignored), hides both.
     */
    private void showNoDisturbing(final NoDisturbing noDisturbing) {
        if (noDisturbing != null && chatUser.getFriendUsername().equalsIgnoreCase(noDisturbing.getShieldId())) {
            if (!TextUtils.equals(noDisturbing.getTypeId(), "0")) {
                disturbIcon.setVisibility(View.VISIBLE);
            } else {
                disturbIcon.setVisibility(View.GONE);
            }

            if (TextUtils.equals(noDisturbing.getIsMute(), "1")) {
                muteIcon.setVisibility(View.VISIBLE);
            } else {
                muteIcon.setVisibility(View.GONE);
            }
        } else {
            disturbIcon.setVisibility(View.GONE);
            muteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Common questions are offered only in service type "0" or "11"; in any other state a toast
     * asks to end the staff service first.
     */
    private void onQuestionClick(View view) {
        if (FrgMsgHomeRoot.getServiceType().equals("0") || FrgMsgHomeRoot.getServiceType().equals("11")) {
            loadCommonQuestions();
        } else {
            ToastUtils.showToast(getContext(), "请先结束人工服务");
        }
    }

    /**
     * Allows escalation only inside the stored work window, read as "HH:mm:ss-HH:mm:ss" and
     * compared in milliseconds since local midnight. The current value is wall-clock time plus the
     * zone's raw offset modulo one day, so daylight saving is not added. An empty window shows the
     * work tips instead.
     */
    private void onRecruitClick(View view) {

        long substractTime = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) % (1000 * 60 * 60 * 24);
        if (TextUtils.isEmpty(AppPrefs.getWorkTime())) {
            ToastUtils.showToast(getContext(), AppPrefs.getWorkTips());
        } else {
            // Splits the window at the dash and each end at the colons; each end needs three
            // fields.
            String[] allTime = AppPrefs.getWorkTime().split("-");
            String[] times1 = allTime[0].split(":");
            String[] times2 = allTime[1].split(":");
            // With "08:00:00-17:30:00", time1 is 28,800,000 and time2 is 63,000,000; at 12:00
            // local the value is 43,200,000, strictly between, so the request goes ahead. The
            // exact start and end instants count as outside.
            long time1 = Integer.parseInt(times1[0]) * 60 * 60 * 1000 + Integer.parseInt(times1[1]) * 60 * 1000 + Integer.parseInt(times1[2]) * 1000;
            long time2 = Integer.parseInt(times2[0]) * 60 * 60 * 1000 + Integer.parseInt(times2[1]) * 60 * 1000 + Integer.parseInt(times2[2]) * 1000;

            if (substractTime > time1 && substractTime < time2) {//在规定的时间段内
                // Hiding the button first blocks repeat taps; the failure paths of the following
                // request chain show it again.
                setRecruitVisible(false);
                requestSpecialists();
            } else {
                ToastUtils.showToast(getContext(), AppPrefs.getWorkTips());
            }
        }
    }

    /*
     * 定位到bottom
     */
    private void scrollToBottom(boolean isLocation) {
        // Acts only when the keyboard has opened and the list and adapter exist, scrolling to the
        // last index of the adapter data.
        if (isLocation) {
            // 如果在数据库加载时，最底部的Item位置为 messages.size()-1,所以需要减1
            if (messageList != null && adapter != null) {
                if (adapter.getData() != null) {
                    messageList.scrollToPosition(adapter.getData().size() - 1);
                }
            }
        }
    }

    /**
     * 设置转人工的显示状态
     *
     * @param xxt_permissions
     */
    private void setRecruitVisible(boolean xxt_permissions) {
        // INVISIBLE rather than GONE keeps the button's space in the tool box layout while hidden.
        chatKeyboard.getToolBoxView().getTvRecruit().setVisibility(xxt_permissions ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher is held only while the view exists, so it is released with the view.
        if (keyboardObserver != null) {
            keyboardObserver.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatEventCode(ChatEventCode chatEventCode) {
        // Permission success changes the button only in type "0" or "11", so a success arriving
        // during staff service does not bring it back. OverEndServerTime clears the banner,
        // returns to type "11" and shows the button.
        switch (chatEventCode) {
            case XXTPermissionsSuccess:// 判断专属客户注册是否成功、注册返回的信息
                if (FrgMsgHomeRoot.getServiceType().equals("0")
                        || FrgMsgHomeRoot.getServiceType().equals("11")) {
                    setRecruitVisible(XxtRegisterManager.getInstance().hasPermission());
                }
                break;
            case XXTPermissionsFail:// 判断专属客户注册是否成功、注册返回的信息
                setRecruitVisible(false);
                break;
            case OverEndServerTime:// 处理倒计时结束客服服务按钮状态
                System.out.println("处理倒计时结束客服服务按钮状态=---111");
                recruitLayout.setVisibility(View.GONE);
                recruitNameText.setText("");
                recruitStatusText.setText("");
                FrgMsgHomeRoot.setServiceType("11");
                setRecruitVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * 请求离线
     */
    private void requestOfflineMsg() {
        // Fetches room messages missed since the last sync time. The time comes from this
        // account's stored history row for the room; on first use a row is created from the latest
        // local chat time, or from now when there is no chat, and inserted so later calls and
        // onOfflineMsgResult find it.
        Map<String, String> map = new WeakHashMap<>();

        for (int i = 0; i < friendsList.size(); i++) {
            if (friendsList.get(i).getName().equals(chatUser.getFriendUsername())) {
                roomId = friendsList.get(i).getRoomid();
                break;
            }
        }

        HistoryMsgBean historyMsgBean = ChatQueries.findHistoryMsg(AppPrefs.getLoginAccount(), roomId);
        String mutilTime;
        if (historyMsgBean != null && !TextUtils.isEmpty(historyMsgBean.getMultiTime())) {
            mutilTime = historyMsgBean.getMultiTime();
        } else {
            historyMsgBean = new HistoryMsgBean();
            historyMsgBean.setEmpNo(AppPrefs.getLoginAccount());
            historyMsgBean.setRoomid(roomId);
            ChatRecord mChatRecord = ChatQueries.findRecordWithFriend(chatUser.getMeUsername(), chatUser.getFriendUsername());

            if (mChatRecord != null) {
                // Stored chat times use dashes; they are rewritten with slashes and cut to 19
                // characters, the length of "yyyy/MM/dd HH:mm:ss", the same shape used when there
                // is no chat.
                mutilTime = mChatRecord.getChatTime().replace("-", "/").substring(0, 19);
            } else {
                mutilTime = DateFormatter.formatNow("yyyy/MM/dd HH:mm:ss");
            }
            historyMsgBean.setMultiTime(mutilTime);
            ChatDbManager.getInstance().getLocalDao().insert(historyMsgBean);
        }
        LogUtils2.logInfo("smack========MultiChatMessageListener====from========" + roomId + "---" + mutilTime);
        map.put("Roomid", roomId);
        map.put("EmpNo", AppPrefs.getLoginAccount());
        map.put("OffineDate", mutilTime);
        map.put("Func", "框架-Message-getGroupOfflineMsg");

        ApiRequest.newBuilder()
                .params(map)
                .funcId("ffff-1634959912463-10195227226-1230")
                .success((StringCallback) result -> {
                    onOfflineMsgResult(result);
                }).error((i, s4) -> {
                    onOfflineMsgError(i, s4);
                }).failure(() -> {
                    onOfflineMsgFailure();
                }).build().post();
    }

    private static void onOfflineMsgFailure() {

    }

    private static void onOfflineMsgError(int code, String msg) {

    }

    /**
     * Acts only on a reply with IsOK "1" and a non-empty list: it first moves the sync time to
     * now, then replays each stanza. An empty or failed reply leaves the sync time alone, so the
     * same window is asked for next time.
     */
    private void onOfflineMsgResult(String result) {
        try {
            SingleOfflineMsg singleOfflineMsg = JSON.parseObject(AesUtil.decrypt(result), SingleOfflineMsg.class);
            if (TextUtils.equals(singleOfflineMsg.getIsOK(), "1")
                    && singleOfflineMsg.getList() != null && singleOfflineMsg.getList().size() > 0) {

                // Relies on the history row that requestOfflineMsg found or inserted for this
                // account and roomId.
                HistoryMsgBean historyMsgBean = ChatQueries.findHistoryMsg(AppPrefs.getLoginAccount(), roomId);

                // Now is formatted as a datetime, dashes become slashes and the first 19
                // characters are kept, the same shape requestOfflineMsg stores.
                String mutilTime = DateFormatter.toDatetime(DateFormatter.now()).replace("-", "/");
                historyMsgBean.setMultiTime(mutilTime.substring(0, 19));

                ChatDbManager.getInstance().getLocalDao().update(historyMsgBean);

                for (int i = 0; i < singleOfflineMsg.getList().size(); i++) {

                    // Each stored stanza XML is parsed into a Smack Message and handed to the room
                    // listener's processMessage.
                    org.jivesoftware.smack.packet.Message message = PacketParserUtils.parseMessage(
                            PacketParserUtils.getParserFor(singleOfflineMsg.getList().get(i).getStanza()));
                    MultiChatMessageListener2.getInstance().processMessage(message);
                    // Body type "16" carries group-call JSON, decrypted first when the encode flag
                    // is "1". A call without a room id is skipped, as is one sent before the call
                    // already cached for that room, so MoApplication keeps the newest call per
                    // room.
                    if ("16".equals(MsgExtension.of(message).getBodyType()) && !TextUtils.isEmpty(message.getBody())) {
                        String body;
                        if (TextUtils.equals(MsgExtension.of(message).getEncodeFlag(), "1")) {
                            body = AesUtil.decrypt(message.getBody());
                        } else {
                            body = message.getBody();
                        }
                        GroupVideoBean groupVideoBean = JSON.parseObject(body, GroupVideoBean.class);
                        if ((TextUtils.isEmpty(groupVideoBean.getRoomId()))) {
                            LogUtils2.logInfo("MultiChatFragment中getHistoryMsg()方法RoommId为null");
                            continue;
                        }
                        // The call's send date comes from the message extension, so the
                        // newest-call comparison uses the sender's time.
                        groupVideoBean.setSendDate(MsgExtension.of(message).getSendTime());

                        if (!TextUtils.isEmpty(MoApplication.getGroupCallJson(groupVideoBean.getRoomId()))) {
                            GroupVideoBean groupVideoBeanMain = JSON.parseObject(MoApplication.getGroupCallJson(groupVideoBean.getRoomId()), GroupVideoBean.class);
                            if (DateFormatter.isBefore(DateFormatter.parseDate(groupVideoBean.getSendDate()), DateFormatter.parseDate(groupVideoBeanMain.getSendDate()))) {
                                continue;
                            }
                        }
                        MoApplication.setGroupCallMsgJson(JSON.toJSONString(groupVideoBean));
                    }
                }
                // After more than 20 missed messages the list is reloaded from the database; when
                // it has at least as many records as messages shown, the last messages.size()
                // records are removed. For example 50 records and 20 shown messages leave 30.
                if (singleOfflineMsg.getList().size() > 20) {
                    records = ChatQueries.listMessages(chatUser);
                    if (records != null && records.size() > 0) {
                        if (records.size() >= messages.size()) {
                            for (int i = 0; messages.size() > i; i++) {
                                records.remove(records.size() - 1);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list through sListener when set and reloads the room list, which again leads to
     * nickname, members and missed messages.
     */
    public void refreshGroupChat() {
        if (sListener != null) {
            sListener.onClear();
        }
        requestGroupChatList();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    /*
     * 获取群信息
     */
    private void requestGroupChatList() {

        // Asks for every room of the login account in an encrypted request; onGroupChatListResult
        // decrypts the reply and binds it.
        Map<String, String> map = new WeakHashMap<>();
        map.put("Func", "聊天业务-Better-getGroupChatList");
        map.put("EmpNo", AppPrefs.getLoginAccount());

        ApiRequest.newBuilder()
                .params(map)
                .funcId("ffff-1663579580591-10195227226-0252")
                .encrypted(true)
                .success((StringCallback) result -> {
                    onGroupChatListResult(result);
                }).failure(() -> onGroupChatListFailure())
                .error((i, msg) -> onGroupChatListError(i, msg))
                .build().post();
    }

    private static void onGroupChatListFailure() {
    }

    private static void onGroupChatListError(int code, String msg) {
    }

    private void onGroupChatListResult(String result) {
        try {
            // A decrypt or parse failure is only printed, so no members, nickname or missed
            // messages are loaded from this reply.
            groupFriends = JSON.parseObject(AesUtil.decrypt(result), GroupFriendsBean.class);
            bindGroupFriends();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindGroupFriends() {
        // Only a reply with IsOK "1" and a non-empty list replaces friendsList; the first room
        // whose name equals the friend username gets its nickname setting and members requested.
        // requestOfflineMsg runs in every case and does its own lookup of the room id.
        if (TextUtils.equals(groupFriends.getIsOK(), "1")
                && groupFriends.getList() != null
                && groupFriends.getList().size() > 0) {
            friendsList = groupFriends.getList();
            for (int i = 0; i < friendsList.size(); i++) {
                if (friendsList.get(i).getName().equals(chatUser.getFriendUsername())) {
                    requestMucSetting(friendsList.get(i).getRoomid());
                    requestRoomMembers(friendsList.get(i).getRoomid());
                    break;
                }
            }
        }
        requestOfflineMsg();
    }

    /*
     * 获取用户在服务群中的设置（群昵称）
     */
    private void requestMucSetting(String roomid) {
        // Requests the user's settings in this room; onMucSettingResult uses only the first
        // entry's nickname.
        Map<String, String> map = new WeakHashMap<>();
        map.put("EmpNo", AppPrefs.getLoginAccount());
        map.put("RoomId", roomid);
        map.put("Func", "聊天业务-AppMessegeAddressBook-getUserMucSetting");
        ApiRequest.newBuilder()
                .params(map)
                .funcId("ffff-1599184369674-10195227226-0228")
                .encrypted(true)
                .success((StringCallback) result -> {
                    onMucSettingResult(result);
                })
                .failure(() -> onMucSettingFailure())
                .error((i, msg) -> onMucSettingError(i, msg))
                .build().
                post();
    }

    private static void onMucSettingFailure() {
    }

    private static void onMucSettingError(int code, String msg) {
    }

    private void onMucSettingResult(String result) {
        try {
            GetGroupNickName mGetGroupNickName = JSON.parseObject(AesUtil.decrypt(result), GetGroupNickName.class);
            if (TextUtils.equals(mGetGroupNickName.getIsOK(), "1")
                    && mGetGroupNickName.getList() != null
                    && mGetGroupNickName.getList().size() > 0) {
                // The nickname lands in moreValue, so it rides with every later room message built
                // from moreValue.
                moreValue.setNickname(mGetGroupNickName.getList().get(0).getNickName());
                LogUtils2.logDebug("smack===multichat=====listener1===" + moreValue.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 多人聊天新消息更新,接收信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatMessageEvent(ChatMessage chatMessage) {
        // Runs on the main thread for every ChatMessage on EventBus, including the rows this class
        // posts after saving. An image with status "2" or "3" and no line status replaces its
        // existing row, since sendMediaInternal already added that row with status "1"; this check
        // ignores the owner and room.
        if (chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value()
                && TextUtils.equals(chatMessage.getMsgStatus(), "2")
                && TextUtils.isEmpty(chatMessage.getMsgLineStatus()) ||
                chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value()
                        && TextUtils.equals(chatMessage.getMsgStatus(), "3")
                        && TextUtils.isEmpty(chatMessage.getMsgLineStatus())) {//进入image分类

            updateMessage(chatMessage);
        } else {
            if (!ignoreNextMessage) {
                // Any other event counts only if it belongs to this login user, targets this room
                // or the fixed id "group10086group" used by saveRobotMessage, and is marked multi.
                if (chatUser.getMeUsername().equals(chatMessage.getMeUsername())
                        && (chatUser.getFriendUsername().equals(chatMessage.getFriendUsername())
                        || chatMessage.getFriendUsername().equals("group10086group"))
                        && chatMessage.isMulti()) {

                    // A recall (MESSAGE_TYPE_BACK) replaces the original row; anything else is
                    // appended.
                    if (chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_BACK.value()) {
                        updateMessage(chatMessage);
                        LogUtils2.logInfo("smack====Multi===message.getMessageType()====" + chatMessage.getMessageType());
                    } else {
                        addMessage(chatMessage);
                    }
                    // A notice from someone else reloads the members and, when its content is
                    // JSON, reads the code before the first comma of EnName. Code "9" changes
                    // nothing; "10" shows the staff banner, enters type "10" and hides the button;
                    // "11" clears the banner, returns to type "11", shows the button and leaves
                    // the room. {"EnName":"10,\"Name\""} splits into "10" and "\"Name\"".
                    if (!chatMessage.isMeSend() && chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_MULTI_NOTICE.value()
                            && chatMessage.isMulti()) {
                        for (int i = 0; i < friendsList.size(); i++) {
                            if (friendsList.get(i).getName().equals(chatUser.getFriendUsername())) {
                                requestRoomMembers(friendsList.get(i).getRoomid());
                                break;
                            }
                        }

                        if (chatMessage.getContent().startsWith("{")) {
                            LanguageTypeBean languageTypeBean = JSON.parseObject(chatMessage.getContent(), LanguageTypeBean.class);
                            String[] enType = languageTypeBean.getEnName().split(",");
                            if (enType[0].equals("9") && enType.length >= 2) {

                            } else if (enType[0].equals("10") && enType.length >= 2) {
                                recruitLayout.setVisibility(View.VISIBLE);
                                recruitNameText.setText(context10.getResources().getString(R.string.ichat_03));
                                recruitStatusText.setText(context10.getResources().getString(R.string.irecruit_over));
                                FrgMsgHomeRoot.setServiceType("10");
                                setRecruitVisible(false);
                            } else if (enType[0].equals("11") && enType.length >= 2) {
                                recruitLayout.setVisibility(View.GONE);
                                recruitNameText.setText("");
                                recruitStatusText.setText("");
                                FrgMsgHomeRoot.setServiceType("11");
                                setRecruitVisible(true);

                                // Leaves the room found through the friend username's room JID; a
                                // dropped connection only prints the error.
                                MultiUserChat multiUserChat = MultiChatMessageListener2.getInstance().getMultiUserChat2(MultiChatMessageListener2.getInstance().getRoomJid(chatUser.getFriendUsername()));
                                try {
                                    multiUserChat.leave();
                                } catch (SmackException.NotConnectedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else {
                // The flagged event is the one a resend posted, so it updates its row, and
                // clearing the flag limits this to one event.
                ignoreNextMessage = false;
                updateMessage(chatMessage);
            }
        }
        // After any event, types "9" and "10" post RefreshEndServerTime with the friend username
        // and type "11" posts OverEndServerTime, which onChatEventCode in this class also
        // receives.
        if ("9".equals(FrgMsgHomeRoot.getServiceType()) || "10".equals(FrgMsgHomeRoot.getServiceType())) {
            System.out.println("处理倒计时结束客服服务按钮状态=---777");
            EventBusHelper.postEvent(ChatEventCode.RefreshEndServerTime, chatMessage.getFriendUsername());
        } else if ("11".equals(FrgMsgHomeRoot.getServiceType())) {
            System.out.println("处理倒计时结束客服服务按钮状态=---888");
            EventBusHelper.post(ChatEventCode.OverEndServerTime);
        }
    }

    @Override
    public void onSendText(String body) {
        // Keeps at most the first 1000 characters; a 1200-character paste sends characters 0 to
        // 999.
        if (!TextUtils.isEmpty(body) && body.length() > 1000) {
            body = body.substring(0, 1000);
        }
        // With no cached room it is looked up again by chat JID, and only a failed lookup shows
        // the disconnected toast.
        if (multiUserChat != null) {
            sendTextMessage(body, false, null);
        } else {
            multiUserChat = MultiChatMessageListener2.getInstance().getMultiUserChat2(chatUser.getChatJid());
            if (multiUserChat != null) {
                sendTextMessage(body, false, null);
            } else {
                Toast.makeText(context10, "断开连接", Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void sendTextMessage(String sendMsg, final boolean isResend,
                                final ChatMessage oldMessageRecord) {
        // Blank input, or input that turns blank after filtering, is dropped with no row stored
        // and nothing sent.
        if (TextCheck.isBlank(sendMsg)) {
            return;
        }
        String newString = "";
        for (int i = 0; i < sendMsg.length(); i++) {
            char ch = sendMsg.charAt(i);
            //过滤掉控制字符
            if (ch >= (char) 32 || ch == (char) 9 || ch == (char) 10 || ch == (char) 13) {
                newString += sendMsg.charAt(i);
            }
        }

        if (TextCheck.isBlank(newString)) {
            return;
        }
        // observeOn moves the action to an io thread, so the network send and database writes stay
        // off the caller's thread.
        Observable.just(newString).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                sendMessageBody((String) o);
            }

            public void sendMessageBody(final String sendMsg) {
                MessageType messageType = MessageType.MESSAGE_TYPE_TEXT;

                // Text with a sticker is stored as an emotion row; the same check picks body type
                // "15" rather than "0" for a new send.
                if (ChatTextHelper.containsSticker(context10, sendMsg, chatFragment)) {
                    messageType = MessageType.MESSAGE_TYPE_EMOTION;
                }

                try {
                    // The shared sendTime is written before anything is sent, so saveLocalMessage
                    // later stores the same time MsgExtension sent.
                    sendTime = DateFormatter.now();
                    ignoreNextMessage = isResend;

                    // Only in type "10" does the text go to the room. A resend reuses the original
                    // message type and send time; the @all flag is set only for a mention followed
                    // by a space, with atAllEnabled "1", and for a resend only when the original
                    // was plain text.
                    if (TextUtils.equals(FrgMsgHomeRoot.getServiceType(), "10")) {
                        if (oldMessageRecord != null) {
                            //重新发送
                            if ((sendMsg.contains("@所有人 ")
                                    || sendMsg.contains("@All "))
                                    && "1".equals(atAllEnabled)
                                    && oldMessageRecord.getMessageType() == MessageType.MESSAGE_TYPE_TEXT.value()) {
                                moreValue.setAtAllFlag("1");
                            } else {
                                moreValue.setAtAllFlag("0");
                            }
                            MsgExtension.send(multiUserChat, sendMsg, Integer.toString(oldMessageRecord.getMessageType()),
                                    moreMsgTag, null, null, null, oldMessageRecord.getmSendTime(), moreValue.toString());
                        } else {
                            if ((sendMsg.contains("@所有人 ")
                                    || sendMsg.contains("@All ")) && "1".equals(atAllEnabled)) {
                                moreValue.setAtAllFlag("1");
                            } else {
                                moreValue.setAtAllFlag("0");
                            }
                            if (ChatTextHelper.containsSticker(context10, sendMsg, chatFragment)) {
                                MsgExtension.send(multiUserChat, sendMsg, "15", moreMsgTag, null, null, null, sendTime, moreValue.toString());
                            } else {
                                MsgExtension.send(multiUserChat, sendMsg, "0", moreMsgTag, null, null, null, sendTime, moreValue.toString());
                            }
                        }
                    }

                    // A resend marks the stored original as sent (status "2") and posts it; a new
                    // send stores a fresh sent row and, outside type "10", hands the text to the
                    // answer service.
                    if (isResend) {
                        //重新发送
                        ChatMessage chatMessage = ChatQueries.findChatMessage(oldMessageRecord);
                        if (chatMessage != null) {
                            chatMessage.setSendOk(true);
                            chatMessage.setMsgStatus("2");
                            chatMessage.setMessageType(oldMessageRecord.getMessageType());
                            ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                            EventBus.getDefault().post(chatMessage);
                        }
                    } else {
                        saveLocalMessage(sendMsg, messageType.value(), true, "2");//保存到本地

                        //进行智能客服对话，获取问题列表
                        if (!TextUtils.equals(FrgMsgHomeRoot.getServiceType(), "10")) {
                            requestAnswerByModel(sendMsg);
                        }
                    }
                } catch (Exception e) {
                    // When sending throws, a resend marks its stored row failed (sendOk false,
                    // status "3") and a new send stores the text as a failed row, so both end up
                    // showing as failed.
                    LogUtils2.logError(getClass(), "send message failure");
                    if (isResend) {
                        //重新发送
                        ChatMessage chatMessage = ChatQueries.findChatMessage(oldMessageRecord);
                        if (chatMessage != null) {
                            chatMessage.setSendOk(false);
                            chatMessage.setMsgStatus("3");
                            ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                            EventBus.getDefault().post(chatMessage);
                        }
                    } else {
                        LogUtils2.logInfo("smack=ChatFragment====messages==message=flag3==send message failure");
                        saveLocalMessage(sendMsg, messageType.value(), false, "3");//保存到本地
                    }
                }
            }
        });
    }

    private void saveLocalMessage(final String sendMsg, final int type, boolean isSendOK, String msgStatus) {
        // Builds an outgoing room row from the shared sendTime, moreMsgTag and moreValue, stores
        // it and posts it so onReceiveChatMessageEvent appends it; the time is whatever sendTime
        // last held.
        final ChatMessage localMessage = new ChatMessage(type, true);
        localMessage.setFriendNickname(chatUser.getFriendNickname());
        localMessage.setFriendUsername(chatUser.getFriendUsername());
        localMessage.setMeUsername(chatUser.getMeUsername());
        localMessage.setMeNickname(chatUser.getMeNickname());
        localMessage.setmSendTime(sendTime);
        localMessage.setDatetime(DateFormatter.toDatetime(sendTime));
        localMessage.setMoreMsg(moreMsgTag);
        localMessage.setJsonMsg(moreValue.toString());
        localMessage.setMulti(true);
        localMessage.setContent(sendMsg);
        localMessage.setSendOk(isSendOK);
        localMessage.setMsgStatus(msgStatus);
        ChatDbManager.getInstance().getLocalDao().insert(localMessage);
        EventBus.getDefault().post(localMessage);
    }

    @Override
    public void onRecordFinished(final File voiceFile, final int time) {
        // The RECORD_AUDIO callback is registered before requestRecordAudio asks, so it is in
        // place when the answer comes back.
        CallbackRegistry.getInstance()
                .register(CallbackType.RECORD_AUDIO, (Callback<CallbackType>) result -> {
                    onRecordAudioReady(voiceFile, time, result);
                });
        requestRecordAudio();

    }

    private void onRecordAudioReady(final File voiceFile, final int time, CallbackType result) {
        // The recording length travels in the imageWidthAndHeight slot and ends up as recorderTime
        // and the row's voiceTime.
        if (voiceFile == null) return;
        sendMedia(voiceFile, MessageType.MESSAGE_TYPE_VOICE.value(), String.valueOf(time), null);
    }

    @Override
    public void onMoreFunSelected(KeyBoardMoreFunType type) {
        // Gallery and camera both go through requestCamera, with storageAllowed false for a
        // gallery pick and true for a photo; every other entry only shows a not-open toast.
        switch (type) {
            case FUN_TYPE_IMAGE:
                storageAllowed = false;
                requestCamera();
                break;
            case FUN_TYPE_TAKE_PHOTO:
                storageAllowed = true;
                requestCamera();
                break;
            case FUN_TYPE_RECORD:
            case FUN_TYPE_VOICE:
            case FUN_TYPE_COMPLAINT:
            case FUN_TYPE_LANDLINE:
            case FUN_TYPE_SHORTTELNO:
            case FUN_TYPE_COOPERATION:
            case FUN_TYPE_FILE:
                ToastUtils.showToast(context10, getResources().getString(R.string.no_open));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 996 is the file-picker request code; the size limit is 20 * 1024 * 1024 = 20,971,520
        // bytes, and "limit" marks a file over it. Any other result string is passed on as the
        // size text shown with the file.
        final int REQUEST_CODE_SELECT_FILES = 996;
        if (requestCode == REQUEST_CODE_SELECT_FILES && resultCode == Activity.RESULT_OK) {
            String filePath = FileStorage.getPathFromUri(context10, data.getData());
            String tipMessage = FileSizeChecker.checkSize(filePath, 20 * 1024 * 1024L);
            if ("limit".equals(tipMessage)) {//表示文件大小不能超过20MB
                ToastUtils.showToast(context10, context10.getResources().getString(R.string.chat_file_04));
            } else {
                // The name is the text after the last slash, and the payload is "name,base64" so
                // the server gets both.
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                String fileBase64 = ChatImageCodec.toBase64(filePath);
                String sendTime = DateFormatter.now();
                sendFile(fileName, fileName + "," + fileBase64, sendTime, tipMessage);
            }
        }
    }

    public void sendFile(String fileName, String fileBase64, String sendTime, String tipMessage) {
        // Same room lookup as for text; the disconnected toast is posted to the UI thread since
        // this can run off it.
        if (multiUserChat != null) {
            uploadFile(fileName, fileBase64, sendTime, tipMessage);
        } else {
            multiUserChat = MultiChatMessageListener2.getInstance().getMultiUserChat2(chatUser.getChatJid());
            if (multiUserChat != null) {
                uploadFile(fileName, fileBase64, sendTime, tipMessage);
            } else {
                getActivity().runOnUiThread(() -> toastFileDisconnected());
            }
        }
    }

    private void toastFileDisconnected() {
        Toast.makeText(context10, "断开连接", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the params into a JSON body and posts it as raw, unencrypted JSON; the base64 field
     * already holds "name,base64".
     */
    private void uploadFile(String fileName, String fileBase64, String sendTime, String tipMessage) {
        final Map<String, String> map = new WeakHashMap<>();

        map.put("empNo", AppPrefs.getLoginAccount());
        map.put("type", "android");
        map.put("base64EncoderImg", fileBase64);

        JSONObject jsonObject = new JSONObject();

        Set<Map.Entry<String, String>> entrySets = map.entrySet();

        for (Map.Entry<String, String> entry : entrySets) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ApiRequest.newBuilder()
                .funcId("ffff-1660180846218-10195227226-1953")
                .raw(jsonObject.toString())
                .encrypted(false)
                .success((StringCallback) result -> {
                    onFileUploaded(tipMessage, fileName, sendTime, result);
                }).failure(() -> onUploadFileFailure())
                .error((i, msg) -> onUploadFileError(i, msg))
                .build().post();
    }

    private static void onUploadFileFailure() {
    }

    private static void onUploadFileError(int code, String msg) {
    }

    /**
     * The reply is parsed without decryption, matching the plain request. With IsOK "1" the file
     * message goes out with the returned ImgsCompress link and the size text, and a read, sent row
     * is stored; any other IsOK does nothing, and an exception shows an error toast.
     */
    private void onFileUploaded(String tipMessage, String fileName, String sendTime, String result) {
        try {
            Log.d("yyyyyy", "smack===UploadImgs======json====" + result);
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
            if (jsonObject != null) {
                String IsOK = jsonObject.getString("IsOK");
                String ImgsCompress = jsonObject.getString("ImgsCompress");
                List<String> stringList = new ArrayList<String>();
                stringList.add(ImgsCompress);
                if ("1".equals(IsOK)) {
                    MoreValueBean fileMoreValue = new MoreValueBean();
                    fileMoreValue.setFileSize(tipMessage);
                    MsgExtension.sendFile(multiUserChat, getResources().getString(R.string.chat_file) + fileName,
                            "1", moreMsgTag, stringList.get(0), sendTime, fileMoreValue.toString());
                    ChatMessage fileChatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), true);
                    fileChatMessage.setFriendNickname(chatUser.getFriendNickname());
                    fileChatMessage.setFriendUsername(chatUser.getFriendUsername());
                    fileChatMessage.setMeUsername(chatUser.getMeUsername());
                    fileChatMessage.setMeNickname(chatUser.getMeNickname());
                    fileChatMessage.setmSendTime(sendTime);
                    fileChatMessage.setDatetime(DateFormatter.toDatetime(sendTime));
                    fileChatMessage.setMoreMsg(moreMsgTag);
                    fileChatMessage.setContent(getResources().getString(R.string.chat_file) + fileName);
                    fileChatMessage.setMulti(true);
                    fileChatMessage.setJsonMsg(fileMoreValue.toString());
                    fileChatMessage.setFileBody(stringList.get(0));
                    fileChatMessage.setRead(true);
                    fileChatMessage.setSendOk(true);
                    ChatDbManager.getInstance().getLocalDao().insert(fileChatMessage);
                    EventBus.getDefault().post(fileChatMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendMedia(final File imageFile, final int messageType, final String imageWidthAndHeight, final Uri localPath) {
        // Same room lookup as for text before any media work starts.
        if (multiUserChat != null) {
            sendMediaInternal(imageFile, messageType, imageWidthAndHeight, true, localPath);
        } else {
            multiUserChat = MultiChatMessageListener2.getInstance().getMultiUserChat2(chatUser.getChatJid());
            if (multiUserChat != null) {
                sendMediaInternal(imageFile, messageType, imageWidthAndHeight, true, localPath);
            } else {
                getActivity().runOnUiThread(() -> toastMediaDisconnected());
            }
        }
    }

    private void toastMediaDisconnected() {
        Toast.makeText(context10, "断开连接", Toast.LENGTH_SHORT).show();
    }

    private void sendMediaInternal(final File imageFile, final int messageType, final String imageWidthAndHeight, boolean isSendOK, final Uri localPath) {
        // An image row is stored and posted at once with status "1" so the picture shows while it
        // is processed; the stored copy then gets sendOk false and status "3", so it reads as
        // failed unless processing later marks it sent. Other types, voice here, are copied into
        // the room's media folder for today, encoded and uploaded a second later.
        if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {

            try {
                ChatMessage message = new ChatMessage(messageType, true);
                String sendTime = DateFormatter.now();
                // This content is replaced by processImage with the compressed file's path.
                message.setContent("1111");
                message.setFriendNickname(chatUser.getFriendNickname());
                message.setFriendUsername(chatUser.getFriendUsername());
                message.setMeUsername(chatUser.getMeUsername());
                message.setMeNickname(chatUser.getMeNickname());
                message.setmSendTime(sendTime);
                message.setDatetime(DateFormatter.toDatetime(sendTime));
                message.setMoreMsg(moreMsgTag);
                // The shared size fields are blanked here; the real size is measured after
                // compression and copied back in onImageUploaded.
                moreValue.setImageHeight("");
                moreValue.setImageWidth("");
                message.setJsonMsg(moreValue.toString());// 通过json字符串传递图片宽高信息
                message.setRead(true);
                message.setVoiceTime(imageWidthAndHeight);
                message.setMulti(true);
                message.setSendOk(true);
                message.setMsgStatus("1");
                message.setPicPath(FileStorage.getPathFromUri(context10, localPath));

                ChatDbManager.getInstance().getLocalDao().insert(message);
                EventBus.getDefault().post(message);

                ChatMessage nowPicMessage = ChatQueries.findChatMessage(message);
                nowPicMessage.setSendOk(false);
                nowPicMessage.setMsgStatus("3");
                ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);

                // Decoding, watermarking and compressing run on a plain thread so the UI thread is
                // not held up.
                new Thread(() -> processImageInBackground(localPath, messageType, message, imageWidthAndHeight, sendTime)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // 为图片或者短语音创建文件
            File tempFile = FileStorage.prepareMediaFile(imageFile, messageType);
            String fileBase64 = ChatImageCodec.toBase64(tempFile.getAbsolutePath());
            FileStorage.saveMediaFile(tempFile, chatUser.getFriendUsername(),
                    DateFormatter.formatDay(new Date()));

            final String fileName = imageFile.getName();

            ChatMessage message = new ChatMessage(messageType, true);
            String sendTime = DateFormatter.now();
            // new Handler() binds to the calling thread's looper, so this path must run on a
            // looper thread; the upload is posted one second later.
            new Handler().postDelayed(() -> {
                uploadNamedMedia(fileName, fileBase64, messageType, imageWidthAndHeight, message, sendTime);
            }, 1000);

        }
    }

    private void processImageInBackground(Uri localPath, int messageType, ChatMessage message, String imageWidthAndHeight, String sendTime) {
        // An IOException while reading the bitmap is only printed, leaving the row failed from
        // sendMediaInternal.
        try {
            processImage(localPath, messageType, message, imageWidthAndHeight, sendTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void uploadNamedMedia(final String fileName, final String imageBase64, int messageType, final String imageWidthAndHeight, ChatMessage mMessage, String sendTime) {
        // Joins name and base64 with a comma, the "name,base64" body uploadMedia expects.
        uploadMedia(fileName + ","  + imageBase64, messageType, imageWidthAndHeight, mMessage, sendTime);
    }

    /**
     * 压缩图片的宽度
     *
     * @param srcBitmap
     * @return
     */
    private Bitmap compressBitmap(Bitmap srcBitmap) {
        // 计算需要压缩的比例
        int imageWidth = srcBitmap.getWidth();
        // Scale follows the larger side: above 4000 px 0.5, above 3000 px 0.7, above 2000 px 0.9,
        // otherwise 1. A 4500x3000 image becomes 2250x1500, a 3500x2000 one 2450x1400, and a
        // 2000x1500 one keeps its size.
        int imageHeight = srcBitmap.getHeight();
        float scale = 1;

        if (imageWidth > 4000 || imageHeight > 4000) {
            scale = 0.5f;
        } else if (imageWidth > 3000 || imageHeight > 3000) {
            scale = 0.7f;
        } else if (imageWidth > 2000 || imageHeight > 2000) {
            scale = 0.9f;
        }
        // 缩放图片
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap resultBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, imageWidth,
                imageHeight, matrix, true);

        return resultBitmap;
    }

    /**
     * synchronized so two images sent close together are processed one at a time. Order: decode
     * from the Uri, scale, watermark with the login account and a yyyyMMddHHmmss stamp, compress
     * by size, save both files under the room's folder for today, update the stored row with the
     * local paths and measured size, then upload.
     */
    private synchronized void processImage(Uri localPath, int messageType, ChatMessage mMessage, String imageWidthAndHeight, String sendTime) throws IOException {
        // 压缩图片的宽度
        Bitmap srcBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), localPath);
        final Bitmap resultBitmap = compressBitmap(srcBitmap);
        String watermarkContent = AppPrefs.getLoginAccount() + " " + DateFormatter.formatNow("yyyyMMddHHmmss");
        String imagePath = FileStorage.getPathFromUri(context10, localPath);

        // 给图片加上文字水印
        File watermarkedFile = ImageWatermark.addWatermarkToFile(getContext(), resultBitmap, watermarkContent, imagePath);
        // Without a watermarked file, or once the fragment is detached, processing stops and the
        // row stays failed.
        if (watermarkedFile == null || getContext() == null) {
            return;
        }

        final String outputPath = NetConfigs.getAppContext().getCacheDir().getAbsolutePath()
                + DateFormatter.newImageName();
        // The watermarked size in MB, to three decimals, picks the passes: up to 2, one pass at
        // quality 60 into the cache file; above 2 up to 5, the file is recompressed in place at 80
        // and then written at 40; above 5 up to 10, 70 then 30; larger, 60 then 20. A 4.2 MB file
        // gets 80 then 40.
        double fileSize = FileStorage.getFileSizeMb(watermarkedFile.getAbsolutePath(), 3);
        if (fileSize <= 2) {
            JniCompressImg.nativeImageCompress(watermarkedFile.getAbsolutePath(), outputPath, 60);
        } else if (fileSize <= 5 && fileSize > 2) {
            JniCompressImg.nativeImageCompress(watermarkedFile.getAbsolutePath(), watermarkedFile.getAbsolutePath(), 80);
            JniCompressImg.nativeImageCompress(watermarkedFile.getAbsolutePath(), outputPath, 40);
        } else if (fileSize <= 10 && fileSize > 5) {
            JniCompressImg.nativeImageCompress(watermarkedFile.getAbsolutePath(), watermarkedFile.getAbsolutePath(), 70);
            JniCompressImg.nativeImageCompress(watermarkedFile.getAbsolutePath(), outputPath, 30);
        } else {
            JniCompressImg.nativeImageCompress(watermarkedFile.getAbsolutePath(), watermarkedFile.getAbsolutePath(), 60);
            JniCompressImg.nativeImageCompress(watermarkedFile.getAbsolutePath(), outputPath, 20);
        }

        File tempFile = new File(outputPath);
        final String fileName = watermarkedFile.getName();
        // The larger copy is encoded after the in-place pass, so above 2 MB it is already
        // recompressed.
        final String imageBase64 = ChatImageCodec.toBase64(watermarkedFile.getAbsolutePath());
        final String imageBase64Compressed = ChatImageCodec.toBase64(tempFile.getAbsolutePath());
        //获取图片宽度
        MoreValueBean moreValueBean = new MoreValueBean();
        // Width and height are read from the compressed file, so they describe that copy.
        readImageSize(tempFile.getAbsolutePath(), moreValueBean);
        String compressedPath = FileStorage.saveMediaFile(tempFile, chatUser.getFriendUsername(),
                DateFormatter.formatDay(new Date()));
        String watermarkedPath = FileStorage.saveMediaFile(watermarkedFile, chatUser.getFriendUsername(),
                DateFormatter.formatDay(new Date()));
        // Both temporary files are deleted; the row keeps the paths that saveMediaFile returned.
        BitmapUtils.deleteImageFile(watermarkedFile.getAbsolutePath(), context10);
        BitmapUtils.deleteImageFile(tempFile.getAbsolutePath(), context10);

        ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
        if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
            nowPicMessage.setContent(compressedPath);
            nowPicMessage.setPicBase(watermarkedPath);
            nowPicMessage.setPicCompress(compressedPath);
            nowPicMessage.setPicCompressBase(compressedPath);
            nowPicMessage.setFilePath(fileName);
            nowPicMessage.setPicPath("");
            nowPicMessage.setJsonMsg(moreValueBean.toString());
            ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
        }

        if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
            // The body joins two entries with "|": "1.jpg," with the compressed base64, then
            // "2.jpg," with the watermarked base64; the reply's Imgs and ImgsCompress links are
            // used in that order.
            uploadImage("1.jpg," + imageBase64Compressed + "|" + "2.jpg,"
                    + imageBase64, messageType, imageWidthAndHeight, nowPicMessage, sendTime, moreValueBean);
        } else {
            uploadMedia(fileName + "," + imageBase64, messageType, imageWidthAndHeight, nowPicMessage, sendTime);
        }
    }

    private void readImageSize(String outputPath, MoreValueBean moreValueBean) {

        // With inJustDecodeBounds only the header is read; outWidth and outHeight carry the size,
        // e.g. 1080 and 1920, which are stored as strings, and an unreadable file gives -1 for
        // both.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(outputPath, op); // 此时返回的bmp是null
        if (bmp == null) {
            Log.e(tag, "通过options获取到的bitmap为空 ===");
        }

        int srcHeight = op.outHeight;
        moreValueBean.setImageWidth(String.valueOf(op.outWidth));
        moreValueBean.setImageHeight(String.valueOf(srcHeight));
    }

    private void uploadImage(final String photoBase64, final int type,
                             final String recorderTime, ChatMessage mMessage, String sendTime, MoreValueBean moreValueBean) {

        // Posts both images in one encrypted request; onImageUploaded sends the room message, and
        // the failure and error callbacks mark the image row failed.
        final Map<String, String> map = new WeakHashMap<>();
        map.put("Func", "聊天业务-AppMessegeAddressBook-UpImgs3");
        map.put("UserId", AppPrefs.getLoginAccount());

        ApiRequest.newBuilder()
                .params(map)
                .body(photoBase64)
                .funcId("ffff-1626168573371-10195227226-0544")
                .encrypted(true)
                .success((StringCallback) result -> {
                    onImageUploaded(mMessage, type, moreValueBean, sendTime, recorderTime, result);
                }).failure(() -> onImageUploadFailure(type, mMessage)).error((i, msg) -> onImageUploadError(type, mMessage, i, msg))
                .build().post();
    }

    /**
     * Decrypts the reply; with IsOK "1" an Rx chain emits a null item on an io thread and observes
     * it on the main thread, so the send and row update run there. The image branch copies the
     * measured size into moreValue, sends Imgs and ImgsCompress with body type "2" and marks the
     * row sent (status "2"); any other IsOK, a null parse or an exception marks it failed.
     */
    private void onImageUploaded(ChatMessage mMessage, int type, MoreValueBean moreValueBean, String sendTime, String recorderTime, String result) {
        try {
            String json = AesUtil.decryptJsonLogged(result);
            Log.d("yyyyyy", "smack===UploadImgs======json====" + json);
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(json);

            if (jsonObject != null) {
                String IsOK = jsonObject.getString("IsOK");
                String Imgs = jsonObject.getString("Imgs");
                String ImgsCompress = jsonObject.getString("ImgsCompress");
                List<String> stringList = new ArrayList<String>();
                stringList.add(Imgs);
                stringList.add(ImgsCompress);

                if ("1".equals(IsOK)) {
                    Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
                        emitNullBitmap(subscriber);
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            onBitmapLoaded((Bitmap) o);
                        }

                        public void onBitmapLoaded(Bitmap bitmap) {
                            LogUtils2.logInfo("smack===UploadImgs=====3");
                            LogUtils2.logInfo("smack===UploadImgs=====5");
                            try {
                                if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                    MoreValueBean moreValueBeanTemp = JSON.parseObject(moreValueBean.toString(), MoreValueBean.class);
                                    moreValue.setImageWidth(moreValueBeanTemp.getImageWidth());
                                    moreValue.setImageHeight(moreValueBeanTemp.getImageHeight());
                                    MsgExtension.sendImage(multiUserChat, context10.getResources().getString(R.string.chat_picture), "2", moreMsgTag,
                                            stringList.get(0), stringList.get(1), null, null, sendTime, moreValue.toString());

                                    ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
                                    if (nowPicMessage != null) {
                                        nowPicMessage.setContent(stringList.get(0));
                                        nowPicMessage.setPicCompress(stringList.get(1));
                                        nowPicMessage.setSendOk(true);
                                        nowPicMessage.setMsgStatus("2");
                                        nowPicMessage.setJsonMsg(moreValue.toString());
                                        ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                                        EventBus.getDefault().post(nowPicMessage);
                                    }
                                } else if (type == MessageType.MESSAGE_TYPE_VOICE.value()) {
                                    MsgExtension.send(multiUserChat, getResources().getString(R.string.chat_voice), "3", moreMsgTag,
                                            null, recorderTime, stringList.get(0), sendTime, moreValue.toString());

                                    ChatMessage message = new ChatMessage(type, true);
                                    message.setFriendNickname(chatUser.getFriendNickname());
                                    message.setFriendUsername(chatUser.getFriendUsername());
                                    message.setMeUsername(chatUser.getMeUsername());
                                    message.setMeNickname(chatUser.getMeNickname());
                                    message.setmSendTime(sendTime);
                                    message.setDatetime(DateFormatter.toDatetime(sendTime));
                                    message.setContent(stringList.get(0));
                                    message.setMoreMsg(moreMsgTag);
                                    message.setJsonMsg(moreValue.toString());
                                    message.setRead(true);
                                    message.setVoiceTime(recorderTime);
                                    message.setMulti(true);
                                    ChatDbManager.getInstance().getLocalDao().insert(message);
                                    EventBus.getDefault().post(message);
                                }
                            } catch (Exception e) {
                                LogUtils2.logError(getClass(), "send message failure");
                                //重新发送
                                if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                    ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
                                    if (nowPicMessage != null) {
                                        nowPicMessage.setSendOk(false);
                                        nowPicMessage.setMsgStatus("3");
                                        ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                                        EventBus.getDefault().post(nowPicMessage);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    //重新发送
                    if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
                        if (nowPicMessage != null) {
                            nowPicMessage.setSendOk(false);
                            nowPicMessage.setMsgStatus("3");
                            ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                            EventBus.getDefault().post(nowPicMessage);
                        }
                    }
                }
            } else {
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                //重新发送
                if (type == (MessageType.MESSAGE_TYPE_IMAGE.value())) {
                    ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
                    if (nowPicMessage != null) {
                        nowPicMessage.setSendOk(false);
                        nowPicMessage.setMsgStatus("3");
                        ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                        EventBus.getDefault().post(nowPicMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
            //重新发送
            if (type == (MessageType.MESSAGE_TYPE_IMAGE.value())) {
                ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
                if (nowPicMessage != null) {
                    nowPicMessage.setSendOk(false);
                    nowPicMessage.setMsgStatus("3");
                    ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                    EventBus.getDefault().post(nowPicMessage);
                }
            }
        }
    }

    /**
     * Emits one null item and completes; the item carries nothing and only moves the following
     * work through the Rx schedulers.
     */
    private static void emitNullBitmap(Subscriber subscriber) {
        LogUtils2.logInfo("smack===UploadImgs=====1");
        Bitmap b = null;
        subscriber.onNext(b);
        subscriber.onCompleted();
    }

    /**
     * Marks the stored image row failed and posts it so the list shows that state; other types are
     * left as they are.
     */
    private static void onImageUploadFailure(int type, ChatMessage mMessage) {
        if (type == (MessageType.MESSAGE_TYPE_IMAGE.value())) {
            ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
            if (nowPicMessage != null) {
                nowPicMessage.setSendOk(false);
                nowPicMessage.setMsgStatus("3");
                ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                EventBus.getDefault().post(nowPicMessage);
            }
        }
    }

    /**
     * Same failed marking as the failure callback, for an error reply.
     */
    private static void onImageUploadError(int type, ChatMessage mMessage, int i, String s3) {
        //重新发送
        if (type == (MessageType.MESSAGE_TYPE_IMAGE.value())) {
            ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
            if (nowPicMessage != null) {
                nowPicMessage.setSendOk(false);
                nowPicMessage.setMsgStatus("3");
                ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                EventBus.getDefault().post(nowPicMessage);
            }
        }
    }

    /**
     * Uploads a "name,base64" body, with IsCompress "Y" for images and "N" otherwise. With IsOK
     * "1" it tries to fetch the compressed link on an io thread first: an image that yields no
     * bitmap is stored with the returned links but marked failed, while voice is sent and stored
     * whatever the download returns.
     */
    private void uploadMedia(final String photoBase64, final int type, final String recorderTime, ChatMessage mMessage, String sendTime) {
        final Map<String, String> map = new WeakHashMap<>();
        map.put("UserId", AppPrefs.getLoginAccount());
        map.put("IsCompress",
                type == MessageType.MESSAGE_TYPE_IMAGE.value() ? "Y" : "N");
        map.put("Func", "聊天业务-AppMessegeAddressBook-UploadImgs");

        ApiRequest.newBuilder().params(map).funcId("ffff-1599184856709-10195227226-0237").body(photoBase64).encrypted(true).success(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    String json = AesUtil.decryptJsonLogged(result);
                    Log.d("yyyyyy", "smack===UploadImgs======json====" + json);
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(json);

                    if (jsonObject != null) {
                        String IsOK = jsonObject.getString("IsOK");
                        String Msg = jsonObject.getString("Msg");
                        String Imgs = jsonObject.getString("Imgs");
                        String ImgsCompress = jsonObject.getString("ImgsCompress");
                        List<String> stringList = new ArrayList<String>();
                        stringList.add(Imgs);
                        stringList.add(ImgsCompress);
                        if ("1".equals(IsOK)) {
                            Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
                                downloadImage(ImgsCompress, subscriber);
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    onBitmapLoaded((Bitmap) o);
                                }

                                public void onBitmapLoaded(Bitmap bitmap) {
                                    LogUtils2.logInfo("smack===UploadImgs=====3");
                                    // A null bitmap fails only image messages; voice falls through
                                    // to the send branch below.
                                    if (bitmap == null && type == (MessageType.MESSAGE_TYPE_IMAGE.value())) {
                                        LogUtils2.logInfo("smack===UploadImgs=====4");
                                        ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
                                        if (nowPicMessage != null) {
                                            nowPicMessage.setContent(stringList.get(0));
                                            nowPicMessage.setPicCompress(stringList.get(1));
                                            nowPicMessage.setSendOk(false);
                                            nowPicMessage.setMsgStatus("3");
                                            ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                                            EventBus.getDefault().post(nowPicMessage);
                                        }
                                    } else {
                                        LogUtils2.logInfo("smack===UploadImgs=====5");
                                        try {
                                            if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                MsgExtension.sendImage(multiUserChat,
                                                        getResources().getString(R.string.chat_picture), "2",
                                                        moreMsgTag, stringList.get(0),
                                                        stringList.get(1), null, null, sendTime,moreValue.toString());

                                                ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
                                                if (nowPicMessage != null) {
                                                    nowPicMessage.setContent(stringList.get(0));
                                                    nowPicMessage.setPicCompress(stringList.get(1));
                                                    nowPicMessage.setSendOk(true);
                                                    nowPicMessage.setMsgStatus("2");
                                                    ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                                                    EventBus.getDefault().post(nowPicMessage);
                                                }
                                            } else if (type == MessageType.MESSAGE_TYPE_VOICE.value()) {
                                                MsgExtension.send(multiUserChat, getResources().getString(R.string.chat_voice), "3",
                                                        moreMsgTag, null, recorderTime, stringList.get(0), sendTime, moreValue.toString());

                                                ChatMessage message = new ChatMessage(type, true);
                                                message.setFriendNickname(chatUser.getFriendNickname());
                                                message.setFriendUsername(chatUser.getFriendUsername());
                                                message.setMeUsername(chatUser.getMeUsername());
                                                message.setMeNickname(chatUser.getMeNickname());
                                                message.setmSendTime(sendTime);
                                                message.setDatetime(DateFormatter.toDatetime(sendTime));
                                                message.setContent(stringList.get(0));
                                                message.setMoreMsg(moreMsgTag);
                                                message.setJsonMsg(moreValue.toString());
                                                message.setRead(true);
                                                message.setVoiceTime(recorderTime);
                                                message.setMulti(true);
                                                ChatDbManager.getInstance().getLocalDao().insert(message);
                                                EventBus.getDefault().post(message);
                                            }
                                        } catch (Exception e) {
                                            LogUtils2.logError(getClass(), "send message failure");
                                            //重新发送
                                            if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
                                                if (nowPicMessage != null) {
                                                    nowPicMessage.setSendOk(false);
                                                    nowPicMessage.setMsgStatus("3");
                                                    ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                                                    EventBus.getDefault().post(nowPicMessage);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            // A reply whose IsOK is not "1" shows the server's Msg text, and an
                            // image row is marked failed.
                            Toast.makeText(getContext(), "" + Msg, Toast.LENGTH_SHORT).show();
                            //重新发送
                            if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
                                if (nowPicMessage != null) {
                                    nowPicMessage.setSendOk(false);
                                    nowPicMessage.setMsgStatus("3");
                                    ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                                    EventBus.getDefault().post(nowPicMessage);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                            ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
                            if (nowPicMessage != null) {
                                nowPicMessage.setSendOk(false);
                                nowPicMessage.setMsgStatus("3");
                                ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                                EventBus.getDefault().post(nowPicMessage);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                    if (type == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
                        if (nowPicMessage != null) {
                            nowPicMessage.setSendOk(false);
                            nowPicMessage.setMsgStatus("3");
                            ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                            EventBus.getDefault().post(nowPicMessage);
                        }
                    }
                }
            }

            // 最多尝试下载 10 次压缩图
            private void downloadImage(String url, Subscriber subscriber) {

                // A null decode counts as a try and the loop retries; an exception, such as a
                // missing or bad URL, ends it at once. The result, possibly null, is emitted once.
                LogUtils2.logInfo("smack===UploadImgs=====1");
                Bitmap b = null;
                int downloadNum = 0;
                while (downloadNum < 10) {
                    try {
                        LogUtils2.logInfo("smack===UploadImgs=====2----" + downloadNum);
                        URL thumb_u;
                        thumb_u = new URL(url);
                        // 进行连接
                        try (InputStream in = thumb_u.openStream()) {
                            b = (BitmapFactory.decodeStream(in));
                        }
                        if (b == null) {
                            downloadNum++;
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }

                subscriber.onNext(b);
                subscriber.onCompleted();
            }
        }).failure(() -> onMediaUploadFailure(type, mMessage)).error((i, msg) -> onMediaUploadError(type, mMessage, i, msg)).build().post();

    }

    private static void onMediaUploadFailure(int type, ChatMessage mMessage) {
        if ((type == (MessageType.MESSAGE_TYPE_IMAGE.value()))) {
            ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
            if (nowPicMessage != null) {
                nowPicMessage.setSendOk(false);
                nowPicMessage.setMsgStatus("3");
                ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                EventBus.getDefault().post(nowPicMessage);
            }
        }
    }

    private static void onMediaUploadError(int type, ChatMessage mMessage, int i, String msg) {
        //重新发送
        if (type == (MessageType.MESSAGE_TYPE_IMAGE.value())) {
            ChatMessage nowPicMessage = ChatQueries.findChatMessage(mMessage);
            if (nowPicMessage != null) {
                nowPicMessage.setSendOk(false);
                nowPicMessage.setMsgStatus("3");
                ChatDbManager.getInstance().getLocalDao().update(nowPicMessage);
                EventBus.getDefault().post(nowPicMessage);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back refreshes the record head, hides the keyboard and closes; cancel leaves
        // multi-select mode and clears every row's selection; the status text asks for
        // confirmation only while it shows the end label.
        switch (v.getId()) {
            case R.id.btn_back:
                refreshRecordHead();
                KeyboardUtils.hideSoftInput(getActivity());
                popSelf();
                break;
            case R.id.tv_cancel:
                backButton.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                moreSelectLayout.setVisibility(View.GONE);
                List<ChatMessage> mList = adapter.getData();
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSelect(false);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_irecruit_come_status:
                if (TextUtils.equals(recruitStatusText.getText(), getString(R.string.irecruit_over))) {
                    IchatCancelDialog cancelDialog = new IchatCancelDialog(getContext(), getResources().getString(R.string.irecruit_status_05), getResources().getString(R.string.irecruit_status_06));
                    cancelDialog.setListener(new IchatCancelDialog.CancelDialogListener() {
                        @Override
                        public void onConfirm() {
                            try {
                                recruitLayout.setVisibility(View.GONE);
                                recruitNameText.setText("");
                                recruitStatusText.setText("");
                                // Each name field is "11," plus the quoted name in one JSON
                                // object; stripping the brackets from the array text leaves the
                                // bare object, e.g. {"EnName":"11,\"Name\"",...}.
                                JSONArray jsonArray = new JSONArray();
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("ChineseName", "11," + "\"" + AppPrefs.getChineseName() + "\"");
                                jsonObject.put("EmpName", "11," + "\"" + AppPrefs.getEmpName() + "\"");
                                jsonObject.put("EnName", "11," + "\"" + AppPrefs.getEnName() + "\"");
                                jsonArray.put(jsonObject);
                                sendEndNotice(jsonArray.toString().replace("[", "").replace("]", ""));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    cancelDialog.show();
                }
                break;
        }
    }

    /*
     * 获取群成员
     */
    private void requestRoomMembers(String mRoomId) {

        // Requests this room's members in an encrypted request; onRoomMembersResult flattens and
        // caches them.
        final Map<String, String> map = new WeakHashMap<>();
        map.put("Func", "聊天业务-AppRoomGroup-getRoomGroupMembe");
        map.put("EmpNo", AppPrefs.getLoginAccount());
        map.put("RoomId", mRoomId);

        ApiRequest.newBuilder()
                .params(map)
                .funcId("ffff-1625705359089-10195227226-0207")
                .encrypted(true)
                .success((StringCallback) result -> {
                    onRoomMembersResult(result);
                })
                .failure(() -> onRoomMembersFailure())
                .error((i, msg) -> onRoomMembersError(i, msg))
                .build()
                .post();
    }

    private static void onRoomMembersFailure() {
    }

    private static void onRoomMembersError(int code, String msg) {
    }

    /**
     * Flattens every non-null sub-list of the reply into groupMembers; a reply without IsOK "1"
     * leaves it empty, and either way saveGroupImageData runs on a new thread.
     */
    private void onRoomMembersResult(String result) {
        try {
            groupChatInfo = JSON.parseObject(AesUtil.decrypt(result), GroupChatBean2.class);
            groupMembers.clear();
            if (groupChatInfo != null && groupChatInfo.getIsOK() != null
                    && groupChatInfo.getIsOK().equals("1") && groupChatInfo.getList() != null) {
                for (int i = 0; i < groupChatInfo.getList().size(); i++) {
                    if (groupChatInfo.getList().get(i).getList() != null) {
                        groupMembers.addAll(groupChatInfo.getList().get(i).getList());
                    }
                }
            }
            new Thread(() -> {
                saveGroupImageData();
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized because member replies can overlap and each rewrites the same prefs JSON.
     * Entries for this room are removed walking backwards so removals do not shift indexes not yet
     * visited; the fresh list is appended, saved, and the avatar refreshed.
     */
    private synchronized void saveGroupImageData() {
        List<GroupImageDataBean> mGroupImageDataBeanList = new ArrayList<>();
        String groupImageJson = AppPrefs.getGroupImageData();
        if (!TextUtils.isEmpty(groupImageJson)) {
            mGroupImageDataBeanList = com.alibaba.fastjson.JSONObject.parseArray(groupImageJson, GroupImageDataBean.class);
        }
        for (int i = mGroupImageDataBeanList.size() - 1; i >= 0; i--) {
            if (chatUser.getFriendUsername().equals(mGroupImageDataBeanList.get(i).getName())) {
                mGroupImageDataBeanList.remove(i);
            }
        }
        mGroupImageDataBeanList.add(new GroupImageDataBean(chatUser.getFriendUsername(), groupMembers));
        AppPrefs.setGroupImageData(JSON.toJSON(mGroupImageDataBeanList).toString());
        refreshGroupAvatar();
    }

    /**
     * Finds this room in the cached member lists. With no cache, or no match once the loop reaches
     * the last entry, members are requested again with the friend username as the room id. With a
     * match, a missing avatar file starts a merge; otherwise "touxiangxxxx" is posted so listeners
     * reload it.
     */
    public void refreshGroupAvatar() {

        String groupImageJson = AppPrefs.getGroupImageData();
        if (!TextUtils.isEmpty(groupImageJson)) {
            groupImageList = com.alibaba.fastjson.JSONObject.parseArray(groupImageJson, GroupImageDataBean.class);
        }
        if (groupImageList == null || groupImageList.size() == 0) {
            LogUtils2.logInfo("smack========mGroupImageDataBeanList===22=");
            requestRoomMembers(chatUser.getFriendUsername());
        } else {
            LogUtils2.logInfo("smack========mGroupImageDataBeanList===00=");
            for (int i = 0; i < groupImageList.size(); i++) {
                if (chatUser.getFriendUsername().equals(groupImageList.get(i).getName())) {
                    LogUtils2.logInfo("smack========mGroupImageDataBeanList===00=" + i);
                    Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getAvatarDir() + "/" + chatUser.getFriendUsername());
                    if (bitmap == null) {
                        mergeAvatarsAsync(groupImageList.get(i).getList(), chatUser.getFriendUsername());
                        break;
                    } else {
                        EventBus.getDefault().post("touxiangxxxx");
                        break;
                    }
                } else {
                    if (i == groupImageList.size() - 1) {
                        LogUtils2.logInfo("smack========mGroupImageDataBeanList===11=");
                        requestRoomMembers(chatUser.getFriendUsername());
                    }
                }
            }
        }
    }

    private void mergeAvatarsAsync(final List<GroupChatItemBean> groupList, final String groupId) {

        //开启线程防止卡顿
        new Thread(() -> {
            mergeAvatars(groupId, groupList);
        }).start();
    }

    /**
     * Builds the group avatar from the first nine members, or from all when fewer. Each avatar
     * file is named by the lower-cased employee number; at the first missing one that avatar is
     * downloaded and the pass stops, and the download calls mergeAvatarsAsync again. With 12
     * members and the 4th missing, pass one downloads it and pass two merges the first nine.
     */
    private void mergeAvatars(String groupId, List groupList) {
        LogUtils2.logInfo("smack========mGroupImageDataBeanList===66=" + groupId);
        //合并图片
        if (groupList.size() >= 9) {
            //判断图片是否全部都在本地，全部在本地在进行合并，不在就自己去下载
            List<UrlsBean> strs = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getAvatarDir()
                        + "/" + ((GroupChatItemBean) groupList.get(i)).getEmpNo().toLowerCase());
                if (bitmap == null) {
                    downloadAvatar(groupList, ((GroupChatItemBean) groupList.get(i)).getEmpNo(), groupId);
                    break;
                } else {
                    strs.add(new UrlsBean(i, FileStorage.getAvatarDir()
                            + "/" + ((GroupChatItemBean) groupList.get(i)).getEmpNo().toLowerCase()));
                }
            }
            // Each bitmap is placed by its member index in a grid of 45 dp per side with 2 dp gaps
            // on a grey background, cached under the room id; hasPendingRefresh and the
            // "touxiangxxxx" event tell listeners to reload it.
            if (strs.size() == 9) {
                Bitmap[] resources = new Bitmap[9];
                for (int i = 0; i < strs.size(); i++) {
                    resources[strs.get(i).getNum()] = BitmapFactory.decodeFile(strs.get(i).getUrl());
                    LogUtils2.logInfo("smack======strs============" + strs.get(i).getUrl());
                }
                CombineBuilderFactory.create(context10)
                        .setLayoutManager(new com.othershe.combinebitmap.layout.WechatLayoutManager())
                        .setWidth(45)//设置1条边的单位是dp
                        .setSpacing(2)//设置图片间隔
                        .setBackgroundColor(Color.parseColor("#C9C9C9"))
                        .setDefaultResId(R.drawable.friends_group_list)
                        .setBitmaps(resources)
                        .setCacheKey(groupId)
                        .execute();
                EventBus.getDefault().post("touxiangxxxx");
                hasPendingRefresh = true;
            }
        } else {
            // With no members the size check passes at once and an empty bitmap array is merged.
            List<UrlsBean> strs = new ArrayList<>();
            for (int i = 0; i < groupList.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(FileStorage.getAvatarDir()
                        + "/" + ((GroupChatItemBean) groupList.get(i)).getEmpNo().toLowerCase());
                if (bitmap == null) {
                    downloadAvatar(groupList, ((GroupChatItemBean) groupList.get(i)).getEmpNo(), groupId);
                    break;
                } else {
                    strs.add(new UrlsBean(i, FileStorage.getAvatarDir()
                            + "/" + ((GroupChatItemBean) groupList.get(i)).getEmpNo().toLowerCase()));
                }
            }
            if (strs.size() == groupList.size()) {
                Bitmap[] resources = new Bitmap[groupList.size()];
                for (int i = 0; i < groupList.size(); i++) {
                    resources[strs.get(i).getNum()] = BitmapFactory.decodeFile(strs.get(i).getUrl());
                }
                CombineBuilderFactory.create(context10)
                        .setLayoutManager(new com.othershe.combinebitmap.layout.WechatLayoutManager())
                        .setWidth(45)//设置1条边的单位是dp
                        .setSpacing(2)//设置图片间隔
                        .setBackgroundColor(Color.parseColor("#C9C9C9"))
                        .setDefaultResId(R.drawable.friends_group_list)
                        .setBitmaps(resources)
                        .setCacheKey(groupId)
                        .execute();
                EventBus.getDefault().post("touxiangxxxx");
                hasPendingRefresh = true;
            }
        }
    }

    private void downloadAvatar(final List<GroupChatItemBean> groupList, final String empNo, final String groupId) {
        // {UserNo} in the avatar URL template becomes the URL-encoded, AES-encrypted employee
        // number.
        String allUrl = AppPrefs.getHeadUrl().replace("{UserNo}", URLEncoder.encode(AesUtil.encrypt(empNo)));
        // Glide is started on the main looper since this runs from a worker thread; only a
        // successful load saves the file and restarts the merge, so a failed load ends the merge
        // for this pass.
        new Handler(Looper.getMainLooper()).post(() -> Glide.with(context10).asBitmap().load(allUrl).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BitmapUtils.saveBitmap(resource, FileStorage.getAvatarDir() + "/" + empNo.toLowerCase());
                mergeAvatarsAsync(groupList, groupId);
            }
        }));
    }

    private void requestSpecialists() {
        // Asks for the staff list in an encrypted request; onSpecialistsResult creates the service
        // group from it.
        Map<String, String> map = new WeakHashMap<>();
        map.put("Func", "聊天业务-RecruitSpecialist-SelSpecialistList");
        map.put("UserNo", AppPrefs.getLoginAccount());
        ApiRequest.newBuilder()
                .params(map)
                .funcId("ffff-1679913978899-10195227226-1422")
                .encrypted(true)
                .success((StringCallback) result -> {
                    onSpecialistsResult(result);
                })
                .failure(() -> onSpecialistsFailure())
                .error((i, msg) -> onSpecialistsError(i, msg))
                .build()
                .post();
    }

    private void onSpecialistsResult(String result) {
        try {
            // IsOK "1" with a non-empty list goes on to group creation; an empty list or any other
            // IsOK brings the button back, the latter with the server's message.
            SelSpecialistBean selSpecialistBean = JSON.parseObject(AesUtil.decrypt(result), SelSpecialistBean.class);
            if (TextUtils.equals(selSpecialistBean.getIsOK(), "1")) {
                if (selSpecialistBean.getList() != null && selSpecialistBean.getList().size() > 0) {
                    createServiceGroup(selSpecialistBean.getList());
                } else {
                    setRecruitVisible(true);
                }
            } else {
                setRecruitVisible(true);
                Toast.makeText(context10, selSpecialistBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            setRecruitVisible(true);
            e.printStackTrace();
        }
    }

    private void onSpecialistsFailure() {
        setRecruitVisible(true);
    }

    private void onSpecialistsError(int code, String msg) {
        setRecruitVisible(true);
    }

    private void createServiceGroup(List<SelSpecialistItemBean> list) {
        // Joins each employee number with a trailing "|" and appends the login account, so [A, B]
        // gives "A|B|me". The entry flagged IsSpecifyAdmin "1" becomes admin, the last one winning
        // if several are flagged; with none, the button comes back and no group is created. All
        // three group names use the same "name(account)服务群" text.
        String empNos = "";
        String adminNo = "";
        for (int index = 0; index < list.size(); index++) {
            empNos = empNos + list.get(index).getEmpNo() + "|";
            if (TextUtils.equals(list.get(index).getIsSpecifyAdmin(), "1")) {
                adminNo = list.get(index).getEmpNo();
            }
        }
        if (TextUtils.isEmpty(empNos) || TextUtils.isEmpty(adminNo)) {
            setRecruitVisible(true);
            return;
        }
        Map<String, String> map = new WeakHashMap<>();
        map.put("Func", "聊天业务-Account-addNewGroupForApp");
        map.put("IsFromOut", "1");
        map.put("UserNo", AppPrefs.getLoginAccount());
        map.put("AdminNo", adminNo);
        map.put("EmpNos", empNos + AppPrefs.getLoginAccount());
        map.put("GroupName", AppPrefs.getEmpName() + "(" + AppPrefs.getLoginAccount() + ")" + "服务群");
        map.put("GroupNameTra", AppPrefs.getEmpName() + "(" + AppPrefs.getLoginAccount() + ")" + "服务群");
        map.put("GroupNameEn", AppPrefs.getEmpName() + "(" + AppPrefs.getLoginAccount() + ")" + "服务群");
        ApiRequest.newBuilder()
                .params(map)
                .funcId("ffff-1619512825305-10195227226-0325")
                .encrypted(true)
                .success((StringCallback) result -> {
                    onServiceGroupCreated(list, result);
                })
                .failure(() -> onCreateGroupFailure())
                .error((i, msg) -> onCreateGroupError(i, msg))
                .build()
                .post();
    }

    /**
     * IsOK "1": each listed employee gets a one-to-one notice, the chat moves to the group, the
     * notice is stored and the countdown sends it about five seconds later. IsOK "2": move and
     * store, then send the notice at once, with no one-to-one notices. Otherwise the button
     * returns with a toast. switchToGroup must run before saveGroupNotice, which uses the time and
     * text it sets.
     */
    private void onServiceGroupCreated(List list, String result) {
        try {
            MsgCreateMultiChatBean msgCreateMultiChatBean = JSON.parseObject(AesUtil.decrypt(result), MsgCreateMultiChatBean.class);
            if (TextUtils.equals(msgCreateMultiChatBean.getIsOK(), "1")) {
                for (int index = 0; index < list.size(); index++) {
                    notifySpecialist(((SelSpecialistItemBean) list.get(index)).getEmpNo().toLowerCase());
                }
                switchToGroup(msgCreateMultiChatBean.getGroupId());
                saveGroupNotice();
                startCountdown();

            } else if (TextUtils.equals(msgCreateMultiChatBean.getIsOK(), "2")) {
                switchToGroup(msgCreateMultiChatBean.getGroupId());
                saveGroupNotice();
                sendGroupNotice();
            } else {
                setRecruitVisible(true);
                ToastUtils.showToast(getContext(), msgCreateMultiChatBean.getMsg());
            }
        } catch (Exception e) {
            setRecruitVisible(true);
            e.printStackTrace();
        }
    }

    private void onCreateGroupFailure() {
        setRecruitVisible(true);
    }

    private void onCreateGroupError(int code, String msg) {
        setRecruitVisible(true);
    }


    /**
     * 启动倒计时
     */
    public void startCountdown() {
        // Resets the count to 5 and posts the first tick one second later.
        countdownSeconds = 5;
        countdownHandler.postDelayed(countdownTask, 1000);
    }

    private void notifySpecialist(final String empNo) {

        // Opens a one-to-one chat with the lower-cased employee number and, on an io thread, sends
        // that number as the body with body type "6", then closes the chat; a null chat sends
        // nothing.
        final Chat chat = MultiChatMessageListener2.getInstance().createChat2(empNo);
        if (chat != null) {
            Observable.just(empNo).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    sendVoiceBody((String) o);
                }

                public void sendVoiceBody(String userNo) {
                    try {
                        MsgExtension.send(chat, userNo, "6", moreMsgTag, null, null, null,
                                DateFormatter.now(), new MoreValueBean().toString());
                        chat.close();

                    } catch (Exception e) {
                        LogUtils2.logError(getClass(), "send message failure");
                    }
                }
            });
        }
    }

    private void sendEndNotice(String sendContent) {
        // Does nothing without a cached room; the send runs on an io thread.
        if (multiUserChat != null) {
            Observable.just(sendContent).observeOn(Schedulers.io()).subscribe(body -> {
                doSendEndNotice(body);
            });
        }
    }

    private void doSendEndNotice(String sendMsg) {
        // Switches to type "11" before sending so events during the send already see the ended
        // state. Then sends the notice with body type "4", stores and posts a matching notice row,
        // shows the button on the UI thread and leaves the room; an exception skips the remaining
        // steps.
        try {
            FrgMsgHomeRoot.setServiceType("11");
            String sendTime = DateFormatter.now();
            MsgExtension.send(multiUserChat, sendMsg, "4", moreMsgTag, null, null, null, sendTime, new MoreValueBean().toString());

            final ChatMessage localMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MULTI_NOTICE.value(), true);
            localMessage.setFriendNickname(chatUser.getFriendNickname());
            localMessage.setFriendUsername(chatUser.getFriendUsername());
            localMessage.setMeUsername(chatUser.getMeUsername());
            localMessage.setMeNickname(chatUser.getMeNickname());
            localMessage.setMoreMsg(moreMsgTag);
            localMessage.setmSendTime(sendTime);
            localMessage.setDatetime(DateFormatter.toDatetime(sendTime));
            localMessage.setMulti(true);
            localMessage.setContent(sendMsg);
            localMessage.setSendOk(true);
            localMessage.setMsgStatus("2");
            ChatDbManager.getInstance().getLocalDao().insert(localMessage);
            EventBus.getDefault().post(localMessage);
            getActivity().runOnUiThread(() -> showRecruitButton());

            MultiUserChat multiUserChat = MultiChatMessageListener2.getInstance().getMultiUserChat2(MultiChatMessageListener2.getInstance().getRoomJid(chatUser.getFriendUsername()));
            try {
                multiUserChat.leave();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRecruitButton() {
        setRecruitVisible(true);
    }

    private void switchToGroup(String groupId) {
        // Repoints both the stored chat record, found by the lower-cased account and "EDCBA", and
        // chatUser to the new room's JID and id, joins the room on the UI thread, stamps
        // groupCreateTime and builds the type "9" notice with each name field as "9," plus the
        // quoted name.
        ChatRecord chatRecord = ChatQueries.findCustomerServiceRecord(AppPrefs.getLoginAccount().toLowerCase(), "EDCBA");
        chatRecord.setChatJid(MultiChatMessageListener2.getInstance().toRoomJid(groupId, true));
        chatRecord.setFriendUsername(groupId);
        ChatDbManager.getInstance().getLocalDao().update(chatRecord);

        chatUser.setChatJid(MultiChatMessageListener2.getInstance().toRoomJid(groupId, true));
        chatUser.setFriendUsername(groupId);
        chatUser.setFriendNickname(groupId);
        chatUser.setMeUsername(AppPrefs.getLoginAccount().toLowerCase());
        chatUser.setMeNickname(AppPrefs.getEmpName());
        getActivity().runOnUiThread(() -> joinGroupRoom());
        groupCreateTime = DateFormatter.now();

        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ChineseName", "9," + "\"" + AppPrefs.getChineseName() + "\"");
            jsonObject.put("EmpName", "9," + "\"" + AppPrefs.getEmpName() + "\"");
            jsonObject.put("EnName", "9," + "\"" + AppPrefs.getEnName() + "\"");
            jsonArray.put(jsonObject);
            noticeContent = jsonArray.toString().replace("[", "").replace("]", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void joinGroupRoom() {
        String jabberId = chatUser.getFriendUsername();
        // Joins by room id and login account; a joined room gets the ChatRoomManager listener.
        MultiUserChat multiUserChat = MultiChatMessageListener2.getInstance().joinRoomSince(jabberId, AppPrefs.getLoginAccount(), null, null);
        if (multiUserChat != null) {
            ChatRoomManager.addListener(multiUserChat);
        }
    }

    private void saveGroupNotice() {
        // Enters type "9" and stores the notice as a sent row dated groupCreateTime, posting it so
        // the list shows it before the room copy goes out.
        FrgMsgHomeRoot.setServiceType("9");
        final ChatMessage localMessage = new ChatMessage(MessageType.MESSAGE_TYPE_MULTI_NOTICE.value(), true);
        localMessage.setFriendNickname(chatUser.getFriendNickname());
        localMessage.setFriendUsername(chatUser.getFriendUsername());
        localMessage.setMeUsername(chatUser.getMeUsername());
        localMessage.setMeNickname(chatUser.getMeNickname());
        localMessage.setMoreMsg(moreMsgTag);
        localMessage.setmSendTime(groupCreateTime);
        localMessage.setDatetime(DateFormatter.toDatetime(groupCreateTime));
        localMessage.setMulti(true);
        localMessage.setContent(noticeContent);
        localMessage.setSendOk(true);
        localMessage.setMsgStatus("2");
        ChatDbManager.getInstance().getLocalDao().insert(localMessage);
        EventBus.getDefault().post(localMessage);
    }

    private void sendGroupNotice() {
        // Re-resolves the room from chatUser's JID, which switchToGroup updated, and on an io
        // thread sends noticeContent with body type "4" and groupCreateTime; a null lookup sends
        // nothing.
        multiUserChat = MultiChatMessageListener2.getInstance().getMultiUserChat2(chatUser.getChatJid());
        if (multiUserChat != null) {
            Observable.just(noticeContent).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    sendNoticeBody((String) o);
                }

                public void sendNoticeBody(String sendMsg) {

                    try {
                        MsgExtension.send(multiUserChat, sendMsg, "4", moreMsgTag, null, null, null, groupCreateTime, new MoreValueBean().toString());
                    } catch (Exception e) {
                        LogUtils2.logError(getClass(), "send message failure");
                    }

                }
            });
        }
    }

    private void restoreRecruitStatus() {
        // Reads the first multi-notice in records and the code before the comma of its
        // ChineseName: "10" shows the staff banner and hides the button, "11" clears the banner
        // and shows it, "9" changes nothing. Unlike the live handler, it leaves the service type
        // as it is.
        if (records != null && records.size() > 0) {
            ChatMessage chatMessage = null;
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i).getMessageType() == MessageType.MESSAGE_TYPE_MULTI_NOTICE.value()) {
                    chatMessage = records.get(i);
                    break;
                }
            }
            if (chatMessage != null && chatMessage.getContent().startsWith("{")) {
                LanguageTypeBean languageTypeBean = JSON.parseObject(chatMessage.getContent(), LanguageTypeBean.class);
                String[] enType = languageTypeBean.getChineseName().split(",");
                if (enType[0].equals("9") && enType.length >= 2) {

                } else if (enType[0].equals("10") && enType.length >= 2) {
                    recruitLayout.setVisibility(View.VISIBLE);
                    recruitNameText.setText(context10.getResources().getString(R.string.ichat_03));
                    recruitStatusText.setText(context10.getResources().getString(R.string.irecruit_over));
                    setRecruitVisible(false);
                } else if (enType[0].equals("11") && enType.length >= 2) {
                    recruitLayout.setVisibility(View.GONE);
                    recruitNameText.setText("");
                    recruitStatusText.setText("");
                    setRecruitVisible(true);
                }
            }
        }
    }

    private void addChatUser() {
        // Registers the user with the chat service in a plain GET, with empty token and contact
        // fields and EmpState "0"; a parsed reply moves on to the welcome message.
        final Map<String, String> map = new WeakHashMap<>();
        map.put("op", "add_chatuser");
        map.put("user_id", AppPrefs.getLoginAccount());
        map.put("user_name", AppPrefs.getEmpName());
        map.put("factory", AppPrefs.getWorkFactory());

        map.put("token", "");
        map.put("EmpNumber", "");
        map.put("EmpSex", "");
        map.put("EmpMobileTelno", "");
        map.put("EmpState", "0");
        ApiRequest.newBuilder()
                .params(map)
                .encrypted(false)
                .url(ApiUrls.host("http://203.0.113.10:9008/chat"))
                .success((StringCallback) result -> {
                    onChatUserAdded(result);
                }).failure(() -> onAddChatUserFailure())
                .error((i, msg) -> onAddChatUserError(i, msg))
                .build().get();
    }

    private void onChatUserAdded(String result) {
        try {
            // getString throws when the reply has no data field, which ends the chain here.
            JSONObject jsonObject = new JSONObject(result);
            String data = jsonObject.getString("data");
            System.out.println("http://203.0.113.20:9008/chat---add_chatuser--" + data);
            requestWelcomeMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void onAddChatUserFailure() {
        System.out.println("http://203.0.113.20:9008/chat---add_chatuser--failure");
    }

    private static void onAddChatUserError(int code, String msg) {
        System.out.println("http://203.0.113.20:9008/chat---add_chatuser--error" + code);
    }

    private void requestWelcomeMessage() {
        final Map<String, String> map = new WeakHashMap<>();
        map.put("op", "get_welcome_message");
        map.put("factory", AppPrefs.getWorkFactory());
        ApiRequest.newBuilder()
                .params(map)
                .encrypted(false)
                .url(ApiUrls.host("http://203.0.113.10:9008/show"))
                .success((StringCallback) result -> {
                    onWelcomeMessage(result);
                }).failure(() -> onWelcomeMessageFailure())
                .error((i, msg) -> onWelcomeMessageError(i, msg))
                .build().get();
    }

    /**
     * Stores the data text as an incoming text row through saveRobotMessage, then asks for hot
     * questions.
     */
    private void onWelcomeMessage(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String data = jsonObject.getString("data");
            System.out.println("http://203.0.113.20:9008/show---get_welcome_message--" + data);
            saveRobotMessage(data, MessageType.MESSAGE_TYPE_TEXT.value());
            requestHotQuestions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onWelcomeMessageFailure() {
        System.out.println("http://203.0.113.20:9008/show---get_welcome_message--failure");
    }

    private static void onWelcomeMessageError(int code, String msg) {
        System.out.println("http://203.0.113.20:9008/show---get_welcome_message" + code);
    }

    private void requestHotQuestions() {
        final Map<String, String> map = new WeakHashMap<>();
        map.put("op", "get_hot_question");
        map.put("factory", AppPrefs.getWorkFactory());

        ApiRequest.newBuilder()
                .params(map)
                .encrypted(false)
                .url(ApiUrls.host("http://203.0.113.10:9008/show"))
                .success((StringCallback) result -> {
                    onHotQuestions(result);
                }).failure(() -> onHotQuestionsFailure())
                .error((i, msg) -> onHotQuestionsError(i, msg))
                .build().get();
    }

    /**
     * The data is parsed only as a check; the raw data text is what gets stored, as a list row.
     */
    private void onHotQuestions(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String data = jsonObject.getString("data");
            System.out.println("http://203.0.113.20:9008/show---get_hot_question--" + data);
            RobotGetHotQuestion mRobotGetHotQuestion = JSON.parseObject(data, RobotGetHotQuestion.class);
            if (mRobotGetHotQuestion != null) {
                saveRobotMessage(data, MessageType.MESSAGE_TYPE_ROBOT_LIST.value());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onHotQuestionsFailure() {
        System.out.println("http://203.0.113.20:9008/show---get_hot_question--failure");
    }

    private static void onHotQuestionsError(int code, String msg) {
        System.out.println("http://203.0.113.20:9008/show---get_hot_question" + code);
    }

    public void askBySolutionId(String solutionId, String questionContent) {
        // Stores the question as the user's sent row first, then asks for the answer by solution
        // id with ques_type "common_question".
        saveLocalMessage(questionContent, MessageType.MESSAGE_TYPE_TEXT.value(), true, "2");
        final Map<String, String> map = new WeakHashMap<>();
        map.put("op", "get_answer_by_solution_id");
        map.put("factory", AppPrefs.getWorkFactory());
        map.put("user_id", AppPrefs.getLoginAccount());
        map.put("solution_id", solutionId);
        map.put("ques_type", "common_question");
        ApiRequest.newBuilder()
                .params(map)
                .encrypted(false)
                .url(ApiUrls.host("http://203.0.113.10:9008/qa"))
                .success((StringCallback) result -> {
                    onSolutionAnswer(result);
                }).failure(() -> onSolutionAnswerFailure())
                .error((i, msg) -> onSolutionAnswerError(i, msg))
                .build().get();

    }

    /**
     * A parsed answer is stored as a question-answer list row; a reply without data stops here.
     */
    private void onSolutionAnswer(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String data = jsonObject.getString("data");
            System.out.println("http://203.0.113.20:9008/show---get_answer_by_solution_id--" + data);
            RobotGetAnswerBySolutionIdOrQuestion robotUtil = JSON.parseObject(data, RobotGetAnswerBySolutionIdOrQuestion.class);
            if (robotUtil != null) {
                saveRobotMessage(data, MessageType.MESSAGE_TYPE_ROBOT_QA_LIST.value());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onSolutionAnswerFailure() {
        System.out.println("http://203.0.113.20:9008/show---get_answer_by_solution_id--failure");
    }

    private static void onSolutionAnswerError(int code, String msg) {
        System.out.println("http://203.0.113.20:9008/show---get_answer_by_solution_id" + code);
    }

    private void requestAnswerByModel(String question) {
        // Called from sendTextMessage outside type "10", which already stored the text, so only
        // the answer is saved.
        final Map<String, String> map = new WeakHashMap<>();
        map.put("op", "get_answer_by_model");
        map.put("factory", AppPrefs.getWorkFactory());
        map.put("user_id", AppPrefs.getLoginAccount());
        map.put("question", question);
        ApiRequest.newBuilder()
                .params(map)
                .encrypted(false)
                .url(ApiUrls.host("http://203.0.113.10:9008/qa"))
                .success((StringCallback) result -> {
                    onModelAnswer(result);
                }).failure(() -> onModelAnswerFailure())
                .error((i, msg) -> onModelAnswerError(i, msg))
                .build().get();
    }

    /**
     * Same answer handling as onSolutionAnswer, for answers to free text.
     */
    private void onModelAnswer(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String data = jsonObject.getString("data");
            System.out.println("http://203.0.113.20:9008/show---get_answer_by_model--" + data);
            RobotGetAnswerBySolutionIdOrQuestion robotUtil = JSON.parseObject(data, RobotGetAnswerBySolutionIdOrQuestion.class);
            if (robotUtil != null) {
                saveRobotMessage(data, MessageType.MESSAGE_TYPE_ROBOT_QA_LIST.value());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onModelAnswerFailure() {
        System.out.println("http://203.0.113.20:9008/show---get_answer_by_model--failure");
    }

    private static void onModelAnswerError(int code, String msg) {
        System.out.println("http://203.0.113.20:9008/show---get_answer_by_model" + code);
    }

    public void askQuestion(String question) {
        // Stores the question as the user's sent row before asking by its text.
        saveLocalMessage(question, MessageType.MESSAGE_TYPE_TEXT.value(), true, "2");
        final Map<String, String> map = new WeakHashMap<>();
        map.put("op", "get_answer_by_question");
        map.put("factory", AppPrefs.getWorkFactory());
        map.put("user_id", AppPrefs.getLoginAccount());
        map.put("question", question);
        ApiRequest.newBuilder()
                .params(map)
                .encrypted(false)
                .url(ApiUrls.host("http://203.0.113.10:9008/qa"))
                .success((StringCallback) result -> {
                    onQuestionAnswer(result);
                }).failure(() -> onQuestionAnswerFailure())
                .error((i, msg) -> onQuestionAnswerError(i, msg))
                .build().get();
    }

    /**
     * Same answer handling as onSolutionAnswer, for a question asked by text.
     */
    private void onQuestionAnswer(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String data = jsonObject.getString("data");
            System.out.println("http://203.0.113.20:9008/show---get_answer_by_question--" + data);
            RobotGetAnswerBySolutionIdOrQuestion robotUtil = JSON.parseObject(data, RobotGetAnswerBySolutionIdOrQuestion.class);
            if (robotUtil != null) {
                saveRobotMessage(data, MessageType.MESSAGE_TYPE_ROBOT_QA_LIST.value());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onQuestionAnswerFailure() {
        System.out.println("http://203.0.113.20:9008/show---get_answer_by_question--failure");
    }

    private static void onQuestionAnswerError(int code, String msg) {
        System.out.println("http://203.0.113.20:9008/show---get_answer_by_question" + code);
    }

    public void loadCommonQuestions() {
        final Map<String, String> map = new WeakHashMap<>();
        map.put("op", "get_common_question");
        map.put("factory", AppPrefs.getWorkFactory());

        ApiRequest.newBuilder()
                .params(map)
                .encrypted(false)
                .url(ApiUrls.host("http://203.0.113.10:9008/show"))
                .success((StringCallback) result -> {
                    onCommonQuestions(result);
                }).failure(() -> onCommonQuestionsFailure())
                .error((i, msg) -> onCommonQuestionsError(i, msg))
                .build().get();
    }

    private void onCommonQuestions(String result) {
        try {
            // Unlike the other replies, the whole response body is parsed and stored, not a data
            // field.
            RobotGetCommonQuestion questionUtil = JSON.parseObject(result, RobotGetCommonQuestion.class);
            JSONObject jsonObject = new JSONObject(result);
            System.out.println("http://203.0.113.20:9008/show---get_common_question--" + result);
            if (questionUtil != null) {
                saveRobotMessage(result, MessageType.MESSAGE_TYPE_ROBOT_COMMON_QUESTION.value());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onCommonQuestionsFailure() {
        System.out.println("http://203.0.113.20:9008/show---get_common_question--failure");
    }

    private static void onCommonQuestionsError(int code, String msg) {
        System.out.println("http://203.0.113.20:9008/show---get_common_question" + code);
    }

    private void saveRobotMessage(String content, int messageType) {
        // Built with false where outgoing rows pass true, and from the fixed id "group10086group",
        // which onReceiveChatMessageEvent accepts alongside this room, so replies show here
        // whichever room chatUser points to. The fixed tag, names and sent status make the row
        // look like a delivered incoming message.
        ChatMessage message = new ChatMessage(messageType, false);

        message.setFriendUsername("group10086group");
        message.setFriendChName("专属服务群");
        message.setFriendEnName("IntelligentCustomerService");
        message.setFriendNickname("智能客服");
        message.setMeUsername(loginEmpNoLower);
        message.setMeNickname(AppPrefs.getEmpName());
        message.setmSendTime(DateFormatter.now());
        message.setDatetime(DateFormatter.toDatetime(message.getmSendTime()));//设置显示在界面列表上的时间
        message.setMoreMsg("EDCBA,智能客服,30567,app");
        message.setContent(content);
        message.setMulti(true);
        message.setSendOk(true);
        message.setMsgStatus("2");
        ChatDbManager.getInstance().getLocalDao().insert(message);
        EventBus.getDefault().post(message);
    }
}
