/*
 * Runs one group chat screen over an XMPP multi-user room. It finds the room in a server group
 * list, then loads the user's room settings, the member list and any messages missed while
 * offline, and renders chat events that arrive on the EventBus. Outgoing text, notices, files,
 * voice and images go out through MsgExtension over the room. Each one is also inserted into or
 * updated in the local database and posted back on the EventBus, so the list shows its status
 * string ("2" sent, "3" failed). Fields such as roomId, mListBeans, moreValue, isAdmin and mucChat
 * carry state between these asynchronous steps. A combined group avatar is also built in the
 * background from cached member pictures.
 */
package com.zentaria.lib.ichat.frg;

import com.zentaria.lib.ichat.msgutil.MsgExtension;

import android.annotation.SuppressLint;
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
import com.zentaria.lib.ichat.MoApplication;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.ChatRecord;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.lib.ichat.bean.GetGroupNickName;
import com.zentaria.lib.ichat.bean.GroupBean;
import com.zentaria.lib.ichat.bean.GroupChatBean2;
import com.zentaria.lib.ichat.bean.GroupChatItemBean;
import com.zentaria.lib.ichat.bean.GroupFriendsBean;
import com.zentaria.lib.ichat.bean.GroupFriendsListBean;
import com.zentaria.lib.ichat.bean.GroupImageDataBean;
import com.zentaria.lib.ichat.bean.GroupVideoBean;
import com.zentaria.lib.ichat.bean.HistoryMsgBean;
import com.zentaria.lib.ichat.bean.LanguageTypeBean;
import com.zentaria.lib.ichat.bean.MoreValueBean;
import com.zentaria.lib.ichat.bean.NoDisturbing;
import com.zentaria.lib.ichat.bean.SingleOfflineMsg;
import com.zentaria.lib.ichat.bean.UrlsBean;
import com.zentaria.lib.ichat.callback.CallbackType;
import com.zentaria.lib.ichat.combine.CombineBuilderFactory;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.ChatQueries;
import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;
import com.zentaria.lib.ichat.db.DbTimeUtil.StringCheck;
import com.zentaria.lib.ichat.msgutil.KeyBoardMoreFunType;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.net.ApiRequest;
import com.zentaria.lib.ichat.net.NetConfigs;
import com.zentaria.lib.ichat.net.callback.StringCallback;
import com.zentaria.lib.ichat.offline.MultiChatMessageListener2;
import com.zentaria.lib.ichat.util.AesUtil;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.BitmapUtils;
import com.zentaria.lib.ichat.util.ChatImageCodec;
import com.zentaria.lib.ichat.util.EventBusHelper;
import com.zentaria.lib.ichat.util.ImageWatermark;
import com.zentaria.lib.ichat.util.JniCompressImg;
import com.zentaria.lib.ichat.util.SoftKeyboardWatcher;
import com.zentaria.lib.ichat.util.path.FileSizeChecker;
import com.zentaria.lib.ichat.util.path.FileStorage;
import com.zentaria.lib.ichat.view.ChatTextHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.packet.Message;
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
 * Receives clicks for the back button, the multi-select cancel text and the group notice bar; the
 * wiring in initView registers it on those three views.
 */
public class MultiChatFragment extends BaseMsgFragment implements View.OnClickListener {
    private Button btnBack;
    private TextView mTxtTitle, mTxtCancel, txTotalNum;
    private ImageView mVoiceSwitch, ivEar, mIvMute;
    private LinearLayout llEar, mLyNoticeTitle;
    private TextView tvEar, mTvNotice;
    /**
     * Stays null while the room listener has no chat for this jid; onSendText, sendFileMessage and
     * sendMediaFile each retry the lookup before they give up.
     */
    private MultiUserChat mucChat;
    private ImageView ivDisturb;
    private LinearLayout linMoreSelect;
    private Context context8;
    /**
     * Gives the anonymous Action1 in sendTextMessage a reference to the fragment, because inside
     * that class `this` is the action, not the fragment.
     */
    private MultiChatFragment selfFragment;
    private GroupFriendsBean groupFriendsBean;
    /**
     * Holds the group list from the server; loadRoomInfo replaces it. loadGroupOfflineMsg,
     * loadAtAll and the notice handler each scan it by name to find this chat's room id.
     */
    private List<GroupFriendsListBean> mListBeans = new ArrayList<>();
    private SoftKeyboardWatcher layoutListener;
    /**
     * Set only by handleRoomMembers; both notice-bar handlers read its admin flag, so they depend
     * on the member request having returned first.
     */
    private GroupChatBean2 mGroupChatBean;
    /**
     * Treated as "not an admin" by updateInputEnabled when it is "0" or empty, which is also its
     * state before the member list loads.
     */
    private String isAdmin;
    // 扩展字段
    private String other = "";
    private boolean isOffline = false;
    private MoreValueBean moreValue = new MoreValueBean();
    /**
     * Tracks whether voice playback is in speaker mode; the load listener flips it and switches
     * the banner icon and text to match.
     */
    private boolean earOn = true;
    private String atAllFlag = "";
    /**
     * Lazy cache of the locally saved group data, filled on the first loadGroupChineseName call
     * and reused after that.
     */
    List<GroupBean> groupBeans = null;
    /**
     * Written as a side effect of loadGroupChineseName when the group name matches a cached entry.
     */
    private String isFromOut = "0";

    /**
     * Holds the notice text returned by the settings request (getNoticeInfo), shown in the notice
     * bar; an empty value hides the bulletin row.
     */
    private String noticeId = "";
    private String isCompleteNotice = "";
    private String isNotifyAll = "";
    /**
     * The room-wide mute flag from the settings request; "1" is passed to setMuteState as muted.
     */
    private String isMucMute = "0";

    /**
     * The room name, used by setMuteState as the key of its NoDisturbing row.
     */
    private String nickNameStr = "";

    /**
     * Stays empty until the group list contains an entry named like this chat; requests sent
     * before that carry an empty RoomId.
     */
    String roomId = "";

    @Override
    public Object getLayoutId() {
        return R.layout.chat_fragment;
    }


    /**
     * Builds the screen and starts the load chain. Either the passed GroupFriendsBean or a fresh
     * group-list request leads to loadRoomInfo, which then fetches settings, members and offline
     * messages.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View contentView) {
        context8 = getContext();
        selfFragment = this;
        // Every later step reads chatUser, so without it the fragment closes itself before
        // touching any view.
        if (chatUser == null) {
            this.popSelf();
            return;
        }

        // Falls back to a fixed code when no org code is stored, so the extension string always
        // has a third field.
        String jobId = "";
        if (!TextUtils.isEmpty(AppPrefs.getOrgCode())) {
            jobId = AppPrefs.getOrgCode();
        } else {
            jobId = "30567";
        }
        // Comma-joined account, display name, job code and "app"; each outgoing message and local
        // row carries this string as its extra data.
        other = AppPrefs.getLoginAccount() + "," + AppPrefs.getEmpName() + "," + jobId + ",app";


        moreValue.setEnname(AppPrefs.getEnName());

        mTxtTitle = (TextView) findViewById(com.mylhyl.acp.R.id.title);
        mVoiceSwitch = (ImageView) findViewById(R.id.iv_voiceswitching);
        llEar = (LinearLayout) findViewById(R.id.ll_ear);
        ivEar = (ImageView) findViewById(R.id.iv_ear);
        tvEar = (TextView) findViewById(R.id.tv_ear);
        btnBack = (Button) findViewById(R.id.btn_back);
        ivDisturb = (ImageView) findViewById(R.id.iv_disturb);
        mIvMute = (ImageView) findViewById(R.id.iv_mute_message);

        mLyNoticeTitle = (LinearLayout) findViewById(R.id.ly_notify_content);
        mTvNotice = (TextView) findViewById(R.id.tv_muc_notify_content);

        mTxtCancel = (TextView) findViewById(R.id.tv_cancel);
        linMoreSelect = (LinearLayout) findViewById(R.id.lin_more_select);

        txTotalNum = (TextView) findViewById(R.id.tx_total_num);
        txTotalNum.setVisibility(View.VISIBLE);


        btnBack.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        mTxtCancel.setOnClickListener(this);
        mLyNoticeTitle.setOnClickListener(this);

        // A missing room only shows a toast here; the screen still builds, and each send path
        // looks the room up again.
        mucChat = MultiChatMessageListener2.getInstance()
                .getMultiUserChat2(chatUser.getChatJid());
        if (mucChat == null) {
            Toast.makeText(context8, "断开连接", Toast.LENGTH_SHORT).show();
        }

        // Registers a crop callback: when a cropped image Uri comes back, it is sent through the
        // image path.
        CallbackRegistry.getInstance().register(
                CallbackType.ON_CROP, (Callback<Uri>) result -> sendImageFromUri(result));
        this.initViews(contentView);
        // The do-not-disturb row is read on a plain thread to keep the database off the main
        // thread; loadDisturbing hands the result back to the UI thread.
        new Thread(() -> {
            loadDisturbing();
        }).start();
        // A group list passed in the arguments skips the network fetch; without one,
        // loadGroupChatList fetches it and also ends in loadRoomInfo.
        groupFriendsBean = (GroupFriendsBean) getArguments().getSerializable("GroupFriendsBean");
        if (groupFriendsBean != null) {
            loadRoomInfo();
        } else {
            loadGroupChatList();
        }
        // Flag true switches an earpiece state back to speaker (only when earOn is false); flag
        // false always switches to earpiece. Either way the banner and the voice-switch icon are
        // updated to match.
        this.loadListener = new OnLoadListener() {
            @Override
            public void onRequestWithFlag(boolean flag) {
                if (flag) {
                    if (!earOn) {
                        llEar.setVisibility(View.VISIBLE);

                        ivEar.setImageDrawable(context8.getResources().getDrawable(R.mipmap.icon_loud_blue));
                        tvEar.setText(context8.getResources().getString(R.string.chat_speaker_mode_on));
                        mVoiceSwitch.setVisibility(View.GONE);
                        earOn = true;
                    }
                } else {
                    llEar.setVisibility(View.VISIBLE);

                    ivEar.setImageDrawable(context8.getResources().getDrawable(R.mipmap.icon_ear_blue));
                    tvEar.setText(context8.getResources().getString(R.string.chat_speaker_mode_off));
                    mVoiceSwitch.setVisibility(View.VISIBLE);
                    earOn = false;
                }
            }

            @Override
            public void onRequest() {
                llEar.setVisibility(View.GONE);
            }
        };
        // Tapping the status view confirms the current notice on the server; tapping the title
        // opens the notice editor, like the notice bar.
        chatKeyboard.getToolBoxView().getTv_muc_title_status().setOnClickListener(view -> MultiChatFragment.this.onTitleStatusClick(view));
        chatKeyboard.getToolBoxView().getTv_muc_title().setOnClickListener(view -> MultiChatFragment.this.onNewMessagesClick(view));

        // When the soft keyboard opens, the list jumps to its newest item so the latest message
        // stays visible above the keyboard.
        this.layoutListener = new SoftKeyboardWatcher().attach(getView(), opened -> MultiChatFragment.this.scrollToLatest(opened));

        // Subscribes onReceiveChatMessageEvent, which also receives the ChatMessage objects this
        // fragment posts after its own database writes.
        EventBusHelper.register(this);
    }

    /**
     * The path is only used to build the File; the image branch of prepareMediaMessage works from
     * the Uri itself.
     */
    private void sendImageFromUri(Uri contactUri) {
        String path = FileStorage.getPathFromUri(context8, contactUri);
        File file = new File(path);
        sendMediaFile(file, MessageType.MESSAGE_TYPE_IMAGE.value(), null, contactUri);
    }

    /**
     * Looks up the do-not-disturb row keyed by the group name; a missing row is passed on as null.
     */
    private void loadDisturbing() {
        NoDisturbing disturbing = ChatDbManager.getInstance().getLocalDao()
                .findById(NoDisturbing.class, chatUser.getFriendUsername());
        // Views may only be touched on the UI thread, so the result is handed over with
        // runOnUiThread.
        getActivity().runOnUiThread(() -> MultiChatFragment.this.applyDisturbing(disturbing));
    }

