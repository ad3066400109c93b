/*
 * Describes a chat group by room id, several name variants and an outside-group flag. It supports
 * three forms: JSON through fastjson field names, Android Parcels, and Java serialization. The
 * room id carries the @PrimaryKey marker, and the class carries the @Table name GroupBean.
 */
package com.zentaria.lib.ichat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.zentaria.lib.ichat.db.a.PrimaryKey;
import com.zentaria.lib.ichat.db.a.Table;

import java.io.Serializable;

@Table(name = "GroupBean")
public class GroupBean implements Parcelable, Serializable {

    /**
     * The JSON key is RoomId while the field is roomid, so fastjson maps the capitalized key onto
     * this lowercase field.
     */
    @PrimaryKey
    @JSONField(name = "RoomId")//主键
    private String roomid;

    @JSONField(name = "Name")
    private String name;

    @JSONField(name = "Naturalname")
    private String naturalname;

    @JSONField(name = "TraditionalName")
    private String traditionalName;

    @JSONField(name = "ChineseName")
    private String chineseName;

    /**
     * Kept as a raw string; nothing here turns it into a boolean, so callers must compare the
     * value themselves.
     */
    @JSONField(name = "IsFromOut")//是否是对外群
    private String isFromOut;

    public GroupBean() {
    }

    /**
     * Assigns every field through its setter rather than directly, so any logic placed in a setter
     * also runs here.
     */
    public GroupBean(String roomid, String name, String naturalname, String traditionalName, String chineseName, String isFromOut) {
        setRoomid(roomid);
        setName(name);
        setNaturalname(naturalname);
        setTraditionalName(traditionalName);
        setChineseName(chineseName);
        setIsFromOut(isFromOut);
    }

    /**
     * Android looks up this object by the exact name CREATOR when rebuilding a GroupBean from a
     * Parcel, so it must stay public static final with this name.
     */
    public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
        @Override
        public GroupBean createFromParcel(Parcel in) {
            return new GroupBean(in);
        }

        @Override
        public GroupBean[] newArray(int size) {
            return new GroupBean[size];
        }
    };

    // Read order must match writeToParcel
    protected GroupBean(Parcel in) {
        roomid = in.readString();
        name = in.readString();
        naturalname = in.readString();
        traditionalName = in.readString();
        chineseName = in.readString();
        isFromOut = in.readString();
    }

    /**
     * Writes the six fields in the same order the Parcel constructor reads them: roomid, name,
     * naturalname, traditionalName, chineseName, isFromOut. A new field must go at the same
     * position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomid);
        dest.writeString(name);
        dest.writeString(naturalname);
        dest.writeString(traditionalName);
        dest.writeString(chineseName);
        dest.writeString(isFromOut);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getIsFromOut() {
        return isFromOut;
    }

    public void setIsFromOut(String isFromOut) {
        this.isFromOut = isFromOut;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getTraditionalName() {
        return traditionalName;
    }

    public void setTraditionalName(String traditionalName) {
        this.traditionalName = traditionalName;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNaturalname() {
        return naturalname;
    }

    public void setNaturalname(String naturalname) {
        this.naturalname = naturalname;
    }

}
