/*
 * Records a room id, an employee number and a multiTime string under a generated uuid. The record
 * can travel as JSON through fastjson, as an Android Parcel, or through Java serialization. The
 * uuid carries the @PrimaryKey marker.
 */
package com.zentaria.lib.ichat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.zentaria.lib.ichat.db.a.PrimaryKey;
import com.zentaria.lib.ichat.db.a.Table;

import java.io.Serializable;
import java.util.UUID;

@Table(name = "HistoryMsgBean")
public class HistoryMsgBean implements Parcelable, Serializable {

    //uuid录入数据库
    @PrimaryKey
    private String uuid;

    @JSONField(name = "RoomId")
    private String roomid;

    @JSONField(name = "EmpNo")
    private String empNo;

    @JSONField(name = "MultiTime")
    private String multiTime;

    /**
     * Gives each instance built this way a fresh random uuid, so two beans with the same room and
     * employee still differ unless setUuid overwrites one of them.
     */
    public HistoryMsgBean() {
        uuid = UUID.randomUUID().toString();
    }

    /**
     * Reads the uuid back from the Parcel instead of generating a new one, which keeps identity
     * across a Parcel round trip. The read order uuid, roomid, empNo, multiTime must match
     * writeToParcel.
     */
    protected HistoryMsgBean(Parcel in) {
        uuid = in.readString();
        roomid = in.readString();
        empNo = in.readString();
        multiTime = in.readString();
    }

    public static final Creator<HistoryMsgBean> CREATOR = new Creator<HistoryMsgBean>() {
        @Override
        public HistoryMsgBean createFromParcel(Parcel in) {
            return new HistoryMsgBean(in);
        }

        @Override
        public HistoryMsgBean[] newArray(int size) {
            return new HistoryMsgBean[size];
        }
    };

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getMultiTime() {
        return multiTime;
    }

    public void setMultiTime(String multiTime) {
        this.multiTime = multiTime;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(roomid);
        dest.writeString(empNo);
        dest.writeString(multiTime);
    }
}