    private void applyDisturbing(NoDisturbing disturbing) {
        // The shield id is matched without regard to case; a null row or a different id hides both
        // icons.
        if (disturbing != null && chatUser.getFriendUsername().equalsIgnoreCase(disturbing.getShieldId())) {
            // Any type id other than "0" counts as do-not-disturb; setMuteState creates rows with
            // "0", so its rows show only the mute icon.
            if (!TextUtils.equals(disturbing.getTypeId(), "0")) {
                ivDisturb.setVisibility(View.VISIBLE);
            } else {
                ivDisturb.setVisibility(View.GONE);
            }
            if (TextUtils.equals(disturbing.getIsMute(), "1")) {
                mIvMute.setVisibility(View.VISIBLE);
            } else {
                mIvMute.setVisibility(View.GONE);
            }
        } else {
            ivDisturb.setVisibility(View.GONE);
            mIvMute.setVisibility(View.GONE);
        }
    }

    private void onTitleStatusClick(View view) {
        addCompleteNotice();
    }

    /**
     * Does the same work as the notice-bar click in onClick: marks the notice as opened, refreshes
     * settings and opens the editor with the room id and admin flag.
     */
    private void onNewMessagesClick(View view) {
        mLyNoticeTitle.setVisibility(View.GONE);
        ChatRecord record = ChatQueries.findRecordWithFriend(
                chatUser.getMeUsername(),
                chatUser.getFriendUsername());
        // A value of "2" makes handleMucSetting show the confirm status view on the next settings
        // load; this assumes a chat record already exists.
        record.setNoticeIsShow("2");
        ChatDbManager.getInstance().getLocalDao().update(record);

        // Refreshes settings before the editor opens, so the bulletin row reflects the "2" just
        // saved.
        loadMucSetting();
        EditMucNoticeFragment fragment = new EditMucNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putString("isAdmin", mGroupChatBean.getIsAdmin());
        fragment.setArguments(bundle);
        start(fragment);
    }

