/*
 * Maps one row of the MultiChatRoom table, keyed by the room JID, with a lastDate text column
 * filled through DateFormatter. The convenience constructor stamps the current time. getLastDate
 * substitutes the current time when the stored value is null or empty, without saving it. equals
 * matches either another room or a DiscoverItems.Item by JID.
 */
package com.zentaria.lib.ichat.bean;

import android.text.TextUtils;

import com.zentaria.lib.ichat.db.a.Column;
import com.zentaria.lib.ichat.db.a.PrimaryKey;
import com.zentaria.lib.ichat.db.a.Table;
import com.zentaria.lib.ichat.db.DbTimeUtil.DateFormatter;

import java.util.Date;

import org.jivesoftware.smackx.disco.packet.DiscoverItems;

@Table(name = "MultiChatRoom")
public class MultiChatRoom {
    @PrimaryKey
    @Column(name = "roomJid")
    private String mRoomJid;
    @Column(name = "lastDate")
    private String mLastDate;

    /**
     * Leaves both fields null until they are set.
     */
    public MultiChatRoom() {

    }

    public MultiChatRoom(String roomJid) {
        this.mRoomJid = roomJid;
        mLastDate = DateFormatter.format(new Date());
    }


    public String getRoomJid() {
        return mRoomJid;
    }

    public void setRoomJid(String roomJid) {
        this.mRoomJid = roomJid;
    }

    /**
     * 获取最后日期，为空时返回当前日期
     */
    public String getLastDate() {
        return TextUtils.isEmpty(mLastDate) ? DateFormatter.format(new Date()) : mLastDate;
    }

    /**
     * 设置最后日期
     */
    public void setLastDate(String date) {
        this.mLastDate = date;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DiscoverItems.Item) {
            DiscoverItems.Item item = (DiscoverItems.Item) obj;
            // An item matches when its entity ID string equals this room's JID.
            return item.getEntityID().equals(mRoomJid);
        } else if (obj instanceof MultiChatRoom) {
            return ((MultiChatRoom) obj).mRoomJid.equals(this.getRoomJid());
        }
        return false;
    }
}
