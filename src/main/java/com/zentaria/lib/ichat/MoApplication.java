/*
 * Application object for the chat module: onCreate stores the application context, resets the two
 * unread-count slots, configures the network layer and starts the chat and utility modules. It
 * also keeps a static, in-memory map from group call room id to the latest call message JSON,
 * which setGroupCallMsgJson updates according to the call type. As ChatAppProvider it builds a
 * per-account message database on first use and registers the chat tables. As ChatSettingsProvider
 * it holds a second database chosen by setToken, plus a session flag.
 */
package com.zentaria.lib.ichat;

import com.zentaria.irecruit.utils.ApiUrls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.ChatRecord;
import com.zentaria.lib.ichat.bean.ChatUser;
import com.zentaria.lib.ichat.bean.GroupBean;
import com.zentaria.lib.ichat.bean.GroupVideoBean;
import com.zentaria.lib.ichat.bean.HistoryMsgBean;
import com.zentaria.lib.ichat.bean.MultiChatRoom;
import com.zentaria.lib.ichat.bean.NoDisturbing;
import com.zentaria.lib.ichat.db.ChatAppProvider;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.db.ChatSettingsProvider;
import com.zentaria.lib.ichat.db.DatabaseConfig;
import com.zentaria.lib.ichat.net.NetConfigs;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.AppUtils;
import com.zentaria.lib.ichat.util.ChatModuleInitializer;
import com.zentaria.mfrspush.MfrsPushApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoApplication extends MfrsPushApplication implements ChatAppProvider, ChatSettingsProvider {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * onCreate fills this with two entries, both zero.
     */
    private static List<Integer> unreadCounts = new ArrayList<>();

    private static String currentCallJson = "";

    /** Latest group call message JSON, keyed by room id. */
    private static final Map<String, String> groupCallRooms = new HashMap<>();

    /**
     * Returns an empty string for a room with no entry, so callers can test the result with
     * TextUtils.isEmpty.
     */
    public static String getGroupCallJson(String roomId) {
        if (groupCallRooms.containsKey(roomId)) {
            return groupCallRooms.get(roomId);
        } else {
            return "";
        }
    }

    public static void setGroupCallMsgJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Any exception from parsing or from a null field is caught and only logged, so a bad
        // message never reaches the caller.
        try {
            GroupVideoBean groupVideoBean = JSON.parseObject(json,GroupVideoBean.class);
            if (TextUtils.isEmpty(groupVideoBean.getRoomId())) {
                LogUtils.e("MoApplication中setGroupCallMsgJson()方法RoommId为null");
                return;
            }
            // The call type string picks the action: 3 or 4 store the whole message as the room's
            // state, 5 to 8 drop the room, and the cases below merge or remove members; any other
            // code changes nothing.
            switch (groupVideoBean.getCallType()) {
                case "3":
                case "4":
                    groupCallRooms.put(groupVideoBean.getRoomId(),json);
                    break;
                case "5":
                case "6":
                case "7":
                case "8":
                    groupCallRooms.remove(groupVideoBean.getRoomId());
                    break;
                case "13":
                case "14":
                case "9":
                case "10":
                    // members joined: merge them into the stored room
                    if (groupVideoBean.getFriendsList() == null ||groupVideoBean.getFriendsList().size()==0) {
                        break;
                    }
                    // The stored JSON is parsed, the new members are appended and the result is
                    // written back, so stored [A, B] with incoming [C] becomes [A, B, C]; a member
                    // already stored is appended again. If no room is stored, the incoming message
                    // itself becomes the entry.
                    if (!TextUtils.isEmpty(getGroupCallJson(groupVideoBean.getRoomId()))) {
                        GroupVideoBean localBean = JSON.parseObject(getGroupCallJson(groupVideoBean.getRoomId()),GroupVideoBean.class);
                        localBean.getFriendsList().addAll(groupVideoBean.getFriendsList());
                        groupCallRooms.put(groupVideoBean.getRoomId(),JSON.toJSONString(localBean));
                    } else {
                        groupCallRooms.put(groupVideoBean.getRoomId(),json);
                    }
                    break;
                case "11":
                case "12":
                    // members left: drop them from the stored room
                    if (groupVideoBean.getFriendsList() == null ||groupVideoBean.getFriendsList().size()==0) {
                        break;
                    }
                    if (!TextUtils.isEmpty(getGroupCallJson(groupVideoBean.getRoomId()))) {
                        GroupVideoBean localBean = JSON.parseObject(getGroupCallJson(groupVideoBean.getRoomId()),GroupVideoBean.class);
                        // Each leaving member removes at most the first stored entry with the same
                        // empNo, and the map is rewritten after each removal, so stored [A, B, C]
                        // with leaving [B] ends as [A, C]. A member who is not stored changes
                        // nothing.
                        for (GroupVideoBean.FriendsListBean exiteBean : groupVideoBean.getFriendsList()) {
                            for (int i =0;i<localBean.getFriendsList().size();i++) {
                                if (exiteBean.getEmpNo().equals(localBean.getFriendsList().get(i).getEmpNo())) {
                                    localBean.getFriendsList().remove(i);
                                    groupCallRooms.put(groupVideoBean.getRoomId(),JSON.toJSONString(localBean));
                                    break;
                                }
                            }
                        }
                    } else {
                        groupCallRooms.put(groupVideoBean.getRoomId(),json);
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e("MoApplicationError",e.toString());
        }
    }

    public static String getCurrentCallJson() {
        return currentCallJson;
    }

    /**
     * Per-account message database, created by release on the first getDatabase2 call.
     */
    private DatabaseConfig database;
	/**
	 * Set only through setToken or setName, so getDatabase returns null before either runs.
	 */
	private DatabaseConfig secondaryDatabase;
	
	private boolean sessionActive = false;
    
    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Resets to two slots, both starting at zero.
        unreadCounts.clear();
        unreadCounts.add(0);
        unreadCounts.add(0);
        // The network config is set up here, before the chat module starts; release later reads
        // its context through NetConfigs.getContext().
        NetConfigs
        .init(this).setBaseUrl(ApiUrls.host("https://api.example/api/gateway/v2/request"))
        .build();

        android.support.multidex.MultiDex.install(this);
        ChatModuleInitializer.init(this);

        AppUtils.init(this);
    }

    @Override
    public synchronized DatabaseConfig getDatabase2() {
        if(this.database == null) {
            synchronized(MoApplication.class) {
                if(this.database == null) {
                    this.release();
                }
            }
        }

        return this.database;
    }

    @Override
    public void release() {
        // The file name ties the database to the logged-in account, so account u1 gives
        // ichatmsg02u1.db.
        this.database = new DatabaseConfig(NetConfigs.getContext());
        this.database.setFileName("ichatmsg02" + AppPrefs.getLoginAccount() + ".db");
        // The manager is reset and each entity class is registered before createTables, so their
        // tables are created in this database.
        ChatDbManager.getInstance().reset();
        ChatDbManager.getInstance().getLocalDao().register(NoDisturbing.class);
        ChatDbManager.getInstance().getLocalDao().register(ChatRecord.class);
        ChatDbManager.getInstance().getLocalDao().register(GroupBean.class);
        ChatDbManager.getInstance().getLocalDao().register(ChatUser.class);
        ChatDbManager.getInstance().getLocalDao().register(MultiChatRoom.class);
        ChatDbManager.getInstance().getLocalDao().register(ChatMessage.class);
        ChatDbManager.getInstance().getLocalDao().register(HistoryMsgBean.class);
        ChatDbManager.getInstance().getLocalDao().createTables();
    }

	@Override
	public void setName(String name) {
		// Delegates to setToken, so the name becomes the secondary database's file name.
		this.setToken(name);
	}

	@Override
	public DatabaseConfig getDatabase() {
		return this.secondaryDatabase;
	}

	@Override
	public void setToken(String token) {
        // Each call replaces the secondary database with a new config whose file name is the given
        // token.
        this.secondaryDatabase = new DatabaseConfig(this);
        this.secondaryDatabase.setFileName(token);
	}

	@Override
	public void setFlag(boolean flag) {
		this.sessionActive = flag;
	}

	@Override
	public boolean isReset() {
		// Returns the flag set by setFlag; false until then.
		return this.sessionActive;
	}


}