    /**
     * Reacts only to the keyboard opening and only when the list and adapter data exist; it
     * scrolls to the last index.
     */
    private void scrollToLatest(boolean opened) {
        if (opened && messageList != null) {
            if (adapter != null && adapter.getData() != null) {
                messageList.scrollToPosition(adapter.getData().size() - 1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (layoutListener != null) {
            layoutListener.detach();
        }
    }

    /**
     * Asks the server for group messages sent since the last stored time for this room, and keeps
     * that time in a HistoryMsgBean row per account and room.
     */
    private void loadGroupOfflineMsg() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        // Finds the room id again from mListBeans; if no entry matches, roomId keeps its previous
        // value.
        for (int i = 0; i < mListBeans.size(); i++) {
            if (mListBeans.get(i).getName().equals(chatUser.getFriendUsername())) {
                roomId = mListBeans.get(i).getRoomid();
                break;
            }
        }
        HistoryMsgBean historyMsgBean = ChatQueries.findHistoryMsg(AppPrefs.getLoginAccount(), roomId);

        String currentTime = "";

        // With no stored time, the lower bound comes from the last chat record, or from now when
        // there is none, and is saved so later calls find it.
        if (historyMsgBean != null && !TextUtils.isEmpty(historyMsgBean.getMultiTime())) {
            currentTime = historyMsgBean.getMultiTime();
        } else {
            historyMsgBean = new HistoryMsgBean();
            historyMsgBean.setEmpNo(AppPrefs.getLoginAccount());
            historyMsgBean.setRoomid(roomId);
            ChatRecord record = ChatQueries.findRecordWithFriend(
                    chatUser.getMeUsername(),
                    chatUser.getFriendUsername());
            if (record != null) {
                // A chat time in yyyy-MM-dd HH:mm:ss form with extra trailing characters becomes
                // yyyy/MM/dd HH:mm:ss, its first 19 characters, which is the slash form also used
                // for the now case.
                currentTime = record.getChatTime().replace("-", "/").substring(0,19);
            } else {
                currentTime = DateFormatter.nowFormatted("yyyy/MM/dd HH:mm:ss");
            }
            historyMsgBean.setMultiTime(currentTime);
            ChatDbManager.getInstance().getLocalDao().insert(historyMsgBean);
        }

        LogUtils2.logError("smack========MultiChatMessageListener====from========" + roomId+"---"+currentTime);


        // The key spellings are sent exactly as written here; the server reads these parameter
        // names.
        map.put("Roomid", roomId);
        map.put("EmpNo", AppPrefs.getLoginAccount());
        map.put("OffineDate", currentTime);
        map.put("Func", "框架-Message-getGroupOfflineMsg");
        MultiChatFragment that = this;
        ApiRequest
                .newBuilder()
                .params(map)
                .setApiId("ffff-1634959912463-10195227226-1230")
                .successListener((StringCallback) json-> that.handleOfflineMsgResponse(json))
                .failListener((code, msg) -> onOfflineFailed(code, msg))
                .onFinish(() -> onOfflineStart())
                .build()
                .post();
    }


    private void onOfflineStart() {
    }

    private void onOfflineFailed(int code, String msgInfo) {
    }

    /**
     * Replays missed stanzas. On success it first moves the stored time to now, so the next fetch
     * starts after this batch. It then parses each stanza into a Smack Message and hands it to the
     * shared room listener. It also keeps the latest group-call message per room for later
     * display.
     */
    private void handleOfflineMsgResponse(String json) {
        try {
            json = AesUtil.decryptJson(json);
            SingleOfflineMsg bean = JSON.parseObject(json, SingleOfflineMsg.class);
            // Only a response with IsOK "1" and at least one stanza changes anything; other
            // responses, and any parse failure, are dropped in the catch.
            if (TextUtils.equals(bean.getIsOK(), "1") && bean.getList() != null && bean.getList().size() > 0) {
                HistoryMsgBean historyMsgBean = ChatQueries.findHistoryMsg(AppPrefs.getLoginAccount(), roomId);
                // The current time is formatted with slashes and cut to 19 characters, the same
                // shape loadGroupOfflineMsg saves.
                String srtTime = DateFormatter.toDatetime(DateFormatter.now()).replace("-", "/");
                historyMsgBean.setMultiTime(srtTime.substring(0, 19));
                ChatDbManager.getInstance().getLocalDao().update(historyMsgBean);
                Message packet;
                for (int j = 0; j < bean.getList().size(); j++) {
                    // Turns the stored XML stanza text into a Smack Message through the library's
                    // XML parser, so the listener treats it like a live packet.
                    packet = PacketParserUtils.parseMessage(PacketParserUtils.getParserFor(bean.getList().get(j).getStanza()));
                    MultiChatMessageListener2.getInstance().processMessage2(packet);
                    // Body type "16" carries group-call JSON; a non-empty body is needed before
                    // parsing.
                    if ("16".equals(MsgExtension.of(packet).getBodyType()) && !TextUtils.isEmpty(packet.getBody())) {
                        String bodyStr = packet.getBody();
                        // An encode flag of "1" means the body is AES text that must be decrypted
                        // before the JSON parse.
                        if (TextUtils.equals(MsgExtension.of(packet).getEncodeFlag(), "1")) {
                            bodyStr = AesUtil.decrypt(packet.getBody());
                        }
                        GroupVideoBean videoBean = JSON.parseObject(bodyStr, GroupVideoBean.class);
                        // This continue and the one below skip only this stanza; later stanzas in
                        // the list and the record trimming still run.
                        if (TextUtils.isEmpty(videoBean.getRoomId())) {
                            LogUtils2.logError("MultiChatFragment中getHistoryMsg()方法RoommId为null");
                            continue;
                        }
                        // The call takes its send time from the stanza extension, so the same-day
                        // test below compares real send times.
                        videoBean.setSendDate(MsgExtension.of(packet).getSendTime());
                        // When a call for this room is already saved and both send dates fall on
                        // the same day, this stanza is skipped; otherwise it replaces the saved
                        // call.
                        if (!TextUtils.isEmpty(MoApplication.getGroupCallJson(videoBean.getRoomId()))) {
                            GroupVideoBean savedBean = JSON.parseObject(MoApplication.getGroupCallJson(videoBean.getRoomId()), GroupVideoBean.class);
                            if (DateFormatter.isSameDay(DateFormatter.parseDate(videoBean.getSendDate()),
                                    DateFormatter.parseDate(savedBean.getSendDate()))) {
                                continue;
                            }
                        }
                        MoApplication.setGroupCallMsgJson(JSON.toJSONString(videoBean));
                    }
                }
                // For batches over 20 stanzas, records is reloaded from the database and cut by as
                // many trailing entries as messages holds, and only when it is at least that long.
                // For example, 30 records and 10 messages leave 20 records.
                if (bean.getList().size() > 20) {
                    records = ChatQueries.listMessages(chatUser);
                    if (records != null && records.size() > 0 && records.size() >= messages.size()) {
                        for (int j = 0; messages.size() > j; j++) {
                            records.remove(records.size() - 1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAtAll() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        for (int i = 0; i < mListBeans.size(); i++) {
            if (mListBeans.get(i).getName().equals(chatUser.getFriendUsername())) {
                map.put("RoomId", mListBeans.get(i).getRoomid());
                break;
            }
        }
        map.put("EmpNo", AppPrefs.getLoginAccount());
        map.put("Func", "聊天业务-Muc-getAtAll");
        MultiChatFragment that = this;
        ApiRequest
                .newBuilder()
                .params(map)
                .setApiId("ffff-1609838899071-10195227226-1606")
                .successListener((StringCallback) json-> that.handleAtAllResponse(json))
                .failListener((code, msg) -> onAtAllFailed(code, msg))
                .onFinish(() -> onAtAllStart())
                .build()
                .post();
    }


    private void onAtAllStart() {
    }

    /**
     * Reads AtAll from the first list entry only; an empty list or a failed parse leaves atAllFlag
     * unchanged.
     */
    private void handleAtAllResponse(String json) {
        try {
            json = AesUtil.decryptJson(json);
            JSONObject jsonObject = new JSONObject(json);
            if ("1".equals(jsonObject.getString("IsOK"))) {
                JSONArray jsonArray = jsonObject.getJSONArray("List");
                if (jsonArray.length() != 0) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    atAllFlag = jsonObject1.getString("AtAll");
                    // Resets the outgoing flag so no message carries @all until a send that is
                    // allowed to sets it again.
                    moreValue.setAtAllFlag("0");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onAtAllFailed(int code, String msgInfo) {
    }


    /**
     * Clears the displayed list through the inherited listener, then refetches the group list,
     * which reruns room info, settings, members and the offline fetch.
     */
    public void loadMessages() {
        if (sListener != null) {
            sListener.onClear();
        }
        loadGroupChatList();

    }

    @Override
    public void collectMessages() {
        super.collectMessages();
    }

    /**
     * 获取聊天群数据
     */
    private void loadGroupChatList() {
        // Starts the fetch used when no group list was passed in; its success handler also ends in
        // loadRoomInfo.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("Func", "聊天业务-Better-getGroupChatList");
        map.put("EmpNo", AppPrefs.getLoginAccount());
        MultiChatFragment that = this;
        ApiRequest
                .newBuilder()
                .params(map)
                .setApiId("ffff-1663579580591-10195227226-0252")
                .setEncrypted(true)
                .successListener((StringCallback) json-> that.handleGroupChatList(json))
                .onFinish(() -> onGroupListStart())
                .failListener((code, msg) -> onGroupListFailed(code, msg))
                .build()
                .post();
    }

    private void onGroupListStart() {
    }


    /**
     * Decrypts and stores the group list, then continues the load chain; a decrypt or parse error
     * stops the chain silently.
     */
    private void handleGroupChatList(String json) {
        try {
            json = AesUtil.decryptJson(json);
            groupFriendsBean = JSON.parseObject(json, GroupFriendsBean.class);
            this.loadRoomInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onGroupListFailed(int code, String msgInfo) {
    }

    /**
     * Maps a group name to its Chinese display name from the saved group data, parsing that data
     * once and dropping null entries. A match also stores isFromOut; an unknown name, an empty
     * cache or a missing cache returns the input unchanged. For example, a name with no entry
     * comes back as itself.
     */
    private String loadGroupChineseName(String content) {
        String chineseName = content;
        if (groupBeans == null) {
            String json = AppPrefs.getGroupData();
            if (!TextUtils.isEmpty(json)) {
                groupBeans = com.alibaba.fastjson.JSONObject.parseArray(json, GroupBean.class);
                groupBeans.removeAll(Collections.singleton(null));
            }
        }
        if (groupBeans != null && groupBeans.size() > 0) {
            for (int j = 0; j < groupBeans.size(); j++) {
                GroupBean bean = groupBeans.get(j);
                // The loop returns on the first match, so with duplicate names the earlier entry
                // wins.
                if (bean.getName().equals(content)) {
                    isFromOut = bean.getIsFromOut();
                    return bean.getChineseName();
                } else {
                    if (j == groupBeans.size() - 1) {
                        return chineseName;
                    }
                }
            }
        } else {
            return chineseName;
        }
        return chineseName;
    }


    @SuppressLint("SetTextI18n")
    private void loadRoomInfo() {
        // Needs groupFriendsBean to be set; the room fields are filled only when IsOK is "1" and
        // the list is non-empty.
        if (TextUtils.equals(groupFriendsBean.getIsOK(), "1")) {
            if (groupFriendsBean.getList() != null && groupFriendsBean.getList().size() > 0) {
                // Replaces the shared list before the @all request, which scans mListBeans to pick
                // its RoomId.
                this.mListBeans = groupFriendsBean.getList();
                this.loadAtAll();
                for (int i = 0; i < this.mListBeans.size(); i++) {
                    // For the entry named like this chat, roomId and nickNameStr are set before
                    // the settings and member requests, which read them.
                    if (this.mListBeans.get(i).getName().equals(chatUser.getFriendUsername())) {
                        roomId = this.mListBeans.get(i).getRoomid();
                        nickNameStr = this.mListBeans.get(i).getName();
                        this.mTxtTitle.setText(loadGroupChineseName(this.mListBeans.get(i).getName()));
                        // The member count is shown in brackets next to the title, for example
                        // "(12)".
                        this.txTotalNum.setText("(" + this.mListBeans.get(i).getMemberCount() + ")");
                        // Both requests depend on roomId set just above; they run in parallel and
                        // their handlers touch different fields.
                        loadMucSetting();
                        loadRoomMembers(this.mListBeans.get(i).getRoomid());
                        break;
                    } else {
                        // Reaching the last entry without a match disables sending and typing,
                        // because this user is not in any listed group of that name.
                        if (i == this.mListBeans.size() - 1) {
                            chatKeyboard.getToolBoxView().getButtonSend().setClickable(false);
                            chatKeyboard.getToolBoxView().getInputEt().setEnabled(false);
                        }
                    }
                }
            }
        }
        // Runs even when the list was rejected or had no match; in that case it reuses whatever
        // roomId held before.
        loadGroupOfflineMsg();

    }

    /**
     * Fetches this user's settings for the room: notice, nickname and the mute and notify flags;
     * it is called again whenever a notice may have changed.
     */
    private void loadMucSetting() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("EmpNo", AppPrefs.getLoginAccount());
        map.put("RoomId", roomId);
        map.put("Func", "聊天业务-AppMessegeAddressBook-getUserMucSetting");

        MultiChatFragment that = this;
        ApiRequest
                .newBuilder()
                .params(map)
                .setApiId("ffff-1599184369674-10195227226-0228")
                .setEncrypted(true)
                .successListener((StringCallback) json-> that.handleMucSetting(json))
                .onFinish(() -> onMucSettingStart())
                .failListener((code, msg) -> onMucSettingFailed(code, msg))
                .build()
                .post();
    }

    private void onMucSettingStart() {
    }

    /**
     * Applies the settings. It keeps the saved notice id in step with the server, sets the
     * nickname and the mute state, and decides whether the bulletin row and its confirm status
     * view are shown. It reads the chat record with this group, and any exception here, including
     * a missing record, is caught and logged.
     */
    private void handleMucSetting(String json) {
        try {
            json = AesUtil.decryptJson(json);
            GetGroupNickName groupNickName = JSON.parseObject(json, GetGroupNickName.class);
            if (TextUtils.equals(groupNickName.getIsOK(), "1")) {
                // getNoticeInfo holds the notice text; it is shown in the bar, and its emptiness
                // controls the bulletin row below.
                noticeId = groupNickName.getNoticeInfo();
                if (groupNickName.getList() != null && groupNickName.getList().size() > 0) {
                    ChatRecord record = ChatQueries.findRecordWithFriend(
                            chatUser.getMeUsername(),
                            chatUser.getFriendUsername());
                    // The bar logic runs only when both the server notice id and the notice text
                    // are non-empty.
                    if (!TextUtils.isEmpty(groupNickName.getList().get(0).getNoticeId()) &&
                            !TextUtils.isEmpty(noticeId)) {
                        // A stored id equal to the server id means this notice was already
                        // handled, so the bar stays hidden.
                        if (!TextUtils.isEmpty(record.getNoticeId()) && TextUtils.equals(record.getNoticeId(), groupNickName.getList().get(0).getNoticeId())) {
                            if (TextUtils.equals(record.getNoticeId(), groupNickName.getList().get(0).getNoticeId())) {
                                mLyNoticeTitle.setVisibility(View.GONE);
                                mTvNotice.setText("");
                            }
                        } else {
                            // A new notice id is saved with show state "0" and the bar appears
                            // with the notice text.
                            record.setNoticeId(groupNickName.getList().get(0).getNoticeId());
                            record.setNoticeIsShow("0");
                            ChatDbManager.getInstance().getLocalDao().update(record);
                            mLyNoticeTitle.setVisibility(View.VISIBLE);
                            mTvNotice.setText(noticeId);
                        }
                    }
                    // Later sends serialize moreValue, so they carry this nickname.
                    moreValue.setNickname(groupNickName.getList().get(0).getNickName());

                    isMucMute = groupNickName.getList().get(0).getIsMucMute();
                    isNotifyAll = groupNickName.getList().get(0).getIsNotifyAll();
                    isCompleteNotice = groupNickName.getList().get(0).getIsCompleteNotice();
                    // Only "1" counts as muted; any other value, null included, unmutes.
                    setMuteState("1".equals(isMucMute));

                    // The bulletin row appears only for a notify-all notice that is not yet
                    // completed and has text.
                    if (TextUtils.equals(isNotifyAll, "1") && TextUtils.equals(isCompleteNotice, "0")
                            && !TextUtils.isEmpty(noticeId)) {
                        chatKeyboard.getToolBoxView().getGroupBulletinLl().setVisibility(View.VISIBLE);
                        // Show states "0" and "1" hide the confirm view; "2", set when the user
                        // opened the notice, shows it so they can confirm.
                        if (TextUtils.equals(record.getNoticeIsShow(), "1") || TextUtils.equals(record.getNoticeIsShow(), "0")) {
                            chatKeyboard.getToolBoxView().getView_muc_1().setVisibility(View.GONE);
                            chatKeyboard.getToolBoxView().getTv_muc_title_status().setVisibility(View.GONE);
                        } else if (TextUtils.equals(record.getNoticeIsShow(), "2")) {
                            chatKeyboard.getToolBoxView().getView_muc_1().setVisibility(View.VISIBLE);
                            chatKeyboard.getToolBoxView().getTv_muc_title_status().setVisibility(View.VISIBLE);
                        }
                    } else {
                        chatKeyboard.getToolBoxView().getGroupBulletinLl().setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMucSettingFailed(int code, String msgInfo) {
    }


    /**
     * Handles every ChatMessage posted on the EventBus, on the main thread. Image status changes
     * update an existing bubble. Otherwise messages for this user and this group are added or
     * updated, and notices from others can change the mute state or reload settings. Any notice
     * type ends with a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatMessageEvent(ChatMessage chatMessage) {
        // Because && binds tighter than ||, this reads as: an image whose status is "2" or "3" and
        // whose line status is empty. These are the upload results that replace an existing
        // bubble.
        if (chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value()
                && TextUtils.equals(chatMessage.getMsgStatus(), "2") && TextUtils.isEmpty(chatMessage.getMsgLineStatus())
                || chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value()
                && TextUtils.equals(chatMessage.getMsgStatus(), "3") && TextUtils.isEmpty(chatMessage.getMsgLineStatus())) {
            updateMessage(chatMessage);
        } else if (!skipMessage) {
            if (chatUser.getMeUsername().equals(chatMessage.getMeUsername())) {
                if ((chatUser.getFriendUsername().equals(chatMessage.getFriendUsername()))) {
                    if (chatMessage.isMulti()) {
                        // A recalled message replaces its existing bubble; every other type in
                        // this group is appended.
                        if (chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_BACK.value()) {
                            updateMessage(chatMessage);
                            LogUtils2.logError("smack====Multi===message.getMessageType()====" + chatMessage.getMessageType());
                        } else {
                            addMessage(chatMessage);
                        }
                        // A notice from someone else refreshes the member list, because notices
                        // can report membership changes.
                        if (!chatMessage.isMeSend() && chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_MULTI_NOTICE.value() && chatMessage.isMulti()) {
                            for (int i = 0; i < this.mListBeans.size(); i++) {
                                if (this.mListBeans.get(i).getName().equals(chatUser.getFriendUsername())) {
                                    loadRoomMembers(this.mListBeans.get(i).getRoomid());
                                    break;
                                }
                            }
                            // Only JSON notices are parsed. The English-name field is split on
                            // commas; its first token is an action code and its second the names
                            // of the people involved.
                            if (chatMessage.getContent().startsWith("{")) {
                                LanguageTypeBean bean = JSON.parseObject(chatMessage.getContent(), LanguageTypeBean.class);
                                //判断不同类型
                                String[] str = bean.getEnName().split(",");

                                // Codes 9 to 11 need no action here. Code 12 mutes and 13 unmutes,
                                // and 14 to 16 reload settings. Each acts only when the names do
                                // not include this user, so the user's own actions do not trigger
                                // it twice. handleCompleteNoticeResult builds a code-16 payload of
                                // this kind.
                                if (str[0].equals("9") && str.length >= 2) {
                                } else if (str[0].equals("10") && str.length >= 2) {
                                } else if (str[0].equals("11") && str.length >= 2) {
                                } else if (str[0].equals("12") && str.length >= 2) {
                                    // A contains test is used, so a name that is part of a longer
                                    // name in the list also counts as a match.
                                    if (!str[1].contains(AppPrefs.getEmpName()) && !str[1].contains(AppPrefs.getEnName()) && !str[1].contains(AppPrefs.getChineseName())) {
                                        //群禁言 隐藏输入
                                        setMuteState(true);
                                    }
                                } else if (str[0].equals("13") && str.length >= 2) {
                                    if (!str[1].contains(AppPrefs.getEmpName()) && !str[1].contains(AppPrefs.getEnName()) && !str[1].contains(AppPrefs.getChineseName())) {
                                        //群取消禁言 显示输入
                                        setMuteState(false);
                                    }
                                } else if (str[0].equals("14") && str.length >= 2) {
                                    if (!str[1].contains(AppPrefs.getEmpName()) && !str[1].contains(AppPrefs.getEnName()) && !str[1].contains(AppPrefs.getChineseName())) {
                                        loadMucSetting();
                                    }
                                } else if (str[0].equals("15") && str.length >= 2) {
                                    if (!str[1].contains(AppPrefs.getEmpName()) && !str[1].contains(AppPrefs.getEnName()) && !str[1].contains(AppPrefs.getChineseName())) {
                                        loadMucSetting();
                                    }
                                } else if (str[0].equals("16") && str.length >= 2) {
                                    if (!str[1].contains(AppPrefs.getEmpName()) && !str[1].contains(AppPrefs.getEnName()) && !str[1].contains(AppPrefs.getChineseName())) {
                                        loadMucSetting();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The flag is used once: it is cleared here, so the next event is filtered normally.
            skipMessage = false;
            updateMessage(chatMessage);
        }

        // Runs after the branches above, so every notice type also rebuilds the whole screen
        // through loadMessages.
        if (chatMessage.getMessageType() == MessageType.MESSAGE_TYPE_MULTI_NOTICE.value()) {
            loadMessages();
        }
    }

    // 发送消息是否跳过添加方法
    private boolean skipMessage = false;

    /**
     * Written on the IO thread at the start of each text send and then used for the local row, so
     * two sends at once can overwrite each other's time.
     */
    private String sendTime;

    /**
     * Caps input at 1000 characters, so a 1200-character draft sends its first 1000. It retries
     * the room lookup once before showing the disconnected toast.
     */
    @Override
    public void onSendText(String input) {
        if (!TextUtils.isEmpty(input)) {
            if (input.length() > 1000) {
                input = input.substring(0, 1000);
            }
        }
        if (mucChat != null) {
            sendTextMessage(input, false, null);
        } else {
            mucChat = MultiChatMessageListener2.getInstance()
                    .getMultiUserChat2(chatUser.getChatJid());
            if (mucChat != null) {
                sendTextMessage(input, false, null);
            } else {
                Toast.makeText(context8, "断开连接", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Sends text to the room. With flag true, message is an existing row being resent: its body
     * type and send time are reused, and the row is updated in place. Otherwise a new row is
     * inserted. Sending and database work run on an IO thread.
     */
    public void sendTextMessage(String input, final boolean flag, ChatMessage message) {
        // Empty input is rejected before filtering; null also returns here if StringCheck treats
        // it as empty.
        if (StringCheck.isEmpty(input))
            return;

        // 过滤特殊字符
        String filterStr = "";
        // Drops control characters below 0x20 except tab, line feed and carriage return, so "a",
        // BEL, "b" becomes "ab".
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if ((c < 0x20 && c != 0x9 && c != 0xA && c != 0xD)) {
                continue;
            } else {
                filterStr += input.charAt(i);
            }
        }
        if (StringCheck.isEmpty(filterStr)) {
            return;
        }
        // observeOn moves the subscriber to the IO scheduler, so the network send and the database
        // writes stay off the main thread.
        Observable.just(filterStr).observeOn(Schedulers.io()).
                subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object t) {
                        sendText((String) t);
                    }

                    public void sendText(String text) {
                        // 判断消息类型
                        MessageType messageType = MessageType.MESSAGE_TYPE_TEXT;
                        // A sticker in the text makes the local row an emotion message; the wire
                        // type is chosen again below.
                        if (ChatTextHelper.containsSticker(context8, text, selfFragment)) {
                            messageType = MessageType.MESSAGE_TYPE_EMOTION;
                        }

                        try {
                            sendTime = DateFormatter.now();
                            // Set before sending, so the EventBus post below is treated as an
                            // update to the resent bubble and not as a new message.
                            skipMessage = flag;
                            if (message != null) {
                                // The mention must be followed by a space; for example "@All
                                // hello" matches, but "@Allhello" does not.
                                if (text.contains("@所有人 ") || text.contains("@All ")) {
                                    if ("1".equals(atAllFlag)){
                                        //有权限
                                        //重新发送
                                        if ("0".equals(String.valueOf(message.getMessageType()))){
                                            // On resend, the @all flag survives only when the
                                            // original row's type is 0; other types send it as
                                            // "0".
                                            moreValue.setAtAllFlag("1");
                                        }else {
                                            moreValue.setAtAllFlag("0");
                                        }
                                    }else {
                                        //没有权限
                                        moreValue.setAtAllFlag("0");
                                    }
                                } else {
                                    moreValue.setAtAllFlag("0");
                                }
                                // A resend keeps the original send time and body type, so the room
                                // sees the same timestamp as the first try.
                                MsgExtension.send(mucChat, text, Integer.toString(message.getMessageType()), other, null, null,
                                        null, message.getmSendTime(), moreValue.toString());
                            } else {
                                // New sends set the @all flag only when both the mention and the
                                // server permission are present.
                                if (text.contains("@所有人 ") || text.contains("@All ")) {
                                    if ("1".equals(atAllFlag)){
                                        //有权限
                                        moreValue.setAtAllFlag("1");
                                    }else {
                                        //没有权限
                                        moreValue.setAtAllFlag("0");
                                    }
                                } else {
                                    moreValue.setAtAllFlag("0");
                                }
                                // Wire body type "15" marks sticker text and "0" plain text.
                                if (ChatTextHelper.containsSticker(context8, text, selfFragment)) {
                                    MsgExtension.send(mucChat, text, "15", other, null,
                                            null, null, sendTime, moreValue.toString());
                                } else {
                                    MsgExtension.send(mucChat, text, "0", other, null, null, null, sendTime, moreValue.toString());
                                }
                            }
                            // 执行保存数据
                            if (flag) {
                                // A resend updates the existing row to sent ("2") and keeps its
                                // original type; the EventBus post refreshes its bubble.
                                ChatMessage chatMessage = ChatQueries.findChatMessage(message);
                                if (chatMessage != null) {
                                    chatMessage.setSendOk(true);
                                    chatMessage.setMsgStatus("2");
                                    chatMessage.setMessageType(message.getMessageType());
                                    ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                                    EventBus.getDefault().post(chatMessage);
                                }
                            } else {
                                // A new send inserts a fresh row, marked sent ("2"), that copies
                                // the names from chatUser and the current extension JSON.
                                ChatMessage chatMessages = new ChatMessage(messageType.value(), true);
                                chatMessages.setFriendNickname(chatUser.getFriendNickname());
                                chatMessages.setFriendUsername(chatUser.getFriendUsername());
                                chatMessages.setMeUsername(chatUser.getMeUsername());
                                chatMessages.setMeNickname(chatUser.getMeNickname());
                                chatMessages.setmSendTime(sendTime);
                                chatMessages.setDatetime(DateFormatter.toDatetime(sendTime));
                                chatMessages.setMoreMsg(other);
                                chatMessages.setJsonMsg(moreValue.toString());
                                chatMessages.setMulti(true);
                                chatMessages.setContent(text);
                                chatMessages.setSendOk(true);
                                chatMessages.setMsgStatus("2");
                                ChatDbManager.getInstance().getLocalDao().insert(chatMessages);
                                EventBus.getDefault().post(chatMessages);

                            }
                        } catch (Exception e) {
                            // Any failure while sending or saving marks the message failed ("3"):
                            // a resend updates its row, and a new send inserts a failed row so the
                            // user can retry.
                            LogUtils2.logError(getClass(), "send message failure");
                            if (flag) {
                                ChatMessage chatMessage = ChatQueries.findChatMessage(message);
                                if (chatMessage != null) {
                                    chatMessage.setSendOk(false);
                                    chatMessage.setMsgStatus("3");
                                    ChatDbManager.getInstance().getLocalDao().update(chatMessage);
                                    EventBus.getDefault().post(chatMessage);
                                }
                            } else {
                                LogUtils2.logError("smack=ChatFragment====messages==message=flag3==send message failure");
                                ChatMessage chatMessage = new ChatMessage(messageType.value(), true);
                                chatMessage.setFriendNickname(chatUser.getFriendNickname());
                                chatMessage.setFriendUsername(chatUser.getFriendUsername());
                                chatMessage.setMeUsername(chatUser.getMeUsername());
                                chatMessage.setMeNickname(chatUser.getMeNickname());
                                chatMessage.setmSendTime(sendTime);
                                chatMessage.setDatetime(DateFormatter.toDatetime(sendTime));
                                chatMessage.setMoreMsg(other);
                                chatMessage.setJsonMsg(moreValue.toString());
                                chatMessage.setMulti(true);
                                chatMessage.setContent(text);
                                chatMessage.setSendOk(false);
                                chatMessage.setMsgStatus("3");
                                ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                                EventBus.getDefault().post(chatMessage);
                            }
                        }
                    }
                });
    }

    /**
     * Voice sending is deferred: the file and length are captured in a RECORD_AUDIO callback, and
     * the inherited permission request that follows is what later leads to the upload.
     */
    @Override
    public void onRecordFinished(File file, int length) {
        final File finalFile = file;
        final int finalLength = length;
        // The lambda keeps the recorded file and its length, so the callback can send them later.
        CallbackRegistry.getInstance().register(CallbackType.RECORD_AUDIO, (Callback<CallbackType>) result -> {
                    MultiChatFragment.this.sendVoiceFile(finalFile, finalLength, result);
                }
        );
        this.requestRecordAudio();
    }

    /**
     * A null file is ignored; the length is sent as a string voice time.
     */
    private void sendVoiceFile(File voiceFile, int voiceLength, CallbackType result) {
        if (voiceFile == null) {
            return;
        }
        sendMediaFile(voiceFile, MessageType.MESSAGE_TYPE_VOICE.value(), String.valueOf(voiceLength), null);
    }

    /**
     * Gallery and camera both go through requestCamera; storageAllowed tells the shared permission
     * flow which of the two was picked. The other listed functions only show a not-available
     * toast.
     */
    @Override
    public void onMoreFunSelected(KeyBoardMoreFunType funType) {
        switch (funType) {
            case FUN_TYPE_IMAGE:
                // false marks the gallery choice and true the camera choice; both flows use the
                // same request.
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
                ToastUtils.showToast(context8, getResources().getString(R.string.no_open));
                break;
            default:
                break;
        }
    }

    /**
     * Handles the file picker result for request code 996. Files over the size limit get a toast;
     * others are read as Base64 and sent as a file message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 996 && resultCode == android.app.Activity.RESULT_OK) {
            String paths = FileStorage.getPathFromUri(context8, data.getData());
            // The limit is 20 × 1024 × 1024 = 20,971,520 bytes. The checker returns "limit" above
            // it; otherwise its return value is passed on as the file-size text.
            String permValue = FileSizeChecker.check(paths, 20 * 1024 * 1024L);
            if ("limit".equals(permValue)) {
                ToastUtils.showToast(context8, context8.getResources().getString(R.string.chat_file_04));
            } else {
                // The name after the last slash becomes the display name, and the upload payload
                // is "name,base64".
                String filename = paths.substring(paths.lastIndexOf("/") + 1);
                String filePath = ChatImageCodec.toBase64(paths);
                String time = DateFormatter.now();
                sendFileMessage(filename, filename + "," + filePath, time, permValue);
            }

        }
    }

    /**
     * May be reached off the main thread, so the disconnected toast is posted with runOnUiThread.
     */
    public void sendFileMessage(String path, String file, final String time, String permVal) {
        if (mucChat != null) {
            uploadFileBase64(path, file, time, permVal);
        } else {
            mucChat = MultiChatMessageListener2.getInstance()
                    .getMultiUserChat2(chatUser.getChatJid());
            if (mucChat != null) {
                uploadFileBase64(path, file, time, permVal);
            } else {
                getActivity().runOnUiThread(() -> {
                    Toast.makeText(context8, "断开连接", Toast.LENGTH_SHORT).show();
                });
            }
        }
    }

    /**
     * Uploads a file as a plain JSON body: the map entries are copied into a JSONObject and sent
     * without encryption.
     */
    private void uploadFileBase64(String path, String file, final String time, String permValineLv) {

        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("empNo", AppPrefs.getLoginAccount());
        map.put("type", "android");
        map.put("base64EncoderImg", file);

        // Each key and value is copied one by one; a JSONException only skips that entry.
        JSONObject mindMapDataJsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                mindMapDataJsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        MultiChatFragment that = this;

        // The upload time and size text are captured for the success handler, which sends the room
        // message once the file URL is known.
        ApiRequest.newBuilder()
                .setApiId("ffff-1660180846218-10195227226-1953")
                .setBody(mindMapDataJsonObject.toString())
                .setEncrypted(false)
                .successListener((StringCallback) json -> that.handleFileUploadResult(permValineLv, path, time, json))
                .onFinish(() -> onUploadStart())
                .failListener((code, msg) -> onUploadFailed(code, msg))
                .build()
                .post();
    }

    private void onUploadStart() {
    }

    /**
     * Parses the upload response directly, without the decrypt step the other handlers use. With
     * IsOK "1", it sends the file URL to the room and inserts a sent file row; other responses are
     * ignored.
     */
    private void handleFileUploadResult(String permValineLv, String path, String recDate, String json) {
        try {

            Log.d("yyyyyy", "smack===UploadImgs======json====" + json);
            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(json);
            if (obj != null) {
                String isOk = obj.getString("IsOK");
                // ImgsCompress holds the uploaded file's URL; it becomes both the room file body
                // and the local row's file body.
                String maxMsg = obj.getString("ImgsCompress");
                List<String> list = new ArrayList<>();
                list.add(maxMsg);
                if ("1".equals(isOk)) {
                    MoreValueBean bean = new MoreValueBean();
                    bean.setFileSize(permValineLv);
                    // Wire body type "1" marks a file; the visible text is the localized file
                    // label followed by the file name.
                    MsgExtension.sendFile(mucChat, getResources().getString(R.string.chat_file) + path, "1", other, list.get(0), recDate, bean.toString());
                    // The row carries the size in its extension JSON, so the bubble can show it.
                    ChatMessage chatMessage = new ChatMessage(MessageType.MESSAGE_TYPE_FILE.value(), true);
                    chatMessage.setFriendNickname(chatUser.getFriendNickname());
                    chatMessage.setFriendUsername(chatUser.getFriendUsername());
                    chatMessage.setMeUsername(chatUser.getMeUsername());
                    chatMessage.setMeNickname(chatUser.getMeNickname());
                    chatMessage.setmSendTime(recDate);
                    chatMessage.setDatetime(DateFormatter.toDatetime(recDate));
                    chatMessage.setMoreMsg(other);
                    chatMessage.setContent(getResources().getString(R.string.chat_file) + path);
                    chatMessage.setMulti(true);
                    chatMessage.setJsonMsg(bean.toString());
                    chatMessage.setFileBody(list.get(0));
                    chatMessage.setRead(true);
                    chatMessage.setSendOk(true);
                    ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                    EventBus.getDefault().post(chatMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
        }
    }

    private void onUploadFailed(int code, String msgInfo) {
    }


    /**
     * Sends a File or image Uri, retrying the room lookup once; the toast goes through
     * runOnUiThread because callers may be off the main thread.
     */
    public void sendMediaFile(File file, int fileType, String voiceTime, Uri uri) {
        if (mucChat != null) {
            prepareMediaMessage(file, fileType, voiceTime,true, uri);
        } else {
            mucChat = MultiChatMessageListener2.getInstance()
                    .getMultiUserChat2(chatUser.getChatJid());
            if (mucChat != null) {
                prepareMediaMessage(file, fileType, voiceTime,true, uri);
            } else {
                getActivity().runOnUiThread(() -> {
                    Toast.makeText(context8, "断开连接", Toast.LENGTH_SHORT).show();
                });
            }
        }
    }

    /**
     * 准备媒体消息：图片先压缩再上传，其它文件延时后直接上传
     */
    private void prepareMediaMessage(File file, int fileType, String voiceTime,boolean isCompress, Uri uri) {
        // Images are first shown as a local placeholder and then compressed and uploaded on a
        // worker thread. Other files are converted to Base64 at once and uploaded after a
        // one-second delay.
        if (fileType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
            try {
                // The placeholder row holds the local picture path and status "1". Posting it
                // shows the bubble at once, before any upload.
                final ChatMessage chatMessage = new ChatMessage(fileType, true);

                String time = DateFormatter.now();
                // The content is a placeholder until compressImageAndUpload replaces it with the
                // stored picture path.
                chatMessage.setContent("1111");
                chatMessage.setFriendNickname(chatUser.getFriendNickname());
                chatMessage.setFriendUsername(chatUser.getFriendUsername());
                chatMessage.setMeUsername(chatUser.getMeUsername());
                chatMessage.setMeNickname(chatUser.getMeNickname());
                chatMessage.setmSendTime(time);
                chatMessage.setDatetime(DateFormatter.toDatetime(time));
                chatMessage.setMoreMsg(other);
                // Clears the size left over from an earlier image, so the placeholder's extension
                // JSON carries no stale size.
                moreValue.setImageHeight("");
                moreValue.setImageWidth("");
                chatMessage.setJsonMsg(moreValue.toString());
                chatMessage.setRead(true);
                chatMessage.setVoiceTime(voiceTime);
                chatMessage.setMulti(true);
                chatMessage.setSendOk(true);
                chatMessage.setMsgStatus("1");
                chatMessage.setPicPath(FileStorage.getPathFromUri(context8, uri));

                // The row is inserted before it is posted, so later findChatMessage calls can find
                // it by its fields.
                ChatDbManager.getInstance().getLocalDao().insert(chatMessage);
                EventBus.getDefault().post(chatMessage);
                // The saved row is set to failed ("3") at once, while the posted copy still shows
                // status "1". Only a later success update sets "2", so an interrupted upload
                // leaves a failed row that can be retried.
                ChatMessage chatMessage1 = ChatQueries.findChatMessage(chatMessage);
                chatMessage1.setSendOk(false);
                chatMessage1.setMsgStatus("3");
                ChatDbManager.getInstance().getLocalDao().update(chatMessage1);

                // Decoding, watermarking and compression are too heavy for the UI thread; an
                // IOException here is only logged.
                new Thread(() -> {
                    try {
                        compressImageAndUpload(uri, fileType, chatMessage, voiceTime,time);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-image media is copied into a typed cache file, read as Base64 and saved under
            // the friend's folder for today's date.
            File cacheFile = FileStorage.createFileForType(file, fileType);
            String bodyStr = ChatImageCodec.toBase64(cacheFile.getAbsolutePath());
            FileStorage.saveImageFile(cacheFile, chatUser.getFriendUsername(),
                    DateFormatter.formatDate(new Date()));
            //上传文件
            String name = file.getName();
            final ChatMessage chatMessage = new ChatMessage(fileType, true);
            String time = DateFormatter.now();

            // new Handler() binds to the calling thread's looper, so the delayed upload runs on
            // that thread after 1000 ms; chatMessage is not yet saved.
            new Handler().postDelayed(() -> {
                sendCompressedFile(name, bodyStr, fileType, voiceTime,chatMessage, time);
            }, 1000L);
        }
    }

    /**
     * Joins name and Base64 with a comma, the "name,data" form the upload API expects.
     */
    private void sendCompressedFile(String name, String picBase64, int fileType, String voiceTime,ChatMessage chatMessage2, String datetime) {
        uploadFiles(name + "," + picBase64, fileType, voiceTime,chatMessage2, datetime);
    }


    /**
     * Shrinks large bitmaps by their longer side. Over 4000 px uses 0.5, over 3000 uses 0.7, over
     * 2000 uses 0.9, else 1.0. For example, 4500 × 3000 becomes 2250 × 1500, and 2500 × 1800
     * becomes 2250 × 1620 at 0.9.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        float scaleQuality = 1.0f;

        if ((width > 4000) || (height > 4000)) {
            scaleQuality = 0.5f;
        } else if ((width > 3000) || (height > 3000)) {
            scaleQuality = 0.7f;
        } else if ((width > 2000) || (height > 2000)) {
            scaleQuality = 0.9f;
        } else {
            scaleQuality = 1.0f;
        }

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scaleQuality, scaleQuality);
        // Filtering is on, so the scaled image is smoothed, not pixel-dropped.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, scaleMatrix, true);
    }


    /**
     * Turns a picked image into two uploads: a watermarked full copy and a smaller compressed
     * copy. It stores both locally, updates the placeholder row, then uploads them. It is
     * synchronized, so two image threads compress one at a time and do not collide on the cache
     * file.
     */
    private synchronized void compressImageAndUpload(Uri uri, int messageType1, ChatMessage message, String voiceTime,String time1) throws IOException {
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
        Bitmap scaleBitmap = scaleBitmap(bitmap); // 缩放图片

        // The watermark text is the login account followed by a yyyyMMddHHmmss timestamp.
        String str = AppPrefs.getLoginAccount() + " " + DateFormatter.nowFormatted("yyyyMMddHHmmss");
        File file = ImageWatermark.addWatermarkToFile(getContext(), scaleBitmap, str, FileStorage.getPathFromUri(context8, uri));
        // No watermarked file means nothing to upload; the row keeps the failed status set in
        // prepareMediaMessage.
        if (file == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }

        // The cache path is where the small copy goes; a fresh suffix keeps it apart from other
        // cached files.
        String localPath = NetConfigs.getContext().getCacheDir().getAbsolutePath() + DateFormatter.getCacheSuffix();
        // 调用本地jni压缩方法
        double fileSize = FileStorage.getFileSizeMb(file.getAbsolutePath(), 3);
        // Compression depends on size in MB (3 decimals). Up to 2 MB, the small copy is made at
        // quality 60. Up to 5, the original is recompressed in place at 80, then a small copy at
        // 40; up to 10, 70 and 30; above 10, 60 and 20. For example, 4 MB gives 80 and 40.
        if (fileSize <= 2) {

            JniCompressImg.nativeImageCompress(file.getAbsolutePath(), localPath, 60);
        } else if (fileSize <= 5 && fileSize > 2) {
            JniCompressImg.nativeImageCompress(file.getAbsolutePath(), file.getAbsolutePath(), 80);
            JniCompressImg.nativeImageCompress(file.getAbsolutePath(), localPath, 40);

        } else if (fileSize <= 10 && fileSize > 5) {
            JniCompressImg.nativeImageCompress(file.getAbsolutePath(), file.getAbsolutePath(), 70);
            JniCompressImg.nativeImageCompress(file.getAbsolutePath(), localPath, 30);

        } else {
            JniCompressImg.nativeImageCompress(file.getAbsolutePath(), file.getAbsolutePath(), 60);
            JniCompressImg.nativeImageCompress(file.getAbsolutePath(), localPath, 20);
        }

        // The small compressed copy; its size is read below and it is saved next to the full copy.
        File file1 = new File(localPath);

        String name = file.getName();
        // Both Base64 strings are read before the temp files are deleted below, so the deletion
        // must stay after these reads.
        String picBase64 = ChatImageCodec.toBase64(file.getAbsolutePath());
        String picBase64Compress = ChatImageCodec.toBase64(file1.getAbsolutePath());
        MoreValueBean info = new MoreValueBean();

        // Width and height come from the small copy and travel in the extension JSON of the room
        // message.
        readImageSize(file1.getAbsolutePath(), info);

        // Both copies are saved under the friend's folder for today's date; the returned paths
        // replace the placeholder's content.
        String compressStorePath = FileStorage.saveImageFile(file1, chatUser.getFriendUsername(), DateFormatter.formatDate(new Date()));
        String storePath = FileStorage.saveImageFile(file, chatUser.getFriendUsername(),
                DateFormatter.formatDate(new Date()));
        // 删除原始图和压缩图
        BitmapUtils.deleteImageFile(file.getAbsolutePath(), context8);
        // Deletes the small temp copy too; the saved copies above remain.
        BitmapUtils.deleteImageFile(file1.getAbsolutePath(), context8);
        // The placeholder row is looked up again from the in-memory message, so its id matches the
        // saved row.
        ChatMessage chatMessage1 = ChatQueries.findChatMessage(message);
        if (messageType1 == MessageType.MESSAGE_TYPE_IMAGE.value()) {
            chatMessage1.setContent(compressStorePath);
            chatMessage1.setPicBase(storePath);
            chatMessage1.setPicCompress(compressStorePath);
            chatMessage1.setPicCompressBase(compressStorePath);
            chatMessage1.setFilePath(name);
            chatMessage1.setPicPath("");
            chatMessage1.setJsonMsg(info.toString());
            ChatDbManager.getInstance().getLocalDao().update(chatMessage1);
        }

        if (messageType1 == MessageType.MESSAGE_TYPE_IMAGE.value()) {
            // The image upload payload joins two "name,data" parts with "|": "1.jpg" holds the
            // small copy and "2.jpg" the full one.
            uploadImages("1.jpg," + picBase64Compress + "|2." + "jpg," + picBase64, messageType1, voiceTime,chatMessage1, time1, info);
        } else {
            uploadFiles(name + "," + picBase64, messageType1, voiceTime,chatMessage1, time1);
        }
    }

    /**
     * Reads an image's size without decoding pixels: with inJustDecodeBounds, decodeFile returns
     * null by design and fills outWidth and outHeight, or sets them to -1 when the file cannot be
     * read.
     */
    private void readImageSize(String absolutePath, MoreValueBean info) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解码图片的边界信息
        options.inJustDecodeBounds = true;
        if (BitmapFactory.decodeFile(absolutePath, options) == null) {
            Log.e(tag, "通过options获取到的bitmap为空 ===");
        }

        // 获取图片的宽度和高度
        int imageWidth = options.outWidth;
        // The sizes are stored as strings in info, for example "1080" and "1920".
        int imageHeight = options.outHeight;
        info.setImageWidth(String.valueOf(imageWidth));
        info.setImageHeight(String.valueOf(imageHeight));

    }

    /**
     * Uploads the two Base64 images as an encrypted file request. The success handler sends the
     * room image message; the finish and fail listeners mark the image row failed ("3") and repost
     * it.
     */
    private void uploadImages(String picBase64, int messageType, String voiceTime,ChatMessage chatMessage1, String time, MoreValueBean info) {

        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("Func", "聊天业务-AppMessegeAddressBook-UpImgs3");
        map.put("UserId", AppPrefs.getLoginAccount());
        MultiChatFragment that = this;
        ApiRequest
                .newBuilder()
                .params(map)
                .setFile(picBase64)
                .setApiId("ffff-1626168573371-10195227226-0544")
                .setEncrypted(true)
                .successListener((StringCallback) json-> that.handleImageUploadResult(chatMessage1, messageType, info, time, voiceTime, json))
                .onFinish(() -> {
                    // Only image rows are marked failed here; the row is looked up again and may
                    // be missing, hence the null check.
                    if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        ChatMessage failedMessage = ChatQueries.findChatMessage(chatMessage1);
                        if (failedMessage != null) {
                            failedMessage.setSendOk(false);
                            failedMessage.setMsgStatus("3");
                            ChatDbManager.getInstance().getLocalDao().update(failedMessage);
                            EventBus.getDefault().post(failedMessage);
                        }
                    }
                })
                .failListener((code, msg) -> {
                    if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        ChatMessage failedMessage = ChatQueries.findChatMessage(chatMessage1);
                        if (failedMessage != null) {
                            failedMessage.setSendOk(false);
                            failedMessage.setMsgStatus("3");
                            ChatDbManager.getInstance().getLocalDao().update(failedMessage);
                            EventBus.getDefault().post(failedMessage);
                        }
                    }
                })
                .build()
                .post();
    }


    /**
     * Handles the image upload response. With IsOK "1", it sends the room image message with the
     * full and small URLs and marks the row sent. A rejected, unparsable or empty response marks
     * the image row failed and shows a toast.
     */
    private void handleImageUploadResult(ChatMessage chatMessage1, int messageType, MoreValueBean info, String time, String voiceTime, String json) {
        try {
            // This decrypt variant also logs; the result is parsed as a fastjson object.
            json = AesUtil.decryptJsonLogged(json);
            Log.d("yyyyyy", "smack===UploadImgs======json====" + json);
            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(json);
            if (obj != null) {
                String isOk = obj.getString("IsOK");
                // Imgs is the full-image URL and ImgsCompress the small one; list keeps them in
                // that order for sendImage.
                String maxMsg = obj.getString("Imgs");
                String minMsg = obj.getString("ImgsCompress");
                List<String> list = new ArrayList<>();
                list.add(maxMsg);
                list.add(minMsg);
                if ("1".equals(isOk)) {
                    // queryMessages emits one null on the IO scheduler; the result is observed on
                    // the main thread, so sending and updating run there.
                    Observable.create((Observable.OnSubscribe<Object>) subscriber -> MultiChatFragment.queryMessages(subscriber))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object t) {
                            handleBitmap((Bitmap) t);
                        }

                        public void handleBitmap(Bitmap bitmap) {
                            LogUtils2.logError("smack===UploadImgs=====3");
                            LogUtils2.logError("smack===UploadImgs=====5");
                            try {
                                if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                    // The width and height saved during compression are copied
                                    // into the shared moreValue, so the room message and the row
                                    // carry the image size.
                                    MoreValueBean bean = JSON.parseObject(info.toString(), MoreValueBean.class);
                                    moreValue.setImageWidth(bean.getImageWidth());
                                    moreValue.setImageHeight(bean.getImageHeight());
                                    // Wire body type "2" marks an image; it carries the localized
                                    // picture label, the full and small URLs and the original
                                    // placeholder time.
                                    MsgExtension.sendImage(mucChat, context8.getResources().getString(R.string.chat_picture), "2", other, list.get(0), list.get(1),
                                            null, null, time, moreValue.toString());
                                    ChatMessage finalChatMessage;
                                    ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage1);
                                    finalChatMessage = chatMessage2;
                                    if (finalChatMessage != null) {
                                        finalChatMessage.setContent(list.get(0));
                                        finalChatMessage.setPicCompress(list.get(1));
                                        finalChatMessage.setSendOk(true);
                                        finalChatMessage.setMsgStatus("2");
                                        finalChatMessage.setJsonMsg(moreValue.toString());
                                        ChatDbManager.getInstance().getLocalDao().update(finalChatMessage);
                                        EventBus.getDefault().post(finalChatMessage);
                                    }

                                } else if (messageType == MessageType.MESSAGE_TYPE_VOICE.value()) {
                                    // Voice body type "3" carries the voice length and the
                                    // uploaded URL; a new voice row is inserted, since voice has
                                    // no placeholder.
                                    MsgExtension.send(mucChat, getResources().getString(R.string.chat_voice), "3", other,null, voiceTime, list.get(0), time, moreValue.toString());

                                    ChatMessage voiceMessage = new ChatMessage(messageType, true);
                                    voiceMessage.setFriendNickname(chatUser.getFriendNickname());
                                    voiceMessage.setFriendUsername(chatUser.getFriendUsername());
                                    voiceMessage.setMeUsername(chatUser.getMeUsername());
                                    voiceMessage.setMeNickname(chatUser.getMeNickname());
                                    voiceMessage.setmSendTime(time);
                                    voiceMessage.setDatetime(DateFormatter.toDatetime(time));
                                    voiceMessage.setContent(list.get(0));
                                    voiceMessage.setMoreMsg(other);
                                    voiceMessage.setJsonMsg(moreValue.toString());
                                    voiceMessage.setRead(true);
                                    voiceMessage.setVoiceTime(voiceTime);
                                    voiceMessage.setMulti(true);
                                    ChatDbManager.getInstance().getLocalDao().insert(voiceMessage);
                                    EventBus.getDefault().post(voiceMessage);
                                }
                            } catch (Exception e) {
                                LogUtils2.logError(getClass(), "send message failure");
                                if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                    ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage1);
                                    if (chatMessage2 != null) {
                                        chatMessage2.setSendOk(false);
                                        chatMessage2.setMsgStatus("3");
                                        ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                                        EventBus.getDefault().post(chatMessage2);
                                    }
                                }
                            }
                        }

                    });


                } else {
                    // IsOK other than "1" marks the image row failed without a toast.
                    if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage1);
                        if (chatMessage2 != null) {
                            chatMessage2.setSendOk(false);
                            chatMessage2.setMsgStatus("3");
                            ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                            EventBus.getDefault().post(chatMessage2);
                        }
                    }
                }
            } else {
                // A null parse result is reported as a network error, and the image row is marked
                // failed.
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                    ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage1);
                    if (chatMessage2 != null) {
                        chatMessage2.setSendOk(false);
                        chatMessage2.setMsgStatus("3");
                        ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                        EventBus.getDefault().post(chatMessage2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
            if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage1);
                if (chatMessage2 != null) {
                    chatMessage2.setSendOk(false);
                    chatMessage2.setMsgStatus("3");
                    ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                    EventBus.getDefault().post(chatMessage2);
                }
            }
        }
    }

    /**
     * Emits a single null and completes; it only moves the following work from the IO thread to
     * the main thread.
     */
    private static void queryMessages(Subscriber subscriber) {
        LogUtils2.logError("smack===UploadImgs=====1");
        subscriber.onNext(null);
        subscriber.onCompleted();
    }

    /**
     * 上传文件，内容为 Base64
     */
    private void uploadFiles(String fileBase64, int messageType, String voiceTime,ChatMessage chatMessage, String datetime) {
        // Uploads one "name,base64" file through the encrypted upload API. On success it checks
        // the returned picture URL, then sends an image or voice message to the room; failures
        // mark image rows "3".
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("UserId", AppPrefs.getLoginAccount());
        // Only images ask the server for a compressed copy; voice and other types send "N".
        map.put("IsCompress", messageType == MessageType.MESSAGE_TYPE_IMAGE.value() ? "Y" : "N");
        map.put("Func", "聊天业务-AppMessegeAddressBook-UploadImgs");

        ApiRequest
                .newBuilder()
                .params(map)
                .setApiId("ffff-1599184856709-10195227226-0237")
                .setFile(fileBase64)
                .setEncrypted(true)
                .successListener(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            response = AesUtil.decryptJsonLogged(response);
                            Log.d("yyyyyy", "smack===UploadImgs======json====" + response);
                            // Msg holds the server's message, shown as a toast on rejection; Imgs
                            // and ImgsCompress are the uploaded URLs.
                            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(response);
                            if (obj != null) {
                                String isOk = obj.getString("IsOK");
                                String maxMsg = obj.getString("Msg");
                                String minMsg = obj.getString("Imgs");
                                String maxMsg11 = obj.getString("ImgsCompress");
                                List<String> list = new ArrayList<>();
                                list.add(minMsg);
                                list.add(maxMsg11);
                                // With IsOK "1", the small URL is downloaded on an IO thread to
                                // make sure it can be read before the message is sent.
                                if ("1".equals(isOk)) {
                                    Observable.create((Observable.OnSubscribe<Object>) subscriber -> loadBitmapFromUrl(maxMsg11, subscriber))
                                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object t) {
                                            handleBitmap((Bitmap) t);
                                        }

                                        public void handleBitmap(Bitmap bitmap) {
                                            LogUtils2.logError("smack===UploadImgs=====3");
                                            // If the image cannot be fetched, the row keeps the
                                            // returned URLs but is marked failed, and no room
                                            // message is sent.
                                            if (bitmap == null && messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                LogUtils2.logError("smack===UploadImgs=====4");
                                                ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage);
                                                if (chatMessage2 != null) {
                                                    chatMessage2.setContent(list.get(0));
                                                    chatMessage2.setPicCompress(list.get(1));

                                                    chatMessage2.setSendOk(false);
                                                    chatMessage2.setMsgStatus("3");
                                                    ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                                                    EventBus.getDefault().post(chatMessage2);
                                                }

                                            } else {
                                                LogUtils2.logError("smack===UploadImgs=====5");
                                                try {
                                                    // Image sends use the shared moreValue as is,
                                                    // without copying size fields, unlike
                                                    // handleImageUploadResult.
                                                    if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                        MsgExtension.sendImage(mucChat, getResources().getString(R.string.chat_picture), "2", other, list.get(0), list.get(1),
                                                                null, null, datetime, moreValue.toString());
                                                        ChatMessage finalChatMessage;
                                                        ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage);
                                                        finalChatMessage = chatMessage2;
                                                        if (finalChatMessage != null) {
                                                            finalChatMessage.setContent(list.get(0));
                                                            finalChatMessage.setPicCompress(list.get(1));
                                                            finalChatMessage.setSendOk(true);
                                                            finalChatMessage.setMsgStatus("2");
                                                            ChatDbManager.getInstance().getLocalDao().update(finalChatMessage);
                                                            EventBus.getDefault().post(finalChatMessage);
                                                        }

                                                    } else if (messageType == MessageType.MESSAGE_TYPE_VOICE.value()) {
                                                        // Voice is sent as body type "3" with the Imgs URL
                                                        // and its length; a new voice row is inserted and
                                                        // posted.
                                                        MsgExtension.send(mucChat, getResources().getString(R.string.chat_voice), "3", other, null, voiceTime, list.get(0), datetime, moreValue.toString());

                                                        ChatMessage chatMessage1 = new ChatMessage(messageType, true);
                                                        chatMessage1.setFriendNickname(chatUser.getFriendNickname());
                                                        chatMessage1.setFriendUsername(chatUser.getFriendUsername());
                                                        chatMessage1.setMeUsername(chatUser.getMeUsername());
                                                        chatMessage1.setMeNickname(chatUser.getMeNickname());
                                                        chatMessage1.setmSendTime(datetime);
                                                        chatMessage1.setDatetime(DateFormatter.toDatetime(datetime));
                                                        chatMessage1.setContent(list.get(0));
                                                        chatMessage1.setMoreMsg(other);
                                                        chatMessage1.setJsonMsg(moreValue.toString());
                                                        chatMessage1.setRead(true);
                                                        chatMessage1.setVoiceTime(voiceTime);
                                                        chatMessage1.setMulti(true);
                                                        ChatDbManager.getInstance().getLocalDao().insert(chatMessage1);
                                                        EventBus.getDefault().post(chatMessage1);
                                                    }
                                                } catch (Exception e) {
                                                    LogUtils2.logError(getClass(), "send message failure");
                                                    if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                                        ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage);
                                                        if (chatMessage2 != null) {
                                                            chatMessage2.setSendOk(false);
                                                            chatMessage2.setMsgStatus("3");
                                                            ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                                                            EventBus.getDefault().post(chatMessage2);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    });


                                } else {
                                    // A rejected upload shows the server's Msg text and marks an
                                    // image row failed.
                                    Toast.makeText(getContext(), "" + maxMsg, Toast.LENGTH_SHORT).show();
                                    if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                        ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage);
                                        if (chatMessage2 != null) {
                                            chatMessage2.setSendOk(false);
                                            chatMessage2.setMsgStatus("3");
                                            ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                                            EventBus.getDefault().post(chatMessage2);
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                                if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                    ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage);
                                    if (chatMessage2 != null) {
                                        chatMessage2.setSendOk(false);
                                        chatMessage2.setMsgStatus("3");
                                        ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                                        EventBus.getDefault().post(chatMessage2);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                            if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                                ChatMessage chatMessage2 = ChatQueries.findChatMessage(chatMessage);
                                if (chatMessage2 != null) {
                                    chatMessage2.setSendOk(false);
                                    chatMessage2.setMsgStatus("3");
                                    ChatDbManager.getInstance().getLocalDao().update(chatMessage2);
                                    EventBus.getDefault().post(chatMessage2);
                                }
                            }
                        }

                    }

                    // 最多尝试 10 次读取图片，出现异常时不再重试
                    private void loadBitmapFromUrl(String url, Subscriber subscriber) {
                        // Attempts count only null decodes; for example, null, null, then a bitmap
                        // ends after three attempts.
                        LogUtils2.logError("smack===UploadImgs=====1");
                        int count = 0;
                        Bitmap bitmap = null;
                        while (count < 10) {
                            try {
                                LogUtils2.logError("smack===UploadImgs=====2" + "----" + count);
                                // try-with-resources closes the URL stream after each decode
                                // attempt.
                                try (InputStream in = new URL(url).openStream()) {
                                    bitmap = BitmapFactory.decodeStream(in);
                                }
                                if (bitmap == null) {
                                    count++;
                                    continue;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Reached after a bitmap or an exception; either one ends the loop.
                            break;
                        }
                        // Emits exactly one value, possibly null, so the observer always runs
                        // once.
                        subscriber.onNext(bitmap);
                        subscriber.onCompleted();
                    }

                })
                .onFinish(() -> {
                    // Looks the image row up again and marks it failed ("3"); the failure listener
                    // below does the same.
                    if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        ChatMessage chatMessage1 = ChatQueries.findChatMessage(chatMessage);
                        if (chatMessage1 != null) {
                            chatMessage1.setSendOk(false);
                            chatMessage1.setMsgStatus("3");
                            ChatDbManager.getInstance().getLocalDao().update(chatMessage1);
                            EventBus.getDefault().post(chatMessage1);
                        }
                    }
                })
                .failListener((code, msg) -> {
                    if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                        ChatMessage chatMessage1 = ChatQueries.findChatMessage(chatMessage);
                        if (chatMessage1 != null) {
                            chatMessage1.setSendOk(false);
                            chatMessage1.setMsgStatus("3");
                            ChatDbManager.getInstance().getLocalDao().update(chatMessage1);
                            EventBus.getDefault().post(chatMessage1);
                        }
                    }
                })
                .build()
                .post();
    }


    /**
     * Routes clicks from the three views that initView wired to this listener.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_back) {
            // Updates the chat list head and hides the keyboard before the fragment closes.
            refreshRecordHead();
            KeyboardUtils.hideSoftInput(getActivity());
            this.popSelf();
        } else if (vId == R.id.tv_cancel) {
            btnBack.setVisibility(View.VISIBLE);
            mTxtCancel.setVisibility(View.GONE);
            linMoreSelect.setVisibility(View.GONE);

            // Leaving multi-select clears the select flag on every adapter item and redraws the
            // list.
            List<ChatMessage> copies = adapter.getData();
            for (int i = 0; i < copies.size(); i++) {
                ChatMessage copy = copies.get(i);
                copy.setSelect(false);
            }
            adapter.notifyDataSetChanged();
        } else if (vId == R.id.ly_notify_content) {
            // Does the same as onNewMessagesClick: hides the bar, marks the notice as opened
            // ("2"), refreshes settings and opens the notice editor.
            mLyNoticeTitle.setVisibility(View.GONE);
            ChatRecord record = ChatQueries.findRecordWithFriend(
                    chatUser.getMeUsername(),
                    chatUser.getFriendUsername());
            record.setNoticeIsShow("2");
            ChatDbManager.getInstance().getLocalDao().update(record);

            loadMucSetting();
            EditMucNoticeFragment fragment = new EditMucNoticeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("roomId", roomId);
            bundle.putString("isAdmin", mGroupChatBean.getIsAdmin());
            fragment.setArguments(bundle);
            start(fragment);
        }
    }

    /**
     * Fetches the member list for the given room id; loadGroupAvatars calls it with the group name
     * when no cached member data matches.
     */
    private void loadRoomMembers(String roomId) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("Func", "聊天业务-AppRoomGroup-getRoomGroupMembe");
        map.put("EmpNo", AppPrefs.getLoginAccount());
        map.put("RoomId", roomId);
        MultiChatFragment that = this;
        ApiRequest
                .newBuilder()
                .params(map)
                .setApiId("ffff-1625705359089-10195227226-0207")
                .setEncrypted(true)
                .successListener((StringCallback) json-> that.handleRoomMembers(json))
                .onFinish(() -> onRoomMembersStart())
                .failListener((code, msg) -> onRoomMembersFailed(code, msg))
                .build()
                .post();
    }


    private void onRoomMembersStart() {
    }

    /**
     * Stores the member response. It rebuilds groupMemberList from each group's nested member list
     * and records the admin flag. It then saves the avatar data on a background thread, even when
     * IsOK is not "1".
     */
    private void handleRoomMembers(String json) {
        try {
            json = AesUtil.decryptJson(json);
            mGroupChatBean = JSON.parseObject(json, GroupChatBean2.class);
            // The list is cleared before the IsOK check, so a rejected response leaves it empty.
            groupMemberList.clear();
            if (mGroupChatBean != null && mGroupChatBean.getIsOK() != null && mGroupChatBean.getIsOK().equals("1")) {
                if (mGroupChatBean.getList() != null) {

                    isAdmin = mGroupChatBean.getIsAdmin();

                    // Groups whose nested list is null are skipped; the others are added in order.
                    for (int i = 0; i < mGroupChatBean.getList().size(); i++) {
                        if (mGroupChatBean.getList().get(i).getList() != null)
                            groupMemberList.addAll(mGroupChatBean.getList().get(i).getList());
                    }
                }
            }
            // Saving runs on a plain thread, which also builds the avatar, since that reads and
            // decodes files.
            new Thread(() -> saveGroupImageData()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRoomMembersFailed(int code, String msgInfo) {
    }

    /** Set once the combined group avatar has been built. */
    private volatile boolean avatarRefresh;
    /**
     * Flattened members of the current room, filled by handleRoomMembers and saved for avatar
     * composition.
     */
    private List<GroupChatItemBean> groupMemberList = new ArrayList<>();
    /**
     * Stores this group's member list in the saved group-image JSON, then tries to show or build
     * the avatar.
     */
    private void saveGroupImageData() {
        List<GroupImageDataBean> groupImageDataBeans = new ArrayList<>();
        String json1 = AppPrefs.getGroupImageData();
        if (!TextUtils.isEmpty(json1)) {
            groupImageDataBeans = com.alibaba.fastjson.JSONObject.parseArray(json1, GroupImageDataBean.class);
        }
        // The entry is keyed by group name and holds the current member list.
        GroupImageDataBean group = new GroupImageDataBean(chatUser.getFriendUsername(), groupMemberList);
        // Replaces any earlier entry for this group with the current one.
        // loadGroupAvatars uses the first matching entry in list order.
        for (int i = groupImageDataBeans.size() - 1; i >= 0; i--) {
            if (chatUser.getFriendUsername().equals(groupImageDataBeans.get(i).getName())) {
                groupImageDataBeans.remove(i);
            }
        }
        // Appending after the removal loop keeps one entry per group name.
        groupImageDataBeans.add(group);
        // The whole list is written back as JSON, so other screens see the new members.
        AppPrefs.setGroupImageData(JSON.toJSON(groupImageDataBeans).toString());

        loadGroupAvatars();
    }

    /**
     * Parsed copy of the saved group-image data, reread on each loadGroupAvatars call.
     */
    private List<GroupImageDataBean> mGroupImageDataBeanList = new ArrayList<>();

    /**
     * Uses the first saved entry named like this group. With no avatar file yet, it starts
     * composing one; otherwise it posts a string event. Missing or unmatched data triggers a
     * member reload, whose save step adds the entry so the next pass finds it.
     */
    public void loadGroupAvatars() {
        String json1 = AppPrefs.getGroupImageData();
        if (!TextUtils.isEmpty(json1)) {
            mGroupImageDataBeanList = com.alibaba.fastjson.JSONObject.parseArray(json1, GroupImageDataBean.class);
        }

        // No saved data at all; members are fetched again with the group name as room id.
        if (mGroupImageDataBeanList == null || mGroupImageDataBeanList.size() == 0) {
            LogUtils2.logError("smack========mGroupImageDataBeanList===22=");
            loadRoomMembers(chatUser.getFriendUsername());
        } else {
            LogUtils2.logError("smack========mGroupImageDataBeanList===00=");
            for (int i = 0; i < mGroupImageDataBeanList.size(); i++) {
                if (chatUser.getFriendUsername().equals(mGroupImageDataBeanList.get(i).getName())) {
                    LogUtils2.logError("smack========mGroupImageDataBeanList===00=" + i);
                    // The avatar file is named after the group; a file that cannot be decoded
                    // counts as missing.
                    if (BitmapFactory.decodeFile(FileStorage.getAvatarDir() + "/" + chatUser.getFriendUsername()) == null) {
                        startAvatarLoad(mGroupImageDataBeanList.get(i).getList(), chatUser.getFriendUsername());
                        break;
                    } else {
                        EventBus.getDefault().post("touxiangxxxx");
                        break;
                    }
                } else {
                    // Reaching the last entry without a match also refetches members.
                    if (i == mGroupImageDataBeanList.size() - 1) {
                        LogUtils2.logError("smack========mGroupImageDataBeanList===11=");
                        loadRoomMembers(chatUser.getFriendUsername());
                    }
                }
            }
        }
    }

    /**
     * Composition decodes files, so it runs on a new thread.
     */
    private void startAvatarLoad(List<GroupChatItemBean> empNos, String name) {
        new Thread(() -> composeGroupAvatar(name, empNos)).start();
    }

    /**
     * Builds a group avatar from up to the first nine members. Each run downloads at most one
     * missing avatar and then restarts through the download callback, so the image is combined
     * only when every tile is on disk. For example, three missing avatars among the first nine
     * take four runs.
     */
    private void composeGroupAvatar(String name, List empNos) {
        LogUtils2.logError("smack========mGroupImageDataBeanList===66=" + name);
        // Nine or more members use exactly the first nine; a smaller group uses all of them.
        if (empNos.size() >= 9) {
            List<UrlsBean> beans = new ArrayList<>();
            for (int j = 0; j < 9; j++) {
                // Member avatar files are named by the lowercased employee number; the first
                // missing one starts a download and stops this run.
                if (BitmapFactory.decodeFile(FileStorage.getAvatarDir() + "/" + ((GroupChatItemBean) empNos.get(j)).getEmpNo().toLowerCase()) == null) {
                    downloadAvatar(empNos, ((GroupChatItemBean) empNos.get(j)).getEmpNo(), name);
                    break;
                } else {
                    beans.add(new UrlsBean(j, FileStorage.getAvatarDir() + "/" + ((GroupChatItemBean) empNos.get(j)).getEmpNo().toLowerCase()));
                }
            }
            // All nine tiles exist, so each bitmap is placed in the slot given by its member
            // index.
            if (beans.size() == 9) {
                Bitmap[] dams = new Bitmap[9];
                for (int i = 0; i < beans.size(); i++) {
                    dams[beans.get(i).getNum()] = BitmapFactory.decodeFile(beans.get(i).getUrl());
                    LogUtils2.logError("smack======strs============" + beans.get(i).getUrl());
                }

                // Combines the tiles in a WeChat-style grid 45 wide with 2 spacing on a grey
                // background; the default drawable fills tiles that fail to decode. The result is
                // cached under the group name.
                CombineBuilderFactory.create(context8)
                        .setLayoutManager(new com.othershe.combinebitmap.layout.WechatLayoutManager())
                        .setWidth(45)
                        .setSpacing(2)
                        .setBackgroundColor(Color.parseColor("#C9C9C9"))
                        .setDefaultResId(R.drawable.friends_group_list)
                        .setBitmaps(dams)
                        .setCacheKey(name)
                        .execute();
                // The string event tells listeners the avatar changed, and the flag records that
                // it was built.
                EventBus.getDefault().post("touxiangxxxx");
                avatarRefresh = true;
            }
        } else {
            List<UrlsBean> beans = new ArrayList<>();
            for (int j = 0; j < empNos.size(); j++) {
                if (BitmapFactory.decodeFile(FileStorage.getAvatarDir() + "/" + ((GroupChatItemBean) empNos.get(j)).getEmpNo().toLowerCase()) == null) {
                    downloadAvatar(empNos, ((GroupChatItemBean) empNos.get(j)).getEmpNo(), name);
                    break;
                } else {
                    beans.add(new UrlsBean(j, FileStorage.getAvatarDir() + "/" + ((GroupChatItemBean) empNos.get(j)).getEmpNo().toLowerCase()));
                }
            }
            // For fewer than nine members every avatar must be present; with zero members the
            // check passes and an empty array is combined.
            if (beans.size() == empNos.size()) {
                Bitmap[] dams = new Bitmap[empNos.size()];
                for (int i = 0; i < empNos.size(); i++) {
                    dams[beans.get(i).getNum()] = BitmapFactory.decodeFile(beans.get(i).getUrl());
                }

                CombineBuilderFactory.create(context8)
                        .setLayoutManager(new com.othershe.combinebitmap.layout.WechatLayoutManager())
                        .setWidth(45)
                        .setSpacing(2)
                        .setBackgroundColor(Color.parseColor("#C9C9C9"))
                        .setDefaultResId(R.drawable.friends_group_list)
                        .setBitmaps(dams)
                        .setCacheKey(name)
                        .execute();
                EventBus.getDefault().post("touxiangxxxx");
                avatarRefresh = true;
            }
        }
    }

    /**
     * Downloads one member avatar, saves it under the avatar directory and restarts composition.
     * Only a successful load is handled, so a failed download stops the chain for that run.
     */
    private void downloadAvatar(List<GroupChatItemBean> empNos, String avatarEmpNo, String name) {
        // The URL template's {UserNo} is replaced by the AES-encrypted employee number,
        // URL-encoded.
        String url = AppPrefs.getHeadUrl().replace("{UserNo}", URLEncoder.encode(AesUtil.encryptDefault(avatarEmpNo)));
        // Glide loads are started on the main looper, so the request is posted there from the
        // worker thread.
        new Handler(Looper.getMainLooper()).post(() -> Glide.with(context8)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // 图片缓存处理
                        BitmapUtils.saveBitmap(resource, FileStorage.getAvatarDir() + "/" + avatarEmpNo.toLowerCase());
                        // Starting composition again rescans the members, so the next missing
                        // avatar, if any, is fetched next.
                        startAvatarLoad(empNos, name);
                    }
                }));
    }

    /**
     * Sends a group notice as body type "4" with an empty extension object, then inserts a sent
     * notice row. It does nothing when the room is not connected.
     */
    private void sendNoticeMessage(String message) {
        if (mucChat != null) {
            Observable.just(message).observeOn(Schedulers.io()).
                    subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object t) {
                            sendText((String) t);
                        }

                        public void sendText(String text) {
                            try {
                                final String time = DateFormatter.now();
                                // A fresh MoreValueBean is used, so the shared @all flag and
                                // nickname are not attached to notices.
                                MsgExtension.send(mucChat, text, "4", other, null, null,
                                        null, time, new MoreValueBean().toString());

                                final ChatMessage chatMessage3 = new ChatMessage(MessageType.MESSAGE_TYPE_MULTI_NOTICE.value(), true);
                                chatMessage3.setFriendNickname(chatUser.getFriendNickname());
                                chatMessage3.setFriendUsername(chatUser.getFriendUsername());
                                chatMessage3.setMeUsername(chatUser.getMeUsername());
                                chatMessage3.setMeNickname(chatUser.getMeNickname());
                                chatMessage3.setMoreMsg(other);
                                chatMessage3.setmSendTime(time);
                                chatMessage3.setDatetime(DateFormatter.toDatetime(time));
                                chatMessage3.setMulti(true);
                                chatMessage3.setContent(text);
                                chatMessage3.setSendOk(true);
                                chatMessage3.setMsgStatus("2");
                                ChatDbManager.getInstance().getLocalDao().insert(chatMessage3);
                                EventBus.getDefault().post(chatMessage3);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils2.logError(getClass(), "send message failure");
                            }
                        }

                    });
        }
    }

    /**
     * Tells the server this user has completed the current notice; the success handler refreshes
     * settings and announces it to the room.
     */
    private void addCompleteNotice() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("Func", "聊天业务-Muc-AddMucCompleteNotice");
        map.put("EmpNo", AppPrefs.getLoginAccount());
        map.put("RoomId", roomId);
        MultiChatFragment that = this;
        ApiRequest
                .newBuilder()
                .params(map)
                .setApiId("ffff-1679904241574-10195227226-1307")
                .setEncrypted(true)
                .successListener((StringCallback) json-> that.handleCompleteNoticeResult(json))
                .onFinish(() -> onCompleteNoticeStart())
                .failListener((code, msg) -> onCompleteNoticeFailed(code, msg))
                .build()
                .post();
    }



    private void onCompleteNoticeStart() {
    }

    /**
     * With IsOK "1", it refreshes settings, so the status view hides, and broadcasts a code-16
     * notice holding this user's names. Other members' receive handler reacts to it by reloading
     * their settings.
     */
    private void handleCompleteNoticeResult(String json) {

        try {
            json = AesUtil.decryptJson(json);
            CommonResult msgBean = JSON.parseObject(json, CommonResult.class);
            if (msgBean != null) {
                if (TextUtils.equals(msgBean.getIsOK(), "1")) {
                    loadMucSetting();
                    JSONArray emails = new JSONArray();
                    JSONObject json1 = new JSONObject();
                    // Each name field reads "16," followed by the quoted name; receivers split on
                    // the comma to get the code and the names.
                    json1.put("ChineseName", "16" + "," + "\"" + AppPrefs.getChineseName() + "\"");
                    json1.put("EmpName", "16" + "," + "\"" + AppPrefs.getEmpName() + "\"");
                    json1.put("EnName", "16" + "," + "\"" + AppPrefs.getEnName() + "\"");
                    emails.put(json1);
                    // Removing the brackets turns the one-element array into a single JSON object
                    // string that receivers parse as LanguageTypeBean.
                    sendNoticeMessage(emails.toString().replace("[", "").replace("]", ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCompleteNoticeFailed(int code, String msgInfo) {
    }

    /**
     * Saves the mute state in the NoDisturbing row keyed by the group name, then updates the mute
     * icon and input controls.
     */
    public void setMuteState(boolean mute) {
        NoDisturbing disturbing = ChatDbManager.getInstance().getLocalDao().findById(NoDisturbing.class, nickNameStr);
        if (mute) {
            // Muting without a row creates one with type "0", so the do-not-disturb icon stays
            // hidden and only the mute flag is set.
            if (disturbing == null) {

                NoDisturbing disturbing1 = new NoDisturbing();
                disturbing1.setJidNode(AppPrefs.getLoginAccount().toLowerCase());
                disturbing1.setShieldId(nickNameStr);
                disturbing1.setTypeId("0");
                disturbing1.setIsMute("1");
                ChatDbManager.getInstance().getLocalDao().insert(disturbing1);
            } else {
                disturbing.setIsMute("1");
                ChatDbManager.getInstance().getLocalDao().update(disturbing);
            }
            mIvMute.setVisibility(View.VISIBLE);
            updateInputEnabled(false);

        } else {
            // Unmuting only updates an existing row; with no row, nothing is written.
            if (disturbing != null) {
                disturbing.setIsMute("0");
                ChatDbManager.getInstance().getLocalDao().update(disturbing);
            }
            mIvMute.setVisibility(View.GONE);
            updateInputEnabled(true);
        }
    }

    /**
     * 根据禁言状态及管理员身份决定是否可输入和发送消息
     *
     * @param allowed 是否允许输入
     */
    private void updateInputEnabled(boolean allowed) {
        // Admins can always type and send. Others follow allowed, and a draft is cleared when
        // input is turned off; an unknown or "0" admin flag counts as non-admin.
        if ("0".equals(isAdmin) || TextUtils.isEmpty(isAdmin)) {
            if (!allowed) {
                chatKeyboard.getToolBoxView().getInputEt().setText("");
            }

            chatKeyboard.getToolBoxView().getButtonSend().setEnabled(allowed);
            chatKeyboard.getToolBoxView().getInputEt().setEnabled(allowed);
        } else {
            chatKeyboard.getToolBoxView().getButtonSend().setEnabled(true);
            chatKeyboard.getToolBoxView().getInputEt().setEnabled(true);
        }
    }
}
